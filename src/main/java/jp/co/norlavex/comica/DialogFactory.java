/*
 * Static builders for the app's pop-up dialogs: menus whose rows share one click listener, grid
 * pickers backed by adapters over item lists, an emoji picker, a decoration-text editor and a
 * what's-new notice. Each builder inflates a layout, wires the caller's listener and returns the
 * dialog without showing it, so the caller must call show. Every builder except
 * createWhatsNewDialog also keeps its result in a static field, and a later call replaces it. The
 * close listeners for the screentone, stamp and deco-text dialogs dismiss through those
 * package-visible fields.
 */
package jp.co.norlavex.comica;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.util.ArrayList;

import jp.co.norlavex.comica.adapter.EmojiAdapter;
import jp.co.norlavex.comica.adapter.ScreentoneAdapter;
import jp.co.norlavex.comica.adapter.StampAdapter;
import jp.co.norlavex.comica.data.KomaRepository;
import jp.co.norlavex.comica.deco.Emoji;
import jp.co.norlavex.comica.deco.StampBackground;
import jp.co.norlavex.comica.deco.StampType;

public class DialogFactory {
    /**
     * Package-visible so that ScreentoneCloseListener can dismiss the latest screentone dialog;
     * null until createScreentoneDialog runs.
     */
    static Dialog screentoneDialog = null;
    private static BrightnessDialog brightnessDialog = null;
    private static ShadowSelectDialog shadowSelectDialog = null;
    private static AdjustPanel adjustPanel = null;
    private static Dialog komaSelectDialog = null;
    private static Dialog cameraAfterAdjustMenu = null;
    private static Dialog optionDialog = null;
    /**
     * Holds the newest emoji picker; each createEmojiDialog call overwrites it.
     */
    private static AlertDialog emojiDialog = null;

