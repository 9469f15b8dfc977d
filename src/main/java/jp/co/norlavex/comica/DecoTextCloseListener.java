/*
 * Close-icon listener that dismisses the dialog in DialogFactory.decoTextDialog, so
 * createDecoTextDialog must have run first.
 */
package jp.co.norlavex.comica;

import android.view.View;

@SuppressWarnings("unused")
class DecoTextCloseListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        DialogFactory.decoTextDialog.dismiss();
    }
}
