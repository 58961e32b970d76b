/*
 * Draws one point's section of a sheet into a PDFBox page content stream. The section has a
 * centred title with a rule under it, a two-column information block, and a configuration block
 * that holds a one-row box table. printPointImpl runs printTitle, printPointInfo and
 * printPointConfig in that order, and hands each one the y coordinate returned by the one before.
 * PDF y grows upward, so every block is laid out downward from the top it receives. Row positions
 * come from Helvetica glyph widths and the font bounding box. Values come from the Point, from
 * static state read through Util, Main and DesignRoomStagePanel, and from CabinetConfigUtil.
 */
package shooter.view;

import java.text.DecimalFormat;
import java.util.Iterator;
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
import shooter.model.Frame;
import shooter.model.Point;
import shooter.model.Stage;

/**
 * Holds only layout constants and formatting objects. No method assigns a field, so nothing about
 * one point carries over into the next call.
 */
public class UserSheetPointPrinter {
	
	/**
	 * Page margins in PDF points. The left and right margins set the usable width for the title
	 * rule and the left edge of both columns. rightMargin also enters the column split computed in
	 * printPointInfo and printPointConfig.
	 */
	float topMargin = 40;
	float bottomMargin = 40;
	float leftMargin = 30;
	float rightMargin = 30;
	/**
	 * cellXOffset is the inset from a column edge to its text. cellYOffset is the gap above each
	 * section header and below the last row of the information block.
	 */
	float cellXOffset = 10;
	float cellYOffset = 10;
	/**
	 * Labels and values switch between these two standard Type 1 fonts. Every x position is
	 * derived from their metrics, so changing a font moves all measured offsets.
	 */
	PDFont boldFont = PDType1Font.HELVETICA_BOLD;
	PDFont plainFont = PDType1Font.HELVETICA;
	/**
	 * Every number printed on the sheet goes through this format, which keeps at most one
	 * fractional digit and drops trailing zeros: 3.46 becomes "3.5" and 2.0 becomes "2".
	 */
	DecimalFormat oneDForm = new DecimalFormat("#.#");

	
	/**
	 * topY is where the title begins and lastX is the right limit used for clipping and rules. The
	 * y returned by each block becomes the top of the next block. printPointConfig returns
	 * nothing, so the bottom of the whole section is not reported back to the caller.
	 */
	public void printPointImpl(Point point, PDDocument doc, PDPage page, PDPageContentStream out, float topY, float lastX) throws Exception {
		
		// The title must be drawn first, because its returned rule y is the only input that places
		// the information block.
		float currTopY = printTitle(point, doc, page, out, topY, lastX);

		currTopY = printPointInfo(point, doc, page, out, currTopY, lastX);
		
		printPointConfig(point, doc, page, out, currTopY, lastX);
	}
	
	public Float printTitle(Point point, PDDocument doc, PDPage page, PDPageContentStream out, 
			float topY, float lastX) throws Exception {
		float result = 0.0f;
		float newTopY = topY;
		String titleLabel = "Point: ";
		String groupName = point.getGroupName();
		String cabientName = point.getName();
		String titleValue = cabientName + " (" + groupName + ")";
		
		float pageWidth = page.getMediaBox().getWidth() - leftMargin - rightMargin;
		float spacing = 12.0f;
		int fontSize = 15;
		
		// PDFont.getStringWidth returns thousandths of a text-space unit, so dividing by 1000 and
		// multiplying by the font size gives points: a width of 2000 at size 15 is 30 points.
		float titleLabelWidth = (plainFont.getStringWidth(titleLabel) / 1000.0f) * fontSize;
		float cabinetNameWidth = (boldFont.getStringWidth(titleValue) / 1000.0f) * fontSize;
		float titleWidth = titleLabelWidth + cabinetNameWidth;
		// Row height is approximated as the font bounding-box height scaled to the font size and
		// cut to 67 percent. A 1000-unit box at size 15 would give 10.05 points. Every row in this
		// class uses this same formula.
		float titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f * fontSize * 0.67f;
		float textX = leftMargin + (pageWidth - titleWidth) / 2.0f;
		// The baseline sits one title height plus 12 points below topY. After this, spacing is
		// reused as the 10-point gap down to the rule.
		float textY = topY - titleHeight - spacing;
		float text2X = textX + titleLabelWidth;
		spacing = 10.0f;
		float lineX = leftMargin;
		float lineY = textY - spacing;
		
		UserSheetUtil.drawText(out, titleLabel, textX, textY, plainFont, fontSize);
		// Only the bold value is passed through clipEnd, limited by lastX. The label is drawn as
		// it is, and the value starts right where the label's measured width ends.
		String text = UserSheetUtil.clipEnd(titleValue, boldFont, fontSize, text2X, lastX, cellXOffset);
		UserSheetUtil.drawText(out, text, text2X, textY, boldFont, fontSize);
		out.drawLine(lineX, lineY, lineX + pageWidth, lineY);

		newTopY = lineY;
		result = newTopY;
		return result;
	}
	
