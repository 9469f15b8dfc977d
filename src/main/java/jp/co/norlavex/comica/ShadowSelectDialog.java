/*
 * Shows a title-less dialog with a horizontal strip of shadow choices. Each child in the strip
 * gets the caller's click listener and its own index as tag, so the listener can tell which choice
 * was tapped. Whenever the window gains focus, it posts message 0 to the handler field, which must
 * be set before the dialog is shown.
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

class ShadowSelectDialog extends Dialog {

    private LinearLayout shadowLayout;
    private View selectedView;
    private HorizontalScrollView shadowScroll;
    private ImageView closeButton;

    private View.OnClickListener itemClickListener;
    Handler handler;

    protected ShadowSelectDialog(Context context, View.OnClickListener itemClickListener) {
        super(context);
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.layout_shadow_select);
        shadowScroll = (HorizontalScrollView) findViewById(R.id.HorizontalScrollView_shadow);

        //閉じるボタン
        closeButton = (ImageView) findViewById(R.id.imageView_close);
        closeButton.setOnClickListener(new ShadowDialogDismissListener(this));

        shadowLayout = (LinearLayout) findViewById(R.id.LinearLayout_shadow);

        for (int i = 0; i < shadowLayout.getChildCount(); i++) {
            shadowLayout.getChildAt(i).setOnClickListener(itemClickListener);
            shadowLayout.getChildAt(i).setTag(i);

            // Index 5 is the default selection, so selectedView stays null unless the strip has at
            // least six children.
            if (i == 5) {
                //初期値
                selectedView = shadowLayout.getChildAt(i);
            }
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            // Runs on every focus gain, including a return from another window, and not only on
            // the first show.
            handler.sendEmptyMessage(0);
        }

    }
}
