/*
 * Lays out one cabinet group (a Sub) on a PDF user-sheet page with PDFBox, drawing text and rules
 * straight into a content stream that the caller opens and closes. printSubImpl runs three
 * sections from top to bottom: printTitle and printArrayInfo each take the Y where the previous
 * section stopped and return the Y below what they drew, and printArrayConfig starts from that Y,
 * so the order matters. Every row is placed by subtracting a line height and a spacing from a
 * running Y, because PDF user space grows upward, and most strings pass through
 * UserSheetUtil.clipEnd so they stay inside their column. Values come from the Sub and from shared
 * static state: Main.unit picks metric or English suffixes, Util.viewMin/viewMax hold the extrema
 * that Util.computeExtrema fills, and DesignRoomStagePanel.stageMap supplies the stages.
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
import shooter.model.Sub;

/**
 * This class prints the data of a cabinet(sub) to a user sheet page
 *
 */
public class UserSheetSubPrinter {
	
	/**
	 * Page margins in PDF user-space points (1/72 inch). The left and right margins set the width
	 * of the title rule, and rightMargin also sets where the two info columns split.
	 */
	float topMargin = 40f;
	float bottomMargin = 40f;
	float leftMargin = 30f;
	float rightMargin = 30f;
	
	/**
	 * Inner padding. cellXOffset indents text from a column's left edge and is passed to every
	 * clipEnd call with the column limit. cellYOffset drops a section heading below the line above
	 * it.
	 */
	float cellXOffset = 10f;
	float cellYOffset = 10f;

	/**
	 * Two of the standard Type 1 Helvetica faces. Bold is used for headings and key values, plain
	 * for labels and ordinary values. Widths come from getStringWidth, which returns thousandths
	 * of the font size.
	 */
	PDFont boldFont = PDType1Font.HELVETICA_BOLD;
	PDFont plainFont = PDType1Font.HELVETICA;
	
	/**
	 * Prints at most one decimal and drops trailing zeros, so 3.0 prints as "3" and 12.34 as
	 * "12.3". It is one DecimalFormat instance shared by every method here. DecimalFormat is not
	 * synchronized, so one printer instance should not be used from several threads at once.
	 */
	DecimalFormat oneDForm = new DecimalFormat("#.#");
	
	/**
	 * The Y returned by printTitle feeds printArrayInfo, and the Y returned by printArrayInfo is
	 * where the configuration table starts. lastX is the rightmost X any text may reach. Nothing
	 * is returned, so a caller cannot learn where the table ended.
	 */
	public void printSubImpl(Sub sub, PDDocument doc, PDPage page, PDPageContentStream out, float topY, float lastX) 
			throws Exception
	{
		float currTopY = printTitle(sub, doc, page, out, topY, lastX);
		currTopY = printArrayInfo(sub, doc, page, out, currTopY, lastX);
		printArrayConfig(sub, doc, page, out, currTopY, lastX);		
	}

	public float printTitle(Sub sub, PDDocument doc, PDPage page, PDPageContentStream out, float topY, float lastX) 
			throws Exception
	{
		// result only mirrors newTopY, the Y of the rule drawn under the title.
		float result = 0f;
		float newTopY = topY;

		String titleLabel = "Sub: ";
		String groupName = sub.getGroupName();
		String cabientName = sub.getName();
		// For a sub named Left in group Main the line reads "Sub: Left (Main)": the label is in
		// plain font and the value in bold.
		String titleValue = cabientName + " (" + groupName + ")";
		
		// The usable width between the margins. On a page 595 pt wide this is 595 - 30 - 30 = 535.
		float pageWidth = page.getMediaBox().getWidth() - leftMargin - rightMargin;
		float spacing = 12f;
		int fontSize = 15;
		
		// Glyph widths are in thousandths of a unit font size, so dividing by 1000 and multiplying
		// by the point size gives points. A string 2000 units wide at size 15 measures 30 pt.
		float titleLabelWidth = plainFont.getStringWidth(titleLabel) / 1000 * fontSize;
		float cabinetNameWidth = boldFont.getStringWidth(titleValue) / 1000 * fontSize;
		
		float titleWidth = titleLabelWidth + cabinetNameWidth;
		// The line height is taken as 67% of the font bounding box height, scaled the same way. It
		// only moves the baseline down from the top Y.
		float titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		
		// Centres the label and the value together between the margins. With pageWidth 535 and
		// titleWidth 135, textX = 30 + (535 - 135) / 2 = 230.
		float textX = leftMargin + (pageWidth - titleWidth) / 2f;
		float textY = topY - titleHeight - spacing;
		
		// The value starts exactly where the label ends, so the two fonts read as one line.
		float text2X = textX + titleLabelWidth;

		// The spacing is reused: 12 pt above the baseline, then 10 pt below it down to the rule.
		spacing = 10f;
		
		float lineX = leftMargin;
		float lineY = textY - spacing;
		
		UserSheetUtil.drawText(out, titleLabel, textX, textY, plainFont, fontSize);
		// Only the value is clipped, against lastX, so a long name cannot run off the page. The
		// label is drawn in full.
		String text = UserSheetUtil.clipEnd(titleValue, boldFont, fontSize, text2X, lastX, cellXOffset);
		UserSheetUtil.drawText(out, text, text2X, textY, boldFont, fontSize);
		
		// The rule spans the full usable width, and its Y becomes the top of the next section.
		out.drawLine(lineX, lineY, lineX + pageWidth, lineY);
		
		newTopY = lineY;
		
		result = newTopY;
				
		return result;
	}

	/**
	 * Draws the two-column "Array Information" block. The left column (up to col1Max) lists
	 * installation, frame, angles, size and stage distance. The right column (from col1Max to
	 * lastX) lists position and rigging data. Each column keeps its own running Y (currY1,
	 * currY2), both starting at topY. At the end the lower of the two sets a full-width rule and
	 * the bottom of a vertical divider, and that Y is returned.
	 */
	public float printArrayInfo(Sub sub, PDDocument doc, PDPage page, PDPageContentStream out, 
			float topY, float lastX) throws Exception
	{
		
		// Holds the lowest Y reached by either column; it is filled only at the end.
		float result = 0f;
		
		// Suffixes are picked from the global Main.unit. Distances and angles are printed as the
		// model returns them; only the front and rear loads are converted here, from kg to lb.
		String distUnit = " m";
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
			distUnit = " ft";
		String wtUnit = " kg";
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
			wtUnit = " lb";
		
		// The column split. If lastX is the page width minus rightMargin, this is the page centre:
		// with a 595 pt page, (565 + 30) * 0.5 = 297.5.
		float col1Max = (lastX + rightMargin) * 0.5f;
		float col2Max = lastX;
		
		// spacing is the gap after each row's baseline. doubleSpacing is an extra 5 pt added
		// between groups of rows.
		float spacing = 8f;
		float doubleSpacing = 5f;
		
		// currY1 tracks the left column and currY2 the right; each row lowers only its own column.
		float currY1 = topY; //y position for column 1;
		float currY2 = topY;
		
		// Compared case-insensitively against "Flown" and "Stack" below. Any other value drops the
		// Flown-only values and keeps the Flown labels.
		String installationType = sub.getInstallationType();
		
		//=========================================
		//Array info
		//=========================================
		
		String title = "Array Information";
		int fontSize = 11;
		
		// The heading is lowered by cellYOffset as well as its own height, which separates it from
		// the rule above.
		float titleHeight = boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		
		float textX = leftMargin + cellXOffset;
		float textY = currY1 - cellYOffset - titleHeight;
		
		// The pattern repeated for every row: the baseline sits one line height below the current
		// Y, and the next row starts spacing below that baseline.
		currY1 = textY - spacing;
		
		title = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, boldFont, fontSize);
		
