package com.eltetra.archerfish.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.text.format.Formatter;

import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.ui.ChronicApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * App files: chat audio in files/audio, ECG wave files in files/ecg, photos for the camera in
 * the external Pictures folder.
 */
public class FileUtils {

    private static final Logger logger = new Logger("FileUtils", false);

    private static File dir(String name) {
        File dir = new File(ChronicApplication.getInstance().getFilesDir(), name);
        dir.mkdirs();
        return dir;
    }

    /** The local copy of a chat audio file, named after the last part of its url. */
    public static File createAudioFile(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null) {
            name = String.valueOf(url.hashCode());
        }
        return new File(dir("audio"), name);
    }

    /** Copies the recorded audio at uri into the local copy for its uploaded url. */
    public static File createAudioFile(String url, ContentResolver resolver, Uri uri) {
        File file = createAudioFile(url);
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
        } catch (IOException e) {
            logger.e(e.getLocalizedMessage());
            file.delete();
            return null;
        }
        return file;
    }

    public static File createEcgFile(String name) {
        File file = getEcgFile(name);
        try {
            file.createNewFile();
            return file;
        } catch (IOException e) {
            logger.e(e.getLocalizedMessage());
            return null;
        }
    }

    public static File getEcgFile(String name) {
        return new File(dir("ecg"), name);
    }

    public static File createInternalFile(String dirName, String name) {
        File file = new File(dir(dirName), name);
        try {
            file.createNewFile();
            return file;
        } catch (IOException e) {
            logger.e(e.getLocalizedMessage());
            return null;
        }
    }

    public static File createChatImageFile() {
        File dir = ChronicApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = dir("pictures");
        }
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /** Null when there is no file (a failed copy), so no local copy is recorded. */
    public static Uri getUriFromFile(Context context, File file) {
        return file == null ? null : Uri.fromFile(file);
    }

    /** Duration in seconds, 0 when it can't be read. */
    public static double getAudioDuration(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Long.parseLong(ms) / 1000.0;
        } catch (RuntimeException e) {
            logger.e(e.getLocalizedMessage());
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }

    public static byte[] getBytesFromUri(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        } catch (IOException | RuntimeException e) {
            logger.e(e.getLocalizedMessage());
            return null;
        }
    }

    public static boolean checkExist(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath()).exists();
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in != null;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    public static void cleanCacheFiles() {
        Context context = ChronicApplication.getInstance();
        delete(context.getCacheDir(), false);
        delete(context.getExternalCacheDir(), false);
    }

    public static String getCacheSizeText() {
        Context context = ChronicApplication.getInstance();
        return Formatter.formatFileSize(context, size(context.getCacheDir()) + size(context.getExternalCacheDir()));
    }

    private static long size(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += size(child);
        }
        return size;
    }

    private static void delete(File file, boolean self) {
        if (file == null) return;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child, true);
        }
        if (self) file.delete();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
    }
}
