/*
 * Wraps one processing step so that its trace becomes one part of the tracing document already
 * held in the message context. before() puts a new item builder in the context, but only when a
 * document is present; the step then fills that builder. after() takes the builder back and
 * appends the part it builds to the document, named by composePartName. When the step fails,
 * handleException appends an "exception" part with the stack trace if a document exists.
 */
package com.evtavan.bof.midoffice.ibus.gdsTracing;

import com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys;
import com.evtavan.xtrip.common.gds.model.GdsTracingDocument;
import com.evtavan.xtrip.common.gds.model.GdsTracingDocumentPart;
import com.evtavan.xtrip.common.midoffice.helper.GdsTracingHelper;
import com.evtavan.xtrip.common.model.BaseEntity;
import com.evtavan.xtrip.common.util.ExceptionUtil;
import com.evtavan.xtrip.server.ibus.components.BaseAdvice;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.Map;

public abstract class BaseGdsTracingPartAdvice<T extends BaseEntity> extends BaseAdvice {
    private String partName;
    @Override
    public void configure(Map<String, String> params){
        // Stays null when the configuration has no "part-name"; it is passed to composePartName
        // unchanged.
        partName = params.get("part-name");
    }

    protected abstract GdsTracingItemBuilder<T> createBuilder();
    /**
     * Subclasses can derive the part name from the context; by default the given name is returned
     * as is, for normal parts and for the "exception" part alike.
     */
    protected String composePartName(String partName, MessageContext ctx){
        return partName;
    }

    @Override
    public void before(MessageContext ctx){
        if (ctx.getObject(IBusMidofficeContextKeys.GDS_TRACING_DOCUMENT)!=null)
            ctx.putObject(IBusMidofficeContextKeys.GDS_TRACING_ITEM_BUILDER, createBuilder());
    }

    @Override
    public void after(MessageContext ctx){
        // Removing the builder, not just reading it, keeps a later advice from reusing it. It is
        // null when before() found no document, and then nothing is added.
        GdsTracingItemBuilder<BaseEntity> builder = ctx.removeObject(IBusMidofficeContextKeys.GDS_TRACING_ITEM_BUILDER);
        if (builder!=null){
            // A builder is only put in the context when a document was there, so the document is
            // expected to be present here.
            GdsTracingDocument document = ctx.getMandatoryObject(IBusMidofficeContextKeys.GDS_TRACING_DOCUMENT);
            document.getParts().add(builder.buildGdsTracingDocumentPart(composePartName(partName,ctx)));
        }
    }

    @Override
    public boolean handleException(Throwable e, MessageContext ctx) {
        GdsTracingDocument document = ctx.getObject(IBusMidofficeContextKeys.GDS_TRACING_DOCUMENT);
        if (document != null) {
            GdsTracingDocumentPart part = new GdsTracingDocumentPart();
            part.setName(composePartName("exception", ctx));
            GdsTracingHelper.setGlobalData(part, ExceptionUtil.getExceptionStackTrace(e));
            document.getParts().add(part);
        }
        return false;
    }
}
