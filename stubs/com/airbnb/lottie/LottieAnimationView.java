// Stand-in for Lottie's LottieAnimationView (an After Effects animation renderer): a plain ImageView
// that shows whatever image it is given and plays no animation.
package com.airbnb.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {

    public LottieAnimationView(Context context) {
        super(context);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Whether the animation repeats: there is no animation here, so nothing to do.
    public void loop(boolean loop) {
    }
}
