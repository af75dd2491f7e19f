/*
 * Checks that UnsellReservationValidator refuses the cases UnsellTest.assertRefusals tries.
 */
package com.evtavan.bof.midoffice.ibus.unsell;

import org.junit.Test;

public class UnsellReservationValidatorTest {
	@Test
	public void refusesWhatCannotBeUnsold() throws Exception {
		UnsellTest.assertRefusals(new UnsellReservationValidator());
	}
}
