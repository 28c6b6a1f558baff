/*
 * View for a list of presets. It handles the list, the current preset, the save-name input, the
 * popup, and an asynchronous confirmation before a preset is deleted.
 */
package com.obrolio.yarra.presets;

import kotlin.coroutines.experimental.Continuation;

import com.obrolio.yarra.core.Preset;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SettingsListView {

  /**
   * Written in Kotlin coroutine form: it returns the Boolean answer directly or a suspension
   * marker, and later resumes through the continuation.
   */
  @Nullable
  Object confirmPresetDeletion(@NotNull String name, @NotNull Continuation<? super Boolean> continuation);

  void setPresets(@NotNull List<Preset> presets);

  /**
   * A null value means no preset is current.
   */
  void setCurrentPreset(@Nullable Preset preset);

  void showSaveInput();


  void hideSaveInput();
  void clearPresetName();
  void showPopup();
  void hidePopup();
}
