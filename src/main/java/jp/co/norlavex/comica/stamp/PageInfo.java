/*
 * Serializable holder for one record linking a koma name and a layer name to a stacking order and
 * a stamp id. Every field is a boxed Integer or String that starts null, so unboxing an unset
 * value throws NullPointerException.
 */
package jp.co.norlavex.comica.stamp;

import java.io.Serializable;

/**
 * ページの情報を保持します
 * 
 */
public class PageInfo implements Serializable {
	
	private Integer id = null;
	private String komaName = null;
	private String layerName = null;
	private Integer zOrder = null;
	private Integer stampId = null;
	
	public Integer getId() {
		return id;
	}
	
	public void setId(Integer setId) {
		id = setId;
	}
	
	public void setKomaName(String setKomaName) {
		komaName = setKomaName;
	}
	
	public String getKomaName() {
		return komaName;
	}
	
	public void setZOrder(Integer setZOrder) {
		zOrder = setZOrder;
	}
	
	public void setLayerName(String setLayerName) {
		layerName = setLayerName;
	}
	
	public String getLayerName() {
		return layerName;
	}
	
	public void setStampId(Integer setStampId) {
		stampId = setStampId;
	}
	
	public Integer getZOrder() {
		return zOrder;
	}
	
	public Integer getStampId() {
		return stampId;
	}
}
