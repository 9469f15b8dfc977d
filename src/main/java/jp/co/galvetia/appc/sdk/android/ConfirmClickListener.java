package jp.co.galvetia.appc.sdk.android;

import android.content.DialogInterface;

/**
 * 「はい」クリック・リスナー
 * @see android.content.DialogInterface.OnClickListener
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
	final AgreementDialogHelper consent;

	/**
	 * @param consent  コンセント
	 */
	ConfirmClickListener(AgreementDialogHelper consent){
		this.consent = consent;
	}

	/**
	 * ダイアログを閉じてからダイアログの削除処理を呼ぶ
	 * @param dialog  ダイアログ
	 * @param which   定数
	 * @see android.content.DialogInterface.OnClickListener#onClick(DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// コンセントダイアログを閉じる
		dialog.dismiss();
		// Runs after dismiss, so the clicked dialog is already closed when the helper removes its
		// dialogs.
		this.consent.removeDialogs();
	}

}
