/*
 * Holds a handle to a native FLAC decoder created through the flac_jni library and forwards each
 * call to a native method with that handle. A zero handle means the decoder failed to start or was
 * released. The constructor throws FlacDecoderException in the first case, and every method except
 * release throws IllegalStateException in the second.
 */
package com.eltetra.gvcflacwrapper;

import java.nio.ByteBuffer;

/*
  플렉 오디오 디코더 JNI 클래스
 */
public final class FlacJni {

  static {
      // Runs once when the class is first initialised, so the library must load before any decoder
      // can be created.
      System.loadLibrary("flac_jni");
  }

  private long nativeDecoder;

  public FlacJni() throws FlacDecoderException {
    nativeDecoder = nativeInit();
    if (nativeDecoder == 0) { // jLong is a 64-bit signed integer
      throw new FlacDecoderException("Failed to initialize native FLAC decoder");
    }
  }

  public FlacStreamInfo decodeMetadata() {
    if (nativeDecoder == 0) {
      throw new IllegalStateException("Decoder is released");
    }
    return nativeDecodeMetadata(nativeDecoder);
  }

  public int decodeSample(ByteBuffer buffer) {
    if (nativeDecoder == 0) {
      throw new IllegalStateException("Decoder is released");
    }
    return nativeDecodeSample(nativeDecoder, buffer);
  }

  public void release() {
    if (nativeDecoder != 0) {
      nativeRelease(nativeDecoder);
      // Resetting the handle to zero makes repeat calls do nothing, so the native decoder is freed
      // at most once.
      nativeDecoder = 0;
    }
  }

  public void setData(ByteBuffer data) {
    if (nativeDecoder == 0) {
      throw new IllegalStateException("Decoder is released");
    }
    nativeSetData(nativeDecoder, data);
  }

  public void setMetadataIgnoreAll() {
    if (nativeDecoder == 0) {
      throw new IllegalStateException("Decoder is released");
    }
    nativeSetMetadataIgnoreAll(nativeDecoder);
  }

  private native long nativeInit();
  private native void nativeRelease(long decoder);
  private native void nativeSetData(long decoder, ByteBuffer data);
  private native void nativeSetMetadataIgnoreAll(long decoder);
  private native int nativeDecodeSample(long decoder, ByteBuffer buffer);
  private native FlacStreamInfo nativeDecodeMetadata(long decoder);
}
