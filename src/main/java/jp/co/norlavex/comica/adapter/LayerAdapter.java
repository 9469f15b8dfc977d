package jp.co.norlavex.comica.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.co.norlavex.comica.R;

/**
 * レイヤーのデータを提供します
 * 
 */
public class LayerAdapter extends ArrayAdapter {

	private Context context = null;
	private LayoutInflater inflater = null;
	private int resource = 0;
	
	/**
	 * コンストラクタです
	 * 
	 * @param context コンテキスト
	 * @param textViewResourceId リソース ID
	 * @param objects レイヤー用のアイテムのリスト
	 */
	public LayerAdapter(Context context, int textViewResourceId, List objects) {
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
		
		// convertViewが無いことを確認
		if ((convertView != null)) {
			// convertViewがある場合はそのまま
			view = convertView;
		} else {
			// convertViewが無いときは作成
			view = inflater.inflate(resource, null);
		}
		
		// Every item must be an ItemLayerData, or the cast throws.
		ItemLayerData item = (ItemLayerData) getItem(position);
		
		TextView textView = (TextView) view.findViewById(R.id.text);
		// String.valueOf turns a null name into the text "null" rather than throwing.
		textView.setText(String.valueOf(item.getName()));
		
		ImageView imageView = (ImageView) view.findViewById(R.id.icon);
		imageView.setImageResource(item.getIconResId());
		
		return view;
	}
}
