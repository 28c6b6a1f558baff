/*
 * Screen operations for speaker connection states; askToEnableBluetooth takes a coroutine
 * Continuation and returns an Object result.
 */
package com.obrolio.yarra.connection;

import kotlin.Unit;
import kotlin.coroutines.experimental.Continuation;

public interface SpeakerView {

  void showConnected();

  Object askToEnableBluetooth(Continuation<? super Unit> continuation);

  void hideLoading();

  void showConnectionLost();

  void showReconnectPrompt();

  void showIdle();
}
