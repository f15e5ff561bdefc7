package unnamed;

/**
 * Point-in-rectangle tests for taps.
 */
public final class Collision {

	/**
	 * True when (x, y) lies in the w x h rectangle whose top-left corner is (rx, ry).
	 */
	public static final boolean contains(int x, int y, int rx, int ry, int w, int h) {
		return x >= rx && x < rx + w && y >= ry && y < ry + h;
	}

	public static final boolean overlaps(int x, int y, int rx, int ry, int w, int h) {
		return contains(x, y, rx, ry, w, h);
	}

}
