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
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.controller.MsgHandler;
import shooter.model.ArcQuadSurface;

public class DesignCanvasSurfaceUtil {

	/*
	 * Builds the scene graph for an arc quad surface: the geometry for the
	 * surface's arc variant is attached to a transform group, which then gets
	 * the surface's rotation and translation.
	 */
	public static void drawArcQuadSurface(ArcQuadSurface surface, double angle, Point3d translate) {
		String floorName = surface.getFloorName();
		// The per-floor map is created on first use, so a new floor name never yields null further
		// down.
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<>();
			DesignCanvas.surfaceTGMap.put(floorName, surfaceMap);
		}
		
		
		// The point lists read below come from this call, so it has to run before any geometry is
		// built.
		surface.computeArcPointList();
		TransformGroup tG = surfaceMap.get(surface.getID());
		if (tG != null) {
			// This flag is raised only for the duration of removeSurface, so that call can tell a
			// same-ID redraw apart from a real deletion.
			DesignCanvas.replacingSurfaceWithSameName = true;
			MsgHandler.getHandler().getDesignCanvas().removeSurface(surface, false);
			DesignCanvas.replacingSurfaceWithSameName = false;
			// Read the entry again because removeSurface may drop it from surfaceMap. If an entry
			// is still there afterwards, the whole build below is skipped, and the transform is
			// not updated either.
			tG = surfaceMap.get(surface.getID());
		}
		if (tG == null) {
			BranchGroup planeGroup = new BranchGroup();
			// Java 3D only lets a BranchGroup be detached from a live scene when this capability
			// was set before it went live.
			planeGroup.setCapability(BranchGroup.ALLOW_DETACH);
			List<BranchGroup> list = DesignCanvas.surfaceBGMap.get(floorName);
			if (list == null) {
				list = new ArrayList<>();
				DesignCanvas.surfaceBGMap.put(floorName, list);
			}
			// Every group built here is kept per floor in surfaceBGMap, whether or not it is
			// attached to root below.
			list.add(planeGroup);
			
			tG = new TransformGroup();
			// Capabilities must be set before tG becomes live. Reading or writing its transform or
			// children after attachment without them throws CapabilityNotSetException.
			tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			tG.setCapability(5);
			tG.setCapability(6);
			
			// The entry is stored under the surface ID before any geometry exists. A later call
			// for the same ID therefore finds it and goes through the replace path above.
			surfaceMap.put(surface.getID(), tG);
			
			// One Appearance object is shared by every front and back shape of this surface, so a
			// change to its material or transparency affects the whole surface.
			Appearance app = new Appearance();
			app.setName("SurfaceApp");
			app.setCapability(8);
			app.setCapability(0);
			app.setCapability(1);
			app.setCapability(11);
			// Surfaces that are not activated are blended with transparency 0.2, which leaves them
			// mostly opaque.
			if (!surface.isActivated()) {
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.BLENDED);
				ta.setTransparency(0.2f);
				app.setTransparencyAttributes(ta);
			}
			Color3f surfaceColor = surface.getColor();
			app.setMaterial(Colors.getMaterial(surfaceColor));
	
			Point3d v0, v1, v2, v3;
	
