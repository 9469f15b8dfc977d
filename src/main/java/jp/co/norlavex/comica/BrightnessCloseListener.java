/*
 * Click listener that dismisses the BrightnessDialog given to its constructor; BrightnessDialog
 * attaches it to its own close icon.
 */
package jp.co.norlavex.comica;

import android.view.View;

@SuppressWarnings("unused")
class BrightnessCloseListener implements View.OnClickListener {
    final BrightnessDialog dialog;
    BrightnessCloseListener(BrightnessDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
