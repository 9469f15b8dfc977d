package jp.co.norlavex.comica.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

import jp.co.norlavex.comica.R;

/**
 * 各場面のデータアダプタです
 * 
 */
public class SceneAdapter extends ArrayAdapter {

	private LayoutInflater inflater = null;
	private int resource = 0;
	
	/**
	 * コンストラクタです
	 * 
	 * @param context コンテキスト
	 * @param textViewResourceId リソース ID
	 * @param objects 場面用のアイテムのリスト
	 */
	public SceneAdapter(Context context, int textViewResourceId, List objects) {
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
		
		// convertViewが無いことを確認
		if ((convertView != null)) {
			// convertViewがある場合はそのまま
			view = convertView;
		} else {
			// convertViewが無いときは作成
			view = inflater.inflate(resource, null);
		}
		
		// Every item must be a SceneItem, or the cast throws.
		SceneItem item = (SceneItem) getItem(position);
		
		ImageView imageView = (ImageView) view.findViewById(R.id.imageView_scene);
		// decodeFile returns null when the path is null or the file cannot be decoded.
		Bitmap image = BitmapFactory.decodeFile(item.getImagePath());
		// The image is set only on success; otherwise the view keeps what it already showed, which
		// for a recycled row is an earlier item's image.
		if (image != null) {
			imageView.setImageBitmap(image);
		}
		
		return view;
	}
}
