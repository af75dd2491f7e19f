/*
 * Mutable holder of per-operation settings for booking file processing, kept in the context under
 * BOOKING_FILE_OPERATION_PARAMETERS. Processors in this package create it, change single fields,
 * and read saveBookingFile for routing. A fresh instance saves the file and sys log and creates a
 * new version, does not ignore exceptions or interceptors, and has null names, notes and workflow
 * status.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.booking.WorkflowStatus;

public class BookingFileOperationParameters {
	private String operationName;
	private String localizedOperationName;
	private String versionNotes;
	/**
	 * Null until set, either by BookingFileOperationParametersProcessor with a configured status
	 * or by BookingFileOperationSetWorkflowStatusProcessor.
	 */
	private WorkflowStatus workflowStatus;
	private boolean saveBookingFile = true;
	private boolean saveSysLog = true;
	/**
	 * Within this package only BookingFileOperationParametersSetDoNotCreateNewVersionProcessor
	 * changes this flag, and it sets it to false.
	 */
	private boolean createNewVersion = true;
	private boolean ignoreException = false;
	private boolean ignoreInterceptors = false;

	public String getOperationName() {
		return operationName;
	}

	public void setOperationName(String value) {
		this.operationName = value;
	}

	public String getLocalizedOperationName() {
		return localizedOperationName;
	}

	public void setLocalizedOperationName(String value) {
		this.localizedOperationName = value;
	}

	public String getVersionNotes() {
		return versionNotes;
	}

	public void setVersionNotes(String versionNotes) {
		this.versionNotes = versionNotes;
	}

	public WorkflowStatus getWorkflowStatus() {
		return workflowStatus;
	}

	public void setWorkflowStatus(WorkflowStatus value) {
		this.workflowStatus = value;
	}

	public boolean isSaveBookingFile() {
		return saveBookingFile;
	}

	public void setSaveBookingFile(boolean saveBookingFile) {
		this.saveBookingFile = saveBookingFile;
	}

	public boolean isSaveSysLog() {
		return saveSysLog;
	}

	public void setSaveSysLog(boolean saveSysLog) {
		this.saveSysLog = saveSysLog;
	}

	public boolean isCreateNewVersion() {
		return createNewVersion;
	}

	public void setCreateNewVersion(boolean value) {
		this.createNewVersion = value;
	}

	public boolean isIgnoreException() {
		return ignoreException;
	}

	public void setIgnoreException(boolean ignoreException) {
		this.ignoreException = ignoreException;
	}

	public boolean isIgnoreInterceptors() {
		return ignoreInterceptors;
	}

	public void setIgnoreInterceptors(boolean ignoreInterceptors) {
		this.ignoreInterceptors = ignoreInterceptors;
	}
}
