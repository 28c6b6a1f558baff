/*
 * Declares one suspending permission request whose continuation receives GRANTED or DENIED.
 */
package com.obrolio.yarra.core;

import kotlin.coroutines.experimental.Continuation;

public interface PermissionRequester {
    Object requestPermission(Continuation<? super PermissionResult> continuation);

    public static enum PermissionResult {
        GRANTED,
        DENIED;

        private PermissionResult() {
        }
    }
}
