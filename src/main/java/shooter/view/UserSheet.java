/*
 * Builds a PDF user sheet, saves it to a file the user picks, and opens it in the desktop's
 * default viewer. printUserSheet runs the flow: file choice, overwrite check, last-directory
 * bookkeeping, then printImpl. printImpl draws the first page, which holds a boxed title, a
 * bordered frame, the event details from UserData and a footer. It then passes its open content
 * stream to printArrayConfigs. That method walks every group in
 * DesignCabinetConfigPanel.cabinetGroupMap and hands each YArray, Sub, SubArray or Point cabinet
 * that is not a mirror or symmetry to its own printer. The first such cabinet shares the first
 * page; each later one gets a new bordered page.
 */
package shooter.view;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import shooter.LastDirectory;
import shooter.Main;
import shooter.UserData;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Point;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

public class UserSheet {
	
	/**
	 * This is the gap in points between the top of the first page and the title box. Later pages
	 * use topMargin instead.
	 */
	float fistPageTopMargin = 20;
	float topMargin = 40;
	float bottomMargin = 40;
	float leftMargin = 30;
	float rightMargin = 30;
	/**
	 * Padding between a drawn line or box edge and the text next to it. The same value is used
	 * horizontally and vertically.
	 */
	float cellXOffset =  10;
	float cellYOffset = 10;
	PDFont boldFont = PDType1Font.HELVETICA_BOLD;
	PDFont plainFont = PDType1Font.HELVETICA;
	/**
	 * Formats a number with at most one decimal digit and no trailing zero.
	 */
	DecimalFormat oneDForm = new DecimalFormat("#.#");
	
	/**
	 * Writes the event block just below topY, then draws a separator under it. It returns that
	 * separator's y, which the caller uses as the top for what follows. PDF y grows upward, so
	 * each new line subtracts from textY.
	 */
	private float printEventData(PDPage page, PDPageContentStream out, float topY, float pageEndX) throws Exception {
		int fontSize = 11;
		String text = "Show/Event: ";
		String eventName = UserData.Event_Name;
		
		float textX = leftMargin + cellXOffset;
		// Type 1 font widths are in thousandths of the font size. A string of 5000 units at 11 pt
		// is therefore 55 points wide.
		float txtWidth = boldFont.getStringWidth(text) / 1000 * fontSize ;
        float text2X = textX + txtWidth; 
		// Throughout this class, 0.67 of the font bounding-box height, scaled to the font size, is
		// used as the text height.
		float txtHeight = boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		float textY = topY - cellYOffset - txtHeight;
		
		UserSheetUtil.drawText(out, text, textX, textY, boldFont,  fontSize);
		// Only the event name is shortened, from its end, so that it stops before pageEndX minus
		// one cell offset. The label is always drawn in full.
		text = UserSheetUtil.clipEnd(eventName, boldFont, fontSize,text2X, pageEndX,cellXOffset); 
		UserSheetUtil.drawText(out,text, text2X ,textY,  boldFont,fontSize);
		
		fontSize = 9;
		txtHeight = boldFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
		
		float spacing = 8f;
		float doubleSpacing = 15f;
		textY = textY - doubleSpacing - txtHeight;
		
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");
		String date = "";
		
		// If Event_Date cannot be formatted, the exception is swallowed and the line prints the
		// label with an empty date.
		try {
			date = sdf.format(UserData.Event_Date);
		} catch (Exception exc) {}
		
		text = "Event Date: " + date;
		UserSheetUtil.drawText(out,text, textX ,textY,  plainFont,fontSize);
		
		// The venue follows after double spacing and the city after single spacing, so the two
		// lines read as one group.
		textY = textY - doubleSpacing - txtHeight;
		String venue = UserData.Event_Venue;
		text = "Venue: " + venue;
		UserSheetUtil.drawText(out,text, textX ,textY,  boldFont,fontSize);
	
		textY = textY - spacing - txtHeight;
		String town = UserData.Event_Town;
		text = "City: "+ town;
		UserSheetUtil.drawText(out,text, textX ,textY,  plainFont,fontSize);
		
		float lineX = leftMargin;
		float lineY = textY - spacing;
		// This is the width between the left and right margins, which the separator line spans.
		float pageWidth = page.getMediaBox().getWidth() - leftMargin - rightMargin;
		
		out.drawLine(lineX, lineY, lineX + pageWidth, lineY);
		
		return lineY;
		
	}
	
