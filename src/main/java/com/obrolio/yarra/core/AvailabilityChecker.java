/*
 * Declares an availability check with two forms: an immediate boolean, and a suspending call that
 * resolves to one of five AvailabilityResult outcomes.
 */
package com.obrolio.yarra.core;

import kotlin.coroutines.experimental.Continuation;

public interface AvailabilityChecker {
    boolean isAvailable();

    Object checkAvailability(Continuation<? super AvailabilityResult> continuation);

    public static enum AvailabilityResult {
        ENABLED,
        TIMEOUT,
        AIRPLANE_MODE_ON,
        NO_HARDWARE_SUPPORT,
        ERROR;

        private AvailabilityResult() {
        }
    }
}
