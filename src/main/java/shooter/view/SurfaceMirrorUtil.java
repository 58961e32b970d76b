/*
 * Keeps the mirror and symmetry partners of a surface in step after the user moves or reshapes
 * that surface. A mirror partner is built from the source with every y coordinate negated, and a
 * symmetry partner with every x coordinate negated. The two public entry points walk from the
 * edited surface to its partner, that partner's other partner, and one step further, so each
 * rebuild reads coordinates the step before has just written. Each private rebuilder picks a
 * branch by surface type, writes the reflected geometry into the partner, recomputes it, redraws
 * it on its floor through the panel reached via MsgHandler, and then updates the surfaces linked
 * to the partner, passing a translation matrix after a move or vertex names after a change of
 * shape.
 */
package shooter.view;

import java.util.List;

import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.controller.MsgHandler;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.QuadSurface;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.SurfaceDirection;
import shooter.model.TriSurface;

/**
 * Holds only static methods and no fields, so all state lives in the surfaces passed in and in the
 * floor panel and floor map reached from inside the methods.
 */
public class SurfaceMirrorUtil 
{
   /**
     * This method updates the symmetry surface and the mirror surfaces of the
     * specified surface.
     * The update is based on the move of the specified surface.
     * 
     * @param surface the specified surface.
     */
    public static void updateMirrorsSurfaceMove(Surface surface)
    {
     
        // Mirror side first: the mirror is rebuilt from this surface, then the mirror's symmetry
        // from the mirror just rewritten, then that symmetry's mirror from it, so each reflection
        // starts from fresh coordinates.
        if(surface.hasMirror()) {
            // Here hasMirror is true but getMirror is not checked for null; the move rebuilder
            // reads the mirror's points at once, so a caller must not set the flag without a
            // partner object.
            updateMirrorSurfaceMove(surface);
          
            Surface m = surface.getMirror();
            // The null checks stop the walk where a partner flag is set but no partner object is
            // attached, so a broken chain ends quietly instead of going further.
            if(m != null && m.hasSymmetry()) {
                updateSymmetrySurfaceMove(m);  
                
                Surface ms = m.getSymmetry();
                if(ms != null && ms.hasMirror())
                    updateMirrorSurfaceMove(ms);  
            }
        }
        
        // Then the same three-step walk from the symmetry side: the x-reflection of this surface,
        // the y-reflection of that result, and the x-reflection of the last one.
        if(surface.hasSymmetry()) {
            updateSymmetrySurfaceMove(surface);
            
            Surface s = surface.getSymmetry();
            // s is the symmetry rewritten just above, so its mirror is built from the new symmetry
            // coordinates, not the old ones.
            if(s != null && s.hasMirror()) {
                updateMirrorSurfaceMove(s);  
                
                Surface sm = s.getMirror();
                if(sm != null && sm.hasSymmetry())
                    updateSymmetrySurfaceMove(sm);  
            }
        }           
    }
    
    /**
     * This method updates the symmetry surface and the mirror surfaces of the
     * specified surface.
     * The update is based on the change in shape of the specified surface.
     * 
     *  @param surface the specified surface.
     */
    public static void updateMirrorsSurfaceShapeChange(Surface surface)
    {
        // Same walk as for a move, but every step calls a shape-change rebuilder, which copies the
        // full geometry into the partner and notifies linked surfaces by vertex name instead of
        // with an offset matrix.
        if(surface.hasMirror()) {
            updateMirrorSurfaceShapeChange(surface); 
            
            Surface m = surface.getMirror();
            // m has just been rebuilt by the previous call, so its symmetry is derived from the
            // new mirror shape; swapping these two steps would reflect a stale mirror.
            if(m != null && m.hasSymmetry()) {
                updateSymmetrySurfaceShapeChange(m);
                
                Surface ms = m.getSymmetry();
                if(ms != null && ms.hasMirror()) 
                    updateMirrorSurfaceShapeChange(ms); 
            }
        }      
        
        // The symmetry walk runs after the mirror walk has finished, with the same three steps in
        // x-first order.
        if(surface.hasSymmetry()) {
            updateSymmetrySurfaceShapeChange(surface);   
            
            Surface s = surface.getSymmetry();
            // s was rewritten one call earlier, so its mirror takes the new shape; the
            // shape-change rebuilders check for a missing partner themselves as well.
            if(s != null && s.hasMirror()) {
                updateMirrorSurfaceShapeChange(s);
             
                Surface sm = s.getMirror();
                if(sm != null && sm.hasSymmetry())
                    updateSymmetrySurfaceShapeChange(sm); 
            }
        }
    }  
    
