package com.elvedex.dimentest.myUtils;

import com.elvedex.dimentest.base.CMD;

public class HexUtils {

    /**
     * The string's UTF-8 bytes as hex, two digits a byte: "AB" gives "4142".
     */
    public static String encode(String s) {
        return CMD.convertStringToUTF8(s);
    }
}
