/*
 * Draws a schematic of the selected object surface when it is an ArcTriObjSurface. An apex at the
 * top center is joined by straight lines to two bottom corners, those corners are joined by a
 * downward-bulging arc, and each of the three vertices gets a colored dot. Each paint rewrites
 * DesignRoomObjSurfacePanel's shared rectangles r0, r1 and r2 from the panel size. Only the two
 * slanted edges are highlighted: orange when both end vertices are linked, dashed white when the
 * edge is only selected. r1 serves as the end point of the left edge's highlight.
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

import shooter.model.ArcTriObjSurface;

public class ArcTriObjSurfacePainter extends JPanel {

    public ArcTriObjSurfacePainter() {
        setLayout(new BorderLayout());
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        final int leftMargin = 60;
        final int rightMargin = 60;
        final int topMargin = 15;
        final int bottomMargin = 35;
        Rectangle r0, r1, r2;
        r0 = DesignRoomObjSurfacePanel.r0;
        r1 = DesignRoomObjSurfacePanel.r1;
        r2 = DesignRoomObjSurfacePanel.r2;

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
        if (DesignRoomObjPanel.selectedSurface instanceof ArcTriObjSurface) {

            int x0, y0, x1, y1, x2, y2, w, h;
            w = getWidth();
            h = getHeight();
            // Example on a 400x300 panel: apex (200,15), bottom-left (60,265), bottom-right
            // (340,265).
            x0 = (int) (w / 2.0);
            y0 = topMargin;
            x1 = leftMargin;
            y1 = h - bottomMargin;
            x2 = w - rightMargin;
            y2 = h - bottomMargin;

            g2.draw(new Line2D.Double(x0, y0, x1, y1));
            g2.draw(new Line2D.Double(x0, y0, x2, y2));
            // The box starts at x1 + 1 and is 25 tall around y1; sweeping -180 from 0 degrees goes
            // clockwise through the bottom, so the arc sags below the base line.
            g2.drawArc(x1 + 1, y1 - 12, x2 - x1, 25, 0, -180);

            // Linker areas for the three edges
            r0.x = x0 - 2;
            r0.y = y0;
            r0.width = 5;
            // On a 400x300 panel r0 is at x 198, y 15, 5 wide and 241 tall; r2 has the same size
            // at x 338, y 265.
            r0.height = h - topMargin - bottomMargin - 9;

            r1.x = x1 - 2;
            r1.y = y1;
            r1.width = w - leftMargin - rightMargin;
            r1.height = 5;

            r2.x = x2 - 2;
            r2.y = y2;
            r2.width = 5;
            r2.height = h - topMargin - bottomMargin - 9;
            // The left edge counts as linked when v0 and v1 are; each of the four lines runs from
            // (r0.x+i, r0.y) to (r1.x+i, r1.y), for example (198,15) to (58,265) at i=0, forming a
            // band along the left side.
            if (DesignRoomObjSurfacePanel.v0Linked && DesignRoomObjSurfacePanel.v1Linked) {
                // No stroke is set in this branch, so the band uses the outline stroke of 2 or 1
                // pixels.
                g2.setColor(Color.orange);
                for (int i = 0; i < r0.width - 1; i++) {
                    g2.draw(new Line2D.Double(r0.x + i, r0.y, r1.x + i, r1.y));
                }
            } else if (DesignRoomObjSurfacePanel.r0Selected) {
                g2.setColor(Color.WHITE);
                float dash1[] = {7.8f};


                stroke = new BasicStroke(1.0f,
                            BasicStroke.CAP_ROUND,
                            BasicStroke.JOIN_MITER,
                            10.0f, dash1, 0.0f);

                g2.setStroke(stroke);

                for (int i = 0; i < r0.width - 1; i++) {
                    g2.draw(new Line2D.Double(r0.x + i, r0.y, r1.x + i, r1.y));
                }
            }
            if (DesignRoomObjSurfacePanel.v2Linked && DesignRoomObjSurfacePanel.v0Linked) {
                g2.setColor(Color.orange);
                stroke = new BasicStroke(1f,
                            BasicStroke.CAP_ROUND,
                            BasicStroke.JOIN_ROUND,
                            0, null, 0);
                g2.setStroke(stroke);

                for (int i = 0; i < r2.width - 1; i++) {
                    // The right-edge band runs from the apex strip to r2, for example (198,15) to
                    // (338,265) at i=0.
                    g2.draw(new Line2D.Double(r0.x + i, r0.y, r2.x + i, r2.y));
                }
            } else if (DesignRoomObjSurfacePanel.r2Selected) {
                g2.setColor(Color.white);
                float dash1[] = {7.8f};


                stroke = new BasicStroke(1.0f,
                            BasicStroke.CAP_ROUND,
                            BasicStroke.JOIN_MITER,
                            10.0f, dash1, 0.0f);
                g2.setStroke(stroke);

                for (int i = 0; i < r2.width - 1; i++) {
                    g2.draw(new Line2D.Double(r0.x + i, r0.y, r2.x + i, r2.y));
                }
            }

            // A solid 1-pixel stroke is set so that the dots are never dashed.
            stroke = new BasicStroke(1f,
                        BasicStroke.CAP_ROUND,
                        BasicStroke.JOIN_ROUND,
                        0, null, 0);
            g2.setStroke(stroke);

            // Each 8x8 dot is offset by 4 to center it: red apex, green bottom-left, blue
            // bottom-right.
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
