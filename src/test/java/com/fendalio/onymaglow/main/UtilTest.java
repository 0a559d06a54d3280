/*
 * Checks Util's time formatting and its percent-to-position conversions.
 */
package com.fendalio.onymaglow.main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilTest {

	@Test
	public void timerTextPadsOnlyTheSeconds() {
		// 3725000 ms is 1 h 2 min 5 s; only the seconds are padded.
		assertEquals("1:2:05", Util.milliSecondsToTimer(3725000));
		assertEquals("1:30", Util.milliSecondsToTimer(90500));
	}

	@Test
	public void percentageAndPositionWorkInWholeSeconds() {
		// 245900 ms becomes 245 s, half of that is 122.5, truncated to 122 s.
		assertEquals(122000, Util.percentageToPosition(50, 245900));
		assertEquals(49, Util.getProgressPercentage(122000, 245900));
	}
}
