package shooter.view;

import com.sun.j3d.utils.geometry.Sphere;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.model.ArcQuadObjSurface;

/**
 * Builds and keeps static handles to the marker spheres shown for one ArcQuadObjSurface in the
 * design scene.
 */
public class DistUtil
{
	/**
	 * These fields hold the marker nodes from the latest call only. Each call overwrites them, so
	 * a group added by an earlier call stays under DesignCanvas.root unless it is detached before
	 * the next call, because its handle is lost here.
	 */
	public static BranchGroup oBG = null;
	public static TransformGroup ov0TG = null;
	public static TransformGroup ov1TG = null;
	public static TransformGroup ov2TG = null;
	public static TransformGroup ov3TG = null;

	public static TransformGroup om1TG = null;
	public static TransformGroup om2TG = null;

	public static TransformGroup ofcTG = null;

	public static TransformGroup op1TG = null;
	public static TransformGroup op2TG = null;
	public static TransformGroup op3TG = null;
	public static TransformGroup op4TG = null;
	public static TransformGroup op5TG = null;
	public static TransformGroup op6TG = null;
	public static TransformGroup op7TG = null;
	public static TransformGroup op8TG = null;
	public static TransformGroup op9TG = null;
	public static TransformGroup op10TG = null;
	public static TransformGroup op11TG = null;
	public static TransformGroup op12TG = null;
	public static TransformGroup op13TG = null;
	public static TransformGroup op14TG = null;
	public static TransformGroup op15TG = null;
	public static TransformGroup op16TG = null;
	public static TransformGroup op17TG = null;
	public static TransformGroup op18TG = null;
	public static TransformGroup op19TG = null;
	public static TransformGroup op20TG = null;

	/**
	 * Draws small grey spheres at the four corners, at points 1 to 10 of both point lists, at the
	 * centre and at two edge midpoints of the given surface. They all hang under one detachable
	 * BranchGroup added to DesignCanvas.root.
	 */
	public static void showArcQuadObjSurfaceDistPoints(ArcQuadObjSurface s)
	{
		// draw the vertices
		float sphereSize = 0.25f;
		// Marker size follows getViewDistance(). A distance of 100 gives a factor of 2.0, so a
		// 0.25 sphere is drawn with radius 0.5; a distance of 25 gives 0.5 and radius 0.125. A
		// distance of 0 makes the scale 0 and the markers vanish.
		double scaleFactor = getViewDistance()/50.0;

		// rootTG's transform is set only once, below, before the group goes live, so it carries
		// read capability but not write. Children capabilities let markers be added or removed
		// after it is live.
		TransformGroup rootTG = new TransformGroup();
		rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

		String objName = s.getObjName();
		// get returns null for an object name with no map, and the next line then throws
		// NullPointerException. Callers must only pass surfaces whose object is registered in
		// DesignCanvas.objSurfaceTGMap.
		Map<Integer,TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(objName);
		TransformGroup tG = surfaceMap.get(s.getID());

		// When the surface has no group for its ID, nothing is drawn and all static fields keep
		// their values from the previous call.
		if (tG != null)
		{
			Transform3D t = new Transform3D();
			// Reading the transform of a live group requires ALLOW_TRANSFORM_READ on tG. Copying
			// it into rootTG puts every marker below in the surface's own frame, so the points
			// line up with the surface as it is drawn.
			tG.getTransform(t);
			rootTG.setTransform(t);

			// Corner points are converted to drawing units before use, so the centre and midpoints
			// computed below are in the same units as the list points.
			Point3d vp0 = Util.convertToDrawingUnit(s.getV0());
			Point3d vp1 = Util.convertToDrawingUnit(s.getV1());
			Point3d vp2 = Util.convertToDrawingUnit(s.getV2());
			Point3d vp3 = Util.convertToDrawingUnit(s.getV3());

			Color3f lgray = Colors.lightGrey;
			// A single Appearance is shared by every sphere in this group, so changing it later
			// recolours all markers at once.
			Appearance app = SimulationUtil.createAppearance(lgray);
			app.setName("DistObjSurfaceVertexApp");

			// create group for the vertices
			oBG = new BranchGroup();
			// ALLOW_DETACH is what lets this whole marker group be removed from DesignCanvas.root
			// later as one unit. A live BranchGroup without it cannot be detached.
			oBG.setCapability(BranchGroup.ALLOW_DETACH);
			oBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

			// draw V0
			ov0TG = new TransformGroup();
			// Transform write and read let this marker be moved or queried after the group is
			// live. The children capabilities allow its sphere to be replaced or extended.
			ov0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			ov0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			ov0TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			ov0TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			ov0TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(vp0.x,vp0.y,vp0.z));
			// setScale changes only the scale part and keeps the translation just set. So the
			// marker stays at its point while the sphere grows with the view distance.
			t.setScale(scaleFactor);
			ov0TG.setTransform(t);

			// Each sphere gets a distinct name from OV0 to OV3, OP1 to OP20, OFC, OM1 and OM2.
			// Keep these names unique so the markers can be told apart.
			Sphere v0sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			v0sphere.setName("OV0");
			ov0TG.addChild(v0sphere);
			rootTG.addChild(ov0TG);

			// draw V1
			ov1TG = new TransformGroup();
			ov1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			ov1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			ov1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			ov1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			ov1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(vp1.x,vp1.y,vp1.z));
			t.setScale(scaleFactor);
			ov1TG.setTransform(t);

