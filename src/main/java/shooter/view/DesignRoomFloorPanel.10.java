package shooter.view;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.controller.ClearAllDataListener;
import shooter.controller.LoadFloorListener;
import shooter.controller.MsgHandler;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.QuadSurface;
import shooter.model.RefAxis;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.TriSurface;

/**
 * Panel for a room's floors. It listens for actions, item changes, floor loading and clear-all
 * events, and keeps the list of surfaces for the selected floor.
 */
@SuppressWarnings({"serial"})
public class DesignRoomFloorPanel extends JPanel
        implements ActionListener, ItemListener, LoadFloorListener, ClearAllDataListener {

    // Static, so every panel reads the same combo. Its selected item is compared with a floor's
    // name before a new surface is added to the list.
    public static JComboBox nameSelectCombo = null;// nameSelectCombo has floor names' list

    // Receives one row per surface through addSurfaceToListPanel, and is refreshed after each
    // addition.
    private JPanel surfaceListPanel = new JPanel(new GridBagLayout());

    // map of named floors. A floor is component of a room which may have multiple floors
    public static Map<String, Map<Integer, Surface>> floorSurfacesMap = new HashMap<String, Map<Integer, Surface>>(); // key: floor name

    
    // Builds a copy of sf mirrored across the plane x = 0 of the floor's own coordinates. The copy
    // is registered on the floor, in floorSurfacesMap and, when that floor is shown, in the
    // surface list. Only x is negated, so a point (2, 5, 1) becomes (-2, 5, 1). If sf is none of
    // the handled types, nothing is built, but the next surface ID has still been requested. For
    // the handled types, the floor's reference axis name must be a key of
    // DesignRoomRefAxisPanel.refAxisMap, and nameSelectCombo must have a selected item. Otherwise
    // a NullPointerException is thrown after the mirror has already been added to the floor and
    // linked to sf.
    public void createSymmetry(Floor floor, Surface sf, String symmetryName) {
        String floorName = floor.getName();
        // The ID is taken once, before the type test. It serves both as the mirror's ID and as its
        // key in floorSurfacesMap.
        Integer surfaceID = floor.getNextSurfaceID();
        Color3f color = sf.getColor();
        boolean isSeating = sf.isSeating();
        boolean isActivated = sf.isActivated();
        
        // The center-on-x flag is switched off on the original and refreshed before anything is
        // copied from it, so the mirror is built from the refreshed state.
        if (sf.isCenterX()) {
            sf.setCenterX(false);
            refreshCenterX(floor, sf);
        }
        
        if (sf instanceof CircleSurface) {
            CircleSurface surface = (CircleSurface) sf;
            // create the symmetric surface
            CircleSurface symmetry = new CircleSurface(surfaceID, symmetryName, isActivated, floorName, color, isSeating);
            // add also to the floor's surfaces list
            floor.addSurface(symmetry);

            // mark both symmetrical surfaces
            symmetry.setHasSymmetry(true);
            // The original keeps isSymmetry false while the mirror gets true, so the pair can be
            // told apart. Each holds the other through setSymmetry, and both have hasSymmetry set.
            symmetry.setIsSymmetry(true);
            symmetry.setSymmetry(surface);
            surface.setHasSymmetry(true);
            surface.setIsSymmetry(false);
            surface.setSymmetry(symmetry);

            // invert the control points. Clear the symmetry's control points and copy the original ones
            symmetry.getControlPoints().clear();
            for (int i = 0; i < surface.getControlPoints().size(); i++) {
                Point3d pt = surface.getControlPoints().get(i);
                Point3d copyPt = Util.getCopyPoint(pt);
                symmetry.getControlPoints().add(copyPt);
            }
            // then invert the symmetry's control points coordinate.x
            for (int i = 0; i < symmetry.getControlPoints().size(); i++) {
                Point3d pt = symmetry.getControlPoints().get(i);
                pt.x = -pt.x;
            }
            // Mirror the center point.x and axis
            Point3d center = Util.getCopyPoint(surface.getCenter());
            center.x = -center.x;
            symmetry.setCenter(center);

            // The original's axis object is only read; a new vector carries the mirrored values.
            Vector3d axis = surface.getAxis();
            Vector3d symmetryAxis = new Vector3d();
            // Reflecting across x = 0 negates only the x component of a direction too. An axis (1,
            // 2, 3) becomes (-1, 2, 3).
            symmetryAxis.x = -axis.x;
            symmetryAxis.y = axis.y;
            symmetryAxis.z = axis.z;
            symmetry.setAxis(symmetryAxis);

            // Radius and sector count do not change under a mirror in x, so they are copied
            // unchanged.
            symmetry.setRadius(surface.getRadius());
            symmetry.setNumSectors(surface.getNumSectors());

            // update surface's polar coordinate from the points
            symmetry.updatePolar();

            // compute the surface points
            symmetry.computePoints();

            // final translation of the symmetric surface
            String refAxisName = floor.getRefAxisName();
            // get returns null when the floor's axis name is unknown, and refAxis.getX() then
            // throws.
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            // The offset is in x and y only, with z set to 0. The rotation angle and this offset
            // are handed to drawSurface; the shown code does not apply them to the mirror's stored
            // points.
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(symmetry, refAxis.getAngleInRadians(), translate, true);

            // add the symmetry to floorSurfacesMap
            Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
            // The inner map is created on first use, so a floor with no entries yet still gets
            // one.
            if (surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                floorSurfacesMap.put(floorName, surfaceMap);
            }
            // put replaces any surface already stored under the same ID for this floor.
            surfaceMap.put(surfaceID, symmetry);

            // add the symmetry to the surface list if it is on the current floor
            String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
            // Only the floor being shown gets a new row. Mirrors on other floors are still kept on
            // the floor and in floorSurfacesMap.
            if (selectedFloorName.equals(floor.getName())) {
                addSurfaceToListPanel(symmetry);
                // Refreshes the list panel so the newly added row is laid out and painted.
                SwingUtilities.updateComponentTreeUI(surfaceListPanel);
            }
        } else if (sf instanceof RevolveSurface) {
            RevolveSurface surface = (RevolveSurface) sf;
            RevolveSurface symmetry = new RevolveSurface(surfaceID, symmetryName, isActivated, floorName, color,
                    isSeating);
            floor.addSurface(symmetry);
            symmetry.setHasSymmetry(true);
            symmetry.setIsSymmetry(true);
            symmetry.setSymmetry(surface);
            surface.setHasSymmetry(true);
            surface.setIsSymmetry(false);
            surface.setSymmetry(symmetry);
            // mirror the control points
            symmetry.setControlPoints(surface.getControlPoints());
            for (int i = 0; i < symmetry.getControlPoints().size(); i++) {
                Point3d pt = symmetry.getControlPoints().get(i);
                pt.x = -pt.x;
            }

            // Mirror the rotation point
            Point3d rotationPoint = Util.getCopyPoint(surface.getRotationPoint());
            rotationPoint.x = -rotationPoint.x;
            // The angle is copied as it is. Only the x of the rotation point is negated.
            symmetry.setAngleInDegrees(surface.getAngleInDegrees());
            symmetry.setRotationPoint(rotationPoint);

            // swap the revolve direction
            int revolveDirection = surface.getRevolveDirection();
            // Mirroring reverses orientation, so the two direction codes swap: 0 becomes 1 and 1
            // becomes 0. Any other value is passed on unchanged.
            if (revolveDirection == 0) {
                revolveDirection = 1;
            } else if (revolveDirection == 1) {
                revolveDirection = 0;
            }
            symmetry.setRevolveDirection(revolveDirection);

            // update surface's polar coordinate from the points
            symmetry.updatePolar();

            // also burst the surface into its micro-surfaces
            try {
                // Any exception thrown here or in the Bezier step below is caught and dropped.
                // Drawing and registration after the try block still run.
                symmetry.createMicroSurfaces(false, false, false);

                if (surface.isBezierCurveUsed()) // copy the left, right and control points of the point list
                {
                    // The mirror puts the original's right side on the left. The lists are
                    // therefore exchanged: the mirror's left points come from the original's right
                    // points, and the reverse.
                    symmetry.setLeftPoints(surface.getRightPoints());
                    symmetry.setCurveCtrlPoints(surface.getCurveCtrlPoints());
                    symmetry.setRightPoints(surface.getLeftPoints());
                    // invert the coordinate.x
                    for (int i = 0; i < symmetry.getLeftPoints().size(); i++) {
                        Point3d pt = symmetry.getLeftPoints().get(i);
                        pt.x = -pt.x;
                    }
                    for (int i = 0; i < symmetry.getCurveCtrlPoints().size(); i++) {
                        Point3d pt = symmetry.getCurveCtrlPoints().get(i);
                        pt.x = -pt.x;
                    }
                    for (int i = 0; i < symmetry.getRightPoints().size(); i++) {
                        Point3d pt = symmetry.getRightPoints().get(i);
                        pt.x = -pt.x;
                    }

                    // Reached only when the original uses a Bezier curve, so this always sets true
                    // on the mirror.
                    symmetry.setBezierCurveUsed(surface.isBezierCurveUsed());

                    // Runs after the left, control and right points have all been negated, so it
                    // sees the mirrored curve.
                    symmetry.updateSurfaceList();
                }
            } catch (Exception ex) {
            }
            
            // final translation 
            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(symmetry, refAxis.getAngleInRadians(), translate, true);

            // append the symmetry to floorSurfacesMap
            Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
            if (surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                floorSurfacesMap.put(floorName, surfaceMap);
            }
            surfaceMap.put(surfaceID, symmetry);

            // add the symmetry to the surface list if it is on the current floor
            String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
            if (selectedFloorName.equals(floor.getName())) {
                addSurfaceToListPanel(symmetry);
                SwingUtilities.updateComponentTreeUI(surfaceListPanel);
            }
        } else if (sf instanceof ExtrudeSurface) {
            ExtrudeSurface surface = (ExtrudeSurface) sf;

            // now create the new one for the symmetric surface
            ExtrudeSurface symmetry = new ExtrudeSurface(surfaceID, symmetryName, isActivated, floorName, color,
                    isSeating);
            floor.addSurface(symmetry);

            // mark both symmetry relationship
            symmetry.setHasSymmetry(true);
            symmetry.setIsSymmetry(true);
            symmetry.setSymmetry(surface);
            surface.setHasSymmetry(true);
            surface.setIsSymmetry(false);
            surface.setSymmetry(symmetry);
            // invert the control points. Clear the symmetry's control points and copy the original ones
            symmetry.getControlPoints().clear();
            for (int i = 0; i < surface.getControlPoints().size(); i++) {
                Point3d pt = surface.getControlPoints().get(i);
                Point3d copyPt = Util.getCopyPoint(pt);
                symmetry.getControlPoints().add(copyPt);
            }
            // then invert the symmetry's control points coordinate.x
            for (int i = 0; i < symmetry.getControlPoints().size(); i++) {
                Point3d pt = symmetry.getControlPoints().get(i);
                pt.x = -pt.x;
            }
            // Top and bottom settings are copied unchanged. Only x coordinates and the direction
            // code differ from the original.
            symmetry.setTopBottomLinked(surface.isTopBottomLinked());
            symmetry.setTopDimension(surface.getTopDimension());
            symmetry.setBottomDimension(surface.getBottomDimension());
            // note the extrude direction of symmetry is inverse of the original extrude surface 
            int extrudeDirection = surface.getExtrudeDirection();
            // The same swap as for the revolve direction: 0 and 1 exchange, and other values stay
            // as they are.
            if (extrudeDirection == 0) {
                extrudeDirection = 1;
            } else if (extrudeDirection == 1) {
                extrudeDirection = 0;
            }
            symmetry.setExtrudeDirection(extrudeDirection);

            // update surface's polar coordinate from the points
            symmetry.updatePolar();

            // also burst the surface into its micro-surfaces
            symmetry.createMicroSurfaces();

            // final translation of the symmetric surface
            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(symmetry, refAxis.getAngleInRadians(), translate, true);

            // add the symmetry to floorSurfacesMap
            Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
            if (surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                floorSurfacesMap.put(floorName, surfaceMap);
            }
            surfaceMap.put(surfaceID, symmetry);

            // add the symmetry to the surface list if it is on the current floor
            String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
            if (selectedFloorName.equals(floor.getName())) {
                addSurfaceToListPanel(symmetry);
                SwingUtilities.updateComponentTreeUI(surfaceListPanel);
            }
        } else if (sf instanceof QuadSurface) {
            QuadSurface surface = (QuadSurface) sf;
            // Color, seating and activation come from sf and were read before the center-on-x flag
            // was changed.
            QuadSurface symmetry = new QuadSurface(surfaceID, symmetryName, isActivated, floorName, color, isSeating);
            floor.addSurface(symmetry);

            // mark both symmetrical surfaces
            symmetry.setHasSymmetry(true);
            symmetry.setIsSymmetry(true);
            symmetry.setSymmetry(surface);
            surface.setHasSymmetry(true);
            surface.setIsSymmetry(false);
            surface.setSymmetry(symmetry);

            // copy the quad's vertices v0..v3 and fv0..fv3
            Point3d sv0 = surface.getV0();
            Point3d sv1 = surface.getV1();
            Point3d sv2 = surface.getV2();
            Point3d sv3 = surface.getV3();

            // Fresh Point3d objects are filled field by field, so negating x below changes only
            // the mirror's vertices, never the original's. For example, sv0 at (2, 5, 1) gives v0
            // at (-2, 5, 1).
            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();
            Point3d v3 = new Point3d();

            v0.x = sv0.x;
            v0.y = sv0.y;
            v0.z = sv0.z;

            v1.x = sv1.x;
            v1.y = sv1.y;
            v1.z = sv1.z;

            v2.x = sv2.x;
            v2.y = sv2.y;
            v2.z = sv2.z;

            v3.x = sv3.x;
            v3.y = sv3.y;
            v3.z = sv3.z;

            Point3d sfv0 = surface.getFV0();
            Point3d sfv1 = surface.getFV1();
            Point3d sfv2 = surface.getFV2();
            Point3d sfv3 = surface.getFV3();

            Point3d fv0 = new Point3d();
            Point3d fv1 = new Point3d();
            Point3d fv2 = new Point3d();
            Point3d fv3 = new Point3d();

            fv0.x = sfv0.x;
            fv0.y = sfv0.y;
            fv0.z = sfv0.z;

            fv1.x = sfv1.x;
            fv1.y = sfv1.y;
            fv1.z = sfv1.z;

            fv2.x = sfv2.x;
            fv2.y = sfv2.y;
            fv2.z = sfv2.z;

            fv3.x = sfv3.x;
            fv3.y = sfv3.y;
            fv3.z = sfv3.z;

            // negative of x
            v0.x = -v0.x;
            v1.x = -v1.x;
            v2.x = -v2.x;
            v3.x = -v3.x;
            fv0.x = -fv0.x;
            fv1.x = -fv1.x;
            fv2.x = -fv2.x;
            fv3.x = -fv3.x;

            symmetry.setV0(v0);
            symmetry.setV1(v1);
            symmetry.setV2(v2);
            symmetry.setV3(v3);

            symmetry.setFV0(fv0);
            symmetry.setFV1(fv1);
            symmetry.setFV2(fv2);
            symmetry.setFV3(fv3);

            // update surface's polar coordinate from the points
            symmetry.updatePolar();

            // final translation
            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(symmetry, refAxis.getAngleInRadians(), translate, true);

            // add to floorSurfacesMap just as the circle
            Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
            if (surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                floorSurfacesMap.put(floorName, surfaceMap);
            }
            surfaceMap.put(surfaceID, symmetry);

            // add the symmetry to the surface list if it is on the current floor
            String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
            if (selectedFloorName.equals(floor.getName())) {
                addSurfaceToListPanel(symmetry);
                SwingUtilities.updateComponentTreeUI(surfaceListPanel);
            }
        } else if (sf instanceof ArcQuadSurface) {
            ArcQuadSurface surface = (ArcQuadSurface) sf;
            // arc surface, get arc heights and radii
            Double arcZ1 = surface.getArcZ1();
            Double arcZ2 = surface.getArcZ2();
            Double arcR1 = surface.getArcRadius1();
            Double arcR2 = surface.getArcRadius2();

            ArcQuadSurface symmetry = new ArcQuadSurface(surfaceID, symmetryName, isActivated, floorName, color, isSeating);
            // doubleValue() throws a NullPointerException if the original has no value for an arc
            // field. Arc heights and radii are not affected by negating x, so they are copied
            // unchanged.
            symmetry.setArcZ1(new Double(arcZ1.doubleValue()));
            symmetry.setArcZ2(new Double(arcZ2.doubleValue()));
            symmetry.setArcRadius1(new Double(arcR1.doubleValue()));
            symmetry.setArcRadius2(new Double(arcR2.doubleValue()));

            floor.addSurface(symmetry);

            // mark both symmetrical surfaces
            symmetry.setHasSymmetry(true);
            symmetry.setIsSymmetry(true);
            symmetry.setSymmetry(surface);
            surface.setHasSymmetry(true);
            surface.setIsSymmetry(false);
            surface.setSymmetry(symmetry);

            // copy the quad's vertices v0..v3 and fv0..fv3
            Point3d sv0 = surface.getV0();
            Point3d sv1 = surface.getV1();
            Point3d sv2 = surface.getV2();
            Point3d sv3 = surface.getV3();

            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();
            Point3d v3 = new Point3d();

            v0.x = sv0.x;
            v0.y = sv0.y;
            v0.z = sv0.z;

            v1.x = sv1.x;
            v1.y = sv1.y;
            v1.z = sv1.z;

            v2.x = sv2.x;
            v2.y = sv2.y;
            v2.z = sv2.z;

            v3.x = sv3.x;
            v3.y = sv3.y;
            v3.z = sv3.z;

            Point3d sfv0 = surface.getFV0();
            Point3d sfv1 = surface.getFV1();
            Point3d sfv2 = surface.getFV2();
            Point3d sfv3 = surface.getFV3();

            Point3d fv0 = new Point3d();
            Point3d fv1 = new Point3d();
            Point3d fv2 = new Point3d();
            Point3d fv3 = new Point3d();

            fv0.x = sfv0.x;
            fv0.y = sfv0.y;
            fv0.z = sfv0.z;

            fv1.x = sfv1.x;
            fv1.y = sfv1.y;
            fv1.z = sfv1.z;

            fv2.x = sfv2.x;
            fv2.y = sfv2.y;
            fv2.z = sfv2.z;

            fv3.x = sfv3.x;
            fv3.y = sfv3.y;
            fv3.z = sfv3.z;

            // negative of x
            v0.x = -v0.x;
            v1.x = -v1.x;
            v2.x = -v2.x;
            v3.x = -v3.x;
            fv0.x = -fv0.x;
            fv1.x = -fv1.x;
            fv2.x = -fv2.x;
            fv3.x = -fv3.x;

            symmetry.setV0(v0);
            symmetry.setV1(v1);
            symmetry.setV2(v2);
            symmetry.setV3(v3);

            symmetry.setFV0(fv0);
            symmetry.setFV1(fv1);
            symmetry.setFV2(fv2);
            symmetry.setFV3(fv3);

            // update the surface's polar coordinate from the points
            symmetry.updatePolar();

            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(symmetry, refAxis.getAngleInRadians(), translate, true);

            // add to floorSurfacesMap just as the quad surface
            Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
            if (surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                floorSurfacesMap.put(floorName, surfaceMap);
            }
            surfaceMap.put(surfaceID, symmetry);

            // add the symmetry to the surface list if it is on the current floor
            String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
            if (selectedFloorName.equals(floor.getName())) {
                addSurfaceToListPanel(symmetry);
                SwingUtilities.updateComponentTreeUI(surfaceListPanel);
            }
        } else if (sf instanceof TriSurface) {
            TriSurface surface = (TriSurface) sf;
            // create the mirrored copy
            TriSurface symmetry = new TriSurface(surfaceID, symmetryName, isActivated, floorName, color, isSeating);
            floor.addSurface(symmetry);

            // mark both symmetrical surfaces
            symmetry.setHasSymmetry(true);
            symmetry.setIsSymmetry(true);
            symmetry.setSymmetry(surface);
            surface.setHasSymmetry(true);
            surface.setIsSymmetry(false);
            surface.setSymmetry(symmetry);

            // copy the triangle's vertices v0..v2 and fv0..fv2
            Point3d sv0 = surface.getV0();
            Point3d sv1 = surface.getV1();
            Point3d sv2 = surface.getV2();

            // The same field-by-field copy as for quads, so the original triangle's vertices are
            // left untouched.
            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();

            v0.x = sv0.x;
            v0.y = sv0.y;
            v0.z = sv0.z;

            v1.x = sv1.x;
            v1.y = sv1.y;
            v1.z = sv1.z;

            v2.x = sv2.x;
            v2.y = sv2.y;
            v2.z = sv2.z;

            Point3d sfv0 = surface.getFV0();
            Point3d sfv1 = surface.getFV1();
            Point3d sfv2 = surface.getFV2();

            Point3d fv0 = new Point3d();
            Point3d fv1 = new Point3d();
            Point3d fv2 = new Point3d();

            fv0.x = sfv0.x;
            fv0.y = sfv0.y;
            fv0.z = sfv0.z;

            fv1.x = sfv1.x;
            fv1.y = sfv1.y;
            fv1.z = sfv1.z;

            fv2.x = sfv2.x;
            fv2.y = sfv2.y;
            fv2.z = sfv2.z;

            // negative of x
            v0.x = -v0.x;
            v1.x = -v1.x;
            v2.x = -v2.x;
            fv0.x = -fv0.x;
            fv1.x = -fv1.x;
            fv2.x = -fv2.x;

            symmetry.setV0(v0);
            symmetry.setV1(v1);
            symmetry.setV2(v2);
            symmetry.setFV0(fv0);
            symmetry.setFV1(fv1);
            symmetry.setFV2(fv2);

            // update the surface's polar coordinate from the points
            symmetry.updatePolar();

            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(symmetry, refAxis.getAngleInRadians(), translate, true);

            // add to floorSurfacesMap just as quad surface
            Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
            if (surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                floorSurfacesMap.put(floorName, surfaceMap);
            }
            surfaceMap.put(surfaceID, symmetry);

            // add the symmetry to the surface list if it is on the current floor
            String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
            if (selectedFloorName.equals(floor.getName())) {
                addSurfaceToListPanel(symmetry);
                SwingUtilities.updateComponentTreeUI(surfaceListPanel);
            }
        } else if (sf instanceof ArcTriSurface) {
            ArcTriSurface surface = (ArcTriSurface) sf;

            // The arc values are read from the original before the mirror exists, then set on the
            // mirror before it is added to the floor.
            Double arcHeight = surface.getArcRadius();
            Double arcZ = surface.getArcZ();

            // create the mirrored copy
            ArcTriSurface symmetry = new ArcTriSurface(surfaceID, symmetryName, isActivated, floorName, color, isSeating);
            // As for the arc quad, a missing arc value on the original throws a
            // NullPointerException here, before the mirror is added to the floor.
            symmetry.setArcRadius(new Double(arcHeight.doubleValue()));
            symmetry.setArcZ(new Double(arcZ.doubleValue()));

            floor.addSurface(symmetry);

            // mark both symmetrical surfaces
            symmetry.setHasSymmetry(true);
            symmetry.setIsSymmetry(true);
            symmetry.setSymmetry(surface);
            surface.setHasSymmetry(true);
            surface.setIsSymmetry(false);
            surface.setSymmetry(symmetry);

            // copy the triangle's vertices v0..v2 and fv0..fv2
            Point3d sv0 = surface.getV0();
            Point3d sv1 = surface.getV1();
            Point3d sv2 = surface.getV2();

            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();

            v0.x = sv0.x;
            v0.y = sv0.y;
            v0.z = sv0.z;

            v1.x = sv1.x;
            v1.y = sv1.y;
            v1.z = sv1.z;

            v2.x = sv2.x;
            v2.y = sv2.y;
            v2.z = sv2.z;

            Point3d sfv0 = surface.getFV0();
            Point3d sfv1 = surface.getFV1();
            Point3d sfv2 = surface.getFV2();

            Point3d fv0 = new Point3d();
            Point3d fv1 = new Point3d();
            Point3d fv2 = new Point3d();

            fv0.x = sfv0.x;
            fv0.y = sfv0.y;
            fv0.z = sfv0.z;

            fv1.x = sfv1.x;
            fv1.y = sfv1.y;
            fv1.z = sfv1.z;

            fv2.x = sfv2.x;
            fv2.y = sfv2.y;
            fv2.z = sfv2.z;

            // negative of x
            v0.x = -v0.x;
            v1.x = -v1.x;
            v2.x = -v2.x;
            fv0.x = -fv0.x;
            fv1.x = -fv1.x;
            fv2.x = -fv2.x;

            symmetry.setV0(v0);
            symmetry.setV1(v1);
            symmetry.setV2(v2);
            symmetry.setFV0(fv0);
            symmetry.setFV1(fv1);
            symmetry.setFV2(fv2);

            // update the surface's polar coordinate from the points
            symmetry.updatePolar();

            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(symmetry, refAxis.getAngleInRadians(), translate, true);

            // add to floorSurfacesMap just as quad surface
            Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
            if (surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                floorSurfacesMap.put(floorName, surfaceMap);
            }
            surfaceMap.put(surfaceID, symmetry);

            // add the symmetry to the surface list if it is on the current floor
            String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
            if (selectedFloorName.equals(floor.getName())) {
                addSurfaceToListPanel(symmetry);
                SwingUtilities.updateComponentTreeUI(surfaceListPanel);
            }
        }        
    } 

}
