/*
 * Launch Activity that either runs the consent dialog flow or forwards to the app's configured
 * startup Activity. It creates an AgreementDialogHelper with its own accept and close listeners,
 * then branches on the stored agreement state. A skipped agreement forwards at once. No stored
 * choice shows the dialogs over an empty layout. A stored choice shows them only when the
 * launching Intent carries a redirect_class extra, and otherwise forwards. onCreateDialog hands
 * every dialog id to the helper.
 */
package jp.co.galvetia.appc.sdk.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import jp.co.galvetia.appc.sdk.android.gid.AppConfig;
import jp.co.galvetia.appc.sdk.android.gid.SdkHelper;

public class AgreementStarter  extends Activity {
	private AgreementDialogHelper agHelper=null;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both listeners must be set before any dialog is built, because createDialog reads them
        // at build time.
        agHelper = new AgreementDialogHelper(AgreementStarter.this);
        agHelper.setAcceptListener(new AgreementClickListener(this));
        agHelper.setCloseListener(new AgreementOkListener(this));
        
    	 SdkHelper sdk = SdkHelper.getInstance(this, new Intent(""));
         if(sdk.isAgreementSkipped()){
         	Intent appIntent = new Intent();
                
				String startupClass;
				// A missing or empty startup class starts nothing, but this Activity still
				// finishes.
				startupClass = AppConfig.getStartupClass(AgreementStarter.this);
					if(startupClass == null || startupClass.equals("")){
					
					}else{
				
						appIntent.setClassName(AgreementStarter.this, AppConfig.getStartupClass(AgreementStarter.this));
						AgreementStarter.this.startActivity(appIntent);
						
					}
					
				AgreementStarter.this.finish();
         	
         	
         	
         }else if(sdk.hasAgreementChoice() == false){
         	// An empty full-screen layout is set as content so the dialog has a window to sit
         	// over.
         	LinearLayout base = new LinearLayout(this);
    		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
    		base.setLayoutParams(lp);
    		AgreementStarter.this.setContentView(base);
         	agHelper.showAgreementDialog();
         }else if((sdk.hasAgreementChoice() && sdk.isAgreed()) || (sdk.hasAgreementChoice() && sdk.isAgreed() == false)){
         	String redirect_class = null;	    		
	    	
	    	// Only the presence of redirect_class matters here; its value is not used.
	    	Bundle extra = this.getIntent().getExtras();
	    	if(extra != null){
	    		redirect_class = extra.getString("redirect_class");	
	    	}
	    		
	    	if(redirect_class !=null){
	    		LinearLayout base = new LinearLayout(this);
	    		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
	    		base.setLayoutParams(lp);
	    		AgreementStarter.this.setContentView(base);
	    		agHelper.showAgreementDialog();
	    	}else{
         		Intent appIntent = new Intent();
                
				String startupClass;
				startupClass = AppConfig.getStartupClass(AgreementStarter.this);
					if(startupClass == null || startupClass.equals("")){
					
					}else{
				
						appIntent.setClassName(AgreementStarter.this, AppConfig.getStartupClass(AgreementStarter.this));
						AgreementStarter.this.startActivity(appIntent);
						
					}
					
				AgreementStarter.this.finish();
	    	}
         	
         }
         
        
    }
	
	@Override
	protected Dialog onCreateDialog(int id) {
		return agHelper.createDialog(id);
	}
	
}
