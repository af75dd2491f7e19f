/*
 * Opens a tracing document before a step and saves it after the step. before() returns early when
 * tracing is disabled or a main document is already open. Otherwise it finds the tracing settings
 * for the acting login and creates a named document only if tracing is active and search or rules
 * traces are wanted. The document is stored in the context, where part advices add parts to it. A
 * main document sets a marker, so nested document advices leave it in place and do not save it.
 * after() saves a document only if it has parts and this advice either is the main one or runs
 * with no main document open.
 */
package com.evtavan.bof.midoffice.ibus.gdsTracing;

import com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys;
import com.evtavan.xtrip.common.gds.model.BaseGdsAccount;
import com.evtavan.xtrip.common.gds.model.GdsTracingDocument;
import com.evtavan.xtrip.common.gds.model.GdsTracingSettings;
import com.evtavan.xtrip.common.midoffice.helper.CommonHelper;
import com.evtavan.xtrip.common.midoffice.model.SalesContext;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.dict.GdsName;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.entity.misc.IrrelevanceTolerantEntityStorage;
import com.evtavan.xtrip.common.model.profile.Person;
import com.evtavan.xtrip.common.model.system.BaseSystemSettings;
import com.evtavan.xtrip.common.model.system.BasicSystemSettingsIndex;
import com.evtavan.xtrip.common.user.UserData;
import com.evtavan.xtrip.server.ibus.components.BaseAdvice;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.Date;
import java.util.Map;

import org.apache.commons.lang.BooleanUtils;

public class GdsTracingDocumentAdvice extends BaseAdvice {
    /**
     * Used as the base of the document name and as the data source when the document is saved.
     */
    protected String docName;
    /**
     * Only the exact string "true" enables this; a missing or different value means false.
     */
    protected boolean isMainDocument;
    /**
     * When set, after() rebuilds the name, so the booking, GDS or account put in the context
     * during the step can appear in it.
     */
    protected boolean updateNameAfter;
    @Override
    public void configure(Map<String, String> params) {
        docName = params.get("doc-name");
        isMainDocument = "true".equals(params.get("main-document"));
        updateNameAfter = "true".equals(params.get("update-name-after"));
    }
    @Override
    public void before(MessageContext ctx) {
        Boolean disableGdsTracing = ctx.getObject(IBusMidofficeContextKeys.DISABLE_GDS_TRACING);
        // Only an explicit TRUE disables tracing; null or FALSE carries on.
        if ( Boolean.TRUE.equals(disableGdsTracing))
            return;
        boolean documentAlreadyExists = BooleanUtils.isTrue(ctx.getObject(IBusMidofficeContextKeys.GDS_TRACING_DOCUMENT_ALREADY_EXISTS));
        if (documentAlreadyExists)
            return;
        GdsTracingDocument document = createTracingDocumentIfNeeded(ctx);
        // The result is stored even when it is null, and a null result also sets the flag that
        // disables the log document.
        ctx.putObject(IBusMidofficeContextKeys.GDS_TRACING_DOCUMENT, document);
        if (document == null)
            ctx.putObject(IBusMidofficeContextKeys.DISABLE_LOG_DOCUMENT, Boolean.TRUE);
        else if (isMainDocument)
            ctx.putObject(IBusMidofficeContextKeys.GDS_TRACING_DOCUMENT_ALREADY_EXISTS, true);
    }

    protected GdsTracingDocument createTracingDocumentIfNeeded(MessageContext ctx) {
        // The agent of the sales context takes priority over the current user. If a sales context
        // exists but its agent cannot be resolved, login stays null and no document is made.
        String login = null;
        SalesContext salesContext = ctx.getObject(IBusMidofficeContextKeys.SALES_CONTEXT);
        if (salesContext != null) {
            EntityContainer<Person> agentCtr = EntityStorage.get().resolve(salesContext.getAgent());
            if (agentCtr != null)
                login = agentCtr.getEntity().getLoginName();
        } else
            login = UserData.get().getCurrentUser();
        if (login != null) {
            String compoundKey = CommonHelper.getCompoundKey(login);
            EntityContainer<BaseSystemSettings> ctr = EntityStorage.get().find(BasicSystemSettingsIndex.class, BasicSystemSettingsIndex.Property.compoundKey.name(),
                    compoundKey, IrrelevanceTolerantEntityStorage.IRRELEVANCE_TOLERANT_PARAMS);
            // When the login's compound key has no settings, there is no document and no settings
            // go into the context.
            if (ctr == null)
                return null;
            GdsTracingSettings gdsTracingSettings = (GdsTracingSettings) ctr.getEntity();
            ctx.putObject(IBusMidofficeContextKeys.GDS_TRACING_SETTINGS, gdsTracingSettings);
            // For example, active with search traces off and rules traces on creates a document,
            // while inactive settings never create one.
            if (gdsTracingSettings.isActive() && (gdsTracingSettings.isSaveSearchTraces() || gdsTracingSettings.isSaveRulesTraces())) {
                GdsTracingDocument document = new GdsTracingDocument();
                document.setName(buildDocumentName(ctx));
                document.setSettings(ctr.toReference());
                document.setCreated(new Date());
                return document;
            }
        }
        return null;
    }

    protected String buildDocumentName(MessageContext ctx){
        EntityContainer<BookingFile> bookingCtr = ctx.getObject(IBusMidofficeContextKeys.BOOKING_FILE);
        GdsName gds = ctx.getObject(IBusMidofficeContextKeys.GDS);
        EntityContainer<BaseGdsAccount> gdsAccountCtr = ctx.getObject(IBusMidofficeContextKeys.GDS_ACCOUNT);
        // For example, booking "B1", docName "pricing" and account "Acc" give "B1-pricing-Acc".
        // The account name wins over the GDS name, and without a booking there is no prefix.
        String documentName = "";
        if (bookingCtr != null)
            documentName = bookingCtr.getEntity().getNumber() + "-";
        if (gds == null && gdsAccountCtr == null)
            documentName += docName;
        else if (gdsAccountCtr != null)
            documentName += String.format("%s-%s", docName, gdsAccountCtr.getEntity().getName());
        else
            documentName += String.format("%s-%s", docName, gds.name());
        return documentName;
    }

    @Override
    public void after(MessageContext ctx) {
        GdsTracingDocument document = ctx.getObject(IBusMidofficeContextKeys.GDS_TRACING_DOCUMENT);
        boolean documentAlreadyExists = BooleanUtils.isTrue(ctx.getObject(IBusMidofficeContextKeys.GDS_TRACING_DOCUMENT_ALREADY_EXISTS));
        // A document with no parts is never saved. A non-main advice saves only when no main
        // document is open, which avoids saving twice.
        if (document != null && !document.getParts().isEmpty() && (!documentAlreadyExists || isMainDocument)) {
            if (updateNameAfter)
                document.setName(buildDocumentName(ctx));
            EntityContainer<GdsTracingDocument> docCtr = EntityContainer.create(document);
            docCtr.getVersionInfo().setDataSource(docName);
            EntityStorage.get().save(docCtr, false);
            // After the save, the marker is cleared so a later document advice in the same context
            // can open a new document.
            ctx.removeObject(IBusMidofficeContextKeys.GDS_TRACING_DOCUMENT_ALREADY_EXISTS);
        }
    }

}
