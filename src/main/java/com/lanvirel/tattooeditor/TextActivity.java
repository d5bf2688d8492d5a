/*
 * Lets the user lay text stickers over a picture, style them, and send the composed layer back to
 * the caller as a PNG. onCreate reads the directory named by the "temp_uri" extra, decodes
 * temp_img.png from it, scales the picture to fit the screen, and sizes the sticker root to match.
 * The add button turns the preview text into a TextSticker and makes it the current one. The font,
 * style, colour, opacity, size and shadow handlers then act only on the static currentSticker and
 * return early while it is null. Saving draws the sticker root into a bitmap, writes temp_img.png
 * into the app-private "TattooEditor" directory and finishes with result code 22 and that
 * directory's path. Much of the state is held in static fields, which outlive a single instance;
 * onDestroy resets the colour, the sticker references and isEditing.
 */
package com.lanvirel.tattooeditor;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import at.markushi.ui.CircleButton;

import app.sticker.ActivityHolder;
import app.sticker.ScrollToBottomTask;
import app.sticker.StickerOperationListener;
import app.sticker.TextSticker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class TextActivity extends AppCompatActivity {

    /**
     * The picture after changeBitmapSize has fitted it to the screen; its width and height set the
     * sizes of both the image view and the sticker root in onCreate.
     */
    public static Bitmap sourceBitmap;
    /**
     * A copy of the sticker root's drawing cache taken during saveTattoo; only its width and
     * height are used, to size the canvas bitmap.
     */
    public static Bitmap stickerBitmap;
    /**
     * These view references are static, so each onCreate overwrites them with the views of the
     * newest instance.
     */
    public static RelativeLayout stickerRoot, fontStyleLayout, colorLayout, textEditorLayout, shadowLayout, fontLayout, shadowButtonLayout;
    public static ImageView tattooImage;
    public static EditText addTextEditor;
    public static TextView addTextView;
    /**
     * currentSticker is the single target of every styling handler and is null until the first
     * sticker is added. newSticker holds the sticker created most recently. onDestroy clears both.
     */
    public static TextSticker currentSticker, newSticker;
    /**
     * Each seek bar gets a black tint in onCreate and its own listener. The listeners record the
     * value even when no sticker exists only for the shadow and opacity bars.
     */
    public static SeekBar textSizeSeek, colorOpacitySeek, shadowPositionSeek, shadowColorSeek;
    /**
     * Pixel sizes of the display read in onCreate; they are the fitting box handed to
     * changeBitmapSize.
     */
    public static int screenWidth, screenHeight;
    /**
     * selectedFontButton is the highlighted entry of the normal, bold and italic style buttons,
     * not of the font list; applyFonts resets it to the normal button.
     */
    public ImageButton saveTattooButton, fontButton, colorButton, shadowButton, styleButton, saveTextButton, mainBackButton, selectedFontButton;
    /**
     * backTextLayout is the quit confirmation: onBackPressed shows it and the yes and no buttons
     * hide it. The four button layouts behind the tab buttons carry the highlight of the active
     * tab.
     */
    public RelativeLayout backTextLayout, fontButtonLayout, colorButtonLayout, styleButtonLayout;
    //variable for display metrics
    public float density, opacity;
    /**
     * The ARGB_8888 bitmap into which saveTattoo draws the sticker root before compressing it to
     * PNG.
     */
    public Bitmap stickerCanvasBitmap;
    /**
     * Every sticker created in this instance is appended here, in creation order; nothing in this
     * class removes entries.
     */
    public ArrayList<View> views;
    /**
     * Last progress of the size bar, starting at 20; the bar's stop-tracking callback writes it
     * back into the bar.
     */
    public int textSize = 20;
    /**
     * Live copy of the editor's full text, mirrored into the preview TextView on each change.
     */
    public String textContent;
    /**
     * Scrolled to its end by a posted ScrollToBottomTask after every text change, so the newest
     * typed text stays visible.
     */
    public ScrollView textScroll;
    /**
     * Trimmed preview text, taken when the add button is pressed; it becomes a new sticker's text
     * or replaces the current sticker's text.
     */
    public static String textString;
    public static String stickerText;
    /**
     * isEditing selects the add button's branch: false creates a new sticker, true replaces the
     * current sticker's text. isUnderlined decides, once at creation, whether a new sticker gets
     * the underline paint flag.
     */
    public static boolean isEditing, isUnderlined;
    /**
     * The last font chosen. New stickers receive it, and the bold and italic buttons restyle with
     * it, so a style change keeps the chosen font.
     */
    public static Typeface currentTypeface;
    public Button yesButton, noButton;
    /**
     * Shown when saving starts; saveTattoo dismisses it on both the failure path and the success
     * path.
     */
    public ProgressDialog progressDialog;
    /**
     * The highlighted shadow swatch; applyShadow and the shadow tab's default branch swap the
     * highlight between swatches through this field.
     */
    public static CircleButton selectedShadowButton;
    /**
     * The highlighted text colour swatch; applycolor moves the highlight by clearing this one and
     * then replacing the reference.
     */
    public CircleButton selectedColorButton;
    /**
     * Both fields are static, so they keep their values across instances of this activity within
     * the process. onDestroy resets only currentColor of the two.
     */
    public static int shadowMode = 1, currentColor = Color.BLACK;
    /**
     * shadowRadius follows the progress of shadowColorSeek and is passed as the radius to every
     * setShadow call. shadowColor is refreshed from the sticker before a radius change, so the
     * colour is kept.
     */
    public int shadowRadius = 5, shadowColor = Color.BLACK;

    /**
     * Builds the screen: a full-screen window with no title, the view lookups, the initial tab
     * state, fonts on the font buttons, the loaded and scaled picture, tinted seek bars, all
     * listeners, and finally the forced keyboard. The intent must carry "temp_uri" naming a
     * directory that holds temp_img.png; if that file cannot be read, the activity finishes at
     * once.
     */
    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView adds content; requesting it
        // afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_text);

        tattooImage = (ImageView) findViewById(R.id.text_tatto);
        saveTattooButton = (ImageButton) findViewById(R.id.save_text_tatto);
        fontButton = (ImageButton) findViewById(R.id.font);
        colorButton = (ImageButton) findViewById(R.id.color);
        shadowButton = (ImageButton) findViewById(R.id.shadow);
        styleButton = (ImageButton) findViewById(R.id.style);
        saveTextButton = (ImageButton) findViewById(R.id.save_text);

        fontStyleLayout = (RelativeLayout) findViewById(R.id.font_stylelayout);
        colorLayout = (RelativeLayout) findViewById(R.id.color_layout);

        addTextEditor = (EditText) findViewById(R.id.add_text);
        textScroll = (ScrollView) findViewById(R.id.text_scroll);
        textEditorLayout = (RelativeLayout) findViewById(R.id.text_editor_layout);
        addTextView = (TextView) findViewById(R.id.addtextview);
        colorOpacitySeek = (SeekBar) findViewById(R.id.color_opacity);


        shadowLayout = (RelativeLayout) findViewById(R.id.shadow_layout);
        fontLayout = (RelativeLayout) findViewById(R.id.font_layout);
        shadowPositionSeek = (SeekBar) findViewById(R.id.seek_shadowposition);
        RelativeLayout addTextRootView = (RelativeLayout) findViewById(R.id.textroot);
        stickerRoot = (RelativeLayout) findViewById(R.id.textstickerroot);

        shadowColorSeek = (SeekBar) findViewById(R.id.seek_shadowColor);
        mainBackButton = (ImageButton) findViewById(R.id.main_back);
        fontButtonLayout = (RelativeLayout) findViewById(R.id.font_btnlayout);
        colorButtonLayout = (RelativeLayout) findViewById(R.id.color_btnlayout);
        shadowButtonLayout = (RelativeLayout) findViewById(R.id.shadow_btnlayout);
        styleButtonLayout = (RelativeLayout) findViewById(R.id.style_btnlayout);
        yesButton = (Button) findViewById(R.id.yes_text);
        noButton = (Button) findViewById(R.id.no_text);

        backTextLayout = (RelativeLayout) findViewById(R.id.back_text_layout);
        // The quit confirmation starts hidden and appears only through onBackPressed.
        backTextLayout.setVisibility(View.INVISIBLE);

        // The black text swatch starts highlighted, matching the black default of currentColor.
        selectedColorButton = (CircleButton) findViewById(R.id.blackbutton);
        selectedColorButton.setBackgroundResource(R.drawable.circlebg);

        selectedShadowButton = (CircleButton) findViewById(R.id.blackbutton1);
        selectedShadowButton.setBackgroundResource(R.drawable.circlebg);
        // The circle is removed right after it is set, so no shadow swatch looks selected until
        // the shadow tab applies its default or a swatch is tapped.
        selectedShadowButton.setBackgroundResource(0);

        // The normal style button starts highlighted, matching the NORMAL style that
        // applyTypeFaceToSticker applies.
        selectedFontButton = (ImageButton) findViewById(R.id.normal_font);
        selectedFontButton.setBackgroundResource(R.drawable.circlebg);

        // The font panel starts open and its tab highlighted; the other three panels start hidden,
        // so at most one panel is open from the start.
        fontLayout.setVisibility(View.VISIBLE);

        colorLayout.setVisibility(View.INVISIBLE);
        // The text editor panel starts visible, so the user types the first text before any
        // sticker exists.
        textEditorLayout.setVisibility(View.VISIBLE);
        shadowLayout.setVisibility(View.INVISIBLE);
        fontStyleLayout.setVisibility(View.INVISIBLE);
        fontButtonLayout.setBackgroundResource(R.drawable.background_color);
        //find screen hight and width for working ahead.
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // The density converts the 60 dp strip that changeBitmapSize reserves below the picture
        // into pixels; at density 3 that strip is 180 px.
        density = this.getResources().getDisplayMetrics().density;

        textSizeSeek = (SeekBar) findViewById(R.id.textOpacoty_seek);
        //get activity (this) into a static field in activityholder class.
        ActivityHolder.activity = this;
        // A fresh list for each instance, unlike the static sticker fields.
        views = new ArrayList<>();
        //apply all fonts on the buttons which are used to change the font.
        Button b1 = (Button) findViewById(R.id.btn1);
        // Each button shows its own label in the asset font that applyFonts loads for the same id,
        // so a font added here needs a matching case in applyFonts' switch.
        b1 = applyTypeface(this, "fonts/ALGER.TTF", b1);

        Button b2 = (Button) findViewById(R.id.btn3);
        b2 = applyTypeface(this, "fonts/arizonia_regular_0.ttf", b2);
        Button b3 = (Button) findViewById(R.id.btn4);
        b3 = applyTypeface(this, "fonts/BACK_TO_BLACK_DEMO_REGULAR.TTF", b3);
        Button b4 = (Button) findViewById(R.id.btn9);
        b4 = applyTypeface(this, "fonts/broadw.TTF", b4);
        Button b5 = (Button) findViewById(R.id.btn10);
        b5 = applyTypeface(this, "fonts/brushsci.TTF", b5);
        Button b6 = (Button) findViewById(R.id.btn12);
        b6 = applyTypeface(this, "fonts/castelar.TTF", b6);
        Button b7 = (Button) findViewById(R.id.btn14);
        b7 = applyTypeface(this, "fonts/forte.TTF", b7);
        Button b8 = (Button) findViewById(R.id.btn15);
        b8 = applyTypeface(this, "fonts/Hugs & Kisses xoxo Demo.ttf", b8);
        Button b9 = (Button) findViewById(R.id.btn17);
        b9 = applyTypeface(this, "fonts/magnet.TTF", b9);
        Button b10 = (Button) findViewById(R.id.btn18);
        b10 = applyTypeface(this, "fonts/misteral.TTF", b10);
        Button b11 = (Button) findViewById(R.id.btn22);
        b11 = applyTypeface(this, "fonts/showg.TTF", b11);
        Button b12 = (Button) findViewById(R.id.btn25);
        b12 = applyTypeface(this, "fonts/VINERITC.TTF", b12);


        // Buttons with ids in the btn_ form; applyFonts has a matching case for each of them.
        Button b13 = (Button) findViewById(R.id.btn_7);
        b13 = applyTypeface(this, "fonts/Yonkie.ttf", b13);
        Button b14 = (Button) findViewById(R.id.btn_8);
        b14 = applyTypeface(this, "fonts/charlotte.ttf", b14);
        Button b15 = (Button) findViewById(R.id.btn_9);
        b15 = applyTypeface(this, "fonts/Congrats Script - TTF.ttf", b15);
        Button b16 = (Button) findViewById(R.id.btn_11);
        b16 = applyTypeface(this, "fonts/GISELLE.ttf", b16);
        Button b17 = (Button) findViewById(R.id.btn_12);
        b17 = applyTypeface(this, "fonts/GreatVibes-Regular.ttf", b17);
        Button b18 = (Button) findViewById(R.id.btn_18);
        b18 = applyTypeface(this, "fonts/My Lovely Demo.ttf", b18);
        Button b19 = (Button) findViewById(R.id.btn_19);
        b19 = applyTypeface(this, "fonts/Retrocycles.ttf.otf", b19);
        Button b20 = (Button) findViewById(R.id.btn_23);
        b20 = applyTypeface(this, "fonts/Sunshine.ttf", b20);
        Button b21 = (Button) findViewById(R.id.btn_25);
        b21 = applyTypeface(this, "fonts/Vampire Calligraphy - TTF.ttf", b21);


        // Buttons with ids in the font form, also mirrored one to one by cases in applyFonts.
        Button b22 = (Button) findViewById(R.id.font1);
        b22 = applyTypeface(this, "fonts/Akronim-Regular.ttf", b22);
        Button b23 = (Button) findViewById(R.id.font3);
        b23 = applyTypeface(this, "fonts/BilboSwashCaps-Regular.ttf", b23);
        Button b24 = (Button) findViewById(R.id.font4);
        b24 = applyTypeface(this, "fonts/CevicheOne-Regular.ttf", b24);
        Button b25 = (Button) findViewById(R.id.font5);
        b25 = applyTypeface(this, "fonts/True Lies.otf", b25);
        Button b26 = (Button) findViewById(R.id.font6);
        b26 = applyTypeface(this, "fonts/Techno LCD_0.ttf", b26);
        Button b27 = (Button) findViewById(R.id.font8);
        b27 = applyTypeface(this, "fonts/SF Collegiate Italic 2.ttf", b27);
        Button b28 = (Button) findViewById(R.id.font9);
        b28 = applyTypeface(this, "fonts/SEASRN_0.ttf", b28);
        Button b29 = (Button) findViewById(R.id.font11);
        b29 = applyTypeface(this, "fonts/MrDeHaviland-Regular.ttf", b29);
        Button b30 = (Button) findViewById(R.id.font12);
        b30 = applyTypeface(this, "fonts/LoversQuarrel-Regular.ttf", b30);
        Button b31 = (Button) findViewById(R.id.font13);
        b31 = applyTypeface(this, "fonts/JustMeAgainDownHere.ttf", b31);
        Button b32 = (Button) findViewById(R.id.font14);
        b32 = applyTypeface(this, "fonts/MissFajardose-Regular.ttf", b32);
        Button b33 = (Button) findViewById(R.id.font15);
        b33 = applyTypeface(this, "fonts/NovaScript-Regular.ttf", b33);
        Button b34 = (Button) findViewById(R.id.font16);
        b34 = applyTypeface(this, "fonts/Perfume-Classic-Demo-Version.otf", b34);
        Button b35 = (Button) findViewById(R.id.font17);
        b35 = applyTypeface(this, "fonts/Satisfy-Regular.ttf", b35);
        Button b36 = (Button) findViewById(R.id.font18);
        b36 = applyTypeface(this, "fonts/0256_1.TTF", b36);
        Button b37 = (Button) findViewById(R.id.font20);
        b37 = applyTypeface(this, "fonts/Damion-Regular.ttf", b37);
        Button b38 = (Button) findViewById(R.id.font21);
        b38 = applyTypeface(this, "fonts/FascinateInline-Regular.ttf", b38);
        Button b39 = (Button) findViewById(R.id.font22);
        b39 = applyTypeface(this, "fonts/Italianno-Regular.ttf", b39);
        Button b40 = (Button) findViewById(R.id.font23);
        b40 = applyTypeface(this, "fonts/Scriptina Pro_1.otf", b40);
        Button b41 = (Button) findViewById(R.id.font24);
        b41 = applyTypeface(this, "fonts/Signerica_Fat_1.ttf", b41);
        Button b42 = (Button) findViewById(R.id.font25);
        b42 = applyTypeface(this, "fonts/SirinStencil-Regular.ttf", b42);
        Button b43 = (Button) findViewById(R.id.font26);
        b43 = applyTypeface(this, "fonts/Stylish Calligraphy Demo.ttf", b43);
        Button b44 = (Button) findViewById(R.id.font27);
        b44 = applyTypeface(this, "fonts/Sweet Hipster.ttf", b44);

        Button b45 = (Button) findViewById(R.id.font28);
        b45 = applyTypeface(this, "fonts/Tarantino- PERSONAL USE ONLY.ttf", b45);

        // The btn29, btn32, btn11, btn13, btn21, btn31 and btn_26 buttons; their cases in
        // applyFonts lie among the btn and btn_ groups.
        Button b46 = (Button) findViewById(R.id.btn29);
        b46 = applyTypeface(this, "fonts/GIGI.TTF", b46);

        Button b47 = (Button) findViewById(R.id.btn32);
        b47 = applyTypeface(this, "fonts/NIAGENG.TTF", b47);
        Button b48 = (Button) findViewById(R.id.btn11);
        b48 = applyTypeface(this, "fonts/CalendaryHands_PERSONAL_USE_ONLY.ttf", b48);
        Button b49 = (Button) findViewById(R.id.btn13);
        b49 = applyTypeface(this, "fonts/dancingScript-Regular.otf", b49);
        Button b50 = (Button) findViewById(R.id.btn21);
        b50 = applyTypeface(this, "fonts/SCRIPTBL.TTF", b50);
        Button b51 = (Button) findViewById(R.id.btn31);
        b51 = applyTypeface(this, "fonts/MTCORSVA.TTF", b51);
        Button b52 = (Button) findViewById(R.id.btn_26);
        b52 = applyTypeface(this, "fonts/Vonique 43_D.ttf.otf", b52);

        // default typeface for the preview text and new stickers
        currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/ALGER.TTF");
        // The preview uses the same typeface that new stickers receive, so the preview shows the
        // font the sticker will get.
        addTextView.setTypeface(currentTypeface);

        // The extra is a directory, and the picture inside it is always called temp_img.png. If
        // the extra is null, the two-argument File constructor treats the name alone as the path.
        String url_pic = getIntent().getStringExtra("temp_uri");
        // Try-with-resources closes the stream. Any IOException, including a missing file,
        // finishes the activity before any view uses sourceBitmap; the return stops the rest of
        // setup.
        try (FileInputStream in = new FileInputStream(new File(url_pic, "temp_img.png"))) {
            sourceBitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            finish();
            return;
        }
        // Fits the picture inside the screen width and the screen height minus 60 dp while keeping
        // its aspect ratio; see changeBitmapSize for a traced example.
        sourceBitmap = changeBitmapSize(sourceBitmap, screenWidth, screenHeight);
        //apply image to imageview and to the sticker root view.

        tattooImage.setImageBitmap(sourceBitmap);
        // The sticker root and the image view take the bitmap's exact size, so stickers lie in the
        // picture's frame and the saved PNG has these dimensions.
        stickerRoot.getLayoutParams().width = sourceBitmap.getWidth();
        stickerRoot.getLayoutParams().height = sourceBitmap.getHeight();
        tattooImage.getLayoutParams().width = sourceBitmap.getWidth();
        tattooImage.getLayoutParams().height = sourceBitmap.getHeight();
        ColorStateList csl = ColorStateList.valueOf(Color.BLACK);

        // Tints the editor's background, such as its underline, black through a single-colour
        // state list.
        ViewCompat.setBackgroundTintList(addTextEditor, csl);
//apply color to seekbar.
        textSizeSeek.getProgressDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
        // MULTIPLY with opaque black zeroes every colour channel and keeps the drawable's alpha,
        // so each track and thumb draws black in its own shape.
        textSizeSeek.getThumb().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);

        colorOpacitySeek.getProgressDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
        colorOpacitySeek.getThumb().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);


        shadowColorSeek.getProgressDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
        shadowColorSeek.getThumb().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);

        shadowPositionSeek.getProgressDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
        shadowPositionSeek.getThumb().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);