		//Installation type -------------------------		
		float spaceY = currY1 - doubleSpacing;
		currY1 = spaceY;
		
		title = "Installation Type: ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		
		textX = leftMargin + cellXOffset;
		textY = currY1 - titleHeight;
				
		currY1 = textY - spacing;
		
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
		
		// The label width is measured after clipping, so the value starts where the drawn label
		// actually ends.
		float titleWidth = plainFont.getStringWidth(title) / 1000 * fontSize;
		float textX2 = titleWidth + textX;		
		String text = UserSheetUtil.clipEnd(installationType, boldFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX2, textY, boldFont, fontSize);
		
		//hanging type -------------------------		
		title = "Hanging Type: ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		
		textX = leftMargin + cellXOffset;
		textY = currY1 - titleHeight;
				
		currY1 = textY - spacing;
		
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
		
		// Only Flown arrays get a hanging type value. Otherwise the label is drawn with nothing
		// after it, and its row space is still used.
		if(installationType.equalsIgnoreCase("Flown")){
			
			String hangingTypeDesc = sub.getHangingTypeDesc();
			// An empty description is rebuilt by Util.updateFrameData from the sub's hanging type
			// and then read again. The same refresh happens in the right column.
			if(hangingTypeDesc.length() == 0){
				Util.updateFrameData(sub, sub.getHangingType());
				hangingTypeDesc = sub.getHangingTypeDesc();
			}
			
			titleWidth = plainFont.getStringWidth(title) / 1000 * fontSize;
			textX2 = titleWidth + textX;		
			text = UserSheetUtil.clipEnd(hangingTypeDesc, plainFont, fontSize, textX, col1Max, cellXOffset);
			UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
		}
		
		
		DecimalFormat twoDForm = new DecimalFormat("#.##");
		
