// Stand-in for WebRTC (org.webrtc), whose native library cannot load on this JVM: the shared EGL context of renderers and capture (no GL here).
package org.webrtc;

public class EglBase {
    public static class Context {
    }

    private final Context context = new Context();

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
    }
}
