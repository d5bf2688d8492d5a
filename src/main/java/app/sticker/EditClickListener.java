package app.sticker;

import android.view.View;
import android.view.ViewGroup;

import com.lanvirel.tattooeditor.TextActivity;

public class EditClickListener implements View.OnClickListener {
    public final StickerView sticker;

    @Override
    public void onClick(View v) {
        System.out.println("################ edit");

        ViewGroup parent = (ViewGroup) sticker.getParent();
        TextActivity.isEditing = true;
        // Everything read below comes from this sticker.
        TextActivity.currentSticker = this.sticker.getCurrentTextView();
        if (TextActivity.currentSticker.getUnderline()) {
            // 8 is Paint.UNDERLINE_TEXT_FLAG; 0 clears all paint flags.
            TextActivity.addTextView.setPaintFlags(8);
            TextActivity.isUnderlined = true;
            System.out.println("$$$$$$$$$$$### underline");
        } else {
            TextActivity.isUnderlined = false;
            TextActivity.addTextView.setPaintFlags(0);
            System.out.println("$%%%$$$ ununderline");
        }
        TextActivity.addTextEditor.setText(TextActivity.currentSticker.getText());
        TextActivity.addTextView.setTypeface(TextActivity.currentSticker.getFontType());
        TextActivity.addTextView.setTextColor(TextActivity.currentSticker.getTextColor());
        TextActivity.currentTypeface = TextActivity.currentSticker.getFontType();
        TextActivity.currentColor = TextActivity.currentSticker.getTextColor();
        TextActivity.textEditorLayout.setVisibility(0);
        TextActivity.addTextEditor.requestFocus();

    }

    public EditClickListener(StickerView sticker2) {
        this.sticker = sticker2;
    }
}
