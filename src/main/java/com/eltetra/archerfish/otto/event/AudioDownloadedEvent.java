/*
 * Bus event for downloaded audio: the message id, its server URL, its local Uri and its duration,
 * all public fields.
 */
package com.eltetra.archerfish.otto.event;

import android.net.Uri;

public class AudioDownloadedEvent {
    public long messageId;
    public String serverUrl;
    public Uri localUrl;
    public double duration;

    public AudioDownloadedEvent(long messageId, String mServerUrl, Uri localUrl, double duration) {
        this.messageId = messageId;
        this.serverUrl = mServerUrl;
        this.localUrl = localUrl;
        this.duration = duration;
    }
}
