/*
 * Tests map scrolling, tile loading and station taps on one MIDlet started once for the class.
 * State carries over between tests, so each one sets the offsets itself first. Offsets run from 0
 * down to the screen size less 1054 by 740. Tiles are 64-pixel squares in a 17 by 12 grid, which
 * covers 1088 by 768.
 */
package org.ixsara.gzmtr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.ixsara.gzmtr.Phone.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class MapTest {

	@BeforeClass
	public static void startMidlet() throws Exception {
		start();
	}

	private static int offset(String axis) throws Exception {
		return (Integer) get(map(), "offset" + axis);
	}

	/** True when exactly the tiles in view (plus one beyond each edge) are loaded. */
	private static boolean tilesInView() throws Exception {
		Object[][] tiles = (Object[][]) get(map(), "tiles");
		// Offsets are 0 or below, so negating and dividing by 64 gives the first visible tile; an
		// offset of -100 gives column 1.
		int col = -offset("X") / 64;
		int row = -offset("Y") / 64;
		for (int c = 0; c < 17; c++) {
			for (int r = 0; r < 12; r++) {
				// width() / 64 + 2 allows for one partial tile and one beyond; a width of 240
				// gives 5 columns.
				boolean inView = c >= col && c < col + width() / 64 + 2
						&& r >= row && r < row + height() / 64 + 2;
				if (inView != (tiles[c][r] != null)) {
					return false;
				}
			}
		}
		return true;
	}

	@Test
	public void tilesInViewAreLoadedTheRestReleased() throws Exception {
		moveTo(0, 0);
		await("the first tiles", MapTest::tilesInView);
		moveTo(width() - 1054, height() - 740);
		await("the tiles at the bottom right", MapTest::tilesInView);
		// Tile [16][11] is the last corner, in view only when the map is scrolled fully.
		assertTrue(((Object[][]) get(map(), "tiles"))[16][11] != null);
	}

	@Test
	public void keysScrollWithSpeedUpToTheEdges() throws Exception {
		moveTo(0, 0);
		// key, ScreenConfig.state, axis, speed field, edge it runs to
		Object[][] moves = {
			{-2, 2, "Y", "dragUp", height() - 740},
			{50, 1, "Y", "dragDown", 0},
			{54, 4, "X", "dragLeft", width() - 1054},
			{-3, 3, "X", "dragRight", 0},
		};
		for (Object[] m : moves) {
			int keyCode = (Integer) m[0];
			String axis = (String) m[2];
			String speed = (String) m[3];
			int edge = (Integer) m[4];
			display().keyPressed(keyCode);
			sync();
			assertEquals(m[1], get("org.ixsara.core.ScreenConfig", "state"));
			// Holding the key must raise the speed field to at least 9 before release.
			await(speed + " growing", () -> (Integer) get(map(), speed) >= 9);
			display().keyReleased(keyCode);
			sync();
			assertEquals(0, get("org.ixsara.core.ScreenConfig", "state"));
			int released = offset(axis);
			await(speed + " falling", () -> (Integer) get(map(), speed) == 0);
			// After release the offset keeps moving while the speed decays to 0, by at least 3
			// pixels.
			assertTrue("coasts on after release", Math.abs(offset(axis) - released) >= 3);
			display().keyPressed(keyCode);
			// A second hold must reach the edge exactly and stop there, and the check after
			// release shows there is no overshoot.
			await("the edge " + edge, () -> offset(axis) == edge);
			display().keyReleased(keyCode);
			sync();
			assertEquals(edge, offset(axis));
		}
	}

	@Test
	public void dragMovesByThePointersTravel() throws Exception {
		moveTo(0, 0);
		display().pointerPressed(100, 100);
		display().pointerDragged(60, 70);
		sync();
		// The pointer moved from (100, 100) to (60, 70), so the offsets change by -40 and -30.
		assertEquals(-40, offset("X"));
		assertEquals(-30, offset("Y"));
		display().pointerDragged(400, 400);
		sync();
		// Dragging to (400, 400) would push both offsets to 300, so they are clamped to 0.
		assertEquals(0, offset("X"));
		assertEquals(0, offset("Y"));
		display().pointerDragged(-2000, -2000);
		display().pointerReleased(-2000, -2000);
		sync();
		assertEquals(width() - 1054, offset("X"));
		assertEquals(height() - 740, offset("Y"));
	}

	@Test
	public void tapSelectsAStationAndDrawsItsName() throws Exception {
		tapMenu(1);
		// 西村 (69) and 西场 (68) in view
		moveTo(-100, -50);
		await("tiles", MapTest::tilesInView);
		int[] p = station(69);
		int[] q = station(68);
		// A tap offset by (14, -14) from the station still selects it, while (20, 0) below clears
		// the selection.
		tap(p[0] + 14, p[1] - 14);
		assertEquals(69, get(map(), "selectedStation"));
		// The name box turns the top-left pixel black. With no box the pixel is white.
		await("the name box", () -> pixel(0, 0) == 0);
		tap(p[0] + 20, p[1]);
		assertEquals(-1, get(map(), "selectedStation"));
		await("no name box", () -> pixel(0, 0) == 0xffffff);
		display().pointerPressed(p[0], p[1]);
		// A press on one station and a release on another select nothing.
		display().pointerReleased(q[0], q[1]);
		sync();
		assertEquals(-1, get(map(), "selectedStation"));
	}

}
