/*
 * Displays the listener count chosen by the presenter.
 */
package com.obrolio.yarra.listeners;

public interface ListenerCountView {
  void showListenerCount(int count);
}
