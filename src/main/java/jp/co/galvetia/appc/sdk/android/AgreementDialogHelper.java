/*
 * Builds and localizes the consent dialogs that a host Activity shows through the Activity
 * showDialog/onCreateDialog mechanism. The constructor fills the label map and the default
 * listeners once. createDialog then builds a layout and buttons for each dialog id and wires
 * listener classes that keep a reference to this helper and read its activity, sdkHelper and radio
 * fields. Control runs from the privacy dialog to the opt-out dialog, then to the choice dialog,
 * and ends in the agreed or disagreed confirmation. The choice dialog must be built before
 * ExecuteClickListener runs, because only buildChoiceView sets the radio fields it reads.
 */
package jp.co.galvetia.appc.sdk.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;

import jp.co.galvetia.appc.sdk.android.gid.AgreementView;
import jp.co.galvetia.appc.sdk.android.gid.AppConfig;
import jp.co.galvetia.appc.sdk.android.gid.SdkHelper;

public class AgreementDialogHelper {
	/**
	 * Ids for Activity.showDialog. The host Activity's onCreateDialog must forward them to
	 * createDialog. removeDialogs clears every id except DIALOG_OPTIONAL, so that dialog stays
	 * cached once built.
	 */
	static final int DIALOG_PRIVACY = 800000;
	static final int DIALOG_OPTOUT = 800001;
	static final int DIALOG_CHOICE = 800002;
	static final int DIALOG_AGREED = 800003;
	static final int DIALOG_DISAGREED = 800004;
	static final int DIALOG_OPTIONAL = 800005;
	
    
    /**
     * Maps each label key to its text and is filled once by loadStrings. Readers cast values to
     * CharSequence, so a key that was never put gives null text.
     */
    private HashMap labels = new HashMap();
    /**
     * Set by loadStrings. "ja" selects the ja* label set and any other value selects the en* set.
     */
    private String language = "ja";
    Activity activity = null;
    /**
     * Positive button of the agreed dialog, ConfirmClickListener by default. createDialog reads
     * the field while building, so a replacement only reaches dialogs built after it is set.
     */
    private  DialogInterface.OnClickListener acceptListener = null;
    /**
     * Used by the privacy dialog's negative button and the disagreed dialog's OK button. The
     * default is DialogCloseListener.
     */
    private DialogInterface.OnClickListener closeListener = null;
    /**
     * Shared store of the agreement state. The listener classes reach it through this field, so it
     * must be set, which loadStrings does, before any dialog is built.
     */
    SdkHelper sdkHelper = null;

    /**
     * loadStrings must run here: createDialog and every listener rely on labels, sdkHelper and the
     * default listeners it creates.
     */
    public AgreementDialogHelper(Activity activity) {
        this.activity = activity;
        this.loadStrings();
    }
    
    /**
     * Returns a white vertical layout holding a scroll container. The scroll container holds the
     * MODE_00 agreement content from AgreementView with an info line added beneath it.
     */
    private View buildOptOutView(){
    	LinearLayout baseLayout = new LinearLayout(activity);
		baseLayout.setBackgroundColor(Color.WHITE);
		baseLayout.setOrientation(LinearLayout.VERTICAL);
		
		ScrollView optLlSc = new ScrollView(activity);
		// Fill width, wrap height: a short text keeps the dialog compact and a long one scrolls
		// inside the dialog.
		LinearLayout.LayoutParams optLlScLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		
		LinearLayout optLLScInner = new LinearLayout(activity);
		optLLScInner.setBackgroundColor(Color.WHITE);
		
		LinearLayout sep = new LinearLayout(activity);
		sep.setOrientation(LinearLayout.VERTICAL);
		sep.setBackgroundColor(Color.argb(255, 196, 196, 196));
		LinearLayout.LayoutParams sepLp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT
                , 4);
		sepLp.setMargins(0,10,0,10);
		
		optLLScInner.setOrientation(LinearLayout.VERTICAL);
		
		optLlSc.addView(optLLScInner);
		baseLayout.addView(optLlSc,optLlScLp);
		
