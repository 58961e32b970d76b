package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JPanel;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import shooter.Main;
import shooter.Unit;
import shooter.controller.ClearAllDataListener;
import shooter.controller.LoadObjListener;
import shooter.controller.MsgHandler;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.Precision;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

/** Paints/edits geometric objects that are loaded
 */
public class DesignRoomObjPanel extends JPanel implements ActionListener, ItemListener,
        LoadObjListener, ClearAllDataListener {

    /**
     * Current selected surface
     */
    public static ObjSurface selectedSurface = null;

    /**
     * Current objects (each of which are simply collections of surfaces)
     */
    public static Map<String, Obj> objMap = new HashMap<String, Obj>();

    /**
     * A map from object name to a map from surface ID to the surface itself.
     */
    public static Map<String, Map<Integer, ObjSurface>> objectSurfacesMap = new HashMap<String, Map<Integer, ObjSurface>>();

    /**
     * A map from the name of the object to the current selected surface in the map
     */
    public static Map<String, ObjSurface> selectedSurfaceMap = new HashMap<String, ObjSurface>();

    /**
     * Replaces the selected triangle with a quad block that keeps its identity fields.
     * selectedSurface must be a TriObjSurface, or the cast throws.
     */
    public void changeTriToQuadBlock() {
        //disassociate linking
        TriObjSurface surface = (TriObjSurface) selectedSurface;
        Integer surfaceID = surface.getID();
        String objName = surface.getObjName();
        Color3f color = surface.getColor();
        String surfaceName = surface.getName();
        boolean activate = surface.isActivated();

        Point3d v0 = Util.getCopyPoint(surface.getV0());
        Point3d v1 = Util.getCopyPoint(surface.getV1());
        Point3d v2 = Util.getCopyPoint(surface.getV2());
        double x = 5.0;
        double y = 2.5;
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            x = Util.convertMetersToFeet(5.0, Precision.TWO_PRECISION);
            y = Util.convertMetersToFeet(2.5, Precision.TWO_PRECISION);
        }
        // The fourth vertex does not come from the triangle. It is a fixed point (5.0, 2.5, 0) in
        // meters, converted to feet when the English unit is active. For example, 5 m comes out at
        // about 16.4 ft, so the default stays the same physical length in either unit.
        Point3d v3 = new Point3d(x, y, 0);

        // The distance given to the block is 5.0 in meters, or its feet equivalent when Main.unit
        // matches Unit.ENGLISH, ignoring case. Main.unit must not be null.
        double distance = 5.0;
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            distance = Util.convertMetersToFeet(distance, Precision.TWO_PRECISION);
        }
        QuadBlockObjSurface newSurface = new QuadBlockObjSurface(surfaceID, surfaceName, activate, objName, color,
                v0, v1, v2, v3, distance);
        // Micro surfaces are rebuilt once the block is fully constructed, before it enters any
        // map.
        newSurface.updateMicroSurfaces();

        // A missing per-object surface map is created here, so the put further down always has a
        // target.
        Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
        if (surfaceMap == null) {
            surfaceMap = new HashMap<Integer, ObjSurface>();
            objectSurfacesMap.put(objName, surfaceMap);
        }

        //update surface to surface map
        surfaceMap.remove(surfaceID);

        // Mirror, symmetry and link relations are cleared on the old surface before it is swapped
        // out. This method carries none of them over to the new surface.
        clearMirror(surface);
        clearSymmetry(surface);
        removeLinks(surface);

        //update surface in obj
        Obj selectedObj = objMap.get(objName);
        // Throws NullPointerException if objMap has no entry for objName. By this point the
        // surface map entry has already been removed, so a failure here leaves the two maps out of
        // step.
        selectedObj.replaceSurface(surface, newSurface);

        // The old surface is unregistered only after the object already holds the replacement.
        MsgHandler.getHandler().removeObjSurface(surface, false);

        surfaceMap.put(newSurface.getID(), newSurface);

        // The global selection and the per-object selection both move to the new surface, so
        // neither keeps pointing at the replaced one.
        selectedSurface = newSurface;
        selectedSurfaceMap.put(objName, selectedSurface);
    }

    /**
     * Replaces the selected surface, of any type, with an empty polygon that keeps its identity
     * fields. selectedSurface must not be null.
     */
    public void changeToPolygonSurface() {
        // The polygon is built from ID, name, activation, object name and color only. None of the
        // old surface's vertices are carried over.
        ObjSurface surface = selectedSurface;
        Integer surfaceID = surface.getID();
        String objName = surface.getObjName();
        Color3f color = surface.getColor();
        String surfaceName = surface.getName();
        boolean activate = surface.isActivated();
        PolygonObjSurface newSurface = new PolygonObjSurface(surfaceID, surfaceName, activate, objName, color);

        Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
        if (surfaceMap == null) {
            surfaceMap = new HashMap<Integer, ObjSurface>();
            objectSurfacesMap.put(objName, surfaceMap);
        }

        //update surface to surface map
        surfaceMap.remove(surfaceID);

        clearMirror(surface);
        clearSymmetry(surface);
        removeLinks(surface);

        //update surface in obj
        Obj selectedObj = objMap.get(objName);
        selectedObj.replaceSurface(surface, newSurface);

        MsgHandler.getHandler().removeObjSurface(surface, false);

        surfaceMap.put(newSurface.getID(), newSurface);

        selectedSurface = newSurface;
        selectedSurfaceMap.put(objName, selectedSurface);
    }

    /**
     * Replaces the selected tri block with a quad block. selectedSurface must be a
     * TriBlockObjSurface.
     */
    public void changeTriBlockToQuadBlock() {
        //disassociate linking
        TriBlockObjSurface surface = (TriBlockObjSurface) selectedSurface;
        Integer surfaceID = surface.getID();
        String objName = surface.getObjName();
        Color3f color = surface.getColor();
        String surfaceName = surface.getName();
        boolean activate = surface.isActivated();

        Point3d v0 = Util.getCopyPoint(surface.getV0());
        Point3d v1 = Util.getCopyPoint(surface.getV1());
        Point3d v2 = Util.getCopyPoint(surface.getV2());
        double x = 5.0;
        double y = 2.5;
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            x = Util.convertMetersToFeet(5.0, Precision.TWO_PRECISION);
            y = Util.convertMetersToFeet(2.5, Precision.TWO_PRECISION);
        }
        // The fourth vertex is a fixed point, not derived from the tri block's vertices, as in
        // changeTriToQuadBlock.
        Point3d v3 = new Point3d(x, y, 0);

        double distance = 5.0;
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            distance = Util.convertMetersToFeet(distance, Precision.TWO_PRECISION);
        }
        QuadBlockObjSurface newSurface = new QuadBlockObjSurface(surfaceID, surfaceName, activate, objName, color,
                v0, v1, v2, v3, distance);
        newSurface.updateMicroSurfaces();

        Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
        if (surfaceMap == null) {
            surfaceMap = new HashMap<Integer, ObjSurface>();
            objectSurfacesMap.put(objName, surfaceMap);
        }

        //update surface to surface map
        surfaceMap.remove(surfaceID);

        clearMirror(surface);
        clearSymmetry(surface);
        removeLinks(surface);

        //update surface in obj
        Obj selectedObj = objMap.get(objName);
        selectedObj.replaceSurface(surface, newSurface);

        MsgHandler.getHandler().removeObjSurface(surface, false);

        surfaceMap.put(newSurface.getID(), newSurface);

        selectedSurface = newSurface;
        selectedSurfaceMap.put(objName, selectedSurface);
    }

    /**
     * Replaces the selected triangle with a flat quad holding copies of its three vertices.
     * selectedSurface must be a TriObjSurface.
     */
    public void changeTriToQuad() {
        TriObjSurface surface = (TriObjSurface) selectedSurface;
        Integer surfaceID = surface.getID();
        String objName = surface.getObjName();
        Color3f color = surface.getColor();
        String surfaceName = surface.getName();
        boolean activate = surface.isActivated();
        QuadObjSurface newSurface = new QuadObjSurface(surfaceID, surfaceName, activate, objName, color);

        // Fresh Point3d objects are filled field by field, so the new quad never shares vertex
        // instances with the discarded triangle.
        Point3d oldV0 = surface.getV0();
        Point3d oldV1 = surface.getV1();
        Point3d oldV2 = surface.getV2();
        Point3d v0 = new Point3d();
        Point3d v1 = new Point3d();
        Point3d v2 = new Point3d();
        v0.x = oldV0.x;
        v0.y = oldV0.y;
        v0.z = oldV0.z;
        v1.x = oldV1.x;
        v1.y = oldV1.y;
        v1.z = oldV1.z;
        v2.x = oldV2.x;
        v2.y = oldV2.y;
        v2.z = oldV2.z;

        newSurface.setV0(v0);
        newSurface.setV1(v1);
        newSurface.setV2(v2);
        // updatePolar runs only after all three vertices have been set.
        newSurface.updatePolar();


        Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
        if (surfaceMap == null) {
            surfaceMap = new HashMap<Integer, ObjSurface>();
            objectSurfacesMap.put(objName, surfaceMap);
        }

        //update surface to surface map
        surfaceMap.remove(surfaceID);

        clearMirror(surface);
        clearSymmetry(surface);
        removeLinks(surface);

        //update surface in obj
        Obj selectedObj = objMap.get(objName);
        selectedObj.replaceSurface(surface, newSurface);

        MsgHandler.getHandler().removeObjSurface(surface, false);

        surfaceMap.put(newSurface.getID(), newSurface);

        selectedSurface = newSurface;
        selectedSurfaceMap.put(objName, selectedSurface);
    }

    /**
     * Replaces the selected tri block with a flat quad holding copies of its three vertices.
     * selectedSurface must be a TriBlockObjSurface.
     */
    public void changeTriBlockToQuad() {
        TriBlockObjSurface surface = (TriBlockObjSurface) selectedSurface;
        Integer surfaceID = surface.getID();
        String objName = surface.getObjName();
        Color3f color = surface.getColor();
        String surfaceName = surface.getName();
        boolean activate = surface.isActivated();
        QuadObjSurface newSurface = new QuadObjSurface(surfaceID, surfaceName, activate, objName, color);

        Point3d oldV0 = surface.getV0();
        Point3d oldV1 = surface.getV1();
        Point3d oldV2 = surface.getV2();
        Point3d v0 = new Point3d();
        Point3d v1 = new Point3d();
        Point3d v2 = new Point3d();
        v0.x = oldV0.x;
        v0.y = oldV0.y;
        v0.z = oldV0.z;
        v1.x = oldV1.x;
        v1.y = oldV1.y;
        v1.z = oldV1.z;
        v2.x = oldV2.x;
        v2.y = oldV2.y;
        v2.z = oldV2.z;

        newSurface.setV0(v0);
        newSurface.setV1(v1);
        newSurface.setV2(v2);
        newSurface.updatePolar();


        Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
        if (surfaceMap == null) {
            surfaceMap = new HashMap<Integer, ObjSurface>();
            objectSurfacesMap.put(objName, surfaceMap);
        }

        //update surface to surface map
        surfaceMap.remove(surfaceID);

        clearMirror(surface);
        clearSymmetry(surface);
        removeLinks(surface);

        //update surface in obj
        Obj selectedObj = objMap.get(objName);
        selectedObj.replaceSurface(surface, newSurface);

        MsgHandler.getHandler().removeObjSurface(surface, false);

        surfaceMap.put(newSurface.getID(), newSurface);

        selectedSurface = newSurface;
        selectedSurfaceMap.put(objName, selectedSurface);
    }

    /**
     * Replaces the selected arc triangle with an arc quad. selectedSurface must be an
     * ArcTriObjSurface.
     */
    public void changeArcTriToArcQuad() {
        ArcTriObjSurface surface = (ArcTriObjSurface) selectedSurface;
        Integer surfaceID = surface.getID();
        String objName = surface.getObjName();
        Color3f color = surface.getColor();
        String surfaceName = surface.getName();
        boolean activate = surface.isActivated();
        ArcQuadObjSurface newSurface = new ArcQuadObjSurface(surfaceID, surfaceName, activate, objName, color);

        Point3d oldV0 = surface.getV0();
        Point3d oldV1 = surface.getV1();
        Point3d oldV2 = surface.getV2();
        Point3d v0 = new Point3d();
        Point3d v1 = new Point3d();
        Point3d v2 = new Point3d();
        v0.x = oldV0.x;
        v0.y = oldV0.y;
        v0.z = oldV0.z;
        v1.x = oldV1.x;
        v1.y = oldV1.y;
        v1.z = oldV1.z;
        v2.x = oldV2.x;
        v2.y = oldV2.y;
        v2.z = oldV2.z;

        // Vertices are copied onto the new surface only when v1 and v2 are at least 0.2 apart.
        // Otherwise the arc quad keeps whatever vertices its constructor gave it, and updatePolar
        // is not called.
        if (v1.distance(v2) >= 0.2) {
            newSurface.setV0(v0);
            newSurface.setV1(v1);
            newSurface.setV2(v2);
            newSurface.updatePolar();
        }
        // The single arc radius of the triangle becomes the first arc radius of the quad. No other
        // arc radius is set here.
        double arcHeight = surface.getArcRadius();
        newSurface.setArcRadius1(new Double(arcHeight));

        Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
        if (surfaceMap == null) {
            surfaceMap = new HashMap<Integer, ObjSurface>();
            objectSurfacesMap.put(objName, surfaceMap);
        }

        //update surface to surface map
        surfaceMap.remove(surfaceID);

        clearMirror(surface);
        clearSymmetry(surface);
        removeLinks(surface);

        //update surface in obj
        Obj selectedObj = objMap.get(objName);
        selectedObj.replaceSurface(surface, newSurface);

        MsgHandler.getHandler().removeObjSurface(surface, false);

        surfaceMap.put(newSurface.getID(), newSurface);

        selectedSurface = newSurface;
        selectedSurfaceMap.put(objName, selectedSurface);
    }

    /**
     * Replaces the selected triangle with an arc quad. selectedSurface must be a TriObjSurface.
     */
    public void changeTriToArcQuad() {
        TriObjSurface surface = (TriObjSurface) selectedSurface;
        Integer surfaceID = surface.getID();
        String objName = surface.getObjName();
        Color3f color = surface.getColor();
        String objSurfaceName = surface.getName();
        boolean activate = surface.isActivated();
        ArcQuadObjSurface newSurface = new ArcQuadObjSurface(surfaceID, objSurfaceName, activate, objName, color);

        Point3d oldV0 = surface.getV0();
        Point3d oldV1 = surface.getV1();
        Point3d oldV2 = surface.getV2();
        Point3d v0 = new Point3d();
        Point3d v1 = new Point3d();
        Point3d v2 = new Point3d();
        v0.x = oldV0.x;
        v0.y = oldV0.y;
        v0.z = oldV0.z;
        v1.x = oldV1.x;
        v1.y = oldV1.y;
        v1.z = oldV1.z;
        v2.x = oldV2.x;
        v2.y = oldV2.y;
        v2.z = oldV2.z;

        // Vertices are copied only when v1 and v2 are at least 0.2 apart. Otherwise the new arc
        // quad keeps its constructor's vertices and no arc radius is carried over.
        if (v1.distance(v2) >= 0.2) {
            newSurface.setV0(v0);
            newSurface.setV1(v1);
            newSurface.setV2(v2);
            newSurface.updatePolar();
        }

        Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
        if (surfaceMap == null) {
            surfaceMap = new HashMap<Integer, ObjSurface>();
            objectSurfacesMap.put(objName, surfaceMap);
        }

        //update surface to surface map
        surfaceMap.remove(surfaceID);

        clearMirror(surface);
        clearSymmetry(surface);
        removeLinks(surface);

        //update surface in obj
        Obj selectedObj = objMap.get(objName);
        selectedObj.replaceSurface(surface, newSurface);

        MsgHandler.getHandler().removeObjSurface(surface, false);

        surfaceMap.put(newSurface.getID(), newSurface);

        selectedSurface = newSurface;
        selectedSurfaceMap.put(objName, selectedSurface);
    }

    /**
     * Replaces the selected tri block with an arc quad. selectedSurface must be a
     * TriBlockObjSurface.
     */
    public void changeTriBlockToArcQuad() {
        TriBlockObjSurface surface = (TriBlockObjSurface) selectedSurface;
        Integer surfaceID = surface.getID();
        String objName = surface.getObjName();
        Color3f color = surface.getColor();
        String objSurfaceName = surface.getName();
        boolean activate = surface.isActivated();
        ArcQuadObjSurface newSurface = new ArcQuadObjSurface(surfaceID, objSurfaceName, activate, objName, color);

        Point3d oldV0 = surface.getV0();
        Point3d oldV1 = surface.getV1();
        Point3d oldV2 = surface.getV2();
        Point3d v0 = new Point3d();
        Point3d v1 = new Point3d();
        Point3d v2 = new Point3d();
        v0.x = oldV0.x;
        v0.y = oldV0.y;
        v0.z = oldV0.z;
        v1.x = oldV1.x;
        v1.y = oldV1.y;
        v1.z = oldV1.z;
        v2.x = oldV2.x;
        v2.y = oldV2.y;
        v2.z = oldV2.z;

        // Same 0.2 gap rule as the other arc quad conversions. Below it, none of the block's
        // vertices reach the new surface.
        if (v1.distance(v2) >= 0.2) {
            newSurface.setV0(v0);
            newSurface.setV1(v1);
            newSurface.setV2(v2);
            newSurface.updatePolar();
        }

        Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
        if (surfaceMap == null) {
            surfaceMap = new HashMap<Integer, ObjSurface>();
            objectSurfacesMap.put(objName, surfaceMap);
        }

        //update surface to surface map
        surfaceMap.remove(surfaceID);

        clearMirror(surface);
        clearSymmetry(surface);
        removeLinks(surface);

        //update surface in obj
        Obj selectedObj = objMap.get(objName);
        selectedObj.replaceSurface(surface, newSurface);

        MsgHandler.getHandler().removeObjSurface(surface, false);

        surfaceMap.put(newSurface.getID(), newSurface);

        selectedSurface = newSurface;
        selectedSurfaceMap.put(objName, selectedSurface);
    }

    /**
     * Replaces the selected polygon with a tri block built from its first three vertices.
     * selectedSurface must be a PolygonObjSurface.
     */
    public void changePolygonToTriBlock() {
        //disassociate linking

        PolygonObjSurface surface = (PolygonObjSurface) selectedSurface;
        Integer surfaceID = surface.getID();
        String objName = surface.getObjName();
        Color3f color = surface.getColor();
        String objSurfaceName = surface.getName();
        boolean activate = surface.isActivated();

        // Only the first three polygon vertices are used and any others are dropped. A polygon
        // with fewer than three vertices makes these get calls fail before anything is changed.
        Point3d v0 = Util.getCopyPoint((Point3d) surface.getVertices().get(0));
        Point3d v1 = Util.getCopyPoint((Point3d) surface.getVertices().get(1));
        Point3d v2 = Util.getCopyPoint((Point3d) surface.getVertices().get(2));

        double distance = 5.0;
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            distance = Util.convertMetersToFeet(distance, Precision.TWO_PRECISION);
        }
        TriBlockObjSurface newSurface = new TriBlockObjSurface(surfaceID, objSurfaceName, activate, objName, color,
                v0, v1, v2, distance);
        newSurface.updateMicroSurfaces();

        Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
        if (surfaceMap == null) {
            surfaceMap = new HashMap<Integer, ObjSurface>();
            objectSurfacesMap.put(objName, surfaceMap);
        }

        //update surface to surface map
        surfaceMap.remove(surfaceID);

        clearMirror(surface);
        clearSymmetry(surface);

        removeLinks(surface);

        //update surface in obj
        Obj selectedObj = objMap.get(objName);
        selectedObj.replaceSurface(surface, newSurface);

        MsgHandler.getHandler().removeObjSurface(surface, false);
        surfaceMap.put(newSurface.getID(), newSurface);

        selectedSurface = newSurface;
        selectedSurfaceMap.put(objName, selectedSurface);
    }

    /**
     * Replaces the selected triangle with a tri block over the same three vertices.
     * selectedSurface must be a TriObjSurface.
     */
    public void changeTriToTriBlock() {
        //disassociate linking
        TriObjSurface surface = (TriObjSurface) selectedSurface;
        Integer surfaceID = surface.getID();
        String objName = surface.getObjName();
        Color3f color = surface.getColor();
        String objSurfaceName = surface.getName();
        boolean activate = surface.isActivated();

        Point3d v0 = Util.getCopyPoint(surface.getV0());
        Point3d v1 = Util.getCopyPoint(surface.getV1());
        Point3d v2 = Util.getCopyPoint(surface.getV2());

        double distance = 5.0;
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            distance = Util.convertMetersToFeet(distance, Precision.TWO_PRECISION);
        }
        TriBlockObjSurface newSurface = new TriBlockObjSurface(surfaceID, objSurfaceName, activate, objName, color,
                v0, v1, v2, distance);
        newSurface.updateMicroSurfaces();

        Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
        if (surfaceMap == null) {
            surfaceMap = new HashMap<Integer, ObjSurface>();
            objectSurfacesMap.put(objName, surfaceMap);
        }

        //update surface to surface map
        surfaceMap.remove(surfaceID);

        clearMirror(surface);
        clearSymmetry(surface);
        removeLinks(surface);

        //update surface in obj
        Obj selectedObj = objMap.get(objName);
        selectedObj.replaceSurface(surface, newSurface);

        MsgHandler.getHandler().removeObjSurface(surface, false);
        surfaceMap.put(newSurface.getID(), newSurface);

        selectedSurface = newSurface;
        selectedSurfaceMap.put(objName, selectedSurface);
    }

    /**
     * Replaces the selected quad with a quad block that keeps all four of its vertices.
     * selectedSurface must be a QuadObjSurface.
     */
    public void changeQuadToQuadBlock() {
        //disassociate linking
        QuadObjSurface surface = (QuadObjSurface) selectedSurface;
        Integer surfaceID = surface.getID();
        String objName = surface.getObjName();
        Color3f color = surface.getColor();
        String objSurfaceName = surface.getName();
        boolean activate = surface.isActivated();

        Point3d v0 = Util.getCopyPoint(surface.getV0());
        Point3d v1 = Util.getCopyPoint(surface.getV1());
        Point3d v2 = Util.getCopyPoint(surface.getV2());
        Point3d v3 = Util.getCopyPoint(surface.getV3());

        double distance = 5.0;
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            distance = Util.convertMetersToFeet(distance, Precision.TWO_PRECISION);
        }
        QuadBlockObjSurface newSurface = new QuadBlockObjSurface(surfaceID, objSurfaceName, activate,
                objName, color, v0, v1, v2, v3, distance);
        newSurface.updateMicroSurfaces();

        Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
        if (surfaceMap == null) {
            surfaceMap = new HashMap<Integer, ObjSurface>();
            objectSurfacesMap.put(objName, surfaceMap);
        }

        //update surface to surface map
        surfaceMap.remove(surfaceID);

        clearMirror(surface);
        clearSymmetry(surface);
        removeLinks(surface);

        //update surface in obj
        Obj selectedObj = objMap.get(objName);
        selectedObj.replaceSurface(surface, newSurface);

        MsgHandler.getHandler().removeObjSurface(surface, false);
        surfaceMap.put(newSurface.getID(), newSurface);

        selectedSurface = newSurface;
        selectedSurfaceMap.put(objName, selectedSurface);
    }
}
