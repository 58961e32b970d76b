/*
 * Draws a schematic of the selected arc-triangle surface: an apex at top center, two base corners
 * inset by the margins, straight sides from the apex and a curved base. Each vertex gets a colored
 * dot. A side is overlaid in orange when both of its end vertices are linked, or in dashed white
 * when that side is selected. Painting also overwrites the three rectangles r0, r1 and r2 held
 * static in DesignRoomSurfacePanel, so they match the current panel size only after a paint has
 * run.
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

import shooter.model.ArcTriSurface;

public class ArcTriSurfacePainter extends JPanel {

    public ArcTriSurfacePainter() {
      super();      
      this.setLayout(new BorderLayout());
    }
    
    @Override
    public void paintComponent(Graphics g) {

        Graphics2D g2 = (Graphics2D) g;    
        Stroke stroke;        
        int leftMargin = 60;
        int rightMargin = 60;
        int topMargin = 15;
        int bottomMargin = 35;
        
        // These are the shared instances, not copies, so the field assignments below are seen by
        // everything that reads DesignRoomSurfacePanel.r0, r1 and r2.
        Rectangle r0 = DesignRoomSurfacePanel.r0;
        Rectangle r1 = DesignRoomSurfacePanel.r1;
        Rectangle r2 = DesignRoomSurfacePanel.r2;
        int rx1;
        int ry1;
        int rx2;
        int ry2;        
        
        // Returns before any drawing when another surface type is selected, which leaves the
        // shared rectangles at their last values.
        if (!(DesignRoomFloorPanel.selectedSurface instanceof ArcTriSurface)) {
           return;
        }
        
        g2.setColor(Color.black);

        // The outline is 2 px normally and 1 px when the daylight option is selected; the orange
        // v0/v1 band below inherits this stroke.
        stroke = new BasicStroke(2.0f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND,0.0f,null,0.0f);        
        if (MainPanelDisplay.daylightOption.isSelected()) {
            stroke = new BasicStroke(1.0f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND,0.0f,null,0.0f);            
        }
        g2.setStroke(stroke);
        
        int w = this.getWidth();
        int h = this.getHeight();               
        
        // Example: a 400x300 panel puts the apex at (200,15) and the base corners at (60,265) and
        // (340,265).
        int x0 = (int) (w/2.0);
        int y0 = topMargin;
        int x1 = leftMargin;
        int y1 = h-bottomMargin;
        int x2 = w-rightMargin;
        int y2 = h-bottomMargin;        
         
        // The base is drawn next as the lower half of an ellipse (start 0, extent -180), 25 px
        // tall and centered on the base line.
        g2.draw(new Line2D.Double(x0,y0,x1,y1));
        g2.draw(new Line2D.Double(x0,y0,x2,y2));                

        // draw arc
        g2.drawArc(x1+1, y1-12, x2-x1, 25 ,0,-180);
                     
        // draw connection lines (Selected/Linked)
        r0.x = x0 - 2;
        r0.y = y0;
        r0.width = 5;
        // The height runs from the apex down to 9 px above the base; for a 300 px tall panel that
        // is 300-15-35-9 = 241.
        r0.height = h-topMargin-bottomMargin-9;

        r1.x = x1 - 2;
        r1.y = y1;
        // r1 spans the base from the left corner; a 400 px wide panel gives 400-60-60 = 280.
        r1.width = w-leftMargin-rightMargin;
        r1.height = 5;

        r2.x = x2 - 2;
        r2.y = y2;
        r2.width = 5;
        r2.height = h-topMargin-bottomMargin-9;

        // The band is r0.width-1 = 4 lines, each shifted one pixel further right, from the apex to
        // the left corner, giving a strip a few pixels wide.
        if (DesignRoomSurfacePanel.v0Linked && DesignRoomSurfacePanel.v1Linked) {
            g2.setColor(Color.orange);
            for (int i=0;i<r0.width-1;i++) {
                rx1 = r0.x+i;
                ry1 = r0.y;
                rx2 = r1.x+i;
                ry2 = r1.y;                        
                g2.draw(new Line2D.Double(rx1,ry1,rx2,ry2));                
            }
        }
        else if (DesignRoomSurfacePanel.r0Selected) {
            g2.setColor(Color.WHITE);
            float[] dash1 = {7.8f};
            stroke = new BasicStroke(1.0f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_MITER,10.0f,dash1,0.0f);                    
            g2.setStroke(stroke);                
            for (int i=0;i<r0.width-1;i++) {
                rx1 = r0.x+i;
                ry1 = r0.y;
                rx2 = r1.x+i;
                ry2 = r1.y;                        
                g2.draw(new Line2D.Double(rx1,ry1,rx2,ry2));                
            }
        }
        // The stroke is reset here because the r0Selected branch may have left the dashed stroke
        // active; this band runs from the apex to the right corner.
        if (DesignRoomSurfacePanel.v2Linked && DesignRoomSurfacePanel.v0Linked) {
            g2.setColor(Color.orange);            
            stroke = new BasicStroke(1.0f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND,0.0f,null,0.0f);            
            g2.setStroke(stroke);
            
            for (int i=0;i<r2.width-1;i++) {
                rx1 = r0.x+i;
                ry1 = r0.y;
                rx2 = r2.x+i;
                ry2 = r2.y;                        
                g2.draw(new Line2D.Double(rx1,ry1,rx2,ry2));                
            }
        }
        else if (DesignRoomSurfacePanel.r2Selected) {
            g2.setColor(Color.white);
            float[] dash1 = {7.8f};
            stroke = new BasicStroke(1.0f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_MITER,10.0f,dash1,0.0f);                    
            g2.setStroke(stroke);                
            for (int i=0;i<r2.width-1;i++) {
                rx1 = r0.x+i;
                ry1 = r0.y;
                rx2 = r2.x+i;
                ry2 = r2.y;                        
                g2.draw(new Line2D.Double(rx1,ry1,rx2,ry2));                
            }            
        }
            
        stroke = new BasicStroke(1.0f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND,0.0f,null,0.0f);            
        g2.setStroke(stroke);              
        
        // Subtracting 4 centers each 8x8 dot on its vertex.
        int px1 = x0 - 4;
        int py1 = y0 - 4;
        int px2 = x1 - 4;
        int py2 = y1 - 4;
        int px3 = x2 - 4;
        int py3 = y2 - 4;
        
        g2.setColor(Color.RED);
        g2.fillOval(px1,py1,8,8);
        
        g2.setColor(Color.GREEN);
        g2.fillOval(px2,py2,8,8);
        
        g2.setColor(Color.BLUE);
        g2.fillOval(px3,py3,8,8);
    }
        
}
