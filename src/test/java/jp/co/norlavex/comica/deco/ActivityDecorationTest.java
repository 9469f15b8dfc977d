/*
 * Exercises ActivityDecoration end to end under Robolectric at a 640x900 dp screen. open() first
 * saves a solid blue 640x640 panel picture for panel 3 of "k1", then starts the activity with
 * those extras and gives it window focus. The helpers drive real views (tagged buttons, grid
 * dialogs, touches on stampLayout) and idle the main looper after each step. Results are read back
 * in three places: layer rows in layerManager, stamp views in stampLayout, and stored rows through
 * StampDao, LayerStore and BackgroundStore. Drawn pixels are checked through snapshot(). Stored
 * data outlives an activity within a test, so calling open() again shows what was restored.
 */
package jp.co.norlavex.comica.deco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import jp.co.norlavex.comica.R;
import jp.co.norlavex.comica.TempImageStore;
import jp.co.norlavex.comica.adapter.ItemLayerData;
import jp.co.norlavex.comica.stamp.BackgroundStore;
import jp.co.norlavex.comica.stamp.LayerStore;
import jp.co.norlavex.comica.stamp.PageInfo;
import jp.co.norlavex.comica.stamp.StampDao;
import jp.co.norlavex.comica.stamp.StampData;

/** The decoration screen for panel 3 of scene folder "k1": a 640x640 picture in a 640 dp wide frame. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h900dp")
public class ActivityDecorationTest {
	/**
	 * Opaque pure green, the colour selectedFrame() expects of the selection frame.
	 */
	private static final int GREEN = 0xFF00FF00;

	/**
	 * This runs only tasks that are already due; tests that need delayed work, such as the frame
	 * timeout or a long press, advance the clock with idleFor instead.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ActivityDecoration open() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// The picture has to be stored before the activity is built, and it is rewritten on every
		// open(), so a reopened screen gets the same blue panel.
		Bitmap panel = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
		panel.eraseColor(Color.BLUE);
		TempImageStore.saveTempkImage(ctx, "k1", 3, panel);
		Intent i = new Intent(ctx, ActivityDecoration.class).putExtra("KOMA_INDEX", 3).putExtra("KOMA_DIR_NAME", "k1");
		ActivityDecoration a = Robolectric.buildActivity(ActivityDecoration.class, i).setup().get();
		// Focus is delivered by hand before the first idle, so whatever the activity does on
		// gaining focus has run when open() returns.
		a.onWindowFocusChanged(true);
		idle();
		return a;
	}

	private static void click(ActivityDecoration a, String tag) {
		// A tag missing from the layout gives null here and so a NullPointerException.
		a.getWindow().getDecorView().findViewWithTag(tag).performClick();
		idle();
	}

	/** Opens a grid by its bottom button and picks an entry. */
	private static StampData pick(ActivityDecoration a, String tag, int position) {
		click(a, tag);
		// The grid is looked up on the newest dialog, so the clicked button must have opened one.
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridView_stamp);
		// No item view is passed, and the id equals the position.
		grid.performItemClick(null, position, position);
		idle();
		// The result is read back from the database rather than from the view, so callers see
		// stored values. It is null only when no stamp is current.
		return a.currentStamp == null ? null : row(a, a.currentStamp.getPid());
	}

	private static void openTextDialog(ActivityDecoration a, String text, boolean vertical) {
		// The dialog is filled but not submitted, so a test can set colours or add an emoji before
		// calling submitText().
		click(a, "stamp_text");
		((EditText) a.textStampDialog.findViewById(R.id.editText_deco)).setText(text);
		((RadioButton) a.textStampDialog.findViewById(vertical ? R.id.radioButton_oriented_vertical
				: R.id.radioButton_oriented_horizontal)).setChecked(true);
	}

	private static void submitText(ActivityDecoration a) {
		a.textStampDialog.findViewById(R.id.imageView_ok).performClick();
		idle();
	}

	/** Taps the action bar's app icon: the tappable container around the view whose id is android.R.id.home. */
	private static void tapHome(ActivityDecoration a) {
		View icon = a.getWindow().getDecorView().findViewById(android.R.id.home);
		assertTrue("the app icon is shown", icon != null && icon.isShown());
		View tappable = icon;
		// The icon itself may not be clickable, so the walk goes up to the first clickable
		// ancestor.
		while (!tappable.isClickable()) {
			tappable = (View) tappable.getParent();
		}
		assertTrue(tappable.performClick());
		idle();
	}

	private static StampData row(Context c, int pid) {
		// StampDao.loadStamp for a missing pid still returns an object, with a null id, as the
		// tests below rely on.
		return new StampDao(c).loadStamp(pid);
	}

	private static void touch(ActivityDecoration a, int action, double x, double y) {
		// Both times are 0, and x and y are relative to stampLayout because the event is
		// dispatched there.
		MotionEvent e = MotionEvent.obtain(0, 0, action, (float) x, (float) y, 0);
		a.stampLayout.dispatchTouchEvent(e);
		e.recycle();
	}

	private static void drag(ActivityDecoration a, double x0, double y0, double x1, double y1) {
		touch(a, MotionEvent.ACTION_DOWN, x0, y0);
		// drag(0, 0, 100, 60) sends down at (0, 0), moves through (50, 30) to (100, 60), and lifts
		// there.
		touch(a, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
		touch(a, MotionEvent.ACTION_MOVE, x1, y1);
		touch(a, MotionEvent.ACTION_UP, x1, y1);
		idle();
	}

	private static Bitmap snapshot(View v) {
		// The view must already have a size; a zero width or height makes createBitmap throw.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	/** Stamp ids of the layer rows (top first), of the stamp views (top first) and of the stored layers (highest z first). */
	private static String order(ActivityDecoration a) {
		// Three stamps 5 over 4 over 3 give "5 4 3 | 5 4 3 | 5 4 3". With no stamps the result is
		// "| |", which the tests use for empty.
		StringBuilder s = new StringBuilder();
		for (Object o : a.layerManager.getLayers()) {
			s.append(((ItemLayerData) o).getStampId()).append(' ');
		}
		s.append('|');
		// Children are walked from last to first because the last child draws on top.
		for (int i = a.stampLayout.getChildCount() - 1; i >= 0; i--) {
			s.append(' ').append(((StampView) a.stampLayout.getChildAt(i)).getPid());
		}
		s.append(" |");
		for (Object o : new LayerStore(a).loadLayers(a.komaKey)) {
			s.append(' ').append(((PageInfo) o).getStampId());
		}
		return s.toString();
	}

	private static boolean selectedFrame(ActivityDecoration a, StampData d) {
		// The pixel is 8 px right of the stamp's top-left corner, where only the selection frame
		// is green.
		return snapshot(a.stampLayout).getPixel(d.getTextX() + 8, d.getTextY()) == GREEN;
	}

	@Test
	public void eachKindOfStampIsStoredWithItsLayerAndSurvivesReopening() throws Exception {
		ActivityDecoration a = open();
		// The stamps are added bubble first and text last; each new stamp goes on top, so every
		// part of order() lists text, letter, bubble.
		StampData bubble = pick(a, "stamp_fk", 0);
		StampData letter = pick(a, "stamp_km", 0);
		openTextDialog(a, "あい", false);
		submitText(a);
		StampData text = row(a, a.currentStamp.getPid());

		assertEquals(R.drawable.s_fukidasi_000, (int) bubble.getBitmapResourceId());
		// 160 is this bubble's stored width, which the drag test below relies on for its centre
		// offset of 80.
		assertEquals(160, (int) bubble.getWidth());
		assertEquals(R.drawable.s_kakimoji_000, (int) letter.getBitmapResourceId());
		assertEquals(1, (int) text.getTextFlag());
		assertEquals("あい", text.getText());
		assertTrue(text.getWidth() > 0);
		String stored = order(a);
		// All three views of the order have to agree: rows, views and stored layers.
		assertEquals(text.getId() + " " + letter.getId() + " " + bubble.getId() + " | " + text.getId() + " " + letter.getId() + " "
				+ bubble.getId() + " | " + text.getId() + " " + letter.getId() + " " + bubble.getId(), stored);
		a.finish();

		ActivityDecoration b = open();
		assertEquals(stored, order(b));
		// The layer names in top-first order: the typed text, the letter stamp's name and the
		// bubble's.
		String[] names = { "あい", "ゴゴゴ", "吹き出し000" };
		for (int i = 0; i < 3; i++) {
			assertEquals(names[i], ((ItemLayerData) b.layerManager.getLayers().get(i)).getName());
		}
		// each restored stamp keeps its place and draws there: the bubble's own pixel, the text's ink
		Bitmap src = BitmapFactory.decodeResource(b.getResources(), R.drawable.s_fukidasi_000);
		// The bubble is child 0, the bottom view. Its resource pixel (30, 60) must appear at that
		// offset from the stored position, so it is drawn unscaled where it was saved.
		assertEquals(src.getPixel(30, 60), snapshot(b.stampLayout.getChildAt(0)).getPixel(bubble.getTextX() + 30, bubble.getTextY() + 60));
		Bitmap shot = snapshot(b.stampLayout.getChildAt(2));
		int ink = 0;
		// Counts fully opaque pixels along the middle row of the text's box; more than 10 shows
		// that glyphs were drawn.
		for (int x = text.getTextX(); x < text.getTextX() + text.getWidth(); x++) {
			ink += Color.alpha(shot.getPixel(x, text.getTextY() + text.getHeight() / 2)) == 255 ? 1 : 0;
		}
		assertTrue("text ink " + ink, ink > 10);

		// a stamp read for a missing row has no id, and saving it inserts a new row
		int added = new StampDao(b).save(row(b, 9999));
		assertEquals(added, (int) row(b, added).getId());
	}

	@Test
	public void backgroundPickIsShownAndStoredAndTheFirstEntryMeansNone() throws Exception {
		ActivityDecoration a = open();
		// Grid position 1 is s_background_001, and position 0 stores background id 0, meaning
		// none.
		pick(a, "stamp_bg", 1);
		assertEquals(R.drawable.s_background_001, new BackgroundStore(a).loadBackground(a.komaKey).getBackgroundId());
		int bg = BitmapFactory.decodeResource(a.getResources(), R.drawable.s_background_001).getPixel(5, 5);
		// The base layout's pixel (10, 10) has to match the resource's pixel (5, 5).
		assertEquals(bg, snapshot(a.stampBaseLayout).getPixel(10, 10));
		a.finish();

		ActivityDecoration b = open();
		assertEquals(bg, snapshot(b.stampBaseLayout).getPixel(10, 10));
		pick(b, "stamp_bg", 0);
		assertEquals(0, new BackgroundStore(b).loadBackground(b.komaKey).getBackgroundId());
		assertNull(b.stampBgImage.getDrawable());
		// With no background, nothing is drawn, so the pixel is fully transparent 0.
		assertEquals(0, snapshot(b.stampBaseLayout).getPixel(10, 10));
	}

	@Test
	public void dragMovesAndTheHandleScalesAndTurnsSnappingOnlyWhenSnapIsOn() throws Exception {
		ActivityDecoration a = open();
		StampData d = pick(a, "stamp_fk", 0);
		int pid = d.getId();
		// The finger goes down inside the stamp and moves by +50, +30, so the stored corner moves
		// by the same amount.
		drag(a, d.getTextX() + 60, d.getTextY() + 100, d.getTextX() + 110, d.getTextY() + 130);
		StampData moved = row(a, pid);
		assertEquals(d.getTextX() + 50, (int) moved.getTextX());
		assertEquals(d.getTextY() + 30, (int) moved.getTextY());

		// the handle sits on the top right corner; taking it twice as far out at 2° above the
		// horizontal doubles the stamp and turns it by 43°
		double cx = moved.getTextX() + 80, cy = moved.getTextY() + 80, r = moved.getCenterDistance();
		// The centre is the corner plus 80 for the 160 px bubble. The top-right handle sits at
		// 45°, about 113 px (80√2, r) from the centre. Dropping it at 2r and 2° scales by 2 (width
		// 320) and turns by 45 − 2 = 43°.
		drag(a, cx + 80, cy - 80, cx + 2 * r * Math.cos(Math.toRadians(2)), cy - 2 * r * Math.sin(Math.toRadians(2)));
		StampData turned = row(a, pid);
		assertEquals(43f, turned.getAngle(), 0f);
		assertEquals(320, (int) turned.getWidth(), 2);
		assertEquals(2f, turned.getScaleX(), 0.02f);

		// snap on: the tap that selects the stamp again picks up the setting, and 42° becomes 45°
		click(a, "snapping");
		touch(a, MotionEvent.ACTION_DOWN, cx, cy);
		touch(a, MotionEvent.ACTION_UP, cx, cy);
		// h is where the handle now points, derived from the stored initial angle and current
		// angle. hx and hy put the touch on the handle at the stamp's current centre distance.
		double h = Math.toRadians(turned.getInitialAngle() - turned.getAngle());
		double hx = cx + turned.getCenterDistance() * Math.cos(h), hy = cy - turned.getCenterDistance() * Math.sin(h);
		drag(a, hx, hy, cx + 2 * r * Math.cos(Math.toRadians(3)), cy - 2 * r * Math.sin(Math.toRadians(3)));
		assertEquals(45f, row(a, pid).getAngle(), 0f);
	}

	@Test
	public void flipDeleteClearAllAndDeselecting() throws Exception {
		ActivityDecoration a = open();
		StampData first = pick(a, "stamp_fk", 0);
		StampData d = pick(a, "stamp_fk", 1);
		// selected: green frame; 2 s after the edit it goes
		assertTrue(selectedFrame(a, d));
		// Advancing the clock by 2.1 s passes the 2 s frame timeout; a plain idle() would leave
		// the frame shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertFalse(selectedFrame(a, d));
		// a tap selects it again, a touch outside every stamp deselects it
		touch(a, MotionEvent.ACTION_DOWN, d.getTextX() + 80, d.getTextY() + 100);
		// A down and up inside the stamp count as a tap. A down alone at (5, 5), outside every
		// stamp, deselects.
		touch(a, MotionEvent.ACTION_UP, d.getTextX() + 80, d.getTextY() + 100);
		assertTrue(selectedFrame(a, d));
		touch(a, MotionEvent.ACTION_DOWN, 5, 5);
		assertFalse(selectedFrame(a, d));

		Bitmap before = snapshot(a.currentStamp);
		click(a, "reverse");
		assertEquals(1, (int) row(a, d.getId()).getReverseFlag());
		Bitmap after = snapshot(a.currentStamp);
		// The bubble is 160 px wide, so column x mirrors to 159 − x. For example, 10 maps to 149
		// and 130 maps to 29.
		for (int x = 10; x < 160; x += 30) {
			for (int y = 10; y < 160; y += 30) {
				assertEquals(before.getPixel(d.getTextX() + x, d.getTextY() + y), after.getPixel(d.getTextX() + 159 - x, d.getTextY() + y));
			}
		}

		// Delete removes the current stamp d from rows, views and storage, and first stays in all
		// three.
		click(a, "delete");
		assertEquals(first.getId() + " | " + first.getId() + " | " + first.getId(), order(a));
		assertNull(row(a, d.getId()).getId());

		pick(a, "stamp_bg", 2);
		pick(a, "stamp_km", 3);
		// All-delete clears every stamp and also resets the stored background to 0.
		click(a, "alldelete");
		assertEquals("| |", order(a));
		assertNull(row(a, first.getId()).getId());
		assertEquals(0, new BackgroundStore(a).loadBackground(a.komaKey).getBackgroundId());
	}

	@Test
	public void layerPanelReordersByDragAndUpDownAndDeletes() throws Exception {
		ActivityDecoration a = open();
		// Picked in this order, p3 ends on top, so the starting order is p3 p2 p1.
		int p1 = pick(a, "stamp_fk", 0).getId(), p2 = pick(a, "stamp_fk", 1).getId(), p3 = pick(a, "stamp_fk", 2).getId();
		tapHome(a);
		AbsListView list = (AbsListView) a.layerListView;
		assertTrue(list.isShown());
		assertEquals(3, list.getChildCount());

		// long press the top row and drop it on the bottom one
		View panel = (View) list.getParent();
		// Touches land 10 px below the tops of rows 0 and 2, with x at the middle of the list.
		float x = list.getWidth() / 2f, y0 = list.getChildAt(0).getTop() + 10, y2 = list.getChildAt(2).getTop() + 10;
		// The events go to the list's parent panel. The down is followed by a 1 s clock advance so
		// the long press fires, then a move onto row 2 and an up there.
		panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y0, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		panel.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, x, y2, 0));
		panel.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, x, y2, 0));
		idle();
		// Moving top row p3 onto the bottom turns p3 p2 p1 into p2 p1 p3.
		assertEquals(p2 + " " + p1 + " " + p3 + " | " + p2 + " " + p1 + " " + p3 + " | " + p2 + " " + p1 + " " + p3, order(a));

		// up and down move the selected row and its stamp view, and each stores the new order
		list.performItemClick(list.getChildAt(2), 2, 2);
		// Row 2 (p3, bottom) is selected. Up gives p2 p3 p1, a second up gives p3 p2 p1, and down
		// returns to p2 p3 p1.
		panel.findViewById(R.id.imageView_up).performClick();
		String moved = p2 + " " + p3 + " " + p1 + " | " + p2 + " " + p3 + " " + p1 + " | " + p2 + " " + p3 + " " + p1;
		assertEquals(moved, order(a));
		panel.findViewById(R.id.imageView_up).performClick();
		assertEquals(p3 + " " + p2 + " " + p1 + " | " + p3 + " " + p2 + " " + p1 + " | " + p3 + " " + p2 + " " + p1, order(a));
		panel.findViewById(R.id.imageView_down).performClick();
		// The next check opens a second activity on the same panel while a stays in use; its order
		// must match, so each move was stored, not only shown.
		assertEquals(moved, order(a));
		// reopening the panel's screen shows the order kept
		assertEquals(moved, order(open()));

		// delete removes the selected row's stamp everywhere
		panel.findViewById(R.id.imageView_delete).performClick();
		// p3 is still the selected row, so deletion leaves p2 p1 everywhere and its stored row has
		// no id.
		idle();
		assertEquals(p2 + " " + p1 + " | " + p2 + " " + p1 + " | " + p2 + " " + p1, order(a));
		assertNull(row(a, p3).getId());

		// A second tap on the icon hides the layer panel again.
		tapHome(a);
		assertFalse(list.isShown());
	}

	@Test
	public void dragImageSitsUnderTheFingerKeepsItsPictureAndACancelRemovesIt() throws Exception {
		ActivityDecoration a = open();
		int p1 = pick(a, "stamp_fk", 0).getId(), p2 = pick(a, "stamp_fk", 1).getId();
		tapHome(a);
		AbsListView list = (AbsListView) a.layerListView;
		View panel = (View) list.getParent();
		// The drag image is added as its own window view, so it shows up as one more entry in the
		// window manager shadow's list.
		ShadowWindowManagerImpl windows = Shadow.extract(a.getSystemService(Context.WINDOW_SERVICE));
		int shown = windows.getViews().size();
		float x = list.getWidth() / 2f, y = list.getChildAt(0).getTop() + 10;
		panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(shown + 1, windows.getViews().size());
		ImageView image = (ImageView) windows.getViews().get(shown);
		int[] screen = new int[2];
		panel.getLocationOnScreen(screen);
		// The window's y equals the panel's screen top plus the touch y, which puts the image's
		// top at the finger.
		assertEquals(screen[1] + (int) y, ((WindowManager.LayoutParams) image.getLayoutParams()).y);
		// the row's cache goes with the row; the image keeps its own picture
		list.getChildAt(0).destroyDrawingCache();
		assertFalse(((BitmapDrawable) image.getDrawable()).getBitmap().isRecycled());

		// A cancel takes the image window away and leaves the picked order p2 p1 unchanged.
		panel.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_CANCEL, x, y, 0));
		assertEquals(shown, windows.getViews().size());
		assertEquals(p2 + " " + p1 + " | " + p2 + " " + p1 + " | " + p2 + " " + p1, order(a));
	}

	/** {left, top, right, bottom} of the opaque pixels of a stamp between rows y0 and y1. */
	private static int[] inkBox(Bitmap shot, StampData d, int y0, int y1) {
		// The box starts empty, with left and top at MAX_VALUE and right and bottom at -1. If no
		// pixel has alpha above 128, box[2] stays -1, which the vertical test checks with >= 0.
		int[] box = { Integer.MAX_VALUE, Integer.MAX_VALUE, -1, -1 };
		for (int y = y0; y < y1; y++) {
			// Only columns inside the stamp's stored x range are scanned.
			for (int x = d.getTextX(); x < d.getTextX() + d.getWidth(); x++) {
				if (Color.alpha(shot.getPixel(x, y)) > 128) {
					box[0] = Math.min(box[0], x);
					box[1] = Math.min(box[1], y);
					box[2] = Math.max(box[2], x);
					box[3] = Math.max(box[3], y);
				}
			}
		}
		return box;
	}

	@Test
	public void textStampsRenderHorizontallyAndVerticallyAndEmptyTextAddsNothing() throws Exception {
		ActivityDecoration a = open();
		// An empty text closes the dialog without adding a stamp, so order() stays "| |".
		openTextDialog(a, "", true);
		submitText(a);
		assertFalse(a.textStampDialog.isShowing());
		assertEquals("| |", order(a));

		// horizontal, dark grey letters outlined in black: one wide line in both colours
		openTextDialog(a, "ABC", false);
		((RadioButton) a.textStampDialog.findViewById(R.id.radioButton_font_dark_gray)).setChecked(true);
		((RadioButton) a.textStampDialog.findViewById(R.id.radioButton_futi_black)).setChecked(true);
		// The dark grey fill and black outline radios are set before submitting.
		submitText(a);
		StampData h = row(a, a.currentStamp.getPid());
		assertEquals(0, (int) h.getFontVertical());
		a.currentStamp.deselect();
		Bitmap text = snapshot(a.currentStamp);
		int[] box = inkBox(text, h, h.getTextY(), h.getTextY() + h.getHeight());
		// Ink more than twice as wide as it is tall means the text was laid out as one horizontal
		// line.
		assertTrue(box[2] - box[0] > 2 * (box[3] - box[1]));
		// the first stroke met on the middle line: outline at its edge, fill inside
		int mid = (box[1] + box[3]) / 2, start = box[0], end;
		while (Color.alpha(text.getPixel(start, mid)) < 255) start++;
		// start has been moved right to the first fully opaque pixel of the middle row. end runs
		// to the first pixel after it that is not fully opaque, so start..end spans one stroke.
		for (end = start; Color.alpha(text.getPixel(end, mid)) == 255; end++);
		// Two pixels into the stroke is the black outline; the stroke's midpoint is the grey (100,
		// 100, 100) fill.
		assertEquals(Color.BLACK, text.getPixel(start + 2, mid));
		assertEquals(Color.rgb(100, 100, 100), text.getPixel((start + end) / 2, mid));
		// The horizontal stamp is removed so the vertical one is drawn alone.
		a.removeStamp(a.currentStamp);

		// vertical: あ, two long vowel marks turned upright, and an emoji from the picker
		openTextDialog(a, "あーー", true);
		a.textStampDialog.findViewById(R.id.button_emoji).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		GridView emoji = (GridView) picker.findViewById(R.id.gridView_emoji);
		// Grid position 613 is the emoji that the stored text below must end with, as one
		// surrogate pair after the typed characters.
		emoji.performItemClick(null, 613, 613);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		submitText(a);
		StampData v = row(a, a.currentStamp.getPid());
		assertEquals("あーー\ud83d\ude0a", v.getText());
		assertEquals(1, (int) v.getFontVertical());
		a.currentStamp.deselect();
		Bitmap shot = snapshot(a.currentStamp);
		// The height is split into four equal bands, one per drawn character, from top to bottom.
		// With a height of 400 each band is 100 px, and each must contain ink.
		int band = v.getHeight() / 4;
		int[][] boxes = new int[4][];
		for (int i = 0; i < 4; i++) {
			boxes[i] = inkBox(shot, v, v.getTextY() + i * band, v.getTextY() + (i + 1) * band);
			assertTrue("character " + i, boxes[i][2] >= 0);
		}
		// ー stands tall and narrow; the emoji keeps its colour
		assertTrue(boxes[1][3] - boxes[1][1] > 3 * (boxes[1][2] - boxes[1][0]));
		boolean yellow = false;
		// The centre column of the last band is scanned for a yellowish pixel: red above 200,
		// green above 150, blue below 100.
		for (int y = v.getTextY() + 3 * band; y < v.getTextY() + v.getHeight(); y++) {
			int c = shot.getPixel(v.getTextX() + v.getWidth() / 2, y);
			yellow |= Color.red(c) > 200 && Color.green(c) > 150 && Color.blue(c) < 100;
		}
		assertTrue(yellow);
	}

	@Test
	public void completeWritesThePngOfTheStampLayers() throws Exception {
		ActivityDecoration a = open();
		pick(a, "stamp_bg", 1);
		StampData d = pick(a, "stamp_fk", 0);
		// clickMenuItem returns true when the activity handled the item.
		assertTrue(shadowOf(a).clickMenuItem(R.id.menu_complete));
		assertTrue(a.isFinishing());

		// The saved image has the panel's 640x640 size.
		Bitmap png = TempImageStore.loadTempDecoBitmap(a, "k1", 3);
		assertEquals(640, png.getWidth());
		assertEquals(640, png.getHeight());
		Bitmap bg = BitmapFactory.decodeResource(a.getResources(), R.drawable.s_background_001);
		Bitmap stamp = BitmapFactory.decodeResource(a.getResources(), R.drawable.s_fukidasi_000);
		// The background resource's pixel (5, 5) has to match the image corner (3, 3).
		assertEquals(bg.getPixel(5, 5), png.getPixel(3, 3));
		assertEquals(stamp.getPixel(30, 60), png.getPixel(d.getTextX() + 30, d.getTextY() + 60));
		// The bubble pixel differs from the background's, so the stamp is drawn over it, not
		// hidden under it.
		assertNotEquals(png.getPixel(3, 3), png.getPixel(d.getTextX() + 30, d.getTextY() + 60));
	}

	@Test
	public void backAsksFirstAndLeavesWithoutSaving() throws Exception {
		ActivityDecoration a = open();
		pick(a, "stamp_fk", 0);
		a.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		assertFalse(a.isFinishing());
		// The negative answer keeps the screen. The positive one below finishes it without writing
		// a deco image, so loading gives null.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(a.isFinishing());

		a.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(a.isFinishing());
		assertNull(TempImageStore.loadTempDecoBitmap(a, "k1", 3));
	}
}
