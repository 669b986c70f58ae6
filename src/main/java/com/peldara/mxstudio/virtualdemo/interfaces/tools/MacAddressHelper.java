package com.peldara.mxstudio.virtualdemo.interfaces.tools;

public class MacAddressHelper {

    /**
     * Turns a MAC address of 12 hex digits, e.g. "00904E000001", into its 6 bytes.
     */
    public static byte[] parseMacAddress(String mac) {
        byte[] bytes = new byte[6];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(mac.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
