/*
 * Plots phase in degrees, -180 to 180, against a logarithmic 20 Hz to 20 kHz axis for each mic in
 * DesignMICSpectrumPanel.micList and for each activated capture. When updateComputations is set or
 * the cached lists no longer match, paintComponent rebuilds logFList and phaseSpectrumList and
 * fills them per mic and frequency through calcPeressureISO, which sums complex box pressures for
 * the selected cabinet. Entry j of phaseSpectrumList belongs to mic j and holds one value per
 * logFList entry. MsgHandler callbacks only set the flag and repaint, and the popup menu exports
 * the cached curves as text, a JPG or a clipboard image.
 */
package shooter.view;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.media.j3d.Transform3D;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point2i;
import javax.vecmath.Point3d;
import javax.vecmath.Vector2d;
import javax.vecmath.Vector3d;

import shooter.BackgroundColor;
import shooter.LastDirectory;
import shooter.Main;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MICGraphActionListener;
import shooter.controller.MsgHandler;
import shooter.controller.UpdateGMSpectrumListener;
import shooter.model.AcousticData;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Complex;
import shooter.model.MIC;
import shooter.model.MicCapture;
import shooter.model.Point;
import shooter.model.RefAxis;
import shooter.model.SpeakerPointInfo;
import shooter.model.Spectrum;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

/**
 * Registers with MsgHandler for mic, spectrum, clear, highlight and background colour events, and
 * listens to its own mouse motion so the coordinate label follows the cursor.
 */
