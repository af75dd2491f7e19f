/*
 * Merges all messages gathered in the message context into one summary message and, when
 * configured, also stores it as a context object. process builds the summary from the current
 * messages, then clears them and adds the summary back. The summary's type is the most severe type
 * found, and its details come from MessageHelper applied to the original messages.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.l10n.model.L10nResourcesManager;
import com.evtavan.xtrip.common.model.helpers.MessageHelper;
import com.evtavan.xtrip.common.model.system.Message;
import com.evtavan.xtrip.common.model.system.MessageType;
import com.evtavan.xtrip.common.util.CollectionUtil;
import com.evtavan.xtrip.common.util.TextUtil;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.Collection;
import java.util.Map;

/**
 * Процессор для объединения всех сообщений в одно. (Типа фасад)
 */
public class CollectMessagesProcessor extends BaseProcessor {

    /**
     * Ключ из L10n для ключа деталей сообщения.
     */
    public static String DETAILS_KEY="Детали";

    /**
     * Optional context key for the summary; when it is null or blank, the summary is only left
     * among the context's messages.
     */
    private String resultMessageKey;

    @Override
    public void configure(Map<String, String> parameters) {
        this.resultMessageKey=parameters.get("result-message-key");
    }

    @Override
    public void process(MessageContext ctx) {
        if(CollectionUtil.isNotEmpty(ctx.getMessagesReadOnly())){
            // Built before clearMessages because its details are taken from the messages about to
            // be cleared.
            Message message=buildMessage(ctx.getMessagesReadOnly());
            ctx.clearMessages();
            ctx.addMessage(message);
            if(TextUtil.nonBlank(resultMessageKey)){
                ctx.putObject(resultMessageKey, message);
            }
        }
    }

    private Message buildMessage(Collection<Message> messages){
        MessageType mesType=MessageType.MESSAGE;
        // ERROR stops the scan at once, while WARNING only raises the level, so [MESSAGE, WARNING,
        // ERROR] yields ERROR and [WARNING, MESSAGE] yields WARNING.
        for(Message mes: messages){
            if(mes.getType()== MessageType.ERROR){
                mesType=MessageType.ERROR;
                break;
            }else if(mes.getType()== MessageType.WARNING){
                mesType=MessageType.WARNING;
            }
        }
        Message result=new Message();
        result.setType(mesType);
        result.setMessage(L10nResourcesManager.createL10nMessage(DETAILS_KEY));
        result.setDetails(MessageHelper.toSimpleString(messages));
        return result;
    }
}
