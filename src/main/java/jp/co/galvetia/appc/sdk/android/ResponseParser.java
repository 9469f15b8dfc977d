/*
 * Turns an XML response string into a list of AppInfo records plus a map of top-level values.
 * parse walks the document with a pull parser and copies the text of known status and command tags
 * into the shared values map. Between an opening and a closing app tag, it copies item tags into a
 * fresh AppInfo, which is marked ready and appended when that app element closes. The finished
 * list is also handed to an AppListHolder. getValues exposes the map, which lives as long as the
 * parser instance and builds up across calls.
 */
package jp.co.galvetia.appc.sdk.android;

import android.content.Context;
import android.util.Xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import jp.co.galvetia.appc.sdk.android.util.Logger;

import org.xmlpull.v1.XmlPullParser;

/**
 * レスポンスパーサー
 */
public class ResponseParser {

	/**
	 * Holds the list from the latest non-empty parse; null or empty input leaves the earlier list
	 * in place.
	 */
	private AppListHolder appList = new AppListHolder();
	/**
	 * Maps each recognised top-level tag name to its text; it is never cleared, so values from
	 * earlier responses remain until a later response repeats the same tag.
	 */
	private HashMap values = new HashMap();
	
	public static final Logger LOG = new Logger("appC-RESULT");

	/**
	 * The context is not kept; parsing needs nothing from it.
	 */
	public ResponseParser(Context context) {

	}

