package com.obrolio.yarra.panelactions;

public interface PanelListener {
  void onShow();
  void onHide();
  void onReset();
}
