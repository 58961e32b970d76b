/*
 * Keeps the application-wide lists of box types offered for line-source, sub and point cabinets,
 * stores them in a text file in the application data directory, and runs a modal Swing dialog for
 * editing them. At startup, init calls readBoxtypes, which parses the file (or a bundled resource)
 * into three lists. It passes them to updateBoxTypes, which replaces the shared static lists in
 * place and appends any type already used by existing cabinets. An empty section or a read failure
 * makes setAllSelected install the init arrays instead. selectBoxTypes builds the dialog,
 * populateArraysPanel turns the lists into check boxes, and saveAndCloseDlg reads the checked
 * names back, updates the lists, writes the file and disposes the dialog. The panel, check-box and
 * "All" fields are static and are created by createBoxTypesDialog, so the methods that use them
 * rely on it having run.
 */
package shooter.model;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import shooter.Main;
import shooter.controller.MsgHandler;
import shooter.view.DesignCabinetConfigPanel;

/**
 * The purpose of this BoxType is to 
 * 1. Determine what type of boxes needs to be displayed for users to choose to use
 * 2. Handle what types the user wants to show and what types the user wants to hide 
 * 
 * The variables in the class include:
 * -- allLineSources		(max list of line source box types defined in the application)
 * -- allSubs			(max list of sub box types defined in the application)
 * -- allPoints			(max list of point box types defined in the application)
 * -- initLineSources	(the line source types selected by default)
 * -- initSubs			(the sub types selected by default)
 * -- initPoints		(the point types selected by default)
 * -- lineSourceTypes	(all the line source types to be displayed to the user)
 * -- subTypes			(all the sub types to be displayed to the user)
 * -- pointTypes 		(all the point types to be displayed to the user)
 * 
 */
public class BoxType {
	/**
	 * Internal type names, spaces included. These exact strings are what the text file stores,
	 * what each row check box carries as its name, and what box.getType() is compared against with
	 * case-sensitive equals in containsBoxType and boxTypeExists; the text users see comes from
	 * getDisplayName.
	 */
	public static final String Y_18 = "Y 18";
	public static final String E_15 = "E 15";
	public static final String E_12 = "E 12";
	public static final String Y_10 = "Y 10";
	public static final String Y_10K = "Y 10K";
	public static final String S_8N = "S 8N";
	public static final String S_8W = "S 8W";
	public static final String M_8N = "M 8N";
	public static final String M_8W = "M 8W";
	public static final String M_SUB = "M SUB";
	public static final String Y_10_SUB = "Y10 SUB";
	public static final String SP_SUB = "SP SUB";
	public static final String T_21 = "T21 SUB";
	public static final String E_218 = "E 218";
	public static final String E_219 = "E 219";
	public static final String E_119 = "E 119";
	public static final String A_218 = "A 218";
	public static final String P_15 = "P 15";
	public static final String P_12 = "P 12";
	public static final String P_8 = "P 8";
	public static final String S_10 = "S 10";
	public static final String S_7 = "S 7";
	public static final String IS_7 = "IS 7";
	public static final String S_119 = "S 119";
	public static final String IS_118 = "IS 118";
	public static final String S_118 = "S 118";
	public static final String IS_10 = "IS 10";
	public static final String IS_119 = "IS 119";
	
	// line source types, in display order
	public static final String[] initLineSources = { E_15, E_12, S_10, IS_10, IS_7, E_219, E_218, S_119, IS_119, IS_118, S_8N, S_8W, SP_SUB, M_8N, M_8W, M_SUB, A_218, Y_18, Y_10, Y_10K, Y_10_SUB};
	/**
	 * allLineSources holds 23 types, the 21 of initLineSources plus S_7 and S_118.
	 * populateArraysPanel pads the rows with the init list, so those two extra types appear there
	 * only if they are already in lineSourceTypes; changeToDefaultArraysPanel pads with this full
	 * list and shows them unchecked.
	 */
	public static final String[] allLineSources = {E_15, E_12, S_10, S_7, IS_10, IS_7, E_219, E_218, S_119, S_118, IS_119, IS_118, S_8N, S_8W, SP_SUB, M_8N, M_8W, M_SUB, A_218, Y_18, Y_10, Y_10K, Y_10_SUB};

	// sub types, in display order
	public static final String[] initSubs = {E_219, E_119, E_218, S_119, IS_119, IS_118, A_218, T_21, SP_SUB, M_SUB, Y_10_SUB};
	/**
	 * allSubs has 12 types, initSubs 11; the extra one is S_118. Several types (E 219, E 218, S
	 * 119, IS 119, IS 118, A 218, SP SUB, M SUB, Y10 SUB) appear in both the line-source and sub
	 * arrays, so one type can be selected in both columns independently.
	 */
	public static final String[] allSubs = {E_219, E_119, E_218, S_119, S_118, IS_119, IS_118, A_218, T_21, SP_SUB, M_SUB, Y_10_SUB};
	
	/**
	 * The two point arrays hold the same three types, so the defaults check every point row.
	 */
	public static final String[] allPoints = {P_8, P_12, P_15};
	public static final String[] initPoints = {P_8, P_12, P_15};

	/**
	 * The live selections. The list objects are final and shared, so updateBoxTypes and
	 * setAllSelected replace their contents with clear and add rather than assigning new lists.
	 * Their order is the order of the first rows in the dialog and the order written to the file.
	 */
	public static final List<String> lineSourceTypes = new ArrayList<String>(); 
	public static final List<String> subTypes = new ArrayList<String>();
	public static final List<String> pointTypes = new ArrayList<String>();
	
	/**
	 * Set by createBoxTypesDialog and reset to null by saveAndCloseDlg once a save succeeds, so
	 * each selectBoxTypes call works on a new dialog.
	 */
	public static JDialog boxTypesDialog;

