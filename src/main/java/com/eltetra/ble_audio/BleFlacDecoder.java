package com.eltetra.ble_audio;

import com.eltetra.gvcflacwrapper.FlacDecoderException;
import com.eltetra.gvcflacwrapper.FlacJni;

import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Decodes the FLAC stream a BLE stethoscope sends in chunks. Chunks are queued by appendData and
 * decoded on a thread of their own; each decoded PCM block (at most 16384 bytes, one data-channel
 * chunk) goes to the callback.
 */
public class BleFlacDecoder {
    private static final int MAX_OUTPUT_LENGTH = 16384;

    public interface DecodeCallback {
        void onDecoded(byte[] data);
    }

    private final Logger logger = new Logger(getClass().getSimpleName(), true);
    private final DecodeCallback callback;
    private final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
    private Thread decodeThread;
    private volatile boolean running;

    public BleFlacDecoder(DecodeCallback callback) {
        this.callback = callback;
    }

    public synchronized void start() throws FlacDecoderException {
        stop();
        final FlacJni flacJni;
        try {
            flacJni = new FlacJni();
        } catch (LinkageError e) {
            throw new FlacDecoderException("FLAC library not available", e);
        }
        flacJni.setMetadataIgnoreAll();
        queue.clear();
        running = true;
        decodeThread = new Thread(() -> decode(flacJni), "BleFlacDecoder");
        decodeThread.start();
    }

    public synchronized void stop() {
        running = false;
        if (decodeThread != null) {
            decodeThread.interrupt();
            decodeThread = null;
        }
    }

    public void appendData(byte[] data) {
        if (running) {
            queue.offer(data);
        }
    }

    private void decode(FlacJni flacJni) {
        ByteBuffer output = ByteBuffer.allocateDirect(MAX_OUTPUT_LENGTH);
        try {
            while (running) {
                byte[] data = queue.take();
                ByteBuffer input = ByteBuffer.allocateDirect(data.length);
                input.put(data);
                input.flip();
                flacJni.setData(input);
                int length;
                while (running && (length = flacJni.decodeSample(output)) > 0) {
                    byte[] pcm = new byte[Math.min(length, MAX_OUTPUT_LENGTH)];
                    output.position(0);
                    output.get(pcm);
                    output.clear();
                    callback.onDecoded(pcm);
                }
            }
        } catch (InterruptedException e) {
            logger.d("Decoder stopped");
        } catch (RuntimeException e) {
            logger.e("Decoding failed: " + e.getMessage());
            synchronized (this) {
                if (decodeThread == Thread.currentThread()) {
                    running = false;
                    decodeThread = null;
                    queue.clear();
                }
            }
        } finally {
            flacJni.release();
        }
    }
}
