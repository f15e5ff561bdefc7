/*
 * Loads an image resource by path, printing the path and returning null when Image.createImage
 * throws IOException.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageLoader {
	private static  Image image;

	public static final Image loadImage(String path)
	{	
		// Cleared first, so after a failed load the shared field holds null rather than the last
		// image.
		image=null;
		try{
			image=Image.createImage(path);
		}catch(IOException e)
		{
			System.out.println(" ika.imageTools.createImage  Image load error:"+path);
			return null;
		}
		return image;
	};

}
