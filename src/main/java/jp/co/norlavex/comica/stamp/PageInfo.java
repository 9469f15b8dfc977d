package jp.co.norlavex.comica.stamp;

import java.io.Serializable;

/**
 * ページの情報を保持します
 * 
 */
public class PageInfo implements Serializable {
	
	/**
	 * All fields are boxed and start as null, so each getter returns null until set; unboxing an
	 * unset value throws NullPointerException.
	 */
	private Integer id = null;
	private String name = null;
	private String path = null;
	private Integer page = null;
	private Integer sortOrder = null;
	
	public Integer getId() {
		return id;
	}
	
	public void setId(Integer setId) {
		id = setId;
	}
	
	public void setName(String setName) {
		name = setName;
	}
	
	public String getName() {
		return name;
	}
	
	public void setPage(Integer setPage) {
		page = setPage;
	}
	
	public void setPath(String setPath) {
		path = setPath;
	}
	
	public String getPath() {
		return path;
	}
	
	public void setSortOrder(Integer setSortOrder) {
		sortOrder = setSortOrder;
	}
	
	public Integer getPage() {
		return page;
	}
	
	public Integer getSortOrder() {
		return sortOrder;
	}
}
