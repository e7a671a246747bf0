/*
 * Static helpers for thread checks, process-name lookup, reading files and assets, size
 * formatting, hashing and MAC address lookup. Most are @JvmStatic so Java code can call them on
 * Util directly. The only shared state is the main thread captured at init and the cached process
 * name, which currentProcessName fills under a lock on the Util class. The readers decode UTF-8
 * and turn I/O failures into null, while hashString rethrows failures wrapped in RuntimeException.
 */
package ashy.earl.common.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Looper
import android.os.Process
import android.os.StatFs
import android.text.TextUtils
import ashy.earl.common.app.App
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.net.NetworkInterface
import java.net.SocketException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

object Util {
    /**
     * Captured once when Util is first loaded; both thread checks compare against it by identity.
     */
    private val sMainThread = Looper.getMainLooper().thread
    /**
     * Set only after a successful read of cmdline, so a failed lookup is retried on the next call.
     */
    private var sProcessName: String? = null


    @JvmStatic
    fun currentProcessName(): String {
        sProcessName?.let { return it }
        // Checked again under the lock so a caller that waited returns the name the first caller
        // cached instead of reading the file again.
        synchronized(Util::class) {
            sProcessName?.let { return it }
            val pid = Process.myPid()
            // cmdline holds NUL-separated arguments; only the first 200 bytes are read, so a
            // longer name is cut off.
            val buf = ByteArray(200)
            var input: InputStream? = null
            return try {
                input = FileInputStream("/proc/$pid/cmdline")
                val len = input.read(buf)
                var end = 0
                // Stops at the first NUL so only the first argument is kept; if read returns -1 or
                // 0, end stays 0 and an empty name is cached.
                while (end < len && buf[end] != 0.toByte()) {
                    ++end
                }
                String(buf, 0, end, Charsets.UTF_8).also { sProcessName = it }
            } catch (e: IOException) {
                "unknow-$pid"
            } finally {
                IoUtil.closeQuitly(input)
            }
        }
    }

    @JvmStatic
    fun throwIfNotMainThread() {
        if (sMainThread !== Thread.currentThread()) {
            throw IllegalAccessError("This method must be access in Main thread, current is :${Thread.currentThread()}")
        }
    }

    @JvmStatic
    fun throwIfMainThread() {
        if (Thread.currentThread() === sMainThread) {
            throw IllegalAccessError("This method must be invoked not in main thread!")
        }
    }

