/*
 * Shared click listener that ignores clicks; installing it only makes a view clickable, so the
 * view consumes taps.
 */
package com.obrolio.yarra.views.seekbar;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override
    public final void onClick(View v) {

    }


}
