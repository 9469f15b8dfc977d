package jp.co.galvetia.appc.sdk.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import jp.co.galvetia.appc.sdk.android.gid.AppConfig;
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
	 * appC サーバーの http/https のURLはWEBVIEW内で開き、
	 * それ以外はACTION_VIEWのインテントで外部に渡す
	 * @param webview  WEB・ビュー
	 * @param url      URL
	 * @see ProgressWebViewClient#shouldOverrideUrlLoading(WebView, String)
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String url) {
		// Returning false lets the WebView load the appc_server's http and https pages itself, the
		// only pages that reach the SDK bridge. Any other URL goes to an ACTION_VIEW intent (nothing
		// happens when no app takes it), and returning true stops the WebView. The check is
		// case-sensitive, so HTTP: is handed off.
		if( (url.startsWith("http:") || url.startsWith("https:")) && url.startsWith(AppConfig.getStringMetaData(activity, "appc_server", "")) ){
			return false;
		}else{
			// appC サーバー以外は外部アプリで開く
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
			}
			return true;
		}
	}

}
