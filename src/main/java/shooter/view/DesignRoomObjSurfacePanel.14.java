package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;
import javax.vecmath.Point3d;
import shooter.controller.MsgHandler;
import shooter.controller.ObjLinkListener;
import shooter.model.ArcQuadObjSurface;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.RefAxis;
import shooter.model.TriBlockObjSurface;

/**
 * Editor panel that pushes one surface edit to every surface linked to it by mirror or symmetry
 * and redraws each one. All linked copies receive the same raw value. Nothing is negated or offset
 * here.
 */
public class DesignRoomObjSurfacePanel extends JPanel implements ActionListener,FocusListener,ChangeListener,ObjLinkListener {
	
	/**
	 * Spinners for the selected surface's fields. Each may stay null, and the sync step is then
	 * skipped.
	 */
	public JSpinner blockDistance=null;
	public JSpinner arcZ1=null;
	public JSpinner arcZ2=null;
	
	/**
	 * Sets direction.x on the surface and on up to six linked copies. The copies are the mirror,
	 * its symmetry, that one's mirror, then the symmetry, its mirror, and that one's symmetry. The
	 * Y and Z variants differ only in the component written.
	 */
	public void updateQuadBlockObjDirectionX(QuadBlockObjSurface surface,double val){
		surface.getDirection().x=val;
		// Micro surfaces are rebuilt after the direction changes and before drawing, so the drawn
		// shape matches the new direction.
		surface.updateMicroSurfaces();
		
		String objName=surface.getObjName();
		// The surface is changed before these lookups. A missing object or axis name throws here,
		// leaving the surface edited but its copies and the drawing stale.
		Obj obj=DesignRoomObjPanel.objMap.get(objName);
		String refAxisName=obj.getRefAxisName();
		RefAxis refAxis=DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		// Only the axis x and y are used, and z is always 0. With an axis at (2,5) this gives
		// (2,5,0).
		Point3d translate=new Point3d(refAxis.getX(),refAxis.getY(),0);
		
		if(surface.hasMirror()){
			// The cast assumes a linked copy has the same subtype as the source. Any other type
			// throws ClassCastException partway through the chain.
			QuadBlockObjSurface m=(QuadBlockObjSurface)surface.getMirror();
			m.getDirection().x=val;
			m.updateMicroSurfaces();
			MsgHandler.getHandler().drawObjSurface(m,refAxis.getAngleInRadians(),translate,false);
			if(m.hasSymmetry()){
				QuadBlockObjSurface ms=(QuadBlockObjSurface)m.getSymmetry();
				ms.getDirection().x=val;
				ms.updateMicroSurfaces();
				MsgHandler.getHandler().drawObjSurface(ms,refAxis.getAngleInRadians(),translate,false);
				if(ms.hasMirror()){
					QuadBlockObjSurface msm=(QuadBlockObjSurface)ms.getMirror();
					msm.getDirection().x=val;
					msm.updateMicroSurfaces();
					MsgHandler.getHandler().drawObjSurface(msm,refAxis.getAngleInRadians(),translate,false);
				}
			}
			
		}
		
		// The symmetry branch runs even when the mirror branch already did, so a copy reachable
		// both ways is written and drawn twice.
		if(surface.hasSymmetry()){
			QuadBlockObjSurface s=(QuadBlockObjSurface)surface.getSymmetry();
			s.getDirection().x=val;
			s.updateMicroSurfaces();
			MsgHandler.getHandler().drawObjSurface(s,refAxis.getAngleInRadians(),translate,false);
			if(s.hasMirror()){
				QuadBlockObjSurface sm=(QuadBlockObjSurface)s.getMirror();
				sm.getDirection().x=val;
				sm.updateMicroSurfaces();
				MsgHandler.getHandler().drawObjSurface(sm,refAxis.getAngleInRadians(),translate,false);
				if(sm.hasSymmetry()){
					QuadBlockObjSurface sms=(QuadBlockObjSurface)sm.getSymmetry();
					sms.getDirection().x=val;
					sms.updateMicroSurfaces();
					MsgHandler.getHandler().drawObjSurface(sms,refAxis.getAngleInRadians(),translate,false);
				}
			}
		}
		
		// The edited surface is drawn last and is the only draw call passed true. The linked
		// copies are all passed false.
		MsgHandler.getHandler().drawObjSurface(surface,refAxis.getAngleInRadians(),translate,true);
	}
	