	/**
	 * One check box per row, in row order. Each box's component name holds the internal type
	 * string, which saveAndCloseDlg reads back instead of the displayed label.
	 */
	public static List<JCheckBox> yArrayCheckBoxes;	 
	public static List<JCheckBox> subCheckBoxes;
	public static List<JCheckBox> pointCheckBoxes;
	
	/**
	 * The "All" header boxes, one per column. updateSelectAlls keeps them in step with the rows,
	 * and boxTypesDlgListener copies their state onto the rows.
	 */
	public static JCheckBox selectAllYArray;
	public static JCheckBox selectAllSubs;
	public static JCheckBox selectAllPoints;

	/**
	 * GridBag panels holding the rows, one panel per column, each wrapped in a scroll pane by
	 * createBoxTypesDialog.
	 */
	public static JPanel lineSourcePanel;
	public static JPanel subPanel;
	public static JPanel pointPanel;
	
	/* Gets the available presets based on the box type for the cabinet dialogs */
	public static String[] getPresets(String boxType) {
		// Any type not matched below, including every type that only appears in the line-source
		// arrays, gets just Preset.NONE.
		String[] presets = {Preset.NONE};
        
        // Matching is case-insensitive, so "is 118" falls into the IS_118 branch and yields NONE,
        // FB, FBF.
        if (boxType.equalsIgnoreCase(BoxType.T_21)) {
        	presets = new String[2];
        	presets[0] = Preset.NONE;
        	presets[1] = Preset.EF;
        } else if (boxType.equalsIgnoreCase(BoxType.IS_118) || boxType.equalsIgnoreCase(BoxType.S_118)) {
        	presets = new String[3];
        	presets[0] = Preset.NONE;
        	presets[1] = Preset.FB;
        	presets[2] = Preset.FBF;
        } else if (boxType.equalsIgnoreCase(BoxType.S_119) || boxType.equalsIgnoreCase(BoxType.IS_119) ||
        		boxType.equalsIgnoreCase(BoxType.E_218) || boxType.equalsIgnoreCase(BoxType.E_219) || boxType.equalsIgnoreCase(BoxType.E_119)) {
        	presets = new String[4];
        	presets[0] = Preset.NONE;
        	presets[1] = Preset.EF;
        	presets[2] = Preset.FB;
        	presets[3] = Preset.FBF;
        } else if (boxType.equalsIgnoreCase(BoxType.P_12) || boxType.equalsIgnoreCase(BoxType.P_15)) {
        	presets = new String[4];
        	presets[0] = Preset.A40x60;
        	presets[1] = Preset.A60x40;
        	presets[2] = Preset.P40x60;
        	presets[3] = Preset.P60x40;
        } else if (boxType.equalsIgnoreCase(BoxType.P_8)) {
        	presets = new String[2];
        	presets[0] = Preset.P60x90;
        	presets[1] = Preset.P90x60;
        } 
        
        return presets;
	}
	
	/**
	 * Purpose: update the internal list of yArray, sub and point types. Box types used by existing
	 * cabinets that are not in those lists are added to their respective list.
	 * 
	 * @return String of the box types that were added to the lists.
	 */
	public static String updateBoxTypes(List<String> yTypes, List<String> sTypes, List<String> pTypes) {
		// Stays empty when no cabinet needed a type that was missing from the lists, which callers
		// test with length() > 0.
		String boxes = "";
		
		// The arguments are copied into the cleared shared lists, so an argument must not be one
		// of those lists itself, or it is emptied before it is copied.
		lineSourceTypes.clear();
		subTypes.clear();
		pointTypes.clear();

		lineSourceTypes.addAll(yTypes);
		subTypes.addAll(sTypes);
		pointTypes.addAll(pTypes);

		List<String> boxNameList = new ArrayList<String>(); 
		
		// Visits every cabinet of every group in the shared map from DesignCabinetConfigPanel,
		// using a raw iterator and casts to CabinetGroup.
		Iterator<?> it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();		
		while (it.hasNext()) {
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>)it.next();
			CabinetGroup group = (CabinetGroup)entry.getValue();
					
			for (Cabinet cabinet : group.getCabinetList()) {
				
				if (cabinet instanceof YArray) {
					YArray yArray = (YArray)cabinet;
					
					for (Box box : yArray.getBoxes()) {
						// A missing type is appended to the end of the list before the next box is
						// checked, so a type used by many cabinets is added and reported only once
						// per column, although it can be reported once "(for Line Source)" and
						// again "(for Sub)".
						if (containsBoxType(box.getType(), CabinetType.LineSource) == false) {
							lineSourceTypes.add(box.getType());
							boxNameList.add(box.getType() + " (for Line Source)");
						}
					}					
				} else if (cabinet instanceof Sub) {
					Sub sub = (Sub)cabinet;

					for (Box box : sub.getBoxes()) {
						if (containsBoxType(box.getType(), CabinetType.Sub) == false) {
							subTypes.add(box.getType());
							boxNameList.add(box.getType() + " (for Sub)");
						}
					}
				} else if (cabinet instanceof SubArray) {
					SubArray subArray = (SubArray)cabinet;
					
					// Get the first sub
					Sub sub = subArray.getSubList().get(0);

					for (Box box : sub.getBoxes()) {
						if (containsBoxType(box.getType(), CabinetType.Sub) == false) {
							subTypes.add(box.getType());
							boxNameList.add(box.getType() + " (for Sub)");
						}
					}
				} else if (cabinet instanceof Point) {
					Point point = (Point)cabinet;
					// A point cabinet has a single box, so there is no loop here.
					Box box = point.getBox();
					if (containsBoxType(box.getType(), CabinetType.Point) == false) {
						pointTypes.add(box.getType());
						boxNameList.add(box.getType() + " (for Point)");
					}
				}
			} //end cabinet loop
		} //end group loop
		
		// build a message to show the new box added
		if (boxNameList.size() > 0) {
			for (int i=0; i< boxNameList.size(); ++i) {
				String boxName = boxNameList.get(i);
				
				if (i ==0) {
					boxes = boxName;
				} else if (i==(boxNameList.size() -1 )) {
					boxes += (", " + boxName + ".");
				} else {
					boxes += (", " + boxName);
				}
			}
		}
		
