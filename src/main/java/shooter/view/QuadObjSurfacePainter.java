/*
 * Paints the same inset-rectangle edge editor as the block variant, but only when
 * DesignRoomObjPanel.selectedSurface is a QuadObjSurface. Drawing goes in layers: the cleared
 * background, then the outline, then one strip per edge, then a dot per corner, so later layers
 * cover earlier ones. Every paint writes the geometry into the static rectangles r0 to r3 of
 * DesignRoomObjSurfacePanel. That panel's v0Linked to v3Linked and r0Selected to r3Selected flags
 * choose each strip's look. Each strip that is drawn gets its color and stroke set in its own
 * branch, so no strip depends on state left by the one before.
 */
package shooter.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Line2D;

import javax.swing.JPanel;

import shooter.model.QuadObjSurface;

public class QuadObjSurfacePainter extends JPanel{

	public QuadObjSurfacePainter() {}

	public void paintComponent(Graphics g) 
	{
		super.paintComponent(g);
		// These alias the shared rectangles, so assigning their fields updates the rectangles
		// DesignRoomObjSurfacePanel holds.
		Rectangle r0 = DesignRoomObjSurfacePanel.r0;
		Rectangle r1 = DesignRoomObjSurfacePanel.r1;
		Rectangle r2 = DesignRoomObjSurfacePanel.r2;
		Rectangle r3 = DesignRoomObjSurfacePanel.r3;
		
		int leftMargin = 10, rightMargin = 10, topMargin = 10, bottomMargin = 10;
		Graphics2D g2 = (Graphics2D) g;
		
		g2.setColor(Color.black);

		// Gives a 2-pixel outline normally and 1 pixel in daylight mode; only the outline uses it,
		// because every strip branch installs its own stroke.
		Stroke stroke = new BasicStroke(2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0.0f, null, 0.0f);
		
		if (MainPanelDisplay.daylightOption.isSelected()) 
			stroke = new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0.0f, null, 0.0f);
		
		g2.setStroke(stroke);
		
		if (DesignRoomObjPanel.selectedSurface instanceof QuadObjSurface) 
		{
			int h = getHeight(), w = getWidth();
			
			// Corner 0 is top-left, 1 bottom-left, 2 bottom-right and 3 top-right; the segments
			// below trace 0-1-2-3-0.
			int x0 = leftMargin, y0 = topMargin, x1 = leftMargin, y1 = h - bottomMargin, x2 = w - rightMargin, y2 = h - bottomMargin, x3 = w - rightMargin, y3 = topMargin;
			
			Line2D.Double segment = new Line2D.Double(x0, y0, x1, y1);
			
			g2.draw(segment);
			segment = new Line2D.Double(x1, y1, x2, y2);
			g2.draw(segment);
			segment = new Line2D.Double(x2, y2, x3, y3);
			g2.draw(segment);
			segment = new Line2D.Double(x3, y3, x0, y0);
			g2.draw(segment);
			
			// The left strip lies 2 pixels left of the edge line, is 5 wide, starts 7 pixels below
			// the top corner and is h minus 29 tall. A 300-pixel-high panel gives (8, 17, 5, 271).
			r0.x = x0 - 2;
			r0.y = y0 + 7;
			r0.width = 5;
			r0.height = (h - topMargin - bottomMargin) - 9;
			
			// The strip is filled orange only when both vertices bounding this edge are linked;
			// otherwise it is hatched only if selected, and left undrawn if neither is true.
			if ((DesignRoomObjSurfacePanel.v0Linked) && (DesignRoomObjSurfacePanel.v1Linked)) 
			{
				g2.setColor(Color.orange);
				stroke = new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0.0f, null, 0.0f);
				g2.setStroke(stroke);
				g2.fill3DRect(r0.x, r0.y, r0.width, r0.height, true);
			}
			else if (DesignRoomObjSurfacePanel.r0Selected) 
			{			
				g2.setColor(Color.WHITE);
				
				float[] dash1 = {7.8f};
				stroke = new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 10.0f, dash1, 0.0f);
				
				g2.setStroke(stroke);
				