	public void updateQuadBlockObjDirectionY(QuadBlockObjSurface surface,double val){
		surface.getDirection().y=val;
		surface.updateMicroSurfaces();
		
		String objName=surface.getObjName();
		Obj obj=DesignRoomObjPanel.objMap.get(objName);
		String refAxisName=obj.getRefAxisName();
		RefAxis refAxis=DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		Point3d translate=new Point3d(refAxis.getX(),refAxis.getY(),0);
		
		if(surface.hasMirror()){
			QuadBlockObjSurface m=(QuadBlockObjSurface)surface.getMirror();
			m.getDirection().y=val;
			m.updateMicroSurfaces();
			MsgHandler.getHandler().drawObjSurface(m,refAxis.getAngleInRadians(),translate,false);
			if(m.hasSymmetry()){
				QuadBlockObjSurface ms=(QuadBlockObjSurface)m.getSymmetry();
				ms.getDirection().y=val;
				ms.updateMicroSurfaces();
				MsgHandler.getHandler().drawObjSurface(ms,refAxis.getAngleInRadians(),translate,false);
				if(ms.hasMirror()){
					QuadBlockObjSurface msm=(QuadBlockObjSurface)ms.getMirror();
					msm.getDirection().y=val;
					msm.updateMicroSurfaces();
					MsgHandler.getHandler().drawObjSurface(msm,refAxis.getAngleInRadians(),translate,false);
				}
			}
			
		}
		
		if(surface.hasSymmetry()){
			QuadBlockObjSurface s=(QuadBlockObjSurface)surface.getSymmetry();
			s.getDirection().y=val;
			s.updateMicroSurfaces();
			MsgHandler.getHandler().drawObjSurface(s,refAxis.getAngleInRadians(),translate,false);
			if(s.hasMirror()){
				QuadBlockObjSurface sm=(QuadBlockObjSurface)s.getMirror();
				sm.getDirection().y=val;
				sm.updateMicroSurfaces();
				MsgHandler.getHandler().drawObjSurface(sm,refAxis.getAngleInRadians(),translate,false);
				if(sm.hasSymmetry()){
					QuadBlockObjSurface sms=(QuadBlockObjSurface)sm.getSymmetry();
					sms.getDirection().y=val;
					sms.updateMicroSurfaces();
					MsgHandler.getHandler().drawObjSurface(sms,refAxis.getAngleInRadians(),translate,false);
				}
			}
		}
		
		MsgHandler.getHandler().drawObjSurface(surface,refAxis.getAngleInRadians(),translate,true);
	}
	
