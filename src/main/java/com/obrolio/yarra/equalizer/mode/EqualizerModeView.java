/*
 * Displays the equalizer mode chosen by the presenter.
 */
package com.obrolio.yarra.equalizer.mode;

import com.obrolio.yarra.core.AudioMode;

public interface EqualizerModeView {
  void showMode(AudioMode equalizerMode);
}