    @JvmStatic
    fun isDebuggable(context: Context, pkg: String): Boolean {
        return try {
            (context.packageManager.getApplicationInfo(pkg, 0).flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    @JvmStatic
    fun getAbailableSize(path: String): Long = try {
        val stat = StatFs(path)
        // Free blocks usable by the app times block size, e.g. 1000 blocks of 4096 bytes gives
        // 4096000; any error, such as a bad path, yields -1.
        stat.availableBlocks.toLong() * stat.blockSize
    } catch (e: Throwable) {
        -1L
    }

    /* 获取asset目录下的资源文件的文本数据  */
    fun readAssets(name: String): String? {
        val assetManager = App.getAppContext().assets
        var input: InputStream? = null
        return try {
            input = assetManager.open(name)
            val out = ByteArrayOutputStream()

            val buf = ByteArray(8096)
            var len: Int
            // Copies 8096-byte chunks until read returns -1 at end of stream (or 0).
            while ((input.read(buf).also { len = it }) > 0) {
                out.write(buf, 0, len)
            }

            // The whole asset is buffered in memory before decoding; a missing asset raises
            // IOException and gives null.
            String(out.toByteArray(), Charsets.UTF_8)
        } catch (e: IOException) {
            null
        } finally {
            IoUtil.closeQuitly(input)
        }
    }

    /***
     * 根据filePath读取文本数据
     */
    @JvmStatic
    fun readAsString(path: String): String? {
        var input: FileInputStream? = null
        return try {
            val out = ByteArrayOutputStream()
            input = FileInputStream(path)
            val buf = ByteArray(8096)
            var len = 0
            while (input.read(buf).also { len = it } > 0) {
                out.write(buf, 0, len)
            }
            // A missing or unreadable file gives null rather than an exception.
            String(out.toByteArray(), Charsets.UTF_8)
        } catch (e: IOException) {
            null
        } finally {
            IoUtil.closeQuitly(input)
        }
    }

    @JvmStatic
    fun equals(a: Any?, b: Any?): Boolean {
        // Kotlin's == handles null, so two nulls are equal and null against a value is not.
        return a === b || a == b
    }

    fun isEmpty(str: String?): Boolean {
        return str == null || str.isEmpty()
    }

    @JvmStatic
    fun getHumanSize(size: Long): String {
        // Each step divides by 1024, e.g. 1536 gives "1.50 kb" and 3145728 gives "3.00 mb";
        // negative sizes and sizes of 1 TiB or more fall back to plain bytes.
        return when {
            size < 1024 -> {
                "$size bytes"
            }
            size < 1024 * 1024 -> {
                String.format(Locale.CHINA, "%.2f kb", size / 1024f)
            }
            size < 1024 * 1024 * 1024 -> {
                String.format(Locale.CHINA, "%.2f mb", (size / 1024f / 1024))
            }
            size < 1024L * 1024L * 1024L * 1024L -> {
                String.format(Locale.CHINA, "%.2f gb", (size / 1024f / 1024 / 1024))
            }
            else -> {
                "$size bytes"
            }
        }
    }

    @JvmStatic
    fun md5(message: String): String {
        return hashString(message, "MD5")
    }

    @JvmStatic
    fun hashString(message: String, algorithm: String): String {
        return try {
            // The message is hashed as UTF-8 bytes; an MD5 digest is 16 bytes, so md5 returns 32
            // hex characters.
            val hash = MessageDigest.getInstance(algorithm).digest(message.toByteArray(charset("UTF-8")))
            bytesToHexString(hash)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            throw RuntimeException(e)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }
    }

    @JvmStatic
    fun bytesToHexString(bytes: ByteArray): String {
        val sb = StringBuilder()
        for (b in bytes) {
            // Masking with 0xFF maps negative bytes to 0..255, e.g. -1 becomes "ff"; a single
            // digit such as 10 ("a") gets a leading zero, giving "0a".
            val hex = Integer.toHexString(0xFF and b.toInt())
            if (hex.length == 1) {
                sb.append('0')
            }
            sb.append(hex)
        }
        return sb.toString()
    }

    @JvmStatic
    fun getWifiMac(): String? {
        // Looks up the interface named wlan0; a device whose Wi-Fi interface has another name gets
        // null.
        return getMacByName("wlan0")
    }

    /**
     * 获取指定的网卡Mac地址
     *
     * @param name 网络接口的 display name, 如: "wlan0", "eth0"
     * @return 以":"分隔的mac地址
     */
    @JvmStatic
    fun getMacByName(name: String): String? {
        if (TextUtils.isEmpty(name)) {
            return null
        }
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            while (interfaces.hasMoreElements()) {
                val networkInterface = interfaces.nextElement()
                // Only the first interface whose display name matches exactly is used.
                if (name == networkInterface.displayName) {
                    try {
                        // An interface without a hardware address yields null through convertMac.
                        return convertMac(networkInterface.hardwareAddress)
                    } catch (e: SocketException) {
                        e.printStackTrace()
                        return null
                    }
                }
            }
        } catch (e: SocketException) {
            e.printStackTrace()
        }
        return null
    }

    @JvmStatic
    private fun convertMac(mac: ByteArray?): String? {
        if (mac == null) {
            return null
        }
        val sb = StringBuilder()
        for (b in mac) {
            // Each byte becomes two uppercase hex digits and a colon, and the trailing colon is
            // removed below; an empty address yields an empty string.
            sb.append(String.format("%02X:", b))
        }
        if (sb.isNotEmpty()) {
            sb.deleteCharAt(sb.length - 1)
        }
        return sb.toString()
    }

    fun <T> throwIfNull(target: T?, name: String): T {
        // Returns the value typed as non-null so callers can use it directly; the message names
        // the checked argument.
        return target ?: throw NullPointerException("$name should not be null!")
    }
}
