/*
 * Immutable snapshot of a device's playback state: volume, mute flag, a kapEnabled flag, input
 * mode, processing mode and listener count. Values are set once in the constructor, where both
 * enums are null-checked, and are compared field by field in equals. kapEnabled takes part in
 * equals, hashCode and toString but has no getter.
 */
package com.obrolio.yarra.audio2;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceStatus {
	private final int volume;
	private final boolean muted;
	private final boolean kapEnabled;

	private final InputMode inputMode;

	private final ProcessingMode processingMode;
	private final int listenerCount;

	public DeviceStatus(int volume, boolean muted, boolean kapEnabled, InputMode inputMode, ProcessingMode processingMode, int listenerCount) {
		Intrinsics.checkParameterIsNotNull(inputMode, "inputMode");
		Intrinsics.checkParameterIsNotNull(processingMode, "processingMode");
		this.volume = volume;
		this.muted = muted;
		this.kapEnabled = kapEnabled;
		this.inputMode = inputMode;
		this.processingMode = processingMode;
		this.listenerCount = listenerCount;
	}

	public final int getVolume() {
		return this.volume;
	}

	public final boolean isMuted() {
		return this.muted;
	}

	public final InputMode getInputMode() {
		return this.inputMode;
	}

	public final ProcessingMode getProcessingMode() {
		return this.processingMode;
	}

	public final int getListenerCount() {
		return this.listenerCount;
	}

	@Override
	public boolean equals(Object other) {
		if ((this) == (other)) {
			return true;
		} else {
			if (other instanceof DeviceStatus) {
				DeviceStatus deviceStatus = (DeviceStatus) other;
				// Instances are equal only when all six fields match; the enums are compared with
				// areEqual, which here comes down to identity because each enum constant is a
				// single object.
				if ((this.volume == deviceStatus.volume)
						&& (this.muted == deviceStatus.muted) && (this.kapEnabled == deviceStatus.kapEnabled) && Intrinsics.areEqual(inputMode, deviceStatus.inputMode)
						&& Intrinsics.areEqual(this.processingMode, deviceStatus.processingMode) && (this.listenerCount == deviceStatus.listenerCount)) {
					return true;
				}
			}
			return false;
		}
	}

	@Override
	public int hashCode() {
		int result = volume;

		// Booleans enter the hash as 1 or 0 and are then carried through the remaining
		// multiply-by-31 steps like the other fields, so muted ends up scaled by the most steps
		// after volume.
		int mutedHash = muted ? 1 : 0;
		int kapEnabledHash = kapEnabled ? 1 : 0;
		return ((((result * 31 + mutedHash) * 31 + kapEnabledHash) * 31 + inputMode.hashCode()) * 31 + this.processingMode.hashCode()) * 31
				+ listenerCount;
	}

	@Override
	public String toString() {
		return "StatsResponse(volume=" + volume + ", muted=" + muted + ", kapEnabled=" + kapEnabled + ", inputMode=" + inputMode + ", processingMode="
				+ processingMode + ", listenerCount=" + listenerCount + ")";
	}
}
