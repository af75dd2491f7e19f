/*
 * Trace item holding a ready byte array: write puts the bytes onto the given stream as they are,
 * and the file name serves as id.
 */
package com.evtavan.bof.midoffice.trace;

import java.io.IOException;
import java.io.OutputStream;

public class SimpleTraceItem implements TraceItem {
    private final String fileName;
    private final byte[] content;
    public SimpleTraceItem(String fileName, byte[] content) {
        this.fileName = fileName;
        this.content = content;
    }
    @Override
    public String getId() {
        return fileName;
    }
    @Override
    public void write(OutputStream strm) throws IOException {
        strm.write(content);
    }
}
