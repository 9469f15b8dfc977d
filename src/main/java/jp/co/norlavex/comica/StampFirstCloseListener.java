/*
 * Close-icon listener that dismisses the dialog last stored in DialogFactory.stampDialog, so that
 * dialog must be built first.
 */
package jp.co.norlavex.comica;

import android.view.View;

@SuppressWarnings("unused")
class StampFirstCloseListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        DialogFactory.stampDialog.dismiss();
    }

}
