/*
 * The program's main window: a menu bar whose items all report to actionPerformed, a status bar
 * with the file name and a progress bar, and a centre panel that gets the design workspace on the
 * first Design click. Many static fields hold settings that other panels read, such as the SPL
 * options, the auto-shoot points and the current file. Saving writes Util.saveData to currentFile,
 * and openFile reads the same sections back through readDesign, emptying the design before the
 * read and again if it fails. The option dialogs are built by askOptions from label and field
 * pairs. They write back to the shared settings only on OK.
 */
package shooter.view;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.Timer;
import javax.swing.filechooser.FileFilter;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import shooter.AutoSave;
import shooter.BackgroundColor;
import shooter.ControlYHelper;
import shooter.ControlZHelper;
import shooter.LastDirectory;
import shooter.Main;
import shooter.Unit;
import shooter.UserData;
import shooter.Version;
import shooter.controller.AutoShoot;
import shooter.controller.AutoShootUtil;
import shooter.controller.MsgHandler;
import shooter.model.AcousticData;
import shooter.model.Audience;
import shooter.model.BoxType;
import shooter.model.GuideMark;
import shooter.model.Precision;
import shooter.model.YArray;

/**
 * The main window: its menus start the jobs of the design workspace, which is built into
 * centerPanel when the design menu is first selected.
 */
@SuppressWarnings({"serial", "rawtypes", "unchecked"})
public class MainPanelDisplay extends JFrame implements ActionListener {
	// Hoist limit in kg (a one-ton motor) given to new arrays and to files that lack one.
	public static final double DEFAULT_HOIST_LIMIT = 1000.0;
	// Set from the 2D Full View menu item and passed on to the handler's twoDFullViewSelected.
	public static boolean is2DFullView = false;
	// Changed here only by the SPL Options dialog, like the two flags below.
	public static boolean update3DSimulation = true;
	public static boolean splAvgMode = false;
	// "Curved" or "Flat" from the SPL Options dialog, or the text of a file's "Pure Line Source ="
	// line; a change from the dialog reruns AcousticData.update.
	public static String splComputationOption = "Curved";
	public static boolean hideBlockedPoint = false;
	// Frequency keys up to this one are never treated as blocked; 0 blocks every frequency.
	public static int doNotBlockIdx = 0;
	// Kept in step with the useExtendedAngles menu item, and read from a file's "Use Extended
	// Angles =" line.
	public static boolean useExtendedMaxStep = false;
	// When true AutoShoot uses the stored points as they are; when false it takes only their x
	// and finds the height on the audience.
	public static boolean autoComputeStart = true, autoComputeEnd = true;
	// Points in the selected array's cross-section view, in the current unit.
	public static Point3d autoShootStartPt = new Point3d(), autoShootEndPt = new Point3d();
	// At most one auto-shoot dialog is kept; showAutoShootDialog disposes the previous one before
	// it builds another.
	public static JDialog autoShootDialog;
	// Typed as AbstractButton but built as a menu item, so the constructor casts it back to
	// JMenuItem to put it in the View menu.
	public static AbstractButton daylightOption = new JCheckBoxMenuItem("Daylight");
	public static AbstractButton useExtendedAngles = new JCheckBoxMenuItem("Use Extended Angles");
	public static JProgressBar progressBar = new JProgressBar();
	// Shared by every window; the constructor fills only freq1ComboBox, and the SPL Options dialog
	// shows it directly.
	public static JComboBox freq1ComboBox = new JComboBox(), freq2ComboBox = new JComboBox();
	public static JComboBox weightingComboBox = new JComboBox(new String[] {"Flat", "A", "B", "C", "Y"});
	// Null until a file is opened or saved as; doSave then goes through Save As, and a failed read
	// sets it back to null.
	public static File currentFile;
	public static JLabel fileName = new JLabel();
	public static String currSection = "";
	// Holds the DesignPanelDisplay once the Design menu has built it.
	public static JPanel centerPanel = new JPanel(new BorderLayout());
	public static JMenuItem undoMenu = new JMenuItem("Undo"), redoMenu = new JMenuItem("Redo");
	public static JMenuItem designMenu = new JMenuItem("Design"), surfaceVertexEdit = new JMenuItem("Surface Vertex Edit");
	// Disabled until the design workspace exists, since its handler acts on that workspace.
	public static JMenuItem twoDFullViewMnu = new JCheckBoxMenuItem("2D Full View");
	// Null until the first Design click, so resize does nothing before then.
	public DesignPanelDisplay designPanelDisplay;
	public JDialog splCalcDialog;

	public MainPanelDisplay(int width, int height) {
		setSize(width, height);
		// The combo box is static, so the check keeps a second window from adding the frequencies
		// twice.
		if (freq1ComboBox.getItemCount() == 0) {
			for (String freq : AcousticData.getFrequencies()) {
				freq1ComboBox.addItem(freq);
			}
			freq1ComboBox.setSelectedItem("Full Range");
		}

		JMenuBar menuBar = new JMenuBar();
		// Items without a field of their own are told apart in actionPerformed by their action
		// command, which defaults to their text.
		menuBar.add(menu("File", new JMenuItem("Open"), new JMenuItem("Save"), new JMenuItem("Save As"),
				new JMenuItem("Print User Sheet"), new JMenuItem("Exit")));
		menuBar.add(menu("Edit", undoMenu, redoMenu));
		menuBar.add(menu("View", designMenu, twoDFullViewMnu, (JMenuItem) daylightOption));
		menuBar.add(menu("Options", new JMenuItem("Metric"), new JMenuItem("English"), new JMenuItem("Box Types"),
				surfaceVertexEdit, (JMenuItem) useExtendedAngles, new JMenuItem("SPL Options"), new JMenuItem("Atmosphere"),
				new JMenuItem("Audience Heights"), new JMenuItem("User Data"), new JMenuItem("Shortcut Keys"),
				new JMenuItem("Auto-Save")));
		setJMenuBar(menuBar);
		undoMenu.setEnabled(false);
		redoMenu.setEnabled(false);
		twoDFullViewMnu.setEnabled(false);

		JPanel statusPanel = new JPanel(new BorderLayout());
		statusPanel.add(fileName, BorderLayout.WEST);
		statusPanel.add(progressBar, BorderLayout.EAST);
		getContentPane().add(centerPanel, BorderLayout.CENTER);
		getContentPane().add(statusPanel, BorderLayout.SOUTH);

		// Closing the window goes through exit, the same save prompt as the Exit menu item.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});
	}

