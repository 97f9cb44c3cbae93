package com.elvedex.dimentest.base;

import java.nio.charset.StandardCharsets;

/**
 * Hex and byte helpers for the scooter's frames. Frames travel as hex strings while they are built
 * and as bytes on the wire; the check byte is the XOR of every byte before it.
 */
public class CMD {

    /**
     * "ad0a" gives {0xAD, 0x0A}. Either case is accepted.
     */
    public static byte[] hexStringToByteArray(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * Upper case, one space between bytes, for logs: {0xAD, 0x0A} gives "AD 0A".
     */
    public static String bytes2HexString(byte[] bytes, int length) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            if (i > 0) {
                builder.append(' ');
            }
            builder.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return builder.toString();
    }

    /**
     * Lower case with no separator, as processData compares it with a lower-cased check byte.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(byteToHex(b));
        }
        return builder.toString();
    }

    public static String byteToHex(byte b) {
        return String.format("%02x", b & 0xFF);
    }

    public static int hexToDec(String hex) {
        return Integer.parseInt(hex, 16);
    }

    /**
     * Upper case, padded to whole bytes: 10 gives "0A" and 300 gives "012C". A negative value is a
     * sign-extended byte and gives its own two digits, so (byte) 0xA5 gives "A5".
     */
    public static String integerToHexString(int value) {
        String hex = Integer.toHexString(value < 0 ? value & 0xFF : value).toUpperCase();
        return hex.length() % 2 == 1 ? "0" + hex : hex;
    }

    /**
     * Two bytes, most significant first: (0x01, 0x2C) gives 300.
     */
    public static int byte2ToInt(byte high, byte low) {
        return (high & 0xFF) << 8 | (low & 0xFF);
    }

    /**
     * XOR of every byte, 0..255.
     */
    public static int getCheckSum(byte[] bytes) {
        int check = 0;
        for (byte b : bytes) {
            check ^= b & 0xFF;
        }
        return check;
    }

    /**
     * The check byte of a hex frame as two upper-case hex digits: "ad0a0a" gives "AD".
     */
    public static String checkXor(String hex) {
        return String.format("%02X", getCheckSum(hexStringToByteArray(hex)));
    }

    /**
     * The string's UTF-8 bytes as hex, two digits a byte.
     */
    public static String convertStringToUTF8(String s) {
        return bytesToHex(s.getBytes(StandardCharsets.UTF_8));
    }
}
