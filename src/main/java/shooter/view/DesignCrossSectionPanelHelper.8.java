package shooter.view;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Line2D;
import java.util.List;
import java.util.Map;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import shooter.controller.MsgHandler;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Preset;
import shooter.model.YArray;

public class DesignCrossSectionPanelHelper
{
	/**
	 * Overwritten by every drawYArrayImpl call, so the value is always the one passed in the most
	 * recent call.
	 */
	int yHeight = 0;

	
	// Draws the outline of every box in the Y array
	public void drawYArrayImpl(Graphics2D g2, YArray yArray, int yHeight)
	{
		// Set before any box is drawn so that every point of this Y array is converted with the
		// same height.
		this.yHeight = yHeight;

		// Finds the group's cabinet map by group name first, then the cabinet by the Y array's own
		// name.
		Map<String, BranchGroup> cabinetBGMap =	MsgHandler.getHandler().getDesignCanvas().groupCabinetBGMap.get(yArray.getGroupName());
		BranchGroup cG = cabinetBGMap.get(yArray.getName());
		
		// A Y array with no built cabinet is skipped and nothing is drawn.
		if(cG == null)
			return;
		
		// The cast requires the cabinet's first child to be a TransformGroup.
		TransformGroup rootTG = (TransformGroup)(cG.getChild(0));

		if(rootTG == null)
			return;

		// The root transform is read once and applied to every corner of every box, so the
		// outlines follow the cabinet's placement.
		Transform3D transform = new Transform3D();
		rootTG.getTransform(transform);

		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		List<Box> list = yArray.getBoxes();
		for (int i = 0; i < list.size(); i++)
		{
			Box box = list.get(i);
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
			
			// Type names are matched exactly, but the preset is matched ignoring case. The order
			// of the checks matters: FBF is tried first, then FB, then EF. The EF list adds "T21
			// SUB" and leaves out "S 118" and "IS 118". A "T21 SUB" with an FBF or FB preset, or
			// an "S 118" with an EF preset, therefore gets the plain box outline.
			boolean isSpecialCabinet = (box.getType().equals("E 218") || box.getType().equals("E 219") || box.getType().equals("E 119") ||
	                box.getType().equals("S 119") || box.getType().equals("IS 119") || 
	                box.getType().equals("S 118") || box.getType().equals("IS 118")) && box.getPreset().equalsIgnoreCase(Preset.FBF);
	                
			if (isSpecialCabinet) 
			{
			    draw_FBF(g2, boxSpec, box, matrix);
			} 
			else 
			{
				boolean isSpecialFB = (box.getType().equals("E 218") || box.getType().equals("E 219") || box.getType().equals("E 119") ||
                        box.getType().equals("S 119") || box.getType().equals("IS 119") || 
                        box.getType().equals("S 118") || box.getType().equals("IS 118")) && box.getPreset().equalsIgnoreCase(Preset.FB);

				if (isSpecialFB)
				{
				    draw_FB(g2, boxSpec, box, matrix);
				} 
				else 
				{
		            boolean isSpecialEF = (box.getType().equals("T21 SUB") || box.getType().equals("E 218") ||
		                                    box.getType().equals("E 219") || box.getType().equals("E 119") ||
		                                    box.getType().equals("S 119") || box.getType().equals("IS 119")) &&
		                                    box.getPreset().equalsIgnoreCase(Preset.EF);

		            if (isSpecialEF)
		            {
		                draw_EF(g2, boxSpec, box, matrix);
		            } 
		            else 
		            {
					    // Plain box: eight corners, A and B sides by rear and front by top and
					    // base, converted to drawing units before the cabinet transform is
					    // applied.
					    Point3d frontTopA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
						Point3d rearTopA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
						Point3d frontBaseA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
						Point3d rearBaseA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
						Point3d frontTopB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
						Point3d rearTopB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
						Point3d frontBaseB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
						Point3d rearBaseB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));

						// "start" means the rear corner and "end" means the front corner.
						double start_top_A_x= rearTopA.x, start_top_A_y=rearTopA.y, start_top_A_z=rearTopA.z;
						double start_top_B_x = rearTopB.x, start_top_B_y=rearTopB.y, start_top_B_z=rearTopB.z;
						double start_base_A_x=rearBaseA.x, start_base_A_y=rearBaseA.y, start_base_A_z=rearBaseA.z;
						double start_base_B_x=rearBaseB.x, start_base_B_y=rearBaseB.y, start_base_B_z=rearBaseB.z;
						
						double end_top_A_x = frontTopA.x, end_top_A_y=frontTopA.y, end_top_A_z=frontTopA.z;
						double end_top_B_x = frontTopB.x, end_top_B_y=frontTopB.y, end_top_B_z=frontTopB.z;
						double end_base_A_x = frontBaseA.x, end_base_A_y=frontBaseA.y, end_base_A_z=frontBaseA.z;
						double end_base_B_x = frontBaseB.x, end_base_B_y=frontBaseB.y, end_base_B_z=frontBaseB.z;

						// Top
						Point3d p1 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);
						Point3d p2 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
						Point3d p3 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);
						Point3d p4 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);

