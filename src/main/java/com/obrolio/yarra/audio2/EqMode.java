/*
 * Four EQ presets, each paired with a numeric id and a lowercase code string; LOOKUP maps a
 * numeric id back to a constant.
 */
package com.obrolio.yarra.audio2;

import kotlin.jvm.internal.Intrinsics;

public enum EqMode {
	MUSIC(0, "music"),
	MOVIE(1, "movie"),
	GAME(2, "game"),
	NONE(3, "none");

	public static final Lookup LOOKUP = new Lookup(null);
	private final int id;

	private final String code;

	EqMode(int id, String code) {
		Intrinsics.checkParameterIsNotNull(code, "code");
		this.id = id;
		this.code = code;
	}

	public final int getId() {
		return this.id;
	}

	public static final class Lookup {
		private Lookup() {}

		public Lookup(Void marker) {
			this();
		}

		// Falls back to NONE for an unknown id
		public final EqMode fromId(int id) {
			// Linear scan over the four constants; fromId(7) finds no match and returns NONE, the
			// same result as fromId(3), so callers cannot tell the two apart.
			EqMode e = null;
			EqMode[] values = EqMode.values();
			int e_len = values.length;

			for (int e_ind = 0; e_ind < e_len; e_ind++) {
				if (values[e_ind].getId() == id) {
					e = values[e_ind];
					break;
				}
			}

			if (e != null) {
				return e;
			}
			return EqMode.NONE;
		}
	}
}
