/*
 * Keeps the reflected copies of a room object's surface in step after the source surface has
 * changed. updateMirrors walks up to three linked copies along each of two paths. Every step goes
 * through updateMirror or updateSymmetry, which both call one reflect method. That method
 * dispatches on the surface's concrete class, writes the negated vertices into the copy and
 * refreshes the copy's polar values. It then asks MsgHandler to redraw the copy at its object's
 * reference axis. The copy must have the source's class, and its object and that object's axis
 * must be registered in DesignRoomObjPanel.objMap and DesignRoomRefAxisPanel.refAxisMap before the
 * redraw.
 */
package shooter.view;

import java.util.List;

import javax.vecmath.Point3d;

import shooter.controller.MsgHandler;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.RefAxis;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

/**
 * Static helpers that keep an object surface's derived copies in step with it, the way
 * DesignRoomObjPanel.createMirror and createSymmetry build them. The mirror copy is the source
 * reflected by negating y. The symmetry copy is the source reflected by negating x. Each helper
 * writes the new vertices, updates the copy's polar values and redraws it. Linked surfaces are
 * left to the caller.
 */
public class ObjSurfaceMirrorUtil 
{
    /**
     * This method updates the symmetry surface and the mirror surfaces of the
     * specified surface. A surface with no mirror and no symmetry is left alone.
     * 
     * @param surface the specified surface.
     */
    public static void updateMirrors(ObjSurface surface)
    {
        // The mirror path runs first: mirror, then the mirror's symmetry, then that surface's
        // mirror. The symmetry path runs second in the opposite pattern.
        if(surface.hasMirror()) {
            // The mirror is refreshed before its own symmetry is rebuilt, because
            // updateSymmetry(m) reads the mirror's vertices; in the other order it would reflect
            // stale coordinates. Example: source vertex (2, 3, 1) gives the mirror vertex (2, -3,
            // 1), and then the mirror's symmetry gets (-2, -3, 1).
            updateMirror(surface);
            
            ObjSurface m = surface.getMirror();
            // The flag and the reference are checked separately, so a surface flagged as having a
            // symmetry but holding a null one stops the chain here.
            if(m != null && m.hasSymmetry()) {
                updateSymmetry(m);
                
                ObjSurface ms = m.getSymmetry();
                // Third level of the mirror path: for the same vertex (2, 3, 1), the mirror's
                // symmetry's mirror receives (-2, 3, 1).
                if(ms != null && ms.hasMirror())
                    updateMirror(ms);
            }
        }
        
        if(surface.hasSymmetry()) {
            // Runs whether or not the mirror path ran, so a surface with both links has each chain
            // walked in turn. Example trace for (2, 3, 1): the symmetry gets (-2, 3, 1), its
            // mirror gets (-2, -3, 1), and that surface's symmetry gets (2, -3, 1).
            updateSymmetry(surface);
            
            ObjSurface s = surface.getSymmetry();
            if(s != null && s.hasMirror()) {
                updateMirror(s);
                
                ObjSurface sm = s.getMirror();
                if(sm != null && sm.hasSymmetry())
                    updateSymmetry(sm);
            }
        }
    }
    
    /**
     * This method updates the mirror surface of the specified surface from its vertices, with
     * y negated. Nothing happens when the surface has no mirror.
     * 
     * @param surface the specified surface.
     */
    public static void updateMirror(ObjSurface surface)
    {
        // Both the flag and a non-null reference are required, so a flagged surface with no mirror
        // set is a quiet no-op rather than an exception.
        if(surface.hasMirror() && surface.getMirror() != null)
            reflect(surface, surface.getMirror(), false);
    }
    
    /**
     * This method updates the symmetry surface of the specified surface from its vertices, with
     * x negated. Nothing happens when the surface has no symmetry.
     * 
     * @param surface the specified surface.
     */
    public static void updateSymmetry(ObjSurface surface)
    {
        // Same guard as updateMirror, with x negated instead of y.
        if(surface.hasSymmetry() && surface.getSymmetry() != null)
            reflect(surface, surface.getSymmetry(), true);
    }
    
