/*
 * Stand-in for com.braju.format.Format of the braju printf library, which no
 * registry here serves: C-style sprintf, handed on to java.util.Formatter.
 */
package com.braju.format;

public class Format {
    /**
     * Formats as C's printf. A precision on an integer conversion, which Java
     * refuses, is its least number of digits: "%.08d" is written as "%08d".
     */
    public static String sprintf(String format, Parameters params) {
        String javaFormat = format.replaceAll("%\\.0*(\\d+)d", "%0$1d");
        return String.format(javaFormat, params.take());
    }
}
