/*
 * Lets the user Shift-drag the selected cabinet on the design canvas. The move is previewed on a
 * detached copy and committed on release to the real cabinet and to its linked mirror and symmetry
 * cabinets. Each drag event maps the current and previous mouse positions into the frame of the
 * cabinet group's reference axis. It adds their difference to the copy's reference location on
 * every unlocked axis and redraws the copy as a temporary cabinet. On release an undo snapshot of
 * the unmoved cabinet is queued, the final position is written to the model, linked cabinets
 * receive the same or negated coordinate, and the views are refreshed.
 */
package shooter.view;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.Main;
import shooter.Unit;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Point;
import shooter.model.Precision;
import shooter.model.RefAxis;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

/**
 * Registered as both a motion and a button listener because one move spans many drag events and
 * ends with the release.
 */
public class CabinetMover implements MouseMotionListener, MouseListener 
{
	
	/**
	 * Pixel coordinates of the last processed pointer position; each accepted drag overwrites
	 * them, so every drag step measures only the motion since the previous event. Nothing in this
	 * class sets them before the first drag.
	 */
	public int cabinetStartX =0;
	public int cabinetStartY =0;
	/**
	 * Set by the first accepted drag and cleared on every release; release only commits a move
	 * when it is true, so a plain click changes nothing.
	 */
	public boolean cabinetMoving = false;
	/**
	 * Preview copy, created once per gesture on the first drag and discarded on release; drag
	 * steps move only this copy, and release reads its accumulated location as the base for the
	 * committed position.
	 */
	Cabinet copyCabinet = null;
	
