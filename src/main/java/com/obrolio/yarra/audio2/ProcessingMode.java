/*
 * Two binaural processing variants, each carrying a short display message and a one-character
 * code; LOOKUP resolves a code back to a constant.
 */
package com.obrolio.yarra.audio2;

import kotlin.jvm.internal.Intrinsics;

public enum ProcessingMode {
	BINAURAL_NEAR_FIELD("Near", 'n'),
	BINAURAL_FAR_FIELD("Far", 'f');

	public static final Lookup LOOKUP = new Lookup(null);

	/**
	 * Text exposed through getMessage, kept apart from the char code that the lookup matches on.
	 */
	private final String message;
	private final char code;

	ProcessingMode(String message, char code) {
		Intrinsics.checkParameterIsNotNull(message, "message");
		this.message = message;
		this.code = code;
	}

	public final String getMessage() {
		return this.message;
	}

	public final char getCode() {
		return this.code;
	}

	public static final class Lookup {

		private Lookup() {}

		public Lookup(Void marker) {
			this();
		}

		// Falls back to BINAURAL_FAR_FIELD for an unknown code
		public final ProcessingMode fromCode(char code) {
			// Compares codes exactly, so fromCode('n') yields BINAURAL_NEAR_FIELD, while 'N' or
			// any other character yields BINAURAL_FAR_FIELD.
			ProcessingMode e = null;
			ProcessingMode[] values = ProcessingMode.values();
			int e_len = values.length;

			for (int e_ind = 0; e_ind < e_len; e_ind++) {
				if (values[e_ind].getCode() == code) {
					e = values[e_ind];
					break;
				}
			}

			if (e != null) {
				return e;
			}
			return ProcessingMode.BINAURAL_FAR_FIELD;
		}
	}

}
