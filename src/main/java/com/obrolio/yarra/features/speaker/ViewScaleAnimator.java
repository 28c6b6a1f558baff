/*
 * Animates a view's horizontal and vertical scale together to one target value, starting from its
 * current scale. The animation begins at once with the default duration.
 */
package com.obrolio.yarra.features.speaker;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public final class ViewScaleAnimator {
    /**
     * Used by the speaker delegate for distance changes; delegates to animateScale.
     */
    public static final void scale(View view, float scale) {
        animateScale(view, scale);
    }

    private static final void animateScale(View view, float scale) {
        // With a single value, each animator starts from the property's current value and ends at
        // scale.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, new float[]{scale});
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, new float[]{scale});
        AnimatorSet animatorSet = new AnimatorSet();
        // Playing both animators together keeps the view's aspect ratio throughout.
        animatorSet.playTogether((Animator) scaleXAnimator, (Animator) scaleYAnimator);
        animatorSet.start();
    }
}
