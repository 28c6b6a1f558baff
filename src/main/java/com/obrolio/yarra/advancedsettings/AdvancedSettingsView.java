package com.obrolio.yarra.advancedsettings;

public interface AdvancedSettingsView {

  void showLoading();
  void hideLoading();
  void showDisconnected();

  void showMuted();
  void showUnmuted();
  void showSubwooferVolume(int value);
  void showAutoPower(boolean value);
  void showCecStandby(boolean value);
  void showLockButtons(boolean value);
}
