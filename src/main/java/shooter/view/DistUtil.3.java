package shooter.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.media.j3d.BranchGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.vecmath.Point3d;

import shooter.Main;
import shooter.Unit;
import shooter.controller.MsgHandler;
import shooter.model.AcousticData;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ArcTriSurface;
import shooter.model.CircleSurface;
import shooter.model.DistLine;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.MIC;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.Precision;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.QuadSurface;
import shooter.model.RevolveSurface;
import shooter.model.Stage;
import shooter.model.StageType;
import shooter.model.Surface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;
import shooter.model.TriSurface;

/**
 * Holds the one open Distance / Time dialog and the scene groups that mark measured points. All
 * state is static, so only one measurement and one set of markers exist at a time.
 */
public class DistUtil
{
	public static JDialog distDialog = null;
	
	public static JTextField xDistField = null;
	public static JTextField yDistField = null;
	public static JTextField zDistField = null;
	public static JTextField overallDistField = null;
	
	public static JLabel xDistUnit = null;
	public static JLabel yDistUnit = null;
	public static JLabel zDistUnit = null;
	public static JLabel overallDistUnit = null;
	
	public static BranchGroup aBG = null;
	public static BranchGroup oBG = null;
	public static BranchGroup sCFaceBG = null;
	public static BranchGroup sTopFaceBG = null;
	public static BranchGroup sBottomFaceBG = null;
	
	public static JComboBox micSelectBox = new JComboBox();
	
