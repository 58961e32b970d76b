/*
 * Builds a PDF user sheet for a line array (flown or stacked) with PDFBox content-stream calls: a
 * centred title, a two-column information block, then a per-box configuration table. Each print
 * step takes the y of the lowest thing drawn so far and returns the y below what it drew. The
 * three calls in printYArrayImpl must therefore run in that order and share one open content
 * stream. Vertical placement works downward from topY because PDF page y grows upward. Values come
 * from the YArray and from static state in Main, Util and DesignRoomStagePanel, and
 * computeCompression feeds the compression column of the table.
 */
package shooter.view;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.vecmath.Point3d;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import shooter.Main;
import shooter.Unit;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Frame;
import shooter.model.Stage;
import shooter.model.YArray;

/**
 * Class UserSheetYArrayPrinter.
 * 
 * Class to print a user-sheet for a line-array (a.k.a. YArray, including flown
 * as well as stacked arrays) in a PDF document.
 */
public class UserSheetYArrayPrinter {
	
	// Various constants
	
	/** The top margin. */
	float topMargin = 40;
	
	/** The bottom margin. */
	float bottomMargin = 40;
	
	/** The left margin. */
	float leftMargin = 30;
	
	/** The right margin. */
	float rightMargin = 30;
	
	/** The border X offset. */
	float cellXOffset = 10;
	
	/** The border Y offset. */
	float cellYOffset = 10;
	
	/** The bold font. */
	PDFont boldFont = PDType1Font.HELVETICA_BOLD;
	
	/** The plain font. */
	PDFont plainFont = PDType1Font.HELVETICA;
	
	// DecimalFormat to truncate number of decimal digits displayed
	/** One decimal digit form. */
	DecimalFormat oneDForm = new DecimalFormat("#.#");
	
	/**
	 * Implementation for printing line-array info in a PDF document.
	 *
	 * @param yArray     the YArray object representing a line-array.
	 * @param doc        the PDDocument.
	 * @param page       the PDPage.
	 * @param out        the PDPageContentStream.
	 * @param topY       the top-most scanline printed in the current page so far. (y coordinate in the page's coordinate system).
	 * @param lastX      the right-most scanline printed in the current page so far. (x coordinate in the page's coordinate system).
	 * @throws Exception the exception
	 */
	public void printYArrayImpl(YArray yArray, PDDocument doc, PDPage page, PDPageContentStream out, float topY, float lastX) throws Exception {
		// printTitle returns the y of its underline, which becomes the top of the information
		// block. printArrayInfo returns its lowest line, which becomes the top of the
		// configuration block. No section checks what is already on the page, so reordering these
		// calls would make the sections overlap.
		float currTopY = printTitle(yArray,doc,page,out,topY,lastX);
		currTopY = printArrayInfo(yArray, doc, page, out, currTopY, lastX);
		printArrayConfig(yArray, doc, page, out, currTopY, lastX);
	}
	
	
	/**
	 * Prints a master title for the current line-array on the current page.
	 *
	 * @param yArray     the YArray object to be printed.
	 * @param doc        the PDDocument.
	 * @param page       the PDPage.
	 * @param out        the PDPageContentStream.
	 * @param topY       the topmost Y scanline drawn on the page.
	 * @param lastX      the rightmost scanline drawn on the page.
	 * @return the bottomY scanline of the title area.
	 * @throws Exception the exception
	 */
	public float printTitle(YArray yArray, PDDocument doc, PDPage page, PDPageContentStream out, float topY, float lastX) throws Exception {
		float newTopY = 0;	// return value
		
		// The plain label and the bold name are measured separately, each with its own font, and
		// the two widths are added. This lets the pair be centred as one run of text.
		String titleLabel = "Line Source: ";
		String groupName = yArray.getGroupName();
		String cabientName = yArray.getName();

		// The title reads as the array name followed by its group name in parentheses.
		String titleValue = cabientName+" ("+groupName+")";
		
		// Layout: Draw cabinet group name at the top-center of the page,
		// with label "Line Source" to its left.
		// Draw a horizontal line below the text.
		float pageWidth = page.getMediaBox().getWidth()
				- leftMargin - rightMargin;
		// This spacing is the gap between topY and the title baseline. The variable is later reset
		// to 10 and reused as the gap between the baseline and the underline.
		float spacing = 12.0f;
		int fontSize = 15;
		
		// getStringWidth returns glyph units in thousandths of an em, so dividing by 1000 and
		// multiplying by the point size gives the width in page points. For example, 6000 units at
		// 15 pt is 90 pt.
		float titleLabelWidth = plainFont.getStringWidth(titleLabel) / 1000 * fontSize;
		float cabinetNameWidth = boldFont.getStringWidth(titleValue) / 1000 * fontSize;
		float titleWidth = titleLabelWidth+cabinetNameWidth;
		// The line height is the font bounding-box height scaled to the point size and then
		// multiplied by 0.67. The same formula recurs for every row on the sheet, so changing it
		// here alone would make the title spacing differ from the rest.
		float titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		
		// Centres the title within the printable width. With a media box 595 wide, the width after
		// margins is 535; a title 135 points wide then starts at 30 + (535 - 135) / 2 = 230.
		float textX = leftMargin + (pageWidth-titleWidth)/2.0f;
		
		// New top Y for this component
		float textY = topY - titleHeight - spacing;
		
		// X position for the actual Name
		float text2X = textX + titleLabelWidth;

		// Space between bottom of title text and top of message	
		spacing = 10.0f;
		
		// The underline spans the full printable width from the left margin, not just the text. It
		// sits 10 points below the baseline, and its y is what the method returns.
		float lineX = leftMargin;
		float lineY = textY - spacing;
		
		UserSheetUtil.drawText(out, titleLabel, textX, textY, plainFont, fontSize);
		// Only the bold value goes through UserSheetUtil.clipEnd, with its start x text2X and the
		// right limit lastX. The plain label is drawn as is.
		String text = UserSheetUtil.clipEnd(titleValue, boldFont, fontSize, text2X, lastX, cellXOffset);
		UserSheetUtil.drawText(out, text, text2X, textY, boldFont, fontSize);
		
		out.drawLine(lineX, lineY, lineX + pageWidth,lineY);
		
		newTopY = lineY;
		
		return newTopY;
	}

	/**
	 * Prints basic information about the line-array on the current page.
	 *
	 * @param yArray     the YArray object to be printed.
	 * @param doc        the PDDocument.
	 * @param page       the PDPage.
	 * @param out        the PDPageContentStream.
	 * @param topY       the topmost Y scanline drawn on the page for this info section.
	 * @param lastX      the rightmost scanline drawn on the page for this info section (absolute coordinate).
	 * @return the bottomY scanline of the info area.
	 * @throws Exception the exception
	 */
	public float printArrayInfo(YArray yArray, PDDocument doc, PDPage page, PDPageContentStream out, float topY, float lastX) throws Exception {
		// The two columns advance independently. The left cursor currY1 and the right cursor
		// currY2 both start at topY, and the result is the lower of the two once both columns are
		// filled.
		float result = 0;	// return value
	
		String distUnit = " m";
		// Suffixes follow the global Main.unit, compared case-insensitively with Unit.ENGLISH; any
		// other value keeps the metric suffixes. Apart from the explicit kg-to-lb conversion of
		// front and rear loads, values are printed as the model returns them, with only the suffix
		// changing.
		if ( Main.unit.equalsIgnoreCase(Unit.ENGLISH) ) {
			distUnit = " ft";
		}
		String wtUnit = " kg";
		if ( Main.unit.equalsIgnoreCase(Unit.ENGLISH) ) {
			wtUnit = " lb";
		}
		
		// Here, we have 2 columns but these columns come after the title.
		// Column 2 goes from the middle of the page width to the right border.
		float col1Max = (lastX+rightMargin) * 0.5f;

		// Left side starts at leftMargin.
		// Total space available for this section is
		// lastX - leftMargin ==> divided in 2 columns
		float col2Max = lastX;
		
		// The split col1Max is the midpoint between x 0 and lastX + rightMargin: with lastX 565
		// and rightMargin 30 it is (565 + 30) / 2 = 297.5. Rows are separated by spacing 8, and
		// doubleSpacing adds 5 more where a group of rows ends.
		float spacing = 8.0f;
		float doubleSpacing = 5.0f;
		
		// Keep track of both column Y points
		float currY1 = topY;
		float currY2 = topY;
		
		// The installation type is tested against "Flown" and "Stack" ignoring case. For a type
		// that is neither, the flown-only values stay blank while the labels keep their flown
		// wording.
		String installationType = yArray.getInstallationType();
		
		String title = "Array Information";
		int fontSize = 11;
		// Section headings use 11 pt bold and sit cellYOffset below the incoming top. Every row
		// after that follows one pattern: the baseline is the cursor minus the line height, and
		// the cursor becomes the baseline minus spacing.
		float titleHeight = boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		float textX = leftMargin + cellXOffset;
		float textY = currY1 - cellYOffset - titleHeight;
		currY1 = textY - spacing;
		
		title = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, boldFont, fontSize);
		
