/*
 * Builders for short toasts centred on screen, each wrapping one string resource: save done, save
 * error, not implemented, confirm finish and out of memory. None of them shows its toast; callers
 * must call show on the result.
 */
package jp.co.norlavex.comica;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastMessages {
    public static Toast makeSaveToast(Context context) {

        return makeCenteredToast(context, R.string.save_image);
    }

    /**
     * All the public builders route through here, so they share the same duration and position.
     */
    private static Toast makeCenteredToast(Context context, int resourceStringId) {
        Toast toast = Toast.makeText(context, context.getString(resourceStringId), Toast.LENGTH_SHORT);
        // CENTER with zero offsets puts the toast in the middle of the screen instead of the
        // default position near the bottom.
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    public static Toast makeSaveErrorToast(Context context) {
        return makeCenteredToast(context, R.string.save_image_error);
    }

    public static Toast makeNotImplementedToast(Context context) {
        return makeCenteredToast(context, R.string.not_implemented);
    }

    public static Toast makeConfirmFinishToast(Context context) {
        return makeCenteredToast(context, R.string.confirm_finish);
    }

    public static Toast makeOutOfMemoryToast(Context context) {
        return makeCenteredToast(context, R.string.out_of_memory);
    }
}
