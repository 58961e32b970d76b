package shooter.view;
import com.sun.j3d.utils.geometry.Cone;
import com.sun.j3d.utils.geometry.Cylinder;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import javax.media.j3d.Appearance;
import javax.media.j3d.Billboard;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Font3D;
import javax.media.j3d.FontExtrusion;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Text3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;
import shooter.controller.AlarmListener;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetDrawListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.CanvasControlListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.Draw3DSPLListener;
import shooter.controller.DrawDirectivityListener;
import shooter.controller.DrawMICListener;
import shooter.controller.DrawTimeGraphListener;
import shooter.controller.FloorAndObjDrawListener;
import shooter.controller.MsgHandler;
import shooter.controller.RefAxisDataListener;
import shooter.controller.RescaleSPLListener;
import shooter.controller.RescaleTimeGraphListener;
import shooter.controller.StageDrawListener;
import shooter.controller.UpdateDIRListener;
import shooter.controller.UpdateSPLListener;
import shooter.controller.UpdateTimeGraphListener;
import shooter.model.ObjSurface;
import shooter.model.RefAxis;
import shooter.model.Surface;

/**
 * This is the 3D design view. It receives controller callbacks and keeps its Java 3D branch groups
 * in maps keyed by name, so they can be detached and rebuilt individually.
 */
