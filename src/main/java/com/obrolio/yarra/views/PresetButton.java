/*
 * A frame layout that inflates its own preset-button layout and shows the current Preset's name in
 * a text view. A string resource stands in when there is no preset or its name is null. Child
 * views are looked up by id once and then kept in a per-instance map.
 */
package com.obrolio.yarra.views;


import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obrolio.yarra.core.Preset;
import com.obrolio.yarra.qa.R;
import com.obrolio.yarra.ui.ViewExtKt;

import java.util.HashMap;

public final class PresetButton extends FrameLayout {
    private HashMap viewCache;
    private Preset currentPreset;

    public PresetButton(Context context) {
        // Mask 6 sets bits 2 and 4, so the masked constructor passes null attrs and a defStyleAttr
        // of 0.
        this(context, (AttributeSet)null, 0, 6, (Void)null);
    }

    public PresetButton(Context context, AttributeSet attrs) {
        // Mask 4 keeps the given attrs and only replaces defStyleAttr with 0.
        this(context, attrs, 0, 4, (Void)null);
    }

    public PresetButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewExtKt.inflateView(this, R.layout.layout_preset_button, true);
    }

    /**
     * Bit 2 of mask drops attrs and bit 4 drops defStyleAttr; the Void marker only keeps this
     * signature distinct.
     */
    public PresetButton(Context context, AttributeSet attrs, int defStyleAttr, int mask, Void marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * The map is created on first use. A found view is returned from the map afterwards, but a
     * stored null reads back as null, so a missing id is searched again on every call.
     */
    public View findCachedView(int key) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(key);
        if (view == null) {
            view = this.findViewById(key);
            this.viewCache.put(key, view);
        }

        return view;
    }

    public final Preset getCurrentPreset() {
        return this.currentPreset;
    }

    public final void setCurrentPreset(Preset value) {
        this.currentPreset = value;
        TextView currentPresetTextView = (TextView)this.findCachedView(com.obrolio.yarra.R.id.currentPresetTextView);
        CharSequence text = (CharSequence)(value != null ? value.getName() : null);
        // Both a null preset and a preset whose name is null show the custom-preset text.
        if(value == null || text == null){
            text = this.getContext().getText(R.string.custom_preset_name);
        }

        currentPresetTextView.setText(text);
    }
}
