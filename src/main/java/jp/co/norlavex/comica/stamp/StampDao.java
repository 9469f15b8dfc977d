/*
 * Saves, reads and deletes rows of the "stamp" table through the dbHelper inherited from
 * BaseStore. Each method opens its own database handle and closes it in a finally block, so no
 * handle is shared between calls and they need no set order. save turns a StampData into columns
 * and then updates or inserts. loadStamp and loadBitmapResourceId read rows back by _id using
 * column positions. deleteStamp removes one row and clearStamps removes them all.
 */
package jp.co.norlavex.comica.stamp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * スタンプ情報を格納するデータベースです
 * 
 */
public class StampDao extends BaseStore {
	
	/**
	 * コンストラクタです
	 * 
	 * @param context コンテキスト
	 */
	public StampDao(Context context) {
		super(context);
	}
	
	/**
	 * スタンプの情報を保存したり、新規追加したりします
	 * 
	 * @param stampData スタンプの情報を含むオブジェクト
	 * @return 更新時は更新した件数、新規追加時は追加したものの ID
	 */
	public int save(StampData stampData) {
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			ContentValues val = new ContentValues();
			val.put("bitmap_resource_id", stampData.getBitmapResourceId());
			val.put("initial_touch_x", stampData.getInitialTouchX());
			val.put("initial_touch_y", stampData.getInitialTouchY());
			val.put("initial_angle", stampData.getInitialAngle());
			val.put("center_distance", stampData.getCenterDistance());
			val.put("width", stampData.getWidth());
			val.put("height", stampData.getHeight());
			val.put("scaleX", stampData.getScaleX());
			val.put("scaleY", stampData.getScaleY());
			val.put("text_x", stampData.getTextX());
			val.put("text_y", stampData.getTextY());
			val.put("angle", stampData.getAngle());
			val.put("text_flag", stampData.getTextFlag());
			val.put("text", stampData.getText());
			val.put("font_color", stampData.getFontColor());
			// Column keys must match the table's column names exactly as spelled here, including
			// this one.
			val.put("font_oudside_color", stampData.getFontOutsideColor());
			val.put("font", stampData.getFont());
			val.put("font_vertical", stampData.getFontVertical());
			val.put("reverse_flag", stampData.getReverseFlag());
			int id = 0;
			// An id of -1, or none, marks a stamp not yet stored. update returns the number of rows
			// changed (0 when no row has that _id), not an id.
			if (stampData.getId() != null && stampData.getId() != -1) {
				id = db.update("stamp", val, "_id=?", new String[]{Integer.toString(stampData.getId())});
			} else {
				// insert returns the new row id as a long, cut to int here, and returns -1 when
				// the insert fails.
				id = (int) db.insert("stamp", null, val);
			}
			return id;
		} finally {
			db.close();
		}
	}
	
	/**
	 * IDからスタンプの情報を取得します
	 * 
	 * @param id ロードしたいスタンプのID
	 * @return スタンプの情報
	 */
	public StampData loadStamp(int id) {
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		StampData ret = new StampData();
		Cursor c = null;
    	try {
			// Null columns selects every column, so the indexes read below follow the table's
			// column order: 0 is _id, 1 the bitmap resource id, and so on up to 19 for the reverse
			// flag.
			c = db.query("stamp", null, "_id=?", new String[]{String.valueOf(id)}, null, null, null);
			// SQL発行
			int count = c.getCount();
			// カーソルを一番目に移動
			c.moveToFirst();
			
	        // One pass per matching row. With no match, count is 0 and ret keeps StampData's
	        // defaults (null id, zeros, empty text). If several rows matched, the last one would
	        // win.
	        for (int i = 0; i < count; i++){
	        	ret.setId(c.getInt(0));
	        	ret.setBitmapResourceId(c.getInt(1));
	        	ret.setInitialTouchX(c.getInt(2));
	        	ret.setInitialTouchY(c.getInt(3));
	        	ret.setInitialAngle(c.getFloat(4));
	        	ret.setCenterDistance(c.getDouble(5));
	        	ret.setWidth(c.getInt(6));
	        	ret.setHeight(c.getInt(7));
	        	ret.setScaleX(c.getFloat(8));
	        	ret.setScaleY(c.getFloat(9));
	        	ret.setTextX(c.getInt(10));
	        	ret.setTextY(c.getInt(11));
	        	ret.setAngle(c.getFloat(12));
	        	// Flags are stored as integers; only 1 reads as true and any other value reads as
	        	// false.
	        	if (c.getInt(13) == 1) {
	        		ret.setTextFlag(true);
	        	} else {
	        		ret.setTextFlag(false);
	        	}
	        	ret.setText(c.getString(14));
	        	ret.setFontColor(c.getInt(15));
	        	ret.setFontOutsideColor(c.getInt(16));
	        	ret.setFont(c.getInt(17));
	        	if (c.getInt(18) == 1) {
	        		ret.setFontVertical(true);
	        	} else {
	        		ret.setFontVertical(false);
	        	}
	        	if (c.getInt(19) == 1) {
	        		ret.setReverseFlag(true);
	        	} else {
	        		ret.setReverseFlag(false);
	        	}
	        	c.moveToNext();
	        }
    	}catch(SQLException e) {
    		// After a SQLException, the method still returns ret as far as it was filled, so the
    		// caller gets defaults just as for a missing id.
    		e.printStackTrace();
    	} finally {
    		if (c != null) {
    			if (!c.isClosed()) {
	    			c.close();
    			}
    		}
    		db.close();
    	}
    	return ret;
	}
	
	/**
	 * 全てのスタンプのデータを削除します
	 */
	public void clearStamps() {
		
		super.deleteTable("stamp");
	}
	
	/**
	 * IDからビットマップのリソース ID を取得します
	 * 
	 * @param id スタンプのID
	 * @return ビットマップのリソース ID
	 */
	public int loadBitmapResourceId(int id) {
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Stays 0 when no row has this id or the query fails.
		int ret = 0;
		Cursor c = null;
    	try {
			c = db.query("stamp", null, "_id=?", new String[]{String.valueOf(id)}, null, null, null);
			// SQL発行
			int count = c.getCount();
			// カーソルを一番目に移動
			c.moveToFirst();
	        for (int i = 0; i < count; i++){
	        	// Column 1 holds bitmap_resource_id, the same position loadStamp reads it from.
	        	ret = c.getInt(1);
	        	c.moveToNext();
	        }
    	}catch(SQLException e) {
    		e.printStackTrace();
    	} finally {
    		if (c != null) {
    			if (!c.isClosed()) {
	    			c.close();
    			}
    		}
    		db.close();
    	}
    	return ret;
	}
	
	/**
	 * スタンプのIDから情報を削除します
	 * 
	 * @param id スタンプのID
	 */
	public void deleteStamp(int id) {
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// Deleting an id that has no row removes nothing and raises no error.
			db.delete("stamp", "_id=" + id, null);
		} finally {
			db.close();
		}
	}
}
