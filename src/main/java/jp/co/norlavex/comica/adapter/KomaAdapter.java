/*
 * Fills a list with one row per KomaInfo, inflated from the layout resource given to the
 * constructor, or reuses the recycled row the list hands in. Each row gets a koma label numbered
 * from one, the koma image and the user's image decoded from their file paths, and a restoration
 * button that shows only when that koma has layers. The button stores the row position in its tag
 * and uses the parent list as its click listener, so the list holding this adapter must be a
 * ListViewWithButton.
 */
package jp.co.norlavex.comica.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.norlavex.comica.R;
import jp.co.norlavex.comica.ui.ListViewWithButton;

/**
 * コマのデータを提供します
 * 
 */
public class KomaAdapter extends ArrayAdapter {

	private Context context = null;
	private LayoutInflater inflater = null;
	private int resource = 0;
	
	/**
	 * コンストラクタです
	 * 
	 * @param context コンテキスト
	 * @param textViewResourceId リソース ID
	 * @param objects コマ用のアイテムのリスト
	 */
	public KomaAdapter(Context context, int textViewResourceId, List objects) {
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
		
		View view = null;
		
		// convertViewが無いことを確認
		if ((convertView != null)) {
			// convertViewがある場合はそのまま
			view = convertView;
		} else {
			// convertViewが無いときは作成
			view = inflater.inflate(resource, null);
		}
		
		KomaInfo item = (KomaInfo) getItem(position);
		
		TextView komaTextView = (TextView) view.findViewById(R.id.textView_koma);
		// The label is one-based: position 0 shows "1" followed by the koma string resource.
		komaTextView.setText(String.valueOf(position + 1) + this.context.getString(R.string.koma));
		
		Button restorationButton = (Button) view.findViewById(R.id.button_restoration);
		restorationButton.setTag(position);
		// Rows are recycled, so the button is first hidden and shown again only if this koma has
		// layers; otherwise a reused row could keep a button from an earlier koma.
		restorationButton.setVisibility(View.INVISIBLE);
		// This cast throws ClassCastException unless the parent is a ListViewWithButton.
		restorationButton.setOnClickListener((ListViewWithButton) parent);
		ArrayList layers = item.getLayers();
		if ((layers != null) && (layers.size() > 0)) {
			restorationButton.setVisibility(View.VISIBLE);
		}
		
		ImageView imageView = (ImageView) view.findViewById(R.id.imageView_koma);
		// When a file cannot be decoded, decodeFile returns null and the image is cleared, so a
		// recycled row does not keep an older picture.
		imageView.setImageBitmap(BitmapFactory.decodeFile(item.getImagePath()));
		
		imageView = (ImageView) view.findViewById(R.id.imageView_koma_user);
		imageView.setImageBitmap(BitmapFactory.decodeFile(item.getUserImagePath()));
		
		return view;
	}
}
