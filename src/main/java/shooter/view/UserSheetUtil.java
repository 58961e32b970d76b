/*
 * Two static PDFBox helpers. One shortens a string from its end until it fits before a right-hand
 * limit. The other draws a string at a given position in its own text block.
 */
package shooter.view;

import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDFont;

public class UserSheetUtil {

	/**
	 * Drops one trailing character at a time until the text ends before maxCoordX minus margin. At
	 * least one character is always kept, so a single character can still cross the limit.
	 */
	public static String clipEnd(String strInput, PDFont font,int fontSize, float startX,float maxCoordX,float margin) throws Exception{
		String result = strInput;
		maxCoordX -= margin;
      
		float txtWidth = font.getStringWidth(result) / 1000 * fontSize ;
		float lineEndX = startX + txtWidth;
 
	    while (lineEndX >= maxCoordX && result.length() > 1) {
	    	int lastIdx = result.length()-1;
			result = result.substring(0,lastIdx);
			txtWidth = font.getStringWidth(result) / 1000 * fontSize ;
			lineEndX = startX + txtWidth;
		} 
        
	    return result;
	}
	
	public static void drawText(PDPageContentStream contentStream,String text,float textX,float textY,PDFont font,int fontSize) throws Exception{
      
	  // Null or empty text draws nothing, so callers can pass missing fields directly.
	  if (text != null && text.length() > 0) {
		  contentStream.beginText();
		  contentStream.setFont(font, fontSize);
	      contentStream.moveTextPositionByAmount(textX, textY );
          contentStream.drawString(text);
          contentStream.endText();
	  }
	  
	}
	
}
