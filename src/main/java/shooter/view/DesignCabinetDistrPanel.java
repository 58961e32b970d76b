/*
 * Draws a per-box distribution graph for the cabinet selected in DesignCabinetConfigPanel, lets
 * the user pick a box by clicking near its dot, edits the distribution factor and exports or
 * copies the picture. Values come from the static groupCabinetDistrIntMap (group name, then
 * cabinet name, then 1-based box number). paintComponent plots them as floor-colored segments and
 * dots, and for a YArray it adds two green template curves that updateTemplate fills from the box
 * specs and AutoShoot.distribution_factor. Each paint also rebuilds boxPosMap, which mouseReleased
 * searches to set the shared closestBox and notify MsgHandler. The spinner writes
 * AutoShoot.distribution_factor and calls MsgHandler. refreshDistributionFactor copies the factor
 * back into the spinner, recomputes the templates and SPL label, and repaints.
 */
package shooter.view;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;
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
import javax.vecmath.Point2d;

import shooter.BackgroundColor;
import shooter.LastDirectory;
import shooter.Main;
import shooter.Unit;
import shooter.controller.AutoShoot;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.DistributionUpdateListener;
import shooter.controller.MsgHandler;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.DistributionVal;
import shooter.model.Floor;
import shooter.model.Point;
import shooter.model.Precision;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

/**
 * Registered with MsgHandler for distribution updates, clear-all, cabinet highlight and background
 * color changes, and it is also its own mouse, wheel, menu action and spinner change listener, so
 * outside notifications and user input both arrive through the methods below.
 */
public class DesignCabinetDistrPanel extends JPanel implements DistributionUpdateListener, ClearAllDataListener, MouseListener, CabinetHighlightListener, ActionListener, ChangeListener, BgColorListener, MouseWheelListener
{
	/**
	 * Left margin in pixels, copied once at construction from DesignCrossSectionPanel.xOffset;
	 * later changes to that static field do not reach this panel. The y-axis labels are written 25
	 * pixels left of it.
	 */
	int xOffset = DesignCrossSectionPanel.xOffset;
	/**
	 * Bottom margin in pixels under the plot's zero line; box numbers are written 15 pixels below
	 * that line, inside this margin.
	 */
	int yOffset = 42;
	/**
	 * Plot width in pixels; the initial value is replaced at every paint by the panel width minus
	 * xOffset minus a 25-pixel right margin.
	 */
	int numPoints = 740;
	/**
	 * Panel height captured at each paint; every y position is measured upward from yHeight -
	 * yOffset.
	 */
	int yHeight = 96;
	/**
	 * Pixels per distance unit on the vertical axis, reset at each paint to 10 + scaleFactor for
	 * METRIC or 3 + scaleFactor for ENGLISH; a value v is drawn floor(v * unitStep) pixels above
	 * the zero line.
	 */
	int unitStep = 8;
	/**
	 * Zoom offset added to unitStep; the wheel raises it without an upper limit and lowers it no
	 * further than 0.
	 */
	int scaleFactor = 0;
	/**
	 * Values of the selected cabinet keyed by the 1-based box number as a string; resolved again
	 * at each paint and never null after that, because every lookup miss gives a new empty map.
	 */
	Map<String, DistributionVal> boxIntMap = new HashMap<String, DistributionVal>();
	/**
	 * Screen centre of each dot drawn in the last paint, keyed like boxIntMap; cleared at the
	 * start of every paint and searched by mouseReleased, so clicks match what is currently shown.
	 */
	Map<String, Point2d> boxPosMap = new HashMap<String, Point2d>();
	/**
	 * Key of the selected box, or empty for none; static, so every instance shares it, and the dot
	 * with this key is painted red.
	 */
	public static String closestBox="";
   	JPanel buttonPanel = new JPanel(new BorderLayout());
    	/**
    	 * Edits AutoShoot.distribution_factor; see stateChanged and refreshDistributionFactor for
    	 * how the two stay in step.
    	 */
    	JSpinner distributionFactor;
    	/**
    	 * First template curve keyed by the 0-based position in the box list as a string; filled
    	 * by populate_template_stack or populate_template_flown and drawn green for a YArray.
    	 */
    	Map<String, Double> template_offset_map = new HashMap<String, Double>();
    	/**
    	 * Second template curve with the same keys; it differs from the first only at the second
    	 * and third non-SUB boxes.
    	 */
    	Map<String, Double> template_offset_map2 = new HashMap<String, Double>();
    	/**
    	 * Shows the SPL class text and color computed by showIndex; blank on the panel background
    	 * when no class applies.
    	 */
    	JLabel labelDensity = new JLabel("");
	/**
	 * Fill color of the plot area; starts as an opaque copy of BackgroundColor.backgroundColor and
	 * is replaced by setBackgroundColor.
	 */
	Color backgroundColor = new Color(BackgroundColor.backgroundColor.getRed(),
		BackgroundColor.backgroundColor.getGreen(),
		BackgroundColor.backgroundColor.getBlue());
	/**
	 * Shared store of distribution values: group name, then cabinet name, then box number string;
	 * within this class it is only read, by paintComponent.
	 */
	public static Map<String, Map<String, Map<String, DistributionVal>>> groupCabinetDistrIntMap =
		new HashMap<String, Map<String, Map<String, DistributionVal>>>();
	/**
	 * Pointer x at the previous mouse-move event, -1 until the first one, so the first move is
	 * never taken as a leftward move.
	 */
	int prevMovedX = -1;
	
