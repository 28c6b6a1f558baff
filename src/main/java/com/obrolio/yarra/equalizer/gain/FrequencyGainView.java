/*
 * Receives gain values that the presenter wants displayed.
 */
package com.obrolio.yarra.equalizer.gain;

public interface FrequencyGainView {
  void showGain(int gain);
}