	// Registers this window as the listener of each item, so every menu action arrives in
	// actionPerformed.
	private JMenu menu(String title, JMenuItem... items) {
		JMenu menu = new JMenu(title);
		for (JMenuItem item : items) {
			item.addActionListener(this);
			menu.add(item);
		}
		return menu;
	}

	/**
	 * The world point (drawing unit) in the cross-section view of the array: taken into the
	 * array group's reference axis, then turned by the view rotation that
	 * DesignCrossSectionPanel.setRotationMatrix sets for the selected cabinet.
	 */
	public static Point3d getCSVPoint(Point3d world, YArray yArray) {
		Point3d point = Util.getCopyPoint(world);
		Matrix4d invMatrix = new Matrix4d();
		// The inverse of the array group's reference-axis matrix takes a world point into that
		// axis's frame.
		invMatrix.invert(CabinetConfigUtil.getRefAxisMatrix(yArray, false));
		Util.multiply(point, invMatrix);
		// With no rotation set, the point stays in the reference-axis frame.
		if (DesignCrossSectionPanel.rotationMatrix != null) {
			Util.multiply(point, DesignCrossSectionPanel.rotationMatrix);
		}
		return point;
	}

	public static void doSave() {
		// Save As picks a file, sets currentFile and then calls back here, so this branch runs at
		// most once per save.
		if (currentFile == null) {
			doSaveAs();
			return;
		}
		try {
			PrintWriter out = new PrintWriter(new FileWriter(currentFile));
			Util.saveData(out);
			// PrintWriter does not throw on write failures, so the writer is closed (flushing it)
			// before checkError reports whether anything failed.
			out.close();
			if (out.checkError())
				throw new java.io.IOException("write error");
			// The modified flag is cleared only after a good write; exit and Open read it to learn
			// whether the save took place.
			Main.designModified = false;
			DesignPanelDisplayUtil.addCLMsg("File Save: " + currentFile.getName());
		} catch (Exception ex) {
			// On failure the design stays marked as modified.
			JOptionPane.showMessageDialog(Main.frame, "The design could not be saved to " + currentFile.getAbsolutePath());
		}
	}

	public static void doSaveAs() {
		File file = chooseFile("Save Design As", "Save", new BPTFileFilter(), ".bpt");
		if (file != null) {
			// currentFile is set before doSave, so doSave writes to it instead of opening another
			// chooser.
			currentFile = file;
			fileName.setText(file.getName());
			Main.frame.setTitle("Blueprint Version " + Version.versonNumber + " - " + file.getName());
			doSave();
		}
	}

