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
		// Goes back without asking again, then dismisses the dialog.
		ActivityDecoration.callSuperOnBackPressed(decoration); // 確認なしで戻る
		decoration.backDialog.dismiss();
	}
}
