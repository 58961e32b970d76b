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

	// One-shot flag read and cleared by the graph dialog's windowDeactivated handler.
	public static boolean selectCurrentCapture = false;
    public static JToggleButton showAudience = new JToggleButton(Icons.audienceIcon);
    public static JToggleButton showFloor = new JToggleButton(Icons.floorIcon);
    public static JToggleButton showObj = new JToggleButton(Icons.objIcon);
    public static String currentWindow = "Stage";
    public static ItemListener floorNameHandler;
    public static ItemListener cabinetGroupNameHandler;
    public static ItemListener objNameHandler;
    
    DesignThreeDPanel threeDPanel;

    JSplitPane micGraphPane = null;

    JSplitPane micGraphRightPanel = null;
    DesignCrossSectionPanel crossSectionPanel = null;
    JSplitPane cabGraphPane = null;
    public DesignVerticalViewPanel designInputPanel = new DesignVerticalViewPanel();

    JPanel threeDVSouthPanel;
    JPanel threeDVNorthPanel;
    JPanel mechanicalPanel;

    JSplitPane mainPanel;
    public static JScrollPane areaScrollPane;
    static JTextArea clField = new JTextArea();

    JSplitPane leftPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    JPanel outerPanel = new JPanel(new BorderLayout());
    JPanel rightPanel = new JPanel(new BorderLayout());

    JPanel left2DFVPanel = new JPanel(new BorderLayout());
    JPanel right2DFVPanel = new JPanel(new BorderLayout());

    public static JToggleButton hRotate = new JToggleButton(Icons.hRotateIcon);
    public static JToggleButton vRotate = new JToggleButton(Icons.vRotateIcon);

    public static JToggleButton zRotate = new JToggleButton(Icons.zRotateIcon);

    public static JCheckBox xLock = new JCheckBox("X");
    public static JCheckBox yLock = new JCheckBox("Y");

    public static JCheckBox zLock = new JCheckBox("Z");
    JCheckBox hideBarGraph = new JCheckBox("Hide Graph");

    // Per-window flag keyed by currentWindow. When true, graph dialogs are placed over
    // right2DFVPanel instead of the design canvas.
    public static Map<String, Boolean> switchedMap = new HashMap<String, Boolean>();

    public static JComboBox floorNameSelectCombo;

    public static JComboBox surfaceNameSelectCombo;
    List<String> surfaceIDList = new ArrayList<String>();

    public static String currentFloorName = "";

    public static JComboBox objNameSelectCombo;
    public static JComboBox objSurfaceNameSelectCombo;
    List<String> objSurfaceIDList = new ArrayList<String>();
    public static String currentObjName = "";

    public static JComboBox cabinetGroupNameSelectCombo;
    public static JComboBox cabinetNameSelectCombo;
    public static String currentCabinetGroupName = "";

    public static JToggleButton extrudeBy = new JToggleButton(Icons.extrudeByIcon);
    public static JButton distButton = new JButton(Icons.rulerIcon);

    public static JButton buttonMoveBy = new JButton(Icons.moveByIcon);
    public static JButton buttonCopyBy = new JButton(Icons.copyByIcon);
    public static JButton buttonRotateBy = new JButton(Icons.rotateByIcon);
    public static JButton arrayFeature = new JButton(Icons.arrayFeatureIcon);

    public static boolean clDistanceFromMode = false;
    public static boolean clDistanceToMode = false;

    public static boolean clMoveBySelectMode = false;
    public static boolean clMoveByFromMode = false;
    public static boolean clMoveByToMode = false;
    public static boolean clCopyBySelectMode = false;
    public static boolean clCopyByFromMode = false;
    public static boolean clCopyByToMode = false;
    public static boolean clRotateBySelectMode = false;
    public static boolean clRotateByPointMode = false;
    public static boolean clRotateByAxisMode = false;
    public static boolean clRotateByAngleMode = false;
    public static boolean clRotateByKeepMode = false;
    public static boolean clAF_Select_Mode = false;
    public static boolean clAF_Dir_Mode = false;
    public static boolean clAF_Num_Array_Mode = false;
    public static boolean clAF_Space_Mode = false;

    public JDialog objExtrudeByDlg;
    JSpinner objExtrudeByH;
    JSpinner objExtrudeDirX;
    JSpinner objExtrudeDirY;
    JSpinner objExtrudeDirZ;
    SpinnerModel floorXCoordModel;
    SpinnerModel floorYCoordModel;
    SpinnerModel floorZCoordModel;

    public static JPanel coordsPanel = new JPanel(new BorderLayout());
    public static JLabel coord = new JLabel(); 
    public static JPanel graphPanel = new JPanel();

    public static JDialog graphDialog = null;
    public static JDialog pinGraphDialog = null;
    // True while the close timer should grow the dialog back rather than shrink it.
    static boolean reverseClose = false;
    public static Timer closeTimer = null;

    // While true, paintComponent keeps the glass-pane graph and switch buttons off.
    public static boolean graphShown = false;

    private static JButton graphButton = new JButton(Icons.showGraphIconRight);
    private static JButton switchButton = new JButton(Icons.switchIcon);

    Dimension iconButtonSize = new Dimension(23, 21);

    JPanel northWest = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 5));

    // Full width of the graph dialog. It is also the upper limit of the grow animation and the
    // width of the hover rectangle in mouseExited.
    static int graphDlgMaxWidth = 147;

    public DesignPanelDisplay(int mainWidth, int mainHeight) {

        setLayout(new BorderLayout());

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
                   getSimulationPanel().dirPanel.dirBarGraphPanel);

        }


        mainPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        mainPanel.setOpaque(false);
        mainPanel.setDividerSize(4);

        // 3D design panel
        threeDPanel = new DesignThreeDPanel();
        // South 3D
        create3DViewSouthPanel();

        rightPanel.setOpaque(false);
        rightPanel.setMinimumSize(new Dimension(25, 120));

        create3DViewNorthPanel();

        rightPanel.add(threeDVNorthPanel, BorderLayout.NORTH);
        rightPanel.add(threeDPanel, BorderLayout.CENTER);
        rightPanel.add(threeDVSouthPanel, BorderLayout.SOUTH);

        crossSectionPanel = MsgHandler.getHandler().getCrossSectionPanel();   

        MsgHandler.getHandler().addReadDataListener(this);
    
        outerPanel.setOpaque(false);

        outerPanel.add(designInputPanel, BorderLayout.CENTER);

        leftPanel.setMinimumSize(new Dimension(25, 25));

        leftPanel.add(outerPanel);
        leftPanel.add(crossSectionPanel);

        leftPanel.setOneTouchExpandable(true);
        leftPanel.setDividerSize(10);

        leftPanel.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY,
            new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    try {
                    // An old value of -1 is the split pane's unset location, i.e. the first
                    // placement. Only later, real divider moves trigger the refresh. The refresh
                    // is deferred until the current layout pass has finished, and exceptions are
                    // swallowed so a resize never fails.
                    if (evt.getPropertyName().equalsIgnoreCase(JSplitPane.DIVIDER_LOCATION_PROPERTY)
                            && (! evt.getOldValue().toString().trim().equals("-1"))) {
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

     

        mainPanel.add(leftPanel);
        mainPanel.add(rightPanel);

        mainPanel.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY,
            new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    try {
                    // Same -1 filter as the left split. After a real move the graph dialog is
                    // repositioned and the glass pane refreshed.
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

        int mainHeightDividerLoc = 425; // default
        int mainWidthDividerLoc = 560;  // default

        try {
            // A remembered height divider of 0 is accepted, but the width divider below needs a
            // positive value. Without a remembered value the height split is 55% of mainHeight,
            // e.g. 800 gives 440. A non-positive mainHeight keeps 425.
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
            // Without a remembered value the width split is 48% of mainWidth, e.g. 1200 gives 576.
            // A non-positive mainWidth keeps 560.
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

        leftPanel.setDividerLocation(mainHeightDividerLoc);
        mainPanel.setDividerLocation(mainWidthDividerLoc);

        add(mainPanel, BorderLayout.CENTER);

        MsgHandler.getHandler().addDesignMenuListener(this);

        MsgHandler.getHandler().addTwoDFullViewSelectListener(this);

        MsgHandler.getHandler().addCabinetHighlightListener(this);
        MsgHandler.getHandler().addClearAllDataListener(this);
        MsgHandler.getHandler().addPinGraphListener(this);
        
        graphButton.setBorder(new LineBorder(Color.gray, 1, false));
        graphButton.setName("Graph");
        graphButton.setPreferredSize(new Dimension(20, 33));
        graphButton.setOpaque(true);
        graphButton.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
            	// The pin dialog is closed first because both dialogs hold the shared static
            	// graphPanel. Adding a component to a new container removes it from the old one.
            	closePinGraphDialog();
                graphShown = true; 
                createGraphDialog();
                // createGraphDialog only builds and packs the dialog; showing it is left to the
                // caller.
                graphDialog.setVisible(true);
                DesignPanelDisplay.this.repaint();
            }
        });


        switchButton.setBorder(new LineBorder(Color.gray, 1, false));
        switchButton.setPreferredSize(new Dimension(20, 33));
        switchButton.setOpaque(true);
        switchButton.setName("Switch");
        switchButton.addActionListener(this);     
    }

    public void clearAllData(){

        // erase previous text in command line
        DesignPanelDisplayUtil.resetCommandLine();	
    	
        // The close is queued on the event thread after the command line is reset. It closes
        // immediately, skipping the shrink animation.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {  
            	closeGraphDialog(true);
            }
        });    	
    }
    
    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        
        // The buttons are removed on every paint and re-added only when needed. This keeps them
        // from being added twice and hides them while a graph is shown, in 2D full view, or in the
        // "Mechanical" window.
        removeGlassPaneButtons();

        if (! graphShown) {
            if (! (MainPanelDisplay.is2DFullView) && ! (currentWindow.equalsIgnoreCase("Mechanical"))) {
                addGlassPaneButtons();
            }
        }
    
    }

    public static void removeGlassPaneButtons() {
        Container glassPane = (Container) Main.frame.getRootPane().getGlassPane();
        // Removing a component that is not a child of the glass pane does nothing, so this is safe
        // to call repeatedly.
        glassPane.remove(graphButton);
        glassPane.remove(switchButton);
    }

    public void createPinGraph() {
        pinGraphDialog = new JDialog();
        pinGraphDialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
            	closePinGraphDialog();
        	}
        });
        pinGraphDialog.setLayout(new BorderLayout());
        pinGraphDialog.setAlwaysOnTop(true);

        // getLocationOnScreen requires the component to be showing on screen. A missing
        // switchedMap entry for the current window counts as not switched, so the design canvas is
        // used.
        Point pos = MsgHandler.getHandler().getDesignCanvas().getLocationOnScreen();
        Boolean switched = switchedMap.get(currentWindow);
        if (switched != null && switched.booleanValue()) {
            pos = right2DFVPanel.getLocationOnScreen();
        }
        pinGraphDialog.setLocation(pos.x, pos.y);

        // The bar graphs are 135 px wide and the dialog is graphDlgMaxWidth (147 px). The height
        // follows the panel the dialog covers.
        int w = 135;
        int h = MsgHandler.getHandler().getDesignCanvas().getHeight();
        if (switched != null && switched.booleanValue()) {
            h = right2DFVPanel.getHeight();
        }

        // Remove the pin box
        MsgHandler.getHandler().getSimulationPanel().splPanel.removePinBox();
        MsgHandler.getHandler().getSimulationPanel().timePanel.removePinBox();
        MsgHandler.getHandler().getSimulationPanel().dirPanel.removePinBox();

        MsgHandler.getHandler().getSimulationPanel().splPanel.splBarGraphPanel.setPreferredSize(new Dimension(w, h));
        MsgHandler.getHandler().getSimulationPanel().timePanel.timeBarGraphPanel.setPreferredSize(new Dimension(w, h));
        MsgHandler.getHandler().getSimulationPanel().dirPanel.dirBarGraphPanel.setPreferredSize(new Dimension(w, h));
        pinGraphDialog.setPreferredSize(new Dimension(graphDlgMaxWidth, h));
        pinGraphDialog.add(graphPanel, BorderLayout.WEST);

        pinGraphDialog.pack();
        pinGraphDialog.setVisible(true);
        // graphShown keeps the glass-pane buttons hidden while the pinned dialog is open.
        graphShown = true;    	
    }

    public static void closePinGraphDialog() {
        // Safe to call when no pin dialog exists; it then changes nothing, including graphShown.
        if (pinGraphDialog != null) {
            pinGraphDialog.dispose();
            pinGraphDialog = null;
            graphShown = false;
        } 
    }


    public static void closeGraphDialog(boolean immediate) {
    	
    	// Any pending or running close animation is stopped and dropped first. This way only one
    	// timer ever resizes graphDialog, and a new call restarts the 3 s delay.
    	if (closeTimer != null) {
	    	if (closeTimer.isRunning()) {
	    		closeTimer.stop();
	    	}
    	    closeTimer = null;
    	}
    	if (immediate) {
	        if (graphDialog != null) {
	            graphDialog.dispose();
	            graphDialog = null;
	            graphShown = false;
	            // Repainting the design panel reruns paintComponent, which puts the glass-pane
	            // buttons back now that graphShown is false. A frame that is not a
	            // MainPanelDisplay is ignored.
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
    	} else {
	        if (graphDialog != null) {
	        	// shrink the dialog step by step; grow it back while the mouse is over it
	        	reverseClose = false;
	        	// The dialog waits 3000 ms, then changes width by 6 px every 40 ms. From the full
	        	// 147 px it takes 25 ticks (147, 141, ... 3, then -3) to close, about one second
	        	// after the delay. If reverseClose is set, the same timer grows the dialog back
	        	// instead.
	        	closeTimer = new Timer(40, new ActionListener(){
	        	   public void actionPerformed(ActionEvent e) {
	        		   int graphWidth = 0; 
	        		   if (graphDialog != null) {
	        			   if (reverseClose) {
                               graphWidth = graphDialog.getWidth() + 6;
	        			   } else {
                               graphWidth = graphDialog.getWidth() - 6;
	        			   }
	        			   int h = graphDialog.getHeight();
	        			   // The width is only applied while it lies in 1..graphDlgMaxWidth. A
	        			   // step that would overshoot in either direction leaves the size alone,
	        			   // and the checks below stop the timer.
	        			   if (graphWidth > 0 && graphWidth <= graphDlgMaxWidth) {
	        			       graphDialog.setSize(graphWidth, h);
	        			   }
	        		   }
	        		   if (reverseClose) {
	        		       if (graphWidth >= graphDlgMaxWidth) {
		        			   ((Timer)e.getSource()).stop();
		        		   }
	        		   } else {
	        		       // Reaching zero width ends the shrink. The dialog is disposed,
	        		       // graphShown is cleared so the glass-pane buttons come back, and the
	        		       // design panel is repainted to show them.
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
	       	   closeTimer.setInitialDelay(3000);
	       	   closeTimer.start();
	        }
    	}

    }


    public void createGraphDialog()  {
        graphDialog = new JDialog();
        graphDialog.addWindowListener(new WindowAdapter() {
            public void windowDeactivated(WindowEvent e) {
               // selectCurrentCapture is a one-shot flag. When it is set, losing focus takes focus
               // back, clears the flag and hands the capture selection to the SPL panel instead of
               // closing. Otherwise deactivation starts the delayed close.
               if (DesignPanelDisplay.selectCurrentCapture) {
                   if (DesignPanelDisplay.graphDialog != null) {
                       DesignPanelDisplay.graphDialog.requestFocus(); 
                       DesignPanelDisplay.selectCurrentCapture = false;
                       MsgHandler.getHandler().getSimulationPanel().splPanel.selectCurrentCapture();  
                   }
               } else {                                   	
                         SwingUtilities.invokeLater(new Runnable() {
                             public void run() {
                                 closeGraphDialog(false);
                                 
                             }
                         });
               }
            }
            public void windowClosing(WindowEvent e) {
                closeGraphDialog(true);
            }
        });
    	graphDialog.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e)  {
                if (graphDialog != null) {
                   reverseClose = true;
                }
             }
             public void mouseExited(MouseEvent e)  {
                 if (graphDialog != null) {
                     int x = e.getXOnScreen();
                     int y = e.getYOnScreen();
                     int dialogX = graphDialog.getX();
                     int dialogY = graphDialog.getY();
                     int dialogW = graphDlgMaxWidth;
                     int dialogH = graphDialog.getHeight();
                     Rectangle rect = new Rectangle(dialogX, dialogY, dialogW, dialogH);
                     // mouseExited also fires when the pointer moves onto a child such as
                     // graphPanel. Only a point outside the full-width rectangle counts as
                     // leaving. The full width is used rather than the current width, so a
                     // half-shrunk dialog still covers its original area.
                     if (! rect.contains(x, y)) {
                         // A close already in progress is not restarted, so moving the pointer
                         // around the edge does not keep resetting the 3 s delay.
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
        graphDialog.setLayout(new BorderLayout());
        // Undecorated and always on top, the dialog overlays the top-left corner of the design
        // canvas, or of right2DFVPanel when the current window is switched.
        graphDialog.setUndecorated(true);
        graphDialog.setAlwaysOnTop(true);

        Point pos = MsgHandler.getHandler().getDesignCanvas().getLocationOnScreen();
        Boolean switched = switchedMap.get(currentWindow);
        if (switched != null && switched.booleanValue()) {
            pos = right2DFVPanel.getLocationOnScreen();
        }
        graphDialog.setLocation(pos.x, pos.y);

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

        // The bar graphs stay 135 px wide, so the 147 px dialog keeps a 12 px margin. The close
        // animation shrinks from this width.
        graphDialog.setPreferredSize(new Dimension(graphDlgMaxWidth, h));
        graphDialog.add(graphPanel, BorderLayout.WEST);
        graphDialog.pack();
    }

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

}
