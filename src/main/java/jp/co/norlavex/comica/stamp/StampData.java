/*
 * Serializable value object for one stamp's position, scale, rotation and text settings, laid out
 * as the columns StampDao writes and reads. Numeric fields are boxed and start at zero, text
 * starts empty and id starts null. Three settings, the text flag, vertical font and reverse, are
 * kept as Integer 0 or 1: their setters take a boolean, and their getters return the Integer that
 * StampDao puts into ContentValues.
 */
package jp.co.norlavex.comica.stamp;

import java.io.Serializable;

/**
 * スタンプ用のデータクラスです
 * 
 */
public class StampData implements Serializable {
	
	/**
	 * id starts as null; StampDao.save inserts a stamp whose id is null or -1 and updates the others.
	 */
	private Integer id = null;
	private Integer bitmapResourceId = 0;
	private Integer initialTouchX = 0;
	private Integer initialTouchY = 0;
	/**
	 * The angle and scale fields are Float and centerDistance is Double, matching the getFloat and
	 * getDouble calls in StampDao.loadStamp.
	 */
	private Float initialAngle = 0.0f;
	private Double centerDistance = 0.0;
	private Integer width = 0;
	private Integer height = 0;
	/**
	 * Scale starts at 0.0f, not 1, so a stamp saved without setting it stores a scale of zero.
	 */
	private Float scaleX = 0.0f;
	private Float scaleY = 0.0f;
	private Integer textX = 0;
	private Integer textY = 0;
	private Float angle = 0f;
	private Integer textFlag = 0;
	private String text = "";
	private Integer fontColor = 0;
	/**
	 * StampDao writes this value under the font_oudside_color column.
	 */
	private Integer fontOutsideColor = 0;
	private Integer font = 0;
	private Integer fontVertical = 0;
	private Integer reverseFlag = 0;
	
	public Integer getId() {
		return id;
	}
	public void setCenterDistance(Double setCenterDistance) {
		centerDistance = setCenterDistance;
	}
	public void setInitialAngle(Float setInitialAngle) {
		initialAngle = setInitialAngle;
	}
	public void setId(Integer setId) {
		id = setId;
	}
	public void setText(String setText) {
		text = setText;
	}
	/**
	 * true becomes 1 and false becomes 0; StampDao.loadStamp turns this back by testing the stored
	 * value against 1.
	 */
	public void setTextFlag(boolean setTextFlag) {
		if (setTextFlag) {
			textFlag = 1;
		} else {
			textFlag = 0;
		}
	}
	public Integer getBitmapResourceId() {
		return bitmapResourceId;
	}
	public void setScaleX(Float setScaleX) {
		scaleX = setScaleX;
	}
	public void setBitmapResourceId(Integer setBitmapResourceId) {
		bitmapResourceId = setBitmapResourceId;
	}
	public void setFontVertical(boolean setFontVertical) {
		if (setFontVertical) {
			fontVertical = 1;
		} else {
			fontVertical = 0;
		}
	}
	public Integer getInitialTouchX() {
		return initialTouchX;
	}
	public void setScaleY(Float setScaleY) {
		scaleY = setScaleY;
	}
	public void setInitialTouchX(Integer setInitialTouchX) {
		initialTouchX = setInitialTouchX;
	}
	public void setReverseFlag(boolean setReverseFlag) {
		if (setReverseFlag) {
			reverseFlag = 1;
		} else {
			reverseFlag = 0;
		}
	}
	public Integer getInitialTouchY() {
		return initialTouchY;
	}
	public void setAngle(Float setAngle) {
		angle = setAngle;
	}
	public void setInitialTouchY(Integer setInitialTouchY) {
		initialTouchY = setInitialTouchY;
	}
	public Float getInitialAngle() {
		return initialAngle;
	}
	public void setWidth(Integer setWidth) {
		width = setWidth;
	}
	public Double getCenterDistance() {
		return centerDistance;
	}
	public void setHeight(Integer setHeight) {
		height = setHeight;
	}
	public Integer getWidth() {
		return width;
	}
	public void setTextX(Integer setTextX) {
		textX = setTextX;
	}
	public Integer getHeight() {
		return height;
	}
	public void setTextY(Integer setTextY) {
		textY = setTextY;
	}
	public Float getScaleX() {
		return scaleX;
	}
	public void setFontColor(Integer setFontColor) {
		fontColor = setFontColor;
	}
	public Float getScaleY() {
		return scaleY;
	}
	public void setFontOutsideColor(Integer setFontOutsideColor) {
		fontOutsideColor = setFontOutsideColor;
	}
	public Integer getTextX() {
		return textX;
	}
	public void setFont(Integer setFont) {
		font = setFont;
	}
	public Integer getTextY() {
		return textY;
	}
	public Float getAngle() {
		return angle;
	}
	/**
	 * Returns 0 or 1 rather than a boolean, so StampDao.save can put it straight into a column.
	 */
	public Integer getTextFlag() {
		return textFlag;
	}
	public String getText() {
		return text;
	}
	public Integer getFontColor() {
		return fontColor;
	}
	public Integer getFontOutsideColor() {
		return fontOutsideColor;
	}
	public Integer getFont() {
		return font;
	}
	public Integer getFontVertical() {
		return fontVertical;
	}
	public Integer getReverseFlag() {
		return reverseFlag;
	}
}
