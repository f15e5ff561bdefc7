/*
 * Contract a scene must meet to receive paint, key and pointer calls from GameCanvas, which
 * ignores the boolean results.
 */
package org.ixsara.core;

import javax.microedition.lcdui.Graphics;

public abstract class GameScene {

	public abstract void paint(Graphics g);
	
	public abstract boolean keyPressed(int keyCode);
	
	public abstract boolean keyReleased(int keyCode);
	
	public abstract boolean pointerDragged(int x, int y);
	
	public abstract boolean pointerPressed(int x, int y);
	
	public abstract boolean pointerReleased(int x, int y);

}
