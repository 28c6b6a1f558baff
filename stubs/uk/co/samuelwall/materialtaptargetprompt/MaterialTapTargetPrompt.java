// Stand-in for MaterialTapTargetPrompt (uk.co.samuelwall.materialtaptargetprompt): a prompt that
// points at a target view with a primary and a secondary text. Here it is a view laid over the
// activity's content: a ring of the focal radius around the target, and a card of the background
// colour holding the two texts below the target (above it when the target is in the lower half).
package uk.co.samuelwall.materialtaptargetprompt;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialTapTargetPrompt {

    private final Builder options;
    private final PromptView view;

    private MaterialTapTargetPrompt(Builder options) {
        this.options = options;
        this.view = new PromptView(options.activity);
    }

    // Adds the prompt over the activity's content; does nothing while it is showing.
    public void show() {
        if (isShowing()) {
            return;
        }
        ViewGroup content = options.activity.findViewById(android.R.id.content);
        content.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (options.backButtonDismissEnabled) {
            view.requestFocus();
        }
    }

    public boolean isShowing() {
        return view.getParent() != null;
    }

    private void remove() {
        if (isShowing()) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static class Builder {
        private final Activity activity;
        private View target;
        private CharSequence primaryText;
        private CharSequence secondaryText;
        private int backgroundColour = Color.DKGRAY;
        private float focalRadius;
        private boolean autoDismiss = true;
        private boolean autoFinish = true;
        private boolean captureTouchEventOnFocal;
        private boolean captureTouchEventOutsidePrompt;
        private boolean backButtonDismissEnabled = true;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTarget(View target) {
            this.target = target;
            return this;
        }

        public Builder setPrimaryText(int textId) {
            primaryText = activity.getText(textId);
            return this;
        }

        public Builder setSecondaryText(int textId) {
            secondaryText = activity.getText(textId);
            return this;
        }

        public Builder setBackgroundColour(int colour) {
            backgroundColour = colour;
            return this;
        }

        // Radius in pixels of the ring around the target's centre; 0 (the default) takes half the
        // target's larger side when drawn.
        public Builder setFocalRadius(float radius) {
            focalRadius = radius;
            return this;
        }

        // Whether a touch outside the target and the texts removes the prompt (default true).
        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        // Whether a touch on the target removes the prompt (default true).
        public Builder setAutoFinish(boolean autoFinish) {
            this.autoFinish = autoFinish;
            return this;
        }

        // Whether the prompt keeps a touch on the target from reaching the target (default false).
        public Builder setCaptureTouchEventOnFocal(boolean capture) {
            captureTouchEventOnFocal = capture;
            return this;
        }

        // Whether the prompt keeps a touch outside it from reaching the views below (default false).
        public Builder setCaptureTouchEventOutsidePrompt(boolean capture) {
            captureTouchEventOutsidePrompt = capture;
            return this;
        }

        // Whether the back key removes the prompt (default true).
        public Builder setBackButtonDismissEnabled(boolean enabled) {
            backButtonDismissEnabled = enabled;
            return this;
        }

        // The prompt, or null when no target was given.
        public MaterialTapTargetPrompt create() {
            return target == null ? null : new MaterialTapTargetPrompt(this);
        }
    }

    private final class PromptView extends FrameLayout {
        private final LinearLayout card;
        private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PromptView(Context context) {
            super(context);
            setWillNotDraw(false);
            setFocusableInTouchMode(options.backButtonDismissEnabled);
            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setStrokeWidth(dp(4));
            ringPaint.setColor(options.backgroundColour);
            card = new LinearLayout(context);
            card.setOrientation(LinearLayout.VERTICAL);
            card.setBackgroundColor(options.backgroundColour);
            int padding = (int) dp(16);
            card.setPadding(padding, padding, padding, padding);
            card.addView(text(context, options.primaryText, 20, Typeface.BOLD));
            card.addView(text(context, options.secondaryText, 16, Typeface.NORMAL));
            addView(card, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        private TextView text(Context context, CharSequence text, int sizeSp, int style) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(Color.WHITE);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
            view.setTypeface(Typeface.DEFAULT, style);
            return view;
        }

        private float dp(float value) {
            return value * getResources().getDisplayMetrics().density;
        }

        private float radius() {
            View target = options.target;
            return options.focalRadius > 0 ? options.focalRadius : Math.max(target.getWidth(), target.getHeight()) / 2f;
        }

        // The target's centre in this view's coordinates.
        private float[] targetCentre() {
            int[] targetAt = new int[2];
            int[] promptAt = new int[2];
            options.target.getLocationInWindow(targetAt);
            getLocationInWindow(promptAt);
            return new float[] {
                    targetAt[0] - promptAt[0] + options.target.getWidth() / 2f,
                    targetAt[1] - promptAt[1] + options.target.getHeight() / 2f};
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            float[] centre = targetCentre();
            int width = card.getMeasuredWidth();
            int height = card.getMeasuredHeight();
            int x = Math.max(0, Math.min(Math.round(centre[0] - width / 2f), getWidth() - width));
            int y = Math.round(centre[1] < getHeight() / 2f ? centre[1] + radius() : centre[1] - radius() - height);
            card.layout(x, y, x + width, y + height);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float[] centre = targetCentre();
            canvas.drawCircle(centre[0], centre[1], radius(), ringPaint);
        }

        // Only a touch whose down event is taken here comes back for its later events.
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
                return true;
            }
            float[] centre = targetCentre();
            float x = event.getX();
            float y = event.getY();
            if (Math.hypot(x - centre[0], y - centre[1]) <= radius()) {
                if (options.autoFinish) {
                    remove();
                }
                return options.captureTouchEventOnFocal;
            }
            if (x >= card.getLeft() && x < card.getRight() && y >= card.getTop() && y < card.getBottom()) {
                return true;
            }
            if (options.autoDismiss) {
                remove();
            }
            return options.captureTouchEventOutsidePrompt;
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            if (options.backButtonDismissEnabled && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    remove();
                }
                return true;
            }
            return super.dispatchKeyEvent(event);
        }
    }
}
