// Stand-in for WebRTC (org.webrtc), whose native library cannot load on this JVM: the device's cameras as android.hardware.camera2 lists them; the capturer opens no
// camera session and so delivers no frames, but tracks which camera is in use and reports start,
// stop and switches as a camera capturer does.
package org.webrtc;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

import java.util.ArrayList;
import java.util.List;

public class Camera2Enumerator implements CameraEnumerator {
    private final CameraManager cameraManager;

    public Camera2Enumerator(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    private CameraCharacteristics characteristics(String deviceName) {
        try {
            return cameraManager.getCameraCharacteristics(deviceName);
        } catch (CameraAccessException | IllegalArgumentException e) {
            Logging.log(Logging.Severity.LS_ERROR, "Camera2Enumerator", "Camera " + deviceName + ": " + e);
            return null;
        }
    }

    private Integer facing(String deviceName) {
        CameraCharacteristics c = characteristics(deviceName);
        return c == null ? null : c.get(CameraCharacteristics.LENS_FACING);
    }

    @Override
    public String[] getDeviceNames() {
        try {
            return cameraManager.getCameraIdList();
        } catch (CameraAccessException e) {
            return new String[0];
        }
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        Integer f = facing(deviceName);
        return f != null && f == CameraCharacteristics.LENS_FACING_FRONT;
    }

    @Override
    public boolean isBackFacing(String deviceName) {
        Integer f = facing(deviceName);
        return f != null && f == CameraCharacteristics.LENS_FACING_BACK;
    }

    @Override
    public List<CameraEnumerationAndroid.CaptureFormat> getSupportedFormats(String deviceName) {
        List<CameraEnumerationAndroid.CaptureFormat> formats = new ArrayList<>();
        CameraCharacteristics c = characteristics(deviceName);
        StreamConfigurationMap map = c == null ? null : c.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size[] sizes = map == null ? null : map.getOutputSizes(SurfaceTexture.class);
        if (sizes != null) {
            for (Size size : sizes) {
                formats.add(new CameraEnumerationAndroid.CaptureFormat(size.getWidth(), size.getHeight()));
            }
        }
        return formats;
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new Capturer(deviceName, eventsHandler);
    }

    private class Capturer implements CameraVideoCapturer {
        private final CameraEventsHandler eventsHandler;
        private String cameraName;
        private CapturerObserver observer;
        private boolean capturing;

        Capturer(String cameraName, CameraEventsHandler eventsHandler) {
            this.cameraName = cameraName;
            this.eventsHandler = eventsHandler;
        }

        @Override
        public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
            observer = capturerObserver;
        }

        @Override
        public void startCapture(int width, int height, int framerate) {
            if (eventsHandler != null) {
                eventsHandler.onCameraOpening(cameraName);
            }
            capturing = true;
            observer.onCapturerStarted(true);
        }

        @Override
        public void stopCapture() {
            if (capturing) {
                capturing = false;
                observer.onCapturerStopped();
            }
        }

        @Override
        public void dispose() {
            stopCapture();
        }

        @Override
        public boolean isScreencast() {
            return false;
        }

        @Override
        public void switchCamera(CameraSwitchHandler switchEventsHandler, String name) {
            if (characteristics(name) == null) {
                switchEventsHandler.onCameraSwitchError("No camera " + name);
                return;
            }
            cameraName = name;
            switchEventsHandler.onCameraSwitchDone(isFrontFacing(name));
        }
    }
}
