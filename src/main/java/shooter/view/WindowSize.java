/*
 * Saves and restores the main window size, a 2D-mode flag, many split-pane divider positions and a
 * list of switched views, using a plain text file of "Key = value" lines in the application data
 * directory. readWindowSize parses that file into the public static fields. The update methods
 * copy live values from the frame and its design panels into the same fields. writeWindowSize
 * refreshes only the fields that belong to the window now shown, then rewrites every field. All
 * state is static and shared, and every I/O or UI failure is swallowed, so the affected field
 * keeps its previous value.
 */
package shooter.view;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import shooter.Main;
import shooter.controller.MsgHandler;

public class WindowSize {

	// This class records the size and
	// positions that user has used in the past.

	public static boolean Remember_Window_Size = true;
	/**
	 * Filled from MainPanelDisplay.is2DFullView just before writing; on read it is only ever set
	 * to true, never back to false.
	 */
	public static boolean Two_D_Mode = false;
	/**
	 * Starts as 0 by 0 and is overwritten only when a width or height key is present and parses as
	 * an int.
	 */
	public static Dimension Main_Window_Size = new Dimension();

	/**
	 * -1 marks a location that was never recorded; each of these fields maps to one file key with
	 * the same words, and the reader and writer must keep that text identical.
	 */
	public static int Design_Main_V_Div_Loc = -1;
	public static int Design_Gen_H_Div_Loc = -1;
	public static int Design_Cab_H_Div_Loc = -1;
	public static int Design_Cab_Graph_H_Div_Loc = -1;
	public static int Design_Mic_H_Div_Loc = -1;
	public static int Design_Mic_Graph_H_Div_Loc = -1;
	public static int Design_Mic_Graph_V_Div_Loc = -1;
	public static int Design_2D_Cab_H_Div_Loc = -1;
	public static int Design_2D_Mic_H_Div_Loc = -1;
	public static int Design_2D_Mic_V_Div_Loc = -1;
	public static int Design_Sim_Cab_Div_Loc = -1;
	public static int Design_Sim_Flr_Div_Loc = -1;
	public static int Design_Sim_Stg_Div_Loc = -1;
	public static int Design_Mic_V_Div_Loc = -1;
	public static int Design_Mech_Data_Div_Loc = -1;
	public static int Design_Mech_Main_Div_Loc = -1;
	public static int Design_Mech_Right_V_Div_Loc = -1;
	public static int Design_Mech_Right_H_Div_Loc = -1;
	public static int Design_Rig_Data_H_Div_Loc = -1;
	public static int Design_Switched_View_Div_Loc = -1;

	/**
	 * Holds the names loaded from "Switched Window" lines; the writer takes its list from
	 * DesignPanelDisplay.switchedMap instead, so this list only reflects what was read.
	 */
	public static List<String> switchedViews = new ArrayList<String>();

	/**
	 * Clears the 2D flag, every divider field and the loaded view list, but leaves
	 * Remember_Window_Size and Main_Window_Size as they are; call it before readWindowSize,
	 * because reading only sets the 2D flag to true and only appends to switchedViews.
	 */
	public static void reInit() {
		Two_D_Mode = false;
		Design_Main_V_Div_Loc = -1;
		Design_Gen_H_Div_Loc = -1;
		Design_Cab_H_Div_Loc = -1;
		Design_Cab_Graph_H_Div_Loc = -1;
		Design_Mic_H_Div_Loc = -1;
		Design_Mic_Graph_H_Div_Loc = -1;
		Design_Mic_Graph_V_Div_Loc = -1;
		Design_2D_Cab_H_Div_Loc = -1;
		Design_2D_Mic_H_Div_Loc = -1;
		Design_2D_Mic_V_Div_Loc = -1;
		Design_Sim_Cab_Div_Loc = -1;
		Design_Sim_Flr_Div_Loc = -1;
		Design_Sim_Stg_Div_Loc = -1;
		Design_Mic_V_Div_Loc = -1;
		Design_Mech_Data_Div_Loc = -1;
		Design_Mech_Main_Div_Loc = -1;
		Design_Mech_Right_V_Div_Loc = -1;
		Design_Mech_Right_H_Div_Loc = -1;
		Design_Rig_Data_H_Div_Loc = -1;
		Design_Switched_View_Div_Loc = -1;

		switchedViews.clear();
	}