	public void updateQuadBlockObjDirectionZ(QuadBlockObjSurface surface,double val){
		surface.getDirection().z=val;
		surface.updateMicroSurfaces();
		
		String objName=surface.getObjName();
		Obj obj=DesignRoomObjPanel.objMap.get(objName);
		String refAxisName=obj.getRefAxisName();
		RefAxis refAxis=DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		Point3d translate=new Point3d(refAxis.getX(),refAxis.getY(),0);
		
		if(surface.hasMirror()){
			QuadBlockObjSurface m=(QuadBlockObjSurface)surface.getMirror();
			m.getDirection().z=val;
			m.updateMicroSurfaces();
			MsgHandler.getHandler().drawObjSurface(m,refAxis.getAngleInRadians(),translate,false);
			if(m.hasSymmetry()){
				QuadBlockObjSurface ms=(QuadBlockObjSurface)m.getSymmetry();
				ms.getDirection().z=val;
				ms.updateMicroSurfaces();
				MsgHandler.getHandler().drawObjSurface(ms,refAxis.getAngleInRadians(),translate,false);
				if(ms.hasMirror()){
					QuadBlockObjSurface msm=(QuadBlockObjSurface)ms.getMirror();
					msm.getDirection().z=val;
					msm.updateMicroSurfaces();
					MsgHandler.getHandler().drawObjSurface(msm,refAxis.getAngleInRadians(),translate,false);
				}
			}
			
		}
		
		if(surface.hasSymmetry()){
			QuadBlockObjSurface s=(QuadBlockObjSurface)surface.getSymmetry();
			s.getDirection().z=val;
			s.updateMicroSurfaces();
			MsgHandler.getHandler().drawObjSurface(s,refAxis.getAngleInRadians(),translate,false);
			if(s.hasMirror()){
				QuadBlockObjSurface sm=(QuadBlockObjSurface)s.getMirror();
				sm.getDirection().z=val;
				sm.updateMicroSurfaces();
				MsgHandler.getHandler().drawObjSurface(sm,refAxis.getAngleInRadians(),translate,false);
				if(sm.hasSymmetry()){
					QuadBlockObjSurface sms=(QuadBlockObjSurface)sm.getSymmetry();
					sms.getDirection().z=val;
					sms.updateMicroSurfaces();
					MsgHandler.getHandler().drawObjSurface(sms,refAxis.getAngleInRadians(),translate,false);
				}
			}
		}
		
		MsgHandler.getHandler().drawObjSurface(surface,refAxis.getAngleInRadians(),translate,true);
	}
	
	/**
	 * Same chain as the direction updates, applied to the distance of a tri block.
	 */
	public void updateTriBlockDistance(TriBlockObjSurface surface,double val){
		surface.setDistance(val);
		surface.updateMicroSurfaces();
		
		String objName=surface.getObjName();
		Obj obj=DesignRoomObjPanel.objMap.get(objName);
		String refAxisName=obj.getRefAxisName();
		RefAxis refAxis=DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		Point3d translate=new Point3d(refAxis.getX(),refAxis.getY(),0);
		
		if(surface.hasMirror()){
			TriBlockObjSurface m=(TriBlockObjSurface)surface.getMirror();
			m.setDistance(val);
			m.updateMicroSurfaces();
			MsgHandler.getHandler().drawObjSurface(m,refAxis.getAngleInRadians(),translate,false);
			if(m.hasSymmetry()){
				TriBlockObjSurface ms=(TriBlockObjSurface)m.getSymmetry();
				ms.setDistance(val);
				ms.updateMicroSurfaces();
				MsgHandler.getHandler().drawObjSurface(ms,refAxis.getAngleInRadians(),translate,false);
				if(ms.hasMirror()){
					TriBlockObjSurface msm=(TriBlockObjSurface)ms.getMirror();
					msm.setDistance(val);
					msm.updateMicroSurfaces();
					MsgHandler.getHandler().drawObjSurface(msm,refAxis.getAngleInRadians(),translate,false);
				}
			}
			
		}
		
		if(surface.hasSymmetry()){
			TriBlockObjSurface s=(TriBlockObjSurface)surface.getSymmetry();
			s.setDistance(val);
			s.updateMicroSurfaces();
			MsgHandler.getHandler().drawObjSurface(s,refAxis.getAngleInRadians(),translate,false);
			if(s.hasMirror()){
				TriBlockObjSurface sm=(TriBlockObjSurface)s.getMirror();
				sm.setDistance(val);
				sm.updateMicroSurfaces();
				MsgHandler.getHandler().drawObjSurface(sm,refAxis.getAngleInRadians(),translate,false);
				if(sm.hasSymmetry()){
					TriBlockObjSurface sms=(TriBlockObjSurface)sm.getSymmetry();
					sms.setDistance(val);
					sms.updateMicroSurfaces();
					MsgHandler.getHandler().drawObjSurface(sms,refAxis.getAngleInRadians(),translate,false);
				}
			}
		}
		
		MsgHandler.getHandler().drawObjSurface(surface,refAxis.getAngleInRadians(),translate,true);
		try{
			// A match needs both the object name and the numeric ID. ID alone is not unique across
			// objects.
			ObjSurface selectedSurface=DesignRoomObjPanel.selectedSurface;
			if(selectedSurface!=null&&
					selectedSurface.getObjName().equals(surface.getObjName())&&
					selectedSurface.getID().intValue()==surface.getID().intValue()&&
					blockDistance!=null){
				
				// Only the shown text passes through Util.getTwoPrecision. The model keeps the
				// unrounded val.
				double dVal=Util.getTwoPrecision(val);
				((JTextField)blockDistance.getEditor()).setText(""+dVal);
			}
		}catch(Exception exc){}
	}
	
