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
import javax.vecmath.Vector3d;

import shooter.controller.MsgHandler;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Preset;
import shooter.model.Sub;

/**
 * Draws a cross-section outline of each box in a sub onto the panel's 2D graphics. The boxes are
 * placed by the sub's 3D root transform.
 */
public class DesignCrossSectionPanelHelper {
	int yHeight = 0;

	/**
	 * Draws two outlines for an EF box. The first is the A face pushed 1.676 drawing units toward
	 * the rear. The second is the unshifted A face.
	 */
	public void draw_EF(Graphics2D g2, BoxSpec boxSpec, Box box,
			Matrix4d matrix) {
		// compute front/rear top/base A points of the given box
		Point3d frontTopPointA = Util.convertToDrawingUnit(Util
				.computeFrontTopPointA(boxSpec, box));
		Point3d rearTopPointA = Util.convertToDrawingUnit(Util
				.computeRearTopPointA(boxSpec, box));
		Point3d frontBasePointA = Util.convertToDrawingUnit(Util
				.computeFrontBasePointA(boxSpec, box));
		Point3d rearBasePointA = Util.convertToDrawingUnit(Util
				.computeRearBasePointA(boxSpec, box));
		

		// start (rear) top A
		double start_top_A_x = rearTopPointA.x;
		double start_top_A_y = rearTopPointA.y;
		double start_top_A_z = rearTopPointA.z;
		
		// start (rear) base A
		double start_base_A_x = rearBasePointA.x;
		double start_base_A_y = rearBasePointA.y;
		double start_base_A_z = rearBasePointA.z;
		
		// end (front) top A
		double end_top_A_x = frontTopPointA.x;
		double end_top_A_y = frontTopPointA.y;
		double end_top_A_z = frontTopPointA.z;

		// end (front) base A
		double end_base_A_x = frontBasePointA.x;
		double end_base_A_y = frontBasePointA.y;
		double end_base_A_z = frontBasePointA.z;
		
		// ********* EF A
		
		// start (rear) top A ef
		double start_top_A_x_ef = 0;
		double start_top_A_y_ef = 0;
		double start_top_A_z_ef = 0;
		
		// start (rear) base A ef
		double start_base_A_x_ef = 0;
		double start_base_A_y_ef = 0;
		double start_base_A_z_ef = 0;
		
		// end (front) top A ef
		double end_top_A_x_ef = 0;
		double end_top_A_y_ef = 0;
		double end_top_A_z_ef = 0;

		// end (front) base A ef
		double end_base_A_x_ef = 0;
		double end_base_A_y_ef = 0;
		double end_base_A_z_ef = 0;
		
		// The direction runs from front to rear, so a positive offset along it moves points
		// rearward.
		Vector3d dir = new Vector3d();
		
		dir.x = rearTopPointA.x - frontTopPointA.x;
		dir.y = rearTopPointA.y - frontTopPointA.y;
		dir.z = rearTopPointA.z - frontTopPointA.z;
		
		// If the front and rear top points coincide, dir has zero length and the shifted points
		// are not finite.
		dir.normalize();
		
		// All four corners move by the same vector, so the shifted face keeps the size and shape
		// of the original.
		start_top_A_x_ef = rearTopPointA.x + dir.x * 1.676;
		start_top_A_y_ef = rearTopPointA.y + dir.y * 1.676;
		start_top_A_z_ef = rearTopPointA.z + dir.z * 1.676;
		
		// start (rear) base A ef
		start_base_A_x_ef = rearBasePointA.x + dir.x * 1.676;
		start_base_A_y_ef = rearBasePointA.y + dir.y * 1.676;
		start_base_A_z_ef = rearBasePointA.z + dir.z * 1.676;
		
		// end (front) top A ef
		end_top_A_x_ef = frontTopPointA.x + dir.x * 1.676;
		end_top_A_y_ef = frontTopPointA.y + dir.y * 1.676;
		end_top_A_z_ef = frontTopPointA.z + dir.z * 1.676;

		// end (front) base A ef
		end_base_A_x_ef = frontBasePointA.x + dir.x * 1.676;
		end_base_A_y_ef = frontBasePointA.y + dir.y * 1.676;
		end_base_A_z_ef = frontBasePointA.z + dir.z * 1.676;
		
		
		// Corner order is rear top, rear base, front base, front top. Drawing p0 to p1 to p2 to p3
		// and back to p0 closes the quad.
		Point3d v0 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
		Point3d v1 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
		Point3d v2 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
		Point3d v3 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
		
		// Each vertex is transformed by the sub's root matrix before it is projected to screen
		// coordinates.
		Util.multiply(v0, matrix);
		Util.multiply(v1, matrix);
		Util.multiply(v2, matrix);
		Util.multiply(v3, matrix);

		Point p0 = getDrawingPoint(v0); // start (rear) top
		Point p1 = getDrawingPoint(v1); // start (rear) bottom
		Point p2 = getDrawingPoint(v2); // end (front) bottom
		Point p3 = getDrawingPoint(v3); // end (front) top

		// =============== [1] EF-A ===================
		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
		
		// =============== [2] FB-A ===================
		
		v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		
		// This is the same A face as above without the rearward shift, and it uses the same
		// transform and corner order.
		Util.multiply(v0, matrix);
		Util.multiply(v1, matrix);
		Util.multiply(v2, matrix);
		Util.multiply(v3, matrix);

		p0 = getDrawingPoint(v0); // start (rear) top
		p1 = getDrawingPoint(v1); // start (rear) bottom
		p2 = getDrawingPoint(v2); // end (front) bottom
		p3 = getDrawingPoint(v3); // end (front) top

		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
	}

