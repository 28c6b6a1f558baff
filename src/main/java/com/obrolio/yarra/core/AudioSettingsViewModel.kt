/*
 * Holds the speaker's audio settings as observable properties, each starting from a fixed value,
 * with distance and LED color taken from Defaults. Observers registered in init link some
 * properties together. A UI-sourced change to listener count, distance, positions, any equalizer
 * gain or head model clears the selected preset. A UI-sourced change to the first three of these
 * also sets the sound system back to SURROUND. The three observer lists are exposed for
 * subscribers of reset and sync events.
 */
package com.obrolio.yarra.core

private val defaultDistance = Defaults.getDefaultDistance()
private val defaultLedColor = Defaults.getDefaultNoiseColor()

class AudioSettingsViewModel {
    val volume = ObservableProperty(50)
    val muted = ObservableProperty(false)
    // Holds one property per EqualizerBand, each starting at 0, keyed by band.
    val equalizerGains = EqualizerBand.values().associate {
        it to ObservableProperty(0)
    }
    val equalizerMode = ObservableProperty(AudioMode.MUSIC)
    val inputSource = ObservableProperty(InputSource.HDMI)

    val presets = ObservableProperty(emptyList<Preset>())
    val selectedPreset = ObservableProperty<Preset?>(null)

    val listenerCount = ObservableProperty(1)
    // Holds three angles, all starting at 0; array index 0 is the first listener.
    val listenerPositions = ObservableProperty(arrayOf(0, 0, 0))
    val distance = ObservableProperty(defaultDistance)
    val soundSystem = ObservableProperty(SoundSystem.SURROUND)
    val subwooferVolume = ObservableProperty(50)
    val headModel = ObservableProperty(0)
    val ledColor = ObservableProperty(defaultLedColor)
    // The setters are private, so only this class can swap in a new property object, while other
    // code can still change its value.
    var autoPower = ObservableProperty(true)
        private set
    var cecStandby = ObservableProperty(true)
        private set
    var lockButtons = ObservableProperty(true)
        private set

    val resetSettingsEvents = ObserverList()
    val resetEqualizerEvents = ObserverList()
    val syncEvents = ObserverList()

    // A manual change from the UI deselects the active preset
    private val speakerSourceHandler = { source: UpdateSource, _: Any, _: Any ->
        if (source == UpdateSource.UI)
            selectedPreset.setValue(null, UpdateSource.SPEAKER)
    }

    // A manual change from the UI switches the mix back to surround
    private val surroundSourceHandler = { source: UpdateSource, _: Any, _: Any ->
        if (source == UpdateSource.UI)
            soundSystem.setValue(SoundSystem.SURROUND, UpdateSource.SPEAKER)
    }

    init {
        // The gains are spread in, so a UI edit to any single band counts as a manual change.
        arrayOf(listenerCount, distance, listenerPositions, *equalizerGains.values.toTypedArray(), headModel)
                .forEach { prop -> prop.observe(speakerSourceHandler) }

        // Equalizer gains and head model are left out here, so editing them keeps the current
        // sound system.
        arrayOf(listenerCount, distance, listenerPositions)
                .forEach { prop -> prop.observe(surroundSourceHandler) }
    }
}
