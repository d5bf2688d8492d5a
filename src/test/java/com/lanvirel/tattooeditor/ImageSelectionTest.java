/*
 * Robolectric tests for the launcher screen (ImageSelection) and TattooMain: the start layout, a
 * grid pick, a gallery pick, a camera photo, the permission gate, and the hub's round trips
 * through both editors. Pictures travel as folders holding temp_img.png, so helpers write such
 * folders and read them back; TattooEditorTest reuses these static helpers too. Intents that were
 * started are read through Robolectric shadows, and editor or chooser results are fed back with
 * receiveResult.
 */
package com.lanvirel.tattooeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import app.sticker.ActivityHolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Start screen and hub, from the launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageSelectionTest {
    Application app = RuntimeEnvironment.getApplication();

    /**
     * Grants both storage permissions before the activity is built; with false they stay
     * ungranted, as the permission test needs.
     */
    ImageSelection start(boolean granted) {
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return Robolectric.buildActivity(ImageSelection.class).setup().get();
    }

    /**
     * Every pixel gets one colour, so any pixel, the width or the height can be checked after a
     * round trip.
     */
    static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Writes lossless PNG into a named cache subfolder and returns its absolute path, the folder
     * form TattooMain and the editors read.
     */
    static String folderWith(Bitmap bitmap, String name) throws IOException {
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "temp_img.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return folder.getAbsolutePath();
    }

    /**
     * Throws ClassCastException if the view's drawable is not a BitmapDrawable.
     */
    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Returns null when the folder holds no decodable temp_img.png.
     */
    static Bitmap saved(String folder) {
        return BitmapFactory.decodeFile(new File(folder, "temp_img.png").getPath());
    }

    // Also the start command: it writes target/screens/start.png.
    @Test
    public void startScreenOpens() throws Exception {
        // Resolves the launcher activity through the package manager instead of naming it, so the
        // real entry point is tested.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // Made visible so the decor view has a size before it is drawn.
        Activity activity = Robolectric.buildActivity(type, main).setup().visible().get();

        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        for (int id : new int[]{R.id.gallery, R.id.camera, R.id.gallery_text, R.id.camera_text, R.id.adView}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        GridView grid = activity.findViewById(R.id.test_image_grid);
        // The adapter must list 14 model images, and the first cell must already show one.
        assertEquals(14, grid.getAdapter().getCount());
        ImageView first = grid.getChildAt(0).findViewById(R.id.imageView1);
        assertNotNull(first.getDrawable());

        View window = activity.getWindow().getDecorView();
        // Renders the whole window at decor-view size and writes it under target/screens, relative
        // to the working directory.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        File screens = new File("target/screens");
        screens.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(screens, "start.png"))) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void gridPickOpensTheModelImage() {
        ImageSelection activity = start(true);
        // Position 2 is the third cell, and the hub receives bitmap 3, so positions count from 0
        // and image numbers from 1.
        activity.imageGrid.performItemClick(null, 2, 2);
        Intent hub = shadowOf(activity).getNextStartedActivity();
        assertEquals(TattooMain.class.getName(), hub.getComponent().getClassName());
        assertEquals(3, hub.getIntExtra("bitmap", 0));
        // imageSource is static and is not reset between tests.
        assertEquals("GridViewImages", ActivityHolder.imageSource);

        // The hub is built from the exact intent the start screen sent, so it decodes img3 and
        // saves it; the shown picture and the saved one must both match img3 pixel for pixel.
        TattooMain main = Robolectric.buildActivity(TattooMain.class, hub).setup().get();
        Bitmap img3 = BitmapFactory.decodeResource(app.getResources(), R.drawable.img3);
        assertTrue(img3.sameAs(shown(main.mainImage)));
        assertTrue(img3.sameAs(saved(main.imagePath)));
    }

    @Test
    public void galleryPickIsSavedAndOpened() {
        ImageSelection activity = start(true);
        activity.galleryButton.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The gallery tap starts a chooser whose wrapped intent asks for any image type.
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        solid(30, 20, Color.RED).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The shadow resolver serves these PNG bytes for the URI, and receiveResult delivers it as
        // the chooser's RESULT_OK.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));

        Intent hub = shadowOf(activity).getNextStartedActivity();
        assertEquals(TattooMain.class.getName(), hub.getComponent().getClassName());
        // image_Uri must name a folder, not the content URI, and its temp_img.png must hold the
        // 30-pixel-wide red picture.
        Bitmap saved = saved(hub.getStringExtra("image_Uri"));
        assertEquals(30, saved.getWidth());
        assertEquals(Color.RED, saved.getPixel(5, 5));
    }

    @Test
    public void withoutPermissionATapOnlyAsks() {
        ImageSelection activity = start(false);
        activity.galleryButton.performClick();
        activity.cameraButton.performClick();
        // Nothing but the permission requests is started.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started.getAction());
        }
        // READ_EXTERNAL_STORAGE must be the first permission of the last request.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    /**
     * Registers an activity for ACTION_IMAGE_CAPTURE so the camera tap finds one, then acts as the
     * camera: it writes the photo to the file named by EXTRA_OUTPUT and reports RESULT_OK. Returns
     * the next started intent, or null if none was started.
     */
    Intent takePhoto(ImageSelection activity, Bitmap photo) throws IOException {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        activity.cameraButton.performClick();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI must come from the app's FileProvider authority.
        assertEquals("com.lanvirel.tattooeditor.fileprovider", output.getAuthority());
        // The test expects the provider to map the URI's last segment to a file of that name in
        // the external Pictures folder.
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent());
        return shadowOf(activity).getNextStartedActivity();
    }

    // One test for both photos: FileProvider keeps its roots across tests, and each test has other folders.
    @Test
    public void cameraPhotoIsFittedToTheScreen() throws IOException {
        ImageSelection activity = start(true);
        Intent hub = takePhoto(activity, solid(40, 30, Color.BLUE));
        assertEquals(TattooMain.class.getName(), hub.getComponent().getClassName());
        Bitmap saved = saved(hub.getStringExtra("image_Uri"));
        // A 40x30 photo is scaled to the screen width with its aspect kept, e.g. 1080 wide gives
        // 1080 * 3 / 4 = 810 high.
        assertEquals(activity.screenWidth, saved.getWidth());
        assertEquals(activity.screenWidth * 3 / 4, saved.getHeight());

        // A 5x5 photo must give the empty-image toast; the intent returned for it is not checked.
        takePhoto(activity, solid(5, 5, Color.BLUE));
        assertEquals("Image is empty please select another image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hubOpensBothEditorsAndShowsWhatTheyReturn() throws IOException {
        // Set explicitly because the static imageSource may still hold GridViewImages from an
        // earlier test.
        ActivityHolder.imageSource = "galleryImage";
        String picture = folderWith(solid(40, 30, Color.GREEN), "picked");
        TattooMain main = Robolectric.buildActivity(TattooMain.class, new Intent().putExtra("image_Uri", picture)).setup().get();
        assertEquals(40, shown(main.mainImage).getWidth());

        main.tattooButton.performClick();
        Intent tattoo = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(TattooEditor.class.getName(), tattoo.getComponent().getClassName());
        // An editor receives the folder now shown through temp_uri.
        assertEquals(picture, tattoo.getStringExtra("temp_uri"));
        String tattooed = folderWith(solid(41, 30, Color.BLACK), "tattooed");
        // Result 12 carries the tattoo folder under text_image_tattoo; the widths 40, 41 and 42
        // show which folder the hub displays.
        shadowOf(main).receiveResult(tattoo, 12, new Intent().putExtra("text_image_tattoo", tattooed));
        assertEquals(41, shown(main.mainImage).getWidth());

        main.textButton.performClick();
        Intent text = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(TextActivity.class.getName(), text.getComponent().getClassName());
        // The text editor starts from the tattooed folder, so edits build on each other.
        assertEquals(tattooed, text.getStringExtra("temp_uri"));
        String written = folderWith(solid(42, 30, Color.WHITE), "written");
        shadowOf(main).receiveResult(text, 22, new Intent().putExtra("text_image", written));
        assertEquals(42, shown(main.mainImage).getWidth());
    }
}
