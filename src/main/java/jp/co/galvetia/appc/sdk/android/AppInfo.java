/*
 * Holds one app entry read from an XML response: a state, a rank, identity fields, optional
 * display text and the appc-specific ad and content fields, all kept as the raw strings that
 * ResponseParser passes to the setters.
 */
package jp.co.galvetia.appc.sdk.android;

import java.util.ArrayList;

public class AppInfo {
	/**
	 * Only NONE, the initial value, and READY, set when ResponseParser reaches a closing app tag,
	 * are assigned in this library. DONE is never assigned.
	 */
	static public int STATE_NONE = 0;
	static public int STATE_READY = 1;
	static public int STATE_DONE = 2;

	private int state = STATE_NONE;

	/**
	 * Every string field starts as an empty string, so a tag missing from the response reads as
	 * empty rather than null; a setter given null stores null.
	 */
	private String rank = "";	//ランク

	//--------------------------------------------------------------------------------
	//meta info
	private String id = "";
	private String name = "";
	private String image = "";
	private String version = "";
	
	//--------------------------------------------------------------------------------
	//optional data
	private String price = "";
	private String rating = "";
	private String description = "";
	private String moment = "";
	private String imageUrl = "";
	private String category = "";
	
	private String summary = "";
	private String subtitle = "";
	private String tag = "";

	//--------------------------------------------------------------------------------
	//sub items
	private ArrayList subItems = new ArrayList();

	//--------------------------------------------------------------------------------
	// appcの場合の拡張
	private String  adAppsId = "";				// ad_apps_id
	/**
	 * Each trailing comment names the XML tag that ResponseParser copies into that field; for
	 * example, the text of an app_type element lands in appType.
	 */
	private String  appType = "";				// app_type
	private String  amCategory = "";			// app_am_category
	private String  contentId = "";			// content_id
	private String  contentUrl = "";			// content_url
	private String  contentAuthor = "";			// content_author
	private String  contentPromo = "";			// content_promo_txt
	private String  contentBody = "";			// content_body
	private String  contentDate = "";			// content_date
	private String  bannerUrl = "";				// banner_url
	private String  redirectUrl = "";			// redirect_url
	private String  markeeText = "";			// markee_text

	public AppInfo() {
	}

	/**
	 * Any int is stored without a check, including values other than the STATE constants.
	 */
	public void  setState( int state ){
		this.state = state;
	}
	/**
	 * setContentId fills contentId, the content_id field. setAdAppsId fills adAppsId, the
	 * ad_apps_id field.
	 */
	public void setContentId( String id ) {this.contentId = id;}
	public void setContentUrl( String value ) {this.contentUrl = value;}
	public void setContentAuthor( String value ) {this.contentAuthor = value;}
	public void setContentPromo( String value ) {this.contentPromo = value;}
	public void setContentDate( String value ) {this.contentDate = value;}
	public void setBannerUrl( String value ) {this.bannerUrl = value;}
	public void setRedirectUrl( String value ) {this.redirectUrl = value;}
	public void setContentBody( String value ) {this.contentBody = value;}
	
	public void setAdAppsId( String id ) {this.adAppsId = id;}
	public void setAppType( String value ) {this.appType = value;}
	public void setAmCategory( String value ) {this.amCategory = value;}

	public void setRank( String rank ){
		this.rank = rank;
	}
	
	public void setId( String id ){
		this.id = id;
	}
	
	/**
	 * setImage fills image from the app_image tag; imageUrl is a separate field that this setter
	 * leaves alone.
	 */
	public void setImage( String image ){
		this.image = image;
	}
	
	public void setName( String name ){
		this.name = name;
	}

	public void setPrice( String price ){
		this.price = price;
	}

	public void setMoment( String moment ){
		this.moment = moment;
	}

	public void setRating( String rating ){
		this.rating = rating;
	}
	
	public void setVersion( String version ){
		this.version = version;
	}
	
	public void setDescription( String description ){
		this.description = description;
	}

	public void setMarkeeText( String markeeText ){
		this.markeeText = markeeText;
	}
	
}
