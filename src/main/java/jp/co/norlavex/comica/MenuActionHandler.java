/*
 * Maps options-menu item ids to screens: settings opens ActivitySettings, while the aup and
 * license items open ActivityWebView and pass the page to load as a string extra.
 */
package jp.co.norlavex.comica;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

public class MenuActionHandler {
    public static boolean handleMenuItem(Context context, MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.menu_settings:
                intent = new Intent();
                intent.setClass(context, ActivitySettings.class);
                context.startActivity(intent);
                break;
            case R.id.menu_aup:
                intent = new Intent();
                intent.setClass(context, ActivityWebView.class);
                // Both web-view cases use the same "URL" key, so a new web page entry must use it
                // too.
                intent.putExtra("URL","http://www.comic-publisher.example/rule/index.html");
                context.startActivity(intent);
                break;
            case R.id.menu_about_license:
                intent = new Intent();
                intent.setClass(context, ActivityWebView.class);
                // Loads the license page bundled in the app's assets instead of one from the
                // network.
                intent.putExtra("URL", "file:///android_asset/license.html");
                context.startActivity(intent);
                break;
        }
        // Returns true even for unmatched ids, which then start nothing but are still reported as
        // handled.
        return true;
    }

}
