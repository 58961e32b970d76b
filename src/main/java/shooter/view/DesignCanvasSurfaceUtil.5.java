package shooter.view;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.model.ArcQuadSurface;
import shooter.model.Audience;

/**
 * Static helper that writes surface base geometry into the shared maps and the scene root held by
 * DesignCanvas.
 */
public class DesignCanvasSurfaceUtil {

	/**
	 * Builds the 3D base of one surface once, and caches it by floor name and then by surface ID.
	 * If a TransformGroup already exists for that floor and ID, the call does nothing, so a new
	 * angle or translate is not applied to it. The signs of the two radii pick the shape. Both
	 * non-negative gives a corner quad plus fans from edge midpoints; NaN also lands here, since
	 * any comparison with NaN is false. Both negative gives a strip of quads between the two point
	 * lists. Only one negative splits that side's points into two corner fans. Every face is added
	 * twice with opposite winding so it shows from both sides under Java 3D's default back-face
	 * culling.
	 */
	public static void drawArcQuadSurfaceBase( ArcQuadSurface surface, double angle, Point3d translate ) {

		// Height for seating audience and standing audience
		double surfaceHeight = 0;
		// Seating and standing surfaces are lowered by different heights. The height is converted
		// to drawing units before it is subtracted from z.
		if( surface.isSeating() )
			surfaceHeight = Audience.seatingHeight;
		else
			surfaceHeight = Audience.standingHeight;
		
		TransformGroup tG = null;
		String floorName = surface.getFloorName();

		// The cache maps floor name, then surface ID, to a TransformGroup; the inner map is
		// created the first time a floor is used.
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceBaseTGMap.get(floorName);
		if(surfaceMap == null) { // if the map is non-existed, create it
			surfaceMap = new HashMap<Integer, TransformGroup>();
			DesignCanvas.surfaceBaseTGMap.put(floorName, surfaceMap);
		}
		
		tG = surfaceMap.get(surface.getID());
		if(tG == null) { // if the TransformGroup is non-existed, create a new one
			BranchGroup planeGroup = new BranchGroup();
			// ALLOW_DETACH lets this group be removed from the live root later. It is listed in
			// surfaceBaseBGMap whether or not showFloor attaches it now.
			planeGroup.setCapability(BranchGroup.ALLOW_DETACH);						

			List<BranchGroup> list = DesignCanvas.surfaceBaseBGMap.get(floorName);
			if(list == null) {
				list = new ArrayList<BranchGroup>();
				DesignCanvas.surfaceBaseBGMap.put(floorName, list);
			}
			list.add(planeGroup);
			
			tG = new TransformGroup();
			tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			tG.setCapability(17);
			tG.setCapability(12);
			tG.setCapability(13);
			tG.setCapability(14);
			
			// tG is registered before any geometry is built. If building throws below, later calls
			// with this ID still find the entry and return without building.
			surfaceMap.put(surface.getID(), tG);
			
			// 3D model: Geometry + Appearance
			Appearance app = new Appearance();		
			app.setCapability(8);
			app.setCapability(0);
			app.setCapability(1);
			app.setCapability(11);
			// One Appearance is shared by every shape of this surface. An inactive surface gets
			// blended transparency 0.2, on a scale where 0 is opaque and 1 is invisible.
			if(!surface.isActivated()) {
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.BLENDED);
				float transparency = 0.2f;
				ta.setTransparency(transparency);
				app.setTransparencyAttributes(ta);
			}

			app.setMaterial(Colors.darkGrayMat);
			
			// The corner quad uses FV0 to FV3 as given, while the arc points below are lowered by
			// surfaceHeight.
			if(!(surface.getArcRadius1()<0) && !(surface.getArcRadius2()<0)) {
				Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
				Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
				Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());
				Point3d fv3 = Util.convertToDrawingUnit(surface.getFV3());

				// draw the quad surface at first
				GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY); 							

				Point3d[] pntds = new Point3d[4];
				pntds[0] = fv0;
				pntds[1] = fv1;
				pntds[2] = fv2;
				pntds[3] = fv3;
				
