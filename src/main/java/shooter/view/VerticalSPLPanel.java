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
import java.awt.BasicStroke;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Map;
import javax.swing.UIManager;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import shooter.Unit;
import shooter.model.CabinetGroup;
import shooter.model.Floor;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.Precision;
import shooter.model.RefAxis;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.Surface;
import shooter.model.AcousticData;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Complex;
import shooter.model.SpeakerPointInfo;
import shooter.model.YArray;
import java.util.Set;
import javax.media.j3d.Transform3D;
import javax.vecmath.Vector3d;
import shooter.model.Stage;
import shooter.model.StageType;
import java.awt.Polygon;
import shooter.model.Angle;
import javax.vecmath.Vector2d;
import shooter.model.Preset;
import shooter.model.ReferenceLocation;
import shooter.model.DrawingObj;
import shooter.model.DrawingObjType;
import shooter.model.Frame;
import shooter.model.Frames;
import java.awt.geom.Ellipse2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.PathIterator;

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
		updateBarGraphTitle();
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
						// An unchanged value of a set clamp is not broadcast again.
						if (!isClampMaxSet || maxVal != clampMaxVal) {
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
						if (!isClampMaxSet || maxVal != clampMaxVal) {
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
			splList.clear();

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
					SwingWorker thread = threadList.get(i);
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
								SwingWorker thread = threadList.get(i);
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

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		// get the selected cabinet
		selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
		
		yHeight = getHeight();
		// Plot height in pixels is the panel height less a 42-pixel bottom margin and a 15-pixel
		// top margin. For a 200-pixel panel that is 200 - 42 - 15 = 143.
		yNumPoints = getHeight() - yOffset - 15;
		
		Graphics2D g2 = (Graphics2D) g;
		int xNumPoints = DesignCrossSectionPanel.xNumPoints;
		int xDivider = DesignCrossSectionPanel.xDivider;
		
		int x1,y1,x2,y2;
		
		// draw background
		g2.setColor(backgroundColor);
		g2.fillRect(xOffset, yHeight-yOffset-yNumPoints, xNumPoints, yNumPoints);
		
		// draw horizontal borders
		if (MainPanelDisplay.daylightOption.isSelected()) {
			g2.setColor(Color.black);
		} else {
			g2.setColor(Color.white);
		}
		
		x1 = xOffset;
		y1 = yHeight - yOffset;
		x2 = xOffset + xNumPoints;
		y2 = yHeight - yOffset;
		g2.draw(new Line2D.Double(x1,y1,x2,y2));
		// The top border sits one pixel above the first plot row, so it does not cover any plotted
		// content.
		g2.draw(new Line2D.Double(x1,y1-yNumPoints-1,x2,y2-yNumPoints-1));
		
		// draw vertical borders
		x1 = xOffset;
		y1 = yHeight - yOffset;
		x2 = xOffset;
		y2 = y1 - yNumPoints;
		g2.draw(new Line2D.Double(x1,y1,x2,y2));
		g2.draw(new Line2D.Double(x1+xNumPoints,y1,x2+xNumPoints,y2));
		
		// draw light reference lines
		
		if (xNumPoints == 0) {
			// get current width of panel
			xNumPoints = getWidth() - xOffset - 25;
		}
		
		if (xDivider == 0) {
			// Fallback spacing in world units is about nine grid lines across the width. For
			// example, 450 pixels at an xUnit of 0.1 gives round(450 / 9 * 0.1) = 5.
			xDivider = (int) Math.round((((double) xNumPoints/9.0) * DesignCrossSectionPanel.xUnit));
		}
		
		// With no width or no spacing, only the borders are drawn. The cabinet, floors, objects
		// and labels are all skipped.
		if ((xNumPoints == 0) || (xDivider == 0)) return;
		
		// draw vertical reference lines along the x axis
		int prevXVal = (int) Math.floor(DesignCrossSectionPanel.graph.getOrigin().x);
		int value;
		for (int i = 1; i < xNumPoints; i++) {
			value = (int) Math.floor(DesignCrossSectionPanel.graph.getOrigin().x + (DesignCrossSectionPanel.xUnit * i));
			// A line is drawn at pixel i only when the floored world x has grown by at least
			// xDivider since the last line. This spaces the lines by world distance, not by pixel
			// count.
			if ((value - prevXVal) >= xDivider) {
				// draw
				int x = xOffset + i;
				prevXVal = value;
				
				x1 = x;
				y1 = yHeight - yOffset;
				x2 = x;
				y2 = y1 - yNumPoints;
				// The composite is saved and restored so that the 50% alpha does not carry over to
				// later drawing.
				Composite originalComposite = g2.getComposite();
				g2.setComposite(Util.makeComposite(0.5f));
				g2.setColor(Color.GRAY);
				g2.draw(new Line2D.Double(x1,y1,x2,y2));
				g2.setColor(Color.BLACK);
				g2.setComposite(originalComposite);
			}
		}
		
		double originY = DesignCrossSectionPanel.graph.getOrigin().z;
		int prevValY = (int) Math.round(originY);
		int yDivider = DesignCrossSectionPanel.yDivider;
		if (yDivider == 0) {
			// This fallback divides the full panel height, not the plot height, by 5.
			yDivider = (int) Math.round((((double) yHeight/5.0) * DesignCrossSectionPanel.yUnit));
		}
		if (yDivider == 0) return;
		DecimalFormat intForm = new DecimalFormat("#");
		// draw horizontal reference lines along the y axis
		for (int i = 1; i < yNumPoints; i++) {
			value = (int) Math.floor(originY + (DesignCrossSectionPanel.yUnit * i));
			if ((value - prevValY) >= yDivider) {
				// draw
				String str = intForm.format(Math.floor(value));
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					str = intForm.format(Math.floor(Util.convertMetersToFeet(value, Precision.TWO_PRECISION)));
				}
				int x = xOffset - 25;
				// Rows are counted upward from the bottom border, so row i sits i pixels above it.
				int y = yHeight - yOffset - i;
				g2.drawString(str, x, y);
				
				prevValY = value;
				
				x1 = xOffset;
				y1 = y;
				x2 = xOffset + xNumPoints;
				y2 = y1;
				g2.setColor(Color.gray);
				Stroke stroke = new BasicStroke(1f,BasicStroke.CAP_ROUND, 
						BasicStroke.JOIN_ROUND, 0, null, 0);
				// This 1-pixel round stroke is not restored, so it stays in effect for the drawing
				// that follows.
				g2.setStroke(stroke);
				Composite originalComposite = g2.getComposite();
				g2.setComposite(Util.makeComposite(0.5f));
				g2.draw(new Line2D.Double(x1,y1,x2,y2));
				g2.setColor(Color.BLACK);
				g2.setComposite(originalComposite);
			}
		}
		
		if ((selectedCabinet != null) && selectedCabinet.isActivated()) {
			// Surfaces are skipped while a computation is running or after one was cancelled. An
			// exception from any surface silently stops the rest from drawing.
			if (!splList.isEmpty() && !computing && !isVSPLCancelled) {
				try {
					// draw spl surfaces
					for (int i = 0; i < splList.size(); i++) {
						SPLSurface splSurface = splList.get(i);
						drawSPL(g2, splSurface);
					}
				} catch (Exception ex) {}
			}
			
			// draw selected cabinet
			drawCabinetSelected(g2);
			
			// draw stage for speaker
			if (DesignRoomStagePanel.stageMap.size() > 0) {
				drawStageForSpeaker(g2);
			}
			
			// draw floor cross section
			if (DesignRoomFloorPanel.floorMap.size() > 0) {
				drawAudienceCS(g2);
				drawFloorCS(g2);
			}
			
			// draw objects cross section
			if (DesignRoomObjPanel.objMap.size() > 0) {
				drawObjCS(g2);
			}
		}
		
		// The margins are repainted after the contents to hide geometry that spills outside the
		// plot rectangle. This must come before the labels, which sit in those margins and would
		// otherwise be erased.
		Color bgColor = UIManager.getColor("Panel.background");
		g2.setColor(bgColor);
		g2.fillRect(xOffset+xNumPoints+1, 0, getWidth()-xOffset-xNumPoints-1, getHeight());
		g2.fillRect(0, 0, xOffset, getHeight());
		g2.fillRect(0, 0, getWidth(), getHeight()-yOffset-yNumPoints-1);
		g2.fillRect(0, getHeight()-yOffset+1, getWidth(), yOffset);
		if (MainPanelDisplay.daylightOption.isSelected()) {
			g2.setColor(Color.black);
		} else {
			g2.setColor(Color.WHITE);
		}
		
		// The horizontal borders are drawn again because the contents may have painted over them.
		x1 = xOffset;
		y1 = yHeight - yOffset;
		x2 = xOffset + xNumPoints;
		y2 = yHeight - yOffset;
		g2.draw(new Line2D.Double(x1,y1,x2,y2));
		g2.draw(new Line2D.Double(x1,y1-yNumPoints-1,x2,y2-yNumPoints-1));
		
		// draw light reference lines' numbers
		// draw x axis labels
		x1 = xOffset;
		prevXVal = (int) Math.floor(DesignCrossSectionPanel.graph.getOrigin().x);
		// Index 0 always labels the origin. The other labels use the same stepping as the grid
		// lines, so each one lands under its line.
		for (int i = 0; i < xNumPoints; i++) {
			if (i == 0) {
				// draw
				String str;
				int x = xOffset;
				int y = yHeight - yOffset + 15;
				str = intForm.format(Math.floor(DesignCrossSectionPanel.graph.getOrigin().x));
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					str = intForm.format(Util.convertMetersToFeet(Math.floor(DesignCrossSectionPanel.graph.getOrigin().x), Precision.TWO_PRECISION));
				}
				g2.drawString(str, x, y);
			} else {
				value = (int) Math.floor(DesignCrossSectionPanel.graph.getOrigin().x + (DesignCrossSectionPanel.xUnit * i));
				if ((value - prevXVal) >= xDivider) {
					// draw
					String str;
					int x = xOffset + i;
					int y = yHeight - yOffset + 15;
					str = intForm.format(Math.floor(value));
					if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
						str = intForm.format(Util.convertMetersToFeet(Math.floor(value), Precision.TWO_PRECISION));
					}
					g2.drawString(str, x, y);
					
					prevXVal = value;
				}
			}
		}
		// draw y axis labels
		originY = DesignCrossSectionPanel.graph.getOrigin().z;
		prevValY = (int) Math.round(originY);
		for (int i = 0; i < yNumPoints; i++) {
			if (i == 0) {
				// draw
				String str;
				str = intForm.format(Math.floor(originY));
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					str = intForm.format(Math.floor(Util.convertMetersToFeet(originY, Precision.TWO_PRECISION)));
				}
				int x = xOffset - 25;
				int y = yHeight - yOffset;
				g2.drawString(str, x, y);
			} else {
				value = (int) Math.floor(originY + (DesignCrossSectionPanel.yUnit * i));
				if ((value - prevValY) >= yDivider) {
					// draw
					String str = intForm.format(Math.floor(value));
					if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
						str = intForm.format(Math.floor(Util.convertMetersToFeet(value, Precision.TWO_PRECISION)));
					}
					int x = xOffset - 25;
					int y = yHeight - yOffset - i;
					g2.drawString(str, x, y);
					
					prevValY = value;
				}
			}
		}
	}

	/**
	 * Starts at Integer.MIN_VALUE, so with no surfaces or no amplitudes splMax keeps that value. A
	 * null amplitude throws at doubleValue.
	 */
	public void get_max_spl() {
		splMax = Integer.MIN_VALUE;
		for (int i = 0; i < splList.size(); i++) {
			SPLSurface splSurface = splList.get(i);
			List<Double> flAmplitudes = splSurface.getAmplitudes();
			for (int j = 0; j < flAmplitudes.size(); j++) {
				Double flAmplitude = flAmplitudes.get(j);
				double amplitude = flAmplitude.doubleValue();
				if (amplitude > splMax) {
					splMax = amplitude;
				}
			}
		}
	}

	/**
	 * Expects selectedCabinet to be non-null. Cross sections are looked up by group name and then
	 * by cabinet name, and if either is missing nothing is drawn.
	 */
	public void drawObjCS(Graphics2D g2) {
		g2.setColor(Color.BLACK);
		
		// get all objects' cross sections
		Map<String, Map<String, List<Point3d>>> cabinetObjectCSMap = DesignCrossSectionPanel.groupCabinetObjectCSMap.get(selectedCabinet.getGroupName());
		if (cabinetObjectCSMap == null) return;
		
		Map<String, List<Point3d>> objCSMap = cabinetObjectCSMap.get(selectedCabinet.getName());
		if (objCSMap == null) return;
		
		Map<String, Obj> objsMap = DesignRoomObjPanel.objMap;
		Iterator it = objsMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String objName = (String) entry.getKey();
			Obj obj = (Obj) entry.getValue();
			Color3f objColor = obj.getColor();
			g2.setColor(new Color(objColor.x, objColor.y, objColor.z));
			
			String refAxisName = obj.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Matrix4d objRefAxisMatrix = Util.getRefAxisTransformMatrix(refAxis);
        	// Each segment endpoint is multiplied by the inverse of a reference axis transform,
        	// then by the cross-section rotation if one is set.
        	Matrix4d objRefAxisInvMatrix = new Matrix4d();
        	objRefAxisInvMatrix.invert(objRefAxisMatrix);
        	
        	boolean objInDifferentRefAxis = false;
        	String groupName = selectedCabinet.getGroupName();
        	CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
        	// The group must be present in cabinetGroupMap. An object on a different reference
        	// axis from the cabinet's group is placed with the group's axis, not its own.
        	if (!group.getRefAxisName().equals(refAxisName)) {
        		objInDifferentRefAxis = true;
        	}
        	
			for (ObjSurface surface : obj.getSurfaceList()) {
				// Cross-section keys have the form objectName:surfaceID.
				String csName = objName + ":" + surface.getID();
				
				// Util.multiply writes into its point argument. The endpoints are therefore copied
				// into these scratch points, which keeps the stored cross-section points
				// unchanged.
				Point3d v0 = new Point3d();
				Point3d v1 = new Point3d();
				
				List<Point3d> intList = objCSMap.get(csName);
				if ((intList == null) || (intList.size() < 2)) continue;
				// The list holds segment endpoints in pairs, so its length must be even. With an
				// odd length, get(i + 1) throws on the last pass.
				for (int i = 0; i < intList.size(); i+=2) {
					Point3d point1 = intList.get(i);
					Point3d point2 = intList.get(i+1);
					
					v0.x = point1.x;
					v0.y = point1.y;
					v0.z = point1.z;
					
					v1.x = point2.x;
					v1.y = point2.y;
					v1.z = point2.z;
					
					if (objInDifferentRefAxis) {// place object based on cabinet's ref axis
						RefAxis cabRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());
						Matrix4d cabRefAxisMatrix = Util.getRefAxisTransformMatrix(cabRefAxis);
			        	Matrix4d cabRefAxisInvMatrix = new Matrix4d();
			        	cabRefAxisInvMatrix.invert(cabRefAxisMatrix);
			        	
			        	Util.multiply(v0, cabRefAxisInvMatrix);
			        	Util.multiply(v1, cabRefAxisInvMatrix);
			        	
			        	if (DesignCrossSectionPanel.rotationMatrix != null) {// apply cross section rotation
			    			Util.multiply(v0, DesignCrossSectionPanel.rotationMatrix);
			    			Util.multiply(v1, DesignCrossSectionPanel.rotationMatrix);
			    		}
					} else {// place object based on its own ref axis
						// apply obj ref axis matrix
			        	Util.multiply(v0, objRefAxisInvMatrix);
			        	Util.multiply(v1, objRefAxisInvMatrix);
			        	
			        	if (DesignCrossSectionPanel.rotationMatrix != null) {// apply cross section rotation
			    			Util.multiply(v0, DesignCrossSectionPanel.rotationMatrix);
			    			Util.multiply(v1, DesignCrossSectionPanel.rotationMatrix);
			    		}
					}
					
					Point vertex0 = getDrawingPoint(v0);
		    		Point vertex1 = getDrawingPoint(v1);
					
					// Segments are drawn 2 pixels wide, and the stroke is then set back to 1
					// pixel.
					Stroke stroke = new BasicStroke(2f,BasicStroke.CAP_ROUND, 
							BasicStroke.JOIN_ROUND, 0, null, 0);
					g2.setStroke(stroke);
					g2.draw(new Line2D.Double(vertex0.x, vertex0.y, vertex1.x, vertex1.y));
					stroke = new BasicStroke(1f,BasicStroke.CAP_ROUND, 
							BasicStroke.JOIN_ROUND, 0, null, 0);
					g2.setStroke(stroke);
				}
				
			}
		}
	}

	/**
	 * For a SubArray, the cross sections come from the currently selected sub. Any failed lookup
	 * leaves audCSMap null, and then nothing is drawn.
	 */
	public void drawAudienceCS(Graphics2D g2) {
		Map<String, List<Point3d>> audCSMap = null;
		if (selectedCabinet instanceof SubArray) {
			try {
				Map<String, Map<String, Map<String, List<Point3d>>>> subArrayAudienceCSMap = DesignCrossSectionPanel.groupSubArrayAudienceCSMap.get(selectedCabinet.getGroupName());
				Map<String, Map<String, List<Point3d>>> subAudienceCSMap = subArrayAudienceCSMap.get(selectedCabinet.getName());
				Sub sub = ((SubArray)selectedCabinet).getSelectedSub();
				audCSMap = subAudienceCSMap.get(sub.getName());
			} catch (Exception ex) {}
		} else {
			Map<String, Map<String, List<Point3d>>> cabinetAudienceCSMap = DesignCrossSectionPanel.groupCabinetAudienceCSMap.get(selectedCabinet.getGroupName());
			if (cabinetAudienceCSMap == null) return;
			
			audCSMap = cabinetAudienceCSMap.get(selectedCabinet.getName());
		}
		if (audCSMap == null) return;
		
		// get all floors' cross sections
		Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
		Iterator it = floorMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String floorName = (String) entry.getKey();
			Floor floor = (Floor) entry.getValue();
			String refAxisName = floor.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Matrix4d floorRefAxisMatrix = Util.getRefAxisTransformMatrix(refAxis);
        	Matrix4d floorRefAxisInvMatrix = new Matrix4d();
        	floorRefAxisInvMatrix.invert(floorRefAxisMatrix);
        	
        	boolean floorInDifferentRefAxis = false;
        	String groupName = selectedCabinet.getGroupName();
        	CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
        	// The group must be present in cabinetGroupMap. A floor on a different reference axis
        	// is placed with the group's axis instead of its own.
        	if (!group.getRefAxisName().equals(refAxisName)) {
        		floorInDifferentRefAxis = true;
        	}
        	
			for (Surface surface : floor.getSurfaceList()) {
				String csName = floorName + ":" + surface.getID();
				
				Color3f floorColor = floor.getColor();
				g2.setColor(new Color(floorColor.x, floorColor.y, floorColor.z));
				
				Point3d v0 = new Point3d();
				Point3d v1 = new Point3d();
				
				// Keys have the form floorName:surfaceID, and the endpoints come in pairs as in
				// drawObjCS.
				List<Point3d> intList = audCSMap.get(csName);
				if ((intList == null) || (intList.size() < 2)) continue;
				for (int i = 0; i < intList.size(); i+=2) {
					Point3d point1 = intList.get(i);
					Point3d point2 = intList.get(i+1);
					
					v0.x = point1.x;
					v0.y = point1.y;
					v0.z = point1.z;
					
					v1.x = point2.x;
					v1.y = point2.y;
					v1.z = point2.z;
					
					if (floorInDifferentRefAxis) {// place floor based on cabinet's ref axis
						RefAxis cabRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());
						Matrix4d cabRefAxisMatrix = Util.getRefAxisTransformMatrix(cabRefAxis);
			        	Matrix4d cabRefAxisInvMatrix = new Matrix4d();
			        	cabRefAxisInvMatrix.invert(cabRefAxisMatrix);
			        	
			        	Util.multiply(v0, cabRefAxisInvMatrix);
			        	Util.multiply(v1, cabRefAxisInvMatrix);
			        	
			        	if (DesignCrossSectionPanel.rotationMatrix != null) {// apply cross section rotation
			    			Util.multiply(v0, DesignCrossSectionPanel.rotationMatrix);
			    			Util.multiply(v1, DesignCrossSectionPanel.rotationMatrix);
			    		}
					} else {// place floor based on its own ref axis
						// apply floor ref axis matrix
			        	Util.multiply(v0, floorRefAxisInvMatrix);
			        	Util.multiply(v1, floorRefAxisInvMatrix);
			        	
			        	if (DesignCrossSectionPanel.rotationMatrix != null) {// apply cross section rotation
			    			Util.multiply(v0, DesignCrossSectionPanel.rotationMatrix);
			    			Util.multiply(v1, DesignCrossSectionPanel.rotationMatrix);
			    		}
					}
					
					Point vertex0 = getDrawingPoint(v0);
		    		Point vertex1 = getDrawingPoint(v1);
					
					Stroke stroke = new BasicStroke(2f,BasicStroke.CAP_ROUND, 
							BasicStroke.JOIN_ROUND, 0, null, 0);
					g2.setStroke(stroke);
					g2.draw(new Line2D.Double(vertex0.x, vertex0.y, vertex1.x, vertex1.y));
					stroke = new BasicStroke(1f,BasicStroke.CAP_ROUND, 
							BasicStroke.JOIN_ROUND, 0, null, 0);
					g2.setStroke(stroke);
				}
			}
			// The colour goes back to black after each floor, so drawing after this method starts
			// from black.
			g2.setColor(Color.BLACK);
		}
	}

	public void drawFloorCS(Graphics2D g2)
	{
		g2.setColor(Color.BLACK);
		Map<String,List<Point3d>> floorCSMap = null;
		
		if (selectedCabinet instanceof SubArray)
		{
			// A missing map anywhere along this chain throws and is swallowed. floorCSMap then
			// stays null and the method returns below.
			try{
				// the cross sections of a subarray are taken from its selected sub
				Map<String,Map<String,Map<String,List<Point3d>>>> subArrayFloorCSMap = 
						DesignCrossSectionPanel.groupSubArrayFloorCSMap.get(selectedCabinet.getGroupName());
				Map<String,Map<String,List<Point3d>>> subFloorCSMap = 
						subArrayFloorCSMap.get(selectedCabinet.getName());
				Sub sub = ((SubArray) selectedCabinet).getSelectedSub();
				floorCSMap = subFloorCSMap.get(sub.getName());  
			}
			catch(Exception ex){

			}
		}
		else
		{
			Map<String,Map<String,List<Point3d>>> cabinetFloorCSMap = 
					DesignCrossSectionPanel.groupCabinetFloorCSMap.get(selectedCabinet.getGroupName());
			// There are no cross sections for this group, so there is nothing to draw.
			if (cabinetFloorCSMap == null)
			{
				return;
			}
			else
			{
				floorCSMap = cabinetFloorCSMap.get(selectedCabinet.getName());
				
			}
		}
		if(floorCSMap==null) {
			return;
		}
		
		Map<String,Floor> floorsMap = DesignRoomFloorPanel.floorMap;  
		Iterator it = floorsMap.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry entry = (Map.Entry)it.next();
			String floorName = (String) entry.getKey();
			Floor floor = (Floor) entry.getValue();
			String refAxisName = floor.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Matrix4d floorRefAxisMatrix = Util.getRefAxisTransformMatrix(refAxis);
			
			Matrix4d floorRefAxisInvMatrix = new Matrix4d();
			floorRefAxisInvMatrix.invert(floorRefAxisMatrix);
					
			boolean floorInDifferentRefAxis = false;
			String groupName = selectedCabinet.getGroupName();
			CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
			
			if (! group.getRefAxisName().equals(refAxisName))
				floorInDifferentRefAxis = true;
			
			List<Surface> pointList = floor.getSurfaceList();
			for (Surface surface : pointList)
			{
				String csName = floorName + ":" + surface.getID();
				Point3d interPoint1 = new Point3d();
				Point3d interPoint2 = new Point3d();
				List<Point3d> intList = floorCSMap.get(csName);
				
				if (intList != null)
					if(intList.size()>=2)
					{
				// The list holds pairs of line end points, so it needs an even count. With an odd
				// count, i+1 reads past the end.
				for (int i = 0; i < intList.size(); i=i+2)	//each Surface may have more than one CS line
				{
					Point3d point1 = intList.get(i);
					Point3d point2 = intList.get(i+1);
					
					// The point is copied into a holder so the transforms below act on the holder,
					// not on the point stored in the map.
					interPoint1.x = point1.x;
					interPoint1.y = point1.y;
					interPoint1.z = point1.z;
					
					interPoint2.x = point2.x;
					interPoint2.y = point2.y;
                    interPoint2.z = point2.z;
                    
					// When the floor uses another reference axis, points are mapped with the
					// group's inverse axis matrix. Either way the inverse axis transform comes
					// before the view rotation. This order matters because matrix products do not
					// commute.
					if (floorInDifferentRefAxis)
					{
						//transform the point to the group's reference axis first
						RefAxis cabRefAxis = DesignRoomRefAxisPanel.
								refAxisMap.get(group.getRefAxisName());
						Matrix4d cabRefAxisMatrix = Util.getRefAxisTransformMatrix(cabRefAxis);
						Matrix4d cabRefAxisInvMatrix = new Matrix4d();
						cabRefAxisInvMatrix.invert(cabRefAxisMatrix);
						
						Util.multiply(interPoint1, cabRefAxisInvMatrix);
						Util.multiply(interPoint2, cabRefAxisInvMatrix);
						
						//now rotate if rotation has taken place
						if (DesignCrossSectionPanel.rotationMatrix!=null)
						{
							Util.multiply(interPoint1, DesignCrossSectionPanel.rotationMatrix);
							Util.multiply(interPoint2, DesignCrossSectionPanel.rotationMatrix);
						}
					}
					else 
					{
						Util.multiply(interPoint1, floorRefAxisInvMatrix);
						Util.multiply(interPoint2, floorRefAxisInvMatrix);
						//now rotate if rotation has taken place
						if (DesignCrossSectionPanel.rotationMatrix != null)
						{
							Util.multiply(interPoint1, DesignCrossSectionPanel.rotationMatrix);
							Util.multiply(interPoint2, DesignCrossSectionPanel.rotationMatrix);
						}
					}
					Point vertex0 = this.getDrawingPoint(interPoint1);
					Point vertex2 = this.getDrawingPoint(interPoint2);
					//DrawLine2D
 					Stroke stroke = new BasicStroke(2.0f,BasicStroke.CAP_ROUND,
 							BasicStroke.JOIN_ROUND, 0.0f, null, 0.0f);
					g2.setStroke(stroke);

					g2.draw(new Line2D.Double(vertex0.x,vertex0.y,vertex2.x,vertex2.y));
					// The stroke goes back to 1 pixel so later drawing is not left at the 2-pixel
					// width.
					stroke = new BasicStroke(1.0f,BasicStroke.CAP_ROUND,
 							BasicStroke.JOIN_ROUND, 0.0f, null, 0.0f);
					g2.setStroke(stroke);
					
				}
				
			   }	
			}			
		}
		
	}

	//////////////////////////////////////////////////////////

//// a method to draw the SPL surface///////

/////////////////////////////////////////////////////////
	public void drawSPL(Graphics2D g2,SPLSurface splSurface)
{
	//get points from splSurface
	List<Point3d> flPoints=splSurface.getPoints();
	List<Double> flAmplitudes=splSurface.getAmplitudes();
	
		
	Double flAmplitude;
	for (int i=0; i<flPoints.size(); i++)
	{
    	Point3d point = flPoints.get(i);
		flAmplitude = flAmplitudes.get(i);
		
		// dbRange is parsed for every point. A non-numeric value throws NumberFormatException and
		// stops the drawing.
		int range = Integer.parseInt(dbRange);
		Color3f color = SPLColor.getSPLColor(splMax,flAmplitude, range);
		// The colour scale tops out at splMax unless clamping is on, in which case clampMaxVal
		// takes its place.
		if(isClampMaxSet==true){
			color = SPLColor.getSPLColor(clampMaxVal,flAmplitude, range);
		}
    	
		g2.setColor(new Color(color.x,color.y,color.z));
 	    
		Point drawingPoint = getDrawingPoint(point);                
		
		// the point size is scaled with the change of the visible x range
		if(hiRes.isSelected())
		{
			int size = (int) Math.round(prevSize);
			int offset = size/2;
			
			if(prevSize!=0 && prevRangeX!=DesignCrossSectionPanel.rangeX && 
					DesignCrossSectionPanel.rangeX!=0 && prevRangeX!=0)
			{
				// Point size follows the zoom. With prevSize 3, prevRangeX 20 and a new rangeX of
				// 10, increase is 2, size is 6 and offset is 3. prevSize stays a double so
				// repeated zooms do not compound rounding. prevRangeX is updated so the scale is
				// applied once per range change, not once per point.
				double increase = prevRangeX / DesignCrossSectionPanel.rangeX;
				size = (int) Math.round(prevSize * increase);
				offset = size/2;
				prevSize = prevSize * increase;
				prevRangeX = DesignCrossSectionPanel.rangeX;

			}
			else
				prevRangeX = DesignCrossSectionPanel.rangeX;
			
			// A zero size means no size has been set yet. The base square is 3 pixels in high-res
			// mode and 5 otherwise, taken against originalXrange.
			if(prevSize==0)
			{
				prevSize = 3;
				size = 3;
				prevRangeX = originalXrange;

			}

			g2.fillRect(drawingPoint.x - offset, drawingPoint.y - offset, size,size);

		}
		else
		{
				int size = (int) Math.round(prevSize);
				int offset = size/2;

			if(prevSize!=0 && prevRangeX!=DesignCrossSectionPanel.rangeX && 
					DesignCrossSectionPanel.rangeX!=0 && prevRangeX!=0)
			{
				double increase = prevRangeX / DesignCrossSectionPanel.rangeX;
				size = (int) Math.round(prevSize * increase);
				offset = size/2;
				prevSize = prevSize * increase;
				prevRangeX = DesignCrossSectionPanel.rangeX;

			}
			else
				prevRangeX = DesignCrossSectionPanel.rangeX;

			if(prevSize==0)
			{
				prevSize = 5;
				size = 5;
				prevRangeX = originalXrange;

			}
			
			g2.fillRect(drawingPoint.x - offset,drawingPoint.y - offset, size,size);

		}
         	
             }
						
}

    double prevRangeX = 0;

	///////////////////////////////////////////////////////

	////// a method to compute the SPL surface

	//////////////////////////////////////////////////////

public void computeSPL(SPLSurface splSurface)
{
	//get points from splSurface
	List<Point3d> pointList=splSurface.getPoints();

	
	int iFreqIdx = MainPanelDisplay.freq1ComboBox.getSelectedIndex() + 1;
	String weightingType = MainPanelDisplay.weightingComboBox.getSelectedItem().toString().trim();

	// index 31 sums over all frequencies
	if(iFreqIdx!=31){
		List<Double> amplitudes=new ArrayList<Double>();
		splSurface.setAmplitudes(amplitudes);
		double amplitude;
		String freqIndex = "" + iFreqIdx;

		for (int i=0; i<pointList.size(); i++)
		{
			Point3d point = pointList.get(i);
			amplitude=0;
			if (selectedCabinet instanceof SubArray)
			{
				for (Sub sub: ((SubArray) selectedCabinet).getSubList())
				{
					// Subs are combined as squared magnitudes, so subs in a subarray add by energy
					// and their phases do not interfere. Boxes inside one sub are added as complex
					// values in calcPressureISO.
					amplitude = amplitude + 
					AcousticData.getWeightFreqCoef(weightingType, freqIndex)*
					Math.pow(Util.getModulusComplex(
							calcPressureISO(point, freqIndex, sub)),2);
				}
				
			}
			else
			{
				amplitude = amplitude + 
				AcousticData.getWeightFreqCoef(weightingType, freqIndex)*
				Math.pow(Util.getModulusComplex(
						calcPressureISO(point, freqIndex, selectedCabinet)),2);
				
			}

			// Energy is summed before this line and converted only once. For |p| = 1 Pa this gives
			// 10*log10(1/4E-10), about 94 dB. A point with zero summed energy gives negative
			// infinity.
			amplitude = 10*Math.log10(amplitude/(2E-5*2E-5));	//dB SPL with a pressure reference of 2E-5 Pa
			if(MainPanelDisplay.splAvgMode){
				amplitude= amplitude -12.0;
			}
			amplitudes.add(new Double(amplitude));
		}
		
		progress+=steps;
		progressBar.setValue((int) Math.floor(progress));
		
		if(isVSPLCancelled){
			return;
		}
		
		
	}
	else{
		List<Double> amplitudes=new ArrayList<Double>();
		splSurface.setAmplitudes(amplitudes);

		for (int i=1; i<=31; i++)
		{
			String freqIndex = "" + i;
			for (int idx=0; idx<pointList.size(); idx++)
			{
				Point3d point = pointList.get(idx);
				Double savedVal;
				//before putting we see if there is some previous value
				//either use it or initialize new
				if(amplitudes.size() !=pointList.size() 
						)
				{
					savedVal = new Double(0.0);
					amplitudes.add(savedVal);
				}
				else
					savedVal= amplitudes.get(idx);
			
				//we initialize every time the amplitude is called for a new freq
				double amplitude=0;
				if(selectedCabinet instanceof SubArray)
				{
					for (Sub sub: ((SubArray) selectedCabinet).getSubList())
					{
						amplitude = amplitude +
						AcousticData.getWeightFreqCoef(weightingType, freqIndex)*
						Math.pow(Util.getModulusComplex(
						calcPressureISO(point, freqIndex, sub)),2);
				
					}
					
					
				} 
				else 
				{
					amplitude=
					AcousticData.getWeightFreqCoef(weightingType, freqIndex)*
					Math.pow(Util.getModulusComplex(
							calcPressureISO(point, freqIndex, selectedCabinet)),2);
				
				}
				
				
				amplitude = savedVal+amplitude;
				savedVal=new Double(amplitude);
				amplitudes.set(idx,savedVal);
			} 
			// A cancel here returns before the dB conversion below. The amplitudes are then left
			// as raw summed energies for the bands finished so far.
			if(isVSPLCancelled){
				return;
			}
			// In this branch progress advances by steps once per band, 31 times per call. The
			// single-band branch advances it only once per call.
			progress+=steps;
			progressBar.setValue((int) Math.floor(progress));
		}//end all frequencies

		double amplitude;
		for (int idx=0; idx<amplitudes.size(); idx++)
		{

			amplitude = amplitudes.get(idx).doubleValue();
			amplitude = 10*Math.log10(amplitude/(2E-5*2E-5));	//dB SPL with a pressure reference of 2E-5 Pa
			if(MainPanelDisplay.splAvgMode){
				amplitude= amplitude -12.0;
			}
			amplitudes.set(idx, new Double(amplitude));
		}
	}

}

	//////////////////////////////////////////////////////

//// uses E=h.*((1/r).*(exp(alpha.*r)))*complex(cos(k.*r),-1.*sin(k.*r))/////

