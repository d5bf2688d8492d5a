/*
 * Robolectric tests drive TextActivity on a 1080x1920 xxhdpi screen. They start it on a saved
 * green picture and add text stickers through the editor's Add button. They then work its panels
 * and the handles on each sticker, and check layout numbers, colours, fonts, shadows, drags,
 * scaling, the saved result and the back dialog. TextActivity keeps its editor views and sticker
 * state in static fields, so each test resets them first. Each helper here builds or settles a
 * fresh activity before the assertions read those statics.
 */
package com.lanvirel.tattooeditor;

import static com.lanvirel.tattooeditor.ImageSelectionTest.folderWith;
import static com.lanvirel.tattooeditor.ImageSelectionTest.saved;
import static com.lanvirel.tattooeditor.ImageSelectionTest.solid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sticker.StickerView;
import app.sticker.TextSticker;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Text editor; the picture is the first child of the sticker root. A 1080x1920 xxhdpi screen: the picture area is 1920 less 60dp (180 px)
 * high, and a 200x435 picture fits it at exactly 800x1740.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TextActivityTest {
    /**
     * Holds the activity that `add` started, so a test can press buttons on the same instance that
     * made its sticker.
     */
    TextActivity activity;

    /**
     * Static fields on TextActivity outlive each activity and each test in the same class loader.
     * Each test therefore starts from these defaults: not editing, no underline, shadow mode 1,
     * black text and no selected or new sticker.
     */
    @Before
    public void reset() {
        TextActivity.isEditing = false;
        TextActivity.isUnderlined = false;
        TextActivity.shadowMode = 1;
        TextActivity.currentColor = Color.BLACK;
        TextActivity.currentSticker = null;
        TextActivity.newSticker = null;
    }

    /**
     * Writes a 200x435 solid green picture into a folder and passes its path under the "temp_uri"
     * extra. `setup()` runs create, start and resume, and `visible()` attaches the window so views
     * get measured and laid out.
     */
    static ActivityController<TextActivity> open() throws IOException {
        String folder = folderWith(solid(200, 435, Color.GREEN), "picture");
        return Robolectric.buildActivity(TextActivity.class, new Intent().putExtra("temp_uri", folder)).setup().visible();
    }

    /**
     * Returns an activity whose posted main-thread work has already run, so the picture and layout
     * sizes are final.
     */
    static TextActivity start() throws IOException {
        TextActivity activity = open().get();
        idle();
        return activity;
    }

    /**
     * Runs every task queued on the main looper, such as posts made during layout or after a
     * click.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts a fresh activity each call and replaces the `activity` field. It types the text,
     * presses Add and settles the looper, then returns the sticker TextActivity marks as current.
     */
    TextSticker add(String text) throws IOException {
        activity = start();
        TextActivity.addTextEditor.setText(text);
        activity.saveTextButton.performClick();
        idle();
        return TextActivity.currentSticker;
    }

    /**
     * Builds an event with down and event time zero and no meta state. Only the action and
     * coordinates matter to the sticker's touch code.
     */
    static MotionEvent touch(int action, double x, double y) {
        return MotionEvent.obtain(0, 0, action, (float) x, (float) y, 0);
    }

    /**
     * Renders a fixed string with the given typeface at size 60 into a 200x80 bitmap. Comparing
     * two such bitmaps tells whether two typefaces draw the same glyphs, whether or not they are
     * the same object.
     */
    static Bitmap drawn(Typeface typeface) {
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        paint.setTextSize(60);
        Bitmap bitmap = Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText("Wq&", 10, 60, paint);
        return bitmap;
    }

    /**
     * Walks the view tree depth first and collects every Button. It does not descend into a
     * Button, even if it is also a ViewGroup.
     */
    static void buttonsIn(View view, List<Button> found) {
        if (view instanceof Button) {
            found.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                buttonsIn(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void opensOnThePicture() throws IOException {
        activity = start();
        Bitmap shown = ((BitmapDrawable) TextActivity.tattooImage.getDrawable()).getBitmap();
        assertEquals(800, shown.getWidth());
        assertEquals(1740, shown.getHeight());
        // The centre of the 800x1740 bitmap, (400, 870), must still be the source green after
        // scaling.
        assertEquals(Color.GREEN, shown.getPixel(400, 870));
        assertEquals(800, TextActivity.tattooImage.getWidth());
        // With 60dp = 180 px at xxhdpi, the picture area is 1920 - 180 = 1740 high. A 435-high
        // picture scales by 1740 / 435 = 4, which gives 200 x 4 = 800 wide.
        assertEquals(1740, TextActivity.stickerRoot.getHeight());
        assertEquals(View.VISIBLE, TextActivity.textEditorLayout.getVisibility());

        TextActivity.addTextEditor.setText("Hi");
        assertEquals("Hi", TextActivity.addTextView.getText().toString());
    }

    @Test
    public void addMakesACentredSticker() throws IOException {
        activity = start();
        // Add with an empty editor only raises a toast, so the root still holds just the picture.
        activity.saveTextButton.performClick();
        assertEquals("please enter text", ShadowToast.getTextOfLatestToast());
        assertEquals(1, TextActivity.stickerRoot.getChildCount());

        TextActivity.currentColor = Color.BLUE;
        TextActivity.isUnderlined = true;
        TextActivity.addTextEditor.setText("Rose\nThorn");
        activity.saveTextButton.performClick();
        idle();
        // Child 0 is the picture, so the first sticker added sits at index 1.
        TextSticker sticker = (TextSticker) TextActivity.stickerRoot.getChildAt(1);
        assertSame(TextActivity.currentSticker, sticker);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sticker.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(400, params.width);
        assertEquals(400, params.height);
        // A 400x400 box centred in 800x1740 has left (800 - 400) / 2 = 200 and top (1740 - 400) /
        // 2 = 670.
        assertEquals(200, sticker.getLeft());
        assertEquals(670, sticker.getTop());
        // The sticker reports its text with one trailing space after what was typed.
        assertEquals("Rose\nThorn ", sticker.getText());
        // The 500 sp set by Add is only the largest size: the text shrinks until all of it fits the box.
        TextView text = sticker.textView;
        assertEquals(2, text.getLayout().getLineCount());
        assertTrue(text.getLayout().getHeight() <= text.getHeight());
        for (int line = 0; line < 2; line++) {
            assertTrue(text.getLayout().getLineLeft(line) >= 0 && text.getLayout().getLineRight(line) <= text.getWidth());
        }
        Bitmap drawn = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(drawn));
        int[] pixels = new int[400 * 400];
        drawn.getPixels(pixels, 0, 400, 0, 0, 400, 400);
        assertTrue(IntStream.of(pixels).anyMatch(pixel -> pixel == Color.BLUE));
        // Font, colour and underline are all taken from TextActivity's static current settings at
        // the moment Add is pressed.
        assertSame(TextActivity.currentTypeface, sticker.getFontType());
        assertEquals(Color.BLUE, sticker.getTextColor());
        assertTrue(sticker.getUnderline());
        assertEquals(View.INVISIBLE, TextActivity.textEditorLayout.getVisibility());
    }

    // Every panel can be used before the first Add; the font chosen then is the new sticker's.
    @Test
    public void panelsBeforeAnyText() throws IOException {
        activity = start();
        activity.shadowButton.performClick();
        assertEquals(View.VISIBLE, TextActivity.shadowLayout.getVisibility());
        // These seek changes happen while no sticker exists. The test passes only if they throw
        // nothing, and the later Add still works.
        TextActivity.shadowColorSeek.setProgress(7);
        TextActivity.shadowPositionSeek.setProgress(30);
        TextActivity.colorOpacitySeek.setProgress(40);
        activity.findViewById(R.id.font3).performClick();
        Typeface chosen = TextActivity.currentTypeface;
        TextActivity.addTextEditor.setText("Hi");
        activity.saveTextButton.performClick();
        assertSame(chosen, TextActivity.currentSticker.getFontType());
    }

    // A touch selects the touched sticker, and opacity acts on it; Edit reads its own sticker.
    @Test
    public void secondStickerLeavesTheFirstReachable() throws IOException {
        // Both stickers live in the same activity, because the second Add is pressed on the
        // instance that `add` returned.
        TextSticker first = add("Hi");
        TextActivity.addTextEditor.setText("Yo");
        activity.saveTextButton.performClick();
        TextSticker second = TextActivity.currentSticker;
        assertNotEquals(first, second);

        // Down at (200, 200) lies inside the 400x400 first sticker, so the touch selects it.
        first.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 200, 200));
        assertSame(first, TextActivity.currentSticker);
        // Selecting brings the sticker to the front, so with the picture and two stickers it
        // becomes the last child, index 2.
        assertSame(first, TextActivity.stickerRoot.getChildAt(2));
        assertEquals(View.VISIBLE, first.scaleHandle.getVisibility());
        assertEquals(View.INVISIBLE, second.scaleHandle.getVisibility());
        // Opacity is applied only to the selected sticker; the other keeps full alpha.
        TextActivity.colorOpacitySeek.setProgress(50);
        assertEquals(0.64f, first.textView.getAlpha(), 0.001f);
        assertEquals(1f, second.textView.getAlpha(), 0f);
        second.editHandle.performClick();
        assertEquals("Yo ", TextActivity.addTextEditor.getText().toString());
    }

    @Test
    public void fontButtons() throws IOException {
        // The font panel acts on the sticker already added, not only on later ones.
        TextSticker sticker = add("Hi");
        Bitmap before = drawn(sticker.getFontType());
        activity.findViewById(R.id.font3).performClick();
        // Clicking font3 must change the rendered glyphs, not just the typeface reference.
        assertFalse(before.sameAs(drawn(sticker.getFontType())));
        assertSame(TextActivity.currentTypeface, sticker.getFontType());

        List<Button> buttons = new ArrayList<>();
        buttonsIn(TextActivity.fontLayout, buttons);
        // The font panel holds 52 buttons. Each shows its own non-default typeface, and clicking
        // it must make the sticker render identically.
        assertEquals(52, buttons.size());
        for (Button button : buttons) {
            assertNotEquals(Typeface.DEFAULT, button.getTypeface());
            button.performClick();
            assertTrue(drawn(button.getTypeface()).sameAs(drawn(sticker.getFontType())));
        }
    }

    @Test
    public void colourPanel() throws IOException {
        TextSticker sticker = add("Hi");
        activity.colorButton.performClick();
        assertEquals(View.VISIBLE, TextActivity.colorLayout.getVisibility());
        // The colour panel's red button sets the sticker's text colour to the app's Red resource.
        activity.findViewById(R.id.redbutton).performClick();
        assertEquals(activity.getColor(R.color.Red), sticker.getTextColor());

        TextActivity.colorOpacitySeek.setProgress(50);
        assertEquals(0.64f, TextActivity.newSticker.textView.getAlpha(), 0.001f);
    }

    @Test
    public void shadowPanel() throws IOException {
        TextView text = add("Hi").textView;
        activity.shadowButton.performClick();
        assertEquals(View.VISIBLE, TextActivity.shadowLayout.getVisibility());
        assertEquals(Color.BLACK, text.getShadowColor());
        // Before any shadow change, the defaults are a black shadow offset -25 on both axes with
        // radius 5.
        assertEquals(-25f, text.getShadowDx(), 0f);
        assertEquals(-25f, text.getShadowDy(), 0f);
        assertEquals(5f, text.getShadowRadius(), 0f);

        int red = activity.getColor(R.color.Red);
        activity.findViewById(R.id.redbutton1).performClick();
        assertEquals(red, text.getShadowColor());
        // The colour seek sets the shadow radius; progress 10 gives radius 10.
        TextActivity.shadowColorSeek.setProgress(10);
        assertEquals(10f, text.getShadowRadius(), 0f);
        // The position seek sets the horizontal offset; progress 40 gives an offset of 15.
        TextActivity.shadowPositionSeek.setProgress(40);
        assertEquals(15f, text.getShadowDx(), 0f);

        // Closing and reopening the shadow panel must keep the chosen shadow colour and offset.
        activity.shadowButton.performClick();
        activity.shadowButton.performClick();
        assertEquals(red, text.getShadowColor());
        assertEquals(15f, text.getShadowDx(), 0f);
    }

    @Test
    public void stylePanel() throws IOException {
        TextView text = add("Hi").textView;
        activity.styleButton.performClick();
        assertEquals(View.VISIBLE, TextActivity.fontStyleLayout.getVisibility());
        activity.findViewById(R.id.bold_font).performClick();
        assertTrue(text.getTypeface().isBold());

        // The size seek sets the text size in sp. At xxhdpi with font scale 1, 30 sp is 90 px.
        TextActivity.textSizeSeek.setProgress(30);
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, activity.getResources().getDisplayMetrics());
        assertEquals(px, text.getTextSize(), 0.01f);
    }

    @Test
    public void stickerHandles() throws IOException {
        TextSticker sticker = add("Hi");
        // Down at (200, 200) then a move to (230, 220) is a drag of 30 right and 20 down. From
        // left 200 and top 670 that gives x 230 and y 690.
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 200, 200));
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 230, 220));
        assertEquals(230f, sticker.getX(), 0f);
        assertEquals(690f, sticker.getY(), 0f);

        // Each move sets the pivot; 45 degrees below-right of it is 90 degrees short of the handle's 135.
        sticker.rotateHandle.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 0));
        sticker.rotateHandle.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, StickerView.centerX + 100, StickerView.centerY + 100));
        assertEquals(-90f, sticker.getRotation(), 0.01f);

        // Records the size the fit chose, so the enlarged box can be shown to raise it.
        float fitted = sticker.textView.getTextSize();
        // Scaling adds the handle's movement to the box. A move of +50, +60 turns 400x400 into
        // 450x460.
        sticker.scaleHandle.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1500, 1500));
        sticker.scaleHandle.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 1550, 1560));
        assertEquals(450, sticker.getLayoutParams().width);
        assertEquals(460, sticker.getLayoutParams().height);
        idle();
        // The text refits only after the queued layout work runs, hence the idle before checking
        // that it grew.
        assertTrue(sticker.textView.getTextSize() > fitted);
    }

    @Test
    public void editAndDeleteHandles() throws IOException {
        TextSticker sticker = add("Hi");
        sticker.editHandle.performClick();
        assertTrue(TextActivity.isEditing);
        assertEquals("Hi ", TextActivity.addTextEditor.getText().toString());
        assertEquals(View.VISIBLE, TextActivity.textEditorLayout.getVisibility());
        TextActivity.addTextEditor.setText("Yo");
        activity.saveTextButton.performClick();
        assertEquals("Yo", sticker.getText());
        assertEquals(2, TextActivity.stickerRoot.getChildCount());

        TextActivity.addTextEditor.setText("draft");
        sticker.deleteHandle.performClick();
        assertEquals(1, TextActivity.stickerRoot.getChildCount());
        assertFalse(TextActivity.isEditing);
        assertEquals(View.VISIBLE, TextActivity.textEditorLayout.getVisibility());
        assertEquals("", TextActivity.addTextEditor.getText().toString());
        assertEquals("", TextActivity.addTextView.getText().toString());
    }

    @Test
    public void saveAndBack() throws IOException {
        TextSticker sticker = add("Hi");
        // Saving finishes after a delayed step, so the looper is advanced 300 ms before the result
        // is read.
        activity.saveTattooButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        String folder = activity.getDir("TattooEditor", Context.MODE_PRIVATE).getPath();
        assertTrue(folder.endsWith("app_TattooEditor"));
        // The result carries code 22 and the private "TattooEditor" directory path under
        // "text_image".
        assertEquals(22, shadowOf(activity).getResultCode());
        assertEquals(folder, shadowOf(activity).getResultIntent().getStringExtra("text_image"));
        assertTrue(activity.isFinishing());
        Bitmap picture = saved(folder);
        assertEquals(800, picture.getWidth());
        assertEquals(1740, picture.getHeight());
        // The saved image has the picture area's size, 800x1740, and its corner pixel is the
        // picture's green.
        assertEquals(Color.GREEN, picture.getPixel(5, 5));
        // Handles are hidden when saving, so they do not appear in the saved image.
        assertEquals(View.INVISIBLE, sticker.scaleHandle.getVisibility());

        TextActivity back = start();
        back.mainBackButton.performClick();
        assertTrue(back.isFinishing());

        // A sticker left in edit does not take the next session's Add.
        ActivityController<TextActivity> editing = open();
        // A second session is opened without the settling idle, and Add is pressed on it directly.
        back = editing.get();
        TextActivity.addTextEditor.setText("Hi");
        back.saveTextButton.performClick();
        // Pressing edit leaves the sticker in edit mode when the session ends.
        TextActivity.currentSticker.editHandle.performClick();
        back.onBackPressed();
        assertEquals(View.VISIBLE, back.backTextLayout.getVisibility());
        back.noButton.performClick();
        assertEquals(View.INVISIBLE, back.backTextLayout.getVisibility());
        assertFalse(back.isFinishing());
        back.onBackPressed();
        back.yesButton.performClick();
        assertTrue(back.isFinishing());
        editing.destroy();
        // `add` starts a new activity. Its Add must create a new sticker beside the picture
        // instead of rewriting the old edited one.
        add("Yo");
        assertEquals(2, TextActivity.stickerRoot.getChildCount());
    }

    @Test
    public void dragRules() throws IOException {
        TextSticker sticker = add("Hi");
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 200, 200));
        // The drag is clamped rather than followed. Its left and top may go past the picture's
        // edge by at most 100 px.
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, -5000, -5000));
        assertEquals(-100f, sticker.getX(), 0f);
        assertEquals(-100f, sticker.getY(), 0f);
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 5000, 5000));
        // On the far side, left and top stay at least 150 px inside the 800x1740 area: 650 and
        // 1590.
        assertEquals(800 - 150f, sticker.getX(), 0f);
        assertEquals(1740 - 150f, sticker.getY(), 0f);

        // A tap 100 ms after the last one leaves lastTapTime unchanged.
        long within = System.currentTimeMillis() - 100;
        sticker.lastTapTime = within;
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 200, 200));
        assertEquals(within, sticker.lastTapTime);
        // A tap 300 ms after the last one records a new lastTapTime of at least that old value
        // plus 300.
        long outside = System.currentTimeMillis() - 300;
        sticker.lastTapTime = outside;
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 200, 200));
        assertTrue(sticker.lastTapTime >= outside + 300);
    }

    // minSize is 150dp = 400 px at xxhdpi: a side shrinks while above 200 and stops at 200.
    @Test
    public void scaleStopsAtHalfMinSize() throws IOException {
        TextSticker sticker = add("Hi");
        float fitted = sticker.textView.getTextSize();
        sticker.scaleHandle.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1500, 1500));
        // Eight moves of 60 px inward total 480 px, far more than the 200 px each side has above
        // the floor.
        for (int step = 1; step <= 8; step++) {
            sticker.scaleHandle.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 1500 - 60 * step, 1500 - 60 * step));
        }
        // Both sides end exactly on the 200 px floor, half of minSize.
        assertEquals(200, sticker.getLayoutParams().width);
        assertEquals(200, sticker.getLayoutParams().height);
        idle();
        // After the refit, the shrunk box holds smaller text than the size first fitted.
        assertTrue(sticker.textView.getTextSize() < fitted);
    }
}
