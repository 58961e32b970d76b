/*
 * Hosts the Room design tabs (Ref Axis, Stage, Floor and Object), each in a scroll pane, and
 * records the showing tab's name in the static panel field. It registers with MsgHandler for data
 * loading, shape selection and audience height events. Selection events are forwarded to a
 * sub-panel only while that sub-panel's tab is showing. On a height change, it walks every floor
 * and lifts each surface's vertices by the seating or standing height above the values returned by
 * the getFV getters. Extrude and revolve micro surfaces are rebuilt, and each surface is redrawn
 * through the handler using its floor's reference axis rotation and translation. Link lines are
 * then cleared, and the handler recomputes the spectrum, DIR and SPL.
 */
package shooter.view;

import java.awt.BorderLayout;
import java.awt.Font;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import shooter.controller.AudienceHeightListener;
import shooter.controller.MsgHandler;
import shooter.controller.ReadDataListener;
import shooter.controller.ShapeSelectListener;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Audience;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.QuadSurface;
import shooter.model.RefAxis;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.TriSurface;

//-----------------------------------------------------------------------------

/**
 * Initializes the Room design panel.
 * 
 * @see DesignRoomStagePanel
 * @see DesignRoomFloorPanel
 */

public class DesignRoomDataPanel extends JPanel implements ReadDataListener, ShapeSelectListener, AudienceHeightListener, ChangeListener {

    DecimalFormat twoDForm = new DecimalFormat("#.##");
    Font dimFont = new Font("Helvatica", Font.PLAIN, 11);
    Font smallFont = new Font("Helvatica", Font.PLAIN, 11);
    Font tableFont = new Font("Helvatica", Font.PLAIN, 11);

    public static int colorIdx = 0;
    public static int numColors = 6;
    /**
     * A six-entry palette sized by numColors. Its entries stay null until a DesignRoomDataPanel is
     * constructed, and each construction refills them with the same Colors values.
     */
    public static javax.vecmath.Color3f[] colors = new javax.vecmath.Color3f[numColors];

    /**
     * Static name of the showing tab, compared case-insensitively by the selection and unit
     * conversion methods. Its initial value "Stage" matches the Stage tab that the constructor
     * selects.
     */
    public static String panel = "Stage";
    
    private javax.swing.JScrollPane stagePane = null;
    public DesignRoomStagePanel stagePanel = null;
    private javax.swing.JScrollPane refAxisPane = null;
    public DesignRoomRefAxisPanel refAxisPanel = null;
    private javax.swing.JScrollPane floorPane = null;
    public DesignRoomFloorPanel floorPanel = null;
    private javax.swing.JScrollPane objPane = null;
    public DesignRoomObjPanel objPanel = null;
    /**
     * Tab indices 0 to 3 are Ref Axis, Stage, Floor and Object, in the order they are added;
     * stateChanged maps them to names by index.
     */
    JTabbedPane tabbedPane = new JTabbedPane();


//-----------------------------------------------------------------------------
 
/**
 * Constructor.
 */
    public DesignRoomDataPanel() {
        colors[0] = Colors.green;
        colors[1] = Colors.red;
        colors[2] = Colors.blue;
        colors[3] = Colors.yellow;
        colors[4] = Colors.cyan;
        colors[5] = Colors.magenta;
        
        setOpaque(true);
        setLayout( new BorderLayout() );

        refAxisPanel = new DesignRoomRefAxisPanel();
        // Reference axis editing is switched off as soon as the sub-panel is built.
        refAxisPanel.disableRefAxisEdit();
        refAxisPane = new javax.swing.JScrollPane(refAxisPanel);
        refAxisPane.setOpaque(false);

        stagePanel = new DesignRoomStagePanel();
        stagePane = new javax.swing.JScrollPane(stagePanel);
        stagePane.setOpaque(false);

        floorPanel = new DesignRoomFloorPanel();
        floorPane = new javax.swing.JScrollPane(floorPanel);
        floorPane.setOpaque(false);

        objPanel = new DesignRoomObjPanel();
        objPane = new javax.swing.JScrollPane(objPanel);
        objPane.setOpaque(false);

        Font titleFont = new Font("Helvatica", Font.PLAIN, 12);
        tabbedPane.setFont(titleFont);
        tabbedPane.add(" Ref Axis ", refAxisPane);
        tabbedPane.add(" Stage ", stagePane);
        tabbedPane.add(" Floor ", floorPane);
        tabbedPane.add(" Object ", objPane);
        // Stage is selected before the listener is attached, so this selection does not call
        // designMenuChanged.
        tabbedPane.setSelectedIndex(1);
        tabbedPane.addChangeListener(this);
        add( tabbedPane, BorderLayout.CENTER );

        // Registration comes last, so any callback arriving after it finds floorPanel and objPanel
        // already built.
        MsgHandler.getHandler().addReadDataListener(this);
        MsgHandler.getHandler().addShapeSelectListener(this);
        MsgHandler.getHandler().addAudienceHeightListener(this);
    }

//-----------------------------------------------------------------------------
 
