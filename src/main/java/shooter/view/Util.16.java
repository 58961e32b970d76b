package shooter.view;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import shooter.Main;
import shooter.UserData;
import shooter.Version;
import shooter.model.AcousticData;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.Audience;
import shooter.model.CabinetGroup;
import shooter.model.Floor;
import shooter.model.GuideMark;
import shooter.model.Input;
import shooter.model.Inputs;
import shooter.model.MIC;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.RefAxis;
import shooter.model.Stage;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

/**
 * Writes the blueprint text file as "key = value" lines grouped under "#Section" headers. Each
 * section that lists items writes its item count before the items.
 */
public class Util {

    /**
     * IDs of the surfaces already written for the object currently being exported, kept as decimal
     * strings. It is shared static state, so exports must not run at the same time.
     */
    public static List<String> exportedObjSurfaces = new ArrayList<>();

    public static void saveData(PrintWriter out) {
        out.println("#Blueprint Version");
        out.println("Number = " + Version.versonNumber);
        out.println("#Global");
        out.println("Unit = " + Main.unit);
        out.println("Atmospheric Pressure = " + AcousticData.getAtmosphericPressure());
        out.println("Temperature = " + AcousticData.getTemperature());
        out.println("Relative Humidity = " + AcousticData.getRelativeHumidity());
        out.println("AirLoss = " + AcousticData.isAirLoss());
        out.println("Pure Line Source = " + MainPanelDisplay.splComputationOption);
        out.println("Seating Height = " + Audience.seatingHeight);
        out.println("Standing Height = " + Audience.standingHeight);
        // Always written as true, so saved coordinates are read as polar.
        out.println("Read Polar Coordinates = true");
        out.println("Surface Edit Mode = " + SurfaceEditOption.EDIT_MODE);
        out.println("Distance Angle From = " + SurfaceEditOption.FROM);
        out.println("Guide Mark = " + GuideMark.guideMark);
        out.println("Use Extended Angles = " + MainPanelDisplay.useExtendedMaxStep);

        if (Inputs.inputMap.size() > 0) {
            out.println("#Inputs");
            out.println("Number of Inputs = " + (Inputs.inputMap.size()));
            for (Iterator it = Inputs.inputMap.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                Input input = (Input) entry.getValue();
                out.println("#Input");
                out.println("inputID = " + input.getInputID());
                // Zones are joined with ", ". For example, [A, B, C] gives "A, B, C", and an empty
                // list gives "zoneList = ".
                String zoneList = "";
                for (int i = 0; i < input.getZoneList().size(); i++) {
                    String zone = (String) input.getZoneList().get(i);
                    zoneList += zone;
                    if (i != input.getZoneList().size() - 1) {
                        zoneList += ", ";
                    }
                }
                out.println("zoneList = " + zoneList);
            }
        }
        Map<String, RefAxis> refAxisMap = DesignRoomRefAxisPanel.refAxisMap;
        if (!refAxisMap.isEmpty()) {
            out.println("#Ref Axes");
            // Left empty when the combo does not exist yet or nothing is selected.
            String selectedRefAxis = "";
            if (DesignRoomRefAxisPanel.refAxisSelectCombo != null
                    && DesignRoomRefAxisPanel.refAxisSelectCombo.getSelectedIndex() != -1) {
                selectedRefAxis = DesignRoomRefAxisPanel.refAxisSelectCombo.getSelectedItem().toString().trim();
            }
            out.println("Selected Ref Axis = " + selectedRefAxis);
            out.println("Number of Ref Axis = " + refAxisMap.size());
            for (Iterator it = refAxisMap.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                RefAxis refAxis = (RefAxis) entry.getValue();
                out.println("#Ref Axis");
                out.println("Name = " + refAxis.getName());
                out.println("isLinked = " + refAxis.isLinked());
                out.println("linkedWith = " + refAxis.getLinkedWith());
                out.println("isCentered = " + refAxis.isCentered());
                out.println("X = " + refAxis.getX());
                out.println("Y = " + refAxis.getY());
                out.println("Angle in Degrees = " + refAxis.getAngleInDegrees());
            }
        }
        //stages
        Map<String, Stage> stageMap = DesignRoomStagePanel.stageMap;
        // Stages, floors, objects and cabinets each write their section only when their map has
        // entries. They are written in this fixed order.
        if (!stageMap.isEmpty()) {
            DesignRoomStageUtil.saveStageData(out);
        }
        //floors
        Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
        if (!floorMap.isEmpty()) {
            DesignRoomFloorWUtil.saveFloorData(out);
        }
        //objects
        Map<String, Obj> objMap = DesignRoomObjPanel.objMap;
        if (!objMap.isEmpty()) {
            DesignRoomObjWUtil.saveObjData(out);
        }
        //cabinets
        Map<String, CabinetGroup> cabinetGroupMap = DesignCabinetConfigPanel.cabinetGroupMap;
        if (!cabinetGroupMap.isEmpty()) {
            CabinetConfigWUtil.saveCabinetData(out);
        }
        //mics
        List<MIC> micList = DesignMicPanel.micList;
        // MIC fields are written in list order.
        if (micList.size() > 0) {
            out.println("#MICs");
            out.println("Number of MICs = " + micList.size());
            for (MIC mic : micList) {
                out.println("#MIC");
                out.println("name = " + mic.getName());
                out.println("activated = " + mic.isActivated());
                out.println("color = " + mic.getColor());
                out.println("x = " + mic.getX());
                out.println("y = " + mic.getY());
                out.println("z = " + mic.getZ());
                out.println("delay = " + mic.getDelay());
            }
        }

        out.println("#User Data");
        out.println("Event Name = " + UserData.Event_Name);
        // A blank or whitespace-only note is saved as 0 lines, and no note text is written.
        if (UserData.Note.trim().equals("")) {
            out.println("User Note Lines = 0");
        } else {
            // Splits on LF or CRLF, and trailing empty lines are dropped. For example,
            // "a\r\nb\n\n" gives 2 lines. The count is written first so a reader knows how many
            // raw lines follow.
            String[] user_note = UserData.Note.split("\\r?\\n");
            out.println("User Note Lines = " + user_note.length);
            for (int i = 0; i < user_note.length; i++) {
                out.println("" + user_note[i]);
            }
        }

        // Day/month/two-digit-year pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");
        String date = "";
        try {
            // Any formatting exception leaves the date empty, and the rest of the file is still
            // written.
            date = sdf.format(UserData.Event_Date);
        } catch (Exception exc) {
        }
        out.println("Event Date = " + date);
        out.println("Venue = " + UserData.Event_Venue);
        out.println("City = " + UserData.Event_Town);

        // First pass only counts, so "Number of Captures" can be written before the entries.
        // Button indexes with no mapped capture are skipped.
        int numCaptures = 0;
        for (int i = 0; i < DesignSPLPanel.capButtonList.size(); i++) {
            // captureIDs is keyed by the button index as a string. For example, button 2 is looked
            // up as "2".
            String buttonIdx = "" + i;
            String captureID = DesignSPLPanel.captureIDs.get(buttonIdx);
            SPLCapture capture = DesignSPLPanel.idCaptureMap.get(captureID);
            if (capture != null) {
                numCaptures++;
            }
        }
        if (numCaptures > 0) {
            out.println("#Captures");
            out.println("Number of Captures = " + numCaptures);
            for (int i = 0; i < DesignSPLPanel.capButtonList.size(); i++) {
                String buttonIdx = String.valueOf(i);
                String captureID = DesignSPLPanel.captureIDs.get(buttonIdx);
                SPLCapture capture = DesignSPLPanel.idCaptureMap.get(captureID);
                if (capture != null) {
                    try {
                        // The button index is passed through, so gaps in the index sequence stay
                        // visible in the export. A failing capture is skipped without stopping the
                        // save.
                        CaptureExportUtil.exportCaptureImpl(out, capture, "" + buttonIdx);
                    } catch (Exception ex) {
                    }
                }
            }
        }
        // The section is written only if at least one key differs from its default x, y or z,
        // ignoring case. No section means the defaults are in use.
        if (!"x".equalsIgnoreCase(DirectionSelectKey.SELECTED_X_KEY)
                || !"y".equalsIgnoreCase(DirectionSelectKey.SELECTED_Y_KEY)
                || !"z".equalsIgnoreCase(DirectionSelectKey.SELECTED_Z_KEY)) {
            out.println("#Shortcut Keys");
            out.println("x-dir = " + DirectionSelectKey.SELECTED_X_KEY);
            out.println("y-dir = " + DirectionSelectKey.SELECTED_Y_KEY);
            out.println("z-dir = " + DirectionSelectKey.SELECTED_Z_KEY);
        }
    }

