/*
 * Close-icon listener that dismisses the dialog last stored in DialogFactory.screentoneDialog, so
 * that dialog must be built first.
 */
package jp.co.norlavex.comica;

import android.view.View;

@SuppressWarnings("unused")
class ScreentoneCloseListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        DialogFactory.screentoneDialog.dismiss();
    }
}
