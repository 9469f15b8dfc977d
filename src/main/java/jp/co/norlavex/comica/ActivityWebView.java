/*
 * Shows the page given by the "URL" extra in a web view, and leaves the view empty when no URL is
 * passed.
 */
package jp.co.norlavex.comica;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class ActivityWebView extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_license);
    String url = getIntent().getStringExtra("URL");
    if (url != null) {
      final WebView webView = (WebView) findViewById(R.id.webView);
      webView.loadUrl(url);
    }
  }
}