public class DesignCanvas extends JPanel implements CanvasControlListener, RefAxisDataListener, FloorAndObjDrawListener, CabinetDrawListener, CabinetHighlightListener, Draw3DSPLListener, UpdateSPLListener,
DrawDirectivityListener, UpdateDIRListener, StageDrawListener, DrawMICListener, RescaleSPLListener, ClearAllDataListener, BgColorListener, DrawTimeGraphListener, UpdateTimeGraphListener, RescaleTimeGraphListener, ActionListener, AlarmListener {
	
    /**
     * This only decides whether newly drawn reference-axis groups are attached to root. They are
     * recorded in the maps either way.
     */
    boolean showRefAxis = true;

    public void highlightSurface(Surface aSurface) {
	
    	// Old indicators are always cleared first, so at most one surface is shown. A null surface
    	// also leaves change mode.
    	DesCanvPickUtil.clearCoordIndicators();
	
	if(aSurface == null) {
		
	    clearFloorChangeMode();
	    
	} else {
		
	    showCoordIndicators(aSurface);
	}
    }
    
    public void highlightObjSurface(ObjSurface aObjSurface) {
    	
    	// Old indicators are always cleared first. A null object surface also leaves object change
    	// mode.
    	DesCanvPickOUtil.clearOCoordIndicators();
    	
    	if(aObjSurface == null) {
    		
    	    DesCanvPickOUtil.clearObjChangeMode();
    	    
    	} else {
    		
    	    showObjCoordIndicators(aObjSurface);
    	}
     }

    private Map<String, BranchGroup> refAxisMap = new HashMap<String, BranchGroup>();
    private Map<String, BranchGroup> axesMap = new HashMap<String, BranchGroup>();
    
    @Override
    public void removeRefAxis(RefAxis refAxis) {
	
	// Rule: the name must have been added through addRefAxis. If it is absent from either map, get
	// returns null and the detach call throws.
	BranchGroup planeGroup = refAxisMap.get(refAxis.getName());
	refAxisMap.remove(refAxis.getName());
	planeGroup.detach();
	planeGroup = null;
	
	BranchGroup aG = axesMap.get(refAxis.getName());
	axesMap.remove(refAxis.getName());
	aG.detach();
	aG = null;
	
	DesignCanvasRigUtil.remove_e_RefAxis(refAxis);
	
    }
    
    /**
     * With infinite bounds the billboard behaviours stay scheduled wherever the view is.
     */
    public BoundingSphere bounds = new BoundingSphere(new Point3d(), Double.POSITIVE_INFINITY);

    public void drawAxes(String name) {
	
	// Redrawing under the same name replaces the old gizmo instead of adding a second one. The new
	// group overwrites the map entry below.
	BranchGroup aG = axesMap.get(name);
	if (aG != null) {
	    aG.detach();
	    aG = null;
	}

	BranchGroup planeGroup = new BranchGroup();
	planeGroup.setCapability(17);
	planeGroup.setCapability(12);

	axesMap.put(name, planeGroup);

	RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(name);
	Matrix4d transformMatrix = Util.getRefAxisTransformMatrix(refAxis);

	TransformGroup rootTG = new TransformGroup();
	Transform3D rootT = new Transform3D();
	rootT.set(transformMatrix);
	rootTG.setTransform(rootT);

	// xp
	TransformGroup xpTG = new TransformGroup();
	Cylinder xp = new Cylinder(0.5f, 4.0f);
	xp.setAppearance(SimulationUtil.createAppearance(Colors.red));
	Transform3D xpT = new Transform3D();
	Vector3d translation = new Vector3d(0, 2.0, 0);
	xpT.setTranslation(translation);
	Transform3D rotation = new Transform3D();
	rotation.rotZ(Math.toRadians(-90));
	// Cylinders in Java 3D run along Y and are centred on the origin, so the 4-unit shaft is first
	// raised by 2 to span 0..4. Multiplying with the rotation on the left applies it after that
	// lift, and rotZ(-90) turns +Y into +X.
	xpT.mul(rotation, xpT);

	xpTG.setTransform(xpT);
	xpTG.addChild(xp);
	rootTG.addChild(xpTG);

	// xp cone
	TransformGroup xcTG = new TransformGroup();
	Cone xc = new Cone(1.0f, 2.0f);
	xc.setAppearance(SimulationUtil.createAppearance(Colors.red));
	Transform3D xcT = new Transform3D();
	// The 2-unit cone is centred on y=5, so it spans 4..6 and sits on the end of the shaft with
	// its tip at 6. The same rotation from the shaft is reused here.
	translation = new Vector3d(0, 5.0, 0);
	xcT.setTranslation(translation);
	xcT.mul(rotation, xcT);

	xcTG.setTransform(xcT);
	xcTG.addChild(xc);
	rootTG.addChild(xcTG);

	// yp
	TransformGroup ypTG = new TransformGroup();
	Cylinder yp = new Cylinder(0.5f, 4.0f);
	yp.setAppearance(SimulationUtil.createAppearance(Colors.darkGreen));
	Transform3D ypT = new Transform3D();
	translation = new Vector3d(0, 2.0, 0);
	ypT.setTranslation(translation);

	ypTG.setTransform(ypT);
	ypTG.addChild(yp);
	rootTG.addChild(ypTG);

	// yp cone
	TransformGroup ycTG = new TransformGroup();
	Cone yc = new Cone(1.0f, 2.0f);
	yc.setAppearance(SimulationUtil.createAppearance(Colors.darkGreen));
	Transform3D ycT = new Transform3D();
	translation = new Vector3d(0, 5.0, 0);
	ycT.setTranslation(translation);

	ycTG.setTransform(ycT);
	ycTG.addChild(yc);
	rootTG.addChild(ycTG);

	// zp
	TransformGroup zpTG = new TransformGroup();
	Cylinder zp = new Cylinder(0.5f, 4.0f);
	zp.setAppearance(SimulationUtil.createAppearance(Colors.blue));
	Transform3D zpT = new Transform3D();
	translation = new Vector3d(0, 2.0, 0);
	zpT.setTranslation(translation);
	rotation = new Transform3D();
	// rotX(+90) turns +Y into +Z. The Y shaft above needs no rotation because it is already
	// Y-aligned.
	rotation.rotX(Math.toRadians(90));
	zpT.mul(rotation, zpT);

	zpTG.setTransform(zpT);
	zpTG.addChild(zp);
	rootTG.addChild(zpTG);

	// zp cone
	TransformGroup zcTG = new TransformGroup();
	Cone zc = new Cone(1.0f, 2.0f);
	zc.setAppearance(SimulationUtil.createAppearance(Colors.blue));
	Transform3D zcT = new Transform3D();
	translation = new Vector3d(0, 5.0, 0);
	zcT.setTranslation(translation);
	zcT.mul(rotation, zcT);

	zcTG.setTransform(zcT);
	zcTG.addChild(zc);
	rootTG.addChild(zcTG);

	planeGroup.addChild(rootTG);

	Point3f billboardPoint;
	// xp labels

	Font my2DFont = new Font("Arial", Font.BOLD, 1);
	FontExtrusion myExtrude = new FontExtrusion();
	Font3D my3DFont = new Font3D(my2DFont, myExtrude);

	Text3D nameText = new Text3D();
	nameText.setFont3D(my3DFont);
	nameText.setString("X");

	Appearance textApp = new Appearance();
	textApp.setCapability(11);
	// Only the red channel of the palette colour is used for the X label.
	ColoringAttributes textColor = new ColoringAttributes(Colors.red.x, 0, 0, 3);
	textApp.setColoringAttributes(textColor);

	// xcoord
	TransformGroup xCoordTG = new TransformGroup();
	Shape3D xCoordShape = new Shape3D(nameText, textApp);
	xCoordTG.addChild(xCoordShape);
	billboardPoint = new Point3f();
	// The label sits at 7 on its axis, one unit past the cone tip at 6. The label groups hang off
	// planeGroup rather than rootTG, so the point goes through the same matrix here instead of
	// inheriting rootT.
	billboardPoint.x = 7.0f;
	Util.multiply(billboardPoint, transformMatrix);

	Vector3d offset = new Vector3d();
	offset.x = billboardPoint.x;
	offset.y = billboardPoint.y;
	offset.z = billboardPoint.z;

	Transform3D transform = new Transform3D();
	// The font is 1 point, so this scale sets the label's size in scene units.
	transform.setScale(1.5);
	transform.setTranslation(offset);
	xCoordTG.setTransform(transform);

	TransformGroup xCoordRootTG = new TransformGroup();
	// A Billboard writes its target's transform every frame, so the target must allow transform
	// writes.
	xCoordRootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
	xCoordRootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
	Billboard billboard = new Billboard();
	billboard.setTarget(xCoordRootTG);
	billboard.setSchedulingBounds(bounds);
	billboard.setAlignmentMode(Billboard.ROTATE_ABOUT_POINT);
	// The billboard turns its own parent group about the label's position. Without this the label
	// would swing around the origin instead of turning in place.
	billboard.setRotationPoint(billboardPoint.x, billboardPoint.y, billboardPoint.z);
	xCoordRootTG.addChild(billboard);
	xCoordRootTG.addChild(xCoordTG);
	planeGroup.addChild(xCoordRootTG);

	// yp labels
	my2DFont = new Font("Arial", Font.BOLD, 1);
	myExtrude = new FontExtrusion();
	my3DFont = new Font3D(my2DFont, myExtrude);

	nameText = new Text3D();
	nameText.setFont3D(my3DFont);
	nameText.setString("Y");

	textApp = new Appearance();
	textApp.setCapability(11);
	textColor = new ColoringAttributes(0, Colors.darkGreen.y, 0, 3);
	textApp.setColoringAttributes(textColor);

	// yp coord
	TransformGroup yCoordTG = new TransformGroup();
	Shape3D yCoordShape = new Shape3D(nameText, textApp);
	yCoordTG.addChild(yCoordShape);
	billboardPoint = new Point3f();
	billboardPoint.y = 7.0f;
	Util.multiply(billboardPoint, transformMatrix);

	offset = new Vector3d();
	offset.x = billboardPoint.x;
	offset.y = billboardPoint.y;
	offset.z = billboardPoint.z;

	transform = new Transform3D();
	transform.setScale(1.5);
	transform.setTranslation(offset);
	yCoordTG.setTransform(transform);

	TransformGroup yCoordRootTG = new TransformGroup();
	yCoordRootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
	yCoordRootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
	billboard = new Billboard();
	billboard.setTarget(yCoordRootTG);
	billboard.setSchedulingBounds(bounds);
	billboard.setAlignmentMode(Billboard.ROTATE_ABOUT_POINT);
	billboard.setRotationPoint(billboardPoint.x, billboardPoint.y, billboardPoint.z);
	yCoordRootTG.addChild(billboard);
	yCoordRootTG.addChild(yCoordTG);
	planeGroup.addChild(yCoordRootTG);

	// zp labels
	my2DFont = new Font("Arial", Font.BOLD, 1);
	myExtrude = new FontExtrusion();
	my3DFont = new Font3D(my2DFont, myExtrude);

	nameText = new Text3D();
	nameText.setFont3D(my3DFont);
	nameText.setString("Z");

	textApp = new Appearance();
	textApp.setCapability(11);
	textColor = new ColoringAttributes(0, 0, 1.0f, 3);
	textApp.setColoringAttributes(textColor);

	// zp coord
	TransformGroup zCoordTG = new TransformGroup();
	Shape3D zCoordShape = new Shape3D(nameText, textApp);
	zCoordTG.addChild(zCoordShape);
	billboardPoint = new Point3f();
	billboardPoint.z = 7.0f;
	Util.multiply(billboardPoint, transformMatrix);

	offset = new Vector3d();
	offset.x = billboardPoint.x;
	offset.y = billboardPoint.y;
	offset.z = billboardPoint.z;

	transform = new Transform3D();
	transform.setScale(1.5);
	transform.setTranslation(offset);
	zCoordTG.setTransform(transform);

	TransformGroup zCoordRootTG = new TransformGroup();
	zCoordRootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
	zCoordRootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
	billboard = new Billboard();
	billboard.setTarget(zCoordRootTG);
	billboard.setSchedulingBounds(bounds);
	billboard.setAlignmentMode(Billboard.ROTATE_ABOUT_POINT);
	billboard.setRotationPoint(billboardPoint.x, billboardPoint.y, billboardPoint.z);
	zCoordRootTG.addChild(billboard);
	zCoordRootTG.addChild(zCoordTG);
	planeGroup.addChild(zCoordRootTG);

	// The group is stored in axesMap even when hidden, so it can still be replaced or removed
	// later. When showRefAxis is true, root must already be set.
	if (showRefAxis)
	    root.addChild(planeGroup);
    }
    
    /**
     * The order is: the axes gizmo first, then the e part, then the plane and line. Each part
     * replaces any earlier drawing under the same name.
     */
    @Override
    public void addRefAxis(String name, Point3d start, Point3d end) {
	
	// draw the axes of the ref axis
	drawAxes(name);
	
	// draw e
	DesignCanvasRigUtil.draw_e_RefAxis(name);
	
	BranchGroup bG = refAxisMap.get(name);
	if (bG != null) {
	    bG.detach();
	    bG = null;
	}
	// This cycles through the palette. For example, with 8 colours, colorIdx 10 picks index 2.
	int idx = DesignRoomDataPanel.colorIdx % DesignRoomDataPanel.numColors;

	BranchGroup planeGroup = new BranchGroup();
	planeGroup.setCapability(17);
	planeGroup.setCapability(12);

	refAxisMap.put(name, planeGroup);

	Appearance app = new Appearance();
	ColoringAttributes colorA = new ColoringAttributes(DesignRoomDataPanel.colors[idx].x, DesignRoomDataPanel.colors[idx].y, DesignRoomDataPanel.colors[idx].z,
		3);
	app.setColoringAttributes(colorA);

	TransparencyAttributes ta = new TransparencyAttributes();
	ta.setTransparencyMode(TransparencyAttributes.BLENDED);
	// This is blended at 65% transparency so the room stays visible through the plane.
	ta.setTransparency(0.65f);
	app.setTransparencyAttributes(ta);

	QuadArray front = new QuadArray(4, GeometryArray.COORDINATES);
	front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);

	// Only x and y of start and end are used. The plane is a vertical wall from z=0 to z=50
	// drawing units over the start-end segment.
	Point3d v0 = new Point3d(Util.convertToDrawingUnit(start.x), Util.convertToDrawingUnit(start.y), 0);
	Point3d v1 = new Point3d(Util.convertToDrawingUnit(end.x), Util.convertToDrawingUnit(end.y), 0);
	Point3d v2 = new Point3d(Util.convertToDrawingUnit(end.x), Util.convertToDrawingUnit(end.y), 50.0);
	Point3d v3 = new Point3d(Util.convertToDrawingUnit(start.x), Util.convertToDrawingUnit(start.y), 50.0);

	front.setCoordinate(0, v0);
	front.setCoordinate(1, v1);
	front.setCoordinate(2, v2);
	front.setCoordinate(3, v3);

	Shape3D geometry1 = new Shape3D(front, app);
	// The translucent planes are not pickable, so picks reach the line below. The line carries the
	// axis name.
	geometry1.setPickable(false);
	geometry1.setCapability(12);
	planeGroup.addChild(geometry1);

	QuadArray back = new QuadArray(4, GeometryArray.COORDINATES);
	back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);

	back.setCoordinate(0, v0);
	// This is the same quad with its winding reversed (v0 v3 v2 v1 against v0 v1 v2 v3), so one
	// face shows from each side even though Java 3D culls back faces by default.
	back.setCoordinate(1, v3);
	back.setCoordinate(2, v2);
	back.setCoordinate(3, v1);

	Shape3D geometry2 = new Shape3D(back, app);
	geometry2.setCapability(12);
	geometry2.setPickable(false);
	planeGroup.addChild(geometry2);
	
	Point3d points[] = new Point3d[2];
	points[0] = new Point3d(Util.convertToDrawingUnit(start.x), Util.convertToDrawingUnit(start.y), 0);
	points[1] = new Point3d(Util.convertToDrawingUnit(end.x), Util.convertToDrawingUnit(end.y), 0);

	LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
	larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
	larray.setCoordinates(0, points);

	LineAttributes lAttr = new LineAttributes();
	lAttr.setLineWidth(5f);
	lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
	lAttr.setLineAntialiasingEnable(true);

	Appearance lineApp = new Appearance();
	lineApp.setColoringAttributes(colorA);
	lineApp.setLineAttributes(lAttr);

	Shape3D line = new Shape3D(larray, lineApp);
	line.setPickable(true);
	// The name on the pickable line is what identifies which reference axis was picked.
	line.setName(name);
	line.setCapability(12);
	planeGroup.addChild(line);

	// The counter advances on every call, including a redraw of an existing name, so a redrawn
	// axis can change colour.
	DesignRoomDataPanel.colorIdx++;
	if (showRefAxis)
	    root.addChild(planeGroup);
    }
    
    /**
     * The map is keyed by group name, then cabinet name, and holds the branch group drawn for that
     * cabinet.
     */
    public Map<String, Map<String, BranchGroup>> groupCabinetBGMap = new HashMap<String, Map<String, BranchGroup>>();
    /**
     * These maps are static, so clearing them affects every instance, not just this canvas.
     */
    public static Map<String, Map<String, Appearance>> groupCabinetAppMap = new HashMap<String, Map<String, Appearance>>();
    public static Map<String, Map<String, Appearance>> groupSelectedSubAppMap = new HashMap<String, Map<String, Appearance>>();
    Appearance currentSelectedSubApp = null;
    Appearance currentCabinetApp = null;
    private String currentGroupName = null;
    private String currentCabinetName = null;
    
    /**
     * This is shared by all instances. It must be assigned before any drawing that attaches to it.
     */
    public static BranchGroup root = null;
    
    @Override
    public void removeAllCabinets() {
    
	Iterator bgIt1 = groupCabinetBGMap.entrySet().iterator();
	while (bgIt1.hasNext()) {
	    Map.Entry entry1 = (Map.Entry) bgIt1.next();
	    Map<String, BranchGroup> cabinetBGMap = (Map<String, BranchGroup>) entry1.getValue();

	    Iterator bgIt2 = cabinetBGMap.entrySet().iterator();
	    while (bgIt2.hasNext()) {
		Map.Entry entry2 = (Map.Entry) bgIt2.next();
		BranchGroup g = (BranchGroup) entry2.getValue();
		if (g != null) {
		    g.detach();
		    g = null;
		}
	    }
	    cabinetBGMap.clear();
	}
	
	bgIt1 = DesignCanvasRigUtil.groupCabinet_r_BGMap.entrySet().iterator();
	while (bgIt1.hasNext()) {
	    Map.Entry entry1 = (Map.Entry) bgIt1.next();
	    Map<String, BranchGroup> cabinet_r_BGMap = (Map<String, BranchGroup>) entry1.getValue();

	    Iterator bgIt2 = cabinet_r_BGMap.entrySet().iterator();
	    while (bgIt2.hasNext()) {
		Map.Entry entry2 = (Map.Entry) bgIt2.next();
		BranchGroup g = (BranchGroup) entry2.getValue();
		if (g != null) {
		    // Detach failures in the rig maps are swallowed, so one bad group does not stop the
		    // rest from being cleared. The canvas's own map above has no such guard.
		    try {
			g.detach();
		    } catch(Exception exc){}
		    g = null;
		}
	    }
	    cabinet_r_BGMap.clear();
	}
	
	bgIt1 = DesignCanvasRigUtil.groupCabinet_d_BGMap.entrySet().iterator();
	while (bgIt1.hasNext()) {
	    Map.Entry entry1 = (Map.Entry) bgIt1.next();
	    Map<String, BranchGroup> cabinet_d_BGMap = (Map<String, BranchGroup>) entry1.getValue();

	    Iterator bgIt2 = cabinet_d_BGMap.entrySet().iterator();
	    while (bgIt2.hasNext()) {
		Map.Entry entry2 = (Map.Entry) bgIt2.next();
		BranchGroup g = (BranchGroup) entry2.getValue();
		if (g != null) {
		    try {
			g.detach();
		    } catch(Exception exc){}
		    g = null;
		}
	    }
	    cabinet_d_BGMap.clear();
	}

	bgIt1 = DesignCanvasRigUtil.groupCabinet_ba_BGMap.entrySet().iterator();
	while (bgIt1.hasNext()) {
	    Map.Entry entry1 = (Map.Entry) bgIt1.next();
	    Map<String, BranchGroup> cabinet_ba_BGMap = (Map<String, BranchGroup>) entry1.getValue();

	    Iterator bgIt2 = cabinet_ba_BGMap.entrySet().iterator();
	    while (bgIt2.hasNext()) {
		Map.Entry entry2 = (Map.Entry) bgIt2.next();
		BranchGroup g = (BranchGroup) entry2.getValue();
		if (g != null) {
		    try {
			g.detach();
		    } catch(Exception exc){}
		    g = null;
		}
	    }
	    cabinet_ba_BGMap.clear();
	}
	
	// The inner maps were emptied in the loops above. Clearing the outer maps drops the group keys
	// as well.
	DesignCanvasRigUtil.groupCabinet_r_BGMap.clear();
	DesignCanvasRigUtil.groupCabinet_d_BGMap.clear();
	DesignCanvasRigUtil.groupCabinet_ba_BGMap.clear();
	
	Iterator appIt = groupCabinetAppMap.entrySet().iterator();
	while (appIt.hasNext()) {
	    Map.Entry entry = (Map.Entry) appIt.next();
	    Map<String, Appearance> cabinetAppMap = (Map<String, Appearance>) entry.getValue();
	    cabinetAppMap.clear();
	}
	groupCabinetBGMap.clear();
	groupCabinetAppMap.clear();

	Iterator appIt2 = groupSelectedSubAppMap.entrySet().iterator();
	while (appIt2.hasNext()) {
	    Map.Entry entry = (Map.Entry) appIt2.next();
	    Map<String, Appearance> selectedSubAppMap = (Map<String, Appearance>) entry.getValue();
	    selectedSubAppMap.clear();
	}
	groupSelectedSubAppMap.clear();
	currentCabinetApp = null;
	currentSelectedSubApp = null;
	currentGroupName = null;
	currentCabinetName = null;
	
	MsgHandler.getHandler().getCrossSectionPanel().removeAllCabinets();

	// The refresh is queued on the Swing event thread to run after the current event, once the
	// cross-section panel has dropped its cabinets.
	SwingUtilities.invokeLater(new Runnable() {
	    @Override
	    public void run() {
		
		MsgHandler.getHandler().getCrossSectionPanel().refresh();
	    }
	});
    }
}
