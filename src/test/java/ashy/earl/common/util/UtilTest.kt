/*
 * Covers Util and IoUtil helpers: hashing to lowercase hex, human-readable sizes, free space from
 * StatFs, reading a file as text, closing quietly, the main-thread checks and the Array.delete
 * extension.
 */
package ashy.earl.common.util

import ashy.earl.AppTest
import java.io.Closeable
import java.io.File
import java.io.IOException
import kotlin.concurrent.thread
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowStatFs

class UtilTest : AppTest() {
    @Test
    fun hashesAndSizes() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Util.md5("abc"))
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Util.hashString("abc", "SHA-1"))
        // An unknown algorithm name comes out as a RuntimeException rather than a checked
        // exception.
        assertThrows(RuntimeException::class.java) { Util.hashString("abc", "nope") }
        // Values below 1024 print as whole bytes, while kb, mb and gb use two decimals: 1536 /
        // 1024 = 1.50 kb, and 3 shl 19 = 1.50 mb. At 1 shl 40 there is no larger unit, so the
        // value prints in bytes.
        assertEquals("1023 bytes", Util.getHumanSize(1023))
        assertEquals("1.50 kb", Util.getHumanSize(1536))
        assertEquals("1.50 mb", Util.getHumanSize(3L shl 19))
        assertEquals("3.00 gb", Util.getHumanSize(3L shl 30))
        assertEquals("${1L shl 40} bytes", Util.getHumanSize(1L shl 40))
        // Registers 1 shl 20 available blocks for "/big", so the available size is that count
        // times ShadowStatFs.BLOCK_SIZE.
        ShadowStatFs.registerStats("/big", 1 shl 21, 1 shl 20, 1 shl 20)
        assertEquals((1L shl 20) * ShadowStatFs.BLOCK_SIZE, Util.getAbailableSize("/big"))
    }

    @Test
    fun filesThreadsAndArrays() {
        val file = File.createTempFile("util", ".txt")
        // 5000 characters that each take two bytes in UTF-8 must come back unchanged.
        file.writeText("é".repeat(5000))
        assertEquals("é".repeat(5000), Util.readAsString(file.path))
        file.delete()
        // Once the file is deleted, reading it gives null instead of throwing.
        assertNull(Util.readAsString(file.path))
        IoUtil.closeQuitly(null)
        // Neither a null closeable nor a close that throws lets an exception escape.
        IoUtil.closeQuitly(Closeable { throw IOException() })

        // The test runs on the main thread, so this check passes, while throwIfMainThread throws
        // IllegalAccessError.
        Util.throwIfNotMainThread()
        assertThrows(IllegalAccessError::class.java) { Util.throwIfMainThread() }
        var error: Throwable? = null
        // On a new thread the error is caught and kept, so it can be checked after join.
        thread { error = runCatching { Util.throwIfNotMainThread() }.exceptionOrNull() }.join(5000)
        assertTrue(error is IllegalAccessError)

        // delete removes every matching element, not just the first.
        assertArrayEquals(arrayOf("b"), arrayOf("a", "b", "a").delete("a"))
    }
}
