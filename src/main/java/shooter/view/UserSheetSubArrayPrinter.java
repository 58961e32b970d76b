/*
 * Lays out the sub-array section of a user sheet on a PDFBox page content stream: a centred title,
 * a two-column information block, a box configuration table and a grid of per-column reference
 * locations. printSubArrayImpl calls the section printers in a fixed order. Each one draws
 * downward from the top y it is given, and all but the last return the y of their closing rule so
 * the next section starts below it. Most values come from the first sub of the array, which stands
 * for the whole array; the final grid lists every column's sub. The compression codes in the table
 * come from computeCompression, which balances box masses about each box's rigging points. Units,
 * extents and stage data are read from static state: Main.unit, Util.viewMin/viewMax and
 * DesignRoomStagePanel.stageMap.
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
import shooter.model.SubArray;

/**
 * Holds only layout constants, two fonts and a formatter, none of which the methods reassign, so
 * one instance can print any number of sub arrays one after another.
 */
public class UserSheetSubArrayPrinter {
    // std margins and font for drawing text to PDF
    float topMargin = 40.0f;
    float bottomMargin = 40.0f;
    /**
     * leftMargin anchors every left column and the full-width rules. rightMargin both narrows the
     * title's centring width and enters the column split (lastX + rightMargin) / 2.
     */
    float leftMargin = 30.0f;
    float rightMargin = 30.0f;
    /**
     * Insets in PDF points (1/72 inch) between a cell edge and its text. cellXOffset is also
     * passed to clipEnd as the padding for every column except the reference-location grid.
     */
    float cellXOffset = 10.0f;
    float cellYOffset = 10.0f;
    /**
     * Bold Helvetica marks headings and key values, and plain Helvetica marks the rest. Both are
     * standard Type 1 fonts, so string widths come from built-in metrics in thousandths of the
     * font size.
     */
    PDFont boldFont = PDType1Font.HELVETICA_BOLD;
    PDFont plainFont = PDType1Font.HELVETICA;
    /**
     * Prints at most one decimal and drops a trailing zero, so 4.71 prints "4.7" and 3.0 prints
     * "3". It is shared by angles, distances, coordinates, weights and gains.
     */
    DecimalFormat oneDForm = new DecimalFormat("#.#");

    // context is a single sub
    public void printSubArrayImpl(
        SubArray subArray,
        PDDocument doc,
        PDPage page,
        PDPageContentStream out,
        float topY,
        float lastX
    ) throws Exception {
        // Each section printer draws downward from the y it receives and returns where it ended,
        // so the calls must run in this order with currTopY passed along. printSubArrayRefLoc
        // returns nothing, so the caller does not learn the final y.
        float currTopY = topY;
        // title
        currTopY = printTitle(subArray, doc, page, out, currTopY, lastX);
        // array information
        currTopY = printSubArrayInfo(subArray, doc, page, out, currTopY, lastX);
        // array configuration
        currTopY = printSubArrayConfig(subArray, doc, page, out, currTopY, lastX);
        // rigging frame position
        printSubArrayRefLoc(subArray, doc, page, out, currTopY, lastX);
    }

    /**
     * Draws "Sub Array: " in plain 15-point Helvetica followed by the bold "name (group)", centres
     * the pair between the margins and rules a line under it across the page. It returns that
     * line's y as the next section's top.
     */
    public float printTitle(
        SubArray subArray,
        PDDocument doc,
        PDPage page,
        PDPageContentStream out,
        float topY,
        float lastX
    ) throws Exception {
        float newTopY = 0.0f;
        String titleLabel = "Sub Array: ";
        String groupName = subArray.getGroupName();
        String cabientName = subArray.getName();
        String titleValue = cabientName + " (" + groupName + ")";
        // The usable width is the media box width less both margins; a 612-point page gives 552.
        float pageWidth = page.getMediaBox().getWidth() - leftMargin - rightMargin;
        float spacing = 12.0f;
        int fontSize = 15;
        // find start. compute width so we can center it
        float titleLabelWidth = (plainFont.getStringWidth(titleLabel) / 1000.0f) * (float) fontSize;
        float cabinetNameWidth = (boldFont.getStringWidth(titleValue) / 1000.0f) * (float) fontSize;
        float titleWidth = titleLabelWidth + cabinetNameWidth;
        // Line height is the font bounding box height scaled to the size and then by 0.67. The
        // baseline sits that far plus 12 points below topY.
        float titleHeight = (plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f) * (float) fontSize * 0.67f;
        // Label and value are centred together: with pageWidth 552 and a 200-point title, textX =
        // 30 + 176 = 206, and the bold value starts right after the measured label.
        float textX = leftMargin + (pageWidth - titleWidth) / 2.0f;
        float textY = topY - titleHeight - spacing;
        float text2X = textX + titleLabelWidth;
        // spacing is reused as the 10-point gap between the baseline and the rule below it, and
        // that rule's y is returned.
        spacing = 10.0f;
        float lineX = leftMargin;
        float lineY = textY - spacing;
        // draw title label
        UserSheetUtil.drawText(out, titleLabel, textX, textY, plainFont, fontSize);
        // draw title value
        String text = UserSheetUtil.clipEnd(titleValue, boldFont, fontSize, text2X, lastX, cellXOffset);
        UserSheetUtil.drawText(out, text, text2X, textY, boldFont, fontSize);
        // draw line
        out.drawLine(lineX, lineY, lineX + pageWidth, lineY);
        // done
        newTopY = lineY;
        return newTopY;
    }