			Sphere v1sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			v1sphere.setName("OV1");
			ov1TG.addChild(v1sphere);
			rootTG.addChild(ov1TG);

			// draw V2
			ov2TG = new TransformGroup();
			ov2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			ov2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			ov2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			ov2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			ov2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(vp2.x,vp2.y,vp2.z));
			t.setScale(scaleFactor);
			ov2TG.setTransform(t);

			Sphere v2sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			v2sphere.setName("OV2");
			ov2TG.addChild(v2sphere);
			rootTG.addChild(ov2TG);

			// draw V3
			ov3TG = new TransformGroup();
			ov3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			ov3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			ov3TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			ov3TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			ov3TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(vp3.x,vp3.y,vp3.z));
			t.setScale(scaleFactor);
			ov3TG.setTransform(t);

			Sphere v3sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			v3sphere.setName("OV3");
			ov3TG.addChild(v3sphere);
			rootTG.addChild(ov3TG);

			List<Point3d> pointList1 = s.getPointList1();
			// Index 0 is never drawn. Entries 1 to 10 become OP1 to OP10, so pointList1 must hold
			// at least 11 points or get throws IndexOutOfBoundsException.
			Point3d p1 = pointList1.get(1);
			p1 = Util.convertToDrawingUnit(p1);

			op1TG = new TransformGroup();
			op1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			op1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			op1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			op1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			op1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(p1.x,p1.y,p1.z));
			t.setScale(scaleFactor);
			op1TG.setTransform(t);

			Sphere p1sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			p1sphere.setName("OP1");
			op1TG.addChild(p1sphere);
			rootTG.addChild(op1TG);

			Point3d p2 = pointList1.get(2);
			p2 = Util.convertToDrawingUnit(p2);

			op2TG = new TransformGroup();
			op2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			op2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			op2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			op2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			op2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(p2.x,p2.y,p2.z));
			t.setScale(scaleFactor);
			op2TG.setTransform(t);

			Sphere p2sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			p2sphere.setName("OP2");
			op2TG.addChild(p2sphere);
			rootTG.addChild(op2TG);

			Point3d p3 = pointList1.get(3);
			p3 = Util.convertToDrawingUnit(p3);

			op3TG = new TransformGroup();
			op3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			op3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			op3TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			op3TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			op3TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(p3.x,p3.y,p3.z));
			t.setScale(scaleFactor);
			op3TG.setTransform(t);

			Sphere p3sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			p3sphere.setName("OP3");
			op3TG.addChild(p3sphere);
			rootTG.addChild(op3TG);

			Point3d p4 = pointList1.get(4);
			p4 = Util.convertToDrawingUnit(p4);

			op4TG = new TransformGroup();
			op4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			op4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			op4TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			op4TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			op4TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(p4.x,p4.y,p4.z));
			t.setScale(scaleFactor);
			op4TG.setTransform(t);

			Sphere p4sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			p4sphere.setName("OP4");
			op4TG.addChild(p4sphere);
			rootTG.addChild(op4TG);

			Point3d p5 = pointList1.get(5);
			p5 = Util.convertToDrawingUnit(p5);

			op5TG = new TransformGroup();
			op5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			op5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			op5TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			op5TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			op5TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(p5.x,p5.y,p5.z));
			t.setScale(scaleFactor);
			op5TG.setTransform(t);

			Sphere p5sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			p5sphere.setName("OP5");
			op5TG.addChild(p5sphere);
			rootTG.addChild(op5TG);

			Point3d p6 = pointList1.get(6);
			p6 = Util.convertToDrawingUnit(p6);

			op6TG = new TransformGroup();
			op6TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			op6TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			op6TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			op6TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			op6TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(p6.x,p6.y,p6.z));
			t.setScale(scaleFactor);
			op6TG.setTransform(t);

			Sphere p6sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			p6sphere.setName("OP6");
			op6TG.addChild(p6sphere);
			rootTG.addChild(op6TG);

			Point3d p7 = pointList1.get(7);
			p7 = Util.convertToDrawingUnit(p7);

			op7TG = new TransformGroup();
			op7TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			op7TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			op7TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			op7TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			op7TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(p7.x,p7.y,p7.z));
			t.setScale(scaleFactor);
			op7TG.setTransform(t);

			Sphere p7sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			p7sphere.setName("OP7");
			op7TG.addChild(p7sphere);
			rootTG.addChild(op7TG);

			Point3d p8 = pointList1.get(8);
			p8 = Util.convertToDrawingUnit(p8);

			op8TG = new TransformGroup();
			op8TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			op8TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			op8TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			op8TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			op8TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(p8.x,p8.y,p8.z));
			t.setScale(scaleFactor);
			op8TG.setTransform(t);

			Sphere p8sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			p8sphere.setName("OP8");
			op8TG.addChild(p8sphere);
			rootTG.addChild(op8TG);

			Point3d p9 = pointList1.get(9);
			p9 = Util.convertToDrawingUnit(p9);

			op9TG = new TransformGroup();
			op9TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			op9TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			op9TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			op9TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			op9TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(p9.x,p9.y,p9.z));
			t.setScale(scaleFactor);
			op9TG.setTransform(t);

			Sphere p9sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			p9sphere.setName("OP9");
			op9TG.addChild(p9sphere);
			rootTG.addChild(op9TG);

			Point3d p10 = pointList1.get(10);
			p10 = Util.convertToDrawingUnit(p10);

			op10TG = new TransformGroup();
			op10TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			op10TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			op10TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			op10TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			op10TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(p10.x,p10.y,p10.z));
			t.setScale(scaleFactor);
			op10TG.setTransform(t);

			Sphere p10sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			p10sphere.setName("OP10");
			op10TG.addChild(p10sphere);
			rootTG.addChild(op10TG);

			List<Point3d> pointList2 = s.getPointList2();
			// Entries 1 to 10 of pointList2 become OP11 to OP20, so this list also needs at least
			// 11 points. Index 0 is skipped here too.
			Point3d p11 = pointList2.get(1);
			p11 = Util.convertToDrawingUnit(p11);

			op11TG = new TransformGroup();
			op11TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			op11TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			op11TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			op11TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			op11TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(p11.x,p11.y,p11.z));
			t.setScale(scaleFactor);
			op11TG.setTransform(t);

			Sphere p11sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			p11sphere.setName("OP11");
			op11TG.addChild(p11sphere);
			rootTG.addChild(op11TG);

			Point3d p12 = pointList2.get(2);
			p12 = Util.convertToDrawingUnit(p12);

			op12TG = new TransformGroup();
			op12TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			op12TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			op12TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			op12TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			op12TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(p12.x,p12.y,p12.z));
			t.setScale(scaleFactor);
			op12TG.setTransform(t);

			Sphere p12sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			p12sphere.setName("OP12");
			op12TG.addChild(p12sphere);
			rootTG.addChild(op12TG);

			Point3d p13 = pointList2.get(3);
			p13 = Util.convertToDrawingUnit(p13);

			op13TG = new TransformGroup();
			op13TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			op13TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			op13TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			op13TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			op13TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(p13.x,p13.y,p13.z));
			t.setScale(scaleFactor);
			op13TG.setTransform(t);

			Sphere p13sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			p13sphere.setName("OP13");
			op13TG.addChild(p13sphere);
			rootTG.addChild(op13TG);

			Point3d p14 = pointList2.get(4);
			p14 = Util.convertToDrawingUnit(p14);

			op14TG = new TransformGroup();
			op14TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			op14TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			op14TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			op14TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			op14TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(p14.x,p14.y,p14.z));
			t.setScale(scaleFactor);
			op14TG.setTransform(t);

			Sphere p14sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			p14sphere.setName("OP14");
			op14TG.addChild(p14sphere);
			rootTG.addChild(op14TG);

			Point3d p15 = pointList2.get(5);
			p15 = Util.convertToDrawingUnit(p15);

			op15TG = new TransformGroup();
			op15TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			op15TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			op15TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			op15TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			op15TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(p15.x,p15.y,p15.z));
			t.setScale(scaleFactor);
			op15TG.setTransform(t);

			Sphere p15sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			p15sphere.setName("OP15");
			op15TG.addChild(p15sphere);
			rootTG.addChild(op15TG);

			Point3d p16 = pointList2.get(6);
			p16 = Util.convertToDrawingUnit(p16);

			op16TG = new TransformGroup();
			op16TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			op16TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			op16TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			op16TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			op16TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(p16.x,p16.y,p16.z));
			t.setScale(scaleFactor);
			op16TG.setTransform(t);

			Sphere p16sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			p16sphere.setName("OP16");
			op16TG.addChild(p16sphere);
			rootTG.addChild(op16TG);

			Point3d p17 = pointList2.get(7);
			p17 = Util.convertToDrawingUnit(p17);

			op17TG = new TransformGroup();
			op17TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			op17TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			op17TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			op17TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			op17TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(p17.x,p17.y,p17.z));
			t.setScale(scaleFactor);
			op17TG.setTransform(t);

			Sphere p17sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			p17sphere.setName("OP17");
			op17TG.addChild(p17sphere);
			rootTG.addChild(op17TG);

			Point3d p18 = pointList2.get(8);
			p18 = Util.convertToDrawingUnit(p18);

			op18TG = new TransformGroup();
			op18TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			op18TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			op18TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			op18TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			op18TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(p18.x,p18.y,p18.z));
			t.setScale(scaleFactor);
			op18TG.setTransform(t);

			Sphere p18sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			p18sphere.setName("OP18");
			op18TG.addChild(p18sphere);
			rootTG.addChild(op18TG);

			Point3d p19 = pointList2.get(9);
			p19 = Util.convertToDrawingUnit(p19);

			op19TG = new TransformGroup();
			op19TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			op19TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			op19TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			op19TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			op19TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(p19.x,p19.y,p19.z));
			t.setScale(scaleFactor);
			op19TG.setTransform(t);

			Sphere p19sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			p19sphere.setName("OP19");
			op19TG.addChild(p19sphere);
			rootTG.addChild(op19TG);

			Point3d p20 = pointList2.get(10);
			p20 = Util.convertToDrawingUnit(p20);

			op20TG = new TransformGroup();
			op20TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			op20TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			op20TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			op20TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			op20TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(p20.x,p20.y,p20.z));
			t.setScale(scaleFactor);
			op20TG.setTransform(t);

			Sphere p20sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			p20sphere.setName("OP20");
			op20TG.addChild(p20sphere);
			rootTG.addChild(op20TG);

			// draw central point
			Point3d fc = new Point3d();
			// The centre is the plain average of the four corners, taken after conversion to
			// drawing units. Corners (0,0,0), (4,0,0), (4,2,0) and (0,2,0) give (2,1,0).
			fc.x = (vp0.x + vp1.x + vp2.x + vp3.x)/4;
			fc.y = (vp0.y + vp1.y + vp2.y + vp3.y)/4;
			fc.z = (vp0.z + vp1.z + vp2.z + vp3.z)/4;

			ofcTG = new TransformGroup();
			ofcTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			ofcTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			ofcTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			ofcTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			ofcTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			t = new Transform3D();
			t.setTranslation(new Vector3d(fc.x,fc.y,fc.z));
			t.setScale(scaleFactor);
			ofcTG.setTransform(t);

			Sphere cSphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			cSphere.setName("OFC");
			ofcTG.addChild(cSphere);
			rootTG.addChild(ofcTG);

			// draw m1
			om1TG = new TransformGroup();
			om1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			om1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			om1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			om1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			om1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Point3d m1 = new Point3d();
			// m1 is the midpoint of the V0 to V1 edge, for example (0,0,0) and (4,0,0) give
			// (2,0,0).
			m1.x = (vp0.x + vp1.x)/2;
			m1.y = (vp0.y + vp1.y)/2;
			m1.z = (vp0.z + vp1.z)/2;

			t = new Transform3D();
			t.setTranslation(new Vector3d(m1.x,m1.y,m1.z));
			t.setScale(scaleFactor);
			om1TG.setTransform(t);

			Sphere om1Sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			om1Sphere.setName("OM1");
			om1TG.addChild(om1Sphere);
			rootTG.addChild(om1TG);

			// draw m2
			om2TG = new TransformGroup();
			om2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			om2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			om2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			om2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			om2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Point3d m2 = new Point3d();
			// m2 is the midpoint of the opposite V2 to V3 edge, worked out the same way as m1.
			m2.x = (vp2.x + vp3.x)/2;
			m2.y = (vp2.y + vp3.y)/2;
			m2.z = (vp2.z + vp3.z)/2;

			t = new Transform3D();
			t.setTranslation(new Vector3d(m2.x,m2.y,m2.z));
			t.setScale(scaleFactor);
			om2TG.setTransform(t);

			Sphere om2Sphere = new Sphere(sphereSize,Sphere.GENERATE_NORMALS,app);
			om2Sphere.setName("OM2");
			om2TG.addChild(om2Sphere);
			rootTG.addChild(om2TG);

			// rootTG must be attached to oBG before oBG goes live on the next line, so the whole
			// marker tree enters the scene in one step.
			oBG.addChild(rootTG);
			// Adding oBG to the scene makes it live. Every setCapability call above must come
			// before this line, because Java 3D rejects capability changes on live nodes.
			// DesignCanvas.root must allow children to be added while live, or this call throws.
			DesignCanvas.root.addChild(oBG);
		}
	}

}
