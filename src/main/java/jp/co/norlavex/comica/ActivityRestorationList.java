/*
 * Lists restoration candidates for one panel, each with a MediaStore micro thumbnail and its date
 * added, capped at 50 entries. The file list and panel position arrive as intent extras and are
 * kept in fields on this activity, which is handed to the item click listener.
 */
package jp.co.norlavex.comica;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Images;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * コマ復元画面
 * 
 */
public class ActivityRestorationList extends Activity {

	/**
	 * Must be present in the intent, since the loop below iterates it directly.
	 */
	ArrayList<File> restorationFiles = null;
	int position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_restoration);
		
		final int MAX_RESTORATION_LISTS = 50;
		Intent intent = getIntent();
        restorationFiles = (ArrayList) intent.getSerializableExtra("KOMA_RESTORATION_LIST");
        position = intent.getIntExtra("KOMA_RESTORATION_POS", 0);

        ListView restorationListView = (ListView)findViewById(R.id.listView_restoration);
		TextView descText = (TextView)findViewById(R.id.textView_restoration_Description);
		// Hidden unless the list reaches the cap.
		descText.setVisibility(View.GONE);
        
        //URIから画像を取得、各アダプタ(ViewHolder)用のリストを作成する
        ArrayList<RestorationItem> data = new ArrayList<RestorationItem>();
        ContentResolver conResolver = getContentResolver();
        // Starts at 1 and is checked after each add, so the loop stops right after the 50th item;
        // with exactly 50 files the note still appears.
        int itemCount = 1;
        for (File imageFile : restorationFiles) {
            RestorationItem item = new RestorationItem(ActivityRestorationList.this);
           
            // Finds the MediaStore row whose _data column equals the file's absolute path.
            Cursor cursor = conResolver.query(Images.Media.EXTERNAL_CONTENT_URI, null, "_data = ?", new String[] { imageFile.getAbsolutePath() }, null );
            // A file missing from MediaStore is listed with no thumbnail or time.
            if (cursor.moveToFirst()) {
                long photoID = cursor.getInt (cursor.getColumnIndex("_id"));
                long dateAdded = cursor.getInt(cursor.getColumnIndex(Images.Media.DATE_ADDED));
            
                item.thumbnail = Images.Thumbnails.getThumbnail(conResolver, photoID, Images.Thumbnails.MICRO_KIND, null);
                // DATE_ADDED is in seconds, hence the factor of 1000 for Date.
                item.timestamp = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(dateAdded * 1000));
            }

            data.add(item);
            cursor.close();
            if (itemCount++ >= MAX_RESTORATION_LISTS) {
            	descText.setVisibility(View.VISIBLE);
            	break;
            }
        }
        
        // アダプタの設定
        RestorationListAdapter adapter = new RestorationListAdapter(
        		ActivityRestorationList.this, 
        		ActivityRestorationList.this, 
        		R.layout.item_restoration_listview, 
        		data);
         
        // リストビューに表示
        restorationListView.setAdapter(adapter);
	 		
		restorationListView.setOnItemClickListener(new RestorationItemClickListener(this));
	}

}
