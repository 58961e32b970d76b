package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JPanel;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Audience;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.QuadSurface;
import shooter.model.RefAxis;
import shooter.model.RevolveMicroSurface;
import shooter.model.RevolveSurface;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.Surface;
import shooter.model.TriSurface;

/**
 * Panel showing the cross-section view. computeFloorExtrema widens the horizontal (x) and vertical
 * (z) bounds that the view must cover, in drawing units.
 */
public class DesignCrossSectionPanel extends JPanel implements CabinetHighlightListener,
	ClearAllDataListener, MouseWheelListener, ActionListener, MouseMotionListener, MouseListener,
	BgColorListener {

	// --- Fields and variables ---
	public static Map<String, Map<String, Map<String, Map<String, List<Point3d>>>>> groupSubArrayAudienceCSMap = new HashMap<>();
	/**
	 * Keys run group name, sub-array name, sub name, then "floorName:surfaceID" (floor "F1",
	 * surface 3 gives "F1:3"). Each list holds segment endpoints in consecutive pairs.
	 */
	public static Map<String, Map<String, Map<String, Map<String, List<Point3d>>>>> groupSubArrayFloorCSMap = new HashMap<>();
	/**
	 * Same layout without the sub level: group name, cabinet name, "floorName:surfaceID", then
	 * point pairs.
	 */
	public static Map<String, Map<String, Map<String, List<Point3d>>>> groupCabinetAudienceCSMap = new HashMap<>();
	public static Map<String, Map<String, Map<String, List<Point3d>>>> groupCabinetFloorCSMap = new HashMap<>();
	
	Cabinet selectedCabinet = null;
	
	/**
	 * When set, applied after the inverse reference-axis transform to every cross-section point in
	 * computeFloorExtrema; null skips that step.
	 */
	public static Matrix4d rotationMatrix = null;
	
	/**
	 * Start at the int extremes so the first point sets both bounds. If nothing contributes, minH
	 * stays 2147483647 and maxH stays -2147483648, so min > max means there is no data.
	 * computeFloorExtrema only widens these and never resets them.
	 */
	double minH=Integer.MAX_VALUE, maxH=Integer.MIN_VALUE;
	double minZ=Integer.MAX_VALUE, maxZ=Integer.MIN_VALUE;
	
	/**
	 * With no cabinet selected, the bounds come from every floor surface placed by its scene
	 * TransformGroup. With an activated cabinet selected, they come from that cabinet's stored
	 * audience and floor cross-section segments. A selected cabinet that is not activated changes
	 * nothing.
	 */
	public void computeFloorExtrema(){
		
		if(!DesignRoomFloorPanel.floorMap.isEmpty()){
			
			if(selectedCabinet == null){

				// Loop over all floors
				Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
				// Raw Iterator and casts: the entries are read as String floor name to Floor.
				Iterator it = floorMap.entrySet().iterator();
				while (it.hasNext())
				{
					Map.Entry entry = (Map.Entry)it.next();
					String floorName = (String)entry.getKey();
					Floor floor = (Floor)entry.getValue();
					
					//get TransformGroups for this floor
					Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
					List<Surface> surfaceList = floor.getSurfaceList();
					// A floor with no TransformGroup map is skipped, so the getTransform calls
					// below are not reached with a null group from it.
					if (surfaceMap == null) { 
						continue;
					}
					
					// A floor whose TransformGroup count differs from its surface count is skipped
					// entirely and adds nothing to the bounds.
					if ( surfaceList.size() != surfaceMap.size()) continue;
					
					// go over all the surfaces
					for(Surface sf:surfaceList){
						if(sf instanceof CircleSurface){
							
							CircleSurface surface = (CircleSurface) sf;
							
							//get Audience offset distance above floor
							double zOffset = 0;
							// Audience height above the floor depends on whether the surface is
							// seated or standing.
							if (surface.isSeating())
								zOffset = Audience.seatingHeight;
							else
								zOffset = Audience.standingHeight;
	
							TransformGroup tG = surfaceMap.get(surface.getID());
							Transform3D transform = new Transform3D();
							tG.getTransform(transform);
							Matrix4d matrix = new Matrix4d();
							transform.get(matrix);
							
							
							for(Point3d point : surface.getPointList()){
								// Convert to drawing units first; the offset below is converted
								// too, so both are in the same unit before the transform.
								Point3d pt = Util.convertToDrawingUnit(point);
								
								//get the pointList representing the Audience area 
								Point3d ptAud = Util.getCopyPoint(pt);
								// The offset is added in the surface's local z before the
								// transform, so the raised audience point follows the surface's
								// placement. Each circle point therefore counts twice: on the
								// floor and at audience height.
								ptAud.z += Util.convertToDrawingUnit(zOffset);
								
								//transform the floor points
								Util.multiply(pt, matrix);
	
								//transform the corresponding Audience point
								Util.multiply(ptAud, matrix);

								//check for minimum and maximum values of x and z
								if(minH > pt.x) minH = pt.x;
								// Both the floor point and the audience point can widen all four
								// bounds.
								if(maxH < pt.x) maxH = pt.x;
								if(minZ > pt.z) minZ = pt.z;
								if(maxZ < pt.z) maxZ = pt.z;
								if(minH > ptAud.x) minH = ptAud.x;
								if(maxH < ptAud.x) maxH = ptAud.x;
								if(minZ > ptAud.z) minZ = ptAud.z;
								if(maxZ < ptAud.z) maxZ = ptAud.z;
							}
							
						} else if(sf instanceof ArcQuadSurface){
							
							ArcQuadSurface surface = (ArcQuadSurface) sf;
							
							// The v* points come from getV0..getV3 and the fv* points from
							// getFV0..getFV3. All eight are copied field by field in drawing
							// units, so the transform below does not modify the surface's own
							// vertices.
							Point3d v0 = new Point3d(), v1 = new Point3d(), v2 = new Point3d(), v3 = new Point3d(),
									fv0 = new Point3d(), fv1 = new Point3d(), fv2 = new Point3d(), fv3 = new Point3d();
							v0.x = Util.convertToDrawingUnit(surface.getV0().x); v0.y = Util.convertToDrawingUnit(surface.getV0().y); v0.z = Util.convertToDrawingUnit(surface.getV0().z);
							v1.x = Util.convertToDrawingUnit(surface.getV1().x); v1.y = Util.convertToDrawingUnit(surface.getV1().y); v1.z = Util.convertToDrawingUnit(surface.getV1().z);
							v2.x = Util.convertToDrawingUnit(surface.getV2().x); v2.y = Util.convertToDrawingUnit(surface.getV2().y); v2.z = Util.convertToDrawingUnit(surface.getV2().z);
							v3.x = Util.convertToDrawingUnit(surface.getV3().x); v3.y = Util.convertToDrawingUnit(surface.getV3().y); v3.z = Util.convertToDrawingUnit(surface.getV3().z);
							
							fv0.x = Util.convertToDrawingUnit(surface.getFV0().x); fv0.y = Util.convertToDrawingUnit(surface.getFV0().y);
							fv0.z = Util.convertToDrawingUnit(surface.getFV0().z);
							fv1.x = Util.convertToDrawingUnit(surface.getFV1().x); fv1.y = Util.convertToDrawingUnit(surface.getFV1().y);
							fv1.z = Util.convertToDrawingUnit(surface.getFV1().z);
							fv2.x = Util.convertToDrawingUnit(surface.getFV2().x); fv2.y = Util.convertToDrawingUnit(surface.getFV2().y);
							fv2.z = Util.convertToDrawingUnit(surface.getFV2().z);
							fv3.x = Util.convertToDrawingUnit(surface.getFV3().x); fv3.y = Util.convertToDrawingUnit(surface.getFV3().y);
							fv3.z = Util.convertToDrawingUnit(surface.getFV3().z);
							
							TransformGroup tG = surfaceMap.get(surface.getID());
							Transform3D transform = new Transform3D();
							tG.getTransform(transform);
							Matrix4d matrix = new Matrix4d();
							transform.get(matrix);
							
							Util.multiply(v0,matrix); Util.multiply(v1,matrix); Util.multiply(v2,matrix); Util.multiply(v3,matrix);
						
							Util.multiply(fv0,matrix); Util.multiply(fv1,matrix); Util.multiply(fv2,matrix); Util.multiply(fv3,matrix);
							
							
								// In this and the other polygon branches, fv* points only lower
								// minH and minZ, and v* points only raise maxH and maxZ.
								if(minH > fv0.x) minH=fv0.x;
								if(minH > fv1.x) minH=fv1.x;
								if(minH > fv2.x) minH=fv2.x;
								if(minH > fv3.x) minH=fv3.x;
								
								if(maxH < v0.x) maxH=v0.x;
								if(maxH < v1.x) maxH=v1.x;
								if(maxH < v2.x) maxH=v2.x;
								if(maxH < v3.x) maxH=v3.x;
								
								if(minZ > fv0.z) minZ=fv0.z;
								if(minZ > fv1.z) minZ=fv1.z;
								if(minZ > fv2.z) minZ=fv2.z;
								if(minZ > fv3.z) minZ=fv3.z;
								
								if(maxZ < v0.z) maxZ=v0.z;
								if(maxZ < v1.z) maxZ=v1.z;
								if(maxZ < v2.z) maxZ=v2.z;
								if(maxZ < v3.z) maxZ=v3.z;
							
							
						} else if(sf instanceof QuadSurface){
							
							QuadSurface surface = (QuadSurface) sf;
							
							Point3d v0 = new Point3d(), v1 = new Point3d(), v2 = new Point3d(), v3 = new Point3d(),
									fv0 = new Point3d(), fv1 = new Point3d(), fv2 = new Point3d(), fv3 = new Point3d();
							v0.x = Util.convertToDrawingUnit(surface.getV0().x); v0.y = Util.convertToDrawingUnit(surface.getV0().y); v0.z = Util.convertToDrawingUnit(surface.getV0().z);
							v1.x = Util.convertToDrawingUnit(surface.getV1().x); v1.y = Util.convertToDrawingUnit(surface.getV1().y); v1.z = Util.convertToDrawingUnit(surface.getV1().z);
							v2.x = Util.convertToDrawingUnit(surface.getV2().x); v2.y = Util.convertToDrawingUnit(surface.getV2().y); v2.z = Util.convertToDrawingUnit(surface.getV2().z);
							v3.x = Util.convertToDrawingUnit(surface.getV3().x); v3.y = Util.convertToDrawingUnit(surface.getV3().y); v3.z = Util.convertToDrawingUnit(surface.getV3().z);
							
							fv0.x = Util.convertToDrawingUnit(surface.getFV0().x); fv0.y = Util.convertToDrawingUnit(surface.getFV0().y);
							fv0.z = Util.convertToDrawingUnit(surface.getFV0().z);
							fv1.x = Util.convertToDrawingUnit(surface.getFV1().x); fv1.y = Util.convertToDrawingUnit(surface.getFV1().y);
							fv1.z = Util.convertToDrawingUnit(surface.getFV1().z);
							fv2.x = Util.convertToDrawingUnit(surface.getFV2().x); fv2.y = Util.convertToDrawingUnit(surface.getFV2().y);
							fv2.z = Util.convertToDrawingUnit(surface.getFV2().z);
							fv3.x = Util.convertToDrawingUnit(surface.getFV3().x); fv3.y = Util.convertToDrawingUnit(surface.getFV3().y);
							fv3.z = Util.convertToDrawingUnit(surface.getFV3().z);
							
							TransformGroup tG = surfaceMap.get(surface.getID());
							Transform3D transform = new Transform3D();
							tG.getTransform(transform);
							Matrix4d matrix = new Matrix4d();
							transform.get(matrix);
							
							Util.multiply(v0,matrix); Util.multiply(v1,matrix); Util.multiply(v2,matrix); Util.multiply(v3,matrix);
						
							Util.multiply(fv0,matrix); Util.multiply(fv1,matrix); Util.multiply(fv2,matrix); Util.multiply(fv3,matrix);
							
							
								if(minH > fv0.x) minH=fv0.x;
								if(minH > fv1.x) minH=fv1.x;
								if(minH > fv2.x) minH=fv2.x;
								if(minH > fv3.x) minH=fv3.x;
								
								if(maxH < v0.x) maxH=v0.x;
								if(maxH < v1.x) maxH=v1.x;
								if(maxH < v2.x) maxH=v2.x;
								if(maxH < v3.x) maxH=v3.x;
								
								if(minZ > fv0.z) minZ=fv0.z;
								if(minZ > fv1.z) minZ=fv1.z;
								if(minZ > fv2.z) minZ=fv2.z;
								if(minZ > fv3.z) minZ=fv3.z;
								
								if(maxZ < v0.z) maxZ=v0.z;
								if(maxZ < v1.z) maxZ=v1.z;
								if(maxZ < v2.z) maxZ=v2.z;
								if(maxZ < v3.z) maxZ=v3.z;
							
						} else if(sf instanceof RevolveSurface){
							
							RevolveSurface surface = (RevolveSurface) sf;
							TransformGroup tG = surfaceMap.get(surface.getID());
							Transform3D transform = new Transform3D();
							tG.getTransform(transform);
							Matrix4d matrix = new Matrix4d();
							transform.get(matrix);
							
							// The micro-surfaces of every revolve segment are flattened into one
							// list. They all share the parent surface's single TransformGroup.
							List<MicroSurface> msList = new ArrayList<MicroSurface>();
							for(RevolveMicroSurface revMS : surface.getRevSurfaceList()){
								msList.addAll(revMS.getSurfaceList());
							}
							
							for(int i=0;i<msList.size();i++){
								MicroSurface ms = msList.get(i);
								Point3d v0 = new Point3d(), v1 = new Point3d(), v2 = new Point3d(), v3 = new Point3d(),
										fv0 = new Point3d(), fv1 = new Point3d(), fv2 = new Point3d(), fv3 = new Point3d();
								
								v0.x = Util.convertToDrawingUnit(ms.getV0().x); v0.y = Util.convertToDrawingUnit(ms.getV0().y);
								v0.z = Util.convertToDrawingUnit(ms.getV0().z);
								v1.x = Util.convertToDrawingUnit(ms.getV1().x); v1.y = Util.convertToDrawingUnit(ms.getV1().y);
								v1.z = Util.convertToDrawingUnit(ms.getV1().z);
								v2.x = Util.convertToDrawingUnit(ms.getV2().x); v2.y = Util.convertToDrawingUnit(ms.getV2().y);
								v2.z = Util.convertToDrawingUnit(ms.getV2().z);
								v3.x = Util.convertToDrawingUnit(ms.getV3().x); v3.y = Util.convertToDrawingUnit(ms.getV3().y);
								v3.z = Util.convertToDrawingUnit(ms.getV3().z);
								
								fv0.x = Util.convertToDrawingUnit(ms.getFV0().x); fv0.y = Util.convertToDrawingUnit(ms.getFV0().y);
								fv0.z = Util.convertToDrawingUnit(ms.getFV0().z);
								fv1.x = Util.convertToDrawingUnit(ms.getFV1().x); fv1.y = Util.convertToDrawingUnit(ms.getFV1().y);
								fv1.z = Util.convertToDrawingUnit(ms.getFV1().z);
								fv2.x = Util.convertToDrawingUnit(ms.getFV2().x); fv2.y = Util.convertToDrawingUnit(ms.getFV2().y);
								fv2.z = Util.convertToDrawingUnit(ms.getFV2().z);
								fv3.x = Util.convertToDrawingUnit(ms.getFV3().x); fv3.y = Util.convertToDrawingUnit(ms.getFV3().y);
								fv3.z = Util.convertToDrawingUnit(ms.getFV3().z);
								
								Util.multiply(v0,matrix); Util.multiply(v1,matrix);
								Util.multiply(v2,matrix); Util.multiply(v3,matrix);
								Util.multiply(fv0,matrix); Util.multiply(fv1,matrix);
								Util.multiply(fv2,matrix); Util.multiply(fv3,matrix);
								
								 	if(minH > fv0.x) minH = fv0.x;
									if(minH > fv1.x) minH = fv1.x;
									if(minH > fv2.x) minH = fv2.x;
									if(minH > fv3.x) minH = fv3.x;
									
									if(maxH < v0.x) maxH = v0.x;
									if(maxH < v1.x) maxH = v1.x;
									if(maxH < v2.x) maxH = v2.x;
									if(maxH < v3.x) maxH = v3.x;
									
									if(minZ > fv0.z) minZ = fv0.z;
									if(minZ > fv1.z) minZ = fv1.z;
									if(minZ > fv2.z) minZ = fv2.z;
									if(minZ > fv3.z) minZ = fv3.z;
									
									if(maxZ < v0.z) maxZ = v0.z;
									if(maxZ < v1.z) maxZ = v1.z;
									if(maxZ < v2.z) maxZ = v2.z;
									if(maxZ < v3.z) maxZ = v3.z;
								
							}
							
						} else if(sf instanceof ExtrudeSurface){
							
							ExtrudeSurface surface = (ExtrudeSurface) sf;
							TransformGroup tG = surfaceMap.get(surface.getID());
							Transform3D transform = new Transform3D();
							tG.getTransform(transform);
							Matrix4d matrix = new Matrix4d();
							transform.get(matrix);
							
							for(int i=0;i<surface.getSurfaceList().size();i++){
								
								// Elements of the extrude surface list are cast to MicroSurface;
								// the same vertex handling as the revolve branch follows.
								MicroSurface ms = (MicroSurface) surface.getSurfaceList().get(i);
								
								Point3d v0 = new Point3d(), v1 = new Point3d(), v2 = new Point3d(), v3 = new Point3d(),
										fv0 = new Point3d(), fv1 = new Point3d(), fv2 = new Point3d(), fv3 = new Point3d();
								v0.x = Util.convertToDrawingUnit(ms.getV0().x); v0.y = Util.convertToDrawingUnit(ms.getV0().y);
								v0.z = Util.convertToDrawingUnit(ms.getV0().z);
								v1.x = Util.convertToDrawingUnit(ms.getV1().x); v1.y = Util.convertToDrawingUnit(ms.getV1().y);
								v1.z = Util.convertToDrawingUnit(ms.getV1().z);
								v2.x = Util.convertToDrawingUnit(ms.getV2().x); v2.y = Util.convertToDrawingUnit(ms.getV2().y);
								v2.z = Util.convertToDrawingUnit(ms.getV2().z);
								v3.x = Util.convertToDrawingUnit(ms.getV3().x); v3.y = Util.convertToDrawingUnit(ms.getV3().y);
								v3.z = Util.convertToDrawingUnit(ms.getV3().z);
								
								fv0.x = Util.convertToDrawingUnit(ms.getFV0().x); fv0.y = Util.convertToDrawingUnit(ms.getFV0().y);
								fv0.z = Util.convertToDrawingUnit(ms.getFV0().z);
								fv1.x = Util.convertToDrawingUnit(ms.getFV1().x); fv1.y = Util.convertToDrawingUnit(ms.getFV1().y);
								fv1.z = Util.convertToDrawingUnit(ms.getFV1().z);
								fv2.x = Util.convertToDrawingUnit(ms.getFV2().x); fv2.y = Util.convertToDrawingUnit(ms.getFV2().y);
								fv2.z = Util.convertToDrawingUnit(ms.getFV2().z);
								fv3.x = Util.convertToDrawingUnit(ms.getFV3().x); fv3.y = Util.convertToDrawingUnit(ms.getFV3().y);
								fv3.z = Util.convertToDrawingUnit(ms.getFV3().z);
								
								Util.multiply(v0,matrix); Util.multiply(v1,matrix); Util.multiply(v2,matrix); Util.multiply(v3,matrix);
								
								Util.multiply(fv0,matrix); Util.multiply(fv1,matrix); Util.multiply(fv2,matrix); Util.multiply(fv3,matrix);
								
								
									if(minH > fv0.x) minH=fv0.x;
									if(minH > fv1.x) minH=fv1.x;
									if(minH > fv2.x) minH=fv2.x;
									if(minH > fv3.x) minH=fv3.x;
									
									if(maxH < v0.x) maxH=v0.x;
									if(maxH < v1.x) maxH=v1.x;
									if(maxH < v2.x) maxH=v2.x;
									if(maxH < v3.x) maxH=v3.x;
									
									if(minZ > fv0.z) minZ=fv0.z;
									if(minZ > fv1.z) minZ=fv1.z;
									if(minZ > fv2.z) minZ=fv2.z;
									if(minZ > fv3.z) minZ=fv3.z;
									
									if(maxZ < v0.z) maxZ=v0.z;
									if(maxZ < v1.z) maxZ=v1.z;
									if(maxZ < v2.z) maxZ=v2.z;
									if(maxZ < v3.z) maxZ=v3.z;
								
							}
						} else if(sf instanceof TriSurface){
							
							// Triangle branches use three vertex pairs instead of four.
							TriSurface surface = (TriSurface) sf;
							
							Point3d v0 = new Point3d(), v1 = new Point3d(), v2 = new Point3d(), 
									fv0 = new Point3d(), fv1 = new Point3d(), fv2 = new Point3d();
							v0.x = Util.convertToDrawingUnit(surface.getV0().x); v0.y = Util.convertToDrawingUnit(surface.getV0().y); v0.z = Util.convertToDrawingUnit(surface.getV0().z);
							v1.x = Util.convertToDrawingUnit(surface.getV1().x); v1.y = Util.convertToDrawingUnit(surface.getV1().y); v1.z = Util.convertToDrawingUnit(surface.getV1().z);
							v2.x = Util.convertToDrawingUnit(surface.getV2().x); v2.y = Util.convertToDrawingUnit(surface.getV2().y); v2.z = Util.convertToDrawingUnit(surface.getV2().z);
							
							
							fv0.x = Util.convertToDrawingUnit(surface.getFV0().x); fv0.y = Util.convertToDrawingUnit(surface.getFV0().y);
							fv0.z = Util.convertToDrawingUnit(surface.getFV0().z);
							fv1.x = Util.convertToDrawingUnit(surface.getFV1().x); fv1.y = Util.convertToDrawingUnit(surface.getFV1().y);
							fv1.z = Util.convertToDrawingUnit(surface.getFV1().z);
							fv2.x = Util.convertToDrawingUnit(surface.getFV2().x); fv2.y = Util.convertToDrawingUnit(surface.getFV2().y);
							fv2.z = Util.convertToDrawingUnit(surface.getFV2().z);
							
							
							TransformGroup tG = surfaceMap.get(surface.getID());
							Transform3D transform = new Transform3D();
							tG.getTransform(transform);
							Matrix4d matrix = new Matrix4d();
							transform.get(matrix);
							
							Util.multiply(v0,matrix); Util.multiply(v1,matrix); Util.multiply(v2,matrix);
						
							Util.multiply(fv0,matrix); Util.multiply(fv1,matrix); Util.multiply(fv2,matrix);
							
							
								if(minH > fv0.x) minH=fv0.x;
								if(minH > fv1.x) minH=fv1.x;
								if(minH > fv2.x) minH=fv2.x;
								
								if(maxH < v0.x) maxH=v0.x;
								if(maxH < v1.x) maxH=v1.x;
								if(maxH < v2.x) maxH=v2.x;
								
								if(minZ > fv0.z) minZ=fv0.z;
								if(minZ > fv1.z) minZ=fv1.z;
								if(minZ > fv2.z) minZ=fv2.z;
								
								if(maxZ < v0.z) maxZ=v0.z;
								if(maxZ < v1.z) maxZ=v1.z;
								if(maxZ < v2.z) maxZ=v2.z;
							
						} else if(sf instanceof ArcTriSurface){
							
							ArcTriSurface surface = (ArcTriSurface) sf;
							
							Point3d v0 = new Point3d(), v1 = new Point3d(), v2 = new Point3d(),
									fv0 = new Point3d(), fv1 = new Point3d(), fv2 = new Point3d();
							v0.x = Util.convertToDrawingUnit(surface.getV0().x); v0.y = Util.convertToDrawingUnit(surface.getV0().y); v0.z = Util.convertToDrawingUnit(surface.getV0().z);
							v1.x = Util.convertToDrawingUnit(surface.getV1().x); v1.y = Util.convertToDrawingUnit(surface.getV1().y); v1.z = Util.convertToDrawingUnit(surface.getV1().z);
							v2.x = Util.convertToDrawingUnit(surface.getV2().x); v2.y = Util.convertToDrawingUnit(surface.getV2().y); v2.z = Util.convertToDrawingUnit(surface.getV2().z);
							
							fv0.x = Util.convertToDrawingUnit(surface.getFV0().x); fv0.y = Util.convertToDrawingUnit(surface.getFV0().y);
							fv0.z = Util.convertToDrawingUnit(surface.getFV0().z);
							fv1.x = Util.convertToDrawingUnit(surface.getFV1().x); fv1.y = Util.convertToDrawingUnit(surface.getFV1().y);
							fv1.z = Util.convertToDrawingUnit(surface.getFV1().z);
							fv2.x = Util.convertToDrawingUnit(surface.getFV2().x); fv2.y = Util.convertToDrawingUnit(surface.getFV2().y);
							fv2.z = Util.convertToDrawingUnit(surface.getFV2().z);
							
							TransformGroup tG = surfaceMap.get(surface.getID());
							Transform3D transform = new Transform3D();
							tG.getTransform(transform);
							Matrix4d matrix = new Matrix4d();
							transform.get(matrix);
							
							Util.multiply(v0,matrix); Util.multiply(v1,matrix); Util.multiply(v2,matrix);
						
							Util.multiply(fv0,matrix); Util.multiply(fv1,matrix); Util.multiply(fv2,matrix);
							
							
								if(minH > fv0.x) minH=fv0.x;
								if(minH > fv1.x) minH=fv1.x;
								if(minH > fv2.x) minH=fv2.x;
								
								if(maxH < v0.x) maxH=v0.x;
								if(maxH < v1.x) maxH=v1.x;
								if(maxH < v2.x) maxH=v2.x;
								
								if(minZ > fv0.z) minZ=fv0.z;
								if(minZ > fv1.z) minZ=fv1.z;
								if(minZ > fv2.z) minZ=fv2.z;
								
								if(maxZ < v0.z) maxZ=v0.z;
								if(maxZ < v1.z) maxZ=v1.z;
								if(maxZ < v2.z) maxZ=v2.z;
						}
					}
				}
			}else if(selectedCabinet.isActivated()){
				
				// Stays null when any level of the lookup is missing, which skips the audience
				// section below.
				Map<String, List<Point3d>> audCSMap = null;
				
				// get audience cs map
				if (selectedCabinet instanceof SubArray) {
					// For a sub-array, a missing group, cabinet or selected sub causes an
					// exception here. It is swallowed and leaves audCSMap null.
					try {
						Map<String, Map<String, Map<String, List<Point3d>>>> subArrayAudienceCSMap = 
								groupSubArrayAudienceCSMap.get(selectedCabinet.getGroupName());
						Map<String, Map<String, List<Point3d>>> subAudienceCSMap = subArrayAudienceCSMap.get(
								selectedCabinet.getName());
						Sub sub = ((SubArray) selectedCabinet).getSelectedSub();
						audCSMap = subAudienceCSMap.get(sub.getName());
					} catch (Exception ex) { }
				} else { 
					Map<String, Map<String, List<Point3d>>> cabinetAudienceCSMap = 
							groupCabinetAudienceCSMap.get(selectedCabinet.getGroupName());
					audCSMap = cabinetAudienceCSMap.get(selectedCabinet.getName());
				}
				
				// if selected cabinet has cross section data (else skip)
				if (audCSMap != null) {

					// Loop over all floors
					Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
					Iterator it = floorMap.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry entry = (Map.Entry) it.next();
						String floorName = (String) entry.getKey();
						Floor floor = (Floor) entry.getValue();

						//get floor reference axis and its inverse
						String refAxisName = floor.getRefAxisName();
						RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
						Matrix4d floorRefAxisMatrix = Util.getRefAxisTransformMatrix(refAxis);
						Matrix4d floorRefAxisInvMatrix = new Matrix4d();
						floorRefAxisInvMatrix.invert(floorRefAxisMatrix);
						
						//check if reference axis of this floor is same as that of the selected cab
						boolean floorInDifferentRefAxis = false;
						String groupName = selectedCabinet.getGroupName(); //get group name
						CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
						// Reference axes are compared by name. The cabinet's frame is that of its
						// CabinetGroup, not of the cabinet itself.
						if (!group.getRefAxisName().equals(refAxisName)) {
							//in a different ref axis
							floorInDifferentRefAxis = true;
						}
						
						// go over all surfaces
						for (Surface surface : floor.getSurfaceList()) {
							// Must match the key format of the stored cross-section maps: floor
							// name, a colon, then the surface ID.
							String csName = floorName + ":" + surface.getID();
							// Working copies: the stored list points are copied in before each
							// transform, so Util.multiply never changes the cached cross-section.
							Point3d v0 = new Point3d(), v1 = new Point3d();
							List<Point3d> intList = audCSMap.get(csName);
							// Lists with fewer than two points hold no complete segment and are
							// skipped.
							if (intList == null || intList.size() == 0 || intList.size() < 2) continue;
							// Step by two: element i and i+1 are the two ends of one segment.
							for (int i=0; i<intList.size(); i+=2) {
								Point3d point1 = intList.get(i);
								Point3d point2 = intList.get(i+1);
								v0.x = point1.x; v0.y = point1.y; v0.z = point1.z;
								v1.x = point2.x; v1.y = point2.y; v1.z = point2.z;
								// Both branches undo the cabinet group's reference axis. When the
								// names match, the floor's inverse is that same matrix, so it is
								// reused instead of being computed again for each pair.
								if (floorInDifferentRefAxis) {
									RefAxis cabRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());
									Matrix4d cabRefAxisMatrix = Util.getRefAxisTransformMatrix(cabRefAxis);
									Matrix4d cabRefAxisInvMatrix = new Matrix4d();
									cabRefAxisInvMatrix.invert(cabRefAxisMatrix);
									Util.multiply(v0, cabRefAxisInvMatrix);
									Util.multiply(v1, cabRefAxisInvMatrix);
									// The rotation is applied only after the reference axis is
									// undone. Swapping the order would rotate about the wrong
									// frame.
									if (rotationMatrix != null) {
										Util.multiply(v0, rotationMatrix);
										Util.multiply(v1, rotationMatrix);
									}
								} else {
									Util.multiply(v0, floorRefAxisInvMatrix);
									Util.multiply(v1, floorRefAxisInvMatrix);
									if (rotationMatrix != null) {
										Util.multiply(v0, rotationMatrix);
										Util.multiply(v1, rotationMatrix);
									}
								}
								// Only x and z matter for the cross-section; y is carried through
								// the transform but not checked.
								if (minH > v0.x) minH = v0.x;
								if (minH > v1.x) minH = v1.x;
								if (maxH < v0.x) maxH = v0.x;
								if (maxH < v1.x) maxH = v1.x;
								if (minZ > v0.z) minZ = v0.z;
								if (minZ > v1.z) minZ = v1.z;
								if (maxZ < v0.z) maxZ = v0.z;
								if (maxZ < v1.z) maxZ = v1.z;
							}
						}
					}
				}

				// Looked up independently of audCSMap, so floor segments still count when a
				// cabinet has no audience data.
				Map<String, List<Point3d>> floorCSMap = null;
				
				// get floor cs map
				try {
					if (selectedCabinet instanceof SubArray) {
						Map<String, Map<String, Map<String, List<Point3d>>>> subArrayFloorCSMap = 
								groupSubArrayFloorCSMap.get(selectedCabinet.getGroupName());
						Map<String, Map<String, List<Point3d>>> subFloorCSMap = subArrayFloorCSMap.get(
								selectedCabinet.getName());
						Sub sub = ((SubArray) selectedCabinet).getSelectedSub();
						floorCSMap = subFloorCSMap.get(sub.getName());
					} else { 
						Map<String, Map<String, List<Point3d>>> cabinetFloorCSMap = 
								groupCabinetFloorCSMap.get(selectedCabinet.getGroupName());
						floorCSMap = cabinetFloorCSMap.get(selectedCabinet.getName());
					}
				} catch (Exception ex) { }

				// if selected cabinet has floor data (else skip)
				if (floorCSMap != null) {

					// Loop over all floors
					Map<String, Floor> floorsMap = DesignRoomFloorPanel.floorMap;
					Iterator it = floorsMap.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry entry = (Map.Entry) it.next();
						String floorName = (String) entry.getKey();
						Floor floor = (Floor) entry.getValue();

						//get floor reference axis and its inverse
						String refAxisName = floor.getRefAxisName();
						RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
						Matrix4d floorRefAxisMatrix = Util.getRefAxisTransformMatrix(refAxis);
						Matrix4d floorRefAxisInvMatrix = new Matrix4d();
						floorRefAxisInvMatrix.invert(floorRefAxisMatrix);
						
						//check if reference axis of this floor is same as that of the selected cab
						boolean floorInDifferentRefAxis = false;
						String groupName = selectedCabinet.getGroupName(); //get group name
						CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
						if (!group.getRefAxisName().equals(refAxisName)) {
							//in a different ref axis
							floorInDifferentRefAxis = true;
						}
						
						// go over all surfaces
						for (Surface surface : floor.getSurfaceList()) {
							// Same "floorName:surfaceID" key format as the audience lookup.
							String csName = floorName + ":" + surface.getID();
							Point3d v0 = new Point3d(), v1 = new Point3d();
							List<Point3d> intList = floorCSMap.get(csName);
							// Same pairing rule as the audience segments: fewer than two points
							// means no segment.
							if (intList == null || intList.size() == 0 || intList.size() < 2) continue;
							for (int i=0; i<intList.size(); i+=2) {
								Point3d point1 = intList.get(i);
								Point3d point2 = intList.get(i+1);
								v0.x = point1.x; v0.y = point1.y; v0.z = point1.z;
								v1.x = point2.x; v1.y = point2.y; v1.z = point2.z;
								// Same frame handling as the audience segments: undo the cabinet
								// group's reference axis, then apply rotationMatrix if set.
								if (floorInDifferentRefAxis) {
									RefAxis cabRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());
									Matrix4d cabRefAxisMatrix = Util.getRefAxisTransformMatrix(cabRefAxis);
									Matrix4d cabRefAxisInvMatrix = new Matrix4d();
									cabRefAxisInvMatrix.invert(cabRefAxisMatrix);
									Util.multiply(v0, cabRefAxisInvMatrix);
									Util.multiply(v1, cabRefAxisInvMatrix);
									if (rotationMatrix != null) {
										Util.multiply(v0, rotationMatrix);
										Util.multiply(v1, rotationMatrix);
									}
								} else {
									Util.multiply(v0, floorRefAxisInvMatrix);
									Util.multiply(v1, floorRefAxisInvMatrix);
									if (rotationMatrix != null) {
										Util.multiply(v0, rotationMatrix);
										Util.multiply(v1, rotationMatrix);
									}
								}
								if (minH > v0.x) minH = v0.x;
								if (minH > v1.x) minH = v1.x;
								if (maxH < v0.x) maxH = v0.x;
								if (maxH < v1.x) maxH = v1.x;
								if (minZ > v0.z) minZ = v0.z;
								if (minZ > v1.z) minZ = v1.z;
								if (maxZ < v0.z) maxZ = v0.z;
								if (maxZ < v1.z) maxZ = v1.z;
							}
						}
					}
				}
			}
		}
	}

}
