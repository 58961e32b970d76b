package shooter.view;

import com.sun.j3d.utils.geometry.Box;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

/**
 * Static holder for the vertex handles currently shown on one picked surface. All state is shared,
 * so only one set of handles exists at a time, and each call to displayOControlPoints replaces it.
 */
public class DesCanvPickOUtil {
   /**
    * The single branch holding all current handles. It is detachable, and pickable state can be
    * read and written on it.
    */
   public static BranchGroup oControlBG = null;
   /**
    * Slot numbers 1 to 4 match box names "fPoint1" to "fPoint4" and surface vertices V0 to V3. A
    * null slot means no handle for that vertex.
    */
   public static TransformGroup oTg1 = null;
   public static TransformGroup oTg2 = null;
   public static TransformGroup oTg3 = null;
   public static TransformGroup oTg4 = null;
   /**
    * Handle appearances share the slot numbering of oTg1 to oTg4. A slot is null whenever its
    * handle was not built.
    */
   public static Appearance oAp1 = null;
   public static Appearance oAp2 = null;
   public static Appearance oAp3 = null;
   public static Appearance oAp4 = null;
   /**
    * Per-slot handle scale, read each time handles are rebuilt. 1.0 gives a normal opaque handle,
    * and any other value scales it and adds transparency.
    */
   public static double oT1Scale = 1D;
   public static double oT2Scale = 1D;
   public static double oT3Scale = 1D;
   public static double oT4Scale = 1D;
   /**
    * Scale per polygon handle name ("nPoint1", "nPoint2", ...). A missing name is filled with 1.0
    * when its handle is built.
    */
   public static Map<String, Double> oTScaleMap = new HashMap<String, Double>();
   /**
    * Transform group of each polygon handle by name, filled while polygon handles are built.
    */
   public static Map<String, TransformGroup> oTGMap = new HashMap<String, TransformGroup>();