		// This extra doubleSpacing step separates the heading from its rows. The same two-line
		// step appears wherever a visual group of rows ends.
		float spaceY = currY1 - doubleSpacing;
		currY1 = spaceY;
		
		//-------------
		// Installation Type column 1
		title = "Installation Type: ";
		// Body rows use 9 pt; the height is recomputed for each row because the label font
		// alternates between plain and bold.
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		textX = leftMargin + cellXOffset;
		textY = currY1 - titleHeight;
		currY1 = textY - spacing;
		
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);

		// X position for the actual text
		float titleWidth = plainFont.getStringWidth(title) / 1000 * fontSize;
		// The value starts where the label ends, measured on the label as actually drawn after
		// clipping, so label and value read as one line.
		float textX2 = titleWidth + textX;
		
		String text = UserSheetUtil.clipEnd(installationType, boldFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX2, textY, boldFont, fontSize);
		
		//-------------
		// Hanging Type column 1
		title = "Hanging Type: ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		textX = leftMargin + cellXOffset;
		textY = currY1 - titleHeight;
		currY1 = textY - spacing;

		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
		
		// Print the hanging type description (if not a stack!)
		if ( ( installationType.equalsIgnoreCase("Flown") ) ) {

			// When the stored description is empty, Util.updateFrameData is called with the
			// current hanging type and the description is read again. That call changes the
			// YArray, so printing is not read-only for the model.
			String hangingTypeDesc = yArray.getHangingTypeDesc(); 
			if ( hangingTypeDesc.length() == 0 ) {
				// Update number of frames and recompute hangingTypeDesc
				Util.updateFrameData(yArray, yArray.getHangingType());
				hangingTypeDesc = yArray.getHangingTypeDesc();
			}
			
			// Only for flown arrays is the value drawn; stacks get the "Hanging Type:" label with
			// nothing after it.
			titleWidth = plainFont.getStringWidth(title) / 1000 * fontSize;
			textX2 = titleWidth + textX;
			text = UserSheetUtil.clipEnd(hangingTypeDesc, plainFont, fontSize, textX, col1Max, cellXOffset);
			UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
		}
		
		// Class to truncate the number of decimal digits displayed
		DecimalFormat twoDForm = new DecimalFormat("#.##");
		
		//-------------
		// Sliding Bracket Position
		if ( installationType.equalsIgnoreCase("Flown") ) {
			// The sliding bracket row depends on the type of the top box at index 0. List.get
			// throws IndexOutOfBoundsException if a flown array has no boxes, so at least one box
			// is a precondition.
			Box topBox = yArray.getBoxes().get(0);
			
			
			// For box types in this first list: hanging type 0 prints a row only for the two named
			// micro frames. Hanging type 1 prints a row for any frame, showing the bracket length
			// in inches for the three named adjustable frames and hole numbers for all others. Any
			// other hanging type prints no row.
			if ( topBox.getType().equalsIgnoreCase("E 15") || topBox.getType().equalsIgnoreCase("E 12") ||
					topBox.getType().equalsIgnoreCase("S 10") || topBox.getType().equalsIgnoreCase("S 7") ||
					topBox.getType().equalsIgnoreCase("IS 10") || topBox.getType().equalsIgnoreCase("IS 7") ||
					topBox.getType().equalsIgnoreCase("S 119") || topBox.getType().equalsIgnoreCase("IS 119") ||
					topBox.getType().equalsIgnoreCase("S 118") || topBox.getType().equalsIgnoreCase("IS 118") ||
					topBox.getType().equalsIgnoreCase("E 218") || topBox.getType().equalsIgnoreCase("E 219") ||
					topBox.getType().equalsIgnoreCase("E 119") 
			) {
				if ( yArray.getHangingType() == 0 ) {
					Frame frame = yArray.getFrame();
					if ( frame != null &&
							( frame.getName().equalsIgnoreCase("Micro Frame For IS-7") || 
									frame.getName().equalsIgnoreCase("Micro Frame For IS-10")) ) {
						// Each row block here repeats the same cursor step as every other row, so
						// currY1 moves down only when the row is actually drawn.
						title = "Sliding Bracket Position: ";
						fontSize = 9;
						titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
						textX = leftMargin + cellXOffset;
						textY = currY1 - titleHeight;
						currY1 = textY - spacing;

						title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col1Max, cellXOffset);
						UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
						
						titleWidth = plainFont.getStringWidth(title) / 1000 * fontSize;
						textX2 = titleWidth + textX;
						
						// The stored bracket index is zero-based and is shown one-based. Frames
						// whose name starts with "Installation Steel" use holes two apart, all
						// others adjacent holes: index 2 prints "Holes #3 & #5" or "Holes #3 &
						// #4".
						int idx = yArray.getBracketPositionIdx()+1;
						String strTxt = "";
						
						if ( yArray.getFrame().getName().startsWith("Installation Steel") ) {
							strTxt = "Holes #"+idx+" & #"+(idx+2);
						}
						else {
							strTxt = "Holes #"+idx+" & #"+(idx+1);
						}
						
						text = UserSheetUtil.clipEnd(strTxt, plainFont, fontSize, textX, col1Max, cellXOffset);
						UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
					}
				} 
				else if ( yArray.getHangingType() == 1 ) {
					Frame frame = yArray.getFrame();
					if ( frame != null &&
							( frame.getName().equalsIgnoreCase("Adjustable Frame For S-10") || 
									frame.getName().equalsIgnoreCase("Adjustable Frame For IS-7") ||
									frame.getName().equalsIgnoreCase("Adjustable Frame For IS-10") ) ) {

						title = "Sliding Bracket Position: ";
						fontSize = 9;
						titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
						textX = leftMargin + cellXOffset;
						textY = currY1 - titleHeight;
						currY1 = textY - spacing;

						title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col1Max, cellXOffset);
						UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
						
						titleWidth = plainFont.getStringWidth(title) / 1000 * fontSize;
						textX2 = titleWidth + textX;
						
						if ( yArray.getFrame().getName().startsWith("Installation Steel") ) {
							int idx = yArray.getBracketPositionIdx()+1;
							String strTxt = "Holes #"+idx+" & #"+(idx+2);
							text = UserSheetUtil.clipEnd(strTxt, plainFont, fontSize, textX, col1Max, cellXOffset);
							UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
						}
						else {
							// getlBracket is divided by 0.0254, the metres in one inch, and
							// formatted to at most two decimals: 0.5 gives 19.685..., shown as
							// "19.69 in". The result is in inches whatever Main.unit says.
							String strTxt = ""+twoDForm.format(yArray.getlBracket()/0.0254)+" in";
							text = UserSheetUtil.clipEnd(strTxt, plainFont, fontSize, textX, col1Max, cellXOffset);
							UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
						}
					}
					else {
						// Frames other than the three named ones fall back to hole numbers,
						// computed the same way as for hanging type 0.
						title = "Sliding Bracket Position: ";
						fontSize = 9;
						titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
						textX = leftMargin + cellXOffset;
						textY = currY1 - titleHeight;
						currY1 = textY - spacing;

						title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col1Max, cellXOffset);
						UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
						
						titleWidth = plainFont.getStringWidth(title) / 1000 * fontSize;
						textX2 = titleWidth + textX;
						
						int idx = yArray.getBracketPositionIdx()+1;
						String strTxt = "";
						
						if ( yArray.getFrame().getName().startsWith("Installation Steel") ) {
							strTxt = "Holes #"+idx+" & #"+(idx+2);
						}
						else {
							strTxt = "Holes #"+idx+" & #"+(idx+1);
						}
						
						text = UserSheetUtil.clipEnd(strTxt, plainFont, fontSize, textX, col1Max, cellXOffset);
						UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
					}
				}
			}
			else if ( topBox.getType().equalsIgnoreCase("S 8N") || topBox.getType().equalsIgnoreCase("S 8W") || topBox.getType().equalsIgnoreCase("SP SUB") ||
					topBox.getType().equalsIgnoreCase("M 8N") || topBox.getType().equalsIgnoreCase("M 8W") || topBox.getType().equalsIgnoreCase("M SUB")
					) {
				// For box types in this second list, a row is printed only for hanging type 0. It
				// shows hole numbers on "Installation Steel" frames and the bracket length in
				// inches otherwise.
				if ( yArray.getHangingType() == 0 ) {
					title = "Sliding Bracket Position: ";
					fontSize = 9;
					titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
					textX = leftMargin + cellXOffset;
					textY = currY1 - titleHeight;
					currY1 = textY - spacing;

					title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col1Max, cellXOffset);
					UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
					
					titleWidth = plainFont.getStringWidth(title) / 1000 * fontSize;
					textX2 = titleWidth + textX;
					
					if ( yArray.getFrame().getName().startsWith("Installation Steel") ) {
						int idx = yArray.getBracketPositionIdx()+1;
						String strTxt = "Holes #"+idx+" & #"+(idx+2);
						text = UserSheetUtil.clipEnd(strTxt, plainFont, fontSize, textX, col1Max, cellXOffset);
						UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
					}
					else {
						String strTxt = ""+twoDForm.format(yArray.getlBracket()/0.0254)+" in";
						text = UserSheetUtil.clipEnd(strTxt, plainFont, fontSize, textX, col1Max, cellXOffset);
						UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
					}
				}
			}

		}
		
		//-------------
		// Frame column 1
		title = "Frame: ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		textX = leftMargin + cellXOffset;
		textY = currY1 - titleHeight;
		currY1 = textY - spacing;
		
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
		
		// The frame name is read unconditionally here and again in the configuration block, so a
		// YArray that reaches this method must have a frame.
		String frameName = yArray.getFrame().getName();
		titleWidth = plainFont.getStringWidth(title) / 1000 * fontSize;
		textX2 = titleWidth + textX;

		text = UserSheetUtil.clipEnd(frameName, boldFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX2, textY, boldFont, fontSize);

		spaceY = currY1 - doubleSpacing;
		currY1 = spaceY;
		
		//-------------
		// Lifting Frame Angle column 1
		title = "Lifting Frame Angle: ";
		
		// Stacks relabel this row, but the value is the same: the vertical angle of the reference
		// location in both cases.
		if ( installationType.equalsIgnoreCase("Stack") ) {
			title = "Stack Angle: ";
		}
		
		fontSize = 9;
		titleHeight = boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		textX = leftMargin + cellXOffset;
		textY = currY1 - titleHeight;
		currY1 = textY - spacing;
		
		title = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, boldFont, fontSize);
		
		// oneDForm keeps at most one decimal and drops trailing zeros, so 12.34 becomes "12.3" and
		// 5.0 becomes "5"; a degree sign is then appended.
		String liftingFrameAngle = oneDForm.format(yArray.getReferenceLocation().getVAngle()) + "\u00B0";
		titleWidth = boldFont.getStringWidth(title) / 1000 * fontSize;
		textX2 = titleWidth + textX;

		text = UserSheetUtil.clipEnd(liftingFrameAngle, boldFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX2, textY, boldFont, fontSize);
		
		//-------------
		// Horizontal Angle column 1
		title = "Horizontal Angle: ";
		fontSize = 9;
		titleHeight = boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		textX = leftMargin + cellXOffset;
		textY = currY1 - titleHeight;
		currY1 = textY - spacing;
		
		title = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, boldFont, fontSize);
		
		// Draw the horizontal angle
		double hAngle = yArray.getReferenceLocation().getHAngle();
		String strHAngle = oneDForm.format(hAngle);
		titleWidth = boldFont.getStringWidth(title) / 1000 * fontSize;
		textX2 = titleWidth + textX;
		// Here the degree sign is appended after clipping, so it is drawn even if clipEnd shortens
		// the number. In the lifting frame angle row above, the sign goes through clipEnd with the
		// number.
		text = UserSheetUtil.clipEnd(strHAngle, boldFont, fontSize, textX, col1Max, cellXOffset)+"\u00B0";
		UserSheetUtil.drawText(out, text, textX2, textY, boldFont, fontSize);
		
		//-------------
		// Top Side Angle column 1
		title = "Top Side Angle = ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		textX = leftMargin + cellXOffset;
		textY = currY1 - titleHeight;
		currY1 = textY - spacing;
		
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
		
		// The top side angle comes from CabinetConfigUtil and, unlike the two rows above, uses the
		// plain font for both label and value.
		double tSideAngle = CabinetConfigUtil.getYArrayTopSideAngle(yArray); 
		String strTopSideAngle = oneDForm.format(tSideAngle);
		titleWidth = plainFont.getStringWidth(title) / 1000 * fontSize;
		textX2 = titleWidth + textX;
		text = UserSheetUtil.clipEnd(strTopSideAngle, plainFont, fontSize, textX, col1Max, cellXOffset)+"\u00B0";
		UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
		
		//-------------
		// Bottom Side Angle column 1
		title = "Bottom Side Angle = ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		textX = leftMargin + cellXOffset;
		textY = currY1 - titleHeight;
		currY1 = textY - spacing;
		
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
		
		// Bottom Side Angle must be computed (not present in YArray object) but only for Flown objects (not Stack)
		// For Stacks, leave empty
		if ( installationType.equalsIgnoreCase("Flown") ) {
			// The bottom side angle is computed only for flown arrays; stacks keep just the label.
			double bSideAngle = CabinetConfigUtil.getYArrayBottomSideAngle(yArray); 
			String strBottomSideAngle = oneDForm.format(bSideAngle);
			titleWidth = plainFont.getStringWidth(title) / 1000 * fontSize;
			textX2 = titleWidth + textX;
			text = UserSheetUtil.clipEnd(strBottomSideAngle, plainFont, fontSize, textX, col1Max, cellXOffset)+"\u00B0";
			UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
		}
		spaceY = currY1 - doubleSpacing;
		currY1 = spaceY;
		
		//-------------
		// Total Array Height column 1
		title = "Total Array Height (incl. Frame) = ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		textX = leftMargin + cellXOffset;
		textY = currY1 - titleHeight;
		currY1 = textY - spacing;
		
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
		
		// Draw the height of the line-array
		Util.computeExtrema(yArray, true);
		Point3d max = Util.viewMax;		
		Point3d min = Util.viewMin;
		
		double dist = Math.abs(min.z - max.z);
		String strDist = new String( oneDForm.format(dist) + distUnit );
		titleWidth = plainFont.getStringWidth(title) / 1000 * fontSize;
		textX2 = titleWidth + textX;
		text = UserSheetUtil.clipEnd(strDist, plainFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
		
		//-------------
		// Total Array Depth column 1
		title = "Total Array Depth = ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		textX = leftMargin + cellXOffset;
		textY = currY1 - titleHeight;
		currY1 = textY - spacing;
		
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
		
		// Draw the depth of the line-array
		Util.computeExtrema(yArray, true);
		max = Util.viewMax;		
		min = Util.viewMin;
		
		dist = Math.abs(max.x-min.x);
		strDist = new String( oneDForm.format(dist) + distUnit );
		titleWidth = plainFont.getStringWidth(title) / 1000 * fontSize;
		textX2 = titleWidth + textX;
		text = UserSheetUtil.clipEnd(strDist, plainFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
		
		spaceY = currY1 - doubleSpacing;
		currY1 = spaceY;
		
		//-------------
		// Z Bottom Array Point / Bottom Line Point for Stack column 1
		title = "Z Bottom Array Point = ";
		
		// Stacks relabel this row; the value in both cases is the z of the bottom point from
		// CabinetConfigUtil.
		if ( installationType.equalsIgnoreCase("Stack") ) {
			title = "Z Bottom Line Point = ";
		}
		
		fontSize = 9;
		titleHeight = boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		textX = leftMargin + cellXOffset;
		textY = currY1 - titleHeight;
		currY1 = textY - spacing;
		
		title = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, boldFont, fontSize);
		
		// The same bottom point is reused below to find the nearest stage.
		Point3d bArrayPoint = CabinetConfigUtil.getYArrayBottomArrayPoint(yArray);
		
		strDist = oneDForm.format( bArrayPoint.z) + distUnit;
		titleWidth = boldFont.getStringWidth(title) / 1000 * fontSize;
		textX2 = titleWidth + textX;
		text = UserSheetUtil.clipEnd(strDist, boldFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX2, textY, boldFont, fontSize);
		
		//-------------
		// Stage at column 1
		double distance = 0;
		String distToStage = "";
		
		// Finds the nearest stage in the shared DesignRoomStagePanel.stageMap by the absolute gap
		// between the array's bottom z and the stage's front z plus height. A bottom z of 5.0
		// against stage tops of 1.2 and 0.8 gives gaps 3.8 and 4.2, so "3.8" is printed.
		if ( (bArrayPoint != null ) && ( DesignRoomStagePanel.stageMap.size() > 0 ) ) {
			
			Iterator it = DesignRoomStagePanel.stageMap.entrySet().iterator();
			
			// Integer.MAX_VALUE is the starting minimum. If the map is empty, or no gap is below
			// that bound, distToStage stays empty and only the label is drawn.
			double shortestDist = Integer.MAX_VALUE;
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				Stage stage = (Stage) entry.getValue();
				distance = Math.abs(bArrayPoint.z - (stage.getFrontZ()+stage.getHeight()) );
				if ( distance < shortestDist ) {
					shortestDist = distance;
				}
			}
			if ( shortestDist < Integer.MAX_VALUE ) {
				distToStage = oneDForm.format(shortestDist);
			}
		}
		
		title = "Stage at ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		textX = leftMargin + cellXOffset;
		textY = currY1 - titleHeight;
		// The last row of the left column does not subtract spacing, so currY1 ends on its
		// baseline. The closing rule is placed relative to that baseline.
		currY1 = textY;
		
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
		
		if ( distToStage.length() > 0 ) {
			titleWidth = plainFont.getStringWidth(title) / 1000 * fontSize;
			textX2 = titleWidth + textX;
			
			text = UserSheetUtil.clipEnd( distToStage+distUnit, plainFont, fontSize, textX, col1Max, cellXOffset);
			UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
		}
		
		/////////////////////////////////////////////////////////////////////////////
		//
		// Right side of the page
		//
		/////////////////////////////////////////////////////////////////////////////
		
		//-------------
		// Rigging Frame Position column 2
		title = "Rigging Frame Position";
		
		if ( installationType.equalsIgnoreCase("Stack") ) {
			title = "Stack Position";
		}
		
		fontSize = 11;
		titleHeight = boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		// The right column starts at the split plus cellXOffset and clips against col2Max, which
		// is lastX, instead of col1Max.
		textX = col1Max + cellXOffset;

		//Add the border offset for the second column
		textY = currY2 - cellYOffset - titleHeight;
		currY2 = textY - spacing;
		
		title = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, boldFont, fontSize);
		
		spaceY = currY2 - doubleSpacing;
		currY2 = spaceY;

		//-------------
		// X Position of the Rigging Frame column 2
		title = "Lifting Bracket 1: X = ";
		// Stacks use short indented labels, while flown arrays name the first lifting bracket. The
		// values are the reference location coordinates with the distance suffix.
		if ( installationType.equalsIgnoreCase("Stack") ) {
			title = "    X = ";
		}
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		textX = col1Max + cellXOffset;
		textY = currY2 - titleHeight;
		currY2 = textY - spacing;
		
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
		
		// Coordinates use the same one-decimal format as the rest of the block, so 1.25 may print
		// as "1.2" under DecimalFormat's default half-even rounding.
		String strX = oneDForm.format(yArray.getReferenceLocation().getX());
		titleWidth = plainFont.getStringWidth(title) / 1000 * fontSize;
		textX2 = titleWidth + textX;
		text = UserSheetUtil.clipEnd(strX+distUnit, plainFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
				
		//-------------
		// Y Position of the Rigging Frame column 2
		title = "Lifting Bracket 1: Y = ";
		if ( installationType.equalsIgnoreCase("Stack") ) {
			title = "    Y = ";
		}
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		textX = col1Max + cellXOffset;
		textY = currY2 - titleHeight;
		currY2 = textY - spacing;
		
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
		
		String strY = oneDForm.format(yArray.getReferenceLocation().getY());
		titleWidth = plainFont.getStringWidth(title) / 1000 * fontSize;
		textX2 = titleWidth + textX;
		text = UserSheetUtil.clipEnd(strY+distUnit, plainFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
		
		//-------------
		// Z Position of the Rigging Frame column 2
		title = "Lifting Bracket 1: Z = ";
		if ( installationType.equalsIgnoreCase("Stack") ) {
			title = "    Z = ";
		}
		fontSize = 9;
		titleHeight = boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		textX = col1Max + cellXOffset;
		textY = currY2 - titleHeight;
		currY2 = textY - spacing;
		
		title = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, boldFont, fontSize);
		
		String strZ = oneDForm.format(yArray.getReferenceLocation().getZ());
		titleWidth = boldFont.getStringWidth(title) / 1000 * fontSize;
		textX2 = titleWidth + textX;
		text = UserSheetUtil.clipEnd(strZ+distUnit, boldFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX2, textY, boldFont, fontSize);
		
		spaceY = currY2 - doubleSpacing;
		currY2 = spaceY;

		// This rule crosses only the right column, from the split to lastX, and separates the
		// position rows from the rigging information.
		float lineY = currY2;
		currY2 = lineY;
		// Draw a horizontal line
		out.drawLine(col1Max,lineY,col2Max,lineY);


		//-------------
		// Rigging Information column 2
		title = "Rigging Information";
		// The second heading repeats the first heading's offset pattern, including cellYOffset
		// above it, now measured from the rule.
		fontSize = 11;
		titleHeight = boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		textX = col1Max + cellXOffset;

		//Add the border offset for the second column
		textY = currY2 - cellYOffset - titleHeight;
		currY2 = textY - spacing;
		
		title = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, boldFont, fontSize);
		
		spaceY = currY2 - doubleSpacing;
		currY2 = spaceY;
		
		//-------------
		// Hanging Type column 2
		title = "Hanging Type: ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		textX = col1Max + cellXOffset;
		textY = currY2 - titleHeight;
		currY2 = textY - spacing;
		
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
		
		// Print the hanging type description (if not a stack!)
		if ( ( installationType.equalsIgnoreCase("Flown") ) ) {

			// The recomputation happens here only if the left column's attempt left the
			// description empty.
			String hangingTypeDesc = yArray.getHangingTypeDesc(); 
			if ( hangingTypeDesc.length() == 0 ) {
				// Update number of frames and recompute hangingTypeDesc
				Util.updateFrameData(yArray, yArray.getHangingType());
				hangingTypeDesc = yArray.getHangingTypeDesc();
			}
			
			titleWidth = plainFont.getStringWidth(title) / 1000 * fontSize;
			textX2 = titleWidth + textX;
			text = UserSheetUtil.clipEnd(hangingTypeDesc, plainFont, fontSize, textX, col2Max, cellXOffset);
			UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
		}

		
		spaceY = currY2 - doubleSpacing;
		currY2 = spaceY;
		
		//-------------
		// Total Weight, Front Load, Rear Load and Distance between front and rear load column 2.
		// Front and rear loads are only filled in for the "2 Motors" hanging type.
		title = "Total Weight: ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		textX = col1Max + cellXOffset;
		textY = currY2 - titleHeight;
		currY2 = textY - spacing;
		
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);

		// The total weight from Util.getYArrayTotalWeight is printed in bold with the weight
		// suffix as returned. The front and rear loads below are converted from kg when the unit
		// is English.
		double totalWeight = Util.getYArrayTotalWeight(yArray);
		titleWidth = plainFont.getStringWidth(title) / 1000 * fontSize;
		textX2 = titleWidth + textX;
		text = UserSheetUtil.clipEnd( oneDForm.format(totalWeight)+wtUnit, boldFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX2, textY, boldFont, fontSize);
		
		title = "Front Load = ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		textX = col1Max + cellXOffset;
		textY = currY2 - titleHeight;
		currY2 = textY - spacing;
		
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);

		if ( installationType.equalsIgnoreCase("Flown") ) {
			titleWidth = plainFont.getStringWidth(title) / 1000 * fontSize;
			textX2 = titleWidth + textX;
			String frontLoad = "";
			// Loads are shown only when the hanging description equals "2 Motors", ignoring case.
			// For any other flown description the label is drawn with an empty value.
			if ( yArray.getHangingTypeDesc().equalsIgnoreCase("2 Motors") ) {
				double constraint1Value = yArray.getTwoDConstraint1();
				if ( Main.unit.equalsIgnoreCase(Unit.ENGLISH) ) {
					constraint1Value = Util.convertKgToLb(constraint1Value);
				}
				
				frontLoad = oneDForm.format(constraint1Value)+wtUnit;
			}
			text = UserSheetUtil.clipEnd(frontLoad, plainFont, fontSize, textX, col2Max, cellXOffset);
			UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
		}
		
		title = "Rear Load = ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		textX = col1Max + cellXOffset;
		textY = currY2 - titleHeight;
		currY2 = textY - spacing;
		
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
		
		if ( installationType.equalsIgnoreCase("Flown") ) {
			titleWidth = plainFont.getStringWidth(title) / 1000 * fontSize;
			textX2 = titleWidth + textX;
			String rearLoad = "";
			// The rear load uses the same rule as the front load, reading the second constraint
			// value.
			if ( yArray.getHangingTypeDesc().equalsIgnoreCase("2 Motors") ) {
				double constraint2Value = yArray.getTwoDConstraint2();
				if ( Main.unit.equalsIgnoreCase(Unit.ENGLISH) ) {
					constraint2Value = Util.convertKgToLb(constraint2Value);
				}	
				rearLoad = oneDForm.format(constraint2Value)+wtUnit;
			}
			text = UserSheetUtil.clipEnd(rearLoad, plainFont, fontSize, textX, col2Max, cellXOffset);
			UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
		}
		
		spaceY = currY2 - doubleSpacing;
		currY2 = spaceY;

		title = "Distance Front/Rear = ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		textX = col1Max + cellXOffset;
		textY = currY2 - titleHeight;
		// This is the last row of the right column, so currY2 stays on its baseline, matching the
		// left column's end.
		currY2 = textY;
		
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
		
		Frame frame = yArray.getFrame();
		frameName = frame.getName();
		// Frames whose name starts with "No Frame" leave the distance blank. Otherwise it is the x
		// span between the two reference points: 0.35 and -0.45 give "0.8".
		if ( !frameName.startsWith("No Frame") ) {
			titleWidth = plainFont.getStringWidth(title) / 1000 * fontSize;
			textX2 = titleWidth + textX;
			
			Point3d reference1 = yArray.getReference1();
			Point3d reference2 = yArray.getReference2();
			
			dist = Math.abs(reference1.x-reference2.x);
			strDist = new String( oneDForm.format(dist) + distUnit );
			text = UserSheetUtil.clipEnd(strDist, plainFont, fontSize, textX, col2Max, cellXOffset);
			UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
		}
		
		// Draw the bottom line below both columns and the vertical separator between them
		
		float lowestY = currY1;
		// The section ends below whichever column reached lower, minus cellYOffset. Both cursors
		// are set to that y, and it is returned as the top of the configuration block.
		if ( lowestY > currY2 ) {
			lowestY = currY2;
		}
		lineY = lowestY-cellYOffset;
		
		currY1 = lineY;
		currY2 = lineY;
		lowestY = lineY;

		// The closing rule spans from the left margin to lastX, under both columns.
		out.drawLine(leftMargin,lineY, lastX,lineY);

		// Vertical separator from the top-most Y (in input) down to the lowest Y.
		float lowestInputY = topY;
		// The divider runs at the split from the section top down to the closing rule, and is
		// drawn only when that rule lies below topY.
		if ( lowestY < lowestInputY ) {
			out.drawLine(col1Max, lowestInputY, col1Max, lowestY);
		}

		result = lowestY;
		
		return result;
	}
	
	/**
	 * Compute compression at the rigging points of each box.
	 *
	 * @param cabinet the input cabinet.
	 * @return the list of compression strings.
	 * The size of this List is the same as the number of boxes of the input
	 * cabinet. Each element is "N", "F", "B" or "B, F" for the rigging points
	 * of that box, taking into account the load of that box and all boxes below it.
	 */
	public List<String> computeCompression(YArray cabinet) {
		
		// Returns one string per box in list order, and printArrayConfig indexes it by box
		// position. Index 0 is treated as the top, so the load on a box comes from that box and
		// every box with a higher index.
		List<String> result = new ArrayList<String>();
		
		Point3d sigma = new Point3d();
		Point3d vectorR = new Point3d();
		Point3d gravCenter = new Point3d();
		Point3d constraint1 = new Point3d();
		Point3d constraint2 = new Point3d();
		double totalWeight = 0;
		double constraint_Front = 0;
		double constraint_Rear = 0;
		boolean Stack = false;
		
		// A stack is recognised by "Stack" ignoring case; every other type takes the flown path,
		// with extra rigging mass and the flown rigging points.
		String Type_Installation = cabinet.getInstallationType();
		if (Type_Installation.equalsIgnoreCase("Stack"))
		{
			Stack = true;
		}
		else
		{
			Stack = false;
		}
		
		List<Box> BoxList = cabinet.getBoxes();
		double mass = 0;			
		
		// For each box, sum the mass and the weighted centers of gravity of that box and all boxes below it

		for(int boxIdx=0; boxIdx<BoxList.size(); boxIdx++)
		{
			// The accumulators are reset for each box because the inner loop rebuilds the mass sum
			// and mass moment from that box down. The work grows with the square of the box count.
			sigma.x = 0;
			sigma.y = 0;
			sigma.z = 0;
			totalWeight = 0;
			
			boolean backComp= false;
			boolean frontComp = false;
			for(int Index_Box=boxIdx; Index_Box<BoxList.size(); Index_Box++)
			{
				Box box = BoxList.get(Index_Box);
				String boxType = box.getType();
				String boxPreset = box.getPreset();
				// Mass comes from the BoxSpec looked up by type and preset in the shared BoxSpecs
				// registry.
				BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType,boxPreset);
				mass = boxSpec.getWeight();

				// if the array is a stack, we don't have to care about the rigging part
				if (!Stack)
				{
					// For flown arrays, a fixed extra mass of 5, 9, 10 or 15 is added to a box
					// when it and the box directly below it form one of the listed type pairs. The
					// last box has nothing below it and gets none.
					if (Index_Box<BoxList.size()-1)
					{
						// take the box under the investigated box to consider the weight of the rigging part
						Box BoxUnder = BoxList.get(Index_Box+1);
						String BoxUnderType = BoxUnder.getType();
						if ( (boxType.equalsIgnoreCase("Y 18")))
						{
							if ( ( BoxUnderType.equalsIgnoreCase("Y 10") ) || ( BoxUnderType.equalsIgnoreCase("Y 10K")) )
							{
								mass = mass + 5;
							}
							else if ( ( BoxUnderType.equalsIgnoreCase("S 8N") ) || ( BoxUnderType.equalsIgnoreCase("S 8W")) )
							{
								mass = mass + 10;
							}
						}
						else if ( (boxType.equalsIgnoreCase("E 15")) || (boxType.equalsIgnoreCase("E 12")) )
						{
							if ( BoxUnderType.equalsIgnoreCase("S 10") )
							{
								mass = mass + 15;
							}
							else if ( ( BoxUnderType.equalsIgnoreCase("S 8N") ) || ( BoxUnderType.equalsIgnoreCase("S 8W")) )
							{
								mass = mass + 9;
							}					
						}
						else if ( ( (boxType.equalsIgnoreCase("Y 10") ) || ( boxType.equalsIgnoreCase("Y 10K") ) ) )
						{
							if ( ( ( BoxUnderType.equalsIgnoreCase("S 8N") ) || ( BoxUnderType.equalsIgnoreCase("S 8W")) ) )
							{
								mass = mass + 9;
							}
						}
					}
				}	

				totalWeight = totalWeight + mass;				
				vectorR = Util.numberTimesVector(mass, box.getCenterOfGravity());
				sigma = Util.sumVectors(sigma, vectorR);
			}
			// Dividing the mass moment by the total mass gives the combined centre of gravity:
			// masses 40 and 60 at x 0.1 and 0.3 give (4 + 18) / 100 = 0.22.
			double M_totalWeight = 1.0/totalWeight;
			gravCenter = Util.numberTimesVector(M_totalWeight,sigma);	
			
			
			// The centre and the rigging points are all converted with Util.convertToDrawingUnit,
			// so the x comparisons below use one unit system.
			gravCenter = Util.convertToDrawingUnit(gravCenter);
			
			
			Box box = BoxList.get(boxIdx);			
			String boxType = box.getType();
			String boxPreset = box.getPreset();
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType,boxPreset);
		
			// Number of rigging points of the box
			int nRigging =  boxSpec.getnRigging();

			// Two rigging points give a front and rear pair, and one gives a single point. Any
			// other count leaves both flags false, so that box gets "N".
			if (nRigging == 2)
			{
				if (Stack==true)
				{
					// Each rigging point comes from the stacked or flown set in the spec and is
					// shifted by the box gap. It is then rotated by the box's summed angle around
					// its hanging point about the Y axis and converted. Index 0 acts as the front
					// point and index 1 as the rear.
					Point3d gap = box.getGap();
					Point3d point = Util.getOffsetPoint(boxSpec.getRiggingPointStacked()[0], gap);
					constraint1 = Util.convertToDrawingUnit(Util.RotationTranslation(point,box.getAngle().getSum(),box.getHangingPoint(),"Y"));
					point = Util.getOffsetPoint(boxSpec.getRiggingPointStacked()[1], gap);
					constraint2 = Util.convertToDrawingUnit(Util.RotationTranslation(point,box.getAngle().getSum(),box.getHangingPoint(),"Y"));
				}
				else
				{
					Point3d gap = box.getGap();
					Point3d point = Util.getOffsetPoint(boxSpec.getRiggingPointFlown()[0], gap);
					constraint1 = Util.convertToDrawingUnit(Util.RotationTranslation(point,box.getAngle().getSum(),box.getHangingPoint(),"Y"));
					point = Util.getOffsetPoint(boxSpec.getRiggingPointFlown()[1], gap);
					constraint2 = Util.convertToDrawingUnit(Util.RotationTranslation(point,box.getAngle().getSum(),box.getHangingPoint(),"Y"));
				}
				
				// This is the lever rule along x. With weight 100, front x 0, rear x 1 and centre
				// x 0.3, the front load is 100 * (0.3 - 1) / (0 - 1) = 70 and the rear load is 30.
				// With the centre at x 1.2, the front load becomes -20, which is flagged below.
				constraint_Front = totalWeight * (gravCenter.x - constraint2.x)/(constraint1.x - constraint2.x); 
				constraint_Rear = totalWeight * (constraint1.x-gravCenter.x)/(constraint1.x - constraint2.x);
							
				// A load at or below zero sets the flag for that point. Metric tests the kg value
				// and English tests its lb conversion. Main.unit is compared with equals here, so
				// only an exact match with either constant can set a flag.
				double constraint_Front_lb = Util.convertKgToLb(constraint_Front);
				if (Main.unit.equals(Unit.METRIC))
				{
					if (constraint_Front <= 0)
					{
						frontComp = true;
					}
				}
				else if (Main.unit.equals(Unit.ENGLISH))
				{
					if (constraint_Front_lb <= 0)
					{
						frontComp = true;
					}
				}
				
				double constraint_Rear_lb = Util.convertKgToLb(constraint_Rear);
				
				if (Main.unit.equals(Unit.METRIC))
				{
					if (constraint_Rear <= 0)
					{
						backComp = true;
					}
				}
				else if (Main.unit.equals(Unit.ENGLISH))
				{
					if (constraint_Rear_lb <= 0)
					{
						backComp = true;
					}
				}
			}
			// front comp
			else if (nRigging == 1)
			{

				// With a single point, the front flag is set when the combined centre's x is not
				// greater than that point's x, for stacked and flown boxes alike.
				constraint_Front = totalWeight;
				if (Stack==true)
				{
					Point3d gap = box.getGap();
					Point3d point = Util.getOffsetPoint(boxSpec.getRiggingPointStacked()[0], gap);
					constraint1 = Util.convertToDrawingUnit(Util.RotationTranslation(point,box.getAngle().getSum(),box.getHangingPoint(),"Y"));
					if (!(gravCenter.x > constraint1.x))
					{
						frontComp = true;
					}
				}
				else
				{
					Point3d gap = box.getGap();
					Point3d point = Util.getOffsetPoint(boxSpec.getRiggingPointFlown()[0], gap);
					constraint1 = Util.convertToDrawingUnit(Util.RotationTranslation(point,box.getAngle().getSum(),box.getHangingPoint(),"Y"));
					if (!(gravCenter.x > constraint1.x))
					{
						frontComp = true;
					}
				}		
				
				
			}
			
			// The two flags map to "N" for neither, "F" for front only, "B" for back only, and "B,
			// F" when both are set.
			String resultStr = "N";
			if (backComp && frontComp)
			{
				resultStr = "B, F";
			}
			else if (backComp == true && frontComp == false)
			{
				resultStr = "B";
			}
			else if (backComp == false && frontComp == true)
			{
				resultStr = "F";
			}
			
			result.add(resultStr);
        }
		
		return result;
	}
	
	/**
	 * Prints configuration info about the current line-array on the current page.
	 * Prints the angles between
	 * the boxes for the current line-array.
	 *
	 * @param yArray     the YArray object to be printed.
	 * @param doc        the PDDocument.
	 * @param page       the PDPage.
	 * @param out        the PDPageContentStream.
	 * @param topY       the topmost Y scanline drawn on the page for this info section.
	 * @param lastX      the rightmost scanline drawn on the page for this info section (absolute coordinate).
	 * @throws Exception the exception
	 */
	public void printArrayConfig(YArray yArray, PDDocument doc, PDPage page, PDPageContentStream out, float topY, float lastX) throws Exception {
		// Here, we have 2 columns but these columns come after the title.
		// Column 2 goes from the middle of the page width to the right border.
		float col1Max = (lastX+rightMargin) * 0.5f;

		// Left side starts at leftMargin.
		// Total space available for this section is
		// lastX - leftMargin ==> divided in 2 columns
		float col2Max = lastX;
		
		float spacing = 8.0f;
		float doubleSpacing = 5.0f;
		
		// Keep track of Y starting point for the vertical line
		float currY = topY;
		
		// Boxes after the fourteenth go to a second column in the same rows. With 20 boxes the
		// first column gets 14 and the second 6, and row i pairs box i with box 14 + i.
		int boxListSize = yArray.getNumBoxes();	// number of boxes in the current array
		int col1NBoxes = boxListSize;
		int col2NBoxes = 0;
		String installationType = yArray.getInstallationType();
		
		if ( boxListSize > 14 ) {
			col1NBoxes = 14;
			col2NBoxes = boxListSize-14;
		}
		
		String title = "Array Configuration";
		int fontSize = 11;
		float titleHeight = boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		float textX = leftMargin + cellXOffset;
		// The configuration heading sits cellYOffset below the closing rule of the information
		// block, matching the information block's headings.
		float textY = currY - cellYOffset - titleHeight;
		currY = textY - spacing;
		
		title = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, boldFont, fontSize);
		
		float spaceY = currY - doubleSpacing;
		currY = spaceY;
		
		//-------------
		// Frame for Lifting Frame Angle info
		title = "Frame: ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		textX = leftMargin + cellXOffset;
		textY = currY - titleHeight;
		currY = textY - spacing;
		
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
		
		// Frame name
		String frameName = yArray.getFrame().getName();
		float titleWidth = plainFont.getStringWidth(title) / 1000 * fontSize;
		float textX2 = titleWidth + textX;
		// This line runs across both columns, so the frame name is clipped against col2Max. The
		// angle label and value follow on the same baseline, each placed at the measured end of
		// the piece before it.
		String text = UserSheetUtil.clipEnd(frameName, plainFont, fontSize, textX2, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
		
		// Lifting Frame Angle
		float textWidth = plainFont.getStringWidth(text) / 1000 * fontSize;
		float textX3 = textWidth + textX2;
		title = "        Lifting Frame Angle: ";
		
		if ( installationType.equalsIgnoreCase("Stack") ) {
			title = "        Stack Angle: ";
		}
		
		text = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX3, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX3, textY, boldFont, fontSize);
		
		// X coordinate of the angle itself
		textWidth = boldFont.getStringWidth(text) / 1000 * fontSize;
		float textX4 = textWidth + textX3;
		// The vertical angle is formatted to one decimal with a degree sign and drawn whole at
		// textX4.
		String liftingFrameAngle = oneDForm.format(yArray.getReferenceLocation().getVAngle()) + "\u00B0";
		text = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX4, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, liftingFrameAngle, textX4, textY, boldFont, fontSize);
		
		//-------------
		// Top Side Angle
		title = "Top Side Angle = ";
		fontSize = 9;
		titleHeight = boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		textX = leftMargin + cellXOffset;
		textY = currY - titleHeight;
		currY = textY - spacing;
		
		// The top side angle line also spans both columns and is clipped only against col2Max.
		title = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, boldFont, fontSize);
		
		double tSideAngle = CabinetConfigUtil.getYArrayTopSideAngle(yArray);
		String strTopSideAngle = oneDForm.format(tSideAngle) + "\u00B0";
		titleWidth = boldFont.getStringWidth(title) / 1000 * fontSize;
		textX2 = titleWidth + textX;
		text = UserSheetUtil.clipEnd(strTopSideAngle, boldFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX2, textY, boldFont, fontSize);
		
		// Frame position
		textWidth = boldFont.getStringWidth(text) / 1000 * fontSize;
		textX3 = textWidth + textX2;
		// Stacks switch this label, but the value is the same reference location in both cases.
		String framePositionLabel = "        Lifting Bracket 1: ";
		if ( installationType.equalsIgnoreCase("Stack") ) {
			framePositionLabel = "        Stack Position: ";
		}
		text = UserSheetUtil.clipEnd(framePositionLabel, boldFont, fontSize, textX3, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX3, textY, boldFont, fontSize);
		
		// X,Y and Z coordinates of the Rigging Frame
		textWidth = boldFont.getStringWidth(text) / 1000 * fontSize;
		textX4 = textWidth + textX3;
		
		// The position is a bracketed x, y, z triple with at most one decimal each, for example
		// "(1.5, -2, 7.3)", without a unit suffix.
		String posValue = "("+ oneDForm.format(yArray.getReferenceLocation().getX()) + ", "
				+ oneDForm.format(yArray.getReferenceLocation().getY()) + ", "
				+ oneDForm.format(yArray.getReferenceLocation().getZ()) + ")";
		
		text = UserSheetUtil.clipEnd(posValue, boldFont, fontSize, textX4, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX4, textY, boldFont, fontSize);
		
		spaceY = currY - doubleSpacing;
		currY = spaceY;
		
		// boxStartY marks the top of the divider between the two table columns. Each branch moves
		// it below the header row once the header is drawn.
		float boxStartY = currY;
		// List of Compression (by box)
		List<String> compressionList = computeCompression(yArray);
		
		//-------------
		// Show up to 14 boxes per column
		// Column to show this info:
		// Box No.	Type	Pos.	Angle	Gain	Compression
		if (installationType.equalsIgnoreCase("Stack"))
		{
			fontSize = 9;
			titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
			textY = currY - titleHeight;
			currY = textY - spacing;
			boxStartY = currY;

			// Box No
			float col1X1 = leftMargin + cellXOffset;
			UserSheetUtil.drawText(out, "        No.", col1X1, textY, plainFont, fontSize);
			
			// Type
			float boxNumWidth = plainFont.getStringWidth("        #99        ") / 1000 * fontSize;
			// Column offsets come from the widths of sample strings in the plain 9 pt font, so
			// each column is as wide as its sample text. The second column reuses the same widths
			// starting from col1Max + cellXOffset.
			float col1X2 = boxNumWidth+col1X1;
			UserSheetUtil.drawText(out, "Type", col1X2, textY, plainFont, fontSize);
			
			// Displayed angle position
			float boxTypeWidth = plainFont.getStringWidth("E 218 EF        ") / 1000 * fontSize;
			float col1X3 = boxTypeWidth+col1X2;
			UserSheetUtil.drawText(out, "Pos.", col1X3, textY, plainFont, fontSize);

			// Sum Angle
			float displayAngleWidth = plainFont.getStringWidth("9.9        ") / 1000 * fontSize;
			float col1X4 = displayAngleWidth+col1X3;
			UserSheetUtil.drawText(out, "Angle", col1X4, textY, plainFont, fontSize);

			// Gain
			float angleWidth = plainFont.getStringWidth("9.9        ") / 1000 * fontSize;
			float col1X5 = angleWidth+col1X4;
			UserSheetUtil.drawText(out, "Gain", col1X5, textY, plainFont, fontSize);
			
			// Compression
			float gainWidth = plainFont.getStringWidth("9.9        ") / 1000 * fontSize;
			float col1X6 = gainWidth+col1X5;
			UserSheetUtil.drawText(out, "Comp.", col1X6, textY, plainFont, fontSize);
			

			// Drawing Box info for the other column if this other column has to be used
			float col2X1 = col1Max+cellXOffset;
			float col2X2 = boxNumWidth+col2X1;
			float col2X3 = boxTypeWidth+col2X2;
			float col2X4 = displayAngleWidth+col2X3;
			float col2X5 = angleWidth+col2X4;
			float col2X6 = gainWidth+col2X5;
			
			// Draw column titles only if the other column is used
			if ( col2NBoxes > 0 ) {
				// Box No
				UserSheetUtil.drawText(out, "        No.", col2X1, textY, plainFont, fontSize);
				UserSheetUtil.drawText(out, "Type", col2X2, textY, plainFont, fontSize);
				UserSheetUtil.drawText(out, "Pos.", col2X3, textY, plainFont, fontSize);
				UserSheetUtil.drawText(out, "Angle", col2X4, textY, plainFont, fontSize);
				UserSheetUtil.drawText(out, "Gain", col2X5, textY, plainFont, fontSize);
				UserSheetUtil.drawText(out, "Comp.", col2X6, textY, plainFont, fontSize);
			}
			// Stacks list rows bottom-up, starting with the last box of the first column. With 20
			// boxes, the first row shows box #14 and would pair it with #28, which does not exist,
			// so its right half stays empty; the rows for i from 5 down to 0 show #20 down to #15
			// on the right.
			for (int i=col1NBoxes-1; i>=0; i--) {
				// Boxes are in column1 and col2
				int col1BoxIdx = i;
				Box box = yArray.getBoxes().get(col1BoxIdx);
				String boxNumber =  "        #"+(col1BoxIdx+1);
				String boxType = box.getType();
				String displayAngle = oneDForm.format(box.getAngle().getDisplayValue());
				String sumAngle = oneDForm.format(box.getAngle().getSum()) + "\u00B0";
				String gain = oneDForm.format(box.getGain().doubleValue());
				// The compression string is taken at the same index, relying on computeCompression
				// returning exactly one entry per box.
				String compressionStr = compressionList.get(col1BoxIdx);
				String preset = box.getPreset();
				// A non-empty preset is appended to the type after a space, so the Type cell shows
				// both; the combined text is clipped at the column edge.
				if (preset.length()>0) {
					boxType = boxType +" "+preset;
				}
				
				// Draw a box entry (row) now
				textY = currY - titleHeight;
				currY = textY - spacing;
				
				UserSheetUtil.drawText(out, boxNumber, col1X1, textY, plainFont, fontSize);
				text = UserSheetUtil.clipEnd(boxType, plainFont, fontSize, col1X2, col1Max, cellXOffset);
				UserSheetUtil.drawText(out, text, col1X2, textY, plainFont, fontSize);
				text = UserSheetUtil.clipEnd(displayAngle, plainFont, fontSize, col1X3, col1Max, cellXOffset);
				UserSheetUtil.drawText(out, text, col1X3, textY, plainFont, fontSize);
				text = UserSheetUtil.clipEnd(sumAngle, plainFont, fontSize, col1X4, col1Max, cellXOffset);
				UserSheetUtil.drawText(out, text, col1X4, textY, plainFont, fontSize);
				text = UserSheetUtil.clipEnd(gain, plainFont, fontSize, col1X5, col1Max, cellXOffset);
				UserSheetUtil.drawText(out, text, col1X5, textY, plainFont, fontSize);
				text = UserSheetUtil.clipEnd(compressionStr, plainFont, fontSize, col1X6, col1Max, cellXOffset);
				UserSheetUtil.drawText(out, text, col1X6, textY, plainFont, fontSize);
				
				if ( col2NBoxes > 0 ) {
					int col2BoxIdx = 14+col1BoxIdx;
					// This bounds check skips the right half of rows whose paired index is past
					// the last box.
					if ( col2BoxIdx < yArray.getNumBoxes() ) {
						Box box2 = yArray.getBoxes().get(col2BoxIdx);
						String boxNumber2 =  "        #"+(col2BoxIdx+1);
						String boxType2 = box2.getType();
						String displayAngle2 = oneDForm.format(box2.getAngle().getDisplayValue());
						String sumAngle2 = oneDForm.format(box2.getAngle().getSum()) + "\u00B0";
						String gain2 = oneDForm.format(box2.getGain().doubleValue());
						String compressionStr2 = compressionList.get(col2BoxIdx);
						String preset2 = box2.getPreset();
						if (preset2.length()>0) {
							boxType2 = boxType2 +" "+preset2;
						}
						textX = col1Max + cellXOffset;
						UserSheetUtil.drawText(out, boxNumber2, col2X1, textY, plainFont, fontSize);
						textX2 = boxNumWidth+textX;
						text = UserSheetUtil.clipEnd(boxType2, plainFont, fontSize, col2X2, col2Max, cellXOffset);
						UserSheetUtil.drawText(out, text, col2X2, textY, plainFont, fontSize);
						textX3 = boxTypeWidth+textX2;
						text = UserSheetUtil.clipEnd(displayAngle2, plainFont, fontSize, col2X3, col2Max, cellXOffset);
						UserSheetUtil.drawText(out, text, col2X3, textY, plainFont, fontSize);
						textX4 = displayAngleWidth+textX3;
						text = UserSheetUtil.clipEnd(sumAngle2, plainFont, fontSize, col2X4, col2Max, cellXOffset);
						UserSheetUtil.drawText(out, text, col2X4, textY, plainFont, fontSize);
						text = UserSheetUtil.clipEnd(gain2, plainFont, fontSize, col2X5, col2Max, cellXOffset);
						UserSheetUtil.drawText(out, text, col2X5, textY, plainFont, fontSize);
						text = UserSheetUtil.clipEnd(compressionStr2, plainFont, fontSize, col2X6, col2Max, cellXOffset);
						UserSheetUtil.drawText(out, text, col2X6, textY, plainFont, fontSize);
					}
				}
			}
		}
		else if (installationType.equalsIgnoreCase("Flown"))
		{
			fontSize = 9;
			titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
			textY = currY - titleHeight;
			currY = textY - spacing;
			boxStartY = currY;

			float col1X1 = leftMargin + cellXOffset;
			// Box No
			UserSheetUtil.drawText(out, "        No.", col1X1, textY, plainFont, fontSize);
			
			// Type
			float boxNumWidth = plainFont.getStringWidth("        #99        ") / 1000 * fontSize;
			float col1X2 = boxNumWidth+col1X1;
			UserSheetUtil.drawText(out, "Type", col1X2, textY, plainFont, fontSize);
			
			// Displayed angle position
			float boxTypeWidth = plainFont.getStringWidth("E 218 EF        ") / 1000 * fontSize;
			float col1X3 = boxTypeWidth+col1X2;
			UserSheetUtil.drawText(out, "Pos.", col1X3, textY, plainFont, fontSize);

			// Sum Angle
			float displayAngleWidth = plainFont.getStringWidth("9.9        ") / 1000 * fontSize;
			float col1X4 = displayAngleWidth+col1X3;
			UserSheetUtil.drawText(out, "Angle", col1X4, textY, plainFont, fontSize);

			// Gain
			float angleWidth = plainFont.getStringWidth("9.9        ") / 1000 * fontSize;
			float col1X5 = angleWidth+col1X4;
			UserSheetUtil.drawText(out, "Gain", col1X5, textY, plainFont, fontSize);
			
			// Compression
			float gainWidth = plainFont.getStringWidth("9.9        ") / 1000 * fontSize;
			float col1X6 = gainWidth+col1X5;
			UserSheetUtil.drawText(out, "Comp.", col1X6, textY, plainFont, fontSize);

			// Drawing Box info for the other column if this other column has to be used
			float col2X1 = col1Max+cellXOffset;
			float col2X2 = boxNumWidth+col2X1;
			float col2X3 = boxTypeWidth+col2X2;
			float col2X4 = displayAngleWidth+col2X3;
			float col2X5 = angleWidth+col2X4;
			float col2X6 = gainWidth+col2X5;
			
			// Draw column titles only if the other column is used
			if ( col2NBoxes > 0 ) {
				// Box No
				UserSheetUtil.drawText(out, "        No.", col2X1, textY, plainFont, fontSize);
				UserSheetUtil.drawText(out, "Type", col2X2, textY, plainFont, fontSize);
				UserSheetUtil.drawText(out, "Pos.", col2X3, textY, plainFont, fontSize);
				UserSheetUtil.drawText(out, "Angle", col2X4, textY, plainFont, fontSize);
				UserSheetUtil.drawText(out, "Gain", col2X5, textY, plainFont, fontSize);
				UserSheetUtil.drawText(out, "Comp.", col2X6, textY, plainFont, fontSize);
			}
			// Flown arrays list rows top-down from box #1. The labelled block is left with break
			// element when the paired index is past the last box, so with 20 boxes rows 7 to 14
			// have an empty right half.
			for (int i=0; i<col1NBoxes; i++) {
				// Boxes are in column1 and col2
				int col1BoxIdx = i;
				Box box = yArray.getBoxes().get(col1BoxIdx);
				String boxNumber =  "        #"+(col1BoxIdx+1);
				String boxType = box.getType();
				String displayAngle = oneDForm.format(box.getAngle().getDisplayValue());
				String sumAngle = oneDForm.format(box.getAngle().getSum()) + "\u00B0";
				String gain = oneDForm.format(box.getGain().doubleValue());
				String compressionStr = compressionList.get(col1BoxIdx);
				String preset = box.getPreset();
				if (preset.length()>0) {
					boxType = boxType +" "+preset;
				}
				
				// Draw a box entry (row) now
				textY = currY - titleHeight;
				currY = textY - spacing;
				
				UserSheetUtil.drawText(out, boxNumber, col1X1, textY, plainFont, fontSize);
				text = UserSheetUtil.clipEnd(boxType, plainFont, fontSize, col1X2, col1Max, cellXOffset);
				UserSheetUtil.drawText(out, text, col1X2, textY, plainFont, fontSize);
				text = UserSheetUtil.clipEnd(displayAngle, plainFont, fontSize, col1X3, col1Max, cellXOffset);
				UserSheetUtil.drawText(out, text, col1X3, textY, plainFont, fontSize);
				text = UserSheetUtil.clipEnd(sumAngle, plainFont, fontSize, col1X4, col1Max, cellXOffset);
				UserSheetUtil.drawText(out, text, col1X4, textY, plainFont, fontSize);
				text = UserSheetUtil.clipEnd(gain, plainFont, fontSize, col1X5, col1Max, cellXOffset);
				UserSheetUtil.drawText(out, text, col1X5, textY, plainFont, fontSize);
				text = UserSheetUtil.clipEnd(compressionStr, plainFont, fontSize, col1X6, col1Max, cellXOffset);
				UserSheetUtil.drawText(out, text, col1X6, textY, plainFont, fontSize);
				
				if ( col2NBoxes > 0 ) {
					element:
					{
						int col2BoxIdx = 14+col1BoxIdx;
						if ( col2BoxIdx >= boxListSize ) {
							// No box for the second column in this row
							break element;
						}
						Box box2 = yArray.getBoxes().get(col2BoxIdx);
						String boxNumber2 =  "        #"+(col2BoxIdx+1);
						String boxType2 = box2.getType();
						String displayAngle2 = oneDForm.format(box2.getAngle().getDisplayValue());
						String sumAngle2 = oneDForm.format(box2.getAngle().getSum()) + "\u00B0";
						String gain2 = oneDForm.format(box2.getGain().doubleValue());
						String compressionStr2 = compressionList.get(col2BoxIdx);
						String preset2 = box2.getPreset();
						if (preset2.length()>0) {
							boxType2 = boxType2 +" "+preset2;
						}
						UserSheetUtil.drawText(out, boxNumber2, col2X1, textY, plainFont, fontSize);
						text = UserSheetUtil.clipEnd(boxType2, plainFont, fontSize, col2X2, col2Max, cellXOffset);
						UserSheetUtil.drawText(out, text, col2X2, textY, plainFont, fontSize);
						text = UserSheetUtil.clipEnd(displayAngle2, plainFont, fontSize, col2X3, col2Max, cellXOffset);
						UserSheetUtil.drawText(out, text, col2X3, textY, plainFont, fontSize);
						text = UserSheetUtil.clipEnd(sumAngle2, plainFont, fontSize, col2X4, col2Max, cellXOffset);
						UserSheetUtil.drawText(out, text, col2X4, textY, plainFont, fontSize);
						text = UserSheetUtil.clipEnd(gain2, plainFont, fontSize, col2X5, col2Max, cellXOffset);
						UserSheetUtil.drawText(out, text, col2X5, textY, plainFont, fontSize);
						text = UserSheetUtil.clipEnd(compressionStr2, plainFont, fontSize, col2X6, col2Max, cellXOffset);
						UserSheetUtil.drawText(out, text, col2X6, textY, plainFont, fontSize);
					}
				}
			}
		}

		// Adding spacing back puts boxEndY on the baseline of the last row, so the divider stops
		// at the last row rather than at the next row's cursor.
		float boxEndY = currY+spacing;
		
		spaceY = currY - doubleSpacing;
		currY = spaceY;
		
		// Bottom Array point (or Bottom Line Point for stacks)
		title = "Bottom Array Point = ";
		
		// Stacks relabel this line as the bottom line point; the coordinates come from
		// CabinetConfigUtil in both cases.
		if ( installationType.equalsIgnoreCase("Stack") ) {
			title = "Bottom Line Point = ";
		}
		
		fontSize = 9;
		titleHeight = boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		textY = currY - titleHeight;
		
		Point3d bottomArrayPoint = CabinetConfigUtil.getYArrayBottomArrayPoint(yArray);
		
		String strDist = "(" + oneDForm.format(bottomArrayPoint.x) + ", "
				+ oneDForm.format(bottomArrayPoint.y) + ", "
				+ oneDForm.format(bottomArrayPoint.z) + ")";
		
		String bottomSideAngleLabel = "        Bottom Side Angle = ";
		
		// Bottom Side Angle must be computed (not in the YArray object).
		// For stacks leave blank
		double bSideAngle = CabinetConfigUtil.getYArrayBottomSideAngle(yArray); 
		String strBottomSideAngle = oneDForm.format(bSideAngle)+"\u00B0";
		if ( installationType.equalsIgnoreCase("Stack") ) {
			strBottomSideAngle = "";
		}
		
		String totalStr = title + strDist + bottomSideAngleLabel + strBottomSideAngle;
		float totalStrWidth = boldFont.getStringWidth(totalStr) / 1000 * fontSize;
		
		// Center the string
		textX = col1Max - totalStrWidth/2.0f;
		currY = textY - spacing;
		
		title = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, boldFont, fontSize);
		
		titleWidth = boldFont.getStringWidth(title) / 1000 * fontSize;
		textX2 = titleWidth + textX;
		
		// Draw the coordinates of the bottom array point
		text = UserSheetUtil.clipEnd(strDist, boldFont, fontSize, textX2, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX2, textY, boldFont, fontSize);
		
		textWidth = boldFont.getStringWidth(text) / 1000 * fontSize;
		textX3 = textWidth + textX2;
		text = UserSheetUtil.clipEnd(bottomSideAngleLabel, plainFont, fontSize, textX3, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX3, textY, plainFont, fontSize);
		
		textWidth = plainFont.getStringWidth(text) / 1000 * fontSize;
		textX4 = textWidth + textX3;
		text = UserSheetUtil.clipEnd(strBottomSideAngle, plainFont, fontSize, textX4, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX4, textY, plainFont, fontSize);
		
		// Draw the small vertical line between the 2 columns.
		out.drawLine(col1Max,boxStartY,col1Max,boxEndY);
	}
}
