/*
 * Builds or updates the operation parameters from its configuration and puts them in the context.
 * In create mode ("update-parameters" not "true") it starts from a new object and gives every
 * boolean option a value. Save-booking and save-booking-syslog default to true, and the two ignore
 * flags default to false. In update mode it takes the existing parameters from the context and
 * applies only the options present in the configuration. Absent options stay null and leave
 * current values alone. It also makes sure the save parameters map exists.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.booking.WorkflowStatus;
import com.evtavan.xtrip.common.model.system.IBusStandardContextKeys;
import com.evtavan.xtrip.common.util.TextUtil;
import com.evtavan.xtrip.server.ibus.IbusConfigurationHelper;
import com.evtavan.xtrip.server.ibus.IbusHelper;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.HashMap;
import java.util.Map;

public class BookingFileOperationParametersProcessor extends BaseProcessor {
	private String operationName;
	private String localizedOperationName;
	private WorkflowStatus workflowStatus;
	private Boolean saveBookingFile;
	private Boolean saveBookingFileSysLog;
	private Boolean ignoreException;
	private Boolean ignoreInterceptors;

	/**
	 * Chooses between create and update mode; it also decides in getBooleanParam whether an absent
	 * option becomes null or takes its default.
	 */
	private boolean updateParameters;

	@Override
	public void configure(Map<String, String> parameters) {
		operationName = parameters.get("operation-name");
		localizedOperationName = parameters.get("localized-operation-name");
		// parseBoolean gives false for null or any value other than "true" in any letter case, so
		// a missing key means create mode.
		updateParameters = Boolean.parseBoolean(parameters.get("update-parameters"));
		if (parameters.containsKey("workflow-status"))
			workflowStatus = WorkflowStatus.valueOf(parameters.get("workflow-status"));
		saveBookingFile = getBooleanParam(parameters, updateParameters, "save-booking", "true");
		saveBookingFileSysLog = getBooleanParam(parameters, updateParameters, "save-booking-syslog", "true");
		ignoreException = getBooleanParam(parameters, updateParameters, "ignore-exception", "false");
		ignoreInterceptors = getBooleanParam(parameters, updateParameters, "ignore-interceptors", "false");
	}

	private Boolean getBooleanParam(Map<String, String> parameters, boolean updateParameters, String parameterName, String defaultValue) {
		// Null means "don't touch" and only arises in update mode for an absent key. Example:
		// update mode with no "ignore-exception" gives null. Create mode with no key falls back to
		// "false" through getOptionalParameter. Boolean.valueOf turns any value other than "true"
		// (ignoring case) into false.
		return !parameters.containsKey(parameterName) && updateParameters ? null
				: Boolean.valueOf(IbusConfigurationHelper.getOptionalParameter(parameters, parameterName, defaultValue));
	}

	@Override
	public void process(MessageContext ctx) throws Exception {
		// Update mode requires parameters placed in the context earlier; create mode discards any
		// that are there.
		BookingFileOperationParameters parameters = updateParameters ? ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE_OPERATION_PARAMETERS)
				: new BookingFileOperationParameters();
		// Blank names are skipped, so in update mode the earlier names survive.
		if (TextUtil.nonBlank(operationName))
			parameters.setOperationName(operationName);
		if (TextUtil.nonBlank(localizedOperationName))
			parameters.setLocalizedOperationName(localizedOperationName);
		if (workflowStatus != null)
			parameters.setWorkflowStatus(workflowStatus);
		if (saveBookingFile != null)
			parameters.setSaveBookingFile(saveBookingFile);
		if (saveBookingFileSysLog != null)
			parameters.setSaveSysLog(saveBookingFileSysLog);
		if (ignoreException != null)
			parameters.setIgnoreException(ignoreException);
		if (ignoreInterceptors != null)
			parameters.setIgnoreInterceptors(ignoreInterceptors);

		// make sure the save parameters map exists in the context
		IbusHelper.getObjectN(ctx, IBusStandardContextKeys.SAVE_PARAMETERS_CONTEXT_VALUES, HashMap::new);

		// In update mode this stores the same object again; in create mode it replaces whatever
		// was under the key.
		ctx.putObject(IBusMidofficeContextKeys.BOOKING_FILE_OPERATION_PARAMETERS, parameters);
	}

}
