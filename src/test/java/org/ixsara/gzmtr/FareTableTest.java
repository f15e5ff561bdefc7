/*
 * Checks the fare tables directly as static arrays, without starting the emulator. The fare helper
 * joins the two tables into one 89 by 89 lookup, with columns below 51 in FareTableMain and the
 * rest in FareTableOverflow, shifted down by 51. One test pins known trips; the other checks
 * symmetry and that entries sharing a name price alike.
 */
package org.ixsara.gzmtr;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The tables as plain data: they need no phone. */
public class FareTableTest {

	private static int fare(int from, int to) {
		// For example fare(69, 68) reads FareTableOverflow.fares[69][17].
		return to < 51 ? FareTableMain.fares[from][to] : FareTableOverflow.fares[from][to - 51];
	}

	@Test
	public void distanceRule() {
		assertEquals("8 stops, 12 km", 4, fare(0, 8));
		assertEquals("15 stops, 22.5 km", 6, fare(0, 15));
		assertEquals("1 stop", 2, fare(68, 69));
		assertEquals("32 stops, 48 km", 9, fare(0, 64));
		assertEquals("one station under two entries", 2, fare(8, 28));
		assertEquals("to itself", 2, fare(40, 40));
	}

	@Test
	public void symmetricAndSameForOneName() {
		String[] names = MetroInfoScreen.stationNames;
		assertEquals(89, FareTableMain.fares.length);
		assertEquals(89, FareTableOverflow.fares.length);
		// Row 0 of the main table is 51 wide, the split point fare relies on.
		assertEquals(51, FareTableMain.fares[0].length);
		for (int a = 0; a < 89; a++) {
			for (int b = 0; b < 89; b++) {
				assertEquals(a + " to " + b, fare(a, b), fare(b, a));
				// Two indices with one name, such as 8 and 28, must agree on every destination c.
				if (names[a].equals(names[b])) {
					for (int c = 0; c < 89; c++) {
						assertEquals(names[a] + " to " + c, fare(a, c), fare(b, c));
					}
				}
			}
		}
	}

}
