package com.obrolio.yarra.channel;

public final class Sink {
    /**
     * Starts as the NullTarget singleton, so it is non-null from class load.
     */
    private static Target target = NullTarget.INSTANCE;

    // Intentionally does nothing with the value
    public static final void consume(Object message) {
    }
}