	public static void exportToDXFPDF(String viewName) {
		File file = chooseFile("Export Drawing To DXF As", "Save", new DXFFileFilter(), ".dxf");
		if (file != null) {
			try {
				PrintWriter out = new PrintWriter(new FileWriter(file));
				// ExportPDFUtil writes the named view; checkError is the only way PrintWriter
				// reports a failed write.
				ExportPDFUtil.exportToDXFImpl(out, viewName);
				if (out.checkError())
					throw new java.io.IOException("write error");
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(Main.frame, "Could not export the drawing: " + ex.getMessage(), "Export Drawing To DXF", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Shows a save chooser, appends the extension under the filter (".ext" or upper case counts as
	 * present), remembers the folder and asks before overwriting. Returns null if cancelled.
	 */
	private static File chooseFile(String title, String approve, FileFilter filter, String ext) {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setApproveButtonText(approve);
		fileChooser.setDialogTitle(title);
		fileChooser.setOpaque(false);
		if (LastDirectory.rememberLastDirWorkedOn)
			fileChooser.setCurrentDirectory(LastDirectory.lastWorkedOnDir);
		fileChooser.setAccessory(new RememberLastDirAccessory());
		fileChooser.setFileFilter(filter);
		// showOpenDialog is used with the approve text passed in, so the dialog acts as a save
		// chooser.
		if (fileChooser.showOpenDialog(Main.frame) != JFileChooser.APPROVE_OPTION)
			return null;
		String chosenFileName = fileChooser.getSelectedFile().getAbsolutePath();
		// The extension is added only while the passed filter is still selected. With ".bpt",
		// "plan" becomes "plan.bpt" and "plan.BPT" is kept, while "plan.Bpt" matches neither form
		// and becomes "plan.Bpt.bpt".
		if (ext != null && fileChooser.getFileFilter() == filter && !chosenFileName.endsWith(ext)
				&& !chosenFileName.endsWith(ext.toUpperCase()))
			chosenFileName += ext;
		File file = new File(chosenFileName);
		// When remembering is off, the stored folder is cleared rather than left at an old value.
		LastDirectory.lastWorkedOnDir = LastDirectory.rememberLastDirWorkedOn ? file.getParentFile() : null;
		LastDirectory.updateLastDirectory();
		// A null ext skips both the extension and the overwrite question.
		if (ext != null && file.exists() && JOptionPane.showConfirmDialog(Main.frame,
				"A file with the same name exists. Do you wish to continue and overwrite?", "Overwrite",
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return null;
		return file;
	}

	public void resize() {
		if (designPanelDisplay != null)
			designPanelDisplay.resize();
	}

	public void openFile(String path) {
		// A file that fails to read leaves an empty design, not part of one, and no current file.
		clearDesign();
		// Set before the read so that section readers see the file being loaded; the catch resets
		// it.
		currentFile = new File(path);
		try (java.io.BufferedReader in = new java.io.BufferedReader(new java.io.FileReader(currentFile))) {
			readDesign(in);
			// Listeners are told of new data only after the whole file has been read.
			MsgHandler.getHandler().dataLoaded();
		} catch (Exception exc) {
			clearDesign();
			// The emptied design is given the single reference axis "Main".
			MsgHandler.getHandler().addRefAxis(new shooter.model.RefAxis("Main", false, "", true, 0, 0, 0), false, false);
			currentFile = null;
			JOptionPane.showMessageDialog(this, "The design file " + path + " could not be read.");
		}
		fileName.setText(currentFile == null ? "" : currentFile.getName());
		setTitle("Blueprint Version " + Version.versonNumber + (currentFile == null ? "" : " - " + currentFile.getName()));
		// Both a loaded design and an emptied one start out unmodified.
		Main.designModified = false;
	}

	/** Empties the design, and the file settings that clearAllData keeps, before and after a read. */
	private static void clearDesign() {
		MsgHandler.getHandler().clearAllData();
		// The inputs map is filled by readDesign's #Inputs section, so it must start empty.
		shooter.model.Inputs.inputMap.clear();
		SurfaceEditOption.READ_POLAR_COORD = false;
		// Reset to the defaults so that a file without "x-dir =" lines does not keep the previous
		// design's keys.
		DirectionSelectKey.SELECTED_X_KEY = DirectionSelectKey.DEFAULT_X_KEY;
		DirectionSelectKey.SELECTED_Y_KEY = DirectionSelectKey.DEFAULT_Y_KEY;
		DirectionSelectKey.SELECTED_Z_KEY = DirectionSelectKey.DEFAULT_Z_KEY;
	}

	/**
	 * Reads the sections of Util.saveData in the order written. A section reader starts after its
	 * header line; the "key = value" lines outside them are taken by key. #User Data is always
	 * written, so a file that ends before its last line is cut short.
	 */
	private void readDesign(java.io.BufferedReader in) throws Exception {
		// Set only by the "City =" line; without it the read ends with an exception.
		boolean complete = false;
		// Used by the #MICs and #Captures sections.
		DesignSimulationPanel simulationPanel = MsgHandler.getHandler().getSimulationPanel();
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			line = line.trim();
			// Computed for every line. A header with no '=' gives back the whole trimmed line,
			// which no branch then uses.
			String val = value(line);
			// Each section reader consumes its lines from the same reader, so this loop resumes
			// after the section.
			if (line.equals("#Stages")) {
				DesignRoomStageUtil.readStages(in);
			} else if (line.equals("#Floors")) {
				DesignRoomFloorRUtil.readFloors(in);
			} else if (line.equals("#Objects")) {
				DesignRoomObjRUtil.readObjs(in);
			} else if (line.equals("#Cabinet Groups")) {
				CabinetConfigUtil.readCabinetGroups(in);
			} else if (line.equals("#Inputs")) {
				// Layout: a count line, then for each input an "#Input" line, an ID line and a
				// comma-separated zone line. A zone line of "A, ,B" adds zones A and B and skips
				// the blank.
				for (int i = Integer.parseInt(value(in.readLine())); i > 0; i--) {
					in.readLine(); // #Input
					shooter.model.Input input = new shooter.model.Input(value(in.readLine()));
					for (String zone : value(in.readLine()).split(","))
						if (zone.trim().length() > 0)
							input.addZone(zone.trim());
					shooter.model.Inputs.inputMap.put(input.getInputID(), input);
				}
			} else if (line.equals("#Ref Axes")) {
				// The selected axis name comes before the axes; it is selected only after they are
				// all added, so that it is in the combo box.
				String selected = value(in.readLine());
				for (int i = Integer.parseInt(value(in.readLine())); i > 0; i--) {
					in.readLine(); // #Ref Axis; the arguments are read left to right, in the written order
					shooter.model.RefAxis refAxis = new shooter.model.RefAxis(value(in.readLine()), Boolean.parseBoolean(value(in.readLine())),
							value(in.readLine()), Boolean.parseBoolean(value(in.readLine())), Double.parseDouble(value(in.readLine())),
							Double.parseDouble(value(in.readLine())), Double.parseDouble(value(in.readLine())));
					MsgHandler.getHandler().addRefAxis(refAxis, false, false);
				}
				DesignRoomRefAxisPanel.refAxisSelectCombo.setSelectedItem(selected);
			} else if (line.equals("#MICs")) {
				for (int i = Integer.parseInt(value(in.readLine())); i > 0; i--) {
					in.readLine(); // #MIC
					// The position passed to the constructor is replaced by the x, y and z lines
					// that follow.
					shooter.model.MIC mic = new shooter.model.MIC(value(in.readLine()), 0, 0);
					mic.setActivated(Boolean.parseBoolean(value(in.readLine())));
					Point3d color = triple(value(in.readLine()));
					mic.setColor(new javax.vecmath.Color3f((float) color.x, (float) color.y, (float) color.z));
					mic.setX(Double.parseDouble(value(in.readLine())));
					mic.setY(Double.parseDouble(value(in.readLine())));
					mic.setZ(Double.parseDouble(value(in.readLine())));
					mic.setDelay(Double.parseDouble(value(in.readLine())));
					simulationPanel.micPanel.loadMIC(mic);
				}
			} else if (line.equals("#Captures")) {
				// The two lists stay aligned by position: the button index at i belongs to the
				// capture at i.
				java.util.List<String> buttonIdxList = new java.util.ArrayList<String>();
				java.util.List<SPLCapture> captureList = new java.util.ArrayList<SPLCapture>();
				for (int i = Integer.parseInt(value(in.readLine())); i > 0; i--) {
					// Returns the button index as a String at position 0 and the capture at
					// position 1.
					java.util.List<Object> idxAndCapture = CaptureImportUtil.readCaptureImpl(in);
					buttonIdxList.add((String) idxAndCapture.get(0));
					captureList.add((SPLCapture) idxAndCapture.get(1));
				}
				simulationPanel.splPanel.loadCaptures(buttonIdxList, captureList);
			} else if (line.startsWith("Unit =")) {
				// The design is empty here, so this switches only the unit and the settings kept in it;
				// the file's values of those settings follow.
				changeUnit(val);
			} else if (line.startsWith("Atmospheric Pressure =")) {
				AcousticData.setAtmosphericPressure(Double.parseDouble(val));
			} else if (line.startsWith("Temperature =")) {
				AcousticData.setTemperature(Double.parseDouble(val));
			} else if (line.startsWith("Relative Humidity =")) {
				AcousticData.setRelativeHumidity(Double.parseDouble(val));
			} else if (line.startsWith("AirLoss =")) {
				AcousticData.setAirLoss(Boolean.parseBoolean(val));
			} else if (line.startsWith("Pure Line Source =")) {
				splComputationOption = val;
			} else if (line.startsWith("Seating Height =")) {
				Audience.seatingHeight = Double.parseDouble(val);
			} else if (line.startsWith("Standing Height =")) {
				Audience.standingHeight = Double.parseDouble(val);
			} else if (line.startsWith("Read Polar Coordinates =")) {
				SurfaceEditOption.READ_POLAR_COORD = Boolean.parseBoolean(val);
			} else if (line.startsWith("Surface Edit Mode =")) {
				SurfaceEditOption.EDIT_MODE = Integer.parseInt(val);
			} else if (line.startsWith("Distance Angle From =")) {
				SurfaceEditOption.FROM = triple(val);
			} else if (line.startsWith("Guide Mark =")) {
				// setGM passes the new guide mark on to the views.
				GuideMark.guideMark = Double.parseDouble(val);
				MsgHandler.getHandler().setGM(GuideMark.guideMark);
			} else if (line.startsWith("Use Extended Angles =")) {
				useExtendedMaxStep = Boolean.parseBoolean(val);
				useExtendedAngles.setSelected(useExtendedMaxStep);
			} else if (line.startsWith("Event Name =")) {
				UserData.Event_Name = val;
			} else if (line.startsWith("User Note Lines =")) {
				// The count N is followed by N raw, untrimmed lines joined with newlines and no
				// newline after the last: N = 2 with lines "a" and "b" gives "a\nb", and N = 0
				// gives "".
				String note = "";
				for (int i = Integer.parseInt(val); i > 0; i--)
					note += in.readLine() + (i > 1 ? "\n" : "");
				UserData.Note = note;
			} else if (line.startsWith("Event Date =")) {
				// An empty value clears the date; a value that does not fit dd/MM/yy throws, and
				// the whole read then fails.
				UserData.Event_Date = val.isEmpty() ? null : new SimpleDateFormat("dd/MM/yy").parse(val);
			} else if (line.startsWith("Venue =")) {
				UserData.Event_Venue = val;
			} else if (line.startsWith("City =")) {
				UserData.Event_Town = val;
				// A file that never reaches this key fails after the loop, and openFile then
				// empties the design.
				complete = true;
			} else if (line.startsWith("x-dir =")) {
				DirectionSelectKey.SELECTED_X_KEY = val;
			} else if (line.startsWith("y-dir =")) {
				DirectionSelectKey.SELECTED_Y_KEY = val;
			} else if (line.startsWith("z-dir =")) {
				DirectionSelectKey.SELECTED_Z_KEY = val;
			}
		}
		if (!complete)
			throw new java.io.EOFException("the file ends before its #User Data section");
		// Recomputed once, after the pressure, temperature, humidity and air-loss lines have all
		// been read.
		AcousticData.update();
	}

	/** The text after the first '=' of a "key = value" line, trimmed. */
	private static String value(String line) {
		// "Temperature = 20" gives "20". With no '=', indexOf returns -1, so the whole line is
		// returned. A null line, which readLine gives at the end of the file, throws, and openFile
		// catches it.
		return line.substring(line.indexOf('=') + 1).trim();
	}

	/** A "(x, y, z)" value, as Point3d and Color3f print it. */
	private static Point3d triple(String value) {
		// "(1.0, 2.0, 3.0)" loses its parentheses and splits into "1.0", " 2.0" and " 3.0";
		// parseDouble ignores the spaces. Fewer than three parts throws.
		String[] xyz = value.replaceAll("[()]", "").split(",");
		return new Point3d(Double.parseDouble(xyz[0]), Double.parseDouble(xyz[1]), Double.parseDouble(xyz[2]));
	}

	public void selectDesignMenuAfter2Seconds() {
		// The Swing timer fires once, on the event thread, after 2000 ms, and doClick sends the
		// click through actionPerformed as a user choice would.
		Timer timer = new Timer(2000, e -> designMenu.doClick());
		timer.setRepeats(false);
		timer.start();
	}

	/**
	 * Asks to save a modified design (cancel, or a save that did not happen, keeps the program
	 * open), stores the window layout and exits.
	 */
	private void exit() {
		if (Main.designModified) {
			int n = JOptionPane.showConfirmDialog(this, "Do you want to save the current design?", "Save",
					JOptionPane.YES_NO_CANCEL_OPTION);
			// A failed save leaves the design modified, and the check below then keeps the program
			// open.
			if (n == JOptionPane.YES_OPTION)
				doSave();
			if (n == JOptionPane.CANCEL_OPTION || n == JOptionPane.CLOSED_OPTION
					|| (n == JOptionPane.YES_OPTION && Main.designModified))
				return;
		}
		// The window layout is stored before the JVM exits.
		WindowSize.writeWindowSize();
		System.exit(0);
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		MsgHandler handler = MsgHandler.getHandler();
		// The match is on the component's name, so any component named "AutoShoot" that uses this
		// listener opens the dialog; this test runs before the menu checks.
		if ("AutoShoot".equals(((Component) source).getName())) {
			showAutoShootDialog();
		} else if (source == undoMenu) {
			ControlZHelper.processControlZ();
		} else if (source == redoMenu) {
			ControlYHelper.processControlY();
		} else if (source == designMenu) {
			if (designPanelDisplay == null) {
				// Built once, at the centre panel's size at that moment; later clicks only show it
				// again.
				designPanelDisplay = new DesignPanelDisplay(centerPanel.getWidth(), centerPanel.getHeight());
				centerPanel.add(designPanelDisplay, BorderLayout.CENTER);
				twoDFullViewMnu.setEnabled(true);
				// doClick goes back through actionPerformed with the 2D menu item, which toggles
				// its selection and so turns 2D mode on.
				if (WindowSize.Remember_Window_Size && WindowSize.Two_D_Mode)
					twoDFullViewMnu.doClick();
			}
			currSection = "Design";
			centerPanel.revalidate();
			centerPanel.repaint();
		} else if (source == twoDFullViewMnu) {
			is2DFullView = twoDFullViewMnu.isSelected();
			handler.twoDFullViewSelected(is2DFullView);
		} else if (source == daylightOption) {
			// Unticking restores the default colour; each panel below is told so that it can
			// repaint in the new scheme.
			BackgroundColor.backgroundColor = daylightOption.isSelected() ? BackgroundColor.defaultDaylight
					: BackgroundColor.defaultColor;
			handler.setBgColor(BackgroundColor.backgroundColor);
			handler.getSimulationPanel().splPanel.daylightOptionSelected();
			handler.getSimulationPanel().dirPanel.daylightOptionSelected();
			handler.getSimulationPanel().micPanel.daylightOptionSelected();
			handler.getDesignMechWestPanel().daylightOptionSelected();
			handler.getDesignRiggingWestPanel().daylightOptionSelected();
			repaint();
		} else if (source == useExtendedAngles) {
			// Each click flips the flag, so a click from the cabinet table always toggles it.
			useExtendedMaxStep = !useExtendedMaxStep;
			useExtendedAngles.setSelected(useExtendedMaxStep);
		} else if (source == surfaceVertexEdit) {
			surfaceVertexEditOptions();
		} else {
			String command = e.getActionCommand();
			if (command.equals("Open")) {
				JFileChooser fileChooser = new JFileChooser();
				fileChooser.setDialogTitle("Open Design");
				fileChooser.setFileFilter(new BPTFileFilter());
				fileChooser.setAccessory(new RememberLastDirAccessory());
				if (LastDirectory.rememberLastDirWorkedOn)
					fileChooser.setCurrentDirectory(LastDirectory.lastWorkedOnDir);
				if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
					File file = fileChooser.getSelectedFile();
					// The folder is remembered even if the save prompt below then cancels the
					// open.
					LastDirectory.lastWorkedOnDir = LastDirectory.rememberLastDirWorkedOn ? file.getParentFile() : null;
					LastDirectory.updateLastDirectory();
					// As the floor import and the capture "Use" ask before they replace the design.
					if (Main.designModified) {
						int n = JOptionPane.showConfirmDialog(this, "Do you want to save current design before opening?",
								"Save", JOptionPane.YES_NO_CANCEL_OPTION);
						if (n == JOptionPane.YES_OPTION)
							doSave();
						// The same rule as exit: cancel, a closed dialog or a save that failed
						// keeps the current design.
						if (n == JOptionPane.CANCEL_OPTION || n == JOptionPane.CLOSED_OPTION
								|| (n == JOptionPane.YES_OPTION && Main.designModified))
							return;
					}
					openFile(file.getAbsolutePath());
				}
			} else if (command.equals("Save")) {
				doSave();
			} else if (command.equals("Save As")) {
				doSaveAs();
			} else if (command.equals("Print User Sheet")) {
				new UserSheet().printUserSheet();
			} else if (command.equals("Exit")) {
				exit();
			} else if (command.equals("Metric") || command.equals("English")) {
				// changeUnit returns at once when the unit is already the current one.
				changeUnit(command.equals("English") ? Unit.ENGLISH : Unit.METRIC);
			} else if (command.equals("Box Types")) {
				BoxType.selectBoxTypes(true);
			} else if (command.equals("SPL Options")) {
				splOptions();
			} else if (command.equals("Atmosphere")) {
				// The spinners accept -100000 to 100000 in steps of 0.1.
				JSpinner temperature = spinner(AcousticData.getTemperature());
				JSpinner pressure = spinner(AcousticData.getAtmosphericPressure());
				JSpinner humidity = spinner(AcousticData.getRelativeHumidity());
				JCheckBox airLoss = new JCheckBox("", AcousticData.isAirLoss());
				String degree = Main.unit.equals(Unit.ENGLISH) ? "F" : "C";
				if (askOptions("Atmosphere", "Temperature (" + degree + ")", temperature, "Pressure (hPa)", pressure,
						"Relative Humidity (%)", humidity, "Air Loss", airLoss)) {
					// Written only on OK; the acoustic data is then recomputed and the SPL view
					// updated.
					AcousticData.setTemperature(value(temperature));
					AcousticData.setAtmosphericPressure(value(pressure));
					AcousticData.setRelativeHumidity(value(humidity));
					AcousticData.setAirLoss(airLoss.isSelected());
					AcousticData.update();
					Main.designModified = true;
					handler.updateSPL();
				}
			} else if (command.equals("Audience Heights")) {
				JSpinner seating = spinner(Audience.seatingHeight), standing = spinner(Audience.standingHeight);
				if (askOptions("Audience Heights", "Seating Height", seating, "Standing Height", standing)) {
					Audience.seatingHeight = value(seating);
					Audience.standingHeight = value(standing);
					Main.designModified = true;
					handler.heightChanged();
				}
			} else if (command.equals("User Data")) {
				// The same dd/MM/yy pattern that readDesign parses.
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");
				JTextField event = new JTextField(UserData.Event_Name, 20);
				JTextField date = new JTextField(UserData.Event_Date == null ? "" : sdf.format(UserData.Event_Date));
				JTextField venue = new JTextField(UserData.Event_Venue), town = new JTextField(UserData.Event_Town);
				JTextArea note = new JTextArea(UserData.Note, 4, 20);
				if (askOptions("User Data", "Show/Event", event, "Date (dd/mm/yy)", date, "Venue", venue, "City", town,
						"Note", new JScrollPane(note))) {
					UserData.Event_Name = event.getText();
					try {
						// A date that cannot be parsed leaves Event_Date as it was, while the
						// other fields are still stored.
						UserData.Event_Date = date.getText().trim().length() == 0 ? null : sdf.parse(date.getText().trim());
					} catch (Exception ex) {
					}
					UserData.Event_Venue = venue.getText();
					UserData.Event_Town = town.getText();
					UserData.Note = note.getText();
					Main.designModified = true;
				}
			} else if (command.equals("Shortcut Keys")) {
				JTextField x = new JTextField(DirectionSelectKey.SELECTED_X_KEY, 2);
				JTextField y = new JTextField(DirectionSelectKey.SELECTED_Y_KEY, 2);
				JTextField z = new JTextField(DirectionSelectKey.SELECTED_Z_KEY, 2);
				if (askOptions("Shortcut Keys", "X Direction", x, "Y Direction", y, "Z Direction", z)) {
					// Only the first character is kept, and an empty field keeps the old key.
					DirectionSelectKey.SELECTED_X_KEY = key(x, DirectionSelectKey.SELECTED_X_KEY);
					DirectionSelectKey.SELECTED_Y_KEY = key(y, DirectionSelectKey.SELECTED_Y_KEY);
					DirectionSelectKey.SELECTED_Z_KEY = key(z, DirectionSelectKey.SELECTED_Z_KEY);
					Main.designModified = true;
				}
			} else if (command.equals("Auto-Save")) {
				String[] units = new String[] {"Seconds", "Minutes"};
				JCheckBox progEnabled = new JCheckBox("", AutoSave.progEnabled), recEnabled = new JCheckBox("", AutoSave.recEnabled);
				JTextField progName = new JTextField(AutoSave.progBaseFileName), recName = new JTextField(AutoSave.recFileName);
				JSpinner progInterval = spinner(AutoSave.progInterval), recInterval = spinner(AutoSave.recInterval);
				JComboBox progUnit = new JComboBox(units), recUnit = new JComboBox(units);
				progUnit.setSelectedItem(AutoSave.progUnit);
				recUnit.setSelectedItem(AutoSave.recUnit);
				// Each job has an on/off flag, a file name, an interval and a unit of Seconds or
				// Minutes.
				if (askOptions("Auto-Save", "Progressive Save", progEnabled, "Base File Name", progName, "Interval",
						progInterval, "Unit", progUnit, "Recovery File", recEnabled, "File Name", recName, "Interval",
						recInterval, "Unit", recUnit)) {
					AutoSave.progEnabled = progEnabled.isSelected();
					AutoSave.progBaseFileName = progName.getText().trim();
					AutoSave.progInterval = value(progInterval);
					AutoSave.progUnit = (String) progUnit.getSelectedItem();
					AutoSave.recEnabled = recEnabled.isSelected();
					AutoSave.recFileName = recName.getText().trim();
					AutoSave.recInterval = value(recInterval);
					AutoSave.recUnit = (String) recUnit.getSelectedItem();
					// saveOptions restarts or stops the running threads itself.
					AutoSave.saveOptions();
				}
			}
		}
	}

	// "xy" gives "x"; "  " gives oldKey.
	private static String key(JTextField field, String oldKey) {
		String text = field.getText().trim();
		return text.length() > 0 ? text.substring(0, 1) : oldKey;
	}

	private static JSpinner spinner(double value) {
		// A double model, so getValue returns a Double even when an integer was passed in.
		return new JSpinner(new SpinnerNumberModel(value, -100000.0, 100000.0, 0.1));
	}

	private static double value(JSpinner spinner) {
		// Read through Number, so this also works for integer spinner models.
		return ((Number) spinner.getValue()).doubleValue();
	}

	private static JPanel optionsPanel(Object... labelsAndFields) {
		// Zero rows lets the grid grow by one row for each label and field pair.
		JPanel panel = new JPanel(new GridLayout(0, 2, 5, 5));
		// The array must have an even length, with a String label at each even index and a
		// Component at each odd one; otherwise a cast or the index throws.
		for (int i = 0; i < labelsAndFields.length; i += 2) {
			panel.add(new JLabel((String) labelsAndFields[i]));
			panel.add((Component) labelsAndFields[i + 1]);
		}
		return panel;
	}

	private boolean askOptions(String title, Object... labelsAndFields) {
		// Only OK gives true; Cancel and closing the dialog both give false.
		return JOptionPane.showConfirmDialog(this, optionsPanel(labelsAndFields), title, JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION;
	}

	private void splOptions() {
		// The shared frequency and weighting combo boxes change as the user picks in them, so
		// their old selections are kept to restore on cancel.
		int freqIdx = freq1ComboBox.getSelectedIndex();
		Object weighting = weightingComboBox.getSelectedItem();
		JComboBox computation = new JComboBox(new String[] {"Curved", "Flat"});
		computation.setSelectedItem(splComputationOption);
		JCheckBox avgMode = new JCheckBox("", splAvgMode), hide = new JCheckBox("", hideBlockedPoint);
		JCheckBox update3D = new JCheckBox("", update3DSimulation);
		// Item i stands for frequency key i, so "None" leaves every frequency blockable.
		JComboBox noBlock = new JComboBox();
		noBlock.addItem("None");
		// Lists the first 30 frequencies, so getFrequencies must hold at least 30 entries.
		for (int i = 0; i < 30; i++) {
			noBlock.addItem(AcousticData.getFrequencies().get(i));
		}
		// Clamps a stored index to 30, the last item. An index of 0 shows "None"; 5 shows the
		// fifth frequency, list entry 4.
		noBlock.setSelectedIndex(Math.min(doNotBlockIdx, 30));
		if (askOptions("SPL Options", "Frequency", freq1ComboBox, "Weighting", weightingComboBox, "Average Mode", avgMode,
				"Computation", computation, "Hide Blocked Points", hide, "Never Block Up To (Hz)", noBlock,
				"Update 3D Simulation", update3D)) {
			splAvgMode = avgMode.isSelected();
			hideBlockedPoint = hide.isSelected();
			doNotBlockIdx = noBlock.getSelectedIndex();
			update3DSimulation = update3D.isSelected();
			// Only a change of computation reruns the acoustic data and marks the design modified;
			// the other flags take effect through the updates below.
			if (!splComputationOption.equals(computation.getSelectedItem())) {
				splComputationOption = (String) computation.getSelectedItem();
				AcousticData.update();
				Main.designModified = true;
			}
			MsgHandler.getHandler().updateSPL();
			MsgHandler.getHandler().update2DSPL();
			MsgHandler.getHandler().getSimulationPanel().refreshBarGraphTitles();
		} else {
			// Cancel puts back the frequency and weighting that the dialog had changed live.
			freq1ComboBox.setSelectedIndex(freqIdx);
			weightingComboBox.setSelectedItem(weighting);
		}
	}

	private void surfaceVertexEditOptions() {
		// Items follow the mode codes 1 to 5.
		JComboBox mode = new JComboBox(new String[] {"X, Y, Z", "Distance, V-Angle", "Distance, Angle",
				"X, Y, Z and Distance, Angle", "X, Y, Z and Distance, V-Angle"});
		// Mode 1 maps to item 0; a stored mode outside 1 to 5 gives an index that setSelectedIndex
		// rejects.
		mode.setSelectedIndex(SurfaceEditOption.EDIT_MODE - 1);
		Point3d from = SurfaceEditOption.FROM;
		JSpinner x = spinner(from.x), y = spinner(from.y), z = spinner(from.z);
		if (askOptions("Surface Vertex Edit", "Edit Mode", mode, "From X", x, "From Y", y, "From Z", z)) {
			SurfaceEditOption.EDIT_MODE = mode.getSelectedIndex() + 1;
			SurfaceEditOption.FROM = new Point3d(value(x), value(y), value(z));
			// The polar values the editors show and change are taken again from the new point and mode.
			for (shooter.model.Floor floor : DesignRoomFloorPanel.floorMap.values())
				for (shooter.model.Surface surface : floor.getSurfaceList())
					surface.updatePolar();
			for (shooter.model.Obj obj : DesignRoomObjPanel.objMap.values())
				for (shooter.model.ObjSurface surface : obj.getSurfaceList())
					surface.updatePolar();
			Main.designModified = true;
			// The room data panel may not exist yet; its surface panels are refreshed only if it
			// does.
			DesignRoomDataPanel roomDataPanel = MsgHandler.getHandler().getRoomDataPanel();
			if (roomDataPanel != null) {
				roomDataPanel.floorPanel.refreshSurfacePanel(null);
				roomDataPanel.objPanel.refreshSurfacePanel(null);
			}
		}
	}

	/**
	 * Switches the unit first, since redrawing converts with it, then converts every value kept in
	 * a unit, including the temperature (F in English units).
	 */
	private void changeUnit(String unit) {
		// No conversion is needed when the unit is already current, so a file's "Unit =" line for
		// the current unit changes nothing.
		if (Main.unit.equals(unit))
			return;
		Main.unit = unit;
		MsgHandler handler = MsgHandler.getHandler();
		if (unit.equals(Unit.ENGLISH)) {
			handler.convertMetersToFeet();
			Audience.convertMetersToFeet();
			SurfaceEditOption.convertMetersToFeet();
			GuideMark.convertMetersToFeet();
			AutoShoot.convertMetersToFeet();
			// English units keep the temperature in Fahrenheit, so it is converted together with
			// the lengths.
			AcousticData.setTemperature(Util.celsiusToFahrenheit(AcousticData.getTemperature()));
		} else {
			handler.convertFeetToMeters();
			Audience.convertFeetToMeters();
			SurfaceEditOption.convertFeetToMeters();
			GuideMark.convertFeetToMeters();
			AutoShoot.convertFeetToMeters();
			AcousticData.setTemperature(Util.fahrenheitToCelsius(AcousticData.getTemperature()));
		}
		// Recomputed after the temperature conversion, then the audience heights and the converted
		// guide mark are pushed to the views.
		AcousticData.update();
		handler.heightChanged();
		handler.setGM(GuideMark.guideMark);
		Main.designModified = true;
	}

	private static Point3d toUnit(Point3d drawingPoint) {
		// Drawing-unit points are taken as meters: in English units the copy is converted to feet
		// at two-place precision, and in metric it is returned unchanged.
		Point3d point = Util.getCopyPoint(drawingPoint);
		if (Main.unit.equals(Unit.ENGLISH))
			Util.convertMetersToFeet(point, Precision.TWO_PRECISION);
		return point;
	}

	private static void repaintCrossSections() {
		// All three cross-section panels are repainted, so that the auto-shoot points appear, move
		// or disappear together.
		MsgHandler.getHandler().getCrossSectionPanel().repaint();
		MsgHandler.getHandler().getCrossSectionPanel1().repaint();
		MsgHandler.getHandler().getCrossSectionPanel2().repaint();
	}

	/**
	 * Opens the auto-shoot options for the selected line array. The computed start is the nearest
	 * audience point ahead of the array, the computed end the farthest; unticking "Computed" lets
	 * the user place the point along the cross-section, where it is drawn while the dialog shows.
	 */
	private void showAutoShootDialog() {
		if (!(DesignCabinetConfigPanel.getSelectedCabinet() instanceof YArray)) {
			JOptionPane.showMessageDialog(this, "Select a line array first.");
			return;
		}
		YArray yArray = (YArray) DesignCabinetConfigPanel.getSelectedCabinet();
		if (autoShootDialog != null)
			autoShootDialog.dispose();
		// With no front end point the previous start and end points are kept.
		if (yArray.getFrontEndPoint() != null) {
			// findMinPoint searches from autoShootStartPt.x onwards.
			autoShootStartPt = toUnit(getCSVPoint(yArray.getFrontEndPoint(), yArray));
			// findMinPoint has used the start x set above, and its result then replaces it.
			autoShootStartPt = toUnit(AutoShootUtil.findMinPoint(yArray));
			autoShootEndPt = toUnit(AutoShootUtil.findMaxPoint(yArray));
		}
		// Kept so that ticking Computed again restores the computed points after the user has
		// moved them.
		final Point3d computedStart = Util.getCopyPoint(autoShootStartPt), computedEnd = Util.getCopyPoint(autoShootEndPt);
		// Items follow AutoShoot's box codes 1 to 9.
		final JComboBox boxes = new JComboBox(new String[] {"Y 18", "Y 10", "Y 10K", "Y 18 + Y 10", "Y 18 + Y 10K", "S 8",
				"M 8", "E 15", "E 12"});
		final JCheckBox onlyAngles = new JCheckBox("", true), zFrame = new JCheckBox(), frameAngle = new JCheckBox();
		final JCheckBox nearField = new JCheckBox(), hardControl = new JCheckBox(), autoFactor = new JCheckBox();
		final JTextField nearFieldLimit = new JTextField("0");
		// The Y 18 minimum goes from 0 to 24 boxes in steps of 1.
		final JSpinner y18Min = new JSpinner(new SpinnerNumberModel(0, 0, 24, 1));
		final JCheckBox startComputed = new JCheckBox("Computed", autoComputeStart);
		final JCheckBox endComputed = new JCheckBox("Computed", autoComputeEnd);
		final JSpinner startX = spinner(computedStart.x), endX = spinner(computedEnd.x);
		// Both points are rebuilt from the computed copies each time, and only x is taken from a
		// spinner. A computed start of (3, 0, 1.2) with the box unticked and the spinner at 5
		// gives (5, 0, 1.2).
		final Runnable pointsChanged = () -> {
			startX.setEnabled(!startComputed.isSelected());
			endX.setEnabled(!endComputed.isSelected());
			autoComputeStart = startComputed.isSelected();
			autoComputeEnd = endComputed.isSelected();
			autoShootStartPt = Util.getCopyPoint(computedStart);
			autoShootEndPt = Util.getCopyPoint(computedEnd);
			if (!autoComputeStart)
				autoShootStartPt.x = value(startX);
			if (!autoComputeEnd)
				autoShootEndPt.x = value(endX);
			repaintCrossSections();
		};
		startComputed.addActionListener(e -> pointsChanged.run());
		endComputed.addActionListener(e -> pointsChanged.run());
		startX.addChangeListener(e -> pointsChanged.run());
		endX.addChangeListener(e -> pointsChanged.run());

		JButton ok = new JButton("OK"), cancel = new JButton("Cancel");
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		// Non-modal, so the cross-section views stay usable and show the points while the dialog
		// is open.
		autoShootDialog = new JDialog(this, "Auto Shoot " + yArray.getName(), false);
		autoShootDialog.add(optionsPanel("Boxes", boxes, "Only Angles", onlyAngles, "Auto Height (Z Frame)", zFrame,
				"Frame Angle", frameAngle, "Near Field Limit", nearField, "Near Field Limit Value", nearFieldLimit,
				"Y 18 Minimum Boxes", y18Min, "Hard Control", hardControl, "Auto Distribution Factor", autoFactor,
				"Start", startComputed, "Start Distance", startX, "End", endComputed, "End Distance", endX),
				BorderLayout.CENTER);
		autoShootDialog.add(buttons, BorderLayout.SOUTH);
		// Cancel leaves the shared points as the last change set them.
		cancel.addActionListener(e -> {
			autoShootDialog.dispose();
			repaintCrossSections();
		});
		ok.addActionListener(e -> {
			// Run again so that the last spinner value is taken before the dialog closes.
			pointsChanged.run();
			autoShootDialog.dispose();
			// The selection may have changed while the dialog was open; without a selected line
			// array nothing runs.
			if (!(DesignCabinetConfigPanel.getSelectedCabinet() instanceof YArray))
				return;
			YArray selected = (YArray) DesignCabinetConfigPanel.getSelectedCabinet();
			// The box code is the item index plus one; the near-field limit and the Y 18 minimum
			// are passed as text.
			new AutoShoot(boxes.getSelectedIndex() + 1, onlyAngles.isSelected(), zFrame.isSelected(),
					frameAngle.isSelected(), nearField.isSelected(), nearFieldLimit.getText().trim(),
					y18Min.getValue().toString(), hardControl.isSelected(), autoFactor.isSelected()).processAutoShoot();
			MsgHandler handler = MsgHandler.getHandler();
			// The array is redrawn and the spectrum, directivity, SPL and time views are updated
			// with its new result.
			handler.drawCabinet(selected);
			handler.updateGMSpectrum();
			handler.updateDIR();
			handler.updateSPL();
			handler.updateTimeGraph();
			repaintCrossSections();
		});
		// Sets the spinners' enabled state and the shared points before the dialog first shows.
		pointsChanged.run();
		autoShootDialog.pack();
		autoShootDialog.setLocationRelativeTo(this);
		autoShootDialog.setVisible(true);
	}
}
