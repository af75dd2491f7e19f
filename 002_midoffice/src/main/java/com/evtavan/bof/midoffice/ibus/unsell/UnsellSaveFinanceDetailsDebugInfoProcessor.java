/*
 * Saves per-product debug data from the unsell finance calculation as a temporal asset tied to the
 * booking file, expiring after one hour. For each product entry in the finance details, the
 * applied rules are copied and the raw debug object is Java-serialized into bytes. A short product
 * name is added when the product is found in the booking file. The collected asset data is then
 * serialized with XSUtil and stored under a uid built from the booking uid.
 */
package com.evtavan.bof.midoffice.ibus.unsell;

import com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys;
import com.evtavan.xtrip.common.midoffice.model.GdsProductRefexFinanceDetails;
import com.evtavan.xtrip.common.midoffice.model.UnsellFinanceDetails;
import com.evtavan.xtrip.common.midoffice.model.UnsellFinanceDetailsDebugInfoAssetData;
import com.evtavan.xtrip.common.midoffice.model.UnsellProductFinanceDetailsDebugInfoAssetData;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.asset.AssetsStorage;
import com.evtavan.xtrip.common.model.assets.TemporalObject;
import com.evtavan.xtrip.common.model.booking.BaseProduct;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.handlers.HandlersRegistry;
import com.evtavan.xtrip.common.model.handlers.ProductHandler;
import com.evtavan.xtrip.common.model.helpers.BookingHelper;
import com.evtavan.xtrip.common.xml.XSUtil;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class UnsellSaveFinanceDetailsDebugInfoProcessor extends BaseProcessor{
	
	/**
	 * For a booking uid "B1" this gives "autorefund-finance-details-debug-info-B1", so the stored
	 * object can be found again from the booking uid alone.
	 */
	public static String getTemporalObjectUid(String bookingUid){
		return String.format("autorefund-finance-details-debug-info-%s", bookingUid);
	}
	
	@Override
	public void process(MessageContext ctx) throws Exception {
		UnsellFinanceDetails unsellFinanceDetails = ctx.getMandatoryObject(IBusMidofficeContextKeys.UNSELL_FINANCE_DETAILS);
		// The finance details are read before this flag, so the mandatory lookup runs even when
		// saving is switched off.
		if(Boolean.TRUE.equals(ctx.getObject(IBusMidofficeContextKeys.DONT_SAVE_DEBUG_INFO)))
			return;
		EntityContainer<BookingFile> bfCtr = ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE);
		
		UnsellFinanceDetailsDebugInfoAssetData assetData = new UnsellFinanceDetailsDebugInfoAssetData();
		for(Map.Entry<String, GdsProductRefexFinanceDetails> entry : unsellFinanceDetails.getGdsDetails().entrySet()){
			UnsellProductFinanceDetailsDebugInfoAssetData productData = new UnsellProductFinanceDetailsDebugInfoAssetData();
			productData.getAppliedRules().addAll(entry.getValue().getDebugInfo().getAppliedRules());
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream strm = new ObjectOutputStream(baos);
			// The debug object must be serializable; a failure here propagates out of process
			// before anything is saved.
			strm.writeObject(entry.getValue().getDebugInfo().getDebugInfo());
			// Closing flushes the stream's buffered data, so it must happen before the bytes are
			// taken.
			strm.close();
			productData.setDebugInfo(baos.toByteArray());
			
			String productUid = entry.getKey();
			BaseProduct product = BookingHelper.findProductByUid(productUid, bfCtr.getEntity());
			// A uid not found in the booking file leaves the product title unset, but its data is
			// still stored.
			if (product != null) {
				final ProductHandler<BaseProduct> handler = HandlersRegistry.get().findProductHandler(product.getClass());
				productData.setProductTitle(handler.generateShortProductName(product));
			}
			
			assetData.getProducts().put(entry.getKey(), productData);
		}
		
		TemporalObject obj = new TemporalObject();
		// Expires one hour, that is 3,600,000 ms, after the save.
		obj.setExpired(new Date(System.currentTimeMillis()+TimeUnit.HOURS.toMillis(1)));
		obj.setReference(bfCtr.toReference());
		obj.setTag("refex-debug-data");
		obj.setUid(getTemporalObjectUid(bfCtr.getUid()));
		obj.setData(XSUtil.toByteArray(assetData));
		AssetsStorage.get().save(obj);
	}
}
