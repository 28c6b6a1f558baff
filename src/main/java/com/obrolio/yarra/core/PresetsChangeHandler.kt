/*
 * Syncs UI edits of the preset list to the speaker: presets only in the new list are saved, and
 * presets missing from it are deleted, each in its own coroutine.
 */
package com.obrolio.yarra.core

import kotlinx.coroutines.experimental.launch

internal class PresetsChangeHandler(val presenter: SpeakerPresenter) : (UpdateSource, List<Preset>, List<Preset>) -> Unit {
    override fun invoke(source: UpdateSource, oldPresets: List<Preset>, newPresets: List<Preset>) {
        if (source.isUi()) {
            (newPresets - oldPresets).forEach {
                launch(presenter.coroutineContext) {
                    presenter.speaker.savePreset(it.index, it.name)
                }
            }
            (oldPresets - newPresets).forEach {
                launch(presenter.coroutineContext) {
                    presenter.speaker.deletePreset(it.index)
                }
            }
        }
    }
}
