package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.media.j3d.Transform3D;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.controller.UnitChangeListener;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Audience;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Floor;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.QuadSurface;
import shooter.model.RefAxis;
import shooter.model.ReferenceLocation;
import shooter.model.Stage;
import shooter.model.Surface;
import shooter.model.TriObjSurface;
import shooter.model.TriSurface;

/**
 * Panel for choosing a reference axis and linking it to another. Stages, floors, objects and
 * cabinet groups belong to an axis when their refAxisName equals the axis name, and moving an axis
 * here moves them or holds them in place.
 */
public class DesignRoomRefAxisPanel extends JPanel implements ItemListener,
		ActionListener, FocusListener, ClearAllDataListener,
		UnitChangeListener {

	/** selecting refAxis **/
	public static JComboBox refAxisSelectCombo = null;
	/** linking the refAxis with another one **/
	public JCheckBox refAxisLink = null;
	/** update only refAxis for drawing **/
	public static JCheckBox updateOnlyRefAxis = null;
	/**
	 * Lists the axis names available for linking; refreshLinkUI selects refAxis.getLinkedWith() in
	 * it.
	 */
	public JComboBox refAxisLinkCombo = null;

	/**
	 * Moves and rotates a linked refAxis by the given offsets and redraws
	 * everything attached to it.
	 * 
	 * @param refAxis the refAxis to modify
	 * @param x offset along x
	 * @param y offset along y
	 * @param angleInDegrees rotation offset in degrees
	 */
	public void modifyLinkedRefAxis(RefAxis refAxis, double x, double y,
			double angleInDegrees) {

		// Length of the drawn axis segment, laid along +x from the origin before it is rotated.
		double refAxisLength = 50;
		refAxis.setX(refAxis.getX() + x);
		refAxis.setY(refAxis.getY() + y);

		// Exact comparison, so only a position of exactly (0, 0) counts as centred; a sum leaving
		// a tiny residue stays uncentred.
		if (refAxis.getX() == 0 && refAxis.getY() == 0) {
			refAxis.setCentered(true);
		} else {
			refAxis.setCentered(false);
		}

		Point3d refAxisOrigin = new Point3d(refAxis.getX(), refAxis.getY(), 0);
		// The angle accumulates without wrapping, e.g. 350 + 20 stores 370.
		double newAngleInDegrees = refAxis.getAngleInDegrees() + angleInDegrees;
		refAxis.setAngleInDegrees(newAngleInDegrees);

		// Read after setAngleInDegrees so the rotation below uses the new angle.
		double refAxisAngleInRadians = refAxis.getAngleInRadians();
		// Unrotated end point, e.g. origin (10, 20) gives (60, 20).
		Point3d refAxisEnd = new Point3d(refAxisOrigin.x + refAxisLength,
				refAxis.getY(), 0);

		// Translate(origin) * rotZ * Translate(-origin) rotates about the axis origin; at 90
		// degrees the end (60, 20) becomes (10, 70).
		Transform3D tf = new Transform3D();
		Transform3D tf1 = new Transform3D();
		tf.setTranslation(new Vector3d(refAxisOrigin.x, refAxisOrigin.y, 0));
		tf1.rotZ(refAxisAngleInRadians);
		tf.mul(tf1);
		tf1 = new Transform3D();
		tf1.setTranslation(new Vector3d(-refAxisOrigin.x, -refAxisOrigin.y, 0));
		tf.mul(tf1);

		Matrix4d m = new Matrix4d();
		tf.get(m);
		Util.multiply(refAxisEnd, m);

		MsgHandler.getHandler().modifyRefAxis(refAxis.getName(), refAxisOrigin,
				refAxisEnd);

		// When checked, everything attached is moved by the inverse of this change, so it keeps
		// its place in the room while only the axis moves. When unchecked, attached items keep
		// their axis-relative data and the redraw below carries them along with the axis.
		if (updateOnlyRefAxis.isSelected()) {

			Stage selectedStage = DesignRoomStagePanel.getSelectedStage();
			Iterator it = DesignRoomStagePanel.stageMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pairs = (Map.Entry) it.next();
				Stage aStage = (Stage) pairs.getValue();

				// Every stage needs a non-null axis name here, or equals is called on null.
				if (aStage.getRefAxisName().equals(refAxis.getName())) {
					// The front point is shifted back by the plain offsets; the angle offset
					// changes only its heading, not its position.
					aStage.setFrontX(aStage.getFrontX() - x);
					aStage.setFrontY(aStage.getFrontY() - y);
					aStage.setAngleInDegrees(aStage.getAngleInDegrees()
							- angleInDegrees);

					// The stage panel is refreshed only when the selected stage is one of those
					// just changed.
					if (selectedStage != null) {
						if (selectedStage.getName().equals(aStage.getName())) {
							MsgHandler.getHandler().getRoomDataPanel().stagePanel
									.refreshData();
						}
					}
				}
			}

			// inverse of the refAxis move, keeps attached items in place
			tf = new Transform3D();
			// T(x, y) * rotZ(angle) inverted gives rotZ(-angle) * T(-x, -y). With x = 10, y = 0
			// and angle 0, a vertex (15, 5) becomes (5, 5).
			tf.setTranslation(new Vector3d(x, y, 0));

			tf1 = new Transform3D();
			tf1.rotZ(Math.toRadians(angleInDegrees));
			tf.mul(tf1);		
			tf.invert();
			
			m = new Matrix4d();
			tf.get(m);

			double z = 0;
			Floor aFloor;
			Set<Map.Entry<String, Floor>> set = DesignRoomFloorPanel.floorMap
					.entrySet();
			Iterator<Map.Entry<String, Floor>> i = set.iterator();

			while (i.hasNext()) {
				Map.Entry pairs = (Map.Entry) i.next();
				aFloor = (Floor) pairs.getValue();

				if (aFloor.getRefAxisName().equals(refAxis.getName())) {
					List<Surface> surfaceList = aFloor.getSurfaceList();
					for (Surface sf : surfaceList) {

						// Centre flags are dropped for every attached surface, whatever its type.
						if (sf.isCenterX()) {
							sf.setCenterX(false);
						}
						if (sf.isCenterY()) {
							sf.setCenterY(false);
						}

						// Height added on top of the floor vertices: seating or standing,
						// depending on the surface.
						z = 0;
						if (sf.isSeating()) {
							z = Audience.seatingHeight;
						} else {
							z = Audience.standingHeight;
						}

						if (sf instanceof QuadSurface) {
							QuadSurface surface = (QuadSurface) sf;
							// FV holds the floor-level vertices and is the one transformed; V is
							// rebuilt from it, so V is always FV raised by z.
							Util.multiply(surface.getFV0(), m);
							Util.multiply(surface.getFV1(), m);
							Util.multiply(surface.getFV2(), m);
							Util.multiply(surface.getFV3(), m);
							
							surface.getV0().x = surface.getFV0().x;
							surface.getV0().y = surface.getFV0().y;
							surface.getV0().z = surface.getFV0().z + z;

							surface.getV1().x = surface.getFV1().x;
							surface.getV1().y = surface.getFV1().y;
							surface.getV1().z = surface.getFV1().z + z;

							surface.getV2().x = surface.getFV2().x;
							surface.getV2().y = surface.getFV2().y;
							surface.getV2().z = surface.getFV2().z + z;

							surface.getV3().x = surface.getFV3().x;
							surface.getV3().y = surface.getFV3().y;
							surface.getV3().z = surface.getFV3().z + z;

						} else if (sf instanceof ArcQuadSurface) {
							ArcQuadSurface surface = (ArcQuadSurface) sf;
							Util.multiply(surface.getFV0(), m);
							Util.multiply(surface.getFV1(), m);
							Util.multiply(surface.getFV2(), m);
							Util.multiply(surface.getFV3(), m);
							
							surface.getV0().x = surface.getFV0().x;
							surface.getV0().y = surface.getFV0().y;
							surface.getV0().z = surface.getFV0().z + z;

							surface.getV1().x = surface.getFV1().x;
							surface.getV1().y = surface.getFV1().y;
							surface.getV1().z = surface.getFV1().z + z;

							surface.getV2().x = surface.getFV2().x;
							surface.getV2().y = surface.getFV2().y;
							surface.getV2().z = surface.getFV2().z + z;

							surface.getV3().x = surface.getFV3().x;
							surface.getV3().y = surface.getFV3().y;
							surface.getV3().z = surface.getFV3().z + z;

						} else if (sf instanceof TriSurface) {
							TriSurface surface = (TriSurface) sf;
							Util.multiply(surface.getFV0(), m);
							Util.multiply(surface.getFV1(), m);
							Util.multiply(surface.getFV2(), m);
							
							surface.getV0().x = surface.getFV0().x;
							surface.getV0().y = surface.getFV0().y;
							surface.getV0().z = surface.getFV0().z + z;

							surface.getV1().x = surface.getFV1().x;
							surface.getV1().y = surface.getFV1().y;
							surface.getV1().z = surface.getFV1().z + z;

							surface.getV2().x = surface.getFV2().x;
							surface.getV2().y = surface.getFV2().y;
							surface.getV2().z = surface.getFV2().z + z;

						} else if (sf instanceof ArcTriSurface) {
							ArcTriSurface surface = (ArcTriSurface) sf;
							Util.multiply(surface.getFV0(), m);
							Util.multiply(surface.getFV1(), m);
							Util.multiply(surface.getFV2(), m);
							
							surface.getV0().x = surface.getFV0().x;
							surface.getV0().y = surface.getFV0().y;
							surface.getV0().z = surface.getFV0().z + z;

							surface.getV1().x = surface.getFV1().x;
							surface.getV1().y = surface.getFV1().y;
							surface.getV1().z = surface.getFV1().z + z;

							surface.getV2().x = surface.getFV2().x;
							surface.getV2().y = surface.getFV2().y;
							surface.getV2().z = surface.getFV2().z + z;

						}
					}
				}
			}

			// Redisplays the selected floor so its panel shows the moved vertices.
			String selectedFloorName = DesignRoomFloorPanel
					.getSelectedFloorName();
			if (selectedFloorName != null) {
				aFloor = DesignRoomFloorPanel.floorMap.get(selectedFloorName);
				if (aFloor != null) {
					MsgHandler.getHandler().getRoomDataPanel().floorPanel
							.displayFloor(aFloor);
				}
			}

			Obj aObj;

			Set<Map.Entry<String, Obj>> set1 = DesignRoomObjPanel.objMap
					.entrySet();
			Iterator<Map.Entry<String, Obj>> objIt = set1.iterator();

			while (objIt.hasNext()) {
				Map.Entry pairs = (Map.Entry) objIt.next();
				aObj = (Obj) pairs.getValue();

				if (aObj.getRefAxisName().equals(refAxis.getName())) {
					List<ObjSurface> objSurfaceList = aObj.getSurfaceList();
					for (ObjSurface aObjSurface : objSurfaceList) {

						if (aObjSurface.isCenterX()) {
							aObjSurface.setCenterX(false);
						}
						if (aObjSurface.isCenterY()) {
							aObjSurface.setCenterY(false);
						}

						if (aObjSurface instanceof QuadObjSurface) {

							QuadObjSurface objSurface = (QuadObjSurface) aObjSurface;
							// Object surfaces have no floor copy, so their vertices are
							// transformed in place with no height offset.
							Util.multiply(objSurface.getV0(), m);
							Util.multiply(objSurface.getV1(), m);
							Util.multiply(objSurface.getV2(), m);
							Util.multiply(objSurface.getV3(), m);

						} else if (aObjSurface instanceof ArcQuadObjSurface) {

							ArcQuadObjSurface objSurface = (ArcQuadObjSurface) aObjSurface;
							Util.multiply(objSurface.getV0(), m);
							Util.multiply(objSurface.getV1(), m);
							Util.multiply(objSurface.getV2(), m);
							Util.multiply(objSurface.getV3(), m);

						} else if (aObjSurface instanceof TriObjSurface) {

							TriObjSurface objSurface = (TriObjSurface) aObjSurface;
							Util.multiply(objSurface.getV0(), m);
							Util.multiply(objSurface.getV1(), m);
							Util.multiply(objSurface.getV2(), m);

						} else if (aObjSurface instanceof ArcTriObjSurface) {

							ArcTriObjSurface objSurface = (ArcTriObjSurface) aObjSurface;
							Util.multiply(objSurface.getV0(), m);
							Util.multiply(objSurface.getV1(), m);
							Util.multiply(objSurface.getV2(), m);

						}
					}
				}
			}

			String selectedObjName = DesignRoomObjPanel.getSelectedObjName();
			if (selectedObjName != null) {
				aObj = DesignRoomObjPanel.objMap.get(selectedObjName);
				if (aObj != null) {
					MsgHandler.getHandler().getRoomDataPanel().objPanel
							.displayObj(aObj);
				}
			}

			Cabinet selectedCabinet = DesignCabinetConfigPanel
					.getSelectedCabinet();
			CabinetGroup aCabinetGroup;
			Set<Map.Entry<String, CabinetGroup>> set2 = DesignCabinetConfigPanel.cabinetGroupMap
					.entrySet();
			Iterator<Map.Entry<String, CabinetGroup>> cabinetGroupIt = set2
					.iterator();

			while (cabinetGroupIt.hasNext()) {
				Map.Entry pairs = (Map.Entry) cabinetGroupIt.next();
				aCabinetGroup = (CabinetGroup) pairs.getValue();

				if (aCabinetGroup.getRefAxisName().equals(refAxis.getName())) {
					
					// cabinets already updated as mirror or symmetry
					List<String> nolist = new ArrayList<String>();
					for (Cabinet aCabinet : aCabinetGroup.getCabinetList()) {


						if (nolist.contains(aCabinet.getName())) {
							continue;
						}

						ReferenceLocation rl = aCabinet.getReferenceLocation();
						// New location in axis space after undoing the offsets; the counterparts
						// below are derived from these values, not from their own old positions.
						Double newX = new Double(rl.getX().doubleValue() - x);
						Double newY = new Double(rl.getY().doubleValue() - y);
						Double newAngle = new Double(rl.getHAngle()
								.doubleValue()
								- angleInDegrees);

						rl.setX(newX);
						rl.setY(newY);
						rl.setHAngle(newAngle);

						// Mirror is reflected across the x axis, e.g. (3, 2, 30 degrees) gives (3,
						// -2, -30).
						if (aCabinet.hasMirror()) {
							Cabinet mirror = aCabinet.getMirror();
							ReferenceLocation mRefL = mirror.getReferenceLocation();
							mRefL.setHAngle(new Double(-newAngle.doubleValue()));

							mRefL.setX(new Double(newX.doubleValue()));
							mRefL.setY(new Double(-newY.doubleValue()));

							Util.setReferencePoints(mirror);
							Util.setBoxFields(mirror);
							Util.computeCenterOfGravity(mirror);
							Util.updateFrameData(mirror);
							MsgHandler.getHandler().drawCabinet(mirror);

							nolist.add(mirror.getName());

							// The mirror's symmetry is the point reflection: (-3, -2, 210) for the
							// example above.
							if (mirror.hasSymmetry()) {
								Cabinet symmetry = mirror.getSymmetry();
								ReferenceLocation sRefL = symmetry.getReferenceLocation();
								sRefL.setHAngle(new Double(180
										+ newAngle.doubleValue()));

								sRefL.setX(new Double(-newX.doubleValue()));
								sRefL.setY(new Double(-newY.doubleValue()));

								Util.setReferencePoints(symmetry);
								Util.setBoxFields(symmetry);
								Util.computeCenterOfGravity(symmetry);
								Util.updateFrameData(symmetry);
								MsgHandler.getHandler().drawCabinet(symmetry);

								nolist.add(symmetry.getName());

								// Reflects the point reflection across the x axis again, giving
								// the same placement as a direct symmetry: (-3, 2, 150).
								if (symmetry.hasMirror()) {
									Cabinet smirror = symmetry.getMirror();
									ReferenceLocation smRefL = smirror.getReferenceLocation();
									smRefL.setHAngle(new Double(180
											- newAngle.doubleValue()));

									smRefL.setX(new Double(-newX.doubleValue()));
									smRefL.setY(new Double(newY.doubleValue()));

									Util.setReferencePoints(smirror);
									Util.setBoxFields(smirror);
									Util.computeCenterOfGravity(smirror);
									Util.updateFrameData(smirror);
									MsgHandler.getHandler().drawCabinet(smirror);

									nolist.add(smirror.getName());
								}
							}
						}

						// Symmetry is reflected across the y axis, e.g. (3, 2, 30) gives (-3, 2,
						// 150).
						if (aCabinet.hasSymmetry()) {
							Cabinet symmetry = aCabinet.getSymmetry();
							ReferenceLocation sRefL = symmetry.getReferenceLocation();
							sRefL.setHAngle(new Double(180
									- newAngle.doubleValue()));

							sRefL.setX(new Double(-newX.doubleValue()));
							sRefL.setY(new Double(newY.doubleValue()));

							Util.setReferencePoints(symmetry);
							Util.setBoxFields(symmetry);
							Util.computeCenterOfGravity(symmetry);
							Util.updateFrameData(symmetry);
							MsgHandler.getHandler().drawCabinet(symmetry);

							nolist.add(symmetry.getName());

							// Gives (-3, -2, -150), the same heading as 210 modulo 360.
							if (symmetry.hasMirror()) {
								Cabinet mirror = symmetry.getMirror();
								ReferenceLocation mRefL = mirror.getReferenceLocation();
								mRefL.setHAngle(new Double(-(180-newAngle.doubleValue())));

								mRefL.setX(new Double(-newX.doubleValue()));
								mRefL.setY(new Double(-newY.doubleValue()));

								Util.setReferencePoints(mirror);
								Util.setBoxFields(mirror);
								Util.computeCenterOfGravity(mirror);
								Util.updateFrameData(mirror);
								MsgHandler.getHandler().drawCabinet(mirror);

								nolist.add(mirror.getName());

								// Comes back to the mirror placement (3, -2, -30).
								if (mirror.hasSymmetry()) {
									Cabinet msymmetry = mirror.getSymmetry();
									ReferenceLocation msRefL = msymmetry.getReferenceLocation();
									msRefL.setHAngle(new Double(-newAngle
											.doubleValue()));

									msRefL.setX(new Double(newX.doubleValue()));
									msRefL.setY(new Double(-newY.doubleValue()));

									Util.setReferencePoints(msymmetry);
									Util.setBoxFields(msymmetry);
									Util.computeCenterOfGravity(msymmetry);
									Util.updateFrameData(msymmetry);
									MsgHandler.getHandler().drawCabinet(
											msymmetry);

									nolist.add(msymmetry.getName());
								}
							}

						}

						// The cabinet itself is recomputed after its counterparts, in the same
						// order of steps, and then redrawn.
						Util.setReferencePoints(aCabinet);
						Util.setBoxFields(aCabinet);
						Util.computeCenterOfGravity(aCabinet);
						Util.updateFrameData(aCabinet);
						MsgHandler.getHandler().drawCabinet(aCabinet);
					}
				}
				// The cabinet table is refreshed whenever some cabinet is selected.
				if (selectedCabinet != null) {
					MsgHandler.getHandler().getCabinetConfigPanel()
							.refreshTablePanel();
				}
			}

		}

		// Runs in both modes: every attached stage, floor surface and object surface is redrawn
		// using the axis's current angle and position as its placement.
		Iterator it2 = DesignRoomStagePanel.stageMap.entrySet().iterator();
		while (it2.hasNext()) {
			Map.Entry pairs = (Map.Entry) it2.next();
			Stage aStage = (Stage) pairs.getValue();

			if (aStage.getRefAxisName().equals(refAxis.getName())) {
				Point3d refAxisTranslate = new Point3d(refAxis.getX(),
						refAxis.getY(), 0);
				MsgHandler.getHandler().addStage(aStage,
						refAxis.getAngleInRadians(), refAxisTranslate);
			}
		}

		Floor aFloor;
		Set<Map.Entry<String, Floor>> set = DesignRoomFloorPanel.floorMap
				.entrySet();
		Iterator<Map.Entry<String, Floor>> i = set.iterator();

		while (i.hasNext()) {
			Map.Entry pairs = (Map.Entry) i.next();
			aFloor = (Floor) pairs.getValue();

			if (aFloor.getRefAxisName().equals(refAxis.getName())) {
				List<Surface> surfaceList = aFloor.getSurfaceList();
				for (Surface sf : surfaceList) {
					Point3d refAxisTranslate = new Point3d(refAxis.getX(),
							refAxis.getY(), 0);
					MsgHandler.getHandler().drawSurface(sf,
							refAxis.getAngleInRadians(), refAxisTranslate,
							false);
				}
			}
		}

		Obj aObj;
		Set<Map.Entry<String, Obj>> objSet = DesignRoomObjPanel.objMap
				.entrySet();
		Iterator<Map.Entry<String, Obj>> objIt = objSet.iterator();

		while (objIt.hasNext()) {
			Map.Entry pairs = (Map.Entry) objIt.next();
			aObj = (Obj) pairs.getValue();

			if (aObj.getRefAxisName().equals(refAxis.getName())) {
				List<ObjSurface> objSurfaceList = aObj.getSurfaceList();
				for (ObjSurface objSurface : objSurfaceList) {
					Point3d refAxisTranslate = new Point3d(refAxis.getX(),
							refAxis.getY(), 0);
					MsgHandler.getHandler().drawObjSurface(objSurface,
							refAxis.getAngleInRadians(), refAxisTranslate,
							false);
				}
			}
		}
	}

	/**
	 * Syncs the link controls with refAxis only when it is the axis shown in the selector.
	 * refAxisSelectCombo must have a selected item, or toString fails on null.
	 */
	public void refreshLinkUI(RefAxis refAxis) {
		String selectedRefAxis = refAxisSelectCombo.getSelectedItem()
				.toString().trim();
		if (selectedRefAxis.equals(refAxis.getName())) {

			refAxisLink.setSelected(refAxis.isLinked());
			refAxisLinkCombo.setSelectedItem(refAxis
					.getLinkedWith());
		}
	}
}
