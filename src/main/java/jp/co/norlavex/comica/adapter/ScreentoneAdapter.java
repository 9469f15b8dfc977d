package jp.co.norlavex.comica.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

import jp.co.norlavex.comica.R;

/**
 * スクリーントーンのデータを提供します
 * 
 */
public class ScreentoneAdapter extends ArrayAdapter {

	private LayoutInflater inflater = null;
	private int resource = 0;
	
	/**
	 * コンストラクタです
	 * 
	 * @param context コンテキスト
	 * @param textViewResourceId リソース ID
	 * @param objects スクリーントーン用のアイテムのリスト
	 */
	public ScreentoneAdapter(Context context, int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		
		// Every item must be a ScreentoneItem, or the cast throws.
		ScreentoneItem item = (ScreentoneItem) getItem(position);
		
		ImageView image = (ImageView) view.findViewById(R.id.imageView_screentone);
		// The item already holds a decoded Bitmap, so nothing is read from disk here; a null
		// bitmap clears the image.
		image.setImageBitmap(item.getBitmap());
		
		return view;
	}
}
