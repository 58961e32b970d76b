package shooter.view;

import java.util.HashMap;
import java.util.Map;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import shooter.model.Box;
import shooter.model.Frame;
import shooter.model.Sub;

/**
 * Builds Java 3D dimension overlays for rigging points. The overlays are collected under one
 * shared static root and indexed by group and cabinet name.
 */
public class DesignCanvasRigUtil {
	/**
	 * All dimension groups are attached under this root. It must be assigned before
	 * drawSubDimensions runs.
	 */
	public static BranchGroup riggingRootBG = null;

	// <group_name, <cabinet_name, BranchGroup>>
	public static Map<String, Map<String, BranchGroup>> groupCabinet_d_BGMap = new HashMap<String, Map<String, BranchGroup>>();

	/**
	 * Draws the dimension arrows for one cabinet and registers the resulting BranchGroup under its
	 * group and cabinet name. The cabinet must have showDimRigging enabled, or nothing is created,
	 * registered or attached. Each converted rigging point is null-checked before use, and a null
	 * point suppresses only the dimensions that need it.
	 */
	public static void drawSubDimensions(Sub cabinet) {
		if (cabinet.isShowDimRigging()) {
			boolean showHangingMechanism = true;
			// A missing option counts as true, so both drawings default to shown.
			Boolean showHangingMechanismOption = DesignRigWestPanel.options.get("ShowHangingMechanism");
			if (showHangingMechanismOption != null) {
				showHangingMechanism = showHangingMechanismOption;
			}

			boolean showZDistCab = true;
			Boolean showZDistCabOption = DesignRigWestPanel.options.get("ShowZDistCab");
			if (showZDistCabOption != null) {
				showZDistCab = showZDistCabOption;
			}

			// Inner maps are created on first use per group name. HashMap also accepts a null
			// group name as a key.
			Map<String, BranchGroup> cabinet_d_BGMap = groupCabinet_d_BGMap.get(cabinet.getGroupName());
			if (cabinet_d_BGMap == null) {
				cabinet_d_BGMap = new HashMap<String, BranchGroup>();
				groupCabinet_d_BGMap.put(cabinet.getGroupName(), cabinet_d_BGMap);
			}

			// branch group for the entire dimension drawings
			BranchGroup d_BG = new BranchGroup();
			d_BG.setName(cabinet.getGroupName());
			// All capability bits are set while d_BG is still detached. Java 3D rejects
			// setCapability on a live or compiled node, so these calls must stay before line 451.
			d_BG.setCapability(17);
			d_BG.setCapability(12);
			d_BG.setCapability(13);
			d_BG.setCapability(14);
			d_BG.setCapability(5);
			d_BG.setCapability(6);
			// Only the latest group per cabinet name is kept in the map. An earlier group for the
			// same name is not detached here.
			cabinet_d_BGMap.put(cabinet.getName(), d_BG);

			// root transform group for dimension
			TransformGroup rootTG = new TransformGroup();
			rootTG.setCapability(12);
			rootTG.setCapability(13);
			rootTG.setCapability(17);
			rootTG.setCapability(14);

			// apply reference axis transformation
			Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);

			// Identity times refAxisMatrix leaves the reference-axis matrix unchanged, so rootTG
			// carries exactly that transform.
			Matrix4d transformMatrix = new Matrix4d();
			transformMatrix.setIdentity();
			transformMatrix.mul(refAxisMatrix);

			Transform3D rootTGTransform = new Transform3D();
			rootTGTransform.set(transformMatrix);

			rootTG.setTransform(rootTGTransform); // translate
			// The box list must be non-empty and its first entry must be a Box. This runs before
			// the installation type is checked, so Stack cabinets need it too.
			Box topBox = (Box) cabinet.getBoxes().get(0);
			Point3d refAxisCenter = new Point3d();
			Util.multiply(refAxisCenter, refAxisMatrix);

			// installationType must be non-null, since equalsIgnoreCase is called on it.
			String installationType = cabinet.getInstallationType();
			// A Stack cabinet is measured to the front top rigging point. Every other path
			// measures to the front bottom point.
			if (installationType.equalsIgnoreCase("Stack")) {

				Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());

				if (frontTop != null) {
					// Y dimension
					Point3d YPoint = new Point3d(0, frontTop.y, 0);
					Point3d start = new Point3d(0, 0, 0);
					Point3d end = Util.getCopyPoint(YPoint);
					// The points are drawn in rootTG's reference-axis frame, so the origin is the
					// reference point. The lead side flips to -1 when the reference location has
					// negative X.
					if (cabinet.getReferenceLocation().getX() < 0) {
						drawYArrowWithLead(rootTG, start, end, -1, 0, 0.1);
					} else {
						drawYArrowWithLead(rootTG, start, end, 1, 0, 0.1);
					}

					// X dimension
					Point3d XYPoint = new Point3d(frontTop.x, frontTop.y, 0);
					start = Util.getCopyPoint(YPoint);
					end = Util.getCopyPoint(XYPoint);
					drawXArrowWithLead(rootTG, start, end, 1, 0, 0.3);

					if (showZDistCab) {
						// Z dimension from reference point to front top rigging point
						start = Util.getCopyPoint(XYPoint);
						end = Util.getCopyPoint(frontTop);
						drawZArrowWithLead(rootTG, start, end, 1, 0, 0.1);
					}
				}
			} else if (!(cabinet.getTwoDConstraint1() <= 0.0) && !(cabinet.getTwoDConstraint2() <= 0.0)) {
				// Top box types that are not on this list (compared case-insensitively) branch on
				// hangingType > 0. Listed types branch on hangingType == 0, == 3 or any other
				// value.
				if (!topBox.getType().equalsIgnoreCase("Y 18") && !topBox.getType().equalsIgnoreCase("E 15")
						&& !topBox.getType().equalsIgnoreCase("E 12") && !topBox.getType().equalsIgnoreCase("S 10")
						&& !topBox.getType().equalsIgnoreCase("S 7") && !topBox.getType().equalsIgnoreCase("IS 10")
						&& !topBox.getType().equalsIgnoreCase("IS 7") && !topBox.getType().equalsIgnoreCase("S 119")
						&& !topBox.getType().equalsIgnoreCase("IS 119") && !topBox.getType().equalsIgnoreCase("S 118")
						&& !topBox.getType().equalsIgnoreCase("IS 118") && !topBox.getType().equalsIgnoreCase("Y 10")
						&& !topBox.getType().equalsIgnoreCase("Y 10K") && !topBox.getType().equalsIgnoreCase("Y10 SUB")
						&& !topBox.getType().equalsIgnoreCase("T21 SUB") && !topBox.getType().equalsIgnoreCase("E 218")
						&& !topBox.getType().equalsIgnoreCase("E 219") && !topBox.getType().equalsIgnoreCase("E 119")) {
					// This branch covers every positive hanging type, 3 included, and draws the
					// back top/bottom and front-to-back dimensions as well.
					if (cabinet.getHangingType() > 0) {

						// draw the distance from reference point to bottom hanging bar point
						Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
						Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());

						// A null front bottom point only skips the lead chain. The back dimensions
						// below are still checked on their own null tests.
						if (frontBottom != null) {
							// Y dimension
							Point3d YPoint = new Point3d(0, frontBottom.y, 0);
							Point3d start = new Point3d(0, 0, 0);
							Point3d end = Util.getCopyPoint(YPoint);
							if (cabinet.getReferenceLocation().getX() < 0) {
								drawYArrowWithLead(rootTG, start, end, -1, 0, 0.1);
							} else {
								drawYArrowWithLead(rootTG, start, end, 1, 0, 0.1);
							}

							// X dimension
							Point3d XYPoint = new Point3d(frontBottom.x, frontBottom.y, 0);
							start = Util.getCopyPoint(YPoint);
							end = Util.getCopyPoint(XYPoint);
							drawXArrowWithLead(rootTG, start, end, 1, 0, 0.3);

							if (showZDistCab) {
								// Z dimension from reference point to bottom point of hanging bar
								start = Util.getCopyPoint(XYPoint);
								end = Util.getCopyPoint(frontBottom);
								drawZArrowWithLead(rootTG, start, end, 1, 0, 0.1);
							}
						}
						// This arrow joins the two absolute points and uses the reference
						// horizontal angle, unlike the lead arrows, which pass 0.
						if (frontTop != null && frontBottom != null && showHangingMechanism && showZDistCab) {
							// draw from front top point to front bottom point
							double hAngle = cabinet.getReferenceLocation().getHAngle();
							drawZArrow(rootTG, frontTop, frontBottom, 1, hAngle, 0.1);
						}

						// back top and back bottom dimensions
						Point3d backTop = Util.convertToDrawingUnit(cabinet.getBackTopRiggingPoint());
						Point3d backBottom = Util.convertToDrawingUnit(cabinet.getBackBottomRiggingPoint());

						if (backTop != null && backBottom != null && showHangingMechanism && showZDistCab) {
							// draw from back top point to back bottom point
							double hAngle = cabinet.getReferenceLocation().getHAngle();
							drawZArrow(rootTG, backTop, backBottom, 1, hAngle, 0.1);
						}

						// from front bottom point to back bottom point
						if (frontBottom != null && backBottom != null && showHangingMechanism) {
							double hAngle = cabinet.getReferenceLocation().getHAngle();
							drawHangingPointDist(rootTG, frontBottom, backBottom, hAngle);
						}
					} else {
						// for integrated frame cabinet
						Frame frame = cabinet.getFrame();
						// The prefix checks are case-sensitive. Frames starting with "Micro Frame"
						// fall through both ifs and draw nothing here.
						if (!frame.getName().startsWith("Installation Steel") && !frame.getName().startsWith("DV2 Beam")) {
							if (!frame.getName().startsWith("Micro Frame")) {
								Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
								Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());

								if (frontBottom != null) {
									// Y dimension
									Point3d YPoint = new Point3d(0, frontBottom.y, 0);
									Point3d start = new Point3d(0, 0, 0);
									Point3d end = Util.getCopyPoint(YPoint);
									if (cabinet.getReferenceLocation().getX() < 0) {
										drawYArrowWithLead(rootTG, start, end, -1, 0, 0.1);
									} else {
										drawYArrowWithLead(rootTG, start, end, 1, 0, 0.1);
									}

									// X dimension
									Point3d XYPoint = new Point3d(frontBottom.x, frontBottom.y, 0);
									start = Util.getCopyPoint(YPoint);
									end = Util.getCopyPoint(XYPoint);
									drawXArrowWithLead(rootTG, start, end, 1, 0, 0.3);

									if (showZDistCab) {
										// Z dimension from reference point to bottom point of hanging bar
										start = Util.getCopyPoint(XYPoint);
										end = Util.getCopyPoint(frontBottom);
										drawZArrowWithLead(rootTG, start, end, 1, 0, 0.1);
									}
								}
								if (frontTop != null && frontBottom != null && showHangingMechanism
										&& showZDistCab) {
									// draw from front top point to front bottom point
									double hAngle = cabinet.getReferenceLocation().getHAngle();
									drawZArrow(rootTG, frontTop, frontBottom, 1, hAngle, 0.1);
								}
							}
						} else {
							Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
							Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());

							if (frontBottom != null) {
								// Y dimension
								Point3d YPoint = new Point3d(0, frontBottom.y, 0);
								Point3d start = new Point3d(0, 0, 0);
								Point3d end = Util.getCopyPoint(YPoint);
								if (cabinet.getReferenceLocation().getX() < 0) {
									drawYArrowWithLead(rootTG, start, end, -1, 0, 0.1);
								} else {
									drawYArrowWithLead(rootTG, start, end, 1, 0, 0.1);
								}

								// X dimension
								Point3d XYPoint = new Point3d(frontBottom.x, frontBottom.y, 0);
								start = Util.getCopyPoint(YPoint);
								end = Util.getCopyPoint(XYPoint);
								drawXArrowWithLead(rootTG, start, end, 1, 0, 0.3);

								if (showZDistCab) {
									// Z dimension from reference point to bottom point of hanging bar
									start = Util.getCopyPoint(XYPoint);
									end = Util.getCopyPoint(frontBottom);
									drawZArrowWithLead(rootTG, start, end, 1, 0, 0.1);
								}
							}
							if (frontTop != null && frontBottom != null && showHangingMechanism && showZDistCab) {
								// draw from front top point to front bottom point
								double hAngle = cabinet.getReferenceLocation().getHAngle();
								drawZArrow(rootTG, frontTop, frontBottom, 1, hAngle, 0.1);
							}
						}
					}
				} else if (cabinet.getHangingType() == 0) {
					Frame frame = cabinet.getFrame();
					// These two frames are compared case-insensitively. They get only the front
					// dimensions, while other frames also get the back dimensions.
					if (!frame.getName().equalsIgnoreCase("Micro Frame For IS-7")
							&& !frame.getName().equalsIgnoreCase("Micro Frame For IS-10")) {
						Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
						Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());

						if (frontBottom != null) {
							// Y dimension
							Point3d YPoint = new Point3d(0, frontBottom.y, 0);
							Point3d start = new Point3d(0, 0, 0);
							Point3d end = Util.getCopyPoint(YPoint);
							if (cabinet.getReferenceLocation().getX() < 0) {
								drawYArrowWithLead(rootTG, start, end, -1, 0, 0.1);
							} else {
								drawYArrowWithLead(rootTG, start, end, 1, 0, 0.1);
							}

							// X dimension
							Point3d XYPoint = new Point3d(frontBottom.x, frontBottom.y, 0);
							start = Util.getCopyPoint(YPoint);
							end = Util.getCopyPoint(XYPoint);
							drawXArrowWithLead(rootTG, start, end, 1, 0, 0.3);

							if (showZDistCab) {
								// Z dimension from reference point to bottom point of hanging bar
								start = Util.getCopyPoint(XYPoint);
								end = Util.getCopyPoint(frontBottom);
								drawZArrowWithLead(rootTG, start, end, 1, 0, 0.1);
							}
						}
						if (frontTop != null && frontBottom != null && showHangingMechanism && showZDistCab) {
							// draw from front top point to front bottom point
							double hAngle = cabinet.getReferenceLocation().getHAngle();
							drawZArrow(rootTG, frontTop, frontBottom, 1, hAngle, 0.1);
						}

						// back top and back bottom dimensions
						Point3d backTop = Util.convertToDrawingUnit(cabinet.getBackTopRiggingPoint());
						Point3d backBottom = Util.convertToDrawingUnit(cabinet.getBackBottomRiggingPoint());

						if (backTop != null && backBottom != null && showHangingMechanism && showZDistCab) {
							// draw from back top point to back bottom point
							double hAngle = cabinet.getReferenceLocation().getHAngle();
							drawZArrow(rootTG, backTop, backBottom, 1, hAngle, 0.1);
						}

						// from front bottom point to back bottom point
						if (frontBottom != null && backBottom != null && showHangingMechanism) {
							double hAngle = cabinet.getReferenceLocation().getHAngle();
							drawHangingPointDist(rootTG, frontBottom, backBottom, hAngle);
						}
					} else {
						Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
						Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());

						if (frontBottom != null) {
							// Y dimension
							Point3d YPoint = new Point3d(0, frontBottom.y, 0);
							Point3d start = new Point3d(0, 0, 0);
							Point3d end = Util.getCopyPoint(YPoint);
							if (cabinet.getReferenceLocation().getX() < 0) {
								drawYArrowWithLead(rootTG, start, end, -1, 0, 0.1);
							} else {
								drawYArrowWithLead(rootTG, start, end, 1, 0, 0.1);
							}

							// X dimension
							Point3d XYPoint = new Point3d(frontBottom.x, frontBottom.y, 0);
							start = Util.getCopyPoint(YPoint);
							end = Util.getCopyPoint(XYPoint);
							drawXArrowWithLead(rootTG, start, end, 1, 0, 0.3);

							if (showZDistCab) {
								// Z dimension from reference point to bottom point of hanging bar
								start = Util.getCopyPoint(XYPoint);
								end = Util.getCopyPoint(frontBottom);
								drawZArrowWithLead(rootTG, start, end, 1, 0, 0.1);
							}
						}
						if (frontTop != null && frontBottom != null && showHangingMechanism && showZDistCab) {
							// draw from front top point to front bottom point
							double hAngle = cabinet.getReferenceLocation().getHAngle();
							drawZArrow(rootTG, frontTop, frontBottom, 1, hAngle, 0.1);
						}
					}
				} else if (cabinet.getHangingType() == 3) {

					// draw the distance from reference point to bridle when bridle cables are used
					Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
					Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());

					if (frontBottom != null) {
						// Y dimension
						Point3d YPoint = new Point3d(0, frontBottom.y, 0);
						Point3d start = new Point3d(0, 0, 0);
						Point3d end = Util.getCopyPoint(YPoint);
						if (cabinet.getReferenceLocation().getX() < 0) {
							drawYArrowWithLead(rootTG, start, end, -1, 0, 0.1);
						} else {
							drawYArrowWithLead(rootTG, start, end, 1, 0, 0.1);
						}

						// X dimension
						Point3d XYPoint = new Point3d(frontBottom.x, frontBottom.y, 0);
						start = Util.getCopyPoint(YPoint);
						end = Util.getCopyPoint(XYPoint);
						drawXArrowWithLead(rootTG, start, end, 1, 0, 0.3);

						if (showZDistCab) {
							// Z dimension from reference point to bottom point of hanging bar
							start = Util.getCopyPoint(XYPoint);
							end = Util.getCopyPoint(frontBottom);
							drawZArrowWithLead(rootTG, start, end, 1, 0, 0.1);
						}
					}
					if (frontTop != null && frontBottom != null && showHangingMechanism && showZDistCab) {
						// draw from front top point to front bottom point
						double hAngle = cabinet.getReferenceLocation().getHAngle();
						drawZArrow(rootTG, frontTop, frontBottom, 1, hAngle, 0.1);
					}

					// back top and back bottom dimensions
					Point3d backTop = Util.convertToDrawingUnit(cabinet.getBackTopRiggingPoint());
					Point3d backBottom = Util.convertToDrawingUnit(cabinet.getBackBottomRiggingPoint());

					if (backTop != null && backBottom != null && showHangingMechanism && showZDistCab) {
						// draw from back top point to back bottom point
						double hAngle = cabinet.getReferenceLocation().getHAngle();
						drawZArrow(rootTG, backTop, backBottom, 1, hAngle, 0.1);
					}

					// from front bottom point to back bottom point
					if (frontBottom != null && backBottom != null && showHangingMechanism) {
						double hAngle = cabinet.getReferenceLocation().getHAngle();
						drawHangingPointDist(rootTG, frontBottom, backBottom, hAngle);
					}
				} else {
					Frame frame = cabinet.getFrame();
					if (!frame.getName().equalsIgnoreCase("Standard Frame For Y-10")
							&& !frame.getName().equalsIgnoreCase("Standard Frame For Y-10-SUB")
							&& !frame.getName().equalsIgnoreCase("Standard Frame For Y-10K")
							|| cabinet.getHangingType() != 3) {
						Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
						Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());

						if (frontBottom != null) {
							// Y dimension
							Point3d YPoint = new Point3d(0, frontBottom.y, 0);
							Point3d start = new Point3d(0, 0, 0);
							Point3d end = Util.getCopyPoint(YPoint);
							if (cabinet.getReferenceLocation().getX() < 0) {
								drawYArrowWithLead(rootTG, start, end, -1, 0, 0.1);
							} else {
								drawYArrowWithLead(rootTG, start, end, 1, 0, 0.1);
							}

							// X dimension
							Point3d XYPoint = new Point3d(frontBottom.x, frontBottom.y, 0);
							start = Util.getCopyPoint(YPoint);
							end = Util.getCopyPoint(XYPoint);
							drawXArrowWithLead(rootTG, start, end, 1, 0, 0.3);

							if (showZDistCab) {
								// Z dimension from reference point to bottom point of hanging bar
								start = Util.getCopyPoint(XYPoint);
								end = Util.getCopyPoint(frontBottom);
								drawZArrowWithLead(rootTG, start, end, 1, 0, 0.1);
							}
						}
						if (frontTop != null && frontBottom != null && showHangingMechanism && showZDistCab) {
							// draw from front top point to front bottom point
							double hAngle = cabinet.getReferenceLocation().getHAngle();
							drawZArrow(rootTG, frontTop, frontBottom, 1, hAngle, 0.1);
						}
					} else {
						Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
						Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());

						if (frontBottom != null) {
							// Y dimension
							Point3d YPoint = new Point3d(0, frontBottom.y, 0);
							Point3d start = new Point3d(0, 0, 0);
							Point3d end = Util.getCopyPoint(YPoint);
							if (cabinet.getReferenceLocation().getX() < 0) {
								drawYArrowWithLead(rootTG, start, end, -1, 0, 0.1);
							} else {
								drawYArrowWithLead(rootTG, start, end, 1, 0, 0.1);
							}

							// X dimension
							Point3d XYPoint = new Point3d(frontBottom.x, frontBottom.y, 0);
							start = Util.getCopyPoint(YPoint);
							end = Util.getCopyPoint(XYPoint);
							drawXArrowWithLead(rootTG, start, end, 1, 0, 0.3);

							if (showZDistCab) {
								// Z dimension from reference point to bottom point of hanging bar
								start = Util.getCopyPoint(XYPoint);
								end = Util.getCopyPoint(frontBottom);
								drawZArrowWithLead(rootTG, start, end, 1, 0, 0.1);
							}
						}
						if (frontTop != null && frontBottom != null && showHangingMechanism && showZDistCab) {
							// draw from front top point to front bottom point
							double hAngle = cabinet.getReferenceLocation().getHAngle();
							drawZArrow(rootTG, frontTop, frontBottom, 1, hAngle, 0.1);
						}
					}
				}
			}

			d_BG.addChild(rootTG);
			// riggingRootBG must be set before any call; while it is still null this line throws
			// NullPointerException. The dimension group is attached only as the last step, once
			// the whole subtree is built, because Java 3D no longer accepts capability changes on
			// a node that is live.
			riggingRootBG.addChild(d_BG);
		}
	}

}
