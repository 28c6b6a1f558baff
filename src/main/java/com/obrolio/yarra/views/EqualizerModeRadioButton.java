/*
 * A radio button for choosing an equalizer mode that restyles itself on every check change.
 * Checked buttons get bold text and the selected colour; unchecked ones get the normal weight and
 * the unselected colour. Both typefaces are derived from whatever typeface the layout gave the
 * button.
 */
package com.obrolio.yarra.views;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.obrolio.yarra.qa.R;
import com.obrolio.yarra.ui.DisplayExtKt;

public final class EqualizerModeRadioButton extends AppCompatRadioButton {

    /**
     * Both derive from the typeface after super construction, so they keep the layout's family and
     * differ only in weight.
     */
    private Typeface normalTypeface;
    private Typeface boldTypeface;

    private void applyTypeface(boolean checked) {
        // Not yet set while the super constructor checks the button: keep the font from the layout
        if (this.normalTypeface != null) this.setTypeface(checked ? this.boldTypeface : this.normalTypeface);
    }

    private void applyTextColor(boolean checked) {
        // These are colour resource ids, resolved to colour values by getColorCompat on each
        // change.
        int color = checked ? R.color.button_selected : R.color.button_unselected;
        this.setTextColor(DisplayExtKt.getColorCompat(this.getContext(), color));
    }

    /**
     * The superclass constructor can call this before the typefaces exist. The colour is still
     * applied then, but the typeface waits for the constructor below.
     */
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        this.applyTextColor(checked);
        this.applyTypeface(checked);
    }

    public EqualizerModeRadioButton(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.normalTypeface = Typeface.create(this.getTypeface(), Typeface.NORMAL);
        this.boldTypeface = Typeface.create(this.getTypeface(), Typeface.BOLD);
        // Applies the weight that the early setChecked call from the superclass skipped.
        this.applyTypeface(this.isChecked());
    }

    /**
     * Bit 2 of mask drops attrs and bit 4 zeroes defStyleAttr. The two- and one-argument
     * constructors pass 4 and 6.
     */
    public EqualizerModeRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int mask, Void marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public EqualizerModeRadioButton(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0, 4, (Void) null);
    }

    public EqualizerModeRadioButton(@NotNull Context context) {
        this(context, (AttributeSet) null, 0, 6, (Void) null);
    }
}
