/*
 * Lists the text colour choices, each pairing a string key with a packed ARGB int; argbForTag
 * turns a key, such as a radio button's tag, into its colour.
 */
package jp.co.norlavex.comica.deco;

import android.graphics.Color;

public enum FontColor {
	FontColorNone("FONT_COLOR_NONE", Color.argb(0, 0, 0, 0))
	,FontColorBlack("FONT_COLOR_BLACK", Color.argb(255, 0, 0, 0))
	,FontColorDarkGray("FONT_COLOR_DARK_GRAY", Color.argb(255, 100, 100, 100))
	,FontColorLightGray("FONT_COLOR_LIGHT_GRAY", Color.argb(255, 180, 180, 180))
	,FontColorWhite("FONT_COLOR_WHITE", Color.argb(255, 255, 255, 255));

	private FontColor(String key, int argb) {
		this.key = key;
		this.argb = argb;
	}

	/**
	 * Scans every constant and keeps the last key match; an unknown or null key falls through to
	 * fully transparent 0, the same value FontColorNone holds.
	 */
	public static int argbForTag(String key) {
		int argb = Color.argb(0, 0, 0, 0);
		for (FontColor fontColor : FontColor.values()) {
			if (fontColor.getKey().equals(key)) {
				argb = fontColor.getArgb();
			}
		}
		return argb;
	}

	private final String key;
	private final int argb;

	public String getKey() {
		return key;
	}
	public int getArgb() {
		return argb;
	}
}
