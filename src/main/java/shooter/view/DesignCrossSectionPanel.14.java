package shooter.view;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Line2D;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JPanel;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.Main;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Floor;
import shooter.model.RefAxis;
import shooter.model.YArray;

public class DesignCrossSectionPanel extends JPanel implements CabinetHighlightListener, ClearAllDataListener, MouseWheelListener, ActionListener, MouseMotionListener, MouseListener, BgColorListener{
	public static Map<String, Map<String, Map<String, Point3d>>> groupCabinetBoxIntMap = new HashMap<String, Map<String, Map<String, Point3d>>>();
	public static Map<String, Map<String, Map<String, String>>> groupCabinetBoxIntFMap = new HashMap<String, Map<String, Map<String, String>>>();
	Cabinet selectedCabinet = null;
	public static Matrix4d rotationMatrix = null;

	public void drawYArraySpeakerRays(Graphics2D g2){
		// Assumes the selected cabinet is a YArray; any other Cabinet type makes this cast throw
		// ClassCastException.
		YArray cabinet = (YArray) selectedCabinet;
		List<Box> boxList = cabinet.getBoxes();
		int lowestNonSubIdx = -1;
		// For Flown the forward scan keeps the highest-index non-SUB box. For Stack the backward
		// scan keeps the lowest-index one. Any other installation type, or all boxes being SUB,
		// leaves -1, and no lowest line is drawn.
		if(cabinet.getInstallationType().equalsIgnoreCase("Flown")){
			for( int i=0; i< boxList.size(); i++){
				Box box = boxList.get(i);
				if( box.isSUB() == false){
					lowestNonSubIdx = i;
				}
			}
		}else if(cabinet.getInstallationType().equalsIgnoreCase("Stack")){
			for( int i=boxList.size()-1; i>= 0; i--){
				Box box = boxList.get(i);
				if( box.isSUB() == false){
					lowestNonSubIdx = i;
				}
			}
		}
		// There are no null checks here. The cabinet's group and name must already have entries in
		// both intersection maps, or the lookups below throw NullPointerException.
		Map<String, Map<String, Point3d>> cabinetBoxIntMap = groupCabinetBoxIntMap.get(cabinet.getGroupName());
		Map<String, Point3d> invBoxIntMap = cabinetBoxIntMap.get(cabinet.getName());
		Map<String, Map<String, String>> cabinetBoxIntFMap = groupCabinetBoxIntFMap.get(cabinet.getGroupName());
		Map<String, String> boxIntFMap = cabinetBoxIntFMap.get(cabinet.getName());

		for( int i=0; i< boxList.size(); i++){
			// Box keys in the intersection maps are 1-based strings, so the box at index 0 is
			// looked up as "1".
			Box box = boxList.get(i);
			String boxType = box.getType();
			String boxPreset = box.getPreset();

			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
			Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
			Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
			Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
			Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));

			Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
			Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
			Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
			Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));

			double start_top_A_x, start_top_A_y, start_top_A_z;
			double start_top_B_x, start_top_B_y, start_top_B_z;
			double start_base_A_x, start_base_A_y, start_base_A_z;
			double start_base_B_x, start_base_B_y, start_base_B_z;

			double end_top_A_x, end_top_A_y, end_top_A_z;
			double end_top_B_x, end_top_B_y, end_top_B_z;
			double end_base_A_x, end_base_A_y, end_base_A_z;
			double end_base_B_x, end_base_B_y, end_base_B_z;


			start_top_A_x = rearTopPointA.x;
			start_top_A_y = rearTopPointA.y;
			start_top_A_z = rearTopPointA.z;

			start_top_B_x = rearTopPointB.x;
			start_top_B_y = rearTopPointB.y;
			start_top_B_z = rearTopPointB.z;

			start_base_A_x = rearBasePointA.x;
			start_base_A_y = rearBasePointA.y;
			start_base_A_z = rearBasePointA.z;

			start_base_B_x = rearBasePointB.x;
			start_base_B_y = rearBasePointB.y;
			start_base_B_z = rearBasePointB.z;

			end_top_A_x = frontTopPointA.x ;
			end_top_A_y = frontTopPointA.y;
			end_top_A_z = frontTopPointA.z;

			end_top_B_x = frontTopPointB.x;
			end_top_B_y = frontTopPointB.y;
			end_top_B_z = frontTopPointB.z;

			end_base_A_x = frontBasePointA.x;
			end_base_A_y = frontBasePointA.y;
			end_base_A_z = frontBasePointA.z;

			end_base_B_x = frontBasePointB.x;
			end_base_B_y = frontBasePointB.y;
			end_base_B_z = frontBasePointB.z;

			Point3d backEnd = new Point3d();
			Point3d frontEnd = new Point3d();
			Point3d rearTopMidPt = new Point3d();
			Point3d rearBottomMidPt = new Point3d();

			// Each rear midpoint averages the A and B side corners. backEnd then averages the top
			// and base midpoints, which gives the centre of the rear face. frontEnd below is the
			// centre of the front face in the same way.
			rearTopMidPt.x = (start_top_A_x + start_top_B_x)/2;
			rearTopMidPt.y = (start_top_A_y + start_top_B_y)/2;
			rearTopMidPt.z = (start_top_A_z + start_top_B_z)/2;

			rearBottomMidPt.x = (start_base_A_x + start_base_B_x)/2;
			rearBottomMidPt.y = (start_base_A_y + start_base_B_y)/2;
			rearBottomMidPt.z = (start_base_A_z + start_base_B_z)/2;

			backEnd.x = (rearTopMidPt.x + rearBottomMidPt.x)/2;
			backEnd.y = (rearTopMidPt.y + rearBottomMidPt.y)/2;
			backEnd.z = (rearTopMidPt.z + rearBottomMidPt.z)/2;	

			Point3d frontTopMidPt = new Point3d();
			Point3d frontBottomMidPt = new Point3d();

			frontTopMidPt.x = (end_top_A_x + end_top_B_x)/2;
			frontTopMidPt.y = (end_top_A_y + end_top_B_y)/2;
			frontTopMidPt.z = (end_top_A_z + end_top_B_z)/2;

			frontBottomMidPt.x = (end_base_A_x + end_base_B_x)/2;
			frontBottomMidPt.y = (end_base_A_y + end_base_B_y)/2;
			frontBottomMidPt.z = (end_base_A_z + end_base_B_z)/2;

			frontEnd.x = (frontTopMidPt.x + frontBottomMidPt.x)/2;
			frontEnd.y = (frontTopMidPt.y + frontBottomMidPt.y)/2;
			frontEnd.z = (frontTopMidPt.z + frontBottomMidPt.z)/2;

			Line2D.Double rayVectorLine;

			Vector3d dir = new Vector3d();
			dir.x = frontEnd.x - backEnd.x;
			dir.y = frontEnd.y - backEnd.y;
			dir.z = frontEnd.z - backEnd.z;
			// After normalize the length is 1, so distCoef equals Main.rayDist. With rayDist =
			// 100, the fallback ray ends 100 drawing units past frontEnd along dir.
			dir.normalize();
			double maxDist = Main.rayDist;
			double scaleFactor = dir.length();
			double distCoef = (double)maxDist/scaleFactor;
			Point3d intersection = invBoxIntMap.get(""+(i+1));
			String boxIntF = boxIntFMap.get(""+(i+1));
			// SUB boxes get no ray and no lowest line.
			if( box.isSUB() == false){
				// A stored hit point is used only when its floor name still resolves in floorMap.
				// Otherwise the ray falls back to a fixed-length line along the box axis.
				if( intersection != null && boxIntF != null && DesignRoomFloorPanel.floorMap.get(boxIntF) != null){
					Floor floor = DesignRoomFloorPanel.floorMap.get(boxIntF);
					String refAxisName = floor.getRefAxisName();
					RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Matrix4d refAxisTransformMatrix = Util.getRefAxisTransformMatrix(refAxis);
					Matrix4d refAxisTransformInvMatrix = new Matrix4d();
					refAxisTransformInvMatrix.invert(refAxisTransformMatrix);
					boolean floorInDifferentRefAxis = false;
					String groupName = selectedCabinet.getGroupName();
					CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
					// Both branches below undo the cabinet group's reference axis. When the names
					// match, the floor's axis is that same axis.
					if( !group.getRefAxisName().equals(refAxisName)){
						floorInDifferentRefAxis = true;
					}
					Point3d floorIntPoint = new Point3d();
					floorIntPoint.x = intersection.x;
					floorIntPoint.y = intersection.y;
					floorIntPoint.z = intersection.z;
					if( floorInDifferentRefAxis ){
						RefAxis cabRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());
						Matrix4d cabRefAxisMatrix = Util.getRefAxisTransformMatrix(cabRefAxis);
						Matrix4d cabRefAxisInvMatrix = new Matrix4d();
						cabRefAxisInvMatrix.invert(cabRefAxisMatrix);
						Util.multiply(floorIntPoint, cabRefAxisInvMatrix);
						// The optional view rotation is applied after the reference-axis inverse,
						// so the hit point is in the same frame as frontEnd before projection.
						if( rotationMatrix != null){
							Util.multiply(floorIntPoint, rotationMatrix);
						}
					}else{
						Util.multiply(floorIntPoint, refAxisTransformInvMatrix);
						if( rotationMatrix != null){
							Util.multiply(floorIntPoint, rotationMatrix);
						}
					}
					Point p0 = getDrawingPoint(frontEnd);
					Point p1 = getDrawingPoint(floorIntPoint);
					DesignCabinetTablePanel tablePanel = MsgHandler.getHandler().getCabinetConfigPanel().tablePanel;
					// Only the box selected in the cabinet table gets a red ray.
					if( tablePanel != null && tablePanel.selectedBoxIdx == i) {
						g2.setColor(Color.red);
					}
					rayVectorLine = new Line2D.Double(p0.x, p0.y, p1.x, p1.y);
					g2.draw(rayVectorLine);
				}else{
					Point3d longLine = new Point3d();
					longLine.x = frontEnd.x + distCoef * dir.x;
					longLine.y = frontEnd.y + distCoef * dir.y;
					longLine.z = frontEnd.z + distCoef * dir.z;
					Point p0 = getDrawingPoint(frontEnd);
					Point p1 = getDrawingPoint(longLine);
					DesignCabinetTablePanel tablePanel = MsgHandler.getHandler().getCabinetConfigPanel().tablePanel;
					if( tablePanel != null && tablePanel.selectedBoxIdx == i) {
						g2.setColor(Color.red);
					}
					rayVectorLine = new Line2D.Double(p0.x, p0.y, p1.x, p1.y);
					g2.draw(rayVectorLine);
				}
				// Resetting to black here keeps the red selection colour from carrying over to
				// later boxes.
				g2.setColor(Color.BLACK);
				// The extra line is drawn only once, for the box picked as lowest non-SUB above.
				if( lowestNonSubIdx != -1 && lowestNonSubIdx == i){
					Point3d lowestLineStart = new Point3d();
					Point3d lowestLineEnd = new Point3d();
					// The line runs along the base edge from rear to front. It uses side A's x and
					// z and the average of the A and B y values.
					lowestLineStart.x = start_base_A_x;
					lowestLineStart.y = (start_base_A_y + start_base_B_y)/2;
					lowestLineStart.z = start_base_A_z;
					lowestLineEnd.x = end_base_A_x;
					lowestLineEnd.y = (end_base_A_y + end_base_B_y)/2;
					lowestLineEnd.z = end_base_A_z;

					Point3d lineStart = new Point3d();
					lineStart.x = lowestLineEnd.x;
					lineStart.y = lowestLineEnd.y;
					lineStart.z = lowestLineEnd.z;
					// The lowest line has its own "LowestLine" key in the same per-cabinet maps.
					// It also falls back to a fixed length when there is no resolvable floor hit.
					Point3d llInt = invBoxIntMap.get("LowestLine");
					String llIntF = boxIntFMap.get("LowestLine");
					if( llInt != null && llIntF != null && DesignRoomFloorPanel.floorMap.get(llIntF) != null){
						Floor floor = DesignRoomFloorPanel.floorMap.get(llIntF);
						String refAxisName = floor.getRefAxisName();
						RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
						Matrix4d refAxisTransformMatrix = Util.getRefAxisTransformMatrix(refAxis);
						Matrix4d refAxisTransformInvMatrix = new Matrix4d();
						refAxisTransformInvMatrix.invert(refAxisTransformMatrix);
						boolean floorInDifferentRefAxis = false;
						String groupName = selectedCabinet.getGroupName();
						CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
						if( !group.getRefAxisName().equals(refAxisName)){
							floorInDifferentRefAxis = true;
						}
						Point3d floorIntPoint = new Point3d();
						floorIntPoint.x = llInt.x;
						floorIntPoint.y = llInt.y;
						floorIntPoint.z = llInt.z;
						if( floorInDifferentRefAxis ){
							RefAxis cabRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());
							Matrix4d cabRefAxisMatrix = Util.getRefAxisTransformMatrix(cabRefAxis);
							Matrix4d cabRefAxisInvMatrix = new Matrix4d();
							cabRefAxisInvMatrix.invert(cabRefAxisMatrix);
							Util.multiply(floorIntPoint, cabRefAxisInvMatrix);
							if( rotationMatrix != null){
								Util.multiply(floorIntPoint, rotationMatrix);
							}
						}else{
							Util.multiply(floorIntPoint, refAxisTransformInvMatrix);
							if( rotationMatrix != null){
								Util.multiply(floorIntPoint, rotationMatrix);
							}
						}
						Point p0 = getDrawingPoint(lineStart);
						Point p1 = getDrawingPoint(floorIntPoint);
						// The lowest line uses its own colour and restores black afterwards, so
						// following boxes start from black.
						g2.setColor(new Color(0.285f, 0.465f, 0.465f));
						rayVectorLine = new Line2D.Double(p0.x, p0.y, p1.x, p1.y);
						g2.draw(rayVectorLine);
						g2.setColor(Color.BLACK);
					}else{
						Point3d longLine = new Point3d();

						// The fallback direction is the rear-to-front base edge, not the
						// face-centre axis used for the box ray.
						Vector3d lowestLineDir = new Vector3d();
						lowestLineDir.x = lowestLineEnd.x - lowestLineStart.x;
						lowestLineDir.y = lowestLineEnd.y - lowestLineStart.y;
						lowestLineDir.z = lowestLineEnd.z - lowestLineStart.z;
						lowestLineDir.normalize();
						scaleFactor = lowestLineDir.length();
						distCoef = Main.rayDist/scaleFactor;
						longLine.x = frontEnd.x + distCoef * lowestLineDir.x;
						longLine.y = frontEnd.y + distCoef * lowestLineDir.y;
						longLine.z = frontEnd.z + distCoef * lowestLineDir.z;

						Point p0 = getDrawingPoint(lineStart);
						Point p1 = getDrawingPoint(longLine);
						g2.setColor(new Color(0.285f, 0.465f, 0.465f));
						rayVectorLine = new Line2D.Double(p0.x, p0.y, p1.x, p1.y);
						g2.draw(rayVectorLine);
						g2.setColor(Color.BLACK);
					}
				}
			}
		}
	}
	
}
