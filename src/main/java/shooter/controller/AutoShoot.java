/*
 * Automatically chooses box types, angle steps, frame height and frame angle for the selected
 * line-array cabinet, so that each box's aim line lands on the room's audience surfaces at a
 * spacing that follows a weighted target distribution. processAutoShoot is the entry point. It
 * records an undo snapshot, fixes the start and end points of the audience zone, finds the first
 * non-SUB box, and then runs either the flown path or the stacked path. Each path either grows the
 * box list one box at a time until the aim line passes the near limit, or re-picks the angle steps
 * of the existing boxes; each step choice tries every step, rebuilds the geometry, measures
 * spacing with the floor-intersection helpers and keeps the closest step. Instance fields carry
 * the cabinet, the zone points and the first non-SUB index between these calls, so
 * processAutoShoot must run first, while distribution_factor is static and shared by every
 * instance.
 */
package shooter.controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.Main;
import shooter.Unit;
import shooter.model.ActionObject;
import shooter.model.Angle;
import shooter.model.Audience;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Distribution;
import shooter.model.Floor;
import shooter.model.Frame;
import shooter.model.Frames;
import shooter.model.Intersection;
import shooter.model.Intersection2;
import shooter.model.Precision;
import shooter.model.RefAxis;
import shooter.model.ReferenceLocation;
import shooter.model.SlopeIntercept;
import shooter.model.SpecAngle;
import shooter.model.Surface;
import shooter.model.YArray;
import shooter.view.CabinetConfigUtil;
import shooter.view.DesignCabinetConfigPanel;
import shooter.view.DesignCrossSectionPanel;
import shooter.view.DesignPanelDisplayUtil;
import shooter.view.DesignRoomFloorPanel;
import shooter.view.DesignRoomRefAxisPanel;
import shooter.view.MainPanelDisplay;
import shooter.view.Util;

public class AutoShoot 
{
  
  // Auto Angles
  boolean onlyAngles = false;
  
  // Auto Frame
  boolean zFrameSelected = false;
  /**
   * Set only by the first constructor. When true, auto_shoot_flown calls calculate_frame_angle;
   * zFrameSelected above likewise triggers auto_height there. The stacked path reads neither flag.
   */
  boolean frameAngleSelected = false;

  /**
   * When true, the number in nearFieldLimitStr is added to the cabinet's reference1 x. If that sum
   * lies beyond minZPoint.x, it becomes the near bound at which the growth loops and the length
   * sweep stop.
   */
  boolean nearFieldLimitSelected = false;
  /**
   * Makes getWeighting use 1/3 and 2/3 instead of 1/2 and 1 for the second and third counted
   * boxes, so the spacing ramps up more gradually below the top box.
   */
  boolean hardControlSelected = false;
  /**
   * Used only in angle-only mode. It selects the auto_factor_and_distribution_* variants, which
   * first recompute the shared distribution_factor from the covered audience length.
   */
  boolean distribution_auto_factor_selected = false;
  /**
   * Parsed on demand. A parse failure in calculate_weight_length_method_2 leaves the offset at 0,
   * while in find_the_rest_* it falls back to minZPoint.x directly.
   */
  String nearFieldLimitStr = "";
  /**
   * Read with Integer.parseInt in find_the_rest_flown, and only for the two mixed Y 18 codes. It
   * is the number of counted boxes, starting at the first non-SUB box, that must pass before a Y
   * 18 box may be swapped for a lighter type.
   */
  String y18MinStr = "";
  
  /**
   * Index of the first box that is not a SUB, or -1 when every box is a SUB. Every distribution
   * loop starts just below it, and processAutoShoot stops early when it is -1 or 23 and above.
   */
  int first_non_sub_index = -1;
  /**
   * Either not_change_box (keep box types and only re-aim) or the boxSelected code; the flown and
   * stacked paths branch on it twice.
   */
  int auto_shoot_case = 0;
  /**
   * Captured once by get_ref_z at the start of auto_shoot_stacked, before any type or angle
   * changes. Every later getNewRefLocZ call adds its frame offset to this fixed base.
   */
  double ref_Z_Stacked = 0.0d;

  /**
   * Zero is free for this meaning because the boxSelected codes below start at 1.
   */
  final int not_change_box = 0;
  
  /**
   * Static, so it is shared across instances and survives between runs. It is multiplied by
   * getWeighting to give each box's target spacing, in metres or feet depending on Main.unit.
   */
  public static double distribution_factor = 10.0d;
  
  /**
   * Codes for boxSelected, each mapped to a type name in processAutoShoot. All three y_18 codes
   * start the array with Y 18, and the two mixed codes let find_the_rest_flown switch later boxes
   * to Y 10 or Y 10K.
   */
  public static int y_18_only = 1;  
  public static int y_10_only = 2; 
  public static int y_10k_only = 3; 
  public static int y_18_and_y_10 = 4; 
  public static int y_18_and_y_10k = 5; 
  public static int s_8 = 6; 
  public static int m_8 = 7;
  public static int e_15 = 8;
  public static int e_12 = 9;

  /**
   * Values stored in Intersection2.position. getPosition yields Before, In_Between or After by
   * comparing a hit x with the two ends of a floor segment. Element_Physical marks a hit on the
   * bare floor line or on an audience body edge, found by the physical tests.
   */
  public static int No_Intersection = 0;
  public static int Before = 1;
  public static int In_Between = 2;
  public static int After = 3;
  public static int Element_Physical = 10;

  /**
   * Code from the constants above. It is read only when onlyAngles is false, plus in
   * find_the_rest_flown for the mixed Y 18 cases.
   */
  int boxSelected;
  /**
   * Type written onto the first non-SUB box when box types change. It stays empty in angle-only
   * mode and when boxSelected matches none of the codes.
   */
  String new_box_name = "";

  /**
   * Audience zone ends in drawing units, with x horizontal and z height. minZPoint.x is the near
   * bound the loops stop at, and maxZPoint is the far point the top box aims at and the first
   * spacing is measured from.
   */
  Point3d minZPoint = new Point3d();
  Point3d maxZPoint = new Point3d();

  /**
   * Cabinet being shot. It is set in processAutoShoot and then mutated in place by every other
   * instance method.
   */
  YArray selectedCabinet = null;

  /**
   * Restores the shared factor to 10 m, or its two-decimal feet value under English units, and
   * asks the handler to redisplay it.
   */
  public static void initDistrFactor()
  {
    distribution_factor = 10.0d; // 10 m
    if (Main.unit.equals(Unit.ENGLISH))
      distribution_factor = Util.convertMetersToFeet(10.0d, Precision.TWO_PRECISION);

    MsgHandler.getHandler().refreshDistributionFactor();
  }

  /**
   * Full constructor. Only this one sets the frame height and frame angle flags and y18MinStr.
   */
  public AutoShoot(int boxSelected, boolean onlyAngles, 
                   boolean zFrameSelected, boolean frameAngleSelected, 
                   boolean nearFieldLimitSelected, String nearFieldLimitStr,
                   String y18MinStr, boolean hardControlSelected,
                   boolean distributionFactorSelected)
  {
    this.onlyAngles = onlyAngles;
    this.boxSelected = boxSelected;

    this.zFrameSelected = zFrameSelected;
    this.frameAngleSelected = frameAngleSelected;

    this.nearFieldLimitSelected = nearFieldLimitSelected;
    this.nearFieldLimitStr = nearFieldLimitStr;

    this.y18MinStr = y18MinStr;
    
    this.hardControlSelected = hardControlSelected;
    
    this.distribution_auto_factor_selected = distributionFactorSelected;
  }
  
  /**
   * Short constructor. It leaves zFrameSelected and frameAngleSelected false and y18MinStr empty.
   */
  public AutoShoot(int boxSelected, boolean onlyAngles, 
                   boolean nearFieldLimitSelected, String nearFieldLimitStr,
                   boolean hardControlSelected,
                   boolean distributionFactorSelected)
  {
    this.onlyAngles = onlyAngles;
    this.boxSelected = boxSelected;

    this.nearFieldLimitSelected = nearFieldLimitSelected;
    this.nearFieldLimitStr = nearFieldLimitStr;

    this.hardControlSelected = hardControlSelected;
    this.distribution_auto_factor_selected = distributionFactorSelected;
    
  }
  
  
  
