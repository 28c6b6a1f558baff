/*
 * Two-state mute display that MutePresenter switches between.
 */
package com.obrolio.yarra.mute;

public interface MuteView {
  void showUnmuted();
  void showMuted();
}
