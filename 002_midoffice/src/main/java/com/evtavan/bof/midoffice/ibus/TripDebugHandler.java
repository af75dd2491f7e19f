/*
 * Writes iBus debug data as trace files. configure reads the operation name and builds a tracer
 * that writes to an "ibus-booking-trace" folder under the environment temp folder, with an
 * unlimited-files policy. configure must run before save, because the tracer field stays null
 * until then. save wraps the debug data in a trace item named after the operation and a timestamp
 * and passes it to the tracer. Failures are logged and rethrown as unchecked exceptions. Both the
 * debug-disable check and the trace-data check always answer false.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.bof.midoffice.trace.TraceItem;
import com.evtavan.bof.midoffice.trace.Tracer;
import com.evtavan.bof.midoffice.trace.TracerConfiguration;
import com.evtavan.bof.midoffice.trace.UnlimitedFilesPolicy;
import com.evtavan.xtrip.common.Environment;
import com.evtavan.xtrip.common.util.MiscUtil;
import com.evtavan.xtrip.server.ibus.components.DebugData;
import com.evtavan.xtrip.server.ibus.components.DebugHandler;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TripDebugHandler implements DebugHandler {
    private static final long serialVersionUID = 1L;

    private Tracer tracer;

    /**
     * Taken from the "operation-name" property; if that property is absent, the id begins with the
     * text "null".
     */
    private String operationName;

    /**
     * A trace item whose id and content are fixed when it is built, so write can be called
     * repeatedly with the same bytes.
     */
    static class TraceItemImpl implements TraceItem {
        private final String id;

        private final byte[] content;

        TraceItemImpl(DebugData data, MessageContext ctx, String operationName) {
            try {
                // characters other than latin, cyrillic, digits, '.' and '-' are replaced with ','
                id = String.format("%s-%s.xml", operationName, Long.toString(MiscUtil.getTimestamp()))
                        .replaceAll("[^a-zA-ZА-Яа-я0-9.-]", ",");
                // getBytes without arguments encodes the debug text in the platform default
                // charset.
                content = data.buildDebugInfo(true).getBytes();
            } catch (Exception e) {
                LoggerFactory.getLogger(TripDebugHandler.class)
                        .error("failed to construct TraceItem (operationName=\"" + operationName + "\")", e);
                throw new RuntimeException(e);
            }
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public void write(OutputStream strm) throws IOException {
            strm.write(content);
        }
    }

    public boolean isDebugDataDisabled(MessageContext ctx) {
        return false;
    }

    public boolean isTraceData(String processorId, MessageContext ctx) {
        return false;
    }

    public void configure(Map<String, String> properties) {
        this.operationName = properties.get("operation-name");
        TracerConfiguration config = new TracerConfiguration();
        config.setFolder(new File(Environment.getTempFolder(), "ibus-booking-trace"));
        config.setPolicy(new UnlimitedFilesPolicy());
        tracer = new Tracer();
        tracer.setConfiguration(config);
    }

    public void save(DebugData data, MessageContext ctx) throws Exception {
        try {
            tracer.trace(new TraceItemImpl(data, ctx, operationName));
        } catch (Exception e) {
            Logger log = LoggerFactory.getLogger(this.getClass());
            log.error("failed to save DebugData", e);
            // Builds the debug text again so the data that failed to save still reaches the log
            // before the exception is rethrown.
            log.error("DebugData: " + data.buildDebugInfo(true));
            throw new RuntimeException(e);
        }
    }
}
