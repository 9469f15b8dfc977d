/*
 * Shows the brightness and contrast bars and the reset and apply buttons in a dialog anchored at
 * the bottom of the screen with no dimming; every reaction comes from the listeners passed in by
 * the activity.
 */
package jp.co.norlavex.comica;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;

/**
 * 明るさ・コントラストの調整パネル
 * Two bars (0..10, starting at 5) and reset / apply buttons; the listeners do the work.
 */
class AdjustPanel extends Dialog {
	private final SeekBar brightnessBar;
	private final SeekBar contrastBar;

	AdjustPanel(Activity activity, SeekBar.OnSeekBarChangeListener brightnessListener,
			SeekBar.OnSeekBarChangeListener contrastListener, View.OnClickListener resetListener,
			View.OnClickListener applyListener) {
		// The dialog belongs to the activity's window and goes away with it.
		super(activity);
		// requestWindowFeature must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_adjust_panel);

		brightnessBar = (SeekBar) findViewById(R.id.seekBar_brightness);
		contrastBar = (SeekBar) findViewById(R.id.seekBar_contrast);
		brightnessBar.setOnSeekBarChangeListener(brightnessListener);
		contrastBar.setOnSeekBarChangeListener(contrastListener);

		Button resetButton = (Button) findViewById(R.id.button_reset);
		Button applyButton = (Button) findViewById(R.id.button_apply);
		resetButton.setOnClickListener(resetListener);
		applyButton.setOnClickListener(applyListener);

		// The panel sits at the bottom without dimming, so the previews stay visible while the
		// bars move.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(lp);
		// The mask names the dim flag and the value 0 clears it; other window flags are untouched.
		getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	/**
	 * パネルを表示
	 */
	void showPanel() {
		// A dismissed panel can be shown again, and the bars keep their last values.
		show();
	}

	/**
	 * Puts both bars back to 5; their listeners reapply the adjustment when a value changes.
	 */
	void reset() {
		// A bar already at 5 gets no progress callback, so its listener does not run for it.
		brightnessBar.setProgress(5);
		contrastBar.setProgress(5);
	}

	/**
	 * Closes the panel; the layer already adjusted stays as it is.
	 */
	void apply() {
		dismiss();
	}
}
