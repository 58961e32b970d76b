/*
 * Draws a triangle that fills the panel, but only when the floor panel's selected surface is a
 * TriSurface; otherwise nothing is drawn. On each paint it also rewrites the three shared edge
 * rectangles held statically by DesignRoomSurfacePanel (r0, r1, r2), so afterwards they hold the
 * bands computed from the current panel size. Each edge is then highlighted in orange when both of
 * its end vertices are flagged linked. Otherwise it gets a white dashed highlight when its
 * rectangle is flagged selected. Coloured dots mark the three vertices last.
 */
package shooter.view;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Line2D;

import javax.swing.JPanel;

import shooter.model.TriSurface;

public class TriSurfacePainter extends JPanel {

 
    public TriSurfacePainter() {
        setLayout(new BorderLayout());
    }

    @Override
    public void paintComponent(Graphics g) {
  
       Graphics2D g2 = (Graphics2D)g;
       // These Rectangle objects are static and changed in place below, so any code holding the
       // same objects sees the new bounds after this paint.
       Rectangle r0 = DesignRoomSurfacePanel.r0;
       Rectangle r1 = DesignRoomSurfacePanel.r1;
       Rectangle r2 = DesignRoomSurfacePanel.r2;
       
       // Margins are in pixels. The apex sits topMargin below the top edge, and the base sits
       // bottomMargin above the bottom edge, inset 60 on each side.
       int leftMargin = 60;
       int rightMargin = 60;
       int topMargin = 15;
       int bottomMargin = 15;
       
       if (DesignRoomFloorPanel.selectedSurface instanceof TriSurface) {
    	   
	       g2.setColor(Color.black);
	       // The outline uses a 2-pixel round stroke by default, and a 1-pixel stroke when the
	       // daylight option is selected.
	       Stroke stroke = new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0, null, 0);
	       
	       if (MainPanelDisplay.daylightOption.isSelected()) {
	    	   stroke = new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0, null, 0);
	       }
	       
	       g2.setStroke(stroke);
	      
	       int w = this.getWidth();
	       int h = this.getHeight();

	       // Example: in a 400x300 panel the apex is at (200,15), the left base vertex at (60,285)
	       // and the right base vertex at (340,285).
	       int x0 = (int) (w/2.0) ;
	       int y0 = topMargin;
	       int x1 = leftMargin;
	       int y1 = h - bottomMargin;
	       int x2 = w - rightMargin;
	       int y2 = h - bottomMargin;

	       g2.draw(new Line2D.Double(x0,y0,x1,y1));
	       g2.draw(new Line2D.Double(x1,y1,x2,y2));
	       g2.draw(new Line2D.Double(x2,y2,x0,y0));
	       
	       // r0 is a vertical band 5 pixels wide that starts 2 pixels left of the apex. Its height
	       // is the drawable height less 9, which is 300-15-15-9 = 261 for a 300-pixel panel.
	       r0.x = x0 - 2;
	       r0.y = y0;
	       r0.width = 5;
	       r0.height = h - topMargin - bottomMargin - 9;
	       
	       // r1 runs along the base from 2 pixels left of the left vertex. Its width is w minus
	       // both side margins, which is 280 for w = 400.
	       r1.x = x1 - 2;
	       r1.y = y1;
	       r1.width = w - leftMargin - rightMargin;
	       r1.height = 5;

	       // r2 starts at the right base vertex, not at the apex, and has the same size as r0.
	       r2.x = x2 - 2;
	       r2.y = y2;
	       r2.width = 5;
	       r2.height = h - topMargin - bottomMargin - 9;
	       