  /**
   * Runs one whole auto shoot on the currently selected cabinet, then propagates the result to its
   * mirror and symmetry copies and queues one undo action.
   */
  public void processAutoShoot()
  {
    // Cleared so that a reused instance starts from the same state.
    auto_shoot_case = 0;
    
    if (this.onlyAngles)
    {
      auto_shoot_case = not_change_box;
    }
    else
    {
      // Any non-zero code means box types will be rewritten; the name chosen below is what gets
      // written.
      auto_shoot_case = boxSelected;
    
      if ((boxSelected == y_18_only) || (boxSelected == y_18_and_y_10) || (boxSelected == y_18_and_y_10k))
        new_box_name = "Y 18";
      else
      if (boxSelected == e_15)
        new_box_name = "E 15";
      else
      if (boxSelected == e_12)
        new_box_name = "E 12";
      else
        if (boxSelected == y_10_only)
          new_box_name = "Y 10";
        else
          if (boxSelected == y_10k_only)
            new_box_name = "Y 10K";
          else
            if (boxSelected == s_8)
              new_box_name = "S 8N";
            else
              if (boxSelected == m_8)
                new_box_name = "M 8N";    
    }
    
    // Reset before the scan so a value from an earlier run cannot survive when every box is a SUB.
    first_non_sub_index = -1;
    
    // The selected cabinet must be a YArray, or this cast throws before anything is changed.
    selectedCabinet = (YArray) DesignCabinetConfigPanel.getSelectedCabinet();

    // A copy of the cabinet is taken before any change and attached to the undo action; that
    // action is queued only if the run gets past the early return below.
    ActionObject autoShootAction = new ActionObject("AutoShoot");
    CabinetConfigUtil.clearSavedCabinetList();
    Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(selectedCabinet);
    autoShootAction.setActionInfo(savedCabinet);
    
    /* default start and ending points */
    if (!MainPanelDisplay.autoComputeStart)
      minZPoint = AutoShootUtil.findStartingPoint(selectedCabinet);
    else
      minZPoint = Util.convertToDrawingUnit(MainPanelDisplay.autoShootStartPt);
    // Same choice for the far end point, which becomes maxZPoint.
    if (!MainPanelDisplay.autoComputeEnd)
      maxZPoint = AutoShootUtil.findEndingPoint(selectedCabinet);
    else
      maxZPoint = Util.convertToDrawingUnit(MainPanelDisplay.autoShootEndPt);

    // The return values are not used, so these calls matter only through the points they are
    // given.
    if (Main.unit.equals(Unit.ENGLISH))
    {
      Util.convertMetersToFeet(minZPoint, Precision.TWO_PRECISION);
      Util.convertMetersToFeet(maxZPoint, Precision.TWO_PRECISION);
    }
    
    // first non Sub
    List<Box> boxList = selectedCabinet.getBoxes();
    // Scans from the top for the first non-SUB box; for example, boxes SUB, SUB, Y 18 give index
    // 2.
    for (int i=0; i<boxList.size(); ++i)
    {
      Box box = boxList.get(i);
      if (box.isSUB())
        continue;

      first_non_sub_index = i;
      break;
    }

    // Nothing has been changed yet, so returning here leaves the cabinet as it was, with no undo
    // entry and no message.
    if (first_non_sub_index>=23 || first_non_sub_index<0)
    {
      
      return;
    }
      
    // An installation type that is neither Flown nor Stack (case-insensitive) skips shooting, but
    // the mirror and symmetry copies below are still refreshed.
    String installationType = selectedCabinet.getInstallationType();
    
    if (installationType.equalsIgnoreCase("Flown"))
      auto_shoot_flown();
    else
    if (installationType.equalsIgnoreCase("Stack"))
      auto_shoot_stacked();
    
    /* mirror */
    if (selectedCabinet.hasMirror())
    {
      // Each copy is built from the cabinet just updated: first the mirror, then the mirror's
      // symmetry, then that symmetry's mirror.
      YArray m = (YArray) selectedCabinet.getMirror();
      updateMirror(selectedCabinet, m);

      /* symmetry in mirror */
      if (m.hasSymmetry())
      {
        YArray ms = (YArray) m.getSymmetry();
        updateSymmetry(m, ms);
        /* mirror in symmetry in mirror */
        if (ms.hasMirror())
        {
          YArray msm = (YArray) ms.getMirror();
          updateMirror(ms, msm);
        }
      }
    }

    /* symmetry */
    if (selectedCabinet.hasSymmetry())
    {
      // The same chain runs from the other side: symmetry, its mirror, then that mirror's
      // symmetry.
      YArray s = (YArray) selectedCabinet.getSymmetry();
      updateSymmetry(selectedCabinet, s);

      /* mirror in symmetry */
      if (s.hasMirror())
      {
        YArray sm = (YArray) s.getMirror();
        updateMirror(s, sm);

        /* symmetry in mirror in symmetry */
        if (sm.hasSymmetry())
        {
          YArray sms = (YArray) sm.getSymmetry();
          updateSymmetry(sm, sms);
        }
      }
    }   
    
    // Re-announces the selection so that listeners pick up the new state.
    String selectedCabinetName = selectedCabinet.getName();
    String selectedCabinetGroupName = selectedCabinet.getGroupName();
    MsgHandler.getHandler().changeCabinetSelection(selectedCabinetName, 
                                                   selectedCabinetGroupName);
    
    // Queued last so that one undo step restores the snapshot taken before all of the changes
    // above.
    Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue, autoShootAction);
    DesignPanelDisplayUtil.addCLMsg("Auto Shoot");
  }  

  /**
   * Rebuilds mirror from cabinet by reflecting across the XZ plane: x, z and the vertical angle
   * are kept, while y and the horizontal angle change sign. For example, y 2.0 and hAngle 15
   * become y -2.0 and hAngle -15. Its box list is replaced by new boxes carrying each source box's
   * type, preset, angle, gain and angle step, and then its derived geometry is rebuilt and
   * redrawn.
   */
  public void updateMirror(YArray cabinet, YArray mirror)
  {
    ReferenceLocation lB = cabinet.getReferenceLocation();

    double cX = lB.getX().doubleValue();
    double cY = lB.getY().doubleValue();
    double cZ = lB.getZ().doubleValue();
    
    double cVAng = lB.getVAngle().doubleValue();
    double cHAng = lB.getHAngle().doubleValue();
    
    // Only y and the horizontal angle are negated; this is what makes the copy a mirror image.
    Double mX = new Double(cX);
    Double mY = new Double(-cY);
    Double mZ = new Double(cZ);
    Double mVAng = new Double(cVAng);
    Double mHAng = new Double(-cHAng);
    
    ReferenceLocation mRefLoc = new ReferenceLocation(mX, mY, mZ,
                                                          mVAng, mHAng);   
    
    mirror.setReferenceLocation(mRefLoc);
    
    // The mirror's old boxes are discarded, so its box count always becomes the source's.
    List<Box> boxList = cabinet.getBoxes();
    List<Box> mBoxList = new ArrayList<Box>();
    String mirrorName = mirror.getName();

    for (int i=0; i<boxList.size(); ++i)
    {
      Box box = boxList.get(i);
      Angle boxAngle = box.getAngle();
      Double boxAtt = box.getGain();

      // New Angle and Double objects are built from the source values instead of reusing the
      // source's objects.
      Angle mAngle = new Angle(boxAngle.getDisplayValue(),
                                   boxAngle.getRealValue(),
                                   boxAngle.getSum());

      Double mBoxAtt = new Double(boxAtt.doubleValue());

      Box mBox = new Box(box.getType(),
                             box.getPreset(),
                             mAngle,
                             mBoxAtt);
      // Each copied box is tagged with the mirror's own name as its zone.
      mBox.setZoneID(mirrorName);
      mBox.setAngleStep(box.getAngleStep());
      mBoxList.add(mBox);
    }

    // The new list is installed before reference points, box fields, centre of gravity and frame
    // data are recomputed, so all of them reflect the copied angles.
    mirror.setBoxes(mBoxList);
    Util.setReferencePoints(mirror);
    Util.setBoxFields(mirror);
    Util.computeCenterOfGravity(mirror);
    Util.updateFrameData(mirror, mirror.getHangingType());
    
    MsgHandler.getHandler().drawCabinet(mirror);
  }

  /**
   * Rebuilds symmetry from cabinet by reflecting across the YZ plane: x changes sign, y and z are
   * kept, and the horizontal angle becomes 180 minus it. For example, x 3.0 and hAngle 20 become x
   * -3.0 and hAngle 160. Boxes are copied in the same way as in updateMirror, tagged with the
   * symmetry's name, and the geometry is then rebuilt and redrawn.
   */
  public void updateSymmetry(YArray cabinet, YArray symmetry)
  {
    ReferenceLocation lB = cabinet.getReferenceLocation();

    double cX = lB.getX().doubleValue();
    double cY = lB.getY().doubleValue();
    double cZ = lB.getZ().doubleValue();
    
    double cVAng = lB.getVAngle().doubleValue();
    double cHAng = lB.getHAngle().doubleValue();
    
    Double sX = new Double(-cX);
    Double sY = new Double(cY);
    Double sZ = new Double(cZ);
    Double sVAng = new Double(cVAng);
    // Turning around the YZ plane is expressed as a supplement angle, so 0 maps to 180 and 90
    // stays 90.
    Double sHAng = new Double(180.0d - cHAng);
    
    ReferenceLocation sRefLoc = new ReferenceLocation(sX, sY, sZ,
                                                          sVAng, sHAng);   
    
    symmetry.setReferenceLocation(sRefLoc);

    String symmetryName = symmetry.getName();
    
    List<Box> boxList = cabinet.getBoxes();
    List<Box> sBoxList = new ArrayList<Box>();

    for (int i=0; i<boxList.size(); ++i)
    {
      Box box = boxList.get(i);
      Angle boxAngle = box.getAngle();
      Double boxAtt = box.getGain();

      Angle sAngle = new Angle(boxAngle.getDisplayValue(),
                                  boxAngle.getRealValue(),
                                  boxAngle.getSum());

      Double sBoxAtt = new Double(boxAtt.doubleValue());

      Box sBox = new Box(box.getType(),
                             box.getPreset(),
                             sAngle,
                             sBoxAtt);
      sBox.setZoneID(symmetryName);
      sBox.setAngleStep(box.getAngleStep());
      sBoxList.add(sBox);
    }

    symmetry.setBoxes(sBoxList);
    Util.setReferencePoints(symmetry);
    Util.setBoxFields(symmetry);
    Util.computeCenterOfGravity(symmetry);
    Util.updateFrameData(symmetry, symmetry.getHangingType());
    
    MsgHandler.getHandler().drawCabinet(symmetry);    
  }  
  
  /**
   * Re-aims an existing flown array without changing box types or count. Walking down from the box
   * after the first non-SUB, it gives each box the angle step whose spacing is closest to
   * weighting times distribution_factor, and then rebuilds the geometry from that box downward.
   */
  public void auto_distribution_flown()
  {
    // It starts at 1 and is incremented before use, so the first box handled gets weighting index
    // 2.
    int distribution_index = 1;
    double desired_distribution = 0.0d;
    int index = 0;
    
    double powerCoef = 0.0d;
    Box box = null;
    BoxSpec spec = null;
          
    List<Box> boxList = this.selectedCabinet.getBoxes();

    // Every box below the first non-SUB is visited, SUBs included; get_angle_step_flown handles a
    // SUB by taking its step nearest 0 degrees.
    for (int i=(this.first_non_sub_index+1); i<boxList.size(); ++i) 
    {
      index = i;
      distribution_index++;
      box = boxList.get(i);
            
      spec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), 
                                              box.getPreset());
      powerCoef = spec.getPowerCoef();
      // Example with factor 10 and powerCoef 1.0 and soft control: the targets are 5 for the first
      // box handled, 10 for the second, and 10 for every later box.
      desired_distribution = 
        getWeighting(distribution_index, powerCoef)*AutoShoot.distribution_factor;
      // Passing the last index makes every trial recompute spacing for the whole array, with lower
      // boxes still at their current steps.
      int angleStep = get_angle_step_flown(index, desired_distribution, (boxList.size()-1));
      box.setAngleStep(angleStep);

      // Geometry is rebuilt from this index so that the next box's trials start from the angle
      // just chosen.
      CabinetConfigUtil.updateYArrayAnglesWoGUIAnd3DUpdate(index, this.selectedCabinet);      
    }    
  }

  /**
   * Same walk as auto_distribution_flown, but it first replaces the shared factor with one derived
   * from the audience length. With a single box nothing happens and the factor is left unchanged.
   */
  public void auto_factor_and_distribution_flown()
  {
    double l = 0.0d;
    int distribution_index = 1;
    double desired_distribution = 0.0d;
    int index = 0;
    
    double powerCoef = 0.0d;
    Box box = null;
    BoxSpec spec = null;
    
    List<Box> boxList = this.selectedCabinet.getBoxes();

    if (boxList.size()>1)
    {
      l = auto_distribution_factor();
      // Rounded to two decimals and published before any target is computed, so every box below
      // uses the same rounded value.
      AutoShoot.distribution_factor = Util.getTwoPrecision(l);
      updateDistributionFactor();
      for (int i=(this.first_non_sub_index+1); i<boxList.size(); ++i) 
      {
        index = i;
        distribution_index++;
        box = boxList.get(i);

        spec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(),
                                                 box.getPreset());
        powerCoef = spec.getPowerCoef();
        desired_distribution = 
          getWeighting(distribution_index, powerCoef)*AutoShoot.distribution_factor;
        int angleStep = get_angle_step_flown(index, desired_distribution, (boxList.size()-1));
        box.setAngleStep(angleStep);

        CabinetConfigUtil.updateYArrayAnglesWoGUIAnd3DUpdate(index, this.selectedCabinet);
      }
    }
  }

  /**
   * Asks the handler to redisplay the shared factor after it has been recomputed.
   */
  public void updateDistributionFactor()
  {
    MsgHandler.getHandler().refreshDistributionFactor();
  }
  
  /**
   * Derives a factor so that the weighted targets of all non-SUB boxes add up to the audience
   * length found by calculate_weight_length_method_2. For example, three non-SUB boxes with
   * powerCoef 1 under soft control give weights 0 + 0.5 + 1 = 1.5, so a length of 30 gives 20.
   * When the weights sum to zero, as with a single non-SUB box, it returns 8 m or its feet value.
   */
  public double auto_distribution_factor()
  {
    double result = 0.0d;
    
    int distribution_index = 0;
    double deltaX = 0.0d;
    double l = 0.0d;
    double _val = 8.0d;
    
    Box box = null;
    BoxSpec spec = null;
    double powerCoef = 0.0d;
    
    List<Box> boxList = this.selectedCabinet.getBoxes();
    
    for (int i=0; i<boxList.size(); ++i) 
    {
      box = boxList.get(i);
      if (box.isSUB())
        continue;

      // Here only non-SUB boxes are counted, starting at index 1, so the first one always adds a
      // weight of 0.
      distribution_index++;
      spec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), 
                                              box.getPreset());
      powerCoef = spec.getPowerCoef();
      deltaX += getWeighting(distribution_index, powerCoef);
    }
    
    if (deltaX != 0.0d)
    {
      // The length is computed only when it is needed, because the sweep is costly.
      l = calculate_weight_length_method_2();
      l = l/deltaX;
    }
    else
    {
      if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
        _val = Util.convertMetersToFeet(_val, Precision.TWO_PRECISION);
      l = _val;
    }
    
    result = l;

    return result;
  }
  
   /**
    * Measures the audience length seen from reference1. The aim angle starts at the angle toward
    * maxZPoint and drops 0.05 degrees per step, and each step adds the straight XZ distance from
    * the last real floor hit to the new one. The sweep stops once a hit falls at or short of the
    * near bound min, or once the angle has dropped 180 degrees. In that last case the result
    * becomes simply maxZPoint.x minus min.
    */
   public double calculate_weight_length_method_2()
  {
    double result = 0.0d;
  
    double min = 0.0d;
    double angle = 0.0d;
    double angle_limit = 0.0d;
    
    Intersection intersection = new Intersection();
    Intersection prev_intersection = new Intersection();
    Point3d reference_1 = this.selectedCabinet.getReference1();
    
            //No_Intersection = 0  
            //Before = 1
            //In_Between = 2
            //After = 3
    

    if (this.nearFieldLimitSelected)
    {
      // An unparsable limit leaves 0 here, so min becomes the larger of reference1.x and
      // minZPoint.x.
      double nearFieldLimitVal = 0.0d;
      
      try 
      {
        nearFieldLimitVal = Double.parseDouble(this.nearFieldLimitStr);
      }
      catch(Exception e) 
      {        
      }
      
      // The near bound is whichever lies farther along x: the limit measured from reference1, or
      // the zone's own start.
      if ((reference_1.x + nearFieldLimitVal) > this.minZPoint.x)
        min = reference_1.x + nearFieldLimitVal;
      else
        min = this.minZPoint.x;
    }
    else
      min = this.minZPoint.x;

    // The vector from reference1 to maxZPoint is stored in the intersection's point only to get
    // the starting angle.
    intersection.Point.x = (this.maxZPoint.x) - reference_1.x;
    intersection.Point.z = (this.maxZPoint.z) - reference_1.z;

    // A target straight above or below would divide by zero, so 89.9 degrees is used instead.
    if (intersection.Point.x == 0.0d)
      angle = 89.9d;
    else
    {
      angle = Math.atan(intersection.Point.z / intersection.Point.x);
      angle = Math.toDegrees(angle);
    }

    // For example, a start of -10 degrees gives a limit of -190 degrees.
    angle_limit = angle - 180.0d;

    // The hit at the starting angle is the first reference point, whether or not it lands on a
    // real surface.
    prev_intersection = get_intersection_for_distribution(angle, reference_1);
		
    do
    {
      angle = angle - 0.05d;
      intersection = get_intersection_for_distribution(angle, reference_1);
      
      // A real hit has a floor name and is not the zeroFloor fallback line. Each real hit adds its
      // distance from prev and then becomes prev, whichever way x moved.
      if ((!intersection.zeroFloor) && (intersection.floorName.length()!=0))
      {
        if (
            (prev_intersection.zeroFloor) || 
            (prev_intersection.floorName.length()==0)
           )
        {
          if (prev_intersection.Point.x > intersection.Point.x)
          {
            result = result + getXZDistance(prev_intersection.Point, intersection.Point);
            prev_intersection = getCopyIntersection(intersection);
          }
          else 
          {   
            result = result + getXZDistance(prev_intersection.Point, intersection.Point);
            prev_intersection = getCopyIntersection(intersection);
          }
        }
        else
        {
          if (prev_intersection.Point.x > intersection.Point.x)
          {
            result = result + getXZDistance(prev_intersection.Point, intersection.Point);
            prev_intersection = getCopyIntersection(intersection);
          }
          else 
          {
            result = result + getXZDistance(prev_intersection.Point, intersection.Point);
            prev_intersection = getCopyIntersection(intersection);
          }
        }
      }
      else
      {
        // A miss keeps prev's point but copies the miss's floor flags onto it, so the next real
        // hit still adds the straight distance across the gap from the last real hit.
        if ((!prev_intersection.zeroFloor) || (prev_intersection.floorName.length()>0))
        {
          prev_intersection.zeroFloor = intersection.zeroFloor;
          prev_intersection.floorName = intersection.floorName;
          try
          {
            prev_intersection.surfaceID = new Integer(intersection.surfaceID.intValue());
          }
          catch(Exception e)
          {
            prev_intersection.surfaceID = null;
          }
        }
      }           
    }
    while ((intersection.Point.x >=  min) && (angle>=angle_limit));
		
    if (angle<angle_limit)
	{
          result = this.maxZPoint.x - min;
	}

    return result;
  }
   
  /**
   * Returns a new Intersection with a copied point and the same floor name and flag. When
   * surfaceID is null, the exception is swallowed and the copy keeps its own default surfaceID.
   */
  public Intersection getCopyIntersection(Intersection inter)
  {
    Intersection newInter = new Intersection();
    
    newInter.Point = Util.getCopyPoint(inter.Point);
    newInter.floorName = inter.floorName;

    try 
    {
      newInter.surfaceID = new Integer(inter.surfaceID.intValue());
    }
    catch (Exception ex) 
    {
      // do nothing
    }
    
    newInter.zeroFloor = inter.zeroFloor;
    
    return newInter;
  }
     
  
  /**
   * Grows a stacked array one box at a time, starting below the first non-SUB. Each new index
   * either gets a box appended with the previous box's type and preset, or reuses the existing box
   * retyped to the previous type; the distribution is then redone for boxes 0 up to that index. A
   * ray from the first non-SUB's rotated front base point, at its sum angle minus 2.5 degrees, is
   * cast onto the zone line. Growth continues while that hit lies beyond minVal and the index is
   * not 23, and the boxes below the final index are then removed.
   */
  public void find_the_rest_stacked()
  {
    Box box = null;
    
    Point3d resultPt = new Point3d();
    Point3d rotatedFrontBasePoint = new Point3d(); 
    double minVal = 0.0d;

    if (this.nearFieldLimitSelected)
    {
      double nearFieldLimitVal = 0.0d;
      
      try 
      {
        nearFieldLimitVal = Double.parseDouble(this.nearFieldLimitStr);
        
        // The limit is added to reference1.x; if the sum does not pass the zone start, the zone
        // start is kept.
        if ((this.selectedCabinet.getReference1().x + nearFieldLimitVal) > this.minZPoint.x)
          minVal = this.selectedCabinet.getReference1().x + nearFieldLimitVal;
        else
          minVal = this.minZPoint.x;  
      }
      catch(Exception e) 
      { 
        // An unparsable limit falls back to the zone start, unlike the length sweep, which falls
        // back to a zero offset.
        minVal = this.minZPoint.x;  
      } 
    }
    else
      minVal = this.minZPoint.x; 
    
    int lastElementIdx = this.first_non_sub_index;

    List<Box> boxList = this.selectedCabinet.getBoxes();
    String installationType = selectedCabinet.getInstallationType();
    
    do 
    {
      // Incremented before use, so the first pass works on first_non_sub_index + 1.
      lastElementIdx = lastElementIdx + 1;

      // Appending happens only when the index has reached the end of the list; otherwise an
      // existing box is reused.
      if (boxList.size()==lastElementIdx)
      {
        Box prevBox = boxList.get(lastElementIdx-1);
        
        String prevBoxType = prevBox.getType();
        String prevBoxPreset = prevBox.getPreset();

        String boxType = prevBoxType;
        String boxPreset = prevBoxPreset;        
        double prevSum = prevBox.getAngle().getSum();

        // Last Box - Append Angle
        int step = 1;
        double ang = this.selectedCabinet.getReferenceLocation().getVAngle();
        // The angle for the appended box is built from the previous box's cumulative sum with step
        // 1 and the frame's vertical angle.
        Angle angle = Util.getAngle(
                        installationType,
                        boxType, boxPreset, 
                        prevBoxType, prevBoxPreset,
                        prevSum, lastElementIdx, step,
                        ang, this.selectedCabinet.getFrame());
        
        box =  new Box(boxType, boxPreset,
                            angle, new Double(0.0d));
        box.setAngleStep(1);
        box.setZoneID(this.selectedCabinet.getName());
        boxList.add(box);
      }
      else
      {
        Box prevBox = boxList.get(lastElementIdx-1);
        String prevBoxType = prevBox.getType();

        box = boxList.get(lastElementIdx); 
        // Only the type is copied from the box above; the reused box keeps its own preset.
        box.setType(prevBoxType);
        box.setAngleStep(1);
      } 

      // The whole array up to the new index is re-aimed on every growth step, so earlier boxes may
      // change steps as boxes are added.
      auto_distribution_stacked(lastElementIdx);      
      
      // The stop test always looks at the first non-SUB box, not at the newest box.
      rotatedFrontBasePoint = getBasePoint_stacked(this.first_non_sub_index);
      box = boxList.get(this.first_non_sub_index);

      resultPt = get_intersection_right_with_angle(
                    this.minZPoint, this.maxZPoint,
                    box.getAngle().getSum()-2.5d, rotatedFrontBasePoint);
     
    }
    while ((resultPt.x>minVal) && (lastElementIdx!=23));
    
    // Keeps indices 0 to lastElementIdx. For example, a 12-box list that stopped at index 7 drops
    // indices 11 to 8 and keeps 8 boxes.
    int listSize = boxList.size();
    while (listSize>(lastElementIdx+1))
    {
      boxList.remove(listSize - 1);
      listSize = boxList.size();
    }

    // Centre of gravity and frame data are refreshed only after trimming, so they count only the
    // kept boxes.
    Util.computeCenterOfGravity(this.selectedCabinet);    
    Util.updateFrameData(this.selectedCabinet, this.selectedCabinet.getHangingType());
    
  }

  /**
   * Takes the spec's front base point, shifts it by the gap toward box idx+1, and rotates it about
   * box idx's hanging point by the box's cumulative angle. Box idx+1 must exist, or the list
   * lookup throws.
   */
  public Point3d getBasePoint_stacked(int idx)
  {
    Point3d result = new Point3d();
    Point3d gap = new Point3d();
 
    Box box = selectedCabinet.getBoxes().get(idx);
    Box nextBox = selectedCabinet.getBoxes().get(idx+1);
    BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), 
                                                  box.getPreset());
    gap = spec.getGap(nextBox.getType(), nextBox.getPreset());
    
    result = Util.RotationTranslation(
                 Util.getOffsetPoint(spec.getFrontBasePoint(), gap),  
                 box.getAngle().getSum(), box.getHangingPoint(), "Y");

    return result;
  }

  /**
   * Re-aims a stacked array from the bottom box at maxIndex up to the box after the first non-SUB.
   * It starts from calculate_top_angle_stacked's geometry and, for each box, picks the step whose
   * spacing of the box above it is closest to the target. The top of the array is kept in place
   * and the frame Z is reset after each choice. Last, when SUBs sit above, it sets the first
   * non-SUB's step so that the box before it sits closest to 0 degrees.
   */
  public void auto_distribution_stacked(int maxIndex)
  {
    int index = 0;
    int distribution_index = 0;
   
    Box box = null;
    Box prevBox = null;
    BoxSpec spec = null;
    double powerCoef = 0.0d;
    double desired_distribution = 0.0d;
      
    calculate_top_angle_stacked(maxIndex);
    
    // The top-angle setup above still runs for a single box; only the per-box walk is skipped.
    if (maxIndex<=0)
      return;

    index = maxIndex;    
    // Set to 1 and incremented before use, so the box at maxIndex gets weighting index 2.
    distribution_index = 1;
    
    List<Box> boxList = this.selectedCabinet.getBoxes();

    for (int i=index; i>=(this.first_non_sub_index+1); --i)
    {
      distribution_index++; 
      box = boxList.get(i);
      prevBox = boxList.get(i-1);
      // The target uses the power coefficient of the box above (i-1), because
      // get_angle_step_stacked compares that box's spacing.
      spec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset());
      powerCoef = spec.getPowerCoef();

      desired_distribution = 
          getWeighting(distribution_index, powerCoef)*AutoShoot.distribution_factor;

      box.setAngleStep(get_angle_step_stacked(i, desired_distribution, maxIndex));

      // The top is held fixed before Z is recomputed, so the new reference location reflects the
      // chosen step.
      Util.transform_to_keep_top(maxIndex, this.selectedCabinet);
      this.selectedCabinet.getReferenceLocation().setZ(getNewRefLocZ());

      CabinetConfigUtil.updateYArrayAnglesWoGUIAnd3DUpdate(0, this.selectedCabinet);        
    }
    
    if (this.first_non_sub_index>0)
    {
      box = boxList.get(this.first_non_sub_index); 
      index = get_angle_subs_right_stacked(this.first_non_sub_index, maxIndex);
      box.setAngleStep(index);

      Util.transform_to_keep_top(maxIndex, this.selectedCabinet);

      CabinetConfigUtil.updateYArrayAnglesWoGUIAnd3DUpdate(0, this.selectedCabinet);
    }
  }
  
  /**
   * Tries every stack step for box idx, rebuilding the geometry each time, and returns the step
   * that brings box idx-1's cumulative angle closest to 0. Ties keep the lower step, 0 is returned
   * when there are no steps, and the box is left at the last step tried, so callers set the result
   * themselves.
   */
  public int get_angle_subs_right_stacked(int idx, int maxIndex)
  {
    int result = 0;  
    double difference = 0.0d;
    int good_angle = 0;

    Box box = this.selectedCabinet.getBoxes().get(idx);
    Box prevBox = this.selectedCabinet.getBoxes().get(idx-1);
 
    BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
    SpecAngle angleInfo = boxSpec.getAngleInfoStack(prevBox.getType(), prevBox.getPreset());

    // Any real angle beats this start value, so the first step tried always becomes the initial
    // best.
    difference = 10000.0d;
       
    for (int i = 1; i<= angleInfo.getMaxStep(); ++i) 
    {
      box.setAngleStep(i);
      Util.transform_to_keep_top(maxIndex, this.selectedCabinet);
     
      CabinetConfigUtil.updateYArrayAnglesWoGUIAnd3DUpdate(0, this.selectedCabinet);
  
      if (Math.abs(prevBox.getAngle().getSum())<difference)
      {
        difference = Math.abs(prevBox.getAngle().getSum());
        good_angle = i;
      }
    }

    result = good_angle;
    return result;
  }
  
  /**
   * Builds the starting stacked geometry. Box 0 gets the frame's parallel step, and every box from
   * 1 to maxIndex gets its first stack step whose real angle is exactly 0, or its last step if
   * there is none. With the frame vertical angle at 0, the box at maxIndex is then aimed straight
   * at maxZPoint. For example, a reference point at (2, 3) and maxZPoint at (30, 5) give
   * atan(2/28), about 4.09 degrees.
   */
  public void calculate_top_angle_stacked(int maxIndex)
  {
    int i = 0;
    double theta = 0.0d;
    double xp = 0.0d;
    double zp = 0.0d;
        
    List<Box> boxList = this.selectedCabinet.getBoxes();
  
    for (i=0; i<=maxIndex; ++i)
    {
      if (i != 0) 
      {
        int ii = 0;
	Box box = boxList.get(i);
        Box prevBox = boxList.get(i-1);
        
        String prevBoxType = prevBox.getType();
        String prevBoxPreset = prevBox.getPreset();
        
        BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
        
	do 
        {
          ii = ii + 1;
          box.setAngleStep(ii);	
        } 
        // The search ends at the first zero-angle step or at the last step, whichever comes first.
        while ((boxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset).getAngle(new Integer(ii)).getRealValue() !=0.0d) 
                    && (ii!=boxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset).getMaxStep())); 
      }
      else 
      {
	Box firstBox = boxList.get(0);
	Frame frame = this.selectedCabinet.getFrame();
        // A non-numeric parallel index in the frame throws NumberFormatException here.
        int angleStep = Integer.parseInt(frame.getAngleToBeParallelIdx());

	firstBox.setAngleStep(angleStep);
      }
    }

    Box lastBox = boxList.get(maxIndex); 
    // The frame is levelled before the geometry is rebuilt, so the reference points used for the
    // aim below do not include any old frame tilt.
    this.selectedCabinet.getReferenceLocation().setVAngle(new Double(0.0d));

    CabinetConfigUtil.updateYArrayAnglesWoGUIAnd3DUpdate(0, this.selectedCabinet);

    xp = this.maxZPoint.x - lastBox.getReferencePoint().x;
    zp = this.maxZPoint.z - lastBox.getReferencePoint().z;

    // When xp is 0, zp/xp is infinite and atan gives plus or minus 90 degrees; when zp is also 0,
    // the result is NaN.
    theta = Math.atan((zp/xp));
    lastBox.getAngle().setSum(Math.toDegrees(theta));

    // Holding the top in place after the sum is overwritten moves the lower part of the array
    // rather than the top.
    Util.transform_to_keep_top(maxIndex, this.selectedCabinet);
    this.selectedCabinet.getReferenceLocation().setZ(getNewRefLocZ());
    

    CabinetConfigUtil.updateYArrayAnglesWoGUIAnd3DUpdate(0, this.selectedCabinet);
  }
  
  
  /**
   * Grows a flown array downward one box at a time from the box after the first non-SUB. Each new
   * box copies the previous box's type and gets the angle step whose spacing, measured over the
   * boxes down to it, is closest to the weighted target. For the mixed Y 18 codes, a Y 18 box past
   * the y18MinStr count is swapped for Y 10 or Y 10K when no step can reach its target. Growth
   * stops when a ray from the new box's rotated front base point, at its sum minus 2.5 degrees,
   * lands at or short of minVal, or at index 23; extra boxes are then trimmed.
   */
  public void find_the_rest_flown()
  {
    int distribution_index = 0;
    Point3d resultPoint = new Point3d(); 
    double desired_distribution = 0.0d;
    Point3d rotatedFrontBasePoint = new Point3d(); 
    double minVal = 0.0d;

    Box box = null;
    Box prevBox = null;
    BoxSpec spec = null;
    double powerCoef = 0.0d;

    if (this.nearFieldLimitSelected)
    {
      double nearFieldLimitVal = 0.0d;
      
      try 
      {
        nearFieldLimitVal = Double.parseDouble(this.nearFieldLimitStr);
        
        if ((this.selectedCabinet.getReference1().x + nearFieldLimitVal) > this.minZPoint.x)
          minVal = this.selectedCabinet.getReference1().x + nearFieldLimitVal;
        else
          minVal = this.minZPoint.x;  
      }
      catch(Exception e) 
      { 
        minVal = this.minZPoint.x;  
      } 
    }
    else
      minVal = this.minZPoint.x; 
    
    // Starts at 1 for the first non-SUB and is incremented before use, so the first new box gets
    // weighting index 2.
    distribution_index = 1;
    int lastElementIdx = this.first_non_sub_index;

    List<Box> boxList = this.selectedCabinet.getBoxes();
    String installationType = selectedCabinet.getInstallationType();
    
    do 
    {
      lastElementIdx = lastElementIdx + 1;
      distribution_index++;

      if (boxList.size()==lastElementIdx)
      {
        Box prevB = boxList.get(lastElementIdx-1);
        
        String prevBoxType = prevB.getType();
        String prevBoxPreset = prevB.getPreset();

        String boxType = prevBoxType;
        String boxPreset = prevBoxPreset;
        
        double prevSum = prevB.getAngle().getSum();

        // Last Box - Append Angle
        int step = 1;
        double ang = this.selectedCabinet.getReferenceLocation().getVAngle();
        Angle angle = Util.getAngle(
                        installationType,
                        boxType, boxPreset, 
                        prevBoxType, prevBoxPreset,
                        prevSum, lastElementIdx, step,
                        ang, this.selectedCabinet.getFrame());

        box =  new Box(boxType, boxPreset, 
                            angle, new Double(0.0d));
        box.setAngleStep(1);
        box.setZoneID(this.selectedCabinet.getName());
        boxList.add(box);
      }
      else
      {
        Box prevBox2 = boxList.get(lastElementIdx-1);
        String prevBoxType = prevBox2.getType();

        box = boxList.get(lastElementIdx); 
        box.setType(prevBoxType);
        box.setAngleStep(1);
      } 

      // Geometry is rebuilt from the new box so that its reference point exists before any trial
      // below.
      CabinetConfigUtil.updateYArrayAnglesWoGUIAnd3DUpdate(lastElementIdx, this.selectedCabinet);

      if (this.boxSelected == AutoShoot.y_18_and_y_10)
      {
        // Compared with the counted position. For example, with the first non-SUB at index 0 and a
        // count of 4, boxes from index 4 downward may be swapped.
        int y18MinVal = Integer.parseInt(this.y18MinStr);
        
        if (distribution_index > y18MinVal)
        {
          box = boxList.get(lastElementIdx);
          spec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
          powerCoef = spec.getPowerCoef();
          
          desired_distribution = 
              getWeighting(distribution_index, powerCoef)*AutoShoot.distribution_factor;      
          
          // Only a box still typed Y 18 is tested. After a swap the next box inherits the lighter
          // type and is never tested again, so the switch happens once.
          if (box.getType().equalsIgnoreCase("Y 18"))
          {
            if (!isYAxisPossible(lastElementIdx, desired_distribution))
            {
              box.setType("Y 10");
            }
            else
              box.setType("Y 18");
            
            // Re-applied after the possible type change, while isYAxisPossible has left the box at
            // its last trial step.
            CabinetConfigUtil.updateYArrayAnglesWoGUIAnd3DUpdate(lastElementIdx, this.selectedCabinet);
          }
        }  
      }

      if (this.boxSelected == AutoShoot.y_18_and_y_10k)
      {      
        int y18MinVal = Integer.parseInt(this.y18MinStr);
        
        if (distribution_index > y18MinVal)
        {
          box = boxList.get(lastElementIdx);
          spec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
          powerCoef = spec.getPowerCoef();

          desired_distribution = 
              getWeighting(distribution_index, powerCoef)*AutoShoot.distribution_factor;     
                               
          if (box.getType().equalsIgnoreCase("Y 18"))
          {
            if (!isYAxisPossible(lastElementIdx, desired_distribution))
            {
              box.setType("Y 10K");
            }
            else
              box.setType("Y 18");
            
            CabinetConfigUtil.updateYArrayAnglesWoGUIAnd3DUpdate(lastElementIdx, this.selectedCabinet);
          }
        }
      }  
     
      // Re-read after the possible swap, so the target below uses the final type's power
      // coefficient.
      box = boxList.get(lastElementIdx);
      prevBox = boxList.get(lastElementIdx - 1);
      spec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
      powerCoef = spec.getPowerCoef();

      desired_distribution = 
          getWeighting(distribution_index, powerCoef)*AutoShoot.distribution_factor;                
      
      // Passing this index as the limit measures spacing only down to the box being placed.
      box.setAngleStep(get_angle_step_flown(lastElementIdx, desired_distribution, lastElementIdx));

      CabinetConfigUtil.updateYArrayAnglesWoGUIAnd3DUpdate(lastElementIdx, this.selectedCabinet);
          
      // The gap is looked up toward the box above, which matches how this box hangs from it.
      rotatedFrontBasePoint = 
          get_base_point_flown(lastElementIdx, box.getType(), box.getPreset(), 
                             prevBox.getType(), prevBox.getPreset());

      resultPoint = get_intersection_right_with_angle(
                     this.minZPoint, this.maxZPoint,
                     box.getAngle().getSum()-2.5d, rotatedFrontBasePoint);
    }
    while ((resultPoint.x>minVal) && (lastElementIdx!=23));
    
    // Keeps indices 0 to lastElementIdx, dropping boxes from an earlier, longer array.
    int listSize = boxList.size();
    while (listSize>(lastElementIdx+1))
    {
      boxList.remove(listSize - 1);
      listSize = boxList.size();
    }

    Util.computeCenterOfGravity(this.selectedCabinet);    
    Util.updateFrameData(this.selectedCabinet, this.selectedCabinet.getHangingType());
  }
      
  /**
   * Shifts the spec's front base point by the gap relative to the previous box's type and preset,
   * then rotates it about box idx's hanging point by its cumulative angle. The spec comes from the
   * passed type and preset, while position and angle come from the box at idx.
   */
  public Point3d get_base_point_flown(int idx, String boxType, String boxPreset, String prevBoxType, String prevBoxPreset)
  {
    Point3d result = new Point3d();
    Point3d offset = new Point3d();

    Box box =this.selectedCabinet.getBoxes().get(idx);
    BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
    
    offset = spec.getGap(prevBoxType, prevBoxPreset);
  
    result = Util.RotationTranslation(
                 Util.getOffsetPoint(spec.getFrontBasePoint(), offset), 
                 box.getAngle().getSum(), box.getHangingPoint(), "Y");

    return result;
  }
  
  /**
   * Chooses the stack step for box index. Index 0 gets the frame's parallel step, and a SUB gets
   * its step whose angle is nearest 0 degrees. Otherwise every stack step is tried: the top is
   * kept, Z is reset, the geometry is rebuilt, spacing is measured from index up to 0, and the box
   * above's spacing is compared with the target. The box is left at the last trial step, and the
   * caller sets the returned one.
   */
  public int get_angle_step_stacked(int index, double desired_value, int maxIdx)
  {      
    int result = 0;
    
    int angle_step = 1;
    double minOffset = 0.0d;
    double offset = 0.0d;
    int good_angle = 1;
    
    if (index == 0)
    {
      Frame frame = this.selectedCabinet.getFrame();
      result = Integer.parseInt(frame.getAngleToBeParallelIdx());
      return result;
    }

    Box box = this.selectedCabinet.getBoxes().get(index);
    Box prevBox = this.selectedCabinet.getBoxes().get(index-1);

    if (box.isSUB())
    {
      result = get_angle_step_impl(box.getType(), box.getPreset(), prevBox.getType(), prevBox.getPreset(), 0.0d);
      return result;
    }    

    // Any real difference beats this, so step 1 always becomes the initial best; ties keep the
    // lower step.
    minOffset = 10000.0d;

    BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
    SpecAngle angleInfo = spec.getAngleInfoStack(prevBox.getType(), prevBox.getPreset());

    for (angle_step = 1; angle_step<=angleInfo.getMaxStep(); ++angle_step) 
    {
      box.setAngleStep(angle_step);

      Util.transform_to_keep_top(maxIdx, this.selectedCabinet);

      this.selectedCabinet.getReferenceLocation().setZ(getNewRefLocZ());
 
      CabinetConfigUtil.updateYArrayAnglesWoGUIAnd3DUpdate(0, this.selectedCabinet);

      // Measuring from index upward makes box index-1's spacing the distance between its hit and
      // box index's hit.
      calculate_distribution_stacked(index);
    
      offset = Math.abs(prevBox.getDistribution().getValue()) - desired_value;
	
      if (Math.abs(offset) < minOffset) 
      {
        minOffset = Math.abs(offset);
        good_angle = angle_step;
      }
    }

    result = good_angle;
    
    return result;
  }
  
  /**
   * Chooses the flown step for box idx. It tries each step, rebuilds the geometry from idx,
   * recomputes spacing for boxes 0 to maxIdx, and keeps the step whose spacing is closest to the
   * target. For example, with a target of 5 and trial spacings 3.2, 4.8 and 6.1, the differences
   * are 1.8, 0.2 and 1.1, so step 2 wins. Index 0 and SUB boxes are handled as in the stacked
   * version. The method returns 0 when the spec has no steps.
   */
  public int get_angle_step_flown(int idx, double desired_value, int maxIdx)
  {
    int result = 1;
    
    int angleStep = 1;
    double minDiff = 0.0d;
    double diff = 0.0d;
    int good_angle = 0;

    if (idx == 0)
    {
      Frame frame = this.selectedCabinet.getFrame();

      result = Integer.parseInt(frame.getAngleToBeParallelIdx());
     
      return result;
    }

    Box box = this.selectedCabinet.getBoxes().get(idx);
    Box prevBox = this.selectedCabinet.getBoxes().get(idx-1);

    if (box.isSUB())
    {
      result = get_angle_step_impl(box.getType(), box.getPreset(), prevBox.getType(), prevBox.getPreset(), 0.0d);
      
      return result;
    }    

    minDiff = 10000.0d;

    BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
    SpecAngle angleInfo = spec.getAngleInfo(prevBox.getType(), prevBox.getPreset());

    for (angleStep = 1; angleStep<=angleInfo.getMaxStep() ; ++angleStep) 
    {
      box.setAngleStep(angleStep);

      CabinetConfigUtil.updateYArrayAnglesWoGUIAnd3DUpdate(idx, this.selectedCabinet);

      calculate_distribution_flown(maxIdx);
	  
      // Spacing is taken as an absolute value, so the negative sign set by
      // calculate_distribution_flown does not affect the choice.
      diff = Math.abs(box.getDistribution().getValue()) - desired_value;
	  
      if (Math.abs(diff) < minDiff)
      {
        minDiff = Math.abs(diff);
	good_angle = angleStep;
      }
    }
    
    result = good_angle;
    return result;
  }

  /**
   * Returns the step whose real angle is nearest to angle, scanning steps 1 up to extendedMaxStep
   * - 1 from the flown or the stack table, depending on installation type. For example, with
   * target 0 and real values 2, 0.5 and -1, step 2 is chosen. It returns 1 when no step is scanned
   * or the type is neither Flown nor Stack.
   */
  public int get_angle_step_impl(String boxType, String boxPreset, 
                                 String prevBoxType, String prevBoxPreset, double angle)
  {
    int result = 1;
    int idx = 0;
    double Ecart = 0.0d;
    double Ecart_Min = 100000.0d;
    
    String installationType = this.selectedCabinet.getInstallationType();
    
    if (installationType.equalsIgnoreCase("Flown"))  
    {
      BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
      SpecAngle angleInfo = spec.getAngleInfo(prevBoxType, prevBoxPreset);
    
      for (idx = 1; idx<angleInfo.getExtendedMaxStep(); ++idx) 		
      {
        Ecart = Math.abs(angle - angleInfo.getAngle(new Integer(idx)).getRealValue());
          
        // A strict comparison means that on equal distances the lower step is kept.
        if (Ecart<Ecart_Min)
        {
          result = idx;
          Ecart_Min = Ecart;
        }
      }
    }
    else
      if (installationType.equalsIgnoreCase("Stack"))  
      {
        BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
        SpecAngle angleInfo = spec.getAngleInfoStack(prevBoxType, prevBoxPreset);

        for (idx = 1; idx<angleInfo.getExtendedMaxStep(); ++idx) 
        {
          Ecart = Math.abs(angle - angleInfo.getAngle(new Integer(idx)).getRealValue());
          
          if (Ecart<Ecart_Min)
          {
            result = idx;
            Ecart_Min = Ecart;
          }
        }
      }

    return result;
  }
  
  /**
   * Reports whether any flown step lets box lastElementIndex reach a spacing larger than
   * desired_value. Each trial rebuilds the geometry and measures boxes 0 to lastElementIndex, and
   * the box is left at its last step, which the caller later overwrites.
   */
  public boolean isYAxisPossible(int lastElementIndex, double desired_value)
  {
    boolean isPossible = false;
    
    double Ecart = 0.0d;
    
    Box box = this.selectedCabinet.getBoxes().get(lastElementIndex);
    Box prevBox = this.selectedCabinet.getBoxes().get(lastElementIndex-1);
    
    BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
    int maxStep = spec.getAngleInfo(prevBox.getType(), prevBox.getPreset()).getMaxStep();
    
    for (int i=1; i<=maxStep; ++i)
    {
      box.setAngleStep(i);
      
      CabinetConfigUtil.updateYArrayAnglesWoGUIAnd3DUpdate(lastElementIndex, this.selectedCabinet);
    
      calculate_distribution_flown(lastElementIndex);
      
      Ecart = Math.abs(box.getDistribution().getValue());	
      
      if (Ecart>desired_value)
        isPossible = true;
    }

    return isPossible;
  }
   
  /**
   * Fills in each box's spacing for a stacked array, walking from maxIndex up to 0. SUB boxes get
   * 0 and reuse the hit of the box below, or maxZPoint at maxIndex. The first counted box is
   * measured against maxZPoint, and each later one against box i+1's hit. A fallback hit is
   * re-projected onto the last real surface seen. When a real hit follows a fallback at i+1, box
   * i+1's point is re-projected onto this surface.
   */
  public void calculate_distribution_stacked(int maxIndex)
  {
    Map<Integer, Intersection> intersectionMap = new HashMap<Integer, Intersection> ();
        
    int i = 0;
    String savedFloorName = "";
    Integer savedSurfaceID = 0;
    int distribution_index = 0; 
    
    Intersection inter = null;

    List<Box> boxList = this.selectedCabinet.getBoxes();

    for (i=maxIndex; i>=0; --i)
    {
      Box box = boxList.get(i);
      if (box.isSUB())
      {
        if (i==maxIndex)
        {
          inter = new Intersection();
          inter.Point = Util.getCopyPoint(this.maxZPoint);
          intersectionMap.put(new Integer(i), inter);
          Distribution distribution = new Distribution();
          distribution.setValue(0.0d);
          box.setDistribution(distribution);
        }
        else
        {
          int nextIdx = i + 1;
          inter = intersectionMap.get(new Integer(nextIdx));
          inter = getCopyIntersection(inter);
          intersectionMap.put(new Integer(i), inter);
          Distribution distribution = new Distribution();
          distribution.setValue(0.0d);
          box.setDistribution(distribution);
        }
        continue;
      }
     
      distribution_index++;
      inter = get_intersection_for_distribution((box.getAngle().getSum()), box.getReferencePoint());
      intersectionMap.put(new Integer(i), inter);
     
      // A fallback hit is moved onto the last real surface only if one has been seen and its floor
      // and surface can still be found.
      if (inter.zeroFloor)
      {
        if ((i!=0) && (savedFloorName.length()>0))
        {
          Floor floor = DesignRoomFloorPanel.floorMap.get(savedFloorName);
          if (floor != null)
          {
            Surface savedSurface = floor.getSurface(savedSurfaceID);
            if (savedSurface != null)
            {
              Intersection2 inter2 = get_intersection_zones(box.getAngle().getSum(), 
                                                       box.getReferencePoint(), savedSurface);
              inter.Point = inter2.Intersection;
            }
          }
        }
      }
      else
      {
        // Remembered so that later fallback hits in this walk can be re-projected onto the same
        // surface.
        savedFloorName = inter.floorName;
        savedSurfaceID = inter.surfaceID;

        Floor floor = DesignRoomFloorPanel.floorMap.get(savedFloorName);
        Surface savedSurface = floor.getSurface(savedSurfaceID);

        if (i<maxIndex)
        {
          Intersection nextInter = intersectionMap.get(new Integer(i+1));
          if (nextInter.zeroFloor)
          {
            Box nextBox = boxList.get(i+1);
            Intersection2 nextInter2 = get_intersection_zones ((nextBox.getAngle().getSum()), nextBox.getReferencePoint(),
                                                 savedSurface);
            nextInter.Point = nextInter2.Intersection;

            // When box i+1's corrected point passes box i+2's point in x, box i+1's stored spacing
            // is made positive.
            if (i< (maxIndex-2)) 
            {
              Intersection nextNexTinter = intersectionMap.get(new Integer(i+2));
              if (nextInter.Point.x>nextNexTinter.Point.x)
              {
                double val = Math.abs((nextBox.getDistribution().getValue()));
                nextBox.getDistribution().setValue(val);
              }
            }
          }
        }
      }

      double val = 0.0d;
    
      // The first non-SUB from the bottom end is measured against maxZPoint rather than against
      // another box.
      if (distribution_index == 1)
      {
        val = calculate_distribution_method_2(inter.Point, this.maxZPoint);
        box.getDistribution().setValue(val);
      }
      else
      {
        Intersection nextIntersection = intersectionMap.get(new Integer(i+1));
        val = calculate_distribution_method_2(inter.Point, nextIntersection.Point);
	box.getDistribution().setValue(val);
      }

      // The floor and surface are recorded with the spacing so that they can be shown or reused
      // later.
      box.getDistribution().setFloorName(inter.floorName);
      box.getDistribution().setSurfaceID(inter.surfaceID);
    } 
  }
  
  
  /**
   * Fills in each box's spacing for a flown array, walking from 0 down to maxIdx. For example,
   * with three non-SUB boxes, box 0's spacing is from its hit to maxZPoint, and box 1's is from
   * its hit to box 0's hit. SUBs get 0 and reuse the hit above, or maxZPoint at index 0. Fallback
   * hits are corrected as in the stacked version, but here a reversal is stored as a negative
   * value.
   */
  public void calculate_distribution_flown(int maxIdx)
  {
    Map<Integer, Intersection> intersectionMap = new HashMap<Integer, Intersection> ();

    int i = 0;
    String savedFloorName = "";
    Integer savedSurfaceID = 0;
    int distribution_index = 0; 
    
    Intersection inter = null;

    List<Box> boxList = this.selectedCabinet.getBoxes();

    for (i=0; i<=maxIdx; ++i)
    {
      Box box = boxList.get(i);
      if (box.isSUB())
      {
        if (i==0)
        {
          inter = new Intersection();
          inter.Point = Util.getCopyPoint(this.maxZPoint);
          intersectionMap.put(new Integer(i), inter);
          Distribution distribution = new Distribution();
          distribution.setValue(0.0d);
          box.setDistribution(distribution);
        }
        else
        {
          int prevIdx = i - 1;
          inter = intersectionMap.get(new Integer(prevIdx));
          inter = getCopyIntersection(inter);
          intersectionMap.put(new Integer(i), inter);
          Distribution distribution = new Distribution();
          distribution.setValue(0.0d);
          box.setDistribution(distribution);
        }
        continue;
      }
     
      distribution_index++;
      inter = get_intersection_for_distribution((box.getAngle().getSum()), box.getReferencePoint());
      intersectionMap.put(new Integer(i), inter);
     
      if (inter.zeroFloor)
      {
        if ((i!=0) && (savedFloorName.length()>0))
        {
          Floor floor = DesignRoomFloorPanel.floorMap.get(savedFloorName);
          if (floor != null)
          {
            Surface savedSurface = floor.getSurface(savedSurfaceID);
            if (savedSurface != null)
            {
              Intersection2 inter2 = get_intersection_zones(box.getAngle().getSum(), 
                                                       box.getReferencePoint(), savedSurface);
              inter.Point = inter2.Intersection;
            }
          }
        }
      }
      else
      {
        savedFloorName = inter.floorName;
        savedSurfaceID = inter.surfaceID;

        Floor floor = DesignRoomFloorPanel.floorMap.get(savedFloorName);
        Surface savedSurface = floor.getSurface(savedSurfaceID);

        if (i>0)
        {
          Intersection prevInter = intersectionMap.get(new Integer(i-1));
          if (prevInter.zeroFloor)
          {
            Box prevBox = boxList.get(i-1);
            Intersection2 prevInter2 = get_intersection_zones ((prevBox.getAngle().getSum()), prevBox.getReferencePoint(),
                                                 savedSurface);
            prevInter.Point = prevInter2.Intersection;
            
            if (i>1)
            {
              Intersection prevPrevInter = intersectionMap.get(new Integer(i-2));
              // If box i-1's corrected point lies past box i-2's in x, the hits have gone
              // backward, and box i-1's spacing is stored negated.
              if (prevInter.Point.x>prevPrevInter.Point.x)
              {
                double val = -1.0d*Math.abs(prevBox.getDistribution().getValue());
                prevBox.getDistribution().setValue(val);
              }
            }
          }
        }
      }

      double val = 0.0d;
      if (distribution_index == 1)
      {
        val = calculate_distribution_method_2(inter.Point, this.maxZPoint);
        box.getDistribution().setValue(val);
      }
      else
      {
        Intersection prevIntersection = intersectionMap.get(new Integer(i-1));
        val = calculate_distribution_method_2(inter.Point, prevIntersection.Point);
	box.getDistribution().setValue(val);
      }
    
      box.getDistribution().setFloorName(inter.floorName);
      box.getDistribution().setSurfaceID(inter.surfaceID);
    }
  }

  /**
   * Plain XZ distance, so it is never negative; any sign comes from the callers.
   */
  public double calculate_distribution_method_2(
                    Point3d point, Point3d prev_point)
  {
    double result = 0.0d;
    
    result = getXZDistance(prev_point, point);

    return result;
  }
  
  /**
   * Finds where an aim line from Point at sight_angle lands. Each activated surface of every floor
   * is tested against its audience line, which is raised by the seated or standing height. The
   * in-between hit with the smallest x wins. Without one, the method uses the nearest surface that
   * the line falls short of or overshoots. Otherwise it uses a fallback line between the far end
   * of the nearest overshot surface and the near end of the nearest short surface, and marks the
   * result zeroFloor.
   */
  public Intersection get_intersection_for_distribution(double sight_angle, Point3d Point)
  {   
    Intersection result = new Intersection();

    Intersection2 Inter = new Intersection2();
  
    Map<String, Boolean> to_top_map = new HashMap<String, Boolean>();
    Map<String, Double> valueMap = new HashMap<String, Double>();
    Map<String, Boolean> underneath_map = new HashMap<String, Boolean>();
 
    double minTopVal = 0.0d;
    double minUnderneathVal = 0.0d;

    boolean shooted = false, shooted_top = false,  shooted_underneath = false;

    Point3d before_point = new Point3d(); 
    Point3d after_point = new Point3d();
    
    Map<String, Floor> floorsMap1 = DesignRoomFloorPanel.floorMap;

    for (Iterator it1 = floorsMap1.entrySet().iterator(); it1.hasNext();) 
    {
      Map.Entry entry1 = (Map.Entry) it1.next();
      Floor floor = (Floor) entry1.getValue();
      
      for (Surface surface : floor.getSurfaceList()) 
      {      
        if (!surface.isActivated())
          continue;
        
        // Surfaces are keyed by floor name and surface ID, so equal IDs on different floors stay
        // distinct.
        String csName = floor.getName() + ":" + surface.getID();
        
        Inter = get_intersection_zones(sight_angle, Point, surface);
	  
        // When the Masqué flag is set, the surface's distance is stored as 100000 and it counts as
        // neither short nor overshot.
        if (!Inter.Masqué)
        {
          if (Inter.position == AutoShoot.Before)
	  {
            underneath_map.put(csName, new Boolean(true));
            shooted_underneath = true;
            
            // For a short or overshot surface, the distance to its nearer end decides which
            // surface is nearest later.
            double val = getMin ((getXZDistance(Inter.Intersection, Inter.Point_1)),
                                  (getXZDistance(Inter.Intersection, Inter.Point_2)));
            valueMap.put(csName, new Double(val));
          } 
          else
          {
            if (Inter.position == AutoShoot.In_Between)
            {
              if (shooted)
              {
		// Keeping the smallest x picks the in-between hit that lies nearest along x when several
		// surfaces are crossed.
		if (Inter.Intersection.x<result.Point.x)
		{
                  result.Point.x = Inter.Intersection.x;
                  result.Point.z = Inter.Intersection.z;
                  result.floorName = floor.getName();
                  result.surfaceID = new Integer(surface.getID().intValue());
		}
              }
              else
              {
		shooted = true;
		result.Point.x = Inter.Intersection.x;
		result.Point.z = Inter.Intersection.z;
                result.floorName = floor.getName();
                result.surfaceID = new Integer(surface.getID().intValue());
              }
            } 
            else
            {
              if (Inter.position == AutoShoot.After)
              {	                
                to_top_map.put(csName, new Boolean(true));
                shooted_top = true;

		double val = getMin ((getXZDistance (Inter.Intersection, Inter.Point_1)),
                                      (getXZDistance (Inter.Intersection, Inter.Point_2)));

		valueMap.put(csName, new Double(val));
              } 
              else
              {
		if (Inter.position==AutoShoot.No_Intersection)
		  valueMap.put(csName, new Double(100000.0d));
              }
            }
          }
        }
        else
          valueMap.put(csName, new Double(100000.0d));
      }
    }
	
    if (!shooted)
    {
      // Only short hits exist, so the nearest such surface is re-tested with
      // get_Intersection_floor, including its physical edges. Its floor and surface become the
      // result, and zeroFloor is not set.
      if ((shooted_underneath) && (!shooted_top))
      {
        minUnderneathVal = 100000.0d;
        String floorName = "";
        Integer surfaceID = null;
        Surface surfaceToConsider = null;
        
        Map<String, Floor> floorsMap2 = DesignRoomFloorPanel.floorMap;
        for (Iterator it2 = floorsMap2.entrySet().iterator(); it2.hasNext();) 
        {
          Map.Entry entry2 = (Map.Entry) it2.next();
          Floor floor = (Floor) entry2.getValue();
      
          for (Surface surface : floor.getSurfaceList()) 
          {      
            if (!surface.isActivated())
              continue;
            
            String csName = floor.getName() + ":" + surface.getID();
            
            try 
            {
              double distVal = valueMap.get(csName).doubleValue();
              if (distVal < minUnderneathVal) 
              {
                minUnderneathVal = distVal;
                floorName = floor.getName();
                surfaceID = new Integer(surface.getID().intValue());
                surfaceToConsider = surface;
              }
            }
            catch(Exception ex)
            {
            }
          }
        }

        Inter = get_Intersection_floor(sight_angle, Point, surfaceToConsider);
        result.Point = Inter.Intersection;
        
        result.floorName = floorName;
        result.surfaceID = surfaceID;

        return result;
      } 
      else
      {
        // Only overshoot hits exist; the handling mirrors the short-only case.
        if ((!shooted_underneath) && (shooted_top))
        {
          minTopVal = 100000.0d;
          String floorName = "";

          Integer surfaceID = null;
          Surface surfaceToConsider = null;
          
          Map<String, Floor> floorsMap2 = DesignRoomFloorPanel.floorMap;

          for (Iterator it2 = floorsMap2.entrySet().iterator(); it2.hasNext();) 
          {
            Map.Entry entry2 = (Map.Entry) it2.next();
            Floor floor = (Floor) entry2.getValue();
      
            for (Surface surface : floor.getSurfaceList()) 
            {      
              if (!surface.isActivated())
                continue;
              
              String csName = floor.getName() + ":" + surface.getID();
            
              try 
              {
                double distVal = valueMap.get(csName).doubleValue();
                if (distVal < minTopVal) 
                {
                  minTopVal = distVal;
                  floorName = floor.getName();
                  surfaceID = new Integer(surface.getID().intValue());
                  surfaceToConsider = surface;
                }
              }
              catch(Exception ex)
              {
              }
            }
          }

          Inter = get_Intersection_floor(sight_angle, Point, surfaceToConsider);
          result.Point = Inter.Intersection;

          result.floorName = floorName;
          result.surfaceID = surfaceID;

          return result;
        }
        else
        {
          // Reached when there are both short and overshoot hits, or neither. The fallback line is
          // built from whichever ends were found.
          minUnderneathVal = 100000.0d;
          minTopVal = 100000.0d;
          
          String auFloorName = "";

          Integer auSurfaceID = null;
          Surface auSurfaceToConsider = null;

          String enFloorName = "";

          Integer enSurfaceID = null;
          Surface enSurfaceToConsider = null;
          
          Map<String, Floor> floorsMap2 = DesignRoomFloorPanel.floorMap;

          for (Iterator it2 = floorsMap2.entrySet().iterator(); it2.hasNext();) 
          {
            Map.Entry entry2 = (Map.Entry) it2.next();
            Floor floor = (Floor) entry2.getValue();
      
            for (Surface surface : floor.getSurfaceList()) 
            {      
              if (!surface.isActivated())
                continue;
              
              String csName = floor.getName() + ":" + surface.getID();
            
              Boolean isAudessus = to_top_map.get(csName);
              if ((isAudessus != null) && (isAudessus.booleanValue()))
              {
                try 
                {
                  double distVal = valueMap.get(csName).doubleValue();
                  if (distVal < minTopVal) 
                  {
                    minTopVal = distVal;
                    auFloorName = surface.getFloorName();
                    auSurfaceID = new Integer(surface.getID().intValue());
                    auSurfaceToConsider = surface;
                  }
                }
                catch(Exception ex)
                {
                }
              }

              Boolean isEndessus = underneath_map.get(csName);
              if ((isEndessus != null) && (isEndessus.booleanValue()))
              {
                try 
                {
                  double distVal = valueMap.get(csName).doubleValue();
                  if (distVal < minUnderneathVal) 
                  {
                    minUnderneathVal = distVal;
                    enFloorName = surface.getFloorName();
                    enSurfaceID = new Integer(surface.getID().intValue());
                    enSurfaceToConsider = surface;
                  }
                }
                catch(Exception ex)
                {
                }
              }
            }
          }
          
          // The far end (largest x) of the nearest overshot surface, raised by audience height,
          // becomes one end of the fallback line.
          if (auFloorName.length() > 0)
          {
            String csName = auFloorName + ":" + auSurfaceID;
        
            List<Point3d> floorPoints = getFloorPoints(auFloorName, csName);

            double zOffset = 0.0d;
            if (auSurfaceToConsider.isSeating())
              zOffset = Audience.seatingHeight;
            else
              zOffset = Audience.standingHeight;
        
            if (floorPoints.size() == 2) 
            {
              Point3d Point_2 = floorPoints.get(1);
              after_point.x = Point_2.x;
              after_point.z = Point_2.z + zOffset;
            }
          }
          else
          {
            // With no overshot surface this end sits at 100000. When both ends are missing, pt1.x
            // equals pt2.x, so the result is the aim line's point at x 100000.
            after_point.x = 100000.0d;
            after_point.z = 100000.0d;
          }
          
          if (enFloorName.length() > 0)
          {
            String csName = enFloorName + ":" + enSurfaceID;
        
            List<Point3d> floorPoints = getFloorPoints(enFloorName, csName);

            double zOffset = 0.0d;
            if (enSurfaceToConsider.isSeating())
              zOffset = Audience.seatingHeight;
            else
              zOffset = Audience.standingHeight;
        
            if (floorPoints.size() == 2) 
            {
              // The near end (smallest x) of the nearest short surface, raised by audience height,
              // becomes the other end.
              Point3d Point_1 = floorPoints.get(0);
              before_point.x = Point_1.x;
              before_point.z = Point_1.z + zOffset;
            }
          }
          else
          {
            before_point.x = 100000.0d;
            before_point.z = 100000.0d;
          }
          
          result.Point = 
                get_intersection_right_with_angle(before_point, after_point,
                                                  sight_angle, Point);

          // Marks the result as off any real surface, which the distribution and length loops
          // treat as a gap.
          result.zeroFloor = true;
        }
      }
    }
    
    return result;
  }

  /**
   * Intersects, in the XZ plane, the line through pt at the given angle with the line through pt1
   * and pt2. For example, pt (0, 10) at -45 degrees gives slope -1 and intercept 10; with pt1 (0,
   * 0) and pt2 (20, 0) the hit is x 10, z 0. A vertical pt1–pt2 line is handled directly, and
   * parallel lines return the origin.
   */
  public Point3d get_intersection_right_with_angle(
                                   Point3d pt1, Point3d pt2, 
                                   double angle, Point3d pt)
  {
    Point3d result = new Point3d();

    SlopeIntercept right1 = new SlopeIntercept();
    SlopeIntercept right2 = new SlopeIntercept();
     
    // getTangent caps values near plus or minus 90 degrees, so a near-vertical aim still gives a
    // finite slope.
    right1.m = getTangent(angle);
    right1.b = pt.z - (right1.m*pt.x);

    if (pt2.x == pt1.x)
    {
      result.x = pt1.x;
      result.z = right1.m*result.x + right1.b;
      return result;
    }

    right2.m = (pt1.z - pt2.z)/(pt1.x-pt2.x);
    right2.b = pt1.z - right2.m*pt1.x;

    if (right2.m == right1.m)
      return result;

    result.x = ( right1.b - right2.b ) / ( right2.m - right1.m );
    result.z = right1.m*result.x + right1.b;
    
    return result;
  }

  /**
   * Distance in the cross-section plane only; any y difference is ignored.
   */
  public double getXZDistance(Point3d p1, Point3d p2)
  {
    double a = 0.0d, b = 0.0d;
    
    a = p1.x - p2.x;
    b = p1.z - p2.z;

    return Math.sqrt((a*a) + (b*b));
  }
  
  public double getMin(double a, double b)
  {
    double minVal = a;
    
    if (a<=b)
      minVal = a;
    else
      minVal = b;
    
    return minVal;
  }

  /**
   * Intersects the aim line with a surface's raised audience line and then also checks the
   * physical floor and the body edges. When the audience hit is not in between the surface ends, a
   * physical hit replaces it; when it is in between, a physical hit replaces it only if nearer to
   * point. The surface normal is (z1 - z2, x2 - x1); for ends (0, 0) and (10, 2) that is (-2, 10).
   * Any exception gives No_Intersection.
   */
  public Intersection2 get_Intersection_floor(
                           double sight_angle, Point3d point, 
                           Surface surface)
  {
    Intersection2 result = new Intersection2();
    Intersection2 inter_pysical = new Intersection2();

    Vector3d floorVec = new Vector3d();
    Vector3d visionVec = new Vector3d();
    Vector3d hpVec = new Vector3d();
  
    double scalarVision = 0.0d;
    double scalarPointage =  0.0d;
  
    SlopeIntercept rightPointage = new SlopeIntercept();

    try
    {  
      String floorName = surface.getFloorName();
      String csName = floorName + ":" + surface.getID();
      List<Point3d> floorPoints = getFloorPoints(floorName, csName);
      
      if (floorPoints.size() != 2)
      {
        result.position = AutoShoot.No_Intersection;
        return result;
      }  
    
      double zOffset = 0.0d;
      if (surface.isSeating())
        zOffset = Audience.seatingHeight;
      else
        zOffset = Audience.standingHeight;
  
      Point3d Point_1 = floorPoints.get(0);
      Point3d Point_2 = floorPoints.get(1);
    
      result.Point_1 = Util.getCopyPoint(Point_1);
      result.Point_2 = Util.getCopyPoint(Point_2);
      
      floorVec.x = Point_1.z - Point_2.z;
      floorVec.z = Point_2.x - Point_1.x;
      visionVec.x = Point_1.x - point.x;
      visionVec.z = Point_1.z + zOffset - point.z;
      hpVec.x = Math.cos(Math.toRadians(sight_angle));
      hpVec.z = Math.sin(Math.toRadians(sight_angle));
      scalarVision = get_scalar_about_XZ(floorVec, visionVec);
      scalarPointage = get_scalar_about_XZ(floorVec, hpVec);
      
      // The method continues only when the dot products agree: the aim direction must be
      // non-negative when the vector to the raised first end is positive, and negative when that
      // vector is zero or negative. Otherwise it falls back to the physical tests.
      if (scalarVision>0.0d)
      {
        result.Masqué = true;
      
        if (scalarPointage<0.0d)
        {
          result.position = AutoShoot.No_Intersection;
          
          //physique
          inter_pysical = get_intersection_floor_physical(sight_angle, point, surface);
      
          if (inter_pysical.position==AutoShoot.Element_Physical)
            result = inter_pysical;
          
          return result;         
        }
      }
      else
      {
        if (scalarPointage>=0.0d)
        {
          result.position = AutoShoot.No_Intersection;
        
          //physique
          inter_pysical = get_intersection_floor_physical(sight_angle, point, surface);
      
          if (inter_pysical.position==AutoShoot.Element_Physical)
            result = inter_pysical;
          
          return result; 
          
        }
      } 

      rightPointage.m = getTangent(sight_angle);
      rightPointage.b = point.z - rightPointage.m*point.x;
      
      SlopeIntercept audience_slope_int = 
          get_slope_intercept_with_offset(Point_2, Point_1, zOffset);

      // For a vertical surface, a hit above both raised ends or below both is rejected. A hit in
      // between has an x equal to both ends, so getPosition reports In_Between.
      if (Point_2.x == Point_1.x)
      {
        result.Intersection.x = Point_1.x;
        result.Intersection.z = rightPointage.m*result.Intersection.x + rightPointage.b;
      
        if ((result.Intersection.z > (Point_1.z+zOffset)) && 
              (result.Intersection.z > (Point_2.z+zOffset)))
        {
          result.position = AutoShoot.No_Intersection;
        
          //physique
          inter_pysical = get_intersection_floor_physical(sight_angle, point, surface);
      
          if (inter_pysical.position==AutoShoot.Element_Physical)
            result = inter_pysical;
          
          return result;
        } 

        if ((result.Intersection.z < (Point_1.z+zOffset)) && 
              (result.Intersection.z < (Point_2.z+zOffset)))
        {
          result.position = AutoShoot.No_Intersection;
        
          //physique
          inter_pysical = get_intersection_floor_physical(sight_angle, point, surface);
      
          if (inter_pysical.position==AutoShoot.Element_Physical)
            result = inter_pysical;
          
          return result;
        } 
      }
      else
      {
        // Parallel lines never meet, so this returns without trying the physical tests.
        if (audience_slope_int.m == rightPointage.m)
        {
          result.position = AutoShoot.No_Intersection;
        
          return result;
        } 
        
        result.Intersection.x = (rightPointage.b - audience_slope_int.b) / 
                                      (audience_slope_int.m - rightPointage.m);
        result.Intersection.z = rightPointage.m*result.Intersection.x + rightPointage.b;   
      }

      result.position = getPosition(result.Intersection.x, Point_1.x, Point_2.x);

      if (result.position != AutoShoot.In_Between)
      {
        //physique
        inter_pysical = get_intersection_floor_physical(sight_angle, point, surface);
      
        if (inter_pysical.position==AutoShoot.Element_Physical)
          result = inter_pysical;
      }
      else
      {
        //physique
        inter_pysical = get_intersection_floor_physical(sight_angle, point, surface);
      
        if (inter_pysical.position==AutoShoot.Element_Physical)
          if ((getXZDistance (point, inter_pysical.Intersection)) < (getXZDistance (point, result.Intersection)))
            result = inter_pysical;
      }
    }
    catch(Exception ex)
    {
      result.position = AutoShoot.No_Intersection;
    }
    
    return result;
  }  
  
  
  /**
   * Combines three physical tests. When both body edges are hit, the nearer one to point is taken.
   * That is then compared with the bare-floor hit, and the nearer of the two wins. With no body
   * hit, the floor result is returned whatever its position.
   */
  public Intersection2 get_intersection_floor_physical(
                               double sight_angle, Point3d point, 
                               Surface surface)
  {
    Intersection2 result = new Intersection2();

    Intersection2 inter_sol = new Intersection2();
    Intersection2 inter_body = new Intersection2();
    Intersection2 inter_body1 = new Intersection2();
    Intersection2 inter_body2 = new Intersection2();

    inter_sol = get_intersection_floor_sol(sight_angle, point, surface);

    inter_body1 = get_intersection_body1(sight_angle, point, surface);
    inter_body2 = get_intersection_body2(sight_angle, point, surface);

    try
    {
      if (inter_body1.position==AutoShoot.Element_Physical)
      {
        if (inter_body2.position==inter_body1.position)
        {
          if ((getXZDistance(inter_body1.Intersection, point)) <= (getXZDistance(inter_body2.Intersection, point)))
            inter_body = inter_body1;
          else
            inter_body = inter_body2;
        }
        else
          inter_body = inter_body1;
      }
      else
        if (inter_body2.position==AutoShoot.Element_Physical)
          inter_body = inter_body2;


      if (inter_body.position==AutoShoot.Element_Physical)
      {
        if (inter_sol.position==AutoShoot.Element_Physical)
          //comparer la distance
          if ((getXZDistance(inter_sol.Intersection, point)) <= (getXZDistance(inter_body.Intersection, point)))
            result = inter_sol;
          else
            result = inter_body;
        else
          result = inter_body;
      }
      else
        result = inter_sol ;     
    }
    catch(Exception ex)
    {
     result.position = AutoShoot.No_Intersection;
    }

    return result;
  }
  
  
  /**
   * Tests the vertical audience edge standing on the far end Point_2, from floor height up to the
   * seated or standing height. For example, with Point_2 at (20, 1), a hit counts only if the aim
   * line's z at x 20 lies between 1 and 1 plus that height. The horizontal normal (-height, 0) and
   * the vector to the top of the edge decide facing, in the same way as the floor tests.
   */
  public Intersection2 get_intersection_body2(
                         double sight_angle, Point3d point, 
                         Surface surface)
  {
    
    Intersection2 result = new Intersection2();

    Vector3d floorVec = new Vector3d();
    Vector3d visionVec = new Vector3d();
    Vector3d hpVec = new Vector3d();
    
    double scalarVision = 0.0d;
    double scalarPointage = 0.0d;
  
    SlopeIntercept rightPointage = new SlopeIntercept();
  
    try
    {  
      String floorName = surface.getFloorName();
      String csName = floorName + ":" + surface.getID();
      List<Point3d> floorPoints = getFloorPoints(floorName, csName);
      
      if (floorPoints.size() != 2)
      {
        result.position = AutoShoot.No_Intersection;
        return result;
      }  
    
      double zOffset = 0.0d;
      if (surface.isSeating())
        zOffset = Audience.seatingHeight;
      else
        zOffset = Audience.standingHeight;
  
      Point3d Point_1 = floorPoints.get(0);
      Point3d Point_2 = floorPoints.get(1);
    
      result.Point_1 = Util.getCopyPoint(Point_1);
      result.Point_2 = Util.getCopyPoint(Point_2);
      
      floorVec.x = -zOffset;
      floorVec.z = 0.0d;
      visionVec.x = Point_2.x - point.x;
      visionVec.z = Point_2.z + zOffset - point.z;
      hpVec.x = Math.cos(Math.toRadians(sight_angle));
      hpVec.z = Math.sin(Math.toRadians(sight_angle));
   
      scalarVision = get_scalar_about_XZ(floorVec, visionVec);
      scalarPointage = get_scalar_about_XZ(floorVec, hpVec);
  
      if (scalarVision>0.0d)
      {
        result.Masqué = true;
        
        if (scalarPointage<0.0d)
        {
          result.position = AutoShoot.No_Intersection;
        
          return result;         
        }
      }
      else
      {
        if (scalarPointage>=0.0d)
        {
          result.position = AutoShoot.No_Intersection;
        
          return result;       
        }
      } 
      rightPointage.m = getTangent(sight_angle);
      rightPointage.b = point.z - rightPointage.m * point.x;
 
      // The edge is vertical, so the hit x is fixed and only z comes from the aim line.
      result.Intersection.x = Point_2.x;
      result.Intersection.z = rightPointage.m * result.Intersection.x + rightPointage.b;
      
      if ((result.Intersection.z > (Point_2.z+zOffset)) || (result.Intersection.z < Point_2.z))
      {
        result.position = AutoShoot.No_Intersection;
        
        return result;
      }
      
      result.position = AutoShoot.Element_Physical;      
    }
    catch(Exception ex)
    {
      result.position = AutoShoot.No_Intersection;
    }

    return result;
  }
  
  /**
   * Same test as get_intersection_body2, but for the edge on the near end Point_1. Facing is
   * judged by the vector to the middle of that edge rather than its top.
   */
  public Intersection2 get_intersection_body1(
                         double sight_angle, Point3d point, 
                         Surface surface)
  {
    Intersection2 result = new Intersection2();

    Vector3d floorVec = new Vector3d();
    Vector3d visionVec = new Vector3d();
    Vector3d hpVec = new Vector3d();
    
    double scalarVision = 0.0d;
    double scalarPointage = 0.0d;
  
    SlopeIntercept rightPointage = new SlopeIntercept();
  
    try
    {  
      String floorName = surface.getFloorName();
      String csName = floorName + ":" + surface.getID();
      List<Point3d> floorPoints = getFloorPoints(floorName, csName);
      
      if (floorPoints.size() != 2)
      {
        result.position = AutoShoot.No_Intersection;
        return result;
      }  
    
      double zOffset = 0.0d;
      if (surface.isSeating())
        zOffset = Audience.seatingHeight;
      else
        zOffset = Audience.standingHeight;
  
      Point3d Point_1 = floorPoints.get(0);
      Point3d Point_2 = floorPoints.get(1);
    
      result.Point_1 = Util.getCopyPoint(Point_1);
      result.Point_2 = Util.getCopyPoint(Point_2);
      
      floorVec.x = -zOffset;
      floorVec.z = 0.0d;
      visionVec.x = Point_1.x - point.x;
      visionVec.z = Point_1.z + (zOffset/2) - point.z;
      hpVec.x = Math.cos(Math.toRadians(sight_angle));
      hpVec.z = Math.sin(Math.toRadians(sight_angle));
   
      scalarVision = get_scalar_about_XZ(floorVec, visionVec);
      scalarPointage = get_scalar_about_XZ(floorVec, hpVec);
  
      if (scalarVision>0.0d)
      {
        result.Masqué = true;
        
        if (scalarPointage<0.0d)
        {
          result.position = AutoShoot.No_Intersection;
        
          return result;         
        }
      }
      else
      {
        if (scalarPointage>=0.0d)
        {
          result.position = AutoShoot.No_Intersection;
        
          return result;       
        }
      } 
      rightPointage.m = getTangent(sight_angle);
      rightPointage.b = point.z - rightPointage.m * point.x;
 
      result.Intersection.x = Point_1.x;
      result.Intersection.z = rightPointage.m * result.Intersection.x + rightPointage.b;
      
      if ((result.Intersection.z > (Point_1.z+zOffset)) || (result.Intersection.z < Point_1.z))
      {
        result.position = AutoShoot.No_Intersection;
      
        return result;
      }
      
      result.position = AutoShoot.Element_Physical;      
    }
    catch(Exception ex)
    {
      result.position = AutoShoot.No_Intersection;
    }

    return result;
  }
     
  /**
   * Intersects the aim line with the bare floor segment, without audience height. An in-between
   * hit is reported as Element_Physical; other positions keep their Before or After code.
   */
  public Intersection2 get_intersection_floor_sol(
                            double sight_angle, Point3d point, 
                            Surface surface)
  {
    Intersection2 result = new Intersection2();

    Vector3d floorVec = new Vector3d();
    Vector3d visionVec = new Vector3d();
    Vector3d hpVec = new Vector3d();
  
    double scalarVision = 0.0d;
    double scalarPointage =  0.0d;
  
    SlopeIntercept rightPointage = new SlopeIntercept();
  
    try
    {  
      String floorName = surface.getFloorName();
      String csName = floorName + ":" + surface.getID();
      List<Point3d> floorPoints = getFloorPoints(floorName, csName);
      
      if (floorPoints.size() != 2)
      {
        result.position = AutoShoot.No_Intersection;
        return result;
      }  
        
      Point3d Point_1 = floorPoints.get(0);
      Point3d Point_2 = floorPoints.get(1);
    
      result.Point_1 = Util.getCopyPoint(Point_1);
      result.Point_2 = Util.getCopyPoint(Point_2);
      
      floorVec.x = Point_1.z - Point_2.z;
      floorVec.z = Point_2.x - Point_1.x;
      visionVec.x = Point_1.x - point.x;
      visionVec.z = Point_1.z - point.z;
      hpVec.x = Math.cos(Math.toRadians(sight_angle));
      hpVec.z = Math.sin(Math.toRadians(sight_angle));
      scalarVision = get_scalar_about_XZ(floorVec, visionVec);
      scalarPointage = get_scalar_about_XZ(floorVec, hpVec);
  
      if (scalarVision>0.0d)
      {
        result.Masqué = true;
        
        if (scalarPointage<0.0d)
        {
          result.position = AutoShoot.No_Intersection;
        
          return result;         
        }
      }
      else
      {
        if (scalarPointage>=0.0d)
        {
          result.position = AutoShoot.No_Intersection;
        
          return result;       
        }
      } 
  
      rightPointage.m = getTangent(sight_angle);
      rightPointage.b = point.z - rightPointage.m * point.x;
     
      // For a vertical pair this slope is 0, but that branch is bypassed just below by the direct
      // vertical test.
      SlopeIntercept floorSlopeIntercept = get_slope_intercept(Point_2, Point_1);
      if (Point_2.x==Point_1.x)
      {
        result.Intersection.x = Point_1.x;
        result.Intersection.z = rightPointage.m * result.Intersection.x + rightPointage.b;
      
        if ((result.Intersection.z > Point_1.z) && (result.Intersection.z > Point_2.z))
        {
          result.position = AutoShoot.No_Intersection;
        
          return result;
        } 

        if ((result.Intersection.z < Point_1.z) && (result.Intersection.z < Point_2.z))
        {
          result.position = AutoShoot.No_Intersection;
        
          return result;
        }    
      }
      else
      {
        if (floorSlopeIntercept.m == rightPointage.m)
        {
          result.position = AutoShoot.No_Intersection;
        
          return result;
        } 
        
        result.Intersection.x = (rightPointage.b - floorSlopeIntercept.b) / 
                                (floorSlopeIntercept.m - rightPointage.m);
        result.Intersection.z = rightPointage.m * result.Intersection.x + rightPointage.b;   
      }
       
      result.position = getPosition(result.Intersection.x, Point_1.x, Point_2.x);

      if (result.position == AutoShoot.In_Between)
      {
        result.position = AutoShoot.Element_Physical;
      }
    }
    catch(Exception ex)
    {
      result.position = AutoShoot.No_Intersection;
    }

    return result;
  }
  
  /**
   * Returns the two ends of a surface's cross-section for the selected cabinet as copies of the
   * stored points: first the end with the smallest x after transformation, then the one with the
   * largest. Segment ends are read in pairs and moved into the cross-section frame before
   * comparing. An empty list comes back when either map lookup fails, when there are fewer than
   * two points, or when both ends coincide.
   */
  public List<Point3d> getFloorPoints(String floorName, String csName)
  {
    // Integer bounds are used as start values; any stored x inside that range replaces them on the
    // first pair.
    double minX = Integer.MAX_VALUE; 
    double maxX = Integer.MIN_VALUE;
    boolean point1Found = false;
    boolean point2Found = false;
    Point3d Point_1 = null;
    Point3d Point_2 = null;
  
    Point3d point1 = null;
    Point3d point2 = null;

    List<Point3d> floorPoints = new ArrayList<Point3d>();

    Map<String, Map<String, List<Point3d>>> cabinetFloorCSMap =
      (Map) DesignCrossSectionPanel.groupCabinetFloorCSMap.get(this.selectedCabinet.getGroupName());
    if (cabinetFloorCSMap == null)
      return floorPoints;

    Map<String, List<Point3d>> floorCSMap =
      (Map) cabinetFloorCSMap.get(this.selectedCabinet.getName());
    if (floorCSMap == null)
      return floorPoints;
    
    Map<String, Floor> floorsMap = DesignRoomFloorPanel.floorMap;

    Floor floor = floorsMap.get(floorName);
    String refAxisName = floor.getRefAxisName();
    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
    
    Matrix4d floorRefAxisMatrix = Util.getRefAxisTransformMatrix(refAxis);   

    Matrix4d floorRefAxisInvMatrix = new Matrix4d();
    floorRefAxisInvMatrix.invert(floorRefAxisMatrix);
    
    boolean floorInDifferentRefAxis = false;
    String groupName = this.selectedCabinet.getGroupName();
	    
    CabinetGroup group = 
        DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);

    // When the floor and the cabinet group use different reference axes, points are mapped through
    // the inverse of the group's axis instead of the floor's.
    if (!group.getRefAxisName().equals(refAxisName))
      floorInDifferentRefAxis = true;

    Point3d v0 = new Point3d();
    Point3d v1 = new Point3d();

    List<Point3d> intList  = (List) floorCSMap.get(csName);
    
    if ((intList!= null) && (intList.size()>=2))
    {
      for (int i = 0; i<intList.size(); i+=2) 
      {
        point1 = intList.get(i);
        point2 = intList.get(i+1);

        v0.x = point1.x;
        v0.y = point1.y;
        v0.z = point1.z;
        
        v1.x = point2.x;
        v1.y = point2.y;
        v1.z = point2.z;
        
        if (floorInDifferentRefAxis) 
        {
          RefAxis cabRefAxis =
            DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());

          Matrix4d cabRefAxisMatrix = Util.getRefAxisTransformMatrix(cabRefAxis); 
          Matrix4d cabRefAxisInvMatrix = new Matrix4d();
          cabRefAxisInvMatrix.invert(cabRefAxisMatrix);
          Util.multiply(v0, cabRefAxisInvMatrix);
          Util.multiply(v1, cabRefAxisInvMatrix);
	  
          // The shared cross-section rotation is applied last, and only when one is set.
          if (DesignCrossSectionPanel.rotationMatrix != null) 
          {
            Util.multiply(v0, DesignCrossSectionPanel.rotationMatrix);
            Util.multiply(v1, DesignCrossSectionPanel.rotationMatrix);
          }
        } 
        else
        {
          Util.multiply(v0, floorRefAxisInvMatrix);
          Util.multiply(v1, floorRefAxisInvMatrix);
          
          if (DesignCrossSectionPanel.rotationMatrix != null) 
          {
            Util.multiply(v0, DesignCrossSectionPanel.rotationMatrix);
            Util.multiply(v1, DesignCrossSectionPanel.rotationMatrix);
          }
        }

        // Comparison uses the transformed coordinates, but the copies kept are of the original
        // stored points.
        if (minX > v0.x) 
        {
          minX = v0.x;
          Point_1 = Util.getCopyPoint(point1);
          point1Found = true;
        }
        
        if (minX > v1.x) 
        {
          minX = v1.x;
          Point_1 = Util.getCopyPoint(point2);
          point1Found = true;
        }
        
        if (maxX < v0.x) 
        {
          maxX = v0.x;
          Point_2 = Util.getCopyPoint(point1);
          point2Found = true;
        }
        
        if (maxX < v1.x) 
        {
          maxX = v1.x;
          Point_2 = Util.getCopyPoint(point2);
          point2Found = true;
        }
      }
    }
    
    if ((point1Found && point2Found) && (Point_1.distance(Point_2) > 0.0d)) 
    {
      floorPoints.add(Point_1);
      floorPoints.add(Point_2);
    }

    return floorPoints;
  }
  
  /**
   * Intersects the aim line with a surface's raised audience line and reports where the hit lies
   * relative to the surface ends, without the physical edge tests. The Masqué flag is set whenever
   * the vector to the raised first end has a positive dot product with the surface normal.
   */
  public Intersection2 get_intersection_zones(
                           double sight_angle, Point3d point, 
                           Surface surface)
  {
    Intersection2 result = new Intersection2();
 
    Vector3d floorVec = new Vector3d();
    Vector3d visionVec = new Vector3d();
    Vector3d hpVec = new Vector3d();
  
    double vision_scalar = 0.0d;
    double pointage_scalar = 0.0d;
  
    SlopeIntercept rightPointage = new SlopeIntercept();
  
    try
    {  
      String floorName = surface.getFloorName();
      String csName = floorName + ":" + surface.getID();
      List<Point3d> floorPoints = getFloorPoints(floorName, csName);
      
      if (floorPoints.size() != 2)
      {
        result.position = AutoShoot.No_Intersection;
        return result;
      }  
      
      double zOffset = 0.0d;
      if (surface.isSeating())
        zOffset = Audience.seatingHeight;
      else
        zOffset = Audience.standingHeight;
  
      Point3d point_1 = floorPoints.get(0);
      Point3d point_2 = floorPoints.get(1);
     
      result.Point_1 = Util.getCopyPoint(point_1);
      result.Point_2 = Util.getCopyPoint(point_2);
      
      floorVec.x = point_1.z - point_2.z;
      floorVec.z = point_2.x - point_1.x;
      visionVec.x = point_1.x - point.x;
      visionVec.z = (point_1.z + zOffset) - point.z;
  
      hpVec.x = Math.cos(Math.toRadians(sight_angle));
      hpVec.z = Math.sin(Math.toRadians(sight_angle));
   
      vision_scalar = get_scalar_about_XZ(floorVec, visionVec);
      pointage_scalar = get_scalar_about_XZ(floorVec, hpVec);
  
      if (vision_scalar>0.0d)
      {
        result.Masqué = true;
        
        if (pointage_scalar<0.0d)
        {
          result.position = AutoShoot.No_Intersection;
        
          return result;         
        }
      }
      else
      {
        if (pointage_scalar>=0.0d)
        {
          result.position = AutoShoot.No_Intersection;
        
          return result;       
        }
      } 
  
      rightPointage.m = getTangent(sight_angle);
      rightPointage.b = point.z - rightPointage.m*point.x;
     
      SlopeIntercept audience_slope_intercept = 
            get_slope_intercept_with_offset(point_2, point_1, zOffset);

      // Vertical surface: a hit above both raised ends or below both is rejected; otherwise it
      // counts as in between.
      if (point_2.x==point_1.x)
      {
        result.Intersection.x = point_1.x;
      
        result.Intersection.z = rightPointage.m * result.Intersection.x + rightPointage.b;
      
        if ((result.Intersection.z > (point_1.z+zOffset)) && (result.Intersection.z > (point_2.z+zOffset)))
        {
          result.position = AutoShoot.No_Intersection;
        
          return result;
        } 

        if ((result.Intersection.z < (point_1.z+zOffset)) && (result.Intersection.z < (point_2.z+zOffset)))
        {
          result.position = AutoShoot.No_Intersection;
        
          return result;
        }    
      }
      else
      {
        if (audience_slope_intercept.m == rightPointage.m)
        {
          result.position = AutoShoot.No_Intersection;
        
          return result;
        } 
        
        result.Intersection.x = (rightPointage.b - audience_slope_intercept.b) / 
                                (audience_slope_intercept.m - rightPointage.m);

        result.Intersection.z = rightPointage.m * result.Intersection.x + rightPointage.b;   
      }
       
      result.position = getPosition(result.Intersection.x, point_1.x, point_2.x);
    }
    catch(Exception ex)
    {
      result.position = AutoShoot.No_Intersection;
    }

    return result;
  }
    
  /**
   * Classifies x against the segment x1..x2 in either order. For example, with ends 2 and 8, x 5
   * is In_Between, 9 is After and 1 is Before. Before covers every x below both ends.
   */
  public int getPosition(double x, double x1, double x2)
  {
    int position = 0;
    
    if (((x1 <= x) && (x <= x2)) || ((x2 <= x) && (x <= x1)))
      position = AutoShoot.In_Between;
    else
      if ((x1 < x) && (x2 < x))
        position = AutoShoot.After;
      else
        position = AutoShoot.Before;
        
    return position;
  }

  /**
   * Slope and intercept in the XZ plane of the line through the two points. For a vertical pair
   * the result is slope 0 with intercept point_1.z.
   */
  public SlopeIntercept get_slope_intercept(Point3d point_1, Point3d point_2)
  {
    SlopeIntercept result = new SlopeIntercept();;
    
    if (point_1.x != point_2.x)
      result.m = (point_1.z - point_2.z) / (point_1.x - point_2.x);
    else
    {
      result.m = 0.0d;
      result.b = -10000.0d;
    }
  
    result.b = point_1.z + (-result.m) * point_1.x;
    
    return result;
  }

  /**
   * Slope and intercept of the segment raised by offset. For example, (10, 2) and (0, 0) with
   * offset 1.2 give slope 0.2 and intercept 1.2. A vertical pair gets tan(-90 degrees), which in
   * floating point is a very large negative finite value.
   */
  public SlopeIntercept get_slope_intercept_with_offset(
                          Point3d point1, Point3d point2, 
                          double offset)
  {
    SlopeIntercept result = new SlopeIntercept();
    
    if (point1.x != point2.x)
    {
      result.m = (point1.z - point2.z) / (point1.x - point2.x);
    }
    else
      result.m = getTangent(-90.0d);

    result.b = point1.z + offset - (result.m * point1.x);

    return result;
  }
  
  /**
   * Tangent in degrees, with values within 0.00015 of plus or minus 89.9999 and 90.0001 replaced
   * by plus or minus 1000000. The windows overlap at exactly 90, where the later check wins, so 90
   * gives -1000000 and -90 gives 1000000.
   */
  public double getTangent(double angleInDegree)
  {
    double t = 0.0d;

    t = Math.tan(Math.toRadians(angleInDegree));

    if (Math.abs(angleInDegree - 89.9999d)<0.00015d)
      t = 1000000.0d;

    if (Math.abs(angleInDegree - 90.0001d)<0.00015d)
      t = -1000000.0d;

    if (Math.abs(angleInDegree + 90.0001d)<0.00015d)
      t = -1000000.0d;

    if (Math.abs(angleInDegree + 89.9999d)<0.00015d)
      t = 1000000.0d; 
    
    return t;
  }

  /**
   * Dot product restricted to x and z; y is ignored.
   */
  public double get_scalar_about_XZ(Vector3d point_1, Vector3d point_2)
  {
    double result = 0.0d;
    
    result = (point_1.x * point_2.x) + (point_1.z * point_2.z);

    return result;
  }

  /**
   * Weight for a box's target spacing by its counted position. Index 1 always gets 0; index 2 gets
   * powerCoef times 0.5, or 0.3333333 under hard control; index 3 gets times 1.0, or 0.6666666;
   * later indices get the full powerCoef. For example, with powerCoef 1.2 and soft control: 0,
   * 0.6, 1.2, 1.2 and so on.
   */
  public double getWeighting(int distribution_index, double powerCoef)
  {
    double weighting = 0.0d;
    double coef = 0.0d; 

    switch (distribution_index)
    {
      case 1: 
        weighting = 0.0d;
        
        break;
        
      case 2: 
        if (this.hardControlSelected)
          coef = 0.3333333d;
        else
          coef = 0.5d;

        weighting = powerCoef*coef;

        break;

      case 3: 
        if (this.hardControlSelected)
          coef = 0.6666666d;
        else
          coef = 1.0d;

        weighting = powerCoef*coef;
        
        break;

      default: 
        weighting = powerCoef;
        
        break;
    } // switch
    
    return weighting;  
  }
  
  /**
   * Sets the frame's vertical angle so that the first non-SUB box aims toward maxZPoint, corrected
   * by the angle its distance from reference1 subtends. Any SUBs above, and the first non-SUB box
   * itself, first get their smallest flown angle below 90 degrees, and box 0 gets the parallel
   * step. For example, with xp 30, zp -4, l 1 and no SUBs: atan(-4/30) is -7.59, atan(1/30.27) is
   * 1.89, giving -5.7 after rounding.
   */
  public void calculate_frame_angle()
  {
    int indexAngle = 0;
    double theta = 0.0d;
    double theta2 = 0.0d;
    double xp = 0.0d;
    double zp = 0.0d;
    double l = 0.0d;
    double min_angle = 0.0d;

    ReferenceLocation refLoc = this.selectedCabinet.getReferenceLocation();

    xp = this.maxZPoint.x - refLoc.getX();
    zp = this.maxZPoint.z - refLoc.getZ();
    
    // A target directly above or below would divide by zero, so the frame is set to 89.9 degrees
    // and the method returns.
    if (xp == 0.0d)
    {
      refLoc.setVAngle(89.9d);
      CabinetConfigUtil.updateYArrayAnglesWoGUIAnd3DUpdate(0, this.selectedCabinet);
      return;          
    }

    double angle;
     
    if (this.first_non_sub_index != 0) 
    {
      for (int idx = 0; idx<=this.first_non_sub_index; ++idx) 
      {
        if (idx==0)
        {
          Box firstBox = this.selectedCabinet.getBoxes().get(0);

          Frame frame = this.selectedCabinet.getFrame();
          int angleStep = Integer.parseInt(frame.getAngleToBeParallelIdx());
          
          firstBox.setAngleStep(angleStep);
        }
        else
        {
          indexAngle = 0;
          // Any real angle below 90 replaces this, so a step at or above 90 is never chosen and
          // the box keeps its step if none is lower.
          min_angle = 90.0d;
          Box box = this.selectedCabinet.getBoxes().get(idx);
          Box prevBox = this.selectedCabinet.getBoxes().get(idx-1);
          
          String boxType = box.getType();
          String boxPreset = box.getPreset();
          
          BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

          String prevBoxType = prevBox.getType();
          String prevBoxPreset = prevBox.getPreset();
          
          do
          {
            indexAngle = indexAngle + 1;
            Angle stepAngle = spec.getAngleInfo(prevBoxType, prevBoxPreset).getAngle(indexAngle);
          
            if (stepAngle.getRealValue() < min_angle)
            {
              box.setAngleStep(indexAngle);
              min_angle = stepAngle.getRealValue();
            }
          } while (indexAngle!=spec.getAngleInfo(prevBoxType, prevBoxPreset).getMaxStep());
        }
      }

      // The frame is levelled before measuring, so the first non-SUB's reference point and sum are
      // taken without the old tilt.
      refLoc.setVAngle(new Double(0.0d));
     
      CabinetConfigUtil.updateYArrayAnglesWoGUIAnd3DUpdate(0, this.selectedCabinet);
      
      Box firstNonSubBox = this.selectedCabinet.getBoxes().get(this.first_non_sub_index);
  
      l = this.selectedCabinet.getReference1().distance(firstNonSubBox.getReferencePoint());
  
      theta = Math.atan((zp / xp));
      theta2 = Math.atan((l / Math.sqrt((Math.pow(xp, 2.0d)) + (Math.pow(zp, 2.0d)))));
  
      // The first non-SUB's own cumulative angle is subtracted, because the frame angle adds to
      // it.
      angle = Math.toDegrees(theta) + Math.toDegrees(theta2) - 
               firstNonSubBox.getAngle().getSum();
      
      angle = Util.getOnePrecision(angle);
      
      refLoc.setVAngle(angle);  
    }
    else 
    {
      refLoc.setVAngle(new Double(0.0d));
     
      CabinetConfigUtil.updateYArrayAnglesWoGUIAnd3DUpdate(0, this.selectedCabinet);

      Box firstBox = this.selectedCabinet.getBoxes().get(0);
      
      Frame frame = this.selectedCabinet.getFrame();
      
      int angleStep = Integer.parseInt(frame.getAngleToBeParallelIdx());
      firstBox.setAngleStep(angleStep);
      
      l = this.selectedCabinet.getReference1().distance(firstBox.getReferencePoint());
  
      theta = Math.atan((zp / xp));
      theta2 = Math.atan((l / Math.sqrt((Math.pow(xp, 2.0d)) + (Math.pow(zp, 2.0d)))));
  
      angle = Math.toDegrees(theta) + Math.toDegrees(theta2);
      
      angle = Util.getOnePrecision(angle);
      
      refLoc.setVAngle(angle);  
    } 
    
    CabinetConfigUtil.updateYArrayAnglesWoGUIAnd3DUpdate(0, this.selectedCabinet);
  }

  /**
   * Sets the frame height. When maxZPoint is higher than 10 m (or its feet value), the frame is
   * levelled and the drop from the frame reference to the first non-SUB box is measured. Z is then
   * set to maxZ plus that drop, and the angle is restored. For example, maxZ 12, frame Z 15 and
   * box z 14.2 give a drop of 0.8 and Z 12.8. Otherwise Z is simply set to the threshold.
   */
  public void auto_height()
  {
    double old_angle = 0.0d;
    double delta = 0.0d;
    
    double maxZ = this.maxZPoint.z;
    double maxVal = 10.0d;
    
    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
    {
      maxVal = Util.convertMetersToFeet(maxVal, Precision.TWO_PRECISION);
    }
    
    if (maxZ > maxVal)
    {
      old_angle = this.selectedCabinet.getReferenceLocation().getVAngle();
      
      // The angle is zeroed only for the measurement and restored afterward, so the drop does not
      // depend on the current tilt.
      this.selectedCabinet.getReferenceLocation().setVAngle(new Double(0.0d));
      
      CabinetConfigUtil.updateYArrayAnglesWoGUIAnd3DUpdate(0, this.selectedCabinet);
      
      Box firstNonSubBox = this.selectedCabinet.getBoxes().get(this.first_non_sub_index);
      delta = this.selectedCabinet.getReferenceLocation().getZ() - firstNonSubBox.getReferencePoint().z;
      
      double newZLoc = maxZ + delta;
      
      newZLoc = Util.getTwoPrecision(newZLoc);
      this.selectedCabinet.getReferenceLocation().setZ(newZLoc);

      this.selectedCabinet.getReferenceLocation().setVAngle(old_angle);
    }
    else
    {
      double newZLoc = Util.getTwoPrecision(maxVal);
      this.selectedCabinet.getReferenceLocation().setZ(newZLoc);      
    }

    CabinetConfigUtil.updateYArrayAnglesWoGUIAnd3DUpdate(0, this.selectedCabinet);
  }
  
  /**
   * Flown shooting in a fixed order: rewrite the top box type, then frame height, then frame
   * angle, then per-box steps. Height and angle are computed from the box geometry set just before
   * them.
   */
  public void auto_shoot_flown()
  {
    if (this.auto_shoot_case != not_change_box) 
    {
      if (this.first_non_sub_index == 0) 
      {
        Box firstBox = this.selectedCabinet.getBoxes().get(0);

        // When the top box changes type, the default flown frame for the new type is installed and
        // the box is set parallel to it. When the type is unchanged, the frame is kept.
        if (!new_box_name.equalsIgnoreCase(firstBox.getType())) 
        {
          firstBox.setType(new_box_name);
          Frame frame = Frames.getFrames().getDefaultFlownFrame(new_box_name);
          this.selectedCabinet.setFrame(frame);
	 
          int angleStep = Integer.parseInt(frame.getAngleToBeParallelIdx());
          firstBox.setAngleStep(angleStep);
        }
      }
      else
      {
        // With SUBs above, only the first non-SUB is retyped; its step is reset to 1 and the frame
        // is left alone.
        Box box = this.selectedCabinet.getBoxes().get(this.first_non_sub_index);
    
        box.setType(new_box_name);
        box.setAngleStep(1);
      }

      CabinetConfigUtil.updateYArrayAnglesWoGUIAnd3DUpdate(0, this.selectedCabinet);
    }
  
    if (this.zFrameSelected)
      auto_height();
      
    if (this.frameAngleSelected)
      calculate_frame_angle();

    // Changing box types grows and trims the array; angle-only mode keeps the count and re-aims.
    if (this.auto_shoot_case != not_change_box)
      find_the_rest_flown();
    else
    {
      if (this.distribution_auto_factor_selected)
        auto_factor_and_distribution_flown();
      else
        auto_distribution_flown();
    }  
 
  }

  /**
   * Stacked shooting: capture the reference height, rewrite the bottom-of-stack type and frame,
   * then grow or re-aim. The height is captured before any change, so every later Z reset uses the
   * cabinet's starting reference.
   */
  public void auto_shoot_stacked()
  {
    ref_Z_Stacked = get_ref_z();

    if (this.auto_shoot_case != not_change_box) 
    {
      if (this.first_non_sub_index == 0) 
      {
        Box firstBox = this.selectedCabinet.getBoxes().get(0);

        if (!new_box_name.equalsIgnoreCase(firstBox.getType()))
        {
          firstBox.setType(new_box_name);
          // This is the stacking counterpart of the flown default frame used in auto_shoot_flown.
          Frame frame = Frames.getFrames().getDefaultStackingFrame(new_box_name);
          this.selectedCabinet.setFrame(frame);
	 
          int angleStep = Integer.parseInt(frame.getAngleToBeParallelIdx());
          firstBox.setAngleStep(angleStep);
        }
      }
      else
      {
        Box box = this.selectedCabinet.getBoxes().get(this.first_non_sub_index);

        box.setType(new_box_name);
        box.setAngleStep(1);
      }  
      
      // Z is recomputed right after the type change, so the rebuilt geometry stands on the
      // captured reference height.
      this.selectedCabinet.getReferenceLocation().setZ(getNewRefLocZ());
      
      CabinetConfigUtil.updateYArrayAnglesWoGUIAnd3DUpdate(0, this.selectedCabinet);
    }  
 
    if (this.auto_shoot_case != not_change_box)
      find_the_rest_stacked();
    else
    {
      if (this.distribution_auto_factor_selected)
        auto_factor_and_distribution_stacked();
      else
      {
        // In angle-only mode without an automatic factor, every box down to the last is re-aimed
        // with the current shared factor.
        int maxIdx = this.selectedCabinet.getNumBoxes() - 1;

        auto_distribution_stacked(maxIdx);  
      } 
    }  

  } 

  /**
   * Stacked counterpart of auto_factor_and_distribution_flown. With more than one box, it derives
   * and publishes a new factor, sets up the top angle, re-aims boxes from the last index up to the
   * one after the first non-SUB, and then fixes the first non-SUB's step when SUBs sit above it.
   */
  public void auto_factor_and_distribution_stacked()
  {
    int distribution_index = 1;
    int index = 0;
    double l = 0.0d;
    double desired_distribution = 0.0d;
    
    int maxIdx = this.selectedCabinet.getNumBoxes() - 1;
    index = maxIdx;

    double powerCoef = 0.0d;
    Box box = null;
    Box prevBox = null;
    BoxSpec spec = null;
    
    if (this.selectedCabinet.getNumBoxes()>1)
    {
      l = auto_distribution_factor();
      AutoShoot.distribution_factor = Util.getTwoPrecision(l);
      updateDistributionFactor();
      calculate_top_angle_stacked(maxIdx);
    
      // Each box's target uses the power coefficient of the box above it, matching what
      // get_angle_step_stacked compares.
      for (int i = maxIdx; i >= (this.first_non_sub_index+1); --i) 
      {
        distribution_index++;

        box = this.selectedCabinet.getBoxes().get(i);
        prevBox = this.selectedCabinet.getBoxes().get(i-1);

        spec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset());
        
        powerCoef = spec.getPowerCoef();
        
        desired_distribution = 
          getWeighting(distribution_index, powerCoef)*AutoShoot.distribution_factor;

        int angleStep = get_angle_step_stacked((i), desired_distribution, index);
        
        box.setAngleStep(angleStep);

        Util.transform_to_keep_top(index, this.selectedCabinet);
        this.selectedCabinet.getReferenceLocation().setZ(getNewRefLocZ());
        
        CabinetConfigUtil.updateYArrayAnglesWoGUIAnd3DUpdate(0, this.selectedCabinet);
      }    

      if (this.first_non_sub_index>0)
      {
        Box firstNonSubBox = this.selectedCabinet.getBoxes().get(this.first_non_sub_index);
        int angleStep = get_angle_subs_right_stacked(this.first_non_sub_index, index);
        firstNonSubBox.setAngleStep(angleStep);

        Util.transform_to_keep_top(index, this.selectedCabinet);
  
        CabinetConfigUtil.updateYArrayAnglesWoGUIAnd3DUpdate(0, this.selectedCabinet);
      }
    } 
  }  
    
  /**
   * Frame Z that keeps the stack on ref_Z_Stacked. The threshold is minus the angle of the frame's
   * back point, taken as atan(z/x) in degrees; for a back point at (1.0, -0.2) that is about
   * 11.31. At or above it, the vector from the back point to the origin is rotated about Y by the
   * frame angle and its z is added. Below it, the base height is used unchanged.
   */
  public double getNewRefLocZ()
  {
    double result = 0.0d;
        
    Point3d frame_vector = new Point3d();
    Point3d point = new Point3d();
    double rotation_angle = 0.0d;
     
    Frame frame = this.selectedCabinet.getFrame();

    rotation_angle = -Math.toDegrees(Math.atan(frame.getBackPoint().z / frame.getBackPoint().x)); 
   
    if (this.selectedCabinet.getReferenceLocation().getVAngle() >= rotation_angle)
    {
      frame_vector = Util.RotationTranslation(
                        getVector(frame.getBackPoint(), point), 
                        this.selectedCabinet.getReferenceLocation().getVAngle(), 
                        point, "Y");

      result = this.ref_Z_Stacked + frame_vector.z;
    }  
    else
      result = this.ref_Z_Stacked;

    return result;
  }
    
  /**
   * Component-wise p2 minus p1, so getVector(back, origin) is the back point negated.
   */
  public Point3d getVector(Point3d p1, Point3d p2)
  {
    Point3d vec = new Point3d();
  
    vec.x = p2.x - p1.x;
    vec.y = p2.y - p1.y;
    vec.z = p2.z - p1.z;
  
    return vec;
  }
  
  /**
   * Uses the same back-point threshold as getNewRefLocZ: reference2's height when the frame angle
   * is at or above it, reference1's otherwise.
   */
  public double get_ref_z()
  {
    double result = 0.0d;
    double rotation_angle = 0.0d;
    
    Frame frame = this.selectedCabinet.getFrame();
    rotation_angle = -Math.toDegrees(Math.atan(frame.getBackPoint().z / frame.getBackPoint().x)); 

    if (this.selectedCabinet.getReferenceLocation().getVAngle() >= rotation_angle)
      result = this.selectedCabinet.getReference2().z;
    else
      result = this.selectedCabinet.getReference1().z;

    return result;
  }

// Static Methods
  public static void convertMetersToFeet()
  {
    // Converts the shared factor in place to feet, rounded to two decimals, and refreshes its
    // display.
    AutoShoot.distribution_factor = 
      (Util.convertMetersToFeet(AutoShoot.distribution_factor, Precision.TWO_PRECISION));
    
    MsgHandler.getHandler().refreshDistributionFactor();
  }  

  public static void convertFeetToMeters()
  {
    // Converts the shared factor in place back to metres, rounded to two decimals, and refreshes
    // its display.
    AutoShoot.distribution_factor = (Util.convertFeetToMeters(AutoShoot.distribution_factor, Precision.TWO_PRECISION));
    
    MsgHandler.getHandler().refreshDistributionFactor();
  }  
}