	/**
	 * Builds a fresh dialog for distLine and disposes any earlier one first, so only one dialog is
	 * ever open. The fields are filled once here and do not follow later changes to distLine.
	 */
	public static void createDialog(final DistLine distLine)
	{
		if(distDialog != null)
		{
			distDialog.dispose();
			distDialog = null;
		}
		
		distDialog = new JDialog();
		// Closing the window also deletes the distance line and ends the command, so the line does
		// not outlive the dialog.
		distDialog.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				super.windowClosing(e);
				
				DistUtil.deleteDistanceLine();
				
				DesignPanelDisplayUtil.appendToCommandLine("\n>Distance Done");
				DesignPanelDisplayUtil.resetCommandLineImpl(false);
			}
		});
		distDialog.setTitle("Distance / Time");
		distDialog.setLayout(new BorderLayout());
		distDialog.setAlwaysOnTop(true);
		// Non-modal and always on top, so the user can keep working in the design view while the
		// readout stays visible.
		distDialog.setModal(false);
		
		JPanel centerPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons = new GridBagConstraints();
		
		JLabel label = new JLabel("Distance ");
		cons.gridx = 0;
		cons.gridy= 0;
		cons.gridwidth = 1;
		cons.anchor = GridBagConstraints.WEST;
		cons.insets = new Insets(10, 10, 2, 2);
		centerPanel.add(label, cons);
		
		label = new JLabel("x");
		cons.gridy++;
		cons.insets = new Insets(2, 2, 2, 2);
		cons.anchor = GridBagConstraints.EAST;
		centerPanel.add(label, cons);

		cons.anchor = GridBagConstraints.WEST;
		cons.gridx++;
		xDistField = new JTextField();
		xDistField.setHorizontalAlignment(JTextField.RIGHT);
		xDistField.setPreferredSize(new Dimension(80, 20));
		xDistField.setBorder(new LineBorder(Color.GRAY));
		xDistField.setEditable(false);
		centerPanel.add(xDistField, cons);
		// Only METRIC and ENGLISH are handled. Any other unit value leaves the field and its unit
		// label empty.
		if(Main.unit.equalsIgnoreCase(Unit.METRIC))
		{
			xDistField.setText(distLine.getXDistMeters() + "");	
		}
		else if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
		{
			xDistField.setText(distLine.getXDistFeet() + "");
		}

		cons.gridx++;
		cons.insets = new Insets(2, 2, 2, 10);
		xDistUnit = new JLabel();
		centerPanel.add(xDistUnit, cons);
		if(Main.unit.equalsIgnoreCase(Unit.METRIC))
		{
			xDistUnit.setText("m");
		}
		else if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
		{
			xDistUnit.setText("ft");
		}

		label = new JLabel("y");
		cons.gridx = 0;
		cons.gridy++;
		cons.insets = new Insets(2, 2, 2, 2);
		cons.anchor = GridBagConstraints.EAST;
		centerPanel.add(label, cons);

		cons.anchor = GridBagConstraints.WEST;
		cons.gridx++;
		yDistField = new JTextField();
		yDistField.setHorizontalAlignment(JTextField.RIGHT);
		yDistField.setPreferredSize(new Dimension(80, 20));
		yDistField.setBorder(new LineBorder(Color.GRAY));
		yDistField.setEditable(false);
		centerPanel.add(yDistField, cons);
		if(Main.unit.equalsIgnoreCase(Unit.METRIC))
		{
			yDistField.setText(distLine.getYDistMeters() + "");	
		}
		else if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
		{
			yDistField.setText(distLine.getYDistFeet() + "");
		}

		cons.gridx++;
		cons.insets = new Insets(2, 2, 2, 10);
		yDistUnit = new JLabel();
		centerPanel.add(yDistUnit, cons);
		if(Main.unit.equalsIgnoreCase(Unit.METRIC))
		{
			yDistUnit.setText("m");
		}
		else if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
		{
			yDistUnit.setText("ft");
		}

		label = new JLabel("z");
		cons.gridx = 0;
		cons.gridy++;
		cons.insets = new Insets(2, 2, 2, 2);
		cons.anchor = GridBagConstraints.EAST;
		centerPanel.add(label, cons);

		cons.anchor = GridBagConstraints.WEST;
		cons.gridx++;
		zDistField = new JTextField();
		zDistField.setHorizontalAlignment(JTextField.RIGHT);
		zDistField.setPreferredSize(new Dimension(80, 20));
		zDistField.setBorder(new LineBorder(Color.GRAY));
		zDistField.setEditable(false);
		centerPanel.add(zDistField, cons);
		if(Main.unit.equalsIgnoreCase(Unit.METRIC))
		{
			zDistField.setText(distLine.getZDistMeters() + "");	
		}
		else if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
		{
			zDistField.setText(distLine.getZDistFeet() + "");
		}

		cons.gridx++;
		cons.insets = new Insets(2, 2, 2, 10);
		zDistUnit = new JLabel();
		centerPanel.add(zDistUnit, cons);
		if(Main.unit.equalsIgnoreCase(Unit.METRIC))
		{
			zDistUnit.setText("m");
		}
		else if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
		{
			zDistUnit.setText("ft");
		}

		label = new JLabel("Overall");
		cons.gridx = 0;
		cons.gridy++;
		cons.insets = new Insets(2, 2, 2, 2);
		cons.anchor = GridBagConstraints.EAST;
		centerPanel.add(label, cons);

		cons.anchor = GridBagConstraints.WEST;
		cons.gridx++;
		overallDistField = new JTextField();
		overallDistField.setHorizontalAlignment(JTextField.RIGHT);
		overallDistField.setPreferredSize(new Dimension(80, 20));
		overallDistField.setBorder(new LineBorder(Color.GRAY));
		overallDistField.setEditable(false);
		centerPanel.add(overallDistField, cons);
		if(Main.unit.equalsIgnoreCase(Unit.METRIC))
		{
			overallDistField.setText(distLine.getDistMeters() + "");	
		}
		else if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
		{
			overallDistField.setText(distLine.getDistFeet() + "");
		}

		
		cons.gridx++;
		cons.insets = new Insets(2, 2, 2, 10);
		overallDistUnit = new JLabel();
		centerPanel.add(overallDistUnit, cons);
		if(Main.unit.equalsIgnoreCase(Unit.METRIC))
		{
			overallDistUnit.setText("m");
		}
		else if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
		{
			overallDistUnit.setText("ft");
		}

		cons.gridx = 0;
		cons.gridy++;
		cons.insets = new Insets(10, 10, 2, 2);
		label = new JLabel("Time: ");
		centerPanel.add(label, cons);
		
		cons.gridx++;
		cons.insets = new Insets(10, 2, 2, 2);
		final JTextField timeField = new JTextField();
		timeField.setHorizontalAlignment(JTextField.RIGHT);
		timeField.setPreferredSize(new Dimension(80, 20));
		timeField.setBorder(new LineBorder(Color.GRAY));
		timeField.setEditable(false);
		centerPanel.add(timeField, cons);
		// Time is always shown in ms, whatever the unit setting.
		timeField.setText(distLine.getTimeMS() + "");
		
		cons.gridx++;
		cons.insets = new Insets(10, 2, 2, 10);
		cons.anchor = GridBagConstraints.WEST;
		JLabel timeUnit = new JLabel("ms");
		centerPanel.add(timeUnit, cons);
		
		JButton insertDelay = new JButton("Insert Delay");
		insertDelay.setPreferredSize(new Dimension(80, 20));
		insertDelay.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The time is read from distLine when the button is pressed, not when the dialog
				// was built.
				double time = distLine.getTimeMS();
				String micName = (String)DistUtil.micSelectBox.getSelectedItem();
				// An empty selection happens when no MIC exists.
				if(micName == null || micName.trim().length() == 0)
				{	
					JOptionPane.showMessageDialog(DistUtil.distDialog, "Please select MIC");
					return;
				}
				
				// MICs are looked up by name. A MIC removed after the dialog opened still appears
				// in the box and gets this message.
				MIC mic = DesignMicPanel.getMIC(micName);
				if(mic == null)
				{
					JOptionPane.showMessageDialog(DistUtil.distDialog, "MIC " + micName + " does not exist.");
					return;
				}
				
				MsgHandler.getHandler().getSimulationPanel().micPanel.updateMicDelay(mic, time);
				SwingUtilities.updateComponentTreeUI(MsgHandler.getHandler().getSimulationPanel().micPanel.micTable);
			}
		});
		
		cons.gridy++;
		cons.gridx =  0;
		cons.insets = new Insets(10, 10, 2, 2);
		label = new JLabel("MIC:");
		centerPanel.add(label, cons);
		
		cons.gridx++;
		cons.insets = new Insets(10, 1, 2, 2);
		//COMBO BOX TO SHOW MIC LIST;
		micSelectBox.removeAllItems();
		for(int i=0; i< DesignMicPanel.micList.size(); i++)
		{
			MIC mic = DesignMicPanel.micList.get(i);
			String micName = mic.getName();
			
			micSelectBox.addItem(micName);

		}
		micSelectBox.setPreferredSize(new Dimension(82, 20));
		centerPanel.add(micSelectBox, cons);
		
		cons.gridx++;
		cons.anchor = GridBagConstraints.EAST;
		cons.gridwidth = GridBagConstraints.REMAINDER;
		cons.insets = new Insets(10, 2, 2, 10);
		centerPanel.add(insertDelay, cons);
		
		distDialog.add(centerPanel, BorderLayout.CENTER);
		distDialog.pack();	
		distDialog.setLocationRelativeTo(Main.frame);
		distDialog.setVisible(true);
	}
	
	public static void convertMetersToFeet()
	{
	}
	
	public static void convertFeetToMeters()
	{
	}
	
	/**
	 * pt1 and pt2 are in the current display unit. The unit-native values are rounded to two
	 * decimals first, and the other unit is converted from the rounded value, not the raw one. If
	 * the unit is neither METRIC nor ENGLISH, distLine is left unchanged.
	 */
	public static void populateLineData(Point3d pt1, Point3d pt2, DistLine distLine)
	{
		if(Main.unit.equalsIgnoreCase(Unit.METRIC))
		{
			double distMeters = Util.getTwoPrecision(pt1.distance(pt2));
			double distFeet = Util.convertMetersToFeet(distMeters, Precision.TWO_PRECISION);
			distLine.setDistMeters(distMeters);
			distLine.setDistFeet(distFeet);
			
			// Per-axis distances are absolute values, so the order of pt1 and pt2 does not matter.
			double xDistMeters = Util.getTwoPrecision(Math.abs(pt1.x - pt2.x));
			double yDistMeters = Util.getTwoPrecision(Math.abs(pt1.y - pt2.y));
			double zDistMeters = Util.getTwoPrecision(Math.abs(pt1.z - pt2.z));
			
			distLine.setXDistMeters(xDistMeters);
			distLine.setYDistMeters(yDistMeters);
			distLine.setZDistMeters(zDistMeters);
			
			double xDistFeet = Util.convertMetersToFeet(xDistMeters, Precision.TWO_PRECISION);
			double yDistFeet = Util.convertMetersToFeet(yDistMeters, Precision.TWO_PRECISION);
			double zDistFeet = Util.convertMetersToFeet(zDistMeters, Precision.TWO_PRECISION);
			distLine.setXDistFeet(xDistFeet);
			distLine.setYDistFeet(yDistFeet);
			distLine.setZDistFeet(zDistFeet);
			
			double speed = AcousticData.getSpeed();
			// Travel time uses meters in both branches, so the speed from AcousticData is taken as
			// meters per second. For example, 3.43 m at 343 gives 10.0 ms. A speed of zero would
			// yield an infinite or NaN time.
			double timeMS = Util.getTwoPrecision((distMeters / speed) * 1000);
			distLine.setTimeMS(timeMS);
			
		}
		else if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
		{
			double distFeet = Util.getTwoPrecision(pt1.distance(pt2));
			double distMeters = Util.convertFeetToMeters(distFeet, Precision.TWO_PRECISION);
			distLine.setDistFeet(distFeet);
			distLine.setDistMeters(distMeters);
			
			double xDistFeet = Util.getTwoPrecision(Math.abs(pt1.x - pt2.x));
			double yDistFeet = Util.getTwoPrecision(Math.abs(pt1.y - pt2.y));
			double zDistFeet = Util.getTwoPrecision(Math.abs(pt1.z - pt2.z));
			distLine.setXDistFeet(xDistFeet);
			distLine.setYDistFeet(yDistFeet);
			distLine.setZDistFeet(zDistFeet);
			
			double xDistMeters = Util.convertFeetToMeters(xDistFeet, Precision.TWO_PRECISION);
			double yDistMeters = Util.convertFeetToMeters(yDistFeet, Precision.TWO_PRECISION);
			double zDistMeters = Util.convertFeetToMeters(zDistFeet, Precision.TWO_PRECISION);
			distLine.setXDistMeters(xDistMeters);
			distLine.setYDistMeters(yDistMeters);
			distLine.setZDistMeters(zDistMeters);
			
			double speed = AcousticData.getSpeed();
			// The converted meter value is used here, so the feet-to-meters rounding carries into
			// the time.
			double timeMS = Util.getTwoPrecision((distMeters / speed) * 1000);
			distLine.setTimeMS(timeMS);
		}
	}
	
	/**
	 * Does nothing if the floor is missing, if strSurfaceID is not a number, or if no surface has
	 * that id. The previous markers are kept in those cases.
	 */
	public static void showSurfaceDistPoints(String floorName, String strSurfaceID)
	{
		Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);		
		if(floor == null)
		{
			return;
		}
		
		Surface sf = null;
		try
		{
			// A parse or lookup failure is swallowed on purpose; sf stays null and the next check
			// returns.
			sf = floor.getSurface(new Integer(strSurfaceID));
		}
		catch(Exception ex)
		{
			
		}
		
		if(sf == null)
		{
			return;
		}
		
		// Old markers are removed only once a valid surface is found. A surface type matched by
		// none of the branches below ends with no markers shown.
		if(aBG != null)
		{
			aBG.detach();
			aBG = null;
		}
		
		// Checks run in order and the first matching type wins.
		if(sf instanceof QuadSurface)
		{
			QuadSurface surface = (QuadSurface)sf;
			showQuadSurfaceDistPoints(surface);
		}
		else if(sf instanceof CircleSurface)
		{
			CircleSurface surface = (CircleSurface)sf;
			showCircleSurfaceDistPoints(surface);
		}
		else if(sf instanceof RevolveSurface)
		{
			RevolveSurface surface = (RevolveSurface)sf;
			showRevolveSurfaceDistPoints(surface);
		}
		else if(sf instanceof ExtrudeSurface)
		{
			ExtrudeSurface surface = (ExtrudeSurface)sf;
			showExtrudeSurfaceDistPoints(surface);
		}
		else if(sf instanceof TriSurface)
		{
			TriSurface surface = (TriSurface)sf;
			showTriSurfaceDistPoints(surface);
		}
		else if(sf instanceof ArcTriSurface)
		{
			ArcTriSurface surface = (ArcTriSurface)sf;
			showArcTriSurfaceDistPoints(surface);
		}
		else if(sf instanceof ArcQuadSurface)
		{
			ArcQuadSurface surface = (ArcQuadSurface)sf;
			showArcQuadSurfaceDistPoints(surface);
		}
	}
	
	/**
	 * Replaces the object-surface markers. clearTGs runs only when markers already existed. A null
	 * sf or an unlisted type matches no branch, so nothing is drawn after the removal.
	 */
	public static void showObjSurfaceDistPoints(ObjSurface sf)
	{
		if(oBG != null)
		{
			oBG.detach();
			oBG = null;
			
			clearTGs();
		}
		
		if(sf instanceof QuadObjSurface)
		{
			QuadObjSurface surface = (QuadObjSurface)sf;
			showQuadObjSurfaceDistPoints(surface);
		}
		else if(sf instanceof QuadBlockObjSurface)
		{
			QuadBlockObjSurface surface = (QuadBlockObjSurface)sf;
			showBlockQuadObjSurfaceDistPoints(surface);
		}
		else if(sf instanceof TriObjSurface)
		{
			TriObjSurface surface = (TriObjSurface)sf;
			showTriObjSurfaceDistPoints(surface);
		}
		else if(sf instanceof TriBlockObjSurface)
		{
			TriBlockObjSurface surface = (TriBlockObjSurface)sf;
			showTriBlockObjSurfaceDistPoints(surface);
		}
		else if(sf instanceof ArcTriObjSurface)
		{
			ArcTriObjSurface surface = (ArcTriObjSurface)sf;
			showArcTriObjSurfaceDistPoints(surface);
		}
		else if(sf instanceof ArcQuadObjSurface)
		{
			ArcQuadObjSurface surface = (ArcQuadObjSurface)sf;
			showArcQuadObjSurfaceDistPoints(surface);
		}
		else if(sf instanceof PolygonObjSurface)
		{
			PolygonObjSurface surface = (PolygonObjSurface)sf;
			showPolygonObjSurfaceDistPoints(surface);
		}
	}
	
	/**
	 * Returns early and keeps the current markers when the stage name is unknown.
	 */
	public static void showStageDistPoints(String stageName)
	{	
		Stage stage = DesignRoomStagePanel.stageMap.get(stageName);
		if(stage == null)
		{
			return;
		}
		
		// All three stage marker groups are removed before drawing, so faces from a previously
		// shown stage do not remain.
		if(sTopFaceBG != null)
		{
			sTopFaceBG.detach();
			sTopFaceBG = null;
		}
		
		if(sBottomFaceBG != null)
		{
			sBottomFaceBG.detach();
			sBottomFaceBG = null;
		}
		
		if(sCFaceBG != null)
		{
			sCFaceBG.detach();
			sCFaceBG = null;
		}
		
		String stageType = stage.getType();
		// The stage type is compared ignoring case. Types other than SQUARE and CIRCLE leave the
		// stage with no markers.
		if(
				stageType.equalsIgnoreCase(StageType.SQUARE)
		)
		{
			showSquareStageDistPoints(stage);
		}		
		else if(stageType.equalsIgnoreCase(StageType.CIRCLE))
		{
			showCircleStageDistPoints(stage);
		}
	}

}