				// Four dashed lines, one per pixel column from r0.x to r0.x + 3, cover most of the
				// 5-pixel strip; the single-entry dash array alternates 7.8-pixel dashes and gaps.
				for (int i = 0; i < r0.width - 1; i++) 
				{
					int rx1 = (r0.x + i);
					int ry1 = r0.y;
					int rx2 = rx1;
					int ry2 = r0.y + r0.height;
					segment = new Line2D.Double(rx1, ry1, rx2, ry2);
					g2.draw(segment);
				}
			}
			
			// The bottom strip between v1 and v2 is w minus 29 wide; a 400 by 300 panel gives (17,
			// 288, 371, 5).
			r1.x = x0 + 7;
			r1.y = y1 - 2;
			r1.width = (w - leftMargin - rightMargin) - 9;
			r1.height = 5;
			
			if ((DesignRoomObjSurfacePanel.v1Linked) && (DesignRoomObjSurfacePanel.v2Linked)) 
			{
				g2.setColor(Color.orange);
				stroke = new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0.0f, null, 0.0f);
				g2.setStroke(stroke);
				g2.fill3DRect(r1.x, r1.y, r1.width, r1.height, true);
			}
			else if (DesignRoomObjSurfacePanel.r1Selected)
			{
				g2.setColor(Color.white);
				
				float[] dash1 = {7.8f};
				stroke = new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 10.0f, dash1, 0.0f);
				
				g2.setStroke(stroke);
				
				// Horizontal hatch: four dashed lines at r1.y through r1.y + 3, each spanning the
				// full strip width.
				for (int i = 0; i < r1.height - 1; i++) 
				{
					int rx1 = r1.x;
					int ry1 = (r1.y + i);
					int rx2 = r1.x + r1.width;
					int ry2 = ry1;
					segment = new Line2D.Double(rx1, ry1, rx2, ry2);
					g2.draw(segment);
				}
			}
			
			// The right strip mirrors r0 and is bounded by v2 and v3.
			r2.x = x2 - 2;
			r2.y = y0 + 7;
			r2.width = 5;
			r2.height = (h - topMargin - bottomMargin) - 9;
			
			if ((DesignRoomObjSurfacePanel.v2Linked) && (DesignRoomObjSurfacePanel.v3Linked)) 
			{
				g2.setColor(Color.orange);
				stroke = new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0.0f, null, 0.0f);
				g2.setStroke(stroke);
				g2.fill3DRect(r2.x, r2.y, r2.width, r2.height, true);
			}
			else if (DesignRoomObjSurfacePanel.r2Selected) 
			{			
				g2.setColor(Color.white);
				
				float[] dash1 = {7.8f};
				stroke = new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 10.0f, dash1, 0.0f);
				
				g2.setStroke(stroke);
				
				for (int i = 0; i < r2.width - 1; i++) 
				{
					int rx1 = r2.x + i;
					int ry1 = r2.y;
					int rx2 = rx1;
					int ry2 = r2.y + r2.height;
					segment = new Line2D.Double(rx1, ry1, rx2, ry2);
					g2.draw(segment);
				}
			}
			
			// The top strip between v3 and v0 shares r1's x and width but sits 2 pixels above the
			// top line.
			r3.x = x0 + 7;
			r3.y = y0 - 2;
			r3.width = (w - leftMargin - rightMargin) - 9;
			r3.height = 5;
			
			if ((DesignRoomObjSurfacePanel.v3Linked) && (DesignRoomObjSurfacePanel.v0Linked)) 
			{
				g2.setColor(Color.orange);
				stroke = new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0.0f, null, 0.0f);
				g2.setStroke(stroke);
				g2.fill3DRect(r3.x, r3.y, r3.width, r3.height, true);
			}
			else if (DesignRoomObjSurfacePanel.r3Selected)
			{
				g2.setColor(Color.white);
				
				float[] dash1 = {7.8f};
				stroke = new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 10.0f, dash1, 0.0f);
				
				g2.setStroke(stroke);
				
				for (int i = 0; i < r3.height - 1; i++) 
				{
					int rx1 = r3.x;
					int ry1 = (r3.y + i);
					int rx2 = r3.x + r3.width;
					int ry2 = ry1;
					segment = new Line2D.Double(rx1, ry1, rx2, ry2);
					g2.draw(segment);
				}
			}
			
			stroke = new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0.0f, null, 0.0f);
			g2.setStroke(stroke);
			
			// The dots are 8 by 8, offset by 4 so each is centred on its corner: red v0, green v1,
			// blue v2, yellow v3.
			int px1 = x0 - 4, py1 = y0 - 4;
			int px2 = x2 - 4, py2 = y1 - 4;
			
			g2.setColor(Color.RED);
			g2.fillOval(px1, py1, 8, 8);
			
			g2.setColor(Color.GREEN);
			g2.fillOval(px1, py2, 8, 8);
			
			g2.setColor(Color.BLUE);
			g2.fillOval(px2, py2, 8, 8);
			
			g2.setColor(Color.YELLOW);
			g2.fillOval(px2, py1, 8, 8);
		}
	}
}
