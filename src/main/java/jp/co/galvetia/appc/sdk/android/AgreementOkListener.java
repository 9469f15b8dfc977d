/*
 * Runs the same exit decision as AgreementClickListener when the agreement alert is accepted: it
 * reads redirect_class from the AgreementStarter's intent, then returns a result, opens a named
 * activity or opens the startup class, and finishes the starter.
 */
package jp.co.galvetia.appc.sdk.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import jp.co.galvetia.appc.sdk.android.gid.AppConfig;

/**
 * 同意のOKリスナー
 * @see android.content.DialogInterface.OnClickListener
 */
class AgreementOkListener implements DialogInterface.OnClickListener {
	final AgreementStarter starter;

	/**
	 * @param starter  開始
	 */
	AgreementOkListener(AgreementStarter starter){
		this.starter = starter;
	}

	/**
	 * アラートダイアログで了承する場合<br>
	 *   redirect_class で指定されたアクティビティに遷移する
	 * 指定がない場合は起動クラスに遷移する
	 * @param dialog  ダイアログ
	 * @param which   定数
	 * @see android.content.DialogInterface.OnClickListener#onClick(DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String redirectClass = null;
		// With no extras on the intent, redirectClass stays null and control falls through to the
		// startup class.
		Bundle bundle = this.starter.getIntent().getExtras();
		if( bundle != null ){
			redirectClass = bundle.getString("redirect_class");
		}
		if( redirectClass != null ){
			// リダイレクトクラスが指定されている場合
			if( redirectClass.equals("") ){
				// 空の場合は結果を返して終了するのみ
				Intent intent = new Intent();
				intent.putExtra("CPI_SDK_AGREEMENT_DONE", true);
				this.starter.setResult(Activity.RESULT_OK, intent);
				this.starter.finish();
			}else{
				// 指定されたクラスへ遷移
				Intent intent = new Intent();
				// setClassName with a Context puts the component in this app's own package, so
				// redirect_class has to be a full class name of an activity in this app.
				intent.setClassName(this.starter, redirectClass); 
				this.starter.startActivity(intent);
				this.starter.finish();
			}
		}else{
			// リダイレクトクラスが指定されていない場合、起動クラスへ遷移する
			Intent intent = new Intent();
			String startupClass = AppConfig.getStartupClass(this.starter);
			// A null or empty startup class means nothing is launched and the starter only
			// finishes.
			if( startupClass != null &&  !startupClass.equals("") ){
				intent.setClassName(this.starter, AppConfig.getStartupClass(this.starter)); 
				this.starter.startActivity(intent);
			}
			this.starter.finish();
		}
	}

}
