package org.ixsara.gzmtr;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GZMtrMIDlet in MicroEmulator's headless mode, so that the emulator's MIDlet class loader
 * loads it as on a phone, and drives it through the emulator's display. The MIDlet's classes are
 * the loader's own, so their state is read by reflection.
 */
final class Phone {

	static ClassLoader loader;

	/** Starts the MIDlet once a JVM; extra are emulator options such as --resizableDevice. */
	static void start(String... extra) throws Exception {
		String[] args = new String[extra.length + 3];
		System.arraycopy(extra, 0, args, 0, extra.length);
		args[extra.length] = "--appclasspath";
		args[extra.length + 1] = "target/classes";
		args[extra.length + 2] = "org.ixsara.gzmtr.GZMtrMIDlet";
		Headless.main(args);
		loader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
		await("the first frame", () -> pixel(0, 0) != 0);
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	static void await(String what, Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(10);
		}
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** Waits until the input sent so far has been handled: it shares the queue with callSerially. */
	static void sync() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		display().getDisplay().callSerially(done::countDown);
		if (!done.await(15, TimeUnit.SECONDS)) {
			throw new AssertionError("event queue stuck");
		}
	}

	static void tap(int x, int y) throws Exception {
		display().pointerPressed(x, y);
		display().pointerReleased(x, y);
		sync();
	}

	static void key(int keyCode) throws Exception {
		display().keyPressed(keyCode);
		display().keyReleased(keyCode);
		sync();
	}

	/** A static field when target is a class name, else a field of the object. */
	static Object get(Object target, String name) throws Exception {
		return field(target, name).get(target instanceof String ? null : target);
	}

	static void set(Object target, String name, Object value) throws Exception {
		field(target, name).set(target instanceof String ? null : target, value);
	}

	private static Field field(Object target, String name) throws Exception {
		Class c = target instanceof String ? loader.loadClass((String) target) : target.getClass();
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	static Object screen() throws Exception {
		return get(get("org.ixsara.gzmtr.MetroScene", "instance"), "screen");
	}

	static Object map() throws Exception {
		return get(screen(), "map");
	}

	static int mode() throws Exception {
		return (Integer) get("org.ixsara.gzmtr.MetroInfoScreen", "screenState");
	}

	static int width() throws Exception {
		return (Integer) get("org.ixsara.core.ScreenConfig", "screenWidth");
	}

	static int height() throws Exception {
		return (Integer) get("org.ixsara.core.ScreenConfig", "screenHeight");
	}

	static Font font() throws Exception {
		return (Font) get("org.ixsara.core.ScreenConfig", "font");
	}

	/** The middle of menu row i, the rows stacked up from the bottom left. */
	static int menuRow(int i) throws Exception {
		int h = font().getHeight();
		return height() - 4 * h + i * h + h / 2;
	}

	static void tapMenu(int i) throws Exception {
		tap(3, menuRow(i));
	}

	/** Scrolls the map to these offsets, as a drag would. */
	static void moveTo(int x, int y) throws Exception {
		set(map(), "offsetX", x);
		set(map(), "offsetY", y);
	}

	/** Where station i is on the screen now. */
	static int[] station(int i) throws Exception {
		short[] xy = ((short[][]) get("org.ixsara.gzmtr.MetroInfoScreen", "stationCoords"))[i];
		return new int[] {xy[0] + (Integer) get(map(), "offsetX"), xy[1] + (Integer) get(map(), "offsetY")};
	}

	/** RGB of the frame the scene last drew off-screen; 0 before there is one. */
	static int pixel(int x, int y) throws Exception {
		Image buffer = (Image) get("org.ixsara.core.ScreenConfig", "buffer");
		if (buffer == null) {
			return 0;
		}
		int[] rgb = new int[1];
		buffer.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}

}
