/*
 * Dialog key listener that always returns false, leaving every key to the dialog's normal
 * handling.
 */
package jp.co.norlavex.comica.deco;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * ダイアログのキーリスナー.
 */
class NoOpKeyListener implements DialogInterface.OnKeyListener {

	/** デコレーションアクティビティ */
	final ActivityDecoration decoration;

	/**
	 * コンストラクタ.
	 */
	NoOpKeyListener(ActivityDecoration target){
		this.decoration = target;
	}

	@Override
	public boolean onKey(final DialogInterface dialog, final int keyCode,
			final KeyEvent event) {
		return false;
	}
}
