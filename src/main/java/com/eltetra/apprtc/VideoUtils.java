/*
 * Static helpers for an Android app: keeping one name and password pair in the private 'account'
 * preferences file, checking service and process state through ActivityManager, and processing
 * images with a RenderScript blur and a circular crop. The three account methods share that file
 * and its 'name' and 'pwd' keys; the other methods are independent of each other.
 */
package com.eltetra.apprtc;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

public class VideoUtils {
    private static final String TAG = "VideoUtils";

    public static void saveAccount(Context context, String name, String pwd) {
        SharedPreferences share = context.getSharedPreferences("account", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString("name", name);
        editor.putString("pwd", pwd);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getAccount already sees the new values.
        editor.apply();
    }

    public static void clearAccount(Context context) {
        SharedPreferences share = context.getSharedPreferences("account", Context.MODE_PRIVATE);
        // Removes every key in the 'account' file, not only name and pwd.
        share.edit().clear().apply();
    }

    public static XmppAccount getAccount(Context context) {
        SharedPreferences share = context.getSharedPreferences("account", Context.MODE_PRIVATE);
        // Missing keys come back as empty strings, never null, so an account that was never saved
        // reads as two empty fields.
        return new XmppAccount(share.getString("name", ""), share.getString("pwd", ""));
    }

    public static boolean isServiceRunning(Context ctx, String className) {
        boolean isRunning = false;
        final ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningServiceInfo> servicesList = activityManager.getRunningServices(Integer.MAX_VALUE);
        Iterator<ActivityManager.RunningServiceInfo> iterator = servicesList.iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningServiceInfo serviceInfo = iterator.next();
            // Class names are compared exactly; the loop keeps scanning after a match and the
            // result is true if any entry matches.
            if (serviceInfo.service.getClassName().equals(className)) {
                isRunning = true;
            }
        }
        return isRunning;
    }


    public static boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        // The first process whose name equals the package name decides the result: foreground
        // importance gives true, any other importance gives false.
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.processName.equals(context.getPackageName())) {
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.i(TAG, "---------前台运行：" + info.processName);
                    return true;
                } else {
                    Log.i(TAG, "---------后台运行：" + info.processName);
                    return false;
                }
            }
        }
        // No matching process is treated the same as running in the background.
        Log.i(TAG, "---------不在运行：" + context.getPackageName());
        return false;
    }


    public static Bitmap blurBitmap(Bitmap bitmap, Context context) {
        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        //Let's create an empty bitmap with the same size of the bitmap we want to blur
        // Instantiate a new Renderscript
        RenderScript rs = RenderScript.create(context);
        // U8_4 means four unsigned bytes per pixel, matching the ARGB_8888 output bitmap created
        // above.
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);

        //Set the radius of the blur: 0 < radius <= 25
        blurScript.setRadius(25f);
        blurScript.setInput(allIn);
        // Blurs every pixel of allOut from allIn; the result stays in the allocation until copyTo
        // moves it into outBitmap.
        blurScript.forEach(allOut);

        allOut.copyTo(outBitmap);
        // The caller's input bitmap is recycled here, so it must not be used after this call; only
        // the returned bitmap stays valid.
        bitmap.recycle();
        // After finishing everything, we destroy the Renderscript.
        rs.destroy();

        return outBitmap;
    }


    public static Bitmap getRoundedRectBitmap(Bitmap bitmap) {
        Bitmap result = null;
        if (bitmap == null) return null;
        // The output is square with the input height as its side; a 200 wide by 300 high input
        // gives a 300x300 result with a radius-150 circle centred at (150,150).
        int sideLength = bitmap.getHeight();
        try {
            result = Bitmap.createBitmap(sideLength, sideLength, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);

            int color = 0xff424242;
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, sideLength + 4, sideLength + 4);
            paint.setAntiAlias(true);
            // Clears the canvas to fully transparent so pixels outside the circle stay
            // see-through.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);

            canvas.drawCircle(sideLength / 2, sideLength / 2, sideLength / 2, paint);
            // SRC_IN keeps the bitmap only where the circle was already drawn, which produces the
            // round image.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
        } catch (Exception e) {
            // On any failure the stack trace is printed and the method returns null, or a partly
            // drawn bitmap if creation had already succeeded.
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isMale(String gender) {
        // A null or empty gender counts as male; otherwise any value starting with 'm' or 'M',
        // such as 'Male', returns true.
        if (TextUtils.isEmpty(gender))
            return true;
        else {
            String lowGender = gender.toLowerCase();
            return lowGender.startsWith("m");
        }
    }
}