//////////////////////////////////////////////////////

 public static Complex calcPressureISO(Point3d point, String freqIdx, 
		 Cabinet cabinet)
 {
	 // Returns the summed complex pressure at point for one frequency band key, with the cabinet's
	 // main gain applied.
	 Complex result = new Complex(0,0);
	 Complex h = new Complex(0,0);
	 double k = AcousticData.getK().get(freqIdx);
	 Complex temp=new Complex(-1,0);
	 // The horizontal angle passed to the directivity lookup is always 0 here.
	 double hAngle = 0;
	 
	 // A Point cabinet uses its vertical directivity function and has no per-box gain. The main
	 // gain is still applied at the end.
	 if (cabinet instanceof shooter.model.Point)
	 {
		 Box box = ((shooter.model.Point) cabinet).getBox();
		 String boxType = box.getType();
		 String boxPreset = box.getPreset();
		 BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

		 Point3d boxRefPoint = new Point3d();
		 boxRefPoint.x = box.getTwoDReferencePoint().x;
		 boxRefPoint.y = box.getTwoDReferencePoint().y;
		 boxRefPoint.z = box.getTwoDReferencePoint().z;
		 SpeakerPointInfo directivityParameter = SimulationUtil.
		 	getDirectivityParameter(hAngle, box.getAngle().getSum(), 
		 			Util.convertToDrawingUnit(boxRefPoint), point);
		 double filterCoef = Util.getFilterVal(boxSpec.getFilter(), 
				 AcousticData.getfTiersOctaveMap().get(freqIdx));
		 double hval = boxSpec.getMeterPressure()*
		 	SimulationUtil.getPointVerticalDirectivity(boxSpec, 
		 			directivityParameter.getPhi(),
		 			freqIdx);
		 
		h.setReal(hval);
		h.setReal(h.getReal() / directivityParameter.getR());
		h.setReal(h.getReal() * Math.exp(AcousticData.getAlphaAirLoss().
				get(freqIdx) * directivityParameter.getR()));
		h.setReal(h.getReal()*
				SimulationUtil.getHorizontalDirectivity(boxSpec, 
						directivityParameter.getTheta(),
						freqIdx)*filterCoef);
		h.setImaginary(0);

		 Complex expo = Util.getExp(-k*directivityParameter.getR());
		 Complex pressure = Complex.multiply(h, expo);
		 // Reversed polarity multiplies the pressure by -1.
		 if (box.getPolarity()){
			 pressure = Complex.multiply(pressure, temp);
		 }
		 // apply the cabinet delay
		 double val = -k *
		 	AcousticData.getSpeed() * ((cabinet.getMainDelay()) / 1e3);
		 Complex T = Util.getExp(val);
		 pressure = Complex.multiply(pressure, T);
		 result = Complex.add(result, pressure);
	 }
	 else if (cabinet instanceof YArray)
	 {
		List<Box> boxList = ((YArray) cabinet).getBoxes();
		for (int i=0;i<boxList.size();i++)
		{
			Box box = boxList.get(i);
			//get the box spec for this box
			String boxType = box.getType();
			String boxPreset = box.getPreset();
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
			
			// Converts the box gain from dB to a linear pressure factor, 10^(gain/20). A gain of
			// -6 dB gives about 0.50.
			double expression=Math.log(10)*box.getGain()/20.0, attenuationPressure=Math.exp(expression);

			Point3d boxRefPoint = new Point3d();
			boxRefPoint.x = box.getTwoDReferencePoint().x;
			boxRefPoint.y = box.getTwoDReferencePoint().y;
			boxRefPoint.z = box.getTwoDReferencePoint().z;

			 SpeakerPointInfo directivityParameter = SimulationUtil.
			 	getDirectivityParameter(hAngle, box.getAngle().getSum(), 
			 			Util.convertToDrawingUnit(boxRefPoint), point);
			 double filterCoef = Util.getFilterVal(boxSpec.getFilter(), 
					 AcousticData.getfTiersOctaveMap().get(freqIdx));
			 if(boxSpec.isCurved()){				 
				 double val = attenuationPressure*boxSpec.getMeterPressure()*
						 Util.getCurvedWavefrontDirectivityCoef(boxSpec, boxSpec.getVerticalDirectivityArgMap().get(freqIdx), 
								 directivityParameter.getPhi());
				 h.setReal(val);				 
			 }
			 else{
				 double U=boxSpec.getVerticalDirectivityArgMap().get(freqIdx)*Math.sin(directivityParameter.getPhi());
				 double val=attenuationPressure*boxSpec.getMeterPressure()*(U==0?1.0:Math.sin(U)/U);
				 h.setReal(val);				 
			 }		
			 
			 // h is reused across boxes, but its real part is set above and its imaginary part is
			 // cleared below. Nothing carries over from the previous box.
			 h.setReal(h.getReal() / directivityParameter.getR());
			
			 h.setReal(h.getReal() * Math.exp(AcousticData.getAlphaAirLoss().
					 get(freqIdx) * directivityParameter.getR()));
			 h.setReal(h.getReal()*
					 SimulationUtil.getHorizontalDirectivity(boxSpec, 
							 directivityParameter.getTheta(),
							 freqIdx)*filterCoef);
			
			 h.setImaginary(0);
			 
			 Complex expo = Util.getExp(-k*directivityParameter.getR());
			 Complex pressure = Complex.multiply(h, expo);
			 if (box.getPolarity()){
				 pressure = Complex.multiply(pressure, temp);
			 }
			 // only the cabinet delay is applied to array boxes
			 double val = -k *
				 	AcousticData.getSpeed() * ((cabinet.getMainDelay()) / 1e3);
			 Complex T = Util.getExp(val);

			 pressure = Complex.multiply(pressure, T);
			
			 result = Complex.add(result, pressure);
		}

	 }//end else
	 else if (cabinet instanceof Sub)
	 {
			List<Box> boxList = ((Sub) cabinet).getBoxes();
			for (int i=0;i<boxList.size();i++)
			{
				Box box = boxList.get(i);
				//get the box spec for this box
				String boxType = box.getType();
				String boxPreset = box.getPreset();
				BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
				
				double expression=Math.log(10)*box.getGain()/20.0, attenuationPressure=Math.exp(expression);
							
				Point3d boxRefPoint = new Point3d();
				boxRefPoint.x = box.getTwoDReferencePoint().x;
				boxRefPoint.y = box.getTwoDReferencePoint().y;
				boxRefPoint.z = box.getTwoDReferencePoint().z;
				 SpeakerPointInfo directivityParameter = SimulationUtil.
				 	getDirectivityParameter(hAngle, box.getAngle().getSum(), 
				 			Util.convertToDrawingUnit(boxRefPoint), point);
				 
				 double filterCoef = Util.getFilterVal(boxSpec.getFilter(), 
						 AcousticData.getfTiersOctaveMap().get(freqIdx));
				 if(boxSpec.isCurved()){				 
					 double val = attenuationPressure*boxSpec.getMeterPressure()*
							 Util.getCurvedWavefrontDirectivityCoef(boxSpec, boxSpec.getVerticalDirectivityArgMap().get(freqIdx), 
									 directivityParameter.getPhi());
					 h.setReal(val);				 
				 }
				 else{
					 
					 double U=boxSpec.getVerticalDirectivityArgMap().get(freqIdx)*Math.sin(directivityParameter.getPhi());
					 double val=attenuationPressure*boxSpec.getMeterPressure()*(U==0?1.0:Math.sin(U)/U);
					 h.setReal(val);				 
				 }
				
				 h.setReal(h.getReal() / directivityParameter.getR());
				 h.setReal(h.getReal() * Math.exp(AcousticData.getAlphaAirLoss().
						 get(freqIdx) * directivityParameter.getR()));
				 h.setReal(h.getReal()*
						 SimulationUtil.getHorizontalDirectivity(boxSpec, 
								 directivityParameter.getTheta(),
								 freqIdx)*filterCoef);
				 
				 h.setImaginary(0);
				 Complex expo = Util.getExp(-k*directivityParameter.getR());
				 
				 Complex pressure = Complex.multiply(h, expo);
				 if (box.getPolarity()){
					 pressure = Complex.multiply(pressure, temp);
				 }
				 
					// sub boxes get the cabinet delay plus their own delay
					double val = -k *
						 	AcousticData.getSpeed() * ((cabinet.getMainDelay() +
						 			box.getDelay()) / 1e3);
					Complex T = Util.getExp(val);
				 
				 pressure = Complex.multiply(pressure, T);
				 result = Complex.add(result, pressure);
			}
	 }	
	
	 // apply the cabinet's main gain
	 double pow = (cabinet.getMainGain()/20.0);
	 double mainAttCoef = Math.pow(10, pow);
	 Complex att = new Complex(mainAttCoef, 0);
	 result = Complex.multiply(result, att);
	
	 return result;
 }

  /**
   * This is to compute the SPL point
   *
   * @param v0
   * @param v1
   * @param v2
   * @param v3
   */
  public void initSPLPoints(Point3d v0, Point3d v1, Point3d v2, Point3d v3) {
    // define point object
    Point3d start = new Point3d();
    // Fills the quad v0-v1-v2-v3 with sample points by sweeping rows from the v0-v1 edge to the
    // v3-v2 edge. Each row joins the points at the current parameters on both edges, and only
    // points that pass Util.pointInPolygon are kept.
    Point3d end = new Point3d();

    boolean vEndReached = false;
    boolean hEndReached = false;

    Point3d currPoint = new Point3d();
    // Spacing between points along a row: three x units, or one in high resolution.
    double diameter = (3 * DesignCrossSectionPanel.xUnit);
    if (hiRes.isSelected()) {
      diameter = DesignCrossSectionPanel.xUnit;
    }

    // define the vector v0 - v1
    Vector3d v1Dir = new Vector3d();
    v1Dir.x = v1.x - v0.x;
    v1Dir.y = v1.y - v0.y;
    v1Dir.z = v1.z - v0.z;

    // define the vector v2 - v3
    Vector3d v2Dir = new Vector3d();
    v2Dir.x = v2.x - v3.x;
    v2Dir.y = v2.y - v3.y;
    v2Dir.z = v2.z - v3.z;

    // nothing to compute for a zero length edge
    if (v1Dir.length() == 0 || v2Dir.length() == 0) {
      // Returning here adds no surface to splList. A zero-length edge would also make the edge
      // step below infinite.
      return;
    }
    // point list
    List<Point3d> pointList = new ArrayList<Point3d>();
    SPLSurface splSurface = new SPLSurface();
    splSurface.setPoints(pointList);
    // The first surface is registered before any point is found, so a quad with no inside points
    // still leaves one empty surface.
    splList.add(splSurface);

    // computational point v1 (v0 - v1)
    double v1Length = v1Dir.length();
    // The step is the edge parameter per row: about one row per three y units, or one in high
    // resolution. For example, an edge 30 y units long gives a step of 0.1, so about 11 rows.
    double v1TStep = 1.0 / (v1Length / (3 * DesignCrossSectionPanel.yUnit));
    double v1T = 0.0f;
    if (hiRes.isSelected()) {
      v1TStep = 1.0 / (v1Length / (1 * DesignCrossSectionPanel.yUnit));
    }

    // computational point v2 (v3-v2)
    double v2Length = v2Dir.length();
    double v2TStep = 1.0 / (v2Length / (3 * DesignCrossSectionPanel.yUnit));
    double v2T = 0.0;
    if (hiRes.isSelected()) {
      v2TStep = 1.0 / (v2Length / (1 * DesignCrossSectionPanel.yUnit));
    }

    // computational start
    start.x = v0.x + v1Dir.x * v1T;
    start.y = v0.y + v1Dir.y * v1T;
    start.z = v0.z + v1Dir.z * v1T;

    // computational end
    end.x = v3.x + v2Dir.x * v2T;
    end.y = v3.y + v2Dir.y * v2T;
    end.z = v3.z + v2Dir.z * v2T;

    // The sweep ends only when both edge parameters reach 1.0. With unequal steps, the edge with
    // the larger step runs past its end, and pointInPolygon drops the row parts outside the shape.
    while (vEndReached == false) {
      boolean firstPass = true;

      // define hDir
      Vector3d hDir = new Vector3d();
      hDir.x = end.x - start.x;
      hDir.y = end.y - start.y;
      hDir.z = end.z - start.z;

      // need to check hDir to see if it is 0
      if (hDir.length() == 0) {
        v1T += v1TStep;
        v2T += v2TStep;

        start.x = v0.x + v1Dir.x * v1T;
        start.y = v0.y + v1Dir.y * v1T;
        start.z = v0.z + v1Dir.z * v1T;

        end.x = v3.x + v2Dir.x * v2T;
        end.y = v3.y + v2Dir.y * v2T;
        end.z = v3.z + v2Dir.z * v2T;

        if (v1T >= 1.0 && v2T >= 1.0) {
          vEndReached = true;
        }
        continue;
      }

      double hLength = hDir.length();
      // Row parameter step for one point spacing. For example, a row 10 diameters long gives a
      // step of 0.1.
      double hTStep = 1.0 / (hLength / diameter);
      double hT = 0.0;

      // inner loop
      while (hEndReached == false) {
        currPoint = new Point3d();
        // The first point of each row is taken at hT = 0. The point reached at hT >= 1.0 only ends
        // the row and is never tested, so the row's end point is excluded.
        if (firstPass == true) {
          firstPass = false;
        } else {
          hT += hTStep;
        }
        currPoint.x = start.x + hDir.x * hT;
        currPoint.y = start.y + hDir.y * hT;
        currPoint.z = start.z + hDir.z * hT;

        if (hT >= 1.0) {
          hEndReached = true;
        } else {
          // check if the point is in the shape
          // add this point to the spl list if it is in the shape
          if (Util.pointInPolygon(currPoint, v0, v1, v2, v3, 0.04)) {
            // The check runs before the add, so each surface holds at most maxComputePoints + 1
            // points, which is 1001 with the default.
            if (pointList.size() > maxComputePoints) {
              pointList = new ArrayList<Point3d>();
              splSurface = new SPLSurface();
              splSurface.setPoints(pointList);
              splList.add(splSurface);
            }
            pointList.add(currPoint);
          }
        }
      }

      // outer loop
      if (v1T >= 1.0 && v2T >= 1.0) {
        vEndReached = true;
      } else {
        v1T += v1TStep;
        v2T += v2TStep;

        start.x = v0.x + v1Dir.x * v1T;
        start.y = v0.y + v1Dir.y * v1T;
        start.z = v0.z + v1Dir.z * v1T;

        end.x = v3.x + v2Dir.x * v2T;
        end.y = v3.y + v2Dir.y * v2T;
        end.z = v3.z + v2Dir.z * v2T;
      }
      // hEndReached is shared by all rows and must be reset here, or every row after the first
      // would add no points.
      hEndReached = false;
    }
  }

  /**
   * Highlight selected cabinet
   *
   * @param g2
   */
  public void drawCabinetSelected(Graphics2D g2) {
    // draw frame
    drawFrame(g2);

    // With no selected cabinet, or a type not listed here, only the frame is drawn.
    if (selectedCabinet instanceof SubArray) {
      SubArray subArray = (SubArray) selectedCabinet;
      Sub sub = subArray.getSelectedSub();
      List<Box> list = sub.getBoxes();
      drawCabinetImpl(g2, list);
    } else if (selectedCabinet instanceof Sub) {
      List<Box> list = ((Sub) selectedCabinet).getBoxes();
      drawSubImpl(g2, list, (Sub) selectedCabinet);
    } else if (selectedCabinet instanceof YArray) {
      List<Box> list = ((YArray) selectedCabinet).getBoxes();
      drawCabinetYArrayImpl(g2, list, (YArray) selectedCabinet);
    } else if (selectedCabinet instanceof shooter.model.Point) {
      Box box = ((shooter.model.Point) (selectedCabinet)).getBox();
      drawCabinetPointImpl(g2, box, (shooter.model.Point) selectedCabinet);
    }
  }

  /**
   * Draw Stage for Speaker
   *
   * @param g2
   */
  public void drawStageForSpeaker(Graphics2D g2) {
    // Only activated stages of type SQUARE or CIRCLE are drawn, with the type matched
    // case-insensitively. Each stage's reference axis must be present in refAxisMap.
    Set set = DesignRoomStagePanel.stageMap.entrySet();
    Iterator it = set.iterator();
    while (it.hasNext()) {
      Map.Entry me = (Map.Entry) it.next();
      Stage stage = (Stage) me.getValue();
      if (!stage.isActivated()) {
        continue;
      }

      if (stage.getType().equalsIgnoreCase(StageType.SQUARE)) {
        String refAxisName = stage.getRefAxisName();
        RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);

        // create a translate point
        Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
        double angle = refAxis.getAngleInRadians();

        this.drawSquareStageForSpeaker(g2, stage, angle, translate);
      } else if (stage.getType().equalsIgnoreCase(StageType.CIRCLE)) {
        String refAxisName = stage.getRefAxisName();
        RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);

        // create a translate point
        Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
        double angle = refAxis.getAngleInRadians();

        this.drawCircleStageForSpeaker(g2, stage, angle, translate);
      }
    }
  }

  /**
   * Draw circle stage for speaker
   *
   * @param g2
   * @param stage
   * @param angle
   * @param translate
   */
  public void drawCircleStageForSpeaker(Graphics2D g2, Stage stage, double angle, Point3d translate) {
    // we need to find the coordinates of four corners according to the refAxis, angle and translate
    Transform3D t = new Transform3D();
    // Draws the circular stage as a 16-sided prism: one vertical face, from frontZ up by the stage
    // height, is turned about the circle center in 22.5 degree steps, and 16 * 22.5 = 360. This
    // needs a selected cabinet whose group is in cabinetGroupMap.
    t.setTranslation(new Vector3d(translate.x, translate.y, 0.0));

    // we rotate on the refAxis
    Transform3D rotation = new Transform3D();
    rotation.rotZ(angle);

    // Transform3D.mul multiplies on the right, so points are transformed right to left. The later
    // T(-translate) and T(translate) cancel, leaving T(translate)·R(angle): rotate about the
    // origin, then shift to the reference axis position.
    t.mul(rotation);

    // we need to translate it back to the origin
    Transform3D invTrans = new Transform3D();
    invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0.0));
    t.mul(invTrans);

    // we need to apply correct translation
    Transform3D translatT = new Transform3D();
    translatT.setTranslation(new Vector3d(translate.x, translate.y, 0.0));
    t.mul(translatT);

    // get the matirx to apply to the point
    Matrix4d matrix = new Matrix4d();
    t.get(matrix);

    // compare the cabinet group's refAxis with the stage's refAxis
    boolean stageInDifferentRefAxis = false;
    String groupName = selectedCabinet.getGroupName();
    CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
    if (!group.getRefAxisName().equals(stage.getRefAxisName())) {
      stageInDifferentRefAxis = true;
    }

    // we need to get four corners
    Point3d startV0 = new Point3d();
    Point3d startV1 = new Point3d();

    // V0 and V1 lie one radius beyond the center, which is at frontX - radius. V0 is the top edge
    // and V1 the bottom edge.
    startV0.x = Util.convertToDrawingUnit(stage.getFrontX()) - 2 * Util.convertToDrawingUnit(stage.getRadius());
    startV0.y = Util.convertToDrawingUnit(stage.getFrontY());
    startV0.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());

    startV1.x = Util.convertToDrawingUnit(stage.getFrontX()) - 2 * Util.convertToDrawingUnit(stage.getRadius());
    startV1.y = Util.convertToDrawingUnit(stage.getFrontY());
    startV1.z = Util.convertToDrawingUnit(stage.getFrontZ());

    // V2 and V3 start as copies of V1 and V0 and are then turned 22.5 degrees about the center, so
    // the first face spans 0 to 22.5 degrees.
    Point3d startV2 = Util.getCopyPoint(startV1);

    Point3d startV3 = Util.getCopyPoint(startV0);

    // center point
    Vector3d center = new Vector3d();
    center.x = Util.convertToDrawingUnit(stage.getFrontX()) - Util.convertToDrawingUnit(stage.getRadius());
    center.y = Util.convertToDrawingUnit(stage.getFrontY());
    center.z = Util.convertToDrawingUnit(stage.getFrontZ());

    // rotation about the stage center
    Matrix4d transformMatrix = new Matrix4d();

    // translate to the center
    Transform3D stageTranslation = new Transform3D();
    stageTranslation.setTranslation(center);

    // rotation
    Transform3D transform = new Transform3D();
    transform.rotZ(Math.toRadians(22.5));

    // mul translation and rotation
    stageTranslation.mul(transform);

    Transform3D inverseTranslation = new Transform3D();
    inverseTranslation.setTranslation(new Vector3d(-center.getX(), -center.getY(), -center.getZ()));
    stageTranslation.mul(inverseTranslation);

    // get matrix
    stageTranslation.get(transformMatrix);

    // apply transformMatrix to point
    Util.multiply(startV2, transformMatrix);
    Util.multiply(startV3, transformMatrix);


    // define original
    Point3d originalV0 = Util.getCopyPoint(startV0);
    Point3d originalV1 = Util.getCopyPoint(startV1);
    Point3d originalV2 = Util.getCopyPoint(startV2);
    Point3d originalV3 = Util.getCopyPoint(startV3);

    // A stage on another reference axis is moved to world coordinates and then into the cabinet
    // group's axis through the inverse of that axis matrix, so the stage and the cabinet share one
    // frame.
    if (stageInDifferentRefAxis) {
      // we need to move it to world coordinates
      Util.multiply(startV0, matrix);
      Util.multiply(startV1, matrix);
      Util.multiply(startV2, matrix);
      Util.multiply(startV3, matrix);

      // then move it to the refAxis
      RefAxis cabRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());
      Matrix4d cabRefAxisMatrix = Util.getRefAxisTransformMatrix(cabRefAxis);
      Matrix4d cabRefAxisInvMatrix = new Matrix4d();
      cabRefAxisInvMatrix.invert(cabRefAxisMatrix);
      Util.multiply(startV0, cabRefAxisInvMatrix);
      Util.multiply(startV1, cabRefAxisInvMatrix);
      Util.multiply(startV2, cabRefAxisInvMatrix);
      Util.multiply(startV3, cabRefAxisInvMatrix);

      // if rotate on refAxis
      if (DesignCrossSectionPanel.rotationMatrix != null) {
        Util.multiply(startV0, DesignCrossSectionPanel.rotationMatrix);
        Util.multiply(startV1, DesignCrossSectionPanel.rotationMatrix);
        Util.multiply(startV2, DesignCrossSectionPanel.rotationMatrix);
        Util.multiply(startV3, DesignCrossSectionPanel.rotationMatrix);
      }
    } else {
      // if rotate on refAxis
      if (DesignCrossSectionPanel.rotationMatrix != null) {
        Util.multiply(startV0, DesignCrossSectionPanel.rotationMatrix);
        Util.multiply(startV1, DesignCrossSectionPanel.rotationMatrix);
        Util.multiply(startV2, DesignCrossSectionPanel.rotationMatrix);
        Util.multiply(startV3, DesignCrossSectionPanel.rotationMatrix);
      }
    }
    // convert to draw points
    Point p0 = getDrawingPoint(startV0);
    Point p1 = getDrawingPoint(startV1);
    Point p2 = getDrawingPoint(startV2);
    Point p3 = getDrawingPoint(startV3);

    // draw the first segment
    g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
    g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
    g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
    g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

    // Draw others
    for (int i = 1; i <= 15; i++) {
      // get the point
      Point3d v0 = Util.getCopyPoint(originalV0);
      Point3d v1 = Util.getCopyPoint(originalV1);
      Point3d v2 = Util.getCopyPoint(originalV2);
      Point3d v3 = Util.getCopyPoint(originalV3);

      // need to apply transform
      transformMatrix = new Matrix4d();

      // get center
      stageTranslation = new Transform3D();
      stageTranslation.setTranslation(center);

      // rotation
      transform = new Transform3D();
      transform.rotZ(Math.toRadians(22.5 * i));

      stageTranslation.mul(transform);
      // inverseTranslation is still the shift by -center built above, so each face turns about the
      // same center.
      stageTranslation.mul(inverseTranslation);

      // get matrix
      stageTranslation.get(transformMatrix);
      Util.multiply(v0, transformMatrix);
      Util.multiply(v1, transformMatrix);
      Util.multiply(v2, transformMatrix);
      Util.multiply(v3, transformMatrix);

      if (stageInDifferentRefAxis) {
        // we need to move it to world coordinates
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        Util.multiply(v3, matrix);

        // then move it to the refAxis
        RefAxis cabRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());
        Matrix4d cabRefAxisMatrix = Util.getRefAxisTransformMatrix(cabRefAxis);
        Matrix4d cabRefAxisInvMatrix = new Matrix4d();
        cabRefAxisInvMatrix.invert(cabRefAxisMatrix);
        Util.multiply(v0, cabRefAxisInvMatrix);
        Util.multiply(v1, cabRefAxisInvMatrix);
        Util.multiply(v2, cabRefAxisInvMatrix);
        Util.multiply(v3, cabRefAxisInvMatrix);

        // if rotate on refAxis
        if (DesignCrossSectionPanel.rotationMatrix != null) {
          Util.multiply(v0, DesignCrossSectionPanel.rotationMatrix);
          Util.multiply(v1, DesignCrossSectionPanel.rotationMatrix);
          Util.multiply(v2, DesignCrossSectionPanel.rotationMatrix);
          Util.multiply(v3, DesignCrossSectionPanel.rotationMatrix);
        }
      } else {
        // if rotate on refAxis
        if (DesignCrossSectionPanel.rotationMatrix != null) {
          Util.multiply(v0, DesignCrossSectionPanel.rotationMatrix);
          Util.multiply(v1, DesignCrossSectionPanel.rotationMatrix);
          Util.multiply(v2, DesignCrossSectionPanel.rotationMatrix);
          Util.multiply(v3, DesignCrossSectionPanel.rotationMatrix);
        }
      }

      // convert to draw points
      p0 = getDrawingPoint(v0);
      p1 = getDrawingPoint(v1);
      p2 = getDrawingPoint(v2);
      p3 = getDrawingPoint(v3);

      g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
      g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
      g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
      g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
    }
  }

	public void drawSquareStageForSpeaker(Graphics2D g2, Stage stage, 
			                         double angle, Point3d translate) {
		Point3d vertex0 = new Point3d();
		Point3d vertex1 = new Point3d();
		Point3d vertex2 = new Point3d();
		Point3d vertex3 = new Point3d();
		Point3d vertex4 = new Point3d();
		Point3d vertex5 = new Point3d();
		Point3d vertex6 = new Point3d();
		Point3d vertex7 = new Point3d();

		// T4 and T5 cancel each other. The product is therefore a rotation by angle about the
		// origin, followed by a shift of translate.x and translate.y, with z unchanged. It is used
		// only when the stage lies in a different ref axis from the cabinet.
		Transform3D T2 = new Transform3D();
		T2.setTranslation(new Vector3d(translate.x, translate.y, 0.0));
		Transform3D T3 = new Transform3D();
		T3.rotZ(angle);
		T2.mul(T3);
		Transform3D T4 = new Transform3D();
		T4.setTranslation(new Vector3d(-translate.x, -translate.y, 0.0));
		T2.mul(T4);
		Transform3D T5 = new Transform3D();
		T5.setTranslation(new Vector3d(translate.x, translate.y, 0.0));
		T2.mul(T5);
		Matrix4d msMatrix = new Matrix4d();
		T2.get(msMatrix);

	    // Corners 0 to 3 lie on the minus-width/2 side and 4 to 7 on the plus side. Front corners
	    // are at frontX, rear corners at frontX - depth. Base corners are at frontZ, top corners
	    // at frontZ + height. Example: with the front at (0,0,0), depth 2, width 4 and height 1 in
	    // drawing units, vertex0 is (-2,-2,1).
	    vertex0.x = Util.convertToDrawingUnit(stage.getFrontX())-Util.convertToDrawingUnit(stage.getDepth());
	    vertex0.y= Util.convertToDrawingUnit(stage.getFrontY())-Util.convertToDrawingUnit(stage.getWidth())/2.0;
	    vertex0.z= Util.convertToDrawingUnit(stage.getFrontZ())+Util.convertToDrawingUnit(stage.getHeight());

	    vertex1.x = Util.convertToDrawingUnit(stage.getFrontX())-Util.convertToDrawingUnit(stage.getDepth());
	    vertex1.y = Util.convertToDrawingUnit(stage.getFrontY())-Util.convertToDrawingUnit(stage.getWidth())/2.0;
	    vertex1.z = Util.convertToDrawingUnit(stage.getFrontZ());

	    vertex2.x = Util.convertToDrawingUnit(stage.getFrontX());
	    vertex2.y = Util.convertToDrawingUnit(stage.getFrontY())-Util.convertToDrawingUnit(stage.getWidth())/2.0;
	    vertex2.z = Util.convertToDrawingUnit(stage.getFrontZ());

	    vertex3.x = Util.convertToDrawingUnit(stage.getFrontX());
	    vertex3.y = Util.convertToDrawingUnit(stage.getFrontY())-Util.convertToDrawingUnit(stage.getWidth())/2.0;
	    vertex3.z = Util.convertToDrawingUnit(stage.getFrontZ())+Util.convertToDrawingUnit(stage.getHeight());

	    vertex4.x = Util.convertToDrawingUnit(stage.getFrontX())-Util.convertToDrawingUnit(stage.getDepth());
	    vertex4.y = Util.convertToDrawingUnit(stage.getFrontY())+Util.convertToDrawingUnit(stage.getWidth())/2.0;
	    vertex4.z = Util.convertToDrawingUnit(stage.getFrontZ())+Util.convertToDrawingUnit(stage.getHeight());

	    vertex5.x = Util.convertToDrawingUnit(stage.getFrontX())-Util.convertToDrawingUnit(stage.getDepth());
	    vertex5.y = Util.convertToDrawingUnit(stage.getFrontY())+Util.convertToDrawingUnit(stage.getWidth())/2.0;
	    vertex5.z = Util.convertToDrawingUnit(stage.getFrontZ());

	    vertex6.x = Util.convertToDrawingUnit(stage.getFrontX());
	    vertex6.y = Util.convertToDrawingUnit(stage.getFrontY())+Util.convertToDrawingUnit(stage.getWidth())/2.0;
	    vertex6.z = Util.convertToDrawingUnit(stage.getFrontZ());

	    vertex7.x = Util.convertToDrawingUnit(stage.getFrontX());
	    vertex7.y = Util.convertToDrawingUnit(stage.getFrontY())+Util.convertToDrawingUnit(stage.getWidth())/2.0;
	    vertex7.z = Util.convertToDrawingUnit(stage.getFrontZ())+Util.convertToDrawingUnit(stage.getHeight());

	    Point3d centerPoint = new Point3d();
	    // The mean of the eight corners is (frontX - depth/2, frontY, frontZ + height/2), which is
	    // 2 to 4 in the example above, i.e. (-1,0,0.5).
	    centerPoint.x = (vertex0.x+vertex1.x+vertex2.x+vertex3.x+
			             vertex4.x+vertex5.x+vertex6.x+vertex7.x)/8.0;
	    centerPoint.y = (vertex0.y+vertex1.y+vertex2.y+vertex3.y+
			             vertex4.y+vertex5.y+vertex6.y+vertex7.y)/8.0;
	    centerPoint.z = (vertex0.z+vertex1.z+vertex2.z+vertex3.z+
			             vertex4.z+vertex5.z+vertex6.z+vertex7.z)/8.0;

	    // Apply the stage rotation to each of the corners of the stage
	    // 1 - rotate the stage about the z axis

	    double rotationAngle = Math.toRadians(stage.getAngleInDegrees());
	    // This builds T(c) * Rz * T(-c), which turns the stage about a vertical axis through its
	    // centre. The centre stays fixed, so the stage rotates in place rather than swinging about
	    // the origin.
	    Transform3D T0Max = new Transform3D();  
	    T0Max.setTranslation(new Vector3d(centerPoint.getX(), centerPoint.getY(), centerPoint.getZ()));
	    Transform3D TP = new Transform3D();
	    TP.rotZ(rotationAngle);
	    T0Max.mul(TP);
	    Transform3D TQ = new Transform3D();
	    TQ.setTranslation(new Vector3d(-centerPoint.getX(), -centerPoint.getY(), -centerPoint.getZ()));
	    T0Max.mul(TQ);


	    Matrix4d vhMatrix = new Matrix4d();
	    T0Max.get(vhMatrix);

	    // The stage's own rotation must come before the ref-axis and cross-section matrices. Those
	    // matrices assume stage coordinates in the room frame.
	    Util.multiply(vertex0, vhMatrix);
	    Util.multiply(vertex1, vhMatrix);
	    Util.multiply(vertex2, vhMatrix);
	    Util.multiply(vertex3, vhMatrix);
	    Util.multiply(vertex4, vhMatrix);
	    Util.multiply(vertex5, vhMatrix);
	    Util.multiply(vertex6, vhMatrix);
	    Util.multiply(vertex7, vhMatrix);


	    //  see if this stage is in the same ref axis as the cabinet, if not then apply the matrices

	    boolean stageInDifferentRefAxis = false;

	    // Precondition: selectedCabinet must be set, and its group name must be a key in
	    // cabinetGroupMap. Otherwise this throws a NullPointerException; the field starts as null.
	    String groupName = selectedCabinet.getGroupName();
	    CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);

	    if (!group.getRefAxisName().equals(stage.getRefAxisName())) {
	    	stageInDifferentRefAxis = true;
	    }




	    //  not in the same ref axis apply all matrices
	    
	    if (stageInDifferentRefAxis) {	    	

	    	Util.multiply(vertex0, msMatrix);
	    	Util.multiply(vertex1, msMatrix);
	    	Util.multiply(vertex2, msMatrix);
	    	Util.multiply(vertex3, msMatrix);
	    	Util.multiply(vertex4, msMatrix);
	    	Util.multiply(vertex5, msMatrix);
	    	Util.multiply(vertex6, msMatrix);
	    	Util.multiply(vertex7, msMatrix);

	    	// Then rotate into the ref axis and finally combine the two

	    	RefAxis cabRefAxis =  DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());	    	
	    	Matrix4d cabRefAxisMatrix = Util.getRefAxisTransformMatrix(cabRefAxis);
	    	Matrix4d cabRefAxisInvMatrix = new Matrix4d();
	    	// Matrix4d.invert throws SingularMatrixException if the ref axis matrix is singular.
	    	// cabRefAxis must also exist in refAxisMap for this group's ref axis name.
	    	cabRefAxisInvMatrix.invert(cabRefAxisMatrix);


	    	Util.multiply(vertex0, cabRefAxisInvMatrix);
	    	Util.multiply(vertex1, cabRefAxisInvMatrix);
	    	Util.multiply(vertex2, cabRefAxisInvMatrix);
	    	Util.multiply(vertex3, cabRefAxisInvMatrix);
	    	Util.multiply(vertex4, cabRefAxisInvMatrix);
	    	Util.multiply(vertex5, cabRefAxisInvMatrix);
	    	Util.multiply(vertex6, cabRefAxisInvMatrix);
	    	Util.multiply(vertex7, cabRefAxisInvMatrix);

	    	// The cross-section rotation is applied last in both branches. A null rotationMatrix
	    	// means no view rotation is applied.
	    	if (DesignCrossSectionPanel.rotationMatrix != null) {   
	    		Util.multiply(vertex0, DesignCrossSectionPanel.rotationMatrix);
	    		Util.multiply(vertex1, DesignCrossSectionPanel.rotationMatrix);
	    		Util.multiply(vertex2, DesignCrossSectionPanel.rotationMatrix);
	    		Util.multiply(vertex3, DesignCrossSectionPanel.rotationMatrix);
	    		Util.multiply(vertex4, DesignCrossSectionPanel.rotationMatrix);
	    		Util.multiply(vertex5, DesignCrossSectionPanel.rotationMatrix);
	    		Util.multiply(vertex6, DesignCrossSectionPanel.rotationMatrix);
	    		Util.multiply(vertex7, DesignCrossSectionPanel.rotationMatrix);
	    	}

	    } else 
	    if (DesignCrossSectionPanel.rotationMatrix != null) {
	    	Util.multiply(vertex0, DesignCrossSectionPanel.rotationMatrix);
	    	Util.multiply(vertex1, DesignCrossSectionPanel.rotationMatrix);
	    	Util.multiply(vertex2, DesignCrossSectionPanel.rotationMatrix);
	    	Util.multiply(vertex3, DesignCrossSectionPanel.rotationMatrix);
	    	Util.multiply(vertex4, DesignCrossSectionPanel.rotationMatrix);
	    	Util.multiply(vertex5, DesignCrossSectionPanel.rotationMatrix);
	    	Util.multiply(vertex6, DesignCrossSectionPanel.rotationMatrix);
	    	Util.multiply(vertex7, DesignCrossSectionPanel.rotationMatrix);
	    }		


	    Point l0 = getDrawingPoint(vertex0);
	    Point l1 = getDrawingPoint(vertex1);
	    Point l2 = getDrawingPoint(vertex2);
	    Point l3 = getDrawingPoint(vertex3);

	    Point l4 = getDrawingPoint(vertex4);
	    Point l5 = getDrawingPoint(vertex5);
	    Point l6 = getDrawingPoint(vertex6);
	    Point l7 = getDrawingPoint(vertex7);


	    // The four loops trace the minus-y side (0-1-2-3), the front (3-2-6-7), the rear (0-1-5-4)
	    // and the plus-y side (4-5-6-7). Together they cover all twelve edges, and edges shared
	    // between faces are drawn more than once.
	    g2.draw(new Line2D.Double(l0.x, l0.y, l1.x, l1.y));
	    g2.draw(new Line2D.Double(l1.x, l1.y, l2.x, l2.y));
	    g2.draw(new Line2D.Double(l2.x, l2.y, l3.x, l3.y));
	    g2.draw(new Line2D.Double(l3.x, l3.y, l0.x, l0.y));

	    g2.draw(new Line2D.Double(l3.x, l3.y, l2.x, l2.y)); 
	    g2.draw(new Line2D.Double(l2.x, l2.y, l6.x, l6.y)); 
	    g2.draw(new Line2D.Double(l6.x, l6.y, l7.x, l7.y)); 
	    g2.draw(new Line2D.Double(l7.x, l7.y, l3.x, l3.y)); 

	    g2.draw(new Line2D.Double(l0.x, l0.y, l1.x, l1.y));
	    g2.draw(new Line2D.Double(l1.x, l1.y, l5.x, l5.y));
	    g2.draw(new Line2D.Double(l5.x, l5.y, l4.x, l4.y));
	    g2.draw(new Line2D.Double(l4.x, l4.y, l0.x, l0.y));


	    g2.draw(new Line2D.Double(l4.x, l4.y, l5.x, l5.y));
	    g2.draw(new Line2D.Double(l5.x, l5.y, l6.x, l6.y));
	    g2.draw(new Line2D.Double(l6.x, l6.y, l7.x, l7.y));
	    g2.draw(new Line2D.Double(l7.x, l7.y, l4.x, l4.y));	

	}

/**
 * Draws every box of yArray. hGapSum is both input and output, since the first box's gap rotation
 * is multiplied into it.
 */
