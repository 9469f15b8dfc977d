package jp.co.norlavex.comica.stamp;

import java.io.Serializable;

/**
 * ユーザーリソースのディレクトリパス等を保持します
 * 
 */
public class StampResource implements Serializable {
	
	/**
	 * Every field keeps its default (null id and path, type 0) until its setter is called.
	 */
	private Integer id = null;
	private String path = null;
	private int type = 0;
	
	public String getPath() {
		return path;
	}
	
	/**
	 * リソースタイプを指定します
	 * 
	 * @param setType
	 */
	public void setType(int setType) {
		type = setType;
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
	 * パスを設定します
	 * 
	 * @param setPath パス
	 */
	public void setPath(String setPath) {
		path = setPath;
	}
	
	/**
	 * リソースタイプを取得します
	 * 
	 * @return int
	 */
	public int getType() {
		return type;
	}
}
