/*
 * Writes the design scene to a DXF stream as seen from one named view. exportToDXFImpl refreshes
 * the canvas extrema, then draws a page border, the activated cabinets, stages, floor surfaces and
 * room objects between the exporter's begin and end calls, and finally closes the writer. Each
 * drawing method builds a view rotation from the view name and combines it with the placement of
 * the item being drawn. It then moves every point through those matrices with Util.multiply and
 * passes the results to DXFExporter. Scene data is read from static maps on the design panels and
 * the canvas, and the two static fields are shared by every call.
 */
package shooter.view;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.DXFExporter;
import shooter.controller.MsgHandler;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Audience;
import shooter.model.Bounds;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.CabinetType;
import shooter.model.CircleSurface;
import shooter.model.DXFLine;
import shooter.model.E12Box;
import shooter.model.E15Box;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.P12Box;
import shooter.model.P15Box;
import shooter.model.P8Box;
import shooter.model.Point;
import shooter.model.PolyLine;
import shooter.model.PolyLineVertex;
import shooter.model.Preset;
import shooter.model.QuadObjSurface;
import shooter.model.QuadSurface;
import shooter.model.RefAxis;
import shooter.model.ReferenceLocation;
import shooter.model.RevolveMicroSurface;
import shooter.model.RevolveSurface;
import shooter.model.S10Box;
import shooter.model.Stage;
import shooter.model.StageType;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.Surface;
import shooter.model.TriObjSurface;
import shooter.model.TriSurface;
import shooter.model.YArray;

/**
 * All members are static, and the only state kept between calls is the two static fields below. An
 * export therefore draws whatever the design panel and canvas maps hold at the moment it runs.
 */
public class ExportPDFUtil {
	
	/**
	 * When true, exportYArray draws boxes of type E 15, E 12 and S 10 from the cached line and
	 * polyline lists of their model classes instead of as eight-corner boxes; every other box type
	 * is drawn the same way with the flag on or off. The field is public and mutable, so a value
	 * set before one export stays in force for every later export until it is changed again.
	 */
	public static boolean useComplexDrawing = false;
	
	/**
	 * Layer name handed to the sub and line-array frame exporters. Nothing in this class reassigns
	 * it, so it stays "0" for every frame export made from here.
	 */
	private static String layer = "0";
	
	/**
	 * Runs one complete export for viewName into out, in a fixed order: extrema are recomputed on
	 * the design canvas, the exporter is wrapped around the writer, the border is drawn, and then
	 * cabinets, stages, floors and objects follow. The writer is closed at the end, so the caller
	 * must not write to it afterwards.
	 */
	public static void exportToDXFImpl(PrintWriter out, String viewName) {
		MsgHandler.getHandler().getDesignCanvas().computeExtremaRegular();
		DXFExporter exporter = new DXFExporter(out);
		// Every draw call made by the steps below lands between BeginEnitities and EndDXF, so a
		// new export step belongs between these two calls.
		exporter.BeginEnitities();
		drawBorder(exporter, viewName);
		exportCabinets(exporter, viewName);
		exportStage(exporter, viewName);
		exportFloors(exporter, viewName);
		exportObjs(exporter, viewName);
		// Closing the PrintWriter also flushes it. If any step above throws, neither EndDXF nor
		// close is reached.
		exporter.EndDXF();
		out.close();
	}
	
	/**
	 * Frames the drawing by padding the bounding rectangle that ExportPDFHelper.computeExtrema
	 * returns for this view. Only one border line is drawn: along the bottom when the padded
	 * height is at least the padded width, and along the right side otherwise. A "left top" label
	 * is placed at the padded top-left corner. All four corners take the bounds' maximum z, so the
	 * frame lies in one plane at that depth.
	 */
	public static void drawBorder(DXFExporter exporter, String viewName) {
		
		Bounds bounds = ExportPDFHelper.computeExtrema(viewName);
		
		double realHeight = 0;
		double realWidth = 0;
		
		// Corners come from the bounds: left is min x, right is max x, top is max y and bottom is
		// min y.
		Point3d leftTop = new Point3d();  // left-top
		leftTop.x = bounds.getMin().x;
		leftTop.y = bounds.getMax().y;
		leftTop.z = bounds.getMax().z;
		
		Point3d rightTop = new Point3d();  // right-top
		rightTop.x = bounds.getMax().x;
		rightTop.y = leftTop.y;
		rightTop.z = leftTop.z;

		Point3d leftBottom = new Point3d();  // left-bottom
		leftBottom.x = leftTop.x;
		leftBottom.y = bounds.getMin().y;
		leftBottom.z = leftTop.z;
		
		Point3d rightBottom = new Point3d();  // right-bottom
		rightBottom.x = rightTop.x;
		rightBottom.y = leftBottom.y;
		rightBottom.z = leftTop.z;
		
		// Both sizes are in the units of the bounds, and the abs calls keep them non-negative
		// whatever the sign of the differences.
		realHeight = Math.abs(rightTop.y - rightBottom.y); 
		realWidth = Math.abs(leftTop.x - rightTop.x);
		
		// Margins scale with the drawing: the bottom margin is a third of the height, the top
		// margin a seventh of that, and each side margin 7% of the width. For height 10 and width
		// 20 this gives a bottom of 3.3, a top of about 0.471 and sides of 1.4.
		double bottomMargin = realHeight * 0.33;
		double topMargin = bottomMargin / 7.0;
		double sideMargin = realWidth * 0.07;
		
		// Compares the padded height with the padded width. With the numbers above, 10 + 0.471 +
		// 3.3 = 13.77 is less than 20 + 2 * 1.4 = 22.8, so that drawing takes the width branch.
		// Zero height and zero width give 0 >= 0 and enter this branch, where normalizing the
		// zero-length vertical vector gives NaN components.
		if (realHeight + topMargin + bottomMargin >= realWidth + sideMargin * 2.0) {
			// height is the dominant dimension
			Vector3d topDir = new Vector3d();
			// topDir points from the bottom edge to the top edge, normally +y, and bottomDir is
			// its opposite. Each is normalized so that a margin can be used directly as a
			// distance.
			topDir.x = rightTop.x - rightBottom.x;
			topDir.y = rightTop.y - rightBottom.y;
			topDir.z = rightTop.z - rightBottom.z;
			topDir.normalize();
			
			Vector3d bottomDir = new Vector3d();
			bottomDir.x = rightBottom.x - rightTop.x;
			bottomDir.y = rightBottom.y - rightTop.y;
			bottomDir.z = rightBottom.z - rightTop.z;
			bottomDir.normalize();
			
			// The top corners move up by topMargin and the bottom corners down by bottomMargin, so
			// the height grows by both margins while the width is unchanged.
			leftTop.x = leftTop.x + topDir.x * topMargin;
			leftTop.y = leftTop.y + topDir.y * topMargin;
			leftTop.z = leftTop.z + topDir.z * topMargin;
			
			rightTop.x = rightTop.x + topDir.x * topMargin;
			rightTop.y = rightTop.y + topDir.y * topMargin;
			rightTop.z = rightTop.z + topDir.z * topMargin;
			
			leftBottom.x = leftBottom.x + bottomDir.x * bottomMargin;
			leftBottom.y = leftBottom.y + bottomDir.y * bottomMargin;
			leftBottom.z = leftBottom.z + bottomDir.z * bottomMargin;
			
			rightBottom.x = rightBottom.x + bottomDir.x * bottomMargin;
			rightBottom.y = rightBottom.y + bottomDir.y * bottomMargin;
			rightBottom.z = rightBottom.z + bottomDir.z * bottomMargin;
			
			// draw the text and the bottom border
			exporter.drawText(leftTop, "left top", false, topMargin/2.5, true, 0.0);
			// Only the padded bottom edge is drawn in this branch; the top and side edges of the
			// padded rectangle are not output.
			exporter.drawLine(leftBottom, rightBottom);
		}
		else {
			// width is the dominant dimension
			Vector3d leftDir = new Vector3d();
			// leftDir points from the right edge to the left edge, normally -x, and rightDir the
			// other way. Each side then moves out by sideMargin, widening the rectangle by twice
			// that amount.
			leftDir.x = leftBottom.x - rightBottom.x;
			leftDir.y = leftBottom.y - rightBottom.y;
			leftDir.z = leftBottom.z - rightBottom.z;
			leftDir.normalize();
			
			Vector3d rightDir = new Vector3d();
			rightDir.x = rightBottom.x - leftBottom.x;
			rightDir.y = rightBottom.y - leftBottom.y;
			rightDir.z = rightBottom.z - leftBottom.z;
			rightDir.normalize();
			
			leftTop.x = leftTop.x + leftDir.x * sideMargin;
			leftTop.y = leftTop.y + leftDir.y * sideMargin;
			leftTop.z = leftTop.z + leftDir.z * sideMargin;
			
			leftBottom.x = leftBottom.x + leftDir.x * sideMargin;
			leftBottom.y = leftBottom.y + leftDir.y * sideMargin;
			leftBottom.z = leftBottom.z + leftDir.z * sideMargin;
			
			rightTop.x = rightTop.x + rightDir.x * sideMargin;
			rightTop.y = rightTop.y + rightDir.y * sideMargin;
			rightTop.z = rightTop.z + rightDir.z * sideMargin;
			
			rightBottom.x = rightBottom.x + rightDir.x * sideMargin;
			rightBottom.y = rightBottom.y + rightDir.y * sideMargin;
			rightBottom.z = rightBottom.z + rightDir.z * sideMargin;
			
			// for isometric view, use additional bottom margin
			if (viewName.equalsIgnoreCase("IsometricView")) {
				// Isometric drawings also get the bottom margin, pushed along the downward
				// direction taken from the right edge. Other views keep their bottom edge where it
				// was. If the bounds have zero height, this direction has zero length and its
				// normalized components become NaN.
				Vector3d bottomDir = new Vector3d();
				bottomDir.x = rightBottom.x - rightTop.x;
				bottomDir.y = rightBottom.y - rightTop.y;
				bottomDir.z = rightBottom.z - rightTop.z;
				bottomDir.normalize();
				
				leftBottom.x = leftBottom.x + bottomDir.x * bottomMargin;
				leftBottom.y = leftBottom.y + bottomDir.y * bottomMargin;
				leftBottom.z = leftBottom.z + bottomDir.z * bottomMargin;
				
				rightBottom.x = rightBottom.x + bottomDir.x * bottomMargin;
				rightBottom.y = rightBottom.y + bottomDir.y * bottomMargin;
				rightBottom.z = rightBottom.z + bottomDir.z * bottomMargin;
			}
			
			// draw the text and the right border
			exporter.drawText(leftTop, "left top", false, topMargin/2.5, true, 0.0);
			// The label height is topMargin / 2.5 in both branches, so it follows the drawing
			// height even when the width dominates. The only edge drawn in this branch is the
			// right one.
			exporter.drawLine(rightTop, rightBottom);
			
		}
		
	}
	
	/**
	 * Draws one sub cabinet: every box of the cabinet, a centre-of-gravity marker made of three
	 * small circles, and the sub's frame. One matrix, tmMatrix, carries each point from cabinet
	 * coordinates to the view. It is built once and shared by all the boxes, the marker and the
	 * frame export, so the three always line up.
	 */
	public static void exportSub(Sub cabinet, DXFExporter exporter, String viewName) {
		
		// The view rotation starts as identity, so a view name matching none of the four cases
		// leaves points in world orientation. Names are compared ignoring case, and a null
		// viewName throws NullPointerException at the first comparison. Each case builds a
		// rotation and keeps its inverse.
		Matrix4d pdfRotationMatrix = new Matrix4d();
		pdfRotationMatrix.setIdentity();
		
		if (viewName.equalsIgnoreCase("SideView")) {	
			// rotate around the X-axis, inverse use
			Transform3D transform = new Transform3D();
			// Inverting a pure rotation gives the opposite turn, so SideView ends up as a -90
			// degree rotation about X. For example, a point at (0, 0, 1) maps to (0, 1, 0), which
			// puts height on the y axis.
			transform.rotX(Math.toRadians(90.0));
			transform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();
		}
		else if (viewName.equalsIgnoreCase("IsometricView")) {
			Transform3D transform = new Transform3D();
			// Transform3D.mul post-multiplies, so transform = Rz(-45) * Rx(54.736). Its inverse is
			// Rx(-54.736) * Rz(45): as a matrix product on a point, the turn about Z acts first
			// and the turn about X second.
			transform.rotZ(Math.toRadians(-45.0));
			Transform3D rotX = new Transform3D();
			rotX.rotX(Math.toRadians(54.736)); 
			transform.mul(rotX);
			
			transform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();
		}
		else if (viewName.equalsIgnoreCase("FrontView")) {
			// rotate around the Z-axis and X-axis, inverse use
			Transform3D transform = new Transform3D();
			// FrontView uses transform = Rz(90) * Rx(90), and the stored inverse is Rx(-90) *
			// Rz(-90).
			transform.rotZ(Math.toRadians(90.0));
			Transform3D rotX = new Transform3D();
			rotX.rotX(Math.toRadians(90.0));
			transform.mul(rotX);
			
			transform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();
		}
		else if (viewName.equalsIgnoreCase("CurrentView")) {
			// CurrentView inverts the orbit behaviour's viewing transform as it stands at the
			// moment of the call. The export therefore follows the canvas camera, including any
			// translation that transform holds.
			Transform3D homeTransform = new Transform3D();
			DesignCanvas.orbitBehavior.getViewingTransform(homeTransform);
			homeTransform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();
		}
		
		// Both reference-axis matrices come from CabinetConfigUtil, with the flag off and on. The
		// first places the box points; the second is used only to place reference1 as the pivot
		// for the angle rotations below.
		Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
		Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);

		Matrix4d transformMatrix = new Matrix4d();
		transformMatrix.setIdentity();
		// transformMatrix starts as the plain reference-axis matrix. A pivot rotation, when one is
		// needed, is put in front of it further down.
		transformMatrix.mul(refAxisMatrix);
		
		// to handle horizontal and vertical rotation
		ReferenceLocation referenceLocation = cabinet.getReferenceLocation();
		// Both angles are in degrees and turn the cabinet around its first reference point: hAngle
		// about Z and sAngle about X.
		double hAngle = referenceLocation.getHAngle();
		// The block below runs when hAngle is non-zero, or when sAngle is non-zero and the
		// installation type is exactly "Stack" (case-sensitive). For any other installation type
		// sAngle is ignored. With both angles zero, no pivot is computed at all.
		double sAngle = referenceLocation.getSAngle();
		