	/**
	 * Refreshes linked copies of a polygon after its vertex count changes. It calls
	 * ObjSurfaceMirrorUtil in place of per-field setters.
	 */
	public void updateNumVertices(PolygonObjSurface surface){
		//update mirror first, then update mirror symmetry, then symmetry, then symmetry mirror
		if(surface.hasMirror()){
			// Each call is passed the surface whose link is being refreshed. The chain therefore
			// walks outward, and a link is refreshed only after the surface it hangs off.
			ObjSurfaceMirrorUtil.updateMirror(surface);
			ObjSurface m=surface.getMirror();
			if(m.hasSymmetry()){
				ObjSurfaceMirrorUtil.updateSymmetry(m);
				ObjSurface ms=m.getSymmetry();
				if(ms.hasMirror()){
					ObjSurfaceMirrorUtil.updateMirror(ms);
				}
			}
		}
		// This runs after the mirror branch regardless, so copies reached through both paths are
		// refreshed twice.
		if(surface.hasSymmetry()){
			ObjSurfaceMirrorUtil.updateSymmetry(surface);
			ObjSurface s=surface.getSymmetry();
			if(s.hasMirror()){
				ObjSurfaceMirrorUtil.updateMirror(s);
				ObjSurface sm=s.getMirror();
				if(sm.hasSymmetry()){
					ObjSurfaceMirrorUtil.updateSymmetry(sm);
				}
			}
		}
		
		//clear 3d
		SimulationUtil.clear3DGraphs();
		//repaint
		MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
	}
	
	/**
	 * Same chain as updateTriBlockDistance, for quad blocks. The mirror and symmetry casts assume
	 * quad-block copies.
	 */
	public void updateQuadBlockDistance(QuadBlockObjSurface surface,double val){
		surface.setDistance(val);
		surface.updateMicroSurfaces();
		
		String objName=surface.getObjName();
		Obj obj=DesignRoomObjPanel.objMap.get(objName);
		String refAxisName=obj.getRefAxisName();
		RefAxis refAxis=DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		Point3d translate=new Point3d(refAxis.getX(),refAxis.getY(),0);
		
		if(surface.hasMirror()){
			QuadBlockObjSurface m=(QuadBlockObjSurface)surface.getMirror();
			m.setDistance(val);
			m.updateMicroSurfaces();
			MsgHandler.getHandler().drawObjSurface(m,refAxis.getAngleInRadians(),translate,false);
			if(m.hasSymmetry()){
				QuadBlockObjSurface ms=(QuadBlockObjSurface)m.getSymmetry();
				ms.setDistance(val);
				ms.updateMicroSurfaces();
				MsgHandler.getHandler().drawObjSurface(ms,refAxis.getAngleInRadians(),translate,false);
				if(ms.hasMirror()){
					QuadBlockObjSurface msm=(QuadBlockObjSurface)ms.getMirror();
					msm.setDistance(val);
					msm.updateMicroSurfaces();
					MsgHandler.getHandler().drawObjSurface(msm,refAxis.getAngleInRadians(),translate,false);
				}
			}
			
		}
		
		if(surface.hasSymmetry()){
			QuadBlockObjSurface s=(QuadBlockObjSurface)surface.getSymmetry();
			s.setDistance(val);
			s.updateMicroSurfaces();
			MsgHandler.getHandler().drawObjSurface(s,refAxis.getAngleInRadians(),translate,false);
			if(s.hasMirror()){
				QuadBlockObjSurface sm=(QuadBlockObjSurface)s.getMirror();
				sm.setDistance(val);
				sm.updateMicroSurfaces();
				MsgHandler.getHandler().drawObjSurface(sm,refAxis.getAngleInRadians(),translate,false);
				if(sm.hasSymmetry()){
					QuadBlockObjSurface sms=(QuadBlockObjSurface)sm.getSymmetry();
					sms.setDistance(val);
					sms.updateMicroSurfaces();
					MsgHandler.getHandler().drawObjSurface(sms,refAxis.getAngleInRadians(),translate,false);
				}
			}
		}
		
		MsgHandler.getHandler().drawObjSurface(surface,refAxis.getAngleInRadians(),translate,true);
		try{
			ObjSurface selectedSurface=DesignRoomObjPanel.selectedSurface;
			if(selectedSurface!=null&&
					selectedSurface.getObjName().equals(surface.getObjName())&&
					selectedSurface.getID().intValue()==surface.getID().intValue()&&
					blockDistance!=null){
				
				double dVal=Util.getTwoPrecision(val);
				((JTextField)blockDistance.getEditor()).setText(""+dVal);
			}
		}catch(Exception exc){}
	}
	
