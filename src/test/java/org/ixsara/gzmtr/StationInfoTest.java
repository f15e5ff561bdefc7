/*
 * Starts its own MIDlet on a 100 by 120 resizable screen and tests the station detail panel. The
 * panel opens on a tap, its wrapped lines fit the width less 20, and key scrolling is clamped at
 * both ends without moving the map. It closes by key -7, by select or by a tap elsewhere.
 */
package org.ixsara.gzmtr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.ixsara.gzmtr.Phone.*;

import org.junit.Test;

public class StationInfoTest {

	private static int scroll() throws Exception {
		return (Integer) get(screen(), "detailScroll");
	}

	private static boolean open() throws Exception {
		return (Boolean) get(screen(), "detailOpen");
	}

	@Test
	public void panelOpensScrollsAndCloses() throws Exception {
		// a small screen, so that the wrapped text is longer than the panel
		start("--resizableDevice", "100", "120");
		// 体育西路 (13) in view
		moveTo(-500, -150);
		int[] p = station(13);
		tap(p[0], p[1]);
		assertTrue(open());
		StringBuilder text = new StringBuilder();
		for (String line : (String[]) get(screen(), "stationDetail")) {
			assertTrue(line, font().stringWidth(line) <= width() - 20);
			text.append(line);
		}
		// The joined lines give back the whole text, so wrapping loses no characters.
		assertEquals("体育西路1号线：杨箕、体育中心3号线：林和西、珠江新城、石牌桥", text.toString());
		int[] offset = {(Integer) get(map(), "offsetX"), (Integer) get(map(), "offsetY")};
		int last = -1;
		// This presses key -2 until the scroll stops changing, which leaves last at its maximum.
		while (last != scroll()) {
			last = scroll();
			key(-2);
		}
		assertTrue("scrolls down", last > 0);
		key(56);
		// Key 56, the MIDP 8 key, also scrolls down, but it goes no further than the end.
		assertEquals("stops at the end", last, scroll());
		key(-1);
		// Key -1 scrolls up one step, and key 50, the MIDP 2 key, does the same below.
		assertEquals(last - 1, scroll());
		for (int i = 0; i < last; i++) {
			key(50);
		}
		assertEquals("stops at the top", 0, scroll());
		assertEquals("the map stays", offset[0], get(map(), "offsetX"));
		assertEquals(offset[1], get(map(), "offsetY"));
		key(56);
		key(-7);
		assertTrue(!open());
		// Closing the panel resets the scroll to 0.
		await("the scroll back at the top", () -> scroll() == 0);
		key(-5);
		// Select reopens the panel for the station that is still selected.
		assertTrue("select opens the selected station", open());
		key(-5);
		assertTrue(!open());
		tap(p[0], p[1]);
		assertTrue(open());
		// A tap at (5, 5), away from any station, closes the panel.
		tap(5, 5);
		assertTrue(!open());
	}

}
