/*
 * Draws the edge editor for a floor surface when DesignRoomFloorPanel.selectedSurface is a
 * QuadSurface. It uses the same layout as the object-surface painters: an outline inset 10 pixels,
 * a 5-pixel strip along each edge and a colored dot on each corner. Each paint writes the strip
 * geometry into the static rectangles r0 to r3 of DesignRoomSurfacePanel. That panel's linked and
 * selected flags pick an orange fill, a dashed white hatch or nothing for each edge. The
 * superclass paintComponent is not invoked, so nothing in this method clears the background before
 * drawing.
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

import shooter.model.QuadSurface;

public class QuadSurfacePainter extends JPanel 
{
	public QuadSurfacePainter() {}

	public void paintComponent(Graphics g) 
	{
		Graphics2D g2 = (Graphics2D) g;

		// These alias the rectangles held by DesignRoomSurfacePanel; they are updated only when
		// the selected surface is a QuadSurface, and otherwise keep their previous values.
		Rectangle r0 = DesignRoomSurfacePanel.r0;
		Rectangle r1 = DesignRoomSurfacePanel.r1;
		Rectangle r2 = DesignRoomSurfacePanel.r2;
		Rectangle r3 = DesignRoomSurfacePanel.r3;

		int leftMargin = 10, rightMargin = 10, topMargin = 10, bottomMargin = 10;

		if (DesignRoomFloorPanel.selectedSurface instanceof QuadSurface) 
		{
			g2.setColor(Color.black);

			// The stroke is chosen inside the type check, so nothing is drawn on g for other
			// surface types; the outline is 2 pixels wide, or 1 in daylight mode.
			Stroke stroke = new BasicStroke(2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0.0f, null, 0.0f);
			
			if (MainPanelDisplay.daylightOption.isSelected()) 
				stroke = new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0.0f, null, 0.0f);
			
			g2.setStroke(stroke);
			
			int h = getHeight(), w = getWidth();

			// Corner numbering is 0 top-left, 1 bottom-left, 2 bottom-right, 3 top-right; a 120 by
			// 80 panel gives (10,10), (10,70), (110,70) and (110,10).
			int x0 = leftMargin, y0 = topMargin, x1 = leftMargin, y1 = h - bottomMargin, x2 = w - rightMargin, y2 = h - bottomMargin, x3 = w - rightMargin, y3 = topMargin;

			Line2D.Double segment = new Line2D.Double(x0, y0, x1, y1);

			g2.draw(segment);
			
			segment = new Line2D.Double(x1, y1, x2, y2);
			g2.draw(segment);
			segment = new Line2D.Double(x2, y2, x3, y3);
			g2.draw(segment);
			segment = new Line2D.Double(x3, y3, x0, y0);
			g2.draw(segment);

			// The left strip straddles the left line, starting 7 pixels below the top corner and
			// running h minus 29 pixels; the 120 by 80 example gives (8, 17, 5, 51).
			r0.x = x0 - 2;
			r0.y = y0 + 7;
			r0.width = 5;
			r0.height = (h - topMargin - bottomMargin) - 9;

			// The linked state needs both end vertices of the edge, here v0 and v1, and it takes
			// precedence over selection.
			if ((DesignRoomSurfacePanel.v0Linked) && (DesignRoomSurfacePanel.v1Linked)) 
			{
				g2.setColor(Color.orange);
				
				g2.fill3DRect(r0.x, r0.y, r0.width, r0.height, true);
			}
			else if (DesignRoomSurfacePanel.r0Selected) 
			{
				g2.setColor(Color.WHITE);

				float[] dash1 = {7.8f};
				stroke = new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 10.0f, dash1, 0.0f);

				g2.setStroke(stroke);
				
				// A bound of width minus 1 gives 4 dashed columns, at x = r0.x through r0.x + 3.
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

			// The bottom strip lies between v1 and v2; in the 120 by 80 example it is (17, 68, 91,
			// 5).
			r1.x = x0 + 7;
			r1.y = y1 - 2;
			r1.width =  (w - leftMargin - rightMargin) - 9;
			r1.height = 5;

			if ((DesignRoomSurfacePanel.v1Linked) && (DesignRoomSurfacePanel.v2Linked)) 
			{
				g2.setColor(Color.orange);
				
				stroke = new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0.0f, null, 0.0f);
				g2.setStroke(stroke);
				
				g2.fill3DRect(r1.x, r1.y, r1.width, r1.height, true);
			}
			else if (DesignRoomSurfacePanel.r1Selected)
			{
				g2.setColor(Color.white);

				float[] dash1 = {7.8f};
				stroke = new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 10.0f, dash1, 0.0f);

				g2.setStroke(stroke);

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

			// The right strip between v2 and v3 is the same size as r0 and sits 2 pixels left of
			// the right line; in the example it is (108, 17, 5, 51).
			r2.x = x2 - 2;
			r2.y = y0 + 7;
			r2.width = 5;
			r2.height = (h - topMargin - bottomMargin) - 9;

			if ((DesignRoomSurfacePanel.v2Linked) && (DesignRoomSurfacePanel.v3Linked)) 
			{
				g2.setColor(Color.orange);
				
				stroke = new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0.0f, null, 0.0f);
				g2.setStroke(stroke);
				
				g2.fill3DRect(r2.x, r2.y, r2.width, r2.height, true);
			}
			else if (DesignRoomSurfacePanel.r2Selected) 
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

			// The top strip lies between v3 and v0; in the example it is (17, 8, 91, 5).
			r3.x = x0 + 7;
			r3.y = y0 - 2;
			r3.width = (w - leftMargin - rightMargin) - 9;
			r3.height = 5;

			if ((DesignRoomSurfacePanel.v3Linked) && (DesignRoomSurfacePanel.v0Linked)) 
			{
				g2.setColor(Color.orange);
				
				stroke = new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0.0f, null, 0.0f);
				g2.setStroke(stroke);
				
				g2.fill3DRect(r3.x, r3.y, r3.width, r3.height, true);
			}
			else if (DesignRoomSurfacePanel.r3Selected)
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

			// Each dot is 8 by 8 with its corner 4 pixels up and left, so it is centred on the
			// vertex and drawn over the strips.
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
