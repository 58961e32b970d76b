/*
 * Builds and drives the design screen: a horizontal split whose left side stacks the input panel
 * over a cross-section or graph pane, and whose right side stacks a view toolbar, the 3D view, an
 * edit toolbar and a typed command line. Menu changes, the switch button and the 2D full-view
 * toggle rearrange these panes by the window name in currentWindow. Divider positions are saved to
 * WindowSize before each change and read back after it. A global key dispatcher walks static mode
 * flags through the move, copy, rotate, array and distance prompts, and hands selections and
 * points to MoveUtil and DistUtil.
 */
package shooter.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.SpinnerModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeListener;
import shooter.Main;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.DesignMenuListener;
import shooter.controller.MsgHandler;
import shooter.controller.PinGraphListener;
import shooter.controller.ReadDataListener;
import shooter.controller.TwoDFullViewSelectListener;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JOptionPane;
import shooter.AppKeyListener;
import shooter.model.CabinetGroup;
import shooter.model.Floor;
import shooter.model.Obj;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;
import javax.swing.BorderFactory;
import javax.vecmath.Point3d;
import java.awt.Component;
import java.awt.FocusTraversalPolicy;
import java.util.Vector;
import javax.swing.JTextField;
import java.awt.Font;
import java.awt.event.ItemEvent;
import javax.swing.SpinnerNumberModel;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;
import shooter.model.ActionObject;
import shooter.model.Cabinet;
import shooter.model.ObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.Surface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;
import javax.swing.JRadioButton;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import javax.swing.JFileChooser;
import shooter.LastDirectory;

/**
 * This class implements the panel display for the design interface
 */

