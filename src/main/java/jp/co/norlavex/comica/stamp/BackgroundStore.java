/*
 * Stores one background id per koma name in table bg. saveBackground updates the last row found
 * for the name or inserts a new one. loadBackground copies the last matching row into a
 * StampResource. Each call opens the database and closes it in finally.
 */
package jp.co.norlavex.comica.stamp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class BackgroundStore extends BaseStore {
	
	public BackgroundStore(Context context) {
		super(context);
	}
	
	public int saveBackground(StampResource background) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		
		try {
			// Matching is by koma_name only. moveToFirst on an empty cursor is harmless because
			// the loop below then runs zero times.
			cursor = db.query("bg", null, "koma_name=?", new String[]{ background.getKomaName() }, null, null, null);			
			cursor.moveToFirst();

			int id = -1;
			int count = cursor.getCount();
			int idnum = cursor.getColumnIndexOrThrow("_id");
			
			// The loop keeps the _id of the last matching row. With duplicate rows for one name,
			// only that last row is updated.
			for (int i = 0; i < count; i++) {
				id = cursor.getInt(idnum);
				cursor.moveToNext();
			}
			
			// -1 means no row exists for this koma name yet.
			if (id < 0) {
		        ContentValues initialValues = new ContentValues();
		        initialValues.put("koma_name", background.getKomaName());
		        initialValues.put("bg_id", background.getBackgroundId());		        	

				// The insert returns the new row id (or -1 on failure), while the update branch
				// returns the number of changed rows. Callers get different kinds of number from
				// the two branches.
				return (int)db.insert("bg", null, initialValues);
			}
			else {
		        ContentValues initialValues = new ContentValues();
		        initialValues.put("koma_name", background.getKomaName());
		        initialValues.put("bg_id", background.getBackgroundId());		        
		        
		        return db.update("bg", initialValues, "_id=?", new String[]{ Integer.toString(id) });
			}			
		}
		finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			db.close();
		}		
	}

	public StampResource loadBackground(String komaName) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// It is returned even when no row matches; its fields then keep StampResource's defaults.
		final StampResource background = new StampResource();

		Cursor cursor = null;
		
		try {
			cursor = db.query("bg", null, "koma_name=?",
					new String[] { komaName }, null, null, null);

			int count = cursor.getCount();
			cursor.moveToFirst();

			for (int i = 0; i < count; i++) {
				// Indexes 0, 1 and 2 rely on the bg column order _id, koma_name, bg_id set in
				// ComicaDatabaseHelper.
				background.setId(cursor.getInt(0));
				background.setKomaName(cursor.getString(1));
				background.setBackgroundId(cursor.getInt(2));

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
		
		return background;
	}
	
	public void clear() {
		super.deleteTable("bg");
	}	
}
