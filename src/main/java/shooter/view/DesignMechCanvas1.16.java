package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.List;
import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.media.j3d.View;
import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.PlotMechDataListener;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Preset;
import shooter.model.YArray;

public class DesignMechCanvas1 extends JPanel implements
ClearAllDataListener,
CabinetHighlightListener,
PlotMechDataListener,
MouseWheelListener, MouseMotionListener, MouseListener,
BgColorListener,
ActionListener
{
	private View view = null;
	private TransformGroup viewTG = null;

	/**
	 * Builds one transform group holding every box of the array in list order, plus any plates
	 * between neighbours. Each front face it draws is appended to the caller's
	 * cabinetFrontShapeList. An empty box list returns an empty group.
	 */
	public TransformGroup getYArrayTG(YArray yArray,
			BranchGroup cG,
			Appearance app,
			List<Shape3D> cabinetFrontShapeList) {

		List<Box> list = yArray.getBoxes();

		TransformGroup tG = new TransformGroup();

		// Transform and children capabilities are set before the group goes live, so it can still
		// be moved and have children added or removed afterwards.
		tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);

		// allow children to be read, written and extended
		tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

		for (int i = 0; i < list.size(); i++) {

			Box box = list.get(i);

			// Plates join a box to the one before it, so the first box never gets one.
			if (i != 0) {
				Box prevBox = list.get(i-1);

				mountYArrayStackingPlate(box, prevBox, yArray, cG); // draw stacking hole plate

				// draw iron plates for flown array
				if (yArray.getInstallationType().equalsIgnoreCase("Flown")) {

					// Iron plates are added only for these three type pairs, with the lower box as
					// prevBox. Any other pair on a flown array gets the stacking plate alone. Type
					// and installation checks here ignore case.
					if (
							(box.getType().equalsIgnoreCase("S 10")) &&
							(prevBox.getType().equalsIgnoreCase("E 12") || prevBox.getType().equalsIgnoreCase("E 15"))	) {
						mountS10FlownPlate(box, prevBox, yArray, cG);
					} else
					if (
							(box.getType().equalsIgnoreCase("IS 7")) &&
							(prevBox.getType().equalsIgnoreCase("IS 118"))
							)
					{
						mountIS7FlownPlate(box, prevBox, yArray, cG);
					}
					else
					if (
							(box.getType().equalsIgnoreCase("IS 10")) &&
							(prevBox.getType().equalsIgnoreCase("IS 119"))
							) {
						mountIS10FlownPlate(box, prevBox, yArray, cG);
					}


				}
			}

			String boxType = box.getType();
			String boxPreset = box.getPreset();

			// The spec is looked up from both type and preset, so the same type can give different
			// geometry per preset.
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(
					boxType,
					boxPreset
					);

			// Type names in the draw choice below are matched case-sensitively, while presets
			// ignore case. FBF is tested before FB and EF, and S 118 and IS 118 have no EF branch,
			// so with that preset they fall through to the plain box.
			if (	(
					(box.getType().equals("E 218")) ||
					(box.getType().equals("E 219")) ||
					(box.getType().equals("E 119")) ||
					(box.getType().equals("S 119")) ||
					(box.getType().equals("IS 119")) || 
					(box.getType().equals("S 118")) ||
					(box.getType().equals("IS 118"))
					) && (
							box.getPreset().equalsIgnoreCase(Preset.FBF)
							)
					) {
				draw_FBF(tG, boxSpec, box, app, cabinetFrontShapeList, false,true);
			} else if (	(
					(box.getType().equals("E 218")) ||
					(box.getType().equals("E 219")) ||
					(box.getType().equals("E 119")) ||
					(box.getType().equals("S 119")) ||
					(box.getType().equals("IS 119")) || 
					(box.getType().equals("S 118")) ||
					(box.getType().equals("IS 118"))
					) && (
							box.getPreset().equalsIgnoreCase(Preset.FB)
							)
					)
			{
				draw_FB(tG, boxSpec, box, app, cabinetFrontShapeList, false,true);
			} else
				if (	(
						(box.getType().equals("T21 SUB")) ||
						(box.getType().equals("E 218")) ||
						(box.getType().equals("E 219")) ||
						(box.getType().equals("E 119")) ||
						(box.getType().equals("S 119")) ||
						(box.getType().equals("IS 119"))
						) && (
								box.getPreset().equalsIgnoreCase(Preset.EF)
								)
						)
				{
					draw_EF(tG, boxSpec, box, app, cabinetFrontShapeList, false,true);

				} else {

					// Plain box: six quads from eight corners. Side A and side B are the two
					// faces, "rear" points are the start and "front" points are the end.
					Point3d v0 = new Point3d();
					Point3d v1 = new Point3d();
					Point3d v2 = new Point3d();
					Point3d v3 = new Point3d();


					// top/base points:
					Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
					Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
					Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
					Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
					Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
					Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
					Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
					Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));


					double start_top_A_x = rearTopPointA.x;
					double start_top_A_y = rearTopPointA.y;
					double start_top_A_z = rearTopPointA.z;
					double start_top_B_x = rearTopPointB.x;
					double start_top_B_y = rearTopPointB.y;
					double start_top_B_z = rearTopPointB.z;

					double start_base_A_x = rearBasePointA.x;
					double start_base_A_y = rearBasePointA.y;
					double start_base_A_z = rearBasePointA.z;
					double start_base_B_x = rearBasePointB.x;
					double start_base_B_y = rearBasePointB.y;
					double start_base_B_z = rearBasePointB.z;

					double end_top_A_x = frontTopPointA.x;
					double end_top_A_y = frontTopPointA.y;
					double end_top_A_z = frontTopPointA.z;
					double end_top_B_x = frontTopPointB.x;
					double end_top_B_y = frontTopPointB.y;
					double end_top_B_z = frontTopPointB.z;

					double end_base_A_x = frontBasePointA.x;
					double end_base_A_y = frontBasePointA.y;
					double end_base_A_z = frontBasePointA.z;					
					double end_base_B_x = frontBasePointB.x;
					double end_base_B_y = frontBasePointB.y;
					double end_base_B_z = frontBasePointB.z;


					// draw top
					v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
					v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
					v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
					v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);	

					// Top and bottom list the same edges in opposite order, giving them opposite
					// winding.
					QuadArray top = new QuadArray(4, QuadArray.COORDINATES);

					top.setCoordinate(0, v0);
					top.setCoordinate(1, v1);
					top.setCoordinate(2, v2);
					top.setCoordinate(3, v3);								


					tG.addChild(new Shape3D(top, app));

					// draw bottom
					v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
					v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
					v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
					v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);

					QuadArray bottom = new QuadArray(4, QuadArray.COORDINATES);

					bottom.setCoordinate(0, v0);
					bottom.setCoordinate(1, v1);
					bottom.setCoordinate(2, v2);
					bottom.setCoordinate(3, v3);								

					tG.addChild(new Shape3D(bottom, app));

					// draw front.
					v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
					v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
					v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
					v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);

					QuadArray front = new QuadArray(4, QuadArray.COORDINATES | QuadArray.NORMALS);

					front.setCoordinate(0, v0);
					front.setCoordinate(1, v1);
					front.setCoordinate(2, v2);
					front.setCoordinate(3, v3);								

					// set normal vector for front
					front.setNormal(0, new Vector3f(-1,0,0));
					front.setNormal(1, new Vector3f(-1,0,0));
					front.setNormal(2, new Vector3f(0,0,1));
					front.setNormal(3, new Vector3f(0,0,1));

					// The border takes the front face's v0 to v3, so it must run before those
					// variables are reused for the back.
					drawFrontBorder(tG,v0,v1,v2,v3);

					Shape3D frontShape = new Shape3D(front, app);

					tG.addChild(frontShape);
					// Only the front face is recorded, so later highlighting touches that face
					// alone.
					cabinetFrontShapeList.add(frontShape);

					// draw back.
					v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
					v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
					v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
					v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);

					QuadArray back = new QuadArray(4, QuadArray.COORDINATES | QuadArray.NORMALS);

					back.setCoordinate(0, v0);
					back.setCoordinate(1, v1);
					back.setCoordinate(2, v2);
					back.setCoordinate(3, v3);								

					// set normal vector for back
					back.setNormal(0, new Vector3f(-1,0,0));
					back.setNormal(1, new Vector3f(0,1,0));
					back.setNormal(2, new Vector3f(0,1,0));
					back.setNormal(3, new Vector3f(0,0,1));

					tG.addChild(new Shape3D(back, app));

					// draw left.
					v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
					v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
					v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
					v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);

					QuadArray left = new QuadArray(4, QuadArray.COORDINATES);

					left.setCoordinate(0, v0);
					left.setCoordinate(1, v1);
					left.setCoordinate(2, v2);
					left.setCoordinate(3, v3);								

					tG.addChild(new Shape3D(left, app));

					// draw right.
					v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
					v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
					v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
					v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

					QuadArray right = new QuadArray(4, QuadArray.COORDINATES);

					right.setCoordinate(0, v0);
					right.setCoordinate(1, v1);
					right.setCoordinate(2, v2);
					right.setCoordinate(3, v3);								

					tG.addChild(new Shape3D(right, app));
				}

		}	

		return tG;
	}
	/**
	 * Restores the same scale as the field's initial value, then resets the view transform and
	 * redraws.
	 */
	public void resetView() {
		screenScale = 0.2;		
		view.setScreenScale(screenScale);
		defaultView();
		refreshScreen();
	}


	//-------------------------------------------
	// handle mouse wheel event for zooming effect
	//-------------------------------------------
	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {

		// Each notch scales by 10 percent. From 0.2, a positive notch gives 0.22 and any other
		// value gives 0.18. A rotation of 0 also takes the zoom-in branch.
		if (e.getWheelRotation() > 0) { // zoom out
			screenScale *= 1.1;
			view.setScreenScale(screenScale);
		} else {	                 // zoom in
			screenScale *= 0.9;
			view.setScreenScale(screenScale);
		}
	}

	/**
	 * Dragging pans only between a right-button press and a right-button release or the pointer
	 * leaving the panel.
	 */
	boolean dragMode = false;
	int startX = 0;
	int startY = 0;
	//--------------------------------
	// handle mouse dragged event for Panning purpose
	//--------------------------------

	@Override
	public void mouseDragged(MouseEvent e) {


		// Each drag event moves the view by a fixed 0.05 per axis, whatever the pixel distance.
		// Only the direction of motion counts, so faster drags pan no further per event.
		if (((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) && (dragMode)){

			int currentX = e.getX();
			int currentY = e.getY();

			// translate plane  
			if (currentX > startX) {
				Transform3D t3d = new Transform3D();
				viewTG.getTransform(t3d);
				Transform3D translate = new Transform3D();
				translate.setTranslation(new Vector3d(-0.05d, 0, 0));
				// Post-multiplying applies the step in the view's own frame. Moving right shifts
				// the view toward -x, so the scene appears to follow the cursor.
				t3d.mul(translate);
				viewTG.setTransform(t3d);
			} else
				if (currentX < startX) {
					Transform3D t3d = new Transform3D();
					viewTG.getTransform(t3d);
					Transform3D translate = new Transform3D();
					translate.setTranslation(new Vector3d(0.05d, 0, 0));
					t3d.mul(translate);
					viewTG.setTransform(t3d);
				}

			// Screen y grows downward, so dragging up moves the view toward -y.
			if (currentY < startY) {
				Transform3D t3d = new Transform3D();
				viewTG.getTransform(t3d);
				Transform3D translate = new Transform3D();
				translate.setTranslation(new Vector3d(0, -0.05d, 0));
				t3d.mul(translate);
				viewTG.setTransform(t3d);
			} else
				if (currentY > startY) {
					Transform3D t3d = new Transform3D();
					viewTG.getTransform(t3d);
					Transform3D translate = new Transform3D();
					translate.setTranslation(new Vector3d(0, 0.05d, 0));
					t3d.mul(translate);
					viewTG.setTransform(t3d);
				}

			// The anchor moves with every event, so each step compares against the previous event,
			// not the press point.
			startY = currentY;
			startX = currentX;
		}
	}
	@Override
	public void mouseMoved(MouseEvent e) {
	}

	@Override
	public void mouseClicked(MouseEvent e) {

	}
	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {

		// Leaving the panel ends the drag, so a right release outside it cannot leave panning
		// stuck on.
		dragMode = false;

	}
	@Override
	public void mousePressed(MouseEvent e) {

		if (((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK)){

			dragMode = true;
			startX = e.getX();
			startY = e.getY();

		}

	}
	@Override
	public void mouseReleased(MouseEvent e) {

		if (((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK)){		     
			dragMode = false;
		}
	}


	/**
	 * Initial zoom level, kept in step with view.setScreenScale by every change.
	 */
	private double screenScale = 0.2; 

	// blinking thread
	private class BlinkingBGThread extends Thread {

		/**
		 * Cleared by shutdown. The loop sees it only after the current sleep, up to one second
		 * later.
		 */
		private boolean running = true;
		public int counter = 0;
		BranchGroup blinkingG = null;

		BlinkingBGThread(BranchGroup blinkingG) {
			this.blinkingG = blinkingG;
		}

		/**
		 * Toggles the three text shapes once a second. The counter cycles 1, 2 then resets to 0,
		 * so the first pass shows the text and the next hides it.
		 */
		public void run() {

			while (running) {
				counter++;
				try {

					if ((counter % 2) == 0) {

						counter = 0;

						TransparencyAttributes ta = new TransparencyAttributes();
						ta.setTransparencyMode( TransparencyAttributes.SCREEN_DOOR );
						ta.setTransparency( 1.0f );

						// identify and off: text3d
						// 1st branchgroup
						BranchGroup textBG1 = (BranchGroup) blinkingG.getChild(0);
						TransformGroup textTG1 = (TransformGroup) textBG1.getChild(0);
						Shape3D text1 = (Shape3D) textTG1.getChild(0);			    
						Appearance app1 = text1.getAppearance();
						app1.setTransparencyAttributes(ta);

						BranchGroup textBG2 = (BranchGroup) blinkingG.getChild(1);
						TransformGroup textTG2 = (TransformGroup) textBG2.getChild(0);
						Shape3D text2 = (Shape3D) textTG2.getChild(0);			    
						Appearance app2 = text2.getAppearance();
						app2.setTransparencyAttributes(ta);

						BranchGroup textBG3 = (BranchGroup) blinkingG.getChild(2);
						TransformGroup textTG3 = (TransformGroup) textBG3.getChild(0);
						Shape3D text3 = (Shape3D) textTG3.getChild(0);			    
						Appearance app3 = text3.getAppearance();
						app3.setTransparencyAttributes(ta);

					}
					else {
						TransparencyAttributes ta = new TransparencyAttributes();
						ta.setTransparencyMode(TransparencyAttributes.NONE);
						ta.setTransparency( 0.0f );

						// identify and on: text3d
						// 1st branchgroup
						BranchGroup textBG1 = (BranchGroup) blinkingG.getChild(0);
						TransformGroup textTG1 = (TransformGroup) textBG1.getChild(0);
						Shape3D text1 = (Shape3D) textTG1.getChild(0);			    
						Appearance app1 = text1.getAppearance();
						app1.setTransparencyAttributes(ta);

						BranchGroup textBG2 = (BranchGroup) blinkingG.getChild(1);
						TransformGroup textTG2 = (TransformGroup) textBG2.getChild(0);
						Shape3D text2 = (Shape3D) textTG2.getChild(0);			    
						Appearance app2 = text2.getAppearance();
						app2.setTransparencyAttributes(ta);

						BranchGroup textBG3 = (BranchGroup) blinkingG.getChild(2);
						TransformGroup textTG3 = (TransformGroup) textBG3.getChild(0);
						Shape3D text3 = (Shape3D) textTG3.getChild(0);			    
						Appearance app3 = text3.getAppearance();
						app3.setTransparencyAttributes(ta);					    		
					}

					// The one-second sleep is both the blink period and the delay before a
					// shutdown takes effect.
					sleep(1000);

				}catch (Exception ex) {
					// Any failure, including a wrong scene layout, a missing capability or an
					// interrupt, stops blinking for good, leaving the text in its last state.
					shutdown();
				}
			}

		}

		public void shutdown() {
			running = false;
		}

	}
	//end blinking thread

}
