/*
 * Reads the text dialog when OK is pressed. When the entered text is not empty, it gets the fill
 * colour, outline colour and writing direction from the checked button's tag in each of three
 * radio groups and passes them to the activity's addStamp. The dialog is dismissed either way.
 */
package jp.co.norlavex.comica.deco;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import jp.co.norlavex.comica.R;

/**
 * テキスト入力ダイアログのOKボタンをクリックしたリスナー.
 */
class SubmitClickListener implements View.OnClickListener{

	/** デコレーションアクティビティ */
	final ActivityDecoration decoration;

	/**
	 * コンストラクタ.
	 */
	SubmitClickListener(ActivityDecoration target) {
		this.decoration = target;
	}

	@Override
	public void onClick(View v) {
		EditText txt = (EditText) decoration.textStampDialog.findViewById(R.id.editText_deco);
		String str = txt.getText().toString();

		// Empty text adds no stamp but still falls through to the dismiss below.
		if (str.equals("")) {	// 空の場合何もしない
			// 何もしない
		} else {
			// 文字色の取得
			RadioGroup fontColorGroup = (RadioGroup) decoration.textStampDialog.findViewById(R.id.radioGroup_font_color);

			int fontColorId = fontColorGroup.getCheckedRadioButtonId();
			RadioButton fontColorButton = (RadioButton) decoration.textStampDialog.findViewById(fontColorId);

			// Each group needs a checked button whose tag is a String key; argbForTag gives
			// transparent for a tag it does not know.
			String fontColorTag = (String) fontColorButton.getTag();
			int fontColor = FontColor.argbForTag(fontColorTag);

			// 縁文字色の取得
			RadioGroup futiColorGroup = (RadioGroup) decoration.textStampDialog.findViewById(R.id.radioGroup_futi_font_color);

			int futiColorId = futiColorGroup.getCheckedRadioButtonId();
			RadioButton futiColorButton = (RadioButton) decoration.textStampDialog.findViewById(futiColorId);

			String futiColorTag = (String) futiColorButton.getTag();
			int futiFontColor = FontColor.argbForTag(futiColorTag);

			// 文字書字の取得
			RadioGroup orientationGroup = (RadioGroup) decoration.textStampDialog.findViewById(R.id.radioGroup_font_oriented);

			int orientationId = orientationGroup.getCheckedRadioButtonId();
			RadioButton orientationButton = (RadioButton) decoration.textStampDialog.findViewById(orientationId);

			Object fontOriented = orientationButton.getTag();
			// Only the exact tag FONT_ORIENTED_VERTICAL selects vertical text; any other tag gives
			// horizontal.
			boolean verticalFlg = fontOriented.equals("FONT_ORIENTED_VERTICAL");

			// 描画
			decoration.addStamp(str, fontColor, futiFontColor, 0, verticalFlg);
		}
		// アラートダイアログを閉じる.
		decoration.textStampDialog.dismiss();
	}
}
