/*
 * Dialog button handler that dismisses whichever dialog it was clicked in and ignores the button
 * index.
 */
package jp.co.norlavex.comica;

import android.content.DialogInterface;

@SuppressWarnings("unused")
class DialogDismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
