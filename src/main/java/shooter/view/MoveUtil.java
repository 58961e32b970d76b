/*
 * Keeps the shared selection state for the move, copy and rotate commands, and draws the white
 * markers that show what is selected in the design canvas. The select… methods walk the floor,
 * object and cabinet-group maps held by the panels and push one command-line component per
 * surface, vertex or cabinet into DesignPanelDisplayUtil. The add/remove/get…Idx methods keep
 * several parallel static lists in step, where index i of each list describes one selected item.
 * The highlight methods build small scene-graph branches (a sphere at a vertex, or outline lines
 * for extruded and revolved surfaces), attach them to DesignCanvas.root and record them in two
 * maps so they can be detached later. The selectMoveFrom, selectMoveTo and selectRotationPt
 * methods store picked points and step the command-line mode flags in DesignPanelDisplay from the
 * first point to the second point, or from the rotation point to the axis prompt.
 */
package shooter.view;

import com.sun.j3d.utils.geometry.Sphere;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Group;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Material;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.Main;
import shooter.Unit;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.Precision;
import shooter.model.QuadObjSurface;
import shooter.model.QuadSurface;
import shooter.model.RevolveMicroSurface;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.TriObjSurface;
import shooter.model.TriSurface;

/**
 * All members are static, so every caller in the program shares one selection. Callers must use
 * the add and remove helpers together so that the parallel lists stay the same length and line up
 * by index.
 */
public class MoveUtil
{
  /**
   * Group name of each selected cabinet. Index i here pairs with index i of selectedCabinet, and
   * addSelectedCabinet and removeSelectedCabinet change both lists at the same position.
   */
  public static List<String> selectedCabinetGroup = new ArrayList<String>();
  /**
   * Name of each selected cabinet, aligned by index with selectedCabinetGroup. A cabinet counts as
   * selected only when both its group name and its cabinet name match at the same index.
   */
  public static List<String> selectedCabinet = new ArrayList<String>();
  /**
   * Floor name of each selected floor surface or vertex. It is aligned with selectedMoveSurface
   * and selectedMoveSurfaceName, and isSelectionMade reads its size.
   */
  public static List<String> selectedMoveFloor = new ArrayList<String>();
  /**
   * Surface ID, kept as a string, for each entry of selectedMoveFloor. getSelectedFloorIdx scans
   * this list's size and matches floor name and ID at the same index.
   */
  public static List<String> selectedMoveSurface = new ArrayList<String>();
  public static List<String> selectedMoveSurfaceName = new ArrayList<String>();
  /**
   * Vertex name for each floor vertex selection. Only addSelectedFloorVertex and
   * removeSelectedFloorVertex touch it, together with the three floor lists, so index i lines up
   * with those lists while vertices are added through that pair.
   */
  public static List<String> selectedMoveVertex = new ArrayList<String>();
  /**
   * Object name of each selected object surface or vertex. It is aligned with
   * selectedMoveObjSurface and selectedMoveObjSurfaceName, and isSelectionMade reads its size.
   */
  public static List<String> selectedMoveObj = new ArrayList<String>();
  public static List<String> selectedMoveObjSurface = new ArrayList<String>();
  public static List<String> selectedMoveObjSurfaceName = new ArrayList<String>();
  /**
   * Vertex name for each object vertex selection. It is kept in step with the three object lists
   * by addSelectedObjVertex and removeSelectedObjVertex.
   */
  public static List<String> selectedMoveObjVertex = new ArrayList<String>();
  /**
   * First point of a move-by or copy-by. It stays null until selectMoveFrom runs, and each pick
   * replaces it with a new Point3d rather than changing the old one.
   */
  public static Point3d moveFrom = null;
  /**
   * Second point of a move-by or copy-by, set by selectMoveTo just before the command-line move or
   * copy is triggered.
   */
  public static Point3d moveTo = null;
  /**
   * Pivot point for a rotation. It starts at the origin, and selectRotationPt replaces it with a
   * fresh Point3d on each pick.
   */
  public static Point3d rotationPt = new Point3d(0.0, 0.0, 0.0);
  public static double angleInDegrees = 0.0;

  /**
   * The starting value "z" matches the default named in the axis prompt that selectRotationPt
   * prints.
   */
  public static String axisOfRotation = "z";
  public static boolean keepOriginal = false;

  public static String AF_dir = "+X"; //array. factory direction in which to replicate the element
  public static int AF_nComponents = 2; //array. factory
  public static double AF_space = 0.0; //array. factory

  
  /**
   * Maps a caller-chosen key to the branch group built by highlightObjVertex.
   * removeObjVertexHighlight and clearAllSelected use the key to find the branch and detach it.
   */
  public static Map<String, BranchGroup> selectedObjVerticesMap = new HashMap<String, BranchGroup>();
  /**
   * Maps a caller-chosen key to the branch group built by highlightFloorVertex. That branch holds
   * either a vertex sphere or, for extruded and revolved surfaces, a set of outline lines.
   */
  public static Map<String, BranchGroup> selectedFloorVerticesMap = new HashMap<String, BranchGroup>();
  
  
  /**
   * Marks every floor and object surface as a whole (one command-line component per surface, with
   * an empty vertex name) and then lists every cabinet. It runs the same three calls, in the same
   * order, as selectAllCopyBy.
   */
  public static void selectAllRotateBy()
  {
    selectAllFloorsCopyByRotateBy();
    selectAllObjsCopyByRotateBy();
    selectAllSpeakersMoveCommands();
  }
  
  /**
   * Uses the copy/rotate helpers, so each floor and object surface appears once with an empty
   * vertex name instead of once per vertex as in selectAllMoveBy.
   */
  public static void selectAllCopyBy()
  {
    selectAllFloorsCopyByRotateBy();
    selectAllObjsCopyByRotateBy();
    selectAllSpeakersMoveCommands();
  }
  
