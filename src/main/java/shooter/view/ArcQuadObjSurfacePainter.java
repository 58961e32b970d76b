/*
 * Draws a flat schematic of the selected object surface when it is an ArcQuadObjSurface: left and
 * right half-ellipses joined by top and bottom lines, with a colored dot on each corner. Each
 * paint writes the bottom and top edge strips into the shared rectangles
 * DesignRoomObjSurfacePanel.r1 and r3, so their bounds follow the panel's current size. That
 * panel's link and selection flags decide how each strip looks: filled orange when both end
 * vertices are linked, dashed white when it is only selected. The outline is 2 pixels wide, or 1
 * when the daylight option is selected.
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

import shooter.model.ArcQuadObjSurface;

public class ArcQuadObjSurfacePainter extends JPanel {

    public ArcQuadObjSurfacePainter() {
        setLayout(new BorderLayout());
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Rectangle r1;
        Rectangle r3;
        // These rectangles belong to DesignRoomObjSurfacePanel, and the assignments below change
        // them in place.
        r1 = DesignRoomObjSurfacePanel.r1;
        r3 = DesignRoomObjSurfacePanel.r3;
        final int leftMargin = 20;
        final int rightMargin = 20;
        final int topMargin = 20;
        final int bottomMargin = 20;
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(Color.black);
        Stroke stroke = new BasicStroke(2f,
                    BasicStroke.CAP_ROUND,
                    BasicStroke.JOIN_ROUND,
                    0, null, 0);
        if (MainPanelDisplay.daylightOption.isSelected()) {
            stroke = new BasicStroke(1f,
                        BasicStroke.CAP_ROUND,
                        BasicStroke.JOIN_ROUND,
                        0, null, 0);
        }
        g2.setStroke(stroke);
        // For any other surface type, only the background cleared by super.paintComponent remains.
        if (DesignRoomObjPanel.selectedSurface instanceof ArcQuadObjSurface) {
            int h = getHeight();
            int w = getWidth();
            // Corners are 0 top-left, 1 bottom-left, 2 bottom-right and 3 top-right; on a 300x200
            // panel they are (20,20), (20,180), (280,180) and (280,20).
            int x0, y0, x1, y1, x2, y2, x3, y3;
            x0 = leftMargin;
            y0 = topMargin;
            x1 = leftMargin;
            y1 = h - bottomMargin;
            x2 = w - rightMargin;
            y2 = h - bottomMargin;
            x3 = w - rightMargin;
            y3 = topMargin;


            // The arc's box is 25 wide and centered near x0. Sweeping 180 degrees counterclockwise
            // from the top gives the left half, bulging outward; the right arc uses -180 to bulge
            // right.
            g2.drawArc(x0 - 12, y0, 25, y1 - y0, 90, 180);
            g2.draw(new Line2D.Double(x1, y1, x2, y2));
            g2.drawArc(x3 - 12, y3, 25, y1 - y0, 90, -180);
            g2.draw(new Line2D.Double(x3, y3, x0, y0));

            // On a 300-wide panel the bottom strip spans x 27 to 278 and y 178 to 183, straddling
            // the bottom line.
            r1.x = x0 + 7;
            r1.y = y1 - 2;
            r1.width = w - leftMargin - rightMargin - 9;
            r1.height = 5;

            if (DesignRoomObjSurfacePanel.v1Linked && DesignRoomObjSurfacePanel.v2Linked) {
                g2.setColor(Color.orange);
                stroke = new BasicStroke(1f,
                            BasicStroke.CAP_ROUND,
                            BasicStroke.JOIN_ROUND,
                            0, null, 0);
                g2.setStroke(stroke);
                g2.fill3DRect(r1.x, r1.y, r1.width, r1.height, true);
            } else if (DesignRoomObjSurfacePanel.r1Selected) {

                // A selected but unlinked edge gets four dashed white lines, one per pixel row
                // except the strip's last.
                g2.setColor(Color.white);
                float dash1[] = {7.8f};
                stroke = new BasicStroke(1.0f,
                            BasicStroke.CAP_ROUND,
                            BasicStroke.JOIN_MITER,
                            10.0f, dash1, 0.0f);
                g2.setStroke(stroke);

                for (int i = 0; i < r1.height - 1; i++) {
                    g2.draw(new Line2D.Double(r1.x, r1.y + i, r1.x + r1.width, r1.y + i));
                }
            }
            r3.x = x0 + 7;
            r3.y = y0 - 2;
            r3.width = w - leftMargin - rightMargin - 9;
            r3.height = 5;
            if (DesignRoomObjSurfacePanel.v3Linked && DesignRoomObjSurfacePanel.v0Linked) {
                g2.setColor(Color.orange);
                stroke = new BasicStroke(1f,
                            BasicStroke.CAP_ROUND,
                            BasicStroke.JOIN_ROUND,
                            0, null, 0);
                g2.setStroke(stroke);

                g2.fill3DRect(r3.x, r3.y, r3.width, r3.height, true);
            } else if (DesignRoomObjSurfacePanel.r3Selected) {
                g2.setColor(Color.white);
                float dash1[] = {7.8f};
                stroke = new BasicStroke(1.0f,
                            BasicStroke.CAP_ROUND,
                            BasicStroke.JOIN_MITER,
                            10.0f, dash1, 0.0f);
                g2.setStroke(stroke);

                for (int i = 0; i < r3.height - 1; i++) {
                    g2.draw(new Line2D.Double(r3.x, r3.y + i, r3.x + r3.width, r3.y + i));
                }
            }
            // Resets to a 1-pixel solid stroke so the dots are not drawn with a dashed stroke set
            // above.
            stroke = new BasicStroke(1f,
                        BasicStroke.CAP_ROUND,
                        BasicStroke.JOIN_ROUND,
                        0, null, 0);
            g2.setStroke(stroke);

            // Each 8x8 dot is offset by 4 so that it is centered on its corner.
            int px1 = x0 - 4;
            int py1 = y0 - 4;
            int px2 = x2 - 4;
            int py2 = y1 - 4;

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
