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
import shooter.model.YArray;

/**
 * Builds the rigging dimension arrows of Y-array cabinets into a shared scene graph. All state is
 * static, so the drawings of every cabinet share one root and one lookup map.
 */
public class DesignCanvasRigUtil {

    /**
     * Must be set before drawYArrayDimensions is called for a cabinet that shows rigging
     * dimensions, because each new branch group is added to it at the end of that method.
     */
    public static BranchGroup riggingRootBG = null;
    /**
     * Maps group name to cabinet name to that cabinet's dimension branch group. Cabinets with the
     * same group and cabinet name share one slot, and drawing a cabinet again replaces its earlier
     * entry.
     */
    public static Map<String, Map<String, BranchGroup>> groupCabinet_d_BGMap = new HashMap<String, Map<String, BranchGroup>>();
    
    /**
     * Draws the rigging dimensions of a Y-array cabinet. The arrows drawn depend on the
     * cabinet's installation type, hanging type, frame and top box; the resulting branch
     * group is added to the rigging root.
     */
    public static void drawYArrayDimensions(YArray cabinet) {
    	
        // When rigging dimensions are hidden nothing is built, and neither the map nor the rigging
        // root is touched.
        if (cabinet.isShowDimRigging()) {

            // An option missing from the panel's map counts as shown, so both flags default to
            // true.
            boolean showHangingMechanismVal = true;
            Boolean showHangingMechanism = DesignRigWestPanel.options.get("ShowHangingMechanism");
            if (showHangingMechanism != null) {
            	showHangingMechanismVal = showHangingMechanism.booleanValue();
            }
            
            boolean showZDistCabVal = true;
            Boolean showZDistCab = DesignRigWestPanel.options.get("ShowZDistCab");
            if (showZDistCab != null) {
            	showZDistCabVal = showZDistCab.booleanValue();
            }

            // The per-group map is created on first use, so a group has an entry once any cabinet
            // of that group has been drawn.
            Map<String, BranchGroup> cabinet_d_BGMap = groupCabinet_d_BGMap.get(cabinet.getGroupName());
            if(cabinet_d_BGMap == null) {
            	cabinet_d_BGMap = new HashMap<String, BranchGroup>();
            	groupCabinet_d_BGMap.put(cabinet.getGroupName(), cabinet_d_BGMap);
            }
            // The branch group is named after the group, not the cabinet; the cabinet name is only
            // its key in the map.
            BranchGroup d_BG = new BranchGroup();
            d_BG.setName(cabinet.getGroupName());
            // Capabilities are set here, before d_BG is attached to the rigging root, because Java
            // 3D refuses capability changes once a node is live or compiled.
            d_BG.setCapability(17);
            d_BG.setCapability(12);
            d_BG.setCapability(13);
            d_BG.setCapability(14);
            d_BG.setCapability(5);
            d_BG.setCapability(6);
            cabinet_d_BGMap.put(cabinet.getName(), d_BG);

            TransformGroup rootTG = new TransformGroup();
            // The same rule holds for rootTG: its capabilities have to be in place before it is
            // attached under d_BG.
            rootTG.setCapability(12);
            rootTG.setCapability(13);
            rootTG.setCapability(17);
            rootTG.setCapability(14);

            // Identity times the reference axis matrix equals that matrix, so rootTG places every
            // arrow in reference-axis coordinates. The start points of (0, 0, 0) below are that
            // origin.
            Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
            Matrix4d transformMatrix = new Matrix4d();
            transformMatrix.setIdentity();
            transformMatrix.mul(refAxisMatrix);
            Transform3D rootTGTransform = new Transform3D();
            rootTGTransform.set(transformMatrix);
            rootTG.setTransform(rootTGTransform);
            // This fails when the cabinet has no boxes, even on the Stack path, which never reads
            // topBox.
            Box topBox = (Box) cabinet.getBoxes().get(0);
            Point3d refAxisCenter = new Point3d();
            Util.multiply(refAxisCenter, refAxisMatrix);

            String installationType = cabinet.getInstallationType();
            // Stack cabinets are dimensioned to the front top rigging point. Every other path
            // anchors the y, x and z arrows at the front bottom point instead.
            if(installationType.equalsIgnoreCase("Stack")) {
            	Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
            	// A point that converts to null leaves this path without arrows, yet the empty
            	// rootTG is still attached below.
            	if(frontTop != null) {
                	// The three arrows form a chain from the origin to the rigging point, one axis
                	// at a time. For a point (2, 5, 1) the y arrow runs from (0, 0, 0) to (0, 5,
                	// 0), the x arrow on to (2, 5, 0) and the z arrow on to (2, 5, 1).
                	Point3d yPoint = new Point3d(0.0, frontTop.y, 0.0);
            		//*** y arrow to ref axis. ***//
                    Point3d start = new Point3d(0.0, 0.0, 0.0);
                    Point3d end = Util.getCopyPoint(yPoint);
                    // A reference location with X exactly 0.0 takes the positive direction.
                    if (cabinet.getReferenceLocation().getX() < 0.0) {
                        drawYArrowWithLead(rootTG, start, end, -1.0, 0.0, 0.1);
                    }
                    else {
                        drawYArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.1);
                    } 
                    {
                        //*** x arrow ***//
                        Point3d xyPoint = new Point3d(frontTop.x, frontTop.y, 0.0);
                        start = Util.getCopyPoint(yPoint);
                        end = Util.getCopyPoint(xyPoint);
                        drawXArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.3);
                        // When the z distance is hidden, the chain stops at (x, y, 0), so only the
                        // in-plane offsets are shown.
                        if(showZDistCabVal) {
                            //*** z arrow ***//
                            start = Util.getCopyPoint(xyPoint);
                            end = Util.getCopyPoint(frontTop);
                            drawZArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.1);
                        }
                    }
            	}
            }
            else {
                // A non-positive value in either 2D constraint draws no arrows, but d_BG with its
                // empty rootTG is still stored and attached.
                if (cabinet.getTwoDConstraint1() <= 0.0 || cabinet.getTwoDConstraint2() <= 0.0) {
                	// Do nothing
                }
                else if (topBox.getType().equalsIgnoreCase("Y 18") || topBox.getType().equalsIgnoreCase("E 15")
                        || topBox.getType().equalsIgnoreCase("E 12") || topBox.getType().equalsIgnoreCase("S 10")
                        || topBox.getType().equalsIgnoreCase("S 7") || topBox.getType().equalsIgnoreCase("IS 10")
                        || topBox.getType().equalsIgnoreCase("IS 7") || topBox.getType().equalsIgnoreCase("S 119")
                        || topBox.getType().equalsIgnoreCase("IS 119") || topBox.getType().equalsIgnoreCase("S 118")
                        || topBox.getType().equalsIgnoreCase("IS 118") || topBox.getType().equalsIgnoreCase("Y 10")
                        || topBox.getType().equalsIgnoreCase("Y 10K") || topBox.getType().equalsIgnoreCase("Y10 SUB")
                        || topBox.getType().equalsIgnoreCase("T21 SUB") || topBox.getType().equalsIgnoreCase("E 218")
                        || topBox.getType().equalsIgnoreCase("E 219") || topBox.getType().equalsIgnoreCase("E 119")) {
                    // Hanging type 0 splits further by frame name. Types other than 0 and 3 take
                    // the last branch of this block.
                    if (cabinet.getHangingType() == 0) {
                        Frame frame = cabinet.getFrame();
                        if (frame.getName().equalsIgnoreCase("Micro Frame For IS-7")
                                || frame.getName().equalsIgnoreCase("Micro Frame For IS-10")) {
                            // frontTop is read only for the vertical front arrow, so the chain to
                            // the front bottom point is still drawn when frontTop is null.
                            Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
                            Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
                            
                            if(frontBottom != null) {
                            	Point3d yPoint = new Point3d(0.0, frontBottom.y, 0.0);
                            	//*** y arrow to ref axis. ***//
                                Point3d start = new Point3d(0.0, 0.0, 0.0);
                                Point3d end = Util.getCopyPoint(yPoint);
                                if (cabinet.getReferenceLocation().getX() < 0.0) {
                                    drawYArrowWithLead(rootTG, start, end, -1.0, 0.0, 0.1);
                                }
                                else {
                                    drawYArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.1);
                                } 
                                {
                                    //*** x arrow ***//
                                    Point3d xyPoint = new Point3d(frontBottom.x, frontBottom.y, 0.0);
                                    start = Util.getCopyPoint(yPoint);
                                    end = Util.getCopyPoint(xyPoint);
                                    drawXArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.3);
                                    if(showZDistCabVal) {
                                        //*** z arrow ***//
                                        start = Util.getCopyPoint(xyPoint);
                                        end = Util.getCopyPoint(frontBottom);
                                        drawZArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.1);
                                    }
                                }                            	
                            }
                            // The vertical front arrow needs both rigging points and both options,
                            // and is turned by the reference location's horizontal angle.
                            if (frontTop != null && frontBottom != null) {
                            	if(showHangingMechanismVal && showZDistCabVal) {
                                	double hAngle = cabinet.getReferenceLocation().getHAngle();
                                	drawZArrow(rootTG, frontTop, frontBottom, 1.0, hAngle, 0.1);
                            	}
                            }
                        }
                        else {
                            Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
                            Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
                            
                            if(frontBottom != null) {
                            	Point3d yPoint = new Point3d(0.0, frontBottom.y, 0.0);
                            	//*** y arrow to ref axis. ***//
                                Point3d start = new Point3d(0.0, 0.0, 0.0);
                                Point3d end = Util.getCopyPoint(yPoint);
                                if (cabinet.getReferenceLocation().getX() < 0.0) {
                                    drawYArrowWithLead(rootTG, start, end, -1.0, 0.0, 0.1);
                                }
                                else {
                                    drawYArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.1);
                                } 
                                {
                                    //*** x arrow ***//
                                    Point3d xyPoint = new Point3d(frontBottom.x, frontBottom.y, 0.0);
                                    start = Util.getCopyPoint(yPoint);
                                    end = Util.getCopyPoint(xyPoint);
                                    drawXArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.3);
                                    if(showZDistCabVal) {
                                        //*** z arrow ***//
                                        start = Util.getCopyPoint(xyPoint);
                                        end = Util.getCopyPoint(frontBottom);
                                        drawZArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.1);
                                    }
                                }                            	
                            }

                            if (frontTop != null && frontBottom != null) {
                            	if(showHangingMechanismVal && showZDistCabVal) {
                                	double hAngle = cabinet.getReferenceLocation().getHAngle();
                                	drawZArrow(rootTG, frontTop, frontBottom, 1.0, hAngle, 0.1);
                            	}
                            }
                            // The back points only feed the vertical back arrow and the distance
                            // to the front bottom point. The chain from the origin is always drawn
                            // to the front.
                            Point3d backTop = Util.convertToDrawingUnit(cabinet.getBackTopRiggingPoint());
                            Point3d backBottom = Util.convertToDrawingUnit(cabinet.getBackBottomRiggingPoint());
                            if (backTop != null && backBottom != null) {
                            	if(showHangingMechanismVal && showZDistCabVal) {
                            		double hAngle = cabinet.getReferenceLocation().getHAngle();
                            		drawZArrow(rootTG, backTop, backBottom, 1.0, hAngle, 0.1);
                            	}
                            }
                            // The distance between the front and back bottom hanging points
                            // depends only on the hanging mechanism option, not on the z distance
                            // option.
                            if (frontBottom != null && backBottom != null) {
                            	if(showHangingMechanismVal) {
                            		double hAngle = cabinet.getReferenceLocation().getHAngle();
                            		drawHangingPointDist(rootTG, frontBottom, backBottom, hAngle);
                            	}
                            }
                        }
                    }
                    else if (cabinet.getHangingType() == 3) {
                        // Hanging type 3 always draws the full front and back set, whatever the
                        // frame.
                        Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
                        Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
                        
                        if(frontBottom != null) {
                        	Point3d yPoint = new Point3d(0.0, frontBottom.y, 0.0);
                        	//*** y arrow to ref axis. ***//
                            Point3d start = new Point3d(0.0, 0.0, 0.0);
                            Point3d end = Util.getCopyPoint(yPoint);
                            if (cabinet.getReferenceLocation().getX() < 0.0) {
                                drawYArrowWithLead(rootTG, start, end, -1.0, 0.0, 0.1);
                            }
                            else {
                                drawYArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.1);
                            } 
                            {
                                //*** x arrow ***//
                                Point3d xyPoint = new Point3d(frontBottom.x, frontBottom.y, 0.0);
                                start = Util.getCopyPoint(yPoint);
                                end = Util.getCopyPoint(xyPoint);
                                drawXArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.3);
                                if(showZDistCabVal) {
                                    //*** z arrow ***//
                                    start = Util.getCopyPoint(xyPoint);
                                    end = Util.getCopyPoint(frontBottom);
                                    drawZArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.1);
                                }
                            }                        	
                        }

                        if (frontTop != null && frontBottom != null) {
                        	if(showHangingMechanismVal && showZDistCabVal) {
                            	double hAngle = cabinet.getReferenceLocation().getHAngle();
                            	drawZArrow(rootTG, frontTop, frontBottom, 1.0, hAngle, 0.1);
                        	}
                        }
                        Point3d backTop = Util.convertToDrawingUnit(cabinet.getBackTopRiggingPoint());
                        Point3d backBottom = Util.convertToDrawingUnit(cabinet.getBackBottomRiggingPoint());
                        if (backTop != null && backBottom != null) {
                        	if(showHangingMechanismVal && showZDistCabVal) {
                        		double hAngle = cabinet.getReferenceLocation().getHAngle();
                        		drawZArrow(rootTG, backTop, backBottom, 1.0, hAngle, 0.1);
                        	}
                        }
                        if (frontBottom != null && backBottom != null) {
                        	if(showHangingMechanismVal) {
                        		double hAngle = cabinet.getReferenceLocation().getHAngle();
                        		drawHangingPointDist(rootTG, frontBottom, backBottom, hAngle);
                        	}
                        }
                    }
                    else {
                        Frame frame = cabinet.getFrame();
                        if ((frame.getName().equalsIgnoreCase("Standard Frame For Y-10")
                                || frame.getName().equalsIgnoreCase("Standard Frame For Y-10-SUB")
                                || frame.getName().equalsIgnoreCase("Standard Frame For Y-10K"))
                                && cabinet.getHangingType() == 3) {
                            Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
                            Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
                            
                            if(frontBottom != null) {
                            	Point3d yPoint = new Point3d(0.0, frontBottom.y, 0.0);
                            	//*** y arrow to ref axis. ***//
                                Point3d start = new Point3d(0.0, 0.0, 0.0);
                                Point3d end = Util.getCopyPoint(yPoint);
                                if (cabinet.getReferenceLocation().getX() < 0.0) {
                                    drawYArrowWithLead(rootTG, start, end, -1.0, 0.0, 0.1);
                                }
                                else {
                                    drawYArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.1);
                                } 
                                {
                                    //*** x arrow ***//
                                    Point3d xyPoint = new Point3d(frontBottom.x, frontBottom.y, 0.0);
                                    start = Util.getCopyPoint(yPoint);
                                    end = Util.getCopyPoint(xyPoint);
                                    drawXArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.3);
                                    if(showZDistCabVal) {
                                        //*** z arrow ***//
                                        start = Util.getCopyPoint(xyPoint);
                                        end = Util.getCopyPoint(frontBottom);
                                        drawZArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.1);
                                    }
                                }                                
                            }

                            if (frontTop != null && frontBottom != null) {
                            	if(showHangingMechanismVal && showZDistCabVal) {
                                	double hAngle = cabinet.getReferenceLocation().getHAngle();
                                	drawZArrow(rootTG,frontTop, frontBottom, 1.0, hAngle, 0.1);
                            	}
                            }
                        } else {
                            Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
                            Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
                            
                            if(frontBottom != null) {
                            	Point3d yPoint = new Point3d(0.0, frontBottom.y, 0.0);
                            	//*** y arrow to ref axis. ***//
                                Point3d start = new Point3d(0.0, 0.0, 0.0);
                                Point3d end = Util.getCopyPoint(yPoint);
                                if (cabinet.getReferenceLocation().getX() < 0.0) {
                                    drawYArrowWithLead(rootTG, start, end, -1.0, 0.0, 0.1);
                                }
                                else {
                                    drawYArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.1);
                                } 
                                {
                                    //*** x arrow ***//
                                    Point3d xyPoint = new Point3d(frontBottom.x, frontBottom.y, 0.0);
                                    start = Util.getCopyPoint(yPoint);
                                    end = Util.getCopyPoint(xyPoint);
                                    drawXArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.3);
                                    if(showZDistCabVal) {
                                        //*** z arrow ***//
                                        start = Util.getCopyPoint(xyPoint);
                                        end = Util.getCopyPoint(frontBottom);
                                        drawZArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.1);
                                    }
                                }                            	
                            }

                            if (frontTop != null && frontBottom != null) {
                            	if(showHangingMechanismVal && showZDistCabVal) {
                                	double hAngle = cabinet.getReferenceLocation().getHAngle();
                                	drawZArrow(rootTG, frontTop, frontBottom, 1.0, hAngle, 0.1);
                            	}
                            }
                        }
                    }
                }
                else if (cabinet.getHangingType() > 0) {
                    Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
                    Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
                    
                    if(frontBottom != null) {
                    	Point3d yPoint = new Point3d(0.0, frontBottom.y, 0.0);
                    	//*** y arrow to ref axis. ***//
                        Point3d start = new Point3d(0.0, 0.0, 0.0);
                        Point3d end = Util.getCopyPoint(yPoint);
                        if (cabinet.getReferenceLocation().getX() < 0.0) {
                            drawYArrowWithLead(rootTG, start, end, -1.0, 0.0, 0.1);
                        }
                        else {
                            drawYArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.1);
                        } 
                        {
                            //*** x arrow ***//
                            Point3d xyPoint = new Point3d(frontBottom.x, frontBottom.y, 0.0);
                            start = Util.getCopyPoint(yPoint);
                            end = Util.getCopyPoint(xyPoint);
                            drawXArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.3);
                            if(showZDistCabVal) {
                                //*** z arrow ***//
                                start = Util.getCopyPoint(xyPoint);
                                end = Util.getCopyPoint(frontBottom);
                                drawZArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.1);
                            }
                        }                         	
                    }

                    if (frontTop != null && frontBottom != null) {
                    	if(showHangingMechanismVal && showZDistCabVal) {
                        	double hAngle = cabinet.getReferenceLocation().getHAngle();
                        	drawZArrow(rootTG,frontTop, frontBottom, 1.0, hAngle, 0.1);
                    	}
                    }
                    Point3d backTop = Util.convertToDrawingUnit(cabinet.getBackTopRiggingPoint());
                    Point3d backBottom = Util.convertToDrawingUnit(cabinet.getBackBottomRiggingPoint());
                    if (backTop != null && backBottom != null) {
                    	if(showHangingMechanismVal && showZDistCabVal) {
                    		double hAngle = cabinet.getReferenceLocation().getHAngle();
                        	drawZArrow(rootTG,backTop, backBottom, 1.0, hAngle, 0.1);
                    	}
                    }
                    if (frontBottom != null && backBottom != null) {
                    	if(showHangingMechanismVal) {
                    		double hAngle = cabinet.getReferenceLocation().getHAngle();
                        	drawHangingPointDist(rootTG,frontBottom, backBottom, hAngle);
                    	}
                    }
                }
                else {
                    Frame frame = cabinet.getFrame();
                    // Unlike the type checks above, these prefixes are case-sensitive. A frame
                    // name starting with "Micro Frame" draws no arrows at all, and any other name
                    // gets the front set.
                    if (frame.getName().startsWith("Installation Steel") || frame.getName().startsWith("DV2 Beam")) {
                        Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
                        Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
                        
                        if(frontBottom != null) {
                        	Point3d yPoint = new Point3d(0.0, frontBottom.y, 0.0);
                        	//*** y arrow to ref axis. ***//
                            Point3d start = new Point3d(0.0, 0.0, 0.0);
                            Point3d end = Util.getCopyPoint(yPoint);
                            if (cabinet.getReferenceLocation().getX() < 0.0) {
                                drawYArrowWithLead(rootTG, start, end, -1.0, 0.0, 0.1);
                            }
                            else {
                                drawYArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.1);
                            } 
                            {
                                //*** x arrow ***//
                                Point3d xyPoint = new Point3d(frontBottom.x, frontBottom.y, 0.0);
                                start = Util.getCopyPoint(yPoint);
                                end = Util.getCopyPoint(xyPoint);
                                drawXArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.3);
                                if(showZDistCabVal) {
                                    //*** z arrow ***//
                                    start = Util.getCopyPoint(xyPoint);
                                    end = Util.getCopyPoint(frontBottom);
                                    drawZArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.1);
                                }
                            }                        	
                        }

                        if (frontTop != null && frontBottom != null) {
                        	if(showHangingMechanismVal && showZDistCabVal) {
                            	double hAngle = cabinet.getReferenceLocation().getHAngle();
                            	drawZArrow(rootTG,frontTop, frontBottom, 1.0, hAngle, 0.1);
                        	}
                        }
                    }
                    else if (frame.getName().startsWith("Micro Frame")) {
                        // Do nothing
                    }
                    else {
                        // Frames matched by neither prefix draw the same front arrows as the steel
                        // and beam frames.
                        Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
                        Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
                        
                        if(frontBottom != null) {
                        	Point3d yPoint = new Point3d(0.0, frontBottom.y, 0.0);
                        	//*** y arrow to ref axis. ***//
                            Point3d start = new Point3d(0.0, 0.0, 0.0);
                            Point3d end = Util.getCopyPoint(yPoint);
                            if (cabinet.getReferenceLocation().getX() < 0.0) {
                                drawYArrowWithLead(rootTG, start, end, -1.0, 0.0, 0.1);
                            }
                            else {
                                drawYArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.1);
                            } 
                            {
                                //*** x arrow ***//
                                Point3d xyPoint = new Point3d(frontBottom.x, frontBottom.y, 0.0);
                                start = Util.getCopyPoint(yPoint);
                                end = Util.getCopyPoint(xyPoint);
                                drawXArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.3);
                                if(showZDistCabVal) {
                                    //*** z arrow ***//
                                    start = Util.getCopyPoint(xyPoint);
                                    end = Util.getCopyPoint(frontBottom);
                                    drawZArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.1);
                                }
                            }                         	
                        }

                        if (frontTop != null && frontBottom != null) {
                        	if(showHangingMechanismVal && showZDistCabVal) {
                            	double hAngle = cabinet.getReferenceLocation().getHAngle();
                            	drawZArrow(rootTG,frontTop, frontBottom, 1.0, hAngle, 0.1);
                        	}
                        }
                    }
                }
            }

            // The whole subtree is built before d_BG joins the rigging root, so all of a cabinet's
            // arrows appear together.
            d_BG.addChild(rootTG);

            // If the rigging root is already live or compiled, this call needs that root's
            // children-extend capability to have been set.
            riggingRootBG.addChild(d_BG);
        }
    }
}
