/*
 * Base MIDlet whose setScene builds the canvas, and with it the frame thread, once, then shows it;
 * the lifecycle callbacks do nothing.
 */
package org.ixsara.core;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class SystemMidlet extends MIDlet {
	private SystemMidlet midlet;
	private static GameCanvas canvas;
	private static Display display;
	
	/**
	 * Only the first call uses the scene; later calls ignore the argument and just make the
	 * existing canvas current again.
	 */
	public final void setScene(GameScene scene) {
		if (canvas == null) {
			midlet = this;
			canvas = new GameCanvas(midlet, scene);
			display = Display.getDisplay(midlet);
		}
		display.setCurrent(canvas);
	}
	
	public void startApp() {
	}
	
	public void pauseApp() {
	}
	
	public void destroyApp(boolean unconditional) {
	}

}