	/**
	 * Sets arc Z1 on the surface and its linked copies, then syncs the arcZ1 spinner text if this
	 * surface is selected.
	 */
	public void updateArcQuadZ1(ArcQuadObjSurface arcQuadObjSurface,Double val){
		// Unlike the block updates, no micro surfaces are rebuilt before drawing.
		arcQuadObjSurface.setArcZ1(val);
		
		String objName=arcQuadObjSurface.getObjName();
		Obj obj=DesignRoomObjPanel.objMap.get(objName);
		String refAxisName=obj.getRefAxisName();
		RefAxis refAxis=DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		Point3d translate=new Point3d(refAxis.getX(),refAxis.getY(),0);
		
		if(arcQuadObjSurface.hasMirror()){
			ArcQuadObjSurface m=(ArcQuadObjSurface)arcQuadObjSurface.getMirror();
			// Each copy gets its own Double built from val. A null val throws here once a mirror
			// exists, after the source is already set.
			m.setArcZ1(new Double(val.doubleValue()));
			MsgHandler.getHandler().drawObjSurface(m,refAxis.getAngleInRadians(),translate,false);
			if(m.hasSymmetry()){
				ArcQuadObjSurface ms=(ArcQuadObjSurface)m.getSymmetry();
				ms.setArcZ1(new Double(val.doubleValue()));
				MsgHandler.getHandler().drawObjSurface(ms,refAxis.getAngleInRadians(),translate,false);
				if(ms.hasMirror()){
					ArcQuadObjSurface msm=(ArcQuadObjSurface)ms.getMirror();
					msm.setArcZ1(new Double(val.doubleValue()));
					MsgHandler.getHandler().drawObjSurface(msm,refAxis.getAngleInRadians(),translate,false);
				}
			}
			
		}
		
		if(arcQuadObjSurface.hasSymmetry()){
			ArcQuadObjSurface s=(ArcQuadObjSurface)arcQuadObjSurface.getSymmetry();
			s.setArcZ1(new Double(val.doubleValue()));
			MsgHandler.getHandler().drawObjSurface(s,refAxis.getAngleInRadians(),translate,false);
			if(s.hasMirror()){
				ArcQuadObjSurface sm=(ArcQuadObjSurface)s.getMirror();
				sm.setArcZ1(new Double(val.doubleValue()));
				MsgHandler.getHandler().drawObjSurface(sm,refAxis.getAngleInRadians(),translate,false);
				if(sm.hasSymmetry()){
					ArcQuadObjSurface sms=(ArcQuadObjSurface)sm.getSymmetry();
					sms.setArcZ1(new Double(val.doubleValue()));
					MsgHandler.getHandler().drawObjSurface(sms,refAxis.getAngleInRadians(),translate,false);
				}
			}
		}
		
		// The source surface is drawn last with true, after all copies.
		MsgHandler.getHandler().drawObjSurface(arcQuadObjSurface,refAxis.getAngleInRadians(),translate,true);
		//keep the spinner text in sync when this surface is the selected one
		try{
			ObjSurface selectedSurface=DesignRoomObjPanel.selectedSurface;
			if(selectedSurface!=null&&
					selectedSurface.getObjName().equals(arcQuadObjSurface.getObjName())&&
					selectedSurface.getID().intValue()==arcQuadObjSurface.getID().intValue()&&
					arcZ1!=null){
				
				// The text shows the value passed through Util.getTwoPrecision, and the stored Z1
				// stays as given.
				double dVal=Util.getTwoPrecision(val.doubleValue());
				((JTextField)arcZ1.getEditor()).setText(""+dVal);
			}
		}catch(Exception exc){}
	}
	
