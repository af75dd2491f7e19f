/*
 * Deletes the key pair named by the mandatory ALIAS context entry through the shared KeyManager
 * instance, failing before the delete if that entry is absent.
 */
package com.evtavan.bof.midoffice.ibus.ssl;

import com.evtavan.bof.midoffice.ssl.KeyManager;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

public class DeleteKeyPairProcessor extends BaseProcessor {

	@Override
	public void process(MessageContext ctx) throws Exception {
		String alias = ctx.getMandatoryObject("ALIAS");
		KeyManager kman = KeyManager.getInstance();
		kman.delete(alias);
	}

}
