/*
 * Robolectric tests of TattooEditor, opened the way TattooMain opens it: with a folder that holds
 * temp_img.png. They cover closing without a picture, fitting the picture to the screen, switching
 * tabs, picking and tinting tattoos, opacity, sticker gestures, stacking and deletion, saving, and
 * the back prompt. Helpers pick a grid item and drain the main looper, send single MotionEvents at
 * view coordinates, and compare colours channel by channel within a tolerance. The picture helpers
 * are ImageSelectionTest's static ones.
 */
package com.lanvirel.tattooeditor;

import static com.lanvirel.tattooeditor.ImageSelectionTest.folderWith;
import static com.lanvirel.tattooeditor.ImageSelectionTest.saved;
import static com.lanvirel.tattooeditor.ImageSelectionTest.shown;
import static com.lanvirel.tattooeditor.ImageSelectionTest.solid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.sticker.StickerListener;
import app.sticker.bitmap.StickerView;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Tattoo editor, started as TattooMain starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class TattooEditorTest {
    Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes the picture to the cache folder "picture" and starts the editor with the temp_uri
     * extra, as TattooMain does.
     */
    TattooEditor open(Bitmap picture) throws IOException {
        Intent intent = new Intent().putExtra("temp_uri", folderWith(picture, "picture"));
        return Robolectric.buildActivity(TattooEditor.class, intent).setup().get();
    }

    /**
     * A solid blue 300x400 picture by default, so pixels the tattoo leaves uncovered read as blue.
     */
    TattooEditor open() throws IOException {
        return open(solid(300, 400, Color.BLUE));
    }

    /**
     * Looks up a drawable by resource name, e.g. boy1 or color_3.
     */
    Bitmap drawable(String name) {
        return BitmapFactory.decodeResource(app.getResources(), app.getResources().getIdentifier(name, "drawable", app.getPackageName()));
    }

    /**
     * Idles the main looper after the click, so posted work finishes before currentTattoo is read.
     */
    static StickerView pick(TattooEditor editor, int position) {
        editor.tattooGrid.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
        return editor.currentTattoo;
    }

    /**
     * One pointer at view-local x, y, sent through dispatchTouchEvent; returns whether the view
     * consumed it.
     */
    static boolean touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        boolean consumed = view.dispatchTouchEvent(event);
        event.recycle();
        return consumed;
    }

    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Scans rows from the top for the first fully opaque pixel, so tint checks avoid transparent
     * areas.
     */
    static Point opaque(Bitmap bitmap) {
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (Color.alpha(bitmap.getPixel(x, y)) == 255) return new Point(x, y);
            }
        }
        throw new AssertionError("no opaque pixel");
    }

    /**
     * Compares the alpha, red, green and blue bytes separately, e.g. shift 16 takes red, so
     * #ff000000 against #ff010000 passes with tolerance 1.
     */
    static void assertNear(int expected, int actual, int tolerance) {
        int[] shifts = {24, 16, 8, 0};
        for (int shift : shifts) {
            int e = expected >>> shift & 0xff, a = actual >>> shift & 0xff;
            assertTrue(String.format("#%08x != #%08x", expected, actual), Math.abs(e - a) <= tolerance);
        }
    }

    @Test
    public void editorsCloseWithoutAPicture() {
        File empty = new File(app.getCacheDir(), "empty");
        empty.mkdirs();
        Intent intent = new Intent().putExtra("temp_uri", empty.getPath());
        // An empty folder has no temp_img.png, so both editors must finish during setup.
        assertTrue(Robolectric.buildActivity(TattooEditor.class, intent).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(TextActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void opensFittedToTheScreen() throws IOException {
        TattooEditor editor = open(solid(100, 200, Color.RED));
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        // The scale is the smaller of the width ratio and the height ratio after 60 dp is taken
        // off the height, e.g. 960x1410 at density 3 gives min(9.6, 1230 / 200) = 6.15, so
        // 615x1230.
        float factor = Math.min(metrics.widthPixels / 100f, (metrics.heightPixels - 60 * metrics.density) / 200f);
        Bitmap picture = shown(editor.tattooImage);
        assertEquals(100 * factor, picture.getWidth(), 1);
        assertEquals(200 * factor, picture.getHeight(), 1);
        assertEquals(Color.RED, picture.getPixel(5, 5));
        // The root layout takes exactly the scaled picture's size.
        assertEquals(picture.getWidth(), TattooEditor.rootLayout.getWidth());
        assertEquals(picture.getHeight(), TattooEditor.rootLayout.getHeight());
    }

    @Test
    public void tabsSwitchTheGrid() throws IOException {
        TattooEditor editor = open();
        View[] tabs = {editor.boyButton, editor.girlButton, editor.textButton, editor.colorButton, editor.otherButton};
        View[] marks = {editor.boyTattoo, editor.girlTattoo, editor.textTattoo, editor.colorTattoo, editor.otherTattoo};
        String[] names = {"boy", "girl", "text", "colour", "other"};
        // Expected item counts, indexed like tabs; boy is visited last, so switching back to it is
        // also checked.
        int[] counts = {115, 79, 15, 23, 21};
        for (int tab : new int[]{1, 2, 3, 4, 0}) {
            tabs[tab].performClick();
            ShadowLooper.idleMainLooper();
            int count = editor.tattooGrid.getAdapter().getCount();
            assertEquals(counts[tab], count);
            // The first and last cells must show <name>1 and <name><count>, e.g. girl1 and girl79;
            // the last cell is built with getView rather than read from the grid's children.
            assertTrue(drawable(names[tab] + 1).sameAs(shown(editor.tattooGrid.getChildAt(0).findViewById(R.id.imageView1))));
            View last = editor.tattooGrid.getAdapter().getView(count - 1, null, editor.tattooGrid);
            assertTrue(drawable(names[tab] + count).sameAs(shown(last.findViewById(R.id.imageView1))));
            for (int i = 0; i < marks.length; i++) {
                // Only the selected tab's mark is VISIBLE; the others are INVISIBLE, not GONE.
                assertEquals(i == tab ? View.VISIBLE : View.INVISIBLE, marks[i].getVisibility());
            }
        }
    }

    @Test
    public void pickedTattooIsEditedInBlack() throws IOException {
        TattooEditor editor = open();
        // Boy position 4 shows drawable boy_5, which is tinted black when picked.
        StickerView boy = pick(editor, 4);
        assertTrue(TattooEditor.rootLayout.indexOfChild(boy) >= 0);
        assertEquals(List.of(boy), editor.tattooViews);
        assertTrue(boy.inEdit);
        assertEquals(0.66f, boy.getAlpha(), 0.01f);
        assertEquals(View.INVISIBLE, editor.tattooSelection.getVisibility());
        Bitmap original = drawable("boy_5");
        Point p = opaque(original);
        assertNear(Color.BLACK, boy.bitmap.getPixel(p.x, p.y), 1);
        // The sticker must equal a fresh black tint of the original, pixel for pixel.
        assertTrue(TattooEditor.tintBitmap(original, Color.BLACK).sameAs(boy.bitmap));

        editor.colorButton.performClick();
        // Colour position 2 is color_3, kept untinted.
        StickerView colour = pick(editor, 2);
        assertEquals(List.of(boy, colour), editor.tattooViews);
        assertTrue(drawable("color_3").sameAs(colour.bitmap));
        assertTrue(colour.operationListener instanceof StickerListener);
        assertTrue(colour.inEdit);
        // Picking a second tattoo moves edit mode to it.
        assertFalse(boy.inEdit);
        assertEquals(0.66f, colour.getAlpha(), 0.01f);
    }

    @Test
    public void paletteRetintsFromTheOriginal() throws IOException {
        TattooEditor editor = open();
        StickerView boy = pick(editor, 0);
        View red = editor.findViewById(R.id.redbutton_img);
        // The red swatch retints from the original drawable, not from the black bitmap, and only
        // the chosen swatch gets a background.
        red.performClick();
        Point p = opaque(drawable("boy_1"));
        assertNear(Color.parseColor("#e53935"), boy.bitmap.getPixel(p.x, p.y), 1);
        assertNotNull(red.getBackground());
        assertNull(editor.findViewById(R.id.blackbutton_img).getBackground());
    }

    @Test
    public void opacityBarAndOutsideTouch() throws IOException {
        TattooEditor editor = open();
        StickerView first = pick(editor, 0);
        StickerView second = pick(editor, 1);
        // Only the current sticker, the second, takes the bar's alpha; the first keeps about 0.66.
        editor.opacitySeekBar.setProgress(80);
        assertEquals(205 / 255f, second.getAlpha(), 0.001f);
        assertEquals(0.66f, first.getAlpha(), 0.01f);
        // A touch on the root layout away from any sticker is consumed and ends edit mode.
        assertTrue(touch(TattooEditor.rootLayout, MotionEvent.ACTION_DOWN, 3, 3));
        assertFalse(second.inEdit);
    }

    @Test
    public void stickerDragsTurnsAndScales() throws IOException {
        TattooEditor editor = open();
        StickerView sticker = pick(editor, 0);
        // (3,3) misses the centred bitmap, so the sticker does not consume the touch.
        assertFalse(touch(sticker, MotionEvent.ACTION_DOWN, 3, 3));
        float[] c = sticker.corners();
        assertEquals(sticker.getWidth() / 2f, c[8], 0.5f);
        assertEquals(sticker.getHeight() / 2f, c[9], 0.5f);
        float x = c[8], y = c[9];
        assertTrue(touch(sticker, MotionEvent.ACTION_DOWN, x, y));
        // Two moves of (10,5) add up to a (20,10) shift of the centre.
        touch(sticker, MotionEvent.ACTION_MOVE, x + 10, y + 5);
        touch(sticker, MotionEvent.ACTION_MOVE, x + 20, y + 10);
        touch(sticker, MotionEvent.ACTION_UP, x + 20, y + 10);
        c = sticker.corners();
        assertEquals(x + 20, c[8], 0.01f);
        assertEquals(y + 10, c[9], 0.01f);

        x = c[8];
        y = c[9];
        // A quarter turn of the corner about the centre, 1.5 times as far out.
        float toX = x - 1.5f * (c[5] - y), toY = y + 1.5f * (c[4] - x);
        // Grabs the bottom-right handle; a single move both turns the bitmap 90 degrees and scales
        // it 1.5 times about its centre.
        assertTrue(touch(sticker, MotionEvent.ACTION_DOWN, c[4], c[5]));
        touch(sticker, MotionEvent.ACTION_MOVE, toX, toY);
        touch(sticker, MotionEvent.ACTION_UP, toX, toY);
        float[] m = new float[9];
        sticker.matrix.getValues(m);
        // Scale and angle come from the matrix's first column: hypot gives the scale and atan2 the
        // rotation.
        assertEquals(1.5, Math.hypot(m[Matrix.MSCALE_X], m[Matrix.MSKEW_Y]), 0.001);
        assertEquals(90, Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X])), 0.01);
        c = sticker.corners();
        // The centre is the pivot, so it stays put while the handle corner lands on the target.
        assertEquals(x, c[8], 0.01f);
        assertEquals(y, c[9], 0.01f);
        assertEquals(toX, c[4], 0.01f);
        assertEquals(toY, c[5], 0.01f);
    }

    @Test
    public void touchedStickerComesToFrontAndDeletes() throws IOException {
        TattooEditor editor = open();
        RelativeLayout root = TattooEditor.rootLayout;
        StickerView boy = pick(editor, 0);
        editor.colorButton.performClick();
        StickerView colour = pick(editor, 0);
        float[] c = boy.corners();
        // Both stickers are centred, so boy's centre also lies on colour; that is why these points
        // serve for both taps.
        tap(boy, c[8], c[9]);
        assertSame(boy, editor.currentTattoo);
        assertTrue(boy.inEdit);
        assertFalse(colour.inEdit);
        // Tapping moves boy to the end of tattooViews and makes it the last child of the root
        // layout.
        assertEquals(List.of(colour, boy), editor.tattooViews);
        assertSame(boy, root.getChildAt(root.getChildCount() - 1));
        tap(colour, c[8], c[9]);
        assertSame(colour, editor.currentTattoo);
        assertEquals(List.of(boy, colour), editor.tattooViews);
        assertSame(colour, root.getChildAt(root.getChildCount() - 1));

        c = colour.corners();
        // Colour is in edit mode after its tap, so its delete corner removes it and shows the
        // tattoo picker again.
        tap(colour, c[0], c[1]);
        assertEquals(-1, root.indexOfChild(colour));
        assertEquals(List.of(boy), editor.tattooViews);
        assertEquals(View.VISIBLE, editor.tattooSelection.getVisibility());
        c = boy.corners();
        // Boy must be selected first, because the delete handle only works in edit mode.
        tap(boy, c[8], c[9]);
        tap(boy, c[0], c[1]);
        assertEquals(-1, root.indexOfChild(boy));
        assertTrue(editor.tattooViews.isEmpty());
    }

    @Test
    public void saveReturnsTheTattooedPicture() throws IOException {
        TattooEditor editor = open();
        StickerView boy = pick(editor, 0);
        editor.saveButton.performClick();
        // Runs one second of looper time, so work posted with up to that delay runs before the
        // result is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(12, shadowOf(editor).getResultCode());
        String folder = shadowOf(editor).getResultIntent().getStringExtra("text_image_tattoo");
        // Saved in the private TattooEditor directory, whose path ends in app_TattooEditor.
        assertEquals(editor.getDir("TattooEditor", 0).getPath(), folder);
        assertTrue(folder.endsWith("app_TattooEditor"));
        Bitmap out = saved(folder);
        Bitmap picture = shown(editor.tattooImage);
        assertEquals(picture.getWidth(), out.getWidth());
        assertEquals(picture.getHeight(), out.getHeight());
        assertFalse(boy.inEdit);
        assertTrue(editor.isFinishing());
        // The corner pixel is away from the tattoo, so it stays the picture's blue.
        assertEquals(Color.BLUE, out.getPixel(2, 2));
        float[] c = boy.corners();
        int behind = Math.round(255 * (1 - boy.getAlpha()));
        // Black drawn over blue leaves blue at 255 * (1 - alpha), e.g. 87 at alpha 0.66.
        assertNear(Color.rgb(0, 0, behind), out.getPixel((int) c[8], (int) c[9]), 3);
    }

    @Test
    public void backAsksBeforeLeaving() throws IOException {
        TattooEditor editor = open();
        // Back shows the confirm layout instead of leaving; No hides it again, and Yes finishes
        // the activity.
        editor.onBackPressed();
        assertEquals(View.VISIBLE, editor.backTattooLayout.getVisibility());
        editor.noButton.performClick();
        assertEquals(View.INVISIBLE, editor.backTattooLayout.getVisibility());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        editor.yesButton.performClick();
        assertTrue(editor.isFinishing());

        TattooEditor other = open();
        // The on-screen back button finishes without asking.
        other.backButton.performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void tintColoursWhiteAndKeepsAlpha() {
        Bitmap in = solid(3, 1, Color.WHITE);
        // Three pixels: opaque white, transparent, and half-alpha white.
        in.setPixel(1, 0, Color.TRANSPARENT);
        in.setPixel(2, 0, Color.argb(128, 255, 255, 255));
        int red = Color.parseColor("#e53935");
        Bitmap out = TattooEditor.tintBitmap(in, red);
        assertNear(red, out.getPixel(0, 0), 1);
        assertEquals(Color.TRANSPARENT, out.getPixel(1, 0));
        // Half-alpha white becomes red's colour with alpha 128; tolerance 3 allows for rounding.
        assertNear(red & 0x00ffffff | 128 << 24, out.getPixel(2, 0), 3);
        // The input is left unchanged, so tintBitmap draws into a new bitmap.
        assertEquals(Color.WHITE, in.getPixel(0, 0));
    }
}
