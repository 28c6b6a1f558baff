/*
 * Keeps a speaker device and an audio settings view model in sync in both directions. start stores
 * the SpeakerApi, then in a coroutine under parentJob reads the speaker's state into the model and
 * only afterwards registers observers, so loading never triggers them. Each value observer
 * forwards a change to the speaker only when its UpdateSource reports isUi, and every value the
 * presenter writes itself is tagged SPEAKER so it is not sent back. The show and hide callbacks
 * bracket the longer operations, and stop removes the same handler instances that bindAll added.
 */
package com.obrolio.yarra.core

import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.launch
import kotlin.coroutines.experimental.CoroutineContext

class SpeakerPresenter(
        internal val model: AudioSettingsViewModel,
        internal val coroutineContext: CoroutineContext,
        private val showLoadingSettings: () -> Unit,
        internal val showLoadingPreset: () -> Unit,
        internal val showResettingEqualizer: () -> Unit,
        internal val hideLoading: () -> Unit,
        internal val parentJob: Job
) {

    /**
     * Assigned by start; running a handler or loadSpeakerState before that throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var speaker: SpeakerApi

    /**
     * Value observers receive the source, the old value and the new value; the old value is
     * ignored and only UI-originated changes are forwarded, each in its own launched coroutine
     * whose result nobody waits for.
     */
    private val onVolumeChanged = { source: UpdateSource, _: Int, newVolume: Int ->
        if (source.isUi()) launch(coroutineContext) {
            speaker.setVolume(newVolume)
        }
    }

    private val onMutedChanged = { source: UpdateSource, _: Boolean, newMuted: Boolean ->
        if (source.isUi()) launch(coroutineContext) {
            speaker.setMuted(newMuted)
        }
    }

    private val onAutoPowerChanged = { source: UpdateSource, _: Boolean, newAutoPower: Boolean ->
        if (source.isUi()) launch(coroutineContext) {
            speaker.setAutoPower(newAutoPower)
        }
    }

    private val onCecStandbyChanged = { source: UpdateSource, _: Boolean, newCecStandby: Boolean ->
        if (source.isUi()) launch(coroutineContext) {
            speaker.setCecStandby(newCecStandby)
        }
    }

    private val onLockButtonsChanged = { source: UpdateSource, _: Boolean, newLockButtons: Boolean ->
        if (source.isUi()) launch(coroutineContext) {
            speaker.setButtonsLocked(newLockButtons)
        }
    }

    private val onSubwooferVolumeChanged = { source: UpdateSource, _: Int, newSubwooferVolume: Int ->
        if (source.isUi()) launch(coroutineContext) {
            speaker.setSubwooferVolume(newSubwooferVolume)
        }
    }

    private val onSoundSystemChanged = { source: UpdateSource, _: SoundSystem, newSoundSystem: SoundSystem ->
        if (source.isUi()) launch(coroutineContext) {
            speaker.setSoundSystem(newSoundSystem)
        }
    }

    private val onInputSourceChanged = { source: UpdateSource, _: InputSource, newInputSource: InputSource ->
        if (source.isUi()) launch(coroutineContext) {
            speaker.setInputSource(newInputSource)
        }
    }

    private val onDistanceChanged = { source: UpdateSource, _: Proximity, newDistanceFromSpeaker: Proximity ->
        if (source.isUi()) launch(coroutineContext) {
            speaker.setProximity(newDistanceFromSpeaker)
        }
    }

    private val onListenerCountChanged = { source: UpdateSource, _: Int, newListenerCount: Int ->
        if (source.isUi()) launch(coroutineContext) {
            speaker.setListenerCount(newListenerCount)
        }
    }

    /**
     * Kept as a field, like every handler here, so unbind can pass the very instance that bind
     * registered; the handler is given this presenter.
     */
    private val onListenerPositionsChanged = ListenerPositionsChangeHandler(this)

    private val onPresetsChanged = PresetsChangeHandler(this)

    /**
     * A null selection from the UI is ignored. Unlike the plain setters, this coroutine is
     * launched with parentJob as its parent, so cancelling parentJob cancels a preset load that is
     * still in progress.
     */
    private val onSelectedPresetChanged = { source: UpdateSource, _: Preset?, newPreset: Preset? ->
        if (source.isUi() && newPreset != null) launch(coroutineContext, parent = parentJob) {

            showLoadingPreset()

            // The speaker is asked by the preset's index; a null result means it holds no settings
            // for that slot.
            val settings = speaker.loadPresetSettings(newPreset.index)
            if (settings != null) {
                applySpeakerState(settings)
            }

            // The speaker has no settings for this preset
            if (settings == null) {
                // Both writes are tagged SPEAKER, so the selected-preset and presets observers see
                // them but send nothing back to the speaker.
                model.selectedPreset.setValue(null, UpdateSource.SPEAKER)
                // Builds a new collection without newPreset instead of changing the current one in
                // place.
                model.presets.setValue(model.presets.value - newPreset, UpdateSource.SPEAKER)
            }

            // Reached only if loadPresetSettings returns normally; if it throws, this line does
            // not run.
            hideLoading()
        }
    }

    /**
     * Builds one handler per band, capturing the band's position; the list index matches
     * EqualizerBand.values(), which bind and unbind rely on to pair each handler with its band.
     * For example, a UI change of the band at position 2 to level 5 calls setEqualizerGain(2, 5).
     */
    private val onEqualizerBandChanged = EqualizerBand.values().indices.map {
        eqBand: Int ->
        { source: UpdateSource, _: Int, newLevel: Int ->
            if (source.isUi()) launch(coroutineContext) {
                speaker.setEqualizerGain(eqBand, newLevel)
            }
        }
    }

    private val onEqualizerModeChanged = { source: UpdateSource, _: AudioMode, newEqualizerMode: AudioMode ->
        if (source.isUi()) launch(coroutineContext) {
            speaker.setAudioMode(newEqualizerMode)
        }
    }

    private val onHeadModelChanged = { source: UpdateSource, _: Int, newHeadModel: Int ->
        if (source.isUi()) launch(coroutineContext) {
            speaker.setHeadModel(newHeadModel)
        }
    }

    private val onLedColorChanged = { source: UpdateSource, _: NoiseColor, newLedColor: NoiseColor ->
        if (source.isUi()) launch(coroutineContext) {
            speaker.setLedColor(newLedColor)
        }
    }

    /**
     * Event observers take no arguments and carry no source, so each reset event reaches the
     * speaker; the model is not reloaded afterwards.
     */
    private val onResetSettings: () -> Unit = {
        launch(coroutineContext) {
            speaker.resetSettings()
        }
    }

    /**
     * Reloads the whole speaker state into the model; parentJob is the parent, so the reload stops
     * when parentJob is cancelled.
     */
    private val onSync: () -> Unit = {

        launch(coroutineContext, parent = parentJob) {
            loadSpeakerState()
        }
    }

    private val onResetEqualizer: () -> Unit = {

        launch(coroutineContext) {
            showResettingEqualizer()

            speaker.resetEqualizer()

            // Sets each gain to 0 with source SPEAKER so the UI shows a flat equalizer without one
            // speaker call per band.
            for (value in model.equalizerGains.values) {
                value.setValue(0, UpdateSource.SPEAKER)
            }

            hideLoading()
        }
    }

    /**
     * Loading must finish before bindAll; binding first would let the load's writes run the
     * observers.
     */
    fun start(speaker: SpeakerApi) {
        this.speaker = speaker

        launch(coroutineContext, parent = parentJob) {
            loadSpeakerState()
            bindAll()
        }
    }

    /**
     * Only removes observers; coroutines already launched keep running.
     */
    fun stop() {
        unbindAll()
    }

    /**
     * The four speaker queries run one after another, each suspending until it returns.
     */
    internal suspend fun loadSpeakerState() {

        showLoadingSettings()

        val settings = speaker.fetchSettings()
        val autoPower = speaker.isAutoPowerOn()
        val cecStandby = speaker.isCecStandbyOn()
        val lockButtons = speaker.isButtonsLocked()

        model.volume.setValue(settings.volume, UpdateSource.SPEAKER)
        model.muted.setValue(settings.isMuted, UpdateSource.SPEAKER)
        model.subwooferVolume.setValue(settings.subwooferVolume, UpdateSource.SPEAKER)
        model.soundSystem.setValue(settings.soundSystem, UpdateSource.SPEAKER)
        model.inputSource.setValue(settings.inputSource, UpdateSource.SPEAKER)
        model.equalizerMode.setValue(settings.equalizerMode, UpdateSource.SPEAKER)
        model.autoPower.setValue(autoPower, UpdateSource.SPEAKER)
        model.cecStandby.setValue(cecStandby, UpdateSource.SPEAKER)
        model.lockButtons.setValue(lockButtons, UpdateSource.SPEAKER)

        // The preset list is written before the per-preset values that applySpeakerState sets.
        model.presets.setValue(settings.presets, UpdateSource.SPEAKER)
        applySpeakerState(settings.presetSettings)

        hideLoading()
    }

    /**
     * Writes one preset's values into the model, all tagged SPEAKER; used by the initial load and
     * by preset selection.
     */
    internal fun applySpeakerState(state: PresetSettings) {
        // Destructuring is by position, so the order of PresetSettings' components decides which
        // model property gets each value.
        val (listenerCount, distance, geq, beamingAngles, headModel) = state

        model.distance.setValue(distance, UpdateSource.SPEAKER)
        model.listenerCount.setValue(listenerCount, UpdateSource.SPEAKER)

        // geq is read by the band's position in EqualizerBand.values(), so it needs an entry for
        // every band; the !! throws if equalizerGains lacks a band.
        EqualizerBand.values().forEachIndexed { index, eqBand ->
            model.equalizerGains[eqBand]!!.setValue(geq[index], UpdateSource.SPEAKER)
        }

        // beamingAngles is converted to an array before it is stored in listenerPositions.
        model.listenerPositions.setValue(beamingAngles.toTypedArray(), UpdateSource.SPEAKER)
        model.headModel.setValue(headModel, UpdateSource.SPEAKER)
    }

    /**
     * Registers every handler on its model property or event source; called once the initial load
     * has finished.
     */
    internal fun bindAll() {
        bindVolume()
        bindMuted()
        bindSubwooferVolume()
        bindSoundSystem()
        bindEqualizerBands()
        bindInputSource()
        bindDistance()
        bindListenerCount()
        bindListenerPositions()
        bindPresets()
        bindSelectedPreset()
        bindEqualizerMode()
        bindHeadModel()
        bindResetSettings()
        bindSync()
        bindResetEqualizer()
        bindLedColor()
        bindAutoPower()
        bindCecStandby()
        bindLockButtons()
    }

    /**
     * Undoes bindAll item by item; removal works because each call passes the same stored handler
     * instance that was added.
     */
    private fun unbindAll() {
        unbindVolume()
        unbindMuted()
        unbindSubwooferVolume()
        unbindSoundSystem()
        unbindEqualizerBands()
        unbindInputSource()
        unbindDistance()
        unbindListenerCount()
        unbindListenerPositions()
        unbindPresets()
        unbindSelectedPreset()
        unbindEqualizerMode()
        unbindHeadModel()
        unbindResetSettings()
        unbindSync()
        unbindResetEqualizer()
        unbindLedColor()
        unbindAutoPower()
        unbindCecStandby()
        unbindLockButtons()
    }

    private fun bindVolume() {
        model.volume.addObserver(onVolumeChanged)
    }

    private fun bindMuted() {
        model.muted.addObserver(onMutedChanged)
    }

    private fun bindSubwooferVolume() {
        model.subwooferVolume.addObserver(onSubwooferVolumeChanged)
    }

    private fun bindSoundSystem() {
        model.soundSystem.addObserver(onSoundSystemChanged)
    }

    /**
     * Pairs each band with the handler at its position; the !! throws if a band has no entry in
     * equalizerGains.
     */
    private fun bindEqualizerBands() {
        EqualizerBand.values().forEachIndexed { index, eqBand ->
            model.equalizerGains[eqBand]!!.addObserver(onEqualizerBandChanged[index])
        }
    }

    private fun bindInputSource() {
        model.inputSource.addObserver(onInputSourceChanged)
    }

    private fun bindDistance() {
        model.distance.addObserver(onDistanceChanged)
    }

    private fun bindListenerCount() {
        model.listenerCount.addObserver(onListenerCountChanged)
    }

    private fun bindListenerPositions() {
        model.listenerPositions.addObserver(onListenerPositionsChanged)
    }

    private fun bindPresets() {
        model.presets.addObserver(onPresetsChanged)
    }

    private fun bindSelectedPreset() {
        model.selectedPreset.addObserver(onSelectedPresetChanged)
    }

    private fun bindEqualizerMode() {
        model.equalizerMode.addObserver(onEqualizerModeChanged)
    }

    private fun bindHeadModel() {
        model.headModel.addObserver(onHeadModelChanged)
    }

    private fun bindLedColor() {
        model.ledColor.addObserver(onLedColorChanged)
    }

    private fun bindAutoPower() {
        model.autoPower.addObserver(onAutoPowerChanged)
    }

    private fun bindCecStandby() {
        model.cecStandby.addObserver(onCecStandbyChanged)
    }

    private fun bindLockButtons() {
        model.lockButtons.addObserver(onLockButtonsChanged)
    }

    /**
     * Event sources take the no-argument handlers, unlike the value properties above.
     */
    private fun bindResetSettings() {
        model.resetSettingsEvents.addObserver(onResetSettings)
    }

    private fun bindSync() {
        model.syncEvents.addObserver(onSync)
    }

    private fun bindResetEqualizer() {
        model.resetEqualizerEvents.addObserver(onResetEqualizer)
    }

    private fun unbindVolume() {
        model.volume.removeObserver(onVolumeChanged)
    }

    private fun unbindMuted() {
        model.muted.removeObserver(onMutedChanged)
    }

    private fun unbindSubwooferVolume() {
        model.subwooferVolume.removeObserver(onSubwooferVolumeChanged)
    }

    private fun unbindSoundSystem() {
        model.soundSystem.removeObserver(onSoundSystemChanged)
    }

    /**
     * Removes the handlers by the same position pairing that bindEqualizerBands used.
     */
    private fun unbindEqualizerBands() {
        EqualizerBand.values().forEachIndexed { index, eqBand ->
            model.equalizerGains[eqBand]!!.removeObserver(onEqualizerBandChanged[index])
        }
    }

    private fun unbindInputSource() {
        model.inputSource.removeObserver(onInputSourceChanged)
    }

    private fun unbindDistance() {
        model.distance.removeObserver(onDistanceChanged)
    }

    private fun unbindListenerCount() {
        model.listenerCount.removeObserver(onListenerCountChanged)
    }

    private fun unbindListenerPositions() {
        model.listenerPositions.removeObserver(onListenerPositionsChanged)
    }

    private fun unbindPresets() {
        model.presets.removeObserver(onPresetsChanged)
    }

    private fun unbindSelectedPreset() {
        model.selectedPreset.removeObserver(onSelectedPresetChanged)
    }

    private fun unbindEqualizerMode() {
        model.equalizerMode.removeObserver(onEqualizerModeChanged)
    }

    private fun unbindHeadModel() {
        model.headModel.removeObserver(onHeadModelChanged)
    }

    private fun unbindLedColor() {
        model.ledColor.removeObserver(onLedColorChanged)
    }


    private fun unbindAutoPower() {
        model.autoPower.removeObserver(onAutoPowerChanged)
    }

    private fun unbindCecStandby() {
        model.cecStandby.removeObserver(onCecStandbyChanged)
    }

    private fun unbindLockButtons() {
        model.lockButtons.removeObserver(onLockButtonsChanged)
    }

    /**
     * Together with the other event unbinds, stops reset, sync and equalizer-reset requests from
     * reaching the speaker after stop.
     */
    private fun unbindResetSettings() {
        model.resetSettingsEvents.removeObserver(onResetSettings)
    }

    private fun unbindSync() {
        model.syncEvents.removeObserver(onSync)
    }

    private fun unbindResetEqualizer() {
        model.resetEqualizerEvents.removeObserver(onResetEqualizer)
    }
}