//listner for open font layout
        fontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tab handler hides the other three panels before toggling its own, so at
                // most one of the four panels is ever open.
                shadowLayout.setVisibility(View.INVISIBLE);
                colorLayout.setVisibility(View.INVISIBLE);
                fontStyleLayout.setVisibility(View.INVISIBLE);

                styleButtonLayout.setBackgroundResource(R.color.Trans);
                shadowButtonLayout.setBackgroundResource(R.color.Trans);
                colorButtonLayout.setBackgroundResource(R.color.Trans);
                fontButtonLayout.setBackgroundResource(R.drawable.background_color);

                // The first tap opens the panel. A second tap on the same tab closes it and also
                // removes the tab highlight that was just set above.
                if (fontLayout.getVisibility() == View.INVISIBLE) {
                    fontLayout.setVisibility(View.VISIBLE);
                } else {
                    fontLayout.setVisibility(View.INVISIBLE);
                    fontButtonLayout.setBackgroundResource(R.color.Trans);
                }
            }
        });
//listner for open color layout
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontLayout.setVisibility(View.INVISIBLE);
                shadowLayout.setVisibility(View.INVISIBLE);
                fontStyleLayout.setVisibility(View.INVISIBLE);

                styleButtonLayout.setBackgroundResource(R.color.Trans);
                shadowButtonLayout.setBackgroundResource(R.color.Trans);
                colorButtonLayout.setBackgroundResource(R.drawable.background_color);
                fontButtonLayout.setBackgroundResource(R.color.Trans);

                // Same toggle as the font tab: open if hidden, otherwise close and clear the
                // highlight.
                if (colorLayout.getVisibility() == View.INVISIBLE) {
                    colorLayout.setVisibility(View.VISIBLE);
                } else {
                    colorLayout.setVisibility(View.INVISIBLE);
                    colorButtonLayout.setBackgroundResource(R.color.Trans);
                }
                // Hides the soft keyboard so the colour swatches are not covered; any exception,
                // for example from a null service, is ignored and the tab still toggles.
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                } catch (Exception e) {
                }
            }
        });