	/**
	 * Builds the spinner row and the right-click menu and registers with MsgHandler. Both this
	 * panel and a ContextMenuListener receive mouse releases; mouseReleased below returns early on
	 * a popup trigger, so opening the menu does not change the selected box.
	 */
	public							DesignCabinetDistrPanel()
	{
		super();
		setOpaque(true);
		setLayout(new BorderLayout());
		MsgHandler.getHandler().addDistributionUpdateListener(this);
		MsgHandler.getHandler().addClearAllDataListener(this);
		MsgHandler.getHandler().addCabinetHighlightListener(this);
		MsgHandler.getHandler().addBgColorListener(this);
		addMouseListener(this);
		addMouseWheelListener(this);
		addButtonPanel();
		JPopupMenu contextMenu = new JPopupMenu();
		JMenuItem menuItem1 = new JMenuItem("Export To JPG File");
		// actionPerformed matches on these component names, not on the visible labels, so renaming
		// a label is harmless but renaming a name is not.
		menuItem1.setName("ExportJPG");
		menuItem1.addActionListener(this);
		contextMenu.add(menuItem1);
		JMenuItem menuItem2 = new JMenuItem("Copy To Clipboard");
		menuItem2.setName("CopyToClipboard");
		menuItem2.addActionListener(this);
		contextMenu.add(menuItem2);
		ContextMenuListener listener = new ContextMenuListener(contextMenu);
		addMouseListener(listener);
		// While DesignPanelDisplay reports the current window as switched, moving past
		// graphDlgMaxWidth asks for the graph dialog to close, and moving back left inside that
		// width while its close timer runs sets reverseClose.
		addMouseMotionListener(new MouseMotionAdapter()
		{
			public void mouseMoved(MouseEvent event)
			{
                		Boolean switched = DesignPanelDisplay.switchedMap.get(DesignPanelDisplay.currentWindow);
				if(switched != null && switched)
				{
					if(event.getX() > DesignPanelDisplay.graphDlgMaxWidth)
					{
						// A close is queued only when no close timer exists or the timer has
						// stopped, so moves past the edge do not queue more requests while a close
						// is already running.
						if(DesignPanelDisplay.closeTimer == null ||
							DesignPanelDisplay.closeTimer.isRunning() == false)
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
					else
					{
						// Leftward only: x must have dropped since the previous event, and a
						// prevMovedX of -1 excludes the first event. Example: 480 after 500
						// counts, 500 after 480 does not.
						if(prevMovedX != -1 && event.getX() - prevMovedX < 0)
						{
							if(DesignPanelDisplay.closeTimer != null &&
								DesignPanelDisplay.closeTimer.isRunning() == true &&
								event.getX() <= DesignPanelDisplay.graphDlgMaxWidth)
							{
								DesignPanelDisplay.reverseClose = true;
							}
						}
					}
				}
				// Updated on every move, switched or not, so direction is always measured against
				// the latest event.
				prevMovedX = event.getX();
			}
		});
	}

	/**
	 * Dispatches on the component name set in the constructor, ignoring case; in this class only
	 * the two menu items add this panel as an action listener, so the cast to JMenuItem holds.
	 */
	public void actionPerformed(ActionEvent e)
	{
		JMenuItem item = (JMenuItem)e.getSource();
		if(item.getName().equalsIgnoreCase("ExportJPG"))
		{
			exportToJPG();
		}
		else if(item.getName().equalsIgnoreCase("CopyToClipboard"))
		{
			copyToClipboard();
		}
	}

	// copy image to clipboard.
	public void 							copyToClipboard()
	{
		try
		{
			Container contentPane = this;
			// Renders the whole panel, spinner row included, at its current size into an offscreen
			// image; createImage returns null when the panel is not displayable, and the resulting
			// exception is caught below.
			BufferedImage image =
				(BufferedImage)createImage(contentPane.getSize().width,
				contentPane.getSize().height);

			contentPane.paint(image.getGraphics());
			ImgClipboardHandler.copyImageToClipboard(image);
		}
		catch(Exception e)
		{
			// Failures are only printed to standard output; the user sees no dialog.
			System.out.println(e.getMessage());
		}
	}

	// open file chooser dialog and ask for a jpg file to save to.
	public void 							exportToJPG()
	{
		// Closing the graph dialog is queued rather than done at once, so it runs on a later pass
		// of the event queue while this method goes on to build and show the chooser.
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
		// The chooser starts in the remembered folder only when remembering is on; otherwise it
		// opens in its default folder.
		if(LastDirectory.rememberLastDirWorkedOn)
		{
			fileChooser.setCurrentDirectory(LastDirectory.lastWorkedOnDir);
		}
		JPGFileFilter jpgFileFilter = new JPGFileFilter();
		fileChooser.setFileFilter(jpgFileFilter);
		// showOpenDialog is used with its button relabelled Save; it blocks until the user closes
		// the chooser.
		int returnVal = fileChooser.showOpenDialog(Main.frame);
		if(returnVal == JFileChooser.APPROVE_OPTION)
		{
			try
			{
				String chosenFileName = fileChooser.getSelectedFile().getAbsolutePath();
				String filterDesc =
					fileChooser.getFileFilter().getDescription();
				File file = null;
				// A suffix is added only when the chosen filter's description is *.jpg and the
				// name ends in none of .jpg, .JPG, .jpeg or .JPEG; for example a name plot becomes
				// plot.jpg in the same folder.
				if(filterDesc.equalsIgnoreCase("*.jpg"))
				{
					if(!(chosenFileName.endsWith(".jpg")) &&
						!(chosenFileName.endsWith(".JPG")) &&
						!(chosenFileName.endsWith(".jpeg")) &&
						!(chosenFileName.endsWith(".JPEG")))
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
				// The folder is stored before the overwrite prompt, so it is remembered even when
				// the user then declines to overwrite.
				if(LastDirectory.rememberLastDirWorkedOn)
				{
					LastDirectory.lastWorkedOnDir = file.getParentFile();
				}
				else
				{
					LastDirectory.lastWorkedOnDir = null;
				}
				LastDirectory.updateLastDirectory();
				boolean doProcess = true;
				// An existing file is replaced only after an explicit Yes; No or closing the
				// prompt skips the export.
				if(file.exists())
				{
					int n = JOptionPane.showConfirmDialog(this,
						"A file with the same name exists. "
						+ "Do you wish to continue and overwrite?",
						"Overwrite", JOptionPane.YES_NO_OPTION);
					if(n != JOptionPane.YES_OPTION)
					{
						doProcess = false;
					}
				}
				if(doProcess)
				{
					exportToJPGImpl(file);
				}
			}
			catch(Exception e)
			{
				// Any failure while building the name, storing the folder or writing the image is
				// reported here with the exception message.
				JOptionPane.showMessageDialog(this,
					"Could not export the image: " + e.getMessage(),
					"Export To JPG File", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	// export jpg implementation
	public void 							exportToJPGImpl(File file)
											throws Exception
	{
		// Paints the whole panel, buttons included, into an image of its current size the same way
		// copyToClipboard does, then encodes it with ImageIO under the JPG format name; exceptions
		// go to the caller, which shows them in a dialog.
		Container contentPane = this;
		BufferedImage image =
			(BufferedImage)createImage(contentPane.getSize().width,
			contentPane.getSize().height);

		contentPane.paint(image.getGraphics());

		// export to Jpeg
		ImageIO.write(image, "JPG", file);
	}

	/**
	 * Shows the given popup menu at the pointer whenever a press or release is the platform's
	 * popup trigger.
	 */
	class							ContextMenuListener extends MouseAdapter
	{
		JPopupMenu cMenu;

		ContextMenuListener(JPopupMenu popupMenu)
		{
			cMenu = popupMenu;
		}
    
		/**
		 * The menu opens on the press or the release that the platform reports as the popup
		 * trigger.
		 */
		public void 						mousePressed(MouseEvent e)
		{
			mouseReleased(e);
		}

		public void 						mouseReleased(MouseEvent e)
		{
			if(e.isPopupTrigger())
			{
				cMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}

	/**
	 * Builds the bottom row: a caption, the distribution factor spinner and the SPL label, centred
	 * in a FlowLayout and placed in the SOUTH of this panel's BorderLayout.
	 */
	public void						addButtonPanel()
	{
		buttonPanel.setOpaque(false);

		JPanel centerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 2));

		JLabel label = new JLabel("Distribution Factor:");
		centerPanel.add(label);
		// Range 0 to 1000 in steps of 1, starting at the current AutoShoot.distribution_factor;
		// SpinnerNumberModel throws IllegalArgumentException when that start value lies outside
		// the range, which would stop construction.
		SpinnerModel dfModel = new SpinnerNumberModel(new Double(AutoShoot.distribution_factor),
			new Double(0.0), new Double(1000.0), new Double(1.0));
		distributionFactor = new JSpinner(dfModel);
		distributionFactor.setPreferredSize(new Dimension(50, 21));
		distributionFactor.addChangeListener(this);
		centerPanel.add(distributionFactor);

		JPanel densityPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
		labelDensity.setForeground(Color.BLACK);
		labelDensity.setHorizontalAlignment(JLabel.CENTER);
		labelDensity.setPreferredSize(new Dimension(110, 21));
		labelDensity.setBorder(new LineBorder(Color.gray, 1));
		Color bgColor = UIManager.getColor("Panel.background");
		labelDensity.setBackground(bgColor);
		// Opaque so the background colors set by showIndex actually show.
		labelDensity.setOpaque(true);
		densityPanel.add(labelDensity);
		centerPanel.add(densityPanel);

		buttonPanel.add(centerPanel, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
	}

	// implemented for spin
	public void						stateChanged(ChangeEvent e)
	{
		JSpinner obj = (JSpinner)e.getSource();
        	SpinnerNumberModel model = (SpinnerNumberModel)obj.getModel();
		JComponent editor = obj.getEditor();
		// The editor text field's locale decides which separators count as stray; if the editor is
		// not a DefaultEditor or the format is not a DecimalFormat, the exception is ignored and a
		// dot is treated as the decimal separator.
		boolean isCommaDecimalSeparator = false;

		try
		{
			Locale locale = ((JSpinner.DefaultEditor)editor).getTextField().getLocale();			
			DecimalFormat format = (DecimalFormat)NumberFormat.getInstance(locale);
			if(format.getDecimalFormatSymbols().getDecimalSeparator() == ',')
			{
				isCommaDecimalSeparator = true;
			}
		}
		catch(Exception ex)
		{
		}
		String str = ((JSpinner.DefaultEditor)editor).getTextField().getText();
		// With a comma locale, text holding a colon or a dot is rewritten; otherwise text holding
		// a colon or a comma is. The result is parsed by Double, which reads only a dot as the
		// decimal point, and pushed into the model; text that still fails to parse is left as it
		// was.
		if(isCommaDecimalSeparator == true)
		{
			if(str.contains(":") || str.contains("."))
			{
				try
				{
					str = Util.replaceCommaAndColon(str);
					Double newValue = new Double(str);
					// The listener is detached around setValue so the model's own change event
					// does not run this method again.
					obj.removeChangeListener(this);
					model.setValue(newValue);
					obj.addChangeListener(this);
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
					obj.removeChangeListener(this);
					model.setValue(newValue);
					obj.addChangeListener(this);
				}
				catch(Exception ex)
				{
				}
			}
		}
        	// The model was built from Double arguments, so it holds Doubles and the cast holds;
        	// this value, not the raw text, becomes the global factor.
        	Double value = (Double)model.getNumber();
		AutoShoot.distribution_factor = value;
		MsgHandler.getHandler().refreshDistributionFactor();
	}

	/**
	 * Copies AutoShoot.distribution_factor back into the spinner with this panel's change listener
	 * detached, so the update does not run stateChanged and call MsgHandler again; then recomputes
	 * templates and the SPL label and repaints.
	 */
	public void 						refreshDistributionFactor()
	{
		distributionFactor.removeChangeListener(this);
		distributionFactor.setValue(new Double(AutoShoot.distribution_factor));
		distributionFactor.addChangeListener(this);
		// Reapplies the current look and feel to the spinner and its editor.
		SwingUtilities.updateComponentTreeUI(distributionFactor);
		updateTemplate();
		repaint();
	}

	/**
	 * Empties both template curves and blanks the SPL label; the shared distribution values,
	 * closestBox and scaleFactor are left alone, so the next paint still shows whatever
	 * groupCabinetDistrIntMap holds.
	 */
	public void						clearAllData()
	{
		template_offset_map.clear();
		template_offset_map2.clear();
		Color bgColor = UIManager.getColor("Panel.background");
		labelDensity.setBackground(bgColor);
		labelDensity.setText("");
		repaint();
	}

	/**
	 * Fills both template curves for a Stack array, walking the box list from its last entry down
	 * to index 0. distribution_index is one more than the non-SUB boxes met so far: the first
	 * non-SUB box gets 0 on both curves, the second factor × powerCoef / 3 and × 0.6, the third ×
	 * 2/3 and × 1, each later one factor × powerCoef on both. A SUB box before the first non-SUB
	 * gets 0; a later SUB copies the entry at idx+1. Example: factor 3, powerCoef 2 give 2 and
	 * 3.6, then 4 and 6, then 6 and 6.
	 */
	public void						populate_template_stack(YArray yArray)
	{
		int distribution_index = 1;
		template_offset_map.clear();
		template_offset_map2.clear();
		List<Box> boxList = yArray.getBoxes();
		for(int idx = boxList.size()-1;idx >= 0;idx--)
		{
			Box box = boxList.get(idx);
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(),
				box.getPreset());
			if(distribution_index == 1)
			{
				if(box.isSUB() == false)
				{
					template_offset_map.put(""+idx, new Double(0.0));
					template_offset_map2.put(""+idx, new Double(0.0));
					distribution_index++;
				}
				else
				{
					template_offset_map.put(""+idx, new Double(0.0));
					template_offset_map2.put(""+idx, new Double(0.0));
				}
			}
			else if(distribution_index == 2)
			{
				if(box.isSUB() == false)
				{
					double val1 = AutoShoot.distribution_factor * boxSpec.getPowerCoef()/3.0;
					template_offset_map.put(""+idx, new Double(val1));
					double val2 = AutoShoot.distribution_factor * boxSpec.getPowerCoef()*0.6;
					template_offset_map2.put(""+idx, new Double(val2));
					distribution_index++;
				}
				else
				{
					// Because the walk runs downward, key idx+1 was written on the previous
					// iteration, so this lookup finds a value.
					Double val1 = template_offset_map.get(""+(idx+1));
					template_offset_map.put(""+idx, new Double(val1.doubleValue()));
					Double val2 = template_offset_map2.get(""+(idx+1));
					template_offset_map2.put(""+idx, new Double(val2.doubleValue()));
				}
			}
			else if(distribution_index == 3)
			{
				if(box.isSUB() == false)
				{
					double val1 = AutoShoot.distribution_factor * boxSpec.getPowerCoef()*2.0/3.0;
					template_offset_map.put(""+idx, new Double(val1));
					double val2 = AutoShoot.distribution_factor * boxSpec.getPowerCoef();
					template_offset_map2.put(""+idx, new Double(val2));
					distribution_index++;
				}
				else
				{
					Double val1 = template_offset_map.get(""+(idx+1));
					template_offset_map.put(""+idx, new Double(val1.doubleValue()));
					Double val2 = template_offset_map2.get(""+(idx+1));
					template_offset_map2.put(""+idx, new Double(val2.doubleValue()));
				}
			}
			else
			{
				if(box.isSUB() == false)
				{
					double val1 = AutoShoot.distribution_factor * boxSpec.getPowerCoef();
					template_offset_map.put(""+idx, new Double(val1));
					double val2 = val1;
					template_offset_map2.put(""+idx, new Double(val2));
					distribution_index++;
				}
				else
				{
					Double val1 = template_offset_map.get(""+(idx+1));
					template_offset_map.put(""+idx, new Double(val1.doubleValue()));
					Double val2 = template_offset_map2.get(""+(idx+1));
					template_offset_map2.put(""+idx, new Double(val2.doubleValue()));
				}
			}
		}
	}

	/**
	 * Same scheme as populate_template_stack, but walking from index 0 upward, so the curve starts
	 * at the first list entry; the second non-SUB box uses 0.5 instead of 0.6 on the second curve,
	 * and a SUB box after the first non-SUB copies the entry at idx-1. Example: factor 3 and
	 * powerCoef 2 give 2 and 3.0 for that second box.
	 */
	public void						populate_template_flown(YArray yArray)
	{
		int distribution_index = 1;
		template_offset_map.clear();
		template_offset_map2.clear();
		List<Box> boxList = yArray.getBoxes();
		for(int idx = 0;idx < boxList.size();idx++)
		{
			Box box = boxList.get(idx);
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(),
				box.getPreset());
			if(distribution_index == 1)
			{
				if(box.isSUB() == false)
				{
					template_offset_map.put(""+idx, new Double(0.0));
					template_offset_map2.put(""+idx, new Double(0.0));
					distribution_index++;
				}
				else
				{
					template_offset_map.put(""+idx, new Double(0.0));
					template_offset_map2.put(""+idx, new Double(0.0));
				}
			}
			else if(distribution_index == 2)
			{
				if(box.isSUB() == false)
				{
					double val1 = AutoShoot.distribution_factor * boxSpec.getPowerCoef()/3.0;
					template_offset_map.put(""+idx, new Double(val1));
					double val2 = AutoShoot.distribution_factor * boxSpec.getPowerCoef()*0.5;
					template_offset_map2.put(""+idx, new Double(val2));
					distribution_index++;
				}
				else
				{
					// Key idx-1 was written on the previous iteration, so the copy finds a value.
					Double val1 = template_offset_map.get(""+(idx-1));
					template_offset_map.put(""+idx, new Double(val1.doubleValue()));
					Double val2 = template_offset_map2.get(""+(idx-1));
					template_offset_map2.put(""+idx, new Double(val2.doubleValue()));
				}
			}
			else if(distribution_index == 3)
			{
				if(box.isSUB() == false)
				{
					double val1 = AutoShoot.distribution_factor * boxSpec.getPowerCoef()*2.0/3.0;
					template_offset_map.put(""+idx, new Double(val1));
					double val2 = AutoShoot.distribution_factor * boxSpec.getPowerCoef();
					template_offset_map2.put(""+idx, new Double(val2));
					distribution_index++;
				}
				else
				{
					Double val1 = template_offset_map.get(""+(idx-1));
					template_offset_map.put(""+idx, new Double(val1.doubleValue()));
					Double val2 = template_offset_map2.get(""+(idx-1));
					template_offset_map2.put(""+idx, new Double(val2.doubleValue()));
				}
			}
			else
			{
				if(box.isSUB() == false)
				{
					double val1 = AutoShoot.distribution_factor * boxSpec.getPowerCoef();
					template_offset_map.put(""+idx, new Double(val1));
					double val2 = val1;
					template_offset_map2.put(""+idx, new Double(val2));
					distribution_index++;
				}
				else
				{
					Double val1 = template_offset_map.get(""+(idx-1));
					template_offset_map.put(""+idx, new Double(val1.doubleValue()));
					Double val2 = template_offset_map2.get(""+(idx-1));
					template_offset_map2.put(""+idx, new Double(val2.doubleValue()));
				}
			}
		}
	}

	/**
	 * Keeps only the red, green and blue parts, so the plot fill stays opaque; the new color is
	 * used from the next paint.
	 */
	public void						setBackgroundColor(Color color)
	{
		backgroundColor = new Color(color.getRed(), color.getGreen(), color.getBlue());
	}

	/**
	 * A positive rotation adds one pixel per unit to unitStep; zero or negative removes one, never
	 * going below 0. The new scale is used from the next paint, since this method does not
	 * repaint.
	 */
	public void 						mouseWheelMoved(MouseWheelEvent e)
	{
		if(e.getWheelRotation() > 0)
		{
			scaleFactor++;
		}
		else
		{
			if(scaleFactor > 0)
				scaleFactor--;
		}
	}

	/**
	 * Draws in layers: plot fill and frame, grid, distribution segments with green templates,
	 * dots, then panel-colored strips over all four margins, axis labels and box numbers. The
	 * strips come after the data so any segment or dot outside the frame, such as a negative value
	 * below the zero line, is covered. A missing box entry in boxIntMap ends only the data layers
	 * through the inner catch; other failures end the whole paint quietly.
	 */
	public void						paintComponent(Graphics g)
	{
		super.paintComponent(g);
		try
		{
			Graphics2D g2 = ((Graphics2D) g);
			// The map is resolved on every paint, so a change of selected cabinet or of the shared
			// store shows at the next repaint without any call into this panel.
			Cabinet cabinet = DesignCabinetConfigPanel.getSelectedCabinet();
			if(cabinet == null)
			{
				boxIntMap = new HashMap<String, DistributionVal>();
			}
			else
			{
				Map<String, Map<String, DistributionVal>> cabinetBoxIntMap =
					groupCabinetDistrIntMap.get(cabinet.getGroupName());
				if(cabinetBoxIntMap != null)
				{
					boxIntMap = cabinetBoxIntMap.get(cabinet.getName());
					if(boxIntMap == null)
						boxIntMap = new HashMap<String, DistributionVal>();
				}
				else
					boxIntMap = new HashMap<String, DistributionVal>();
			}
			// Cleared here so hit testing never finds dots this paint does not draw.
			boxPosMap.clear();
			// 25 pixels are kept free to the right of the plot.
			numPoints = getWidth() - xOffset - 25;
		   	yHeight = getHeight();
   		   	// Worked sizes: a panel 500 pixels high gives yNumPoints = 500 - 42 - 15 = 443, a plot
   		   	// from the zero line at y = 458 up to y = 15.
   		   	int yNumPoints = getHeight()-yOffset-15;
			g2.setColor(backgroundColor);
			g2.fillRect(xOffset, yHeight-yOffset-yNumPoints, numPoints, yNumPoints);
   		   	int x1 = 0;
   		   	int x2 = 0;
   		   	int y1 = 0;
   		   	int y2 = 0;
			// Frame, grid reference and labels are black when daylightOption is selected and white
			// otherwise.
			if(MainPanelDisplay.daylightOption.isSelected())
				g2.setColor(Color.BLACK);
			else
				g2.setColor(Color.WHITE);
			x1 = xOffset;
			y1 = yHeight-yOffset;
			x2 = xOffset + numPoints;
			y2 = yHeight-yOffset;
			g2.draw(new Line2D.Double(x1, y1, x2, y2));
			// The top edge sits one pixel above the plot top; the top mask strip painted later
			// ends just above it, so the line stays visible.
			x1 = xOffset;
			y1 = yHeight-yOffset-yNumPoints-1;
			x2 = xOffset + numPoints;
			y2 = yHeight-yOffset-yNumPoints-1;
			g2.draw(new Line2D.Double(x1, y1, x2, y2));
			x1 = xOffset;
			y1 = yHeight-yOffset;
			x2 = xOffset;
			y2 = yHeight-yOffset-yNumPoints;
			g2.draw(new Line2D.Double(x1, y1, x2, y2));
			x1 = xOffset + numPoints;
			y1 = yHeight-yOffset;
			x2 = xOffset + numPoints;
			y2 = yHeight-yOffset-yNumPoints;
			g2.draw(new Line2D.Double(x1, y1, x2, y2));
	   		int interval = 0;
			// One faint line every 2 units, starting at 2 because idx 0 would repeat the frame's
			// bottom edge. Example: unitStep 10 and yNumPoints 443 give 443 / 10 = 44 and 44 / 2 =
			// 22 lines, the highest at 44 units, 440 pixels up. If Main.unit matches neither
			// system, no grid or labels are drawn and unitStep keeps its last value.
			if(Main.unit.equalsIgnoreCase(Unit.METRIC))
			{
				unitStep = 10 + scaleFactor;
				int numLabels = (yNumPoints/unitStep)/2;
				for(int idx = 0;idx <= numLabels;idx++)
				{
					if(idx*2 != 0)
					{
						x1 = xOffset;
						y1 = yHeight-yOffset-idx*2*unitStep;
						x2 = xOffset + numPoints;
						y2 = yHeight-yOffset-idx*2*unitStep;
						// The composite is saved and restored so the one from Util.makeComposite
						// applies only to this grid line.
						Composite originalComposite = g2.getComposite();
						g2.setComposite(Util.makeComposite(0.5f));
						g2.setColor(Color.gray);
						g2.draw(new Line2D.Double(x1, y1, x2, y2));
						g2.setColor(Color.BLACK);
						g2.setComposite(originalComposite);
					}
				}
			}
			else if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
			{
				// One line every 8 units at 3 + scaleFactor pixels per unit. Example: unitStep 3
				// and yNumPoints 443 give 443 / 3 = 147 and 147 / 8 = 18 lines, the highest at 144
				// units, 432 pixels up.
				unitStep = 3 + scaleFactor;
				int numLabels = (yNumPoints/unitStep)/8;
				for(int idx = 0;idx <= numLabels;idx++)
				{
					if(idx*8 != 0)
					{
						x1 = xOffset;
						y1 = yHeight-yOffset-idx*8*unitStep;
						x2 = xOffset + numPoints;
						y2 = yHeight-yOffset-idx*8*unitStep;
						Composite originalComposite = g2.getComposite();
						g2.setComposite(Util.makeComposite(0.5f));
						g2.setColor(Color.GRAY);
						g2.draw(new Line2D.Double(x1, y1, x2, y2));
						g2.setColor(Color.BLACK);
						g2.setComposite(originalComposite);
					}
				}
			}
			// Box count is the array's own count for a YArray and 24 otherwise. Dividing by size +
			// 1 spaces boxes 1..size evenly with one interval spare at each end: numPoints 700 and
			// 6 boxes give interval 100, so boxes sit 100 to 600 pixels from the left edge for
			// Stack, or from the right edge for other types.
			int size = 24;
			if(cabinet instanceof YArray)
			{
   	 			YArray array = (YArray) cabinet;
				size = array.getNumBoxes();
			}
			interval = numPoints / (size+1);
			// A solid 2-pixel stroke for continuous segments, a 1-pixel stroke for templates and
			// dots, and a 1-pixel dash, 3 on and 3 off, for dashed segments.
			BasicStroke stroke = new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0f, null, 0f);
			BasicStroke normalStroke = new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0f, null, 0f);
			float dash1[] = { 3.0f };
			BasicStroke dashed = new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10f, dash1, 0f);
			// Nothing is plotted without values, and the cabinet must also not be a SubArray,
			// Point or Sub.
			if(boxIntMap.isEmpty() == false)
			{
				try
				{
					if(cabinet != null && (cabinet instanceof SubArray) == false &&
						(cabinet instanceof Point) == false &&
						(cabinet instanceof Sub) == false)
					{
						String installationType = cabinet.getInstallationType();
						// For Stack, box numbers grow left to right (x = interval × idx + xOffset)
						// and the walk runs from the top box number down to 1, each step joining
						// box idx+1 to box idx.
						if(installationType.equalsIgnoreCase("Stack") == true)
						{
							// boxes are positioned opposite to 
							// installation type flown
							// we need to watch for intersections
							// and show them if necessary
							int savedPoint = 0;
							// savedPoint holds a box number to bridge from across a run of boxes
							// with intersection code -1; 0 means none, and -1 marks a walk that
							// started on a -1 box, which blocks bridging until a later branch sets
							// it back to 0.
							DistributionVal startDistrVal = boxIntMap.get(""+size);
							int intersectionCode = startDistrVal.getIntersectionCode();
							if(intersectionCode == -1)
							{
								savedPoint = -1;
							}
							for(int idx = size-1;idx >= 1;idx--)
							{
					 			// With interval 100, box 3 is at x = 300 + xOffset.
					 			int currentX = interval*idx + xOffset;
								DistributionVal prevDistrVal = boxIntMap.get(""+(idx+1));
								DistributionVal distrVal = boxIntMap.get(""+(idx));
								intersectionCode = distrVal.getIntersectionCode();
								// Entering a run of -1 boxes straight after a positive box
								// remembers that box, so one line can later span the whole run.
								if(intersectionCode == -1)
								{
									if(savedPoint == 0 &&
										prevDistrVal.getIntersectionCode() > 0)
									{
										savedPoint = idx+1;
									}
								}
								else
								{
									// A code-0 box closes a bridge from the saved box, or links to
									// a positive previous box, with a dashed line in the floor
									// color of the box where the line starts; otherwise any saved
									// state is dropped.
									if(intersectionCode == 0)
									{
										if(savedPoint > 0)
										{
											Color surfaceColor = Color.BLACK;
											DistributionVal savedPointDistrVal = boxIntMap
												.get(""+savedPoint);
											try
											{
												// The color comes from DesignRoomFloorPanel.floorMap
												// by floor name; a missing floor, a null color or a
												// component outside 0 to 1 throws, and the empty
												// catch leaves the line black.
												Floor floor = DesignRoomFloorPanel.floorMap.get(
													savedPointDistrVal.getFloorName());
												Color3f floorColor = floor.getColor();
												surfaceColor = new Color(floorColor.x,
													floorColor.y, floorColor.z);
											}
											catch(Exception exc)
											{
											}
											g2.setColor(surfaceColor);
											g2.setStroke(dashed);
											double prevVal = savedPointDistrVal.getValue();
											double currVal = distrVal.getValue();
								   			// A value is drawn floor(value × unitStep) pixels
								   			// above the zero line: 4.7 with unitStep 10 lands 47
								   			// pixels up, and a negative value lands below the line
								   			// in the masked margin.
								   			int currentY = yHeight - yOffset - (int) (Math.floor(currVal * unitStep));
								   			int prevY = yHeight - yOffset - (int) (Math.floor(prevVal * unitStep));
											int prevX = interval*savedPoint + xOffset;
											g2.draw(new Line2D.Double(prevX, prevY, currentX, currentY));
											savedPoint = 0;
										}
										else if(prevDistrVal.getIntersectionCode() > 0)
										{
											Color surfaceColor = Color.BLACK;
											try
											{
												Floor floor = DesignRoomFloorPanel.floorMap.get(
													prevDistrVal.getFloorName());
												Color3f floorColor = floor.getColor();
												surfaceColor = new Color(floorColor.x,
													floorColor.y, floorColor.z);
											}
											catch(Exception exc)
											{
											}
											g2.setColor(surfaceColor);
											g2.setStroke(dashed);
											double prevVal = prevDistrVal.getValue();
											double currVal = distrVal.getValue();
								   			int currentY = yHeight - yOffset - (int) (Math.floor(currVal * unitStep));
								   			int prevY = yHeight - yOffset - (int) (Math.floor(prevVal * unitStep));
											int prevX = interval*(idx+1) + xOffset;
											g2.draw(new Line2D.Double(prevX, prevY, currentX, currentY));
										}
										else
										{
											savedPoint = 0;
										}
									}
									else
									{
										// For a positive code the line takes this box's floor
										// color: solid from the previous box when both report the
										// same floor name, ignoring case, and the same surface ID,
										// or when the previous code is positive; dashed when the
										// previous code is 0; after a -1 run, drawn from the saved
										// box, dashed only if that box's code is 0.
										String prevFloorName = prevDistrVal.getFloorName();
										Integer prevSurfaceID = prevDistrVal.getSurfaceID();
										String floorName = distrVal.getFloorName();
										Integer surfaceID = distrVal.getSurfaceID();
										if((prevFloorName != null && prevSurfaceID != null &&
											prevFloorName.equalsIgnoreCase(floorName) &&
											prevSurfaceID.intValue() ==
												surfaceID.intValue()) ||
											prevDistrVal.getIntersectionCode() > 0)
										{
											Color surfaceColor = Color.BLACK;
											try
											{
												Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
												Color3f floorColor = floor.getColor();
												surfaceColor = new Color(floorColor.x,
													floorColor.y, floorColor.z);
											}
											catch(Exception exc)
											{
											}
											g2.setColor(surfaceColor);
											g2.setStroke(stroke);
											double prevVal = prevDistrVal.getValue();
											double currVal = distrVal.getValue();
								   			int currentY = yHeight - yOffset - (int) (Math.floor(currVal * unitStep));
								   			int prevY = yHeight - yOffset - (int) (Math.floor(prevVal * unitStep));
											int prevX = interval*(idx+1) + xOffset;
											g2.draw(new Line2D.Double(prevX, prevY, currentX, currentY));
										}
										else if(prevDistrVal.getIntersectionCode() == 0)
										{
											Color surfaceColor = Color.BLACK;
											try
											{
												Floor floor = DesignRoomFloorPanel.floorMap.get(
													distrVal.getFloorName());
												Color3f floorColor = floor.getColor();
												surfaceColor = new Color(floorColor.x,
													floorColor.y, floorColor.z);
											}
											catch(Exception exc)
											{
											}
											g2.setColor(surfaceColor);
											g2.setStroke(dashed);
											double prevVal = prevDistrVal.getValue();
											double currVal = distrVal.getValue();
								   			int currentY = yHeight - yOffset - (int) (Math.floor(currVal * unitStep));
								   			int prevY = yHeight - yOffset - (int) (Math.floor(prevVal * unitStep));
											int prevX = interval*(idx+1) + xOffset;
											g2.draw(new Line2D.Double(prevX, prevY, currentX, currentY));
										}
										else
										{
											if(savedPoint > 0)
											{
												DistributionVal savedPointDistrVal =
													boxIntMap.get(""+savedPoint);
												String savedPointFloorName =
													savedPointDistrVal.getFloorName();
												Integer savedPointSurfaceID =
													savedPointDistrVal.getSurfaceID();
												Color surfaceColor = Color.BLACK;
												try
												{
													Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
													Color3f floorColor = floor.getColor();
													surfaceColor = new Color(floorColor.x,
														floorColor.y, floorColor.z);
												}
												catch(Exception exc)
												{
												}
												g2.setColor(surfaceColor);
												if(savedPointFloorName != null &&
													savedPointSurfaceID != null &&
													savedPointFloorName.equalsIgnoreCase(floorName) &&
													savedPointSurfaceID.intValue() == surfaceID.intValue())
												{
													g2.setStroke(stroke);
												}
												else if(savedPointDistrVal.getIntersectionCode() == 0)
												{
													g2.setStroke(dashed);
												}
												else
												{
													g2.setStroke(stroke);
												}
												double prevVal = savedPointDistrVal.getValue();
												double currVal = distrVal.getValue();
									   			int currentY = yHeight - yOffset - (int) (Math.floor(currVal * unitStep));
									   			int prevY = yHeight - yOffset - (int) (Math.floor(prevVal * unitStep));
												int prevX = interval*savedPoint + xOffset;
												g2.draw(new Line2D.Double(prevX, prevY, currentX, currentY));
											}
											// The saved box is used at most once; bridging starts
											// afresh after this box.
											savedPoint = 0;
										}
									}
								}
								// Green template curves. Template maps use 0-based box indexes
								// while idx is the 1-based box number, so idx−1 is this box and
								// idx the one after it; the segment between them is drawn here.
								if(cabinet instanceof YArray)
								{
						   			g2.setColor(Color.GREEN);
									g2.setStroke(normalStroke);
									int templateGraph = idx+1;
									Double val = template_offset_map.get(""+(templateGraph-1));
									Double prevVal = template_offset_map.get(""+(templateGraph-2));
									// With keys 0..size-1 filled, idx running from size-1 down to
									// 1 covers every neighbouring pair once; when the maps are
									// empty, as after clearAllData, nothing green is drawn.
									if(val != null && prevVal != null)
									{
										x1 = interval*(idx) + xOffset;
							   			y1 = yHeight - yOffset -
											(int) (Math.floor(prevVal * unitStep));
										x2 = interval*(idx+1) + xOffset;
							   			y2 = yHeight - yOffset -
											(int) (Math.floor(val * unitStep));
										g2.draw(new Line2D.Double(x1, y1, x2, y2));
									}
									val = template_offset_map2.get(""+(templateGraph-1));
									prevVal = template_offset_map2.get(""+(templateGraph-2));
									if(val != null && prevVal != null)
									{
										x1 = interval*(idx) + xOffset;
							   			y1 = yHeight - yOffset -
											(int) (Math.floor(prevVal * unitStep));
										x2 = interval*(idx+1) + xOffset;
							   			y2 = yHeight - yOffset -
											(int) (Math.floor(val * unitStep));
										g2.draw(new Line2D.Double(x1, y1, x2, y2));
									}
								}
							}
							// A second pass draws the dots on top of the lines, starting at the
							// top box number, and records each centre in boxPosMap for
							// mouseReleased.
							DistributionVal distrVal = boxIntMap.get(""+size);
							intersectionCode = distrVal.getIntersectionCode();
							g2.setStroke(normalStroke);
							g2.setColor(Color.BLACK);
							// closestBox is compared with the box number string ignoring case, and
							// a match is drawn red.
							if(closestBox.length() > 0 &&
								closestBox.equalsIgnoreCase("" + size))
							{
								g2.setColor(Color.RED);
							}
				 			x1 = interval*size + xOffset;
				   			y1 = yHeight - yOffset - (int) (Math.floor(distrVal.getValue() * unitStep));
							// An oval at x-3, y-3 with width and height 6 centres a 6-pixel dot on
							// the point.
							g2.fillOval(x1-3, y1-3, 6, 6);
							boxPosMap.put(""+size, new Point2d(x1, y1));
							savedPoint = 0;
							for(int idx = size-1;idx >= 1;idx--)
							{
								g2.setColor(Color.BLACK);
								if(closestBox.length() > 0 &&
									closestBox.equalsIgnoreCase("" + idx))
								{
									g2.setColor(Color.RED);
								}
								DistributionVal prevDistrVal = boxIntMap.get(""+(idx+1));
								distrVal = boxIntMap.get(""+(idx));
								// The branches below differ only in how they update savedPoint;
								// each one draws the same dot at the same place and records it.
								if(distrVal.getValue() < 0)
								{
									savedPoint = -1;
								}
								intersectionCode = distrVal.getIntersectionCode();
								if(intersectionCode == -1)
								{
						 			x1 = interval*idx + xOffset;
						   			y1 = yHeight - yOffset - (int) (Math.floor(distrVal.getValue() * unitStep));
									g2.fillOval(x1-3, y1-3, 6, 6);
									boxPosMap.put(""+idx, new Point2d(x1, y1));
								}
								else if(intersectionCode == 0)
								{
						 			x1 = interval*idx + xOffset;
						   			y1 = yHeight - yOffset - (int) (Math.floor(distrVal.getValue() * unitStep));
									g2.fillOval(x1-3, y1-3, 6, 6);
									boxPosMap.put(""+idx, new Point2d(x1, y1));
								}
								else
								{
									String prevFloorName = prevDistrVal.getFloorName();
									Integer prevSurfaceID = prevDistrVal.getSurfaceID();
									String floorName = distrVal.getFloorName();
									Integer surfaceID = distrVal.getSurfaceID();
									if((prevFloorName != null && prevSurfaceID != null &&
										prevFloorName.equalsIgnoreCase(floorName) &&
										prevSurfaceID.intValue() == surfaceID.intValue()) ||
										distrVal.getValue() < 0)
									{
							 			x1 = interval*idx + xOffset;
							   			y1 = yHeight - yOffset - (int) (Math.floor(distrVal.getValue() * unitStep));
										g2.fillOval(x1-3, y1-3, 6, 6);
										boxPosMap.put(""+idx, new Point2d(x1, y1));
									}
									else if(savedPoint > 0)
									{
							 			x1 = interval*idx + xOffset;
							   			y1 = yHeight - yOffset - (int) (Math.floor(distrVal.getValue() * unitStep));
										g2.fillOval(x1-3, y1-3, 6, 6);
										boxPosMap.put(""+idx, new Point2d(x1, y1));
										savedPoint = 0;
									}
									else
									{
							 			x1 = interval*idx + xOffset;
							   			y1 = yHeight - yOffset - (int) (Math.floor(distrVal.getValue() * unitStep));
										g2.fillOval(x1-3, y1-3, 6, 6);
										boxPosMap.put(""+idx, new Point2d(x1, y1));
									}
								}
							}
						}
						else
						{
							// boxes are positioned opposite to 
							// installation type stack
							// we need to watch for intersections
							// and show them if necessary
							int savedPoint = 0;
							// For any other installation type, box numbers grow right to left (x =
							// numPoints - interval × idx + xOffset) and the walk runs from box 1
							// upward, each step joining box idx-1 to box idx; the code, savedPoint
							// and stroke rules mirror the Stack walk.
							DistributionVal startDistrVal = boxIntMap.get(""+1);
							int intersectionCode = startDistrVal.getIntersectionCode();
							if(intersectionCode == -1)
							{
								savedPoint = -1;
							}
							for(int idx = 2;idx <= size;idx++)
							{
								DistributionVal prevDistrVal = boxIntMap.get(""+(idx-1));
					 			// With numPoints 700 and interval 100, box 2 is at x = 500 +
					 			// xOffset.
					 			int currentX = numPoints - interval*idx + xOffset;
								DistributionVal distrVal = boxIntMap.get(""+(idx));
								intersectionCode = distrVal.getIntersectionCode();
								if(intersectionCode == -1)
								{
									if(savedPoint == 0 &&
										prevDistrVal.getIntersectionCode() > 0)
									{
										// Remembers the last positive box before the run of -1
										// boxes.
										savedPoint = idx - 1;
									}
								}
								else
								{
									if(intersectionCode == 0)
									{
										if(savedPoint > 0)
										{
											Color surfaceColor = Color.BLACK;
											DistributionVal savedPointDistrVal = boxIntMap
												.get(""+savedPoint);
											try
											{
												Floor floor = DesignRoomFloorPanel.floorMap.get(
													savedPointDistrVal.getFloorName());
												Color3f floorColor = floor.getColor();
												surfaceColor = new Color(floorColor.x,
													floorColor.y, floorColor.z);
											}
											catch(Exception exc)
											{
											}
											g2.setColor(surfaceColor);
											g2.setStroke(dashed);
											double prevVal = savedPointDistrVal.getValue();
											double currVal = distrVal.getValue();
								   			int currentY = yHeight - yOffset - (int) (Math.floor(currVal * unitStep));
								   			int prevY = yHeight - yOffset - (int) (Math.floor(prevVal * unitStep));
											// The saved box has a lower number, so it lies further
											// right and the line runs leftward from it.
											int prevX = numPoints - interval*savedPoint + xOffset;
											g2.draw(new Line2D.Double(prevX, prevY, currentX, currentY));
											savedPoint = 0;
										}
										else if(prevDistrVal.getIntersectionCode() > 0)
										{
											Color surfaceColor = Color.BLACK;
											try
											{
												Floor floor = DesignRoomFloorPanel.floorMap.get(
													prevDistrVal.getFloorName());
												Color3f floorColor = floor.getColor();
												surfaceColor = new Color(floorColor.x,
													floorColor.y, floorColor.z);
											}
											catch(Exception exc)
											{
											}
											g2.setColor(surfaceColor);
											g2.setStroke(dashed);
											double prevVal = prevDistrVal.getValue();
											double currVal = distrVal.getValue();
								   			int currentY = yHeight - yOffset - (int) (Math.floor(currVal * unitStep));
								   			int prevY = yHeight - yOffset - (int) (Math.floor(prevVal * unitStep));
											int prevX = numPoints - interval*(idx-1) + xOffset;
											g2.draw(new Line2D.Double(prevX, prevY, currentX, currentY));
										}
										else
										{
											savedPoint = 0;
										}
									}
									else
									{
										String prevFloorName = prevDistrVal.getFloorName();
										Integer prevSurfaceID = prevDistrVal.getSurfaceID();
										String floorName = distrVal.getFloorName();
										Integer surfaceID = distrVal.getSurfaceID();
										if((prevFloorName != null && prevSurfaceID != null &&
											prevFloorName.equalsIgnoreCase(floorName) &&
											prevSurfaceID.intValue() ==
												surfaceID.intValue()) ||
											prevDistrVal.getIntersectionCode() > 0)
										{
											Color surfaceColor = Color.BLACK;
											try
											{
												Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
												Color3f floorColor = floor.getColor();
												surfaceColor = new Color(floorColor.x,
													floorColor.y, floorColor.z);
											}
											catch(Exception exc)
											{
											}
											g2.setColor(surfaceColor);
											g2.setStroke(stroke);
											double prevVal = prevDistrVal.getValue();
											double currVal = distrVal.getValue();
								   			int currentY = yHeight - yOffset - (int) (Math.floor(currVal * unitStep));
								   			int prevY = yHeight - yOffset - (int) (Math.floor(prevVal * unitStep));
											int prevX = numPoints - interval*(idx-1) + xOffset;
											g2.draw(new Line2D.Double(prevX, prevY, currentX, currentY));
										}
										else if(prevDistrVal.getIntersectionCode() == 0)
										{
											Color surfaceColor = Color.BLACK;
											try
											{
												Floor floor = DesignRoomFloorPanel.floorMap.get(
													distrVal.getFloorName());
												Color3f floorColor = floor.getColor();
												surfaceColor = new Color(floorColor.x,
													floorColor.y, floorColor.z);
											}
											catch(Exception exc)
											{
											}
											g2.setColor(surfaceColor);
											g2.setStroke(dashed);
											double prevVal = prevDistrVal.getValue();
											double currVal = distrVal.getValue();
								   			int currentY = yHeight - yOffset - (int) (Math.floor(currVal * unitStep));
								   			int prevY = yHeight - yOffset - (int) (Math.floor(prevVal * unitStep));
											int prevX = numPoints - interval*(idx-1) + xOffset;
											g2.draw(new Line2D.Double(prevX, prevY, currentX, currentY));
										}
										else
										{
											if(savedPoint > 0)
											{
												DistributionVal savedPointDistrVal =
													boxIntMap.get(""+savedPoint);
												String savedPointFloorName =
													savedPointDistrVal.getFloorName();
												Integer savedPointSurfaceID =
													savedPointDistrVal.getSurfaceID();
												Color surfaceColor = Color.BLACK;
												try
												{
													Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
													Color3f floorColor = floor.getColor();
													surfaceColor = new Color(floorColor.x,
														floorColor.y, floorColor.z);
												}
												catch(Exception exc)
												{
												}
												g2.setColor(surfaceColor);
												if(savedPointFloorName != null &&
													savedPointSurfaceID != null &&
													savedPointFloorName.equalsIgnoreCase(floorName) &&
													savedPointSurfaceID.intValue() == surfaceID.intValue())
												{
													g2.setStroke(stroke);
												}
												else if(savedPointDistrVal.getIntersectionCode() == 0)
												{
													g2.setStroke(dashed);
												}
												else
												{
													g2.setStroke(stroke);
												}
												double prevVal = savedPointDistrVal.getValue();
												double currVal = distrVal.getValue();
									   			int currentY = yHeight - yOffset - (int) (Math.floor(currVal * unitStep));
									   			int prevY = yHeight - yOffset - (int) (Math.floor(prevVal * unitStep));
												int prevX = numPoints - interval*savedPoint + xOffset;
												g2.draw(new Line2D.Double(prevX, prevY, currentX, currentY));
											}
											savedPoint = 0;
										}
									}
								}
								// Here key idx-2 sits at box idx-1 and key idx-1 at box idx, so
								// idx from 2 to size covers keys 0..size-1 in order.
								if(cabinet instanceof YArray)
								{
						   			g2.setColor(Color.GREEN);
									g2.setStroke(normalStroke);
									int templateGraph = idx;
									Double val = template_offset_map.get(""+(templateGraph-1));
									Double prevVal = template_offset_map.get(""+(templateGraph-2));
									if(val != null && prevVal != null)
									{
										x1 = numPoints - interval*(idx-1) + xOffset;
							   			y1 = yHeight - yOffset -
											(int) (Math.floor(prevVal * unitStep));
										x2 = numPoints - interval*(idx) + xOffset;
							   			y2 = yHeight - yOffset -
											(int) (Math.floor(val * unitStep));
										g2.draw(new Line2D.Double(x1, y1, x2, y2));
									}
									val = template_offset_map2.get(""+(templateGraph-1));
									prevVal = template_offset_map2.get(""+(templateGraph-2));
									if(val != null && prevVal != null)
									{
										x1 = numPoints - interval*(idx-1) + xOffset;
							   			y1 = yHeight - yOffset -
											(int) (Math.floor(prevVal * unitStep));
										x2 = numPoints - interval*(idx) + xOffset;
							   			y2 = yHeight - yOffset -
											(int) (Math.floor(val * unitStep));
										g2.draw(new Line2D.Double(x1, y1, x2, y2));
									}
								}
							}
							// Dot pass for the right-to-left layout, starting with box 1 at the
							// right.
							DistributionVal distrVal = boxIntMap.get(""+1);
							intersectionCode = distrVal.getIntersectionCode();
							g2.setStroke(normalStroke);
							g2.setColor(Color.BLACK);
							if(closestBox.length() > 0 &&
								closestBox.equalsIgnoreCase("" + 1))
							{
								g2.setColor(Color.RED);
							}
				 			// Box 1 sits one interval in from the right end of the plot.
				 			x1 = numPoints - interval*1 + xOffset;
				   			y1 = yHeight - yOffset - (int) (Math.floor(distrVal.getValue() * unitStep));
							g2.fillOval(x1-3, y1-3, 6, 6);
							boxPosMap.put("" + 1, new Point2d(x1, y1));
							savedPoint = 0;
							for(int idx = 2;idx <= size;idx++)
							{
								g2.setColor(Color.BLACK);
								if(closestBox.length() > 0 &&
									closestBox.equalsIgnoreCase("" + idx))
								{
									g2.setColor(Color.RED);
								}
								DistributionVal prevDistrVal = boxIntMap.get(""+(idx-1));
								distrVal = boxIntMap.get(""+(idx));
								if(distrVal.getValue() < 0)
								{
									savedPoint = -1;
								}
								intersectionCode = distrVal.getIntersectionCode();
								if(intersectionCode == -1)
								{
						 			x1 = numPoints - interval*idx + xOffset;
						   			y1 = yHeight - yOffset - (int) (Math.floor(distrVal.getValue() * unitStep));
									g2.fillOval(x1-3, y1-3, 6, 6);
									boxPosMap.put(""+idx, new Point2d(x1, y1));
								}
								else if(intersectionCode == 0)
								{
						 			x1 = numPoints - interval*idx + xOffset;
						   			y1 = yHeight - yOffset - (int) (Math.floor(distrVal.getValue() * unitStep));
									g2.fillOval(x1-3, y1-3, 6, 6);
									boxPosMap.put(""+idx, new Point2d(x1, y1));
								}
								else
								{
									String prevFloorName = prevDistrVal.getFloorName();
									Integer prevSurfaceID = prevDistrVal.getSurfaceID();
									String floorName = distrVal.getFloorName();
									Integer surfaceID = distrVal.getSurfaceID();
									if((prevFloorName != null && prevSurfaceID != null &&
										prevFloorName.equalsIgnoreCase(floorName) &&
										prevSurfaceID.intValue() == surfaceID.intValue()) ||
										distrVal.getValue() < 0)
									{
							 			x1 = numPoints - interval*idx + xOffset;
							   			y1 = yHeight - yOffset - (int) (Math.floor(distrVal.getValue() * unitStep));
										g2.fillOval(x1-3, y1-3, 6, 6);
										boxPosMap.put(""+idx, new Point2d(x1, y1));
									}
									else if(savedPoint > 0)
									{
							 			x1 = numPoints - interval*idx + xOffset;
							   			y1 = yHeight - yOffset - (int) (Math.floor(distrVal.getValue() * unitStep));
										g2.fillOval(x1-3, y1-3, 6, 6);
										boxPosMap.put(""+idx, new Point2d(x1, y1));
										savedPoint = 0;
									}
									else
									{
							 			x1 = numPoints - interval*idx + xOffset;
							   			y1 = yHeight - yOffset - (int) (Math.floor(distrVal.getValue() * unitStep));
										g2.fillOval(x1-3, y1-3, 6, 6);
										boxPosMap.put(""+idx, new Point2d(x1, y1));
									}
								}
							}
						}
					}
				}
				catch(Exception exc)
				{
				}
			}

			// Masks the four margins with the panel background: right of the plot, left of it,
			// above the top frame line and below the zero line, each strip stopping one pixel
			// short so the frame lines stay visible.
			g2.setStroke(normalStroke);
			Color bgColor = UIManager.getColor("Panel.background");
			g2.setColor(bgColor);

			g2.fillRect(xOffset + numPoints + 1, 0, getWidth()-xOffset-numPoints-1, getHeight());
			g2.fillRect(0, 0, xOffset, getHeight());
			g2.fillRect(0, 0, getWidth(), getHeight()-yOffset-yNumPoints-1);
			g2.fillRect(0, getHeight()-yOffset+1, getWidth(), yOffset);
			
			if(MainPanelDisplay.daylightOption.isSelected())
				g2.setColor(Color.BLACK);
			else
				g2.setColor(Color.WHITE);
			x1 = xOffset;
			// Axis labels repeat the grid spacing, every 2 units for METRIC and every 8 for
			// ENGLISH, now including 0 at the zero line, written 25 pixels left of the plot with
			// their baseline on each line.
			if(Main.unit.equalsIgnoreCase(Unit.METRIC))
			{
				unitStep = 10 + scaleFactor;
				int numLabels = (yNumPoints/unitStep)/2;
				for(int idx = 0;idx <= numLabels;idx++)
				{
					g2.drawString("" + idx*2, x1-25, yHeight-yOffset-idx*2*unitStep);
				}
			}
			else if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
			{
				unitStep = 3 + scaleFactor;
				int numLabels = (yNumPoints/unitStep)/8;
				for(int idx = 0;idx <= numLabels;idx++)
				{
					g2.drawString("" + idx*8, x1-25, yHeight-yOffset-idx*8*unitStep);
				}
			}
			// boxIntMap is non-empty only when a cabinet was found, so cabinet is not null here;
			// numbers 1..size are written under the dot positions, left to right for Stack and
			// right to left otherwise.
			if(boxIntMap.size() > 0 && !(cabinet instanceof Point))
			{
				String installationType = cabinet.getInstallationType();
				if(installationType.equalsIgnoreCase("Stack") == true)
				{
					for(int idx = 1;idx <= size;idx++)
					{
						x1 = interval*idx + xOffset;
						x2 = x1;
						y1 = yHeight - yOffset + 2;
						y2 = yHeight - yOffset - 2;
						// Each number starts 3 pixels left of its dot's x, with its baseline 15
						// pixels below the zero line.
						g2.drawString("" + idx, x1-3, yHeight-yOffset+15);
					}
				}
				else
				{
					for(int idx = 1;idx <= size;idx++)
					{
						x1 = numPoints - interval*idx + xOffset;
						x2 = x1;
						y1 = yHeight - yOffset + 2;
						y2 = yHeight - yOffset - 2;
						g2.drawString("" + idx, x1-3, yHeight-yOffset+15);
					}
				}
			}
		}
		catch(Exception exc)
		{
		}
	}

	/**
	 * Recomputes the template curves and SPL label for the selected cabinet, then repaints, which
	 * reads the values from groupCabinetDistrIntMap again.
	 */
	public void						updateDistribution()
	{
		updateTemplate();
		repaint();
	}

	public void 						mouseClicked(MouseEvent e)
	{
	}

	public void 						mouseEntered(MouseEvent e)
	{
	}

	public void 						mouseExited(MouseEvent e)
	{
	}

	public void 						mousePressed(MouseEvent e)
	{
	}

	/**
	 * Picks the drawn dot nearest the release point with no distance limit, so any click selects
	 * some box whenever dots are shown; on ties the first entry in HashMap order wins.
	 * Popup-trigger releases are ignored so the context menu leaves the selection alone. With no
	 * dots, closestBox is cleared but nothing is repainted or notified.
	 */
	public void 						mouseReleased(MouseEvent e)
	{
		if(e.isPopupTrigger())
		{
			return;
		}
		Point2d clickPoint = new Point2d(e.getX(), e.getY());
		closestBox = "";
		// Any real distance is below this start value, so the first point examined always becomes
		// the candidate.
		double minDist = Integer.MAX_VALUE;
		Iterator it = boxPosMap.entrySet().iterator();
		while(it.hasNext())
		{
			Map.Entry entry = (Map.Entry)it.next();
			String boxName = (String)entry.getKey();
			Point2d location = (Point2d)entry.getValue();
			double distance = location.distance(clickPoint);
			if(distance < minDist)
			{
				minDist = distance;
				closestBox = boxName;
			}
		}
		if(closestBox.length() > 0)
		{
			// Repaints for the red dot, asks MsgHandler to redraw the selected cabinet, then
			// reports the picked box number.
			repaint();
			// highlight corresponding box.
			Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
			if(selectedCabinet != null)
				MsgHandler.getHandler().drawCabinet(selectedCabinet);
			MsgHandler.getHandler().setBoxSelected(closestBox);
		}
	}

	// show red dot for this box
	public void						setSelectedBox(String boxName)
	{
		// A null name is ignored, and a name equal to the current one, ignoring case, causes no
		// repaint.
		if(boxName != null && (closestBox == null 
			|| closestBox.equalsIgnoreCase(boxName) == false))
		{
			closestBox = boxName;
			repaint();
		}
	}

	/**
	 * Both arguments are ignored: any highlight clears the box selection and repaints.
	 */
	public void						highlight(String name, String groupName)
	{
		clearMousePick();
		repaint();
	}

	// refreshes template inside current cabinet
	public void						updateTemplate()
	{
		Cabinet cabinet = DesignCabinetConfigPanel.getSelectedCabinet();
		// Only a YArray has templates. Its installation type picks the walk, ignoring case; a type
		// that is neither Flown nor Stack leaves both curves as they were, but the SPL label is
		// still recomputed.
		if(cabinet != null && (cabinet instanceof YArray))
		{
			YArray yArray = (YArray)cabinet;
			if(yArray.getInstallationType().equalsIgnoreCase("Flown"))
			{
				populate_template_flown(yArray);
			}
			else if(yArray.getInstallationType().equalsIgnoreCase("Stack"))
			{
				populate_template_stack(yArray);
			}
			showIndex();
		}
		else
		{
			// For any other cabinet, or none, the label is blanked while the template maps keep
			// their contents; paintComponent draws templates only for a YArray, so they stay
			// hidden.
			Color bgColor = UIManager.getColor("Panel.background");
			labelDensity.setBackground(bgColor);
			labelDensity.setText("");
		}
	}

	// calculates and shows index
	public void						showIndex()
	{
		double Indice = 0.0;
		// A factor of 0 or below would divide by zero or take the log of a non-positive number, so
		// the label is just blanked.
		if(AutoShoot.distribution_factor <= 0.0)
		{
			Color bgColor = UIManager.getColor("Panel.background");
			labelDensity.setBackground(bgColor);
			labelDensity.setText("");
			return;
		}
	   	double val = 20;
	   	if(Main.unit.equals(Unit.ENGLISH))
	   		val = Util.convertMetersToFeet(val, Precision.TWO_PRECISION);
		// Indice = 10 × log10(20 / factor), with 20 first converted to feet for ENGLISH. METRIC
		// examples: factor 10 gives 10 × log10(2) ≈ 3.01, the Average High SPL band; factor 20
		// gives 0, Low SPL; factor 25 gives about -0.97 and blanks the label.
		Indice = Util.getTwoPrecision(10 * Math.log10(val / AutoShoot.distribution_factor));

		// Bands: below 0 blank, then Low up to 1.235, Medium up to 2.99, Average High up to 5.2,
		// and High from 5.2; each lower bound is inclusive.
		if (Indice < 0)
		{
			Color bgColor = UIManager.getColor("Panel.background");
			labelDensity.setBackground(bgColor);
			labelDensity.setText("");
		}
		else if (Indice >= 0 && Indice < 1.235)
		{
			labelDensity.setBackground(new Color(255, 255, 200));
			labelDensity.setText("Low SPL");
		}
		else if (Indice >= 1.235 && Indice < 2.99)
		{
			labelDensity.setBackground(Color.yellow);
			labelDensity.setText("Medium SPL");
		}
		else if (Indice >= 2.99 && Indice < 5.2)
		{
			labelDensity.setBackground(Color.ORANGE);
			labelDensity.setText("Average High SPL");
		}
		else if(Indice >= 5.2)
		{
			labelDensity.setBackground(Color.RED);
			labelDensity.setText("High SPL");
		}
	}
	
	/**
	 * Clears the shared selection so no dot is red at the next paint, and repaints.
	 */
	public void						clearMousePick()
	{
		closestBox = "";
		repaint();
	}
}
