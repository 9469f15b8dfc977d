package jp.co.galvetia.appc.sdk.android;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import jp.co.galvetia.appc.sdk.android.util.ProgressWebViewClient;

/**
 * リンク・クライアントを外部
 * @see ProgressWebViewClient
 */
class ExternalLinkClient extends ProgressWebViewClient {

	final WebViewActivity activity;

	/**
	 * @param activity  アクティビティ
	 */
	ExternalLinkClient(WebViewActivity activity){
		super();
		this.activity = activity;
	}

	/**
	 * http/https のURLはWEBVIEW内で開き、
	 * それ以外のスキームはACTION_VIEWのインテントで外部に渡す
	 * @param webview  WEB・ビュー
	 * @param url      URL
	 * @see ProgressWebViewClient#shouldOverrideUrlLoading(WebView, String)
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String url) {
		// Returning false lets the WebView load http and https itself. Any other scheme goes to an
		// ACTION_VIEW intent, and returning true stops the WebView. The check is case-sensitive,
		// so HTTP: is handed off.
		if( (url.startsWith("http:") || url.startsWith("https:")) ){
			return false;
		}else{
			// http/https以外は外部アプリで開く
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
			return true;
		}
	}

}