//listner for open shadow layout
        shadowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shadowMode 1 means the shadow has not been touched yet. Opening the tab then
                // applies the default: offset -25 (the same offset the position bar gives at
                // progress 0), black colour and the current radius, with the black swatch
                // highlighted. Without a sticker the tab only opens.
                if (shadowMode == 1 && currentSticker != null) {
                    // If the bar sat elsewhere, this fires the position listener, which sets
                    // shadowMode to 0 and applies offset -25 itself. If it already sat at 0, no
                    // callback fires, shadowMode stays 1, and the default is applied again on the
                    // next opening.
                    shadowPositionSeek.setProgress(0);
                    currentSticker.setShadowLayer(-25);
                    currentSticker.setShadow(getResources().getColor(R.color.Black), shadowRadius);
                    selectedShadowButton.setBackgroundResource(0);
                    selectedShadowButton = (CircleButton) findViewById(R.id.blackbutton1);
                    selectedShadowButton.setBackgroundResource(R.drawable.circlebg);
                }
                // Highlights the shadow tab and clears the other three before the toggle, in the
                // same order as the other tabs.
                shadowButtonLayout.setBackgroundResource(R.drawable.background_color);
                colorButtonLayout.setBackgroundResource(R.color.Trans);
                fontButtonLayout.setBackgroundResource(R.color.Trans);
                styleButtonLayout.setBackgroundResource(R.color.Trans);

                fontLayout.setVisibility(View.INVISIBLE);
                colorLayout.setVisibility(View.INVISIBLE);
                fontStyleLayout.setVisibility(View.INVISIBLE);

                // Toggles the shadow panel; a second tap closes it and drops the highlight.
                if (shadowLayout.getVisibility() == View.INVISIBLE) {
                    shadowLayout.setVisibility(View.VISIBLE);
                } else {
                    shadowLayout.setVisibility(View.INVISIBLE);
                    shadowButtonLayout.setBackgroundResource(R.color.Trans);
                }
            }
        });
