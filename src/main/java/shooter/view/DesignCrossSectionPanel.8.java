package shooter.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Stroke;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Line2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.swing.JPanel;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.Main;
import shooter.Unit;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.DrawingObj;
import shooter.model.DrawingObjType;
import shooter.model.Floor;
import shooter.model.Frame;
import shooter.model.Frames;
import shooter.model.Precision;
import shooter.model.Preset;
import shooter.model.RefAxis;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.Surface;
import shooter.model.YArray;

public class DesignCrossSectionPanel extends JPanel
implements CabinetHighlightListener, ClearAllDataListener,
MouseWheelListener, ActionListener, MouseMotionListener,
MouseListener, BgColorListener{

    /**
     * The nesting is group name, sub-array name, sub name, then a "floor name:surface ID" key.
     * Each list holds segment end points as consecutive pairs. These maps are static, so every
     * panel instance reads the same data.
     */
    public static Map<String, Map<String, Map<String,Map<String, List<Point3d>>>>> groupSubArrayAudienceCSMap=
            new HashMap<String, Map<String, Map<String, Map<String, List<Point3d>>>>>(); //group.name->subArray.name->sub.name
    // ->floor.name:surface.id -> Point3d intList
    public static Map<String, Map<String, Map<String,Map<String, List<Point3d>>>>> groupSubArrayFloorCSMap=
            new HashMap<String, Map<String, Map<String, Map<String, List<Point3d>>>>>(); //group.name->subArray.name->sub.name
    // ->floor.name:surface.id -> Point3d intList
    public static Map<String, Map<String,Map<String, List<Point3d>>>> groupCabinetAudienceCSMap=
            new HashMap<String, Map<String, Map<String, List<Point3d>>>>(); //group.name->cabinet.name
    // ->floor.name:surface.id -> Point3d intList
    public static Map<String, Map<String,Map<String, List<Point3d>>>> groupCabinetFloorCSMap=
            new HashMap<String, Map<String, Map<String, List<Point3d>>>>(); //group.name->cabinet.name
    // ->floor.name:surface.id ->Point3d intList

    Cabinet selectedCabinet=null;
    /**
     * Extra view rotation, applied after the reference-axis inverse; null means none.
     */
    public static Matrix4d rotationMatrix = null;

    DesignCrossSectionPanelHelper cabinetDrawHelper=new DesignCrossSectionPanelHelper();

    public void drawFloorCS(Graphics2D g2){
        g2.setColor(Color.BLACK);
        Map<String, List<Point3d>> floorCSMap=null;
        // A sub-array is looked up through its currently selected sub. Any missing level throws
        // inside the try and leaves floorCSMap null, which ends drawing.
        if(selectedCabinet instanceof SubArray){
            try{
                Map<String, Map<String, Map<String, List<Point3d>>>> subArrayFloorCSMap=
                    groupSubArrayFloorCSMap.get(selectedCabinet.getGroupName());
                Map<String, Map<String, List<Point3d>>> subFloorCSMap=subArrayFloorCSMap.get(selectedCabinet.getName());
                Sub sub=((SubArray)selectedCabinet).getSelectedSub();
                floorCSMap=subFloorCSMap.get(sub.getName());
            }catch(Exception ex){}
        }else{
            Map<String, Map<String, List<Point3d>>> cabinetFloorCSMap=
                groupCabinetFloorCSMap.get(selectedCabinet.getGroupName());
            floorCSMap=cabinetFloorCSMap.get(selectedCabinet.getName());
        }
        // Nothing has been computed for this cabinet, so nothing is drawn.
        if(floorCSMap==null) return;
        Map<String, Floor> floorsMap=DesignRoomFloorPanel.floorMap;
        Iterator it=floorsMap.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry entry=(Map.Entry)it.next();
            String floorName=(String)entry.getKey();
            Floor floor=(Floor)entry.getValue();
            String refAxisName=floor.getRefAxisName();
            RefAxis refAxis=DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Matrix4d floorRefAxisMatrix=Util.getRefAxisTransformMatrix(refAxis);
            Matrix4d floorRefAxisInvMatrix=new Matrix4d();
            floorRefAxisInvMatrix.invert(floorRefAxisMatrix);

            boolean floorInDifferentRefAxis=false;
            String groupName=this.selectedCabinet.getGroupName(); // get group name
            CabinetGroup group=DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
            // When the floor sits on another reference axis, its points are mapped with the
            // group's axis instead. When the names match, both axes are the same, so either way it
            // is the cabinet group's axis that gets inverted.
            if(!group.getRefAxisName().equals(refAxisName)) floorInDifferentRefAxis=true;
            for(Surface surface:floor.getSurfaceList()){
                String csName=floorName+":"+surface.getID();
                Point3d v0=new Point3d();
                Point3d v1=new Point3d();
                List<Point3d> intList=floorCSMap.get(csName);
                // Fewer than two points cannot form a segment, so the surface is skipped.
                if(intList==null || intList.size()<2) continue;
                // Points come in pairs: entries i and i+1 are the two ends of one segment, so the
                // list must hold an even count.
                for(int i=0;i<intList.size();i+=2){
                    Point3d point1=intList.get(i);
                    Point3d point2=intList.get(i+1);
                    // Coordinates are copied so the stored points are never handed to the
                    // transform calls, and each repaint starts from the same values.
                    v0.x=point1.x; v0.y=point1.y; v0.z=point1.z;
                    v1.x=point2.x; v1.y=point2.y; v1.z=point2.z;
                    if(floorInDifferentRefAxis){
                        RefAxis cabRefAxis=DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());
                        Matrix4d cabRefAxisMatrix=Util.getRefAxisTransformMatrix(cabRefAxis);
                        Matrix4d cabRefAxisInvMatrix=new Matrix4d();
                        cabRefAxisInvMatrix.invert(cabRefAxisMatrix);
                        Util.multiply(v0, cabRefAxisInvMatrix);
                        Util.multiply(v1, cabRefAxisInvMatrix);
                        // Order matters: points are first taken out of the reference axis, then
                        // the view rotation is applied. A null rotationMatrix leaves them
                        // unrotated.
                        if(rotationMatrix!=null){
                            Util.multiply(v0, rotationMatrix);
                            Util.multiply(v1, rotationMatrix);
                        }
                    }else{
                        Util.multiply(v0, floorRefAxisInvMatrix);
                        Util.multiply(v1, floorRefAxisInvMatrix);
                        if(rotationMatrix!=null){
                            Util.multiply(v0, rotationMatrix);
                            Util.multiply(v1, rotationMatrix);
                        }
                    }
                    Point vertex0=getDrawingPoint(v0);
                    Point vertex1=getDrawingPoint(v1);

                    // Segments are drawn 2 wide, then the stroke is put back to width 1 for
                    // whatever is drawn next.
                    Stroke stroke=new BasicStroke((float) 2,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND,(float) 0,null,0);
                    g2.setStroke(stroke);

                    g2.draw(new Line2D.Double(vertex0.x, vertex0.y, vertex1.x, vertex1.y));

                    stroke=new BasicStroke((float) 1,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND,(float) 0,null,0);
                    g2.setStroke(stroke);
                }
            }
        }

    }

    public void drawAudienceCS(Graphics2D g2){
        Map<String, List<Point3d>> audCSMap=null;
        if(selectedCabinet instanceof SubArray){
            try{
                Map<String, Map<String, Map<String, List<Point3d>>>> subArrayAudienceCSMap=
                    groupSubArrayAudienceCSMap.get(selectedCabinet.getGroupName());
                Map<String, Map<String, List<Point3d>>> subAudienceCSMap=subArrayAudienceCSMap.get(selectedCabinet.getName());
                Sub sub=((SubArray)selectedCabinet).getSelectedSub();
                audCSMap=subAudienceCSMap.get(sub.getName());
            }catch(Exception ex){}
        }else{
            Map<String, Map<String, List<Point3d>>> cabinetAudienceCSMap=
                groupCabinetAudienceCSMap.get(selectedCabinet.getGroupName());
            audCSMap=cabinetAudienceCSMap.get(selectedCabinet.getName());
        }
        if(audCSMap==null) return;
        Map<String, Floor> floorMap=DesignRoomFloorPanel.floorMap;
        Iterator it=floorMap.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry entry=(Map.Entry)it.next();
            String floorName=(String)entry.getKey();
            Floor floor=(Floor)entry.getValue();
            String refAxisName=floor.getRefAxisName();
            RefAxis refAxis=DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Matrix4d floorRefAxisMatrix=Util.getRefAxisTransformMatrix(refAxis);
            Matrix4d floorRefAxisInvMatrix=new Matrix4d();
            floorRefAxisInvMatrix.invert(floorRefAxisMatrix);

            boolean floorInDifferentRefAxis=false;
            String groupName=this.selectedCabinet.getGroupName(); // get group name
            CabinetGroup group=DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
            // Same rule as in drawFloorCS: the inverse of the cabinet group's reference axis is
            // used whether or not the floor shares it.
            if(!group.getRefAxisName().equals(refAxisName)) floorInDifferentRefAxis=true;
            for(Surface surface:floor.getSurfaceList()){
                String csName=floorName+":"+surface.getID();
                Color3f floorColor=floor.getColor();
                // Color(float, float, float) takes components from 0 to 1; values outside that
                // range throw IllegalArgumentException.
                g2.setColor(new Color(floorColor.x,floorColor.y,floorColor.z));
                Point3d v0=new Point3d();
                Point3d v1=new Point3d();
                List<Point3d> intList=audCSMap.get(csName);
                if(intList==null || intList.size()<2) continue;
                for(int i=0;i<intList.size();i+=2){
                    Point3d point1=intList.get(i);
                    Point3d point2=intList.get(i+1);
                    v0.x=point1.x; v0.y=point1.y; v0.z=point1.z;
                    v1.x=point2.x; v1.y=point2.y; v1.z=point2.z;
                    if(floorInDifferentRefAxis){
                        RefAxis cabRefAxis=DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());
                        Matrix4d cabRefAxisMatrix=Util.getRefAxisTransformMatrix(cabRefAxis);
                        Matrix4d cabRefAxisInvMatrix=new Matrix4d();
                        cabRefAxisInvMatrix.invert(cabRefAxisMatrix);
                        Util.multiply(v0, cabRefAxisInvMatrix);
                        Util.multiply(v1, cabRefAxisInvMatrix);
                        if(rotationMatrix!=null){
                            Util.multiply(v0, rotationMatrix);
                            Util.multiply(v1, rotationMatrix);
                        }
                    }else{
                        Util.multiply(v0, floorRefAxisInvMatrix);
                        Util.multiply(v1, floorRefAxisInvMatrix);
                        if(rotationMatrix!=null){
                            Util.multiply(v0, rotationMatrix);
                            Util.multiply(v1, rotationMatrix);
                        }
                    }
                    Point vertex0=getDrawingPoint(v0);
                    Point vertex1=getDrawingPoint(v1);

                    BasicStroke stroke =new BasicStroke((float) 2,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND,(float) 0,null,0);
                    Stroke thickerStroke=new BasicStroke((float) 4,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND,(float) 0,null,0);

                    DesignCabinetGMSpectrumPanel gmSpectrumPanel1=MsgHandler.getHandler().getCabinetGMSpecPanel1();
                    DesignCabinetGMSpectrumPanel gmSpectrumPanel2=MsgHandler.getHandler().getCabinetGMSpecPanel2();
                    // && binds tighter than ||, so each pair of lines is one panel's test. The
                    // surface is drawn thicker when a visible spectrum panel has this floor and
                    // surface chosen and holds more than one spectrum. An ID of 3 must match the
                    // text "3".
                    if(gmSpectrumPanel1.isVisible() && gmSpectrumPanel1.floorChosen.equals(floorName) &&
                        gmSpectrumPanel1.surfaceChosen.equals(""+surface.getID().intValue()) && gmSpectrumPanel1.gmSpectrumList.size()>1 ||
                        gmSpectrumPanel2.isVisible() && gmSpectrumPanel2.floorChosen.equals(floorName) &&
                        gmSpectrumPanel2.surfaceChosen.equals(""+surface.getID().intValue()) && gmSpectrumPanel2.gmSpectrumList.size()>1){
                        g2.setStroke(thickerStroke);
                    }else{
                        g2.setStroke(stroke);
                    }
                    g2.draw(new Line2D.Double(vertex0.x, vertex0.y, vertex1.x, vertex1.y));

                    stroke=new BasicStroke((float) 1,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND,(float) 0,null,0);
                    g2.setStroke(stroke);
                }
            }
            // Reset after each floor so later drawing is not tinted with the floor colour.
            g2.setColor(Color.BLACK);
        }
    }

    /**
     * Draws every box of the array. The first box has no neighbour, so plates are mounted only
     * from the second box on, between it and the box before it.
     */
    public void drawSelectedYArrayImpl(Graphics2D g2, List<Box> list,int yHeight, YArray yArray){
        cabinetDrawHelper.yHeight=yHeight;
        for(int i=0;i<list.size();i++){
            Box box=list.get(i);
            String boxType=box.getType();
            String boxPreset=box.getPreset();
            if(i>0){
                Box prevBox=list.get(i-1);
                mountYArrayStackingPlate(g2, box, prevBox, yArray);
                // Extra flown plates exist only for these type pairs: S 10 following E 12 or E 15,
                // IS 7 following IS 118, and IS 10 following IS 119.
                if(yArray.getInstallationType().equalsIgnoreCase("Flown")){
                    if(box.getType().equalsIgnoreCase("S 10") &&
                        (prevBox.getType().equalsIgnoreCase("E 12")||prevBox.getType().equalsIgnoreCase("E 15"))){
                        mountS10FlownPlate(g2, box, prevBox, yArray);
                    }else if(box.getType().equalsIgnoreCase("IS 7") && (prevBox.getType().equalsIgnoreCase("IS 118"))){
                        mountIS7FlownPlate(g2, box, prevBox, yArray);
                    }else if(box.getType().equalsIgnoreCase("IS 10") && prevBox.getType().equalsIgnoreCase("IS 119")){
                        mountIS10FlownPlate(g2, box, prevBox, yArray);
                    }
                }
            }
            BoxSpec boxSpec=BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
            // Branches are tried in order, so a type in this list with preset FBF never reaches
            // the later ones. E 218 and the similar names here are matched case-sensitively, while
            // S 118 and IS 118 ignore case. T21 SUB has its own drawing only for preset EF.
            if((box.getType().equals("E 218")||box.getType().equals("E 219")||box.getType().equals("E 119")||
                box.getType().equals("S 119")||box.getType().equals("IS 119")||
                box.getType().equalsIgnoreCase("S 118")||box.getType().equalsIgnoreCase("IS 118")) && box.getPreset().equalsIgnoreCase(Preset.FBF)){//various boxes
                cabinetDrawHelper.drawSelected_FBF(g2,boxSpec,box);
            }else if((box.getType().equals("E 218")||box.getType().equals("E 219")||box.getType().equals("E 119")||
                box.getType().equals("S 119")||box.getType().equals("IS 119")||
                box.getType().equalsIgnoreCase("S 118")||box.getType().equalsIgnoreCase("IS 118")) && box.getPreset().equalsIgnoreCase(Preset.FB)){//various boxes
                cabinetDrawHelper.drawSelected_FB(g2,boxSpec,box);
            }else if((box.getType().equals("T21 SUB")||box.getType().equals("E 218")
                ||box.getType().equals("E 219")||box.getType().equals("E 119")||
                box.getType().equals("S 119")||box.getType().equals("IS 119")) && box.getPreset().equalsIgnoreCase(Preset.EF)){//various boxes
                cabinetDrawHelper.drawSelected_EF(g2,boxSpec,box);
            }else{
                //draw the selected box with the highlight color
                Point3d pA0=Util.computeFrontTopPointA(boxSpec,box);
                // Any other box is filled as a yellow quad. Its corners are converted to drawing
                // units before getDrawingPoint.
                pA0=Util.convertToDrawingUnit(pA0);
                Point3d pB0=Util.computeRearTopPointA(boxSpec,box);
                pB0=Util.convertToDrawingUnit(pB0);
                Point3d pA1=Util.computeFrontBasePointA(boxSpec,box);
                pA1=Util.convertToDrawingUnit(pA1);
                Point3d pB1=Util.computeRearBasePointA(boxSpec,box);
                pB1=Util.convertToDrawingUnit(pB1);

                double start_top_A_x=pB0.x;
                double start_top_A_y=pB0.y;
                double start_top_A_z=pB0.z;
                double start_base_A_x=pB1.x;
                double start_base_A_y=pB1.y;
                double start_base_A_z=pB1.z;
                double end_top_A_x=pA0.x;
                double end_top_A_y=pA0.y;
                double end_top_A_z=pA0.z;
                double end_base_A_x=pA1.x;
                double end_base_A_y=pA1.y;
                double end_base_A_z=pA1.z;

                Point3d v0=new Point3d();
                Point3d v1=new Point3d();
                Point3d v2=new Point3d();
                Point3d v3=new Point3d();

                // Corners go rear top, rear base, front base, front top, walking around the
                // outline so the polygon does not cross itself.
                v0=new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
                v1=new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);
                v2=new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
                v3=new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);
                Point p0=getDrawingPoint(v0);
                Point p1=getDrawingPoint(v1);
                Point p2=getDrawingPoint(v2);
                Point p3=getDrawingPoint(v3);
                g2.setColor(Color.yellow);

                Polygon polygon=new Polygon();
                polygon.addPoint(p0.x,p0.y);
                polygon.addPoint(p1.x,p1.y);
                polygon.addPoint(p2.x,p2.y);
                polygon.addPoint(p3.x,p3.y);
                // Filled first so the black outline drawn next sits on top of the yellow.
                g2.fillPolygon(polygon);

                g2.setColor(Color.BLACK);
                g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
                g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
                g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
                g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
            }
        }
    }

    /**
     * Places the IS-119 frame for an IS 10 following an IS 119. The anchor starts at the middle of
     * the previous box's front base edge, moves toward the rear, then moves along the front edge.
     * downDir and vDir point opposite ways, so the net move down is 1.088 - 0.047 = 1.041 m for
     * FBF and 0.544 - 0.047 = 0.497 m for FB.
     */
    public void mountIS10FlownPlate(Graphics2D g2, Box box, Box prevBox, YArray cabinet){
        Frame frame=Frames.getFrames().getFrame("Regular Frame For IS-119");
        BoxSpec prevBoxSpec=BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset());

        Point3d prevBoxFrontBasePointA=Util.computeFrontBasePointA(prevBoxSpec, prevBox);
        Point3d prevBoxRearBasePointA=Util.computeRearBasePointA(prevBoxSpec, prevBox);
        Vector3d hDir=new Vector3d();
        hDir.x=prevBoxRearBasePointA.x-prevBoxFrontBasePointA.x;
        hDir.y=prevBoxRearBasePointA.y-prevBoxFrontBasePointA.y;
        hDir.z=prevBoxRearBasePointA.z-prevBoxFrontBasePointA.z;
        // Unit length, so hOffset below is a distance in model units rather than a fraction of the
        // box depth.
        hDir.normalize();

        Point3d hangingPointA=Util.computeFrontBasePointA(prevBoxSpec,prevBox);
        Point3d hangingPointB=Util.computeFrontBasePointB(prevBoxSpec,prevBox);
        Point3d hangingPoint=new Point3d();
        hangingPoint.x=(hangingPointA.x+hangingPointB.x)/2;
        hangingPoint.y=(hangingPointA.y+hangingPointB.y)/2;
        hangingPoint.z=(hangingPointA.z+hangingPointB.z)/2;

        // Offsets here are in meters and are converted to feet when the English unit is chosen, to
        // match model coordinates.
        double frameHoffset=0.017;
        if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
            frameHoffset=Util.convertMetersToFeet(frameHoffset, Precision.NO_PRECISION);
        // Example: a next hanging point x of 0.1 gives 0.117 from the front base midpoint toward
        // the rear.
        double hOffset=frame.getNextHangingPoint().x+frameHoffset;
        Point3d point=new Point3d();
        point.x=hangingPoint.x+hDir.x*hOffset;
        point.y=hangingPoint.y+hDir.y*hOffset;
        point.z=hangingPoint.z+hDir.z*hOffset;

        Point3d frontTopPointA=Util.computeFrontTopPointA(prevBoxSpec, prevBox);
        Point3d frontBasePointA=Util.computeFrontBasePointA(prevBoxSpec, prevBox);

        // Presets other than FB and FBF get no downward move, only the 0.047 lift below.
        if(prevBox.getPreset().equals(Preset.FB)){
            double distance1=0.544;
            if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                distance1=Util.convertMetersToFeet(distance1, Precision.NO_PRECISION);
            Vector3d downDir=new Vector3d();
            downDir.x=frontBasePointA.x-frontTopPointA.x;
            downDir.y=frontBasePointA.y-frontTopPointA.y;
            downDir.z=frontBasePointA.z-frontTopPointA.z;
            downDir.normalize();

            point.x+=downDir.x*distance1;
            point.y+=downDir.y*distance1;
            point.z+=downDir.z*distance1;
        }else if(prevBox.getPreset().equals(Preset.FBF)){
            double distance2=1.088;
            if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                distance2=Util.convertMetersToFeet(distance2, Precision.NO_PRECISION);
            Vector3d downDir=new Vector3d();
            downDir.x=frontBasePointA.x-frontTopPointA.x;
            downDir.y=frontBasePointA.y-frontTopPointA.y;
            downDir.z=frontBasePointA.z-frontTopPointA.z;
            downDir.normalize();

            point.x+=downDir.x*distance2;
            point.y+=downDir.y*distance2;
            point.z+=downDir.z*distance2;
        }

        Vector3d vDir=new Vector3d();
        vDir.x=frontTopPointA.x-frontBasePointA.x;
        vDir.y=frontTopPointA.y-frontBasePointA.y;
        vDir.z=frontTopPointA.z-frontBasePointA.z;
        vDir.normalize();

        double frameVoffset=0.047;
        if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
            frameVoffset=Util.convertMetersToFeet(frameVoffset, Precision.NO_PRECISION);
        point.x+=vDir.x*frameVoffset;
        point.y+=vDir.y*frameVoffset;
        point.z+=vDir.z*frameVoffset;

        if(frame!=null){
            List<DrawingObj> drawingObjs=frame.getDrawingObjList();
            // The frame is drawn at the previous box's total angle, so it tilts with that box.
            double angle=prevBox.getAngle().getSum();
            for(DrawingObj drawingObj:drawingObjs){
                // Only BLOCK_CUBE objects are drawn; a failure on one is ignored so the rest still
                // draw.
                if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE))
                    //draw single rect
                    try{
                        // point is still in model units here and is converted just for the drawing
                        // call.
                        drawYArrayObjectSideView(g2, drawingObj, angle, Util.convertToDrawingUnit(point), cabinet);
                    }catch(Exception ex){}
            }
        }
    }

}
