/*
 * Scrollable metro map built from 64-pixel tile images. A background thread keeps loading the
 * tiles under the current view and releases all others, while paint() applies velocity from
 * ScreenConfig.state, clamps the view to the map and draws the tiles, putting a placeholder where
 * a tile is not loaded yet. The two share offsetX/offsetY and the tiles array, so a tile can
 * appear up to one loader pass after it comes into view.
 */
package org.ixsara.gzmtr;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.ixsara.core.ScreenConfig;
import unnamed.Collision;
import unnamed.ImageLoader;

public final class MapView implements Runnable {
	
	private int tileWidth = 64;
	private int tileHeight = 64;
	/**
	 * A 17 by 12 grid of 64-pixel tiles covers 1088 by 768 pixels, which takes in the whole 1054
	 * by 740 map.
	 */
	private int tileCols = 17;
	private int tileRows = 12;
	
	private Image tiles[][];
	/**
	 * Set to 1 for tiles in view; each loader pass acts on these marks, clears them and then marks
	 * afresh.
	 */
	private byte visible[][];
	
	public int offsetX = 0;
	public int offsetY = 0;
	public int mapWidth = 1054;
	public int mapHeight = 740;
	
	private String imagePath = "/map/img";
	private static long frameStart = 0l,
			            frameEnd = 0l;
	public int selectedStation = -1;
	/**
	 * Scroll velocities in pixels per frame, each kept at zero or above.
	 */
	private int dragRight = 0;
	private int dragLeft = 0;
	private int dragDown = 0;
	private int dragUp = 0;
	private int accel = 3;
	private int friction = 3;
	
	int pressOffsetX = 0;
	int pressOffsetY = 0;
	int pressX = 0;
	int pressY = 0;
	
	public MapView() {		
		tiles = new Image[tileCols][tileRows];
		visible = new byte[tileCols][tileRows];
		
		Thread thread = new Thread(this);
		thread.start();
	}
	