	/**
	 * Builds the first page and then lets printArrayConfigs continue on it, passing along the
	 * page, the open stream and the y below the event block.
	 */
	private void printImpl(PDDocument doc) throws Exception {
		
		// Print first page 
		// Set a page and a content to it
    	PDPage page = new PDPage();
    	doc.addPage(page);
    	PDPageContentStream out = new PDPageContentStream(doc, page);
        // PDF coordinates start at the bottom-left, so the page height is the y of the top edge.
        float topYCoord = page.getMediaBox().getHeight();
        String title = "ACME BLUEPRINT USER SHEET"; 
        float pageWidth = page.getMediaBox().getWidth() - leftMargin - rightMargin;
        
        // Print the title
        int fontSize = 18;
        float titleWidth = plainFont.getStringWidth(title) / 1000 * fontSize ;
    	float titleHeight = plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f;
    	// The title box is the title plus cellXOffset on each side and cellYOffset above and
    	// below. It is centred between the margins.
    	float lineWidth =  titleWidth + cellXOffset*2 ;
    	float lineHeight = titleHeight + cellYOffset*2 ;
        float lineY = topYCoord  - fistPageTopMargin;
        // Example on a 612-point-wide page: pageWidth is 552. A 200-point title gives a 220-point
        // box, so lineX = 30 + 166 = 196 and textX = 30 + 176 = 206.
        float lineX = leftMargin + ((pageWidth - lineWidth )/2);
        float textX = leftMargin + (pageWidth - titleWidth )/2 ;
  	    float textY = lineY - titleHeight - cellYOffset;
  	    
  	    // These four lines draw the top, bottom, left and right sides of the title box.
  	    out.drawLine(lineX, lineY, lineX + lineWidth, lineY);
  	    out.drawLine(lineX, lineY - lineHeight , lineX + lineWidth, lineY - lineHeight);
  	    out.drawLine(lineX, lineY, lineX, lineY - lineHeight );
  	    out.drawLine(lineX + lineWidth, lineY, lineX + lineWidth, lineY - lineHeight );
  	    
  	    // Draw the border line
 	    float subPageX = leftMargin;
 	    // The frame starts 5 points under the title box and reaches down to bottomMargin. The
 	    // footer therefore lies below it, inside the bottom margin.
 	    float subPageY = lineY - lineHeight - 5;
        out.drawLine(subPageX, subPageY, subPageX + pageWidth,subPageY);
        out.drawLine(subPageX, subPageY, subPageX , bottomMargin);
        out.drawLine(subPageX, bottomMargin, subPageX + pageWidth, bottomMargin);
        out.drawLine(subPageX + pageWidth, subPageY, subPageX + pageWidth,bottomMargin);
  	    
        UserSheetUtil.drawText(out,title,textX,textY,plainFont,fontSize);
	    // The event block goes inside the frame. nextY marks where cabinet output begins.
	    float nextY = printEventData(page, out, subPageY, subPageX + pageWidth);
 	    
 	    // print the current BPT file and notes
        if (MainPanelDisplay.currentFile != null) {
        	 // When a file is open, the footer has two centred lines: the file's path and the
        	 // mirror note.
        	 String currFileName = "BPT File: " +  MainPanelDisplay.currentFile.getAbsolutePath();
        	 fontSize = 9;
        	 // First line 
        	 float textWidth = plainFont.getStringWidth(currFileName) / 1000 * fontSize ;
        	 textX = (page.getMediaBox().getWidth() - textWidth )/2 ;
        	 // The first line's baseline is a third of bottomMargin less half the text height.
        	 // With bottomMargin 40 that is about 13.3 minus half the height.
        	 textY = bottomMargin/3 - plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f/2;
        	 UserSheetUtil.drawText(out,currFileName,textX,textY,plainFont,fontSize);
        	 String msg = "Note: Excludes mirrors"; 
        	 
        	 float spacing = 8f;
           	 // Second line
        	 textWidth = plainFont.getStringWidth(msg) / 1000 * fontSize ;
        	 textX = (page.getMediaBox().getWidth() - textWidth )/2 ;
        	 // The note is stacked above the path line, one text height plus 8 points higher.
        	 textY = textY + plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f + spacing;
        	 UserSheetUtil.drawText(out,msg,textX,textY,plainFont,fontSize);
        } else {
       	    String msg = "Note: Excludes mirrors";
    	    fontSize = 9;
    	    float textWidth = plainFont.getStringWidth(msg) / 1000 * fontSize ;
   	        textX = (page.getMediaBox().getWidth() - textWidth )/2 ;
   	        // With no file open, only the note is shown, and it is centred around half of
   	        // bottomMargin.
   	        textY = bottomMargin/2 - plainFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize * 0.67f/2;
    	    UserSheetUtil.drawText(out,msg,textX,textY,plainFont,fontSize);
        }
  	    
	    // Cabinet output continues on this same page, starting at nextY and bounded on the right
	    // by the frame edge.
	    printArrayConfigs(doc, page,out, nextY, subPageX + pageWidth); 
        
        if (out != null) out.close();
	}
		