    //objects
    public static void exportObj(PrintWriter out, Obj obj) {
        out.println("#Object");
        out.println("Read Polar Coordinates = true");
        out.println("name = " + obj.getName());
        out.println("initActivate = " + obj.isInitActivate());
        out.println("Color = " + obj.getColor());
        out.println("Number of Surfaces = " + obj.getSurfaceList().size());
        // The header and the selected-surface line are written only for objects that have
        // surfaces. The selected ID is empty when no surface is selected for this object name.
        if (obj.getSurfaceList().size() > 0) {
            out.println("#Object Surfaces");
            ObjSurface selectedObjSurface = DesignRoomObjPanel.selectedSurfaceMap.get(obj.getName());
            String selectedObjSurfaceID = "";
            if (selectedObjSurface != null) {
                selectedObjSurfaceID = selectedObjSurface.getID().toString();
            }
            out.println("Selected Object Surface = " + selectedObjSurfaceID);
        }

        // Cleared for each object, so the duplicate check only applies within one object. A mirror
        // written by exportObjSurfaceMirror adds its ID here, so the loop skips that mirror when
        // it comes up later in the surface list.
        exportedObjSurfaces.clear();
        for (int i = 0; i < obj.getSurfaceList().size(); i++) {
            ObjSurface objSurface = (ObjSurface) (obj.getSurfaceList().get(i));
            // IDs are compared as int strings, so two surfaces with the same intValue count as
            // one.
            if (!exportedObjSurfaces.contains("" + objSurface.getID().intValue())) {
                exportedObjSurfaces.add("" + objSurface.getID().intValue());
                exportObjSurface(out, objSurface);
            }
        }
    }

