/*
 * View helpers: inflating a layout into a parent, and making a touch on the right drawable area of
 * a TextView run a callback.
 */
package com.obrolio.yarra.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class ViewExtKt {
    public static final View inflateView(ViewGroup $receiver, int layoutResId, boolean attachToRoot) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        // The parent supplies both the inflater's context and the layout parameters; with
        // attachToRoot true, LayoutInflater returns the parent itself rather than the new child.
        View createdView = LayoutInflater.from($receiver.getContext()).inflate(layoutResId, $receiver, attachToRoot);
        Intrinsics.checkExpressionValueIsNotNull(createdView, "LayoutInflater.from(cont\u2026esId, this, attachToRoot)");
        return createdView;
    }

    // Uses attachToRoot = false when bit 2 of the default-argument mask is set
    public static View inflateView$default(ViewGroup $receiver, int layoutResId, boolean attachToRoot, int mask, Object handler) {
        return inflateView($receiver, layoutResId, (mask & 2) != 0 ? false : attachToRoot);
    }

    public static final void setDrawableRightClickListener(final TextView $receiver, final Function0<Unit> listener) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        // Replaces any touch listener already set on the view.
        $receiver.setOnTouchListener((View.OnTouchListener) (new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                Intrinsics.checkExpressionValueIsNotNull(event, "event");
                // Only the finger lift is checked; returning false for every other event, and for
                // lifts outside the area, leaves normal TextView touch handling in place.
                if ((event.getAction() == MotionEvent.ACTION_UP)) {
                    int[] textViewLocation = new int[2];
                    $receiver.getLocationOnScreen(textViewLocation);
                    // The threshold is the screen x where the right padding, which holds the
                    // drawable, starts: a view at x 100, width 400 and total right padding 60
                    // triggers for a raw x of 440 or more.
                    if (((float) textViewLocation[0] + (float) $receiver.getWidth() - (float) $receiver.getTotalPaddingRight()) <=
                            event.getRawX()) {
                        listener.invoke();
                        return true;
                    }
                }
                return false;
            }
        }));
    }

}
