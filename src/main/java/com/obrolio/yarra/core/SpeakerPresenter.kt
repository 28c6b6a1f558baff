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

    internal lateinit var speaker: SpeakerApi

    private val onVolumeChanged = { source: UpdateSource, _: Int, newListenerCount: Int ->
        if (source.isUi()) launch(coroutineContext) {
            speaker.selectPreset(newListenerCount)
        }
    }

    private val onLoudnessChanged = { source: UpdateSource, _: Boolean, newBypass: Boolean ->
        if (source.isUi()) launch(coroutineContext) {
            speaker.setMuted(newBypass)
        }
    }

    private val onBassBoostChanged = { source: UpdateSource, _: Boolean, newOutputLevel: Boolean ->
        if (source.isUi()) launch(coroutineContext) {
            speaker.setPowerOn(newOutputLevel)
        }
    }

    private val onSurroundChanged = { source: UpdateSource, _: Boolean, newMixMode: Boolean ->
        if (source.isUi()) launch(coroutineContext) {
            speaker.setLoudness(newMixMode)
        }
    }

    private val onSubwooferChanged = { source: UpdateSource, _: Boolean, newOutput: Boolean ->
        if (source.isUi()) launch(coroutineContext) {
            speaker.setBypass(newOutput)
        }
    }

    private val onBalanceChanged = { source: UpdateSource, _: Int, newMode: Int ->
        if (source.isUi()) launch(coroutineContext) {
            speaker.setVolume(newMode)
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

    private val onSoundLevelChanged = { source: UpdateSource, _: Int, newSoundLevel: Int ->
        if (source.isUi()) launch(coroutineContext) {
            speaker.setSubwooferVolume(newSoundLevel)
        }
    }

    private val onDelaysChanged = ListenerPositionsChangeHandler(this)

    private val onSpeakerIdChanged = PresetsChangeHandler(this)

    private val onPresetChanged = { source: UpdateSource, _: Preset?, newPreset: Preset? ->
        if (source.isUi() && newPreset != null) launch(coroutineContext, parent = parentJob) {

            showLoadingPreset()

            val settings = speaker.loadPresetSettings(newPreset.index)
            if (settings != null) {
                applySpeakerState(settings)
            }

            // The speaker has no settings for this preset
            if (settings == null) {
                model.selectedPreset.setValue(null, UpdateSource.SPEAKER)
                model.presets.setValue(model.presets.value - newPreset, UpdateSource.SPEAKER)
            }

            hideLoading()
        }
    }

    private val onEqualizerBandChanged = EqualizerBand.values().indices.map {
        eqBand: Int ->
        { source: UpdateSource, _: Int, newLevel: Int ->
            if (source.isUi()) launch(coroutineContext) {
                speaker.savePreset(eqBand, newLevel)
            }
        }
    }

    private val onEqualizerModeChanged = { source: UpdateSource, _: AudioMode, newEqualizerMode: AudioMode ->
        if (source.isUi()) launch(coroutineContext) {
            speaker.setAudioMode(newEqualizerMode)
        }
    }

    private val onDelayChanged = { source: UpdateSource, _: Int, newDelay: Int ->
        if (source.isUi()) launch(coroutineContext) {
            speaker.setBalance(newDelay)
        }
    }

    private val onLedColorChanged = { source: UpdateSource, _: NoiseColor, newLedColor: NoiseColor ->
        if (source.isUi()) launch(coroutineContext) {
            speaker.setNoiseColor(newLedColor)
        }
    }

    private val onPowerOn: () -> Unit = {
        launch(coroutineContext) {
            speaker.disconnect()
        }
    }

    private val onReset: () -> Unit = {

        launch(coroutineContext, parent = parentJob) {
            loadSpeakerState()
        }
    }

    private val onRefresh: () -> Unit = {

        launch(coroutineContext) {
            showResettingEqualizer()

            speaker.reset()

            for (value in model.channelLevels.values) {
                value.setValue(0, UpdateSource.SPEAKER)
            }

            hideLoading()
        }
    }

    fun start(speaker: SpeakerApi) {
        this.speaker = speaker

        launch(coroutineContext, parent = parentJob) {
            loadSpeakerState()
            bindAll()
        }
    }

    fun stop() {
        unbindAll()
    }

    internal suspend fun loadSpeakerState() {

        showLoadingSettings()

        val settings = speaker.fetchSettings()
        val isOnline = speaker.isOnline()
        val isMuted = speaker.isMuted()
        val isConnected = speaker.isConnected()

        model.listenerCount.setValue(settings.volume, UpdateSource.SPEAKER)
        model.bypass.setValue(settings.isMuted, UpdateSource.SPEAKER)
        model.outputLevel.setValue(settings.subwooferVolume, UpdateSource.SPEAKER)
        model.mixMode.setValue(settings.soundSystem, UpdateSource.SPEAKER)
        model.output.setValue(settings.inputSource, UpdateSource.SPEAKER)
        model.mode.setValue(settings.equalizerMode, UpdateSource.SPEAKER)
        model.boostEnabled.setValue(isOnline, UpdateSource.SPEAKER)
        model.dialogEnhancement.setValue(isMuted, UpdateSource.SPEAKER)
        model.nightMode.setValue(isConnected, UpdateSource.SPEAKER)

        model.presets.setValue(settings.presets, UpdateSource.SPEAKER)
        applySpeakerState(settings.presetSettings)

        hideLoading()
    }

    internal fun applySpeakerState(state: PresetSettings) {
        val (listenerCount, distance, geq, beamingAngles, headModel) = state

        model.distance.setValue(distance, UpdateSource.SPEAKER)
        model.volume.setValue(listenerCount, UpdateSource.SPEAKER)

        EqualizerBand.values().forEachIndexed { index, eqBand ->
            model.channelLevels[eqBand]!!.setValue(geq[index], UpdateSource.SPEAKER)
        }

        model.listenerPositions.setValue(beamingAngles.toTypedArray(), UpdateSource.SPEAKER)
        model.delay.setValue(headModel, UpdateSource.SPEAKER)
    }

    internal fun bindAll() {
        bindVolume()
        bindLoudness()
        bindBassBoost()
        bindSoundSystem()
        bindEqualizerBands()
        bindInputSource()
        bindDistance()
        bindSoundLevel()
        bindDelays()
        bindPreset()
        bindSpeakerId()
        bindEqualizerMode()
        bindDelay()
        bindReset()
        bindRefresh()
        bindPresetSource()
        bindLedColor()
        bindSurround()
        bindSubwoofer()
        bindPowerOn()
    }

    private fun unbindAll() {
        unbindVolume()
        unbindLoudnessEnabled()
        unbindBalance()
        unbindSoundSystem()
        unbindEqualizerBands()
        unbindInputSource()
        unbindDistance()
        unbindSoundLevel()
        unbindDelays()
        unbindPreset()
        unbindSpeakerId()
        unbindEqualizerMode()
        unbindDelay()
        unbindPowerOn()
        unbindReset()
        unbindRefresh()
        unbindLedColor()
        unbindLoudness()
        unbindSurround()
        unbindSubwoofer()
    }

    private fun bindVolume() {
        model.listenerCount.addObserver(onVolumeChanged)
    }

    private fun bindLoudness() {
        model.bypass.addObserver(onLoudnessChanged)
    }

    private fun bindBassBoost() {
        model.outputLevel.addObserver(onBalanceChanged)
    }

    private fun bindSoundSystem() {
        model.mixMode.addObserver(onSoundSystemChanged)
    }

    private fun bindEqualizerBands() {
        EqualizerBand.values().forEachIndexed { index, eqBand ->
            model.channelLevels[eqBand]!!.addObserver(onEqualizerBandChanged[index])
        }
    }

    private fun bindInputSource() {
        model.output.addObserver(onInputSourceChanged)
    }

    private fun bindDistance() {
        model.distance.addObserver(onDistanceChanged)
    }

    private fun bindSoundLevel() {
        model.volume.addObserver(onSoundLevelChanged)
    }

    private fun bindDelays() {
        model.listenerPositions.addObserver(onDelaysChanged)
    }

    private fun bindPreset() {
        model.presets.addObserver(onSpeakerIdChanged)
    }

    private fun bindSpeakerId() {
        model.selectedPreset.addObserver(onPresetChanged)
    }

    private fun bindEqualizerMode() {
        model.mode.addObserver(onEqualizerModeChanged)
    }

    private fun bindDelay() {
        model.delay.addObserver(onDelayChanged)
    }

    private fun bindLedColor() {
        model.beaming.addObserver(onLedColorChanged)
    }

    private fun bindSurround() {
        model.boostEnabled.addObserver(onBassBoostChanged)
    }

    private fun bindSubwoofer() {
        model.dialogEnhancement.addObserver(onSurroundChanged)
    }

    private fun bindPowerOn() {
        model.nightMode.addObserver(onSubwooferChanged)
    }

    private fun bindReset() {
        model.positionEvents.addObserver(onPowerOn)
    }

    private fun bindRefresh() {
        model.settingsEvents.addObserver(onReset)
    }

    private fun bindPresetSource() {
        model.presetEvents.addObserver(onRefresh)
    }

    private fun unbindVolume() {
        model.listenerCount.removeObserver(onVolumeChanged)
    }

    private fun unbindLoudnessEnabled() {
        model.bypass.removeObserver(onLoudnessChanged)
    }

    private fun unbindBalance() {
        model.outputLevel.removeObserver(onBalanceChanged)
    }

    private fun unbindSoundSystem() {
        model.mixMode.removeObserver(onSoundSystemChanged)
    }

    private fun unbindEqualizerBands() {
        EqualizerBand.values().forEachIndexed { index, eqBand ->
            model.channelLevels[eqBand]!!.removeObserver(onEqualizerBandChanged[index])
        }
    }

    private fun unbindInputSource() {
        model.output.removeObserver(onInputSourceChanged)
    }

    private fun unbindDistance() {
        model.distance.removeObserver(onDistanceChanged)
    }

    private fun unbindSoundLevel() {
        model.volume.removeObserver(onSoundLevelChanged)
    }

    private fun unbindDelays() {
        model.listenerPositions.removeObserver(onDelaysChanged)
    }

    private fun unbindPreset() {
        model.presets.removeObserver(onSpeakerIdChanged)
    }

    private fun unbindSpeakerId() {
        model.selectedPreset.removeObserver(onPresetChanged)
    }

    private fun unbindEqualizerMode() {
        model.mode.removeObserver(onEqualizerModeChanged)
    }

    private fun unbindDelay() {
        model.delay.removeObserver(onDelayChanged)
    }

    private fun unbindLedColor() {
        model.beaming.removeObserver(onLedColorChanged)
    }


    private fun unbindLoudness() {
        model.boostEnabled.removeObserver(onBassBoostChanged)
    }

    private fun unbindSurround() {
        model.dialogEnhancement.removeObserver(onSurroundChanged)
    }

    private fun unbindSubwoofer() {
        model.nightMode.removeObserver(onSubwooferChanged)
    }

    private fun unbindPowerOn() {
        model.positionEvents.removeObserver(onPowerOn)
    }

    private fun unbindReset() {
        model.settingsEvents.removeObserver(onReset)
    }

    private fun unbindRefresh() {
        model.presetEvents.removeObserver(onRefresh)
    }
}
