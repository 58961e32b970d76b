package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.vecmath.Point3d;

import shooter.Main;
import shooter.controller.MsgHandler;
import shooter.controller.ObjLinkListener;
import shooter.model.ActionObject;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.RefAxis;
import shooter.model.TriBlockObjSurface;

/**
 * Edits the numeric parameters of the surface selected in DesignRoomObjPanel. Every accepted
 * change pushes an entry onto DesignRoomObjPanel.ctrlZQueue before the surface itself is changed.
 */
public class DesignRoomObjSurfacePanel extends JPanel implements
		ActionListener, FocusListener, ChangeListener, ObjLinkListener {

	/**
	 * These spinners are filled in from outside and stay null until then. The out-of-range
	 * branches dereference them. blockDistance serves both TriBlockObjSurface and
	 * QuadBlockObjSurface.
	 */
	public JSpinner blockDistance = null;
	public JSpinner arcRadius = null;
	public JSpinner arcRadius1 = null;
	public JSpinner arcRadius2 = null;

	/**
	 * The selected surface's type picks the branch. For arc surfaces the spinner's name picks the
	 * field. A spinner whose name matches none of the listed ones is ignored.
	 */
	public void stateChanged(ChangeEvent e) {

		JSpinner jSpinner = (JSpinner) e.getSource();

		SpinnerNumberModel model = (SpinnerNumberModel) jSpinner.getModel();

		ObjSurface objSurface = DesignRoomObjPanel.selectedSurface;

		if (objSurface != null) {

			if (objSurface instanceof PolygonObjSurface) {
				PolygonObjSurface polygonObjSurface = (PolygonObjSurface) objSurface;

				// The cast to Integer sits outside the try. For a polygon surface the spinner
				// model must hold Integer values, and the block and arc branches need Double
				// values.
				Integer spinnerVal = (Integer) model.getNumber();

				int val;
				try {
					val = spinnerVal.intValue();

					// An undo entry is only recorded when the vertex count actually differs.
					if (polygonObjSurface.getNumVertices() != val) {
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						// The full copy is taken before changeNumVertices so the undo entry holds
						// the old vertex count.
						ObjSurface savedObjSurface = DesignRoomObjUtil
								.getCopyObjSurface(polygonObjSurface);

						polygonObjSurface.changeNumVertices(val);
						updateNumVertices(polygonObjSurface);

						ActionObject actionObj = new ActionObject(
								"PolygonObjSurfaceNVertices");
						actionObj.setActionInfo(savedObjSurface);
						Util.addActionObject(DesignRoomObjPanel.ctrlZQueue,
								actionObj);

						DesignPanelDisplayUtil
								.addCLMsg("Number of Vertices Change");
					}
				} catch (Exception exception) {
					// Any exception here drops the change silently, and no message is shown.
					return;
				}

			} else if (objSurface instanceof TriBlockObjSurface) {
				TriBlockObjSurface tri_blk_surface = (TriBlockObjSurface) objSurface;

				Double spinnerVal = (Double) model.getNumber();

				Double val;

				try {
					val = new Double(spinnerVal.doubleValue());
					// A model with no maximum or minimum makes the unboxing below throw. The catch
					// then drops the change.
					Double maxVal = (Double) model.getMaximum();
					Double minVal = (Double) model.getMinimum();

					// Both bounds are inclusive. With minimum 1.0 and maximum 10.0, both 1.0 and
					// 10.0 are accepted.
					if ((val.doubleValue() <= maxVal.doubleValue())
							&& (val.doubleValue() >= minVal.doubleValue())) {

						// This is an exact double comparison, so only a value that differs in any
						// bit records undo and updates.
						if (val.doubleValue() != tri_blk_surface.getDistance()) {

							double savedDistance = tri_blk_surface
									.getDistance();

							// The undo payload is [object name, surface ID as Integer, old
							// distance]. The old distance is read before updateTriBlockDistance
							// runs.
							List<Object> actionInfo = new ArrayList<Object>();
							actionInfo.add(tri_blk_surface.getObjName());
							actionInfo.add(new Integer(tri_blk_surface.getID()
									.intValue()));
							actionInfo.add(new Double(savedDistance));

							ActionObject aObj = new ActionObject(
									"TriBlockObjDistance");
							aObj.setActionInfo(actionInfo);
							Util.addActionObject(DesignRoomObjPanel.ctrlZQueue,
									aObj);

							DesignPanelDisplayUtil
									.addCLMsg("Block Distance Change");

							updateTriBlockDistance(tri_blk_surface, val);
						}
					} else {

						if (val.doubleValue() > maxVal.doubleValue()) {
							JOptionPane
									.showMessageDialog(Main.frame,
											"Value is greater than max allowed.");
						} else {
							JOptionPane
									.showMessageDialog(Main.frame,
											"Value is smaller than min allowed.");
						}

						// restore the current value without re-triggering this listener
						blockDistance.removeChangeListener(this);
						blockDistance.setValue(tri_blk_surface.getDistance());
						blockDistance.addChangeListener(this);
						
						// The editor text is overwritten with the value passed through
						// Util.getTwoPrecision. The field then shows the restored value in that
						// form rather than the rejected input.
						double dVal = Util.getTwoPrecision(tri_blk_surface.getDistance());
						((JTextField) blockDistance.getEditor()).setText(""+dVal);
					}
				} catch (Exception exception) {
					return;
				}
			} else if (objSurface instanceof QuadBlockObjSurface) {
				QuadBlockObjSurface blockQuadObjSurface = (QuadBlockObjSurface) objSurface;

				Double spinnerVal = (Double) model.getNumber();

				Double val;

				try {
					val = new Double(spinnerVal.doubleValue());
					Double maxVal = (Double) model.getMaximum();
					Double minVal = (Double) model.getMinimum();

					if ((val.doubleValue() <= maxVal.doubleValue())
							&& (val.doubleValue() >= minVal.doubleValue())) {

						if (val.doubleValue() != blockQuadObjSurface
								.getDistance()) {

							double savedDistance = blockQuadObjSurface
									.getDistance();

							// Same payload layout as the tri block branch: [object name, ID, old
							// distance].
							List<Object> actionInfo = new ArrayList<Object>();
							actionInfo.add(blockQuadObjSurface.getObjName());
							actionInfo.add(new Integer(blockQuadObjSurface
									.getID().intValue()));
							actionInfo.add(new Double(savedDistance));

							ActionObject aObj = new ActionObject(
									"QuadBlockObjDistance");
							aObj.setActionInfo(actionInfo);
							Util.addActionObject(DesignRoomObjPanel.ctrlZQueue,
									aObj);

							DesignPanelDisplayUtil
									.addCLMsg("Block Distance Change");

							updateQuadBlockDistance(blockQuadObjSurface, val);
						}
					} else {
						if (val.doubleValue() > maxVal.doubleValue()) {
							JOptionPane
									.showMessageDialog(Main.frame,
											"Value is greater than max allowed.");
						} else {
							JOptionPane
									.showMessageDialog(Main.frame,
											"Value is smaller than min allowed.");
						}

						// The listener is detached while the old distance is written back.
						// Otherwise setValue would fire stateChanged again and re-enter this
						// branch.
						blockDistance.removeChangeListener(this);
						blockDistance.setValue(blockQuadObjSurface
								.getDistance());
						blockDistance.addChangeListener(this);
						
						double dVal = Util.getTwoPrecision(blockQuadObjSurface.getDistance());
						((JTextField) blockDistance.getEditor()).setText(""+dVal);
					}
				} catch (Exception exception) {
					return;
				}
			} else if (objSurface instanceof ArcQuadObjSurface) {

				ArcQuadObjSurface arcQuadObjSurface = (ArcQuadObjSurface) objSurface;

				Double spinnerVal = (Double) model.getNumber();
				// The names are compared ignoring case. "ArcZ1", "ArcZ2", "ArcRadius1" and
				// "ArcRadius2" must match the names given to the spinners.
				if (jSpinner.getName().equalsIgnoreCase("ArcZ1")) {

					Double val;
					try {
						// Arc heights have no range check and no equality check. Every change
						// event records an undo entry, even if the value equals the current one.
						val = new Double(spinnerVal.doubleValue());

						Double savedArcZ1 = arcQuadObjSurface.getArcZ1();

						// Payload: [object name, ID, old ArcZ1]. savedArcZ1 must be non-null, or
						// the unboxing throws and the catch drops the change.
						List<Object> actionInfo = new ArrayList<Object>();
						actionInfo.add(arcQuadObjSurface.getObjName());
						actionInfo.add(new Integer(arcQuadObjSurface.getID()
								.intValue()));
						actionInfo.add(new Double(savedArcZ1.doubleValue()));

						ActionObject aObj = new ActionObject("ArcQuadObjArcZ1");
						aObj.setActionInfo(actionInfo);
						Util.addActionObject(DesignRoomObjPanel.ctrlZQueue,
								aObj);

						DesignPanelDisplayUtil.addCLMsg("Arc Height Change");

						updateArcQuadZ1(arcQuadObjSurface, val);
					} catch (Exception exception) {
						return;
					}

				} else if (jSpinner.getName().equalsIgnoreCase("ArcZ2")) {

					Double val;
					try {
						val = new Double(spinnerVal.doubleValue());
						Double savedArcZ2 = arcQuadObjSurface.getArcZ2();

						List<Object> actionInfo = new ArrayList<Object>();
						actionInfo.add(arcQuadObjSurface.getObjName());
						actionInfo.add(new Integer(arcQuadObjSurface.getID()
								.intValue()));
						actionInfo.add(new Double(savedArcZ2.doubleValue()));

						ActionObject aObj = new ActionObject("ArcQuadObjArcZ2");
						aObj.setActionInfo(actionInfo);
						Util.addActionObject(DesignRoomObjPanel.ctrlZQueue,
								aObj);

						DesignPanelDisplayUtil.addCLMsg("Arc Height Change");

						updateArcQuadZ2(arcQuadObjSurface, val);

					} catch (Exception exception) {
						return;
					}

				} else if (jSpinner.getName().equalsIgnoreCase("ArcRadius1")) {

					Double val;
					try {
						val = new Double(spinnerVal.doubleValue());

						Double maxVal = (Double) model.getMaximum();
						Double minVal = (Double) model.getMinimum();

						if ((val.doubleValue() <= maxVal.doubleValue())
								&& (val.doubleValue() >= minVal.doubleValue())) {

							// Double.equals compares the boxed values, so an equal radius records
							// nothing.
							if (!val.equals(arcQuadObjSurface
									.getArcRadius1())) {

								ActionObject aObj = new ActionObject(
										"ArcQuadObjArcR1");

								// The radius undo stores a full surface copy rather than a single
								// old value. This copy is taken before updateArcQuadR1 changes the
								// surface.
								DesignRoomObjUtil.clearSavedObjSurfaceList();
								ObjSurface savedObjSurface = DesignRoomObjUtil
										.getCopyObjSurface(arcQuadObjSurface);
								aObj.setActionInfo(savedObjSurface);

								Util.addActionObject(
										DesignRoomObjPanel.ctrlZQueue, aObj);

								DesignPanelDisplayUtil
										.addCLMsg("Arc Radius Change");

								updateArcQuadR1(arcQuadObjSurface, val);
							}
						} else {
							if (val.doubleValue() > maxVal.doubleValue()) {
								JOptionPane
										.showMessageDialog(Main.frame,
												"Value is greater than max allowed.");
							} else {
								JOptionPane
										.showMessageDialog(Main.frame,
												"Value is smaller than min allowed.");
							}

							// The listener is detached around setValue to avoid a second
							// stateChanged for the restored radius.
							arcRadius1.removeChangeListener(this);
							arcRadius1.setValue(arcQuadObjSurface
									.getArcRadius1());
							arcRadius1.addChangeListener(this);
							
							double dVal = Util.getTwoPrecision(arcQuadObjSurface.getArcRadius1().doubleValue());
							((JTextField) arcRadius1.getEditor()).setText(""+dVal);
						}

					} catch (Exception exception) {
						return;
					}

				} else if (jSpinner.getName().equalsIgnoreCase("ArcRadius2")) {

					Double val;
					try {
						val = new Double(spinnerVal.doubleValue());

						Double maxVal = (Double) model.getMaximum();
						Double minVal = (Double) model.getMinimum();

						if ((val.doubleValue() <= maxVal.doubleValue())
								&& (val.doubleValue() >= minVal.doubleValue())) {

							if (!val.equals(arcQuadObjSurface
									.getArcRadius2())) {

								ActionObject aObj = new ActionObject(
										"ArcQuadObjArcR2");

								// As with radius 1, the copy is taken before updateArcQuadR2 runs.
								DesignRoomObjUtil.clearSavedObjSurfaceList();
								ObjSurface savedObjSurface = DesignRoomObjUtil
										.getCopyObjSurface(arcQuadObjSurface);
								aObj.setActionInfo(savedObjSurface);

								Util.addActionObject(
										DesignRoomObjPanel.ctrlZQueue, aObj);

								DesignPanelDisplayUtil
										.addCLMsg("Arc Radius Change");

								updateArcQuadR2(arcQuadObjSurface, val, false);
							}
						} else {
							if (val.doubleValue() > maxVal.doubleValue()) {
								JOptionPane
										.showMessageDialog(Main.frame,
												"Value is greater than max allowed.");
							} else {
								JOptionPane
										.showMessageDialog(Main.frame,
												"Value is smaller than min allowed.");
							}

							// The listener is detached so that restoring the old radius does not
							// re-enter this handler.
							arcRadius2.removeChangeListener(this);
							arcRadius2.setValue(arcQuadObjSurface
									.getArcRadius2());
							arcRadius2.addChangeListener(this);
							
							double dVal = Util.getTwoPrecision(arcQuadObjSurface.getArcRadius2().doubleValue());
							((JTextField) arcRadius2.getEditor()).setText(""+dVal);
						}

					} catch (Exception exception) {
						return;
					}
				}

			} else if (objSurface instanceof ArcTriObjSurface) {

				ArcTriObjSurface arcTriObjSurface = (ArcTriObjSurface) objSurface;

				Double spinnerVal = (Double) model.getNumber();

				if (jSpinner.getName().equalsIgnoreCase("ArcZ")) {

					Double val;
					try {
						// No range or equality check is made, so every event pushes an
						// "ArcTriObjArcZ" entry with the old height.
						val = new Double(spinnerVal.doubleValue());
						Double savedArcZ = arcTriObjSurface.getArcZ();

						List<Object> actionInfo = new ArrayList<Object>();
						actionInfo.add(arcTriObjSurface.getObjName());
						actionInfo.add(new Integer(arcTriObjSurface.getID()
								.intValue()));
						actionInfo.add(new Double(savedArcZ.doubleValue()));

						ActionObject aObj = new ActionObject("ArcTriObjArcZ");
						aObj.setActionInfo(actionInfo);
						Util.addActionObject(DesignRoomObjPanel.ctrlZQueue,
								aObj);

						DesignPanelDisplayUtil.addCLMsg("Arc Height Change");

						updateArcTriObjZ(arcTriObjSurface, val);
					} catch (Exception exception) {
						return;
					}

				} else if (jSpinner.getName().equalsIgnoreCase("ArcRadius")) {

					Double val;
					try {
						val = new Double(spinnerVal.doubleValue());

						Double maxVal = (Double) model.getMaximum();
						Double minVal = (Double) model.getMinimum();

						// Inside the bounds, an undo entry is pushed even when the radius is
						// unchanged. There is no equality test as in the quad branch.
						if ((val.doubleValue() <= maxVal.doubleValue())
								&& (val.doubleValue() >= minVal.doubleValue())) {

							Double savedArcR = arcTriObjSurface.getArcRadius();

							List<Object> actionInfo = new ArrayList<Object>();
							actionInfo.add(arcTriObjSurface.getObjName());
							actionInfo.add(new Integer(arcTriObjSurface.getID()
									.intValue()));
							actionInfo.add(new Double(savedArcR.doubleValue()));

							ActionObject aObj = new ActionObject("ArcTriObjArcR");
							aObj.setActionInfo(actionInfo);
							Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, aObj);

							DesignPanelDisplayUtil.addCLMsg("Arc Radius Change");

							updateArcTriObjR(arcTriObjSurface, val);
						} else {
							if (val.doubleValue() > maxVal.doubleValue()) {
								JOptionPane
										.showMessageDialog(Main.frame,
												"Value is greater than max allowed.");
							} else {
								JOptionPane
										.showMessageDialog(Main.frame,
												"Value is smaller than min allowed.");
							}

							// The listener is detached around setValue so the restore does not
							// fire this handler again.
							arcRadius.removeChangeListener(this);
							arcRadius.setValue(arcTriObjSurface.getArcRadius());
							arcRadius.addChangeListener(this);
							
							double dVal = Util.getTwoPrecision(arcTriObjSurface.getArcRadius().doubleValue());
							((JTextField) arcRadius.getEditor()).setText(""+dVal);
						}

					} catch (Exception exception) {
						return;
					}

				}

			}

		}

	}

	/**
	 * Sets direction.x on the surface and on its linked copies, rebuilds their micro surfaces and
	 * redraws them. The mirror chain goes mirror, then its symmetry, then that one's mirror. The
	 * symmetry chain goes symmetry, then its mirror, then that one's symmetry. The object must be
	 * in objMap and its reference axis in refAxisMap, or a NullPointerException is thrown. Every
	 * linked surface must be a TriBlockObjSurface, or the cast fails.
	 */
	public void updateTriBlockObjDirectionX(TriBlockObjSurface surface, double val) {
		surface.getDirection().x = val;
		// Micro surfaces are rebuilt before any drawing, so the draw uses the new direction.
		surface.updateMicroSurfaces();
		
		String objName = surface.getObjName();
		Obj obj = DesignRoomObjPanel.objMap.get(objName);
		String refAxisName = obj.getRefAxisName();
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap
				.get(refAxisName);
		// Only the axis x and y shift the drawing, and z is always 0.0. The same angle and
		// translate are used for every linked surface.
		Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);

		// Linked surfaces are drawn with false. Only the edited surface gets true, at the very
		// end.
		if(surface.hasMirror()){
			TriBlockObjSurface m = (TriBlockObjSurface)surface.getMirror();
			m.getDirection().x = val;
			m.updateMicroSurfaces();
			
			MsgHandler.getHandler().drawObjSurface(m, refAxis.getAngleInRadians(), translate, false);
			
			if(m.hasSymmetry()){
				TriBlockObjSurface ms = (TriBlockObjSurface)m.getSymmetry();
				ms.getDirection().x = val;
				ms.updateMicroSurfaces();
				
				MsgHandler.getHandler().drawObjSurface(ms, refAxis.getAngleInRadians(), translate, false);
				
				if(ms.hasMirror()){
					TriBlockObjSurface msm = (TriBlockObjSurface)ms.getMirror();
					msm.getDirection().x = val;
					msm.updateMicroSurfaces();
					
					MsgHandler.getHandler().drawObjSurface(msm, refAxis.getAngleInRadians(), translate, false);
				}
			}
		}
		
		// The symmetry chain is independent of the mirror chain above. Both run whenever their
		// links exist.
		if(surface.hasSymmetry()){
			TriBlockObjSurface s = (TriBlockObjSurface)surface.getSymmetry();
			s.getDirection().x = val;
			s.updateMicroSurfaces();
			
			MsgHandler.getHandler().drawObjSurface(s, refAxis.getAngleInRadians(), translate, false);
			
			if(s.hasMirror()){
				TriBlockObjSurface sm = (TriBlockObjSurface) s.getMirror();
				sm.getDirection().x = val;
				sm.updateMicroSurfaces();
				
				MsgHandler.getHandler().drawObjSurface(sm, refAxis.getAngleInRadians(), translate, false);
				
				if(sm.hasSymmetry()){
					TriBlockObjSurface sms = (TriBlockObjSurface) sm.getSymmetry();
					sms.getDirection().x = val;
					sms.updateMicroSurfaces();
					
					MsgHandler.getHandler().drawObjSurface(sms, refAxis.getAngleInRadians(), translate, false);
				}
			}
		}
		
		// The edited surface is drawn last and is the only one drawn with true.
		MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
	}

	/**
	 * Same propagation and draw order as updateTriBlockObjDirectionX, applied to direction.y.
	 */
	public void updateTriBlockObjDirectionY(TriBlockObjSurface surface, double val) {
		surface.getDirection().y = val;
		surface.updateMicroSurfaces();
		
		String objName = surface.getObjName();
		Obj obj = DesignRoomObjPanel.objMap.get(objName);
		String refAxisName = obj.getRefAxisName();
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap
				.get(refAxisName);
		Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);

        if(surface.hasMirror()){
        	TriBlockObjSurface m = (TriBlockObjSurface)surface.getMirror();
			m.getDirection().y = val;
			m.updateMicroSurfaces();
			
			MsgHandler.getHandler().drawObjSurface(m, refAxis.getAngleInRadians(), translate, false);
			
			if(m.hasSymmetry()){
				TriBlockObjSurface ms = (TriBlockObjSurface)m.getSymmetry();
				ms.getDirection().y = val;
				ms.updateMicroSurfaces();
				
				MsgHandler.getHandler().drawObjSurface(ms, refAxis.getAngleInRadians(), translate, false);
				
				if(ms.hasMirror()){
					TriBlockObjSurface msm = (TriBlockObjSurface)ms.getMirror();
					msm.getDirection().y = val;
					msm.updateMicroSurfaces();
					
					MsgHandler.getHandler().drawObjSurface(msm, refAxis.getAngleInRadians(), translate, false);
				}
			}
		}
		
		if(surface.hasSymmetry()){
			TriBlockObjSurface s = (TriBlockObjSurface)surface.getSymmetry();
			s.getDirection().y = val;
			s.updateMicroSurfaces();
			
			MsgHandler.getHandler().drawObjSurface(s, refAxis.getAngleInRadians(), translate, false);
			
			if(s.hasMirror()){
				TriBlockObjSurface sm = (TriBlockObjSurface) s.getMirror();
				sm.getDirection().y = val;
				sm.updateMicroSurfaces();
				
				MsgHandler.getHandler().drawObjSurface(sm, refAxis.getAngleInRadians(), translate, false);
				
				if(sm.hasSymmetry()){
					TriBlockObjSurface sms = (TriBlockObjSurface) sm.getSymmetry();
					sms.getDirection().y = val;
					sms.updateMicroSurfaces();
					
					MsgHandler.getHandler().drawObjSurface(sms, refAxis.getAngleInRadians(), translate, false);
				}
			}
		}
		
		MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
	}

	/**
	 * Same propagation and draw order as updateTriBlockObjDirectionX, applied to direction.z.
	 */
	public void updateTriBlockObjDirectionZ(TriBlockObjSurface surface, double val) {
		surface.getDirection().z = val;
		surface.updateMicroSurfaces();
		
		String objName = surface.getObjName();
		Obj obj = DesignRoomObjPanel.objMap.get(objName);
		String refAxisName = obj.getRefAxisName();
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap
				.get(refAxisName);
		Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
		
		if(surface.hasMirror()){
			TriBlockObjSurface m = (TriBlockObjSurface)surface.getMirror();
			m.getDirection().z = val;
			m.updateMicroSurfaces();
			
			MsgHandler.getHandler().drawObjSurface(m, refAxis.getAngleInRadians(), translate, false);
			
			if(m.hasSymmetry()){
				TriBlockObjSurface ms = (TriBlockObjSurface)m.getSymmetry();
				ms.getDirection().z = val;
				ms.updateMicroSurfaces();
				
				MsgHandler.getHandler().drawObjSurface(ms, refAxis.getAngleInRadians(), translate, false);
				
				if(ms.hasMirror()){
					TriBlockObjSurface msm = (TriBlockObjSurface)ms.getMirror();
					msm.getDirection().z = val;
					msm.updateMicroSurfaces();
					
					MsgHandler.getHandler().drawObjSurface(msm, refAxis.getAngleInRadians(), translate, false);
				}
			}
		}
		
		if(surface.hasSymmetry()){
			TriBlockObjSurface s = (TriBlockObjSurface)surface.getSymmetry();
			s.getDirection().z = val;
			s.updateMicroSurfaces();
			
			MsgHandler.getHandler().drawObjSurface(s, refAxis.getAngleInRadians(), translate, false);
			
			if(s.hasMirror()){
				TriBlockObjSurface sm = (TriBlockObjSurface) s.getMirror();
				sm.getDirection().z = val;
				sm.updateMicroSurfaces();
				
				MsgHandler.getHandler().drawObjSurface(sm, refAxis.getAngleInRadians(), translate, false);
				
				if(sm.hasSymmetry()){
					TriBlockObjSurface sms = (TriBlockObjSurface) sm.getSymmetry();
					sms.getDirection().z = val;
					sms.updateMicroSurfaces();
					
					MsgHandler.getHandler().drawObjSurface(sms, refAxis.getAngleInRadians(), translate, false);
				}
			}
		}
		
		MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
	}

}
