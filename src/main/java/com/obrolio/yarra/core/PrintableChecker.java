package com.obrolio.yarra.core;


/**
 * Wraps the static isPrintable helper in an object that callers can hold; its companion has no
 * members.
 */
public final class PrintableChecker {
    public static final Companion Companion = new Companion(null);

    public boolean isPrintable(char c) {
        return PrintableKt.isPrintable(c);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(Void marker) {
            this();
        }
    }
}