    /**
     * This method updates the mirror surface of the specified surface.
     * The update is based on the move of the specified surface.
     * 
     * @param sf the specified surface.
     */
    private static void updateMirrorSurfaceMove(Surface sf)
    {        
        // Picks the first branch whose type matches the runtime class of sf; a type that none of
        // the branches test leaves the mirror as it is. The mirror must exist and be of the same
        // class, or the cast below throws ClassCastException.
        if(sf instanceof RevolveSurface) {
            RevolveSurface surface = (RevolveSurface) sf;
            // The cast assumes a revolve surface's mirror is also a revolve surface.
            RevolveSurface mirror = (RevolveSurface)surface.getMirror();
            
            //Prepare control points to create micro-surfaces
            Point3d originalPt = Util.getCopyPoint(mirror.getControlPoints().get(0));
            // The old first control point was copied on the line above, before this clear; it is
            // the only record of where the mirror stood and is the reference for the offset worked
            // out below.
            mirror.getControlPoints().clear();  
          
            // Every source point goes through Util.getCopyPoint before being added, and only the
            // added points are negated in the next loop.
            for(int i = 0; i < surface.getControlPoints().size(); i ++) {
                Point3d pt = surface.getControlPoints().get(i);
                Point3d copyPt = Util.getCopyPoint(pt);
                mirror.getControlPoints().add(copyPt);
            }

            //Generate the mirror surface control points
            for(int i = 0; i < mirror.getControlPoints().size(); i ++) {
                Point3d pt = mirror.getControlPoints().get(i);
                // Reflection across the plane y = 0: a point (2, 5, 1) becomes (2, -5, 1), with x
                // and z kept.
                pt.y = -pt.y;
            } 
                       
            //Offset the surface
            Point3d changedPt = Util.getCopyPoint(mirror.getControlPoints().get(0));
            
            // Offset from the old first control point to the new one. Example: old (4, -1, 0),
            // source point now (6, 3, 0), flipped to (6, -3, 0), gives (2, -2, 0).
            double xDiff = changedPt.x - originalPt.x;
            double yDiff = changedPt.y - originalPt.y;
            double zDiff = changedPt.z - originalPt.z;                    

            // A new Transform3D starts as the identity, so after setTranslation it is a pure
            // translation by the offset, with no rotation or scale.
            Transform3D offsetTransform = new Transform3D();
            Vector3d offsetVector = new Vector3d(xDiff, yDiff, zDiff);            
            offsetTransform.setTranslation(offsetVector);
            
            Matrix4d offsetMatrix = new Matrix4d();
            // The matrix form is what Util.multiply and the linked-surface update take.
            offsetTransform.get(offsetMatrix);
            
            //Transform other points
            Point3d rotationPoint = mirror.getRotationPoint();
            
            // In a move the rotation point, curve control points and left and right points are not
            // rebuilt from the source; the mirror's own point objects are run through
            // Util.multiply with the offset matrix and then Util.twoPrecision, in place.
            Util.multiply(rotationPoint, offsetMatrix);
            Util.twoPrecision(rotationPoint);
            
            for(Point3d curveCtrlPoint : mirror.getCurveCtrlPoints()) {
                Util.multiply(curveCtrlPoint, offsetMatrix);
                Util.twoPrecision(curveCtrlPoint);             
            }
            
            for(Point3d leftPoint: mirror.getLeftPoints()) {
                Util.multiply(leftPoint, offsetMatrix);
                Util.twoPrecision(leftPoint);
            }
            
            for(Point3d rightPoint: mirror.getRightPoints()) {
                Util.multiply(rightPoint, offsetMatrix);
                Util.twoPrecision(rightPoint);
            }                   
         
            // Polar values are refreshed from the new points before the micro-surfaces are rebuilt
            // from them.
            mirror.updatePolar();
            // Any exception from building the micro-surfaces is discarded, so the redraw and link
            // update below still run with whatever the mirror then holds.
            try {
                mirror.createMicroSurfaces(false, false, false);
            }   catch(Exception ex) {}
           
            //Draw the surface
            String floorName = mirror.getFloorName();
            // The floor is looked up by the mirror's own floor name, so the mirror is drawn on the
            // floor it belongs to.
            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
            // The redraw goes through the shared floor panel that MsgHandler's room data panel
            // holds.
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                    drawModifiedSurface(floor, mirror);
            
            //Update surfaces linked to the surface
            SurfaceMoveLinkUtil.updateLinkedSurfaces(mirror, offsetMatrix);                 
        }
        else if(sf instanceof ExtrudeSurface) {
            // Extrude branch: the control points are rebuilt as in the revolve branch, but the
            // micro-surfaces are rebuilt before the offset is measured, and the offset is only
            // handed to the linked surfaces since no other extrude points are shifted here.
            ExtrudeSurface surface = (ExtrudeSurface) sf;
            ExtrudeSurface mirror = (ExtrudeSurface)surface.getMirror();
            
            //Prepare control points to create micro-surfaces
            Point3d originalPt = Util.getCopyPoint(mirror.getControlPoints().get(0));
            // originalPt was copied on the line above, before this clear, so it still holds the
            // old first control point for the offset.
            mirror.getControlPoints().clear();
          
            for(int i = 0; i < surface.getControlPoints().size(); i ++) {
                Point3d pt = surface.getControlPoints().get(i);
                Point3d copyPt = Util.getCopyPoint(pt);
                mirror.getControlPoints().add(copyPt);
            }
            
            //Generate the mirror surface control points
            for(int i = 0; i < mirror.getControlPoints().size(); i ++) {
                Point3d pt = mirror.getControlPoints().get(i);
                // Only y is negated; (3, 2, 0) becomes (3, -2, 0).
                pt.y = -pt.y;
            }
            
            // The top and bottom link flag and both dimensions carry over unchanged, as the y
            // reflection does not alter them.
            mirror.setTopBottomLinked(surface.isTopBottomLinked());
            mirror.setTopDimension(surface.getTopDimension());
            mirror.setBottomDimension(surface.getBottomDimension());
            
            // Polar values and micro-surfaces are recomputed from the new control points before
            // the redraw.
            mirror.updatePolar();
            mirror.createMicroSurfaces();
            
            //Offset the surface
            Point3d changedPt = Util.getCopyPoint(mirror.getControlPoints().get(0));
            
            // Same offset as in the revolve branch: new first point minus old. Example: old (1,
            // -2, 0) and new (1, -5, 0) give (0, -3, 0).
            double xDiff = changedPt.x - originalPt.x;
            double yDiff = changedPt.y - originalPt.y;
            double zDiff = changedPt.z - originalPt.z;                    

            Transform3D offsetTransform = new Transform3D();
            Vector3d offsetVector = new Vector3d(xDiff, yDiff, zDiff);            
            offsetTransform.setTranslation(offsetVector);
            
            Matrix4d offsetMatrix = new Matrix4d();
            offsetTransform.get(offsetMatrix);    
                     
            //Draw the mirror surface
            String floorName = mirror.getFloorName();
            // Floor found by the mirror's own floor name for the redraw.
            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        drawModifiedSurface(floor, mirror);
            
            //Update surfaces linked to the surface
            SurfaceMoveLinkUtil.updateLinkedSurfaces(mirror, offsetMatrix);         
        }
        else if(sf instanceof QuadSurface) {
            // Quad branch: the mirror's four 3D vertices V0 to V3 and four FV points are replaced
            // by y-negated copies of the source's.
            QuadSurface surface = (QuadSurface)sf;
            QuadSurface mirror = (QuadSurface)surface.getMirror();
            
            //3D points
            Point3d sv0 = surface.getV0();
            Point3d sv1 = surface.getV1();
            Point3d sv2 = surface.getV2();
            Point3d sv3 = surface.getV3();
            // Copies, so the negation below changes only the points that end up in the mirror.
            Point3d v0 = Util.getCopyPoint(sv0);
            Point3d v1 = Util.getCopyPoint(sv1);
            Point3d v2 = Util.getCopyPoint(sv2);
            Point3d v3 = Util.getCopyPoint(sv3);
            
            //2D points
            Point3d sfv0 = surface.getFV0();
            Point3d sfv1 = surface.getFV1();
            Point3d sfv2 = surface.getFV2();
            Point3d sfv3 = surface.getFV3();
            // The FV points go through the same copy-and-negate as the 3D vertices.
            Point3d fv0 = Util.getCopyPoint(sfv0);
            Point3d fv1 = Util.getCopyPoint(sfv1);
            Point3d fv2 = Util.getCopyPoint(sfv2);
            Point3d fv3 = Util.getCopyPoint(sfv3);
            
            //Generate the mirror surface
            v0.y = -v0.y;
            v1.y = -v1.y;
            v2.y = -v2.y;
            v3.y = -v3.y;
          
            // The FV points are reflected the same way as the 3D vertices, so both sets stay on
            // the same side of y = 0.
            fv0.y = -fv0.y;
            fv1.y = -fv1.y;
            fv2.y = -fv2.y;
            fv3.y = -fv3.y;
           
            //Offset the surface
            double xDiff = fv0.x - mirror.getFV0().x;
            // The offset must be taken here, while the mirror still holds its old FV0; after
            // setFV0 below the difference would be zero. Example: old mirror FV0 (3, -4, 0) and
            // new fv0 (5, -4, 0) give (2, 0, 0). Only FV0 is used, not V0.
            double yDiff = fv0.y - mirror.getFV0().y;
            double zDiff = fv0.z - mirror.getFV0().z;
            
            // Pure translation, as in the revolve branch; the matrix goes only to the
            // linked-surface update.
            Transform3D offsetTransform = new Transform3D();
            Vector3d offsetVector = new Vector3d(xDiff, yDiff, zDiff);            
            offsetTransform.setTranslation(offsetVector);
            
            Matrix4d offsetMatrix = new Matrix4d();
            offsetTransform.get(offsetMatrix); 
            
            //Set the points for mirror surface
            mirror.setV0(v0);
            mirror.setV1(v1);
            mirror.setV2(v2);
            mirror.setV3(v3);
            
            // The new FV points replace the old ones only after the offset has been computed from
            // the old FV0.
            mirror.setFV0(fv0);
            mirror.setFV1(fv1);
            mirror.setFV2(fv2);
            mirror.setFV3(fv3);
            
            // Polar values are refreshed from the points just set.
            mirror.updatePolar();
            // The centre flags are copied from the source as they are, not flipped by the
            // reflection.
            mirror.setCenterX(sf.isCenterX());
            mirror.setCenterY(sf.isCenterY()); 
            
            //Redraw the mirror surface
            String floorName = mirror.getFloorName();
            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
            
            // refreshCenterX and refreshCenterY run before the redraw, with the flags just copied.
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        refreshCenterX(floor, mirror); 
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        refreshCenterY(floor, mirror);
            // The mirror is drawn after its centre values have been refreshed.
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        drawModifiedSurface(floor, mirror);     
            
            //Update surfaces linked to the surface
            SurfaceMoveLinkUtil.updateLinkedSurfaces(mirror, offsetMatrix);           
        }   
        else if(sf instanceof ArcQuadSurface) {
            // Arc quad branch: the same steps as the quad branch, with four 3D vertices and four
            // FV points each negated in y.
            ArcQuadSurface surface = (ArcQuadSurface) sf;
            ArcQuadSurface mirror = (ArcQuadSurface)surface.getMirror();
            
            //3D points
            Point3d sv0 = surface.getV0();
            Point3d sv1 = surface.getV1();
            Point3d sv2 = surface.getV2();
            Point3d sv3 = surface.getV3();
            // Copies of the source vertices; only these are negated.
            Point3d v0 = Util.getCopyPoint(sv0);
            Point3d v1 = Util.getCopyPoint(sv1);
            Point3d v2 = Util.getCopyPoint(sv2);
            Point3d v3 = Util.getCopyPoint(sv3);
            
            //2D points
            Point3d sfv0 = surface.getFV0();
            Point3d sfv1 = surface.getFV1();
            Point3d sfv2 = surface.getFV2();
            Point3d sfv3 = surface.getFV3();
            Point3d fv0 = Util.getCopyPoint(sfv0);
            Point3d fv1 = Util.getCopyPoint(sfv1);
            Point3d fv2 = Util.getCopyPoint(sfv2);
            Point3d fv3 = Util.getCopyPoint(sfv3);
            
            //Generate the mirror surface
            v0.y = -v0.y;
            v1.y = -v1.y;
            v2.y = -v2.y;
            v3.y = -v3.y;
          
            fv0.y = -fv0.y;
            fv1.y = -fv1.y;
            fv2.y = -fv2.y;
            fv3.y = -fv3.y;
           
            //Offset the surface
            double xDiff = fv0.x - mirror.getFV0().x;
            // Offset taken before the setters below, while the mirror's FV0 is still the old one.
            double yDiff = fv0.y - mirror.getFV0().y;
            double zDiff = fv0.z - mirror.getFV0().z;
            
            Transform3D offsetTransform = new Transform3D();
            Vector3d offsetVector = new Vector3d(xDiff, yDiff, zDiff);            
            offsetTransform.setTranslation(offsetVector);
            
            Matrix4d offsetMatrix = new Matrix4d();
            offsetTransform.get(offsetMatrix); 
            
            //Set the points for mirror surface
            mirror.setV0(v0);
            mirror.setV1(v1);
            mirror.setV2(v2);
            mirror.setV3(v3);
            
            mirror.setFV0(fv0);
            mirror.setFV1(fv1);
            mirror.setFV2(fv2);
            mirror.setFV3(fv3);
            
            // Polar refresh, then the centre flags copied from the source.
            mirror.updatePolar();
            mirror.setCenterX(sf.isCenterX());
            mirror.setCenterY(sf.isCenterY()); 
            
            //Redraw the mirror surface
            String floorName = mirror.getFloorName();
            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
            
            // Centre refreshes before the redraw, as in the quad branch.
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        refreshCenterX(floor, mirror); 
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        refreshCenterY(floor, mirror);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        drawModifiedSurface(floor, mirror);     
            
            //Update surfaces linked to the surface
            SurfaceMoveLinkUtil.updateLinkedSurfaces(mirror, offsetMatrix);           
        }           
        else if(sf instanceof TriSurface) {
            // Triangle branch: three-vertex form of the quad branch, with V0 to V2 and FV0 to FV2
            // only.
            TriSurface surface = (TriSurface)sf;
            TriSurface mirror = (TriSurface)surface.getMirror();
            
            //3D points
            Point3d sv0 = surface.getV0();
            Point3d sv1 = surface.getV1();
            Point3d sv2 = surface.getV2();
            // Copies of the three source vertices; the source keeps its own points.
            Point3d v0 = Util.getCopyPoint(sv0);
            Point3d v1 = Util.getCopyPoint(sv1);
            Point3d v2 = Util.getCopyPoint(sv2);
            
            //2D points
            Point3d sfv0 = surface.getFV0();
            Point3d sfv1 = surface.getFV1();
            Point3d sfv2 = surface.getFV2();
            Point3d fv0 = Util.getCopyPoint(sfv0);
            Point3d fv1 = Util.getCopyPoint(sfv1);
            Point3d fv2 = Util.getCopyPoint(sfv2);
            
            //Generate the mirror surface
            v0.y = -v0.y;
            v1.y = -v1.y;
            v2.y = -v2.y;
          
            // The three FV points are negated in y, like the 3D vertices above them.
            fv0.y = -fv0.y;
            fv1.y = -fv1.y;
            fv2.y = -fv2.y;
           
            //Offset the surface
            double xDiff = fv0.x - mirror.getFV0().x;
            // Offset from the mirror's current FV0, read before setFV0 replaces it.
            double yDiff = fv0.y - mirror.getFV0().y;
            double zDiff = fv0.z - mirror.getFV0().z;
            
            Transform3D offsetTransform = new Transform3D();
            Vector3d offsetVector = new Vector3d(xDiff, yDiff, zDiff);            
            offsetTransform.setTranslation(offsetVector);
            
            Matrix4d offsetMatrix = new Matrix4d();
            offsetTransform.get(offsetMatrix); 
            
            //Set the points for mirror surface
            mirror.setV0(v0);
            mirror.setV1(v1);
            mirror.setV2(v2);
            
            mirror.setFV0(fv0);
            mirror.setFV1(fv1);
            mirror.setFV2(fv2);
            
            // Polar values refreshed, then the source's centre flags copied unchanged.
            mirror.updatePolar();
            mirror.setCenterX(sf.isCenterX());
            mirror.setCenterY(sf.isCenterY()); 
            
            //Redraw the mirror surface
            String floorName = mirror.getFloorName();
            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
            
            // The same centre refreshes and redraw as in the quad branch.
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        refreshCenterX(floor, mirror); 
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        refreshCenterY(floor, mirror);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        drawModifiedSurface(floor, mirror);  
            
            //Update surfaces linked to the surface
            SurfaceMoveLinkUtil.updateLinkedSurfaces(mirror, offsetMatrix); 
        } 
        else if(sf instanceof ArcTriSurface) {
            // Arc triangle branch: the same three-vertex steps as the triangle branch.
            ArcTriSurface surface = (ArcTriSurface) sf;
            ArcTriSurface mirror = (ArcTriSurface)surface.getMirror();
            
            //3D points
            Point3d sv0 = surface.getV0();
            Point3d sv1 = surface.getV1();
            Point3d sv2 = surface.getV2();
            Point3d v0 = Util.getCopyPoint(sv0);
            Point3d v1 = Util.getCopyPoint(sv1);
            Point3d v2 = Util.getCopyPoint(sv2);
            
            //2D points
            Point3d sfv0 = surface.getFV0();
            Point3d sfv1 = surface.getFV1();
            Point3d sfv2 = surface.getFV2();
            // Copies of the source FV points, negated in y below.
            Point3d fv0 = Util.getCopyPoint(sfv0);
            Point3d fv1 = Util.getCopyPoint(sfv1);
            Point3d fv2 = Util.getCopyPoint(sfv2);
            
            //Generate the mirror surface
            v0.y = -v0.y;
            v1.y = -v1.y;
            v2.y = -v2.y;
          
            fv0.y = -fv0.y;
            fv1.y = -fv1.y;
            fv2.y = -fv2.y;
           
            //Offset the surface
            double xDiff = fv0.x - mirror.getFV0().x;
            // Offset read from the mirror's old FV0 before it is overwritten.
            double yDiff = fv0.y - mirror.getFV0().y;
            double zDiff = fv0.z - mirror.getFV0().z;
            
            Transform3D offsetTransform = new Transform3D();
            Vector3d offsetVector = new Vector3d(xDiff, yDiff, zDiff);            
            offsetTransform.setTranslation(offsetVector);
            
            Matrix4d offsetMatrix = new Matrix4d();
            offsetTransform.get(offsetMatrix); 
            
            //Set the points for mirror surface
            mirror.setV0(v0);
            mirror.setV1(v1);
            mirror.setV2(v2);
            
            mirror.setFV0(fv0);
            mirror.setFV1(fv1);
            mirror.setFV2(fv2);
            
            // Polar refresh, then the centre flags copied from the source.
            mirror.updatePolar();
            mirror.setCenterX(sf.isCenterX());
            mirror.setCenterY(sf.isCenterY()); 
            
            //Redraw the mirror surface
            String floorName = mirror.getFloorName();
            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
            
            // Centre values refreshed, then the mirror drawn.
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        refreshCenterX(floor, mirror); 
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        refreshCenterY(floor, mirror);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        drawModifiedSurface(floor, mirror);  
            
            //Update surfaces linked to the surface
            SurfaceMoveLinkUtil.updateLinkedSurfaces(mirror, offsetMatrix); 
        }                 
        else if(sf instanceof CircleSurface) {
            // A moved circle's mirror is rebuilt from the circle, as for a change of shape.
            updateMirrorSurfaceShapeChange(sf);
        }
    }    
    
