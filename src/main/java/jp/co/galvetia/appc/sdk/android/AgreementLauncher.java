package jp.co.galvetia.appc.sdk.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import jp.co.galvetia.appc.sdk.android.gid.SdkHelper;

/**
 * 同意の起動
 */
public class AgreementLauncher {

	private static AgreementLauncher instance = null;

	Context context;	
	SdkHelper sdkHelper;

	/**
	 * コンストラクタでSDKヘルパーを準備する
	 * @param context  コンテキスト
	 */
	public AgreementLauncher(Context context){
		
		// set sdk helper instance
		sdkHelper = SdkHelper.getInstance(context, new Intent(""));
		this.context = context;
	}

	/**
	 * 同意画面(AgreementStarter)を起動する
	 *   - 遷移先のクラス名は redirect_class として渡す
	 * @param activity  アクティビティ
	 * @param classname  クラス名
	 */
	public void launchAgreement(Activity activity, String classname){
		Intent intent = new Intent(activity, AgreementStarter.class);
		// A null classname is stored as a null extra, so the listeners fall back to the startup
		// class. An empty string makes them set RESULT_OK and finish.
		intent.putExtra("redirect_class", classname);
		activity.startActivity(intent);
	}

}
