/*
 * A linear layout that hosts a volume seek bar, running 0 to 100, between down and up icons; each
 * subclass chooses the layout resource. The constructor inflates that layout, and onFinishInflate
 * then sets the bar's range, its change listener and the icon clicks. The bar and both icons are
 * found lazily and kept. The volume field mirrors the bar's progress, and one optional callback
 * hears user drags and icon steps but not setVolume.
 */
package com.obrolio.yarra.views.seekbar;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.obrolio.yarra.qa.R;
import com.obrolio.yarra.ui.ViewExtKt;

import java.util.HashMap;

public abstract class BaseVolumeSeekBar extends LinearLayout {
    private Function1<? super Integer, Unit> volumeChangeListener;
    private HashMap viewCache;
    /**
     * Holds 50 until the bar reports progress; setVolume compares against it to skip writes that
     * change nothing.
     */
    private int volume = 50;
    /**
     * Each view is looked up on first access and kept, so it must not be read before the layout
     * has been inflated.
     */
    private final Lazy volumeGainSeekBar = LazyKt.lazy((Function0)(new BaseVolumeSeekBar.VolumeGainSeekBarFinder()));
    private final Lazy volumeDownIcon = LazyKt.lazy((Function0)(new BaseVolumeSeekBar.VolumeDownIconFinder()));
    private final Lazy volumeUpIcon = LazyKt.lazy((Function0)(new BaseVolumeSeekBar.VolumeUpIconFinder()));

    /**
     * Called from the base constructor, before any subclass field initializers run, so an override
     * must not depend on subclass fields.
     */
    public abstract int getLayoutResId();

    public BaseVolumeSeekBar(Context context) {
        // Mask 6 replaces attrs with null and the style with 0.
        this(context, null, 0, 6, null);
    }

    public BaseVolumeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public BaseVolumeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.inflateLayout();
        // Setting any click listener makes the layout clickable, so taps on its own area are
        // consumed here.
        this.setupNoOpClick();
    }

    /**
     * Bit 2 of mask drops attrs and bit 4 drops the style attribute.
     */
    public BaseVolumeSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int mask, Void marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final int getVolume() {
        return this.volume;
    }

    public final Function1<Integer, Unit> getVolumeChangeListener() {
        return (Function1<Integer, Unit>) volumeChangeListener;
    }

    public final SeekBar getVolumeGainSeekBar() {
        Lazy lazy = this.volumeGainSeekBar;
        return (SeekBar) lazy.getValue();
    }

    public final ImageView getVolumeDownIcon() {
        Lazy lazy = this.volumeDownIcon;
        return (ImageView) lazy.getValue();
    }

    public final ImageView getVolumeUpIcon() {
        Lazy lazy = this.volumeUpIcon;
        return (ImageView) lazy.getValue();
    }

    private void inflateLayout() {
        ViewExtKt.inflateView(this, this.getLayoutResId(), true);
    }

    private void setupNoOpClick() {
        this.setOnClickListener((OnClickListener) NoOpClickListener.instance);
    }

    protected void increaseVolume() {
        // SeekBar clamps the new progress to 0..max, so 95 becomes 100. The callback reads the
        // progress back and so gets the clamped value rather than the raw sum.
        this.getVolumeGainSeekBar().setProgress((int) (this.getVolumeGainSeekBar().getProgress() + 10));
        if (this.volumeChangeListener != null) {
            this.volumeChangeListener.invoke(this.getVolumeGainSeekBar().getProgress());
        }
    }

    /**
     * Hook for subclasses; it reaches the callback only when one is set.
     */
    protected void notifyVolumeChanged(int volume) {
        if (this.volumeChangeListener != null) {
            this.volumeChangeListener.invoke(volume);
        }
    }

    /**
     * Per-instance id-to-view map. Hits return the stored view, while a stored null sends the next
     * call back to findViewById.
     */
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

    private void setupVolumeIcons() {
        // Icon taps step the bar by 10 through the overridable increase and decrease methods.
        this.getVolumeDownIcon().setOnClickListener((OnClickListener)(new OnClickListener() {
            public final void onClick(View v) {
                BaseVolumeSeekBar.this.decreaseVolume();
            }
        }));
        this.getVolumeUpIcon().setOnClickListener((OnClickListener)(new OnClickListener() {
            public final void onClick(View v) {
                BaseVolumeSeekBar.this.increaseVolume();
            }
        }));
    }

    protected void decreaseVolume() {
        // Mirrors increaseVolume with a step of -10, so 5 ends at 0 after clamping.
        this.getVolumeGainSeekBar().setProgress((int) (this.getVolumeGainSeekBar().getProgress() - 10));
        if (this.volumeChangeListener != null) {
            this.volumeChangeListener.invoke(this.getVolumeGainSeekBar().getProgress());
        }
    }

    protected void setupSeekBar() {
        // Progress runs from 0 to 100.
        this.getVolumeGainSeekBar().setMax(100);
        this.getVolumeGainSeekBar().setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener) (new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change updates volume, including those from setVolume and the
                // icons. Only drags with fromUser true notify here, because the icon methods call
                // the callback themselves and setVolume does not notify.
                volume = progress;
                if (fromUser) {
                    notifyVolumeChanged(progress);
                }

            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        }));
    }

    /**
     * Android calls this after the view is inflated from XML. Setup runs here so the lazy lookups
     * find the bar and icons.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.setupSeekBar();
        this.setupVolumeIcons();
    }

    /**
     * The bar and both icons follow this view's enabled state, so they stop taking input together.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.getVolumeGainSeekBar().setEnabled(enabled);
        this.getVolumeDownIcon().setEnabled(enabled);
        this.getVolumeUpIcon().setEnabled(enabled);
    }

    public final void setVolume(int value) {
        // Equal values cause no setProgress. A changed value reaches onProgressChanged with
        // fromUser false, so the callback is not invoked.
        if (this.volume != value) {
            this.volume = value;
            this.getVolumeGainSeekBar().setProgress((int) this.volume);
        }
    }

    public final void setVolumeChangeListener(Function1<? super Integer, Unit> function1) {
        this.volumeChangeListener = function1;
    }

    /**
     * Function0 bodies for the lazy fields; each one casts the view found under its id, here the
     * bar and below the two icons.
     */
    private final class VolumeGainSeekBarFinder extends Lambda implements Function0 {
        public Object invoke() {
            return this.find();
        }

        public final SeekBar find() {
            return (SeekBar) BaseVolumeSeekBar.this.findViewById(R.id.volumeGainSeekBar);
        }



        VolumeGainSeekBarFinder() {
            super(0);
        }
    }

    private final class VolumeDownIconFinder extends Lambda implements Function0 {
        public Object invoke() {
            return this.find();
        }

        public final ImageView find() {
            return (ImageView) BaseVolumeSeekBar.this.findViewById(R.id.volumeDownIcon);
        }



        VolumeDownIconFinder() {
            super(0);
        }
    }

    private final class VolumeUpIconFinder extends Lambda implements Function0 {
        public Object invoke() {
            return this.find();
        }

        public final ImageView find() {
            return (ImageView) BaseVolumeSeekBar.this.findViewById(R.id.volumeUpIcon);
        }



        VolumeUpIconFinder() {
            super(0);
        }
    }
}
