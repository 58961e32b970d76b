/*
 * Rescales marker, indicator and label geometry in a Java 3D design view when the mouse wheel
 * turns. Under parallel projection the wheel changes the view's screen scale, which is kept in
 * DesignCanvas.screenScale. Otherwise the handler reads the view distance from DistUtil and
 * derives one factor, distance divided by 50. It writes that factor into the scale part of many
 * TransformGroups held in static fields and maps of DesignCanvas, DistUtil and
 * DesignCanvasMouseListener, then calls moveRefresh, which applies the same factor to MoveUtil's
 * selected-vertex maps. Every update reads the node's transform, sets the scale and writes the
 * transform back inside its own try, so a node that is absent or fails is skipped while the others
 * still change.
 */
package shooter.view;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;

import shooter.controller.MsgHandler;

/**
 * Holds no instance state. Every value it reads or writes is a static field or map on
 * DesignCanvas, DistUtil, MoveUtil or DesignCanvasMouseListener, so any instance registered on the
 * canvas acts on the same scene-graph nodes. Those nodes must already be built and stored there
 * before a wheel event can affect them.
 */
public class DesignCanvasMouseZoomListener implements MouseWheelListener
{
	 /**
	  * Reapplies the distance-based scale to the vertex markers of the current selection, reading
	  * both MoveUtil maps. It is static and takes no arguments, so it can be called on its own,
	  * and it computes the factor itself from DistUtil.getViewDistance. It therefore produces the
	  * same value the wheel handler uses. mouseWheelMoved calls it last, so the selected markers
	  * end each perspective zoom at the same scale as everything else.
	  */
	 public static void moveRefresh()
	 {
		double normalizedScaleFactor = 0.0; ///general scaling factor for each shape
		// The factor is the view distance divided by 50. A distance of 50 gives 1.0, 100 gives 2.0
		// and 25 gives 0.5, while a distance of 0 gives 0.0.
		double distance = DistUtil.getViewDistance();
		normalizedScaleFactor = distance/50;
		
		//2d Range
		try
		{	///////Rescale the selected floor vertices/////////
			// The whole floor pass sits inside one outer try. If the map itself cannot be read,
			// the floor markers are skipped and control moves on to the object pass below. Only
			// the map's values are used; the keys are never read.
			Set movedFloorEntries = MoveUtil.selectedFloorVerticesMap.entrySet();
			Iterator it = movedFloorEntries.iterator();
			while(it.hasNext())
			{
				Map.Entry me = (Map.Entry)it.next();
				// Each value must be a BranchGroup whose first child is a TransformGroup, whose
				// own first child is the TransformGroup that carries the scale. Only that inner
				// group changes; the outer group's transform is never touched here.
				BranchGroup bG = (BranchGroup) me.getValue();

				try		//floor
				{
					// Any failure for one entry is caught right here, so that entry alone is
					// skipped and the loop goes on to the next. A failure can be a node of another
					// type, a missing child, or a transform read or write that Java 3D refuses on
					// a live node without the capability.
					TransformGroup rootTG = (TransformGroup) bG.getChild(0);
					TransformGroup aTG = (TransformGroup) rootTG.getChild(0);
					Transform3D widthT = new Transform3D();
					aTG.getTransform(widthT);
					// Java 3D's setScale replaces only the scale component and keeps the rotation
					// and translation already in the transform. Repeated events therefore set an
					// absolute scale rather than compounding one: applying 2.0 twice still leaves
					// 2.0, not 4.0.
					widthT.setScale(normalizedScaleFactor);
					aTG.setTransform(widthT);
				}catch(Exception exc)
				{
				}
			}
		}catch(Exception ex){}
		
		//3d Range
		try{
			// The object pass mirrors the floor pass, reading MoveUtil.selectedObjVerticesMap with
			// the same two-level nesting and the same factor. It has its own outer try, so a
			// failure in the floor pass above does not stop it.
			Set movedObjEntries = MoveUtil.selectedObjVerticesMap.entrySet();
			Iterator it = movedObjEntries.iterator();
			
			while(it.hasNext())
			{
				Map.Entry me = (Map.Entry)it.next();
				BranchGroup bG = (BranchGroup) me.getValue();				
				// Per-entry guard, as in the floor loop: a malformed entry is skipped without
				// ending the iteration over the rest of the map.
				try
				{					
					TransformGroup rootTG = (TransformGroup) bG.getChild(0);
					TransformGroup aTG = (TransformGroup) rootTG.getChild(0);
					
					Transform3D t3d = new Transform3D();
					aTG.getTransform(t3d);

					// Changes only the local copy filled by getTransform. Nothing reaches the
					// scene graph until setTransform on the next line stores it back.
					t3d.setScale(normalizedScaleFactor);

					aTG.setTransform(t3d);
				}catch(Exception exc){}
					
			}
		}catch(Exception ex){}
	  }
	  