			// Both radii negative: the surface is built as a strip of quads between the two
			// polylines, one quad per segment of pointList1. Nothing is drawn if either list
			// contains NaN.
			if (surface.getArcRadius1()<0 && surface.getArcRadius2()<0) {
				if (!Util.containsNaN(surface.getPointList1()) && !Util.containsNaN(surface.getPointList2())) {
					// The second polyline is walked backwards while the first is walked forwards.
					// With 12 points each, step i=0 pairs list1[0..1] with list2[10..11], and step
					// i=10 pairs list1[10..11] with list2[0..1]. pointList2 needs at least as many
					// points as pointList1, otherwise revIdx-1 drops below zero.
					int revIdx = surface.getPointList2().size()-1;
					for(int i=0;i<surface.getPointList1().size()-1;i++){
			        	v0 = Util.convertToDrawingUnit(surface.getPointList1().get(i));
			        	v1 = Util.convertToDrawingUnit(surface.getPointList1().get(i+1));
			        	v2 = Util.convertToDrawingUnit(surface.getPointList2().get(revIdx-1));
			        	v3 = Util.convertToDrawingUnit(surface.getPointList2().get(revIdx));
	
						// Each segment becomes its own quad, paired with a reversed copy so it
						// shows from both sides under Java 3D's default back-face culling.
						GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
						Point3d[] pntds = new Point3d[4];
						pntds[0] = v0;
						pntds[1] = v1;
						pntds[2] = v2;
						pntds[3] = v3;
						gi.setCoordinates(pntds);
						NormalGenerator ng = new NormalGenerator();
						ng.generateNormals(gi);
						GeometryArray front = gi.getGeometryArray();
						// Every geometry array built here is named with the surface ID and every
						// shape with the floor name, identically for all pieces of the surface.
						front.setName(surface.getID().toString());
						front.setCapability(6);
						front.setCapability(7);
						front.setCapability(1);
						front.setCapability(5);
	
						Shape3D geometry1 = new Shape3D(front, app);
	
						geometry1.setName(surface.getFloorName());
	
						geometry1.setCapability(14);
						geometry1.setCapability(15);
						geometry1.setCapability(12);
	
						tG.addChild(geometry1);
	
						// Create the back face with the reversed winding
						GeometryInfo gi2 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
						Point3d[] pntds2 = new Point3d[4];
						pntds2[0] = v0;
						pntds2[1] = v3;
						pntds2[2] = v2;
						pntds2[3] = v1;
						gi2.setCoordinates(pntds2);
						NormalGenerator ng2 = new NormalGenerator();
						ng2.generateNormals(gi2);
						GeometryArray back = gi2.getGeometryArray();
						back.setName(surface.getID().toString());
	
						back.setCapability(1);
						back.setCapability(5);
	
						Shape3D geometry2 = new Shape3D(back, app);
	
						geometry2.setName(surface.getFloorName());
						// Set the appropriate capabilities
						geometry2.setCapability(14);
						geometry2.setCapability(15);
						geometry2.setCapability(12);
						tG.addChild(geometry2);
						
						revIdx--;
					}
				}
				// tG is attached even when the NaN check skipped all geometry, so the surface
				// still has an (empty) node in the graph. The group is added to the live scene
				// only while showAudience is set. It is recorded in surfaceBGMap either way.
				planeGroup.addChild(tG);
				if (DesignCanvas.showAudience)
					DesignCanvas.root.addChild(planeGroup);
			}
			else if (surface.getArcRadius1()<0) {
				v2 = Util.convertToDrawingUnit(surface.getV2());
				v3 = Util.convertToDrawingUnit(surface.getV3());

				Point3d referencePt1 = v3;
				Point3d referencePt2 = v2;
				Point3d firstPt = null;
				Point3d lastPt = null;
				// Pick which corner each half-fan is centred on. If the last arc point (index 11)
				// is closer to v3 than the first one is, the corners are swapped so each fan sits
				// at the arc end nearest to it. If the list has fewer than 12 points, the
				// exception is swallowed and the default order v3/v2 is kept.
				try {
					firstPt = Util.convertToDrawingUnit(surface.getPointList1().get(0));
					lastPt = Util.convertToDrawingUnit(surface.getPointList1().get(11));
					// Distances are measured in drawing units, because both points and v3 have
					// already been converted.
					if (lastPt.distance(v3)<firstPt.distance(v3)) {
						referencePt1 = v2;
						referencePt2 = v3;
					}
				} catch(Exception exc) {};
				
				// Here the arc is taken as exactly 12 points: indices 0–5 form one fan and 6–11
				// the other. Any extra points are ignored, and fewer than 12 makes get() throw.
				if (!Util.containsNaN(surface.getPointList1())) {
					GeometryInfo arcGi1 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					Point3d[] arcPntds = new Point3d[7];
					arcPntds[0] = referencePt1;
					arcPntds[1] = Util.convertToDrawingUnit(surface.getPointList1().get(0));
					arcPntds[2] = Util.convertToDrawingUnit(surface.getPointList1().get(1));
					arcPntds[3] = Util.convertToDrawingUnit(surface.getPointList1().get(2));
					arcPntds[4] = Util.convertToDrawingUnit(surface.getPointList1().get(3));
					arcPntds[5] = Util.convertToDrawingUnit(surface.getPointList1().get(4));
					arcPntds[6] = Util.convertToDrawingUnit(surface.getPointList1().get(5));
					arcGi1.setCoordinates(arcPntds);
					// There is one strip made of all seven vertices, which is the centre plus six
					// arc points, giving 5 triangles. The same count is reused for the other three
					// half-fans.
					int[] strips = { arcPntds.length };
					arcGi1.setStripCounts(strips);
					NormalGenerator arcNg1 = new NormalGenerator();
					arcNg1.generateNormals(arcGi1);
					GeometryArray arcFront1 = arcGi1.getGeometryArray();
					arcFront1.setName(surface.getID().toString());
					// Set the appropriate capabilities
					arcFront1.setCapability(1);
					arcFront1.setCapability(5);

					Shape3D arcGeometry1 = new Shape3D(arcFront1, app);

					arcGeometry1.setName(surface.getFloorName());
					// Set the appropriate capabilities
					arcGeometry1.setCapability(14);
					arcGeometry1.setCapability(15);
					arcGeometry1.setCapability(12);

					tG.addChild(arcGeometry1);

					// This repeats the first half-fan with the arc points in reverse order, so
					// that the opposite side is also front-facing.
					GeometryInfo arcGi2 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					Point3d[] arcPntds2 = new Point3d[7];
					arcPntds2[0] = referencePt1;
					arcPntds2[1] = Util.convertToDrawingUnit(surface.getPointList1().get(5));
					arcPntds2[2] = Util.convertToDrawingUnit(surface.getPointList1().get(4));
					arcPntds2[3] = Util.convertToDrawingUnit(surface.getPointList1().get(3));
					arcPntds2[4] = Util.convertToDrawingUnit(surface.getPointList1().get(2));
					arcPntds2[5] = Util.convertToDrawingUnit(surface.getPointList1().get(1));
					arcPntds2[6] = Util.convertToDrawingUnit(surface.getPointList1().get(0));
					arcGi2.setCoordinates(arcPntds2);
					arcGi2.setStripCounts(strips);
					NormalGenerator arcNg2 = new NormalGenerator();
					arcNg2.generateNormals(arcGi2);
					GeometryArray arcBack1 = arcGi2.getGeometryArray();

					arcBack1.setName(surface.getID().toString());
					// Set the appropriate capabilities
					arcBack1.setCapability(1);
					arcBack1.setCapability(5);

					Shape3D arcGeometry2 = new Shape3D(arcBack1, app);

					arcGeometry2.setName(surface.getFloorName());
					// Set the appropriate capabilities
					arcGeometry2.setCapability(14);
					arcGeometry2.setCapability(15);
					arcGeometry2.setCapability(12);

					tG.addChild(arcGeometry2);

					
					// The second half-fan uses points 6–11 and is centred on the other reference
					// corner.
					GeometryInfo arcGi1_2 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					arcPntds = new Point3d[7];
					arcPntds[0] = referencePt2;
					arcPntds[1] = Util.convertToDrawingUnit(surface.getPointList1().get(6));
					arcPntds[2] = Util.convertToDrawingUnit(surface.getPointList1().get(7));
					arcPntds[3] = Util.convertToDrawingUnit(surface.getPointList1().get(8));
					arcPntds[4] = Util.convertToDrawingUnit(surface.getPointList1().get(9));
					arcPntds[5] = Util.convertToDrawingUnit(surface.getPointList1().get(10));
					arcPntds[6] = Util.convertToDrawingUnit(surface.getPointList1().get(11));
					arcGi1_2.setCoordinates(arcPntds);
					arcGi1_2.setStripCounts(strips);
					NormalGenerator arcNg1_2 = new NormalGenerator();
					arcNg1_2.generateNormals(arcGi1_2);
					GeometryArray arcFront1_2 = arcGi1_2.getGeometryArray();
					arcFront1_2.setName(surface.getID().toString());
					// Set the appropriate capabilities
					arcFront1_2.setCapability(1);
					arcFront1_2.setCapability(5);

					Shape3D arcGeometry1_2 = new Shape3D(arcFront1_2, app);

					arcGeometry1_2.setName(surface.getFloorName());
					// Set the appropriate capabilities
					arcGeometry1_2.setCapability(14);
					arcGeometry1_2.setCapability(15);
					arcGeometry1_2.setCapability(12);

					tG.addChild(arcGeometry1_2);

					GeometryInfo arcGi2_2 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					arcPntds2 = new Point3d[7];
					arcPntds2[0] = referencePt2;
					arcPntds2[1] = Util.convertToDrawingUnit(surface.getPointList1().get(11));
					arcPntds2[2] = Util.convertToDrawingUnit(surface.getPointList1().get(10));
					arcPntds2[3] = Util.convertToDrawingUnit(surface.getPointList1().get(9));
					arcPntds2[4] = Util.convertToDrawingUnit(surface.getPointList1().get(8));
					arcPntds2[5] = Util.convertToDrawingUnit(surface.getPointList1().get(7));
					arcPntds2[6] = Util.convertToDrawingUnit(surface.getPointList1().get(6));
					arcGi2_2.setCoordinates(arcPntds2);
					arcGi2_2.setStripCounts(strips);
					NormalGenerator arcNg2_2 = new NormalGenerator();
					arcNg2_2.generateNormals(arcGi2_2);
					GeometryArray arcBack1_2 = arcGi2_2.getGeometryArray();

					arcBack1_2.setName(surface.getID().toString());
					// Set the appropriate capabilities
					arcBack1_2.setCapability(1);
					arcBack1_2.setCapability(5);

					Shape3D arcGeometry2_2 = new Shape3D(arcBack1_2, app);

					arcGeometry2_2.setName(surface.getFloorName());
					// Set the appropriate capabilities
					arcGeometry2_2.setCapability(14);
					arcGeometry2_2.setCapability(15);
					arcGeometry2_2.setCapability(12);

					tG.addChild(arcGeometry2_2);

					
					// This quad fills the gap between the two half-fans. It runs from referencePt1
					// through arc points 5 and 6 to referencePt2.
					GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
					Point3d[] pntds = new Point3d[4];
					pntds[0] = referencePt1;
					pntds[1] = Util.convertToDrawingUnit(surface.getPointList1().get(5));
					pntds[2] = Util.convertToDrawingUnit(surface.getPointList1().get(6));
					pntds[3] = referencePt2;
					gi.setCoordinates(pntds);
					NormalGenerator ng = new NormalGenerator();
					ng.generateNormals(gi);
					GeometryArray front = gi.getGeometryArray();

					front.setName(surface.getID().toString());
					// Set the appropriate capabilities
					front.setCapability(1);
					front.setCapability(5);

					Shape3D geometry1 = new Shape3D(front, app);

					geometry1.setName(surface.getFloorName());
					// Set the appropriate capabilities
					geometry1.setCapability(14);
					geometry1.setCapability(15);
					geometry1.setCapability(12);

					tG.addChild(geometry1);


					// Create the back face with the reversed winding
					GeometryInfo gi2 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
					Point3d[] pntds2 = new Point3d[4];
					pntds2[0] = referencePt1;
					pntds2[1] = referencePt2;
					pntds2[2] = Util.convertToDrawingUnit(surface.getPointList1().get(6));
					pntds2[3] = Util.convertToDrawingUnit(surface.getPointList1().get(5));
					gi2.setCoordinates(pntds2);
					NormalGenerator ng2 = new NormalGenerator();
					ng2.generateNormals(gi2);
					GeometryArray back = gi2.getGeometryArray();

					back.setName(surface.getID().toString());

					back.setCapability(1);
					back.setCapability(5);

					Shape3D geometry2 = new Shape3D(back, app);

					geometry2.setName(surface.getFloorName());
					// Set the appropriate capabilities
					geometry2.setCapability(14);
					geometry2.setCapability(15);
					geometry2.setCapability(12);

					tG.addChild(geometry2);
					
				}
				if (!Util.containsNaN(surface.getPointList2())) {
					GeometryInfo arcGi3 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					// Fan centre: the midpoint of the v2–v3 edge. For example, v2 (0,0,0) and v3
					// (4,2,0) give (2,1,0).
					Point3d midPoint2 = new Point3d();
					midPoint2.x = (v2.x + v3.x) / 2;
					midPoint2.y = (v2.y + v3.y) / 2;
					midPoint2.z = (v2.z + v3.z) / 2;
					// Thirteen vertices: the centre plus arc points 0–11. This branch therefore
					// also requires pointList2 to have at least 12 points.
					Point3d[] arcPntds3 = new Point3d[13];
					arcPntds3[0] = midPoint2;
					arcPntds3[1] = Util.convertToDrawingUnit(surface.getPointList2().get(0));
					arcPntds3[2] = Util.convertToDrawingUnit(surface.getPointList2().get(1));
					arcPntds3[3] = Util.convertToDrawingUnit(surface.getPointList2().get(2));
					arcPntds3[4] = Util.convertToDrawingUnit(surface.getPointList2().get(3));
					arcPntds3[5] = Util.convertToDrawingUnit(surface.getPointList2().get(4));
					arcPntds3[6] = Util.convertToDrawingUnit(surface.getPointList2().get(5));
					arcPntds3[7] = Util.convertToDrawingUnit(surface.getPointList2().get(6));
					arcPntds3[8] = Util.convertToDrawingUnit(surface.getPointList2().get(7));
					arcPntds3[9] = Util.convertToDrawingUnit(surface.getPointList2().get(8));
					arcPntds3[10] = Util.convertToDrawingUnit(surface.getPointList2().get(9));
					arcPntds3[11] = Util.convertToDrawingUnit(surface.getPointList2().get(10));
					arcPntds3[12] = Util.convertToDrawingUnit(surface.getPointList2().get(11));
					arcGi3.setCoordinates(arcPntds3);
					int[] strips2 = { arcPntds3.length };
					arcGi3.setStripCounts(strips2);

					NormalGenerator arcNg3 = new NormalGenerator();
					arcNg3.generateNormals(arcGi3);
					GeometryArray arcFront2 = arcGi3.getGeometryArray();

					arcFront2.setName(surface.getID().toString());
					// Set the appropriate capabilities
					arcFront2.setCapability(1);
					arcFront2.setCapability(5);

					Shape3D arcGeometry3 = new Shape3D(arcFront2, app);

					arcGeometry3.setName(surface.getFloorName());
					// Set the appropriate capabilities
					arcGeometry3.setCapability(14);
					arcGeometry3.setCapability(15);
					arcGeometry3.setCapability(12);

					tG.addChild(arcGeometry3);

					GeometryInfo arcGi4 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					Point3d[] arcPntds4 = new Point3d[13];
					arcPntds4[0] = midPoint2;
					arcPntds4[1] = Util.convertToDrawingUnit(surface.getPointList2().get(11));
					arcPntds4[2] = Util.convertToDrawingUnit(surface.getPointList2().get(10));
					arcPntds4[3] = Util.convertToDrawingUnit(surface.getPointList2().get(9));
					arcPntds4[4] = Util.convertToDrawingUnit(surface.getPointList2().get(8));
					arcPntds4[5] = Util.convertToDrawingUnit(surface.getPointList2().get(7));
					arcPntds4[6] = Util.convertToDrawingUnit(surface.getPointList2().get(6));
					arcPntds4[7] = Util.convertToDrawingUnit(surface.getPointList2().get(5));
					arcPntds4[8] = Util.convertToDrawingUnit(surface.getPointList2().get(4));
					arcPntds4[9] = Util.convertToDrawingUnit(surface.getPointList2().get(3));
					arcPntds4[10] = Util.convertToDrawingUnit(surface.getPointList2().get(2));
					arcPntds4[11] = Util.convertToDrawingUnit(surface.getPointList2().get(1));
					arcPntds4[12] = Util.convertToDrawingUnit(surface.getPointList2().get(0));
					arcGi4.setCoordinates(arcPntds4);
					arcGi4.setStripCounts(strips2);
					NormalGenerator arcNg4 = new NormalGenerator();
					arcNg4.generateNormals(arcGi4);
					GeometryArray arcBack2 = arcGi4.getGeometryArray();

					arcBack2.setName(surface.getID().toString());
					// Set the appropriate capabilities
					arcBack2.setCapability(1);
					arcBack2.setCapability(5);

					Shape3D arcGeometry4 = new Shape3D(arcBack2, app);

					arcGeometry4.setName(surface.getFloorName());
					// Set the appropriate capabilities
					arcGeometry4.setCapability(14);
					arcGeometry4.setCapability(15);
					arcGeometry4.setCapability(12);

					tG.addChild(arcGeometry4);
				}
				planeGroup.addChild(tG);
				if (DesignCanvas.showAudience)
					DesignCanvas.root.addChild(planeGroup);
			}
			else if (surface.getArcRadius2()<0) {
				v0 = Util.convertToDrawingUnit(surface.getV0());
				v1 = Util.convertToDrawingUnit(surface.getV1());
				Point3d referencePt1 = v0;
				Point3d referencePt2 = v1;
				Point3d firstPt = null;
				Point3d lastPt = null;
				try {
					firstPt = Util.convertToDrawingUnit(surface.getPointList2().get(0));
					lastPt = Util.convertToDrawingUnit(surface.getPointList2().get(11));
					// This is the same end-matching test as in the branch above, made against v0
					// and pointList2.
					if (lastPt.distance(v0)<firstPt.distance(v0)) {
						referencePt1 = v1;
						referencePt2 = v0;
					}
				} catch(Exception exc) {};
				
				if (!Util.containsNaN(surface.getPointList2())) {
					GeometryInfo arcGi1 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					Point3d[] arcPntds = new Point3d[7];
					arcPntds[0] = referencePt1;
					arcPntds[1] = Util.convertToDrawingUnit(surface.getPointList2().get(0));
					arcPntds[2] = Util.convertToDrawingUnit(surface.getPointList2().get(1));
					arcPntds[3] = Util.convertToDrawingUnit(surface.getPointList2().get(2));
					arcPntds[4] = Util.convertToDrawingUnit(surface.getPointList2().get(3));
					arcPntds[5] = Util.convertToDrawingUnit(surface.getPointList2().get(4));
					arcPntds[6] = Util.convertToDrawingUnit(surface.getPointList2().get(5));
					arcGi1.setCoordinates(arcPntds);
					int[] strips = { arcPntds.length };
					arcGi1.setStripCounts(strips);
					NormalGenerator arcNg1 = new NormalGenerator();
					arcNg1.generateNormals(arcGi1);
					GeometryArray arcFront1 = arcGi1.getGeometryArray();
					arcFront1.setName(surface.getID().toString());
					// Set the appropriate capabilities
					arcFront1.setCapability(1);
					arcFront1.setCapability(5);

					Shape3D arcGeometry1 = new Shape3D(arcFront1, app);

					arcGeometry1.setName(surface.getFloorName());
					// Set the appropriate capabilities
					arcGeometry1.setCapability(14);
					arcGeometry1.setCapability(15);
					arcGeometry1.setCapability(12);

					tG.addChild(arcGeometry1);

					GeometryInfo arcGi2 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					Point3d[] arcPntds2 = new Point3d[7];
					arcPntds2[0] = referencePt1;
					arcPntds2[1] = Util.convertToDrawingUnit(surface.getPointList2().get(5));
					arcPntds2[2] = Util.convertToDrawingUnit(surface.getPointList2().get(4));
					arcPntds2[3] = Util.convertToDrawingUnit(surface.getPointList2().get(3));
					arcPntds2[4] = Util.convertToDrawingUnit(surface.getPointList2().get(2));
					arcPntds2[5] = Util.convertToDrawingUnit(surface.getPointList2().get(1));
					arcPntds2[6] = Util.convertToDrawingUnit(surface.getPointList2().get(0));
					arcGi2.setCoordinates(arcPntds2);
					arcGi2.setStripCounts(strips);
					NormalGenerator arcNg2 = new NormalGenerator();
					arcNg2.generateNormals(arcGi2);
					GeometryArray arcBack1 = arcGi2.getGeometryArray();

					arcBack1.setName(surface.getID().toString());
					// Set the appropriate capabilities
					arcBack1.setCapability(1);
					arcBack1.setCapability(5);

					Shape3D arcGeometry2 = new Shape3D(arcBack1, app);

					arcGeometry2.setName(surface.getFloorName());
					// Set the appropriate capabilities
					arcGeometry2.setCapability(14);
					arcGeometry2.setCapability(15);
					arcGeometry2.setCapability(12);

					tG.addChild(arcGeometry2);

					
					GeometryInfo arcGi1_2 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					arcPntds = new Point3d[7];
					arcPntds[0] = referencePt2;
					arcPntds[1] = Util.convertToDrawingUnit(surface.getPointList2().get(6));
					arcPntds[2] = Util.convertToDrawingUnit(surface.getPointList2().get(7));
					arcPntds[3] = Util.convertToDrawingUnit(surface.getPointList2().get(8));
					arcPntds[4] = Util.convertToDrawingUnit(surface.getPointList2().get(9));
					arcPntds[5] = Util.convertToDrawingUnit(surface.getPointList2().get(10));
					arcPntds[6] = Util.convertToDrawingUnit(surface.getPointList2().get(11));
					arcGi1_2.setCoordinates(arcPntds);
					arcGi1_2.setStripCounts(strips);
					NormalGenerator arcNg1_2 = new NormalGenerator();
					arcNg1_2.generateNormals(arcGi1_2);
					GeometryArray arcFront1_2 = arcGi1_2.getGeometryArray();
					arcFront1_2.setName(surface.getID().toString());
					// Set the appropriate capabilities
					arcFront1_2.setCapability(1);
					arcFront1_2.setCapability(5);

					Shape3D arcGeometry1_2 = new Shape3D(arcFront1_2, app);

					arcGeometry1_2.setName(surface.getFloorName());
					// Set the appropriate capabilities
					arcGeometry1_2.setCapability(14);
					arcGeometry1_2.setCapability(15);
					arcGeometry1_2.setCapability(12);

					tG.addChild(arcGeometry1_2);

					GeometryInfo arcGi2_2 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					arcPntds2 = new Point3d[7];
					arcPntds2[0] = referencePt2;
					arcPntds2[1] = Util.convertToDrawingUnit(surface.getPointList2().get(11));
					arcPntds2[2] = Util.convertToDrawingUnit(surface.getPointList2().get(10));
					arcPntds2[3] = Util.convertToDrawingUnit(surface.getPointList2().get(9));
					arcPntds2[4] = Util.convertToDrawingUnit(surface.getPointList2().get(8));
					arcPntds2[5] = Util.convertToDrawingUnit(surface.getPointList2().get(7));
					arcPntds2[6] = Util.convertToDrawingUnit(surface.getPointList2().get(6));
					arcGi2_2.setCoordinates(arcPntds2);
					arcGi2_2.setStripCounts(strips);
					NormalGenerator arcNg2_2 = new NormalGenerator();
					arcNg2_2.generateNormals(arcGi2_2);
					GeometryArray arcBack1_2 = arcGi2_2.getGeometryArray();

					arcBack1_2.setName(surface.getID().toString());
					// Set the appropriate capabilities
					arcBack1_2.setCapability(1);
					arcBack1_2.setCapability(5);

					Shape3D arcGeometry2_2 = new Shape3D(arcBack1_2, app);

					arcGeometry2_2.setName(surface.getFloorName());
					// Set the appropriate capabilities
					arcGeometry2_2.setCapability(14);
					arcGeometry2_2.setCapability(15);
					arcGeometry2_2.setCapability(12);

					tG.addChild(arcGeometry2_2);

					
					// The quad vertex order here is the reverse of the matching quad in the
					// radius-1 branch, so the front and back roles of the two quads are swapped
					// relative to it.
					GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
					Point3d[] pntds = new Point3d[4];
					pntds[0] = referencePt1;
					pntds[1] = referencePt2;
					pntds[2] = Util.convertToDrawingUnit(surface.getPointList2().get(6));
					pntds[3] = Util.convertToDrawingUnit(surface.getPointList2().get(5));
					gi.setCoordinates(pntds);
					NormalGenerator ng = new NormalGenerator();
					ng.generateNormals(gi);
					GeometryArray front = gi.getGeometryArray();

					front.setName(surface.getID().toString());
					// Set the appropriate capabilities
					front.setCapability(1);
					front.setCapability(5);

					Shape3D geometry1 = new Shape3D(front, app);

					geometry1.setName(surface.getFloorName());
					// Set the appropriate capabilities
					geometry1.setCapability(14);
					geometry1.setCapability(15);
					geometry1.setCapability(12);

					tG.addChild(geometry1);


					// Create the back face with the reversed winding
					GeometryInfo gi2 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
					Point3d[] pntds2 = new Point3d[4];
					pntds2[0] = referencePt1;
					pntds2[1] = Util.convertToDrawingUnit(surface.getPointList2().get(5));
					pntds2[2] = Util.convertToDrawingUnit(surface.getPointList2().get(6));
					pntds2[3] = referencePt2;
					gi2.setCoordinates(pntds2);
					NormalGenerator ng2 = new NormalGenerator();
					ng2.generateNormals(gi2);
					GeometryArray back = gi2.getGeometryArray();

					back.setName(surface.getID().toString());

					back.setCapability(1);
					back.setCapability(5);

					Shape3D geometry2 = new Shape3D(back, app);

					geometry2.setName(surface.getFloorName());
					// Set the appropriate capabilities
					geometry2.setCapability(14);
					geometry2.setCapability(15);
					geometry2.setCapability(12);

					tG.addChild(geometry2);
					
				}
				if (!Util.containsNaN(surface.getPointList1())) {
					GeometryInfo arcGi3 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					Point3d midPoint1 = new Point3d();
					midPoint1.x = (v0.x + v1.x) / 2;
					midPoint1.y = (v0.y + v1.y) / 2;
					midPoint1.z = (v0.z + v1.z) / 2;
					Point3d[] arcPntds3 = new Point3d[13];
					arcPntds3[0] = midPoint1;
					arcPntds3[1] = Util.convertToDrawingUnit(surface.getPointList1().get(0));
					arcPntds3[2] = Util.convertToDrawingUnit(surface.getPointList1().get(1));
					arcPntds3[3] = Util.convertToDrawingUnit(surface.getPointList1().get(2));
					arcPntds3[4] = Util.convertToDrawingUnit(surface.getPointList1().get(3));
					arcPntds3[5] = Util.convertToDrawingUnit(surface.getPointList1().get(4));
					arcPntds3[6] = Util.convertToDrawingUnit(surface.getPointList1().get(5));
					arcPntds3[7] = Util.convertToDrawingUnit(surface.getPointList1().get(6));
					arcPntds3[8] = Util.convertToDrawingUnit(surface.getPointList1().get(7));
					arcPntds3[9] = Util.convertToDrawingUnit(surface.getPointList1().get(8));
					arcPntds3[10] = Util.convertToDrawingUnit(surface.getPointList1().get(9));
					arcPntds3[11] = Util.convertToDrawingUnit(surface.getPointList1().get(10));
					arcPntds3[12] = Util.convertToDrawingUnit(surface.getPointList1().get(11));
					arcGi3.setCoordinates(arcPntds3);
					int[] strips2 = { arcPntds3.length };
					arcGi3.setStripCounts(strips2);

					NormalGenerator arcNg3 = new NormalGenerator();
					arcNg3.generateNormals(arcGi3);
					GeometryArray arcFront2 = arcGi3.getGeometryArray();

					arcFront2.setName(surface.getID().toString());
					// Set the appropriate capabilities
					arcFront2.setCapability(1);
					arcFront2.setCapability(5);

					Shape3D arcGeometry3 = new Shape3D(arcFront2, app);

					arcGeometry3.setName(surface.getFloorName());
					// Set the appropriate capabilities
					arcGeometry3.setCapability(14);
					arcGeometry3.setCapability(15);
					arcGeometry3.setCapability(12);

					tG.addChild(arcGeometry3);

					GeometryInfo arcGi4 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					Point3d[] arcPntds4 = new Point3d[13];
					arcPntds4[0] = midPoint1;
					arcPntds4[1] = Util.convertToDrawingUnit(surface.getPointList1().get(11));
					arcPntds4[2] = Util.convertToDrawingUnit(surface.getPointList1().get(10));
					arcPntds4[3] = Util.convertToDrawingUnit(surface.getPointList1().get(9));
					arcPntds4[4] = Util.convertToDrawingUnit(surface.getPointList1().get(8));
					arcPntds4[5] = Util.convertToDrawingUnit(surface.getPointList1().get(7));
					arcPntds4[6] = Util.convertToDrawingUnit(surface.getPointList1().get(6));
					arcPntds4[7] = Util.convertToDrawingUnit(surface.getPointList1().get(5));
					arcPntds4[8] = Util.convertToDrawingUnit(surface.getPointList1().get(4));
					arcPntds4[9] = Util.convertToDrawingUnit(surface.getPointList1().get(3));
					arcPntds4[10] = Util.convertToDrawingUnit(surface.getPointList1().get(2));
					arcPntds4[11] = Util.convertToDrawingUnit(surface.getPointList1().get(1));
					arcPntds4[12] = Util.convertToDrawingUnit(surface.getPointList1().get(0));
					arcGi4.setCoordinates(arcPntds4);
					arcGi4.setStripCounts(strips2);
					NormalGenerator arcNg4 = new NormalGenerator();
					arcNg4.generateNormals(arcGi4);
					GeometryArray arcBack2 = arcGi4.getGeometryArray();

					arcBack2.setName(surface.getID().toString());
					// Set the appropriate capabilities
					arcBack2.setCapability(1);
					arcBack2.setCapability(5);

					Shape3D arcGeometry4 = new Shape3D(arcBack2, app);

					arcGeometry4.setName(surface.getFloorName());
					// Set the appropriate capabilities
					arcGeometry4.setCapability(14);
					arcGeometry4.setCapability(15);
					arcGeometry4.setCapability(12);

					tG.addChild(arcGeometry4);
				}
				planeGroup.addChild(tG);
				if (DesignCanvas.showAudience)
					DesignCanvas.root.addChild(planeGroup);
			}
			else {
				// Neither radius is negative: the corner quad v0–v3 is drawn, plus a fan on each
				// edge whose point list is free of NaN. Here the lists may have any length.
				v0 = Util.convertToDrawingUnit(surface.getV0());
				v1 = Util.convertToDrawingUnit(surface.getV1());
				v2 = Util.convertToDrawingUnit(surface.getV2());
				v3 = Util.convertToDrawingUnit(surface.getV3());
	
				// Create the front face from the corner points
				GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				Point3d[] pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] = v3;
				gi.setCoordinates(pntds);
				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray front = gi.getGeometryArray();
	
