/*
 * Shows the current proximity to the speaker.
 */
package com.obrolio.yarra.speakerdistance;

import com.obrolio.yarra.core.Proximity;

import org.jetbrains.annotations.NotNull;

public interface SpeakerDistanceView {
  void setDistanceFromSpeaker(@NotNull Proximity proximity);
}
