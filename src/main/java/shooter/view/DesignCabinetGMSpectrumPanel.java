/*
 * Draws a frequency-response plot for the selected cabinet at the guide-mark position: one curve
 * per active audience surface that the guide mark crosses, with sound level in dB against a
 * logarithmic axis from 20 Hz to 20 kHz. paintComponent recomputes only when updateComputations is
 * set. initGMSpectrumCoords then rebuilds the log-frequency axis and a set of index-aligned
 * per-surface lists, and one of the calcul*Spectrum methods fills each curve through
 * calcVerticalPressure. findExtrema and findDBExtrema then fix the axis range before the grid,
 * curves and labels are painted. MsgHandler callbacks, the guide-mark spinner and the scale combo
 * only set updateComputations and repaint. Export, clipboard and mouse handlers read the lists
 * cached by the last computation.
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
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point2i;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.BackgroundColor;
import shooter.LastDirectory;
import shooter.Main;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.controller.SetGMListener;
import shooter.controller.UpdateGMSpectrumListener;
import shooter.model.AcousticData;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Complex;
import shooter.model.Floor;
import shooter.model.GuideMark;
import shooter.model.Point;
import shooter.model.RefAxis;
import shooter.model.SpeakerPointInfo;
import shooter.model.Spectrum;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.Surface;
import shooter.model.YArray;

public class DesignCabinetGMSpectrumPanel extends JPanel implements UpdateGMSpectrumListener, ActionListener, 
                                                   ClearAllDataListener, ChangeListener, SetGMListener, 
												   CabinetHighlightListener, MouseMotionListener, BgColorListener, MouseListener
{
	/**
	 * Left margin in pixels of the plot area, read from DesignCrossSectionPanel's static xOffset.
	 * The dB labels are drawn 25 pixels to the left of it, and mouse x positions are converted to
	 * columns by subtracting it.
	 */
	int xOffset = DesignCrossSectionPanel.xOffset;
	/**
	 * Bottom margin in pixels. The plot baseline sits at panel height minus this value, frequency
	 * labels are drawn 15 pixels below that baseline, and the south button panel occupies this
	 * band.
	 */
	int yOffset = 42;
	
	/**
	 * Number of frequency samples, which is also the plot width in pixels (one sample per column).
	 * paintComponent overwrites the starting value with width - xOffset - 25 on every paint.
	 */
	int numPoints	   = 740;		
	
	/**
	 * Panel height in pixels, refreshed by paintComponent before any layout arithmetic uses it.
	 */
	int yHeight		  = 96;  
	
	
	/**
	 * log10 of the frequency for each pixel column, starting at log10(20) and rising by
	 * spectrumStep per column. Its length equals numPoints after a recompute, and paintComponent
	 * compares the two to detect a resize.
	 */
	private List<Double> logFList = new ArrayList<Double>();
	/**
	 * This list and the four below it, together with guideMarkZList and gmSpectrumList, are
	 * parallel: index j in each refers to the same floor/surface pair. All of them are cleared and
	 * appended together in initGMSpectrumCoords.
	 */
	List<Color3f> spectrumColorList = new ArrayList<Color3f>();
	List<String> floorFoundList = new ArrayList<String>();
	List<String> surfaceFoundList = new ArrayList<String>();
	List<String> surfaceFoundIDList = new ArrayList<String>();
	
	/**
	 * Interpolated height of the guide mark on each listed surface, in the rotated cross-section
	 * frame. The calcul methods use it as the listening point's z.
	 */
	List<Double> guideMarkZList = new ArrayList<Double>();
	
	List <Spectrum> gmSpectrumList = new ArrayList<Spectrum>();
	/**
	 * Listening point shared by the spectrum calculations: x is the guide mark in drawing units
	 * and y is 0, while z comes per surface from guideMarkZList.
	 */
	Point3d guidanceMark = new Point3d();
	
	/**
	 * The x extrema are in log10 Hz and the z extrema are in dB, both taken from the cached data
	 * by findExtrema.
	 */
	double xMax = 0, xMin = 0, zMax = 0, zMin = 0;		    
	/**
	 * Pixels per log10 unit on the x axis and dB per pixel row on the y axis, recomputed on each
	 * paint from the extrema and the plot size.
	 */
	double xUnitsPerFreq = 1, ampsPerYUnit = 1;
	
	JPanel buttonPanel = new JPanel(new BorderLayout());
	public JSpinner gmSpinner;		
	
	/**
	 * Displayed dB range and the scale label chosen by findDBExtrema from the combo index. The
	 * grid and label loops branch on dbScale.
	 */
	double dbMax = 0, dbMin = 0;
	String dbScale = "";
	/**
	 * The order matters: findDBExtrema maps combo indices 0 to 5 to these entries by position, not
	 * by text.
	 */
	String ranges[] = {"30 dB", "60 dB", "\u00b1 3 dB", "\u00b1 6 dB", "\u00b1 9 dB", "\u00b1 12 dB"};
									 
	JComboBox splScaleCombo = new JComboBox(ranges);
	
	int coordX = 0, coordY = 0;
	/**
	 * The "#" pattern prints a number rounded to an integer with no decimals, e.g. 93.6 shows as
	 * 94.
	 */
	DecimalFormat intForm = new DecimalFormat("#");	
	
	JLabel coordinate = new JLabel();
	
	/**
	 * Plot height in pixels. With a 200-pixel panel and yOffset 42, it is 200 - 42 - 15 = 143, so
	 * the plot spans rows 15 to 158.
	 */
	int yNumPoints = 0;
	/**
	 * log10 units per pixel column. The 20 Hz to 20 kHz range is exactly 3 decades, so 740 columns
	 * give about 0.004054 per column.
	 */
	double spectrumStep = 0; 
	
	/**
	 * Set to true only at the end of a complete paint. The mouse handlers ignore positions while
	 * it is false, for example when no floor or cabinet is available.
	 */
	boolean graphDrawn = false;
	
	/**
	 * When true, the next paint rebuilds all cached lists and spectra. It is cleared only after a
	 * successful computation, so an early return during computation makes the next paint retry.
	 */
	boolean updateComputations = true;
	
	/**
	 * Copied channel by channel, so any alpha in the shared background colour is dropped.
	 */
	Color backgroundColor = new Color(BackgroundColor.backgroundColor.getRed(), BackgroundColor.backgroundColor.getGreen(), BackgroundColor.backgroundColor.getBlue());
	/**
	 * Floor name and surface ID string of the curve picked by a click. surfaceChosen is compared
	 * with surfaceFoundIDList entries, not with surface names.
	 */
	public String floorChosen = "";
	public String surfaceChosen = "";

	
	/**
	 * Registers with MsgHandler for spectrum, clear, guide-mark, highlight and background
	 * notifications, then builds the south controls and a right-click menu. The menu items are
	 * told apart in actionPerformed by their component names.
	 */
	public DesignCabinetGMSpectrumPanel()
	{	    
		this.setLayout(new BorderLayout());
		
		this.setPreferredSize(new Dimension(500, 200));
				
		MsgHandler.getHandler().addUpdateGMSpectrumListener(this);
		MsgHandler.getHandler().addClearAllDataListener(this);
		MsgHandler.getHandler().addSetGMListener(this);
		MsgHandler.getHandler().addCabinetHighlightListener(this);
		MsgHandler.getHandler().addBgColorListener(this);
			
		addButtonPanel();
		
		JPopupMenu contextMenu = new JPopupMenu();
		
		JMenuItem menuItem1 = new JMenuItem("Export To TXT File");
		menuItem1.setName("ExportTxt");
		menuItem1.addActionListener(this);
		
		JMenuItem menuItem2 = new JMenuItem("Export To JPG File");
		menuItem2.setName("ExportJPG");
		menuItem2.addActionListener(this);
		
		JMenuItem menuItem3 = new JMenuItem("Copy Text To Clipboard");
		menuItem3.setName("CopyTxtToClipboard");
		menuItem3.addActionListener(this);
		
		JMenuItem menuItem4 = new JMenuItem("Copy Image To Clipboard");
		menuItem4.setName("CopyImgToClipboard");
		menuItem4.addActionListener(this);
		
		contextMenu.add(menuItem1);
		contextMenu.add(menuItem2);
		contextMenu.add(menuItem3);
		contextMenu.add(menuItem4);
		
		// This listener only opens the popup. The panel itself is added as a second mouse listener
		// for curve picking, and both receive the same events.
		ContextMenuListener listener = new ContextMenuListener(contextMenu);
		
		addMouseListener(listener);
		addMouseMotionListener(this);
		addMouseListener(this);
	}
	
	/**
	 * Shows the popup menu at the pointer, in coordinates relative to the component that received
	 * the event.
	 */
	class ContextMenuListener extends MouseAdapter
	{				
		JPopupMenu cMenu;
		
		ContextMenuListener(JPopupMenu popupMenu)
		{
			cMenu = popupMenu;
		}
		
		@Override
		public void mousePressed(MouseEvent e)
		{
			mouseReleased(e);
		}
		
		@Override
		public void mouseReleased(MouseEvent e)
		{
			// The menu opens when the press or the release event is the platform popup trigger.
			if(e.isPopupTrigger()) 			
			{
				cMenu.show(e.getComponent(), e.getX(), e.getY()); 				
			}
		}
	}	
	
	/**
	 * Both arguments are ignored: any highlight change clears the picked curve and forces a full
	 * recompute, because the selected cabinet may have changed.
	 */
	public void highlight(String name, String groupName)
	{
		updateComputations = true;
		floorChosen = "";
		surfaceChosen = "";
		this.repaint();
	}
	
	/**
	 * Builds the south strip: guide-mark spinner on the left, scale combo and coordinate readout
	 * in the centre. Both sub-panels are transparent so the panel background shows through.
	 */
	public void addButtonPanel()
	{						
		buttonPanel.setOpaque(false);
		
		JPanel westPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2,2));
		westPanel.setOpaque(false);
			
		westPanel.add(new JLabel("Guide Mark:"));
		
		// The spinner starts at the shared GuideMark.guideMark value and is limited to -1000 to
		// 1000 in steps of 1. Because the model holds Double values, stateChanged can cast
		// getNumber() to Double.
		SpinnerModel gmModel = new SpinnerNumberModel(new Double(GuideMark.guideMark), new Double(-1000), new Double(1000), new Double(1)); 	
		gmSpinner = new JSpinner(gmModel);
		gmSpinner.setPreferredSize(new Dimension(50,21));
		gmSpinner.addChangeListener(this);
	
		westPanel.add(gmSpinner);
		buttonPanel.add(westPanel, BorderLayout.WEST);
		
		JPanel centerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 2,2));
		
		JLabel label = new JLabel("Scale:");
		centerPanel.add(label);
		centerPanel.add(splScaleCombo);
		
		// Fixed size and centred text keep the layout still while mouseMoved rewrites the
		// coordinate text.
		coordinate.setPreferredSize(new Dimension(120,20));		
		coordinate.setBorder(new LineBorder(Color.gray, 1));
		coordinate.setHorizontalAlignment(JLabel.CENTER);
		
		centerPanel.add(new JLabel(" Coord:"));
		centerPanel.add(coordinate);
	
		// The name "Scale" is what actionPerformed checks to route the combo's events.
		splScaleCombo.addActionListener(this);
		splScaleCombo.setName("Scale");
		
		buttonPanel.add(centerPanel, BorderLayout.CENTER);
		
		this.add(buttonPanel, BorderLayout.SOUTH);
	}
	
	/**
	 * Routes events by the exact runtime class name of the source, then by component name. A
	 * subclass of JMenuItem or JComboBox would not match either branch.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object obj = e.getSource();
		
		if(obj.getClass().getName().equalsIgnoreCase("javax.swing.JMenuItem"))
		{
			JMenuItem menuItem = (JMenuItem) obj;
			
			if(menuItem.getName().equalsIgnoreCase("ExportTxt"))
			{
				exportToTxt();	
			}
			else if(menuItem.getName().equalsIgnoreCase("ExportJPG"))
			{
				exportToJPG();	
			}
			else if(menuItem.getName().equalsIgnoreCase("CopyTxtToClipboard"))
			{
				copyTxtToClipboard();
			}	
			else if(menuItem.getName().equalsIgnoreCase("CopyImgToClipboard"))
			{
				copyImgToClipboard();
			}		
		}
		else if(obj.getClass().getName().equalsIgnoreCase("javax.swing.JComboBox"))
		{
			JComboBox box = (JComboBox) obj;
			if(box.getName().equalsIgnoreCase("Scale"))
			{
				// Changing the scale forces a full recompute, although only findDBExtrema depends
				// on the combo.
				updateComputations = true;
				this.repaint();
			}
		}
	}	
	
	/**
	 * Builds the same tab-separated text that the TXT export writes and hands it to the clipboard
	 * helper. Any exception is swallowed, so a failure leaves the clipboard unchanged without a
	 * message.
	 */
	public void copyTxtToClipboard()
	{
		try
		{
			String graphText = getGraphTxt(); 
			
			GraphTxtClipboardHandler.copyGraphTxtToClipboard(graphText);
		}
		catch(Exception exc){}
	}
	
	/**
	 * Renders the whole panel, including the south button strip, into an off-screen image at its
	 * current size. paint is used rather than paintComponent so that child components appear too.
	 * Exceptions are swallowed.
	 */
	public void copyImgToClipboard()
	{
		try
		{
			Container contentPane = (Container)this;  
			
			BufferedImage image = (BufferedImage) this.createImage(contentPane.getSize().width,contentPane.getSize().height);
		
			contentPane.paint(image.getGraphics());
		
			ImgClipboardHandler.copyImageToClipboard(image);
		}
		catch(Exception ex){}
	}
		
	/**
	 * Asks for a target file, appends ".jpg" when the JPG filter is active, records the directory,
	 * confirms before overwriting, then writes the image. Errors from any step after the chooser
	 * are shown in a dialog.
	 */
	public void exportToJPG()
	{
		// The graph dialog is closed from the event queue rather than inside this handler, so the
		// close happens as a separate event.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				DesignPanelDisplay.closeGraphDialog(true);
			}
		});
		
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setDialogTitle("Export To JPG File");
		
		fileChooser.setOpaque(false);
		fileChooser.setAccessory(new RememberLastDirAccessory());
		fileChooser.setApproveButtonText("Save");
		// The last directory is applied only when the remember option is on. Otherwise the chooser
		// opens in its default directory.
		if(LastDirectory.rememberLastDirWorkedOn) fileChooser.setCurrentDirectory(LastDirectory.lastWorkedOnDir);
		
		JPGFileFilter jpgFileFilter = new JPGFileFilter();						
		fileChooser.setFileFilter(jpgFileFilter);
		
		int returnVal = fileChooser.showOpenDialog(Main.frame);
		if(returnVal == JFileChooser.APPROVE_OPTION) 
		{
			try
			{
				String chosenFileName = fileChooser.getSelectedFile().getAbsolutePath();
				
				String filterDesc = fileChooser.getFileFilter().getDescription();
				File file = null;
				
				// The extension is appended only when the active filter's description is "*.jpg".
				// For example, "plot" becomes "plot.jpg", "plot.jpeg" is kept, and with any other
				// filter the name is used unchanged.
				if(filterDesc.equalsIgnoreCase("*.jpg"))
				{
					if(!(chosenFileName.endsWith(".jpg") || chosenFileName.endsWith(".JPG") || chosenFileName.endsWith(".jpeg") || chosenFileName.endsWith(".JPEG")))
					{
						chosenFileName = chosenFileName + ".jpg";
						
						file = new File(chosenFileName);		
					}	
					
					else file = new File(chosenFileName);
				}		
				else file = new File(chosenFileName); 
				
				// The directory is stored before the overwrite question, so it is updated even if
				// the user then declines to overwrite.
				if(LastDirectory.rememberLastDirWorkedOn) LastDirectory.lastWorkedOnDir = file.getParentFile();
				else LastDirectory.lastWorkedOnDir = null;
				
				LastDirectory.updateLastDirectory();
				
				boolean doProcess = true;
				if(file.exists())
				{
					int n = JOptionPane.showConfirmDialog(this, "A file with the same name exists. Do you wish to continue and overwrite?", "Overwrite", JOptionPane.YES_NO_OPTION);
					
					if(n != JOptionPane.YES_OPTION) doProcess = false;					
				}
				
				if(doProcess) exportToJPGImpl(file);
			}
			catch(Exception ex)
			{
				JOptionPane.showMessageDialog(this, "Could not export the image: " + ex.getMessage(), "Export To JPG File", JOptionPane.ERROR_MESSAGE);
			}
		}	
	}
	
	/**
	 * Paints the panel into an image the size of the panel and writes it in JPEG format.
	 * Exceptions propagate to exportToJPG, which reports them.
	 */
	public void exportToJPGImpl(File file) throws Exception
	{
		Container contentPane = (Container)this;  
		
		BufferedImage image = (BufferedImage) this.createImage(contentPane.getSize().width,contentPane.getSize().height);
		
		contentPane.paint(image.getGraphics());

		ImageIO.write(image, "JPG", file);
	}

	/**
	 * Handles spinner edits. In a comma-decimal locale, text containing '.' or ':' is normalised
	 * and pushed back into the model; in other locales, text containing ',' or ':' is. The model
	 * value then becomes the global guide mark, the design is flagged as modified, and the
	 * cross-section panels are refreshed. Any failure aborts quietly, leaving the global value
	 * untouched.
	 */
	public void stateChanged(ChangeEvent e)
	{
		JSpinner spinner = (JSpinner) e.getSource();
		
		try
		{
			SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();
			
			JComponent editor = spinner.getEditor();
			
			boolean isCommaDecimalSeparator = false;
			try
			{
				// The decimal separator is taken from the locale of the editor's text field. If
				// that lookup fails, the flag stays false and the dot-decimal branch is used.
				Locale locale = ((JSpinner.DefaultEditor)editor).getTextField().getLocale();
				DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(locale); 
				
				if(format.getDecimalFormatSymbols().getDecimalSeparator() == ',')
				{
					isCommaDecimalSeparator = true;
				}
			}
			catch(Exception ex){}
				
		
			String str = ((JSpinner.DefaultEditor)editor).getTextField().getText();
			
			if(isCommaDecimalSeparator)
			{
				if(str.contains(":") || str.contains("."))
				{
					try
					{
						str = Util.replaceCommaAndColon(str);
						
						Double newValue = new Double(str);
						
						// The listener is detached while the normalised value is set, so
						// model.setValue does not re-enter stateChanged recursively.
						spinner.removeChangeListener(this);
						
						model.setValue(newValue);
						
						spinner.addChangeListener(this);					
					}
					catch(Exception ex)
					{
					}
				}
			}
			else
			{
				if(str.contains(":") || str.contains(","))
				{
					try
					{
						str = Util.replaceCommaAndColon(str);
						
						Double newValue = new Double(str);
						
						spinner.removeChangeListener(this);
						
						model.setValue(newValue);
						
						spinner.addChangeListener(this);					
					}
					catch(Exception ex)
					{
					}
				}		
			}
								
			// This reads the model after any normalisation, so a value typed with the other
			// separator is what gets stored.
			Double spinnerVal = (Double)model.getNumber();
				
			double val = spinnerVal.doubleValue() ;
			
			GuideMark.guideMark = val;
		
						
			Main.designModified = true;
			
			// Records a change-log message; the design-modified flag above marks that there are
			// unsaved changes.
			DesignPanelDisplayUtil.addCLMsg("Guide Mark Change");	
			
			updateComputations = true;
			
			// The new guide mark is broadcast through MsgHandler, and the three cross-section
			// views repaint to show it.
			MsgHandler.getHandler().refreshGuideMark();
		
			MsgHandler.getHandler().getCrossSectionPanel().repaint();
			MsgHandler.getHandler().getCrossSectionPanel1().repaint();
			MsgHandler.getHandler().getCrossSectionPanel2().repaint();
		}
		catch(Exception ex){}
	}
	
	/**
	 * Moves the spinner to a value without running stateChanged, so neither GuideMark.guideMark
	 * nor the modified flag changes here. The spectrum cache is not invalidated by this method.
	 */
	public void setGuidanceMark(double value)
	{
		gmSpinner.removeChangeListener(this);		
		gmSpinner.setValue(Double.valueOf(value));		
		gmSpinner.addChangeListener(this);
		MsgHandler.getHandler().getCrossSectionPanel().repaint();	
	}
	
	/**
	 * Clears the readout and the picked curve and forces a recompute. With no floors left, the
	 * next paint draws only the empty frame.
	 */
	public void clearAllData()
	{
		coordinate.setText("");
		this.floorChosen = "";
		this.surfaceChosen = "";
		
		updateComputations = true;
		
		this.repaint();	
	}
	
	/**
	 * Stores the colour without repainting; it takes effect on the next paint.
	 */
	public void setBackgroundColor(Color color)
	{
		backgroundColor = new Color(color.getRed(), color.getGreen(), color.getBlue());	
	}
	
	
	/**
	 * Sizes the plot from the panel and fills the plot background and frame. If floors and an
	 * active cabinet exist, it recomputes the data when needed, picks the dB range, and draws the
	 * grid, the curves, the margin masks, the dB labels and the frequency grid. The order matters:
	 * the margins are filled after the curves to hide segments outside the range, and the labels
	 * are drawn after that so the masks do not cover them.
	 */
	public void paintComponent(Graphics g)
	{
		graphDrawn = false;
		
		super.paintComponent(g);
		
		// For example, a panel width of 825 with xOffset 60 gives 740 columns. The 25 pixels on
		// the right leave room for the "20K" label.
		numPoints = this.getWidth()-xOffset-25;
		
		yHeight		      = this.getHeight();
		yNumPoints = this.getHeight()-yOffset-15;
		
		// Pixel row of the plot baseline, which is the lowest dB value. The plot top is yOrigin -
		// yNumPoints, which always works out to row 15.
		int yOrigin = (yHeight-yOffset); 
		
		// log10(20000) - log10(20) is 3, so spectrumStep is 3 / numPoints decades per column.
		double range = Math.log10(20000)-Math.log10(20);
		spectrumStep = range/numPoints; 
			
		Graphics2D g2 = (Graphics2D) g;
				
		//draw background
		g2.setColor(backgroundColor);
		
		g2.fillRect(xOffset, (yHeight-yOffset)-yNumPoints, numPoints, yNumPoints);
				
		// Axis and label colour follow the daylight option: black when it is selected, white
		// otherwise.
		if(MainPanelDisplay.daylightOption.isSelected()) g2.setColor(Color.BLACK);
		else g2.setColor(Color.WHITE);
		
		int x1 = xOffset;			
		int y1 = yOrigin;
		int x2 = xOffset+numPoints;
		int y2 = yOrigin;
		g2.draw(new Line2D.Double(x1,y1,x2,y2));
		g2.draw(new Line2D.Double(x1,y1-yNumPoints-1,x2,y2-yNumPoints-1));
			
		x1 = xOffset;			
		y1 = yOrigin;
		x2 = xOffset;
		y2 = yOrigin-yNumPoints;
		g2.draw(new Line2D.Double(x1,y1,x2,y2));
	
		// The right border is drawn shifted down one pixel, ending one row above the top frame
		// line drawn earlier.
		g2.draw(new Line2D.Double(x1+numPoints,y1+1,x2+numPoints,y2+1));
		
		Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;		
		
		// These early returns leave only the frame and keep graphDrawn false, so the coordinate
		// readout stays blank and clicks are ignored.
		if(floorMap.size() == 0) return;
		
		Cabinet obj = DesignCabinetConfigPanel.getSelectedCabinet();
		
		if(obj == null || !obj.isActivated()) return;
		
		// A resize changes numPoints, and the cached spectra then have the wrong length. A
		// mismatch with logFList's size therefore forces a recompute.
		if(!updateComputations && gmSpectrumList.size() > 0)
		{
			if(logFList.size() != numPoints)
				updateComputations = true;
		}
		
		if(updateComputations)
		{	
			// This must run before the calcul methods: it clears every list, rebuilds logFList and
			// guideMarkZList, and creates the empty spectra they fill. A false result means no
			// surface contains the guide mark.
			boolean gmIntersect = initGMSpectrumCoords(floorMap);
		
			if(!gmIntersect) return;
		
			if(gmSpectrumList.size() == 0) return;
		
			// The per-type calculation appends numPoints amplitudes to each spectrum created
			// above.
			if(obj instanceof YArray)
			{			
				calculYArraySpectrum((YArray) obj);				
			}
			else if(obj instanceof SubArray)
			{
				calculSubArraySpectrum((SubArray)obj);
			}		
			else if(obj instanceof Sub)
			{
				calculSubSpectrum((Sub)obj);
			}
			else if(obj instanceof Point)
			{
				calculPointSpectrum((Point)obj);
			}	
			updateComputations = false;
		}
		
		if(gmSpectrumList.size() == 0) return;

		//find extrema
		findExtrema();
		
		// zMax stays below zMin only when no amplitude was seen, because findExtrema starts them
		// at opposite integer limits.
		if(zMax < zMin) return;
		
		findDBExtrema();

		
		// Example: with 740 columns, xMax - xMin is 739 × 0.004054 ≈ 2.996, giving about 247
		// pixels per decade.
		xUnitsPerFreq = (double) (numPoints)/ (xMax - xMin);
				
		// Example: the 30 dB scale spans 36 dB, so on a 143-row plot each row is about 0.252 dB.
		ampsPerYUnit  = (dbMax - dbMin)/ yNumPoints;
		
		//Draw grid
		int step = 6;
		if(dbScale.equalsIgnoreCase("3 dB"))
		{
			step = 1;
		}
		else if(dbScale.equalsIgnoreCase("6 dB"))
		{
			step = 3;
		}
		else if(dbScale.equalsIgnoreCase("9 dB"))
		{
			step = 3;
		}
		else if(dbScale.equalsIgnoreCase("12 dB"))
		{
			step = 3;
		}
		
		x1 = xOffset;
		y1 = (yHeight-yOffset)-yNumPoints;
		
		// The weighting choice becomes the title printed at the reference line, for example "A"
		// becomes " dB A".
		String title = MainPanelDisplay.weightingComboBox.getSelectedItem().toString().trim();	
		
		if(title.equalsIgnoreCase("Flat")) title = " dB SPL";
		else if(title.equalsIgnoreCase("A")) title = " dB A";
		else if(title.equalsIgnoreCase("B")) title = " dB B";
		else if(title.equalsIgnoreCase("C")) title = " dB C";
		else if(title.equalsIgnoreCase("Y")) title = " dB Y";
		
		// Label counter for the grid lines. For the ± scales it starts at +N and counts down
		// through 0, the centre line, to -N. For the 30/60 dB scales, -1 marks that the first line
		// is labelled "max" and later lines -6, -12 and so on.
		int distFromRef = -1;
		if(dbScale.equalsIgnoreCase("3 dB")) distFromRef = 3;
		else if(dbScale.equalsIgnoreCase("6 dB")) distFromRef = 6;
		else if(dbScale.equalsIgnoreCase("9 dB")) distFromRef = 9;
		else if(dbScale.equalsIgnoreCase("12 dB")) distFromRef = 12;
		
		Font originalFont = g2.getFont();
		
		g2.setFont(new Font("Helvatica", Font.PLAIN, 9));
	
		// The loop walks each pixel row top-down and draws a major line whenever the row's dB
		// value has dropped by at least one step since the previous line. prevIValue and iValue
		// track the integer label expected for the next line.
		double rPrevYVal = dbMax;
		int distFromDBMax;
		distFromDBMax = step;
		int prevIValue = (int)dbMax;
		
		// Trace for the 30 dB scale with dbMax 96: rows are rounded to whole dB, and the first
		// line falls where the value reaches 90. Because dbMax is round(zMax) + 6, that line is
		// the rounded data maximum and gets "max". Later lines at 84, 78 and so on are labelled
		// -6, -12 and onward.
		for(int i = 0; i <= yNumPoints; i++)   
		{			
			double rValue =  dbMax - ampsPerYUnit*i;		
			int iValue = ((int)dbMax)-distFromDBMax;			
		
			// Rounding only for the 30/60 dB scales makes lines land on whole-dB rows. The ±
			// scales use the unrounded value so that 1 dB steps still trigger.
			if(dbScale.equalsIgnoreCase("30 dB") || dbScale.equalsIgnoreCase("60 dB")) rValue = Math.round(rValue);
			
			//Major grid lines
			x2 = x1+numPoints;
			y2 = y1;
								
			if(prevIValue != iValue && rPrevYVal-rValue >= step)
			{
				rPrevYVal = rValue;
				prevIValue = iValue;
				
				distFromDBMax = distFromDBMax+step;
				
				Composite originalComposite = g2.getComposite();
				
				g2.setFont(originalFont);
				// Grid lines are drawn half-transparent in grey. The composite is restored after
				// each line so that the curves and labels are not affected.
				g2.setComposite(Util.makeComposite(0.5f));
				g2.setColor(Color.GRAY);
				g2.draw(new Line2D.Double(x1,y1,x2,y2));
				
				
				// All scale branches share one pattern: the first line drawn also prints the top
				// value at the plot's upper edge, and the line whose label reaches 0 also carries
				// the weighting title in black at full opacity.
				if(dbScale.equalsIgnoreCase("30 dB") || dbScale.equalsIgnoreCase("60 dB"))
				{					
					if(distFromRef == -1)  //display first value (30 dB, 60 dB, ...)
					{
						distFromRef = 0;
						
						g2.setFont(new Font("Helvatica", Font.PLAIN, 10));
						g2.setComposite(originalComposite);
						g2.setColor(Color.BLACK);
						
						g2.drawString(title, x1+2, y1-1);
						
						g2.setFont(new Font("Helvatica", Font.PLAIN, 9));
						g2.setComposite(Util.makeComposite(0.90f));
						g2.setColor(Color.GRAY);
						
						String strVal = "max";
						g2.drawString(strVal, x1+2, y1+7);
					}					
					else
					{
						distFromRef -= step;							
						
						g2.setFont(new Font("Helvatica", Font.PLAIN, 9));
						g2.setComposite(Util.makeComposite(0.90f));
						g2.setColor(Color.GRAY);
						
						String strVal = "" + distFromRef;
						g2.drawString(strVal, x1+2, y1+8);						
					}
				}

				else if(dbScale.equalsIgnoreCase("3 dB"))
				{
					// ±3 trace: the first line, about 1 dB below the top, prints "3" at the top
					// edge and "2" beside itself. Later lines print 1, then 0 with the title, then
					// -1 and so on.
					if(distFromRef == 3)
					{
						g2.setFont(new Font("Helvatica", Font.PLAIN, 9));
						g2.setComposite(Util.makeComposite(0.90f));
						g2.setColor(Color.GRAY);
						
						String strVal = "" + distFromRef;
						g2.drawString(strVal, x1+2, yHeight-yOffset-yNumPoints+8);						
						
						distFromRef -= step;		
						
						strVal = "" + distFromRef;
						g2.drawString(strVal, x1+2, y1+8);						
						
						distFromRef -= step;		
					}
					else if(distFromRef == 0)
					{
						g2.setFont(new Font("Helvatica", Font.PLAIN, 10));

						g2.setComposite(originalComposite);
						g2.setColor(Color.BLACK);
						g2.drawString(title, x1+2, y1-1);
						
						g2.setFont(new Font("Helvatica", Font.PLAIN, 9));
						g2.setComposite(Util.makeComposite(0.90f));
						g2.setColor(Color.GRAY);						
						
						String strVal = "" + distFromRef;
						g2.drawString(strVal, x1+2, y1+8);						
						
						distFromRef -= step;						
					}
					else
					{
						g2.setFont(new Font("Helvatica", Font.PLAIN, 9));
						g2.setComposite(Util.makeComposite(0.90f));
						g2.setColor(Color.GRAY);					
						
						String strVal = "" + distFromRef;
						g2.drawString(strVal, x1+2, y1+8);						
						
						distFromRef -= step;		
					}
				}
				else if(dbScale.equalsIgnoreCase("6 dB"))
				{
					if(distFromRef == 6)
					{
						g2.setFont(new Font("Helvatica", Font.PLAIN, 9));
						g2.setComposite(Util.makeComposite(0.90f));
						g2.setColor(Color.GRAY);
						
						String strVal = "" + distFromRef;
						g2.drawString(strVal, x1+2, yHeight-yOffset-yNumPoints+8);						
						
						distFromRef -= step;		
						
						strVal = "" + distFromRef;
						g2.drawString(strVal, x1+2, y1+8);						
						
						distFromRef -= step;		
					}
					else if(distFromRef == 0)
					{
						g2.setFont(new Font("Helvatica", Font.PLAIN, 10));
						g2.setComposite(originalComposite);
						g2.setColor(Color.BLACK);
						
						g2.drawString(title, x1+2, y1-1);
						
						g2.setFont(new Font("Helvatica", Font.PLAIN, 9));
						g2.setComposite(Util.makeComposite(0.90f));
						g2.setColor(Color.GRAY);						
						
						String strVal = "" + distFromRef;
						g2.drawString(strVal, x1+2, y1+8);						
						
						distFromRef -= step;						
					}
					else
					{
						g2.setFont(new Font("Helvatica", Font.PLAIN, 9));
						g2.setComposite(Util.makeComposite(0.90f));
						g2.setColor(Color.GRAY);					
						
						String strVal = "" + distFromRef;
						g2.drawString(strVal, x1+2, y1+8);						
						
						distFromRef -= step;		
					}
				}
				else if(dbScale.equalsIgnoreCase("9 dB"))
				{
					if(distFromRef == 9)
					{
						g2.setFont(new Font("Helvatica", Font.PLAIN, 9));
						g2.setComposite(Util.makeComposite(0.90f));
						g2.setColor(Color.GRAY);						
						
						String strVal = "" + distFromRef;
						g2.drawString(strVal, x1+2, yHeight-yOffset-yNumPoints+8);						
						
						distFromRef -= step;		
						
						strVal = "" + distFromRef;
						g2.drawString(strVal, x1+2, y1+8);						
						
						distFromRef -= step;		
					}
					else if(distFromRef == 0)
					{
						g2.setFont(new Font("Helvatica", Font.PLAIN, 10));
						g2.setComposite(originalComposite);
						g2.setColor(Color.BLACK);
						
						g2.drawString(title, x1+2, y1-1);
						
						g2.setFont(new Font("Helvatica", Font.PLAIN, 9));
						g2.setComposite(Util.makeComposite(0.90f));
						g2.setColor(Color.GRAY);						
						
						String strVal = "" + distFromRef;
						g2.drawString(strVal, x1+2, y1+8);						
						
						distFromRef -= step;						
					}
					else
					{
						g2.setFont(new Font("Helvatica", Font.PLAIN, 9));
						g2.setComposite(Util.makeComposite(0.90f));
						g2.setColor(Color.GRAY);					
						
						String strVal = "" + distFromRef;
						g2.drawString(strVal, x1+2, y1+8);						
						
						distFromRef -= step;	
					}
				}
				else if(dbScale.equalsIgnoreCase("12 dB"))
				{
					if(distFromRef == 12)
					{
						g2.setFont(new Font("Helvatica", Font.PLAIN, 9));
						g2.setComposite(Util.makeComposite(0.90f));
						g2.setColor(Color.GRAY);
						
						String strVal = "" + distFromRef;
						g2.drawString(strVal, x1+2, yHeight-yOffset-yNumPoints+8);						
						
						distFromRef -= step;		
						
						strVal = "" + distFromRef;
						g2.drawString(strVal, x1+2, y1+8);						
						
						distFromRef -= step;		
					}
					else if(distFromRef == 0)
					{
						g2.setFont(new Font("Helvatica", Font.PLAIN, 10));
						g2.setComposite(originalComposite);
						g2.setColor(Color.BLACK);
						
						g2.drawString(title, x1+2, y1-1);
						
						g2.setFont(new Font("Helvatica", Font.PLAIN, 9));
						g2.setComposite(Util.makeComposite(0.90f));
						g2.setColor(Color.GRAY);						
						
						String strVal = "" + distFromRef;
						g2.drawString(strVal, x1+2, y1+8);						
						
						distFromRef -= step;						
					}
					else
					{
						g2.setFont(new Font("Helvatica", Font.PLAIN, 9));
						g2.setComposite(Util.makeComposite(0.90f));
						g2.setColor(Color.GRAY);					
						
						String strVal = "" + distFromRef;
						g2.drawString(strVal, x1+2, y1+8);						
						
						distFromRef -= step;	
					}
				}
				
				g2.setColor(Color.BLACK);
				
				g2.setComposite(originalComposite);
			}
			// y1 follows row i so that each line and label is drawn at the row that triggered it.
			y1 = y1+1;
		}
	
		g2.setFont(originalFont);
		//Spectrum curves
		Composite originalComposite = g2.getComposite();
		g2.setComposite(Util.makeComposite(0.5f));
		// A 1-pixel stroke for normal curves and a 3-pixel stroke for the picked one, both with
		// round caps and joins.
		BasicStroke stroke = new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0.0f, null, 0.0f); 
		Stroke thickerStroke = new BasicStroke(3.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0.0f, null, 0.0f); 
		
		for(int j = 0; j < gmSpectrumList.size(); j++)
		{	
			Spectrum gmSpectrum = gmSpectrumList.get(j);
					
			Color3f spectrumColor = spectrumColorList.get(j);
			
			String floorName = floorFoundList.get(j);
			String surfaceID = surfaceFoundIDList.get(j);
			
			// The thicker stroke is used only when more than one curve is drawn, since with one
			// curve there is nothing to tell apart.
			if(floorName.equals(floorChosen) && surfaceID.equals(surfaceChosen) && this.gmSpectrumList.size() > 1) g2.setStroke(thickerStroke);
			else g2.setStroke(stroke);
			
			
			// If the surface colour is outside the 0 to 1 float range, the Color constructor
			// throws and the curve keeps the previous colour.
			try
			{
				g2.setColor(new Color(spectrumColor.x, spectrumColor.y, spectrumColor.z));
			}
			catch(Exception ex){}
			
			List<Double> amplitudes = gmSpectrum.getAmplitudeList();
			
			Point2i prev = new Point2i();

			// The first point is seeded into prev, so the first segment drawn has zero length and
			// later segments connect neighbouring columns.
			double prevX = logFList.get(0);
			double amplitude = dbMax-( amplitudes.get(0));
			// Mapping: x = (log f - xMin) × pixels per decade, and y = top + (dbMax - amplitude) /
			// dB per row. An amplitude equal to dbMin lands on the baseline, while higher values
			// land above it.
			int xVal  = (int)Math.round((prevX-xMin) * xUnitsPerFreq);
			int yVal  = (int)Math.round(amplitude / ampsPerYUnit);
			
			prev.x = xOffset + xVal;
			prev.y = yOrigin - yNumPoints + yVal;
			
			for(int i=0; i < numPoints; i++)
			{
				double currX = logFList.get(i);
				
				amplitude = dbMax-(amplitudes.get(i));

				xVal  = (int)Math.round((currX-xMin) * xUnitsPerFreq);										
				yVal  = (int)Math.round(amplitude / ampsPerYUnit);
				
				
				int currentX = xOffset + xVal;
				int currentY = yOrigin - yNumPoints + yVal;
					
				// Values above dbMax or below dbMin produce points outside the plot rectangle. The
				// margin fills below paint over those parts.
				g2.draw(new Line2D.Double(currentX, currentY, prev.x, prev.y));
				
				prev.x = currentX;
				prev.y = currentY;				
			}
		}
		
		g2.setStroke(stroke);		
		
		g2.setComposite(originalComposite);
		
		//fill the margins around the graph
		Color bgColor = UIManager.getColor("Panel.background");
		
		g2.setColor(bgColor);
		
		//right
		g2.fillRect(xOffset+numPoints+1,0,this.getWidth()-xOffset-numPoints-1,this.getHeight());
					
		//left
		g2.fillRect(0,0,xOffset,this.getHeight());	
		
		//top
		g2.fillRect(0,0,this.getWidth(),this.getHeight()-yOffset-yNumPoints-1);
					
		//bottom
		g2.fillRect(0,this.getHeight()-yOffset+1,this.getWidth(),yOffset);
		
		//Draw y-axis values
		if(MainPanelDisplay.daylightOption.isSelected()) g2.setColor(Color.BLACK);
		else g2.setColor(Color.WHITE);
		
		x1 = xOffset;
		// The top dB value is printed separately, because the label loop below starts printing
		// only one step down.
		String valueStr = "" + intForm.format(dbMax);
		g2.drawString(valueStr, x1-25, (yHeight-yOffset)-yNumPoints+1);
		
		rPrevYVal = dbMax;
		
		boolean dbMinDrawn = false;
		String dbMinStr = "" + intForm.format(dbMin);
		
		distFromDBMax = step;
		prevIValue = (int)dbMax;
		
		x1 = xOffset;
		y1 = (yHeight-yOffset)-yNumPoints;
		
		// This pass repeats the grid-line decision so that each numeric label sits exactly on a
		// line drawn earlier. The labels go into the left margin, which was just repainted.
		for(int i = 0; i <= yNumPoints; i++)   
		{			
			
			double rValue = dbMax - ampsPerYUnit*i;
			int iValue = ((int)dbMax)-distFromDBMax;
			
			if(dbScale.equalsIgnoreCase("30 dB") || dbScale.equalsIgnoreCase("60 dB")) rValue = Math.round(rValue);
			
			if(prevIValue != iValue && rPrevYVal-rValue >= step)
			{
				rPrevYVal = rValue;
				prevIValue = iValue;
				distFromDBMax += step;
				
				String strVal = "" + iValue;
					
				g2.drawString(strVal, x1-25, y1+1);
				if(dbMinStr.equals(strVal))
					dbMinDrawn = true;
			}
			// At the last row, dbMin is printed only if no line already showed it and the previous
			// label is at least 0.9 of a step above. For example, with step 6, the last label must
			// be 5.4 dB or more higher, which keeps two labels from overlapping.
			if(i == yNumPoints && !dbMinDrawn && rPrevYVal-rValue >= 0.9*step)
			{
				g2.drawString(dbMinStr, x1-25, y1+1);	
			}
			
			y1 = y1+1;
		}
		
		//Draw x-axis values
		
		
		//Draw end of x-axis @ 20K
		g2.drawString("20K", x1+ numPoints, yOrigin+15);
		
		// One flag per frequency mark so that each mark is drawn only once, at the first column
		// whose rounded frequency reaches it.
		boolean twentyDrawn = false;
		boolean thirtyDrawn = false, fourtyDrawn = false,
		fiftyDrawn = false, sixtyDrawn = false,
		seventyDrawn = false, eightyDrawn = false,
		ninetyDrawn = false, hundredDrawn = false;
		
		boolean twoHundredDrawn = false,
		threeHundredDrawn = false, fourHundredDrawn = false,
		fiveHundredDrawn = false, sixHundredDrawn = false,
		sevenHundredDrawn = false, eightHundredDrawn = false,
		nineHundredDrawn = false;
		
		boolean oneKDrawn = false, 
		twoKDrawn = false, threeKDrawn = false,
		fourKDrawn = false, fiveKDrawn = false,
		sixKDrawn = false, sevenKDrawn = false,
		eightKDrawn = false, nineKDrawn = false,
		tenKDrawn = false;
		
		// The else-if chain places at most one mark per column. Example: with 740 columns, column
		// 172 has log f ≈ 1.9983, which is 99.6 Hz and rounds to 100, so the 100 Hz label and line
		// go there.
		for(int l = 0; l <  numPoints; l++)
		{			
			double indexPointVal = Math.log10(20.0) + l*spectrumStep;
			int iVal = (int) Math.round(Util.getLogInverse10(indexPointVal));
			
			if(MainPanelDisplay.daylightOption.isSelected()) g2.setColor(Color.black);
			else g2.setColor(Color.white);
			
			// 20 Hz falls on the left border, so it gets a label but no grid line.
			if(!twentyDrawn && iVal-20 >= 0)
			{	
				x1 = l+ xOffset;
				g2.drawString("20", x1, yOrigin+15);
				twentyDrawn = true;
			}
			else if(!thirtyDrawn && iVal-30 >= 0)
			{
				drawLine(g2, l, yOrigin, yNumPoints);
				thirtyDrawn = true;
			}
			else if(!fourtyDrawn && iVal-40 >= 0)
			{
				drawLine(g2, l, yOrigin, yNumPoints);
				fourtyDrawn = true;
			}			
			else if(!fiftyDrawn && iVal-50 >= 0)
			{
				x1 = l+ xOffset;
				g2.drawString("50", x1, yOrigin+15);
				drawLine(g2, l, yOrigin, yNumPoints);
				fiftyDrawn = true;
			}
			else if(!sixtyDrawn && iVal-60 >= 0)
			{
				drawLine(g2, l, yOrigin, yNumPoints);
				sixtyDrawn = true;
			}
			else if(!seventyDrawn && iVal-70 >= 0)
			{
				drawLine(g2, l, yOrigin, yNumPoints);
				seventyDrawn = true;
			}
			else if(!eightyDrawn && iVal-80 >= 0)
			{
				drawLine(g2, l, yOrigin, yNumPoints);
				eightyDrawn = true;
			}
			else if(!ninetyDrawn && iVal-90 >= 0)
			{
				drawLine(g2, l, yOrigin, yNumPoints);
				ninetyDrawn = true;
			}
			else if(!hundredDrawn && iVal-100 >= 0)
			{
				x1 = l+ xOffset;
				g2.drawString("100", x1, yOrigin+15);
				drawLine(g2, l, yOrigin, yNumPoints);
				hundredDrawn = true;
			}
			else if(!twoHundredDrawn && iVal-200 >= 0)
			{
				drawLine(g2, l, yOrigin, yNumPoints);
				twoHundredDrawn = true;
			}
			else if(!threeHundredDrawn && iVal-300 >= 0)
			{
				drawLine(g2, l, yOrigin, yNumPoints);
				threeHundredDrawn = true;
			}
			else if(!fourHundredDrawn && iVal-400 >= 0)
			{
				drawLine(g2, l, yOrigin, yNumPoints);
				fourHundredDrawn = true;
			}			
			else if(!fiveHundredDrawn && iVal-500 >= 0) 
			{
				x1 = l+ xOffset;
				g2.drawString("500", x1, yOrigin+15);
				drawLine(g2, l, yOrigin, yNumPoints);
				fiveHundredDrawn = true;
			}
			else if(!sixHundredDrawn && iVal-600 >= 0)
			{
				drawLine(g2, l, yOrigin, yNumPoints);
				sixHundredDrawn = true;
			}
			else if(!sevenHundredDrawn && iVal-700 >= 0)
			{
				drawLine(g2, l, yOrigin, yNumPoints);
				sevenHundredDrawn = true;
			}
			else if(!eightHundredDrawn && iVal-800 >= 0)
			{
				drawLine(g2, l, yOrigin, yNumPoints);
				eightHundredDrawn = true;
			}
			else if(!nineHundredDrawn && iVal-900 >= 0)
			{
				drawLine(g2, l, yOrigin, yNumPoints);
				nineHundredDrawn = true;
			}
			else if(!oneKDrawn && iVal-1000 >= 0) 
			{
				x1 = l+ xOffset;
				g2.drawString("1K", x1, yOrigin+15);
				drawLine(g2, l, yOrigin, yNumPoints);				
				oneKDrawn = true;
			}
			else if(!twoKDrawn && iVal-2000 >= 0)
			{
				drawLine(g2, l, yOrigin, yNumPoints);
				twoKDrawn = true;
			}
			else if( !threeKDrawn && iVal-3000 >= 0)
			{
				drawLine(g2, l, yOrigin, yNumPoints);
				threeKDrawn = true;
			}
			else if(!fourKDrawn && iVal-4000 >= 0)
			{
				drawLine(g2, l, yOrigin, yNumPoints);
				fourKDrawn = true;				
			}
			else if(!fiveKDrawn && iVal-5000 >= 0) 
			{
				x1 = l+ xOffset;
				g2.drawString("5K", x1, yOrigin+15);
				drawLine(g2, l, yOrigin, yNumPoints);				
				fiveKDrawn = true;
			}
			else if(!sixKDrawn && iVal-6000 >= 0)
			{
				drawLine(g2, l, yOrigin, yNumPoints);
				sixKDrawn = true;
			}
			else if(!sevenKDrawn && iVal-7000 >= 0)
			{
				drawLine(g2, l, yOrigin, yNumPoints);
				sevenKDrawn = true;				
			}
			else if(!eightKDrawn && iVal-8000 >= 0)
			{
				drawLine(g2, l, yOrigin, yNumPoints);
				eightKDrawn = true;
			}
			else if(!nineKDrawn && iVal-9000 >= 0)
			{
				drawLine(g2, l, yOrigin, yNumPoints);
				nineKDrawn = true;
			}
			else if(!tenKDrawn && iVal-10000 >= 0) 
			{
				x1 = l+ xOffset;
				g2.drawString("10K", x1, yOrigin+15);
				drawLine(g2, l, yOrigin, yNumPoints);				
				
				tenKDrawn = true;
				// The loop stops after 10 kHz; the right border already marks the 20 kHz end.
				break;
			}
		}
		
		graphDrawn = true;
	}
	
	
	/**
	 * For each listed surface, prints the floor and surface name, a header, then numPoints lines
	 * of frequency in Hz and amplitude in dB separated by a tab. Blocks are separated by a blank
	 * line. It prints the cached data from the last paint, so the result depends on the last
	 * computation.
	 */
	public void exportToTxtImpl(PrintWriter out)
	{
		for(int j = 0; j < gmSpectrumList.size(); j++)
		{	
			Spectrum gmSpectrum = gmSpectrumList.get(j);
			
			String floorFound = floorFoundList.get(j);
			String surfaceFound = surfaceFoundList.get(j);
			
			out.println("Floor: "+floorFound);
			out.println("Surface: "+surfaceFound);
			
			out.println();
			out.print("Frequency");
			out.print("\t");
			out.println("Amplitude");
			out.println();
			
			List<Double> amplitudes = gmSpectrum.getAmplitudeList();
				
			for(int i=0; i < numPoints; i++)
			{
				double indexPointVal = logFList.get(i);
				double frequency = Util.getLogInverse10(indexPointVal);
				
				double amplitude = amplitudes.get(i);
								
				out.print(frequency);
				out.print("\t");
				out.println(amplitude);				
			}
			
			if(j != this.gmSpectrumList.size()-1) out.println();
		}
	}
	
	/**
	 * Builds the same layout as exportToTxtImpl as one string with '\n' line ends, for the
	 * clipboard.
	 */
	public String getGraphTxt()
	{
		String result = "";
		
		for(int j = 0; j < gmSpectrumList.size(); j++)
		{	
			Spectrum gmSpectrum = gmSpectrumList.get(j);
			
			String floorFound = floorFoundList.get(j);
			String surfaceFound = surfaceFoundList.get(j);
			
			result += "Floor: "+floorFound+"\n";
			result += "Surface: "+surfaceFound+"\n";
			
			result += "\n";
			result += "Frequency\t";
			result += "Amplitude\n";
			result += "\n";
			
			List<Double> amplitudes = gmSpectrum.getAmplitudeList();
				
			for(int i=0; i < numPoints; i++)
			{
				double indexPointVal = logFList.get(i);
				double frequency = Util.getLogInverse10(indexPointVal);
				
				double amplitude = amplitudes.get(i);
								
				result += frequency;
				result += "\t";
				result += amplitude;			
				result += "\n";
			}
			
			if(j != this.gmSpectrumList.size()-1)
				result += "\n";
		}
		
		return result;
	}
	
	/**
	 * Same chooser, extension, directory and overwrite flow as the JPG export, but with ".txt" and
	 * the text writer.
	 */
	public void exportToTxt()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				DesignPanelDisplay.closeGraphDialog(true);
			}
		});
		
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setDialogTitle("Export To TXT File");
		
		fileChooser.setOpaque(false);
		fileChooser.setAccessory(new RememberLastDirAccessory());
		fileChooser.setApproveButtonText("Save");
		if(LastDirectory.rememberLastDirWorkedOn) fileChooser.setCurrentDirectory(LastDirectory.lastWorkedOnDir);
		
		TXTFileFilter txtFileFilter = new TXTFileFilter();						
		fileChooser.setFileFilter(txtFileFilter);
		
		int returnVal = fileChooser.showOpenDialog(Main.frame);
		if(returnVal == JFileChooser.APPROVE_OPTION) 
		{
			try
			{
				String chosenFileName = fileChooser.getSelectedFile().getAbsolutePath();
				
				String filterDesc = fileChooser.getFileFilter().getDescription();
				File file = null;
				
				if(filterDesc.equalsIgnoreCase("*.txt"))
				{
					if(!(chosenFileName.endsWith(".txt") || chosenFileName.endsWith(".TXT")))
					{
						chosenFileName = chosenFileName + ".txt";
						
						file = new File(chosenFileName);		
					}	
					
					else file = new File(chosenFileName);
				}		
				else file = new File(chosenFileName); 
				
				if(LastDirectory.rememberLastDirWorkedOn) LastDirectory.lastWorkedOnDir = file.getParentFile();
				else LastDirectory.lastWorkedOnDir = null;
				
				LastDirectory.updateLastDirectory();
				
				boolean doProcess = true;
				if(file.exists())
				{
					int n = JOptionPane.showConfirmDialog(this, "A file with the same name exists. Do you wish to continue and overwrite?", "Overwrite", JOptionPane.YES_NO_OPTION);
					
					if(n != JOptionPane.YES_OPTION) doProcess = false;					
				}
				
				if(doProcess)
				{
					// PrintWriter does not throw IOExceptions; it records them instead. checkError
					// after close is therefore the way a failed write becomes an exception that
					// the dialog below reports.
					PrintWriter writer = new PrintWriter(new FileWriter(file));
					
					exportToTxtImpl(writer);
					
					writer.close();
					if(writer.checkError()) throw new java.io.IOException("write error");
				}
			}
			catch(Exception ex)
			{
				JOptionPane.showMessageDialog(this, "Could not export the spectrum: " + ex.getMessage(), "Export To TXT File", JOptionPane.ERROR_MESSAGE);
			}
		}	
	}
		
	/**
	 * Picks the curve nearest to a click in the clicked column. The row is converted to dB, each
	 * spectrum's amplitude in that column is compared, and the smallest absolute difference wins;
	 * on a tie the earlier surface is kept. Clicks outside the plot only clear the selection. The
	 * thicker stroke shows when the panel next paints.
	 */
	public void mouseClicked(MouseEvent e)
	{
		int pickedX = e.getX();
		int pickedY = e.getY();
		
		floorChosen = "";
		surfaceChosen = "";
		
		int pixelXVal = pickedX - xOffset;
		
		// Starting from a large value makes the first curve always win the first comparison.
		double minDiff = Integer.MAX_VALUE;
		
		if(!this.graphDrawn || pixelXVal < 0 || pixelXVal > numPoints ||
		   pickedY-15 < 0 || pickedY-15 > yNumPoints) return;
		
		// Row 15 is the plot top, so for example a click 40 rows below it on a 0.252 dB/row scale
		// reads dbMax - 10.1 dB.
		double yVal = dbMax - ampsPerYUnit*(pickedY-15);				
			
		for(int i = 0; i < this.gmSpectrumList.size(); i++)
		{
			Spectrum gmSpectrum = gmSpectrumList.get(i); 
						
			List<Double> amplitudes = gmSpectrum.getAmplitudeList();
				
			double amplitude = amplitudes.get(pixelXVal);		
			
			double diff = Math.abs(yVal - amplitude);		
			
			if(diff < minDiff)
			{
				minDiff = diff;
				
				floorChosen = floorFoundList.get(i); 
				surfaceChosen = surfaceFoundIDList.get(i);
			}
		}
	}
	
	public void mouseEntered(MouseEvent e)
	{
	
	}

	public void mouseExited(MouseEvent e)
	{
	
	}

	public void mousePressed(MouseEvent e)
	{
	
	}
	
	public void mouseReleased(MouseEvent e)
	{
	
	}
	
	/**
	 * x position of the previous mouseMoved event, or -1 before the first one. It is used to
	 * detect leftward movement.
	 */
	int prevMovedX = -1;

	
	/**
	 * Updates the coordinate readout with frequency and dB under the pointer, using the same
	 * mappings as the axes. When the current window is in switched mode, moving past
	 * graphDlgMaxWidth asks for the graph dialog to close, and moving left while the close timer
	 * runs sets reverseClose.
	 */
	public void mouseMoved(MouseEvent e)
	{
    	coordX = e.getX();
		coordY = e.getY(); 
		
		if(!this.graphDrawn || coordX - xOffset < 0 || 
		   coordX - xOffset > numPoints || coordY - 15 < 0 ||
		   coordY - 15 > yNumPoints)  
		{
			coordinate.setText("");
		}
		else				   
		{
			// Same column-to-frequency mapping as the axis labels. For example, column 172 with
			// the 740-column step shows 100 Hz.
			double indexPointVal = Math.log10(20.0) + (coordX - xOffset)*spectrumStep;
			int iXVal = (int) Math.round(Util.getLogInverse10(indexPointVal));
			
			double yVal = dbMax - ampsPerYUnit*(coordY-15);
			
			String coordString = "("+iXVal+", "+intForm.format(yVal)+")";
			coordinate.setText(coordString);
		}
		
		Boolean switched = DesignPanelDisplay.switchedMap.get(DesignPanelDisplay.currentWindow);
		
		if(switched != null && switched.booleanValue())
		{
			if(e.getX() > DesignPanelDisplay.graphDlgMaxWidth)
			{
				// A new close is requested only when no close timer is running, so repeated moves
				// do not queue duplicate closes.
				if(DesignPanelDisplay.closeTimer == null || !DesignPanelDisplay.closeTimer.isRunning())
				{				
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							DesignPanelDisplay.closeGraphDialog(false);
						}
					});
				}

			}
			else if(prevMovedX != -1 && e.getX() - prevMovedX < 0 && 
					DesignPanelDisplay.closeTimer != null && 
					DesignPanelDisplay.closeTimer.isRunning() && 
					e.getX() <= DesignPanelDisplay.graphDlgMaxWidth)
			{
				DesignPanelDisplay.reverseClose = true;
			}
		}
		
		prevMovedX = e.getX();
	}
	
	public void mouseDragged(MouseEvent e)
	{
	
	}
		
	
	/**
	 * Draws a half-transparent vertical grid line at plot column i, from the baseline up nPoints
	 * rows. It restores the composite but leaves the colour grey, so callers set the colour again
	 * before drawing text.
	 */
	public void drawLine(Graphics2D g2, int i, int yOrigin, int nPoints)
	{
		int x1 = i+ xOffset;
		int y1 = yOrigin;
		int x2 = x1;
		int y2 = yOrigin-nPoints;
		
		Composite originalComposite = g2.getComposite();
		g2.setComposite(Util.makeComposite(0.5f));
		g2.setColor(Color.gray);
		g2.draw(new Line2D.Double(x1,y1,x2,y2));
		g2.setComposite(originalComposite);
	}
	
	
	/**
	 * Sets dbMax, dbMin and dbScale from the combo index. The 30/60 dB scales put the rounded data
	 * maximum 6 dB below the top. Each ± scale centres on the data midpoint when the data fit in
	 * its span, and otherwise pins the top 1 dB above the maximum. An index outside 0 to 5 leaves
	 * the previous values in place.
	 */
	public void findDBExtrema()
	{
		int selectedIdx = splScaleCombo.getSelectedIndex();
		
		if(selectedIdx == 0)  //30 dB
		{
			dbScale = "30 dB";
			
			// Example: zMax 93.4 gives dbMax 99 and dbMin 63, an extra 6 dB above and below the
			// nominal 30 dB window.
			dbMax = Math.round(zMax)+6;
			
			dbMin = dbMax - 36;
		}
		else if(selectedIdx == 1)	//60 dB
		{
			dbScale = "60 dB";
			
			dbMax = Math.round(zMax)+6;
			
			dbMin = dbMax - 66;			
		}
		else if(selectedIdx == 2)	//3 dB
		{
			dbScale = "3 dB";
			
			if(zMax-zMin < 6)
			{
				dbMax = Math.round(3+(zMax+zMin)/2.0);
				dbMin = dbMax - 6;
			}
			else
			{
				dbMax = Math.round(zMax)+1;
				dbMin = dbMax - 6;
			}
		}
		else if(selectedIdx == 3)	//6 dB
		{
			dbScale = "6 dB";
			
			// Example for ±6: zMax 95 and zMin 88 span 7 < 12, so dbMax = round(6 + 91.5) = 98 and
			// dbMin = 86. With zMax 100 and zMin 80, dbMax is 101, dbMin is 89, and lower values
			// fall off the plot.
			if(zMax-zMin < 12)
			{
				dbMax = Math.round(6+(zMax+zMin)/2.0);
				dbMin = dbMax - 12;
			}
			else
			{
				dbMax = Math.round(zMax)+1;
				dbMin = dbMax - 12;				
			}
		}
		else if(selectedIdx == 4)	//9 dB
		{
			dbScale = "9 dB";
			
			if(zMax-zMin < 18)
			{
				dbMax = Math.round(9+(zMax+zMin)/2.0);
				dbMin = dbMax - 18;
			}
			else
			{
				dbMax = Math.round(zMax)+1;
				dbMin = dbMax - 18;				
			}
		}
		else if(selectedIdx == 5)	//12 dB
		{
			dbScale = "12 dB";
			
			if(zMax-zMin < 24)
			{
				dbMax = Math.round(12+(zMax+zMin)/2.0);
				dbMin = dbMax - 24;
			}
			else
			{
				dbMax = Math.round(zMax)+1;
				dbMin = dbMax - 24;				
			}
		}
	}
		
	/**
	 * Scans logFList for the x range and every amplitude for the z range. The integer sentinels
	 * survive only if the lists are empty, which paintComponent then detects through zMax < zMin.
	 */
	public void findExtrema()
	{
		//find max X & Y values
		xMax = Integer.MIN_VALUE;
		xMin = Integer.MAX_VALUE;
		for(Double xVal : logFList)
		{
			if(xVal > xMax) xMax = (double)xVal;
			if(xVal < xMin) xMin = (double)xVal;
		}
		
		zMax = Integer.MIN_VALUE;
		zMin = Integer.MAX_VALUE;
				
		for(int j = 0; j < gmSpectrumList.size(); j++)
		{	
			Spectrum gmSpectrum = gmSpectrumList.get(j);
			
			List<Double> amplitudes = gmSpectrum.getAmplitudeList();
			
			for(Double amplitude : amplitudes)
			{				
				if(amplitude > zMax) zMax = (double)amplitude;
				if(amplitude < zMin) zMin = (double)amplitude;
			}
		}
	}
	
	/**
	 * Clears all cached lists and rebuilds the log-frequency axis. It then goes through each
	 * floor's active surfaces, looks up where the selected cabinet's coverage cuts that surface,
	 * and moves those endpoints into the cross-section frame. It finds the leftmost and rightmost
	 * points by x and interpolates the surface height at the guide mark. Only surfaces whose x
	 * span contains the mark are appended, each with an empty Spectrum for the calcul methods to
	 * fill. Returns whether any surface was appended.
	 */
	public boolean initGMSpectrumCoords(Map<String, Floor> floorMap)
	{
		boolean found = false;
		
		logFList.clear();		
		gmSpectrumList.clear();
		floorFoundList.clear();
		surfaceFoundList.clear();
		surfaceFoundIDList.clear();
		spectrumColorList.clear();
		guideMarkZList.clear();
		
		// spectrumStep must already hold this paint's value, because paintComponent sets it before
		// calling here.
		for(int i = 0; i < numPoints; i++)
		{			
			double indexPointVal = Math.log10(20.0) + i*spectrumStep;
		
			logFList.add(new Double(indexPointVal));
		}
		
		Iterator it = floorMap.entrySet().iterator();			
		
		while(it.hasNext())
		{
			Map.Entry entry = (Map.Entry)it.next();
			
			String floorName = (String)entry.getKey();		
			
			Floor floor = (Floor)entry.getValue();
			
			String refAxisName = floor.getRefAxisName();
						
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Matrix4d floorRefAxisMatrix = Util.getRefAxisTransformMatrix(refAxis);
			Matrix4d floorRefAxisInvMatrix = new Matrix4d();
			// Inverse of the floor's reference-axis transform, used below to bring points out of
			// that axis frame.
			floorRefAxisInvMatrix.invert(floorRefAxisMatrix);
			
			boolean floorInDifferentRefAxis= false;
			Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
			String groupName = selectedCabinet.getGroupName();
			CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
			
			// When the cabinet group uses a different reference axis from the floor, the points
			// are brought back through the cabinet's axis inverse instead of the floor's.
			if(!group.getRefAxisName().equals(refAxisName))
			{
				floorInDifferentRefAxis = true;
			}			
										
			for(Surface surface : floor.getSurfaceList())
			{
				if(!surface.isActivated()) continue;   
											
				Spectrum spectrum = new Spectrum();
				
				Map<String, List<Point3d>> audCSMap = null;
				
				if(selectedCabinet instanceof SubArray)
				{
					// For a sub array, the lookup is group, then array, then its selected sub. Any
					// missing level throws, is caught, and leaves audCSMap null, so the surface is
					// skipped.
					try
					{
						Map<String, Map<String, Map<String, List<Point3d>>>> subArrayAudCSMap = DesignCrossSectionPanel.groupSubArrayAudienceCSMap.get(selectedCabinet.getGroupName());
									
						Map<String, Map<String, List<Point3d>>> subAudCSMap = subArrayAudCSMap.get(selectedCabinet.getName());
												
						Sub sub = ((SubArray)selectedCabinet).getSelectedSub();
						
						audCSMap = subAudCSMap.get(sub.getName());
					}
					catch(Exception ex){}
				}
				else
				{
					Map<String, Map<String, List<Point3d>>> cabinetAudCSMap = DesignCrossSectionPanel.groupCabinetAudienceCSMap.get(selectedCabinet.getGroupName());
					audCSMap = cabinetAudCSMap.get(selectedCabinet.getName());
				}
							
				if(audCSMap == null) continue;
				// Intersections are keyed "floorName:surfaceID" and stored as consecutive endpoint
				// pairs.
				List<Point3d> intList = audCSMap.get(floorName+":"+surface.getID());					
				
				// Fewer than two points means there is no segment for this cabinet, so the surface
				// gets no curve.
				if(intList == null || intList.size() < 2) continue;//surface is not visible, continue 
			
				Point3d start = new Point3d();
				Point3d end = new Point3d();
				
				// Reads the points in pairs (i, i+1), each pair being one segment of the surface
				// cut.
				for(int i = 0; i < intList.size(); i+=2)
				{
					Point3d point1 = intList.get(i);
					Point3d point2 = intList.get(i+1);
					
					Point3d v0 = new Point3d();
					Point3d v1 = new Point3d();
					
					v0.x = point1.x;
					v0.y = point1.y;
					v0.z = point1.z;
					
					v1.x = point2.x;
					v1.y = point2.y;
					v1.z = point2.z;
					
					// Both branches apply the cross-section rotation after the axis inverse, when
					// a rotation is set, so the x values compare with the guide mark in the same
					// frame.
					if(floorInDifferentRefAxis)
					{
						RefAxis cabRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());
						Matrix4d cabRefAxisMatrix = Util.getRefAxisTransformMatrix(cabRefAxis);
						Matrix4d cabRefAxisInvMatrix = new Matrix4d();
						cabRefAxisInvMatrix.invert(cabRefAxisMatrix);
						
						Util.multiply(v0, cabRefAxisInvMatrix);
						Util.multiply(v1, cabRefAxisInvMatrix);
						
						if(DesignCrossSectionPanel.rotationMatrix != null)
						{
							Util.multiply(v0, DesignCrossSectionPanel.rotationMatrix);
							Util.multiply(v1, DesignCrossSectionPanel.rotationMatrix);
						}						
					}
					else
					{
						Util.multiply(v0, floorRefAxisInvMatrix);
						Util.multiply(v1, floorRefAxisInvMatrix);
						
						if(DesignCrossSectionPanel.rotationMatrix != null)
						{
							Util.multiply(v0, DesignCrossSectionPanel.rotationMatrix);
							Util.multiply(v1, DesignCrossSectionPanel.rotationMatrix);
						}
					}
										
					
					Point3d tempStart = new Point3d();
					Point3d tempEnd = new Point3d();
					
					// Each segment is ordered by x so tempStart is its left end; y and z travel
					// with their x.
					if(v0.x < v1.x) 
					{
						tempStart.x = v0.x;
						tempStart.y = v0.y;
						tempStart.z = v0.z;
						
						tempEnd.x = v1.x;
						tempEnd.y = v1.y;
						tempEnd.z = v1.z;
					}
					else
					{
						tempStart.x = v1.x;
						tempStart.y = v1.y;
						tempStart.z = v1.z;
						
						tempEnd.x = v0.x;
						tempEnd.y = v0.y;
						tempEnd.z = v0.z;
					}
					
					// The first segment seeds the span and later segments only widen it. The
					// result is the overall leftmost and rightmost points, not a per-segment
					// search.
					if(i == 0)
					{
						start.x = tempStart.x;
						start.y = tempStart.y;
						start.z = tempStart.z;
						
						end.x = tempEnd.x;
						end.y = tempEnd.y;
						end.z = tempEnd.z;
					}
					else
					{
						if(tempStart.x < start.x) 
						{
							start.x = tempStart.x;
							start.y = tempStart.y;
							start.z = tempStart.z;						
						}
						
						if(tempEnd.x > end.x)
						{
							end.x = tempEnd.x;
							end.y = tempEnd.y;
							end.z = tempEnd.z;
						}
					}						
				}				
				
				Vector3d dir = new Vector3d();			
								
				dir.x = end.x-start.x;
				dir.y = end.y-start.y;
				dir.z = end.z-start.z;				
				
				//interpolate the height of the guide mark along the surface line
				guidanceMark.x = Util.convertToDrawingUnit(GuideMark.guideMark);
				guidanceMark.y = 0;
				
				double t = 0;
				
				// Linear parameter along start to end in x. For example, start.x 10, end.x 30 and
				// a mark at 15 give t = 0.25, so z = start.z + 0.25 × (end.z - start.z). A span
				// under 0.01 in x switches to y instead.
				t = (guidanceMark.x-start.x)/(end.x-start.x);
				if(Math.abs(end.x-start.x) < 0.01)
				{
					t = (guidanceMark.y-start.y)/(end.y-start.y);
				}
				
				// Surfaces whose x span does not contain the guide mark are left out, regardless
				// of how t was computed.
				if(guidanceMark.x < start.x || guidanceMark.x > end.x)
				{
					continue;
				}
					
				double guidanceMarkZ = start.z + dir.z*t;
				
				Color3f spectrumColor = new Color3f();
				
				spectrumColor.x = surface.getColor().x;
				spectrumColor.y = surface.getColor().y;
				spectrumColor.z = surface.getColor().z;
				
				floorFoundList.add(floorName);
				surfaceFoundList.add(surface.getName()+"");
				// The ID is stored as a string so that mouseClicked and the stroke choice can
				// compare it with surfaceChosen.
				surfaceFoundIDList.add(surface.getID().intValue()+"");
				
				spectrumColorList.add(spectrumColor);
				
				guideMarkZList.add(new Double(guidanceMarkZ));
				
				gmSpectrumList.add(spectrum);
				
				found = true;
			}			
		}	
		
		
		return found;
	}		
		
	/**
	 * For each surface and frequency column, adds each sub's weighted squared pressure. The subs
	 * therefore combine as a power sum, while boxes inside one sub add as complex pressures in
	 * calcVerticalPressure. The sum is then turned into dB.
	 */
	public void calculSubArraySpectrum(SubArray cabinet)
	{
		String weightingType = MainPanelDisplay.weightingComboBox.getSelectedItem().toString().trim();	
		
		for(int j = 0; j < gmSpectrumList.size(); j++)
		{	
			Spectrum gmSpectrum = gmSpectrumList.get(j);
					
			Point3d gm = new Point3d();
		
			gm.x = guidanceMark.x;
			gm.y = guidanceMark.y;
			gm.z = guideMarkZList.get(j);
		
			for(int i=0; i < numPoints; i++)
			{
				double indexPointVal = logFList.get(i);
				double frequency = Util.getLogInverse10(indexPointVal);
				
				double amplitude = 0;
					
				for(Sub sub : cabinet.getSubList())
				{
					amplitude += (calcVerticalPressure(frequency,sub,gm)*(AcousticData.getWeighting(weightingType, frequency)));
				}
				
				// 4.0e-10 is the square of the 20 µPa SPL reference, so the result is
				// 10·log10(p²/p0²). For example, a power of 4e-6 gives 40 dB.
				amplitude = 10.0 * Math.log10(amplitude/4.0e-10);
				
				// In SPL-average mode, every point is lowered by a flat 12 dB.
				if(MainPanelDisplay.splAvgMode) amplitude -= 12;
			
				gmSpectrum.getAmplitudeList().add(new Double(amplitude));
			}
		}
	}	
	

		
	/**
	 * Single-sub version of the same per-column loop: one weighted squared pressure converted to
	 * dB.
	 */
	public void calculSubSpectrum(Sub cabinet)
	{
		String weightingType = MainPanelDisplay.weightingComboBox.getSelectedItem().toString().trim();	
		
		for(int j = 0; j < gmSpectrumList.size(); j++)
		{	
			Spectrum gmSpectrum = gmSpectrumList.get(j);
		
			Point3d gm = new Point3d();
				
			gm.x = guidanceMark.x;
			gm.y = guidanceMark.y;
			gm.z = guideMarkZList.get(j);
				
			for(int i=0; i < numPoints; i++)
			{
				double indexPointVal = logFList.get(i);
				double frequency = Util.getLogInverse10(indexPointVal);
				
				double amplitude = 0;
					
				amplitude += (calcVerticalPressure(frequency,cabinet,gm)*(AcousticData.getWeighting(weightingType, frequency)));
				
				amplitude = 10.0 * Math.log10(amplitude/4.0e-10);							
				
				if(MainPanelDisplay.splAvgMode) amplitude -= 12;
			
				gmSpectrum.getAmplitudeList().add(new Double(amplitude));
			}
		}
	}
	
	/**
	 * Same loop for a YArray: the array's boxes are summed coherently inside calcVerticalPressure,
	 * then weighted and converted to dB.
	 */
	public void calculYArraySpectrum(YArray cabinet)
	{
		String weightingType = MainPanelDisplay.weightingComboBox.getSelectedItem().toString().trim();	
		
		for(int j = 0; j < gmSpectrumList.size(); j++)
		{	
			Spectrum gmSpectrum = gmSpectrumList.get(j);
							
			Point3d gm = new Point3d();
				
			gm.x = guidanceMark.x;
			gm.y = guidanceMark.y;
			gm.z = guideMarkZList.get(j);
				
			for(int i=0; i < numPoints; i++)
			{
				double indexPointVal = logFList.get(i);
				double frequency = Util.getLogInverse10(indexPointVal);
				
				double amplitude = calcVerticalPressure(frequency,cabinet,gm)*(AcousticData.getWeighting(weightingType, frequency));
				
				amplitude = 10.0 * Math.log10(amplitude/4.0e-10);				
				
				if(MainPanelDisplay.splAvgMode) amplitude -= 12;
			
				gmSpectrum.getAmplitudeList().add(new Double(amplitude));
			}
		}
	}
	
	/**
	 * Same loop for a Point cabinet, except that a zero power is kept as 0 instead of being passed
	 * to the logarithm.
	 */
	public void calculPointSpectrum(Point cabinet)
	{
		String weightingType = MainPanelDisplay.weightingComboBox.getSelectedItem().toString().trim();	
		
		for(int j = 0; j < gmSpectrumList.size(); j++)
		{	
			Spectrum gmSpectrum = gmSpectrumList.get(j);
			
			Point3d gm = new Point3d();
			
			gm.x = guidanceMark.x;
			gm.y = guidanceMark.y;
			gm.z = guideMarkZList.get(j);
				
			for(int i=0; i < numPoints; i++)
			{
				double indexPointVal = logFList.get(i);
				double frequency = Util.getLogInverse10(indexPointVal);
		
				double amplitude = calcVerticalPressure(frequency,cabinet,gm)*(AcousticData.getWeighting(weightingType, frequency));
								
				if(amplitude != 0) amplitude = 10.0 * Math.log10(amplitude/4.0e-10);
				
				if(MainPanelDisplay.splAvgMode) amplitude -= 12;
			
				gmSpectrum.getAmplitudeList().add(new Double(amplitude));
			}
		}
	}
	
	/**
	 * Returns the squared magnitude of the complex pressure the cabinet produces at gm for one
	 * frequency. Each box's magnitude is its gain, meter pressure and vertical directivity,
	 * divided by distance R, then scaled by air loss, horizontal directivity and filter. Its phase
	 * is e^(-ikR), its polarity may flip the sign, and delays add phase. The box pressures are
	 * summed, and the cabinet's main gain scales the total.
	 */
	public double calcVerticalPressure(double frequency, Cabinet cabinet, Point3d gm)
	{
		double result = 0;
		
		Complex h = new Complex(0, 0);
		Complex resultPressure = new Complex(0, 0);
				
		double k = formK(frequency, AcousticData.getSpeed());				
		// Multiplying by -1 inverts a box's polarity, a 180° phase flip.
		Complex temp = new Complex(-1, 0);
		
		if(cabinet instanceof Point)
		{
			Box box = ((Point)cabinet).getBox();
					
			String boxType = box.getType();
			String boxPreset = box.getPreset();	
			
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);	
			
			Point3d boxRefPoint = new Point3d();
			boxRefPoint.x = box.getTwoDReferencePoint().x;
			boxRefPoint.y = 0;
			boxRefPoint.z = box.getTwoDReferencePoint().z;									
				
			// Directivity parameters come from the box's 2D reference point with y forced to 0 and
			// its summed angle, giving distance R and the angles phi and theta to the listening
			// point.
			SpeakerPointInfo directivityParameter = SimulationUtil.getDirectivityParameter(0, box.getAngle().getSum(), Util.convertToDrawingUnit(boxRefPoint), gm);
				
			double filterCoef = Util.getFilterVal(boxSpec.getFilter(), frequency);
		
			double hval = boxSpec.getMeterPressure() * SimulationUtil.getPointVerticalDirectivity(boxSpec, directivityParameter.getPhi(), frequency);
					
			h.setReal(hval);
			
			h.setReal(h.getReal()/directivityParameter.getR());
			// getAirlossCoef returns zero or a negative value, so this factor is 1 without air
			// loss and shrinks with distance and frequency otherwise.
			h.setReal(h.getReal()*Math.exp(getAirlossCoef(frequency)*directivityParameter.getR()));
			h.setReal(h.getReal()*SimulationUtil.getHorizontalDirectivity(boxSpec, directivityParameter.getTheta(), frequency)*filterCoef);
			h.setImaginary(0);
				
			Complex expo = Util.getExp(-k*directivityParameter.getR());
			Complex pressure = Complex.multiply(h, expo);
			
			if(box.getPolarity())
			{																		
				pressure = Complex.multiply(pressure, temp);									
			}				
			
			// Delay in milliseconds becomes the phase -k·c·t = -2πf·t. For example, 1 ms at 1 kHz
			// gives -2π, a full cycle.
			double val = -k* AcousticData.getSpeed()*(cabinet.getMainDelay()/1000.0);
			Complex T = Util.getExp(val);
			
			pressure = Complex.multiply(pressure, T);

			resultPressure = Complex.add(resultPressure, pressure);
		}
		else if(cabinet instanceof YArray)
		{
			List<Box> boxList = ((YArray)cabinet).getBoxes();
				
			for(int i = 0; i < boxList.size(); i++)
			{
				Box box = boxList.get(i);
			
				String boxType = box.getType();
				String boxPreset = box.getPreset();

				BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
				
				//Gain
				
				double expression = Math.log(10)*box.getGain()/20;
				// Example: a gain of 6 dB gives about 1.995, and -6 dB about 0.501.
				double attenuationPressure = Math.exp(expression);  //10^(gain/20)
				
				Point3d boxRefPoint = new Point3d();
				boxRefPoint.x = box.getTwoDReferencePoint().x;
				boxRefPoint.y = 0;
				boxRefPoint.z = box.getTwoDReferencePoint().z;
										
				SpeakerPointInfo directivityParameter = SimulationUtil.getDirectivityParameter(0, box.getAngle().getSum(), Util.convertToDrawingUnit(boxRefPoint), gm);
				
				double filterCoef = Util.getFilterVal(boxSpec.getFilter(), frequency);
			
				if(boxSpec.isCurved())
				{										
					// Curved boxes use the curved-wavefront directivity, with k times the curve
					// radius as its argument.
					double arg = 2*Math.PI*frequency*boxSpec.getCurveRadius()/AcousticData.getSpeed(); 
					
					//Curved
					double value = attenuationPressure * boxSpec.getMeterPressure() * Util.getCurvedWavefrontDirectivityCoef(boxSpec, arg, directivityParameter.getPhi());
					
					h.setReal(value);
				}
				else
				{
					// Flat boxes use a sinc directivity with U = (π f H / c)·sin(phi). At U = 0,
					// for example on axis, the factor is set to 1 to avoid 0/0.
					double arg = Math.PI*frequency*boxSpec.getOpeningH()/AcousticData.getSpeed(); 
					
					double U = arg*Math.sin(directivityParameter.getPhi());
					
					double value = attenuationPressure * boxSpec.getMeterPressure() * (U == 0 ? 1.0 : Math.sin(U)/U);						
					h.setReal(value);   				
				}									
											
				h.setReal(h.getReal()/directivityParameter.getR());
				h.setReal(h.getReal()*Math.exp(getAirlossCoef(frequency)*directivityParameter.getR()));
				h.setReal(h.getReal()*SimulationUtil.getHorizontalDirectivity(boxSpec, directivityParameter.getTheta(), frequency)*filterCoef);
				h.setImaginary(0);					
					
				Complex expo = Util.getExp(-k*directivityParameter.getR());
				Complex pressure = Complex.multiply(h, expo);

				if(box.getPolarity())
				{		
					pressure = Complex.multiply(pressure, temp);
				}				
				
				double val = -k* AcousticData.getSpeed()*(cabinet.getMainDelay()/1000.0);
				Complex T = Util.getExp(val);
				
				pressure = Complex.multiply(pressure, T);
				
				resultPressure = Complex.add(resultPressure, pressure);
			}
		}
		else if(cabinet instanceof Sub)
		{
			List<Box> boxList = ((Sub)cabinet).getBoxes();
				
			for(int i = 0; i < boxList.size(); i++)
			{
				Box box = boxList.get(i);
			
				String boxType = box.getType();
				String boxPreset = box.getPreset();
					
				BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
				
				//Gain
				double expression = Math.log(10)*box.getGain()/20;
				double attenuationPressure = Math.exp(expression);  //10^(gain/20)
				
				Point3d boxRefPoint = new Point3d();
				boxRefPoint.x = box.getTwoDReferencePoint().x;
				boxRefPoint.y = 0;
				boxRefPoint.z = box.getTwoDReferencePoint().z;
										
				SpeakerPointInfo directivityParameter = SimulationUtil.getDirectivityParameter(0, box.getAngle().getSum(), Util.convertToDrawingUnit(boxRefPoint), gm);
				
				double filterCoef = Util.getFilterVal(boxSpec.getFilter(), frequency);
									
				if(boxSpec.isCurved())
				{										
					double arg = 2*Math.PI*frequency*boxSpec.getCurveRadius()/AcousticData.getSpeed();  
					
					//Curved
					double value = attenuationPressure * boxSpec.getMeterPressure() * Util.getCurvedWavefrontDirectivityCoef(boxSpec, arg, directivityParameter.getPhi());
					
					h.setReal(value);
				}
				else
				{
					double arg = Math.PI*frequency*boxSpec.getOpeningH()/AcousticData.getSpeed(); 
					
					double U = arg*Math.sin(directivityParameter.getPhi());
					
					double value = attenuationPressure * boxSpec.getMeterPressure() * (U == 0 ? 1.0 : Math.sin(U)/U);						
					h.setReal(value);   				
				}									
																
				h.setReal(h.getReal()/directivityParameter.getR());
				h.setReal(h.getReal()*Math.exp(getAirlossCoef(frequency)*directivityParameter.getR()));
				h.setReal(h.getReal()*SimulationUtil.getHorizontalDirectivity(boxSpec, directivityParameter.getTheta(), frequency)*filterCoef);						
				h.setImaginary(0);
							
				Complex expo = Util.getExp(-k*directivityParameter.getR());
				Complex pressure = Complex.multiply(h, expo);
								
				if(box.getPolarity())
				{						
					pressure = Complex.multiply(pressure, temp);
				}				
				
				// For subs, each box's own delay is added to the cabinet's main delay. The Point
				// and YArray branches use only the main delay.
				double val = -k* AcousticData.getSpeed()*((cabinet.getMainDelay()+box.getDelay())/1000.0);
				Complex T = Util.getExp(val);
								
				pressure = Complex.multiply(pressure, T);
				
				resultPressure = Complex.add(resultPressure, pressure);
			}
		}		
				
		// Main gain in dB as a pressure ratio. For example, -6 gives 10^(-0.3) ≈ 0.501, applied
		// once to the summed pressure.
		double pow = ((double)cabinet.getMainGain())/20;
		double mainAttCoef = Math.pow(10, pow);
		
		Complex att = new Complex(mainAttCoef, 0);
		resultPressure = Complex.multiply(resultPressure, att);
	
		// Squaring the modulus gives the power that the calcul methods weight and divide by the
		// squared reference.
		result = Math.pow(Util.getModulusComplex(resultPressure),2);
		
		return result;
	}
	
	
	/**
	 * Per-distance attenuation exponent used as exp(coef·R). It is 0 when air loss is off;
	 * otherwise it is negative and grows with F², combining a classical term with oxygen and
	 * nitrogen relaxation terms that depend on pressure, temperature and their relaxation
	 * frequencies.
	 */
	public double getAirlossCoef(double F)
	{
		double result;
		
		if(!AcousticData.isAirLoss()) result = 0;
		else
		{	
			double F2 = F*F;
							
			double Xc = 1.84E-11/AcousticData.getRelativePressure()*Math.sqrt(AcousticData.getRelativeTemperature());
												
			double Xo = 0.01275*Math.exp(-2239.1/AcousticData.getTemperatureKelvin())/(AcousticData.getFrO()+F2/AcousticData.getFrO());
												
			double Xn = 0.1068*Math.exp(-3352.0/AcousticData.getTemperatureKelvin())/(AcousticData.getFrN()+F2/AcousticData.getFrN());
												
			result = -F2 * (Xc + Math.pow(AcousticData.getRelativeTemperature(), -2.5)*(Xo + Xn));
		}
															
		return result;
	}
	
	/**
	 * Wavenumber 2πf/c. For example, frequency 1000 with speed 343 gives about 18.32.
	 */
	public double formK(double frequency, double speed)
	{
		double result = 2.0*Math.PI*frequency/speed;

		return result;
	}
	
	/**
	 * MsgHandler notification: the inputs changed, so the next paint recomputes everything.
	 */
	public void updateGMSpectrum()
	{
		updateComputations = true;
		
		this.repaint();
	}
	
	/**
	 * Sets the spinner from the shared guide mark with the listener detached, so stateChanged does
	 * not flag the design as modified or broadcast again. The spectrum is then recomputed for the
	 * new position.
	 */
	public void refreshGuideMark()
	{
		gmSpinner.removeChangeListener(this);		
		gmSpinner.setValue(Double.valueOf(GuideMark.guideMark));
		gmSpinner.addChangeListener(this);	
		updateComputations = true;
		this.repaint();
	}
}
