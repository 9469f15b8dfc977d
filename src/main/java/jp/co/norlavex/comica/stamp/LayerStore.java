/*
 * Keeps each koma's stamp layers in table layer. saveLayer updates the row matching the koma name
 * and stamp id or inserts one. loadLayers returns layers with the highest zorder first, and
 * findTopZorder reads that highest value. deleteByStampId and clear remove rows. Every method
 * opens the database and closes it before returning.
 */
package jp.co.norlavex.comica.stamp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class LayerStore extends BaseStore {
	public LayerStore(Context context) {
		super(context);
	}
	
	/**
	 * A row matches on koma_name and on stamp_id. Returns the insert row id or the update count.
	 */
	public int saveLayer(PageInfo layer) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		
		try {
			// Rows are fetched by koma name only; the stamp id match is done in the loop below.
			cursor = db.query("layer", null, "koma_name=?", new String[]{ layer.getKomaName() }, null, null, null);
			cursor.moveToFirst();

			int id = -1;
			int idnum = cursor.getColumnIndexOrThrow("_id");
			int stampIdnum = cursor.getColumnIndexOrThrow("stamp_id");
			int count = cursor.getCount();
			
			// If several rows share the stamp id, the last one's _id wins, and only that row is
			// updated.
			for (int i = 0; i < count; i++) {
				if (layer.getStampId() == cursor.getInt(stampIdnum)) {
					id = cursor.getInt(idnum);					
				}
				cursor.moveToNext();
			}
			
			// No row for this stamp in this koma yet, so a new row is inserted.
			if (id < 0) {
		        ContentValues initialValues = new ContentValues();
		        initialValues.put("koma_name", layer.getKomaName());
		        initialValues.put("layer_name", layer.getLayerName());
		        initialValues.put("stamp_id", layer.getStampId());
		        initialValues.put("zorder", layer.getZOrder());		        	

				// Returns the new row id here but a changed-row count from the update branch.
				return (int)db.insert("layer", null, initialValues);
			}
			else {
				// update from stamp
		        ContentValues initialValues = new ContentValues();
		        initialValues.put("koma_name", layer.getKomaName());
		        initialValues.put("layer_name", layer.getLayerName());
		        initialValues.put("stamp_id", layer.getStampId());
		        initialValues.put("zorder", layer.getZOrder());
		        
		        return db.update("layer", initialValues, "_id=?", new String[]{ Integer.toString(id) });
			}			
		}
		finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			db.close();
		}		
	}

	public List loadLayers(String komaName) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// The list holds PageInfo objects; it is empty when nothing matches or when reading fails.
		List layers = new ArrayList();
	
		Cursor cursor = null;
		
		try {
			// Descending zorder puts the topmost layer first: zorders 0, 2, 1 come back as 2, 1,
			// 0.
			cursor = db.query("layer", null, "koma_name=?", 
					new String[] { komaName }, null, null, "zorder DESC");
	
			int count = cursor.getCount();
			cursor.moveToFirst();
	
			for (int i = 0; i < count; i++) {
				PageInfo layer = new PageInfo();
	
				// Indexes follow the layer column order created in ComicaDatabaseHelper; index 3
				// is zorder and index 4 is stamp_id.
				layer.setId(cursor.getInt(0));
				layer.setKomaName(cursor.getString(1));
				layer.setLayerName(cursor.getString(2));
				layer.setZOrder(cursor.getInt(3));
				layer.setStampId(cursor.getInt(4));
				
				layers.add(layer);
				cursor.moveToNext();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			db.close();
		}
		
		return layers;
	}
	
	public void clear() {
		super.deleteTable("layer");
	}

	public void deleteByStampId(int id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		try {		          
			// The condition ignores koma_name, so matching rows are deleted across every koma.
			db.delete("layer", "stamp_id=" + id, null);
		} finally {
			db.close();
		}
	}	
	
	/**
	 * コマごとの最高位ZOrderを取得
	 */
	public int findTopZorder(String komaName) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		// Stays -1 when the koma has no layers or the query fails.
		int topZorder = -1;

		try {
			cursor = db.query("layer", null, "koma_name=?",
					new String[] { komaName }, null, null, "zorder DESC");

			int count = cursor.getCount();
			cursor.moveToFirst();

			if (count > 0) {
				// With descending order, the first row holds the highest zorder, read from column
				// index 3.
				topZorder = cursor.getInt(3);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			db.close();
		}

		return topZorder;
	}
}
