/*
 * Answers a permission request through a coroutine continuation. On API 23 and later, the
 * continuation is handed to a location permission fragment that is created on first use. On older
 * releases it resumes at once with GRANTED. Either way, the caller receives the continuation's
 * result value.
 */
package com.obrolio.yarra.location;

import android.os.Build;
import android.support.v7.app.AppCompatActivity;

import com.obrolio.yarra.core.PermissionRequester;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.coroutines.experimental.Continuation;
import kotlin.coroutines.experimental.SafeContinuation;
import kotlin.coroutines.experimental.jvm.internal.CoroutineIntrinsics;
import kotlin.jvm.internal.Intrinsics;

public final class LocationPermissionRequester implements PermissionRequester {

    /**
     * LazyThreadSafetyMode.NONE does no locking, so the fragment should be first reached from a
     * single thread. It is built only when first needed.
     */
    private final Lazy fragmentLazy;

    private LocationPermissionFragment getFragment() {
        return (LocationPermissionFragment) fragmentLazy.getValue();
    }

    public LocationPermissionRequester(AppCompatActivity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        fragmentLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new FragmentInitializer(activity));
    }

    @Override
    public Object requestPermission(Continuation<? super PermissionResult> continuation) {
        // SafeContinuation allows the result to be supplied at once, as in the GRANTED branch, or
        // later by the fragment.
        final SafeContinuation safeContinuation = new SafeContinuation(CoroutineIntrinsics.normalizeContinuation(continuation));
        // runtime permission requests exist only from API 23 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getFragment().ensurePermission(safeContinuation);
        } else {
            safeContinuation.resume(PermissionResult.GRANTED);
        }
        // Returns GRANTED directly if resume has already run. Otherwise it returns the suspension
        // marker until the fragment resumes.
        return safeContinuation.getResult();
    }
}
