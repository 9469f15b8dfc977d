/*
 * Click handler for the emoji button that builds a fresh emoji picker bound to the given EditText
 * and shows it across the bottom half of the screen without dimming. The display size is read
 * before show, while the height and gravity are applied after show to the window that is now
 * attached.
 */
package jp.co.norlavex.comica;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

@SuppressWarnings("unused")
class EmojiPickerOpener implements View.OnClickListener {
    private final EditText editText;
    private final Activity activity;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    EmojiPickerOpener(Activity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View view) {
        // A new dialog on every click; DialogFactory.emojiDialog ends up pointing at the newest
        // one.
        AlertDialog emojiDialog = DialogFactory.createEmojiDialog(activity, new EmojiItemClickListener(this, editText));
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point windowSize = new Point();
        display.getSize(windowSize);
        // no dimming behind the picker
        emojiDialog.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        emojiDialog.show();


        emojiDialog.getWindow().getAttributes();
        // bottom half of the screen
        WindowManager.LayoutParams layoutParams = emojiDialog.getWindow().getAttributes();
        // Integer division: on a display 1920 pixels tall the picker gets 960 pixels, and the
        // width stays as the AlertDialog set it.
        layoutParams.height = windowSize.y / 2;
        layoutParams.gravity = Gravity.BOTTOM;
        // setAttributes after show updates the window that is already on screen.
        emojiDialog.getWindow().setAttributes(layoutParams);
    }
}
