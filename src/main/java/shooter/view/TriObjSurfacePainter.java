/*
 * Paints a triangle editor for a selected TriObjSurface: the apex at top center and the base
 * across the bottom margin, with dashed or orange highlights from the flags in
 * DesignRoomObjSurfacePanel. Vertex dots are red at the apex, green bottom-left and blue
 * bottom-right. Every matching paint resizes the shared rectangles r0, r1 and r2 owned by that
 * panel to the current width and height.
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

import shooter.model.TriObjSurface;

@SuppressWarnings("serial")
public class TriObjSurfacePainter extends JPanel {
	
	public TriObjSurfacePainter() {
		this.setLayout(new BorderLayout());
	}

	@Override
	public void paintComponent(Graphics g) {
		// Clears the panel first, because nothing from the previous paint is kept.
		super.paintComponent(g);
		Rectangle r0 = DesignRoomObjSurfacePanel.r0;
		Rectangle r1 = DesignRoomObjSurfacePanel.r1;
		Rectangle r2 = DesignRoomObjSurfacePanel.r2;
		Rectangle r3 = DesignRoomObjSurfacePanel.r3;
		
		int leftMargin = 60;
		int rightMargin = 60;
		int topMargin = 15;
		int bottomMargin = 15;

		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(Color.black);

		// Stroke is 2 pixels normally and 1 pixel in daylight mode.
		Stroke stroke = new BasicStroke(2, BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_ROUND, 0f, (float[]) null, 0f);
		if (MainPanelDisplay.daylightOption.isSelected()) {
			stroke = new BasicStroke(1, BasicStroke.CAP_ROUND,
					BasicStroke.JOIN_ROUND, 0f, (float[]) null, 0f);
		}
		g2.setStroke(stroke);
		// For other surface types only the cleared background remains, and the shared rectangles
		// are not updated.
		if (DesignRoomObjPanel.selectedSurface instanceof TriObjSurface) {
			int w = getWidth();
			int h = getHeight();

			// Draw the triangle
			int x0 = (int) (w / 2.0);
			int y0 = topMargin;
			int x1 = leftMargin;
			int y1 = h - bottomMargin;
			int x2 = w - rightMargin;
			int y2 = h - bottomMargin;

			g2.draw(new Line2D.Double(x0, y0, x1, y1));
			g2.draw(new Line2D.Double(x1, y1, x2, y2));
			g2.draw(new Line2D.Double(x2, y2, x0, y0));

			// Draw the rectangles
			g2.setColor(Color.WHITE);

			// For 500 x 200 this sets r0 to (248, 15, 5, 161), r1 to (58, 185, 380, 5) and r2 to
			// (438, 185, 5, 161).
			r0.x = x0 - 2;
			r0.y = y0;
			r0.width = 5;
			r0.height = h - topMargin - bottomMargin - 9;

			r1.x = x1 - 2;
			r1.y = y1;
			r1.width = w - leftMargin - rightMargin;
			r1.height = 5;

			r2.x = x2 - 2;
			r2.y = y2;
			r2.width = 5;
			r2.height = h - topMargin - bottomMargin - 9;

			// Draw dots for rectangle
			if (DesignRoomObjSurfacePanel.r0Selected) {
				float[] dash1 = { 7.8f };
				stroke = new BasicStroke(1, BasicStroke.CAP_ROUND,
						BasicStroke.JOIN_MITER, 10.0f, dash1, 0.0f);
				g2.setStroke(stroke);
				for (int i = 0; i < r0.width - 1; i++) {
					int rx1 = r0.x + i;
					int ry1 = r0.y;
					int rx2 = r1.x + i;
					int ry2 = r1.y;
					g2.draw(new Line2D.Double(rx1, ry1, rx2, ry2));
				}
			}
			// Restores the solid white stroke after any dashes.
			g2.setColor(Color.white);
			stroke = new BasicStroke(1, BasicStroke.CAP_ROUND,
					BasicStroke.JOIN_ROUND, 0f, (float[]) null, 0f);
			g2.setStroke(stroke);
			// Linked v1 and v2 fill the base strip orange, and then the r1 dashes are skipped.
			if (DesignRoomObjSurfacePanel.v1Linked &&
					DesignRoomObjSurfacePanel.v2Linked) {
				g2.setColor(Color.orange);
				g2.fill3DRect(r1.x, r1.y, r1.width, r1.height, true);
				
			} else if (DesignRoomObjSurfacePanel.r1Selected) {
				float[] dash1 = { 7.8f };
				stroke = new BasicStroke(1, BasicStroke.CAP_ROUND,
						BasicStroke.JOIN_MITER, 10.0f, dash1, 0.0f);
				g2.setStroke(stroke);
				// Rows y1 - 2 through y1 + 1, spanning x1 + 7 to x2 - 2.
				for (int i = 0; i < r1.height - 1; i++) {
					int rx1 = r1.x + 9;
					int ry1 = r1.y - 2 + i;
					int rx2 = r1.x + r1.width;
					int ry2 = ry1;
					g2.draw(new Line2D.Double(rx1, ry1, rx2, ry2));
				}
			}
			g2.setColor(Color.white);
			stroke = new BasicStroke(1, BasicStroke.CAP_ROUND,
					BasicStroke.JOIN_ROUND, 0f, (float[]) null, 0f);
			g2.setStroke(stroke);
			// Linked v2 and v3 fill r2 orange and take priority over its dashes.
			if (DesignRoomObjSurfacePanel.v2Linked &&
					DesignRoomObjSurfacePanel.v3Linked) {
				g2.setColor(Color.orange);
				g2.fill3DRect(r2.x, r2.y, r2.width, r2.height, true);
			} else if (DesignRoomObjSurfacePanel.r2Selected) {
				float[] dash1 = { 7.8f };
				stroke = new BasicStroke(1, BasicStroke.CAP_ROUND,
						BasicStroke.JOIN_MITER, 10.0f, dash1, 0.0f);
				g2.setStroke(stroke);
				// Lines start at r0, the apex, and end at r2, the bottom-right vertex.
				for (int i = 0; i < r2.width - 1; i++) {
					int rx1 = r0.x + i;
					int ry1 = r0.y;
					int rx2 = r2.x + i;
					int ry2 = r2.y;
					g2.draw(new Line2D.Double(rx1, ry1, rx2, ry2));
				}
			}
			
			stroke = new BasicStroke(1, BasicStroke.CAP_ROUND,
					BasicStroke.JOIN_ROUND, 0f, (float[]) null, 0f);
			g2.setStroke(stroke);

			// Draw the circle markers
			int px1 = x0 - 4;
			int py1 = y0 - 4;
			int px2 = x1 - 4;
			int py2 = y1 - 4;
			int px3 = x2 - 4;
			int py3 = y2 - 4;
			g2.setColor(Color.RED);
			g2.fillOval(px1, py1, 8, 8);

			g2.setColor(Color.GREEN);
			g2.fillOval(px2, py2, 8, 8);

			g2.setColor(Color.BLUE);
			g2.fillOval(px3, py3, 8, 8);
		}
	}
}
