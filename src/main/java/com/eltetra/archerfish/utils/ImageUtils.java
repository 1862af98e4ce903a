package com.eltetra.archerfish.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.eltetra.apprtc.VideoUtils;
import com.eltetra.archerfish.common.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Avatar cache key for Glide and downsizing of photos before upload.
 */
public class ImageUtils {

    private static final Logger logger = new Logger("ImageUtils", false);
    private static final int MAX_SIDE = 1280;

    /** Changes when the user's avatars change, so Glide loads them again. */
    public static String getGlideSignature(Context context) {
        return context.getSharedPreferences("archerfish", Context.MODE_PRIVATE).getString("glide_signature", "");
    }

    public static void setGlideSignature(Context context) {
        context.getSharedPreferences("archerfish", Context.MODE_PRIVATE).edit()
                .putString("glide_signature", String.valueOf(System.currentTimeMillis())).apply();
    }

    /**
     * A photo larger than MAX_SIDE on its longer side is scaled into a JPEG in the cache's
     * "compressed" folder; a smaller one (or one that can't be read) is returned as it is.
     */
    public static Uri reSizeOrNotImage(Context context, Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int side = Math.max(options.outWidth, options.outHeight);
            if (side <= MAX_SIDE) {
                return uri;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (side / (options.inSampleSize * 2) >= MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return uri;
            }
            float scale = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (scale < 1) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            }
            File file = new File(compressedDirectory(context), System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            }
            return Uri.fromFile(file);
        } catch (IOException | RuntimeException e) {
            logger.e(e.getLocalizedMessage());
            return uri;
        }
    }

    public static void clearCompressedDirectory(Context context) {
        File[] files = compressedDirectory(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public static Bitmap blurBitmap(Bitmap bitmap, Context context) {
        return VideoUtils.blurBitmap(bitmap, context);
    }

    private static File compressedDirectory(Context context) {
        File dir = new File(context.getCacheDir(), "compressed");
        dir.mkdirs();
        return dir;
    }
}
