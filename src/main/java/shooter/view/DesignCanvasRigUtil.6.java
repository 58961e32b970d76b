package shooter.view;
import java.util.HashMap;
import java.util.Map;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import shooter.model.Box;
import shooter.model.Frame;
import shooter.model.Sub;

/**
 * Static holder for the rigging scene graph. riggingRootBG must be assigned before
 * drawSubRiggingPoints runs, or the final addChild throws NullPointerException.
 */
public class DesignCanvasRigUtil {

	public static BranchGroup riggingRootBG = null;
	
	/**
	 * Two-level lookup: group name, then cabinet name, then that cabinet's rigging BranchGroup.
	 */
	public static Map<String, Map<String, BranchGroup>> groupCabinet_r_BGMap = new HashMap<String, Map<String, BranchGroup>>();
	
    /**
     * Builds one BranchGroup of hanging points (red for top, black for bottom) and optional weight
     * labels for a cabinet, registers it in groupCabinet_r_BGMap and attaches it under
     * riggingRootBG. A BranchGroup is always attached, even when no point is drawn.
     */
    public static void drawSubRiggingPoints(Sub cabinet)
    {
    	// cabinet BG hanging point, add into riggingRootBG
    	Map<String, BranchGroup> cabinet_r_BGMap = groupCabinet_r_BGMap.get(cabinet.getGroupName());
    	// The inner map for a group is created the first time one of its cabinets is drawn.
    	if (cabinet_r_BGMap == null)
    	{
    		cabinet_r_BGMap = new HashMap<String, BranchGroup>();
    		
    		groupCabinet_r_BGMap.put(cabinet.getGroupName(), cabinet_r_BGMap);
    	}
    	
    	Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
    	
    	// vertex transform matrix of the cabinet
        Matrix4d transformMatrix_w = new Matrix4d();
        transformMatrix_w.setIdentity();
        
        transformMatrix_w.mul(refAxisMatrix);
    	
    	BranchGroup r_BG = new BranchGroup();
    	r_BG.setName(cabinet.getGroupName());
    	
	    // Java 3D only accepts setCapability before the node is live or compiled. These calls must
	    // stay ahead of the addChild to riggingRootBG at the end.
	    r_BG.setCapability(17);
	    r_BG.setCapability(12);
	    r_BG.setCapability(13);
	    r_BG.setCapability(14);
	    r_BG.setCapability(5);
	    r_BG.setCapability(6);
	    
	    // A second draw of a cabinet with the same name replaces this entry. The earlier
	    // BranchGroup is not detached here.
	    cabinet_r_BGMap.put(cabinet.getName(), r_BG);
	    
	    //draw rigging point.
	    TransformGroup rootTG= new TransformGroup();
	    // These capabilities are also set before rootTG becomes live through r_BG.
	    rootTG.setCapability(12);
	    rootTG.setCapability(13);
		rootTG.setCapability(17);
		rootTG.setCapability(14);
		
	    // Identity times refAxisMatrix is refAxisMatrix, so every point below is placed in the
	    // cabinet's reference axes, not world coordinates.
	    Matrix4d transformMatrix = new Matrix4d();
		transformMatrix.setIdentity();
		transformMatrix.mul(refAxisMatrix);
		
		Transform3D rootTGTransform = new Transform3D();
		
		rootTGTransform.set(transformMatrix);
		rootTG.setTransform(rootTGTransform);
	    
		// The boxes list must hold at least one entry, or get(0) throws. The first box's type
		// chooses the rigging branch below.
		Box topBox = (Box)cabinet.getBoxes().get(0);
		
		boolean showWeightHPVal = true;
        
        // A missing "ShowWeightHP" option leaves weight labels on. Only an explicit false hides
        // them.
        Boolean showWeightHP = DesignRigWestPanel.options.get("ShowWeightHP");
        if (showWeightHP != null)// default is true
        {
        	showWeightHPVal = showWeightHP.booleanValue();
        }
        
		String installationType = cabinet.getInstallationType();
		// installationType must be non-null. A stack draws only the front top point, with the
		// total weight rather than per-motor weights.
		if (installationType.equalsIgnoreCase("Stack"))
		{
			// Riggingpoint for subgroup
			Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
			
			// 	draw weight after rigging optimization
			if (frontTop != null)
			{
				double hAngle = cabinet.getReferenceLocation().getHAngle();
				
				Color3f lineColor = new Color3f(1.0f, 0.0f, 0.0f);
				addHangingPoints(rootTG, frontTop, lineColor, hAngle);
				
				if (showWeightHPVal)
				{
					drawTotalWeight(rootTG, cabinet, frontTop);
				}
				
			}
		
		}
		else if (cabinet.getTwoDConstraint1() <=0 || cabinet.getTwoDConstraint2() <=0)
		{
			// there is no constraint for this frame
		}
		else
		{
			double hAngle = cabinet.getReferenceLocation().getHAngle();
			
			// Box types outside this list skip to the hanging-type branches below.
			if(!(topBox.getType().equalsIgnoreCase("Y 18")
					|| topBox.getType().equalsIgnoreCase("E 15")
					|| topBox.getType().equalsIgnoreCase("E 12")
					|| topBox.getType().equalsIgnoreCase("S 10")
					|| topBox.getType().equalsIgnoreCase("S 7")
					|| topBox.getType().equalsIgnoreCase("IS 10")
					|| topBox.getType().equalsIgnoreCase("IS 7")
					|| topBox.getType().equalsIgnoreCase("S 119")
					|| topBox.getType().equalsIgnoreCase("IS 119")
					|| topBox.getType().equalsIgnoreCase("S 118")
					|| topBox.getType().equalsIgnoreCase("IS 118")									
					// Add Y-10 and Y-10K
					|| topBox.getType().equalsIgnoreCase("Y 10")
					|| topBox.getType().equalsIgnoreCase("Y 10K")
					|| topBox.getType().equalsIgnoreCase("Y10 SUB")								
					|| topBox.getType().equalsIgnoreCase("T21 SUB")	
					|| topBox.getType().equalsIgnoreCase("E 218")
					|| topBox.getType().equalsIgnoreCase("E 219")
					|| topBox.getType().equalsIgnoreCase("E 119")
					))
			{
				
                // A positive hanging type draws all four points that are present. Per-motor
                // weights need both top points.
                if(cabinet.getHangingType() > 0)
                {
					Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());		                							
					Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());		                							
				    Point3d backTop =Util.convertToDrawingUnit(cabinet.getBackTopRiggingPoint());
				    Point3d backBottom = Util.convertToDrawingUnit(cabinet.getBackBottomRiggingPoint());	
				    
				    if (frontTop != null)
					{
						// Top points are red and bottom points black in every branch.
						Color3f lineColor = new Color3f(1.0f, 0.0f, 0.0f);
						addHangingPoints(rootTG, frontTop, lineColor, hAngle);
					}
				    
				    if (frontBottom != null)
					{
						Color3f lineColor = new Color3f(0.0f, 0.0f, 0.0f);
						addHangingPoints(rootTG, frontBottom, lineColor, hAngle);
					}
				    
				    if (backTop != null)
					{
						Color3f lineColor = new Color3f(1.0f, 0.0f, 0.0f);
						addHangingPoints(rootTG, backTop, lineColor, hAngle);
					}
				    
				    if (backBottom != null)
					{
						Color3f lineColor = new Color3f(0.0f, 0.0f, 0.0f);
						addHangingPoints(rootTG, backBottom, lineColor, hAngle);
					}
				    
					// Weights are split over two motors only when both top points exist. With only
					// one of them, no weight is shown.
					if (frontTop != null && backTop != null)
					{	
						// 	draw weight after rigging optimization
						if (showWeightHPVal)
						{
							drawWeights2Motors(rootTG, cabinet, frontTop, backTop);
						}
						
					}
                    
                }else{
                    
                    // With hanging type zero or below, only front points are drawn. A frame whose
                    // name starts with "Micro Frame" and matches neither prefix here draws
                    // nothing.
                    Frame frame = cabinet.getFrame();
                    
					if (frame.getName().startsWith("Installation Steel")
							|| frame.getName().startsWith("DV2 Beam"))
					{
						// one point master
						
						Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
						if (frontTop != null)
						{
							
							Color3f lineColor = new Color3f(1.0f, 0.0f, 0.0f);
							addHangingPoints(rootTG, frontTop, lineColor, hAngle);
							
							// 	draw weight after rigging optimization
							if (showWeightHPVal)
							{
								drawWeight1Motor(rootTG, cabinet, frontTop);
							}
						}
						
						Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
						if (frontBottom != null)
						{
							Color3f lineColor = new Color3f(0.0f, 0.0f, 0.0f);
							addHangingPoints(rootTG, frontBottom, lineColor, hAngle);
						}
						
					}                            
					else
					if (!frame.getName().startsWith("Micro Frame"))// Line Array Micro Frame
					{
						// one point master
						
						Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
						if (frontTop != null)
						{
							Color3f lineColor = new Color3f(1.0f, 0.0f, 0.0f);
							addHangingPoints(rootTG, frontTop, lineColor, hAngle);
							
							// 	draw weight after rigging optimization
							if (showWeightHPVal)
							{
								drawWeight1Motor(rootTG, cabinet, frontTop);
							}
						}
						
						Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
						if (frontBottom != null)
						{
							Color3f lineColor = new Color3f(0.0f, 0.0f, 0.0f);
							addHangingPoints(rootTG, frontBottom, lineColor, hAngle);
						}
						
					}
                    
                }
				
			}
			else
			if (cabinet.getHangingType() == 0) /* 2 point riggering */
        	{
				// use 2 point riggering stragtegy
				
				// if it is Micro Frame: 
                // it should has 2 rigging points always
                Frame frame = cabinet.getFrame();
				//if micro frame
				if(frame.getName().equalsIgnoreCase("Micro Frame For IS-7") 
				|| frame.getName().equalsIgnoreCase("Micro Frame For IS-10"))
				{
					// These two micro frames never draw back points, even if the cabinet reports
					// them. The single front top point carries the whole weight.
					Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
	                // Frontbottom point for micro frame
	                Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
	                
	                // add hanging point and show weight, there is just one
	                // front up point.
	                if (frontTop != null)
					{
						Color3f lineColor = new Color3f(1.0f, 0.0f, 0.0f);
						addHangingPoints(rootTG, frontTop, lineColor, hAngle);
						
						if (showWeightHPVal)
						{
							drawWeight1Motor(rootTG, cabinet, frontTop);	
						}
					}
	                
	                if (frontBottom != null)
					{
						Color3f lineColor = new Color3f(0.0f, 0.0f, 0.0f);
						addHangingPoints(rootTG, frontBottom, lineColor, hAngle);
					}
	                
			
				}
				else
				{
					//normal riggering 
					
					Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
	                Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
	                Point3d backTop =Util.convertToDrawingUnit(cabinet.getBackTopRiggingPoint());
	                Point3d backBottom = Util.convertToDrawingUnit(cabinet.getBackBottomRiggingPoint());	
	                
	                // add hanging points and show weight for two motors
	                if (frontTop != null)
					{
						Color3f lineColor = new Color3f(1.0f, 0.0f, 0.0f);
						addHangingPoints(rootTG, frontTop, lineColor, hAngle);
					}
	                
	                if (frontBottom != null)
					{
						Color3f lineColor = new Color3f(0.0f, 0.0f, 0.0f);
						addHangingPoints(rootTG, frontBottom, lineColor, hAngle);
					}
	                
	                if (backTop != null)
					{
						Color3f lineColor = new Color3f(1.0f, 0.0f, 0.0f);
						addHangingPoints(rootTG, backTop, lineColor, hAngle);
					}
	                
	                if (backBottom != null)
					{
						Color3f lineColor = new Color3f(0.0f, 0.0f, 0.0f);
						addHangingPoints(rootTG, backBottom, lineColor, hAngle);
					}
	                
				    if (frontTop != null && backTop != null)
					{
						// ShowWeightHP
			    		if (showWeightHPVal)
			    		{
			    			drawWeights2Motors(rootTG, cabinet, frontTop, backTop);
			    		}
						
					}
				}
	            
        		
        	}
			else
            if(cabinet.getHangingType() == 3) /* 2 point side rigging 90 deg */
            {
                // Hanging type 3 draws the same four points but labels weights with the
                // side-rigging variant.
                Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
                if (frontTop != null)
                {
                    Color3f lineColor = new Color3f(1.0f, 0.0f, 0.0f);
                    addHangingPoints(rootTG, frontTop, lineColor, hAngle);
                }
                
                Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
                if (frontBottom != null)
                {
                    Color3f lineColor = new Color3f(0.0f, 0.0f, 0.0f);
                    addHangingPoints(rootTG, frontBottom, lineColor, hAngle);
                }
                
                Point3d backTop =Util.convertToDrawingUnit(cabinet.getBackTopRiggingPoint());
                if (backTop != null)
                {
                    Color3f lineColor = new Color3f(1.0f, 0.0f, 0.0f);
                    addHangingPoints(rootTG, backTop, lineColor, hAngle);
                }
                
                Point3d backBottom = Util.convertToDrawingUnit(cabinet.getBackBottomRiggingPoint());
                if (backBottom != null)
                {
                    Color3f lineColor = new Color3f(0.0f, 0.0f, 0.0f);
                    addHangingPoints(rootTG, backBottom, lineColor, hAngle);
                }
                
                if (frontTop != null && backTop != null)
                {
                    // ShowWeightHP
		    		if (showWeightHPVal)
		    		{
		    			drawWeightsSideRigging(rootTG, cabinet, frontTop, backTop);
		    		}
                    
                }
            }
            else{
                
                Frame frame = cabinet.getFrame();
				
                if ((frame.getName().equalsIgnoreCase("Standard Frame For Y-10")
		    			|| frame.getName().equalsIgnoreCase("Standard Frame For Y-10-SUB")
		    			|| frame.getName().equalsIgnoreCase("Standard Frame For Y-10K"))
                        && cabinet.getHangingType() ==3)
                {
                    
                    Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
					
					if (frontTop != null)
					{
						Color3f lineColor = new Color3f(1.0f, 0.0f, 0.0f);
						addHangingPoints(rootTG, frontTop, lineColor, hAngle);
					}
					
					Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
					
					if (frontBottom != null)
					{
						Color3f lineColor = new Color3f(0.0f, 0.0f, 0.0f);
						addHangingPoints(rootTG, frontBottom, lineColor, hAngle);
					}
                    
                }
                else{
                					
					// Remaining hanging types fall through to one front motor. The weight label is
					// tied to the front top point, so none appears without it.
					Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
					
					if (frontTop != null)
					{
						Color3f lineColor = new Color3f(1.0f, 0.0f, 0.0f);
						addHangingPoints(rootTG, frontTop, lineColor, hAngle);
						
						// ShowWeightHP
			    		if (showWeightHPVal)
			    		{
			    			drawWeight1Motor(rootTG, cabinet, frontTop);
			    		}
					}
					
					Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
					
					if (frontBottom != null)
					{
						Color3f lineColor = new Color3f(0.0f, 0.0f, 0.0f);
						addHangingPoints(rootTG, frontBottom, lineColor, hAngle);
					}
                    
                }
                
            }
			
		}
	        
	    // rootTG must be added to r_BG before r_BG goes live under riggingRootBG.
	    r_BG.addChild(rootTG);
	    
	    // Attaching makes r_BG live. After this its capabilities can no longer be changed.
	    riggingRootBG.addChild(r_BG);
    }
}