	/**
	 * A missing or unreadable file ends the read silently; any key that is absent or fails to
	 * parse leaves its field unchanged, so defaults survive partial files.
	 */
	public static void readWindowSize() {
		try {
			BufferedReader in = new BufferedReader(new FileReader(new File(Main.appDataDir + "/" + "WindowSize.txt")));
			String line = in.readLine();
			while (line != null) {
				line = line.trim();
				// Keys are matched by prefix after trimming, and no key is a prefix of another, so
				// the order of these branches does not change which one matches.
				if (line.startsWith("Main Window Width")) {
					int equalIdx = line.indexOf("=");
					// The value is the trimmed text after the first '=', e.g. "Main Window Width =
					// 1280" gives "1280"; with no '=' the index is -1, the whole line is taken,
					// parsing fails and the width is kept.
					String strVal = line.substring(equalIdx + 1, line.length()).trim();
					int value = -1;
					try {
						// The field is assigned only after a successful parse, so a malformed
						// number cannot leave a -1 in the dimension.
						value = Integer.parseInt(strVal);
						Main_Window_Size.width = value;
					} catch (Exception exc) {
					}
				} else if (line.startsWith("Main Window Height")) {
					int equalIdx = line.indexOf("=");
					String strVal = line.substring(equalIdx + 1, line.length()).trim();
					int value = -1;
					try {
						value = Integer.parseInt(strVal);
						Main_Window_Size.height = value;
					} catch (Exception exc) {
					}
				} else if (line.startsWith("2D Mode")) {
					int equalIdx = line.indexOf("=");
					String strVal = line.substring(equalIdx + 1, line.length()).trim();
					// Only a case-insensitive "true" changes the flag; "false" or any other text
					// leaves whatever value the flag already had.
					if (strVal.equalsIgnoreCase("true")) {
						Two_D_Mode = true;
					}
				} else if (line.startsWith("Design Main V Div Loc")) {
					int equalIdx = line.indexOf("=");
					String strVal = line.substring(equalIdx + 1, line.length()).trim();
					int divLoc = -1;
					try {
						divLoc = Integer.parseInt(strVal);
						Design_Main_V_Div_Loc = divLoc;
					} catch (Exception exc) {
					}
				} else if (line.startsWith("Design Gen H Div Loc")) {
					int equalIdx = line.indexOf("=");
					String strVal = line.substring(equalIdx + 1, line.length()).trim();
					int divLoc = -1;
					try {
						divLoc = Integer.parseInt(strVal);
						Design_Gen_H_Div_Loc = divLoc;
					} catch (Exception exc) {
					}
				} else if (line.startsWith("Design Cab H Div Loc")) {
					int equalIdx = line.indexOf("=");
					String strVal = line.substring(equalIdx + 1, line.length()).trim();
					int divLoc = -1;
					try {
						divLoc = Integer.parseInt(strVal);
						Design_Cab_H_Div_Loc = divLoc;
					} catch (Exception exc) {
					}
				} else if (line.startsWith("Design Cab Graph H Div Loc")) {
					int equalIdx = line.indexOf("=");
					String strVal = line.substring(equalIdx + 1, line.length()).trim();
					int divLoc = -1;
					try {
						divLoc = Integer.parseInt(strVal);
						Design_Cab_Graph_H_Div_Loc = divLoc;
					} catch (Exception exc) {
					}
				} else if (line.startsWith("Design Mic H Div Loc")) {
					int equalIdx = line.indexOf("=");
					String strVal = line.substring(equalIdx + 1, line.length()).trim();
					int divLoc = -1;
					try {
						divLoc = Integer.parseInt(strVal);
						Design_Mic_H_Div_Loc = divLoc;
					} catch (Exception exc) {
					}
				} else if (line.startsWith("Design Mic Graph H Div Loc")) {
					int equalIdx = line.indexOf("=");
					String strVal = line.substring(equalIdx + 1, line.length()).trim();
					int divLoc = -1;
					try {
						divLoc = Integer.parseInt(strVal);
						Design_Mic_Graph_H_Div_Loc = divLoc;
					} catch (Exception exc) {
					}
				} else if (line.startsWith("Design Mic Graph V Div Loc")) {
					int equalIdx = line.indexOf("=");
					String strVal = line.substring(equalIdx + 1, line.length()).trim();
					int divLoc = -1;
					try {
						divLoc = Integer.parseInt(strVal);
						Design_Mic_Graph_V_Div_Loc = divLoc;
					} catch (Exception exc) {
					}
				} else if (line.startsWith("Design 2D Cab H Div Loc")) {
					int equalIdx = line.indexOf("=");
					String strVal = line.substring(equalIdx + 1, line.length()).trim();
					int divLoc = -1;
					try {
						divLoc = Integer.parseInt(strVal);
						Design_2D_Cab_H_Div_Loc = divLoc;
					} catch (Exception exc) {
					}
				} else if (line.startsWith("Design 2D Mic H Div Loc")) {
					int equalIdx = line.indexOf("=");
					String strVal = line.substring(equalIdx + 1, line.length()).trim();
					int divLoc = -1;
					try {
						divLoc = Integer.parseInt(strVal);
						Design_2D_Mic_H_Div_Loc = divLoc;
					} catch (Exception exc) {
					}
				} else if (line.startsWith("Design 2D Mic V Div Loc")) {
					int equalIdx = line.indexOf("=");
					String strVal = line.substring(equalIdx + 1, line.length()).trim();
					int divLoc = -1;
					try {
						divLoc = Integer.parseInt(strVal);
						Design_2D_Mic_V_Div_Loc = divLoc;
					} catch (Exception exc) {
					}
				} else if (line.startsWith("Design Sim Cab Div Loc")) {
					int equalIdx = line.indexOf("=");
					String strVal = line.substring(equalIdx + 1, line.length()).trim();
					int divLoc = -1;
					try {
						divLoc = Integer.parseInt(strVal);
						Design_Sim_Cab_Div_Loc = divLoc;
					} catch (Exception exc) {
					}
				} else if (line.startsWith("Design Sim Flr Div Loc")) {
					int equalIdx = line.indexOf("=");
					String strVal = line.substring(equalIdx + 1, line.length()).trim();
					int divLoc = -1;
					try {
						divLoc = Integer.parseInt(strVal);
						Design_Sim_Flr_Div_Loc = divLoc;
					} catch (Exception exc) {
					}
				} else if (line.startsWith("Design Sim Stg Div Loc")) {
					int equalIdx = line.indexOf("=");
					String strVal = line.substring(equalIdx + 1, line.length()).trim();
					int divLoc = -1;
					try {
						divLoc = Integer.parseInt(strVal);
						Design_Sim_Stg_Div_Loc = divLoc;
					} catch (Exception exc) {
					}
				} else if (line.startsWith("Design Mic V Div Loc")) {
					int equalIdx = line.indexOf("=");
					String strVal = line.substring(equalIdx + 1, line.length()).trim();
					int divLoc = -1;
					try {
						divLoc = Integer.parseInt(strVal);
						Design_Mic_V_Div_Loc = divLoc;
					} catch (Exception exc) {
					}
				} else if (line.startsWith("Design Mech Data Div Loc")) {
					int equalIdx = line.indexOf("=");
					String strVal = line.substring(equalIdx + 1, line.length()).trim();
					int divLoc = -1;
					try {
						divLoc = Integer.parseInt(strVal);
						Design_Mech_Data_Div_Loc = divLoc;
					} catch (Exception exc) {
					}
				} else if (line.startsWith("Design Mech Main Div Loc")) {
					int equalIdx = line.indexOf("=");
					String strVal = line.substring(equalIdx + 1, line.length()).trim();
					int divLoc = -1;
					try {
						divLoc = Integer.parseInt(strVal);
						Design_Mech_Main_Div_Loc = divLoc;
					} catch (Exception exc) {
					}
				} else if (line.startsWith("Design Mech Right V Div Loc")) {
					int equalIdx = line.indexOf("=");
					String strVal = line.substring(equalIdx + 1, line.length()).trim();
					int divLoc = -1;
					try {
						divLoc = Integer.parseInt(strVal);
						Design_Mech_Right_V_Div_Loc = divLoc;
					} catch (Exception exc) {
					}
				} else if (line.startsWith("Design Mech Right H Div Loc")) {
					int equalIdx = line.indexOf("=");
					String strVal = line.substring(equalIdx + 1, line.length()).trim();
					int divLoc = -1;
					try {
						divLoc = Integer.parseInt(strVal);
						Design_Mech_Right_H_Div_Loc = divLoc;
					} catch (Exception exc) {
					}
				} else if (line.startsWith("Design Rig Data H Div Loc")) {
					int equalIdx = line.indexOf("=");
					String strVal = line.substring(equalIdx + 1, line.length()).trim();
					int divLoc = -1;
					try {
						divLoc = Integer.parseInt(strVal);
						Design_Rig_Data_H_Div_Loc = divLoc;
					} catch (Exception exc) {
					}
				} else if (line.startsWith("Number of Switched Views")) {
					int equalIdx = line.indexOf("=");
					String strVal = line.substring(equalIdx + 1, line.length()).trim();
					int nSwitched = -1;
					try {
						nSwitched = Integer.parseInt(strVal);
						// The count says how many following lines to consume as list entries, e.g.
						// "Number of Switched Views = 2" reads the next two lines, each like
						// "Switched Window = MIC", and adds "MIC"; a negative count reads nothing.
						for (int i = 0; i < nSwitched; i++) {
							line = in.readLine();
							equalIdx = line.indexOf("=");
							String switchedWindow = line.substring(equalIdx + 1, line.length()).trim();
							// If the file ends early, readLine gives null and the exception is
							// caught here; entries added so far stay, and the outer readLine then
							// returns null and ends the loop.
							switchedViews.add(switchedWindow);
						}
					} catch (Exception exc) {
					}
				} else if (line.startsWith("Design Switched View Div Loc")) {
					int equalIdx = line.indexOf("=");
					String strVal = line.substring(equalIdx + 1, line.length()).trim();
					int divLoc = -1;
					try {
						divLoc = Integer.parseInt(strVal);
						Design_Switched_View_Div_Loc = divLoc;
					} catch (Exception exc) {
					}
				}
				// After the switched-view block this moves past the last consumed entry, so
				// entries are never matched again as keys.
				line = in.readLine();
			}
			in.close();
		} catch (Exception exc) {
		}
	}

