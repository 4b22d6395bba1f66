/*
 * Finds the device's IPv4 and IPv6 addresses. getIPv4 picks the source by connection type: on
 * mobile data it scans network interfaces through getLocalIpAddress and isIPv4Address, and on
 * Wi-Fi it converts the WifiManager integer with intToIp. getIPv6 scans interfaces for an
 * Inet6Address and filters its text through validateIPv6. Both public methods can return null, and
 * socket errors are logged under TAG rather than thrown.
 */
package com.ixbeto.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * 获取IP地址
 */
public class IPHelper {

    private static final String TAG = "syberagent";

    /**
     * 获取IPv4地址
     *
     * @param activity Activity
     * @return String
     */
    public static String getIPv4(Activity activity) {
        // Stays null when neither mobile data nor Wi-Fi is connected; mobile data is checked
        // first, so it wins when both report connected.
        String ipv4 = null;
        ConnectivityManager connectivityManager =
            (ConnectivityManager) activity.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo gprs = connectivityManager.getNetworkInfo(
            ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connectivityManager.getNetworkInfo(
            ConnectivityManager.TYPE_WIFI);
        if (gprs != null && gprs.isConnected()) {
            ipv4 = getLocalIpAddress();
            Log.d(TAG, "移动ip: " + ipv4);
        } else if (wifi != null && wifi.isConnected()) {
            WifiManager wifiManager =
                (WifiManager) activity.getApplicationContext()
                    .getSystemService(
                        Context.WIFI_SERVICE);
            // WifiInfo.getIpAddress packs the address with the first octet in the lowest byte, the
            // order intToIp unpacks.
            int ipAddress =
                wifiManager.getConnectionInfo().getIpAddress();
            ipv4 = intToIp(ipAddress);
            Log.d(TAG, "WIFI地址: " + ipv4);
        }
        return ipv4;
    }

    /**
     * 获取有效的IP地址
     */
    private static String getLocalIpAddress() {
        try {
            List<NetworkInterface> interfaces = Collections
                .list(NetworkInterface.getNetworkInterfaces());
            // Returns at the first non-loopback address whose text passes isIPv4Address, in
            // interface enumeration order; IPv6 text has no dots and fails the four-part test.
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections
                    .list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        if (isIPv4Address(sAddr)) {
                            return sAddr;
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e(TAG, ex.toString());
        }
        return null;
    }

    /**
     * int 转 IP
     */
    private static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    /**
     * 判断是否为IPv4地址
     */
    private static boolean isIPv4Address(String ipAddress) {
        // String.split drops trailing empty strings, so "1.2.3." yields three parts and is
        // rejected, as is "1.2.3".
        String[] ip = ipAddress.split("\\.");
        if (ip.length != 4) {
            return false;
        }
        for (int i = 0; i < 4; i++) {
            try {
                // Non-numeric parts throw NumberFormatException, caught below; values outside
                // 0..255 such as "256" or "-1" fail the range check.
                int item = Integer.parseInt(ip[i]);
                if (item < 0 || item > 255) {
                    return false;
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                return false;
            }
        }
        return true;
    }

    /**
     * 获取IPv6地址
     *
     * @return String
     */
    public static String getIPv6() {
        try {
            // Returns the first non-loopback Inet6Address that validateIPv6 keeps, or null when
            // there is none.
            Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaceEnumeration.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaceEnumeration.nextElement();
                Enumeration<InetAddress> inetAddressEnumeration = networkInterface.getInetAddresses();
                while (inetAddressEnumeration.hasMoreElements()) {
                    InetAddress inetAddress = inetAddressEnumeration.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet6Address && validateIPv6(inetAddress.getHostAddress()) != null) {
                            // validateIPv6 runs up to three times on the same text and depends
                            // only on its argument, so the logged and returned values match the
                            // test.
                            Log.d(TAG, "IPv6: " + validateIPv6(inetAddress.getHostAddress()));
                            return validateIPv6(inetAddress.getHostAddress());
                        }
                    }
                }
            }
        } catch (SocketException e) {
            Log.e(TAG, e.toString());
        }
        return null;
    }

    private static String validateIPv6(String ipv6Address) {
        // Only scoped addresses, whose text has a % suffix, pass; the suffix is cut off before the
        // groups are checked.
        if (null != ipv6Address && ipv6Address.contains("%")) {
            String tmpIPv6 = ipv6Address.split("%")[0];
            if (null != tmpIPv6 && tmpIPv6.contains(":")) {
                String[] tmpIPDataSet = tmpIPv6.split(":");
                // Counts the colon-separated groups before %: "2001:db8:0:0:1:2:3:4" has 8 and is
                // kept, while "fe80::1" splits into 3 and "2001:db8::1" into 4, so addresses
                // shortened with :: often fail; a first group containing "fe" or "fc" anywhere is
                // also rejected.
                if ((tmpIPDataSet.length == 6 || tmpIPDataSet.length == 8) && !tmpIPDataSet[0].contains("fe")
                        && !tmpIPDataSet[0].contains("fc")) {
                    return tmpIPv6;
                }
            }
        }
        return null;
    }
}
