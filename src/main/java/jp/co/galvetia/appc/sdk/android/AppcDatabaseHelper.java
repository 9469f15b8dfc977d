/*
 * Opens the SQLite database appc.db at schema version 1 and creates its four tables the first time
 * it is opened.
 */
package jp.co.galvetia.appc.sdk.android;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 *AppcMainDBヘルパー
 */
public class AppcDatabaseHelper extends SQLiteOpenHelper {

	private static AppcDatabaseHelper instance = null;

	/**
	 * コンストラクタ
	 * データベース名のみ指定-ファクトリ指定なし（カーソルはデフォルト）
	 * @param context
	 */
	public AppcDatabaseHelper(Context context) {
		
		// A null factory gives default cursors; onCreate runs only when the database does not yet
		// exist, and onUpgrade runs only if this version number is raised above the stored one.
		super(context, "appc.db", null, 1 );
	}

	/**
	 * テーブルの生成(DATABASEが存在しない場合にも呼ばれる)
	 * @param db データベース
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets each statement run again without error when the table is already
		// there.
		db.execSQL( ""
			+ "create table IF NOT EXISTS appc_regist_cpi( "
				+ "id integer primary key autoincrement, "
				+ "package varchar(255) not null, "
				+ "nowtime long  not null"
				+ " );");

		db.execSQL( ""
				+ "create table  IF NOT EXISTS  appc_regist_xml( "
					+ "id integer primary key autoincrement, "
					+ "mode varchar(255) not null, "
					+ "nowtime long  not null , "
					+ "data text    "
					+ ") ");
		db.execSQL( ""
				+ "create table IF NOT EXISTS appc_click_history( "
					+ "id integer primary key autoincrement, "
					+ "ad_apps_id varchar(255) not null, "
					+ "type varchar(16) not null"
					+ ");");

		// Rows inserted without installed_status get 0.
		db.execSQL( ""
				+ "create table IF NOT EXISTS appc_installed_ad( "
					+ "id integer primary key autoincrement, "
					+ "package varchar(255) not null, "
					+ "installed_time long  not null, "
					+ "installed_status integer default 0"
					+ ");");		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//何もしない
	}
	
	
}
