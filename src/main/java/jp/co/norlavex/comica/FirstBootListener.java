/*
 * Positive-button handler of the what's-new dialog that saves this app's current version code
 * under the FIRST_BOOT key in the default shared preferences. The package manager looks up this
 * app's own package name; if that throws NameNotFoundException, the stack trace is printed and
 * nothing is stored.
 */
package jp.co.norlavex.comica;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

@SuppressWarnings("unused")
class FirstBootListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    FirstBootListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        PackageManager packageManager = activity.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    activity.getPackageName(),
                    PackageManager.GET_META_DATA
            );
            SharedPreferences preferences =
                    PreferenceManager.getDefaultSharedPreferences(activity);
            // versionCode is the integer version, not the version name string; commit writes to
            // storage synchronously on the calling thread.
            preferences.edit().putInt("FIRST_BOOT", packageInfo.versionCode).commit();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
