/*
 * Binds RestorationItem objects to rows showing a 1-based number, a thumbnail and a timestamp.
 * Recycled rows are reused, so every field is set on every call.
 */
package jp.co.norlavex.comica;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class RestorationListAdapter extends ArrayAdapter {
	final ActivityRestorationList list;
    
    /**
     * Cached from the context once, so each new row is inflated without a service lookup.
     */
    private LayoutInflater inflater = null;
    private int layoutResource = 0;

    public RestorationListAdapter(ActivityRestorationList list, Context context, int layoutResource, List items) {
        super(context, layoutResource, items);
        
        this.list = list;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutResource = layoutResource;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        
        // A recycled row still shows the previous item's content until every field below is
        // overwritten.
        if (convertView != null) {
            view = convertView;
        } else {
            // A null parent means the root layout's own layout params are ignored; the list view
            // assigns its own.
            view = this.inflater.inflate(this.layoutResource, null);
        }
 
        RestorationItem item = (RestorationItem) getItem(position);
        
        // 行数
        TextView text = (TextView)view.findViewById(R.id.textView_restoration_num);
        // Numbers start at 1: position 0 shows "1".
        text.setText(String.valueOf(position + 1));
        
        // サムネイル
        ImageView imageCell = (ImageView)view.findViewById(R.id.imageView_restoration_thmbnail);
        Bitmap thumbnail = item.thumbnail;
        
        if (thumbnail != null) {
            imageCell.setImageBitmap(thumbnail);        	
        } else {
            // Clearing is required; otherwise a recycled row would keep the previous item's
            // thumbnail.
            imageCell.setImageDrawable(null);
        }
        
        // タイムスタンプ
        TextView timeCell = (TextView)view.findViewById(R.id.textView_restoration_timestamp);
        // A null timestamp leaves the text empty.
        timeCell.setText(item.timestamp);
        
        return view;
     }

}
