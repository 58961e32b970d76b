package shooter.view;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import shooter.BackgroundColor;
import shooter.Main;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.controller.VerticalSPLListener;
import shooter.model.Cabinet;
import shooter.model.SPLSurface;

public class VerticalSPLPanel extends JPanel implements VerticalSPLListener, ActionListener, FocusListener, ItemListener, ClearAllDataListener, BgColorListener, CabinetHighlightListener
{
	int   xOffset  = DesignCrossSectionPanel.xOffset; // offset for y axis
	int   yOffset  = 42;  						// offset for x axis
	int   yHeight  = 96;  						// vertical SPL y axis
	int   yNumPoints = 0;						// number of points on y axis
	Cabinet selectedCabinet = null;
	public List<SPLSurface> splList = new ArrayList<SPLSurface>();
	double splMax;
	boolean computing = false;
	public double progress = 0.0d;
	public double steps = 0.0d;
	public JProgressBar progressBar = new JProgressBar();
	public JCheckBox hiRes = new JCheckBox("High Res");
	JDialog graphDialog = null;
	VerticalSPLBarGraph splBarGraph = null;
	public JTextField maxField = new JTextField();
	/**
	 * Static, so the clamp value and whether it is on are shared by every instance.
	 */
	public static double clampMaxVal = 115.0d;
	public static boolean isClampMaxSet = true;
	public static double prevSize = 0.0f;
	public static double originalXrange = 0.0f;
	public String dbRange = "60";
	JLabel titleLabel = new JLabel();
	JToggleButton calc = new JToggleButton(Icons.drawIcon);
	JButton cancelButton = new JButton(Icons.drawCancelIcon);
	boolean isVSPLCancelled = false;
	int maxComputePoints = 1000;
	/**
	 * Opaque copy of the shared background colour at construction time.
	 */
	Color backgroundColor = new Color(BackgroundColor.backgroundColor.getRed(), BackgroundColor.backgroundColor.getGreen(), BackgroundColor.backgroundColor.getBlue());