	public final void run() {
		int startX, startY;
		
		while (true) {
			frameStart = System.currentTimeMillis();
			
			// offsetX is kept between -814 and 0 on a 240-wide screen, so startX ranges from 0 to
			// 12; offsetX -130 gives column 2.
			startX = (-offsetX / tileWidth);
			startY = (-offsetY / tileHeight);
			
			//load the tiles marked visible, release the rest
			for (int i = 0; i < visible.length; i++) {
				for (int j = 0; j < visible[0].length; j++) {
					if (visible[i][j] == 1) {
						if (tiles[i][j] == null) {
							tiles[i][j] = ImageLoader.loadImage(imagePath +
									i + "_" + j + ".png");
						}
					} else {
						tiles[i][j] = null;
					}
					visible[i][j] = 0;
				}
			}
			
			//get current visible
			for (int col = startX; col < startX + ScreenConfig.screenWidth / tileWidth + 2;
				col++) {
				for (int row = startY; row < startY + ScreenConfig.screenHeight / tileHeight + 2; 
					row++) {
					// Near the right or bottom edge the range runs past the grid (rows up to 12
					// when startY is 6), so those indices are skipped.
					if (col < tiles.length && row < tiles[0].length) {
						visible[col][row] = 1;
					}
				}
			}
						
			frameEnd = System.currentTimeMillis();
			
			try {				
				if (frameEnd - frameStart < ScreenConfig.frameDelay) {
					Thread.sleep(ScreenConfig.frameDelay - (frameEnd - frameStart));
				} else {
					Thread.sleep(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
	}
	
	public final void paint(Graphics g) {		
		// A held direction adds accel to one velocity each frame; STOP takes friction off each
		// until it reaches 0. Four frames of FORWARD give dragDown 12 and move offsetY by 3+6+9+12
		// = 30.
		switch (ScreenConfig.state) {
			case ScreenConfig.STATE_STOP:
				if (dragDown > 0) {
					dragDown -= friction;	
					dragDown = Math.max(dragDown, 0);
				}
				if (dragUp > 0) {
					dragUp -= friction;
					dragUp = Math.max(dragUp, 0);
				}
				if (dragRight > 0) {
					dragRight -= friction;
					dragRight = Math.max(dragRight, 0);
				}
				if (dragLeft > 0) {
					dragLeft -= friction;
					dragLeft = Math.max(dragLeft, 0);
				}
				break;
			
			case ScreenConfig.STATE_FORWARD:
				dragDown += accel;
				break;
				
			case ScreenConfig.STATE_BACK:
				dragUp += accel;
				break;
				
			case ScreenConfig.STATE_LEFT:
				dragRight += accel;
				break;
				
			case ScreenConfig.STATE_RIGHT:
				dragLeft += accel;
				break;
			
			
		}
		
		offsetX = offsetX + dragRight - dragLeft;
		offsetY = offsetY + dragDown - dragUp;
		
		// Clamping to an edge also zeroes both velocities on that axis, so no built-up speed
		// remains to push past it.
		if (offsetX > 0) {
			offsetX = 0;
			dragRight = 0;
			dragLeft = 0;
		} else if (offsetX < -mapWidth + ScreenConfig.screenWidth) {
			offsetX = -mapWidth + ScreenConfig.screenWidth;
			dragRight = 0;
			dragLeft = 0;
		}
		
		if (offsetY > 0) {
			offsetY = 0;
			dragDown = 0;
			dragUp = 0;
		} else if (offsetY < -mapHeight + ScreenConfig.screenHeight) {
			offsetY = -mapHeight + ScreenConfig.screenHeight;
			dragDown = 0;
			dragUp = 0;
		}
		
		
		//clear the background color
		g.setColor(0x000000);
		g.fillRect(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
		
		int startX, startY;
		startX = (-offsetX / tileWidth);
		startY = (-offsetY / tileHeight);
		for (int col = startX; col < startX + ScreenConfig.screenWidth / tileWidth + 2;
			col++) {
			for (int row = startY; row < startY + ScreenConfig.screenHeight / tileHeight + 2; 
				row++) {
				if (col < tiles.length && row < tiles[0].length) {
					// read once: the loader thread may release the slot meanwhile
					Image tile = tiles[col][row];
					if (tile == null) {
						g.setColor(0x000000);
						g.fillRect(offsetX + col * tileWidth, offsetY + row * tileHeight,
								tileWidth, tileHeight);
						g.setColor(0xFFFFFF);
						g.drawString("loading", offsetX + col * tileWidth,
								offsetY + row * tileHeight,
								0
								);
					} else {
						g.drawImage(tile, offsetX + col * tileWidth,
								offsetY + row * tileHeight, 0);
					}
				}
			}
		}
	}
	
	/**
	 * Tests a 30 by 30 box centred on each station in screen space; the first hit wins and
	 * selectedStation is updated either way.
	 */
	private boolean findStation(int x, int y) {
		for (int i = 0; i < MetroInfoScreen.stationNames.length; i++) {
			if (Collision.contains(x, y,
					MetroInfoScreen.stationCoords[i][0] + offsetX - 15,
					MetroInfoScreen.stationCoords[i][1] + offsetY - 15,
					30,
					30
					)) {
				selectedStation = i;
				return true;
			}
		}
		selectedStation = -1;
		return false;
	}
	
	/**
	 * A tap counts only when the point in pressX/pressY and the release point fall on the same
	 * station; otherwise selectedStation is reset to -1.
	 */
	public final boolean handleTap(int pointerX, int pointerY) {
		System.out.println("pointerReleased:" + pointerX + "," + pointerY);
		
		if (findStation(pressX, pressY)) {
			// Saved because the second findStation call overwrites selectedStation.
			int downIndex = selectedStation;
			if (findStation(pointerX, pointerY) && downIndex == selectedStation
					&& downIndex != -1) {
				System.out.println("点击中地铁站:" + MetroInfoScreen
						.stationNames[selectedStation]);
				return true;
			}
		}
		selectedStation = -1;
		return false;

	}

}