	/**
	 * Same as updateArcQuadZ1 for Z2, synced to the arcZ2 spinner.
	 */
	public void updateArcQuadZ2(ArcQuadObjSurface arcQuadObjSurface,Double val){
		arcQuadObjSurface.setArcZ2(val);
		
		String objName=arcQuadObjSurface.getObjName();
		Obj obj=DesignRoomObjPanel.objMap.get(objName);
		String refAxisName=obj.getRefAxisName();
		RefAxis refAxis=DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		Point3d translate=new Point3d(refAxis.getX(),refAxis.getY(),0);
		
		if(arcQuadObjSurface.hasMirror()){
			ArcQuadObjSurface m=(ArcQuadObjSurface)arcQuadObjSurface.getMirror();
			m.setArcZ2(new Double(val.doubleValue()));
			MsgHandler.getHandler().drawObjSurface(m,refAxis.getAngleInRadians(),translate,false);
			if(m.hasSymmetry()){
				ArcQuadObjSurface ms=(ArcQuadObjSurface)m.getSymmetry();
				ms.setArcZ2(new Double(val.doubleValue()));
				MsgHandler.getHandler().drawObjSurface(ms,refAxis.getAngleInRadians(),translate,false);
				if(ms.hasMirror()){
					ArcQuadObjSurface msm=(ArcQuadObjSurface)ms.getMirror();
					msm.setArcZ2(new Double(val.doubleValue()));
					MsgHandler.getHandler().drawObjSurface(msm,refAxis.getAngleInRadians(),translate,false);
				}
			}
			
		}
		
		if(arcQuadObjSurface.hasSymmetry()){
			ArcQuadObjSurface s=(ArcQuadObjSurface)arcQuadObjSurface.getSymmetry();
			s.setArcZ2(new Double(val.doubleValue()));
			MsgHandler.getHandler().drawObjSurface(s,refAxis.getAngleInRadians(),translate,false);
			if(s.hasMirror()){
				ArcQuadObjSurface sm=(ArcQuadObjSurface)s.getMirror();
				sm.setArcZ2(new Double(val.doubleValue()));
				MsgHandler.getHandler().drawObjSurface(sm,refAxis.getAngleInRadians(),translate,false);
				if(sm.hasSymmetry()){
					ArcQuadObjSurface sms=(ArcQuadObjSurface)sm.getSymmetry();
					sms.setArcZ2(new Double(val.doubleValue()));
					MsgHandler.getHandler().drawObjSurface(sms,refAxis.getAngleInRadians(),translate,false);
				}
			}
		}
		
		MsgHandler.getHandler().drawObjSurface(arcQuadObjSurface,refAxis.getAngleInRadians(),translate,true);
		//keep the spinner text in sync when this surface is the selected one
		try{
			ObjSurface selectedSurface=DesignRoomObjPanel.selectedSurface;
			if(selectedSurface!=null&&
					selectedSurface.getObjName().equals(arcQuadObjSurface.getObjName())&&
					selectedSurface.getID().intValue()==arcQuadObjSurface.getID().intValue()&&
					arcZ2!=null){
				
				double dVal=Util.getTwoPrecision(val.doubleValue());
				((JTextField)arcZ2.getEditor()).setText(""+dVal);
			}
		}catch(Exception exc){}
	}
}
