/*
 * Activity where the user picks the image to tattoo: a camera photo, a gallery image, or one of 14
 * bundled drawables shown in a grid, after which TattooMain is started. Camera and gallery results
 * return through onActivityResult, which decodes the image into the shared bitmap field, writes it
 * as a PNG with saveBitmapToTemp and passes the returned directory path as the "image_Uri" extra.
 * A grid tap passes the 1-based position as the "bitmap" extra instead, and
 * ActivityHolder.imageSource records which route was used. Each of the three routes first checks
 * read and write storage permission. On API 20 and above the camera writes to a FileProvider file
 * whose Uri is kept in picUri and survives activity recreation through the saved instance state.
 */
package com.lanvirel.tattooeditor;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.sticker.ActivityHolder;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * ImageSelection lets the user pick the image to work on.
 * This class provides 3 views to the user
 *
 * 1st: Two buttons for gallery and camera
 * 2nd: Grid image where user can select a model image (14 images) and apply a tattoo on it
 * 3rd: adview from admob
 * 
 */
public class ImageSelection extends AppCompatActivity {
    public ImageButton galleryButton, cameraButton;
    /**
     * Most recently decoded image, shared by all result branches; it is what saveBitmapToTemp
     * writes, so a branch that skips decoding saves whatever value it already held.
     */
    public Bitmap bitmap;
    public GridView imageGrid;
    /**
     * Content Uri of the file the camera writes to; set in dispatchTakePictureIntent before the
     * camera starts and read back under request code 10 on API 20 and above.
     */
    public Uri picUri;

    public ImageAdapter gridAdapter;

    /**
     * Overwritten by every getView call, so it only holds the drawable id resolved last.
     */
    public int imageResId;
    public AdView adView;
    public final static int ZERO = 0;
    /**
     * Display size in pixels, set in onCreate; it is the box camera photos are scaled into.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Chooses the camera path: 19 and below reads the intent's own result, 20 and above reads the
     * file behind picUri.
     */
    public int sdkVersion = android.os.Build.VERSION.SDK_INT;

    /**
     * Request code 10 is the camera and 1 is the gallery; both routes decode into bitmap, save it
     * and start TattooMain, and any exception they raise becomes a toast instead of a launch.
     */
    @Override

