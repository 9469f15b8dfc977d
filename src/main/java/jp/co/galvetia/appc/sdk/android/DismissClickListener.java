package jp.co.galvetia.appc.sdk.android;

import android.content.DialogInterface;

/**
 * キャンセル・クリックリスナー
 * @see android.content.DialogInterface.OnClickListener
 */
class DismissClickListener implements DialogInterface.OnClickListener {
	final AgreementDialogHelper consent;

	/**
	 * @param consent  コンセント
	 */
	DismissClickListener(AgreementDialogHelper consent){
		this.consent = consent;
	}

	/**
	 * アラートダイアログを閉じる
	 * @param dialog  ダイアログ
	 * @param which   定数
	 * @see android.content.DialogInterface.OnClickListener#onClick(DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only closes the clicked dialog. The stored helper and the button index are never read.
		dialog.dismiss();
	}

}