@SuppressWarnings(value = { "serial", "unchecked", "rawtypes" })
public class DesignPanelDisplay extends JPanel implements ActionListener
        , CabinetHighlightListener
        , ReadDataListener
        , DesignMenuListener
        , TwoDFullViewSelectListener
        , PinGraphListener
        , WindowListener
        , ChangeListener
        , ClearAllDataListener {

	// Read by the graph dialog's windowDeactivated handler. When true, the dialog takes focus back
	// instead of sliding shut, the flag is reset to false, and the SPL panel's
	// selectCurrentCapture runs.
	public static boolean selectCurrentCapture = false;
    // These three visibility toggles are static so other classes can read or set them.
    // create3DViewNorthPanel adds them to the toolbar, and actionPerformed tells them apart by the
    // names set there.
    public static JToggleButton showAudience = new JToggleButton(Icons.audienceIcon);
    public static JToggleButton showFloor = new JToggleButton(Icons.floorIcon);
    public static JToggleButton showObj = new JToggleButton(Icons.objIcon);
    // Name of the active design window, such as "Stage", "Floor", "Object", "RefAxis",
    // "CabinetConfig", "MIC", "SPL", "Time", "DeltaTime", "DIR", "Mechanical" or "Rigging". It is
    // compared ignoring case everywhere, it is the key into switchedMap, and only the two
    // menu-changed methods assign it.
    public static String currentWindow = "Stage";
    // The item listeners are held in static fields so the refresh methods can detach them while
    // they refill a combo, and attach them again afterwards.
    public static ItemListener floorNameHandler;
    public static ItemListener cabinetGroupNameHandler;
    public static ItemListener objNameHandler;
    
    // The 3D view. It sits in the center of rightPanel, between the north and south toolbars.
    DesignThreeDPanel threeDPanel;

    // Built lazily for the MIC window: capture panel on the left and micGraphRightPanel (spectrum
    // over phase) on the right. The menu-changed methods clear it to null, so the next MIC view
    // builds it again with fresh divider positions.
    JSplitPane micGraphPane = null;

    JSplitPane micGraphRightPanel = null;
    // Taken from MsgHandler. For the RefAxis, Stage, Floor and Object windows it goes under the
    // input panel in leftPanel, or into right2DFVPanel in the 2D full view and in the switched
    // view.
    DesignCrossSectionPanel crossSectionPanel = null;
    // Vertical split of the top and bottom cabinet graph panes, built lazily for the CabinetConfig
    // window and cleared to null on each menu change.
    JSplitPane cabGraphPane = null;
    // Wrapped by outerPanel, which forms the top or left part of every layout this class builds.
    public DesignVerticalViewPanel designInputPanel = new DesignVerticalViewPanel();

    // South toolbar under the 3D view (locks, coordinates, edit buttons and command line) and
    // north toolbar above it (simulation toggle, view buttons and visibility toggles).
    JPanel threeDVSouthPanel;
    JPanel threeDVNorthPanel;
    JPanel mechanicalPanel;

    // Top-level horizontal split. Its children are removed and re-added by switchView,
    // twoDFullViewSelected and both menu-changed methods.
    JSplitPane mainPanel;
    // Scroll pane around clField, created in createCommandLinePanel.
    public static JScrollPane areaScrollPane;
    // Command line text area. Each prompt is appended as a new line starting with '>', and the key
    // dispatcher reads the answer back from the last line.
    static JTextArea clField = new JTextArea();

    // Vertical split: outerPanel on top and, below it, the cross-section panel, a graph pane, or
    // (in the switched view) rightPanel.
    JSplitPane leftPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    // Holds designInputPanel so the same wrapper can move between leftPanel and left2DFVPanel.
    JPanel outerPanel = new JPanel(new BorderLayout());
    // Right half of the normal layout: north toolbar, 3D view and south panel. The switched view
    // moves it under outerPanel as a whole.
    JPanel rightPanel = new JPanel(new BorderLayout());

    // Used by the 2D full view. In the switched view, right2DFVPanel is also the right half of
    // mainPanel and takes the cross-section or graph pane.
    JPanel left2DFVPanel = new JPanel(new BorderLayout());
    JPanel right2DFVPanel = new JPanel(new BorderLayout());

    // Camera rotation toggles. Their selected state is passed straight to the design canvas in
    // actionPerformed.
    public static JToggleButton hRotate = new JToggleButton(Icons.hRotateIcon);
    public static JToggleButton vRotate = new JToggleButton(Icons.vRotateIcon);

    public static JToggleButton zRotate = new JToggleButton(Icons.zRotateIcon);

    // Axis lock check boxes shown in the south toolbar. dataLoaded resets them to Y off and Z on.
    // X is not touched there.
    public static JCheckBox xLock = new JCheckBox("X");
    public static JCheckBox yLock = new JCheckBox("Y");

    public static JCheckBox zLock = new JCheckBox("Z");
    JCheckBox hideBarGraph = new JCheckBox("Hide Graph");

    // Per window name, whether the view is switched. A missing key counts as not switched.
    // switchLeftRight flips the entry for currentWindow, and entering the 2D full view clears the
    // map.
    public static Map<String, Boolean> switchedMap = new HashMap<String, Boolean>();

    public static JComboBox floorNameSelectCombo;

    public static JComboBox surfaceNameSelectCombo;
    // Kept parallel to surfaceNameSelectCombo: entry i holds the surface ID of combo item i. Index
    // 0 is the blank entry "".
    List<String> surfaceIDList = new ArrayList<String>();

    // Floor whose surfaces were last loaded into the surface combo. populateSurfaceCombo skips the
    // reload when it is asked for the same floor again.
    public static String currentFloorName = "";

    public static JComboBox objNameSelectCombo;
    public static JComboBox objSurfaceNameSelectCombo;
    // Parallel to objSurfaceNameSelectCombo, with "" at index 0. The extrude validation and the OK
    // handler map the selected combo index to a surface ID through this list.
    List<String> objSurfaceIDList = new ArrayList<String>();
    // Object whose surfaces were last loaded. createExtrudeByDlg clears it, so the first object
    // chosen in a new dialog always loads its surfaces.
    public static String currentObjName = "";

    public static JComboBox cabinetGroupNameSelectCombo;
    public static JComboBox cabinetNameSelectCombo;
    public static String currentCabinetGroupName = "";

    // Edit toolbar buttons. extrudeBy stays hidden except in the Object window (see menuChanged).
    // The others start command-line flows in actionPerformed.
    public static JToggleButton extrudeBy = new JToggleButton(Icons.extrudeByIcon);
    public static JButton distButton = new JButton(Icons.rulerIcon);

    public static JButton buttonMoveBy = new JButton(Icons.moveByIcon);
    public static JButton buttonCopyBy = new JButton(Icons.copyByIcon);
    public static JButton buttonRotateBy = new JButton(Icons.rotateByIcon);
    public static JButton arrayFeature = new JButton(Icons.arrayFeatureIcon);

    // Distance flow state. clDistanceFromMode is set when the first-point prompt is shown. The
    // dispatcher reads clDistanceToMode when it matches a "Select second point:" answer.
    public static boolean clDistanceFromMode = false;
    public static boolean clDistanceToMode = false;

    // Move and copy flows each go select, then first point, then second point. Each flag marks the
    // prompt the dispatcher expects next for its flow.
    public static boolean clMoveBySelectMode = false;
    public static boolean clMoveByFromMode = false;
    public static boolean clMoveByToMode = false;
    public static boolean clCopyBySelectMode = false;
    public static boolean clCopyByFromMode = false;
    public static boolean clCopyByToMode = false;
    // Rotate flow steps: select, rotation point, axis, angle, and keep original.
    public static boolean clRotateBySelectMode = false;
    public static boolean clRotateByPointMode = false;
    public static boolean clRotateByAxisMode = false;
    public static boolean clRotateByAngleMode = false;
    public static boolean clRotateByKeepMode = false;
    // Array feature steps: select, direction, count, spacing. Each answer that passes clears its
    // own flag and sets the next.
    public static boolean clAF_Select_Mode = false;
    public static boolean clAF_Dir_Mode = false;
    public static boolean clAF_Num_Array_Mode = false;
    public static boolean clAF_Space_Mode = false;

    // Extrude dialog and its spinners. createExtrudeByDlg builds a new set on each use, and OK or
    // Cancel disposes the dialog and sets the field to null.
    public JDialog objExtrudeByDlg;
    JSpinner objExtrudeByH;
    JSpinner objExtrudeDirX;
    JSpinner objExtrudeDirY;
    JSpinner objExtrudeDirZ;
    SpinnerModel floorXCoordModel;
    SpinnerModel floorYCoordModel;
    SpinnerModel floorZCoordModel;

    // Center of the south toolbar. The coord label is placed in its own GridBag panel so it stays
    // centered.
    public static JPanel coordsPanel = new JPanel(new BorderLayout());
    public static JLabel coord = new JLabel(); 
    // Holds one bar graph panel chosen by the current window. The whole panel moves into whichever
    // graph dialog is opened. A Swing component has a single parent, so only one dialog can show
    // it at a time.
    public static JPanel graphPanel = new JPanel();

    // Hover dialog (undecorated, slides shut) and pinned dialog (decorated). Each is null when it
    // is not open.
    public static JDialog graphDialog = null;
    public static JDialog pinGraphDialog = null;
    // True while the pointer is over the hover dialog. closeTimer then widens the dialog back
    // toward graphDlgMaxWidth instead of narrowing it.
    static boolean reverseClose = false;
    // Timer for the slide-shut animation. closeGraphDialog stops it and sets it to null before
    // starting another, so two animations never run at once.
    public static Timer closeTimer = null;

    // True while either graph dialog is up. paintComponent reads it to keep the glass-pane buttons
    // hidden.
    public static boolean graphShown = false;

    // Buttons placed on the frame's glass pane next to the main divider. Hovering the graph button
    // opens the graph dialog, and clicking the switch button swaps the layout.
    private static JButton graphButton = new JButton(Icons.showGraphIconRight);
    private static JButton switchButton = new JButton(Icons.switchIcon);

    Dimension iconButtonSize = new Dimension(23, 21);

    // Left part of the north toolbar. updateSimulationButtons refills it with the toggle and
    // cancel/clear button of the current simulation window.
    JPanel northWest = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 5));

    // Full width of both graph dialogs. It is 12 pixels wider than the 135-pixel bar graphs. It is
    // also the upper bound of the slide animation and the width of the hover rectangle checked in
    // mouseExited.
    static int graphDlgMaxWidth = 147;

    // Lays out the normal view and registers with MsgHandler for data-loaded, menu, 2D full-view,
    // highlight, clear-all and pin-graph events. mainWidth and mainHeight only size the initial
    // dividers when no remembered positions are used.
    public DesignPanelDisplay(int mainWidth, int mainHeight) {

        setLayout(new BorderLayout());

        // Index of the selected simulation tab. Indexes 0 to 3 pick the SPL, Time, DeltaTime and
        // DIR bar graphs. Any other index leaves graphPanel empty until a menu change fills it.
        int selectedPane = MsgHandler.getHandler().getSimulationPanel().tabbedPane.getSelectedIndex();

        // show the bar graph of the currently selected simulation tab
        if (selectedPane == 0) { 
           graphPanel.add(MsgHandler.getHandler().
                   getSimulationPanel().splPanel.splBarGraphPanel);
        } else if (selectedPane == 1) {
           graphPanel.add(MsgHandler.getHandler().
                   getSimulationPanel().timePanel.timeBarGraphPanel);
        } else if (selectedPane == 2) {
           graphPanel.add(MsgHandler.getHandler().
                   getSimulationPanel().deltaTimePanel.deltaTimeBarGraphPanel);
        } else if (selectedPane == 3) {
           graphPanel.add(MsgHandler.getHandler().
                   getSimulationPanel().dirPanel.dirBarGraphPanel);

        }


        // Divider is 4 pixels wide. addGlassPaneButtons adds the same 4 pixels to leftPanel's
        // width so the buttons sit just right of this divider.
        mainPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        mainPanel.setOpaque(false);
        mainPanel.setDividerSize(4);

        // 3D design panel
        threeDPanel = new DesignThreeDPanel();
        // South 3D
        create3DViewSouthPanel();

        rightPanel.setOpaque(false);
        rightPanel.setMinimumSize(new Dimension(25, 120));

        // The north toolbar must exist before rightPanel adds it.
        create3DViewNorthPanel();

        rightPanel.add(threeDVNorthPanel, BorderLayout.NORTH);
        rightPanel.add(threeDPanel, BorderLayout.CENTER);
        rightPanel.add(threeDVSouthPanel, BorderLayout.SOUTH);

        // The cross-section panel is shared through MsgHandler, so the same instance moves between
        // leftPanel and right2DFVPanel.
        crossSectionPanel = MsgHandler.getHandler().getCrossSectionPanel();   

        MsgHandler.getHandler().addReadDataListener(this);
    
        outerPanel.setOpaque(false);

        outerPanel.add(designInputPanel, BorderLayout.CENTER);

        // With no constraint, a JSplitPane puts the first added component on the top or left and
        // the second on the bottom or right. The add order below sets the layout.
        leftPanel.setMinimumSize(new Dimension(25, 25));

        leftPanel.add(outerPanel);
        leftPanel.add(crossSectionPanel);

        leftPanel.setOneTouchExpandable(true);
        leftPanel.setDividerSize(10);

        // Repaints the 3D canvas and both cabinet SPL panels after the left divider moves. Events
        // whose old value is -1 (the divider's unset state before its first placement) are
        // skipped.
        leftPanel.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY,
            new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    try {
                    if (evt.getPropertyName().equalsIgnoreCase(JSplitPane.DIVIDER_LOCATION_PROPERTY)
                            && (! evt.getOldValue().toString().trim().equals("-1"))) {
                        // Deferred so the repaint runs after the split pane has laid out at the
                        // new position. Any exception from the event values is swallowed.
                        SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                	// refresh the 3D canvas and the cabinet SPL panels
                                    MsgHandler.getHandler().getDesignCanvas().refresh3DCanvas();
                                    MsgHandler.getHandler().getCabinetSPLPanel2().repaint();
                                    MsgHandler.getHandler().getCabinetSPLPanel1().repaint();
                                }
                        });
                    }
                    } catch (Exception exc) {
                    }
                }
            }
        );

     

        // Input and cross-section on the left, 3D view on the right.
        mainPanel.add(leftPanel);
        mainPanel.add(rightPanel);

        // After the main divider moves, the graph dialog is re-anchored to the canvas's new screen
        // position and the glass pane is refreshed so its buttons follow the divider.
        mainPanel.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY,
            new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    try {
                    if (evt.getPropertyName().equalsIgnoreCase(JSplitPane.DIVIDER_LOCATION_PROPERTY)
                            && (! evt.getOldValue().toString().trim().equals("-1"))) {
                        SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    updateGraphDialogLoc();
                                    Container glassPane = (Container) Main.frame.getRootPane().getGlassPane();
                                    SwingUtilities.updateComponentTreeUI(glassPane);                                	
                                }
                        });
                    }
                    } catch (Exception exc) {
                    }
                }
            }
        );

        // Fallbacks used when no remembered position applies and no size was passed, or when
        // reading WindowSize throws.
        int mainHeightDividerLoc = 425; // default
        int mainWidthDividerLoc = 560;  // default

        try {
            // A remembered height is used when it is 0 or more. Otherwise the divider goes at 55%
            // of mainHeight: for example, 800 gives 440.
            if (WindowSize.Remember_Window_Size && WindowSize.Design_Gen_H_Div_Loc >= 0) {
                mainHeightDividerLoc = WindowSize.Design_Gen_H_Div_Loc;
            } else {
                if (mainHeight > 0) {
                   mainHeightDividerLoc = (int)Math.round(mainHeight * 0.55);
                }
            }
        } catch (Exception ex) {
           // fall back to the default divider location
           mainHeightDividerLoc = 425;
        }


        try {
            // A remembered width counts only when it is greater than 0. Otherwise 48% of mainWidth
            // is used: for example, 1200 gives 576.
            if (WindowSize.Remember_Window_Size && WindowSize.Design_Main_V_Div_Loc > 0) {
                mainWidthDividerLoc = WindowSize.Design_Main_V_Div_Loc;
            } else {
               if (mainWidth > 0) {
                  mainWidthDividerLoc = (int)Math.round(mainWidth * 0.48);
               }
            }
        } catch (Exception ex) {
            // fall back to the default divider location
            mainWidthDividerLoc = 560;
        }

        // Set after both children are added, so each split pane has content to divide.
        leftPanel.setDividerLocation(mainHeightDividerLoc);
        mainPanel.setDividerLocation(mainWidthDividerLoc);

        add(mainPanel, BorderLayout.CENTER);

        // Registrations for menu, 2D full-view, highlight, clear-all and pin-graph events. Each
        // registered event later reaches a method of this instance.
        MsgHandler.getHandler().addDesignMenuListener(this);

        MsgHandler.getHandler().addTwoDFullViewSelectListener(this);

        MsgHandler.getHandler().addCabinetHighlightListener(this);
        MsgHandler.getHandler().addClearAllDataListener(this);
        MsgHandler.getHandler().addPinGraphListener(this);
        
        // The graph button reacts to the pointer entering it, not to a click. It opens a fresh
        // hover dialog each time.
        graphButton.setBorder(new LineBorder(Color.gray, 1, false));
        graphButton.setName("Graph");
        graphButton.setPreferredSize(new Dimension(20, 33));
        graphButton.setOpaque(true);
        graphButton.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
            	// The pin dialog is closed first because graphPanel can only sit in one dialog.
            	closePinGraphDialog();
                graphShown = true; 
                createGraphDialog();
                graphDialog.setVisible(true);
                // The repaint runs paintComponent, which now sees graphShown true and leaves the
                // glass-pane buttons off.
                DesignPanelDisplay.this.repaint();
            }
        });


        // Clicks reach actionPerformed, which matches the name "Switch" and calls switchLeftRight.
        switchButton.setBorder(new LineBorder(Color.gray, 1, false));
        switchButton.setPreferredSize(new Dimension(20, 33));
        switchButton.setOpaque(true);
        switchButton.setName("Switch");
        switchButton.addActionListener(this);     
    }

    // Run when all design data is cleared. It empties the command line and closes the hover graph
    // dialog at once.
    public void clearAllData(){

        // erase previous text in command line
        DesignPanelDisplayUtil.resetCommandLine();	
    	
        // Deferred to the event thread, because closeGraphDialog touches Swing components and the
        // glass pane.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {  
            	closeGraphDialog(true);
            }
        });    	
    }
    
    // Each paint removes the glass-pane buttons and adds them back only when they should show, so
    // repeated paints never stack duplicate buttons.
    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        
        removeGlassPaneButtons();

        // Buttons show only when no graph dialog is open, the 2D full view is off, and the window
        // is not Mechanical.
        if (! graphShown) {
            if (! (MainPanelDisplay.is2DFullView) && ! (currentWindow.equalsIgnoreCase("Mechanical"))) {
                addGlassPaneButtons();
            }
        }
    
    }

    // Removing a component that is not on the glass pane does nothing, so this is safe to call at
    // any time.
    public static void removeGlassPaneButtons() {
        Container glassPane = (Container) Main.frame.getRootPane().getGlassPane();
        glassPane.remove(graphButton);
        glassPane.remove(switchButton);
    }

    // Opens the decorated, always-on-top pinned graph. It replaces the hover dialog, sits at the
    // top-left of the 3D canvas (or of right2DFVPanel when the current window is switched), and
    // matches that area's height.
    public void createPinGraph() {
        pinGraphDialog = new JDialog();
        pinGraphDialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
            	closePinGraphDialog();
        	}
        });
        pinGraphDialog.setLayout(new BorderLayout());
        pinGraphDialog.setAlwaysOnTop(true);

        // getLocationOnScreen needs the component to be showing. Swing throws
        // IllegalComponentStateException otherwise.
        Point pos = MsgHandler.getHandler().getDesignCanvas().getLocationOnScreen();
        // A missing switchedMap entry counts as not switched.
        Boolean switched = switchedMap.get(currentWindow);
        if (switched != null && switched.booleanValue()) {
            pos = right2DFVPanel.getLocationOnScreen();
        }
        pinGraphDialog.setLocation(pos.x, pos.y);

        // Bar graphs get 135 pixels of width, and the dialog gets graphDlgMaxWidth (147).
        int w = 135;
        int h = MsgHandler.getHandler().getDesignCanvas().getHeight();
        if (switched != null && switched.booleanValue()) {
            h = right2DFVPanel.getHeight();
        }

        // Remove the pin box
        MsgHandler.getHandler().getSimulationPanel().splPanel.removePinBox();
        MsgHandler.getHandler().getSimulationPanel().timePanel.removePinBox();
        MsgHandler.getHandler().getSimulationPanel().deltaTimePanel.removePinBox();
        MsgHandler.getHandler().getSimulationPanel().dirPanel.removePinBox();

        MsgHandler.getHandler().getSimulationPanel().splPanel.splBarGraphPanel.setPreferredSize(new Dimension(w, h));
        MsgHandler.getHandler().getSimulationPanel().timePanel.timeBarGraphPanel.setPreferredSize(new Dimension(w, h));
        MsgHandler.getHandler().getSimulationPanel().dirPanel.dirBarGraphPanel.setPreferredSize(new Dimension(w, h));
        pinGraphDialog.setPreferredSize(new Dimension(graphDlgMaxWidth, h));
        // Adding graphPanel here takes it out of any dialog that held it before.
        pinGraphDialog.add(graphPanel, BorderLayout.WEST);

        pinGraphDialog.pack();
        pinGraphDialog.setVisible(true);
        // Set true so paintComponent keeps the glass-pane buttons hidden while the pin dialog is
        // up.
        graphShown = true;    	
    }

    // Does nothing when no pin dialog is open. Otherwise it disposes the dialog, sets the field to
    // null and sets graphShown to false.
    public static void closePinGraphDialog() {
        if (pinGraphDialog != null) {
            pinGraphDialog.dispose();
            pinGraphDialog = null;
            graphShown = false;
        } 
    }


    // Closes the hover graph dialog. With immediate true it is disposed at once. With immediate
    // false, after 3 s it narrows by 6 pixels every 40 ms and is disposed once the width would
    // drop to 0 or below.
    public static void closeGraphDialog(boolean immediate) {
    	
    	// Any earlier animation is stopped and dropped first, so a new close never races an old
    	// one.
    	if (closeTimer != null) {
	    	if (closeTimer.isRunning()) {
	    		closeTimer.stop();
	    	}
    	    closeTimer = null;
    	}
    	// The immediate path disposes only when a dialog exists. graphShown and the repaint are
    	// reset only in that case.
    	if (immediate) {
	        if (graphDialog != null) {
	            graphDialog.dispose();
	            graphDialog = null;
	            graphShown = false;
	            try {
	            	((MainPanelDisplay)(Main.frame)).designPanelDisplay.repaint();
	            } catch (Exception exc) {
	            	// ignore
	            }
                // The glass pane is refreshed later on the event thread so the restored buttons
                // show.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        Container glassPane = (Container) Main.frame.getRootPane().getGlassPane();
                        SwingUtilities.updateComponentTreeUI(glassPane);
                    }
                });
	        }
    	} else {
	        // Starting the animation resets reverseClose, so the dialog narrows until the pointer
	        // re-enters it.
	        if (graphDialog != null) {
	        	// shrink the dialog step by step; grow it back while the mouse is over it
	        	reverseClose = false;
	        	// Narrowing trace from 147 pixels: 141, 135, and so on down to 3. The next step
	        	// would give -3, which fails the size check, so the timer stops and disposes the
	        	// dialog. That is 25 ticks, about one second after the 3 s delay.
	        	closeTimer = new Timer(40, new ActionListener(){
	        	   public void actionPerformed(ActionEvent e) {
	        		   // Stays 0 when the dialog is gone. The narrowing branch then counts that as
	        		   // finished and stops the timer.
	        		   int graphWidth = 0; 
	        		   if (graphDialog != null) {
	        			   if (reverseClose) {
                               graphWidth = graphDialog.getWidth() + 6;
	        			   } else {
                               graphWidth = graphDialog.getWidth() - 6;
	        			   }
	        			   // Only the width changes. The height is kept.
	        			   int h = graphDialog.getHeight();
	        			   // The size is applied only between 1 and graphDlgMaxWidth. Example:
	        			   // while widening from 143, the next value 149 is not applied, the check
	        			   // below sees 149 ≥ 147 and stops, so the width stays 143.
	        			   if (graphWidth > 0 && graphWidth <= graphDlgMaxWidth) {
	        			       graphDialog.setSize(graphWidth, h);
	        			   }
	        		   }
	        		   // A widening run stops at full width but leaves closeTimer set and stopped.
	        		   // mouseExited checks isRunning, so a later exit can still start a new
	        		   // close.
	        		   if (reverseClose) {
	        		       if (graphWidth >= graphDlgMaxWidth) {
		        			   ((Timer)e.getSource()).stop();
		        		   }
	        		   } else {
	        		       // Reaching 0 or less ends the animation and disposes the dialog exactly
	        		       // like the immediate path.
	        		       if (graphWidth <= 0) {
		        			   ((Timer)e.getSource()).stop();
	        			       if (graphDialog != null) {
	        			           graphDialog.dispose();
	        			               graphDialog = null;
	        			               graphShown = false;
	        			               try {
	        			                   ((MainPanelDisplay)(Main.frame)).designPanelDisplay.repaint();
	        			               } catch (Exception exc) {
	        			                   // ignore
	        			               }
                                           SwingUtilities.invokeLater(new Runnable() {
                                                   public void run() {
                                                       Container glassPane = (Container) Main.frame.getRootPane().getGlassPane();
                                                       SwingUtilities.updateComponentTreeUI(glassPane);
                                                   }
                                           });
	        			       }
	        		       } 	        		       
	        		   }
	        	   }
	        
	       	   });
	       	   // A 3000 ms delay before the first tick gives the pointer time to come back before
	       	   // the dialog starts narrowing.
	       	   closeTimer.setInitialDelay(3000);
	       	   closeTimer.start();
	        }
    	}

    }


    // Builds the hover graph dialog but does not show it; the caller does. It is undecorated and
    // always on top, and it sits over the 3D canvas's top-left corner, or over right2DFVPanel when
    // the current window is switched.
    public void createGraphDialog()  {
        graphDialog = new JDialog();
        graphDialog.addWindowListener(new WindowAdapter() {
            // Losing focus normally starts the delayed slide-shut.
            public void windowDeactivated(WindowEvent e) {
               // A pending capture selection keeps the dialog open. The dialog reclaims focus and
               // the one-shot flag is cleared before the SPL panel runs its selection.
               if (DesignPanelDisplay.selectCurrentCapture) {
                   if (DesignPanelDisplay.graphDialog != null) {
                       DesignPanelDisplay.graphDialog.requestFocus(); 
                       DesignPanelDisplay.selectCurrentCapture = false;
                       MsgHandler.getHandler().getSimulationPanel().splPanel.selectCurrentCapture();  
                   }
               } else {                                   	
                         // Deferred so the close starts after the focus change has finished.
                         SwingUtilities.invokeLater(new Runnable() {
                             public void run() {
                                 closeGraphDialog(false);
                                 
                             }
                         });
               }
            }
            // A window-manager close skips the animation.
            public void windowClosing(WindowEvent e) {
                closeGraphDialog(true);
            }
        });
    	// Pointer tracking: entering widens a narrowing dialog back, and leaving starts a close.
    	graphDialog.addMouseListener(new MouseAdapter() {
            // Setting reverseClose makes a running closeTimer widen the dialog instead of
            // narrowing it.
            public void mouseEntered(MouseEvent e)  {
                if (graphDialog != null) {
                   reverseClose = true;
                }
             }
             // Swing sends an exit event when the pointer moves onto a child component. The
             // rectangle check below filters those out.
             public void mouseExited(MouseEvent e)  {
                 if (graphDialog != null) {
                     int x = e.getXOnScreen();
                     int y = e.getYOnScreen();
                     int dialogX = graphDialog.getX();
                     int dialogY = graphDialog.getY();
                     // The full width is used rather than the current width, so a pointer still
                     // inside the dialog's full-size area does not count as having left while the
                     // dialog is narrowed.
                     int dialogW = graphDlgMaxWidth;
                     int dialogH = graphDialog.getHeight();
                     Rectangle rect = new Rectangle(dialogX, dialogY, dialogW, dialogH);
                     // Screen coordinates of the pointer are compared with the dialog's screen
                     // rectangle.
                     if (! rect.contains(x, y)) {
                         // A new close starts only when no animation is running, so repeated exits
                         // do not restart the 3 s delay.
                         if (closeTimer == null || ! closeTimer.isRunning()) {
                             SwingUtilities.invokeLater(new Runnable() {
                                 public void run() {
                                     closeGraphDialog(false);
                                 }
                                 });
                         }
                     }
                 }
           }
    	});
        // BorderLayout with graphPanel in the west keeps the graph at its preferred 135-pixel
        // width inside the 147-pixel dialog.
        graphDialog.setLayout(new BorderLayout());
        graphDialog.setUndecorated(true);
        graphDialog.setAlwaysOnTop(true);

        // Same anchor rule as updateGraphDialogLoc: canvas top-left, or right2DFVPanel's top-left
        // when switched.
        Point pos = MsgHandler.getHandler().getDesignCanvas().getLocationOnScreen();
        Boolean switched = switchedMap.get(currentWindow);
        if (switched != null && switched.booleanValue()) {
            pos = right2DFVPanel.getLocationOnScreen();
        }
        graphDialog.setLocation(pos.x, pos.y);

        // Height follows the 3D canvas, or right2DFVPanel in the switched view, so the dialog
        // covers the full view height.
        int w = 135;
        int h = MsgHandler.getHandler().getDesignCanvas().getHeight();
        if (switched != null && switched.booleanValue()) {
            h = right2DFVPanel.getHeight();
        }
        
        // Add the pin box
        MsgHandler.getHandler().getSimulationPanel().splPanel.addPinBox();
        MsgHandler.getHandler().getSimulationPanel().timePanel.addPinBox();
        MsgHandler.getHandler().getSimulationPanel().deltaTimePanel.addPinBox();
        MsgHandler.getHandler().getSimulationPanel().dirPanel.addPinBox();

        MsgHandler.getHandler().getSimulationPanel().splPanel.splBarGraphPanel.setPreferredSize(new Dimension(w, h));
        MsgHandler.getHandler().getSimulationPanel().timePanel.timeBarGraphPanel.setPreferredSize(new Dimension(w, h));
        MsgHandler.getHandler().getSimulationPanel().deltaTimePanel.deltaTimeBarGraphPanel.setPreferredSize(new Dimension(w, h));
        MsgHandler.getHandler().getSimulationPanel().dirPanel.dirBarGraphPanel.setPreferredSize(new Dimension(w, h));

        // pack uses these preferred sizes. Adding graphPanel takes it out of the pinned dialog if
        // it was there.
        graphDialog.setPreferredSize(new Dimension(graphDlgMaxWidth, h));
        graphDialog.add(graphPanel, BorderLayout.WEST);
        graphDialog.pack();
    }

    // Only acts on a visible hover dialog. The height comes from the same source as in
    // createGraphDialog, and the current width is kept, so a running slide animation is not
    // disturbed.
    public void updateGraphDialogHeight() {
        // Only the height is updated; the dialog location stays unchanged
        if (graphDialog != null && graphDialog.isVisible()) {
            Boolean switched = switchedMap.get(currentWindow);
            int h = MsgHandler.getHandler().getDesignCanvas().getHeight();
            if (switched != null && switched.booleanValue()) {
                h = right2DFVPanel.getHeight();
            }
            graphDialog.setSize(graphDialog.getWidth(), h);
        }
    }


	// Called after the main divider moves. A visible hover dialog is moved back onto the canvas's
	// top-left corner, or onto right2DFVPanel's corner when the current window is switched.
	public void updateGraphDialogLoc() {
		if (graphDialog != null && graphDialog.isVisible()) {
			Point pos;
			pos = MsgHandler.getHandler().getDesignCanvas().getLocationOnScreen();
			Boolean switched = switchedMap.get(currentWindow);
			if (switched != null) {
				if (switched) {
					pos = right2DFVPanel.getLocationOnScreen();
				}
			}
			graphDialog.setLocation(pos.x, pos.y);
		}
	}

	// Places the graph and switch buttons on the frame's glass pane, just right of the main
	// divider and near the bottom of the 3D view, using GridBag insets as absolute offsets.
	public void addGlassPaneButtons() {
		// Vertical offset: root pane y, plus center panel y, plus north toolbar height, plus 3D
		// panel height, minus 118. Example: 0 + 50 + 35 + 500 − 118 = 467.
		int height = getRootPane().getLocation().y
				+ MainPanelDisplay.centerPanel.getLocation().y + 
				+ threeDVNorthPanel.getHeight() + threeDPanel.getHeight() - 118;


		// The glass pane covers the whole frame. Its GridBag layout is reset on every call so the
		// insets below act as absolute offsets.
		Container glassPane = (Container)Main.frame.getRootPane().getGlassPane();
		glassPane.setLayout(new GridBagLayout());
		glassPane.setVisible(true);

		GridBagConstraints cons = new GridBagConstraints();
		cons.fill = GridBagConstraints.NONE;
		cons.gridx = 0;

		cons.gridy = 0;
		// weightx 1 with NORTHWEST anchoring pushes any extra space to the right, so the left
		// inset alone sets the x position.
		cons.weightx = 1;
		cons.weighty = 0;
		cons.anchor = GridBagConstraints.NORTHWEST;
		// leftPanel's width plus the 4-pixel divider puts the buttons just right of the main
		// divider. Negative sizes are clamped to 0.
		int width = leftPanel.getWidth() + 4;
		if (width < 0)
			width = 0;
		if (height < 0)
			height = 0;
		graphButton.setIcon(Icons.showGraphIconRight);

		if (width < 0)
			width = 0;

		// In the switched view the 3D panel sits below outerPanel in leftPanel, so outerPanel's
		// height is added and the offset becomes 108.
		Boolean switched = switchedMap.get(currentWindow);
		if (switched != null)
			if (switched)
				height = getRootPane().getLocation().y
				+ MainPanelDisplay.centerPanel.getLocation().y + 
				+ threeDVNorthPanel.getHeight() + threeDPanel.getHeight()
				+ outerPanel.getHeight() - 108;


		// The graph button takes the full computed offset. The switch button goes one row lower
		// with no top inset.
		cons.insets = new Insets(height, width, 0, 0);
		glassPane.add(graphButton, cons);

		// weighty 1 on the last row takes up the leftover height, so both rows stay packed against
		// the top inset.
		cons.gridy++;
		cons.weighty = 1;
		cons.insets = new Insets(0, width, 0, 0);
		glassPane.add(switchButton, cons);
	}

	//////HighlightListener
	@Override
	public void highlight(String cabName, String groupName) {}

	// switchView passes the new switched state. True means the normal layout is about to be
	// replaced, so its dividers for the current window are saved. False saves the switched-layout
	// dividers. Nothing is saved unless window sizes are remembered.
	public void saveSwitchViewWindowState(boolean closedGraphOnly) {
		if (WindowSize.Remember_Window_Size) {
			// In the Mechanical window the main split holds only leftPanel, so its divider is not
			// saved from there.
			if (!currentWindow.equalsIgnoreCase("Mechanical")) {
				WindowSize.updateDesignMainDivLoc();
			}

			// Normal layout: the RefAxis, Stage, Floor and Object windows share one left divider;
			// CabinetConfig and MIC keep their own left and graph dividers.
			if (closedGraphOnly) {
				if (currentWindow.equalsIgnoreCase("RefAxis") || currentWindow.equalsIgnoreCase("Stage") || 
						currentWindow.equalsIgnoreCase("Floor") || currentWindow.equalsIgnoreCase("Object")) {
					WindowSize.updateDesignGenHDivLoc();
				}

				if (currentWindow.equalsIgnoreCase("CabinetConfig")) {
					WindowSize.updateDesignCabHDivLoc();
					WindowSize.updateDesignCabGraphHDivLoc();
				}

				if (currentWindow.equalsIgnoreCase("MIC")) {
					WindowSize.updateDesignMicHDivLoc();
					WindowSize.updateDesignMicGraphHDivLoc();
					WindowSize.updateDesignMicGraphVDivLoc();
				}
			} else {
				// Switched layout: the 2D cabinet and MIC graph dividers, plus the shared
				// switched-view divider.
				if (currentWindow.equalsIgnoreCase("CabinetConfig")) {
					WindowSize.updateDesign2DCabHDivLoc();
				}

				if (currentWindow.equalsIgnoreCase("MIC")) {
					WindowSize.updateDesign2DMicHDivLoc();
					WindowSize.updateDesign2DMicVDivLoc();
				}

				WindowSize.updateDesignSwitchedViewDivLoc();
			}
		}
	}

	// Called before a menu change with the target menu name. It saves the dividers of the window
	// being left; when the target is the same window, the per-window saves are skipped. Example:
	// leaving Floor for MIC in the normal layout saves the main and general left dividers.
	public void saveCurrentDivLocs(String menuName) {
		if (WindowSize.Remember_Window_Size) {
			// Reselecting the same window does not save the main divider.
			if (!currentWindow.equalsIgnoreCase("Mechanical") && !currentWindow.equalsIgnoreCase(menuName)) {
				WindowSize.updateDesignMainDivLoc();
			}

			// Picks the normal layout set, or the 2D set used by the full view and the switched
			// view.
			Boolean switched = switchedMap.get(currentWindow);
			// A missing switchedMap entry counts as the normal layout here.
			if (!MainPanelDisplay.is2DFullView && (switched == null || !switched)) {
				if ((currentWindow.equalsIgnoreCase("RefAxis") && !menuName.equalsIgnoreCase("RefAxis")) || 
						(currentWindow.equalsIgnoreCase("Stage") && !menuName.equalsIgnoreCase("Stage")) ||
						(currentWindow.equalsIgnoreCase("Floor") && !menuName.equalsIgnoreCase("Floor")) ||
						(currentWindow.equalsIgnoreCase("Object") && !menuName.equalsIgnoreCase("Object"))) {
					WindowSize.updateDesignGenHDivLoc();
				}

				if (currentWindow.equalsIgnoreCase("CabinetConfig") && 
						!menuName.equalsIgnoreCase("CabinetConfig")) {
					WindowSize.updateDesignCabHDivLoc();
					WindowSize.updateDesignCabGraphHDivLoc();
				}

				if (currentWindow.equalsIgnoreCase("MIC") && 
						!menuName.equalsIgnoreCase("MIC")) {
					WindowSize.updateDesignMicHDivLoc();
					WindowSize.updateDesignMicGraphHDivLoc();
					WindowSize.updateDesignMicGraphVDivLoc();
				}

			} else {
				if (currentWindow.equalsIgnoreCase("CabinetConfig") && 
						!menuName.equalsIgnoreCase("CabinetConfig")) {
					WindowSize.updateDesign2DCabHDivLoc();
				}

				if (currentWindow.equalsIgnoreCase("MIC") && 
						!menuName.equalsIgnoreCase("MIC")) {
					WindowSize.updateDesign2DMicHDivLoc();
					WindowSize.updateDesign2DMicVDivLoc();
				}
			}


			// SPL and DIR save into the same simulation divider slot.
			if (currentWindow.equalsIgnoreCase("SPL") && 
					!menuName.equalsIgnoreCase("SPL")) {
				WindowSize.updateDesignSimDivLoc();
			}


			if (currentWindow.equalsIgnoreCase("DIR") && 
					!menuName.equalsIgnoreCase("DIR")) {
				WindowSize.updateDesignSimDivLoc();
			}

			// The MIC vertical divider is saved on leaving MIC whatever the layout.
			if (currentWindow.equalsIgnoreCase("MIC") && 
					!menuName.equalsIgnoreCase("MIC")) {
				WindowSize.updateDesignMicVDivLoc();
			}

			if (currentWindow.equalsIgnoreCase("Mechanical") && 
					!menuName.equalsIgnoreCase("Mechanical")) {
				WindowSize.updateDesignMechDivLoc();
			}

			if (currentWindow.equalsIgnoreCase("Rigging") && 
					!menuName.equalsIgnoreCase("Rigging")) {
				WindowSize.updateDesignRigDivLoc();
			}

			// A switched window also saves its switched-view divider, even when the same menu is
			// reselected.
			Boolean isSwitched = switchedMap.get(currentWindow);
			if (isSwitched != null) {
				if (isSwitched) 
					WindowSize.updateDesignSwitchedViewDivLoc();
			}
		}
	}

	// Handles a design menu selection. Dividers are saved while the old layout is still in place,
	// the layout is rebuilt, and then side effects run based on the old and new window names.
	@Override
	public void menuChanged(final String menuName) {
		// Captured before the layout methods change currentWindow, so each transition check below
		// compares the old and new names.
		String prevWind = currentWindow;
		// Must run before the rebuild, which would otherwise read dividers from the new layout.
		saveCurrentDivLocs(menuName);

		// The 2D full view and the normal view use different layout builders.
		if (MainPanelDisplay.is2DFullView)
			twoDFullViewMenuChanged(menuName);
		else
			threeDFullViewMenuChanged(menuName);

		// Undo and redo work only for a real window change.
		if (!prevWind.equals(currentWindow)) {
			// The undo history of the window being left is cleared.
			AppKeyListener.clearUndoRedo(prevWind);

			// Entering the editing group (CabinetConfig, Floor, Object, RefAxis, Stage) from
			// outside it also clears the shared "DesignPanelDisplayUtil" history. Moving between
			// members of the group keeps it.
			if ( (!prevWind.equalsIgnoreCase("CabinetConfig") && !prevWind.equalsIgnoreCase("Floor") && !prevWind.equalsIgnoreCase("Object") 
					&& !prevWind.equalsIgnoreCase("RefAxis") && !prevWind.equalsIgnoreCase("Stage"))
					&& (currentWindow.equalsIgnoreCase("CabinetConfig") || currentWindow.equalsIgnoreCase("Floor") 
							|| currentWindow.equalsIgnoreCase("Object") || currentWindow.equalsIgnoreCase("RefAxis") || currentWindow.equalsIgnoreCase("Stage")) 
					)
				AppKeyListener.clearUndoRedo("DesignPanelDisplayUtil");

			// The undo and redo menu items are refreshed after the clears.
			AppKeyListener.updateUndoRedoMenu();
		}

		// Entering a simulation window refreshes its table selection and dividers, and
		// updateSimulationButtons puts its toggle in the north toolbar.
		if (!prevWind.equalsIgnoreCase("SPL") && currentWindow.equalsIgnoreCase("SPL")) {
			MsgHandler.getHandler().getSimulationPanel().splPanel.refreshCabinetTableSelection();
			MsgHandler.getHandler().getSimulationPanel().splPanel.applyDivLocs();
			updateSimulationButtons();
		}
		if (!prevWind.equalsIgnoreCase("DIR") && currentWindow.equalsIgnoreCase("DIR")) {
			MsgHandler.getHandler().getSimulationPanel().dirPanel.refreshCabinetTableSelection();
			MsgHandler.getHandler().getSimulationPanel().dirPanel.applyDivLocs();
			updateSimulationButtons();
		}
		if (!prevWind.equalsIgnoreCase("Time") && currentWindow.equalsIgnoreCase("Time")) {
			updateSimulationButtons();
		}
		if (!prevWind.equalsIgnoreCase("DeltaTime") && currentWindow.equalsIgnoreCase("DeltaTime")) {
			updateSimulationButtons();
		}

		if (!prevWind.equalsIgnoreCase("MIC") && currentWindow.equalsIgnoreCase("MIC")) {
			MsgHandler.getHandler().getSimulationPanel().micPanel.refreshCabinetTableSelection();
			MsgHandler.getHandler().getSimulationPanel().micPanel.applyDivLoc();
		}

		// Entering Mechanical refreshes its table and first canvas. The hover graph is closed
		// later, because the glass-pane buttons do not show there.
		if (!prevWind.equalsIgnoreCase("Mechanical") && currentWindow.equalsIgnoreCase("Mechanical")) {
			MsgHandler.getHandler().getDesignMechWestPanel().refreshCabinetTableSelection();
			MsgHandler.getHandler().getDesignMechCanvas1().refreshMechCanvas1();
			// Deferred so the close runs after the layout change.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					closeGraphDialog(true);	
				}
			});
		}
		if (!prevWind.equalsIgnoreCase("Rigging") && currentWindow.equalsIgnoreCase("Rigging")) {
			MsgHandler.getHandler().getDesignRiggingWestPanel().refreshCabinetTableSelection();
		}


		// Operator precedence makes this true exactly when leaving SPL for Time, DeltaTime, DIR or
		// MIC. doClick switches the SPL graph off through its own listeners. The three blocks
		// below do the same for Time, DeltaTime and DIR.
		if (!(prevWind.equalsIgnoreCase("SPL") && currentWindow.equalsIgnoreCase("SPL")) && 
			(((prevWind.equalsIgnoreCase("SPL") && currentWindow.equalsIgnoreCase("Time"))) || 
					(prevWind.equalsIgnoreCase("SPL") && currentWindow.equalsIgnoreCase("DeltaTime"))) 
			|| (prevWind.equalsIgnoreCase("SPL") && currentWindow.equalsIgnoreCase("DIR")) 
			|| (prevWind.equalsIgnoreCase("SPL") && currentWindow.equalsIgnoreCase("MIC"))
			) {
			if (DesignSPLPanel.spl.isSelected()) {
				DesignSPLPanel.spl.doClick();
			}
		}

		if (!(prevWind.equalsIgnoreCase("Time") && currentWindow.equalsIgnoreCase("Time")) && 
			 (((prevWind.equalsIgnoreCase("Time") && currentWindow.equalsIgnoreCase("SPL"))) || 
					(prevWind.equalsIgnoreCase("Time") && currentWindow.equalsIgnoreCase("DeltaTime"))) 
				|| (prevWind.equalsIgnoreCase("Time") && currentWindow.equalsIgnoreCase("DIR")) 
				|| (prevWind.equalsIgnoreCase("Time") && currentWindow.equalsIgnoreCase("MIC"))
			 ) {
				if (DesignTimePanel.timeGraph.isSelected()) {
					DesignTimePanel.timeGraph.doClick();
				}
		}

		if (!(prevWind.equalsIgnoreCase("DeltaTime") && currentWindow.equalsIgnoreCase("DeltaTime")) && 
			 (((prevWind.equalsIgnoreCase("DeltaTime") && currentWindow.equalsIgnoreCase("SPL"))) || 
					(prevWind.equalsIgnoreCase("DeltaTime") && currentWindow.equalsIgnoreCase("Time"))) 
				|| (prevWind.equalsIgnoreCase("DeltaTime") && currentWindow.equalsIgnoreCase("DIR")) 
				|| (prevWind.equalsIgnoreCase("DeltaTime") && currentWindow.equalsIgnoreCase("MIC"))
			 ) {
			
				if (DesignDeltaTimePanel.deltaTimeGraph.isSelected())
					DesignDeltaTimePanel.deltaTimeGraph.doClick();
		}

		if (!(prevWind.equalsIgnoreCase("DIR") && currentWindow.equalsIgnoreCase("DIR")) && 
			 (((prevWind.equalsIgnoreCase("DIR") && currentWindow.equalsIgnoreCase("SPL"))) || 
					(prevWind.equalsIgnoreCase("DIR") && currentWindow.equalsIgnoreCase("Time"))) 
				|| (prevWind.equalsIgnoreCase("DIR") && currentWindow.equalsIgnoreCase("DeltaTime")) ||
				((prevWind.equalsIgnoreCase("DIR") && currentWindow.equalsIgnoreCase("MIC"))))
			if (DesignDIRPanel.directivity.isSelected()) {
				DesignDIRPanel.directivity.doClick();
			}

		// Leaving SPL for any window also presses the SPL escape button.
		if (prevWind.equalsIgnoreCase("SPL") && !currentWindow.equalsIgnoreCase("SPL")) {
			DesignSPLPanel.escButton.doClick();
		}

		// Entering or leaving CabinetConfig drops all cabinet selections.
		if (prevWind.equalsIgnoreCase("CabinetConfig") && !currentWindow.equalsIgnoreCase("CabinetConfig")
				|| (!prevWind.equalsIgnoreCase("CabinetConfig") && currentWindow.equalsIgnoreCase("CabinetConfig"))) {
			PickDeleteCabinetsHelper.removeAllSelectedCabinets();
		}

		// Entering or leaving Floor clears edge multi-selection and surface change mode, and
		// empties the floor surface panel.
		if (prevWind.equalsIgnoreCase("Floor") && !currentWindow.equalsIgnoreCase("Floor")
				|| (!prevWind.equalsIgnoreCase("Floor") && currentWindow.equalsIgnoreCase("Floor"))) {
			PickDeleteSurfacesHelper.removeAllGrabEdgesMultiSelect();	
			DesCanvPickUtil.clearSurfaceChangeMode();
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
		}

		if (prevWind.equalsIgnoreCase("Object") && !currentWindow.equalsIgnoreCase("Object")
				|| (!prevWind.equalsIgnoreCase("Object") && currentWindow.equalsIgnoreCase("Object"))) {
			PickDeleteObjectsHelper.removeAllGrabEdgesMultiSelect();	
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}

		// The extrude button shows only in the Object window and is hidden on leaving it.
		if (currentWindow.equalsIgnoreCase("Object")) {
			extrudeBy.setVisible(true);
		} else {
			if (prevWind.equalsIgnoreCase("Object"))
				extrudeBy.setVisible(false);
		}
		
		// Coming from RefAxis into Stage reloads the stage panel's reference-axis combo.
		if (currentWindow.equalsIgnoreCase("Stage") && prevWind.equalsIgnoreCase("RefAxis")) {			
			MsgHandler.getHandler().getRoomDataPanel().stagePanel.refreshRefAxisCombo();
		}

		//add rigging gizmo
		if (currentWindow.equalsIgnoreCase("Rigging") && 
				!prevWind.equalsIgnoreCase("Rigging")) {
			MsgHandler.getHandler().getDesignCanvas().showRigging();
		} else {
			if (prevWind.equalsIgnoreCase("Rigging") && 
					!currentWindow.equalsIgnoreCase("Rigging")) {
				MsgHandler.getHandler().getDesignCanvas().hideRigging();
			}
		}

		// The lookup uses the requested menu name. A window remembered as switched is switched
		// again after the normal layout is built, except in the 2D full view.
		Boolean switched = switchedMap.get(menuName);
		if (switched != null && switched) {
			// Deferred so switchView runs after threeDFullViewMenuChanged has rebuilt the panes.
			if (!MainPanelDisplay.is2DFullView) {  
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						switchView(true);
					}
				});
			}
		}

	}

	// Rebuilds the north-west toolbar: a 2×10 padding label, then the toggle and cancel/clear
	// button of the current simulation window. Other windows get only the padding.
	public void updateSimulationButtons() {
		// The static buttons are shared with other panels. Adding them here moves them into this
		// toolbar.
		northWest.removeAll();
		JLabel padding = new JLabel("");					
		padding.setPreferredSize(new Dimension(2, 10));
		northWest.add(padding);
		
		if (currentWindow.equalsIgnoreCase("SPL")) {
			northWest.add(DesignSPLPanel.spl);
			northWest.add(DesignSPLPanel.cancelClearButton);
		} else if (currentWindow.equalsIgnoreCase("DIR")) {
			northWest.add(DesignDIRPanel.directivity);
			northWest.add(DesignDIRPanel.cancelClearButton);
		} else if (currentWindow.equalsIgnoreCase("Time")) {
			northWest.add(DesignTimePanel.timeGraph);
			northWest.add(DesignTimePanel.cancelClearButton);
		} else if (currentWindow.equalsIgnoreCase("DeltaTime")) {
			northWest.add(DesignDeltaTimePanel.deltaTimeGraph);
			northWest.add(DesignDeltaTimePanel.cancelClearButton);
		}
	}

	//////ReadDataListener
	@Override
	public void dataLoaded() {
		MsgHandler.getHandler().update2DSPL();
		yLock.setSelected(false);
		zLock.setSelected(true);		 
	}

	// Refreshes the glass pane later on the event thread, and repaints now so paintComponent
	// places the buttons again.
	public void resize() {
		SwingUtilities.invokeLater(
				new Runnable() {
					@Override
					public void run() {		
						Container glassPane = (Container)Main.frame.getRootPane().getGlassPane();
						SwingUtilities.updateComponentTreeUI(glassPane);
					}
				}
				);

		repaint();
	}

	// Builds the label for tick idx of a 12-step scale running from maxVal (idx 0) down to minVal
	// (idx 12). Example: max 100, min 40, idx 3 gives 40 + 60 × 9 / 12 = 85.
	public JLabel getLabel(double maxVal, double minVal, int idx) {
		JLabel label = new JLabel();
		double val = maxVal - minVal;
		// The division is done in double arithmetic. Only the final value is rounded.
		double val2 = minVal + val * (12 - idx) / 12;
		int finalVal = (int) Math.round(val2); 
		label.setText("" + finalVal);
		return label;
	}

	// South panel layout: command line on the north, with the lock boxes, coordinate label and
	// edit buttons below it.
	public void create3DViewSouthPanel() {
		threeDVSouthPanel = new JPanel(new BorderLayout());
		threeDVSouthPanel.setMinimumSize(new Dimension(25, 25));

		// setUpSimulation registers this as the action listener on the static simulation toggles.
		setUpSimulation();
		threeDVSouthPanel.setOpaque(false);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(getWestPanel(), BorderLayout.WEST);

		JPanel generalCoordPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons = new GridBagConstraints();
		// Default GridBag constraints center the coordinate label in its cell.
		generalCoordPanel.add(coord, cons);
		coordsPanel.add(generalCoordPanel, BorderLayout.CENTER);

		panel.add(coordsPanel,BorderLayout.CENTER);
		panel.add(getEastPanel(), BorderLayout.EAST);
		threeDVSouthPanel.add(panel, BorderLayout.CENTER);
		// Must come after threeDVSouthPanel exists, because it adds the command line to that
		// panel.
		createCommandLinePanel();
	}

	// True when at least two of the three flags are set, meaning the name exists as more than one
	// kind. Example: (true, false, true) gives true, and (false, true, false) gives false.
	public boolean sameNameExists(boolean isFloor, boolean isObj, boolean isCG) {
		boolean sameNameExists = false;
		if (isFloor && (isObj || isCG)) {
			sameNameExists = true;
		}

		if (isObj && (isFloor || isCG)) {
			sameNameExists = true;
		}

		if (isCG && (isFloor || isObj)) {
			sameNameExists = true;
		}
		return sameNameExists;
	}

	// Checks for an exact key in the shared floor map.
	public boolean isFloor(String newFloorName) {
		boolean isFloorName = false;
		Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
		Floor floor = floorMap.get(newFloorName);
		if (floor != null) {
			isFloorName = true;
		}
		return isFloorName;
	}

	// Asks which kind the duplicate name means, offering only the kinds whose flag is set, in the
	// order Floor, Object, Cabinet Group. The result is the chosen label, or null when the dialog
	// is cancelled.
	public String selectType(boolean isFloorName, boolean isObj,
			boolean isCabinetGroupName) {
		String selectedType = "";
		List<String> inputValues = new ArrayList<String>();
		if (isFloorName) {
			inputValues.add("Floor");
		}
		if (isObj) {
			inputValues.add("Object");
		}
		if (isCabinetGroupName) {
			inputValues.add("Cabinet Group");
		}
		// inputs[0] becomes the default choice, so at least one flag must be true. Callers only
		// ask after sameNameExists returns true, when at least two are.
		Object[] inputs = inputValues.toArray();

		selectedType = (String) JOptionPane.showInputDialog(Main.frame,
				"Duplicate Name Found\n\n" + "Select Component Type",
				"Type", JOptionPane.PLAIN_MESSAGE, null, inputs, inputs[0]);
		return selectedType;
	}

	// Checks for an exact key in the shared object map.
	public boolean isObj(String newObjName) {
		boolean isObjName = false;
		Map<String, Obj> objMap = DesignRoomObjPanel.objMap;
		Obj obj = objMap.get(newObjName);
		if (obj != null) {
			isObjName = true;
		}
		return isObjName;
	}

	// Checks for an exact key in the shared cabinet group map.
	public boolean isCabinetGroup(String newGroupName) {
		boolean isCGName = false;
		Map<String, CabinetGroup> cabinetGroupMap = DesignCabinetConfigPanel.cabinetGroupMap;
		CabinetGroup group = cabinetGroupMap.get(newGroupName);
		if (group != null) {
			isCGName = true;
		}
		return isCGName;
	}

	// Resets the text to the bare ">" prompt and puts the caret after it, so typing continues on
	// the prompt line.
	public static void initCommandLine() {
		clField.setText(">");
		int position = clField.getText().length();
		clField.setCaretPosition(position);
	}

	// Builds the scrollable command-line area and installs the application-wide key dispatcher
	// that runs every command-line flow.
	public void createCommandLinePanel() {
		JPanel commandLinePanel = new JPanel(new BorderLayout());
		commandLinePanel.setMinimumSize(new Dimension(25, 55));

		areaScrollPane = new JScrollPane(clField);
		// The vertical scroll bar always shows, so the 55-pixel area does not jump when text first
		// overflows.
		areaScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		areaScrollPane.setPreferredSize(new Dimension(250, 55));

		commandLinePanel.add(areaScrollPane, BorderLayout.CENTER);

		commandLinePanel.setBorder(BorderFactory.createEtchedBorder());
		// The command line sits above the toolbar in the south panel. The dispatcher below goes to
		// the current KeyboardFocusManager, so it sees every key event in the application, and
		// each call of this method adds another one.
		threeDVSouthPanel.add(commandLinePanel, BorderLayout.NORTH);

		// Register a KeyEventDispatcher with the KeyboardFocusManager
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyEventDispatcher() {

			// This method will be invoked for all KeyEvents. 'boolean
			// returned'
			// indicates whether or not the KeyboardFocusManager should
			// continue
			// processing the KeyEvent.
			public boolean dispatchKeyEvent(KeyEvent e) {
				// true discards the event.
				// false propagates the event.
				// Here it is always false, because we want the above handler to
				// receive method calls for all KeyEvents.
				boolean discardEvent = false;
				// Only key presses are handled. Releases and typed events pass through untouched.
				if (e.getID() == KeyEvent.KEY_PRESSED) {

					if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
						// Escape abandons any flow by resetting the command line.
						DesignPanelDisplayUtil.resetCommandLineImpl(true);
					}
					else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						// On Enter the last line of the text holds the current prompt and the
						// answer.
						String doc = clField.getText();

						// String.split drops trailing empty strings. Text made only of newlines
						// gives zero lines, while an empty text gives one empty line.
						String[] lines = doc.split("\\n");
						int lineCount = lines.length;
						// With no line to read, the event is consumed and nothing else happens.
						if (lineCount == 0) {
							e.consume();
						} else {
							// Every '>' is removed and the line trimmed. Example: ">Angle: 45"
							// becomes "Angle: 45", which the prompt checks below then match.
							String command = lines[lineCount - 1];
							command = command.replace(">", "");
							command = command.trim();

							// Keyword checks come before the mode branches, so a keyword line
							// starts its flow whatever mode flags are already set.
							if (command.equalsIgnoreCase("Clear")) {
								e.consume();
								DesignPanelDisplayUtil.clearCommandLine();
								initCommandLine();
							}

							// Array
							else if (command.equalsIgnoreCase("Array")) {
								// The keywords Array, Rotate, Copy, Move and Distance each clear
								// multi-selections and coordinate indicators, set the first flag
								// of their flow and append that flow's first prompt.
								e.consume();
								MsgHandler.getHandler().removeMultiSelections();
								clAF_Select_Mode = true;
								DesignPanelDisplayUtil.appendToCommandLine("\n>Select components to copy: ");
								DesCanvPickUtil.clearCoordIndicators();
								DesCanvPickOUtil.clearOCoordIndicators();
							}

							// Rotate
							else if (command.equalsIgnoreCase("Rotate")) {
								e.consume();
								MsgHandler.getHandler().removeMultiSelections();
								clRotateBySelectMode = true;
								DesignPanelDisplayUtil.appendToCommandLine("\n>Select components to rotate: ");
								DesCanvPickUtil.clearCoordIndicators();
								DesCanvPickOUtil.clearOCoordIndicators();
							}

							// Copy
							else if (command.equalsIgnoreCase("Copy")) {
								e.consume();
								MsgHandler.getHandler().removeMultiSelections();
								clCopyBySelectMode = true;
								DesignPanelDisplayUtil.appendToCommandLine("\n>Select components to copy: ");
								DesCanvPickUtil.clearCoordIndicators();
								DesCanvPickOUtil.clearOCoordIndicators();
							}

							// Move.
							else if (command.equalsIgnoreCase("Move")) {
								e.consume();
								MsgHandler.getHandler().removeMultiSelections();
								clMoveBySelectMode = true;
								DesignPanelDisplayUtil.appendToCommandLine("\n>Select components to move by: ");
								DesCanvPickUtil.clearCoordIndicators();
								DesCanvPickOUtil.clearOCoordIndicators();
							}

							// Distance from
							else if (command.equalsIgnoreCase("Distance")) {
								e.consume();
								MsgHandler.getHandler().removeMultiSelections();
								DesCanvPickUtil.clearCoordIndicators();
								DesCanvPickOUtil.clearOCoordIndicators();
								clDistanceFromMode = true;
								DesignPanelDisplayUtil.appendToCommandLine("\n>Select first point: ");
							}

							//
							// Array Features
							//
							else if (clAF_Select_Mode && !clAF_Dir_Mode) {
								// Array step 1: parse the selection answer into one of seven
								// selection kinds, then ask MoveUtil to select.
								boolean copyAll = false;
								boolean copyAllFloors = false;
								boolean copyAllObjs = false;
								boolean copyAllSpeakers = false;

								boolean copyFloorOnly = false;
								boolean copyObjOnly = false;
								boolean copyCGOnly = false;

								String floorChosen = "";
								String objChosen = "";
								String cgChosen = "";

								// An answer only counts when the line still starts with the exact
								// prompt. Otherwise nothing is selected.
								if (command.startsWith("Select components to copy:")) {

									// The suffix picks the kind: "all" (everything), "allf"
									// (floors), "allo" (objects), "alls" (speakers). The token
									// count must be 5, the four prompt words plus one answer, so
									// "Select components to copy: allf" qualifies.
									if (command.toLowerCase().endsWith("all")) {
										// Spaces and colons are both delimiters, so the colon adds
										// no token.
										StringTokenizer tok = new StringTokenizer(command, " :");
										if (tok.countTokens() == 5)
											copyAll = true;
									} else if (command.toLowerCase().endsWith("allf")) {
										StringTokenizer tok = new StringTokenizer(command, " :");
										if (tok.countTokens() == 5)
											copyAllFloors = true;
									} else if (command.toLowerCase().endsWith("allo")) {
										StringTokenizer tok = new StringTokenizer(command, " :");
										if (tok.countTokens() == 5)
											copyAllObjs = true;
									} else if (command.toLowerCase().endsWith("alls")) {
										StringTokenizer tok = new StringTokenizer(command, " :");
										if (tok.countTokens() == 5)
											copyAllSpeakers = true;
									} else {

										// 26 is the length of "Select components to copy:". For
										// "...: all Stage Left" the rest trims to "all Stage
										// Left", and the name after "all " is "Stage Left".
										String cmdStr = command.substring(26);
										cmdStr = cmdStr.trim();

										// A single named component is written as "all " followed
										// by its exact name.
										if (cmdStr.toLowerCase().startsWith("all ")) {
											String component = cmdStr.substring(4);

											// The name is looked up as a floor, an object and a
											// cabinet group at once, because the same name can
											// exist in more than one map.
											boolean isFloor = isFloor(component);
											boolean isObj = isObj(component);
											boolean isCG = isCabinetGroup(component);

											// An unknown name selects nothing, so the step is not
											// advanced and the prompt stays.
											if (isFloor || isObj || isCG) {
												boolean sameNameExists = sameNameExists(isFloor, isObj, isCG);
												if (sameNameExists) {
													String selectedType = selectType(isFloor, isObj, isCG);
													// A cancelled type dialog clears all three flags, so
													// nothing is selected.
													if (selectedType == null) { selectedType = ""; isFloor = false; isObj = false; isCG = false; }
													if (selectedType.equalsIgnoreCase("Floor")) {
														isFloor = true;
														isObj = false;
														isCG = false;
													}
													if (selectedType.equalsIgnoreCase("Object")) {
														isFloor = false;
														isObj = true;
														isCG = false;
													}
													if (selectedType.equalsIgnoreCase("Cabinet Group")) {
														isFloor = false;
														isObj = false;
														isCG = true;
													}
												}

												// When only one flag is set, that kind is used.
												// Order of checks: floor, object, cabinet group.
												if (isFloor) {
													floorChosen = component;
													copyFloorOnly = true;
												} else if (isObj) {
													objChosen = component;
													copyObjOnly = true;
												} else if (isCG) {
													cgChosen = component;
													copyCGOnly = true;
												}
											}
										}
									}
								}

								// select
								if (copyAll) {
									// Floors and objects use the selectors shared with rotate.
									// Speakers and a single cabinet group use the move-command
									// selectors.
									MoveUtil.selectAllCopyBy();
								} else if (copyAllFloors) {
									MoveUtil.selectAllFloorsCopyByRotateBy();
								} else if (copyAllObjs) {
									MoveUtil.selectAllObjsCopyByRotateBy();
								} else if (copyAllSpeakers) {
									MoveUtil.selectAllSpeakersMoveCommands();
								} else if (copyFloorOnly) {
									MoveUtil.selectAFloorCopyByRotateBy(floorChosen);
								} else if (copyObjOnly) {
									MoveUtil.selectAObjCopyByRotateBy(objChosen);
								} else if (copyCGOnly) {
									MoveUtil.selectACGMoveCommands(cgChosen);
								}

								// The flow advances only when MoveUtil reports a selection.
								// Otherwise the event is not consumed and the flags stay as they
								// were.
								if (MoveUtil.isSelectionMade()) {
									clAF_Select_Mode = false;
									clAF_Dir_Mode = true;
									DesignPanelDisplayUtil.appendToCommandLine("\n>Select direction (default is x): ");
									e.consume();
								}
							} else if (clAF_Space_Mode) {
								// Array step 4: spacing between copies. The answer must parse as a
								// double.
								if (command.startsWith("Space between components:")) {
									// space
									command = command.substring(25);
									double space = 0.0;
									boolean invalidData = false;
									try {
										space = Double.parseDouble(command.trim());
									} catch (Exception exc) {
										invalidData = true;
									}
									// A bad number appends an error and asks again, leaving the
									// mode set.
									if (invalidData) {
										// Invalid Data
										DesignPanelDisplayUtil.appendToCommandLine("\n>Invalid Data");
										DesignPanelDisplayUtil.appendToCommandLine("\n>Space between components: ");
										e.consume();
									} else {
										// The last step stores the spacing and runs the array
										// command.
										clAF_Space_Mode = false;
										MoveUtil.AF_space = space;

										// execute
										DesignPanelDisplayUtil.commandLineArrayFeature();
										e.consume();
									}
								}
							} else if (clAF_Num_Array_Mode) {
								// Array step 3: number of copies. 11 is the length of "# in
								// array:".
								if (command.startsWith("# in array:")) {
									// nComponents
									command = command.substring(11);
									// Starts at 1 so an empty or bad answer falls into the invalid
									// path.
									int nComponents = 1;
									boolean invalidData = false;
									try {
										nComponents = Integer.parseInt(command.trim());
										// A count of 1 is rejected along with anything that is not
										// an integer.
										if (nComponents == 1) {
											invalidData = true;
										}
									} catch (Exception exc) {
										invalidData = true;
									}

									if (invalidData) {
										// Invalid Data
										DesignPanelDisplayUtil.appendToCommandLine("\n>Invalid Response, Type number > 1");
										DesignPanelDisplayUtil.appendToCommandLine("\n># in array: ");
										e.consume();
									} else {
										clAF_Num_Array_Mode = false;
										clAF_Space_Mode = true;

										MoveUtil.AF_nComponents = nComponents;
										DesignPanelDisplayUtil.appendToCommandLine("\n>Space between components: ");
										e.consume();
									}
								}
							} else if (clAF_Dir_Mode) {
								// Array step 2: direction. 32 is the length of "Select direction
								// (default is x):".
								if (command.startsWith("Select direction (default is x):")) {
									// dir
									command = command.substring(32);
									boolean dirSpecified = false;

									// All spaces are removed, so "- y" becomes "-y". The result is
									// normalised to +X, -X, +Y, -Y, +Z or -Z, and an empty answer
									// means +X.
									String dir = command.replaceAll(" ", "");
									if (dir.equalsIgnoreCase("") || dir.equalsIgnoreCase("X") || dir.equalsIgnoreCase("+X")) {
										dir = "+X";
										dirSpecified = true;
									} else if (dir.equalsIgnoreCase("-X")) {
										dir = "-X";
										dirSpecified = true;
									} else if (dir.equalsIgnoreCase("Y") || dir.equalsIgnoreCase("+Y")) {
										dir = "+Y";
										dirSpecified = true;
									} else if (dir.equalsIgnoreCase("-Y")) {
										dir = "-Y";
										dirSpecified = true;
									} else if (dir.equalsIgnoreCase("Z") || dir.equalsIgnoreCase("+Z")) {
										dir = "+Z";
										dirSpecified = true;
									} else if (dir.equalsIgnoreCase("-Z")) {
										dir = "-Z";
										dirSpecified = true;
									}

									// A valid direction moves on to the count prompt. Anything
									// else repeats the direction prompt.
									if (dirSpecified) {
										clAF_Dir_Mode = false;
										clAF_Num_Array_Mode = true;

										MoveUtil.AF_dir = dir;
										DesignPanelDisplayUtil.appendToCommandLine("\n># in array: ");
										e.consume();
									} else {
										DesignPanelDisplayUtil.appendToCommandLine("\n>Invalid Response, Format: X, -X, Y, -Y, Z, -Z");
										DesignPanelDisplayUtil.appendToCommandLine("\n>Select direction (default is x): ");
										e.consume();
									}
								}
							}

							//
							// Rotate
							//
							else if (clRotateBySelectMode && !clRotateByPointMode) {
								// Rotate step 1 uses the same parsing as the array step, with the
								// 28-character "Select components to rotate:" prompt.
								boolean rotateAll = false;
								boolean rotateAllFloors = false;
								boolean rotateAllObjs = false;
								boolean rotateAllSpeakers = false;

								boolean rotateFloorOnly = false;
								boolean rotateObjOnly = false;
								boolean rotateCGOnly = false;

								String floorChosen = "";
								String objChosen = "";
								String cgChosen = "";

								// The "all" suffix forms again need exactly 5 tokens.
								if (command.startsWith("Select components to rotate:")) {

									if (command.toLowerCase().endsWith("all")) {
										StringTokenizer tok = new StringTokenizer(command, " :");
										if (tok.countTokens() == 5)
											rotateAll = true;
									} else if (command.toLowerCase().endsWith("allf")) {
										StringTokenizer tok = new StringTokenizer(command, " :");
										if (tok.countTokens() == 5)
											rotateAllFloors = true;
									} else if (command.toLowerCase().endsWith("allo")) {
										StringTokenizer tok = new StringTokenizer(command, " :");
										if (tok.countTokens() == 5)
											rotateAllObjs = true;
									} else if (command.toLowerCase().endsWith("alls")) {
										StringTokenizer tok = new StringTokenizer(command, " :");
										if (tok.countTokens() == 5)
											rotateAllSpeakers = true;
									} else {

										// 28 is the length of "Select components to rotate:".
										String cmdStr = command.substring(28);
										cmdStr = cmdStr.trim();

										if (cmdStr.toLowerCase().startsWith("all ")) {
											String component = cmdStr.substring(4);

											boolean isFloor = isFloor(component);
											boolean isObj = isObj(component);
											boolean isCG = isCabinetGroup(component);

											if (isFloor || isObj || isCG) {
												boolean sameNameExists = sameNameExists(isFloor, isObj, isCG);
												if (sameNameExists) {
													String selectedType = selectType(isFloor, isObj, isCG);
													if (selectedType == null) { selectedType = ""; isFloor = false; isObj = false; isCG = false; }
													if (selectedType.equalsIgnoreCase("Floor")) {
														isFloor = true;
														isObj = false;
														isCG = false;
													}
													if (selectedType.equalsIgnoreCase("Object")) {
														isFloor = false;
														isObj = true;
														isCG = false;
													}
													if (selectedType.equalsIgnoreCase("Cabinet Group")) {
														isFloor = false;
														isObj = false;
														isCG = true;
													}
												}

												if (isFloor) {
													floorChosen = component;
													rotateFloorOnly = true;
												} else if (isObj) {
													objChosen = component;
													rotateObjOnly = true;
												} else if (isCG) {
													cgChosen = component;
													rotateCGOnly = true;
												}
											}
										}
									}
								}

								// select
								if (rotateAll) {
									// Rotating everything uses its own selector. The other kinds
									// reuse the copy or move selectors.
									MoveUtil.selectAllRotateBy();
								} else if (rotateAllFloors) {
									MoveUtil.selectAllFloorsCopyByRotateBy();
								} else if (rotateAllObjs) {
									MoveUtil.selectAllObjsCopyByRotateBy();
								} else if (rotateAllSpeakers) {
									MoveUtil.selectAllSpeakersMoveCommands();
								} else if (rotateFloorOnly) {
									MoveUtil.selectAFloorCopyByRotateBy(floorChosen);
								} else if (rotateObjOnly) {
									MoveUtil.selectAObjCopyByRotateBy(objChosen);
								} else if (rotateCGOnly) {
									MoveUtil.selectACGMoveCommands(cgChosen);
								}

								// As with array selection, the flow stays at this prompt until
								// MoveUtil has a selection.
								if (MoveUtil.isSelectionMade()) {
									clRotateBySelectMode = false;
									clRotateByPointMode = true;
									DesignPanelDisplayUtil.appendToCommandLine("\n>Select the rotation point (default is origin): ");
									e.consume();
								}
							} else if (clRotateByPointMode) {
								// Rotate step 2: rotation point, either empty for the origin or
								// three comma-separated numbers.
								if (command.startsWith("Select the rotation point (default is origin):")) {
									// x,y,z
									boolean typedInPoint = false;
									// 46 is the length of "Select the rotation point (default is
									// origin):".
									String answerStr = command.substring(46);
									double x = 0.0;
									double y = 0.0;
									double z = 0.0;

									// A blank answer is accepted and keeps x, y and z at 0, which
									// is the origin.
									if (answerStr.trim().length() == 0) {
										typedInPoint = true;
									} else {
										answerStr = answerStr.replace("(", "");
										answerStr = answerStr.replace(")", "");
										// Parentheses are stripped first. Example: "(1, 2.5, -3)"
										// becomes "1, 2.5, -3" and splits into three parts.
										String[] coords = answerStr.split(",");

										// Any count other than three parts, or a part that fails
										// to parse, leaves typedInPoint false.
										if (coords.length == 3) {
											try {
												x = Double.parseDouble(coords[0].trim());
												y = Double.parseDouble(coords[1].trim());
												z = Double.parseDouble(coords[2].trim());
												typedInPoint = true;
											} catch (Exception ex) {
											}
										}
									}

									// A good point goes to MoveUtil. Otherwise the format hint and
									// the prompt are repeated.
									if (typedInPoint) {
										Point3d point = new Point3d(x, y, z);
										// This branch does not clear clRotateByPointMode. The move
										// to the axis step is not made here.
										MoveUtil.selectRotationPt(point);
										e.consume();
									} else {
										DesignPanelDisplayUtil.appendToCommandLine("\n>Invalid Response, Format: x, y, z");
										DesignPanelDisplayUtil.appendToCommandLine("\n>Select the rotation point (default is origin): ");
										e.consume();
									}

								}
							} else if (clRotateByAxisMode) {
								// Rotate step 3: axis. 51 is the length of the axis prompt, and a
								// blank answer means z.
								if (command.startsWith("Select the rotation axis x, y, or z (default is z):")) {
									// rotation axis x,y,z
									boolean answerProvided = false;
									// The answer is trimmed and compared ignoring case against x,
									// y and z.
									String answerStr = command.substring(51);

									// Empty, x, y or z set the axis and move on to the angle
									// prompt. Anything else repeats the prompt.
									if (answerStr.trim().equalsIgnoreCase("")) {
										MoveUtil.axisOfRotation = "z";
										answerProvided = true;
									} else if (answerStr.trim().equalsIgnoreCase("x")) {
										MoveUtil.axisOfRotation = "x";
										answerProvided = true;
									} else if (answerStr.trim().equalsIgnoreCase("y")) {
										MoveUtil.axisOfRotation = "y";
										answerProvided = true;
									} else if (answerStr.trim().equalsIgnoreCase("z")) {
										MoveUtil.axisOfRotation = "z";
										answerProvided = true;
									}

									if (answerProvided) {
										clRotateByAxisMode = false;
										clRotateByAngleMode = true;
										DesignPanelDisplayUtil.appendToCommandLine("\n>Angle: ");
										e.consume();
									} else {
										DesignPanelDisplayUtil.appendToCommandLine("\n>Invalid Response");
										DesignPanelDisplayUtil.appendToCommandLine("\n>Select the rotation axis x, y, or z (default is z): ");
										e.consume();
									}
								}
							} else if (clRotateByAngleMode) {
								// Angle
								if (command.startsWith("Angle:")) {
									// 6 is the length of "Angle:". Double.parseDouble ignores
									// surrounding whitespace, so " 45" gives 45.0.
									command = command.substring(6);

									try {
										// A valid angle moves on to the keep-original question. A
										// parse failure repeats the angle prompt.
										MoveUtil.angleInDegrees = Double.parseDouble(command);
										clRotateByKeepMode = true;
										clRotateByAngleMode = false;
										DesignPanelDisplayUtil.appendToCommandLine("\n>Keep original (y or n)? ");
										e.consume();
									} catch (Exception ex) {
										DesignPanelDisplayUtil.appendToCommandLine("\n>Invalid Number ");
										DesignPanelDisplayUtil.appendToCommandLine("\n>Angle: ");
										e.consume();
									}
								}
							} else if (clRotateByKeepMode) {
								// Rotate step 5: keep the original or not. 23 is the length of
								// "Keep original (y or n)?".
								if (command.startsWith("Keep original (y or n)?")) {
									// keep orig y or n
									boolean answerProvided = false;

									// Only "y" or "n", ignoring case and surrounding spaces, is
									// accepted.
									String answerStr = command.substring(23);
									if (answerStr.trim().equalsIgnoreCase("y")) {
										MoveUtil.keepOriginal = true;
										answerProvided = true;
									} else if (answerStr.trim().equalsIgnoreCase("n")) {
										MoveUtil.keepOriginal = false;
										answerProvided = true;
									}

									if (answerProvided) {
										// The rotation runs once the keep choice is stored in
										// MoveUtil.
										DesignPanelDisplayUtil.commandLineRotateBy();
										e.consume();
									} else {
										DesignPanelDisplayUtil.appendToCommandLine("\n>Invalid Response");
										DesignPanelDisplayUtil.appendToCommandLine("\n>Keep original (y or n)? ");
										e.consume();
									}

								}
							}
							//
							// Copy
							//
							else if (clCopyBySelectMode && !clCopyByFromMode) {
								// Copy step 1 uses the same parsing as the array step and the same
								// 26-character prompt. It differs in the all-components selector
								// and in the next step.
								boolean copyAll = false;
								boolean copyAllFloors = false;
								boolean copyAllObjs = false;
								boolean copyAllSpeakers = false;

								boolean copyFloorOnly = false;
								boolean copyObjOnly = false;
								boolean copyCGOnly = false;

								String floorChosen = "";
								String objChosen = "";
								String cgChosen = "";

								// An "all" suffix needs 5 tokens.
								if (command.startsWith("Select components to copy:")) {
									if (command.toLowerCase().endsWith("all")) {
										// all
										StringTokenizer tok = new StringTokenizer(command, " :");
										if (tok.countTokens() == 5)
											copyAll = true;
									} else if (command.toLowerCase().endsWith("allf")) {
										// allf
										StringTokenizer tok = new StringTokenizer(command, " :");
										if (tok.countTokens() == 5)
											copyAllFloors = true;
									} else if (command.toLowerCase().endsWith("allo")) {
										// allo
										StringTokenizer tok = new StringTokenizer(command, " :");
										if (tok.countTokens() == 5)
											copyAllObjs = true;
									} else if (command.toLowerCase().endsWith("alls")) {
										// alls
										StringTokenizer tok = new StringTokenizer(command, " :");
										if (tok.countTokens() == 5)
											copyAllSpeakers = true;
									} else {
										// component
										String cmdStr = command.substring(26);
										// The answer after the prompt is trimmed before the "all "
										// test.
										cmdStr = cmdStr.trim();

										if (cmdStr.toLowerCase().startsWith("all ")) {
											String component = cmdStr.substring(4);

											boolean isFloor = isFloor(component);
											boolean isObj = isObj(component);
											boolean isCG = isCabinetGroup(component);

											if (isFloor || isObj || isCG) {
												boolean sameNameExists = sameNameExists(isFloor, isObj, isCG);
												if (sameNameExists) {
													String selectedType = selectType(isFloor, isObj, isCG);
													if (selectedType == null) { selectedType = ""; isFloor = false; isObj = false; isCG = false; }
													if (selectedType.equalsIgnoreCase("Floor")) {
														isFloor = true;
														isObj = false;
														isCG = false;
													}
													if (selectedType.equalsIgnoreCase("Object")) {
														isFloor = false;
														isObj = true;
														isCG = false;
													}
													if (selectedType.equalsIgnoreCase("Cabinet Group")) {
														isFloor = false;
														isObj = false;
														isCG = true;
													}
												}

												if (isFloor) {
													floorChosen = component;
													copyFloorOnly = true;
												} else if (isObj) {
													objChosen = component;
													copyObjOnly = true;
												} else if (isCG) {
													cgChosen = component;
													copyCGOnly = true;
												}
											}
										}
									}
								}

								// select
								if (copyAll) {
									// Copying everything uses its own selector. Floors and objects
									// share the copy/rotate selectors.
									MoveUtil.selectAllCopyBy();
								} else if (copyAllFloors) {
									MoveUtil.selectAllFloorsCopyByRotateBy();
								} else if (copyAllObjs) {
									MoveUtil.selectAllObjsCopyByRotateBy();
								} else if (copyAllSpeakers) {
									MoveUtil.selectAllSpeakersMoveCommands();
								} else if (copyFloorOnly) {
									MoveUtil.selectAFloorCopyByRotateBy(floorChosen);
								} else if (copyObjOnly) {
									MoveUtil.selectAObjCopyByRotateBy(objChosen);
								} else if (copyCGOnly) {
									MoveUtil.selectACGMoveCommands(cgChosen);
								}

								// A selection moves copy on to the first-point prompt.
								if (MoveUtil.isSelectionMade()) {
									clCopyBySelectMode = false;
									clCopyByFromMode = true;
									DesignPanelDisplayUtil.appendToCommandLine("\n>Select first point (default is origin): ");
									e.consume();
								}
							} else if (clCopyByFromMode) {
								// Copy step 2: first point, blank for the origin. 39 is the length
								// of "Select first point (default is origin):".
								if (command.startsWith("Select first point (default is origin):")) {
									// x,y,z
									boolean typedInPoint = false;

									// Parsing matches the rotation point: strip the parentheses,
									// then read exactly three comma-separated numbers.
									String answerStr = command.substring(39);
									double x = 0.0;
									double y = 0.0;
									double z = 0.0;

									if (answerStr.trim().length() == 0) {
										typedInPoint = true;
									} else {
										answerStr = answerStr.replace("(", "");
										answerStr = answerStr.replace(")", "");
										String[] coords = answerStr.split(",");

										if (coords.length == 3) {
											try {
												x = Double.parseDouble(coords[0].trim());
												y = Double.parseDouble(coords[1].trim());
												z = Double.parseDouble(coords[2].trim());
												typedInPoint = true;
											} catch (Exception ex) {
											}
										}
									}

									if (typedInPoint) {
										Point3d point = new Point3d(x, y, z);
										MoveUtil.selectMoveFrom(point);
										e.consume();
									} else {
										DesignPanelDisplayUtil.appendToCommandLine("\n>Invalid Response, Format: x, y, z");
										DesignPanelDisplayUtil.appendToCommandLine("\n>Select first point (default is origin): ");
										e.consume();
									}

								}
							} else if (clCopyByToMode) {
								// Copy step 3: second point. 20 is the length of "Select second
								// point:". There is no default, so a blank answer is rejected.
								if (command.startsWith("Select second point:")) {
									// x,y,z
									boolean typedInPoint = false;

									// The copy and move flows both use this prompt. The earlier
									// position of this branch in the chain decides which flow
									// takes the answer when both flags are set.
									String answerStr = command.substring(20);
									answerStr = answerStr.replace("(", "");
									answerStr = answerStr.replace(")", "");
									String[] coords = answerStr.split(",");
									double x = 0.0;
									double y = 0.0;
									double z = 0.0;
									// Exactly three numbers are required. Example: "0, 5, 0" gives
									// (0, 5, 0).
									if (coords.length == 3) {
										try {
											x = Double.parseDouble(coords[0].trim());
											y = Double.parseDouble(coords[1].trim());
											z = Double.parseDouble(coords[2].trim());
											typedInPoint = true;
										} catch (Exception ex) {
										}
									}

									if (typedInPoint) {
										Point3d point = new Point3d(x, y, z);
										MoveUtil.selectMoveTo(point);
										e.consume();
									} else {
										DesignPanelDisplayUtil.appendToCommandLine("\n>Invalid Response, Format: x, y, z");
										DesignPanelDisplayUtil.appendToCommandLine("\n>Select second point: ");
										e.consume();
									}

								}
							}
							//
							// Move
							//
							else if (clMoveBySelectMode && !clMoveByFromMode) {
								// Move step 1 uses the 29-character prompt "Select components to
								// move by:".
								boolean moveAll = false;
								boolean moveAllFloors = false;
								boolean moveAllObjs = false;
								boolean moveAllSpeakers = false;

								boolean moveFloorOnly = false;
								boolean moveObjOnly = false;
								boolean moveCGOnly = false;

								String floorChosen = "";
								String objChosen = "";
								String cgChosen = "";

								// That prompt has five words, so an "all" answer makes 6 tokens
								// here.
								if (command.startsWith("Select components to move by:")) {
									if (command.toLowerCase().endsWith("all")) {
										// all
										StringTokenizer tok = new StringTokenizer(command, " :");
										// Example: "Select components to move by: alls" gives 6
										// tokens and selects all speakers.
										if (tok.countTokens() == 6)
											moveAll = true;
									} else if (command.toLowerCase().endsWith("allf")) {
										// allf
										StringTokenizer tok = new StringTokenizer(command, " :");
										if (tok.countTokens() == 6)
											moveAllFloors = true;
									} else if (command.toLowerCase().endsWith("allo")) {
										// allo
										StringTokenizer tok = new StringTokenizer(command, " :");
										if (tok.countTokens() == 6)
											moveAllObjs = true;
									} else if (command.toLowerCase().endsWith("alls")) {
										// alls
										StringTokenizer tok = new StringTokenizer(command, " :");
										if (tok.countTokens() == 6)
											moveAllSpeakers = true;
									} else {
										// component

										String cmdStr = command.substring(29);
										// 29 is the length of "Select components to move by:".
										cmdStr = cmdStr.trim();

										if (cmdStr.toLowerCase().startsWith("all ")) {
											String component = cmdStr.substring(4);

											boolean isFloor = isFloor(component);
											boolean isObj = isObj(component);
											boolean isCG = isCabinetGroup(component);

											if (isFloor || isObj || isCG) {
												boolean sameNameExists = sameNameExists(isFloor, isObj, isCG);
												if (sameNameExists) {
													String selectedType = selectType(isFloor, isObj, isCG);
													if (selectedType == null) { selectedType = ""; isFloor = false; isObj = false; isCG = false; }
													if (selectedType.equalsIgnoreCase("Floor")) {
														isFloor = true;
														isObj = false;
														isCG = false;
													}
													if (selectedType.equalsIgnoreCase("Object")) {
														isFloor = false;
														isObj = true;
														isCG = false;
													}
													if (selectedType.equalsIgnoreCase("Cabinet Group")) {
														isFloor = false;
														isObj = false;
														isCG = true;
													}
												}

												if (isFloor) {
													floorChosen = component;
													moveFloorOnly = true;
												} else if (isObj) {
													objChosen = component;
													moveObjOnly = true;
												} else if (isCG) {
													cgChosen = component;
													moveCGOnly = true;
												}
											}
										}
									}
								}

								// select
								if (moveAll) {
									// The move flow has its own selectors for everything, floors,
									// objects and single floors or objects. Speakers and cabinet
									// groups share the move-command selectors.
									MoveUtil.selectAllMoveBy();
								} else if (moveAllFloors) {
									MoveUtil.selectAllFloorsMoveBy();
								} else if (moveAllObjs) {
									MoveUtil.selectAllObjectsMoveBy();
								} else if (moveAllSpeakers) {
									MoveUtil.selectAllSpeakersMoveCommands();
								} else if (moveFloorOnly) {
									MoveUtil.selectAFloorMoveBy(floorChosen);
								} else if (moveObjOnly) {
									MoveUtil.selectAObjMoveBy(objChosen);
								} else if (moveCGOnly) {
									MoveUtil.selectACGMoveCommands(cgChosen);
								}

								// A selection moves the flow on to the first-point prompt.
								if (MoveUtil.isSelectionMade()) {
									clMoveBySelectMode = false;
									clMoveByFromMode = true;
									DesignPanelDisplayUtil.appendToCommandLine("\n>Select first point (default is origin): ");
									e.consume();
								}
							} else if (clDistanceFromMode) {
								// Distance step 1: first point. 19 is the length of "Select first
								// point:", and a blank answer means the origin.
								if (command.startsWith("Select first point:")) {
									// x,y,z
									boolean typedInPoint = false;

									// Parsing matches the other point prompts.
									String answerStr = command.substring(19);
									double x = 0.0;
									double y = 0.0;
									double z = 0.0;
									// A blank answer keeps the point at (0, 0, 0).
									if (answerStr.trim().length() == 0) {
										typedInPoint = true;
									} else {
										answerStr = answerStr.replace("(", "");
										answerStr = answerStr.replace(")", "");
										String[] coords = answerStr.split(",");
										if (coords.length == 3) {
											try {
												x = Double.parseDouble(coords[0].trim());
												y = Double.parseDouble(coords[1].trim());
												z = Double.parseDouble(coords[2].trim());
												typedInPoint = true;
											} catch (Exception ex) {
											}
										}
									}

									if (typedInPoint) {
										Point3d point = new Point3d(x, y, z);
										DistUtil.selectPoint1(point);
										e.consume();
									} else {
										DesignPanelDisplayUtil.appendToCommandLine("\n>Invalid Response, Format: x, y, z");
										DesignPanelDisplayUtil.appendToCommandLine("\n>Select first point: ");
										e.consume();
									}

								}
							} else if (clDistanceToMode) {
								// Distance step 2: second point. Unlike the copy and move second
								// points, a blank answer here is taken as the origin.
								if (command.startsWith("Select second point:")) {
									// x,y,z
									boolean typedInPoint = false;

									String answerStr = command.substring(20);
									double x = 0.0;
									double y = 0.0;
									double z = 0.0;
									// A blank answer is accepted as (0, 0, 0).
									if (answerStr.trim().length() == 0) {
										typedInPoint = true;
									} else {
										answerStr = answerStr.replace("(", "");
										answerStr = answerStr.replace(")", "");
										String[] coords = answerStr.split(",");
										if (coords.length == 3) {
											try {
												x = Double.parseDouble(coords[0].trim());
												y = Double.parseDouble(coords[1].trim());
												z = Double.parseDouble(coords[2].trim());
												typedInPoint = true;
											} catch (Exception ex) {
											}
										}
									}

									if (typedInPoint) {
										Point3d point = new Point3d(x, y, z);
										DistUtil.selectPoint2(point);
										e.consume();
									} else {
										DesignPanelDisplayUtil.appendToCommandLine("\n>Invalid Response, Format: x, y, z");
										DesignPanelDisplayUtil.appendToCommandLine("\n>Select second point: ");
										e.consume();
									}
								}
							} else if (clMoveByFromMode) {
								// Move step 2: first point. It matches the same text as copy step
								// 2, and the earlier copy branch takes the answer if both flags
								// are set.
								if (command.startsWith("Select first point (default is origin):")) {
									// x,y,z
									boolean typedInPoint = false;

									// 39 is the length of "Select first point (default is
									// origin):".
									String answerStr = command.substring(39);
									double x = 0.0;
									double y = 0.0;
									double z = 0.0;

									if (answerStr.trim().length() == 0) {
										typedInPoint = true;
									} else {
										answerStr = answerStr.replace("(", "");
										answerStr = answerStr.replace(")", "");
										String[] coords = answerStr.split(",");

										if (coords.length == 3) {
											try {
												x = Double.parseDouble(coords[0].trim());
												y = Double.parseDouble(coords[1].trim());
												z = Double.parseDouble(coords[2].trim());
												typedInPoint = true;
											} catch (Exception ex) {
											}
										}
									}

									if (typedInPoint) {
										Point3d point = new Point3d(x, y, z);
										MoveUtil.selectMoveFrom(point);
										e.consume();
									} else {
										DesignPanelDisplayUtil.appendToCommandLine("\n>Invalid Response, Format: x, y, z");
										DesignPanelDisplayUtil.appendToCommandLine("\n>Select first point (default is origin): ");
										e.consume();
									}

								}
							} else if (clMoveByToMode) {
								// Move step 3: second point, three numbers required.
								if (command.startsWith("Select second point:")) {
									// x,y,z
									boolean typedInPoint = false;

									// 20 is the length of "Select second point:".
									String answerStr = command.substring(20);
									answerStr = answerStr.replace("(", "");
									answerStr = answerStr.replace(")", "");
									String[] coords = answerStr.split(",");
									double x = 0.0;
									double y = 0.0;
									double z = 0.0;
									if (coords.length == 3) {
										try {
											x = Double.parseDouble(coords[0].trim());
											y = Double.parseDouble(coords[1].trim());
											z = Double.parseDouble(coords[2].trim());
											typedInPoint = true;
										} catch (Exception ex) {
										}
									}

									if (typedInPoint) {
										Point3d point = new Point3d(x, y, z);
										MoveUtil.selectMoveTo(point);
										e.consume();
									} else {
										DesignPanelDisplayUtil.appendToCommandLine("\n>Invalid Response, Format: x, y, z");
										DesignPanelDisplayUtil.appendToCommandLine("\n>Select second point: ");
										e.consume();
									}

								}
							}
						}
					} else if (clField.hasFocus() == false) {
						// in select mode only 'a' is passed on to the command line
						if (clMoveBySelectMode || clCopyBySelectMode || clRotateBySelectMode || clAF_Select_Mode) {
							// Keys pressed while clField lacks focus are echoed into it, filtered
							// by the active step, and focus then moves to clField. In selection
							// steps only 'a' is echoed, the first letter of the "all" answers.
							char charac = e.getKeyChar();
							if (charac == 'a') {
								String txt = clField.getText();
								// A space is added before the character unless the text already
								// ends in one. Example: "...to copy:" plus 'a' gives "...to copy:
								// a".
								if (txt.endsWith(" ")) {
									DesignPanelDisplayUtil.appendToCommandLine("" + charac);
								} else {
									DesignPanelDisplayUtil.appendToCommandLine(" " + charac);
								}
							}

							// Run this later with the invokeLater() method:
							SwingUtilities.invokeLater(new Runnable() {
								// Deferred so focus moves after this key event has been handled.
								// Later keys then go straight into the text area.
								public void run() {
									DesignPanelDisplay.clField.requestFocus();
								}
							});
						}
						// array feature count
						else if (clAF_Num_Array_Mode) {
							// In the array count step only digits are echoed.
							char charac = e.getKeyChar();
							if (Character.isDigit(charac)) {
								String txt = clField.getText();
								if (txt.endsWith(" ")) {
									DesignPanelDisplayUtil.appendToCommandLine("" + charac);
								} else {
									DesignPanelDisplayUtil.appendToCommandLine(" " + charac);
								}
							}

							// Run this later with the invokeLater() method:
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									DesignPanelDisplay.clField.requestFocus();
								}
							});
						}
						// array feature dir
						else if (clAF_Dir_Mode) {
							// In the array direction step only signs and the axis letters are
							// echoed.
							char charac = e.getKeyChar();
							if (charac == '+' || charac == '-' || charac == 'X'
									|| charac == 'x' || charac == 'Y' || charac == 'y'
									|| charac == 'Z' || charac == 'z') {
								String txt = clField.getText();
								if (txt.endsWith(" ")) {
									DesignPanelDisplayUtil.appendToCommandLine("" + charac);
								} else {
									DesignPanelDisplayUtil.appendToCommandLine(" " + charac);
								}
							}

							// Run this later with the invokeLater() method:
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									DesignPanelDisplay.clField.requestFocus();
								}
							});
						} else if (!clCopyByFromMode && !clCopyByToMode && !clMoveByFromMode && !clMoveByToMode && !clDistanceFromMode
								&& !clDistanceToMode && !clRotateByPointMode && !clRotateByAngleMode) {
							// When no point or angle step is active, the axis step echoes
							// lowercase x, y or z and the keep step echoes y or n. Otherwise
							// nothing is echoed and focus stays where it is.
							if (clRotateByAxisMode) {
								char charac = e.getKeyChar();
								if (charac == 'x' || charac == 'y' || charac == 'z') {
									String txt = clField.getText();
									if (txt.endsWith(" ")) {
										DesignPanelDisplayUtil.appendToCommandLine("" + charac);
									} else {
										DesignPanelDisplayUtil.appendToCommandLine(" " + charac);
									}
								}
								// Run this later with the invokeLater()
								// method:
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										DesignPanelDisplay.clField.requestFocus();
									}
								});
							} else if (clRotateByKeepMode) {
								char charac = e.getKeyChar();
								if (charac == 'y' || charac == 'n') {
									String txt = clField.getText();
									if (txt.endsWith(" ")) {
										DesignPanelDisplayUtil.appendToCommandLine("" + charac);
									} else {
										DesignPanelDisplayUtil.appendToCommandLine(" " + charac);
									}
								}
								// Run this later with the invokeLater()
								// method:
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										DesignPanelDisplay.clField.requestFocus();
									}
								});
							}
						} else {
							// In the point and angle steps only digits and '-' are echoed. Other
							// characters, such as '.' or ',', are not echoed, but focus still
							// moves to the command line.
							char charac = e.getKeyChar();
							// Example: pressing '5' over the canvas during the angle prompt
							// appends " 5" after "Angle:".
							if (Character.isDigit(charac) || (charac == '-')) {
								String txt = clField.getText();
								if (txt.endsWith(" ")) {
									DesignPanelDisplayUtil.appendToCommandLine("" + charac);
								} else {
									DesignPanelDisplayUtil.appendToCommandLine(" " + charac);
								}
							}

							// Run this later with the invokeLater() method:
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									DesignPanelDisplay.clField.requestFocus();
								}
							});
						}
					}
				}
				// Always false, so the focus manager goes on delivering every key event. Handled
				// branches mark the event consumed instead.
				return discardEvent;
			}
		});
	}

	/*
	 * Tab order over a fixed list of text fields, skipping disabled ones
	 */
	class CustomFocusTraversalPolicy extends FocusTraversalPolicy {
		/**
		 * Tab order over a fixed list of text fields. setTabOrder must be called before the before
		 * and after lookups are used.
		 */
		Vector<JTextField> order;

		/**
		 * The vector is stored as given, not copied.
		 */
		public void setTabOrder(Vector<JTextField> order) {
			this.order = order;
		}

		@Override
		public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
			// Remembered so the search stops after one full pass if every other field is disabled.
			// The starting field is then returned even if it is disabled.
			int originalIdx = order.indexOf(aComponent);
			// Wraps forward. Example: with 4 fields and the current at index 3, the next index is
			// 0.
			int idx = (order.indexOf(aComponent) + 1) % order.size();
			JTextField next = order.get(idx);
			// Disabled fields are skipped one at a time.
			while (!next.isEnabled() && idx != originalIdx) {
				idx = (idx + 1) % order.size();
				next = order.get(idx);
			}
			return next;
		}

		@Override
		public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
			int originalIdx = order.indexOf(aComponent);
			// Wraps backward. Example: from index 0 the previous index is 3 when there are 4
			// fields.
			int idx = order.indexOf(aComponent) - 1;
			if (idx < 0) {
				idx = order.size() - 1;
			}
			JTextField prev = order.get(idx);
			while (!prev.isEnabled() && idx != originalIdx) {
				if (--idx < 0) {
					idx = order.size() - 1;
				}
				prev = order.get(idx);
			}
			return prev;
		}

		@Override
		public Component getDefaultComponent(Container focusCycleRoot) {
			// The first field, or null when no order is set or it is empty. getFirstComponent
			// gives the same answer.
			if (order != null && !order.isEmpty()) {
				return order.get(0);
			}
			return null;
		}

		@Override
		public Component getLastComponent(Container focusCycleRoot) {
			// The last field, or null when no order is set or it is empty.
			if (order != null && !order.isEmpty()) {
				return order.lastElement();
			}
			return null;
		}

		@Override
		public Component getFirstComponent(Container focusCycleRoot) {
			if (order != null && !order.isEmpty()) {
				return order.get(0);
			}
			return null;
		}
	}

	/*
	 * Builds the toolbar with the edit buttons (extrude, distance, move, copy, rotate, array)
	 */
	public JPanel getEastPanel() {
		// Builds the right-aligned edit toolbar. Its buttons are static and shared, and
		// actionPerformed tells them apart by the names set here.
		JPanel eastPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 2));
		eastPanel.setOpaque(false);

		extrudeBy.setToolTipText("Extrude By");
		extrudeBy.setName("ExtrudeBy");
		extrudeBy.addActionListener(this);
		// Hidden at start. menuChanged shows it only in the Object window.
		extrudeBy.setVisible(false);
		eastPanel.add(extrudeBy);

		distButton.setToolTipText("Distance / Time");
		distButton.setName("DistButton");
		distButton.addActionListener(this);
		eastPanel.add(distButton);

		JLabel padding = new JLabel("");
		padding.setPreferredSize(new Dimension(10, 10));
		eastPanel.add(padding);

		buttonMoveBy.setToolTipText("Move By");
		buttonMoveBy.setName("ButtonMoveBy");
		buttonMoveBy.addActionListener(this);
		eastPanel.add(buttonMoveBy);

		buttonCopyBy.setToolTipText("Copy");
		buttonCopyBy.setName("ButtonCopyBy");
		buttonCopyBy.addActionListener(this);
		eastPanel.add(buttonCopyBy);

		buttonRotateBy.setToolTipText("Rotate");
		buttonRotateBy.setName("ButtonRotateBy");
		buttonRotateBy.addActionListener(this);
		eastPanel.add(buttonRotateBy);

		arrayFeature.setToolTipText("Array Feature");
		arrayFeature.setName("ArrayFeature");
		arrayFeature.addActionListener(this);
		eastPanel.add(arrayFeature);

		// Every edit button gets the shared 23×21 icon size.
		distButton.setPreferredSize(iconButtonSize);
		buttonMoveBy.setPreferredSize(iconButtonSize);
		buttonCopyBy.setPreferredSize(iconButtonSize);
		buttonRotateBy.setPreferredSize(iconButtonSize);
		arrayFeature.setPreferredSize(iconButtonSize);
		extrudeBy.setPreferredSize(iconButtonSize);
		return eastPanel;
	}

	/*
	 * Builds the panel with the X/Y/Z lock check boxes
	 */
	public JPanel getWestPanel() {
		// Builds the "Lock:" row with the three static axis check boxes, left-aligned and
		// transparent.
		xLock.setOpaque(false);
		yLock.setOpaque(false);
		zLock.setOpaque(false);
		JPanel westPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
		westPanel.setOpaque(false);
		westPanel.add(new JLabel("  Lock: "));
		westPanel.add(xLock);
		westPanel.add(yLock);
		westPanel.add(zLock);
		return westPanel;
	}

	/*
	 * create3DViewNorthPanel() sets up the toolbar at the top of the 3D View
	 */
	public void create3DViewNorthPanel() {
		// Builds the toolbar above the 3D view: the simulation toggle group on the west, and view,
		// rotation, projection, export and visibility buttons on the east.
		threeDVNorthPanel = new JPanel(new BorderLayout()); 
		threeDVNorthPanel.setMinimumSize(new Dimension(25, 25)); 
		
		//Adds SPL/Cancel/Clear  toolbar to the west side of the 3D View
		northWest.add(DesignSPLPanel.spl);
		// The toolbar starts with the SPL toggle. updateSimulationButtons swaps these when another
		// simulation window is chosen.
		northWest.add(DesignSPLPanel.cancelClearButton);
		threeDVNorthPanel.add(northWest, BorderLayout.WEST); 
		
		//Set up the buttons in the second toolbar that will be added to the EAST portion of threeDVNorthPanel
		JPanel northCenter = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 5)); 
		northCenter.setMinimumSize(new Dimension(25, 10));

		//add the buttons to the toolbar

		//Set up the view options
		JButton defaultView = new JButton(Icons.topViewIcon);
		// Names are the dispatch keys in actionPerformed, so renaming a button means updating its
		// branch there too.
		defaultView.setName("TopView");
		defaultView.addActionListener(this);
		northCenter.add(defaultView);

		JButton sideView = new JButton(Icons.sideViewIcon);
		sideView.setName("SideView");
		sideView.addActionListener(this);
		northCenter.add(sideView);

		JButton upRightView = new JButton(Icons.upRightViewIcon);
		upRightView.setName("UpRightView");
		upRightView.addActionListener(this);
		northCenter.add(upRightView);

		JButton frontView = new JButton(Icons.frontIcon);
		frontView.setName("FrontView");
		frontView.addActionListener(this);
		northCenter.add(frontView);

		//Bird's Eye View
		
		JButton birdEyeView = new JButton(Icons.birdIcon);
		birdEyeView.setToolTipText("Bird Eye");
		birdEyeView.setName("BirdEyeView");
		birdEyeView.addActionListener(this);
		northCenter.add(birdEyeView);

		//Set up camera rotation buttons
		hRotate.setToolTipText("Horizontal Rotation");
		hRotate.setName("HRotate");
		// setSelected fires no action event, so these calls only set the starting look of the
		// buttons. The canvas keeps whatever rotation setting it already has.
		hRotate.setSelected(true);
		hRotate.addActionListener(this);

		vRotate.setToolTipText("Vertical Rotation");
		vRotate.setName("VRotate");
		vRotate.setSelected(true);
		vRotate.addActionListener(this);

		zRotate.setToolTipText("Z Rotate Room");
		zRotate.setName("ZRotate");
		// Room Z rotation starts off. Horizontal and vertical rotation start on.
		zRotate.setSelected(false);
		zRotate.addActionListener(this);

		//Add some spacer in northCenter
		JLabel padding = new JLabel("");
		padding.setPreferredSize(new Dimension(10, 10));
		northCenter.add(padding);

		//add the rotation buttons to northCenter
		northCenter.add(hRotate);
		northCenter.add(vRotate);
		northCenter.add(zRotate);

		//Add more padding
		padding = new JLabel("");
		padding.setPreferredSize(new Dimension(10, 10));
		northCenter.add(padding);

		//Switch between perspective and parallel projection
		
		JToggleButton switchProjection = new JToggleButton(Icons.parallelProjectionIcon);
		
		switchProjection.setToolTipText("Parallel Projection");
		switchProjection.setPreferredSize(iconButtonSize);
		switchProjection.setName("ParallelProjection");
		// The design canvas handles the projection toggle itself, and actionPerformed here ignores
		// it.
		switchProjection.addActionListener(MsgHandler.getHandler().getDesignCanvas());
		
		/*When user chooses to export to DXF file*/
		JButton exportToDXF = new JButton(Icons.saveIcon);
		
		exportToDXF.setToolTipText("Export To DXF");
		exportToDXF.setPreferredSize(iconButtonSize);
		exportToDXF.setName("ExportToDXF");
		// The DXF and PDF export buttons are handled in actionPerformed. In the Rigging window
		// they go to the rig exporter.
		exportToDXF.addActionListener(this);
		/*When user chooses to export to PDF file*/
		JButton exportToPDF = new JButton(Icons.saveIcon2);
		
		exportToPDF.setToolTipText("Export To PDF");
		exportToPDF.setPreferredSize(iconButtonSize);
		exportToPDF.setName("ExportToPDF");
		exportToPDF.addActionListener(this);
		
		//add icons to northCenter
		northCenter.add(switchProjection);
		northCenter.add(exportToDXF);
		northCenter.add(exportToPDF);
		
		//More padding
		padding = new JLabel("");
		padding.setPreferredSize(new Dimension(10, 10));
		northCenter.add(padding);

		//Set up the visibility of various general parameters

		//Show/Hide Rays
		JToggleButton rays = new JToggleButton(Icons.raysIcon);
		
		rays.setToolTipText("Rays");
		// Rays start selected, while horizontal lasers start unselected.
		rays.setSelected(true);
		rays.setName("ShowRays");
		rays.addActionListener(this);
		northCenter.add(rays);

		//Hide horizontal rays on Default
		JToggleButton lasers = new JToggleButton(Icons.laserIcon);
		
		lasers.setToolTipText("Horizontal Rays");
		lasers.setSelected(false);
		lasers.setName("ShowHLasers");
		lasers.addActionListener(this);
		northCenter.add(lasers);

		//Show/Hide Reference Axes (Room Axes) 
		JToggleButton showRegion = new JToggleButton(Icons.regionIcon);
		
		showRegion.setToolTipText("Ref Axis");
		showRegion.setName("ShowRegion");
		showRegion.setSelected(true);
		showRegion.addActionListener(this);
		northCenter.add(showRegion);

		//Show/Hide stage
		JToggleButton showStage = new JToggleButton(Icons.stageIcon);
		showStage.setToolTipText("Stage");
		showStage.setName("ShowStage");
		showStage.setSelected(true);
		showStage.addActionListener(this);
		northCenter.add(showStage);

		//Show/Hide audience
		showAudience.setToolTipText("Audience");
		showAudience.setName("ShowAudience");
		showAudience.setSelected(true);
		showAudience.addActionListener(this);
		northCenter.add(showAudience);

		//Show/Hide floor
		showFloor.setToolTipText("Surface");
		// The floor toggle is not preselected, unlike the audience and object toggles.
		showFloor.setName("ShowFloor");
		showFloor.addActionListener(this);
		northCenter.add(showFloor);

		//Show/Hide Objects
		showObj.setToolTipText("Object");
		showObj.setName("ShowObj");
		showObj.setSelected(true);
		showObj.addActionListener(this);
		northCenter.add(showObj);

		//Show Cabinets
		JToggleButton showCabinet = new JToggleButton(Icons.speakerIcon);
		showCabinet.setToolTipText("Cabinet");
		showCabinet.setName("ShowCabinet");
		showCabinet.setSelected(true);
		showCabinet.addActionListener(this);
		northCenter.add(showCabinet);

		//Add northCenter to threeDVNorthPanel
		threeDVNorthPanel.add(northCenter, BorderLayout.EAST);

		//set up button sizes in northCenter
		defaultView.setPreferredSize(iconButtonSize);
		sideView.setPreferredSize(iconButtonSize);
		upRightView.setPreferredSize(iconButtonSize);
		frontView.setPreferredSize(iconButtonSize);
		rays.setPreferredSize(iconButtonSize);
		showStage.setPreferredSize(iconButtonSize);
		showRegion.setPreferredSize(iconButtonSize);
		showAudience.setPreferredSize(iconButtonSize);
		showFloor.setPreferredSize(iconButtonSize);
		showObj.setPreferredSize(iconButtonSize);
		showCabinet.setPreferredSize(iconButtonSize);
		birdEyeView.setPreferredSize(iconButtonSize);
		lasers.setPreferredSize(iconButtonSize);

		hRotate.setPreferredSize(iconButtonSize);
		vRotate.setPreferredSize(iconButtonSize);
		zRotate.setPreferredSize(iconButtonSize);

	}

	/**
	 * Set up the graph
	 */
	public void setUpSimulation() {

		// Registers this panel on the shared SPL, time and directivity toggles and gives them
		// names. setName overwrites any name set elsewhere.
		DesignTimePanel.timeGraph.setName("TimeGraph");
		DesignTimePanel.timeGraph.addActionListener(this);

		DesignSPLPanel.spl.setName("SPL");
		DesignSPLPanel.spl.addActionListener(this);

		DesignDIRPanel.directivity.setName("Directivity");
		DesignDIRPanel.directivity.addActionListener(this);

	}

	@Override
	public void windowActivated(WindowEvent e) {
	}

	@Override
	public void windowClosed(WindowEvent e) {
	}

	/*
	 * Deselects the time graph when the window closes
	 */
	@Override
	public void windowClosing(WindowEvent e) {

		// On a window close the time graph is switched off through its own action, if it is on.
		if (DesignTimePanel.timeGraph.isSelected()) {
			DesignTimePanel.timeGraph.doClick();
		}

	}

	@Override
	public void windowDeactivated(WindowEvent e) {
	}

	@Override
	public void windowDeiconified(WindowEvent e) {
	}

	@Override
	public void windowIconified(WindowEvent e) {
	}

	@Override
	public void windowOpened(WindowEvent e) {
	}

	public void createExtrudeByDlg() {
		// Cleared so the first object chosen in this new dialog always loads its surfaces.
		currentObjName = "";

		// A new dialog is built each time. OK, Cancel and the close box all dispose it.
		objExtrudeByDlg = new JDialog();
		objExtrudeByDlg.setTitle("Extrude By");
		objExtrudeByDlg.setLayout(new BorderLayout());
		objExtrudeByDlg.setAlwaysOnTop(true);
		// Non-modal and always on top, so the 3D view can still be used while the dialog stays
		// visible.
		objExtrudeByDlg.setModal(false);
		
		// on close, detach the object combo and restore the normal editing state
		objExtrudeByDlg.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing (WindowEvent e) {
			     // The close box needs the same cleanup as Cancel, done here after the window
			     // event.
			     super.windowClosing(e);
			     
			     // Deferred cleanup: detach the object listener, empty and drop the combo, release
			     // the toggle, make the command line editable again and reinit mouse motion.
			     SwingUtilities.invokeLater(new Runnable() {
			            public void run() {
			            	// Checks for null because OK or Cancel may already have cleared these
			            	// fields.
			            	if( objNameSelectCombo != null) {
			            		if( objNameHandler != null) {
			            			objNameSelectCombo.removeItemListener(objNameHandler);
	    		            		objNameHandler = null;
			            		}
			            		
		 		            	objNameSelectCombo.removeAllItems();			            		
		 		            	objNameSelectCombo = null;
			            	}

			            	// Undoes the extrude button's setup: the button is released and the
			            	// command line, locked while the dialog is open, is editable again.
			            	extrudeBy.setSelected(false);
			            	clField.setEditable(true);
			            	
			            	DesignCanvasMouseMotionListener.mouseMoveReInit ();
			            }
			        });
			}
	    });
		
		// Dialog body: a GridBag column of selection rows and offset rows, with the buttons below.
		JPanel inputPanel = new JPanel(new BorderLayout());
		
		// left panel
		JPanel coordPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons2 = new GridBagConstraints();
				
		// Titles use a bold 12-point font.
		Font titleFont = new Font("Helvatica", Font.BOLD, 12);
		JLabel label = new JLabel("Selected Component");
		label.setFont(titleFont);
		
		cons2.gridx = 0;
		cons2.gridy = 0;
		cons2.gridwidth = GridBagConstraints.REMAINDER;
		cons2.anchor = GridBagConstraints.CENTER;
		cons2.insets = new Insets(15,0,0,0);
		coordPanel.add(label, cons2);

		JPanel firstRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 5,0));
		label = new JLabel("Object:");
		label.setPreferredSize(new Dimension( 70, 23));
		firstRow.add(label);
		
		// The object combo is static so refreshObjNameCombo can refill it while the dialog is
		// open.
		objNameSelectCombo = new JComboBox();
		objNameSelectCombo.setPreferredSize(new Dimension( 120, 23));
		// The handler is kept in a static field so refreshObjNameCombo can detach and reattach it.
		objNameHandler = new ObjNameHandler();
		objNameSelectCombo.addItemListener(objNameHandler);
		// Copies the object names from the room object panel's combo, with the listener detached
		// while filling.
		refreshObjNameCombo();
		// Index 0 needs at least one object in the combo.
		objNameSelectCombo.setSelectedIndex(0);
		firstRow.add(objNameSelectCombo);
		
		cons2.gridy ++;
		cons2.gridwidth = GridBagConstraints.REMAINDER;
		cons2.anchor = GridBagConstraints.WEST;
		cons2.insets = new Insets(10,5,0,5);
		coordPanel.add(firstRow, cons2);

		JPanel secondRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 5,0));
		label = new JLabel("Surface:");
		label.setPreferredSize(new Dimension( 70, 23));
		secondRow.add(label);
		
		// A fresh surface combo, and a cleared ID list to match it.
		objSurfaceNameSelectCombo = new JComboBox();
		objSurfaceIDList.clear();
		objSurfaceNameSelectCombo.setPreferredSize(new Dimension( 120, 23));
		secondRow.add(objSurfaceNameSelectCombo);

		cons2.gridy ++;
		cons2.gridwidth = GridBagConstraints.REMAINDER;
		cons2.anchor = GridBagConstraints.WEST;
		cons2.insets = new Insets(10,5,0,5);
		coordPanel.add(secondRow, cons2);

		
		label = new JLabel("Offset");
		label.setFont(titleFont);
		
		cons2.gridx = 0;
		cons2.gridy ++;
		cons2.gridwidth = GridBagConstraints.REMAINDER;
		cons2.anchor = GridBagConstraints.CENTER;
		cons2.insets = new Insets(15,0,5,0);
		coordPanel.add(label, cons2);
		
		JPanel thirdRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 5,0));
		
		JLabel zCoord = new JLabel( "Distance:");
		zCoord.setPreferredSize(new Dimension( 70, 23));
		thirdRow.add(zCoord);

	    // Distance spinner from −1000 to 1000 in 0.1 steps, starting at 0. isExtrudeDataValid then
	    // demands at least 0.1.
	    SpinnerNumberModel extrudeHeightModel = new SpinnerNumberModel(new Double(0), new Double(-1000), new Double(1000), new Double(0.1));
	    objExtrudeByH = new JSpinner(extrudeHeightModel);
	    // stateChanged lets users type either comma or point as the decimal separator.
	    objExtrudeByH.addChangeListener(this);
	    objExtrudeByH.setPreferredSize(new Dimension( 50, 23));
		thirdRow.add(objExtrudeByH);
		
		cons2.gridy ++;
		cons2.gridwidth = GridBagConstraints.REMAINDER;
		cons2.anchor = GridBagConstraints.WEST;
		cons2.insets = new Insets(10,5,0,5);
		coordPanel.add(thirdRow, cons2);

		
		JPanel fourthRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 5,0));
		
		fourthRow.add(new JLabel( "Direction:"));

		JPanel dirCoordPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 3,3));
		
	    // Direction spinners use the same range and step. They have no change listener, so their
	    // text is not converted.
	    SpinnerNumberModel objExtrDirXModel = new SpinnerNumberModel(new Double(0), new Double(-1000), new Double(1000), new Double(0.1));	    
	    objExtrudeDirX = new JSpinner(objExtrDirXModel);
	    objExtrudeDirX.setPreferredSize(new Dimension( 50, 23));

	    SpinnerNumberModel objExtrDirYModel = new SpinnerNumberModel(new Double(0), new Double(-1000), new Double(1000), new Double(0.1));
	    objExtrudeDirY = new JSpinner(objExtrDirYModel);
	    objExtrudeDirY.setPreferredSize(new Dimension( 50, 23));

	    SpinnerNumberModel objExtrDirZModel = new SpinnerNumberModel(new Double(0), new Double(-1000), new Double(1000), new Double(0.1));
	    objExtrudeDirZ = new JSpinner(objExtrDirZModel);
	    objExtrudeDirZ.setPreferredSize(new Dimension( 50, 23));
		
		dirCoordPanel.add(new JLabel("("));
		dirCoordPanel.add(objExtrudeDirX);	    
		dirCoordPanel.add(new JLabel(","));
		dirCoordPanel.add(objExtrudeDirY);
		dirCoordPanel.add(new JLabel(","));
		dirCoordPanel.add(objExtrudeDirZ);
		dirCoordPanel.add(new JLabel(")"));

		fourthRow.add(dirCoordPanel);
		
		cons2.gridx = 0;
		cons2.gridy ++;
		cons2.gridwidth = GridBagConstraints.REMAINDER;
		cons2.anchor = GridBagConstraints.WEST;
		cons2.insets = new Insets(10,5,0,5);
		coordPanel.add(fourthRow, cons2);
		
		inputPanel.add(coordPanel, BorderLayout.CENTER);
					
		// OK and Cancel are told apart by name in actionPerformed.
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10,10));
		JButton submit = new JButton("OK");
		submit.setName("ExtrudeBySubmit");
		submit.addActionListener(this);
		buttonPanel.add(submit);
		
		JButton cancel = new JButton("Cancel");
		cancel.setName("ExtrudeByCancel");
		cancel.addActionListener(this);
		buttonPanel.add(cancel);
		
		objExtrudeByDlg.add(inputPanel, BorderLayout.CENTER);			        
		objExtrudeByDlg.add(buttonPanel, BorderLayout.SOUTH);
		objExtrudeByDlg.pack();
		objExtrudeByDlg.setLocationRelativeTo(Main.frame);
		// The OK button is the default, so pressing Enter in the dialog submits it.
		objExtrudeByDlg.getRootPane().setDefaultButton(submit);
	}

	class FloorNameHandler implements ItemListener { 
		/**
		 * Shared pattern of the three handlers: skip index −1, meaning an empty or cleared combo,
		 * and load the dependent combo for the chosen name. Item events come for both deselect and
		 * select. The repeat check in the populate method filters the second call.
		 */
		public void itemStateChanged (ItemEvent e) { 			
			JComboBox box = (JComboBox)e.getSource();
			
			// The selected item is trimmed before the lookup.
			if( box.getSelectedIndex() != -1) {
				String floorName = box.getSelectedItem().toString().trim();
				populateSurfaceCombo( floorName);	
			}
		}
	}

	// Loads the cabinet combo for the chosen cabinet group.
	class CabinetGroupNameHandler implements ItemListener {
		public void itemStateChanged (ItemEvent e) {
			
			JComboBox box = (JComboBox)e.getSource();
			
			if( box.getSelectedIndex() != -1) {
				String cabinetGroupName = box.getSelectedItem().toString().trim();
				populateCabinetCombo( cabinetGroupName);	
			}
		}
	}

	// Loads the surface combo for the chosen object.
	class ObjNameHandler implements ItemListener {
		public void itemStateChanged (ItemEvent e) {
			
			JComboBox box = (JComboBox)e.getSource();
			
			if( box.getSelectedIndex() != -1) {
				String objName = box.getSelectedItem().toString().trim();
				
				populateObjCombo( objName);	
			}
		}
	}

	// Refills the extrude dialog's object combo from the room object panel's combo. Does nothing
	// when the dialog is closed, meaning the combo or handler is null.
	public static void refreshObjNameCombo() {
		
		// Both must exist, since the listener is detached and reattached around the refill.
		if( objNameSelectCombo != null && objNameHandler != null) {
			objNameSelectCombo.removeItemListener(objNameHandler);
			objNameSelectCombo.removeAllItems();
			
			// Items are copied in order, so both combos list the same objects.
			for( int i=0; i < DesignRoomObjPanel.objSelectCombo.getItemCount(); i++) {
				Object item = DesignRoomObjPanel.objSelectCombo.getItemAt( i);
				objNameSelectCombo.addItem( item);
			}
	
			// Reattached only after filling, so adding items does not trigger surface loads.
			objNameSelectCombo.addItemListener(objNameHandler);
		}
	}

	// Same refill for a floor-name combo, copied from the floor panel's combo.
	public static void refreshFloorNameCombo() {
		
		if( floorNameSelectCombo != null && floorNameHandler != null) {
			floorNameSelectCombo.removeItemListener(floorNameHandler);
			floorNameSelectCombo.removeAllItems();
			
			for( int i=0; i < DesignRoomFloorPanel.nameSelectCombo.getItemCount(); i++) {
				Object item = DesignRoomFloorPanel.nameSelectCombo.getItemAt( i);
				floorNameSelectCombo.addItem( item);
			}
	
			floorNameSelectCombo.addItemListener(floorNameHandler);
		}
	}

	// Same refill for a cabinet-group combo, copied from the cabinet config combo.
	public static void refreshCabinetGroupNameCombo() {
		
		if( cabinetGroupNameSelectCombo != null && cabinetGroupNameHandler != null) {
			cabinetGroupNameSelectCombo.removeItemListener(cabinetGroupNameHandler);
			cabinetGroupNameSelectCombo.removeAllItems();
			
			for( int i=0; i < DesignCabinetConfigPanel.groupNameCombo.getItemCount(); i++) {
				Object item = DesignCabinetConfigPanel.groupNameCombo.getItemAt( i);
				cabinetGroupNameSelectCombo.addItem( item);
			}
	
			cabinetGroupNameSelectCombo.addItemListener(cabinetGroupNameHandler);
		}
	}

	// Fills the surface combo for an object. An empty name or the object already loaded is
	// skipped.
	public void populateObjCombo( String objName) {
		// Example: calling twice with "Truss" loads once, because currentObjName already holds
		// "Truss".
		if( objName.length() > 0 && currentObjName.equals( objName) == false) {
				
			Map <String, Obj>objMap = DesignRoomObjPanel.objMap;
			Obj obj = objMap.get( objName);			
			
			// Combo and ID list are cleared together so their indexes stay matched.
			objSurfaceNameSelectCombo.removeAllItems();
			objSurfaceIDList.clear();
			
			// A blank first entry means no surface. Validation rejects index 0.
			objSurfaceNameSelectCombo.addItem("");
			objSurfaceIDList.add("");
				
			List <ObjSurface>objSurfacejList = obj.getSurfaceList();
			for( int i=0; i<objSurfacejList.size(); i++) {
				ObjSurface objSurface = objSurfacejList.get( i);
				
				// Only activated surfaces are listed. Example: A(id 3, active), B(id 5, inactive),
				// C(id 8, active) gives combo ["", A, C] and IDs ["", "3", "8"].
				if( objSurface.isActivated()) {
					objSurfaceNameSelectCombo.addItem(objSurface.getName());
					objSurfaceIDList.add(objSurface.getID().toString());
				}
			}
			objSurfaceNameSelectCombo.setSelectedItem(0);			 
			
			// Recorded last, so the repeat check only takes effect after a full load.
			currentObjName = objName;
		}					    	
	}

	// Fills the cabinet combo for a group, with a blank first entry. No ID list is kept. Skips an
	// empty name or the group already loaded.
	public void populateCabinetCombo( String cabinetGroupName) {
		if( cabinetGroupName.length() > 0 && currentCabinetGroupName.equals( cabinetGroupName) == false) {
				
			Map <String, CabinetGroup>cabinetGroupMap = DesignCabinetConfigPanel.cabinetGroupMap;
			CabinetGroup cabinetGroup = cabinetGroupMap.get( cabinetGroupName);			
			
			// The combo is emptied first, then the cabinet names are added in list order.
			cabinetNameSelectCombo.removeAllItems();
			cabinetNameSelectCombo.addItem("");
	
			List <Cabinet> cabinetList = cabinetGroup.getCabinetList();
			for( int i=0; i<cabinetList.size(); i++) {
				Cabinet cabinet = cabinetList.get(i);		
				cabinetNameSelectCombo.addItem(cabinet.getName());
			}
			cabinetNameSelectCombo.setSelectedItem(0);			 
			
			currentCabinetGroupName = cabinetGroupName;
		}		    		
	}

	// Fills the surface combo for a floor. Unlike objects, every surface is listed whether or not
	// it is activated. The ID list is kept parallel.
	public void populateSurfaceCombo( String floorName) {
		if( floorName.length() > 0 && currentFloorName.equals( floorName) == false) {
			
			Map <String, Floor>floorMap = DesignRoomFloorPanel.floorMap;
			Floor floor = floorMap.get( floorName);			
			
			surfaceNameSelectCombo.removeAllItems();
			surfaceIDList.clear();
			
			// A blank first entry and "" in the ID list keep the indexes matched.
			surfaceNameSelectCombo.addItem("");
			surfaceIDList.add("");
			
			List <Surface>surfaceList = floor.getSurfaceList();
			for( int i=0; i<surfaceList.size(); i++) {
				Surface surface = surfaceList.get(i);		
				surfaceNameSelectCombo.addItem(surface.getName());
				surfaceIDList.add(surface.getID().toString());
			}
			surfaceNameSelectCombo.setSelectedItem(0);
			
			currentFloorName = floorName;
		}		    	
	}

	// Replaces an object's quad or tri surface with a block surface pushed out by the dialog's
	// distance along its direction vector, and records an undo action. Returns quietly if the
	// object or surface is not found.
	public void extrudeBy( String objName, String strObjSurfaceID) {
		
		Map <String, Obj>objMap = DesignRoomObjPanel.objMap;
		Obj obj = objMap.get( objName);
		
		// An unknown object name returns without doing anything.
		if( obj == null) {
			return;
		}
		
		// The ID string must be numeric. Callers take it from objSurfaceIDList with index 0
		// excluded.
		Integer objSurfaceID = new Integer(strObjSurfaceID);
		ObjSurface aObjSurface = obj.getSurface( objSurfaceID);
		
		// An unknown surface ID returns without doing anything.
		if( aObjSurface == null) {
			return;
		}
		
		// Stays 0 if the spinner value cannot be read as a Double.
		double distance = 0;
		try {
			distance = ((Double) objExtrudeByH.getValue()).doubleValue();
		}
		catch ( Exception ex) {} 
		
		boolean isActivated = aObjSurface.isActivated();
    	String surfaceName = aObjSurface.getName();

		// Surface kinds other than quad or tri are left unchanged. Validation rejects them before
		// this point.
		if( aObjSurface instanceof QuadObjSurface) {
			// The undo action holds a copy of the original surface, captured before the
			// replacement.
			ActionObject eAction = new ActionObject("ExtrudeBy");
			
			// The helper's saved-surface list is cleared before the copy is made.
			DesignRoomObjUtil.clearSavedObjSurfaceList();
			ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface( aObjSurface);
			eAction.setActionInfo( savedObj);
			
			QuadObjSurface baseObjSurface = (QuadObjSurface) aObjSurface;
			// Copied vertices, so the new block surface does not share Point3d objects with the
			// surface it replaces.
			Point3d v0 = Util.getCopyPoint( baseObjSurface.getV0());
			Point3d v1 = Util.getCopyPoint( baseObjSurface.getV1());
			Point3d v2 = Util.getCopyPoint( baseObjSurface.getV2());
			Point3d v3 = Util.getCopyPoint( baseObjSurface.getV3());
			Color3f color = baseObjSurface.getColor();
			
		    // The block keeps the original ID, name, activation, owner and color, so it takes the
		    // old surface's place.
		    QuadBlockObjSurface newSurface = new QuadBlockObjSurface(objSurfaceID, surfaceName, isActivated, objName, color, v0, v1, v2, v3, distance);
		    
			double dirX = ((Double) objExtrudeDirX.getValue()).doubleValue();
			double dirY = ((Double) objExtrudeDirY.getValue()).doubleValue();
			double dirZ = ((Double) objExtrudeDirZ.getValue()).doubleValue();			
		    
			// Direction comes from the three spinners. Validation has already rejected (0, 0, 0).
			Vector3d direction = new Vector3d(dirX, dirY, dirZ);
		    newSurface.setDirection(direction);

		    // Derived surface data is rebuilt after the direction is set.
		    newSurface.updateMicroSurfaces();
		    
			// The swap goes through the object panel, and only then is the undo action queued.
			MsgHandler.getHandler().getRoomDataPanel().objPanel.replaceSurface(obj, newSurface, aObjSurface);
			// Queued on the object panel's undo queue, so Ctrl+Z can bring back the saved surface.
			Util.addActionObject( DesignRoomObjPanel.ctrlZQueue, eAction);					
			DesignPanelDisplayUtil.addCLMsg( "Extrude By Done");
		}
		else if( aObjSurface instanceof TriObjSurface) {
			
			ActionObject eAction = new ActionObject("ExtrudeBy");

			DesignRoomObjUtil.clearSavedObjSurfaceList();
			ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface( aObjSurface);
			eAction.setActionInfo( savedObj);
			
			TriObjSurface baseObjSurface = (TriObjSurface) aObjSurface;
			Point3d v0 = Util.getCopyPoint( baseObjSurface.getV0());
			Point3d v1 = Util.getCopyPoint( baseObjSurface.getV1());
			Point3d v2 = Util.getCopyPoint( baseObjSurface.getV2());
			Color3f color = baseObjSurface.getColor();
			
		    // Same steps for a triangle, with three vertices.
		    TriBlockObjSurface newSurface = new TriBlockObjSurface(objSurfaceID, surfaceName, isActivated, objName, color, v0, v1,v2, distance);

			double dirX = ((Double) objExtrudeDirX.getValue()).doubleValue();
			double dirY = ((Double) objExtrudeDirY.getValue()).doubleValue();
			double dirZ = ((Double) objExtrudeDirZ.getValue()).doubleValue();			
		    
			Vector3d direction = new Vector3d(dirX, dirY, dirZ);
		    newSurface.setDirection(direction);

		    newSurface.updateMicroSurfaces();
		    
			MsgHandler.getHandler().getRoomDataPanel().objPanel.replaceSurface(obj, newSurface, aObjSurface);
			Util.addActionObject( DesignRoomObjPanel.ctrlZQueue, eAction);					
			DesignPanelDisplayUtil.addCLMsg( "Extrude By Done");
		}		   

	}

	// Checks the dialog before an extrude, showing a message for the first failure. Order: object
	// chosen, surface chosen, object exists, surface exists, quad or tri kind, distance at least
	// 0.1, direction not zero.
	public boolean isExtrudeDataValid() {
		// The selected item's text is used as the object name. An empty name fails.
		String objName = objNameSelectCombo.getSelectedItem().toString();
		if( objName.length() == 0) {
			JOptionPane.showMessageDialog(objExtrudeByDlg, "Choose an object.");
			return false;
		}

		// Index 0 is the blank entry and −1 means nothing selected. Both fail.
		int selectedIdx = objSurfaceNameSelectCombo.getSelectedIndex();		
		if( selectedIdx == 0 || selectedIdx == -1) {
			JOptionPane.showMessageDialog(objExtrudeByDlg, "Choose a surface.");
			return false;
		}
		
		Map <String, Obj>objMap = DesignRoomObjPanel.objMap;
		Obj obj = objMap.get( objName);
		
		if( obj == null) {
			JOptionPane.showMessageDialog(objExtrudeByDlg, "Invalid object name");
			return false;
		}
		
		// The list lines up with the combo, so the selected index gives the surface ID.
		String strObjSurfaceID = objSurfaceIDList.get( selectedIdx);		
		
		Integer objSurfaceID = new Integer(strObjSurfaceID);
		ObjSurface aObjSurface = obj.getSurface( objSurfaceID);
		if( aObjSurface == null) {
			JOptionPane.showMessageDialog(objExtrudeByDlg, "Invalid surface ID");
			return false;
		}
		
		// Only quad and tri surfaces can be extruded.
		if( aObjSurface instanceof TriObjSurface == false) {
			if( aObjSurface instanceof QuadObjSurface == false) {
				JOptionPane.showMessageDialog(objExtrudeByDlg, "Select Quad or Tri surface.");
				return false;				
			}
		}
		
		double h = 0;
		try {
			h = ((Double) objExtrudeByH.getValue()).doubleValue();
		}
		catch ( Exception ex) {} 
				
		// Distances below 0.1 fail, including 0 and any negative value. Example: 0.05 fails.
		if( h < 0.1) {
			JOptionPane.showMessageDialog(objExtrudeByDlg, "Minimum distance value allowed is 0.1.");
			return false;
		}

		double dirX = 0;
		double dirY = 0;
		double dirZ = 0;
		try {
			dirX = ((Double) objExtrudeDirX.getValue()).doubleValue();
			dirY = ((Double) objExtrudeDirY.getValue()).doubleValue();
			dirZ = ((Double) objExtrudeDirZ.getValue()).doubleValue();
		}
		catch ( Exception exc ) {
			
		}
				
		// A zero vector has no direction. A read failure leaves all three at 0, so it fails too.
		if(  dirX == 0 && dirY == 0 && dirZ == 0) {
			JOptionPane.showMessageDialog(objExtrudeByDlg, "Direction cannot be (0, 0, 0).");
			return false;
		}

		
		return true;
	}

	/** Validate buttons, if button not valid, will do nothing. */

	@Override
	public void actionPerformed(ActionEvent e) {

		// The branches compare exact runtime class names, so JCheckBox and JRadioButton events,
		// whose classes extend JToggleButton, do not fall into the toggle branch.
		Object obj = e.getSource();

		/*** Check for all Toggle Buttons */
		if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JToggleButton")) {

			// Toggle states go straight to the matching design canvas setter.
			JToggleButton button = (JToggleButton) e.getSource();

			// The canvas handles this toggle through its own listener.
			if (button.getName().equalsIgnoreCase("ParallelProjection")) {
				// Nothing to do for the parallel projection toggle.
			} else if (button.getName().equalsIgnoreCase("ShowRays"))
				MsgHandler.getHandler().getDesignCanvas().showRays(button.isSelected());
			else if (button.getName().equalsIgnoreCase("ShowHLasers"))
				MsgHandler.getHandler().getDesignCanvas().showHLasers(button.isSelected());
			else if (button.getName().equalsIgnoreCase("ShowStage"))
				MsgHandler.getHandler().getDesignCanvas().showStage(button.isSelected());
			else if (button.getName().equalsIgnoreCase("ShowRegion"))
				MsgHandler.getHandler().getDesignCanvas().showRefAxis(button.isSelected());
			else if (button.getName().equalsIgnoreCase("ShowAudience"))
				MsgHandler.getHandler().getDesignCanvas().showAudience(button.isSelected());
			else if (button.getName().equalsIgnoreCase("ShowFloor"))
				MsgHandler.getHandler().getDesignCanvas().showFloor(button.isSelected());
			else if (button.getName().equalsIgnoreCase("ShowObj"))
				MsgHandler.getHandler().getDesignCanvas().showObj(button.isSelected());
			else if (button.getName().equalsIgnoreCase("ShowCabinet"))
				MsgHandler.getHandler().getDesignCanvas().showCabinet(button.isSelected());
			else if (button.getName().equalsIgnoreCase("HRotate"))
				MsgHandler.getHandler().getDesignCanvas().setHorizontalRotation(button.isSelected());
			else if (button.getName().equalsIgnoreCase("VRotate"))
				MsgHandler.getHandler().getDesignCanvas().setVerticalRotation(button.isSelected());
			else if (button.getName().equalsIgnoreCase("ZRotate"))
				MsgHandler.getHandler().getDesignCanvas().setRoomZRotation(button.isSelected());
			else if (button.getName().equalsIgnoreCase("ExtrudeBy")) {
				// Any command-line flow is dropped, and the command line is read-only while the
				// extrude dialog is open.
				DesignPanelDisplayUtil.resetCommandLine();
				// The close, OK and Cancel paths make it editable again.
				clField.setEditable(false);

				// A new dialog is built on every press.
				createExtrudeByDlg();
				objExtrudeByDlg.setVisible(true);
			}
		}
		/*** Check for Plain Vanilla Buttons */
		else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JButton")) {

			// Plain buttons are dispatched by the names set when the toolbars were built.
			JButton button = (JButton) obj;

			/** ExportToPDF */
			if (button.getName().equalsIgnoreCase("ExportToPDF")) {
				// PDF export uses the rig exporter in the Rigging window, and the top view
				// everywhere else.
				if (currentWindow.equalsIgnoreCase("Rigging"))
					DesignRigExporter.exportToDXFPDF();
				else
					MainPanelDisplay.exportToDXFPDF("TopView");

			} else if (button.getName().equalsIgnoreCase("DistButton")) {
				// Starts the distance flow like the typed "Distance" keyword, but also echoes
				// "distance" on its own line.
				DesignPanelDisplayUtil.resetCommandLine();
				MsgHandler.getHandler().removeMultiSelections();
				DesCanvPickUtil.clearCoordIndicators();
				DesCanvPickOUtil.clearOCoordIndicators();
				clDistanceFromMode = true;
				// The prompt must match the startsWith test in the key dispatcher, because the
				// answer is read back from this same line.
				DesignPanelDisplayUtil.appendToCommandLine("\n>distance");
				DesignPanelDisplayUtil.appendToCommandLine("\n>Select first point: ");
			} else if (button.getName().equalsIgnoreCase("ExportToDXF")) {
				if (currentWindow.equalsIgnoreCase("Rigging"))
					DesignRigExporter.exportToDXF();
				else
					exportToDXF();

			} else if (button.getName().equalsIgnoreCase("ButtonMoveBy")) {
				DesignPanelDisplayUtil.resetCommandLine();
				MsgHandler.getHandler().removeMultiSelections();
				// The move, copy, rotate and array buttons start the same flows as the typed
				// keywords. Their prompts are appended without a leading newline, after the reset.
				clMoveBySelectMode = true;
				DesignPanelDisplayUtil.appendToCommandLine("Select components to move by: ");

				DesCanvPickUtil.clearCoordIndicators();
				DesCanvPickOUtil.clearOCoordIndicators();
			} else if (button.getName().equalsIgnoreCase("ButtonCopyBy")) {
				DesignPanelDisplayUtil.resetCommandLine();
				MsgHandler.getHandler().removeMultiSelections();
				clCopyBySelectMode = true;
				DesignPanelDisplayUtil.appendToCommandLine("Select components to copy: ");
				DesCanvPickUtil.clearCoordIndicators();
				DesCanvPickOUtil.clearOCoordIndicators();
			} else if (button.getName().equalsIgnoreCase("ButtonRotateBy")) {
				DesignPanelDisplayUtil.resetCommandLine();
				MsgHandler.getHandler().removeMultiSelections();
				clRotateBySelectMode = true;
				DesignPanelDisplayUtil.appendToCommandLine("Select components to rotate: ");
				DesCanvPickUtil.clearCoordIndicators();
				DesCanvPickOUtil.clearOCoordIndicators();
			} else if (button.getName().equalsIgnoreCase("ArrayFeature")) {
				DesignPanelDisplayUtil.resetCommandLine();
				MsgHandler.getHandler().removeMultiSelections();
				clAF_Select_Mode = true;
				DesignPanelDisplayUtil.appendToCommandLine("Select components to copy: ");
				DesCanvPickUtil.clearCoordIndicators();
				DesCanvPickOUtil.clearOCoordIndicators();
			} else if (button.getName().equalsIgnoreCase("Switch"))
				switchLeftRight();
			else if (button.getName().equalsIgnoreCase("TopView")) {
				// Each view button records its name in DesignCanvas.lastViewPressed after changing
				// the camera.
				MsgHandler.getHandler().canvasDefaultview();
				DesignCanvas.lastViewPressed = "TopView";

			} else if (button.getName().equalsIgnoreCase("SideView")) {
				MsgHandler.getHandler().canvasSideview();
				DesignCanvas.lastViewPressed = "SideView";
			}

			else if (button.getName().equalsIgnoreCase("UpRightView")) {
				MsgHandler.getHandler().canvasUprightview();
				DesignCanvas.lastViewPressed = "UpRightView";
			} else if (button.getName().equalsIgnoreCase("FrontView")) {
				MsgHandler.getHandler().canvasFrontview();
				DesignCanvas.lastViewPressed = "FrontView";
			} else if (button.getName().equalsIgnoreCase("BirdEyeView")) {
				MsgHandler.getHandler().canvasBirdEyeview();
				DesignCanvas.lastViewPressed = "BirdEyeView";
			}

			else if (button.getName().equalsIgnoreCase("ExtrudeBySubmit")) {
				// Invalid input leaves the dialog open, with the message already shown.
				if (isExtrudeDataValid()) {
					// Extrude the selected surface of the selected object.
					String objName = objNameSelectCombo.getSelectedItem().toString();
					int selectedIdx = objSurfaceNameSelectCombo.getSelectedIndex();

					// The same index-to-ID mapping as the validation uses.
					String strObjSurfaceID = objSurfaceIDList.get(selectedIdx);
					extrudeBy(objName, strObjSurfaceID);
					extrudeBy.setSelected(false);
					// Teardown matches the close listener but runs right away: detach the handler,
					// empty and drop the combo, dispose the dialog and reinit mouse motion.
					if (objExtrudeByDlg != null) {
						if (objNameSelectCombo != null) {
							if (objNameHandler != null) {
								objNameSelectCombo.removeItemListener(objNameHandler);
								objNameHandler = null;
							}
							objNameSelectCombo.removeAllItems();
							objNameSelectCombo = null;
						}
						objExtrudeByDlg.dispose();
						objExtrudeByDlg = null;
						DesignCanvasMouseMotionListener.mouseMoveReInit();
					}
					clField.setEditable(true);

				}
			} else if (button.getName().equalsIgnoreCase("ExtrudeByCancel")) {
				// Cancel releases the toggle and tears the dialog down without extruding.
				extrudeBy.setSelected(false);
				if (objExtrudeByDlg != null) {
					if (objNameSelectCombo != null) {
						if (objNameHandler != null) {
							objNameSelectCombo.removeItemListener(objNameHandler);
							objNameHandler = null;
						}
						objNameSelectCombo.removeAllItems();
						objNameSelectCombo = null;
					}

					objExtrudeByDlg.dispose();
					objExtrudeByDlg = null;
					DesignCanvasMouseMotionListener.mouseMoveReInit();
				}
				clField.setEditable(true);
			}

		}

		/*** Check for all Check Boxes */
		else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JCheckBox")) {
			// Check boxes named "Extrusion" repaint the object surface panel.
			JCheckBox box = (JCheckBox) obj;

			if (box.getName().equalsIgnoreCase("Extrusion")) {
				// Repaint object panel.
				MsgHandler.getHandler().getRoomDataPanel().objPanel.surfacePanel.repaint();
			}

		}

		else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JRadioButton")) {
			// Selecting a radio button named "SurfaceMode" or "ObjSurfaceMode" reinitialises mouse
			// motion handling on the canvas.
			JRadioButton box = (JRadioButton) obj;
			if (box.getName().equalsIgnoreCase("SurfaceMode") || box.getName().equalsIgnoreCase("ObjSurfaceMode")) {
				if (box.isSelected()) {
					DesignCanvasMouseMotionListener.mouseMoveReInit();
				}
			}
		}
	}

	// Returns the trimmed last line, keeping its '>' prompt mark. Example: "a\n>Angle: " gives
	// ">Angle:". Returns null when the text is made only of newlines and splits into no lines.
	public static String getCurrentCommandLine() {
		String lastLine = null;
		String text = clField.getText();
		// Splits on the newline character. Trailing empty lines are dropped by split.
		String[] lines = text.split("\n");
		int lineCount = lines.length;
		if (lineCount > 0) {
			lastLine = lines[lineCount - 1];
			lastLine = lastLine.trim();

		}

		return lastLine;
	}

	/** Enables or disables the show/hide graph checkbox. */
	public void enableShowHideBox(boolean val) {
		// Only the enabled state changes. Visibility is not touched.
		hideBarGraph.setEnabled(val);
	}

	// Flips the switched state of the current window and applies it. A missing entry counts as not
	// switched, so the first press turns it on.
	public void switchLeftRight() {

		// The state is kept per window, so each window remembers its own layout.
		Boolean switched = switchedMap.get(currentWindow);
		if (switched == null) {
			switched = false;
		}

		if (switched) { // Switched to ON
			switched = false;
		} else {
			switched = true;
		}
		// Stored before switchView runs, so the next menuChanged can restore it.
		switchedMap.put(currentWindow, switched);
		switchView(switched);
	}

	// Rebuilds the layout for the given switched state after saving the dividers of the layout
	// being left. On: leftPanel holds outerPanel over the whole rightPanel, and right2DFVPanel
	// takes the cross-section or graph pane. Off: the normal layout comes back.
	public void switchView(Boolean switched) {
		// The new state is passed, so the save reads the layout that is about to be replaced.
		saveSwitchViewWindowState(switched);
		if (switched) { // Switched to ON
			// All three containers are emptied before any child is re-added, so no child is still
			// held by an old parent.
			mainPanel.removeAll();
			leftPanel.removeAll();
			right2DFVPanel.removeAll();
			right2DFVPanel.setMinimumSize(new Dimension(25, 25));

			// In the switched view, input sits above the 3D side, which keeps its toolbars.
			leftPanel.add(outerPanel);
			leftPanel.add(rightPanel);
			leftPanel.setOneTouchExpandable(false);

			// The switched divider: a remembered value only when greater than 0, else 31% of the
			// height. Example: height 700 gives 217.
			int genHeightDividerLoc = 200;
			try {
				if (WindowSize.Remember_Window_Size && WindowSize.Design_Switched_View_Div_Loc > 0) {
					genHeightDividerLoc = WindowSize.Design_Switched_View_Div_Loc;
				} else if (getHeight() > 0) {
					// getHeight is 0 before the panel is laid out. The fixed fallback then stays.
					genHeightDividerLoc = (int) Math.round(this.getHeight() * .31);
				}
			} catch (Exception ex) {
				genHeightDividerLoc = 200;
			}

			// Cabinet graph divider: a remembered value when 0 or more, else 46% of the height.
			// Example: height 700 gives 322.
			int cGraphDividerLoc = 300;
			try {
				if (WindowSize.Remember_Window_Size && WindowSize.Design_2D_Cab_H_Div_Loc >= 0) {
					cGraphDividerLoc = WindowSize.Design_2D_Cab_H_Div_Loc;
				} else if (getHeight() > 0) {
					cGraphDividerLoc = (int) Math.round(this.getHeight() * .46);
				}
			} catch (Exception ex) {
				cGraphDividerLoc = 300;
			}

			int mGraphHeightDividerLoc = 300;
			try {
				if (WindowSize.Remember_Window_Size && WindowSize.Design_2D_Mic_H_Div_Loc >= 0) {
					mGraphHeightDividerLoc = WindowSize.Design_2D_Mic_H_Div_Loc;
				} else if (getHeight() > 0) {
					mGraphHeightDividerLoc = (int) Math.round(this.getHeight() * .46);
				}
			} catch (Exception ex) {
				mGraphHeightDividerLoc = 300;
			}

			// The MIC side divider has no height-based fallback. It is either remembered or 200.
			int mGraphWidthDividerLoc = 200;
			try {
				if (WindowSize.Remember_Window_Size && WindowSize.Design_2D_Mic_V_Div_Loc >= 0) {
					mGraphWidthDividerLoc = WindowSize.Design_2D_Mic_V_Div_Loc;
				}

			} catch (Exception e) {
				mGraphWidthDividerLoc = 200;
			}

			// Set before the children are re-added. JSplitPane keeps the location for its next
			// layout.
			leftPanel.setDividerLocation(genHeightDividerLoc);

			if (currentWindow.equalsIgnoreCase("RefAxis") || currentWindow.equalsIgnoreCase("Stage")
					|| currentWindow.equalsIgnoreCase("Floor") || currentWindow.equalsIgnoreCase("Object")) {
				right2DFVPanel.add(crossSectionPanel, BorderLayout.CENTER);
			} else if (currentWindow.equalsIgnoreCase("CabinetConfig")) {

				// Built only when missing, so a graph pane kept from earlier is reused with its
				// content.
				if (cabGraphPane == null) {
					cabGraphPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
					// Resize weight 1 gives all extra height to the top cabinet graph.
					cabGraphPane.setResizeWeight(1);
					cabGraphPane.setOneTouchExpandable(true);

					cabGraphPane.add(MsgHandler.getHandler().getTopCabGraphPane());
					cabGraphPane.add(MsgHandler.getHandler().getBottomCabGraphPane());
				}
				cabGraphPane.setDividerLocation(cGraphDividerLoc);
				right2DFVPanel.add(cabGraphPane, BorderLayout.CENTER);
			} else if (currentWindow.equalsIgnoreCase("MIC")) {
				// The MIC pane is a horizontal split: capture panel left, spectrum over phase
				// right, with the inner split resizing evenly.
				if (micGraphPane == null) {
					micGraphPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
					micGraphPane.setOneTouchExpandable(true);
					micGraphRightPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
					micGraphRightPanel.setDividerSize(4);
					micGraphRightPanel.setOneTouchExpandable(true);
					micGraphRightPanel.add(MsgHandler.getHandler().getMICSpectrumPanel());
					micGraphRightPanel.add(MsgHandler.getHandler().getMICPhasePanel());
					// Resize weight 0.5 shares extra height evenly between spectrum and phase.
					micGraphRightPanel.setResizeWeight(0.5);
					micGraphRightPanel.setDividerLocation(mGraphHeightDividerLoc);

					micGraphPane.add(MsgHandler.getHandler().getMICCapturePanel());

					micGraphPane.add(micGraphRightPanel);
				}
				micGraphPane.setDividerLocation(mGraphWidthDividerLoc);
				right2DFVPanel.add(micGraphPane, BorderLayout.CENTER);
			}
			// In the switched view the main split holds leftPanel and right2DFVPanel, and the 3D
			// view moves into leftPanel.
			mainPanel.add(leftPanel);
			mainPanel.add(right2DFVPanel);

		} else {
			// Switching off restores the normal layout, with per-window left dividers.
			mainPanel.removeAll();
			leftPanel.removeAll();
			right2DFVPanel.removeAll();

			// Normal-layout defaults scale with height. Example: height 700 gives general 455
			// (65%), MIC 315 (45%) and graph 210 (30%).
			int genHeightDividerLoc = 425;
			try {
				if (WindowSize.Remember_Window_Size && WindowSize.Design_Gen_H_Div_Loc >= 0) {
					genHeightDividerLoc = WindowSize.Design_Gen_H_Div_Loc;
				} else if (getHeight() > 0) {
					genHeightDividerLoc = (int) Math.round(this.getHeight() * .65);
				}
			} catch (Exception e) {
				genHeightDividerLoc = 425;
			}

			// The CabinetConfig left divider has no height-based fallback. It is either remembered
			// or 250.
			int cabConfigHeightDividerLoc = 250;
			try {
				if (WindowSize.Remember_Window_Size && WindowSize.Design_Cab_H_Div_Loc >= 0) {
					cabConfigHeightDividerLoc = WindowSize.Design_Cab_H_Div_Loc;
				}
			} catch (Exception e) {
			}

			int micHeightDividerLoc = 300;
			try {
				if (WindowSize.Remember_Window_Size && WindowSize.Design_Mic_H_Div_Loc >= 0) {
					micHeightDividerLoc = WindowSize.Design_Mic_H_Div_Loc;
				} else if (getHeight() > 0) {
					micHeightDividerLoc = (int) Math.round(this.getHeight() * .45);
				}
			} catch (Exception e) {
				micHeightDividerLoc = 300;
			}

			int cGraphHeightDividerLoc = 146;
			try {
				if (WindowSize.Remember_Window_Size && WindowSize.Design_Cab_Graph_H_Div_Loc >= 0) {
					cGraphHeightDividerLoc = WindowSize.Design_Cab_Graph_H_Div_Loc;
				} else if (getHeight() > 0) {
					cGraphHeightDividerLoc = (int) Math.round(this.getHeight() * .30);
				}
			} catch (Exception e) {
				cGraphHeightDividerLoc = 146;
			}

			int mGraphHeightDividerLoc = 146;
			try {
				if (WindowSize.Remember_Window_Size && WindowSize.Design_Mic_Graph_H_Div_Loc >= 0) {
					mGraphHeightDividerLoc = WindowSize.Design_Mic_Graph_H_Div_Loc;
				} else if (getHeight() > 0) {
					mGraphHeightDividerLoc = (int) Math.round(this.getHeight() * .30);
				}
			} catch (Exception e) {
				mGraphHeightDividerLoc = 146;
			}

			int mGraphWidthDividerLoc = 100;
			try {
				if (WindowSize.Remember_Window_Size && WindowSize.Design_Mic_Graph_V_Div_Loc >= 0) {
					mGraphWidthDividerLoc = WindowSize.Design_Mic_Graph_V_Div_Loc;
				}

			} catch (Exception e) {
				mGraphWidthDividerLoc = 100;
			}

			// The left divider is chosen by window: CabinetConfig, MIC, or the shared general
			// value.
			if (currentWindow.equalsIgnoreCase("CabinetConfig"))
				leftPanel.setDividerLocation(cabConfigHeightDividerLoc);
			else if (currentWindow.equalsIgnoreCase("MIC"))
				leftPanel.setDividerLocation(micHeightDividerLoc);
			else
				leftPanel.setDividerLocation(genHeightDividerLoc);
			// One-touch arrows come back in the normal layout. The switched layout turns them off.
			leftPanel.setOneTouchExpandable(true);

			leftPanel.add(outerPanel);

			// For simulation, Mechanical and Rigging windows leftPanel holds only outerPanel.
			if (currentWindow.equalsIgnoreCase("RefAxis") || currentWindow.equalsIgnoreCase("Stage")
					|| currentWindow.equalsIgnoreCase("Floor") || currentWindow.equalsIgnoreCase("Object")) {
				leftPanel.add(crossSectionPanel);
			} else if (currentWindow.equalsIgnoreCase("CabinetConfig")) {
				if (cabGraphPane == null) {
					cabGraphPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
					cabGraphPane.setResizeWeight(1);
					cabGraphPane.setOneTouchExpandable(true);

					cabGraphPane.add(MsgHandler.getHandler().getTopCabGraphPane());
					cabGraphPane.add(MsgHandler.getHandler().getBottomCabGraphPane());
				}
				cabGraphPane.setDividerLocation(cGraphHeightDividerLoc);
				leftPanel.add(cabGraphPane);
			} else if (currentWindow.equalsIgnoreCase("MIC")) {
				if (micGraphPane == null) {
					micGraphPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
					micGraphPane.setOneTouchExpandable(true);
					micGraphRightPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
					micGraphRightPanel.setDividerSize(4);
					micGraphRightPanel.setOneTouchExpandable(true);
					micGraphRightPanel.add(MsgHandler.getHandler().getMICSpectrumPanel());
					micGraphRightPanel.add(MsgHandler.getHandler().getMICPhasePanel());
					micGraphRightPanel.setResizeWeight(0.5);
					micGraphRightPanel.setDividerLocation(mGraphHeightDividerLoc);

					micGraphPane.add(MsgHandler.getHandler().getMICCapturePanel());

					micGraphPane.add(micGraphRightPanel);
				}
				micGraphPane.setDividerLocation(mGraphWidthDividerLoc);
				leftPanel.add(micGraphPane);
			}

			// In the normal layout the main split holds leftPanel and rightPanel.
			mainPanel.add(leftPanel);

			mainPanel.add(rightPanel);

		}

		// Refreshes the UI of the whole subtree so the re-parented components lay out again.
		SwingUtilities.updateComponentTreeUI(this);

		// The glass pane is refreshed later so its buttons follow the new layout.
		javax.swing.SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				Container glassPane = (Container) (Main.frame.getRootPane()).getGlassPane();
				SwingUtilities.updateComponentTreeUI(glassPane);
			}
		});
	}


    // Switches DesignPanelDisplay into or out of the 2DFV (full size) view.
    @Override
    public void twoDFullViewSelected(boolean val) {
        // Entering the 2D full view clears every switched state and rebuilds the layout with
        // outerPanel alone on the left and the window's cross-section or graph pane on the right.
        // The 3D view is left out.
        if (val) {
            // Fill 2DFV Screen.
            switchedMap.clear();
            mainPanel.removeAll();
            leftPanel.removeAll();
            left2DFVPanel.removeAll();
            right2DFVPanel.removeAll();
            left2DFVPanel.setOpaque(false);
            left2DFVPanel.add(outerPanel, BorderLayout.CENTER);

            // Determine remembered locations of the split pane dividers.
            int cGraphDividerLoc = 300; // In case Design_2D_Cab_H_Div_Loc has not been initialised.
            // Same 46%-of-height rule as the switched view. Example: height 700 gives 322.
            try {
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
            int mGraphWidthDividerLoc = 200; // In case Design_Mic_Graph_V_Div_Loc has not been initialised.
            try {
                if (WindowSize.Remember_Window_Size && WindowSize.Design_Mic_Graph_V_Div_Loc >= 0) {
                    mGraphWidthDividerLoc = WindowSize.Design_Mic_Graph_V_Div_Loc;
                }
            } catch (Exception e) {
                mGraphWidthDividerLoc = 200;
            }


            // Simulation, Mechanical and Rigging windows leave right2DFVPanel empty here.
            if (currentWindow.equalsIgnoreCase("RefAxis") || currentWindow.equalsIgnoreCase("Stage")
                    || currentWindow.equalsIgnoreCase("Floor") || currentWindow.equalsIgnoreCase("Object")) {
                right2DFVPanel.add(crossSectionPanel, BorderLayout.CENTER);
            } else if (currentWindow.equalsIgnoreCase("CabinetConfig")) {
                // Show cabinet frequency and phase data on the right 2DFV screen.
                if (cabGraphPane == null) { // Avoids recreating the cabinet graph panes if this method is called twice in a row.
                    cabGraphPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
                    cabGraphPane.setResizeWeight(1);
                    cabGraphPane.setOneTouchExpandable(true);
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
                    micGraphRightPanel.setResizeWeight(0.5);
                    micGraphRightPanel.setDividerLocation(mGraphHeightDividerLoc);
                    // Add the MIC capture data and text editing panel to the left of the micGraphPane.
                    micGraphPane.add(MsgHandler.getHandler().getMICCapturePanel());
                    micGraphPane.add(micGraphRightPanel);
                }
                micGraphPane.setDividerLocation(mGraphWidthDividerLoc);
                right2DFVPanel.add(micGraphPane, BorderLayout.CENTER);
            }
            // The main split now holds the two 2DFV panels.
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
            // Leaving the full view rebuilds the normal layout with the same divider rules as
            // switchView.
            try {
                if (WindowSize.Remember_Window_Size && WindowSize.Design_Gen_H_Div_Loc >= 0) {
                    genHeightDividerLoc = WindowSize.Design_Gen_H_Div_Loc;
                } else if (getHeight() > 0) {
                    genHeightDividerLoc = (int) Math.round(getHeight() * 0.65);
                }
            } catch (Exception e) {
                genHeightDividerLoc = 425;
            }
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
            int mGraphWidthDividerLoc = 100; // In case Design_Mic_Graph_V_Div_Loc has not been initialised.
            try {
                if (WindowSize.Remember_Window_Size && WindowSize.Design_Mic_Graph_V_Div_Loc >= 0) {
                    mGraphWidthDividerLoc = WindowSize.Design_Mic_Graph_V_Div_Loc;
                }
            } catch (Exception e) {
                mGraphWidthDividerLoc = 100;
            }

            // The left divider is picked by window before the children are re-added.
            if (currentWindow.equalsIgnoreCase("CabinetConfig")) {
                leftPanel.setDividerLocation(cabConfigHeightDividerLoc);
            } else if (currentWindow.equalsIgnoreCase("MIC")) {
                leftPanel.setDividerLocation(micHeightDividerLoc);
            } else {
                leftPanel.setDividerLocation(genHeightDividerLoc);
            }

            // The input panel goes back on top in leftPanel.
            leftPanel.add(outerPanel);

            if (currentWindow.equalsIgnoreCase("RefAxis") || currentWindow.equalsIgnoreCase("Stage")
                    || currentWindow.equalsIgnoreCase("Floor") || currentWindow.equalsIgnoreCase("Object")) {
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

            // rightPanel normally has three children: north toolbar, 3D view and south panel. With
            // fewer, the 3D view is put back in its center.
            if (rightPanel.getComponentCount() < 3) {
                rightPanel.add(threeDPanel, BorderLayout.CENTER);
            }
            // The normal main split is restored.
            mainPanel.add(leftPanel);
            mainPanel.add(rightPanel);
        }

        // Revalidate 2DFV panels
        SwingUtilities.updateComponentTreeUI(this);

        // Update 3D objects after selection from 2D full to 3D with 2D panel.
        MsgHandler.getHandler().getDesignCanvas().refresh3DCanvas();

        // Revalidate 3DFV panels
        SwingUtilities.invokeLater(new Runnable() {
            // Deferred so the glass pane refresh runs after the tree UI update.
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
        // Both graph panes are discarded on every 2D menu change, so the next build uses fresh
        // dividers. removeAll also takes the shared graph panels out of the old panes.
        if (cabGraphPane != null) {
            cabGraphPane.removeAll();
            cabGraphPane = null;
        }
        if (micGraphPane != null) {
            micGraphPane.removeAll();
            micGraphPane = null;
        }
        // The main divider default here is 45% of the width, against 48% in the normal view.
        // Example: width 1200 gives 540.
        int genWidthDividerLoc = 560; //In case Design_Main_V_Div_Loc has not been initialised.
        try {
            // A remembered main divider counts only when greater than 0.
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
            // Every branch below runs only when the window actually changes. Leaving Mechanical
            // clears its right pane and puts the main divider back.
            if (currentWindow.equalsIgnoreCase("Mechanical")) {
                MsgHandler.getHandler().getMechPanel().clearMechRightPane();
                mainPanel.setDividerLocation(genWidthDividerLoc);
            }
            // Put the SPL bar graph panel in the graph panel.
            graphPanel.removeAll();
            // The right side is emptied, and graphPanel now shows the SPL bar graph. Time,
            // DeltaTime and DIR repeat this with their own graphs.
            graphPanel.add(MsgHandler.getHandler().getSimulationPanel().splPanel.splBarGraphPanel);
            SwingUtilities.updateComponentTreeUI(graphPanel);
           
            // currentWindow is set last in each branch, after the layout change.
            currentWindow = "SPL";
        }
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
        // RefAxis, Stage, Floor and Object show the cross-section panel on the right.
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
        // The cabinet graph pane is rebuilt on the right with the 2D divider.
        if (title.equalsIgnoreCase("CabinetConfig") && !currentWindow.equalsIgnoreCase("CabinetConfig")) {
            // Show cabinet frequency and phase data on the right 2DFV screen.
            // Removes Mechanical 2DFV screen if back in non 2DFV. 
            right2DFVPanel.removeAll();
            if (currentWindow.equalsIgnoreCase("Mechanical")) {
                MsgHandler.getHandler().getMechPanel().clearMechRightPane();
                mainPanel.setDividerLocation(genWidthDividerLoc);
            }
            // Always null at this point, since the pane was discarded at the top of the method.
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
        // The MIC pane is rebuilt on the right with the 2D dividers.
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
        // Mechanical fills its right pane through the mech panel. right2DFVPanel is then left out
        // of the main split below.
        if (title.equalsIgnoreCase("Mechanical") && !currentWindow.equalsIgnoreCase("Mechanical")) {
           
            // Readds Mechanical 2DFV screen 
            right2DFVPanel.removeAll();
            // The right pane is populated before currentWindow is set.
            MsgHandler.getHandler().getMechPanel().populateMechRightPane();
            currentWindow = "Mechanical";
            
            // Draw the frame views and mechanical data later on the event dispatch thread.
            SwingUtilities.invokeLater( new Runnable() {
                // The frame views and mechanical data are drawn later, once the new panes are laid
                // out.
                @Override
                public void run() {
                    MsgHandler.getHandler().drawFrameTopView();
                    MsgHandler.getHandler().drawFrameSideView();
                    MsgHandler.getHandler().plotMechData(DesignMechWestPanel.options);
                }
                } );
                                             
        }
        // Rigging clears the mech right pane and resets the main divider, whatever the previous
        // window was.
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
        // The main split is rebuilt on every call, including when the window did not change.
        mainPanel.add(left2DFVPanel);
        // Mechanical shows only the left 2DFV panel.
        if (!currentWindow.equalsIgnoreCase("Mechanical")) {
            mainPanel.add(right2DFVPanel);
        }

        // Revalidate 2DFV panels.
        try {
            // Exceptions from the UI refresh are swallowed.
            SwingUtilities.updateComponentTreeUI(this);
        } catch (Exception ex) {
        }
    }

	// Rebuilds the normal layout for a menu title: leftPanel gets outerPanel plus the window's
	// lower pane, and the main split gets rightPanel unless the window is Mechanical. Simulation
	// windows also swap the bar graph in graphPanel.
	public void threeDFullViewMenuChanged(String title) {
		
		// Both splits are cleared and leftPanel is re-seeded with outerPanel before the branches
		// add the lower pane.
		mainPanel.removeAll();
		leftPanel.removeAll();
		leftPanel.add(outerPanel);
		
		// Both graph panes are discarded so each visit builds them again with the current
		// dividers.
		if(cabGraphPane != null){
			cabGraphPane.removeAll();
			cabGraphPane = null;			
		}
		if(micGraphPane != null){
			micGraphPane.removeAll();
			micGraphPane = null;	
		}

        // Main divider: remembered when greater than 0, else 48% of the width. Example: width 1200
        // gives 576.
        int genWidthDividerLoc = 560;
        try {
            // A WindowSize read that throws leaves the 560 fallback.
            if(WindowSize.Remember_Window_Size && WindowSize.Design_Main_V_Div_Loc > 0){
                genWidthDividerLoc = WindowSize.Design_Main_V_Div_Loc;
            }
            else if(this.getWidth() > 0){
                // The ratio is applied to the width as a double and rounded.
                double ratio = 0.48;
                genWidthDividerLoc= (int) Math.round(((double)this.getWidth())*ratio);
            }
        }
        catch(Exception ex) {
            genWidthDividerLoc = 560;
        }

        // General left divider: remembered when 0 or more, else 65% of the height. Example: height
        // 700 gives 455.
        int genHeightDividerLoc = 425;
        try {
            if(WindowSize.Remember_Window_Size && WindowSize.Design_Gen_H_Div_Loc >= 0){
                genHeightDividerLoc = WindowSize.Design_Gen_H_Div_Loc;
            }
            else if(this.getHeight() > 0){
                double ratio = 0.65;
                genHeightDividerLoc= (int) Math.round(((double)this.getHeight())*ratio);
            }
        }
        catch(Exception ex){
        	genHeightDividerLoc = 425;
        }

        int cabConfigHeightDividerLoc = 250;
        try {
            if(WindowSize.Remember_Window_Size && WindowSize.Design_Cab_H_Div_Loc >= 0){
                cabConfigHeightDividerLoc = WindowSize.Design_Cab_H_Div_Loc;
            }
        }
        catch(Exception ex){

        }

        int micHeightDividerLoc = 300;
        try {
            if(WindowSize.Remember_Window_Size && WindowSize.Design_Mic_H_Div_Loc >= 0){
                micHeightDividerLoc = WindowSize.Design_Mic_H_Div_Loc;
            }
            else if(this.getHeight() > 0){
                double ratio = 0.45;
                micHeightDividerLoc= (int) Math.round(((double)this.getHeight())*ratio);
            }
        }
        catch(Exception ex){
        	micHeightDividerLoc = 300;
        }

        int cGraphHeightDividerLoc = 146;
        try {
            if(WindowSize.Remember_Window_Size && WindowSize.Design_Cab_Graph_H_Div_Loc >= 0){
                cGraphHeightDividerLoc = WindowSize.Design_Cab_Graph_H_Div_Loc;
            }
            else if(this.getHeight() > 0){
                double ratio = 0.3;
                cGraphHeightDividerLoc= (int) Math.round(((double)this.getHeight())*ratio);
            }
        }
        catch(Exception ex){
        	cGraphHeightDividerLoc = 146;
        }

        int mGraphHeightDividerLoc = 146;
        try {
            if(WindowSize.Remember_Window_Size && WindowSize.Design_Mic_Graph_H_Div_Loc >= 0){
                mGraphHeightDividerLoc = WindowSize.Design_Mic_Graph_H_Div_Loc;
            }
            else if(this.getHeight() > 0){
                double ratio = 0.3;
                mGraphHeightDividerLoc= (int) Math.round(((double)this.getHeight())*ratio);
            }
        }
        catch(Exception ex){
        	mGraphHeightDividerLoc = 146;
        }

        int mGraphWidthDividerLoc = 100;
        try {
            if(WindowSize.Remember_Window_Size && WindowSize.Design_Mic_Graph_V_Div_Loc >= 0){
                mGraphWidthDividerLoc = WindowSize.Design_Mic_Graph_V_Div_Loc;
            }
        }
        catch(Exception ex){
        	mGraphWidthDividerLoc = 100;
        }

        // The divider is chosen by the requested title, before the branches decide what goes below
        // the input panel.
        if(title.equalsIgnoreCase("CabinetConfig")){
			leftPanel.setDividerLocation(cabConfigHeightDividerLoc);
		}
		else if(title.equalsIgnoreCase("MIC")){ 
			leftPanel.setDividerLocation(micHeightDividerLoc);
		}
		else{
			leftPanel.setDividerLocation(genHeightDividerLoc);
		}

		// Each branch runs only when the title differs from currentWindow, ignoring case. Views
		// with a lower pane run their branch again when reselected, so the pane is rebuilt; other
		// views skip the graph swap and the refresh.
		if (title.equalsIgnoreCase(currentWindow) && (title.equalsIgnoreCase("Floor") || title.equalsIgnoreCase("Object")
				|| title.equalsIgnoreCase("Stage") || title.equalsIgnoreCase("RefAxis")
				|| title.equalsIgnoreCase("CabinetConfig") || title.equalsIgnoreCase("MIC"))) {
			// menuChanged captured prevWind before this call, so its transition checks still see
			// the same window on both sides after this reset.
			currentWindow = "";
		}
		// Only one branch can run, and only when the title differs from currentWindow.
		if (title.equalsIgnoreCase("SPL") && !currentWindow.equalsIgnoreCase("SPL")) {
		    
            // The 3D canvas refresh is deferred until after the layout change. Every branch except
            // Mechanical schedules one.
            SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run() {
                    // Force refresh
                    MsgHandler.getHandler().getDesignCanvas().refresh3DCanvas();
                }
            });
			// Leaving Mechanical clears its right pane and restores the main divider, because
			// rightPanel comes back.
			if( currentWindow.equalsIgnoreCase("Mechanical")){
				MsgHandler.getHandler().getMechPanel().clearMechRightPane();
                mainPanel.setDividerLocation(genWidthDividerLoc);
			}	                            

			// graphPanel now shows the SPL bar graph. The Time, DeltaTime and DIR branches below
			// swap in their own graphs. leftPanel keeps only outerPanel for these windows.
			graphPanel.removeAll();
			graphPanel.add(MsgHandler.getHandler().getSimulationPanel().splPanel.splBarGraphPanel);
			SwingUtilities.updateComponentTreeUI(graphPanel);
			
			// Set after the swap, so the next call with the same title skips this branch.
			currentWindow = "SPL";
			
		}
		else if (title.equalsIgnoreCase("Time") && !currentWindow.equalsIgnoreCase("Time")) {

            SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run() {
                    // Force refresh
                    MsgHandler.getHandler().getDesignCanvas().refresh3DCanvas();
                }
            });

			if( currentWindow.equalsIgnoreCase("Mechanical")){
				MsgHandler.getHandler().getMechPanel().clearMechRightPane();
                mainPanel.setDividerLocation(genWidthDividerLoc);
			}
	        
			graphPanel.removeAll();
			graphPanel.add(MsgHandler.getHandler().getSimulationPanel().timePanel.timeBarGraphPanel);
			SwingUtilities.updateComponentTreeUI(graphPanel);
			currentWindow = "Time";
			
		}
		else if (title.equalsIgnoreCase("DeltaTime") && !currentWindow.equalsIgnoreCase("DeltaTime")) {

            SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run() {
                    // Force refresh
                    MsgHandler.getHandler().getDesignCanvas().refresh3DCanvas();
                }
            });

			if( currentWindow.equalsIgnoreCase("Mechanical")){
				MsgHandler.getHandler().getMechPanel().clearMechRightPane();
                mainPanel.setDividerLocation(genWidthDividerLoc);
			}

			graphPanel.removeAll();
			graphPanel.add(MsgHandler.getHandler().getSimulationPanel().deltaTimePanel.deltaTimeBarGraphPanel);
			SwingUtilities.updateComponentTreeUI(graphPanel);
			currentWindow = "DeltaTime";
			
		}		
		else if (title.equalsIgnoreCase("DIR") && !currentWindow.equalsIgnoreCase("DIR")) {

            SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run() {
                    // Force refresh
                    MsgHandler.getHandler().getDesignCanvas().refresh3DCanvas();
                }
            });

			if( currentWindow.equalsIgnoreCase("Mechanical")){
				MsgHandler.getHandler().getMechPanel().clearMechRightPane();
                mainPanel.setDividerLocation(genWidthDividerLoc);
			}

			graphPanel.removeAll();
			graphPanel.add(MsgHandler.getHandler().getSimulationPanel().dirPanel.dirBarGraphPanel);
			SwingUtilities.updateComponentTreeUI(graphPanel);
			
			currentWindow = "DIR";
			
		}
		
		else if (title.equalsIgnoreCase("Floor") && !currentWindow.equalsIgnoreCase("Floor")) {
		    
            // Floor, Object, Stage and RefAxis put the cross-section panel under the input panel.
            SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run() {
                    // Force refresh
                    MsgHandler.getHandler().getDesignCanvas().refresh3DCanvas();
                }
            });

			if( currentWindow.equalsIgnoreCase("Mechanical")){
				MsgHandler.getHandler().getMechPanel().clearMechRightPane();
                mainPanel.setDividerLocation(genWidthDividerLoc);
			}
	        
			// Added as the second child of leftPanel, below outerPanel.
			leftPanel.add(crossSectionPanel);
			currentWindow = "Floor";
		}
		else if (title.equalsIgnoreCase("Object") && !currentWindow.equalsIgnoreCase("Object")) {

            SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run() {
                    // Force refresh
                    MsgHandler.getHandler().getDesignCanvas().refresh3DCanvas();
                }
            });

			if( currentWindow.equalsIgnoreCase("Mechanical")){
				MsgHandler.getHandler().getMechPanel().clearMechRightPane();
                mainPanel.setDividerLocation(genWidthDividerLoc);
			}

			leftPanel.add(crossSectionPanel);
			currentWindow = "Object";
		}
		else if (title.equalsIgnoreCase("Stage") && !currentWindow.equalsIgnoreCase("Stage")) {
            
            SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run() {
                    // Force refresh
                    MsgHandler.getHandler().getDesignCanvas().refresh3DCanvas();
                }
            });

			if( currentWindow.equalsIgnoreCase("Mechanical")){
				MsgHandler.getHandler().getMechPanel().clearMechRightPane();
                mainPanel.setDividerLocation(genWidthDividerLoc);
			}

			leftPanel.add(crossSectionPanel);
			currentWindow = "Stage";
		}
		else if (title.equalsIgnoreCase("RefAxis") && !currentWindow.equalsIgnoreCase("RefAxis")) {
            
            SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run() {
                    // Force refresh
                    MsgHandler.getHandler().getDesignCanvas().refresh3DCanvas();
                }
            });

			if( currentWindow.equalsIgnoreCase("Mechanical")){
				MsgHandler.getHandler().getMechPanel().clearMechRightPane();
                mainPanel.setDividerLocation(genWidthDividerLoc);
			}

			leftPanel.add(crossSectionPanel);
			currentWindow = "RefAxis";
		}
		else if (title.equalsIgnoreCase("CabinetConfig") && !currentWindow.equalsIgnoreCase("CabinetConfig")) {
            
            SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run() {
                    // Force refresh
                    MsgHandler.getHandler().getDesignCanvas().refresh3DCanvas();
                }
            });

			if( currentWindow.equalsIgnoreCase("Mechanical")){
				MsgHandler.getHandler().getMechPanel().clearMechRightPane();
                mainPanel.setDividerLocation(genWidthDividerLoc);
			}

			// Always null here, because the pane was discarded at the top of the method.
			if(cabGraphPane == null){
				cabGraphPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
				cabGraphPane.setResizeWeight(1);
		        cabGraphPane.setOneTouchExpandable(true);
				cabGraphPane.add(MsgHandler.getHandler().getTopCabGraphPane());
				cabGraphPane.add(MsgHandler.getHandler().getBottomCabGraphPane());
			}

			// The cabinet graph divider is applied on every visit, whether the pane is new or
			// reused.
			cabGraphPane.setDividerLocation(cGraphHeightDividerLoc);

			leftPanel.add(cabGraphPane);
			currentWindow = "CabinetConfig";
			
		}
		
		else if (title.equalsIgnoreCase("MIC") && !currentWindow.equalsIgnoreCase("MIC")) {

            SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run() {
                    // Force refresh
                    MsgHandler.getHandler().getDesignCanvas().refresh3DCanvas();
                }
            });

			if( currentWindow.equalsIgnoreCase("Mechanical")){
				MsgHandler.getHandler().getMechPanel().clearMechRightPane();
                mainPanel.setDividerLocation(genWidthDividerLoc);
			}

			// Built with the MIC graph dividers computed above.
			if(micGraphPane == null){
				micGraphPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		        micGraphPane.setOneTouchExpandable(true);

				micGraphRightPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
				micGraphRightPanel.setDividerSize(4);
		        micGraphRightPanel.setOneTouchExpandable(true);
				micGraphRightPanel.add(MsgHandler.getHandler().getMICSpectrumPanel());
				micGraphRightPanel.add(MsgHandler.getHandler().getMICPhasePanel());
				micGraphRightPanel.setResizeWeight(0.5);
				micGraphRightPanel.setDividerLocation(mGraphHeightDividerLoc); 

				micGraphPane.add(MsgHandler.getHandler().getMICCapturePanel());
				micGraphPane.add(micGraphRightPanel);
			}
            
            micGraphPane.setDividerLocation(mGraphWidthDividerLoc);
			
			leftPanel.add(micGraphPane);
			
			currentWindow = "MIC";
			
		}
		else if (title.equalsIgnoreCase("Mechanical") && !currentWindow.equalsIgnoreCase("Mechanical")) {
			MsgHandler.getHandler().getMechPanel().populateMechRightPane();
			currentWindow = "Mechanical";
			// Redraw the mechanical views once the panel is laid out
           SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run() {
                    // Drawn later so the views render into panes that are already laid out.
                    MsgHandler.getHandler().drawFrameTopView();
                    MsgHandler.getHandler().drawFrameSideView();
					MsgHandler.getHandler().plotMechData(DesignMechWestPanel.options);
                }
            });

		}
		else if (title.equalsIgnoreCase("Rigging") && !currentWindow.equalsIgnoreCase("Rigging")) {
            
            // Rigging refreshes the canvas, clears the mech right pane only when leaving
            // Mechanical, and always resets the main divider.
            SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run() {
                    // Force refresh
                    MsgHandler.getHandler().getDesignCanvas().refresh3DCanvas();
                }
            });
                
			if( currentWindow.equalsIgnoreCase("Mechanical")){
				MsgHandler.getHandler().getMechPanel().clearMechRightPane();
			}
			currentWindow = "Rigging";
            // The main divider is set after currentWindow, whatever the previous window was.
            mainPanel.setDividerLocation(genWidthDividerLoc);
		}
		
		// Every title, known or not, ends with leftPanel in the main split.
		mainPanel.add(leftPanel);
		// Mechanical is the only window without rightPanel.
		if(!currentWindow.equalsIgnoreCase("Mechanical")){
			mainPanel.add(rightPanel);
		}
		
		// Exceptions from the UI refresh are swallowed.
		try{
			SwingUtilities.updateComponentTreeUI(DesignPanelDisplay.this);
		}catch (Exception ex) {
		}
	}

	// Change listener for the extrude distance spinner. It reads the editor's raw text, and when
	// the text contains a separator that does not belong to the locale, it converts the text and
	// writes the result back as the value.
	@Override
	public void stateChanged(ChangeEvent e) {

		// Only JSpinners with a SpinnerNumberModel register this listener, so both casts hold.
		JSpinner obj = (JSpinner) e.getSource();

		SpinnerNumberModel model = (SpinnerNumberModel) obj.getModel();

		JComponent editor = obj.getEditor();
		// Custom editors are left alone. Only the default editor exposes a text field.
		if (editor instanceof JSpinner.DefaultEditor) {
			boolean isCommaDecimalSeparator = false;

			try {
				// The decimal separator comes from the text field's locale. If the format is not a
				// DecimalFormat, the cast throws and the point separator is assumed.
				Locale locale = ((JSpinner.DefaultEditor)editor).getTextField().getLocale();
				DecimalFormat format = (DecimalFormat)NumberFormat.getInstance(locale);

				// With a comma locale, '.' and ':' are the foreign separators. Otherwise ',' and
				// ':' are.
				if(format.getDecimalFormatSymbols().getDecimalSeparator() == ','){
					isCommaDecimalSeparator = true;
				}
			}

			catch (Exception ex) {
				//dont really need to do anything here, just use the default, decimal point.
			}


			// The raw text is used, since it may differ from the model value the formatter
			// accepted.
			String str = ((JSpinner.DefaultEditor)editor).getTextField().getText();
			// The converted string must parse as a Java Double. Otherwise the exception is
			// swallowed and the value stays.
			if(isCommaDecimalSeparator){
				if(str.contains(":")||str.contains(".")){
					try {

						str = Util.replaceCommaAndColon(str);
						Double newValue = new Double(str);

						// The listener is removed while setting the value, so the change event
						// from setValue does not re-enter this method.
						obj.removeChangeListener(this);
						model.setValue(newValue);
						obj.addChangeListener(this);
					} catch (Exception ex) {

					}
				}
			}
			else{
				// Same conversion for locales whose separator is the point.
				if(str.contains(":")||str.contains(",")){
					try {

						str = Util.replaceCommaAndColon(str);
						Double newValue = new Double(str);

						obj.removeChangeListener(this);
						model.setValue(newValue);
						obj.addChangeListener(this);
					} catch (Exception ex) {

					}
				}
			}
		}


	}

	// For each quad or tri surface, adds to the object a copy reflected across the x = 0 plane and
	// links the pair both ways. The new copies are returned in source order. Other surface kinds
	// are skipped.
	List<ObjSurface>  createSymmetrys(Obj obj, List<ObjSurface> srcList)
	{
		List<ObjSurface> sList = new ArrayList<ObjSurface>();

		String objName = obj.getName();

		for(int i = 0;i < srcList.size();i++){
			ObjSurface sf = srcList.get(i);

			// The first free name among name_s, name_s1, name_s2 and so on. Example: "Wall" with
			// "Wall_s" taken becomes "Wall_s1".
			String symmetryName = sf.getName()+"_s";
			int idx = 1;
			// The loop stops at the first name the object does not already contain.
			while(obj.containsSurface(symmetryName)) {
				symmetryName = sf.getName()+"_s"+idx;
				idx++;
			}
			// The ID is taken before this copy is added to the object.
			Integer surfaceID = obj.getNextSurfaceID();
			Color3f color = sf.getColor();
			boolean isActivated = sf.isActivated();
			// Color and activation come from the source surface.
			if(sf instanceof QuadObjSurface) {
				QuadObjSurface surface = (QuadObjSurface)sf;

				QuadObjSurface symmetry = new QuadObjSurface(surfaceID,symmetryName,isActivated,objName,color);
				// Added to the object before the links and vertices are set.
				obj.addSurface(symmetry);

				// The copy is marked as the symmetry side and the source as the original, each
				// pointing at the other.
				symmetry.setHasSymmetry(true);
				symmetry.setIsSymmetry(true);
				symmetry.setSymmetry(surface);

				surface.setHasSymmetry(true);
				surface.setIsSymmetry(false);
				surface.setSymmetry(symmetry);

				Point3d sv0 = surface.getV0();
				Point3d sv1 = surface.getV1();
				Point3d sv2 = surface.getV2();
				Point3d sv3 = surface.getV3();
				Point3d v0 = new Point3d();
				Point3d v1 = new Point3d();
				Point3d v2 = new Point3d();
				Point3d v3 = new Point3d();
				// Coordinates are copied field by field, so the copy owns its own Point3d objects
				// and later edits to either surface do not affect the other.
				v0.x = sv0.x; v0.y = sv0.y; v0.z = sv0.z;
				v1.x = sv1.x; v1.y = sv1.y; v1.z = sv1.z;
				v2.x = sv2.x; v2.y = sv2.y; v2.z = sv2.z;
				v3.x = sv3.x; v3.y = sv3.y; v3.z = sv3.z;
				// mirror the copy across the x = 0 plane
				v0.x = -v0.x;
				v1.x = -v1.x;
				v2.x = -v2.x;
				v3.x = -v3.x;

				// Only x is negated. Example: (2, 3, 1) becomes (−2, 3, 1). Vertex order is kept,
				// so the reflection reverses the polygon's winding as seen from one side.
				symmetry.setV0(v0);
				symmetry.setV1(v1);
				symmetry.setV2(v2);
				symmetry.setV3(v3);

				sList.add(symmetry);
			} else if(sf instanceof TriObjSurface) {
				TriObjSurface surface = (TriObjSurface)sf;

				TriObjSurface symmetry = new TriObjSurface(surfaceID,symmetryName,isActivated,objName,color);
				obj.addSurface(symmetry);

				symmetry.setHasSymmetry(true);
				symmetry.setIsSymmetry(true);
				symmetry.setSymmetry(surface);

				surface.setHasSymmetry(true);
				surface.setIsSymmetry(false);
				surface.setSymmetry(symmetry);

				Point3d sv0 = surface.getV0();
				Point3d sv1 = surface.getV1();
				Point3d sv2 = surface.getV2();
				Point3d v0 = new Point3d();
				Point3d v1 = new Point3d();
				Point3d v2 = new Point3d();
				v0.x = sv0.x; v0.y = sv0.y; v0.z = sv0.z;
				v1.x = sv1.x; v1.y = sv1.y; v1.z = sv1.z;
				v2.x = sv2.x; v2.y = sv2.y; v2.z = sv2.z;
				// mirror the copy across the x = 0 plane
				v0.x = -v0.x;
				v1.x = -v1.x;
				v2.x = -v2.x;

				symmetry.setV0(v0);
				symmetry.setV1(v1);
				symmetry.setV2(v2);

				sList.add(symmetry);
			}
		}

		// Holds only the new copies. The originals change in place through their symmetry links.
		return sList;
	}

    // Same as createSymmetrys, but reflects across the y = 0 plane, names copies name_m, name_m1
    // and so on, and uses the mirror links.
    List<ObjSurface> createMirrors(Obj obj, List<ObjSurface> srcList) {
        List<ObjSurface> mList = new ArrayList<ObjSurface>();
        String objName = obj.getName();
        for (int i = 0; i < srcList.size(); i++) {
            ObjSurface sf = srcList.get(i);
            // Example: "Roof" with "Roof_m" taken becomes "Roof_m1".
            String mirrorName = sf.getName() + "_m";
            int idx = 1;
            // The loop stops at the first name not already in the object.
            while (obj.containsSurface(mirrorName)) {
                mirrorName = sf.getName() + "_m" + idx;
                idx++;
            }
            Integer surfaceID = obj.getNextSurfaceID();
            Color3f color = sf.getColor();
            boolean isActivated = sf.isActivated();
            if (sf instanceof QuadObjSurface) {
                QuadObjSurface surface = (QuadObjSurface) sf;
                QuadObjSurface mirror = new QuadObjSurface(surfaceID, mirrorName, isActivated, objName, color);
                // we need to add this mirror to obj as well
                obj.addSurface(mirror);
                // The copy is marked as the mirror and the source as the original, linked both
                // ways.
                mirror.setHasMirror(true);
                mirror.setIsMirror(true);
                mirror.setMirror(surface);
                surface.setHasMirror(true);
                surface.setIsMirror(false);
                surface.setMirror(mirror);
                Point3d sv0 = surface.getV0();
                Point3d sv1 = surface.getV1();
                Point3d sv2 = surface.getV2();
                Point3d sv3 = surface.getV3();
                Point3d v0 = new Point3d();
                Point3d v1 = new Point3d();
                Point3d v2 = new Point3d();
                Point3d v3 = new Point3d();
                // Field-by-field copies give the mirror its own points.
                v0.x = sv0.x;
                v0.y = sv0.y;
                v0.z = sv0.z;
                v1.x = sv1.x;
                v1.y = sv1.y;
                v1.z = sv1.z;
                v2.x = sv2.x;
                v2.y = sv2.y;
                v2.z = sv2.z;
                v3.x = sv3.x;
                v3.y = sv3.y;
                v3.z = sv3.z;
                // then negate y
                v0.y = -v0.y;
                // Only y is negated. Example: (2, 3, 1) becomes (2, −3, 1).
                v1.y = -v1.y;
                v2.y = -v2.y;
                v3.y = -v3.y;
                mirror.setV0(v0);
                mirror.setV1(v1);
                mirror.setV2(v2);
                mirror.setV3(v3);
                mList.add(mirror);
            } else if (sf instanceof TriObjSurface) {
                TriObjSurface surface = (TriObjSurface) sf;
                TriObjSurface mirror = new TriObjSurface(surfaceID, mirrorName, isActivated, objName, color);
                // we need to add this mirror to obj as well
                obj.addSurface(mirror);
                mirror.setHasMirror(true);
                mirror.setIsMirror(true);
                mirror.setMirror(surface);
                surface.setHasMirror(true);
                surface.setIsMirror(false);
                surface.setMirror(mirror);
                Point3d sv0 = surface.getV0();
                Point3d sv1 = surface.getV1();
                Point3d sv2 = surface.getV2();
                Point3d v0 = new Point3d();
                Point3d v1 = new Point3d();
                Point3d v2 = new Point3d();
                v0.x = sv0.x;
                v0.y = sv0.y;
                v0.z = sv0.z;
                v1.x = sv1.x;
                v1.y = sv1.y;
                v1.z = sv1.z;
                v2.x = sv2.x;
                v2.y = sv2.y;
                v2.z = sv2.z;
                // then negate y
                v0.y = -v0.y;
                v1.y = -v1.y;
                v2.y = -v2.y;
                mirror.setV0(v0);
                mirror.setV1(v1);
                mirror.setV2(v2);
                mList.add(mirror);
            }
        }
        // Holds only the new mirror surfaces.
        return mList;
    }

    // Exports the design to a DXF file the user picks. The hover graph dialog is closed first, on
    // the event thread, so that always-on-top dialog is gone. The export asks before overwriting
    // and reports any failure in a dialog.
    public void exportToDXF() {
        // close the graph dialog
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                closeGraphDialog(true);
            }
        });
        // An open dialog is used with its approve button relabelled "Save".
        JFileChooser dxfFileChooser = new JFileChooser();
        dxfFileChooser.setApproveButtonText("Save");
        dxfFileChooser.setDialogTitle("Export Design To DXF As");
        dxfFileChooser.setOpaque(false);
        dxfFileChooser.setFileFilter(new DXFFileFilter());
        // The accessory lets the user turn last-directory memory on or off. When it is on, the
        // chooser starts in the last directory.
        dxfFileChooser.setAccessory(new RememberLastDirAccessory());
        if (LastDirectory.rememberLastDirWorkedOn) {
            dxfFileChooser.setCurrentDirectory(LastDirectory.lastWorkedOnDir);
        }
        // Cancelling or closing the chooser returns early with nothing written.
        int returnVal = dxfFileChooser.showOpenDialog(Main.frame);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = null;
            String chosenFileName = dxfFileChooser.getSelectedFile().getAbsolutePath();
            String filterDesc = dxfFileChooser.getFileFilter().getDescription();
            // The extension is added only when the "*.dxf" filter is active. Example: "plan"
            // becomes "plan.dxf", "plan.DXF" is kept, and "plan.Dxf" becomes "plan.Dxf.dxf".
            if (filterDesc.equalsIgnoreCase("*.dxf")) {
                // Only the lowercase and uppercase forms count as already having the extension.
                if (!chosenFileName.endsWith(".dxf") && !chosenFileName.endsWith(".DXF")) {
                    // append the .dxf extension if it is missing
                    chosenFileName = chosenFileName + ".dxf";
                    file = new File(chosenFileName);
                } else {
                    file = new File(chosenFileName);
                }
            } else {
                file = new File(chosenFileName);
            }
            // The parent folder is remembered when the option is on, otherwise the remembered
            // folder is cleared. Either way the setting is stored right after.
            if (LastDirectory.rememberLastDirWorkedOn) {
                LastDirectory.lastWorkedOnDir = file.getParentFile();
            } else {
                LastDirectory.lastWorkedOnDir = null;
            }
            // Stored before writing, so the directory is remembered even if the export fails.
            LastDirectory.updateLastDirectory();
            boolean doProcess = true;
            // An existing file is overwritten only after the user answers Yes.
            if (file.exists()) {
                int choice = JOptionPane.showConfirmDialog(
                        this,
                        "A file with the same name exists. Do you wish to continue and overwrite?",
                        "Overwrite", JOptionPane.YES_NO_OPTION);
                if (choice != JOptionPane.YES_OPTION) {
                    doProcess = false;
                }
            }
            if (doProcess) {
                try {
                    // FileWriter creates or truncates the file before any DXF content is written.
                    FileWriter fileWriter = new FileWriter(file);
                    PrintWriter printWriter = new PrintWriter(fileWriter);
                    ExportDXFUtil.exportToDXFImpl(printWriter);
                    printWriter.close();
                    // PrintWriter swallows I/O errors. checkError reports them after close, and
                    // they are turned into an exception so the same error dialog shows.
                    if (printWriter.checkError())
                        throw new java.io.IOException("write error");
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(this, "Could not export the design: " + ex.getMessage(), "Export Design To DXF", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }
}