	/**
	 * Takes the frame size and 2D mode from the live UI, then opens the file with a FileWriter,
	 * which truncates it; with Remember_Window_Size false the file is left empty.
	 */
	public static void writeWindowSize() {
		try {
			// Runs before the file is opened, so if Main.frame is not set the exception is caught
			// and the existing file is left untouched.
			updateWindowSize();
			update2DMode();
			PrintWriter out = new PrintWriter(
					new FileWriter(new File(Main.appDataDir + "/" + "WindowSize.txt")));
			if (Remember_Window_Size) { 
				out.println("# Main Window");
				out.println("Main Window Width = " + Main_Window_Size.width);
				out.println("Main Window Height = " + Main_Window_Size.height);
				// Main.frame must be a MainPanelDisplay; until its design panel exists, only the
				// two size lines are written.
				if (((MainPanelDisplay) Main.frame).designPanelDisplay != null) {
					out.println("# Design");
					out.println("2D Mode = " + Two_D_Mode);

					// currentWindow is compared with equalsIgnoreCase below, so it must be
					// non-null when a design panel exists.
					String currentWindow = DesignPanelDisplay.currentWindow;
					
					// CHECK IF THE CURRENT WINDOW IS SWITCHED BY THE USER.
					Boolean switched = DesignPanelDisplay.switchedMap.get(currentWindow);
					// A window missing from switchedMap, or mapped to null, counts as not
					// switched.
					boolean currWindSwitched = false;
					if (switched != null && switched) {
						// Current window is switched.
						currWindSwitched = true;
					}

					// The main divider is refreshed only in the Design section and never for the
					// Mechanical window; otherwise the value already held is written again
					// unchanged.
					if (MainPanelDisplay.currSection.equalsIgnoreCase("Design")
							&& (!currentWindow.equalsIgnoreCase("Mechanical"))) {
						updateDesignMainDivLoc();
					}
					out.println("Design Main V Div Loc = " + Design_Main_V_Div_Loc);

					// Only the dividers of the visible window are read from the UI, and the rest
					// keep earlier values, so layouts of windows not shown this session still
					// survive; e.g. CabinetConfig in 3D and not switched refreshes Cab H and Cab
					// Graph H, while the Mic fields are written as they were read.
					if (MainPanelDisplay.currSection.equalsIgnoreCase("Design")) {
						if (currentWindow.equalsIgnoreCase("RefAxis") 
								|| currentWindow.equalsIgnoreCase("Stage") 
								|| currentWindow.equalsIgnoreCase("Floor") 
								|| currentWindow.equalsIgnoreCase("Object")) {
							// The general divider is saved only for the normal layout; in 2D or
							// switched layout the stored value is kept.
							if (!Two_D_Mode && !currWindSwitched) {
								updateDesignGenHDivLoc();
							}
						} else if (currentWindow.equalsIgnoreCase("CabinetConfig")) {
							// 2D or switched layout stores into the separate 2D field, so the
							// normal and 2D layouts each keep their own position.
							if (Two_D_Mode || currWindSwitched) {
								updateDesign2DCabHDivLoc();
							} else {
								updateDesignCabHDivLoc();
								updateDesignCabGraphHDivLoc();
							}
						} else if (currentWindow.equalsIgnoreCase("MIC")) {
							if (Two_D_Mode || currWindSwitched) {
								updateDesign2DMicHDivLoc();
								updateDesign2DMicVDivLoc();
							} else {
								updateDesignMicHDivLoc();
								updateDesignMicGraphHDivLoc();
								updateDesignMicGraphVDivLoc();
							}
							// Saved in both layouts, since both call it.
							updateDesignMicVDivLoc();
						} else if (currentWindow.equalsIgnoreCase("SPL") || currentWindow.equalsIgnoreCase("DIR")) {
							// updateDesignSimDivLoc checks again which of SPL or DIR is current,
							// so both share these three fields and the last one saved wins.
							updateDesignSimDivLoc();
						} else if (currentWindow.equalsIgnoreCase("Mechanical")) {
							updateDesignMechDivLoc();
						} else if (currentWindow.equalsIgnoreCase("Rigging")) {
							updateDesignRigDivLoc();
						}
						
						// The switched-view divider is refreshed only while the current window is
						// switched, so the position stays tied to that layout.
						Boolean currentWindowSwitched = DesignPanelDisplay.switchedMap.get(currentWindow);
						if (currentWindowSwitched != null && currentWindowSwitched) {
							updateDesignSwitchedViewDivLoc();
						}
					}
					// Every field is written on each save, refreshed or not, so the reader always
					// finds every key.
					out.println("Design Gen H Div Loc = " + Design_Gen_H_Div_Loc);
					out.println("Design Cab H Div Loc = " + Design_Cab_H_Div_Loc);
					out.println("Design Cab Graph H Div Loc = " + Design_Cab_Graph_H_Div_Loc);
					out.println("Design Mic H Div Loc = " + Design_Mic_H_Div_Loc);
					out.println("Design Mic Graph H Div Loc = " + Design_Mic_Graph_H_Div_Loc);
					out.println("Design Mic Graph V Div Loc = " + Design_Mic_Graph_V_Div_Loc);
					out.println("Design 2D Cab H Div Loc = " + Design_2D_Cab_H_Div_Loc);
					out.println("Design 2D Mic H Div Loc = " + Design_2D_Mic_H_Div_Loc);
					out.println("Design 2D Mic V Div Loc = " + Design_2D_Mic_V_Div_Loc);
					out.println("Design Sim Cab Div Loc = " + Design_Sim_Cab_Div_Loc);
					out.println("Design Sim Flr Div Loc = " + Design_Sim_Flr_Div_Loc);
					out.println("Design Sim Stg Div Loc = " + Design_Sim_Stg_Div_Loc);
					out.println("Design Mic V Div Loc = " + Design_Mic_V_Div_Loc);
					out.println("Design Mech Data Div Loc = " + Design_Mech_Data_Div_Loc);
					out.println("Design Mech Main Div Loc = " + Design_Mech_Main_Div_Loc);
					out.println("Design Mech Right V Div Loc = " + Design_Mech_Right_V_Div_Loc);
					out.println("Design Mech Right H Div Loc = " + Design_Mech_Right_H_Div_Loc);
					out.println("Design Rig Data H Div Loc = " + Design_Rig_Data_H_Div_Loc);

					out.println("# Switched Views");
					// Only switched windows are written below, so only those are counted.
					int numSwitchedViews = 0;
					// Only TRUE values are counted; this count must equal the number of "Switched
					// Window" lines written below, because the reader consumes exactly that many
					// lines after it.
					for (Object switchedVal : DesignPanelDisplay.switchedMap.values()) {
						if (Boolean.TRUE.equals(switchedVal)) {
							numSwitchedViews++;
						}
					}
					out.println("Number of Switched Views = " + numSwitchedViews);
					if (numSwitchedViews > 0) {
						// Entries come out in the map's iteration order; the reader appends them
						// to switchedViews in that same order.
						Iterator it = DesignPanelDisplay.switchedMap.entrySet().iterator();
						while (it.hasNext()) {
							Map.Entry entry = (Map.Entry) it.next();
							String wind = (String) entry.getKey();
							Boolean val = (Boolean) entry.getValue();
							if (val) {
								out.println("Switched Window = " + wind);
							}
						}
					}
					// Written after the list, so the reader reaches this key only after it has
					// consumed all the list entries.
					out.println("Design Switched View Div Loc = " + Design_Switched_View_Div_Loc);
				}
			}

			// Closing flushes the buffered lines to disk.
			out.close();
		} catch (Exception exc) {
		}
	}

