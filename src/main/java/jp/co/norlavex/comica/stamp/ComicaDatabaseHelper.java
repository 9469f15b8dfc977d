/*
 * Creates the stamp, layer and bg tables when the database is first created, inside one
 * transaction. onUpgrade is empty, so raising the version passed by BaseStore changes no existing
 * table.
 */
package jp.co.norlavex.comica.stamp;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ComicaDatabaseHelper extends SQLiteOpenHelper {

	public ComicaDatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();

		// If any CREATE fails, setTransactionSuccessful is skipped and endTransaction rolls back
		// all three tables. The SQLException is printed and not rethrown.
		db.beginTransaction();

		try {
			// do/while(false) runs each block once; it only groups one table's statement.
			do {
				sb.append("CREATE TABLE ").append("stamp");
				sb.append("(");
				// INTEGER PRIMARY KEY makes _id the SQLite rowid, so db.insert returns this value
				// for new rows.
				sb.append("_id")
						.append(" INTEGER PRIMARY KEY NOT NULL,");
				sb.append("bitmap_resource_id").append(
						" INTEGER NOT NULL,");
				sb.append("initial_touch_x").append(
						" INTEGER NOT NULL,");
				sb.append("initial_touch_y").append(
						" INTEGER NOT NULL,");
				sb.append("initial_angle").append(
						" REAL NOT NULL,");
				sb.append("center_distance").append(
						" REAL NOT NULL,");
				sb.append("width").append(
						" INTEGER NOT NULL,");
				sb.append("height").append(
						" INTEGER NOT NULL,");
				sb.append("scaleX").append(" REAL NOT NULL,");
				sb.append("scaleY").append(" REAL NOT NULL,");
				sb.append("text_x")
						.append(" INTEGER NOT NULL,");
				sb.append("text_y")
						.append(" INTEGER NOT NULL,");
				sb.append("angle").append(" REAL NOT NULL,");
				sb.append("text_flag").append(
						" INTEGER NOT NULL,");
				sb.append("text").append(" TEXT NOT NULL,");
				sb.append("font_color").append(
						" INTEGER NOT NULL,");
				sb.append("font_oudside_color").append(
						" INTEGER NOT NULL,");
				sb.append("font").append(
						" INTEGER NOT NULL,");
				sb.append("font_vertical").append(
						" INTEGER NOT NULL, ");
				sb.append("reverse_flag").append(
						" INTEGER NOT NULL");
				sb.append(");");

				db.execSQL(sb.toString());
				// The builder is emptied so the next CREATE starts fresh. Without this, the layer
				// statement would be appended to the stamp one.
				sb.setLength(0);
			} while (false);

			do {
				// Column order _id, koma_name, layer_name, zorder, stamp_id is relied on by
				// LayerStore, which reads by index 0 to 4.
				sb.append("CREATE TABLE ").append("layer");
				sb.append("(");
				sb.append("_id").append(
						" INTEGER PRIMARY KEY NOT NULL,");
				sb.append("koma_name").append(
						" TEXT NOT NULL,");
				sb.append("layer_name").append(
						" TEXT NOT NULL,");
				sb.append("zorder").append(
						" INTEGER NOT NULL,");
				sb.append("stamp_id").append(
						" INTEGER NOT NULL");
				sb.append(");");

				db.execSQL(sb.toString());
				sb.setLength(0);
			} while (false);

			do {
				// Column order _id, koma_name, bg_id is relied on by
				// BackgroundStore.loadBackground's index reads.
				sb.append("CREATE TABLE ").append(
						"bg");
				sb.append("(");
				sb.append("_id").append(
						" INTEGER PRIMARY KEY NOT NULL,");
				sb.append("koma_name").append(
						" TEXT NOT NULL,");
				sb.append("bg_id").append(
						" INTEGER NOT NULL");
				sb.append(");");

				db.execSQL(sb.toString());
			} while (false);

			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {

	}

}
