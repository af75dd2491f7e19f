package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.gds.model.BaseGdsAccount;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.Xeption;
import com.evtavan.xtrip.server.ibus.components.BaseRoutingKeyProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

/**
 * Провайдер ключа микросервиса, определяемый из класса {@link BaseGdsAccount}, который может лежать в
 * контексте.
 * 
 */
public class GdsAccountClassNameRoutingKeyProvider extends BaseRoutingKeyProvider {

    /**
     * Возвращает имя класса {@link BaseGdsAccount}, который либо лежит в контексте, либо указан в ссылке из контекста.
     * Если ни того, ни другого не найдено - возбуждается ошибка.
     */
    @Override
    public String getRoutingKey(MessageContext ctx) throws Exception {
        EntityContainer<BaseGdsAccount> accountCtr= ctx.getObject(
                IBusMidofficeContextKeys.GDS_ACCOUNT);
        EntityReference<BaseGdsAccount> accountRef= ctx.getObject(
                IBusMidofficeContextKeys.GDS_ACCOUNT_REFERENCE);
        // An account container takes priority over a reference; its runtime class is used, so
        // subclasses give their own name.
        if(accountCtr!=null){
            return accountCtr.getEntity().getClass().getName();
        }
        if(accountRef!=null){
            // Only the reference's declared type is used here; the account itself is not loaded.
            return accountRef.getType().getName();
        }
        throw Xeption.forDeveloper("gds account is not found");
    }
}