				front.setName(surface.getID().toString());
				// Set the appropriate capabilities
				front.setCapability(1);
				front.setCapability(5);
	
				Shape3D geometry1 = new Shape3D(front, app);
	
				geometry1.setName(surface.getFloorName());
				// Set the appropriate capabilities
				geometry1.setCapability(14);
				geometry1.setCapability(15);
				geometry1.setCapability(12);
	
				tG.addChild(geometry1);
	
				// Create the back face with the reversed winding
				GeometryInfo gi2 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				Point3d[] pntds2 = new Point3d[4];
				pntds2[0] = v0;
				pntds2[1] = v3;
				pntds2[2] = v2;
				pntds2[3] = v1;
				gi2.setCoordinates(pntds2);
				NormalGenerator ng2 = new NormalGenerator();
				ng2.generateNormals(gi2);
				GeometryArray back = gi2.getGeometryArray();
	
				back.setName(surface.getID().toString());
	
				back.setCapability(1);
				back.setCapability(5);
	
				Shape3D geometry2 = new Shape3D(back, app);
	
				geometry2.setName(surface.getFloorName());
				// Set the appropriate capabilities
				geometry2.setCapability(14);
				geometry2.setCapability(15);
				geometry2.setCapability(12);
	
				tG.addChild(geometry2);
				
