/*
 * Static state shared across the app: the frame period in ms, the screen size that GameCanvas
 * overwrites, the font, the off-screen buffer, and the scroll state that MapView reads, which
 * takes the STATE_ constants.
 */
package org.ixsara.core;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class ScreenConfig {
	
	public static byte frameDelay = 80;
	public static int screenWidth = 240;
	public static int screenHeight = 320;
	/**
	 * Holds one of the STATE_ values; MapView.paint turns it into scroll velocity each frame.
	 */
	public static int state = 0;
	public static Font font = Font.getFont(Font.FACE_SYSTEM,
		Font.STYLE_PLAIN, Font.SIZE_SMALL);

	static {
		// metrics are queried but not kept
		font.getHeight();
		font.charWidth('坦');
	}
	
	/**
	 * Stays null until GameCanvas.paint creates it; until then nothing from the scene is drawn.
	 */
	public static Image buffer = null;
	public static byte paintPhase = 0;

	public static final byte STATE_STOP = 0;
	public static final byte STATE_FORWARD = 1;
	public static final byte STATE_BACK = 2;
	public static final byte STATE_LEFT = 3;
	public static final byte STATE_RIGHT = 4;
	
	public ScreenConfig() {
	}
	
}
