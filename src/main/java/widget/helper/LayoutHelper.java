/*
 * Builds a no-title dialog around a layout on each inflateLayout call and gives one method that
 * toggles whether it shows; the dialog is held only in this helper.
 */
package widget.helper;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

/**
 * Holds a panel layout in a no-title dialog (the decoration screen's layer panel).
 */
public class LayoutHelper {
	private final Activity activity;
	private Dialog dialog = null;

	public LayoutHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Inflates the layout into a new no-title dialog, replacing any earlier one, without showing
	 * it.
	 *
	 * @param layoutId レイアウトID
	 * @return the inflated view, for looking up its children
	 */
	public View inflateLayout(int layoutId) {
		// With a null root, the layout_ attributes on the file's root view are not applied; the
		// dialog's window sizes it.
		View layout = activity.getLayoutInflater().inflate(layoutId, null);
		dialog = new Dialog(activity);
		// The feature request has to come before setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		return layout;
	}

	/**
	 * Closes the panel when it is showing and shows it otherwise: the action bar's home icon is
	 * the only control that reaches it. Does nothing before inflateLayout.
	 */
	public void dismiss() {
		if (dialog == null) {
			return;
		}
		// Each call flips the state: a first call after inflateLayout shows the panel, and a
		// second closes it.
		if (dialog.isShowing()) {
			dialog.dismiss();
		} else {
			dialog.show();
		}
	}
}
