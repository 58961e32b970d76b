package shooter.view;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import shooter.Main;
import shooter.controller.CabinetActionListener;
import shooter.controller.CabinetGroupActionListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.Cabinet;
import shooter.model.Frame;
import shooter.model.Point;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

/**
 * One listener serves every spinner on this panel; stateChanged picks the action from the spinner
 * name prefix.
 */
public class DesignCabinetConfigPanel extends JPanel implements ChangeListener, ItemListener, FocusListener, ActionListener, CabinetActionListener,
		ClearAllDataListener, CabinetGroupActionListener {

	/**
	 * Cabinets keyed by name, static and so shared by all instances; stateChanged resolves spinner
	 * names through it.
	 */
	public static Map<String, Cabinet> cabinetMap = new HashMap<>();
	/**
	 * Toggle buttons per sub-array name, then per sub name, used to move the column selection.
	 */
	public Map<String, Map<String, JToggleButton>> subArrayColumnNameMap = new HashMap<>();
	private Map<String, JSpinner> cabinetBoxNumMap = new HashMap<>();
	private Map<String, JSpinner> cabinetMainDMap = new HashMap<>();
	private Map<String, JSpinner> cabinetMainAttMap = new HashMap<>();
	/**
	 * Undo queue, static and shared; each accepted edit adds one ActionObject through
	 * Util.addActionObject.
	 */
	public static List<ActionObject> ctrlZQueue = new ArrayList<>();

	@Override
	public void stateChanged(ChangeEvent e) {
		// The wait cursor set here is reset only at the end of this method.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		JSpinner obj = (JSpinner) e.getSource();
		if (obj.getName().startsWith("cMainAtt:")) {// sub array
			SimulationUtil.clear3DGraphs();
			// Name format is "cMainAtt:<cabinet>:<sub>"; the prefix is 9 characters, so
			// "cMainAtt:A:S1" leaves "A:S1", split into "A" and "S1". A name without a second
			// token makes nextToken throw NoSuchElementException.
			String boxName = obj.getName().substring(9);
			StringTokenizer tok = new StringTokenizer(boxName, ":");

			String cabinetName = tok.nextToken();
			String subName = tok.nextToken();

			selectCabinet(cabinetName);
			SubArray subArray = (SubArray) DesignCabinetConfigPanel.getSelectedCabinet();
			if (cabinetName != null && subArray != null && cabinetName.equals(subArray.getName())) {

				Sub selectedSub = subArray.getSelectedSub();
				// Editing a column other than the selected one first moves the selection to it, so
				// the table and toggle buttons follow the edited column.
				if (selectedSub != null && !selectedSub.getName().equals(subName)) {
					Map<String, JToggleButton> columnNameMap = subArrayColumnNameMap.get(subArray.getName());
					if (columnNameMap != null) {
						// Deselect the original sub name
						JToggleButton columnNameButton = columnNameMap.get(selectedSub.getName());
						// Every sub must have a toggle button in columnNameMap; a missing entry
						// gives a NullPointerException here or below.
						columnNameButton.setSelected(false);

						// Select the newly selected sub name
						JToggleButton newlySelectedButton = columnNameMap.get(subName);
						newlySelectedButton.setSelected(true);
					}

					subArray.setSelectedSubName(subName);
					refreshTablePanel();
				}

				// For Undo
				ActionObject subArrayChangeAction = new ActionObject("SubArraySubMainAtt");
				CabinetConfigUtil.clearSavedCabinetList();
				// The snapshot is a copy of the whole sub array taken before any gain is applied,
				// so undo restores the column's old value. It is queued only when the edit is
				// accepted.
				Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(subArray);
				subArrayChangeAction.setActionInfo(savedCabinet);

				Sub sub = subArray.getSelectedSub();
				if (sub != null && sub.getName().equals(subName)) {

					SpinnerNumberModel model = (SpinnerNumberModel) obj.getModel();

					JComponent editor = obj.getEditor();
					if (editor instanceof JSpinner.DefaultEditor) {
						boolean isCommaDecimalSeparator = false;
						try {
							Locale locale = ((JSpinner.DefaultEditor) editor).getTextField().getLocale();
							// The cast to DecimalFormat can throw for a locale whose NumberFormat
							// is another subclass; the catch below then leaves the flag false, so
							// a period is taken as the decimal separator.
							DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(locale);
							if (format.getDecimalFormatSymbols().getDecimalSeparator() == ',') {
								isCommaDecimalSeparator = true;
							}
						} catch (Exception ex) {
						}
						String str = ((JSpinner.DefaultEditor) editor).getTextField().getText();
						if (isCommaDecimalSeparator) {
							// With a comma locale, text holding '.' or ':' is not read as the
							// intended decimal by the spinner's formatter, so it is normalized by
							// Util.replaceCommaAndColon and pushed into the model by hand. If
							// parsing fails, the model keeps its previous value.
							if (str.contains(":") || str.contains(".")) {
								try {
									str = Util.replaceCommaAndColon(str);
									Double newValue = new Double(str);
									// The listener is detached while the normalized value is
									// written into the model, so this handler is not re-entered
									// from inside itself; it is re-attached straight after so
									// later edits still arrive.
									obj.removeChangeListener(DesignCabinetConfigPanel.this); // to
																								// prevent
																								// multiple
																								// firing
									model.setValue(newValue);
									obj.addChangeListener(DesignCabinetConfigPanel.this);
								} catch (Exception ex) {
								}
							}
						} else if (str.contains(":") || str.contains(",")) {
							try {
								str = Util.replaceCommaAndColon(str);
								Double newValue = new Double(str);
								obj.removeChangeListener(DesignCabinetConfigPanel.this); // to
																							// prevent
																							// multiple
																							// firing
								model.setValue(newValue);
								obj.addChangeListener(DesignCabinetConfigPanel.this);
							} catch (Exception ex) {
							}
						}

					}
					// The model must hold Double values; a spinner built with Integer steps would
					// throw ClassCastException here.
					Double spinnerVal = (Double) model.getNumber();
					double val = spinnerVal.doubleValue();

					// An unchanged value adds no undo entry and no recalculation. This also covers
					// the echo after a rejected value is restored from the stored gain.
					if (val != sub.getMainGain().doubleValue()) {
						boolean biggerThanZeroDB = biggerThanZeroDB(sub, val);
						if (biggerThanZeroDB) {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									// Deferred to the event queue so the dialog closes after this
									// handler and the message box below have run.
									DesignPanelDisplay.closeGraphDialog(true);
								}
							});

							// The stored gain is untouched on rejection; the spinner is put back
							// to it so display and model agree again.
							JOptionPane.showMessageDialog(Main.frame, "The combination of the array and box gain cannot be more than 0 dB.");
							obj.removeChangeListener(DesignCabinetConfigPanel.this); // to
																						// prevent
																						// multiple
																						// firing
							model.setValue(sub.getMainGain());
							obj.addChangeListener(DesignCabinetConfigPanel.this);
						} else {
							Util.addActionObject(ctrlZQueue, subArrayChangeAction);
							DesignPanelDisplayUtil.addCLMsg("Change Sub Array Column Main Gain");

							updateSubMainAtt(sub, val);
							// Sub-array columns are propagated to linked arrays by their own
							// helper, not by the mirror/symmetry walk used for single cabinets.
							updateSubArraySubMainAttMirrors(subArray, subName, val);

							MsgHandler.getHandler().updateGMSpectrum();
							MsgHandler.getHandler().updateDIR();
							MsgHandler.getHandler().updateSPL();
						}
					}
				}
			}
		} else if (obj.getName().startsWith("MainAtt:")) {
			SimulationUtil.clear3DGraphs();
			// Prefix "MainAtt:" is 8 characters; the rest is the cabinet key in cabinetMap. A name
			// missing from the map gives a null cabinet and a NullPointerException below.
			String cabinetName = obj.getName().substring(8);

			selectCabinet(cabinetName);
			Cabinet cabinet = cabinetMap.get(cabinetName);

			// The old gain is captured and queued before the spinner text is read, so the undo
			// entry holds the pre-edit value.
			ActionObject mainAttAction = new ActionObject("MainAtt");
			List<Object> actionInfo = new ArrayList<Object>();
			actionInfo.add(cabinet.getGroupName());
			actionInfo.add(cabinet.getName());
			actionInfo.add(new Double(cabinet.getMainGain().doubleValue()));
			mainAttAction.setActionInfo(actionInfo);
			Util.addActionObject(ctrlZQueue, mainAttAction);
			DesignPanelDisplayUtil.addCLMsg("Change Main Gain");

			SpinnerNumberModel model = (SpinnerNumberModel) obj.getModel();

			JComponent editor = obj.getEditor();
			if (editor instanceof JSpinner.DefaultEditor) {
				boolean isCommaDecimalSeparator = false;
				try {
					Locale locale = ((JSpinner.DefaultEditor) editor).getTextField().getLocale();
					DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(locale);
					if (format.getDecimalFormatSymbols().getDecimalSeparator() == ',') {
						isCommaDecimalSeparator = true;
					}
				} catch (Exception ex) {
				}
				String str = ((JSpinner.DefaultEditor) editor).getTextField().getText();
				if (isCommaDecimalSeparator) {
					if (str.contains(":") || str.contains(".")) {
						try {
							str = Util.replaceCommaAndColon(str);
							Double newValue = new Double(str);
							obj.removeChangeListener(DesignCabinetConfigPanel.this); // to
																						// prevent
																						// multiple
																						// firing
							model.setValue(newValue);
							obj.addChangeListener(DesignCabinetConfigPanel.this);
						} catch (Exception ex) {
						}
					}
				} else if (str.contains(":") || str.contains(",")) {
					try {
						str = Util.replaceCommaAndColon(str);
						Double newValue = new Double(str);
						obj.removeChangeListener(DesignCabinetConfigPanel.this); // to
																					// prevent
																					// multiple
																					// firing
						model.setValue(newValue);
						obj.addChangeListener(DesignCabinetConfigPanel.this);
					} catch (Exception ex) {
					}
				}

			}
			Double spinnerVal = (Double) model.getNumber();
			double val = spinnerVal.doubleValue();

			if (cabinet instanceof Sub) {
				Sub sub = (Sub) cabinet;

				boolean biggerThanZeroDB = biggerThanZeroDB(cabinet, val);
				if (biggerThanZeroDB) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							DesignPanelDisplay.closeGraphDialog(true);
						}
					});

					JOptionPane.showMessageDialog(Main.frame, "The combination of the array and box gain cannot be more than 0 dB.");
					obj.removeChangeListener(DesignCabinetConfigPanel.this); // to
																				// prevent
																				// multiple
																				// firing
					model.setValue(cabinet.getMainGain());
					obj.addChangeListener(DesignCabinetConfigPanel.this);
				} else {
					updateSubMainAtt(sub, val);

					// Linked cabinets are reached in at most three hops along each path: mirror,
					// its symmetry, that one's mirror; and symmetry, its mirror, its symmetry.
					// Deeper links are not followed.
					if (sub.hasMirror()) { // if current cabinet has mirror
						Sub m = (Sub) sub.getMirror();
						updateSubMainAtt(m, val);

						JSpinner mSpinner = cabinetMainAttMap.get(m.getName());
						// Peer spinners are updated with the listener detached so the change does
						// not re-enter this handler and push an undo entry per peer. Every linked
						// cabinet needs an entry in cabinetMainAttMap, or this throws
						// NullPointerException.
						mSpinner.removeChangeListener(this);
						// The spinner shows the gain as stored by updateSubMainAtt, not the raw
						// val.
						mSpinner.setValue(m.getMainGain());
						mSpinner.addChangeListener(this);

						if (m.hasSymmetry()) {
							Sub ms = (Sub) m.getSymmetry();
							updateSubMainAtt(ms, val);

							JSpinner msSpinner = cabinetMainAttMap.get(ms.getName());
							msSpinner.removeChangeListener(this);
							msSpinner.setValue(ms.getMainGain());
							msSpinner.addChangeListener(this);

							if (ms.hasMirror()) {
								Sub msm = (Sub) ms.getMirror();
								updateSubMainAtt(msm, val);

								JSpinner msmSpinner = cabinetMainAttMap.get(msm.getName());
								msmSpinner.removeChangeListener(this);
								msmSpinner.setValue(msm.getMainGain());
								msmSpinner.addChangeListener(this);
							}
						}
					}

					if (sub.hasSymmetry()) { // if current cabinet has symmetry
						Sub s = (Sub) sub.getSymmetry();
						updateSubMainAtt(s, val);

						JSpinner sSpinner = cabinetMainAttMap.get(s.getName());
						sSpinner.removeChangeListener(this);
						sSpinner.setValue(s.getMainGain());
						sSpinner.addChangeListener(this);

						if (s.hasMirror()) { // if symmetry array has mirror
							Sub sm = (Sub) s.getMirror();
							updateSubMainAtt(sm, val);

							JSpinner smSpinner = cabinetMainAttMap.get(sm.getName());
							smSpinner.removeChangeListener(this);
							smSpinner.setValue(sm.getMainGain());
							smSpinner.addChangeListener(this);

							if (sm.hasSymmetry()) { // if mirror array has
													// symmetry
								Sub sms = (Sub) sm.getSymmetry();
								updateSubMainAtt(sms, val);

								JSpinner smsSpinner = cabinetMainAttMap.get(sms.getName());
								smsSpinner.removeChangeListener(this);
								smsSpinner.setValue(sms.getMainGain());
								smsSpinner.addChangeListener(this);
							}
						}
					}
				}
			} else if (cabinet instanceof YArray || cabinet instanceof Point) {
				boolean biggerThanZeroDB = biggerThanZeroDB(cabinet, val);
				if (biggerThanZeroDB) {
					if (cabinet instanceof YArray) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								DesignPanelDisplay.closeGraphDialog(true);
							}
						});

						JOptionPane.showMessageDialog(Main.frame, "The combination of the array and box gain cannot be more than 0 dB.");
					} else if (cabinet instanceof Point) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								DesignPanelDisplay.closeGraphDialog(true);
							}
						});

						// A Point has no separate array gain, so its message names only the gain.
						JOptionPane.showMessageDialog(Main.frame, "The gain cannot be more than 0 dB.");
					}

					obj.removeChangeListener(DesignCabinetConfigPanel.this); // to
																				// prevent
																				// multiple
																				// firing
					model.setValue(cabinet.getMainGain());
					obj.addChangeListener(DesignCabinetConfigPanel.this);
				} else {
					// YArray and Point store the value directly; only Sub goes through
					// updateSubMainAtt.
					cabinet.setMainGain(new Double(val));

					if (cabinet.hasMirror()) { // if current cabinet has mirror
						Cabinet m = (Cabinet) cabinet.getMirror();
						m.setMainGain(new Double(val));

						JSpinner mSpinner = cabinetMainAttMap.get(m.getName());
						mSpinner.removeChangeListener(this);
						mSpinner.setValue(m.getMainGain());
						mSpinner.addChangeListener(this);

						if (m.hasSymmetry()) {
							Cabinet s = (Cabinet) m.getSymmetry();
							s.setMainGain(new Double(val));

							JSpinner sSpinner = cabinetMainAttMap.get(s.getName());
							sSpinner.removeChangeListener(this);
							sSpinner.setValue(s.getMainGain());
							sSpinner.addChangeListener(this);

							if (s.hasMirror()) {
								Cabinet sm = (Cabinet) s.getMirror();
								sm.setMainGain(new Double(val));

								JSpinner smSpinner = cabinetMainAttMap.get(sm.getName());
								smSpinner.removeChangeListener(this);
								smSpinner.setValue(sm.getMainGain());
								smSpinner.addChangeListener(this);
							}
						}
					}

					if (cabinet.hasSymmetry()) { // if current cabinet has
													// symmetry
						Cabinet s = (Cabinet) cabinet.getSymmetry();
						s.setMainGain(new Double(val));

						JSpinner sSpinner = cabinetMainAttMap.get(s.getName());
						sSpinner.removeChangeListener(this);
						sSpinner.setValue(s.getMainGain());
						sSpinner.addChangeListener(this);

						if (s.hasMirror()) { // if symmetry array has mirror
							Cabinet m = (Cabinet) s.getMirror();
							m.setMainGain(new Double(val));

							JSpinner mSpinner = cabinetMainAttMap.get(m.getName());
							mSpinner.removeChangeListener(this);
							mSpinner.setValue(m.getMainGain());
							mSpinner.addChangeListener(this);

							if (m.hasSymmetry()) { // if mirror array has
													// symmetry
								Cabinet ms = (Cabinet) m.getSymmetry();
								ms.setMainGain(new Double(val));

								JSpinner msSpinner = cabinetMainAttMap.get(ms.getName());
								msSpinner.removeChangeListener(this);
								msSpinner.setValue(ms.getMainGain());
								msSpinner.addChangeListener(this);
							}
						}
					}
				}
			}
			MsgHandler.getHandler().updateGMSpectrum();
			MsgHandler.getHandler().updateDIR();
			MsgHandler.getHandler().updateSPL();
		} else if (obj.getName().startsWith("cMainDelay:")) {// sub array
			SimulationUtil.clear3DGraphs();
			// Prefix "cMainDelay:" is 11 characters, leaving "<cabinet>:<sub>" as in the gain
			// branch.
			String boxName = obj.getName().substring(11);
			StringTokenizer tok = new StringTokenizer(boxName, ":");

			String cabinetName = tok.nextToken();
			String subName = tok.nextToken();

			selectCabinet(cabinetName);
			SubArray subArray = (SubArray) DesignCabinetConfigPanel.getSelectedCabinet();
			if (cabinetName != null && subArray != null && cabinetName.equals(subArray.getName())) {

				Sub selectedSub = subArray.getSelectedSub();
				if (selectedSub != null && !selectedSub.getName().equals(subName)) {
					Map<String, JToggleButton> columnNameMap = subArrayColumnNameMap.get(subArray.getName());
					if (columnNameMap != null) {
						// Deselect the original sub name
						JToggleButton columnNameButton = columnNameMap.get(selectedSub.getName());
						columnNameButton.setSelected(false);

						// Select the newly selected sub name
						JToggleButton newlySelectedButton = columnNameMap.get(subName);
						newlySelectedButton.setSelected(true);
					}

					subArray.setSelectedSubName(subName);
					refreshTablePanel();
				}

				// For Undo
				ActionObject subArrayChangeAction = new ActionObject("SubArraySubMainDelay");
				CabinetConfigUtil.clearSavedCabinetList();
				Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(subArray);
				subArrayChangeAction.setActionInfo(savedCabinet);

				Sub sub = subArray.getSelectedSub();
				if (sub != null && sub.getName().equals(subName)) {

					SpinnerNumberModel model = (SpinnerNumberModel) obj.getModel();

					JComponent editor = obj.getEditor();
					if (editor instanceof JSpinner.DefaultEditor) {
						boolean isCommaDecimalSeparator = false;
						try {
							Locale locale = ((JSpinner.DefaultEditor) editor).getTextField().getLocale();
							DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(locale);
							if (format.getDecimalFormatSymbols().getDecimalSeparator() == ',') {
								isCommaDecimalSeparator = true;
							}
						} catch (Exception ex) {
						}
						String str = ((JSpinner.DefaultEditor) editor).getTextField().getText();
						if (isCommaDecimalSeparator) {
							if (str.contains(":") || str.contains(".")) {
								try {
									str = Util.replaceCommaAndColon(str);
									Double newValue = new Double(str);
									obj.removeChangeListener(DesignCabinetConfigPanel.this); // to
																								// prevent
																								// multiple
																								// firing
									model.setValue(newValue);
									obj.addChangeListener(DesignCabinetConfigPanel.this);
								} catch (Exception ex) {
								}
							}
						} else if (str.contains(":") || str.contains(",")) {
							try {
								str = Util.replaceCommaAndColon(str);
								Double newValue = new Double(str);
								obj.removeChangeListener(DesignCabinetConfigPanel.this); // to
																							// prevent
																							// multiple
																							// firing
								model.setValue(newValue);
								obj.addChangeListener(DesignCabinetConfigPanel.this);
							} catch (Exception ex) {
							}
						}

					}
					Double spinnerVal = (Double) model.getNumber();
					double val = spinnerVal.doubleValue();

					// Delay has no upper-limit check, unlike gain; any changed value is accepted.
					if (val != sub.getMainDelay().doubleValue()) {
						Util.addActionObject(ctrlZQueue, subArrayChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Change Sub Array Column Main Delay");

						updateSubMainDelay(sub, val);
						updateSubArraySubMainDelayMirrors(subArray, subName, val);

						MsgHandler.getHandler().updateGMSpectrum();
						MsgHandler.getHandler().updateDIR();
						MsgHandler.getHandler().updateSPL();
					}
				}
			}
		} else if (obj.getName().startsWith("MainDelay:")) {
			SimulationUtil.clear3DGraphs();
			// Prefix "MainDelay:" is 10 characters.
			String cabinetName = obj.getName().substring(10);
			Cabinet cabinet = cabinetMap.get(cabinetName);

			selectCabinet(cabinetName);

			// As with gain, the undo entry records group name, cabinet name and old delay before
			// the new value is read.
			ActionObject mainDelayAction = new ActionObject("MainDelay");
			List<Object> actionInfo = new ArrayList<Object>();
			actionInfo.add(cabinet.getGroupName());
			actionInfo.add(cabinet.getName());
			actionInfo.add(new Double(cabinet.getMainDelay().doubleValue()));
			mainDelayAction.setActionInfo(actionInfo);
			Util.addActionObject(ctrlZQueue, mainDelayAction);
			DesignPanelDisplayUtil.addCLMsg("Change Main Delay");

			SpinnerNumberModel model = (SpinnerNumberModel) obj.getModel();

			JComponent editor = obj.getEditor();
			if (editor instanceof JSpinner.DefaultEditor) {
				boolean isCommaDecimalSeparator = false;
				try {
					Locale locale = ((JSpinner.DefaultEditor) editor).getTextField().getLocale();
					DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(locale);
					if (format.getDecimalFormatSymbols().getDecimalSeparator() == ',') {
						isCommaDecimalSeparator = true;
					}
				} catch (Exception ex) {
				}
				String str = ((JSpinner.DefaultEditor) editor).getTextField().getText();
				if (isCommaDecimalSeparator) {
					if (str.contains(":") || str.contains(".")) {
						try {
							str = Util.replaceCommaAndColon(str);
							Double newValue = new Double(str);
							obj.removeChangeListener(DesignCabinetConfigPanel.this); // to
																						// prevent
																						// multiple
																						// firing
							model.setValue(newValue);
							obj.addChangeListener(DesignCabinetConfigPanel.this);
						} catch (Exception ex) {
						}
					}
				} else if (str.contains(":") || str.contains(",")) {
					try {
						str = Util.replaceCommaAndColon(str);
						Double newValue = new Double(str);
						obj.removeChangeListener(DesignCabinetConfigPanel.this); // to
																					// prevent
																					// multiple
																					// firing
						model.setValue(newValue);
						obj.addChangeListener(DesignCabinetConfigPanel.this);
					} catch (Exception ex) {
					}
				}

			}
			Double spinnerVal = (Double) model.getNumber();
			double val = spinnerVal.doubleValue();

			if (cabinet instanceof Sub) {
				Sub sub = (Sub) cabinet;
				updateSubMainDelay(sub, val);

				if (sub.hasMirror()) { // if current cabinet has mirror
					Sub m = (Sub) sub.getMirror();
					updateSubMainDelay(m, val);

					// Every linked cabinet needs an entry in cabinetMainDMap; the peer spinner is
					// set with the listener detached.
					JSpinner mSpinner = cabinetMainDMap.get(m.getName());
					mSpinner.removeChangeListener(this);
					mSpinner.setValue(m.getMainDelay());
					mSpinner.addChangeListener(this);

					if (m.hasSymmetry()) {
						Sub ms = (Sub) m.getSymmetry();
						updateSubMainDelay(ms, val);

						JSpinner msSpinner = cabinetMainDMap.get(ms.getName());
						msSpinner.removeChangeListener(this);
						msSpinner.setValue(ms.getMainDelay());
						msSpinner.addChangeListener(this);

						if (ms.hasMirror()) {
							Sub msm = (Sub) ms.getMirror();
							updateSubMainDelay(msm, val);

							JSpinner msmSpinner = cabinetMainDMap.get(msm.getName());
							msmSpinner.removeChangeListener(this);
							msmSpinner.setValue(msm.getMainDelay());
							msmSpinner.addChangeListener(this);
						}
					}
				}

				if (sub.hasSymmetry()) { // if current cabinet has symmetry
					Sub s = (Sub) sub.getSymmetry();
					updateSubMainDelay(s, val);

					JSpinner sSpinner = cabinetMainDMap.get(s.getName());
					sSpinner.removeChangeListener(this);
					sSpinner.setValue(s.getMainDelay());
					sSpinner.addChangeListener(this);

					if (s.hasMirror()) { // if symmetry array has mirror
						Sub sm = (Sub) s.getMirror();
						updateSubMainDelay(sm, val);

						JSpinner smSpinner = cabinetMainDMap.get(sm.getName());
						smSpinner.removeChangeListener(this);
						smSpinner.setValue(sm.getMainDelay());
						smSpinner.addChangeListener(this);

						if (sm.hasSymmetry()) { // if mirror array has symmetry
							Sub sms = (Sub) sm.getSymmetry();
							updateSubMainDelay(sms, val);

							JSpinner smsSpinner = cabinetMainDMap.get(sms.getName());
							smsSpinner.removeChangeListener(this);
							smsSpinner.setValue(sms.getMainDelay());
							smsSpinner.addChangeListener(this);
						}
					}
				}
			} else if (cabinet instanceof YArray || cabinet instanceof Point) {
				cabinet.setMainDelay(new Double(val));

				if (cabinet.hasMirror()) { // if current cabinet has mirror
					Cabinet m = cabinet.getMirror();
					m.setMainDelay(new Double(val));

					JSpinner mSpinner = cabinetMainDMap.get(m.getName());
					mSpinner.removeChangeListener(this);
					mSpinner.setValue(m.getMainDelay());
					mSpinner.addChangeListener(this);

					if (m.hasSymmetry()) {
						Cabinet ms = m.getSymmetry();
						ms.setMainDelay(new Double(val));

						JSpinner msSpinner = cabinetMainDMap.get(ms.getName());
						msSpinner.removeChangeListener(this);
						msSpinner.setValue(ms.getMainDelay());
						msSpinner.addChangeListener(this);

						if (ms.hasMirror()) {
							Cabinet msm = ms.getMirror();
							msm.setMainDelay(new Double(val));

							JSpinner msmSpinner = cabinetMainDMap.get(msm.getName());
							msmSpinner.removeChangeListener(this);
							msmSpinner.setValue(msm.getMainDelay());
							msmSpinner.addChangeListener(this);
						}
					}
				}

				if (cabinet.hasSymmetry()) { // if current cabinet has symmetry
					Cabinet s = cabinet.getSymmetry();
					s.setMainDelay(new Double(val));

					JSpinner sSpinner = cabinetMainDMap.get(s.getName());
					sSpinner.removeChangeListener(this);
					sSpinner.setValue(s.getMainDelay());
					sSpinner.addChangeListener(this);

					if (s.hasMirror()) { // if symmetry array has mirror
						Cabinet sm = s.getMirror();
						sm.setMainDelay(new Double(val));

						JSpinner smSpinner = cabinetMainDMap.get(sm.getName());
						smSpinner.removeChangeListener(this);
						smSpinner.setValue(sm.getMainDelay());
						smSpinner.addChangeListener(this);

						if (sm.hasSymmetry()) { // if mirror array has symmetry
							Cabinet sms = sm.getSymmetry();
							sms.setMainDelay(new Double(val));

							JSpinner msSpinner = cabinetMainDMap.get(sms.getName());
							msSpinner.removeChangeListener(this);
							msSpinner.setValue(sms.getMainDelay());
							msSpinner.addChangeListener(this);
						}
					}
				}
			}

			MsgHandler.getHandler().updateGMSpectrum();
			MsgHandler.getHandler().updateDIR();
			MsgHandler.getHandler().updateSPL();
		} else if (obj.getName().startsWith("NumCols:")) {
			SimulationUtil.clear3DGraphs();
			SpinnerNumberModel model = (SpinnerNumberModel) obj.getModel();
			// The column count spinner holds Integer values; a Double model would fail this cast.
			Integer val = (Integer) model.getNumber();
			int numBoxes = val.intValue();

			// Prefix "NumCols:" is 8 characters. Only a SubArray reacts; any other cabinet type is
			// ignored with no undo entry.
			String cabinetName = obj.getName().substring(8);
			selectCabinet(cabinetName);
			Cabinet cabinet = cabinetMap.get(cabinetName);
			if (cabinet instanceof SubArray) {
				SubArray subArray = (SubArray) cabinet;

				ActionObject subArrayChangeAction = new ActionObject("SubArrayColumn");
				CabinetConfigUtil.clearSavedCabinetList();
				// The full sub array is copied before columns are added or removed, so undo can
				// restore the old column list.
				Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(subArray);
				subArrayChangeAction.setActionInfo(savedCabinet);

				Util.addActionObject(ctrlZQueue, subArrayChangeAction);
				DesignPanelDisplayUtil.addCLMsg("Change Sub Array # cols");

				addRemoveColumn(subArray, numBoxes);
				updateSubArraySubListMirrors(subArray);

				displaySelectedGroup();
				// displaySelectedGroup rebuilds the panel, so the sub array is selected again
				// afterwards.
				selectCabinet(subArray.getName());

				if (tablePanel != null) {
					// The old table is removed before the new one is added, so CENTER holds one
					// table only.
					this.remove(tablePanel);
					tablePanel = null;
				}
				tablePanel = new DesignCabinetTablePanel(subArray);
				this.add(tablePanel, BorderLayout.CENTER);

				// Forces the rebuilt panel to lay out and repaint.
				SwingUtilities.updateComponentTreeUI(this);

				MsgHandler.getHandler().updateGMSpectrum();
				MsgHandler.getHandler().updateDIR();
				MsgHandler.getHandler().updateSPL();
				// The time graph is refreshed only when a count changes; gain and delay edits
				// leave it alone.
				MsgHandler.getHandler().updateTimeGraph();
			}
		} else if (obj.getName().startsWith("NumBoxes:")) {
			SimulationUtil.clear3DGraphs();
			SpinnerNumberModel model = (SpinnerNumberModel) obj.getModel();
			Integer val = (Integer) model.getNumber();
			int numBoxes = val.intValue();

			// Prefix "NumBoxes:" is 9 characters.
			String cabinetName = obj.getName().substring(9);
			selectCabinet(cabinetName);
			Cabinet cabinet = cabinetMap.get(cabinetName);
			boolean mcrFrameIS7reachedMax = false;
			boolean mcrFrameIS10reachedMax = false;

			if (cabinet instanceof YArray) {
				YArray yArray = (YArray) cabinet;
				Frame frame = yArray.getFrame();

				try {
					// The try/catch makes a YArray with no frame, or a frame with no name, count
					// as within the limit.
					if (frame.getName().equalsIgnoreCase("Micro Frame For IS-7") && numBoxes > 8)
						mcrFrameIS7reachedMax = true;
				} catch (Exception exc) {
				}

				try {
					if (frame.getName().equalsIgnoreCase("Micro Frame For IS-10") && numBoxes > 4)
						mcrFrameIS10reachedMax = true;
				} catch (Exception exc) {
				}
			}

			if (mcrFrameIS7reachedMax) {
				JOptionPane.showMessageDialog(Main.frame, "The maximum number of boxes for Micro Frame For IS-7 is 8.");

				obj.removeChangeListener(this);
				// A rejected count puts the spinner back to the current box count, with no undo
				// entry and no model change.
				obj.setValue(((YArray) cabinet).getNumBoxes());
				obj.addChangeListener(this);
			} else if (mcrFrameIS10reachedMax) {
				JOptionPane.showMessageDialog(Main.frame, "The maximum number of boxes for Micro Frame For IS-10 is 4.");

				obj.removeChangeListener(this);
				obj.setValue(((YArray) cabinet).getNumBoxes());
				obj.addChangeListener(this);
			} else {
				ActionObject numBoxAction = new ActionObject("NumBoxes");
				String cabinetGroupName = cabinet.getGroupName();
				List<Object> actionInfo = new ArrayList<Object>();
				actionInfo.add(cabinetGroupName);
				actionInfo.add(cabinetName);
				// The old count is taken from the box list for YArray and Sub and from getNumBoxes
				// for SubArray. A Point adds no undo entry and falls through every branch below.
				if (cabinet instanceof YArray) {
					actionInfo.add(new Integer(((YArray) cabinet).getBoxes().size()));
					numBoxAction.setActionInfo(actionInfo);
					Util.addActionObject(ctrlZQueue, numBoxAction);
					DesignPanelDisplayUtil.addCLMsg("Cabinet Number of Boxes Change");
				} else if (cabinet instanceof Sub) {
					actionInfo.add(new Integer(((Sub) cabinet).getBoxes().size()));
					numBoxAction.setActionInfo(actionInfo);
					Util.addActionObject(ctrlZQueue, numBoxAction);
					DesignPanelDisplayUtil.addCLMsg("Cabinet Number of Boxes Change");
				} else if (cabinet instanceof SubArray) {
					actionInfo.add(new Integer(((SubArray) cabinet).getNumBoxes()));
					numBoxAction.setActionInfo(actionInfo);
					Util.addActionObject(ctrlZQueue, numBoxAction);
					DesignPanelDisplayUtil.addCLMsg("Cabinet Number of Boxes Change");
				}

				if (cabinet instanceof YArray) {
					// The third argument is false for a single cabinet and true when called per
					// column of a sub array below.
					addRemoveBox(cabinet, numBoxes, false);

					if (tablePanel != null) {
						this.remove(tablePanel);
						tablePanel = null;
					}
					tablePanel = new DesignCabinetTablePanel((YArray) cabinet);
					this.add(tablePanel, BorderLayout.CENTER);

					if (cabinet.hasMirror()) {
						YArray m = (YArray) cabinet.getMirror();

						// Peer spinners show the counts the peers hold after addRemoveBox; each
						// linked cabinet needs an entry in cabinetBoxNumMap.
						JSpinner numBoxSpinner = cabinetBoxNumMap.get(m.getName());
						numBoxSpinner.removeChangeListener(this);
						numBoxSpinner.setValue(m.getNumBoxes());
						numBoxSpinner.addChangeListener(this);

						if (m.hasSymmetry()) {
							YArray ms = (YArray) m.getSymmetry();

							numBoxSpinner = cabinetBoxNumMap.get(ms.getName());
							numBoxSpinner.removeChangeListener(this);
							numBoxSpinner.setValue(ms.getNumBoxes());
							numBoxSpinner.addChangeListener(this);

							if (ms.hasMirror()) {
								YArray msm = (YArray) ms.getMirror();

								numBoxSpinner = cabinetBoxNumMap.get(msm.getName());
								numBoxSpinner.removeChangeListener(this);
								numBoxSpinner.setValue(msm.getNumBoxes());
								numBoxSpinner.addChangeListener(this);
							}
						}
					}

					if (cabinet.hasSymmetry()) {
						YArray s = (YArray) cabinet.getSymmetry();

						JSpinner numBoxSpinner = cabinetBoxNumMap.get(s.getName());
						numBoxSpinner.removeChangeListener(this);
						numBoxSpinner.setValue(s.getNumBoxes());
						numBoxSpinner.addChangeListener(this);

						if (s.hasMirror()) {
							YArray sm = (YArray) s.getMirror();

							numBoxSpinner = cabinetBoxNumMap.get(sm.getName());
							numBoxSpinner.removeChangeListener(this);
							numBoxSpinner.setValue(sm.getNumBoxes());
							numBoxSpinner.addChangeListener(this);

							if (sm.hasSymmetry()) {
								YArray sms = (YArray) sm.getSymmetry();

								numBoxSpinner = cabinetBoxNumMap.get(sms.getName());
								numBoxSpinner.removeChangeListener(this);
								numBoxSpinner.setValue(sms.getNumBoxes());
								numBoxSpinner.addChangeListener(this);
							}
						}
					}

					SwingUtilities.updateComponentTreeUI(this);
				} else if (cabinet instanceof SubArray) {
					SubArray subArray = (SubArray) cabinet;
					// The sub array's own count is set before its columns are resized.
					subArray.setNumBoxes(numBoxes);

					// Assumes the sub list holds at least getNumColumns entries; fewer gives
					// IndexOutOfBoundsException.
					for (int i = 0; i < subArray.getNumColumns(); i++) {
						Sub sub = (Sub) subArray.getSubList().get(i);
						addRemoveBox(sub, numBoxes, true);
					}
					// Box counts are propagated to linked arrays before their sub lists, in that
					// order.
					updateSubArrayNumBoxesMirrors(subArray);
					updateSubArraySubListMirrors(subArray);

					refreshTablePanel();
				} else if (cabinet instanceof Sub) {
					Sub sub = (Sub) cabinet;

					addRemoveBox(sub, numBoxes, false);

					if (tablePanel != null) {
						this.remove(tablePanel);
						tablePanel = null;
					}
					tablePanel = new DesignCabinetTablePanel(sub);
					this.add(tablePanel, BorderLayout.CENTER);

					if (sub.hasMirror()) {
						Sub m = (Sub) sub.getMirror();

						JSpinner numBoxSpinner = cabinetBoxNumMap.get(m.getName());
						numBoxSpinner.removeChangeListener(this);
						numBoxSpinner.setValue(m.getNumBoxes());
						numBoxSpinner.addChangeListener(this);

						if (m.hasSymmetry()) {
							Sub ms = (Sub) m.getSymmetry();

							numBoxSpinner = cabinetBoxNumMap.get(ms.getName());
							numBoxSpinner.removeChangeListener(this);
							numBoxSpinner.setValue(ms.getNumBoxes());
							numBoxSpinner.addChangeListener(this);

							if (ms.hasMirror()) {
								Sub msm = (Sub) ms.getMirror();

								numBoxSpinner = cabinetBoxNumMap.get(msm.getName());
								numBoxSpinner.removeChangeListener(this);
								numBoxSpinner.setValue(msm.getNumBoxes());
								numBoxSpinner.addChangeListener(this);
							}
						}
					}

					if (sub.hasSymmetry()) {
						Sub s = (Sub) sub.getSymmetry();

						JSpinner numBoxSpinner = cabinetBoxNumMap.get(s.getName());
						numBoxSpinner.removeChangeListener(this);
						numBoxSpinner.setValue(s.getNumBoxes());
						numBoxSpinner.addChangeListener(this);

						if (s.hasMirror()) {
							Sub sm = (Sub) s.getMirror();

							numBoxSpinner = cabinetBoxNumMap.get(sm.getName());
							numBoxSpinner.removeChangeListener(this);
							numBoxSpinner.setValue(sm.getNumBoxes());
							numBoxSpinner.addChangeListener(this);

							if (sm.hasSymmetry()) {
								Sub sms = (Sub) sm.getSymmetry();

								numBoxSpinner = cabinetBoxNumMap.get(sms.getName());
								numBoxSpinner.removeChangeListener(this);
								numBoxSpinner.setValue(sms.getNumBoxes());
								numBoxSpinner.addChangeListener(this);
							}
						}
					}

					SwingUtilities.updateComponentTreeUI(this);
				}

				// After the table is rebuilt the selected cabinet is highlighted again in the
				// display.
				Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
				if (selectedCabinet != null) {
					MsgHandler.getHandler().highlightCabinet(selectedCabinet.getName(), selectedCabinet.getGroupName());
				}

				MsgHandler.getHandler().updateGMSpectrum();
				MsgHandler.getHandler().updateDIR();
				MsgHandler.getHandler().updateSPL();
				MsgHandler.getHandler().updateTimeGraph();
			}
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		
		// Focus editor after spinner update
		final JSpinner spinner  = obj;
		// Deferred so focus moves after the current event and any table rebuild have finished. The
		// cast assumes a DefaultEditor; a custom editor would throw ClassCastException on the
		// event thread.
		SwingUtilities.invokeLater(new Runnable() { public void run() {
				((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().requestFocusInWindow();
			}
		});
		
	}

	/**
	 * The table shown in CENTER; it is replaced whenever a box or column count changes.
	 */
	public DesignCabinetTablePanel tablePanel;
}
