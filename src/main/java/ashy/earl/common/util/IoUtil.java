/*
 * Static I/O helpers; the private constructor keeps the class from being instantiated.
 */
package ashy.earl.common.util;

import java.io.Closeable;
import java.io.IOException;

public class IoUtil {
    private IoUtil() {
    }

    /**
     * Closes c, ignoring null and any IOException from close.
     */
    public static void closeQuitly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            // Only IOException is swallowed; an unchecked exception from close still propagates.
            c.close();
        } catch (IOException e) {
        }
    }
}