						// Each face builds fresh points from the saved doubles, so transforming
						// them never changes the corners used by later faces.
						Util.multiply(p1, matrix);
						Util.multiply(p2, matrix);
						Util.multiply(p3, matrix);
						Util.multiply(p4, matrix);

						Point pt1 = getDrawingPoint(p1);
						Point pt2 = getDrawingPoint(p2);
						Point pt3 = getDrawingPoint(p3);
						Point pt4 = getDrawingPoint(p4);

						// Each face is closed by four edges, from pt4 back to pt1. Six faces give
						// 24 segments for the box's 12 edges, so every edge is drawn twice.
						g2.draw(new Line2D.Double(pt1.x, pt1.y, pt2.x, pt2.y));
						g2.draw(new Line2D.Double(pt2.x, pt2.y, pt3.x, pt3.y));
						g2.draw(new Line2D.Double(pt3.x, pt3.y, pt4.x, pt4.y));
						g2.draw(new Line2D.Double(pt4.x, pt4.y, pt1.x, pt1.y));

						// Base
						p1 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);
						p2 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);
						p3 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);
						p4 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);

						Util.multiply(p1, matrix);
						Util.multiply(p2, matrix);
						Util.multiply(p3, matrix);
						Util.multiply(p4, matrix);

						pt1 = getDrawingPoint(p1);
						pt2 = getDrawingPoint(p2);
						pt3 = getDrawingPoint(p3);
						pt4 = getDrawingPoint(p4);

						g2.draw(new Line2D.Double(pt1.x, pt1.y, pt2.x, pt2.y));
						g2.draw(new Line2D.Double(pt2.x, pt2.y, pt3.x, pt3.y));
						g2.draw(new Line2D.Double(pt3.x, pt3.y, pt4.x, pt4.y));
						g2.draw(new Line2D.Double(pt4.x, pt4.y, pt1.x, pt1.y));


						// A Side
						p1 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
						p2 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);
						p3 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
						p4 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);

						Util.multiply(p1, matrix);
						Util.multiply(p2, matrix);
						Util.multiply(p3, matrix);
						Util.multiply(p4, matrix);

						pt1 = getDrawingPoint(p1);
						pt2 = getDrawingPoint(p2);
						pt3 = getDrawingPoint(p3);
						pt4 = getDrawingPoint(p4);

						g2.draw(new Line2D.Double(pt1.x, pt1.y, pt2.x, pt2.y));
						g2.draw(new Line2D.Double(pt2.x, pt2.y, pt3.x, pt3.y));
						g2.draw(new Line2D.Double(pt3.x, pt3.y, pt4.x, pt4.y));
						g2.draw(new Line2D.Double(pt4.x, pt4.y, pt1.x, pt1.y));


						// B Side
						p1 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);
						p2 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);
						p3 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);
						p4 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);

						Util.multiply(p1, matrix);
						Util.multiply(p2, matrix);
						Util.multiply(p3, matrix);
						Util.multiply(p4, matrix);

						pt1 = getDrawingPoint(p1);
						pt2 = getDrawingPoint(p2);
						pt3 = getDrawingPoint(p3);
						pt4 = getDrawingPoint(p4);

						g2.draw(new Line2D.Double(pt1.x, pt1.y, pt2.x, pt2.y));
						g2.draw(new Line2D.Double(pt2.x, pt2.y, pt3.x, pt3.y));
						g2.draw(new Line2D.Double(pt3.x, pt3.y, pt4.x, pt4.y));
						g2.draw(new Line2D.Double(pt4.x, pt4.y, pt1.x, pt1.y));


						// Rear
						p1 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);
						p2 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);
						p3 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);
						p4 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);

						Util.multiply(p1, matrix);
						Util.multiply(p2, matrix);
						Util.multiply(p3, matrix);
						Util.multiply(p4, matrix);

						pt1 = getDrawingPoint(p1);
						pt2 = getDrawingPoint(p2);
						pt3 = getDrawingPoint(p3);
						pt4 = getDrawingPoint(p4);

						g2.draw(new Line2D.Double(pt1.x, pt1.y, pt2.x, pt2.y));
						g2.draw(new Line2D.Double(pt2.x, pt2.y, pt3.x, pt3.y));
						g2.draw(new Line2D.Double(pt3.x, pt3.y, pt4.x, pt4.y));
						g2.draw(new Line2D.Double(pt4.x, pt4.y, pt1.x, pt1.y));


						// Front
						p1 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);
						p2 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
						p3 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);
						p4 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);

						Util.multiply(p1, matrix);
						Util.multiply(p2, matrix);
						Util.multiply(p3, matrix);
						Util.multiply(p4, matrix);

						pt1 = getDrawingPoint(p1);
						pt2 = getDrawingPoint(p2);
						pt3 = getDrawingPoint(p3);
						pt4 = getDrawingPoint(p4);

						g2.draw(new Line2D.Double(pt1.x, pt1.y, pt2.x, pt2.y));
						g2.draw(new Line2D.Double(pt2.x, pt2.y, pt3.x, pt3.y));
						g2.draw(new Line2D.Double(pt3.x, pt3.y, pt4.x, pt4.y));
						g2.draw(new Line2D.Double(pt4.x, pt4.y, pt1.x, pt1.y));
		            }

				}
			}
			
		}
	}

}