    /**
     * This method updates the mirror surface of the specified surface.
     * The update is based on the change in shape of the specified surface.
     * 
     * @param sf the specified surface.
     */
    private static void updateMirrorSurfaceShapeChange(Surface sf)
    {
        // The three guards leave everything as it is when sf is null, has no mirror flag, or has
        // no mirror object, so this method may be called on any surface in a chain.
        if(sf == null) return;
        if(!sf.hasMirror()) return;
        if(sf.getMirror() == null) return;

        
        // No offset matrix here: the mirror takes a full y-reflected copy of the source geometry,
        // and links are notified by vertex name.
        if(sf instanceof TriSurface) {
            TriSurface surface = (TriSurface)sf;
            TriSurface mirror = (TriSurface)surface.getMirror();
            
            //3D points
            Point3d sv0 = surface.getV0();
            Point3d sv1 = surface.getV1();
            Point3d sv2 = surface.getV2();
            // Copies of the three source vertices; only the copies are negated.
            Point3d v0 = Util.getCopyPoint(sv0);
            Point3d v1 = Util.getCopyPoint(sv1);
            Point3d v2 = Util.getCopyPoint(sv2);
            
            //2D points
            Point3d sfv0 = surface.getFV0();
            Point3d sfv1 = surface.getFV1();
            Point3d sfv2 = surface.getFV2();
            Point3d fv0 = Util.getCopyPoint(sfv0);
            Point3d fv1 = Util.getCopyPoint(sfv1);
            Point3d fv2 = Util.getCopyPoint(sfv2);
            
            //Generate the mirror surface
            v0.y = -v0.y;
            v1.y = -v1.y;
            v2.y = -v2.y;
          
            // The FV points get the same y negation as the 3D vertices.
            fv0.y = -fv0.y;
            fv1.y = -fv1.y;
            fv2.y = -fv2.y;
            
            //Set the points for mirror surface
            mirror.setV0(v0);
            mirror.setV1(v1);
            mirror.setV2(v2);
            
            mirror.setFV0(fv0);
            mirror.setFV1(fv1);
            mirror.setFV2(fv2);
            
            // Polar values are refreshed from the new vertices before the centre flags are set.
            mirror.updatePolar();
            // This branch sets both centre flags of the mirror to false instead of copying them
            // from the source, as the other vertex branches do.
            mirror.setCenterX(false);
            mirror.setCenterY(false);
            
            //Redraw the mirrored surfaces 
            String floorName = mirror.getFloorName();
            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
            
            // The refreshes read the flags just set to false.
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        refreshCenterX(floor, mirror); 
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        refreshCenterY(floor, mirror);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        drawModifiedSurface(floor, mirror);  
            
            //Update the linked surfaces
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(mirror, "V0");
            // Linked surfaces are updated once per vertex key, V0 on the line above and then V1
            // and V2; the quad branches add V3.
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(mirror, "V1");
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(mirror, "V2");
        }      
        else if(sf instanceof ArcTriSurface) {
            // Arc triangle shape change: the same steps as the triangle branch, except that the
            // centre flags are copied from the source.
            ArcTriSurface surface = (ArcTriSurface) sf;
            ArcTriSurface mirror = (ArcTriSurface)surface.getMirror();
            
             //3D points
            Point3d sv0 = surface.getV0();
            Point3d sv1 = surface.getV1();
            Point3d sv2 = surface.getV2();
            // Copies, so the source vertices keep their y values.
            Point3d v0 = Util.getCopyPoint(sv0);
            Point3d v1 = Util.getCopyPoint(sv1);
            Point3d v2 = Util.getCopyPoint(sv2);
            
            //2D points
            Point3d sfv0 = surface.getFV0();
            Point3d sfv1 = surface.getFV1();
            Point3d sfv2 = surface.getFV2();
            Point3d fv0 = Util.getCopyPoint(sfv0);
            Point3d fv1 = Util.getCopyPoint(sfv1);
            Point3d fv2 = Util.getCopyPoint(sfv2);
            
            //Generate the mirror surface
            v0.y = -v0.y;
            v1.y = -v1.y;
            v2.y = -v2.y;
          
            // y negation of the FV points matches that of the 3D vertices.
            fv0.y = -fv0.y;
            fv1.y = -fv1.y;
            fv2.y = -fv2.y;
            
            //Set the points for mirror surface
            mirror.setV0(v0);
            mirror.setV1(v1);
            mirror.setV2(v2);
            
            mirror.setFV0(fv0);
            mirror.setFV1(fv1);
            mirror.setFV2(fv2);
            
            mirror.updatePolar();
            // Centre flags come from the source unchanged.
            mirror.setCenterX(sf.isCenterX());
            mirror.setCenterY(sf.isCenterY());
            
            //Redraw the mirrored surfaces 
            String floorName = mirror.getFloorName();
            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
            
            // Centre values refreshed, then the mirror redrawn.
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        refreshCenterX(floor, mirror); 
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        refreshCenterY(floor, mirror);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        drawModifiedSurface(floor, mirror);  
            
            //Update the linked surfaces
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(mirror, "V0");
            // Three vertex keys, V0 to V2, one call each.
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(mirror, "V1");
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(mirror, "V2");
        }
        else if(sf instanceof ArcQuadSurface) {
            // Arc quad shape change: four 3D vertices and four FV points, each copied and negated
            // in y.
            ArcQuadSurface surface = (ArcQuadSurface) sf;
            ArcQuadSurface mirror = (ArcQuadSurface)surface.getMirror();
            
            //3D points
            Point3d sv0 = surface.getV0();
            Point3d sv1 = surface.getV1();
            Point3d sv2 = surface.getV2();
            Point3d sv3 = surface.getV3();
            // Copies of all four source vertices.
            Point3d v0 = Util.getCopyPoint(sv0);
            Point3d v1 = Util.getCopyPoint(sv1);
            Point3d v2 = Util.getCopyPoint(sv2);
            Point3d v3 = Util.getCopyPoint(sv3);
            
            //2D points
            Point3d sfv0 = surface.getFV0();
            Point3d sfv1 = surface.getFV1();
            Point3d sfv2 = surface.getFV2();
            Point3d sfv3 = surface.getFV3();
            Point3d fv0 = Util.getCopyPoint(sfv0);
            Point3d fv1 = Util.getCopyPoint(sfv1);
            Point3d fv2 = Util.getCopyPoint(sfv2);
            Point3d fv3 = Util.getCopyPoint(sfv3);
            
            //Generate the mirror surface
            v0.y = -v0.y;
            v1.y = -v1.y;
            v2.y = -v2.y;
            v3.y = -v3.y;
          
            // The four FV points are reflected the same way.
            fv0.y = -fv0.y;
            fv1.y = -fv1.y;
            fv2.y = -fv2.y;
            fv3.y = -fv3.y;
            
            //Set the points for mirror surface
            mirror.setV0(v0);
            mirror.setV1(v1);
            mirror.setV2(v2);
            mirror.setV3(v3);
            
            mirror.setFV0(fv0);
            mirror.setFV1(fv1);
            mirror.setFV2(fv2);
            mirror.setFV3(fv3);
            
            // Polar refresh from the new points, then the centre flags copied from the source.
            mirror.updatePolar();
            mirror.setCenterX(sf.isCenterX());
            mirror.setCenterY(sf.isCenterY());
            
            //Redraw the mirrored surfaces 
            String floorName = mirror.getFloorName();
            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
            
            // Centre refreshes come before the redraw.
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        refreshCenterX(floor, mirror); 
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        refreshCenterY(floor, mirror);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        drawModifiedSurface(floor, mirror);  
            
            //Update the linked surfaces
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(mirror, "V0");
            // One call per vertex key, V0 on the line above and then V1 to V3, so each corner's
            // links are updated on its own.
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(mirror, "V1");
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(mirror, "V2");
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(mirror, "V3");
        }             
        else if(sf instanceof CircleSurface) {
            // Circle branch: the mirror is rebuilt from control points, centre, axis, radius and
            // sector count, and computePoints then regenerates its points from those values.
            CircleSurface surface = (CircleSurface)sf;
            CircleSurface mirror = (CircleSurface)surface.getMirror();
            
            //Generate the mirror surface
            mirror.getControlPoints().clear();                
            // Each source control point is copied into the mirror's emptied list.
            for(int i = 0; i < surface.getControlPoints().size(); i ++) {
                Point3d pt = surface.getControlPoints().get(i);
                Point3d copyPt = Util.getCopyPoint(pt);
                mirror.getControlPoints().add(copyPt);
            }         
            // Then every copied point has its y negated.
            for(int i = 0; i < mirror.getControlPoints().size(); i ++) {
                Point3d pt = mirror.getControlPoints().get(i);
                pt.y = -pt.y;
            } 
            
            // The centre is copied and only its y negated: (1, 2, 0) becomes (1, -2, 0).
            Point3d center = Util.getCopyPoint(surface.getCenter());
            center.y = - center.y;
            mirror.setCenter(center);
            
            // The axis is reflected the same way, with only its y component negated: (0, 1, 0)
            // becomes (0, -1, 0), and x and z carry over.
            Vector3d axis = surface.getAxis();
            Vector3d mirrorAxis = new Vector3d();
            mirrorAxis.x = axis.x;
            mirrorAxis.y = -axis.y;
            mirrorAxis.z = axis.z;
            mirror.setAxis(mirrorAxis);
            
            // Radius and sector count carry over unchanged.
            mirror.setRadius(surface.getRadius());    
            mirror.setNumSectors(surface.getNumSectors());
            // updatePolar runs before computePoints, which works from the values just set.
            mirror.updatePolar(); 
            mirror.computePoints();

            //Redraw the mirrored surfaces 
            String floorName = mirror.getFloorName();
            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
            
            // Circles get a redraw only; no linked-surface update follows.
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        drawModifiedSurface(floor, mirror);  
        }
        else if(sf instanceof RevolveSurface) {
            // Revolve shape change: the source's lists are handed to the mirror through its
            // setters, not added point by point from copies; the loops below then negate y on
            // every point the mirror holds.
            RevolveSurface surface = (RevolveSurface)sf;
            RevolveSurface mirror = (RevolveSurface)surface.getMirror();
            
            //Generate the mirror surface
            List<Point3d> curveCtrlPoints = surface.getCurveCtrlPoints();
            // Curve control points come first, then the control points.
            mirror.setCurveCtrlPoints(curveCtrlPoints);
            mirror.setControlPoints(surface.getControlPoints());
            
            //Generate the mirror surface control points
            for(int i = 0; i < mirror.getControlPoints().size(); i ++) {
                Point3d pt = mirror.getControlPoints().get(i);
                pt.y = -pt.y;
            }                
            // The curve control points are negated in y as well, so the profile is reflected along
            // with the control points.
            for(int i = 0; i < mirror.getCurveCtrlPoints().size(); i ++) {
                Point3d pt = mirror.getCurveCtrlPoints().get(i);
                pt.y = -pt.y;
            } 
            
            // Left and right point lists trade places, matching the reversed handedness of a
            // reflection; then the y negation runs over both swapped lists.
            mirror.setLeftPoints(surface.getRightPoints());
            mirror.setRightPoints(surface.getLeftPoints());
            
            for(int i = 0; i < mirror.getLeftPoints().size(); i ++) {
                Point3d pt = mirror.getLeftPoints().get(i);
                pt.y = -pt.y;
            } 
            for(int i = 0; i < mirror.getRightPoints().size(); i ++) {
                Point3d pt = mirror.getRightPoints().get(i);
                pt.y = -pt.y;
            } 
            
            // Whether a Bezier curve is used carries over unchanged.
            mirror.setBezierCurveUsed(surface.isBezierCurveUsed());
            
            // The rotation point is copied and negated in y before being set, so the source's own
            // rotation point keeps its value.
            Point3d rotationPoint = Util.getCopyPoint(surface.getRotationPoint());
            rotationPoint.y = -rotationPoint.y;
            mirror.setRotationPoint(rotationPoint);          
            // Angle, both chord lengths and the lock state carry over unchanged.
            mirror.setAngleInDegrees(surface.getAngleInDegrees());
            
            mirror.setFrontChordLength(surface.getFrontChordLength());
            mirror.setBackChordLength(surface.getBackChordLength());
            
            mirror.setIsLocked(surface.isLocked());
            
            //Swap the revolve direction between 0 and 1
            int revolveDirection = surface.getRevolveDirection();
            // Revolve direction swap: RIGHT becomes LEFT and LEFT becomes RIGHT; any other value
            // passes through unchanged.
            if(revolveDirection == SurfaceDirection.RIGHT) {
                revolveDirection = SurfaceDirection.LEFT;
            }
            else if(revolveDirection == SurfaceDirection.LEFT) {
                revolveDirection = SurfaceDirection.RIGHT;
            }
            mirror.setRevolveDirection(revolveDirection);
            
            // Polar values are refreshed before the micro-surfaces are rebuilt.
            mirror.updatePolar();
            // Any exception from building the micro-surfaces is discarded, so the redraw and link
            // update still run.
            try {
                mirror.createMicroSurfaces(false, false, false);
            }   catch(Exception ex) {}

            //Redraw the surface
            String floorName = mirror.getFloorName();
            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
            // Redraw on the floor named by the mirror.
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        drawModifiedSurface(floor, mirror);  
            
            //Update the linked surfaces
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(mirror);    
        }        
        else if(sf instanceof ExtrudeSurface) {
            // Extrude shape change: control points rebuilt from y-negated copies, dimensions
            // copied, and the extrude direction swapped.
            ExtrudeSurface surface = (ExtrudeSurface)sf;
            ExtrudeSurface mirror = (ExtrudeSurface)surface.getMirror();
            
            //Generate the mirror surface
            mirror.getControlPoints().clear();                
            // Each source control point is copied into the mirror's emptied list before the
            // negation loop.
            for(int i = 0; i < surface.getControlPoints().size(); i ++) {
                Point3d pt = surface.getControlPoints().get(i);
                Point3d copyPt = Util.getCopyPoint(pt);
                mirror.getControlPoints().add(copyPt);
            }         
            for(int i = 0; i < mirror.getControlPoints().size(); i ++) {
                Point3d pt = mirror.getControlPoints().get(i);
                pt.y = -pt.y;
            }            
            // The top and bottom link flag and both dimensions carry over unchanged.
            mirror.setTopBottomLinked(surface.isTopBottomLinked());           
            mirror.setTopDimension(surface.getTopDimension());
            mirror.setBottomDimension(surface.getBottomDimension());
            
            //Swap the extrude direction between 0 and 1
            int extrudeDirection = surface.getExtrudeDirection();
            // Extrude direction swap: RIGHT becomes LEFT and LEFT becomes RIGHT; other values pass
            // through.
            if(extrudeDirection == SurfaceDirection.RIGHT) {
                extrudeDirection = SurfaceDirection.LEFT;
            }
            else if(extrudeDirection == SurfaceDirection.LEFT) {
                extrudeDirection = SurfaceDirection.RIGHT;
            }
            mirror.setExtrudeDirection(extrudeDirection);
            
            // Polar values, then micro-surfaces, rebuilt from the new control points and
            // direction.
            mirror.updatePolar();
            mirror.createMicroSurfaces();

            //Redraw the mirror surface
            String floorName = mirror.getFloorName();
            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
            // Redraw on the mirror's own floor.
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        drawModifiedSurface(floor, mirror);   
            
            //Update the linked surfaces
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(mirror);    
        }   
        else if(sf instanceof QuadSurface) {
            // Quad shape change: four 3D vertices and four FV points copied from the source and
            // negated in y, with no offset matrix.
            QuadSurface surface = (QuadSurface)sf;
            QuadSurface mirror = (QuadSurface)surface.getMirror();
            
            //3D points
            Point3d sv0 = surface.getV0();
            Point3d sv1 = surface.getV1();
            Point3d sv2 = surface.getV2();
            Point3d sv3 = surface.getV3();
            // Copies of the source vertices; only these are negated.
            Point3d v0 = Util.getCopyPoint(sv0);
            Point3d v1 = Util.getCopyPoint(sv1);
            Point3d v2 = Util.getCopyPoint(sv2);
            Point3d v3 = Util.getCopyPoint(sv3);
            
            //2D points
            Point3d sfv0 = surface.getFV0();
            Point3d sfv1 = surface.getFV1();
            Point3d sfv2 = surface.getFV2();
            Point3d sfv3 = surface.getFV3();
            Point3d fv0 = Util.getCopyPoint(sfv0);
            Point3d fv1 = Util.getCopyPoint(sfv1);
            Point3d fv2 = Util.getCopyPoint(sfv2);
            Point3d fv3 = Util.getCopyPoint(sfv3);
            
            //Generate the mirror surface
            v0.y = -v0.y;
            v1.y = -v1.y;
            v2.y = -v2.y;
            v3.y = -v3.y;
            
            // The four FV points get the same y negation.
            fv0.y = -fv0.y;
            fv1.y = -fv1.y;
            fv2.y = -fv2.y;
            fv3.y = -fv3.y;
            
            //Set the points for mirror surface
            mirror.setV0(v0);
            mirror.setV1(v1);
            mirror.setV2(v2);
            mirror.setV3(v3);

            mirror.setFV0(fv0);
            mirror.setFV1(fv1);
            mirror.setFV2(fv2);
            mirror.setFV3(fv3);
            
            // Polar values refreshed from the new vertices.
            mirror.updatePolar();

            // Centre flags copied from the source unchanged.
            mirror.setCenterX(sf.isCenterX());
            mirror.setCenterY(sf.isCenterY());
            
            //Redraw the mirrored surfaces 
            String floorName = mirror.getFloorName();
            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
            
            // Centre values refreshed before the redraw.
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        refreshCenterX(floor, mirror); 
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        refreshCenterY(floor, mirror);             
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        drawModifiedSurface(floor, mirror);  
 
            //Update the linked surfaces
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(mirror, "V0");
            // One link update per vertex key: V0 on the line above, then V1, V2 and V3.
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(mirror, "V1");
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(mirror, "V2");
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(mirror, "V3");
        }                            
    }      

