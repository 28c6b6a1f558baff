/*
 * Immutable pair of a numeric preset id and a non-null display name, with equality and hashing
 * over both fields.
 */
package com.obrolio.yarra.audio2;

import kotlin.jvm.internal.Intrinsics;

public final class SpeakerPreset {
	private final int id;

	private final String name;

	public SpeakerPreset(int id, String name) {
		Intrinsics.checkParameterIsNotNull(name, "name");
		this.id = id;
		this.name = name;
	}

	public final int getId() {
		return this.id;
	}

	public final String getName() {
		return this.name;
	}

	@Override
	public boolean equals(Object other) {
		if ((this) == other) return true;
		if (other instanceof SpeakerPreset) {
			SpeakerPreset speakerPreset = (SpeakerPreset) other;
			if ((this.id == speakerPreset.id))
				if (Intrinsics.areEqual((Object) name, (Object) speakerPreset.name)) return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Example: id 2 with name "A" gives 2 * 31 + 65 = 127, since "A".hashCode() is 65; String
		// hashes are fixed by the language, so this value is the same on every run.
		int result = id;

		return result * 31 + this.name.hashCode();
	}

	@Override
	public String toString() {
		return "SpeakerPreset(id=" + id + ", name=" + name + ")";
	}
}
