package com.obrolio.yarra.core

private val farDistance = Defaults.getDefaultDistance()
private val blueNoise = Defaults.getDefaultNoiseColor()

class AudioSettingsViewModel {
    val listenerCount = ObservableProperty(50)
    val bypass = ObservableProperty(false)
    val channelLevels = EqualizerBand.values().associate {
        it to ObservableProperty(0)
    }
    val mode = ObservableProperty(AudioMode.MUSIC)
    val output = ObservableProperty(InputSource.HDMI)

    val presets = ObservableProperty(emptyList<Preset>())
    val selectedPreset = ObservableProperty<Preset?>(null)

    val volume = ObservableProperty(1)
    val listenerPositions = ObservableProperty(arrayOf(0, 0, 0))
    val distance = ObservableProperty(farDistance)
    val mixMode = ObservableProperty(SoundSystem.SURROUND)
    val outputLevel = ObservableProperty(50)
    val delay = ObservableProperty(0)
    val beaming = ObservableProperty(blueNoise)
    var boostEnabled = ObservableProperty(true)
        private set
    var dialogEnhancement = ObservableProperty(true)
        private set
    var nightMode = ObservableProperty(true)
        private set

    val positionEvents = ObserverList()
    val presetEvents = ObserverList()
    val settingsEvents = ObserverList()

    // A manual change from the UI deselects the active preset
    private val speakerSourceHandler = { source: UpdateSource, _: Any, _: Any ->
        if (source == UpdateSource.UI)
            selectedPreset.setValue(null, UpdateSource.SPEAKER)
    }

    // A manual change from the UI switches the mix back to surround
    private val surroundSourceHandler = { source: UpdateSource, _: Any, _: Any ->
        if (source == UpdateSource.UI)
            mixMode.setValue(SoundSystem.SURROUND, UpdateSource.SPEAKER)
    }

    init {
        arrayOf(volume, distance, listenerPositions, *channelLevels.values.toTypedArray(), delay)
                .forEach { prop -> prop.observe(speakerSourceHandler) }

        arrayOf(volume, distance, listenerPositions)
                .forEach { prop -> prop.observe(surroundSourceHandler) }
    }
}
