/*
 * Lays out its first child turned a quarter turn counterclockwise, so a normally horizontal child
 * stands upright. Measuring gives the child swapped width and height specs and swaps its measured
 * size back. Layout then places the child so that, after rotation, it fills this view.
 */
package com.obrolio.yarra.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SeekBarRotator extends ViewGroup {

    public SeekBarRotator(Context context) {
        super(context);
    }

    public SeekBarRotator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBarRotator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeekBarRotator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final View child = getChildAt(0);
        if (child.getVisibility() != GONE) {
            // The pivot is the child's top-left corner, which is laid out at y = myHeight.
            // Rotating by -90 sends its width upward and its height to the right. For example, a
            // 100x400 parent lays the child out 400 wide and 100 tall, and the rotated box covers
            // x 0..100 and y 0..400.
            child.setPivotX(0);
            child.setPivotY(0);
            child.setRotation(-90);
            final int myHeight = b - t;
            child.layout(0, myHeight, myHeight, myHeight + r - l);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final View child = getChildAt(0);
        int width = 0;
        int height = 0;
        if (child.getVisibility() != GONE) {
            // The specs are passed swapped so the child is measured in its unrotated orientation.
            // Its height becomes this view's width, and the AndState variants keep any too-small
            // bits.
            measureChild(child, heightMeasureSpec, widthMeasureSpec);
            width = child.getMeasuredHeightAndState();
            height = child.getMeasuredWidthAndState();
        } else {
            // Resolving a desired size of 0 gives the spec size under EXACTLY and 0 under AT_MOST
            // or UNSPECIFIED.
            width = resolveSizeAndState(0, widthMeasureSpec, 0);
            height = resolveSizeAndState(0, heightMeasureSpec, 0);
        }
        setMeasuredDimension(width, height);
    }

}
