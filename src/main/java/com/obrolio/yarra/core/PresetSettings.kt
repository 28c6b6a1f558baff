/*
 * Preset settings whose equals and hashCode compare the two IntArrays by content, because the
 * generated data-class versions would compare arrays by reference.
 */
package com.obrolio.yarra.core

import java.util.Arrays

data class PresetSettings(
    val listenerCount: Int,
    val distanceFromSpeaker: Proximity,
    val geq: IntArray,
    val beamingAngles: IntArray,
    val headModel: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PresetSettings

        if (listenerCount != other.listenerCount) return false
        if (distanceFromSpeaker != other.distanceFromSpeaker) return false
        // Two distinct arrays holding [1, 2] compare equal here.
        if (!Arrays.equals(geq, other.geq)) return false
        if (!Arrays.equals(beamingAngles, other.beamingAngles)) return false
        return headModel == other.headModel
    }

    override fun hashCode(): Int {
        // Folds the fields with multiplier 31, in the same order and on the same content basis as
        // equals, so equal instances hash alike.
        var result = listenerCount
        result = 31 * result + distanceFromSpeaker.hashCode()
        result = 31 * result + Arrays.hashCode(geq)
        result = 31 * result + Arrays.hashCode(beamingAngles)
        result = 31 * result + headModel
        return result
    }
}
