package shooter.view;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import javax.swing.JPopupMenu;
import javax.vecmath.Point3d;
import shooter.controller.MsgHandler;
import shooter.model.Surface;

/**
 * On mouse release, this pushes a finished surface shape change to mirrors and linked surfaces,
 * refreshes the views and resets the drag state.
 */
public class SurfaceShapeChanger implements MouseMotionListener, MouseListener
{
	/**
	 * Flag to identify when the surface (control point or fence)
	 * is being modified.
	 */
	public boolean surfaceShapeChanging = false;
	public Surface surfaceChanged = null;

	public boolean savedActivationState = false;

	String fieldName = "";
	public String fieldName1 = "";
	public String fieldName2 = "";


	/* POPUP MENU TO REPORT RUNNING COORDINATES */

	JPopupMenu coordPopup = new JPopupMenu();

	/* A CHANGE IS ONLY ALLOWED WHILE THE TWO POINTS STAY AT LEAST 0.2 APART */

	public boolean arcQuadFV0ChangeAllowed(Point3d tempFV0, Point3d tempFV1){

		boolean isChangeAllowed = true;
		// The bound is strict, so points exactly 0.2 apart still pass, while points 0.19 apart are
		// rejected.
		if(tempFV0.distance(tempFV1)<0.2){
			isChangeAllowed = false;
		}
		return isChangeAllowed;
	}

	public boolean arcQuadFV1ChangeAllowed(Point3d tempFV1, Point3d tempFV0){

		boolean isChangeAllowed = true;
		if(tempFV1.distance(tempFV0)<0.2){
			isChangeAllowed = false;
		}
		return isChangeAllowed;
	}

	public boolean arcQuadFV2ChangeAllowed(Point3d tempFV2, Point3d tempFV3){

		boolean isChangeAllowed = true;
		if(tempFV2.distance(tempFV3)<0.2){
			isChangeAllowed = false;
		}
		return isChangeAllowed;
	}

	public boolean arcFV1ChangeAllowed(Point3d tempFV1, Point3d tempFV2){

		boolean isChangeAllowed = true;
		if(tempFV1.distance(tempFV2)<0.2){
			isChangeAllowed = false;
		}
		return isChangeAllowed;
	}

	public boolean arcFV2ChangeAllowed(Point3d tempFV2, Point3d tempFV1){

		boolean isChangeAllowed = true;
		if(tempFV2.distance(tempFV1)<0.2){
			isChangeAllowed = false;
		}
		return isChangeAllowed;
	}
	public boolean arcQuadFV3ChangeAllowed(Point3d tempFV3, Point3d tempFV2){

		boolean isChangeAllowed = true;
		if(tempFV3.distance(tempFV2)<0.2){
			isChangeAllowed = false;
		}
		return isChangeAllowed;
	}


	/* REMAINING MOUSE EVENTS */

	@Override
	public void mouseClicked(MouseEvent e)
	{
	}

	@Override
	public void mouseEntered(MouseEvent e){}

	@Override
	public void mouseExited(MouseEvent e){
	}


	@Override
	public void mousePressed(MouseEvent e){

	}

	@Override
	public void mouseMoved(MouseEvent e)
	{
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		// The coordinate popup is hidden on every release, whether or not a shape change happened.
		coordPopup.setVisible(false);

	    changeFloor(e);

		// Propagate the shape change to mirrored and linked surfaces.
		if( surfaceShapeChanging && surfaceChanged!=null ) {
			// Mirrors are updated before linked surfaces, and both happen before the views
			// refresh.
			SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surfaceChanged);

			if(DesCanvPickUtil.changeVertexMode==true) {
				// A null or whitespace-only name falls back to the update without a field name.
				if(fieldName!=null && fieldName.trim().equals("")==false)
				SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surfaceChanged, fieldName);
				else SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surfaceChanged);
		}
			else {
				// Both names must be non-blank for the per-field update; if only one is set, the
				// update without a field name runs instead.
				if((fieldName1!=null && fieldName1.trim().equals("")==false) && (fieldName2!=null && fieldName2.trim().equals("")==false)) {
					SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surfaceChanged, fieldName1);
					SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surfaceChanged, fieldName2);
				}else SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surfaceChanged);
			}


			// Refresh the views so that they show the change.
			if(MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfacePanel!=null)
				MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfacePanel.refresh(null);

			MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
			MsgHandler.getHandler().getCrossSectionPanel().refresh();
			MsgHandler.getHandler().getDesignCanvas().refreshFloorSelection();
			surfaceChanged = null;
		}

		// This is cleared on every release, even when no surface was set, so the next drag starts
		// from a clean state.
		surfaceShapeChanging = false;

		// Clear the control points and grab edges.
		DesCanvPickUtil.clearControlPoints();
		DesCanvPickUtil.clearGrabEdges();
		DesCanvPickUtil.removeSurfaceShapeChanger();

	}

} // SurfaceShapeChanger class