    /**
     * Writes reflected copies of the source's vertices into the copy, which must have the same
     * concrete type, then updates its polar values (and micro surfaces for blocks) and redraws it
     * by the reference axis of its object.
     */
    private static void reflect(ObjSurface sf, ObjSurface copy, boolean inX)
    {
        // The first matching instanceof wins and the copy is cast to that same class, so a copy of
        // another class throws ClassCastException. The vertices are written before updatePolar so
        // that the polar values come from the new coordinates.
        if(sf instanceof QuadObjSurface) {
            QuadObjSurface surface = (QuadObjSurface)sf;
            QuadObjSurface target = (QuadObjSurface)copy;
            target.setV0(reflect(surface.getV0(), inX));
            target.setV1(reflect(surface.getV1(), inX));
            target.setV2(reflect(surface.getV2(), inX));
            target.setV3(reflect(surface.getV3(), inX));
            target.updatePolar();
        }
        else if(sf instanceof QuadBlockObjSurface) {
            QuadBlockObjSurface surface = (QuadBlockObjSurface)sf;
            QuadBlockObjSurface target = (QuadBlockObjSurface)copy;
            target.setV0(reflect(surface.getV0(), inX));
            target.setV1(reflect(surface.getV1(), inX));
            target.setV2(reflect(surface.getV2(), inX));
            target.setV3(reflect(surface.getV3(), inX));
            target.updatePolar();
            // Block surfaces also rebuild their micro surfaces, after the polar update, so these
            // follow the new vertices and polar values.
            target.updateMicroSurfaces();
        }
        else if(sf instanceof ArcQuadObjSurface) {
            ArcQuadObjSurface surface = (ArcQuadObjSurface)sf;
            ArcQuadObjSurface target = (ArcQuadObjSurface)copy;
            target.setV0(reflect(surface.getV0(), inX));
            target.setV1(reflect(surface.getV1(), inX));
            target.setV2(reflect(surface.getV2(), inX));
            target.setV3(reflect(surface.getV3(), inX));
            target.updatePolar();
        }
        else if(sf instanceof TriObjSurface) {
            TriObjSurface surface = (TriObjSurface)sf;
            TriObjSurface target = (TriObjSurface)copy;
            target.setV0(reflect(surface.getV0(), inX));
            target.setV1(reflect(surface.getV1(), inX));
            target.setV2(reflect(surface.getV2(), inX));
            target.updatePolar();
        }
        else if(sf instanceof TriBlockObjSurface) {
            TriBlockObjSurface surface = (TriBlockObjSurface)sf;
            TriBlockObjSurface target = (TriBlockObjSurface)copy;
            target.setV0(reflect(surface.getV0(), inX));
            target.setV1(reflect(surface.getV1(), inX));
            target.setV2(reflect(surface.getV2(), inX));
            target.updatePolar();
            target.updateMicroSurfaces();
        }
        else if(sf instanceof ArcTriObjSurface) {
            ArcTriObjSurface surface = (ArcTriObjSurface)sf;
            ArcTriObjSurface target = (ArcTriObjSurface)copy;
            target.setV0(reflect(surface.getV0(), inX));
            target.setV1(reflect(surface.getV1(), inX));
            target.setV2(reflect(surface.getV2(), inX));
            target.updatePolar();
        }
        else if(sf instanceof PolygonObjSurface) {
            // The list is rebuilt so the copy holds exactly the source's vertices, in order.
            List<Point3d> vertices = ((PolygonObjSurface)sf).getVertices();
            // The copy's own list is cleared and refilled in place, so that list must accept clear
            // and add. A copy that had more vertices than the source loses the extras.
            PolygonObjSurface target = (PolygonObjSurface)copy;
            target.getVertices().clear();
            for(Point3d vertex : vertices)
                target.getVertices().add(reflect(vertex, inX));
            target.updatePolar();
        }
        else
            return;
        
        //Redraw the copy
        Obj obj = DesignRoomObjPanel.objMap.get(copy.getObjName());
        // The copy's object is found by the copy's object name, and the axis by that object's axis
        // name. A missing entry in either map leaves obj or refAxis null, and the next line then
        // throws NullPointerException.
        RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(obj.getRefAxisName());
        // Only the axis x and y are used, with z fixed at 0, and the rotation is the axis angle in
        // radians, so the copy is drawn where its object sits on the plan.
        Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
        MsgHandler.getHandler().drawObjSurface(copy, refAxis.getAngleInRadians(), translate, true);
    }
    
    /**
     * Returns a copy of the point with x negated (symmetry) or y negated (mirror), so the
     * source's own point is never changed.
     */
    private static Point3d reflect(Point3d pt, boolean inX)
    {
        Point3d copyPt = Util.getCopyPoint(pt);
        // Only one coordinate flips and z is never touched. Example: (1.5, -2, 0.4) with inX false
        // becomes (1.5, 2, 0.4), and with inX true becomes (-1.5, -2, 0.4).
        if(inX)
            copyPt.x = -copyPt.x;
        else
            copyPt.y = -copyPt.y;
        return copyPt;
    }
}
