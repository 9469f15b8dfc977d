/*
 * Base for the stores. Each instance builds its own helper for database "COMICA" at version 1.
 * deleteTable removes every row but keeps the table.
 */
package jp.co.norlavex.comica.stamp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class BaseStore {
	protected ComicaDatabaseHelper dbHelper = null;
	
	protected BaseStore(Context context) {
		dbHelper = new ComicaDatabaseHelper(context, "COMICA", null, 1);
	}
	
	protected void deleteTable(String tablename) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		try {		          
			db.delete(tablename, null, null);
		} finally {
			db.close();
		}		
	}
}