				gi.setCoordinates(pntds);
				
				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);
				
				GeometryArray front = gi.getGeometryArray();
				// Every geometry built in this method is named with the surface ID, and every
				// shape with the floor name.
				front.setName(surface.getID().toString());
				// ALLOW_COORDINATE_WRITE keeps the vertex coordinates editable after the shape
				// goes live.
				front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				front.setCapability(5);
				Shape3D geometry1 = new Shape3D(front, app);
				geometry1.setName( surface.getFloorName() );
				geometry1.setCapability(14);
				geometry1.setCapability(15);
				geometry1.setCapability(12);
				tG.addChild(geometry1);

				// The same corners with reversed winding (0, 3, 2, 1) give the opposite normal for
				// the back side.
				GeometryInfo gi2 = new GeometryInfo(GeometryInfo.QUAD_ARRAY); 						
				
				Point3d[] pntds2 = new Point3d[4];
				pntds2[0] = fv0;
				pntds2[1] = fv3;
				pntds2[2] = fv2;
				pntds2[3] = fv1;
				
				gi2.setCoordinates(pntds2);
				NormalGenerator ng2 = new NormalGenerator();
				ng2.generateNormals(gi2);
				GeometryArray back = gi2.getGeometryArray();
				back.setName(surface.getID().toString());
				back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				back.setCapability(5);
				Shape3D geometry2 = new Shape3D(back, app);
				geometry2.setName( surface.getFloorName() );
				geometry2.setCapability(14);
				geometry2.setCapability(15);
				geometry2.setCapability(12);
				tG.addChild(geometry2);
				
				// Each arc fan is drawn only when its point list contains no NaN.
				if( !Util.containsNaN(surface.getPointList1()) ) {
					GeometryInfo arcGi1 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					
					// The fan hub is the midpoint of the FV0–FV1 edge; for example, (0,0,0) and
					// (4,2,0) give (2,1,0). Only the arc points are lowered by surfaceHeight, not
					// the hub.
					Point3d midPoint1 = new Point3d();
					midPoint1.x = (fv0.x+fv1.x)/2;
					midPoint1.y = (fv0.y+fv1.y)/2;
					midPoint1.z = (fv0.z+fv1.z)/2;
					
					// One hub plus every arc point. For example, 12 arc points make a 13-vertex
					// fan of 11 triangles.
					int arcPt1Size = surface.getPointList1().size() + 1;
					Point3d[] arcPntds = new Point3d[arcPt1Size];
					
					arcPntds[0] = midPoint1;
					for (int i = 1; i < arcPt1Size; i++) {
						arcPntds[i] = Util.convertToDrawingUnit(surface.getPointList1().get(i - 1));
					}
					for (int i = 1; i < arcPntds.length; i++) {
						Point3d point = arcPntds[i];
						point.z -= Util.convertToDrawingUnit(surfaceHeight);
					}
					
					arcGi1.setCoordinates(arcPntds);
					
					// A single strip count makes the whole array one fan, and the count must equal
					// the number of coordinates set above.
					int[] strips1 = { arcPt1Size };
					arcGi1.setStripCounts(strips1);
					NormalGenerator arcNg1 = new NormalGenerator();
					arcNg1.generateNormals(arcGi1);
					GeometryArray front1 = arcGi1.getGeometryArray();
					front1.setName(surface.getID().toString());
					front1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					front1.setCapability(5);
					Shape3D arcGeometry1 = new Shape3D(front1, app);
					arcGeometry1.setName( surface.getFloorName() );
					arcGeometry1.setCapability(14);
					arcGeometry1.setCapability(15);
					arcGeometry1.setCapability(12);
					tG.addChild(arcGeometry1);
					
					GeometryInfo arcGi2 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
									
					Point3d[] arcPntds2 = new Point3d[arcPt1Size];
					
					// same arc points in reverse order for the back face
					arcPntds2[0] = midPoint1;
					for (int i = 1; i < arcPt1Size; i++) {
						// For 12 arc points, i = 1 reads element 11 and i = 12 reads element 0.
						arcPntds2[i] = Util.convertToDrawingUnit(surface.getPointList1().get(arcPt1Size - 1 - i));
					}
					for (int i = 1; i < arcPntds2.length; i++) {
						Point3d point = arcPntds2[i];
						point.z -= Util.convertToDrawingUnit(surfaceHeight);
					}
				
					arcGi2.setCoordinates(arcPntds2);
					
					arcGi2.setStripCounts(strips1);
					NormalGenerator arcNg2 = new NormalGenerator();
					arcNg2.generateNormals(arcGi2);
					GeometryArray arcBack1 = arcGi2.getGeometryArray();
					arcBack1.setName(surface.getID().toString());
					arcBack1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcBack1.setCapability(5);
					Shape3D arcGeometry2 = new Shape3D(arcBack1, app);
					arcGeometry2.setName( surface.getFloorName() );
					arcGeometry2.setCapability(14);
					arcGeometry2.setCapability(15);
					arcGeometry2.setCapability(12);
					tG.addChild(arcGeometry2);					
				}
								
				if( !Util.containsNaN(surface.getPointList2()) ) {
					GeometryInfo arcGi3 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					
					// The hub of the second fan is the midpoint of the FV2–FV3 edge, also left at
					// the corners' own height.
					Point3d midPoint2 = new Point3d();
					midPoint2.x = (fv2.x+fv3.x)/2;
					midPoint2.y = (fv2.y+fv3.y)/2;
					midPoint2.z = (fv2.z+fv3.z)/2;
					
					int arcPt2Size = surface.getPointList2().size() + 1;
					Point3d[] arcPntds3 = new Point3d[arcPt2Size];
					
					arcPntds3[0] = midPoint2;
					for (int i = 1; i < arcPt2Size; i++) {
						arcPntds3[i] = Util.convertToDrawingUnit(surface.getPointList2().get(i - 1));
					}
					for (int i = 1; i < arcPntds3.length; i++) {
						Point3d point = arcPntds3[i];
						point.z -= Util.convertToDrawingUnit(surfaceHeight);
					}
					
					arcGi3.setCoordinates(arcPntds3);
					
					int[] strips2 = { arcPt2Size };
					arcGi3.setStripCounts(strips2);
					NormalGenerator arcNg3 = new NormalGenerator();
					arcNg3.generateNormals(arcGi3);
					GeometryArray arcFront2 = arcGi3.getGeometryArray();
					arcFront2.setName(surface.getID().toString());
					arcFront2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcFront2.setCapability(5);
					Shape3D arcGeometry3 = new Shape3D(arcFront2, app);
					arcGeometry3.setName( surface.getFloorName() );
					arcGeometry3.setCapability(15);
					arcGeometry3.setCapability(12);
					tG.addChild(arcGeometry3);
					
					GeometryInfo arcGi4 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					
					Point3d[] arcPntds4 = new Point3d[arcPt2Size];
					
					// same arc points in reverse order for the back face
					arcPntds4[0] = midPoint2;
					for (int i = 1; i < arcPt2Size; i++) {
						arcPntds4[i] = Util.convertToDrawingUnit(surface.getPointList2().get(arcPt2Size - 1 - i));
					}
					for (int i = 1; i < arcPntds4.length; i++) {
						Point3d point = arcPntds4[i];
						point.z -= Util.convertToDrawingUnit(surfaceHeight);
					}
				
					arcGi4.setCoordinates(arcPntds4);
					
					arcGi4.setStripCounts(strips2);
					NormalGenerator arcNg4 = new NormalGenerator();
					arcNg4.generateNormals(arcGi4);
					GeometryArray arcBack2 = arcGi4.getGeometryArray();
					arcBack2.setName(surface.getID().toString());
					arcBack2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcBack2.setCapability(5);
					Shape3D arcGeometry4 = new Shape3D(arcBack2, app);				
					arcGeometry4.setName( surface.getFloorName() );
					arcGeometry4.setCapability(15);
					arcGeometry4.setCapability(12);
					tG.addChild(arcGeometry4);
				}
					
				// tG gets all its children before planeGroup goes under the root, so the groups
				// need no capability for adding children.
				planeGroup.addChild(tG);
				if(DesignCanvas.showFloor)
					DesignCanvas.root.addChild(planeGroup);					
			} else if(surface.getArcRadius1()<0 && surface.getArcRadius2()<0 ) {
				// both sides are point lists: build the surface from quads between them
				if( !Util.containsNaN(surface.getPointList1()) && !Util.containsNaN(surface.getPointList2()) ) {
					// Pairs pointList1[i] with pointList2[size2-1-i], so the two lists must run in
					// opposite directions along the surface. With 12 points in each list this
					// makes 11 quads, and the last one uses list2 elements 0 and 1. pointList2
					// needs at least as many points as pointList1, or rev-1 drops below 0. Fewer
					// than two points in pointList1 gives no quads.
					for (int i = 0, rev=surface.getPointList2().size()-1; i < surface.getPointList1().size()-1; i++, rev--) {
						
						Point3d fv0 = Util.convertToDrawingUnit(surface.getPointList1().get(i));
						Point3d fv1 = Util.convertToDrawingUnit(surface.getPointList1().get(i+1));		
						Point3d fv2 = Util.convertToDrawingUnit(surface.getPointList2().get(rev-1));
						Point3d fv3 = Util.convertToDrawingUnit(surface.getPointList2().get(rev));

						// In this branch all four corners come from the point lists, so all of
						// them are lowered by surfaceHeight.
						fv0.z -= Util.convertToDrawingUnit(surfaceHeight);
						fv1.z -= Util.convertToDrawingUnit(surfaceHeight);		
						fv2.z -= Util.convertToDrawingUnit(surfaceHeight);
						fv3.z -= Util.convertToDrawingUnit(surfaceHeight);

						GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY); 							

						Point3d[] pntds = new Point3d[4];
						pntds[0] = fv0;
						pntds[1] = fv1;
						pntds[2] = fv2;
						pntds[3] = fv3;
						
						gi.setCoordinates(pntds);
						
						NormalGenerator ng = new NormalGenerator();
						ng.generateNormals(gi);
						
						GeometryArray front = gi.getGeometryArray();
						front.setName(surface.getID().toString());
						front.setCapability(6);
						front.setCapability(7);
						front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
						front.setCapability(5);
						Shape3D geometry1 = new Shape3D(front, app);
						geometry1.setName( surface.getFloorName() );
						geometry1.setCapability(14);
						geometry1.setCapability(15);
						geometry1.setCapability(12);
						tG.addChild(geometry1);

						GeometryInfo gi2 = new GeometryInfo(GeometryInfo.QUAD_ARRAY); 						
						
						Point3d[] pntds2 = new Point3d[4];
						pntds2[0] = fv0;
						pntds2[1] = fv3;
						pntds2[2] = fv2;
						pntds2[3] = fv1;
						
						gi2.setCoordinates(pntds2);
						NormalGenerator ng2 = new NormalGenerator();
						ng2.generateNormals(gi2);
						GeometryArray back = gi2.getGeometryArray();
						back.setName(surface.getID().toString());
						back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
						back.setCapability(5);
						Shape3D geometry2 = new Shape3D(back, app);
						geometry2.setName( surface.getFloorName() );
						geometry2.setCapability(14);
						geometry2.setCapability(15);
						geometry2.setCapability(12);
						tG.addChild(geometry2);
					}
				}
				
				// Runs even when the NaN check skipped every quad, leaving an empty tG that is
				// still cached.
				planeGroup.addChild(tG);
				if(DesignCanvas.showFloor)
					DesignCanvas.root.addChild(planeGroup);	
			} else if (surface.getArcRadius1()<0) {
				Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());
				Point3d fv3 = Util.convertToDrawingUnit(surface.getFV3());
				Point3d referencePt1 = fv3;
				Point3d referencePt2 = fv2;
				
				List<Point3d> pointList1 = new ArrayList<Point3d>();
				List<Point3d> pointList2 = new ArrayList<Point3d>();
				
				// Any exception ends the copy and leaves the list holding only the points read so
				// far.
				try {
					for (int i = 0; i < surface.getPointList1().size(); i++) {
						Point3d point = Util.convertToDrawingUnit(surface.getPointList1().get(i));
						point.z -= Util.convertToDrawingUnit(surfaceHeight);
						pointList1.add(point);
					}
				} catch (Exception exc) {
				}
				try {
					for (int i = 0; i < surface.getPointList2().size(); i++) {
						Point3d point = Util.convertToDrawingUnit(surface.getPointList2().get(i));
						point.z -= Util.convertToDrawingUnit(surfaceHeight);
						pointList2.add(point);
					}
				} catch (Exception exc) {
				}
									
				Point3d firstPt = null, lastPt = null;
				boolean flag = false;
				
				// swap the reference points if the point list runs the other way
				try {
					// Decides which corner anchors each half of the list. If point 11 is nearer
					// FV3 than point 0 is, points 0–5 fan from FV2 and points 6–11 fan from FV3;
					// otherwise the pairing is the reverse. With fewer than 12 points, get(11)
					// throws and the default pairing stays.
					firstPt = pointList1.get(0);
					lastPt = pointList1.get(11);
					if(lastPt.distance(fv3) < firstPt.distance(fv3))
						flag = true;
					if(flag) {
						referencePt1 = fv2;
						referencePt2 = fv3;
					}
				} catch (Exception exce) { }
				
				if( !Util.containsNaN(surface.getPointList1()) ) {
					GeometryInfo arcGi1 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					
					// Reads points 0 to 11 of pointList1, so this branch needs at least 12 points;
					// any beyond index 11 are ignored.
					Point3d[] arcPntds = new Point3d[7];
					arcPntds[0] = referencePt1;
					arcPntds[1] = pointList1.get(0);
					arcPntds[2] = pointList1.get(1);
					arcPntds[3] = pointList1.get(2);
					arcPntds[4] = pointList1.get(3);
					arcPntds[5] = pointList1.get(4);
					arcPntds[6] = pointList1.get(5);
							
					arcGi1.setCoordinates(arcPntds);
					
					int[] strips = { arcPntds.length };
					arcGi1.setStripCounts(strips);
					NormalGenerator arcNg1 = new NormalGenerator();
					arcNg1.generateNormals(arcGi1);
					GeometryArray arcFront1 = arcGi1.getGeometryArray();
					arcFront1.setName(surface.getID().toString());
					arcFront1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcFront1.setCapability(5);
					Shape3D arcGeometry1 = new Shape3D(arcFront1, app);
					arcGeometry1.setName( surface.getFloorName() );
					arcGeometry1.setCapability(14);
					arcGeometry1.setCapability(15);
					arcGeometry1.setCapability(12);
					tG.addChild(arcGeometry1);
					
					GeometryInfo arcGi2 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
									
					Point3d[] arcPntds2 = new Point3d[7];
					arcPntds2[0] = referencePt1;
					arcPntds2[1] = pointList1.get(5);
					arcPntds2[2] = pointList1.get(4);
					arcPntds2[3] = pointList1.get(3);
					arcPntds2[4] = pointList1.get(2);
					arcPntds2[5] = pointList1.get(1);
					arcPntds2[6] = pointList1.get(0);
					
					arcGi2.setCoordinates(arcPntds2);
					
					arcGi2.setStripCounts(strips);
					NormalGenerator arcNg2 = new NormalGenerator();
					arcNg2.generateNormals(arcGi2);
					GeometryArray arcBack1 = arcGi2.getGeometryArray();
					arcBack1.setName(surface.getID().toString());
					arcBack1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcBack1.setCapability(5);
					Shape3D arcGeometry2 = new Shape3D(arcBack1, app);
					arcGeometry2.setName( surface.getFloorName() );
					arcGeometry2.setCapability(14);
					arcGeometry2.setCapability(15);
					arcGeometry2.setCapability(12);
					tG.addChild(arcGeometry2);
					
					
					GeometryInfo arcGi1_2 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					
					arcPntds = new Point3d[7];
					arcPntds[0] = referencePt2;
					arcPntds[1] = pointList1.get(6);
					arcPntds[2] = pointList1.get(7);
					arcPntds[3] = pointList1.get(8);
					arcPntds[4] = pointList1.get(9);
					arcPntds[5] = pointList1.get(10);
					arcPntds[6] = pointList1.get(11);
							
					arcGi1_2.setCoordinates(arcPntds);
					
					arcGi1_2.setStripCounts(strips);
					NormalGenerator arcNg1_2 = new NormalGenerator();
					arcNg1_2.generateNormals(arcGi1_2);
					GeometryArray arcFront1_2 = arcGi1_2.getGeometryArray();
					arcFront1_2.setName(surface.getID().toString());
					arcFront1_2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcFront1_2.setCapability(5);
					Shape3D arcGeometry1_2 = new Shape3D(arcFront1_2, app);
					arcGeometry1_2.setName( surface.getFloorName() );
					arcGeometry1_2.setCapability(14);
					arcGeometry1_2.setCapability(15);
					arcGeometry1_2.setCapability(12);
					tG.addChild(arcGeometry1_2);
					
					GeometryInfo arcGi2_2 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
						
					arcPntds2 = new Point3d[7];
					arcPntds2[0] = referencePt2;
					arcPntds2[1] = pointList1.get(11);
					arcPntds2[2] = pointList1.get(10);
					arcPntds2[3] = pointList1.get(9);
					arcPntds2[4] = pointList1.get(8);
					arcPntds2[5] = pointList1.get(7);
					arcPntds2[6] = pointList1.get(6);
					
					arcGi2_2.setCoordinates(arcPntds2);
					
					arcGi2_2.setStripCounts(strips);
					NormalGenerator arcNg2_2 = new NormalGenerator();
					arcNg2_2.generateNormals(arcGi2_2);
					GeometryArray arcBack1_2 = arcGi2_2.getGeometryArray();
					arcBack1_2.setName(surface.getID().toString());
					arcBack1_2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcBack1_2.setCapability(5);
					Shape3D arcGeometry2_2 = new Shape3D(arcBack1_2, app);
					arcGeometry2_2.setName( surface.getFloorName() );
					arcGeometry2_2.setCapability(14);
					arcGeometry2_2.setCapability(15);
					arcGeometry2_2.setCapability(12);
					tG.addChild(arcGeometry2_2);					
					
					GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY); 
					
					// Fills the gap between the two half fans: from referencePt1 to point 5,
					// across to point 6, and back to referencePt2.
					Point3d[] pntds = new Point3d[4];
					pntds[0] = referencePt1;
					pntds[1] = pointList1.get(5);
					pntds[2] = pointList1.get(6);
					pntds[3] = referencePt2;
					
					gi.setCoordinates(pntds);
					
					NormalGenerator ng = new NormalGenerator();
					ng.generateNormals(gi);
					GeometryArray front = gi.getGeometryArray();
					front.setName(surface.getID().toString());
					front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					front.setCapability(5);
					Shape3D geometry1 = new Shape3D(front, app);
					geometry1.setName( surface.getFloorName() );
					geometry1.setCapability(14);
					geometry1.setCapability(15);
					geometry1.setCapability(12);
					tG.addChild(geometry1);
					
					GeometryInfo gi2 = new GeometryInfo(GeometryInfo.QUAD_ARRAY); 						
					
					Point3d[] pntds2 = new Point3d[4];
					pntds2[0] = referencePt1;
					pntds2[1] = referencePt2;
					pntds2[2] = pointList1.get(6);
					pntds2[3] = pointList1.get(5);
					
					gi2.setCoordinates(pntds2);
					NormalGenerator ng2 = new NormalGenerator();
					ng2.generateNormals(gi2);
					GeometryArray back = gi2.getGeometryArray();
					back.setName(surface.getID().toString());
					back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					back.setCapability(5);
					Shape3D geometry2 = new Shape3D(back, app);
					geometry2.setName( surface.getFloorName() );
					geometry2.setCapability(14);
					geometry2.setCapability(15);
					geometry2.setCapability(12);
					tG.addChild(geometry2);
				}
								
				if( !Util.containsNaN(surface.getPointList2()) ) {
					GeometryInfo arcGi3 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					
					Point3d midPoint2 = new Point3d();
					midPoint2.x = (fv2.x+fv3.x)/2;
					midPoint2.y = (fv2.y+fv3.y)/2;
					midPoint2.z = (fv2.z+fv3.z)/2;
					
					// The hub plus 12 points gives a 13-vertex fan. FV2 and FV3 are not lowered,
					// so the hub sits at their height while the arc points sit surfaceHeight
					// lower.
					Point3d[] arcPntds3 = new Point3d[13];
					
					arcPntds3[0] = midPoint2;
					arcPntds3[1] = pointList2.get(0);
					arcPntds3[2] = pointList2.get(1);
					arcPntds3[3] = pointList2.get(2);
					arcPntds3[4] = pointList2.get(3);
					arcPntds3[5] = pointList2.get(4);
					arcPntds3[6] = pointList2.get(5);
					arcPntds3[7] = pointList2.get(6);
					arcPntds3[8] = pointList2.get(7);
					arcPntds3[9] = pointList2.get(8);
					arcPntds3[10] = pointList2.get(9);
					arcPntds3[11] = pointList2.get(10);
					arcPntds3[12] = pointList2.get(11);
						
					arcGi3.setCoordinates(arcPntds3);
					
					int[] strips2 = { arcPntds3.length };
					arcGi3.setStripCounts(strips2);
					NormalGenerator arcNg3 = new NormalGenerator();
					arcNg3.generateNormals(arcGi3);
					GeometryArray arcFront2 = arcGi3.getGeometryArray();
					arcFront2.setName(surface.getID().toString());
					arcFront2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcFront2.setCapability(5);
					Shape3D arcGeometry3 = new Shape3D(arcFront2, app);
					arcGeometry3.setName( surface.getFloorName() );
					arcGeometry3.setCapability(14);
					arcGeometry3.setCapability(15);
					arcGeometry3.setCapability(12);
					tG.addChild(arcGeometry3);
					
					GeometryInfo arcGi4 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);

					Point3d[] arcPntds4 = new Point3d[13];
					
					arcPntds4[0] = midPoint2;
					arcPntds4[1] = pointList2.get(11);
					arcPntds4[2] = pointList2.get(10);
					arcPntds4[3] = pointList2.get(9);
					arcPntds4[4] = pointList2.get(8);
					arcPntds4[5] = pointList2.get(7);
					arcPntds4[6] = pointList2.get(6);
					arcPntds4[7] = pointList2.get(5);
					arcPntds4[8] = pointList2.get(4);
					arcPntds4[9] = pointList2.get(3);
					arcPntds4[10] = pointList2.get(2);
					arcPntds4[11] = pointList2.get(1);
					arcPntds4[12] = pointList2.get(0);
					
					arcGi4.setCoordinates(arcPntds4);
					
					arcGi4.setStripCounts(strips2);
					NormalGenerator arcNg4 = new NormalGenerator();
					arcNg4.generateNormals(arcGi4);
					GeometryArray arcBack2 = arcGi4.getGeometryArray();
					arcBack2.setName(surface.getID().toString());
					arcBack2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcBack2.setCapability(5);
					Shape3D arcGeometry4 = new Shape3D(arcBack2, app);
					arcGeometry4.setName( surface.getFloorName() );
					arcGeometry4.setCapability(14);
					arcGeometry4.setCapability(15);
					arcGeometry4.setCapability(12);
					tG.addChild(arcGeometry4);
				}
					
				planeGroup.addChild(tG);
				if(DesignCanvas.showFloor)
					DesignCanvas.root.addChild(planeGroup);
			} else if (surface.getArcRadius2()<0) {
				// Only radius 2 is negative, the mirror of the branch above. pointList2 is split
				// into two fans anchored at FV0 and FV1, and pointList1 is drawn as one fan from
				// the FV0–FV1 midpoint.
				Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
				Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
				Point3d referencePt1 = fv0;
				Point3d referencePt2 = fv1;
				
				List<Point3d> pointList1 = new ArrayList<Point3d>();
				List<Point3d> pointList2 = new ArrayList<Point3d>();
				
				try {
					for (int i = 0; i < surface.getPointList1().size(); i++) {
						Point3d point = Util.convertToDrawingUnit(surface.getPointList1().get(i));
						point.z -= Util.convertToDrawingUnit(surfaceHeight);
						pointList1.add(point);								
					}
				} catch (Exception exc) {
				}
				try {
					for (int i = 0; i < surface.getPointList2().size(); i++) {
						Point3d point = Util.convertToDrawingUnit(surface.getPointList2().get(i));
						point.z -= Util.convertToDrawingUnit(surfaceHeight);
						pointList2.add(point);
					}
				} catch (Exception exc) {
				}
									
				Point3d firstPt = null, lastPt = null;
				boolean flag = false;
				
				// swap the reference points if the point list runs the other way
				try {
					// Same test as above, made against FV0. If point 11 is nearer FV0 than point 0
					// is, points 0–5 fan from FV1 and points 6–11 fan from FV0.
					firstPt = pointList2.get(0);
					lastPt = pointList2.get(11);
					if(lastPt.distance(fv0) < firstPt.distance(fv0))
						flag = true;
					if(flag) {
						referencePt1 = fv1;
						referencePt2 = fv0;
					}
				} catch (Exception exce) { }
				
				if( !Util.containsNaN(surface.getPointList2()) ) {
					GeometryInfo arcGi1 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					
					// Reads points 0 to 11 of pointList2, so at least 12 points are needed there;
					// any beyond index 11 are ignored.
					Point3d[] arcPntds = new Point3d[7];
					arcPntds[0] = referencePt1;
					arcPntds[1] = pointList2.get(0);
					arcPntds[2] = pointList2.get(1);
					arcPntds[3] = pointList2.get(2);
					arcPntds[4] = pointList2.get(3);
					arcPntds[5] = pointList2.get(4);
					arcPntds[6] = pointList2.get(5);
							
					arcGi1.setCoordinates(arcPntds);
					
					int[] strips = { arcPntds.length };
					arcGi1.setStripCounts(strips);
					NormalGenerator arcNg1 = new NormalGenerator();
					arcNg1.generateNormals(arcGi1);
					GeometryArray arcFront1 = arcGi1.getGeometryArray();
					arcFront1.setName(surface.getID().toString());
					arcFront1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcFront1.setCapability(5);
					Shape3D arcGeometry1 = new Shape3D(arcFront1, app);
					arcGeometry1.setName( surface.getFloorName() );
					arcGeometry1.setCapability(14);
					arcGeometry1.setCapability(15);
					arcGeometry1.setCapability(12);
					tG.addChild(arcGeometry1);
					
					GeometryInfo arcGi2 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
									
					Point3d[] arcPntds2 = new Point3d[7];
					arcPntds2[0] = referencePt1;
					arcPntds2[1] = pointList2.get(5);
					arcPntds2[2] = pointList2.get(4);
					arcPntds2[3] = pointList2.get(3);
					arcPntds2[4] = pointList2.get(2);
					arcPntds2[5] = pointList2.get(1);
					arcPntds2[6] = pointList2.get(0);
					
					arcGi2.setCoordinates(arcPntds2);
					
					arcGi2.setStripCounts(strips);
					NormalGenerator arcNg2 = new NormalGenerator();
					arcNg2.generateNormals(arcGi2);
					GeometryArray arcBack1 = arcGi2.getGeometryArray();
					arcBack1.setName(surface.getID().toString());
					arcBack1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcBack1.setCapability(5);
					Shape3D arcGeometry2 = new Shape3D(arcBack1, app);
					arcGeometry2.setName( surface.getFloorName() );
					arcGeometry2.setCapability(14);
					arcGeometry2.setCapability(15);
					arcGeometry2.setCapability(12);
					tG.addChild(arcGeometry2);			
					
					GeometryInfo arcGi1_2 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					
					arcPntds = new Point3d[7];
					arcPntds[0] = referencePt2;
					arcPntds[1] = pointList2.get(6);
					arcPntds[2] = pointList2.get(7);
					arcPntds[3] = pointList2.get(8);
					arcPntds[4] = pointList2.get(9);
					arcPntds[5] = pointList2.get(10);
					arcPntds[6] = pointList2.get(11);
							
					arcGi1_2.setCoordinates(arcPntds);
					
					arcGi1_2.setStripCounts(strips);

					NormalGenerator arcNg1_2 = new NormalGenerator();
					arcNg1_2.generateNormals(arcGi1_2);
					GeometryArray arcFront1_2 = arcGi1_2.getGeometryArray();
					arcFront1_2.setName(surface.getID().toString());
					arcFront1_2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcFront1_2.setCapability(5);
					Shape3D arcGeometry1_2 = new Shape3D(arcFront1_2, app);
					arcGeometry1_2.setName( surface.getFloorName() );
					arcGeometry1_2.setCapability(14);
					arcGeometry1_2.setCapability(15);
					arcGeometry1_2.setCapability(12);
					tG.addChild(arcGeometry1_2);
					
					GeometryInfo arcGi2_2 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
						
					arcPntds2 = new Point3d[7];
					arcPntds2[0] = referencePt2;
					arcPntds2[1] = pointList2.get(11);
					arcPntds2[2] = pointList2.get(10);
					arcPntds2[3] = pointList2.get(9);
					arcPntds2[4] = pointList2.get(8);
					arcPntds2[5] = pointList2.get(7);
					arcPntds2[6] = pointList2.get(6);
					
					arcGi2_2.setCoordinates(arcPntds2);
					
					arcGi2_2.setStripCounts(strips);
					NormalGenerator arcNg2_2 = new NormalGenerator();
					arcNg2_2.generateNormals(arcGi2_2);
					GeometryArray arcBack1_2 = arcGi2_2.getGeometryArray();
					arcBack1_2.setName(surface.getID().toString());
					arcBack1_2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcBack1_2.setCapability(5);
					Shape3D arcGeometry2_2 = new Shape3D(arcBack1_2, app);
					arcGeometry2_2.setName( surface.getFloorName() );
					arcGeometry2_2.setCapability(14);
					arcGeometry2_2.setCapability(15);
					arcGeometry2_2.setCapability(12);
					tG.addChild(arcGeometry2_2);										
					
					GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY); 
					
					// Here the front quad winds ref1, ref2, 6, 5, the reverse of the quad in the
					// other one-sided branch; the back quad below reverses it again.
					Point3d[] pntds = new Point3d[4];
					pntds[0] = referencePt1;
					pntds[1] = referencePt2;
					pntds[2] = pointList2.get(6);
					pntds[3] = pointList2.get(5);
					
					gi.setCoordinates(pntds);
					
					NormalGenerator ng = new NormalGenerator();
					ng.generateNormals(gi);
					GeometryArray front = gi.getGeometryArray();
					front.setName(surface.getID().toString());
					front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					front.setCapability(5);
					Shape3D geometry1 = new Shape3D(front, app);
					geometry1.setName( surface.getFloorName() );
					geometry1.setCapability(14);
					geometry1.setCapability(15);
					geometry1.setCapability(12);
					tG.addChild(geometry1);
					
					GeometryInfo gi2 = new GeometryInfo(GeometryInfo.QUAD_ARRAY); 						
					
					Point3d[] pntds2 = new Point3d[4];
					pntds2[0] = referencePt1;
					pntds2[1] = pointList2.get(5);
					pntds2[2] = pointList2.get(6);
					pntds2[3] = referencePt2;
					
					gi2.setCoordinates(pntds2);
					NormalGenerator ng2 = new NormalGenerator();
					ng2.generateNormals(gi2);
					GeometryArray back = gi2.getGeometryArray();
					back.setName(surface.getID().toString());
					back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					back.setCapability(5);
					Shape3D geometry2 = new Shape3D(back, app);
					geometry2.setName( surface.getFloorName() );
					geometry2.setCapability(14);
					geometry2.setCapability(15);
					geometry2.setCapability(12);
					tG.addChild(geometry2);
				}
								
				if( !Util.containsNaN(surface.getPointList1()) ) {
					GeometryInfo arcGi3 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					
					Point3d midPoint1 = new Point3d();
					midPoint1.x = (fv0.x+fv1.x)/2;
					midPoint1.y = (fv0.y+fv1.y)/2;
					midPoint1.z = (fv0.z+fv1.z)/2;
					
					Point3d[] arcPntds3 = new Point3d[13];
					
					arcPntds3[0] = midPoint1;
					arcPntds3[1] = pointList1.get(0);
					arcPntds3[2] = pointList1.get(1);
					arcPntds3[3] = pointList1.get(2);
					arcPntds3[4] = pointList1.get(3);
					arcPntds3[5] = pointList1.get(4);
					arcPntds3[6] = pointList1.get(5);
					arcPntds3[7] = pointList1.get(6);
					arcPntds3[8] = pointList1.get(7);
					arcPntds3[9] = pointList1.get(8);
					arcPntds3[10] = pointList1.get(9);
					arcPntds3[11] = pointList1.get(10);
					arcPntds3[12] = pointList1.get(11);								
					
					arcGi3.setCoordinates(arcPntds3);
					
					int[] strips2 = { arcPntds3.length };
					arcGi3.setStripCounts(strips2);
					NormalGenerator arcNg3 = new NormalGenerator();
					arcNg3.generateNormals(arcGi3);
					GeometryArray arcFront2 = arcGi3.getGeometryArray();
					arcFront2.setName(surface.getID().toString());
					arcFront2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcFront2.setCapability(5);
					Shape3D arcGeometry3 = new Shape3D(arcFront2, app);
					arcGeometry3.setName( surface.getFloorName() );
					arcGeometry3.setCapability(14);
					arcGeometry3.setCapability(15);
					arcGeometry3.setCapability(12);
					tG.addChild(arcGeometry3);
					
					GeometryInfo arcGi4 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					
					Point3d[] arcPntds4 = new Point3d[13];
					
					arcPntds4[0] = midPoint1;
					arcPntds4[1] = pointList1.get(11);
					arcPntds4[2] = pointList1.get(10);
					arcPntds4[3] = pointList1.get(9);
					arcPntds4[4] = pointList1.get(8);
					arcPntds4[5] = pointList1.get(7);
					arcPntds4[6] = pointList1.get(6);
					arcPntds4[7] = pointList1.get(5);
					arcPntds4[8] = pointList1.get(4);
					arcPntds4[9] = pointList1.get(3);
					arcPntds4[10] = pointList1.get(2);
					arcPntds4[11] = pointList1.get(1);
					arcPntds4[12] = pointList1.get(0);								
				
					arcGi4.setCoordinates(arcPntds4);
					
					arcGi4.setStripCounts(strips2);
					NormalGenerator arcNg4 = new NormalGenerator();
					arcNg4.generateNormals(arcGi4);
					GeometryArray arcBack2 = arcGi4.getGeometryArray();
					arcBack2.setName(surface.getID().toString());
					arcBack2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcBack2.setCapability(5);
					Shape3D arcGeometry4 = new Shape3D(arcBack2, app);
					arcGeometry4.setName( surface.getFloorName() );
					arcGeometry4.setCapability(14);
					arcGeometry4.setCapability(15);
					arcGeometry4.setCapability(12);
					tG.addChild(arcGeometry4);
				}
					
				planeGroup.addChild(tG);
				if(DesignCanvas.showFloor)
					DesignCanvas.root.addChild(planeGroup);	
			}
			
			// Rotate the geometry
			// Calcuate the rotation matrix
			translate = Util.convertToDrawingUnit(translate);
			
			// The product is T(t)·Rz(angle)·T(-t)·T(t). The last two cancel, so the net effect is
			// a rotation about the origin followed by a shift by t in x and y; t.z is ignored.
			// Example: angle π/2 and t = (2, 0) send a point at (1, 0) to (0, 1) and then to (2,
			// 1).
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(translate.x, translate.y, 0));
			Transform3D trans3D = new Transform3D();
			trans3D.rotZ(angle);
			transform.mul(trans3D);
			Transform3D invTrans = new Transform3D();
			invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0));
			transform.mul(invTrans);
			Transform3D translatT = new Transform3D();
			translatT.setTranslation(new Vector3d(translate.x, translate.y, 0));
			transform.mul(translatT);			
						
			// This runs after planeGroup may already be under the live root, which is why
			// ALLOW_TRANSFORM_WRITE is set on tG when it is created.
			tG.setTransform(transform);
		}
	}
}
