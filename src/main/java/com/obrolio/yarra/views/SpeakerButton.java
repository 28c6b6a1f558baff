/*
 * A clickable, focusable frame layout that inflates the speaker-button layout. It exposes the text
 * of its sound-system label as a readable and writable property. The label is found by id once and
 * then served from a per-instance map.
 */
package com.obrolio.yarra.views;


import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obrolio.yarra.qa.R;
import com.obrolio.yarra.ui.ViewExtKt;

import java.util.HashMap;

public final class SpeakerButton extends FrameLayout {
    private HashMap viewCache;

    public SpeakerButton(Context context) {
        // Mask 6 makes the masked constructor pass null attrs and a style of 0.
        this(context, null, 0, 6, null);
    }

    public SpeakerButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public SpeakerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewExtKt.inflateView(this, R.layout.speaker_button, true);
        // The whole frame takes clicks and focus itself, after its children are inflated.
        this.makeInteractive();
    }

    /**
     * Bit 2 of mask discards attrs and bit 4 discards defStyle; the trailing Void only
     * distinguishes the signature.
     */
    public SpeakerButton(Context context, AttributeSet attrs, int defStyle, int mask, Void defConstructMarker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs, (mask & 4) != 0 ? 0 : defStyle);
    }

    private final void makeInteractive() {
        this.setClickable(true);
        this.setFocusable(true);
    }

    /**
     * After the first hit, a lookup is only a map get. A key with no matching view stores null, so
     * findViewById runs again each time for it.
     */
    public View findCachedView(int key) {
        if (this.viewCache == null)
            this.viewCache = new HashMap();

        View view = (View) this.viewCache.get(key);
        if (view == null) {
            view = this.findViewById(key);
            this.viewCache.put(key, view);
        }
        return view;
    }

    public final CharSequence getSoundSystemText() {
        TextView soundSystemTextView = (TextView)this.findCachedView(com.obrolio.yarra.R.id.soundSystemTextView);
        // Returns whatever the label holds now, either the last value given to setSoundSystemText
        // or the inflated layout's text.
        CharSequence root = soundSystemTextView.getText();
        return root;
    }

    public final void setSoundSystemText(CharSequence value) {
        TextView soundSystemTextView = (TextView)this.findCachedView(com.obrolio.yarra.R.id.soundSystemTextView);
        soundSystemTextView.setText(value);
    }
}
