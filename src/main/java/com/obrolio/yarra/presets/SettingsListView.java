package com.obrolio.yarra.presets;

import kotlin.coroutines.experimental.Continuation;

import com.obrolio.yarra.core.Preset;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SettingsListView {

  @Nullable
  Object isPresetNameTaken(@NotNull String name, @NotNull Continuation<? super Boolean> continuation);

  void setItems(@NotNull List<Preset> settings);

  void addItem(@Nullable Preset item);

  void clearItems();


  void showLoading();
  void hideLoading();
  void showEmptyState();
  void showError();
}
