/*
 * Lets the user decorate a picture with tattoo images and hand the result back to the caller.
 * onCreate reads temp_img.png from the directory named by the "temp_uri" extra, scales it to fit
 * the screen above a 60dp strip, and shows it in rootLayout. Grid taps add each tattoo as a
 * full-size StickerView on top of the picture. The color buttons (applytransparency) and the seek
 * bar (bindOpacityListener) both act on whichever sticker currentTattoo holds, and
 * applytransparency re-decodes selectedResId to build its tint. Saving draws rootLayout into a new
 * bitmap, writes it to private storage, and returns the directory path with result code 12.
 */
package com.lanvirel.tattooeditor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import at.markushi.ui.CircleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import app.sticker.StickerListener;
import app.sticker.bitmap.StickerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class TattooEditor extends AppCompatActivity {

    /**
     * Category tab containers; the tab in use gets the background_color drawable and the others
     * get R.color.Trans.
     */
    public RelativeLayout boyGridLayout, girlGridLayout, textGridLayout, colorGridLayout, otherGridLayout, backTattooLayout;
    /**
     * Holds the picture and every sticker, and is what the save handler renders. Because it is
     * static, each onCreate overwrites it.
     */
    public static RelativeLayout rootLayout;
    public RelativeLayout tattooSelection;
    public ImageButton boyButton, girlButton, textButton, colorButton, otherButton;
    public GridView tattooGrid;
    /**
     * Filled first with the display size in pixels, then overwritten in onCreate with the scaled
     * picture's width and height.
     */
    public static int screenWidth;
    public static int screenHeight;
    public ImageView tattooImage;
    /**
     * Drawing-cache copy taken during save; its only use here is to size compositeBitmap.
     */
    public static Bitmap snapshot;
    public ImageButton saveButton;
    public ProgressDialog progressDialog;
    public ImageButton backButton;
    public Button yesButton, noButton;
    public RelativeLayout boyTattoo, girlTattoo, textTattoo, colorTattoo, otherTattoo;
    /**
     * Chooses the drawable name prefix used by the grid adapter and the item-click handler. The
     * click handlers set it to one of "boy", "girl", "text", "color" or "other".
     */
    public String category;
    public ImageAdapter imageAdapter;

    public Bitmap compositeBitmap;
    public Bitmap bitmap;
    public CircleButton selectedColorButton;
    /**
     * Resource id of the tattoo most recently added through addTattoo or the color branch of the
     * grid. applytransparency decodes this id again every time it tints.
     */
    public int selectedResId;
    public float density;
    public AdView adView;
    public SeekBar opacitySeekBar;
    /**
     * The sticker that the seek bar and the color buttons change. It stays null until the first
     * tattoo is added.
     */
    public StickerView currentTattoo;
    /**
     * Seek bar mapping: alpha = (progress * opacityScale + opacityOffset) / 255. Progress 45 gives
     * 170 / 255 ≈ 0.667, which matches the 0.66f set on each new sticker.
     */
    public int opacityOffset = 125, opacityScale = 1;
    /**
     * Stacking order of the stickers added here: new ones are appended and onBringToFront moves
     * one to the end, so the last element is the top one.
     */
    public ArrayList<View> tattooViews;


    /**
     * Scratch value that getView overwrites for every grid cell it binds.
     */
    public int selectedImageRes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This has to run before setContentView; Android throws if a window feature is requested
        // after the content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_tattoo_editor);

        boyButton = (ImageButton) findViewById(R.id.boy);
        colorButton = (ImageButton) findViewById(R.id.color);
        girlButton = (ImageButton) findViewById(R.id.girl);
        textButton = (ImageButton) findViewById(R.id.text);
        otherButton = (ImageButton) findViewById(R.id.other);
        saveButton = (ImageButton) findViewById(R.id.save_text_tatto);
        RelativeLayout tattooGridLayout = (RelativeLayout) findViewById(R.id.tattoo_grid_layout);
        tattooGrid = (GridView) findViewById(R.id.tattoo_grd);
        tattooImage = (ImageView) findViewById(R.id.tattoo_image);
        RelativeLayout mainTattooLayout = (RelativeLayout) findViewById(R.id.main_tattoo_layout);
        rootLayout = (RelativeLayout) findViewById(R.id.rootlayout);
        opacitySeekBar = (SeekBar) findViewById(R.id.color_opacity);
        tattooSelection = (RelativeLayout) findViewById(R.id.tattoo_selection);
        backButton = (ImageButton) findViewById(R.id.main_back);
        boyGridLayout = (RelativeLayout) findViewById(R.id.boy_gridlayout);
        girlGridLayout = (RelativeLayout) findViewById(R.id.girl_gridlayout);
        textGridLayout = (RelativeLayout) findViewById(R.id.text_gridlayout);
        colorGridLayout = (RelativeLayout) findViewById(R.id.color_gridlayout);
        otherGridLayout = (RelativeLayout) findViewById(R.id.other_gridlayout);
        boyTattoo = (RelativeLayout) findViewById(R.id.boy_tattoo);
        girlTattoo = (RelativeLayout) findViewById(R.id.girl_tattoo);
        textTattoo = (RelativeLayout) findViewById(R.id.text_tattoo);
        colorTattoo = (RelativeLayout) findViewById(R.id.color_tattoo);
        otherTattoo = (RelativeLayout) findViewById(R.id.other_tattoo);

        yesButton = (Button) findViewById(R.id.yes_tattoo);
        noButton = (Button) findViewById(R.id.no_tattoo);
        backTattooLayout = (RelativeLayout) findViewById(R.id.back_Tattoo_Layout);
        // The exit confirmation stays hidden until onBackPressed shows it.
        backTattooLayout.setVisibility(View.INVISIBLE);

        tattooSelection.setVisibility(View.VISIBLE);
        // The black button starts highlighted because addTattoo tints each new tattoo black.
        selectedColorButton = (CircleButton) findViewById(R.id.blackbutton_img);
        selectedColorButton.setBackgroundResource(R.drawable.circlebg);

        MobileAds.initialize(TattooEditor.this, "YOUR_ADMOB_APP_ID");
        adView = (AdView) findViewById(R.id.adView);

        // Loads a banner into the adView from the layout; the ads library is initialized first.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        density = getResources().getDisplayMetrics().density;
        boyGridLayout.setBackgroundResource(R.drawable.background_color);

        Intent intent = getIntent();
        // The extra names a directory, not a file; the picture is always read from temp_img.png
        // inside it.
        String path = intent.getStringExtra("temp_uri");

        // If the file cannot be opened or read, the IOException ends the activity before any view
        // is sized from the bitmap.
        try (FileInputStream in = new FileInputStream(new File(path, "temp_img.png"))) {
             bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // Without the picture there is nothing to edit.
            e.printStackTrace();
            finish();
            return;
        }
        System.out.println(" @@@@@@@@@@@@@@bitmap is null "+bitmap);

        int width = screenWidth;
        // The available area is the full width and the screen height minus 60dp converted to
        // pixels.
        int height = (int) (screenHeight - 60 * density);
        Bitmap b = bitmap;
        try {
            int bh = b.getHeight();
            int bw = b.getWidth();
            float scaledWidth = width;
            float scaledHeight = height;
            float factor;
            // Fit inside the area while keeping the aspect ratio by taking the smaller of the two
            // ratios. Example: area 1080x1740 and picture 3000 wide by 4000 high give factorW 0.36
            // and factorH 0.435, so factor 0.36 and the result is 1080x1440. Smaller pictures are
            // scaled up in the same way.
            if (bh != height || bw != width) {
                float factorH = height / (float) bh;
                float factorW = width / (float) bw;
                factor = factorH > factorW ? factorW : factorH;
                scaledWidth = bw * factor;
                scaledHeight = bh * factor;
            }
            // Runs even when no factor was computed; the size then equals the area, which is
            // already the bitmap's size.
            b = Bitmap.createScaledBitmap(b, (int) scaledWidth, (int) scaledHeight, true);
        } catch (Exception ex) {
        }

        // If scaling threw, the exception was swallowed above and b still holds the unscaled
        // decoded bitmap.
        bitmap = b;
        System.out.println("image is notnull@@@@@@@@@@@ "+bitmap);

        tattooImage.setImageBitmap(bitmap);
        // The image view and rootLayout are resized to the bitmap. Stickers added with
        // MATCH_PARENT then cover exactly the picture, and the saved render has the picture's
        // size.
        tattooImage.getLayoutParams().width = bitmap.getWidth();
        tattooImage.getLayoutParams().height = bitmap.getHeight();
        rootLayout.getLayoutParams().width = bitmap.getWidth();
        rootLayout.getLayoutParams().height = bitmap.getHeight();
        // From here on, screenWidth and screenHeight describe the picture, not the display.
        screenHeight=bitmap.getHeight();
        screenWidth=bitmap.getWidth();

        opacitySeekBar.getProgressDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
        opacitySeekBar.getThumb().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);

        // A touch on the picture outside any sticker takes edit mode away from the current
        // sticker. Returning true consumes the touch.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (currentTattoo != null)
                    currentTattoo.setInEdit(false);
                return true;
            }
        });
        // The editor opens on the boy category with 115 cells, so category and adapter are set
        // before the grid can be tapped.
        tattooViews=new ArrayList<>();
        boyTattoo.setVisibility(View.VISIBLE);
        category = "boy";
        imageAdapter = new ImageAdapter(getApplicationContext(), 115);
        tattooGrid.setAdapter(imageAdapter);


        // Each category button follows the same pattern. It shows its own panel, clears the other
        // highlights, sets category, and installs a new adapter. The adapter's count must match
        // how many numbered drawables that category has.
        boyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boyTattoo.setVisibility(View.VISIBLE);
                girlTattoo.setVisibility(View.INVISIBLE);
                textTattoo.setVisibility(View.INVISIBLE);
                colorTattoo.setVisibility(View.INVISIBLE);
                otherTattoo.setVisibility(View.INVISIBLE);

                textGridLayout.setBackgroundResource(R.color.Trans);
                colorGridLayout.setBackgroundResource(R.color.Trans);
                girlGridLayout.setBackgroundResource(R.color.Trans);
                otherGridLayout.setBackgroundResource(R.color.Trans);

                boyGridLayout.setBackgroundResource(R.drawable.background_color);
                category = "boy";
                // A new adapter is made rather than the count changed, because getView reads
                // category each time it binds and the grid has to rebuild every cell.
                imageAdapter = new ImageAdapter(getApplicationContext(), 115);
                tattooGrid.setAdapter(imageAdapter);


            }
        });

        girlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                girlTattoo.setVisibility(View.VISIBLE);
                boyTattoo.setVisibility(View.INVISIBLE);
                textTattoo.setVisibility(View.INVISIBLE);
                colorTattoo.setVisibility(View.INVISIBLE);
                otherTattoo.setVisibility(View.INVISIBLE);

                boyGridLayout.setBackgroundResource(R.color.Trans);
                textGridLayout.setBackgroundResource(R.color.Trans);
                colorGridLayout.setBackgroundResource(R.color.Trans);
                otherGridLayout.setBackgroundResource(R.color.Trans);

                girlGridLayout.setBackgroundResource(R.drawable.background_color);

                category = "girl";
                imageAdapter = new ImageAdapter(getApplicationContext(), 79);
                tattooGrid.setAdapter(imageAdapter);


            }
        });


        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textTattoo.setVisibility(View.VISIBLE);
                boyTattoo.setVisibility(View.INVISIBLE);
                girlTattoo.setVisibility(View.INVISIBLE);
                colorTattoo.setVisibility(View.INVISIBLE);
                otherTattoo.setVisibility(View.INVISIBLE);

                boyGridLayout.setBackgroundResource(R.color.Trans);
                girlGridLayout.setBackgroundResource(R.color.Trans);
                colorGridLayout.setBackgroundResource(R.color.Trans);
                otherGridLayout.setBackgroundResource(R.color.Trans);

                textGridLayout.setBackgroundResource(R.drawable.background_color);

                category = "text";
                imageAdapter = new ImageAdapter(getApplicationContext(), 15);
                tattooGrid.setAdapter(imageAdapter);


            }
        });

        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorTattoo.setVisibility(View.VISIBLE);
                boyTattoo.setVisibility(View.INVISIBLE);
                textTattoo.setVisibility(View.INVISIBLE);
                girlTattoo.setVisibility(View.INVISIBLE);
                otherTattoo.setVisibility(View.INVISIBLE);



                boyGridLayout.setBackgroundResource(R.color.Trans);
                girlGridLayout.setBackgroundResource(R.color.Trans);
                otherGridLayout.setBackgroundResource(R.color.Trans);
                textGridLayout.setBackgroundResource(R.color.Trans);



                colorGridLayout.setBackgroundResource(R.drawable.background_color);

                category = "color";
                imageAdapter = new ImageAdapter(getApplicationContext(), 23);
                tattooGrid.setAdapter(imageAdapter);


            }
        });

        otherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherTattoo.setVisibility(View.VISIBLE);
                boyTattoo.setVisibility(View.INVISIBLE);
                textTattoo.setVisibility(View.INVISIBLE);
                colorTattoo.setVisibility(View.INVISIBLE);
                girlTattoo.setVisibility(View.INVISIBLE);

                boyGridLayout.setBackgroundResource(R.color.Trans);
                girlGridLayout.setBackgroundResource(R.color.Trans);
                textGridLayout.setBackgroundResource(R.color.Trans);
                colorGridLayout.setBackgroundResource(R.color.Trans);

                otherGridLayout.setBackgroundResource(R.drawable.background_color);

                category = "other";
                imageAdapter = new ImageAdapter(getApplicationContext(), 21);
                tattooGrid.setAdapter(imageAdapter);


            }
        });

        tattooGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The picker panel is hidden while a sticker is edited; onDeleted in addTattoo
                // shows it again.
                tattooSelection.setVisibility(View.INVISIBLE);

                int imgId=0;
                // Resets the color highlight to black to match the black tint that addTattoo
                // applies.
                selectedColorButton.setBackgroundResource(0);
                selectedColorButton = (CircleButton)findViewById(R.id.blackbutton_img);
                selectedColorButton.setBackgroundResource(R.drawable.circlebg);
                if (category.equals("boy")) {
                    // Full-size tattoos are named with an underscore and numbered from 1, so grid
                    // position 0 maps to "boy_1". The grid thumbnails use "boy1", without the
                    // underscore.
                    imgId = getApplicationContext().getResources().getIdentifier("boy_" + (position + 1), "drawable", getApplicationContext().getPackageName());
                } else if (category.equals("girl")) {
                    imgId = getApplicationContext().getResources().getIdentifier("girl_" + (position + 1), "drawable", getApplicationContext().getPackageName());
                }

                else if (category.equals("text")) {
                    imgId = getApplicationContext().getResources().getIdentifier("text_" + (position + 1), "drawable", getApplicationContext().getPackageName());
                }

                else if (category.equals("color")) {
                    // The color category builds its sticker here instead of in addTattoo. It gets
                    // no tint, and its listener is StickerListener rather than the one addTattoo
                    // defines.
                    imgId = getApplicationContext().getResources().getIdentifier("color_" + (position + 1), "drawable", getApplicationContext().getPackageName());
                    selectedResId=imgId;
                    final StickerView stickerView = new StickerView(getApplicationContext());
                    stickerView.setBitmap(BitmapFactory.decodeResource(getResources(), imgId));
                    stickerView.setOperationListener(new StickerListener(TattooEditor.this, stickerView));
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    rootLayout.addView(stickerView, params);
                    tattooViews.add(stickerView);
                    // Rebinding is enough even though the listener reads currentTattoo only when
                    // the progress changes, because currentTattoo is reassigned just below.
                    bindOpacityListener();

                    if (currentTattoo != null)
                        currentTattoo.setInEdit(false);

                    currentTattoo = stickerView;
                    currentTattoo.setInEdit(true);
                    currentTattoo.setAlpha(0.66f);
                    // setProgress calls the listener only if the value actually changes, so the
                    // alpha set on the line above is kept when the bar is already at 45.
                    opacitySeekBar.setProgress(45);

                    // The black highlight is cleared because color stickers keep their own colors.
                    selectedColorButton.setBackgroundResource(0);



                }


                else if (category.equals("other")) {
                    imgId = getApplicationContext().getResources().getIdentifier("other_" + (position + 1), "drawable", getApplicationContext().getPackageName());
                }

                else {
                    // An unknown category adds nothing.
                    return;
                }
                // Every category except "color" goes through addTattoo, which also applies the
                // default black tint.
                if(!category.equals("color")) {


                    addTattoo(imgId);
                }




            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // Leaves without setting a result.
             finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The work is posted to run 1000 ms later on the same thread, so the progress
                // dialog is on screen while the render and the file write block it.
                progressDialog = ProgressDialog.show(TattooEditor.this, "Please Wait", "");
                final Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        // The current sticker is taken out of edit mode before rendering, so it is
                        // drawn in its normal state.
                        if (currentTattoo != null)
                            currentTattoo.setInEdit(false);
                        View rootView = TattooEditor.this.findViewById(R.id.rootlayout);
                        // The drawing cache is turned on only long enough to copy it, and the copy
                        // is used just for its width and height.
                        rootView.setDrawingCacheEnabled(true);
                        snapshot = Bitmap.createBitmap(rootView.getDrawingCache());
                        rootView.setDrawingCacheEnabled(false);

                        // A fresh ARGB_8888 bitmap keeps transparent areas, and rootView.draw
                        // paints the picture and every sticker into it.
                        compositeBitmap = Bitmap.createBitmap(snapshot.getWidth(), snapshot.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas compositeCanvas = new Canvas(compositeBitmap);
// Render view that you want to save into the bitmap
                        rootView.draw(compositeCanvas);
                        String path=saveToInternalStorage(compositeBitmap);
                        // A picture that was not written is not returned; the editor stays open.
                        if (path == null) {
                            Toast.makeText(TattooEditor.this, "Image could not be saved", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                            return;
                        }



                        Intent intent = new Intent();

// Directory that holds the saved image
                        intent.putExtra("text_image_tattoo", path);

                        // Result code 12 carries the directory path under "text_image_tattoo"; the
                        // file inside it is temp_img.png.
                        setResult(12, intent);



// Completely closes this activity
                        finish();

                        // finish only schedules the close, so the dialog can still be dismissed
                        // after it.
                        progressDialog.dismiss();

                    }

                }, 1000);
            }

        });



        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backTattooLayout.setVisibility(View.INVISIBLE);
                // Confirms leaving without a result; the "no" button only hides the prompt.
                finish();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                backTattooLayout.setVisibility(View.INVISIBLE);

            }
        });



    }

