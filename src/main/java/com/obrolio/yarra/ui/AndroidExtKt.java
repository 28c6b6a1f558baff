/*
 * Extension-style helpers for Android: reading a float resource through a TypedValue, and
 * switching an activity's window into sticky immersive full screen.
 */
package com.obrolio.yarra.ui;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

public final class AndroidExtKt {
    public static final float loadFloatResource(Context $receiver, int resourceId) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        TypedValue typedValue = new TypedValue();
        // Passing true resolves resource references first; getFloat then reads the raw data as a
        // float, so the resource must be stored as a float value.
        $receiver.getResources().getValue(resourceId, typedValue, true);
        @SuppressWarnings("UnnecessaryLocalVariable")
        float result = typedValue.getFloat();
        return result;
    }

    public static final void enterImmersiveMode(Activity $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Window window = $receiver.getWindow();
        Intrinsics.checkExpressionValueIsNotNull(window, "window");
        View decorView = window.getDecorView();
        Intrinsics.checkExpressionValueIsNotNull(decorView, "window.decorView");
        // Lays content out under the system bars and hides the status bar; with the sticky flag,
        // bars revealed by a swipe hide again on their own.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

}
