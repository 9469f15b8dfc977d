/*
 * Splash screen that resets temp images and the background, layer and stamp stores, fills in
 * missing default settings, shows the version name and runs InitLoader. When the loader finishes,
 * the splash is held until at least 1.5 seconds have passed since the timer set in onCreate. Then
 * the title screen opens and the splash finishes.
 */
package jp.co.norlavex.comica;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.TextView;

import jp.co.norlavex.comica.stamp.BackgroundStore;
import jp.co.norlavex.comica.stamp.LayerStore;
import jp.co.norlavex.comica.stamp.StampDao;
import jp.co.norlavex.comica.util.Logger;

/**
 * Activity for Splash Lauching
 *
 */
public class ActivitySplash extends Activity implements LoaderManager.LoaderCallbacks {

	private long startTime = 0;
	private long currentTime = 0;
	/**
	 * Minimum splash time in milliseconds, measured from startTime.
	 */
	private final int minDisplayMillis = 1500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_splash);

		//テンポラリイメージを削除
		TempImageStore.clearCache(this);

		//初期設定の反映
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor ed = sp.edit();
		if (!sp.contains("AUTO_SAVE_COMIC"))
		    ed.putBoolean("AUTO_SAVE_COMIC", true).commit();
		if (!sp.contains("CONFIRM_NOSAVE"))
		    ed.putBoolean("CONFIRM_NOSAVE", false).commit();
		if (!sp.contains("COMICOLOR_LINK"))
		    ed.putBoolean("COMICOLOR_LINK", true).commit();

		new BackgroundStore(this).clear();
		new LayerStore(this).clear();
		new StampDao(this).clearStamps();

		try {
	   		//バージョン情報
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
			TextView versionText = (TextView) findViewById(R.id.textView_version);
			// If the package lookup fails, the version text keeps its layout value.
			versionText.setText("Version " + packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		//タイマー
		startTime = System.currentTimeMillis();
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public android.content.Loader onCreateLoader(int id, Bundle args) {
		Logger.info("loader create");
		return new InitLoader(getApplication());
	}

	//クラスタイプが違うメソッドのオーバーライド。。
	@Override
	public void onLoadFinished(Loader loader, Object data) {
		waitAndStartTitle(loader, (Void) data);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		Logger.info("loader resets");
	}

	public void waitAndStartTitle(Loader loader, Void data) {
		Logger.info("loader finish");

		//スプラッシュを見せるための待ち
		do{
			currentTime = System.currentTimeMillis();
		} while (currentTime - startTime <= minDisplayMillis);

		//タイトル画面へ遷移
		Intent intent = new Intent(this, ActivityTitle.class);
		startActivity(intent);
		finish();
	}
}