    //------------------------------------
	public VerticalSPLPanel()
	{
		super();
		this.setLayout(new BorderLayout());
		
		// JLabels
		Font titleFont = new Font("Helvatica", Font.BOLD, 12);
		titleLabel.setFont(titleFont);

		JPanel rightButtonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 2));
		JPanel buttonPanel = new JPanel(new BorderLayout());

		rightButtonPanel.add(new JLabel("Progress:"));
		progressBar.setPreferredSize(new Dimension(70, 19));
		progressBar.setMaximumSize(new Dimension(70, 19));
		progressBar.setStringPainted(true);
		rightButtonPanel.add(progressBar);
		// vertical SPL toggle button
		calc.setPreferredSize(new Dimension(23, 21));
		calc.setToolTipText("Start");
		calc.setName("VerticalSPL");
		calc.addActionListener(this);
		rightButtonPanel.add(calc);
		// cancel button
		cancelButton.setPreferredSize(new Dimension(23, 21));
		cancelButton.setToolTipText("Cancel / Clear");
		cancelButton.setName("CancelVerticalSPL");
		cancelButton.addActionListener(this);
		rightButtonPanel.add(cancelButton);

		buttonPanel.add(getControlPanel(), BorderLayout.WEST);
		buttonPanel.add(rightButtonPanel, BorderLayout.EAST);
		this.add(buttonPanel, BorderLayout.SOUTH);
		addGraphButtonPanel();

		// subscribe
		MsgHandler.getHandler().addVerticalSPLListener(this);
		MsgHandler.getHandler().addClearAllDataListener(this);
		MsgHandler.getHandler().addBgColorListener(this);
		MsgHandler.getHandler().addCabinetHighlightListener(this);
		this.addMouseWheelListener(MsgHandler.getHandler().getCrossSectionPanel());
		this.addMouseMotionListener(MsgHandler.getHandler().getCrossSectionPanel());
		this.addMouseListener(MsgHandler.getHandler().getCrossSectionPanel());
	}
    //------------------------------------
	public JPanel getControlPanel()
	{
		JPanel leftButtonPanel = new JPanel(new GridBagLayout());
		maxField.setName("ClampMaxVal");
		maxField.addActionListener(this);
        maxField.setHorizontalAlignment(JTextField.RIGHT); 
		maxField.setPreferredSize(new Dimension(50, 22));		
        maxField.addFocusListener(this);
		
		// The field starts out showing the shared clamp state.
		if (isClampMaxSet) {
			maxField.setText(clampMaxVal + "");
		} else {
			maxField.setText("");
		}
		GridBagConstraints cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 0;
		cons.insets = new Insets(0, 2, 0, 0);
		leftButtonPanel.add(new JLabel("Max:"), cons);

		cons.gridx++;
		leftButtonPanel.add(maxField, cons);

		hiRes.setOpaque(false);
		hiRes.setName("HiRes");
		hiRes.addActionListener(this);
		cons.gridx++;
		cons.insets = new Insets(0, 10, 0, 0);
		leftButtonPanel.add(hiRes, cons);
		
		// Range
		String[] ranges = {"6", "12", "18", "24", "30", "60"};
		JComboBox rangeBox = new JComboBox(ranges);
		rangeBox.setPreferredSize(new Dimension(50, 22));		
		rangeBox.setName("dbRange");
		// The selection is set before the listener is added, so the initial value does not fire
		// itemStateChanged.
		rangeBox.setSelectedItem(dbRange);
		rangeBox.addItemListener(this);
		cons.gridx++;
		leftButtonPanel.add(new JLabel("Range:"), cons);
		cons.gridx++;
		cons.insets = new Insets(0, 2, 0, 0);
		leftButtonPanel.add(rangeBox, cons);
		
		return leftButtonPanel;
	}
    //------------------------------------
	public void addGraphButtonPanel()
	{
		JButton graphButton = new JButton(Icons.verticalLineIcon);
		JPanel graphButtonPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons = new GridBagConstraints();

		graphButton.setPreferredSize(new Dimension(18, 60));
		graphButton.setName("Graph");
		graphButton.addActionListener(this);
		
		cons.gridx = 0;
		cons.gridy = 0;
		cons.insets = new Insets(0, 3, 0, 2);
		graphButtonPanel.add(graphButton, cons);
		
		this.add(graphButtonPanel, BorderLayout.EAST);
	}
    //------------------------------------
	public void createGraphDialog()
	{
		graphDialog = new JDialog();
		graphDialog.setTitle("Vertical SPL");
		graphDialog.setLayout(new BorderLayout());
		graphDialog.setAlwaysOnTop(true);
		graphDialog.setModal(false);
		
		JPanel titlePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		titlePanel.add(titleLabel);
		graphDialog.add(titlePanel, BorderLayout.NORTH);

		// Each Graph click builds a new dialog and bar graph from the current range and splMax.
		splBarGraph = new VerticalSPLBarGraph(dbRange, splMax);
		splBarGraph.setPreferredSize(new Dimension(100, 400));
		graphDialog.add(splBarGraph, BorderLayout.CENTER);
        graphDialog.pack();
        graphDialog.setLocationRelativeTo(Main.frame);
	}
    //------------------------------------
	public void updateBarGraphTitle()
	{
		String title = MainPanelDisplay.freq1ComboBox.getSelectedItem().toString().trim();
		String weighting = MainPanelDisplay.weightingComboBox.getSelectedItem().toString().trim();
		if (weighting.equalsIgnoreCase("Flat")) {
			weighting = "dB SPL";
		} else if (weighting.equalsIgnoreCase("A")) {
			weighting = "dB A";
		} else if (weighting.equalsIgnoreCase("B")) {
			weighting = "dB B";
		} else if (weighting.equalsIgnoreCase("C")) {
			weighting = "dB C";
		} else if (weighting.equalsIgnoreCase("Y")) {
			weighting = "dB Y";
		}
		// Full Range gets no Hz unit. Weightings other than the listed five are kept as they are.
		if (title.equalsIgnoreCase("Full Range")) {
			title += " " + weighting;
		} else {
			title += " Hz " + weighting;
		}
		titleLabel.setText(title);
	}
    //------------------------------------
	public void itemStateChanged(ItemEvent e)
	{
		JComboBox comboBox = (JComboBox)e.getSource();
		if (comboBox.getName().equalsIgnoreCase("dbRange")) {
			dbRange = (comboBox.getSelectedItem().toString().trim());
			// The bar graph exists only after the Graph button has been used once.
			if (splBarGraph != null) {
				splBarGraph.updateRange(dbRange);
			}
			this.repaint();
		}
	}
	// click the draw button
    //------------------------------------
	public void actionPerformed(ActionEvent e)
	{
		Object obj = e.getSource();
		// Dispatch compares exact class names, so a subclass of these components falls through
		// every branch.
		if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JButton")) {
			JButton button = (JButton)obj;
			if (button.getName().equalsIgnoreCase("Graph")) {
				createGraphDialog();
				graphDialog.setVisible(true);
			} else if (button.getName().equalsIgnoreCase("CancelVerticalSPL")) {
				// During a run the cancel goes through MsgHandler to every vertical SPL listener.
				// When idle, doClick fires an action event, so the toggle branch below removes the
				// drawing.
				if (computing) {
					MsgHandler.getHandler().cancelVerticalSPL();
				} else {
					if (calc.isSelected()) {
						calc.doClick();
					}
				}
			}
		} else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JToggleButton")) {
			JToggleButton button = (JToggleButton)obj;
			if (button.getName().equalsIgnoreCase("VerticalSPL")) {
				if (DesignCabinetConfigPanel.getSelectedCabinet() != null) {
					if (button.isSelected()) {
						SimulationUtil.showVerticalSPL();
					} else {
						// While a run is in progress, turning the toggle off is undone; only the
						// cancel button can stop the run.
						if (computing) {
							button.setSelected(true);
						} else {
							SimulationUtil.removeVerticalSPL();
						}
					}
				} else {
					JOptionPane.showMessageDialog(Main.frame, "Select a cabinet.");
					button.setSelected(false);
				}
			}
		} else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JCheckBox")) {
			JCheckBox box = (JCheckBox)obj;
			if (
				(box.getName().equalsIgnoreCase("HiRes") ||
				 box.getName().equalsIgnoreCase("interf")
				)) {
				// Switching resolution redraws only while the plot is switched on.
				if (calc.isSelected()) {
					drawVerticalSPL();
				}
			}
		} else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JTextField")) {
			JTextField field = (JTextField)obj;
			if (field.getName().equalsIgnoreCase("ClampMaxVal")) {
				try {
					// Empty text turns a set clamp off. When the clamp is already off, empty text
					// fails to parse and the catch puts back the empty field.
					if (isClampMaxSet && field.getText().trim().equalsIgnoreCase("")) {
						isClampMaxSet = false;
						field.setText("");
						MsgHandler.getHandler().updateClampMax();
					} else {
						double maxVal = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
						// An unchanged value is not broadcast again.
						if (maxVal != clampMaxVal) {
							isClampMaxSet = true;
		 					clampMaxVal = maxVal;
		 					MsgHandler.getHandler().updateClampMax();
						}
					}
				} catch (Exception exc) {
					// Text that cannot be parsed is replaced by the last accepted state.
					if (isClampMaxSet) {
						field.setText(clampMaxVal + "");
					} else {
						field.setText("");
					}
				}
			} 
		} 
	}
    //------------------------------------
	public void cancelVerticalSPL()
	{
		if (computing) {
			isVSPLCancelled = true;
			// setSelected fires no action event, so this does not go through the toggle's removal
			// branch.
			calc.setSelected(false);;
			this.repaint();
		}
	}
    //------------------------------------
	public void highlight(String name, String groupName)
	{
		// A highlight change clears the coordinates and the drawn result only while the toggle is
		// on.
		if (calc.isSelected()) {
			SimulationUtil.clearVerticalSPLCoords();
			removeVerticalSPL();
		}
		this.repaint();
	}
    //------------------------------------
	public void clearAllData()
	{
		SimulationUtil.clearVerticalSPLCoords();
		removeVerticalSPL();
		
	}
    //------------------------------------
	public void removeVerticalSPL()
	{
		splList.clear();
		progressBar.setValue(0);
		if (calc.isSelected()) {
			calc.setSelected(false);
		}
		this.repaint();
	}
    //------------------------------------
	public void drawVerticalSPL()
	{
		drawVerticalSPLImpl();
		// setSelected here fires no action event, so turning the toggle on does not start a second
		// computation.
		if (!calc.isSelected()) {
			calc.setSelected(true);;
		}
	}
    //------------------------------------
	public void refreshBarGraph()
	{
		// Only a dialog that is showing is refreshed.
		if (graphDialog != null && graphDialog.isVisible()) {
			SwingUtilities.updateComponentTreeUI(graphDialog);
		}

	}
    //------------------------------------
	public void updateClampMax() {
		if (isClampMaxSet) {
			maxField.setText(clampMaxVal + "");
		} else {
			maxField.setText("");
		}
		// Only a bar graph that has already been created needs repainting.
		if (splBarGraph != null) {
			splBarGraph.repaint();
		}
		this.repaint();
	}
    //------------------------------------
    public void focusGained(FocusEvent e) {}
    /**
     * Leaving the field applies the same rules as pressing Enter.
     */
    public void focusLost(FocusEvent e)
	{
		Object obj = e.getSource();
		if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JTextField")) {
			JTextField field = (JTextField)obj;
			if (field.getName().equalsIgnoreCase("ClampMaxVal")) {
				try {
					if (isClampMaxSet && field.getText().trim().equalsIgnoreCase("")) {
						isClampMaxSet = false;
						field.setText("");
						MsgHandler.getHandler().updateClampMax();
					} else {
						double maxVal = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
						if (maxVal != clampMaxVal) {
							isClampMaxSet = true;
		 					clampMaxVal = maxVal;
		 					MsgHandler.getHandler().updateClampMax();
						}
					}
				 } catch (Exception exc) {
					if (isClampMaxSet) {
						field.setText(clampMaxVal + "");
					} else {
						field.setText("");
					}
				}
			}
		}
    }	
    //------------------------------------
	public void setBackgroundColor(Color color) {
		// Only the RGB parts are copied, so the stored colour is always opaque.
		backgroundColor = new Color(color.getRed(), color.getGreen(), color.getBlue());
	}
    //------------------------------------
    // vertical sound pressure level
	public void drawVerticalSPLImpl()
	{
		// Make sure a cabinet is selected
		if (selectedCabinet != null && selectedCabinet.isActivated() &&
			SimulationUtil.vv0 != null && SimulationUtil.vv1 != null && SimulationUtil.vv2 != null && SimulationUtil.vv3 != null
		) {

			// The flag is raised before the points are set up, so from here the cancel button goes
			// to cancelVerticalSPL and the toggle cannot be switched off.
			computing = true;
			isVSPLCancelled = false;

			initSPLPoints(SimulationUtil.vv0, SimulationUtil.vv1, SimulationUtil.vv2, SimulationUtil.vv3); 
			// A cancel that arrived while the points were being set up ends the run here, before
			// any worker starts.
			if (isVSPLCancelled) {
				computing = false;
			} else {
				progress = 0.0d;
				progressBar.setValue(0);
				int iFreqIdx = MainPanelDisplay.freq1ComboBox.getSelectedIndex() + 1;
				int nSurfaces = splList.size();

				// Full Range
				if (iFreqIdx == 31) {
					// Each surface counts for an equal share of 100%. Full Range splits that share
					// across 31 bands, so with 10 surfaces each band adds 100 / (10 × 31) ≈ 0.32
					// percent; a single frequency adds 100 / 10 = 10 percent per surface.
					steps = 100.0 / (double) (nSurfaces * 31);
				// Get computed at a single frequency
				} else {
					steps = 100.0 / (double) nSurfaces;
				}
				final List<SwingWorker> threadList = new ArrayList<SwingWorker>();

				// One worker per surface. All of them are built before any is started.
				for (int i = 0; i < splList.size(); i++) {
					final SPLSurface newSPLSurface = splList.get(i);
					SwingWorker splThreadWorker = new SwingWorker<Object, Object>() {
						public Object doInBackground() {
							computeSPL(newSPLSurface);
							return null;
						}
					};
					threadList.add(splThreadWorker);
				}
				for (int i = 0; i < threadList.size(); i++) {
					SwingWorker thread = (SwingWorker)threadList.get(i);
					thread.execute();
				}

				// This monitor waits until every surface worker reports done, or until computing
				// goes false. It then either clears the result after a cancel or records the
				// maximum and finishes the bar.
				SwingWorker splThreadWorker = new SwingWorker<Object, Object>() {
					public Object doInBackground() { 
						while (computing) { 
							boolean allDone = true ;
							for (int i = 0; i < threadList.size(); i++) {
								SwingWorker thread = (SwingWorker)threadList.get(i);
								if (!thread.isDone()) {	
									allDone = false;
									break;
								}
							}
							if (allDone) {
								break;
							}
						}
						if (isVSPLCancelled) { 
							removeVerticalSPL();
						} else {
							get_max_spl(); 
							// The graph's x extent at completion is kept in a static field shared
							// by all panels.
							originalXrange = DesignCrossSectionPanel.graph.getExtrema().getMax().x - DesignCrossSectionPanel.graph.getExtrema().getMin().x;
							progressBar.setValue(100);
						}
						computing = false;
						VerticalSPLPanel.this.repaint();
						return null;
					}
				};
				splThreadWorker.execute();
			}
		}
	}
}
