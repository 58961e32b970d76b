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
 * 
 *  DesignRoomFloorPanel handles floor events and keeps the surfaces of each floor.
 *  It holds a floor name selection combo box and a panel listing the surfaces
 *  associated with the selected floor.
 * 
 */

public class DesignRoomFloorPanel 
        extends JPanel
        implements ActionListener, ItemListener, LoadFloorListener, ClearAllDataListener {

    //floor name selection combo box
    public static JComboBox nameSelectCombo = null;

    //list of surfaces for the selected floor
    private JPanel surfaceListPanel = new JPanel(new GridBagLayout());
    
    //This map keeps all the surfaces related to a floor name.
    //The map is, <floorName, <surfaceID, surface>>
    public static Map<String, Map<Integer, Surface>> floorSurfacesMap =
            new HashMap<String, Map<Integer, Surface>>();

    /**
     * Builds a mirror of sf on the same floor by negating y, reflecting it across the x-z plane,
     * and links the two as original and mirror. The first instanceof branch that matches wins, so
     * branch order decides the handling of subtypes. For any type not listed, no mirror is made,
     * but the centerY flag below is still cleared.
     */
    public void createMirror(Floor floor,
                           Surface sf, String mirrorName) {

                 
        String floorName = floor.getName();
        Integer surfaceID = floor.getNextSurfaceID();

        Color3f color = sf.getColor();

        // The original's centerY flag is cleared before mirroring, and the floor panel is
        // refreshed to match. The mirror is never given centerY here.
        if(sf.isCenterY()) {
            sf.setCenterY(false);
            refreshCenterY(floor, sf); //resets center flag on flr panel
        }

        // Seating and activation state are copied into the mirror's constructor along with the
        // name, floor name and color.
        boolean isSeating = sf.isSeating();
        boolean isActivated = sf.isActivated();


        if(sf instanceof CircleSurface) {

            CircleSurface surface = (CircleSurface)sf;

            CircleSurface mirror = new CircleSurface(surfaceID,
                                                                mirrorName,
                                                                isActivated,
                                                                floorName,
                                                                color,
                                                                isSeating);
            // The mirror joins the floor before any geometry is set on it. Everything after this
            // line fills in that same object.
            floor.addSurface(mirror);
            

            // Links go both ways. The new surface is flagged as the mirror and the original as the
            // non-mirror side. Any earlier mirror reference on the original is replaced.
            mirror.setHasMirror(true);
            mirror.setIsMirror(true);
            mirror.setMirror(surface);
            
            surface.setHasMirror(true);
            surface.setIsMirror(false);
            surface.setMirror(mirror);

            // Points are cleared and deep-copied first, so negating y below changes only the
            // mirror's points, never the original's.
            mirror.getControlPoints().clear();
            for(int i = 0; i < surface.getControlPoints().size(); i++) {
                Point3d pt = (Point3d)surface.getControlPoints().get(i);
                Point3d copyPt = Util.getCopyPoint(pt);
                mirror.getControlPoints().add(copyPt);
            }

            //mirror the control points across the x-z plane
            for(int i = 0; i < mirror.getControlPoints().size(); i++) {
                Point3d pt = (Point3d)mirror.getControlPoints().get(i);
                pt.y = -pt.y;
            }

            // The center is copied before its y is negated, so the original's center is left as it
            // was. For example, (1, 4, 2) becomes (1, -4, 2).
            Point3d center = Util.getCopyPoint(surface.getCenter());
            center.y = -center.y;
            mirror.setCenter(center);

            // Only the y component of the axis flips. For example, axis (0.5, 0.5, 1) becomes
            // (0.5, -0.5, 1).
            Vector3d axis = surface.getAxis();
            Vector3d mirrorAxis = new Vector3d();
            mirrorAxis.x = axis.x;
            mirrorAxis.y = -axis.y;
            mirrorAxis.z = axis.z;
            mirror.setAxis(mirrorAxis);

            // Radius and sector count carry over unchanged, because reflection does not change
            // them.
            mirror.setRadius(surface.getRadius());
            mirror.setNumSectors(surface.getNumSectors());

            mirror.updatePolar();  //must be done after numSectors is set
            mirror.computePoints(); //must be done after polar is updated

            //initialize and draw the floor with the mirrored surface
            String refAxisName = floor.getRefAxisName();
            // The floor's reference axis name must be a key in refAxisMap. refAxis is used without
            // a null check.
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            // The translation takes x and y from the reference axis, with z fixed at 0.
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0d);
            MsgHandler.getHandler().drawSurface(mirror,  refAxis.getAngleInRadians(), translate, true);

            //add the surface to the floor surfaces map
            //create the surface map and add it to the floor surfaces map
            Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
            // The per-floor map is created on the first surface stored for that floor name.
            if(surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                //put the new surface map into the floor surfaces map
                floorSurfacesMap.put(floorName, surfaceMap);
            }
            // Keyed by the floor's next surface ID. An existing entry under the same ID is
            // replaced.
            surfaceMap.put(surfaceID, mirror);

            // A floor must be selected in the combo box, since the selected item is read without a
            // null check.
            String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
            // The list panel shows only the selected floor. A mirror made on another floor goes
            // into floorSurfacesMap only.
            if(selectedFloorName.equals(floor.getName())) {
                //add the surface controller to the list panel
                addSurfaceToListPanel(mirror);
                // Refreshes the list panel so the newly added surface controller shows up.
                SwingUtilities.updateComponentTreeUI(surfaceListPanel);
            }

        }else if(sf instanceof RevolveSurface) {
                        
            RevolveSurface surface = (RevolveSurface)sf;

            RevolveSurface mirror = new RevolveSurface(surfaceID,
                                                                mirrorName,
                                                                isActivated,
                                                                floorName,
                                                                color,
                                                                isSeating);
            floor.addSurface(mirror);

            mirror.setHasMirror(true);
            mirror.setIsMirror(true);
            mirror.setMirror(surface);
            
            surface.setHasMirror(true);
            surface.setIsMirror(false);
            surface.setMirror(mirror);

            mirror.setControlPoints(surface.getControlPoints());
            for(int i = 0; i < mirror.getControlPoints().size(); i++) {
                Point3d pt = (Point3d)mirror.getControlPoints().get(i);
                pt.y = -pt.y;
            }

            // The rotation point is copied, then its y is negated, so the original's rotation
            // point is not changed.
            Point3d rotationPoint = Util.getCopyPoint(surface.getRotationPoint());
            rotationPoint.y = -rotationPoint.y;
            // The angle, chord lengths and lock state are copied unchanged. Orientation is handled
            // by the direction swap instead.
            mirror.setAngleInDegrees(surface.getAngleInDegrees());
            mirror.setRotationPoint(rotationPoint);
            mirror.setFrontChordLength(surface.getFrontChordLength());
            mirror.setBackChordLength(surface.getBackChordLength());
            mirror.setIsLocked(surface.isLocked());
            
            //swap the revolve direction (0 and 1)
            int revolveDirection = surface.getRevolveDirection();
            // Reflection reverses the sense of revolution, so 0 and 1 trade places. Any other
            // value is passed to the mirror unchanged.
            if(revolveDirection == 0)
                revolveDirection = 1;
            else if(revolveDirection == 1)
                revolveDirection = 0;
            
            mirror.setRevolveDirection(revolveDirection);

            // updatePolar runs before createMicroSurfaces, with the control points, rotation point
            // and revolve direction already set. Any exception in this block is swallowed, so the
            // drawing and registration below still run with whatever the mirror holds at that
            // point.
            mirror.updatePolar();
            try{

                mirror.createMicroSurfaces(false, false, false);

                if(surface.isBezierCurveUsed()) {

                    // Left and right point lists are exchanged on the mirror, and then each list
                    // on the mirror has its y negated below.
                    mirror.setLeftPoints(surface.getRightPoints());
                    mirror.setCurveCtrlPoints(surface.getCurveCtrlPoints());
                    mirror.setRightPoints(surface.getLeftPoints());
                    for(int i = 0; i < mirror.getLeftPoints().size(); i++) {
                        Point3d pt = (Point3d)mirror.getLeftPoints().get(i);
                        pt.y = -pt.y;
                    }
                    for(int i = 0; i < mirror.getCurveCtrlPoints().size(); i++) {
                        Point3d pt = (Point3d)mirror.getCurveCtrlPoints().get(i);
                        pt.y = -pt.y;
                    }
                    for(int i = 0; i < mirror.getRightPoints().size(); i++) {
                        Point3d pt = (Point3d)mirror.getRightPoints().get(i);
                        pt.y = -pt.y;
                    }
                    // Only reached when the original uses a Bezier curve, so otherwise the mirror
                    // keeps whatever the constructor set.
                    mirror.setBezierCurveUsed(surface.isBezierCurveUsed());
                    // Rebuilds the surface list only after the exchanged and flipped Bezier points
                    // are in place.
                    mirror.updateSurfaceList();
                }
            }catch(Exception ex) {
                //failures while building the mirrored surface are ignored

            }

            //initialize and draw the floor with the mirrored surface
            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0d);
            MsgHandler.getHandler().drawSurface(mirror,  refAxis.getAngleInRadians(), translate, true);

            //add the surface to the floor surfaces map
            //create the surface map and add it to the floor surfaces map
            Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
            if(surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                //put the new surface map into the floor surfaces map
                floorSurfacesMap.put(floorName, surfaceMap);
            }
            surfaceMap.put(surfaceID, mirror);

            String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
            if(selectedFloorName.equals(floor.getName())) {
                //add the surface controller to the list panel
                addSurfaceToListPanel(mirror);
                SwingUtilities.updateComponentTreeUI(surfaceListPanel);
            }


        }else if(sf instanceof ExtrudeSurface) {
                        
            ExtrudeSurface surface = (ExtrudeSurface)sf;

            ExtrudeSurface mirror = new ExtrudeSurface(surfaceID,
                                                                mirrorName,
                                                                isActivated,
                                                                floorName,
                                                                color,
                                                                isSeating);
            floor.addSurface(mirror);

            mirror.setHasMirror(true);
            mirror.setIsMirror(true);
            mirror.setMirror(surface);
            
            surface.setHasMirror(true);
            surface.setIsMirror(false);
            surface.setMirror(mirror);


            // A deep copy, as in the circle branch, so the y flip below changes only the mirror's
            // points.
            mirror.getControlPoints().clear();
            for(int i = 0; i < surface.getControlPoints().size(); i++) {
                Point3d pt = (Point3d)surface.getControlPoints().get(i);
                Point3d copyPt = Util.getCopyPoint(pt);
                mirror.getControlPoints().add(copyPt);
            }
            
            //mirror the control points across the x-z plane
            for(int i = 0; i < mirror.getControlPoints().size(); i++) {
                Point3d pt = (Point3d)mirror.getControlPoints().get(i);
                pt.y = -pt.y;
            }

            // Top/bottom linking and both dimensions carry over unchanged, because they do not
            // depend on y.
            mirror.setTopBottomLinked(surface.isTopBottomLinked());
            mirror.setTopDimension(surface.getTopDimension());
            mirror.setBottomDimension(surface.getBottomDimension());
                                                                
            //swap the extrude direction (0 and 1)
            int extrudeDirection = surface.getExtrudeDirection();
            // Same swap as the revolve direction: 0 and 1 trade places, and any other value is
            // copied as is.
            if(extrudeDirection == 0)
                extrudeDirection = 1;
            else if(extrudeDirection == 1)
                extrudeDirection = 0;
            
            mirror.setExtrudeDirection(extrudeDirection);

            mirror.updatePolar();

            // Not wrapped in a try, unlike the revolve branch. An exception here leaves the mirror
            // already added to the floor and linked both ways, but never drawn or entered in
            // floorSurfacesMap.
            mirror.createMicroSurfaces();

            //initialize and draw the floor with the mirrored surface
            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0d);
            MsgHandler.getHandler().drawSurface(mirror,  refAxis.getAngleInRadians(), translate, true);

            //add the surface to the floor surfaces map
            //create the surface map and add it to the floor surfaces map
            Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
            if(surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                //put the new surface map into the floor surfaces map
                floorSurfacesMap.put(floorName, surfaceMap);
            }
            surfaceMap.put(surfaceID, mirror);

            String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
            if(selectedFloorName.equals(floor.getName())) {
                //add the surface controller to the list panel
                addSurfaceToListPanel(mirror);
                SwingUtilities.updateComponentTreeUI(surfaceListPanel);
            }
        }else if(sf instanceof QuadSurface) {
                        
            QuadSurface surface = (QuadSurface)sf;

            QuadSurface mirror = new QuadSurface(surfaceID,
                                                                mirrorName,
                                                                isActivated,
                                                                floorName,
                                                                color,
                                                                isSeating);
            floor.addSurface(mirror);

            mirror.setHasMirror(true);
            mirror.setIsMirror(true);
            mirror.setMirror(surface);
            
            surface.setHasMirror(true);
            surface.setIsMirror(false);
            surface.setMirror(mirror);

            // The original's vertices are read here and copied field by field into new points
            // below, so negating y does not alter the original.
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

            // The FV points are copied and flipped in the same way as the V points.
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

            //mirror around the x-z plane
            v0.y = -v0.y;
            v1.y = -v1.y;
            v2.y = -v2.y;
            v3.y = -v3.y;

            fv0.y = -fv0.y;
            fv1.y = -fv1.y;
            fv2.y = -fv2.y;
            fv3.y = -fv3.y;


            mirror.setV0(v0);
            mirror.setV1(v1);
            mirror.setV2(v2);
            mirror.setV3(v3);

            mirror.setFV0(fv0);
            mirror.setFV1(fv1);
            mirror.setFV2(fv2);
            mirror.setFV3(fv3);
                                        
            // Quad surfaces only refresh their polar data. No micro surfaces are built in this
            // branch.
            mirror.updatePolar();

            //initialize and draw the floor with the mirrored surface
            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0d);
            MsgHandler.getHandler().drawSurface(mirror,  refAxis.getAngleInRadians(), translate, true);

            //add the surface to the floor surfaces map
            //create the surface map and add it to the floor surfaces map
            Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
            if(surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                //put the new surface map into the floor surfaces map
                floorSurfacesMap.put(floorName, surfaceMap);
            }
            surfaceMap.put(surfaceID, mirror);

            String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
            if(selectedFloorName.equals(floor.getName())) {
                //add the surface controller to the list panel
                addSurfaceToListPanel(mirror);
                SwingUtilities.updateComponentTreeUI(surfaceListPanel);
            }

        }else if(sf instanceof ArcQuadSurface) {
                        
            ArcQuadSurface surface = (ArcQuadSurface)sf;

            // Arc values are copied unchanged into new Double objects. A null value here would
            // throw at doubleValue.
            Double arcZ1 = surface.getArcZ1();
            Double arcZ2 = surface.getArcZ2();
            Double arcR1 = surface.getArcRadius1();
            Double arcR2 = surface.getArcRadius2();

            ArcQuadSurface mirror = new ArcQuadSurface(surfaceID,
                                                                mirrorName,
                                                                isActivated,
                                                                floorName,
                                                                color,
                                                                isSeating);
            // Unlike the other branches, these values are set before the mirror is added to the
            // floor.
            mirror.setArcZ1(new Double(arcZ1.doubleValue()));
            mirror.setArcZ2(new Double(arcZ2.doubleValue()));
            mirror.setArcRadius1(new Double(arcR1.doubleValue()));
            mirror.setArcRadius2(new Double(arcR2.doubleValue()));
            
            floor.addSurface(mirror);

            mirror.setHasMirror(true);
            mirror.setIsMirror(true);
            mirror.setMirror(surface);
            
            surface.setHasMirror(true);
            surface.setIsMirror(false);
            surface.setMirror(mirror);

            // Vertices are copied and flipped exactly as in the quad branch.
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

            //mirror around the x-z plane
            v0.y = -v0.y;
            v1.y = -v1.y;
            v2.y = -v2.y;
            v3.y = -v3.y;

            fv0.y = -fv0.y;
            fv1.y = -fv1.y;
            fv2.y = -fv2.y;
            fv3.y = -fv3.y;


            mirror.setV0(v0);
            mirror.setV1(v1);
            mirror.setV2(v2);
            mirror.setV3(v3);

            mirror.setFV0(fv0);
            mirror.setFV1(fv1);
            mirror.setFV2(fv2);
            mirror.setFV3(fv3);
                                        
            mirror.updatePolar();

            //initialize and draw the floor with the mirrored surface
            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0d);
            MsgHandler.getHandler().drawSurface(mirror,  refAxis.getAngleInRadians(), translate, true);

            //add the surface to the floor surfaces map
            //create the surface map and add it to the floor surfaces map
            Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
            if(surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                //put the new surface map into the floor surfaces map
                floorSurfacesMap.put(floorName, surfaceMap);
            }
            surfaceMap.put(surfaceID, mirror);

            String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
            if(selectedFloorName.equals(floor.getName())) {
                //add the surface controller to the list panel
                addSurfaceToListPanel(mirror);
                SwingUtilities.updateComponentTreeUI(surfaceListPanel);
            }

        }
        else if(sf instanceof TriSurface) {
                        
            TriSurface surface = (TriSurface)sf;

            TriSurface mirror = new TriSurface(surfaceID,
                                                                mirrorName,
                                                                isActivated,
                                                                floorName,
                                                                color,
                                                                isSeating);
            floor.addSurface(mirror);

            mirror.setHasMirror(true);
            mirror.setIsMirror(true);
            mirror.setMirror(surface);
            
            surface.setHasMirror(true);
            surface.setIsMirror(false);
            surface.setMirror(mirror);

            // Three vertices only. Each one is copied and then flipped in y.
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

            //mirror around the x-z plane
            v0.y = -v0.y;
            v1.y = -v1.y;
            v2.y = -v2.y;

            fv0.y = -fv0.y;
            fv1.y = -fv1.y;
            fv2.y = -fv2.y;


            mirror.setV0(v0);
            mirror.setV1(v1);
            mirror.setV2(v2);

            mirror.setFV0(fv0);
            mirror.setFV1(fv1);
            mirror.setFV2(fv2);
            
            // As with quads, only the polar data is refreshed after the vertices are set.
            mirror.updatePolar();

            //initialize and draw the floor with the mirrored surface
            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0d);
            MsgHandler.getHandler().drawSurface(mirror,  refAxis.getAngleInRadians(), translate, true);

            //add the surface to the floor surfaces map
            //create the surface map and add it to the floor surfaces map
            Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
            if(surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                //put the new surface map into the floor surfaces map
                floorSurfacesMap.put(floorName, surfaceMap);
            }
            surfaceMap.put(surfaceID, mirror);

            String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
            if(selectedFloorName.equals(floor.getName())) {
                //add the surface controller to the list panel
                addSurfaceToListPanel(mirror);
                SwingUtilities.updateComponentTreeUI(surfaceListPanel);
            }

        }
        else if(sf instanceof ArcTriSurface) {
                        
            ArcTriSurface surface = (ArcTriSurface)sf;

            Double arcHeight = surface.getArcRadius();
            Double arcZ = surface.getArcZ();

            ArcTriSurface mirror = new ArcTriSurface(surfaceID,
                                                                mirrorName,
                                                                isActivated,
                                                                floorName,
                                                                color,
                                                                isSeating);
            // The arc values are copied before the mirror is added to the floor. A null value
            // would throw at doubleValue.
            mirror.setArcRadius(new Double(arcHeight.doubleValue()));
            mirror.setArcZ(new Double(arcZ.doubleValue()));
            
            
            floor.addSurface(mirror);

            mirror.setHasMirror(true);
            mirror.setIsMirror(true);
            mirror.setMirror(surface);
            
            surface.setHasMirror(true);
            surface.setIsMirror(false);
            surface.setMirror(mirror);

            // Vertices are copied and flipped as in the triangle branch.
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

            //mirror around the x-z plane
            v0.y = -v0.y;
            v1.y = -v1.y;
            v2.y = -v2.y;

            fv0.y = -fv0.y;
            fv1.y = -fv1.y;
            fv2.y = -fv2.y;


            mirror.setV0(v0);
            mirror.setV1(v1);
            mirror.setV2(v2);

            mirror.setFV0(fv0);
            mirror.setFV1(fv1);
            mirror.setFV2(fv2);
            
            // Polar data is refreshed after all six points are in place, before drawing.
            mirror.updatePolar();

            //initialize and draw the floor with the mirrored surface
            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0d);
            MsgHandler.getHandler().drawSurface(mirror,  refAxis.getAngleInRadians(), translate, true);

            //add the surface to the floor surfaces map
            //create the surface map and add it to the floor surfaces map
            Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
            if(surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                //put the new surface map into the floor surfaces map
                floorSurfacesMap.put(floorName, surfaceMap);
            }
            surfaceMap.put(surfaceID, mirror);

            String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
            if(selectedFloorName.equals(floor.getName())) {
                //add the surface controller to the list panel
                addSurfaceToListPanel(mirror);
                SwingUtilities.updateComponentTreeUI(surfaceListPanel);
            }

        }
    }
}