	public void mouseDragged(MouseEvent e)
	{
		// Moves happen only while Shift is held and a cabinet is selected; any other drag leaves
		// all state untouched.
		if(e.isShiftDown()&&(DesignCabinetConfigPanel.getSelectedCabinet()!=null))
		{
			// A selected SubArray is never dragged, and returning here also leaves cabinetMoving
			// false, so its release commits nothing.
			if(DesignCabinetConfigPanel.getSelectedCabinet() instanceof SubArray)
				return;
			cabinetMoving = true;
			Cabinet cabinet = DesignCabinetConfigPanel.getSelectedCabinet();
			// The null check keeps one copy for the whole drag, so offsets accumulate on it
			// instead of restarting from the real cabinet each event.
			if(copyCabinet==null)
				copyCabinet = CabinetConfigUtil.getCopyCabinetSolo(cabinet);
			Point3d point=DesCanvPickUtil.getClickPosition(e.getX(), e.getY());
			String groupName = cabinet.getGroupName();
			CabinetGroup group =  DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);	
			// The selected cabinet's group names its reference axis, whose origin and angle define
			// the frame in which positions are edited.
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());
			Point3d translate = new Point3d(refAxis.getX(),refAxis.getY(),0);
			double angle = refAxis.getAngleInRadians();
			translate=Util.convertToDrawingUnit(translate);
		    // The product translate·rotate·inverse-translate·translate reduces to
		    // translate·rotate: rotate by the axis angle, then shift to the axis origin. Inverting
		    // it maps canvas picks into the axis frame.
		    Transform3D transform =new Transform3D();
		    transform.setTranslation(new Vector3d(translate.x,translate.y,0.0));
			Transform3D rotation = new Transform3D();
			rotation.rotZ(angle);
			transform.mul(rotation);
			Transform3D invTrans = new Transform3D();
			invTrans.setTranslation(new Vector3d(-translate.x,-translate.y,0));
			transform.mul(invTrans);
			Transform3D translatT = new Transform3D();
	    	translatT.setTranslation(new Vector3d(translate.x,translate.y,0.0));
	    	transform.mul(translatT);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			Matrix4d invMatrix = new Matrix4d();
			invMatrix.invert(matrix);
			// The current pick is moved into the axis frame, converted to feet when the English
			// unit is active, then rounded with Util.twoPrecision.
			Util.multiply(point, invMatrix);
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				Util.convertMetersToFeet(point, Precision.TWO_PRECISION);
			Util.twoPrecision(point);
			// The previous pointer position goes through the same steps, so in the difference
			// below the axis origin cancels out and only the axis angle affects the direction of
			// the delta.
			Point3d originalPoint=DesCanvPickUtil.getClickPosition(cabinetStartX, cabinetStartY);
			Util.multiply(originalPoint, invMatrix);
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				Util.convertMetersToFeet(originalPoint, Precision.TWO_PRECISION);
			Util.twoPrecision(originalPoint);
			
			
			// Example: a previous x of 3.10 and a current x of 3.35 give an xDiff of 0.25, so a
			// copy at x 10.00 moves to 10.25.
			double xDiff=point.x - originalPoint.x;
			double yDiff=point.y - originalPoint.y;
			double zDiff=point.z - originalPoint.z;
			// Each branch tests the selected cabinet's type but casts and edits the copy, so the
			// copy must share that type.
			if(cabinet instanceof Sub)
			{
				Sub sub = (Sub)copyCabinet;
				ReferenceLocation crl = sub.getReferenceLocation();
				// Each unlocked axis gets its delta; after an x or y change the copy's reference
				// points, box fields, center of gravity and frame data are rebuilt.
				if(!DesignPanelDisplay.xLock.isSelected())
				{
					Double xVal = new Double(crl.getX().doubleValue()+xDiff);
					sub.getReferenceLocation().setX(new Double(xVal.doubleValue()));
					Util.setReferencePoints(sub);
					Util.setBoxFields(sub);
					Util.computeCenterOfGravity(sub);
					Util.updateFrameData(sub);
					crl.setX(xVal);
				}	
				if(!DesignPanelDisplay.yLock.isSelected())
				{
					Double yVal = new Double(crl.getY().doubleValue()+yDiff);
					sub.getReferenceLocation().setY(new Double(yVal.doubleValue()));
					Util.setReferencePoints(sub);
					Util.setBoxFields(sub);
					Util.computeCenterOfGravity(sub);
					Util.updateFrameData(sub);					
					crl.setY(yVal);
				}
				if(!DesignPanelDisplay.zLock.isSelected())
				{
					Double zVal = new Double(crl.getZ().doubleValue()+zDiff);
					sub.getReferenceLocation().setZ(new Double(zVal.doubleValue()));
					crl.setZ(zVal);
				}
				// These run again after all axes, so a change in z alone still updates the center
				// of gravity and frame data before the preview is drawn.
				Util.computeCenterOfGravity(sub);
				Util.updateFrameData(sub);
				// Only the preview copy is drawn here; the real cabinet keeps its position until
				// release.
				MsgHandler.getHandler().getDesignCanvas().drawTempCabinet(sub);
			}else if(cabinet instanceof Point)
			{
				// Point and YArray copies receive all unlocked offsets first, then a single
				// recompute of derived data before drawing.
				Point pt = (Point)copyCabinet;
				ReferenceLocation crl = pt.getReferenceLocation();
				if(!DesignPanelDisplay.xLock.isSelected())
				{
					Double xVal = new Double(crl.getX().doubleValue()+xDiff);
					crl.setX(xVal);
				}	
				if(!DesignPanelDisplay.yLock.isSelected())
				{
					Double yVal = new Double(crl.getY().doubleValue()+yDiff);
					crl.setY(yVal);
				}	
				if(!DesignPanelDisplay.zLock.isSelected())
				{
					Double zVal = new Double(crl.getZ().doubleValue()+zDiff);
					crl.setZ(zVal);		
				}
				
				Util.setReferencePoints(pt);
				Util.setBoxFields(pt);
				Util.computeCenterOfGravity(pt);
				MsgHandler.getHandler().getDesignCanvas().drawTempCabinet(pt);
			}else if(cabinet instanceof YArray)
			{
				YArray yArray = (YArray)copyCabinet;
				ReferenceLocation crl = yArray.getReferenceLocation();
				if(!DesignPanelDisplay.xLock.isSelected())
				{
					Double xVal = new Double(crl.getX().doubleValue()+xDiff);
					crl.setX(xVal);
				}	
				if(!DesignPanelDisplay.yLock.isSelected())
				{
					Double yVal = new Double(crl.getY().doubleValue()+yDiff);
					crl.setY(yVal);
				}	
				if(!DesignPanelDisplay.zLock.isSelected())
				{					
					Double zVal = new Double(crl.getZ().doubleValue()+zDiff);
					crl.setZ(zVal);				
				}
				Util.setReferencePoints(yArray);
				Util.setBoxFields(yArray);
				Util.computeCenterOfGravity(yArray);
				Util.updateFrameData(yArray);
				MsgHandler.getHandler().getDesignCanvas().drawTempCabinet(yArray);
			}
			// This event becomes the baseline for the next drag step's delta.
			cabinetStartX = e.getX();
			cabinetStartY = e.getY();
		}	
		
	}
	/**
	 * Hover, click, enter, exit and press need no handling; the move is driven entirely by drags
	 * and the release.
	 */
	public void mouseMoved(MouseEvent e) 
	{
		
		
	}

	public void mouseClicked(MouseEvent e) 
	{
		
	}

	public void mouseEntered(MouseEvent e) 
	{
		
	}

	public void mouseExited(MouseEvent e) 
	{
		
	}

	public void mousePressed(MouseEvent e) 
	{
		
	}

	public void mouseReleased(MouseEvent e) 
	{
		// A release without a prior accepted drag skips straight to the cleanup at the end.
		if(cabinetMoving && (DesignCabinetConfigPanel.getSelectedCabinet()!=null))
		{
			Cabinet cabinet = DesignCabinetConfigPanel.getSelectedCabinet();
			// The saved list is cleared and the real, still unmoved cabinet is copied before any
			// change. The queued CabinetMove action therefore holds the pre-move state for undo.
			CabinetConfigUtil.clearSavedCabinetList();
			Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(cabinet);
			ActionObject obj = new ActionObject("CabinetMove");
			obj.setActionInfo(savedCabinet);
			Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue, obj);	
			DesignPanelDisplayUtil.addCLMsg("Cabinet Move");
			// The final delta is computed exactly as in mouseDragged, from the last drag position
			// to the release position.
			Point3d point=DesCanvPickUtil.getClickPosition(e.getX(), e.getY());
			String groupName = cabinet.getGroupName();
			CabinetGroup group =  DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);	
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());
			Point3d translate = new Point3d(refAxis.getX(),refAxis.getY(),0);
			double angle = refAxis.getAngleInRadians();
			translate=Util.convertToDrawingUnit(translate);
		    Transform3D transform =new Transform3D();
		    transform.setTranslation(new Vector3d(translate.x,translate.y,0.0));
			Transform3D rotation = new Transform3D();
			rotation.rotZ(angle);
			transform.mul(rotation);
			Transform3D invTrans = new Transform3D();
			invTrans.setTranslation(new Vector3d(-translate.x,-translate.y,0));
			transform.mul(invTrans);
			Transform3D translatT = new Transform3D();
	    	translatT.setTranslation(new Vector3d(translate.x,translate.y,0.0));
	    	transform.mul(translatT);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			Matrix4d invMatrix = new Matrix4d();
			invMatrix.invert(matrix);
			Util.multiply(point, invMatrix);			
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				Util.convertMetersToFeet(point, Precision.TWO_PRECISION);			
			Util.twoPrecision(point);
			Point3d originalPoint=DesCanvPickUtil.getClickPosition(cabinetStartX, cabinetStartY);
			Util.multiply(originalPoint, invMatrix);
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				Util.convertMetersToFeet(originalPoint, Precision.TWO_PRECISION);
			Util.twoPrecision(originalPoint);
			double xDiff=point.x - originalPoint.x;
			double yDiff=point.y - originalPoint.y;
			double zDiff=point.z - originalPoint.z;
			// The base is the preview copy's location, which already holds the offsets of every
			// drag step; adding this last delta gives the committed position.
			ReferenceLocation crl = copyCabinet.getReferenceLocation();
			// Subs are updated through CabinetConfigUtil, for the selected cabinet and for each
			// linked cabinet, and each linked cabinet is redrawn right after its update.
			if(cabinet instanceof Sub)
			{
				Sub sub = (Sub)cabinet;
				if(!DesignPanelDisplay.xLock.isSelected())
				{
					Double xVal = new Double(crl.getX().doubleValue()+xDiff);
					CabinetConfigUtil.updateSubRefLocX(sub, new Double(xVal.doubleValue()));
					// x propagation: the mirror gets x, its symmetry −x, and that one's mirror −x;
					// the symmetry gets −x, its mirror −x, and that one's symmetry x. Example: x
					// 1.5 writes 1.5, −1.5, −1.5 and −1.5, −1.5, 1.5.
					if(sub.hasMirror())
					{
						Cabinet m = sub.getMirror();
						CabinetConfigUtil.updateSubRefLocX(m, new Double(xVal.doubleValue()));
						MsgHandler.getHandler().drawCabinet(m);
						if(m.hasSymmetry())
						{
							Cabinet ms = m.getSymmetry();
							CabinetConfigUtil.updateSubRefLocX(ms, new Double(-xVal.doubleValue()));
							MsgHandler.getHandler().drawCabinet(ms);
							if(ms.hasMirror())
							{
								Cabinet msm = ms.getMirror();
								CabinetConfigUtil.updateSubRefLocX(msm, new Double(-xVal.doubleValue()));
								MsgHandler.getHandler().drawCabinet(msm);
							}
						}
					}
					if(sub.hasSymmetry())
					{
						Cabinet s = sub.getSymmetry();
						CabinetConfigUtil.updateSubRefLocX(s, new Double(-xVal.doubleValue()));
						MsgHandler.getHandler().drawCabinet(s);
						if(s.hasMirror())
						{
							Cabinet sm = s.getMirror();
							CabinetConfigUtil.updateSubRefLocX(sm, new Double(-xVal.doubleValue()));
							MsgHandler.getHandler().drawCabinet(sm);
							if(sm.hasSymmetry())
							{
								Cabinet sms = sm.getSymmetry();
								CabinetConfigUtil.updateSubRefLocX(sms, new Double(xVal.doubleValue()));
								MsgHandler.getHandler().drawCabinet(sms);
							}
						}
					}
				}	
				if(!DesignPanelDisplay.yLock.isSelected())
				{
					Double yVal = new Double(crl.getY().doubleValue()+yDiff);
					CabinetConfigUtil.updateSubRefLocY(sub, new Double(yVal.doubleValue()));
					// y uses different signs: the mirror gets −y, its symmetry −y, and that one's
					// mirror y; the symmetry gets y, its mirror −y, and that one's symmetry −y.
					if(sub.hasMirror())
					{
						Cabinet m = sub.getMirror();
						CabinetConfigUtil.updateSubRefLocY(m, new Double(-yVal.doubleValue()));
						MsgHandler.getHandler().drawCabinet(m);
						if(m.hasSymmetry())
						{
							Cabinet ms = m.getSymmetry();
							CabinetConfigUtil.updateSubRefLocY(ms, new Double(-yVal.doubleValue()));
							MsgHandler.getHandler().drawCabinet(ms);
							if(ms.hasMirror())
							{
								Cabinet msm = ms.getMirror();
								CabinetConfigUtil.updateSubRefLocY(msm, new Double(yVal.doubleValue()));
								MsgHandler.getHandler().drawCabinet(msm);
							}
						}
					}
					if(sub.hasSymmetry())
					{
						Cabinet s = sub.getSymmetry();
						CabinetConfigUtil.updateSubRefLocY(s, new Double(yVal.doubleValue()));
						MsgHandler.getHandler().drawCabinet(s);
						if(s.hasMirror())
						{
							Cabinet sm = s.getMirror();
							CabinetConfigUtil.updateSubRefLocY(sm, new Double(-yVal.doubleValue()));
							MsgHandler.getHandler().drawCabinet(sm);
							if(sm.hasSymmetry())
							{
								Cabinet sms = sm.getSymmetry();
								CabinetConfigUtil.updateSubRefLocY(sms, new Double(-yVal.doubleValue()));
								MsgHandler.getHandler().drawCabinet(sms);
							}
						}
					}
				}
				// Every linked Sub receives the same z, with no sign change.
				if(!DesignPanelDisplay.zLock.isSelected())
				{
					Double zVal = new Double(crl.getZ().doubleValue());		//TODO-  Should we been passing zDiff?
					CabinetConfigUtil.updateSubRefLocZ(sub, new Double(zVal.doubleValue()));
					if(sub.hasMirror())
					{
						Cabinet m = sub.getMirror();
						CabinetConfigUtil.updateSubRefLocZ(m, new Double(zVal.doubleValue()));
						MsgHandler.getHandler().drawCabinet(m);
						if(m.hasSymmetry())
						{
							Cabinet ms = m.getSymmetry();
							CabinetConfigUtil.updateSubRefLocZ(ms, new Double(zVal.doubleValue()));
							MsgHandler.getHandler().drawCabinet(ms);
							if(ms.hasMirror())
							{
								Cabinet msm = ms.getMirror();
								CabinetConfigUtil.updateSubRefLocZ(msm, new Double(zVal.doubleValue()));
								MsgHandler.getHandler().drawCabinet(msm);
							}
						}
					}
					if(sub.hasSymmetry())
					{
						Cabinet s = sub.getSymmetry();
						CabinetConfigUtil.updateSubRefLocZ(s, new Double(zVal.doubleValue()));
						MsgHandler.getHandler().drawCabinet(s);
						if(s.hasMirror())
						{
							Cabinet sm = s.getMirror();
							CabinetConfigUtil.updateSubRefLocZ(sm, new Double(zVal.doubleValue()));
							MsgHandler.getHandler().drawCabinet(sm);
							if(sm.hasSymmetry())
							{
								Cabinet sms = sm.getSymmetry();
								CabinetConfigUtil.updateSubRefLocZ(sms, new Double(zVal.doubleValue()));
								MsgHandler.getHandler().drawCabinet(sms);
							}
						}
					}
				}	
			}
			else if((cabinet instanceof YArray)||(cabinet instanceof Point))
			{
				// YArray and Point cabinets have their location set directly, and the
				// update*Mirrors helpers handle linked cabinets. The selected cabinet's derived
				// data is recomputed once, after all axes are set.
				ReferenceLocation rl = cabinet.getReferenceLocation();
				if(!DesignPanelDisplay.xLock.isSelected())
				{
					Double xVal = new Double(crl.getX().doubleValue()+xDiff);
					rl.setX(xVal);
					updateXMirrors(cabinet,xVal);
				}	
				if(!DesignPanelDisplay.yLock.isSelected())
				{
					Double yVal = new Double(crl.getY().doubleValue()+yDiff);
					rl.setY(yVal);
					updateYMirrors(cabinet,yVal);
				}	
				if(!DesignPanelDisplay.zLock.isSelected())
				{
					Double zVal = new Double(crl.getZ().doubleValue()+zDiff);
					rl.setZ(zVal);
					updateZMirrors(cabinet,zVal);
				}
				Util.setReferencePoints(cabinet);
				Util.setBoxFields(cabinet);
				Util.computeCenterOfGravity(cabinet);
				Util.updateFrameData(cabinet);
			}
			// The table and time graph are refreshed after the model changes so they show the
			// committed positions.
			MsgHandler.getHandler().getCabinetConfigPanel().refreshTablePanel();
			MsgHandler.getHandler().updateTimeGraph();
		}
		// Cleanup runs on every release, moved or not: the gesture state resets, the preview is
		// removed and the mover is detached from the canvas.
		cabinetMoving = false;
		copyCabinet = null;
		MsgHandler.getHandler().getDesignCanvas().removeTempCabinet();
		DesCanvPickUtil.removeCabinetMover();
		
	}
	/**
	 * Walks up to three links along the mirror chain and three along the symmetry chain. Each
	 * linked cabinet receives z unchanged, has its derived data recomputed and is redrawn.
	 */
	public void updateZMirrors(Cabinet cabinet, Double val) 
	{
		if(cabinet.hasMirror())
		{
			Cabinet m = cabinet.getMirror();
			ReferenceLocation mRefLocation = m.getReferenceLocation();
			mRefLocation.setZ(new Double(val.doubleValue()));
			Util.setReferencePoints(m);
			Util.setBoxFields(m);
			Util.computeCenterOfGravity(m);
			Util.updateFrameData(m);
			MsgHandler.getHandler().drawCabinet(m);
			
			// Only reached through the mirror, so a cabinet with no mirror skips this symmetry and
			// its further mirror entirely.
			if(m.hasSymmetry())
			{
				Cabinet s = m.getSymmetry();
				ReferenceLocation sRefLocation = s.getReferenceLocation();
				sRefLocation.setZ(new Double(val.doubleValue()));
				Util.setReferencePoints(s);
				Util.setBoxFields(s);
				Util.computeCenterOfGravity(s);
				Util.updateFrameData(s);
				MsgHandler.getHandler().drawCabinet(s);
				if(s.hasMirror())
				{
					Cabinet sm = s.getMirror();
					ReferenceLocation smRefLocation = sm.getReferenceLocation();
					smRefLocation.setZ(new Double(val.doubleValue()));
					Util.setReferencePoints(sm);
					Util.setBoxFields(sm);
					Util.computeCenterOfGravity(sm);
					Util.updateFrameData(sm);
					MsgHandler.getHandler().drawCabinet(sm);
				}
			}
		}
		// The symmetry chain is walked independently of the mirror chain above, so both run when a
		// cabinet has both links.
		if(cabinet.hasSymmetry())
		{
			Cabinet s = cabinet.getSymmetry();
			ReferenceLocation sRefLocation = s.getReferenceLocation();
			sRefLocation.setZ(new Double(val.doubleValue()));
			Util.setReferencePoints(s);
			Util.setBoxFields(s);
			Util.computeCenterOfGravity(s);
			Util.updateFrameData(s);
			MsgHandler.getHandler().drawCabinet(s);
			if(s.hasMirror())
			{
				Cabinet m = s.getMirror();
				ReferenceLocation mRefLocation = m.getReferenceLocation();
				mRefLocation.setZ(new Double(val.doubleValue()));
				Util.setReferencePoints(m);
				Util.setBoxFields(m);
				Util.computeCenterOfGravity(m);
				Util.updateFrameData(m);
				MsgHandler.getHandler().drawCabinet(m);
				if(m.hasSymmetry())
				{
					Cabinet ms = m.getSymmetry();
					ReferenceLocation msRefLocation = ms.getReferenceLocation();
					msRefLocation.setZ(new Double(val.doubleValue()));
					Util.setReferencePoints(ms);
					Util.setBoxFields(ms);
					Util.computeCenterOfGravity(ms);
					Util.updateFrameData(ms);
					MsgHandler.getHandler().drawCabinet(ms);
				}
			}
		}	
	}
	/**
	 * Same walk as updateZMirrors with y signs: the mirror gets −y, its symmetry −y, and that
	 * one's mirror y; the symmetry gets y, its mirror −y, and that one's symmetry −y. Example: y
	 * 2.0 writes −2.0, −2.0, 2.0 and 2.0, −2.0, −2.0, matching the Sub branch of mouseReleased.
	 */
	public void updateYMirrors(Cabinet cabinet, Double val) 
	{
		if(cabinet.hasMirror())
		{
			Cabinet m = cabinet.getMirror();
			ReferenceLocation mRefLocation = m.getReferenceLocation();
			mRefLocation.setY(new Double(-val.doubleValue()));
			Util.setReferencePoints(m);
			Util.setBoxFields(m);
			Util.computeCenterOfGravity(m);
			Util.updateFrameData(m);
			MsgHandler.getHandler().drawCabinet(m);
			
			if(m.hasSymmetry())
			{
				Cabinet s = m.getSymmetry();
				ReferenceLocation sRefLocation = s.getReferenceLocation();
				sRefLocation.setY(new Double(-val.doubleValue()));
				Util.setReferencePoints(s);
				Util.setBoxFields(s);
				Util.computeCenterOfGravity(s);
				Util.updateFrameData(s);
				MsgHandler.getHandler().drawCabinet(s);
				if(s.hasMirror())
				{
					Cabinet sm = s.getMirror();
					ReferenceLocation smRefLocation = sm.getReferenceLocation();
					smRefLocation.setY(new Double(val.doubleValue()));
					Util.setReferencePoints(sm);
					Util.setBoxFields(sm);
					Util.computeCenterOfGravity(sm);
					Util.updateFrameData(sm);
					MsgHandler.getHandler().drawCabinet(sm);
				}
			}
		}
		if(cabinet.hasSymmetry())
		{
			Cabinet s = cabinet.getSymmetry();
			ReferenceLocation sRefLocation = s.getReferenceLocation();
			sRefLocation.setY(new Double(val.doubleValue()));
			Util.setReferencePoints(s);
			Util.setBoxFields(s);
			Util.computeCenterOfGravity(s);
			Util.updateFrameData(s);
			MsgHandler.getHandler().drawCabinet(s);
			if(s.hasMirror())
			{
				Cabinet m = s.getMirror();
				ReferenceLocation mRefLocation = m.getReferenceLocation();
				mRefLocation.setY(new Double(-val.doubleValue()));
				Util.setReferencePoints(m);
				Util.setBoxFields(m);
				Util.computeCenterOfGravity(m);
				Util.updateFrameData(m);
				MsgHandler.getHandler().drawCabinet(m);
				if(m.hasSymmetry())
				{
					Cabinet ms = m.getSymmetry();
					ReferenceLocation msRefLocation = ms.getReferenceLocation();
					msRefLocation.setY(new Double(-val.doubleValue()));
					Util.setReferencePoints(ms);
					Util.setBoxFields(ms);
					Util.computeCenterOfGravity(ms);
					Util.updateFrameData(ms);
					MsgHandler.getHandler().drawCabinet(ms);
				}
			}
		}
	}
	/**
	 * x signs: the mirror gets x, its symmetry −x, and that one's mirror −x; the symmetry gets −x,
	 * its mirror −x, and that one's symmetry x. These match the Sub branch of mouseReleased, so
	 * every cabinet type propagates x alike.
	 */
	public void updateXMirrors(Cabinet cabinet, Double val) 
	{
		if(cabinet.hasMirror())
		{
			Cabinet m = cabinet.getMirror();
			ReferenceLocation mRefLocation = m.getReferenceLocation();
			mRefLocation.setX(new Double(val.doubleValue()));
			// Each linked cabinet is recomputed in the same order as the selected cabinet
			// (reference points, box fields, center of gravity, frame data) before it is redrawn.
			Util.setReferencePoints(m);
			Util.setBoxFields(m);
			Util.computeCenterOfGravity(m);
			Util.updateFrameData(m);
			MsgHandler.getHandler().drawCabinet(m);
			
			if(m.hasSymmetry())
			{
				Cabinet s = m.getSymmetry();
				ReferenceLocation sRefLocation = s.getReferenceLocation();
				sRefLocation.setX(new Double(-val.doubleValue()));
				Util.setReferencePoints(s);
				Util.setBoxFields(s);
				Util.computeCenterOfGravity(s);
				Util.updateFrameData(s);
				MsgHandler.getHandler().drawCabinet(s);
				if(s.hasMirror())
				{
					Cabinet sm = s.getMirror();
					ReferenceLocation smRefLocation = sm.getReferenceLocation();
					smRefLocation.setX(new Double(-val.doubleValue()));
					Util.setReferencePoints(sm);
					Util.setBoxFields(sm);
					Util.computeCenterOfGravity(sm);
					Util.updateFrameData(sm);
					MsgHandler.getHandler().drawCabinet(sm);
				}
			}
		}
		if(cabinet.hasSymmetry())
		{
			Cabinet s = cabinet.getSymmetry();
			ReferenceLocation sRefLocation = s.getReferenceLocation();
			sRefLocation.setX(new Double(-val.doubleValue()));
			Util.setReferencePoints(s);
			Util.setBoxFields(s);
			Util.computeCenterOfGravity(s);
			Util.updateFrameData(s);
			MsgHandler.getHandler().drawCabinet(s);
			if(s.hasMirror())
			{
				Cabinet m = s.getMirror();
				ReferenceLocation mRefLocation = m.getReferenceLocation();
				mRefLocation.setX(new Double(-val.doubleValue()));
				Util.setReferencePoints(m);
				Util.setBoxFields(m);
				Util.computeCenterOfGravity(m);
				Util.updateFrameData(m);
				MsgHandler.getHandler().drawCabinet(m);
				if(m.hasSymmetry())
				{
					Cabinet ms = m.getSymmetry();
					ReferenceLocation msRefLocation = ms.getReferenceLocation();
					msRefLocation.setX(new Double(val.doubleValue()));
					Util.setReferencePoints(ms);
					Util.setBoxFields(ms);
					Util.computeCenterOfGravity(ms);
					Util.updateFrameData(ms);
					MsgHandler.getHandler().drawCabinet(ms);
				}
			}
		}
	}

}