		return boxes;
	}
	
	/**
	 * Purpose:
	 * 1. Read the boxes to show and store the boxes to display internally to the application.
	 * 2. In case no boxtypes has been selected from the text file, the init boxes are displayed by default. 
	 * 
	 * @return true if the box type list was changed, return false otherwise
	 */
	public static boolean readBoxtypes(boolean showMsg) {
		boolean listEdited = false;
		
		try {
			// Load the data from the application data directory if the file is there, else load it from the class
			File file = new File(Main.appDataDir + "/BoxTypesToShow.txt");

			BufferedReader reader = null;

			// An empty or missing file falls back to the "BoxTypesToShow" resource next to this
			// class. If that resource is absent too, the null stream makes the reader constructor
			// throw, and the catch block installs the defaults.
			if (file.length() == 0 || file.exists() == false) {
				InputStream iStream = BoxType.class.getResourceAsStream("BoxTypesToShow");
				reader = new BufferedReader (new InputStreamReader(iStream));
			} else {
				reader = new BufferedReader (new FileReader(file));
			}

			String line = reader.readLine();

			// Type lines that come before any section header are counted as line sources.
			String cabinetType = CabinetType.LineSource;
			
			// keep track the boxes user selected for display
			List<String> yTypes = new ArrayList<String>();
			List<String> sTypes = new ArrayList<String>();
			List<String> pTypes = new ArrayList<String>();
			
			while (line != null) {
				// Headers must match one of these strings exactly, ignoring case, with one space
				// after the slashes. A bare "//" is skipped, and any other line, trailing spaces
				// included, is taken as a type name. Example: "// Subs" followed by "E 219" puts E
				// 219 into sTypes.
				if (line.equalsIgnoreCase("//")) {
					//ignore this comment line
				} else if (line.equalsIgnoreCase("// Y Arrays") || line.equalsIgnoreCase("// Y Array") || 
						line.equalsIgnoreCase("// YArrays") || line.equalsIgnoreCase("// YArray") ||
						line.equalsIgnoreCase("// Line Sources") || line.equalsIgnoreCase("// Line Source")) {
					cabinetType = CabinetType.LineSource;

				} else if (line.equalsIgnoreCase("// Subs") || line.equalsIgnoreCase("// Sub")) {
					cabinetType = CabinetType.Sub;

				} else if (line.equalsIgnoreCase("// Points")  || line.equalsIgnoreCase("// Point")) {
					cabinetType = CabinetType.Point;

				} else {
					String boxType = line;

					// only add known box types
					if (boxTypeExists(boxType) == true) {
						if (cabinetType.equalsIgnoreCase(CabinetType.LineSource)) {
							yTypes.add(boxType);
						} else if (cabinetType.equalsIgnoreCase(CabinetType.Sub)) {
							sTypes.add(boxType);
						} else if (cabinetType.equalsIgnoreCase(CabinetType.Point)) {
							pTypes.add(boxType);
						}
					}
				}

				line = reader.readLine();
			} //end reading box types in the text file

			reader.close();

			// In case no boxtypes is selected, select all by default to make sure the boxes types list isn't empty
			if (yTypes.size() == 0 || sTypes.size() == 0 || pTypes.size() == 0) {		 
				setAllSelected();
				listEdited = true;
			} else {
				// With showMsg false nothing is shown and the result stays false, even when
				// updateBoxTypes appended types in use by cabinets.
				String boxes = updateBoxTypes(yTypes, sTypes, pTypes);
				if (showMsg == true) {
					if (boxes.length() > 0) {
						String msg = "The following boxes are used in a cabinet and the box type list is updated: \n" + boxes ; 
						JOptionPane.showMessageDialog(Main.frame, msg);						
						listEdited = true;
					} 
				}					
			}
		} catch (Exception exc) {
			setAllSelected();
			listEdited = true;
		}

		return listEdited;
	}

	/**
	 * Purpose: to save the boxtypes to show in a text file
	 * @throws Exception
	 */
	public static void saveBoxTypes() throws Exception {
		// Overwrites the file in the layout readBoxtypes parses: each section starts with "//", a
		// header, "//", then one type per line. "// Line Sources", "// Subs" and "// Points" are
		// all headers the reader knows, so a saved file reads back into the same three lists in
		// the same order. A write failure propagates to the caller.
		PrintWriter out = new PrintWriter(new FileWriter(Main.appDataDir + "/BoxTypesToShow.txt"));

		out.println("//");
		out.println("// Line Sources");
		out.println("//");
		
		for (int i = 0; i < lineSourceTypes.size(); ++i) {
			String boxType = lineSourceTypes.get(i);
			out.println(boxType);
		}

		out.println("//");
		out.println("// Subs");
		out.println("//");
		for (int i = 0; i < subTypes.size(); ++i) {
			String boxType = subTypes.get(i);
			out.println(boxType);
		}

		out.println("//");
		out.println("// Points");
		out.println("//");
		for (int i = 0; i < pointTypes.size(); ++i) {
			String boxType = pointTypes.get(i);
			out.println(boxType);
		}

		out.close();
	}

	/**
	 * Purpose: Check if the given box type is in the given list of cabinet type
	 * @param boxType String - name of the box type
	 * @param cabinetType String - name of the cabinet type
	 * @return true if the given box type is found in its given cabinet type, return false otherwise.
	 */
	public static boolean containsBoxType(String boxType, String cabinetType) {
		// Sub and SubArray both look in subTypes. The cabinet type is matched ignoring case, while
		// the box type must match exactly. An unrecognised cabinet type returns false.
		boolean contains = false;

		if (cabinetType.equalsIgnoreCase(CabinetType.LineSource)) {
			for (String candidate : lineSourceTypes) {
				if (candidate.equals(boxType)) {
					contains = true;
					break;
				}
			}									
		} else if (cabinetType.equalsIgnoreCase(CabinetType.Sub) || 
				cabinetType.equalsIgnoreCase(CabinetType.SubArray)) {
			for (String candidate : subTypes) {
				if (candidate.equals(boxType)) {
					contains = true;
					break;
				}
			}						
		}

		if (cabinetType.equalsIgnoreCase(CabinetType.Point)) {
			for (String candidate : pointTypes) {
				if (candidate.equals(boxType)) {
					contains = true;
					break;
				}
			}						
		}

		return contains;
	}

	/**
	 * Purpose: Make sure the given box exists in one of the lists of all box types.
	 * 
	 * @param boxType String - the name of the box type to be checked if exists.
	 * @return true if the given box type is found in Line Sources, Subs or Points, false otherwise
	 */
	public static boolean boxTypeExists(String boxType) {
		// Returns true when the name is in any of the three master arrays, whatever column it
		// belongs to. Matching is case-sensitive, so "p 8" is rejected while "P 8" is accepted.
		boolean contains = false;

		for (String candidate : allLineSources) {
			if (candidate.equals(boxType)) {
				contains = true;
				break;
			}
		}					

		for (String candidate : allSubs) {
			if (candidate.equals(boxType)) {
				contains = true;
				break;
			}
		}					

		for (String candidate : allPoints) {
			if (candidate.equals(boxType)) {
				contains = true;
				break;
			}
		}					

		return contains;
	}

	
	/**
	 * Purpose: to select all of the init of line sources, subs, and points by default to display
	 */
	public static void setAllSelected() {
		// After loading the init arrays it runs the same cabinet reconciliation as a normal load.
		// It shows a dialog over Main.frame whenever types were added, with no flag to suppress
		// it.
		lineSourceTypes.clear();
		subTypes.clear();
		pointTypes.clear();

		for (int i = 0; i < initLineSources.length; ++i) {
			String boxType = initLineSources[i];
			lineSourceTypes.add(boxType);
		}

		for (int i = 0; i < initSubs.length; ++i) {
			String boxType = initSubs[i];
			subTypes.add(boxType);
		}


		for (int i = 0; i < initPoints.length; ++i) {
			String boxType = initPoints[i];
			pointTypes.add(boxType);
		}
		
	    //check if there is any cabinets using none existing box type in such a case we update the list 
		//to reflect all the box types used by the cabinets and groups
		List<String> yTypes = new ArrayList<String>();
		List<String> sTypes = new ArrayList<String>();
		List<String> pTypes = new ArrayList<String>();
		
		yTypes.addAll(lineSourceTypes);
		sTypes.addAll(subTypes);
		pTypes.addAll(pointTypes);
		
		//update the internal lists with the init box types
		String boxes = updateBoxTypes(yTypes, sTypes, pTypes);
		if (boxes.length() > 0) {
			String msg = "The following boxes are used in a cabinet and the box type list is updated: \n" + boxes ; 
			JOptionPane.showMessageDialog(Main.frame, msg);
		} 		
	}
	
	/**
	 * Called at startup with showMsg false, so a normal load shows no message; the setAllSelected
	 * fallback can still show one.
	 */
	public static void init() {
		readBoxtypes(false);
	}
	
	/**
	 * Because the dialog is modal, setVisible blocks until saveAndCloseDlg disposes it. The flag
	 * picks the title and whether the Default button is offered.
	 */
	public static void selectBoxTypes(boolean showDefaultButton) {
		createBoxTypesDialog(showDefaultButton);
		boxTypesDialog.setVisible(true);
	}
	
	/**
	 * Removes every row and detaches the row listener from the discarded boxes. If the panels or
	 * lists are still null because no dialog was built, the first call throws, the exception is
	 * swallowed, and nothing is cleared.
	 */
	public static void clearCheckBoxLists() {
		try {
			lineSourcePanel.removeAll();
			subPanel.removeAll();
			pointPanel.removeAll();
			
			lineSourcePanel.invalidate();
			subPanel.invalidate();
			pointPanel.invalidate();
			
			for (JCheckBox box: yArrayCheckBoxes) {
				box.removeActionListener(boxTypeActionListener);
			}
			yArrayCheckBoxes.clear();
			
	        for (JCheckBox box: subCheckBoxes) {
	        	box.removeActionListener(boxTypeActionListener);
			}
	        subCheckBoxes.clear();
	        
	        for (JCheckBox box: pointCheckBoxes) {
	        	box.removeActionListener(boxTypeActionListener);
			}
	        pointCheckBoxes.clear();
		} catch (Exception exc) {
	    	// no handling
	    }
	}
	
	/**
	 * Handles the Default button. Example: with lineSourceTypes = [Y 18, S 7] the rows are Y 18, S
	 * 7, then E 15, E 12, S 10 and the other remaining types; Y 18 is checked and S 7 is not,
	 * because only initLineSources decides the checks. The shared lists change only when the user
	 * saves.
	 */
	public static void changeToDefaultArraysPanel() {
		
		clearCheckBoxLists();
		
		// re-populating the line sources
		GridBagConstraints cons1 = new GridBagConstraints();
		cons1.gridx = 0; 
		cons1.gridy = 0; 
		cons1.insets = new Insets(7,0,0,0);
		cons1.anchor = GridBagConstraints.WEST;

		List<String> yArrays = new ArrayList<String>();
		for (int i=0; i< lineSourceTypes.size(); ++i) {
			String lineSourceType = lineSourceTypes.get(i);
			yArrays.add(lineSourceType);
		}

		// The rows list the current selection first, then every remaining type of allLineSources.
		// Checked state comes from the init lists, not from the existing check boxes, so clicks
		// not yet saved are dropped.
		for (int i = 0; i < allLineSources.length; ++i) {
			String lineSourceType = allLineSources[i];
			
			if (!yArrays.contains(lineSourceType)) {
				yArrays.add(lineSourceType);	
			}
		}

		for (int i = 0; i < yArrays.size(); ++i) {
			String lineSourceType = yArrays.get(i);

			JCheckBox yArrayCheckBox = new JCheckBox(getDisplayName(lineSourceType));
			yArrayCheckBox.setName(lineSourceType);
			yArrayCheckBox.setOpaque(false);
			
			if (Arrays.asList(initLineSources).contains(lineSourceType)) {
				yArrayCheckBox.setSelected(true);
			}

			yArrayCheckBox.addActionListener(boxTypeActionListener);
			yArrayCheckBoxes.add(yArrayCheckBox);
			lineSourcePanel.add(yArrayCheckBox, cons1);
			cons1.gridy++;
			// The first row keeps a 7-pixel top gap; later rows use 2 pixels, and gridy moves down
			// one row per box.
			cons1.insets = new Insets(2,0,0,0);
		}


		// re-populating the subs
		GridBagConstraints cons2 = new GridBagConstraints();
		cons2.gridx = 0; 
		cons2.gridy = 0; 
		cons2.insets = new Insets(7,0,0,0);
		cons2.anchor = GridBagConstraints.WEST;

		List<String> subs = new ArrayList<String>();
		for (int i=0; i< subTypes.size(); ++i) {
			String subType = subTypes.get(i);
			subs.add(subType);
		}

		for (int i = 0; i < allSubs.length; ++i) {
			String subType = allSubs[i];
			
			if (subs.contains(subType) == false) {
				subs.add(subType);	
			}
		}

		for (int i = 0; i < subs.size(); ++i) {
			String subType = subs.get(i);

			JCheckBox subCheckBox = new JCheckBox(getDisplayName(subType));
			subCheckBox.setName(subType);
			subCheckBox.setOpaque(false);

			if (Arrays.asList(initSubs).contains(subType)) {
				subCheckBox.setSelected(true);
			}
			subCheckBoxes.add(subCheckBox);
			subCheckBox.addActionListener(boxTypeActionListener);
			subPanel.add(subCheckBox, cons2);

			cons2.gridy++;
			cons2.insets = new Insets(2,0,0,0);
		}

		// re-populating the points
		GridBagConstraints cons3 = new GridBagConstraints();
		cons3.gridx = 0; 
		cons3.gridy = 0; 
		cons3.insets = new Insets(7,0,0,0);
		cons3.anchor = GridBagConstraints.WEST;		
		
		List<String> points = new ArrayList<String>();
		for (int i=0; i< pointTypes.size(); ++i) {
			String pointType = pointTypes.get(i);
			points.add(pointType);
		}
		
		for (int i = 0; i < allPoints.length; ++i) {
			String pointType = allPoints[i];
			
			if (points.contains(pointType) == false) {
				points.add(pointType);	
			}
		}
		
		for (int i = 0; i < points.size(); ++i) {
			String pointType = points.get(i);

			JCheckBox pointCheckBox = new JCheckBox(getDisplayName(pointType));
			pointCheckBox.setName(pointType);
			pointCheckBox.setOpaque(false);

			if (Arrays.asList(initPoints).contains(pointType)) {
				pointCheckBox.setSelected(true);
			}

			pointCheckBox.addActionListener(boxTypeActionListener);
			pointCheckBoxes.add(pointCheckBox);
			pointPanel.add(pointCheckBox, cons3);
			cons3.gridy++;
			cons3.insets = new Insets(2,0,0,0);
		}

		// The new rows were checked in code rather than by clicks, so the All boxes have to be
		// recomputed here to match them.
		updateSelectAlls();
		
		lineSourcePanel.revalidate();
		subPanel.revalidate();
		pointPanel.revalidate();

		// Reapplies the current look and feel to the newly added rows.
		SwingUtilities.updateComponentTreeUI(lineSourcePanel);
		SwingUtilities.updateComponentTreeUI(subPanel);
		SwingUtilities.updateComponentTreeUI(pointPanel);		
	}

	/**
	 * Purpose: Get a displayName of the given internal name that will need to be display to the user,
	 *  for example, box type called "S 8N" is displayed as "SpekTrix".
	 */
	public static String getDisplayName(String boxType) {
		// Matching ignores case. Most mapped types just lose their space, for example "IS 118"
		// becomes "IS118"; a few become word names. Unmapped names such as "Y10 SUB" and "T21 SUB"
		// are returned unchanged. Check boxes keep the internal name separately, so changing a
		// display name does not affect the saved file.
		String displayName = boxType;
		
		if (boxType.equalsIgnoreCase("Y 18")) {
			displayName = "Y18";
		} else if (boxType.equalsIgnoreCase("E 15")) {
			displayName = "E15";
		} else if (boxType.equalsIgnoreCase("E 12")) {
			displayName = "E12";
		} else if (boxType.equalsIgnoreCase("Y 10")) {
			displayName = "Y10";
		} else if (boxType.equalsIgnoreCase("Y 10K")) {
			displayName = "Y10K";
		} else if (boxType.equalsIgnoreCase("S 8N")) {
			displayName = "SpekTrix";
		} else if (boxType.equalsIgnoreCase("S 8W")) {
			displayName = "SpekTrix W";
		} else if (boxType.equalsIgnoreCase("SP SUB")) {
			displayName = "SpekTrix Sub";
		} else if (boxType.equalsIgnoreCase("M 8N")) {
			displayName = "Metrix";
		} else if (boxType.equalsIgnoreCase("M 8W")) {
			displayName = "Metrix W";
		} else if (boxType.equalsIgnoreCase("M SUB")) {
			displayName = "Metrix Sub";
		}		
		else if (boxType.equalsIgnoreCase("E 218")) {
			displayName = "E218";
		} else if (boxType.equalsIgnoreCase("E 219")) {
			displayName = "E219";
		} else if (boxType.equalsIgnoreCase("E 119")) {
			displayName = "E119";
		} else if (boxType.equalsIgnoreCase("A 218")) {
			displayName = "A218";
		}
		else if (boxType.equalsIgnoreCase("P 15")) {
			displayName = "P15";
		} else if (boxType.equalsIgnoreCase("P 12")) {
			displayName = "P12";
		} else if (boxType.equalsIgnoreCase("P 8")) {
			displayName = "P8";
		} else if (boxType.equalsIgnoreCase("S 10")) {
			displayName = "S10";
		} else if (boxType.equalsIgnoreCase("S 7")) {
			displayName = "S7";
		} else if (boxType.equalsIgnoreCase("IS 7")) {
			displayName = "IS7";
		} else if (boxType.equalsIgnoreCase("S 119")) {
			displayName = "S119";
		} else if (boxType.equalsIgnoreCase("IS 118")) {
			displayName = "IS118";
		} else if (boxType.equalsIgnoreCase("S 118")) {
			displayName = "S118";
		} else if (boxType.equalsIgnoreCase("IS 10")) {
			displayName = "IS10";
		} else if (boxType.equalsIgnoreCase("IS 119")) {
			displayName = "IS119";
		} 
		
		//Add any box needs to be renamed for display purpose...
		
		return displayName;
	}
	
	/**
	 * Builds the rows when the dialog opens. The current list comes first, then the init types it
	 * lacks, and a row is checked exactly when its type is in the current list. Example:
	 * lineSourceTypes = [E 15, S 7] gives rows E 15, S 7, E 12, S 10 and so on, with only the
	 * first two checked. It does not call updateSelectAlls, because the first time it runs the All
	 * boxes do not exist yet; createBoxTypesDialog calls it once they do.
	 */
	public static void populateArraysPanel() {
		clearCheckBoxLists();
				
		// re-populating the line sources
		GridBagConstraints cons1 = new GridBagConstraints();
		cons1.gridx = 0; 
		cons1.gridy = 0; 
		cons1.insets = new Insets(7,0,0,0);
		cons1.anchor = GridBagConstraints.WEST;

		List<String> yArrays = new ArrayList<String>();
		for (int i=0; i< lineSourceTypes.size(); ++i) {
			String lineSourceType = lineSourceTypes.get(i);
			yArrays.add(lineSourceType);
		}

		for (int i = 0; i < initLineSources.length; ++i) {
			String lineSourceType = initLineSources[i];
			
			if (!yArrays.contains(lineSourceType)) {
				yArrays.add(lineSourceType);	
			}
		}

		for (int i = 0; i < yArrays.size(); ++i) {
			String lineSourceType = yArrays.get(i);

			JCheckBox yArrayCheckBox = new JCheckBox(getDisplayName(lineSourceType));
			yArrayCheckBox.setName(lineSourceType);
			yArrayCheckBox.setOpaque(false);
			
			if (lineSourceTypes.contains(lineSourceType)) {
				yArrayCheckBox.setSelected(true);
			}

			yArrayCheckBox.addActionListener(boxTypeActionListener);
			yArrayCheckBoxes.add(yArrayCheckBox);
			lineSourcePanel.add(yArrayCheckBox, cons1);
			cons1.gridy++;
			cons1.insets = new Insets(2,0,0,0);
		}


		// re-populating the subs
		GridBagConstraints cons2 = new GridBagConstraints();
		cons2.gridx = 0; 
		cons2.gridy = 0; 
		cons2.insets = new Insets(7,0,0,0);
		cons2.anchor = GridBagConstraints.WEST;

		List<String> subs = new ArrayList<String>();
		for (int i=0; i< subTypes.size(); ++i) {
			String subType = subTypes.get(i);
			subs.add(subType);
		}

		for (int i = 0; i < initSubs.length; ++i) {
			String subType = initSubs[i];
			
			if (subs.contains(subType) == false) {
				subs.add(subType);	
			}
		}

		for (int i = 0; i < subs.size(); ++i) {
			String subType = subs.get(i);

			JCheckBox subCheckBox = new JCheckBox(getDisplayName(subType));
			subCheckBox.setName(subType);
			subCheckBox.setOpaque(false);

			if (subTypes.contains(subType)) {
				subCheckBox.setSelected(true);
			}
			subCheckBoxes.add(subCheckBox);
			subCheckBox.addActionListener(boxTypeActionListener);
			subPanel.add(subCheckBox, cons2);

			cons2.gridy++;
			cons2.insets = new Insets(2,0,0,0);
		}

		// re-populating the points
		GridBagConstraints cons3 = new GridBagConstraints();
		cons3.gridx = 0; 
		cons3.gridy = 0; 
		cons3.insets = new Insets(7,0,0,0);
		cons3.anchor = GridBagConstraints.WEST;		
		
		List<String> points = new ArrayList<String>();
		for (int i=0; i< pointTypes.size(); ++i) {
			String pointType = pointTypes.get(i);
			points.add(pointType);
		}
		
		for (int i = 0; i < initPoints.length; ++i) {
			String pointType = initPoints[i];
			
			if (points.contains(pointType) == false) {
				points.add(pointType);	
			}
		}
		
		for (int i = 0; i < points.size(); ++i) {
			String pointType = points.get(i);

			JCheckBox pointCheckBox = new JCheckBox(getDisplayName(pointType));
			pointCheckBox.setName(pointType);
			pointCheckBox.setOpaque(false);

			if (pointTypes.contains(pointType)) {
				pointCheckBox.setSelected(true);
			}

			pointCheckBox.addActionListener(boxTypeActionListener);
			pointCheckBoxes.add(pointCheckBox);
			pointPanel.add(pointCheckBox, cons3);
			cons3.gridy++;
			cons3.insets = new Insets(2,0,0,0);
		}
	}
	
	public static void createBoxTypesDialog(boolean showDefaultButton) {
		// Builds a new dialog on every call and replaces the static panels, lists and All boxes
		// that belonged to the previous one.
		boxTypesDialog = new JDialog();
		
		if (!showDefaultButton) {
			boxTypesDialog.setTitle("Box Types Initial Setting");
		} else {
			boxTypesDialog.setTitle("Box Types");
		}
		boxTypesDialog.setLayout(new BorderLayout());
		boxTypesDialog.setModal(true);
		boxTypesDialog.setAlwaysOnTop(true);
		// With DO_NOTHING_ON_CLOSE, closing the window runs the same save path as the button, and
		// the dialog stays open if that save is refused because a column has nothing checked.
		boxTypesDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		boxTypesDialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {	
				saveAndCloseDlg();
			}
		});
		
		// title panel 
		JPanel northPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons = new GridBagConstraints();
		JLabel title = new JLabel("Select Box Types to Display");
		cons.gridx = 0;
		cons.gridy = 0;
		cons.anchor = GridBagConstraints.CENTER;
		cons.insets = new Insets(7,5,7,5);
		northPanel.add(title, cons);
		

		// Three equal columns for line sources, subs and points, in that order.
		JPanel centerPanel = new JPanel(new GridLayout(1, 3));
		centerPanel.setOpaque(false);
		
		lineSourcePanel = new JPanel(new GridBagLayout());
		subPanel = new JPanel(new GridBagLayout());
		pointPanel = new JPanel(new GridBagLayout());
		
		// New empty lists must exist before populateArraysPanel, whose clearCheckBoxLists call
		// iterates them.
		yArrayCheckBoxes = new ArrayList<JCheckBox>();	 
		subCheckBoxes = new ArrayList<JCheckBox>();
		pointCheckBoxes = new ArrayList<JCheckBox>();
		
		populateArraysPanel();
		
		// line source panel
		JPanel firstColumn = new JPanel(new BorderLayout());
		firstColumn.add(lineSourcePanel, BorderLayout.NORTH);
		JScrollPane sp1 = new JScrollPane(firstColumn);
		// Each column asks for 150 by 600 pixels and scrolls when its rows need more height.
		sp1.setPreferredSize(new Dimension(150, 600));
				
		// sub panel
		JPanel secondColumn = new JPanel(new BorderLayout());
		secondColumn.add(subPanel, BorderLayout.NORTH);
		JScrollPane sp2 = new JScrollPane(secondColumn);
		sp2.setPreferredSize(new Dimension(150, 600));
				
		// point panel
		JPanel thirdColumn = new JPanel(new BorderLayout());
		thirdColumn.add(pointPanel, BorderLayout.NORTH);
		JScrollPane sp3 = new JScrollPane(thirdColumn);
		sp3.setPreferredSize(new Dimension(150, 600));
		
		sp1.setBorder(BorderFactory.createLineBorder(new Color(55,55,55),1));
		sp2.setBorder(BorderFactory.createLineBorder(new Color(55,55,55),1));
		sp3.setBorder(BorderFactory.createLineBorder(new Color(55,55,55),1));
		
		JPanel sp1TitlePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 7));
		// The matte sides run top, left, bottom, right. Only the first header draws a left edge,
		// so neighbouring columns share one line between them.
		sp1TitlePanel.setBorder(BorderFactory.createMatteBorder(1, 1, 0, 1, new Color(55,55,55)));
		sp1TitlePanel.add(new JLabel("Line Source"));
		
		selectAllYArray = new JCheckBox("All");
		selectAllYArray.setName("SelectAllYArrays");
		selectAllYArray.setOpaque(false);
		selectAllYArray.addActionListener(boxTypesDlgListener);
		sp1TitlePanel.add(selectAllYArray);

		JPanel sp1Panel = new JPanel(new BorderLayout());
		sp1Panel.add(sp1TitlePanel, BorderLayout.NORTH);
		sp1Panel.add(sp1, BorderLayout.CENTER);
		
		JPanel sp2TitlePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 7));
		sp2TitlePanel.add(new JLabel("Sub"));
		sp2TitlePanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 1, new Color(55,55,55)));
		JPanel sp2Panel = new JPanel(new BorderLayout());
		sp2Panel.add(sp2TitlePanel, BorderLayout.NORTH);
		sp2Panel.add(sp2, BorderLayout.CENTER);
		
		selectAllSubs = new JCheckBox("All");
		selectAllSubs.setName("SelectAllSubs");
		selectAllSubs.setOpaque(false);
		selectAllSubs.addActionListener(boxTypesDlgListener);
		sp2TitlePanel.add(selectAllSubs);
		
		JPanel sp3TitlePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 7));
		sp3TitlePanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 1, new Color(55,55,55)));
		sp3TitlePanel.add(new JLabel("Point"));		
		JPanel sp3Panel = new JPanel(new BorderLayout());
		sp3Panel.add(sp3TitlePanel, BorderLayout.NORTH);
		sp3Panel.add(sp3, BorderLayout.CENTER);		
		
		selectAllPoints = new JCheckBox("All");
		selectAllPoints.setName("SelectAllPoints");
		selectAllPoints.setOpaque(false);
		selectAllPoints.addActionListener(boxTypesDlgListener);
		sp3TitlePanel.add(selectAllPoints);
		
		// Runs only after all three All boxes have been created, which is why populateArraysPanel
		// leaves this step out.
		updateSelectAlls();
				
		centerPanel.add(sp1Panel);
		centerPanel.add(sp2Panel);
		centerPanel.add(sp3Panel);

		boxTypesDialog.add(centerPanel, BorderLayout.CENTER);

		// buttons panel
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		
		// The Default button is added only when requested; the "Initial Setting" variant of the
		// dialog has just the save button.
		if (showDefaultButton) {
			JButton defaultButton = new JButton("Default");
			defaultButton.setName("DefaultBoxTypes");
			defaultButton.addActionListener(boxTypesDlgListener);
			buttonPanel.add(defaultButton);			
		}
		
		JButton submit = new JButton("Save Selections and Close");
		submit.setName("SaveAndClose");
		submit.addActionListener(boxTypesDlgListener);
		buttonPanel.add(submit);
		
		boxTypesDialog.add(northPanel, BorderLayout.NORTH);		
		boxTypesDialog.add(buttonPanel, BorderLayout.SOUTH);
		boxTypesDialog.pack();
		boxTypesDialog.setLocationRelativeTo(Main.frame);			
	}
	
	public static void saveAndCloseDlg() {
		// Collects the internal names of the checked rows in row order. That order becomes the new
		// list order and the order saved to the file.
		List<String> selectedYArrays = new ArrayList<String>();
		List<String> selectedSubs = new ArrayList<String>();
		List<String> selectedPoints = new ArrayList<String>();

		for (JCheckBox yArrayCheckBox: yArrayCheckBoxes) {
			if (yArrayCheckBox.isSelected()) {
				String yArrayBoxName = yArrayCheckBox.getName();
				selectedYArrays.add(yArrayBoxName);
			}
		}

		for (JCheckBox subCheckBox: subCheckBoxes) {
			if (subCheckBox.isSelected()) {
				String subBoxName = subCheckBox.getName();
				selectedSubs.add(subBoxName);
			}
		}

		for (JCheckBox pointCheckBox: pointCheckBoxes) {
			if (pointCheckBox.isSelected()) {
				String pointBoxName = pointCheckBox.getName();
				selectedPoints.add(pointBoxName);

			}
		}

		// Each column needs at least one checked row, the same condition under which readBoxtypes
		// accepts a file instead of falling back to defaults. Otherwise a message is shown and the
		// dialog stays open.
		if (!selectedYArrays.isEmpty() && !selectedSubs.isEmpty() && !selectedPoints.isEmpty()) {
			// Types used by existing cabinets are appended even if the user unchecked them, so
			// unchecking a type that is in use does not remove it from the lists.
			String boxes = updateBoxTypes(selectedYArrays, selectedSubs, selectedPoints);
			
			try {
				saveBoxTypes();
				
				if (boxes.length() > 0) {
					String msg = "The following boxes are used in a cabinet and the box type list is updated: \n"
							+ boxes;
					JOptionPane.showMessageDialog(boxTypesDialog, msg);
				}
			} catch (Exception exc) {
				setAllSelected();
			}

			// The rows are cleared and their listener detached before the panel refresh and the
			// dispose.
			clearCheckBoxLists();

			try {
				// refresh the cabinet panel display
				CabinetGroup selectedGroup = DesignCabinetConfigPanel.getSelectedGroup();
				Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();

				if (selectedGroup != null) {
					MsgHandler.getHandler().getCabinetConfigPanel().displaySelectedGroup();
				}

				if (selectedCabinet != null) {
					MsgHandler.getHandler().getCabinetConfigPanel().selectCabinet(selectedCabinet.getName());
				}					
			} catch (Exception exc) {
			}
			
			boxTypesDialog.dispose();	
			// Clearing the field means the next selectBoxTypes call builds a new dialog.
			boxTypesDialog = null;
		} else {
			JOptionPane.showMessageDialog(boxTypesDialog, "At least one box from each cabinet type needs to be selected.");
		}
	}
	
	/**
	 * Purpose: set each "All" check box to selected only when every box type of its cabinet type is selected
	 */
	public static void updateSelectAlls() {
		// An All box is checked only when every row in its column is checked; a column with no
		// rows leaves it checked, because the loop never clears the flag.
		boolean isAllYArraysSelected = true;

		for (JCheckBox box: yArrayCheckBoxes ) {
			if (!box.isSelected()) {
				isAllYArraysSelected = false;
				break;
			}
		}

		selectAllYArray.setSelected(isAllYArraysSelected);

		boolean isAllSubsSelected = true;

		for (JCheckBox box: subCheckBoxes) {
			if (!box.isSelected()) {
				isAllSubsSelected = false;
				break;
			} 
		}

		selectAllSubs.setSelected(isAllSubsSelected);

		boolean isAllPointsSelected = true;

		for (JCheckBox box: pointCheckBoxes) {
			if (!box.isSelected()) {
				isAllPointsSelected = false;
				break;
			} 
		}

		selectAllPoints.setSelected(isAllPointsSelected);
	}
	
	/**
	 * Attached to every row, so each click on a row refreshes the All boxes.
	 */
	static ActionListener boxTypeActionListener = new ActionListener() {		
		@Override
		public void actionPerformed(ActionEvent e) {
			updateSelectAlls();
		}
	};
	
	/**
	 * Shared by the two buttons and the three All boxes; the row boxes use boxTypeActionListener,
	 * so the check-box branch only sees All boxes. It first compares the exact runtime class name,
	 * so a subclass of JButton or JCheckBox matches neither branch, and then the component names
	 * set in createBoxTypesDialog.
	 */
	static ActionListener boxTypesDlgListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			Object obj = e.getSource();

			if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JButton")) {
				JButton button = (JButton)obj;

				if (button.getName().equalsIgnoreCase("SaveAndClose")) {
					saveAndCloseDlg();
				} else if (button.getName().equalsIgnoreCase("DefaultBoxTypes")) {
					// The rows are rebuilt with the init types checked.
					changeToDefaultArraysPanel();
				}
			} else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JCheckBox")) {
				JCheckBox checkBox = (JCheckBox) obj;
				String checkBoxName = checkBox.getName();
				
				// Copies the All box's new state onto every row of its column. Setting rows in
				// code does not run their row listener, and the header already holds the right
				// state.
				if (checkBoxName.equalsIgnoreCase("SelectAllYArrays")) {
					for (JCheckBox box: yArrayCheckBoxes) {
						box.setSelected(checkBox.isSelected());
					}
					
				} else if (checkBoxName.equalsIgnoreCase("SelectAllSubs")) {
					for (JCheckBox box: subCheckBoxes) {
						box.setSelected(checkBox.isSelected());
					}

				} else if (checkBoxName.equalsIgnoreCase("SelectAllPoints")) {
					for (JCheckBox box: pointCheckBoxes) {
						box.setSelected(checkBox.isSelected());
					}
				}
			}			
		}
	};
}