public void drawCabinetSubImpl(Graphics2D g2, YArray yArray, Angle gapAngle, Transform3D hGapSum, boolean downward) {

	    List<Box> list = yArray.getBoxes();

	    Matrix4d cumulativeTransformMatrix = new Matrix4d();
	    hGapSum.get(cumulativeTransformMatrix);

	    // The gap is in degrees; it is converted with toRadians where it is used.
	    double hGap = gapAngle.getRealValue();
	    gapAngle.getSum();

	    // the transformation matrices are the same for all the cabinets, so they are computed here

	    // for each cabinet compute the 8 points of the cabinets and references

	    for (int i=0; i<list.size(); i++) {

		Box box = list.get(i);

		Point3d vertex0 = new Point3d();
		Point3d vertex1 = new Point3d();
		Point3d vertex2 = new Point3d();
		Point3d vertex3 = new Point3d();				

		// get the vertices of this box
		String boxType = box.getType();
		String boxPreset = box.getPreset();
		// The spec is looked up by type and preset, so both must match an entry in BoxSpecs.
		BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

		// Do the computations in the original units and then convert the return vector to drawing units


		Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
		Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
		Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
		Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));

		Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
		Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
		Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
		Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));

		// The cumulative transform comes before any gap rotation, so the gap pivot is taken in the
		// already transformed frame.
		Util.multiply(frontTopPointA, cumulativeTransformMatrix);
		Util.multiply(rearTopPointA, cumulativeTransformMatrix);
		Util.multiply(frontBasePointA, cumulativeTransformMatrix);
		Util.multiply(rearBasePointA, cumulativeTransformMatrix);

		Util.multiply(frontTopPointB, cumulativeTransformMatrix);
		Util.multiply(rearTopPointB, cumulativeTransformMatrix);
		Util.multiply(frontBasePointB, cumulativeTransformMatrix);
		Util.multiply(rearBasePointB, cumulativeTransformMatrix);

		Transform3D gapTransform = new Transform3D();
		Matrix4d gapTransformMatrix = new Matrix4d();

		// Downward arrays rotate only for a negative gap, pivoting on rear top B. Upward arrays
		// rotate only for a positive gap, pivoting on rear top A. A zero gap adds no rotation and
		// leaves hGapSum untouched.
		if (downward) {

		    if (hGap < 0) {
			// The pivot comes from points already moved by the cumulative matrix, so each box
			// turns about its own transformed rear-top corner. rotZ leaves z alone, so the z parts
			// of the two translations cancel.
			gapTransform.setTranslation(new Vector3d(rearTopPointB.getX(), rearTopPointB.getY(), rearTopPointB.getZ()));
			Transform3D transform = new Transform3D();
			transform.rotZ(Math.toRadians(hGap));   // use the actual gap
			gapTransform.mul(transform);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-rearTopPointB.getX(), -rearTopPointB.getY(), -rearTopPointB.getZ()));
			gapTransform.mul(inverseTranslation);

			gapTransform.get(gapTransformMatrix);
			// update the composite matrix only for the first box in the YARRAY

			if (i == 0) {
			    // Only box 0 folds its gap rotation into the caller's hGapSum, so the caller's
			    // transform changes and later calls start from it. This call already read hGapSum
			    // into cumulativeTransformMatrix, so the new rotation reaches its boxes only
			    // through gapTransformMatrix below.
			    hGapSum.mul(gapTransform);
			}

			Util.multiply(frontTopPointA, gapTransformMatrix);
			Util.multiply(rearTopPointA, gapTransformMatrix);
			Util.multiply(frontBasePointA, gapTransformMatrix);
			Util.multiply(rearBasePointA, gapTransformMatrix);

			Util.multiply(frontTopPointB, gapTransformMatrix);
			Util.multiply(rearTopPointB, gapTransformMatrix);
			Util.multiply(frontBasePointB, gapTransformMatrix);
			Util.multiply(rearBasePointB, gapTransformMatrix);			    
		    }
		} else {
		    if (hGap > 0) {
			gapTransform.setTranslation(new Vector3d(rearTopPointA.getX(), rearTopPointA.getY(), rearTopPointA.getZ()));
			Transform3D transform = new Transform3D();
			transform.rotZ(Math.toRadians(hGap));   // use the actual gap
			gapTransform.mul(transform);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-rearTopPointA.getX(), -rearTopPointA.getY(), -rearTopPointA.getZ()));
			gapTransform.mul(inverseTranslation);
			gapTransform.get(gapTransformMatrix);
			// update the composite matrix only for the first box in the YARRAY

			if (i == 0) {
			    hGapSum.mul(gapTransform);
			}

			Util.multiply(frontTopPointA, gapTransformMatrix);
			Util.multiply(rearTopPointA, gapTransformMatrix);
			Util.multiply(frontBasePointA, gapTransformMatrix);
			Util.multiply(rearBasePointA, gapTransformMatrix);

			Util.multiply(frontTopPointB, gapTransformMatrix);
			Util.multiply(rearTopPointB, gapTransformMatrix);
			Util.multiply(frontBasePointB, gapTransformMatrix);
			Util.multiply(rearBasePointB, gapTransformMatrix);	


		    }
		}


		// Rear points are the start of each edge and front points are the end. Which corner is
		// which depends on this naming in every face below.
		double start_top_A_x = rearTopPointA.x;
		double start_top_A_y = rearTopPointA.y;
		double start_top_A_z = rearTopPointA.z;

		double start_top_B_x = rearTopPointB.x;
		double start_top_B_y = rearTopPointB.y;
		double start_top_B_z = rearTopPointB.z;

		double start_base_A_x = rearBasePointA.x;
		double start_base_A_y = rearBasePointA.y;
		double start_base_A_z = rearBasePointA.z;

		double start_base_B_x = rearBasePointB.x;
		double start_base_B_y = rearBasePointB.y;
		double start_base_B_z = rearBasePointB.z;

		double end_top_A_x = frontTopPointA.x;
		double end_top_A_y = frontTopPointA.y;
		double end_top_A_z = frontTopPointA.z;

		double end_top_B_x = frontTopPointB.x;
		double end_top_B_y = frontTopPointB.y;
		double end_top_B_z = frontTopPointB.z;

		double end_base_A_x = frontBasePointA.x;
		double end_base_A_y = frontBasePointA.y;
		double end_base_A_z = frontBasePointA.z;

		double end_base_B_x = frontBasePointB.x;
		double end_base_B_y = frontBasePointB.y;
		double end_base_B_z = frontBasePointB.z;


		// draw side A of the cabinet, filled
		vertex0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);       
		vertex1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);    
		vertex2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);         
		vertex3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);            

		// getDrawingPoint returns integer pixels, so the Line2D.Double and Polygon coordinates are
		// already rounded.
		Point l0 = getDrawingPoint(vertex0);
		Point l1 = getDrawingPoint(vertex1);
		Point l2 = getDrawingPoint(vertex2);
		Point l3 = getDrawingPoint(vertex3);

		// This changes the Graphics2D colour; it is left black when the method returns.
		g2.setColor(Color.yellow);
		Polygon polygon = new Polygon();

		polygon.addPoint(l0.x, l0.y);
		polygon.addPoint(l1.x, l1.y);
		polygon.addPoint(l2.x, l2.y);
		polygon.addPoint(l3.x, l3.y);			
		g2.fillPolygon(polygon);

		g2.setColor(Color.BLACK);

		g2.draw(new Line2D.Double(l0.x, l0.y, l1.x, l1.y));
		g2.draw(new Line2D.Double(l1.x, l1.y, l2.x, l2.y));
		g2.draw(new Line2D.Double(l2.x, l2.y, l3.x, l3.y));
		g2.draw(new Line2D.Double(l3.x, l3.y, l0.x, l0.y));		


		// draw side B of the cabinet
		vertex0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);       
		vertex1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);    
		vertex2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);         
		vertex3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);            

		l0 = getDrawingPoint(vertex0);
		l1 = getDrawingPoint(vertex1);
		l2 = getDrawingPoint(vertex2);
		l3 = getDrawingPoint(vertex3);

		g2.draw(new Line2D.Double(l0.x, l0.y, l1.x, l1.y));
		g2.draw(new Line2D.Double(l1.x, l1.y, l2.x, l2.y));
		g2.draw(new Line2D.Double(l2.x, l2.y, l3.x, l3.y));
		g2.draw(new Line2D.Double(l3.x, l3.y, l0.x, l0.y));		


		// draw the rear face of the cabinet
		vertex0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);    
		vertex1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);    
		vertex2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z); 
		vertex3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);   			        

		l0 = getDrawingPoint(vertex0);
		l1 = getDrawingPoint(vertex1);
		l2 = getDrawingPoint(vertex2);
		l3 = getDrawingPoint(vertex3);

		g2.draw(new Line2D.Double(l0.x, l0.y, l1.x, l1.y));
		g2.draw(new Line2D.Double(l1.x, l1.y, l2.x, l2.y));
		g2.draw(new Line2D.Double(l2.x, l2.y, l3.x, l3.y));
		g2.draw(new Line2D.Double(l3.x, l3.y, l0.x, l0.y));		



		// draw the front face of the cabinet
		vertex0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);    
		vertex1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);    
		vertex2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z); 
		vertex3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);   			        

		l0 = getDrawingPoint(vertex0);
		l1 = getDrawingPoint(vertex1);
		l2 = getDrawingPoint(vertex2);
		l3 = getDrawingPoint(vertex3);


		g2.draw(new Line2D.Double(l0.x, l0.y, l1.x, l1.y));
		g2.draw(new Line2D.Double(l1.x, l1.y, l2.x, l2.y));
		g2.draw(new Line2D.Double(l2.x, l2.y, l3.x, l3.y));
		g2.draw(new Line2D.Double(l3.x, l3.y, l0.x, l0.y));		


	    }
	}

	/**
	 * Draw the top, base and side planes of the given Box, once at their
	 * original position and once shifted by 1.676 drawing units in the
	 * direction from front to rear.
	 * @param g2 : Graphics, Graphics2D.
	 * @param boxSpec : BoxSpec, parameter of the Box.
	 * @param box : Box, geometric data of the Box.
	 * @param transformMatrix : Matrix4d, final transform matrix of the Box.
	 */
	public void draw_EF(Graphics2D g2, BoxSpec boxSpec, Box box, Matrix4d transformMatrix){
		// Variables used to generate the transformed coordinate.
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d v3 = new Point3d();
		
		// Generate the eight corner points in drawing units.
		Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
		// Every corner is converted to drawing units before anything else. The 1.676 shift below
		// is therefore in drawing units, not in the units of BoxSpec.
		Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
		
		Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
		Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
		
		Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
		Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
		
		Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
		Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));
		
		// Original coordinates.
		double start_top_A_x = rearTopPointA.x, start_top_A_y = rearTopPointA.y, start_top_A_z = rearTopPointA.z;
		// start_* names hold the rear corners and end_* names the front corners. Every face below
		// is assembled from these names, so swapping the two groups changes which faces are drawn.
		double start_top_B_x = rearTopPointB.x, start_top_B_y = rearTopPointB.y, start_top_B_z = rearTopPointB.z;
		double start_base_A_x = rearBasePointA.x, start_base_A_y = rearBasePointA.y, start_base_A_z = rearBasePointA.z;
		double start_base_B_x = rearBasePointB.x, start_base_B_y = rearBasePointB.y, start_base_B_z = rearBasePointB.z;
		
		double end_top_A_x =  frontTopPointA.x, end_top_A_y = frontTopPointA.y, end_top_A_z = frontTopPointA.z;
		double end_top_B_x =  frontTopPointB.x, end_top_B_y = frontTopPointB.y, end_top_B_z = frontTopPointB.z;
		double end_base_A_x =  frontBasePointA.x, end_base_A_y = frontBasePointA.y, end_base_A_z = frontBasePointA.z;
		double end_base_B_x =  frontBasePointB.x, end_base_B_y = frontBasePointB.y, end_base_B_z = frontBasePointB.z;
		
		// Extended coordinates.
		double start_top_A_x_ef = 0, start_top_A_y_ef = 0, start_top_A_z_ef = 0;
		double start_top_B_x_ef = 0, start_top_B_y_ef = 0, start_top_B_z_ef = 0;
		double start_base_A_x_ef = 0, start_base_A_y_ef = 0, start_base_A_z_ef = 0;
		double start_base_B_x_ef = 0, start_base_B_y_ef = 0, start_base_B_z_ef = 0;
		
		double end_top_A_x_ef = 0, end_top_A_y_ef = 0, end_top_A_z_ef = 0;
		double end_top_B_x_ef = 0, end_top_B_y_ef = 0, end_top_B_z_ef = 0;
		double end_base_A_x_ef = 0, end_base_A_y_ef = 0, end_base_A_z_ef = 0;
		double end_base_B_x_ef = 0, end_base_B_y_ef = 0, end_base_B_z_ef = 0;
		
		// Define the vector in which the direction from the front point A to
		// the rear point A is stored.
		Vector3d dir = new Vector3d();
		// Generate coordinates for the direction.
		dir.x = rearTopPointA.x - frontTopPointA.x;
		// The direction comes from the top A edge alone and is applied to all eight corners. Every
		// corner therefore moves by the same vector, and the extended box is a translated copy of
		// the original. If the front and rear top A points coincide, the vector has zero length.
		// Normalizing it then gives non-finite components, which carry into every extended point.
		dir.y = rearTopPointA.y - frontTopPointA.y;
		dir.z = rearTopPointA.z - frontTopPointA.z;
		
		// Normalize the vector.
		dir.normalize();
		
		// Generate coordinates of the extended points.
		start_top_A_x_ef = rearTopPointA.x + dir.x*1.676; start_top_A_y_ef = rearTopPointA.y + dir.y*1.676; start_top_A_z_ef = rearTopPointA.z + dir.z*1.676;
		// Example: with dir = (0, 0, 1), a rear top A of (2, 0, 5) becomes (2, 0, 6.676). The
		// shift is made in the box's own coordinates; transformMatrix is applied only afterwards,
		// to original and extended points alike.
		start_top_B_x_ef = rearTopPointB.x + dir.x*1.676; start_top_B_y_ef = rearTopPointB.y + dir.y*1.676; start_top_B_z_ef = rearTopPointB.z + dir.z*1.676;
		start_base_A_x_ef = rearBasePointA.x + dir.x*1.676; start_base_A_y_ef = rearBasePointA.y + dir.y*1.676; start_base_A_z_ef = rearBasePointA.z + dir.z*1.676;
		start_base_B_x_ef = rearBasePointB.x + dir.x*1.676; start_base_B_y_ef = rearBasePointB.y + dir.y*1.676; start_base_B_z_ef = rearBasePointB.z + dir.z*1.676;
		
		end_top_A_x_ef = frontTopPointA.x + dir.x*1.676; end_top_A_y_ef = frontTopPointA.y + dir.y*1.676; end_top_A_z_ef = frontTopPointA.z + dir.z*1.676;
		end_top_B_x_ef = frontTopPointB.x + dir.x*1.676; end_top_B_y_ef = frontTopPointB.y + dir.y*1.676; end_top_B_z_ef = frontTopPointB.z + dir.z*1.676;
		end_base_A_x_ef = frontBasePointA.x + dir.x*1.676; end_base_A_y_ef = frontBasePointA.y + dir.y*1.676; end_base_A_z_ef = frontBasePointA.z + dir.z*1.676;
		end_base_B_x_ef = frontBasePointB.x + dir.x*1.676; end_base_B_y_ef = frontBasePointB.y + dir.y*1.676; end_base_B_z_ef = frontBasePointB.z + dir.z*1.676;
		
		//////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// TOP orignnal plane.
		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		// The corners are listed in order around the face: rear B, rear A, front A, front B. The
		// polygon and the four outline segments then follow its edge without crossing. A diagonal
		// order would draw a bow-tie instead.
		v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

		// Transform the coordinates.
		Util.multiply(v0, transformMatrix);
		// The result is read back from v0..v3, so each call must leave the transformed point in
		// its argument. This is also why every face builds fresh Point3d objects: reusing one
		// would apply the matrix a second time.
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		
		// Get the projection of the four points.
		Point p0 = getDrawingPoint(v0);
		// The projected positions are integer pixels, and both the fill and the outline use the
		// same rounded corners.
		Point p1 = getDrawingPoint(v1);
		Point p2 = getDrawingPoint(v2);
		Point p3 = getDrawingPoint(v3);
		
        // Set fill color.
        g2.setColor(Color.yellow);
		
        // Draw.
        Polygon polygon = new Polygon();
        // Faces are painted in a fixed order with no depth sorting. Where two faces overlap on
        // screen, the one drawn later covers the earlier one.
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);
		
        // Set line color.
        g2.setColor(Color.BLACK);
		
        // Draw four Line2D.
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        // The outline follows the fill so its edges stay on top. The color is left black here,
        // which is why every face sets yellow again before its fill.
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
        
		//////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// TOP extended plane.
		v0 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
		// Same corner order as the original top face, but on the shifted points. No edge is drawn
		// between the original and the shifted corners, so the two boxes appear as separate
		// outlines.
		v1 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
		v2 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
		v3 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);

		// Transform the coordinates.
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		
		// Get the projection of the four points.
		p0 = getDrawingPoint(v0);
		p1 = getDrawingPoint(v1);
		p2 = getDrawingPoint(v2);
		p3 = getDrawingPoint(v3);
		
        // Set fill color.
        g2.setColor(Color.yellow);
		
        // Draw.
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);
		
        // Set line color.
        g2.setColor(Color.BLACK);
		
        // Draw four Line2D.
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

		//////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// BOTTOM original plane.
		v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		// The base walks rear A, rear B, front B, front A. This is the opposite turning to the top
		// face, yet it still follows the perimeter, so the fill is unaffected.
		v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);

		// Transform the coordinates.
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		
		// Get the projection of the four points.
		p0 = getDrawingPoint(v0);
		p1 = getDrawingPoint(v1);
		p2 = getDrawingPoint(v2);
		p3 = getDrawingPoint(v3);
		
        // Set fill color.
        g2.setColor(Color.yellow);
		
        // Draw.
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);
		
        // Set line color.
        g2.setColor(Color.BLACK);
		
        // Draw four Line2D.
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
        
		//////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// BOTTOM extended plane.
		v0 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
		// Same corner order as the original base, on the shifted points.
		v1 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
		v2 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
		v3 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);

		// Transform the coordinates.
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		
		// Get the projection of the four points.
		p0 = getDrawingPoint(v0);
		p1 = getDrawingPoint(v1);
		p2 = getDrawingPoint(v2);
		p3 = getDrawingPoint(v3);
		
        // Set fill color.
        g2.setColor(Color.yellow);
		
        // Draw.
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);
		
        // Set line color.
        g2.setColor(Color.BLACK);
		
        // Draw four Line2D.
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

		//////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// FRONT A original plane.
		v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		// This face is made of the four A corners: rear top, rear base, front base, front top.
		v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);

		// Transform the coordinates.
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		
		// Get the projection of the four points.
		p0 = getDrawingPoint(v0);
		p1 = getDrawingPoint(v1);
		p2 = getDrawingPoint(v2);
		p3 = getDrawingPoint(v3);
		
        // Set fill color.
        g2.setColor(Color.yellow);
		
        // Draw.
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);
		
        // Set line color.
        g2.setColor(Color.BLACK);
		
        // Draw four Line2D.
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
        
		//////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// FRONT A extended plane.
		v0 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
		// The four shifted A corners, in the same order as the original A face.
		v1 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
		v2 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
		v3 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);

		// Transform the coordinates.
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		
		// Get the projection of the four points.
		p0 = getDrawingPoint(v0);
		p1 = getDrawingPoint(v1);
		p2 = getDrawingPoint(v2);
		p3 = getDrawingPoint(v3);
		
        // Set fill color.
        g2.setColor(Color.yellow);
		
        // Draw.
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);
		
        // Set line color.
        g2.setColor(Color.BLACK);
		
        // Draw four Line2D.
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

		//////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// FRONT B original plane.
		v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		// This face is made of the four B corners, starting at the front: front top, front base,
		// rear base, rear top.
		v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);

		// Transform the coordinates.
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		
		// Get the projection of the four points.
		p0 = getDrawingPoint(v0);
		p1 = getDrawingPoint(v1);
		p2 = getDrawingPoint(v2);
		p3 = getDrawingPoint(v3);
		
        // Set fill color.
        g2.setColor(Color.yellow);
		
        // Draw.
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);
		
        // Set line color.
        g2.setColor(Color.BLACK);
		
        // Draw four Line2D.
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
        
		//////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// FRONT B extended plane.
		v0 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
		// The four shifted B corners, in the same order as the original B face.
		v1 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
		v2 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
		v3 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);

		// Transform the coordinates.
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		
		// Get the projection of the four points.
		p0 = getDrawingPoint(v0);
		p1 = getDrawingPoint(v1);
		p2 = getDrawingPoint(v2);
		p3 = getDrawingPoint(v3);
		
        // Set fill color.
        g2.setColor(Color.yellow);
		
        // Draw.
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);
		
        // Set line color.
        g2.setColor(Color.BLACK);
		
        // Draw four Line2D.
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));



		//////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// SIDE B original plane.
		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		// Built from the four rear corners (start_*) of both A and B: top B, base B, base A, top
		// A.
		v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);

		// Transform the coordinates.
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		
		// Get the projection of the four points.
		p0 = getDrawingPoint(v0);
		p1 = getDrawingPoint(v1);
		p2 = getDrawingPoint(v2);
		p3 = getDrawingPoint(v3);
		
        // Set fill color.
        g2.setColor(Color.yellow);
		
        // Draw.
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);
		
        // Set line color.
        g2.setColor(Color.BLACK);
		
        // Draw four Line2D.
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
        
		//////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// SIDE B extended plane.
		v0 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
		// Rear face of the shifted copy, lying 1.676 units further towards the rear than the
		// original rear face.
		v1 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
		v2 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
		v3 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);

		// Transform the coordinates.
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		
		// Get the projection of the four points.
		p0 = getDrawingPoint(v0);
		p1 = getDrawingPoint(v1);
		p2 = getDrawingPoint(v2);
		p3 = getDrawingPoint(v3);
		
        // Set fill color.
        g2.setColor(Color.yellow);
		
        // Draw.
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);
		
        // Set line color.
        g2.setColor(Color.BLACK);
		
        // Draw four Line2D.
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
        
		//////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// SIDE A original plane.
		v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		// Built from the four front corners (end_*) of both A and B: top A, base A, base B, top B.
		v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

		// Transform the coordinates.
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		
		// Get the projection of the four points.
		p0 = getDrawingPoint(v0);
		p1 = getDrawingPoint(v1);
		p2 = getDrawingPoint(v2);
		p3 = getDrawingPoint(v3);
		
        // Set fill color.
        g2.setColor(Color.yellow);
		
        // Draw.
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);
		
        // Set line color.
        g2.setColor(Color.BLACK);
		
        // Draw four Line2D.
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
        
		//////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// SIDE A extended plane.
		v0 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
		// Front face of the shifted copy. Being drawn last, it covers any earlier face it overlaps
		// on screen.
		v1 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
		v2 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
		v3 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);

		// Transform the coordinates.
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		
		// Get the projection of the four points.
		p0 = getDrawingPoint(v0);
		p1 = getDrawingPoint(v1);
		p2 = getDrawingPoint(v2);
		p3 = getDrawingPoint(v3);
		
        // Set fill color.
        g2.setColor(Color.yellow);
		
        // Draw.
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);
		
        // Set line color.
        g2.setColor(Color.BLACK);
		
        // Draw four Line2D.
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
        
	}

	/**
	 * Draws side A of the box twice in yellow with black outlines: first a copy shifted toward the
	 * rear, then the face in its actual position.
	 */
	public void draw_EF(Graphics2D g2, BoxSpec boxSpec, Box box) {

		Point3d startTopPos = new Point3d();
		Point3d startBasePos = new Point3d();
		Point3d endBasePos = new Point3d();
		Point3d endTopPos = new Point3d();

		// Corner points of side A in drawing units
		Point3d frontTopPointA = Util.convertToDrawingUnit(Util
				.computeFrontTopPointA(boxSpec, box));
		Point3d rearTopPointA = Util.convertToDrawingUnit(Util
				.computeRearTopPointA(boxSpec, box));
		Point3d frontBasePointA = Util.convertToDrawingUnit(Util
				.computeFrontBasePointA(boxSpec, box));
		Point3d rearBasePointA = Util.convertToDrawingUnit(Util
				.computeRearBasePointA(boxSpec, box));

		// "start" is the rear edge and "end" is the front edge. These copies keep the unshifted
		// coordinates for drawing the second face.
		double start_top_A_x = rearTopPointA.x;
		double start_top_A_y = rearTopPointA.y;
		double start_top_A_z = rearTopPointA.z;

		double start_base_A_x = rearBasePointA.x;
		double start_base_A_y = rearBasePointA.y;
		double start_base_A_z = rearBasePointA.z;

		double end_top_A_x = frontTopPointA.x;
		double end_top_A_y = frontTopPointA.y;
		double end_top_A_z = frontTopPointA.z;

		double end_base_A_x = frontBasePointA.x;
		double end_base_A_y = frontBasePointA.y;
		double end_base_A_z = frontBasePointA.z;

		// EF :-

		double start_top_A_x_ef = 0d;
		double start_top_A_y_ef = 0d;
		double start_top_A_z_ef = 0d;

		double start_base_A_x_ef = 0d;
		double start_base_A_y_ef = 0d;
		double start_base_A_z_ef = 0d;

		double end_top_A_x_ef = 0d;
		double end_top_A_y_ef = 0d;
		double end_top_A_z_ef = 0d;

		double end_base_A_x_ef = 0d;
		double end_base_A_y_ef = 0d;
		double end_base_A_z_ef = 0d;

		// Direction from front to rear
		Vector3d dir = new Vector3d();
		// The direction comes from the top corners only, and the base corners get the same offset.
		// If the front and rear top corners coincide, the length is zero and normalize() leaves
		// NaN components, so every shifted corner becomes NaN.
		dir.x = rearTopPointA.x - frontTopPointA.x;
		dir.y = rearTopPointA.y - frontTopPointA.y;
		dir.z = rearTopPointA.z - frontTopPointA.z;

		// Normalize the above vector
		dir.normalize();

		// Shift the rear corners along the direction
		start_top_A_x_ef = rearTopPointA.x + dir.x * 1.676;
		// Every corner moves by the same vector, so the shifted face is the original face
		// translated 1.676 drawing units toward the rear. Its size and shape are unchanged. For
		// example, with dir = (0, 0, 1), a rear top corner at z = 10 moves to z = 11.676.
		start_top_A_y_ef = rearTopPointA.y + dir.y * 1.676;
		start_top_A_z_ef = rearTopPointA.z + dir.z * 1.676;

		start_base_A_x_ef = rearBasePointA.x + dir.x * 1.676;
		start_base_A_y_ef = rearBasePointA.y + dir.y * 1.676;
		start_base_A_z_ef = rearBasePointA.z + dir.z * 1.676;

		// Shift the front corners along the direction
		end_top_A_x_ef = frontTopPointA.x + dir.x * 1.676;
		end_top_A_y_ef = frontTopPointA.y + dir.y * 1.676;
		end_top_A_z_ef = frontTopPointA.z + dir.z * 1.676;

		end_base_A_x_ef = frontBasePointA.x + dir.x * 1.676;
		end_base_A_y_ef = frontBasePointA.y + dir.y * 1.676;
		end_base_A_z_ef = frontBasePointA.z + dir.z * 1.676;

		// Shifted face
		startTopPos = new Point3d(start_top_A_x_ef, start_top_A_y_ef,
				start_top_A_z_ef);
		startBasePos = new Point3d(start_base_A_x_ef, start_base_A_y_ef,
				start_base_A_z_ef);
		endBasePos = new Point3d(end_base_A_x_ef, end_base_A_y_ef,
				end_base_A_z_ef);
		endTopPos = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);

		Point startTopPoint = getDrawingPoint(startTopPos);
		Point startBasePoint = getDrawingPoint(startBasePos);
		Point endBasePoint = getDrawingPoint(endBasePos);
		Point endTopPoint = getDrawingPoint(endTopPos);

		// Set Color Yellow
		g2.setColor(Color.yellow);
		// Create a polygon
		Polygon polygon = new Polygon();

		// The vertices are added in perimeter order (rear top, rear base, front base, front top),
		// so the quadrilateral does not cross itself.
		polygon.addPoint(startTopPoint.x, startTopPoint.y);
		polygon.addPoint(startBasePoint.x, startBasePoint.y);
		polygon.addPoint(endBasePoint.x, endBasePoint.y);
		polygon.addPoint(endTopPoint.x, endTopPoint.y);

		// Fill the polygon (face)
		g2.fillPolygon(polygon);

		// The outline is drawn after the fill so the fill does not cover the edges.
		g2.setColor(Color.BLACK);

		// Outline
		g2.draw(new Line2D.Double(startTopPoint.x, startTopPoint.y,
				startBasePoint.x, startBasePoint.y));
		g2.draw(new Line2D.Double(startBasePoint.x, startBasePoint.y,
				endBasePoint.x, endBasePoint.y));
		g2.draw(new Line2D.Double(endBasePoint.x, endBasePoint.y, endTopPoint.x,
				endTopPoint.y));
		g2.draw(new Line2D.Double(endTopPoint.x, endTopPoint.y, startTopPoint.x,
				startTopPoint.y));

		// Original face
		startTopPos = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		// The unshifted face is drawn second, so wherever the two faces overlap on screen the
		// original face and its outline cover the shifted one.
		startBasePos = new Point3d(start_base_A_x, start_base_A_y,
				start_base_A_z);
		endBasePos = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		endTopPos = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);

		startTopPoint = getDrawingPoint(startTopPos);
		startBasePoint = getDrawingPoint(startBasePos);
		endBasePoint = getDrawingPoint(endBasePos);
		endTopPoint = getDrawingPoint(endTopPos);

		// Set Color Yellow
		g2.setColor(Color.yellow);
		// Create a polygon
		polygon = new Polygon();

		polygon.addPoint(startTopPoint.x, startTopPoint.y);
		polygon.addPoint(startBasePoint.x, startBasePoint.y);
		polygon.addPoint(endBasePoint.x, endBasePoint.y);
		polygon.addPoint(endTopPoint.x, endTopPoint.y);

		// Fill the polygon (face)
		g2.fillPolygon(polygon);

		g2.setColor(Color.BLACK);

		// Outline
		g2.draw(new Line2D.Double(startTopPoint.x, startTopPoint.y,
				startBasePoint.x, startBasePoint.y));
		g2.draw(new Line2D.Double(startBasePoint.x, startBasePoint.y,
				endBasePoint.x, endBasePoint.y));
		g2.draw(new Line2D.Double(endBasePoint.x, endBasePoint.y, endTopPoint.x,
				endTopPoint.y));
		g2.draw(new Line2D.Double(endTopPoint.x, endTopPoint.y, startTopPoint.x,
				startTopPoint.y));

	}

    /**
     * Draws the box as six filled faces from its eight corners, then draws a second copy shifted
     * along the box's front edge by a distance that depends on the box type. g2, boxSpec, box and
     * transformMatrix must not be null, and box.getType() must not return null.
     */
    public void draw_FB(Graphics2D g2, BoxSpec boxSpec, Box box, Matrix4d transformMatrix) {
        // This is the shift length for any type not listed below. Type names must match exactly,
        // including case and the space.
        double distance1 = 0.596;
        if (box.getType().equals("S 119")) {
            distance1 = 0.547;
        } else if (box.getType().equals("IS 119")) {
            distance1 = 0.544;
        } else if (box.getType().equals("S 118")) {
            // "S 118" and "IS 118" use the same shift, 0.507.
            distance1 = 0.507;
        } else if (box.getType().equals("IS 118")) {
            distance1 = 0.507;
        } else if (box.getType().equals("E 119")) {
            distance1 = 0.569;
        }

        // Corners are converted to drawing units before any offset is added, so distance1 is
        // applied in drawing units, not model units.
        Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
        Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
        Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
        Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));

        Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
        Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
        Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
        Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));

        // "start" values hold the rear corners and "end" values hold the front ones. A and B name
        // the two sides of the box.
        double start_top_A_x = rearTopPointA.x;
        double start_top_A_y = rearTopPointA.y;
        double start_top_A_z = rearTopPointA.z;
        double start_top_B_x = rearTopPointB.x;
        double start_top_B_y = rearTopPointB.y;
        double start_top_B_z = rearTopPointB.z;
        double start_base_A_x = rearBasePointA.x;
        double start_base_A_y = rearBasePointA.y;
        double start_base_A_z = rearBasePointA.z;
        double start_base_B_x = rearBasePointB.x;
        double start_base_B_y = rearBasePointB.y;
        double start_base_B_z = rearBasePointB.z;

        double end_top_A_x = frontTopPointA.x;
        double end_top_A_y = frontTopPointA.y;
        double end_top_A_z = frontTopPointA.z;
        double end_top_B_x = frontTopPointB.x;
        double end_top_B_y = frontTopPointB.y;
        double end_top_B_z = frontTopPointB.z;
        double end_base_A_x = frontBasePointA.x;
        double end_base_A_y = frontBasePointA.y;
        double end_base_A_z = frontBasePointA.z;
        double end_base_B_x = frontBasePointB.x;
        double end_base_B_y = frontBasePointB.y;
        double end_base_B_z = frontBasePointB.z;

        // draw top face
        Point3d v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
        Point3d v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        Point3d v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
        Point3d v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
        // Only fresh copies are transformed. The corner points stay untransformed, so the offset
        // pass below can reuse them.
        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);
        // getDrawingPoint returns integer pixel positions, and Polygon needs those.
        Point p0 = getDrawingPoint(v0);
        Point p1 = getDrawingPoint(v1);
        Point p2 = getDrawingPoint(v2);
        Point p3 = getDrawingPoint(v3);
        // Yellow is set again for every face because each face's outline leaves the colour black.
        g2.setColor(Color.yellow);
        // The vertices go around the face's edge in order, so each pair of neighbours shares an
        // edge. Swapping two of them would draw a crossed, bow-tie shape instead of the face.
        Polygon polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        // The fill comes before the outline so this face's black edges sit on top of its own fill.
        // Faces are not sorted by depth: each later face paints over earlier ones in this fixed
        // order.
        g2.fillPolygon(polygon);
        g2.setColor(Color.BLACK);
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
        
        // draw bottom face
        v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
        v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
        v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);
        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);
        g2.setColor(Color.yellow);
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);
        g2.setColor(Color.BLACK);
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

        // draw front face
        v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
        v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);
        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);
        g2.setColor(Color.yellow);
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);
        g2.setColor(Color.BLACK);
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

        // draw back face
        v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
        v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
        v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
        v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);
        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);
        g2.setColor(Color.yellow);
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);
        g2.setColor(Color.BLACK);
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

        // draw left face
        v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
        v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
        v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);
        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);
        g2.setColor(Color.yellow);
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);
        g2.setColor(Color.BLACK);
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

        // draw right face
        v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
        v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
        v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
        v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);
        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);
        g2.setColor(Color.yellow);
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);
        g2.setColor(Color.BLACK);
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

        // the inner faces
        // the vector between frontBasePointA and frontTopPointA
        Vector3d dir = new Vector3d();
        // This points from front top A down to front base A, along the box's front edge. If those
        // two corners are the same point, the vector has zero length and normalize() gives NaN
        // components.
        dir.x = frontBasePointA.x - frontTopPointA.x;
        dir.y = frontBasePointA.y - frontTopPointA.y;
        dir.z = frontBasePointA.z - frontTopPointA.z;
        // After normalizing, dir has length 1, so distance1 alone sets how far the corners move.
        dir.normalize();
        // Every corner moves by the same vector, so the second shell is a translated copy of the
        // same size and shape. Example: with front top A at (0, 1, 0) and front base A at (0, 0,
        // 0), dir is (0, -1, 0). For "S 119", a corner at y = 1.0 moves to y = 0.453. These
        // assignments overwrite the rear and front corner values, so every outer face must be
        // drawn before this point.
        start_top_A_x = rearTopPointA.x + (dir.x * distance1);
        start_top_A_y = rearTopPointA.y + (dir.y * distance1);
        start_top_A_z = rearTopPointA.z + (dir.z * distance1);
        start_top_B_x = rearTopPointB.x + (dir.x * distance1);
        start_top_B_y = rearTopPointB.y + (dir.y * distance1);
        start_top_B_z = rearTopPointB.z + (dir.z * distance1);
        start_base_A_x = rearBasePointA.x + (dir.x * distance1);
        start_base_A_y = rearBasePointA.y + (dir.y * distance1);
        start_base_A_z = rearBasePointA.z + (dir.z * distance1);
        start_base_B_x = rearBasePointB.x + (dir.x * distance1);
        start_base_B_y = rearBasePointB.y + (dir.y * distance1);
        start_base_B_z = rearBasePointB.z + (dir.z * distance1);
        end_top_A_x = frontTopPointA.x + (dir.x * distance1);
        end_top_A_y = frontTopPointA.y + (dir.y * distance1);
        end_top_A_z = frontTopPointA.z + (dir.z * distance1);
        end_top_B_x = frontTopPointB.x + (dir.x * distance1);
        end_top_B_y = frontTopPointB.y + (dir.y * distance1);
        end_top_B_z = frontTopPointB.z + (dir.z * distance1);
        end_base_A_x = frontBasePointA.x + (dir.x * distance1);
        end_base_A_y = frontBasePointA.y + (dir.y * distance1);
        end_base_A_z = frontBasePointA.z + (dir.z * distance1);
        end_base_B_x = frontBasePointB.x + (dir.x * distance1);
        end_base_B_y = frontBasePointB.y + (dir.y * distance1);
        end_base_B_z = frontBasePointB.z + (dir.z * distance1);

        // draw top face
        v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
        v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
        v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
        // The inner shell is drawn after the outer one and paints over it wherever their
        // projections overlap.
        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);
        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);
        g2.setColor(Color.yellow);
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);
        g2.setColor(Color.BLACK);
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
        
        // draw bottom face
        v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
        v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
        v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);
        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);
        g2.setColor(Color.yellow);
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);
        g2.setColor(Color.BLACK);
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

        // draw front face
        v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
        v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);
        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);
        g2.setColor(Color.yellow);
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);
        g2.setColor(Color.BLACK);
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

        // draw back face
        v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
        v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
        v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
        v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);
        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);
        g2.setColor(Color.yellow);
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);
        g2.setColor(Color.BLACK);
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

        // draw left face
        v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
        v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
        v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
        v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);
        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);
        g2.setColor(Color.yellow);
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);
        g2.setColor(Color.BLACK);
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

        // draw right face
        v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
        v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
        v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
        v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);
        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);

        g2.setColor(Color.yellow);
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);
        // This leaves g2 set to black when the method returns.
        g2.setColor(Color.BLACK);
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
    }

	/**
	 * Draws the FB metal twice: once at the box's rear-to-front edge quad, then again shifted
	 * along the front edge by a per-type distance.
	 */
	public void draw_FB(Graphics2D g2, BoxSpec boxSpec, Box box){
		// Default shift for any type not matched below. It is added after conversion, so it is in
		// drawing units.
		double distance = 0.596d;
		// Matching is by exact type string, so any other spelling keeps the default.
		if(box.getType().equals("S 119"))
			distance = 0.547;
		else if(box.getType().equals("IS 119"))
				distance =  0.544;
		else if(box.getType().equals("S 118"))
					distance =  0.507;
		else if(box.getType().equals("IS 118"))
				distance =  0.507;
		else if(box.getType().equals("E 119"))
			distance =  0.569;		
		/*******draw FBmetal*****************************/
		Point3d  frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
		Point3d  rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
		Point3d  frontBasePointA= Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
		Point3d  rearBasePointA= Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
		// Copied into scalars so the corners can be shifted in place later. The front points stay
		// unchanged for the direction computed below.
		double start_top_A_x = rearTopPointA.x;
		double start_top_A_y = rearTopPointA.y;
		double start_top_A_z = rearTopPointA.z;
		double start_base_A_x = rearBasePointA.x;
		double start_base_A_y = rearBasePointA.y;
		double start_base_A_z = rearBasePointA.z;
		double end_top_A_x   = frontTopPointA.x;
		double end_top_A_y   = frontTopPointA.y; 
		double end_top_A_z   = frontTopPointA.z;
		double end_base_A_x  = frontBasePointA.x;
		double end_base_A_y  = frontBasePointA.y; 
		double end_base_A_z  = frontBasePointA.z;		

	 //draw the incline part	
		Point3d startTop = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		Point3d startBase = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		Point3d endBase = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		Point3d endTop = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);		
			
		Point startTopPoint = getDrawingPoint(startTop);
		Point startBasePoint = getDrawingPoint(startBase);
		Point endBasePoint= getDrawingPoint(endBase);
		Point endTopPoint = getDrawingPoint(endTop);
		
		g2.setColor(Color.yellow);
		Polygon polygon=new Polygon();
		// Corner order rear top, rear base, front base, front top traces the outline without
		// self-crossing.
		polygon.addPoint(startTopPoint.x, startTopPoint.y);
		polygon.addPoint(startBasePoint.x, startBasePoint.y);
		polygon.addPoint(endBasePoint.x, endBasePoint.y);
		polygon.addPoint(endTopPoint.x, endTopPoint.y);
		g2.fillPolygon(polygon);
		// Outline is drawn after the fill so the black edges stay visible on top of it.
		g2.setColor(Color.BLACK);
		g2.draw(new Line2D.Double(startTopPoint.x, startTopPoint.y, startBasePoint.x, startBasePoint.y));
		g2.draw(new Line2D.Double(startBasePoint.x, startBasePoint.y, endBasePoint.x, endBasePoint.y));
		g2.draw(new Line2D.Double(endBasePoint.x, endBasePoint.y, endTopPoint.x, endTopPoint.y));
		g2.draw(new Line2D.Double(endTopPoint.x, endTopPoint.y, startTopPoint.x, startTopPoint.y));

		// Direction runs from front top toward front base. For example, top (0,1,0) and base
		// (0,0,0) give (0,-1,0).
		Vector3d dir = new Vector3d();
		dir.x =frontBasePointA.x-frontTopPointA.x;
		dir.y =frontBasePointA.y-frontTopPointA.y;
		dir.z =frontBasePointA.z-frontTopPointA.z;
		// Front top and front base must differ, since a zero-length vector cannot be normalized to
		// a unit direction.
		dir.normalize();
		
		// All four corners move by the same offset, so the second quad keeps the first one's
		// shape.
		start_top_A_x += dir.x*distance;
		start_top_A_y += dir.y*distance;
		start_top_A_z += dir.z*distance;
		start_base_A_x += dir.x*distance;
		start_base_A_y += dir.y*distance;
		start_base_A_z += dir.z*distance;
		end_top_A_x   += dir.x*distance;
		end_top_A_y   += dir.y*distance; 
		end_top_A_z   += dir.z*distance;
		end_base_A_x  += dir.x*distance;
		end_base_A_y  += dir.y*distance; 
		end_base_A_z  += dir.z*distance;		

	 //draw the incline part	
		startTop = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		startBase = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		endBase = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		endTop = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);	
		
		startTopPoint = getDrawingPoint(startTop);		
		startBasePoint = getDrawingPoint(startBase);
		endBasePoint= getDrawingPoint(endBase);
		endTopPoint = getDrawingPoint(endTop);
		
		g2.setColor(Color.yellow);
		polygon=new Polygon();
		polygon.addPoint(startTopPoint.x, startTopPoint.y);
		polygon.addPoint(startBasePoint.x, startBasePoint.y);
		polygon.addPoint(endBasePoint.x, endBasePoint.y);
		polygon.addPoint(endTopPoint.x, endTopPoint.y);
		g2.fillPolygon(polygon);
		g2.setColor(Color.BLACK);
		g2.draw(new Line2D.Double(startTopPoint.x, startTopPoint.y, startBasePoint.x, startBasePoint.y));
		g2.draw(new Line2D.Double(startBasePoint.x, startBasePoint.y, endBasePoint.x, endBasePoint.y));
		g2.draw(new Line2D.Double(endBasePoint.x, endBasePoint.y, endTopPoint.x, endTopPoint.y));
		g2.draw(new Line2D.Double(endTopPoint.x, endTopPoint.y, startTopPoint.x, startTopPoint.y));		
	
	}

	/**
	 * Draws the given box as six filled, outlined quads, then draws the same box twice more,
	 * shifted along its front edge by fb_volume_depth and then by fb_volume_width. All three
	 * copies use the same matrix4d. Only firstBox's type and its corners are read here; boxSpec is
	 * only passed on to the corner computations. On return d2's colour is left set to black.
	 */
	public void draw_FBF(Graphics2D d2, BoxSpec boxSpec, Box firstBox, Matrix4d matrix4d) {
		// These defaults apply to any type string not matched below. In every branch, including
		// the default, width is exactly twice depth (0.596 * 2 = 1.192, 0.547 * 2 = 1.094). So the
		// three outlines sit at 0, d and 2d along the shift vector.
		double fb_volume_depth = 0.596;
		double fb_volume_width = 1.192;
		// Matching is exact and case-sensitive, so "S119" or "s 119" falls through to the
		// defaults. A null type throws NullPointerException here, because equals is called on it.
		if (firstBox.getType().equals("S 119")) {
			fb_volume_depth = 0.547;
			fb_volume_width = 1.094;
		} else if (firstBox.getType().equals("IS 119")) {
			fb_volume_depth = 0.544;
			fb_volume_width = 1.088;
		} else if (firstBox.getType().equals("S 118")) {
			fb_volume_depth = 0.507;
			fb_volume_width = 1.014;
		} else if (firstBox.getType().equals("IS 118")) {
			fb_volume_depth = 0.507;
			fb_volume_width = 1.014;
		} else if (firstBox.getType().equals("E 119")) {
			fb_volume_depth = 0.569;
			fb_volume_width = 1.138;
		}
		// Corners are converted to drawing units before any offset is added. So the depth and
		// width constants above are applied in drawing units with no further scaling.
		Point3d frontTopA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, firstBox));
		Point3d rearTopA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, firstBox));
		Point3d frontBaseA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, firstBox));
		Point3d rearBaseA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, firstBox));
		Point3d frontTopB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, firstBox));
		Point3d rearTopB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, firstBox));
		Point3d frontBaseB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, firstBox));
		Point3d rearBaseB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, firstBox));

		// The corners are copied into scalars. "start1" is the rear face, "end1" the front face,
		// and A and B the two sides. The scalars are overwritten for each shifted copy, while
		// rearTopA to frontBaseB keep the unshifted corners that later shifts are measured from.
		double start1_top_pointA_x = rearTopA.x;
		double start1_top_pointA_y = rearTopA.y;
		double start1_top_pointA_z = rearTopA.z;
		double start1_top_pointB_x = rearTopB.x;
		double start1_top_pointB_y = rearTopB.y;
		double start1_top_pointB_z = rearTopB.z;
		double start1_base_pointA_x = rearBaseA.x;
		double start1_base_pointA_y = rearBaseA.y;
		double start1_base_pointA_z = rearBaseA.z;
		double start1_base_pointB_x = rearBaseB.x;
		double start1_base_pointB_y = rearBaseB.y;
		double start1_base_pointB_z = rearBaseB.z;
		double end1_top_pointA_x = frontTopA.x;
		double end1_top_pointA_y = frontTopA.y;
		double end1_top_pointA_z = frontTopA.z;
		double end1_top_pointB_x = frontTopB.x;
		double end1_top_pointB_y = frontTopB.y;
		double end1_top_pointB_z = frontTopB.z;
		double end1_base_pointA_x = frontBaseA.x;
		double end1_base_pointA_y = frontBaseA.y;
		double end1_base_pointA_z = frontBaseA.z;
		double end1_base_pointB_x = frontBaseB.x;
		double end1_base_pointB_y = frontBaseB.y;
		double end1_base_pointB_z = frontBaseB.z;

		// Top face. Corners go in cyclic order around the face (rear B, rear A, front A, front B).
		// Swapping two adjacent entries would give a self-crossing, bow-tie polygon.
		Point3d point3d1 = new Point3d(start1_top_pointB_x, start1_top_pointB_y, start1_top_pointB_z);
		Point3d point3d2 = new Point3d(start1_top_pointA_x, start1_top_pointA_y, start1_top_pointA_z);
		Point3d point3d3 = new Point3d(end1_top_pointA_x, end1_top_pointA_y, end1_top_pointA_z);
		Point3d point3d4 = new Point3d(end1_top_pointB_x, end1_top_pointB_y, end1_top_pointB_z);
		// Each face builds fresh Point3d objects from the untransformed scalars, so whatever
		// Util.multiply does to its argument never carries into the next face.
		Util.multiply(point3d1, matrix4d);
		Util.multiply(point3d2, matrix4d);
		Util.multiply(point3d3, matrix4d);
		Util.multiply(point3d4, matrix4d);
		// java.awt.Point holds int coordinates. The lines below therefore run between the same
		// whole-pixel vertices as the filled polygon, and the outline sits exactly on its edge.
		Point point1 = getDrawingPoint(point3d1);
		Point point2 = getDrawingPoint(point3d2);
		Point point3 = getDrawingPoint(point3d3);
		Point point4 = getDrawingPoint(point3d4);

		// Fill first, then outline, so this face's own fill does not cover its black edges.
		d2.setColor(Color.yellow);
		Polygon polygon = new Polygon();
		polygon.addPoint(point1.x, point1.y);
		polygon.addPoint(point2.x, point2.y);
		polygon.addPoint(point3.x, point3.y);
		polygon.addPoint(point4.x, point4.y);
		// There is no depth sorting. Faces are painted in a fixed order (top, base, side A, side
		// B, rear, front), and where projections overlap, a later face's fill hides earlier edges.
		d2.fillPolygon(polygon);

		d2.setColor(Color.BLACK);
		d2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		d2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		d2.draw(new Line2D.Double(point3.x, point3.y, point4.x, point4.y));
		d2.draw(new Line2D.Double(point4.x, point4.y, point1.x, point1.y));

		// Base face, with corners kept in cyclic order as for the top.
		point3d1 = new Point3d(start1_base_pointA_x, start1_base_pointA_y, start1_base_pointA_z);
		point3d2 = new Point3d(start1_base_pointB_x, start1_base_pointB_y, start1_base_pointB_z);
		point3d3 = new Point3d(end1_base_pointB_x, end1_base_pointB_y, end1_base_pointB_z);
		point3d4 = new Point3d(end1_base_pointA_x, end1_base_pointA_y, end1_base_pointA_z);
		Util.multiply(point3d1, matrix4d);
		Util.multiply(point3d2, matrix4d);
		Util.multiply(point3d3, matrix4d);
		Util.multiply(point3d4, matrix4d);
		point1 = getDrawingPoint(point3d1);
		point2 = getDrawingPoint(point3d2);
		point3 = getDrawingPoint(point3d3);
		point4 = getDrawingPoint(point3d4);
		d2.setColor(Color.yellow);
		polygon = new Polygon();
		polygon.addPoint(point1.x, point1.y);
		polygon.addPoint(point2.x, point2.y);
		polygon.addPoint(point3.x, point3.y);
		polygon.addPoint(point4.x, point4.y);
		d2.fillPolygon(polygon);
		d2.setColor(Color.BLACK);
		d2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		d2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		d2.draw(new Line2D.Double(point3.x, point3.y, point4.x, point4.y));
		d2.draw(new Line2D.Double(point4.x, point4.y, point1.x, point1.y));

		// Side A: its top and base corners, walked from rear to front.
		point3d1 = new Point3d(start1_top_pointA_x, start1_top_pointA_y, start1_top_pointA_z);
		point3d2 = new Point3d(start1_base_pointA_x, start1_base_pointA_y, start1_base_pointA_z);
		point3d3 = new Point3d(end1_base_pointA_x, end1_base_pointA_y, end1_base_pointA_z);
		point3d4 = new Point3d(end1_top_pointA_x, end1_top_pointA_y, end1_top_pointA_z);
		Util.multiply(point3d1, matrix4d);
		Util.multiply(point3d2, matrix4d);
		Util.multiply(point3d3, matrix4d);
		Util.multiply(point3d4, matrix4d);
		point1 = getDrawingPoint(point3d1);
		point2 = getDrawingPoint(point3d2);
		point3 = getDrawingPoint(point3d3);
		point4 = getDrawingPoint(point3d4);
		d2.setColor(Color.yellow);
		polygon = new Polygon();
		polygon.addPoint(point1.x, point1.y);
		polygon.addPoint(point2.x, point2.y);
		polygon.addPoint(point3.x, point3.y);
		polygon.addPoint(point4.x, point4.y);
		d2.fillPolygon(polygon);
		d2.setColor(Color.BLACK);
		d2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		d2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		d2.draw(new Line2D.Double(point3.x, point3.y, point4.x, point4.y));
		d2.draw(new Line2D.Double(point4.x, point4.y, point1.x, point1.y));

		// Side B, walked from front to rear so the cycle stays closed.
		point3d1 = new Point3d(end1_top_pointB_x, end1_top_pointB_y, end1_top_pointB_z);
		point3d2 = new Point3d(end1_base_pointB_x, end1_base_pointB_y, end1_base_pointB_z);
		point3d3 = new Point3d(start1_base_pointB_x, start1_base_pointB_y, start1_base_pointB_z);
		point3d4 = new Point3d(start1_top_pointB_x, start1_top_pointB_y, start1_top_pointB_z);
		Util.multiply(point3d1, matrix4d);
		Util.multiply(point3d2, matrix4d);
		Util.multiply(point3d3, matrix4d);
		Util.multiply(point3d4, matrix4d);
		point1 = getDrawingPoint(point3d1);
		point2 = getDrawingPoint(point3d2);
		point3 = getDrawingPoint(point3d3);
		point4 = getDrawingPoint(point3d4);
		d2.setColor(Color.yellow);
		polygon = new Polygon();
		polygon.addPoint(point1.x, point1.y);
		polygon.addPoint(point2.x, point2.y);
		polygon.addPoint(point3.x, point3.y);
		polygon.addPoint(point4.x, point4.y);
		d2.fillPolygon(polygon);
		d2.setColor(Color.BLACK);
		d2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		d2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		d2.draw(new Line2D.Double(point3.x, point3.y, point4.x, point4.y));
		d2.draw(new Line2D.Double(point4.x, point4.y, point1.x, point1.y));

		// Rear face.
		point3d1 = new Point3d(start1_top_pointB_x, start1_top_pointB_y, start1_top_pointB_z);
		point3d2 = new Point3d(start1_base_pointB_x, start1_base_pointB_y, start1_base_pointB_z);
		point3d3 = new Point3d(start1_base_pointA_x, start1_base_pointA_y, start1_base_pointA_z);
		point3d4 = new Point3d(start1_top_pointA_x, start1_top_pointA_y, start1_top_pointA_z);
		Util.multiply(point3d1, matrix4d);
		Util.multiply(point3d2, matrix4d);
		Util.multiply(point3d3, matrix4d);
		Util.multiply(point3d4, matrix4d);
		point1 = getDrawingPoint(point3d1);
		point2 = getDrawingPoint(point3d2);
		point3 = getDrawingPoint(point3d3);
		point4 = getDrawingPoint(point3d4);
		d2.setColor(Color.yellow);
		polygon = new Polygon();
		polygon.addPoint(point1.x, point1.y);
		polygon.addPoint(point2.x, point2.y);
		polygon.addPoint(point3.x, point3.y);
		polygon.addPoint(point4.x, point4.y);
		d2.fillPolygon(polygon);
		d2.setColor(Color.BLACK);
		d2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		d2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		d2.draw(new Line2D.Double(point3.x, point3.y, point4.x, point4.y));
		d2.draw(new Line2D.Double(point4.x, point4.y, point1.x, point1.y));

		// Front face.
		point3d1 = new Point3d(end1_top_pointA_x, end1_top_pointA_y, end1_top_pointA_z);
		point3d2 = new Point3d(end1_base_pointA_x, end1_base_pointA_y, end1_base_pointA_z);
		point3d3 = new Point3d(end1_base_pointB_x, end1_base_pointB_y, end1_base_pointB_z);
		point3d4 = new Point3d(end1_top_pointB_x, end1_top_pointB_y, end1_top_pointB_z);
		Util.multiply(point3d1, matrix4d);
		Util.multiply(point3d2, matrix4d);
		Util.multiply(point3d3, matrix4d);
		Util.multiply(point3d4, matrix4d);
		point1 = getDrawingPoint(point3d1);
		point2 = getDrawingPoint(point3d2);
		point3 = getDrawingPoint(point3d3);
		point4 = getDrawingPoint(point3d4);
		d2.setColor(Color.yellow);
		polygon = new Polygon();
		polygon.addPoint(point1.x, point1.y);
		polygon.addPoint(point2.x, point2.y);
		polygon.addPoint(point3.x, point3.y);
		polygon.addPoint(point4.x, point4.y);
		d2.fillPolygon(polygon);
		d2.setColor(Color.BLACK);
		d2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		d2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		d2.draw(new Line2D.Double(point3.x, point3.y, point4.x, point4.y));
		d2.draw(new Line2D.Double(point4.x, point4.y, point1.x, point1.y));

		// Unit vector from the front top edge down to the front base edge; the box outline
		// is drawn again shifted along it by both offsets.
		Vector3d vector_12 = new Vector3d();
		vector_12.x = frontBaseA.x - frontTopA.x;
		vector_12.y = frontBaseA.y - frontTopA.y;
		vector_12.z = frontBaseA.z - frontTopA.z;
		// A zero-length front edge (frontBaseA equal to frontTopA) makes normalize divide by zero.
		// That leaves NaN components, and every corner of both shifted copies becomes NaN. Since
		// the vector has unit length, each corner moves exactly fb_volume_depth drawing units, for
		// example 0.596 for an unmatched type.
		vector_12.normalize();
		// The direction comes from the A side only but is applied to all eight corners. Both sides
		// move by the same amount, so the shifted box keeps its shape.
		start1_top_pointA_x = rearTopA.x + vector_12.x * fb_volume_depth;
		start1_top_pointA_y = rearTopA.y + vector_12.y * fb_volume_depth;
		start1_top_pointA_z = rearTopA.z + vector_12.z * fb_volume_depth;
		start1_top_pointB_x = rearTopB.x + vector_12.x * fb_volume_depth;
		start1_top_pointB_y = rearTopB.y + vector_12.y * fb_volume_depth;
		start1_top_pointB_z = rearTopB.z + vector_12.z * fb_volume_depth;
		start1_base_pointA_x = rearBaseA.x + vector_12.x * fb_volume_depth;
		start1_base_pointA_y = rearBaseA.y + vector_12.y * fb_volume_depth;
		start1_base_pointA_z = rearBaseA.z + vector_12.z * fb_volume_depth;
		start1_base_pointB_x = rearBaseB.x + vector_12.x * fb_volume_depth;
		start1_base_pointB_y = rearBaseB.y + vector_12.y * fb_volume_depth;
		start1_base_pointB_z = rearBaseB.z + vector_12.z * fb_volume_depth;
		end1_top_pointA_x = frontTopA.x + vector_12.x * fb_volume_depth;
		end1_top_pointA_y = frontTopA.y + vector_12.y * fb_volume_depth;
		end1_top_pointA_z = frontTopA.z + vector_12.z * fb_volume_depth;
		end1_top_pointB_x = frontTopB.x + vector_12.x * fb_volume_depth;
		end1_top_pointB_y = frontTopB.y + vector_12.y * fb_volume_depth;
		end1_top_pointB_z = frontTopB.z + vector_12.z * fb_volume_depth;
		end1_base_pointA_x = frontBaseA.x + vector_12.x * fb_volume_depth;
		end1_base_pointA_y = frontBaseA.y + vector_12.y * fb_volume_depth;
		end1_base_pointA_z = frontBaseA.z + vector_12.z * fb_volume_depth;
		end1_base_pointB_x = frontBaseB.x + vector_12.x * fb_volume_depth;
		end1_base_pointB_y = frontBaseB.y + vector_12.y * fb_volume_depth;
		end1_base_pointB_z = frontBaseB.z + vector_12.z * fb_volume_depth;

		// First shifted copy: the same six faces, in the same order and corner cycles as the
		// unshifted box. Drawn later, it covers the original wherever the two overlap.
		point3d1 = new Point3d(start1_top_pointB_x, start1_top_pointB_y, start1_top_pointB_z);
		point3d2 = new Point3d(start1_top_pointA_x, start1_top_pointA_y, start1_top_pointA_z);
		point3d3 = new Point3d(end1_top_pointA_x, end1_top_pointA_y, end1_top_pointA_z);
		point3d4 = new Point3d(end1_top_pointB_x, end1_top_pointB_y, end1_top_pointB_z);
		Util.multiply(point3d1, matrix4d);
		Util.multiply(point3d2, matrix4d);
		Util.multiply(point3d3, matrix4d);
		Util.multiply(point3d4, matrix4d);
		point1 = getDrawingPoint(point3d1);
		point2 = getDrawingPoint(point3d2);
		point3 = getDrawingPoint(point3d3);
		point4 = getDrawingPoint(point3d4);

		d2.setColor(Color.yellow);
		polygon = new Polygon();
		polygon.addPoint(point1.x, point1.y);
		polygon.addPoint(point2.x, point2.y);
		polygon.addPoint(point3.x, point3.y);
		polygon.addPoint(point4.x, point4.y);
		d2.fillPolygon(polygon);

		d2.setColor(Color.BLACK);
		d2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		d2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		d2.draw(new Line2D.Double(point3.x, point3.y, point4.x, point4.y));
		d2.draw(new Line2D.Double(point4.x, point4.y, point1.x, point1.y));

		point3d1 = new Point3d(start1_base_pointA_x, start1_base_pointA_y, start1_base_pointA_z);
		point3d2 = new Point3d(start1_base_pointB_x, start1_base_pointB_y, start1_base_pointB_z);
		point3d3 = new Point3d(end1_base_pointB_x, end1_base_pointB_y, end1_base_pointB_z);
		point3d4 = new Point3d(end1_base_pointA_x, end1_base_pointA_y, end1_base_pointA_z);
		Util.multiply(point3d1, matrix4d);
		Util.multiply(point3d2, matrix4d);
		Util.multiply(point3d3, matrix4d);
		Util.multiply(point3d4, matrix4d);
		point1 = getDrawingPoint(point3d1);
		point2 = getDrawingPoint(point3d2);
		point3 = getDrawingPoint(point3d3);
		point4 = getDrawingPoint(point3d4);
		d2.setColor(Color.yellow);
		polygon = new Polygon();
		polygon.addPoint(point1.x, point1.y);
		polygon.addPoint(point2.x, point2.y);
		polygon.addPoint(point3.x, point3.y);
		polygon.addPoint(point4.x, point4.y);
		d2.fillPolygon(polygon);
		d2.setColor(Color.BLACK);
		d2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		d2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		d2.draw(new Line2D.Double(point3.x, point3.y, point4.x, point4.y));
		d2.draw(new Line2D.Double(point4.x, point4.y, point1.x, point1.y));

		point3d1 = new Point3d(start1_top_pointA_x, start1_top_pointA_y, start1_top_pointA_z);
		point3d2 = new Point3d(start1_base_pointA_x, start1_base_pointA_y, start1_base_pointA_z);
		point3d3 = new Point3d(end1_base_pointA_x, end1_base_pointA_y, end1_base_pointA_z);
		point3d4 = new Point3d(end1_top_pointA_x, end1_top_pointA_y, end1_top_pointA_z);
		Util.multiply(point3d1, matrix4d);
		Util.multiply(point3d2, matrix4d);
		Util.multiply(point3d3, matrix4d);
		Util.multiply(point3d4, matrix4d);
		point1 = getDrawingPoint(point3d1);
		point2 = getDrawingPoint(point3d2);
		point3 = getDrawingPoint(point3d3);
		point4 = getDrawingPoint(point3d4);
		d2.setColor(Color.yellow);
		polygon = new Polygon();
		polygon.addPoint(point1.x, point1.y);
		polygon.addPoint(point2.x, point2.y);
		polygon.addPoint(point3.x, point3.y);
		polygon.addPoint(point4.x, point4.y);
		d2.fillPolygon(polygon);
		d2.setColor(Color.BLACK);
		d2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		d2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		d2.draw(new Line2D.Double(point3.x, point3.y, point4.x, point4.y));
		d2.draw(new Line2D.Double(point4.x, point4.y, point1.x, point1.y));

		point3d1 = new Point3d(end1_top_pointB_x, end1_top_pointB_y, end1_top_pointB_z);
		point3d2 = new Point3d(end1_base_pointB_x, end1_base_pointB_y, end1_base_pointB_z);
		point3d3 = new Point3d(start1_base_pointB_x, start1_base_pointB_y, start1_base_pointB_z);
		point3d4 = new Point3d(start1_top_pointB_x, start1_top_pointB_y, start1_top_pointB_z);
		Util.multiply(point3d1, matrix4d);
		Util.multiply(point3d2, matrix4d);
		Util.multiply(point3d3, matrix4d);
		Util.multiply(point3d4, matrix4d);
		point1 = getDrawingPoint(point3d1);
		point2 = getDrawingPoint(point3d2);
		point3 = getDrawingPoint(point3d3);
		point4 = getDrawingPoint(point3d4);
		d2.setColor(Color.yellow);
		polygon = new Polygon();
		polygon.addPoint(point1.x, point1.y);
		polygon.addPoint(point2.x, point2.y);
		polygon.addPoint(point3.x, point3.y);
		polygon.addPoint(point4.x, point4.y);
		d2.fillPolygon(polygon);
		d2.setColor(Color.BLACK);
		d2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		d2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		d2.draw(new Line2D.Double(point3.x, point3.y, point4.x, point4.y));
		d2.draw(new Line2D.Double(point4.x, point4.y, point1.x, point1.y));

		point3d1 = new Point3d(start1_top_pointB_x, start1_top_pointB_y, start1_top_pointB_z);
		point3d2 = new Point3d(start1_base_pointB_x, start1_base_pointB_y, start1_base_pointB_z);
		point3d3 = new Point3d(start1_base_pointA_x, start1_base_pointA_y, start1_base_pointA_z);
		point3d4 = new Point3d(start1_top_pointA_x, start1_top_pointA_y, start1_top_pointA_z);
		Util.multiply(point3d1, matrix4d);
		Util.multiply(point3d2, matrix4d);
		Util.multiply(point3d3, matrix4d);
		Util.multiply(point3d4, matrix4d);
		point1 = getDrawingPoint(point3d1);
		point2 = getDrawingPoint(point3d2);
		point3 = getDrawingPoint(point3d3);
		point4 = getDrawingPoint(point3d4);
		d2.setColor(Color.yellow);
		polygon = new Polygon();
		polygon.addPoint(point1.x, point1.y);
		polygon.addPoint(point2.x, point2.y);
		polygon.addPoint(point3.x, point3.y);
		polygon.addPoint(point4.x, point4.y);
		d2.fillPolygon(polygon);
		d2.setColor(Color.BLACK);
		d2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		d2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		d2.draw(new Line2D.Double(point3.x, point3.y, point4.x, point4.y));
		d2.draw(new Line2D.Double(point4.x, point4.y, point1.x, point1.y));

		point3d1 = new Point3d(end1_top_pointA_x, end1_top_pointA_y, end1_top_pointA_z);
		point3d2 = new Point3d(end1_base_pointA_x, end1_base_pointA_y, end1_base_pointA_z);
		point3d3 = new Point3d(end1_base_pointB_x, end1_base_pointB_y, end1_base_pointB_z);
		point3d4 = new Point3d(end1_top_pointB_x, end1_top_pointB_y, end1_top_pointB_z);
		Util.multiply(point3d1, matrix4d);
		Util.multiply(point3d2, matrix4d);
		Util.multiply(point3d3, matrix4d);
		Util.multiply(point3d4, matrix4d);
		point1 = getDrawingPoint(point3d1);
		point2 = getDrawingPoint(point3d2);
		point3 = getDrawingPoint(point3d3);
		point4 = getDrawingPoint(point3d4);
		d2.setColor(Color.yellow);
		polygon = new Polygon();
		polygon.addPoint(point1.x, point1.y);
		polygon.addPoint(point2.x, point2.y);
		polygon.addPoint(point3.x, point3.y);
		polygon.addPoint(point4.x, point4.y);
		d2.fillPolygon(polygon);
		d2.setColor(Color.BLACK);
		d2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		d2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		d2.draw(new Line2D.Double(point3.x, point3.y, point4.x, point4.y));
		d2.draw(new Line2D.Double(point4.x, point4.y, point1.x, point1.y));

		// This offset is measured again from the unshifted corners, not from the first copy, so it
		// is absolute. For the default type that is 1.192 from the original, which is 0.596 beyond
		// the first copy.
		start1_top_pointA_x = rearTopA.x + vector_12.x * fb_volume_width;
		start1_top_pointA_y = rearTopA.y + vector_12.y * fb_volume_width;
		start1_top_pointA_z = rearTopA.z + vector_12.z * fb_volume_width;
		start1_top_pointB_x = rearTopB.x + vector_12.x * fb_volume_width;
		start1_top_pointB_y = rearTopB.y + vector_12.y * fb_volume_width;
		start1_top_pointB_z = rearTopB.z + vector_12.z * fb_volume_width;
		start1_base_pointA_x = rearBaseA.x + vector_12.x * fb_volume_width;
		start1_base_pointA_y = rearBaseA.y + vector_12.y * fb_volume_width;
		start1_base_pointA_z = rearBaseA.z + vector_12.z * fb_volume_width;
		start1_base_pointB_x = rearBaseB.x + vector_12.x * fb_volume_width;
		start1_base_pointB_y = rearBaseB.y + vector_12.y * fb_volume_width;
		start1_base_pointB_z = rearBaseB.z + vector_12.z * fb_volume_width;
		end1_top_pointA_x = frontTopA.x + vector_12.x * fb_volume_width;
		end1_top_pointA_y = frontTopA.y + vector_12.y * fb_volume_width;
		end1_top_pointA_z = frontTopA.z + vector_12.z * fb_volume_width;
		end1_top_pointB_x = frontTopB.x + vector_12.x * fb_volume_width;
		end1_top_pointB_y = frontTopB.y + vector_12.y * fb_volume_width;
		end1_top_pointB_z = frontTopB.z + vector_12.z * fb_volume_width;
		end1_base_pointA_x = frontBaseA.x + vector_12.x * fb_volume_width;
		end1_base_pointA_y = frontBaseA.y + vector_12.y * fb_volume_width;
		end1_base_pointA_z = frontBaseA.z + vector_12.z * fb_volume_width;
		end1_base_pointB_x = frontBaseB.x + vector_12.x * fb_volume_width;
		end1_base_pointB_y = frontBaseB.y + vector_12.y * fb_volume_width;
		end1_base_pointB_z = frontBaseB.z + vector_12.z * fb_volume_width;

		// Second shifted copy, again the same six faces in the same order. It is painted last, so
		// it covers both earlier copies wherever they overlap.
		point3d1 = new Point3d(start1_top_pointB_x, start1_top_pointB_y, start1_top_pointB_z);
		point3d2 = new Point3d(start1_top_pointA_x, start1_top_pointA_y, start1_top_pointA_z);
		point3d3 = new Point3d(end1_top_pointA_x, end1_top_pointA_y, end1_top_pointA_z);
		point3d4 = new Point3d(end1_top_pointB_x, end1_top_pointB_y, end1_top_pointB_z);
		Util.multiply(point3d1, matrix4d);
		Util.multiply(point3d2, matrix4d);
		Util.multiply(point3d3, matrix4d);
		Util.multiply(point3d4, matrix4d);
		point1 = getDrawingPoint(point3d1);
		point2 = getDrawingPoint(point3d2);
		point3 = getDrawingPoint(point3d3);
		point4 = getDrawingPoint(point3d4);
		d2.setColor(Color.yellow);
		polygon = new Polygon();
		polygon.addPoint(point1.x, point1.y);
		polygon.addPoint(point2.x, point2.y);
		polygon.addPoint(point3.x, point3.y);
		polygon.addPoint(point4.x, point4.y);
		d2.fillPolygon(polygon);
		d2.setColor(Color.BLACK);
		d2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		d2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		d2.draw(new Line2D.Double(point3.x, point3.y, point4.x, point4.y));
		d2.draw(new Line2D.Double(point4.x, point4.y, point1.x, point1.y));

		point3d1 = new Point3d(start1_base_pointA_x, start1_base_pointA_y, start1_base_pointA_z);
		point3d2 = new Point3d(start1_base_pointB_x, start1_base_pointB_y, start1_base_pointB_z);
		point3d3 = new Point3d(end1_base_pointB_x, end1_base_pointB_y, end1_base_pointB_z);
		point3d4 = new Point3d(end1_base_pointA_x, end1_base_pointA_y, end1_base_pointA_z);
		Util.multiply(point3d1, matrix4d);
		Util.multiply(point3d2, matrix4d);
		Util.multiply(point3d3, matrix4d);
		Util.multiply(point3d4, matrix4d);
		point1 = getDrawingPoint(point3d1);
		point2 = getDrawingPoint(point3d2);
		point3 = getDrawingPoint(point3d3);
		point4 = getDrawingPoint(point3d4);
		d2.setColor(Color.yellow);
		polygon = new Polygon();
		polygon.addPoint(point1.x, point1.y);
		polygon.addPoint(point2.x, point2.y);
		polygon.addPoint(point3.x, point3.y);
		polygon.addPoint(point4.x, point4.y);
		d2.fillPolygon(polygon);
		d2.setColor(Color.BLACK);
		d2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		d2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		d2.draw(new Line2D.Double(point3.x, point3.y, point4.x, point4.y));
		d2.draw(new Line2D.Double(point4.x, point4.y, point1.x, point1.y));

		point3d1 = new Point3d(start1_top_pointA_x, start1_top_pointA_y, start1_top_pointA_z);
		point3d2 = new Point3d(start1_base_pointA_x, start1_base_pointA_y, start1_base_pointA_z);
		point3d3 = new Point3d(end1_base_pointA_x, end1_base_pointA_y, end1_base_pointA_z);
		point3d4 = new Point3d(end1_top_pointA_x, end1_top_pointA_y, end1_top_pointA_z);
		Util.multiply(point3d1, matrix4d);
		Util.multiply(point3d2, matrix4d);
		Util.multiply(point3d3, matrix4d);
		Util.multiply(point3d4, matrix4d);
		point1 = getDrawingPoint(point3d1);
		point2 = getDrawingPoint(point3d2);
		point3 = getDrawingPoint(point3d3);
		point4 = getDrawingPoint(point3d4);
		d2.setColor(Color.yellow);
		polygon = new Polygon();
		polygon.addPoint(point1.x, point1.y);
		polygon.addPoint(point2.x, point2.y);
		polygon.addPoint(point3.x, point3.y);
		polygon.addPoint(point4.x, point4.y);
		d2.fillPolygon(polygon);
		d2.setColor(Color.BLACK);
		d2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		d2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		d2.draw(new Line2D.Double(point3.x, point3.y, point4.x, point4.y));
		d2.draw(new Line2D.Double(point4.x, point4.y, point1.x, point1.y));

		point3d1 = new Point3d(end1_top_pointB_x, end1_top_pointB_y, end1_top_pointB_z);
		point3d2 = new Point3d(end1_base_pointB_x, end1_base_pointB_y, end1_base_pointB_z);
		point3d3 = new Point3d(start1_base_pointB_x, start1_base_pointB_y, start1_base_pointB_z);
		point3d4 = new Point3d(start1_top_pointB_x, start1_top_pointB_y, start1_top_pointB_z);
		Util.multiply(point3d1, matrix4d);
		Util.multiply(point3d2, matrix4d);
		Util.multiply(point3d3, matrix4d);
		Util.multiply(point3d4, matrix4d);
		point1 = getDrawingPoint(point3d1);
		point2 = getDrawingPoint(point3d2);
		point3 = getDrawingPoint(point3d3);
		point4 = getDrawingPoint(point3d4);
		d2.setColor(Color.yellow);
		polygon = new Polygon();
		polygon.addPoint(point1.x, point1.y);
		polygon.addPoint(point2.x, point2.y);
		polygon.addPoint(point3.x, point3.y);
		polygon.addPoint(point4.x, point4.y);
		d2.fillPolygon(polygon);
		d2.setColor(Color.BLACK);
		d2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		d2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		d2.draw(new Line2D.Double(point3.x, point3.y, point4.x, point4.y));
		d2.draw(new Line2D.Double(point4.x, point4.y, point1.x, point1.y));

		point3d1 = new Point3d(start1_top_pointB_x, start1_top_pointB_y, start1_top_pointB_z);
		point3d2 = new Point3d(start1_base_pointB_x, start1_base_pointB_y, start1_base_pointB_z);
		point3d3 = new Point3d(start1_base_pointA_x, start1_base_pointA_y, start1_base_pointA_z);
		point3d4 = new Point3d(start1_top_pointA_x, start1_top_pointA_y, start1_top_pointA_z);
		Util.multiply(point3d1, matrix4d);
		Util.multiply(point3d2, matrix4d);
		Util.multiply(point3d3, matrix4d);
		Util.multiply(point3d4, matrix4d);
		point1 = getDrawingPoint(point3d1);
		point2 = getDrawingPoint(point3d2);
		point3 = getDrawingPoint(point3d3);
		point4 = getDrawingPoint(point3d4);
		d2.setColor(Color.yellow);
		polygon = new Polygon();
		polygon.addPoint(point1.x, point1.y);
		polygon.addPoint(point2.x, point2.y);
		polygon.addPoint(point3.x, point3.y);
		polygon.addPoint(point4.x, point4.y);
		d2.fillPolygon(polygon);
		d2.setColor(Color.BLACK);
		d2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		d2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		d2.draw(new Line2D.Double(point3.x, point3.y, point4.x, point4.y));
		d2.draw(new Line2D.Double(point4.x, point4.y, point1.x, point1.y));

		point3d1 = new Point3d(end1_top_pointA_x, end1_top_pointA_y, end1_top_pointA_z);
		point3d2 = new Point3d(end1_base_pointA_x, end1_base_pointA_y, end1_base_pointA_z);
		point3d3 = new Point3d(end1_base_pointB_x, end1_base_pointB_y, end1_base_pointB_z);
		point3d4 = new Point3d(end1_top_pointB_x, end1_top_pointB_y, end1_top_pointB_z);
		Util.multiply(point3d1, matrix4d);
		Util.multiply(point3d2, matrix4d);
		Util.multiply(point3d3, matrix4d);
		Util.multiply(point3d4, matrix4d);
		point1 = getDrawingPoint(point3d1);
		point2 = getDrawingPoint(point3d2);
		point3 = getDrawingPoint(point3d3);
		point4 = getDrawingPoint(point3d4);
		d2.setColor(Color.yellow);
		polygon = new Polygon();
		polygon.addPoint(point1.x, point1.y);
		polygon.addPoint(point2.x, point2.y);
		polygon.addPoint(point3.x, point3.y);
		polygon.addPoint(point4.x, point4.y);
		d2.fillPolygon(polygon);
		d2.setColor(Color.BLACK);
		d2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		d2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		d2.draw(new Line2D.Double(point3.x, point3.y, point4.x, point4.y));
		d2.draw(new Line2D.Double(point4.x, point4.y, point1.x, point1.y));
	}

	/**
	 * Draws the box's quad, then two copies shifted along its front edge by distance1 and
	 * distance2. Expects a non-null box type and a front edge of non-zero length.
	 */
	public void draw_FBF( Graphics2D g2, BoxSpec boxSpec, Box box ) {
		
		// Default offsets. In every case distance2 is twice distance1, so the three quads are
		// evenly spaced, e.g. at 0, 0.596 and 1.192.
		double distance1 = 0.596;
		double distance2 = 1.192;
		
		// Special cases.
		if ( box.getType().equals( "S 119" ) ) {
			distance1 = 0.547;
			distance2 = 1.094;
		}
		else if ( box.getType().equals( "IS 119" ) ) {
			distance1 = 0.544;
			distance2 = 1.088;
		}
		else if ( box.getType().equals( "S 118" ) ) {
			distance1 = 0.507;
			distance2 = 1.014;
		}
		else if ( box.getType().equals( "IS 118" ) ) {
			distance1 = 0.507;
			distance2 = 1.014;
		}
		else if ( box.getType().equals( "E 119" ) ) {
			distance1 = 0.569;
			distance2 = 1.138;
		}

		// Corners are converted to drawing units first, so the offsets added below are in drawing
		// units too.
		Point3d frontTopPointA = Util.convertToDrawingUnit( Util.computeFrontTopPointA( boxSpec, box ) );
		Point3d rearTopPointA = Util.convertToDrawingUnit( Util.computeRearTopPointA( boxSpec, box ) );
		Point3d frontBasePointA = Util.convertToDrawingUnit( Util.computeFrontBasePointA( boxSpec, box ) );
		Point3d rearBasePointA = Util.convertToDrawingUnit( Util.computeRearBasePointA( boxSpec, box ) );

		// Start points for the horns.
		double start_top_A_x = rearTopPointA.x;
		double start_top_A_y = rearTopPointA.y;
		double start_top_A_z = rearTopPointA.z;

		double start_base_A_x = rearBasePointA.x;
		double start_base_A_y = rearBasePointA.y;
		double start_base_A_z = rearBasePointA.z;

		// End points for the horns.
		double end_top_A_x = frontTopPointA.x;
		double end_top_A_y = frontTopPointA.y;
		double end_top_A_z = frontTopPointA.z;

		double end_base_A_x = frontBasePointA.x;
		double end_base_A_y = frontBasePointA.y;
		double end_base_A_z = frontBasePointA.z;

		Point3d rearTop3d = new Point3d( start_top_A_x, start_top_A_y, start_top_A_z );
		Point3d rearBase3d = new Point3d( start_base_A_x, start_base_A_y, start_base_A_z );
		Point3d frontBase3d = new Point3d( end_base_A_x, end_base_A_y, end_base_A_z );
		Point3d frontTop3d = new Point3d( end_top_A_x, end_top_A_y, end_top_A_z );

		Point rearTopPoint = getDrawingPoint( rearTop3d );
		Point rearBasePoint = getDrawingPoint( rearBase3d );
		Point frontBasePoint = getDrawingPoint( frontBase3d );
		Point frontTopPoint = getDrawingPoint( frontTop3d );

		// Fill first and outline second, so the black edges stay visible on top of the yellow.
		g2.setColor( Color.yellow );	

		Polygon polygon = new Polygon();
		// Corners go around the quad's edges in order (rear top, rear base, front base, front
		// top), so the polygon does not cross itself.
		polygon.addPoint( rearTopPoint.x, rearTopPoint.y );
		polygon.addPoint( rearBasePoint.x, rearBasePoint.y );
		polygon.addPoint( frontBasePoint.x, frontBasePoint.y );
		polygon.addPoint( frontTopPoint.x, frontTopPoint.y );

		g2.fillPolygon( polygon );

		g2.setColor( Color.BLACK );

		g2.draw( new Line2D.Double( rearTopPoint.x, rearTopPoint.y, rearBasePoint.x, rearBasePoint.y ) );
		g2.draw( new Line2D.Double( rearBasePoint.x, rearBasePoint.y, frontBasePoint.x, frontBasePoint.y ) );
		g2.draw( new Line2D.Double( frontBasePoint.x, frontBasePoint.y, frontTopPoint.x, frontTopPoint.y ) );
		g2.draw( new Line2D.Double( frontTopPoint.x, frontTopPoint.y, rearTopPoint.x, rearTopPoint.y ) );

		// Unit direction along the front edge, from top to base; the further panels are offset along it.
		Vector3d dir = new Vector3d();
		dir.x = frontBasePointA.x - frontTopPointA.x;
		dir.y = frontBasePointA.y - frontTopPointA.y;
		dir.z = frontBasePointA.z - frontTopPointA.z;
		
		// This divides by the edge length. Equal front top and base points leave no usable
		// direction and corrupt every shifted corner.
		dir.normalize();

		// Second quad. All four corners move by the same vector, so it is a translated copy of the
		// first.
		start_top_A_x = rearTopPointA.x + dir.x * distance1;
		start_top_A_y = rearTopPointA.y + dir.y * distance1;
		start_top_A_z = rearTopPointA.z + dir.z * distance1;

		start_base_A_x = rearBasePointA.x + dir.x * distance1;
		start_base_A_y = rearBasePointA.y + dir.y * distance1;
		start_base_A_z = rearBasePointA.z + dir.z * distance1;

		// End points for the horns.
		end_top_A_x = frontTopPointA.x + dir.x * distance1;
		end_top_A_y = frontTopPointA.y + dir.y * distance1;
		end_top_A_z = frontTopPointA.z + dir.z * distance1;

		// Same offset as the other corners; the repeated cast changes nothing.
		end_base_A_x = frontBasePointA.x + dir.x * distance1;
		end_base_A_y = frontBasePointA.y + dir.y * distance1;
		end_base_A_z = frontBasePointA.z + dir.z * distance1;

		rearTop3d = new Point3d( start_top_A_x, start_top_A_y, start_top_A_z );
		rearBase3d = new Point3d( start_base_A_x, start_base_A_y, start_base_A_z );
		frontBase3d = new Point3d( end_base_A_x, end_base_A_y, end_base_A_z );
		frontTop3d = new Point3d( end_top_A_x, end_top_A_y, end_top_A_z );

		rearTopPoint = getDrawingPoint( rearTop3d );
		rearBasePoint = getDrawingPoint( rearBase3d );
		frontBasePoint = getDrawingPoint( frontBase3d );
		frontTopPoint = getDrawingPoint( frontTop3d );

		g2.setColor( Color.yellow );	

		polygon = new Polygon();
		polygon.addPoint( rearTopPoint.x, rearTopPoint.y );
		polygon.addPoint( rearBasePoint.x, rearBasePoint.y );
		polygon.addPoint( frontBasePoint.x, frontBasePoint.y );
		polygon.addPoint( frontTopPoint.x, frontTopPoint.y );

		g2.fillPolygon( polygon );

		g2.setColor( Color.BLACK );

		g2.draw( new Line2D.Double( rearTopPoint.x, rearTopPoint.y, rearBasePoint.x, rearBasePoint.y ) );
		g2.draw( new Line2D.Double( rearBasePoint.x, rearBasePoint.y, frontBasePoint.x, frontBasePoint.y ) );
		g2.draw( new Line2D.Double( frontBasePoint.x, frontBasePoint.y, frontTopPoint.x, frontTopPoint.y ) );
		g2.draw( new Line2D.Double( frontTopPoint.x, frontTopPoint.y, rearTopPoint.x, rearTopPoint.y ) );

			// Third quad, shifted by distance2 from the original corners rather than from the
			// second quad.
			start_top_A_x = rearTopPointA.x + dir.x * distance2;
			start_top_A_y = rearTopPointA.y + dir.y * distance2;
			start_top_A_z = rearTopPointA.z + dir.z * distance2;
	
			start_base_A_x = rearBasePointA.x + dir.x * distance2;
			start_base_A_y = rearBasePointA.y + dir.y * distance2;
			start_base_A_z = rearBasePointA.z + dir.z * distance2;
	
			// End points for the horns.
			end_top_A_x = frontTopPointA.x + dir.x * distance2;
			end_top_A_y = frontTopPointA.y + dir.y * distance2;
			end_top_A_z = frontTopPointA.z + dir.z * distance2;
	
			end_base_A_x = frontBasePointA.x + dir.x * distance2;
			end_base_A_y = frontBasePointA.y + dir.y * distance2;
			end_base_A_z = frontBasePointA.z + dir.z * distance2;
	
			rearTop3d = new Point3d( start_top_A_x, start_top_A_y, start_top_A_z );
			rearBase3d = new Point3d( start_base_A_x, start_base_A_y, start_base_A_z );
			frontBase3d = new Point3d( end_base_A_x, end_base_A_y, end_base_A_z );
			frontTop3d = new Point3d( end_top_A_x, end_top_A_y, end_top_A_z );
	
			rearTopPoint = getDrawingPoint( rearTop3d );
			rearBasePoint = getDrawingPoint( rearBase3d );
			frontBasePoint = getDrawingPoint( frontBase3d );
			frontTopPoint = getDrawingPoint( frontTop3d );
	
			g2.setColor( Color.yellow );	
	
			polygon = new Polygon();
			polygon.addPoint( rearTopPoint.x, rearTopPoint.y );
			polygon.addPoint( rearBasePoint.x, rearBasePoint.y );
			polygon.addPoint( frontBasePoint.x, frontBasePoint.y );
			polygon.addPoint( frontTopPoint.x, frontTopPoint.y );
	
			g2.fillPolygon( polygon );
	
			g2.setColor( Color.BLACK );
	
			g2.draw( new Line2D.Double( rearTopPoint.x, rearTopPoint.y, rearBasePoint.x, rearBasePoint.y ) );
			g2.draw( new Line2D.Double( rearBasePoint.x, rearBasePoint.y, frontBasePoint.x, frontBasePoint.y ) );
			g2.draw( new Line2D.Double( frontBasePoint.x, frontBasePoint.y, frontTopPoint.x, frontTopPoint.y ) );
			g2.draw( new Line2D.Double( frontTopPoint.x, frontTopPoint.y, rearTopPoint.x, rearTopPoint.y ) );
		
	}

	/**
	 * Draws the cabinets of a sub. Cabinet corners are rotated about the sub's first reference
	 * point and all six faces are drawn only when the sub is a "Stack" installation with a nonzero
	 * sAngle. Otherwise the cabinets go through drawCabinetImpl unrotated, so a nonzero hAngle on
	 * its own changes nothing here.
	 */
	public void drawSubImpl(Graphics2D g2, List<Box> cabinets, Sub sub)
	{
		ReferenceLocation referenceLocation = sub.getReferenceLocation();
		double hAngle = referenceLocation.getHAngle();
		double sAngle = referenceLocation.getSAngle();
		
		Matrix4d transformMatrix = new Matrix4d();
		transformMatrix.setIdentity();
		Point3d viewRef1 = new Point3d();
		// The installation type match is exact and case-sensitive, so "stack" takes the unrotated
		// path.
		if(sAngle != 0.0 && sub.getInstallationType().equals("Stack"))
		{
			//angling the subs
			Transform3D viewTranslation = new  Transform3D();
			viewTranslation.setIdentity();
			
			Point3d worldRef1 = new Point3d();
			worldRef1.x = sub.getReference1().x;
			worldRef1.y = sub.getReference1().y;
			worldRef1.z = sub.getReference1().z;
			
			// The pivot is in drawing units because the box corners below are converted with the
			// same convertToDrawingUnit before the matrix is applied. A pivot in other units would
			// not line up with them.
			viewRef1 = Util.convertToDrawingUnit(worldRef1);
			
			// Transform3D.mul post-multiplies, so the finished matrix is T(ref) * Rx(sAngle) *
			// Rz(hAngle) * T(-ref). A point is shifted so the pivot sits at the origin, turned
			// about Z by hAngle, then about X by sAngle, then shifted back. Reordering the mul
			// calls changes the result whenever both angles are nonzero.
			viewTranslation.setTranslation(new Vector3d(viewRef1.getX(),viewRef1.getY(),viewRef1.getZ()));
			
			// Always true here, given the outer condition.
			if(sAngle != 0.0)
			{
				Transform3D transform = new Transform3D();
				transform.rotX(Math.toRadians(sAngle));
				viewTranslation.mul(transform);
			}
			
			if(hAngle != 0.0)
			{
				Transform3D transform = new Transform3D();
				transform.rotZ(Math.toRadians(hAngle));
				viewTranslation.mul(transform);
			}
			
			Transform3D viewInverseTranslation = new  Transform3D();	
			viewInverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(),-viewRef1.getY(),-viewRef1.getZ()));
			viewTranslation.mul(viewInverseTranslation);
			
			Matrix4d vhMatrix = new Matrix4d();
			viewTranslation.get(vhMatrix);
			// Pre-multiplies: transformMatrix becomes vhMatrix * transformMatrix, so this rotation
			// applies after anything already in transformMatrix, which at this point is still the
			// identity.
			transformMatrix.mul(vhMatrix, transformMatrix);
			
			// undo the horizontal angle of the sub's ray direction
			Vector2d xDir = new Vector2d(1.0, 0.0);
			Vector3d cabinetRayVec = sub.getRayVec();
			Vector2d rayVec = new Vector2d(cabinetRayVec.x, cabinetRayVec.y);
			// Vector2d.angle is unsigned, from 0 to 180 degrees, so the sign is restored from the
			// y component below. A ray of (0, -1, z) gives 90, which becomes -90, and the rotation
			// below then turns by +90 about Z.
			hAngle = Math.toDegrees(xDir.angle(rayVec));
			
			// A ray with no horizontal component has no defined angle. It is treated as zero,
			// which skips the second rotation.
			if(rayVec.x == 0.0 && rayVec.y == 0.0)
				hAngle = 0.0;
			else if(rayVec.y < 0.0)
				hAngle = -hAngle;
			
			// A second turn about the same pivot, by minus the ray's horizontal angle, brings a
			// direction at that angle back onto +X. Because it is pre-multiplied, it applies after
			// the splay rotation built above.
			if(hAngle != 0.0)
			{
			    viewTranslation = new  Transform3D();
				viewTranslation.setIdentity();
						
				viewTranslation.setTranslation(new Vector3d(viewRef1.getX(),viewRef1.getY(),viewRef1.getZ()));
				
				if(hAngle != 0.0)
				{
					Transform3D transform = new Transform3D();
					transform.rotZ(Math.toRadians(-hAngle));
					viewTranslation.mul(transform);
				}
							
				viewInverseTranslation = new  Transform3D();	
				viewInverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(),-viewRef1.getY(),-viewRef1.getZ()));
				viewTranslation.mul(viewInverseTranslation);		
				
				vhMatrix = new Matrix4d();
				viewTranslation.get(vhMatrix);
				transformMatrix.mul(vhMatrix, transformMatrix);
			}
			
			// FBF and FB get their own drawing for the seven listed types. EF covers T21 SUB and
			// the E and S/IS 119 types but not S 118 or IS 118, which fall through to the generic
			// box with that preset. Types are compared case-sensitively, presets ignoring case.
			// Each special drawer receives transformMatrix so it uses the same rotation.
			for(int i = 0; i < cabinets.size(); i++)
			{
				Box box = cabinets.get(i);
				String boxType = box.getType();
				String boxPreset = box.getPreset();
				BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType,boxPreset);
				
				if((box.getType().equals("E 218") || box.getType().equals("E 219") || box.getType().equals("E 119")
						|| box.getType().equals("S 119") || box.getType().equals("IS 119")
						|| box.getType().equals("S 118")
						|| box.getType().equals("IS 118")) &&
						box.getPreset().equalsIgnoreCase(Preset.FBF))
				{
					draw_FBF(g2, boxSpec, box, transformMatrix);
				}
				
				else if((box.getType().equals("E 218") || box.getType().equals("E 219") || box.getType().equals("E 119")
						|| box.getType().equals("S 119") || box.getType().equals("IS 119")
						|| box.getType().equals("S 118")
						|| box.getType().equals("IS 118")) &&
						box.getPreset().equalsIgnoreCase(Preset.FB))
				{
					draw_FB(g2, boxSpec, box, transformMatrix);
				}
				
				else if((box.getType().equals("T21 SUB")
						|| box.getType().equals("E 218")
						|| box.getType().equals("E 219")
						|| box.getType().equals("E 119")
						|| box.getType().equals("S 119")
						|| box.getType().equals("IS 119")) &&
						box.getPreset().equalsIgnoreCase(Preset.EF))
				{
					draw_EF(g2, boxSpec, box, transformMatrix);
				}
				
				else
				{
					// The generic box is given by eight corners, with A and B being its two sides.
					// Rear corners are held as start_* and front corners as end_*. All are
					// converted to drawing units to match the pivot used in the matrix.
					Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
					Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
					Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
					Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
					
					Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
					Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
					Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
					Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));
					
					double start_top_A_x = rearTopPointA.x;
					double start_top_A_y = rearTopPointA.y;
					double start_top_A_z = rearTopPointA.z;
					
					double start_top_B_x = rearTopPointB.x;
					double start_top_B_y = rearTopPointB.y;
					double start_top_B_z = rearTopPointB.z;
					
					
					double start_base_A_x = rearBasePointA.x;
					double start_base_A_y = rearBasePointA.y;
					double start_base_A_z = rearBasePointA.z;
					
					double start_base_B_x = rearBasePointB.x;
					double start_base_B_y = rearBasePointB.y;
					double start_base_B_z = rearBasePointB.z;
					
					double end_top_A_x = frontTopPointA.x;
					double end_top_A_y = frontTopPointA.y;
					double end_top_A_z = frontTopPointA.z;
					
					double end_top_B_x = frontTopPointB.x;
					double end_top_B_y = frontTopPointB.y;
					double end_top_B_z = frontTopPointB.z;
					
					double end_base_A_x = frontBasePointA.x;
					double end_base_A_y = frontBasePointA.y;
					double end_base_A_z = frontBasePointA.z;
					
					double end_base_B_x = frontBasePointB.x;
					double end_base_B_y = frontBasePointB.y;
					double end_base_B_z = frontBasePointB.z;
					
					Polygon polygon;
					
