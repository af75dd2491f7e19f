/*
 * Sets the configured workflow status on the operation parameters already in the context,
 * replacing any earlier status, including one set by BookingFileOperationParametersProcessor.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.booking.WorkflowStatus;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.Map;

public class BookingFileOperationSetWorkflowStatusProcessor extends BaseProcessor {
	private WorkflowStatus workflowStatus;

	@Override
	public void configure(Map<String, String> parameters) {
		// The "workflow-status" key is required and must name a constant exactly; a missing key or
		// unknown name makes configure throw.
		this.workflowStatus = WorkflowStatus.valueOf(parameters.get("workflow-status"));
	}

	@Override
	public void process(MessageContext ctx) throws Exception {
		BookingFileOperationParameters parameters = ctx
				.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE_OPERATION_PARAMETERS);
		parameters.setWorkflowStatus(this.workflowStatus);
	}

}