    @Override
    public void dataLoaded() {
        if (panel.equalsIgnoreCase("Floor"))
        {
        }
    }
    
    public void displayChangedSectionData(RefAxis refAxis) {
    }
    
    public void deSelectFloor() {
    }
    
    @Override
    public void stateChanged(ChangeEvent e)
    {
        // An index outside 0 to 3, such as -1 when no tab is selected, leaves panel unchanged, and
        // the handler is told the previous name again.
        int selectedIdx = tabbedPane.getSelectedIndex();
        
        if (selectedIdx == 0)
            panel = "RefAxis";
        else if (selectedIdx == 1)
            panel = "Stage";
        else if (selectedIdx == 2)
            panel = "Floor";
        else if (selectedIdx == 3)
            panel = "Object";

        MsgHandler.getHandler().designMenuChanged(panel);
    }
    
    
    public void convertFeetToMeters() {
        // Requires the combo to have a selected item, since toString is called on it directly. If
        // the name does not resolve in refAxisMap, or another tab is showing, nothing is
        // redisplayed.
        String refAxisName = DesignRoomRefAxisPanel.refAxisSelectCombo.getSelectedItem().toString();    
        RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
        if (panel.equalsIgnoreCase("Floor") && refAxis != null)
        {
            displayChangedSectionData(refAxis);
        }
    }
    
    public void convertMetersToFeet() {
        // Uses the same lookup and the same Floor-tab check as convertFeetToMeters.
        String refAxisName = DesignRoomRefAxisPanel.refAxisSelectCombo.getSelectedItem().toString();    
        RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
        if (panel.equalsIgnoreCase("Floor") && refAxis != null)
        {
            displayChangedSectionData(refAxis);
        }
    }
    
    @Override
    public void setRefAxisSelected(String refAxisName) {
        // Acts only while the Ref Axis tab is showing. Comparing names first avoids re-selecting
        // an item that is already selected, and so avoids re-notifying the combo's listeners.
        if (panel.equalsIgnoreCase("RefAxis"))
        {
            String currentRefAxisName = DesignRoomRefAxisPanel.refAxisSelectCombo.getSelectedItem().toString();
            if (!currentRefAxisName.equals(refAxisName))
            {
                DesignRoomRefAxisPanel.refAxisSelectCombo.setSelectedItem(refAxisName);
            }
        }
    } 

    @Override
    public void setSurfaceSelected(String floorName, String surfaceID) {
        // Surface selections pass to the Floor or Object panel only while that tab is showing;
        // otherwise they are dropped here.
        if (panel.equalsIgnoreCase("Floor"))
            floorPanel.setSurfaceSelected(floorName, surfaceID);
    } 

    @Override
    public void setObjSurfaceSelected(String objName, String objSurfaceID) {
        if (panel.equalsIgnoreCase("Object"))
            objPanel.setSurfaceSelected(objName, objSurfaceID);
    } 


    /**
     * Revise Floor data when the audience height changes. 
     */
    @Override
    public void heightChanged() {
        // Update all floors
        Iterator it = DesignRoomFloorPanel.floorMap.entrySet().iterator();
        // Walks every floor in DesignRoomFloorPanel's static floorMap. Each value is cast to
        // Floor, so the map must hold only Floor values.
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            Floor floor = (Floor)entry.getValue();

            modifyFloorAud(floor);
        }

        // Once every floor has moved, the floor surface panel is refreshed with null and the
        // design canvas leaves floor change mode.
        floorPanel.refreshSurfacePanel(null);
 
        MsgHandler.getHandler().getDesignCanvas().clearFloorChangeMode();

        // Clears the link lines drawn at the old surface positions, for plain, extrude and revolve
        // surfaces alike.
        DesCanvPickUtil.clearLinkLines();
        DesCanvPickUtil.clearExtrudeLinkLines();
        DesCanvPickUtil.clearRevolveLinkLines();
        
