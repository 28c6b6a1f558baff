/*
 * Click handler for a single mode button: it keeps that button's AudioMode and passes it to the
 * delegate's presenter, which is created on first use.
 */
package com.obrolio.yarra.features.equalizer.mode;

import android.view.View;

import com.obrolio.yarra.core.AudioMode;

final class ModeClickListener implements View.OnClickListener {
    final AudioMode mode;
    final EqualizerModeViewDelegate delegate;

    ModeClickListener(AudioMode mode, EqualizerModeViewDelegate delegate) {
        this.mode = mode;
        this.delegate = delegate;
    }

    @Override
    public final void onClick(View it) {
        EqualizerModeViewDelegate.presenterOf(this.delegate).setMode(mode);
    }
}