	/**
	 * Lays out two columns that move down independently from topY. currY1 tracks the left column
	 * and currY2 the right one. Each row moves its column down by the row height plus 8 points,
	 * and each group break adds 5 points more. The method returns the y of the closing rule, which
	 * sits cellYOffset below whichever column ends lower.
	 */
	public float printPointInfo(Point point, PDDocument doc, PDPage page, PDPageContentStream out, 
			float topY, float lastX) throws Exception {
		float result = 0.0f;
		String distUnit = " m";
		// Main.unit only picks the text suffixes (ft/lb or m/kg). The numbers printed below are
		// formatted exactly as the model returns them, with no conversion here.
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			distUnit = " ft";
		}
		String wtUnit = " kg";
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			wtUnit = " lb";
		}

		// The column split lies halfway between the page's left edge and lastX + rightMargin. With
		// lastX 582 and rightMargin 30, col1Max is 306. The left column's text then starts at 40
		// and the right column's text at 316.
		float col1Max = (lastX + rightMargin) * 0.5f;
		float col2Max = lastX;
		float spacing = 8.0f;
		float doubleSpacing = 5.0f;
		float currY1 = topY;
		float currY2 = topY;

		String title = "Cabinet Information";
		int fontSize = 11;
		float titleHeight = boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f * fontSize * 0.67f;
		float textX = leftMargin + cellXOffset;
		// Section headers add cellYOffset above their row height, so the first header starts 10
		// points below the rule drawn by printTitle.
		float textY = currY1 - cellYOffset - titleHeight;
		currY1 = textY - spacing;
		title = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, boldFont, fontSize);
		float spaceY = currY1 - doubleSpacing;
		currY1 = spaceY;

		title = "Installation Type: ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f * fontSize * 0.67f;
		textX = leftMargin + cellXOffset;
		// This is the row pattern used throughout: the baseline goes one row height below the
		// current y, then the column's y drops 8 more points to make room for the next row.
		textY = currY1 - titleHeight;
		currY1 = textY - spacing;
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
		
		title = "Hanging Type: ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f * fontSize * 0.67f;
		textX = leftMargin + cellXOffset;
		textY = currY1 - titleHeight;
		currY1 = textY - spacing;
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);

		title = "Frame: ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f * fontSize * 0.67f;
		textX = leftMargin + cellXOffset;
		textY = currY1 - titleHeight;
		currY1 = textY - spacing;
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
		String frameName = point.getFrame().getName();
		// The value is placed at the end of the measured label. The label is measured after
		// clipping, so a shortened label pulls the value left.
		float titleWidth = (plainFont.getStringWidth(title) / 1000.0f) * fontSize;
		float textX2 = titleWidth + textX;
		String text = UserSheetUtil.clipEnd(frameName, boldFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX2, textY, boldFont, fontSize);

		spaceY = currY1 - doubleSpacing;
		currY1 = spaceY;

		title = "Vertical Angle: ";
		fontSize = 9;
		titleHeight = boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f * fontSize * 0.67f;
		textX = leftMargin + cellXOffset;
		textY = currY1 - titleHeight;
		currY1 = textY - spacing;
		title = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, boldFont, fontSize);
		// The degree sign is added before clipEnd here. In the Horizontal Angle row it is added
		// after clipEnd, so clipEnd sees only the digits.
		String liftingFrameAngle = oneDForm.format(point.getReferenceLocation().getVAngle()) + "\u00b0";
		titleWidth = (boldFont.getStringWidth(title) / 1000.0f) * fontSize;
		textX2 = titleWidth + textX;
		text = UserSheetUtil.clipEnd(liftingFrameAngle, boldFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX2, textY, boldFont, fontSize);

		title = "Horizontal Angle: ";
		fontSize = 9;
		titleHeight = boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f * fontSize * 0.67f;
		textX = leftMargin + cellXOffset;
		textY = currY1 - titleHeight;
		currY1 = textY - spacing;
		title = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, boldFont, fontSize);
		double hAngle = point.getReferenceLocation().getHAngle();
		String strHAngle = oneDForm.format(hAngle);
		titleWidth = (boldFont.getStringWidth(title) / 1000.0f) * fontSize;
		textX2 = titleWidth + textX;
		text = UserSheetUtil.clipEnd(strHAngle, boldFont, fontSize, textX, col1Max, cellXOffset) + "\u00b0";
		UserSheetUtil.drawText(out, text, textX2, textY, boldFont, fontSize);
		
		title = "Top Side Angle = ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f * fontSize * 0.67f;
		textX = leftMargin + cellXOffset;
		textY = currY1 - titleHeight;
		currY1 = textY - spacing;
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
		// The top-side angle comes from CabinetConfigUtil rather than from the point's reference
		// location, and is printed in plain text with a degree sign.
		double tSideAngle = CabinetConfigUtil.getPointTopSideAngle(point);
		String strTopSideAngle = oneDForm.format(tSideAngle);
		titleWidth = (plainFont.getStringWidth(title) / 1000.0f) * fontSize;
		textX2 = titleWidth + textX;
		text = UserSheetUtil.clipEnd(strTopSideAngle, plainFont, fontSize, textX, col1Max, cellXOffset) + "\u00b0";
		UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
		
		title = "Bottom Side Angle = ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f * fontSize * 0.67f;
		textX = leftMargin + cellXOffset;
		textY = currY1 - titleHeight;
		currY1 = textY - spacing;
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);

		spaceY = currY1 - doubleSpacing;
		currY1 = spaceY;

		title = "Total Height = ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f * fontSize * 0.67f;
		textX = leftMargin + cellXOffset;
		textY = currY1 - titleHeight;
		currY1 = textY - spacing;
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);

		// computeExtrema stores its results in the static Util.viewMax and Util.viewMin, so it
		// must run before these reads. The height is the z extent: with min.z 1.2 and max.z 4.7
		// the row shows "3.5 m" in metric mode.
		Util.computeExtrema(point, true);
        Point3d max = Util.viewMax;
        Point3d min = Util.viewMin;
        double dist = Math.abs(min.z-max.z);
        String strDist = new String(oneDForm.format(dist));
		titleWidth = (plainFont.getStringWidth(title) / 1000.0f) * fontSize;
		textX2 = titleWidth + textX;
		text = UserSheetUtil.clipEnd(strDist + distUnit, plainFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);

		title = "Total Array Depth = ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f * fontSize * 0.67f;
		textX = leftMargin + cellXOffset;
		textY = currY1 - titleHeight;
		currY1 = textY - spacing;
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);

		// The extrema are computed again before the reads. Depth is the x extent of the same
		// bounds, printed with the same distance unit.
		Util.computeExtrema(point, true);
        max = Util.viewMax;
        min = Util.viewMin;
        dist = Math.abs(max.x-min.x);
        strDist = new String(oneDForm.format(dist));
		titleWidth = (plainFont.getStringWidth(title) / 1000.0f) * fontSize;
		textX2 = titleWidth + textX;
		text = UserSheetUtil.clipEnd(strDist + distUnit, plainFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);

		spaceY = currY1 - doubleSpacing;
		currY1 = spaceY;

		title = "Z Bottom Line Point = ";
		fontSize = 9;
		titleHeight = boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f * fontSize * 0.67f;
		textX = leftMargin + cellXOffset;
		textY = currY1 - titleHeight;
		currY1 = textY - spacing;
		title = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, boldFont, fontSize);
		// The bottom-line point's z is printed bold. The same point is used below to find the
		// nearest stage.
		Point3d bArrayPoint = point.getBottomLinePoint();
		strDist = oneDForm.format(bArrayPoint.z) + distUnit;
		titleWidth = (boldFont.getStringWidth(title) / 1000.0f) * fontSize;
		textX2 = titleWidth + textX;
		text = UserSheetUtil.clipEnd(strDist, boldFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX2, textY, boldFont, fontSize);

		// Finds the nearest stage by vertical gap. Integer.MAX_VALUE is a sentinel meaning no
		// stage was compared, and while it remains, distToStage stays empty. Example: a bottom z
		// of 6.0 against stage tops (frontZ + height) of 1.5 and 2.0 gives gaps of 4.5 and 4.0,
		// and "4" is printed.
		double distance = 0d;
		String distToStage = "";
		// When the stage map is empty, the value string stays empty and only the "Stage at " label
		// is drawn.
		if (bArrayPoint != null && DesignRoomStagePanel.stageMap.size() > 0) {
			Iterator it = DesignRoomStagePanel.stageMap.entrySet().iterator();
			double shortestDist = Integer.MAX_VALUE;
			while(it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				Stage stage = (Stage) entry.getValue();
				// The absolute value makes a stage top above the point count the same as one the
				// same distance below it.
				distance = Math.abs(bArrayPoint.z - (stage.getFrontZ() + stage.getHeight()));
				if (distance < shortestDist) {
					shortestDist = distance;
				}
			}
			if (shortestDist < Integer.MAX_VALUE) {
				distToStage = oneDForm.format(shortestDist);
			}
		}
		
		title = "Stage at ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f * fontSize * 0.67f;
		textX = leftMargin + cellXOffset;
		textY = currY1 - titleHeight;
		// This is the left column's last row, so no trailing spacing is subtracted. The closing
		// rule adds its own cellYOffset gap.
		currY1 = textY;
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
		if (distToStage.length() > 0) {
			titleWidth = (plainFont.getStringWidth(title) / 1000.0f) * fontSize;
			textX2 = titleWidth + textX;
			text = UserSheetUtil.clipEnd(distToStage + distUnit, plainFont, fontSize, textX, col1Max, cellXOffset);
			UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
		}
		



		// The right column restarts from topY through currY2, so it sits beside the left column
		// rather than below it. All its clipping uses col2Max, which is lastX.
		title = "Reference Location";
		fontSize = 11;
		titleHeight = boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f * fontSize * 0.67f;
		textX = col1Max + cellXOffset;
		textY = currY2 - cellYOffset - titleHeight;
		currY2 = textY - spacing;
		title = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, boldFont, fontSize);
		spaceY = currY2 - doubleSpacing;
		currY2 = spaceY;

		title = "    X = ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f * fontSize * 0.67f;
		textX = col1Max + cellXOffset;
		textY = currY2 - titleHeight;
		currY2 = textY - spacing;
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
		// X and Y are printed plain and Z bold. Each value is the reference location's coordinate
		// followed by the distance unit.
		String strX = oneDForm.format(point.getReferenceLocation().getX());
		titleWidth = (plainFont.getStringWidth(title) / 1000.0f) * fontSize;
		textX2 = titleWidth + textX;
		text = UserSheetUtil.clipEnd(strX + distUnit, plainFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);

		title = "    Y = ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f * fontSize * 0.67f;
		textX = col1Max + cellXOffset;
		textY = currY2 - titleHeight;
		currY2 = textY - spacing;
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
		String strY = oneDForm.format(point.getReferenceLocation().getY());
		titleWidth = (plainFont.getStringWidth(title) / 1000.0f) * fontSize;
		textX2 = titleWidth + textX;
		text = UserSheetUtil.clipEnd(strY + distUnit, plainFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);

		title = "    Z = ";
		fontSize = 9;
		titleHeight = boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f * fontSize * 0.67f;
		textX = col1Max + cellXOffset;
		textY = currY2 - titleHeight;
		currY2 = textY - spacing;
		title = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, boldFont, fontSize);
		String strZ = oneDForm.format(point.getReferenceLocation().getZ());
		titleWidth = (boldFont.getStringWidth(title) / 1000.0f) * fontSize;
		textX2 = titleWidth + textX;
		text = UserSheetUtil.clipEnd(strZ + distUnit, boldFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX2, textY, boldFont, fontSize);

		spaceY = currY2 - doubleSpacing;
		currY2 = spaceY;

		// This rule spans only the right column, from col1Max to lastX, and separates the
		// reference location from the rigging section.
		float lineY = currY2;
		currY2 = lineY;
		out.drawLine(col1Max, lineY, col2Max, lineY);
		
		title = "Rigging Information";
		fontSize = 11;
		titleHeight = boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f * fontSize * 0.67f;
		textX = col1Max + cellXOffset;
		textY = currY2 - cellYOffset - titleHeight;
		currY2 = textY - spacing;
		title = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, boldFont, fontSize);
		
		spaceY = currY2 - doubleSpacing;
		currY2 = spaceY;
		
		title = "Hanging Type: ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f * fontSize * 0.67f;
		textX = col1Max + cellXOffset;
		textY = currY2 - titleHeight;
		currY2 = textY - spacing;
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
		
		spaceY = currY2 - doubleSpacing;
		currY2 = spaceY;

		title = "Total Weight: ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f * fontSize * 0.67f;
		textX = col1Max + cellXOffset;
		textY = currY2 - titleHeight;
		currY2 = textY - spacing;
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
		// The total weight from Util is printed bold with the weight suffix. It is clipped against
		// the right column edge using the bold font's widths.
		double totalWeight = Util.getPointTotalWeight(point);
		titleWidth = (plainFont.getStringWidth(title) / 1000.0f) * fontSize;
		textX2 = titleWidth + textX;
		text = UserSheetUtil.clipEnd(oneDForm.format(totalWeight) + wtUnit, boldFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX2, textY, boldFont, fontSize);
		
		title = "Front Load = ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f * fontSize * 0.67f;
		textX = col1Max + cellXOffset;
		textY = currY2 - titleHeight;
		currY2 = textY - spacing;
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
		
		title = "Rear Load = ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f * fontSize * 0.67f;
		textX = col1Max + cellXOffset;
		textY = currY2 - titleHeight;
		currY2 = textY - spacing;
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
		
		spaceY = currY2 - doubleSpacing;
		currY2 = spaceY;
		
		title = "Distance Front/Rear = ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f * fontSize * 0.67f;
		textX = col1Max + cellXOffset;
		textY = currY2 - titleHeight;
		currY2 = textY;
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
		Frame frame = point.getFrame();
		frameName = frame.getName();
		// Frames whose name starts with "No Frame" get the label only. Otherwise the distance is
		// the x gap between the point's two references: with x values 0.3 and 1.8 it prints "1.5".
		if (!frameName.startsWith("No Frame")) {
			titleWidth = (plainFont.getStringWidth(title) / 1000.0f) * fontSize;
			textX2 = titleWidth + textX;
			Point3d reference1 = point.getReference1();
			Point3d reference2 = point.getReference2();
			dist = Math.abs(reference1.x - reference2.x);
			strDist = new String(oneDForm.format(dist));
			text = UserSheetUtil.clipEnd(strDist + distUnit, plainFont, fontSize, textX, col2Max, cellXOffset);
			UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
		}


		// The block ends cellYOffset below the lower column, meaning the smaller y. For example,
		// currY1 300 and currY2 320 put the rule at 290, so the longer left column decides where
		// it falls.
		float lowestY = currY1;
		if (lowestY > currY2) { 
			lowestY = currY2;
		}
		lineY = lowestY - cellYOffset;
		currY1 = lineY;
		currY2 = lineY;
		lowestY = lineY;

		out.drawLine(leftMargin, lineY, lastX, lineY);


		float lowestInputY = topY;
		// The vertical divider runs at col1Max from the block's top to the closing rule. It is
		// drawn only when the block actually extends below topY.
		if (lowestY < lowestInputY) {
			out.drawLine(col1Max, lowestInputY, col1Max, lowestY);
		}
		result = lowestY;
		return result;
	}
	
	
	/**
	 * Draws the "Cabinet Configuration" block under topY. It has two rows where label/value pairs
	 * continue inline, a header plus one row for the point's box, and a bottom-line-point row
	 * centred on the column split. It does not report where the block ends.
	 */
	public void printPointConfig(Point point, PDDocument doc, PDPage page, PDPageContentStream out, 
			float topY, float lastX) throws Exception {

		float col1Max = (lastX + rightMargin) * 0.5f;
		float col2Max = lastX;
		float spacing = 8.0f;
		float doubleSpacing = 5.0f;
		float currY = topY;

		String title = "Cabinet Configuration";
		int fontSize = 11;
		float titleHeight = boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f * fontSize * 0.67f;
		float textX = leftMargin + cellXOffset;
		float textY = currY - cellYOffset - titleHeight;
		currY = textY - spacing;
		title = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, boldFont, fontSize);
		float spaceY = currY - doubleSpacing;
		currY = spaceY;
		
		title = "Frame: ";
		fontSize = 9;
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f * fontSize * 0.67f;
		textX = leftMargin + cellXOffset;
		textY = currY - titleHeight;
		currY = textY - spacing;
		title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col1Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
		String frameName = point.getFrame().getName();
		float titleWidth = (plainFont.getStringWidth(title) / 1000.0f) * fontSize;
		float textX2 = titleWidth + textX;
		// Unlike the information block, this value is clipped from its own start x against the
		// full right limit, so the frame name may run past the column split.
		String text = UserSheetUtil.clipEnd(frameName, plainFont, fontSize, textX2, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);

		// Inline pieces are chained: each next piece starts at the previous x plus the measured
		// width of the text actually drawn. A clipped piece therefore shifts everything after it.
		float textWidth = (plainFont.getStringWidth(text) / 1000.0f) * fontSize;
		float textX3 = textWidth + textX2;
		title = "        Vertical Angle: ";
		text = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX3, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX3, textY, boldFont, fontSize);

		textWidth = (boldFont.getStringWidth(text) / 1000.0f) * fontSize;
		float textX4 = textWidth + textX3;
		String liftingFrameAngle = oneDForm.format(point.getReferenceLocation().getVAngle()) + "\u00b0";
		text = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX4, col2Max, cellXOffset);
		// The angle is drawn at the end of the Vertical Angle label measured in bold, and keeps
		// the same baseline as the frame row.
		UserSheetUtil.drawText(out, liftingFrameAngle, textX4, textY, boldFont, fontSize);

		
		title = "Top Side Angle = ";
		fontSize = 9;
		titleHeight = boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f * fontSize * 0.67f;
		textX = leftMargin + cellXOffset;
		textY = currY - titleHeight;
		currY = textY - spacing;
		title = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, boldFont, fontSize);
		double tSideAngle = CabinetConfigUtil.getPointTopSideAngle(point);
		String strTopSideAngle = oneDForm.format(tSideAngle) + "\u00b0";
		titleWidth = (boldFont.getStringWidth(title) / 1000.0f) * fontSize;
		textX2 = titleWidth + textX;
		text = UserSheetUtil.clipEnd(strTopSideAngle, boldFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX2, textY, boldFont, fontSize);

		textWidth = (boldFont.getStringWidth(text) / 1000.0f) * fontSize;
		textX3 = textWidth + textX2;
		// The reference location continues the top-side angle row. Its x is chained from the width
		// of the clipped angle text, measured in bold.
		String framePositionLabel = "        Reference Location: ";
		text = UserSheetUtil.clipEnd(framePositionLabel, boldFont, fontSize, textX3, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX3, textY, boldFont, fontSize);

		textWidth = (boldFont.getStringWidth(text) / 1000.0f) * fontSize;
		textX4 = textWidth + textX3;
		// The coordinates are written as an "(x, y, z)" tuple with each part in one-decimal
		// format, and no unit suffix.
		text = "(" + oneDForm.format(point.getReferenceLocation().getX()) + ", " + 
				oneDForm.format(point.getReferenceLocation().getY()) + ", " +oneDForm.format(point.getReferenceLocation().getZ()) + ")";
		text = UserSheetUtil.clipEnd(text, boldFont, fontSize, textX4, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX4, textY, boldFont, fontSize);
		
		spaceY = currY - doubleSpacing;
		currY = spaceY;
		
        // Take care of the box list
		fontSize = 9;
		// The table header row uses the plain font's row height. The box row below it uses the
		// same height, so both rows advance by the same step.
		titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f * fontSize * 0.67f;
		float colTitleY = currY - titleHeight;
		currY = colTitleY - spacing;
        float col1X1 = leftMargin + cellXOffset;
        UserSheetUtil.drawText(out, "        No.", col1X1, colTitleY, plainFont, fontSize);
        // Column widths are the measured widths of sample strings in the plain font. Each column
        // starts where the previous sample would end, so editing a sample string resizes every
        // column after it.
        float boxNumWidth = (plainFont.getStringWidth("        #99        ") / 1000.0f) * fontSize;
        float col1X2 = boxNumWidth + col1X1;
        UserSheetUtil.drawText(out, "Type", col1X2, colTitleY, plainFont, fontSize);
		float boxTypeWidth = (plainFont.getStringWidth("E 218 EF        ") / 1000.0f) * fontSize;
        float col1X3 = boxTypeWidth + col1X2;
        UserSheetUtil.drawText(out, "Pos.", col1X3, colTitleY, plainFont, fontSize);        
		float displayAngleWidth = (plainFont.getStringWidth("9.9        ") / 1000.0f) * fontSize;
        float col1X4 = displayAngleWidth + col1X3;
        UserSheetUtil.drawText(out, "Angle", col1X4, colTitleY, plainFont, fontSize);        
		float angleWidth = (plainFont.getStringWidth("9.9        ") / 1000.0f) * fontSize;
        float col1X5 = angleWidth + col1X4;
        UserSheetUtil.drawText(out, "Gain", col1X5, colTitleY, plainFont, fontSize);        

        // boxStartY records the top of the box row. It is the upper end of the divider drawn at
        // the end of the method.
        float boxStartY = currY;
        Box box = point.getBox();
        // Only the point's single box is listed, and it is always numbered #1. The Pos. column
        // shows the angle's display value and the Angle column shows its sum, with a degree sign.
        String boxNumber = "        #" + 1;
        String boxType = box.getType();
        String displayAngle = oneDForm.format(box.getAngle().getDisplayValue());
        String sumAngle = oneDForm.format(box.getAngle().getSum()) + "\u00b0";
        String gain = oneDForm.format(box.getGain().doubleValue());
        String preset = box.getPreset();
        // The preset is appended to the type with a separating space only when it is not empty.
        if (preset.length() > 0) {
            boxType += " " + preset;
        }
        textY = currY - titleHeight;
        currY = textY - spacing;
        UserSheetUtil.drawText(out, boxNumber, col1X1, textY, plainFont, fontSize);
        // currY + spacing equals the box row's baseline (textY), so the divider stops at the
        // baseline of the box row.
        float boxEndY = currY + spacing;
        text = UserSheetUtil.clipEnd(boxType, plainFont, fontSize, col1X2, col1Max, cellXOffset);
        UserSheetUtil.drawText(out, text, col1X2, textY, plainFont, fontSize);
        text = UserSheetUtil.clipEnd(displayAngle, plainFont, fontSize, col1X3, col1Max, cellXOffset);
        UserSheetUtil.drawText(out, text, col1X3, textY, plainFont, fontSize);
        text = UserSheetUtil.clipEnd(sumAngle, plainFont, fontSize, col1X4, col1Max, cellXOffset);
        UserSheetUtil.drawText(out, text, col1X4, textY, plainFont, fontSize);
        text = UserSheetUtil.clipEnd(gain, plainFont, fontSize, col1X5, col1Max, cellXOffset);
        UserSheetUtil.drawText(out, text, col1X5, textY, plainFont, fontSize);        

        spaceY = currY - doubleSpacing;
		currY = spaceY;
        
		title = "Bottom Line Point = ";
		fontSize = 9;
		titleHeight = boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f * fontSize * 0.67f;
		textY = currY - titleHeight;
		Point3d bottomArrayPoint = point.getBottomLinePoint();
		String strDist = "(" + oneDForm.format(bottomArrayPoint.x) + ", " +
					oneDForm.format(bottomArrayPoint.y) + ", " + oneDForm.format(bottomArrayPoint.z) + ")";
		String bottomSideAngleLabel = "        Bottom Side Angle = ";
		String strBottomSideAngle = "";

		// The whole row is measured in bold, and its start is col1Max minus half that width, which
		// centres it on the column split. A 240-point row starts 120 points left of col1Max.
		String totalStr = title + strDist + bottomSideAngleLabel + strBottomSideAngle;
		float totalStrWidth = (boldFont.getStringWidth(totalStr) / 1000.0f) * fontSize;
		textX = col1Max - totalStrWidth / 2.0f;
		currY = textY - spacing;
		title = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, title, textX, textY, boldFont, fontSize);

		titleWidth = (boldFont.getStringWidth(title) / 1000.0f) * fontSize;
		textX2 = titleWidth + textX;
		text = UserSheetUtil.clipEnd(strDist, boldFont, fontSize, textX2, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX2, textY, boldFont, fontSize);

		textWidth = (boldFont.getStringWidth(text) / 1000.0f) * fontSize;
		textX3 = textWidth + textX2;
		// The bottom-side label is drawn in plain text after the bold tuple. The value string that
		// follows it is empty, so only the label appears.
		text = UserSheetUtil.clipEnd(bottomSideAngleLabel, plainFont, fontSize, textX3, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX3, textY, plainFont, fontSize);

		textWidth = (plainFont.getStringWidth(text) / 1000.0f) * fontSize;
		textX4 = textWidth + textX3;
		text = UserSheetUtil.clipEnd(strBottomSideAngle, plainFont, fontSize, textX4, col2Max, cellXOffset);
		UserSheetUtil.drawText(out, text, textX4, textY, plainFont, fontSize);


        // This divider at col1Max spans only the box table, from boxStartY down to the row
        // baseline. It does not extend to the centred row beneath it.
        out.drawLine(col1Max, boxStartY, col1Max, boxEndY);

	}
	
}
