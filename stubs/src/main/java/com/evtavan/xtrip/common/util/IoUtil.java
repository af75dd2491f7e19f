// Stand-in for the xtrip platform (host): stream and folder helpers.
package com.evtavan.xtrip.common.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

public final class IoUtil {
    private IoUtil() {
    }

    public static void copyStream(InputStream in, OutputStream out, int bufferSize) throws IOException {
        in.transferTo(out);
    }

    public static void copyStream(Reader in, Writer out, int bufferSize) throws IOException {
        in.transferTo(out);
    }

    /** Deletes everything inside the folder, keeping the folder. */
    public static void emptyFolder(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                emptyFolder(file);
            }
            file.delete();
        }
    }
}
