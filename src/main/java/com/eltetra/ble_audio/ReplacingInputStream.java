package com.eltetra.ble_audio;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Replaces every occurrence of search with replacement as values are read. Input bytes are
 * compared with chars, so only chars 0–255 can match.
 */
public class ReplacingInputStream extends FilterInputStream {
    final char[] search;
    final char[] replacement;
    LinkedList<Integer> inQueue = new LinkedList<Integer>();
    LinkedList<Integer> outQueue = new LinkedList<Integer>();
    public ReplacingInputStream(InputStream in, char[] search, char[] replacement) {
        super(in);
        this.search = search;
        this.replacement = replacement;

    }
    private boolean isMatchFound() {
        Iterator<Integer> byteIter = inQueue.iterator();
        for(int i=0; i < search.length; i++) {
            if(!byteIter.hasNext() || search[i] != byteIter.next().intValue()) {
                return false;
            }
        }

        return true;
    }

    private void readAhead() throws IOException {
        // Work up some look ahead.
        while(inQueue.size() < search.length) {
            int next = super.read();
            inQueue.offer(next);
            if(next == -1) {
                break;
            }
        }
    }

    @Override
    public int read() throws IOException {
        while(outQueue.isEmpty()) {
            readAhead();

            // A match is checked only at the head of the queue. On a mismatch one value passes
            // through and the window slides by one.
            if(isMatchFound()) {
                // Consume the search string from the input.
                for(int i=0; i < search.length; i++) {
                    inQueue.remove();
                }

                // Produce the replacement string on the output.
                for(char out : replacement) {
                    outQueue.offer((int)out);
                }
            } else {
                // Pass one byte through.
                outQueue.add(inQueue.remove());
            }
        }
        return outQueue.remove();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int count = 0;
        while(count < len) {
            int next = read();
            if(next == -1) {
                break;
            }
            b[off + count++] = (byte) next;
        }
        return (count == 0 && len > 0) ? -1 : count;
    }
}
