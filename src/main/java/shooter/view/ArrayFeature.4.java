package shooter.view;

import java.util.ArrayList;
import java.util.List;
import javax.vecmath.Point3d;

import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.SubArray;

// Static routines that replicate a selected sub-array or cabinet along an axis and record the action.
public class ArrayFeature
{
  /**
   * Replicates a sub-array by moving every sub of each copy by the same offset. The action goes
   * onto the display queue, not into a caller's list.
   */
  public static void arrayFeatureImplSubArray(SubArray selectedCabinet)
  {
    List<String> cabinetNameList = new ArrayList<String>();

    DesignCabinetConfigPanel configPanel = MsgHandler.getHandler().getCabinetConfigPanel();

    String direction = MoveUtil.AF_dir;
    double space = MoveUtil.AF_space;
    int nCabinets = MoveUtil.AF_nComponents;

    // Direction matching ignores case. A value other than the six axis strings makes no copies,
    // but the action is still recorded.
    if(direction.equalsIgnoreCase("+X") || direction.equalsIgnoreCase("-X"))
    {
      // computeExtrema leaves its result in the static Util.viewMin and Util.viewMax, so they must
      // be read right after this call and before anything else recomputes them.
      Util.computeExtrema(selectedCabinet, false);
      // The offset is the selection's extent along the chosen axis plus the gap. For example, a
      // width of 2.0 and a space of 0.5 give an offset of 2.5, so the copies land at +2.5, +5.0
      // and so on from the original.
      double offset = Math.abs(Util.viewMax.x - Util.viewMin.x);
      offset += space;

      CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(selectedCabinet.getGroupName());

      //current offset point
      List<Point3d> prevRLs = new ArrayList<>();
      // This saves one start point per column, and the inner loop reads them by the position of
      // each sub in the copy's sub list.
      for(int i=0; i < selectedCabinet.getNumColumns(); i++)
      {
        Sub sub = (Sub)selectedCabinet.getSubList().get(i);
        ReferenceLocation rl = sub.getReferenceLocation();
        Point3d prevRL = new Point3d(rl.getX(),rl.getY(),rl.getZ());
        prevRLs.add(Util.getCopyPoint(prevRL));
      }

      // The count includes the original, so a count of 3 makes two copies. A count of 1 or less
      // makes none, but the action is still recorded with an empty name list.
      for(int i=1; i < nCabinets; i++)
      {
        // The saved list is cleared before every copy, so each getCopyCabinetSolo call starts from
        // an empty saved list.
        CabinetConfigUtil.clearSavedCabinetList();
        SubArray newCabinet = (SubArray)CabinetConfigUtil.getCopyCabinetSolo(selectedCabinet);
        // A name is taken from the group for each copy before it is added.
        newCabinet.setName(group.getAvailableCabinetName());

        for(int j=0; j < newCabinet.getSubList().size(); j++)
        {
          Sub sub = (Sub)newCabinet.getSubList().get(j);
          Point3d prevRL = prevRLs.get(j);
          Point3d currRL = Util.getCopyPoint(prevRL);

          if(direction.equalsIgnoreCase("+X"))
          {
            currRL.x += offset;
          }
          else if(direction.equalsIgnoreCase("-X"))
          {
            currRL.x -= offset;
          }

          sub.getReferenceLocation().setX(currRL.x);
          sub.getReferenceLocation().setY(currRL.y);
          sub.getReferenceLocation().setZ(currRL.z);

          // Each copy is placed from the previous copy's points, not the original's, so the
          // offsets add up step by step.
          prevRLs.set(j,currRL);

          // The derived geometry is recomputed after the location is moved, so it matches the new
          // position.
          Util.setReferencePoints(sub);
          Util.setBoxFields(sub);
          Util.computeCenterOfGravity(sub);
          Util.updateFrameData(sub);
        }
        configPanel.addCabinet(group,newCabinet);

        cabinetNameList.add(newCabinet.getName());
      }
    }
    else if(direction.equalsIgnoreCase("+Y") || direction.equalsIgnoreCase("-Y"))
    {
      Util.computeExtrema(selectedCabinet, false);
      double offset = Math.abs(Util.viewMax.y - Util.viewMin.y);
      offset += space;

      CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(selectedCabinet.getGroupName());

      //current offset point
      List<Point3d> prevRLs = new ArrayList<>();
      for(int i=0; i < selectedCabinet.getNumColumns(); i++)
      {
        Sub sub = (Sub)selectedCabinet.getSubList().get(i);
        ReferenceLocation rl = sub.getReferenceLocation();
        Point3d prevRL = new Point3d(rl.getX(),rl.getY(),rl.getZ());
        prevRLs.add(Util.getCopyPoint(prevRL));
      }

      for(int i=1; i < nCabinets; i++)
      {
        CabinetConfigUtil.clearSavedCabinetList();
        SubArray newCabinet = (SubArray)CabinetConfigUtil.getCopyCabinetSolo(selectedCabinet);
        newCabinet.setName(group.getAvailableCabinetName());

        for(int j=0; j < newCabinet.getSubList().size(); j++)
        {
          Sub sub = (Sub)newCabinet.getSubList().get(j);
          Point3d prevRL = prevRLs.get(j);
          Point3d currRL = Util.getCopyPoint(prevRL);

          if(direction.equalsIgnoreCase("+Y"))
          {
            currRL.y += offset;
          }
          else if(direction.equalsIgnoreCase("-Y"))
          {
            currRL.y -= offset;
          }

          sub.getReferenceLocation().setX(currRL.x);
          sub.getReferenceLocation().setY(currRL.y);
          sub.getReferenceLocation().setZ(currRL.z);

          prevRLs.set(j,currRL);

          Util.setReferencePoints(sub);
          Util.setBoxFields(sub);
          Util.computeCenterOfGravity(sub);
          Util.updateFrameData(sub);
        }
        configPanel.addCabinet(group,newCabinet);

        cabinetNameList.add(newCabinet.getName());
      }
    }
    else if(direction.equalsIgnoreCase("+Z") || direction.equalsIgnoreCase("-Z"))
    {
      Util.computeExtrema(selectedCabinet, false);
      double offset = Math.abs(Util.viewMax.z - Util.viewMin.z);
      offset += space;

      CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(selectedCabinet.getGroupName());

      //current offset point
      List<Point3d> prevRLs = new ArrayList<>();
      for(int i=0; i < selectedCabinet.getNumColumns(); i++)
      {
        Sub sub = (Sub)selectedCabinet.getSubList().get(i);
        ReferenceLocation rl = sub.getReferenceLocation();
        Point3d prevRL = new Point3d(rl.getX(),rl.getY(),rl.getZ());
        prevRLs.add(Util.getCopyPoint(prevRL));
      }

      for(int i=1; i < nCabinets; i++)
      {
        CabinetConfigUtil.clearSavedCabinetList();
        SubArray newCabinet = (SubArray)CabinetConfigUtil.getCopyCabinetSolo(selectedCabinet);
        newCabinet.setName(group.getAvailableCabinetName());

        for(int j=0; j < newCabinet.getSubList().size(); j++)
        {
          Sub sub = (Sub)newCabinet.getSubList().get(j);
          Point3d prevRL = prevRLs.get(j);
          Point3d currRL = Util.getCopyPoint(prevRL);

          if(direction.equalsIgnoreCase("+Z"))
          {
            currRL.z += offset;
          }
          else if(direction.equalsIgnoreCase("-Z"))
          {
            currRL.z -= offset;
          }

          sub.getReferenceLocation().setX(currRL.x);
          sub.getReferenceLocation().setY(currRL.y);
          sub.getReferenceLocation().setZ(currRL.z);

          prevRLs.set(j,currRL);

          Util.setReferencePoints(sub);
          Util.setBoxFields(sub);
          Util.computeCenterOfGravity(sub);
          Util.updateFrameData(sub);
        }
        configPanel.addCabinet(group,newCabinet);

        cabinetNameList.add(newCabinet.getName());
      }
    }

    // The entries are positional: group name, source name, copy names, direction, space, count.
    // Keep this order.
    List<Object> actionInfo = new ArrayList<Object>();
    ActionObject aObj = new ActionObject("ArrayFeature");
    aObj.setActionInfo(actionInfo);
    actionInfo.add(selectedCabinet.getGroupName());
    actionInfo.add(selectedCabinet.getName());
    actionInfo.add(cabinetNameList);
    actionInfo.add(direction);
    actionInfo.add(new Double(space));
    actionInfo.add(new Integer(nCabinets));

    DesignPanelDisplayUtil.addToZQuueue(aObj);
  }
  /**
   * Sub-arrays are handed to arrayFeatureImplSubArray, which queues its own action and leaves
   * rootAI untouched. For any other cabinet the action is appended to rootAI.
   */
  public static void arrayFeatureImplCabinet(Cabinet selectedCabinet, List<Object> rootAI)
  {
    if(selectedCabinet instanceof SubArray)
      arrayFeatureImplSubArray((SubArray)selectedCabinet);
    else
    {
      List<String> cabinetNameList = new ArrayList<String>();

      DesignCabinetConfigPanel configPanel = MsgHandler.getHandler().getCabinetConfigPanel();

      String direction = MoveUtil.AF_dir;
      double space = MoveUtil.AF_space;
      int nCabinets = MoveUtil.AF_nComponents;

      if(direction.equalsIgnoreCase("+X") || direction.equalsIgnoreCase("-X"))
      {
        Util.computeExtrema(selectedCabinet, false);
        double offset = Math.abs(Util.viewMax.x - Util.viewMin.x);
        offset += space;

        CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(selectedCabinet.getGroupName());

        //current offset point
        ReferenceLocation rl = selectedCabinet.getReferenceLocation();
        Point3d prevRL = new Point3d(rl.getX(),rl.getY(),rl.getZ());

        for(int i=1; i < nCabinets; i++)
        {
          Point3d currRL = Util.getCopyPoint(prevRL);

          if(direction.equalsIgnoreCase("+X"))
          {
            currRL.x += offset;
          }
          else if(direction.equalsIgnoreCase("-X"))
          {
            currRL.x -= offset;
          }

          CabinetConfigUtil.clearSavedCabinetList();
          Cabinet newCabinet = CabinetConfigUtil.getCopyCabinetSolo(selectedCabinet);
          newCabinet.setName(group.getAvailableCabinetName());

          // The original reference location is copied so its other fields carry over. Only x, y
          // and z are replaced, and the original is left unchanged.
          ReferenceLocation newRL = CabinetConfigUtil.getCopyRefLoc(rl);
          newRL.setX(currRL.x);
          newRL.setY(currRL.y);
          newRL.setZ(currRL.z);

          newCabinet.setReferenceLocation(newRL);

          Util.setReferencePoints(newCabinet);
          Util.setBoxFields(newCabinet);
          Util.computeCenterOfGravity(newCabinet);
          Util.updateFrameData(newCabinet);

          configPanel.addCabinet(group,newCabinet);

          cabinetNameList.add(newCabinet.getName());

          // The next copy starts from this one's position, which gives evenly spaced placements.
          prevRL = Util.getCopyPoint(currRL);
        }
      }
      else if(direction.equalsIgnoreCase("+Y") || direction.equalsIgnoreCase("-Y"))
      {

        Util.computeExtrema(selectedCabinet, false);
        double offset = Math.abs(Util.viewMax.y - Util.viewMin.y);
        offset += space;

        CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(selectedCabinet.getGroupName());

        //current offset point
        ReferenceLocation rl = selectedCabinet.getReferenceLocation();
        Point3d prevRL = new Point3d(rl.getX(), rl.getY(), rl.getZ());

        for (int i = 1; i < nCabinets; i++)
        {
          Point3d currRL = Util.getCopyPoint(prevRL);

          if (direction.equalsIgnoreCase("+Y"))
          {
            currRL.y += offset;
          }
          else if (direction.equalsIgnoreCase("-Y"))
          {
            currRL.y -= offset;
          }

          CabinetConfigUtil.clearSavedCabinetList();
          Cabinet newCabinet = CabinetConfigUtil.getCopyCabinetSolo(selectedCabinet);
          newCabinet.setName(group.getAvailableCabinetName());

          ReferenceLocation newRL = CabinetConfigUtil.getCopyRefLoc(rl);
          newRL.setX(currRL.x);
          newRL.setY(currRL.y);
          newRL.setZ(currRL.z);

          newCabinet.setReferenceLocation(newRL);

          Util.setReferencePoints(newCabinet);
          Util.setBoxFields(newCabinet);
          Util.computeCenterOfGravity(newCabinet);
          Util.updateFrameData(newCabinet);

          configPanel.addCabinet(group, newCabinet);

          cabinetNameList.add(newCabinet.getName());

          prevRL = Util.getCopyPoint(currRL);
        }
      }
      else if(direction.equalsIgnoreCase("+Z") || direction.equalsIgnoreCase("-Z"))
      {
        Util.computeExtrema(selectedCabinet, false);
        double offset = Math.abs(Util.viewMax.z - Util.viewMin.z);
        offset += space;

        CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(selectedCabinet.getGroupName());

        //current offset point
        ReferenceLocation rl = selectedCabinet.getReferenceLocation();
        Point3d prevRL = new Point3d(rl.getX(), rl.getY(), rl.getZ());

        for (int i = 1; i < nCabinets; i++)
        {
          Point3d currRL = Util.getCopyPoint(prevRL);

          if (direction.equalsIgnoreCase("+Z"))
          {
            currRL.z += offset;
          }
          else if (direction.equalsIgnoreCase("-Z"))
          {
            currRL.z -= offset;
          }

          CabinetConfigUtil.clearSavedCabinetList();
          Cabinet newCabinet = CabinetConfigUtil.getCopyCabinetSolo(selectedCabinet);
          newCabinet.setName(group.getAvailableCabinetName());

          ReferenceLocation newRL = CabinetConfigUtil.getCopyRefLoc(rl);
          newRL.setX(currRL.x);
          newRL.setY(currRL.y);
          newRL.setZ(currRL.z);

          newCabinet.setReferenceLocation(newRL);

          Util.setReferencePoints(newCabinet);
          Util.setBoxFields(newCabinet);
          Util.computeCenterOfGravity(newCabinet);
          Util.updateFrameData(newCabinet);

          configPanel.addCabinet(group, newCabinet);

          cabinetNameList.add(newCabinet.getName());

          prevRL = Util.getCopyPoint(currRL);
        }
      }

      List<Object> actionInfo = new ArrayList<Object>();
      ActionObject aObj = new ActionObject("AF_Cabinet");
      aObj.setActionInfo(actionInfo);
      actionInfo.add(selectedCabinet.getGroupName());
      actionInfo.add(selectedCabinet.getName());
      actionInfo.add(cabinetNameList);
      actionInfo.add(direction);
      actionInfo.add(new Double(space));
      actionInfo.add(new Integer(nCabinets));

      // The action is appended to the caller's list instead of being queued here.
      rootAI.add(aObj);
    }
  }
}
