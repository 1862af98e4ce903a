package com.eltetra.archerfish.visit;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/** The device's media store (a host under Robolectric): rows inserted with a MIME type; what the camera writes is read back. */
public class DeviceMedia extends ContentProvider {
    private final Map<Long, String> types = new HashMap<>();
    private long next = 100;

    public static void install() {
        Robolectric.setupContentProvider(DeviceMedia.class, "media");
    }

    /** A small JPEG picture of one colour, as a camera would write it. */
    public static byte[] jpeg(int colour) {
        return jpeg(colour, 64, 48);
    }

    public static byte[] jpeg(int colour, int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** What the camera app does with the output Uri it was handed. */
    public static void write(Uri uri, byte[] bytes) {
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
    }

    /** A picture already in the gallery, as the photo picker hands it over. */
    public static Uri gallery(int colour) {
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mime("image/jpeg"));
        write(uri, jpeg(colour));
        return uri;
    }

    private static ContentValues mime(String type) {
        ContentValues v = new ContentValues();
        v.put(android.provider.MediaStore.Images.Media.MIME_TYPE, type);
        return v;
    }

    @Override public boolean onCreate() { return true; }

    @Override public synchronized Uri insert(Uri uri, ContentValues values) {
        long id = next++;
        types.put(id, values.getAsString(android.provider.MediaStore.Images.Media.MIME_TYPE));
        return ContentUris.withAppendedId(uri, id);
    }

    @Override public synchronized String getType(Uri uri) { return types.get(ContentUris.parseId(uri)); }

    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
    @Override public int delete(Uri u, String s, String[] a) { return 0; }
    @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
}
