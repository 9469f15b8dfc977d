package jp.co.galvetia.appc.sdk.android;

import android.widget.RadioGroup;

/**
 * ラヂオ・チェック・リスナー
 * @see android.widget.RadioGroup.OnCheckedChangeListener
 */
class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
	final AgreementDialogHelper consent;

	/**
	 * @param consent  コンセント
	 */
	RadioCheckListener(AgreementDialogHelper consent){
		// Stored only. onCheckedChanged does nothing, so selecting a radio button changes no state
		// here.
		this.consent = consent;
	}

	/**
	 * 何もしない
	 * @param group      ラヂオ・グループ
	 * @param checkedId  チェック・ID
	 * @see android.widget.RadioGroup.OnCheckedChangeListener#onCheckedChanged(RadioGroup, int)
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

}