    /**
     * These four are read by StampFirstCloseListener, StampSecondCloseListener,
     * StampThirdCloseListener and DecoTextCloseListener, so each dialog must be built before its
     * close icon can be tapped.
     */
    static Dialog stampDialog = null;
    static Dialog stampSecondDialog = null;
    static Dialog stampThirdDialog = null;
    static Dialog decoTextDialog = null;
    /**
     * The positive button runs FirstBootListener, which records the installed version code in
     * default preferences; the title, message and icon come from resources.
     */
    public static Dialog createWhatsNewDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.update_contents);
        builder.setMessage(R.string.whats_new);
        builder.setIcon(R.drawable.icon);
        builder.setPositiveButton(R.string.ok, new FirstBootListener(activity));
        return builder.create();
    }
    /**
     * The save, retake, readjust and viewer rows all report to listener l, which must tell them
     * apart by the clicked view's id.
     */
    public static Dialog createKomaSelectDialog(Activity activity, View.OnClickListener l) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.layout_koma_select_menu, null);
        komaSelectDialog = new Dialog(activity);
        // Removing the title must happen before setContentView.
        komaSelectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        komaSelectDialog.setContentView(layout);
        layout.findViewById(R.id.LinearLayout_save).setOnClickListener(l);
        layout.findViewById(R.id.LinearLayout_retake).setOnClickListener(l);
        layout.findViewById(R.id.LinearLayout_readjust).setOnClickListener(l);
        layout.findViewById(R.id.LinearLayout_viewer).setOnClickListener(l);
        return komaSelectDialog;
    }
    /**
     * Grid picker over the screentones loaded by KomaRepository; l receives the tapped grid
     * position.
     */
    public static Dialog createScreentoneDialog(Activity activity, AdapterView.OnItemClickListener l) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.layout_screentone_select, null);
        ArrayList items = KomaRepository.loadScreentones(activity);
        ScreentoneAdapter screentoneAdapter = new ScreentoneAdapter(activity, R.layout.item_screentone_grid, items);
        GridView gridView = (GridView) layout.findViewById(R.id.gridView_screentone);
        gridView.setAdapter(screentoneAdapter);
        gridView.setOnItemClickListener(l);
        screentoneDialog = new Dialog(activity);
        screentoneDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        screentoneDialog.setContentView(layout);

        // Found through the dialog after setContentView; its listener dismisses through the static
        // field, so it closes whichever screentone dialog was built last.
        ImageView closeButton = (ImageView) screentoneDialog.findViewById(R.id.imageView_close);
        closeButton.setOnClickListener(new ScreentoneCloseListener());
        return screentoneDialog;
    }


    /**
     * Only constructs the AdjustPanel from the two seek bar listeners and the reset and apply
     * click listeners, and keeps it in adjustPanel.
     */
    public static AdjustPanel createAdjustPanel(Activity activity, SeekBar.OnSeekBarChangeListener brightnessListener, SeekBar.OnSeekBarChangeListener contrastListener, View.OnClickListener resetListener, View.OnClickListener applyListener) {

        adjustPanel = new AdjustPanel(activity, brightnessListener, contrastListener, resetListener, applyListener);
        return adjustPanel;
    }

    /**
     * Same as createKomaSelectDialog except that the readjust row is hidden and gets no listener;
     * both write komaSelectDialog.
     */
    public static Dialog createKomaSelectDialogNoReadjust(Activity activity, View.OnClickListener l) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.layout_koma_select_menu, null);
        komaSelectDialog = new Dialog(activity);
        komaSelectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        komaSelectDialog.setContentView(layout);
        layout.findViewById(R.id.LinearLayout_save).setOnClickListener(l);
        layout.findViewById(R.id.LinearLayout_retake).setOnClickListener(l);
        // GONE, unlike INVISIBLE, removes the row from layout so it takes up no space.
        layout.findViewById(R.id.LinearLayout_readjust).setVisibility(LinearLayout.GONE);
        layout.findViewById(R.id.LinearLayout_viewer).setOnClickListener(l);
        return komaSelectDialog;
    }

    /**
     * First of three stamp pickers that share one layout and adapter type: this one lists
     * StampBackground items and closes through stampDialog.
     */
    public static Dialog createStampDialog(Activity activity, AdapterView.OnItemClickListener l) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.layout_stamp_select, null);
        ArrayList items = (ArrayList)StampBackground.getAdapterItems();
        StampAdapter stampAdapter = new StampAdapter(activity, R.layout.item_stamp_grid, items);
        GridView gridView = (GridView)layout.findViewById(R.id.gridView_stamp);
        gridView.setAdapter(stampAdapter);
        gridView.setOnItemClickListener(l);
        stampDialog = new Dialog(activity);
        stampDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        stampDialog.setContentView(layout);
        ImageView closeButton = (ImageView) stampDialog.findViewById(R.id.imageView_close);
        closeButton.setOnClickListener(new StampFirstCloseListener());
        return stampDialog;
    }

    /**
     * The save, retake, share and complete rows all feed listener l.
     */
    public static Dialog createCameraAfterAdjustMenu(Activity activity, View.OnClickListener l) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.layout_camera_after_adjust_menu, null);
        cameraAfterAdjustMenu = new Dialog(activity);
        cameraAfterAdjustMenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cameraAfterAdjustMenu.setContentView(layout);
        layout.findViewById(R.id.LinearLayout_save).setOnClickListener(l);
        layout.findViewById(R.id.LinearLayout_retake).setOnClickListener(l);
        layout.findViewById(R.id.LinearLayout_share).setOnClickListener(l);
        layout.findViewById(R.id.LinearLayout_complete).setOnClickListener(l);
        return cameraAfterAdjustMenu;
    }

    /**
     * Second stamp picker: bubble stamps from StampType, closed through stampSecondDialog.
     */
    public static Dialog createStampSecondDialog(Activity activity, AdapterView.OnItemClickListener l) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.layout_stamp_select, null);
        ArrayList items = (ArrayList)StampType.getBubbleStamps();
        StampAdapter stampAdapter = new StampAdapter(activity, R.layout.item_stamp_grid, items);
        GridView gridView = (GridView)layout.findViewById(R.id.gridView_stamp);
        gridView.setAdapter(stampAdapter);
        gridView.setOnItemClickListener(l);
        stampSecondDialog = new Dialog(activity);
        stampSecondDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        stampSecondDialog.setContentView(layout);
        ImageView closeButton = (ImageView) stampSecondDialog.findViewById(R.id.imageView_close);
        closeButton.setOnClickListener(new StampSecondCloseListener());
        return stampSecondDialog;
    }

    /**
     * Variant of createCameraAfterAdjustMenu with the retake row hidden; it writes the same
     * cameraAfterAdjustMenu field.
     */
    public static Dialog createCameraAfterAdjustMenuNoRetake(Activity activity, View.OnClickListener l) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.layout_camera_after_adjust_menu, null);
        cameraAfterAdjustMenu = new Dialog(activity);
        cameraAfterAdjustMenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cameraAfterAdjustMenu.setContentView(layout);
        layout.findViewById(R.id.LinearLayout_save).setOnClickListener(l);
        // Button.GONE is the inherited View.GONE constant, so this works the same as
        // LinearLayout.GONE elsewhere in this class.
        layout.findViewById(R.id.LinearLayout_retake).setVisibility(Button.GONE);
        layout.findViewById(R.id.LinearLayout_share).setOnClickListener(l);
        layout.findViewById(R.id.LinearLayout_complete).setOnClickListener(l);
        return cameraAfterAdjustMenu;
    }

    /**
     * Third stamp picker: letter stamps from StampType, closed through stampThirdDialog.
     */
    public static Dialog createStampThirdDialog(Activity activity, AdapterView.OnItemClickListener l) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.layout_stamp_select, null);
        ArrayList items = (ArrayList)StampType.getLetterStamps();
        StampAdapter stampAdapter = new StampAdapter(activity, R.layout.item_stamp_grid, items);
        GridView gridView = (GridView)layout.findViewById(R.id.gridView_stamp);
        gridView.setAdapter(stampAdapter);
        gridView.setOnItemClickListener(l);
        stampThirdDialog = new Dialog(activity);
        stampThirdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        stampThirdDialog.setContentView(layout);
        ImageView closeButton = (ImageView) stampThirdDialog.findViewById(R.id.imageView_close);
        closeButton.setOnClickListener(new StampThirdCloseListener());
        return stampThirdDialog;
    }

    /**
     * Emoji grid inside an AlertDialog whose positive button dismisses it; item taps go only to l,
     * so the picker stays open across several picks.
     */
    public static AlertDialog createEmojiDialog(Activity activity, AdapterView.OnItemClickListener l) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View layout = layoutInflater.inflate(R.layout.layout_emoji_select, null);

        ArrayList items = (ArrayList)Emoji.getAdapterItems();
        EmojiAdapter emojiAdapter = new EmojiAdapter(activity,R.layout.item_emoji_grid, items);
        GridView gridView = (GridView)layout.findViewById(R.id.gridView_emoji);
        gridView.setAdapter(emojiAdapter);
        gridView.setOnItemClickListener(l);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(layout);
        builder.setPositiveButton(activity.getString(R.string.close), new DialogDismissListener());
        emojiDialog = builder.create();
        // Must come before show, because an AlertDialog installs its content when it is first
        // shown.
        emojiDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return emojiDialog;
    }

    /**
     * Text editor with an emoji button, a close icon and an OK icon; setCancelable(false) means
     * the back key and outside taps do not close it.
     */
    public static Dialog createDecoTextDialog(Activity activity, View.OnClickListener l) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View layout = layoutInflater.inflate(R.layout.layout_decoration_text, null);
        EditText editText = (EditText)layout.findViewById(R.id.editText_deco);
        Button emojiButton = (Button)layout.findViewById(R.id.button_emoji);
        // EmojiPickerOpener is marked for Jelly Bean, so the button is wired only from that API
        // level; on older versions the whole emoji row is removed instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            emojiButton.setOnClickListener(new EmojiPickerOpener(activity, editText));
        } else {
            layout.findViewById(R.id.linearLayout_emoji).setVisibility(LinearLayout.GONE);
        }


        decoTextDialog = new Dialog(activity);
        decoTextDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        decoTextDialog.setContentView(layout);
        decoTextDialog.setCancelable(false);
        ImageView closeButton = (ImageView) decoTextDialog.findViewById(R.id.imageView_close);
        closeButton.setOnClickListener(new DecoTextCloseListener());

        ImageView okButton = (ImageView) decoTextDialog.findViewById(R.id.imageView_ok);
        // OK goes to the caller's listener; this method never dismisses on OK.
        okButton.setOnClickListener(l);
        return decoTextDialog;
    }
}