	/**
	 * AppInfoに格納
	 * @param str
	 * @return AppInfoのリスト
	 */
	public ArrayList parse(String str) {

		AppInfo info = null;

		ArrayList list = new ArrayList();		
		
		XmlPullParser parser = Xml.newPullParser();
		// Null or empty input returns a fresh empty list without parsing and without touching
		// appList.
		if( str == null || str.equals("") ){
			list = new ArrayList();

		}else{
			try {

				parser.setInput(new StringReader(str));
				int eventType;
				// Each step reads one event; nextText leaves the parser on the element's END_TAG
				// and the following next() moves past it, so the END_TAG case only sees closings
				// of elements whose text was not read, such as app.
				for (eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
	               switch (eventType) {
	                   case XmlPullParser.START_TAG:{
		                   String name = parser.getName();
		                   // Tags in this chain go into values wherever they appear, even inside
		                   // an app element, and a later tag with the same name overwrites the
		                   // earlier value.
		                   if( name.equals("status") ){
		                	   values.put("status", parser.nextText());
		                   }else if( name.equals("status_msg") ){
		                	   values.put("status_msg", parser.nextText());
		                   } else if( name.equals("action") ){
		                	   values.put("action", parser.nextText());
		                   } else if( name.equals("gid") ){
		                	   values.put("gid", parser.nextText());
		                   } else if( name.equals("from_app") ){
		                	   values.put("from_app", parser.nextText());
		                   } else if( name.equals("dialog") ){
		                	   values.put("dialog", parser.nextText());
		                   } else if( name.equals("dialog_msg") ){
				            	values.put("dialog_msg", parser.nextText());
				           	} else if( name.equals("dialog_link") ){
				            	values.put("dialog_link", parser.nextText());
				           	} else if( name.equals("dialog_link_target") ){
				            	values.put("dialog_link_target", parser.nextText());
				           	} else if( name.equals("dialog_link_by_finish") ){
				            	values.put("dialog_link_by_finish", parser.nextText());
				           	} else if( name.equals("dialog_cache_second") ){
				            	values.put("dialog_cache_second", parser.nextText());
				           	} else if( name.equals("command") ){
				            	values.put("command", parser.nextText());
				           	} else if( name.equals("intent_name") ){
				            	values.put("intent_name", parser.nextText());
				           	} else if( name.equals("install_package") ){
				            	values.put("install_package", parser.nextText());
				           	} else if( name.equals("update_package") ){
				            	values.put("update_package", parser.nextText());
				           	} else if( name.equals("delete_package") ){
				            	values.put("delete_package", parser.nextText());
				           	} else if( name.equals("reinstall_flag") ){
				            	values.put("reinstall_flag", parser.nextText());
				           	} else if( name.equals("target_package") ){
				            	values.put("target_package", parser.nextText());
				           	} else if( name.equals("schema") ){
				            	values.put("schema", parser.nextText());
				           	} else if( name.equals("type") ){
				            	values.put("type", parser.nextText());
				           	} else if( name.equals("list_mode") ){
				            	values.put("list_mode", parser.nextText());
				           	} else if( name.equals("list_title") ){
				            	values.put("list_title", parser.nextText());
				           	} else if( name.equals("ranking_name") ){
				            	values.put("ranking_name", parser.nextText());
				           	} else if( name.equals("ranking_description") ){
				            	values.put("ranking_description", parser.nextText());
				           	}
		                   //apps
		                   if( name.equals("app") ){
		                	   // Each opening app tag starts a new AppInfo; item tags before the
		                	   // first app tag are ignored because info is still null.
		                	   info = new AppInfo();
		                   }else{
		                   	   // Any other tag name is skipped here, but its child elements still
		                   	   // arrive as their own START_TAG events.
		                   	   if( info != null ){
		                   		   if( name.equals("app_rank") ){
		                   	    		info.setRank( parser.nextText() );
		                   	    	}else if( name.equals("app_id") ){
				 	                    info.setId( parser.nextText() );					 	                    
		                   	    	}else if( name.equals("app_name") ){
						 	           	 info.setName( parser.nextText() );
		                   	    	}else if( name.equals("app_image") ){
						 	            info.setImage( parser.nextText() );
		                   	    	}else if( name.equals("app_version") ){
						 	            info.setVersion( parser.nextText() );
		                   	    	}else if( name.equals("app_price") ){
						 	            info.setPrice( parser.nextText() );
		                   	    	}else if( name.equals("app_rating") ){
						 	            info.setRating( parser.nextText() );
		                   	    	}else if( name.equals("app_description") ){
						 	            info.setDescription( parser.nextText() );
		                   	    	}else if( name.equals("app_moment") ){
						 	            info.setMoment( parser.nextText() );

		                   	    	}else if( name.equals("ad_apps_id") ){
						 	            info.setAdAppsId( parser.nextText() );
		                   	    	}else if( name.equals("app_type") ){
						 	            info.setAppType( parser.nextText() );
		                   	    	}else if( name.equals("app_am_category") ){
						 	            info.setAmCategory( parser.nextText() );
		                   	    	}else if( name.equals("content_id") ){
						 	            info.setContentId( parser.nextText() );						 	            
		                   	    	}else if( name.equals("content_url") ){
						 	            info.setContentUrl( parser.nextText() );
		                   	    	}else if( name.equals("content_author") ){
						 	            info.setContentAuthor( parser.nextText() );
		                   	    	}else if( name.equals("content_promo_txt") ){
						 	            info.setContentPromo( parser.nextText() );
		                   	    	}else if( name.equals("content_body") ){
						 	            info.setContentBody( parser.nextText() );						 	            
		                   	    	}else if( name.equals("content_date") ){
						 	            info.setContentDate( parser.nextText() );
		                   	    	}else if( name.equals("banner_url") ){
						 	            info.setBannerUrl( parser.nextText() );
		                   	    	}else if( name.equals("redirect_url") ){
						 	            info.setRedirectUrl( parser.nextText() );
		                   	    	}else if( name.equals("markee_text") ){
						 	            info.setMarkeeText( parser.nextText() );
		                   	    	}
		                   	    }
		                   }
	                   	}
	                   break;
	                   case XmlPullParser.END_TAG:
	                     {
	                       String name = parser.getName();
			                   if( name.equals("app") ){
			                	   // Marking READY and adding to the list happen only here, so an
			                	   // app whose closing tag is never reached is not returned.
			                	   info.setState( AppInfo.STATE_READY );
					 	           // For example, app containing app_id 5 adds one AppInfo with id
					 	           // "5" and state READY.
					 	           list.add( info );
			                   }
	                     }
	                   }
	               }
		    
			} catch (Exception e1) {
				// A parse error is printed and swallowed; apps completed before the error are
				// still returned and stored in appList.
				e1.printStackTrace();
			}

			appList.setItems( list );

		}
		
		
		// For non-empty input this is the same list object held by appList, so a change to one
		// shows in the other.
		return list;
	

	}

	/**
	 * Returns the parser's own map, not a copy, so callers see and can change its state.
	 */
	public HashMap getValues(){
		return this.values;
	}
	
	public void forEachEntry( Map hashMap ){
		Iterator entries = hashMap.entrySet().iterator();

		while( entries.hasNext() ){
			Entry param = (Entry)entries.next();
		}      
	}
	
}
