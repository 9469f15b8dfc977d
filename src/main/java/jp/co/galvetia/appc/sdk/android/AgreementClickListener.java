/*
 * Decides where the AgreementStarter screen goes when the agreement dialog button is pressed, by
 * reading the redirect_class extra from the intent that started that activity, and then finishes
 * it.
 */
package jp.co.galvetia.appc.sdk.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import jp.co.galvetia.appc.sdk.android.gid.AppConfig;

/**
 * 同意のクリックリスナー
 * @see android.content.DialogInterface.OnClickListener
 */
class AgreementClickListener implements DialogInterface.OnClickListener {
	final AgreementStarter starter;

	/**
	 * @param starter  開始
	 */
	AgreementClickListener(AgreementStarter starter){
		this.starter = starter;

	}

	/**
	 * redirect_class で指定されたアクティビティに遷移する
	 * 指定がない場合は起動クラスに遷移する
	 * @param dialog  ダイアログ
	 * @param which   定数
	 * @see android.content.DialogInterface.OnClickListener#onClick(DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String redirectClass = null;
		// getExtras gives null when the starting intent carried no extras; redirectClass then
		// stays null and the startup-class branch runs.
		Bundle bundle = this.starter.getIntent().getExtras();
		if( bundle != null ){
			redirectClass = bundle.getString("redirect_class");
		}
		// There are three cases: no extra opens the configured startup class, an empty string
		// returns a result to the caller, and any other value is opened as an activity class name.
		if( redirectClass != null ){
			// リダイレクトクラスが指定されている場合
			if( redirectClass.equals("") ){
				// 空の場合は結果を返して終了するのみ
				Intent intent = new Intent();
				intent.putExtra("CPI_SDK_AGREEMENT_DONE", true);
				// setResult comes before finish so the caller receives RESULT_OK with
				// CPI_SDK_AGREEMENT_DONE set to true.
				this.starter.setResult(Activity.RESULT_OK, intent);
				this.starter.finish();
			}else{
				// 指定されたクラスへ遷移
				Intent intent = new Intent();
				intent.setClassName(this.starter, redirectClass); 
				this.starter.startActivity(intent);
				this.starter.finish();
			}
		}else{
			// リダイレクトクラスが指定されていない場合、起動クラスへ遷移する
			Intent intent = new Intent();
			String startupClass = AppConfig.getStartupClass(this.starter);
			if( startupClass != null &&  !startupClass.equals("") ){
				intent.setClassName(this.starter, AppConfig.getStartupClass(this.starter)); 
				this.starter.startActivity(intent);
			}
			this.starter.finish();
		}
	}

}
