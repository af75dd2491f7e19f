/*
 * Writes debug data to trace files only for messages whose TRACE_ON_DEMAND set in the context
 * contains this handler's configured key. configure must run before save: it reads the key and
 * builds a tracer with an unlimited-files policy. That tracer writes into the ibus-trace-on-demand
 * folder under the environment's temp folder. Both interface checks return false, so this handler
 * never disables debug data and never marks a processor's data as trace data.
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
import java.util.Set;

/** Вспомогательный класс для ведения трассировки по запросу. */
public class OnDemandDebugHandler implements DebugHandler {
    private static final long serialVersionUID = 1L;
    
    private static final String KEY = "key";    
    private static final String FOLDER = "ibus-trace-on-demand";
    
    private String key;
    private Tracer tracer;

    @Override
    public boolean isDebugDataDisabled(MessageContext ctx) {
        return false;
    }
    
    @Override
    public boolean isTraceData(String processorId, MessageContext ctx) {
        return false;
    }
    
    @Override
    public void configure(Map<String, String> properties) {
        // The same key both selects which contexts are traced and starts every trace file name.
        key = properties.get(KEY);
        TracerConfiguration config = new TracerConfiguration();
        config.setFolder(new File(Environment.getTempFolder(), FOLDER));
        config.setPolicy(new UnlimitedFilesPolicy());
        tracer = new Tracer();
        tracer.setConfiguration(config);
    }
    
    @Override
    public void save(DebugData data, MessageContext ctx) throws Exception {
        if (isEnabled(ctx)) {
            tracer.trace(new TraceItemImpl(data, key));
        }
    }
    
    private final boolean isEnabled(MessageContext ctx) {
        Set<String> onDemandKeys = ctx.getObject(IBusMidofficeContextKeys.TRACE_ON_DEMAND);
        // A context without the set has requested no on-demand tracing, so nothing is saved for
        // it.
        return onDemandKeys != null && onDemandKeys.contains(key);
    }
    
    private static class TraceItemImpl implements TraceItem {
        private final String id;
        private final byte[] content;
        
        TraceItemImpl(DebugData data, String key) {
            // The name is the key, a dash, the timestamp and ".xml". Every character other than a
            // Latin or Cyrillic letter, digit, dot or dash becomes a comma, so key "a b" yields
            // "a,b-" followed by the timestamp and ".xml".
            this.id = String.format("%s-%s.xml", key, Long.toString(MiscUtil.getTimestamp()))
                    .replaceAll("[^a-zA-Z0-9А-Яа-я.-]", ","); // замена запрещенных символов
            // The debug text is rendered and encoded once, with the platform default charset, so
            // write emits the same bytes on every call.
            this.content = data.buildDebugInfo(true).getBytes();
        }
        
        @Override
        public String getId() {
            return id;
        }
        
        @Override
        public void write(OutputStream stream) throws IOException {
            stream.write(content);
        }
    }
}
