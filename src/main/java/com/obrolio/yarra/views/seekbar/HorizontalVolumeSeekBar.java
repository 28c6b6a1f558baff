/*
 * A horizontal volume bar that adds a tooltip above the thumb showing the current value. Pressing
 * the bar shows the tooltip and releasing fades it out. An icon tap flashes it: a fade-in, then a
 * fade-out once the fade-in ends. tooltipVisible records whether a touch is down.
 * tooltipFadeInInProgress defers any hide until a running fade-in finishes, so a quick tap still
 * ends with the tooltip hidden.
 */
package com.obrolio.yarra.views.seekbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obrolio.yarra.qa.R;
import com.obrolio.yarra.ui.DisplayExtKt;

import java.util.HashMap;

public final class HorizontalVolumeSeekBar extends BaseVolumeSeekBar {
    private HashMap viewCache;
    /**
     * Scratch rect that receives the thumb drawable's bounds on each tooltip update.
     */
    private final Rect thumbBounds;
    private boolean tooltipVisible;
    private boolean tooltipFadeInInProgress;

    public HorizontalVolumeSeekBar(Context context) {
        this(context, null, 0, 6, null);
    }

    public HorizontalVolumeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public HorizontalVolumeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Assigned only after super returns, so nothing the base constructor calls may touch it.
        this.thumbBounds = new Rect();
    }

    public HorizontalVolumeSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int mask, Void marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_volume_seekbar_horizontal;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Starts fully transparent. In the layout editor it is left at its layout alpha.
        this.resetTooltipAlpha();
    }

    private final void resetTooltipAlpha() {
        if (!this.isInEditMode()) {
            TextView tooltipTextView = (TextView)this.findCachedView(com.obrolio.yarra.R.id.tooltipTextView);
            tooltipTextView.setAlpha(0.0F);
        }
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    protected void setupSeekBar() {
        super.setupSeekBar();
        // The listener passes every event on through handleTouch, so the bar still seeks while the
        // tooltip reacts.
        this.getVolumeGainSeekBar().setOnTouchListener((OnTouchListener)(new OnTouchListener() {
            public final boolean onTouch(View v, MotionEvent event) {
                HorizontalVolumeSeekBar bar = HorizontalVolumeSeekBar.this;
                return bar.handleTouch(event);
            }
        }));
    }

    private final void updateTooltip() {
        TextView tooltipTextView = (TextView)this.findCachedView(com.obrolio.yarra.R.id.tooltipTextView);
        // The text is the current progress, such as "60".
        tooltipTextView.setText((CharSequence) String.valueOf(this.getVolumeGainSeekBar().getProgress()));
        this.getVolumeGainSeekBar().getThumb().copyBounds(this.thumbBounds);
        // Center the tooltip horizontally above the seek bar thumb
        float tooltipPosition = this.getVolumeGainSeekBar().getX();
        // All three lookups in this method read the same cached tooltip view. The offset is the
        // bar's x, minus half the tooltip width, plus 4dp, plus the thumb's center. For example, a
        // bar at x 16 with a 40px tooltip, 4dp of 12px and a thumb center of 200 gives 16 - 20 +
        // 12 + 200 = 208.
        TextView tooltipSizeTextView = (TextView)this.findCachedView(com.obrolio.yarra.R.id.tooltipTextView);
        tooltipPosition -= (float)(tooltipSizeTextView.getWidth() / 2);
        Context context = this.getContext();
        tooltipPosition += (float) DisplayExtKt.dpToPixels(context, 4);
        TextView tooltipTranslationTextView = (TextView)this.findCachedView(com.obrolio.yarra.R.id.tooltipTextView);
        tooltipTranslationTextView.setTranslationX(tooltipPosition + (float)this.thumbBounds.centerX());
    }

    private final void hideTooltip() {
        TextView tooltipTextView = (TextView)this.findCachedView(com.obrolio.yarra.R.id.tooltipTextView);
        // A new alpha animation on the same view replaces any that is running.
        tooltipTextView.animate().alpha(0.0F).setDuration(300L).start();
    }

    private final boolean handleTouch(MotionEvent event) {
        // Only press, release and cancel change visibility. During moves the tooltip is
        // repositioned through notifyVolumeChanged on user drags.
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.setTooltipVisible(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.setTooltipVisible(false);
        }

        // Returning the bar's own result means that, when the bar consumes the event, the view
        // does not dispatch it to onTouchEvent a second time.
        return this.getVolumeGainSeekBar().onTouchEvent(event);
    }

    private final void setTooltipVisible(boolean value) {
        this.tooltipVisible = value;
        // Text and position are refreshed before showing, so the tooltip appears over the thumb.
        if (value)
            updateTooltip();

        // While a fade-in runs nothing starts here; a false value is acted on when that fade-in
        // ends.
        if (!this.tooltipFadeInInProgress) {
            if (value) {
                // No end action is passed, so after a press the tooltip stays until the touch
                // ends.
                this.showTooltip(null);
                return;
            }
            this.hideTooltip();
        }
    }

    private final void setTooltipFadeInAnimationInProgress(boolean value) {
        this.tooltipFadeInInProgress = value;
        // When a fade-in ends and no touch is down, the tooltip fades out, so a short tap still
        // ends hidden.
        if (!value && !this.tooltipVisible) {
            this.hideTooltip();
        }

    }

    @Override
    protected void notifyVolumeChanged(int volume) {
        super.notifyVolumeChanged(volume);
        // Only user drags reach this method, so the tooltip tracks the thumb while dragging.
        this.updateTooltip();
    }

    @Override
    protected void increaseVolume() {
        super.increaseVolume();
        // An icon tap flashes the tooltip with the new value.
        this.refreshTooltip();
    }

    @Override
    protected void decreaseVolume() {
        super.decreaseVolume();
        this.refreshTooltip();
    }

    @Override
    public View findCachedView(int key) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(key);
        if (view == null) {
            view = this.findViewById(key);
            this.viewCache.put(key, view);
        }

        return view;
    }

    private void refreshTooltip() {
        // Local Function0 that hides the tooltip; it is passed as the end action of the flash.
        final class HideTooltipAction extends Lambda implements Function0 {
            public Object invoke() {
                this.hideTooltip();
                return Unit.INSTANCE;
            }

            public final void hideTooltip() {
                HorizontalVolumeSeekBar.this.hideTooltip();
            }

            HideTooltipAction() {
                super(0);
            }
        }

        // The tooltip is repositioned first, then faded in, and it fades out once the fade-in
        // completes.
        this.updateTooltip();
        showTooltip((Function0<Unit>) new HideTooltipAction());
    }

    private void showTooltip(final Function0<Unit> endAction) {
        TextView tooltipTextView = (TextView)this.findCachedView(com.obrolio.yarra.R.id.tooltipTextView);
        tooltipTextView.animate().alpha(1.0F).setDuration(300L).withStartAction((Runnable)(new Runnable() {
            public final void run() {
                // Runs when the animation actually starts and marks the fade-in, so releases in
                // the meantime defer their hide.
                HorizontalVolumeSeekBar.this.setTooltipFadeInAnimationInProgress(true);
            }
        })).withEndAction((Runnable)(new Runnable() {
            @Override
            public final void run() {
                // The end action runs before the flag clears. With a null action, clearing the
                // flag still hides the tooltip when no touch is down.
                Function0<Unit> action = endAction;
                if (action != null) {
                    action.invoke();
                }
                HorizontalVolumeSeekBar.this.setTooltipFadeInAnimationInProgress(false);
            }
        })).start();
    }
}
