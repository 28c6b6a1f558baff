/*
 * An image view that holds a checked flag and shows one of two drawables for it. It also adds
 * state_checked to its drawable state so state-list resources react. By default a click toggles
 * the flag, and an optional listener hears each real change. The flag survives instance-state save
 * and restore through the nested SavedState parcel. Drawables come from styled attributes, falling
 * back to the view's own image when an attribute is absent.
 */
package com.obrolio.yarra.views;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.obrolio.yarra.R;

public final class CheckableImageView extends AppCompatImageView implements Checkable {
    public static final Companion Companion = new Companion((Void) null);
    /**
     * Merged into the drawable state only while checked; allocated once and shared by all
     * instances.
     */
    private static final int[] checkedStateSet = new int[]{android.R.attr.state_checked};

    private Drawable checkedDrawable;
    private Function1<? super Boolean, Unit> checkedChangeListener;
    private boolean checked;
    /**
     * Re-entrancy guard: if the listener calls setChecked while being notified, the value and
     * drawable still change, but no nested notification fires.
     */
    private boolean dispatchingChange;
    private Drawable uncheckedDrawable;
    private boolean toggleOnClick;

    @Nullable
    public final Function1<Boolean, Unit> getCheckedChangeListener() {
        return (Function1<Boolean, Unit>) this.checkedChangeListener;
    }

    public final void setCheckedChangeListener(@Nullable Function1<? super Boolean, Unit> function1) {
        this.checkedChangeListener = function1;
    }

    public final boolean getToggleOnClick() {
        return this.toggleOnClick;
    }

    public final void setToggleOnClick(boolean toggleOnClick) {
        this.toggleOnClick = toggleOnClick;
    }

    public boolean isChecked() {
        return this.checked;
    }

    @NotNull
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks the parent for one spare slot, which mergeDrawableStates fills with state_checked
        // when checked.
        int[] result = super.onCreateDrawableState(extraSpace + 1);
        if (this.isChecked()) {
            View.mergeDrawableStates(result, checkedStateSet);
        }

