package org.ixsara.gzmtr;

import static org.junit.Assert.assertEquals;
import static org.ixsara.gzmtr.Phone.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

	@Test
	public void exitStopsTheLoopAndDestroysTheMidlet() throws Exception {
		start();
		tapMenu(3);
		assertEquals(false, get("org.ixsara.core.GameCanvas", "running"));
		// once destroyed, the emulator hands the display back to its launcher
		await("the launcher", () -> MIDletBridge.getCurrentMIDlet().getClass().getName()
				.equals("org.microemu.app.launcher.Launcher"));
	}

}
