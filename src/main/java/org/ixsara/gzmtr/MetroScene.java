/*
 * Scene that hands every paint, key and pointer call to its own MetroInfoScreen, with no handling
 * of its own.
 */
package org.ixsara.gzmtr;

import javax.microedition.lcdui.Graphics;
import org.ixsara.core.GameScene;

public final class MetroScene extends GameScene {
	
	/**
	 * Filled by GZMtrMIDlet before it calls setScene.
	 */
	public static MetroScene instance;

	private MetroInfoScreen screen;

	
	public MetroScene() {
		this.screen = new MetroInfoScreen();
	}

	public final boolean keyPressed(int keyCode) {			
		this.screen.keyPressed(keyCode);
		// Every handler here returns false whatever the screen did, and GameCanvas does not read
		// the result.
		return false;
	}
	
	public final boolean keyReleased(int keyCode) {
		this.screen.keyReleased(keyCode);
		return false;
	}

	public final void paint(Graphics g) {
		this.screen.paint(g);
	}
	
	public final boolean pointerDragged(int x, int y) {		
		this.screen.pointerDragged(x, y);
		return false;
	}
	
	public final boolean pointerPressed(int x, int y) {
		this.screen.pointerPressed(x, y);
		return false;
	}
	
	public final boolean pointerReleased(int x, int y) {	
		this.screen.pointerReleased(x, y);		
		return false;
	}

}