        Intrinsics.checkExpressionValueIsNotNull(result, "drawableState");
        return result;
    }


    protected void onRestoreInstanceState(@NotNull Parcelable state) {
        Intrinsics.checkParameterIsNotNull(state, "state");
        // Assumes the parcelable came from this view's onSaveInstanceState; any other type throws
        // ClassCastException here.
        CheckableImageView.SavedState savedState = (CheckableImageView.SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // If the restored value equals the current one, setChecked returns early and the listener
        // is not called; otherwise it fires like a user change.
        this.setChecked(savedState.isChecked());
        this.requestLayout();
    }


    @NotNull
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        Intrinsics.checkExpressionValueIsNotNull(superState, "superState");
        CheckableImageView.SavedState state = new CheckableImageView.SavedState(superState);
        state.setChecked(this.isChecked());
        return (Parcelable) state;
    }

    /**
     * Toggles before super.performClick, so OnClickListeners already see the new checked value.
     * Turning toggleOnClick off leaves clicks without any state change.
     */
    public boolean performClick() {
        if (this.toggleOnClick) {
            this.toggle();
        }
        return super.performClick();
    }

    /**
     * Both drawables are assigned in readAttributes during construction; the throws only trigger
     * if this ran before that.
     */
    private final void updateDrawable() {
        Drawable newDrawable;
        if (this.checked) {
            newDrawable = this.checkedDrawable;
            if (newDrawable == null) {
                Intrinsics.throwUninitializedPropertyAccessException("checkedDrawable");
            }
        } else {
            newDrawable = this.uncheckedDrawable;
            if (newDrawable == null) {
                Intrinsics.throwUninitializedPropertyAccessException("uncheckedDrawable");
            }
        }

        this.setImageDrawable(newDrawable);
    }

    public void setChecked(boolean checked) {
        // Setting the same value is a no-op: no redraw and no listener call.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        this.updateDrawable();
        // Makes the framework call onCreateDrawableState again, adding or dropping state_checked.
        this.refreshDrawableState();
        if (this.dispatchingChange) {
            return;
        }
        this.dispatchingChange = true;
        this.notifyCheckedChanged();
        this.dispatchingChange = false;
    }

    /**
     * Reads isChecked at call time rather than passing a value, so the listener gets the state
     * after any change it caused itself.
     */
    private final void notifyCheckedChanged() {
        Function1<? super Boolean, Unit> listener = this.checkedChangeListener;
        if (listener != null) {
            boolean current = isChecked();
            listener.invoke(current);
        }
    }

    public void toggle() {
        setChecked(!this.checked);
    }

    private final void readAttributes(AttributeSet attrs) {
        TypedArray attributes = this.getContext().obtainStyledAttributes(attrs, R.styleable.CheckableImageView);
        // Index 0 gives the initial checked state, defaulting to false. The field is written
        // directly, so no listener fires during construction.
        this.checked = attributes.getBoolean(0, false);
        Drawable drawableCheck = attributes.getDrawable(1);
        if (drawableCheck == null) {
            // Falls back to the image already set by the superclass constructor. If there is none,
            // the null check throws, so a view needs either these attributes or a base image.
            drawableCheck = this.getDrawable();
            Intrinsics.checkExpressionValueIsNotNull(drawableCheck, "drawable");
        }
        this.checkedDrawable = (Drawable) drawableCheck;
        Drawable drawableUncheck = attributes.getDrawable(2);
        if (drawableUncheck == null) {
            drawableUncheck = this.getDrawable();
            Intrinsics.checkExpressionValueIsNotNull(drawableUncheck, "drawable");
        }
        this.uncheckedDrawable = (Drawable) drawableUncheck;
        // Recycled once all three values are read; the TypedArray must not be used after this.
        attributes.recycle();
    }


    public CheckableImageView(@NotNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Clicks toggle by default; setClickable makes taps reach performClick even with no click
        // listener set.
        this.toggleOnClick = true;
        this.setClickable(true);
        this.readAttributes(attributeSet);
        // Shows the drawable matching the checked value read from attributes, since the direct
        // field write above skipped updateDrawable.
        this.updateDrawable();
    }

    /**
     * Default-argument bridge. Bit 2 of mask nulls the attribute set and bit 4 zeroes
     * defStyleAttr. For example, the one-argument constructor passes 6, so both defaults apply,
     * while the two-argument one passes 4 and keeps attrs.
     */
    public CheckableImageView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, Void marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public CheckableImageView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0, 4, (Void) null);
    }

    public CheckableImageView(@NotNull Context context) {
        this(context, (AttributeSet) null, 0, 6, (Void) null);
    }

    /**
     * Stores the checked flag after the superclass state. writeToParcel and the Parcel constructor
     * must read and write in the same order.
     */
    public static final class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<CheckableImageView.SavedState> CREATOR = new Creator<SavedState>() {
                                                                                                     @NotNull
                                                                                                     public SavedState createFromParcel(@NotNull Parcel parcel){
                                                                                                     return new CheckableImageView.SavedState(parcel);
                                                                                                     }


                                                                                                     @NotNull
                                                                                                     public SavedState[] newArray(int size) {
                                                                                                     return new CheckableImageView.SavedState[size];
                                                                                                     }
                                                                                                     };
        public static final CheckableImageView.SavedState.Companion Companion = new CheckableImageView.SavedState.Companion((Void) null);
        private boolean checked;

        public final void setChecked(boolean checked) {
            this.checked = checked;
        }

        public final boolean isChecked() {
            return this.checked;
        }

        public void writeToParcel(@NotNull Parcel out, int flags) {
            Intrinsics.checkParameterIsNotNull(out, "out");
            super.writeToParcel(out, flags);
            // One byte: 1 for checked, 0 otherwise; any non-zero byte reads back as checked.
            out.writeByte((byte) (this.checked ? 1 : 0));
        }

        public SavedState(@NotNull Parcelable superState) {
            super(superState);
            Intrinsics.checkParameterIsNotNull(superState, "superState");
        }

        public static final class Companion {

            private Companion() {
            }

            public Companion(Void marker) {
                this();

            }
        }

        public SavedState(Parcel source) {
            super(source);
            Intrinsics.checkParameterIsNotNull(source, "source");
            // Read after super(source) has consumed the superclass fields, matching the write
            // order.
            this.checked = source.readByte() != (byte) 0;
        }
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(Void marker) {
            this();
        }
    }

}
