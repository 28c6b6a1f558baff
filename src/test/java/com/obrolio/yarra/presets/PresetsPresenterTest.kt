/*
 * Tests how PresetsPresenter creates presets, using a ListView fake that keeps the last list and
 * current preset it was given. Unconfined lets the presenter's coroutines run inside each call.
 */
package com.obrolio.yarra.presets

import com.obrolio.yarra.core.ObservableProperty
import com.obrolio.yarra.core.Preset
import com.obrolio.yarra.core.UpdateSource
import kotlinx.coroutines.experimental.Unconfined
import org.junit.Assert.assertEquals
import org.junit.Test
import kotlin.coroutines.experimental.Continuation

class PresetsPresenterTest {

    private class ListView : SettingsListView {
        var listed: List<Preset> = emptyList()
        var current: Preset? = null

        override fun confirmPresetDeletion(name: String, continuation: Continuation<in Boolean>): Any = true
        override fun setPresets(settings: List<Preset>) {
            listed = settings
        }

        override fun setCurrentPreset(item: Preset?) {
            current = item
        }

        override fun showSaveInput() {}
        override fun hideSaveInput() {}
        override fun clearPresetName() {}
        override fun showPopup() {}
        override fun hidePopup() {}
    }

    @Test
    fun newPresetsTakeTheLowestFreeSlotAndAreListedByName() {
        val view = ListView()
        val presets = ObservableProperty(listOf(Preset("beta", 1), Preset("Alpha", 3), Preset("gamma", 4)))
        val current = ObservableProperty<Preset?>(null)
        val presenter = PresetsPresenter(view, presets, current, Unconfined)
        presenter.subscribe()
        // Names are sorted ignoring case, so Alpha comes before beta.
        assertEquals(listOf("Alpha", "beta", "gamma"), view.listed.map { it.name })

        presenter.createPreset("Zulu")
        presenter.createPreset("delta")

        // Slots 1, 3 and 4 are taken, so Zulu gets 0 and delta gets 2; both are appended after the
        // original three.
        assertEquals(listOf(0, 2), presets.value.drop(3).map { it.index })
        assertEquals(listOf("Alpha", "beta", "delta", "gamma", "Zulu"), view.listed.map { it.name })
        // The newest preset becomes the current one.
        assertEquals(Preset("delta", 2), view.current)
        current.setValue(null, UpdateSource.SPEAKER)
        // A blank name creates nothing, even with no current preset.
        presenter.createPreset("  ")
        assertEquals(5, presets.value.size)
    }
}
