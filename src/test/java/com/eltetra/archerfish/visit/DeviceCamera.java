package com.eltetra.archerfish.visit;

import android.net.Uri;

import androidx.camera.core.ImageCapture;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

/** The device's camera (a host): a capture saves its picture to the file CameraX was given. */
@Implements(value = ImageCapture.class, isInAndroidSdk = false)
public class DeviceCamera {
    static final byte[] PICTURE = DeviceMedia.jpeg(0xff884422);

    @Implementation
    protected void takePicture(ImageCapture.OutputFileOptions options, Executor executor, ImageCapture.OnImageSavedCallback callback) {
        try (FileOutputStream out = new FileOutputStream(options.getFile())) {
            out.write(PICTURE);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        executor.execute(() -> callback.onImageSaved(new ImageCapture.OutputFileResults(Uri.fromFile(options.getFile()))));
    }
}
