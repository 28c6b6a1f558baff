package com.obrolio.yarra.core;

public final class PrintableKt {
    /**
     * Only ASCII counts here, so 'A' passes while tab (0x09) and 'é' fail.
     */
    public static final boolean isPrintable(char c) {
        return isPrintableAscii(c);
    }

    // True for characters from space up to and including 0x7F.
    private static final boolean isPrintableAscii(char c) {
        return ' ' <= c && '\u007f' >= c;
    }
}
