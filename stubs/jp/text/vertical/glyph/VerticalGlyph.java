/*
 * Stand-in for jp.text.vertical.glyph.VerticalGlyph, outside code that no registry serves: tells
 * how a character is set in vertical Japanese text. Most characters stand upright (find returns
 * null); the long vowel mark, dashes, brackets and tildes turn a quarter turn clockwise, and small
 * kana and 、。 move toward the upper right of their cell.
 *
 * Offsets are fractions of the font spacing, applied after the rotation about the character's
 * baseline origin (as StampView draws them). They assume a CJK em of about 0.85 of the spacing,
 * with 0.75 above the baseline and 0.1 below.
 */
package jp.text.vertical.glyph;

import java.util.HashMap;

public class VerticalGlyph {
	/** Clockwise rotation in degrees about the baseline origin. */
	public final float rotation;
	/** Horizontal shift, in fractions of the font spacing. */
	public final float offsetX;
	/** Vertical shift, in fractions of the font spacing. */
	public final float offsetY;

	private VerticalGlyph(float rotation, float offsetX, float offsetY) {
		this.rotation = rotation;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	/** A full-width glyph turned 90 degrees, its em box brought back onto the upright cell. */
	private static final VerticalGlyph TURNED = new VerticalGlyph(90f, -0.75f, -0.1f);
	/** A half-width glyph turned 90 degrees, centred on the upright cell's height. */
	private static final VerticalGlyph TURNED_NARROW = new VerticalGlyph(90f, -0.45f, -0.1f);
	/** Small kana: slightly right and up. */
	private static final VerticalGlyph SMALL_KANA = new VerticalGlyph(0f, 0.1f, -0.12f);
	/** 、。: from the lower left to the upper right of the cell. */
	private static final VerticalGlyph PUNCTUATION = new VerticalGlyph(0f, 0.45f, -0.5f);

	private static final HashMap<String, VerticalGlyph> GLYPHS = new HashMap<String, VerticalGlyph>();

	static {
		put("ー―‐－—「」『』（）【】［］～〜", TURNED);
		put("()", TURNED_NARROW);
		put("ぁぃぅぇぉっゃゅょゎァィゥェォッャュョヮヵヶ", SMALL_KANA);
		put("、。", PUNCTUATION);
	}

	private static void put(String chars, VerticalGlyph glyph) {
		for (int i = 0; i < chars.length(); i++) {
			GLYPHS.put(String.valueOf(chars.charAt(i)), glyph);
		}
	}

	/**
	 * @param character one character
	 * @return null when it is drawn upright, otherwise how to turn or shift it
	 */
	public static VerticalGlyph find(String character) {
		if (character == null) {
			return null;
		}
		return GLYPHS.get(character);
	}
}