   /**
    * Builds and shows the colored vertex handles on the given surface of the given object.
    */
   public static void displayOControlPoints(String objName, String objSurfaceID){
      // Old indicators are cleared and orbiting is turned off before any lookup. When the object
      // or surface is not found, the method still ends with no handles and orbit disabled.
      clearOCoordIndicators();
      DesCanvPickUtil.disableOrbitBehavior();

      // An unknown objName leaves os null, so no branch runs. objSurfaceID is only parsed when the
      // object exists.
      Obj obj = DesignRoomObjPanel.objMap.get(objName);
      ObjSurface os = null;
      if (obj != null){
         // new Integer(String) parses a decimal ID, so "3" selects surface 3. A non-numeric string
         // throws NumberFormatException here.
         os = obj.getSurface(new Integer(objSurfaceID));
      }
      // The first matching instanceof test wins, so this order decides the branch for a surface
      // that is an instance of more than one listed type. ArcTriObjSurface is tested before
      // TriObjSurface, and ArcQuadObjSurface before QuadBlockObjSurface and QuadObjSurface. A
      // surface of any other type, or a null one, builds no handles and leaves the picked object
      // and surface unchanged.
      if ((os != null) && (os instanceof ArcTriObjSurface)){
         ArcTriObjSurface objSurface = (ArcTriObjSurface) os;
	      Point3d point1 = new Point3d();
	      Point3d point2 = new Point3d();
	      Point3d point3 = new Point3d();

	      // The vertex coordinates are copied field by field into fresh local points. The
	      // conversion and the in-place multiply below then work on these locals.
	      point1.x = objSurface.getV0().x; point1.y = objSurface.getV0().y; point1.z = objSurface.getV0().z;
	      point2.x = objSurface.getV1().x; point2.y = objSurface.getV1().y; point2.z = objSurface.getV1().z;
	      point3.x = objSurface.getV2().x; point3.y = objSurface.getV2().y; point3.z = objSurface.getV2().z;

         // Each vertex is converted to drawing units first and then moved by the surface
         // transform. Every branch applies the two steps in that order.
         point1 = Util.convertToDrawingUnit(point1);
         point2 = Util.convertToDrawingUnit(point2);
         point3 = Util.convertToDrawingUnit(point3);

         // Precondition: DesignCanvas.objSurfaceTGMap must hold an entry for objName, and that
         // entry must hold one for this surface ID. Otherwise objMap or tG is null and the next
         // call throws NullPointerException, after the old handles were already cleared.
         Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
         TransformGroup tG = objMap.get(objSurface.getID());
         Transform3D transform = new Transform3D();
         tG.getTransform(transform);
         Matrix4d matrix = new Matrix4d();
         transform.get(matrix);
         // The surface's own scene-graph transform is applied to each vertex, so the handles sit
         // where the surface is drawn rather than at its raw model coordinates. Util.multiply's
         // result is not stored, so it changes each point in place.
         Util.multiply(point1, matrix); Util.multiply(point2, matrix); Util.multiply(point3, matrix);

         // At most one handle branch hangs under DesignCanvas.root. The previous one is detached
         // before its replacement is built. This depends on ALLOW_DETACH having been set when that
         // branch was created; detaching a live branch without it throws
         // CapabilityNotSetException.
         if (oControlBG != null){
            oControlBG.detach();
            oControlBG = null;
         }
         oControlBG = new BranchGroup();
	      // Every capability must be set here, before the branch is added to the live root below.
	      // Java 3D rejects capability changes on live nodes, so setting them after addChild would
	      // throw.
	      oControlBG.setCapability(BranchGroup.ALLOW_DETACH);
         oControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
         oControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

         // With isCenterX set, only the first vertex gets a handle. Slots 2 and 3 are nulled so
         // they no longer refer to handles built by an earlier call.
         if (objSurface.isCenterX()){
            oAp1 = SimulationUtil.createAppearance(Colors.red);
            oAp1.setName("ObjVertexApp");
		      // Set before the appearance goes live, so transparency can still be replaced after
		      // the handle is shown. The same holds for every handle appearance below.
		      oAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            // A scale other than exactly 1.0 also makes the handle 20% screen-door transparent.
            // For example, oT1Scale 2.0 gives a larger, see-through red handle, and 1.0 gives a
            // normal-size opaque one. The test is an exact double comparison.
            if (oT1Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp1.setTransparencyAttributes(ta);
            }
            oTg1 = new TransformGroup();
            // Transform read and write stay allowed after the branch is live, so the handle's
            // position and scale can be changed later without rebuilding the branch.
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            // The translation comes from the transformed vertex, and the scale from the slot's
            // stored factor. The box itself stays centred on the local origin.
            transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
            transform.setScale(oT1Scale);
		      oTg1.setTransform(transform);
            // Half extents of 0.25 make a cube with 0.5 edges in drawing units before scaling.
            // With oT1Scale 2.0 the edge becomes 1.0.
            Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp1);
            // The digit in "fPoint1" matches the oTg1, oAp1 and oT1Scale slot and the surface's
            // V0. Box numbering starts at 1 while vertex numbering starts at 0.
            controlBox.setName("fPoint1");
            oTg1.addChild(controlBox);
            oControlBG.addChild(oTg1);
            oAp2 = null;
            oTg2 = null;
            oAp3 = null;
            oTg3 = null;
         }else if (objSurface.isCenterY()){
            oAp3 = SimulationUtil.createAppearance(Colors.blue);
            oAp3.setName("ObjVertexApp");
            oAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT3Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp3.setTransparencyAttributes(ta);
            }
            oTg3 = new TransformGroup();
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
            transform.setScale(oT3Scale);
            oTg3.setTransform(transform);
            Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp3);
            controlBox.setName("fPoint3");
            oTg3.addChild(controlBox);
            oControlBG.addChild(oTg3);
            oAp1 = null;
            oTg1 = null;
            oAp2 = null;
            oTg2 = null;
         }else{
            oAp1 = SimulationUtil.createAppearance(Colors.red);
            oAp1.setName("ObjVertexApp");
		      oAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT1Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp1.setTransparencyAttributes(ta);
            }
            oTg1 = new TransformGroup();
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
            transform.setScale(oT1Scale);
		      oTg1.setTransform(transform);
            Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp1);
            controlBox.setName("fPoint1");
            oTg1.addChild(controlBox);
            oControlBG.addChild(oTg1);

            oAp2 = SimulationUtil.createAppearance(Colors.green);
            oAp2.setName("ObjVertexApp");
            oAp2.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT2Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp2.setTransparencyAttributes(ta);
            }
            oTg2 = new TransformGroup();
            oTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point2.x, point2.y, point2.z));
            transform.setScale(oT2Scale);
            oTg2.setTransform(transform);
            controlBox = new Box(0.25f, 0.25f, 0.25f, oAp2);
            controlBox.setName("fPoint2");
            oTg2.addChild(controlBox);
            oControlBG.addChild(oTg2);

            oAp3 = SimulationUtil.createAppearance(Colors.blue);
            oAp3.setName("ObjVertexApp");
      		oAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT3Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp3.setTransparencyAttributes(ta);
            }
            oTg3 = new TransformGroup();
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
            transform.setScale(oT3Scale);
            oTg3.setTransform(transform);
            controlBox = new Box(0.25f, 0.25f, 0.25f, oAp3);
            controlBox.setName("fPoint3");
            oTg3.addChild(controlBox);
            oControlBG.addChild(oTg3);
         }
         // Adding the branch to the root makes it live. From here on only changes covered by the
         // capabilities set above are allowed.
         DesignCanvas.root.addChild(oControlBG);
         // Triangles have no fourth vertex, so slot 4 is cleared. Without this, a handle from a
         // previously shown quad would stay referenced.
         oAp4 = null;
         oTg4 = null;

         //Track picked object and object surface
         setObjObjSurfacePicked(obj, objSurface);
      }else if ((os != null) && (os instanceof TriObjSurface)){
         // Same steps as the arc triangle branch: copy three vertices, convert them, apply the
         // surface transform, then build handles by centre flags.
         TriObjSurface objSurface = (TriObjSurface) os;
	      Point3d point1 = new Point3d();
	      Point3d point2 = new Point3d();
	      Point3d point3 = new Point3d();

	      point1.x = objSurface.getV0().x; point1.y = objSurface.getV0().y; point1.z = objSurface.getV0().z;
	      point2.x = objSurface.getV1().x; point2.y = objSurface.getV1().y; point2.z = objSurface.getV1().z;
	      point3.x = objSurface.getV2().x; point3.y = objSurface.getV2().y; point3.z = objSurface.getV2().z;

         point1 = Util.convertToDrawingUnit(point1);
         point2 = Util.convertToDrawingUnit(point2);
         point3 = Util.convertToDrawingUnit(point3);

         Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
         TransformGroup tG = objMap.get(objSurface.getID());
         Transform3D transform = new Transform3D();
         tG.getTransform(transform);
         Matrix4d matrix = new Matrix4d();
         transform.get(matrix);
         Util.multiply(point1, matrix); Util.multiply(point2, matrix); Util.multiply(point3, matrix);

         if (oControlBG != null){
            oControlBG.detach();
            oControlBG = null;
         }
         oControlBG = new BranchGroup();
	      oControlBG.setCapability(BranchGroup.ALLOW_DETACH);
         oControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
         oControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

         // As in the arc triangle branch, isCenterX is checked before isCenterY, so it takes
         // precedence when both are set.
         if (objSurface.isCenterX()){
            oAp1 = SimulationUtil.createAppearance(Colors.red);
            oAp1.setName("ObjVertexApp");
		      oAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT1Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp1.setTransparencyAttributes(ta);
            }
            oTg1 = new TransformGroup();
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
            transform.setScale(oT1Scale);
		      oTg1.setTransform(transform);
            Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp1);
            controlBox.setName("fPoint1");
            oTg1.addChild(controlBox);
            oControlBG.addChild(oTg1);
            oAp2 = null;
            oTg2 = null;
            oAp3 = null;
            oTg3 = null;
         }else if (objSurface.isCenterY()){
            oAp3 = SimulationUtil.createAppearance(Colors.blue);
            oAp3.setName("ObjVertexApp");
            oAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT3Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp3.setTransparencyAttributes(ta);
            }
            oTg3 = new TransformGroup();
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
            transform.setScale(oT3Scale);
            oTg3.setTransform(transform);
            Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp3);
            controlBox.setName("fPoint3");
            oTg3.addChild(controlBox);
            oControlBG.addChild(oTg3);
            oAp1 = null;
            oTg2 = null;
            oAp2 = null;
            oTg2 = null;
         }else{
            oAp1 = SimulationUtil.createAppearance(Colors.red);
            oAp1.setName("ObjVertexApp");
		      oAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT1Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp1.setTransparencyAttributes(ta);
            }
            oTg1 = new TransformGroup();
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
            transform.setScale(oT1Scale);
		      oTg1.setTransform(transform);
            Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp1);
            controlBox.setName("fPoint1");
            oTg1.addChild(controlBox);
            oControlBG.addChild(oTg1);

            oAp2 = SimulationUtil.createAppearance(Colors.green);
            oAp2.setName("ObjVertexApp");
            oAp2.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT2Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp2.setTransparencyAttributes(ta);
            }
            oTg2 = new TransformGroup();
            oTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point2.x, point2.y, point2.z));
            transform.setScale(oT2Scale);
            oTg2.setTransform(transform);
            controlBox = new Box(0.25f, 0.25f, 0.25f, oAp2);
            controlBox.setName("fPoint2");
            oTg2.addChild(controlBox);
            oControlBG.addChild(oTg2);

            oAp3 = SimulationUtil.createAppearance(Colors.blue);
            oAp3.setName("ObjVertexApp");
      		oAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT3Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp3.setTransparencyAttributes(ta);
            }
            oTg3 = new TransformGroup();
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
            transform.setScale(oT3Scale);
            oTg3.setTransform(transform);
            controlBox = new Box(0.25f, 0.25f, 0.25f, oAp3);
            controlBox.setName("fPoint3");
            oTg3.addChild(controlBox);
            oControlBG.addChild(oTg3);
         }
         // Makes the new handle branch live under the canvas root.
         DesignCanvas.root.addChild(oControlBG);
         // A triangle never uses the fourth slot, so it is reset here.
         oAp4 = null;
         oTg4 = null;

         //Track picked object and object surface
         setObjObjSurfacePicked(obj, objSurface);
      }else    if ((os != null) && (os instanceof TriBlockObjSurface)){
         // Block triangles follow the same handle rules as plain triangles, using their first
         // three vertices.
         TriBlockObjSurface objSurface = (TriBlockObjSurface) os;
	      Point3d point1 = new Point3d();
	      Point3d point2 = new Point3d();
	      Point3d point3 = new Point3d();

	      point1.x = objSurface.getV0().x; point1.y = objSurface.getV0().y; point1.z = objSurface.getV0().z;
	      point2.x = objSurface.getV1().x; point2.y = objSurface.getV1().y; point2.z = objSurface.getV1().z;
	      point3.x = objSurface.getV2().x; point3.y = objSurface.getV2().y; point3.z = objSurface.getV2().z;

         point1 = Util.convertToDrawingUnit(point1);
         point2 = Util.convertToDrawingUnit(point2);
         point3 = Util.convertToDrawingUnit(point3);

         Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
         TransformGroup tG = objMap.get(objSurface.getID());
         Transform3D transform = new Transform3D();
         tG.getTransform(transform);
         Matrix4d matrix = new Matrix4d();
         transform.get(matrix);
         Util.multiply(point1, matrix); Util.multiply(point2, matrix); Util.multiply(point3, matrix);

         if (oControlBG != null){
            oControlBG.detach();
            oControlBG = null;
         }
         oControlBG = new BranchGroup();
	      oControlBG.setCapability(BranchGroup.ALLOW_DETACH);
         oControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
         oControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

         // isCenterX wins over isCenterY here as well.
         if (objSurface.isCenterX()){
            oAp1 = SimulationUtil.createAppearance(Colors.red);
            oAp1.setName("ObjVertexApp");
		      oAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT1Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp1.setTransparencyAttributes(ta);
            }
            oTg1 = new TransformGroup();
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
            transform.setScale(oT1Scale);
		      oTg1.setTransform(transform);
            Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp1);
            controlBox.setName("fPoint1");
            oTg1.addChild(controlBox);
            oControlBG.addChild(oTg1);
            oAp2 = null;
            oTg2 = null;
            oAp3 = null;
            oTg3 = null;
         }else if (objSurface.isCenterY()){
            oAp3 = SimulationUtil.createAppearance(Colors.blue);
            oAp3.setName("ObjVertexApp");
            oAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT3Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp3.setTransparencyAttributes(ta);
            }
            oTg3 = new TransformGroup();
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
            transform.setScale(oT3Scale);
            oTg3.setTransform(transform);
            Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp3);
            controlBox.setName("fPoint3");
            oTg3.addChild(controlBox);
            oControlBG.addChild(oTg3);
            oAp1 = null;
            oTg2 = null;
            oAp2 = null;
            oTg2 = null;
         }else{
            oAp1 = SimulationUtil.createAppearance(Colors.red);
            oAp1.setName("ObjVertexApp");
		      oAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT1Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp1.setTransparencyAttributes(ta);
            }
            oTg1 = new TransformGroup();
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
            transform.setScale(oT1Scale);
		      oTg1.setTransform(transform);
            Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp1);
            controlBox.setName("fPoint1");
            oTg1.addChild(controlBox);
            oControlBG.addChild(oTg1);

            oAp2 = SimulationUtil.createAppearance(Colors.green);
            oAp2.setName("ObjVertexApp");
            oAp2.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT2Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp2.setTransparencyAttributes(ta);
            }
            oTg2 = new TransformGroup();
            oTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point2.x, point2.y, point2.z));
            transform.setScale(oT2Scale);
            oTg2.setTransform(transform);
            controlBox = new Box(0.25f, 0.25f, 0.25f, oAp2);
            controlBox.setName("fPoint2");
            oTg2.addChild(controlBox);
            oControlBG.addChild(oTg2);

            oAp3 = SimulationUtil.createAppearance(Colors.blue);
            oAp3.setName("ObjVertexApp");
      		oAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT3Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp3.setTransparencyAttributes(ta);
            }
            oTg3 = new TransformGroup();
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
            transform.setScale(oT3Scale);
            oTg3.setTransform(transform);
            controlBox = new Box(0.25f, 0.25f, 0.25f, oAp3);
            controlBox.setName("fPoint3");
            oTg3.addChild(controlBox);
            oControlBG.addChild(oTg3);
         }
         // Makes the new handle branch live under the canvas root.
         DesignCanvas.root.addChild(oControlBG);
         // The fourth slot is cleared because only three handles exist for this surface.
         oAp4 = null;
         oTg4 = null;

         //Track picked object and object surface
         setObjObjSurfacePicked(obj, objSurface);
      }else if ((os != null) && (os instanceof ArcQuadObjSurface)){
         // Quad surfaces read a fourth vertex, V3. It gets its own handle in slot 4 regardless of
         // the centre flags.
         ArcQuadObjSurface objSurface = (ArcQuadObjSurface) os;
  	      Point3d point1 = new Point3d();
	      Point3d point2 = new Point3d();
	      Point3d point3 = new Point3d();
	      Point3d point4 = new Point3d();

	      point1.x = objSurface.getV0().x; point1.y = objSurface.getV0().y; point1.z = objSurface.getV0().z;
	      point2.x = objSurface.getV1().x; point2.y = objSurface.getV1().y; point2.z = objSurface.getV1().z;
	      point3.x = objSurface.getV2().x; point3.y = objSurface.getV2().y; point3.z = objSurface.getV2().z;
	      point4.x = objSurface.getV3().x; point4.y = objSurface.getV3().y; point4.z = objSurface.getV3().z;

         point1 = Util.convertToDrawingUnit(point1);
         point2 = Util.convertToDrawingUnit(point2);
         point3 = Util.convertToDrawingUnit(point3);
         point4 = Util.convertToDrawingUnit(point4);

         Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
         TransformGroup tG = objMap.get(objSurface.getID());
         Transform3D transform = new Transform3D();
         tG.getTransform(transform);
         Matrix4d matrix = new Matrix4d();
         transform.get(matrix);
         // All four vertices go through the same surface transform before any handle is placed.
         Util.multiply(point1, matrix); Util.multiply(point2, matrix); Util.multiply(point3, matrix); Util.multiply(point4, matrix);

         if (oControlBG != null){
            oControlBG.detach();
            oControlBG = null;
         }
         oControlBG = new BranchGroup();
	      oControlBG.setCapability(BranchGroup.ALLOW_DETACH);
         oControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
         oControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

         // Quad branches test isCenterY before isCenterX, the reverse of the triangle branches. A
         // quad with both flags set shows only the blue third handle, while a triangle with both
         // set shows only the red first one.
         if (objSurface.isCenterY()){
            oAp3 = SimulationUtil.createAppearance(Colors.blue);
            oAp3.setName("ObjVertexApp");
      		oAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT3Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp3.setTransparencyAttributes(ta);
            }
            oTg3 = new TransformGroup();
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
            transform.setScale(oT3Scale);
            oTg3.setTransform(transform);
            Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp3);
            controlBox.setName("fPoint3");
            oTg3.addChild(controlBox);
            oControlBG.addChild(oTg3);
            oAp1 = null;
            oTg1 = null;
            oAp2 = null;
            oTg2 = null;
         }else if (objSurface.isCenterX()){
            oAp1 = SimulationUtil.createAppearance(Colors.red);
            oAp1.setName("ObjVertexApp");
		      oAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT1Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp1.setTransparencyAttributes(ta);
            }
            oTg1 = new TransformGroup();
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
            transform.setScale(oT1Scale);
		      oTg1.setTransform(transform);
            Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp1);
            controlBox.setName("fPoint1");
            oTg1.addChild(controlBox);
            oControlBG.addChild(oTg1);
            oAp2 = null;
            oTg2 = null;
            oAp3 = null;
            oTg3 = null;
         }else{
            oAp1 = SimulationUtil.createAppearance(Colors.red);
            oAp1.setName("ObjVertexApp");
		      oAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT1Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp1.setTransparencyAttributes(ta);
            }
            oTg1 = new TransformGroup();
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
            transform.setScale(oT1Scale);
		      oTg1.setTransform(transform);
            Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp1);
            controlBox.setName("fPoint1");
            oTg1.addChild(controlBox);
            oControlBG.addChild(oTg1);

            oAp2 = SimulationUtil.createAppearance(Colors.green);
            oAp2.setName("ObjVertexApp");
            oAp2.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT2Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp2.setTransparencyAttributes(ta);
            }
            oTg2 = new TransformGroup();
            oTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point2.x, point2.y, point2.z));
            transform.setScale(oT2Scale);
            oTg2.setTransform(transform);
            controlBox = new Box(0.25f, 0.25f, 0.25f, oAp2);
            controlBox.setName("fPoint2");
            oTg2.addChild(controlBox);
            oControlBG.addChild(oTg2);

            oAp3 = SimulationUtil.createAppearance(Colors.blue);
            oAp3.setName("ObjVertexApp");
      		oAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT3Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp3.setTransparencyAttributes(ta);
            }
            oTg3 = new TransformGroup();
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
            transform.setScale(oT3Scale);
            oTg3.setTransform(transform);
            controlBox = new Box(0.25f, 0.25f, 0.25f, oAp3);
            controlBox.setName("fPoint3");
            oTg3.addChild(controlBox);
            oControlBG.addChild(oTg3);
         }
         // The fourth handle is built outside the centre-flag branches. A centred quad therefore
         // always shows two handles: the centre-selected one and this one.
         oAp4 = SimulationUtil.createAppearance(new Color3f(255f, 255f, 0f));
         oAp4.setName("ObjVertexApp");
 		   oAp4.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
         // The fourth handle uses oT4Scale. Any value other than 1.0 enlarges or shrinks it and
         // makes it 20% transparent.
         if (oT4Scale != 1.0){
            TransparencyAttributes ta = new TransparencyAttributes();
            ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
            ta.setTransparency(0.2f);
            oAp4.setTransparencyAttributes(ta);
         }
         oTg4 = new TransformGroup();
         oTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
         oTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
         transform = new Transform3D();
         transform.setTranslation(new Vector3d(point4.x, point4.y, point4.z));
         transform.setScale(oT4Scale);
         oTg4.setTransform(transform);
         Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp4);
         // "fPoint4" pairs with oTg4, oAp4, oT4Scale and the surface's V3.
         controlBox.setName("fPoint4");
         oTg4.addChild(controlBox);
         oControlBG.addChild(oTg4);
         // Attached only after all four slots are decided, so the branch goes live complete.
         DesignCanvas.root.addChild(oControlBG);

         //Track picked object and object surface
         setObjObjSurfacePicked(obj, objSurface);
      }else    if ((os != null) && (os instanceof QuadBlockObjSurface)){
         // Block quads use the same rules as arc quads: the centre flags pick among the first
         // three handles, and the fourth is always shown.
         QuadBlockObjSurface objSurface = (QuadBlockObjSurface) os;
  	      Point3d point1 = new Point3d();
	      Point3d point2 = new Point3d();
	      Point3d point3 = new Point3d();
	      Point3d point4 = new Point3d();

	      point1.x = objSurface.getV0().x; point1.y = objSurface.getV0().y; point1.z = objSurface.getV0().z;
	      point2.x = objSurface.getV1().x; point2.y = objSurface.getV1().y; point2.z = objSurface.getV1().z;
	      point3.x = objSurface.getV2().x; point3.y = objSurface.getV2().y; point3.z = objSurface.getV2().z;
	      point4.x = objSurface.getV3().x; point4.y = objSurface.getV3().y; point4.z = objSurface.getV3().z;

         point1 = Util.convertToDrawingUnit(point1);
         point2 = Util.convertToDrawingUnit(point2);
         point3 = Util.convertToDrawingUnit(point3);
         point4 = Util.convertToDrawingUnit(point4);

         Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
         TransformGroup tG = objMap.get(objSurface.getID());
         Transform3D transform = new Transform3D();
         tG.getTransform(transform);
         Matrix4d matrix = new Matrix4d();
         transform.get(matrix);
         Util.multiply(point1, matrix); Util.multiply(point2, matrix); Util.multiply(point3, matrix); Util.multiply(point4, matrix);

         if (oControlBG != null){
            oControlBG.detach();
            oControlBG = null;
         }
         oControlBG = new BranchGroup();
	      oControlBG.setCapability(BranchGroup.ALLOW_DETACH);
         oControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
         oControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

         // isCenterY is checked first, so it wins when both flags are set.
         if (objSurface.isCenterY()){
            oAp3 = SimulationUtil.createAppearance(Colors.blue);
            oAp3.setName("ObjVertexApp");
      		oAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT3Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp3.setTransparencyAttributes(ta);
            }
            oTg3 = new TransformGroup();
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
            transform.setScale(oT3Scale);
            oTg3.setTransform(transform);
            Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp3);
            controlBox.setName("fPoint3");
            oTg3.addChild(controlBox);
            oControlBG.addChild(oTg3);
            oAp1 = null;
            oTg1 = null;
            oAp2 = null;
            oTg2 = null;
         }else if (objSurface.isCenterX()){
            oAp1 = SimulationUtil.createAppearance(Colors.red);
            oAp1.setName("ObjVertexApp");
		      oAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT1Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp1.setTransparencyAttributes(ta);
            }
            oTg1 = new TransformGroup();
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
            transform.setScale(oT1Scale);
		      oTg1.setTransform(transform);
            Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp1);
            controlBox.setName("fPoint1");
            oTg1.addChild(controlBox);
            oControlBG.addChild(oTg1);
            oAp2 = null;
            oTg2 = null;
            oAp3 = null;
            oTg3 = null;
         }else{
            oAp1 = SimulationUtil.createAppearance(Colors.red);
            oAp1.setName("ObjVertexApp");
		      oAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT1Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp1.setTransparencyAttributes(ta);
            }
            oTg1 = new TransformGroup();
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
            transform.setScale(oT1Scale);
		      oTg1.setTransform(transform);
            Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp1);
            controlBox.setName("fPoint1");
            oTg1.addChild(controlBox);
            oControlBG.addChild(oTg1);

            oAp2 = SimulationUtil.createAppearance(Colors.green);
            oAp2.setName("ObjVertexApp");
            oAp2.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT2Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp2.setTransparencyAttributes(ta);
            }
            oTg2 = new TransformGroup();
            oTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point2.x, point2.y, point2.z));
            transform.setScale(oT2Scale);
            oTg2.setTransform(transform);
            controlBox = new Box(0.25f, 0.25f, 0.25f, oAp2);
            controlBox.setName("fPoint2");
            oTg2.addChild(controlBox);
            oControlBG.addChild(oTg2);

            oAp3 = SimulationUtil.createAppearance(Colors.blue);
            oAp3.setName("ObjVertexApp");
      		oAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT3Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp3.setTransparencyAttributes(ta);
            }
            oTg3 = new TransformGroup();
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
            transform.setScale(oT3Scale);
            oTg3.setTransform(transform);
            controlBox = new Box(0.25f, 0.25f, 0.25f, oAp3);
            controlBox.setName("fPoint3");
            oTg3.addChild(controlBox);
            oControlBG.addChild(oTg3);
         }
         // The fourth handle is added whatever the centre flags chose above.
         oAp4 = SimulationUtil.createAppearance(new Color3f(255f, 255f, 0f));
         oAp4.setName("ObjVertexApp");
 		   oAp4.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
         if (oT4Scale != 1.0){
            TransparencyAttributes ta = new TransparencyAttributes();
            ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
            ta.setTransparency(0.2f);
            oAp4.setTransparencyAttributes(ta);
         }
         oTg4 = new TransformGroup();
         oTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
         oTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
         transform = new Transform3D();
         transform.setTranslation(new Vector3d(point4.x, point4.y, point4.z));
         transform.setScale(oT4Scale);
         oTg4.setTransform(transform);
         Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp4);
         controlBox.setName("fPoint4");
         oTg4.addChild(controlBox);
         oControlBG.addChild(oTg4);
         // Makes the new handle branch live under the canvas root.
         DesignCanvas.root.addChild(oControlBG);

         //Track picked object and object surface
         setObjObjSurfacePicked(obj, objSurface);
      }else if ((os != null) && (os instanceof QuadObjSurface)){
         // Plain quads repeat the block-quad steps, with the same handle slots and ordering.
         QuadObjSurface objSurface = (QuadObjSurface) os;
  	      Point3d point1 = new Point3d();
	      Point3d point2 = new Point3d();
	      Point3d point3 = new Point3d();
	      Point3d point4 = new Point3d();

	      point1.x = objSurface.getV0().x; point1.y = objSurface.getV0().y; point1.z = objSurface.getV0().z;
	      point2.x = objSurface.getV1().x; point2.y = objSurface.getV1().y; point2.z = objSurface.getV1().z;
	      point3.x = objSurface.getV2().x; point3.y = objSurface.getV2().y; point3.z = objSurface.getV2().z;
	      point4.x = objSurface.getV3().x; point4.y = objSurface.getV3().y; point4.z = objSurface.getV3().z;

         point1 = Util.convertToDrawingUnit(point1);
         point2 = Util.convertToDrawingUnit(point2);
         point3 = Util.convertToDrawingUnit(point3);
         point4 = Util.convertToDrawingUnit(point4);

         Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
         TransformGroup tG = objMap.get(objSurface.getID());
         Transform3D transform = new Transform3D();
         tG.getTransform(transform);
         Matrix4d matrix = new Matrix4d();
         transform.get(matrix);
         Util.multiply(point1, matrix); Util.multiply(point2, matrix); Util.multiply(point3, matrix); Util.multiply(point4, matrix);

         if (oControlBG != null){
            oControlBG.detach();
            oControlBG = null;
         }
         oControlBG = new BranchGroup();
	      oControlBG.setCapability(BranchGroup.ALLOW_DETACH);
         oControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
         oControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

         // isCenterY is again checked before isCenterX.
         if (objSurface.isCenterY()){
            oAp3 = SimulationUtil.createAppearance(Colors.blue);
            oAp3.setName("ObjVertexApp");
      		oAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT3Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp3.setTransparencyAttributes(ta);
            }
            oTg3 = new TransformGroup();
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
            transform.setScale(oT3Scale);
            oTg3.setTransform(transform);
            Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp3);
            controlBox.setName("fPoint3");
            oTg3.addChild(controlBox);
            oControlBG.addChild(oTg3);
            oAp1 = null;
            oTg1 = null;
            oAp2 = null;
            oTg2 = null;
         }else if (objSurface.isCenterX()){
            oAp1 = SimulationUtil.createAppearance(Colors.red);
            oAp1.setName("ObjVertexApp");
		      oAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT1Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp1.setTransparencyAttributes(ta);
            }
            oTg1 = new TransformGroup();
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
            transform.setScale(oT1Scale);
		      oTg1.setTransform(transform);
            Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp1);
            controlBox.setName("fPoint1");
            oTg1.addChild(controlBox);
            oControlBG.addChild(oTg1);
            oAp2 = null;
            oTg2 = null;
            oAp3 = null;
            oTg3 = null;
         }else{
            oAp1 = SimulationUtil.createAppearance(Colors.red);
            oAp1.setName("ObjVertexApp");
		      oAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT1Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp1.setTransparencyAttributes(ta);
            }
            oTg1 = new TransformGroup();
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
            transform.setScale(oT1Scale);
		      oTg1.setTransform(transform);
            Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp1);
            controlBox.setName("fPoint1");
            oTg1.addChild(controlBox);
            oControlBG.addChild(oTg1);

            oAp2 = SimulationUtil.createAppearance(Colors.green);
            oAp2.setName("ObjVertexApp");
            oAp2.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT2Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp2.setTransparencyAttributes(ta);
            }
            oTg2 = new TransformGroup();
            oTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point2.x, point2.y, point2.z));
            transform.setScale(oT2Scale);
            oTg2.setTransform(transform);
            controlBox = new Box(0.25f, 0.25f, 0.25f, oAp2);
            controlBox.setName("fPoint2");
            oTg2.addChild(controlBox);
            oControlBG.addChild(oTg2);

            oAp3 = SimulationUtil.createAppearance(Colors.blue);
            oAp3.setName("ObjVertexApp");
      		oAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (oT3Scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               oAp3.setTransparencyAttributes(ta);
            }
            oTg3 = new TransformGroup();
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
            transform.setScale(oT3Scale);
            oTg3.setTransform(transform);
            controlBox = new Box(0.25f, 0.25f, 0.25f, oAp3);
            controlBox.setName("fPoint3");
            oTg3.addChild(controlBox);
            oControlBG.addChild(oTg3);
         }
         // The fourth handle is always present for quads.
         oAp4 = SimulationUtil.createAppearance(new Color3f(255f, 255f, 0f));
         oAp4.setName("ObjVertexApp");
 		   oAp4.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
         if (oT4Scale != 1.0){
            TransparencyAttributes ta = new TransparencyAttributes();
            ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
            ta.setTransparency(0.2f);
            oAp4.setTransparencyAttributes(ta);
         }
         oTg4 = new TransformGroup();
         oTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
         oTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
         transform = new Transform3D();
         transform.setTranslation(new Vector3d(point4.x, point4.y, point4.z));
         transform.setScale(oT4Scale);
         oTg4.setTransform(transform);
         Box controlBox = new Box(0.25f, 0.25f, 0.25f, oAp4);
         controlBox.setName("fPoint4");
         oTg4.addChild(controlBox);
         oControlBG.addChild(oTg4);
         // Makes the new handle branch live under the canvas root.
         DesignCanvas.root.addChild(oControlBG);

         //Track picked object and object surface
         setObjObjSurfacePicked(obj, objSurface);
      }else if ((os != null) && (os instanceof PolygonObjSurface)){
         // Polygons ignore the centre flags and give every vertex a handle. This branch leaves
         // oTg1–oTg4 and oAp1–oAp4 as they were; polygon handles are reached through oTGMap
         // instead.
         PolygonObjSurface objSurface = (PolygonObjSurface) os;

         Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
         TransformGroup tG = objMap.get(objSurface.getID());
         Transform3D transform = new Transform3D();
         tG.getTransform(transform);
         Matrix4d matrix = new Matrix4d();
         // Only the matrix is taken here. Each vertex is converted and transformed inside the
         // loop.
         transform.get(matrix);

         if (oControlBG != null){
            oControlBG.detach();
            oControlBG = null;
         }
         oControlBG = new BranchGroup();
	      oControlBG.setCapability(BranchGroup.ALLOW_DETACH);
         oControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
         oControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
         oControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

         // An empty vertex list still attaches an empty branch and records the surface as picked.
         List<Point3d> vertices = objSurface.getVertices();
         for (int i = 0; i < vertices.size(); i++){
            Point3d vertex = Util.convertToDrawingUnit(vertices.get(i));
            Util.multiply(vertex, matrix);
            Appearance app = null;
            // The first vertex is light blue, the second uses the fixed Color3f below, and every
            // later vertex is grey.
            if (i == 0){
               app = SimulationUtil.createAppearance(Colors.lightBlue);
            }else if (i == 1){
               app = SimulationUtil.createAppearance(new Color3f(255f, 255f, 0f));
            }else{
               app = SimulationUtil.createAppearance(Colors.grey);
            }
            app.setName("ObjVertexApp");
		      app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);

            // Names start at 1, so vertex 0 is "nPoint1" and vertex 4 is "nPoint5".
            String boxName = "nPoint" + (i+1);
            // Each name gets a default scale of 1.0 the first time it is seen, so the map holds an
            // entry for every handle shown. Keys carry only the index, so a scale stored under
            // "nPoint2" applies to the second vertex of whichever polygon is shown next. This
            // method never removes entries.
            Double oTScale = oTScaleMap.get(boxName);
            if (oTScale == null){
               oTScale = new Double(1D);
               oTScaleMap.put(boxName, oTScale);
            }
            double scale = oTScale.doubleValue();
            // The same exact comparison as the fixed slots: any stored scale other than 1.0 also
            // makes the handle 20% transparent.
            if (scale != 1.0){
               TransparencyAttributes ta = new TransparencyAttributes();
               ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
               ta.setTransparency(0.2f);
               app.setTransparencyAttributes(ta);
            }
            // A fresh transform group is made per vertex. After the loop it can be reached only
            // through oTGMap or the scene graph.
            TransformGroup oTg = new TransformGroup();
            oTg.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            oTg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(vertex.x, vertex.y, vertex.z));
            transform.setScale(scale);
            oTg.setTransform(transform);
            // Overwrites the entry for this index. This method only puts into oTGMap, so entries
            // for indexes beyond the current vertex count are left as they were.
            oTGMap.put(boxName, oTg);
            Box controlBox = new Box(0.25f, 0.25f, 0.25f, app);
            controlBox.setName(boxName);
            oTg.addChild(controlBox);
            oControlBG.addChild(oTg);
         }
         // The branch goes live only after every vertex handle has been added.
         DesignCanvas.root.addChild(oControlBG);

         //Track picked object and object surface
         setObjObjSurfacePicked(obj, objSurface);
      }
   }

}
