// Stand-in for WebRTC (org.webrtc), whose native library cannot load on this JVM: a SurfaceView that shows the frames given to it; it keeps the last frame's size and
// reports the first frame and size changes to its RendererEvents (no pixels are drawn here).
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    private RendererCommon.RendererEvents events;
    private int frameWidth;
    private int frameHeight;
    private int frameRotation;
    private boolean firstFrameRendered;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        events = rendererEvents;
        firstFrameRendered = false;
        frameWidth = frameHeight = frameRotation = 0;
    }

    public void release() {
        events = null;
    }

    /** Scaling is left to the view's own size; there is no GL surface to scale. */
    public void setEnableHardwareScaler(boolean enabled) {
    }

    public void setMirror(boolean mirror) {
        post(() -> setScaleX(mirror ? -1f : 1f));
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        post(this::requestLayout);
    }

    @Override
    public void onFrame(VideoFrame frame) {
        RendererCommon.RendererEvents e = events;
        if (e == null) {
            return;
        }
        if (!firstFrameRendered) {
            firstFrameRendered = true;
            e.onFirstFrameRendered();
        }
        if (frame.getRotatedWidth() != frameWidth || frame.getRotatedHeight() != frameHeight || frame.getRotation() != frameRotation) {
            frameWidth = frame.getRotatedWidth();
            frameHeight = frame.getRotatedHeight();
            frameRotation = frame.getRotation();
            e.onFrameResolutionChanged(frameWidth, frameHeight, frameRotation);
        }
    }
}