        // Spectrum, DIR and SPL are recomputed last, after the floor geometry reflects the new
        // height.
        MsgHandler.getHandler().updateGMSpectrum();
        MsgHandler.getHandler().updateDIR();
        MsgHandler.getHandler().updateSPL();
    }

    public void modifyFloorAud(Floor floor)
    {
        // Chosen per surface: seating surfaces use Audience.seatingHeight and all others use
        // Audience.standingHeight.
        double zOffset = 0.0;
         
        for (Surface sf : floor.getSurfaceList())
        {
            if (sf.isSeating())
                zOffset = Audience.seatingHeight;
            else
                zOffset = Audience.standingHeight;

            // Circle surfaces are only redrawn; this method does not shift their vertices.
            if (sf instanceof CircleSurface)
            {
                CircleSurface surface = (CircleSurface)sf;
                String refAxisName = floor.getRefAxisName();
                // The floor's reference axis must be present in refAxisMap, or the getX call
                // fails. Its X and Y become the translation (with Z set to 0), and its angle in
                // radians becomes the rotation.
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                javax.vecmath.Point3d translate = new javax.vecmath.Point3d(refAxis.getX(), refAxis.getY(), 0); // !!!first param. is X NOT Y
        
                MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, false);     
            }
            else if (sf instanceof QuadSurface)
            {
                QuadSurface surface = (QuadSurface)sf;
                // Each vertex z is rebuilt from the matching getFV value plus the offset. For
                // example, 0.5 with a seating height of 1.2 gives 1.7, so repeated height changes
                // do not accumulate.
                surface.getV0().z = surface.getFV0().z + zOffset;
                surface.getV1().z = surface.getFV1().z + zOffset;
                surface.getV2().z = surface.getFV2().z + zOffset;
                surface.getV3().z = surface.getFV3().z + zOffset;

                String refAxisName = floor.getRefAxisName();
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                javax.vecmath.Point3d translate = new javax.vecmath.Point3d(refAxis.getX(), refAxis.getY(), 0); // !!!first param. is X NOT Y
        
                MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, false);     
            }
            else if (sf instanceof ArcQuadSurface)
            {
                ArcQuadSurface surface = (ArcQuadSurface)sf;
                // Applies the same four-corner update as the quad case.
                surface.getV0().z = surface.getFV0().z + zOffset;
                surface.getV1().z = surface.getFV1().z + zOffset;
                surface.getV2().z = surface.getFV2().z + zOffset;
                surface.getV3().z = surface.getFV3().z + zOffset;

                String refAxisName = floor.getRefAxisName();
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                javax.vecmath.Point3d translate = new javax.vecmath.Point3d(refAxis.getX(), refAxis.getY(), 0); // !!!first param. is X NOT Y
        
                MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, false);     
            }
            else if (sf instanceof TriSurface)
            {
                TriSurface surface = (TriSurface)sf;
                // Triangles have three vertices, so only V0 to V2 are updated.
                surface.getV0().z = surface.getFV0().z + zOffset;
                surface.getV1().z = surface.getFV1().z + zOffset;
                surface.getV2().z = surface.getFV2().z + zOffset;

                String refAxisName = floor.getRefAxisName();
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                javax.vecmath.Point3d translate = new javax.vecmath.Point3d(refAxis.getX(), refAxis.getY(), 0); // !!!first param. is X NOT Y
        
                MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, false);     
            }
            else if (sf instanceof ArcTriSurface)
            {
                ArcTriSurface surface = (ArcTriSurface)sf;
                surface.getV0().z = surface.getFV0().z + zOffset;
                surface.getV1().z = surface.getFV1().z + zOffset;
                surface.getV2().z = surface.getFV2().z + zOffset;

                String refAxisName = floor.getRefAxisName();
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                javax.vecmath.Point3d translate = new javax.vecmath.Point3d(refAxis.getX(), refAxis.getY(), 0); // !!!first param. is X NOT Y
        
                MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, false);     
            }
            else if (sf instanceof ExtrudeSurface)
            {
                ExtrudeSurface surface = (ExtrudeSurface)sf;
                // This branch applies no offset directly; the micro surfaces are rebuilt before
                // drawing.
                surface.createMicroSurfaces();

                String refAxisName = floor.getRefAxisName();
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                javax.vecmath.Point3d translate = new javax.vecmath.Point3d(refAxis.getX(), refAxis.getY(), 0); // !!!first param. is X NOT Y
        
                MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, false);     
            }
            else if (sf instanceof RevolveSurface)
            {
                RevolveSurface surface = (RevolveSurface)sf;
                // Exceptions from rebuilding are swallowed, so the surface is still redrawn.
                try { surface.createMicroSurfaces(false, false, false); } 
                catch (Exception ex) { }

                String refAxisName = floor.getRefAxisName();
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                javax.vecmath.Point3d translate = new javax.vecmath.Point3d(refAxis.getX(), refAxis.getY(), 0); // !!!first param. is X NOT Y
        
                MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, false);     
            }
        } // for

        // Cabinets are redrawn once, after every surface on the floor has been redrawn.
        MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
    }
}
