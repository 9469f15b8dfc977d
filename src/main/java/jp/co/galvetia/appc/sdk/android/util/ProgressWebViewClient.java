/*
 * Shows an indeterminate, cancelable ProgressDialog while a WebView page loads and dismisses it
 * when the page finishes. At most one dialog is tracked: a new page start dismisses any earlier
 * dialog before showing another. Dismiss errors are swallowed.
 */
package jp.co.galvetia.appc.sdk.android.util;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ProgressWebViewClient extends WebViewClient {
	private ProgressDialog progressDialog = null;

	/**
	 * Only called when progressDialog is non-null; it clears the field afterwards so a second
	 * finish event does nothing.
	 */
	private void dismissProgress() {
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
		}
		progressDialog = null;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (progressDialog != null)
			dismissProgress();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
			}
		}
		progressDialog = new ProgressDialog(view.getContext());
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}
}
