/*
 * Walks the network interfaces in system order and formats the first non-empty hardware address as
 * lowercase, colon-separated hex. Errors are logged, and a failure or the lack of such an
 * interface yields an empty string.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

public class MacUtil {

    /** The hardware address of the first interface that has one, as aa:bb:..., or "" if none. */
    public static String getMac(Context context) {
        try {
            for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] address = network.getHardwareAddress();
                if (address == null || address.length == 0) continue;
                StringBuilder mac = new StringBuilder();
                for (byte b : address) {
                    // A colon goes before every byte but the first, and %02x prints a negative
                    // byte as its two unsigned hex digits, so {0x02, 0xfe} becomes "02:fe".
                    mac.append(mac.length() == 0 ? "" : ":").append(String.format("%02x", b));
                }
                return mac.toString();
            }
        } catch (Exception e) {
            LOG.e("MacUtil", "getMac: " + e);
        }
        return "";
    }
}
