/*
 * Launch path that skips the title screen. It clears temp images and the background, layer and
 * stamp stores, fills in missing defaults and runs InitLoader. When the loader finishes, it opens
 * the camera screen in mode 0 and finishes itself. Unlike the regular splash, it defaults
 * CONFIRM_NOSAVE to true and has no minimum display time.
 */
package jp.co.norlavex.comica;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;

import jp.co.norlavex.comica.stamp.BackgroundStore;
import jp.co.norlavex.comica.stamp.LayerStore;
import jp.co.norlavex.comica.stamp.StampDao;
import jp.co.norlavex.comica.util.Logger;

public class ActivityShortCutSplash extends Activity implements LoaderManager.LoaderCallbacks {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_noview);

		//テンポラリイメージを削除
		TempImageStore.clearCache(this);

		//初期設定の反映
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor ed = sp.edit();
		// Only missing keys get defaults, so earlier user choices survive; each commit writes
		// every edit made on this editor so far.
		if (!sp.contains("AUTO_SAVE_COMIC"))
		    ed.putBoolean("AUTO_SAVE_COMIC", true).commit();
		if (!sp.contains("CONFIRM_NOSAVE"))
		    ed.putBoolean("CONFIRM_NOSAVE", true).commit();
		if (!sp.contains("COMICOLOR_LINK"))
		    ed.putBoolean("COMICOLOR_LINK", true).commit();

		new BackgroundStore(this).clear();
		new LayerStore(this).clear();
		new StampDao(this).clearStamps();

		// The result returns through onLoadFinished, which passes it on to onInitFinished.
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
		onInitFinished(loader, (Void) data);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		Logger.info("loader resets");
	}

	public void onInitFinished(Loader loader, Void data) {
		Logger.info("loader finish");

		//カメラ画面へショートカット
		SharedPreferences sp = getSharedPreferences("comica", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		Intent intent = new Intent();
	 	intent.setClass(ActivityShortCutSplash.this, ActivityCameraShot.class);
	 	// Mode 0 is the same value the title screen's camera button writes.
	 	editor.putInt("MODE", 0);
	 	editor.commit();

		startActivity(intent);
		// Finishing removes this screen from the back stack, so Back from the camera does not
		// return here.
		finish();
	}
}
