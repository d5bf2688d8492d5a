package com.lanvirel.tattooeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.sticker.ActivityHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Hub between the start screen and the editors. It shows the chosen picture, opens the tattoo
 * editor or the text editor on it, and shows what they return, so edits can follow one another.
 * Every picture is passed as a directory holding "temp_img.png".
 */
public class TattooMain extends AppCompatActivity {
    public ImageView mainImage;
    public Button tattooButton, textButton;
    // Directory holding the picture shown now; the next editor starts from it.
    public String imagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_tattoo_main);
        mainImage = (ImageView) findViewById(R.id.main_image);
        tattooButton = (Button) findViewById(R.id.tattoo_button);
        textButton = (Button) findViewById(R.id.text_button);

        Intent intent = getIntent();
        if ("GridViewImages".equals(ActivityHolder.imageSource)) {
            // A grid pick names the model image img<N>; it is saved like a gallery picture.
            int resId = getResources().getIdentifier("img" + intent.getIntExtra("bitmap", 1), "drawable", getPackageName());
            imagePath = saveBitmapToTemp(BitmapFactory.decodeResource(getResources(), resId));
        } else {
            imagePath = intent.getStringExtra("image_Uri");
        }
        showImage();

        tattooButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditor(TattooEditor.class);
            }
        });
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditor(TextActivity.class);
            }
        });
    }

    public void openEditor(Class<?> editor) {
        Intent in = new Intent(this, editor);
        in.putExtra("temp_uri", imagePath);
        startActivityForResult(in, 1);
    }

    // TattooEditor returns result 12 with "text_image_tattoo", TextActivity result 22 with "text_image".
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 12) {
            imagePath = data.getStringExtra("text_image_tattoo");
        } else if (resultCode == 22) {
            imagePath = data.getStringExtra("text_image");
        } else {
            return;
        }
        showImage();
    }

    public void showImage() {
        mainImage.setImageBitmap(BitmapFactory.decodeFile(new File(imagePath, "temp_img.png").getPath()));
    }

    public final String saveBitmapToTemp(Bitmap bitmap) {
        File directory = getDir("TattooEditor", MODE_PRIVATE);
        try (FileOutputStream fos = new FileOutputStream(new File(directory, "temp_img.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return directory.getAbsolutePath();
    }
}