    // on activity result for gallery and camera
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        InputStream is = null;
        // camera results for API level 19 and below
        if (requestCode == 10 && resultCode == RESULT_OK) {
            // This camera path was started without EXTRA_OUTPUT, so the result carries either a
            // content Uri or only a small bitmap in the "data" extra.
            if (sdkVersion <= 19) {
                try {
                    Uri selectedImageUri1 = data.getData();
                    if (selectedImageUri1 == null) {
                        bitmap = (Bitmap) data.getExtras().get("data");
                        System.out.println("#### OriginalImage " + bitmap);

                    } else {

                        try {
                            is = getContentResolver().openInputStream(selectedImageUri1);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        bitmap = BitmapFactory.decodeStream(is);
                        is.close();
                    }

                    // saveBitmapToTemp returns the directory path, not the file's; a null bitmap
                    // makes it throw, so the catch below shows the toast and TattooMain is not
                    // started.
                    String imagePath = saveBitmapToTemp(bitmap);
                    Intent in = new Intent(this, TattooMain.class);
                    in.putExtra("image_Uri", imagePath);
                    System.out.println("below 20 image not null @@@@ " + selectedImageUri1);
                    // Camera and gallery results both use "galleryImage"; only grid taps use
                    // "GridViewImages".
                    ActivityHolder.imageSource = "galleryImage";
                    startActivity(in);

                } catch (Exception e) {
                    Toast.makeText(this, "Incompatible image.", Toast.LENGTH_SHORT).show();
                }
            }

            // camera results for API level 20 and above
            else if (sdkVersion >= 20) {
                // The camera wrote its full-size photo to the file behind picUri, which is decoded
                // here and then scaled to the screen.
                try {

                    if (picUri != null) {
                        try {

                            try {
                                is = getContentResolver().openInputStream(picUri);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            bitmap = BitmapFactory.decodeStream(is);
                            is.close();
                            // An empty image is neither saved nor opened.
                            if (bitmap == null || bitmap.getWidth() <= 10 || bitmap.getHeight() <= 10) {
                                // A failed decode, or a width or height of 10 pixels or less, ends
                                // here before anything is saved or launched.
                                Toast.makeText(ImageSelection.this, "Image is empty please select another image", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                try {
                                    Bitmap b = bitmap;
                                    // Local copies of the screen size; they shadow the fields of
                                    // the same name.
                                    int screenWidth = this.screenWidth;
                                    int screenHeight = this.screenHeight;
                                    Bitmap bbb;
                                    try {
                                        // scale the photo to fit the screen, keeping its aspect ratio
                                        int bWidth = b.getWidth();
                                        int bHeight = b.getHeight();
                                        float newWidth = screenWidth;
                                        float newHeight = screenHeight;
                                        // A photo that already matches the screen exactly keeps
                                        // its size.
                                        if (bHeight == screenHeight && bWidth == screenWidth) {
                                            newWidth = bWidth;
                                            newHeight = bHeight;
                                        } else {
                                            // Photo and screen width-to-height ratios decide which
                                            // side fills the screen: on a 1080x1920 screen
                                            // (0.5625) a 3000x4000 photo (0.75) takes the width
                                            // branch, ratio 0.36, giving 1080x1440, while a
                                            // 1000x4000 photo (0.25) takes the height branch,
                                            // ratio 0.48, giving 480x1920; a 500x500 photo is
                                            // enlarged to 1080x1080.
                                            float aspectxy = bWidth / (bHeight * 1.0f);
                                            float aspectyx = screenWidth / (screenHeight * 1.0f);
                                            if (aspectxy < aspectyx) {
                                                float hRatio = screenHeight / (bHeight * 1.0f);
                                                newHeight = (bHeight * hRatio);
                                                newWidth = (bWidth * hRatio);
                                            } else {
                                                float wRatio = screenWidth / (bWidth * 1.0f);
                                                newWidth = (bWidth * wRatio);
                                                newHeight = (bHeight * wRatio);
                                            }
                                        }
                                        // The float sizes are truncated to int; if scaling throws,
                                        // the empty catch leaves bitmap as the unscaled decoded
                                        // photo.
                                        bbb = Bitmap.createScaledBitmap(b, (int) newWidth, (int) newHeight, true);
                                        bitmap = bbb;

                                    } catch (Exception e) {

                                    }
                                    System.out.println("$$$$$$$$$$ bitmap   " + bitmap);
                                } catch (Exception e) {

                                }

                            }
                        } catch (Exception ex) {
                            Toast.makeText(ImageSelection.this, "Incompatible image", Toast.LENGTH_SHORT).show();
                        }

                    }
                    // Same save-and-launch step as the API 19 branch, reached with the scaled
                    // bitmap.
                    String imagePath = saveBitmapToTemp(bitmap);
                    Intent in = new Intent(this, TattooMain.class);
                    in.putExtra("image_Uri", imagePath);
                    System.out.println("above 20 image not null @@@@ " + picUri);
                    ActivityHolder.imageSource = "galleryImage";
                    startActivity(in);
                } catch (Exception ex) {
                    Toast.makeText(this, "Incompatible image.", Toast.LENGTH_SHORT).show();
                }
            }
        }
// gallery results for all android version
        if (requestCode == 1 && resultCode == RESULT_OK) {

            // Gallery results with no intent or no Uri are ignored with no message.
            if (null != data && data.getData() != null) {
                try {

                    // The chosen image is decoded at its full size, without the screen scaling
                    // applied to camera photos.
                    Uri selectedImageUri = data.getData();
                    if (selectedImageUri == null) {
                        bitmap = (Bitmap) data.getExtras().get("data");
                        System.out.println("#### OriginalImage " + bitmap);

                    } else {

                        try {
                            is = getContentResolver().openInputStream(selectedImageUri);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        bitmap = BitmapFactory.decodeStream(is);
                        is.close();
                    }

                    // As for the camera, TattooMain receives the directory path of temp_img.png
                    // under "image_Uri".
                    String imagePath = saveBitmapToTemp(bitmap);
                    Intent in = new Intent(this, TattooMain.class);
                    in.putExtra("image_Uri", imagePath);
                    ActivityHolder.imageSource = "galleryImage";
                    startActivity(in);
                } catch (Exception e) {

                    Toast.makeText(this, "Incompatible image", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    // save bitmap to temp storage
    public final String saveBitmapToTemp(Bitmap bitm) {
        // Writes the image as PNG to temp_img.png in the app-private directory that getDir creates
        // when missing; each call overwrites that same file, so only one image is kept at a time.
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("TattooEditor", MODE_PRIVATE);

        File mypath = new File(directory, "temp_img.png");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // A false result from compress is turned into an exception so that every write failure
            // leaves through the same rethrow.
            if (!bitm.compress(Bitmap.CompressFormat.PNG, 100, fos))
                throw new IOException("temp_img.png not written");
        } catch (Exception e) {
            // The callers show the failure and open nothing.
            e.printStackTrace();
            // Wrapped as an unchecked exception because the method declares none, so callers
            // catching Exception see it.
            throw new RuntimeException(e);
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return directory.getAbsolutePath();
    }

    // layout for grid view
    public class ImageAdapter extends BaseAdapter {
        /**
         * Grid adapter whose item count is fixed at construction (14 here); items and ids are
         * simply their positions, and images are found by drawable name rather than by id.
         */
        public Context context;
        public int count;

        public LayoutInflater inflater = null;

        public ImageAdapter(Context c, int cnt) {
            context = c;
            count = cnt;
        }

        // returns the number of images   
        public int getCount() {
            return count;
        }

        // returns the item, which is its position
        public Object getItem(int position) {
            return position;
        }

        // returns the ID of an item
        public long getItemId(int position) {
            return position;
        }

        // returns the view of a grid cell

        public View getView(final int position, View convertView, ViewGroup arg2) {
            // A new cell is inflated only when the grid offers no recycled view to reuse.
            if (convertView == null) {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.gridtestimagelist, null);
            }

            ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView1);
            System.out.println("!!!!!!!!!!!! position " + position);

            // Position 0 maps to the drawable named "img1" and position 13 to "img14", the same
            // 1-based number the grid click passes on.
            imageResId = context.getResources().getIdentifier("img" + (position + 1), "drawable", context.getPackageName());

            // sets the image resource to an ImageView   
            imageView.setImageResource(imageResId);


            return convertView;
        }
    }

    /**
     * Sets up a fullscreen layout, records the screen size, asks for storage permissions, loads
     * the banner ad and wires the camera, gallery and grid listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView is called.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_selection);
        galleryButton = findViewById(R.id.gallery);
        cameraButton = findViewById(R.id.camera);

        imageGrid = findViewById(R.id.test_image_grid);

        TextView galleryTitle = findViewById(R.id.gallery_text);
        TextView cameraTitle = findViewById(R.id.camera_text);
        TextView testImageTitle = findViewById(R.id.txt);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Installs a VM policy built with no detections or penalties, replacing any earlier one.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Both permissions are requested up front with request codes 51 and 1; each click checks
        // them again before acting.
        requestWriteStoragePermission(51);
        requestReadStoragePermission(1);

        //Admob adview initialization
        MobileAds.initialize(ImageSelection.this,
                "ca-app-pub-0000000000000000~0000000000");
        // The banner requests its ad once, when the activity is created.
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // on click event for camera button
        cameraButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // If a permission is missing the request dialog appears and this tap does nothing,
                // so the user taps again after granting; because of the short-circuit, write
                // permission is only asked for once read permission is held.
                if (requestReadStoragePermission(1) && requestWriteStoragePermission(51)) {

                    clearTempDirectory();


                    // Starts the camera without an output file, so only the returned intent
                    // carries the image.
                    if (sdkVersion <= 19) {
                        clearTempDirectory();
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(cameraIntent, 10);
                    } else if (sdkVersion >= 20) {

                        // Starts the camera with a FileProvider output file.
                        dispatchTakePictureIntent();
                    }


                }

            }
        });

        // on click event for gallery button
        galleryButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Same permission gate as the camera button.
                if (requestReadStoragePermission(1) && requestWriteStoragePermission(51)) {
                    clearTempDirectory();
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.setType("image/*");
                    i.setAction(Intent.ACTION_GET_CONTENT);
                    i.putExtra("image_Uri", (Parcelable) null);
                    startActivityForResult(Intent.createChooser(i, "select image"), 1);

                }

            }
        });

        // adapter and on click event for grid images
        gridAdapter = new ImageAdapter(getApplicationContext(), 14);
        imageGrid.setAdapter(gridAdapter);

        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Grid images are gated by the same permissions as the two buttons.
                if (requestReadStoragePermission(1) && requestWriteStoragePermission(51)) {
                    Intent in = new Intent(ImageSelection.this, TattooMain.class);
                    ActivityHolder.imageSource = "GridViewImages";
                    // The 1-based number matches the "img" drawable names used in getView.
                    in.putExtra("bitmap", position + 1);
                    startActivity(in);
                }


            }
        });

    }

    // saves the camera photo uri into the bundle
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera output Uri, so that a result arriving after the activity is recreated
        // can still find the photo.
        outState.putParcelable("picUri", picUri);
    }

    // restores the camera photo uri from the bundle
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the Uri saved above before onActivityResult reads it.
        picUri = savedInstanceState.getParcelable("picUri");
    }

    // clear temp directory
    public void clearTempDirectory() {
        // Deletes the files in the "Tattoo Editor/Temp" folder on external storage and then the
        // folder itself; subfolders are not descended into, an already empty folder is left in
        // place, and every error is ignored.
        File directory = new File(Environment.getExternalStorageDirectory() + "/Tattoo Editor/Temp");
        if (directory.isDirectory()) {
            String[] list = directory.list();
            try {

                if (list.length != 0) {
                    for (String aList : list) {
                        File f = new File(directory, aList);
                        f.delete();

                    }
                    directory.delete();
                }

            } catch (Exception e) {
            }
        }

    }


    // requests read permission, returns true if already granted
    public final boolean requestReadStoragePermission(int c) {
        // Returns true only when read permission is already held, or the device is below API 23
        // where it is granted at install; otherwise it starts the request with code c and returns
        // false at once.
        boolean flag = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasReadPermission = checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            if (hasReadPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, c);
            } else {


                flag = true;
            }
        } else {

            flag = true;
        }

        return flag;
    }

    // requests write permission, returns true if already granted
    public final boolean requestWriteStoragePermission(int c) {
        // Same contract as the read check, for write permission.
        boolean flag = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWritePermission = checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWritePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, c);
            } else {


                flag = true;
            }
        } else {

            flag = true;
        }

        return flag;
    }


    // to take pictures using camera for API level 20 and above
    private void dispatchTakePictureIntent() {
        // Does nothing when no camera app can handle the intent or the output file can't be
        // created.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // The photo file is created before the camera starts so that its Uri can be handed
                // over as EXTRA_OUTPUT.
                photoFile = createImageFile();
                System.out.println("#### photoFile " + photoFile);

            } catch (IOException ex) {
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string has to match a FileProvider declared in the manifest, or
                // getUriForFile throws.
                picUri = FileProvider.getUriForFile(this, "com.lanvirel.tattooeditor.fileprovider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
                // Uses request code 10 like the older path; onActivityResult tells the two apart
                // by sdkVersion.
                startActivityForResult(takePictureIntent, 10);
            }
        }
    }

    // creates the file the camera writes the photo to
    public final File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The prefix pattern is "JPEG_" plus a yyyyMMdd_HHmmss time stamp plus "_".
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile inserts generated characters between prefix and ".jpg", so two photos in
        // the same second still get distinct files in the app-specific external Pictures folder.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        return image;
    }


}
