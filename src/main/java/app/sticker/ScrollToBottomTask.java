package app.sticker;

import android.view.View;

import com.lanvirel.tattooeditor.TextActivity;

/**
 * Posted while typing, so the preview shows the last line.
 */
public class ScrollToBottomTask implements Runnable {
    public final TextActivity activity;

    public ScrollToBottomTask(TextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.textScroll.fullScroll(View.FOCUS_DOWN);
    }
}