//listner for open style layout
        styleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The style tab follows the same pattern: highlight itself, clear the other
                // highlights, hide the other panels, then toggle.
                styleButtonLayout.setBackgroundResource(R.drawable.background_color);
                colorButtonLayout.setBackgroundResource(R.color.Trans);
                fontButtonLayout.setBackgroundResource(R.color.Trans);
                shadowButtonLayout.setBackgroundResource(R.color.Trans);

                shadowLayout.setVisibility(View.INVISIBLE);
                colorLayout.setVisibility(View.INVISIBLE);
                fontLayout.setVisibility(View.INVISIBLE);


                if (fontStyleLayout.getVisibility() == View.INVISIBLE) {
                    fontStyleLayout.setVisibility(View.VISIBLE);
                } else {
                    fontStyleLayout.setVisibility(View.INVISIBLE);
                    styleButtonLayout.setBackgroundResource(R.color.Trans);
                }

            }
        });
// listener for saving tattoo
        saveTattooButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown first. The 300 ms delay lets it appear before saveTattoo
                // does its drawing and PNG compression on the main thread, which the Handler
                // created here runs on.
                progressDialog = ProgressDialog.show(TextActivity.this, "Please Wait", "");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        saveTattoo(tattooImage);
                    }
                }, 300);
            }
        });
// listener for back
        mainBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back arrow finishes at once, without the confirmation that the
                // system back key shows.
                finish();
            }
        });
// listener for quit yes button
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves the result as RESULT_CANCELED, so no image
                // path is returned.
                backTextLayout.setVisibility(View.INVISIBLE);
                finish();
            }
        });
// listener for quit no button
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the confirmation; the activity and its stickers stay as they are.
                backTextLayout.setVisibility(View.INVISIBLE);
            }
        });
// listener for hiding the controls of the current sticker when tapping the root.
        stickerRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the bare root hides the current sticker's handles, but the sticker
                // stays current, so styling still applies to it.
                if (currentSticker != null) {
                    currentSticker.setControlItemsHidden(true);
                }
            }
        });

        //to hide softkeyboard when tapping the text layout.
        textEditorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard when the panel background is tapped; failures are swallowed
                // so a tap never crashes.
                try
                {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                catch(Exception e)
                {
                }
            }
        });
// listener for live typing of textbox on textEditorlayout
        addTextEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.equals("")) {
                    // Reads the editor's whole text instead of the changed slice, mirrors it into
                    // the preview, and posts the scroll so it runs after the preview has been laid
                    // out again with the new text.
                    textContent = addTextEditor.getText().toString();
                    addTextView.setText(textContent);
                    textScroll.post(new ScrollToBottomTask(TextActivity.this));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
// listener for saving text(when clicked on add button in text layout)
        saveTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches need a non-empty editor; otherwise a toast appears and nothing
                // changes. When not editing, a new sticker is built from the preview text; when
                // editing, the current sticker's text is replaced and the editor is cleared.
                if (!isEditing) {
                    if (addTextEditor.length() > 0) {

                        // The text comes from the preview view, not the editor, and is trimmed: "
                        // rose " becomes "rose".
                        textString = addTextView.getText().toString().trim();
                        newSticker = new TextSticker(TextActivity.this.getApplicationContext());
                        // A new sticker's text gets one trailing space appended; the edit branch
                        // sets the trimmed text without it.
                        newSticker.setText(textString + " ");
                        // The starting size given to the sticker is 500; the size bar later
                        // replaces it with its own progress.
                        newSticker.setTextSize(500);
                        newSticker.setTextColor(Color.parseColor("#000000"));

                        System.out.println("################ underline "+ textString);
                        // The underline choice is made only here, at creation; it is not reapplied
                        // to the sticker afterwards.
                        if (isUnderlined) {
                            newSticker.textView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                        } else {
                            newSticker.textView.setPaintFlags(0);
                        }

                        // Each sticker gets its own StickerOperationListener bound to this
                        // activity.
                        newSticker.setOperationListener(new StickerOperationListener(TextActivity.this));
                        // A fixed 400 × 400 pixel box, independent of screen density and text
                        // length.
                        RelativeLayout.LayoutParams layoutParams =
                                new RelativeLayout.LayoutParams(400, 400);
                        // Centres the 400x400 sticker in the root.
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        // The order matters. The sticker is added to the root, recorded in views,
                        // and made current, which hides the previous sticker's handles. Only then
                        // does applyTypeFaceToSticker run, because it styles currentSticker; in
                        // reverse order the font would go to the previous sticker.
                        stickerRoot.addView(newSticker, layoutParams);
                        views.add(newSticker);
                        setCurrentSticker(newSticker);
                        applyTypeFaceToSticker(currentTypeface);

                        // The black set at creation is replaced by currentColor, so a new sticker
                        // starts in the last swatch colour chosen.
                        currentSticker.setTextColor(currentColor);
                        if (isEditing) {
                            currentSticker.setTextColor(currentColor);
                        }
                        currentSticker.setTextColor(currentColor);
                        // After creation only the editor panel is hidden; the editor and preview
                        // keep their text, unlike the edit branch below, which clears both.
                        textEditorLayout.setVisibility(View.INVISIBLE);
                    } else {
                        Toast.makeText(TextActivity.this, "please enter text", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (addTextEditor.length() > 0) {
                        // Edit branch: the preview text replaces the current sticker's text
                        // without the trailing space that new stickers get.
                        textString = addTextView.getText().toString().trim();
                        textEditorLayout.setVisibility(View.INVISIBLE);
                        // Clearing the preview before the editor keeps both empty; the editor's
                        // own change callback then mirrors an empty string.
                        addTextView.setText("");
                        addTextEditor.setText("");
                        currentSticker.setText(textString);
                    } else {
                        Toast.makeText(TextActivity.this, "please enter text", Toast.LENGTH_SHORT).show();
                    }
                }
                // The keyboard is hidden after either branch, including the empty-text branch that
                // only shows a toast.
                try
                {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                catch(Exception e)
                {
                }
            }
        });
// listener for set shadowcolor using seekbar
        shadowColorSeek.setProgress(2);
        shadowColorSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress is the shadow radius; it is stored even without a sticker, so the
                // next shadow set by a swatch or the tab default uses it.
                shadowRadius = progress;
                System.out.println(shadowRadius);
                if (currentSticker == null)
                    return;
                // The sticker's current shadow colour is read back, so moving this bar changes
                // only the radius.
                shadowColor = currentSticker.getShadowColor();
                currentSticker.setShadow(shadowColor, shadowRadius);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
// listener for set shadowposition using seekbar
        shadowPositionSeek.setMax(50);
        shadowPositionSeek.setProgress(0);
        shadowPositionSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int offset = progress - 25;
                // Any move marks the shadow as customised, so opening the shadow tab stops
                // applying the default. This happens before the null check, so it also happens
                // while no sticker exists.
                shadowMode = 0;
                if (currentSticker == null)
                    return;
                currentSticker.setShadowLayer(offset);
                System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! iiii" + offset);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
// listener for set color alpha value of textSticker using seekbar
        colorOpacitySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The alpha is progress divided by the bar's maximum, plus 0.14. With a maximum of
                // 100 and progress 50 that is 0.5 + 0.14 = 0.64; the value passed runs from 0.14
                // at the left end to 1.14 at the right end.
                opacity = colorOpacitySeek.getProgress();
                opacity = opacity / seekBar.getMax();
                System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@" + opacity);
                if (currentSticker == null)
                    return;
                currentSticker.setAlphaValue((float) (opacity + .14));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
// listener for set size of TextSticker using seekbar.
        textSizeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int seekBarProgress, boolean fromUser) {
                // The early return comes before textSize is stored, so moving the bar without a
                // sticker leaves textSize unchanged.
                if (currentSticker == null)
                    return;
                textSize = seekBarProgress;
                System.out.println(seekBarProgress);
                // The raw progress is passed as the sticker's size; it replaces the starting 500
                // given at creation.
                currentSticker.setTextSize(textSize);

            }


            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (currentSticker == null)
                    return;
                // On release the last stored size is written back into the bar. Since it equals
                // the last progress, this normally changes nothing visible.
                seekBar.setProgress(textSize);
            }
        });
