/*
 * Generates a key pair under the mandatory ALIAS context entry through the shared KeyManager
 * instance.
 */
package com.evtavan.bof.midoffice.ibus.ssl;

import com.evtavan.bof.midoffice.ssl.KeyManager;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

public class GenerateKeyPairProcessor extends BaseProcessor {

	@Override
	public void process(MessageContext ctx) throws Exception {
		String alias = ctx.getMandatoryObject("ALIAS");
		String alg = ctx.getObject("ALGORITHM");
		Integer keysize = ctx.getObject("KEY_SIZE");
		// ALGORITHM and KEY_SIZE are optional, so when both are absent an RSA pair of 2048 bits is
		// requested.
		if(alg == null)
			alg = "RSA";
		if(keysize == null)
			keysize = 2048;
		KeyManager kman = KeyManager.getInstance();
		kman.generate(alias, alg, keysize);
	}

}
