/*
 * Stateless Target singleton; the private constructor leaves INSTANCE as the only object of this
 * type.
 */
package com.obrolio.yarra.channel;

final class NullTarget implements Target {
    public static final NullTarget INSTANCE = new NullTarget();

    private NullTarget() {
    }
}
