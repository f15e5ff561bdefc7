/*
 * Starts the MIDlet once for the class. It checks that a canvas is shown with the yellow title and
 * blue current menu row, and that menu rows 0 to 2 set the mode. Any key or tap leaves mode 2 for
 * mode 1.
 */
package org.ixsara.gzmtr;

import static org.junit.Assert.assertEquals;
import static org.ixsara.gzmtr.Phone.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {

	@BeforeClass
	public static void startMidlet() throws Exception {
		start();
	}

	@Test
	public void startsAndPaintsTheScene() throws Exception {
		assertEquals("org.ixsara.core.GameCanvas", display().getCurrent().getClass().getName());
		// beside the text: the mode title at the top right is yellow, the current menu row blue
		await("title and menu", () -> pixel(width() - 2, 1) == 0xffff00
				&& pixel(font().stringWidth("站点信息") + 1, height() - 4 * font().getHeight() + 1) == 0x0000ff);
	}

	@Test
	public void menuRowsAndAboutBox() throws Exception {
		display().pointerPressed(width() / 2, 20);
		// A drag that starts higher up and only ends on row 2 must not change the mode.
		display().pointerReleased(3, menuRow(2));
		sync();
		assertEquals("a drag that ends on 说明", 0, mode());
		tapMenu(2);
		assertEquals(2, mode());
		key(49);
		assertEquals("any key leaves 说明 for 票价查询", 1, mode());
		tapMenu(2);
		tap(width() / 2, 20);
		assertEquals("so does any tap", 1, mode());
		tapMenu(0);
		assertEquals(0, mode());
	}

}
