/*
 * Draws the arc-quad outline for the surface selected in DesignRoomFloorPanel when it is an
 * ArcQuadSurface, reading link and selection state from DesignRoomSurfacePanel. The outline is two
 * half-ellipse sides, straight top and bottom lines and four colored corner dots. Each paint
 * rewrites DesignRoomSurfacePanel's shared rectangles r1 (bottom edge) and r3 (top edge) to match
 * the panel size. A strip is filled orange when both of its end vertices are linked, or drawn as
 * dashed white lines when it is only selected.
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

import shooter.model.ArcQuadSurface;

public class ArcQuadSurfacePainter extends JPanel {

    public ArcQuadSurfacePainter() {
        setLayout(new BorderLayout());
    }

    public void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        Rectangle r1;
        Rectangle r3;
        // Shared with DesignRoomSurfacePanel; the field assignments below change what that panel
        // holds.
        r1 = DesignRoomSurfacePanel.r1;
        r3 = DesignRoomSurfacePanel.r3;
        final int leftMargin = 20;
        final int rightMargin = 20;
        final int topMargin = 20;
        final int bottomMargin = 20;
        g2.setColor(Color.black);
        Stroke stroke = new BasicStroke(2f,
                    BasicStroke.CAP_ROUND,
                    BasicStroke.JOIN_ROUND,
                    0, null, 0);
        // The daylight option swaps the default 2-pixel outline for a 1-pixel one.
        if (MainPanelDisplay.daylightOption.isSelected()) {
            stroke = new BasicStroke(1f,
                        BasicStroke.CAP_ROUND,
                        BasicStroke.JOIN_ROUND,
                        0, null, 0);
        }
        // The stroke is applied only inside this branch, and other surface types draw nothing
        // here.
        if (DesignRoomFloorPanel.selectedSurface instanceof ArcQuadSurface) {
            g2.setStroke(stroke);
            int h = getHeight();
            int w = getWidth();
            int x0, y0, x1, y1, x2, y2, x3, y3;
            // y is top margin
            // x is left margin
            x0 = leftMargin;
            y0 = topMargin;
            x1 = leftMargin;
            y1 = h - bottomMargin;
            x2 = w - rightMargin;
            y2 = h - bottomMargin;
            x3 = w - rightMargin;
            y3 = topMargin;


            // The box is 25 wide around x0; starting at the top (90 degrees) and sweeping 180
            // counterclockwise traces the left half, while the next arc sweeps clockwise for the
            // right half.
            g2.drawArc(x0 - 12, y0, 25, y1 - y0, 90, 180);
            g2.draw(new Line2D.Double(x1, y1, x2, y2));
            g2.drawArc(x3 - 12, y3, 25, y1 - y0, 90, -180);
            g2.draw(new Line2D.Double(x3, y3, x0, y0));

            // Draw linker for e1
            r1.x = x0 + 7;
            // For a 240-wide panel, r1 starts at x 27 with width 191 (240 - 40 - 9), two pixels
            // above the bottom line and 5 tall.
            r1.y = y1 - 2;
            r1.width = w - leftMargin - rightMargin - 9;
            r1.height = 5;

            // The bottom edge counts as linked only when both of its end vertices, v1 and v2, are
            // linked; the top strip uses v3 and v0.
            if (DesignRoomSurfacePanel.v1Linked && DesignRoomSurfacePanel.v2Linked) {
                g2.setColor(Color.orange);
                stroke = new BasicStroke(1f,
                            BasicStroke.CAP_ROUND,
                            BasicStroke.JOIN_ROUND,
                            0, null, 0);
                g2.setStroke(stroke);
                g2.fill3DRect(r1.x, r1.y, r1.width, r1.height, true);
            } else if (DesignRoomSurfacePanel.r1Selected) {

                g2.setColor(Color.white);
                float dash1[] = {7.8f};
                stroke = new BasicStroke(1.0f,
                            BasicStroke.CAP_ROUND,
                            BasicStroke.JOIN_MITER,
                            10.0f, dash1, 0.0f);
                g2.setStroke(stroke);

                // The loop draws height - 1 = 4 rows, leaving the strip's last row undrawn.
                for (int i = 0; i < r1.height - 1; i++) {
                    g2.draw(new Line2D.Double(r1.x, r1.y + i, r1.x + r1.width, r1.y + i));
                }
            }
            r3.x = x0 + 7;
            r3.y = y0 - 2;
            r3.width = w - leftMargin - rightMargin - 9;
            r3.height = 5;
            if (DesignRoomSurfacePanel.v3Linked && DesignRoomSurfacePanel.v0Linked) {
                g2.setColor(Color.orange);
                stroke = new BasicStroke(1f,
                            BasicStroke.CAP_ROUND,
                            BasicStroke.JOIN_ROUND,
                            0, null, 0);
                g2.setStroke(stroke);

                g2.fill3DRect(r3.x, r3.y, r3.width, r3.height, true);
            } else if (DesignRoomSurfacePanel.r3Selected) {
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
            // A solid 1-pixel stroke is set before the dots so that a dashed stroke left by a
            // selected strip does not apply to them.
            stroke = new BasicStroke(1f,
                        BasicStroke.CAP_ROUND,
                        BasicStroke.JOIN_ROUND,
                        0, null, 0);
            g2.setStroke(stroke);

            // Each 8x8 dot is offset by 4 to center it on its corner: red top-left, green
            // bottom-left, blue bottom-right, yellow top-right.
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