	/**
	 * leftPanel is also read by updateDesignGenHDivLoc, updateDesignMicHDivLoc and
	 * updateDesignCabHDivLoc; writeWindowSize picks which field gets its location from the current
	 * window and layout.
	 */
	public static void updateDesignSwitchedViewDivLoc() {
		// Main Divider between Left Panel and the Center Panel.
		if (((MainPanelDisplay) Main.frame).designPanelDisplay != null) {
			try {
				Design_Switched_View_Div_Loc = ((MainPanelDisplay) Main.frame).designPanelDisplay.leftPanel.getDividerLocation();
			} catch (Exception ex) {
			}
		}
	} 

	/**
	 * Reads through the MsgHandler singleton; if the rigging panel or its pane is unavailable, the
	 * exception is swallowed and the old value stays.
	 */
	public static void updateDesignRigDivLoc() {
		// Main Divider between the West Panel and the Center Panel.
		if (((MainPanelDisplay) Main.frame).designPanelDisplay != null) {
			try {
				Design_Rig_Data_H_Div_Loc = MsgHandler.getHandler().
						getDesignRiggingWestPanel().centerPanel.getDividerLocation();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Each of the four dividers is read in its own try, so a failure on one pane does not stop the
	 * others from being saved.
	 */
	public static void updateDesignMechDivLoc() {
		// Main Divider between the West Panel and the Center Panel.
		if (((MainPanelDisplay) Main.frame).designPanelDisplay != null) {
			try {
				Design_Mech_Data_Div_Loc = MsgHandler.getHandler().
						getDesignMechWestPanel().designMechWestPanel.getDividerLocation();
			} catch (Exception ex) {
			}
		}
		// Main vertical Divider between the Data Panels and the Mech Panels.
		if (((MainPanelDisplay) Main.frame).designPanelDisplay != null) {
			try {
				Design_Mech_Main_Div_Loc = MsgHandler.getHandler().
						getMechPanel().designMechPanel.getDividerLocation();
			} catch (Exception ex) {
			}
		}
		// Main vertical Divider between the Right 3D Panel&Top Panel and Output Panel.
		if (((MainPanelDisplay) Main.frame).designPanelDisplay != null) {
			try {
				Design_Mech_Right_V_Div_Loc = MsgHandler.getHandler().
						getMechPanel().mechRightPane.getDividerLocation();
			} catch (Exception ex) {
			}
		}
		// Main horizontal Divider between the 3D Panel and the Top Panel.
		if (((MainPanelDisplay) Main.frame).designPanelDisplay != null) {
			try {
				Design_Mech_Right_H_Div_Loc = MsgHandler.getHandler().
						getMechPanel().designMech23Panel.getDividerLocation();
			} catch (Exception ex) {
			}
		}

	}

	/**
	 * Called for the MIC window in both 2D and normal layout, after the layout-specific Mic
	 * updates.
	 */
	public static void updateDesignMicVDivLoc() {
		// Vertical Divider of the Mic simulation window.
		try {
			if (((MainPanelDisplay) Main.frame).designPanelDisplay != null) {
				Design_Mic_V_Div_Loc = MsgHandler.getHandler().
						getSimulationPanel().micPanel.windowPanel.getDividerLocation();
			}
		} catch (Exception exc) {
		}
	}

	/**
	 * Copies the left, window and right divider locations of the SPL or DIR panel into the shared
	 * Sim fields; for any other current window nothing changes.
	 */
	public static void updateDesignSimDivLoc() {
		// This only works when SPL or DIR is the current window.
		try {
			if (((MainPanelDisplay) Main.frame).designPanelDisplay != null) {
				if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("SPL")) {
					Design_Sim_Cab_Div_Loc = MsgHandler.getHandler().
							getSimulationPanel().splPanel.leftPane.getDividerLocation();
					Design_Sim_Flr_Div_Loc = MsgHandler.getHandler().
							getSimulationPanel().splPanel.windowPanel.getDividerLocation();
					Design_Sim_Stg_Div_Loc = MsgHandler.getHandler().
							getSimulationPanel().splPanel.rightPane.getDividerLocation();
				} else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("DIR")) {
					Design_Sim_Cab_Div_Loc = MsgHandler.getHandler().
							getSimulationPanel().dirPanel.leftPane.getDividerLocation();
					Design_Sim_Flr_Div_Loc = MsgHandler.getHandler().
							getSimulationPanel().dirPanel.windowPanel.getDividerLocation();
					Design_Sim_Stg_Div_Loc = MsgHandler.getHandler().
							getSimulationPanel().dirPanel.rightPane.getDividerLocation();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * micGraphRightPanel is also read by updateDesignMicGraphHDivLoc; this method stores it in the
	 * 2D field, which writeWindowSize uses in 2D or switched layout.
	 */
	public static void updateDesign2DMicHDivLoc() {
		// Main horizontal Divider between the Left Panel and the Graph Region.
		try {
			if (((MainPanelDisplay) Main.frame).designPanelDisplay != null) {
				Design_2D_Mic_H_Div_Loc = ((MainPanelDisplay) Main.frame).designPanelDisplay.micGraphRightPanel.getDividerLocation();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * micGraphPane is also read by updateDesignMicGraphVDivLoc; the 2D layout keeps its value
	 * separately here.
	 */
	public static void updateDesign2DMicVDivLoc() {
		// Main vertical Divider between the Graph panel and the Output Panel.
		try {
			if (((MainPanelDisplay) Main.frame).designPanelDisplay != null) {
				Design_2D_Mic_V_Div_Loc = ((MainPanelDisplay) Main.frame).designPanelDisplay.micGraphPane.getDividerLocation();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Reads the same leftPanel divider as the general and cabinet methods, but stores it only for
	 * the normal Mic layout.
	 */
	public static void updateDesignMicHDivLoc() {
		// Main horizontal Divider between the Left Panel and the Graph Region.
		try {
			if (((MainPanelDisplay) Main.frame).designPanelDisplay != null) {
				Design_Mic_H_Div_Loc = ((MainPanelDisplay) Main.frame).designPanelDisplay.leftPanel.getDividerLocation();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Reads the same pane as updateDesign2DMicHDivLoc, but stores into the field used for the
	 * normal layout.
	 */
	public static void updateDesignMicGraphHDivLoc() {
		// Graph horizontal Divider inside the Mic graph region.
		// The main horizontal divider between the Left Panel and the Graph Panel
		// determines
		// only the total horizontal size of the Graph Panel.
		try {
			if (((MainPanelDisplay) Main.frame).designPanelDisplay != null) {
				Design_Mic_Graph_H_Div_Loc = ((MainPanelDisplay) Main.frame).designPanelDisplay.micGraphRightPanel.getDividerLocation();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Same pane as updateDesign2DMicVDivLoc; the result goes into the normal-layout field.
	 */
	public static void updateDesignMicGraphVDivLoc() {
		// The vertical Divider between the Output Panel and the Graph Panel of Mic.
		try {
			if (((MainPanelDisplay) Main.frame).designPanelDisplay != null) {
				Design_Mic_Graph_V_Div_Loc = ((MainPanelDisplay) Main.frame).designPanelDisplay.micGraphPane.getDividerLocation();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Stores the leftPanel divider for the normal CabinetConfig layout only.
	 */
	public static void updateDesignCabHDivLoc() {
		// Main horizontal Divider between the Central Panel and the Graph Region.
		try {
			if (((MainPanelDisplay) Main.frame).designPanelDisplay != null) {
				Design_Cab_H_Div_Loc = ((MainPanelDisplay) Main.frame).designPanelDisplay.leftPanel.getDividerLocation();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * cabGraphPane is also read by updateDesignCabGraphHDivLoc; this copy is kept for the 2D or
	 * switched CabinetConfig layout.
	 */
	public static void updateDesign2DCabHDivLoc() {
		// Main horizontal Divider between the Left Panel and the Graph Region.
		try {
			if (((MainPanelDisplay) Main.frame).designPanelDisplay != null) {
				Design_2D_Cab_H_Div_Loc = ((MainPanelDisplay) Main.frame).designPanelDisplay.cabGraphPane.getDividerLocation();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Called together with updateDesignCabHDivLoc for the normal CabinetConfig layout.
	 */
	public static void updateDesignCabGraphHDivLoc() {
		// Graph horizontal Divider between the Top and Bottom Panels.
		// The main horizontal divider between the Central Panel and the Graph Panel
		// determines
		// only the total horizontal size of the Graph Panel.
		try {
			if (((MainPanelDisplay) Main.frame).designPanelDisplay != null) {
				Design_Cab_Graph_H_Div_Loc = ((MainPanelDisplay) Main.frame).designPanelDisplay.cabGraphPane.getDividerLocation();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Used for the RefAxis, Stage, Floor and Object windows in normal, unswitched layout.
	 */
	public static void updateDesignGenHDivLoc() {
		// Main horizontal Divider between the Left Panel and the Right Panel.
		try {
			if (((MainPanelDisplay) Main.frame).designPanelDisplay != null) {
				Design_Gen_H_Div_Loc = ((MainPanelDisplay) Main.frame).designPanelDisplay.leftPanel.getDividerLocation();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Copies the live 2D view flag, so a saved file records the mode actually shown, not the mode
	 * that was read.
	 */
	public static void update2DMode() {
		Two_D_Mode = MainPanelDisplay.is2DFullView;
	}

	/**
	 * Main.frame must be set; an exception here propagates to the caller, and writeWindowSize
	 * catches it before it opens the file.
	 */
	public static void updateWindowSize() {
		Main_Window_Size.width = Main.frame.getWidth();
		Main_Window_Size.height = Main.frame.getHeight();
	}

	/**
	 * Skipped by writeWindowSize for the Mechanical window, whose layout is saved by
	 * updateDesignMechDivLoc instead.
	 */
	public static void updateDesignMainDivLoc() {
		// Main Divider between the Left Panel and the Center Panel.
		try {
			if (((MainPanelDisplay) Main.frame).designPanelDisplay != null) {
				Design_Main_V_Div_Loc = ((MainPanelDisplay) Main.frame).designPanelDisplay.mainPanel.getDividerLocation();
			}
		} catch (Exception e) {
		}
	}

}
