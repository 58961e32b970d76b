package shooter.view;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.Main;
import shooter.controller.MsgHandler;
import shooter.model.ArcTriSurface;
import shooter.model.Audience;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.RevolveMicroSurface;
import shooter.model.RevolveSurface;
import shooter.model.Stage;
import shooter.model.StageType;
import shooter.model.Surface;

/**
 * Shared static state for SPL grid setup and drawing; every field is global, so all callers see
 * the same grid size, cancel flag and drawn node.
 */
public class SimulationSPLUtil {
    
    /**
     * A non-null value means an SPL graph is on screen; splIsDrawn reports only this.
     */
    public static BranchGroup splDetachNode = null;
    //SPL彩图显示
    public static boolean drawing3dSPL = false;
    /**
     * Set by cancel3DSPL only while drawing3dSPL is true; initStageSPL checks it after each stage
     * and returns early. Nothing here resets it.
     */
    public static boolean isSPLCancelled = false;
    //面元出现的极小的最小尺寸
    public static double minSPLWidth = 0.0;
    //SPL网格的大小，默认为1.5
    public static double gridSize = 1.5;
    /**
     * Written by adjustSPLCircleSurface as half of gridSize.
     */
    public static float radius = 0f;
       
    /**
     * Corners v0..v3 form the top face at height h and v4..v7 the floor face at z 0. The front
     * edge lies at x 0 and the stage extends back to -depth. Only the top four corners go on to
     * the SPL setup.
     */
    public static void initSquareStageSPL(Stage stage) {
        //先还原到最初位置
        //以绘图的比例设定
        double l = Util.convertToDrawingUnit(stage.getDepth());
        double h = Util.convertToDrawingUnit(stage.getHeight());
        double w = Util.convertToDrawingUnit(stage.getWidth());
        Point3d v0 = new Point3d(-l, w / 2.0, h);
        Point3d v1 = new Point3d(-l, -w / 2.0, h);
        Point3d v2 = new Point3d(0, -w / 2.0, h);    
        Point3d v3 = new Point3d(0, w / 2.0, h);
        Point3d v4 = new Point3d(0, w / 2.0, 0);
        Point3d v5 = new Point3d(0, -w / 2.0, 0);
        Point3d v6 = new Point3d(-l, -w / 2.0, 0);
        Point3d v7 = new Point3d(-l, w / 2.0, 0);

        //平移
        //转换为GUI的坐标单位。
        Vector3d stageFrontOffset = new Vector3d();
        stageFrontOffset.x = Util.convertToDrawingUnit(stage.getFrontX());
        stageFrontOffset.y = Util.convertToDrawingUnit(stage.getFrontY());
        //不加入z向偏移

        Transform3D t = new Transform3D();
        // Only x and y of the front point are applied, so the stage keeps its own z range.
        t.setTranslation(stageFrontOffset);

        //转换点
        Matrix4d m = new Matrix4d();
        t.get(m);

        //平移
        Util.multiply(v0, m);
        Util.multiply(v1, m);
        Util.multiply(v2, m);
        Util.multiply(v3, m);
        Util.multiply(v4, m);
        Util.multiply(v5, m);
        Util.multiply(v6, m);
        Util.multiply(v7, m);

        //选择中心点
        Point3d centerPoint = new Point3d();
        // Centroid of the eight translated corners. For example, depth 4, width 6, height 2 and a
        // zero offset give (-2, 0, 1).
        centerPoint.x = (v0.x + v1.x + v2.x + v3.x + v4.x + v5.x + v6.x + v7.x) / 8.0;
        centerPoint.y = (v0.y + v1.y + v2.y + v3.y + v4.y + v5.y + v6.y + v7.y) / 8.0;
        centerPoint.z = (v0.z + v1.z + v2.z + v3.z + v4.z + v5.z + v6.z + v7.z) / 8.0;

        //旋转
        //注意:只绕Z轴旋转
        double angleInDegree = stage.getAngleInDegrees();
        double angleInRad = Math.toRadians(angleInDegree);

        // Builds T(c)·Rz·T(-c). Because mul post-multiplies, points are first moved by -c, then
        // rotated, then moved back, which turns the stage about its centroid instead of the
        // origin.
        Transform3D vh = new Transform3D();
        vh.setTranslation(new Vector3d(centerPoint.getX(), centerPoint.getY(), centerPoint.getZ()));
        Transform3D vh1 = new Transform3D();
        vh1.rotZ(angleInRad);
        vh.mul(vh1);
        Transform3D vh2 = new Transform3D();
        vh2.setTranslation(new Vector3d(-centerPoint.getX(), -centerPoint.getY(), -centerPoint.getZ()));
        vh.mul(vh2);

        Matrix4d m2 = new Matrix4d();
        vh.get(m2);

        Util.multiply(v0, m2);
        Util.multiply(v1, m2);
        Util.multiply(v2, m2);
        Util.multiply(v3, m2);
        Util.multiply(v4, m2);
        Util.multiply(v5, m2);
        Util.multiply(v6, m2);
        Util.multiply(v7, m2);

        //another rotate on GUI operation
        ArrayList<TransformGroup> tgList = null;
        // The stage's GUI transform is applied on top of its own angle, and only to v0..v3.
        TransformGroup stageTG = DesignCanvas.stageTGMap.get(stage.getName());
        if (stageTG != null) {
            tgList = new ArrayList<TransformGroup>();
            tgList.add(stageTG);
        }

        if (tgList != null && !tgList.isEmpty()) {
            Transform3D rt = new Transform3D();
            for (int i = 0; i < tgList.size(); i++) {
                TransformGroup tg = tgList.get(i);

                if (tg == null) {
                    return;
                }

                // rt is reused and fully overwritten on each pass.
                tg.getTransform(rt);

                Matrix4d rm = new Matrix4d();
                rt.get(rm);

                Util.multiply(v0, rm);
                Util.multiply(v1, rm);
                Util.multiply(v2, rm);
                Util.multiply(v3, rm);
            }
        }

        //参考轴
        String refAxisName = stage.getRefAxisName();

        //一定要水平或垂直放置
        Vector3d v42 = new Vector3d();
        v42.x = v1.x - v0.x;
        v42.y = v1.y - v0.y;
        v42.z = v1.z - v0.z;

        Vector3d v56 = new Vector3d();
        v56.x = v2.x - v3.x;
        v56.y = v2.y - v3.y;
        v56.z = v2.z - v3.z;

        // The symmetric path runs only when both top edges v0→v1 and v3→v2 have exactly zero
        // length; any other case goes to initSPLQuadImplDownward.
        if (v42.length() == 0.0 && v56.length() == 0.0) {
            //水平放置
            processInitSPLSymmetryQuad(refAxisName, v0, v1, v2, v3, null, null);
        } else {
            //任意旋转
            initSPLQuadImplDownward(v0, v1, v2, v3, null, null);
        }
    }

