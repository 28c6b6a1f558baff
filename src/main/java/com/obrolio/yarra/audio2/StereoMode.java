/*
 * Two channel layouts, each with a numeric id and a short code string; LOOKUP maps an id back to a
 * constant.
 */
package com.obrolio.yarra.audio2;

import kotlin.jvm.internal.Intrinsics;

public enum StereoMode {
    SURROUND(0, "Surr"),
    STEREO(1, "St");

	public static final Lookup LOOKUP = new Lookup(null);
	private final int id;

	private final String code;


	StereoMode(int id, String code) {
		Intrinsics.checkParameterIsNotNull(code, "code");
		this.id = id;
		this.code = code;
	}

	public final int getId() {
		return this.id;
	}

	public final String getCode() {
		return this.code;
	}

	public static final class Lookup {

		private Lookup() {
		}

		public Lookup(Void marker) {
			this();
		}

		// Falls back to SURROUND for an unknown id
		public final StereoMode fromId(int id) {
			// Scans the constants for a matching id; fromId(1) yields STEREO, while 0, negatives
			// and any other number all resolve to SURROUND.
			StereoMode modes[] = StereoMode.values();

			StereoMode mode = null;
			for (int pos = 0; pos < modes.length; pos++) {
				if (modes[pos].getId() == id) {
					mode = modes[pos];
					break;
				}
			}

			return (mode != null) ? mode : StereoMode.SURROUND;
		}
	}
}
