package shooter.view;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.geom.Line2D;
import java.util.List;

import javax.media.j3d.Transform3D;
import javax.swing.JPanel;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector2d;
import javax.vecmath.Vector3d;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.VerticalSPLListener;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.Preset;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.YArray;

@SuppressWarnings("serial")
public class VerticalSPLPanel extends JPanel 
	implements VerticalSPLListener, ActionListener, FocusListener, ItemListener, ClearAllDataListener, BgColorListener, CabinetHighlightListener{

	
	/**
	 * While this is null, drawFrame draws nothing.
	 */
	Cabinet selectedCabinet = null;
	


	/*
	 * cabinet, aim point and ref points
	 */
	



	public void drawCabinetYArrayImpl(Graphics2D g2, List<Box> list, YArray yArray) {
		// Boxes are drawn in list order, each over the ones before it. An empty list draws
		// nothing, and the first box gets no plate because no box lies behind it.
		for (int i = 0; i < list.size(); i++) {
			Box box = list.get(i);
			
			
			// Create the 4 points of polygon A [starting top rear, starting base rear, end base front, end top front]
			Point3d top_rear_A_point = new Point3d(); // starting top rear
			Point3d base_rear_A_point = new Point3d(); // starting base rear
			Point3d base_front_A_point = new Point3d(); // end base front
			Point3d top_front_A_point = new Point3d(); // end top front
			

			String boxType = box.getType();
			String boxPreset = box.getPreset();
			
			// draw the plate first, because it will be overdrawn by the specific box
			if (i > 0) {
				//get Box that is behind the particular box
				Box prevBox = list.get(i-1);
				
				mountYArrayStackingPlate(g2, box, prevBox, yArray);
				// Every box after the first gets a stacking plate. A flown plate is added only for
				// these type pairs, with the current box in front of the named one, and only when
				// the installation type is "Flown" in any letter case.
				if (yArray.getInstallationType().equalsIgnoreCase("Flown")) {
					if (box.getType().equalsIgnoreCase("S 10") && 
							(prevBox.getType().equalsIgnoreCase("E 12") || prevBox.getType().equalsIgnoreCase("E 15"))) {
						mountS10FlownPlate(g2, box, prevBox, yArray);
					}
					else if (box.getType().equalsIgnoreCase("IS 7") && prevBox.getType().equalsIgnoreCase("IS 118")) {
						mountIS7FlownPlate(g2, box, prevBox, yArray);
					}
					else if (box.getType().equalsIgnoreCase("IS 10") && prevBox.getType().equalsIgnoreCase("IS 119")) {
						mountIS10FlownPlate(g2, box, prevBox, yArray);
					}
				}
			}
			
			// get Box Spec for the particular box so that we can compute the 4 points coordinates
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
				
			// The following box types with the FBF electronics preset are drawn by draw_FBF
			if ((box.getType().equals("E 218") || box.getType().equals("E 219") || box.getType().equals("E 119")
					|| box.getType().equals("S 119") || box.getType().equals("IS 119") || box.getType().equals("IS 118")
					|| box.getType().equals("S 118")) && box.getPreset().equalsIgnoreCase(Preset.FBF)) {
				
				draw_FBF(g2, boxSpec, box);
				
			} 
			// The following box types with the FB electronics preset are drawn by draw_FB
			else if ((box.getType().equals("E 218") || box.getType().equals("E 219") || box.getType().equals("E 119")
					|| box.getType().equals("S 119") || box.getType().equals("IS 119") || box.getType().equals("IS 118")
					|| box.getType().equals("S 118")) && box.getPreset().equalsIgnoreCase(Preset.FB)) {
				draw_FB(g2, boxSpec, box);
			} 
			// The following sub cabinets with the EF preset are drawn by draw_EF
			else if ((box.getType().equals("T21 SUB") || box.getType().equals("E 218")
					|| box.getType().equals("E 219") || box.getType().equals("E 119") || box.getType().equals("S 119") 
					|| box.getType().equals("IS 119")) && box.getPreset().equalsIgnoreCase(Preset.EF)) {
				draw_EF(g2, boxSpec, box);
			} 
			else {
				// Compute the 4 points of polygon A front and rear points coordinates
				Point3d frontTopPointA = Util.computeFrontTopPointA(boxSpec, box);
				Point3d rearTopPointA = Util.computeRearTopPointA(boxSpec, box);
				Point3d frontBasePointA = Util.computeFrontBasePointA(boxSpec, box);
				Point3d rearBasePointA = Util.computeRearBasePointA(boxSpec, box);
				
				// convert point to drawing unit coordinate system
				frontTopPointA = Util.convertToDrawingUnit(frontTopPointA);
				rearTopPointA = Util.convertToDrawingUnit(rearTopPointA);
				frontBasePointA = Util.convertToDrawingUnit(frontBasePointA);
				rearBasePointA = Util.convertToDrawingUnit(rearBasePointA);
				
				// coordinates for polygon A
				double start_top_A_x = rearTopPointA.x;
				double start_top_A_y = rearTopPointA.y;
				double start_top_A_z = rearTopPointA.z;
				double start_base_A_x = rearBasePointA.x;
				double start_base_A_y = rearBasePointA.y;
				double start_base_A_z = rearBasePointA.z;
				double end_top_A_x = frontTopPointA.x;
				double end_top_A_y = frontTopPointA.y;
				double end_top_A_z = frontTopPointA.z;
				double end_base_A_x = frontBasePointA.x;
				double end_base_A_y = frontBasePointA.y;
				double end_base_A_z = frontBasePointA.z;
			
				
				/**
				 * Starting to build polygon
				 */
				// polygon A
				top_rear_A_point = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
				base_rear_A_point = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
				base_front_A_point = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
				top_front_A_point = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
				
		
				// change 3D point to 2D point
				Point drawing_top_rear_A_point =  getDrawingPoint(top_rear_A_point);
				Point drawing_base_rear_A_point =  getDrawingPoint(base_rear_A_point);
				Point drawing_base_front_A_point =  getDrawingPoint(base_front_A_point);
				Point drawing_top_front_A_point =  getDrawingPoint(top_front_A_point);
					
	
				// fill the polygon
				g2.setColor(Color.yellow);
				// The corners are added rear top, rear base, front base, front top so they go
				// around the outline; any other order would give a self-crossing shape.
				Polygon polygon = new Polygon();
				polygon.addPoint(drawing_top_rear_A_point.x, drawing_top_rear_A_point.y);
				polygon.addPoint(drawing_base_rear_A_point.x, drawing_base_rear_A_point.y);
				polygon.addPoint(drawing_base_front_A_point.x, drawing_base_front_A_point.y);
				polygon.addPoint(drawing_top_front_A_point.x, drawing_top_front_A_point.y);
				g2.fillPolygon(polygon);
		
				// outline polygon
				g2.setColor(Color.BLACK);
				Line2D.Double line; 
				line = new Line2D.Double(drawing_top_rear_A_point.x, drawing_top_rear_A_point.y, drawing_base_rear_A_point.x, drawing_base_rear_A_point.y);
				g2.draw(line);
				line = new Line2D.Double(drawing_base_rear_A_point.x, drawing_base_rear_A_point.y, drawing_base_front_A_point.x, drawing_base_front_A_point.y);
				g2.draw(line);
				line = new Line2D.Double(drawing_base_front_A_point.x, drawing_base_front_A_point.y, drawing_top_front_A_point.x, drawing_top_front_A_point.y);
				g2.draw(line);
				line = new Line2D.Double(drawing_top_front_A_point.x, drawing_top_front_A_point.y, drawing_top_rear_A_point.x, drawing_top_rear_A_point.y);
				g2.draw(line);
			}
		}
	}


	/**
	 * Draws the box as seen from the given point's reference location.
	 * 
	 * @param g2
	 * @param box
	 * @param point
	 */
	public void drawCabinetPointImpl(Graphics2D g2, Box box, 
			shooter.model.Point point) {
			
		
		// point and its reference location must be non-null.
		ReferenceLocation referenceLocation = point.getReferenceLocation();
		double hAngle = referenceLocation.getHAngle();
		double sAngle = referenceLocation.getSAngle();
		
		
		Matrix4d transformMatrix = new Matrix4d();
		transformMatrix.setIdentity();
		
		Point3d viewRef1 = new Point3d();
		// All rotation, including the horizontal one, happens only for a non-zero vertical angle.
		// With sAngle 0 the matrix stays identity and the box is drawn in its own position
		// whatever hAngle is.
		if (sAngle != 0d) {
			/**
			 * The following code is for matrix of vertical angle.
			 */
			Transform3D vTransformMatrix = new Transform3D();
			vTransformMatrix.setIdentity();
			
			// Before we can apply rotation on the matrix, we need to translate center of the matrix
			// to the Reference1 point coordinates. 
			Point3d ref1 = new Point3d();
			ref1.x = point.getReference1().x;
			ref1.y = point.getReference1().y;
			ref1.z = point.getReference1().z;
			// save this for the undo transformation
			viewRef1 = Util.convertToDrawingUnit(ref1);
			// Transform3D.mul(t) multiplies on the right, so the chain built here is
			// translate(+ref) * rotX(sAngle) * rotZ(hAngle) * translate(-ref). Applied to a point,
			// it moves ref1 to the origin, turns the point about Z by hAngle, then about X by
			// sAngle, and moves it back, so ref1 itself never moves.
			vTransformMatrix.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
			
			// when the vertical angle is non zero, apply the rotation
			if (sAngle != 0d) {
				Transform3D tempTransformMatrix = new Transform3D();
				tempTransformMatrix.rotX(Math.toRadians(sAngle));
				vTransformMatrix.mul(tempTransformMatrix);
			}
			
			// when the horizontal angle is non zero, apply the rotation
			if (hAngle != 0d) {
				Transform3D tempTransformMatrix = new Transform3D();
				tempTransformMatrix.rotZ(Math.toRadians(hAngle));
				vTransformMatrix.mul(tempTransformMatrix);
			}
			
			// after the rotation, we need to translate the box back to its origin
			// first, minus reference1 postion of x, y, z 
			Transform3D translate = new Transform3D();
			translate.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
			vTransformMatrix.mul(translate);
			
			// get the vertical angle transformation matrix
			Matrix4d vTransformMatrix4d = new Matrix4d();
			vTransformMatrix.get(vTransformMatrix4d);
			// Premultiplying puts the vertical transform after whatever transformMatrix already
			// holds. The horizontal one at 279 is premultiplied again, so on a point the vertical
			// transform acts first and the horizontal one second. Swapping either argument order
			// changes the result, because rotations do not commute.
			transformMatrix.mul(vTransformMatrix4d,transformMatrix);
		
			// The following code is for matrix of horizontal angle.
			// The horizontal angle is taken from the ray vector, signed by its y direction.
			Vector2d zeroDegreeVector2d = new Vector2d(1d, 0d);
			Vector3d tempRayVec = point.getRayVec();
			Vector2d rayVec2d = new Vector2d(tempRayVec.x, tempRayVec.y);
			// Vector2d.angle gives an unsigned angle from 0 to 180 degrees, so the sign is taken
			// from y. Example: ray (1, 1) gives 45, and ray (0, -1) gives 90, which becomes -90.
			// This value replaces the hAngle read from the reference location, which was already
			// used in the vertical transform above.
			hAngle = Math.toDegrees(zeroDegreeVector2d.angle(rayVec2d));
			// A ray with no XY component has no defined angle, so it is forced to 0 and the
			// horizontal transform is skipped.
			if (rayVec2d.x == 0d && rayVec2d.y == 0d) {
				hAngle = 0d;
			} else if (rayVec2d.y < 0d) {
				hAngle = -hAngle;
			}
			
			if (hAngle != 0d) {
				/**
				 * The following code is for matrix of horizontal angle.
				 */
				Transform3D hTransformMatrix = new Transform3D();
				hTransformMatrix.setIdentity();
				
				// Before we can apply rotation on the matrix, we need to translate center of the matrix
				// to the Reference1 point coordinates. 
				
				Point3d temp  = viewRef1;
				hTransformMatrix.setTranslation(new Vector3d(temp.getX(), temp.getY(), temp.getZ()));
				
				// when the horizontal angle is non zero, apply the rotation
				if (hAngle != 0d) {
					Transform3D tempTransformMatrix = new Transform3D();
					// The rotation is by -hAngle, which turns the ray's XY direction back onto the
					// +X axis. For ray (1, 1) that is rotZ(-45); for ray (0, -1) it is rotZ(90).
					tempTransformMatrix.rotZ(Math.toRadians(-hAngle));
					hTransformMatrix.mul(tempTransformMatrix);
				}
				
				// after the horizontal angle rotation, we need to translate the box back to its origin
				// first, minus reference1 postion of x, y, z 
				Transform3D hTranslate = new Transform3D();
				hTranslate.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
				hTransformMatrix.mul(hTranslate);
				
				// get the horizontal angle transformation matrix
				Matrix4d hTransformMatrix4d = new Matrix4d();
				hTransformMatrix.get(hTransformMatrix4d);
				transformMatrix.mul(hTransformMatrix4d,transformMatrix);
			}
		}
		
		
		/**
		 * The following code make the transformation matrix to work for the 4 points
		 */
		// Points 3d coordinates
		Point3d top_rear_A_point;
		Point3d top_rear_B_point;
		Point3d base_rear_A_point; 
		Point3d base_rear_B_point; 
		Point3d base_front_A_point;
		Point3d base_front_B_point;
		Point3d top_front_A_point; 
		Point3d top_front_B_point; 
		
		
		top_rear_A_point = new Point3d();
		base_rear_A_point = new Point3d(); 
		base_front_A_point = new Point3d();
		top_front_A_point = new Point3d();
		
		top_rear_B_point = new Point3d();
		base_rear_B_point = new Point3d(); 
		base_front_B_point = new Point3d();
		top_front_B_point = new Point3d();
		
		
		String boxType = box.getType();
		String boxPreset = box.getPreset();
		// get Box Spec for the particular box so that we can compute the 4 points coordinates
		BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
		
			// Compute the 8 points of polygon A and B front and rear points coordinates
			Point3d frontTopPointA = Util.computeFrontTopPointA(boxSpec, box);
			Point3d rearTopPointA = Util.computeRearTopPointA(boxSpec, box);
			Point3d frontBasePointA = Util.computeFrontBasePointA(boxSpec, box);
			Point3d rearBasePointA = Util.computeRearBasePointA(boxSpec, box);
			
			Point3d frontTopPointB = Util.computeFrontTopPointB(boxSpec, box);
			Point3d rearTopPointB = Util.computeRearTopPointB(boxSpec, box);
			Point3d frontBasePointB = Util.computeFrontBasePointB(boxSpec, box);
			Point3d rearBasePointB = Util.computeRearBasePointB(boxSpec, box);
			
			// convert point to drawing unit coordinate system
			frontTopPointA = Util.convertToDrawingUnit(frontTopPointA);
			rearTopPointA = Util.convertToDrawingUnit(rearTopPointA);
			frontBasePointA = Util.convertToDrawingUnit(frontBasePointA);
			rearBasePointA = Util.convertToDrawingUnit(rearBasePointA);
			
			frontTopPointB = Util.convertToDrawingUnit(frontTopPointB);
			rearTopPointB = Util.convertToDrawingUnit(rearTopPointB);
			frontBasePointB = Util.convertToDrawingUnit(frontBasePointB);
			rearBasePointB = Util.convertToDrawingUnit(rearBasePointB);
	
			// coordinates for polygon A and B
			double start_top_A_x = rearTopPointA.x;
			double start_top_A_y = rearTopPointA.y;
			double start_top_A_z = rearTopPointA.z;
			double start_top_B_x = rearTopPointB.x;
			double start_top_B_y = rearTopPointB.y;
			double start_top_B_z = rearTopPointB.z;
			double start_base_A_x = rearBasePointA.x;
			double start_base_A_y = rearBasePointA.y;
			double start_base_A_z = rearBasePointA.z;
			double start_base_B_x = rearBasePointB.x;
			double start_base_B_y = rearBasePointB.y;
			double start_base_B_z = rearBasePointB.z;
			
			double end_top_A_x = frontTopPointA.x;
			double end_top_A_y = frontTopPointA.y;
			double end_top_A_z = frontTopPointA.z;
			double end_top_B_x = frontTopPointB.x;
			double end_top_B_y = frontTopPointB.y;
			double end_top_B_z = frontTopPointB.z;
			double end_base_A_x = frontBasePointA.x;
			double end_base_A_y = frontBasePointA.y;
			double end_base_A_z = frontBasePointA.z;
			double end_base_B_x = frontBasePointB.x;
			double end_base_B_y = frontBasePointB.y;
			double end_base_B_z = frontBasePointB.z;
					
			
			/**
			 * Starting to build polygon A
			 */
			top_rear_A_point = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
			base_rear_A_point = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
			base_front_A_point = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
			top_front_A_point = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
				
			
			// Apply the transformation matrix
			Util.multiply(top_rear_A_point, transformMatrix);
			Util.multiply(base_rear_A_point, transformMatrix);
			Util.multiply(base_front_A_point, transformMatrix);
			Util.multiply(top_front_A_point, transformMatrix);
	
			// change 3D point to 2D point
			Point drawing_top_rear_A_point =  getDrawingPoint(top_rear_A_point);
			Point drawing_base_rear_A_point =  getDrawingPoint(base_rear_A_point);
			Point drawing_base_front_A_point =  getDrawingPoint(base_front_A_point);
			Point drawing_top_front_A_point =  getDrawingPoint(top_front_A_point);
				
			// fill the polygon A with yellow color
			g2.setColor(Color.yellow);
			Polygon polygon = new Polygon();
			polygon.addPoint(drawing_top_rear_A_point.x, drawing_top_rear_A_point.y);
			polygon.addPoint(drawing_base_rear_A_point.x, drawing_base_rear_A_point.y);
			polygon.addPoint(drawing_base_front_A_point.x, drawing_base_front_A_point.y);
			polygon.addPoint(drawing_top_front_A_point.x, drawing_top_front_A_point.y);
			g2.fillPolygon(polygon);
	
			// outline polygon with black color
			g2.setColor(Color.BLACK);
			Line2D.Double line; 
			line = new Line2D.Double(drawing_top_rear_A_point.x, drawing_top_rear_A_point.y, drawing_base_rear_A_point.x, drawing_base_rear_A_point.y);
			g2.draw(line);
			line = new Line2D.Double(drawing_base_rear_A_point.x, drawing_base_rear_A_point.y, drawing_base_front_A_point.x, drawing_base_front_A_point.y);
			g2.draw(line);
			line = new Line2D.Double(drawing_base_front_A_point.x, drawing_base_front_A_point.y, drawing_top_front_A_point.x, drawing_top_front_A_point.y);
			g2.draw(line);
			line = new Line2D.Double(drawing_top_front_A_point.x, drawing_top_front_A_point.y, drawing_top_rear_A_point.x, drawing_top_rear_A_point.y);
			g2.draw(line);
		
			// Only a strictly positive vertical angle adds the top, base, B, rear and front faces;
			// zero or negative draws polygon A alone. Each face is filled after the previous one,
			// so later faces cover earlier ones where they overlap.
			if (sAngle > 0d) { 
				/**
				 * Starting to build polygon B, starting from top face
				 */
				
				top_rear_B_point = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
				// The top face joins B's top edge to A's top edge: B top rear, A top rear, A top
				// front, B top front, in that order around the edge.
				base_rear_B_point = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
				base_front_B_point = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
				top_front_B_point = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
				
				// Apply the transformation matrix
				Util.multiply(top_rear_B_point, transformMatrix);
				Util.multiply(base_rear_B_point, transformMatrix);
				Util.multiply(base_front_B_point, transformMatrix);
				Util.multiply(top_front_B_point, transformMatrix);
				
				// change 3D point to 2D point
				drawing_top_rear_A_point =  getDrawingPoint(top_rear_B_point);
				drawing_base_rear_A_point =  getDrawingPoint(base_rear_B_point);
				drawing_base_front_A_point =  getDrawingPoint(base_front_B_point);
				drawing_top_front_A_point =  getDrawingPoint(top_front_B_point);
					
				// fill the top face with yellow color
				g2.setColor(Color.yellow);
				polygon = new Polygon();
				polygon.addPoint(drawing_top_rear_A_point.x, drawing_top_rear_A_point.y);
				polygon.addPoint(drawing_base_rear_A_point.x, drawing_base_rear_A_point.y);
				polygon.addPoint(drawing_base_front_A_point.x, drawing_base_front_A_point.y);
				polygon.addPoint(drawing_top_front_A_point.x, drawing_top_front_A_point.y);
				g2.fillPolygon(polygon);
		
				// outline polygon with black color
				g2.setColor(Color.BLACK);
				
				line = new Line2D.Double(drawing_top_rear_A_point.x, drawing_top_rear_A_point.y, drawing_base_rear_A_point.x, drawing_base_rear_A_point.y);
				g2.draw(line);
				line = new Line2D.Double(drawing_base_rear_A_point.x, drawing_base_rear_A_point.y, drawing_base_front_A_point.x, drawing_base_front_A_point.y);
				g2.draw(line);
				line = new Line2D.Double(drawing_base_front_A_point.x, drawing_base_front_A_point.y, drawing_top_front_A_point.x, drawing_top_front_A_point.y);
				g2.draw(line);
				line = new Line2D.Double(drawing_top_front_A_point.x, drawing_top_front_A_point.y, drawing_top_rear_A_point.x, drawing_top_rear_A_point.y);
				g2.draw(line);
				
				
			/**
			 * Starting to build polygon B, starting from base face
			 */
				
				top_rear_B_point = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
				// The base face joins A's base edge to B's base edge, again going around the
				// quadrilateral in order.
				base_rear_B_point = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
				base_front_B_point = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
				top_front_B_point = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
				
				// Apply the transformation matrix
				Util.multiply(top_rear_B_point, transformMatrix);
				Util.multiply(base_rear_B_point, transformMatrix);
				Util.multiply(base_front_B_point, transformMatrix);
				Util.multiply(top_front_B_point, transformMatrix);
				
				// change 3D point to 2D point
				drawing_top_rear_A_point =  getDrawingPoint(top_rear_B_point);
				drawing_base_rear_A_point =  getDrawingPoint(base_rear_B_point);
				drawing_base_front_A_point =  getDrawingPoint(base_front_B_point);
				drawing_top_front_A_point =  getDrawingPoint(top_front_B_point);
					
				// fill the bottom face with yellow color
				g2.setColor(Color.yellow);
				polygon = new Polygon();
				polygon.addPoint(drawing_top_rear_A_point.x, drawing_top_rear_A_point.y);
				polygon.addPoint(drawing_base_rear_A_point.x, drawing_base_rear_A_point.y);
				polygon.addPoint(drawing_base_front_A_point.x, drawing_base_front_A_point.y);
				polygon.addPoint(drawing_top_front_A_point.x, drawing_top_front_A_point.y);
				g2.fillPolygon(polygon);
				
		
				// outline polygon with black color
				g2.setColor(Color.BLACK);
				
				line = new Line2D.Double(drawing_top_rear_A_point.x, drawing_top_rear_A_point.y, drawing_base_rear_A_point.x, drawing_base_rear_A_point.y);
				g2.draw(line);
				line = new Line2D.Double(drawing_base_rear_A_point.x, drawing_base_rear_A_point.y, drawing_base_front_A_point.x, drawing_base_front_A_point.y);
				g2.draw(line);
				line = new Line2D.Double(drawing_base_front_A_point.x, drawing_base_front_A_point.y, drawing_top_front_A_point.x, drawing_top_front_A_point.y);
				g2.draw(line);
				line = new Line2D.Double(drawing_top_front_A_point.x, drawing_top_front_A_point.y, drawing_top_rear_A_point.x, drawing_top_rear_A_point.y);
				g2.draw(line);
				
			/**
			 * Starting to build polygon B itself
			 */
				
				top_rear_B_point = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
				base_rear_B_point = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
				base_front_B_point = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
				top_front_B_point = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
				
				// Apply the transformation matrix
				Util.multiply(top_rear_B_point, transformMatrix);
				Util.multiply(base_rear_B_point, transformMatrix);
				Util.multiply(base_front_B_point, transformMatrix);
				Util.multiply(top_front_B_point, transformMatrix);
				
				// change 3D point to 2D point
				drawing_top_rear_A_point =  getDrawingPoint(top_rear_B_point);
				drawing_base_rear_A_point =  getDrawingPoint(base_rear_B_point);
				drawing_base_front_A_point =  getDrawingPoint(base_front_B_point);
				drawing_top_front_A_point =  getDrawingPoint(top_front_B_point);
					
				// fill polygon B with yellow color
				g2.setColor(Color.yellow);
				polygon = new Polygon();
				polygon.addPoint(drawing_top_rear_A_point.x, drawing_top_rear_A_point.y);
				polygon.addPoint(drawing_base_rear_A_point.x, drawing_base_rear_A_point.y);
				polygon.addPoint(drawing_base_front_A_point.x, drawing_base_front_A_point.y);
				polygon.addPoint(drawing_top_front_A_point.x, drawing_top_front_A_point.y);
				g2.fillPolygon(polygon);
		
				// outline polygon with black color
				g2.setColor(Color.BLACK);
				
				line = new Line2D.Double(drawing_top_rear_A_point.x, drawing_top_rear_A_point.y, drawing_base_rear_A_point.x, drawing_base_rear_A_point.y);
				g2.draw(line);
				line = new Line2D.Double(drawing_base_rear_A_point.x, drawing_base_rear_A_point.y, drawing_base_front_A_point.x, drawing_base_front_A_point.y);
				g2.draw(line);
				line = new Line2D.Double(drawing_base_front_A_point.x, drawing_base_front_A_point.y, drawing_top_front_A_point.x, drawing_top_front_A_point.y);
				g2.draw(line);
				line = new Line2D.Double(drawing_top_front_A_point.x, drawing_top_front_A_point.y, drawing_top_rear_A_point.x, drawing_top_rear_A_point.y);
				g2.draw(line);
				
				
				/**
				 * Starting to build polygon B, starting from rear face
				 */
					
					top_rear_B_point = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
					base_rear_B_point = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
					base_front_B_point = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
					top_front_B_point = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
					
					// Apply the transformation matrix
					Util.multiply(top_rear_B_point, transformMatrix);
					Util.multiply(base_rear_B_point, transformMatrix);
					Util.multiply(base_front_B_point, transformMatrix);
					Util.multiply(top_front_B_point, transformMatrix);
					
					// change 3D point to 2D point
					drawing_top_rear_A_point =  getDrawingPoint(top_rear_B_point);
					drawing_base_rear_A_point =  getDrawingPoint(base_rear_B_point);
					drawing_base_front_A_point =  getDrawingPoint(base_front_B_point);
					drawing_top_front_A_point =  getDrawingPoint(top_front_B_point);
						
					// fill the rear face with yellow color
					g2.setColor(Color.yellow);
					polygon = new Polygon();
					polygon.addPoint(drawing_top_rear_A_point.x, drawing_top_rear_A_point.y);
					polygon.addPoint(drawing_base_rear_A_point.x, drawing_base_rear_A_point.y);
					polygon.addPoint(drawing_base_front_A_point.x, drawing_base_front_A_point.y);
					polygon.addPoint(drawing_top_front_A_point.x, drawing_top_front_A_point.y);
					g2.fillPolygon(polygon);
			
					// outline polygon with black color
					g2.setColor(Color.BLACK);
					
					line = new Line2D.Double(drawing_top_rear_A_point.x, drawing_top_rear_A_point.y, drawing_base_rear_A_point.x, drawing_base_rear_A_point.y);
					g2.draw(line);
					line = new Line2D.Double(drawing_base_rear_A_point.x, drawing_base_rear_A_point.y, drawing_base_front_A_point.x, drawing_base_front_A_point.y);
					g2.draw(line);
					line = new Line2D.Double(drawing_base_front_A_point.x, drawing_base_front_A_point.y, drawing_top_front_A_point.x, drawing_top_front_A_point.y);
					g2.draw(line);
					line = new Line2D.Double(drawing_top_front_A_point.x, drawing_top_front_A_point.y, drawing_top_rear_A_point.x, drawing_top_rear_A_point.y);
					g2.draw(line);
					
				
				/**
				 * Starting to build polygon B, starting from front face
				 */
					
					top_rear_B_point = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
					base_rear_B_point = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
					base_front_B_point = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
					top_front_B_point = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
					
					// Apply the transformation matrix
					Util.multiply(top_rear_B_point, transformMatrix);
					Util.multiply(base_rear_B_point, transformMatrix);
					Util.multiply(base_front_B_point, transformMatrix);
					Util.multiply(top_front_B_point, transformMatrix);
					
					// change 3D point to 2D point
					drawing_top_rear_A_point =  getDrawingPoint(top_rear_B_point);
					drawing_base_rear_A_point =  getDrawingPoint(base_rear_B_point);
					drawing_base_front_A_point =  getDrawingPoint(base_front_B_point);
					drawing_top_front_A_point =  getDrawingPoint(top_front_B_point);
						
					// fill the front face with yellow color
					g2.setColor(Color.yellow);
					polygon = new Polygon();
					polygon.addPoint(drawing_top_rear_A_point.x, drawing_top_rear_A_point.y);
					polygon.addPoint(drawing_base_rear_A_point.x, drawing_base_rear_A_point.y);
					polygon.addPoint(drawing_base_front_A_point.x, drawing_base_front_A_point.y);
					polygon.addPoint(drawing_top_front_A_point.x, drawing_top_front_A_point.y);
					g2.fillPolygon(polygon);
			
					// outline polygon with black color
					g2.setColor(Color.BLACK);
					
					line = new Line2D.Double(drawing_top_rear_A_point.x, drawing_top_rear_A_point.y, drawing_base_rear_A_point.x, drawing_base_rear_A_point.y);
					g2.draw(line);
					line = new Line2D.Double(drawing_base_rear_A_point.x, drawing_base_rear_A_point.y, drawing_base_front_A_point.x, drawing_base_front_A_point.y);
					g2.draw(line);
					line = new Line2D.Double(drawing_base_front_A_point.x, drawing_base_front_A_point.y, drawing_top_front_A_point.x, drawing_top_front_A_point.y);
					g2.draw(line);
					line = new Line2D.Double(drawing_top_front_A_point.x, drawing_top_front_A_point.y, drawing_top_rear_A_point.x, drawing_top_rear_A_point.y);
					g2.draw(line);
					 
			}
	}

	public void drawFrame(Graphics2D g2) {
		// Nothing is drawn when selectedCabinet is null or is neither a YArray nor a Sub.
		if (selectedCabinet instanceof YArray) {
			drawYArrayFrame((YArray) selectedCabinet, g2);
		}
		else if (selectedCabinet instanceof Sub) {
			drawSubFrame((Sub) selectedCabinet, g2);
		}
	}


}