    /**
     * This method updates the symmetry surface of the specified surface.
     * The update is based on the move of the specified surface.
     * 
     * @param sf the specified surface.
     */
    private static void updateSymmetrySurfaceMove(Surface sf)
    {      
        // Counterpart of updateMirrorSurfaceMove: the same branches and steps, with x negated
        // instead of y, so the partner is reflected across the plane x = 0. The symmetry must
        // exist and share the class of sf, or the casts throw.
        if(sf instanceof RevolveSurface) {
            RevolveSurface surface = (RevolveSurface) sf;
            // The cast assumes a revolve surface's symmetry is also a revolve surface.
            RevolveSurface symmetry = (RevolveSurface)surface.getSymmetry();
            
            //Prepare control points to create micro-surfaces
            Point3d originalPt = Util.getCopyPoint(symmetry.getControlPoints().get(0));
            // The old first control point was copied on the line above, before this clear, and is
            // the reference for the offset.
            symmetry.getControlPoints().clear();                
            // Each source point is copied into the emptied list; only the copies are negated
            // below.
            for(int i = 0; i < surface.getControlPoints().size(); i ++) {
                Point3d pt = surface.getControlPoints().get(i);
                Point3d copyPt = Util.getCopyPoint(pt);
                symmetry.getControlPoints().add(copyPt);
            }

            //Generate the symmetry surface control points
            for(int i = 0; i < symmetry.getControlPoints().size(); i ++) {
                Point3d pt = symmetry.getControlPoints().get(i);
                // Reflection across x = 0: (2, 5, 1) becomes (-2, 5, 1).
                pt.x = -pt.x;
            } 
                       
            //Offset the surface
            Point3d changedPt = Util.getCopyPoint(symmetry.getControlPoints().get(0));
            
            // New first point minus old. Example: old (-4, 1, 0), source point now (6, 1, 0),
            // flipped to (-6, 1, 0), gives (-2, 0, 0).
            double xDiff = changedPt.x - originalPt.x;
            double yDiff = changedPt.y - originalPt.y;
            double zDiff = changedPt.z - originalPt.z;                    

            // A new Transform3D is the identity, so setTranslation makes it a pure translation by
            // the offset.
            Transform3D offsetTransform = new Transform3D();
            Vector3d offsetVector = new Vector3d(xDiff, yDiff, zDiff);            
            offsetTransform.setTranslation(offsetVector);
            
            Matrix4d offsetMatrix = new Matrix4d();
            offsetTransform.get(offsetMatrix);
            
            //Transform other points
            Point3d rotationPoint = symmetry.getRotationPoint();
            
            // The rotation point, curve control points and left and right points of the symmetry
            // are run through Util.multiply with the offset matrix and Util.twoPrecision, in
            // place, instead of being rebuilt from the source.
            Util.multiply(rotationPoint, offsetMatrix);
            Util.twoPrecision(rotationPoint);
            
            for(Point3d curveCtrlPoint : symmetry.getCurveCtrlPoints()) {
                Util.multiply(curveCtrlPoint, offsetMatrix);
                Util.twoPrecision(curveCtrlPoint);             
            }
            
            for(Point3d leftPoint: symmetry.getLeftPoints()) {
                Util.multiply(leftPoint, offsetMatrix);
                Util.twoPrecision(leftPoint);
            }
            
            for(Point3d rightPoint: symmetry.getRightPoints()) {
                Util.multiply(rightPoint, offsetMatrix);
                Util.twoPrecision(rightPoint);
            }   
            
            // Polar values refreshed before the micro-surfaces are rebuilt.
            symmetry.updatePolar();
            // Any exception here is discarded, so the redraw and link update still run.
            try {
                symmetry.createMicroSurfaces(false, false, false);
            }   catch(Exception ex) {}
           
            //Draw the surface
            String floorName = symmetry.getFloorName();
            // Floor looked up by the symmetry's own floor name.
            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        drawModifiedSurface(floor, symmetry);
            
            //Update surfaces linked to the surface
            SurfaceMoveLinkUtil.updateLinkedSurfaces(symmetry, offsetMatrix);              
        }
        else if(sf instanceof ExtrudeSurface) {
            // Extrude branch: control points rebuilt from x-negated copies, micro-surfaces
            // rebuilt, and only then the offset measured for the linked surfaces.
            ExtrudeSurface surface = (ExtrudeSurface) sf;
            ExtrudeSurface symmetry = (ExtrudeSurface)surface.getSymmetry();
            
            //Prepare control points to create micro-surfaces
            Point3d originalPt = symmetry.getControlPoints().get(0);
            // The old first point was stored in originalPt on the line above, before the list is
            // emptied; it is the reference for the offset below.
            symmetry.getControlPoints().clear();                
            for(int i = 0; i < surface.getControlPoints().size(); i ++) {
                Point3d pt = surface.getControlPoints().get(i);
                Point3d copyPt = Util.getCopyPoint(pt);
                symmetry.getControlPoints().add(copyPt);
            }
            
            //Generate the symmetry surface control points
            for(int i = 0; i < symmetry.getControlPoints().size(); i ++) {
                Point3d pt = symmetry.getControlPoints().get(i);
                // Only x is negated: (3, 2, 0) becomes (-3, 2, 0).
                pt.x = -pt.x;
            }
            
            // The top and bottom link flag and both dimensions carry over unchanged.
            symmetry.setTopBottomLinked(surface.isTopBottomLinked());
            symmetry.setTopDimension(surface.getTopDimension());
            symmetry.setBottomDimension(surface.getBottomDimension());
            
            // Polar values and micro-surfaces recomputed from the new control points.
            symmetry.updatePolar();
            symmetry.createMicroSurfaces();
            
            //Offset the surface
            Point3d changedPt = Util.getCopyPoint(symmetry.getControlPoints().get(0));
            
            // Offset from the old first point to the new one. Example: old (-1, 2, 0) and new (-4,
            // 2, 0) give (-3, 0, 0).
            double xDiff = changedPt.x - originalPt.x;
            double yDiff = changedPt.y - originalPt.y;
            double zDiff = changedPt.z - originalPt.z;                    

            Transform3D offsetTransform = new Transform3D();
            Vector3d offsetVector = new Vector3d(xDiff, yDiff, zDiff);            
            offsetTransform.setTranslation(offsetVector);
            
            Matrix4d offsetMatrix = new Matrix4d();
            offsetTransform.get(offsetMatrix);    
                     
            //Draw the symmetry surface
            String floorName = symmetry.getFloorName();
            // Redraw on the floor named by the symmetry.
            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        drawModifiedSurface(floor, symmetry);
            
            //Update surfaces linked to the surface
            SurfaceMoveLinkUtil.updateLinkedSurfaces(symmetry, offsetMatrix);     
        }
        else if(sf instanceof QuadSurface) {
            // Quad branch: the symmetry's four 3D vertices and four FV points are replaced by
            // x-negated copies of the source's.
            QuadSurface surface = (QuadSurface)sf;
            QuadSurface symmetry = (QuadSurface)surface.getSymmetry();
           
            //3D points
            Point3d sv0 = surface.getV0();
            Point3d sv1 = surface.getV1();
            Point3d sv2 = surface.getV2();
            Point3d sv3 = surface.getV3();
            // Copies, so the source vertices keep their x values.
            Point3d v0 = Util.getCopyPoint(sv0);
            Point3d v1 = Util.getCopyPoint(sv1);
            Point3d v2 = Util.getCopyPoint(sv2);
            Point3d v3 = Util.getCopyPoint(sv3);
            
            //2D points
            Point3d sfv0 = surface.getFV0();
            Point3d sfv1 = surface.getFV1();
            Point3d sfv2 = surface.getFV2();
            Point3d sfv3 = surface.getFV3();
            Point3d fv0 = Util.getCopyPoint(sfv0);
            Point3d fv1 = Util.getCopyPoint(sfv1);
            Point3d fv2 = Util.getCopyPoint(sfv2);
            Point3d fv3 = Util.getCopyPoint(sfv3);
            
            //Generate the symmetry surface
            v0.x = -v0.x;
            v1.x = -v1.x;
            v2.x = -v2.x;
            v3.x = -v3.x;
          
            // The FV points get the same x negation.
            fv0.x = -fv0.x;
            fv1.x = -fv1.x;
            fv2.x = -fv2.x;
            fv3.x = -fv3.x;
           
            //Offset the surface
            double xDiff = fv0.x - symmetry.getFV0().x;
            // The offset is read while the symmetry still has its old FV0, before setFV0 below.
            // Example: old FV0 (-3, 4, 0) and new (-5, 4, 0) give (-2, 0, 0).
            double yDiff = fv0.y - symmetry.getFV0().y;
            double zDiff = fv0.z - symmetry.getFV0().z;
            
            // Pure translation built from the FV0 offset.
            Transform3D offsetTransform = new Transform3D();
            Vector3d offsetVector = new Vector3d(xDiff, yDiff, zDiff);            
            offsetTransform.setTranslation(offsetVector);
            
            Matrix4d offsetMatrix = new Matrix4d();
            offsetTransform.get(offsetMatrix); 
            
            //Set the points for symmetry surface
            symmetry.setV0(v0);
            symmetry.setV1(v1);
            symmetry.setV2(v2);
            symmetry.setV3(v3);
            
            // The new FV points go in only after the offset has been read from the old FV0.
            symmetry.setFV0(fv0);
            symmetry.setFV1(fv1);
            symmetry.setFV2(fv2);
            symmetry.setFV3(fv3);
            
            // Polar refresh, then the centre flags copied from the source.
            symmetry.updatePolar();
            symmetry.setCenterX(sf.isCenterX());
            symmetry.setCenterY(sf.isCenterY()); 
            
            //Redraw the symmetry surface
            String floorName = symmetry.getFloorName();
            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
            
            // Centre values refreshed before the redraw.
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        refreshCenterX(floor, symmetry); 
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        refreshCenterY(floor, symmetry);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        drawModifiedSurface(floor, symmetry);     
            
            //Update surfaces linked to the surface
            SurfaceMoveLinkUtil.updateLinkedSurfaces(symmetry, offsetMatrix);  
        }
        else if(sf instanceof ArcQuadSurface) {
            // Arc quad branch: the same steps as the quad branch, each point negated in x.
            ArcQuadSurface surface = (ArcQuadSurface) sf;
            ArcQuadSurface symmetry = (ArcQuadSurface)surface.getSymmetry();
           
            //3D points
            Point3d sv0 = surface.getV0();
            Point3d sv1 = surface.getV1();
            Point3d sv2 = surface.getV2();
            Point3d sv3 = surface.getV3();
            // Copies of the four source vertices.
            Point3d v0 = Util.getCopyPoint(sv0);
            Point3d v1 = Util.getCopyPoint(sv1);
            Point3d v2 = Util.getCopyPoint(sv2);
            Point3d v3 = Util.getCopyPoint(sv3);
            
            //2D points
            Point3d sfv0 = surface.getFV0();
            Point3d sfv1 = surface.getFV1();
            Point3d sfv2 = surface.getFV2();
            Point3d sfv3 = surface.getFV3();
            Point3d fv0 = Util.getCopyPoint(sfv0);
            Point3d fv1 = Util.getCopyPoint(sfv1);
            Point3d fv2 = Util.getCopyPoint(sfv2);
            Point3d fv3 = Util.getCopyPoint(sfv3);
            
            //Generate the symmetry surface
            v0.x = -v0.x;
            v1.x = -v1.x;
            v2.x = -v2.x;
            v3.x = -v3.x;
          
            fv0.x = -fv0.x;
            fv1.x = -fv1.x;
            fv2.x = -fv2.x;
            fv3.x = -fv3.x;
           
            //Offset the surface
            double xDiff = fv0.x - symmetry.getFV0().x;
            // Offset taken before the setters overwrite the symmetry's FV0.
            double yDiff = fv0.y - symmetry.getFV0().y;
            double zDiff = fv0.z - symmetry.getFV0().z;
            
            Transform3D offsetTransform = new Transform3D();
            Vector3d offsetVector = new Vector3d(xDiff, yDiff, zDiff);            
            offsetTransform.setTranslation(offsetVector);
            
            Matrix4d offsetMatrix = new Matrix4d();
            offsetTransform.get(offsetMatrix); 
            
            //Set the points for symmetry surface
            symmetry.setV0(v0);
            symmetry.setV1(v1);
            symmetry.setV2(v2);
            symmetry.setV3(v3);
            
            symmetry.setFV0(fv0);
            symmetry.setFV1(fv1);
            symmetry.setFV2(fv2);
            symmetry.setFV3(fv3);
            
            // Polar refresh, then the centre flags copied from the source.
            symmetry.updatePolar();
            symmetry.setCenterX(sf.isCenterX());
            symmetry.setCenterY(sf.isCenterY()); 
            
            //Redraw the symmetry surface
            String floorName = symmetry.getFloorName();
            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
            
            // Centre refreshes, then the redraw.
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        refreshCenterX(floor, symmetry); 
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        refreshCenterY(floor, symmetry);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        drawModifiedSurface(floor, symmetry);     
            
            //Update surfaces linked to the surface
            SurfaceMoveLinkUtil.updateLinkedSurfaces(symmetry, offsetMatrix);  
        }
                               
        else if(sf instanceof TriSurface) {
            // Triangle branch: three-vertex form of the quad branch, negating x.
            TriSurface surface = (TriSurface)sf;
            TriSurface symmetry = (TriSurface)surface.getSymmetry();
           
            //3D points
            Point3d sv0 = surface.getV0();
            Point3d sv1 = surface.getV1();
            Point3d sv2 = surface.getV2();
            // Copies of the three source vertices.
            Point3d v0 = Util.getCopyPoint(sv0);
            Point3d v1 = Util.getCopyPoint(sv1);
            Point3d v2 = Util.getCopyPoint(sv2);
            
            //2D points
            Point3d sfv0 = surface.getFV0();
            Point3d sfv1 = surface.getFV1();
            Point3d sfv2 = surface.getFV2();
            Point3d fv0 = Util.getCopyPoint(sfv0);
            Point3d fv1 = Util.getCopyPoint(sfv1);
            Point3d fv2 = Util.getCopyPoint(sfv2);
            
            //Generate the symmetry surface
            v0.x = -v0.x;
            v1.x = -v1.x;
            v2.x = -v2.x;
          
            fv0.x = -fv0.x;
            fv1.x = -fv1.x;
            fv2.x = -fv2.x;
           
            //Offset the surface
            double xDiff = fv0.x - symmetry.getFV0().x;
            // Offset read from the symmetry's old FV0 before setFV0.
            double yDiff = fv0.y - symmetry.getFV0().y;
            double zDiff = fv0.z - symmetry.getFV0().z;
            
            Transform3D offsetTransform = new Transform3D();
            Vector3d offsetVector = new Vector3d(xDiff, yDiff, zDiff);            
            offsetTransform.setTranslation(offsetVector);
            
            Matrix4d offsetMatrix = new Matrix4d();
            offsetTransform.get(offsetMatrix); 
            
            //Set the points for symmetry surface
            symmetry.setV0(v0);
            symmetry.setV1(v1);
            symmetry.setV2(v2);
            
            symmetry.setFV0(fv0);
            symmetry.setFV1(fv1);
            symmetry.setFV2(fv2);
            
            // Polar refresh, then the centre flags copied from the source.
            symmetry.updatePolar();
            symmetry.setCenterX(sf.isCenterX());
            symmetry.setCenterY(sf.isCenterY()); 
            
            //Redraw the symmetry surface
            String floorName = symmetry.getFloorName();
            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
            
            // Centre refreshes and redraw, as in the quad branch.
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        refreshCenterX(floor, symmetry); 
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        refreshCenterY(floor, symmetry);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        drawModifiedSurface(floor, symmetry);    
            
            //Update surfaces linked to the surface
            SurfaceMoveLinkUtil.updateLinkedSurfaces(symmetry, offsetMatrix);  
        }  
        else if(sf instanceof ArcTriSurface) {
            // Arc triangle branch: the same three-vertex steps as the triangle branch.
            ArcTriSurface surface = (ArcTriSurface) sf;
            ArcTriSurface symmetry = (ArcTriSurface)surface.getSymmetry();
           
            //3D points
            Point3d sv0 = surface.getV0();
            Point3d sv1 = surface.getV1();
            Point3d sv2 = surface.getV2();
            Point3d v0 = Util.getCopyPoint(sv0);
            Point3d v1 = Util.getCopyPoint(sv1);
            Point3d v2 = Util.getCopyPoint(sv2);
            
            //2D points
            Point3d sfv0 = surface.getFV0();
            Point3d sfv1 = surface.getFV1();
            Point3d sfv2 = surface.getFV2();
            // Copies of the source FV points, negated in x below.
            Point3d fv0 = Util.getCopyPoint(sfv0);
            Point3d fv1 = Util.getCopyPoint(sfv1);
            Point3d fv2 = Util.getCopyPoint(sfv2);
            
            //Generate the symmetry surface
            v0.x = -v0.x;
            v1.x = -v1.x;
            v2.x = -v2.x;
          
            fv0.x = -fv0.x;
            fv1.x = -fv1.x;
            fv2.x = -fv2.x;
           
            //Offset the surface
            double xDiff = fv0.x - symmetry.getFV0().x;
            // Offset from the old FV0, read before it is replaced.
            double yDiff = fv0.y - symmetry.getFV0().y;
            double zDiff = fv0.z - symmetry.getFV0().z;
            
            Transform3D offsetTransform = new Transform3D();
            Vector3d offsetVector = new Vector3d(xDiff, yDiff, zDiff);            
            offsetTransform.setTranslation(offsetVector);
            
            Matrix4d offsetMatrix = new Matrix4d();
            offsetTransform.get(offsetMatrix); 
            
            //Set the points for symmetry surface
            symmetry.setV0(v0);
            symmetry.setV1(v1);
            symmetry.setV2(v2);
            
            symmetry.setFV0(fv0);
            symmetry.setFV1(fv1);
            symmetry.setFV2(fv2);
            
            // Polar refresh, then the centre flags copied from the source.
            symmetry.updatePolar();
            symmetry.setCenterX(sf.isCenterX());
            symmetry.setCenterY(sf.isCenterY()); 
            
            //Redraw the symmetry surface
            String floorName = symmetry.getFloorName();
            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
            
            // Centre values refreshed before drawing.
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        refreshCenterX(floor, symmetry); 
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        refreshCenterY(floor, symmetry);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        drawModifiedSurface(floor, symmetry);    
            
            //Update surfaces linked to the surface
            SurfaceMoveLinkUtil.updateLinkedSurfaces(symmetry, offsetMatrix);  
        }             
        else if(sf instanceof CircleSurface) {
            // A moved circle's symmetry is rebuilt in full through the shape-change path; no
            // offset matrix is built for it.
            updateSymmetrySurfaceShapeChange(sf);
        }
    }      
    
