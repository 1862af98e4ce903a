/*
 * Immutable holder for FLAC stream properties, built by the native side and returned from
 * FlacJni.decodeMetadata.
 */
package com.eltetra.gvcflacwrapper;

/**
 * GVC 플렉 스트림 정보 클래스
 */
public final class FlacStreamInfo {
  public final int sampleRate;
  public final int channels;
  public final int bitsPerSample;
  public final int minBlockSize;
  public final int maxBlockSize;
  /**
   * Held as a long so sample counts beyond the int range fit.
   */
  public final long totalSamples;

  public FlacStreamInfo(int sampleRate, int channels, int bitsPerSample,
      int minBlockSize, int maxBlockSize, long totalSamples) {
    this.sampleRate = sampleRate;
    this.channels = channels;
    this.bitsPerSample = bitsPerSample;
    this.minBlockSize = minBlockSize;
    this.maxBlockSize = maxBlockSize;
    this.totalSamples = totalSamples;
  }
}