    /**
     * Fills the block under the title with two columns. The left column holds array, frame, angle
     * and size data, and the right holds position, stage, hanging, weight and load data; each row
     * is a label followed by its value. Both columns start at topY and descend separately. The
     * block closes cellYOffset below the lower of the two with a full-width rule and a vertical
     * divider, and that closing y is returned.
     */
    public float printSubArrayInfo(
        SubArray subArray,
        PDDocument doc,
        PDPage page,
        PDPageContentStream out,
        float topY,
        float lastX
    ) throws Exception {
        float result = 0.0f;
        // Unit suffixes follow Main.unit, compared case-insensitively: English selects feet and
        // pounds, and any other value selects metres and kilograms.
        String distUnit = " m";
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            distUnit = " ft";
        }
        String wtUnit = " kg";
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            wtUnit = " lb";
        }
        // two columns. draw left and right
        float col1Max = (lastX + this.rightMargin) * 0.5f;
        float col2Max = lastX;
        float spacing = 8.0f;
        float doubleSpacing = 5.0f;
        // currY1 and currY2 are independent cursors for the left and right columns, so rows in one
        // column never push the other down.
        float currY1 = topY;
        float currY2 = topY;
        // 1st sub is representative
        Sub sub = subArray.getSubList().get(0);
        String installationType = sub.getInstallationType();
        // col 1
        // array information
        String title = "Array Information";
        int fontSize = 11;
        float titleHeight = (boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f) * (float) fontSize * 0.67f;
        float textX = leftMargin + this.cellXOffset;
        // Section headings sit a further cellYOffset below the cursor, while ordinary rows start
        // right at it.
        float textY = currY1 - this.cellYOffset - titleHeight;
        // After a heading, the cursor moves 8 points below its baseline.
        currY1 = textY - spacing;
        title = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX, col1Max, this.cellXOffset);
        // draw left and right
        UserSheetUtil.drawText(out, title, textX, textY, boldFont, fontSize);
        // additional spacing
        float spaceY = currY1 - doubleSpacing;
        currY1 = spaceY;
        // installation type
        title = "Installation Type: ";
        fontSize = 9;
        titleHeight = (plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f) * (float) fontSize * 0.67f;
        textX = leftMargin + this.cellXOffset;
        textY = currY1 - titleHeight;
        // Every 9-point row moves the cursor by its text height plus spacing. If the bounding box
        // were 1000 units tall, the height would be 6.03 and each row would advance 14.03 points.
        currY1 = textY - spacing;
        title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col1Max, this.cellXOffset);
        // draw left and right
        UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
        // The value's x is the label's measured width past textX, so the value follows the label
        // on the same baseline.
        float titleWidth = (plainFont.getStringWidth(title) / 1000.0f) * (float) fontSize;
        float textX2 = titleWidth + textX;
        String text = UserSheetUtil.clipEnd(installationType, boldFont, fontSize, textX, col1Max, this.cellXOffset);
        UserSheetUtil.drawText(out, text, textX2, textY, boldFont, fontSize);
        // hanging type
        title = "Hanging Type: ";
        fontSize = 9;
        titleHeight = (plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f) * (float) fontSize * 0.67f;
        textX = leftMargin + this.cellXOffset;
        textY = currY1 - titleHeight;
        currY1 = textY - spacing;
        title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col1Max, this.cellXOffset);
        // draw left and right
        UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
        // Hanging type text is filled in only for flown arrays; for other installation types the
        // label is drawn with no value.
        if (installationType.equalsIgnoreCase("Flown")) {
            String hangingTypeDesc = sub.getHangingTypeDesc();
            // An empty description is refilled by Util.updateFrameData from the numeric hanging
            // type and then read again before it is printed.
            if (hangingTypeDesc.length() == 0) {
                Util.updateFrameData(sub, sub.getHangingType());
                hangingTypeDesc = sub.getHangingTypeDesc();
            }
            titleWidth = (plainFont.getStringWidth(title) / 1000.0f) * (float) fontSize;
            textX2 = titleWidth + textX;
            text = UserSheetUtil.clipEnd(hangingTypeDesc, plainFont, fontSize, textX, col1Max, this.cellXOffset);
            UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
        }
        // This two-decimal formatter is used only for the inch value of the sliding bracket.
        DecimalFormat twoDForm = new DecimalFormat("#.##");
        // sliding bracket position
        if (installationType.equalsIgnoreCase("Flown")) {
            Box topBox = sub.getBoxes().get(0);
            if (topBox.getType().equalsIgnoreCase("S 119") ||
                topBox.getType().equalsIgnoreCase("IS 119") ||
                topBox.getType().equalsIgnoreCase("S 118") ||
                topBox.getType().equalsIgnoreCase("IS 118") ||
                topBox.getType().equalsIgnoreCase("E 218") ||
                topBox.getType().equalsIgnoreCase("E 219") ||
                topBox.getType().equalsIgnoreCase("E 119")
            ) {
                if (sub.getHangingType() == 1) {
                    title = "Sliding Bracket Position: ";
                    fontSize = 9;
                    titleHeight = (plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f) * (float) fontSize * 0.67f;
                    textX = leftMargin + this.cellXOffset;
                    textY = currY1 - titleHeight;
                    currY1 = textY - spacing;
                    title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col1Max, this.cellXOffset);
                    // draw left and right
                    UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
                    titleWidth = (plainFont.getStringWidth(title) / 1000.0f) * (float) fontSize;
                    textX2 = titleWidth + textX;
                    text = "";
                    // Hole numbers are 1-based. A bracket position index of 2 gives hole #3,
                    // paired with #5 on frames whose name starts with "Installation Steel" and
                    // with #4 on other frames.
                    int idx = sub.getBracketPositionIdx() + 1;
                    if (sub.getFrame().getName().startsWith(("Installation Steel"))) {
                        text = "Holes #" + idx + " & #" + (idx + 2);
                    } else {
                        text = "Holes #" + idx + " & #" + (idx + 1);
                    }
                    text = UserSheetUtil.clipEnd(text, plainFont, fontSize, textX, col1Max, this.cellXOffset);
                    UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
                }
            } else if (topBox.getType().equalsIgnoreCase("SP SUB") ||
                topBox.getType().equalsIgnoreCase("M SUB")
            ) {
                if (sub.getHangingType() == 0) {
                    title = "Sliding Bracket Position: ";
                    fontSize = 9;
                    titleHeight = (plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f) * (float) fontSize * 0.67f;
                    textX = leftMargin + this.cellXOffset;
                    textY = currY1 - titleHeight;
                    currY1 = textY - spacing;
                    title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col1Max, this.cellXOffset);
                    // draw left and right
                    UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
                    titleWidth = (plainFont.getStringWidth(title) / 1000.0f) * (float) fontSize;
                    textX2 = titleWidth + textX;
                    text = "";
                    if (sub.getFrame().getName().startsWith(("Installation Steel"))) {
                        int idx = sub.getBracketPositionIdx() + 1;
                        text = "Holes #" + idx + " & #" + (idx + 2);
                        text = UserSheetUtil.clipEnd(text, plainFont, fontSize, textX, col1Max, this.cellXOffset);
                        UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
                    } else {
                        // Dividing lBracket by 0.0254 turns metres into inches, so 0.127 prints "5
                        // in"; the #.## pattern shows up to two decimals.
                        String strText = twoDForm.format(sub.getlBracket() / 0.0254);
                        text = strText + " in";
                        text = UserSheetUtil.clipEnd(text, plainFont, fontSize, textX, col1Max, this.cellXOffset);
                        UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
                    }
                }
            }
        }
        // frame
        title = "Frame: ";
        fontSize = 9;
        titleHeight = (plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f) * (float) fontSize * 0.67f;
        textX = leftMargin + this.cellXOffset;
        textY = currY1 - titleHeight;
        currY1 = textY - spacing;
        title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col1Max, this.cellXOffset);
        // draw left and right
        UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
        // The frame name is printed in bold after the plain label.
        String frameName = sub.getFrame().getName();
        titleWidth = (plainFont.getStringWidth(title) / 1000.0f) * (float) fontSize;
        textX2 = titleWidth + textX;
        text = UserSheetUtil.clipEnd(frameName, boldFont, fontSize, textX, col1Max, this.cellXOffset);
        UserSheetUtil.drawText(out, text, textX2, textY, boldFont, fontSize);
        // additional spacing
        spaceY = currY1 - doubleSpacing;
        currY1 = spaceY;
        // lifting frame angle
        title = "Lifting Frame Angle: ";
        // Stacked arrays relabel the row as "Stack Angle"; in both cases the value is the
        // reference location's vertical angle with a degree sign.
        if (installationType.equalsIgnoreCase("Stack")) {
            title = "Stack Angle: ";
        }
        fontSize = 9;
        titleHeight = (boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f) * (float) fontSize * 0.67f;
        textX = leftMargin + this.cellXOffset;
        textY = currY1 - titleHeight;
        currY1 = textY - spacing;
        title = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX, col1Max, this.cellXOffset);
        // draw left and right
        UserSheetUtil.drawText(out, title, textX, textY, boldFont, fontSize);
        String liftingFrameAngle = this.oneDForm.format(sub.getReferenceLocation().getVAngle()) + "°";
        titleWidth = (boldFont.getStringWidth(title) / 1000.0f) * (float) fontSize;
        textX2 = titleWidth + textX;
        text = UserSheetUtil.clipEnd(liftingFrameAngle, boldFont, fontSize, textX, col1Max, this.cellXOffset);
        UserSheetUtil.drawText(out, text, textX2, textY, boldFont, fontSize);
        // horizontal angle
        title = "Horizontal Angle: ";
        fontSize = 9;
        titleHeight = (boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f) * (float) fontSize * 0.67f;
        textX = leftMargin + this.cellXOffset;
        textY = currY1 - titleHeight;
        currY1 = textY - spacing;
        title = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX, col1Max, this.cellXOffset);
        // draw left and right
        UserSheetUtil.drawText(out, title, textX, textY, boldFont, fontSize);
        double hAngle = sub.getReferenceLocation().getHAngle();
        String strHAngle = this.oneDForm.format(hAngle);
        titleWidth = (boldFont.getStringWidth(title) / 1000.0f) * (float) fontSize;
        textX2 = titleWidth + textX;
        // The degree sign is appended after clipEnd, so it follows whatever text clipEnd returns.
        text = UserSheetUtil.clipEnd(strHAngle, boldFont, fontSize, textX, col1Max, this.cellXOffset) + "°";
        UserSheetUtil.drawText(out, text, textX2, textY, boldFont, fontSize);
        // top side angle
        title = "Top Side Angle = ";
        fontSize = 9;
        titleHeight = (plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f) * (float) fontSize * 0.67f;
        textX = leftMargin + this.cellXOffset;
        textY = currY1 - titleHeight;
        currY1 = textY - spacing;
        title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col1Max, this.cellXOffset);
        // draw left and right
        UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
        // The top side angle is printed for every installation type, while the bottom side angle
        // below gets a value only for flown arrays.
        double tSideAngle = CabinetConfigUtil.getSubTopSideAngle(sub);
        String strTopSideAngle = this.oneDForm.format(tSideAngle);
        titleWidth = (plainFont.getStringWidth(title) / 1000.0f) * (float) fontSize;
        textX2 = titleWidth + textX;
        text = UserSheetUtil.clipEnd(strTopSideAngle, plainFont, fontSize, textX, col1Max, this.cellXOffset) + "°";
        UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
        // bottom side angle
        title = "Bottom Side Angle = ";
        fontSize = 9;
        titleHeight = (plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f) * (float) fontSize * 0.67f;
        textX = leftMargin + this.cellXOffset;
        textY = currY1 - titleHeight;
        currY1 = textY - spacing;
        title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col1Max, this.cellXOffset);
        // draw left and right
        UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
        if (installationType.equalsIgnoreCase("Flown")) {
            double bSideAngle = CabinetConfigUtil.getSubBottomSideAngle(sub);
            String strBottomSideAngle = this.oneDForm.format(bSideAngle);
            titleWidth = (plainFont.getStringWidth(title) / 1000.0f) * (float) fontSize;
            textX2 = titleWidth + textX;
            text = UserSheetUtil.clipEnd(strBottomSideAngle, plainFont, fontSize, textX, col1Max, this.cellXOffset) + "°";
            UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
        }
        // additional spacing
        spaceY = currY1 - doubleSpacing;
        currY1 = spaceY;
        // total array height
        title = "Total Array Height (incl. Frame) = ";
        fontSize = 9;
        titleHeight = (plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f) * (float) fontSize * 0.67f;
        textX = leftMargin + this.cellXOffset;
        textY = currY1 - titleHeight;
        currY1 = textY - spacing;
        title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col1Max, this.cellXOffset);
        // draw left and right
        UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
        // computeExtrema leaves its result in the static Util.viewMin and Util.viewMax, so those
        // fields are read right after the call. Height is the z extent: max.z 3.2 and min.z -1.5
        // give 4.7.
        Util.computeExtrema(sub, true);
        Point3d max = Util.viewMax;
        Point3d min = Util.viewMin;
        double dist = Math.abs(min.z - max.z);
        String strDist = new String(this.oneDForm.format(dist) + distUnit);
        titleWidth = (plainFont.getStringWidth(title) / 1000.0f) * (float) fontSize;
        textX2 = titleWidth + textX;
        text = UserSheetUtil.clipEnd(strDist, plainFont, fontSize, textX, col1Max, this.cellXOffset);
        UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
        // array depth
        title = "Total Array Depth = ";
        fontSize = 9;
        titleHeight = (plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f) * (float) fontSize * 0.67f;
        textX = leftMargin + this.cellXOffset;
        textY = currY1 - titleHeight;
        currY1 = textY - spacing;
        title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col1Max, this.cellXOffset);
        // draw left and right
        UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
        // The extrema are recomputed for the same sub, and the x extent gives the depth.
        Util.computeExtrema(sub, true);
        max = Util.viewMax;
        min = Util.viewMin;
        dist = Math.abs(max.x - min.x);
        strDist = new String(this.oneDForm.format(dist) + distUnit);
        titleWidth = (plainFont.getStringWidth(title) / 1000.0f) * (float) fontSize;
        textX2 = titleWidth + textX;
        text = UserSheetUtil.clipEnd(strDist, plainFont, fontSize, textX, col1Max, this.cellXOffset);
        UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
        // col 2
        // rigging frame position
        title = "Rigging Frame Position";
        if (installationType.equalsIgnoreCase("Stack")) {
            title = "Stack Position";
        }
        fontSize = 11;
        titleHeight = (boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f) * (float) fontSize * 0.67f;
        // Right-column text starts cellXOffset past the split and is bounded by lastX.
        textX = col1Max + this.cellXOffset;
        textY = currY2 - this.cellYOffset - titleHeight;
        currY2 = textY - spacing;
        title = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX, col2Max, this.cellXOffset);
        // draw left and right
        UserSheetUtil.drawText(out, title, textX, textY, boldFont, fontSize);
        // additional spacing
        spaceY = currY2 - doubleSpacing;
        currY2 = spaceY;
        // lifting bracket 1 position
        title = "Lifting Bracket 1 (Column 1) = ";
        if (installationType.equalsIgnoreCase("Stack")) {
            title = "    Column 1 = ";
        }
        fontSize = 9;
        titleHeight = (plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f) * (float) fontSize * 0.67f;
        textX = col1Max + this.cellXOffset;
        textY = currY2 - titleHeight;
        currY2 = textY - spacing;
        title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col2Max, this.cellXOffset);
        // draw left and right
        UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
        // Shows the first sub's reference location with at most one decimal per coordinate, for
        // example "(0, 2.5, 7.1)".
        String refLoc = "(" +
            this.oneDForm.format(sub.getReferenceLocation().getX()) + ", " +
            this.oneDForm.format(sub.getReferenceLocation().getY()) + ", " +
            this.oneDForm.format(sub.getReferenceLocation().getZ()) +
            ")";
        titleWidth = (plainFont.getStringWidth(title) / 1000.0f) * (float) fontSize;
        textX2 = titleWidth + textX;
        text = UserSheetUtil.clipEnd(refLoc, plainFont, fontSize, textX, col2Max, this.cellXOffset);
        UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
        // additional spacing
        spaceY = currY2 - doubleSpacing;
        currY2 = spaceY;
        // z bottom
        title = "Z Bottom = ";
        fontSize = 9;
        titleHeight = (boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f) * (float) fontSize * 0.67f;
        textX = col1Max + this.cellXOffset;
        textY = currY2 - titleHeight;
        currY2 = textY - spacing;
        title = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX, col2Max, this.cellXOffset);
        // draw left and right
        UserSheetUtil.drawText(out, title, textX, textY, boldFont, fontSize);
        // get sub current position(s)
        Point3d bArrayPoint = CabinetConfigUtil.getBottomArrayPoint(subArray);
        // Z Bottom is the z of the bottom point of the whole sub array from CabinetConfigUtil,
        // printed in bold with distUnit.
        strDist = new String(this.oneDForm.format(bArrayPoint.z));
        titleWidth = (boldFont.getStringWidth(title) / 1000.0f) * (float) fontSize;
        textX2 = titleWidth + textX;
        text = UserSheetUtil.clipEnd(strDist + distUnit, boldFont, fontSize, textX, col2Max, this.cellXOffset);
        UserSheetUtil.drawText(out, text, textX2, textY, boldFont, fontSize);
        // shortest distance to stage
        double distance = 0.0;
        // distToStage stays empty unless at least one stage exists, and only then does the "Stage
        // at" row get a value.
        String distToStage = "";
        if (
            bArrayPoint != null &&
            DesignRoomStagePanel.stageMap.size() > 0
        ) {
            // Each stage's distance is measured from the bottom point's z to the stage's front z
            // plus its height, and the smallest wins. A z of 6.0 against tops at 1.0 and 1.5 gives
            // 5.0 and 4.5, so "4.5" is printed.
            Iterator it = DesignRoomStagePanel.stageMap.entrySet().iterator();
            // Integer.MAX_VALUE is the starting minimum; a value is formatted only once some stage
            // distance has dropped below it.
            double shortestDist = Integer.MAX_VALUE;
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                Stage stage = (Stage) entry.getValue();
                distance = Math.abs(bArrayPoint.z - (stage.getFrontZ() + stage.getHeight()));
                if (distance < shortestDist) {
                    shortestDist = distance;
                }
            }
            if (shortestDist < Integer.MAX_VALUE) {
                distToStage = this.oneDForm.format(shortestDist);
            }
        }
        title = "Stage at ";
        fontSize = 9;
        titleHeight = (plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f) * (float) fontSize * 0.67f;
        textX = col1Max + this.cellXOffset;
        textY = currY2 - titleHeight;
        currY2 = textY - spacing;
        title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col2Max, this.cellXOffset);
        // draw left and right
        UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
        // With no stage, "Stage at " is drawn with no value after it.
        if (distToStage.length() > 0) {
            titleWidth = (plainFont.getStringWidth(title) / 1000.0f) * (float) fontSize;
            textX2 = titleWidth + textX;
            text = UserSheetUtil.clipEnd(distToStage + distUnit, plainFont, fontSize, textX, col2Max, this.cellXOffset);
            UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
        }
        // horizontal line across col 2
        float lineY = currY2;
        currY2 = lineY;
        // This rule spans only the right column, separating position from rigging data; the left
        // column keeps its own cursor.
        out.drawLine(col1Max, lineY, col2Max, lineY);
        // rigging information
        title = "Rigging Information";
        fontSize = 11;
        titleHeight = (boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f) * (float) fontSize * 0.67f;
        textX = col1Max + this.cellXOffset;
        textY = currY2 - this.cellYOffset - titleHeight;
        currY2 = textY - spacing;
        title = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX, col2Max, this.cellXOffset);
        // draw left and right
        UserSheetUtil.drawText(out, title, textX, textY, boldFont, fontSize);
        // additional spacing
        spaceY = currY2 - doubleSpacing;
        currY2 = spaceY;
        // hanging type
        title = "Hanging Type: ";
        fontSize = 9;
        titleHeight = (plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f) * (float) fontSize * 0.67f;
        textX = col1Max + this.cellXOffset;
        textY = currY2 - titleHeight;
        currY2 = textY - spacing;
        title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col2Max, this.cellXOffset);
        // draw left and right
        UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
        // The same rule as the left column applies here: flown arrays only, with an empty
        // description refilled through Util.updateFrameData.
        if (installationType.equalsIgnoreCase("Flown")) {
            String hangingTypeDesc = sub.getHangingTypeDesc();
            if (hangingTypeDesc.length() == 0) {
                Util.updateFrameData(sub, sub.getHangingType());
                hangingTypeDesc = sub.getHangingTypeDesc();
            }
            titleWidth = (plainFont.getStringWidth(title) / 1000.0f) * (float) fontSize;
            textX2 = titleWidth + textX;
            text = UserSheetUtil.clipEnd(hangingTypeDesc, plainFont, fontSize, textX, col2Max, this.cellXOffset);
            UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
        }
        // additional spacing
        spaceY = currY2 - doubleSpacing;
        currY2 = spaceY;
        // total weight
        title = "Total Weight: ";
        fontSize = 9;
        titleHeight = (plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f) * (float) fontSize * 0.67f;
        textX = col1Max + this.cellXOffset;
        textY = currY2 - titleHeight;
        currY2 = textY - spacing;
        title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col2Max, this.cellXOffset);
        // draw left and right
        UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
        // The total weight from Util.getSubTotalWeight is formatted as returned and printed in
        // bold with wtUnit.
        double totalWeight = Util.getSubTotalWeight(sub);
        titleWidth = (plainFont.getStringWidth(title) / 1000.0f) * (float) fontSize;
        textX2 = titleWidth + textX;
        text = UserSheetUtil.clipEnd(this.oneDForm.format(totalWeight) + wtUnit, boldFont, fontSize, textX, col2Max, this.cellXOffset);
        UserSheetUtil.drawText(out, text, textX2, textY, boldFont, fontSize);
        // front load
        title = "Front Load = ";
        fontSize = 9;
        titleHeight = (plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f) * (float) fontSize * 0.67f;
        textX = col1Max + this.cellXOffset;
        textY = currY2 - titleHeight;
        currY2 = textY - spacing;
        title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col2Max, this.cellXOffset);
        // draw left and right
        UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
        // Front and rear loads are drawn only for flown arrays. They carry a number only when the
        // description is "2 Motors" (case ignored); otherwise an empty value follows the label.
        if (installationType.equalsIgnoreCase("Flown")) {
            titleWidth = (plainFont.getStringWidth(title) / 1000.0f) * (float) fontSize;
            textX2 = titleWidth + textX;
            String frontLoad = "";
            if (sub.getHangingTypeDesc().equalsIgnoreCase("2 Motors")) {
                double constraint1Value = sub.getTwoDConstraint1();
                // Constraint values pass through Util.convertKgToLb under English units, so they
                // are treated as kilograms here.
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    constraint1Value = Util.convertKgToLb(constraint1Value);
                }
                frontLoad = this.oneDForm.format(constraint1Value) + wtUnit;
            }
            text = UserSheetUtil.clipEnd(frontLoad, plainFont, fontSize, textX, col2Max, this.cellXOffset);
            UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
        }
        // rear load
        title = "Rear Load = ";
        fontSize = 9;
        titleHeight = (plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f) * (float) fontSize * 0.67f;
        textX = col1Max + this.cellXOffset;
        textY = currY2 - titleHeight;
        currY2 = textY - spacing;
        title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col2Max, this.cellXOffset);
        // draw left and right
        UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
        if (installationType.equalsIgnoreCase("Flown")) {
            titleWidth = (plainFont.getStringWidth(title) / 1000.0f) * (float) fontSize;
            textX2 = titleWidth + textX;
            String rearLoad = "";
            if (sub.getHangingTypeDesc().equalsIgnoreCase("2 Motors")) {
                double constraint2Value = sub.getTwoDConstraint2();
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    constraint2Value = Util.convertKgToLb(constraint2Value);
                }
                rearLoad = this.oneDForm.format(constraint2Value) + wtUnit;
            }
            text = UserSheetUtil.clipEnd(rearLoad, plainFont, fontSize, textX, col2Max, this.cellXOffset);
            UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
        }
        // additional spacing
        spaceY = currY2 - doubleSpacing;
        currY2 = spaceY;
        // distance between front/rear lifting brackets
        title = "Distance Front/Rear = ";
        fontSize = 9;
        titleHeight = (plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f) * (float) fontSize * 0.67f;
        textX = col1Max + this.cellXOffset;
        textY = currY2 - titleHeight;
        // No spacing is subtracted after this last right-column row, so the column ends at this
        // baseline.
        currY2 = textY;
        title = UserSheetUtil.clipEnd(title, plainFont, fontSize, textX, col2Max, this.cellXOffset);
        // draw left and right
        UserSheetUtil.drawText(out, title, textX, textY, plainFont, fontSize);
        // if sub has a frame, compute/display distance btw lifting brackets
        Frame frame = sub.getFrame();
        frameName = frame.getName();
        // Frames whose name starts with "No Frame" get no distance. For other frames it is the x
        // gap between the sub's two reference points: 0.4 and -0.6 give 1.
        if (!frameName.startsWith("No Frame")) {
            titleWidth = (plainFont.getStringWidth(title) / 1000.0f) * (float) fontSize;
            textX2 = titleWidth + textX;
            Point3d reference1 = sub.getReference1();
            Point3d reference2 = sub.getReference2();
            dist = Math.abs(reference1.x - reference2.x);
            strDist = new String(this.oneDForm.format(dist));
            text = UserSheetUtil.clipEnd(strDist + distUnit, plainFont, fontSize, textX, col2Max, this.cellXOffset);
            UserSheetUtil.drawText(out, text, textX2, textY, plainFont, fontSize);
        }
        // determine end of box
        float lowestY = currY1;
        // The block ends below whichever column ran longer, which is the smaller y, since PDF y
        // grows upward.
        if (lowestY > currY2) {
            lowestY = currY2;
        }
        // Both cursors are reset to the closing line, so the returned y covers the whole block.
        lineY = lowestY - this.cellYOffset;
        currY1 = lineY;
        currY2 = lineY;
        lowestY = lineY;
        // draw horizontal line
        out.drawLine(leftMargin, lineY, lastX, lineY);
        // draw vertical dividing line
        float lowestInputY = topY;
        // The divider runs from topY down to the closing rule whenever the block has any height.
        if (lowestY < lowestInputY) {
            out.drawLine(col1Max, lowestInputY, col1Max, lowestY);
        }
        result = lowestY;
        return result;
    }

    /**
     * Returns one code per box in box order: "F", "B", "B, F" or "N". For box k it takes the mass
     * and centre of gravity of box k and every later box, then splits that mass between box k's
     * two rigging points by the lever rule. A side is marked when its share is zero or negative.
     * Single-point boxes are marked F when the centre's x is not past the point; boxes with any
     * other rigging count get "N".
     */
    public List<String> computeCompression(Sub cabinet)
    {
        List<String> result = new ArrayList<String>();
        Point3d vectorSum = new Point3d();
        double totalMass = 0.0f;
        double mass = 0;
        Point3d vectorInertia = new Point3d();
        Point3d centerOfGravity = new Point3d();
        Point3d reference_1 = new Point3d();
        Point3d reference_2 = new Point3d();
        double constraint_Front = 0.0;
        double constraint_Rear = 0.0;
        String installationType = cabinet.getInstallationType();
        List<Box> boxList = cabinet.getBoxes();
        // The outer loop fixes the box whose rigging carries the load. The inner loop runs from
        // that box to the end of the list, so the last box carries only itself.
        for (int boxIdx = 0; boxIdx < boxList.size(); ++boxIdx) {
            // Sums and flags restart for each box; reference points and constraints are recomputed
            // only in the branch that matches the rigging count.
            vectorSum.x = 0.0;
            vectorSum.y = 0.0;
            vectorSum.z = 0.0;
            totalMass = 0;
            boolean isBackComp = false;
            boolean isFrontComp = false;
            for (int Index_Box = boxIdx; Index_Box < boxList.size(); ++Index_Box) {
                Box box = boxList.get(Index_Box);
                String boxType = box.getType();
                String boxPreset = box.getPreset();
                // The spec lookup by type and preset supplies the base weight.
                BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

                mass = boxSpec.getWeight();

                // add extra weight for certain adjacent box combinations when not stacked
                if ((!installationType.equalsIgnoreCase("Stack")) && (Index_Box < boxList.size()-1))
                {
                	Box nextBox = boxList.get(Index_Box+1);
                	String nextBoxType = nextBox.getType();
                	
                	if (boxType.equalsIgnoreCase("Y 18"))
                	{
                		if ((nextBoxType.equalsIgnoreCase("Y 10")) || (nextBoxType.equalsIgnoreCase("Y 10K"))) {
                			mass = mass + 5;
                		}
                		else if ((nextBoxType.equalsIgnoreCase("S 8N")) || (nextBoxType.equalsIgnoreCase("S 8W"))){
                			mass = mass + 10;
                		}
                	}
                	else if ((boxType.equalsIgnoreCase("E 15")) || (boxType.equalsIgnoreCase("E 12"))){
                		if (nextBoxType.equalsIgnoreCase("S 10")) {
                			mass = mass + 15;
                		}
                		if ((nextBoxType.equalsIgnoreCase("S 8N")) || (nextBoxType.equalsIgnoreCase("S 8W"))){
                			mass = mass + 9;
                		}                		
                	}
                	else if ((boxType.equalsIgnoreCase("Y 10") || (boxType.equalsIgnoreCase("Y 10K")))){
                		if ((nextBoxType.equalsIgnoreCase("S 8N")) || (nextBoxType.equalsIgnoreCase("S 8W"))){
                			mass = mass + 9;
                		}                		
                	}
                }

                // This builds the mass-weighted sum of centres of gravity; dividing it by the
                // total mass later gives the group's centre.
                totalMass += mass;
                vectorInertia = Util.numberTimesVector(mass, box.getCenterOfGravity());
                vectorSum = Util.sumVectors(vectorSum, vectorInertia);
            }
            // The centre of gravity is sum(m·cg) / sum(m), converted to drawing units like the
            // reference points so their x values compare directly.
            centerOfGravity = Util.numberTimesVector((1.0 / totalMass), vectorSum);
            centerOfGravity = Util.convertToDrawingUnit(centerOfGravity);
            Box box = boxList.get(boxIdx);
            String boxType = box.getType();
            String boxPreset = box.getPreset();
            BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
            // Each rigging point comes from the spec's stacked or flown set, is offset by the box
            // gap, is transformed by Util.RotationTranslation with the box's summed angle and
            // hanging point, and is converted to drawing units.
            int nRigging = boxSpec.getnRigging();
            if (nRigging == 2)
            {
                if (installationType.equalsIgnoreCase("Stack")) {
                    Point3d gap = box.getGap();
                    Point3d point = Util.getOffsetPoint(boxSpec.getRiggingPointStacked()[0], gap);
                    reference_1 = Util.convertToDrawingUnit(
                    		Util.RotationTranslation(point, box.getAngle().getSum(), 
                        	box.getHangingPoint(), "Y"));
                    point = Util.getOffsetPoint(boxSpec.getRiggingPointStacked()[1], gap);
                    reference_2 = Util.convertToDrawingUnit(Util.RotationTranslation(point, box.getAngle().getSum(), 
                    		box.getHangingPoint(), "Y"));
                } else {
                    // compute_Flown
                	Point3d gap = box.getGap();
                    Point3d point = Util.getOffsetPoint(boxSpec.getRiggingPointFlown()[0], gap);
                    reference_1 = Util.convertToDrawingUnit(Util.RotationTranslation(point, box.getAngle().getSum(), 
                    		box.getHangingPoint(), "Y"));
                    point = Util.getOffsetPoint(boxSpec.getRiggingPointFlown()[1], gap);
                    reference_2 = Util.convertToDrawingUnit(Util.RotationTranslation(point, box.getAngle().getSum(), 
                    		box.getHangingPoint(), "Y"));
                }

                // Lever rule about the two points: with total mass 100, reference_1.x 1,
                // reference_2.x 0 and a centre at 0.3, front is 30 and rear is 70, and they add up
                // to totalMass. A centre at -0.2 gives a front of -20, which sets isFrontComp.
                constraint_Front = totalMass * (centerOfGravity.x - reference_2.x) / (reference_1.x - reference_2.x);
                constraint_Rear = totalMass * (reference_1.x - centerOfGravity.x) / (reference_1.x - reference_2.x);
                
                // Under metric units the flag is read from the kg value, and under English units
                // from the converted pound value. With any other unit neither flag is set.
                double constraint_Front_lb = Util.convertKgToLb(constraint_Front);
                if (Main.unit.equals(Unit.METRIC)) {
                    if (constraint_Front <= 0.0) {
                        isFrontComp = true;
                    }
                } else if (Main.unit.equals(Unit.ENGLISH)) {
                    if (constraint_Front_lb <= 0.0) {
                        isFrontComp = true;
                    }
                }

                double constraint_Rear_lb = Util.convertKgToLb(constraint_Rear);
                if (Main.unit.equals(Unit.METRIC)) {
                    if (constraint_Rear <= 0.0) {
                        isBackComp = true;
                    }
                } else if (Main.unit.equals(Unit.ENGLISH)) {
                    if (constraint_Rear_lb <= 0.0) {
                        isBackComp = true;
                    }
                }
                
            } // compute constraints for cabinets with 2 riggings
            else if (nRigging == 1) {
                // A single point takes the whole mass. Only the front flag can be set, when the
                // centre's x is not greater than the point's x.
                constraint_Front = totalMass;
                if (installationType.equalsIgnoreCase("Stack")) {
                	Point3d gap = box.getGap();
                    Point3d point = Util.getOffsetPoint(boxSpec.getRiggingPointStacked()[0], gap);
                    reference_1 = Util.convertToDrawingUnit(Util.RotationTranslation(point, box.getAngle().getSum(),
                    		box.getHangingPoint(), "Y"));
                    if (!(centerOfGravity.x > reference_1.x)) {
                        isFrontComp = true;
                    }
                } else {
                	// compute_Flown
                	Point3d gap = box.getGap();
                    Point3d point = Util.getOffsetPoint(boxSpec.getRiggingPointFlown()[0], gap);
                    reference_1 = Util.convertToDrawingUnit(Util.RotationTranslation(point, box.getAngle().getSum(),
                    		box.getHangingPoint(), "Y"));
                    if (!(centerOfGravity.x > reference_1.x)) {
                        isFrontComp = true;
                    }
                }
            } // -- end compute constraints for single-point riggings
            // convert boolean comp values to string
            String resultStr = "N";
            // The flags map to the code shown in the Comp. column: both give "B, F", rear only
            // gives "B", front only gives "F" and neither gives "N".
            if (isBackComp && isFrontComp) {
                resultStr = "B, F";
            } else if (isBackComp && !isFrontComp) {
                resultStr = "B";
            } else if (!isBackComp && isFrontComp) {
                resultStr = "F";
            }
            result.add(resultStr);            
        }
        return result;
    }

    /**
     * Draws the box configuration section. It prints a heading, a line with the top side angle and
     * the lifting bracket or stack position, and a table of boxes with number, type plus preset,
     * position, angle, gain and compression code. A centred bottom point line follows the table.
     * Up to 14 boxes fill the left table column and the rest share rows in a right column. A
     * column divider and a full-width rule close the section, and the rule's y is returned.
     */
    public float printSubArrayConfig(
        SubArray subArray,
        PDDocument doc,
        PDPage page,
        PDPageContentStream out,
        float topY,
        float lastX
    ) throws Exception {
        float result = 0.0f;
        // two columns. draw left and right
        float col1Max = (lastX + this.rightMargin) * 0.5f;
        float col2Max = lastX;
        float spacing = 8.0f;
        float doubleSpacing = 5.0f;
        float currY = topY;
        // 1st sub is representative
        Sub sub = subArray.getSubList().get(0);
        int nBoxes = sub.getNumBoxes();
        // col 1 gets at most 14
        int col1NBoxes = nBoxes;
        // col2 gets rest, if any
        int col2NBoxes = 0;
        String installationType = sub.getInstallationType();
        // Boxes beyond 14 move to the right column: 20 boxes give 14 and 6, while 10 boxes all
        // stay in column 1.
        if (nBoxes > 14) {
            // 14 per column
            col1NBoxes = 14;
            col2NBoxes = nBoxes - 14;
        }
        // array configuration - boxes
        String title = "Array Configuration - Boxes";
        int fontSize = 11;
        float titleHeight = (boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f) * (float) fontSize * 0.67f;
        float textX = leftMargin + this.cellXOffset;
        float textY = currY - this.cellYOffset - titleHeight;
        currY = textY - spacing;
        title = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX, col1Max, this.cellXOffset);
        UserSheetUtil.drawText(out, title, textX, textY, boldFont, fontSize);
        // additional spacing
        float spaceY = currY - doubleSpacing;
        currY = spaceY;
        // top side angle
        title = "Top Side Angle = ";
        fontSize = 9;
        titleHeight = (boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f) * (float) fontSize * 0.67f;
        textX = leftMargin + this.cellXOffset;
        textY = currY - titleHeight;
        currY = textY - spacing;
        // This line is bounded by lastX rather than col1Max because it runs across both columns.
        title = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX, col2Max, this.cellXOffset);
        // draw first half
        UserSheetUtil.drawText(out, title, textX, textY, boldFont, fontSize);
        double tSideAngle = CabinetConfigUtil.getSubTopSideAngle(sub);
        String strTopSideAngle = this.oneDForm.format(tSideAngle) + "°";
        float titleWidth = (boldFont.getStringWidth(title) / 1000.0f) * (float) fontSize;
        float textX2 = titleWidth + textX;
        String text = UserSheetUtil.clipEnd(strTopSideAngle, boldFont, fontSize, textX, col2Max, this.cellXOffset);
        UserSheetUtil.drawText(out, text, textX2, textY, boldFont, fontSize);
        // textX3 and textX4 place each piece after the previous one's measured width, so the label
        // and coordinates follow the angle on one baseline.
        float textWidth = (boldFont.getStringWidth(text) / 1000.0f) * (float) fontSize;
        float textX3 = textWidth + textX2;
        // lifting bracket 1 position
        String framePositionLabel = "        Lifting Bracket 1: ";
        if (installationType.equalsIgnoreCase("Stack")) {
            framePositionLabel = "        Stack Position: ";
        }
        text = UserSheetUtil.clipEnd(framePositionLabel, boldFont, fontSize, textX3, col2Max, this.cellXOffset);
        // draw 2nd half
        UserSheetUtil.drawText(out, text, textX3, textY, boldFont, fontSize);
        textWidth = (boldFont.getStringWidth(text) / 1000.0f) * (float) fontSize;
        float textX4 = textWidth + textX3;
        text = "(" +
            this.oneDForm.format(sub.getReferenceLocation().getX()) + ", " +
            this.oneDForm.format(sub.getReferenceLocation().getY()) + ", " +
            this.oneDForm.format(sub.getReferenceLocation().getZ()) +
            ")";
        text = UserSheetUtil.clipEnd(text, boldFont, fontSize, textX4, col2Max, this.cellXOffset);
        UserSheetUtil.drawText(out, text, textX4, textY, boldFont, fontSize);
        // additional spacing
        spaceY = currY - doubleSpacing;
        currY = spaceY;
        // boxes
        // start box list on a new line below the existing two
        // headers for list
        float boxStartY = currY;
        
        // top to bottom
        List<String> compressionList = computeCompression(sub);
        
        // Stacked and flown arrays share one table layout and differ only in row order; any other
        // installation type draws no table.
        if (installationType.equalsIgnoreCase("Stack")) {
            fontSize = 9;
            titleHeight = (plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f) * (float) fontSize * 0.67f;
            textY = currY - titleHeight;
            currY = textY - spacing;
            boxStartY = currY;
            float col1X1 = leftMargin + this.cellXOffset;
            UserSheetUtil.drawText(out, "        No.", col1X1, textY, plainFont, fontSize);
            // Column offsets come from the widths of fixed sample strings at the table's font
            // size, so every row's cells start at the same x as their headers.
            float boxNumWidth = (plainFont.getStringWidth("        #99        ") / 1000.0f) * (float) fontSize;
            float col1X2 = boxNumWidth + col1X1;
            UserSheetUtil.drawText(out, "Type", col1X2, textY, plainFont, fontSize);
            float boxTypeWidth = (plainFont.getStringWidth("E 218 EF        ") / 1000.0f) * (float) fontSize;
            float col1X3 = boxTypeWidth + col1X2;
            UserSheetUtil.drawText(out, "Pos.", col1X3, textY, plainFont, fontSize);
            float displayAngleWidth = (plainFont.getStringWidth("9.9        ") / 1000.0f) * (float) fontSize;
            float col1X4 = displayAngleWidth + col1X3;
            UserSheetUtil.drawText(out, "Angle", col1X4, textY, plainFont, fontSize);
            float angleWidth = (plainFont.getStringWidth("9.9        ") / 1000.0f) * (float) fontSize;
            float col1X5 = angleWidth + col1X4;
            UserSheetUtil.drawText(out, "Gain", col1X5, textY, plainFont, fontSize);
            float gainWidth = (plainFont.getStringWidth("9.9        ") / 1000.0f) * (float) fontSize;
            float col1X6 = gainWidth + col1X5;            
            UserSheetUtil.drawText(out, "Comp.", col1X6, textY, plainFont, fontSize);
            // The right table column reuses the same offsets from col1Max + cellXOffset, and its
            // headers are drawn only when it holds boxes.
            float col2X1 = col1Max + this.cellXOffset;
            float col2X2 = boxNumWidth + col2X1;
            float col2X3 = boxTypeWidth + col2X2;
            float col2X4 = displayAngleWidth + col2X3;
            float col2X5 = angleWidth + col2X4;
            float col2X6 = gainWidth + col2X5;
            if (col2NBoxes > 0) {
                UserSheetUtil.drawText(out, "        No.", col2X1, textY, plainFont, fontSize);
                UserSheetUtil.drawText(out, "Type", col2X2, textY, plainFont, fontSize);
                UserSheetUtil.drawText(out, "Pos.", col2X3, textY, plainFont, fontSize);
                UserSheetUtil.drawText(out, "Angle", col2X4, textY, plainFont, fontSize);
                UserSheetUtil.drawText(out, "Gain", col2X5, textY, plainFont, fontSize);
                UserSheetUtil.drawText(out, "Comp.", col2X6, textY, plainFont, fontSize);
            }
            // Stacked rows run from the last left-column box back to box #1, so box #1 lands on
            // the bottom row.
            for (int i=col1NBoxes-1; i>=0; --i) {
                int col1BoxIdx = i;
                Box box = sub.getBoxes().get(col1BoxIdx);
                String boxNumber = "        #" + (col1BoxIdx + 1);
                String boxType = box.getType();
                String displayAngle = this.oneDForm.format(box.getAngle().getDisplayValue());
                String sumAngle = this.oneDForm.format(box.getAngle().getSum()) + "°";
                String gain = this.oneDForm.format(box.getGain().doubleValue());
                // compressionList was built from the same box list, so index i holds box i's code.
                String compressionStr = compressionList.get(col1BoxIdx);                
                String preset = box.getPreset();
                // A non-empty preset is appended to the type after a space.
                if (preset.length() > 0) {
                    boxType = boxType + " " + preset;
                }
                textY = currY - titleHeight;
                currY = textY - spacing;
                // col 1
                UserSheetUtil.drawText(out, boxNumber, col1X1, textY, plainFont, fontSize);
                text = UserSheetUtil.clipEnd(boxType, plainFont, fontSize, col1X2, col1Max, this.cellXOffset);
                UserSheetUtil.drawText(out, text, col1X2, textY, plainFont, fontSize);
                text = UserSheetUtil.clipEnd(displayAngle, plainFont, fontSize, col1X3, col1Max, this.cellXOffset);
                UserSheetUtil.drawText(out, text, col1X3, textY, plainFont, fontSize);
                text = UserSheetUtil.clipEnd(sumAngle, plainFont, fontSize, col1X4, col1Max, this.cellXOffset);
                UserSheetUtil.drawText(out, text, col1X4, textY, plainFont, fontSize);
                text = UserSheetUtil.clipEnd(gain, plainFont, fontSize, col1X5, col1Max, this.cellXOffset);
                UserSheetUtil.drawText(out, text, col1X5, textY, plainFont, fontSize);
                text = UserSheetUtil.clipEnd(compressionStr, plainFont, fontSize, col1X6, col1Max, this.cellXOffset);
                UserSheetUtil.drawText(out, text, col1X6, textY, plainFont, fontSize);
                // col 2
                if (col2NBoxes > 0) {
                    // col 2, go bottom-up
                    int col2BoxIdx = 14 + col1BoxIdx;
                    // The right cell for row i is box 14 + i, drawn only if that box exists. With
                    // 20 boxes, rows for i = 5 down to 0 show #20 down to #15 beside #6 to #1, and
                    // earlier rows leave the cell empty.
                    if (col2BoxIdx < sub.getNumBoxes()) {
                        Box box2 = sub.getBoxes().get(col2BoxIdx);
                        String boxNumber2 = "        #" + (col2BoxIdx + 1);
                        String boxType2 = box2.getType();
                        String displayAngle2 = this.oneDForm.format(box2.getAngle().getDisplayValue());
                        String sumAngle2 = this.oneDForm.format(box2.getAngle().getSum()) + "°";
                        String gain2 = this.oneDForm.format(box2.getGain().doubleValue());
                        String compressionStr2 = compressionList.get(col2BoxIdx);
                        String preset2 = box2.getPreset();
                        if (preset2.length() > 0) {
                            boxType2 = boxType2 + " " + preset2;
                        }
                        UserSheetUtil.drawText(out, boxNumber2, col2X1, textY, plainFont, fontSize);
                        text = UserSheetUtil.clipEnd(boxType2, plainFont, fontSize, col2X2, col2Max, this.cellXOffset);
                        UserSheetUtil.drawText(out, text, col2X2, textY, plainFont, fontSize);
                        text = UserSheetUtil.clipEnd(displayAngle2, plainFont, fontSize, col2X3, col2Max, this.cellXOffset);
                        UserSheetUtil.drawText(out, text, col2X3, textY, plainFont, fontSize);
                        text = UserSheetUtil.clipEnd(sumAngle2, plainFont, fontSize, col2X4, col2Max, this.cellXOffset);
                        UserSheetUtil.drawText(out, text, col2X4, textY, plainFont, fontSize);
                        text = UserSheetUtil.clipEnd(gain2, plainFont, fontSize, col2X5, col2Max, this.cellXOffset);
                        UserSheetUtil.drawText(out, text, col2X5, textY, plainFont, fontSize);
                        text = UserSheetUtil.clipEnd(compressionStr2, plainFont, fontSize, col2X6, col2Max, this.cellXOffset);
                        UserSheetUtil.drawText(out, text, col2X6, textY, plainFont, fontSize);                        
                    }
                }
            }
        } else if (installationType.equalsIgnoreCase("Flown")) {
            fontSize = 9;
            titleHeight = (plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f) * (float) fontSize * 0.67f;
            textY = currY - titleHeight;
            currY = textY - spacing;
            boxStartY = currY;
            float col1X1 = leftMargin + this.cellXOffset;
            UserSheetUtil.drawText(out, "        No.", col1X1, textY, plainFont, fontSize);
            float boxNumWidth = (plainFont.getStringWidth("        #99        ") / 1000.0f) * (float) fontSize;
            float col1X2 = boxNumWidth + col1X1;
            UserSheetUtil.drawText(out, "Type", col1X2, textY, plainFont, fontSize);
            float boxTypeWidth = (plainFont.getStringWidth("E 218 EF        ") / 1000.0f) * (float) fontSize;
            float col1X3 = boxTypeWidth + col1X2;
            UserSheetUtil.drawText(out, "Pos.", col1X3, textY, plainFont, fontSize);
            float displayAngleWidth = (plainFont.getStringWidth("9.9        ") / 1000.0f) * (float) fontSize;
            float col1X4 = displayAngleWidth + col1X3;
            UserSheetUtil.drawText(out, "Angle", col1X4, textY, plainFont, fontSize);
            float angleWidth = (plainFont.getStringWidth("9.9        ") / 1000.0f) * (float) fontSize;
            float col1X5 = angleWidth + col1X4;
            UserSheetUtil.drawText(out, "Gain", col1X5, textY, plainFont, fontSize);
            float gainWidth = (plainFont.getStringWidth("9.9        ") / 1000.0f) * (float) fontSize;
            float col1X6 = gainWidth + col1X5;            
            UserSheetUtil.drawText(out, "Comp.", col1X6, textY, plainFont, fontSize);
            float col2X1 = col1Max + this.cellXOffset;
            float col2X2 = boxNumWidth + col2X1;
            float col2X3 = boxTypeWidth + col2X2;
            float col2X4 = displayAngleWidth + col2X3;
            float col2X5 = angleWidth + col2X4;
            float col2X6 = gainWidth + col2X5;
            if (col2NBoxes > 0) {
                UserSheetUtil.drawText(out, "        No.", col2X1, textY, plainFont, fontSize);
                UserSheetUtil.drawText(out, "Type", col2X2, textY, plainFont, fontSize);
                UserSheetUtil.drawText(out, "Pos.", col2X3, textY, plainFont, fontSize);
                UserSheetUtil.drawText(out, "Angle", col2X4, textY, plainFont, fontSize);
                UserSheetUtil.drawText(out, "Gain", col2X5, textY, plainFont, fontSize);
                UserSheetUtil.drawText(out, "Comp.", col2X6, textY, plainFont, fontSize);
            }
            // Flown rows run top-down, starting with box #1.
            for (int i=0; i<col1NBoxes; ++i) {
                int col1BoxIdx = i;
                Box box = sub.getBoxes().get(col1BoxIdx);
                String boxNumber = "        #" + (col1BoxIdx + 1);
                String boxType = box.getType();
                String displayAngle = this.oneDForm.format(box.getAngle().getDisplayValue());
                String sumAngle = this.oneDForm.format(box.getAngle().getSum()) + "°";
                String gain = this.oneDForm.format(box.getGain().doubleValue());
                String compressionStr = compressionList.get(col1BoxIdx);
                String preset = box.getPreset();
                if (preset.length() > 0) {
                    boxType = boxType + " " + preset;
                }
                textY = currY - titleHeight;
                currY = textY - spacing;
                // col 1
                UserSheetUtil.drawText(out, boxNumber, col1X1, textY, plainFont, fontSize);
                text = UserSheetUtil.clipEnd(boxType, plainFont, fontSize, col1X2, col1Max, this.cellXOffset);
                UserSheetUtil.drawText(out, text, col1X2, textY, plainFont, fontSize);
                text = UserSheetUtil.clipEnd(displayAngle, plainFont, fontSize, col1X3, col1Max, this.cellXOffset);
                UserSheetUtil.drawText(out, text, col1X3, textY, plainFont, fontSize);
                text = UserSheetUtil.clipEnd(sumAngle, plainFont, fontSize, col1X4, col1Max, this.cellXOffset);
                UserSheetUtil.drawText(out, text, col1X4, textY, plainFont, fontSize);
                text = UserSheetUtil.clipEnd(gain, plainFont, fontSize, col1X5, col1Max, this.cellXOffset);
                UserSheetUtil.drawText(out, text, col1X5, textY, plainFont, fontSize);
                text = UserSheetUtil.clipEnd(compressionStr, plainFont, fontSize, col1X6, col1Max, this.cellXOffset);
                UserSheetUtil.drawText(out, text, col1X6, textY, plainFont, fontSize);
                // col 2
                if (col2NBoxes > 0) {
                    int col2BoxIdx = 14 + col1BoxIdx;
                    // Here row i pairs box #(i+1) with box #(i+15). With 20 boxes, rows 0 to 5
                    // show #15 to #20 and later rows leave the right cell empty.
                    if (col2BoxIdx < sub.getNumBoxes()) {
                        Box box2 = sub.getBoxes().get(col2BoxIdx);
                        String boxNumber2 = "        #" + (col2BoxIdx + 1);
                        String boxType2 = box2.getType();
                        String displayAngle2 = this.oneDForm.format(box2.getAngle().getDisplayValue());
                        String sumAngle2 = this.oneDForm.format(box2.getAngle().getSum()) + "°";
                        String gain2 = this.oneDForm.format(box2.getGain().doubleValue());
                        String compressionStr2 = compressionList.get(col2BoxIdx);
                        String preset2 = box2.getPreset();
                        if (preset2.length() > 0) {
                            boxType2 = boxType2 + " " + preset2;
                        }
                        UserSheetUtil.drawText(out, boxNumber2, col2X1, textY, plainFont, fontSize);
                        text = UserSheetUtil.clipEnd(boxType2, plainFont, fontSize, col2X2, col2Max, this.cellXOffset);
                        UserSheetUtil.drawText(out, text, col2X2, textY, plainFont, fontSize);
                        text = UserSheetUtil.clipEnd(displayAngle2, plainFont, fontSize, col2X3, col2Max, this.cellXOffset);
                        UserSheetUtil.drawText(out, text, col2X3, textY, plainFont, fontSize);
                        text = UserSheetUtil.clipEnd(sumAngle2, plainFont, fontSize, col2X4, col2Max, this.cellXOffset);
                        UserSheetUtil.drawText(out, text, col2X4, textY, plainFont, fontSize);
                        text = UserSheetUtil.clipEnd(gain2, plainFont, fontSize, col2X5, col2Max, this.cellXOffset);
                        UserSheetUtil.drawText(out, text, col2X5, textY, plainFont, fontSize);
                        text = UserSheetUtil.clipEnd(compressionStr2, plainFont, fontSize, col2X6, col2Max, this.cellXOffset);
                        UserSheetUtil.drawText(out, text, col2X6, textY, plainFont, fontSize);                        
                    }
                }
            }
        }
        // set y to end of boxes
        float boxEndY = currY + spacing;
        // additional spacing
        spaceY = currY - doubleSpacing;
        // boxEndY is currY plus spacing, which is the baseline of the last drawn row, because each
        // row left currY that far below its baseline. The column divider ends there.
        currY = spaceY;
        // bottom array point
        title = "Bottom Array Point = ";
        // Stacked arrays relabel the point as "Bottom Line Point" and leave the bottom side angle
        // value empty while still drawing its label.
        if (installationType.equalsIgnoreCase("Stack")) {
            title = "Bottom Line Point = ";
        }
        fontSize = 9;
        titleHeight = (boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f) * (float) fontSize * 0.67f;
        textY = currY - titleHeight;
        // The bottom point comes from the whole sub array, not only the representative sub.
        Point3d bottomArrayPoint = CabinetConfigUtil.getBottomArrayPoint(subArray);
        String strDist = "(" +
            this.oneDForm.format(bottomArrayPoint.x) + ", " +
            this.oneDForm.format(bottomArrayPoint.y) + ", " +
            this.oneDForm.format(bottomArrayPoint.z) +
            ")";
        // bottom side angle
        String bottomSideAngleLabel = "        Bottom Side Angle = ";
        double bSideAngle = CabinetConfigUtil.getSubBottomSideAngle(sub);
        String strBottomSideAngle = this.oneDForm.format(bSideAngle) + "°";
        if (installationType.equalsIgnoreCase("Stack")) {
            strBottomSideAngle = "";
        }
        // center the whole line on the column divider
        String totalStr = title + strDist + bottomSideAngleLabel + strBottomSideAngle;
        // The whole line is measured in bold and centred on the column divider, so a 300-point
        // line starts at col1Max - 150.
        float totalStrWidth = (boldFont.getStringWidth(totalStr) / 1000.0f) * (float) fontSize;
        textX = col1Max - totalStrWidth / 2.0f;
        // currY advances before drawing because textY is already fixed for this line.
        currY = textY - spacing;
        title = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX, col2Max, this.cellXOffset);
        UserSheetUtil.drawText(out, title, textX, textY, boldFont, fontSize);
        titleWidth = (boldFont.getStringWidth(title) / 1000.0f) * (float) fontSize;
        textX2 = titleWidth + textX;
        text = UserSheetUtil.clipEnd(strDist, boldFont, fontSize, textX2, col2Max, this.cellXOffset);
        UserSheetUtil.drawText(out, text, textX2, textY, boldFont, fontSize);
        textWidth = (boldFont.getStringWidth(text) / 1000.0f) * (float) fontSize;
        textX3 = textWidth + textX2;
        text = UserSheetUtil.clipEnd(bottomSideAngleLabel, plainFont, fontSize, textX3, col2Max, this.cellXOffset);
        UserSheetUtil.drawText(out, text, textX3, textY, plainFont, fontSize);
        textWidth = (plainFont.getStringWidth(text) / 1000.0f) * (float) fontSize;
        float textX4Bottom = textWidth + textX3;
        text = UserSheetUtil.clipEnd(strBottomSideAngle, plainFont, fontSize, textX4Bottom, col2Max, this.cellXOffset);
        UserSheetUtil.drawText(out, text, textX4Bottom, textY, plainFont, fontSize);
        // draw divider line between columns
        out.drawLine(col1Max, boxStartY, col1Max, boxEndY);
        // determine end of box
        float lowestY = currY;
        // The divider drawn just above runs from the first table row's top to the last row's
        // baseline, which are known only once the table is done. The closing rule sits cellYOffset
        // below the bottom point line, and its y is returned.
        float lineY = lowestY - this.cellYOffset;
        lowestY = lineY;
        // draw horizontal line
        out.drawLine(leftMargin, lineY, lastX, lineY);
        // done
        result = lowestY;
        return result;
    }

    /**
     * Lists each sub's reference location as "#n (x, y, z)" under a "Frame Position" or "Stack
     * Position" heading. Entries fill up to six page columns of four each, left to right, with
     * column k holding subs 4(k-1)+1 to 4k. It returns nothing, as it is the last section.
     */
    public void printSubArrayRefLoc(
        SubArray subArray,
        PDDocument doc,
        PDPage page,
        PDPageContentStream out,
        float topY,
        float lastX
    ) throws Exception {
        // reference location of each column, laid out in 6 page columns
        float col1Max = this.leftMargin + (lastX - this.leftMargin) / 6.0f;
        // The span from leftMargin to lastX is cut into six equal slices. With 30 and 582 each
        // slice is 92 wide, so the column edges fall at 122, 214, 306, 398, 490 and 582.
        float col2Max = this.leftMargin + 2.0f * ((lastX - this.leftMargin) / 6.0f);
        float col3Max = this.leftMargin + 3.0f * ((lastX - this.leftMargin) / 6.0f);
        float col4Max = this.leftMargin + 4.0f * ((lastX - this.leftMargin) / 6.0f);
        float col5Max = this.leftMargin + 5.0f * ((lastX - this.leftMargin) / 6.0f);
        float col6Max = lastX;
        float spacing = 8.0f;
        float doubleSpacing = 5.0f;
        float currY = topY;
        // 1st sub is representative
        Sub sub = subArray.getSubList().get(0);
        // getNumColumns sets how many subs are listed, so the sub list must hold at least that
        // many entries.
        int nCols = subArray.getNumColumns();
        // col 1 gets at most 4
        int col1NCols = nCols;
        // col 2 gets at most 4
        int col2NCols = 0;
        // col 3 gets at most 4
        int col3NCols = 0;
        // col 4 gets at most 4
        int col4NCols = 0;
        // col 5 gets at most 4
        int col5NCols = 0;
        // col 6 gets the rest
        int col6NCols = 0;
        String installationType = sub.getInstallationType();
        // figure out how to distribute over columns
        if (nCols > 4) {
            // 4 per column
            col1NCols = 4;
            // Each page column takes up to four entries and passes the rest on: 10 give 4, 4 and
            // 2. Past 20 the sixth column takes everything left, so 26 gives it 6.
            col2NCols = nCols - 4;
            if (nCols > 8) {
                // 4 per column
                col2NCols = 4;
                col3NCols = nCols - 8;
                if (nCols > 12) {
                    // 4 per column
                    col3NCols = 4;
                    col4NCols = nCols - 12;
                    if (nCols > 16) {
                        // 4 per column
                        col4NCols = 4;
                        col5NCols = nCols - 16;
                        if (nCols > 20) {
                            col5NCols = 4;
                            col6NCols = nCols - 20;
                        }
                    }
                }
            }
        }
        // frame position
        String title = "Frame Position - Columns";
        if (installationType.equalsIgnoreCase("Stack")) {
            title = "Stack Position - Columns";
        }
        int fontSize = 11;
        float titleHeight = (boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f) * (float) fontSize * 0.67f;
        float textX = leftMargin + this.cellXOffset;
        float textY = currY - this.cellYOffset - titleHeight;
        currY = textY - spacing;
        // The heading spans all six columns and is bounded only by lastX.
        title = UserSheetUtil.clipEnd(title, boldFont, fontSize, textX, lastX, this.cellXOffset);
        // draw across all six columns
        UserSheetUtil.drawText(out, title, textX, textY, boldFont, fontSize);
        // additional spacing
        float spaceY = currY - doubleSpacing;
        currY = spaceY;
        // each column
        fontSize = 9;
        // Each column has its own cursor starting below the heading, so a short column does not
        // affect the others.
        float currY1 = currY;
        float currY2 = currY;
        float currY3 = currY;
        float currY4 = currY;
        float currY5 = currY;
        float currY6 = currY;
        float columnStartY = currY;
        // 5 points of horizontal padding within column
        float h_spacing = 5.0f;
        // col 1, left to right
        for (int i=0; i<col1NCols; ++i) {
            // Column 1 keeps the heading's textX, leftMargin + cellXOffset; the other columns
            // start 5 points past the previous edge.
            Sub currSub = subArray.getSubList().get(i);
            titleHeight = (plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f) * (float) fontSize * 0.67f;
            textY = currY1 - titleHeight;
            String colNum = "#" + (i + 1);
            String refLoc = " (" +
                this.oneDForm.format(currSub.getReferenceLocation().getX()) + ", " +
                this.oneDForm.format(currSub.getReferenceLocation().getY()) + ", " +
                this.oneDForm.format(currSub.getReferenceLocation().getZ()) +
                ")";
            // clipEnd gets zero padding in this grid, unlike the cellXOffset used in the other
            // sections.
            String text = UserSheetUtil.clipEnd(colNum + refLoc, plainFont, fontSize, textX, col1Max, 0.0f);
            UserSheetUtil.drawText(out, text, textX, textY, plainFont, fontSize);
            currY1 = textY - spacing;
        }
        // col 2, left to right
        for (int i=0; i<col2NCols; ++i) {
            // Indices step by 4 per column, so column 2 shows subs #5 to #8, column 3 shows #9 to
            // #12, and so on.
            int idx = i + 4;
            Sub currSub = subArray.getSubList().get(idx);
            String colNum = "#" + (idx + 1);
            String refLoc = " (" +
                this.oneDForm.format(currSub.getReferenceLocation().getX()) + ", " +
                this.oneDForm.format(currSub.getReferenceLocation().getY()) + ", " +
                this.oneDForm.format(currSub.getReferenceLocation().getZ()) +
                ")";
            textX = col1Max + h_spacing;
            titleHeight = (plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f) * (float) fontSize * 0.67f;
            textY = currY2 - titleHeight;
            String text = UserSheetUtil.clipEnd(colNum + refLoc, plainFont, fontSize, textX, col2Max, 0.0f);
            UserSheetUtil.drawText(out, text, textX, textY, plainFont, fontSize);
            currY2 = textY - spacing;
        }
        // col 3, left to right
        for (int i=0; i<col3NCols; ++i) {
            int idx = i + 8;
            Sub currSub = subArray.getSubList().get(idx);
            String colNum = "#" + (idx + 1);
            String refLoc = " (" +
                this.oneDForm.format(currSub.getReferenceLocation().getX()) + ", " +
                this.oneDForm.format(currSub.getReferenceLocation().getY()) + ", " +
                this.oneDForm.format(currSub.getReferenceLocation().getZ()) +
                ")";
            textX = col2Max + h_spacing;
            titleHeight = (plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f) * (float) fontSize * 0.67f;
            textY = currY3 - titleHeight;
            String text = UserSheetUtil.clipEnd(colNum + refLoc, plainFont, fontSize, textX, col3Max, 0.0f);
            UserSheetUtil.drawText(out, text, textX, textY, plainFont, fontSize);
            currY3 = textY - spacing;
        }
        // col 4, left to right
        for (int i=0; i<col4NCols; ++i) {
            int idx = i + 12;
            Sub currSub = subArray.getSubList().get(idx);
            String colNum = "#" + (idx + 1);
            String refLoc = " (" +
                this.oneDForm.format(currSub.getReferenceLocation().getX()) + ", " +
                this.oneDForm.format(currSub.getReferenceLocation().getY()) + ", " +
                this.oneDForm.format(currSub.getReferenceLocation().getZ()) +
                ")";
            textX = col3Max + h_spacing;
            titleHeight = (plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f) * (float) fontSize * 0.67f;
            textY = currY4 - titleHeight;
            String text = UserSheetUtil.clipEnd(colNum + refLoc, plainFont, fontSize, textX, col4Max, 0.0f);
            UserSheetUtil.drawText(out, text, textX, textY, plainFont, fontSize);
            currY4 = textY - spacing;
        }
        // col 5, left to right
        for (int i=0; i<col5NCols; ++i) {
            int idx = i + 16;
            Sub currSub = subArray.getSubList().get(idx);
            String colNum = "#" + (idx + 1);
            String refLoc = " (" +
                this.oneDForm.format(currSub.getReferenceLocation().getX()) + ", " +
                this.oneDForm.format(currSub.getReferenceLocation().getY()) + ", " +
                this.oneDForm.format(currSub.getReferenceLocation().getZ()) +
                ")";
            textX = col4Max + h_spacing;
            titleHeight = (plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f) * (float) fontSize * 0.67f;
            textY = currY5 - titleHeight;
            String text = UserSheetUtil.clipEnd(colNum + refLoc, plainFont, fontSize, textX, col5Max, 0.0f);
            UserSheetUtil.drawText(out, text, textX, textY, plainFont, fontSize);
            currY5 = textY - spacing;
        }
        // col 6, left to right
        for (int i=0; i<col6NCols; ++i) {
            // Column 6 starts at index 20 and has no cap, so entries past #24 continue downward in
            // this column.
            int idx = i + 20;
            Sub currSub = subArray.getSubList().get(idx);
            String colNum = "#" + (idx + 1);
            String refLoc = " (" +
                this.oneDForm.format(currSub.getReferenceLocation().getX()) + ", " +
                this.oneDForm.format(currSub.getReferenceLocation().getY()) + ", " +
                this.oneDForm.format(currSub.getReferenceLocation().getZ()) +
                ")";
            textX = col5Max + h_spacing;
            titleHeight = (plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f) * (float) fontSize * 0.67f;
            textY = currY6 - titleHeight;
            String text = UserSheetUtil.clipEnd(colNum + refLoc, plainFont, fontSize, textX, col6Max, 0.0f);
            UserSheetUtil.drawText(out, text, textX, textY, plainFont, fontSize);
            currY6 = textY - spacing;
        }
    }
}
