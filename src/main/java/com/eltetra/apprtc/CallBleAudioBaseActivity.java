/*
 * Feeds incoming BLE byte chunks into a BleFlacDecoder and hands whatever data its callback yields
 * to CallActivity's static rtcDelegate. The decoder is built in onCreate, then subclasses call
 * start, push bytes through handleData and call stop, which onDestroy also runs.
 */
package com.eltetra.apprtc;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.eltetra.ble_audio.BleFlacDecoder;

public class CallBleAudioBaseActivity extends AppCompatActivity {
    public static final String BLE_DATA_AVAILABLE = "com.eltetra.bluetooth.le.BLE_DATA_AVAILABLE";
    public static final String BLE_CONNECTIONS_UPDATED = "com.eltetra.bluetooth.le.BLE_CONNECTIONS_UPDATED";
    public final static String EXTRA_DATA = "com.eltetra.bluetoothaudio.blegatt.EXTRA_DATA";
    public final static String EXTRA_AUDIO_DATA = "com.eltetra.bluetoothaudio.blegatt.EXTRA_AUDIO_DATA";
    public final static String EXTRA_VITAL_TYPE_ARRAY = "com.eltetra.archerfish.EXTRA_VITAL_TYPE_ARRAY";
    public final static String TYPE_AUDIO = "audio";

    private final Logger logger = new Logger(getClass().getSimpleName(), false);

    private BleFlacDecoder bleFlacDecoder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);




        // The static delegate is read on every callback rather than captured here, so one set or
        // cleared later still takes effect; with none set, the data is dropped.
        bleFlacDecoder = new BleFlacDecoder(data -> {
            if (CallActivity.rtcDelegate != null){
                CallActivity.rtcDelegate.onBleAudioData(data);
            }
        });


    }

    protected void start(){
        // A failure to start, including a null decoder before onCreate, is only logged, so the
        // activity keeps running without audio.
        try {
            bleFlacDecoder.start();
        } catch (Exception e) {
            logger.e("Failed to start BLE FLAC decoder: " + e.getMessage());
        }
    }

    protected void stop(){
        // Null-guarded so stop is harmless when the decoder was never created.
        if (bleFlacDecoder != null){
            bleFlacDecoder.stop();
        }
    }

    public void handleData(byte[] data) {
        // Null or empty chunks, and chunks that arrive before the decoder exists, are ignored.
        if (bleFlacDecoder != null && data != null && data.length > 0) {
            bleFlacDecoder.appendData(data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stop();
    }



}
