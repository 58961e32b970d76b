package shooter.view;

import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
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
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.RefAxis;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

/**
 * Cross-section view panel that listens for cabinet highlighting, clearing, background colour and
 * mouse input, and keeps the horizontal and vertical bounds of what it draws.
 */
public class DesignCrossSectionPanel extends JPanel implements CabinetHighlightListener, ClearAllDataListener, MouseWheelListener,
        ActionListener, MouseMotionListener, MouseListener, BgColorListener {
    // Data structure to save the calculated points of polygon object surfaces on cross section.
    public static Map<String, Map<String, Map<String, Map<String, List<Point3d>>>>> groupSubArrayObjectCSMap = new HashMap();
    /**
     * Same layout as the subarray map without the sub level: group name, then cabinet name, then
     * "objName:surfaceID", then the point pairs.
     */
    public static Map<String, Map<String, Map<String, List<Point3d>>>> groupCabinetObjectCSMap = new HashMap();
    
    /**
     * Null means no cabinet is selected, which switches computeObjExtrema to measuring room
     * objects.
     */
    Cabinet selectedCabinet=null;
    /**
     * Shared by all panels since it is static; when set, it is applied after the inverse axis
     * transform to every segment point.
     */
    public static Matrix4d rotationMatrix=null;
    
    /**
     * These bounds only ever widen, and computeObjExtrema does not reset them, so values from
     * earlier calls carry into later ones.
     */
    double minH=Integer.MAX_VALUE;
    /**
     * If no point reaches the bounds, min stays above max, for example minH = 2147483647 and maxH
     * = -2147483648; callers must handle an empty, inverted range.
     */
    double maxH=Integer.MIN_VALUE;
    double minZ=Integer.MAX_VALUE;
    double maxZ=Integer.MIN_VALUE;

    /**
     * Computes the horizontal and vertical extents of the drawn objects, either
     * from the room objects or from the selected cabinet's stored cross-section points.
     */
    public void computeObjExtrema(){
        // With no room objects the method returns at once, leaving whatever bounds were already
        // held.
        if(DesignRoomObjPanel.objMap.isEmpty())return;
        
        // With no cabinet selected, the bounds come from every room object's surfaces; otherwise
        // they come only from the stored cross-section segments for that cabinet or sub.
        if(selectedCabinet==null){
            Map<String, Obj> objMap=DesignRoomObjPanel.objMap;
            Iterator it = objMap.entrySet().iterator();
            while(it.hasNext()){
                Map.Entry entry=(Map.Entry) it.next();
                String objName=(String) entry.getKey();
                Obj obj=(Obj) entry.getValue();
                Map<Integer, TransformGroup> surfaceMap= DesignCanvas.objSurfaceTGMap.get(objName);
                List<ObjSurface> surfaceList=obj.getSurfaceList();
                // A surface is measured only when every surface of the object has a transform
                // group, so surfaceMap.get below is expected to find one for each ID; objects
                // failing this check add nothing to the bounds.
                if(surfaceMap!=null && surfaceList.size()==surfaceMap.size()) {
                    // The first matching instanceof branch wins, so a subtype must be tested
                    // before any type it extends; surfaces of any other type add nothing.
                    for(ObjSurface sf: surfaceList){
                        if(sf instanceof PolygonObjSurface) {
                            PolygonObjSurface surface=(PolygonObjSurface) sf;
                            // The transform group is looked up by the surface ID, which must match
                            // the key used in DesignCanvas.objSurfaceTGMap.
                            TransformGroup tG=surfaceMap.get(surface.getID());
                            Transform3D transform=new Transform3D();
                            tG.getTransform(transform);
                            Matrix4d matrix=new Matrix4d();
                                transform.get(matrix);
                            for(Point3d vertex: surface.getVertices()){
                                // Each vertex is converted to drawing units first and then moved
                                // by its surface's own transform group matrix, so the bounds are
                                // in drawn, placed coordinates.
                                Point3d v=Util.convertToDrawingUnit(vertex);
                                Util.multiply(v, matrix);
                                // Only x and z are tracked; y is ignored for the cross-section
                                // extents.
                                if(minH>v.x) minH=v.x;
                                if(maxH<v.x) maxH=v.x;
                                if(minZ>v.z) minZ=v.z;
                                if(maxZ<v.z) maxZ=v.z;                           
                            }
                        }else if(sf instanceof ArcQuadObjSurface) {
                            ArcQuadObjSurface surface=(ArcQuadObjSurface) sf;
                            Point3d v0=new Point3d();
                            Point3d v1=new Point3d();
                            Point3d v2=new Point3d();
                            Point3d v3=new Point3d();
                            // Each coordinate is converted on its own into fresh points, so the
                            // surface's stored vertices are left unchanged when the matrix is
                            // applied.
                            v0.x=Util.convertToDrawingUnit(surface.getV0().x);
                            v0.y=Util.convertToDrawingUnit(surface.getV0().y);
                            v0.z=Util.convertToDrawingUnit(surface.getV0().z);
                            v1.x=Util.convertToDrawingUnit(surface.getV1().x);
                            v1.y=Util.convertToDrawingUnit(surface.getV1().y);
                            v1.z=Util.convertToDrawingUnit(surface.getV1().z);
                            v2.x=Util.convertToDrawingUnit(surface.getV2().x);
                            v2.y=Util.convertToDrawingUnit(surface.getV2().y);
                            v2.z=Util.convertToDrawingUnit(surface.getV2().z);
                            v3.x=Util.convertToDrawingUnit(surface.getV3().x);
                            v3.y=Util.convertToDrawingUnit(surface.getV3().y);
                            v3.z=Util.convertToDrawingUnit(surface.getV3().z);
                            TransformGroup tG=surfaceMap.get(surface.getID());
                            Transform3D transform=new Transform3D();
                            tG.getTransform(transform);
                            Matrix4d matrix=new Matrix4d();
                            transform.get(matrix);
                            Util.multiply(v0, matrix);
                            Util.multiply(v1, matrix);
                            Util.multiply(v2, matrix);
                            Util.multiply(v3, matrix);
                            if(minH>v0.x) minH=v0.x;
                            if(minH>v1.x) minH=v1.x;
                            if(minH>v2.x) minH=v2.x;
                            if(minH>v3.x) minH=v3.x;
                            if(maxH<v0.x) maxH=v0.x;
                            if(maxH<v1.x) maxH=v1.x;
                            if(maxH<v2.x) maxH=v2.x;
                            if(maxH<v3.x) maxH=v3.x;
                            if(minZ>v0.z) minZ=v0.z;
                            if(minZ>v1.z) minZ=v1.z;
                            if(minZ>v2.z) minZ=v2.z;
                            if(minZ>v3.z) minZ=v3.z;
                            if(maxZ<v0.z) maxZ=v0.z;
                            if(maxZ<v1.z) maxZ=v1.z;
                            if(maxZ<v2.z) maxZ=v2.z;
                            if(maxZ<v3.z) maxZ=v3.z;        
                        }else if(sf instanceof QuadObjSurface) {
                            QuadObjSurface surface=(QuadObjSurface) sf;
                            Point3d v0=new Point3d();
                            Point3d v1=new Point3d();
                            Point3d v2=new Point3d();
                            Point3d v3=new Point3d();
                            v0.x=Util.convertToDrawingUnit(surface.getV0().x);
                            v0.y=Util.convertToDrawingUnit(surface.getV0().y);
                            v0.z=Util.convertToDrawingUnit(surface.getV0().z);
                            v1.x=Util.convertToDrawingUnit(surface.getV1().x);
                            v1.y=Util.convertToDrawingUnit(surface.getV1().y);
                            v1.z=Util.convertToDrawingUnit(surface.getV1().z);
                            v2.x=Util.convertToDrawingUnit(surface.getV2().x);
                            v2.y=Util.convertToDrawingUnit(surface.getV2().y);
                            v2.z=Util.convertToDrawingUnit(surface.getV2().z);
                            v3.x=Util.convertToDrawingUnit(surface.getV3().x);
                            v3.y=Util.convertToDrawingUnit(surface.getV3().y);
                            v3.z=Util.convertToDrawingUnit(surface.getV3().z);
                            TransformGroup tG=surfaceMap.get(surface.getID());
                            Transform3D transform=new Transform3D();
                            tG.getTransform(transform);
                            Matrix4d matrix=new Matrix4d();
                            transform.get(matrix);
                            Util.multiply(v0, matrix);
                            Util.multiply(v1, matrix);
                            Util.multiply(v2, matrix);
                            Util.multiply(v3, matrix);
                            if(minH>v0.x) minH=v0.x;
                            if(minH>v1.x) minH=v1.x;
                            if(minH>v2.x) minH=v2.x;
                            if(minH>v3.x) minH=v3.x;
                            if(maxH<v0.x) maxH=v0.x;
                            if(maxH<v1.x) maxH=v1.x;
                            if(maxH<v2.x) maxH=v2.x;
                            if(maxH<v3.x) maxH=v3.x;
                            if(minZ>v0.z) minZ=v0.z;
                            if(minZ>v1.z) minZ=v1.z;
                            if(minZ>v2.z) minZ=v2.z;
                            if(minZ>v3.z) minZ=v3.z;
                            if(maxZ<v0.z) maxZ=v0.z;
                            if(maxZ<v1.z) maxZ=v1.z;
                            if(maxZ<v2.z) maxZ=v2.z;
                            if(maxZ<v3.z) maxZ=v3.z;                        
                        }else if(sf instanceof QuadBlockObjSurface) {
                            QuadBlockObjSurface surface = (QuadBlockObjSurface) sf;
                            TransformGroup tG=surfaceMap.get(surface.getID());
                            Transform3D transform=new Transform3D();
                            tG.getTransform(transform);
                            Matrix4d matrix=new Matrix4d();
                            transform.get(matrix);
                            
                             // Only entries 0 and 1 of the block's surface list are read, as the
                             // base and top faces; the list must hold at least two entries of this
                             // type, or the get or cast throws.
                             MicroQuadObjSurface base=(MicroQuadObjSurface)surface.getSurfaceList().get(0);
                             Point3d v0=Util.convertToDrawingUnit(base.getV0());
                             Point3d v1=Util.convertToDrawingUnit(base.getV1());
                             Point3d v2=Util.convertToDrawingUnit(base.getV2());
                             Point3d v3=Util.convertToDrawingUnit(base.getV3());
                             Util.multiply(v0, matrix);
                             Util.multiply(v1, matrix);
                             Util.multiply(v2, matrix);
                             Util.multiply(v3, matrix);
                             if(minH>v0.x) minH=v0.x;
                             if(minH>v1.x) minH=v1.x;
                             if(minH>v2.x) minH=v2.x;
                             if(minH>v3.x) minH=v3.x;
                             if(maxH<v0.x) maxH=v0.x;
                             if(maxH<v1.x) maxH=v1.x;
                             if(maxH<v2.x) maxH=v2.x;
                             if(maxH<v3.x) maxH=v3.x;
                             if(minZ>v0.z) minZ=v0.z;
                             if(minZ>v1.z) minZ=v1.z;
                             if(minZ>v2.z) minZ=v2.z;
                             if(minZ>v3.z) minZ=v3.z;
                             if(maxZ<v0.z) maxZ=v0.z;
                             if(maxZ<v1.z) maxZ=v1.z;
                             if(maxZ<v2.z) maxZ=v2.z;
                             if(maxZ<v3.z) maxZ=v3.z;      
                             
                             // The top face reuses the base's matrix, since both belong to the one
                             // block surface.
                             MicroQuadObjSurface top=(MicroQuadObjSurface)surface.getSurfaceList().get(1);
                             v0=Util.convertToDrawingUnit(top.getV0());
                             v1=Util.convertToDrawingUnit(top.getV1());
                             v2=Util.convertToDrawingUnit(top.getV2());
                             v3=Util.convertToDrawingUnit(top.getV3());
                             Util.multiply(v0, matrix);
                             Util.multiply(v1, matrix);
                             Util.multiply(v2, matrix);
                             Util.multiply(v3, matrix);
                             if(minH>v0.x) minH=v0.x;
                             if(minH>v1.x) minH=v1.x;
                             if(minH>v2.x) minH=v2.x;
                             if(minH>v3.x) minH=v3.x;
                             if(maxH<v0.x) maxH=v0.x;
                             if(maxH<v1.x) maxH=v1.x;
                             if(maxH<v2.x) maxH=v2.x;
                             if(maxH<v3.x) maxH=v3.x;
                             if(minZ>v0.z) minZ=v0.z;
                             if(minZ>v1.z) minZ=v1.z;
                             if(minZ>v2.z) minZ=v2.z;
                             if(minZ>v3.z) minZ=v3.z;
                             if(maxZ<v0.z) maxZ=v0.z;
                             if(maxZ<v1.z) maxZ=v1.z;
                             if(maxZ<v2.z) maxZ=v2.z;
                             if(maxZ<v3.z) maxZ=v3.z;                             
                        }else if(sf instanceof TriObjSurface) {
                            TriObjSurface surface=(TriObjSurface) sf;
                            Point3d v0=new Point3d();
                            Point3d v1=new Point3d();
                            Point3d v2=new Point3d();
                            v0.x=Util.convertToDrawingUnit(surface.getV0().x);
                            v0.y=Util.convertToDrawingUnit(surface.getV0().y);
                            v0.z=Util.convertToDrawingUnit(surface.getV0().z);
                            v1.x=Util.convertToDrawingUnit(surface.getV1().x);
                            v1.y=Util.convertToDrawingUnit(surface.getV1().y);
                            v1.z=Util.convertToDrawingUnit(surface.getV1().z);
                            v2.x=Util.convertToDrawingUnit(surface.getV2().x);
                            v2.y=Util.convertToDrawingUnit(surface.getV2().y);
                            v2.z=Util.convertToDrawingUnit(surface.getV2().z);
                            TransformGroup tG=surfaceMap.get(surface.getID());
                            Transform3D transform=new Transform3D();
                            tG.getTransform(transform);
                            Matrix4d matrix=new Matrix4d();
                            transform.get(matrix);
                            Util.multiply(v0, matrix);
                            Util.multiply(v1, matrix);
                            Util.multiply(v2, matrix);
                            if(minH>v0.x) minH=v0.x;
                            if(minH>v1.x) minH=v1.x;
                            if(minH>v2.x) minH=v2.x;
                            if(maxH<v0.x) maxH=v0.x;
                            if(maxH<v1.x) maxH=v1.x;
                            if(maxH<v2.x) maxH=v2.x;
                            if(minZ>v0.z) minZ=v0.z;
                            if(minZ>v1.z) minZ=v1.z;
                            if(minZ>v2.z) minZ=v2.z;
                            if(maxZ<v0.z) maxZ=v0.z;
                            if(maxZ<v1.z) maxZ=v1.z;
                            if(maxZ<v2.z) maxZ=v2.z;                            
                        }else if(sf instanceof TriBlockObjSurface) {
                            TriBlockObjSurface surface = (TriBlockObjSurface) sf;
                            TransformGroup tG=surfaceMap.get(surface.getID());
                            Transform3D transform=new Transform3D();
                            tG.getTransform(transform);
                            Matrix4d matrix=new Matrix4d();
                            transform.get(matrix);
                             // Same rule as the quad block: entries 0 and 1 are taken as base and
                             // top and must be triangle faces.
                             MicroTriObjSurface base=(MicroTriObjSurface)surface.getSurfaceList().get(0);
                             Point3d v0=Util.convertToDrawingUnit(base.getV0());
                             Point3d v1=Util.convertToDrawingUnit(base.getV1());
                             Point3d v2=Util.convertToDrawingUnit(base.getV2());                             
                             Util.multiply(v0, matrix);
                             Util.multiply(v1, matrix);
                             Util.multiply(v2, matrix);                             
                             if(minH>v0.x) minH=v0.x;
                             if(minH>v1.x) minH=v1.x;
                             if(minH>v2.x) minH=v2.x; 
                             if(maxH<v0.x) maxH=v0.x;
                             if(maxH<v1.x) maxH=v1.x;
                             if(maxH<v2.x) maxH=v2.x;
                             if(minZ>v0.z) minZ=v0.z;
                             if(minZ>v1.z) minZ=v1.z;
                             if(minZ>v2.z) minZ=v2.z;                             
                             if(maxZ<v0.z) maxZ=v0.z;
                             if(maxZ<v1.z) maxZ=v1.z;
                             if(maxZ<v2.z) maxZ=v2.z;                                                           
                             MicroTriObjSurface top=(MicroTriObjSurface)surface.getSurfaceList().get(1);
                             v0=Util.convertToDrawingUnit(top.getV0());
                             v1=Util.convertToDrawingUnit(top.getV1());
                             v2=Util.convertToDrawingUnit(top.getV2());                             
                             Util.multiply(v0, matrix);
                             Util.multiply(v1, matrix);
                             Util.multiply(v2, matrix);                             
                             if(minH>v0.x) minH=v0.x;
                             if(minH>v1.x) minH=v1.x;
                             if(minH>v2.x) minH=v2.x; 
                             if(maxH<v0.x) maxH=v0.x;
                             if(maxH<v1.x) maxH=v1.x;
                             if(maxH<v2.x) maxH=v2.x;
                             if(minZ>v0.z) minZ=v0.z;
                             if(minZ>v1.z) minZ=v1.z;
                             if(minZ>v2.z) minZ=v2.z;                             
                             if(maxZ<v0.z) maxZ=v0.z;
                             if(maxZ<v1.z) maxZ=v1.z;
                             if(maxZ<v2.z) maxZ=v2.z;                             

                        }else if(sf instanceof ArcTriObjSurface) {
                            ArcTriObjSurface surface=(ArcTriObjSurface) sf;
                            Point3d v0=new Point3d();
                            Point3d v1=new Point3d();
                            Point3d v2=new Point3d();
                            v0.x=Util.convertToDrawingUnit(surface.getV0().x);
                            v0.y=Util.convertToDrawingUnit(surface.getV0().y);
                            v0.z=Util.convertToDrawingUnit(surface.getV0().z);
                            v1.x=Util.convertToDrawingUnit(surface.getV1().x);
                            v1.y=Util.convertToDrawingUnit(surface.getV1().y);
                            v1.z=Util.convertToDrawingUnit(surface.getV1().z);
                            v2.x=Util.convertToDrawingUnit(surface.getV2().x);
                            v2.y=Util.convertToDrawingUnit(surface.getV2().y);
                            v2.z=Util.convertToDrawingUnit(surface.getV2().z);
                            TransformGroup tG=surfaceMap.get(surface.getID());
                            Transform3D transform=new Transform3D();
                            tG.getTransform(transform);
                            Matrix4d matrix=new Matrix4d();
                            transform.get(matrix);
                            Util.multiply(v0, matrix);
                            Util.multiply(v1, matrix);
                            Util.multiply(v2, matrix);
                            if(minH>v0.x) minH=v0.x;
                            if(minH>v1.x) minH=v1.x;
                            if(minH>v2.x) minH=v2.x;
                            if(maxH<v0.x) maxH=v0.x;
                            if(maxH<v1.x) maxH=v1.x;
                            if(maxH<v2.x) maxH=v2.x;
                            if(minZ>v0.z) minZ=v0.z;
                            if(minZ>v1.z) minZ=v1.z;
                            if(minZ>v2.z) minZ=v2.z;
                            if(maxZ<v0.z) maxZ=v0.z;
                            if(maxZ<v1.z) maxZ=v1.z;
                            if(maxZ<v2.z) maxZ=v2.z;                            
                        }
                    }
                }
            }
        }else{
            // An inactive selected cabinet adds nothing and leaves the bounds as they were.
            if(selectedCabinet.isActivated()){
                Map<String, List<Point3d>> objCSMap = null;
                
                // Any missing level in the nested maps, or a missing selected sub, throws here,
                // and the exception is swallowed so objCSMap stays null and the method returns
                // below.
                try{
                    // A subarray adds one more map level, keyed by the name of its currently
                    // selected sub.
                    if(selectedCabinet instanceof SubArray){
                        Map<String, Map<String, Map<String, List<Point3d>>>> subArrayObjectCSMap = groupSubArrayObjectCSMap.get(selectedCabinet.getGroupName());    
                        Map<String, Map<String, List<Point3d>>> subObjectCSMap = subArrayObjectCSMap.get(selectedCabinet.getName());    
                        Sub sub = ((SubArray)selectedCabinet).getSelectedSub();    
                        objCSMap = subObjectCSMap.get(sub.getName());
                    }else{
                        Map<String, Map<String, List<Point3d>>> cabinetObjectCSMap = groupCabinetObjectCSMap.get(selectedCabinet.getGroupName());    
                        objCSMap = cabinetObjectCSMap.get(selectedCabinet.getName());
                    }
                }catch(Exception ex){                    
                }
                
                // Without stored cross-section data for this selection, the bounds are left
                // untouched.
                if(objCSMap==null) return;

                Map<String, Obj> objMap=DesignRoomObjPanel.objMap;
                Iterator it = objMap.entrySet().iterator();
                while(it.hasNext()){   // traverse through objMap, use surface ID to match object surface in sub array
                    Map.Entry entry=(Map.Entry) it.next();
                    String objName=(String) entry.getKey();
                    
                    Obj obj=(Obj) entry.getValue();
                    String refAxisName=obj.getRefAxisName();
                    // The object's reference axis is looked up by name in
                    // DesignRoomRefAxisPanel.refAxisMap.
                    RefAxis refAxis=DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);

                    // The inverse of the object's axis is computed for every object, even when the
                    // cabinet's axis is used instead; Matrix4d.invert throws on a singular matrix,
                    // and nothing here catches that.
                    Matrix4d objRefAxisMatrix= Util.getRefAxisTransformMatrix(refAxis);
                    Matrix4d objRefAxisInvMatrix=new Matrix4d();
                    objRefAxisInvMatrix.invert(objRefAxisMatrix); 
                    // compare the reference axis of the cabinet with the refAxis of the obj
                    boolean objInDifferentRefAxis=false;
                    String groupName = selectedCabinet.getGroupName();
                    CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
                    // Choosing the inverse axis matrix depends only on whether the object and the
                    // cabinet group name the same reference axis; a group missing from
                    // cabinetGroupMap throws here.
                    if(!group.getRefAxisName().equals(refAxisName)){
                        objInDifferentRefAxis=true;                
                    }
                    
                    // obj.getSurfaceList() is the surfaces of obj and objCSMap stores the result for obj surface and sub, so we should match the obj surface with the objCSMap object surface by using the surface ID. 
                    for(ObjSurface surface:obj.getSurfaceList()){
                        // Keys join object name and surface ID with a colon, for example object
                        // "Wall" with surface 3 gives "Wall:3".
                        String csName = objName+":"+surface.getID();
                        // v0 and v1 are scratch copies reused for every pair, so the transforms
                        // below never alter the points stored in objCSMap.
                        Point3d v0=new Point3d();
                        Point3d v1=new Point3d() ;
                        List<Point3d> intList = objCSMap.get(csName);
                            // Points are consumed two at a time as one segment, so a list needs an
                            // even length; an odd final point would make get(i+1) go out of range.
                            if(intList==null || intList.size()<2) continue;
                            for(int i=0; i<intList.size(); i=i+2){
                                Point3d point1 = intList.get(i);
                                Point3d point2 = intList.get(i+1);
                                v0.x=point1.x; v0.y=point1.y; v0.z=point1.z;
                                v1.x=point2.x; v1.y=point2.y; v1.z=point2.z;
                                
                               if(objInDifferentRefAxis){    // use the inverse of the cabinet group's reference axis matrix
                                    // This matrix depends only on the group, so it comes out the
                                    // same for every pair of every surface.
                                    RefAxis cabRefAxis=DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());
                                    Matrix4d cabRefAxisMatrix= Util.getRefAxisTransformMatrix(cabRefAxis);
                                    Matrix4d cabRefAxisInvMatrix=new Matrix4d();
                                    cabRefAxisInvMatrix.invert(cabRefAxisMatrix);                                                
                                    Util.multiply(v0, cabRefAxisInvMatrix);
                                    Util.multiply(v1, cabRefAxisInvMatrix);                                            
                                    // rotationMatrix is optional; when null, the points stay in
                                    // reference-axis space and only the inverse axis transform
                                    // applies.
                                    if(rotationMatrix!=null) {
                                        Util.multiply(v0, rotationMatrix);
                                        Util.multiply(v1, rotationMatrix);
                                    }
                                }else{  // apply the inverse of the obj's reference axis matrix, then the rotation matrix
                                    Util.multiply(v0, objRefAxisInvMatrix);
                                    Util.multiply(v1, objRefAxisInvMatrix);                                            
                                    if(rotationMatrix!=null) {
                                        Util.multiply(v0, rotationMatrix);
                                        Util.multiply(v1, rotationMatrix);
                                    }
                                }                              

                            // Only x and z feed the bounds, with x as the horizontal extent; y is
                            // transformed but never measured.
                            if(minH>v0.x) minH=v0.x;
                            if(minH>v1.x) minH=v1.x;
                            if(maxH<v0.x) maxH=v0.x;
                            if(maxH<v1.x) maxH=v1.x;
                            if(minZ>v0.z) minZ=v0.z;
                            if(minZ>v1.z) minZ=v1.z;
                            if(maxZ<v0.z) maxZ=v0.z;
                            if(maxZ<v1.z) maxZ=v1.z;                                
                            }                           
                    }
                }                                    
            }
        }
    }    
}
