/*
 * Drives the whole app from its launcher entry the way a user's first start would, printing each
 * screen as it goes. start() registers the gallery provider and starts AppcServerStandIn, then
 * finds the launcher activity other than ActivityShortCutSplash. In a loop it builds that activity
 * and lets settle() pump the main looper until the activity starts another one. It then prints the
 * screen, answers any consent dialogs and starts queued services before following the next intent.
 * The loop ends when an activity starts nothing within settle's wait. The last activity is then
 * drawn to a PNG by screenshot(), and the server is closed.
 */
package jp.co.norlavex.comica;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import host.appc.AppcServerStandIn;
import jp.co.galvetia.appc.sdk.android.AgreementStarter;
import jp.co.galvetia.appc.sdk.android.gid.SdkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import host.media.MediaStoreStandIn;

/**
 * Starts the app under Robolectric, the host here: launches the launcher activity, runs its
 * loaders and looper, follows each activity it starts, prints each screen's class and visible
 * texts and writes a PNG of the last screen to target/start.png. Not part of the test suite:
 * run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// the host's gallery (stubs/host)
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStoreStandIn.AUTHORITY);
		// the consent library's appC server: a stand-in on this machine, set in the app's appc_server
		AppcServerStandIn appc = AppcServerStandIn.start(RuntimeEnvironment.getApplication());
		// If the shortcut splash is the only launcher match, intent stays null and the loop below
		// never runs.
		Intent intent = null;
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Every match overwrites intent, so when several launcher activities qualify, the last one
		// listed wins.
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0)) {
			// the shortcut entry opens the camera directly; the start is the app's main entry
			if (!info.activityInfo.name.equals(ActivityShortCutSplash.class.getName())) {
				// Copying launch keeps its action, category and package; only the component is
				// pinned to the resolved class.
				intent = new Intent(launch).setClassName(info.activityInfo.packageName, info.activityInfo.name);
			}
		}
		Activity activity = null;
		while (intent != null) {
			// asSubclass throws ClassCastException if the started component is not an Activity.
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup() takes the activity through create, start, post-create, resume and visible
			// before any looper work is run.
			activity = Robolectric.buildActivity(cls, intent).setup().get();
			// settle returns the next started activity or null; null means the dialog and service
			// steps below decide whether the loop goes on.
			intent = settle(activity);
			print(activity);
			// first start: the consent dialogs, answered on one path (privacy policy, opt-out, new ID, OK)
			for (Dialog dialog; intent == null && activity instanceof AgreementStarter
					&& (dialog = ShadowDialog.getLatestDialog()) instanceof AlertDialog && dialog.isShowing(); print(activity)) {
				// A round runs only while no next activity is known, the activity implements
				// AgreementStarter, and the newest dialog is a showing AlertDialog. Each round is
				// printed after it runs.
				ArrayList<View> choice = new ArrayList<View>();
				// FIND_VIEWS_WITH_TEXT matches the text as a case-insensitive substring. On a
				// dialog without that choice nothing matches, and only the positive button is
				// pressed.
				dialog.getWindow().getDecorView().findViewsWithText(choice, "新規に発行する", View.FIND_VIEWS_WITH_TEXT);
				for (View view : choice) {
					view.performClick();
				}
				((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				// Idling runs the click handlers, so an activity they start is queued in time for
				// getNextStartedActivity.
				shadowOf(Looper.getMainLooper()).idle();
				intent = shadowOf(activity).getNextStartedActivity();
			}
			// Drains every queued service, creating each one and delivering a single start command
			// with flags 0 and startId 1, before the next activity is built.
			for (Intent service; (service = shadowOf(activity).getNextStartedService()) != null; ) {
				Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service).create().startCommand(0, 1);
			}
		}
		screenshot(activity, new File("target/start.png"));
		System.out.println("Last screen: " + activity.getClass().getName() + " (target/start.png)");
		// This is read only after the loop, so an ID obtained while the consent dialogs were
		// answered is included.
		System.out.println("appC ID: " + SdkHelper.getInstance(activity, new Intent("")).getGid());
		appc.close();
	}

	/** Runs the looper and background loaders until the activity starts another one or goes quiet. */
	static Intent settle(Activity activity) throws InterruptedException {
		// There are at most 100 rounds with a 50 ms sleep each, so about 5 s of waiting. The
		// sleeps let loaders on other threads post back to the main looper.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// getNextStartedActivity removes the intent from the shadow's queue, so each start is
			// returned once.
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		// A null return makes this activity the last screen unless a consent dialog leads on.
		return null;
	}

	static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getName());
		printTexts(activity.getWindow().getDecorView());
		// getLatestDialog is the newest dialog in the process, not necessarily this activity's, so
		// it is printed only while showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("  [dialog]");
			printTexts(dialog.getWindow().getDecorView());
		}
	}

	static void printTexts(View view) {
		// Views that are invisible or gone are skipped along with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out; the rest print depth-first in child order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}

	static void screenshot(Activity activity, File file) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, so a decor view that was never laid out
		// still gives a 1x1 image.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory; mkdirs creates target when it is missing.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
