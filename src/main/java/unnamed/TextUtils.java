package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Helpers for loading, wrapping and drawing lines of text.
 */
public final class TextUtils
{

	static {
		new Hashtable();
	}

	private static int lineHeight;


	public static final void drawLines(
		String[]  lines,
		int		x,
		int		y,
		int		width,
		int		height,
		int		font_x_stock,
		int		font_y_stock,
		Graphics  g,
		int		fontHeight
	) 
	{
		if(lines==null) return;

		int nLines = lines.length;
		lineHeight = fontHeight+1;	

					
		for(int i=0;i<nLines;i++){
			// Lines sit fontHeight+1 pixels apart, and HCENTER makes x the center.
			int posY = y+i*lineHeight;
			g.setColor(0x000000);				
			g.drawString(lines[i], x, posY, Graphics.TOP|Graphics.HCENTER);							
		}
	}


	public static Vector loadLines(String path, String encoding) 
	{
		Vector v = new Vector();
		String  s = "";

		try {
			InputStream in = "i".getClass().getResourceAsStream(path);
			// available() and one read() may give less than the whole file, so read to the end
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[256];
			int read;
			while ((read = in.read(b)) != -1) {
				out.write(b, 0, read);
			}
			in.close();
			s = new String(out.toByteArray(),encoding);
			int strStart=0;
			int strEnd;
			// each line is expected to end with "\r\n"; the character before "\n" is dropped
			while ( (strEnd=s.indexOf("\n", strStart)) != -1 ){
				String line = s.substring(strStart, strEnd-1);
				v.addElement(line);
				strStart=strEnd+1;
			}
		}
		catch(Exception e){e.printStackTrace();}		
		// On failure the lines gathered so far are returned, and text after the last "\n" is never
		// added.
		return v;
	}
	
	private static Vector wrapText(String  text,int firstWidth,int otherWidth,Font font) 
	{
		char[]  chars      = text.toCharArray();
		Vector  lines      = new Vector();
		boolean firstLine  = true;
		int 	lineStart  = 0; 
		int 	lineLength = 0; 

		for(int pos=0;pos<chars.length;pos++){
			int lineWidth;
			lineLength = lineLength + 1;
			// Width of the pending line from lineStart; it is cut once this exceeds the limit.
			lineWidth = font.charsWidth(chars,lineStart,lineLength);
			if(firstLine)
		    {
				if(lineWidth>firstWidth)
				{
					// Only the first line uses firstWidth; every later line uses otherWidth.
					firstLine = false;
					lines.addElement(String.valueOf(chars,lineStart,lineLength-1));
					lineStart  = lineStart + lineLength -1;
					// The overflowing character is pushed back so the next pass starts the new
					// line with it.
					pos--;
					lineLength = 0;
				}
			}
			else 
			if(lineWidth>otherWidth)
		    {
				lines.addElement(String.valueOf(chars,lineStart,lineLength-1));
				lineStart  = lineStart + lineLength -1;
				pos--;
				lineLength = 0;
		    }
		    // Whatever is pending at the last character becomes the final line; empty text yields
		    // no lines.
		    if(pos==chars.length-1)
			addLine(String.valueOf(chars,lineStart,chars.length-lineStart),lines);
		}		
		return lines;
	}

	public static String[] wrapLines(Vector  rawLines,int maxWidth,Font font) 
	{
		// Null input gives null, not an empty array.
		if(rawLines==null) return null;

		Vector  wrapped = new Vector()   ;
		Vector  pieces         ;
		String result[] = null;
		for(int z=0;z<rawLines.size();z++){
			pieces = wrapText((String)rawLines.elementAt(z),maxWidth,maxWidth,font);
			for(int i=0;i<pieces.size();i++)
	    	wrapped.addElement(pieces.elementAt(i));
	    }

		result=new String[wrapped.size()];
		for(int i=0;i<wrapped.size();i++){
			result[i]=(String)wrapped.elementAt(i);
		}						

		return result;
	}

	private static final Vector addLine(String text,Vector lines){ 	
		lines.addElement(text); 
		return lines;
	}

	public TextUtils(){
	}
}
