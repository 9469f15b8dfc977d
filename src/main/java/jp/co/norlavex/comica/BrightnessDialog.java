/*
 * Untitled dialog that shows a horizontal list of brightness choices and attaches one
 * caller-supplied click listener to every child. Each child is tagged with its index so that the
 * shared listener can tell which one was tapped, and the close icon dismisses the dialog. Whenever
 * the window gains focus it sends empty message 0 to handler. That field is not assigned in this
 * class, so it must be set before the dialog is first shown.
 */
package jp.co.norlavex.comica;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

@SuppressWarnings("unused")
class BrightnessDialog extends Dialog {
    private ImageView closeButton;
    private LinearLayout brightnessLayout;
    private View.OnClickListener itemClickListener;
    /**
     * Set to the child at index 5 in onCreate; nothing else in this class changes it.
     */
    private View selectedView;
    private HorizontalScrollView scrollView;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_brightness_select);
        scrollView = (HorizontalScrollView) findViewById(R.id.HorizontalScrollView_brightness);
        closeButton = (ImageView) findViewById(R.id.imageView_close);
        closeButton.setOnClickListener(new BrightnessCloseListener(this));

        brightnessLayout = (LinearLayout) findViewById(R.id.LinearLayout_brightness);

        for(int i = 0; i < brightnessLayout.getChildCount(); i++) {
            View topImage = brightnessLayout.getChildAt(i);
            // Every child shares the one listener from the constructor; a null listener leaves the
            // children without click handling.
            topImage.setOnClickListener(itemClickListener);
            // The Integer tag is the child's 0-based position, for example 3 for the fourth item,
            // which is how the shared listener tells the items apart.
            topImage.setTag(i);
            // the sixth entry is the initially selected one
            if(i==5) {
                selectedView = brightnessLayout.getChildAt(i);
            }
        }
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only gaining focus sends the message; losing focus sends nothing.
        if(hasFocus) {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * The listener is stored here because onCreate, which runs later when the dialog is first
     * created or shown, attaches it to the children.
     */
    protected BrightnessDialog(Context context, View.OnClickListener itemClickListener) {
        super(context);
        this.itemClickListener = itemClickListener;
    }
}