	public void drawSubImpl(Graphics2D g2, Sub sub, int yHeight) {
		// Stored before any drawing, because getDrawingPoint reads this field and not a parameter.
		this.yHeight = yHeight;
		
		// sub branch group for each sub group
		Map<String, BranchGroup> cabinetBGMap = MsgHandler.getHandler().getDesignCanvas().groupCabinetBGMap.get(sub
				.getGroupName());
		// A sub with no branch group in the canvas map is not drawn.
		BranchGroup cG = cabinetBGMap.get(sub.getName());
		if (cG == null) {
			return;
		}

		// Assumes the branch group's first child is the sub's root TransformGroup. Any other node
		// type fails the cast.
		TransformGroup rootTG = (TransformGroup) cG.getChild(0); 

		if (rootTG == null) {
			return;
		}

		// The root transform is read once per sub and applied to every box, so every box is drawn
		// in the same placement as in the 3D view.
		Transform3D transform = new Transform3D();
		rootTG.getTransform(transform);

		Matrix4d matrix = new Matrix4d();

		transform.get(matrix);

		// EF, FB, FBF
		List<Box> list = sub.getBoxes();

		for (int i = 0; i < list.size(); i++) {
			Box box = list.get(i);
			
			// get (w, l, h) dimension values
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(),
					box.getPreset());

			// FBF is tested first, then FB, then EF. T21 SUB appears only in the EF test, and S
			// 118 and IS 118 are missing from it, so with EF they reach the general branch below.
			if ((box.getType().equals("E 218")
					|| box.getType().equals("E 219")
					|| box.getType().equals("E 119")
					|| box.getType().equals("S 119")
					|| box.getType().equals("IS 119")
					|| box.getType().equals("S 118")
					|| box.getType().equals("IS 118"))
					&& box.getPreset().equalsIgnoreCase(Preset.FBF)) {
				
				// The side-angle variant is used only for a Stack installation whose side angle is
				// non-zero. Every other case uses the plain drawing.
				if(sub.getInstallationType().equals("Stack") && sub.getReferenceLocation().getSAngle().doubleValue() != 0) {
					draw_FBF_SideAngle(g2, boxSpec, box, matrix);
				}
				else {
					draw_FBF(g2, boxSpec, box, matrix);
				}
			} else if ((box.getType().equals("E 218")
					|| box.getType().equals("E 219")
					|| box.getType().equals("E 119")
					|| box.getType().equals("S 119")
					|| box.getType().equals("IS 119")
					|| box.getType().equals("S 118")
					|| box.getType().equals("IS 118"))
					&& box.getPreset().equalsIgnoreCase(Preset.FB)) {
				if(sub.getInstallationType().equals("Stack") && sub.getReferenceLocation().getSAngle().doubleValue() != 0) {
					draw_FB_SideAngle(g2, boxSpec, box, matrix);
				}
				else {
					draw_FB(g2, boxSpec, box, matrix);
				}
			} else if ((box.getType().equals("T21 SUB")
					|| box.getType().equals("E 218")
					|| box.getType().equals("E 219")
					|| box.getType().equals("E 119")
					|| box.getType().equals("S 119") || box.getType().equals(
					"IS 119"))
					&& box.getPreset().equalsIgnoreCase(Preset.EF)) {
				if(sub.getInstallationType().equals("Stack") && sub.getReferenceLocation().getSAngle().doubleValue() != 0) {
					draw_EF_SideAngle(g2, boxSpec, box, matrix);
				}
				else {
					draw_EF(g2, boxSpec, box, matrix);
				}
			} 
			else {
				// compute front/rear top/base A/B points of the given box
				Point3d frontTopPointA = Util.convertToDrawingUnit(Util
						.computeFrontTopPointA(boxSpec, box));
				// General case: the box is drawn from its A and B corner sets as a top face, a
				// base face and four side faces.
				Point3d rearTopPointA = Util.convertToDrawingUnit(Util
						.computeRearTopPointA(boxSpec, box));
				Point3d frontBasePointA = Util.convertToDrawingUnit(Util
						.computeFrontBasePointA(boxSpec, box));
				Point3d rearBasePointA = Util.convertToDrawingUnit(Util
						.computeRearBasePointA(boxSpec, box));

				Point3d frontTopPointB = Util.convertToDrawingUnit(Util
						.computeFrontTopPointB(boxSpec, box));
				Point3d rearTopPointB = Util.convertToDrawingUnit(Util
						.computeRearTopPointB(boxSpec, box));
				Point3d frontBasePointB = Util.convertToDrawingUnit(Util
						.computeFrontBasePointB(boxSpec, box));
				Point3d rearBasePointB = Util.convertToDrawingUnit(Util
						.computeRearBasePointB(boxSpec, box));

				// start (rear) top A
				double start_top_A_x = rearTopPointA.x;
				double start_top_A_y = rearTopPointA.y;
				double start_top_A_z = rearTopPointA.z;

				// start (rear) top B
				double start_top_B_x = rearTopPointB.x;
				double start_top_B_y = rearTopPointB.y;
				double start_top_B_z = rearTopPointB.z;

				// start (rear) base A
				double start_base_A_x = rearBasePointA.x;
				double start_base_A_y = rearBasePointA.y;
				double start_base_A_z = rearBasePointA.z;
				
				// start (rear) base B
				double start_base_B_x = rearBasePointB.x;
				double start_base_B_y = rearBasePointB.y;
				double start_base_B_z = rearBasePointB.z;
				
				// end (front) top A
				double end_top_A_x = frontTopPointA.x;
				double end_top_A_y = frontTopPointA.y;
				double end_top_A_z = frontTopPointA.z;
				
				// end (front) top B
				double end_top_B_x = frontTopPointB.x;
				double end_top_B_y = frontTopPointB.y;
				double end_top_B_z = frontTopPointB.z;
				

				// end (front) base A
				double end_base_A_x = frontBasePointA.x;
				double end_base_A_y = frontBasePointA.y;
				double end_base_A_z = frontBasePointA.z;
				
				// end (front) base B
				double end_base_B_x = frontBasePointB.x;
				double end_base_B_y = frontBasePointB.y;
				double end_base_B_z = frontBasePointB.z;
				
				// Vertex order B, A, A, B walks around the top face, so the four lines below close
				// it without crossing.
				Point3d v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
				Point3d v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
				Point3d v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
				Point3d v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
				
				Util.multiply(v0, matrix);
				Util.multiply(v1, matrix);
				Util.multiply(v2, matrix);
				Util.multiply(v3, matrix);

				Point p0 = getDrawingPoint(v0); // start (rear) top B 
				Point p1 = getDrawingPoint(v1); // start (rear) top A
				Point p2 = getDrawingPoint(v2); // end (front) top A
				Point p3 = getDrawingPoint(v3); // end (front) top B

				// [1] top
				g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
				g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
				g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
				g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
				
				// The base is walked A, B, B, A, the reverse of the top. Each face is still a
				// closed, non-crossing loop.
				v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
				v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
				v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
				v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
				
				Util.multiply(v0, matrix);
				Util.multiply(v1, matrix);
				Util.multiply(v2, matrix);
				Util.multiply(v3, matrix);

				p0 = getDrawingPoint(v0); // start (rear) base A
				p1 = getDrawingPoint(v1); // start (rear) base B
				p2 = getDrawingPoint(v2); // end (front) base B
				p3 = getDrawingPoint(v3); // end (front) base A

				// [1] base
				g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
				g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
				g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
				g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

				//// ======== vertical line of FB-A (e.g., in case of E-218)

				v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
				// This face uses only the A corners, rear to front.
				v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
				v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
				v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
				
				Util.multiply(v0, matrix);
				Util.multiply(v1, matrix);
				Util.multiply(v2, matrix);
				Util.multiply(v3, matrix);

				p0 = getDrawingPoint(v0); // start (rear) top A
				p1 = getDrawingPoint(v1); // start (rear) base A
				p2 = getDrawingPoint(v2); // end (front) base A
				p3 = getDrawingPoint(v3); // end (front) top A

				g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
				g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
				g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
				g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

				//// ======== vertical line of FB-B (e.g., in case of E-218)

				v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
				// This face uses only the B corners, listed front to rear.
				v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
				v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
				v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
				
				Util.multiply(v0, matrix);
				Util.multiply(v1, matrix);
				Util.multiply(v2, matrix);
				Util.multiply(v3, matrix);

				p0 = getDrawingPoint(v0); // end (front) top B
				p1 = getDrawingPoint(v1); // end (front) base B
				p2 = getDrawingPoint(v2); // start (rear) base B
				p3 = getDrawingPoint(v3); // start (rear) top B

				g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
				g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
				g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
				g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

				//// ======== vertical line of EF-A (e.g., in case of E-218)

				v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
				// The rear face joins the B and A corners at the start end.
				v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
				v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
				v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
				
				Util.multiply(v0, matrix);
				Util.multiply(v1, matrix);
				Util.multiply(v2, matrix);
				Util.multiply(v3, matrix);
				
				p0 = getDrawingPoint(v0); // start (rear) top B
				p1 = getDrawingPoint(v1); // start (rear) base B
				p2 = getDrawingPoint(v2); // start (rear) base A
				p3 = getDrawingPoint(v3); // start (rear) top A

				g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
				g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
				g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
				g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
				
				//// ======== vertical line of EF-B (e.g., in case of E-218)
				v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
				// The front face joins the A and B corners at the end end.
				v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
				v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
				v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
				
				Util.multiply(v0, matrix);
				Util.multiply(v1, matrix);
				Util.multiply(v2, matrix);
				Util.multiply(v3, matrix);
				
				p0 = getDrawingPoint(v0); // end (front) top A
				p1 = getDrawingPoint(v1); // end (front) base A
				p2 = getDrawingPoint(v2); // end (front) base B
				p3 = getDrawingPoint(v3); // end (front) top B

				g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
				g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
				g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
				g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
			}
		}
	}

	/**
	 * Projects a point onto the x/z plane and drops y. Uses the yHeight field, so drawSubImpl must
	 * set it before any call. Example: with origin x 0, xOffset 10 and xUnit 2, a point at x 7
	 * maps to 10 + round(3.5) = 14.
	 */
	public Point getDrawingPoint(Point3d location) {
		Point3d point = new Point3d();

		point.x = location.x;
		point.y = location.y;
		point.z = location.z;

		double originX = DesignCrossSectionPanel.graph.getOrigin().x;
		double originZ = DesignCrossSectionPanel.graph.getOrigin().z;

		// Only x and z are shifted by the graph origin, because y never reaches the screen.
		point.x = point.x - originX;
		point.z = point.z - originZ;

		Point p = new Point();

		p.x = DesignCrossSectionPanel.xOffset + (int) Math.round(point.x / DesignCrossSectionPanel.xUnit);
		// Screen y grows downward, so z is subtracted from the bottom edge. Example: yHeight 500,
		// yOffset 20, z 40 and yUnit 2 give 500 - 20 - 20 = 460.
		p.y = yHeight - DesignCrossSectionPanel.yOffset - (int) Math.round(point.z / DesignCrossSectionPanel.yUnit);

		return p;
	}
}
