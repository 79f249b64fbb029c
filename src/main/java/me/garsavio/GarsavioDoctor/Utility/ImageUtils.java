package me.garsavio.GarsavioDoctor.Utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {

    /** The image file decoded; null when it is no image. */
    public static Bitmap decodeBitmapFile(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
