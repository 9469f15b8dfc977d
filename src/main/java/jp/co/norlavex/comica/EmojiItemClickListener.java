/*
 * Emoji-picker item listener that appends the tapped item's text to the target EditText.
 */
package jp.co.norlavex.comica;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import jp.co.norlavex.comica.adapter.EmojiItem;

@SuppressWarnings("unused")
class EmojiItemClickListener implements AdapterView.OnItemClickListener {
    final EmojiPickerOpener owner;
    private final EditText targetText;
    EmojiItemClickListener(EmojiPickerOpener owner, EditText targetText) {
        this.owner = owner;
        this.targetText = targetText;
    }
    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // The cast throws ClassCastException if the grid's adapter returns anything other than
        // EmojiItem.
        EmojiItem item = (EmojiItem) parent.getItemAtPosition(position);
        // append adds to the end of the text, not at the cursor, so picks pile up in tap order.
        targetText.append(item.getText());
    }
}
