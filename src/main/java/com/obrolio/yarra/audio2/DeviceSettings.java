/*
 * Immutable value holding an EQ mode, a sub gain, a head model number and a stereo mode, with
 * value-based equality, hashing and a readable string form. Both enum arguments are null-checked
 * at construction, so equals and hashCode can read them without null guards.
 */
package com.obrolio.yarra.audio2;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceSettings {
	private final EqMode eqMode;
	private final int subGain;
	private final int headModel;
	private final StereoMode stereoMode;

	public DeviceSettings(EqMode eqMode, int subGain, int headModel, StereoMode stereoMode) {
		Intrinsics.checkParameterIsNotNull(eqMode, "eqMode");
		Intrinsics.checkParameterIsNotNull(stereoMode, "stereoMode");
		this.eqMode = eqMode;
		this.subGain = subGain;
		this.headModel = headModel;
		this.stereoMode = stereoMode;
	}

	public final EqMode getEqMode() {
		return this.eqMode;
	}

	public final int getSubGain() {
		return this.subGain;
	}

	public final int getHeadModel() {
		return this.headModel;
	}

	public final StereoMode getStereoMode() {
		return this.stereoMode;
	}

	@Override
	public boolean equals(Object other) {
		if ((this) == other) return true;
		if (other instanceof DeviceSettings) {
			DeviceSettings deviceSettings = (DeviceSettings) other;
			return Intrinsics.areEqual(this.eqMode, deviceSettings.eqMode) && (this.subGain == deviceSettings.subGain) && (this.headModel == deviceSettings.headModel)
					&& Intrinsics.areEqual(this.stereoMode, deviceSettings.stereoMode);
		} else {
			return false;
		}

	}

	@Override
	public int hashCode() {
		// Starts from the enum's hash, which is identity-based in Java, so the result can differ
		// between runs and should not be persisted; the two ints are folded in with the usual
		// multiply-by-31 pattern.
		int result = this.eqMode.hashCode();

		result = result * 31 + this.subGain;
		result = result * 31 + this.headModel;
		return result * 31 + this.stereoMode.hashCode();
	}

	@Override
	public String toString() {
		return "Stat2Response(eqMode=" + this.eqMode + ", subGain=" + this.subGain + ", headModel=" + this.headModel + ", stereoMode=" + this.stereoMode + ")";
	}
}
