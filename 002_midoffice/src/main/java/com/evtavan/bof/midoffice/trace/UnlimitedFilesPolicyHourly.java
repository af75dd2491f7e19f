/*
 * Like the daily policy but one level deeper: traces go into a yyyy/MM/dd/HH subfolder using the
 * 24-hour clock, created when missing.
 */
package com.evtavan.bof.midoffice.trace;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UnlimitedFilesPolicyHourly implements TraceDataPolicy {
    private static final long serialVersionUID = 4031669189459129184L;
    private final DateFormat df = new SimpleDateFormat("yyyy/MM/dd/HH");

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
