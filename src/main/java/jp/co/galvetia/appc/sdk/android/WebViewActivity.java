/*
 * Shows a server page in a WebView and exposes this Activity to the page's JavaScript under the
 * name SDK. onStart reads the type, pr_type and optional ad_apps_id extras, builds the URL from
 * the appc_server meta-data value, swaps in a new WebView and loads the page without cache. Page
 * scripts can open the agreement flow, ask whether a package is installed, or register a CPI. The
 * CPI call goes through the shared SdkHelper and uses the ad_apps_id and pr_type kept from
 * onStart.
 */
package jp.co.galvetia.appc.sdk.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.HashMap;

import jp.co.galvetia.appc.sdk.android.gid.AppConfig;
import jp.co.galvetia.appc.sdk.android.gid.SdkHelper;
import jp.co.galvetia.appc.sdk.android.util.ProgressWebViewClient;

public class WebViewActivity extends Activity {

	private WebView web;
	private SdkHelper mySdk =null;
	/**
	 * Taken from the launching Intent in onStart and reused later by registCpiByStaffReview.
	 * ad_apps_id stays empty unless type is "detail".
	 */
	private String ad_apps_id = "";
	private String type = "";
	private String pr_type = "";
	private String url = "";
	
	/**
	 * Callable from page JavaScript as SDK.DisplayAgreement(). It passes this Activity and an
	 * empty string to AgreementLauncher.
	 */
	@JavascriptInterface
	public void DisplayAgreement(){
        new AgreementLauncher(WebViewActivity.this).launchAgreement(WebViewActivity.this, "");
    }
	
	@JavascriptInterface
	public String checkInstalledApps(String packageName) {
		String app_installed = "0";
		Log.d("giveapp","checkInstalledApps = 1");
		PackageManager pm = getPackageManager();
		try {
		    pm.getApplicationInfo(packageName, 0);
		    app_installed = "1";
		    Log.d("giveapp","checkInstalledApps = "+app_installed);
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("giveapp","checkInstalledApps = "+app_installed);
		}
		return app_installed;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mySdk = SdkHelper.getInstance(this, new Intent(""));
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		
		
	}
	
	@Override
	public void onPause(){
		super.onPause();
		
	}
	
	@Override
	public void onResume(){
				
		super.onResume();
		
		
		
		url = AppConfig.getStringMetaData(this, "appc_server", "")+"PrDetail/?media_pn="+getPackageName()+"&version=2.2.1&pr_type="+pr_type;
		
		
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		
		mySdk = SdkHelper.getInstance( this, new Intent("") );
		
		Intent i = getIntent();
	    
	    
	    	 // Requires launching extras containing type. Without them getExtras or equals throws,
	    	 // since neither is null-checked.
	    	 type = i.getExtras().getString("type");
	    	 pr_type = i.getExtras().getString("pr_type");
	    	 String MY_PN = getPackageName();
	    	
	    	if(type.equals("detail")){
	    		
	    		ad_apps_id = i.getExtras().getString("ad_apps_id");
	    		// Detail pages put the id in the path. For id 42 the URL becomes the server value
	    		// followed by PrDetail/42/?media_pn=<package>&version=2.2&pr_type=<pr_type>.
	    		url = AppConfig.getStringMetaData(this, "appc_server", "")+"PrDetail/"+ad_apps_id+"/?media_pn="+MY_PN+"&version=2.2&pr_type="+pr_type;
	    	}else{
	    		url = AppConfig.getStringMetaData(this, "appc_server", "")+"PrDetail/?media_pn="+MY_PN+"&version=2.2.2&pr_type="+pr_type+"&utm_source=appc&utm_medium=android&utm_term="+pr_type+"&utm_content=textlink&utm_campaign=appc2.2.2";
	    	}
	    	// A new WebView is built on every onStart. The old one is destroyed only after the new
	    	// one is the content view, so the screen always has a view.
	    	WebView old = web;
	    	web = new WebView(this);
			web.getSettings().setJavaScriptEnabled(true);
			web.addJavascriptInterface(this, "SDK");
			web.setWebViewClient(new ProgressWebViewClient());
			
        setContentView( web );
        if (old != null) {
        	old.destroy();
        }
                
        // This client replaces the ProgressWebViewClient set above, since a WebView holds only one
        // client.
        web.setWebViewClient(new ExternalLinkClient(this)); 
                
		   WebSettings ws = web.getSettings();
		   ws.setJavaScriptEnabled( true );
		   
		   web.setInitialScale(100);
	       
		   web.setVerticalScrollbarOverlay(true);
		   ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		   web.loadUrl(url);
		   web.requestFocus();
		
	}
	
	
	@JavascriptInterface
	public void registCpiByStaffReview(String my_pkg_name,String target_pn){
		
		HashMap hm = new HashMap();
		hm.put("target_package", my_pkg_name);
		hm.put("redirect_url", target_pn);
		if(!ad_apps_id.equals("")){
			hm.put("ad_apps_id", ad_apps_id);
		}
		mySdk.registerCpi(WebViewActivity.this, hm, pr_type);
			
	}
}