//				allocating the temporary points A, B ,C , and D. these points keep
//				changing from one face to another.
					Point3d v0 = new Point3d();
					Point3d v1 = new Point3d();
					Point3d v2 = new Point3d();
					Point3d v3 = new Point3d();	
										
						// Six faces are drawn in a fixed order: top, base, side A, side B, rear,
						// front. There is no depth sorting, so each later fill paints over earlier
						// ones where they overlap, and the front face always ends up on top. Each
						// face is filled yellow first and then outlined in black, so its edges
						// stay visible over the fill.
						v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
						v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
						v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
						v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
						
						// The corners are rotated before getDrawingPoint projects them. Projecting
						// first would lose the rotation.
						Util.multiply(v0, transformMatrix);
						Util.multiply(v1, transformMatrix);
						Util.multiply(v2, transformMatrix);
						Util.multiply(v3, transformMatrix);
						
						// top view
						Point p0 = getDrawingPoint(v0);
						Point p1 = getDrawingPoint(v1);
						Point p2 = getDrawingPoint(v2);
						Point p3 = getDrawingPoint(v3);
						
						g2.setColor(Color.yellow);
						polygon = new Polygon();
						polygon.addPoint(p0.x, p0.y);
						polygon.addPoint(p1.x, p1.y);
						polygon.addPoint(p2.x, p2.y);
						polygon.addPoint(p3.x, p3.y);
						g2.fillPolygon(polygon);
						
						g2.setColor(Color.BLACK);
						g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
						g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
						g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
						g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
					
									
					v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
					v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
					v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
					v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
					
					Util.multiply(v0, transformMatrix);
					Util.multiply(v1, transformMatrix);
					Util.multiply(v2, transformMatrix);
					Util.multiply(v3, transformMatrix);
					
					// floor view 
					p0 = getDrawingPoint(v0);
					p1 = getDrawingPoint(v1);
					p2 = getDrawingPoint(v2);
					p3 = getDrawingPoint(v3);
					
					g2.setColor(Color.yellow);
					polygon = new Polygon();
					polygon.addPoint(p0.x, p0.y);
					polygon.addPoint(p1.x, p1.y);
					polygon.addPoint(p2.x, p2.y);
					polygon.addPoint(p3.x, p3.y);
					g2.fillPolygon(polygon);
					
					g2.setColor(Color.BLACK);
					g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
					g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
					g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
					g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
					
				
					v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
					v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
					v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
					v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
					
					Util.multiply(v0, transformMatrix);
					Util.multiply(v1, transformMatrix);
					Util.multiply(v2, transformMatrix);
					Util.multiply(v3, transformMatrix);
					
				   
					// side view
					p0 = getDrawingPoint(v0);
					p1 = getDrawingPoint(v1);
					p2 = getDrawingPoint(v2);
					p3 = getDrawingPoint(v3);
					
					g2.setColor(Color.yellow);
					polygon = new Polygon();
					polygon.addPoint(p0.x, p0.y);
					polygon.addPoint(p1.x, p1.y);
					polygon.addPoint(p2.x, p2.y);
					polygon.addPoint(p3.x, p3.y);
					g2.fillPolygon(polygon);
					
					g2.setColor(Color.BLACK);
					g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
					g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
					g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
					g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
					
					
					v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
					v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
					v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
					v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);

					Util.multiply(v0, transformMatrix);
					Util.multiply(v1, transformMatrix);
					Util.multiply(v2, transformMatrix);
					Util.multiply(v3, transformMatrix);

                    // other side view
					p0 = getDrawingPoint(v0);
					p1 = getDrawingPoint(v1);
					p2 = getDrawingPoint(v2);
					p3 = getDrawingPoint(v3);
					
					g2.setColor(Color.yellow);
					polygon = new Polygon();
					polygon.addPoint(p0.x, p0.y);
					polygon.addPoint(p1.x, p1.y);
					polygon.addPoint(p2.x, p2.y);
					polygon.addPoint(p3.x, p3.y);
					g2.fillPolygon(polygon);
					
					g2.setColor(Color.BLACK);
					g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
					g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
					g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
					g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
					
					
					v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
					v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
					v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
					v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
					

					Util.multiply(v0, transformMatrix);
					Util.multiply(v1, transformMatrix);
					Util.multiply(v2, transformMatrix);
					Util.multiply(v3, transformMatrix);

					// rear view
					p0 = getDrawingPoint(v0);
					p1 = getDrawingPoint(v1);
					p2 = getDrawingPoint(v2);
					p3 = getDrawingPoint(v3);
					
					g2.setColor(Color.yellow);
					polygon = new Polygon();
					polygon.addPoint(p0.x, p0.y);
					polygon.addPoint(p1.x, p1.y);
					polygon.addPoint(p2.x, p2.y);
					polygon.addPoint(p3.x, p3.y);
					g2.fillPolygon(polygon);
					
					g2.setColor(Color.BLACK);
					g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
					g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
					g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
					g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
					
										
					v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
					v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
					v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
					v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
					
					Util.multiply(v0, transformMatrix);
					Util.multiply(v1, transformMatrix);
					Util.multiply(v2, transformMatrix);
					Util.multiply(v3, transformMatrix);

					// front view
					p0 = getDrawingPoint(v0);
					p1 = getDrawingPoint(v1);
					p2 = getDrawingPoint(v2);
					p3 = getDrawingPoint(v3);
					
					g2.setColor(Color.yellow);
					polygon = new Polygon();
					polygon.addPoint(p0.x, p0.y);
					polygon.addPoint(p1.x, p1.y);
					polygon.addPoint(p2.x, p2.y);
					polygon.addPoint(p3.x, p3.y);
					g2.fillPolygon(polygon);
					
					g2.setColor(Color.BLACK);
					g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
					g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
					g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
					g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
				}
			}
		}
		else
		{
			// Non-stack subs and stacks with a zero sAngle are drawn exactly as plain cabinets.
			drawCabinetImpl(g2, cabinets);
		}
	}

	/**
	 * Draws each cabinet with no rotation. The special presets use the drawers that take no
	 * matrix. Any other box is drawn as just its A-side face from the four A corners, so the B
	 * corners are never computed here.
	 */
	public void drawCabinetImpl(Graphics2D g2, List<Box> cabinets)
	{
		for(int i = 0; i < cabinets.size(); i++)
		{
			Box box = cabinets.get(i);

			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			Point3d v3 = new Point3d();
			
			String boxType = box.getType();
			String boxPreset = box.getPreset();
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType,boxPreset);
			
			if((box.getType().equals("E 218") || box.getType().equals("E 219") || box.getType().equals("E 119")
					|| box.getType().equals("S 119") || box.getType().equals("IS 119")
					|| box.getType().equals("S 118")
					|| box.getType().equals("IS 118")) &&
					box.getPreset().equalsIgnoreCase(Preset.FBF))
			{
				draw_FBF(g2, boxSpec, box);
			}
			
			else if((box.getType().equals("E 218") || box.getType().equals("E 219") || box.getType().equals("E 119")
					|| box.getType().equals("S 119") || box.getType().equals("IS 119")
					|| box.getType().equals("S 118")
					|| box.getType().equals("IS 118")) &&
					box.getPreset().equalsIgnoreCase(Preset.FB))
			{
				draw_FB(g2, boxSpec, box);
			}
			
			else if((box.getType().equals("T21 SUB")
					|| box.getType().equals("E 218")
					|| box.getType().equals("E 219")
					|| box.getType().equals("E 119")
					|| box.getType().equals("S 119")
					|| box.getType().equals("IS 119")) &&
					box.getPreset().equalsIgnoreCase(Preset.EF))
			{
				draw_EF(g2, boxSpec, box);
			}
			
			else
			{
				Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
				Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
				Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
				Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
			
				
				double start_top_A_x = rearTopPointA.x;
				double start_top_A_y = rearTopPointA.y;
				double start_top_A_z = rearTopPointA.z;
				
				
				double start_base_A_x = rearBasePointA.x;
				double start_base_A_y = rearBasePointA.y;
				double start_base_A_z = rearBasePointA.z;
				
				double end_top_A_x = frontTopPointA.x;
				double end_top_A_y = frontTopPointA.y;
				double end_top_A_z = frontTopPointA.z;
				
				
				double end_base_A_x = frontBasePointA.x;
				double end_base_A_y = frontBasePointA.y;
				double end_base_A_z = frontBasePointA.z;
				
				Polygon polygon;
								
				// The corner order rear-top, rear-base, front-base, front-top runs around the
				// face, so the outline edges do not cross.
				v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
				v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
				v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
				v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
				
				
				// side view
				Point p0 = getDrawingPoint(v0);
				Point p1 = getDrawingPoint(v1);
				Point p2 = getDrawingPoint(v2);
				Point p3 = getDrawingPoint(v3);
				
				g2.setColor(Color.yellow);
				polygon = new Polygon();
				polygon.addPoint(p0.x, p0.y);
				polygon.addPoint(p1.x, p1.y);
				polygon.addPoint(p2.x, p2.y);
				polygon.addPoint(p3.x, p3.y);
				g2.fillPolygon(polygon);
				
				g2.setColor(Color.BLACK);
				g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
				g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
				g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
				g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
			}
		}
	}

	/*
	 * cabinet, aim point and ref points
	 */

	public void drawCabinetYArrayImpl(Graphics2D g2, List<Box> list, YArray yArray) {
		// Boxes are drawn in list order, each over the ones before it. An empty list draws
		// nothing, and the first box gets no plate because no box lies behind it.
		for (int i = 0; i < list.size(); i++) {
			Box box = list.get(i);
			
			
			// Create the 4 points of polygon A [starting top rear, starting base rear, end base front, end top front]
			Point3d top_rear_A_point = new Point3d(); // starting top rear
			Point3d base_rear_A_point = new Point3d(); // starting base rear
			Point3d base_front_A_point = new Point3d(); // end base front
			Point3d top_front_A_point = new Point3d(); // end top front
			

			String boxType = box.getType();
			String boxPreset = box.getPreset();
			
			// draw the plate first, because it will be overdrawn by the specific box
			if (i > 0) {
				//get Box that is behind the particular box
				Box prevBox = list.get(i-1);
				
				mountYArrayStackingPlate(g2, box, prevBox, yArray);
				// Every box after the first gets a stacking plate. A flown plate is added only for
				// these type pairs, with the current box in front of the named one, and only when
				// the installation type is "Flown" in any letter case.
				if (yArray.getInstallationType().equalsIgnoreCase("Flown")) {
					if (box.getType().equalsIgnoreCase("S 10") && 
							(prevBox.getType().equalsIgnoreCase("E 12") || prevBox.getType().equalsIgnoreCase("E 15"))) {
						mountS10FlownPlate(g2, box, prevBox, yArray);
					}
					else if (box.getType().equalsIgnoreCase("IS 7") && prevBox.getType().equalsIgnoreCase("IS 118")) {
						mountIS7FlownPlate(g2, box, prevBox, yArray);
					}
					else if (box.getType().equalsIgnoreCase("IS 10") && prevBox.getType().equalsIgnoreCase("IS 119")) {
						mountIS10FlownPlate(g2, box, prevBox, yArray);
					}
				}
			}
			
			// get Box Spec for the particular box so that we can compute the 4 points coordinates
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
				
			// The following box types with the FBF electronics preset are drawn by draw_FBF
			if ((box.getType().equals("E 218") || box.getType().equals("E 219") || box.getType().equals("E 119")
					|| box.getType().equals("S 119") || box.getType().equals("IS 119") || box.getType().equals("IS 118")
					|| box.getType().equals("S 118")) && box.getPreset().equalsIgnoreCase(Preset.FBF)) {
				
				draw_FBF(g2, boxSpec, box);
				
			} 
			// The following box types with the FB electronics preset are drawn by draw_FB
			else if ((box.getType().equals("E 218") || box.getType().equals("E 219") || box.getType().equals("E 119")
					|| box.getType().equals("S 119") || box.getType().equals("IS 119") || box.getType().equals("IS 118")
					|| box.getType().equals("S 118")) && box.getPreset().equalsIgnoreCase(Preset.FB)) {
				draw_FB(g2, boxSpec, box);
			} 
			// The following sub cabinets with the EF preset are drawn by draw_EF
			else if ((box.getType().equals("T21 SUB") || box.getType().equals("E 218")
					|| box.getType().equals("E 219") || box.getType().equals("E 119") || box.getType().equals("S 119") 
					|| box.getType().equals("IS 119")) && box.getPreset().equalsIgnoreCase(Preset.EF)) {
				draw_EF(g2, boxSpec, box);
			} 
			else {
				// Compute the 4 points of polygon A front and rear points coordinates
				Point3d frontTopPointA = Util.computeFrontTopPointA(boxSpec, box);
				Point3d rearTopPointA = Util.computeRearTopPointA(boxSpec, box);
				Point3d frontBasePointA = Util.computeFrontBasePointA(boxSpec, box);
				Point3d rearBasePointA = Util.computeRearBasePointA(boxSpec, box);
				
				// convert point to drawing unit coordinate system
				frontTopPointA = Util.convertToDrawingUnit(frontTopPointA);
				rearTopPointA = Util.convertToDrawingUnit(rearTopPointA);
				frontBasePointA = Util.convertToDrawingUnit(frontBasePointA);
				rearBasePointA = Util.convertToDrawingUnit(rearBasePointA);
				
				// coordinates for polygon A
				double start_top_A_x = rearTopPointA.x;
				double start_top_A_y = rearTopPointA.y;
				double start_top_A_z = rearTopPointA.z;
				double start_base_A_x = rearBasePointA.x;
				double start_base_A_y = rearBasePointA.y;
				double start_base_A_z = rearBasePointA.z;
				double end_top_A_x = frontTopPointA.x;
				double end_top_A_y = frontTopPointA.y;
				double end_top_A_z = frontTopPointA.z;
				double end_base_A_x = frontBasePointA.x;
				double end_base_A_y = frontBasePointA.y;
				double end_base_A_z = frontBasePointA.z;
			
				
				/**
				 * Starting to build polygon
				 */
				// polygon A
				top_rear_A_point = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
				base_rear_A_point = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
				base_front_A_point = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
				top_front_A_point = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
				
		
				// change 3D point to 2D point
				Point drawing_top_rear_A_point =  getDrawingPoint(top_rear_A_point);
				Point drawing_base_rear_A_point =  getDrawingPoint(base_rear_A_point);
				Point drawing_base_front_A_point =  getDrawingPoint(base_front_A_point);
				Point drawing_top_front_A_point =  getDrawingPoint(top_front_A_point);
					
	
				// fill the polygon
				g2.setColor(Color.yellow);
				// The corners are added rear top, rear base, front base, front top so they go
				// around the outline; any other order would give a self-crossing shape.
				Polygon polygon = new Polygon();
				polygon.addPoint(drawing_top_rear_A_point.x, drawing_top_rear_A_point.y);
				polygon.addPoint(drawing_base_rear_A_point.x, drawing_base_rear_A_point.y);
				polygon.addPoint(drawing_base_front_A_point.x, drawing_base_front_A_point.y);
				polygon.addPoint(drawing_top_front_A_point.x, drawing_top_front_A_point.y);
				g2.fillPolygon(polygon);
		
				// outline polygon
				g2.setColor(Color.BLACK);
				Line2D.Double line; 
				line = new Line2D.Double(drawing_top_rear_A_point.x, drawing_top_rear_A_point.y, drawing_base_rear_A_point.x, drawing_base_rear_A_point.y);
				g2.draw(line);
				line = new Line2D.Double(drawing_base_rear_A_point.x, drawing_base_rear_A_point.y, drawing_base_front_A_point.x, drawing_base_front_A_point.y);
				g2.draw(line);
				line = new Line2D.Double(drawing_base_front_A_point.x, drawing_base_front_A_point.y, drawing_top_front_A_point.x, drawing_top_front_A_point.y);
				g2.draw(line);
				line = new Line2D.Double(drawing_top_front_A_point.x, drawing_top_front_A_point.y, drawing_top_rear_A_point.x, drawing_top_rear_A_point.y);
				g2.draw(line);
			}
		}
	}

	/**
	 * Draws the box as seen from the given point's reference location.
	 * 
	 * @param g2
	 * @param box
	 * @param point
	 */
	public void drawCabinetPointImpl(Graphics2D g2, Box box, 
			shooter.model.Point point) {
			
		
		// point and its reference location must be non-null.
		ReferenceLocation referenceLocation = point.getReferenceLocation();
		double hAngle = referenceLocation.getHAngle();
		double sAngle = referenceLocation.getSAngle();
		
		
		Matrix4d transformMatrix = new Matrix4d();
		transformMatrix.setIdentity();
		
		Point3d viewRef1 = new Point3d();
		// All rotation, including the horizontal one, happens only for a non-zero vertical angle.
		// With sAngle 0 the matrix stays identity and the box is drawn in its own position
		// whatever hAngle is.
		if (sAngle != 0d) {
			/**
			 * The following code is for matrix of vertical angle.
			 */
			Transform3D vTransformMatrix = new Transform3D();
			vTransformMatrix.setIdentity();
			
			// Before we can apply rotation on the matrix, we need to translate center of the matrix
			// to the Reference1 point coordinates. 
			Point3d ref1 = new Point3d();
			ref1.x = point.getReference1().x;
			ref1.y = point.getReference1().y;
			ref1.z = point.getReference1().z;
			// save this for the undo transformation
			viewRef1 = Util.convertToDrawingUnit(ref1);
			// Transform3D.mul(t) multiplies on the right, so the chain built here is
			// translate(+ref) * rotX(sAngle) * rotZ(hAngle) * translate(-ref). Applied to a point,
			// it moves ref1 to the origin, turns the point about Z by hAngle, then about X by
			// sAngle, and moves it back, so ref1 itself never moves.
			vTransformMatrix.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
			
			// when the vertical angle is non zero, apply the rotation
			if (sAngle != 0d) {
				Transform3D tempTransformMatrix = new Transform3D();
				tempTransformMatrix.rotX(Math.toRadians(sAngle));
				vTransformMatrix.mul(tempTransformMatrix);
			}
			
			// when the horizontal angle is non zero, apply the rotation
			if (hAngle != 0d) {
				Transform3D tempTransformMatrix = new Transform3D();
				tempTransformMatrix.rotZ(Math.toRadians(hAngle));
				vTransformMatrix.mul(tempTransformMatrix);
			}
			
			// after the rotation, we need to translate the box back to its origin
			// first, minus reference1 postion of x, y, z 
			Transform3D translate = new Transform3D();
			translate.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
			vTransformMatrix.mul(translate);
			
			// get the vertical angle transformation matrix
			Matrix4d vTransformMatrix4d = new Matrix4d();
			vTransformMatrix.get(vTransformMatrix4d);
			// Premultiplying puts the vertical transform after whatever transformMatrix already
			// holds. The horizontal one at 279 is premultiplied again, so on a point the vertical
			// transform acts first and the horizontal one second. Swapping either argument order
			// changes the result, because rotations do not commute.
			transformMatrix.mul(vTransformMatrix4d,transformMatrix);
		
			// The following code is for matrix of horizontal angle.
			// The horizontal angle is taken from the ray vector, signed by its y direction.
			Vector2d zeroDegreeVector2d = new Vector2d(1d, 0d);
			Vector3d tempRayVec = point.getRayVec();
			Vector2d rayVec2d = new Vector2d(tempRayVec.x, tempRayVec.y);
			// Vector2d.angle gives an unsigned angle from 0 to 180 degrees, so the sign is taken
			// from y. Example: ray (1, 1) gives 45, and ray (0, -1) gives 90, which becomes -90.
			// This value replaces the hAngle read from the reference location, which was already
			// used in the vertical transform above.
			hAngle = Math.toDegrees(zeroDegreeVector2d.angle(rayVec2d));
			// A ray with no XY component has no defined angle, so it is forced to 0 and the
			// horizontal transform is skipped.
			if (rayVec2d.x == 0d && rayVec2d.y == 0d) {
				hAngle = 0d;
			} else if (rayVec2d.y < 0d) {
				hAngle = -hAngle;
			}
			
			if (hAngle != 0d) {
				/**
				 * The following code is for matrix of horizontal angle.
				 */
				Transform3D hTransformMatrix = new Transform3D();
				hTransformMatrix.setIdentity();
				
				// Before we can apply rotation on the matrix, we need to translate center of the matrix
				// to the Reference1 point coordinates. 
				
				Point3d temp  = viewRef1;
				hTransformMatrix.setTranslation(new Vector3d(temp.getX(), temp.getY(), temp.getZ()));
				
				// when the horizontal angle is non zero, apply the rotation
				if (hAngle != 0d) {
					Transform3D tempTransformMatrix = new Transform3D();
					// The rotation is by -hAngle, which turns the ray's XY direction back onto the
					// +X axis. For ray (1, 1) that is rotZ(-45); for ray (0, -1) it is rotZ(90).
					tempTransformMatrix.rotZ(Math.toRadians(-hAngle));
					hTransformMatrix.mul(tempTransformMatrix);
				}
				
				// after the horizontal angle rotation, we need to translate the box back to its origin
				// first, minus reference1 postion of x, y, z 
				Transform3D hTranslate = new Transform3D();
				hTranslate.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
				hTransformMatrix.mul(hTranslate);
				
				// get the horizontal angle transformation matrix
				Matrix4d hTransformMatrix4d = new Matrix4d();
				hTransformMatrix.get(hTransformMatrix4d);
				transformMatrix.mul(hTransformMatrix4d,transformMatrix);
			}
		}
		
		
		/**
		 * The following code make the transformation matrix to work for the 4 points
		 */
		// Points 3d coordinates
		Point3d top_rear_A_point;
		Point3d top_rear_B_point;
		Point3d base_rear_A_point; 
		Point3d base_rear_B_point; 
		Point3d base_front_A_point;
		Point3d base_front_B_point;
		Point3d top_front_A_point; 
		Point3d top_front_B_point; 
		
		
		top_rear_A_point = new Point3d();
		base_rear_A_point = new Point3d(); 
		base_front_A_point = new Point3d();
		top_front_A_point = new Point3d();
		
		top_rear_B_point = new Point3d();
		base_rear_B_point = new Point3d(); 
		base_front_B_point = new Point3d();
		top_front_B_point = new Point3d();
		
		
		String boxType = box.getType();
		String boxPreset = box.getPreset();
		// get Box Spec for the particular box so that we can compute the 4 points coordinates
		BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
		
			// Compute the 8 points of polygon A and B front and rear points coordinates
			Point3d frontTopPointA = Util.computeFrontTopPointA(boxSpec, box);
			Point3d rearTopPointA = Util.computeRearTopPointA(boxSpec, box);
			Point3d frontBasePointA = Util.computeFrontBasePointA(boxSpec, box);
			Point3d rearBasePointA = Util.computeRearBasePointA(boxSpec, box);
			
			Point3d frontTopPointB = Util.computeFrontTopPointB(boxSpec, box);
			Point3d rearTopPointB = Util.computeRearTopPointB(boxSpec, box);
			Point3d frontBasePointB = Util.computeFrontBasePointB(boxSpec, box);
			Point3d rearBasePointB = Util.computeRearBasePointB(boxSpec, box);
			
			// convert point to drawing unit coordinate system
			frontTopPointA = Util.convertToDrawingUnit(frontTopPointA);
			rearTopPointA = Util.convertToDrawingUnit(rearTopPointA);
			frontBasePointA = Util.convertToDrawingUnit(frontBasePointA);
			rearBasePointA = Util.convertToDrawingUnit(rearBasePointA);
			
			frontTopPointB = Util.convertToDrawingUnit(frontTopPointB);
			rearTopPointB = Util.convertToDrawingUnit(rearTopPointB);
			frontBasePointB = Util.convertToDrawingUnit(frontBasePointB);
			rearBasePointB = Util.convertToDrawingUnit(rearBasePointB);
	
			// coordinates for polygon A and B
			double start_top_A_x = rearTopPointA.x;
			double start_top_A_y = rearTopPointA.y;
			double start_top_A_z = rearTopPointA.z;
			double start_top_B_x = rearTopPointB.x;
			double start_top_B_y = rearTopPointB.y;
			double start_top_B_z = rearTopPointB.z;
			double start_base_A_x = rearBasePointA.x;
			double start_base_A_y = rearBasePointA.y;
			double start_base_A_z = rearBasePointA.z;
			double start_base_B_x = rearBasePointB.x;
			double start_base_B_y = rearBasePointB.y;
			double start_base_B_z = rearBasePointB.z;
			
			double end_top_A_x = frontTopPointA.x;
			double end_top_A_y = frontTopPointA.y;
			double end_top_A_z = frontTopPointA.z;
			double end_top_B_x = frontTopPointB.x;
			double end_top_B_y = frontTopPointB.y;
			double end_top_B_z = frontTopPointB.z;
			double end_base_A_x = frontBasePointA.x;
			double end_base_A_y = frontBasePointA.y;
			double end_base_A_z = frontBasePointA.z;
			double end_base_B_x = frontBasePointB.x;
			double end_base_B_y = frontBasePointB.y;
			double end_base_B_z = frontBasePointB.z;
					
			
			/**
			 * Starting to build polygon A
			 */
			top_rear_A_point = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
			base_rear_A_point = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
			base_front_A_point = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
			top_front_A_point = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
				
			
			// Apply the transformation matrix
			Util.multiply(top_rear_A_point, transformMatrix);
			Util.multiply(base_rear_A_point, transformMatrix);
			Util.multiply(base_front_A_point, transformMatrix);
			Util.multiply(top_front_A_point, transformMatrix);
	
			// change 3D point to 2D point
			Point drawing_top_rear_A_point =  getDrawingPoint(top_rear_A_point);
			Point drawing_base_rear_A_point =  getDrawingPoint(base_rear_A_point);
			Point drawing_base_front_A_point =  getDrawingPoint(base_front_A_point);
			Point drawing_top_front_A_point =  getDrawingPoint(top_front_A_point);
				
			// fill the polygon A with yellow color
			g2.setColor(Color.yellow);
			Polygon polygon = new Polygon();
			polygon.addPoint(drawing_top_rear_A_point.x, drawing_top_rear_A_point.y);
			polygon.addPoint(drawing_base_rear_A_point.x, drawing_base_rear_A_point.y);
			polygon.addPoint(drawing_base_front_A_point.x, drawing_base_front_A_point.y);
			polygon.addPoint(drawing_top_front_A_point.x, drawing_top_front_A_point.y);
			g2.fillPolygon(polygon);
	
			// outline polygon with black color
			g2.setColor(Color.BLACK);
			Line2D.Double line; 
			line = new Line2D.Double(drawing_top_rear_A_point.x, drawing_top_rear_A_point.y, drawing_base_rear_A_point.x, drawing_base_rear_A_point.y);
			g2.draw(line);
			line = new Line2D.Double(drawing_base_rear_A_point.x, drawing_base_rear_A_point.y, drawing_base_front_A_point.x, drawing_base_front_A_point.y);
			g2.draw(line);
			line = new Line2D.Double(drawing_base_front_A_point.x, drawing_base_front_A_point.y, drawing_top_front_A_point.x, drawing_top_front_A_point.y);
			g2.draw(line);
			line = new Line2D.Double(drawing_top_front_A_point.x, drawing_top_front_A_point.y, drawing_top_rear_A_point.x, drawing_top_rear_A_point.y);
			g2.draw(line);
		
			// Only a strictly positive vertical angle adds the top, base, B, rear and front faces;
			// zero or negative draws polygon A alone. Each face is filled after the previous one,
			// so later faces cover earlier ones where they overlap.
			if (sAngle > 0d) { 
				/**
				 * Starting to build polygon B, starting from top face
				 */
				
				top_rear_B_point = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
				// The top face joins B's top edge to A's top edge: B top rear, A top rear, A top
				// front, B top front, in that order around the edge.
				base_rear_B_point = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
				base_front_B_point = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
				top_front_B_point = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
				
				// Apply the transformation matrix
				Util.multiply(top_rear_B_point, transformMatrix);
				Util.multiply(base_rear_B_point, transformMatrix);
				Util.multiply(base_front_B_point, transformMatrix);
				Util.multiply(top_front_B_point, transformMatrix);
				
				// change 3D point to 2D point
				drawing_top_rear_A_point =  getDrawingPoint(top_rear_B_point);
				drawing_base_rear_A_point =  getDrawingPoint(base_rear_B_point);
				drawing_base_front_A_point =  getDrawingPoint(base_front_B_point);
				drawing_top_front_A_point =  getDrawingPoint(top_front_B_point);
					
				// fill the top face with yellow color
				g2.setColor(Color.yellow);
				polygon = new Polygon();
				polygon.addPoint(drawing_top_rear_A_point.x, drawing_top_rear_A_point.y);
				polygon.addPoint(drawing_base_rear_A_point.x, drawing_base_rear_A_point.y);
				polygon.addPoint(drawing_base_front_A_point.x, drawing_base_front_A_point.y);
				polygon.addPoint(drawing_top_front_A_point.x, drawing_top_front_A_point.y);
				g2.fillPolygon(polygon);
		
				// outline polygon with black color
				g2.setColor(Color.BLACK);
				
				line = new Line2D.Double(drawing_top_rear_A_point.x, drawing_top_rear_A_point.y, drawing_base_rear_A_point.x, drawing_base_rear_A_point.y);
				g2.draw(line);
				line = new Line2D.Double(drawing_base_rear_A_point.x, drawing_base_rear_A_point.y, drawing_base_front_A_point.x, drawing_base_front_A_point.y);
				g2.draw(line);
				line = new Line2D.Double(drawing_base_front_A_point.x, drawing_base_front_A_point.y, drawing_top_front_A_point.x, drawing_top_front_A_point.y);
				g2.draw(line);
				line = new Line2D.Double(drawing_top_front_A_point.x, drawing_top_front_A_point.y, drawing_top_rear_A_point.x, drawing_top_rear_A_point.y);
				g2.draw(line);
				
				
			/**
			 * Starting to build polygon B, starting from base face
			 */
				
				top_rear_B_point = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
				// The base face joins A's base edge to B's base edge, again going around the
				// quadrilateral in order.
				base_rear_B_point = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
				base_front_B_point = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
				top_front_B_point = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
				
				// Apply the transformation matrix
				Util.multiply(top_rear_B_point, transformMatrix);
				Util.multiply(base_rear_B_point, transformMatrix);
				Util.multiply(base_front_B_point, transformMatrix);
				Util.multiply(top_front_B_point, transformMatrix);
				
				// change 3D point to 2D point
				drawing_top_rear_A_point =  getDrawingPoint(top_rear_B_point);
				drawing_base_rear_A_point =  getDrawingPoint(base_rear_B_point);
				drawing_base_front_A_point =  getDrawingPoint(base_front_B_point);
				drawing_top_front_A_point =  getDrawingPoint(top_front_B_point);
					
				// fill the bottom face with yellow color
				g2.setColor(Color.yellow);
				polygon = new Polygon();
				polygon.addPoint(drawing_top_rear_A_point.x, drawing_top_rear_A_point.y);
				polygon.addPoint(drawing_base_rear_A_point.x, drawing_base_rear_A_point.y);
				polygon.addPoint(drawing_base_front_A_point.x, drawing_base_front_A_point.y);
				polygon.addPoint(drawing_top_front_A_point.x, drawing_top_front_A_point.y);
				g2.fillPolygon(polygon);
				
		
				// outline polygon with black color
				g2.setColor(Color.BLACK);
				
				line = new Line2D.Double(drawing_top_rear_A_point.x, drawing_top_rear_A_point.y, drawing_base_rear_A_point.x, drawing_base_rear_A_point.y);
				g2.draw(line);
				line = new Line2D.Double(drawing_base_rear_A_point.x, drawing_base_rear_A_point.y, drawing_base_front_A_point.x, drawing_base_front_A_point.y);
				g2.draw(line);
				line = new Line2D.Double(drawing_base_front_A_point.x, drawing_base_front_A_point.y, drawing_top_front_A_point.x, drawing_top_front_A_point.y);
				g2.draw(line);
				line = new Line2D.Double(drawing_top_front_A_point.x, drawing_top_front_A_point.y, drawing_top_rear_A_point.x, drawing_top_rear_A_point.y);
				g2.draw(line);
				
			/**
			 * Starting to build polygon B itself
			 */
				
				top_rear_B_point = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
				base_rear_B_point = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
				base_front_B_point = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
				top_front_B_point = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
				
				// Apply the transformation matrix
				Util.multiply(top_rear_B_point, transformMatrix);
				Util.multiply(base_rear_B_point, transformMatrix);
				Util.multiply(base_front_B_point, transformMatrix);
				Util.multiply(top_front_B_point, transformMatrix);
				
				// change 3D point to 2D point
				drawing_top_rear_A_point =  getDrawingPoint(top_rear_B_point);
				drawing_base_rear_A_point =  getDrawingPoint(base_rear_B_point);
				drawing_base_front_A_point =  getDrawingPoint(base_front_B_point);
				drawing_top_front_A_point =  getDrawingPoint(top_front_B_point);
					
				// fill polygon B with yellow color
				g2.setColor(Color.yellow);
				polygon = new Polygon();
				polygon.addPoint(drawing_top_rear_A_point.x, drawing_top_rear_A_point.y);
				polygon.addPoint(drawing_base_rear_A_point.x, drawing_base_rear_A_point.y);
				polygon.addPoint(drawing_base_front_A_point.x, drawing_base_front_A_point.y);
				polygon.addPoint(drawing_top_front_A_point.x, drawing_top_front_A_point.y);
				g2.fillPolygon(polygon);
		
				// outline polygon with black color
				g2.setColor(Color.BLACK);
				
				line = new Line2D.Double(drawing_top_rear_A_point.x, drawing_top_rear_A_point.y, drawing_base_rear_A_point.x, drawing_base_rear_A_point.y);
				g2.draw(line);
				line = new Line2D.Double(drawing_base_rear_A_point.x, drawing_base_rear_A_point.y, drawing_base_front_A_point.x, drawing_base_front_A_point.y);
				g2.draw(line);
				line = new Line2D.Double(drawing_base_front_A_point.x, drawing_base_front_A_point.y, drawing_top_front_A_point.x, drawing_top_front_A_point.y);
				g2.draw(line);
				line = new Line2D.Double(drawing_top_front_A_point.x, drawing_top_front_A_point.y, drawing_top_rear_A_point.x, drawing_top_rear_A_point.y);
				g2.draw(line);
				
				
				/**
				 * Starting to build polygon B, starting from rear face
				 */
					
					top_rear_B_point = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
					base_rear_B_point = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
					base_front_B_point = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
					top_front_B_point = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
					
					// Apply the transformation matrix
					Util.multiply(top_rear_B_point, transformMatrix);
					Util.multiply(base_rear_B_point, transformMatrix);
					Util.multiply(base_front_B_point, transformMatrix);
					Util.multiply(top_front_B_point, transformMatrix);
					
					// change 3D point to 2D point
					drawing_top_rear_A_point =  getDrawingPoint(top_rear_B_point);
					drawing_base_rear_A_point =  getDrawingPoint(base_rear_B_point);
					drawing_base_front_A_point =  getDrawingPoint(base_front_B_point);
					drawing_top_front_A_point =  getDrawingPoint(top_front_B_point);
						
					// fill the rear face with yellow color
					g2.setColor(Color.yellow);
					polygon = new Polygon();
					polygon.addPoint(drawing_top_rear_A_point.x, drawing_top_rear_A_point.y);
					polygon.addPoint(drawing_base_rear_A_point.x, drawing_base_rear_A_point.y);
					polygon.addPoint(drawing_base_front_A_point.x, drawing_base_front_A_point.y);
					polygon.addPoint(drawing_top_front_A_point.x, drawing_top_front_A_point.y);
					g2.fillPolygon(polygon);
			
					// outline polygon with black color
					g2.setColor(Color.BLACK);
					
					line = new Line2D.Double(drawing_top_rear_A_point.x, drawing_top_rear_A_point.y, drawing_base_rear_A_point.x, drawing_base_rear_A_point.y);
					g2.draw(line);
					line = new Line2D.Double(drawing_base_rear_A_point.x, drawing_base_rear_A_point.y, drawing_base_front_A_point.x, drawing_base_front_A_point.y);
					g2.draw(line);
					line = new Line2D.Double(drawing_base_front_A_point.x, drawing_base_front_A_point.y, drawing_top_front_A_point.x, drawing_top_front_A_point.y);
					g2.draw(line);
					line = new Line2D.Double(drawing_top_front_A_point.x, drawing_top_front_A_point.y, drawing_top_rear_A_point.x, drawing_top_rear_A_point.y);
					g2.draw(line);
					
				
				/**
				 * Starting to build polygon B, starting from front face
				 */
					
					top_rear_B_point = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
					base_rear_B_point = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
					base_front_B_point = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
					top_front_B_point = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
					
					// Apply the transformation matrix
					Util.multiply(top_rear_B_point, transformMatrix);
					Util.multiply(base_rear_B_point, transformMatrix);
					Util.multiply(base_front_B_point, transformMatrix);
					Util.multiply(top_front_B_point, transformMatrix);
					
					// change 3D point to 2D point
					drawing_top_rear_A_point =  getDrawingPoint(top_rear_B_point);
					drawing_base_rear_A_point =  getDrawingPoint(base_rear_B_point);
					drawing_base_front_A_point =  getDrawingPoint(base_front_B_point);
					drawing_top_front_A_point =  getDrawingPoint(top_front_B_point);
						
					// fill the front face with yellow color
					g2.setColor(Color.yellow);
					polygon = new Polygon();
					polygon.addPoint(drawing_top_rear_A_point.x, drawing_top_rear_A_point.y);
					polygon.addPoint(drawing_base_rear_A_point.x, drawing_base_rear_A_point.y);
					polygon.addPoint(drawing_base_front_A_point.x, drawing_base_front_A_point.y);
					polygon.addPoint(drawing_top_front_A_point.x, drawing_top_front_A_point.y);
					g2.fillPolygon(polygon);
			
					// outline polygon with black color
					g2.setColor(Color.BLACK);
					
					line = new Line2D.Double(drawing_top_rear_A_point.x, drawing_top_rear_A_point.y, drawing_base_rear_A_point.x, drawing_base_rear_A_point.y);
					g2.draw(line);
					line = new Line2D.Double(drawing_base_rear_A_point.x, drawing_base_rear_A_point.y, drawing_base_front_A_point.x, drawing_base_front_A_point.y);
					g2.draw(line);
					line = new Line2D.Double(drawing_base_front_A_point.x, drawing_base_front_A_point.y, drawing_top_front_A_point.x, drawing_top_front_A_point.y);
					g2.draw(line);
					line = new Line2D.Double(drawing_top_front_A_point.x, drawing_top_front_A_point.y, drawing_top_rear_A_point.x, drawing_top_rear_A_point.y);
					g2.draw(line);
					 
			}
	}

	public void drawFrame(Graphics2D g2) {
		// Nothing is drawn when selectedCabinet is null or is neither a YArray nor a Sub.
		if (selectedCabinet instanceof YArray) {
			drawYArrayFrame((YArray) selectedCabinet, g2);
		}
		else if (selectedCabinet instanceof Sub) {
			drawSubFrame((Sub) selectedCabinet, g2);
		}
	}

    /**
     * Draws the IS-119 frame plate on the front base of the previous box in the side view.
     */
    public void mountIS10FlownPlate(Graphics2D g2, Box box, Box prevBox, YArray cabinet) {
        Frame frame = Frames.getFrames().getFrame("Regular Frame For IS-119");

        BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset());
        Point3d prevBoxFrontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
        Point3d prevBoxRearBasePointA = Util.computeRearBasePointA(prevBoxSpec, prevBox);

        Vector3d hDir = new Vector3d();
        // Points from the front base edge to the rear base edge, so a positive offset moves into
        // the box rather than out in front of it.
        hDir.x = prevBoxRearBasePointA.x - prevBoxFrontBasePointA.x;
        hDir.y = prevBoxRearBasePointA.y - prevBoxFrontBasePointA.y;
        hDir.z = prevBoxRearBasePointA.z - prevBoxFrontBasePointA.z;
        // Normalized so hOffset is a true distance in the current unit, whatever the box depth is.
        hDir.normalize();

        Point3d hangingPointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
        Point3d hangingPointB = Util.computeFrontBasePointB(prevBoxSpec, prevBox);


        Point3d hangingPoint = new Point3d();
        // Midpoint of the two front base corners. The plate is centred across the box width, not
        // put at one corner.
        hangingPoint.x = (hangingPointA.x + hangingPointB.x) / 2;
        hangingPoint.y = (hangingPointA.y + hangingPointB.y) / 2;
        hangingPoint.z = (hangingPointA.z + hangingPointB.z) / 2;


        double frameHoffset = 0.017;
        // Offsets are written in meters and converted when Main.unit is ENGLISH, so they are added
        // in the same unit as the box points.
        if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            frameHoffset = Util.convertMetersToFeet(frameHoffset, Precision.NO_PRECISION);
        }
        // Distance behind the front edge: the frame's next hanging point x plus 0.017 m.
        double hOffset = frame.getNextHangingPoint().x + frameHoffset;



        Point3d point = new Point3d();
        point.x = hangingPoint.x + hDir.x * hOffset;
        point.y = hangingPoint.y + hDir.y * hOffset;
        point.z = hangingPoint.z + hDir.z * hOffset;

        Point3d frontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
        Point3d frontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);

        // Presets other than FB and FBF get no downward shift. The plate then starts from the base
        // midpoint itself.
        if(prevBox.getPreset().equals(Preset.FB)) {
            double distance1 = 0.544;
            if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                distance1 = Util.convertMetersToFeet(distance1, Precision.NO_PRECISION);
            }
            Vector3d downDir = new Vector3d();
            // Front base minus front top gives a vector running down the front face. It follows
            // the box tilt rather than the world vertical.
            downDir.x = frontBasePointA.x - frontTopPointA.x;
            downDir.y = frontBasePointA.y - frontTopPointA.y;
            downDir.z = frontBasePointA.z - frontTopPointA.z;

            downDir.normalize();
            point.x += downDir.x * distance1;
            point.y += downDir.y * distance1;
            point.z += downDir.z * distance1;
        } else if(prevBox.getPreset().equals(Preset.FBF)) {
            // Twice the FB drop (2 × 0.544 = 1.088 m).
            double distance2 = 1.088;
            if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                distance2 = Util.convertMetersToFeet(distance2, Precision.NO_PRECISION);
            }
            Vector3d downDir = new Vector3d();
            downDir.x = frontBasePointA.x - frontTopPointA.x;
            downDir.y = frontBasePointA.y - frontTopPointA.y;
            downDir.z = frontBasePointA.z - frontTopPointA.z;

            downDir.normalize();
            point.x += downDir.x * distance2;
            point.y += downDir.y * distance2;
            point.z += downDir.z * distance2;
        }

        Vector3d vDir = new Vector3d();
        // Opposite of downDir, so frameVoffset lifts the point back up along the front face.
        vDir.x = frontTopPointA.x - frontBasePointA.x;
        vDir.y = frontTopPointA.y - frontBasePointA.y;
        vDir.z = frontTopPointA.z - frontBasePointA.z;

        vDir.normalize();

        double frameVoffset = 0.047;
        if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            frameVoffset = Util.convertMetersToFeet(frameVoffset, Precision.NO_PRECISION);
        }
        // For FB the net shift along the face is 0.544 down, then 0.047 up, which is 0.497 m down
        // from the base midpoint.
        point.x += vDir.x * frameVoffset;
        point.y += vDir.y * frameVoffset;
        point.z += vDir.z * frameVoffset;



        if(frame != null) {
            List<DrawingObj> drawingObjs = frame.getDrawingObjList();
            // Uses the previous box's total angle, so the plate is drawn tilted with the box it is
            // mounted on.
            double angle = prevBox.getAngle().getSum();
            for(DrawingObj drawingObj : drawingObjs) {
                // Only BLOCK_CUBE parts of the frame are drawn here. Other drawing objects in the
                // frame are ignored.
                if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
                    try {
                        // Each part is drawn in its own try block, so an exception on one part
                        // still lets the later parts draw.
                        drawYArrayObjectSideView(g2, drawingObj, angle, Util.convertToDrawingUnit(point), cabinet);
                    } catch (Exception ex) {}
                }
            }
        }
    }

    /**
     * Draws the IS-118 frame plate on the front base of the previous box in the side view.
     */
    public void mountIS7FlownPlate(Graphics2D g2, Box box, Box prevBox, YArray cabinet) {
        // Same steps as mountIS10FlownPlate but with the IS-118 frame and its own distances.
        Frame frame = Frames.getFrames().getFrame("Regular Frame For IS-118");


        BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset());
        Point3d prevBoxFrontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
        Point3d prevBoxRearBasePointA = Util.computeRearBasePointA(prevBoxSpec, prevBox);


        Vector3d hDir = new Vector3d();
        hDir.x = prevBoxRearBasePointA.x - prevBoxFrontBasePointA.x;
        hDir.y = prevBoxRearBasePointA.y - prevBoxFrontBasePointA.y;
        hDir.z = prevBoxRearBasePointA.z - prevBoxFrontBasePointA.z;
        hDir.normalize();

        Point3d hangingPointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
        Point3d hangingPointB = Util.computeFrontBasePointB(prevBoxSpec, prevBox);

        Point3d hangingPoint = new Point3d();
        hangingPoint.x = (hangingPointA.x + hangingPointB.x) / 2;
        hangingPoint.y = (hangingPointA.y + hangingPointB.y) / 2;
        hangingPoint.z = (hangingPointA.z + hangingPointB.z) / 2;


        double frameHoffset = 0.017;
        if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            frameHoffset = Util.convertMetersToFeet(frameHoffset, Precision.NO_PRECISION);
        }
        double hOffset = frame.getNextHangingPoint().x + frameHoffset;

        Point3d point = new Point3d();
        point.x = hangingPoint.x + hDir.x * hOffset;
        point.y = hangingPoint.y + hDir.y * hOffset;
        point.z = hangingPoint.z + hDir.z * hOffset;

        Point3d frontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
        Point3d frontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);

        if(prevBox.getPreset().equals(Preset.FB)) {
            // Drops for IS-118: 0.507 m for FB and 1.014 m (2 × 0.507) for FBF.
            double distance1 = 0.507;
            if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                distance1 = Util.convertMetersToFeet(distance1, Precision.NO_PRECISION);
            }
            Vector3d downDir = new Vector3d();
            downDir.x = frontBasePointA.x - frontTopPointA.x;
            downDir.y = frontBasePointA.y - frontTopPointA.y;
            downDir.z = frontBasePointA.z - frontTopPointA.z;

            downDir.normalize();
            point.x += downDir.x * distance1;
            point.y += downDir.y * distance1;
            point.z += downDir.z * distance1;
        } else if(prevBox.getPreset().equals(Preset.FBF)) {
            double distance2 = 1.014;
            if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                distance2 = Util.convertMetersToFeet(distance2, Precision.NO_PRECISION);
            }
            Vector3d downDir = new Vector3d();
            downDir.x = frontBasePointA.x - frontTopPointA.x;
            downDir.y = frontBasePointA.y - frontTopPointA.y;
            downDir.z = frontBasePointA.z - frontTopPointA.z;

            downDir.normalize();
            point.x += downDir.x * distance2;
            point.y += downDir.y * distance2;
            point.z += downDir.z * distance2;

        }

        Vector3d vDir = new Vector3d();
        vDir.x = frontTopPointA.x - frontBasePointA.x;
        vDir.y = frontTopPointA.y - frontBasePointA.y;
        vDir.z = frontTopPointA.z - frontBasePointA.z;

        vDir.normalize();


        // Lifts 0.048 m here, against 0.047 m for the IS-119 frame. For FB the net drop is 0.507 −
        // 0.048 = 0.459 m.
        double frameVoffset = 0.048;
        if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            frameVoffset = Util.convertMetersToFeet(frameVoffset, Precision.NO_PRECISION);
        }
        point.x += vDir.x * frameVoffset;
        point.y += vDir.y * frameVoffset;
        point.z += vDir.z * frameVoffset;

        if(frame != null) {
            List<DrawingObj> drawingObjs = frame.getDrawingObjList();
            double angle = prevBox.getAngle().getSum();
            for(DrawingObj drawingObj : drawingObjs) {
                if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
                    try {
                        drawYArrayObjectSideView(g2, drawingObj, angle, Util.convertToDrawingUnit(point), cabinet);
                    } catch (Exception ex) {}
                }
            }
        }


    }

    /**
     * Draws the stacking plate between a box and the box it is stacked on, for supported box combinations.
     */
    public void mountYArrayStackingPlate(Graphics2D g2, Box box, Box prevBox, YArray cabinet) {

        // Nothing is drawn unless the installation type is "Stack", compared ignoring case.
        if(cabinet.getInstallationType().equalsIgnoreCase("Stack")) {
            String boxType = box.getType();
            String prevBoxType = prevBox.getType();
            String prevBoxPreset = prevBox.getPreset();

            // Only the box pairs listed in this chain get a plate. Any other pair falls through
            // and draws nothing.
            if(boxType.equalsIgnoreCase("IS 10") && prevBoxType.equalsIgnoreCase("IS 119")) {
                Frame frame = Frames.getFrames().getFrame("Regular Frame For IS-119");

                BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset());
                // Uses top points instead of base points, because the stacked box rests on the top
                // of prevBox.
                Point3d prevBoxFrontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
                Point3d prevBoxRearTopPointA = Util.computeRearTopPointA(prevBoxSpec, prevBox);

                Vector3d hDir = new Vector3d();
                hDir.x = prevBoxRearTopPointA.x - prevBoxFrontTopPointA.x;
                hDir.y = prevBoxRearTopPointA.y - prevBoxFrontTopPointA.y;
                hDir.z = prevBoxRearTopPointA.z - prevBoxFrontTopPointA.z;
                hDir.normalize();

                Point3d hangingPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
                // Midpoint of the two front top corners, centring the plate across the top face.
                Point3d hangingPointB = Util.computeFrontTopPointB(prevBoxSpec, prevBox);

                Point3d hangingPoint = new Point3d();
                hangingPoint.x = (hangingPointA.x + hangingPointB.x) / 2;
                hangingPoint.y = (hangingPointA.y + hangingPointB.y) / 2;
                hangingPoint.z = (hangingPointA.z + hangingPointB.z) / 2;



                double frameHoffset = 0.017;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    frameHoffset = Util.convertMetersToFeet(frameHoffset, Precision.NO_PRECISION);
                }
                double hOffset = frame.getNextHangingPoint().x + frameHoffset;




                Point3d point = new Point3d();
                point.x = hangingPoint.x + hDir.x * hOffset;
                point.y = hangingPoint.y + hDir.y * hOffset;
                point.z = hangingPoint.z + hDir.z * hOffset;

                Point3d frontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
                Point3d frontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);


                // Runs from the front base to the front top, so frameVoffset moves the point up
                // along the tilted front face.
                Vector3d vDir = new Vector3d();
                vDir.x = frontTopPointA.x - frontBasePointA.x;
                vDir.y = frontTopPointA.y - frontBasePointA.y;
                vDir.z = frontTopPointA.z - frontBasePointA.z;

                vDir.normalize();


                // No preset branch here: every IS 119 preset gets the same 0.119 m lift above the
                // top midpoint.
                double frameVoffset = 0.119;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    frameVoffset = Util.convertMetersToFeet(frameVoffset, Precision.NO_PRECISION);
                }
                point.x += vDir.x * frameVoffset;
                point.y += vDir.y * frameVoffset;
                point.z += vDir.z * frameVoffset;


                if(frame != null) {
                    List<DrawingObj> drawingObjs = frame.getDrawingObjList();
                    double angle = prevBox.getAngle().getSum();
                    for(DrawingObj drawingObj : drawingObjs) {
                        if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
                            try {
                                drawYArrayObjectSideView(g2, drawingObj, angle, Util.convertToDrawingUnit(point), cabinet);
                            } catch (Exception ex) {}
                        }
                    }
                }

            } else if(boxType.equalsIgnoreCase("IS 7") && prevBoxType.equalsIgnoreCase("IS 118")) {
                // Same steps as the IS 10 on IS 119 case, with the IS-118 frame and the same 0.017
                // m and 0.119 m offsets.
                Frame frame = Frames.getFrames().getFrame("Regular Frame For IS-118");

                BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset());
                Point3d prevBoxFrontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
                Point3d prevBoxRearTopPointA = Util.computeRearTopPointA(prevBoxSpec, prevBox);


                Vector3d hDir = new Vector3d();
                hDir.x = prevBoxRearTopPointA.x - prevBoxFrontTopPointA.x;
                hDir.y = prevBoxRearTopPointA.y - prevBoxFrontTopPointA.y;
                hDir.z = prevBoxRearTopPointA.z - prevBoxFrontTopPointA.z;
                hDir.normalize();

                Point3d hangingPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
                Point3d hangingPointB = Util.computeFrontTopPointB(prevBoxSpec, prevBox);



                Point3d hangingPoint = new Point3d();
                hangingPoint.x = (hangingPointA.x + hangingPointB.x) / 2;
                hangingPoint.y = (hangingPointA.y + hangingPointB.y) / 2;
                hangingPoint.z = (hangingPointA.z + hangingPointB.z) / 2;



                double frameHoffset = 0.017;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    frameHoffset = Util.convertMetersToFeet(frameHoffset, Precision.NO_PRECISION);
                }
                double hOffset = frame.getNextHangingPoint().x + frameHoffset;

                Point3d point = new Point3d();
                point.x = hangingPoint.x + hDir.x * hOffset;
                point.y = hangingPoint.y + hDir.y * hOffset;
                point.z = hangingPoint.z + hDir.z * hOffset;

                Point3d frontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
                Point3d frontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);


                Vector3d vDir = new Vector3d();
                vDir.x = frontTopPointA.x - frontBasePointA.x;
                vDir.y = frontTopPointA.y - frontBasePointA.y;
                vDir.z = frontTopPointA.z - frontBasePointA.z;

                vDir.normalize();



                double frameVoffset = 0.119;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    frameVoffset = Util.convertMetersToFeet(frameVoffset, Precision.NO_PRECISION);
                }
                point.x += vDir.x * frameVoffset;
                point.y += vDir.y * frameVoffset;
                point.z += vDir.z * frameVoffset;

                if(frame != null) {
                    List<DrawingObj> drawingObjs = frame.getDrawingObjList();
                    double angle = prevBox.getAngle().getSum();
                    for(DrawingObj drawingObj : drawingObjs) {
                        if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
                            try {
                                drawYArrayObjectSideView(g2, drawingObj, angle, Util.convertToDrawingUnit(point), cabinet);
                            } catch (Exception ex) {}
                        }
                    }
                }

            } else if( (boxType.equalsIgnoreCase("S 8N") && prevBoxType.equalsIgnoreCase("SP SUB"))
                    || (boxType.equalsIgnoreCase("S 8N") && prevBoxType.equalsIgnoreCase("T21 SUB"))
                    || (boxType.equalsIgnoreCase("S 8W") && prevBoxType.equalsIgnoreCase("SP SUB"))
                    || (boxType.equalsIgnoreCase("S 8W") && prevBoxType.equalsIgnoreCase("T21 SUB"))
                    || (boxType.equalsIgnoreCase("M 8N") && prevBoxType.equalsIgnoreCase("M SUB"))
                    || (boxType.equalsIgnoreCase("M 8N") && prevBoxType.equalsIgnoreCase("T21 SUB"))
                    || (boxType.equalsIgnoreCase("M 8W") && prevBoxType.equalsIgnoreCase("M SUB"))
                    || (boxType.equalsIgnoreCase("M 8W") && prevBoxType.equalsIgnoreCase("T21 SUB"))) {

                // This point is read from the BoxSpec rather than from Util.computeFrontTopPointA.
                // It is then moved into place by the gap and rotation below.
                Point3d frontTopPoint = BoxSpecs.getBoxSpecs().getBoxSpec(prevBoxType, prevBoxPreset).getFrontTopPoint();
                Point3d point = new Point3d();
                // Copies the coordinates, so the z shift below changes a new point and not the one
                // getFrontTopPoint returned.
                point.x = frontTopPoint.x;
                point.y = frontTopPoint.y;
                point.z = frontTopPoint.z;

                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    // Raises the point by 0.005 m in z before the gap and rotation are applied.
                    point.z += Util.convertMetersToFeet(0.005, Precision.NO_PRECISION);
                } else {
                    point.z        += 0.005;
                }
                Point3d gap = prevBox.getGap();
                // The gap offset and the z lift are applied before the rotation. That makes them
                // follow the box tilt; doing them after would push along the world axes instead.
                point = Util.getOffsetPoint(point,gap);
                // Rotates about prevBox's hanging point by its total angle around Y, which places
                // the point where the tilted previous box has it.
                point = Util.RotationTranslation(point, prevBox.getAngle().getSum(), prevBox.getHangingPoint(), "Y");

                // The frame is chosen by the upper box's type. The IS branches instead name a
                // frame after the lower box.
                Frame frame = Frames.getFrames().getDefaultStackingFrame(boxType);
                if(frame != null) {
                    List<DrawingObj> drawingObjs = frame.getDrawingObjList();
                    double angle = prevBox.getAngle().getSum();
                    // Unlike the IS branches, every drawing object of the frame is drawn here, not
                    // only BLOCK_CUBE parts.
                    for(DrawingObj drawingObj : drawingObjs) {
                        try {
                            drawYArrayObjectSideView(g2, drawingObj, angle, Util.convertToDrawingUnit(point), cabinet);
                        } catch (Exception ex) {}
                    }
                }

            }
        }
    }

  /**
   * Draws the frame's block cubes in front of prevBox. The anchor is the midpoint of prevBox's two
   * front base points. It is moved along the box depth by the frame's next hanging point x plus
   * frameHoffset, then up the front face by frameVoffset. Example: midpoint (0,0,0), hDir (1,0,0),
   * next hanging x 0.1, default offsets give point (0.106, 0, 0.053) before English conversion.
   */
  public void mountS10FlownPlate(Graphics2D g2, Box box, Box prevBox, YArray cabinet) {
    Frame frame = Frames.getFrames().getFrame("Regular Frame For S-10");
    BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset());
    Point3d prevBoxFrontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
    Point3d prevBoxRearBasePointA = Util.computeRearBasePointA(prevBoxSpec, prevBox);
    Vector3d hDir = new Vector3d();
    hDir.x = prevBoxRearBasePointA.x - prevBoxFrontBasePointA.x;
    hDir.y = prevBoxRearBasePointA.y - prevBoxFrontBasePointA.y;
    hDir.z = prevBoxRearBasePointA.z - prevBoxFrontBasePointA.z;
    // Front and rear base points must differ; a zero-length vector normalizes to NaN components
    // and the whole placement becomes NaN.
    hDir.normalize();
    Point3d hangingPointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
    Point3d hangingPointB = Util.computeFrontBasePointB(prevBoxSpec, prevBox);
    Point3d hangingPoint = new Point3d();
    hangingPoint.x = (hangingPointA.x + hangingPointB.x) / 2.0;
    hangingPoint.y = (hangingPointA.y + hangingPointB.y) / 2.0;
    hangingPoint.z = (hangingPointA.z + hangingPointB.z) / 2.0;
    // Offsets are written in meters, with separate values for "E 12". They are switched to feet
    // below when Main.unit is English, before being added to model coordinates.
    double frameHoffset = 0.006;
    if (prevBox.getType().equalsIgnoreCase("E 12")) {
      frameHoffset = 0.007;
    }
    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
      frameHoffset = Util.convertMetersToFeet(frameHoffset, Precision.NO_PRECISION);
    }
    double hOffset = frame.getNextHangingPoint().x + frameHoffset;
    Point3d point = new Point3d();
    point.x = hangingPoint.x + (hDir.x * hOffset);
    point.y = hangingPoint.y + (hDir.y * hOffset);
    point.z = hangingPoint.z + (hDir.z * hOffset);
    Point3d frontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
    Point3d frontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
    Vector3d vDir = new Vector3d();
    vDir.x = frontTopPointA.x - frontBasePointA.x;
    vDir.y = frontTopPointA.y - frontBasePointA.y;
    vDir.z = frontTopPointA.z - frontBasePointA.z;
    vDir.normalize();
    double frameVoffset = 0.053;
    if (prevBox.getType().equalsIgnoreCase("E 12")) {
      frameVoffset = 0.05;
    }
    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
      frameVoffset = Util.convertMetersToFeet(frameVoffset, Precision.NO_PRECISION);
    }
    point.x += vDir.x * frameVoffset;
    point.y += vDir.y * frameVoffset;
    point.z += vDir.z * frameVoffset;
    if (frame != null) {
      List<DrawingObj> drawingObjs = frame.getDrawingObjList();
      // Extra tilt added to the box's summed angle: -3 for "E 15", -4 for "E 12", 0 otherwise.
      // Example: a sum of 2.5 on an "E 12" gives -1.5.
      double bottomAngle = 0.0;
      if (prevBox.getType().equalsIgnoreCase("E 15")) {
        bottomAngle = -3.0;
      }
      else if (prevBox.getType().equalsIgnoreCase("E 12")) {
        bottomAngle = -4.0;
      }
      double angle = prevBox.getAngle().getSum() + bottomAngle;
      // Only BLOCK_CUBE objects are drawn here; other frame parts are skipped. An exception while
      // drawing one cube is discarded and the loop goes on to the next.
      for (DrawingObj drawingObj : drawingObjs) {
        if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
          try {
            drawYArrayObjectSideView(g2, drawingObj, angle, Util.convertToDrawingUnit(point), cabinet);
          }
          catch (Exception ex) {
          }
        }
      }
    }
  }

  /**
   * Marks both reference points with dots, then draws every frame object at reference1, tilted by
   * the reference location's vertical angle. The dots are filled first, so frame parts paint over
   * them.
   */
  public void drawYArrayFrame(YArray cabinet, Graphics2D g2) {
    Point3d reference1 = cabinet.getReference1();
    Point3d reference2 = cabinet.getReference2();
    ReferenceLocation referenceLocation = cabinet.getReferenceLocation();
    Frame frame = cabinet.getFrame();
    Point point = getDrawingPoint(Util.convertToDrawingUnit(reference1));
    // The ellipse's top-left corner sits on the point, so the dot is not centred on it. The size
    // is the float 0.01 widened to double.
    g2.fill(new Ellipse2D.Double(point.x, point.y, 0.009999999776482582, 0.009999999776482582));
    point = getDrawingPoint(Util.convertToDrawingUnit(reference2));
    g2.fill(new Ellipse2D.Double(point.x, point.y, 0.009999999776482582, 0.009999999776482582));
    List<DrawingObj> drawingObjs = frame.getDrawingObjList();
    double vAngle = referenceLocation.getVAngle();
    for (DrawingObj drawingObj : drawingObjs) {
      drawYArrayObjectSideView(g2, drawingObj, vAngle, Util.convertToDrawingUnit(reference1), cabinet);
    }
  }

  /**
   * Same as drawYArrayFrame for a Sub, dispatching to drawSubObjectSideView.
   */
  public void drawSubFrame(Sub cabinet, Graphics2D g2) {
    Point3d reference1 = cabinet.getReference1();
    Point3d reference2 = cabinet.getReference2();
    ReferenceLocation referenceLocation = cabinet.getReferenceLocation();
    Frame frame = cabinet.getFrame();
    Point point = getDrawingPoint(Util.convertToDrawingUnit(reference1));
    g2.fill(new Ellipse2D.Double(point.x, point.y, 0.009999999776482582, 0.009999999776482582));
    point = getDrawingPoint(Util.convertToDrawingUnit(reference2));
    g2.fill(new Ellipse2D.Double(point.x, point.y, 0.009999999776482582, 0.009999999776482582));
    List<DrawingObj> drawingObjs = frame.getDrawingObjList();
    double vAngle = referenceLocation.getVAngle();
    for (DrawingObj drawingObj : drawingObjs) {
      drawSubObjectSideView(g2, drawingObj, vAngle, Util.convertToDrawingUnit(reference1), cabinet);
    }
  }

  /**
   * Side view: only x and z are used and y is dropped. The input is copied, so the caller's point
   * is not shifted by the origin.
   */
  public Point getDrawingPoint(Point3d location) {
    Point3d point = new Point3d();
    point.x = location.x;
    point.y = location.y;
    point.z = location.z;
    double originX = DesignCrossSectionPanel.graph.getOrigin().x;
    double originZ = DesignCrossSectionPanel.graph.getOrigin().z;
    point.x -= originX;
    point.z -= originZ;
    Point p = new Point();
    // Pixel = offset + rounded (coordinate - origin) / unit. Screen y grows downward, so z is
    // subtracted. Example: origin 0, units 0.01, x 0.5, z 0.3 gives (xOffset + 50, 96 - 42 - 30 =
    // 24).
    p.x = xOffset + (int) Math.round(point.x / DesignCrossSectionPanel.xUnit);
    p.y = yHeight - yOffset - (int) Math.round(point.z / DesignCrossSectionPanel.yUnit);
    return p;
  }

  /**
   * Dispatches on the object type, compared case-insensitively. A type matching no branch draws
   * nothing.
   */
  public void drawYArrayObjectSideView(Graphics2D g2, DrawingObj drawingObj, double vAngle, Point3d point, YArray cabinet) {
    int hangingType = cabinet.getHangingType();
    String arrayType = cabinet.getInstallationType();
    Frame frame = cabinet.getFrame();
    if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
      drawSquareTubeSideView(g2, drawingObj, vAngle, point);
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.IPN)) {
      drawIPNSideView(g2, drawingObj, vAngle, point);
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BEAM_PLATE_S10)) {
      draw_S10_BeamPlate(g2, drawingObj, vAngle, point);
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_S10)) {
      drawHoles(g2, drawingObj, vAngle, point, frame);
      // && binds tighter than ||. The else branch is therefore reached only for the two micro
      // frames with hangingType 0, and those draw the single bracket at getOneBracket.
      if (!frame.getName().equalsIgnoreCase("Micro Frame For IS-7") &&
          !frame.getName().equalsIgnoreCase("Micro Frame For IS-10") || hangingType != 0) {
        // hangingType 1 draws a single bracket only when getOneBracket is set; the holes above are
        // drawn either way.
        if (hangingType == 1) {
          if (cabinet.getOneBracket() != null) {
            draw_S_Series_LiftingBracketSideViewSolo(g2, drawingObj, vAngle,
                Util.convertToDrawingUnit(cabinet.getOneBracket()));
          }
        }
        else {
          draw_S_Series_LiftingBracketSideView(g2, drawingObj, vAngle, point);
        }
      }
      else {
        if (cabinet.getOneBracket() != null) {
          draw_S_Series_LiftingBracketSideViewSolo(g2, drawingObj, vAngle,
              Util.convertToDrawingUnit(cabinet.getOneBracket()));
        }
      }
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET)) {
      // Flown with hangingType 3 draws holes, then a single bracket unless hanging is marked not
      // possible.
      if (arrayType.equalsIgnoreCase("Flown") && hangingType == 3) {
        drawHoles(g2, drawingObj, vAngle, point, frame);
        if (!cabinet.isHangingNotPossible()) {
          if (cabinet.getOneBracket() != null) {
            drawLiftingBracketSideViewSolo(g2, drawingObj, vAngle,
                Util.convertToDrawingUnit(cabinet.getOneBracket()));
          }
        }
      }
      else {
        boolean isEFrame = false;
        // The top box is the first entry of getBoxes. The list must be non-empty or get(0) throws
        // IndexOutOfBoundsException.
        Box topBox = cabinet.getBoxes().get(0);
        if (topBox.getType().equalsIgnoreCase("E 15") ||
            topBox.getType().equalsIgnoreCase("E 12") ||
            topBox.getType().equalsIgnoreCase("E 218") ||
            topBox.getType().equalsIgnoreCase("E 219") ||
            topBox.getType().equalsIgnoreCase("E 119")) {
          isEFrame = true;
        }
        if (isEFrame) {
          if (hangingType == 1) {
            drawHoles(g2, drawingObj, vAngle, point, frame);
            if (cabinet.getOneBracket() != null) {
              drawELiftingBracketSideViewSolo(g2, drawingObj, vAngle,
                  Util.convertToDrawingUnit(cabinet.getOneBracket()));
            }
          }
          else {
            drawELiftingBracketSideView(g2, drawingObj, vAngle, point);
          }
        }
        else {
          drawLiftingBracketSideView(g2, drawingObj, vAngle, point);
        }
      }
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.HANGING_BRACKET)) {
      drawHangingBracketSideView(g2, drawingObj, vAngle, point);
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.STACKING_BRACKET)) {
      drawStackingBracketSideView(g2, drawingObj, vAngle, point);
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.CATCH_SIDE_BAR)) {
      drawCatchSideBarSideView(g2, drawingObj, vAngle, point);
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.SLIDING_BRACKET_S10) ||
             drawingObj.getType().equalsIgnoreCase(DrawingObjType.SLIDING_BRACKET_IS7) ||
             drawingObj.getType().equalsIgnoreCase(DrawingObjType.SLIDING_BRACKET_IS10)) {
      // Stack arrays always take the full side view whatever their hangingType. Other arrays with
      // hangingType 1 draw one bracket at the cabinet's hanging point.
      if (!arrayType.equalsIgnoreCase("Stack") && hangingType == 1) {
        if (!cabinet.isHangingNotPossible()) {
          drawSlidingBracketAdjustableSideViewSolo(g2, drawingObj, vAngle,
              Util.convertToDrawingUnit(cabinet.getHangingPoint()));
        }
      }
      else {
        drawSlidingBracketAdjustableSideView(g2, drawingObj, vAngle, point);
      }
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.SLIDING_BRACKET_S8)) {
      // S8 sliding brackets use hangingType 0 for the single-bracket case, unlike the S10/IS
      // family above, which uses 1.
      if (!arrayType.equalsIgnoreCase("Stack") && hangingType == 0) {
        if (!cabinet.isHangingNotPossible()) {
          drawSlidingBracketS8SideViewSolo(g2, drawingObj, vAngle,
              Util.convertToDrawingUnit(cabinet.getHangingPoint()));
        }
      }
      else {
        drawSlidingBracketS8SideView(g2, drawingObj, vAngle, point);
      }
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_FOR_ADJUSTABLE_S10) ||
             drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_FOR_ADJUSTABLE_IS7) ||
             drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_FOR_ADJUSTABLE_IS10)) {
      // Adjustable lifting brackets appear only for hangingType 0; any other type draws nothing
      // for them.
      if (hangingType == 0) {
        draw_S_Series_LiftingBracketSideViewForAdjustable(g2, drawingObj, vAngle, point);
      }
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_S8)) {
      if (hangingType == 1) {
        draw_LiftingBracketSideViewS8(g2, drawingObj, vAngle, point);
      }
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_INSTALLATION)) {
      if (!arrayType.equalsIgnoreCase("Stack") && hangingType == 0) {
        drawHoles(g2, drawingObj, vAngle, point, frame);
        if (!cabinet.isHangingNotPossible()) {
          if (cabinet.getOneBracket() != null) {
            drawLiftingBracketS8SideViewSolo(g2, drawingObj, vAngle,
                Util.convertToDrawingUnit(cabinet.getOneBracket()));
          }
        }
      }
      else {
        drawLiftingBracketS8SideView(g2, drawingObj, vAngle, point);
      }
    }
  }

  /**
   * Sub counterpart of drawYArrayObjectSideView. Its E-frame list omits "E 15" and "E 12". It has
   * no S10/IS sliding or adjustable branches, and LIFTING_BRACKET_S8 draws nothing.
   */
  public void drawSubObjectSideView(Graphics2D g2, DrawingObj drawingObj, double vAngle, Point3d point, Sub cabinet) {
    int hangingType = cabinet.getHangingType();
    String arrayType = cabinet.getInstallationType();
    Frame frame = cabinet.getFrame();
    if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
      drawSquareTubeSideView(g2, drawingObj, vAngle, point);
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.IPN)) {
      drawIPNSideView(g2, drawingObj, vAngle, point);
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BEAM_PLATE_S10)) {
      draw_S10_BeamPlate(g2, drawingObj, vAngle, point);
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_S10)) {
      drawHoles(g2, drawingObj, vAngle, point, frame);
      if (!frame.getName().equalsIgnoreCase("Micro Frame For IS-7") &&
          !frame.getName().equalsIgnoreCase("Micro Frame For IS-10") || hangingType != 0) {
        if (hangingType == 1) {
          if (cabinet.getOneBracket() != null) {
            draw_S_Series_LiftingBracketSideViewSolo(g2, drawingObj, vAngle,
                Util.convertToDrawingUnit(cabinet.getOneBracket()));
          }
        }
        else {
          draw_S_Series_LiftingBracketSideView(g2, drawingObj, vAngle, point);
        }
      }
      else {
        if (cabinet.getOneBracket() != null) {
          draw_S_Series_LiftingBracketSideViewSolo(g2, drawingObj, vAngle,
              Util.convertToDrawingUnit(cabinet.getOneBracket()));
        }
      }
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET)) {
      if (arrayType.equalsIgnoreCase("Flown") && hangingType == 3) {
        drawHoles(g2, drawingObj, vAngle, point, frame);
        if (!cabinet.isHangingNotPossible()) {
          if (cabinet.getOneBracket()!= null) {
            drawLiftingBracketSideViewSolo(g2, drawingObj, vAngle,
                Util.convertToDrawingUnit(cabinet.getOneBracket()));
          }
        }
      }
      else {
        boolean isEFrame = false;
        // As with YArray, getBoxes must hold at least one box.
        Box topBox = cabinet.getBoxes().get(0);
        if (topBox.getType().equalsIgnoreCase("E 218") ||
            topBox.getType().equalsIgnoreCase("E 219") ||
            topBox.getType().equalsIgnoreCase("E 119")) {
          isEFrame = true;
        }
        if (isEFrame) {
          if (hangingType == 1) {
            drawHoles(g2, drawingObj, vAngle, point, frame);
            if (cabinet.getOneBracket() != null) {
              drawELiftingBracketSideViewSolo(g2, drawingObj, vAngle,
                  Util.convertToDrawingUnit(cabinet.getOneBracket()));
            }
          }
          else {
            drawELiftingBracketSideView(g2, drawingObj, vAngle, point);
          }
        }
        else {
          drawLiftingBracketSideView(g2, drawingObj, vAngle, point);
        }
      }
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.HANGING_BRACKET)) {
      drawHangingBracketSideView(g2, drawingObj, vAngle, point);
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.STACKING_BRACKET)) {
      drawStackingBracketSideView(g2, drawingObj, vAngle, point);
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.CATCH_SIDE_BAR)) {
      drawCatchSideBarSideView(g2, drawingObj, vAngle, point);
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.SLIDING_BRACKET_S8)) {
      if (!arrayType.equalsIgnoreCase("Stack") && hangingType == 0) {
        if (!cabinet.isHangingNotPossible()) {
          drawSlidingBracketS8SideViewSolo(g2, drawingObj, vAngle,
              Util.convertToDrawingUnit(cabinet.getHangingPoint()));
        }
      }
      else {
        drawSlidingBracketS8SideView(g2, drawingObj, vAngle, point);
      }
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_S8)) {
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_INSTALLATION)) {
      if (!arrayType.equalsIgnoreCase("Stack") && hangingType == 0) {
        drawHoles(g2, drawingObj, vAngle, point, frame);
        if (!cabinet.isHangingNotPossible()) {
          if (cabinet.getOneBracket() != null) {
            drawLiftingBracketS8SideViewSolo(g2, drawingObj, vAngle,
                Util.convertToDrawingUnit(cabinet.getOneBracket()));
          }
        }
      }
      else {
        drawLiftingBracketS8SideView(g2, drawingObj, vAngle, point);
      }
    }
  }

    /**
     * Draws the S8 lifting bracket outline around the origin instead of the object's position.
     * Each vertex goes through Util.RotationTranslation with vAngle, point0 and axis "Y" before it
     * is mapped to the drawing.
     */
    public void drawLiftingBracketS8SideViewSolo(Graphics2D g2, DrawingObj drawingObj, double vAngle, Point3d point0) {
        Point3d position = new Point3d();
        Point3d lastPos = new Point3d();
        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();

        // Local (x, z) vertices run (0.02, 0.02), (0.033, -0.019), (0.045, -0.039), (0.045,
        // -0.092) and back up the mirrored side at negative x. The last vertex, (-0.02, 0.02),
        // joins the first to close the eight-sided outline.
        point1.x = position.x + 0.02;
        point1.z = position.z + 0.02;

        point2.x = position.x + 0.033;
        point2.z = position.z - 0.019;


        point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");
        point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
        Point p1 = getDrawingPoint(point1);
        Point p2 = getDrawingPoint(point2);
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));

        // point2's fields are overwritten for the next vertex, so the rotated vertex is copied
        // into lastPos first. This keeps the start of the next edge intact when the new x and z
        // are written.
        lastPos.x = point2.x;
        lastPos.y = point2.y;
        lastPos.z = point2.z;

        point2.x = position.x + 0.045;
        point2.z = position.z - 0.039;
        point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
        Point lp = getDrawingPoint(lastPos);
        p2 = getDrawingPoint(point2);
        g2.draw(new Line2D.Double(lp.x, lp.y, p2.x, p2.y));

        lastPos.x = point2.x;
        lastPos.y = point2.y;
        lastPos.z = point2.z;
        point2.x = position.x + 0.045;
        point2.z = position.z - 0.092;
        point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
        lp = getDrawingPoint(lastPos);
        p2 = getDrawingPoint(point2);
        g2.draw(new Line2D.Double(lp.x, lp.y, p2.x, p2.y));

        lastPos.x = point2.x;
        lastPos.y = point2.y;
        lastPos.z = point2.z;
        point2.x = position.x - 0.045;
        point2.z = position.z - 0.092;
        point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
        lp = getDrawingPoint(lastPos);
        p2 = getDrawingPoint(point2);
        g2.draw(new Line2D.Double(lp.x, lp.y, p2.x, p2.y));

        lastPos.x = point2.x;
        lastPos.y = point2.y;
        lastPos.z = point2.z;
        point2.x = position.x - 0.045;
        point2.z = position.z - 0.039;
        point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
        lp = getDrawingPoint(lastPos);
        p2 = getDrawingPoint(point2);
        g2.draw(new Line2D.Double(lp.x, lp.y, p2.x, p2.y));

        lastPos.x = point2.x;
        lastPos.y = point2.y;
        lastPos.z = point2.z;
        point2.x = position.x - 0.033;
        point2.z = position.z - 0.019;
        point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
        lp = getDrawingPoint(lastPos);
        p2 = getDrawingPoint(point2);
        g2.draw(new Line2D.Double(lp.x, lp.y, p2.x, p2.y));

        lastPos.x = point2.x;
        lastPos.y = point2.y;
        lastPos.z = point2.z;
        point2.x = position.x - 0.02;
        point2.z = position.z + 0.02;
        point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
        lp = getDrawingPoint(lastPos);
        p2 = getDrawingPoint(point2);
        g2.draw(new Line2D.Double(lp.x, lp.y, p2.x, p2.y));
        // This closing edge returns to p1, the first vertex. p1 must still hold it here, so point1
        // is reused only after this line.
        g2.draw(new Line2D.Double(p2.x, p2.y, p1.x, p1.y));

        point1.x = position.x;
        point1.y = position.y;
        point1.z = position.z;
        point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");
        p1 = getDrawingPoint(point1);
        // Ellipse2D takes the top-left corner of its bounds, so this dot extends right and down
        // from p1 rather than being centred on it.
        g2.fill(new Ellipse2D.Double(p1.x, p1.y, 0.01600000075995922, 0.01600000075995922));

    }

    /**
     * Same outline as the solo version, but the offsets are added to the object's position after
     * it is converted to drawing units.
     */
    public void drawLiftingBracketS8SideView(Graphics2D g2, DrawingObj drawingObj, double vAngle, Point3d point0) {
        Point3d position = Util.convertToDrawingUnit(drawingObj.getPosition());
        Point3d lastPos = new Point3d();
        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();

        point1.x = position.x + 0.02;
        point1.z = position.z + 0.02;

        point2.x = position.x + 0.033;
        point2.z = position.z - 0.019;


        point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");
        point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
        Point p1 = getDrawingPoint(point1);
        Point p2 = getDrawingPoint(point2);
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));

        lastPos.x = point2.x;
        lastPos.y = point2.y;
        lastPos.z = point2.z;

        point2.x = position.x + 0.045;
        point2.z = position.z - 0.039;
        point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
        Point lp = getDrawingPoint(lastPos);
        p2 = getDrawingPoint(point2);
        g2.draw(new Line2D.Double(lp.x, lp.y, p2.x, p2.y));

        lastPos.x = point2.x;
        lastPos.y = point2.y;
        lastPos.z = point2.z;
        point2.x = position.x + 0.045;
        point2.z = position.z - 0.092;
        point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
        lp = getDrawingPoint(lastPos);
        p2 = getDrawingPoint(point2);
        g2.draw(new Line2D.Double(lp.x, lp.y, p2.x, p2.y));

        lastPos.x = point2.x;
        lastPos.y = point2.y;
        lastPos.z = point2.z;
        point2.x = position.x - 0.045;
        point2.z = position.z - 0.092;
        point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
        lp = getDrawingPoint(lastPos);
        p2 = getDrawingPoint(point2);
        g2.draw(new Line2D.Double(lp.x, lp.y, p2.x, p2.y));

        lastPos.x = point2.x;
        lastPos.y = point2.y;
        lastPos.z = point2.z;
        point2.x = position.x - 0.045;
        point2.z = position.z - 0.039;
        point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
        lp = getDrawingPoint(lastPos);
        p2 = getDrawingPoint(point2);
        g2.draw(new Line2D.Double(lp.x, lp.y, p2.x, p2.y));

        lastPos.x = point2.x;
        lastPos.y = point2.y;
        lastPos.z = point2.z;
        point2.x = position.x - 0.033;
        point2.z = position.z - 0.019;
        point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
        lp = getDrawingPoint(lastPos);
        p2 = getDrawingPoint(point2);
        g2.draw(new Line2D.Double(lp.x, lp.y, p2.x, p2.y));

        lastPos.x = point2.x;
        lastPos.y = point2.y;
        lastPos.z = point2.z;
        point2.x = position.x - 0.02;
        point2.z = position.z + 0.02;
        point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
        lp = getDrawingPoint(lastPos);
        p2 = getDrawingPoint(point2);
        g2.draw(new Line2D.Double(lp.x, lp.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p1.x, p1.y));

        point1.x = position.x;
        point1.y = position.y;
        point1.z = position.z;
        point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");
        p1 = getDrawingPoint(point1);
        g2.fill(new Ellipse2D.Double(p1.x, p1.y, 0.01600000075995922, 0.01600000075995922));

    }

    /**
     * Draws the adjustable sliding bracket around the origin: two legs and a half circle joining
     * them. The shape is turned by vAngle about point0.
     */
    public void drawSlidingBracketAdjustableSideViewSolo(Graphics2D g2, DrawingObj drawingObj, double vAngle, Point3d point0) {
        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        Point3d point3 = new Point3d();
        Point3d point4 = new Point3d();

        point1.x = 0.044;
        point1.z = -0.016;

        point2.x = 0.044;
        point2.z = -0.029;

        point3.x = -0.044;
        point3.z = -0.029;

        point4.x = -0.044;
        point4.z = -0.016;


        point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");
        point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
        point3 = Util.RotationTranslation(point3, vAngle, point0, "Y");
        point4 = Util.RotationTranslation(point4, vAngle, point0, "Y");

        Point p1 = getDrawingPoint(point1);
        Point p2 = getDrawingPoint(point2);
        Point p3 = getDrawingPoint(point3);
        Point p4 = getDrawingPoint(point4);

        // The two legs are short straight segments at x = +0.044 and x = -0.044, from z = -0.016
        // down to z = -0.029.
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p4.x, p4.y));

        Point p0 = getDrawingPoint(point0);
        // The solo view puts the pivot dot directly at point0 instead of passing a local origin
        // through RotationTranslation.
        g2.fill(new Ellipse2D.Double(p0.x, p0.y, 0.012500000186264515, 0.012500000186264515));

        point1.x = 0;
        point1.y = 0;
        point1.z = -0.016;
        point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");


        Arc2D arc = new Arc2D.Double(Arc2D.Double.OPEN);
        // Arc2D angles are in degrees with y growing downward, so start 0 and extent -180 run from
        // (cx+r, cz) through (cx, cz+r) to (cx-r, cz). With r = 0.044 and cz = -0.016, the ends
        // land on (0.044, -0.016) and (-0.044, -0.016), the first ends of the two legs.
        arc.setArcByCenter(point1.x, point1.z, 0.044, 0, -180, Arc2D.OPEN);

        AffineTransform transform = new AffineTransform();
        // The arc is built unturned at the already rotated centre, then turned by vAngle about
        // that centre. It lines up with the legs only if RotationTranslation turns by the same
        // angle in degrees and in the same sense.
        transform.rotate(Math.toRadians(vAngle), point1.x, point1.z);
        PathIterator it = arc.getPathIterator(transform);

        List<Point3d> points = new ArrayList<Point3d>();
        // Flatness 0.001 is the largest distance, in the arc's units, that a straight segment may
        // stray from the true curve. A smaller value gives more segments.
        FlatteningPathIterator pi = new FlatteningPathIterator(it, 0.001);
        while (!pi.isDone()) {
            Point3d point = Util.getCoordinates(pi);
            pi.next();
            // Entries for which Util.getCoordinates returns null are left out, so later points are
            // joined across the gap.
            if (point != null) {
                points.add(point);
            }
        }
        if (points.size() > 0) {
            // Only consecutive pairs are joined, so n points give n-1 segments, and one point
            // draws nothing.
            for (int i = 0; i < points.size() && i < points.size() && i + 1 < points.size(); i++) {
                Point3d c1 = points.get(i);
                Point3d c2 = points.get(i + 1);
                Point cp1 = getDrawingPoint(c1);
                Point cp2 = getDrawingPoint(c2);
                g2.draw(new Line2D.Double(cp1.x, cp1.y, cp2.x, cp2.y));
            }
        }
    }

    /**
     * Same shape as the solo version, but offset from the object's position in drawing units.
     */
    public void drawSlidingBracketAdjustableSideView(Graphics2D g2, DrawingObj drawingObj, double vAngle, Point3d point0) {
        Point3d position = Util.convertToDrawingUnit(drawingObj.getPosition());
        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        Point3d point3 = new Point3d();
        Point3d point4 = new Point3d();

        point1.x = position.x + 0.044;
        point1.z = position.z - 0.016;

        point2.x = position.x + 0.044;
        point2.z = position.z - 0.029;

        point3.x = position.x - 0.044;
        point3.z = position.z - 0.029;

        point4.x = position.x - 0.044;
        point4.z = position.z - 0.016;


        point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");
        point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
        point3 = Util.RotationTranslation(point3, vAngle, point0, "Y");
        point4 = Util.RotationTranslation(point4, vAngle, point0, "Y");

        Point p1 = getDrawingPoint(point1);
        Point p2 = getDrawingPoint(point2);
        Point p3 = getDrawingPoint(point3);
        Point p4 = getDrawingPoint(point4);

        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p4.x, p4.y));

        point1.x = position.x;
        point1.y = position.y;
        point1.z = position.z;
        point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");
        p1 = getDrawingPoint(point1);
        g2.fill(new Ellipse2D.Double(p1.x, p1.y, 0.012500000186264515, 0.012500000186264515));

        point1.x = position.x;
        point1.y = position.y;
        point1.z = position.z;
        // The arc centre sits 0.016 below the pivot in z, level with the upper ends of the legs,
        // so the half circle meets them.
        point1.z -= 0.016;
        point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");


        Arc2D arc = new Arc2D.Double(Arc2D.OPEN);
        arc.setArcByCenter(point1.x, point1.z, 0.044, 0, -180, Arc2D.OPEN);

        AffineTransform transform = new AffineTransform();
        transform.rotate(Math.toRadians(vAngle), point1.x, point1.z);
        PathIterator it = arc.getPathIterator(transform);

        List<Point3d> points = new ArrayList<Point3d>();
        FlatteningPathIterator pi = new FlatteningPathIterator(it, 0.001);
        while (!pi.isDone()) {
            Point3d point = Util.getCoordinates(pi);
            pi.next();
            if (point != null) {
                points.add(point);
            }
        }
        if (points.size() > 0) {
            for (int i = 0; i < points.size() && i < points.size() && i + 1 < points.size(); i++) {
                Point3d c1 = points.get(i);
                Point3d c2 = points.get(i + 1);
                Point cp1 = getDrawingPoint(c1);
                Point cp2 = getDrawingPoint(c2);
                g2.draw(new Line2D.Double(cp1.x, cp1.y, cp2.x, cp2.y));
            }
        }
    }

    /**
     * S8 sliding bracket: the legs are 0.002 shorter than the adjustable one's, ending at z =
     * -0.027 instead of -0.029, and the arc is set slightly lower and wider.
     */
    public void drawSlidingBracketS8SideView(Graphics2D g2, DrawingObj drawingObj, double vAngle, Point3d point0) {
        Point3d position = Util.convertToDrawingUnit(drawingObj.getPosition());
        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        Point3d point3 = new Point3d();
        Point3d point4 = new Point3d();

        point1.x = position.x + 0.044;
        point1.z = position.z - 0.016;

        point2.x = position.x + 0.044;
        point2.z = position.z - 0.027;

        point3.x = position.x - 0.044;
        point3.z = position.z - 0.027;

        point4.x = position.x - 0.044;
        point4.z = position.z - 0.016;


        point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");
        point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
        point3 = Util.RotationTranslation(point3, vAngle, point0, "Y");
        point4 = Util.RotationTranslation(point4, vAngle, point0, "Y");

        Point p1 = getDrawingPoint(point1);
        Point p2 = getDrawingPoint(point2);
        Point p3 = getDrawingPoint(point3);
        Point p4 = getDrawingPoint(point4);

        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p4.x, p4.y));

        point1.x = position.x;
        point1.y = position.y;
        point1.z = position.z;
        point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");
        p1 = getDrawingPoint(point1);
        g2.fill(new Ellipse2D.Double(p1.x, p1.y, 0.012500000186264515, 0.012500000186264515));

        point1.x = position.x;
        point1.y = position.y;
        point1.z = position.z;
        point1.z -= 0.020;
        point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");


        Arc2D arc = new Arc2D.Double(Arc2D.OPEN);
        // With centre z = -0.020 and r = 0.0445, the arc ends at (+0.0445, -0.020) and (-0.0445,
        // -0.020). That is 0.0005 outside the legs at x = +0.044 and x = -0.044, and between their
        // ends at z = -0.016 and z = -0.027.
        arc.setArcByCenter(point1.x, point1.z, 0.0445, 0, -180, Arc2D.OPEN);

        AffineTransform transform = new AffineTransform();
        transform.rotate(Math.toRadians(vAngle), point1.x, point1.z);
        PathIterator it = arc.getPathIterator(transform);

        List<Point3d> points = new ArrayList<Point3d>();
        FlatteningPathIterator pi = new FlatteningPathIterator(it, 0.001);
        while (!pi.isDone()) {
            Point3d point = Util.getCoordinates(pi);
            pi.next();
            if (point != null) {
                points.add(point);
            }
        }
        if (points.size() > 0) {
            for (int i = 0; i < points.size() && i < points.size() && i + 1 < points.size(); i++) {
                Point3d c1 = points.get(i);
                Point3d c2 = points.get(i + 1);
                Point cp1 = getDrawingPoint(c1);
                Point cp2 = getDrawingPoint(c2);
                g2.draw(new Line2D.Double(cp1.x, cp1.y, cp2.x, cp2.y));
            }
        }
    }

    /**
     * Solo S8 sliding bracket built around the origin, with the same dimensions as
     * drawSlidingBracketS8SideView.
     */
    public void drawSlidingBracketS8SideViewSolo(Graphics2D g2, DrawingObj drawingObj, double vAngle, Point3d point0) {
        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        Point3d point3 = new Point3d();
        Point3d point4 = new Point3d();

        point1.x = 0.044;
        point1.z = -0.016;

        point2.x = 0.044;
        point2.z = -0.027;

        point3.x = -0.044;
        point3.z = -0.027;

        point4.x = -0.044;
        point4.z = -0.016;


        point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");
        point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
        point3 = Util.RotationTranslation(point3, vAngle, point0, "Y");
        point4 = Util.RotationTranslation(point4, vAngle, point0, "Y");

        Point p1 = getDrawingPoint(point1);
        Point p2 = getDrawingPoint(point2);
        Point p3 = getDrawingPoint(point3);
        Point p4 = getDrawingPoint(point4);

        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p4.x, p4.y));

        Point p0 = getDrawingPoint(point0);
        g2.fill(new Ellipse2D.Double(p0.x, p0.y, 0.012500000186264515, 0.012500000186264515));

        point1.x = 0;
        point1.y = 0;
        // This must match the -0.020 centre offset of the positioned S8 view for the two to draw
        // alike.
        point1.z = -0.02;
        point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");


        Arc2D arc = new Arc2D.Double(Arc2D.Double.OPEN);
        arc.setArcByCenter(point1.x, point1.z, 0.0445, 0, -180, Arc2D.OPEN);

        AffineTransform transform = new AffineTransform();
        transform.rotate(Math.toRadians(vAngle), point1.x, point1.z);
        PathIterator it = arc.getPathIterator(transform);

        List<Point3d> points = new ArrayList<Point3d>();
        FlatteningPathIterator pi = new FlatteningPathIterator(it, 0.001);
        while (!pi.isDone()) {
            Point3d point = Util.getCoordinates(pi);
            pi.next();
            if (point != null) {
                points.add(point);
            }
        }
        if (points.size() > 0) {
            for (int i = 0; i < points.size() && i < points.size() && i + 1 < points.size(); i++) {
                Point3d c1 = points.get(i);
                Point3d c2 = points.get(i + 1);
                Point cp1 = getDrawingPoint(c1);
                Point cp2 = getDrawingPoint(c2);
                g2.draw(new Line2D.Double(cp1.x, cp1.y, cp2.x, cp2.y));
            }
        }
    }

    /**
     * Marks a catch side bar with two filled dots at the object's position, turned by vAngle about
     * point0.
     */
    public void drawCatchSideBarSideView(Graphics2D g2, DrawingObj drawingObj, double vAngle, Point3d point0) {
        Point3d position = Util.convertToDrawingUnit(drawingObj.getPosition());
        Point3d point1 = new Point3d();

        // Only x and z are taken from the position, so y stays 0 here.
        point1.x = position.x;
        point1.z = position.z;

        point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");
        Point p1 = getDrawingPoint(point1);

        // Both dots share the top-left corner p1, so they are not concentric. The 0.0085 dot lies
        // in the upper-left part of the 0.019 one.
        g2.fill(new Ellipse2D.Double(p1.x, p1.y, 0.01899999938905239, 0.01899999938905239));
        g2.fill(new Ellipse2D.Double(p1.x, p1.y, 0.008500000461935997, 0.008500000461935997));
    }

	/**
	 * Draw the stacking bracket side view, rotated by origAngle around origCenter.
	 * @param g2
	 * @param drawingObj
	 * @param origAngle
	 * @param origCenter
	 */
	public void drawStackingBracketSideView(Graphics2D g2, DrawingObj drawingObj, double origAngle, Point3d origCenter)
	{
	
		// The offsets added below are in these drawing units.
		Point3d orig = Util.convertToDrawingUnit(drawingObj.getPosition());
		
		// Only x and z are ever set; y stays 0 from the Point3d constructor, so the shape lies in
		// the x/z plane that the rotation about Y turns.
		Point3d pt1 = new Point3d();
		Point3d pt2 = new Point3d();
		Point3d pt3 = new Point3d();
		Point3d pt4 = new Point3d();
		
		//----------------------------------
		// Corners of the outline
		pt1.x = orig.x + 0.025;
		// The outline spans x -0.076 to +0.025 (0.101 wide) and z -0.019 to +0.056 (0.075 high),
		// so orig sits off center toward +x and the bottom.
		pt1.z = orig.z + 0.056;
	
		pt2.x = orig.x + 0.025;
		pt2.z = orig.z - 0.019;
	
		pt3.x = orig.x - 0.076;
		pt3.z = orig.z - 0.019;
	
		pt4.x = orig.x - 0.076;
		pt4.z = orig.z + 0.056;
		
		//----------------------------------
		// Rotation 
		pt1 = Util.RotationTranslation(pt1, origAngle, origCenter, "Y");
		// Rotation works on model coordinates, so it has to run before getDrawingPoint turns them
		// into integer screen points.
		pt2 = Util.RotationTranslation(pt2, origAngle, origCenter, "Y");	
		pt3 = Util.RotationTranslation(pt3, origAngle, origCenter, "Y");
		pt4 = Util.RotationTranslation(pt4, origAngle, origCenter, "Y");
		
		//----------------------------------
		// Transformation in position
		Point screenPt1 = getDrawingPoint(pt1);
		Point screenPt2 = getDrawingPoint(pt2);
		Point screenPt3 = getDrawingPoint(pt3);
		Point screenPt4 = getDrawingPoint(pt4);
		
		//----------------------------------
		// Draw the outline							
		g2.draw(new Line2D.Double(screenPt1.x, screenPt1.y, screenPt2.x, screenPt2.y));
		g2.draw(new Line2D.Double(screenPt2.x, screenPt2.y, screenPt3.x, screenPt3.y));
		g2.draw(new Line2D.Double(screenPt3.x, screenPt3.y, screenPt4.x, screenPt4.y));
		g2.draw(new Line2D.Double(screenPt4.x, screenPt4.y, screenPt1.x, screenPt1.y));
	
		
		//----------------------------------
		// End points of the two lines above the outline
		pt1.x = orig.x - 0.006;
		// pt1..pt4 now hold the rotated corners returned by RotationTranslation. Only x and z are
		// set again, so y keeps whatever the rotation returned.
		pt1.z = orig.z + 0.113;
	
		pt2.x = orig.x - 0.006;
		pt2.z = orig.z + 0.056;
	
		pt3.x = orig.x - 0.044;
		pt3.z = orig.z + 0.113;
	
		pt4.x = orig.x - 0.044;
		pt4.z = orig.z + 0.056;
		
		//----------------------------------
		// Rotation 
		pt1 = Util.RotationTranslation(pt1, origAngle, origCenter,"Y");
		pt2 = Util.RotationTranslation(pt2, origAngle, origCenter,"Y");
		pt3 = Util.RotationTranslation(pt3, origAngle, origCenter,"Y");
		pt4 = Util.RotationTranslation(pt4, origAngle, origCenter,"Y");

		//----------------------------------
		// Transformation in position
		
		screenPt1 = getDrawingPoint(pt1);
		screenPt2 = getDrawingPoint(pt2);
		screenPt3 = getDrawingPoint(pt3);
		screenPt4 = getDrawingPoint(pt4);
		
		
		//----------------------------------
		// Draw the line
		g2.draw(new Line2D.Double(screenPt1.x, screenPt1.y, screenPt2.x, screenPt2.y));
		// Both lines rise 0.057 from the outline's top edge at z +0.056 to z +0.113, where the
		// half circle meets them.
		g2.draw(new Line2D.Double(screenPt3.x, screenPt3.y, screenPt4.x, screenPt4.y));
		
		//----------------------------------
		// Center of the circle
		pt1.x = orig.x - 0.025;
		// This point lies midway between the two lines (x -0.006 and -0.044) at their top, z
		// +0.113.
		pt1.z = orig.z + 0.113;
		
		pt1 = Util.RotationTranslation(pt1, origAngle, origCenter,"Y");
		screenPt1 = getDrawingPoint(pt1);
		
		//----------------------------------
		// Draw the Ellipse
		g2.fill(new Ellipse2D.Double(screenPt1.x,screenPt1.y, 0.0085f, 0.0085f));
		
		// Create an artificial arc within a known bounding box
		Arc2D arc = new Arc2D.Double(Arc2D.OPEN);	
		// The arc is built around the already rotated center pt1, in model x/z units rather than
		// pixels. Before rotation its radius 0.019 is half the 0.038 gap between the lines at x
		// -0.006 and -0.044. So angle 0 lands on the top of one line (-0.025 + 0.019 = -0.006) and
		// -180 on the other (-0.044).
		arc.setArcByCenter(pt1.x, pt1.z, 0.019, 0.0, -180.0, Arc2D.OPEN);
		
		// Prepare to rotate that arc by an specific angle
		AffineTransform transform = new AffineTransform();
		// Turning the arc about its own center by origAngle keeps the half circle in line with the
		// rotated lines. Moving only its center would leave it facing the same way at every angle.
		transform.rotate(Math.toRadians(origAngle), pt1.x, pt1.z);
		
		// iterate through the new arc using a given tolerance to come up with the list of points
		PathIterator it = arc.getPathIterator(transform);
		List<Point3d> points = new ArrayList<Point3d>();
		// This is the flatness limit, in the same model units as the arc. The curve is split into
		// straight pieces that stray at most 0.001 from it, and a smaller value gives more points
		// and more lines to draw.
		double tolerance = 0.001;
		int cnt;

		FlatteningPathIterator pi = new FlatteningPathIterator(it, tolerance);
		while(!pi.isDone())
		{
			Point3d point = Util.getCoordinates(pi);
			// Advance before the null check, so a point that Util.getCoordinates rejects is passed
			// over. Calling next() after the continue instead would read the same segment again on
			// every pass and never end.
			pi.next();
			if (point == null)	continue;
			points.add(point);
		}
		cnt =  points.size();
		
		// Consecutive points are joined in pairs: n points give n-1 lines, and an arc with fewer
		// than two points draws nothing.
		if(cnt>0)
		for(int i=0;i<points.size() && i < points.size() && i+1 < points.size();i++)
		{
			Point3d arcPt1 = points.get(i);
			Point3d arcPt2 = points.get(i+1);
			
			// These points already carry the rotation from the transform, so they go straight to
			// getDrawingPoint without another RotationTranslation.
			Point arcScreenPt1 = getDrawingPoint(arcPt1);
			Point arcScreenPt2 = getDrawingPoint(arcPt2);
			
			int X0 = arcScreenPt1.x;
			int Y0 = arcScreenPt1.y;
			int X1 = arcScreenPt2.x;
			int Y1 = arcScreenPt2.y;
			
			//----------------------------------
			// Draw the line							
			g2.draw(new Line2D.Double(X0, Y0, X1, Y1));

		}
		
	}

	/**
	 * Draw the hanging bracket side view, rotated by origAngle around origCenter.
	 * @param g2
	 * @param drawingObj
	 * @param origAngle
	 * @param origCenter
	 */
	public void drawHangingBracketSideView(Graphics2D g2,DrawingObj drawingObj, double origAngle, Point3d origCenter)
	{
		
		Point3d orig = Util.convertToDrawingUnit(drawingObj.getPosition());
		
		// Hexagon spanning x -0.076 to +0.025. It keeps the full 0.101 width from z +0.019 down to
		// -0.051, then narrows to 0.051 (x -0.051 to 0) at z -0.155.
		Point3d pt1 = new Point3d();
		Point3d pt2 = new Point3d();
		Point3d pt3 = new Point3d();
		Point3d pt4 = new Point3d();
		Point3d pt5 = new Point3d();
		Point3d pt6 = new Point3d();
		
		//----------------------------------
		// Corners of the outline
		pt1.x = orig.x + 0.025;
		pt1.z = orig.z + 0.019;
	
		pt2.x = orig.x + 0.025;
		pt2.z = orig.z - 0.051;
	
		pt3.x = orig.x;
		pt3.z = orig.z - 0.155;
		
		pt4.x = orig.x - 0.051;
		pt4.z = orig.z - 0.155;
		
		pt5.x = orig.x - 0.076;
		pt5.z = orig.z - 0.051;
	
		pt6.x = orig.x - 0.076;
		pt6.z = orig.z + 0.019;
		
		//----------------------------------
		// the rotated value 
		pt1 = Util.RotationTranslation(pt1, origAngle, origCenter,"Y");
		pt2 = Util.RotationTranslation(pt2, origAngle, origCenter,"Y");
		pt3 = Util.RotationTranslation(pt3, origAngle, origCenter,"Y");
		pt4 = Util.RotationTranslation(pt4, origAngle, origCenter,"Y");
		pt5 = Util.RotationTranslation(pt5, origAngle, origCenter,"Y");
		pt6 = Util.RotationTranslation(pt6, origAngle, origCenter,"Y");

		//----------------------------------
		// Transformation in position
		Point screenPt1 = getDrawingPoint(pt1);
		Point screenPt2 = getDrawingPoint(pt2);
		Point screenPt3 = getDrawingPoint(pt3);
		Point screenPt4 = getDrawingPoint(pt4);
		Point screenPt5 = getDrawingPoint(pt5);
		Point screenPt6 = getDrawingPoint(pt6);
		
		//----------------------------------
		// Draw the line
		g2.draw(new Line2D.Double(screenPt1.x, screenPt1.y, screenPt2.x, screenPt2.y));
		g2.draw(new Line2D.Double(screenPt2.x, screenPt2.y, screenPt3.x, screenPt3.y));
		g2.draw(new Line2D.Double(screenPt3.x, screenPt3.y, screenPt4.x, screenPt4.y));
		g2.draw(new Line2D.Double(screenPt4.x, screenPt4.y, screenPt5.x, screenPt5.y));
		g2.draw(new Line2D.Double(screenPt5.x, screenPt5.y, screenPt6.x, screenPt6.y));
		// The sixth line closes the outline back to pt1. The points must stay in perimeter order
		// or the edges cross.
		g2.draw(new Line2D.Double(screenPt6.x, screenPt6.y, screenPt1.x, screenPt1.y));
		
	}

	/**
	 * Draw the lifting bracket side view, rotated by origAngle around origCenter.
	 * @param g2
	 * @param drawingObj
	 * @param origAngle
	 * @param origCenter
	 */
	public void drawLiftingBracketSideView(Graphics2D g2, DrawingObj drawingObj, double origAngle, Point3d origCenter)
	{
		Point3d orig = Util.convertToDrawingUnit(drawingObj.getPosition());
		
		// The outline is symmetric about orig.x. It is 0.050 wide at the top (z +0.025), widens to
		// 0.102 at z -0.079 and keeps that width down to z -0.148.
		Point3d pt1 = new Point3d();
		Point3d pt2 = new Point3d();
		Point3d pt3 = new Point3d();
		Point3d pt4 = new Point3d();
		Point3d pt5 = new Point3d();
		Point3d pt6 = new Point3d();
		
		//----------------------------------
		// Corners of the outline
		pt1.x = orig.x + 0.025;
		pt1.z = orig.z + 0.025;
		
		pt2.x = orig.x + 0.051;
		pt2.z = orig.z - 0.079;
	
		pt3.x = orig.x + 0.051;
		pt3.z = orig.z - 0.148;
		
		pt4.x = orig.x - 0.051;
		pt4.z = orig.z - 0.148;
		
		pt5.x = orig.x - 0.051;
		pt5.z = orig.z - 0.079;
	
		pt6.x = orig.x - 0.025;
		pt6.z = orig.z + 0.025;
		
		//----------------------------------
		// Rotated the relevant value
		pt1 = Util.RotationTranslation(pt1, origAngle, origCenter, "Y");
		pt2 = Util.RotationTranslation(pt2, origAngle, origCenter, "Y");
		pt3 = Util.RotationTranslation(pt3, origAngle, origCenter, "Y");
		pt4 = Util.RotationTranslation(pt4, origAngle, origCenter, "Y");
		pt5 = Util.RotationTranslation(pt5, origAngle, origCenter, "Y");
		pt6 = Util.RotationTranslation(pt6, origAngle, origCenter, "Y");

		//----------------------------------
		// Transformation in position
		Point screenPt1 = getDrawingPoint(pt1);
		Point screenPt2 = getDrawingPoint(pt2);
		Point screenPt3 = getDrawingPoint(pt3);
		Point screenPt4 = getDrawingPoint(pt4);
		Point screenPt5 = getDrawingPoint(pt5);
		Point screenPt6 = getDrawingPoint(pt6);
		//----------------------------------
		// Draw the line
		g2.draw(new Line2D.Double(screenPt1.x, screenPt1.y, screenPt2.x, screenPt2.y));
		g2.draw(new Line2D.Double(screenPt2.x, screenPt2.y, screenPt3.x, screenPt3.y));
		g2.draw(new Line2D.Double(screenPt3.x, screenPt3.y, screenPt4.x, screenPt4.y));
		g2.draw(new Line2D.Double(screenPt4.x, screenPt4.y, screenPt5.x, screenPt5.y));
		g2.draw(new Line2D.Double(screenPt5.x, screenPt5.y, screenPt6.x, screenPt6.y));
		g2.draw(new Line2D.Double(screenPt6.x, screenPt6.y, screenPt1.x, screenPt1.y));
		
	}

	/**
	 * Draw the S series lifting bracket side view, rotated by origAngle around origCenter.
	 * @param g2
	 * @param drawingObj
	 * @param origAngle
	 * @param origCenter
	 */
	public void draw_S_Series_LiftingBracketSideViewSolo(Graphics2D g2, DrawingObj drawingObj, double origAngle, Point3d origCenter)
	{
		// Drawn relative to the origin, not to the object's position
		Point3d orig = new Point3d();
		
		// drawingObj is not read here. With orig at zero the offsets are the final model
		// coordinates, and only origAngle and origCenter place the shape: 0.038 wide at z +0.042,
		// then 0.088 wide from z 0 down to -0.108.
		Point3d pt1 = new Point3d();
		Point3d pt2 = new Point3d();
		Point3d pt3 = new Point3d();
		Point3d pt4 = new Point3d();
		Point3d pt5 = new Point3d();
		Point3d pt6 = new Point3d();
		
		
		// Corners of the outline
		pt1.x = orig.x + 0.019;
		pt1.z = orig.z + 0.042;
		
		pt2.x = orig.x + 0.044;
		pt2.z = orig.z;
	
		pt3.x = orig.x + 0.044;
		pt3.z = orig.z -0.108;
		
		pt4.x = orig.x - 0.044;
		pt4.z = orig.z - 0.108;
		
		pt5.x = orig.x - 0.044;
		pt5.z = orig.z;
		
		pt6.x = orig.x - 0.019;
		pt6.z = orig.z + 0.042;
	
		pt1 = Util.RotationTranslation(pt1, origAngle, origCenter,"Y");
		pt2 = Util.RotationTranslation(pt2, origAngle, origCenter,"Y");
		pt3 = Util.RotationTranslation(pt3, origAngle, origCenter,"Y");
		pt4 = Util.RotationTranslation(pt4, origAngle, origCenter,"Y");
		pt5 = Util.RotationTranslation(pt5, origAngle, origCenter,"Y");
		pt6 = Util.RotationTranslation(pt6, origAngle, origCenter,"Y");

		Point screenPt1 = getDrawingPoint(pt1);
		Point screenPt2 = getDrawingPoint(pt2);
		Point screenPt3 = getDrawingPoint(pt3);
		Point screenPt4 = getDrawingPoint(pt4);
		Point screenPt5 = getDrawingPoint(pt5);
		Point screenPt6 = getDrawingPoint(pt6);
		
		
		g2.draw(new Line2D.Double(screenPt1.x, screenPt1.y, screenPt2.x, screenPt2.y));
		g2.draw(new Line2D.Double(screenPt2.x, screenPt2.y, screenPt3.x, screenPt3.y));
		g2.draw(new Line2D.Double(screenPt3.x, screenPt3.y, screenPt4.x, screenPt4.y));
		g2.draw(new Line2D.Double(screenPt4.x, screenPt4.y, screenPt5.x, screenPt5.y));
		g2.draw(new Line2D.Double(screenPt5.x, screenPt5.y, screenPt6.x, screenPt6.y));
		g2.draw(new Line2D.Double(screenPt6.x, screenPt6.y, screenPt1.x, screenPt1.y));
		
	}

	/**
	 * Draw the S8 lifting bracket side view, rotated by origAngle around origCenter.
	 * @param g2
	 * @param drawingObj
	 * @param origAngle
	 * @param origCenter
	 */
	public void draw_LiftingBracketSideViewS8(Graphics2D g2, DrawingObj drawingObj, double origAngle, Point3d origCenter)
	{
		Point3d orig = Util.convertToDrawingUnit(drawingObj.getPosition());
		
		// Octagon symmetric about orig.x: 0.040 wide at z +0.020, sloping out through x ±0.033 at
		// z -0.019 to the full 0.090 width from z -0.039 down to -0.092.
		Point3d pt1 = new Point3d();
		Point3d pt2 = new Point3d();
		Point3d pt3 = new Point3d();
		Point3d pt4 = new Point3d();
		Point3d pt5 = new Point3d();
		Point3d pt6 = new Point3d();
		Point3d pt7 = new Point3d();
		Point3d pt8 = new Point3d();
		
		
		// Corners of the outline
		pt1.x = orig.x + 0.020;
		pt1.z = orig.z + 0.020;
		
		pt2.x = orig.x + 0.033;
		pt2.z = orig.z - 0.019;
		
		pt3.x = orig.x + 0.045;
		pt3.z = orig.z - 0.039;
		
		pt4.x = orig.x + 0.045;
		pt4.z = orig.z - 0.092;
		
		pt5.x = orig.x - 0.045;
		pt5.z = orig.z - 0.092;
	
		pt6.x = orig.x - 0.045;
		pt6.z = orig.z - 0.039;
		
		pt7.x = orig.x - 0.033;
		pt7.z = orig.z - 0.019;
		
		pt8.x = orig.x - 0.020;
		pt8.z = orig.z + 0.020;
		
		
		// Rotation of all the previous values
		pt1 = Util.RotationTranslation(pt1, origAngle, origCenter,"Y");
		pt2 = Util.RotationTranslation(pt2, origAngle, origCenter,"Y");
		pt3 = Util.RotationTranslation(pt3, origAngle, origCenter,"Y");
		pt4 = Util.RotationTranslation(pt4, origAngle, origCenter,"Y");
		pt5 = Util.RotationTranslation(pt5, origAngle, origCenter,"Y");
		pt6 = Util.RotationTranslation(pt6, origAngle, origCenter,"Y");
		pt7 = Util.RotationTranslation(pt7, origAngle, origCenter,"Y");
		pt8 = Util.RotationTranslation(pt8, origAngle, origCenter,"Y");

		Point screenPt1 = getDrawingPoint(pt1);
		Point screenPt2 = getDrawingPoint(pt2);
		Point screenPt3 = getDrawingPoint(pt3);
		Point screenPt4 = getDrawingPoint(pt4);
		Point screenPt5 = getDrawingPoint(pt5);
		Point screenPt6 = getDrawingPoint(pt6);
		Point screenPt7 = getDrawingPoint(pt7);
		Point screenPt8 = getDrawingPoint(pt8);
		
		
		g2.draw(new Line2D.Double(screenPt1.x, screenPt1.y, screenPt2.x, screenPt2.y));
		g2.draw(new Line2D.Double(screenPt2.x, screenPt2.y, screenPt3.x, screenPt3.y));
		g2.draw(new Line2D.Double(screenPt3.x, screenPt3.y, screenPt4.x, screenPt4.y));
		g2.draw(new Line2D.Double(screenPt4.x, screenPt4.y, screenPt5.x, screenPt5.y));
		g2.draw(new Line2D.Double(screenPt5.x, screenPt5.y, screenPt6.x, screenPt6.y));
		g2.draw(new Line2D.Double(screenPt6.x, screenPt6.y, screenPt7.x, screenPt7.y));
		g2.draw(new Line2D.Double(screenPt7.x, screenPt7.y, screenPt8.x, screenPt8.y));
		// Eight lines in perimeter order, the last closing back to pt1.
		g2.draw(new Line2D.Double(screenPt8.x, screenPt8.y, screenPt1.x, screenPt1.y));
		
	}

	/**
	 * Draw the S series lifting bracket side view for the adjustable version, rotated by origAngle around origCenter.
	 * @param g2
	 * @param drawingObj
	 * @param origAngle
	 * @param origCenter
	 */
	public void draw_S_Series_LiftingBracketSideViewForAdjustable(Graphics2D g2, DrawingObj drawingObj, double origAngle, Point3d origCenter)
	{
		Point3d orig = Util.convertToDrawingUnit(drawingObj.getPosition());
		
		// Same octagon pattern as the S8 view with slightly smaller offsets: 0.040 wide at z
		// +0.019, x ±0.032 at z -0.015, and 0.088 wide from z -0.037 down to -0.092.
		Point3d pt1 = new Point3d();
		Point3d pt2 = new Point3d();
		Point3d pt3 = new Point3d();
		Point3d pt4 = new Point3d();
		Point3d pt5 = new Point3d();
		Point3d pt6 = new Point3d();
		Point3d pt7 = new Point3d();
		Point3d pt8 = new Point3d();
		
		
		// Corners of the outline
		pt1.x = orig.x + 0.020;
		pt1.z = orig.z + 0.019;
		
		pt2.x = orig.x + 0.032;
		pt2.z = orig.z - 0.015;
		
		pt3.x = orig.x + 0.044;
		pt3.z = orig.z - 0.037;
		
		pt4.x = orig.x + 0.044;
		pt4.z = orig.z - 0.092;
		
		pt5.x = orig.x - 0.044;
		pt5.z = orig.z - 0.092;
	
		pt6.x = orig.x - 0.044;
		pt6.z = orig.z - 0.037;
		
		pt7.x = orig.x - 0.032;
		pt7.z = orig.z - 0.015;
		
		pt8.x = orig.x - 0.020;
		pt8.z = orig.z + 0.019;
		
		
		pt1 = Util.RotationTranslation(pt1, origAngle, origCenter,"Y");
		pt2 = Util.RotationTranslation(pt2, origAngle, origCenter,"Y");
		pt3 = Util.RotationTranslation(pt3, origAngle, origCenter,"Y");
		pt4 = Util.RotationTranslation(pt4, origAngle, origCenter,"Y");
		pt5 = Util.RotationTranslation(pt5, origAngle, origCenter,"Y");
		pt6 = Util.RotationTranslation(pt6, origAngle, origCenter,"Y");
		pt7 = Util.RotationTranslation(pt7, origAngle, origCenter,"Y");
		pt8 = Util.RotationTranslation(pt8, origAngle, origCenter,"Y");

		Point screenPt1 = getDrawingPoint(pt1);
		Point screenPt2 = getDrawingPoint(pt2);
		Point screenPt3 = getDrawingPoint(pt3);
		Point screenPt4 = getDrawingPoint(pt4);
		Point screenPt5 = getDrawingPoint(pt5);
		Point screenPt6 = getDrawingPoint(pt6);
		Point screenPt7 = getDrawingPoint(pt7);
		Point screenPt8 = getDrawingPoint(pt8);
				
		
		g2.draw(new Line2D.Double(screenPt1.x, screenPt1.y, screenPt2.x, screenPt2.y));
		g2.draw(new Line2D.Double(screenPt2.x, screenPt2.y, screenPt3.x, screenPt3.y));
		g2.draw(new Line2D.Double(screenPt3.x, screenPt3.y, screenPt4.x, screenPt4.y));
		g2.draw(new Line2D.Double(screenPt4.x, screenPt4.y, screenPt5.x, screenPt5.y));
		g2.draw(new Line2D.Double(screenPt5.x, screenPt5.y, screenPt6.x, screenPt6.y));
		g2.draw(new Line2D.Double(screenPt6.x, screenPt6.y, screenPt7.x, screenPt7.y));
		g2.draw(new Line2D.Double(screenPt7.x, screenPt7.y, screenPt8.x, screenPt8.y));
		g2.draw(new Line2D.Double(screenPt8.x, screenPt8.y, screenPt1.x, screenPt1.y));
		
	}

	/**
	 * Draw the S10 beam plate side view, rotated by origAngle around origCenter.
	 * @param g2
	 * @param drawingObj
	 * @param origAngle
	 * @param origCenter
	 */
	public void draw_S10_BeamPlate(Graphics2D g2, DrawingObj drawingObj, double origAngle, Point3d origCenter)
	{
		Point3d orig = Util.convertToDrawingUnit(drawingObj.getPosition());
		
		// A 0.042 wide stem (x ±0.021) runs from z +0.025 down to -0.025 and sits on a 0.088 wide
		// base (x ±0.044) reaching z -0.095. pt2/pt3 and pt6/pt7 share z -0.025 and form the
		// shoulders.
		Point3d pt1 = new Point3d();
		Point3d pt2 = new Point3d();
		Point3d pt3 = new Point3d();
		Point3d pt4 = new Point3d();
		Point3d pt5 = new Point3d();
		Point3d pt6 = new Point3d();
		Point3d pt7 = new Point3d();
		Point3d pt8 = new Point3d();
		
		
		// Corners of the outline
		pt1.x = orig.x + 0.021;
		pt1.z = orig.z + 0.025;
		
		pt2.x = orig.x + 0.021;
		pt2.z = orig.z - 0.025;
		
		pt3.x = orig.x + 0.044;
		pt3.z = orig.z - 0.025;
		
		pt4.x = orig.x + 0.044;
		pt4.z = orig.z - 0.095;
		
		pt5.x = orig.x - 0.044;
		pt5.z = orig.z - 0.095;
		
		pt6.x = orig.x - 0.044;
		pt6.z = orig.z - 0.025;
		
		pt7.x = orig.x - 0.021;
		pt7.z = orig.z - 0.025;
		
		pt8.x = orig.x - 0.021;
		pt8.z = orig.z + 0.025;
		
		// Apply rotation all the previous values
		pt1 = Util.RotationTranslation(pt1, origAngle, origCenter,"Y");
		pt2 = Util.RotationTranslation(pt2, origAngle, origCenter,"Y");
		pt3 = Util.RotationTranslation(pt3, origAngle, origCenter,"Y");
		pt4 = Util.RotationTranslation(pt4, origAngle, origCenter,"Y");
		pt5 = Util.RotationTranslation(pt5, origAngle, origCenter,"Y");
		pt6 = Util.RotationTranslation(pt6, origAngle, origCenter,"Y");
		pt7 = Util.RotationTranslation(pt7, origAngle, origCenter,"Y");
		pt8 = Util.RotationTranslation(pt8, origAngle, origCenter,"Y");

		Point screenPt1 = getDrawingPoint(pt1);
		Point screenPt2 = getDrawingPoint(pt2);
		Point screenPt3 = getDrawingPoint(pt3);
		Point screenPt4 = getDrawingPoint(pt4);
		Point screenPt5 = getDrawingPoint(pt5);
		Point screenPt6 = getDrawingPoint(pt6);
		Point screenPt7 = getDrawingPoint(pt7);
		Point screenPt8 = getDrawingPoint(pt8);
		
		
		g2.draw(new Line2D.Double(screenPt1.x, screenPt1.y, screenPt2.x, screenPt2.y));
		g2.draw(new Line2D.Double(screenPt2.x, screenPt2.y, screenPt3.x, screenPt3.y));
		g2.draw(new Line2D.Double(screenPt3.x, screenPt3.y, screenPt4.x, screenPt4.y));
		g2.draw(new Line2D.Double(screenPt4.x, screenPt4.y, screenPt5.x, screenPt5.y));
		g2.draw(new Line2D.Double(screenPt5.x, screenPt5.y, screenPt6.x, screenPt6.y));
		g2.draw(new Line2D.Double(screenPt6.x, screenPt6.y, screenPt7.x, screenPt7.y));
		g2.draw(new Line2D.Double(screenPt7.x, screenPt7.y, screenPt8.x, screenPt8.y));
		g2.draw(new Line2D.Double(screenPt8.x, screenPt8.y, screenPt1.x, screenPt1.y));
		
	}

    /**
     * Draws the S series lifting bracket as a closed six-point outline at the object's position.
     * The offsets are added after conversion, so they are in the same units as the converted
     * position. The outline is symmetric about position.x: 0.088 wide, running from 0.042 above to
     * 0.108 below position.z, with a 0.038-wide top edge.
     */
    public void draw_S_Series_LiftingBracketSideView(Graphics2D g2d, DrawingObj obj, double angle, Point3d rotationOrigin) 
    {
        // 从米转换为显示单位
        Point3d position = Util.convertToDrawingUnit(obj.getPosition());
        
        // Only x and z are set. y stays 0, so every point lies in the XZ plane.
        Point3d paa = new Point3d();
        Point3d pbb = new Point3d();
        Point3d pcc = new Point3d();
        Point3d pdd = new Point3d();
        Point3d pee = new Point3d();
        Point3d pff = new Point3d();
        
        paa.x = position.x + 0.019;
        paa.z = position.z + 0.0420;
        
        pbb.x = position.x + 0.044;
        pbb.z = position.z ;
        
        pcc.x = position.x + 0.044;
        pcc.z = position.z - 0.108;
        
        pdd.x = position.x - 0.044;
        pdd.z = position.z - 0.108;
        
        pee.x = position.x - 0.044;
        pee.z = position.z ;
        
        pff.x = position.x - 0.019;
        pff.z = position.z + 0.0420;
        
        // 应用旋转平移（仅在 XZ 平面）
        paa = Util.RotationTranslation(paa, angle, rotationOrigin, "Y");
        // All six points share one angle and origin, so the outline turns as a rigid shape.
        // Rotation must happen on these 3D points, because getDrawingPoint returns integer screen
        // Points.
        pbb = Util.RotationTranslation(pbb, angle, rotationOrigin, "Y");
        pcc = Util.RotationTranslation(pcc, angle, rotationOrigin, "Y");
        pdd = Util.RotationTranslation(pdd, angle, rotationOrigin, "Y");
        pee = Util.RotationTranslation(pee, angle, rotationOrigin, "Y");
        pff = Util.RotationTranslation(pff, angle, rotationOrigin, "Y");
        
        // 从米转换为屏幕坐标
        Point p_aa = getDrawingPoint(paa);
        Point p_bb = getDrawingPoint(pbb);
        Point p_cc = getDrawingPoint(pcc);
        Point p_dd = getDrawingPoint(pdd);
        Point p_ee = getDrawingPoint(pee);
        Point p_ff = getDrawingPoint(pff);
        
        // Segments run aa, bb, cc, dd, ee, ff and back to aa. The last segment closes the outline,
        // and reordering the points would produce crossing edges.
        g2d.draw(new Line2D.Double(p_aa.x, p_aa.y, p_bb.x, p_bb.y));
        g2d.draw(new Line2D.Double(p_bb.x, p_bb.y, p_cc.x, p_cc.y));
        g2d.draw(new Line2D.Double(p_cc.x, p_cc.y, p_dd.x, p_dd.y));
        g2d.draw(new Line2D.Double(p_dd.x, p_dd.y, p_ee.x, p_ee.y));
        g2d.draw(new Line2D.Double(p_ee.x, p_ee.y, p_ff.x, p_ff.y));
        g2d.draw(new Line2D.Double(p_ff.x, p_ff.y, p_aa.x, p_aa.y)); 
     }

    /**
     * Same six-point outline, but built around the origin instead of the object's position, so obj
     * is not read. This one is 0.102 wide and spans z from +0.025 to -0.148 (0.173 tall), with the
     * sides stepping in at z = -0.079 to a 0.050-wide top.
     */
    public void drawLiftingBracketSideViewSolo(Graphics2D g2d, DrawingObj obj, double angle, Point3d rotationOrigin) 
    {
        // Left at (0,0,0), so the offsets below are the coordinates before rotation.
        Point3d position = new Point3d();
        
        Point3d paa = new Point3d();
        Point3d pbb = new Point3d();
        Point3d pcc = new Point3d();
        Point3d pdd = new Point3d();
        Point3d pee = new Point3d();
        Point3d pff = new Point3d();
        
        paa.x = position.x + 0.0250;
        paa.z = position.z + 0.0250;
        
        pbb.x = position.x + 0.0510;
        pbb.z = position.z - 0.0790;
        
        pcc.x = position.x + 0.0510;
        pcc.z = position.z - 0.1480;
        
        pdd.x = position.x - 0.0510;
        pdd.z = position.z - 0.1480;
        
        pee.x = position.x - 0.0510;
        pee.z = position.z - 0.0790;
        
        pff.x = position.x - 0.0250;
        pff.z = position.z + 0.0250;
        
        // 应用旋转平移（仅在 XZ 平面）
        paa = Util.RotationTranslation(paa, angle, rotationOrigin, "Y");
        pbb = Util.RotationTranslation(pbb, angle, rotationOrigin, "Y");
        pcc = Util.RotationTranslation(pcc, angle, rotationOrigin, "Y");
        pdd = Util.RotationTranslation(pdd, angle, rotationOrigin, "Y");
        pee = Util.RotationTranslation(pee, angle, rotationOrigin, "Y");
        pff = Util.RotationTranslation(pff, angle, rotationOrigin, "Y");
        
        // 从米转换为屏幕坐标
        Point p_aa = getDrawingPoint(paa);
        Point p_bb = getDrawingPoint(pbb);
        Point p_cc = getDrawingPoint(pcc);
        Point p_dd = getDrawingPoint(pdd);
        Point p_ee = getDrawingPoint(pee);
        Point p_ff = getDrawingPoint(pff);
        
        g2d.draw(new Line2D.Double(p_aa.x, p_aa.y, p_bb.x, p_bb.y));
        g2d.draw(new Line2D.Double(p_bb.x, p_bb.y, p_cc.x, p_cc.y));
        g2d.draw(new Line2D.Double(p_cc.x, p_cc.y, p_dd.x, p_dd.y));
        g2d.draw(new Line2D.Double(p_dd.x, p_dd.y, p_ee.x, p_ee.y));
        g2d.draw(new Line2D.Double(p_ee.x, p_ee.y, p_ff.x, p_ff.y));
        g2d.draw(new Line2D.Double(p_ff.x, p_ff.y, p_aa.x, p_aa.y)); 
     }

      /**
     * 在侧视图中绘制E系列升降卡轨（以原点为位置）
     */
    public void drawELiftingBracketSideViewSolo(Graphics2D g2d, DrawingObj obj, double angle, Point3d rotationOrigin) 
    {
        // Also at the origin. The outline matches the S series one except that the bottom sits at
        // -0.133 instead of -0.108, making it 0.175 tall.
        Point3d position = new Point3d();
        
        Point3d paa = new Point3d();
        Point3d pbb = new Point3d();
        Point3d pcc = new Point3d();
        Point3d pdd = new Point3d();
        Point3d pee = new Point3d();
        Point3d pff = new Point3d();
        
        paa.x = position.x + 0.0190;
        paa.z = position.z + 0.0420;
        
        pbb.x = position.x + 0.0440;
        pbb.z = position.z ;
        
        pcc.x = position.x + 0.0440;
        pcc.z = position.z - 0.1330;
        
        pdd.x = position.x - 0.0440;
        pdd.z = position.z - 0.1330;
        
        pee.x = position.x - 0.0440;
        pee.z = position.z ;
        
        pff.x = position.x - 0.0190;
        pff.z = position.z + 0.0420;

        
        // 应用旋转平移（仅在 XZ 平面）
        paa = Util.RotationTranslation(paa, angle, rotationOrigin, "Y");
        pbb = Util.RotationTranslation(pbb, angle, rotationOrigin, "Y");
        pcc = Util.RotationTranslation(pcc, angle, rotationOrigin, "Y");
        pdd = Util.RotationTranslation(pdd, angle, rotationOrigin, "Y");
        pee = Util.RotationTranslation(pee, angle, rotationOrigin, "Y");
        pff = Util.RotationTranslation(pff, angle, rotationOrigin, "Y");
        
        // 从米转换为屏幕坐标
        Point p_aa = getDrawingPoint(paa);
        Point p_bb = getDrawingPoint(pbb);
        Point p_cc = getDrawingPoint(pcc);
        Point p_dd = getDrawingPoint(pdd);
        Point p_ee = getDrawingPoint(pee);
        Point p_ff = getDrawingPoint(pff);
        
        g2d.draw(new Line2D.Double(p_aa.x, p_aa.y, p_bb.x, p_bb.y));
        g2d.draw(new Line2D.Double(p_bb.x, p_bb.y, p_cc.x, p_cc.y));
        g2d.draw(new Line2D.Double(p_cc.x, p_cc.y, p_dd.x, p_dd.y));
        g2d.draw(new Line2D.Double(p_dd.x, p_dd.y, p_ee.x, p_ee.y));
        g2d.draw(new Line2D.Double(p_ee.x, p_ee.y, p_ff.x, p_ff.y));
        g2d.draw(new Line2D.Double(p_ff.x, p_ff.y, p_aa.x, p_aa.y)); 
     }

    /**
     * 在侧视图中绘制E系列升降卡轨（以对象位置为位置）
     */
    public void drawELiftingBracketSideView(Graphics2D g2d, DrawingObj obj, double angle, Point3d rotationOrigin) 
    {
        // 从米转换为显示单位
        Point3d position = Util.convertToDrawingUnit(obj.getPosition());
        
        // Same offsets as the solo E outline, shifted by the object's converted position.
        Point3d paa = new Point3d();
        Point3d pbb = new Point3d();
        Point3d pcc = new Point3d();
        Point3d pdd = new Point3d();
        Point3d pee = new Point3d();
        Point3d pff = new Point3d();
        
        paa.x = position.x + 0.0190;
        paa.z = position.z + 0.0420;
        
        pbb.x = position.x + 0.0440;
        pbb.z = position.z ;
        
        pcc.x = position.x + 0.0440;
        pcc.z = position.z - 0.1330;
        
        pdd.x = position.x - 0.0440;
        pdd.z = position.z - 0.1330;
        
        pee.x = position.x - 0.0440;
        pee.z = position.z ;
        
        pff.x = position.x - 0.0190;
        pff.z = position.z + 0.0420;
        
        // 应用旋转平移（仅在 XZ 平面）
        paa = Util.RotationTranslation(paa, angle, rotationOrigin, "Y");
        pbb = Util.RotationTranslation(pbb, angle, rotationOrigin, "Y");
        pcc = Util.RotationTranslation(pcc, angle, rotationOrigin, "Y");
        pdd = Util.RotationTranslation(pdd, angle, rotationOrigin, "Y");
        pee = Util.RotationTranslation(pee, angle, rotationOrigin, "Y");
        pff = Util.RotationTranslation(pff, angle, rotationOrigin, "Y");
        
        // 从米转换为屏幕坐标
        Point p_aa = getDrawingPoint(paa);
        Point p_bb = getDrawingPoint(pbb);
        Point p_cc = getDrawingPoint(pcc);
        Point p_dd = getDrawingPoint(pdd);
        Point p_ee = getDrawingPoint(pee);
        Point p_ff = getDrawingPoint(pff);
        
        g2d.draw(new Line2D.Double(p_aa.x, p_aa.y, p_bb.x, p_bb.y));
        g2d.draw(new Line2D.Double(p_bb.x, p_bb.y, p_cc.x, p_cc.y));
        g2d.draw(new Line2D.Double(p_cc.x, p_cc.y, p_dd.x, p_dd.y));
        g2d.draw(new Line2D.Double(p_dd.x, p_dd.y, p_ee.x, p_ee.y));
        g2d.draw(new Line2D.Double(p_ee.x, p_ee.y, p_ff.x, p_ff.y));
        g2d.draw(new Line2D.Double(p_ff.x, p_ff.y, p_aa.x, p_aa.y)); 
     }

    /**
     * draw the front holes and the last back hole(s) of the frame's bracket and plate positions
     */
    public void drawHoles(Graphics2D g2d, DrawingObj obj, double angle, Point3d rotationOrigin, Frame frame) 
    {
        // Any exception, such as a missing bracket or plate position or a null frame name,
        // abandons the rest of the method, so plate holes are also skipped if a bracket lookup
        // fails.
        try {
            if ( frame.getNumBracketPositions() > 0) 
            {
                // pHole is reused across iterations. Only x and z are copied from each hole, and y
                // keeps whatever the previous rotation returned.
                Point3d pHole = new Point3d();
                for (int i = 0; i < frame.getNumBracketPositions(); i++) 
                {
                    pHole.x = frame.getBracketPosition(i).getFrontHole().x;
                    pHole.z = frame.getBracketPosition(i).getFrontHole().z;
                    
                    // 应用旋转平移（仅在 XZ 平面）
                    pHole = Util.RotationTranslation(pHole, angle, rotationOrigin, "Y");

                    Point p = getDrawingPoint(pHole);
                    float radius = 0.0087f;
                    // Ellipse2D takes the top-left corner of its bounding box, so p is the
                    // circle's corner rather than its centre, and radius is used as both width and
                    // height, in the units of the screen point.
                    g2d.fill(new Ellipse2D.Double(p.x, p.y, radius, radius));
                }

                // 安装钢架绘制最后两个后孔，其余只绘制最后一个
                if ( frame.getName().startsWith("Installation Steel") ) {
                    // This reads the second-to-last position, so this branch needs at least two
                    // bracket positions.
                    pHole.x = frame.getBracketPosition(frame.getNumBracketPositions() - 2).getBackHole().x;
                    pHole.z = frame.getBracketPosition(frame.getNumBracketPositions() - 2).getBackHole().z;
                    
                    pHole = Util.RotationTranslation(pHole, angle, rotationOrigin, "Y");
                    
                    Point p = getDrawingPoint(pHole);

                    float radius = 0.0087f;
                    g2d.fill(new Ellipse2D.Double(p.x, p.y, radius, radius));

                    pHole.x = frame.getBracketPosition(frame.getNumBracketPositions() - 1).getBackHole().x;
                    pHole.z = frame.getBracketPosition(frame.getNumBracketPositions() - 1).getBackHole().z;
                    
                    pHole = Util.RotationTranslation(pHole, angle, rotationOrigin, "Y");
                    
                    p = getDrawingPoint(pHole);

                    g2d.fill(new Ellipse2D.Double(p.x, p.y, radius, radius));
                }
                else {
                    pHole.x = frame.getBracketPosition(frame.getNumBracketPositions() - 1).getBackHole().x;
                    pHole.z = frame.getBracketPosition(frame.getNumBracketPositions() - 1).getBackHole().z;
                    
                    pHole = Util.RotationTranslation(pHole, angle, rotationOrigin, "Y");
                    
                    Point p = getDrawingPoint(pHole);

                    float radius = 0.0087f;
                    g2d.fill(new Ellipse2D.Double(p.x, p.y, radius, radius));
                }
            }
            // Plates are handled independently of brackets: every plate's front hole, then only
            // the last plate's back hole.
            if ( frame.getNumPlatePositions() > 0) 
            {
                Point3d pHole = new Point3d();
                
                for (int i = 0; i < frame.getNumPlatePositions(); i++) {
                    pHole.x = frame.getPlatePosition(i).getFrontHole().x;
                    pHole.z = frame.getPlatePosition(i).getFrontHole().z;
                    
                    pHole = Util.RotationTranslation(pHole, angle, rotationOrigin, "Y");
                    
                    Point p = getDrawingPoint(pHole);
                    float radius = 0.0087f;
                    g2d.fill(new Ellipse2D.Double(p.x, p.y, radius, radius));
                }
                
                pHole.x = frame.getPlatePosition(frame.getNumPlatePositions() - 1).getBackHole().x;
                pHole.z = frame.getPlatePosition(frame.getNumPlatePositions() - 1).getBackHole().z;
                
                pHole = Util.RotationTranslation(pHole, angle, rotationOrigin, "Y");
                
                Point p = getDrawingPoint(pHole);

                float radius = 0.0087f;
                g2d.fill(new Ellipse2D.Double(p.x, p.y, radius, radius));
            }
        } catch (Exception e) {
            // 孔位数据不完整时不绘制剩余的孔
        }
    }

    /**
     * Builds the rectangle from position to position + parameter in the XZ plane, but draws only
     * its two edges along x (aa to bb at position.z, cc to dd at position.z + parameter.z) and a
     * line joining them at the x midpoint. The sides at paa.x and pbb.x are not drawn.
     */
    public void drawIPNSideView(Graphics2D g2d, DrawingObj obj, double angle, Point3d rotationOrigin) {
        Point3d position = Util.convertToDrawingUnit(obj.getPosition());
        Point3d parameter = Util.convertToDrawingUnit(obj.getParameter());
        Point3d paa = new Point3d();
        Point3d pbb = new Point3d();
        Point3d pcc = new Point3d();
        Point3d pdd = new Point3d();
        Point3d p1 = new Point3d();
        Point3d p2 = new Point3d();
        paa.x = position.x;
        paa.z = position.z;
        pbb.x = position.x + parameter.x;
        pbb.z = paa.z;
        pcc.x = position.x + parameter.x;
        pcc.z = position.z + parameter.z;
        pdd.x = paa.x;
        pdd.z = pcc.z;
        // Midpoint in x. For example, position.x = 0.2 and parameter.x = 0.1 give p1.x = 0.25.
        p1.x = (paa.x + pbb.x)/2;
        p1.z = paa.z;
        p2.x = p1.x;
        p2.z = pcc.z;
        
        // Rotate in model space before mapping to screen points, since getDrawingPoint returns
        // integer Points.
        paa = Util.RotationTranslation(paa, angle, rotationOrigin, "Y");
        pbb = Util.RotationTranslation(pbb, angle, rotationOrigin, "Y");
        pcc = Util.RotationTranslation(pcc, angle, rotationOrigin, "Y");
        pdd = Util.RotationTranslation(pdd, angle, rotationOrigin, "Y");
        p1 = Util.RotationTranslation(p1, angle, rotationOrigin, "Y");
        p2 = Util.RotationTranslation(p2, angle, rotationOrigin, "Y");
        
        Point p_aa = getDrawingPoint(paa);
        Point p_bb = getDrawingPoint(pbb);
        Point p_cc = getDrawingPoint(pcc);
        Point p_dd = getDrawingPoint(pdd);
        Point p_1 = getDrawingPoint(p1);
        Point p_2 = getDrawingPoint(p2);
        
        g2d.draw(new Line2D.Double(p_aa.x, p_aa.y, p_bb.x, p_bb.y));
        g2d.draw(new Line2D.Double(p_cc.x, p_cc.y, p_dd.x, p_dd.y));
        g2d.draw(new Line2D.Double(p_1.x, p_1.y, p_2.x, p_2.y));
    }

    /**
     * 在侧视图中绘制方管
     */
    public void drawSquareTubeSideView(Graphics2D g2d, DrawingObj obj, double angle, Point3d rotationOrigin)
    {
        // 从米转换为显示单位
        Point3d position = Util.convertToDrawingUnit(obj.getPosition());
        // parameter holds the tube's extent in x and z, converted like position.
        Point3d parameter = Util.convertToDrawingUnit(obj.getParameter());
        
        Point3d paa = new Point3d();
        Point3d pbb = new Point3d();
        Point3d pcc = new Point3d();
        Point3d pdd = new Point3d();
        
        paa.x = position.x;
        paa.z = position.z;
        
        pbb.x = position.x + parameter.x;
        pbb.z = paa.z;
        
        // Corners go aa (position), bb (+x), cc (+x and +z), dd (+z), so each pair of consecutive
        // corners shares one coordinate and the four lines form a closed rectangle.
        pcc.x = pbb.x;
        pcc.z = position.z + parameter.z;
        
        pdd.x = paa.x;
        pdd.z = pcc.z;
        
        paa = Util.RotationTranslation(paa, angle, rotationOrigin, "Y");
        pbb = Util.RotationTranslation(pbb, angle, rotationOrigin, "Y");
        pcc = Util.RotationTranslation(pcc, angle, rotationOrigin, "Y");
        pdd = Util.RotationTranslation(pdd, angle, rotationOrigin, "Y");
        
        Point p_aa = getDrawingPoint(paa);
        Point p_bb = getDrawingPoint(pbb);
        Point p_cc = getDrawingPoint(pcc);
        Point p_dd = getDrawingPoint(pdd);
        
        g2d.draw(new Line2D.Double(p_aa.x, p_aa.y, p_bb.x, p_bb.y));
        g2d.draw(new Line2D.Double(p_bb.x, p_bb.y, p_cc.x, p_cc.y));
        g2d.draw(new Line2D.Double(p_cc.x, p_cc.y, p_dd.x, p_dd.y));  
        g2d.draw(new Line2D.Double(p_dd.x, p_dd.y, p_aa.x, p_aa.y));
        
    }
}
