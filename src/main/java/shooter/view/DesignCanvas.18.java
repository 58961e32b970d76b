package shooter.view;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Material;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import shooter.Main;
import shooter.controller.AlarmListener;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetDrawListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.CanvasControlListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.Draw3DSPLListener;
import shooter.controller.DrawDirectivityListener;
import shooter.controller.DrawMICListener;
import shooter.controller.DrawTimeGraphListener;
import shooter.controller.FloorAndObjDrawListener;
import shooter.controller.MsgHandler;
import shooter.controller.RefAxisDataListener;
import shooter.controller.RescaleSPLListener;
import shooter.controller.RescaleTimeGraphListener;
import shooter.controller.StageDrawListener;
import shooter.controller.UpdateDIRListener;
import shooter.controller.UpdateSPLListener;
import shooter.controller.UpdateTimeGraphListener;
import shooter.model.Bounds;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Point;
import shooter.model.RefAxis;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

public class DesignCanvas extends JPanel 
        implements 
                CanvasControlListener, RefAxisDataListener, FloorAndObjDrawListener, CabinetDrawListener, CabinetHighlightListener
                , Draw3DSPLListener, UpdateSPLListener, DrawDirectivityListener, UpdateDIRListener, StageDrawListener
                , DrawMICListener, RescaleSPLListener, ClearAllDataListener, BgColorListener, DrawTimeGraphListener, UpdateTimeGraphListener
                , RescaleTimeGraphListener, ActionListener, AlarmListener {

    // the selected sub within a sub or sub-array
    Appearance currentSelectedSubApp = null;
    // the entire visible part of a cabinet
    Appearance currentCabinetApp = null;
    
    private String currentGroupName = null;
    private String currentCabinetName = null;
    
    public Map<String, Map<String, BranchGroup>> groupCabinetBGMap = new HashMap<>();

    /**
     * Static, so appearances are shared by every DesignCanvas instance and survive a new canvas.
     */
    public static Map<String, Map<String, Appearance>> groupCabinetAppMap = new HashMap<>();
      
    public static Map<String, Map<String, Appearance>> groupSelectedSubAppMap = new HashMap<>();

    private Map<String, Map<String, BranchGroup>> cGroupCabinetBGMap = new HashMap<>();

    /**
     * Static scene root that every add attaches to. Adding a cabinet before it is set throws.
     */
    public static BranchGroup root = null;
    
    public static Bounds extrema;
    
    public TransformGroup getYArrayTG(YArray yArray
            , Map<String, Appearance> cabinetAppMap
            , Matrix4d refAxisMatrix, Matrix4d worldRefAxisMatrix) {
        
        computeExtrema();
        if (extrema != null) {
            
            // rayDist becomes the largest of rayDistMin and the x, y and z extents. For example,
            // with rayDistMin 10 and extents 12, 4 and 8, it is 12. If extrema is null, the
            // previous rayDist is kept, not reset to the minimum.
            Main.rayDist = Main.rayDistMin;
            if (Math.abs(extrema.getMax().x - extrema.getMin().x) > Main.rayDist) {
                Main.rayDist = Math.abs(extrema.getMax().x - extrema.getMin().x);
            }
            if (Math.abs(extrema.getMax().y - extrema.getMin().y) > Main.rayDist) {
                Main.rayDist = Math.abs(extrema.getMax().y - extrema.getMin().y);
            }
            if (Math.abs(extrema.getMax().z - extrema.getMin().z) > Main.rayDist) {
                Main.rayDist = Math.abs(extrema.getMax().z - extrema.getMin().z);
            }
        }
     
        Appearance app = new Appearance();
        app.setName("Cabinet:" + yArray.getName());
        // Recorded so the next addCabinetImpl for a different cabinet can restore this one's own
        // material in place of the highlight set below.
        currentCabinetApp = app;
        currentCabinetName = yArray.getName();
        cabinetAppMap.put(yArray.getName(), app);
        app.setCapability(8);
        app.setCapability(9);
        app.setCapability(0);
        app.setCapability(1);
        app.setCapability(11);
        
        // The Rigging-window test wins. A hidden-in-rigging array is made fully transparent (1.0)
        // even when it is also deactivated. A deactivated array elsewhere gets only 0.2.
        if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Rigging") && !yArray.isShowInRigging()) {
            
            TransparencyAttributes ta = new TransparencyAttributes();
            ta.setTransparencyMode(2);
            ta.setTransparency(1.0f);
            app.setTransparencyAttributes(ta); 
        } else if (!yArray.isActivated()) {
            
            TransparencyAttributes ta = new TransparencyAttributes();
            ta.setTransparencyMode(2);
            ta.setTransparency(0.2f);
            app.setTransparencyAttributes(ta);                     
        }
        
        app.setMaterial(Colors.speakerHighlightMat);
  
        TransformGroup rootTG = DesignCanvasCabinetUtil.getYArrayTGImpl(yArray, refAxisMatrix, worldRefAxisMatrix, app);
        mountYArrayFrame(yArray, rootTG, app);
        DesignCanvasRigUtil.setYArrayRigPoints(yArray);
        
        // A missing option counts as on, as do the two Z-distance options below.
        boolean showHangingMechanismVal = true;
        Boolean showHangingMechanism = DesignRigWestPanel.options.get("ShowHangingMechanism");
        
        if (showHangingMechanism != null) {
            
            showHangingMechanismVal = showHangingMechanism.booleanValue();
        }
        
        if (showHangingMechanismVal) {
            
            DesignCanvasRigUtil.drawYArrayRiggingPoints(yArray);  
        }

        DesignCanvasRigUtil.drawYArrayDimensions(yArray);
        
        boolean showZDistCabVal = true;          
        Boolean showZDistCab = DesignRigWestPanel.options.get("ShowZDistCab");
        if (showZDistCab != null) {
            
            showZDistCabVal = showZDistCab.booleanValue();
        }  
        
        boolean showZDistToStageVal = true;  
        Boolean showZDistToStage = DesignRigWestPanel.options.get("ShowZDistToStage");           
        if (showZDistToStage != null) {
            
            showZDistToStageVal = showZDistToStage.booleanValue();
        }
        
        // The bottom-to-stage dimension needs both Z-distance options on and the array's own
        // rigging-dimension flag.
        if (showZDistCabVal && showZDistToStageVal) {
            
            if (yArray.isShowDimRigging()) {
                
                DesignCanvasRigUtil.drawBottomArrayToStage(yArray);
            }
        }
        
        return rootTG;
    }
    
    /**
     * Builds the scene branch for a cabinet in a separate map from addCabinetImpl, so both
     * versions of one cabinet can be attached at once. An existing branch of the same cabinet is
     * replaced.
     */
    public void addCCabinet(RefAxis refAxis, Cabinet cabinet) {
        
        Map<String, BranchGroup> cabinetBGMap = cGroupCabinetBGMap.get(cabinet.getGroupName());        
        if (cabinetBGMap == null) {
            
            cabinetBGMap = new HashMap<String, BranchGroup>();
            cGroupCabinetBGMap.put(cabinet.getGroupName(), cabinetBGMap);
        }
        
        BranchGroup cG = cabinetBGMap.get(cabinet.getName());
        if (cG != null) {
            
            // The old branch must still be a child of root here; nothing catches a failure.
            root.removeChild(cG);
            cabinetBGMap.remove(cabinet.getName());
            cG = null;
        }

        cG = new BranchGroup();
        // The branch is named after the group, not the cabinet, so every cabinet in a group shares
        // the name.
        cG.setName(cabinet.getGroupName());
        cG.setCapability(17);
        cG.setCapability(12);
        cG.setCapability(13);
        cG.setCapability(14);

        cabinetBGMap.put(cabinet.getName(), cG);
        
        if (cabinet instanceof SubArray) {
            
            SubArray subArray = (SubArray) cabinet;       

            // Requires getSubList to hold at least getNumColumns entries, all of them Sub.
            for (int i = 0; i < subArray.getNumColumns(); i++) {
                
                Sub sub = (Sub) subArray.getSubList().get(i);
              
                Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(refAxis, sub, false);
                Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(refAxis, sub, true);                       
                
                TransformGroup rootTG = DesignCanvasCabinetUtil.getCSubArrayTG(subArray, sub, refAxisMatrix, worldRefAxisMatrix);
                cG.addChild(rootTG);      
            } 
        } else if (cabinet instanceof Sub) {

            Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(refAxis, cabinet, false);
            Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(refAxis, cabinet, true);         
            TransformGroup tG = DesignCanvasCabinetUtil.getCSubTG((Sub)cabinet, refAxisMatrix, worldRefAxisMatrix);
            cG.addChild(tG);
        } else if (cabinet instanceof Point) {
        
            Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(refAxis, cabinet, false);
            Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(refAxis, cabinet, true);          
            TransformGroup tG = getCPointTG((Point)cabinet, refAxisMatrix, worldRefAxisMatrix);            
            cG.addChild(tG);
        } else if (cabinet instanceof YArray) {

            Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(refAxis, cabinet, false);
            Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(refAxis, cabinet, true);          
            TransformGroup tG = DesignCanvasCabinetUtil.getCYArrayTG((YArray)cabinet, refAxisMatrix, worldRefAxisMatrix);            
            cG.addChild(tG);              
        }
        
        // A cabinet of none of the listed types still adds an empty branch to root.
        root.addChild(cG);
        
        
        // The capture flag is set on the event thread after this call returns, not during it.
        SwingUtilities.invokeLater( new Runnable() {

            @Override
            public void run() {
                
                DesignPanelDisplay.selectCurrentCapture = true;
            }
        });
    }
    
    boolean showCabinet = true;
    
    public void removeTempCabinet() {
        
        if (tempCabinetBG != null) {
            
            tempCabinetBG.detach();
            tempCabinetBG = null;
        }
    }
    
    public BranchGroup tempCabinetBG = null;
    
    /**
     * At most one temporary cabinet exists at a time; the previous one is detached first. A
     * SubArray matches no branch and leaves an empty group attached.
     */
    public void drawTempCabinet(Cabinet cabinet) {
        
        if (tempCabinetBG != null) {
            
            tempCabinetBG.detach();
            tempCabinetBG = null;
        }        
        tempCabinetBG = new BranchGroup();
        tempCabinetBG.setName(cabinet.getGroupName());
        tempCabinetBG.setCapability(17);
        tempCabinetBG.setCapability(12);
        tempCabinetBG.setCapability(13);
        tempCabinetBG.setCapability(14);
        tempCabinetBG.setCapability(5);
        tempCabinetBG.setCapability(6);
        
        if (cabinet instanceof Sub) {

            Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
            Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);         
            TransformGroup tG = DesignCanvasCabinetUtil.getTempSubTG((Sub)cabinet, refAxisMatrix, worldRefAxisMatrix);
            tempCabinetBG.addChild(tG);
        } else if (cabinet instanceof Point) {
        
            Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
            Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);          
            TransformGroup tG = getTempPointTG((Point)cabinet, refAxisMatrix, worldRefAxisMatrix);            
            tempCabinetBG.addChild(tG);
        } else if (cabinet instanceof YArray) {

            Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
            Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);          
            TransformGroup tG = DesignCanvasCabinetUtil.getTempYArrayTG((YArray)cabinet, refAxisMatrix, worldRefAxisMatrix);            
            tempCabinetBG.addChild(tG);              
        }
        
        root.addChild(tempCabinetBG);
    }    

    @Override
    public void addCabinetNoZBottomCheck(Cabinet cabinet) {
        
        addCabinetImpl(cabinet);
    }
    
    /**
     * Rebuilds a cabinet's scene branch from scratch, replacing any branch with the same group and
     * name. It also resets related rigging branches, refreshes the cross-section panel, Z-bottom
     * and cluster data, and recalculates safety and distribution when this cabinet is the selected
     * one.
     */
    public void addCabinetImpl(Cabinet cabinet) {

        if (currentGroupName != null) {
            
            CabinetGroup currGroup = DesignCabinetConfigPanel.cabinetGroupMap.get(currentGroupName);
            
            if (currGroup != null) {
                
                if (currentCabinetName != null) {
                    
                    // Re-adding the same cabinet needs no restore, because its old appearance is
                    // discarded below. Only a switch to another group or cabinet gives the
                    // previous one back its normal colour.
                    if (!currentGroupName.equals(cabinet.getGroupName()) || !currentCabinetName.equals(cabinet.getName())) {
                        
                        if (currentCabinetApp != null) {
                            
                            Material currMaterial = null;
                            Cabinet currCabinet = currGroup.getCabinet(currentCabinetName);
                            if (currCabinet != null) {
                                
                                currMaterial = Colors.getMaterial(currCabinet.getColor());
                            }

                            if (currMaterial  != null) {
                                
                                currentCabinetApp.setMaterial(currMaterial);
                                if (currentSelectedSubApp != null) {
                                    
                                    currentSelectedSubApp.setMaterial(currMaterial);
                                }
                            } else {
                                
                                // Falls back to black when the previous cabinet is no longer in
                                // its group or its colour has no material.
                                currentCabinetApp.setMaterial(Colors.blackSpeakerMat);
                                if (currentSelectedSubApp != null) {
                                    
                                    currentSelectedSubApp.setMaterial(Colors.blackSpeakerMat);
                                }
                            }
                        }
                    } 
                }
            }
        }
        
        Map<String, BranchGroup> cabinetBGMap = groupCabinetBGMap.get(cabinet.getGroupName());
        Map<String, Appearance> cabinetAppMap = groupCabinetAppMap.get(cabinet.getGroupName());
        // This map is only read, never created here, hence the null check further down.
        Map<String, Appearance> selectedSubAppMap = groupSelectedSubAppMap.get(cabinet.getGroupName());        
        if (cabinetBGMap == null) {
            
            cabinetBGMap = new HashMap<String, BranchGroup>();
            groupCabinetBGMap.put(cabinet.getGroupName(), cabinetBGMap);
        }
        if (cabinetAppMap == null) {
            
            cabinetAppMap = new HashMap<String, Appearance>();
            groupCabinetAppMap.put(cabinet.getGroupName(), cabinetAppMap);
        }        
        
        
        BranchGroup cG = cabinetBGMap.get(cabinet.getName());
        if (cG != null) {
            
            // Detached before stripping children, so the old subtree is no longer live under root
            // when its children are removed.
            cG.detach();
            cabinetBGMap.remove(cabinet.getName());
            
            try {

                Appearance app1 = cabinetAppMap.get(cabinet.getName());
                if (app1 != null) {
                    
                    cabinetAppMap.remove(cabinet.getName());
                }
                
                if (selectedSubAppMap != null) {
                    
                    Appearance app2 = selectedSubAppMap.get(cabinet.getName());
                    if (app2 != null) {

                        selectedSubAppMap.remove(cabinet.getName());
                        app2 = null;
                    }
                }               
                // Teardown expects child 0 to be a TransformGroup whose children are
                // TransformGroups holding only Shape3D nodes. Any other layout throws here or
                // below; the catch swallows it, leaving the teardown partial while the rebuild
                // still goes ahead.
                TransformGroup rootTG = (TransformGroup)cG.getChild(0);
                cG.removeAllChildren();
                Enumeration children = rootTG.getAllChildren();
                rootTG.removeAllChildren();
                while (children.hasMoreElements()) {

                    Object child = children.nextElement();
                    TransformGroup tG = (TransformGroup)child;
                    Enumeration grandchildren = tG.getAllChildren();
                    tG.removeAllChildren();

                    while (grandchildren.hasMoreElements()) {

                        Object grandChild = grandchildren.nextElement();
                        Shape3D shape = (Shape3D)grandChild;
                        Enumeration geoms = shape.getAllGeometries();
                        shape.removeAllGeometries();
                        
                        while (geoms.hasMoreElements()) {

                            Object geom = geoms.nextElement();
                            geom = null;
                        }                        
                        
                        Appearance app3 = shape.getAppearance();
                        if (app3 != null) {

                            app3 = null;
                        }
                        grandChild = null;
                    }
                    tG = null;
                }               
                app1 = null;
                rootTG = null;
                cG = null;
            } catch(Exception ex) {
                
            }
        }
  
        // Highlight tracking is cleared for every add. getYArrayTG sets the appearance and name
        // again; until something does, the material restore above is skipped on the next add.
        currentCabinetApp = null;
        currentSelectedSubApp = null;
        currentCabinetName = null;
        currentGroupName = cabinet.getGroupName();
        cG = new BranchGroup();
        cG.setName(cabinet.getGroupName());
        cG.setCapability(17);
        cG.setCapability(12);
        cG.setCapability(13);
        cG.setCapability(14);
        cG.setCapability(5);
        cG.setCapability(6);
        
        cabinetBGMap.put(cabinet.getName(), cG);
        
        // Each group gets its own rigging maps on first use. Branches for this cabinet already
        // there are pulled off riggingRootBG. A removal failure is ignored, and the map entries
        // are left in place.
        Map<String, BranchGroup> cabinet_r_BGMap = DesignCanvasRigUtil.groupCabinet_r_BGMap.get(cabinet.getGroupName());
        Map<String, BranchGroup> cabinet_d_BGMap = DesignCanvasRigUtil.groupCabinet_d_BGMap.get(cabinet.getGroupName());
        Map<String, BranchGroup> cabinet_ba_BGMap = DesignCanvasRigUtil.groupCabinet_ba_BGMap.get(cabinet.getGroupName());
        if (cabinet_ba_BGMap == null) {

            cabinet_ba_BGMap = new HashMap<String, BranchGroup>();           
            DesignCanvasRigUtil.groupCabinet_ba_BGMap.put(cabinet.getGroupName(), cabinet_ba_BGMap);
        }        
        if (cabinet_r_BGMap == null) {

            cabinet_r_BGMap = new HashMap<String, BranchGroup>();           
            DesignCanvasRigUtil.groupCabinet_r_BGMap.put(cabinet.getGroupName(), cabinet_r_BGMap);
        }   
        if (cabinet_d_BGMap == null) {

            cabinet_d_BGMap = new HashMap<String, BranchGroup>();           
            DesignCanvasRigUtil.groupCabinet_d_BGMap.put(cabinet.getGroupName(), cabinet_d_BGMap);
        }
        BranchGroup ba_BG = cabinet_ba_BGMap.get(cabinet.getName());
        if (ba_BG != null) {

            try {

                DesignCanvasRigUtil.riggingRootBG.removeChild(ba_BG);
            } catch (Exception exc) {
            }

            ba_BG = null;
        }

        BranchGroup r_BG = cabinet_r_BGMap.get(cabinet.getName());
        if (r_BG != null) {

            try {

                DesignCanvasRigUtil.riggingRootBG.removeChild(r_BG);
            } catch (Exception exc) {
            }

            r_BG = null;
        }
        
        BranchGroup d_BG = cabinet_d_BGMap.get(cabinet.getName());
        if (d_BG != null) {

            try {

                DesignCanvasRigUtil.riggingRootBG.removeChild(d_BG);
            } catch (Exception exc) {
            }

            d_BG = null;
        }
        
        TransformGroup yArrayTG = null;
        if (cabinet instanceof SubArray) {
            
            SubArray subArray = (SubArray) cabinet;
            getSubArrayTG(subArray, cabinetAppMap, cG);
        } else if (cabinet instanceof Sub) {
            
            Sub sub = (Sub) cabinet;       
              
            Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, false);
            Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, true);          
            TransformGroup tG = getSubTG(sub, cabinetAppMap, refAxisMatrix, worldRefAxisMatrix);
            
            cG.addChild(tG);
        } else if (cabinet instanceof YArray) {

            Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
            Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);
            yArrayTG = getYArrayTG((YArray)cabinet, cabinetAppMap, refAxisMatrix, worldRefAxisMatrix);            
            cG.addChild(yArrayTG);            
        } else if (cabinet instanceof Point) {
        
            Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
            Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);          
            TransformGroup tG = getPointTG((Point)cabinet, cabinetAppMap, refAxisMatrix, worldRefAxisMatrix);            
            cG.addChild(tG);
        }

        // With showCabinet off, the branch is still registered in the map but is not attached to
        // root.
        if (showCabinet) {
            
            root.addChild(cG);
        }
        
        // The panel calls run in a different order depending on scaleChanged. When it is set, the
        // refresh with true comes before prepareDrawing.
        if (!DesignCrossSectionPanel.scaleChanged) {

            MsgHandler.getHandler().getCrossSectionPanel().prepareDrawing();
            MsgHandler.getHandler().getCrossSectionPanel().refresh();
        } else {

            MsgHandler.getHandler().getCrossSectionPanel().refresh(true);
            MsgHandler.getHandler().getCrossSectionPanel().prepareDrawing();
        }
        
        // Runs after the branch is built, so the bottom point reflects the new geometry.
        initZBottomVal(cabinet);
        MsgHandler.getHandler().updateZCluster();
        
        Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
        // Safety and distribution figures are recalculated only for the selected cabinet.
        // updateDistribution below runs for every cabinet.
        if (selectedCabinet != null 
                && cabinet.getGroupName().equals(selectedCabinet.getGroupName()) 
                && cabinet.getName().equals(selectedCabinet.getName())) {
            
                SafetyUtil.calcSafetyValues();
                
                try {

                    if (cabinet instanceof YArray && yArrayTG != null) {

                        YArray yArray = (YArray)cabinet;
                        Matrix4d transformMatrix = new Matrix4d();
                        Transform3D transform = new Transform3D();
                        yArrayTG.getTransform(transform);
                        // The distribution uses the local transform of the array's root
                        // TransformGroup. Any installation type other than "Flown" is treated as
                        // stacked.
                        transform.get(transformMatrix);                
                        if (yArray.getInstallationType().equalsIgnoreCase("Flown")) {

                            try {

                                DesignCanvasCabinetUtil2.Calcul_Distribution_Flown(yArray, transformMatrix);
                            } catch (Exception exc) {

                            }
                        } else {

                            try {

                                DesignCanvasCabinetUtil2.Calcul_Distribution_Stacked(yArray, transformMatrix);
                            } catch (Exception exc) {

                            }
                        }
                    }
                } catch (Exception exc) {

                }
        }        
        MsgHandler.getHandler().updateDistribution();
    }   

    /**
     * Unlike addCabinetNoZBottomCheck, this shifts the cabinet afterwards so its bottom stays at
     * the fixed Z value.
     */
    @Override
    public void addCabinet(Cabinet cabinet) {

        addCabinetImpl(cabinet);
        
        if (cabinet.isZBottomFixed()) {

            adjustZBottom(cabinet);
        }
    }
    
    /**
     * Only the first computed bottom is stored, rounded with Util.getTwoPrecision. After that the
     * stored value is kept as is, even when the geometry moves. A failure is logged, and the value
     * is left null.
     */
    public void initZBottomVal(Cabinet cabinet) {
        
        if (cabinet.getZBottomVal() == null) {
            
            try {

                Point3d bArrayPoint = CabinetConfigUtil.getBottomArrayPoint(cabinet);
                cabinet.setZBottomVal(new Double(Util.getTwoPrecision(bArrayPoint.z)));
            } catch (Exception exc) {
                
                System.out.println("DesignCanvas: " + exc.getMessage());
            }            
        }
    }
    
    /**
     * Moves the selected cabinet so its bottom Z matches the stored value. For example, stored
     * 5.00 and current 4.37 give an offset of 0.63. Other cabinets are left alone.
     */
    public void adjustZBottom(Cabinet cabinet) {
        
        Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
        
        if (selectedCabinet != null 
                && cabinet.getGroupName().equals(selectedCabinet.getGroupName()) 
                && cabinet.getName().equals(selectedCabinet.getName())) {
            
            try {

                Point3d bArrayPoint = CabinetConfigUtil.getBottomArrayPoint(cabinet);
                double oldZ = Util.getTwoPrecision(bArrayPoint.z);

                // Unboxing throws if no value was ever stored, for example after initZBottomVal
                // failed. The catch then turns the whole adjustment into a no-op.
                double setVal = cabinet.getZBottomVal();
                // Both sides are rounded the same way before this exact comparison, so a
                // difference smaller than the rounding leads to no move.
                if (oldZ != setVal) {

                    double offset = setVal - oldZ;
                    changeZBottomImpl(cabinet, offset);
                }
            } catch (Exception exc) {

            }
        }        
    }
}