		//Sliding Bracket Positon -------------------------
		if(installationType.equalsIgnoreCase("Flown")){
			
			// The first box in the list decides which bracket row applies, so a Flown sub must
			// have at least one box.
			Box topBox = sub.getBoxes().get(0);
			
			// This row appears only for these box types with hanging type 1, or for the SP SUB and
			// M SUB types with hanging type 0. In every other case no row is drawn and currY1 is
			// left alone, so the Frame row moves up.
			if(topBox.getType().equalsIgnoreCase("S 119") || topBox.getType().equalsIgnoreCase("IS 119")
					|| topBox.getType().equalsIgnoreCase("S 118")|| topBox.getType().equalsIgnoreCase("IS 118")
					|| topBox.getType().equalsIgnoreCase("E 218")|| topBox.getType().equalsIgnoreCase("E 219")
					|| topBox.getType().equalsIgnoreCase("E 119")){
				
				if(sub.getHangingType() == 1){
					
					//Bracket Position -------------------		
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
					
					String strTxt = "";
					// The stored index is zero-based; the sheet counts holes from 1. For index 3,
					// a frame whose name starts with "Installation Steel" prints "Holes #4 & #6",
					// and any other frame prints "Holes #4 & #5".
					int idx = sub.getBracketPositionIdx() + 1;
					if(sub.getFrame().getName().startsWith("Installation Steel")){
						strTxt = "Holes #" + idx + " & #" + (idx + 2);
					}
					else{
						strTxt = "Holes #" + idx + " & #" + (idx + 1);
					}
					
					text = UserSheetUtil.clipEnd(strTxt, plainFont, fontSize, textX, col1Max, cellXOffset);
					UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);					
				}				
			}
			else if(topBox.getType().equalsIgnoreCase("SP SUB") || topBox.getType().equalsIgnoreCase("M SUB") )
			{
				// For these types the bracket row depends on hanging type 0, not 1.
				if(sub.getHangingType() == 0)
				{
					//Bracket Position -------------------		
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
					
					String strText;
					if(sub.getFrame().getName().startsWith("Installation Steel")){
						int idx = sub.getBracketPositionIdx() + 1;
						strText = "Holes #" + idx + " & #" + (idx + 2);
						
						text = UserSheetUtil.clipEnd(strText, plainFont, fontSize, textX, col1Max, cellXOffset);
						UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);	

					}
					else{
						// Dividing by 0.0254 turns metres into inches, and twoDForm keeps up to
						// two decimals. A value of 0.5 prints as "19.69 in", whatever Main.unit
						// says.
						strText = twoDForm.format(sub.getlBracket() / 0.0254) + " in";	
						text = UserSheetUtil.clipEnd(strText, plainFont, fontSize, textX, col1Max, cellXOffset);
						UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);	
					}									
				}
			}
			
		}
		
		//Frame --------------------------------------
		title = "Frame: ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		
		textX = leftMargin + cellXOffset;
		textY = currY1 - titleHeight;
				
		currY1 = textY - spacing;
		
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
		
		// The frame name is drawn bold so it stands apart from its plain label.
		String frameName = sub.getFrame().getName();
		titleWidth = plainFont.getStringWidth(title) / 1000 * fontSize;
		textX2 = titleWidth + textX;		
		
		text = UserSheetUtil.clipEnd(frameName, boldFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX2, textY, boldFont, fontSize);
		
		//Rotation --------------------------------------			
		spaceY = currY1 - doubleSpacing;
		currY1 = spaceY;
		
		title = "Lifting Frame Angle: ";
		// Stack arrays label the vertical angle of the reference location as a stack angle, and
		// other arrays as a lifting frame angle.
		if(installationType.equalsIgnoreCase("Stack")){
			title = "Stack Angle: ";
		}
		
		fontSize = 9;
		titleHeight = boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		
		textX = leftMargin + cellXOffset;
		textY = currY1 - titleHeight;
				
		currY1 = textY - spacing;
		
		title = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, boldFont, fontSize);		
		
		// The degree sign is appended before clipping, so a clipped value may lose it.
		String liftingFrameAngle = oneDForm.format(sub.getReferenceLocation().getVAngle()) + "°";
		
		titleWidth = boldFont.getStringWidth(title) / 1000 * fontSize;
		textX2 = titleWidth + textX;		
		
		text = UserSheetUtil.clipEnd(liftingFrameAngle, boldFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX2, textY, boldFont, fontSize);
		
		//Horizontal Angle --------------------------------------
		title = "Horizontal Angle: ";
		fontSize = 9;
		titleHeight = boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		
		textX = leftMargin + cellXOffset;
		textY = currY1 - titleHeight;
				
		currY1 = textY - spacing;
		
		title = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, boldFont, fontSize);
		
		double hAngle = sub.getReferenceLocation().getHAngle();
		String strHAngle = oneDForm.format(hAngle);
		titleWidth = boldFont.getStringWidth(title) / 1000 * fontSize;
		textX2 = titleWidth + textX;		
		// Here the degree sign is appended after clipping, so it is always shown, even if that
		// pushes the text slightly past col1Max.
		text = UserSheetUtil.clipEnd(strHAngle, boldFont, fontSize, textX, col1Max, cellXOffset) + "°";
		UserSheetUtil.drawText(out, text, textX2, textY, boldFont, fontSize);
		
		//Top Side Angle --------------------------------------
		title = "Top Side Angle = ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		
		textX = leftMargin + cellXOffset;
		textY = currY1 - titleHeight;
				
		currY1 = textY - spacing;
		
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
		
		// The side angles come from CabinetConfigUtil. The top angle is shown for every
		// installation type.
		double tSideAngle = CabinetConfigUtil.getSubTopSideAngle(sub);
		String strTopSideAngle = oneDForm.format(tSideAngle);
		
		titleWidth = plainFont.getStringWidth(title) / 1000 * fontSize;
		textX2 = titleWidth + textX;		
		
		text = UserSheetUtil.clipEnd(strTopSideAngle, plainFont, fontSize, textX, col1Max, cellXOffset) + "°";
		UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
		
		//Bottom Side Angle --------------------------------------
		title = "Bottom Side Angle = ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		
		textX = leftMargin + cellXOffset;
		textY = currY1 - titleHeight;
				
		currY1 = textY - spacing;
		
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
		
		// The bottom side angle value is drawn only for Flown arrays; Stack arrays keep just the
		// label.
		if(installationType.equalsIgnoreCase("Flown")){
			
			double bSideAngle = CabinetConfigUtil.getSubBottomSideAngle(sub);
			String strBottomSideAngle = oneDForm.format(bSideAngle);
		
			titleWidth = plainFont.getStringWidth(title) / 1000 * fontSize;
			textX2 = titleWidth + textX;		
		
			text = UserSheetUtil.clipEnd(strBottomSideAngle, plainFont, fontSize, textX, col1Max, cellXOffset) + "°";
			UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);			
		}
		
		
		
		//Total Array --------------------------------------
		spaceY = currY1 - doubleSpacing;
		currY1 = spaceY;
		
		//Total Array Height --------------------------------------
		title = "Total Array Height (incl. Frame) = ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		
		textX = leftMargin + cellXOffset;
		textY = currY1 - titleHeight;
				
		currY1 = textY - spacing;
		
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
		
		// computeExtrema writes its results into the static Util.viewMax and Util.viewMin, so they
		// must be read right after the call. The height is the Z span: with min.z = -3.2 and max.z
		// = 1.5 it prints "4.7 m" in metric.
		Util.computeExtrema(sub, true);
		Point3d max = Util.viewMax;
		Point3d min = Util.viewMin;
		double dist = Math.abs(min.z - max.z);
		String strDist = new String(oneDForm.format(dist) + distUnit);
		
		titleWidth = plainFont.getStringWidth(title) / 1000 * fontSize;
		textX2 = titleWidth + textX;		
		
		text = UserSheetUtil.clipEnd(strDist, plainFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
		
		//Total Array Depth --------------------------------------
		title = "Total Array Depth = ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		
		textX = leftMargin + cellXOffset;
		textY = currY1 - titleHeight;
				
		currY1 = textY - spacing;
		
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
		
		// The extrema are recomputed before reading the depth, which is the X span of the same
		// bounds.
		Util.computeExtrema(sub, true);
		max = Util.viewMax;
		min = Util.viewMin;
		dist = Math.abs(max.x - min.x);
		strDist = new String(oneDForm.format(dist) + distUnit);
		
		titleWidth = plainFont.getStringWidth(title) / 1000 * fontSize;
		textX2 = titleWidth + textX;		
		
		text = UserSheetUtil.clipEnd(strDist, plainFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
		
		//Z Bottom Array Point --------------------------------------
		spaceY = currY1 - doubleSpacing;
		currY1 = spaceY;
		
		title = "Z Bottom Array Point = ";
		if(installationType.equalsIgnoreCase("Stack")){
			title = "Z Bottom Line Point = ";
		}
		fontSize = 9;
		titleHeight = boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		
		textX = leftMargin + cellXOffset;
		textY = currY1 - titleHeight;
				
		currY1 = textY - spacing;
		
		title = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, boldFont, fontSize);
		
		// The bottom array point gives both this row and the stage distance below. It is
		// dereferenced here, before the null check used for the stages.
		Point3d bArrayPoint = CabinetConfigUtil.getSubBottomArrayPoint(sub);
		strDist = oneDForm.format(bArrayPoint.z) + distUnit;
		titleWidth = boldFont.getStringWidth(title) / 1000 * fontSize;
		textX2 = titleWidth + textX;		
		
		text = UserSheetUtil.clipEnd(strDist, boldFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX2, textY, boldFont, fontSize);
		
		//Stage --------------------------------------
		
		double distance = 0;
		String distToStage = "";
		// Stage distance is worked out only when there is a bottom point and at least one stage in
		// the shared stageMap.
		if((bArrayPoint != null) && (DesignRoomStagePanel.stageMap.size() > 0)){
			Iterator it = DesignRoomStagePanel.stageMap.entrySet().iterator();
			// Seeding with Integer.MAX_VALUE means any real distance replaces it. If no distance
			// is ever stored, distToStage stays empty.
			double shortestDist = Integer.MAX_VALUE;
			
			while(it.hasNext()){
				Map.Entry entry = (Map.Entry) it.next();
				Stage stage = (Stage) entry.getValue();
				// The vertical gap between the array bottom and the top of the stage (frontZ +
				// height). A bottom at z 6.0 over a stage at frontZ 0 with height 1.2 gives 4.8.
				// The smallest gap over all stages is kept.
				distance = Math.abs(bArrayPoint.z - (stage.getFrontZ() + stage.getHeight()));
				if(distance < shortestDist){
					shortestDist = distance;
				}
			}
			
			// An empty distToStage leaves only the "Stage at" label on the sheet.
			if(shortestDist < Integer.MAX_VALUE)			
				distToStage = oneDForm.format(shortestDist);
		}		
		
		title = "Stage at ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		
		textX = leftMargin + cellXOffset;
		textY = currY1 - titleHeight;
				
		// No spacing is added after this last row of the left column, so currY1 ends on its
		// baseline.
		currY1 = textY;
		
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
		
		
		if(distToStage.length() > 0){
			
			titleWidth = plainFont.getStringWidth(title) / 1000 * fontSize;
			textX2 = titleWidth + textX;		
			
			text = UserSheetUtil.clipEnd(distToStage + distUnit, plainFont, fontSize, textX, col1Max, cellXOffset);
			UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
		}
		
		//-----------------------------------------
		//Rigging Frame Position
		//X, Y, Z data -----------------------------------------
		
		title = "Rigging Frame Position";
		if(installationType.equalsIgnoreCase("Stack")){
			title = "Stack Position";			
		}
		
		fontSize = 11;
		
		titleHeight = boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		
		// The right column starts at the split plus padding and descends from topY on its own,
		// independent of the left column.
		textX = col1Max + cellXOffset;		
		textY = currY2 - cellYOffset - titleHeight;
		currY2 = textY - spacing; 
				
		title = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, boldFont, fontSize);
		
		spaceY = currY2 - doubleSpacing;
		currY2 = spaceY;
		
		// LBracket--------------------------------------
		title = "Lifting Bracket 1: X = ";
		if(installationType.equalsIgnoreCase("Stack")){
			title = "    X = ";
		}
		
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		
		textX = col1Max + cellXOffset;		
		textY = currY2 - titleHeight;
		currY2 = textY - spacing;
				
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
		
		// The reference location's X, Y and Z are printed with the distance unit. For Stack arrays
		// the labels shrink to an indented axis name.
		String strX = oneDForm.format(sub.getReferenceLocation().getX());
		
		titleWidth = plainFont.getStringWidth(title) / 1000 * fontSize;
		textX2 = titleWidth + textX;		
		
		text = UserSheetUtil.clipEnd(strX + distUnit, plainFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
		
		//LBracket Y Position--------------------------------------
		title = "Lifting Bracket 1: Y = ";
		if(installationType.equalsIgnoreCase("Stack")){
			title = "    Y = ";
		}
		
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		
		textX = col1Max + cellXOffset;		
		textY = currY2 - titleHeight;
		currY2 = textY - spacing;
				
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
		
		String strY = oneDForm.format(sub.getReferenceLocation().getY());
		
		titleWidth = plainFont.getStringWidth(title) / 1000 * fontSize;
		textX2 = titleWidth + textX;		
		
		text = UserSheetUtil.clipEnd(strY + distUnit, plainFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
		
		//LBracket Z Position--------------------------------------
		title = "Lifting Bracket 1: Z = ";
		if(installationType.equalsIgnoreCase("Stack")){
			title = "    Z = ";
		}
		
		fontSize = 9;
		
		titleHeight = boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		
		textX = col1Max + cellXOffset;		
		textY = currY2 - titleHeight;
		currY2 = textY - spacing;
				
		title = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, boldFont, fontSize);
		
		String strZ = oneDForm.format(sub.getReferenceLocation().getZ());
		
		titleWidth = boldFont.getStringWidth(title) / 1000 * fontSize;
		textX2 = titleWidth + textX;		
		
		text = UserSheetUtil.clipEnd(strZ + distUnit, boldFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX2, textY, boldFont, fontSize);
		
		//-----------------------------------------------
		//Rigging Information -----------------------------------------------
		
		spaceY = currY2 - doubleSpacing;
		currY2 = spaceY;
		
		// lineY and currY2 are the same value. A rule across the right column only separates the
		// position group from the rigging group.
		float lineY = currY2;
		
		currY2 = lineY;
		
		out.drawLine(col1Max, lineY, col2Max, lineY);
		
		title = "Rigging Information";
		fontSize = 11;
		
		titleHeight = boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		
		textX = col1Max + cellXOffset;		
		textY = currY2 - cellYOffset - titleHeight;
		currY2 = textY - spacing; 
				
		title = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, boldFont, fontSize);
		
		//Hanging Type---------------------------------------------	
		spaceY = currY2 - doubleSpacing;
		currY2 = spaceY;
		
		title = "Hanging Type: ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		
		textX = col1Max + cellXOffset;
		textY = currY2 - titleHeight;
				
		currY2 = textY - spacing;
		
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
		
		if(installationType.equalsIgnoreCase("Flown")){
			
			String hangingTypeDesc = sub.getHangingTypeDesc();
			if(hangingTypeDesc.length() == 0){
				Util.updateFrameData(sub, sub.getHangingType());
				hangingTypeDesc = sub.getHangingTypeDesc();
			}
			
			titleWidth = plainFont.getStringWidth(title) / 1000 * fontSize;
			textX2 = titleWidth + textX;		
			text = UserSheetUtil.clipEnd(hangingTypeDesc, plainFont, fontSize, textX, col2Max, cellXOffset);
			UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
		}
		
		//Weight ------------------------------------------------
		spaceY = currY2 - doubleSpacing;
		currY2 = spaceY;
		
		title = "Total Weight: ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		
		textX = col1Max + cellXOffset;
		textY = currY2 - titleHeight;
				
		currY2 = textY - spacing;
		
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
		
		// The weight comes from Util.getSubTotalWeight and is printed bold with the unit suffix,
		// without a conversion here.
		double totalWeight = Util.getSubTotalWeight(sub);
		titleWidth = plainFont.getStringWidth(title) / 1000 * fontSize;
		textX2 = titleWidth + textX;		
		text = UserSheetUtil.clipEnd(oneDForm.format(totalWeight) + wtUnit, boldFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX2, textY, boldFont, fontSize);
		
		//Front Load ------------------------------------------------
		
		title = "Front Load = ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		
		textX = col1Max + cellXOffset;
		textY = currY2 - titleHeight;
				
		currY2 = textY - spacing;
		
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
		
		// The load values are drawn only for Flown arrays, and they hold a number only when the
		// hanging description is "2 Motors". Other descriptions draw an empty string after the
		// label.
		if(installationType.equalsIgnoreCase("Flown")){
			titleWidth = plainFont.getStringWidth(title) / 1000 * fontSize;
			textX2 = titleWidth + textX;
			
			String frontLoad = "";
			
			if(sub.getHangingTypeDesc().equalsIgnoreCase("2 Motors")){
				
				// The two-point constraint is treated as kilograms and converted when English
				// units are active, so the figure matches the lb suffix.
				double constraint1Value = sub.getTwoDConstraint1();
				if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
					constraint1Value = Util.convertKgToLb(constraint1Value);
				}
				
				frontLoad = oneDForm.format(constraint1Value) + wtUnit;
			}
			
			text = UserSheetUtil.clipEnd(frontLoad, plainFont, fontSize, textX, col2Max, cellXOffset);
			UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
		}
		
		//Rear Load ------------------------------------------------
		title = "Rear Load = ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		
		textX = col1Max + cellXOffset;
		textY = currY2 - titleHeight;
				
		currY2 = textY - spacing;
		
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
		
		if(installationType.equalsIgnoreCase("Flown")){
			
			titleWidth = plainFont.getStringWidth(title) / 1000 * fontSize;
			textX2 = titleWidth + textX;
			
			String rearLoad = "";
			if(sub.getHangingTypeDesc().equalsIgnoreCase("2 Motors")){
				
				double constraint2Value = sub.getTwoDConstraint2();
				if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
					constraint2Value = Util.convertKgToLb(constraint2Value);
				}
				
				rearLoad = oneDForm.format(constraint2Value) + wtUnit;
			}
			
			text = UserSheetUtil.clipEnd(rearLoad, plainFont, fontSize, textX, col2Max, cellXOffset);
			UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
		}
		
		//Distance front/rear ------------------------------------------------
		spaceY = currY2 - doubleSpacing;
		currY2 = spaceY;
		
		title = "Distance Front/Rear = ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		
		textX = col1Max + cellXOffset;
		textY = currY2 - titleHeight;
				
		// This is the last row of the right column, so no trailing spacing is added to currY2.
		currY2 = textY;
		
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
		
		Frame frame = sub.getFrame();
		frameName = frame.getName();
		
		// The spacing between the two references is the gap in X between reference1 and
		// reference2. It is skipped when the frame name starts with "No Frame".
		if(frameName.startsWith("No Frame") == false){
			
			titleWidth = plainFont.getStringWidth(title) / 1000 * fontSize;
			textX2 = titleWidth + textX;
			
			Point3d reference1 = sub.getReference1();
			Point3d reference2 = sub.getReference2();	
			dist = Math.abs(reference1.x - reference2.x);
			strDist = new String(oneDForm.format(dist));
			
			text = UserSheetUtil.clipEnd(strDist + distUnit, plainFont, fontSize, textX, col2Max, cellXOffset);
			UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
		}
		
		//-----------------------------------------------
		//Drawing box
		//-----------------------------------------------
		// the lower location between column 1 and 2
		
		float lowestY = currY1;
		// The lower column decides where the block ends, so neither column's last row is crossed
		// by the rule.
		if(lowestY > currY2)
			lowestY = currY2;
		
		lineY = lowestY - cellYOffset;
		
		currY1 = lineY;
		currY2 = lineY;
		
		lowestY = lineY;
		
		// This rule runs from the left margin to lastX and closes the info block; printArrayConfig
		// starts below it.
		out.drawLine(leftMargin, lineY, lastX, lineY);
		
		float lowestInputY = topY;
		
		// The vertical divider between the columns runs from the block's top to the closing rule,
		// and is drawn only if the block has any height.
		if(lowestY < lowestInputY)
			out.drawLine(col1Max, lowestInputY, col1Max, lowestY);
		
		result = lowestY;
		
		return result;
	}
	
	/**
	 * Returns one compression code per box, in box order. For box i it treats boxes i to the end
	 * as the load hanging from box i. It finds the mass and mass-weighted centre of gravity of
	 * that load, then splits the load between box i's rigging points by a lever balance. A
	 * non-positive share at a point marks it F (front) or B (back). Codes are "N", "F", "B" or "B,
	 * F".
	 */
	public List<String> computeCompression(Sub cabinet){
		
		List<String> result = new ArrayList<String>();
		
		Point3d vectorSum = new Point3d();
		double totalMass = 0.0 ;
		double mass= 0.0 ;
		Point3d vectorInertia = new Point3d();
		Point3d centerOfGravity = new Point3d();
		Point3d reference_1 =new Point3d();
		Point3d reference_2 =new Point3d();
		double constraint_Front= 0.0 ;
		double constraint_Rear= 0.0 ;
		
		boolean isBackComp = false;
		boolean isFrontComp = false;
		
		String installationType = cabinet.getInstallationType();
		
		List<Box> boxList = cabinet.getBoxes();
		
		// The sums and flags are reset for every box, because each box carries a different
		// sub-load.
		for (int boxIdx = 0; boxIdx < boxList.size(); boxIdx++){
			
			vectorSum.x = 0;
			vectorSum.y = 0;
			vectorSum.z = 0;
			totalMass = 0;
			
			isBackComp = false;
			isFrontComp = false;
			
			// Boxes after boxIdx are the ones below it in the list, so each sub-load includes the
			// box itself and everything after it.
			for ( int Index_Box = boxIdx; Index_Box < boxList.size(); Index_Box++)
			{
				Box box = boxList.get(Index_Box);
				String boxType = box.getType();
				String boxPreset = box.getPreset();
				
				BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
				// The base mass comes from the spec table, looked up by type and preset.
				mass = boxSpec.getWeight();
				
				// For non-Stack arrays a fixed extra mass is added when certain box types are
				// followed by certain others. For example, Y 18 followed by Y 10 adds 5, and E 12
				// followed by S 8N adds 9.
				if (!installationType.equalsIgnoreCase("Stack")){
					
					if (Index_Box < boxList.size() - 1){
						
						Box nextBox = boxList.get(Index_Box + 1);
						String nextBoxType = nextBox.getType();
						
						if (boxType.equalsIgnoreCase("Y 18"))
						{
							if (nextBoxType.equalsIgnoreCase("Y 10")|| nextBoxType.equalsIgnoreCase("Y 10K"))
							{
								mass += 5.0;
							}
							else if (nextBoxType.equalsIgnoreCase("S 8N")|| nextBoxType.equalsIgnoreCase("S 8W"))
							{
								mass += 10.0;
							}
						}
						else if(boxType.equalsIgnoreCase("E 15") || boxType.equalsIgnoreCase("E 12") )
						{
							if (nextBoxType.equalsIgnoreCase("S 10") )   
							{
								mass += 15.0;
							}
							
							if (nextBoxType.equalsIgnoreCase("S 8N")|| nextBoxType.equalsIgnoreCase("S 8W"))
							{
								mass += 9.0;
							}						
						}
						else if ((boxType.equalsIgnoreCase("Y 10") || boxType.equalsIgnoreCase("Y 10K")) )
						{
							if (nextBoxType.equalsIgnoreCase("S 8N")|| nextBoxType.equalsIgnoreCase("S 8W"))
							{
								mass += 9.0;
							}						
						}
						
					}
					
				}
				
				// The adjusted mass counts both toward the total and toward the weighted sum.
				totalMass += mass;
				
				// Each box's centre of gravity, scaled by its mass, is summed; dividing by the
				// total mass afterwards gives the weighted mean.
				vectorInertia = Util.numberTimesVector(mass, box.getCenterOfGravity());
				vectorSum = Util.sumVectors(vectorSum, vectorInertia);
			}
			
			// Masses 10 at x 0 and 30 at x 0.4 give a sum of 12 in X and a centre at 12 / 40 =
			// 0.3.
			centerOfGravity = Util.numberTimesVector((1 / totalMass), vectorSum);
			// The centre is converted to drawing units so it can be compared with the rigging
			// points, which are converted the same way.
			centerOfGravity = Util.convertToDrawingUnit(centerOfGravity);
			
			Box box = boxList.get(boxIdx);
			String boxType = box.getType();
			String boxPreset = box.getPreset();
			
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
			// Only the top box of each sub-load (box boxIdx) supplies the rigging geometry. A
			// count other than 1 or 2 leaves both flags false, giving "N".
			int nRigging = boxSpec.getnRigging();
				
			Point3d Gap, Point;
			
			if (nRigging == 2)
			{
				if (installationType.equalsIgnoreCase("Stack"))
				{
					// Each rigging point is shifted by the box gap, rotated by the box's summed
					// angle about its hanging point around Y, then converted to drawing units.
					// Stack and flown boxes use different spec points.
					Gap = box.getGap();
					Point = Util.getOffsetPoint(boxSpec.getRiggingPointStacked()[0], Gap);
					reference_1 = Util.convertToDrawingUnit(Util.RotationTranslation(Point, box.getAngle().getSum(), box.getHangingPoint(), "Y"));
					Point =  Util.getOffsetPoint(boxSpec.getRiggingPointStacked()[1], Gap);
					reference_2 = Util.convertToDrawingUnit(Util.RotationTranslation(Point, box.getAngle().getSum(), box.getHangingPoint(), "Y"));
				}
				else
				{
					Gap = box.getGap();
					Point = Util.getOffsetPoint(boxSpec.getRiggingPointFlown()[0], Gap);
					reference_1 = Util.convertToDrawingUnit(Util.RotationTranslation(Point, box.getAngle().getSum(), box.getHangingPoint(), "Y"));
					Point = Util.getOffsetPoint(boxSpec.getRiggingPointFlown()[1], Gap);
					reference_2 = Util.convertToDrawingUnit(Util.RotationTranslation(Point, box.getAngle().getSum(), box.getHangingPoint(), "Y"));
					
				}
				
				// A lever balance between the two points, whose shares always add up to totalMass.
				// With totalMass 100, reference_1.x 0.2, reference_2.x -0.2 and centre x 0.3:
				// front = 100 * 0.5 / 0.4 = 125 and rear = 100 * -0.1 / 0.4 = -25. The rear share
				// is non-positive, so the result is "B".
				constraint_Front = totalMass * (centerOfGravity.x -reference_2.x) / (reference_1.x - reference_2.x);
				constraint_Rear = totalMass * (reference_1.x - centerOfGravity.x) / (reference_1.x - reference_2.x);
				
				
				double constraint_Front_lb = Util.convertKgToLb(constraint_Front);
				// The sign test uses the value in the active unit. If Main.unit is neither METRIC
				// nor ENGLISH, no flag is set.
				if(Main.unit.equals(Unit.METRIC)){
					if(constraint_Front <= 0){
						isFrontComp = true;
					}
				}
				else if(Main.unit.equals(Unit.ENGLISH)){
					if(constraint_Front_lb <= 0){
						isFrontComp = true;
					}
				}
				
				double constraint_Rear_lb = Util.convertKgToLb(constraint_Rear);
				if(Main.unit.equals(Unit.METRIC)){
					if(constraint_Rear <= 0){
						isBackComp = true;
					}	
				}
				else if(Main.unit.equals(Unit.ENGLISH)){
					if(constraint_Rear_lb <= 0){
						isBackComp = true;
					}
				}
			}
			else if (nRigging == 1)
			{
				// With one point, that point carries the whole mass. The box is marked F when the
				// centre of gravity is not in front of the point, that is, its X is not greater
				// than the point's X.
				constraint_Front = totalMass;
				
				if (installationType.equalsIgnoreCase("Stack"))
				{
					Gap = box.getGap();
					Point = Util.getOffsetPoint(boxSpec.getRiggingPointStacked()[0], Gap);
					reference_1 = Util.convertToDrawingUnit(Util.RotationTranslation(Point, box.getAngle().getSum(), box.getHangingPoint(), "Y"));
					
					if(!(centerOfGravity.x > reference_1.x)){
						isFrontComp = true;
					}
				}
				else
				{
					Gap = box.getGap();
					Point = Util.getOffsetPoint(boxSpec.getRiggingPointFlown()[0], Gap);
					reference_1 = Util.convertToDrawingUnit(Util.RotationTranslation(Point, box.getAngle().getSum(), box.getHangingPoint(), "Y"));
					
					if(!(centerOfGravity.x > reference_1.x)){
						isFrontComp = true;
					}
				}
			}
			
			// Both flags give "B, F", one flag gives "B" or "F", and neither gives "N".
			String resultStr = "N";
			if(isBackComp && isFrontComp){
				resultStr = "B, F";
			}
			else if(isBackComp && (!isFrontComp)){
				resultStr = "B";
			}
			else if((!isBackComp) && isFrontComp){
				resultStr = "F";
			}
			// Exactly one entry is added per box, so index i matches box i when printArrayConfig
			// reads it.
			result.add(resultStr);
		}
		
		return result;
	}
	

	/**
	 * Prints the "Array Configuration" block below the info block. It draws a header line with the
	 * frame and angle, a line with the top side angle and the reference position, then a table of
	 * boxes, then a centred bottom-point line. The table exists only for Stack and Flown arrays,
	 * and it uses computeCompression for its last column. Nothing is returned.
	 */
	public void printArrayConfig(Sub sub, PDDocument doc, PDPage page, PDPageContentStream out, 
			float topY, float lastX) throws Exception
	{
		
		// Same split as the info block, so the table columns line up with the divider drawn there.
		float col1Max = (lastX + rightMargin) * 0.5f;
		float col2Max = lastX;
		
		float spacing = 8f;
		float doubleSpacing = 5f;
		
		float currY = topY;
		
		//number of boxes in column 1 and column 2
		int boxListSize = sub.getNumBoxes();
		// Column 1 holds at most 14 rows; any further boxes go to column 2 on the same rows.
		int col1NBoxes = boxListSize;
		int col2NBoxes = 0;
		
		String installationType = sub.getInstallationType();
		
		// With 20 boxes, column 1 gets 14 and column 2 gets 6; with 14 or fewer, column 2 stays
		// empty and its headers are not drawn.
		if(boxListSize > 14){
			col1NBoxes = 14;
			col2NBoxes = boxListSize - 14;
		}
				
		String title = "Array Configuration";
		int fontSize = 11;
		
		// The section heading, like the one in printArrayInfo, is lowered by cellYOffset below the
		// rule.
		float titleHeight = boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		
		float textX = leftMargin + cellXOffset;
		float textY = currY - cellYOffset - titleHeight;
		currY = textY - spacing;
		
		title = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, boldFont, fontSize);
		
		//Frame ---------------------------------------
		
		float spaceY = currY - doubleSpacing;
		currY = spaceY;
		
		//Frame
		title = "Frame: ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;		
		textX = leftMargin + cellXOffset;
		textY = currY - titleHeight;
		currY = textY - spacing;
					
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
		
		String frameName = sub.getFrame().getName();
		float titleWidth = plainFont.getStringWidth(title) / 1000 * fontSize;
		float textX2 = titleWidth + textX;		
				
		// The frame name shares its row with the angle that follows, so it is clipped against the
		// right edge of the whole table, not the left column.
		String text = UserSheetUtil.clipEnd(frameName, plainFont, fontSize, textX2, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
		
		float textWidth = plainFont.getStringWidth(text) / 1000 * fontSize;
		// Each inline piece starts where the previous drawn piece ends; textX3 and textX4 chain
		// these measured widths.
		float textX3 = textWidth + textX2;
		
		//rotation	--------------------------------------	
		title = "        Lifting Frame Angle: ";
		// The leading spaces in the label act as a gap after the frame name.
		if(installationType.equalsIgnoreCase("Stack")){
			title = "        Stack Angle: ";
		}
		
		text = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX3, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX3, textY, boldFont, fontSize);
		
		textWidth = boldFont.getStringWidth(text) / 1000 * fontSize;
		float textX4 = textWidth + textX3;
		
		String liftingFrameAngle = oneDForm.format(sub.getReferenceLocation().getVAngle()) + "°";		
		text = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX4, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, liftingFrameAngle, textX4, textY, boldFont, fontSize);
		
		//Top Side Angle -----------------------------------------
		
		title = "Top Side Angle = ";
		fontSize = 9;
		
		titleHeight = boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		textX = leftMargin + cellXOffset;
		textY = currY - titleHeight;
		currY = textY - spacing;
		
		title = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, boldFont, fontSize);
		
		// Unlike the info block, the degree sign here is added before clipping.
		double tSideAngle = CabinetConfigUtil.getSubTopSideAngle(sub);
		String strTopSideAngle = oneDForm.format(tSideAngle) + "°";
		
		titleWidth = boldFont.getStringWidth(title) / 1000 * fontSize;
		textX2 = titleWidth + textX;
		
		text = UserSheetUtil.clipEnd(strTopSideAngle, boldFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX2, textY, boldFont, fontSize);
		
		textWidth = boldFont.getStringWidth(text) / 1000 * fontSize;
		textX3 = textWidth + textX2;
		
		String framePositionLabel = "        Lifting Bracket 1: ";
		if(installationType.equalsIgnoreCase("Stack")){
			framePositionLabel = "        Stack Position: ";
		}
		
		text = UserSheetUtil.clipEnd(framePositionLabel, boldFont, fontSize, textX3, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX3, textY, boldFont, fontSize);
		
		textWidth = boldFont.getStringWidth(text) / 1000 * fontSize;
		textX4 = textWidth + textX3;
		
		// x y z location of lifting bracket or stack position
		
		text = "(" +  	oneDForm.format(sub.getReferenceLocation().getX()) + ", " +
				oneDForm.format(sub.getReferenceLocation().getY()) + ", " +
				oneDForm.format(sub.getReferenceLocation().getZ()) + ")";			
		
		// The reference X, Y and Z are printed as one tuple, e.g. "(1.2, 0, 8.5)", with no unit
		// suffix.
		text = UserSheetUtil.clipEnd(text, boldFont, fontSize, textX4, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX4, textY, boldFont, fontSize);
		
		spaceY = currY - doubleSpacing;
		currY = spaceY;
		
		//------------------------------
		
		float boxStartY = currY;
		
				
		// Computed once for the whole sub and indexed by box index in both table layouts.
		List<String> cmpList = computeCompression(sub);
		
		//----------------
		if(installationType.equalsIgnoreCase("Stack")){
			
			// Stack table: the column headers sit one line below the current Y, and the rows start
			// under them at boxStartY.
			fontSize = 9;				
			titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
			float colTitleY = currY - titleHeight;
			currY = colTitleY - spacing;
			
			boxStartY = currY;
			
			//col1
			float col1X1 = leftMargin + cellXOffset;
			UserSheetUtil.drawText(out, "        No.", col1X1, colTitleY, plainFont, fontSize);
			
			//        No., Type, Pos., Angle, Gain, Comp
			float boxNumWidth = plainFont.getStringWidth("        #99        ") / 1000 * fontSize;
			// Column offsets come from the measured width of sample strings in the plain font, so
			// they scale with fontSize. Column 2 reuses the same offsets starting from col1Max.
			float col1X2 = boxNumWidth + col1X1;
			UserSheetUtil.drawText(out, "Type", col1X2, colTitleY, plainFont, fontSize);
			
			float boxTypeWidth = plainFont.getStringWidth("E 218 EF        ") / 1000 * fontSize;			
			float col1X3 = boxTypeWidth + col1X2;
			UserSheetUtil.drawText(out, "Pos.", col1X3, colTitleY, plainFont, fontSize);
			
			float displayAngleWidth = plainFont.getStringWidth("9.9        ") / 1000 * fontSize;	
			float col1X4 = displayAngleWidth + col1X3;
			UserSheetUtil.drawText(out, "Angle", col1X4, colTitleY, plainFont, fontSize);
			
			float angleWidth = plainFont.getStringWidth("9.9        ") / 1000 * fontSize;	
			float col1X5 = angleWidth + col1X4;
			UserSheetUtil.drawText(out, "Gain", col1X5, colTitleY, plainFont, fontSize);
			
			float gainWidth = plainFont.getStringWidth("9.9        ") / 1000 * fontSize;	
			float col1X6 = gainWidth + col1X5;
			UserSheetUtil.drawText(out, "Comp.", col1X6, colTitleY, plainFont, fontSize);
			
			//col2
			float col2X1 = col1Max + cellXOffset;
			// Column 2 positions are always computed but used only when there are more than 14
			// boxes.
			float col2X2 = boxNumWidth + col2X1;
			float col2X3 = boxTypeWidth + col2X2;
			float col2X4 = displayAngleWidth + col2X3;
			float col2X5 = angleWidth + col2X4;
			float col2X6 = gainWidth + col2X5;
			
			// Column 2 headers appear only when there is at least one box beyond the fourteenth.
			if(col2NBoxes > 0){
				UserSheetUtil.drawText(out, "        No.", col2X1, colTitleY, plainFont, fontSize);		
				UserSheetUtil.drawText(out, "Type", col2X2, colTitleY, plainFont, fontSize);			
				UserSheetUtil.drawText(out, "Pos.", col2X3, colTitleY, plainFont, fontSize);			
				UserSheetUtil.drawText(out, "Angle", col2X4, colTitleY, plainFont, fontSize);			
				UserSheetUtil.drawText(out, "Gain", col2X5, colTitleY, plainFont, fontSize);
				UserSheetUtil.drawText(out, "Comp.", col2X6, colTitleY, plainFont, fontSize);
			}
					
			// Stack rows run from the highest index down, so with 5 boxes the rows read #5, #4,
			// #3, #2, #1 from top to bottom.
			for(int i = (col1NBoxes - 1); i >= 0; i--){
				
				int col1BoxIdx = i;
				Box box = sub.getBoxes().get(col1BoxIdx);
				
				//col1				
				String boxNumber = "        #" + (col1BoxIdx + 1);
				String boxType = box.getType();
				String displayAngle = oneDForm.format(box.getAngle().getDisplayValue());
				String sumAngle = oneDForm.format(box.getAngle().getSum()) + "°";
				String gain = oneDForm.format(box.getGain().doubleValue());
				
				// The code for the same box index from computeCompression.
				String compressionStr = cmpList.get(col1BoxIdx);
				
				String preset = box.getPreset();
				// A non-empty preset is appended to the type, so the Type cell shows both, e.g. a
				// type and its preset separated by a space.
				if(preset.length() > 0){
					boxType = boxType + " " + preset;
				}
				
				textY = currY - titleHeight;
				currY = textY - spacing;
				
				UserSheetUtil.drawText(out, boxNumber, col1X1, textY, plainFont, fontSize);		
				text = UserSheetUtil.clipEnd(boxType, plainFont, fontSize, col1X2, col1Max, cellXOffset);
				UserSheetUtil.drawText(out, text, col1X2, textY, plainFont, fontSize);
				
				textX3 = boxTypeWidth + textX2;
				
				text = UserSheetUtil.clipEnd(displayAngle, plainFont, fontSize, col1X3, col1Max, cellXOffset);				
				UserSheetUtil.drawText(out, text, col1X3, textY, plainFont, fontSize);
				
				text = UserSheetUtil.clipEnd(sumAngle, plainFont, fontSize, col1X4, col1Max, cellXOffset);
				UserSheetUtil.drawText(out, text, col1X4, textY, plainFont, fontSize);
				
				text = UserSheetUtil.clipEnd(gain, plainFont, fontSize, col1X5, col1Max, cellXOffset);
				UserSheetUtil.drawText(out, text, col1X5, textY, plainFont, fontSize);
				
				text = UserSheetUtil.clipEnd(compressionStr, plainFont, fontSize, col1X6, col1Max, cellXOffset);
				UserSheetUtil.drawText(out, text, col1X6, textY, plainFont, fontSize);
				
				//col2				
				if(col2NBoxes > 0){
					// The box at index 14 + i shares row i. With 20 boxes, i = 5 shows #6 beside
					// #20, while i = 13 points at index 27 and is skipped.
					int col2BoxIdx = 14 + col1BoxIdx;
					
					// This bound keeps rows without a partner box blank in column 2.
					if(col2BoxIdx < sub.getNumBoxes()){
						
						Box box2 = sub.getBoxes().get(col2BoxIdx);				
						String boxNumber2 = "        #" + (col2BoxIdx + 1);
						String boxType2 = box2.getType();
						String displayAngle2 = oneDForm.format(box2.getAngle().getDisplayValue());
						String sumAngle2 = oneDForm.format(box2.getAngle().getSum()) + "°";
						String gain2 = oneDForm.format(box2.getGain().doubleValue());
						String compressionStr2 = cmpList.get(col2BoxIdx);
						
						String preset2 = box2.getPreset();
						if(preset2.length() > 0){
							boxType2 = boxType2 + " " + preset2;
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
		else if(installationType.equalsIgnoreCase("Flown")){
			
			// Flown table: same columns and widths as the Stack table, but the rows run in
			// ascending box order.
			fontSize = 9;				
			
			titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
			
			float colTitleY = currY - titleHeight;
			currY = colTitleY - spacing;
			
			boxStartY = currY;
			
			//col1
			float col1X1 = leftMargin + cellXOffset;
			UserSheetUtil.drawText(out, "        No.", col1X1, colTitleY, plainFont, fontSize);
			
			//        No., Type, Pos., Angle, Gain, Comp
			float boxNumWidth = plainFont.getStringWidth("        #99        ") / 1000 * fontSize;
			float col1X2 = boxNumWidth + col1X1;
			UserSheetUtil.drawText(out, "Type", col1X2, colTitleY, plainFont, fontSize);
			
			float boxTypeWidth = plainFont.getStringWidth("E 218 EF        ") / 1000 * fontSize;			
			float col1X3 = boxTypeWidth + col1X2;
			UserSheetUtil.drawText(out, "Pos.", col1X3, colTitleY, plainFont, fontSize);
			
			float displayAngleWidth = plainFont.getStringWidth("9.9        ") / 1000 * fontSize;	
			float col1X4 = displayAngleWidth + col1X3;
			UserSheetUtil.drawText(out, "Angle", col1X4, colTitleY, plainFont, fontSize);
			
			float angleWidth = plainFont.getStringWidth("9.9        ") / 1000 * fontSize;	
			float col1X5 = angleWidth + col1X4;
			UserSheetUtil.drawText(out, "Gain", col1X5, colTitleY, plainFont, fontSize);
			
			float gainWidth = plainFont.getStringWidth("9.9        ") / 1000 * fontSize;	
			float col1X6 = gainWidth + col1X5;
			UserSheetUtil.drawText(out, "Comp.", col1X6, colTitleY, plainFont, fontSize);
			
			//col2
			float col2X1 = col1Max + cellXOffset;
			float col2X2 = boxNumWidth + col2X1;
			float col2X3 = boxTypeWidth + col2X2;
			float col2X4 = displayAngleWidth + col2X3;
			float col2X5 = angleWidth + col2X4;
			float col2X6 = gainWidth + col2X5;
			
			if(col2NBoxes > 0){
				UserSheetUtil.drawText(out, "        No.", col2X1, colTitleY, plainFont, fontSize);		
				UserSheetUtil.drawText(out, "Type", col2X2, colTitleY, plainFont, fontSize);			
				UserSheetUtil.drawText(out, "Pos.", col2X3, colTitleY, plainFont, fontSize);			
				UserSheetUtil.drawText(out, "Angle", col2X4, colTitleY, plainFont, fontSize);			
				UserSheetUtil.drawText(out, "Gain", col2X5, colTitleY, plainFont, fontSize);
				UserSheetUtil.drawText(out, "Comp.", col2X6, colTitleY, plainFont, fontSize);
			}
			
			// With 20 boxes, row 0 shows #1 and #15, and the last row shows #14 with nothing in
			// column 2.
			for(int i = 0; i < col1NBoxes; i++){
				
				int col1BoxIdx = i;
				Box box = sub.getBoxes().get(col1BoxIdx);
				
				//col1				
				String boxNumber = "        #" + (col1BoxIdx + 1);
				String boxType = box.getType();
				String displayAngle = oneDForm.format(box.getAngle().getDisplayValue());
				String sumAngle = oneDForm.format(box.getAngle().getSum()) + "°";
				String gain = oneDForm.format(box.getGain().doubleValue());
				
				String compressionStr = cmpList.get(col1BoxIdx);
				
				String preset = box.getPreset();
				if(preset.length() > 0){
					boxType = boxType + " " + preset;
				}
				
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
				
				//col2				
				if(col2NBoxes > 0){
					// Same pairing as the Stack table: the column 2 entry is 14 boxes further down
					// the list.
					int col2BoxIdx = 14 + col1BoxIdx;
					
					if(col2BoxIdx < sub.getNumBoxes()){
						
						Box box2 = sub.getBoxes().get(col2BoxIdx);				
						String boxNumber2 = "        #" + (col2BoxIdx + 1);
						String boxType2 = box2.getType();
						String displayAngle2 = oneDForm.format(box2.getAngle().getDisplayValue());
						String sumAngle2 = oneDForm.format(box2.getAngle().getSum()) + "°";
						String gain2 = oneDForm.format(box2.getGain().doubleValue());
						String compressionStr2 = cmpList.get(col2BoxIdx);
						
						String preset2 = box2.getPreset();
						if(preset2.length() > 0){
							boxType2 = boxType2 + " " + preset2;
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
		
		//------------------
		float boxEndY = currY + spacing;
		
		String strBottomSideAngle;
		//---------------
		spaceY = currY - doubleSpacing;
		currY = spaceY;
		
		title = "Bottom Array Point = ";
		
		// Stack arrays call this the bottom line point, and the bottom side angle is left blank
		// for them below.
		if(installationType.equalsIgnoreCase("Stack")){
			title = "Bottom Line Point = ";
		}
		
		fontSize = 9;
		titleHeight = boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		
		textY = currY - titleHeight;
				
		// The point comes from the same CabinetConfigUtil call as in the info block and is printed
		// as an (x, y, z) tuple.
		Point3d bottomArrayPoint = CabinetConfigUtil.getSubBottomArrayPoint(sub);
		String strDist = "(" + oneDForm.format(bottomArrayPoint.x) + ", " + 
				oneDForm.format(bottomArrayPoint.y) + ", " + oneDForm.format(bottomArrayPoint.z) + ")";			
		
			
		String bottomSideAngleLabel = "        Bottom Side Angle = ";
		
		double bSideAngle = CabinetConfigUtil.getSubBottomSideAngle(sub);
		strBottomSideAngle = oneDForm.format(bSideAngle) + "°";
		
		// Clearing the value leaves only the "Bottom Side Angle =" label on Stack sheets.
		if(installationType.equalsIgnoreCase("Stack")){
			strBottomSideAngle = "";			
		}
		
		// The width of the whole line is measured in bold, including the label that is later drawn
		// in plain, so it can be centred as one piece.
		String totalStr = title + strDist + bottomSideAngleLabel + strBottomSideAngle;
		float totalStrWidth = boldFont.getStringWidth(totalStr) / 1000 * fontSize;
		// The line is centred on the column split: for a 400 pt string and col1Max 297.5, textX =
		// 297.5 - 200 = 97.5.
		textX = col1Max - totalStrWidth / 2f;
		
		// currY is updated but not returned, so nothing drawn after this method knows where the
		// block ended.
		currY = textY - spacing;
		
		title = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, boldFont, fontSize);	
		
		titleWidth = boldFont.getStringWidth(title) / 1000 * fontSize;
		textX2 = titleWidth + textX;		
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
		
		// The divider between the table columns runs from the first row down to boxEndY. That is
		// currY with the last row's trailing spacing added back, which is the last row's baseline.
		// When there is no table, both ends collapse to about the same Y.
		out.drawLine(col1Max, boxStartY, col1Max, boxEndY);
					
	}

}
