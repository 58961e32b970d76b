/*
 * Computes and plots a sound-pressure-level spectrum for each microphone position on a logarithmic
 * 20 Hz to 20 kHz axis, and overlays any activated capture curves. showGraph stores the microphone
 * list and positions and marks the data dirty. paintComponent sizes the plot from the panel,
 * rebuilds the frequency grid and spectra when the flag is set or the cached lists no longer fit,
 * then picks a dB window from the scale combo and draws the grid, the curves, the margin masks and
 * the labels. Spectra come from calculateSpectrum, which adds the complex pressure that
 * calcPressureISO returns for every activated cabinet. The microphone data lives in public static
 * lists, so the text and image exports reflect the last paint, and the MsgHandler callbacks only
 * set the flag and repaint.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.media.j3d.Transform3D;
import javax.swing.JComboBox;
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
import javax.vecmath.Color3f;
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

public class DesignMICSpectrumPanel extends JPanel implements MICGraphActionListener, UpdateGMSpectrumListener, ClearAllDataListener, CabinetHighlightListener, ActionListener, MouseMotionListener, BgColorListener
{
	/**
	 * Log10 frequencies, one per pixel column of the plot, rebuilt by initMICSpectrumCoords; entry
	 * i is log10(20) + i * spectrumStep, and every spectrum's amplitude list is indexed the same
	 * way.
	 */
	public static List<Double> logFList = new ArrayList<Double>();

	/**
	 * Copied once when the panel is constructed, so later changes to
	 * DesignCrossSectionPanel.xOffset are not seen here.
	 */
	int xOffset = DesignCrossSectionPanel.xOffset;
	/**
	 * Bottom margin in pixels; the plot baseline sits at panel height minus this value, which
	 * leaves room for the frequency labels and the south control strip.
	 */
	int yOffset = 42;
	/**
	 * Plot width in pixels and also the number of frequency samples in each spectrum;
	 * paintComponent resets it to width - xOffset - 30 on every paint.
	 */
	int numPoints = 740; // recomputed from the panel width
	int yHeight = 96;
	
	
	/**
	 * Parallel to micList, so entry j holds the spectrum for microphone j; the paint, export and
	 * clipboard code index both lists with the same j and rely on equal sizes.
	 */
	public static List<Spectrum> micSpectrumList = new ArrayList<Spectrum>();
	public static List<MIC> micList = new ArrayList<MIC>();
	/**
	 * Also parallel to micList; filled by showGraph and read by calculateSpectrum by index.
	 */
	public static List<Point3d> micPositions = new ArrayList<Point3d>();
	public static List<MIC> oneMICList = new ArrayList<MIC>();
	public static List<MIC> twoMICList = new ArrayList<MIC>();
	public static List<Spectrum> oneMicSpectrumList = new ArrayList<Spectrum>();
	public static List<Spectrum> twoMicSpectrumList = new ArrayList<Spectrum>();
	/**
	 * The x extrema are taken over logFList and the z extrema over every amplitude in dB,
	 * including capture curves; findExtrema resets them on each paint.
	 */
	double xMax = 0.0, xMin = 0.0, zMax = 0.0, zMin = 0.0;
	/**
	 * Pixels per log10 unit on the x axis and dB per pixel row on the y axis, derived on each
	 * paint from the extrema and the plot size.
	 */
	double xUnitsPerFreq = 1.0, ampsPerYUnit = 1.0;
	/**
	 * Top and bottom of the visible dB window, chosen by findDBExtrema; both are whole numbers
	 * because dbMax is rounded.
	 */
	double dbMax = 0.0, dbMin = 0.0;
	/**
	 * Internal scale key set by findDBExtrema ("30 dB", "60 dB", "3 dB" ... "12 dB"); the "± N dB"
	 * combo entries map to the bare "N dB" keys compared in paintComponent.
	 */
	String dbScale = "";
	/**
	 * findDBExtrema switches on the selected index, so the order of these entries decides which
	 * window rule applies.
	 */
	String[] ranges = {"30 dB", "60 dB", "\u00b1 3 dB", "\u00b1 6 dB", "\u00b1 9 dB", "\u00b1 12 dB"};
	JComboBox splScaleCombo = new JComboBox(ranges);
	int coordX = 0, coordY = 0;
	JLabel coordinate = new JLabel("");
	/**
	 * Pattern "#" formats a value as a whole number with no decimals; used for the dB labels and
	 * the coordinate readout.
	 */
	DecimalFormat intForm = new DecimalFormat("#");
	/**
	 * Plot height in pixel rows, panel height - yOffset - 15, so the plot's top edge always sits
	 * 15 pixels below the panel top; mouseMoved relies on that 15.
	 */
	int yNumPoints = 0;
	/**
	 * Log10 step per pixel: three decades over numPoints columns, e.g. 720 columns give 3/720 ≈
	 * 0.00417 per pixel.
	 */
	double spectrumStep = 0.0; // in the form of log10
	/**
	 * Set true only at the very end of a full paint; every early return leaves it false, and
	 * mouseMoved then shows no coordinate because the scale fields may be stale.
	 */
	boolean graphDrawn = false;
	/**
	 * Dirty flag: when true the next paint rebuilds logFList and recomputes every microphone
	 * spectrum; public so other code can force a recompute.
	 */
	public boolean updateComputations = true;
	Color originalBackground, originalForeground;
	/**
	 * Built from the RGB parts of the shared background color, so its alpha is dropped; used only
	 * to fill the plot rectangle.
	 */
	Color backgroundColor = new Color(BackgroundColor.backgroundColor.getRed(), BackgroundColor.backgroundColor.getGreen(), BackgroundColor.backgroundColor.getBlue());
	

	/**
	 * Builds the south strip (scale combo and coordinate readout), subscribes to five MsgHandler
	 * listener kinds, and wires mouse motion and a right-click menu whose items reach
	 * actionPerformed and are told apart by component name.
	 */
	public DesignMICSpectrumPanel()
	{
		setLayout(new BorderLayout());
		
		setMinimumSize(new Dimension(25,10));

		JPanel centerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 2));
		
		JLabel label = new JLabel("Scale:");
		centerPanel.add(label);
		
		centerPanel.add(splScaleCombo);
		splScaleCombo.addActionListener(this);
		// actionPerformed recognises the combo by this name, so the two strings must match.
		splScaleCombo.setName("Scale");
		
		
		
		
		// Fixed width keeps the strip from reflowing as the "(Hz, dB)" text changes length.
		coordinate.setPreferredSize(new Dimension(120,20));
		coordinate.setBorder(new LineBorder(Color.gray, 1));
		coordinate.setHorizontalAlignment(SwingConstants.CENTER);
		centerPanel.add(new JLabel("  Coord:"));
		centerPanel.add(coordinate);
		
		this.add(centerPanel, BorderLayout.SOUTH);

		// From here on MsgHandler calls showGraph, updateGMSpectrum, clearAllData, highlight and
		// setBackgroundColor on this panel.
		MsgHandler.getHandler().addMICGraphActionListener(this);
		MsgHandler.getHandler().addUpdateGMSpectrumListener(this);
		MsgHandler.getHandler().addClearAllDataListener(this);
		MsgHandler.getHandler().addCabinetHighlightListener(this);
		MsgHandler.getHandler().addBgColorListener(this);
		
		// Only motion is tracked here; clicks go to the context menu listener added below.
		addMouseMotionListener(this);
		
		//******************** Create the context menu *********************
		JPopupMenu contextMenu = new JPopupMenu();
		// Each menu item's name is the key compared in actionPerformed; a renamed item falls
		// through with no action.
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
		//*****************************************************************
		
		ContextMenuListener listener = new ContextMenuListener(contextMenu);
		// Popup triggering is handled by the inner listener rather than by setComponentPopupMenu.
		this.addMouseListener(listener);
	}
	
	/**
	 * Shows the context menu on the platform's popup gesture; some look-and-feels raise the
	 * trigger on press and others on release, so both events go through the same isPopupTrigger
	 * check.
	 */
	class ContextMenuListener extends MouseAdapter
	{
		JPopupMenu cMenu;
		
	  ContextMenuListener(JPopupMenu popupMenu)
	  {
	    cMenu = popupMenu;
	  }

	  public void mousePressed(MouseEvent e)
	  {
	    mouseReleased(e);
	  }

	  public void mouseReleased(MouseEvent e)
	  {
	    if(e.isPopupTrigger())
	    {
	      cMenu.show(e.getComponent(),e.getX(),e.getY());
	    }
	  }
	}
	
	/**
	 * Dispatches on the exact runtime class name of the source and then on its component name, so
	 * a source that is a subclass of JComboBox or JMenuItem matches neither branch.
	 */
	public void actionPerformed(ActionEvent e) 
	{
		Object obj = e.getSource();
		if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JComboBox")) 
		{
			JComboBox box = (JComboBox) obj;
			if (box.getName().equalsIgnoreCase("Scale")) 
			{
				// The new combo index is read by findDBExtrema during the repaint that follows;
				// setting the flag also recomputes the spectra.
				updateComputations = true;
				this.repaint();
			}
		} 
		else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JMenuItem")) 
		{
				// The four names match those given to the menu items in the constructor;
				// comparison ignores case.
				JMenuItem menuItem = (JMenuItem) obj;
				if (menuItem.getName().equalsIgnoreCase("ExportTxt")) 
				{
					exportToTxt();
				}
				else if (menuItem.getName().equalsIgnoreCase("ExportJPG")) 
				{
					exportToJPG();
				}
				else if (menuItem.getName().equalsIgnoreCase("CopyTxtToClipboard")) 
				{
					copyTxtToClipboard();
				}
				else if (menuItem.getName().equalsIgnoreCase("CopyImgToClipboard")) 
				{
					copyImgToClipboard();
				}
				
		}
	}
	
	/**
	 * Builds a new MIC from name and x, y, then copies z, activation, delay and, when present, the
	 * color into a fresh Color3f so the copy does not share it; no other MIC fields are carried
	 * over.
	 */
	public MIC getCopyMIC(MIC mic)
	{
		MIC copyMIC = new MIC(mic.getName(),mic.getX(),mic.getY());
		
		copyMIC.setZ(mic.getZ());
		copyMIC.setActivated(mic.isActivated());
		copyMIC.setDelay(mic.getDelay());
		
		if (mic.getColor() != null)
		{
			Color3f c = mic.getColor();
			Color3f copyColor = new Color3f(c.x,c.y,c.z);
			copyMIC.setColor(copyColor);
		}
		return copyMIC;
	}
	
	/**
	 * Copies only the amplitude list into a new Spectrum, boxing each value anew; an empty source
	 * yields an empty spectrum.
	 */
	public static Spectrum getCopySpectrum(Spectrum spectrum)
	{
		Spectrum copySpectrum = new Spectrum();
		List<Double> amplitudeList = spectrum.getAmplitudeList();
		for (int i=0; i<amplitudeList.size(); i++)
		{
			Double dVal = amplitudeList.get(i);
			Double copyDVal = new Double(dVal.doubleValue());
			copySpectrum.getAmplitudeList().add(copyDVal);
		}
		
		return copySpectrum;
	}
	
	/**
	 * Puts the same text that exportToTxt writes on the clipboard; any exception ends the call
	 * without a message.
	 */
	public void copyTxtToClipboard()
	{
		try
		{
			String graphText = getGraphTxt();
			GraphTxtClipboardHandler.copyGraphTxtToClipboard(graphText);
		}
		catch (Exception exc)
		{
		}
	}
	
	/**
	 * Renders the whole panel, south strip included, into an image the size of the panel and hands
	 * it to the clipboard handler; an exception is only printed to standard output.
	 */
	public void copyImgToClipboard()
	{
		try
		{
	          Container contentPane = this;
	          
	          // createImage returns null when the panel is not displayable, and the next line then
	          // throws, which the catch below reports.
	          BufferedImage image = (BufferedImage)createImage(contentPane.getSize().width, contentPane.getSize().height);
	          // paint runs paintComponent again, so a pending recompute happens here too.
	          contentPane.paint(image.getGraphics());  // graphics var now has code to draw the JPane
	          
	          ImgClipboardHandler.copyImageToClipboard(image);
		}
		catch (Exception ex)
		{
			System.out.println(ex.getMessage());
		} 
	}
	
	/**
	 * Asks for a file, adds ".jpg" when the JPG filter is active and the name lacks a JPEG
	 * extension, records the directory, confirms any overwrite, and then writes the image; errors
	 * are reported in a dialog.
	 */
	public void exportToJPG() 
	{
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setApproveButtonText("Save");
		fileChooser.setDialogTitle("Export To JPG File");
		fileChooser.setOpaque(false);
		fileChooser.setAccessory(new RememberLastDirAccessory());
		// The last directory is restored only when the remember option is on.
		if (LastDirectory.rememberLastDirWorkedOn)
		{
			fileChooser.setCurrentDirectory(LastDirectory.lastWorkedOnDir);
		}

		//set the default filter
		JPGFileFilter jpgFileFilter = new JPGFileFilter();
		// With this filter selected the extension logic below applies; a different filter keeps
		// the name as typed.
		fileChooser.setFileFilter(jpgFileFilter);

		// Show file chooser dialog
		int returnVal = fileChooser.showOpenDialog(Main.frame);
		// The chooser is opened with showOpenDialog but relabeled "Save", so no extra save-dialog
		// checks run.
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			try 
			{
					// Get the selected file
					String chosenFileName = fileChooser.getSelectedFile().getAbsolutePath();
		
					// The extension rule is keyed on the filter's description text, so it depends
					// on JPGFileFilter reporting exactly "*.jpg".
					String filterDesc = fileChooser.getFileFilter().getDescription();
					
					File file = null;
					
					if (filterDesc.equalsIgnoreCase("*.jpg"))
					{
						// Four spellings count as already having an extension; e.g. "plot" becomes
						// "plot.jpg" while "plot.JPEG" is kept.
						if (!chosenFileName.endsWith(".jpg") && !chosenFileName.endsWith(".JPG") && !chosenFileName.endsWith(".jpeg") && !chosenFileName.endsWith(".JPEG"))
						{
							chosenFileName = chosenFileName + ".jpg";
							file = new File(chosenFileName);
						}
						else
						{
							file = new File(chosenFileName);
						}
					}
					else
					{
						file = new File(chosenFileName);
					}
					
					// The directory is stored before the overwrite question, so it is remembered
					// even if the user then declines.
					if (LastDirectory.rememberLastDirWorkedOn)
					{
						LastDirectory.lastWorkedOnDir = file.getParentFile();
					}
					else
					{
						LastDirectory.lastWorkedOnDir = null;
					}
					LastDirectory.updateLastDirectory();
		
					// verify if a file with the same name exists
					boolean doProcess = true;
		
					// Overwriting needs an explicit Yes; closing the dialog counts as No.
					if (file.exists()) 
					{
						int n = JOptionPane.showConfirmDialog(this, "A file with the same name exists. Do you wish to continue and overwrite?", "Overwrite", JOptionPane.YES_NO_OPTION);
		
						if (n != JOptionPane.YES_OPTION) 
						{
							doProcess = false;
						}
					}
		
					if (doProcess) 
					{
						exportToJPGImpl(file);
					}
				
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(this, "Could not export the image: " + ex.getMessage(), "Export To JPG File", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	/**
	 * Paints the panel into an off-screen image of its current size and writes it with ImageIO
	 * under the "JPG" format name.
	 */
	public void exportToJPGImpl(File file) throws Exception
	{
         Container contentPane = this;
    
         BufferedImage image = (BufferedImage)createImage(contentPane.getSize().width, contentPane.getSize().height);
         contentPane.paint(image.getGraphics());  // graphics var now has code to draw the JPane
      
         ImageIO.write(image, "JPG", file);
	}
	
	/**
	 * Same flow as exportToJPG with a ".txt" extension, but the spectra are written as text
	 * through exportToTxtImpl.
	 */
	public void exportToTxt() 
	{

		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setDialogTitle("Export To TXT File");
		fileChooser.setOpaque(false);
		fileChooser.setAccessory(new RememberLastDirAccessory());
		fileChooser.setApproveButtonText("Save");
		
		if (LastDirectory.rememberLastDirWorkedOn)
		{
			fileChooser.setCurrentDirectory(LastDirectory.lastWorkedOnDir);
		}

		//set the default filter
		TXTFileFilter txtFileFilter = new TXTFileFilter();
		fileChooser.setFileFilter(txtFileFilter);

		// Show file chooser dialog
		int returnVal = fileChooser.showOpenDialog(Main.frame);
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			try 
			{	
					// Get the selected file
					String chosenFileName = fileChooser.getSelectedFile().getAbsolutePath();
		
					//if .txt extension is requested, make file with .txt extension
					String filterDesc = fileChooser.getFileFilter().getDescription();
					
					// As in the JPG export, ".txt" is appended only when the "*.txt" filter is
					// active, e.g. "data" becomes "data.txt" while "data.TXT" is kept.
					File file = null;
					
					if (filterDesc.equalsIgnoreCase("*.txt"))
					{
						if (!chosenFileName.endsWith(".txt") && !chosenFileName.endsWith(".TXT"))
						{
							chosenFileName = chosenFileName + ".txt";
							file = new File(chosenFileName);
						}
						else
						{
							file = new File(chosenFileName);
						}
					}
					else
					{
						file = new File(chosenFileName);
					}
					
					if (LastDirectory.rememberLastDirWorkedOn)
					{
						LastDirectory.lastWorkedOnDir = file.getParentFile();
					}
					else
					{
						LastDirectory.lastWorkedOnDir = null;
					}
					LastDirectory.updateLastDirectory();
		
					// verify if a file with the same name exists
					boolean doProcess = true;
		
					// Confirmation works as in exportToJPG: only an explicit Yes overwrites.
					if (file.exists()) 
					{
						int n = JOptionPane.showConfirmDialog(this, "A file with the same name exists. Do you wish to continue and overwrite?", "Overwrite", JOptionPane.YES_NO_OPTION);
		
						if (n != JOptionPane.YES_OPTION) 
						{
							doProcess = false;
						}
					}
		
					if (doProcess) 
					{
						// PrintWriter records I/O errors instead of throwing them, hence the
						// checkError test after close.
						PrintWriter writer = new PrintWriter(new FileWriter(file));

						exportToTxtImpl(writer);

						writer.close();
						// checkError reports any error recorded while writing or closing; turning
						// it into an IOException routes it to the error dialog below.
						if (writer.checkError())
							throw new java.io.IOException("write error");
					}
				
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(this, "Could not export the spectrum: " + ex.getMessage(), "Export To TXT File", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	/**
	 * Builds one block per microphone: name, location, a blank line, the header, a blank line,
	 * then numPoints tab-separated frequency/amplitude rows, with a blank line between blocks but
	 * none after the last; it reads the lists left by the last paint, so numPoints must not exceed
	 * their sizes.
	 */
	public String getGraphTxt()
	{
			String result = "";
			for (int j=0; j<micList.size(); j++)
			{
				MIC mic = micList.get(j);
				Spectrum micSpectrum = micSpectrumList.get(j);
				
				
				//1. write Mic info
				result = result + "MIC: " + mic.getName() + "\n";
				result = result + "MIC Location: " + "(" + mic.getX() + ", " + mic.getY() + ", " + mic.getZ() +  ")" + "\n";
				
				result = result + "\n";
				
				//2. write column headers
				result = result + "Frequency" + "\t" + "Amplitude" + "\n";
		
				result = result + "\n";
		
				List<Double> amplitudes = micSpectrum.getAmplitudeList();
				
				//3. write each spectrum point
				
				for (int i=0; i<numPoints; i++)
				{
					//3.1. compute the x
					double indexPointVal = logFList.get(i).doubleValue();
					// The stored log value is turned back into a frequency, the same way
					// calculateSpectrum gets the frequency each amplitude was computed at.
					double frequency = Util.getLogInverse10(indexPointVal);
					
					//3.2 compute the y from zcurve
					double amplitude = amplitudes.get(i).doubleValue();
		
					// Each row joins the unformatted double values with a tab, ending with "\n".
					result = result + frequency + "\t" + amplitude + "\n";
				}
				
				if (j != micList.size()-1)
				{
					result = result + "\n";
				}
			}
			
			return result;
	}
	
	/**
	 * Writes the same layout as getGraphTxt; println uses the platform line separator, so file
	 * line endings can differ from the "\n" used in clipboard text.
	 */
	public void exportToTxtImpl(PrintWriter out) 
	{
			
			for (int j=0; j<micList.size(); j++)
			{
				MIC mic = micList.get(j);
				Spectrum micSpectrum = micSpectrumList.get(j);
				
				
				//1. write Mic info
				out.println("MIC: " + mic.getName());
				out.println("MIC Location: " + "(" + mic.getX() + ", " + mic.getY() + ", " + mic.getZ() +  ")" );
				
				out.println();
				
				//2. write column headers
				out.print("Frequency");
				out.print("\t");
				out.println("Amplitude");
		
				out.println();
		
				List<Double> amplitudes = micSpectrum.getAmplitudeList();
				
				//3. write each spectrum point
				
				for (int i=0; i<numPoints; i++)
				{
					//3.1. compute the x
					double indexPointVal = logFList.get(i).doubleValue();
					// Row i pairs sample i of logFList with amplitude i of the spectrum; both
					// lists were filled by the same paint.
					double frequency = Util.getLogInverse10(indexPointVal);
					
					//3.2 compute the y from zcurve
					double amplitude = amplitudes.get(i).doubleValue();
		
					out.print(frequency);
					out.print("\t");
					out.println(amplitude);
				}
				
				if (j != micList.size()-1)
				{
					out.println();
				}
			}
	}
	

	/**
	 * Empties the shared microphone data and the readout; logFList is kept, and the repaint then
	 * stops after the frame when there are no captures.
	 */
	public void clearAllData() 
	{
		// micList is the list object showGraph received, so clearing it also empties that caller's
		// list.
		micList.clear();
		micPositions.clear();
		micSpectrumList.clear();
		
		coordinate.setText("");
		
		updateComputations = true;
		repaint();
	}
	
	/**
	 * Forces a full recompute at the new size, though paintComponent also detects a width change
	 * on its own through the logFList size.
	 */
	public void resize()
	{
		updateComputations = true;
		this.repaint();
	}
	
	/**
	 * Copies only the RGB parts and does not repaint, so the new fill shows on the next paint.
	 */
	public void setBackgroundColor(Color color)
	{
		backgroundColor = new Color(color.getRed(), color.getGreen(), color.getBlue());
	}

	/**
	 * Each paint re-derives the plot geometry from the panel size, recomputes the data if needed,
	 * sets the dB window, and draws in layers: plot fill and frame, horizontal grid and relative
	 * labels, curves, margin masks, absolute dB labels, then frequency ticks.
	 */
	public void paintComponent(Graphics g) 
	{
		graphDrawn = false;
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;

		// Example: an 800-pixel-wide panel with an xOffset of 50 gives 720 samples, one per pixel
		// column.
		numPoints = getWidth() - xOffset - 30;
		yHeight = this.getHeight();

		// Example: a 300-pixel-high panel gives 300 - 42 - 15 = 243 rows, with the baseline at
		// yOrigin = 258 and the top edge at 15.
		yNumPoints = this.getHeight() - yOffset - 15;
		int yOrigin = yHeight-yOffset;

		// log10(20000) - log10(20) = log10(1000) = 3 decades.
		double range = Math.log10(20000) - Math.log10(20);
		spectrumStep = range / numPoints;

		//draw the background for graph
		g2.setColor(backgroundColor);
		// Fills the plot rectangle, whose top-left corner is (xOffset, 15) and whose size is
		// numPoints by yNumPoints.
		g2.fillRect(xOffset, yHeight-yOffset-yNumPoints, numPoints,yNumPoints);

		//draw the two lines at the bottom and top of the freq range
		g2.setColor(Color.WHITE);
		
		// Horizontal frame lines: the baseline and a line one pixel above the top row.
		int x1 = xOffset;
		int y1 = yOrigin;
		int x2 = xOffset + numPoints;
		int y2 = yOrigin;
		g2.draw(new Line2D.Double(x1, y1, x2, y2));
		g2.draw(new Line2D.Double(x1, y1 - yNumPoints-1, x2, y2  - yNumPoints-1));
		
		// draw the two lines on the left and right side of the graph.
		x1 = xOffset;
		// Vertical frame lines at the left and right edges of the plot.
		y1 = yOrigin;
		x2 = xOffset;
		y2 = yOrigin - yNumPoints;
		g2.draw(new Line2D.Double(x1, y1, x2, y2));
		g2.draw(new Line2D.Double(x1 + numPoints, y1, x2 + numPoints, y2));
		
		// Without captures there is nothing to show unless microphones exist and at least one
		// cabinet is activated; with captures the paint goes on even with no microphones.
		if (DesignMICCapturePanel.captureList.size()==0)
		{
			if (micList == null || micList.size() == 0)
			{
				return;
			}
			
			//Flag to determine if any cabinet is activated
			boolean noCabinetActivated = true;
			
			// Scans every group until the first activated cabinet; the outer break stops the scan
			// once one is found.
			Iterator it2 = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
			while (it2.hasNext())
			{
				Map.Entry entry = (Map.Entry) it2.next();
				CabinetGroup cabinetGroup = (CabinetGroup) entry.getValue();
				
				for (Cabinet cabinet : cabinetGroup.getCabinetList())
				{
					if (cabinet.isActivated())
					{
						noCabinetActivated = false;
						break;
					}
				}
				
				if (!noCabinetActivated)
				{
					break;
				}
			}
	
			if (noCabinetActivated)
			{
				return;
			}
		}
		
		// Even when not flagged dirty, the cache is rebuilt if spectra are missing, the width
		// changed (e.g. logFList has 720 entries but the panel now gives 700) or the microphone
		// count changed.
		if (!updateComputations && micList.size()>0)
		{
			if (micSpectrumList.size()==0)
			{
				updateComputations = true;
			}
			else
			{
				if (logFList.size() != numPoints)
				{
					updateComputations = true;
				}
				
				if (micSpectrumList.size() != micList.size())
				{
					updateComputations = true;
				}
			}
		}
		
		if (updateComputations)
		{
			// Order matters: initMICSpectrumCoords clears the lists and sizes logFList to the new
			// width, and calculateSpectrum appends to the empty spectra; calling calculateSpectrum
			// alone would append after old values.
			initMICSpectrumCoords();
			calculateSpectrum();
			updateComputations = false;
		}
		
		// Extrema cover the microphone spectra and every capture's amplitude lists.
		findExtrema();
		
		// With no amplitudes at all, zMax keeps its Integer.MIN_VALUE start and zMin its
		// Integer.MAX_VALUE start, so this test catches the empty case and stops before any
		// scaling.
		if (zMax < zMin)
		{
			return;
		}
		
		findDBExtrema();

		// xMax - xMin equals (numPoints - 1) * spectrumStep, so this comes to slightly more than
		// one pixel per sample; e.g. a 36 dB window over 243 rows gives about 0.148 dB per row.
		xUnitsPerFreq = numPoints/(xMax-xMin);
		ampsPerYUnit = (dbMax-dbMin)/yNumPoints;
		
		// Grid spacing in dB: 6 for the 30 and 60 dB scales, 1 for ±3, and 3 for ±6, ±9 and ±12.
		int step = 6; // draw grid line every 6 dB
		if (dbScale.equalsIgnoreCase("3 dB"))
		{
			step = 1;
		}
		else if (dbScale.equalsIgnoreCase("6 dB"))
		{
			step = 3;
		}
		else if (dbScale.equalsIgnoreCase("9 dB"))
		{
			step = 3;
		}
		else if (dbScale.equalsIgnoreCase("12 dB"))
		{
			step = 3;
		}

		// Draw dB scale after finding the extrema
		x1 = xOffset;
		y1 = yHeight - yOffset - yNumPoints;
		
		// Weighting names that match none of these cases are used as the title unchanged.
		String title = MainPanelDisplay.weightingComboBox.getSelectedItem().toString().trim();
		
		if (title.equalsIgnoreCase("Flat"))
		{
			title = " dB SPL";
		}
		else if (title.equalsIgnoreCase("A"))
		{
			title = " dB A";
		}
		else if (title.equalsIgnoreCase("B"))
		{
			title = " dB B";
		}
		else if (title.equalsIgnoreCase("C"))
		{
			title = " dB C";
		}
		else if (title.equalsIgnoreCase("Y"))
		{
			title = " dB Y";
		}
		
		// For the ± scales this counter starts at the half-window (3, 6, 9 or 12) and steps down
		// one grid spacing per label, so the label 0 lands on the window's center; -1 marks the
		// absolute 30 and 60 dB scales.
		int distFromRef = -1;
		
		
		if (dbScale.equalsIgnoreCase("3 dB"))
		{
			distFromRef = 3;
		}
		else if (dbScale.equalsIgnoreCase("6 dB"))
		{
			distFromRef = 6;
		}
		else if (dbScale.equalsIgnoreCase("9 dB"))
		{
			distFromRef = 9;
		}
		else if (dbScale.equalsIgnoreCase("12 dB"))
		{
			distFromRef = 12;
		}
		
		//draw grid lines:
		Font originalFont = g2.getFont();
		// The font is set again inside the loop, so this mainly covers the state before the first
		// grid line.
		g2.setFont(new Font("Helvatica", Font.PLAIN,9));
		
		double rPrevYVal = dbMax;
		int distFromDBMax = step;
		int prevIValue = (int)dbMax;
		// Walks every pixel row from the top (row 0 = dbMax) down to the baseline, drawing a grid
		// line once at least one spacing in dB has passed since the last line; on the absolute
		// scales the row value is rounded to whole dB first.
		for (int i=0; i<=yNumPoints; i++)
		{
			// Example: dbMax 99 at 0.148 dB per row gives about 92.93 at row 41, which rounds to
			// 93, exactly 6 dB below 99, so the first 30 dB-scale line falls on that row.
			double rValue = dbMax - ampsPerYUnit * i;
			int iValue = (int)dbMax - distFromDBMax;
			
			if (dbScale.equalsIgnoreCase("30 dB") || dbScale.equalsIgnoreCase("60 dB"))
			{
				rValue = Math.round(rValue);
			}
			
			x2 = x1 + numPoints;
			y2 = y1;
			
			// iValue is the nominal whole-dB value of the next line, dbMax minus the accumulated
			// spacing, and it moves down one spacing after each line is drawn.
			if (prevIValue != iValue)
			{
				if ((rPrevYVal - rValue) >= step)
				{
					rPrevYVal = rValue;
					prevIValue = iValue;
					
					distFromDBMax = distFromDBMax + step;

					Composite originalComposite = g2.getComposite();
					g2.setFont(originalFont);                                 
					
					g2.setComposite(Util.makeComposite(0.5f));
					g2.setColor(Color.GRAY);
					g2.draw(new Line2D.Double(x1, y1, x2, y2));         
					
					if (!(dbScale.equalsIgnoreCase("30 dB") || dbScale.equalsIgnoreCase("60 dB")))
					{
						if (dbScale.equalsIgnoreCase("3 dB"))
						{
							if (distFromRef == 3)
							{
								g2.setFont(new Font("Helvatica", Font.PLAIN,9));
								g2.setComposite(Util.makeComposite(0.9f));
								g2.setColor(Color.GRAY);
								
								String strVal = "" + distFromRef;
								g2.drawString(strVal, x1+2, yHeight - yOffset - yNumPoints + 8);
	
								distFromRef = distFromRef - step;
								strVal = "" + distFromRef;
								g2.drawString(strVal, x1+2, y1+8); 
								
								distFromRef = distFromRef - step;
							}
							else if (distFromRef  == 0)
							{
								g2.setFont(new Font("Helvatica", Font.PLAIN,10));
								g2.setComposite(originalComposite);
								g2.setColor(Color.BLACK);
								
								g2.drawString(title, x1+2, y1-1);
								
								g2.setFont(new Font("Helvatica", Font.PLAIN,9));
								g2.setComposite(Util.makeComposite(0.9f));
								g2.setColor(Color.GRAY);
								String strVal = "" + distFromRef;
								g2.drawString(strVal, x1+2, y1+8);
								
								
								distFromRef = distFromRef - step;
							}
							else
							{
								String strVal = "" + distFromRef;
								g2.setFont(new Font("Helvatica", Font.PLAIN,9));
								g2.setComposite(Util.makeComposite(0.9f));
								g2.setColor(Color.GRAY);
								
								g2.drawString(strVal, x1+2, y1+8);
								
								distFromRef = distFromRef - step;
							}
						}
						else if (dbScale.equalsIgnoreCase("6 dB"))
						{
							// Same labeling as ±3 but with a 3 dB spacing: 6 at the top edge, 3 at
							// the first line, 0 at the center 6 dB down.
							if (distFromRef == 6)
							{
								g2.setFont(new Font("Helvatica", Font.PLAIN,9));
								g2.setComposite(Util.makeComposite(0.9f));
								g2.setColor(Color.GRAY);
								
								String strVal = "" + distFromRef;
								g2.drawString(strVal, x1+2, yHeight - yOffset - yNumPoints + 8);
	
								distFromRef = distFromRef - step;
								strVal = "" + distFromRef;
								g2.drawString(strVal, x1+2, y1+8); 
								
								distFromRef = distFromRef - step;
							}
							else if (distFromRef  == 0)
							{
								g2.setFont(new Font("Helvatica", Font.PLAIN,10));
								g2.setComposite(originalComposite);
								g2.setColor(Color.BLACK);
								
								g2.drawString(title, x1+2, y1-1);
								
								g2.setFont(new Font("Helvatica", Font.PLAIN,9));
								g2.setComposite(Util.makeComposite(0.9f));
								g2.setColor(Color.GRAY);
								String strVal = "" + distFromRef;
								g2.drawString(strVal, x1+2, y1+8);
								
								
								distFromRef = distFromRef - step;
							}
							else
							{
								String strVal = "" + distFromRef;
								g2.setFont(new Font("Helvatica", Font.PLAIN,9));
								g2.setComposite(Util.makeComposite(0.9f));
								g2.setColor(Color.GRAY);
								
								g2.drawString(strVal, x1+2, y1+8);
								
								distFromRef = distFromRef - step;
							}
						}	
						else if (dbScale.equalsIgnoreCase("9 dB"))
						{
							// ±9 with a 3 dB spacing: 9 at the top, then 6, 3 and 0 at the center
							// 9 dB down.
							if (distFromRef == 9)
							{
								g2.setFont(new Font("Helvatica", Font.PLAIN,9));
								g2.setComposite(Util.makeComposite(0.9f));
								g2.setColor(Color.GRAY);
								
								String strVal = "" + distFromRef;
								g2.drawString(strVal, x1+2, yHeight - yOffset - yNumPoints + 8);
	
								distFromRef = distFromRef - step;
								strVal = "" + distFromRef;
								g2.drawString(strVal, x1+2, y1+8); 
								
								distFromRef = distFromRef - step;
							}
							else if (distFromRef  == 0)
							{
								g2.setFont(new Font("Helvatica", Font.PLAIN,10));
								g2.setComposite(originalComposite);
								g2.setColor(Color.BLACK);
								
								g2.drawString(title, x1+2, y1-1);
								
								g2.setFont(new Font("Helvatica", Font.PLAIN,9));
								g2.setComposite(Util.makeComposite(0.9f));
								g2.setColor(Color.GRAY);
								String strVal = "" + distFromRef;
								g2.drawString(strVal, x1+2, y1+8);
								
								
								distFromRef = distFromRef - step;
							}
							else
							{
								String strVal = "" + distFromRef;
								g2.setFont(new Font("Helvatica", Font.PLAIN,9));
								g2.setComposite(Util.makeComposite(0.9f));
								g2.setColor(Color.GRAY);
								
								g2.drawString(strVal, x1+2, y1+8);
								
								distFromRef = distFromRef - step;
							}
						}	
						else if (dbScale.equalsIgnoreCase("12 dB"))
						{
							// ±12 with a 3 dB spacing: 12 at the top, then 9, 6, 3 and 0 at the
							// center 12 dB down.
							if (distFromRef == 12)
							{
								g2.setFont(new Font("Helvatica", Font.PLAIN,9));
								g2.setComposite(Util.makeComposite(0.9f));
								g2.setColor(Color.GRAY);
								
								String strVal = "" + distFromRef;
								g2.drawString(strVal, x1+2, yHeight - yOffset - yNumPoints + 8);
	
								distFromRef = distFromRef - step;
								strVal = "" + distFromRef;
								g2.drawString(strVal, x1+2, y1+8); 
								
								distFromRef = distFromRef - step;
							}
							else if (distFromRef  == 0)
							{
								g2.setFont(new Font("Helvatica", Font.PLAIN,10));
								g2.setComposite(originalComposite);
								g2.setColor(Color.BLACK);
								
								g2.drawString(title, x1+2, y1-1);
								
								g2.setFont(new Font("Helvatica", Font.PLAIN,9));
								g2.setComposite(Util.makeComposite(0.9f));
								g2.setColor(Color.GRAY);
								String strVal = "" + distFromRef;
								g2.drawString(strVal, x1+2, y1+8);
								
								
								distFromRef = distFromRef - step;
							}
							else
							{
								String strVal = "" + distFromRef;
								g2.setFont(new Font("Helvatica", Font.PLAIN,9));
								g2.setComposite(Util.makeComposite(0.9f));
								g2.setColor(Color.GRAY);
								
								g2.drawString(strVal, x1+2, y1+8);
								
								distFromRef = distFromRef - step;
							}
						}
					}
					else
					{
						// Absolute scales: dbMax is the rounded data peak plus 6, so the first
						// line, 6 dB down, sits at the peak and is labeled "max" with the title;
						// later lines read -6, -12 and so on relative to it.
						if (distFromRef == -1)
						{
							distFromRef = 0;
							g2.setFont(new Font("Helvatica", Font.PLAIN,10));
							g2.setComposite(originalComposite);
							g2.setColor(Color.BLACK);
							
							g2.drawString(title, x1+2, y1-1);
							
							g2.setFont(new Font("Helvatica", Font.PLAIN,9));
							g2.setComposite(Util.makeComposite(0.9f));
							g2.setColor(Color.GRAY);
							
							String strVal = "max";
							g2.drawString(strVal, x1+2, y1+7);
						}
						else
						{
							distFromRef = distFromRef - step;
							g2.setFont(new Font("Helvatica", Font.PLAIN,9));
							g2.setComposite(Util.makeComposite(0.9f));
							g2.setColor(Color.GRAY);
							
							String strVal = "" + distFromRef;
							g2.drawString(strVal, x1+2, y1+8);
						}
					}
					
					
					g2.setColor(Color.BLACK);
					g2.setComposite(originalComposite);
				}
			}
			
			// y1 tracks the pixel row for index i, so a line is drawn at exactly the row whose dB
			// value passed the test.
			y1 = y1 + 1;
		}
		
		
		g2.setFont(originalFont);
		
		// Set the composite before drawing the spectrum plot
		
		Composite originalComposite = g2.getComposite();
		// Curves are drawn with a 0.7 factor from Util.makeComposite so overlapping curves stay
		// visible; the original composite is restored after the capture curves.
		g2.setComposite(Util.makeComposite(0.7f));
		
		//Draw the spectrum plot
		BasicStroke stroke = new BasicStroke(1.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0.0F, null, 0.0F);
		// The selected microphone or capture is drawn with this 2-pixel stroke, all others with
		// the 1-pixel stroke above.
		Stroke graphStroke = new BasicStroke(2.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0.0F, null, 0.0F);
		
		for (int j=0; j<micList.size(); j++)
		{
			MIC mic = micList.get(j);
			Spectrum micSpectrum = micSpectrumList.get(j);
			
			// The selection is looked up again for each microphone and matched by name.
			String selectedMicName = MsgHandler.getHandler().getSimulationPanel().micPanel.getSelectedMicName();
			if (selectedMicName != null && selectedMicName.equals(mic.getName()))
			{
				g2.setStroke(graphStroke);
			}
			else
			{
				g2.setStroke(stroke);
			}
			
			// Each microphone must carry a color, because it is read here without a null check.
			g2.setPaint(new Color(mic.getColor().x,mic.getColor().y,mic.getColor().z));
			
			List<Double> amplitudes = micSpectrum.getAmplitudeList();
			
			Point2i prev = new Point2i();

			// The first point seeds prev; the loop then starts at index 0, so its first segment
			// has zero length, and it visits every second sample, making each curve a polyline
			// through the even-indexed samples.
			double prevX = logFList.get(0).doubleValue();
			double amplitude = dbMax - amplitudes.get(0).doubleValue();

			// x goes from log frequency to pixels, and y counts rows down from the top: e.g. an
			// amplitude 18 dB below dbMax at 0.148 dB per row lands about 122 rows below the top
			// edge.
			int xVal = (int)Math.round((prevX-xMin) * xUnitsPerFreq);
			int yVal = (int)Math.round(amplitude / ampsPerYUnit);
			
			prev.x = xOffset + xVal;
			// Amplitudes above dbMax or below dbMin map outside the plot rectangle; the margin
			// fills drawn later cover those parts.
			prev.y = yOrigin - yNumPoints + yVal ;
			
			for (int i=0; i<numPoints; i+=2)
			{
				double currX = logFList.get(i).doubleValue();
				amplitude = dbMax - amplitudes.get(i).doubleValue();
				
				xVal = (int)Math.round((currX-xMin) * xUnitsPerFreq);
				yVal = (int)Math.round(amplitude / ampsPerYUnit);

				int currentX = xOffset + xVal;
				int currentY = yOrigin - yNumPoints + yVal;

				g2.draw(new Line2D.Double(currentX, currentY,prev.x, prev.y));
				
				prev.x = currentX;
				prev.y = currentY;    
			}
		}
		
		// Captures are drawn only when activated, with the thick stroke for the one whose name
		// matches the selected capture.
		for (int i=0; i<DesignMICCapturePanel.captureList.size(); i++)
		{
			MicCapture capture = DesignMICCapturePanel.captureList.get(i);
			
			if (capture.isActivate())
			{
				if (capture.getName().equals(DesignMICCapturePanel.selectedCaptureName))
				{
					g2.setStroke(graphStroke);
				}
				else
				{
					g2.setStroke(stroke);
				}
				
				for (int j=0; j<capture.getNumMics(); j++)
				{
					// Each microphone j of a capture uses its own entry from the capture's color
					// list and is drawn only if an amplitude list exists at that index.
					g2.setPaint((Paint)capture.getColorList().get(j));
					
					if (capture.getAmplListList().size() > j)
					{
						List<Double> amplitudes = (List<Double>)capture.getAmplListList().get(j);
					
						Point2i prev = new Point2i();

						double prevX = logFList.get(0).doubleValue();
						double amplitude = dbMax - amplitudes.get(0).doubleValue();

						int xVal = (int)Math.round((prevX-xMin) * xUnitsPerFreq);
						int yVal = (int)Math.round(amplitude / ampsPerYUnit);
						
						prev.x = xOffset + xVal;
						prev.y = yOrigin - yNumPoints + yVal ;
						
						// If an amplitude list holds fewer than numPoints values, the exception
						// stops that curve at its last available sample and drawing moves on to
						// the next.
						try
						{
							for (int m=0; m<numPoints; m+=2)
							{
								double currX = logFList.get(m).doubleValue();
								amplitude = dbMax - amplitudes.get(m).doubleValue();
								
								xVal = (int)Math.round((currX-xMin) * xUnitsPerFreq);
								yVal = (int)Math.round(amplitude / ampsPerYUnit);
		
								int currentX = xOffset + xVal;
								int currentY = yOrigin - yNumPoints + yVal;
		
								g2.draw(new Line2D.Double(currentX, currentY,prev.x, prev.y));
								prev.x = currentX;
								prev.y = currentY;
							}
						}
						catch (Exception exc)
						{
							
						}
					}
				}
			}
		}
		
		// Restore the composite
		g2.setComposite(originalComposite);
		// Leaves the thin stroke set for the text and masks that follow.
		g2.setStroke(stroke);
		
		//clean the unwanted panes covering the real graph panes
		Color bgColor = UIManager.getColor("Panel.background");
		// The four fills use the look-and-feel panel background to cover curve parts that went
		// past the plot edges; they must come after the curves and before the axis labels so the
		// labels stay visible.
		g2.setColor(bgColor);
		
		//on the right side
		g2.fillRect(xOffset+numPoints+1,0,getWidth()-xOffset-numPoints-1,getHeight());
		
		//on the the left side
		g2.fillRect(0,0,xOffset,getHeight());
		
		//at the top
		g2.fillRect(0, 0, getWidth(), getHeight()-yOffset-yNumPoints-1);
		
		//at the bottom
		g2.fillRect(0, getHeight()-yOffset+1, getWidth(), yOffset);
		
		
		//write the text
		
		// write the dB extrema labels
		x1 = xOffset;
		// Labels are placed relative to the plot's top-left corner, with the caption just above
		// the top edge.
		y1 = yHeight - yOffset - yNumPoints;
		
		
		String desc = "Spectrum : for All Activated Cabinets";
		g2.setFont(new Font("Helvatica", Font.PLAIN,9));
		g2.setColor(Color.lightGray);
		g2.drawString(desc, x1 + 5, y1 - 5);
		
		//update the previous font
		g2.setFont(originalFont);
		
		//Set the color back to white
		g2.setColor(Color.WHITE);
	
		// The dBMax label is drawn 25 pixels left of the plot, level with the top edge.
		String valueStr = "" + intForm.format(dbMax);
		g2.drawString(valueStr, x1-25, yHeight - yOffset - yNumPoints + 1);

		// Repeats the row walk of the grid loop with the same tests, so absolute dB numbers land
		// on the same rows as the grid lines; the two loops must be changed together.
		rPrevYVal = dbMax;
		boolean dbMinDrawn = false;
		String dbMinStr = "" + intForm.format(dbMin);
		
		distFromDBMax = step;
		prevIValue = (int)dbMax;
		// Example: on the 30 dB scale with dbMax 99 the labels read 93, 87, ... 63; 63 equals the
		// formatted dbMin, so the flag stops it being drawn a second time below.
		for (int i=0; i<=yNumPoints; i++)
		{
			double rValue = dbMax - ampsPerYUnit * i;
			int iValue = (int)dbMax - distFromDBMax;
			
			if (dbScale.equalsIgnoreCase("30 dB") || dbScale.equalsIgnoreCase("60 dB"))
			{
				rValue = Math.round(rValue);
			}
			
			if (prevIValue != iValue)
			{
				if ((rPrevYVal - rValue) >= step)
				{
					rPrevYVal = rValue;
					prevIValue = iValue;
					
					distFromDBMax = distFromDBMax + step;

					String strVal = "" + iValue;
					g2.drawString(strVal, x1-25, y1+1);
					
					//Check if the dBMinStr has been drawn
					if (dbMinStr.equals(strVal))
					{
						dbMinDrawn = true;
					}
				}
			}
			
			if (i == yNumPoints)
			{
				if (!dbMinDrawn)
				{
					// If no label matched dbMin, it is drawn at the baseline only when at least
					// 90% of a spacing lies between it and the last label, so the two do not
					// overlap.
					if (((rPrevYVal - rValue) >= 0.9*step))
					{
						//Draw only if far enough from the last drawn label
						g2.drawString(dbMinStr, x1-25, y1+1);
					}
				}
			}
			
			y1 = y1 + 1;
		}
		
		
		// Draw the x-axis frequency labels
		
		//draw the X axis frequency extrema labels first:
		

		g2.drawString("20K", x1+numPoints, yOrigin + 15);
		
		// One flag per frequency tick. The loop walks the pixel columns left to right, converts
		// each to a rounded frequency, and gives each tick to the first column that reaches it.
		// The continue after each tick allows at most one tick per column, and the flags are
		// checked in rising order, so a tick that loses a crowded column waits for the next one.
		// Only 20, 50, 100, 500, 1K, 5K and 10K are labeled, and 20K is drawn separately at the
		// right edge.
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
		
		//draw the x axis divisions
		for (int i=0; i<numPoints; i++)
		{
			//compute the x
			double indexPointVal = Math.log10(20) + i * spectrumStep;
			// Example: with 720 columns, column 167 rounds to 99 Hz and column 168 to 100 Hz, so
			// the 100 tick and label go at column 168.
			int iVal = (int)Math.round(Util.getLogInverse10(indexPointVal));
			
			// The 20 Hz tick gets a label but no line, because the left frame line already marks
			// that edge.
			if (!twentyDrawn)
			{
				if (iVal - 20 >= 0)
				{
					x1 = i + xOffset;
					g2.drawString("20", x1, yOrigin + 15);
					twentyDrawn = true;
					continue;
				}
			}

			if (!thirtyDrawn)
			{
				if (iVal - 30 >= 0)
				{
					drawLine(g2, i, yOrigin, yNumPoints);
					thirtyDrawn = true;
					continue;
				}
			}

			if (!fourtyDrawn)
			{
				if (iVal - 40 >= 0)
				{
					drawLine(g2, i, yOrigin, yNumPoints);
					fourtyDrawn = true;
					continue;
				}
			}
			
			if (!fiftyDrawn)
			{
				if (iVal - 50 >= 0)
				{
					x1 = i + xOffset;
					g2.drawString("50", x1, yOrigin + 15);
					drawLine(g2, i, yOrigin, yNumPoints);
					fiftyDrawn = true;
					continue;
				}
			}
			
			if (!sixtyDrawn)
			{
				if (iVal - 60 >= 0)
				{
					drawLine(g2, i, yOrigin, yNumPoints);
					sixtyDrawn = true;
					continue;
				}
			}
			
			if (!seventyDrawn)
			{
				if (iVal - 70 >= 0)
				{
					drawLine(g2, i, yOrigin, yNumPoints);
					seventyDrawn = true;
					continue;
				}
			}
			
			if (!eightyDrawn)
			{
				if (iVal - 80 >= 0)
				{
					drawLine(g2, i, yOrigin, yNumPoints);
					eightyDrawn = true;
					continue;
				}
			}
			
			if (!ninetyDrawn)
			{
				if (iVal - 90 >= 0)
				{
					drawLine(g2, i, yOrigin, yNumPoints);
					ninetyDrawn = true;
					continue;
				}
			}
			
			
			
			if (!hundredDrawn)
			{
				if (iVal - 100 >= 0)
				{
					x1 = i + xOffset;
					g2.drawString("100", x1, yOrigin + 15);
					drawLine(g2, i, yOrigin, yNumPoints);
					hundredDrawn = true;
					continue;
				}
			}
			
			if (!twoHundredDrawn)
			{
				if (iVal - 200 >= 0)
				{
					drawLine(g2, i, yOrigin, yNumPoints);
					twoHundredDrawn = true;
					continue;
				}
			}
			
			if (!threeHundredDrawn)
			{
				if (iVal - 300 >= 0)
				{
					drawLine(g2, i, yOrigin, yNumPoints);
					threeHundredDrawn = true;
					continue;
				}
			}
			
			if (!fourHundredDrawn)
			{
				if (iVal - 400 >= 0)
				{
					drawLine(g2, i, yOrigin, yNumPoints);
					fourHundredDrawn = true;
					continue;
				}
			}
			
			if (!fiveHundredDrawn)
			{
				if (iVal - 500 >= 0)
				{
					x1 = i + xOffset;
					g2.drawString("500", x1, yOrigin + 15);
					drawLine(g2, i, yOrigin, yNumPoints);
					fiveHundredDrawn = true;
					continue;
				}
			}
			
			if (!sixHundredDrawn)
			{
				if (iVal - 600 >= 0)
				{
					drawLine(g2, i, yOrigin, yNumPoints);
					sixHundredDrawn = true;
					continue;
				}
			}
			
			if (!sevenHundredDrawn)
			{
				if (iVal - 700 >= 0)
				{
					drawLine(g2, i, yOrigin, yNumPoints);
					sevenHundredDrawn = true;
					continue;
				}
			}
			
			if (!eightHundredDrawn)
			{
				if (iVal - 800 >= 0)
				{
					drawLine(g2, i, yOrigin, yNumPoints);
					eightHundredDrawn = true;
					continue;
				}
			}
			
			if (!nineHundredDrawn)
			{
				if (iVal - 900 >= 0)
				{
					drawLine(g2, i, yOrigin, yNumPoints);
					nineHundredDrawn = true;
					continue;
				}
			}
			
			
			
			if (!oneKDrawn)
			{
				if (iVal - 1000 >= 0)
				{
					x1 = i + xOffset;
					g2.drawString("1K", x1, yOrigin + 15);
					drawLine(g2, i, yOrigin, yNumPoints);
					oneKDrawn = true;
					continue;
				}
			}
			
			if (!twoKDrawn)
			{
				if (iVal - 2000 >= 0)
				{
					drawLine(g2, i, yOrigin, yNumPoints);
					twoKDrawn = true;
					continue;
				}
			}
			
			if (!threeKDrawn)
			{
				if (iVal - 3000 >= 0)
				{
					drawLine(g2, i, yOrigin, yNumPoints);
					threeKDrawn = true;
					continue;
				}
			}
			
			if (!fourKDrawn)
			{
				if (iVal - 4000 >= 0)
				{
					drawLine(g2, i, yOrigin, yNumPoints);
					fourKDrawn = true;
					continue;
				}
			}
			
			if (!fiveKDrawn)
			{
				if (iVal - 5000 >= 0)
				{
					x1 = i + xOffset;
					g2.drawString("5K", x1, yOrigin + 15);
					drawLine(g2, i, yOrigin, yNumPoints);
					fiveKDrawn = true;
					continue;
				}
			}
			
			if (!sixKDrawn)
			{
				if (iVal - 6000 >= 0)
				{
					drawLine(g2, i, yOrigin, yNumPoints);
					sixKDrawn = true;
					continue;
				}
			}
			
			if (!sevenKDrawn)
			{
				if (iVal - 7000 >= 0)
				{
					drawLine(g2, i, yOrigin, yNumPoints);
					sevenKDrawn = true;
					continue;
				}
			}
			
			if (!eightKDrawn)
			{
				if (iVal - 8000 >= 0)
				{
					drawLine(g2, i, yOrigin, yNumPoints);
					eightKDrawn = true;
					continue;
				}
			}
			
			if (!nineKDrawn)
			{
				if (iVal - 9000 >= 0)
				{
					drawLine(g2, i, yOrigin, yNumPoints);
					nineKDrawn = true;
					continue;
				}
			}
			
			if (!tenKDrawn)
			{
				// 10K is the last tick in the walk, so the loop stops once it is drawn.
				if (iVal - 10000 >= 0)
				{
					x1 = i + xOffset;
					g2.drawString("10K", x1, yOrigin + 15);
					drawLine(g2, i, yOrigin, yNumPoints);
					tenKDrawn = true;
					break;
				}
			}
		}

		// Only a paint that gets this far enables the coordinate readout in mouseMoved.
		graphDrawn = true;
	} 
	
	/**
	 * Shows the frequency and level under the pointer while it is over the plot rectangle and
	 * clears the readout elsewhere or before a full paint.
	 */
	public void mouseMoved(MouseEvent e)
	{
		coordX = e.getX();
		coordY = e.getY();
		
		// The bounds mirror the plot geometry: the columns from xOffset to xOffset + numPoints,
		// and the rows from the fixed top margin of 15 down to 15 + yNumPoints.
		if (graphDrawn && (coordX - xOffset) >= 0 && (coordX - xOffset) <= numPoints && (coordY - 15) >= 0 && (coordY - 15) <= yNumPoints)
		{
			//Display the spectrum coord when moving the mouse
			
			//1. compute the x
			double indexPointVal = Math.log10(20) + (coordX - xOffset) * spectrumStep;
			// Uses the same per-pixel log step as the tick walk; e.g. 168 pixels right of the
			// plot's left edge with 720 columns reads about 100 Hz.
			int iXVal = (int)Math.round(Util.getLogInverse10(indexPointVal));
			
			//2. compute the y
			double yVal = dbMax - ampsPerYUnit * (coordY - 15);
			
			// The dB value is dbMax minus rows below the top times dB per row, shown as a whole
			// number.
			String coordString = "(" + iXVal + ", " + intForm.format(yVal) + ")";
			coordinate.setText(coordString);
		}
		else
		{
			coordinate.setText("");
		}
	}
	
	/**
	 * Dragging does not update the readout.
	 */
	public void mouseDragged(MouseEvent e)
	{
	}
	
	/**
	 * Draws a half-transparent gray vertical grid line at column i from the baseline up nPoints
	 * rows, restores the composite, and leaves the color white, which the frequency labels drawn
	 * next rely on.
	 */
	public void drawLine(Graphics2D g2, int i, int yOrigin, int nPoints)
	{
		int x1 = i + xOffset;
		int y1 = yOrigin;
		int x2 = x1;
		int y2 = yOrigin - nPoints; //drawn to the height of canvas
		
		
		Composite originalComposite = g2.getComposite();
		

		g2.setComposite(Util.makeComposite(0.5f));
		
		g2.setColor(Color.gray);

		g2.draw(new Line2D.Double(x1, y1, x2, y2));         
		
		g2.setColor(Color.white);

		g2.setComposite(originalComposite);
	}

	
	/**
	 * Maps the combo index to a dB window and sets dbScale. The absolute scales put dbMax 6 dB
	 * above the rounded peak and span 36 or 66 dB. The ±N scales span 2N: they center on the data
	 * midpoint when the data spread is under 2N, otherwise they pin the top 1 dB above the rounded
	 * peak. With no selection (-1) the previous window stays.
	 */
	public void findDBExtrema()
	{
		int selectedIdx = splScaleCombo.getSelectedIndex();
		
		if (selectedIdx == 0)
		{
			dbScale = "30 dB";
			dbMax = Math.round(zMax) + 6;
			dbMin = dbMax - 36.0;
		}
		else if (selectedIdx == 1)
		{
			dbScale = "60 dB";
			dbMax = Math.round(zMax) + 6;
			dbMin = dbMax - 66.0;
		}
		else if (selectedIdx == 2)
		{
			dbScale = "3 dB";
			if ((zMax-zMin) < 6.0)
			{
				// Example: zMax 90.2 and zMin 87.6 give a 2.6 dB spread; the midpoint 88.9 plus 3
				// rounds to dbMax 92, so dbMin is 86 and the data sit in the middle.
				dbMax = Math.round(3.0 + (zMax + zMin)/2.0) ;
				dbMin = dbMax - 6.0;
			}
			else
			{
				dbMax = Math.round(zMax) + 1;
				dbMin = dbMax - 6.0;
			}
		}
		else if (selectedIdx == 3)
		{
			dbScale = "6 dB";
			
			if ((zMax-zMin) < 12.0)
			{
				dbMax = Math.round(6.0 + (zMax + zMin)/2.0);
				dbMin = dbMax - 12.0;
			}
			else
			{
				dbMax = Math.round(zMax) + 1;
				dbMin = dbMax - 12.0;
			}
		}
		else if (selectedIdx == 4)
		{
			dbScale = "9 dB";
			
			if ((zMax-zMin) < 18.0)
			{
				dbMax = Math.round(9.0 + (zMax + zMin)/2.0);
				dbMin = dbMax - 18.0;
			}
			else
			{
				dbMax = Math.round(zMax) + 1;
				dbMin = dbMax - 18.0;
			}
		}
		else if (selectedIdx == 5)
		{
			dbScale = "12 dB";
			
			if ((zMax-zMin) < 24.0)
			{
				dbMax = Math.round(12.0 + (zMax + zMin)/2.0);
				dbMin = dbMax - 24.0;
			}
			else
			{
				dbMax = Math.round(zMax) + 1;
				dbMin = dbMax - 24.0;
			}
		}
	}
	
	/**
	 * Resets the extrema to Integer.MIN_VALUE and Integer.MAX_VALUE (held as doubles) and tightens
	 * them over logFList, all microphone spectra and the amplitude lists of every capture,
	 * activated or not.
	 */
	public void findExtrema()
	{
		xMax = Integer.MIN_VALUE;
		xMin = Integer.MAX_VALUE;
		zMax = Integer.MIN_VALUE;
		zMin = Integer.MAX_VALUE;
		
		//x min and max
		
		for (Double x:logFList)
		{
			// xMin and xMax end up as the first and last logFList entries, since the values rise
			// with the index.
			if (x > xMax)
			{
				xMax = x;
			}
			
			if (x < xMin)
			{
				xMin = x;
			}
		}
		
		//z min and max
		
		for (Spectrum micSpectrum:micSpectrumList)
		{	
			List<Double> amplitudes = micSpectrum.getAmplitudeList();
			
			for (Double amplitude:amplitudes)
			{
				if (amplitude > zMax)
				{
					zMax = amplitude;
				}
				
				if (amplitude < zMin)
				{
					zMin = amplitude;
				}
			}
		}
		
		//z min & max for capture
		for (int i=0; i<DesignMICCapturePanel.captureList.size(); i++)
		{
			MicCapture micCapture = DesignMICCapturePanel.captureList.get(i);
			
			List<Object> ampListList = micCapture.getAmplListList();
		
			for (int j=0; j<ampListList.size(); j++)
			{
				// Capture amplitude lists are stored as plain objects and cast here; each element
				// must be a List of Double.
				List<Double> amplitudes = (List<Double>)ampListList.get(j);
				for (Double amplitude:amplitudes)
				{
					if (amplitude > zMax)
					{
						zMax = amplitude;
					}
					
					if (amplitude < zMin)
					{
						zMin = amplitude;
					}
				}
			}
		}
	}
	
	/**
	 * Must run after paintComponent has set numPoints and spectrumStep for this paint. It rebuilds
	 * logFList from log10(20) up to just below log10(20000), one entry per column, and creates one
	 * empty Spectrum per microphone for calculateSpectrum to fill.
	 */
	public void initMICSpectrumCoords()
	{
		micSpectrumList.clear();
		logFList.clear();

		for (int i = 0; i < numPoints; i++) 
		{
			double indexPointVal = Math.log10(20) + i * spectrumStep;
			logFList.add(new Double(indexPointVal));
		}
		
		for (int j=0; j<micList.size(); j++)
		{
			Spectrum spectrum = new Spectrum();
			
			micSpectrumList.add(spectrum);
		}
	}
	
	/**
	 * Stores the given list itself (not a copy) as the shared microphone list and rebuilds
	 * micPositions in the same order. For every microphone it removes the old canvas by name
	 * before any are added back. The repaint is queued on the event dispatch thread, and that
	 * paint recomputes the spectra.
	 */
	public void showGraph(List<MIC> micList)
	{
		DesignMICSpectrumPanel.micList = micList;
		micPositions.clear();
		
		if (micList!=null)
		{
			// All deletions run before any additions, so a canvas added for one microphone is not
			// removed by a later deletion under the same name.
			for (int i=0; i<micList.size(); i++)
			{
				MIC mic = micList.get(i);
				MsgHandler.getHandler().deleteMICCanvas(mic.getName());
			}
			
			for (int i=0; i<micList.size(); i++)
			{
				MIC mic = micList.get(i);
				Point3d micPosition = new Point3d(mic.getX(), mic.getY(), mic.getZ());
				micPositions.add(micPosition);
				
				MsgHandler.getHandler().addMICCanvas(mic);
			}
		}
		
		updateComputations = true;
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				DesignMICSpectrumPanel.this.repaint();
			}
		});
	}
	
	/**
	 * For each microphone and each frequency sample, adds the complex pressure from every
	 * activated cabinet in every group, then turns the squared magnitude into weighted dB. It
	 * relies on micPositions and the spectra being parallel to micList and on the spectra being
	 * empty beforehand.
	 */
	public void calculateSpectrum()
	{
		for (int j=0; j<micList.size(); j++)
		{
			Point3d micPosition = micPositions.get(j);
			Spectrum micSpectrum = micSpectrumList.get(j);
			
			// The weighting choice is read once per microphone, so every sample of one spectrum
			// uses the same weighting.
			String weightingType = MainPanelDisplay.weightingComboBox.getSelectedItem().toString().trim();
	
			for (int i=0; i<numPoints; i++)
			{
				double indexPointVal = logFList.get(i).doubleValue();
				double frequency = Util.getLogInverse10(indexPointVal);
				// Pressures add as complex values, so the phase differences between sources
				// produce reinforcement and cancellation in the sum.
				Complex temp = new Complex(0.0,0.0); // sum of the pressures from all cabinets
				
				Iterator it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
				while (it.hasNext())
				{
					Map.Entry entry = (Map.Entry) it.next();
					CabinetGroup cabinetGroup = (CabinetGroup) entry.getValue();
					
					for (Cabinet cabinet : cabinetGroup.getCabinetList())
					{
						// Null or deactivated cabinets add nothing.
						if (cabinet == null || !cabinet.isActivated())
						{
							continue;
						}
						
						if (cabinet instanceof SubArray)
						{
							List<Sub> subList = ((SubArray)cabinet).getSubList();
							
							for (Sub sub: subList)
							{
								// A SubArray is not evaluated as a whole; each of its subs goes
								// through calcPressureISO separately and adds its own
								// contribution.
								Complex result = calcPressureISO(frequency, micPosition, sub);
								
								temp = Complex.add(temp, result);
							}
						}
						else
						{
							Complex result = calcPressureISO(frequency, micPosition, cabinet);
							
							temp = Complex.add(temp, result);
						}
					}
				}

				// The weighting factor multiplies the squared pressure, i.e. it scales power
				// rather than amplitude.
				double amplitude = Math.pow(Util.getModulusComplex(temp), 2) * AcousticData.getWeighting(weightingType, frequency);
				
				// relative to the squared reference pressure (2e-5 Pa)^2
				amplitude = 10.0 * Math.log10(amplitude / 4e-10);
				
				// Example: |p| = 1 with a weighting factor of 1 gives 10 * log10(1 / 4e-10) ≈
				// 93.98 dB, or 81.98 dB in the averaging mode below.
				if (MainPanelDisplay.splAvgMode)
				{
					amplitude = amplitude - 12.0;
				}
	
				micSpectrum.getAmplitudeList().add(new Double(amplitude));
			}
		}
	}
	
	/**
	 * Returns the complex pressure one cabinet produces at the microphone at one frequency. Each
	 * box contributes a real magnitude (meter pressure times vertical directivity, divided by
	 * distance, times air loss, horizontal directivity and filter) and a phase from distance and
	 * delay, with polarity inversion as a factor of -1. The Point, YArray and Sub branches differ
	 * in how the aiming angles are found and which gains apply, and at the end the sum is scaled
	 * by the cabinet's main gain. The cabinet's group and that group's reference axis must both be
	 * in their maps, because neither lookup is checked.
	 */
	public Complex calcPressureISO(double frequency, Point3d micPosition, Cabinet cabinet)
	{
		Complex h = new Complex(0.0, 0.0);
		Complex resultPressure = new Complex(0.0, 0.0);
		
		// Wavenumber k = 2πf/c; e.g. 1 kHz at a speed of 343 gives about 18.3 rad per unit length.
		double k = formK(frequency, AcousticData.getSpeed());
		// Multiplying by -1 inverts the phase for boxes whose polarity flag is set.
		Complex temp = new Complex(-1.0, 0.0);
		
		// The microphone position and each box reference point are both put in drawing units
		// before the directivity geometry is computed.
		Point3d point = Util.convertToDrawingUnit(micPosition);
		
		double hAngle = cabinet.getReferenceLocation().getHAngle();
		String groupName = cabinet.getGroupName();

		CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
		String refAxisName = group.getRefAxisName();
		
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		
		double refAxisAngle = refAxis.getAngleInDegrees();

		// The horizontal aim is the group's reference-axis angle plus the cabinet's own horizontal
		// angle.
		hAngle = refAxisAngle + hAngle;

		// Single-box cabinet: the box gain is not applied here, unlike the YArray and Sub
		// branches.
		if (cabinet instanceof Point) //for point source and array
		{
			
			// A nonzero sAngle replaces the horizontal aim, rather than adding to it, with the
			// direction of the cabinet's ray projected on the xy-plane; Vector2d.angle gives 0 to
			// 180 degrees, so the sign comes from y, and a zero projection would give NaN and is
			// set to 0.
			double sAngle = cabinet.getReferenceLocation().getSAngle();
			
			if (sAngle != 0)
			{
				Vector2d xDir = new Vector2d(1.0, 0.0);
				Vector3d cabinetRayVec = ((Point)cabinet).getRayVec();
				Vector2d rayVec = new Vector2d(cabinetRayVec.x, cabinetRayVec.y);

				hAngle = Math.toDegrees(xDir.angle(rayVec));
				
				if (rayVec.x == 0 && rayVec.y == 0)
				{
					hAngle = 0;
				}
				else if (rayVec.y < 0)
				{
					hAngle = -hAngle;
				}
			}
		
			Box box = ((Point)cabinet).getBox();
			
			String boxType = box.getType();
			String boxPreset = box.getPreset();
			
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
			
			// Moves the box reference point from box coordinates into room coordinates with the
			// cabinet's reference-axis matrix.
			Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
			
			Point3d boxRefPoint = Util.convertToDrawingUnit(box.getReferencePoint());
			
			Util.multiply(boxRefPoint, refAxisMatrix);
			
			double vAngle = box.getAngle().getSum();
			
			
			// To get the elevation, the ray is turned by -hAngle about z to remove the horizontal
			// aim, and the angle between (x, 0) and (x, z) is taken; e.g. a turned ray (1, 0, 1)
			// gives +45. When x is 0 the ray is vertical and the angle is set to ±90 by the sign
			// of z.
			if (sAngle != 0)
			{
				Vector3d cabinetRayVec = Util.getCopyVector(((Point)cabinet).getRayVec());
				
				Transform3D transform = new Transform3D();
				AxisAngle4d rotateAxisAngle = new AxisAngle4d(0.0, 0.0, 1.0, Math.toRadians(-hAngle));
				transform.set(rotateAxisAngle);
				Matrix4d rotationMatrix = new Matrix4d();
				transform.get(rotationMatrix);
				Util.multiply(cabinetRayVec, rotationMatrix);
				
				Vector2d xDir = new Vector2d(cabinetRayVec.x, 0.0);
				Vector2d rayVec = new Vector2d(cabinetRayVec.x, cabinetRayVec.z);
				
				vAngle = Math.toDegrees(xDir.angle(rayVec));
		
				if (xDir.x == 0)
				{
					if (cabinetRayVec.z < 0)
					{
						vAngle = -90.0;
					}
					else
					{
						vAngle = 90.0;
					}
				}
				else if (cabinetRayVec.z < 0)
				{
					vAngle = -vAngle;
				}
			}
			
			
			// The result supplies the distance R and the angles phi and theta used by the
			// directivity terms below.
			SpeakerPointInfo directivityParameter = SimulationUtil.getDirectivityParameter(hAngle, vAngle, boxRefPoint, point); 
			
			double filterCoef = Util.getFilterVal(boxSpec.getFilter(), frequency);
			
			double hval = boxSpec.getMeterPressure() * SimulationUtil.getPointVerticalDirectivity(boxSpec, directivityParameter.getPhi(), frequency);
			
			h.setReal(hval);
			
			h.setReal(h.getReal() / directivityParameter.getR());
			
			// getAirlossCoef is zero or negative, so this factor is at most 1 and shrinks as
			// distance grows.
			h.setReal(h.getReal() * Math.exp((getAirlossCoef(frequency)) * directivityParameter.getR()));

			h.setReal(h.getReal() * SimulationUtil.getHorizontalDirectivity(boxSpec, directivityParameter.getTheta(), frequency) * filterCoef);

			h.setImaginary(0.0);
			
			// The phase term for the travel distance R, with the same sign convention as the delay
			// term below.
			Complex expo = Util.getExp(-k * directivityParameter.getR());
			
			Complex pressure = Complex.multiply(h, expo);
			
			if (box.getPolarity())
			{
				pressure = Complex.multiply(pressure, temp);
			}
			
			// -k * c * t equals -2πf t, with the delay given in milliseconds; e.g. 1 ms at 1 kHz
			// is -2π, one full cycle.
			double val = -k * AcousticData.getSpeed() * (cabinet.getMainDelay() / 1000.0);
			Complex T = Util.getExp(val);
			pressure = Complex.multiply(pressure, T);
			
			resultPressure = Complex.add(resultPressure, pressure);
		}
		else if (cabinet instanceof YArray)
		{
			
			// Every box in the array is placed with the same cabinet matrix and aimed at the same
			// horizontal angle, each with its own vertical angle from its box angle sum.
			Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
			
			
			List<Box> boxList = ((YArray)cabinet).getBoxes();
			
			for (int i=0; i<boxList.size(); i++)
			{
				Box box = boxList.get(i);
				
				String boxType = box.getType();
				String boxPreset = box.getPreset();
				
				BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

				// Box gain in dB becomes a linear pressure factor, exp(ln10 * g / 20) = 10^(g/20);
				// e.g. -6 dB gives about 0.501.
				double expression = (Math.log(10) * box.getGain() / 20.0);
				double attenuationPressure = Math.exp(expression);
				
				Point3d boxRefPoint = Util.convertToDrawingUnit(box.getReferencePoint());
				
				Util.multiply(boxRefPoint, refAxisMatrix);
				
				SpeakerPointInfo directivityParameter = SimulationUtil.getDirectivityParameter(hAngle, box.getAngle().getSum(), boxRefPoint, point);
				
				double filterCoef = Util.getFilterVal(boxSpec.getFilter(), frequency);
				
				// two cases for h: Curved Type or Flat Type (different directivity)
				if (boxSpec.isCurved())
				{
					// Curved boxes: the argument is k times the curve radius, passed with phi to
					// the curved-wavefront directivity.
					double arg = 2.0 * Math.PI * frequency * boxSpec.getCurveRadius() / AcousticData.getSpeed();
					
					double value = attenuationPressure * boxSpec.getMeterPressure() * Util.getCurvedWavefrontDirectivityCoef(boxSpec, arg, directivityParameter.getPhi());
					
					h.setReal(value);						
				}
				else
				{
					// Flat boxes use a sin(U)/U pattern over the opening height; U = 0 (on axis or
					// at 0 Hz) is set to 1 directly, avoiding 0/0. E.g. f = 1000 and a height of
					// 0.5 at a speed of 343 give arg ≈ 4.58.
					double arg = Math.PI * frequency * boxSpec.getOpeningH() / AcousticData.getSpeed();
					double U = arg * Math.sin(directivityParameter.getPhi());
					double value = attenuationPressure * boxSpec.getMeterPressure() * (U == 0.0 ? 1.0 : Math.sin(U)/U);
					
					h.setReal(value);
				}
	
				h.setReal(h.getReal() / directivityParameter.getR());
				
				h.setReal(h.getReal() * Math.exp((getAirlossCoef(frequency)) * directivityParameter.getR()));
	
				h.setReal(h.getReal() * SimulationUtil.getHorizontalDirectivity(boxSpec, directivityParameter.getTheta(), frequency) * filterCoef);
	
				h.setImaginary(0.0);
				
				Complex expo = Util.getExp(-k * directivityParameter.getR());
				
				Complex pressure = Complex.multiply(h, expo);
				
				if (box.getPolarity())
				{
					pressure = Complex.multiply(pressure, temp);
				}
				
				double val = -k * AcousticData.getSpeed() * (cabinet.getMainDelay() / 1000.0);
				Complex T = Util.getExp(val);
				pressure = Complex.multiply(pressure, T);
				
				resultPressure = Complex.add(resultPressure, pressure);
				
			} // end for i
		}
		else if (cabinet instanceof Sub)
		{

			// Subs are re-aimed from their ray vector only when sAngle is nonzero and the
			// installation type is "Stack"; otherwise the reference-axis angle is kept.
			double sAngle = cabinet.getReferenceLocation().getSAngle();

			if (sAngle != 0 && cabinet.getInstallationType().equals("Stack"))
			{
				Vector2d xDir = new Vector2d(1.0, 0.0);
				Vector3d cabinetRayVec = ((Sub)cabinet).getRayVec();
				Vector2d rayVec = new Vector2d(cabinetRayVec.x, cabinetRayVec.y);

				hAngle = Math.toDegrees(xDir.angle(rayVec));
				
				if (rayVec.x == 0 && rayVec.y == 0)
				{
					hAngle = 0;
				}
				else if (rayVec.y < 0)
				{
					hAngle = -hAngle;
				}
			}
			
			Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
			
			List<Box> boxList = ((Sub)cabinet).getBoxes();
			
			for (int i=0; i<boxList.size(); i++)
			{
				Box box = boxList.get(i);
				
				String boxType = box.getType();
				String boxPreset = box.getPreset();
				
				BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

				double expression = (Math.log(10) * box.getGain() / 20.0);
				double attenuationPressure = Math.exp(expression);
				
				Point3d boxRefPoint = Util.convertToDrawingUnit(box.getReferencePoint());
				
				Util.multiply(boxRefPoint, refAxisMatrix);
				
				double vAngle = box.getAngle().getSum();
				
				// Same elevation method as the Point branch, but applied to each box's own ray
				// vector rather than the cabinet's.
				if (sAngle != 0 && cabinet.getInstallationType().equals("Stack"))
				{
					Vector3d boxRayVec = Util.getCopyVector(box.getRayVec());
					
					Transform3D transform = new Transform3D();
					AxisAngle4d rotateAxisAngle = new AxisAngle4d(0.0, 0.0, 1.0, Math.toRadians(-hAngle));
					transform.set(rotateAxisAngle);
					Matrix4d rotationMatrix = new Matrix4d();
					transform.get(rotationMatrix);
					Util.multiply(boxRayVec, rotationMatrix);
					
					Vector2d xDir = new Vector2d(boxRayVec.x, 0.0);
					Vector2d rayVec = new Vector2d(boxRayVec.x, boxRayVec.z);
					
					vAngle = Math.toDegrees(xDir.angle(rayVec));
		
					if (xDir.x == 0)
					{
						if (boxRayVec.z < 0)
						{
							vAngle = -90.0;
						}
						else
						{
							vAngle = 90.0;
						}
					}
					else if (boxRayVec.z < 0)
					{
						vAngle = -vAngle;
					}
				}
				
				SpeakerPointInfo directivityParameter = SimulationUtil.getDirectivityParameter(hAngle, vAngle, boxRefPoint, point);
			
				double filterCoef = Util.getFilterVal(boxSpec.getFilter(), frequency);
				
				// two cases for h: Curved Type or Flat Type (different directivity)
				if (boxSpec.isCurved())
				{
					double arg = 2.0 * Math.PI * frequency * boxSpec.getCurveRadius() / AcousticData.getSpeed();
					
					double value = attenuationPressure * boxSpec.getMeterPressure() * Util.getCurvedWavefrontDirectivityCoef(boxSpec, arg, directivityParameter.getPhi());
					
					h.setReal(value);						
				}
				else
				{
					double arg = Math.PI * frequency * boxSpec.getOpeningH() / AcousticData.getSpeed();
					double U = arg * Math.sin(directivityParameter.getPhi());
					double value = attenuationPressure * boxSpec.getMeterPressure() * (U == 0.0 ? 1.0 : Math.sin(U)/U);
					
					h.setReal(value);
				}
	
				h.setReal(h.getReal() / directivityParameter.getR());
				
				h.setReal(h.getReal() * Math.exp((getAirlossCoef(frequency)) * directivityParameter.getR()));
	
				h.setReal(h.getReal() * SimulationUtil.getHorizontalDirectivity(boxSpec, directivityParameter.getTheta(), frequency) * filterCoef);
	
				h.setImaginary(0.0);
				
				Complex expo = Util.getExp(-k * directivityParameter.getR());
				
				Complex pressure = Complex.multiply(h, expo);
				
				if (box.getPolarity())
				{
					pressure = Complex.multiply(pressure, temp);
				}
				
				// Subs add each box's own delay to the cabinet's main delay before the phase term
				// is formed.
				double val = -k * AcousticData.getSpeed() * ((cabinet.getMainDelay() + box.getDelay()) / 1000.0);
				
				Complex T = Util.getExp(val);
				
				pressure = Complex.multiply(pressure, T);
				
				resultPressure = Complex.add(resultPressure, pressure);
				
			} // end for i
		}
		
		// Main gain in dB becomes a linear factor 10^(g/20); e.g. +6 dB gives about 1.995. A
		// cabinet of another type reaches here with a zero sum and returns zero.
		double pow = (cabinet.getMainGain() / 20.0);
		double mainAttCoef = Math.pow(10.0, pow);
		
		Complex att = new Complex(mainAttCoef, 0.0);
		resultPressure = Complex.multiply(resultPressure, att);
		
		return resultPressure;
	}
	
	
	/**
	 * Returns the air-absorption exponent per unit distance at frequency F, or 0 when air loss is
	 * off. It is the sum of a classical term set by pressure and temperature and two relaxation
	 * terms, oxygen and nitrogen, each tied to its relaxation frequency. Scaled by -F², the result
	 * is never positive and grows in size with frequency.
	 */
	public double getAirlossCoef(double F)
	{
		double result =  0.0;
		
		if (!AcousticData.isAirLoss())
		{
			result =  0.0;
		}
		else
		{
			double F2 = F * F;
			
			// Classical absorption term: inversely proportional to the relative pressure and
			// proportional to the square root of the relative temperature.
			double Xc = 1.84e-11 / AcousticData.getRelativePressure() * Math.sqrt(AcousticData.getRelativeTemperature());
			
			double Xo = 0.01275 * Math.exp(-2239.1 / AcousticData.getTemperatureKelvin()) / (AcousticData.getFrO() + F2/AcousticData.getFrO());
			
			double Xn = 0.1068 * Math.exp(-3352.0 / AcousticData.getTemperatureKelvin()) / (AcousticData.getFrN() + F2/AcousticData.getFrN());
			
			// The relaxation terms are scaled by the relative temperature to the power -2.5 before
			// being added to the classical term.
			result = -F2 * (Xc + Math.pow(AcousticData.getRelativeTemperature(), -2.5) * (Xo + Xn));
		}
		
		return result;
	}

	
	/**
	 * Wavenumber 2π * frequency / speed, used for the distance and delay phase terms.
	 */
	public double formK(double frequency, double speed)
	{
		double result =  2.0 * Math.PI * frequency / speed;
		return result;
	}
	
	/**
	 * Called through MsgHandler when the simulated spectrum must be refreshed; it only flags a
	 * recompute and repaints.
	 */
	public void updateGMSpectrum()
	{
		updateComputations = true;
		this.repaint();
	}
	
	/**
	 * Recomputes only while the current design window is "MIC"; the name arguments are not used.
	 */
	public void highlight(String name, String groupName)
	{
		if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("MIC"))
		{
			updateComputations = true;
			this.repaint();
		}
	}
	
	/**
	 * Does nothing in this panel.
	 */
	public void refreshGuideMark()
	{
		
	}

}
