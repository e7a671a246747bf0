/*
 * Holds the tag string that the host classes pass to L logging.
 */
package ashy.earl.unstable;

public class C {

    public static final String HOST = "host";
}
