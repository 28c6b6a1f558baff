/*
 * One labelled equalizer band: an inflated layout with a seek bar, a gain readout and a band name.
 * The bar's progress is the gain shifted by 12, so setGain and the change callback convert in
 * opposite directions. Every progress change refreshes the signed dB label, but only user-driven
 * changes reach the gain listener. While the thumb is held, the readout scales up by a factor from
 * a dimension resource. Child views are found through a lazily created id-to-view cache.
 */
package com.obrolio.yarra.views;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.obrolio.yarra.qa.R;
import com.obrolio.yarra.ui.AndroidExtKt;
import com.obrolio.yarra.ui.ViewExtKt;

import java.util.HashMap;

public final class EqualizerSeekBar extends LinearLayout {
    /**
     * Loaded once from a dimension resource and used as the X and Y scale of the gain label during
     * a drag.
     */
    private  float trackingScale;
    private  String bandLabel;
    private  Function1<? super Integer, Unit> gainChangeListener;
    /**
     * Id-to-view map created on first lookup; found views stay cached for the life of this view.
     */
    private HashMap viewCache;

    public final void setGain(int value) {
        // Gain to progress: for example, -3 dB becomes progress 9 and 0 dB becomes 12.
        int valueMapped = value + 12;
        // API 24 and above animates the thumb to its new position; older versions jump.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ((SeekBar) this.findCachedViewById(com.obrolio.yarra.R.id.gainSeekBar)).setProgress(valueMapped, true);
        } else {
            SeekBar seekBar = (SeekBar)this.findCachedViewById(com.obrolio.yarra.R.id.gainSeekBar);
            Intrinsics.checkExpressionValueIsNotNull(seekBar, "gainSeekBar");
            seekBar.setProgress(valueMapped);
        }

    }

    @Nullable
    public final Function1<Integer, Unit> getGainChangeListener() {
        return (Function1<Integer, Unit>) this.gainChangeListener;
    }

    public final void setGainChangeListener(@Nullable Function1<? super Integer, Unit> listener) {
        this.gainChangeListener = listener;
    }

    private final void updateGainLabel(int newValue) {
        TextView gainValueView = (TextView)this.findCachedViewById(com.obrolio.yarra.R.id.eqSliderGainValue);
        Intrinsics.checkExpressionValueIsNotNull(gainValueView, "eqSliderGainValue");
        StringBuilder builder = new StringBuilder();
        // Only positive values get an explicit sign: 5 shows as "+5 dB", 0 as "0 dB" and -3 as "-3
        // dB".
        if (newValue > 0) {
            builder.append('+');
        }
        builder.append(newValue);
        builder.append(" dB");
        gainValueView.setText((CharSequence)builder.toString());
    }

    private final void setupSeekBarListener() {
        ((SeekBar)this.findCachedViewById(com.obrolio.yarra.R.id.gainSeekBar)).setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener)(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Inverse of the setGain shift: progress 9 becomes -3 dB.
                int mappedToAudioSensibleValue = progress - 12;
                EqualizerSeekBar.this.updateGainLabel(mappedToAudioSensibleValue);
                // Programmatic changes from setGain update the label but are not echoed back to
                // the listener.
                if(fromUser){
                   Function1<? super Integer, Unit> listener = getGainChangeListener();
                   if (listener != null) {
                       listener.invoke(mappedToAudioSensibleValue);
                   }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                ((TextView)EqualizerSeekBar.this.findCachedViewById(com.obrolio.yarra.R.id.eqSliderGainValue)).animate().scaleX(EqualizerSeekBar.this.trackingScale).scaleY(EqualizerSeekBar.this.trackingScale).setDuration(200L).start();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ((TextView)EqualizerSeekBar.this.findCachedViewById(com.obrolio.yarra.R.id.eqSliderGainValue)).animate().scaleX(1.0F).scaleY(1.0F).setDuration(150L).start();
            }
        }));
    }

    private final void bindBandLabel() {
        TextView bandLabelView = (TextView)this.findCachedViewById(com.obrolio.yarra.R.id.eqSliderBandLabel);
        Intrinsics.checkExpressionValueIsNotNull(bandLabelView, "eqSliderBandLabel");
        bandLabelView.setText((CharSequence)this.bandLabel);
    }

    /**
     * Runs after XML inflation, when the child views from inflateLayout exist and bandLabel was
     * already read in the constructor.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.bindBandLabel();
        this.setupSeekBarListener();
    }

    private final void readAttributes(AttributeSet attrs) {
        Context context = getContext();
        Intrinsics.checkExpressionValueIsNotNull(context,"context");
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, com.obrolio.yarra.R.styleable.EqualizerSeekBar, 0, 0);

        // The finally block recycles the TypedArray even if reading the string throws.
        try {
            String label = attributes.getString(0);
            // With no label attribute, the literal text "NULL" is shown.
            this.bandLabel = label != null ? label : "NULL";
        } finally {
            attributes.recycle();
        }
    }

    private final void inflateLayout() {
        // Attaches the inflated children directly to this LinearLayout.
        ViewExtKt.inflateView(this, R.layout.equalizer_seekbar, true);
    }

    public EqualizerSeekBar(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // readAttributes must run before inflation so bandLabel is set by the time onFinishInflate
        // binds it.
        this.trackingScale = AndroidExtKt.loadFloatResource(context, R.dimen.equalizer_seekbar_scale_tracking);
        this.readAttributes(attrs);
        this.inflateLayout();
    }

    public EqualizerSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int mask, Void marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public EqualizerSeekBar(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0, 4, (Void)null);
    }

    public EqualizerSeekBar(@NotNull Context context) {
        this(context, (AttributeSet)null, 0, 6, (Void)null);
    }

    /**
     * Looks up the cache first and falls back to findViewById, caching the result. A null result
     * is stored too, but it still counts as a miss, so the next call searches again.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