    public static void exportObjSurface(PrintWriter out, ObjSurface objSurface) {
        out.println("#Object Surface");
        out.println("ID = " + objSurface.getID());
        out.println("Name = " + objSurface.getName());
        out.println("activate = " + objSurface.isActivated());
        out.println("Color = " + objSurface.getColor());
        // The X keys carry the mirror flags and the Y keys carry the symmetry flags.
        out.println("hasMirrorX = " + objSurface.hasMirror());
        out.println("hasMirrorY = " + objSurface.hasSymmetry());
        out.println("isMirrorX = " + objSurface.isMirror());
        out.println("isMirrorY = " + objSurface.isSymmetry());
        out.println("isCenterX = " + objSurface.isCenterX());
        out.println("isCenterY = " + objSurface.isCenterY());
        // The first matching branch wins. A surface that is an instance of more than one of these
        // types is written as the earliest one. A type matching none gets no Type line.
        if (objSurface instanceof ArcQuadObjSurface) {
            ArcQuadObjSurface aqs = (ArcQuadObjSurface) objSurface;
            out.println("Type = Arc Quad");
            out.println("v0 = " + aqs.getV0());
            out.println("v1 = " + aqs.getV1());
            out.println("v2 = " + aqs.getV2());
            out.println("v3 = " + aqs.getV3());
            // Arc heights and radii are written as plain doubles.
            out.println("arcZ1 = " + aqs.getArcZ1().doubleValue());
            out.println("arcZ2 = " + aqs.getArcZ2().doubleValue());
            out.println("arcR1 = " + aqs.getArcRadius1().doubleValue());
            out.println("arcR2 = " + aqs.getArcRadius2().doubleValue());
            out.println("p0 = " + aqs.getP0());
            out.println("p1 = " + aqs.getP1());
            out.println("p2 = " + aqs.getP2());
            out.println("p3 = " + aqs.getP3());
        } else if (objSurface instanceof QuadObjSurface) {
            QuadObjSurface qs = (QuadObjSurface) objSurface;
            out.println("Type = Quad");
            out.println("v0 = " + qs.getV0());
            out.println("v1 = " + qs.getV1());
            out.println("v2 = " + qs.getV2());
            out.println("v3 = " + qs.getV3());
            out.println("p0 = " + qs.getP0());
            out.println("p1 = " + qs.getP1());
            out.println("p2 = " + qs.getP2());
            out.println("p3 = " + qs.getP3());
        } else if (objSurface instanceof QuadBlockObjSurface) {
            QuadBlockObjSurface qbs = (QuadBlockObjSurface) objSurface;
            out.println("Type = Quad Block");
            out.println("direction = " + qbs.getDirection());
            out.println("distance = " + qbs.getDistance());
            out.println("v0 = " + qbs.getV0());
            out.println("v1 = " + qbs.getV1());
            out.println("v2 = " + qbs.getV2());
            out.println("v3 = " + qbs.getV3());
            out.println("p0 = " + qbs.getP0());
            out.println("p1 = " + qbs.getP1());
            out.println("p2 = " + qbs.getP2());
            out.println("p3 = " + qbs.getP3());
        } else if (objSurface instanceof TriObjSurface) {
            TriObjSurface ts = (TriObjSurface) objSurface;
            out.println("Type = Tri");
            out.println("v0 = " + ts.getV0());
            out.println("v1 = " + ts.getV1());
            out.println("v2 = " + ts.getV2());
            out.println("p0 = " + ts.getP0());
            out.println("p1 = " + ts.getP1());
            out.println("p2 = " + ts.getP2());
        } else if (objSurface instanceof TriBlockObjSurface) {
            TriBlockObjSurface tbs = (TriBlockObjSurface) objSurface;
            out.println("Type = Tri Block");
            out.println("direction = " + tbs.getDirection());
            out.println("distance = " + tbs.getDistance());
            out.println("v0 = " + tbs.getV0());
            out.println("v1 = " + tbs.getV1());
            out.println("v2 = " + tbs.getV2());
            out.println("p0 = " + tbs.getP0());
            out.println("p1 = " + tbs.getP1());
            out.println("p2 = " + tbs.getP2());
        } else if (objSurface instanceof ArcTriObjSurface) {
            ArcTriObjSurface ts = (ArcTriObjSurface) objSurface;
            out.println("Type = Arc Tri");
            out.println("v0 = " + ts.getV0());
            out.println("v1 = " + ts.getV1());
            out.println("v2 = " + ts.getV2());
            out.println("arcZ = " + ts.getArcZ().doubleValue());
            out.println("arcR = " + ts.getArcRadius().doubleValue());
            out.println("p0 = " + ts.getP0());
            out.println("p1 = " + ts.getP1());
            out.println("p2 = " + ts.getP2());
        } else if (objSurface instanceof PolygonObjSurface) {
            PolygonObjSurface ps = (PolygonObjSurface) objSurface;
            out.println("Type = Polygon");
            // Only the vertex count is written. The polar lines follow with their own length and
            // are numbered from 1, as are the vertices.
            out.println("Number of Vertices = " + ps.getVertices().size());
            for (int i = 0; i < ps.getVertices().size(); i++) {
                out.println("vertex " + (i + 1) + " = " + ps.getVertices().get(i));
            }
            for (int i = 0; i < ps.getPolars().size(); i++) {
                out.println("polar " + (i + 1) + " = " + ps.getPolars().get(i));
            }
        }
        // The mirror is written right after its source surface, then the source's symmetry.
        if (objSurface.hasMirror()) {
            exportObjSurfaceMirror(out, objSurface.getMirror());
        }
        if (objSurface.hasSymmetry()) {
            exportObjSurfaceSymmetry(out, objSurface.getSymmetry());
        }
    }

