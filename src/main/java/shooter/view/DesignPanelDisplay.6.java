package shooter.view;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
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

public class DesignPanelDisplay extends JPanel implements ActionListener, CabinetHighlightListener, ReadDataListener,
		DesignMenuListener, TwoDFullViewSelectListener, PinGraphListener, WindowListener, ChangeListener,
		ClearAllDataListener {

	public static String currentWindow = "Stage";
	public static ItemListener objNameHandler;

	JSplitPane micGraphPane = null;
	JSplitPane micGraphRightPanel = null;
	DesignCrossSectionPanel crossSectionPanel = null;
	JSplitPane cabGraphPane = null;
	JSplitPane mainPanel;
	static JTextArea clField = new JTextArea();
	JSplitPane leftPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	JPanel outerPanel = new JPanel(new BorderLayout());
	JPanel rightPanel = new JPanel(new BorderLayout());
	JPanel right2DFVPanel = new JPanel(new BorderLayout());

	JCheckBox hideBarGraph = new JCheckBox("Hide Graph");
	public static Map<String, Boolean> switchedMap = new HashMap<String, Boolean>();

	public static JComboBox objNameSelectCombo;
	public static JComboBox objSurfaceNameSelectCombo;
	List<String> objSurfaceIDList = new ArrayList<String>();

	public static JToggleButton extrudeBy = new JToggleButton(Icons.extrudeByIcon);
	public static boolean clDistanceFromMode = false;
	public static boolean clMoveBySelectMode = false;
	public static boolean clCopyBySelectMode = false;
	public static boolean clRotateBySelectMode = false;
	public static boolean clAF_Select_Mode = false;
	public JDialog objExtrudeByDlg;

	/** Validate buttons, if button not valid, will do nothing. */

	@Override
	public void actionPerformed(ActionEvent e) {

		// Dispatch compares the exact runtime class name, not instanceof. JCheckBox and
		// JRadioButton extend JToggleButton, so this keeps them out of the toggle branch. A
		// subclass of any of these four types matches no branch and is ignored.
		Object obj = e.getSource();

		/*** Check for all Toggle Buttons */
		if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JToggleButton")) {

			JToggleButton button = (JToggleButton) e.getSource();

			// Each source must have a name set, because getName() is compared without a null
			// check. Names are matched case-insensitively.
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
				// The command line stays read-only while the extrude dialog is open. Only the
				// Submit and Cancel branches below make it editable again.
				DesignPanelDisplayUtil.resetCommandLine();
				clField.setEditable(false);

				createExtrudeByDlg();
				objExtrudeByDlg.setVisible(true);
			}
		}
		/*** Check for Plain Vanilla Buttons */
		else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JButton")) {

			JButton button = (JButton) obj;

			/** ExportToPDF */
			if (button.getName().equalsIgnoreCase("ExportToPDF")) {
				// Both exports take the rigging path only when the Rigging window is current.
				// Every other window exports from the top view.
				if (currentWindow.equalsIgnoreCase("Rigging"))
					DesignRigExporter.exportToDXFPDF();
				else
					MainPanelDisplay.exportToDXFPDF("TopView");

			} else if (button.getName().equalsIgnoreCase("DistButton")) {
				// Each command button clears the command line, multi-selections and coordinate
				// indicators before setting its own mode flag, so picks start from an empty
				// selection.
				DesignPanelDisplayUtil.resetCommandLine();
				MsgHandler.getHandler().removeMultiSelections();
				DesCanvPickUtil.clearCoordIndicators();
				DesCanvPickOUtil.clearOCoordIndicators();
				clDistanceFromMode = true;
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
				MsgHandler.getHandler().canvasDefaultview();
				// Records which preset view was applied last.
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
				if (isExtrudeDataValid()) {
					// Extrude the selected surface of the selected object.
					String objName = objNameSelectCombo.getSelectedItem().toString();
					// This index is used directly on objSurfaceIDList. The combo's entries must
					// stay in the same order as that list, and an index of -1 would make get()
					// throw.
					int selectedIdx = objSurfaceNameSelectCombo.getSelectedIndex();

					String strObjSurfaceID = objSurfaceIDList.get(selectedIdx);
					extrudeBy(objName, strObjSurfaceID);
					extrudeBy.setSelected(false);
					if (objExtrudeByDlg != null) {
						if (objNameSelectCombo != null) {
							if (objNameHandler != null) {
								// The listener is removed before the items are cleared, so
								// clearing the combo does not call the handler. The handler and
								// the combo are both static, so this teardown affects every
								// instance.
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
					// If the extrude data is invalid, the dialog stays open and the command line
					// stays read-only.
					clField.setEditable(true);

				}
			} else if (button.getName().equalsIgnoreCase("ExtrudeByCancel")) {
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
			JCheckBox box = (JCheckBox) obj;

			if (box.getName().equalsIgnoreCase("Extrusion")) {
				// Repaint object panel.
				MsgHandler.getHandler().getRoomDataPanel().objPanel.surfacePanel.repaint();
			}

		}

		else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JRadioButton")) {
			JRadioButton box = (JRadioButton) obj;
			if (box.getName().equalsIgnoreCase("SurfaceMode") || box.getName().equalsIgnoreCase("ObjSurfaceMode")) {
				if (box.isSelected()) {
					// Choosing either surface mode reinitialises mouse-move tracking.
					DesignCanvasMouseMotionListener.mouseMoveReInit();
				}
			}
		}
	}

	/**
	 * Returns the trimmed last line of the command text, for example "a\n>distance\n>Select first
	 * point: " gives ">Select first point:". Empty text gives "". Text made only of newlines gives
	 * null.
	 */
	public static String getCurrentCommandLine() {
		String lastLine = null;
		String text = clField.getText();
		// split drops trailing empty strings, so a trailing newline returns the last non-empty
		// line instead of "".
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
		hideBarGraph.setEnabled(val);
	}

	public void switchLeftRight() {

		// Each window keeps its own switched state. A window with no entry counts as not switched,
		// so its first press turns switching on.
		Boolean switched = switchedMap.get(currentWindow);
		if (switched == null) {
			switched = false;
		}

		if (switched) { // Switched to ON
			switched = false;
		} else {
			switched = true;
		}
		switchedMap.put(currentWindow, switched);
		switchView(switched);
	}

	public void switchView(Boolean switched) {
		// This runs before any pane is emptied and rebuilt.
		saveSwitchViewWindowState(switched);
		if (switched) { // Switched to ON
			// All three containers are emptied before re-adding, because a component has only one
			// parent. JSplitPane places the first add at left/top and the second at right/bottom,
			// so the add order sets the layout.
			mainPanel.removeAll();
			leftPanel.removeAll();
			right2DFVPanel.removeAll();
			// A small minimum size lets the split divider shrink the graph side almost to nothing.
			right2DFVPanel.setMinimumSize(new Dimension(25, 25));

			leftPanel.add(outerPanel);
			leftPanel.add(rightPanel);
			leftPanel.setOneTouchExpandable(false);

			// Each divider uses the saved value when window sizes are remembered. Otherwise it
			// uses a fraction of this panel's height, and otherwise the constant. Any exception
			// keeps the constant.
			int genHeightDividerLoc = 200;
			try {
				// A saved value of 0 is ignored here, unlike the other dividers, which accept 0.
				// At a height of 800 this gives 248, and the graph dividers give 368.
				if (WindowSize.Remember_Window_Size && WindowSize.Design_Switched_View_Div_Loc > 0) {
					genHeightDividerLoc = WindowSize.Design_Switched_View_Div_Loc;
				} else if (getHeight() > 0) {
					genHeightDividerLoc = (int) Math.round(this.getHeight() * .31);
				}
			} catch (Exception ex) {
				genHeightDividerLoc = 200;
			}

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

			int mGraphWidthDividerLoc = 200;
			try {
				if (WindowSize.Remember_Window_Size && WindowSize.Design_2D_Mic_V_Div_Loc >= 0) {
					mGraphWidthDividerLoc = WindowSize.Design_2D_Mic_V_Div_Loc;
				}

			} catch (Exception e) {
				mGraphWidthDividerLoc = 200;
			}

			leftPanel.setDividerLocation(genHeightDividerLoc);

			// In switched mode the settings panel sits above rightPanel on the left, and the
			// cross-section or graphs fill the right side. Windows not listed leave the right side
			// empty.
			if (currentWindow.equalsIgnoreCase("RefAxis") || currentWindow.equalsIgnoreCase("Stage")
					|| currentWindow.equalsIgnoreCase("Floor") || currentWindow.equalsIgnoreCase("Object")) {
				right2DFVPanel.add(crossSectionPanel, BorderLayout.CENTER);
			} else if (currentWindow.equalsIgnoreCase("CabinetConfig")) {

				// The cabinet and microphone graph panes are built once and reused in both
				// layouts. Later switches only reset their outer divider.
				if (cabGraphPane == null) {
					cabGraphPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
					cabGraphPane.setResizeWeight(1);
					cabGraphPane.setOneTouchExpandable(true);

					cabGraphPane.add(MsgHandler.getHandler().getTopCabGraphPane());
					cabGraphPane.add(MsgHandler.getHandler().getBottomCabGraphPane());
				}
				cabGraphPane.setDividerLocation(cGraphDividerLoc);
				right2DFVPanel.add(cabGraphPane, BorderLayout.CENTER);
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
					// This divider is set only when the pane is created, so later switches do not
					// apply a new saved or height-based value.
					micGraphRightPanel.setDividerLocation(mGraphHeightDividerLoc);

					micGraphPane.add(MsgHandler.getHandler().getMICCapturePanel());

					micGraphPane.add(micGraphRightPanel);
				}
				micGraphPane.setDividerLocation(mGraphWidthDividerLoc);
				right2DFVPanel.add(micGraphPane, BorderLayout.CENTER);
			}
			mainPanel.add(leftPanel);
			mainPanel.add(right2DFVPanel);

		} else {
			mainPanel.removeAll();
			leftPanel.removeAll();
			right2DFVPanel.removeAll();

			// The unswitched layout puts the settings panel above the cross-section or graph on
			// the left, and rightPanel on the right. At a height of 800 the general divider is
			// 520, the microphone one is 360 and the graph ones are 240.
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

			// This divider has no height-based fallback. An exception leaves 250.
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

			// The cabinet and microphone windows use their own left divider. Every other window
			// uses the general one.
			if (currentWindow.equalsIgnoreCase("CabinetConfig"))
				leftPanel.setDividerLocation(cabConfigHeightDividerLoc);
			else if (currentWindow.equalsIgnoreCase("MIC"))
				leftPanel.setDividerLocation(micHeightDividerLoc);
			else
				leftPanel.setDividerLocation(genHeightDividerLoc);
			leftPanel.setOneTouchExpandable(true);

			leftPanel.add(outerPanel);

			// Windows not listed get only the settings panel in the left split.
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

			mainPanel.add(leftPanel);

			mainPanel.add(rightPanel);

		}

		// The tree is refreshed after the rebuild so the re-added panes take on the current look
		// and feel.
		SwingUtilities.updateComponentTreeUI(this);

		// The glass pane is refreshed in a later event, after the tree update above has been
		// applied.
		javax.swing.SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				Container glassPane = (Container) (Main.frame.getRootPane()).getGlassPane();
				SwingUtilities.updateComponentTreeUI(glassPane);
			}
		});
	}

	
}