	/**
	 * Pages through the cabinets using the page and stream it receives. currPage, currOut and
	 * currTopY are replaced whenever a new page starts.
	 */
	private void printArrayConfigs(PDDocument doc, PDPage currPage, PDPageContentStream currOut, float currTopY, float lastX) throws Exception {

		// This stays false until one cabinet has been printed, so the first cabinet goes on the
		// page it was given, under the event data.
		boolean firstPagePassed = false;
		UserSheetYArrayPrinter yArrayPrinter = new UserSheetYArrayPrinter();
		UserSheetSubPrinter subPrinter = new UserSheetSubPrinter();
		UserSheetPointPrinter pointPrinter = new UserSheetPointPrinter();
		UserSheetSubArrayPrinter subArrayPrinter = new UserSheetSubArrayPrinter();
		
		// For each cabinet group
	    Map<String,CabinetGroup> cabinetGroupMap = DesignCabinetConfigPanel.cabinetGroupMap;
	    Iterator it = cabinetGroupMap.entrySet().iterator();
	    while (it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            CabinetGroup group = (CabinetGroup) entry.getValue();
            List<Cabinet> cabinetList = group.getCabinetList();

            for (int i = 0 ; i < cabinetList.size() ; i++) {
        	   
            	 Cabinet cabinet = cabinetList.get(i);
            	 
            	 // Mirror and symmetry cabinets are skipped, which the footer's "Excludes mirrors"
            	 // note reflects.
            	 if ( cabinet.isMirror() || cabinet.isSymmetry()) continue;
            	 
		         if (cabinet instanceof YArray) {
		 		
		        	 // For every cabinet after the first, the previous page's stream is closed to
		        	 // finish it before a new page is created.
		        	 if(firstPagePassed) {
		        		 // new page
				        if (currOut != null ) {currOut.close(); currOut = null;}
		        		PDPage page = new PDPage();
				    	doc.addPage(page);
				    	PDPageContentStream out = new PDPageContentStream(doc, page);
				    	currPage = page;
				    	currOut = out;
						// The new page gets a frame from topMargin down to bottomMargin, with its
						// right side at lastX like the first page. The next cabinet starts at the
						// frame's top.
						float topLineY = page.getMediaBox().getHeight()  - topMargin;
						out.drawLine(leftMargin, topLineY, lastX, topLineY);
						out.drawLine(leftMargin, topLineY,leftMargin, bottomMargin);
						out.drawLine(leftMargin, bottomMargin, lastX, bottomMargin);
						out.drawLine(lastX, topLineY, lastX, bottomMargin);
						currTopY = topLineY;
		        	 }
					 // The printer's result is not kept, so each cabinet starts at currTopY on its
					 // own page. Only the first cabinet starts below the event block.
					 yArrayPrinter.printYArrayImpl((YArray)cabinet,doc,currPage,currOut,currTopY,lastX); 
					 firstPagePassed = true;
	             } else if (cabinet instanceof Sub) {
			        if( firstPagePassed) {
			        	// new page
			        	if (currOut != null) {currOut.close(); currOut = null;}
		        		PDPage page = new PDPage();
				    	doc.addPage(page);
				    	PDPageContentStream out = new PDPageContentStream(doc, page);
				    	currPage = page;
				    	currOut = out;
						float topLineY = page.getMediaBox().getHeight() - topMargin;
						out.drawLine(leftMargin, topLineY, lastX, topLineY);
						out.drawLine(leftMargin, topLineY,leftMargin, bottomMargin);
						out.drawLine(leftMargin, bottomMargin, lastX, bottomMargin);
						out.drawLine(lastX, topLineY, lastX, bottomMargin);
						currTopY = topLineY;
			        }
			        subPrinter.printSubImpl((Sub)cabinet,doc,currPage,currOut,currTopY,lastX);
			        firstPagePassed = true;
	             } else if (cabinet instanceof SubArray) {
			         if(firstPagePassed) {
				         if (currOut != null) {currOut.close(); currOut = null;}
				         PDPage page = new PDPage();
						 doc.addPage(page);
						 PDPageContentStream out = new PDPageContentStream(doc, page);
						 currPage = page;
						 currOut = out;
						 float topLineY = page.getMediaBox().getHeight()  - topMargin;
						 out.drawLine(leftMargin, topLineY, lastX, topLineY);
						 out.drawLine(leftMargin, topLineY,leftMargin, bottomMargin);
						 out.drawLine(leftMargin, bottomMargin, lastX, bottomMargin);
						 out.drawLine(lastX, topLineY, lastX, bottomMargin);
						 currTopY = topLineY;
			         }
			         subArrayPrinter.printSubArrayImpl((SubArray)cabinet, doc, currPage,currOut, currTopY, lastX);
			         firstPagePassed = true;
	             } else if (cabinet instanceof Point) {
				    if(firstPagePassed) {
					   // new page
					   if (currOut != null) {currOut.close(); currOut = null;}
					   PDPage page = new PDPage();
					   doc.addPage(page);
					   PDPageContentStream out = new PDPageContentStream(doc, page);
					   currPage = page;
					   currOut = out;
					   float topLineY = page.getMediaBox().getHeight()  - topMargin;
					   out.drawLine(leftMargin, topLineY, lastX, topLineY);
					   out.drawLine(leftMargin, topLineY,leftMargin, bottomMargin);
					   out.drawLine(leftMargin, bottomMargin, lastX, bottomMargin);
					   out.drawLine(lastX, topLineY, lastX, bottomMargin);
					  currTopY = topLineY;
				   }
				   pointPrinter.printPointImpl((Point)cabinet,doc,currPage,currOut,currTopY,lastX);
				   firstPagePassed = true;
	             }
	        }
	    }
	    
        // Closes the stream of the last page written, if one is still open.
        if (currOut != null) {currOut.close(); currOut = null;}
	}
		