    /**
     * Skips inactive stages. Types are matched ignoring case, and types other than square and
     * circle are passed over.
     */
    public static void initStageSPL() {
        Iterator itStg = DesignRoomStagePanel.stageMap.entrySet().iterator();
        while (itStg.hasNext()) {
            Map.Entry pairStg = (Map.Entry) itStg.next();
            Stage stage = (Stage) pairStg.getValue();
            if (!stage.isActivated()) {
                continue;
            }
            String stgType = stage.getType();
            if (stgType.equalsIgnoreCase(StageType.SQUARE)) {
                initSquareStageSPL(stage);
            } else if (stgType.equalsIgnoreCase(StageType.CIRCLE)) {
                initCircleStageSPL(stage);
            }
            if (isSPLCancelled) {
                return;
            }
        }
    }

    public static boolean splIsDrawn() {
        if (splDetachNode == null) {
            return false;
        }
        return true;
    }

    //SPL数据可视化
    public static void draw3DSPL() {

        //Kill other visualization dialogues.
        if (SimulationDIRUtil .dirDetachNode != null) {
            SimulationDIRUtil.removeDirectivity();
        }

        if (SimulationTimeUtil.timeDetachNode != null) {
            SimulationTimeUtil.removeTimeGraph();
        }

        if (SimulationDeltaTimeUtil.deltaTimeDetachNode != null) {
            SimulationDeltaTimeUtil.removeDeltaTimeGraph();
        }

        // Cabinets are checked first. Surfaces are checked only when some cabinet is active, so
        // with nothing active the user sees the cabinet message.
        boolean noCabinetActivated = true;
        Iterator itCG = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
        while (itCG.hasNext()) {
            Map.Entry pairCG = (Map.Entry) itCG.next();
            CabinetGroup cg = (CabinetGroup) pairCG.getValue();
            List<Cabinet> cabList = cg.getCabinetList();
            for (Cabinet cab : cabList) {
                if (cab.isActivated()) {
                    noCabinetActivated = false;
                    break;
                }
            }
            if (!noCabinetActivated) {
                break;
            }
        }

        // An active stage counts as a surface. Floors are scanned only when no stage is active.
        boolean noSurfaceActivated = true;
        if (!noCabinetActivated) {
        //Only stage selected or only a floor selected
        Iterator itStage = DesignRoomStagePanel.stageMap.entrySet().iterator();
        while (itStage.hasNext()) {
            Map.Entry pairStage = (Map.Entry) itStage.next();
            Stage stage = (Stage) pairStage.getValue();
            if (stage.isActivated()) {
                noSurfaceActivated = false;
                break;
            }
        }

        if (noSurfaceActivated) {
            Iterator itFloor = DesignRoomFloorPanel.floorMap.entrySet().iterator();
            while (itFloor.hasNext()) {
                Map.Entry pairFloor = (Map.Entry) itFloor.next();
                Floor floor = (Floor) pairFloor.getValue();
                List<Surface> surfList = floor.getSurfaceList();
                for (Surface surf : surfList) {
                    if (surf.isActivated()) {
                        noSurfaceActivated = false;
                        break;
                    }
                }

                if (!noSurfaceActivated) {
                    break;
                }
            }
        }
        }

        if (noCabinetActivated) {
            // Unselects the SPL toggle so the button does not stay on when nothing is drawn. The
            // dialog close is deferred with invokeLater instead of being called directly.
            if (DesignSPLPanel.spl.isSelected()) {
                DesignSPLPanel.spl.doClick();
            }
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    DesignPanelDisplay.closeGraphDialog(true);
                }
            });
            JOptionPane.showMessageDialog(Main.frame, "No cabinet is activated.");
        } else if (noSurfaceActivated) {
            if (DesignSPLPanel.spl.isSelected()) {
                DesignSPLPanel.spl.doClick();
            }
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    DesignPanelDisplay.closeGraphDialog(true);
                }
            });
            JOptionPane.showMessageDialog(Main.frame, "No surface is activated.");
        } else {
            draw3DSPLImpl();
        }
    }

    /**
     * Only raises the flag. The running work stops when it next reads isSPLCancelled. Returns
     * false when no drawing is in progress.
     */
    public static boolean cancel3DSPL() {
        if (drawing3dSPL) {
            try {
                isSPLCancelled = true;
                return true;
            } catch (Exception e) {
                return false;

            }
        } else {
            return false;
        }
    }

    public static void adjustGridSize() {
        // Starts high so the first active surface always lowers it. With no active surface it
        // stays above gridSize and no prompt appears.
        minSPLWidth = Integer.MAX_VALUE;
        Map<String, Floor> currentFloors = DesignRoomFloorPanel.floorMap;
        Iterator itFloor = currentFloors.entrySet().iterator();
        while (itFloor.hasNext()) {
            Map.Entry pairFloor = (Map.Entry) itFloor.next();
            Floor floor = (Floor) pairFloor.getValue();
            List<Surface> surfaceList = floor.getSurfaceList();
            for (Surface surf : surfaceList) {
                if (surf.isActivated()) {
                    adjustSurfaceSPLimpl(surf);
                }
            }
        }

        //将数值向下取整为1位小数
        minSPLWidth *= 10;
        // Rounds down to one decimal, so 0.87 becomes 8.7, then 8, then 0.8. Rounding down keeps
        // the new grid no larger than the smallest width found.
        minSPLWidth = Math.floor(minSPLWidth);
        minSPLWidth /= 10;

        //最小间距小于网格尺寸，且不小于允许的最小网格
       if (minSPLWidth < gridSize && minSPLWidth >= SimulationUtil.minSPLWidthAllowed) {
           // The prompt appears only when the smallest width is below gridSize and at least
           // SimulationUtil.minSPLWidthAllowed. Smaller widths leave gridSize unchanged without a
           // message.
           SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                DesignPanelDisplay.closeGraphDialog(true);
            }
           });
            
           int n = 0;
           // A visible calculation dialog becomes the parent of the question. Otherwise any hidden
           // one is disposed and dropped, and the main frame is used.
           if(((MainPanelDisplay)Main.frame).splCalcDialog != null && ((MainPanelDisplay)Main.frame).splCalcDialog.isVisible()) {
               n = JOptionPane.showConfirmDialog(((MainPanelDisplay)Main.frame).splCalcDialog,
                    "Found some small surfaces. Auto-Adjust Grid-Size?",
                    "Auto Adjust Grid Size",JOptionPane.YES_NO_OPTION);
               
           } else {
               try { 
                   if(((MainPanelDisplay)Main.frame).splCalcDialog != null) {
                       ((MainPanelDisplay)Main.frame).splCalcDialog.dispose();
                       ((MainPanelDisplay)Main.frame).splCalcDialog = null;
                   }
               }catch(Exception ex) {}
               
               n = JOptionPane.showConfirmDialog(Main.frame,
                    "Found some small surfaces. Auto-Adjust Grid-Size?",
                    "Auto Adjust Grid Size",JOptionPane.YES_NO_OPTION);
           }

            // 0 is JOptionPane.YES_OPTION. No, or closing the box (-1), keeps the old gridSize.
            if (n == 0) {
                //auto adjust GridSize
                gridSize = minSPLWidth;

                //设定显示
                MsgHandler.getHandler().getSimulationPanel().splPanel.refreshGridSize(gridSize);
            }
       }
    }
    
          
    //调整面元的SPL网格
    public static void adjustSPLCircleSurface(CircleSurface cSurf) {
        //中心带有Z向偏移
        double zOffset = 0;
        // Listener height is added to both points before the transform, so the grid lies at ear
        // level.
        if (cSurf.isSeating()) {
            zOffset = Audience.seatingHeight;
        } else {
            zOffset = Audience.standingHeight;
        }

        // Point 0 is used as vcenter and point 1 as vFirst, so the list needs at least two points.
        Point3d vcenter = Util.convertToDrawingUnit(cSurf.getPointList().get(0));
        Point3d vFirst = Util.convertToDrawingUnit(cSurf.getPointList().get(1));

        vcenter.z += Util.convertToDrawingUnit(zOffset);
        vFirst.z += Util.convertToDrawingUnit(zOffset);

        String floorName = cSurf.getFloorName();
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        // Both the floor entry and the surface ID must be present in surfaceTGMap, or the
        // getTransform call below throws NullPointerException.
        TransformGroup tG = surfaceMap.get(cSurf.getID());
        
        //开始计算
        Transform3D refAxisTransform = new Transform3D();
        tG.getTransform(refAxisTransform);
        Matrix4d mat = new Matrix4d();
        refAxisTransform.get(mat);
        Util.multiply(vFirst, mat);
        Util.multiply(vcenter, mat);

        //绘制小球的直径
        double diameter = gridSize;

        radius = (float) diameter / 2.0f;

        //按网格尺寸计算旋转步进角
        double d = vcenter.distance(vFirst);
        // Step angle is atan(gridSize / d). For gridSize 1.5 and d 3 this is about 26.57°, so
        // segNum is 13 and the loop runs i = 0..13. When d is 0 the angle is 90° and segNum is 4.
        double angle = Math.toDegrees(Math.atan(diameter / d));

        int segNum = (int) Math.floor(360.0 / angle);

        for (int i = 0; i <= segNum; i++) {
            //设置绘制点，计算位置
            Point3d refPointTo0 = new Point3d();
            refPointTo0.x = vFirst.x;
            refPointTo0.y = vFirst.y;
            refPointTo0.z = vFirst.z;
            Matrix4d mat0 = new Matrix4d();
            Transform3D vh0 = new Transform3D();     //平移变换
            vh0.setTranslation(new Vector3d(vcenter.x, vcenter.y, vcenter.z));

            Vector3d axis = cSurf.getAxis();
            
            Transform3D rt0 = new Transform3D();

            //绕轴转变量
            AxisAngle4d axisRotate0 = new AxisAngle4d(axis.x, axis.y, axis.z,
                    Math.toRadians(angle * i));
            rt0.set(axisRotate0);
            vh0.mul(rt0);

            Transform3D vht0 = new Transform3D();
            vht0.setTranslation(new Vector3d(-vcenter.x, -vcenter.y, -vcenter.z));
            vh0.mul(vht0);
            vh0.get(mat0);

            // Rotates vFirst about the surface axis through vcenter.
            Util.multiply(refPointTo0, mat0);

            Vector3d distV = new Vector3d();
            distV.x = refPointTo0.x - vcenter.x;
            distV.y = refPointTo0.y - vcenter.y;
            distV.z = refPointTo0.z - vcenter.z;

            // A rotation about an axis through vcenter keeps the distance to vcenter, so every
            // vLength equals d up to rounding.
            double vLength = distV.length();

            //记录最小间距
            if (vLength < minSPLWidth) {
                minSPLWidth = vLength;
            }
        }
    }
    
    /**
     * Each micro quad is converted to drawing units and moved by the surface's transform. The
     * symmetric handling is tried first, and the general case runs only when it returns false.
     */
    public static void adjustSPLExtrudeSurface(ExtrudeSurface xSurf) {
        //注意GUI转换为彩图模拟单位
        String floorName = xSurf.getFloorName();
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);

        TransformGroup tG = surfaceMap.get(xSurf.getID());
        Transform3D refAxisTransform = new Transform3D();
        tG.getTransform(refAxisTransform);
        Matrix4d mat = new Matrix4d();
        refAxisTransform.get(mat);

        // The floor must be in floorMap, or getRefAxisName throws NullPointerException.
        Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
        String refAxisName = floor.getRefAxisName();

        for (int i = 0; i < xSurf.getSurfaceList().size(); i++) {
            MicroSurface ms = xSurf.getSurfaceList().get(i);
            //以绘制距离为基准确定数据点
            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();
            Point3d v3 = new Point3d();

            //转换为绘图单位
            v0.x = Util.convertToDrawingUnit(ms.getV0().x);
            v0.y = Util.convertToDrawingUnit(ms.getV0().y);
            v0.z = Util.convertToDrawingUnit(ms.getV0().z);

            v1.x = Util.convertToDrawingUnit(ms.getV1().x);
            v1.y = Util.convertToDrawingUnit(ms.getV1().y);
            v1.z = Util.convertToDrawingUnit(ms.getV1().z);

            v2.x = Util.convertToDrawingUnit(ms.getV2().x);
            v2.y = Util.convertToDrawingUnit(ms.getV2().y);
            v2.z = Util.convertToDrawingUnit(ms.getV2().z);

            v3.x = Util.convertToDrawingUnit(ms.getV3().x);
            v3.y = Util.convertToDrawingUnit(ms.getV3().y);
            v3.z = Util.convertToDrawingUnit(ms.getV3().z);

            Util.multiply(v0, mat);
            Util.multiply(v1, mat);
            Util.multiply(v2, mat);
            Util.multiply(v3, mat);

            boolean b = processAdjustSPLSymmetryQuad(refAxisName, v0, v1, v2, v3);
            if (!b) {
                //一般处理
                adjustSPLQuadImplDownward(v0, v1, v2, v3);
            }
        }
    }

    /**
     * Micro surfaces of all revolve pieces are gathered into one list, then handled the same way
     * as an extruded surface.
     */
    public static void adjustSPLRevolveSurface(RevolveSurface rSurf) {
        //注意GUI转换为彩图模拟单位
        String floorName = rSurf.getFloorName();
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);

        TransformGroup tG = surfaceMap.get(rSurf.getID());
        Transform3D refAxisTransform = new Transform3D();
        tG.getTransform(refAxisTransform);
        Matrix4d mat = new Matrix4d();
        refAxisTransform.get(mat);

        Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
        String refAxisName = floor.getRefAxisName();

        //所有的SurfaceList汇集到一起
        List<MicroSurface> msList = new ArrayList<MicroSurface>();
        List<RevolveMicroSurface> revSList = rSurf.getRevSurfaceList();
        for (RevolveMicroSurface revMS : revSList) {
            msList.addAll(revMS.getSurfaceList());
        }

        for (int i = 0; i < msList.size(); i++) {
            MicroSurface ms = msList.get(i);
            //以绘制距离为基准确定数据点
            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();
            Point3d v3 = new Point3d();

            //转换为绘图单位
            v0.x = Util.convertToDrawingUnit(ms.getV0().x);
            v0.y = Util.convertToDrawingUnit(ms.getV0().y);
            v0.z = Util.convertToDrawingUnit(ms.getV0().z);

            v1.x = Util.convertToDrawingUnit(ms.getV1().x);
            v1.y = Util.convertToDrawingUnit(ms.getV1().y);
            v1.z = Util.convertToDrawingUnit(ms.getV1().z);

            v2.x = Util.convertToDrawingUnit(ms.getV2().x);
            v2.y = Util.convertToDrawingUnit(ms.getV2().y);
            v2.z = Util.convertToDrawingUnit(ms.getV2().z);

            v3.x = Util.convertToDrawingUnit(ms.getV3().x);
            v3.y = Util.convertToDrawingUnit(ms.getV3().y);
            v3.z = Util.convertToDrawingUnit(ms.getV3().z);

            Util.multiply(v0, mat);
            Util.multiply(v1, mat);
            Util.multiply(v2, mat);
            Util.multiply(v3, mat);

            boolean b = processAdjustSPLSymmetryQuad(refAxisName, v0, v1, v2, v3);
            if (!b) {
                //一般处理
                adjustSPLQuadImplDownward(v0, v1, v2, v3);
            }
        }
    }

    //调整ArcSurf的SPL网格
    public static void adjustSPLArcTriSurface(ArcTriSurface aSurf) {
        //注意GUI转换为彩图模拟单位

        List<Point3d> pointList = aSurf.getPointList();
        // A surface with any NaN point is skipped entirely and does not affect minSPLWidth.
        boolean containNaN = Util.containsNaN(pointList);
        if (containNaN) {
            return;
        }

        Point3d v0_ = new Point3d();
        v0_.x = Util.convertToDrawingUnit(aSurf.getV0().x);
        v0_.y = Util.convertToDrawingUnit(aSurf.getV0().y);
        v0_.z = Util.convertToDrawingUnit(aSurf.getV0().z);

        String floorName = aSurf.getFloorName();
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        
        //开始计算
        TransformGroup tG = surfaceMap.get(aSurf.getID());
        Transform3D refAxisTransform = new Transform3D();
        tG.getTransform(refAxisTransform);
        Matrix4d mat = new Matrix4d();
        refAxisTransform.get(mat);

        // The apex v0_ is transformed once and shared by every triangle.
        Util.multiply(v0_, mat);

        // A fan of 11 triangles from v0_ to consecutive points (0,1) through (10,11). pointList
        // must hold at least 12 points.
        for (int i = 0; i < 11; i++) {
            //以绘制距离为基准确定数据点
            Point3d v1 = new Point3d();

            //转换为绘图单位
            v1.x = Util.convertToDrawingUnit(pointList.get(i).x);
            v1.y = Util.convertToDrawingUnit(pointList.get(i).y);
            v1.z = Util.convertToDrawingUnit(pointList.get(i).z);

            //以绘制距离为基准确定数据点
            Point3d v2 = new Point3d();

            //转换为绘图单位
            v2.x = Util.convertToDrawingUnit(pointList.get(i + 1).x);
            v2.y = Util.convertToDrawingUnit(pointList.get(i + 1).y);
            v2.z = Util.convertToDrawingUnit(pointList.get(i + 1).z);

            Util.multiply(v1, mat);
            Util.multiply(v2, mat);

            //调整ArcSurfTriangle的SPL网格
            adjustSPLArcTriSurfaceImpl(v0_, v1, v2);
        }
    }
}
