package shooter.view;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import shooter.Main;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.DesignMenuListener;
import shooter.controller.MsgHandler;
import shooter.controller.PinGraphListener;
import shooter.controller.ReadDataListener;
import shooter.controller.TwoDFullViewSelectListener;

public class DesignPanelDisplay extends JPanel implements ActionListener, CabinetHighlightListener, ReadDataListener, DesignMenuListener,
        TwoDFullViewSelectListener, PinGraphListener, WindowListener, ChangeListener, ClearAllDataListener {

    /**
     * This is static and shared by all instances, and the layout code compares it ignoring case. A
     * value matching none of the branches leaves the right side of the full view empty.
     */
    public static String currentWindow = "Stage"; // Stores the currently selected 2DFV window.
    // Contains the 3D view.
    DesignThreeDPanel threeDPanel;
    // Contains panes for display of multiple MIC position data.
    JSplitPane micGraphPane = null;
    JSplitPane micGraphRightPanel = null; // Contains separate data panels for multiple MIC phase and SPL plots.
    // Cross section panel shown for the Stage, Floor, Object and RefAxis windows.
    DesignCrossSectionPanel crossSectionPanel = null;
    JSplitPane cabGraphPane = null;
    // Main JSplitPane which holds the content of the 2DFV window.
    JSplitPane mainPanel;
    JSplitPane leftPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    JPanel outerPanel = new JPanel(new BorderLayout());
    JPanel rightPanel = new JPanel(new BorderLayout());
    JPanel left2DFVPanel = new JPanel(new BorderLayout());
    JPanel right2DFVPanel = new JPanel(new BorderLayout());
    /**
     * This is static, and it is cleared each time the full view is entered.
     */
    public static Map<String, Boolean> switchedMap = new HashMap<>();
    /**
     * This is static, so every instance shares one graph panel and only one bar graph is shown at
     * a time.
     */
    public static JPanel graphPanel = new JPanel(); 


    // Switches DesignPanelDisplay into or out of the 2DFV (full size) view.
    @Override
    public void twoDFullViewSelected(boolean val) {
        // true fills the view with the 2D full view. false restores the split of the 2D panels on
        // the left and the 3D panel on the right.
        if (val) {
            // Fill 2DFV Screen.
            switchedMap.clear();
            // Everything is detached before being re-added, because the same panels are reused in
            // both layouts and each can have only one parent.
            mainPanel.removeAll();
            leftPanel.removeAll();
            left2DFVPanel.removeAll();
            right2DFVPanel.removeAll();
            left2DFVPanel.setOpaque(false);
            // A Swing component has only one parent, so adding outerPanel here takes it out of
            // leftPanel. The removeAll calls above empty every container first, so no child is
            // left behind from the previous layout.
            left2DFVPanel.add(outerPanel, BorderLayout.CENTER);

            // Determine remembered locations of the split pane dividers.
            int cGraphDividerLoc = 300; // In case Design_2D_Cab_H_Div_Loc has not been initialised.
            try {
                // The remembered value is used only when remembering is on and the value is not
                // negative. Before the first layout getHeight() is 0, so 300 stays. A height of
                // 800 gives round(368.0) = 368.
                if (WindowSize.Remember_Window_Size && WindowSize.Design_2D_Cab_H_Div_Loc >= 0) {
                    cGraphDividerLoc = WindowSize.Design_2D_Cab_H_Div_Loc;
                } else if (getHeight() > 0) {
                    cGraphDividerLoc = (int) Math.round(getHeight() * 0.46);
                }
            } catch (Exception ex) {
                cGraphDividerLoc = 300;
            }
            int mGraphHeightDividerLoc = 300; // In case Design_2D_Mic_H_Div_Loc has not been initialised.
            try {
                if (WindowSize.Remember_Window_Size && WindowSize.Design_2D_Mic_H_Div_Loc >= 0) {
                    mGraphHeightDividerLoc = WindowSize.Design_2D_Mic_H_Div_Loc;
                } else if (getHeight() > 0) {
                    mGraphHeightDividerLoc = (int) Math.round(getHeight() * 0.46);
                }
            } catch (Exception ex) {
                mGraphHeightDividerLoc = 300;
            }
            // Without a remembered value this divider stays at 200 pixels, whatever the panel
            // width.
            int mGraphWidthDividerLoc = 200; // In case Design_Mic_Graph_V_Div_Loc has not been initialised.
            try {
                if (WindowSize.Remember_Window_Size && WindowSize.Design_Mic_Graph_V_Div_Loc >= 0) {
                    mGraphWidthDividerLoc = WindowSize.Design_Mic_Graph_V_Div_Loc;
                }
            } catch (Exception e) {
                mGraphWidthDividerLoc = 200;
            }


            if (currentWindow.equalsIgnoreCase("RefAxis") || currentWindow.equalsIgnoreCase("Stage")
                    || currentWindow.equalsIgnoreCase("Floor") || currentWindow.equalsIgnoreCase("Object")) {
                // crossSectionPanel is shared with the split layout, so adding it here removes it
                // from leftPanel.
                right2DFVPanel.add(crossSectionPanel, BorderLayout.CENTER);
            } else if (currentWindow.equalsIgnoreCase("CabinetConfig")) {
                // Show cabinet frequency and phase data on the right 2DFV screen.
                if (cabGraphPane == null) { // Avoids recreating the cabinet graph panes if this method is called twice in a row.
                    cabGraphPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
                    // A resize weight of 1 gives all extra height to the top graph when the pane
                    // grows. The bottom graph keeps its size.
                    cabGraphPane.setResizeWeight(1);
                    cabGraphPane.setOneTouchExpandable(true);
                    // A JSplitPane given no constraint fills its top slot first and its bottom
                    // slot second, so these two adds must stay in this order.
                    cabGraphPane.add(MsgHandler.getHandler().getTopCabGraphPane());
                    cabGraphPane.add(MsgHandler.getHandler().getBottomCabGraphPane());
                }
                cabGraphPane.setDividerLocation(cGraphDividerLoc);
                right2DFVPanel.add(cabGraphPane, BorderLayout.CENTER);
            } else if (currentWindow.equalsIgnoreCase("MIC")) {
                // Show mic panel data on the 2DFV right screen.
                if (micGraphPane == null) { // ie. only when moving to new screen.
                    micGraphPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
                    micGraphPane.setOneTouchExpandable(true);
                    // Add the SPL and phase graph panels to the right of the micGraphPane.
                    micGraphRightPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
                    micGraphRightPanel.setDividerSize(4);
                    micGraphRightPanel.setOneTouchExpandable(true);
                    micGraphRightPanel.add(MsgHandler.getHandler().getMICSpectrumPanel());
                    micGraphRightPanel.add(MsgHandler.getHandler().getMICPhasePanel());
                    // A weight of 0.5 splits any change in height evenly between the spectrum and
                    // phase panels.
                    micGraphRightPanel.setResizeWeight(0.5);
                    // This divider is set only when the pane is built, so a reused pane keeps its
                    // current position. The width divider below is reset on every call.
                    micGraphRightPanel.setDividerLocation(mGraphHeightDividerLoc);
                    // Add the MIC capture data and text editing panel to the left of the micGraphPane.
                    micGraphPane.add(MsgHandler.getHandler().getMICCapturePanel());
                    // The capture panel was added first, so it takes the left slot and this nested
                    // split takes the right.
                    micGraphPane.add(micGraphRightPanel);
                }
                micGraphPane.setDividerLocation(mGraphWidthDividerLoc);
                right2DFVPanel.add(micGraphPane, BorderLayout.CENTER);
            }
            // mainPanel is filled in the order left then right, so the 2D full view content goes
            // on the left.
            mainPanel.add(left2DFVPanel);
            mainPanel.add(right2DFVPanel);
        } else {
            // Remove 2DFV (full size) view.
            mainPanel.removeAll();
            left2DFVPanel.removeAll();
            right2DFVPanel.removeAll();
            leftPanel.removeAll();
            // Determine remembered location of h and v split pane dividers.
            int genHeightDividerLoc = 425; // In case Design_Gen_H_Div_Loc has not been initialised.
            try {
                if (WindowSize.Remember_Window_Size && WindowSize.Design_Gen_H_Div_Loc >= 0) {
                    genHeightDividerLoc = WindowSize.Design_Gen_H_Div_Loc;
                } else if (getHeight() > 0) {
                    // 65% of the height, so a 600-pixel panel gives 390.
                    genHeightDividerLoc = (int) Math.round(getHeight() * 0.65);
                }
            } catch (Exception e) {
                genHeightDividerLoc = 425;
            }
            // There is no height-based fallback for this divider, and the empty catch below leaves
            // 250 in place.
            int cabConfigHeightDividerLoc = 250;
            // In case Design_Cab_H_Div_Loc has not been initialised.
            try {
                if (WindowSize.Remember_Window_Size && WindowSize.Design_Cab_H_Div_Loc >= 0) {
                    cabConfigHeightDividerLoc = WindowSize.Design_Cab_H_Div_Loc;
                }
            } catch (Exception e) {
            }
            int micHeightDividerLoc = 300; // In case Design_Mic_H_Div_Loc has not been initialised.
            try {
                if (WindowSize.Remember_Window_Size && WindowSize.Design_Mic_H_Div_Loc >= 0) {
                    micHeightDividerLoc = WindowSize.Design_Mic_H_Div_Loc;
                } else if (getHeight() > 0) {
                    // 45% of the height, so a 600-pixel panel gives 270.
                    micHeightDividerLoc = (int) Math.round(getHeight() * 0.45);
                }
            } catch (Exception e) {
                micHeightDividerLoc = 300;
            }
            // For the cabinet and MIC panes, populate the graph panes.
            int cGraphHeightDividerLoc = 146;// In case Design_Cab_Graph_H_Div_Loc has not been initialised.
            try {
                if (WindowSize.Remember_Window_Size && WindowSize.Design_Cab_Graph_H_Div_Loc >= 0) {
                    cGraphHeightDividerLoc = WindowSize.Design_Cab_Graph_H_Div_Loc;
                } else if (getHeight() > 0) {
                    // 30% of the height, so a 600-pixel panel gives 180.
                    cGraphHeightDividerLoc = (int) Math.round(getHeight() * 0.3);
                }
            } catch (Exception e) {
                cGraphHeightDividerLoc = 146;
            }
            int mGraphHeightDividerLoc = 146; // In case Design_Mic_Graph_H_Div_Loc has not been initialised.
            try {
                if (WindowSize.Remember_Window_Size && WindowSize.Design_Mic_Graph_H_Div_Loc >= 0) {
                    mGraphHeightDividerLoc = WindowSize.Design_Mic_Graph_H_Div_Loc;
                } else if (getHeight() > 0) {
                    mGraphHeightDividerLoc = (int) Math.round(getHeight() * 0.3);
                }
            } catch (Exception e) {
                mGraphHeightDividerLoc = 146;
            }
            // Without a remembered value this divider stays at 100 pixels, whatever the panel
            // width.
            int mGraphWidthDividerLoc = 100; // In case Design_Mic_Graph_V_Div_Loc has not been initialised.
            try {
                if (WindowSize.Remember_Window_Size && WindowSize.Design_Mic_Graph_V_Div_Loc >= 0) {
                    mGraphWidthDividerLoc = WindowSize.Design_Mic_Graph_V_Div_Loc;
                }
            } catch (Exception e) {
                mGraphWidthDividerLoc = 100;
            }

            if (currentWindow.equalsIgnoreCase("CabinetConfig")) {
                leftPanel.setDividerLocation(cabConfigHeightDividerLoc);
            } else if (currentWindow.equalsIgnoreCase("MIC")) {
                leftPanel.setDividerLocation(micHeightDividerLoc);
            } else {
                leftPanel.setDividerLocation(genHeightDividerLoc);
            }

            // Adding outerPanel moves it back from left2DFVPanel, because it can sit in only one
            // container at a time. A JSplitPane given no constraint fills its top slot first, so
            // outerPanel goes on top here.
            leftPanel.add(outerPanel);

            if (currentWindow.equalsIgnoreCase("RefAxis") || currentWindow.equalsIgnoreCase("Stage")
                    || currentWindow.equalsIgnoreCase("Floor") || currentWindow.equalsIgnoreCase("Object")) {
                // This is the same crossSectionPanel instance the full view puts in
                // right2DFVPanel. Adding it here moves it into the bottom of leftPanel.
                leftPanel.add(crossSectionPanel);
            } else if (currentWindow.equalsIgnoreCase("CabinetConfig")) {
                // Show cabinet frequency and phase data in the left panel.
                if (cabGraphPane == null) { // Avoids recreating the cabinet graph panes if this method is called twice in a row.
                    cabGraphPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
                    cabGraphPane.setResizeWeight(1);
                    cabGraphPane.setOneTouchExpandable(true);
                    cabGraphPane.add(MsgHandler.getHandler().getTopCabGraphPane());
                    cabGraphPane.add(MsgHandler.getHandler().getBottomCabGraphPane());
                }
                cabGraphPane.setDividerLocation(cGraphHeightDividerLoc);
                leftPanel.add(cabGraphPane);
            } else if (currentWindow.equalsIgnoreCase("MIC")) {
                // Show mic panel data in the left panel.
                if (micGraphPane == null) {
                    micGraphPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
                    micGraphPane.setOneTouchExpandable(true);
                    // Add the SPL and phase graph panels to the right of the micGraphPane.
                    micGraphRightPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
                    micGraphRightPanel.setDividerSize(4);
                    micGraphRightPanel.setOneTouchExpandable(true);
                    micGraphRightPanel.add(MsgHandler.getHandler().getMICSpectrumPanel());
                    micGraphRightPanel.add(MsgHandler.getHandler().getMICPhasePanel());
                    micGraphRightPanel.setResizeWeight(.5);
                    micGraphRightPanel.setDividerLocation(mGraphHeightDividerLoc);
                    // Add the MIC capture data and text editing panel to the left of the micGraphPane.
                    micGraphPane.add(MsgHandler.getHandler().getMICCapturePanel());
                    micGraphPane.add(micGraphRightPanel);
                }
                micGraphPane.setDividerLocation(mGraphWidthDividerLoc);
                leftPanel.add(micGraphPane);
            }

            if (rightPanel.getComponentCount() < 3) {
                rightPanel.add(threeDPanel, BorderLayout.CENTER);
            }
            mainPanel.add(leftPanel);
            mainPanel.add(rightPanel);
        }

        // Revalidate 2DFV panels
        SwingUtilities.updateComponentTreeUI(this);

        // Update 3D objects after selection from 2D full to 3D with 2D panel.
        MsgHandler.getHandler().getDesignCanvas().refresh3DCanvas();

        // Revalidate 3DFV panels
        SwingUtilities.invokeLater(new Runnable() {
            // This runs later on the event dispatch thread, so the glass pane is refreshed after
            // this call's changes to the main component tree.
            @Override
            public void run() {
                Container glassPane = (Container) Main.frame.getRootPane().getGlassPane();
                SwingUtilities.updateComponentTreeUI(glassPane);
            }
        });

    }

    // Switches between 2DFV (full size) windows.
    public void twoDFullViewMenuChanged(String title) {

        // Initial setup for the main window and MIC, cabinet pressure, and cabinet phase graphs.
        removeGlassPaneButtons();
        // Dropping both graph panes makes the CabinetConfig and MIC branches below build new
        // panes, using the divider positions read in this method.
        if (cabGraphPane != null) {
            cabGraphPane.removeAll();
            cabGraphPane = null;
        }
        if (micGraphPane != null) {
            micGraphPane.removeAll();
            micGraphPane = null;
        }
        int genWidthDividerLoc = 560; //In case Design_Main_V_Div_Loc has not been initialised.
        try {
            // Unlike the height checks, 0 counts as unset here and falls through to 45% of the
            // width. A width of 1200 gives 540.
            if (WindowSize.Remember_Window_Size && WindowSize.Design_Main_V_Div_Loc > 0) {
                genWidthDividerLoc = WindowSize.Design_Main_V_Div_Loc;
            } else if (getWidth() > 0) {
                genWidthDividerLoc = (int) Math.round(getWidth() * 0.45);
            }
        } catch (Exception ex) {
            genWidthDividerLoc = 560;
        }
        
        int cGraphDividerLoc = 300; //In case Design_2D_Cab_H_Div_Loc has not been initialised.
        try {
            if (WindowSize.Remember_Window_Size && WindowSize.Design_2D_Cab_H_Div_Loc >= 0) {
                cGraphDividerLoc = WindowSize.Design_2D_Cab_H_Div_Loc;
            } else if (getHeight() > 0) {
                cGraphDividerLoc = (int) Math.round(getHeight() * 0.46);
            }
        } catch(Exception ex){
            cGraphDividerLoc = 300;
        }
        
        int mGraphHeightDividerLoc = 300; //In case Design_2D_Mic_H_Div_Loc has not been initialised.
        try {
            if(WindowSize.Remember_Window_Size && WindowSize.Design_2D_Mic_H_Div_Loc >= 0) {
                mGraphHeightDividerLoc = WindowSize.Design_2D_Mic_H_Div_Loc;
            } else if (getHeight() > 0) {
                mGraphHeightDividerLoc = (int) Math.round(getHeight() * 0.46);
            }
        } catch(Exception ex){
            mGraphHeightDividerLoc = 300;
        }
        
        int mGraphWidthDividerLoc = 200; //In case Design_2D_Mic_V_Div_Loc has not been initialised.
        try{
            if(WindowSize.Remember_Window_Size && WindowSize.Design_2D_Mic_V_Div_Loc >= 0){
            mGraphWidthDividerLoc = WindowSize.Design_2D_Mic_V_Div_Loc;
            }
        } catch (Exception e){
            mGraphWidthDividerLoc = 200;
        }
        

        // Change to the 2DFV window menu item that is requested.
        if (title.equalsIgnoreCase("SPL") && !currentWindow.equalsIgnoreCase("SPL")) {
            // Remove the component from the right; removes the Mechanical 2DFV screen if leaving it.
            right2DFVPanel.removeAll();
            // Only when leaving Mechanical is its right pane cleared and the main divider reset to
            // genWidthDividerLoc.
            if (currentWindow.equalsIgnoreCase("Mechanical")) {
                MsgHandler.getHandler().getMechPanel().clearMechRightPane();
                mainPanel.setDividerLocation(genWidthDividerLoc);
            }
            // Put the SPL bar graph panel in the graph panel.
            graphPanel.removeAll();
            // graphPanel is static and shared, so the SPL bar graph replaces whatever graph was
            // there before. right2DFVPanel stays empty for this window.
            graphPanel.add(MsgHandler.getHandler().getSimulationPanel().splPanel.splBarGraphPanel);
            SwingUtilities.updateComponentTreeUI(graphPanel);
           
            currentWindow = "SPL";
        }
        // Each branch runs only when the title names a different window, so choosing the current
        // window again leaves its content unchanged. Titles are matched ignoring case, but this
        // method always stores one fixed spelling in currentWindow.
        if (title.equalsIgnoreCase("Time") && !currentWindow.equalsIgnoreCase("Time")) {
            // Remove the component from the right
           
            right2DFVPanel.removeAll();
            if (currentWindow.equalsIgnoreCase("Mechanical")) {
                MsgHandler.getHandler().getMechPanel().clearMechRightPane();
                mainPanel.setDividerLocation(genWidthDividerLoc);
            }
            // Put the Time bar graph panel in the graph panel.
            graphPanel.removeAll();
            graphPanel.add(MsgHandler.getHandler().getSimulationPanel().timePanel.timeBarGraphPanel);
            SwingUtilities.updateComponentTreeUI(graphPanel);
           
            currentWindow = "Time";
        }
        if (title.equalsIgnoreCase("DeltaTime") && !currentWindow.equalsIgnoreCase("DeltaTime")) {
            // Remove the component from the right
           
            right2DFVPanel.removeAll();
            if (currentWindow.equalsIgnoreCase("Mechanical")) {
                MsgHandler.getHandler().getMechPanel().clearMechRightPane();
                mainPanel.setDividerLocation(genWidthDividerLoc);
            }
            // Put the DeltaTime bar graph panel in the graph panel.
            graphPanel.removeAll();
            graphPanel.add(MsgHandler.getHandler().getSimulationPanel().deltaTimePanel.deltaTimeBarGraphPanel);
            SwingUtilities.updateComponentTreeUI(graphPanel);
           
            currentWindow = "DeltaTime";
        }
        if (title.equalsIgnoreCase("DIR") && !currentWindow.equalsIgnoreCase("DIR")) {
           
            right2DFVPanel.removeAll();
            if (currentWindow.equalsIgnoreCase("Mechanical")) {
                MsgHandler.getHandler().getMechPanel().clearMechRightPane();
                mainPanel.setDividerLocation(genWidthDividerLoc);
            }
            // Put the DIR bar graph panel in the graph panel.
            graphPanel.removeAll();
            graphPanel.add(MsgHandler.getHandler().getSimulationPanel().dirPanel.dirBarGraphPanel);
            SwingUtilities.updateComponentTreeUI(graphPanel);
            
            currentWindow = "DIR";
        }
        if (title.equalsIgnoreCase("Floor") && !currentWindow.equalsIgnoreCase("Floor")) {
            // Remove the component from the right
           
            right2DFVPanel.removeAll();
            if (currentWindow.equalsIgnoreCase("Mechanical")) {
                MsgHandler.getHandler().getMechPanel().clearMechRightPane();
                mainPanel.setDividerLocation(genWidthDividerLoc);
            }
            // Put the cross section panel on the right
            right2DFVPanel.add(crossSectionPanel,BorderLayout.CENTER);
            
            currentWindow = "Floor";
        }
        if (title.equalsIgnoreCase("Object") && !currentWindow.equalsIgnoreCase("Object")) {
            // Remove the component from the right
            
            right2DFVPanel.removeAll();
            if (currentWindow.equalsIgnoreCase("Mechanical")) {
                MsgHandler.getHandler().getMechPanel().clearMechRightPane();
                mainPanel.setDividerLocation(genWidthDividerLoc);
            }
            // Put the cross section panel on the right
            right2DFVPanel.add(crossSectionPanel,BorderLayout.CENTER);
            
            currentWindow = "Object";
        }
        if (title.equalsIgnoreCase("Stage") && !currentWindow.equalsIgnoreCase("Stage")) {
            // Remove the component from the right
            
            right2DFVPanel.removeAll();
            if (currentWindow.equalsIgnoreCase("Mechanical")) {
                MsgHandler.getHandler().getMechPanel().clearMechRightPane();
                mainPanel.setDividerLocation(genWidthDividerLoc);
            }
            // Put the cross section panel on the right
            right2DFVPanel.add(crossSectionPanel,BorderLayout.CENTER);
            
            currentWindow = "Stage";
        }
        if (title.equalsIgnoreCase("RefAxis") && !currentWindow.equalsIgnoreCase("RefAxis")) {
            // Remove the component from the right
           
            right2DFVPanel.removeAll();
            if (currentWindow.equalsIgnoreCase("Mechanical")) {
                MsgHandler.getHandler().getMechPanel().clearMechRightPane();
                mainPanel.setDividerLocation(genWidthDividerLoc);
            }
            // Put the cross section panel on the right
            right2DFVPanel.add(crossSectionPanel,BorderLayout.CENTER);
            
            currentWindow = "RefAxis";
        }
        if (title.equalsIgnoreCase("CabinetConfig") && !currentWindow.equalsIgnoreCase("CabinetConfig")) {
            // Show cabinet frequency and phase data on the right 2DFV screen.
            // Removes Mechanical 2DFV screen if back in non 2DFV. 
            right2DFVPanel.removeAll();
            if (currentWindow.equalsIgnoreCase("Mechanical")) {
                MsgHandler.getHandler().getMechPanel().clearMechRightPane();
                mainPanel.setDividerLocation(genWidthDividerLoc);
            }
            if(cabGraphPane == null){
                cabGraphPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
                cabGraphPane.setResizeWeight(1);
                cabGraphPane.setOneTouchExpandable(true);      
                cabGraphPane.add(MsgHandler.getHandler().getTopCabGraphPane());
                cabGraphPane.add(MsgHandler.getHandler().getBottomCabGraphPane());
            }
            cabGraphPane.setDividerLocation(cGraphDividerLoc);
            right2DFVPanel.add(cabGraphPane, BorderLayout.CENTER);

            currentWindow = "CabinetConfig";
        }
        if (title.equalsIgnoreCase("MIC") && !currentWindow.equalsIgnoreCase("MIC")) {
            // Show mic panel data on the 2DFV right screen.
            // Removes Mechanical 2DFV screen if back in non 2DFV.
            right2DFVPanel.removeAll();
            if (currentWindow.equalsIgnoreCase("Mechanical")) {
                MsgHandler.getHandler().getMechPanel().clearMechRightPane();
                mainPanel.setDividerLocation(genWidthDividerLoc);
            }
            if(micGraphPane == null){
                micGraphPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
                micGraphPane.setOneTouchExpandable(true);
                // Add the SPL and phase graph panels to the right of the micGraphPane.
                micGraphRightPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
                micGraphRightPanel.setDividerSize(4);
                micGraphRightPanel.setOneTouchExpandable(true);
                micGraphRightPanel.add(MsgHandler.getHandler().getMICSpectrumPanel());
                micGraphRightPanel.add(MsgHandler.getHandler().getMICPhasePanel());
                micGraphRightPanel.setResizeWeight(.5);
                micGraphRightPanel.setDividerLocation(mGraphHeightDividerLoc);
                // Add the MIC capture data and text editing panel to the left of the micGraphPane.              
                micGraphPane.add(MsgHandler.getHandler().getMICCapturePanel());
                micGraphPane.add(micGraphRightPanel);
            }
            micGraphPane.setDividerLocation(mGraphWidthDividerLoc);
            right2DFVPanel.add(micGraphPane, BorderLayout.CENTER);

            currentWindow = "MIC";
        }
        // Mechanical fills its own right pane. right2DFVPanel is left empty and is not added to
        // mainPanel below.
        if (title.equalsIgnoreCase("Mechanical") && !currentWindow.equalsIgnoreCase("Mechanical")) {
           
            // Readds Mechanical 2DFV screen 
            right2DFVPanel.removeAll();
            MsgHandler.getHandler().getMechPanel().populateMechRightPane();
            currentWindow = "Mechanical";
            
            // Draw the frame views and mechanical data later on the event dispatch thread.
            SwingUtilities.invokeLater( new Runnable() {
                @Override
                public void run() {
                    MsgHandler.getHandler().drawFrameTopView();
                    MsgHandler.getHandler().drawFrameSideView();
                    MsgHandler.getHandler().plotMechData(DesignMechWestPanel.options);
                }
                } );
                                             
        }
        // Unlike the other branches, Rigging clears the Mechanical pane and resets the divider
        // whatever the previous window was.
        if (title.equalsIgnoreCase("Rigging") && !currentWindow.equalsIgnoreCase("Rigging")) {
            
            // Clears the Mechanical right pane when switching to Rigging.
            right2DFVPanel.removeAll();
            MsgHandler.getHandler().getMechPanel().clearMechRightPane();
            mainPanel.setDividerLocation(genWidthDividerLoc);
            currentWindow = "Rigging";  
        }

        // Activates 2DFV switch
        // Fill 2DFV Screen.
        mainPanel.removeAll();
        mainPanel.add(left2DFVPanel);
        if (!currentWindow.equalsIgnoreCase("Mechanical")) {
            mainPanel.add(right2DFVPanel);
        }

        // Revalidate 2DFV panels.
        try {
            // Any exception from the UI refresh is discarded, so a menu change never passes it to
            // the caller.
            SwingUtilities.updateComponentTreeUI(this);
        } catch (Exception ex) {
        }
    }
}
