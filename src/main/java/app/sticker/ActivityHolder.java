package app.sticker;

import com.lanvirel.tattooeditor.TextActivity;

/**
 * Values handed between screens: where the picture came from ("GridViewImages" for a grid pick,
 * "galleryImage" otherwise) and the running text editor.
 */
public class ActivityHolder {
    public static String imageSource;
    public static TextActivity activity;
}
