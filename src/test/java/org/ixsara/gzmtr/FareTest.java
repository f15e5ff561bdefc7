/*
 * Drives the fare query mode (menu row 1) by taps and keys, then polls the screen's fareText until
 * it shows the expected origin, destination and fare. It covers picking stations by tap, clearing
 * with key -7 or a bottom-right tap, and confirming with select or 5.
 */
package org.ixsara.gzmtr;

import static org.junit.Assert.assertEquals;
import static org.ixsara.gzmtr.Phone.*;

import org.junit.Test;

public class FareTest {

	private static void tapStation(int i) throws Exception {
		int[] p = station(i);
		tap(p[0], p[1]);
	}

	private static void awaitFare(String text) throws Exception {
		await(text, () -> text.equals(get(screen(), "fareText")));
	}

	@Test
	public void fareQuery() throws Exception {
		start();
		tapMenu(1);
		assertEquals(1, mode());
		// 西村 (69), 西场 (68) and 公园前 (8) in view
		moveTo(-100, -50);
		tapStation(69);
		awaitFare("西村 - ");
		tapStation(8);
		// The expected fare is read from the tables, so this stays in step with the data.
		awaitFare("西村 - 公园前,票价" + FareTableMain.fares[69][8] + "元");
		tapStation(68);
		// Index 68 is at least 51, so its fare is in column 17 of the overflow table.
		awaitFare("西村 - 西场,票价" + FareTableOverflow.fares[69][68 - 51] + "元");
		key(-7);
		awaitFare("西村 - ");
		int h = font().getHeight();
		// A tap at the bottom-right corner, half a font line up, clears the origin as well.
		tap(width() - 2, height() - h / 2);
		awaitFare(" - ");
		// select, then 5, picks the station last tapped
		tapStation(8);
		key(-5);
		awaitFare("公园前 - 公园前,票价2元");
		key(-7);
		key(-7);
		tapStation(68);
		tapStation(69);
		key(-7);
		awaitFare("西场 - ");
		key(53);
		awaitFare("西场 - 西村,票价2元");
	}

}
