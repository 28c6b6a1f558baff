/*
 * Radio button for popup items whose typeface and text color follow its checked state: checked
 * uses the medium sans-serif face and the selected color, unchecked the regular face and the
 * unselected color.
 */
package com.obrolio.yarra.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.obrolio.yarra.qa.R;
import com.obrolio.yarra.ui.DisplayExtKt;

public final class PopupItemRadioButton
        extends RadioButton {

    private final Typeface regularTypeface;

    private final Typeface mediumTypeface;

    private void updateTypeface(boolean checked) {
        final Typeface typeface = checked ? mediumTypeface : regularTypeface;
        setTypeface(typeface);
    }

    private void updateTextColor(boolean checked) {

        final int color =
                checked ? R.color.popup_item_selected : R.color.popup_item_unselected;

        // The color resource id is turned into a color value through getColorCompat before it is
        // applied.
        setTextColor(DisplayExtKt.getColorCompat(getContext(), color));
    }

    @Override
    public void setChecked(boolean checked) {
        // The superclass stores the checked state first; this class then restyles to match it.
        super.setChecked(checked);

        updateTypeface(checked);
        updateTextColor(checked);
    }

    public PopupItemRadioButton(@NonNull Context context) {
        this(context, null);
    }

    public PopupItemRadioButton(
            @NonNull Context context,
            @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public PopupItemRadioButton(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyle)
    {
        // The shorter constructors all lead here, with the PopupItemRadioButton style as the
        // default style resource.
        this(context, attrs, defStyle, R.style.PopupItemRadioButton);
    }

    public PopupItemRadioButton(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyle,
            int defStyleRes)
    {
        super(context, attrs, defStyle, defStyleRes);

        regularTypeface = Typeface.create("sans-serif", Typeface.NORMAL);
        mediumTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        // Only the typeface is set here; the text color keeps its value from the style until
        // setChecked runs.
        updateTypeface(isChecked());
    }
}
