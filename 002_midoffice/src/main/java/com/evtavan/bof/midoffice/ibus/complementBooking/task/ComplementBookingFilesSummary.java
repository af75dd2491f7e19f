/*
 * Accumulates the outcome of one complement run: a count of processed bookings plus lists of
 * failed and changed booking numbers. The error and change counts are the list sizes, so a number
 * added twice counts twice.
 */
package com.evtavan.bof.midoffice.ibus.complementBooking.task;

import java.util.ArrayList;
import java.util.List;

public class ComplementBookingFilesSummary {

    private List<String> failedBookingNumbers = new ArrayList<>();
    private List<String> changedBookingNumbers = new ArrayList<>();
    private int processed = 0;

    public void incProcessed(){
        processed++;
    }

    public void addErrorBookingNumber(String number){
        failedBookingNumbers.add(number);
    }
    public void addChangedBookingNumber(String number){
        changedBookingNumbers.add(number);
    }

    public int getProcessed() {
        return processed;
    }

    public int getErrors(){
        return failedBookingNumbers.size();
    }

    public int getChanged(){
        return changedBookingNumbers.size();
    }

    /**
     * Both getters return the live lists, so a caller that modifies them changes the summary.
     */
    public List<String> getFailedBookingNumbers() {
        return failedBookingNumbers;
    }

    public List<String> getChangedBookingNumbers() {
        return changedBookingNumbers;
    }
}
