/*
 * Shows the app's preference screen built from the comica_settings XML resource.
 */
package jp.co.norlavex.comica;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class ActivitySettings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.addPreferencesFromResource(R.xml.comica_settings);
	}
}