    /**
     * Writes the same fields as exportObjSurface. Any change to the field list or type branches
     * must be made in both methods.
     */
    public static void exportObjSurfaceMirror(PrintWriter out, ObjSurface objSurface) {
        // Recorded before writing, so exportObj does not write this surface a second time.
        exportedObjSurfaces.add("" + objSurface.getID().intValue());

        out.println("#Object Surface");
        out.println("ID = " + objSurface.getID());
        out.println("Name = " + objSurface.getName());
        out.println("activate = " + objSurface.isActivated());
        out.println("Color = " + objSurface.getColor());
        out.println("hasMirrorX = " + objSurface.hasMirror());
        out.println("hasMirrorY = " + objSurface.hasSymmetry());
        out.println("isMirrorX = " + objSurface.isMirror());
        out.println("isMirrorY = " + objSurface.isSymmetry());
        out.println("isCenterX = " + objSurface.isCenterX());
        out.println("isCenterY = " + objSurface.isCenterY());
        if (objSurface instanceof ArcQuadObjSurface) {
            ArcQuadObjSurface aqs = (ArcQuadObjSurface) objSurface;
            out.println("Type = Arc Quad");
            out.println("v0 = " + aqs.getV0());
            out.println("v1 = " + aqs.getV1());
            out.println("v2 = " + aqs.getV2());
            out.println("v3 = " + aqs.getV3());
            out.println("arcZ1 = " + aqs.getArcZ1().doubleValue());
            out.println("arcZ2 = " + aqs.getArcZ2().doubleValue());
            out.println("arcR1 = " + aqs.getArcRadius1().doubleValue());
            out.println("arcR2 = " + aqs.getArcRadius2().doubleValue());
            out.println("p0 = " + aqs.getP0());
            out.println("p1 = " + aqs.getP1());
            out.println("p2 = " + aqs.getP2());
            out.println("p3 = " + aqs.getP3());
        } else if (objSurface instanceof QuadObjSurface) {
            QuadObjSurface qs = (QuadObjSurface) objSurface;
            out.println("Type = Quad");
            out.println("v0 = " + qs.getV0());
            out.println("v1 = " + qs.getV1());
            out.println("v2 = " + qs.getV2());
            out.println("v3 = " + qs.getV3());
            out.println("p0 = " + qs.getP0());
            out.println("p1 = " + qs.getP1());
            out.println("p2 = " + qs.getP2());
            out.println("p3 = " + qs.getP3());
        } else if (objSurface instanceof QuadBlockObjSurface) {
            QuadBlockObjSurface qbs = (QuadBlockObjSurface) objSurface;
            out.println("Type = Quad Block");
            out.println("direction = " + qbs.getDirection());
            out.println("distance = " + qbs.getDistance());
            out.println("v0 = " + qbs.getV0());
            out.println("v1 = " + qbs.getV1());
            out.println("v2 = " + qbs.getV2());
            out.println("v3 = " + qbs.getV3());
            out.println("p0 = " + qbs.getP0());
            out.println("p1 = " + qbs.getP1());
            out.println("p2 = " + qbs.getP2());
            out.println("p3 = " + qbs.getP3());
        } else if (objSurface instanceof TriObjSurface) {
            TriObjSurface ts = (TriObjSurface) objSurface;
            out.println("Type = Tri");
            out.println("v0 = " + ts.getV0());
            out.println("v1 = " + ts.getV1());
            out.println("v2 = " + ts.getV2());
            out.println("p0 = " + ts.getP0());
            out.println("p1 = " + ts.getP1());
            out.println("p2 = " + ts.getP2());
        } else if (objSurface instanceof TriBlockObjSurface) {
            TriBlockObjSurface tbs = (TriBlockObjSurface) objSurface;
            out.println("Type = Tri Block");
            out.println("direction = " + tbs.getDirection());
            out.println("distance = " + tbs.getDistance());
            out.println("v0 = " + tbs.getV0());
            out.println("v1 = " + tbs.getV1());
            out.println("v2 = " + tbs.getV2());
            out.println("p0 = " + tbs.getP0());
            out.println("p1 = " + tbs.getP1());
            out.println("p2 = " + tbs.getP2());
        } else if (objSurface instanceof ArcTriObjSurface) {
            ArcTriObjSurface ts = (ArcTriObjSurface) objSurface;
            out.println("Type = Arc Tri");
            out.println("v0 = " + ts.getV0());
            out.println("v1 = " + ts.getV1());
            out.println("v2 = " + ts.getV2());
            out.println("arcZ = " + ts.getArcZ().doubleValue());
            out.println("arcR = " + ts.getArcRadius().doubleValue());
            out.println("p0 = " + ts.getP0());
            out.println("p1 = " + ts.getP1());
            out.println("p2 = " + ts.getP2());
        } else if (objSurface instanceof PolygonObjSurface) {
            PolygonObjSurface ps = (PolygonObjSurface) objSurface;
            out.println("Type = Polygon");
            out.println("Number of Vertices = " + ps.getVertices().size());
            for (int i = 0; i < ps.getVertices().size(); i++) {
                out.println("vertex " + (i + 1) + " = " + ps.getVertices().get(i));
            }
            for (int i = 0; i < ps.getPolars().size(); i++) {
                out.println("polar " + (i + 1) + " = " + ps.getPolars().get(i));
            }
        }
        // Only the symmetry is followed here, never the mirror's own mirror, so a surface and its
        // mirror cannot send the export back and forth.
        if (objSurface.hasSymmetry()) {
            exportObjSurfaceSymmetry(out, objSurface.getSymmetry());
        }
    }

}
