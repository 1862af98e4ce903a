package com.welsanex.blepro.ext.er2;

/** A file read from the ER2: its name and raw content. */
public class Er2File {
    private final String fileName;
    private final byte[] content;

    public Er2File(String fileName, byte[] content) {
        this.fileName = fileName;
        this.content = content;
    }

    public String getFileName() { return fileName; }

    public byte[] getContent() { return content; }

    @Override
    public String toString() { return "Er2File{fileName=" + fileName + ", size=" + content.length + '}'; }
}