// just for showing softkeyboard using java code as soon as we open edittext.
        ((InputMethodManager) (getSystemService(INPUT_METHOD_SERVICE)))
                .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);


        // Focus goes to the editor, so keys typed after the forced keyboard appears land in it.
        addTextEditor.requestFocus();
        addTextEditor.setFocusable(true);
    }

    // method for applying typeFace to given button.
    private Button applyTypeface(@NonNull Context context, @NonNull String assetsPath
            , @NonNull Button myButton) {
        // createFromAsset throws when the asset is missing, so a misnamed font file stops
        // onCreate. The same button is returned, which is why each call site reassigns its own
        // local.
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), assetsPath);
        myButton.setTypeface(myTypeface);
        return myButton;
    }

    // method for setting different typeface.
    public void applyFonts(View view) {
        // Maps each font button id to the same asset file that onCreate put on that button, loads
        // a new Typeface on every tap, and hands it to applyTypeFaceToSticker. That method stores
        // it as currentTypeface even when no sticker exists, so the next new sticker uses it.
        Typeface tf;
        // The cases list the btn, btn_ and font ids in three groups; the order of the cases has no
        // effect.
        switch (view.getId()) {
            case R.id.btn1:
                tf = Typeface.createFromAsset(getAssets(), "fonts/ALGER.TTF");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.btn3:
                tf = Typeface.createFromAsset(getAssets(), "fonts/arizonia_regular_0.ttf");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.btn4:
                tf = Typeface.createFromAsset(getAssets(), "fonts/BACK_TO_BLACK_DEMO_REGULAR.TTF");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.btn9:
                tf = Typeface.createFromAsset(getAssets(), "fonts/broadw.TTF");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.btn10:
                tf = Typeface.createFromAsset(getAssets(), "fonts/brushsci.TTF");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.btn11:
                tf = Typeface.createFromAsset(getAssets(), "fonts/CalendaryHands_PERSONAL_USE_ONLY.ttf");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.btn12:
                tf = Typeface.createFromAsset(getAssets(), "fonts/castelar.TTF");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.btn13:
                tf = Typeface.createFromAsset(getAssets(), "fonts/dancingScript-Regular.otf");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.btn14:
                tf = Typeface.createFromAsset(getAssets(), "fonts/forte.TTF");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.btn15:
                tf = Typeface.createFromAsset(getAssets(), "fonts/Hugs & Kisses xoxo Demo.ttf");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.btn17:
                tf = Typeface.createFromAsset(getAssets(), "fonts/magnet.TTF");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.btn18:
                tf = Typeface.createFromAsset(getAssets(), "fonts/misteral.TTF");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.btn21:
                tf = Typeface.createFromAsset(getAssets(), "fonts/SCRIPTBL.TTF");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.btn22:
                tf = Typeface.createFromAsset(getAssets(), "fonts/showg.TTF");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.btn25:
                tf = Typeface.createFromAsset(getAssets(), "fonts/VINERITC.TTF");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.btn29:
                tf = Typeface.createFromAsset(getAssets(), "fonts/GIGI.TTF");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.btn31:
                tf = Typeface.createFromAsset(getAssets(), "fonts/MTCORSVA.TTF");
                applyTypeFaceToSticker(tf);
                break;

            case R.id.btn32:
                tf = Typeface.createFromAsset(getAssets(), "fonts/NIAGENG.TTF");
                applyTypeFaceToSticker(tf);
                break;


            // Cases for the btn_ ids, each matching the asset applied to that button in onCreate.
            case R.id.btn_7:
                tf = Typeface.createFromAsset(getAssets(), "fonts/Yonkie.ttf");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.btn_8:
                tf = Typeface.createFromAsset(getAssets(), "fonts/charlotte.ttf");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.btn_9:
                tf = Typeface.createFromAsset(getAssets(), "fonts/Congrats Script - TTF.ttf");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.btn_11:
                tf = Typeface.createFromAsset(getAssets(), "fonts/GISELLE.ttf");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.btn_12:
                tf = Typeface.createFromAsset(getAssets(), "fonts/GreatVibes-Regular.ttf");
                applyTypeFaceToSticker(tf);
                break;

            case R.id.btn_18:
                tf = Typeface.createFromAsset(getAssets(), "fonts/My Lovely Demo.ttf");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.btn_19:
                tf = Typeface.createFromAsset(getAssets(), "fonts/Retrocycles.ttf.otf");
                applyTypeFaceToSticker(tf);
                break;

            case R.id.btn_23:
                tf = Typeface.createFromAsset(getAssets(), "fonts/Sunshine.ttf");
                applyTypeFaceToSticker(tf);
                break;

            case R.id.btn_25:
                tf = Typeface.createFromAsset(getAssets(), "fonts/Vampire Calligraphy - TTF.ttf");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.btn_26:
                tf = Typeface.createFromAsset(getAssets(), "fonts/Vonique 43_D.ttf.otf");
                applyTypeFaceToSticker(tf);
                break;


            // Cases for the font ids, again matching onCreate's assignments one to one.
            case R.id.font1:
                tf = Typeface.createFromAsset(getAssets(), "fonts/Akronim-Regular.ttf");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.font3:
                tf = Typeface.createFromAsset(getAssets(), "fonts/BilboSwashCaps-Regular.ttf");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.font4:
                tf = Typeface.createFromAsset(getAssets(), "fonts/CevicheOne-Regular.ttf");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.font5:
                tf = Typeface.createFromAsset(getAssets(), "fonts/True Lies.otf");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.font6:
                tf = Typeface.createFromAsset(getAssets(), "fonts/Techno LCD_0.ttf");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.font8:
                tf = Typeface.createFromAsset(getAssets(), "fonts/SF Collegiate Italic 2.ttf");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.font9:
                tf = Typeface.createFromAsset(getAssets(), "fonts/SEASRN_0.ttf");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.font11:
                tf = Typeface.createFromAsset(getAssets(), "fonts/MrDeHaviland-Regular.ttf");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.font12:
                tf = Typeface.createFromAsset(getAssets(), "fonts/LoversQuarrel-Regular.ttf");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.font13:
                tf = Typeface.createFromAsset(getAssets(), "fonts/JustMeAgainDownHere.ttf");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.font14:
                tf = Typeface.createFromAsset(getAssets(), "fonts/MissFajardose-Regular.ttf");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.font15:
                tf = Typeface.createFromAsset(getAssets(), "fonts/NovaScript-Regular.ttf");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.font16:
                tf = Typeface.createFromAsset(getAssets(), "fonts/Perfume-Classic-Demo-Version.otf");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.font17:
                tf = Typeface.createFromAsset(getAssets(), "fonts/Satisfy-Regular.ttf");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.font18:
                tf = Typeface.createFromAsset(getAssets(), "fonts/0256_1.TTF");
                applyTypeFaceToSticker(tf);
                break;

            case R.id.font20:
                tf = Typeface.createFromAsset(getAssets(), "fonts/Damion-Regular.ttf");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.font21:
                tf = Typeface.createFromAsset(getAssets(), "fonts/FascinateInline-Regular.ttf");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.font22:
                tf = Typeface.createFromAsset(getAssets(), "fonts/Italianno-Regular.ttf");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.font23:
                tf = Typeface.createFromAsset(getAssets(), "fonts/Scriptina Pro_1.otf");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.font24:
                tf = Typeface.createFromAsset(getAssets(), "fonts/Signerica_Fat_1.ttf");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.font25:
                tf = Typeface.createFromAsset(getAssets(), "fonts/SirinStencil-Regular.ttf");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.font26:
                tf = Typeface.createFromAsset(getAssets(), "fonts/Stylish Calligraphy Demo.ttf");
                applyTypeFaceToSticker(tf);
                break;
            case R.id.font27:
                tf = Typeface.createFromAsset(getAssets(), "fonts/Sweet Hipster.ttf");
                applyTypeFaceToSticker(tf);
                break;


            case R.id.font28:
                tf = Typeface.createFromAsset(getAssets(), "fonts/Tarantino- PERSONAL USE ONLY.ttf");
                applyTypeFaceToSticker(tf);
                break;



            // An id without a case leaves the font unchanged but still moves the style highlight
            // back to the normal button.
            default:
                selectedFontButton.setBackgroundResource(0);
                selectedFontButton = (ImageButton) findViewById(R.id.normal_font);
                selectedFontButton.setBackgroundResource(R.drawable.circlebg);
                return;
        }
        // applyTypeFaceToSticker always applies NORMAL style, so the style highlight returns to
        // the normal button to match.
        selectedFontButton.setBackgroundResource(0);
        selectedFontButton = (ImageButton) findViewById(R.id.normal_font);
        selectedFontButton.setBackgroundResource(R.drawable.circlebg);

    }

    // method for applying shadowColor by selecting from colorButtons.
    public void applyShadow(View view) {
        // Each case assigns this before its break, and the default returns, so the variable is
        // definitely assigned where it is read below.
        int newButtonId;
        // Any swatch tap marks the shadow as customised before the null check, so even without a
        // sticker the shadow tab stops applying its default.
        shadowMode = 0;
        if (currentSticker == null)
            return;
        // Each case calls clearEffects, sets a shadow in the swatch's colour with the current
        // radius, and removes the circle from the old swatch.
        switch (view.getId()) {

            case R.id.blackbutton1:
                currentSticker.clearEffects();
                currentSticker.setShadow(getResources().getColor(R.color.Black), shadowRadius);
                selectedShadowButton.setBackgroundResource(0);
                newButtonId = R.id.blackbutton1;


                break;
            case R.id.redbutton1:
                currentSticker.clearEffects();
                currentSticker.setShadow(getResources().getColor(R.color.Red), shadowRadius);


                selectedShadowButton.setBackgroundResource(0);

                newButtonId = R.id.redbutton1;
                break;
            case R.id.purplebutton1:

                currentSticker.clearEffects();
                currentSticker.setShadow(getResources().getColor(R.color.Purple), shadowRadius);

                selectedShadowButton.setBackgroundResource(0);

                newButtonId = R.id.purplebutton1;
                break;
            case R.id.bluegraybutton1:
                currentSticker.clearEffects();
                currentSticker.setShadow(getResources().getColor(R.color.bluegray), shadowRadius);

                selectedShadowButton.setBackgroundResource(0);

                newButtonId = R.id.bluegraybutton1;
                break;
            case R.id.skybluebutton1:
                currentSticker.clearEffects();
                currentSticker.setShadow(getResources().getColor(R.color.SkyBlue), shadowRadius);

                selectedShadowButton.setBackgroundResource(0);

                newButtonId = R.id.skybluebutton1;
                break;
            case R.id.extrabrownbutton1:
                currentSticker.clearEffects();
                currentSticker.setShadow(getResources().getColor(R.color.Extrabrown), shadowRadius);

                selectedShadowButton.setBackgroundResource(0);

                newButtonId = R.id.extrabrownbutton1;
                break;
            case R.id.greenbutton1:
                currentSticker.clearEffects();
                currentSticker.setShadow(getResources().getColor(R.color.Green), shadowRadius);

                selectedShadowButton.setBackgroundResource(0);

                newButtonId = R.id.greenbutton1;
                break;
            case R.id.light1button1:
                currentSticker.clearEffects();
                currentSticker.setShadow(getResources().getColor(R.color.light1), shadowRadius);

                selectedShadowButton.setBackgroundResource(0);

                newButtonId = R.id.light1button1;
                break;
            case R.id.light2button1:
                currentSticker.clearEffects();
                currentSticker.setShadow(getResources().getColor(R.color.light2), shadowRadius);

                selectedShadowButton.setBackgroundResource(0);

                newButtonId = R.id.light2button1;
                break;
            case R.id.light3button1:
                currentSticker.clearEffects();
                currentSticker.setShadow(getResources().getColor(R.color.light3), shadowRadius);

                selectedShadowButton.setBackgroundResource(0);

                newButtonId = R.id.light3button1;
                break;
            case R.id.light4button1:
                currentSticker.clearEffects();
                currentSticker.setShadow(getResources().getColor(R.color.light4), shadowRadius);
                selectedShadowButton.setBackgroundResource(0);

                newButtonId = R.id.light4button1;
                break;
            case R.id.brownbutton1:
                currentSticker.clearEffects();
                currentSticker.setShadow(getResources().getColor(R.color.Brown), shadowRadius);

                selectedShadowButton.setBackgroundResource(0);

                newButtonId = R.id.brownbutton1;
                break;
            case R.id.extraredbutton1:
                currentSticker.clearEffects();
                currentSticker.setShadow(getResources().getColor(R.color.Extrared), shadowRadius);

                selectedShadowButton.setBackgroundResource(0);

                newButtonId = R.id.extraredbutton1;
                break;
            case R.id.extraindigobutton1:
                currentSticker.clearEffects();
                currentSticker.setShadow(getResources().getColor(R.color.Extraindigo), shadowRadius);

                selectedShadowButton.setBackgroundResource(0);

                newButtonId = R.id.extraindigobutton1;
                break;
            case R.id.extragreenbutton1:
                currentSticker.clearEffects();
                currentSticker.setShadow(getResources().getColor(R.color.Extragreen), shadowRadius);

                selectedShadowButton.setBackgroundResource(0);

                newButtonId = R.id.extragreenbutton1;
                break;
            case R.id.lightbutton1:
                currentSticker.clearEffects();
                currentSticker.setShadow(getResources().getColor(R.color.light), shadowRadius);

                selectedShadowButton.setBackgroundResource(0);

                newButtonId = R.id.lightbutton1;
                break;
            case R.id.tealbutton1:
                currentSticker.clearEffects();
                currentSticker.setShadow(getResources().getColor(R.color.Teal), shadowRadius);

                selectedShadowButton.setBackgroundResource(0);

                newButtonId = R.id.tealbutton1;
                break;
            case R.id.pinkbutton1:
                currentSticker.clearEffects();
                currentSticker.setShadow(getResources().getColor(R.color.Pink), shadowRadius);

                selectedShadowButton.setBackgroundResource(0);
                newButtonId = R.id.pinkbutton1;
                break;
            case R.id.orangebutton1:
                currentSticker.clearEffects();
                currentSticker.setShadow(getResources().getColor(R.color.Orange), shadowRadius);

                selectedShadowButton.setBackgroundResource(0);

                newButtonId = R.id.orangebutton1;
                break;
            case R.id.bluebutton1:
                currentSticker.clearEffects();
                currentSticker.setShadow(getResources().getColor(R.color.Blue), shadowRadius);

                selectedShadowButton.setBackgroundResource(0);

                newButtonId = R.id.bluebutton1;
                break;


            // An unknown id puts the circle back on the existing swatch and only reapplies the
            // text colour.
            default:
                selectedShadowButton.setBackgroundResource(R.drawable.circlebg);
                currentSticker.setTextColor(currentColor);
                return;
        }
        // The tapped swatch becomes the highlighted one. The text colour is set again afterwards,
        // so the text keeps currentColor after clearEffects and the new shadow.
        selectedShadowButton = (CircleButton) findViewById(newButtonId);
        selectedShadowButton.setBackgroundResource(R.drawable.circlebg);
        currentSticker.setTextColor(currentColor);
    }

    // method for applying differentStyle.
    public void apply_format(View view) {
        // Without a sticker the method returns before touching any highlight, so the style buttons
        // look unchanged.
        if (currentSticker == null)
            return;
        int newButtonId;

        switch (view.getId()) {
            // Every style case restyles with currentTypeface, so switching between normal, bold
            // and italic keeps the chosen font.
            case R.id.normal_font:
                currentSticker.setTypefaceStyle(currentTypeface, Typeface.NORMAL);
                // Clearing the background colour removes the circle from the previously
                // highlighted style button before the new one is marked.
                selectedFontButton.setBackgroundColor(0);
                newButtonId = R.id.normal_font;
                break;

            case R.id.bold_font:
                currentSticker.setTypefaceStyle(currentTypeface, Typeface.BOLD);
                selectedFontButton.setBackgroundColor(0);
                newButtonId = R.id.bold_font;
                break;

            case R.id.italic_font:
                currentSticker.setTypefaceStyle(currentTypeface, Typeface.ITALIC);
                selectedFontButton.setBackgroundColor(0);
                newButtonId = R.id.italic_font;

                break;
            // An unknown id only puts the circle back on the existing style button.
            default:
                selectedFontButton.setBackgroundResource(R.drawable.circlebg);
                return;
        }
        // The tapped style button becomes the highlighted one.
        selectedFontButton = (ImageButton) findViewById(newButtonId);
        selectedFontButton.setBackgroundResource(R.drawable.circlebg);
    }

    // method for applying different-different color using color buttons.
    // also set color selected button background as circle_bg
    public void applycolor(View view) {
        // Without a sticker nothing changes, so currentColor can be chosen only while a sticker is
        // current; a later new sticker inherits it.
        if (currentSticker == null)
            return;

        int newButtonId;
        switch (view.getId()) {
            // Each case resolves the swatch's colour resource into currentColor, removes the
            // circle from the old swatch, and records the new id.
            case R.id.blackbutton:
                currentColor = getResources().getColor(R.color.Black);
                selectedColorButton.setBackgroundResource(0);
                newButtonId = R.id.blackbutton;
                break;
            case R.id.redbutton:
                currentColor = getResources().getColor(R.color.Red);
                selectedColorButton.setBackgroundResource(0);
                newButtonId = R.id.redbutton;

                break;
            case R.id.purplebutton:
                currentColor = getResources().getColor(R.color.Purple);
                selectedColorButton.setBackgroundResource(0);
                newButtonId = R.id.purplebutton;
                break;
            case R.id.bluegraybutton:
                currentColor = getResources().getColor(R.color.bluegray);
                selectedColorButton.setBackgroundResource(0);
                newButtonId = R.id.bluegraybutton;
                break;
            case R.id.skybluebutton:
                currentColor = getResources().getColor(R.color.SkyBlue);
                selectedColorButton.setBackgroundResource(0);
                newButtonId = R.id.skybluebutton;
                break;
            case R.id.extrabrownbutton:
                currentColor = getResources().getColor(R.color.Extrabrown);
                selectedColorButton.setBackgroundResource(0);
                newButtonId = R.id.extrabrownbutton;
                break;
            case R.id.greenbutton:
                currentColor = getResources().getColor(R.color.Green);
                selectedColorButton.setBackgroundResource(0);
                newButtonId = R.id.greenbutton;

                break;
            case R.id.light1button:
                currentColor = getResources().getColor(R.color.light1);
                selectedColorButton.setBackgroundResource(0);
                newButtonId = R.id.light1button;
                break;
            case R.id.light2button:
                currentColor = getResources().getColor(R.color.light2);
                selectedColorButton.setBackgroundResource(0);
                newButtonId = R.id.light2button;

                break;
            case R.id.light3button:
                currentColor = getResources().getColor(R.color.light3);
                selectedColorButton.setBackgroundResource(0);
                newButtonId = R.id.light3button;
                break;
            case R.id.light4button:
                currentColor = getResources().getColor(R.color.light4);
                selectedColorButton.setBackgroundResource(0);
                newButtonId = R.id.light4button;
                break;
            case R.id.brownbutton:
                currentColor = getResources().getColor(R.color.Brown);
                selectedColorButton.setBackgroundResource(0);
                newButtonId = R.id.brownbutton;
                break;
            case R.id.extraredbutton:
                currentColor = getResources().getColor(R.color.Extrared);
                selectedColorButton.setBackgroundResource(0);
                newButtonId = R.id.extraredbutton;

                break;
            case R.id.extraindigobutton:
                currentColor = getResources().getColor(R.color.Extraindigo);
                selectedColorButton.setBackgroundResource(0);
                newButtonId = R.id.extraindigobutton;
                break;
            case R.id.extragreenbutton:
                currentColor = getResources().getColor(R.color.Extragreen);
                selectedColorButton.setBackgroundResource(0);
                newButtonId = R.id.extragreenbutton;
                break;
            case R.id.lightbutton:
                currentColor = getResources().getColor(R.color.light);
                selectedColorButton.setBackgroundResource(0);
                newButtonId = R.id.lightbutton;
                break;
            case R.id.tealbutton:
                currentColor = getResources().getColor(R.color.Teal);
                selectedColorButton.setBackgroundResource(0);
                newButtonId = R.id.tealbutton;
                break;
            case R.id.pinkbutton:
                currentColor = getResources().getColor(R.color.Pink);
                selectedColorButton.setBackgroundResource(0);
                newButtonId = R.id.pinkbutton;
                break;
            case R.id.orangebutton:
                currentColor = getResources().getColor(R.color.Orange);
                selectedColorButton.setBackgroundResource(0);
                newButtonId = R.id.orangebutton;
                break;
            case R.id.bluebutton:
                currentColor = getResources().getColor(R.color.Blue);
                System.out.println("$$$$$$$$$colorsplasha" + currentColor);
                selectedColorButton.setBackgroundResource(0);
                newButtonId = R.id.bluebutton;
                break;

            // An unknown id keeps the existing swatch highlighted and reapplies the current
            // colour.
            default:
                selectedColorButton.setBackgroundResource(R.drawable.circlebg);
                currentSticker.setTextColor(currentColor);
                return;
        }
        // The tapped swatch is highlighted and its colour applied to the current sticker, right
        // after currentColor was updated.
        selectedColorButton = (CircleButton) findViewById(newButtonId);
        selectedColorButton.setBackgroundResource(R.drawable.circlebg);
        currentSticker.setTextColor(currentColor);

    }

    @Override
    public void onDestroy() {

        // Resets the colour and the stickers so the next instance starts with black text and none
        // selected or being edited.
        currentColor =  Color.BLACK;
        currentSticker = newSticker = null;
        isEditing = false;
        super.onDestroy();

    }

    // method for for drawing currentSticker to bitmap and export it to storage.
    private void saveTattoo(ImageView tattooImage) {
        // The current sticker's handles are hidden first, so they do not appear in the exported
        // image.
        if (currentSticker != null)
            currentSticker.setControlItemsHidden(true);

        View stickerRootView = findViewById(R.id.textstickerroot);
        // The drawing cache is enabled only long enough to copy it; the copy supplies only the
        // dimensions of the canvas bitmap.
        stickerRootView.setDrawingCacheEnabled(true);
        stickerBitmap = Bitmap.createBitmap(stickerRootView.getDrawingCache());
        stickerRootView.setDrawingCacheEnabled(false);
        // A new ARGB_8888 bitmap starts fully transparent, so only what the root draws ends up in
        // it.
        stickerCanvasBitmap = Bitmap.createBitmap(stickerBitmap.getWidth(), stickerBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        //Draw the sticker on Canvas
        Canvas canvas = new Canvas(stickerCanvasBitmap);
        // Draws the root view and its children onto the canvas at the root's own size, which
        // onCreate set to the picture's size.
        stickerRootView.draw(canvas);

        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // getDir creates the private directory if needed. The file name temp_img.png matches the
        // name onCreate reads from the directory it is given.
        File directory = cw.getDir("TattooEditor", Context.MODE_PRIVATE);
        // Create imageDir
        File myPath = new File(directory, "temp_img.png");
        FileOutputStream fos = null;
        boolean written = false;
        try {
            // PNG is lossless, so the quality value 100 is ignored. The file counts as written
            // only when compress returns true.
            fos = new FileOutputStream(myPath);
            written = stickerCanvasBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally. A failure to close after a successful compress
            // still counts as written.
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A picture that was not written is not returned; the editor stays open with its stickers.
        if (!written) {
            Toast.makeText(this, "Image could not be saved", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
            return;
        }
        // The result carries the directory, not the file; the file inside is always named
        // temp_img.png.
        String imagePath = directory.getAbsolutePath();
        Intent returnIntent = new Intent();
        returnIntent.putExtra("text_image", imagePath);
        // Result code 22 is set before finish so the caller receives it along with the path.
        setResult(22, returnIntent);
        // finish does not tear the window down at once, so dismissing the dialog afterwards still
        // works. isEditing is cleared here as well as in onDestroy.
        finish();
        isEditing = false;
        progressDialog.dismiss();

    }

    // method for scaling image source
    private Bitmap changeBitmapSize(Bitmap sourceBitmap, int screenWidth, int screenHeight) {
        // Fits the bitmap inside screenWidth by screenHeight minus 60 dp using the smaller of the
        // two scale ratios, so the aspect ratio is kept and small images are enlarged. For a 1080
        // × 1920 screen at density 3 the box is 1080 × 1740. A 2000 × 1000 bitmap gives ratios
        // 0.54 and 1.74, so it becomes 1080 × 540.
        Bitmap bitmap = sourceBitmap;
        try {

            // The parameters are reassigned locally as working values; the static screen fields do
            // not change.
            screenHeight = (int) (screenHeight - 60.0f * density);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // If the bitmap already has exactly the screen size, the ratios are skipped and it is
            // scaled to its own size.
            if (height != screenHeight || width != screenWidth) {
                float scaleRatioX = ((float) screenWidth) / ((float) width);
                float scaleRatioY = ((float) screenHeight) / ((float) height);
                // Taking the smaller ratio keeps both sides inside the box; for 500 × 500 on the
                // box above, ratios 2.16 and 3.48 give 1080 × 1080.
                if (scaleRatioX < scaleRatioY) {
                    scaleRatioY = scaleRatioX;
                }
                // The float products are truncated to ints, so a side may come out one pixel short
                // of the box.
                screenHeight = (int) (((float) height) * scaleRatioY);
                screenWidth = (int) (((float) width) * scaleRatioY);
            }
            // If anything throws, including a null source, the unscaled input is returned.
            bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, screenHeight, true);
            return bitmap;
        } catch (Exception e) {
        }
        return bitmap;
    }

    // method for making the given sticker the current one and showing its controls.
    private void setCurrentSticker(TextSticker sticker) {
        // The previous sticker's handles are hidden first, so only the current sticker shows
        // controls.
        if (currentSticker != null) {
            currentSticker.setControlItemsHidden(true);
        }
        currentSticker = sticker;
        sticker.setControlItemsHidden(false);
    }

    // method which will be used for applyTypeFace to Currentsticker.
    private void applyTypeFaceToSticker(Typeface myTypeface) {
        // The typeface is stored even without a sticker, so the next new sticker gets it. The
        // style is forced to NORMAL, which drops any bold or italic set earlier.
        currentTypeface = myTypeface;
        if (currentSticker != null)
            currentSticker.setTypefaceStyle(currentTypeface, Typeface.NORMAL);
    }

    /**
     * super is not called, so the back key never finishes the activity directly; it only shows the
     * quit confirmation, and the yes button finishes.
     */
    @Override
    public void onBackPressed() {
        backTextLayout.setVisibility(View.VISIBLE);
    }
}
