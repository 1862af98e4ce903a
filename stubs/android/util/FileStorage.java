// Stand-in for the QN scale SDK, which is not served: config file access. A path is a file path, a file:// URI, or
// a name under the app's files directory.
package util;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileStorage {
    private static File file(Context context, String path) {
        if (path.startsWith("file://")) path = path.substring(7);
        File f = new File(path);
        return f.isAbsolute() ? f : new File(context.getFilesDir(), path);
    }

    public static boolean exists(Context context, String path) {
        return path != null && file(context, path).isFile();
    }

    public static String readText(Context context, String path) {
        try {
            return new String(Files.readAllBytes(file(context, path).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public static String localPath(Context context) {
        return new File(context.getFilesDir(), "qn_sdk_config").getPath();
    }

    public static boolean write(Context context, String text) {
        try {
            Files.write(new File(localPath(context)).toPath(), text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
