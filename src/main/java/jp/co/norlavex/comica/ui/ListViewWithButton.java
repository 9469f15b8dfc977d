/*
 * A ListView that also acts as the click listener for buttons inside its rows. Each click is
 * reported as an item click, using the clicked view's Integer tag as the position and its view id
 * as the row id. Every such view must carry an Integer tag: a missing tag fails on unboxing and a
 * tag of another type fails on the cast.
 */
package jp.co.norlavex.comica.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ListViewWithButton extends ListView implements View.OnClickListener {

	public ListViewWithButton(Context context) {
		super(context);
	}

	public ListViewWithButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
    @Override
    public void onClick(View view) {
        performItemClick(view, (Integer) view.getTag(), view.getId());
    }
}
