/*
 * Writes debug traces of complement booking routes to XML files, but only while debug logging is
 * enabled for this class's log4j logger. Both isDebugDataDisabled and save check that logger on
 * every call, so changing its level changes tracing from the next message on. isTraceData returns
 * false, so no per-processor trace data is asked for. Each save writes one file into a dated
 * folder under the temp folder. If the file cannot be opened, it retries once, and if writing
 * still fails it logs the error instead of throwing.
 */
package com.evtavan.bof.midoffice.ibus.complementBooking.task;

import com.evtavan.xtrip.common.Environment;
import com.evtavan.xtrip.server.ibus.components.DebugData;
import com.evtavan.xtrip.server.ibus.components.DebugHandler;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Date;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.time.FastDateFormat;
import org.apache.log4j.LogManager;
import org.slf4j.LoggerFactory;

public class ComplementBookingDebugHandler implements DebugHandler {

    private static final long serialVersionUID = -1536008867847747749L;

    @Override
    public void configure(Map<String, String> properties) {

    }

    @Override
    public boolean isTraceData(String processorId, MessageContext ctx) {
        return false;
    }

    @Override
    public boolean isDebugDataDisabled(MessageContext ctx) {
        return ! isDebugEnabled();
    }

    private boolean isDebugEnabled(){
        return LogManager.getLogger(ComplementBookingDebugHandler.class).isDebugEnabled();
    }

    private final static FastDateFormat DTF = FastDateFormat.getInstance("yyyy-MM-dd-HH-mm-ss-SSS");
    private final static FastDateFormat FOLDER_DF = FastDateFormat.getInstance("yyyy/MM/dd");

    @Override
    public void save(DebugData data, MessageContext ctx) throws Exception {
        if (!isDebugEnabled()){
            return;
        }
        Date date = new Date();
        // The same Date feeds the folder and the file name, so each file lands in the folder for
        // the day of its timestamp, e.g. ibus-complementBookings/yyyy/MM/dd.
        File folder = new File(Environment.getTempFolder(), "ibus-complementBookings/"+FOLDER_DF.format(date));
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The name keeps only the route id's text after its last colon; with no colon, lastIndexOf
        // gives -1 and the whole id is kept. For example, route id "a:b:sync" gives
        // "sync-<timestamp>.xml".
        String fileName = String.format("%s-%s.xml", data.getRouteId().substring(data.getRouteId().lastIndexOf(":") + 1), DTF.format(date));
        try {
            FileUtils.writeByteArrayToFile(new File(folder, fileName), data.buildDebugInfo(true).getBytes());
        } catch (Exception e) {
            try{
                // retry once after a short pause if the file could not be opened
                if (e instanceof FileNotFoundException){
                    // Only a FileNotFoundException gets the single retry, after a one-second
                    // pause; the debug info is built again for the second attempt.
                    Thread.sleep(1000);
                    FileUtils.writeByteArrayToFile(new File(folder, fileName), data.buildDebugInfo(true).getBytes());
                } else {
                    throw e;
                }
            }catch (Exception ex){
                // A failed retry, an interrupted sleep or any other write error is logged here, so
                // a write problem does not propagate out of save.
                LoggerFactory.getLogger(getClass()).error("unable to save traces to " + fileName, ex);
            }
        }
    }
}