	/**
	 * Asks for an output file, builds and saves the PDF, then opens it. Exceptions outside the
	 * inner write block are only printed to the console.
	 */
	public  void printUserSheet() {
		
		try {
        	// The document is created before the dialog appears and is only saved and closed on
        	// the write path.
        	PDDocument doc = new PDDocument();
			// Show Save As dialog
            JFileChooser fileChooser = new JFileChooser();
            
            // An open dialog serves as the save dialog here, with its approve button labelled
            // "PDF".
            fileChooser.setApproveButtonText("PDF");
            fileChooser.setDialogTitle("Print User Sheet As");
            fileChooser.setOpaque(false);
            // When remembering is on, the chooser opens in the last directory used.
            if (LastDirectory.rememberLastDirWorkedOn) {
            	fileChooser.setCurrentDirectory(LastDirectory.lastWorkedOnDir);
            }
            
            fileChooser.setAccessory(new RememberLastDirAccessory());
            
            // add the PDF file filter
            PDFFileFilter pdfFileFilter = new PDFFileFilter();
            fileChooser.setFileFilter(pdfFileFilter);
            
            int returnVal = fileChooser.showOpenDialog(Main.frame);
            
            if (returnVal == JFileChooser.APPROVE_OPTION) {
            	
            	File file = null;
                String chosenFileName = fileChooser.getSelectedFile().getAbsolutePath();
                // The extension is added only when the name ends in neither ".pdf" nor ".PDF". For
                // example, "sheet.Pdf" becomes "sheet.Pdf.pdf".
                if (!(chosenFileName.endsWith(".pdf") || chosenFileName.endsWith(".PDF"))) {
                    chosenFileName += ".pdf";
                    file = new File(chosenFileName);
                } else {
                    file = new File(chosenFileName);
                }
                
                boolean doProcess = true;
                // Check if the file name exists. If so, ask the user whether to overwrite it.
                if (file.exists()) {
            		// Any answer other than Yes, including closing the dialog, cancels the write.
            		int n = JOptionPane.showConfirmDialog(
            			Main.frame,
            			"A file with the same name exists. Do you wish to continue and overwrite?",
            			"Overwrite",
            			JOptionPane.YES_NO_OPTION);
            		if (n != JOptionPane.YES_OPTION) doProcess = false;
                }
                
                if (doProcess) {
                    // Stores the chosen file's folder, or clears the stored folder when
                    // remembering is off, before updateLastDirectory runs.
                    if (LastDirectory.rememberLastDirWorkedOn) {
                    	LastDirectory.lastWorkedOnDir = file.getParentFile();
        			} else {
        				LastDirectory.lastWorkedOnDir = null;
        			}
        			
        			LastDirectory.updateLastDirectory();
                   
        			try {
        				
        				String fileName = file.getAbsolutePath();
        				// The whole document is built in memory first and then written in one save
        				// call.
        				printImpl(doc);
        				doc.save(fileName);
        				doc.close();
        				
        				// Opens the saved PDF with the system's default application when desktop
        				// integration is available. An IOException from opening is ignored.
        				if (Desktop.isDesktopSupported()) {
                            try {
                                File myFile = new File(fileName);
                                Desktop.getDesktop().open(myFile);
                            } catch (IOException ex) {}
                        }
        				
        				DesignPanelDisplayUtil.addCLMsg("User Sheet Print");
        				
        			} catch (Exception ex) {
        				// Any failure while building, saving or opening the file ends up at this
        				// one generic message.
        				JOptionPane.showMessageDialog(Main.frame, "Please make sure the file with the same name is not already opened,\nand you have write access to the directory.");
        			}
        			
        		}
            }
			
		} catch (Exception ex) {
   	    	System.out.println(ex.getMessage());
		}
        
	}
	
}
