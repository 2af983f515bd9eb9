package com.daltavel.uhf.UHF6.tools;

public class StringUtils {
    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }
}
