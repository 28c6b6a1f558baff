/*
 * Methods the advanced-settings presenter calls: popup visibility, the reset confirmation, and the
 * current value of each setting.
 */
package com.obrolio.yarra.advancedsettings;

public interface AdvancedSettingsView {

  void showPopup();
  void hidePopup();
  void showResetSettingsDialog();

  void showMuted();
  void showUnmuted();
  void showSubwooferVolume(int value);
  void showAutoPower(boolean value);
  void showCecStandby(boolean value);
  void showLockButtons(boolean value);
}