	       // Highlight linked or selected edges
	       if (DesignRoomSurfacePanel.v0Linked && DesignRoomSurfacePanel.v1Linked) {
	    	   g2.setColor(Color.orange);
	    	   
	    	   // Draws r0.width - 1 = 4 parallel lines, each shifted one pixel. Each line runs
	    	   // from the top of the r0 band (apex) to the matching offset on r1 (left base
	    	   // vertex), which thickens the left edge to about 4 pixels.
	    	   for (int i = 0 ; i < r0.width - 1 ; i++) {
	    		   int rx1 = r0.x + i;
	    		   int ry1 = r0.y;
	    		   int rx2 = r1.x + i;
	    		   int ry2 = r1.y;
	    		   g2.draw(new Line2D.Double(rx1, ry1, rx2, ry2));   
	    	   }
	    	   
	       } else {
	    	   
		       if (DesignRoomSurfacePanel.r0Selected) {
		    	   g2.setColor(Color.WHITE);
		           // The dash pattern alternates 7.8 units drawn and 7.8 units skipped.
		           float[] dash1 = { (float)7.8 };
		           stroke = new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 10, dash1, 0);
			       g2.setStroke(stroke);
		    	   for (int i = 0 ; i < r0.width - 1 ; i++) {
		    		   int rx1 = r0.x + i;
		    		   int ry1 = r0.y;
		    		   int rx2 = r1.x + i;
		    		   int ry2 = r1.y;
		    		   g2.draw(new Line2D.Double(rx1, ry1, rx2, ry2));   
		    	   }
		       }
	    	   
	       }
	       
	       // A new plain stroke is set here because the previous branch may have left a dashed one
	       // in place.
	       if (DesignRoomSurfacePanel.v1Linked && DesignRoomSurfacePanel.v2Linked) {
	    	   g2.setColor(Color.orange);
	    	   stroke = new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0, null, 0);
		    	g2.setStroke(stroke);
	    	   // The linked base edge is filled as a raised 3D rectangle over the r1 band, not
	    	   // drawn as a sweep of lines.
	    	   g2.fill3DRect(r1.x, r1.y, r1.width , r1.height, true);

	       } else {
	    	   if (DesignRoomSurfacePanel.r1Selected) {
	    		   
		    	   g2.setColor(Color.white);
		           float[] dash1 = { (float)7.8 };
		           stroke = new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 10, dash1, 0);
			       g2.setStroke(stroke);
			       // Stacks r1.height - 1 = 4 horizontal dashed lines, starting 2 pixels above the
			       // base. Each runs from 9 pixels right of r1.x to r1.x + r1.width, for example x
			       // 67 to 338 when w = 400.
			       for (int i = 0 ; i < r1.height - 1 ; i++) {
			    	   int rx1 = r1.x + 9;
			    	   int ry1 = r1.y - 2 + i;
			    	   int rx2 = r1.x + r1.width;
			    	   int ry2 = ry1;
			    	   g2.draw(new Line2D.Double(rx1, ry1, rx2, ry2));   
			       }
		    	   
	    	   }
	       }
	       
	       if (DesignRoomSurfacePanel.v2Linked && DesignRoomSurfacePanel.v0Linked) {
	    	   g2.setColor(Color.orange);
	    	   
	    	   stroke = new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0, null, 0);
		    	g2.setStroke(stroke);
	    	   
	    	   // The right edge is swept from the apex band to the r2 origin. The count comes from
	    	   // r2.width, so there are again 4 lines.
	    	   for (int i = 0 ; i < r2.width - 1; i++) {
	    		   int rx1 = r0.x + i;
	    		   int ry1 = r0.y;
	    		   int rx2 = r2.x + i;
	    		   int ry2 = r2.y;
	    		   g2.draw(new Line2D.Double(rx1, ry1, rx2, ry2));   
	    	   }
	       } else {
    		   if (DesignRoomSurfacePanel.r2Selected) {
    			   
		    	   g2.setColor(Color.white);
		           float[] dash1 = { (float)7.8 };
		           stroke = new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 10, dash1, 0);
			       g2.setStroke(stroke);
		    	   for (int i = 0 ; i < r2.width - 1 ; i++) {
		    		   int rx1 = r0.x + i;
		    		   int ry1 = r0.y;
		    		   int rx2 = r2.x + i;
		    		   int ry2 = r2.y;
		    		   g2.draw(new Line2D.Double(rx1, ry1, rx2, ry2));   
		    	   }
	    		   
	    	   }
	       }
	       
	       // Restores a plain 1-pixel stroke after any dashed highlight.
	       stroke = new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0, null, 0);
	       g2.setStroke(stroke);
	       // Each vertex dot is 8x8, so moving 4 pixels up and left centres it on the vertex.
	       int px1 = x0 - 4;
	       int py1 = y0 - 4;
	       int px2 = x1 - 4;
	       int py2 = y1 - 4;
	       int px3 = x2 - 4;
	       int py3 = y2 - 4;
	       
	       // The apex is red, the left base vertex green and the right base vertex blue.
	       g2.setColor(Color.RED);
	       g2.fillOval(px1,py1,8,8);
	       g2.setColor(Color.GREEN);
	       g2.fillOval(px2,py2,8,8);
	       g2.setColor(Color.BLUE);
	       g2.fillOval(px3,py3,8,8);

       }
       
    }
}
