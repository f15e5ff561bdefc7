/*
 * Drives the app on a MIDP full-screen canvas: a thread started in the constructor requests a
 * repaint about every ScreenConfig.frameDelay ms until stop() clears the shared flag, then
 * destroys and exits the MIDlet. Painting goes through an off-screen ScreenConfig.buffer, which
 * paint() builds on the second call, drawing the scene into it and copying it to the screen. Key
 * codes are first normalised by mapKey, and keys and pointer events are forwarded to the single
 * GameScene.
 */
package org.ixsara.core;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {
	
	private SystemMidlet midlet;

	/**
	 * Static, so stop() ends the loop of every canvas instance and no canvas can restart it.
	 */
	private static boolean running = true;
	private GameScene scene = null;
	
	private static long frameStart,
	                    frameEnd;
	private Graphics graphics;
	/**
	 * Counts the paint calls made while the buffer is still null; the buffer is created when it
	 * reaches 1.
	 */
	private int paintPhase = 0;
	
	
	public GameCanvas(SystemMidlet midlet, GameScene scene) {
		this.setFullScreenMode(true);
		this.midlet = midlet;
		this.scene = scene;
		Thread thread = new Thread(this);
		thread.start();
	}
	
	/**
	 * repaint() only queues a paint, so the time measured covers the request rather than the
	 * drawing.
	 */
	public final void run() {
		while (running) {						
			frameStart = System.currentTimeMillis();
						
			repaint();
						
			frameEnd = System.currentTimeMillis();
			
			try {				
				if (frameEnd - frameStart < ScreenConfig.frameDelay) {
					// With frameDelay 80 and 5 ms elapsed this sleeps 75 ms; an overrun still
					// sleeps 1 ms so other threads get a turn.
					Thread.sleep(ScreenConfig.frameDelay - (frameEnd - frameStart));
				} else {
					Thread.sleep(1);
				}
			} catch (InterruptedException e) {
			}
		}
		this.midlet.destroyApp(true);
		this.midlet.notifyDestroyed();
	}
	
	public static void stop() {
		running = false;
	}
	
	/**
	 * The first call only blacks out the screen and records the real canvas size, and the second
	 * creates a buffer of that size; the scene is drawn only from the third call on.
	 */
	public final void paint(Graphics g) {		
		if (ScreenConfig.buffer == null) {
			g.setFont(ScreenConfig.font);
			g.setClip(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
			g.clipRect(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
			
			ScreenConfig.screenWidth = this.getWidth();
			ScreenConfig.screenHeight = this.getHeight();
			
			g.setColor(0x000000);
			g.fillRect(0, 0, ScreenConfig.screenWidth,
					ScreenConfig.screenHeight);
			switch (this.paintPhase) {
				case 0:
					break;
				case 1:
					ScreenConfig.buffer = Image.createImage(ScreenConfig.screenWidth,
							ScreenConfig.screenHeight);
					break;
			}
			this.paintPhase++;
			
			return;
		} 
		
		// The scene always draws into the buffer, never straight onto the screen Graphics.
		graphics = ScreenConfig.buffer.getGraphics();
		graphics.setFont(ScreenConfig.font);
		
		this.scene.paint(graphics);
		
		g.drawImage(ScreenConfig.buffer, 0, 0, 0);
	}
	
	public final void keyPressed(int keyCode) {
		keyCode = mapKey(keyCode);
		
		this.scene.keyPressed(keyCode);		
	}
	
	public final void keyReleased(int keyCode) {
		keyCode = mapKey(keyCode);
		
		this.scene.keyReleased(keyCode);
	}
	
	public final void pointerDragged(int x, int y) {
		this.scene.pointerDragged(x, y);
	}
	
	public final void pointerPressed(int x, int y) {
		this.scene.pointerPressed(x, y);
	}
	
	public final void pointerReleased(int x, int y) {
		this.scene.pointerReleased(x, y);
	}
	
	/**
	 * Digits, star and pound pass unchanged; arrows become -1 to -4, select -5, soft keys -6 and
	 * -7, clear -8, and any other code is returned as given.
	 */
	private int mapKey(int keyCode) {
		if ((keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9)
				|| keyCode == Canvas.KEY_STAR
				|| keyCode == Canvas.KEY_POUND) {
			return keyCode;
		}
		int gameCode;
		try {
			gameCode = getGameAction(keyCode);
		} catch (Exception ex) {
			// getGameAction throws for a code the device does not recognise; the raw code is then
			// kept.
			return keyCode;
		}
		switch (gameCode) {
			case Canvas.UP:
				return -1;
			
			case Canvas.DOWN:
				return -2;
			
			case Canvas.LEFT:
				return -3;
			
			case Canvas.RIGHT:
				return -4;			
		}
		
		// select / fire keys of various handsets
		if (keyCode == -20 
				|| keyCode == 20
				|| keyCode == -5
				|| keyCode == 5
				|| keyCode == 8) {
			return -5;
		}
		
		// left soft key
		if (keyCode == -21
				|| keyCode == 21
				|| keyCode == -6
				|| keyCode == 6) {
			return -6;
		}
		
		// right soft key
		if (keyCode == -22
				|| keyCode == 22
				|| keyCode == -7
				|| keyCode == 7) {
			return -7;
		}
		
		// clear key
		if (keyCode == -8) {
			return -8;
		}
		
		return keyCode;
	}

}