				// The arc on the v0–v1 edge is skipped entirely when its points contain NaN, while
				// the corner quad is still drawn.
				if (!Util.containsNaN(surface.getPointList1())) {
					GeometryInfo arcGi1 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					Point3d midPoint1 = new Point3d();
					midPoint1.x = (v0.x + v1.x) / 2;
					midPoint1.y = (v0.y + v1.y) / 2;
					midPoint1.z = (v0.z + v1.z) / 2;
					// The fan holds the edge midpoint followed by every arc point, so it has
					// size+1 vertices. Example: 12 arc points give a 13-vertex fan, which is 11
					// triangles.
					int arcPt1Size = surface.getPointList1().size() + 1;
					Point3d[] arcPntds1 = new Point3d[arcPt1Size];
					arcPntds1[0] = midPoint1;
					for (int i = 1; i < arcPt1Size; i++) {
						arcPntds1[i] = Util.convertToDrawingUnit(surface.getPointList1().get(i - 1));
					}
					arcGi1.setCoordinates(arcPntds1);
					int[] strips1 = { arcPt1Size };
					arcGi1.setStripCounts(strips1);
					NormalGenerator arcNg1 = new NormalGenerator();
					arcNg1.generateNormals(arcGi1);
					GeometryArray arcFront1 = arcGi1.getGeometryArray();
	
					arcFront1.setName(surface.getID().toString());
					// Set the appropriate capabilities
					arcFront1.setCapability(1);
					arcFront1.setCapability(5);
	
					Shape3D arcGeometry1 = new Shape3D(arcFront1, app);
	
					arcGeometry1.setName(surface.getFloorName());
					// Set the appropriate capabilities
					arcGeometry1.setCapability(14);
					arcGeometry1.setCapability(15);
					arcGeometry1.setCapability(12);
	
					tG.addChild(arcGeometry1);
	
					GeometryInfo arcGi2 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					Point3d[] arcPntds2 = new Point3d[arcPt1Size];
					arcPntds2[0] = midPoint1;
					for (int i = 1; i < arcPt1Size; i++) {
						// Indices run backwards to reverse the winding. With arcPt1Size 13, i=1
						// reads point 11 and i=12 reads point 0.
						arcPntds2[i] = Util.convertToDrawingUnit(surface.getPointList1().get(arcPt1Size - 1 - i));
					}
					arcGi2.setCoordinates(arcPntds2);
					arcGi2.setStripCounts(strips1);
					NormalGenerator arcNg2 = new NormalGenerator();
					arcNg2.generateNormals(arcGi2);
					GeometryArray arcBack1 = arcGi2.getGeometryArray();
	
					arcBack1.setName(surface.getID().toString());
					// Set the appropriate capabilities
					arcBack1.setCapability(1);
					arcBack1.setCapability(5);
	
					Shape3D arcGeometry2 = new Shape3D(arcBack1, app);
	
					arcGeometry2.setName(surface.getFloorName());
					// Set the appropriate capabilities
					arcGeometry2.setCapability(14);
					arcGeometry2.setCapability(15);
					arcGeometry2.setCapability(12);
	
					tG.addChild(arcGeometry2);
				}
				
