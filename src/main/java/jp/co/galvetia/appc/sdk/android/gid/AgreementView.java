/*
 * Builds a white vertical layout that shows one of three agreement texts read from the app's
 * assets, optionally topped by a horizontal row of icons and names for other apps in a ResolveInfo
 * list. All three asset files are read line by line, and the placeholder in each is replaced with
 * the label from AppConfig.getAppLabel. The mode argument then picks which text is added and
 * whether the side margins are 3 or 10 pixels. A failed read is printed and leaves that text
 * empty, so the layout is still returned.
 */
package jp.co.galvetia.appc.sdk.android.gid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;

public class AgreementView {

    /**
     * Values 0, 1 and 2 show the first, second and third text with 3-pixel side margins; values 3,
     * 4 and 5 show the same texts in that order with 10-pixel margins on all sides.
     */
    public static int MODE_00 = 0;
    public static int MODE_10 = 1;
    public static int MODE_20 = 2;
    public static int MODE_01 = 3;
    public static int MODE_11 = 4;
    public static int MODE_21 = 5;
    /**
     * アグリーメント用画面構築
     * @param activity アクティビティ
     * @param list リスト情報
     * @param mode 表示する文書の種類
     * @return 画面レイアウト
     */
    public static LinearLayout buildAgreement(final Activity activity, final List<ResolveInfo> list, int mode) {

        // 外枠レイアウト構築
        final LinearLayout outerLayout = new LinearLayout(activity);
        outerLayout.setOrientation(LinearLayout.VERTICAL);
        outerLayout.setBackgroundColor(Color.WHITE);

        // マージン設定
        final LinearLayout.LayoutParams oLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes raw pixels, so the spacing is not scaled by screen density; a mode
        // outside 0 to 5 falls to the 3-pixel case and later gets no text.
        if (mode == AgreementView.MODE_01 || mode == AgreementView.MODE_11 || mode == AgreementView.MODE_21) {
            oLayoutParam.setMargins(10, 10, 10, 10);
        } else {
            oLayoutParam.setMargins(3, 10, 3, 10);
        }
        outerLayout.setLayoutParams(oLayoutParam);

        // スクロール領域のレイアウト設定
        final LinearLayout.LayoutParams olLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // This same params object stays attached to the scroller and is changed again just before
        // the return.
        olLayoutParam.gravity = Gravity.CENTER;

        // A non-empty "appc_lang" meta-data value wins; otherwise only the exact default locale
        // "ja_JP" gives "ja", so a default locale of "ja" without a country, or "en_US", gives
        // "en".
        final String locale = Locale.getDefault().toString();
        String lang = AppConfig.getStringMetaData(activity, "appc_lang", "");
        if (lang == null || lang.equals("")) {
                if (locale.equals("ja_JP")) {
                        lang = "ja";
                } else {
                        lang = "en";
                }
        }

        // Paths are relative to the root of the app's assets folder.
        String fileName1 = "";
        String fileName2 = "";
        String fileName3 = "";
        if (lang.equals("ja")) {
                fileName1 = "appC_sdk/agreement_base00".concat(".txt");
                fileName2 = "appC_sdk/agreement_base10".concat(".txt");
                fileName3 = "appC_sdk/agreement_base20".concat(".txt");
        } else {
                fileName1 = "appC_sdk/agreement_base00".concat(".txt");
                fileName2 = "appC_sdk/agreement_base10".concat(".txt");
                fileName3 = "appC_sdk/agreement_base20".concat(".txt");
        }

        // Each builder is filled by its own try block, so a missing file leaves only that builder
        // empty while the others still load.
        final StringBuilder builder = new StringBuilder();
        final StringBuilder builder2 = new StringBuilder();
        final StringBuilder builder3 = new StringBuilder();
        final AssetManager asset = activity.getResources().getAssets();
        try {
            InputStream stream = asset.open(fileName1);
            // InputStreamReader without a charset decodes with the platform default, and every
            // line read gets "\n" appended, so non-empty text always ends with a newline.
            BufferedReader reader  = new BufferedReader(new InputStreamReader(stream));
            String line;
            while ((line = reader.readLine())  !=  null) {
                builder.append(line);
                builder.append("\n");
            }
            reader.close();
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        }
        try {
            InputStream stream = asset.open(fileName2);
            BufferedReader reader  = new BufferedReader(new InputStreamReader(stream));
            String line;
            while ((line = reader.readLine())  !=  null) {
                builder2.append(line);
                builder2.append("\n");
            }
            reader.close();
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        }
        try {
            InputStream stream = asset.open(fileName3);
            BufferedReader reader  = new BufferedReader(new InputStreamReader(stream));
            String line;
            while ((line = reader.readLine())  !=  null) {
                builder3.append(line);
                builder3.append("\n");
            }
            reader.close();
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        }
        // The label serves twice: as the replacement for the placeholder and as a package name to
        // skip in the icon row.
        final String label = AppConfig.getAppLabel(activity);

        final String text1 = builder.toString();
        final String text2 = builder2.toString();
        final String text3 = builder3.toString();
    	// The placeholder and the label are taken literally.
    	String wText1 = text1.replace("__%APPLI_NAME%__", label);
    	String wText2 = text2.replace("__%APPLI_NAME%__", label);
    	String wText3 = text3.replace("__%APPLI_NAME%__", label);

        // The helper supplies the context flags and the gid reader used for each listed package
        // below.
        SdkHelper sdkHelper = SdkHelper.getInstance(activity, new Intent(""));
        HorizontalScrollView hScroll = new HorizontalScrollView(activity);
        hScroll.setLayoutParams(olLayoutParam);
	    final LinearLayout iconTable = new LinearLayout(activity);
		iconTable.setOrientation(LinearLayout.HORIZONTAL);
        // The row is filled only when the list has at least two entries; a one-entry list leaves
        // it empty, yet the scroller is still added below whenever the list is non-null.
        if (list != null && list.size() >= 2) {
    	    for (int i = 0; i < list.size(); i++) {
    	    	final ActivityInfo ai = list.get(i).activityInfo;

            	// 自アプリの除外
	            if (ai.packageName.equals(activity.getPackageName())
	                    || ai.packageName.equals(label)) {
	                continue;
	            }
	            final ImageView iconImageView = new ImageView(activity);
	            iconImageView.setImageDrawable(ai.loadIcon(activity.getPackageManager()));
	            iconImageView.setScaleType(ImageView.ScaleType.FIT_XY);
	            final String appName = ai.loadLabel(activity.getPackageManager()).toString();
	            String providerGid = null;
	            // Any exception here, such as createPackageContext failing for a package that
	            // cannot be found, is printed and the cell is still built.
	            try {
	                Context targetContext = activity.getApplicationContext().createPackageContext(ai.packageName, sdkHelper.getContextFlags());
	                providerGid = sdkHelper.readGid(targetContext);
	                if ((providerGid != null && providerGid.trim().equals("1"))
	                        || providerGid == null) {
	                } else if (providerGid != null && providerGid.trim().equals("0")) {
	                }
	            } catch (final Exception ex) {
	                ex.printStackTrace();
	            }

	            final TextView appLabelView = new TextView(activity);
	            appLabelView.setText(appName);
	            // Text is 8sp and fixed at three lines, so every cell keeps the same height
	            // whatever the name length.
	            appLabelView.setTextSize(8);
	            appLabelView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		        appLabelView.setLines(3);
		        final LinearLayout iconCell = new LinearLayout(activity);
		        iconCell.setOrientation(LinearLayout.VERTICAL);
		        // The icon is forced to 60 by 60 pixels, and FIT_XY stretches it to fill that box
		        // without keeping its aspect ratio.
		        iconCell.addView(iconImageView, new LinearLayout.LayoutParams(60, 60));
		        iconCell.addView(appLabelView);
	    	    iconTable.addView(iconCell);
    	    }
        }
        hScroll.addView(iconTable);
    	// 文書表示
        final TextView txtView = new TextView(activity);
        txtView.setText(wText1);
        txtView.setTextSize(12);
        txtView.setTextColor(Color.parseColor("#333333"));
        final TextView txtView2 = new TextView(activity);
        txtView2.setText(wText2);
        txtView2.setTextSize(12);
        txtView2.setTextColor(Color.parseColor("#333333"));
        final TextView txtView3 = new TextView(activity);
        txtView3.setText(wText3);
        txtView3.setTextSize(12);
        txtView3.setTextColor(Color.parseColor("#333333"));
        // The scroller is added before the text so the icons appear above the document.
        if (list != null) {
        	list.size();
        	outerLayout.addView(hScroll);
        }
    	// Modes 0 and 3 show the first text, 1 and 4 the second, 2 and 5 the third; any other
    	// value adds no text.
    	if (mode == MODE_00) {
    		outerLayout.addView(txtView);
    	} else if (mode == MODE_10) {
        	outerLayout.addView(txtView2);
    	} else if (mode == MODE_20) {
        	outerLayout.addView(txtView3);
    	} else if (mode == MODE_01) {
        	outerLayout.addView(txtView);
    	} else if (mode == MODE_11) {
        	outerLayout.addView(txtView2);
    	} else if (mode == MODE_21) {
        	outerLayout.addView(txtView3);
    	}
	    // The cast holds because the scroller's params are the LinearLayout.LayoutParams set on it
	    // earlier, so this replaces their CENTER gravity with CENTER_HORIZONTAL even when the
	    // scroller was not added.
	    final LinearLayout.LayoutParams scrollLayoutParam = (LinearLayout.LayoutParams) hScroll.getLayoutParams();
	    scrollLayoutParam.gravity = Gravity.CENTER_HORIZONTAL;
        return outerLayout;
    }
}
