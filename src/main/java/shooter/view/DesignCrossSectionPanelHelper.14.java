package shooter.view;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.geom.Line2D;
import java.util.List;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Preset;

/**
 * Draws selected boxes as filled yellow quadrilaterals with black outlines, built from each box's
 * front and rear top and base points.
 */
public class DesignCrossSectionPanelHelper
{
    /**
     * Overwritten at the start of every drawSelectedYArrayImpl call and kept afterwards; it stays
     * 0 until the first call.
     */
    int yHeight = 0;

    /**
     * Draw a selected box with the EF preset: a copy shifted rearwards along
     * the box's front-to-rear direction, then the box itself.
     * 
     * @param g2 the graphics context
     * @param boxSpec the measurement spec for the given box type and preset
     * @param box the box instance to be drawn
     */

    public void drawSelected_EF(Graphics2D g2, BoxSpec boxSpec, Box box)
    {
        // All four corners are converted to drawing units before any offset, so the shift applied
        // below is measured in drawing units.
        Point3d fTopA_u = Util.convertToDrawingUnit(Util.computeFrontTopPointA(
                boxSpec, box));
        Point3d rTopA_u = Util.convertToDrawingUnit(Util.computeRearTopPointA(
                boxSpec, box));
        Point3d fBaseA_u = Util.convertToDrawingUnit(Util
                .computeFrontBasePointA(boxSpec, box));
        Point3d rBaseA_u = Util.convertToDrawingUnit(Util
                .computeRearBasePointA(boxSpec, box));

        double start_top_A_x = rTopA_u.x;
        double start_top_A_y = rTopA_u.y;
        double start_top_A_z = rTopA_u.z;

        double start_base_A_x = rBaseA_u.x;
        double start_base_A_y = rBaseA_u.y;
        double start_base_A_z = rBaseA_u.z;

        double end_top_A_x = fTopA_u.x;
        double end_top_A_y = fTopA_u.y;
        double end_top_A_z = fTopA_u.z;

        double end_base_A_x = fBaseA_u.x;
        double end_base_A_y = fBaseA_u.y;
        double end_base_A_z = fBaseA_u.z;

        double start_top_A_x_ef = 0.0;
        double start_top_A_y_ef = 0.0;
        double start_top_A_z_ef = 0.0;

        double start_base_A_x_ef = 0.0;
        double start_base_A_y_ef = 0.0;
        double start_base_A_z_ef = 0.0;

        double end_top_A_x_ef = 0.0;
        double end_top_A_y_ef = 0.0;
        double end_top_A_z_ef = 0.0;

        double end_base_A_x_ef = 0.0;
        double end_base_A_y_ef = 0.0;
        double end_base_A_z_ef = 0.0;

        Vector3d dir = new Vector3d();

        // Rear minus front, so the unit vector points from the front towards the rear. If the two
        // top points coincide, the vector has zero length and normalizing leaves NaN components.
        dir.x = rTopA_u.x - fTopA_u.x;
        dir.y = rTopA_u.y - fTopA_u.y;
        dir.z = rTopA_u.z - fTopA_u.z;
        dir.normalize();

        // Example: rear top (0, 10, 0) and front top (0, 0, 0) give dir (0, 1, 0), so the shifted
        // rear top is (0, 11.676, 0).
        start_top_A_x_ef = rTopA_u.x + dir.x * 1.676;
        start_top_A_y_ef = rTopA_u.y + dir.y * 1.676;
        start_top_A_z_ef = rTopA_u.z + dir.z * 1.676;

        // The base points reuse the direction taken from the top edge, so the copy is a pure
        // translation with the same shape as the box.
        start_base_A_x_ef = rBaseA_u.x + dir.x * 1.676;
        start_base_A_y_ef = rBaseA_u.y + dir.y * 1.676;
        start_base_A_z_ef = rBaseA_u.z + dir.z * 1.676;

        end_top_A_x_ef = fTopA_u.x + dir.x * 1.676;
        end_top_A_y_ef = fTopA_u.y + dir.y * 1.676;
        end_top_A_z_ef = fTopA_u.z + dir.z * 1.676;

        end_base_A_x_ef = fBaseA_u.x + dir.x * 1.676;
        end_base_A_y_ef = fBaseA_u.y + dir.y * 1.676;
        end_base_A_z_ef = fBaseA_u.z + dir.z * 1.676;

        // ef:
        Point3d startTopVertex = new Point3d();
        Point3d startBaseVertex = new Point3d();
        Point3d endBaseVertex = new Point3d();
        Point3d endTopVertex = new Point3d();

        startTopVertex = new Point3d(start_top_A_x_ef, start_top_A_y_ef,
                start_top_A_z_ef);

        startBaseVertex = new Point3d(start_base_A_x_ef, start_base_A_y_ef,
                start_base_A_z_ef);

        endBaseVertex = new Point3d(end_base_A_x_ef, end_base_A_y_ef,
                end_base_A_z_ef);

        endTopVertex = new Point3d(end_top_A_x_ef, end_top_A_y_ef,
                end_top_A_z_ef);

        Point startTopPoint = getDrawingPoint(startTopVertex);
        Point startBasePoint = getDrawingPoint(startBaseVertex);
        Point endBasePoint = getDrawingPoint(endBaseVertex);
        Point endTopPoint = getDrawingPoint(endTopVertex);

        // The shifted copy is filled and outlined first, so the box drawn afterwards covers it
        // where the two overlap.
        g2.setColor(Color.yellow);
        Polygon polygon = new Polygon();
        // Corners go round the outline in order: rear top, rear base, front base, front top. Any
        // other order would make the polygon cross itself.
        polygon.addPoint(startTopPoint.x, startTopPoint.y);
        polygon.addPoint(startBasePoint.x, startBasePoint.y);
        polygon.addPoint(endBasePoint.x, endBasePoint.y);
        polygon.addPoint(endTopPoint.x, endTopPoint.y);
        g2.fillPolygon(polygon);

        // The outline is drawn after the fill so the fill does not paint over the edges.
        g2.setColor(Color.BLACK);
        g2.draw(new Line2D.Double(startTopPoint.x, startTopPoint.y,
                startBasePoint.x, startBasePoint.y));
        g2.draw(new Line2D.Double(startBasePoint.x, startBasePoint.y,
                endBasePoint.x, endBasePoint.y));
        g2.draw(new Line2D.Double(endBasePoint.x, endBasePoint.y, endTopPoint.x,
                endTopPoint.y));
        g2.draw(new Line2D.Double(endTopPoint.x, endTopPoint.y,
                startTopPoint.x, startTopPoint.y));

        // the box at its own position
        startTopVertex = new Point3d();
        startBaseVertex = new Point3d();
        endBaseVertex = new Point3d();
        endTopVertex = new Point3d();

        startTopVertex = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);