		// the vertical rotation is applied only to stacked subs
		if (hAngle != 0 || (sAngle!=0 && cabinet.getInstallationType().equals("Stack"))) {
			Transform3D viewTranslation = new Transform3D();
			Point3d worldRef1 = new Point3d();
			worldRef1.x = cabinet.getReference1().x; 
			worldRef1.y = cabinet.getReference1().y; 
			worldRef1.z = cabinet.getReference1().z; 
			// The pivot is reference1 moved by the world reference-axis matrix and then converted
			// to drawing units, so it is in the same units as the converted box corners.
			Util.multiply(worldRef1, worldRefAxisMatrix);
			Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);
			// The pivot transform is T(pivot) * Rx(sAngle) * Rz(hAngle) * T(-pivot): a point is
			// shifted so the pivot sits at the origin, turned about Z, then about X, and shifted
			// back. Example: with pivot (2, 0, 0), hAngle 90 and sAngle 0, the point (3, 0, 0)
			// goes to (1, 0, 0), then to (0, 1, 0), and ends at (2, 1, 0).
			viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
			if (sAngle != 0 && cabinet.getInstallationType().equals("Stack")) {
				Transform3D transform = new Transform3D();
				transform.rotX(Math.toRadians(sAngle));
				viewTranslation.mul(transform);
			}
			if (hAngle != 0) {
				Transform3D transform = new Transform3D();
				transform.rotZ(Math.toRadians(hAngle));
				viewTranslation.mul(transform);
			} 
			Transform3D viewInverseTranslation = new Transform3D();
			viewInverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
			viewTranslation.mul(viewInverseTranslation);	
			Matrix4d vhMatrix = new Matrix4d();
			viewTranslation.get(vhMatrix);
			// mul(vhMatrix, transformMatrix) stores vhMatrix * transformMatrix, so the pivot
			// rotation acts on points the reference axis has already placed.
			transformMatrix.mul(vhMatrix, transformMatrix);
		}
		
		// tmMatrix = view rotation * pivot rotation * reference axis. A box point is placed,
		// turned about its pivot and then rotated into the view; changing the order of these
		// products would rotate in the wrong frame.
		Matrix4d tmMatrix = new Matrix4d();
		tmMatrix.setIdentity();
		tmMatrix.mul(pdfRotationMatrix);
		tmMatrix.mul(transformMatrix);
		
		// Boxes are drawn in list order. An empty list leaves only the marker and the frame.
		List<Box> list = cabinet.getBoxes(); 
		for(int i=0; i<list.size(); i++) {
			
			Box box = list.get(i);
			
			// The spec is looked up by type and preset. It feeds both the corner computations in
			// the plain branch and the three special exporters.
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
			
			// Type names are matched exactly, while presets ignore case. E 218 and E 219 with FBF
			// or FB get extra shifted copies from their own exporters, and T21 SUB, E 218 and E
			// 219 with EF go to export_EF. Anything else, including other presets of these types,
			// is drawn as a plain six-faced box.
			if (((box.getType().equals("E 218") || box.getType().equals("E 219"))
					&& box.getPreset().equalsIgnoreCase(Preset.FBF))) {
				export_E21x_FBF(exporter, boxSpec, box, tmMatrix);
			}
			else if ((box.getType().equals("E 218") || box.getType().equals("E 219"))
					&& box.getPreset().equalsIgnoreCase(Preset.FB)) {
				export_E21x_FB(exporter, boxSpec, box, tmMatrix);
			}
			else if ((box.getType().equals("T21 SUB") || box.getType().equals("E 218") || box.getType().equals("E 219"))
					&& box.getPreset().equalsIgnoreCase(Preset.EF)
					) {
				export_EF(exporter, boxSpec, box, tmMatrix);
			}
			else {
				Point3d v0 = new Point3d();
				Point3d v1 = new Point3d();
				Point3d v2 = new Point3d();
				Point3d v3 = new Point3d();
				
				// Each corner is computed from the spec and the box, converted to drawing units
				// and then moved by tmMatrix. The A corners build the face labelled left and the B
				// corners the face labelled right; front and rear are the two ends in depth, and
				// top and base the two ends in height.
				Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
				Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
				Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
				Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
				
				Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
				Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
				Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
				Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));
				
				Util.multiply(frontTopPointA, tmMatrix);
				Util.multiply(rearTopPointA, tmMatrix);
				Util.multiply(frontBasePointA, tmMatrix);
				Util.multiply(rearBasePointA, tmMatrix);
				
				Util.multiply(frontTopPointB, tmMatrix);
				Util.multiply(rearTopPointB, tmMatrix);
				Util.multiply(frontBasePointB, tmMatrix);
				Util.multiply(rearBasePointB, tmMatrix);
				
				// Rear corners become the start values and front corners the end values. The six
				// faces below are assembled from these copies.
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
				
				// top--------------------------------------------------------
				v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
				v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
				v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
				v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
				// Each face's four vertices run around its edge; the top, for example, goes rear
				// B, rear A, front A, front B. The six calls together cover the closed box.
				exporter.drawQuadFace(v0, v1, v2, v3);				

				// bottom--------------------------------------------------------
				v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
				v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
				v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
				v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
				exporter.drawQuadFace(v0, v1, v2, v3);	
				
				// left----------------------------------------------------
				v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
				v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
				v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
				v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
				exporter.drawQuadFace(v0, v1, v2, v3);
				
				// right--------------------------------------
				v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
				v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
				v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
				v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
				exporter.drawQuadFace(v0, v1, v2, v3);
				
				// rear--------------------------------------------------
				v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
				v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
				v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
				v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
				exporter.drawQuadFace(v0, v1, v2, v3);
				
				// front------------------------------------------------------
				v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
				v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
				v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
				v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
				exporter.drawQuadFace(v0, v1, v2, v3);	
			}
		}
		
		// draw center of gravity
		Util.computeCenterOfGravity(cabinet);
		// Util.computeCenterOfGravity is called for its effect on the cabinet before
		// getCenterOfGravity reads the result. The centre is then converted and moved by tmMatrix,
		// so the marker is built in view coordinates.
		Point3d cOfGravity = Util.convertToDrawingUnit(cabinet.getCenterOfGravity());
		Util.multiply(cOfGravity, tmMatrix);
		
		List<Point3d> circlePoints = new ArrayList<Point3d>();
		
		// draw xz circle
		Point3d startPoint = Util.getCopyPoint(cOfGravity);
		// The marker radius is 0.05 drawing units, measured from the already transformed centre,
		// so its size does not depend on the cabinet's rotation or the view.
		startPoint.x = startPoint.x + 0.05;	// offset for x direction
		
		circlePoints.add(startPoint);
		// angle stays 18 for every step, yet the rotation accumulates because each step turns
		// refPoint, which already holds the previous result. After 20 steps the point has gone
		// through 360 degrees back to the start. The list then holds 21 points, with the first and
		// last at the same place.
		double angle = 18.0;
		
		Point3d refPoint = Util.getCopyPoint(startPoint);

		// Each step's matrix is T(centre) * Ry(18) * T(-centre), a turn about a Y axis through the
		// centre. Turning an x offset about Y keeps the point in the XZ plane through the centre.
		for (int i=0; i<20; i++) {
			Transform3D c_transform = new Transform3D();
			c_transform.setIdentity();
			
			Transform3D t = new Transform3D();
			t.setTranslation(new Vector3d(cOfGravity.x, cOfGravity.y, cOfGravity.z));
			c_transform.mul(t);
			
			Transform3D rot = new Transform3D();
			rot.rotY(Math.toRadians(angle));  // rotate around the y axis
			c_transform.mul(rot);
			
			Transform3D invTrans = new Transform3D();
			invTrans.setTranslation(new Vector3d(-cOfGravity.x, -cOfGravity.y, -cOfGravity.z));
			c_transform.mul(invTrans);
			
			Matrix4d tMatrix = new Matrix4d();
			c_transform.get(tMatrix);

			Util.multiply(refPoint, tMatrix);

			// A copy is stored because the next step keeps changing refPoint.
			circlePoints.add(Util.getCopyPoint(refPoint));
		}
		
		// Joining consecutive points gives 20 chords, and since the last point coincides with the
		// first, the outline is closed.
		for (int i=0; i<-1+circlePoints.size(); i++) {
			Point3d start = circlePoints.get(i);
			Point3d end = circlePoints.get(1+i);
			exporter.drawLine(start, end);
		}
		
		// Points 0 and 10 are 180 degrees apart, and points 5 and 15 sit at 90 and 270 degrees.
		// The two lines are therefore perpendicular diameters crossing at the centre.
		Point3d crossOne = circlePoints.get(0);
		Point3d crossTwo = circlePoints.get(10);
		exporter.drawLine(crossOne, crossTwo);
		
		crossOne = circlePoints.get(5);
		crossTwo = circlePoints.get(15);
		exporter.drawLine(crossOne, crossTwo);
		
		// draw yz circle
		circlePoints.clear();
		startPoint = Util.getCopyPoint(cOfGravity);
		// The yz circle starts 0.05 below the centre in y and turns about X, so it stays in the YZ
		// plane. No cross lines are drawn for it.
		startPoint.y = startPoint.y - 0.05; // offset for y direction
		
		circlePoints.add(startPoint);
		angle = 18.0;
		
		refPoint = Util.getCopyPoint(startPoint);

		for (int i=0; i<20; i++) {
			Transform3D c_transform = new Transform3D();
			c_transform.setIdentity();
			
			Transform3D t = new Transform3D();
			t.setTranslation(new Vector3d(cOfGravity.x, cOfGravity.y, cOfGravity.z));
			c_transform.mul(t);
			
			Transform3D rot = new Transform3D();
			rot.rotX(Math.toRadians(angle));  // rotate around the x axis
			c_transform.mul(rot);
			
			Transform3D invTrans = new Transform3D();
			invTrans.setTranslation(new Vector3d(-cOfGravity.x, -cOfGravity.y, -cOfGravity.z));
			c_transform.mul(invTrans);
		
			
			Matrix4d tMatrix = new Matrix4d();
			c_transform.get(tMatrix);

			Util.multiply(refPoint, tMatrix);

			circlePoints.add(Util.getCopyPoint(refPoint));
		}
		
		for (int i=0; i<-1+circlePoints.size(); i++) {
			Point3d start = circlePoints.get(i);
			Point3d end = circlePoints.get(1+i);
			exporter.drawLine(start, end);
		}
		
		// draw the xy circle
		circlePoints.clear();
		startPoint = Util.getCopyPoint(cOfGravity);
		// The xy circle uses the x offset again but turns about Z. Only the diameter from point 5
		// to point 15 is drawn; for a start on +x, that line runs along y, from (0, 0.05) to (0,
		// -0.05) relative to the centre.
		startPoint.x = startPoint.x + 0.05;	// offset for x direction  
		
		circlePoints.add(startPoint);
		angle = 18.0;
		
		refPoint = Util.getCopyPoint(startPoint);

		for (int i=0; i<20; i++) {
			Transform3D c_transform = new Transform3D();
			c_transform.setIdentity();
			
			Transform3D t = new Transform3D();
			t.setTranslation(new Vector3d(cOfGravity.x, cOfGravity.y, cOfGravity.z));
			c_transform.mul(t);
			
			Transform3D rot = new Transform3D();
			rot.rotZ(Math.toRadians(angle));  // rotate around the z axis
			c_transform.mul(rot);
			
			Transform3D invTrans = new Transform3D();
			invTrans.setTranslation(new Vector3d(-cOfGravity.x, -cOfGravity.y, -cOfGravity.z));
			c_transform.mul(invTrans);
		
			
			Matrix4d tMatrix = new Matrix4d();
			c_transform.get(tMatrix);

			Util.multiply(refPoint, tMatrix);

			circlePoints.add(Util.getCopyPoint(refPoint));
		}
		
		for (int i=0; i<-1+circlePoints.size(); i++) {
			Point3d start = circlePoints.get(i);
			Point3d end = circlePoints.get(1+i);
			exporter.drawLine(start, end);
		}
		
		crossOne = circlePoints.get(5);
		crossTwo = circlePoints.get(15);
		exporter.drawLine(crossOne, crossTwo);
		
		// The frame exporter gets the same tmMatrix, so the frame lines up with the boxes and the
		// marker in the chosen view.
		FrameDXFExporterUtil.exportSubFrame(cabinet, exporter, tmMatrix, layer);
	}
	
	/**
	 * Draws every activated cabinet of every group. The exporter is chosen by comparing the
	 * cabinet type string without case; a type other than the four handled here is skipped, and an
	 * empty group map draws nothing.
	 */
	public static void exportCabinets(DXFExporter exporter, String viewName) {
		List<String> savedCabinets = new ArrayList<String>();
		
		// The panel's static map is read directly, so groups are drawn in that map's iteration
		// order.
		Map<String, CabinetGroup> cabinetGroupMap = DesignCabinetConfigPanel.cabinetGroupMap;
		
		if (!cabinetGroupMap.isEmpty()) {
			Iterator it = cabinetGroupMap.entrySet().iterator();
		    while (it.hasNext()) {
		    	// export a cabinet group
		    	Map.Entry entry = (Map.Entry) it.next();
		    	CabinetGroup cabinetGroup = (CabinetGroup)entry.getValue();
		    	
		    	// Names are tracked per group. The list is cleared for each group, so a name that
		    	// appears twice in one group is drawn once, while the same name in another group
		    	// is drawn again.
		    	savedCabinets.clear();
		    	for (Cabinet cabinet : cabinetGroup.getCabinetList()) {
		    		if (savedCabinets.contains(cabinet.getName())) {
		    			continue;
		    		}
		    		// An inactive cabinet is skipped before its name is recorded. A later active
		    		// cabinet with the same name in the same group is therefore still drawn.
		    		if (!cabinet.isActivated()) {
		    			continue;
		    		} 
		    		savedCabinets.add(cabinet.getName());
		    		if (cabinet.getCabinetType().equalsIgnoreCase(CabinetType.LineSource)) {
		    			// export y-array
		    			YArray yArray = (YArray)cabinet;
		    			exportYArray(yArray, exporter, viewName);
		    		} 
		    		else if (cabinet.getCabinetType().equalsIgnoreCase(CabinetType.Point)) {
		    			// export point
		    			Point point = (Point)cabinet;
		    			exportPoint(point, exporter, viewName);
		    		}
		    		else if (cabinet.getCabinetType().equalsIgnoreCase(CabinetType.Sub)) {
		    			// export sub
		    			Sub sub = (Sub)cabinet;
		    			exportSub(sub, exporter, viewName);
		    		}
		    		else if (cabinet.getCabinetType().equalsIgnoreCase(CabinetType.SubArray)) {
		    			// export sub-array
		    			SubArray subArray = (SubArray)cabinet;
		    			exportSubArray(subArray, exporter, viewName);
		    		}
		    	}
		    }
		} 
	}
	
	/**
	 * Draws a sub array as its separate subs, each with its own marker and frame, using
	 * getNumColumns as the count. The sub list must hold at least that many entries, or get throws
	 * IndexOutOfBoundsException; subs beyond that count are not drawn.
	 */
	public static void exportSubArray(SubArray cabinet, DXFExporter exporter, String viewName) {
		// export a sub-array
		for(int i=0; i<cabinet.getNumColumns(); i++) {
			Sub sub = cabinet.getSubList().get(i);
			exportSub(sub, exporter, viewName);
		}
	}
	
	/**
	 * Draws a point cabinet: its single box, outlined from the shared face tables of P8Box, P12Box
	 * or P15Box, followed by the centre-of-gravity marker. Unlike exportSub and exportYArray, this
	 * method makes no frame export. A box type other than P 8, P 12 or P 15 produces only the
	 * marker.
	 */
	public static void exportPoint(Point cabinet, DXFExporter exporter, String viewName) {
		
		Matrix4d pdfRotationMatrix = new Matrix4d();
		pdfRotationMatrix.setIdentity();
		
		// The same view rotation as in exportSub is rebuilt here and in every other drawing
		// method. A change to one view's rotation has to be repeated in each copy to keep all
		// parts of the drawing aligned.
		if (viewName.equalsIgnoreCase("SideView")) {	
			// rotate around the X-axis, inverse use
			Transform3D transform = new Transform3D();
			transform.rotX(Math.toRadians(90.0));
			transform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();
		}
		else if (viewName.equalsIgnoreCase("IsometricView")) {
			Transform3D transform = new Transform3D();
			transform.rotZ(Math.toRadians(-45.0));
			Transform3D rotX = new Transform3D();
			rotX.rotX(Math.toRadians(54.736)); 
			transform.mul(rotX);
			
			transform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();
		}
		else if (viewName.equalsIgnoreCase("FrontView")) {
			// rotate around the Z-axis and X-axis, inverse use
			Transform3D transform = new Transform3D();
			transform.rotZ(Math.toRadians(90.0));
			Transform3D rotX = new Transform3D();
			rotX.rotX(Math.toRadians(90.0));
			transform.mul(rotX);
			
			transform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();
		}
		else if (viewName.equalsIgnoreCase("CurrentView")) {
			Transform3D homeTransform = new Transform3D();
			DesignCanvas.orbitBehavior.getViewingTransform(homeTransform);
			homeTransform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();
		}
		
		Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
		Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);
		
		Matrix4d transformMatrix = new Matrix4d();
		transformMatrix.setIdentity();
		transformMatrix.mul(refAxisMatrix);
		
		// to handle horizontal and vertical rotation
		ReferenceLocation referenceLocation = cabinet.getReferenceLocation();
		double hAngle = referenceLocation.getHAngle();
		double sAngle = referenceLocation.getSAngle();
		
		// Unlike exportSub, sAngle applies here whatever the installation type, and either angle
		// being non-zero turns on the pivot rotation.
		if (hAngle != 0 || sAngle != 0) {
			Point3d worldRef1 = new Point3d();
			worldRef1.x = cabinet.getReference1().x; 
			worldRef1.y = cabinet.getReference1().y; 
			worldRef1.z = cabinet.getReference1().z; 
			
			Util.multiply(worldRef1, worldRefAxisMatrix);
			Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);
			
			Transform3D viewTranslation = new Transform3D();
			viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
			
			if (sAngle != 0) {
				Transform3D transform = new Transform3D();
				transform.rotX(Math.toRadians(sAngle));
				viewTranslation.mul(transform);
			}
			if (hAngle != 0) {
				Transform3D transform = new Transform3D();
				transform.rotZ(Math.toRadians(hAngle));
				viewTranslation.mul(transform);
			}
			
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
			viewTranslation.mul(inverseTranslation);
			
			Matrix4d vhMatrix = new Matrix4d();
			viewTranslation.get(vhMatrix);
			
			// Pre-multiplying keeps the same order as exportSub: the reference axis acts first and
			// the pivot rotation second.
			transformMatrix.mul(vhMatrix, transformMatrix);
		}

		
		Matrix4d tmMatrix = new Matrix4d();
		tmMatrix.setIdentity();
		tmMatrix.mul(pdfRotationMatrix);
		tmMatrix.mul(transformMatrix);
		
		// A point cabinet has one box, read with getBox rather than from a list.
		Box box = cabinet.getBox(); 
		
		// Type names are compared ignoring case here, unlike the exact matches used in exportSub's
		// box dispatch.
		if (box.getType().equalsIgnoreCase("P 8")) {
			
			// Each entry of polyFaces is an outline drawn as a closed loop of lines: seven points
			// for P 8 and P 12, eight for P 15. Every entry must hold at least that many points,
			// or the array access throws. The quad faces that follow are drawn as four-point
			// faces.
			for(int i=0; i<P8Box.polyFaces.size(); i++) {
				Point3d[] polyFace = P8Box.polyFaces.get(i);
				// computeCabinetPoint maps a table point onto this box. The result then goes
				// through tmMatrix like every other point of the cabinet.
				Point3d v0 = Util.computeCabinetPoint(polyFace[0], box);
				Point3d v1 = Util.computeCabinetPoint(polyFace[1], box);
				Point3d v2 = Util.computeCabinetPoint(polyFace[2], box);
				Point3d v3 = Util.computeCabinetPoint(polyFace[3], box);
				Point3d v4 = Util.computeCabinetPoint(polyFace[4], box);
				Point3d v5 = Util.computeCabinetPoint(polyFace[5], box);
				Point3d v6 = Util.computeCabinetPoint(polyFace[6], box);
				
				Util.multiply(v0, tmMatrix);
				Util.multiply(v1, tmMatrix);
				Util.multiply(v2, tmMatrix);
				Util.multiply(v3, tmMatrix);
				Util.multiply(v4, tmMatrix);
				Util.multiply(v5, tmMatrix);
				Util.multiply(v6, tmMatrix);
				
				// Seven lines are drawn, and the last one runs from v6 back to v0 to close the
				// outline.
				exporter.drawLine(v0, v1);		
				exporter.drawLine(v1, v2);
				exporter.drawLine(v2, v3);
				exporter.drawLine(v3, v4);
				exporter.drawLine(v4, v5);
				exporter.drawLine(v5, v6);
				exporter.drawLine(v6, v0);
				
			}
			
			// Quad faces from the same table are drawn after the outlines.
			for(int i=0; i<P8Box.quadFaces.size(); i++) {
				Point3d[] quadFace = P8Box.quadFaces.get(i);
				Point3d v0 = Util.computeCabinetPoint(quadFace[0], box);
				Point3d v1 = Util.computeCabinetPoint(quadFace[1], box);
				Point3d v2 = Util.computeCabinetPoint(quadFace[2], box);
				Point3d v3 = Util.computeCabinetPoint(quadFace[3], box);
				
				Util.multiply(v0, tmMatrix);
				Util.multiply(v1, tmMatrix);
				Util.multiply(v2, tmMatrix);
				Util.multiply(v3, tmMatrix);
				
				exporter.drawQuadFace(v0, v1, v2, v3);
			}
			
		}
		else if (box.getType().equalsIgnoreCase("P 12")) {
			for(int i=0; i<P12Box.polyFaces.size(); i++) {
				Point3d[] polyFace = P12Box.polyFaces.get(i);
				Point3d v0 = Util.computeCabinetPoint(polyFace[0], box);
				Point3d v1 = Util.computeCabinetPoint(polyFace[1], box);
				Point3d v2 = Util.computeCabinetPoint(polyFace[2], box);
				Point3d v3 = Util.computeCabinetPoint(polyFace[3], box);
				Point3d v4 = Util.computeCabinetPoint(polyFace[4], box);
				Point3d v5 = Util.computeCabinetPoint(polyFace[5], box);
				Point3d v6 = Util.computeCabinetPoint(polyFace[6], box);
				
				Util.multiply(v0, tmMatrix);
				Util.multiply(v1, tmMatrix);
				Util.multiply(v2, tmMatrix);
				Util.multiply(v3, tmMatrix);
				Util.multiply(v4, tmMatrix);
				Util.multiply(v5, tmMatrix);
				Util.multiply(v6, tmMatrix);
				
				exporter.drawLine(v0, v1);		
				exporter.drawLine(v1, v2);
				exporter.drawLine(v2, v3);
				exporter.drawLine(v3, v4);
				exporter.drawLine(v4, v5);
				exporter.drawLine(v5, v6);
				exporter.drawLine(v6, v0);
				
			}
			
			for(int i=0; i<P12Box.quadFaces.size(); i++) {
				Point3d[] quadFace = P12Box.quadFaces.get(i);
				Point3d v0 = Util.computeCabinetPoint(quadFace[0], box);
				Point3d v1 = Util.computeCabinetPoint(quadFace[1], box);
				Point3d v2 = Util.computeCabinetPoint(quadFace[2], box);
				Point3d v3 = Util.computeCabinetPoint(quadFace[3], box);
				
				Util.multiply(v0, tmMatrix);
				Util.multiply(v1, tmMatrix);
				Util.multiply(v2, tmMatrix);
				Util.multiply(v3, tmMatrix);
				
				exporter.drawQuadFace(v0, v1, v2, v3);
			}
			
		}
		else if (box.getType().equalsIgnoreCase("P 15")) {
			// P 15 outlines have eight points, so eight lines are drawn, the last one closing from
			// v7 back to v0.
			for(int i=0; i<P15Box.polyFaces.size(); i++) {
				Point3d[] polyFace = P15Box.polyFaces.get(i);
				Point3d v0 = Util.computeCabinetPoint(polyFace[0], box);
				Point3d v1 = Util.computeCabinetPoint(polyFace[1], box);
				Point3d v2 = Util.computeCabinetPoint(polyFace[2], box);
				Point3d v3 = Util.computeCabinetPoint(polyFace[3], box);
				Point3d v4 = Util.computeCabinetPoint(polyFace[4], box);
				Point3d v5 = Util.computeCabinetPoint(polyFace[5], box);
				Point3d v6 = Util.computeCabinetPoint(polyFace[6], box);
				Point3d v7 = Util.computeCabinetPoint(polyFace[7], box);
				
				Util.multiply(v0, tmMatrix);
				Util.multiply(v1, tmMatrix);
				Util.multiply(v2, tmMatrix);
				Util.multiply(v3, tmMatrix);
				Util.multiply(v4, tmMatrix);
				Util.multiply(v5, tmMatrix);
				Util.multiply(v6, tmMatrix);
				Util.multiply(v7, tmMatrix);
				
				exporter.drawLine(v0, v1);		
				exporter.drawLine(v1, v2);
				exporter.drawLine(v2, v3);
				exporter.drawLine(v3, v4);
				exporter.drawLine(v4, v5);
				exporter.drawLine(v5, v6);
				exporter.drawLine(v6, v7);
				// This is the segment that closes the eight-point outline.
				exporter.drawLine(v7, v0);
				
			}
			
			for(int i=0; i<P15Box.quadFaces.size(); i++) {
				Point3d[] quadFace = P15Box.quadFaces.get(i);
				Point3d v0 = Util.computeCabinetPoint(quadFace[0], box);
				Point3d v1 = Util.computeCabinetPoint(quadFace[1], box);
				Point3d v2 = Util.computeCabinetPoint(quadFace[2], box);
				Point3d v3 = Util.computeCabinetPoint(quadFace[3], box);
				
				Util.multiply(v0, tmMatrix);
				Util.multiply(v1, tmMatrix);
				Util.multiply(v2, tmMatrix);
				Util.multiply(v3, tmMatrix);
				
				exporter.drawQuadFace(v0, v1, v2, v3);
			}
			
		}
		
		// draw center of gravity
		Util.computeCenterOfGravity(cabinet);
		// The marker is the same three-circle figure as in exportSub, built around this cabinet's
		// centre of gravity and moved by its tmMatrix.
		Point3d cOfGravity = Util.convertToDrawingUnit(cabinet.getCenterOfGravity());
		Util.multiply(cOfGravity, tmMatrix);
		
		List<Point3d> circlePoints = new ArrayList<Point3d>();
		
		// draw xz circle
		Point3d startPoint = Util.getCopyPoint(cOfGravity);
		startPoint.x = startPoint.x + 0.05;	// offset for x direction
		
		
		circlePoints.add(startPoint);
		double angle = 18.0;
		
		Point3d refPoint = Util.getCopyPoint(startPoint);

		for (int i=0; i<20; i++) {
			Transform3D c_transform = new Transform3D();
			c_transform.setIdentity();
			
			Transform3D t = new Transform3D();
			t.setTranslation(new Vector3d(cOfGravity.x, cOfGravity.y, cOfGravity.z));
			c_transform.mul(t);
			
			Transform3D rot = new Transform3D();
			rot.rotY(Math.toRadians(angle));  	// rotate around the y axis
			c_transform.mul(rot);
			
			Transform3D invTrans = new Transform3D();
			invTrans.setTranslation(new Vector3d(-cOfGravity.x, -cOfGravity.y, -cOfGravity.z));
			c_transform.mul(invTrans);
			
			Matrix4d tMatrix = new Matrix4d();
			c_transform.get(tMatrix);

			Util.multiply(refPoint, tMatrix);

			circlePoints.add(Util.getCopyPoint(refPoint));
		}
		
		for (int i=0; i<-1+circlePoints.size(); i++) {
			Point3d start = circlePoints.get(i);
			Point3d end = circlePoints.get(1+i);
			exporter.drawLine(start, end);
		}
		
		Point3d crossOne = circlePoints.get(0);
		Point3d crossTwo = circlePoints.get(10);
		exporter.drawLine(crossOne, crossTwo);
		
		crossOne = circlePoints.get(5);
		crossTwo = circlePoints.get(15);
		exporter.drawLine(crossOne, crossTwo);
		
		// draw yz circle
		circlePoints.clear();
		startPoint = Util.getCopyPoint(cOfGravity);  // offset for y direction
		startPoint.y = startPoint.y - 0.05;
		
		circlePoints.add(startPoint);
		angle = 18.0;
		
		refPoint = Util.getCopyPoint(startPoint);

		for (int i=0; i<20; i++) {
			Transform3D c_transform = new Transform3D();
			c_transform.setIdentity();
			
			Transform3D t = new Transform3D();
			t.setTranslation(new Vector3d(cOfGravity.x, cOfGravity.y, cOfGravity.z));
			c_transform.mul(t);
			
			Transform3D rot = new Transform3D();
			rot.rotX(Math.toRadians(angle));	// rotate around the x axis
			c_transform.mul(rot);
			
			Transform3D invTrans = new Transform3D();
			invTrans.setTranslation(new Vector3d(-cOfGravity.x, -cOfGravity.y, -cOfGravity.z));
			c_transform.mul(invTrans);
		
			
			Matrix4d tMatrix = new Matrix4d();
			c_transform.get(tMatrix);

			Util.multiply(refPoint, tMatrix);

			circlePoints.add(Util.getCopyPoint(refPoint));
		}
		
		for (int i=0; i<-1+circlePoints.size(); i++) {
			Point3d start = circlePoints.get(i);
			Point3d end = circlePoints.get(1+i);
			exporter.drawLine(start, end);
		}
		
		// draw the xy circle
		circlePoints.clear();
		startPoint = Util.getCopyPoint(cOfGravity);
		startPoint.x = startPoint.x + 0.05;	// offset for x direction  
		
		circlePoints.add(startPoint);
		angle = 18.0;
		
		refPoint = Util.getCopyPoint(startPoint);

		for (int i=0; i<20; i++) {
			Transform3D c_transform = new Transform3D();
			c_transform.setIdentity();
			
			Transform3D t = new Transform3D();
			t.setTranslation(new Vector3d(cOfGravity.x, cOfGravity.y, cOfGravity.z));
			c_transform.mul(t);
			
			Transform3D rot = new Transform3D();
			rot.rotZ(Math.toRadians(angle));	 // rotate around the z axis
			c_transform.mul(rot);
			
			Transform3D invTrans = new Transform3D();
			invTrans.setTranslation(new Vector3d(-cOfGravity.x, -cOfGravity.y, -cOfGravity.z));
			c_transform.mul(invTrans);
		
			
			Matrix4d tMatrix = new Matrix4d();
			c_transform.get(tMatrix);

			Util.multiply(refPoint, tMatrix);

			circlePoints.add(Util.getCopyPoint(refPoint));
		}
		
		for (int i=0; i<-1+circlePoints.size(); i++) {
			Point3d start = circlePoints.get(i);
			Point3d end = circlePoints.get(1+i);
			exporter.drawLine(start, end);
		}
		
		crossOne = circlePoints.get(5);
		crossTwo = circlePoints.get(15);
		exporter.drawLine(crossOne, crossTwo);
	}
	
	/**
	 * Draws the box given by boxSpec and box, then two copies of it moved along the box's front
	 * edge, 0.596 and 1.192 drawing units from the first. transformMatrix must already include the
	 * view, because it is applied to the corners before the offsets are measured.
	 */
	public static void export_E21x_FBF(DXFExporter exporter, BoxSpec boxSpec, Box box, Matrix4d transformMatrix) {
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d v3 = new Point3d();
		
		Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
		Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
		Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
		Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
		
		Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
		Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
		Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
		Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));
			
		Util.multiply(frontTopPointA, transformMatrix);
		Util.multiply(rearTopPointA, transformMatrix);
		Util.multiply(frontBasePointA, transformMatrix);
		Util.multiply(rearBasePointA, transformMatrix);
		
		Util.multiply(frontTopPointB, transformMatrix);
		Util.multiply(rearTopPointB, transformMatrix);
		Util.multiply(frontBasePointB, transformMatrix);
		Util.multiply(rearBasePointB, transformMatrix);
		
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
		
		// top--------------------------------------------------------
		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		exporter.drawQuadFace(v0, v1, v2, v3);				

		// bottom--------------------------------------------------------
		v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		exporter.drawQuadFace(v0, v1, v2, v3);	
		
		// left----------------------------------------------------
		v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		exporter.drawQuadFace(v0, v1, v2, v3);
		
		// right--------------------------------------
		v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		exporter.drawQuadFace(v0, v1, v2, v3);
		
		// rear--------------------------------------------------
		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		exporter.drawQuadFace(v0, v1, v2, v3);
		
		// front------------------------------------------------------
		v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		exporter.drawQuadFace(v0, v1, v2, v3);	
		
		// dir runs from front top A to front base A after transformation, that is, down the front
		// edge as drawn. Because it is taken from transformed points, the copies follow the box's
		// tilt and the view. A zero-length front edge would make the normalized components NaN.
		Vector3d dir = new Vector3d();
		dir.x = frontBasePointA.x - frontTopPointA.x;
		dir.y = frontBasePointA.y - frontTopPointA.y;
		dir.z = frontBasePointA.z - frontTopPointA.z;
		// After normalizing, 0.596 is a plain distance in drawing units. Example: with dir = (0,
		// 0, -1), a corner at z = 2 lands at z = 1.404 in the first copy.
		dir.normalize();
		
		// tension bars: copies of the box shifted downwards along the front edge
		// tension bar, top----------------------------------------------
		start_top_A_x = rearTopPointA.x + 0.596 * dir.x;
		// Every corner of the first copy moves by the same 0.596 * dir, so the copy keeps the
		// box's shape and size.
		start_top_A_y = rearTopPointA.y + 0.596 * dir.y;
		start_top_A_z = rearTopPointA.z + 0.596 * dir.z;
		start_top_B_x = rearTopPointB.x + 0.596 * dir.x;
		start_top_B_y = rearTopPointB.y + 0.596 * dir.y;
		start_top_B_z = rearTopPointB.z + 0.596 * dir.z;
		start_base_A_x = rearBasePointA.x + 0.596 * dir.x;
		start_base_A_y = rearBasePointA.y + 0.596 * dir.y;
		start_base_A_z = rearBasePointA.z + 0.596 * dir.z;
		start_base_B_x = rearBasePointB.x + 0.596 * dir.x;
		start_base_B_y = rearBasePointB.y + 0.596 * dir.y;
		start_base_B_z = rearBasePointB.z + 0.596 * dir.z;
		
		end_top_A_x = frontTopPointA.x + 0.596 * dir.x;
		end_top_A_y = frontTopPointA.y + 0.596 * dir.y;
		end_top_A_z = frontTopPointA.z + 0.596 * dir.z;
		end_top_B_x = frontTopPointB.x + 0.596 * dir.x;
		end_top_B_y = frontTopPointB.y + 0.596 * dir.y;
		end_top_B_z = frontTopPointB.z + 0.596 * dir.z;
		end_base_A_x = frontBasePointA.x + 0.596 * dir.x;
		end_base_A_y = frontBasePointA.y + 0.596 * dir.y;
		end_base_A_z = frontBasePointA.z + 0.596 * dir.z;
		end_base_B_x = frontBasePointB.x + 0.596 * dir.x;
		end_base_B_y = frontBasePointB.y + 0.596 * dir.y;
		end_base_B_z = frontBasePointB.z + 0.596 * dir.z;
		
		// top--------------------------------------------------------
		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		exporter.drawQuadFace(v0, v1, v2, v3);				

		// bottom--------------------------------------------------------
		v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		exporter.drawQuadFace(v0, v1, v2, v3);	
		
		// left----------------------------------------------------
		v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		exporter.drawQuadFace(v0, v1, v2, v3);
		
		// right--------------------------------------
		v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		exporter.drawQuadFace(v0, v1, v2, v3);
		
		// rear--------------------------------------------------
		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		exporter.drawQuadFace(v0, v1, v2, v3);
		
		// front------------------------------------------------------
		v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		exporter.drawQuadFace(v0, v1, v2, v3);	
		
		// tension bar, bottom----------------------------------------------
		start_top_A_x = rearTopPointA.x + 1.192 * dir.x;
		// The second copy uses twice the first offset, 1.192 = 2 * 0.596. With dir = (0, 0, -1), a
		// corner at z = 2 lands at z = 0.808.
		start_top_A_y = rearTopPointA.y + 1.192 * dir.y;
		start_top_A_z = rearTopPointA.z + 1.192 * dir.z;
		start_top_B_x = rearTopPointB.x + 1.192 * dir.x;
		start_top_B_y = rearTopPointB.y + 1.192 * dir.y;
		start_top_B_z = rearTopPointB.z + 1.192 * dir.z;
		start_base_A_x = rearBasePointA.x + 1.192 * dir.x;
		start_base_A_y = rearBasePointA.y + 1.192 * dir.y;
		start_base_A_z = rearBasePointA.z + 1.192 * dir.z;
		start_base_B_x = rearBasePointB.x + 1.192 * dir.x;
		start_base_B_y = rearBasePointB.y + 1.192 * dir.y;
		start_base_B_z = rearBasePointB.z + 1.192 * dir.z;
		
		end_top_A_x = frontTopPointA.x + 1.192 * dir.x;
		end_top_A_y = frontTopPointA.y + 1.192 * dir.y;
		end_top_A_z = frontTopPointA.z + 1.192 * dir.z;
		end_top_B_x = frontTopPointB.x + 1.192 * dir.x;
		end_top_B_y = frontTopPointB.y + 1.192 * dir.y;
		end_top_B_z = frontTopPointB.z + 1.192 * dir.z;
		end_base_A_x = frontBasePointA.x + 1.192 * dir.x;
		end_base_A_y = frontBasePointA.y + 1.192 * dir.y;
		end_base_A_z = frontBasePointA.z + 1.192 * dir.z;
		end_base_B_x = frontBasePointB.x + 1.192 * dir.x;
		end_base_B_y = frontBasePointB.y + 1.192 * dir.y;
		end_base_B_z = frontBasePointB.z + 1.192 * dir.z;
		
		// top--------------------------------------------------------
		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		exporter.drawQuadFace(v0, v1, v2, v3);				

		// bottom--------------------------------------------------------
		v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		exporter.drawQuadFace(v0, v1, v2, v3);	
		
		// left----------------------------------------------------
		v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		exporter.drawQuadFace(v0, v1, v2, v3);
		
		// right--------------------------------------
		v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		exporter.drawQuadFace(v0, v1, v2, v3);
		
		// rear--------------------------------------------------
		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		exporter.drawQuadFace(v0, v1, v2, v3);
		
		// front------------------------------------------------------
		v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		exporter.drawQuadFace(v0, v1, v2, v3);
	}
	
	/**
	 * Does the same as export_E21x_FBF but draws only one copy, 0.596 drawing units down the front
	 * edge.
	 */
	public static void export_E21x_FB(DXFExporter exporter, BoxSpec boxSpec, Box box, Matrix4d transformMatrix) {
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d v3 = new Point3d();
		
		Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
		Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
		Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
		Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
		
		Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
		Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
		Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
		Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));
			
		Util.multiply(frontTopPointA, transformMatrix);
		Util.multiply(rearTopPointA, transformMatrix);
		Util.multiply(frontBasePointA, transformMatrix);
		Util.multiply(rearBasePointA, transformMatrix);
		
		Util.multiply(frontTopPointB, transformMatrix);
		Util.multiply(rearTopPointB, transformMatrix);
		Util.multiply(frontBasePointB, transformMatrix);
		Util.multiply(rearBasePointB, transformMatrix);
		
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
		
		// top--------------------------------------------------------
		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		exporter.drawQuadFace(v0, v1, v2, v3);				

		// bottom--------------------------------------------------------
		v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		exporter.drawQuadFace(v0, v1, v2, v3);	
		
		// left----------------------------------------------------
		v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		exporter.drawQuadFace(v0, v1, v2, v3);
		
		// right--------------------------------------
		v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		exporter.drawQuadFace(v0, v1, v2, v3);
		
		// rear--------------------------------------------------
		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		exporter.drawQuadFace(v0, v1, v2, v3);
		
		// front------------------------------------------------------
		v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		exporter.drawQuadFace(v0, v1, v2, v3);	
		
		// The direction is taken from transformed points, exactly as in export_E21x_FBF, so the
		// copy follows the drawn box.
		Vector3d dir = new Vector3d();
		dir.x = frontBasePointA.x - frontTopPointA.x;
		dir.y = frontBasePointA.y - frontTopPointA.y;
		dir.z = frontBasePointA.z - frontTopPointA.z;
		dir.normalize();
		
		// tension bar: a copy of the box shifted downwards along the front edge
		start_top_A_x = rearTopPointA.x + 0.596 * dir.x;
		// Each corner of the single copy is moved by 0.596 * dir.
		start_top_A_y = rearTopPointA.y + 0.596 * dir.y;
		start_top_A_z = rearTopPointA.z + 0.596 * dir.z;
		start_top_B_x = rearTopPointB.x + 0.596 * dir.x;
		start_top_B_y = rearTopPointB.y + 0.596 * dir.y;
		start_top_B_z = rearTopPointB.z + 0.596 * dir.z;
		start_base_A_x = rearBasePointA.x + 0.596 * dir.x;
		start_base_A_y = rearBasePointA.y + 0.596 * dir.y;
		start_base_A_z = rearBasePointA.z + 0.596 * dir.z;
		start_base_B_x = rearBasePointB.x + 0.596 * dir.x;
		start_base_B_y = rearBasePointB.y + 0.596 * dir.y;
		start_base_B_z = rearBasePointB.z + 0.596 * dir.z;
		
		end_top_A_x = frontTopPointA.x + 0.596 * dir.x;
		end_top_A_y = frontTopPointA.y + 0.596 * dir.y;
		end_top_A_z = frontTopPointA.z + 0.596 * dir.z;
		end_top_B_x = frontTopPointB.x + 0.596 * dir.x;
		end_top_B_y = frontTopPointB.y + 0.596 * dir.y;
		end_top_B_z = frontTopPointB.z + 0.596 * dir.z;
		end_base_A_x = frontBasePointA.x + 0.596 * dir.x;
		end_base_A_y = frontBasePointA.y + 0.596 * dir.y;
		end_base_A_z = frontBasePointA.z + 0.596 * dir.z;
		end_base_B_x = frontBasePointB.x + 0.596 * dir.x;
		end_base_B_y = frontBasePointB.y + 0.596 * dir.y;
		end_base_B_z = frontBasePointB.z + 0.596 * dir.z;
		
		// top--------------------------------------------------------
		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		exporter.drawQuadFace(v0, v1, v2, v3);				

		// bottom--------------------------------------------------------
		v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		exporter.drawQuadFace(v0, v1, v2, v3);	
		
		// left----------------------------------------------------
		v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		exporter.drawQuadFace(v0, v1, v2, v3);
		
		// right--------------------------------------
		v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		exporter.drawQuadFace(v0, v1, v2, v3);
		
		// rear--------------------------------------------------
		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		exporter.drawQuadFace(v0, v1, v2, v3);
		
		// front------------------------------------------------------
		v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		exporter.drawQuadFace(v0, v1, v2, v3);	
		
	}
	
	/**
	 * Draws a copy of the box shifted 1.676 drawing units behind it, then the unshifted box. The
	 * shift runs from front top A to rear top A after transformation. For a box whose front lies
	 * at larger x than its rear, a rear corner at x = 0 goes to x = -1.676.
	 */
	public static void export_EF(DXFExporter exporter, BoxSpec boxSpec, Box box, Matrix4d transformMatrix) {
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d v3 = new Point3d();
		
		Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
		Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
		Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
		Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
		
		Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
		Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
		Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
		Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));
			
		Util.multiply(frontTopPointA, transformMatrix);
		Util.multiply(rearTopPointA, transformMatrix);
		Util.multiply(frontBasePointA, transformMatrix);
		Util.multiply(rearBasePointA, transformMatrix);
		
		Util.multiply(frontTopPointB, transformMatrix);
		Util.multiply(rearTopPointB, transformMatrix);
		Util.multiply(frontBasePointB, transformMatrix);
		Util.multiply(rearBasePointB, transformMatrix);
		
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
		
		// tension bar: a copy of the box shifted behind the rear face
		double start_top_A_x_ef = 0.0;
		// The *_ef values hold the shifted copy, while the plain values keep the unshifted box,
		// which is drawn after the copy.
		double start_top_A_y_ef = 0.0;
		double start_top_A_z_ef = 0.0;
		double start_top_B_x_ef = 0.0;
		double start_top_B_y_ef = 0.0;
		double start_top_B_z_ef = 0.0;
		double start_base_A_x_ef = 0.0;
		double start_base_A_y_ef = 0.0;
		double start_base_A_z_ef = 0.0;
		double start_base_B_x_ef = 0.0;
		double start_base_B_y_ef = 0.0;
		double start_base_B_z_ef = 0.0;
		
		double end_top_A_x_ef = 0.0;
		double end_top_A_y_ef = 0.0;
		double end_top_A_z_ef = 0.0;
		double end_top_B_x_ef = 0.0;
		double end_top_B_y_ef = 0.0;
		double end_top_B_z_ef = 0.0;
		double end_base_A_x_ef = 0.0;
		double end_base_A_y_ef = 0.0;
		double end_base_A_z_ef = 0.0;
		double end_base_B_x_ef = 0.0;
		double end_base_B_y_ef = 0.0;
		double end_base_B_z_ef = 0.0;
		
		// dir runs from front to rear along the top A edge, so the copy sits behind the rear face,
		// one full box depth plus the gap left by 1.676 minus that depth.
		Vector3d dir = new Vector3d();
		dir.x = rearTopPointA.x - frontTopPointA.x;
		dir.y = rearTopPointA.y - frontTopPointA.y;
		dir.z = rearTopPointA.z - frontTopPointA.z;
		dir.normalize();
		
		// Every corner of the copy moves by the same 1.676 * dir, so the copy is the same size as
		// the box.
		start_top_A_x_ef = rearTopPointA.x + 1.676 * dir.x;
		start_top_A_y_ef = rearTopPointA.y + 1.676 * dir.y;
		start_top_A_z_ef = rearTopPointA.z + 1.676 * dir.z;
		start_top_B_x_ef = rearTopPointB.x + 1.676 * dir.x;
		start_top_B_y_ef = rearTopPointB.y + 1.676 * dir.y;
		start_top_B_z_ef = rearTopPointB.z + 1.676 * dir.z;
		start_base_A_x_ef = rearBasePointA.x + 1.676 * dir.x;
		start_base_A_y_ef = rearBasePointA.y + 1.676 * dir.y;
		start_base_A_z_ef = rearBasePointA.z + 1.676 * dir.z;
		start_base_B_x_ef = rearBasePointB.x + 1.676 * dir.x;
		start_base_B_y_ef = rearBasePointB.y + 1.676 * dir.y;
		start_base_B_z_ef = rearBasePointB.z + 1.676 * dir.z;
		
		end_top_A_x_ef = frontTopPointA.x + 1.676 * dir.x;
		end_top_A_y_ef = frontTopPointA.y + 1.676 * dir.y;
		end_top_A_z_ef = frontTopPointA.z + 1.676 * dir.z;
		end_top_B_x_ef = frontTopPointB.x + 1.676 * dir.x;
		end_top_B_y_ef = frontTopPointB.y + 1.676 * dir.y;
		end_top_B_z_ef = frontTopPointB.z + 1.676 * dir.z;
		end_base_A_x_ef = frontBasePointA.x + 1.676 * dir.x;
		end_base_A_y_ef = frontBasePointA.y + 1.676 * dir.y;
		end_base_A_z_ef = frontBasePointA.z + 1.676 * dir.z;
		end_base_B_x_ef = frontBasePointB.x + 1.676 * dir.x;
		end_base_B_y_ef = frontBasePointB.y + 1.676 * dir.y;
		end_base_B_z_ef = frontBasePointB.z + 1.676 * dir.z;
		
		// top--------------------------------------------------------
		v0 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
		v1 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
		v2 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
		v3 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
		exporter.drawQuadFace(v0, v1, v2, v3);		
		
		// bottom--------------------------------------------------------
		v0 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
		v1 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
		v2 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
		v3 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
		exporter.drawQuadFace(v0, v1, v2, v3);	
		
		// left--------------------------------------
		v0 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
		v1 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
		v2 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
		v3 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
		exporter.drawQuadFace(v0, v1, v2, v3);	
		
		// right--------------------------------------
		v0 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
		v1 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
		v2 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
		v3 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
		exporter.drawQuadFace(v0, v1, v2, v3);
		
		// rear--------------------------------------------------
		v0 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
		v1 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
		v2 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
		v3 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
		exporter.drawQuadFace(v0, v1, v2, v3);	
		
		// front--------------------------------------
		v0 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
		v1 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
		v2 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
		v3 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
		exporter.drawQuadFace(v0, v1, v2, v3);
		
		// top--------------------------------------------------------
		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		// The unshifted box is drawn last, using the corners exactly as transformed.
		exporter.drawQuadFace(v0, v1, v2, v3);				

		// bottom--------------------------------------------------------
		v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		exporter.drawQuadFace(v0, v1, v2, v3);	
		
		// left----------------------------------------------------
		v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		exporter.drawQuadFace(v0, v1, v2, v3);
		
		// right--------------------------------------
		v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		exporter.drawQuadFace(v0, v1, v2, v3);
		
		// rear--------------------------------------------------
		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		exporter.drawQuadFace(v0, v1, v2, v3);
		
		// front------------------------------------------------------
		v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		exporter.drawQuadFace(v0, v1, v2, v3);	
		
	}
	
	/**
	 * Draws a line-source array: its boxes, the centre-of-gravity marker and the array frame. Only
	 * hAngle is applied, as a turn about Z around the first reference point; the sAngle of the
	 * reference location is not read here.
	 */
	public static void exportYArray(YArray cabinet, DXFExporter exporter, String viewName) {
		
		// The view rotation is rebuilt here in the same way as in the other drawing methods.
		Matrix4d pdfRotationMatrix = new Matrix4d();
		pdfRotationMatrix.setIdentity();
		
		if (viewName.equalsIgnoreCase("SideView")) {	
			// rotate around the X-axis, inverse use
			Transform3D transform = new Transform3D();
			transform.rotX(Math.toRadians(90.0));
			transform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();
		}
		else if (viewName.equalsIgnoreCase("IsometricView")) {
			Transform3D transform = new Transform3D();
			transform.rotZ(Math.toRadians(-45.0));
			Transform3D rotX = new Transform3D();
			rotX.rotX(Math.toRadians(54.736)); 
			transform.mul(rotX);
			
			transform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();
		}
		else if (viewName.equalsIgnoreCase("FrontView")) {
			// rotate around the Z-axis and X-axis, inverse use
			Transform3D transform = new Transform3D();
			transform.rotZ(Math.toRadians(90.0));
			Transform3D rotX = new Transform3D();
			rotX.rotX(Math.toRadians(90.0));
			transform.mul(rotX);
			
			transform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();
		}
		else if (viewName.equalsIgnoreCase("CurrentView")) {
			Transform3D homeTransform = new Transform3D();
			DesignCanvas.orbitBehavior.getViewingTransform(homeTransform);
			homeTransform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();
		}
		
		Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
		Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);
		
		// to handle horizontal rotation
		Matrix4d transformMatrix = new Matrix4d();
		transformMatrix.setIdentity();
		transformMatrix.mul(refAxisMatrix);
		ReferenceLocation referenceLocation = cabinet.getReferenceLocation();
		double hAngle = referenceLocation.getHAngle();
		
		// With hAngle at zero, no pivot is computed and transformMatrix stays the plain
		// reference-axis matrix. Otherwise the pivot transform is T(pivot) * Rz(hAngle) *
		// T(-pivot).
		if (hAngle != 0) {
			Point3d worldRef1 = new Point3d();
			worldRef1.x = cabinet.getReference1().x; 
			worldRef1.y = cabinet.getReference1().y; 
			worldRef1.z = cabinet.getReference1().z; 
			
			Util.multiply(worldRef1, worldRefAxisMatrix);
			Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);
			
			Transform3D viewTranslation = new Transform3D();
			viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
			
			Transform3D transform = new Transform3D();
			transform.rotZ(Math.toRadians(hAngle));
			viewTranslation.mul(transform);
			
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
			viewTranslation.mul(inverseTranslation);
			
			Matrix4d vhMatrix = new Matrix4d();
			viewTranslation.get(vhMatrix);
			
			transformMatrix.mul(vhMatrix, transformMatrix);
		}
		
		Matrix4d tmMatrix = new Matrix4d();
		tmMatrix.setIdentity();
		tmMatrix.mul(pdfRotationMatrix);
		tmMatrix.mul(transformMatrix);
		
		List<Box> list = cabinet.getBoxes(); 
		for(int i=0; i<list.size(); i++) {
			
			Box box = list.get(i);

			// With useComplexDrawing on, E 15, E 12 and S 10 boxes are drawn from detailed cached
			// geometry. Every other type falls through to the same spec-based dispatch used when
			// the flag is off.
			if (useComplexDrawing) {
				if (box.getType().equalsIgnoreCase("E 15")) {
					// The cached line list is filled on first use: an empty list triggers the init
					// call before drawing.
					if (E15Box.lines.size() == 0) {
						E15Box.initE15BoxFaces();
					}
					
					for (int j=0; j<E15Box.lines.size(); j++) {
						DXFLine line = E15Box.lines.get(j);
						
						// Endpoints are copied before computeCabinetPoint and the in-place
						// Util.multiply, so the cached DXFLine points themselves are never handed
						// to those calls.
						Point3d startPoint = Util.computeCabinetPoint(Util.getCopyPoint(line.startPoint), box);
						Point3d endPoint = Util.computeCabinetPoint(Util.getCopyPoint(line.endPoint), box);
						
						Util.multiply(startPoint, tmMatrix);
						Util.multiply(endPoint, tmMatrix);
						
						exporter.drawLine(startPoint, endPoint);
						
					}
				}
				else if (box.getType().equalsIgnoreCase("E 12")) {
					if (E12Box.lines.size() == 0) {
						E12Box.initE12BoxFaces();
					}
					
					// E 12 boxes follow the same lazy fill and copy-then-transform pattern, using
					// E12Box's cached lines.
					for (int j=0; j<E12Box.lines.size(); j++) {
						DXFLine line = E12Box.lines.get(j);
						
						Point3d startPoint = Util.computeCabinetPoint(Util.getCopyPoint(line.startPoint), box);
						Point3d endPoint = Util.computeCabinetPoint(Util.getCopyPoint(line.endPoint), box);
						
						Util.multiply(startPoint, tmMatrix);
						Util.multiply(endPoint, tmMatrix);
						
						exporter.drawLine(startPoint, endPoint);
						
					}
				}
				else if (box.getType().equalsIgnoreCase("S 10")) {
					// S 10 boxes first draw their cached lines the same way, then their polylines.
					if (S10Box.lines.size() == 0) {
						S10Box.initS10BoxFaces();
					}
					
					for (int j=0; j<S10Box.lines.size(); j++) {
						DXFLine line = S10Box.lines.get(j);
						
						Point3d startPoint = Util.computeCabinetPoint(Util.getCopyPoint(line.startPoint), box);
						Point3d endPoint = Util.computeCabinetPoint(Util.getCopyPoint(line.endPoint), box);
						
						Util.multiply(startPoint, tmMatrix);
						Util.multiply(endPoint, tmMatrix);
						
						exporter.drawLine(startPoint, endPoint);
					}
					
					// For each cached polyline, the vertices of the copy returned by
					// getCopyPolyLine are rewritten with transformed values, and that copy is what
					// gets drawn.
					for (int j=0; j<S10Box.polyLines.size(); j++) {
						PolyLine line = S10Box.polyLines.get(j);
						
						PolyLine copyPolyLine = Util.getCopyPolyLine(line);
						for (int l=0; l<copyPolyLine.vertices.size(); l++) {
							PolyLineVertex vertex = copyPolyLine.vertices.get(l);
							
							Point3d pt = new Point3d();
							// Vertex coordinates are kept as strings: tenVal, twentyVal and
							// thirtyVal are read as x, y and z with Double.parseDouble, which
							// throws NumberFormatException on non-numeric text.
							double xVal = Double.parseDouble(vertex.tenVal);
							double yVal = Double.parseDouble(vertex.twentyVal);
							double zVal = Double.parseDouble(vertex.thirtyVal);
							
							pt.x = xVal;
							pt.y = yVal;
							pt.z = zVal;
							
							Point3d v = Util.computeCabinetPoint(pt, box);
							
							Util.multiply(v, tmMatrix);
							
							// Transformed values are written back through string concatenation,
							// which uses Double.toString, so very small or large numbers appear in
							// exponent form such as 1.0E-4.
							vertex.tenVal = "" + v.x;
							vertex.twentyVal = "" + v.y;
							vertex.thirtyVal = "" + v.z;
							
						}
						exporter.drawPolyLine(copyPolyLine);
					}
				}
				else {
					// Complex drawing is on, but this box type has no detailed geometry, so it
					// takes the same preset dispatch as exportSub.
					BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
					if (((box.getType().equals("E 218") || box.getType().equals("E 219"))
							&& box.getPreset().equalsIgnoreCase(Preset.FBF))) {
						export_E21x_FBF(exporter, boxSpec, box, tmMatrix);
					}
					else if ((box.getType().equals("E 218") || box.getType().equals("E 219"))
							&& box.getPreset().equalsIgnoreCase(Preset.FB)) {
						export_E21x_FB(exporter, boxSpec, box, tmMatrix);
					}
					else if ((box.getType().equals("T21 SUB") || box.getType().equals("E 218") || box.getType().equals("E 219"))
							&& box.getPreset().equalsIgnoreCase(Preset.EF)
							) {
						export_EF(exporter, boxSpec, box, tmMatrix);
					}
					else {
						Point3d v0 = new Point3d();
						Point3d v1 = new Point3d();
						Point3d v2 = new Point3d();
						Point3d v3 = new Point3d();
						
						Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
						Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
						Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
						Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
						
						Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
						Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
						Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
						Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));
						
						Util.multiply(frontTopPointA, tmMatrix);
						Util.multiply(rearTopPointA, tmMatrix);
						Util.multiply(frontBasePointA, tmMatrix);
						Util.multiply(rearBasePointA, tmMatrix);
						
						Util.multiply(frontTopPointB, tmMatrix);
						Util.multiply(rearTopPointB, tmMatrix);
						Util.multiply(frontBasePointB, tmMatrix);
						Util.multiply(rearBasePointB, tmMatrix);
						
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
						
						// top--------------------------------------------------------
						v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
						v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
						v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
						v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
						exporter.drawQuadFace(v0, v1, v2, v3);				

						// bottom--------------------------------------------------------
						v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
						v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
						v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
						v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
						exporter.drawQuadFace(v0, v1, v2, v3);	
						
						// left----------------------------------------------------
						v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
						v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
						v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
						v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
						exporter.drawQuadFace(v0, v1, v2, v3);
						
						// right--------------------------------------
						v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
						v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
						v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
						v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
						exporter.drawQuadFace(v0, v1, v2, v3);
						
						// rear--------------------------------------------------
						v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
						v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
						v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
						v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
						exporter.drawQuadFace(v0, v1, v2, v3);
						
						// front------------------------------------------------------
						v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
						v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
						v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
						v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
						exporter.drawQuadFace(v0, v1, v2, v3);	
					}
				}
			}
			else {
				// With the flag off, every box uses the spec-based dispatch, the same way as in
				// exportSub.
				BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
				if (((box.getType().equals("E 218") || box.getType().equals("E 219"))
						&& box.getPreset().equalsIgnoreCase(Preset.FBF))) {
					export_E21x_FBF(exporter, boxSpec, box, tmMatrix);
				}
				else if ((box.getType().equals("E 218") || box.getType().equals("E 219"))
						&& box.getPreset().equalsIgnoreCase(Preset.FB)) {
					export_E21x_FB(exporter, boxSpec, box, tmMatrix);
				}
				else if ((box.getType().equals("T21 SUB") || box.getType().equals("E 218") || box.getType().equals("E 219"))
						&& box.getPreset().equalsIgnoreCase(Preset.EF)
						) {
					export_EF(exporter, boxSpec, box, tmMatrix);
				}
				else {
					Point3d v0 = new Point3d();
					Point3d v1 = new Point3d();
					Point3d v2 = new Point3d();
					Point3d v3 = new Point3d();
					
					Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
					Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
					Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
					Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
					
					Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
					Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
					Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
					Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));
					
					Util.multiply(frontTopPointA, tmMatrix);
					Util.multiply(rearTopPointA, tmMatrix);
					Util.multiply(frontBasePointA, tmMatrix);
					Util.multiply(rearBasePointA, tmMatrix);
					
					Util.multiply(frontTopPointB, tmMatrix);
					Util.multiply(rearTopPointB, tmMatrix);
					Util.multiply(frontBasePointB, tmMatrix);
					Util.multiply(rearBasePointB, tmMatrix);
					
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
					
					// top--------------------------------------------------------
					v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
					v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
					v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
					v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
					exporter.drawQuadFace(v0, v1, v2, v3);				

					// bottom--------------------------------------------------------
					v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
					v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
					v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
					v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
					exporter.drawQuadFace(v0, v1, v2, v3);	
					
					// left----------------------------------------------------
					v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
					v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
					v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
					v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
					exporter.drawQuadFace(v0, v1, v2, v3);
					
					// right--------------------------------------
					v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
					v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
					v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
					v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
					exporter.drawQuadFace(v0, v1, v2, v3);
					
					// rear--------------------------------------------------
					v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
					v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
					v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
					v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
					exporter.drawQuadFace(v0, v1, v2, v3);
					
					// front------------------------------------------------------
					v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
					v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
					v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
					v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
					exporter.drawQuadFace(v0, v1, v2, v3);	
				}
			} 
		}
		
		// draw center of gravity
		Util.computeCenterOfGravity(cabinet);
		// The marker is built from this array's centre of gravity, refreshed by the call above and
		// moved by tmMatrix, so it includes the hAngle pivot rotation.
		Point3d cOfGravity = Util.convertToDrawingUnit(cabinet.getCenterOfGravity());
		Util.multiply(cOfGravity, tmMatrix);
		
		List<Point3d> circlePoints = new ArrayList<Point3d>();
		
		// draw xz circle
		Point3d startPoint = Util.getCopyPoint(cOfGravity);
		startPoint.x = startPoint.x + 0.05;	// offset for x direction
		
		circlePoints.add(startPoint);
		double angle = 18.0;
		
		Point3d refPoint = Util.getCopyPoint(startPoint);

		for (int i=0; i<20; i++) {
			Transform3D c_transform = new Transform3D();
			c_transform.setIdentity();
			
			Transform3D t = new Transform3D();
			t.setTranslation(new Vector3d(cOfGravity.x, cOfGravity.y, cOfGravity.z));
			c_transform.mul(t);
			
			Transform3D rot = new Transform3D();
			rot.rotY(Math.toRadians(angle));  // rotate around the y axis
			c_transform.mul(rot);
			
			Transform3D invTrans = new Transform3D();
			invTrans.setTranslation(new Vector3d(-cOfGravity.x, -cOfGravity.y, -cOfGravity.z));
			c_transform.mul(invTrans);
			
			Matrix4d tMatrix = new Matrix4d();
			c_transform.get(tMatrix);

			Util.multiply(refPoint, tMatrix);

			circlePoints.add(Util.getCopyPoint(refPoint));
		}
		
		for (int i=0; i<-1+circlePoints.size(); i++) {
			Point3d start = circlePoints.get(i);
			Point3d end = circlePoints.get(1+i);
			exporter.drawLine(start, end);
		}
		
		Point3d crossOne = circlePoints.get(0);
		Point3d crossTwo = circlePoints.get(10);
		exporter.drawLine(crossOne, crossTwo);
		
		crossOne = circlePoints.get(5);
		crossTwo = circlePoints.get(15);
		exporter.drawLine(crossOne, crossTwo);
		
		// draw yz circle
		circlePoints.clear();
		startPoint = Util.getCopyPoint(cOfGravity);
		startPoint.y = startPoint.y - 0.05; // offset for y direction
		
		circlePoints.add(startPoint);
		angle = 18.0;
		
		refPoint = Util.getCopyPoint(startPoint);

		for (int i=0; i<20; i++) {
			Transform3D c_transform = new Transform3D();
			c_transform.setIdentity();
			
			Transform3D t = new Transform3D();
			t.setTranslation(new Vector3d(cOfGravity.x, cOfGravity.y, cOfGravity.z));
			c_transform.mul(t);
			
			Transform3D rot = new Transform3D();
			rot.rotX(Math.toRadians(angle));  // rotate around the x axis
			c_transform.mul(rot);
			
			Transform3D invTrans = new Transform3D();
			invTrans.setTranslation(new Vector3d(-cOfGravity.x, -cOfGravity.y, -cOfGravity.z));
			c_transform.mul(invTrans);
		
			
			Matrix4d tMatrix = new Matrix4d();
			c_transform.get(tMatrix);

			Util.multiply(refPoint, tMatrix);

			circlePoints.add(Util.getCopyPoint(refPoint));
		}
		
		for (int i=0; i<-1+circlePoints.size(); i++) {
			Point3d start = circlePoints.get(i);
			Point3d end = circlePoints.get(1+i);
			exporter.drawLine(start, end);
		}
		
		// draw the xy circle
		circlePoints.clear();
		startPoint = Util.getCopyPoint(cOfGravity);
		startPoint.x = startPoint.x + 0.05;	// offset for x direction  
		
		circlePoints.add(startPoint);
		angle = 18.0;
		
		refPoint = Util.getCopyPoint(startPoint);

		for (int i=0; i<20; i++) {
			Transform3D c_transform = new Transform3D();
			c_transform.setIdentity();
			
			Transform3D t = new Transform3D();
			t.setTranslation(new Vector3d(cOfGravity.x, cOfGravity.y, cOfGravity.z));
			c_transform.mul(t);
			
			Transform3D rot = new Transform3D();
			rot.rotZ(Math.toRadians(angle));  // rotate around the z axis
			c_transform.mul(rot);
			
			Transform3D invTrans = new Transform3D();
			invTrans.setTranslation(new Vector3d(-cOfGravity.x, -cOfGravity.y, -cOfGravity.z));
			c_transform.mul(invTrans);
		
			
			Matrix4d tMatrix = new Matrix4d();
			c_transform.get(tMatrix);

			Util.multiply(refPoint, tMatrix);

			circlePoints.add(Util.getCopyPoint(refPoint));
		}
		
		for (int i=0; i<-1+circlePoints.size(); i++) {
			Point3d start = circlePoints.get(i);
			Point3d end = circlePoints.get(1+i);
			exporter.drawLine(start, end);
		}
		
		crossOne = circlePoints.get(5);
		crossTwo = circlePoints.get(15);
		exporter.drawLine(crossOne, crossTwo);
			
		// The frame is drawn with the same tmMatrix, including the hAngle pivot rotation, so it
		// stays aligned with the boxes.
		FrameDXFExporterUtil.exportYArrayFrame(cabinet, exporter, tmMatrix, layer);
	}
	
	/**
	 * Draws each activated stage in the stage map. SQUARE stages are drawn as boxes and CIRCLE
	 * stages as sixteen-sided walls; any other type is skipped.
	 */
	public static void exportStage(DXFExporter exporter, String viewName) {
		Map<String, Stage> stageMap = DesignRoomStagePanel.stageMap;
		Iterator it = stageMap.entrySet().iterator();
	    while (it.hasNext()) {
	    	Map.Entry entry = (Map.Entry) it.next();
	    	Stage stage = (Stage) entry.getValue();
	    	// Inactive stages are skipped before their reference axis is looked up.
	    	if (stage.isActivated()) {
	    		String refAxisName = stage.getRefAxisName(); 
        		// The stage's reference axis name must be in refAxisMap; a missing name returns
        		// null, and refAxis.getX() then throws NullPointerException. The axis x and y are
        		// used as read, without a convertToDrawingUnit call.
        		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
        		Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
        		// StageType constants are compared with equals, so the stored type must match
        		// exactly, case included.
        		if (stage.getType().equals(StageType.SQUARE)) {
        			exportSquareStage(exporter, stage, refAxis.getAngleInRadians(), translate, viewName);
        		}
        		else if (stage.getType().equals(StageType.CIRCLE)) {
        			// exportCircleStage looks up the reference axis again by itself, so translate
        			// and the axis angle are not passed to it.
        			exportCircleStage(exporter, stage, viewName);
        		}
	    	}
	    }
	}
	
	/**
	 * Draws a square stage as six four-point faces. Corners start in stage coordinates, with the
	 * front edge at x = 0, depth toward -x, width centred on y, and height rising from z = 0. They
	 * then pass through four matrices in turn: the stage front offset, a turn about the stage
	 * centre, the reference-axis placement and the view rotation.
	 */
	public static void exportSquareStage(DXFExporter exporter, Stage stage, double angle, Point3d translate, 
			String viewName) {
		
		// This view rotation is applied last, after the reference-axis matrix, and separately from
		// the other three matrices rather than folded into them.
		Matrix4d pdfRotationMatrix = new Matrix4d();
		pdfRotationMatrix.setIdentity();
		
		if (viewName.equalsIgnoreCase("SideView")) {	
			// rotate around the X-axis, inverse use
			Transform3D transform = new Transform3D();
			transform.rotX(Math.toRadians(90.0));
			transform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();
		}
		else if (viewName.equalsIgnoreCase("IsometricView")) {
			Transform3D transform = new Transform3D();
			transform.rotZ(Math.toRadians(-45.0));
			Transform3D rotX = new Transform3D();
			rotX.rotX(Math.toRadians(54.736)); 
			transform.mul(rotX);
			
			transform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();
		}
		else if (viewName.equalsIgnoreCase("FrontView")) {
			// rotate around the Z-axis and X-axis, inverse use
			Transform3D transform = new Transform3D();
			transform.rotZ(Math.toRadians(90.0));
			Transform3D rotX = new Transform3D();
			rotX.rotX(Math.toRadians(90.0));
			transform.mul(rotX);
			
			transform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();
		}
		else if (viewName.equalsIgnoreCase("CurrentView")) {
			Transform3D homeTransform = new Transform3D();
			DesignCanvas.orbitBehavior.getViewingTransform(homeTransform);
			homeTransform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();
		}
		
		// Here transform = T(t) * Rz(angle) * T(-t) * T(t). The last two translations cancel,
		// leaving T(t) * Rz(angle): a turn about the origin followed by a move to the axis
		// position. Example: angle 90 degrees and t = (5, 0) send (1, 0, 0) to (0, 1, 0) and then
		// to (5, 1, 0).
		Transform3D transform = new Transform3D();
		transform.setTranslation(new Vector3d(translate.x, translate.y, 0));
		Transform3D t = new Transform3D();
		t.rotZ(angle);
		transform.mul(t);
		Transform3D invTrans = new Transform3D();
		invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0));
		transform.mul(invTrans);
		Transform3D translatT = new Transform3D();
		translatT.setTranslation(new Vector3d(translate.x, translate.y, 0));
		transform.mul(translatT);

		Matrix4d refAxisMatrix = new Matrix4d();
		transform.get(refAxisMatrix);

		// Stage sizes are converted to drawing units: l is the depth along x, w the width along y
		// and h the height.
		double l = Util.convertToDrawingUnit(stage.getDepth());
		double h = Util.convertToDrawingUnit(stage.getHeight());
		double w = Util.convertToDrawingUnit(stage.getWidth());
		
		// The front offset moves the stage in x and y only; z stays at 0, so the stage's bottom
		// face rests at z = 0 before the later matrices.
		Matrix4d transformMatrix = new Matrix4d();
		Transform3D t1 = new Transform3D();
		Vector3d offset = new Vector3d();
		offset.x = Util.convertToDrawingUnit(stage.getFrontX());
		offset.y = Util.convertToDrawingUnit(stage.getFrontY());
		t1.setTranslation(offset);
		t1.get(transformMatrix);
	
		// top--------------------------------------------------------
		Point3d v0 = new Point3d(-l, -w/2.0, h);
		Point3d v1 = new Point3d(0, -w/2.0, h);
		Point3d v2 = new Point3d(0, w/2.0, h);
		Point3d v3 = new Point3d(-l, w/2.0, h);
		// bottom--------------------------------------------------------
		Point3d v4 = new Point3d(0, w/2.0, 0);
		Point3d v5 = new Point3d(0, -w/2.0, 0);
		Point3d v6 = new Point3d(-l, -w/2.0, 0);
		Point3d v7 = new Point3d(-l, w/2.0, 0);
		
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		Util.multiply(v4, transformMatrix);
		Util.multiply(v5, transformMatrix);
		Util.multiply(v6, transformMatrix);
		Util.multiply(v7, transformMatrix);
	
		Point3d centerPoint = new Point3d();
		
		// The average of the eight corners is the box centre. Example: depth 4, width 6, height 1
		// and front at (10, 0) give corners at x 6 and 10, y -3 and 3, z 0 and 1, so the centre is
		// (8, 0, 0.5).
		centerPoint.x = (v0.x + v1.x + v2.x + v3.x + v4.x + v5.x + v6.x + v7.x)/8.0;
		centerPoint.y = (v0.y + v1.y + v2.y + v3.y + v4.y + v5.y + v6.y + v7.y)/8.0;
		centerPoint.z = (v0.z + v1.z + v2.z + v3.z + v4.z + v5.z + v6.z + v7.z)/8.0;
		
		// The stage angle is given in degrees and turns the box about a vertical axis through that
		// centre, so the stage spins in place before the reference axis moves it.
		double rotationAngle = Math.toRadians(stage.getAngleInDegrees());
		
		Transform3D rotationTransform = new Transform3D();
		rotationTransform.setTranslation(new Vector3d(centerPoint.getX(), centerPoint.getY(), centerPoint.getZ()));
		
		Transform3D rTransform = new Transform3D();
		rTransform.rotZ(rotationAngle);
		rotationTransform.mul(rTransform);
		
		Transform3D viewInverseTranslation = new Transform3D();
		viewInverseTranslation.setTranslation(new Vector3d(-centerPoint.getX(), -centerPoint.getY(), -centerPoint.getZ()));
		rotationTransform.mul(viewInverseTranslation);
		
		Matrix4d vhMatrix = new Matrix4d();
		rotationTransform.get(vhMatrix);
		
		// Order matters: offset first, then the in-place spin, then the reference axis, then the
		// view. The centre was computed after the offset, so spinning before the offset would turn
		// the box around the wrong point.
		Util.multiply(v0, vhMatrix);
		Util.multiply(v1, vhMatrix);
		Util.multiply(v2, vhMatrix);
		Util.multiply(v3, vhMatrix);
		Util.multiply(v4, vhMatrix);
		Util.multiply(v5, vhMatrix);
		Util.multiply(v6, vhMatrix);
		Util.multiply(v7, vhMatrix);
		
		Util.multiply(v0, refAxisMatrix);
		Util.multiply(v1, refAxisMatrix);
		Util.multiply(v2, refAxisMatrix);
		Util.multiply(v3, refAxisMatrix);
		Util.multiply(v4, refAxisMatrix);
		Util.multiply(v5, refAxisMatrix);
		Util.multiply(v6, refAxisMatrix);
		Util.multiply(v7, refAxisMatrix);
		
		Util.multiply(v0, pdfRotationMatrix);
		Util.multiply(v1, pdfRotationMatrix);
		Util.multiply(v2, pdfRotationMatrix);
		Util.multiply(v3, pdfRotationMatrix);
		Util.multiply(v4, pdfRotationMatrix);
		Util.multiply(v5, pdfRotationMatrix);
		Util.multiply(v6, pdfRotationMatrix);
		Util.multiply(v7, pdfRotationMatrix);
		
		// v0 to v3 form the top face at height h, and v4 to v7 the bottom face at z = 0.
		exporter.drawQuadFace(v0, v1, v2, v3);
		exporter.drawQuadFace(v4, v5, v6, v7);	
		
		// front--------------------------------------
		v0 = new Point3d(0, -w/2.0, h);
		// The remaining four faces are rebuilt from fresh stage coordinates and sent through the
		// same four matrices. vhMatrix is reused because the centre does not change.
		v1 = new Point3d(0, -w/2.0, 0);
		v2 = new Point3d(0, w/2.0, 0);
		v3 = new Point3d(0, w/2.0, h);
		
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		
		Util.multiply(v0, vhMatrix);
		Util.multiply(v1, vhMatrix);
		Util.multiply(v2, vhMatrix);
		Util.multiply(v3, vhMatrix);
		
		Util.multiply(v0, refAxisMatrix);
		Util.multiply(v1, refAxisMatrix);
		Util.multiply(v2, refAxisMatrix);
		Util.multiply(v3, refAxisMatrix);
		
		Util.multiply(v0, pdfRotationMatrix);
		Util.multiply(v1, pdfRotationMatrix);
		Util.multiply(v2, pdfRotationMatrix);
		Util.multiply(v3, pdfRotationMatrix);
		
		exporter.drawQuadFace(v0, v1, v2, v3);
		
		// rear--------------------------------------
		v0 = new Point3d(-l, w/2.0, h);
		v1 = new Point3d(-l, w/2.0, 0);
		v2 = new Point3d(-l, -w/2.0, 0);
		v3 = new Point3d(-l, -w/2.0, h);
		
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		
		Util.multiply(v0, vhMatrix);
		Util.multiply(v1, vhMatrix);
		Util.multiply(v2, vhMatrix);
		Util.multiply(v3, vhMatrix);
		
		Util.multiply(v0, refAxisMatrix);
		Util.multiply(v1, refAxisMatrix);
		Util.multiply(v2, refAxisMatrix);
		Util.multiply(v3, refAxisMatrix);
		
		Util.multiply(v0, pdfRotationMatrix);
		Util.multiply(v1, pdfRotationMatrix);
		Util.multiply(v2, pdfRotationMatrix);
		Util.multiply(v3, pdfRotationMatrix);
		
		exporter.drawQuadFace(v0, v1, v2, v3);
		
		// side--------------------------------------
		v0 = new Point3d(-l, -w/2.0, h);
		v1 = new Point3d(-l, -w/2.0, 0);
		v2 = new Point3d(0, -w/2.0, 0);
		v3 = new Point3d(0, -w/2.0, h);
		
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		
		Util.multiply(v0, vhMatrix);
		Util.multiply(v1, vhMatrix);
		Util.multiply(v2, vhMatrix);
		Util.multiply(v3, vhMatrix);
		
		Util.multiply(v0, refAxisMatrix);
		Util.multiply(v1, refAxisMatrix);
		Util.multiply(v2, refAxisMatrix);
		Util.multiply(v3, refAxisMatrix);
		
		Util.multiply(v0, pdfRotationMatrix);
		Util.multiply(v1, pdfRotationMatrix);
		Util.multiply(v2, pdfRotationMatrix);
		Util.multiply(v3, pdfRotationMatrix);
		
		exporter.drawQuadFace(v0, v1, v2, v3);
		
		// other side--------------------------------------
		v0 = new Point3d(0, w/2.0, h);
		v1 = new Point3d(0, w/2.0, 0);
		v2 = new Point3d(-l, w/2.0, 0);
		v3 = new Point3d(-l, w/2.0, h);
		
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		
		Util.multiply(v0, vhMatrix);
		Util.multiply(v1, vhMatrix);
		Util.multiply(v2, vhMatrix);
		Util.multiply(v3, vhMatrix);
		
		Util.multiply(v0, refAxisMatrix);
		Util.multiply(v1, refAxisMatrix);
		Util.multiply(v2, refAxisMatrix);
		Util.multiply(v3, refAxisMatrix);
		
		Util.multiply(v0, pdfRotationMatrix);
		Util.multiply(v1, pdfRotationMatrix);
		Util.multiply(v2, pdfRotationMatrix);
		Util.multiply(v3, pdfRotationMatrix);
		
		exporter.drawQuadFace(v0, v1, v2, v3);
	}
	
	/**
	 * Draws a round stage as sixteen vertical quads around a circle of the stage radius, covering
	 * 16 * 22.5 = 360 degrees; no top or bottom face is drawn. The stage's own angle is not read
	 * here, so only the reference axis and the view orient it.
	 */
	public static void exportCircleStage(DXFExporter exporter, Stage stage, String viewName) {
		// The view rotation is built here exactly as in exportSquareStage and is applied to every
		// face after the reference-axis matrix.
		Matrix4d pdfRotationMatrix = new Matrix4d();
		pdfRotationMatrix.setIdentity();
		
		if (viewName.equalsIgnoreCase("SideView")) {	
			// rotate around the X-axis, inverse use
			Transform3D transform = new Transform3D();
			transform.rotX(Math.toRadians(90.0));
			transform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();
		}
		else if (viewName.equalsIgnoreCase("IsometricView")) {
			Transform3D transform = new Transform3D();
			transform.rotZ(Math.toRadians(-45.0));
			Transform3D rotX = new Transform3D();
			rotX.rotX(Math.toRadians(54.736)); 
			transform.mul(rotX);
			
			transform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();
		}
		else if (viewName.equalsIgnoreCase("FrontView")) {
			// rotate around the Z-axis and X-axis, inverse use
			Transform3D transform = new Transform3D();
			transform.rotZ(Math.toRadians(90.0));
			Transform3D rotX = new Transform3D();
			rotX.rotX(Math.toRadians(90.0));
			transform.mul(rotX);
			
			transform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();
		}
		else if (viewName.equalsIgnoreCase("CurrentView")) {
			Transform3D homeTransform = new Transform3D();
			DesignCanvas.orbitBehavior.getViewingTransform(homeTransform);
			homeTransform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();
		}
		
		String refAxisName = stage.getRefAxisName(); 
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		// As in exportSquareStage, the reference-axis matrix reduces to T(translate) * Rz(angle)
		// once the two trailing translations cancel.
		Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
		double angle = refAxis.getAngleInRadians();
		
		Transform3D t = new Transform3D();
		t.setTranslation(new Vector3d(translate.x, translate.y, 0));
		Transform3D rotation = new Transform3D();
		rotation.rotZ(angle);
		t.mul(rotation);
		Transform3D invTrans = new Transform3D();
		invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0));
		t.mul(invTrans);
		Transform3D translatT = new Transform3D();
		translatT.setTranslation(new Vector3d(translate.x, translate.y, 0));
		t.mul(translatT);

		Matrix4d matrix = new Matrix4d();
		t.get(matrix);

		Point3d startV0 = new Point3d();
		Point3d startV1 = new Point3d();
		// The start edge has a top and a bottom point at (frontX - 2r, frontY), on the far side of
		// a circle centred at frontX - r, and the top adds the stage height to frontZ. Example: r
		// 2, front (10, 0, 0) and height 1 give a top of (6, 0, 1), a bottom of (6, 0, 0) and a
		// centre of (8, 0, 0).
		startV0.x = Util.convertToDrawingUnit(stage.getFrontX()) - 2.0 * Util.convertToDrawingUnit(stage.getRadius());
		startV0.y = Util.convertToDrawingUnit(stage.getFrontY());
		startV0.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());
		startV1.x = Util.convertToDrawingUnit(stage.getFrontX()) - 2.0 * Util.convertToDrawingUnit(stage.getRadius());
		startV1.y = Util.convertToDrawingUnit(stage.getFrontY());
		startV1.z = Util.convertToDrawingUnit(stage.getFrontZ());
		// V2 and V3 start as copies of the bottom and the top. They are turned 22.5 degrees about
		// the centre below to form the other vertical edge of the first face.
		Point3d startV2 = Util.getCopyPoint(startV1);
		Point3d startV3 = Util.getCopyPoint(startV0);
		
		// The centre lies on the line through the front point, one radius back in x, at the
		// stage's front z.
		Vector3d center = new Vector3d();
		center.x = Util.convertToDrawingUnit(stage.getFrontX()) - Util.convertToDrawingUnit(stage.getRadius());
		center.y = Util.convertToDrawingUnit(stage.getFrontY());
		center.z = Util.convertToDrawingUnit(stage.getFrontZ());
		
		Matrix4d transformMatrix = new Matrix4d();
		Transform3D stageTranslation = new Transform3D();
		// move the stage to the center
		stageTranslation.setTranslation(center);
		// rotate the stage around the center and z-axis
		Transform3D transform = new Transform3D();
		// T(centre) * Rz(22.5) * T(-centre) turns a point 22.5 degrees about a vertical axis
		// through the centre. With the example numbers, (6, 0, 0) goes to about (6.152, -0.765,
		// 0).
		transform.rotZ(Math.toRadians(22.5));
		stageTranslation.mul(transform);
		Transform3D inverseTranslation = new Transform3D();
		inverseTranslation.setTranslation(new Vector3d(-center.getX(), -center.getY(), -center.getZ()));
		stageTranslation.mul(inverseTranslation);
			
		stageTranslation.get(transformMatrix);
		
		Util.multiply(startV2, transformMatrix);
		Util.multiply(startV3, transformMatrix);
		
		// The four corners of the first face are saved before the axis and view matrices move
		// them, so every later face is rebuilt from stage coordinates.
		Point3d originalV0 = Util.getCopyPoint(startV0);
		Point3d originalV1 = Util.getCopyPoint(startV1);
		Point3d originalV2 = Util.getCopyPoint(startV2);
		Point3d originalV3 = Util.getCopyPoint(startV3);
		
		Util.multiply(startV0, matrix);
		Util.multiply(startV1, matrix);
		Util.multiply(startV2, matrix);
		Util.multiply(startV3, matrix);
		
		Util.multiply(startV0, pdfRotationMatrix);
		Util.multiply(startV1, pdfRotationMatrix);
		Util.multiply(startV2, pdfRotationMatrix);
		Util.multiply(startV3, pdfRotationMatrix);
		
		exporter.drawQuadFace(startV0, startV1, startV2, startV3);
		
		// remaining faces, each rotated by a further 22.5 degrees
		for (int i=1; i<16; i++) {
			// Face i is the first face turned by 22.5 * i degrees, so it spans 22.5 * i to 22.5 *
			// (i + 1) degrees around the centre. i runs from 1 to 15 because face 0 was drawn
			// above.
			Point3d v0 = Util.getCopyPoint(originalV0);
			Point3d v1 = Util.getCopyPoint(originalV1);
			Point3d v2 = Util.getCopyPoint(originalV2);
			Point3d v3 = Util.getCopyPoint(originalV3);
			
			transformMatrix = new Matrix4d();
			stageTranslation = new Transform3D();
			stageTranslation.setTranslation(center);
			transform = new Transform3D();
			transform.rotZ(Math.toRadians(22.5 * i));
			stageTranslation.mul(transform);
			// inverseTranslation still holds T(-centre) from the first face and is reused for
			// every face.
			stageTranslation.mul(inverseTranslation);
				
			stageTranslation.get(transformMatrix);
			
			Util.multiply(v0, transformMatrix);
			Util.multiply(v1, transformMatrix);
			Util.multiply(v2, transformMatrix);
			Util.multiply(v3, transformMatrix);
			
			Util.multiply(v0, matrix);
			Util.multiply(v1, matrix);
			Util.multiply(v2, matrix);
			Util.multiply(v3, matrix);
			
			Util.multiply(v0, pdfRotationMatrix);
			Util.multiply(v1, pdfRotationMatrix);
			Util.multiply(v2, pdfRotationMatrix);
			Util.multiply(v3, pdfRotationMatrix);
			
			exporter.drawQuadFace(v0, v1, v2, v3);
		}	
	}
	
	/**
	 * Draws every activated surface of every floor. Each surface's points are converted to drawing
	 * units, moved by the transform of that surface's TransformGroup on the design canvas, and
	 * then rotated into the view. They are drawn as triangles or quads depending on the surface
	 * class.
	 */
	public static void exportFloors(DXFExporter exporter, String viewName) {
		
		// This view rotation is built once and applied after each surface's own transform, for
		// every floor.
		Matrix4d pdfRotationMatrix = new Matrix4d();
		pdfRotationMatrix.setIdentity();
		
		if (viewName.equalsIgnoreCase("SideView")) {	
			// rotate around the X-axis, inverse use
			Transform3D transform = new Transform3D();
			transform.rotX(Math.toRadians(90.0));
			transform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();
		}
		else if (viewName.equalsIgnoreCase("IsometricView")) {
			Transform3D transform = new Transform3D();
			transform.rotZ(Math.toRadians(-45.0));
			Transform3D rotX = new Transform3D();
			rotX.rotX(Math.toRadians(54.736)); 
			transform.mul(rotX);
			
			transform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();
		}
		else if (viewName.equalsIgnoreCase("FrontView")) {
			// rotate around the Z-axis and X-axis, inverse use
			Transform3D transform = new Transform3D();
			transform.rotZ(Math.toRadians(90.0));
			Transform3D rotX = new Transform3D();
			rotX.rotX(Math.toRadians(90.0));
			transform.mul(rotX);
			
			transform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();
		}
		else if (viewName.equalsIgnoreCase("CurrentView")) {
			Transform3D homeTransform = new Transform3D();
			DesignCanvas.orbitBehavior.getViewingTransform(homeTransform);
			homeTransform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();
		}
		
		Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
		Iterator it = floorMap.entrySet().iterator();
		
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			// floorName
			String floorName = (String)entry.getKey();
			Floor floor = (Floor)entry.getValue();

			// The canvas keeps one map of TransformGroups per floor name, keyed by surface ID. If
			// the floor is missing here, or an active surface has no entry, the lookup returns
			// null and the getTransform call below throws NullPointerException.
			Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
			
			List<Surface> surfaceList = floor.getSurfaceList();
			for (Surface sf : surfaceList) {
				if (sf.isActivated()) {
									
					// zOffset is the audience height in drawing units, seating or standing
					// according to the surface's flag. Only the arc points of ArcQuadSurface and
					// ArcTriSurface are lowered by it.
					double zOffset = 0.0;
					if (sf.isSeating()) {
						zOffset = Audience.seatingHeight;
					}
					else {
						zOffset = Audience.standingHeight;
					}
					zOffset = Util.convertToDrawingUnit(zOffset);
					
					// The instanceof checks run in this order and the first match wins, so a
					// surface class that extends an earlier-tested class takes that earlier
					// branch. Surfaces of other classes are not drawn.
					if (sf instanceof CircleSurface) {
						CircleSurface surface = (CircleSurface)sf;
						// transformation matrix
						TransformGroup tG = surfaceMap.get(surface.getID());
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
						// center of circle			
						Point3d center = Util.convertToDrawingUnit(surface.getPointList().get(0));
						// Point 0 of a circle surface is its centre and the others are rim points.
						// The centre is transformed once and shared by every triangle.
						Util.multiply(center, matrix);
						Util.multiply(center, pdfRotationMatrix);
						// circle
						for (int i=1; i<-1+surface.getPointList().size(); i++) {
							// Triangles fan out from the centre over consecutive rim points i and
							// i + 1, for i from 1 to size - 2; ten points give eight triangles.
							// The loop does not join the last rim point back to point 1.
							Point3d vertex1 = Util.convertToDrawingUnit(surface.getPointList().get(i));
							Point3d vertex2 = Util.convertToDrawingUnit(surface.getPointList().get(i+1));
							
							Util.multiply(vertex1, matrix);
							Util.multiply(vertex2, matrix);
							
							Util.multiply(vertex1, pdfRotationMatrix);
							Util.multiply(vertex2, pdfRotationMatrix);
							
							// Util.twoPrecision is applied to the rim vertices after both
							// transforms, but not to the centre.
							Util.twoPrecision(vertex1);
							Util.twoPrecision(vertex2);
							
							exporter.drawTriFace(center, vertex1, vertex2);
						}
					}
					else if (sf instanceof RevolveSurface) {
						RevolveSurface surface = (RevolveSurface)sf;
						// transformation matrix
						TransformGroup tG = surfaceMap.get(surface.getID());
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
							
						// All micro surfaces of all revolve parts are gathered into one list and
						// drawn as quads with the same surface matrix.
						List<MicroSurface> msList = new ArrayList<MicroSurface>();
						for (RevolveMicroSurface revMS : surface.getRevSurfaceList()) {
							msList.addAll(revMS.getSurfaceList());
						}
						
						for(int i=0; i<msList.size(); i++) {
							MicroSurface ms = msList.get(i);
							
							Point3d fv0 = Util.convertToDrawingUnit(ms.getFV0());
							Point3d fv1 = Util.convertToDrawingUnit(ms.getFV1()); 
							Point3d fv2 = Util.convertToDrawingUnit(ms.getFV2()); 
							Point3d fv3 = Util.convertToDrawingUnit(ms.getFV3()); 
							
							Util.multiply(fv0, matrix);
							Util.multiply(fv1, matrix);
							Util.multiply(fv2, matrix);
							Util.multiply(fv3, matrix);
							
							Util.multiply(fv0, pdfRotationMatrix);
							Util.multiply(fv1, pdfRotationMatrix);
							Util.multiply(fv2, pdfRotationMatrix);
							Util.multiply(fv3, pdfRotationMatrix);
							
							exporter.drawQuadFace(fv0, fv1, fv2, fv3);
						}
					}
					else if (sf instanceof ExtrudeSurface) {
						ExtrudeSurface surface = (ExtrudeSurface)sf;
						// transformation matrix
						TransformGroup tG = surfaceMap.get(surface.getID());
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
							
						// Extrude surfaces draw their micro surfaces directly, each as one quad
						// under the surface's matrix.
						for(int i=0; i<surface.getSurfaceList().size(); i++) {
							MicroSurface ms = surface.getSurfaceList().get(i);
							
							Point3d fv0 = Util.convertToDrawingUnit(ms.getFV0());
							Point3d fv1 = Util.convertToDrawingUnit(ms.getFV1()); 
							Point3d fv2 = Util.convertToDrawingUnit(ms.getFV2()); 
							Point3d fv3 = Util.convertToDrawingUnit(ms.getFV3()); 
							
							Util.multiply(fv0, matrix);
							Util.multiply(fv1, matrix);
							Util.multiply(fv2, matrix);
							Util.multiply(fv3, matrix);
							
							Util.multiply(fv0, pdfRotationMatrix);
							Util.multiply(fv1, pdfRotationMatrix);
							Util.multiply(fv2, pdfRotationMatrix);
							Util.multiply(fv3, pdfRotationMatrix);
							
							exporter.drawQuadFace(fv0, fv1, fv2, fv3);
						}
					}
					else if (sf instanceof QuadSurface) {
						// A plain quad: its four corners go through the surface matrix and the
						// view and are drawn as one face.
						QuadSurface surface = (QuadSurface)sf;	
						
						Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());	
						Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1()); 
						Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());
						Point3d fv3 = Util.convertToDrawingUnit(surface.getFV3());
						
						// transformation matrix
						TransformGroup tG = surfaceMap.get(surface.getID());
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
						Util.multiply(fv0, matrix);
						Util.multiply(fv1, matrix);
						Util.multiply(fv2, matrix);
						Util.multiply(fv3, matrix);
						Util.multiply(fv0, pdfRotationMatrix);
						Util.multiply(fv1, pdfRotationMatrix);
						Util.multiply(fv2, pdfRotationMatrix);
						Util.multiply(fv3, pdfRotationMatrix);
						exporter.drawQuadFace(fv0, fv1, fv2, fv3);
					}
					else if (sf instanceof ArcQuadSurface) {
						// An arc quad is drawn as the quad itself plus two curved edges, each
						// filled as a fan of triangles.
						ArcQuadSurface surface = (ArcQuadSurface)sf;	
						
						List<Point3d> pointList1 = surface.getPointList1();
						List<Point3d> pointList2 = surface.getPointList2();
						
						Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
						Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1()); 
						Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());
						Point3d fv3 = Util.convertToDrawingUnit(surface.getFV3());
						
						// transformation matrix
						TransformGroup tG = surfaceMap.get(surface.getID());
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
						Util.multiply(fv0, matrix);
						Util.multiply(fv1, matrix);
						Util.multiply(fv2, matrix);
						Util.multiply(fv3, matrix);
						Util.multiply(fv0, pdfRotationMatrix);
						Util.multiply(fv1, pdfRotationMatrix);
						Util.multiply(fv2, pdfRotationMatrix);
						Util.multiply(fv3, pdfRotationMatrix);
						exporter.drawQuadFace(fv0, fv1, fv2, fv3);
						
						// top line
						Point3d midPoint1 = new Point3d(); 
						// The top fan starts from the midpoint of the already transformed fv0 and
						// fv1, so the midpoint needs no further transform.
						midPoint1.x = (fv0.x + fv1.x)/2.0;
						midPoint1.y = (fv0.y + fv1.y)/2.0;
						midPoint1.z = (fv0.z + fv1.z)/2.0;
						
						// Each consecutive pair of arc points forms one triangle with the
						// midpoint, so a list of n points gives n - 1 triangles, and none when n
						// is below 2.
						for (int i=0; i<-1+ pointList1.size(); i++) {	
							Point3d point1 = new Point3d();
							point1.x = Util.convertToDrawingUnit(pointList1.get(i).x);
							point1.y = Util.convertToDrawingUnit(pointList1.get(i).y);
							point1.z = Util.convertToDrawingUnit(pointList1.get(i).z);
							// Arc points are lowered by zOffset before the surface matrix is
							// applied, while the corners fv0 to fv3 are not.
							point1.z  = point1.z - zOffset;
							
							Point3d point2 = new Point3d();
							point2.x = Util.convertToDrawingUnit(pointList1.get(i+1).x);
							point2.y = Util.convertToDrawingUnit(pointList1.get(i+1).y);
							point2.z = Util.convertToDrawingUnit(pointList1.get(i+1).z);
							point2.z  = point2.z - zOffset;
							
							Util.multiply(point1, matrix);
							Util.multiply(point2, matrix);
							Util.multiply(point1, pdfRotationMatrix);
							Util.multiply(point2, pdfRotationMatrix);
							exporter.drawTriFace(midPoint1, point1, point2);
						}
						
						// bottom line
						Point3d midPoint2 = new Point3d(); 
						// The bottom fan uses the midpoint of fv2 and fv3 with the second point
						// list, lowered by the same zOffset.
						midPoint2.x = (fv2.x + fv3.x)/2.0;
						midPoint2.y = (fv2.y + fv3.y)/2.0;
						midPoint2.z = (fv2.z + fv3.z)/2.0;
						
						for (int i=0; i<-1+ pointList2.size(); i++) {	
							Point3d point1 = new Point3d();
							point1.x = Util.convertToDrawingUnit(pointList2.get(i).x);
							point1.y = Util.convertToDrawingUnit(pointList2.get(i).y);
							point1.z = Util.convertToDrawingUnit(pointList2.get(i).z);
							point1.z  = point1.z - zOffset;
							
							Point3d point2 = new Point3d();
							point2.x = Util.convertToDrawingUnit(pointList2.get(i+1).x);
							point2.y = Util.convertToDrawingUnit(pointList2.get(i+1).y);
							point2.z = Util.convertToDrawingUnit(pointList2.get(i+1).z);
							point2.z  = point2.z - zOffset;
							
							Util.multiply(point1, matrix);
							Util.multiply(point2, matrix);
							Util.multiply(point1, pdfRotationMatrix);
							Util.multiply(point2, pdfRotationMatrix);
							exporter.drawTriFace(midPoint2, point1, point2);
						}
					}
					else if (sf instanceof ArcTriSurface) {
						// An arc triangle is drawn as the triangle plus one fan from the midpoint
						// of fv1 and fv2 over the arc points.
						ArcTriSurface surface = (ArcTriSurface)sf;	
						
						List<Point3d> pointList = surface.getPointList();
						
						Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0()); 
						Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1()); 
						Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2()); 
						
						// transformation matrix
						TransformGroup tG = surfaceMap.get(surface.getID());
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
						
						Util.multiply(fv0, matrix);
						Util.multiply(fv1, matrix);
						Util.multiply(fv2, matrix);
						Util.multiply(fv0, pdfRotationMatrix);
						Util.multiply(fv1, pdfRotationMatrix);
						Util.multiply(fv2, pdfRotationMatrix);
						
						exporter.drawTriFace(fv0, fv1, fv2);
						
						// arc
						Point3d midPoint = new Point3d(); 
						midPoint.x = (fv1.x + fv2.x)/2.0;
						midPoint.y = (fv1.y + fv2.y)/2.0;
						midPoint.z = (fv1.z + fv2.z)/2.0;
						
						for (int i=0; i<-1+ pointList.size(); i++) {	
							Point3d point1 = new Point3d();
							point1.x = Util.convertToDrawingUnit(pointList.get(i).x);
							point1.y = Util.convertToDrawingUnit(pointList.get(i).y);
							point1.z = Util.convertToDrawingUnit(pointList.get(i).z);
							point1.z  = point1.z - zOffset;
							
							Point3d point2 = new Point3d();
							point2.x = Util.convertToDrawingUnit(pointList.get(i+1).x);
							point2.y = Util.convertToDrawingUnit(pointList.get(i+1).y);
							point2.z = Util.convertToDrawingUnit(pointList.get(i+1).z);
							point2.z  = point2.z - zOffset;
							
							Util.multiply(point1, matrix);
							Util.multiply(point2, matrix);
							Util.multiply(point1, pdfRotationMatrix);
							Util.multiply(point2, pdfRotationMatrix);
							
							exporter.drawTriFace(midPoint, point1, point2);
						}
					}
					else if (sf instanceof TriSurface) {
						// A plain triangle, moved by its surface matrix and the view.
						TriSurface surface = (TriSurface)sf;	
						
						Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
						Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1()); 
						Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());
						
						// transformation matrix
						TransformGroup tG = surfaceMap.get(surface.getID());
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
						Util.multiply(fv0, matrix);
						Util.multiply(fv1, matrix);
						Util.multiply(fv2, matrix);
						Util.multiply(fv0, pdfRotationMatrix);
						Util.multiply(fv1, pdfRotationMatrix);
						Util.multiply(fv2, pdfRotationMatrix);
						exporter.drawTriFace(fv0, fv1, fv2);
					}		
				}  // if is activated
			}  // for surfaces
		} 
	
	}
	
	/**
	 * Draws every activated surface of every room object the same way exportFloors does, using
	 * DesignRoomObjPanel.objMap and the canvas's per-object TransformGroup map. Object surfaces
	 * have no audience offset, so arc points are used at their stored height.
	 */
	public static void exportObjs(DXFExporter exporter, String viewName) {
		
		// This view rotation is built once and applied after each object surface's own transform.
		Matrix4d pdfRotationMatrix = new Matrix4d();
		pdfRotationMatrix.setIdentity();
		
		if (viewName.equalsIgnoreCase("SideView")) {	
			// rotate around the X-axis, inverse use
			Transform3D transform = new Transform3D();
			transform.rotX(Math.toRadians(90.0));
			transform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();
		}
		else if (viewName.equalsIgnoreCase("IsometricView")) {
			Transform3D transform = new Transform3D();
			transform.rotZ(Math.toRadians(-45.0));
			Transform3D rotX = new Transform3D();
			rotX.rotX(Math.toRadians(54.736)); 
			transform.mul(rotX);
			
			transform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();
		}
		else if (viewName.equalsIgnoreCase("FrontView")) {
			// rotate around the Z-axis and X-axis, inverse use
			Transform3D transform = new Transform3D();
			transform.rotZ(Math.toRadians(90.0));
			Transform3D rotX = new Transform3D();
			rotX.rotX(Math.toRadians(90.0));
			transform.mul(rotX);
			
			transform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();
		}
		else if (viewName.equalsIgnoreCase("CurrentView")) {
			Transform3D homeTransform = new Transform3D();
			DesignCanvas.orbitBehavior.getViewingTransform(homeTransform);
			homeTransform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();
		}
		
		// Objects are drawn in the iteration order of the panel's static map.
		Map<String, Obj> objMap = DesignRoomObjPanel.objMap;
		Iterator it = objMap.entrySet().iterator();
		
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			// objName
			String objName = (String)entry.getKey();
			Obj obj = (Obj)entry.getValue();

			// A missing object name, or an active surface without a TransformGroup entry, makes
			// the lookup return null, and the getTransform call then throws NullPointerException.
			Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(objName);
			
			List<ObjSurface> surfaceList = obj.getSurfaceList();
			for (ObjSurface sf : surfaceList) {
				if (sf.isActivated()) {
									
					// The same first-match rule of instanceof applies here across the four object
					// surface classes; other classes are not drawn.
					if (sf instanceof QuadObjSurface) {
						QuadObjSurface surface = (QuadObjSurface)sf;	
						
						Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
						Point3d v1 = Util.convertToDrawingUnit(surface.getV1()); 
						Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
						Point3d v3 = Util.convertToDrawingUnit(surface.getV3());
						
						// transformation matrix
						TransformGroup tG = surfaceMap.get(surface.getID());
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);
						
						Util.multiply(v0, pdfRotationMatrix);
						Util.multiply(v1, pdfRotationMatrix);
						Util.multiply(v2, pdfRotationMatrix);
						Util.multiply(v3, pdfRotationMatrix);
						
						exporter.drawQuadFace(v0, v1, v2, v3);
					}
					else if (sf instanceof ArcQuadObjSurface) {
						ArcQuadObjSurface surface = (ArcQuadObjSurface)sf;	
						
						List<Point3d> pointList1 = surface.getPointList1();
						List<Point3d> pointList2 = surface.getPointList2();
						
						Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
						Point3d v1 = Util.convertToDrawingUnit(surface.getV1()); 
						Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
						Point3d v3 = Util.convertToDrawingUnit(surface.getV3());
						
						// transformation matrix
						TransformGroup tG = surfaceMap.get(surface.getID());
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);
						
						Util.multiply(v0, pdfRotationMatrix);
						Util.multiply(v1, pdfRotationMatrix);
						Util.multiply(v2, pdfRotationMatrix);
						Util.multiply(v3, pdfRotationMatrix);
						
						exporter.drawQuadFace(v0, v1, v2, v3);
						
						// top line
						Point3d midPoint1 = new Point3d(); 
						// The top fan's midpoint comes from the transformed v0 and v1, and the fan
						// triangles pair it with consecutive points of the first list.
						midPoint1.x = (v0.x + v1.x)/2.0;
						midPoint1.y = (v0.y + v1.y)/2.0;
						midPoint1.z = (v0.z + v1.z)/2.0;
						
						for (int i=0; i<-1+ pointList1.size(); i++) {	
							Point3d point1 = new Point3d();
							point1.x = Util.convertToDrawingUnit(pointList1.get(i).x);
							point1.y = Util.convertToDrawingUnit(pointList1.get(i).y);
							point1.z = Util.convertToDrawingUnit(pointList1.get(i).z);
							
							Point3d point2 = new Point3d();
							point2.x = Util.convertToDrawingUnit(pointList1.get(i+1).x);
							point2.y = Util.convertToDrawingUnit(pointList1.get(i+1).y);
							point2.z = Util.convertToDrawingUnit(pointList1.get(i+1).z);
							
							Util.multiply(point1, matrix);
							Util.multiply(point2, matrix);
							Util.multiply(point1, pdfRotationMatrix);
							Util.multiply(point2, pdfRotationMatrix);
							exporter.drawTriFace(midPoint1, point1, point2);
						}
						
						// bottom line
						Point3d midPoint2 = new Point3d(); 
						midPoint2.x = (v2.x + v3.x)/2.0;
						midPoint2.y = (v2.y + v3.y)/2.0;
						midPoint2.z = (v2.z + v3.z)/2.0;
						
						for (int i=0; i<-1+ pointList2.size(); i++) {	
							Point3d point1 = new Point3d();
							point1.x = Util.convertToDrawingUnit(pointList2.get(i).x);
							point1.y = Util.convertToDrawingUnit(pointList2.get(i).y);
							point1.z = Util.convertToDrawingUnit(pointList2.get(i).z);
							
							Point3d point2 = new Point3d();
							point2.x = Util.convertToDrawingUnit(pointList2.get(i+1).x);
							point2.y = Util.convertToDrawingUnit(pointList2.get(i+1).y);
							point2.z = Util.convertToDrawingUnit(pointList2.get(i+1).z);
							
							Util.multiply(point1, matrix);
							Util.multiply(point2, matrix);
							Util.multiply(point1, pdfRotationMatrix);
							Util.multiply(point2, pdfRotationMatrix);
							exporter.drawTriFace(midPoint2, point1, point2);
						}
					}
					else if (sf instanceof ArcTriObjSurface) {
						ArcTriObjSurface surface = (ArcTriObjSurface)sf;	
						
						List<Point3d> pointList = surface.getPointList();
						
						Point3d v0 = Util.convertToDrawingUnit(surface.getV0()); 
						Point3d v1 = Util.convertToDrawingUnit(surface.getV1()); 
						Point3d v2 = Util.convertToDrawingUnit(surface.getV2()); 
						
						// transformation matrix
						TransformGroup tG = surfaceMap.get(surface.getID());
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
						
						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						
						Util.multiply(v0, pdfRotationMatrix);
						Util.multiply(v1, pdfRotationMatrix);
						Util.multiply(v2, pdfRotationMatrix);
						
						exporter.drawTriFace(v0, v1, v2);
						
						// arc
						Point3d midPoint = new Point3d(); 
						// The arc's fan starts from the midpoint of the transformed v1 and v2.
						midPoint.x = (v1.x + v2.x)/2.0;
						midPoint.y = (v1.y + v2.y)/2.0;
						midPoint.z = (v1.z + v2.z)/2.0;
						
						for (int i=0; i<-1+ pointList.size(); i++) {	
							Point3d point1 = new Point3d();
							point1.x = Util.convertToDrawingUnit(pointList.get(i).x);
							point1.y = Util.convertToDrawingUnit(pointList.get(i).y);
							point1.z = Util.convertToDrawingUnit(pointList.get(i).z);
							
							Point3d point2 = new Point3d();
							point2.x = Util.convertToDrawingUnit(pointList.get(i+1).x);
							point2.y = Util.convertToDrawingUnit(pointList.get(i+1).y);
							point2.z = Util.convertToDrawingUnit(pointList.get(i+1).z);
							
							Util.multiply(point1, matrix);
							Util.multiply(point2, matrix);
							Util.multiply(point1, pdfRotationMatrix);
							Util.multiply(point2, pdfRotationMatrix);
							
							exporter.drawTriFace(midPoint, point1, point2);
						}
					}
					else if (sf instanceof TriObjSurface) {
						// A plain triangle, moved by its surface matrix and the view.
						TriObjSurface surface = (TriObjSurface)sf;	
						
						Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
						Point3d v1 = Util.convertToDrawingUnit(surface.getV1()); 
						Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
						
						// transformation matrix
						TransformGroup tG = surfaceMap.get(surface.getID());
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						
						Util.multiply(v0, pdfRotationMatrix);
						Util.multiply(v1, pdfRotationMatrix);
						Util.multiply(v2, pdfRotationMatrix);
						
						exporter.drawTriFace(v0, v1, v2);
					}	
				}  // if is activated
			}  // for surfaces
		} 
	}

}
