/*
 * The vertical variant of the base volume bar: it only names its own layout and keeps its own
 * id-to-view map, with no tooltip or extra touch handling. The volume steps, the seek bar setup
 * and the callback all come from the base class.
 */
package com.obrolio.yarra.views.seekbar;


import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.obrolio.yarra.qa.R;

import java.util.HashMap;

public final class VerticalVolumeSeekBar extends BaseVolumeSeekBar {
    private HashMap viewCache;

    public VerticalVolumeSeekBar(Context context) {
        // Mask 6 passes null attrs and a style of 0 on to the base constructor.
        this(context, null, 0, 6, null);
    }

    public VerticalVolumeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public VerticalVolumeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VerticalVolumeSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int mask, Void marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        // Read by the base constructor during inflation, so it returns a constant instead of
        // reading any field.
        return R.layout.view_volume_seekbar_vertical;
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

}
