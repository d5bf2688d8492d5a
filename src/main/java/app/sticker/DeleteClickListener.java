/*
 * Handles a click on a sticker's delete handle: it detaches the sticker from its parent view, then
 * puts the text editor, reached through TextActivity's static fields, back to its defaults with
 * the editor panel shown and the shadow panel hidden.
 */
package app.sticker;

import android.view.View;
import android.view.ViewGroup;

import com.lanvirel.tattooeditor.R;
import com.lanvirel.tattooeditor.TextActivity;

public class DeleteClickListener implements View.OnClickListener {
    public final StickerView sticker;

    public DeleteClickListener(StickerView sticker) {
        this.sticker = sticker;
    }

    @Override
    public void onClick(View v) {
        // A sticker with no parent has already been removed, so a repeated click does nothing and
        // leaves the editor as it is.
        if (this.sticker.getParent() != null) {
            ((ViewGroup) this.sticker.getParent()).removeView(this.sticker);
            // Resets the shared editor state to a blank entry.
            TextActivity.textEditorLayout.setVisibility(View.VISIBLE);
            TextActivity.addTextView.setText("");
            TextActivity.addTextEditor.setText("");
            TextActivity.shadowColorSeek.setProgress(2);
            TextActivity.shadowPositionSeek.setProgress(0);
            TextActivity.addTextView.setBackgroundResource(0);
            TextActivity.colorOpacitySeek.setProgress(255);
            TextActivity.shadowMode = 1;
            TextActivity.isEditing = false;
            TextActivity.shadowLayout.setVisibility(View.INVISIBLE);
            TextActivity.shadowButtonLayout.setBackgroundResource(R.color.Trans);
            System.out.println("################ delete");

        }
    }
}
