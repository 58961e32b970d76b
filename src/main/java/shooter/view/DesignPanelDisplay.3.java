package shooter.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.vecmath.Point3d;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.DesignMenuListener;
import shooter.controller.MsgHandler;
import shooter.controller.PinGraphListener;
import shooter.controller.ReadDataListener;
import shooter.controller.TwoDFullViewSelectListener;

/**
 * Panel that hosts the design command line. The static cl*Mode flags below form one state machine
 * shared by every instance. Each step of a command clears its own flag and sets the flag of the
 * next step. With no flag set, only the keyword commands are recognised.
 */
public class DesignPanelDisplay extends JPanel implements ActionListener, CabinetHighlightListener,
		ReadDataListener, DesignMenuListener, TwoDFullViewSelectListener, PinGraphListener, WindowListener,
		ChangeListener, ClearAllDataListener {

	JPanel threeDVSouthPanel;
	
	public static JScrollPane areaScrollPane;

	/**
	 * Static, so the key dispatcher and other classes reach the same text area without holding a
	 * panel reference.
	 */
	static JTextArea clField = new JTextArea();

	// initial state 'none'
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

	/**
	 * Builds the command-line area and installs the key handler. threeDVSouthPanel must already be
	 * assigned before this runs. Each call registers one more dispatcher with the focus manager.
	 */
	public void createCommandLinePanel() {
		JPanel commandLinePanel = new JPanel(new BorderLayout());
		commandLinePanel.setMinimumSize(new Dimension(25, 55));

		areaScrollPane = new JScrollPane(clField);
		areaScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		areaScrollPane.setPreferredSize(new Dimension(250, 55));

		commandLinePanel.add(areaScrollPane, BorderLayout.CENTER);

		commandLinePanel.setBorder(BorderFactory.createEtchedBorder());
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
				// The dispatcher is registered with the global focus manager, so it sees key
				// presses from every component, not only the command line. Only KEY_PRESSED is
				// handled here; typed and released events pass through untouched.
				if (e.getID() == KeyEvent.KEY_PRESSED) {

					// Escape resets the command line whichever component has focus.
					if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
						DesignPanelDisplayUtil.resetCommandLineImpl(true);
					}
					else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						String doc = clField.getText();

						// split drops trailing empty strings, so text made only of line breaks,
						// e.g. "\n\n", yields zero lines. An empty field still yields one empty
						// line.
						String[] lines = doc.split("\\n");
						int lineCount = lines.length;
						if (lineCount == 0) {
							e.consume();
						} else {
							// Prompts are appended as "\n>Prompt: ", so the last line holds the
							// prompt plus the user's answer. Every '>' is removed, not only the
							// leading one, and the line is then trimmed; e.g. ">Angle: 45" becomes
							// "Angle: 45".
							String command = lines[lineCount - 1];
							command = command.replace(">", "");
							command = command.trim();

							// Keywords are tested before any pending mode and ignore case, so
							// typing one always starts that command. Consuming the event stops the
							// text area's own Enter handling, so no extra line break follows the
							// new prompt.
							if (command.equalsIgnoreCase("Clear")) {
								e.consume();
								DesignPanelDisplayUtil.clearCommandLine();
								initCommandLine();
							}

							// Array
							else if (command.equalsIgnoreCase("Array")) {
								e.consume();
								// Each command starts from an empty multi-selection with no
								// coordinate indicators shown.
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
								// Array step 1. It is checked before the Copy branch, which uses
								// the same prompt text, so array handling wins if both flags are
								// set. The answer is a keyword ("all", "allf", "allo", "alls") or
								// "all <name>" for a single floor, object or cabinet group.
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

								if (command.startsWith("Select components to copy:")) {

									if (command.toLowerCase().endsWith("all")) {
										StringTokenizer tok = new StringTokenizer(command, " :");
										// Tokens split on spaces and colons: "Select components to
										// copy: all" gives Select, components, to, copy, all = 5.
										// The keyword must therefore be the only word after the
										// prompt.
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

										// 26 is the length of "Select components to copy:". E.g.
										// "Select components to copy: all Level2" leaves "all
										// Level2", and the component is "Level2".
										String cmdStr = command.substring(26);
										cmdStr = cmdStr.trim();

										if (cmdStr.toLowerCase().startsWith("all ")) {
											String component = cmdStr.substring(4);

											boolean isFloor = isFloor(component);
											boolean isObj = isObj(component);
											boolean isCG = isCabinetGroup(component);

											if (isFloor || isObj || isCG) {
												// A name can match more than one kind. In that case
												// the user picks one, and the blocks below leave
												// exactly one flag set. If the pick matches none of
												// the three labels, the flags stay as found and the
												// chain further down gives floor, then object, then
												// cabinet group precedence.
												boolean sameNameExists = sameNameExists(isFloor, isObj, isCG);
												if (sameNameExists) {
													String selectedType = selectType(isFloor, isObj, isCG);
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

								// Advances only when something is selected. Otherwise the event is
								// not consumed and the mode is kept. The text area then handles
								// Enter itself, and the user can select on the canvas or answer
								// again.
								if (MoveUtil.isSelectionMade()) {
									clAF_Select_Mode = false;
									clAF_Dir_Mode = true;
									DesignPanelDisplayUtil.appendToCommandLine("\n>Select direction (default is x): ");
									e.consume();
								}
							} else if (clAF_Space_Mode) {
								// A last line that does not start with the expected prompt is
								// ignored here, and the event is left unconsumed.
								if (command.startsWith("Space between components:")) {
									// space
									command = command.substring(25);
									// The cut above removes "Space between components:" (25
									// characters). Any value parseDouble accepts is taken,
									// including negatives; e.g. " 2.5" gives 2.5.
									double space = 0.0;
									boolean invalidData = false;
									try {
										space = Double.parseDouble(command.trim());
									} catch (Exception exc) {
										invalidData = true;
									}
									if (invalidData) {
										// Invalid Data
										DesignPanelDisplayUtil.appendToCommandLine("\n>Invalid Data");
										DesignPanelDisplayUtil.appendToCommandLine("\n>Space between components: ");
										e.consume();
									} else {
										// Last array step. The order is select, direction, count,
										// space. The flag is cleared before the feature runs.
										clAF_Space_Mode = false;
										MoveUtil.AF_space = space;

										// execute
										DesignPanelDisplayUtil.commandLineArrayFeature();
										e.consume();
									}
								}
							} else if (clAF_Num_Array_Mode) {
								if (command.startsWith("# in array:")) {
									// nComponents
									command = command.substring(11);
									// The cut above removes "# in array:" (11 characters). Only
									// the value 1 and text that is not an integer are rejected;
									// e.g. " 4" gives 4.
									int nComponents = 1;
									boolean invalidData = false;
									try {
										nComponents = Integer.parseInt(command.trim());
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
								if (command.startsWith("Select direction (default is x):")) {
									// dir
									command = command.substring(32);
									boolean dirSpecified = false;

									// The cut above removes "Select direction (default is x):" (32
									// characters). All spaces are removed first, so "+ y" reads as
									// "+Y". An empty answer means +X. The stored direction is
									// always a sign plus an upper-case axis.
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
								// Rotate step 1. It uses the same answer grammar and five-token
								// check as copy, and the prompt "Select components to rotate:" is
								// 28 characters long.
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

								// After a selection the rotation point is asked for next.
								if (MoveUtil.isSelectionMade()) {
									clRotateBySelectMode = false;
									clRotateByPointMode = true;
									DesignPanelDisplayUtil.appendToCommandLine("\n>Select the rotation point (default is origin): ");
									e.consume();
								}
							} else if (clRotateByPointMode) {
								if (command.startsWith("Select the rotation point (default is origin):")) {
									// x,y,z
									boolean typedInPoint = false;
									// 46 is the length of the rotation-point prompt. An empty
									// answer means the origin (0, 0, 0). Otherwise parentheses are
									// stripped and exactly three comma-separated numbers are
									// needed; e.g. "(1, 2, 3)" gives x=1, y=2, z=3. Any parse
									// failure leaves typedInPoint false and re-prompts.
									String answerStr = command.substring(46);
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
										// Unlike the other steps, no mode flag is changed here.
										MoveUtil.selectRotationPt(point);
										e.consume();
									} else {
										DesignPanelDisplayUtil.appendToCommandLine("\n>Invalid Response, Format: x, y, z");
										DesignPanelDisplayUtil.appendToCommandLine("\n>Select the rotation point (default is origin): ");
										e.consume();
									}

								}
							} else if (clRotateByAxisMode) {
								if (command.startsWith("Select the rotation axis x, y, or z (default is z):")) {
									// rotation axis x,y,z
									boolean answerProvided = false;
									// 51 is the length of the axis prompt. An empty answer means
									// z. Only x, y or z are accepted, in either case.
									String answerStr = command.substring(51);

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
									// 6 is the length of "Angle:". parseDouble ignores the
									// surrounding whitespace, so "Angle: 45" gives 45 degrees.
									// Anything unparsable re-prompts.
									command = command.substring(6);

									try {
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
								if (command.startsWith("Keep original (y or n)?")) {
									// keep orig y or n
									boolean answerProvided = false;

									// 23 is the length of "Keep original (y or n)?". Only y or n
									// are accepted, with case ignored.
									String answerStr = command.substring(23);
									if (answerStr.trim().equalsIgnoreCase("y")) {
										MoveUtil.keepOriginal = true;
										answerProvided = true;
									} else if (answerStr.trim().equalsIgnoreCase("n")) {
										MoveUtil.keepOriginal = false;
										answerProvided = true;
									}

									if (answerProvided) {
										// Final rotate step. The keep flag is not cleared in this
										// branch.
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
								// Copy step 1. It uses the same grammar, 26-character prompt cut
								// and five-token check as array. After a selection it moves to the
								// first-point step.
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

								if (MoveUtil.isSelectionMade()) {
									clCopyBySelectMode = false;
									clCopyByFromMode = true;
									DesignPanelDisplayUtil.appendToCommandLine("\n>Select first point (default is origin): ");
									e.consume();
								}
							} else if (clCopyByFromMode) {
								if (command.startsWith("Select first point (default is origin):")) {
									// x,y,z
									boolean typedInPoint = false;

									// 39 is the length of "Select first point (default is
									// origin):". An empty answer means the origin.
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
										// No mode flag is changed in this branch.
										MoveUtil.selectMoveFrom(point);
										e.consume();
									} else {
										DesignPanelDisplayUtil.appendToCommandLine("\n>Invalid Response, Format: x, y, z");
										DesignPanelDisplayUtil.appendToCommandLine("\n>Select first point (default is origin): ");
										e.consume();
									}

								}
							} else if (clCopyByToMode) {
								if (command.startsWith("Select second point:")) {
									// x,y,z
									boolean typedInPoint = false;

									// 20 is the length of "Select second point:". Unlike the first
									// point, there is no default here. An empty answer splits into
									// a single part and is rejected.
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
							//
							// Move
							//
							else if (clMoveBySelectMode && !clMoveByFromMode) {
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

								// The move prompt has two words after "to" ("move by:", 29
								// characters). The keyword alone therefore gives 6 tokens: Select,
								// components, to, move, by, all.
								if (command.startsWith("Select components to move by:")) {
									if (command.toLowerCase().endsWith("all")) {
										// all
										StringTokenizer tok = new StringTokenizer(command, " :");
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
									// Move uses its own selectors for all, floors, objects and
									// single floor or object. It shares the speaker and
									// cabinet-group selectors with copy and rotate.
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

								if (MoveUtil.isSelectionMade()) {
									clMoveBySelectMode = false;
									clMoveByFromMode = true;
									DesignPanelDisplayUtil.appendToCommandLine("\n>Select first point (default is origin): ");
									e.consume();
								}
							} else if (clDistanceFromMode) {
								// Distance is checked before the move first-point step. 19 is the
								// length of "Select first point:", and an empty answer means the
								// origin.
								if (command.startsWith("Select first point:")) {
									// x,y,z
									boolean typedInPoint = false;

									String answerStr = command.substring(19);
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
										DistUtil.selectPoint1(point);
										e.consume();
									} else {
										DesignPanelDisplayUtil.appendToCommandLine("\n>Invalid Response, Format: x, y, z");
										DesignPanelDisplayUtil.appendToCommandLine("\n>Select first point: ");
										e.consume();
									}

								}
							} else if (clDistanceToMode) {
								if (command.startsWith("Select second point:")) {
									// x,y,z
									boolean typedInPoint = false;

									// Unlike move and copy, an empty second point is accepted here
									// and means the origin.
									String answerStr = command.substring(20);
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
										DistUtil.selectPoint2(point);
										e.consume();
									} else {
										DesignPanelDisplayUtil.appendToCommandLine("\n>Invalid Response, Format: x, y, z");
										DesignPanelDisplayUtil.appendToCommandLine("\n>Select second point: ");
										e.consume();
									}
								}
							} else if (clMoveByFromMode) {
								if (command.startsWith("Select first point (default is origin):")) {
									// x,y,z
									boolean typedInPoint = false;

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
								if (command.startsWith("Select second point:")) {
									// x,y,z
									boolean typedInPoint = false;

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
							// Keys pressed while another component has focus are mirrored into the
							// command line. Only characters that can answer the current prompt are
							// copied. A space is inserted first unless the text already ends with
							// one; e.g. "...copy:" plus 'a' becomes "...copy: a".
							char charac = e.getKeyChar();
							if (charac == 'a') {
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
									// Queued with invokeLater so focus moves only after the
									// current key event has finished dispatching. Later keys then
									// go straight to the text area.
									DesignPanelDisplay.clField.requestFocus();
								}
							});
						}
						// array feature count
						else if (clAF_Num_Array_Mode) {
							// The count step takes digits only.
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
							// The direction step takes signs and axis letters in either case.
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
							// Reached only outside every point and angle step. The axis prompt
							// takes lower-case x, y or z only, and the keep prompt takes y or n.
							// With no mode active, nothing is copied and focus is not requested.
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
							// Point and angle steps copy only digits and '-'. Commas, dots and
							// parentheses must be typed in the text area itself.
							char charac = e.getKeyChar();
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
				// Always false, so every event continues to its target. Consuming the event, not
				// this return value, is what stops the text area's own Enter handling.
				return discardEvent;
			}
		});
	}

}
