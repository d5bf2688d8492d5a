/*
 * Routes one colour sticker's callbacks into the TattooEditor's shared state. Selecting moves edit
 * mode from the current tattoo to the touched one and rebinds the opacity bar. Bringing to front
 * reorders tattooViews. Deleting drops the sticker from that list and from the root layout, then
 * shows the tattoo picker again.
 */
package app.sticker;

import android.view.View;

import app.sticker.bitmap.StickerView;

import com.lanvirel.tattooeditor.TattooEditor;

/**
 * Listener of colour tattoos: does for its sticker what TattooEditor.addTattoo's listener does.
 */
public class StickerListener implements StickerView.OperationListener {
    public final TattooEditor editor;
    public final StickerView sticker;

    public StickerListener(TattooEditor editor, StickerView sticker) {
        this.editor = editor;
        this.sticker = sticker;
    }

    @Override
    public void onSelected(StickerView layout) {
        // currentTattoo must be non-null here; it is switched off before being replaced, so only
        // one sticker shows its frame.
        editor.currentTattoo.setInEdit(false);
        editor.currentTattoo = layout;
        editor.currentTattoo.setInEdit(true);
        editor.currentTattoo.bringToFront();
        editor.bindOpacityListener();
    }

    @Override
    public void onTouched(StickerView layout) {
    }

    @Override
    public void onBringToFront(StickerView layout) {
        // Keeps tattooViews in stacking order, with the last entry on top.
        int top = editor.tattooViews.indexOf(layout);
        if (top == editor.tattooViews.size() - 1) return;
        // remove(int) returns the element and add appends it, e.g. [a, b, c] with b touched
        // becomes [a, c, b].
        editor.tattooViews.add(editor.tattooViews.remove(top));
    }

    @Override
    public void onDeleted() {
        editor.tattooViews.remove(sticker);
        TattooEditor.rootLayout.removeView(sticker);
        editor.tattooSelection.setVisibility(View.VISIBLE);
    }
}
