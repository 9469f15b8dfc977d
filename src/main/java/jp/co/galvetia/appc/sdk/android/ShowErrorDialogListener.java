package jp.co.galvetia.appc.sdk.android;

import android.content.DialogInterface;

/**
 * ショー・エラー・ダイアログ
 * @see android.content.DialogInterface.OnClickListener
 */
class ShowErrorDialogListener implements DialogInterface.OnClickListener {
	final AgreementDialogHelper consent;

	/**
	 * @param consent  コンセント
	 */
	ShowErrorDialogListener(AgreementDialogHelper consent){
		this.consent = consent;
	}

	/**
	 * ID 800001 のダイアログを表示し、押されたダイアログを閉じる
	 * @param dialog  ダイアログ
	 * @param which   定数
	 * @see android.content.DialogInterface.OnClickListener#onClick(DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Asks the helper's activity for managed dialog 800001 first, then closes the dialog whose
		// button was pressed.
		this.consent.activity.showDialog(AgreementDialogHelper.DIALOG_OPTOUT);
		dialog.dismiss();
	}

}