/**
 * Adds a tattoo sticker and makes it the one being edited. It creates the StickerView from the
 * drawable, attaches selection, reorder and delete callbacks, and fills rootLayout with it. The
 * sticker is appended to tattooViews and the seek bar listener is rebound. It then receives a
 * black-tinted copy of the same resource, alpha 0.66 and seek bar progress 45.
 */
public void addTattoo(int resId) {
        selectedResId = resId;
    final StickerView stickerView = new StickerView(getApplicationContext());
    stickerView.setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    stickerView.setOperationListener(new StickerView.OperationListener() {
        @Override
        public void onSelected(StickerView layout) {
            // currentTattoo is set at the end of addTattoo, so it is not null by the time a
            // sticker can be touched. Edit mode moves to the touched sticker, and bringToFront
            // raises it in rootLayout.
            currentTattoo.setInEdit(false);
            currentTattoo = layout;
            currentTattoo.setInEdit(true);
            currentTattoo.bringToFront();
            bindOpacityListener();
        }
        @Override
        public void onTouched(StickerView layout) {
        }
        @Override
        public void onBringToFront(StickerView layout) {
            // Moves the sticker to the end of tattooViews. Example: [A, B, C] with B becomes [A,
            // C, B]; a sticker that is already last returns early.
            int top = tattooViews.indexOf(layout);
            if (top == tattooViews.size() - 1) return;
            layout = (StickerView) tattooViews.remove(top);
            tattooViews.add(tattooViews.size(), layout);
        }
        @Override
        public void onDeleted() {
            // The sticker is removed from both the list and the layout, and the picker is shown
            // again so another tattoo can be chosen.
            tattooViews.remove(stickerView);
            rootLayout.removeView(stickerView);
            tattooSelection.setVisibility(View.VISIBLE);
        }
    });
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    rootLayout.addView(stickerView, params);
    tattooViews.add(stickerView);
    bindOpacityListener();

    // Edit mode is taken from the previous sticker before the new one gets it, so only one sticker
    // is in edit at a time.
    if (currentTattoo != null)
        currentTattoo.setInEdit(false);
    currentTattoo = stickerView;
    currentTattoo.setInEdit(true);
    int colorVal = Color.parseColor("#000000");
    // The resource is decoded again, because tintBitmap works on its own copy.
    Bitmap tint= BitmapFactory.decodeResource(getApplicationContext().getResources(), selectedResId);
    System.out.println("#######"+tint);
     tint = tintBitmap(tint, colorVal);
     currentTattoo.setTintedBitmap(tint);
    currentTattoo.setAlpha(0.66f);
    opacitySeekBar.setProgress(45);


}


    /**
     * Returns a mutable copy with each pixel's RGB multiplied by color and then given the add
     * value 1. The input bitmap is left unchanged.
     */
    public static Bitmap tintBitmap(Bitmap bitmap, int color) {
        Bitmap copiedBitmap = bitmap.copy(bitmap.getConfig(), true);
        Paint paint = new Paint();
        // LightingColorFilter computes channel * mul / 255 + add per channel, and alpha is
        // untouched. The add value 1 is the RGB int 0x000001, which touches only blue. Example: a
        // white pixel with #3E2723 becomes R 62, G 39, B 35 + 1 = 36; a black pixel becomes 0, 0,
        // 1.
        LightingColorFilter filter = new LightingColorFilter(color, 1);
        System.out.println("########"+filter);
        paint.setColorFilter(filter);
        // SRC replaces each pixel, so half-transparent pixels keep their alpha too.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        Canvas canvas = new Canvas(copiedBitmap);
        // The copy is drawn onto its own canvas, so the filter result overwrites the pixels in
        // place.
        canvas.drawBitmap(copiedBitmap, 0, 0, paint);

        return copiedBitmap;
    }


    /**
     * The id of the clicked view picks the tint color. Each known id re-decodes selectedResId,
     * tints it, hands it to currentTattoo, and moves the highlight from the old button to the new
     * one.
     */
    public void applytransparency(View v) {

        int colorVal;

        switch (v.getId()) {

            case R.id.blackbutton_img:
                colorVal = Color.parseColor("#000000");
                Bitmap tintblack = tintBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), selectedResId), colorVal);
                currentTattoo.setTintedBitmap(tintblack);
                selectedColorButton.setBackgroundResource(0);
                selectedColorButton = (CircleButton) findViewById(R.id.blackbutton_img);
                break;

            case R.id.extrabrownbutton_img:
                colorVal = Color.parseColor("#3E2723");
                Bitmap tintextrabrown = tintBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), selectedResId), colorVal);
                currentTattoo.setTintedBitmap(tintextrabrown);
                selectedColorButton.setBackgroundResource(0);
                selectedColorButton = (CircleButton) findViewById(R.id.extrabrownbutton_img);
                break;

            case R.id.brownbutton_img:
                colorVal = Color.parseColor("#795548");
                Bitmap tintbrown = tintBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), selectedResId), colorVal);
                currentTattoo.setTintedBitmap(tintbrown);
                selectedColorButton.setBackgroundResource(0);
                selectedColorButton = (CircleButton) findViewById(R.id.brownbutton_img);
                break;

            case R.id.bluegraybutton_img:
                colorVal = Color.parseColor("#00526F");
                Bitmap tintbgray = tintBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), selectedResId), colorVal);
                currentTattoo.setTintedBitmap(tintbgray);
                selectedColorButton.setBackgroundResource(0);
                selectedColorButton = (CircleButton) findViewById(R.id.bluegraybutton_img);
                break;

            case R.id.bluebutton_img:
                colorVal = Color.parseColor("#2196F3");
                Bitmap tintblue = tintBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), selectedResId), colorVal);
                currentTattoo.setTintedBitmap(tintblue);
                selectedColorButton.setBackgroundResource(0);
                selectedColorButton = (CircleButton) findViewById(R.id.bluebutton_img);
                break;

            case R.id.skybluebutton_img:
                colorVal = Color.parseColor("#03A9F4");
                Bitmap tintskyblue = tintBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), selectedResId), colorVal);
                currentTattoo.setTintedBitmap(tintskyblue);
                selectedColorButton.setBackgroundResource(0);
                selectedColorButton = (CircleButton) findViewById(R.id.skybluebutton_img);
                break;

            case R.id.extragreenbutton_img:
                colorVal = Color.parseColor("#1B5E20");
                Bitmap tintextragreen = tintBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), selectedResId), colorVal);
                currentTattoo.setTintedBitmap(tintextragreen);
                selectedColorButton.setBackgroundResource(0);
                selectedColorButton = (CircleButton) findViewById(R.id.extragreenbutton_img);
                break;

            case R.id.greenbutton_img:
                colorVal = Color.parseColor("#4CAF50");
                Bitmap tintgreen = tintBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), selectedResId), colorVal);
                currentTattoo.setTintedBitmap(tintgreen);
                selectedColorButton.setBackgroundResource(0);
                selectedColorButton = (CircleButton) findViewById(R.id.greenbutton_img);
                break;

            case R.id.tealbutton_img:
                colorVal = Color.parseColor("#009688");
                Bitmap tinteal = tintBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), selectedResId), colorVal);
                currentTattoo.setTintedBitmap(tinteal);
                selectedColorButton.setBackgroundResource(0);
                selectedColorButton = (CircleButton) findViewById(R.id.tealbutton_img);
                break;

            case R.id.extraredbutton_img:
                colorVal = Color.parseColor("#d50000");
                Bitmap tintextrared = tintBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), selectedResId), colorVal);
                currentTattoo.setTintedBitmap(tintextrared);
                selectedColorButton.setBackgroundResource(0);
                selectedColorButton = (CircleButton) findViewById(R.id.extraredbutton_img);
                break;

            case R.id.redbutton_img:
                colorVal = Color.parseColor("#e53935");
                Bitmap tintred = tintBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), selectedResId), colorVal);
                currentTattoo.setTintedBitmap(tintred);
                selectedColorButton.setBackgroundResource(0);
                selectedColorButton = (CircleButton) findViewById(R.id.redbutton_img);
                break;

            case R.id.pinkbutton_img:
                colorVal = Color.parseColor("#E91E63");
                Bitmap tintpink = tintBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), selectedResId), colorVal);
                currentTattoo.setTintedBitmap(tintpink);
                selectedColorButton.setBackgroundResource(0);
                selectedColorButton = (CircleButton) findViewById(R.id.pinkbutton_img);
                break;

            case R.id.purplebutton_img:
                colorVal = Color.parseColor("#9C27B0");
                Bitmap tintpurple = tintBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), selectedResId), colorVal);
                currentTattoo.setTintedBitmap(tintpurple);
                selectedColorButton.setBackgroundResource(0);
                selectedColorButton = (CircleButton) findViewById(R.id.purplebutton_img);
                break;

            case R.id.extraindigobutton_img:
                colorVal = Color.parseColor("#283593");
                Bitmap tintindigo = tintBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), selectedResId), colorVal);
                currentTattoo.setTintedBitmap(tintindigo);
                selectedColorButton.setBackgroundResource(0);
                selectedColorButton = (CircleButton) findViewById(R.id.extraindigobutton_img);
                break;

            case R.id.orangebutton_img:
                colorVal = Color.parseColor("#FF9800");
                Bitmap tintorange = tintBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), selectedResId), colorVal);
                currentTattoo.setTintedBitmap(tintorange);
                selectedColorButton.setBackgroundResource(0);
                selectedColorButton = (CircleButton) findViewById(R.id.orangebutton_img);
                break;


            case R.id.lightbutton_img:
                colorVal = Color.parseColor("#696366");
                Bitmap tintlight = tintBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), selectedResId), colorVal);
                currentTattoo.setTintedBitmap(tintlight);
                selectedColorButton.setBackgroundResource(0);
                selectedColorButton = (CircleButton) findViewById(R.id.lightbutton_img);
                break;

            case R.id.light1button_img:
                colorVal = Color.parseColor("#582B51");
                Bitmap tintlight1 = tintBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), selectedResId), colorVal);
                currentTattoo.setTintedBitmap(tintlight1);
                selectedColorButton.setBackgroundResource(0);
                selectedColorButton = (CircleButton) findViewById(R.id.light1button_img);
                break;

            case R.id.light2button_img:
                colorVal = Color.parseColor("#262953");
                Bitmap tintlight2 = tintBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), selectedResId), colorVal);
                currentTattoo.setTintedBitmap(tintlight2);
                selectedColorButton.setBackgroundResource(0);
                selectedColorButton = (CircleButton) findViewById(R.id.light2button_img);
                break;

            case R.id.light3button_img:
                colorVal = Color.parseColor("#675931");
                Bitmap tintlight3 = tintBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), selectedResId), colorVal);
                currentTattoo.setTintedBitmap(tintlight3);
                selectedColorButton.setBackgroundResource(0);
                selectedColorButton = (CircleButton) findViewById(R.id.light3button_img);
                break;

            case R.id.light4button_img:
                colorVal = Color.parseColor("#305D4F");
                Bitmap tintlight4 = tintBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), selectedResId), colorVal);
                currentTattoo.setTintedBitmap(tintlight4);
                selectedColorButton.setBackgroundResource(0);
                selectedColorButton = (CircleButton) findViewById(R.id.light4button_img);
                break;
            default:
                // For an unrecognized view, the existing highlight is restored and the tattoo is
                // left untinted.
                selectedColorButton.setBackgroundResource(R.drawable.circlebg);
                return;


        }
        selectedColorButton.setBackgroundResource(R.drawable.circlebg);

    }


    @Override

    public void onBackPressed() {
        // Back shows the yes/no prompt instead of closing; the yes button calls finish.
        backTattooLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces any earlier seek bar listener. Because the listener looks up currentTattoo on every
     * change, it always acts on the sticker being edited.
     */
    public final void bindOpacityListener() {
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                System.out.println("PPPPPPPPPProgress"+progress);
                // Example: progress 0 gives 125 / 255 ≈ 0.49 and progress 45 gives 170 / 255 ≈
                // 0.667.
                double val=((progress * opacityScale + opacityOffset));
                currentTattoo.setAlpha((float) val / 255);
                System.out.println("!!!!!!!!!!!!value"+val/255);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


    }
    /**
     * Grid adapter that shows count thumbnails for the current category. Items and ids are just
     * the positions; the image is resolved from the outer category each time a cell is bound.
     */
    public class ImageAdapter extends BaseAdapter {

        public Context context;
        public int count;


        public LayoutInflater inflater = null;

        public ImageAdapter(Context ctx, int imageCount) {
            context = ctx;
            count = imageCount;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            // Recycled cells are reused and only their image is replaced; a new cell is inflated
            // only when none is passed in.
            if (convertView == null) {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.gridimagelist, null);

            }

            ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView1);

            System.out.println("!!!!!!!!!!!! position " + position);
            if (category.equals("boy")) {
                // Thumbnail names have no underscore, for example position 0 maps to "boy1". The
                // color category uses the prefix "colour".
                selectedImageRes = context.getResources().getIdentifier("boy" + (position + 1), "drawable", context.getPackageName());
            } else if (category.equals("girl")) {
                selectedImageRes = context.getResources().getIdentifier("girl" + (position + 1), "drawable", context.getPackageName());
            }

            else if (category.equals("text")) {
                selectedImageRes = context.getResources().getIdentifier("text" + (position + 1), "drawable", context.getPackageName());
            }

            else if (category.equals("color")) {
                selectedImageRes = context.getResources().getIdentifier("colour" + (position + 1), "drawable", context.getPackageName());
            }

            else if (category.equals("other")) {
                selectedImageRes = context.getResources().getIdentifier("other" + (position + 1), "drawable", context.getPackageName());
            }

            else {
                // With an unknown category the cell is returned without changing its image.
                return convertView;
            }


            imageView.setImageResource(selectedImageRes);
            return convertView;
        }

    }

    /**
     * Writes the bitmap as "temp_img.png" in the app-private directory from getDir, which Android
     * names with an "app_" prefix. Each save overwrites the previous one. It returns the directory
     * path, or null when the picture was not written. PNG is lossless, so the quality value 100
     * has no effect.
     */
    private String saveToInternalStorage(Bitmap bitmapImage){
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("TattooEditor", Context.MODE_PRIVATE);
        File mypath=new File(directory,"temp_img.png");

        FileOutputStream fos = null;
        // Stays false unless compress reports success, so any exception or a failed encode leads
        // to a null return.
        boolean written = false;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            written = bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in every case, including after a failed compress or an
            // exception while opening it.
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Returns the directory, not the file; callers find the picture as temp_img.png inside it.
        return written ? directory.getAbsolutePath() : null;
    }


}
