/*
 * Keeps a settings list view in step with two observable properties, the preset list and the
 * current preset, and turns user actions into updates of those properties. Listeners registered by
 * subscribe show presets sorted by case-insensitive name and show the save input only while fewer
 * than six presets exist. Deletion asks for confirmation in a coroutine on the given UI context,
 * then removes the preset and clears the current one if it matches.
 */
package com.obrolio.yarra.presets

import com.obrolio.yarra.core.ObservableProperty
import com.obrolio.yarra.core.Preset
import com.obrolio.yarra.core.UpdateSource
import com.obrolio.yarra.core.confirmPresetDeletion
import kotlinx.coroutines.experimental.launch
import kotlin.coroutines.experimental.CoroutineContext

class PresetsPresenter(
        private val view: SettingsListView,
        private val presetsProperty: ObservableProperty<List<Preset>>,
        private val currentPresetProperty: ObservableProperty<Preset?>,
        private val uiDispatcher: CoroutineContext
) {
    /**
     * Fires on every list change; the view gets a sorted copy, while the save-input check uses
     * only the list size.
     */
    private val presetsListener = { _: UpdateSource, _: List<Preset>, newValue: List<Preset> ->
        view.setPresets(newValue.sortedWith(PresetNameComparator()))
        updateSaveInputFor(newValue)
    }
    private val currentPresetListener = { _: UpdateSource, _: Preset?, newValue: Preset? ->
        view.setCurrentPreset(newValue)
    }

    private fun updateSaveInputFor(presets: List<Preset>) {
        // For example, presets in slots 0..5 give size 6, so the input is hidden.
        if (presets.size < 6) view.showSaveInput() else view.hideSaveInput()
    }

    fun openPopup() {
        view.showPopup()
    }

    fun deletePreset(presetToDelete: Preset) {
        launch(uiDispatcher) {
            // Suspends for the confirmation; if it is refused, nothing changes.
            if (view.confirmPresetDeletion(presetToDelete.name)) {
                removePreset(presetToDelete)
                clearIfCurrent(presetToDelete)
            }
        }
    }

    private fun clearIfCurrent(preset: Preset) {
        if (currentPresetProperty.value == preset)
            currentPresetProperty.setValue(null, UpdateSource.UI)
    }

    private fun removePreset(preset: Preset) {
        // List minus removes only the first element equal to the preset.
        presetsProperty.setValue(presetsProperty.value - preset, UpdateSource.UI)
    }

    fun createPreset(name: String) {
        // Empty or whitespace-only names are ignored and the popup stays open.
        if (!name.isBlank()) {
            val newPreset = Preset(name, nextFreeSlot())
            presetsProperty.setValue(presetsProperty.value + newPreset, UpdateSource.UI)
            currentPresetProperty.setValue(newPreset, UpdateSource.SPEAKER)
            view.clearPresetName()
            view.hidePopup()
        }
    }

    // Lowest slot in 0..5 not used by any preset, 6 when all are taken
    private fun nextFreeSlot() = (0..5).minus(presetsProperty.value.map { it.index }).firstOrNull() ?: 6

    fun subscribe() {
        presetsProperty.observe(presetsListener)
        currentPresetProperty.observe(currentPresetListener)
    }

    fun selectPreset(preset: Preset) {
        currentPresetProperty.setValue(preset, UpdateSource.UI)
    }

    fun unsubscribe() {
        presetsProperty.removeObserver(presetsListener)
        currentPresetProperty.removeObserver(currentPresetListener)
        view.hidePopup()
    }

    class PresetNameComparator: Comparator<Preset> {
        override fun compare(lhs: Preset, rhs: Preset): Int {
            val first = lhs.name.toLowerCase()
            val second = rhs.name.toLowerCase()
            // Names equal apart from case compare as 0, and sortedWith is stable, so they keep
            // their list order.
            return first.compareTo(second)
        }
    }
}
