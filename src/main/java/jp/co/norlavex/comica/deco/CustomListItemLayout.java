/*
 * A FrameLayout that implements Checkable so that a list view's checked state appears in the
 * item's drawables. The checked flag is merged into the drawable state as state_checked.
 * setChecked refreshes the state only when the value changes, while toggle always refreshes it.
 */
package jp.co.norlavex.comica.deco;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * Helper layout class for each item in a custom list view. This layout allows
 * the custom view to be checked.
 */
public class CustomListItemLayout extends FrameLayout implements Checkable {

    private boolean checked = false;

    private static final int[] checkedStateSet = { android.R.attr.state_checked };

    public CustomListItemLayout(final Context context) {
        super(context);
    }

    public CustomListItemLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListItemLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so that state_checked fits when it is merged.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, checkedStateSet);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value again skips the drawable refresh.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        this.checked = !checked;
        refreshDrawableState();
    }
}