        startBaseVertex = new Point3d(start_base_A_x, start_base_A_y,
                start_base_A_z);

        endBaseVertex = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);

        endTopVertex = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);

        startTopPoint = getDrawingPoint(startTopVertex);
        startBasePoint = getDrawingPoint(startBaseVertex);
        endBasePoint = getDrawingPoint(endBaseVertex);
        endTopPoint = getDrawingPoint(endTopVertex);

        g2.setColor(Color.yellow);
        polygon = new Polygon();
        polygon.addPoint(startTopPoint.x, startTopPoint.y);
        polygon.addPoint(startBasePoint.x, startBasePoint.y);
        polygon.addPoint(endBasePoint.x, endBasePoint.y);
        polygon.addPoint(endTopPoint.x, endTopPoint.y);
        g2.fillPolygon(polygon);

        g2.setColor(Color.BLACK);
        g2.draw(new Line2D.Double(startTopPoint.x, startTopPoint.y,
                startBasePoint.x, startBasePoint.y));
        g2.draw(new Line2D.Double(startBasePoint.x, startBasePoint.y,
                endBasePoint.x, endBasePoint.y));
        g2.draw(new Line2D.Double(endBasePoint.x, endBasePoint.y, endTopPoint.x,
                endTopPoint.y));
        g2.draw(new Line2D.Double(endTopPoint.x, endTopPoint.y,
                startTopPoint.x, startTopPoint.y));
    }

    /**
     * Draws every box in the list, choosing the drawing by box type and preset, and records
     * yHeight on the instance first.
     */
    public void drawSelectedYArrayImpl(Graphics2D g2, List<Box> boxList, int yHeight)
    {
        this.yHeight = yHeight;       
        // An empty list draws nothing.
        for (int i = 0; i < boxList.size(); i++)
        {
	        Box box = boxList.get(i);
            String boxType = box.getType();
	        String boxPreset = box.getPreset();
	        // The spec is looked up for every box before a branch is chosen, and the result is
	        // passed on without a check.
	        BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
	        // Type names must match exactly, while presets are compared ignoring case. FBF is
	        // tested before FB, and a box takes only the first branch that matches.
	        if ((box.getType().equals("E 218") || box.getType().equals("E 219")
			|| box.getType().equals("E 119") || box.getType().equals("S 119")
			|| box.getType().equals("IS 119") || box.getType().equals("S 118")
			|| box.getType().equals("IS 118"))
			&& box.getPreset().equalsIgnoreCase(Preset.FBF))
	        {
	    	    drawSelected_FBF(g2, boxSpec, box);
	        }
	        else if ((box.getType().equals("E 218") || box.getType().equals("E 219")
			|| box.getType().equals("E 119") || box.getType().equals("S 119")
			|| box.getType().equals("IS 119") || box.getType().equals("S 118")
			|| box.getType().equals("IS 118"))
			&& box.getPreset().equalsIgnoreCase(Preset.FB))
	        {
	    	    drawSelected_FB(g2, boxSpec, box);
	        }
	        else if ((box.getType().equals("T21 SUB") || box.getType().equals("E 218")
			|| box.getType().equals("E 219") || box.getType().equals("E 119")
			|| box.getType().equals("S 119") || box.getType().equals("IS 119"))
			&& box.getPreset().equalsIgnoreCase(Preset.EF))
	        {
	    	    drawSelected_EF(g2, boxSpec, box);
	        }
	        else
	        {
	            // Any other type and preset combination is drawn only at its own position, the
	            // same way as the second half of drawSelected_EF.
	            Point3d fTopA_u = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
	            Point3d rTopA_u = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
	            Point3d fBaseA_u = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
	            Point3d rBaseA_u = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
	            
	            double start_top_A_x = rTopA_u.x;
	            double start_top_A_y = rTopA_u.y;
	            double start_top_A_z = rTopA_u.z;
	            double start_base_A_x = rBaseA_u.x;
	            double start_base_A_y = rBaseA_u.y;
	            double start_base_A_z = rBaseA_u.z;
	            double end_top_A_x = fTopA_u.x;
	            double end_top_A_y = fTopA_u.y;
	            double end_top_A_z = fTopA_u.z;
	            double end_base_A_x = fBaseA_u.x;
	            double end_base_A_y = fBaseA_u.y;
	            double end_base_A_z = fBaseA_u.z;
	            
	            // the box at its own position
	            Point3d startTopVertex = new Point3d();
	            Point3d startBaseVertex = new Point3d();
	            Point3d endBaseVertex = new Point3d();
	            Point3d endTopVertex = new Point3d();
	            
	            startTopVertex = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
	        
	            startBaseVertex = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
	        
	            endBaseVertex = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
	        
	            endTopVertex = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
	        
	            Point startTopPoint = getDrawingPoint(startTopVertex);
	            Point startBasePoint = getDrawingPoint(startBaseVertex);
	            Point endBasePoint = getDrawingPoint(endBaseVertex);
	            Point endTopPoint = getDrawingPoint(endTopVertex);
	        
	            g2.setColor(Color.yellow);
	            Polygon polygon = new Polygon();
	            polygon.addPoint(startTopPoint.x, startTopPoint.y);
	            polygon.addPoint(startBasePoint.x, startBasePoint.y);
	            polygon.addPoint(endBasePoint.x, endBasePoint.y);
	            polygon.addPoint(endTopPoint.x, endTopPoint.y);
	            g2.fillPolygon(polygon);
	        
	            g2.setColor(Color.BLACK);
	            g2.draw(new Line2D.Double(startTopPoint.x, startTopPoint.y, startBasePoint.x,
	        		startBasePoint.y));
	            g2.draw(new Line2D.Double(startBasePoint.x, startBasePoint.y, endBasePoint.x, endBasePoint.y));
	            g2.draw(new Line2D.Double(endBasePoint.x, endBasePoint.y, endTopPoint.x, endTopPoint.y));
	            g2.draw(new Line2D.Double(endTopPoint.x, endTopPoint.y, startTopPoint.x, startTopPoint.y));
	        }
        }
    }
}