				// The arc on the v2–v3 edge is handled the same way, with its fan centred on the
				// v2–v3 midpoint.
				if (!Util.containsNaN(surface.getPointList2())) {
					GeometryInfo arcGi3 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					Point3d midPoint2 = new Point3d();
					midPoint2.x = (v2.x + v3.x) / 2;
					midPoint2.y = (v2.y + v3.y) / 2;
					midPoint2.z = (v2.z + v3.z) / 2;
					int arcPt2Size = surface.getPointList2().size() + 1;
					Point3d[] pntds3 = new Point3d[arcPt2Size];
					pntds3[0] = midPoint2;
					for (int i = 1; i < arcPt2Size; i++) {
						pntds3[i] = Util.convertToDrawingUnit(surface.getPointList2().get(i - 1));
					}
					int[] strips2 = { arcPt2Size };
					arcGi3.setCoordinates(pntds3);
					arcGi3.setStripCounts(strips2);
	
					NormalGenerator arcNg3 = new NormalGenerator();
					arcNg3.generateNormals(arcGi3);
					GeometryArray arcFront2 = arcGi3.getGeometryArray();
	
					arcFront2.setName(surface.getID().toString());
					// Set the appropriate capabilities
					arcFront2.setCapability(1);
					arcFront2.setCapability(5);
	
					Shape3D arcGeometry3 = new Shape3D(arcFront2, app);
	
					arcGeometry3.setName(surface.getFloorName());
					// Set the appropriate capabilities
					arcGeometry3.setCapability(15);
					arcGeometry3.setCapability(12);
	
					tG.addChild(arcGeometry3);
	
					GeometryInfo arcGi4 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					Point3d[] arcPntds4 = new Point3d[arcPt2Size];
					arcPntds4[0] = midPoint2;
					for (int i = 1; i < arcPt2Size; i++) {
						arcPntds4[i] = Util.convertToDrawingUnit(surface.getPointList2().get(arcPt2Size - 1 - i));
					}
					arcGi4.setCoordinates(arcPntds4);
					arcGi4.setStripCounts(strips2);
					NormalGenerator arcNg4 = new NormalGenerator();
					arcNg4.generateNormals(arcGi4);
					GeometryArray arcBack2 = arcGi4.getGeometryArray();
	
					arcBack2.setName(surface.getID().toString());
					// Set the appropriate capabilities
					arcBack2.setCapability(1);
					arcBack2.setCapability(5);
	
					Shape3D arcGeometry4 = new Shape3D(arcBack2, app);
	
					arcGeometry4.setName(surface.getFloorName());
					// Set the appropriate capabilities
					arcGeometry4.setCapability(15);
					arcGeometry4.setCapability(12);
	
					tG.addChild(arcGeometry4);
				}
				
				planeGroup.addChild(tG);
	
				if (DesignCanvas.showAudience)
					DesignCanvas.root.addChild(planeGroup);
			}
			// Set initial transformations
			translate = Util.convertToDrawingUnit(translate);
	
			// The four products collapse to T(t)·R·T(-t)·T(t) = T(t)·R, so each vertex is rotated
			// about the drawing origin by angle around Z and then moved by translate. Example:
			// translate (2, 3), angle π/2, vertex (1, 0, 0) → rotated (0, 1, 0) → final (2, 4, 0).
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(translate.x, translate.y, 0));
			Transform3D rotation = new Transform3D();
			rotation.rotZ(angle);
			transform.mul(rotation);
			Transform3D invTrans = new Transform3D();
			invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0));
			transform.mul(invTrans);
			Transform3D translatT = new Transform3D();
			translatT.setTranslation(new Vector3d(translate.x, translate.y, 0));
			transform.mul(translatT);
			tG.setTransform(transform);
		}
	
		
	}

}
