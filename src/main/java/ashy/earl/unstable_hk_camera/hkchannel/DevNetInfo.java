/*
 * Holds one device's connection values as strings and checks them before use. checkNetInfo needs a
 * non-empty user name and password plus the address and port checks. Each of those checks parses
 * text without throwing. channel is the only mutable field, and no check covers it.
 */
package ashy.earl.unstable_hk_camera.hkchannel;

/*
    设备网络信息：地址、端口、用户名、密码和通道号
 */

public class DevNetInfo {
    public final String m_szIp;
    public final String m_szPort;
    public final String m_szUserName;
    public final String m_szPassword;
    public int channel;

    public DevNetInfo(String ip, String port, String userName, String password) {
        m_szIp = ip;
        m_szPort = port;
        m_szUserName = userName;
        m_szPassword = password;
    }

    /**
     * An IPv4 address in dotted form: four parts of 1 to 3 digits, each 0 to 255.
     */
    public boolean checkIp() {
        if (m_szIp == null) {
            return false;
        }
        // The limit of -1 keeps trailing empty parts, so "1.2.3.4." splits into five parts and
        // fails, where the default split would drop the empty tail and pass.
        String[] parts = m_szIp.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            // The regex runs first, so parseInt sees at most three digits: "256" passes the regex
            // but fails the range, and "01" is accepted as 1.
            if (!part.matches("[0-9]{1,3}") || Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }

    /**
     * Decimal digits only, 1 to 65535, so Integer.parseInt on it cannot throw.
     */
    public boolean checkPort() {
        if (m_szPort == null || !m_szPort.matches("[0-9]{1,5}")) {
            return false;
        }
        int port = Integer.parseInt(m_szPort);
        // Five digits can reach 99999, and "00000" parses to 0, so this range check still refuses
        // both.
        return port >= 1 && port <= 65535;
    }

    /**
     * All four values present and not empty, with a valid address and port.
     */
    public boolean checkNetInfo() {
        // checkIp and checkPort already refuse a missing or empty address and port.
        return m_szUserName != null && !m_szUserName.isEmpty()
                && m_szPassword != null && !m_szPassword.isEmpty()
                && checkIp() && checkPort();
    }
}