    /**
     * This method updates the symmetry surface of the specified surface.
     * The update is based on the change in shape of the specified surface.
     * 
     * @param sf the specified surface.
     */
    private static void updateSymmetrySurfaceShapeChange(Surface sf)
    {  
        // Only the symmetry link is guarded; sf itself must not be null, since hasSymmetry is
        // called on it at once.
        if(!sf.hasSymmetry()) return;
        if(sf.getSymmetry() == null) return;
            
        // Each branch writes x-negated copies of the source geometry into the symmetry and
        // notifies links by vertex name or through the one-argument form, with no offset matrix.
        if(sf instanceof ArcTriSurface) {
            ArcTriSurface surface = (ArcTriSurface) sf;
            ArcTriSurface symmetry = (ArcTriSurface)surface.getSymmetry();
           
            //3D points
            Point3d sv0 = surface.getV0();
            Point3d sv1 = surface.getV1();
            Point3d sv2 = surface.getV2();
            // Copies of the source vertices; only these are negated.
            Point3d v0 = Util.getCopyPoint(sv0);
            Point3d v1 = Util.getCopyPoint(sv1);
            Point3d v2 = Util.getCopyPoint(sv2);
            
            //2D points
            Point3d sfv0 = surface.getFV0();
            Point3d sfv1 = surface.getFV1();
            Point3d sfv2 = surface.getFV2();
            Point3d fv0 = Util.getCopyPoint(sfv0);
            Point3d fv1 = Util.getCopyPoint(sfv1);
            Point3d fv2 = Util.getCopyPoint(sfv2);
            
            //Generate the symmetry surface
            v0.x = -v0.x;
            v1.x = -v1.x;
            v2.x = -v2.x;
          
            // FV points negated in x like the 3D vertices.
            fv0.x = -fv0.x;
            fv1.x = -fv1.x;
            fv2.x = -fv2.x;

            //Set the points for symmetry surface
            symmetry.setV0(v0);
            symmetry.setV1(v1);
            symmetry.setV2(v2);
            
            symmetry.setFV0(fv0);
            symmetry.setFV1(fv1);
            symmetry.setFV2(fv2);
            
            // Polar values refreshed from the new points.
            symmetry.updatePolar();
            // Centre flags copied from the source unchanged.
            symmetry.setCenterX(sf.isCenterX());
            symmetry.setCenterY(sf.isCenterY());
            
            //Redraw the symmetry surface
            String floorName = symmetry.getFloorName();
            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
            
            // Centre values refreshed before the redraw.
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        refreshCenterX(floor, symmetry); 
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        refreshCenterY(floor, symmetry);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        drawModifiedSurface(floor, symmetry);
            
            //Update surfaces linked to the surface
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(symmetry, "V0");
            // Links updated once per vertex key: V0 on the line above, then V1 and V2.
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(symmetry, "V1");
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(symmetry, "V2");
        }
        else if(sf instanceof TriSurface) {
            // Triangle branch: unlike the mirror's triangle branch, the centre flags here are
            // copied from the source instead of set to false.
            TriSurface surface = (TriSurface)sf;
            TriSurface symmetry = (TriSurface)surface.getSymmetry();
           
            //3D points
            Point3d sv0 = surface.getV0();
            Point3d sv1 = surface.getV1();
            Point3d sv2 = surface.getV2();
            // Copies of the three source vertices.
            Point3d v0 = Util.getCopyPoint(sv0);
            Point3d v1 = Util.getCopyPoint(sv1);
            Point3d v2 = Util.getCopyPoint(sv2);
            
            //2D points
            Point3d sfv0 = surface.getFV0();
            Point3d sfv1 = surface.getFV1();
            Point3d sfv2 = surface.getFV2();
            Point3d fv0 = Util.getCopyPoint(sfv0);
            Point3d fv1 = Util.getCopyPoint(sfv1);
            Point3d fv2 = Util.getCopyPoint(sfv2);
            
            //Generate the symmetry surface
            v0.x = -v0.x;
            v1.x = -v1.x;
            v2.x = -v2.x;
          
            // FV points get the same x negation.
            fv0.x = -fv0.x;
            fv1.x = -fv1.x;
            fv2.x = -fv2.x;

            //Set the points for symmetry surface
            symmetry.setV0(v0);
            symmetry.setV1(v1);
            symmetry.setV2(v2);
            
            symmetry.setFV0(fv0);
            symmetry.setFV1(fv1);
            symmetry.setFV2(fv2);
            
            // Polar refresh from the new vertices.
            symmetry.updatePolar();
            symmetry.setCenterX(sf.isCenterX());
            symmetry.setCenterY(sf.isCenterY());
            
            //Redraw the symmetry surface
            String floorName = symmetry.getFloorName();
            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
            
            // Centre refreshes, then the redraw.
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        refreshCenterX(floor, symmetry); 
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        refreshCenterY(floor, symmetry);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        drawModifiedSurface(floor, symmetry);
            
            //Update surfaces linked to the surface
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(symmetry, "V0");
            // One call per vertex key, V0 on the line above, then V1 and V2.
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(symmetry, "V1");
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(symmetry, "V2");
        }
        else if(sf instanceof ArcQuadSurface) {
            // Arc quad branch: four vertices and four FV points, each copied and negated in x.
            ArcQuadSurface surface = (ArcQuadSurface) sf;
            ArcQuadSurface symmetry = (ArcQuadSurface)surface.getSymmetry();
           
            //3D points
            Point3d sv0 = surface.getV0();
            Point3d sv1 = surface.getV1();
            Point3d sv2 = surface.getV2();
            Point3d sv3 = surface.getV3();
            // Copies of the four source vertices.
            Point3d v0 = Util.getCopyPoint(sv0);
            Point3d v1 = Util.getCopyPoint(sv1);
            Point3d v2 = Util.getCopyPoint(sv2);
            Point3d v3 = Util.getCopyPoint(sv3);
            
            //2D points
            Point3d sfv0 = surface.getFV0();
            Point3d sfv1 = surface.getFV1();
            Point3d sfv2 = surface.getFV2();
            Point3d sfv3 = surface.getFV3();
            Point3d fv0 = Util.getCopyPoint(sfv0);
            Point3d fv1 = Util.getCopyPoint(sfv1);
            Point3d fv2 = Util.getCopyPoint(sfv2);
            Point3d fv3 = Util.getCopyPoint(sfv3);
            
            //Generate the symmetry surface
            v0.x = -v0.x;
            v1.x = -v1.x;
            v2.x = -v2.x;
            v3.x = -v3.x;
          
            // The four FV points are negated in x as well.
            fv0.x = -fv0.x;
            fv1.x = -fv1.x;
            fv2.x = -fv2.x;
            fv3.x = -fv3.x;
            
            //Set the points for symmetry surface
            symmetry.setV0(v0);
            symmetry.setV1(v1);
            symmetry.setV2(v2);
            symmetry.setV3(v3);
            
            symmetry.setFV0(fv0);
            symmetry.setFV1(fv1);
            symmetry.setFV2(fv2);
            symmetry.setFV3(fv3);
            
            // Polar values refreshed from the new points.
            symmetry.updatePolar();

            // Centre flags copied from the source unchanged.
            symmetry.setCenterX(sf.isCenterX());
            symmetry.setCenterY(sf.isCenterY());
            
            //Redraw the symmetry surface
            String floorName = symmetry.getFloorName();
            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
            
            // Centre refreshes come before the redraw.
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        refreshCenterX(floor, symmetry); 
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        refreshCenterY(floor, symmetry);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        drawModifiedSurface(floor, symmetry);
            
            //Update surfaces linked to the surface
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(symmetry, "V0");
            // Vertex keys V0 on the line above, then V1 to V3, one call each.
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(symmetry, "V1");
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(symmetry, "V2");
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(symmetry, "V3");
        }         
        else if(sf instanceof CircleSurface) {
            // Circle branch: control points, centre and axis reflected in x; radius and sector
            // count copied; points regenerated by computePoints.
            CircleSurface surface = (CircleSurface)sf;
            CircleSurface symmetry = (CircleSurface)surface.getSymmetry();
            
            //Generate the symmetry surface
            symmetry.getControlPoints().clear();                
            // Each source control point is copied into the emptied list.
            for(int i = 0; i < surface.getControlPoints().size(); i ++) {
                Point3d pt = surface.getControlPoints().get(i);
                Point3d copyPt = Util.getCopyPoint(pt);
                symmetry.getControlPoints().add(copyPt);
            }         
            // Then every copy has its x negated.
            for(int i = 0; i < symmetry.getControlPoints().size(); i ++) {
                Point3d pt = symmetry.getControlPoints().get(i);
                pt.x = -pt.x;
            } 
            
            // Centre copied and only x negated: (3, 2, 0) becomes (-3, 2, 0).
            Point3d center = Util.getCopyPoint(surface.getCenter());
            center.x = -center.x;
            symmetry.setCenter(center);
            
            // Only the x component of the axis is negated: (1, 0, 0) becomes (-1, 0, 0), while a y
            // or z axis is unchanged.
            Vector3d axis = surface.getAxis();
            Vector3d symmetryAxis = new Vector3d();
            symmetryAxis.x = -axis.x;
            symmetryAxis.y = axis.y;
            symmetryAxis.z = axis.z;
            symmetry.setAxis(symmetryAxis);
            
            // Radius and sector count carry over unchanged.
            symmetry.setRadius(surface.getRadius());    
            symmetry.setNumSectors(surface.getNumSectors());
            // updatePolar runs before computePoints, which works from the values just set.
            symmetry.updatePolar(); 
            symmetry.computePoints();
            
            //Redraw the symmetry surface
            String floorName = symmetry.getFloorName();
            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
            // Circles get a redraw only; no linked-surface update follows.
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        drawModifiedSurface(floor, symmetry);   
        }        
        else if(sf instanceof RevolveSurface) {
            // Revolve branch: the source's lists are handed to the symmetry through its setters,
            // and the loops below negate x on every point the symmetry then holds.
            RevolveSurface surface = (RevolveSurface)sf;
            RevolveSurface symmetry = (RevolveSurface)surface.getSymmetry();
            
            //Generate the symmetry surface
            List<Point3d> curveCtrlPoints = surface.getCurveCtrlPoints();
            // Curve control points first, then the control points.
            symmetry.setCurveCtrlPoints(curveCtrlPoints);
            symmetry.setControlPoints(surface.getControlPoints());
           
            // x negation of the curve control points reflects the profile.
            for(int i = 0; i < symmetry.getCurveCtrlPoints().size(); i ++) {
                Point3d pt = symmetry.getCurveCtrlPoints().get(i);
                pt.x = -pt.x;
            } 
            // The control points are negated in x too.
            for(int i = 0; i < symmetry.getControlPoints().size(); i ++) {
                Point3d pt = symmetry.getControlPoints().get(i);
                pt.x = -pt.x;
            } 
            
            // Left and right point lists trade places, as the reflection reverses handedness; then
            // x is negated on both.
            symmetry.setLeftPoints(surface.getRightPoints());
            symmetry.setRightPoints(surface.getLeftPoints());
            
            for(int i = 0; i < symmetry.getLeftPoints().size(); i ++) {
                Point3d pt = symmetry.getLeftPoints().get(i);
                pt.x = -pt.x;
            } 
            for(int i = 0; i < symmetry.getRightPoints().size(); i ++) {
                Point3d pt = symmetry.getRightPoints().get(i);
                pt.x = -pt.x;
            }          
            
            // The Bezier flag carries over unchanged.
            symmetry.setBezierCurveUsed(surface.isBezierCurveUsed());
            
            // The rotation point is copied before x is negated, so the source's own rotation point
            // keeps its value.
            Point3d rotationPoint = Util.getCopyPoint(surface.getRotationPoint());
            rotationPoint.x = -rotationPoint.x;
            symmetry.setRotationPoint(rotationPoint);  
            
            // Angle, chord lengths and lock state carry over unchanged.
            symmetry.setAngleInDegrees(surface.getAngleInDegrees());
            
            symmetry.setFrontChordLength(surface.getFrontChordLength());
            symmetry.setBackChordLength(surface.getBackChordLength());
            
            symmetry.setIsLocked(surface.isLocked());
            
            //Swap the revolve direction between 0 and 1
            int revolveDirection = surface.getRevolveDirection();
            // Direction swap: RIGHT becomes LEFT, LEFT becomes RIGHT, and other values pass
            // through.
            if(revolveDirection == SurfaceDirection.RIGHT) {
                revolveDirection = SurfaceDirection.LEFT;
            }
            else if(revolveDirection == SurfaceDirection.LEFT) {
                revolveDirection = SurfaceDirection.RIGHT;
            }
            symmetry.setRevolveDirection(revolveDirection);
            
            // Polar refresh before the micro-surfaces are rebuilt.
            symmetry.updatePolar();
            // Any exception from building the micro-surfaces is discarded, so the redraw and link
            // update still run.
            try {
                symmetry.createMicroSurfaces(false, false, false);
            }   catch(Exception ex) {}

            //Redraw the surface
            String floorName = symmetry.getFloorName();
            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        drawModifiedSurface(floor, symmetry);  
            
            //Update the linked surfaces
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(symmetry);   
        }        
        else if(sf instanceof ExtrudeSurface) {
            // Extrude branch: control points rebuilt from x-negated copies, dimensions copied, and
            // the extrude direction swapped.
            ExtrudeSurface surface = (ExtrudeSurface)sf;
            ExtrudeSurface symmetry = (ExtrudeSurface)surface.getSymmetry();
            
            //Generate the symmetry surface
            symmetry.getControlPoints().clear();                
            // Source control points copied into the emptied list before the negation loop.
            for(int i = 0; i < surface.getControlPoints().size(); i ++) {
                Point3d pt = surface.getControlPoints().get(i);
                Point3d copyPt = Util.getCopyPoint(pt);
                symmetry.getControlPoints().add(copyPt);
            }         
            for(int i = 0; i < symmetry.getControlPoints().size(); i ++) {
                Point3d pt = symmetry.getControlPoints().get(i);
                pt.x = -pt.x;
            }            
            // The link flag and both dimensions carry over unchanged.
            symmetry.setTopBottomLinked(surface.isTopBottomLinked());           
            symmetry.setTopDimension(surface.getTopDimension());
            symmetry.setBottomDimension(surface.getBottomDimension());
            
            //Swap the extrude direction between 0 and 1
            int extrudeDirection = surface.getExtrudeDirection();
            // Extrude direction swap: RIGHT and LEFT trade places; other values pass through.
            if(extrudeDirection == SurfaceDirection.RIGHT) {
                extrudeDirection = SurfaceDirection.LEFT;
            }
            else if(extrudeDirection == SurfaceDirection.LEFT) {
                extrudeDirection = SurfaceDirection.RIGHT;
            }
            symmetry.setExtrudeDirection(extrudeDirection);
            
            // Polar values, then micro-surfaces, rebuilt from the new control points and
            // direction.
            symmetry.updatePolar();
            symmetry.createMicroSurfaces();

            //Redraw the symmetry surface
            String floorName = symmetry.getFloorName();
            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        drawModifiedSurface(floor, symmetry);   
            
            //Update the linked surfaces
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(symmetry);   
        }               
        else if(sf instanceof QuadSurface) {
            // Quad branch: four vertices and four FV points copied from the source and negated in
            // x, with no offset matrix.
            QuadSurface surface = (QuadSurface)sf;
            QuadSurface symmetry = (QuadSurface)surface.getSymmetry();
           
            //3D points
            Point3d sv0 = surface.getV0();
            Point3d sv1 = surface.getV1();
            Point3d sv2 = surface.getV2();
            Point3d sv3 = surface.getV3();
            // Copies of the source vertices; only these are negated.
            Point3d v0 = Util.getCopyPoint(sv0);
            Point3d v1 = Util.getCopyPoint(sv1);
            Point3d v2 = Util.getCopyPoint(sv2);
            Point3d v3 = Util.getCopyPoint(sv3);
            
            //2D points
            Point3d sfv0 = surface.getFV0();
            Point3d sfv1 = surface.getFV1();
            Point3d sfv2 = surface.getFV2();
            Point3d sfv3 = surface.getFV3();
            Point3d fv0 = Util.getCopyPoint(sfv0);
            Point3d fv1 = Util.getCopyPoint(sfv1);
            Point3d fv2 = Util.getCopyPoint(sfv2);
            Point3d fv3 = Util.getCopyPoint(sfv3);
            
            //Generate the symmetry surface
            v0.x = -v0.x;
            v1.x = -v1.x;
            v2.x = -v2.x;
            v3.x = -v3.x;
            
            // The four FV points get the same x negation.
            fv0.x = -fv0.x;
            fv1.x = -fv1.x;
            fv2.x = -fv2.x;
            fv3.x = -fv3.x;
            
            //Set the points for symmetry surface
            symmetry.setV0(v0);
            symmetry.setV1(v1);
            symmetry.setV2(v2);
            symmetry.setV3(v3);
            
            symmetry.setFV0(fv0);
            symmetry.setFV1(fv1);
            symmetry.setFV2(fv2);
            symmetry.setFV3(fv3);
            
            // Polar refresh, then the centre flags copied from the source.
            symmetry.updatePolar(); 
            symmetry.setCenterX(sf.isCenterX());
            symmetry.setCenterY(sf.isCenterY()); 
                                            
            //Redraw the symmetry surface
            String floorName = symmetry.getFloorName();
            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
            
            // Centre refreshes before the redraw.
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        refreshCenterX(floor, symmetry); 
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        refreshCenterY(floor, symmetry);              
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                                        drawModifiedSurface(floor, symmetry); 
            
            //Update the linked surfaces
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(symmetry, "V0");
            // Links updated per vertex key: V0 on the line above, then V1, V2 and V3.
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(symmetry, "V1");
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(symmetry, "V2");
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(symmetry, "V3");
        }                                
    }    
}
