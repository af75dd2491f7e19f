/*
 * Keeps writing into the given folder itself, creating it when missing, with no subfolders or
 * cleanup.
 */
package com.evtavan.bof.midoffice.trace;

import java.io.File;

public class UnlimitedFilesSingleFolderPolicy implements TraceDataPolicy {
    private static final long serialVersionUID = -4297773251460975766L;

    @Override
    public File apply(File folder) {
        folder.mkdirs();
        return folder;
    }
}
