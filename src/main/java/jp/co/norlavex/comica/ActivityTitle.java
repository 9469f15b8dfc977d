/*
 * Title screen that picks one of two layouts at random, shows or hides the companion-app banner
 * from settings, and shows a what's-new dialog when the stored version differs. Image taps carry a
 * tag that selects the next screen and the "MODE" value written to the "comica" preferences before
 * that screen starts. Back needs a second press before the reset task runs two seconds later in
 * order to close.
 */
package jp.co.norlavex.comica;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import java.util.Random;

/**
 * コマっく　起動画面
 *
 */

public class ActivityTitle extends Activity {
	
	/**
	 * Set by the first Back press; a second press while it is still true finishes the activity.
	 */
	boolean backPressed = false;
	
	private void updateComicolorBanner () {
 		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
 		// Defaults to true when the setting is absent, matching the value both splash screens
 		// write.
 		boolean isComicolorLinked = sp.getBoolean("COMICOLOR_LINK", true);
 		ImageView comicolorBanner = (ImageView) findViewById(R.id.ImageView_comicolor);
 		if (isComicolorLinked) {
 		    comicolorBanner.setVisibility(View.VISIBLE);
 		} else {
 		    // INVISIBLE keeps the banner's space in the layout.
 		    comicolorBanner.setVisibility(View.INVISIBLE);
 		}
 	}
	
	@Override
	public void onBackPressed() {
		if (backPressed) {
		    finish();
		} else {
			ToastMessages.makeConfirmFinishToast(this).show();
			backPressed = true;
			// Posts BackPressResetTask to run after 2 * 1000 = 2000 ms.
			new Handler().postDelayed(new BackPressResetTask(this), 2 * 1000);
		}
	}
	
	public void onClickImg(View v) {
	 	// The view's tag picks the destination; a tag with no match shows a not-implemented toast.
	 	String tag = (String) v.getTag();

	 	SharedPreferences sp = getSharedPreferences("comica", Context.MODE_PRIVATE);
	 	SharedPreferences.Editor editor = sp.edit();

	 	// タグに応じて各画面へ遷移
	 	if (tag.equals("camera")) {
	 		Intent intent = new Intent();
	 		intent.setClass(ActivityTitle.this, ActivityCameraShot.class);
	 		// Each branch commits MODE before starting its screen; ActivitySceneSelect reads 1, 2
	 		// or 3 in onCreate to choose its scenes.
	 		editor.putInt("MODE", 0);
	 		editor.commit();
	 		startActivity(intent);
	 	}
	 	else if (tag.equals("single")) {
	 		Intent intent = new Intent();
	 		intent.setClass(ActivityTitle.this, ActivitySceneSelect.class);
	 		editor.putInt("MODE", 1);
	 		editor.commit();
	 		startActivity(intent);
	 	}
	 	else if (tag.equals("multi")) {
	 		Intent intent = new Intent();
	 		intent.setClass(ActivityTitle.this, ActivitySceneSelect.class);
	 		editor.putInt("MODE", 2);
	 		editor.commit();
	 		startActivity(intent);
	 	}
	 	else if (tag.equals("multi2")) {
	 		Intent intent = new Intent();
	 		intent.setClass(ActivityTitle.this, ActivitySceneSelect.class);
	 		editor.putInt("MODE", 3);
	 		editor.commit();
	 		startActivity(intent);
	 	}
	 	else if (tag.equals("comicolor")) {
	 		Intent intent = new Intent();
	 		// Starts the other app's splash by explicit class name. If it isn't installed,
	 		// ActivityNotFoundException leads to its market page instead, and this screen stays
	 		// open.
	 		intent.setClassName("jp.co.norlavex.comicolor", "jp.co.norlavex.comicolor.ActivitySplash");
	 		try {
	 		    startActivity(intent);
	 		    finish();
	 		} catch (ActivityNotFoundException e) {
	 			Uri uri = Uri.parse("market://details?id=jp.co.norlavex.comicolor");
		 	    intent = new Intent(Intent.ACTION_VIEW, uri);
		 	    startActivity(intent);
	 		}
	 	} else {
	 	    ToastMessages.makeNotImplementedToast(this).show();
	 	}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		//動的にタイトルのレイアウトファイル自体を変更してしまう
		int layoutId = R.layout.layout_title;
		Random rnd = new Random();
		// nextInt(9) returns 0 to 8, so values 0–5 keep the first layout and 6–8 choose
		// layout_title2, about one time in three.
		int i = rnd.nextInt(9);
		switch (i) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		    break;
		case 6:
		case 7:
		case 8:
		case 9:
			layoutId = R.layout.layout_title2;
			break;
		}
		setContentView(layoutId);

		//COMICOLOR連携バナー
		updateComicolorBanner();

		//更新情報
		try {
			SharedPreferences defaultSettings = PreferenceManager.getDefaultSharedPreferences(this);
			//バージョン情報
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);

			// An absent FIRST_BOOT reads as 0; any stored value other than the installed
			// versionCode shows the dialog.
			if (defaultSettings.getInt("FIRST_BOOT", 0) != packageInfo.versionCode) {
				Dialog whatsNewDialog = DialogFactory.createWhatsNewDialog(this);
				whatsNewDialog.show();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.layout_main, menu);
		return true;
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		return MenuActionHandler.handleMenuItem(this, item);
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the banner setting on return, so a change made in settings shows without
		// recreating the screen.
		updateComicolorBanner();
	}
}
