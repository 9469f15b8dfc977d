package jp.co.norlavex.comica.stamp;

import java.io.Serializable;

/**
 * コマの背景 (コマ名と背景のリソースID) を保持します
 * 
 */
public class StampResource implements Serializable {
	
	/**
	 * Every field keeps its default (null id and koma name, background 0) until its setter is called.
	 */
	private Integer id = null;
	private String komaName = null;
	private int backgroundId = 0;
	
	public String getKomaName() {
		return komaName;
	}
	
	/**
	 * 背景のリソースIDを指定します
	 * 
	 * @param setBackgroundId
	 */
	public void setBackgroundId(int setBackgroundId) {
		backgroundId = setBackgroundId;
	}
	
	/**
	 * IDを設定します
	 * 
	 * @param setId ID
	 */
	public void setId(Integer setId) {
		id = setId;
	}
	
	/**
	 * コマ名を設定します
	 * 
	 * @param setKomaName コマ名
	 */
	public void setKomaName(String setKomaName) {
		komaName = setKomaName;
	}
	
	/**
	 * 背景のリソースIDを取得します
	 * 
	 * @return int
	 */
	public int getBackgroundId() {
		return backgroundId;
	}
}
