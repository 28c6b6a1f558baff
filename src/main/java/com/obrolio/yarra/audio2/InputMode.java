/*
 * Six audio inputs, each tied to a single lowercase character code; LOOKUP turns a received
 * character back into a constant.
 */
package com.obrolio.yarra.audio2;


public enum InputMode {
	HDMI('h'),
	OPTICAL('o'),
	USB('u'),
	BLUETOOTH('b'),
	LINE_IN('l'),
	ARC('a');

	public static final Lookup LOOKUP = new Lookup(null);
	private final char code;

	InputMode(char code) {
		this.code = code;
	}

	public final char getCode() {
		return this.code;
	}

	public static final class Lookup {
		private Lookup() {}

		public Lookup(Void marker) {
			this();
		}

		// Falls back to ARC for an unknown code
		public final InputMode fromCode(char code) {
			// The match is exact and case-sensitive: fromCode('h') gives HDMI, but fromCode('H')
			// finds nothing and gives ARC.
			InputMode e = null;
			InputMode[] values = InputMode.values();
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
			return InputMode.ARC;
		}
	}
}
