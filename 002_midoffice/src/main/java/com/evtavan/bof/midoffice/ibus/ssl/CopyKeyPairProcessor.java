/*
 * Copies the key pair stored under the SRC_ALIAS context value to the ALIAS context value through
 * the shared KeyManager instance; both entries are mandatory, so a missing one stops processing
 * before any copy.
 */
package com.evtavan.bof.midoffice.ibus.ssl;

import com.evtavan.bof.midoffice.ssl.KeyManager;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

public class CopyKeyPairProcessor extends BaseProcessor {

	@Override
	public void process(MessageContext ctx) throws Exception {
		String alias = ctx.getMandatoryObject("ALIAS");
		String sourceAlias = ctx.getMandatoryObject("SRC_ALIAS");
		KeyManager kman = KeyManager.getInstance();
		kman.copy(sourceAlias, alias);
	}

}