		// The info text is appended to the layout AgreementView returns, so it scrolls together
		// with the agreement content.
		LinearLayout optLl = AgreementView.buildAgreement(activity, null,AgreementView.MODE_00);
		
		TextView infoTxt = new TextView(activity);
		infoTxt.setText((CharSequence) labels.get("GIVEAPP_AGREEMENT_BASE01"));
		infoTxt.setTextSize(12);
		infoTxt.setTextColor(Color.parseColor("#333333"));
		optLl.addView(infoTxt);
		optLLScInner.addView(optLl);
		
		return baseLayout;
    }
    
    /**
     * Same scroll shell with the MODE_01 agreement content followed by a two-option radio group.
     * The group and buttons are kept in fields so ExecuteClickListener can compare the checked id
     * with the ids of yesRadio and noRadio.
     */
    private View buildChoiceView(){
    	LinearLayout baseLayout = new LinearLayout(activity);
		baseLayout.setBackgroundColor(Color.WHITE);
		baseLayout.setOrientation(LinearLayout.VERTICAL);
		
		ScrollView optLlSc = new ScrollView(activity);
		LinearLayout.LayoutParams optLlScLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		
		LinearLayout optLLScInner = new LinearLayout(activity);
		optLLScInner.setBackgroundColor(Color.WHITE);
		
		LinearLayout sep = new LinearLayout(activity);
		sep.setOrientation(LinearLayout.VERTICAL);
		sep.setBackgroundColor(Color.argb(255, 196, 196, 196));
		LinearLayout.LayoutParams sepLp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT
                , 4);
		sepLp.setMargins(0,10,0,10);
		
		optLLScInner.setOrientation(LinearLayout.VERTICAL);
		
		optLlSc.addView(optLLScInner);
		baseLayout.addView(optLlSc,optLlScLp);
		
		LinearLayout optLl = AgreementView.buildAgreement(activity, null,AgreementView.MODE_01);
		
		// Checked-change events go to RadioCheckListener, which is given this helper.
		radioGroup= new RadioGroup(activity);
	    radioGroup.setOnCheckedChangeListener(new RadioCheckListener(this));	
		yesRadio = new RadioButton(activity);
	    // The fixed ids 90001 and 90002 are what radioGroup.check uses below. ExecuteClickListener
	    // reads them back through getId, so changing one here keeps both sides in step.
	    yesRadio.setId(90001);
	    noRadio = new RadioButton(activity);
	    noRadio.setId(90002);
	    radioGroup.addView(yesRadio);
	    radioGroup.addView(noRadio);
	    yesRadio.setText((CharSequence) labels.get("AGREEMENT_TXT_YES"));
	    yesRadio.setTextColor(Color.parseColor("#333333"));
	    yesRadio.setTextSize(14);
	    noRadio.setText((CharSequence) labels.get("AGREEMENT_TXT_NO"));
	    noRadio.setTextColor(Color.parseColor("#333333"));
	    noRadio.setTextSize(14);
	    // Preselect the previously stored choice, if any
	    if(sdkHelper.hasAgreementChoice()){
			if(sdkHelper.isAgreed() ){
				radioGroup.check(90001);
			}else {
				radioGroup.check(90002);
			}
		}
	    optLl.addView(radioGroup);
		optLLScInner.addView(optLl);
		
		return baseLayout;
    }
    
    /**
     * Same scroll shell holding only the MODE_20 agreement content, with no extra controls.
     */
    private View buildPrivacyView(){
    	LinearLayout baseLayout = new LinearLayout(activity);
		baseLayout.setBackgroundColor(Color.WHITE);
		baseLayout.setOrientation(LinearLayout.VERTICAL);
		
		ScrollView optLlSc = new ScrollView(activity);
		LinearLayout.LayoutParams optLlScLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		
		LinearLayout optLLScInner = new LinearLayout(activity);
		optLLScInner.setBackgroundColor(Color.WHITE);
		
		LinearLayout sep = new LinearLayout(activity);
		sep.setOrientation(LinearLayout.VERTICAL);
		sep.setBackgroundColor(Color.argb(255, 196, 196, 196));
		LinearLayout.LayoutParams sepLp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT
                , 4);
		sepLp.setMargins(0,10,0,10);
		
		optLLScInner.setOrientation(LinearLayout.VERTICAL);
		
		optLlSc.addView(optLLScInner);
		baseLayout.addView(optLlSc,optLlScLp);
		
		LinearLayout privacyLl = AgreementView.buildAgreement(activity, null,AgreementView.MODE_20);
		
		optLLScInner.addView(privacyLl);
		
		return baseLayout;
    }
    
    /**
     * Gets the shared SdkHelper, creates the default accept and close listeners, picks the
     * language, reads the title template from assets and fills labels for that language. An empty
     * or absent appc_lang meta-data value gives "ja". A value that is set is used as given, so any
     * value other than "ja" selects the English labels.
     */
    private void loadStrings(){
    	
    	sdkHelper = SdkHelper.getInstance(activity, new Intent(""));
        
    	acceptListener = new ConfirmClickListener(this);
    	
    	closeListener = new DialogCloseListener(this);
    	
        String locale = Locale.getDefault().toString();
        
        String setLang = AppConfig.getStringMetaData(this.activity, "appc_lang", "");
        if(setLang == null || setLang.equals("")){
        	if(locale.equals("ja_JP")){
                language = "ja";
            }else{
        	
                language = "ja";
            }
        }else{
        	language = setLang;
        }
        
    	String txtName = "appC_sdk/agreement_title";
        if(language.equals("ja")){
        	txtName += ".txt";
        }else{
        	txtName += ".txt";
        }
        
        // readLine strips line endings and lines are appended with no separator. A template whose
        // two lines are "A" and "B" becomes "AB".
        StringBuilder sb = new StringBuilder();  
        
		AssetManager assetManager = activity.getResources().getAssets();
		// Read errors are only logged. The title is then built from whatever was read before the
		// failure, which is empty if the asset cannot be opened.
		try {
			InputStream is = assetManager.open(txtName);
        	BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        	String s = "";
			while( (s = reader.readLine()) != null) {
				sb.append(s);
            }
            reader.close();
            
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
        
		// The app label replaces every __%APPLI_NAME%__ token in the template. For example,
		// "Welcome to __%APPLI_NAME%__" with label "Foo" gives "Welcome to Foo".
		String applName = AppConfig.getAppLabel(activity);
		
        // Both branches put the same set of keys, so createDialog never has to check the language.
        // A key added to one branch must also be added to the other, or that language shows null
        // text.
        if(language.equals("ja")){
        	labels.put("AGREEMENT_TXT_TITLE", sb.toString().replace("__%APPLI_NAME%__",applName));
        	labels.put("AGREEMENT_TXT_YES", jaYesLabel);
        	labels.put("AGREEMENT_TXT_NO", jaNoLabel);
        	labels.put("AGREEMENT_TXT_EXECUTE", jaExecuteLabel);
        	labels.put("AGREEMENT_TXT_CANCEL", jaCancelLabel);
        	labels.put("AGREEMENT_TXT_CHOICE_NONE", jaNoChoiceMessage);
        	labels.put("AGREEMENT_TXT_CHOICE_AGREE", jaAgreeChoiceMessage);
        	labels.put("AGREEMENT_TXT_CHOICE_DISAGREE", jaDisagreeChoiceMessage);
        	labels.put("AGREEMENT_TXT_TITLE_CHOICED", jaChoicedTitle);
        	labels.put("AGREEMENT_TXT_TITLE_ERROR", jaErrorTitle);
        	labels.put("AGREEMENT_TXT_GOTO_PRIVACY",jaPrivacyLabel);
        	labels.put("AGREEMENT_TXT_GOTO_OPTOUT",jaOptOutLabel);
        	labels.put("AGREEMENT_TXT_GOTO_CLOSE",jaCloseLabel);
        	labels.put("GIVEAPP_AGREEMENT_BASE01",jaOptOutInfo);
        	labels.put("OPTIONAL_DIALOG_TITLE",jaOptionalTitle);
        	labels.put("OPTIONAL_DIALOG_MSG",jaOptionalMessage);
        }else{
        	labels.put("AGREEMENT_TXT_TITLE", sb.toString().replace("__%APPLI_NAME%__",applName));
        	labels.put("AGREEMENT_TXT_YES", enYesLabel);
        	labels.put("AGREEMENT_TXT_NO", enNoLabel);
        	labels.put("AGREEMENT_TXT_EXECUTE", enExecuteLabel);
        	labels.put("AGREEMENT_TXT_CANCEL", enCancelLabel);
        	labels.put("AGREEMENT_TXT_CHOICE_NONE", enNoChoiceMessage);
        	labels.put("AGREEMENT_TXT_CHOICE_AGREE", enAgreeChoiceMessage);
        	labels.put("AGREEMENT_TXT_CHOICE_DISAGREE", enDisagreeChoiceMessage);
        	labels.put("AGREEMENT_TXT_TITLE_CHOICED", enChoicedTitle);
        	labels.put("AGREEMENT_TXT_TITLE_ERROR", enErrorTitle);
        	labels.put("AGREEMENT_TXT_GOTO_PRIVACY",enPrivacyLabel);
        	labels.put("AGREEMENT_TXT_GOTO_OPTOUT",enOptOutLabel);
        	labels.put("AGREEMENT_TXT_GOTO_CLOSE",enCloseLabel);
        	labels.put("GIVEAPP_AGREEMENT_BASE01",enOptOutInfo);
        	labels.put("OPTIONAL_DIALOG_TITLE",enOptionalTitle);
        	labels.put("OPTIONAL_DIALOG_MSG",enOptionalMessage);
        }
    }
    
    /**
     * Builds a new dialog for a known id and returns null for any other id, which tells the
     * Activity no dialog exists. The Activity caches what this returns until removeDialog, so
     * views built here are reused on later showDialog calls until removeDialogs clears them.
     */
    public Dialog createDialog(int id){
        Dialog dialog=null;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);	    
        switch (id){
          case DIALOG_PRIVACY: {
        	// Not cancelable, so the back key cannot dismiss it. The positive button leads to the
        	// opt-out dialog and the negative button runs closeListener.
        	builder.setTitle((CharSequence) labels.get("AGREEMENT_TXT_TITLE"))
		      .setCancelable(false)
		      .setView(buildPrivacyView())
		      .setPositiveButton((CharSequence)labels.get("AGREEMENT_TXT_GOTO_PRIVACY"), new PrivacyPolicyClickListener(this))
		      .setNegativeButton((CharSequence)labels.get("AGREEMENT_TXT_GOTO_CLOSE"), closeListener);
	    	dialog = builder.create();
	        break;
	      }
          case DIALOG_OPTOUT: {
  	    	// The positive button leads on to the choice dialog and the negative button returns to
  	    	// the privacy dialog.
  	    	builder.setTitle((CharSequence)labels.get("AGREEMENT_TXT_TITLE"))
	    	      .setCancelable(false)
	    	      .setView(buildOptOutView())
	    	      .setPositiveButton((CharSequence)labels.get("AGREEMENT_TXT_GOTO_OPTOUT"), new OptOutClickListener(this))
	    	      .setNegativeButton((CharSequence)labels.get("AGREEMENT_TXT_CANCEL"), new CancelClickListener(this));
  	    	dialog = builder.create();
  	        break;
  	      }
	      case DIALOG_CHOICE: {
	    	// The positive button acts on the checked radio option through ExecuteClickListener.
	    	// The negative button is handled by ShowErrorDialogListener.
	    	builder.setTitle((CharSequence)labels.get("AGREEMENT_TXT_TITLE"))
		      .setCancelable(false)
		      .setView(buildChoiceView())
		      .setPositiveButton((CharSequence)labels.get("AGREEMENT_TXT_EXECUTE"), new ExecuteClickListener(this))
		      .setNegativeButton((CharSequence)labels.get("AGREEMENT_TXT_CANCEL"), new ShowErrorDialogListener(this));
	    	dialog = builder.create();
	        break;
	      }
	      case DIALOG_AGREED: {
			// The agreement "1" is stored while the dialog is built, not when OK is pressed. A
			// cached agreed dialog shown again does not store it again until removeDialogs drops
			// the cache.
			sdkHelper.setAgreement("1");
    	    sdkHelper.saveAgreement();
  	    	builder.setTitle((CharSequence)labels.get("AGREEMENT_TXT_TITLE_CHOICED"))
  		      .setMessage((CharSequence)labels.get("AGREEMENT_TXT_CHOICE_AGREE"))
  		      .setCancelable(false)
  		      .setPositiveButton("OK", acceptListener);
  	    	dialog = builder.create();
  	        break;
  	      }
  	      case DIALOG_DISAGREED: {
  	    	// Removes the id locally, stores and saves "0", then sends the ordered remove
  	    	// broadcast. Its final result goes to ConsentReceiver, starting from RESULT_OK, data
  	    	// "r1" and an empty extras bundle. The dialog is built right away without waiting for
  	    	// that broadcast to finish.
  	    	sdkHelper.removeGid(activity, null);
			sdkHelper.setAgreement("0");
    	    sdkHelper.saveAgreement();
    	    Intent i = new Intent("jp.co.galvetia.appc.sdk.android.remote.command.gid.remove");
    	    activity.sendOrderedBroadcast( i, null, new ConsentReceiver(this), null, Activity.RESULT_OK, "r1", new Bundle());
  		    
  		    builder.setTitle((CharSequence)labels.get("AGREEMENT_TXT_TITLE_CHOICED"))
  		      .setMessage((CharSequence)labels.get("AGREEMENT_TXT_CHOICE_DISAGREE"))
  		      .setCancelable(false)
  		      .setPositiveButton("OK", closeListener);
  	    	dialog = builder.create();
  	        break;
  		  }
  	      case DIALOG_OPTIONAL: {
  	    	// Plain notice whose OK button is handled by DismissClickListener. It is never removed
  	    	// by removeDialogs.
  	    	builder.setTitle((CharSequence)labels.get("OPTIONAL_DIALOG_TITLE"))
  		      .setMessage((CharSequence)labels.get("OPTIONAL_DIALOG_MSG"))
  		      .setCancelable(false)
  		      .setPositiveButton("OK", new DismissClickListener(this));
  	    	dialog = builder.create();
  	        break;
  		  }
  	      default:
  	        dialog = null;
  		  
        }
        
        // Every dialog gets full width, a height of 80% of the screen, 0.8 window alpha and a
        // transparent window background. The height divides first, so 1925 px gives 1925/10*8 =
        // 192*8 = 1536.
        if(dialog!=null){
        	DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			// copyFrom keeps the dialog's current window attributes, so only width, height and
			// alpha change.
			lp.copyFrom(dialog.getWindow().getAttributes());
			lp.width = WindowManager.LayoutParams.FILL_PARENT;
			lp.height = dm.heightPixels/10*8;
			lp.alpha = 0.8f;
			dialog.getWindow().setAttributes(lp);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        return dialog;
    }
    
    /**
     * Entry point of the flow. It only works if the Activity's onCreateDialog routes ids to
     * createDialog.
     */
    public void showAgreementDialog(){
    	activity.showDialog(DIALOG_PRIVACY);
    }    
    
    /**
     * Must be called before the agreed dialog is first built. A dialog already cached keeps the
     * listener it was built with.
     */
    public void setAcceptListener(DialogInterface.OnClickListener listener){
    	acceptListener = listener;	
    }
    
    /**
     * Drops the cached flow dialogs so the next showDialog rebuilds them with new views and the
     * current stored choice.
     */
    public void removeDialogs(){
    	activity.removeDialog(DIALOG_PRIVACY);
		activity.removeDialog(DIALOG_OPTOUT);
		activity.removeDialog(DIALOG_AGREED);
		activity.removeDialog(DIALOG_DISAGREED);
		activity.removeDialog(DIALOG_CHOICE);
    }

	/**
	 * Like setAcceptListener, this only affects the privacy and disagreed dialogs built after the
	 * call.
	 */
	public void setCloseListener(DialogInterface.OnClickListener onClickListener) {
		closeListener = onClickListener;
	}
	
	/**
	 * Fixed texts that loadStrings copies into labels. Each ja/en pair backs the same label key.
	 */
	private static String jaPrivacyLabel = "\u30D7\u30E9\u30A4\u30D0\u30B7\u30FC\u30DD\u30EA\u30B7\u30FC";
	private static String enPrivacyLabel = "Privacy Policy";
	private static String jaOptOutLabel = "\u30AA\u30D7\u30C8\u30A2\u30A6\u30C8";
	private static String enOptOutLabel = "Opt-out";
	private static String jaCloseLabel = "\u9589\u3058\u308B";
	private static String enCloseLabel = "Close";
	private static String jaOptOutInfo = "\u300C\u30AA\u30D7\u30C8\u30A2\u30A6\u30C8\u300D\u3092\u62BC\u3059\u3068\u3001appC ID \u306E\u8A2D\u5B9A\u753B\u9762\u306B\u9032\u307F\u307E\u3059\u3002";
	private static String enOptOutInfo = "Tap \"Opt-out\" to go to the appC ID settings.";
	private static String jaOptionalTitle = "\u304A\u77E5\u3089\u305B";
	private static String enOptionalTitle = "Notice";
	private static String jaOptionalMessage = "appC ID \u306E\u5229\u7528\u306F\u4EFB\u610F\u3067\u3059\u3002\u30AA\u30D7\u30C8\u30A2\u30A6\u30C8\u306F\u3044\u3064\u3067\u3082\u3067\u304D\u307E\u3059\u3002";
	private static String enOptionalMessage = "Using appC ID is optional. You can opt out at any time.";
	/**
	 * Set by buildChoiceView and read by ExecuteClickListener. They stay null until the choice
	 * dialog has been built once.
	 */
	RadioButton yesRadio;
	RadioButton noRadio;
	RadioGroup radioGroup;
	private static String jaYesLabel = "appC ID\u3092\u65B0\u898F\u306B\u767A\u884C\u3059\u308B";
	private static String jaNoLabel = "appC ID\u3092\u6D88\u53BB\u3057\u3001\u5229\u7528\u72B6\u6CC1\u9001\u4FE1\u3092\u505C\u6B62\u3059\u308B";
	private static String enExecuteLabel = "Excecute";
	private static String enCancelLabel = "Back";
	private static String jaExecuteLabel = "\u8A2D\u5B9A";
	private static String jaCancelLabel = "\u623B\u308B";
	private static String enYesLabel = "I republish appC ID";
	private static String enNoLabel = "I optout";
	private static String jaNoChoiceMessage = "\u9805\u76EE\u304C\u9078\u629E\u3055\u308C\u3066\u3044\u307E\u305B\u3093\u3002";
	private static String enNoChoiceMessage = "Please confirm that you have read and acknowledge the User Agreement.";
	private static String jaAgreeChoiceMessage = "appC ID\u3092\u65B0\u898F\u306B\u767A\u884C\u3057\u307E\u3057\u305F\u3002\n\u203B\u53D6\u5F97\u307E\u3067\u6642\u9593\u304C\u304B\u304B\u308B\u5834\u5408\u304C\u3042\u308A\u307E\u3059\u3002";
	private static String enAgreeChoiceMessage = "You have selected \" I republish appC ID.\"";
	private static String jaDisagreeChoiceMessage = "appC ID\u3092\u6D88\u53BB\u3057\u3001\u5229\u7528\u72B6\u6CC1\u306E\u9001\u4FE1\u505C\u6B62\u3092\u3057\u307E\u3057\u305F\u3002";
	private static String enDisagreeChoiceMessage = "You have selected \"I opt out.\"";
	private static String jaChoicedTitle = "\u8A2D\u5B9A\u5B8C\u4E86";
	private static String enChoicedTitle = "Configuration completed";
	private static String jaErrorTitle = "\u30A8\u30E9\u30FC";
	private static String enErrorTitle = "Error";
}
