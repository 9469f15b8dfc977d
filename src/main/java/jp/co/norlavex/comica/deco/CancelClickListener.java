package jp.co.norlavex.comica.deco;

import android.content.DialogInterface;

/**
 * ダイアログCancelボタンクリックリスナー.
 *
 */
class CancelClickListener implements DialogInterface.OnClickListener {

	/** デコレーションアクティビティ */
	final ActivityDecoration decoration;

	/**
	 * コンストラクタ.
	 */
	CancelClickListener(ActivityDecoration target){
		this.decoration = target;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The rehearsal is cancelled before the dialog is dismissed, so none keeps running once it
		// closes.
		decoration.cancelRehersal(); // リハーサルキャンセル
		decoration.rehearsalDialog.dismiss();
	}
}
