package jp.co.norlavex.comica.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

import jp.co.norlavex.comica.R;

/**
 * スタンプのデータを提供します
 * 
 */
public class StampAdapter extends ArrayAdapter {

	private Context context = null;
	private LayoutInflater inflater = null;
	private int resource = 0;
	
	/**
	 * コンストラクタです
	 * 
	 * @param context コンテキスト
	 * @param textViewResourceId リソース ID
	 * @param objects スタンプ用のアイテムのリスト
	 */
	public StampAdapter(Context context, int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.resource = textViewResourceId;
	}

	/**
	 * {@inheritDoc}<br>
	 * <br>
	 * 対象のインデックスの場所のビューを返します
	 * 
	 * @param position インデックス
	 * @param convertView ViewHolder が格納されている予定の View
	 * @param parent 親の ViewGroup
	 * @return 対象のインデックスの位置の View
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A recycled convertView is reused; otherwise a new row is inflated without a parent.
		View view = null;
		
		// convertView が無いことを確認
		if ((convertView != null)) {
			// convertView がある場合はそのまま
			view = convertView;
		} else {
			// convertView が無いときは作成
			view = inflater.inflate(resource, null);
		}
		
		// The list must hold BackgroundItem objects, not a stamp type, or this cast throws.
		BackgroundItem item = (BackgroundItem) getItem(position);
		
		ImageView image = (ImageView) view.findViewById(R.id.imageView_stamp);
		// The drawable is decoded again on every call, recycled rows included.
		image.setImageBitmap(BitmapFactory.decodeResource(this.context.getResources(), item.getThumbResId()));
		
		return view;
	}
}
