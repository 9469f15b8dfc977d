package jp.co.norlavex.comica.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import jp.co.norlavex.comica.R;

/**
 * 絵文字のデータを提供します
 * 
 */
public class EmojiAdapter extends ArrayAdapter {

	private Context context = null;
	private LayoutInflater inflater = null;
	private int resource = 0;
	
	/**
	 * コンストラクタです
	 * 
	 * @param context コンテキスト
	 * @param textViewResourceId リソース ID
	 * @param objects 絵文字用のアイテムのリスト
	 */
	public EmojiAdapter(Context context, int textViewResourceId, List objects) {
		// resource is kept because getView inflates the row itself; the same id is also handed to
		// ArrayAdapter.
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
		
		// A recycled convertView is reused as is; only when none is given is a new row inflated,
		// with no parent.
		View view = null;
		
		// convertView が無いことを確認
		if ((convertView != null)) {
			// convertView がある場合はそのまま
			view = convertView;
		} else {
			// convertView が無いときは作成
			view = inflater.inflate(resource, null);
		}
		
		// Every item in the list must be an EmojiItem, or this cast throws ClassCastException.
		EmojiItem item = (EmojiItem) getItem(position);
		
		// The row layout must contain R.id.textView_emoji.
		TextView textView = (TextView) view.findViewById(R.id.textView_emoji);
		textView.setText(item.getText());
		
		return view;
	}
}
