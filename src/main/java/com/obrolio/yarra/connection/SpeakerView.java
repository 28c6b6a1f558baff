package com.obrolio.yarra.connection;

import kotlin.Unit;
import kotlin.coroutines.experimental.Continuation;

public interface SpeakerView {

  void showConnecting();

  Object awaitConnection(Continuation<? super Unit> $continuation);

  void showConnected();

  void showError();

  void showDisconnected();

  void showIdle();
}
