/*
 * Runs the consent activity under Robolectric through its chain of dialogs, clicking their buttons
 * and checking what each path leaves behind: the stored agreement, whether the ID was removed,
 * whether IdService started, and which activity opens next. The helpers look only at the latest
 * dialog, so after each click they see the dialog that followed. Tests seed the shared preferences
 * before building the activity, because the stored choice decides whether any dialog is shown.
 */
package jp.co.galvetia.appc.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import java.util.ArrayList;

import jp.co.galvetia.appc.sdk.android.service.IdService;
import jp.co.norlavex.comica.ActivitySplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AgreementStarterTest {
	/**
	 * The same private preferences file that SdkHelper's doc names, so the test sees what the
	 * library wrote.
	 */
	private final SharedPreferences config = RuntimeEnvironment.getApplication().getSharedPreferences("appC_config", Context.MODE_PRIVATE);

	private static AlertDialog shown() {
		// Fails when the newest dialog has already been dismissed.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static boolean shows(String text) {
		ArrayList<View> found = new ArrayList<View>();
		// findViewsWithText matches text that contains the string, ignoring case, which is why a
		// leading part of a sentence is enough.
		shown().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}

	private static void click(int button) {
		shown().getButton(button).performClick();
		// Running the main looper's posted work lets the next dialog appear before the next
		// lookup.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** privacy policy -> opt-out page -> the choice "option" -> set: the notice that follows */
	private static AgreementStarter choose(String option) {
		AgreementStarter starter = Robolectric.buildActivity(AgreementStarter.class).setup().get();
		assertTrue(shows("ComiCa のご利用について"));
		assertTrue(shows("ComiCa は、広告配信のために"));
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(shows("オプトアウトについて"));
		click(DialogInterface.BUTTON_POSITIVE);
		ArrayList<View> found = new ArrayList<View>();
		shown().getWindow().getDecorView().findViewsWithText(found, option, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			// Only radio buttons are clicked, so a label that contains the same text is not.
			if (view instanceof RadioButton) {
				view.performClick();
			}
		}
		click(DialogInterface.BUTTON_POSITIVE);
		return starter;
	}

	private static void okOpensSplash(AgreementStarter starter) {
		click(DialogInterface.BUTTON_POSITIVE);
		// getNextStartedActivity removes the intent it returns, so each start is checked once.
		Intent next = shadowOf(starter).getNextStartedActivity();
		assertEquals(ActivitySplash.class.getName(), next.getComponent().getClassName());
		assertTrue(starter.isFinishing());
	}

	@Test
	public void firstStartAgreeingStoresChoiceStartsIdServiceAndOpensSplash() {
		AgreementStarter starter = choose("appC IDを新規に発行する");
		assertTrue(shows("appC IDを新規に発行しました。"));
		// Agreeing stores "1" and starts the ID service before the notice's OK is pressed.
		assertEquals("1", config.getString("agreement", null));
		Intent service = shadowOf(starter).getNextStartedService();
		assertEquals(IdService.class.getName(), service.getComponent().getClassName());
		okOpensSplash(starter);
	}

	@Test
	public void optingOutRemovesIdStoresChoiceAndOpensSplash() {
		// Seeded so the test can see that opting out removes the ID.
		config.edit().putString("gid", "old").putString("status", "1").commit();
		AgreementStarter starter = choose("appC IDを消去し");
		assertTrue(shows("利用状況の送信停止をしました。"));
		assertEquals("0", config.getString("agreement", null));
		assertFalse(config.contains("gid"));
		// No service starts for an opt-out.
		assertNull(shadowOf(starter).getNextStartedService());
		okOpensSplash(starter);
	}

	@Test
	public void labelIsPutInLiterallyAndOptionalDialogHasItsTexts() {
		// A label with a $ in it checks that the label is inserted as plain text in both dialog
		// strings.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("jp.co.norlavex.comica").applicationInfo.nonLocalizedLabel = "Comi$Ca";
		AgreementStarter starter = Robolectric.buildActivity(AgreementStarter.class).setup().get();
		assertTrue(shows("Comi$Ca のご利用について"));
		assertTrue(shows("Comi$Ca は、広告配信のために"));

		// Opens the optional-use notice by its id directly, outside the normal chain.
		starter.showDialog(AgreementDialogHelper.DIALOG_OPTIONAL);
		assertEquals("お知らせ", shadowOf(shown()).getTitle().toString());
		assertEquals("appC ID の利用は任意です。オプトアウトはいつでもできます。", shadowOf(shown()).getMessage().toString());
	}

	@Test
	public void storedChoiceSkipsStraightToSplash() {
		// A stored "0" counts as a choice, so no dialog shows and the splash opens at once.
		config.edit().putString("agreement", "0").commit();
		AgreementStarter starter = Robolectric.buildActivity(AgreementStarter.class).setup().get();
		assertNull(ShadowDialog.getLatestDialog());
		Intent next = shadowOf(starter).getNextStartedActivity();
		assertEquals(ActivitySplash.class.getName(), next.getComponent().getClassName());
		assertTrue(starter.isFinishing());
	}

	@Test
	public void adPageAgreementWithEmptyRedirectShowsDialogAndReturnsOk() {
		config.edit().putString("agreement", "1").commit();
		// With type list and pr_type 1 the web page starts the consent activity, carrying an empty
		// redirect_class.
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
				new Intent().putExtra("type", "list").putExtra("pr_type", "1")).setup().get();
		page.DisplayAgreement();
		Intent intent = shadowOf(page).getNextStartedActivity();
		assertEquals("", intent.getStringExtra("redirect_class"));

		AgreementStarter starter = Robolectric.buildActivity(AgreementStarter.class, intent).setup().get();
		assertTrue(shows("ComiCa のご利用について"));
		// With an empty redirect the negative button gives back RESULT_OK with the done flag and
		// opens no next activity.
		click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Activity.RESULT_OK, shadowOf(starter).getResultCode());
		assertTrue(shadowOf(starter).getResultIntent().getBooleanExtra("CPI_SDK_AGREEMENT_DONE", false));
		assertNull(shadowOf(starter).getNextStartedActivity());
		assertTrue(starter.isFinishing());
	}
}
