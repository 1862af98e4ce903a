package com.welsanex.blepro.ext.er2;

import java.util.Arrays;

/** "R" file: file version (u8), then the compressed wave (see DecompressUtil). */
public class Er2EcgFile {
    private final int fileVersion;
    private final byte[] waveData;

    public Er2EcgFile(byte[] bytes) {
        fileVersion = bytes[0] & 0xFF;
        waveData = Arrays.copyOfRange(bytes, 1, bytes.length);
    }

    public byte[] getWaveData() { return waveData; }

    @Override
    public String toString() { return "Er2EcgFile{fileVersion=" + fileVersion + ", waveBytes=" + waveData.length + '}'; }
}