public class DesignMICPhasePanel extends JPanel implements MICGraphActionListener, UpdateGMSpectrumListener,
		ClearAllDataListener, CabinetHighlightListener, ActionListener, MouseMotionListener, BgColorListener {

	// List of log10F
	public static List<Double> logFList = new ArrayList<Double>();

	// Drawing Canvas
	int xOffset = DesignCrossSectionPanel.xOffset;
	/**
	 * Bottom margin under the plot: the x-axis sits at getHeight() - 42 and its labels 15 pixels
	 * lower.
	 */
	int yOffset = 42;
	/**
	 * Plot width in pixels and number of frequency samples; the 740 is replaced on every paint by
	 * getWidth() - xOffset - 30, and exportToTxtImpl reads whatever the last paint left here.
	 */
	int numPoints = 740;
	/**
	 * Holds the whole panel height after a paint, not the plot height, which is yNumPoints.
	 */
	int yHeight = 96;

	// Phase spectrums
	public static List<Spectrum> phaseSpectrumList = new ArrayList<Spectrum>();

	/**
	 * Range of logFList set by findExtrema; with numPoints samples xMin is log10(20) and xMax is
	 * log10(20) + (numPoints - 1) * phaseStep.
	 */
	double xMax = 0.0d;
	double xMin = 0.0d;
	/**
	 * Extremes of every computed and captured phase value; paintComponent only compares them, and
	 * zMax < zMin there means there is no data to plot.
	 */
	double zMax = 0.0d;
	double zMin = 0.0d;
	/**
	 * Pixels per unit of log10 frequency, numPoints / (xMax - xMin), so the last sample lands on
	 * the right edge of the plot.
	 */
	double xUnitsPerFreq = 1.0d;
	/**
	 * Degrees per pixel row, (dbMax - dbMin) / yNumPoints; with 360 rows each row is one degree.
	 */
	double ampsPerYUnit = 1.0d;
	/**
	 * Vertical scale limits; despite the names they hold degrees and are set to 180 and -180 on
	 * each paint.
	 */
	double dbMax = 0.0d;
	double dbMin = 0.0d;
	String dbScale = "";
	/**
	 * Last mouse position seen by mouseMoved, in panel pixels.
	 */
	int coordX = 0;
	int coordY = 0;
	/**
	 * Shows the frequency and phase under the cursor as (Hz, degrees); emptied when the cursor
	 * leaves the plot or the data is cleared.
	 */
	JLabel coordinate = new JLabel("");
	/**
	 * No decimals, so 179.6 is shown as 180.
	 */
	DecimalFormat intForm = new DecimalFormat("#");

	/**
	 * Plot height in rows, getHeight() - yOffset - 15, which puts the top of the plot at y = 15
	 * and its bottom at getHeight() - 42.
	 */
	int yNumPoints = 0;
	/**
	 * Log10 frequency step between adjacent pixel columns: three decades over numPoints columns,
	 * e.g. 3 / 600 = 0.005 for a 600-pixel plot.
	 */
	double phaseStep = 0.0d;
	/**
	 * True only once a paint reaches the end of paintComponent; early returns leave it false, so
	 * mouseMoved shows no coordinates over an empty plot.
	 */
	boolean graphDrawn = false;
	public boolean updateComputations = true; //Controls when the computation of the sound is calculated
	Complex lastPressure = new Complex(0.0d, 0.0d); // pressure behind the last phase from calcPeressureISO
	/**
	 * Own copy of the shared background colour used to fill the plot area; setBackgroundColor
	 * replaces it.
	 */
	Color backgroundColor = new Color(BackgroundColor.backgroundColor.getRed(), 
			BackgroundColor.backgroundColor.getGreen(), BackgroundColor.backgroundColor.getBlue()); 

	/**
	 * Puts the coordinate readout under the plot, subscribes to the message handler and builds the
	 * right-click menu whose item names drive actionPerformed.
	 */
	public DesignMICPhasePanel() {

		this.setLayout(new BorderLayout());
		this.setMinimumSize(new Dimension(25, 10));
		JPanel centerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 2));
		coordinate.setPreferredSize(new Dimension(120, 20));
		coordinate.setBorder(new LineBorder(Color.gray, 1));
		coordinate.setHorizontalAlignment(SwingConstants.CENTER);
		centerPanel.add(new JLabel("  Coord:"));
		centerPanel.add(coordinate);

		this.add(centerPanel, BorderLayout.SOUTH);

		MsgHandler.getHandler().addMICGraphActionListener(this);
		MsgHandler.getHandler().addUpdateGMSpectrumListener(this);
		MsgHandler.getHandler().addClearAllDataListener(this);
		MsgHandler.getHandler().addCabinetHighlightListener(this);
		MsgHandler.getHandler().addBgColorListener(this);
		this.addMouseMotionListener(this);
		
		// Popup menu stuffs
		JPopupMenu contextMenu = new JPopupMenu();
		// menu items
		JMenuItem menuItem1 = new JMenuItem("Export To TXT File");
		// The component name, not the visible text, is what actionPerformed matches, so the two
		// strings must stay in step.
		menuItem1.setName("ExportTxt");
		menuItem1.addActionListener(this);

		JMenuItem menuItem2 = new JMenuItem("Export To JPG File");
		menuItem2.setName("ExportJPG");
		menuItem2.addActionListener(this);

		JMenuItem menuItem3 = new JMenuItem("Copy To Clipboard");
		menuItem3.setName("CopyToClipboard");
		menuItem3.addActionListener(this);

		// add menu items to the menu
		contextMenu.add(menuItem1);
		contextMenu.add(menuItem2);
		contextMenu.add(menuItem3);

		// add listener to the panel for the popup menu
		ContextMenuListener listener = new ContextMenuListener(contextMenu);
		this.addMouseListener(listener);

	}

	/**
	 * Shows the popup on whichever of press or release the platform reports as the popup trigger,
	 * by running the same check for both events.
	 */
	class ContextMenuListener extends MouseAdapter {
		JPopupMenu cMenu;

		ContextMenuListener(JPopupMenu popupMenu) {
			this.cMenu = popupMenu;
		}

		public void mousePressed(MouseEvent e) {
			mouseReleased(e);
		}

		public void mouseReleased(MouseEvent e) {
			if (e.isPopupTrigger()) {
				cMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}

	/**
	 * Acts only when the source's class name is exactly javax.swing.JMenuItem, so a subclass of
	 * JMenuItem is ignored; item names are compared without regard to case.
	 */
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();
		if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JMenuItem")) {
			JMenuItem menuItem = (JMenuItem) obj;
			if (menuItem.getName().equalsIgnoreCase("ExportTxt")) {
				exportToTxt();
			} else if (menuItem.getName().equalsIgnoreCase("ExportJPG")) {
				exportToJPG();
			} else if (menuItem.getName().equalsIgnoreCase("CopyToClipboard")) {
				copyToClipboard();
			}
		}
	}

	/**
	 * Paints the panel at its current size into an offscreen image and passes it to
	 * ImgClipboardHandler; any exception is only printed to standard output and nothing is copied.
	 */
	public void copyToClipboard() {
		try {
			Container c = this;
			BufferedImage image = (BufferedImage) this.createImage(c.getSize().width, c.getSize().height);
			c.paint(image.getGraphics());
			ImgClipboardHandler.copyImageToClipboard(image);
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
	}

	/**
	 * Asks for a target in an open dialog relabelled Save, adds .jpg when the JPG filter is active
	 * and the name lacks an extension, records the folder and confirms before overwriting; errors
	 * from choosing or writing appear in a dialog.
	 */
	public void exportToJPG() {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setApproveButtonText("Save");
		fileChooser.setDialogTitle("Export To JPG File");

		fileChooser.setOpaque(false);
		fileChooser.setAccessory(new RememberLastDirAccessory());

		// Check "Remember Last Directory Save/Open"
		if (LastDirectory.rememberLastDirWorkedOn) {
			fileChooser.setCurrentDirectory(LastDirectory.lastWorkedOnDir);
		}

		JPGFileFilter jpgFileFilter = new JPGFileFilter();

		fileChooser.setFileFilter(jpgFileFilter);

		int returnVal = fileChooser.showOpenDialog(Main.frame);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			try {
				String chosenFileName = fileChooser.getSelectedFile().getAbsolutePath();
				String filterDesc = fileChooser.getFileFilter().getDescription();

				File file = null;

				// Only the JPG filter appends the extension; with the all-files filter the chosen
				// name is used as typed.
				if (filterDesc.equalsIgnoreCase("*.jpg")) {
					if (chosenFileName.endsWith(".jpg") || chosenFileName.endsWith(".JPG")
							|| chosenFileName.endsWith(".jpeg") || chosenFileName.endsWith(".JPEG")) {
						file = new File(chosenFileName);
					} else {
						chosenFileName = chosenFileName + ".jpg";
						file = new File(chosenFileName);
					}
				} else {

					file = new File(chosenFileName);
				}

				// Check "Remember Last Directory Save/Open"
				if (LastDirectory.rememberLastDirWorkedOn) {
					LastDirectory.lastWorkedOnDir = file.getParentFile();
				} else {
					LastDirectory.lastWorkedOnDir = null;
				}
				// Runs before the overwrite question, so the folder is stored even when the user
				// then answers No.
				LastDirectory.updateLastDirectory();

				// Check File Exist
				boolean doProcess = true;
				// Answering No or closing the dialog both leave doProcess false and nothing is
				// written.
				if (file.exists()) {
					int n = JOptionPane.showConfirmDialog(this,
							"A file with the same name exists. Do you wish to continue and overwrite?", "Overwrite",
							JOptionPane.YES_NO_OPTION);
					if (n != JOptionPane.YES_OPTION) {
						doProcess = false;
					}
				}

				if (doProcess) {
					exportToJPGImpl(file);
				}

			} catch (Exception ex) {
				JOptionPane.showMessageDialog(this, "Could not export the image: " + ex.getMessage(), "Export To JPG File", JOptionPane.ERROR_MESSAGE);
			}
		}

	}

	/**
	 * Paints the whole panel, axes and labels included, into an image of its current size and
	 * writes it with the ImageIO JPG writer; exceptions go to the caller.
	 */
	public void exportToJPGImpl(File file) throws Exception {
		Container c = this;
		BufferedImage image = (BufferedImage) this.createImage(c.getSize().width, c.getSize().height);
		c.paint(image.getGraphics());

		ImageIO.write(image, "JPG", file);

	}

	/**
	 * Same save flow as exportToJPG with .txt as the extension; the content comes from
	 * exportToTxtImpl.
	 */
	public void exportToTxt() {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setDialogTitle("Export To TXT File");

		fileChooser.setOpaque(false);
		fileChooser.setAccessory(new RememberLastDirAccessory());
		fileChooser.setApproveButtonText("Save");

		// Check "Remember Last Directory Save/Open"
		if (LastDirectory.rememberLastDirWorkedOn) {
			fileChooser.setCurrentDirectory(LastDirectory.lastWorkedOnDir);
		}

		TXTFileFilter txtFileFilter = new TXTFileFilter();

		fileChooser.setFileFilter(txtFileFilter);

		int returnVal = fileChooser.showOpenDialog(Main.frame);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			try {
				String chosenFileName = fileChooser.getSelectedFile().getAbsolutePath();
				String filterDesc = fileChooser.getFileFilter().getDescription();

				File file = null;

				if (filterDesc.equalsIgnoreCase("*.txt")) {
					if (chosenFileName.endsWith(".txt") || chosenFileName.endsWith(".TXT")) {
						file = new File(chosenFileName);
					} else {
						chosenFileName = chosenFileName + ".txt";
						file = new File(chosenFileName);
					}
				} else {

					file = new File(chosenFileName);
				}

				// Check "Remember Last Directory Save/Open"
				if (LastDirectory.rememberLastDirWorkedOn) {
					LastDirectory.lastWorkedOnDir = file.getParentFile();
				} else {
					LastDirectory.lastWorkedOnDir = null;
				}
				LastDirectory.updateLastDirectory();

				// Check File Exist
				boolean doProcess = true;
				if (file.exists()) {
					int n = JOptionPane.showConfirmDialog(this,
							"A file with the same name exists. Do you wish to continue and overwrite?", "Overwrite",
							JOptionPane.YES_NO_OPTION);
					if (n != JOptionPane.YES_OPTION) {
						doProcess = false;
					}
				}

				if (doProcess) {
					// FileWriter truncates an existing file, which is why the overwrite question
					// must come first.
					PrintWriter writer = new PrintWriter(new FileWriter(file));
					exportToTxtImpl(writer);
					writer.close();
					// PrintWriter does not throw on write failures, so checkError after close is
					// the only way a failed write reaches the error dialog.
					if (writer.checkError())
						throw new java.io.IOException("write error");
				}

			} catch (Exception ex) {
				JOptionPane.showMessageDialog(this, "Could not export the phase: " + ex.getMessage(), "Export To TXT File", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Writes one block per mic: name, location, a Frequency/Phase header and numPoints
	 * tab-separated rows of frequency and phase in degrees, with a blank line between blocks. It
	 * reads the caches from the last paint, so phaseSpectrumList needs an entry per mic and each
	 * spectrum numPoints values, or get throws.
	 */
	public void exportToTxtImpl(PrintWriter out) {
		for (int j = 0; j < DesignMICSpectrumPanel.micList.size(); j++) {
			MIC mic = DesignMICSpectrumPanel.micList.get(j);
			Spectrum phaseSpectrum = phaseSpectrumList.get(j);

			out.println("MIC: " + mic.getName());
			out.println("MIC Location: (" + mic.getX() + ", " + mic.getY() + ", " + mic.getZ() + ")");
			out.println();

			out.print("Frequency");
			out.print("\t");
			out.println("Phase");
			out.println();

			List<Double> amplitudes = phaseSpectrum.getAmplitudeList();

			for (int i = 0; i < numPoints; i++) {
				double indexPointVal = logFList.get(i);
				// logFList holds log10 of the frequency; Util.getLogInverse10 turns it back into a
				// frequency for the file.
				double frequency = Util.getLogInverse10(indexPointVal);

				// The amplitude list of each Spectrum is reused to store phase in degrees.
				double amplitude = amplitudes.get(i);

				out.print(frequency);
				out.print("\t");
				out.println(amplitude);
			}

			if (j != (DesignMICSpectrumPanel.micList.size() - 1)) {
				out.println();
			}
		}
	}

	/**
	 * Drops the cached phases and forces a recompute on the next paint; logFList is kept and
	 * rebuilt only when a recompute runs.
	 */
	public void clearAllData() {
		this.coordinate.setText("");
		phaseSpectrumList.clear();
		updateComputations = true;
		repaint();
	}

	/**
	 * A new size changes numPoints and so the sample frequencies, which makes the cached curves
	 * stale.
	 */
	public void resize() {
		this.updateComputations = true;
		repaint();
	}
	
	/**
	 * Only the RGB components are copied, so any alpha in the given colour is dropped; it takes
	 * effect on the next repaint.
	 */
	public void setBackgroundColor(Color color) {
		this.backgroundColor = new Color(color.getRed(), color.getGreen(), color.getBlue());
	}

	/**
	 * Paints in a fixed order: plot background and frame, optional recompute, 90-degree grid, mic
	 * curves, capture curves, margin masking, then axis labels and frequency grid. Masking comes
	 * after the curves so that segments running past the frame are hidden.
	 */
	public void paintComponent(Graphics g) {
		graphDrawn = false;
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;

		// 30 pixels stay free right of the plot for the 20K label.
		numPoints = this.getWidth() - xOffset - 30;
		yHeight = this.getHeight();
		yNumPoints = this.getHeight() - yOffset - 15;

		// determine the scaling factors--for this window
		int yOrigin = yHeight - yOffset;
		// Three decades: log10(20000) - log10(20) = 3.
		double range = Math.log10(20000) - Math.log10(20);
		phaseStep = (range) / (numPoints);

		// draw the graph for the window
		g2.setColor(backgroundColor);
		// Fills only the plot rectangle, from y = 15 down to the x-axis.
		g2.fillRect(xOffset, yHeight - yOffset - yNumPoints, numPoints, yNumPoints);

		g2.setColor(Color.white);

		int x1 = xOffset;
		int y1 = yOrigin;
		int x2 = xOffset + numPoints;
		int y2 = yOrigin;

		g2.draw(new Line2D.Double(x1, y1, x2, y2));// X-Axis line
		// The second horizontal line, one pixel above the top row, closes the frame.
		g2.draw(new Line2D.Double(x1, y1 - yNumPoints - 1, x2, y2 - yNumPoints - 1));// X-Axis
																						// line
		x1 = xOffset;
		y1 = yOrigin;
		x2 = xOffset;
		y2 = yOrigin - yNumPoints;

		g2.draw(new Line2D.Double(x1, y1, x2, y2));// Y-Axis line
		g2.draw(new Line2D.Double(x1 + numPoints, y1, x2 + numPoints, y2));// Y-Axis
																			// line

		Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();

		// With no captures, nothing is plotted unless there are mics and an activated selected
		// cabinet; with captures, painting goes on so they can be drawn alone.
		if (DesignMICCapturePanel.captureList.size() == 0) {
			if ((DesignMICSpectrumPanel.micList == null) || (DesignMICSpectrumPanel.micList.size() == 0)) {
				return;
			}
			if ((selectedCabinet == null) || (selectedCabinet.isActivated() == false)) {
				return;
			}
		}

		// check whether the computation must be redone
		if (updateComputations == false && DesignMICSpectrumPanel.micList.size() > 0) {
			// Cached phases are reused unless they are missing or no longer match numPoints or the
			// mic count, e.g. after a resize changes numPoints from 600 to 640.
			if (phaseSpectrumList.size() == 0) {
				updateComputations = true;
			} else {
				if (logFList.size() != numPoints) {
					updateComputations = true;
				}

				if (phaseSpectrumList.size() != DesignMICSpectrumPanel.micList.size()) {
					updateComputations = true;
				}
			}
		}

		// When no activated cabinet is selected the flag is still cleared and the old lists stay
		// as they were.
		if (updateComputations == true) {
			if ((selectedCabinet != null) && (selectedCabinet.isActivated() == true)) {
				// Initilize the computation array
				initMICPhaseCoords();

				// Each cabinet type has its own fill method; a cabinet of any other type leaves
				// every spectrum empty.
				if (selectedCabinet instanceof YArray) {
					calculYArrayPhase((YArray) selectedCabinet);
				} else if (selectedCabinet instanceof Sub) {
					calculSubPhase((Sub) selectedCabinet);
				} else if (selectedCabinet instanceof SubArray) {
					calculSubArrayPhase((SubArray) selectedCabinet);
				} else if (selectedCabinet instanceof Point) {
					calculPointPhase((Point) selectedCabinet);
				}
			}

			updateComputations = false;
		}

		// findExtrema starts zMax at Integer.MIN_VALUE and zMin at Integer.MAX_VALUE, so with no
		// phase values at all zMax < zMin and drawing stops here.
		findExtrema();
		if (zMax < zMin) {
			return;
		}

		// The scale ignores the found extrema and always spans -180 to 180 degrees, the range
		// getPhase returns.
		dbMax = 180;
		dbMin = -180;

		// Example: numPoints 600 gives xMax - xMin = 599 * 0.005 = 2.995 and 600 / 2.995 ≈ 200.3
		// pixels per decade.
		xUnitsPerFreq = (double) numPoints / (xMax - xMin);
		ampsPerYUnit = (dbMax - dbMin) / (double) yNumPoints;

		x1 = xOffset;
		y1 = yHeight - yOffset - yNumPoints;

		// The grid loop walks every row from the top; distFromDBMax picks the next 90-degree mark
		// and rPrevYVal holds the value at the last line drawn.
		double rPrevYVal = dbMax;
		int distFromDBMax = 90;
		int prevIValue = (int) dbMax;

		// Draw Y Grid line
		y1 = yHeight - yOffset - yNumPoints;
		for (int i = 0; i <= yNumPoints; i++) {
			double rValue = dbMax - ampsPerYUnit * i;
			int iValue = (int) dbMax - distFromDBMax;

			x2 = x1 + numPoints;
			y2 = y1;

			if (prevIValue != iValue) {
				// A line goes on the first row at least 90 degrees below the previous one; with
				// 360 rows those are rows 90, 180, 270 and 360 for 90, 0, -90 and -180.
				if (rPrevYVal - rValue >= 90) {
					rPrevYVal = rValue;
					prevIValue = iValue;
					distFromDBMax += 90;

					Composite originalComposite = g2.getComposite();
					g2.setComposite(Util.makeComposite((float) 0.5));
					g2.setColor(Color.GRAY);
					g2.draw(new Line2D.Double(x1, y1, x2, y2));
					g2.setComposite(originalComposite);
				}
			}

			y1++;
		}

		// Unselected curves use a 1-pixel stroke, the selected mic or capture a 2-pixel one.
		BasicStroke stroke = new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0.0f, null, 0.0f);
		Stroke graphStroke = new BasicStroke(2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0.0f, null, 0.0f);

		Composite originalComposite = g2.getComposite();
		// Curves are drawn at 0.7 opacity so overlapping ones stay visible.
		g2.setComposite(Util.makeComposite((float) 0.7));

		// Plot mic phase if the cabinet has been selected
		if ((selectedCabinet != null) && (selectedCabinet.isActivated() == true)) {
			// Ploting the mic phase
			for (int j = 0; j < DesignMICSpectrumPanel.micList.size(); j++) {
				MIC mic = DesignMICSpectrumPanel.micList.get(j);
				Spectrum phaseSpectrum = phaseSpectrumList.get(j);

				// The selected mic name comes from the simulation panel's mic panel; a null name
				// means no curve is emphasised.
				String selectedMicName = MsgHandler.getHandler().getSimulationPanel().micPanel.getSelectedMicName();
				if (selectedMicName != null && selectedMicName.equals(mic.getName())) {
					g2.setStroke(graphStroke);
				} else {
					g2.setStroke(stroke);
				}

				g2.setPaint(new Color(mic.getColor().x, mic.getColor().y, mic.getColor().z));

				List<Double> amplitudes = phaseSpectrum.getAmplitudeList();

				Point2i prev = new Point2i();
				double prevX = logFList.get(0);
				// Rows grow downward, so the distance below 180 degrees is the row offset: phase 0
				// with 360 rows sits 180 rows under the top.
				double amplitude = dbMax - amplitudes.get(0);

				int xVal = (int) Math.round((prevX - xMin) * xUnitsPerFreq);
				int yVal = (int) Math.round((amplitude) / ampsPerYUnit);
				prev.x = xOffset + xVal;
				prev.y = yOrigin - yNumPoints + yVal;
				// Only every second sample is joined, so each segment spans two columns; the first
				// pass draws a zero-length segment at the first point.
				for (int i = 0; i < numPoints; i += 2) {
					double currX = logFList.get(i);
					amplitude = dbMax - amplitudes.get(i);

					xVal = (int) Math.round((currX - xMin) * xUnitsPerFreq);
					yVal = (int) Math.round((amplitude) / ampsPerYUnit);
					int currentX = xOffset + xVal;
					int currentY = yOrigin - yNumPoints + yVal;

					g2.draw(new Line2D.Double(currentX, currentY, prev.x, prev.y));

					// update the values for drawing the next line segment.
					prev.x = currentX;
					prev.y = currentY;
				}
			}
		}

		// Plotting the capture phase
		for (int i = 0; i < DesignMICCapturePanel.captureList.size(); i++) {
			// Captures use the same mapping, one curve per mic in the capture coloured from its
			// colour list; a capture is skipped while deactivated or before any frequency grid
			// exists.
			MicCapture capture = DesignMICCapturePanel.captureList.get(i);
			if (capture.isActivate() == false || logFList.isEmpty()) {
				continue;
			}

			if (capture.getName().equals(DesignMICCapturePanel.selectedCaptureName)) {
				g2.setStroke(graphStroke);
			} else {
				g2.setStroke(stroke);
			}

			for (int j = 0; j < capture.getNumMics(); j++) {
				g2.setPaint((Paint) capture.getColorList().get(j));

				if (capture.getPhaseListList().size() > j) {	// Avoid out-of-range access
					List<Double> amplitudes = (List<Double>) capture.getPhaseListList().get(j);

					Point2i prev = new Point2i();
					double prevX = logFList.get(0);
					double amplitude = dbMax - amplitudes.get(0);

					int xVal = (int) Math.round((prevX - xMin) * xUnitsPerFreq);
					int yVal = (int) Math.round((amplitude) / ampsPerYUnit);
					prev.x = xOffset + xVal;
					prev.y = yOrigin - yNumPoints + yVal;

					// A phase list shorter than numPoints ends its curve where its data ends,
					// because the index exception leaves the loop and is discarded.
					try {
						for (int m = 0; m < numPoints; m += 2) {
							double currX = logFList.get(m);
							amplitude = dbMax - amplitudes.get(m);

							xVal = (int) Math.round((currX - xMin) * xUnitsPerFreq);
							yVal = (int) Math.round((amplitude) / ampsPerYUnit);
							int currentX = xOffset + xVal;
							int currentY = yOrigin - yNumPoints + yVal;

							g2.draw(new Line2D.Double(currentX, currentY, prev.x, prev.y));

							// update the values for drawing the next line segment.
							prev.x = currentX;
							prev.y = currentY;
						}
					} catch (Exception exc) {

					}
				}
			}
		}

		g2.setComposite(originalComposite);
		g2.setStroke(stroke);

		// Clear out the white areas outside the left, right, top, and bottom of the y axis
		Color bgColor = UIManager.getColor("Panel.background");
		// Repaints the four margins in the look-and-feel panel colour, covering curve segments and
		// rounding overshoot outside the frame.
		g2.setColor(bgColor);
		g2.fillRect(xOffset + numPoints + 1, 0, this.getWidth() - xOffset - numPoints - 1, this.getHeight());
		g2.fillRect(0, 0, xOffset, this.getHeight());
		g2.fillRect(0, 0, this.getWidth(), this.getHeight() - yOffset - yNumPoints - 1);
		g2.fillRect(0, this.getHeight() - yOffset + 1, this.getWidth(), yOffset);

		// Draw the scale labels for the X and Y axes
		Font originalFont = g2.getFont();

		x1 = xOffset;
		y1 = yHeight - yOffset - yNumPoints;

		String desc = "Phase : for Selected, Activated Cabinet";
		g2.setFont(new Font("Helvatica", Font.PLAIN, 9));
		g2.setColor(Color.lightGray);
		g2.drawString(desc, (x1 + 5), (y1 - 5));
		g2.setFont(originalFont);
		g2.setColor(Color.white);

		// Draw Y Max Min
		String valueStr = "" + intForm.format(dbMax);
		g2.drawString(valueStr, (x1 - 25), (yHeight - yOffset - yNumPoints + 1));

		// Draw Y Grid Label
		rPrevYVal = dbMax;
		boolean dbMinDrawn = false;
		final String dbMinStr = "" + intForm.format(dbMin);
		distFromDBMax = 90;
		prevIValue = (int) dbMax;
		for (int i = 0; i <= yNumPoints; i++) {
			double rValue = dbMax - ampsPerYUnit * i;
			int iValue = (int) dbMax - distFromDBMax;

			x2 = x1 + numPoints;
			y2 = y1;

			// {-180, -90, 0, 90, 180}
			if (prevIValue != iValue) {
				if (rPrevYVal - rValue >= 90) {
					rPrevYVal = rValue;
					prevIValue = iValue;
					distFromDBMax += 90;

					String strVal = "" + iValue;
					if (strVal.startsWith("-")) {
						g2.drawString(strVal, (x1 - 29), (y1 + 1));
					} else {
						g2.drawString(strVal, (x1 - 25), (y1 + 1));
					}

					if (dbMinStr.equals(strVal)) {
						dbMinDrawn = true;
					}
				}
			}

			// If rounding kept the loop from reaching the -180 mark, the last row still gets the
			// dbMin label when it is at least 81 degrees under the previous label.
			if (i == yNumPoints) {
				if (dbMinDrawn == false) {
					if ((rPrevYVal - rValue) >= 81) {
						g2.drawString(dbMinStr, (x1 - 29), (y1 + 1));
					}
				}
			}

			y1++;
		}

		// Draw X Grid Label
		g2.drawString("20K", (x1 + numPoints), (yOrigin + 15));

		// One flag per frequency mark, set once the first column reaching it has been handled; 20K
		// was drawn at the right end just above because this scan stops at 10K.
		boolean twentyDrawn = false;
		boolean thirtyDrawn = false;
		boolean fourtyDrawn = false;
		boolean fiftyDrawn = false;
		boolean sixtyDrawn = false;
		boolean seventyDrawn = false;
		boolean eightyDrawn = false;
		boolean ninetyDrawn = false;
		boolean hundredDrawn = false;

		boolean twoHundredDrawn = false;
		boolean threeHundredDrawn = false;
		boolean fourHundredDrawn = false;
		boolean fiveHundredDrawn = false;
		boolean sixHundredDrawn = false;
		boolean sevenHundredDrawn = false;
		boolean eightHundredDrawn = false;
		boolean nineHundredDrawn = false;
		boolean oneKDrawn = false;

		boolean twoKDrawn = false;
		boolean threeKDrawn = false;
		boolean fourKDrawn = false;
		boolean fiveKDrawn = false;
		boolean sixKDrawn = false;
		boolean sevenKDrawn = false;
		boolean eightKDrawn = false;
		boolean nineKDrawn = false;
		boolean tenKDrawn = false;

		// Walks pixel columns and rounds each to a frequency; the else-if chain handles at most
		// one mark per column, pushing others to following columns. With phaseStep 0.005, 1K lands
		// on column 340 (about 1002 Hz). 20, 50, 100, 500, 1K, 5K and 10K get labels, every mark
		// but 20 gets a grid line, and the loop ends at 10K.
		for (int i = 0; i < numPoints; i++) {
			double indexPointVal = Math.log10(20) + i * phaseStep;
			int iVal = (int) Math.round(Util.getLogInverse10(indexPointVal));

			if (twentyDrawn == false && iVal - 20 >= 0) {
				x1 = i + xOffset;
				g2.drawString("20", x1, (yOrigin + 15));

				twentyDrawn = true;
			} else if (thirtyDrawn == false && iVal - 30 >= 0) {
				drawLine(g2, i, yOrigin, yNumPoints);
				thirtyDrawn = true;
			} else if (fourtyDrawn == false && iVal - 40 >= 0) {
				drawLine(g2, i, yOrigin, yNumPoints);
				fourtyDrawn = true;
			} else if (fiftyDrawn == false && iVal - 50 >= 0) {
				x1 = i + xOffset;
				g2.drawString("50", x1, (yOrigin + 15));

				drawLine(g2, i, yOrigin, yNumPoints);
				fiftyDrawn = true;
			} else if (sixtyDrawn == false && iVal - 60 >= 0) {
				drawLine(g2, i, yOrigin, yNumPoints);
				sixtyDrawn = true;
			} else if (seventyDrawn == false && iVal - 70 >= 0) {
				drawLine(g2, i, yOrigin, yNumPoints);
				seventyDrawn = true;
			} else if (eightyDrawn == false && iVal - 80 >= 0) {
				drawLine(g2, i, yOrigin, yNumPoints);
				eightyDrawn = true;
			} else if (ninetyDrawn == false && iVal - 90 >= 0) {
				drawLine(g2, i, yOrigin, yNumPoints);
				ninetyDrawn = true;
			} else if (hundredDrawn == false && iVal - 100 >= 0) {
				x1 = i + xOffset;
				g2.drawString("100", x1, (yOrigin + 15));

				drawLine(g2, i, yOrigin, yNumPoints);
				hundredDrawn = true;
			} else if (twoHundredDrawn == false && iVal - 200 >= 0) {
				drawLine(g2, i, yOrigin, yNumPoints);
				twoHundredDrawn = true;
			} else if (threeHundredDrawn == false && iVal - 300 >= 0) {
				drawLine(g2, i, yOrigin, yNumPoints);
				threeHundredDrawn = true;
			} else if (fourHundredDrawn == false && iVal - 400 >= 0) {
				drawLine(g2, i, yOrigin, yNumPoints);
				fourHundredDrawn = true;
			} else if (fiveHundredDrawn == false && iVal - 500 >= 0) {
				x1 = i + xOffset;
				g2.drawString("500", x1, (yOrigin + 15));

				drawLine(g2, i, yOrigin, yNumPoints);
				fiveHundredDrawn = true;
			} else if (sixHundredDrawn == false && iVal - 600 >= 0) {
				drawLine(g2, i, yOrigin, yNumPoints);
				sixHundredDrawn = true;
			} else if (sevenHundredDrawn == false && iVal - 700 >= 0) {
				drawLine(g2, i, yOrigin, yNumPoints);
				sevenHundredDrawn = true;
			} else if (eightHundredDrawn == false && iVal - 800 >= 0) {
				drawLine(g2, i, yOrigin, yNumPoints);
				eightHundredDrawn = true;
			} else if (nineHundredDrawn == false && iVal - 900 >= 0) {
				drawLine(g2, i, yOrigin, yNumPoints);
				nineHundredDrawn = true;
			} else if (oneKDrawn == false && iVal - 1000 >= 0) {
				x1 = i + xOffset;
				g2.drawString("1K", x1, (yOrigin + 15));

				drawLine(g2, i, yOrigin, yNumPoints);
				oneKDrawn = true;
			} else if (twoKDrawn == false && iVal - 2000 >= 0) {
				drawLine(g2, i, yOrigin, yNumPoints);
				twoKDrawn = true;
			} else if (threeKDrawn == false && iVal - 3000 >= 0) {
				drawLine(g2, i, yOrigin, yNumPoints);
				threeKDrawn = true;
			} else if (fourKDrawn == false && iVal - 4000 >= 0) {
				drawLine(g2, i, yOrigin, yNumPoints);
				fourKDrawn = true;
			} else if (fiveKDrawn == false && iVal - 5000 >= 0) {
				x1 = i + xOffset;
				g2.drawString("5K", x1, (yOrigin + 15));

				drawLine(g2, i, yOrigin, yNumPoints);
				fiveKDrawn = true;
			} else if (sixKDrawn == false && iVal - 6000 >= 0) {
				drawLine(g2, i, yOrigin, yNumPoints);
				sixKDrawn = true;
			} else if (sevenKDrawn == false && iVal - 7000 >= 0) {
				drawLine(g2, i, yOrigin, yNumPoints);
				sevenKDrawn = true;
			} else if (eightKDrawn == false && iVal - 8000 >= 0) {
				drawLine(g2, i, yOrigin, yNumPoints);
				eightKDrawn = true;
			} else if (nineKDrawn == false && iVal - 9000 >= 0) {
				drawLine(g2, i, yOrigin, yNumPoints);
				nineKDrawn = true;
			} else if (tenKDrawn == false && iVal - 10000 >= 0) {
				x1 = i + xOffset;
				g2.drawString("10K", x1, (yOrigin + 15));

				drawLine(g2, i, yOrigin, yNumPoints);
				tenKDrawn = true;
				break;
			}
		}

		graphDrawn = true;
	}

	/**
	 * Maps the cursor back to data: the column gives log10(20) + column * phaseStep, and the row
	 * below y = 15, the plot top, gives 180 - ampsPerYUnit * row. With phaseStep 0.005 and 360
	 * rows, column 340 at y = 195 reads (1002, 0).
	 */
	public void mouseMoved(MouseEvent e) {
		coordX = e.getX();
		coordY = e.getY();

		if (graphDrawn && (coordX - xOffset) >= 0 && (coordX - xOffset) <= numPoints && (coordY - 15) >= 0
				&& (coordY - 15) <= yNumPoints) {
			double indexPointVal = Math.log10(20) + ((coordX - xOffset) * phaseStep);
			int iXVal = (int) Math.round(Util.getLogInverse10(indexPointVal));
			double yVal = dbMax - ampsPerYUnit * (coordY - 15);

			String coordString = "(" + iXVal + ", " + intForm.format(yVal) + ")";
			coordinate.setText(coordString);
		} else {
			coordinate.setText("");
		}
	}

	public void mouseDragged(MouseEvent e) {
	}

	/**
	 * Draws a half-transparent gray vertical line at column i over nPoints rows above yOrigin,
	 * then leaves the colour white for the labels that follow.
	 */
	public void drawLine(Graphics2D g2, int i, int yOrigin, int nPoints) {
		int x1 = i + xOffset;
		int y1 = yOrigin;
		int x2 = x1;
		int y2 = yOrigin - nPoints;

		Composite originalComposite = g2.getComposite();
		g2.setComposite(Util.makeComposite((float) 0.5));
		g2.setColor(Color.gray);
		g2.draw(new Line2D.Double(x1, y1, x2, y2));
		g2.setColor(Color.white);
		g2.setComposite(originalComposite);
	}

	/**
	 * Scans logFList for the x range and every computed and captured phase for the z range; the
	 * Integer sentinels remain when a list is empty.
	 */
	public void findExtrema() {
		xMax = Integer.MIN_VALUE;
		xMin = Integer.MAX_VALUE;
		zMax = Integer.MIN_VALUE;
		zMin = Integer.MAX_VALUE;

		for (Double xVal : logFList) {
			if (xVal > xMax) {
				xMax = xVal;
			}
			if (xVal < xMin) {
				xMin = xVal;
			}
		}

		for (Spectrum phaseSpectrum : phaseSpectrumList) {
			List<Double> amplitudes = phaseSpectrum.getAmplitudeList();
			for (Double amplitude : amplitudes) {
				if (amplitude > zMax) {
					zMax = amplitude;
				}
				if (amplitude < zMin) {
					zMin = amplitude;
				}
			}
		}
		for (int i = 0; i < DesignMICCapturePanel.captureList.size(); i++) {
			MicCapture micCapture = DesignMICCapturePanel.captureList.get(i);
			List<Object> phaseListList = micCapture.getPhaseListList();

			for (int j = 0; j < phaseListList.size(); j++) {
				List<Double> amplitudes = (List<Double>) phaseListList.get(j);
				for (Double amplitude : amplitudes) {
					if (amplitude > zMax) {
						zMax = amplitude;
					}
					if (amplitude < zMin) {
						zMin = amplitude;
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the frequency grid from the current numPoints and phaseStep, so paintComponent must
	 * set those first, and gives each mic an empty Spectrum that the fill methods append to in
	 * grid order.
	 */
	public void initMICPhaseCoords() {
		phaseSpectrumList.clear();
		logFList.clear();

		for (int i = 0; i < numPoints; i++) {
			// Example: with phaseStep 0.005, i = 0 gives log10(20) for 20 Hz and i = 599 gives
			// about 4.296, near 19.8 kHz; 20 kHz itself is not sampled.
			double indexPointVal = Math.log10(20) + (i * phaseStep);
			logFList.add(new Double(indexPointVal));
		}

		for (int j = 0; j < DesignMICSpectrumPanel.micList.size(); j++) {
			Spectrum spectrum = new Spectrum();
			phaseSpectrumList.add(spectrum);
		}
	}

	/**
	 * The list argument is not used: the flag is set at once and the repaint is queued on the
	 * event thread.
	 */
	public void showGraph(List<MIC> list) {
		this.updateComputations = true;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				repaint();
			}
		});
	}

	/**
	 * Appends one phase per grid frequency for each mic; micPositions must be indexed like
	 * micList.
	 */
	public void calculSubPhase(Sub cabinet) {
		for (int j = 0; j < DesignMICSpectrumPanel.micList.size(); j++) {
			MIC mic = DesignMICSpectrumPanel.micList.get(j);
			double micDelay = mic.getDelay();
			Spectrum phaseSpectrum = phaseSpectrumList.get(j);

			Point3d micPosition = DesignMICSpectrumPanel.micPositions.get(j);

			for (int i = 0; i < numPoints; i++) {
				double indexPointVal = logFList.get(i);
				double frequency = Util.getLogInverse10(indexPointVal);

				double phase = calcPeressureISO(frequency, micPosition, cabinet, micDelay);

				phaseSpectrum.getAmplitudeList().add(new Double(phase));
			}

		}
	}

	/**
	 * Sums the subs' complex pressures before taking the angle, since the phase of a sum is not
	 * the sum of phases. The returned phase is discarded and lastPressure, set by each call, is
	 * read straight after it, so no other call may come between.
	 */
	public void calculSubArrayPhase(SubArray cabinet) {
		for (int j = 0; j < DesignMICSpectrumPanel.micList.size(); j++) {
			MIC mic = DesignMICSpectrumPanel.micList.get(j);
			double micDelay = mic.getDelay();
			Spectrum phaseSpectrum = phaseSpectrumList.get(j);

			Point3d micPosition = DesignMICSpectrumPanel.micPositions.get(j);

			for (int i = 0; i < numPoints; i++) {
				double indexPointVal = logFList.get(i);
				double frequency = Util.getLogInverse10(indexPointVal);

				double phase = 0.0d;
				Complex sum = new Complex(0.0d, 0.0d);

				for (Sub sub : cabinet.getSubList()) {
					calcPeressureISO(frequency, micPosition, sub, micDelay);
					// Each added pressure already carries that sub's main gain and the mic delay
					// applied inside calcPeressureISO.
					sum = Complex.add(sum, lastPressure);
				}
				phase = Math.toDegrees(getPhase(sum));

				phaseSpectrum.getAmplitudeList().add(new Double(phase));
			}
		}
	}

	/**
	 * Same per-mic, per-frequency fill for a single point element.
	 */
	public void calculPointPhase(Point cabinet) {
		for (int j = 0; j < DesignMICSpectrumPanel.micList.size(); j++) {
			MIC mic = DesignMICSpectrumPanel.micList.get(j);
			double micDelay = mic.getDelay();
			Spectrum phaseSpectrum = phaseSpectrumList.get(j);

			Point3d micPosition = DesignMICSpectrumPanel.micPositions.get(j);

			for (int i = 0; i < numPoints; i++) {
				double indexPointVal = logFList.get(i);
				double frequency = Util.getLogInverse10(indexPointVal);

				double phase = calcPeressureISO(frequency, micPosition, cabinet, micDelay);

				phaseSpectrum.getAmplitudeList().add(new Double(phase));
			}
		}
	}

	/**
	 * Same fill for a line array; summing over its boxes happens inside calcPeressureISO.
	 */
	public void calculYArrayPhase(YArray cabinet) {
		for (int j = 0; j < DesignMICSpectrumPanel.micList.size(); j++) {
			MIC mic = DesignMICSpectrumPanel.micList.get(j);
			double micDelay = mic.getDelay();
			Spectrum phaseSpectrum = phaseSpectrumList.get(j);

			Point3d micPosition = DesignMICSpectrumPanel.micPositions.get(j);

			for (int i = 0; i < numPoints; i++) {
				double indexPointVal = logFList.get(i);
				double frequency = Util.getLogInverse10(indexPointVal);

				double phase = calcPeressureISO(frequency, micPosition, cabinet, micDelay);

				phaseSpectrum.getAmplitudeList().add(new Double(phase));
			}
		}
	}

	/*
	 * Phase (in degrees) of the pressure produced by the cabinet at the mic position
	 */
	public double calcPeressureISO(double frequency, Point3d micPosition, Cabinet cabinet, double micDelay) {
		double phase = 0.0d;

		Complex h = new Complex(0.0d, 0.0d);
		Complex resultPressure = new Complex(0.0d, 0.0d);

		// Wave number 2πf / c; f = 1000 with c = 343 gives about 18.32 per unit of distance.
		double k = formK(frequency, AcousticData.getSpeed());
		// Multiplying by -1 turns a box's pressure by 180 degrees for reversed polarity.
		Complex temp = new Complex(-1, 0);

		// MIC position
		Point3d point = Util.convertToDrawingUnit(micPosition);

		// OUTPUT ANGLE OF CABINET
		double hAngle = cabinet.getReferenceLocation().getHAngle();
		// The cabinet's group and that group's reference axis must be present in cabinetGroupMap
		// and refAxisMap for the lookups below.
		String groupName = cabinet.getGroupName();

		CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
		String refAxisName = group.getRefAxisName();

		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		double refAxisAngle = refAxis.getAngleInDegrees();
		// Horizontal aim is the reference axis angle plus the cabinet's own angle, e.g. 30 + 15 =
		// 45 degrees.
		hAngle = refAxisAngle + hAngle;

		if (cabinet instanceof Point) {
			// s-angle of Point element
			double sAngle = cabinet.getReferenceLocation().getSAngle();

			// With a nonzero s-angle the aim comes from the ray's x-y projection instead:
			// Vector2d.angle gives 0 to 180 degrees and negative y flips the sign, so (1, -1)
			// gives -45; a zero projection gives 0.
			if (sAngle != 0.0d) {
				Vector2d xDir = new Vector2d(1, 0);
				Vector3d cabinetRayVec = ((Point) cabinet).getRayVec();
				Vector2d rayVec = new Vector2d(cabinetRayVec.x, cabinetRayVec.y);

				// Drawing in MIC(-)
				hAngle = Math.toDegrees(xDir.angle(rayVec));
				if ((rayVec.x == 0) && (rayVec.y == 0)) {
					hAngle = 0.0d;
				} else {
					if (rayVec.y < 0) {
						hAngle = -hAngle;
					}
				}

			}

			// SPEAKER SPEC OF POINT ELEMENT
			Box box = ((Point) cabinet).getBox();
			String boxType = box.getType();
			String boxPreset = box.getPreset();

			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

			// use matrix transformation
			Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
			Point3d boxRefPoint = Util.convertToDrawingUnit(box.getReferencePoint());
			// The box reference point is moved into room coordinates by the reference axis matrix
			// before distances are measured.
			Util.multiply(boxRefPoint, refAxisMatrix);

			// vertical angle
			double vAngle = box.getAngle().getSum();

			// Box s-Angle
			if (sAngle != 0.0d) {
				// The ray is turned back by -hAngle about z so it lies in the x-z plane, and the
				// vertical angle is read there; x = 0 means straight up or down, giving ±90.
				Vector3d cabinetRayVec = Util.getCopyVector(((Point) cabinet).getRayVec());
				Transform3D transform = new Transform3D();
				// rotate back to z
				AxisAngle4d rotateAxisAngle = new AxisAngle4d(0, 0, 1, Math.toRadians(-hAngle));
				transform.set(rotateAxisAngle);

				Matrix4d rotationMatrix = new Matrix4d();
				transform.get(rotationMatrix);

				Util.multiply(cabinetRayVec, rotationMatrix);

				Vector2d xDir = new Vector2d(cabinetRayVec.x, 0);
				Vector2d rayVec = new Vector2d(cabinetRayVec.x, cabinetRayVec.z);

				// Drawing in MIC(-)
				vAngle = Math.toDegrees(xDir.angle(rayVec));
				if (xDir.x == 0) {
					if (cabinetRayVec.z < 0) {
						vAngle = -90.0d;
					} else {
						vAngle = 90.0d;
					}
				} else {
					if (cabinetRayVec.z < 0) {
						vAngle = -vAngle;
					}
				}

			}

			SpeakerPointInfo directivityParameter = SimulationUtil.getDirectivityParameter(hAngle, vAngle, boxRefPoint,
					point);

			double filterCoef = Util.getFilterVal(boxSpec.getFilter(), frequency);
			double hval = (boxSpec.getMeterPressure() * SimulationUtil.getPointVerticalDirectivity(boxSpec,
					directivityParameter.getPhi(), frequency));

			// Real gain built in steps: on-axis pressure times vertical directivity, divided by
			// distance R, times the air-loss factor exp(coef * R), times horizontal directivity
			// and filter gain; h stays real until the propagation factor.
			h.setReal(hval);
			h.setReal(h.getReal() / directivityParameter.getR());
			h.setReal(h.getReal() * Math.exp(getAirlossCoef(frequency) * directivityParameter.getR()));
			h.setReal(h.getReal() * SimulationUtil.getHorizontalDirectivity(boxSpec, directivityParameter.getTheta(), frequency)
					* filterCoef);

			h.setImaginary(0);

			// The propagation term takes the angle -kR, so the phase changes with distance to the
			// mic.
			Complex expo = Util.getExp(((-k) * (directivityParameter.getR())));
			Complex pressure = Complex.multiply(h, expo);

			// Polarity change
			if (box.getPolarity() == true) {
				pressure = Complex.multiply(pressure, temp);
			}

			// -k * c * delay equals -2πf times the delay in seconds, the delay being in
			// milliseconds; 1 ms at 1 kHz gives -2π, a full turn with no visible shift.
			double val = (-k) * AcousticData.getSpeed() * (cabinet.getMainDelay() / 1000.0);
			Complex T = Util.getExp(val);
			pressure = Complex.multiply(pressure, T);

			resultPressure = Complex.add(resultPressure, pressure);

		} else if (cabinet instanceof YArray) {
			// use matrix transformation
			Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);

			// Each box of the line array adds its own complex pressure at the mic.
			List<Box> boxList = ((YArray) cabinet).getBoxes();

			for (int i = 0; i < boxList.size(); i++) {
				Box box = boxList.get(i);

				String boxType = box.getType();
				String boxPreset = box.getPreset();

				BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

				// Gain
				double expression = Math.log(10) * box.getGain() / 20.0;
				// 10^(gain/20) written as exp(ln10 * gain / 20): -6 dB gives about 0.501.
				double attenuationPressure = Math.exp(expression);

				// use matrix transformation 
				Point3d boxRefPoint = Util.convertToDrawingUnit(box.getReferencePoint());
				Util.multiply(boxRefPoint, refAxisMatrix);

				// AMP ATTENUATION ==============================================
				SpeakerPointInfo directivityParameter = SimulationUtil.getDirectivityParameter(hAngle, box.getAngle()
						.getSum(), boxRefPoint, point);
				double filterCoef = Util.getFilterVal(boxSpec.getFilter(), frequency);

				// Curved boxes take directivity from the curve radius; flat ones use sin(U)/U with
				// U = πfH sin(phi) / c, set to 1 at U = 0 to avoid 0/0.
				if (boxSpec.isCurved()) {
					double arg = 2.0 * Math.PI * frequency * boxSpec.getCurveRadius() / AcousticData.getSpeed();
					double value = attenuationPressure * boxSpec.getMeterPressure()
							* Util.getCurvedWavefrontDirectivityCoef(boxSpec, arg, directivityParameter.getPhi());

					h.setReal(value);
				} else {
					double arg = Math.PI * frequency * boxSpec.getOpeningH() / AcousticData.getSpeed();
					double U = arg * Math.sin(directivityParameter.getPhi());
					double value = attenuationPressure * boxSpec.getMeterPressure() * (U == 0.0 ? 1.0 : Math.sin(U) / U);

					h.setReal(value);
				}

				h.setReal(h.getReal() / directivityParameter.getR());
				h.setReal(h.getReal() * Math.exp(getAirlossCoef(frequency) * directivityParameter.getR()));
				h.setReal(h.getReal() * SimulationUtil.getHorizontalDirectivity(boxSpec, directivityParameter.getTheta(), frequency)
						* filterCoef);

				h.setImaginary(0);

				Complex expo = Util.getExp(((-k) * (directivityParameter.getR())));
				Complex pressure = Complex.multiply(h, expo);

				// Polarity change
				if (box.getPolarity() == true) {
					pressure = Complex.multiply(pressure, temp);
				}

				// DELAY ADJUSTMENT ============================================
				double val = (-k) * AcousticData.getSpeed() * (cabinet.getMainDelay() / 1000.0);
				// Line array boxes all share the cabinet main delay; sub boxes also add their own
				// delay.
				Complex T = Util.getExp(val);
				pressure = Complex.multiply(pressure, T);

				resultPressure = Complex.add(resultPressure, pressure);
			}
		} else if (cabinet instanceof Sub) {
			double sAngle = cabinet.getReferenceLocation().getSAngle();

			// The ray-based aim is used only for a Stack installation with a nonzero s-angle;
			// otherwise the reference axis sum stays.
			if (sAngle != 0.0d && cabinet.getInstallationType().equals("Stack")) {
				Vector2d xDir = new Vector2d(1, 0);
				Vector3d cabinetRayVec = ((Sub) cabinet).getRayVec();
				Vector2d rayVec = new Vector2d(cabinetRayVec.x, cabinetRayVec.y);

				// Drawing in MIC(-)
				hAngle = Math.toDegrees(xDir.angle(rayVec));
				if ((rayVec.x == 0) && (rayVec.y == 0)) {
					hAngle = 0.0d;
				} else {
					if (rayVec.y < 0) {
						hAngle = -hAngle;
					}
				}

			}

			Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);

			List<Box> boxList = ((Sub) cabinet).getBoxes();

			for (int i = 0; i < boxList.size(); i++) {
				Box box = boxList.get(i);

				String boxType = box.getType();
				String boxPreset = box.getPreset();

				BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

				// Gain
				double expression = Math.log(10) * box.getGain() / 20.0;
				double attenuationPressure = Math.exp(expression);

				// use matrix transformation
				Point3d boxRefPoint = Util.convertToDrawingUnit(box.getReferencePoint());
				Util.multiply(boxRefPoint, refAxisMatrix);

				// The box's summed angle is the default vertical angle, replaced below when the
				// s-angle branch applies.
				double vAngle = box.getAngle().getSum();

				// Box s-Angle
				if (sAngle != 0.0d && cabinet.getInstallationType().equals("Stack")) {
					Vector3d boxRayVec = Util.getCopyVector(box.getRayVec());
					Transform3D transform = new Transform3D();
					// rotate back to z
					AxisAngle4d rotateAxisAngle = new AxisAngle4d(0, 0, 1, Math.toRadians(-hAngle));
					transform.set(rotateAxisAngle);

					Matrix4d rotationMatrix = new Matrix4d();
					transform.get(rotationMatrix);

					Util.multiply(boxRayVec, rotationMatrix);

					Vector2d xDir = new Vector2d(boxRayVec.x, 0);
					Vector2d rayVec = new Vector2d(boxRayVec.x, boxRayVec.z);

					// Drawing in MIC(-)
					vAngle = Math.toDegrees(xDir.angle(rayVec));
					if (xDir.x == 0) {
						if (boxRayVec.z < 0) {
							vAngle = -90.0d;
						} else {
							vAngle = 90.0d;
						}
					} else {
						if (boxRayVec.z < 0) {
							vAngle = -vAngle;
						}
					}

				}

				// AMP ATTENUATION ==============================================
				SpeakerPointInfo directivityParameter = SimulationUtil.getDirectivityParameter(hAngle, vAngle, boxRefPoint, point);
				double filterCoef = Util.getFilterVal(boxSpec.getFilter(), frequency);

				if (boxSpec.isCurved()) {
					double arg = 2.0 * Math.PI * frequency * boxSpec.getCurveRadius() / AcousticData.getSpeed();

					double value = attenuationPressure * boxSpec.getMeterPressure()
							* Util.getCurvedWavefrontDirectivityCoef(boxSpec, arg, directivityParameter.getPhi());

					h.setReal(value);
				} else {
					double arg = Math.PI * frequency * boxSpec.getOpeningH() / AcousticData.getSpeed();
					double U = arg * Math.sin(directivityParameter.getPhi());

					double value = attenuationPressure * boxSpec.getMeterPressure() * (U == 0.0 ? 1.0 : Math.sin(U) / U);

					h.setReal(value);
				}

				h.setReal(h.getReal() / directivityParameter.getR());
				h.setReal(h.getReal() * Math.exp(getAirlossCoef(frequency) * directivityParameter.getR()));
				h.setReal(h.getReal() * SimulationUtil.getHorizontalDirectivity(boxSpec, directivityParameter.getTheta(), frequency)
						* filterCoef);

				h.setImaginary(0);

				Complex expo = Util.getExp(((-k) * (directivityParameter.getR())));
				Complex pressure = Complex.multiply(h, expo);

				// Polarity change
				if (box.getPolarity() == true) {
					pressure = Complex.multiply(pressure, temp);
				}

				// DELAY ADJUSTMENT ============================================
				double val = (-k) * AcousticData.getSpeed() * ((cabinet.getMainDelay() + box.getDelay()) / 1000.0);
				// Sub boxes add their own delay to the main one: 2 ms main plus 0.5 ms box gives
				// 2.5 ms.
				Complex T = Util.getExp(val);
				pressure = Complex.multiply(pressure, T);

				resultPressure = Complex.add(resultPressure, pressure);
			}
		}

		// Main cabinet gain is applied once to the summed pressure; 6 dB gives about 1.995.
		double pow = cabinet.getMainGain() / 20.0;
		double mainAttCoef = Math.pow(10.0, pow);

		Complex att = new Complex(mainAttCoef, 0);

		resultPressure = Complex.multiply(resultPressure, att);

		// Apply the mic delay
		Complex T = Util.getExp((-k) * AcousticData.getSpeed() * ((-micDelay) / 1000.0));
		// The mic delay enters with the opposite sign to the cabinet and box delays.
		Complex windowPressure = Complex.multiply(resultPressure, T);

		phase = getPhase(windowPressure);
		// Kept so calculSubArrayPhase can add the complex value rather than only its angle.
		lastPressure = windowPressure;

		return Math.toDegrees(phase);

	}

	/**
	 * Angle of the complex value in radians within -π to π with atan2-style quadrant handling:
	 * (-1, 0) gives π, (-1, -1) gives -3π/4, and zero gives 0.
	 */
	public double getPhase(Complex pressure) {
		double phase = 0.0d;

		if (pressure.getReal() == 0.0d) {
			if (pressure.getImaginary() == 0.0d) {
				phase = 0.0d;
			} else if (pressure.getImaginary() < 0.0d) {
				phase = -Math.PI / 2.0d;
			} else if (pressure.getImaginary() > 0.0d) {
				phase = Math.PI / 2.0d;
			}
		} else {
			if (pressure.getReal() > 0.0d) {
				phase = Math.atan(pressure.getImaginary() / pressure.getReal());
			} else if (pressure.getReal() < 0.0d) {
				if (pressure.getImaginary() >= 0.0d) {
					phase = Math.atan(pressure.getImaginary() / pressure.getReal()) + Math.PI;
				} else if (pressure.getImaginary() < 0.0d) {
					phase = Math.atan(pressure.getImaginary() / pressure.getReal()) - Math.PI;
				}
			}
		}

		return (phase);
	}

	/**
	 * Air absorption exponent per unit distance: 0 when air loss is off, so exp(0 * R) leaves the
	 * level as is; otherwise -F² times the sum of a pressure term and oxygen and nitrogen terms
	 * built on getFrO and getFrN, which is at most 0 for positive inputs.
	 */
	public double getAirlossCoef(double F) {
		double result;
		if (AcousticData.isAirLoss() == false) {
			result = 0.0;
		} else {
			double F2 = (F * F);

			double Xc = (1.84e-11 / AcousticData.getRelativePressure()) * Math.sqrt(AcousticData.getRelativeTemperature());

			double Xo = 0.01275 * Math.exp(-2239.1 / AcousticData.getTemperatureKelvin())
					/ (AcousticData.getFrO() + (F2 / AcousticData.getFrO()));

			double Xn = 0.1068 * Math.exp(-3352.0 / AcousticData.getTemperatureKelvin())
					/ (AcousticData.getFrN() + (F2 / AcousticData.getFrN()));

			result = -F2 * (Xc + Math.pow(AcousticData.getRelativeTemperature(), -2.5) * (Xo + Xn));
		}

		return result;
	}

	/*
	 * Formula : 2*pi*frequency / sonic speed
	 */
	public double formK(double frequency, double speed) {

		double result = 2.0d * Math.PI * frequency / speed;
		return result;
	}


	/**
	 * A spectrum change elsewhere forces a recompute on the next paint.
	 */
	public void updateGMSpectrum() {
		updateComputations = true;
		repaint();
	}

	/**
	 * Highlights made while another window is current do not set the flag.
	 */
	public void highlight(String name, String groupName) {
		if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("MIC")) {
			updateComputations = true;
			repaint();
		}
	}

	@Override
	public void refreshGuideMark() {

	}
}
