/*
 * Directs traces into a per-day subfolder under the given folder, built from the pattern
 * yyyy/MM/dd and created as needed; it never deletes files.
 */
package com.evtavan.bof.midoffice.trace;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UnlimitedFilesPolicy implements TraceDataPolicy {
    private static final long serialVersionUID = 4031669189459129184L;
    private final DateFormat df = new SimpleDateFormat("yyyy/MM/dd");

    @Override
    public File apply(File folder) {
        if (folder == null) {
            return folder;
        }
        File result = new File(folder, df.format(new Date()));
        result.mkdirs();
        return result;
    }
}
