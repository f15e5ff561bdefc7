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
		int		font_y_offset
	) 
	{
		if(lines==null) return;

		int nLines = lines.length;
		lineHeight = font_y_offset+1;	

					
		for(int i=0;i<nLines;i++){
			// Lines sit font_y_offset+1 pixels apart, and HCENTER makes x the center.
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
			InputStream in = "i".getClass().getResourceAsStream((path));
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
				String s1 = s.substring(strStart, strEnd-1);
				v.addElement(s1);
				strStart=strEnd+1;
			}
		}
		catch(Exception e){e.printStackTrace();}		
		// On failure the lines gathered so far are returned, and text after the last "\n" is never
		// added.
		return v;
	}
	
	private static Vector wrapText(String  text,int maxwidth0,int maxwidth1,Font myFace0) 
	{
		char[]  CurrentChar = text.toCharArray();
		Vector  TwrpArray   = new Vector();
		boolean pstien      = true;
		int 	nStrOb      = 0; 
		int 	nStrObLng   = 0; 

		for(int WrpPosition=0;WrpPosition<CurrentChar.length;WrpPosition++){
			int CharPosition;
			nStrObLng = nStrObLng + 1;
			// Width of the pending line from nStrOb; it is cut once this exceeds the limit.
			CharPosition = myFace0.charsWidth(CurrentChar,nStrOb,nStrObLng);
			if(pstien)
		    {
				if(CharPosition>maxwidth0)
				{
					// Only the first line uses maxwidth0; every later line uses maxwidth1.
					pstien = false;
					TwrpArray.addElement(String.valueOf(CurrentChar,nStrOb,nStrObLng-1));
					nStrOb    = nStrOb + nStrObLng -1;
					// The overflowing character is pushed back so the next pass starts the new
					// line with it.
					WrpPosition--;
					nStrObLng = 0;
				}
			}
			else 
			if(CharPosition>maxwidth1)
		    {
				TwrpArray.addElement(String.valueOf(CurrentChar,nStrOb,nStrObLng-1));
				nStrOb    = nStrOb + nStrObLng -1;
				WrpPosition--;
				nStrObLng = 0;
		    }
		    // Whatever is pending at the last character becomes the final line; empty text yields
		    // no lines.
		    if(WrpPosition==CurrentChar.length-1)
			sA_SetInToAV(String.valueOf(CurrentChar,nStrOb,CurrentChar.length-nStrOb-0),TwrpArray);
		}		
		return TwrpArray;
	}

	public static String[] wrapLines(Vector  vFrontStaff,int maxwidth0,Font myFace0) 
	{
		// Null input gives null, not an empty array.
		if(vFrontStaff==null) return null;

		Vector  vH      = new Vector()   ;
		Vector  vHText            ;
		String sArr[] = null;
		for(int z=0;z<vFrontStaff.size();z++){
			vHText = wrapText((String)vFrontStaff.elementAt(z),maxwidth0,maxwidth0,myFace0);
			for(int i=0;i<vHText.size();i++)
	    	vH.addElement(vHText.elementAt(i));
	    }

		sArr=new String[vH.size()];
		for(int i=0;i<vH.size();i++){
			sArr[i]=(String)vH.elementAt(i);
		}						

		return sArr;
	}

	private static final Vector sA_SetInToAV(String Text,Vector TwrpArray){ 	
		TwrpArray.addElement(Text); 
		return TwrpArray;
	}

	public TextUtils(){
	}
}