  /**
   * Puts every surface of one named object on the command line and draws grab edges around each
   * surface. An unknown name is ignored because the map lookup returns null.
   */
  public static void selectAObjCopyByRotateBy(String objName)
  {
    Map<String, Obj> objMap = DesignRoomObjPanel.objMap;
    Obj obj = objMap.get(objName);

    if (obj != null)
    {
      List<ObjSurface> surfaceList = obj.getSurfaceList();

      for (int i = 0; i < surfaceList.size(); i++)
      {
        ObjSurface surface = surfaceList.get(i);
        // The ID is needed both as a string, for the command-line component, and as an Integer,
        // for the grab-edge lookup. For example, ID 7 becomes "7" and then Integer 7.
        String strSurfaceID = "" + surface.getID();
        Integer surfaceID = new Integer(strSurfaceID);

        // Each call passes an empty vertex name and true, so the surface is named as a whole
        // rather than through its vertices.
        DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "", true);
        DesignCanvasPickMoveObjHelper.displayGrabEdgesMultiSelect(objName, surfaceID, "All", 2.0f);  
      }
    }
  }

  /**
   * Applies the per-object copy/rotate step to every object in DesignRoomObjPanel.objMap. The
   * order follows the map's iteration order.
   */
  public static void selectAllObjsCopyByRotateBy()
  {
    Map<String, Obj> objMap = DesignRoomObjPanel.objMap;

    for (Iterator it = objMap.entrySet().iterator(); it.hasNext();)
    {
      Map.Entry entry = (Map.Entry) it.next();
      Obj obj = (Obj) entry.getValue();
      List<ObjSurface> surfaceList = obj.getSurfaceList();

      for (int i = 0; i < surfaceList.size(); i++)
      {
        ObjSurface surface = surfaceList.get(i);
        // Uses the name stored in the Obj, not the map key, to build the component and find the
        // grab edges.
        String objName = obj.getName();
        String strSurfaceID = "" + surface.getID();
        Integer surfaceID = new Integer(strSurfaceID);

        DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "", true);
        DesignCanvasPickMoveObjHelper.displayGrabEdgesMultiSelect(objName, surfaceID, "All", 2.0f);    
      }
    }    
  }

  /**
   * Puts every surface of one named floor on the command line as a whole and draws grab edges
   * around each. An unknown floor name does nothing.
   */
  public static void selectAFloorCopyByRotateBy(String floorName)
  {
    Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
    Floor floor = floorMap.get(floorName);

    if (floor != null)
    {
      List<Surface> surfaceList = floor.getSurfaceList();

      for (int i = 0; i < surfaceList.size(); i++)
      {
        Surface surface = surfaceList.get(i);

        String strSurfaceID = "" + surface.getID();
        Integer surfaceID = new Integer(strSurfaceID);

        DesignPanelDisplayUtil.addFloorCLComponent(floorName, strSurfaceID, "", true);
        DesignCanvasPickMoveFloorHelper.displayGrabEdgesMultiSelect(floorName, surfaceID, "All", 2.0f);  
      }
    }
  }
  
  /**
   * Applies the floor copy/rotate step to every floor in DesignRoomFloorPanel.floorMap. Each
   * surface gets one component with an empty vertex name and a grab-edge outline drawn with width
   * 2.0.
   */
  public static void selectAllFloorsCopyByRotateBy()
  {
    Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;

    for (Iterator it = floorMap.entrySet().iterator(); it.hasNext();)
    {
      Map.Entry entry = (Map.Entry) it.next();
      Floor floor = (Floor) entry.getValue();
      List<Surface> surfaceList = floor.getSurfaceList();

      for (int i = 0; i < surfaceList.size(); i++)
      {
        Surface surface = surfaceList.get(i);
        String floorName = floor.getName();
        String strSurfaceID = "" + surface.getID();
        Integer surfaceID = new Integer(strSurfaceID);

        DesignPanelDisplayUtil.addFloorCLComponent(floorName, strSurfaceID, "", true);
        DesignCanvasPickMoveFloorHelper.displayGrabEdgesMultiSelect(floorName, surfaceID, "All", 2.0f);        
      }
    }
  }
  
  /**
   * Selects everything for a move: floors first, then objects, then cabinets. Floors and objects
   * are listed vertex by vertex, unlike the copy/rotate variants.
   */
  public static void selectAllMoveBy()
  {
    selectAllFloorsMoveBy();
    selectAllObjectsMoveBy();
    selectAllSpeakersMoveCommands();  
  }
  
  /**
   * Lists every cabinet of one group on the command line and paints the cabinets already in the
   * selection white. An unknown group name does nothing.
   */
  public static void selectACGMoveCommands(String groupName)
  {
    Map<String, CabinetGroup> cabinetGroupMap = DesignCabinetConfigPanel.cabinetGroupMap;
    CabinetGroup group = cabinetGroupMap.get(groupName);

    if (group != null)
    {
      List<Cabinet> cabinetList = group.getCabinetList();

      for (int i = 0; i < cabinetList.size(); i++)
      {
        Cabinet cabinet = cabinetList.get(i);
        String cabinetName = cabinet.getName();

        // Cabinets always pass false as the last argument, while surface listings pass true only
        // on a surface's final component.
        DesignPanelDisplayUtil.addCabinetCLComponent(groupName, cabinetName, false);

        // The lookup is a linear scan of the parallel cabinet lists.
        if (MoveUtil.isCabinetSelected(groupName, cabinetName) == true)
        {
          // The group must have an entry in DesignCanvas.groupCabinetAppMap, because the inner map
          // is used without a null check.
          Map<String, Appearance> cabinetAppMap = DesignCanvas.groupCabinetAppMap.get(groupName);
          Appearance app = cabinetAppMap.get(cabinetName);
          // Replaces the material in place, so the change shows at once on every shape that shares
          // this Appearance. removeSpeakerHighlight later puts back the cabinet's own colour.
          app.setMaterial(Colors.whiteMat);
        }
      }
    }
  }
  
  /**
   * Same steps as selectACGMoveCommands, but for every cabinet group in
   * DesignCabinetConfigPanel.cabinetGroupMap.
   */
  public static void selectAllSpeakersMoveCommands()
  {
    Map<String, CabinetGroup> cabinetGroupMap = DesignCabinetConfigPanel.cabinetGroupMap;

    for (Iterator it = cabinetGroupMap.entrySet().iterator(); it.hasNext();)
    {
      Map.Entry entry = (Map.Entry) it.next();
      CabinetGroup group = (CabinetGroup) entry.getValue();
      List<Cabinet> cabinetList = group.getCabinetList();

      for (int i = 0; i < cabinetList.size(); i++)
      {
        Cabinet cabinet = cabinetList.get(i);

        String groupName = group.getName();
        String cabinetName = cabinet.getName();

        DesignPanelDisplayUtil.addCabinetCLComponent(groupName, cabinetName, false);

        if (MoveUtil.isCabinetSelected(groupName, cabinetName) == true)
        {
          Map<String, Appearance> cabinetAppMap = DesignCanvas.groupCabinetAppMap.get(groupName);
          Appearance app = cabinetAppMap.get(cabinetName);
          app.setMaterial(Colors.whiteMat);
        }
      }
    }
  }

  /**
   * Lists each vertex of each surface of one object on the command line, then draws that surface's
   * grab edges.
   */
  public static void selectAObjMoveBy(String objName)
  {
    Map<String, Obj> objMap = DesignRoomObjPanel.objMap;
    Obj obj = objMap.get(objName);

    if (obj != null)
    {
      List<ObjSurface> surfaceList = obj.getSurfaceList();

      for (int i = 0; i < surfaceList.size(); i++)
      {
        ObjSurface surface = surfaceList.get(i);
        String strSurfaceID = "" + surface.getID();
        Integer surfaceID = new Integer(strSurfaceID);

        // Quad-shaped surfaces give four vertex components, V0 to V3. Only the last one passes
        // true, which marks the end of that surface's entries.
        if (surface instanceof QuadObjSurface
        || surface instanceof ArcQuadObjSurface)
        {
          DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V0", false);

          DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V1", false);

          DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V2", false);

          DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V3", true);
          DesignCanvasPickMoveObjHelper.displayGrabEdgesMultiSelect(objName, surfaceID, "All", 2.0f);  
        }
        else if (surface instanceof TriObjSurface
              || surface instanceof ArcTriObjSurface)
        {
          DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V0", false);

          DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V1", false);

          DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V2", true);
          DesignCanvasPickMoveObjHelper.displayGrabEdgesMultiSelect(objName, surfaceID, "All", 2.0f);  
        }
      }
    }
  }
  
  /**
   * Applies the per-vertex listing of selectAObjMoveBy to every object in the map. Each quad
   * surface adds four entries and each triangle adds three.
   */
  public static void selectAllObjectsMoveBy()
  {
    Map<String, Obj> objMap = DesignRoomObjPanel.objMap;

    for (Iterator it = objMap.entrySet().iterator(); it.hasNext();)
    {
      Map.Entry entry = (Map.Entry) it.next();
      Obj obj = (Obj) entry.getValue();
      List<ObjSurface> surfaceList = obj.getSurfaceList();

      for (int i = 0; i < surfaceList.size(); i++)
      {
        ObjSurface surface = surfaceList.get(i);
        String objName = obj.getName();
        String strSurfaceID = "" + surface.getID();
        Integer surfaceID = new Integer(strSurfaceID);

        if (surface instanceof QuadObjSurface
        || surface instanceof ArcQuadObjSurface)
        {
          DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V0", false);

          DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V1", false);

          DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V2", false);

          DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V3", true);
          DesignCanvasPickMoveObjHelper.displayGrabEdgesMultiSelect(objName, surfaceID, "All", 2.0f);  
        }
        else if (surface instanceof TriObjSurface
              || surface instanceof ArcTriObjSurface)
        {
          DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V0", false);

          DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V1", false);

          DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V2", true);
          DesignCanvasPickMoveObjHelper.displayGrabEdgesMultiSelect(objName, surfaceID, "All", 2.0f);  
        }
      }
    }
  }

  /**
   * Lists the reference points of each surface of one floor on the command line. Which points are
   * listed depends on the surface type.
   */
  public static void selectAFloorMoveBy(String floorName)
  {
    Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
    Floor floor = floorMap.get(floorName);

    if (floor != null)
    {
      List<Surface> surfaceList = floor.getSurfaceList();

      for (int i = 0; i < surfaceList.size(); i++)
      {
        Surface surface = surfaceList.get(i);
        String strSurfaceID = "" + surface.getID();
        Integer surfaceID = new Integer(strSurfaceID);

        // A circle is moved by its "Center" point alone, so one component with the true flag is
        // enough.
        if (surface instanceof CircleSurface)
        {
          DesignPanelDisplayUtil.addFloorCLComponent(floorName, strSurfaceID, "Center", true);
          DesignCanvasPickMoveFloorHelper.displayGrabEdgesMultiSelect(floorName, surfaceID, "All", 2.0f);          
        }
        else if (surface instanceof RevolveSurface)
        {
          DesignPanelDisplayUtil.addFloorCLComponent(floorName, strSurfaceID, "Point 1", true);
          DesignCanvasPickMoveFloorHelper.displayGrabEdgesMultiSelect(floorName, surfaceID, "All", 2.0f);    

        }
        else if (surface instanceof ExtrudeSurface)
        {
          DesignPanelDisplayUtil.addFloorCLComponent(floorName, strSurfaceID, "Point 1", true);
          DesignCanvasPickMoveFloorHelper.displayGrabEdgesMultiSelect(floorName, surfaceID, "All", 2.0f);    
        }
        else if (surface instanceof QuadSurface
              || surface instanceof ArcQuadSurface)
        {
          DesignPanelDisplayUtil.addFloorCLComponent(floorName, strSurfaceID, "V0", false);
          DesignPanelDisplayUtil.addFloorCLComponent(floorName, strSurfaceID, "V1", false);
          DesignPanelDisplayUtil.addFloorCLComponent(floorName, strSurfaceID, "V2", false);
          DesignPanelDisplayUtil.addFloorCLComponent(floorName, strSurfaceID, "V3", true);
          DesignCanvasPickMoveFloorHelper.displayGrabEdgesMultiSelect(floorName, surfaceID, "All", 2.0f);  
        }
        else if (surface instanceof TriSurface
                || surface instanceof ArcTriSurface)
        {
          DesignPanelDisplayUtil.addFloorCLComponent(floorName, strSurfaceID, "V0", false);
          DesignPanelDisplayUtil.addFloorCLComponent(floorName, strSurfaceID, "V1", false);
          DesignPanelDisplayUtil.addFloorCLComponent(floorName, strSurfaceID, "V2", true);
          DesignCanvasPickMoveFloorHelper.displayGrabEdgesMultiSelect(floorName, surfaceID, "All", 2.0f);  
        }
      }
    }
  }
  
  /**
   * Runs the floor vertex listing of selectAFloorMoveBy for every floor in
   * DesignRoomFloorPanel.floorMap. A floor with an empty surface list adds nothing.
   */
  public static void selectAllFloorsMoveBy()
  {
    Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;

    for (Iterator it = floorMap.entrySet().iterator(); it.hasNext();)
    {
      Map.Entry entry = (Map.Entry) it.next();
      Floor floor = (Floor) entry.getValue();
      List<Surface> surfaceList = floor.getSurfaceList();

      for (int i = 0; i < surfaceList.size(); i++)
      {
        Surface surface = surfaceList.get(i);
        String floorName = floor.getName();
        String strSurfaceID = "" + surface.getID();
        Integer surfaceID = new Integer(strSurfaceID);

        if (surface instanceof CircleSurface)
        {
          DesignPanelDisplayUtil.addFloorCLComponent(floorName, strSurfaceID, "Center", true);
          DesignCanvasPickMoveFloorHelper.displayGrabEdgesMultiSelect(floorName, surfaceID, "All", 2.0f);          
        }
        else if (surface instanceof RevolveSurface)
        {
          DesignPanelDisplayUtil.addFloorCLComponent(floorName, strSurfaceID, "Point 1", true);
          DesignCanvasPickMoveFloorHelper.displayGrabEdgesMultiSelect(floorName, surfaceID, "All", 2.0f);    

        }
        else if (surface instanceof ExtrudeSurface)
        {
          DesignPanelDisplayUtil.addFloorCLComponent(floorName, strSurfaceID, "Point 1", true);
          DesignCanvasPickMoveFloorHelper.displayGrabEdgesMultiSelect(floorName, surfaceID, "All", 2.0f);    
        }
        else if (surface instanceof QuadSurface
              || surface instanceof ArcQuadSurface)
        {
          DesignPanelDisplayUtil.addFloorCLComponent(floorName, strSurfaceID, "V0", false);
          DesignPanelDisplayUtil.addFloorCLComponent(floorName, strSurfaceID, "V1", false);
          DesignPanelDisplayUtil.addFloorCLComponent(floorName, strSurfaceID, "V2", false);
          DesignPanelDisplayUtil.addFloorCLComponent(floorName, strSurfaceID, "V3", true);
          DesignCanvasPickMoveFloorHelper.displayGrabEdgesMultiSelect(floorName, surfaceID, "All", 2.0f);  
        }
        else if (surface instanceof TriSurface
                || surface instanceof ArcTriSurface)
        {
          DesignPanelDisplayUtil.addFloorCLComponent(floorName, strSurfaceID, "V0", false);
          DesignPanelDisplayUtil.addFloorCLComponent(floorName, strSurfaceID, "V1", false);
          DesignPanelDisplayUtil.addFloorCLComponent(floorName, strSurfaceID, "V2", true);
          DesignCanvasPickMoveFloorHelper.displayGrabEdgesMultiSelect(floorName, surfaceID, "All", 2.0f);  
        }
      }
    }
  }

  /**
   * True when at least one cabinet, floor entry or object entry is selected. Vertex selections are
   * counted too, because the vertex add methods also append to selectedMoveFloor or
   * selectedMoveObj.
   */
  public static boolean isSelectionMade()
  {
    if (selectedCabinet.size() > 0
    ||  selectedMoveFloor.size() > 0
    ||  selectedMoveObj.size() > 0)
    {
      return true;
    }

    return false;
  }
  

  /**
   * Appends to both cabinet lists at the same index. Adding the same cabinet twice leaves two
   * entries, and getSelectedCabinetIdx returns the first.
   */
  public static void addSelectedCabinet(String cabinetGroupName, String cabinetName) 
  {
    selectedCabinetGroup.add(cabinetGroupName);
    selectedCabinet.add(cabinetName);
  }
  
  /**
   * Removes position idx from both lists, so the later entries shift down by one in each and stay
   * aligned. An index outside the lists throws from List.remove.
   */
  public static void removeSelectedCabinet(int idx) 
  {
    selectedCabinetGroup.remove(idx);
    selectedCabinet.remove(idx);
  }
  
  /**
   * Puts back a cabinet's normal look after it stops being selected. The cabinet currently chosen
   * in the config panel gets the speaker highlight material. Any other cabinet gets the material
   * for its colour, or black when Colors has none for that colour.
   */
  public static void removeSpeakerHighlight(String cabinetGroupName, String cabinetName)
  {
    // The group must be present in groupCabinetAppMap, because appMap is used without a null
    // check.
    Map<String, Appearance> appMap = DesignCanvas.groupCabinetAppMap.get(cabinetGroupName);
    Appearance app = appMap.get(cabinetName);

    if (app != null)
    {
      CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);

      if (group != null)
      {
        Cabinet cab = group.getCabinet(cabinetName);

        if (cab != null)
        {
          Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();

          // Group name and cabinet name must both match, because cabinet names alone may repeat
          // across groups.
          if (selectedCabinet != null
           && cab.getGroupName().equals(selectedCabinet.getGroupName())
           && cab.getName().equals(selectedCabinet.getName()))
          {
            app.setMaterial(Colors.speakerHighlightMat);
          }
          else
          {
            Material material = Colors.getMaterial(cab.getColor());

            if (material != null)
            {
              app.setMaterial(material);
            }
            else
            {
              app.setMaterial(Colors.blackSpeakerMat);
            }   
          }
        }
      }
    }    
  }
  
  /**
   * Appends one object-surface entry to the three object lists at the same index. It does not
   * touch selectedMoveObjVertex.
   */
  public static void addSelectedObj(String objName, String surfaceID, String surfaceName) 
  {
    selectedMoveObj.add(objName);
    selectedMoveObjSurface.add(surfaceID);
    selectedMoveObjSurfaceName.add(surfaceName);
  }
  
  /**
   * Removes position idx from the three object lists. It leaves selectedMoveObjVertex as it is.
   */
  public static void removeSelectedObj(int idx) 
  {
    selectedMoveObj.remove(idx);
    selectedMoveObjSurface.remove(idx);
    selectedMoveObjSurfaceName.remove(idx);
  }
  
  /**
   * Appends one entry to each of the four object lists, so an object vertex takes one slot in the
   * surface lists as well as in the vertex list.
   */
  public static void addSelectedObjVertex(String objName, String surfaceID, String surfaceName, String vertexName) 
  {
    selectedMoveObj.add(objName);
    selectedMoveObjSurface.add(surfaceID);
    selectedMoveObjSurfaceName.add(surfaceName);
    selectedMoveObjVertex.add(vertexName);
  }
  
  /**
   * Removes position idx from all four object lists, which keeps vertex index i tied to the same
   * object and surface.
   */
  public static void removeSelectedObjVertex(int idx) 
  {
    selectedMoveObj.remove(idx);
    selectedMoveObjSurface.remove(idx);
    selectedMoveObjSurfaceName.remove(idx);
    selectedMoveObjVertex.remove(idx);
  }
  
  /**
   * Appends one floor-surface entry to the three floor lists, leaving selectedMoveVertex
   * unchanged.
   */
  public static void addSelectedFloor(String floorName, String surfaceID, String surfaceName) 
  {
    selectedMoveFloor.add(floorName);
    selectedMoveSurface.add(surfaceID);
    selectedMoveSurfaceName.add(surfaceName);
  }
  
  public static void removeSelectedFloor(int idx) 
  {
    selectedMoveFloor.remove(idx);
    selectedMoveSurface.remove(idx);
    selectedMoveSurfaceName.remove(idx);
  }

  /**
   * Appends one entry to all four floor lists. This is the counterpart of
   * removeSelectedFloorVertex.
   */
  public static void addSelectedFloorVertex(String floorName, String surfaceID, String surfaceName, String vertexName) 
  {
    selectedMoveFloor.add(floorName);
    selectedMoveSurface.add(surfaceID);
    selectedMoveSurfaceName.add(surfaceName);
    selectedMoveVertex.add(vertexName);
  }
  
  public static void removeSelectedFloorVertex(int idx) 
  {
    selectedMoveFloor.remove(idx);
    selectedMoveSurface.remove(idx);
    selectedMoveSurfaceName.remove(idx);
    selectedMoveVertex.remove(idx);
  }
   
  /**
   * Wraps getSelectedCabinetIdx: any index other than -1 means the cabinet is selected.
   */
  public static boolean isCabinetSelected(String cabinetGroupName, String cabinetName)
  {
    int idx = getSelectedCabinetIdx(cabinetGroupName, cabinetName);
      
    if (idx == -1)
    {
      return false;
    }
    else
    {  
      return true;
    }   
  }
  
  /**
   * Returns the first index where both the group name and the cabinet name match, or -1. For
   * example, with groups ["A","B"] and cabinets ["1","1"], the pair ("B","1") gives 1. An empty
   * selection gives -1.
   */
  public static int getSelectedCabinetIdx(String cabinetGroupName, String cabinetName)
  {
    int idx = -1;

    for (int i = 0; i < MoveUtil.selectedCabinet.size(); i++)
    {
      String gName = MoveUtil.selectedCabinetGroup.get(i);
      String cName = MoveUtil.selectedCabinet.get(i);

      if (gName.equals(cabinetGroupName)
       && cName.equals(cabinetName))
      {
        idx = i;
        break;
      }
    }

    return idx;
  }
  
  public static boolean isObjSelected(String objName, String surfaceID)
  {
    int idx = getSelectedObjIdx(objName, surfaceID);
      
    if (idx == -1)
    {
      return false;
    }
    else
    {  
      return true;
    }   
  }
  
  /**
   * Scans by the length of selectedMoveObjSurface and returns the first index where the object
   * name and surface ID both match, or -1 when none does.
   */
  public static int getSelectedObjIdx(String objName, String surfaceID)
  {
    int idx = -1;

    for (int i = 0; i < MoveUtil.selectedMoveObjSurface.size(); i++)
    {
      String oName = MoveUtil.selectedMoveObj.get(i);
      String sID = MoveUtil.selectedMoveObjSurface.get(i);

      if (oName.equals(objName)
       && sID.equals(surfaceID))
      {
        idx = i;
        break;
      }
    }

    return idx;
  }
  
  /**
   * Bounded by the vertex list's length and needs a three-way match on object, surface ID and
   * vertex name. Returns the first matching index or -1.
   */
  public static int getSelectedObjVertexIdx(String objName, String surfaceID, String vertexName)
  {
    int idx = -1;

    for (int i = 0; i < MoveUtil.selectedMoveObjVertex.size(); i++)
    {
      String oName = MoveUtil.selectedMoveObj.get(i);
      String sID = MoveUtil.selectedMoveObjSurface.get(i);
      String vName = MoveUtil.selectedMoveObjVertex.get(i);

      if (oName.equals(objName)
       && sID.equals(surfaceID)
       && vName.equals(vertexName))
      {
        idx = i;
        break;
      }
    }

    return idx;
  }
  
  /**
   * Removes every vertex selection that belongs to one object surface, whatever the vertex name.
   */
  public static void removeSelectedObjVertices(String objName, String surfaceID)
  {
    List<Integer> removeIdxList = new ArrayList<Integer>();

    // Indices are collected first because removing inside this loop would shift the entries that
    // have not been checked yet.
    for (int i = 0; i < MoveUtil.selectedMoveObjVertex.size(); i++)
    {
      String oName = MoveUtil.selectedMoveObj.get(i);
      String sID = MoveUtil.selectedMoveObjSurface.get(i);

      if (oName.equals(objName)
       && sID.equals(surfaceID))
      {
        removeIdxList.add(new Integer(i));
      }
    }

    // Removes from the highest index down so that the indices still to be removed stay valid. With
    // matches at 1 and 3, removing 3 and then 1 works, while removing 1 first would move the old
    // entry 3 to 2.
    for (int i = removeIdxList.size() - 1; i >= 0; i--)
    {
      Integer idx = removeIdxList.get(i);
      MoveUtil.removeSelectedObjVertex(idx.intValue());
    }
  }
  
  /**
   * Wraps getSelectedFloorIdx: any index other than -1 means the floor surface is selected.
   */
  public static boolean isFloorSelected(String floorName, String surfaceID)
  {
    int idx = getSelectedFloorIdx(floorName, surfaceID);
      
    if (idx == -1)
    {
      return false;
    }
    else
    {  
      return true;
    }   
  }
  
  /**
   * Scans by the length of selectedMoveSurface and returns the first index whose floor name and
   * surface ID match, or -1.
   */
  public static int getSelectedFloorIdx(String floorName, String surfaceID)
  {
    int idx = -1;

    for (int i = 0; i < MoveUtil.selectedMoveSurface.size(); i++)
    {
      String fName = MoveUtil.selectedMoveFloor.get(i);
      String sID = MoveUtil.selectedMoveSurface.get(i);

      if (fName.equals(floorName)
       && sID.equals(surfaceID))
      {
        idx = i;
        break;
      }
    }

    return idx;
  }
  
  /**
   * Same three-way match as getSelectedObjVertexIdx, over the floor lists and selectedMoveVertex.
   */
  public static int getSelectedFloorVertexIdx(String floorName, String surfaceID, String vertexName)
  {
    int idx = -1;

    for (int i = 0; i < MoveUtil.selectedMoveVertex.size(); i++)
    {
      String fName = MoveUtil.selectedMoveFloor.get(i);
      String sID = MoveUtil.selectedMoveSurface.get(i);
      String vName = MoveUtil.selectedMoveVertex.get(i);

      if (fName.equals(floorName)
       && sID.equals(surfaceID)
       && vName.equals(vertexName))
      {
        idx = i;
        break;
      }
    }

    return idx;
  }
  
  /**
   * Draws a white sphere at one vertex of an object surface and records its branch under key. The
   * sphere sits under a copy of the surface's own transform, so it appears where the surface is
   * drawn.
   */
  public static void highlightObjVertex(String key, ObjSurface sf, String vertexName)
  {
    // The marker size follows the camera distance. A view distance of 100 gives a scale of 2, so
    // the 0.15 sphere shows with radius 0.3.
    double scaleFactor = DistUtil.getViewDistance() / 50.0;
    TransformGroup rootTG = new TransformGroup();
    rootTG.setCapability(Group.ALLOW_CHILDREN_READ);
    rootTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
    rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    rootTG.setCapability(Group.ALLOW_CHILDREN_EXTEND);
    String objName = sf.getObjName();

    //first set the transform of the new root tG
    Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(objName);
    // The object must be present in DesignCanvas.objSurfaceTGMap. If the surface has no transform
    // group, nothing is drawn, but the canvas is still refreshed.
    TransformGroup tG = surfaceMap.get(sf.getID());

    if (tG != null)
    {
      Transform3D transform = new Transform3D();   
      tG.getTransform(transform);
      // Copies the surface's current transform into rootTG, so the vertex below can stay in the
      // surface's local coordinates.
      rootTG.setTransform(transform); 

      //create a new branch group
      BranchGroup aBG = new BranchGroup();
      // Java 3D only lets a live BranchGroup be detached when ALLOW_DETACH is set.
      // removeObjVertexHighlight and clearAllSelected rely on this.
      aBG.setCapability(BranchGroup.ALLOW_DETACH);
      aBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

      //Add new BG to the map
      selectedObjVerticesMap.put(key, aBG);

      if (sf instanceof QuadObjSurface)    
      {
        QuadObjSurface surface = (QuadObjSurface) sf;
        Point3d vertex = null;

        // vertexName is matched ignoring case and must name a vertex that exists for this type (V0
        // to V3 here). Otherwise vertex stays null and the translation below cannot be built.
        if (vertexName.equalsIgnoreCase("V0"))      vertex = Util.convertToDrawingUnit(surface.getV0());
        else if (vertexName.equalsIgnoreCase("V1")) vertex = Util.convertToDrawingUnit(surface.getV1());
        else if (vertexName.equalsIgnoreCase("V2")) vertex = Util.convertToDrawingUnit(surface.getV2());
        else if (vertexName.equalsIgnoreCase("V3")) vertex = Util.convertToDrawingUnit(surface.getV3());

        TransformGroup aTG = new TransformGroup();
        aTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        aTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        aTG.setCapability(Group.ALLOW_CHILDREN_READ);
        aTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        aTG.setCapability(Group.ALLOW_CHILDREN_EXTEND);

        //create a transformation for the new transform group
        Transform3D translation = new Transform3D();   

        // Translation and scale together place the sphere at the vertex and size it by
        // scaleFactor.
        translation.setTranslation(new Vector3d(vertex.x, vertex.y, vertex.z));
        translation.setScale(scaleFactor);
        aTG.setTransform(translation);

        //Create a sphere with a white appearance
        Color3f color = Colors.white;
        Appearance app = SimulationUtil.createAppearance(color);

        Sphere shape = new Sphere(0.15f, Sphere.GENERATE_NORMALS, app);

        //Add the shape to the TransformGroup
        aTG.addChild(shape);

        //Add TG to the root BG
        rootTG.addChild(aTG);
        // The resulting chain is aBG → rootTG → aTG → sphere. selectMoveTo, selectMoveFrom and
        // selectRotationPt depend on it when they read a picked sphere's parent and grandparent
        // transforms.
        aBG.addChild(rootTG);
        
        // link the new branch group to the Root Branch Group.
        DesignCanvas.root.addChild(aBG);
      }
      else if (sf instanceof ArcQuadObjSurface)    
      {
        // Arc quad surfaces expose the same four vertex getters, so the steps match the quad
        // branch.
        ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;
        Point3d vertex = null;

        if (vertexName.equalsIgnoreCase("V0"))      vertex = Util.convertToDrawingUnit(surface.getV0());
        else if (vertexName.equalsIgnoreCase("V1")) vertex = Util.convertToDrawingUnit(surface.getV1());
        else if (vertexName.equalsIgnoreCase("V2")) vertex = Util.convertToDrawingUnit(surface.getV2());
        else if (vertexName.equalsIgnoreCase("V3")) vertex = Util.convertToDrawingUnit(surface.getV3());

        TransformGroup aTG = new TransformGroup();
        aTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        aTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        aTG.setCapability(Group.ALLOW_CHILDREN_READ);
        aTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        aTG.setCapability(Group.ALLOW_CHILDREN_EXTEND);

        //create a transformation for the new transform group
        Transform3D translation = new Transform3D();   

        translation.setTranslation(new Vector3d(vertex.x, vertex.y, vertex.z));
        translation.setScale(scaleFactor);
        aTG.setTransform(translation);

        //Create a sphere with a white appearance
        Color3f color = Colors.white;
        Appearance app = SimulationUtil.createAppearance(color);

        Sphere shape = new Sphere(0.15f, Sphere.GENERATE_NORMALS, app);

        //Add the shape to the TransformGroup
        aTG.addChild(shape);

        //Add TG to the root BG
        rootTG.addChild(aTG);
        aBG.addChild(rootTG);
        
        // link the new branch group to the Root Branch Group;
        DesignCanvas.root.addChild(aBG);
      }
      else if (sf instanceof TriObjSurface) 
      {
        // Triangle surfaces have only V0 to V2, so a request for "V3" finds no vertex here.
        TriObjSurface surface = (TriObjSurface) sf;
        Point3d vertex = null;

        if (vertexName.equalsIgnoreCase("V0"))      vertex = Util.convertToDrawingUnit(surface.getV0());
        else if (vertexName.equalsIgnoreCase("V1")) vertex = Util.convertToDrawingUnit(surface.getV1());
        else if (vertexName.equalsIgnoreCase("V2")) vertex = Util.convertToDrawingUnit(surface.getV2());

        TransformGroup aTG = new TransformGroup();
        aTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        aTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        aTG.setCapability(Group.ALLOW_CHILDREN_READ);
        aTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        aTG.setCapability(Group.ALLOW_CHILDREN_EXTEND);

        //create a transformation for the new transform group
        Transform3D translation = new Transform3D();   

        translation.setTranslation(new Vector3d(vertex.x, vertex.y, vertex.z));
        translation.setScale(scaleFactor);
        aTG.setTransform(translation);

        //Create a sphere with a white appearance
        Color3f color = Colors.white;
        Appearance app = SimulationUtil.createAppearance(color);

        Sphere shape = new Sphere(0.15f, Sphere.GENERATE_NORMALS, app);

        //Add the shape to the TransformGroup
        aTG.addChild(shape);

        //Add TG to the root BG
        rootTG.addChild(aTG);
        aBG.addChild(rootTG);
        
        // link the new branch group to the Root Branch Group;
        DesignCanvas.root.addChild(aBG);
      }
      else if (sf instanceof ArcTriObjSurface) 
      {
        // Arc triangle surfaces have three vertices, like plain triangles.
        ArcTriObjSurface surface = (ArcTriObjSurface) sf;
        Point3d vertex = null;

        if (vertexName.equalsIgnoreCase("V0"))      vertex = Util.convertToDrawingUnit(surface.getV0());
        else if (vertexName.equalsIgnoreCase("V1")) vertex = Util.convertToDrawingUnit(surface.getV1());
        else if (vertexName.equalsIgnoreCase("V2")) vertex = Util.convertToDrawingUnit(surface.getV2());

        TransformGroup aTG = new TransformGroup();
        aTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        aTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        aTG.setCapability(Group.ALLOW_CHILDREN_READ);
        aTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        aTG.setCapability(Group.ALLOW_CHILDREN_EXTEND);

        //create a transformation for the new transform group
        Transform3D translation = new Transform3D();   

        translation.setTranslation(new Vector3d(vertex.x, vertex.y, vertex.z));
        translation.setScale(scaleFactor);
        aTG.setTransform(translation);

        //Create a sphere with a white appearance
        Color3f color = Colors.white;
        Appearance app = SimulationUtil.createAppearance(color);

        Sphere shape = new Sphere(0.15f, Sphere.GENERATE_NORMALS, app);

        //Add the shape to the TransformGroup
        aTG.addChild(shape);

        //Add TG to the root BG
        rootTG.addChild(aTG);
        aBG.addChild(rootTG);
        
        // link the new branch group to the Root Branch Group;
        DesignCanvas.root.addChild(aBG);
      }
    }
    
    // Runs whether or not a marker was added, so the canvas redraws after every call.
    DesignCanvasMouseZoomListener.moveRefresh();
  }
  
  /**
   * Forgets the marker stored under key and takes it off the screen. An unknown key does nothing.
   */
  public static void removeObjVertexHighlight(String key)
  {
    BranchGroup aBG = selectedObjVerticesMap.get(key);

    if (aBG != null)
    {
      selectedObjVerticesMap.remove(key);

      // A group that was recorded but never attached, because the surface type matched no branch,
      // is not live. Detaching it is skipped.
      if (aBG.isLive() == true)
      {
        aBG.detach();
      }
    }
  }
  
  /**
   * Floor version of highlightObjVertex. Triangle and quad surfaces get a vertex sphere under a
   * copy of the surface transform. Extruded and revolved surfaces get outline lines instead.
   */
  public static void highlightFloorVertex(String key, Surface sf, String vertexName)
  {
    double scaleFactor = DistUtil.getViewDistance() / 50.0;
    TransformGroup rootTG = new TransformGroup();
    rootTG.setCapability(Group.ALLOW_CHILDREN_READ);
    rootTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
    rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    rootTG.setCapability(Group.ALLOW_CHILDREN_EXTEND);
    String floorName = sf.getFloorName();

    // set the transform of the new root tG
    Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
    // The floor must be present in DesignCanvas.surfaceTGMap. A missing surface transform group
    // skips the drawing.
    TransformGroup tG = surfaceMap.get(sf.getID());

    if (tG != null)
    {
      Transform3D transform = new Transform3D();   
      tG.getTransform(transform);
      rootTG.setTransform(transform); 

      //create a new branch group
      BranchGroup aBG = new BranchGroup();
      aBG.setCapability(BranchGroup.ALLOW_DETACH);
      aBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

      //Add new BG to the map
      selectedFloorVerticesMap.put(key, aBG);
      
      // TriSurface is checked before ArcTriSurface, and QuadSurface before ArcQuadSurface. A
      // surface reaches only the first branch whose type test passes.
      if (sf instanceof TriSurface)    
      {
        TriSurface surface = (TriSurface) sf;
        Point3d vertex = null;

        // As in the object version, vertexName must match a vertex this type has, ignoring case.
        if (vertexName.equalsIgnoreCase("V0"))      vertex = Util.convertToDrawingUnit(surface.getV0());
        else if (vertexName.equalsIgnoreCase("V1")) vertex = Util.convertToDrawingUnit(surface.getV1());
        else if (vertexName.equalsIgnoreCase("V2")) vertex = Util.convertToDrawingUnit(surface.getV2());

        TransformGroup aTG = new TransformGroup();
        aTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        aTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        aTG.setCapability(Group.ALLOW_CHILDREN_READ);
        aTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        aTG.setCapability(Group.ALLOW_CHILDREN_EXTEND);

        //create a transformation for the new transform group
        Transform3D translation = new Transform3D();   

        translation.setTranslation(new Vector3d(vertex.x, vertex.y, vertex.z));
        translation.setScale(scaleFactor);
        aTG.setTransform(translation);

        //Create a sphere with a white appearance
        Color3f color = Colors.white;
        Appearance app = SimulationUtil.createAppearance(color);
 
        Sphere shape = new Sphere(0.15f, Sphere.GENERATE_NORMALS, app);

        //Add the shape to the TransformGroup
        aTG.addChild(shape);

        //Add TG to the root BG
        rootTG.addChild(aTG);
        aBG.addChild(rootTG);

        // link the new branch group to the Root Branch Group;
        DesignCanvas.root.addChild(aBG);
      }
      else if (sf instanceof ArcTriSurface)    
      {
        // Arc triangles use the same three vertex getters as triangles.
        ArcTriSurface surface = (ArcTriSurface) sf;
        Point3d vertex = null;

        if (vertexName.equalsIgnoreCase("V0"))      vertex = Util.convertToDrawingUnit(surface.getV0());
        else if (vertexName.equalsIgnoreCase("V1")) vertex = Util.convertToDrawingUnit(surface.getV1());
        else if (vertexName.equalsIgnoreCase("V2")) vertex = Util.convertToDrawingUnit(surface.getV2());

        TransformGroup aTG = new TransformGroup();
        aTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        aTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        aTG.setCapability(Group.ALLOW_CHILDREN_READ);
        aTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        aTG.setCapability(Group.ALLOW_CHILDREN_EXTEND);

        //create a transformation for the new transform group
        Transform3D translation = new Transform3D();   

        translation.setTranslation(new Vector3d(vertex.x, vertex.y, vertex.z));
        translation.setScale(scaleFactor);
        aTG.setTransform(translation);

        //Create a sphere with a white appearance
        Color3f color = Colors.white;
        Appearance app = SimulationUtil.createAppearance(color);

        Sphere shape = new Sphere(0.15f, Sphere.GENERATE_NORMALS, app);

        //Add the shape to the TransformGroup
        aTG.addChild(shape);

        //Add TG to the root BG
        rootTG.addChild(aTG);
        aBG.addChild(rootTG);
        
        // link the new branch group to the Root Branch Group;
        DesignCanvas.root.addChild(aBG);
      }
      else if (sf instanceof QuadSurface)    
      {
        // Quad floor surfaces accept V0 to V3.
        QuadSurface surface = (QuadSurface) sf;
        Point3d vertex = null;

        if (vertexName.equalsIgnoreCase("V0"))      vertex = Util.convertToDrawingUnit(surface.getV0());
        else if (vertexName.equalsIgnoreCase("V1")) vertex = Util.convertToDrawingUnit(surface.getV1());
        else if (vertexName.equalsIgnoreCase("V2")) vertex = Util.convertToDrawingUnit(surface.getV2());
        else if (vertexName.equalsIgnoreCase("V3")) vertex = Util.convertToDrawingUnit(surface.getV3());

        TransformGroup aTG = new TransformGroup();
        aTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        aTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        aTG.setCapability(Group.ALLOW_CHILDREN_READ);
        aTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        aTG.setCapability(Group.ALLOW_CHILDREN_EXTEND);

        //create a transformation for the new transform group
        Transform3D translation = new Transform3D();   

        translation.setTranslation(new Vector3d(vertex.x, vertex.y, vertex.z));
        translation.setScale(scaleFactor);
        aTG.setTransform(translation);

        //Create a sphere with a white appearance
        Color3f color = Colors.white;
        Appearance app = SimulationUtil.createAppearance(color);

        Sphere shape = new Sphere(0.15f, Sphere.GENERATE_NORMALS, app);

        //Add the shape to the TransformGroup
        aTG.addChild(shape);

        //Add TG to the root BG
        rootTG.addChild(aTG);
        aBG.addChild(rootTG);

        // link the new branch group to the Root Branch Group;
        DesignCanvas.root.addChild(aBG);
      }
      else if (sf instanceof ArcQuadSurface)    
      {
        // Arc quad floor surfaces also accept V0 to V3.
        ArcQuadSurface surface = (ArcQuadSurface) sf;
        Point3d vertex = null;

        if (vertexName.equalsIgnoreCase("V0"))      vertex = Util.convertToDrawingUnit(surface.getV0());
        else if (vertexName.equalsIgnoreCase("V1")) vertex = Util.convertToDrawingUnit(surface.getV1());
        else if (vertexName.equalsIgnoreCase("V2")) vertex = Util.convertToDrawingUnit(surface.getV2());
        else if (vertexName.equalsIgnoreCase("V3")) vertex = Util.convertToDrawingUnit(surface.getV3());

        TransformGroup aTG = new TransformGroup();
        aTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        aTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        aTG.setCapability(Group.ALLOW_CHILDREN_READ);
        aTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        aTG.setCapability(Group.ALLOW_CHILDREN_EXTEND);

        //create a transformation for the new transform group
        Transform3D translation = new Transform3D();   

        translation.setTranslation(new Vector3d(vertex.x, vertex.y, vertex.z));
        translation.setScale(scaleFactor);
        aTG.setTransform(translation);

        //Create a sphere with a white appearance
        Color3f color = Colors.white;
        Appearance app = SimulationUtil.createAppearance(color);

        Sphere shape = new Sphere(0.15f, Sphere.GENERATE_NORMALS, app);

        //Add the shape to the TransformGroup
        aTG.addChild(shape);

        //Add TG to the root BG
        rootTG.addChild(aTG);
        aBG.addChild(rootTG);
        
        // link the new branch group to the Root Branch Group;
        DesignCanvas.root.addChild(aBG);
      }
      else if (sf instanceof ExtrudeSurface)    
      {
        // rootTG is not used here. The outline helpers multiply each point by the surface matrix
        // themselves and add their lines straight under aBG, which then hangs from the root with
        // no transform of its own.
        Integer surfaceID = sf.getID();
        //draw lines around the surface edges
        displayGrabEdgeExtrudeSurfaceMultiSelect(aBG, (ExtrudeSurface)sf, floorName, surfaceID, "All", 2.0f);
        //link the new branch group to the Root Branch Group
        DesignCanvas.root.addChild(aBG);
      }
      else if (sf instanceof RevolveSurface)    
      {
        // vertexName is ignored for revolved surfaces: the whole outline is drawn with width 2.0.
        Integer surfaceID = sf.getID();
        //draw lines around the surface edges
        displayGrabEdgeRevolveSurfaceMultiSelect(aBG, (RevolveSurface)sf, floorName, surfaceID, "All", 2.0f);
        //link the new branch group to the Root Branch Group
        DesignCanvas.root.addChild(aBG);
      }
    }

    DesignCanvasMouseZoomListener.moveRefresh();
  }
  
  /**
   * Adds white, pickable outline lines for a revolved surface to grabEdgeBG. Each line sits in its
   * own BranchGroup. solidLine is not read: every line is solid.
   */
  public static void  displayGrabEdgeRevolveSurfaceMultiSelect(
                        BranchGroup grabEdgeBG,
                        RevolveSurface surface,
                        String floorName,
                        Integer surfaceID,
                        String solidLine,
                        float lineWidth)
  {
    //Add lines around the surface perimeter.

    //get the tranformation applied to the entire surface.
    Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
    // surfaceID must be present in the floor's map, because sTG is used without a null check.
    TransformGroup sTG = surfaceMap.get(surfaceID);
    Transform3D transform = new Transform3D();
    sTG.getTransform(transform);
    Matrix4d matrix = new Matrix4d();
    // The matrix turns surface-local points into canvas coordinates. The callers add these lines
    // without rootTG, so the matrix has to be applied here.
    transform.get(matrix);

    // Each RevolveMicroSurface holds its own list of micro surfaces, which are the strips of one
    // revolved band.
    List<RevolveMicroSurface> surfaceList = surface.getRevSurfaceList();

    for (int i = 0; i < surfaceList.size(); i++)
    {
      RevolveMicroSurface revMS = surfaceList.get(i);
     
      Point3d pointV0 = new Point3d();
      Point3d pointV1 = new Point3d();
      Point3d pointV2 = new Point3d();
      Point3d pointV3 = new Point3d();
      
      //get the locations of revolve surfaces vertices
      MicroSurface leftMostSurface = revMS.getSurfaceList().get(0);
      int rightSurfaceIdx = revMS.getSurfaceList().size() - 1;
      MicroSurface rightMostSurface = revMS.getSurfaceList().get(rightSurfaceIdx);
      
      // Values are copied into new points so that the conversion and the matrix multiply below
      // work on copies, not on the micro surfaces' own points.
      pointV0.x = leftMostSurface.getV0().x;
      pointV0.y = leftMostSurface.getV0().y;
      pointV0.z = leftMostSurface.getV0().z;

      pointV1.x = rightMostSurface.getV1().x;
      pointV1.y = rightMostSurface.getV1().y;
      pointV1.z = rightMostSurface.getV1().z;
      
      pointV2.x = rightMostSurface.getV2().x;
      pointV2.y = rightMostSurface.getV2().y;
      pointV2.z = rightMostSurface.getV2().z;
      
      pointV3.x = leftMostSurface.getV3().x;
      pointV3.y = leftMostSurface.getV3().y;
      pointV3.z = leftMostSurface.getV3().z;

      //convert the points to drawing units
      pointV0 = Util.convertToDrawingUnit(pointV0);
      pointV1 = Util.convertToDrawingUnit(pointV1);
      pointV2 = Util.convertToDrawingUnit(pointV2);
      pointV3 = Util.convertToDrawingUnit(pointV3);
      
      //Move the vertex locations
      Util.multiply(pointV0, matrix);
      Util.multiply(pointV1, matrix);
      Util.multiply(pointV2, matrix);
      Util.multiply(pointV3, matrix);
      
      //get rid of rounding errors for example 123.498 becomes 123.50
      Util.twoPrecision(pointV0);
      Util.twoPrecision(pointV1);
      Util.twoPrecision(pointV2);
      Util.twoPrecision(pointV3);

      // The first band draws its left edge (V3 to V0), its right edge (V1 to V2), and the V0 to V1
      // edge of every micro surface. Those inner edges are only converted to drawing units and are
      // not multiplied by the matrix.
      if (i == 0)
      {
        BranchGroup grabEdgeBG11 = new BranchGroup();
        Point3d points[] = new Point3d[2];
        points[0] = new Point3d(pointV3.x, pointV3.y, pointV3.z);
        points[1] = new Point3d(pointV0.x, pointV0.y, pointV0.z);

        // A LineArray with two vertices draws exactly one segment between points[0] and points[1].
        LineArray larray = new LineArray(2,
                                       LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        LineAttributes lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        Appearance lineApp = new Appearance();
        // Colour 1,1,1 is white, which matches the vertex spheres.
        ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        Shape3D line = new Shape3D(larray, lineApp);
        // Pickable, so clicks in the canvas can hit the outline.
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG11.addChild(line);
        // Added to the caller's group at once, separate from the right-edge group built next.
        grabEdgeBG.addChild(grabEdgeBG11);

   

        //draw the right edge Revolve Surface
        BranchGroup grabEdgeBG13 = new BranchGroup();
        points = new Point3d[2];
        points[0] = new Point3d(pointV1.x, pointV1.y, pointV1.z);
        points[1] = new Point3d(pointV2.x, pointV2.y, pointV2.z);

        larray = new LineArray(2,
                               LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG13.addChild(line);

        // Walks every micro surface of this band and adds one line per strip along its V0 to V1
        // side.
        for (int j = 0; j < revMS.getSurfaceList().size(); j++)
        {
          MicroSurface mSurface = revMS.getSurfaceList().get(j);
          Point3d mPV0 = Util.convertToDrawingUnit(mSurface.getV0());
          Point3d mPV1 = Util.convertToDrawingUnit(mSurface.getV1());

          points = new Point3d[2];
          points[0] = new Point3d(mPV0.x, mPV0.y, mPV0.z);
          points[1] = new Point3d(mPV1.x, mPV1.y, mPV1.z);

          larray = new LineArray(2,
                                       LineArray.COORDINATES);
          larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
          larray.setCoordinates(0, points);

          lAttr = new LineAttributes();
          lAttr.setLineWidth(lineWidth);
          lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
          lAttr.setLineAntialiasingEnable(true);
          lineApp = new Appearance();
          colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
          lineApp.setColoringAttributes(colorA);
          lineApp.setLineAttributes(lAttr);

          line = new Shape3D(larray, lineApp);
          line.setPickable(true);
          line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
          line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

          grabEdgeBG13.addChild(line);
          
          // The V2 to V3 edges are added only when this first band is also the last, meaning the
          // revolved surface has a single band.
          if (i == surfaceList.size() - 1)
          {
            //draw the top edge Revolver Surface
            Point3d mPV2 = Util.convertToDrawingUnit(mSurface.getV2());
            Point3d mPV3 = Util.convertToDrawingUnit(mSurface.getV3());

            points = new Point3d[2];
            points[0] = new Point3d(mPV2.x, mPV2.y, mPV2.z);
            points[1] = new Point3d(mPV3.x, mPV3.y, mPV3.z);

            larray = new LineArray(2,
                                         LineArray.COORDINATES);
            larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
            larray.setCoordinates(0, points);

            lAttr = new LineAttributes();
            lAttr.setLineWidth(lineWidth);
            lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
            lAttr.setLineAntialiasingEnable(true);
            lineApp = new Appearance();
            colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
            lineApp.setColoringAttributes(colorA);
            lineApp.setLineAttributes(lAttr);

            line = new Shape3D(larray, lineApp);
            line.setPickable(true);
            line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
            line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

            grabEdgeBG13.addChild(line);
          }       
        }  
        // Attached after the loop, so it carries the right edge plus the inner edges.
        grabEdgeBG.addChild(grabEdgeBG13);
      }    
      else if (i == 1)
      {
        BranchGroup grabEdgeBG21 = new BranchGroup();
        Point3d points[] = new Point3d[2];
        points[0] = new Point3d(pointV3.x, pointV3.y, pointV3.z);
        points[1] = new Point3d(pointV0.x, pointV0.y, pointV0.z);

        LineArray larray = new LineArray(2,
                                       LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        LineAttributes lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        Appearance lineApp = new Appearance();
        ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        Shape3D line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG21.addChild(line);
        grabEdgeBG.addChild(grabEdgeBG21);

   

        //draw the right edge Revolve Surface
        BranchGroup grabEdgeBG23 = new BranchGroup();
        points = new Point3d[2];
        points[0] = new Point3d(pointV1.x, pointV1.y, pointV1.z);
        points[1] = new Point3d(pointV2.x, pointV2.y, pointV2.z);

        larray = new LineArray(2,
                               LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG23.addChild(line); 
        
        // With two bands, i is 1 and surfaceList.size() - 1 is also 1, so the edges along the far
        // side of this band are drawn.
        if (i == surfaceList.size() - 1)
        {
          for (int j = 0; j < revMS.getSurfaceList().size(); j++)
          {
            MicroSurface mSurface = revMS.getSurfaceList().get(j);
            //draw the top edge Revolver Surface
            Point3d mPV2 = Util.convertToDrawingUnit(mSurface.getV2());
            Point3d mPV3 = Util.convertToDrawingUnit(mSurface.getV3());

            points = new Point3d[2];
            points[0] = new Point3d(mPV2.x, mPV2.y, mPV2.z);
            points[1] = new Point3d(mPV3.x, mPV3.y, mPV3.z);

            larray = new LineArray(2,
                                         LineArray.COORDINATES);
            larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
            larray.setCoordinates(0, points);

            lAttr = new LineAttributes();
            lAttr.setLineWidth(lineWidth);
            lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
            lAttr.setLineAntialiasingEnable(true);
            lineApp = new Appearance();
            colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
            lineApp.setColoringAttributes(colorA);
            lineApp.setLineAttributes(lAttr);

            line = new Shape3D(larray, lineApp);
            line.setPickable(true);
            line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
            line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

            grabEdgeBG23.addChild(line);        
          }
        }
        grabEdgeBG.addChild(grabEdgeBG23);
      }
      else if (i == 2)
      {
        BranchGroup grabEdgeBG31 = new BranchGroup();
        Point3d points[] = new Point3d[2];
        points[0] = new Point3d(pointV3.x, pointV3.y, pointV3.z);
        points[1] = new Point3d(pointV0.x, pointV0.y, pointV0.z);

        LineArray larray = new LineArray(2,
                                       LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        LineAttributes lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        Appearance lineApp = new Appearance();
        ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        Shape3D line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG31.addChild(line);
        grabEdgeBG.addChild(grabEdgeBG31);

   

        //draw the right edge Revolve Surface
        BranchGroup grabEdgeBG33 = new BranchGroup();
        points = new Point3d[2];
        points[0] = new Point3d(pointV1.x, pointV1.y, pointV1.z);
        points[1] = new Point3d(pointV2.x, pointV2.y, pointV2.z);

        larray = new LineArray(2,
                               LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG33.addChild(line);  
        
        // Adds the far-side edges only if this is the last of exactly three bands.
        if (i == surfaceList.size() - 1)
        {
          for (int j = 0; j < revMS.getSurfaceList().size(); j++)
          {
            MicroSurface mSurface = revMS.getSurfaceList().get(j);
            //draw the top edge Revolver Surface
            Point3d mPV2 = Util.convertToDrawingUnit(mSurface.getV2());
            Point3d mPV3 = Util.convertToDrawingUnit(mSurface.getV3());

            points = new Point3d[2];
            points[0] = new Point3d(mPV2.x, mPV2.y, mPV2.z);
            points[1] = new Point3d(mPV3.x, mPV3.y, mPV3.z);

            larray = new LineArray(2,
                                         LineArray.COORDINATES);
            larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
            larray.setCoordinates(0, points);

            lAttr = new LineAttributes();
            lAttr.setLineWidth(lineWidth);
            lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
            lAttr.setLineAntialiasingEnable(true);
            lineApp = new Appearance();
            colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
            lineApp.setColoringAttributes(colorA);
            lineApp.setLineAttributes(lAttr);

            line = new Shape3D(larray, lineApp);
            line.setPickable(true);
            line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
            line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

            grabEdgeBG33.addChild(line);        
          }
        }
        grabEdgeBG.addChild(grabEdgeBG33);
      }
      else if (i == 3)
      {
        BranchGroup grabEdgeBG41 = new BranchGroup();
        Point3d points[] = new Point3d[2];
        points[0] = new Point3d(pointV3.x, pointV3.y, pointV3.z);
        points[1] = new Point3d(pointV0.x, pointV0.y, pointV0.z);

        LineArray larray = new LineArray(2,
                                       LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        LineAttributes lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        Appearance lineApp = new Appearance();
        ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        Shape3D line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG41.addChild(line);
        grabEdgeBG.addChild(grabEdgeBG41);

   

        //draw the right edge Revolve Surface
        BranchGroup grabEdgeBG43 = new BranchGroup();
        points = new Point3d[2];
        points[0] = new Point3d(pointV1.x, pointV1.y, pointV1.z);
        points[1] = new Point3d(pointV2.x, pointV2.y, pointV2.z);

        larray = new LineArray(2,
                               LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG43.addChild(line);     
        
        if (i == surfaceList.size() - 1)
        {
          for (int j = 0; j < revMS.getSurfaceList().size(); j++)
          {
            MicroSurface mSurface = revMS.getSurfaceList().get(j);
            //draw the top edge Revolver Surface
            Point3d mPV2 = Util.convertToDrawingUnit(mSurface.getV2());
            Point3d mPV3 = Util.convertToDrawingUnit(mSurface.getV3());

            points = new Point3d[2];
            points[0] = new Point3d(mPV2.x, mPV2.y, mPV2.z);
            points[1] = new Point3d(mPV3.x, mPV3.y, mPV3.z);

            larray = new LineArray(2,
                                         LineArray.COORDINATES);
            larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
            larray.setCoordinates(0, points);

            lAttr = new LineAttributes();
            lAttr.setLineWidth(lineWidth);
            lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
            lAttr.setLineAntialiasingEnable(true);
            lineApp = new Appearance();
            colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
            lineApp.setColoringAttributes(colorA);
            lineApp.setLineAttributes(lAttr);

            line = new Shape3D(larray, lineApp);
            line.setPickable(true);
            line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
            line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

            grabEdgeBG43.addChild(line);        
          }
        }
        grabEdgeBG.addChild(grabEdgeBG43);
      }
      else if (i == 4)
      {
        BranchGroup grabEdgeBG51 = new BranchGroup();
        Point3d points[] = new Point3d[2];
        points[0] = new Point3d(pointV3.x, pointV3.y, pointV3.z);
        points[1] = new Point3d(pointV0.x, pointV0.y, pointV0.z);

        LineArray larray = new LineArray(2,
                                       LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        LineAttributes lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        Appearance lineApp = new Appearance();
        ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        Shape3D line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG51.addChild(line);
        grabEdgeBG.addChild(grabEdgeBG51);

   

        //draw the right edge Revolve Surface
        BranchGroup grabEdgeBG53 = new BranchGroup();
        points = new Point3d[2];
        points[0] = new Point3d(pointV1.x, pointV1.y, pointV1.z);
        points[1] = new Point3d(pointV2.x, pointV2.y, pointV2.z);

        larray = new LineArray(2,
                               LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
 
        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG53.addChild(line);     
        
        
        if (i == surfaceList.size() - 1)
        {
          for (int j = 0; j < revMS.getSurfaceList().size(); j++)
          {
            MicroSurface mSurface = revMS.getSurfaceList().get(j);
            //draw the top edge Revolver Surface
            Point3d mPV2 = Util.convertToDrawingUnit(mSurface.getV2());
            Point3d mPV3 = Util.convertToDrawingUnit(mSurface.getV3());

            points = new Point3d[2];
            points[0] = new Point3d(mPV2.x, mPV2.y, mPV2.z);
            points[1] = new Point3d(mPV3.x, mPV3.y, mPV3.z);

            larray = new LineArray(2,
                                         LineArray.COORDINATES);
            larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
            larray.setCoordinates(0, points);

            lAttr = new LineAttributes();
            lAttr.setLineWidth(lineWidth);
            lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
            lAttr.setLineAntialiasingEnable(true);
            lineApp = new Appearance();
            colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
            lineApp.setColoringAttributes(colorA);
            lineApp.setLineAttributes(lAttr);

            line = new Shape3D(larray, lineApp);
            line.setPickable(true);
            line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
            line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

            grabEdgeBG53.addChild(line);        
          }
        }
        grabEdgeBG.addChild(grabEdgeBG53);
      }
      else if (i == 5)
      {
        BranchGroup grabEdgeBG61 = new BranchGroup();
        Point3d points[] = new Point3d[2];
        points[0] = new Point3d(pointV3.x, pointV3.y, pointV3.z);
        points[1] = new Point3d(pointV0.x, pointV0.y, pointV0.z);

        LineArray larray = new LineArray(2,
                                       LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        LineAttributes lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        Appearance lineApp = new Appearance();
        ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        Shape3D line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG61.addChild(line);
        grabEdgeBG.addChild(grabEdgeBG61);

   

        //draw the right edge Revolve Surface
        BranchGroup grabEdgeBG63 = new BranchGroup();
        points = new Point3d[2];
        points[0] = new Point3d(pointV1.x, pointV1.y, pointV1.z);
        points[1] = new Point3d(pointV2.x, pointV2.y, pointV2.z);

        larray = new LineArray(2,
                               LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG63.addChild(line);     
        
        if (i == surfaceList.size() - 1)
        {
          for (int j = 0; j < revMS.getSurfaceList().size(); j++)
          {
            MicroSurface mSurface = revMS.getSurfaceList().get(j);
            //draw the top edge Revolver Surface
            Point3d mPV2 = Util.convertToDrawingUnit(mSurface.getV2());
            Point3d mPV3 = Util.convertToDrawingUnit(mSurface.getV3());

            points = new Point3d[2];
            points[0] = new Point3d(mPV2.x, mPV2.y, mPV2.z);
            points[1] = new Point3d(mPV3.x, mPV3.y, mPV3.z);

            larray = new LineArray(2,
                                         LineArray.COORDINATES);
            larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
            larray.setCoordinates(0, points);

            lAttr = new LineAttributes();
            lAttr.setLineWidth(lineWidth);
            lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
            lAttr.setLineAntialiasingEnable(true);
            lineApp = new Appearance();
            colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
            lineApp.setColoringAttributes(colorA);
            lineApp.setLineAttributes(lAttr);

            line = new Shape3D(larray, lineApp);
            line.setPickable(true);
            line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
            line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

            grabEdgeBG63.addChild(line);        
          }
        }
        grabEdgeBG.addChild(grabEdgeBG63);
      }
    }
  }
  
  /**
   * Draws the four sides of each micro surface of an extruded surface as separate white lines
   * under grabEdgeBG. solidLine is not read and only indices 0 to 5 have branches.
   */
  public static void  displayGrabEdgeExtrudeSurfaceMultiSelect(
                        BranchGroup grabEdgeBG,
                        ExtrudeSurface surface,
                        String floorName,
                        Integer surfaceID,
                        String solidLine,
                        float lineWidth)
  {
    //Add lines around the perimeter of each micro surface.

    //get the tranformation applied to the entire surface.
    Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
    // Same precondition as the revolve helper: the surface ID must have a transform group in the
    // floor's map.
    TransformGroup sTG = surfaceMap.get(surfaceID);
    Transform3D transform = new Transform3D();
    sTG.getTransform(transform);
    Matrix4d matrix = new Matrix4d();
    transform.get(matrix);

    // Each micro surface is one face of the extrusion and is outlined as a closed loop.
    for (int i = 0; i < surface.getSurfaceList().size(); i++)
    {
      MicroSurface ms = surface.getSurfaceList().get(i);
      Point3d v0 = ms.getV0();
      Point3d v1 = ms.getV1();
      Point3d v2 = ms.getV2();
      Point3d v3 = ms.getV3();

      Point3d point0 = new Point3d();
      Point3d point1 = new Point3d();
      Point3d point2 = new Point3d();
      Point3d point3 = new Point3d();

      point0.x = v0.x; point0.y = v0.y; point0.z = v0.z; //must have new objects
      point1.x = v1.x; point1.y = v1.y; point1.z = v1.z;
      point2.x = v2.x; point2.y = v2.y; point2.z = v2.z;
      point3.x = v3.x; point3.y = v3.y; point3.z = v3.z;

      // Points go through the same order as in the revolve helper: convert to drawing units, apply
      // the matrix, then round.
      point0 = Util.convertToDrawingUnit(point0);
      point1 = Util.convertToDrawingUnit(point1);
      point2 = Util.convertToDrawingUnit(point2);
      point3 = Util.convertToDrawingUnit(point3);

      //Multiply all the vertices X matrix
      Util.multiply(point0, matrix);
      Util.multiply(point1, matrix);
      Util.multiply(point2, matrix);
      Util.multiply(point3, matrix);

      //get rid of rounding errors for example 123.498 becomes 123.50
      Util.twoPrecision(point0);
      Util.twoPrecision(point1);
      Util.twoPrecision(point2);
      Util.twoPrecision(point3);

      // For the first face the sides are V0 to V1, V1 to V2, V2 to V3 and V3 to V0. For a unit
      // square with corners (0,0), (1,0), (1,1) and (0,1), that gives its four edges.
      if (i == 0)
      {
        BranchGroup grabEdgeBG10 = new BranchGroup();
        Point3d points[] = new Point3d[2];
        points[0] = new Point3d(point0.x, point0.y, point0.z);
        points[1] = new Point3d(point1.x, point1.y, point1.z);

        LineArray larray = new LineArray(2,
                                       LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        LineAttributes lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        Appearance lineApp = new Appearance();
        ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        Shape3D line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG10.addChild(line);
        grabEdgeBG.addChild(grabEdgeBG10);


        // The second side starts where the first one ends, at point1.
        BranchGroup grabEdgeBG11 = new BranchGroup();
        points = new Point3d[2];
        points[0] = new Point3d(point1.x, point1.y, point1.z);
        points[1] = new Point3d(point2.x, point2.y, point2.z);

        larray = new LineArray(2,
                               LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);


        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG11.addChild(line);
        grabEdgeBG.addChild(grabEdgeBG11);

        BranchGroup grabEdgeBG12 = new BranchGroup();
        points = new Point3d[2];
        points[0] = new Point3d(point2.x, point2.y, point2.z);
        points[1] = new Point3d(point3.x, point3.y, point3.z);

        larray = new LineArray(2,
                               LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG12.addChild(line);
        grabEdgeBG.addChild(grabEdgeBG12);

        // The closing side runs from point3 back to point0 and completes the loop.
        BranchGroup grabEdgeBG13 = new BranchGroup();
        points = new Point3d[2];
        points[0] = new Point3d(point3.x, point3.y, point3.z);
        points[1] = new Point3d(point0.x, point0.y, point0.z);

        larray = new LineArray(2,
                               LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG13.addChild(line);
        grabEdgeBG.addChild(grabEdgeBG13);
      }
      else if (i == 1)
      {
        BranchGroup grabEdgeBG20 = new BranchGroup();
        Point3d points[] = new Point3d[2];
        points[0] = new Point3d(point0.x, point0.y, point0.z);
        points[1] = new Point3d(point1.x, point1.y, point1.z);

        LineArray larray = new LineArray(2,
                                       LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        LineAttributes lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        Appearance lineApp = new Appearance();
        ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        Shape3D line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG20.addChild(line);
        grabEdgeBG.addChild(grabEdgeBG20);


        BranchGroup grabEdgeBG21 = new BranchGroup();
        points = new Point3d[2];
        points[0] = new Point3d(point1.x, point1.y, point1.z);
        points[1] = new Point3d(point2.x, point2.y, point2.z);

        larray = new LineArray(2,
                               LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG21.addChild(line);
        grabEdgeBG.addChild(grabEdgeBG21);

        BranchGroup grabEdgeBG22 = new BranchGroup();
        points = new Point3d[2];
        points[0] = new Point3d(point2.x, point2.y, point2.z);
        points[1] = new Point3d(point3.x, point3.y, point3.z);

        larray = new LineArray(2,
                               LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG22.addChild(line);
        grabEdgeBG.addChild(grabEdgeBG22);

        BranchGroup grabEdgeBG23 = new BranchGroup();
        points = new Point3d[2];
        points[0] = new Point3d(point3.x, point3.y, point3.z);
        points[1] = new Point3d(point0.x, point0.y, point0.z);

        larray = new LineArray(2,
                               LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG23.addChild(line);
        grabEdgeBG.addChild(grabEdgeBG23);
      }
      else if (i == 2)
      {
        BranchGroup grabEdgeBG30 = new BranchGroup();
        Point3d points[] = new Point3d[2];
        points[0] = new Point3d(point0.x, point0.y, point0.z);
        points[1] = new Point3d(point1.x, point1.y, point1.z);

        LineArray larray = new LineArray(2,
                                       LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        LineAttributes lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        Appearance lineApp = new Appearance();
        ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        Shape3D line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG30.addChild(line);
        grabEdgeBG.addChild(grabEdgeBG30);


        BranchGroup grabEdgeBG31 = new BranchGroup();
        points = new Point3d[2];
        points[0] = new Point3d(point1.x, point1.y, point1.z);
        points[1] = new Point3d(point2.x, point2.y, point2.z);

        larray = new LineArray(2,
                               LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG31.addChild(line);
        grabEdgeBG.addChild(grabEdgeBG31);

        BranchGroup grabEdgeBG32 = new BranchGroup();
        points = new Point3d[2];
        points[0] = new Point3d(point2.x, point2.y, point2.z);
        points[1] = new Point3d(point3.x, point3.y, point3.z);

        larray = new LineArray(2,
                               LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG32.addChild(line);
        grabEdgeBG.addChild(grabEdgeBG32);

        BranchGroup grabEdgeBG33 = new BranchGroup();
        points = new Point3d[2];
        points[0] = new Point3d(point3.x, point3.y, point3.z);
        points[1] = new Point3d(point0.x, point0.y, point0.z);

        larray = new LineArray(2,
                               LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG33.addChild(line);
        grabEdgeBG.addChild(grabEdgeBG33);
      }
      else if (i == 3)
      {
        BranchGroup grabEdgeBG40 = new BranchGroup();
        Point3d points[] = new Point3d[2];
        points[0] = new Point3d(point0.x, point0.y, point0.z);
        points[1] = new Point3d(point1.x, point1.y, point1.z);

        LineArray larray = new LineArray(2,
                                       LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        LineAttributes lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        Appearance lineApp = new Appearance();
        ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        Shape3D line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG40.addChild(line);
        grabEdgeBG.addChild(grabEdgeBG40);


        BranchGroup grabEdgeBG41 = new BranchGroup();
        points = new Point3d[2];
        points[0] = new Point3d(point1.x, point1.y, point1.z);
        points[1] = new Point3d(point2.x, point2.y, point2.z);

        larray = new LineArray(2,
                               LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG41.addChild(line);
        grabEdgeBG.addChild(grabEdgeBG41);

        BranchGroup grabEdgeBG42 = new BranchGroup();
        points = new Point3d[2];
        points[0] = new Point3d(point2.x, point2.y, point2.z);
        points[1] = new Point3d(point3.x, point3.y, point3.z);

        larray = new LineArray(2,
                               LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG42.addChild(line);
        grabEdgeBG.addChild(grabEdgeBG42);

        BranchGroup grabEdgeBG43 = new BranchGroup();
        points = new Point3d[2];
        points[0] = new Point3d(point3.x, point3.y, point3.z);
        points[1] = new Point3d(point0.x, point0.y, point0.z);

        larray = new LineArray(2,
                               LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG43.addChild(line);
        grabEdgeBG.addChild(grabEdgeBG43);
      }
      else if (i == 4)
      {
        BranchGroup grabEdgeBG50 = new BranchGroup();
        Point3d points[] = new Point3d[2];
        points[0] = new Point3d(point0.x, point0.y, point0.z);
        points[1] = new Point3d(point1.x, point1.y, point1.z);

        LineArray larray = new LineArray(2,
                                       LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        LineAttributes lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        Appearance lineApp = new Appearance();
        ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
 
        Shape3D line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG50.addChild(line);
        grabEdgeBG.addChild(grabEdgeBG50);


        BranchGroup grabEdgeBG51 = new BranchGroup();
        points = new Point3d[2];
        points[0] = new Point3d(point1.x, point1.y, point1.z);
        points[1] = new Point3d(point2.x, point2.y, point2.z);

        larray = new LineArray(2,
                               LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG51.addChild(line);
        grabEdgeBG.addChild(grabEdgeBG51);

        BranchGroup grabEdgeBG52 = new BranchGroup();
        points = new Point3d[2];
        points[0] = new Point3d(point2.x, point2.y, point2.z);
        points[1] = new Point3d(point3.x, point3.y, point3.z);

        larray = new LineArray(2,
                               LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG52.addChild(line);
        grabEdgeBG.addChild(grabEdgeBG52);

        BranchGroup grabEdgeBG53 = new BranchGroup();
        points = new Point3d[2];
        points[0] = new Point3d(point3.x, point3.y, point3.z);
        points[1] = new Point3d(point0.x, point0.y, point0.z);

        larray = new LineArray(2,
                               LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG53.addChild(line);
        grabEdgeBG.addChild(grabEdgeBG53);
      }
      else if (i == 5)
      {
        BranchGroup grabEdgeBG60 = new BranchGroup();
        Point3d points[] = new Point3d[2];
        points[0] = new Point3d(point0.x, point0.y, point0.z);
        points[1] = new Point3d(point1.x, point1.y, point1.z);

        LineArray larray = new LineArray(2,
                                       LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        LineAttributes lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        Appearance lineApp = new Appearance();
        ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        Shape3D line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG60.addChild(line);
        grabEdgeBG.addChild(grabEdgeBG60);


        BranchGroup grabEdgeBG61 = new BranchGroup();
        points = new Point3d[2];
        points[0] = new Point3d(point1.x, point1.y, point1.z);
        points[1] = new Point3d(point2.x, point2.y, point2.z);

        larray = new LineArray(2,
                               LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG61.addChild(line);
        grabEdgeBG.addChild(grabEdgeBG61);

        BranchGroup grabEdgeBG62 = new BranchGroup();
        points = new Point3d[2];
        points[0] = new Point3d(point2.x, point2.y, point2.z);
        points[1] = new Point3d(point3.x, point3.y, point3.z);

        larray = new LineArray(2,
                               LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG62.addChild(line);
        grabEdgeBG.addChild(grabEdgeBG62);

        BranchGroup grabEdgeBG63 = new BranchGroup();
        points = new Point3d[2];
        points[0] = new Point3d(point3.x, point3.y, point3.z);
        points[1] = new Point3d(point0.x, point0.y, point0.z);

        larray = new LineArray(2,
                               LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG63.addChild(line);
        grabEdgeBG.addChild(grabEdgeBG63);
      }
    }
  }

  /**
   * Floor counterpart of removeObjVertexHighlight. The isLive check skips groups that were
   * recorded but never attached.
   */
  public static void removeFloorVertexHighlight(String key)
  {
    BranchGroup aBG = selectedFloorVerticesMap.get(key);

    if (aBG != null)
    {
      selectedFloorVerticesMap.remove(key);

      if (aBG.isLive() == true)
      {
        aBG.detach();
      }
    }
  }
  
  /**
   * Removes every floor and object marker and restores the look of every selected cabinet, then
   * empties the cabinet selection. The floor and object selection lists are left as they are.
   */
  public static void clearAllSelected()
  {
    //remove all selected vertex spheres from the screen
    for (Iterator it = selectedFloorVerticesMap.entrySet().iterator( ); it.hasNext();)
    {
      Map.Entry entry = (Map.Entry) it.next();
      BranchGroup bg = (BranchGroup) entry.getValue();

      if (bg != null && bg.isLive() == true)
      {
        bg.detach();
      }
    }

    // The map is cleared only after the loop, because clearing it while iterating over its entries
    // would break the iterator.
    selectedFloorVerticesMap.clear();

    for (Iterator it = selectedObjVerticesMap.entrySet().iterator( ); it.hasNext();)
    {
      Map.Entry entry = (Map.Entry) it.next();
      BranchGroup bg = (BranchGroup) entry.getValue();

      if (bg != null && bg.isLive() == true)
      {
        bg.detach();
      }
    }

    selectedObjVerticesMap.clear();

    // Materials are restored before the lists are cleared, because removeSpeakerHighlight needs
    // each stored group and cabinet name.
    for (int i = 0; i < selectedCabinet.size(); i++)
    {
      String cabinetGroupName = MoveUtil.selectedCabinetGroup.get(i);
      String cabinetName = MoveUtil.selectedCabinet.get(i);
      MoveUtil.removeSpeakerHighlight(cabinetGroupName, cabinetName);
    }

    selectedCabinetGroup.clear();
    selectedCabinet.clear();   
  }

  /**
   * Stores a typed or computed second point without converting units or echoing it, then starts
   * the pending move or copy. If neither "to" mode is on, the point is only stored.
   */
  public static void selectMoveTo(Point3d point)
  {
    // A new Point3d is made so that later changes to the caller's point do not change moveTo.
    MoveUtil.moveTo = new Point3d();
    MoveUtil.moveTo.x = point.x;
    MoveUtil.moveTo.y = point.y;
    MoveUtil.moveTo.z = point.z;

    // Move takes priority when both flags are set. selectMoveFrom must have switched into a "to"
    // mode first.
    if (DesignPanelDisplay.clMoveByToMode == true)
    {
      DesignPanelDisplayUtil.commandLineMoveBy();
    }
    else if (DesignPanelDisplay.clCopyByToMode == true)
    {
      DesignPanelDisplayUtil.commandLineCopyBy();
    }
  }

  /**
   * Takes the second point from a picked marker sphere. It relies on the aBG → rootTG → aTG →
   * sphere chain built by the highlight methods.
   */
  public static void selectMoveTo(Sphere point)
  {
    MoveUtil.moveTo = new Point3d();
    TransformGroup tG = (TransformGroup) point.getParent();
    Transform3D tr = new Transform3D();       
    tG.getTransform(tr);
    Vector3d pos = new Vector3d();
    // get(Vector3d) reads only the translation, so the marker's scale does not change the point.
    tr.get(pos);

    MoveUtil.moveTo.x = pos.x;
    MoveUtil.moveTo.y = pos.y;
    MoveUtil.moveTo.z = pos.z;

    TransformGroup tGParent = (TransformGroup) tG.getParent(); 
    Transform3D rootTransform = new Transform3D();       
    tGParent.getTransform(rootTransform);
    Matrix4d transformMatrix = new Matrix4d();
    rootTransform.get(transformMatrix);

    //apply the parent transform to the point
    Util.multiply(MoveUtil.moveTo, transformMatrix);

    // The point is converted from meters to feet, at two decimals, when the unit setting is
    // English, so it matches what the user types.
    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
    {
      Util.convertMetersToFeet(MoveUtil.moveTo, Precision.TWO_PRECISION);
    }

    // Echoes the picked point on the command line before the command runs.
    DesignPanelDisplayUtil.appendToCommandLine(MoveUtil.moveTo.toString());

    if (DesignPanelDisplay.clMoveByToMode == true)
    {
      DesignPanelDisplayUtil.commandLineMoveBy();
    }
    else if (DesignPanelDisplay.clCopyByToMode == true)
    {
      DesignPanelDisplayUtil.commandLineCopyBy();
    }
  }
  
  /**
   * Stores the first point and moves the command line from the "from" step to the "to" step, with
   * a prompt. If neither "from" mode is on, the point is only stored.
   */
  public static void selectMoveFrom(Point3d point)
  {
    MoveUtil.moveFrom = new Point3d();
    MoveUtil.moveFrom.x = point.x;
    MoveUtil.moveFrom.y = point.y;
    MoveUtil.moveFrom.z = point.z;

    // Clearing the "from" flag before setting the "to" flag means the next pick goes to
    // selectMoveTo.
    if (DesignPanelDisplay.clMoveByFromMode == true)
    {
      DesignPanelDisplay.clMoveByFromMode = false;
      DesignPanelDisplay.clMoveByToMode = true;
      DesignPanelDisplayUtil.appendToCommandLine("\n>Select second point: ");
    }
    else if (DesignPanelDisplay.clCopyByFromMode == true)
    {
      DesignPanelDisplay.clCopyByFromMode = false;
      DesignPanelDisplay.clCopyByToMode = true;
      DesignPanelDisplayUtil.appendToCommandLine("\n>Select second point: ");
    }
  }
  
  /**
   * Sphere version of selectMoveFrom. The world position is computed, and converted to feet if
   * needed, as in selectMoveTo(Sphere) before the mode changes.
   */
  public static void selectMoveFrom(Sphere point)
  {
    MoveUtil.moveFrom = new Point3d();
    TransformGroup tG = (TransformGroup) point.getParent();
    Transform3D tr = new Transform3D();       
    tG.getTransform(tr);
    Vector3d pos = new Vector3d();
    tr.get(pos);
    MoveUtil.moveFrom.x = pos.x;
    MoveUtil.moveFrom.y = pos.y;
    MoveUtil.moveFrom.z = pos.z;

    TransformGroup tGParent = (TransformGroup) tG.getParent(); 
    Transform3D rootTransform = new Transform3D();       
    tGParent.getTransform(rootTransform);
    Matrix4d transformMatrix = new Matrix4d();
    rootTransform.get(transformMatrix);

    //apply the parent transform to the point
    Util.multiply(MoveUtil.moveFrom, transformMatrix);

    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
    {
      Util.convertMetersToFeet(MoveUtil.moveFrom, Precision.TWO_PRECISION);
    }

    DesignPanelDisplayUtil.appendToCommandLine(MoveUtil.moveFrom.toString());

    if (DesignPanelDisplay.clMoveByFromMode == true)
    {
      DesignPanelDisplay.clMoveByFromMode = false;
      DesignPanelDisplay.clMoveByToMode = true;
      DesignPanelDisplayUtil.appendToCommandLine("\n>Select second point: ");
    }
    else if (DesignPanelDisplay.clCopyByFromMode == true)
    {
      DesignPanelDisplay.clCopyByFromMode = false;
      DesignPanelDisplay.clCopyByToMode = true;
      DesignPanelDisplayUtil.appendToCommandLine("\n>Select second point: ");
    }
  }
  
  /**
   * Stores the pivot and always moves the command line from the point step to the axis step,
   * without checking the current mode.
   */
  public static void selectRotationPt(Point3d point)
  {
    MoveUtil.rotationPt = new Point3d();
    MoveUtil.rotationPt.x = point.x;
    MoveUtil.rotationPt.y = point.y;
    MoveUtil.rotationPt.z = point.z;

    // After this, the next input is read as the axis choice. The default "z" in the prompt matches
    // axisOfRotation's starting value.
    DesignPanelDisplay.clRotateByPointMode = false;
    DesignPanelDisplay.clRotateByAxisMode = true;
    DesignPanelDisplayUtil.appendToCommandLine("\n>Select the rotation axis x, y, or z (default is z): ");
  }
  
  /**
   * Sphere version of selectRotationPt. It reads the marker's translation, applies the root
   * transform and converts units before echoing the point and asking for the axis.
   */
  public static void selectRotationPt(Sphere point)
  {
    MoveUtil.rotationPt = new Point3d();
    TransformGroup tG = (TransformGroup) point.getParent();
    Transform3D tr = new Transform3D();       
    tG.getTransform(tr);
    Vector3d pos = new Vector3d();
    tr.get(pos);
    MoveUtil.rotationPt.x = pos.x;
    MoveUtil.rotationPt.y = pos.y;
    MoveUtil.rotationPt.z = pos.z;

    TransformGroup tGParent = (TransformGroup) tG.getParent(); 
    Transform3D rootTransform = new Transform3D();       
    tGParent.getTransform(rootTransform);
    Matrix4d transformMatrix = new Matrix4d();
    rootTransform.get(transformMatrix);

    //apply the parent transform to the point
    Util.multiply(MoveUtil.rotationPt, transformMatrix);

    // Uses the same English-unit check as the move pickers, so all three picked points share one
    // unit.
    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
    {
      Util.convertMetersToFeet(MoveUtil.rotationPt, Precision.TWO_PRECISION);
    }

    DesignPanelDisplayUtil.appendToCommandLine(MoveUtil.rotationPt.toString());

    // The mode switch happens after the echo, so the printed pivot comes before the axis prompt.
    DesignPanelDisplay.clRotateByPointMode = false;
    DesignPanelDisplay.clRotateByAxisMode = true;
    DesignPanelDisplayUtil.appendToCommandLine("\n>Select the rotation axis x, y, or z (default is z): ");
  }
}