     /**
      * Sets the user-defined zoom value 
      */ 
     @Override
     public void mouseWheelMoved(MouseWheelEvent e)
     {
         // The projection policy, compared without regard to case, picks between two zoom modes,
         // so "parallel" or "PARALLEL" also takes this branch. In parallel mode no marker is
         // rescaled and moveRefresh is not called; only the view's screen scale changes.
         if (DesignCanvas.projectionPolicy.equalsIgnoreCase("Parallel"))
         {
             // A positive rotation multiplies the stored screen scale by 1.1. Zero or a negative
             // rotation takes the else branch and multiplies by 0.9. The two steps are not exact
             // inverses: from 1.0, one notch each way gives 1.1 and then 0.99.
             if(e.getWheelRotation()>0)
             {    						
                 // The static DesignCanvas.screenScale is updated first and then handed to the
                 // canvas view. This keeps the field and the view in step, so the next event
                 // multiplies from the current zoom rather than from a stale one.
                 DesignCanvas.screenScale *= 1.1;
                 MsgHandler.getHandler().getDesignCanvas().view.setScreenScale(DesignCanvas.screenScale);
             }
             else{    						
                 // Same pattern for the other direction: for example, 2.0 becomes 1.8 here before
                 // it is passed to the view.
                 DesignCanvas.screenScale *= 0.9;
                 MsgHandler.getHandler().getDesignCanvas().view.setScreenScale(DesignCanvas.screenScale);
             }
         }
         else
         {
	 		// Perspective branch. The factor is computed once from the view distance at the moment
	 		// the event is handled, and every group below receives that same value. For example, a
	 		// distance of 150 gives 3.0 for all of them.
	 		double normalizedScaleFactor = 0.0; ///general scaling factor for each shape
			double distance = DistUtil.getViewDistance();
			normalizedScaleFactor = distance/50;
				
         
         	// The canvas coordinate-indicator markers are rescaled only while this flag is set.
         	// While it is clear, their transforms keep the scale from the last event that saw it
         	// set.
         	if(DesignCanvas.coordIndicatorIsShown)
         	{
         		// Each indicator BranchGroup is first checked for null and then updated inside its
         		// own try, so an indicator that was never built is skipped and one failure never
         		// blocks the rest. Here the TransformGroup is the BranchGroup's direct first
         		// child, one level shallower than the selected-vertex entries handled in
         		// moveRefresh.
         		if(DesignCanvas.v0BG!=null)
         		{
         			try
         			{
         				// If child 0 is not a TransformGroup, this cast throws and the catch below
         				// leaves v0BG unchanged.
         				TransformGroup aTG = (TransformGroup) DesignCanvas.v0BG.getChild(0);
         				Transform3D widthT = new Transform3D();
         				aTG.getTransform(widthT);
         				widthT.setScale(normalizedScaleFactor);
         				aTG.setTransform(widthT);
         			}catch(Exception ex){}
         		}
         	
         		// v1BG through v5BG repeat the v0BG step with the same null check, one-level child
         		// lookup and separate try.
         		if(DesignCanvas.v1BG!=null)
         		{
         			try{         		
         				TransformGroup aTG = (TransformGroup) DesignCanvas.v1BG.getChild(0);
         				Transform3D widthT = new Transform3D();
         				aTG.getTransform(widthT);
         				widthT.setScale(normalizedScaleFactor);
         				aTG.setTransform(widthT);
         			}catch(Exception ex){}
         		}
         	
         		if(DesignCanvas.v2BG!=null)
         		{
         			try{        		
         				TransformGroup aTG = (TransformGroup) DesignCanvas.v2BG.getChild(0);
         				Transform3D widthT = new Transform3D();
         				aTG.getTransform(widthT);
         				widthT.setScale(normalizedScaleFactor);
         				aTG.setTransform(widthT);
         			}catch(Exception ex){}
         		}
         	
         		if(DesignCanvas.v3BG!=null)
         		{
         			try{         		
         				TransformGroup aTG = (TransformGroup) DesignCanvas.v3BG.getChild(0);
         				Transform3D widthT = new Transform3D();
         				aTG.getTransform(widthT);
         				widthT.setScale(normalizedScaleFactor);
         				aTG.setTransform(widthT);
         			}catch(Exception ex){}
         		}
         	
         		if(DesignCanvas.v4BG!=null)
         		{
         			try{        		
         				TransformGroup aTG = (TransformGroup) DesignCanvas.v4BG.getChild(0);
         				Transform3D widthT = new Transform3D();
         				aTG.getTransform(widthT);
         				widthT.setScale(normalizedScaleFactor);
         				aTG.setTransform(widthT);
         			}catch(Exception ex){}
         		}
         	
         		if(DesignCanvas.v5BG!=null)
         		{
         			try{         		
         				TransformGroup aTG = (TransformGroup) DesignCanvas.v5BG.getChild(0);
         				Transform3D widthT = new Transform3D();
         				aTG.getTransform(widthT);
         				widthT.setScale(normalizedScaleFactor);
         				aTG.setTransform(widthT);
         			}catch(Exception ex){}
         		}
         	
         		// The lv series, indices 0 to 5, follows with identical handling. A null lv field
         		// is skipped by its check before any child lookup.
         		if(DesignCanvas.lv0BG!=null)
         		{
         			try{         		
         				TransformGroup aTG = (TransformGroup) DesignCanvas.lv0BG.getChild(0);
         				Transform3D widthT = new Transform3D();
         				aTG.getTransform(widthT);
         				widthT.setScale(normalizedScaleFactor);
         				aTG.setTransform(widthT);
         			}catch(Exception ex){}
         		}
         	
         		if(DesignCanvas.lv1BG!=null)
         		{
         			try{        		
         				// Each node is independent, so the order of these blocks has no effect on
         				// the result; only the shared factor matters.
         				TransformGroup aTG = (TransformGroup) DesignCanvas.lv1BG.getChild(0);
         				Transform3D widthT = new Transform3D();
         				aTG.getTransform(widthT);
         				widthT.setScale(normalizedScaleFactor);
         				aTG.setTransform(widthT);
         			}catch(Exception ex){}
         		}
         	
         		if(DesignCanvas.lv2BG!=null)
         		{
         			try{        		
         				TransformGroup aTG = (TransformGroup) DesignCanvas.lv2BG.getChild(0);
         				Transform3D widthT = new Transform3D();
         				aTG.getTransform(widthT);
         				widthT.setScale(normalizedScaleFactor);
         				aTG.setTransform(widthT);
         			}catch(Exception ex){}
         		}
         	
         		if(DesignCanvas.lv3BG!=null)
         		{
         			try{         		
         				TransformGroup aTG = (TransformGroup) DesignCanvas.lv3BG.getChild(0);
         				Transform3D widthT = new Transform3D();
         				aTG.getTransform(widthT);
         				widthT.setScale(normalizedScaleFactor);
         				aTG.setTransform(widthT);
         			}catch(Exception ex){}
         		}
         	
         		if(DesignCanvas.lv4BG!=null)
         		{
         			try{        		
         				TransformGroup aTG = (TransformGroup) DesignCanvas.lv4BG.getChild(0);
         				Transform3D widthT = new Transform3D();
         				aTG.getTransform(widthT);
         				widthT.setScale(normalizedScaleFactor);
         				aTG.setTransform(widthT);
         			}catch(Exception ex){}
         		}
         	
         		if(DesignCanvas.lv5BG!=null)
         		{
         			try{         		
         				TransformGroup aTG = (TransformGroup) DesignCanvas.lv5BG.getChild(0);
         				Transform3D widthT = new Transform3D();
         				aTG.getTransform(widthT);
         				widthT.setScale(normalizedScaleFactor);
         				aTG.setTransform(widthT);
         			}catch(Exception ex){}
         		}
         	
         		// The rv series, indices 0 to 5, uses the same one-level lookup under the same
         		// indicator flag.
         		if(DesignCanvas.rv0BG!=null)
         		{
         			try{         		
         				TransformGroup aTG = (TransformGroup) DesignCanvas.rv0BG.getChild(0);
         				Transform3D widthT = new Transform3D();
         				aTG.getTransform(widthT);
         				widthT.setScale(normalizedScaleFactor);
         				aTG.setTransform(widthT);
         			}catch(Exception ex){}
         		}
         	
         		if(DesignCanvas.rv1BG!=null)
         		{
         			try{         		
         				TransformGroup aTG = (TransformGroup) DesignCanvas.rv1BG.getChild(0);
         				Transform3D widthT = new Transform3D();
         				aTG.getTransform(widthT);
         				widthT.setScale(normalizedScaleFactor);
         				aTG.setTransform(widthT);
         			}catch(Exception ex){}
         		}
         	
         		if(DesignCanvas.rv2BG!=null)
         		{
         			try{         		
         				// As above, a failure reading or writing rv2BG's transform leaves only
         				// rv2BG at its previous scale.
         				TransformGroup aTG = (TransformGroup) DesignCanvas.rv2BG.getChild(0);
         				Transform3D widthT = new Transform3D();
         				aTG.getTransform(widthT);
         				widthT.setScale(normalizedScaleFactor);
         				aTG.setTransform(widthT);
         			}catch(Exception ex){}
         		}
         	
         		if(DesignCanvas.rv3BG!=null)
         		{
         			try{        		
         				TransformGroup aTG = (TransformGroup) DesignCanvas.rv3BG.getChild(0);
         				Transform3D widthT = new Transform3D();
         				aTG.getTransform(widthT);
         				widthT.setScale(normalizedScaleFactor);
         				aTG.setTransform(widthT);
         			}catch(Exception ex){}
         		}
         	
         		if(DesignCanvas.rv4BG!=null)
         		{
         			try{         		
         				TransformGroup aTG = (TransformGroup) DesignCanvas.rv4BG.getChild(0);
         				Transform3D widthT = new Transform3D();
         				aTG.getTransform(widthT);
         				widthT.setScale(normalizedScaleFactor);
         				aTG.setTransform(widthT);
         			}catch(Exception ex){}
         		}
         	
         		if(DesignCanvas.rv5BG!=null)
         		{
         			try{         		
         				TransformGroup aTG = (TransformGroup) DesignCanvas.rv5BG.getChild(0);
         				Transform3D widthT = new Transform3D();
         				aTG.getTransform(widthT);
         				widthT.setScale(normalizedScaleFactor);
         				aTG.setTransform(widthT);
         			}catch(Exception ex){}
         		}
         		
         		// The c series, indices 0 to 5, closes this flag's set of 24 nodes: six each of v,
         		// lv, rv and c.
         		if(DesignCanvas.c0BG!=null)
         		{
         			try{         		
         				TransformGroup aTG = (TransformGroup) DesignCanvas.c0BG.getChild(0);
         				Transform3D widthT = new Transform3D();
         				aTG.getTransform(widthT);
         				widthT.setScale(normalizedScaleFactor);
         				aTG.setTransform(widthT);
         			}catch(Exception ex){}
         		}
         	
         		if(DesignCanvas.c1BG!=null)
         		{
         			try{         		
         				TransformGroup aTG = (TransformGroup) DesignCanvas.c1BG.getChild(0);
         				Transform3D widthT = new Transform3D();
         				aTG.getTransform(widthT);
         				widthT.setScale(normalizedScaleFactor);
         				aTG.setTransform(widthT);
         			}catch(Exception ex){}
         		}
         	
         		if(DesignCanvas.c2BG!=null)
         		{
         			try{         		
         				// c2BG follows the same read, set-scale and write-back sequence as every
         				// other indicator node.
         				TransformGroup aTG = (TransformGroup) DesignCanvas.c2BG.getChild(0);
         				Transform3D widthT = new Transform3D();
         				aTG.getTransform(widthT);
         				widthT.setScale(normalizedScaleFactor);
         				aTG.setTransform(widthT);
         			}catch(Exception ex){}
         		}
         	
         		if(DesignCanvas.c3BG!=null)
         		{
         			try{         		
         				TransformGroup aTG = (TransformGroup) DesignCanvas.c3BG.getChild(0);
         				Transform3D widthT = new Transform3D();
         				aTG.getTransform(widthT);
         				widthT.setScale(normalizedScaleFactor);
         				aTG.setTransform(widthT);
         			}catch(Exception ex){}
         		}
         	
         		if(DesignCanvas.c4BG!=null)
         		{
         			try{         		
         				TransformGroup aTG = (TransformGroup) DesignCanvas.c4BG.getChild(0);
         				Transform3D widthT = new Transform3D();
         				aTG.getTransform(widthT);
         				widthT.setScale(normalizedScaleFactor);
         				aTG.setTransform(widthT);
         			}catch(Exception ex){}
         		}
         		
         		if(DesignCanvas.c5BG!=null)
         		{
         			try{         		
         				TransformGroup aTG = (TransformGroup) DesignCanvas.c5BG.getChild(0);
         				Transform3D widthT = new Transform3D();
         				aTG.getTransform(widthT);
         				widthT.setScale(normalizedScaleFactor);
         				aTG.setTransform(widthT);
         			}catch(Exception ex){}
         		}
         	}
         
         	// The object coordinate indicator has its own flag, independent of the canvas
         	// indicator flag, so either set of markers can be rescaled without the other.
         	if(DesignCanvas.objCoordIndicatorIsShown)
         	{
         		// ov0BG through ov3BG are DesignCanvas BranchGroups with the TransformGroup as
         		// their first child. They are separate nodes from DistUtil's ov0TG to ov3TG
         		// handled further down.
         		if(DesignCanvas.ov0BG!=null)
         		{
         			try{         		
         				TransformGroup aTG = (TransformGroup) DesignCanvas.ov0BG.getChild(0);
         				Transform3D widthT = new Transform3D();
         				aTG.getTransform(widthT);
         				widthT.setScale(normalizedScaleFactor);
         				aTG.setTransform(widthT);
         			}catch(Exception ex){}
         		}
         	
         		if(DesignCanvas.ov1BG!=null)
         		{
         			try{        			
         				// ov1BG is handled exactly like ov0BG: a null check, a direct first child,
         				// and a separate try.
         				TransformGroup aTG = (TransformGroup) DesignCanvas.ov1BG.getChild(0);
         				Transform3D widthT = new Transform3D();
         				aTG.getTransform(widthT);
         				widthT.setScale(normalizedScaleFactor);
         				aTG.setTransform(widthT);
         			}catch(Exception ex){}
         		}
         	
         		if(DesignCanvas.ov2BG!=null)
         		{
         			try{        			
         				TransformGroup aTG = (TransformGroup) DesignCanvas.ov2BG.getChild(0);
         				Transform3D widthT = new Transform3D();
         				aTG.getTransform(widthT);
         				widthT.setScale(normalizedScaleFactor);
         				aTG.setTransform(widthT);
         			}catch(Exception ex){}
         		}
         	
         		if(DesignCanvas.ov3BG!=null)
         		{
         			try{        			
         				TransformGroup aTG = (TransformGroup) DesignCanvas.ov3BG.getChild(0);
         				Transform3D widthT = new Transform3D();
         				aTG.getTransform(widthT);
         				widthT.setScale(normalizedScaleFactor);
         				aTG.setTransform(widthT);
         			}catch(Exception ex){}
         		}
         		
         		//every TransformGroup child of oPvBG
         		if(DesignCanvas.oPvBG!=null)
         		{
         			try{
		         		// oPvBG may hold any number of children. Each child is tested with
		         		// instanceof, so children of other node types are passed over instead of
		         		// causing a cast failure. All of the children share one try, so an
		         		// exception on one child ends the pass for the children after it.
		         		Enumeration en = DesignCanvas.oPvBG.getAllChildren();
		         		while(en.hasMoreElements())
		         		{
		         			Object k = en.nextElement();
		         			
		         			if(k instanceof TransformGroup)
		         			{
		         				TransformGroup aTG = (TransformGroup)k;
		         				
		         				Transform3D widthT = new Transform3D();
		         				aTG.getTransform(widthT);
		         				// Unlike the ov BranchGroups above, the scaled TransformGroups
		         				// here are oPvBG's direct children, with no extra level of
		         				// nesting.
		         				widthT.setScale(normalizedScaleFactor);
		         				aTG.setTransform(widthT);
		         			}
		         		}
         			}catch(Exception ex){}
         		}
         	}
         
         /////*****************stand shape base*********************/////
								if(DistUtil.sTopFaceBG!=null&&DistUtil.sBottomFaceBG!=null)
								{							//DistUtil.stv0TG,
									// The stand-shape markers are rescaled only when both the
									// top-face and bottom-face groups exist. If either one is
									// null, none of the 16 groups in this block is touched: stv0
									// to stv3, sbv0 to sbv3 and sm1 to sm8. Each group is a
									// DistUtil TransformGroup field used directly, with no child
									// lookup. Each has its own try, so a null field among them
									// skips only itself.
									try{
										Transform3D t3d = new Transform3D();								
										DistUtil.stv0TG.getTransform(t3d);	
												
										t3d.setScale(normalizedScaleFactor);											
										DistUtil.stv0TG.setTransform(t3d);
									}catch(Exception ex){}

									try{						//DistUtil.stv1TG,
										Transform3D t3d = new Transform3D();
										// If stv1TG is null, getTransform throws inside this try
										// and stv2TG below is still rescaled.
										DistUtil.stv1TG.getTransform(t3d);
										t3d.setScale(normalizedScaleFactor);
										DistUtil.stv1TG.setTransform(t3d);
									}catch(Exception ex){}

									try{						//DistUtil.stv2TG,
										Transform3D t3d = new Transform3D();
										DistUtil.stv2TG.getTransform(t3d);
										t3d.setScale(normalizedScaleFactor);
										DistUtil.stv2TG.setTransform(t3d);
									}catch(Exception ex){}

									try{						//DistUtil.stv3TG,
										Transform3D t3d = new Transform3D();
										DistUtil.stv3TG.getTransform(t3d);
										t3d.setScale(normalizedScaleFactor);
										DistUtil.stv3TG.setTransform(t3d);
									}catch(Exception ex){}
									
									//DistUtil.sbv0TG,
									try{
										// The bottom-face vertex groups sbv0TG to sbv3TG use the
										// same step as the top-face ones.
										Transform3D t3d = new Transform3D();
										DistUtil.sbv0TG.getTransform(t3d);
										t3d.setScale(normalizedScaleFactor);
										DistUtil.sbv0TG.setTransform(t3d);
									}catch(Exception ex){}

									try{						//DistUtil.sbv1TG,
										Transform3D t3d = new Transform3D();
										DistUtil.sbv1TG.getTransform(t3d);
										t3d.setScale(normalizedScaleFactor);
										DistUtil.sbv1TG.setTransform(t3d);
									}catch(Exception ex){}
									
									try{						//DistUtil.sbv2TG,
										Transform3D t3d = new Transform3D();
										DistUtil.sbv2TG.getTransform(t3d);
										t3d.setScale(normalizedScaleFactor);
										DistUtil.sbv2TG.setTransform(t3d);
									}catch(Exception ex){}

									try{						//sbv3TG,
										Transform3D t3d = new Transform3D();
										DistUtil.sbv3TG.getTransform(t3d);
										t3d.setScale(normalizedScaleFactor);
										DistUtil.sbv3TG.setTransform(t3d);
									}catch(Exception ex){}
									
/////////*********stand shape***********////////
								
									try{						//DistUtil.sm1TG,
										// Eight sm groups follow, from sm1TG to sm8TG, each read,
										// rescaled and written back on its own.
										Transform3D t3d = new Transform3D();
										DistUtil.sm1TG.getTransform(t3d);
										t3d.setScale(normalizedScaleFactor);
										DistUtil.sm1TG.setTransform(t3d);
									}catch(Exception ex){}
									
									try{						//DistUtil.sm2TG,
										Transform3D t3d = new Transform3D();
										DistUtil.sm2TG.getTransform(t3d);
										t3d.setScale(normalizedScaleFactor);
										DistUtil.sm2TG.setTransform(t3d);
									}catch(Exception ex){}

									try{						//DistUtil.sm3TG,
										// sm3TG keeps its rotation and translation; only its
										// uniform scale becomes the new factor.
										Transform3D t3d = new Transform3D();
										DistUtil.sm3TG.getTransform(t3d);
										t3d.setScale(normalizedScaleFactor);
										DistUtil.sm3TG.setTransform(t3d);
									}catch(Exception ex){}
									
									try{						//DistUtil.sm4TG,
										Transform3D t3d = new Transform3D();
										DistUtil.sm4TG.getTransform(t3d);
										t3d.setScale(normalizedScaleFactor);
										DistUtil.sm4TG.setTransform(t3d);
									}catch(Exception ex){}

									try{						//DistUtil.sm5TG,
										Transform3D t3d = new Transform3D();
										DistUtil.sm5TG.getTransform(t3d);
										t3d.setScale(normalizedScaleFactor);
										DistUtil.sm5TG.setTransform(t3d);
									}catch(Exception ex){}
									
									try{						//DistUtil.sm6TG,
										Transform3D t3d = new Transform3D();
										DistUtil.sm6TG.getTransform(t3d);
										t3d.setScale(normalizedScaleFactor);
										DistUtil.sm6TG.setTransform(t3d);
									}catch(Exception ex){}

									try{						//DistUtil.sm7TG,
										Transform3D t3d = new Transform3D();
										DistUtil.sm7TG.getTransform(t3d);
										t3d.setScale(normalizedScaleFactor);
										DistUtil.sm7TG.setTransform(t3d);
									}catch(Exception ex){}
									
									try{						//DistUtil.sm8TG,
										Transform3D t3d = new Transform3D();
										DistUtil.sm8TG.getTransform(t3d);
										t3d.setScale(normalizedScaleFactor);
										DistUtil.sm8TG.setTransform(t3d);
									}catch(Exception ex){}
								}
								
								// A separate gate on sCFaceBG covers 32 groups, scv0TG through
								// scv31TG. It runs whether or not the stand-shape block above ran.
								if(DistUtil.sCFaceBG!=null)
								{
									//DistUtil.scv0TG,
									try{
										Transform3D t3d = new Transform3D();								
										// Filling t3d from the node first is what lets the
										// following setScale keep the group's existing rotation
										// and translation. Writing a fresh identity transform
										// would move the marker back to the origin.
										DistUtil.scv0TG.getTransform(t3d);	
																		
										t3d.setScale(normalizedScaleFactor);											
										DistUtil.scv0TG.setTransform(t3d);
									}catch(Exception ex){}
									
									//DistUtil.scv1TG,
									try{
										Transform3D t3d = new Transform3D();								
										DistUtil.scv1TG.getTransform(t3d);	
																		
										t3d.setScale(normalizedScaleFactor);											
										DistUtil.scv1TG.setTransform(t3d);
									}catch(Exception ex){}
									
									//DistUtil.scv2TG,
									try{
										Transform3D t3d = new Transform3D();								
										DistUtil.scv2TG.getTransform(t3d);	
																		
										t3d.setScale(normalizedScaleFactor);											
										DistUtil.scv2TG.setTransform(t3d);
									}catch(Exception ex){}
									
									//DistUtil.scv3TG,
									try{
										Transform3D t3d = new Transform3D();								
										DistUtil.scv3TG.getTransform(t3d);	
																		
										t3d.setScale(normalizedScaleFactor);											
										DistUtil.scv3TG.setTransform(t3d);
									}catch(Exception ex){}
									
									//DistUtil.scv4TG,
									try{
										Transform3D t3d = new Transform3D();								
										DistUtil.scv4TG.getTransform(t3d);	
																		
										t3d.setScale(normalizedScaleFactor);											
										DistUtil.scv4TG.setTransform(t3d);
									}catch(Exception ex){}
									
									//DistUtil.scv5TG,
									try{
										// scv5TG follows the same pattern; a null scv field only
										// makes its own block a no-op.
										Transform3D t3d = new Transform3D();								
										DistUtil.scv5TG.getTransform(t3d);	
																		
										t3d.setScale(normalizedScaleFactor);											
										DistUtil.scv5TG.setTransform(t3d);
									}catch(Exception ex){}
									
									//DistUtil.scv6TG,
									try{
										Transform3D t3d = new Transform3D();								
										DistUtil.scv6TG.getTransform(t3d);	
																		
										t3d.setScale(normalizedScaleFactor);											
										DistUtil.scv6TG.setTransform(t3d);
									}catch(Exception ex){}
									
									//DistUtil.scv7TG,
									try{
										Transform3D t3d = new Transform3D();								
										DistUtil.scv7TG.getTransform(t3d);	
																		
										t3d.setScale(normalizedScaleFactor);											
										DistUtil.scv7TG.setTransform(t3d);
									}catch(Exception ex){}
									
									//DistUtil.scv8TG,
									try{
										Transform3D t3d = new Transform3D();								
										DistUtil.scv8TG.getTransform(t3d);	
																		
										t3d.setScale(normalizedScaleFactor);											
										DistUtil.scv8TG.setTransform(t3d);
									}catch(Exception ex){}
									
									//DistUtil.scv9TG,
									try{
										Transform3D t3d = new Transform3D();								
										DistUtil.scv9TG.getTransform(t3d);	
																		
										t3d.setScale(normalizedScaleFactor);											
										DistUtil.scv9TG.setTransform(t3d);
									}catch(Exception ex){}
									
									//DistUtil.scv10TG,
									try{
										Transform3D t3d = new Transform3D();								
										DistUtil.scv10TG.getTransform(t3d);	
																		
										t3d.setScale(normalizedScaleFactor);											
										DistUtil.scv10TG.setTransform(t3d);
									}catch(Exception ex){}
									
									//DistUtil.scv11TG,
									try{
										Transform3D t3d = new Transform3D();								
										DistUtil.scv11TG.getTransform(t3d);	
																		
										t3d.setScale(normalizedScaleFactor);											
										DistUtil.scv11TG.setTransform(t3d);
									}catch(Exception ex){}
									
									//DistUtil.scv12TG,
									try{
										Transform3D t3d = new Transform3D();								
										DistUtil.scv12TG.getTransform(t3d);	
																		
										t3d.setScale(normalizedScaleFactor);											
										DistUtil.scv12TG.setTransform(t3d);
									}catch(Exception ex){}
									
									//DistUtil.scv13TG,
									try{
										Transform3D t3d = new Transform3D();								
										DistUtil.scv13TG.getTransform(t3d);	
																		
										t3d.setScale(normalizedScaleFactor);											
										DistUtil.scv13TG.setTransform(t3d);
									}catch(Exception ex){}
									
									//DistUtil.scv14TG,
									try{
										Transform3D t3d = new Transform3D();								
										DistUtil.scv14TG.getTransform(t3d);	
																		
										t3d.setScale(normalizedScaleFactor);											
										DistUtil.scv14TG.setTransform(t3d);
									}catch(Exception ex){}
									
									//DistUtil.scv15TG,
									try{
										Transform3D t3d = new Transform3D();								
										DistUtil.scv15TG.getTransform(t3d);	
																		
										t3d.setScale(normalizedScaleFactor);											
										// Halfway through the 32 scv groups; each is independent,
										// so a failure on one does not shift or skip any other.
										DistUtil.scv15TG.setTransform(t3d);
									}catch(Exception ex){}
									
									//DistUtil.scv16TG,
									try{
										Transform3D t3d = new Transform3D();								
										DistUtil.scv16TG.getTransform(t3d);	
																		
										t3d.setScale(normalizedScaleFactor);											
										DistUtil.scv16TG.setTransform(t3d);
									}catch(Exception ex){}
									
									//DistUtil.scv17TG,
									try{
										Transform3D t3d = new Transform3D();								
										DistUtil.scv17TG.getTransform(t3d);	
																		
										t3d.setScale(normalizedScaleFactor);											
										DistUtil.scv17TG.setTransform(t3d);
									}catch(Exception ex){}
									
									//DistUtil.scv18TG,
									try{
										Transform3D t3d = new Transform3D();								
										DistUtil.scv18TG.getTransform(t3d);	
																		
										t3d.setScale(normalizedScaleFactor);											
										DistUtil.scv18TG.setTransform(t3d);
									}catch(Exception ex){}
									
									//DistUtil.scv19TG,
									try{
										Transform3D t3d = new Transform3D();								
										DistUtil.scv19TG.getTransform(t3d);	
																		
										t3d.setScale(normalizedScaleFactor);											
										DistUtil.scv19TG.setTransform(t3d);
									}catch(Exception ex){}
									
									//DistUtil.scv20TG,
									try{
										Transform3D t3d = new Transform3D();								
										DistUtil.scv20TG.getTransform(t3d);	
																		
										t3d.setScale(normalizedScaleFactor);											
										DistUtil.scv20TG.setTransform(t3d);
									}catch(Exception ex){}
									
									//DistUtil.scv21TG,
									try{
										Transform3D t3d = new Transform3D();								
										DistUtil.scv21TG.getTransform(t3d);	
																		
										t3d.setScale(normalizedScaleFactor);											
										DistUtil.scv21TG.setTransform(t3d);
									}catch(Exception ex){}
									
									//DistUtil.scv22TG,
									try{
										Transform3D t3d = new Transform3D();								
										// scv22TG is rescaled the same way, using the factor
										// computed once at the start of the perspective branch.
										DistUtil.scv22TG.getTransform(t3d);	
																		
										t3d.setScale(normalizedScaleFactor);											
										DistUtil.scv22TG.setTransform(t3d);
									}catch(Exception ex){}
									
									//DistUtil.scv23TG,
									try{
										Transform3D t3d = new Transform3D();								
										DistUtil.scv23TG.getTransform(t3d);	
																		
										t3d.setScale(normalizedScaleFactor);											
										DistUtil.scv23TG.setTransform(t3d);
									}catch(Exception ex){}
									
									//DistUtil.scv24TG,
									try{
										Transform3D t3d = new Transform3D();								
										DistUtil.scv24TG.getTransform(t3d);	
																		
										t3d.setScale(normalizedScaleFactor);											
										DistUtil.scv24TG.setTransform(t3d);
									}catch(Exception ex){}
									
									//DistUtil.scv25TG,
									try{
										Transform3D t3d = new Transform3D();								
										DistUtil.scv25TG.getTransform(t3d);	
																		
										t3d.setScale(normalizedScaleFactor);											
										DistUtil.scv25TG.setTransform(t3d);
									}catch(Exception ex){}
									
									//DistUtil.scv26TG,
									try{
										Transform3D t3d = new Transform3D();								
										DistUtil.scv26TG.getTransform(t3d);	
																		
										t3d.setScale(normalizedScaleFactor);											
										DistUtil.scv26TG.setTransform(t3d);
									}catch(Exception ex){}
									
									//DistUtil.scv27TG,
									try{
										Transform3D t3d = new Transform3D();								
										DistUtil.scv27TG.getTransform(t3d);	
																		
										t3d.setScale(normalizedScaleFactor);											
										DistUtil.scv27TG.setTransform(t3d);
									}catch(Exception ex){}
									
									//DistUtil.scv28TG,
									try{
										Transform3D t3d = new Transform3D();								
										DistUtil.scv28TG.getTransform(t3d);	
																		
										t3d.setScale(normalizedScaleFactor);											
										DistUtil.scv28TG.setTransform(t3d);
									}catch(Exception ex){}
									
									//DistUtil.scv29TG,
									try{
										Transform3D t3d = new Transform3D();								
										DistUtil.scv29TG.getTransform(t3d);	
																		
										t3d.setScale(normalizedScaleFactor);											
										DistUtil.scv29TG.setTransform(t3d);
									}catch(Exception ex){}
									
									//DistUtil.scv30TG,
									try{
										// scv30TG and scv31TG close the scv series.
										Transform3D t3d = new Transform3D();								
										DistUtil.scv30TG.getTransform(t3d);	
																		
										t3d.setScale(normalizedScaleFactor);											
										DistUtil.scv30TG.setTransform(t3d);
									}catch(Exception ex){}
									
									//DistUtil.scv31TG,
									try{
										Transform3D t3d = new Transform3D();								
										DistUtil.scv31TG.getTransform(t3d);	
																		
										t3d.setScale(normalizedScaleFactor);											
										DistUtil.scv31TG.setTransform(t3d);
									}catch(Exception ex){}									
								}		
             ///****floor shape****///  									
									
									try{
										// The floor-shape groups (fcTG, av0TG to av3TG and fm1TG
										// to fm4TG) have no null gate. When a floor shape has not
										// been built, the null field makes getTransform throw, the
										// catch absorbs it, and the step does nothing.
										Transform3D fwT = new Transform3D();
										DistUtil.fcTG.getTransform(fwT);
										fwT.setScale(normalizedScaleFactor);
										DistUtil.fcTG.setTransform(fwT);
									}catch(Exception ex){}				//DistUtil.av0TG,
									
									try{
										Transform3D fwT = new Transform3D();
										DistUtil.av0TG.getTransform(fwT);
										fwT.setScale(normalizedScaleFactor);
										DistUtil.av0TG.setTransform(fwT);
									}catch(Exception ex){}				//DistUtil.av1TG,
									
									try{
										// av1TG: same read, scale and write, with its own catch so
										// a null av1TG does not stop av2TG.
										Transform3D fwT = new Transform3D();
										DistUtil.av1TG.getTransform(fwT);
										fwT.setScale(normalizedScaleFactor);
										DistUtil.av1TG.setTransform(fwT);
									}catch(Exception ex){}				//DistUtil.av2TG,									
									
									try{
										Transform3D fwT = new Transform3D();
										DistUtil.av2TG.getTransform(fwT);
										fwT.setScale(normalizedScaleFactor);
										DistUtil.av2TG.setTransform(fwT);
									}catch(Exception ex){}				//DistUtil.av3TG,
									
									try{
										Transform3D fwT = new Transform3D();
										DistUtil.av3TG.getTransform(fwT);
										fwT.setScale(normalizedScaleFactor);
										DistUtil.av3TG.setTransform(fwT);
									}catch(Exception ex){}				//DistUtil.fm1TG,
									
									// fm1TG to fm4TG finish the floor groups, also without a gate.
									try{
										Transform3D fwT = new Transform3D();
										DistUtil.fm1TG.getTransform(fwT);
										fwT.setScale(normalizedScaleFactor);
										DistUtil.fm1TG.setTransform(fwT);
									}catch(Exception ex){}				//DistUtil.fm2TG,
									
									try{
										Transform3D fwT = new Transform3D();
										DistUtil.fm2TG.getTransform(fwT);
										fwT.setScale(normalizedScaleFactor);
										DistUtil.fm2TG.setTransform(fwT);
									}catch(Exception ex){}				//DistUtil.fm3TG,
									
									try{
										Transform3D fwT = new Transform3D();
										DistUtil.fm3TG.getTransform(fwT);
										fwT.setScale(normalizedScaleFactor);
										DistUtil.fm3TG.setTransform(fwT);
									}catch(Exception ex){}				//DistUtil.fm4TG,
									
									try{
										Transform3D fwT = new Transform3D();
										DistUtil.fm4TG.getTransform(fwT);
										fwT.setScale(normalizedScaleFactor);
										DistUtil.fm4TG.setTransform(fwT);
									}catch(Exception ex){}				
									
		  ////*****project shape******/////
		
									if(DistUtil.p1TG!=null)
									{
										// The project-shape block is gated only on p1TG. When p1TG
										// exists, all of p1TG to p10TG are attempted, and any of
										// p2TG to p10TG that is null just fails inside its own
										// try.
										try{						//DistUtil.p1TG,
											Transform3D wT = new Transform3D();
											DistUtil.p1TG.getTransform(wT);
											wT.setScale(normalizedScaleFactor);
											DistUtil.p1TG.setTransform(wT);
										}catch(Exception ex){}
										
										try{						//DistUtil.p2TG,
											Transform3D wT = new Transform3D();
											DistUtil.p2TG.getTransform(wT);
											wT.setScale(normalizedScaleFactor);
											DistUtil.p2TG.setTransform(wT);
										}catch(Exception ex){}
										
										try{						//DistUtil.p3TG,
											Transform3D wT = new Transform3D();
											DistUtil.p3TG.getTransform(wT);
											wT.setScale(normalizedScaleFactor);
											DistUtil.p3TG.setTransform(wT);
										}catch(Exception ex){}
										
										try{						//DistUtil.p4TG,
											Transform3D wT = new Transform3D();
											DistUtil.p4TG.getTransform(wT);
											// p4TG is handled like p1TG; the gate above is the
											// only null check in this block.
											wT.setScale(normalizedScaleFactor);
											DistUtil.p4TG.setTransform(wT);
										}catch(Exception ex){}
										
										try{						//DistUtil.p5TG,
											Transform3D wT = new Transform3D();
											DistUtil.p5TG.getTransform(wT);
											wT.setScale(normalizedScaleFactor);
											DistUtil.p5TG.setTransform(wT);
										}catch(Exception ex){}
										
										try{						//DistUtil.p6TG,
											Transform3D wT = new Transform3D();
											DistUtil.p6TG.getTransform(wT);
											wT.setScale(normalizedScaleFactor);
											DistUtil.p6TG.setTransform(wT);
										}catch(Exception ex){}
										
										try{						//DistUtil.p7TG,
											Transform3D wT = new Transform3D();
											DistUtil.p7TG.getTransform(wT);
											wT.setScale(normalizedScaleFactor);
											DistUtil.p7TG.setTransform(wT);
										}catch(Exception ex){}
										
										try{						//DistUtil.p8TG,
											Transform3D wT = new Transform3D();
											DistUtil.p8TG.getTransform(wT);
											wT.setScale(normalizedScaleFactor);
											DistUtil.p8TG.setTransform(wT);
										}catch(Exception ex){}
										
										try{						//DistUtil.p9TG,
											Transform3D wT = new Transform3D();
											DistUtil.p9TG.getTransform(wT);
											wT.setScale(normalizedScaleFactor);
											DistUtil.p9TG.setTransform(wT);
										}catch(Exception ex){}
										
										try{						//DistUtil.p10TG,
											Transform3D wT = new Transform3D();
											DistUtil.p10TG.getTransform(wT);
											wT.setScale(normalizedScaleFactor);
											DistUtil.p10TG.setTransform(wT);										
										}catch(Exception ex){}
									}
									
									
	/////hollow project shape//////
									if(DistUtil.p11TG!=null)
									{
										// The hollow project shape uses p11TG as its gate for
										// p11TG to p20TG. This gate is independent of the p1TG
										// gate, so either block can run without the other.
										try{						//DistUtil.p11TG,
											Transform3D wT = new Transform3D();
											DistUtil.p11TG.getTransform(wT);
											wT.setScale(normalizedScaleFactor);
											DistUtil.p11TG.setTransform(wT);
										}catch(Exception ex){}
										
										try{						//DistUtil.p12TG,
											Transform3D wT = new Transform3D();
											DistUtil.p12TG.getTransform(wT);
											wT.setScale(normalizedScaleFactor);
											DistUtil.p12TG.setTransform(wT);
										}catch(Exception ex){}
										
										try{						//DistUtil.p13TG,
											Transform3D wT = new Transform3D();
											DistUtil.p13TG.getTransform(wT);
											wT.setScale(normalizedScaleFactor);
											DistUtil.p13TG.setTransform(wT);
										}catch(Exception ex){}
										
										try{						//DistUtil.p14TG,
											Transform3D wT = new Transform3D();
											DistUtil.p14TG.getTransform(wT);
											wT.setScale(normalizedScaleFactor);
											DistUtil.p14TG.setTransform(wT);
										}catch(Exception ex){}
										
										try{						//DistUtil.p15TG,
											// p15TG follows the same per-node pattern inside the
											// p11TG gate.
											Transform3D wT = new Transform3D();
											DistUtil.p15TG.getTransform(wT);
											wT.setScale(normalizedScaleFactor);
											DistUtil.p15TG.setTransform(wT);
										}catch(Exception ex){}
										
										try{						//DistUtil.p16TG,
											Transform3D wT = new Transform3D();
											DistUtil.p16TG.getTransform(wT);
											wT.setScale(normalizedScaleFactor);
											DistUtil.p16TG.setTransform(wT);
										}catch(Exception ex){}
										
										try{						//DistUtil.p17TG,
											Transform3D wT = new Transform3D();
											DistUtil.p17TG.getTransform(wT);
											wT.setScale(normalizedScaleFactor);
											DistUtil.p17TG.setTransform(wT);
										}catch(Exception ex){}
										
										try{						//DistUtil.p18TG,
											Transform3D wT = new Transform3D();
											DistUtil.p18TG.getTransform(wT);
											wT.setScale(normalizedScaleFactor);
											DistUtil.p18TG.setTransform(wT);
										}catch(Exception ex){}
										
										try{						//DistUtil.p19TG,
											Transform3D wT = new Transform3D();
											DistUtil.p19TG.getTransform(wT);
											wT.setScale(normalizedScaleFactor);
											DistUtil.p19TG.setTransform(wT);
										}catch(Exception ex){}
										
										try{						//DistUtil.p20TG,
											Transform3D wT = new Transform3D();
											DistUtil.p20TG.getTransform(wT);
											wT.setScale(normalizedScaleFactor);
											DistUtil.p20TG.setTransform(wT);										
										}catch(Exception ex){}
									}

	///*****************circle TG********//////	
							try{
								// The circle, cylinder and ring maps (eTGMap, cTGMap and rTGMap)
								// hold TransformGroups directly as values, so no child lookup is
								// needed. Each map's loop sits inside a single try: an exception
								// on any entry ends that map's pass and leaves its later entries
								// at their previous scale. The next map is still processed, and an
								// empty map does nothing.
								Set movedEntries = DistUtil.eTGMap.entrySet();		
								Iterator it = movedEntries.iterator();
								while(it.hasNext())
								{
									Map.Entry me = (Map.Entry)it.next();
									TransformGroup t3dTG = (TransformGroup)me.getValue();
									String sv = (String)me.getKey();
									
									// A new Transform3D is created for each entry, so no matrix
									// from one group can leak into the next.
									Transform3D eT = new Transform3D();
									t3dTG.getTransform(eT);
									eT.setScale(normalizedScaleFactor);
									t3dTG.setTransform(eT);
									
								}
							}catch(Exception ex){}
							
							
				//*****************cylinder TG********//////////			
							try{
								// The cylinder map uses the same handling as the circle map, with
								// its own try.
								Set movedEntries = DistUtil.cTGMap.entrySet();		
								Iterator it = movedEntries.iterator();
								while(it.hasNext())
								{
									Map.Entry me = (Map.Entry)it.next();
									TransformGroup t3dTG = (TransformGroup)me.getValue();
									String sv = (String)me.getKey();
									
									Transform3D eT = new Transform3D();
									t3dTG.getTransform(eT);
									eT.setScale(normalizedScaleFactor);
									t3dTG.setTransform(eT);									
								}
							}catch(Exception ex){}
							
							
				//*****************ring TG********//////////			
							try{
								// The ring map also uses the same handling, and it is the last of
								// the three directly scaled maps.
								Set movedEntries = DistUtil.rTGMap.entrySet();		
								Iterator it = movedEntries.iterator();
								while(it.hasNext())
								{
									Map.Entry me = (Map.Entry)it.next();
									TransformGroup t3dTG = (TransformGroup)me.getValue();
									String sv = (String)me.getKey();
									
									Transform3D eT = new Transform3D();
									t3dTG.getTransform(eT);
									eT.setScale(normalizedScaleFactor);
									t3dTG.setTransform(eT);							
								}
							}catch(Exception ex){}						
							
	/////*****begin open shape****/////
								
								try{						//DistUtil.ofcTG,
									// The open shape starts with ofcTG, which is attempted without
									// a gate; if it is null, the catch absorbs the failure. ofcTTG
									// below is null-checked first.
									Transform3D fwT = new Transform3D();
									DistUtil.ofcTG.getTransform(fwT);
									fwT.setScale(normalizedScaleFactor);
									DistUtil.ofcTG.setTransform(fwT);
								}catch(Exception ex){}
								
								if(DistUtil.ofcTTG!=null)
								{
									try{						//DistUtil.ofcTTG,
										Transform3D fwT = new Transform3D();
										DistUtil.ofcTTG.getTransform(fwT);
										fwT.setScale(normalizedScaleFactor);
										DistUtil.ofcTTG.setTransform(fwT);
									}catch(Exception ex){}
								}								
								
								// DistUtil's ov0TG to ov3TG are attempted on every perspective
								// event, with no gate.
								try{						//DistUtil.ov0TG,
									Transform3D fwT = new Transform3D();
									DistUtil.ov0TG.getTransform(fwT);
									fwT.setScale(normalizedScaleFactor);
									DistUtil.ov0TG.setTransform(fwT);
								}catch(Exception ex){}				//DistUtil.ov1TG,
								
								try{						
									Transform3D fwT = new Transform3D();
									DistUtil.ov1TG.getTransform(fwT);
									fwT.setScale(normalizedScaleFactor);
									DistUtil.ov1TG.setTransform(fwT);
								}catch(Exception ex){}				//DistUtil.ov2TG,
								
								try{						
									Transform3D fwT = new Transform3D();
									DistUtil.ov2TG.getTransform(fwT);
									fwT.setScale(normalizedScaleFactor);
									DistUtil.ov2TG.setTransform(fwT);
								}catch(Exception ex){}				//DistUtil.ov3TG,
								
								try{						
									Transform3D fwT = new Transform3D();
									DistUtil.ov3TG.getTransform(fwT);
									fwT.setScale(normalizedScaleFactor);
									DistUtil.ov3TG.setTransform(fwT);
								}catch(Exception ex){}				//DistUtil.ov4TG,
								
								// ov4TG, ov5TG, om5TG and om6TG are rescaled when either ov5TG or
								// ov7TG exists. If only ov7TG is set, ov5TG's own try fails and
								// the other three still run. The nested ov7TG check then adds
								// ov6TG, ov7TG, om7TG and om8TG. So with ov7TG set, all eight are
								// attempted; with only ov5TG set, four are.
								if(DistUtil.ov5TG!=null||DistUtil.ov7TG!=null)
								{
									try{								
										Transform3D fwT = new Transform3D();
										DistUtil.ov4TG.getTransform(fwT);
										fwT.setScale(normalizedScaleFactor);
										DistUtil.ov4TG.setTransform(fwT);
									}catch(Exception ex){} // DistUtil.ov5TG,
									
									try{				
										Transform3D fwT = new Transform3D();
										DistUtil.ov5TG.getTransform(fwT);
										fwT.setScale(normalizedScaleFactor);
										DistUtil.ov5TG.setTransform(fwT);
									}catch(Exception ex){} //DistUtil.om5TG,
									
									try{				
										Transform3D fwT = new Transform3D();
										DistUtil.om5TG.getTransform(fwT);
										fwT.setScale(normalizedScaleFactor);
										DistUtil.om5TG.setTransform(fwT);
									}catch(Exception ex){}	//DistUtil.om6TG,
									
									try{				
										Transform3D fwT = new Transform3D();
										DistUtil.om6TG.getTransform(fwT);
										fwT.setScale(normalizedScaleFactor);
										DistUtil.om6TG.setTransform(fwT);
									}catch(Exception ex){}	
								
									// This check can only pass inside the outer gate. A non-null
									// ov7TG here is therefore enough for ov6TG, ov7TG, om7TG and
									// om8TG to be attempted.
									if(DistUtil.ov7TG!=null)
									{
										try{	//DistUtil.ov6TG,
											Transform3D fwT = new Transform3D();
											DistUtil.ov6TG.getTransform(fwT);
											fwT.setScale(normalizedScaleFactor);
											DistUtil.ov6TG.setTransform(fwT);
										}catch(Exception ex){} 
										
										try{	//DistUtil.ov7TG,
											Transform3D fwT = new Transform3D();
											DistUtil.ov7TG.getTransform(fwT);
											fwT.setScale(normalizedScaleFactor);
											DistUtil.ov7TG.setTransform(fwT);
										}catch(Exception ex){} 

										try{	 //DistUtil.om7TG,
											Transform3D fwT = new Transform3D();
											DistUtil.om7TG.getTransform(fwT);
											fwT.setScale(normalizedScaleFactor);
											DistUtil.om7TG.setTransform(fwT);
										}catch(Exception ex){}	 //DistUtil.om8TG,
										
										try{	
											Transform3D fwT = new Transform3D();
											DistUtil.om8TG.getTransform(fwT);
											fwT.setScale(normalizedScaleFactor);
											DistUtil.om8TG.setTransform(fwT);
										}catch(Exception ex){}							
									}
								}
								// om1TG to om4TG sit outside both gates and are attempted on every
								// perspective event.
								try{						//DistUtil.om1TG,
									Transform3D fwT = new Transform3D();
									DistUtil.om1TG.getTransform(fwT);
									fwT.setScale(normalizedScaleFactor);
									DistUtil.om1TG.setTransform(fwT);
								}catch(Exception ex){}				//DistUtil.om2TG,
								
								try{						
									Transform3D fwT = new Transform3D();
									DistUtil.om2TG.getTransform(fwT);
									fwT.setScale(normalizedScaleFactor);
									DistUtil.om2TG.setTransform(fwT);
								}catch(Exception ex){}				//DistUtil.om3TG,
								
								try{						
									Transform3D fwT = new Transform3D();
									DistUtil.om3TG.getTransform(fwT);
									fwT.setScale(normalizedScaleFactor);
									DistUtil.om3TG.setTransform(fwT);
								}catch(Exception ex){}				//DistUtil.om4TG,
								
								try{						
									Transform3D fwT = new Transform3D();
									DistUtil.om4TG.getTransform(fwT);
									fwT.setScale(normalizedScaleFactor);
									DistUtil.om4TG.setTransform(fwT);
								}catch(Exception ex){}		
								

/////***open project shape***/////

							if(DistUtil.op1TG!=null)
							{
								// The open project shape uses op1TG as the gate for op1TG to
								// op10TG, as p1TG does for the closed project shape.
								try{						//DistUtil.op1TG,
									Transform3D wT = new Transform3D();
									DistUtil.op1TG.getTransform(wT);
									wT.setScale(normalizedScaleFactor);
									DistUtil.op1TG.setTransform(wT);
								}catch(Exception ex){}
								
								try{						//DistUtil.op2TG,
									Transform3D wT = new Transform3D();
									DistUtil.op2TG.getTransform(wT);
									wT.setScale(normalizedScaleFactor);
									DistUtil.op2TG.setTransform(wT);
								}catch(Exception ex){}
								
								try{						//DistUtil.op3TG,
									Transform3D wT = new Transform3D();
									DistUtil.op3TG.getTransform(wT);
									wT.setScale(normalizedScaleFactor);
									DistUtil.op3TG.setTransform(wT);
								}catch(Exception ex){}
								
								try{						//DistUtil.op4TG,
									Transform3D wT = new Transform3D();
									DistUtil.op4TG.getTransform(wT);
									wT.setScale(normalizedScaleFactor);
									DistUtil.op4TG.setTransform(wT);
								}catch(Exception ex){}
								
								try{						//DistUtil.op5TG,
									Transform3D wT = new Transform3D();
									DistUtil.op5TG.getTransform(wT);
									wT.setScale(normalizedScaleFactor);
									DistUtil.op5TG.setTransform(wT);
								}catch(Exception ex){}
								
								try{						//DistUtil.op6TG,
									Transform3D wT = new Transform3D();
									DistUtil.op6TG.getTransform(wT);
									wT.setScale(normalizedScaleFactor);
									DistUtil.op6TG.setTransform(wT);
								}catch(Exception ex){}
								
								try{						//DistUtil.op7TG,
									Transform3D wT = new Transform3D();
									DistUtil.op7TG.getTransform(wT);
									wT.setScale(normalizedScaleFactor);
									DistUtil.op7TG.setTransform(wT);
								}catch(Exception ex){}
								
								try{						//DistUtil.op8TG,
									Transform3D wT = new Transform3D();
									DistUtil.op8TG.getTransform(wT);
									wT.setScale(normalizedScaleFactor);
									DistUtil.op8TG.setTransform(wT);
								}catch(Exception ex){}
								
								try{						//DistUtil.op9TG,
									Transform3D wT = new Transform3D();
									DistUtil.op9TG.getTransform(wT);
									wT.setScale(normalizedScaleFactor);
									DistUtil.op9TG.setTransform(wT);
								}catch(Exception ex){}
								
								try{						//DistUtil.op10TG,
									Transform3D wT = new Transform3D();
									DistUtil.op10TG.getTransform(wT);
									wT.setScale(normalizedScaleFactor);
									DistUtil.op10TG.setTransform(wT);										
								}catch(Exception ex){}
							}
								
/////***hollow open project shape***/////

							if(DistUtil.op11TG!=null)
							{
									// The hollow open project shape uses op11TG as its gate for
									// op11TG to op20TG, independent of the op1TG gate.
									try{						//DistUtil.op11TG,
										Transform3D wT = new Transform3D();
										DistUtil.op11TG.getTransform(wT);
										wT.setScale(normalizedScaleFactor);
										DistUtil.op11TG.setTransform(wT);
									}catch(Exception ex){}
									
									try{						//DistUtil.op12TG,
										Transform3D wT = new Transform3D();
										DistUtil.op12TG.getTransform(wT);
										wT.setScale(normalizedScaleFactor);
										DistUtil.op12TG.setTransform(wT);
									}catch(Exception ex){}
									
									try{						//DistUtil.op13TG,
										Transform3D wT = new Transform3D();
										DistUtil.op13TG.getTransform(wT);
										wT.setScale(normalizedScaleFactor);
										DistUtil.op13TG.setTransform(wT);
									}catch(Exception ex){}
									
									try{						//DistUtil.op14TG,
										Transform3D wT = new Transform3D();
										DistUtil.op14TG.getTransform(wT);
										wT.setScale(normalizedScaleFactor);
										DistUtil.op14TG.setTransform(wT);
									}catch(Exception ex){}
									
									try{						//DistUtil.op15TG,
										Transform3D wT = new Transform3D();
										DistUtil.op15TG.getTransform(wT);
										wT.setScale(normalizedScaleFactor);
										DistUtil.op15TG.setTransform(wT);
									}catch(Exception ex){}
									
									try{						//DistUtil.op16TG,
										Transform3D wT = new Transform3D();
										DistUtil.op16TG.getTransform(wT);
										// op16TG uses the same per-node pattern as its neighbours.
										wT.setScale(normalizedScaleFactor);
										DistUtil.op16TG.setTransform(wT);
									}catch(Exception ex){}
									
									try{						//DistUtil.op17TG,
										Transform3D wT = new Transform3D();
										DistUtil.op17TG.getTransform(wT);
										wT.setScale(normalizedScaleFactor);
										DistUtil.op17TG.setTransform(wT);
									}catch(Exception ex){}
									
									try{						//DistUtil.op18TG,
										Transform3D wT = new Transform3D();
										DistUtil.op18TG.getTransform(wT);
										wT.setScale(normalizedScaleFactor);
										DistUtil.op18TG.setTransform(wT);
									}catch(Exception ex){}
									
									try{						//DistUtil.op19TG,
										Transform3D wT = new Transform3D();
										DistUtil.op19TG.getTransform(wT);
										wT.setScale(normalizedScaleFactor);
										DistUtil.op19TG.setTransform(wT);
									}catch(Exception ex){}
									
									try{						//DistUtil.op20TG,
										Transform3D wT = new Transform3D();
										DistUtil.op20TG.getTransform(wT);
										wT.setScale(normalizedScaleFactor);
										DistUtil.op20TG.setTransform(wT);										
									}catch(Exception ex){}
							}	
							// Unlike the maps above, the iteration over oNTGMap and the cast of
							// each value sit outside any try; only the transform update of each
							// entry is guarded. The map must therefore be non-null and hold only
							// TransformGroup values. The isEmpty check skips the loop when there
							// are no entries. Because the try sits inside the loop, one failing
							// transform update skips just that entry.
							if(!DistUtil.oNTGMap.isEmpty())
							{
								Set eS = DistUtil.oNTGMap.entrySet();
								Iterator it = eS.iterator();
								while(it.hasNext())
								{
									Map.Entry me = (Map.Entry)it.next();
									TransformGroup tG = (TransformGroup)me.getValue();
									try{
											Transform3D wT = new Transform3D();
											tG.getTransform(wT);
											wT.setScale(normalizedScaleFactor);
											tG.setTransform(wT);													
									}catch(Exception ex){}
								}
							}		
						
							// mv0TG is gated on micBG rather than on itself. If micBG is set and
							// mv0TG is null, the catch absorbs the failure.
							if(DistUtil.micBG!=null)
							{
								try{						//DistUtil.mv0TG,
									Transform3D fwT = new Transform3D();
									DistUtil.mv0TG.getTransform(fwT);
									fwT.setScale(normalizedScaleFactor);
									DistUtil.mv0TG.setTransform(fwT);
								}catch(Exception ex){}	
							}
				
				/*saved text labels*/
							try{
								// Saved text labels live in
								// DesignCanvasMouseListener.savedTextMap. Each value is a
								// BranchGroup whose first child is a BranchGroup, whose first
								// child is the label's TransformGroup, two levels down. The whole
								// loop shares one try, so a label built differently ends the pass
								// for the labels after it.
								Set me = DesignCanvasMouseListener.savedTextMap.entrySet();
								Iterator it = me.iterator();
								while(it.hasNext())
								{
									Map.Entry textMe = (Map.Entry)it.next();
									BranchGroup bG = (BranchGroup) textMe.getValue();																		
									BranchGroup textBG = (BranchGroup)bG.getChild(0);
									TransformGroup textTG = (TransformGroup) textBG.getChild(0);

								Transform3D t3d = new Transform3D();
								textTG.getTransform(t3d);
								// Only this loop checks the factor. A distance of 0 gives 0.0, and
								// any factor that is not positive leaves the label's scale as
								// read; setTransform then writes the same matrix back. For
								// example, a distance of 100 scales every label to 2.0.
								if(normalizedScaleFactor>0)
								{
									t3d.setScale(normalizedScaleFactor); 
								}
									// The write-back is needed because t3d is a local copy. After
									// the labels, moveRefresh runs last and applies the same
									// factor to the selected floor and object vertex markers.
									textTG.setTransform(t3d);
								}
							}catch(Exception ex){}
							
				  ///////rescale the selected vertices as well/////////
						moveRefresh();
						
         }
     }
}
