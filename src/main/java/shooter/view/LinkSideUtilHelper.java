package shooter.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.vecmath.Point3d;

import shooter.Main;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Audience;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.Polar;
import shooter.model.QuadSurface;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.SurfaceDirection;
import shooter.model.SurfaceLinkEdgeInfo;
import shooter.model.TriSurface;

/**
* This helper class provides static functions to provide side linking functions.
*/
public class LinkSideUtilHelper
{
/**
* This method checks if LeftLink for a given surface already exists
* @param surface Surface of interest
* @return Whether LeftLink already exists for input surface
*/
public static boolean isLeftLinked(Surface surface)
{
boolean isLinked = false;
// "L" is the left-side link key; isRightLinked uses "R".
if(surface.hasLink("L"))
{
isLinked = true;
}
return isLinked;
}
/**
* This method checks if RightLink for a given surface already exists
* @param surface Surface of interest
* @return Whether RightLink already exists for input surface
*/
public static boolean isRightLinked(Surface surface)
{
boolean isLinked = false;
if(surface.hasLink("R"))
{
isLinked = true;
}
return isLinked;
}

//dialog used to resolve a non-tangent link
private static JDialog linkDialog = null;
//private variable to hold user selected choice
private static int userOption = 2;   //holds the user option for input field
//private JRadioButton for break old link option
private static JRadioButton breakLinkOption;
//private JRadioButton no tangent option
private static JRadioButton useDifferentCurveOption;

/**
* This method displays options for dealing with non-tangency of surfaces
* when linking a surface.
* @param isRightLinked is true if source side is Left, right otherwise
* @param reason reason for non-tangency of surfaces
* @param sameNumPoints true if the left and right sides have the same number of points
*/
public static void getUserChoice(boolean isRightLinked, String reason,
boolean sameNumPoints)
{
// Reset before showing. Closing the window from its title bar fires neither button listener, so
// that path reads as Cancel (2).
userOption = 2;

//Use modal dialog to select how to resolve the non-tangent link
linkDialog = new JDialog();
linkDialog.setTitle("Link Not Tangent");
// Modal, so setVisible below blocks until OK or Cancel disposes the dialog. Callers read
// userOption and the radio buttons right after this method returns.
linkDialog.setModal(true);
linkDialog.setAlwaysOnTop(true);

JPanel inputPanel = new JPanel(new GridBagLayout());
GridBagConstraints cons = new GridBagConstraints();
cons.gridx = 0;
cons.gridy = 0;
cons.anchor = GridBagConstraints.WEST;
cons.insets = new Insets(10,10,0,2);

// A null reason is shown as an empty label.
if(reason == null)
{
reason = "";
}
inputPanel.add(new JLabel(reason), cons);

String msg = "Break right link and move revolve surface to new place";
if(!isRightLinked)
{
msg = "Break left link and move revolve surface to new place";
}

cons.gridy ++;
cons.insets = new Insets(10,2,2,2);
inputPanel.add(new JLabel("Select:"), cons);

breakLinkOption = new JRadioButton(msg);
breakLinkOption.setOpaque(false);
useDifferentCurveOption = new JRadioButton(
"Use different curve to connect the points");
useDifferentCurveOption.setOpaque(false);


// One button is selected from the start and the ButtonGroup keeps exactly one selected. After OK,
// either breakLinkOption or useDifferentCurveOption is therefore always selected.
breakLinkOption.setSelected(true);
useDifferentCurveOption.setSelected(false);

ButtonGroup groupButton = new ButtonGroup();
groupButton.add(breakLinkOption);
groupButton.add(useDifferentCurveOption);

// When the two sides have different point counts, only the break-link choice can be picked.
if(!sameNumPoints)
{
useDifferentCurveOption.setEnabled(false);
}

cons.gridy ++;
cons.insets = new Insets(2,10,2,2);
inputPanel.add(breakLinkOption, cons);
cons.gridy ++;
inputPanel.add(useDifferentCurveOption, cons);

//Create button panel
JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,5,5));
JButton setButton = new JButton("OK");
setButton.addActionListener(new ActionListener()
{
@Override
public void actionPerformed(ActionEvent e)
{
// 0 marks OK; which option was chosen is read from the radio buttons afterwards.
userOption = 0;
linkDialog.dispose();
}
});
buttonPanel.add(setButton);
JButton cancelButton = new JButton("Cancel");
cancelButton.addActionListener(new ActionListener()
{
@Override
public void actionPerformed(ActionEvent e)
{
userOption = 2;
linkDialog.dispose();
}
});
buttonPanel.add(cancelButton);
cons.gridy ++;
cons.insets = new Insets(2,2,2,2);
cons.anchor = GridBagConstraints.CENTER;
inputPanel.add(buttonPanel, cons);

linkDialog.setLayout(new BorderLayout());
linkDialog.add(inputPanel, BorderLayout.CENTER);

linkDialog.pack();
// Centred on the main frame; setAlwaysOnTop keeps it in front while it blocks.
linkDialog.setLocationRelativeTo(Main.frame);
linkDialog.setVisible(true);
}

/**
* This method linked a Revolve surface to an Extrude surface.
* @param surface Surface to be linked
* @param linkedSurface target surface to link to
* @param source source side on the surface to be linked
* @param destination destination side on the linked surface
*/
public static void linkRevolveToExtrude(RevolveSurface surface,
ExtrudeSurface linkedSurface, String source, String destination)
{
// This overload pushes nothing onto the Ctrl-Z stack. Any source other than "L" is handled as the
// right side.
int n = 0;

boolean processCancelled = false;

// Only the destination side of linkedSurface is checked before linking.
if(LinkUtil.isSideAlreadyLinked(linkedSurface, destination) == false)
{
	//Trying to link left to left
	if(source.equalsIgnoreCase("L") && destination.equalsIgnoreCase("L"))
	{
		// n starts at 0, which equals JOptionPane.YES_OPTION. A left-to-right or right-to-left
		// link therefore goes ahead without asking. Only same-side links prompt, and answering No
		// or closing the prompt skips the whole link.
		n = JOptionPane.showConfirmDialog(Main.frame,
			"Trying to link left side to left. Continue?",
			"Link", JOptionPane.YES_NO_OPTION);
	}
	//Trying to link right to right
	else if(source.equalsIgnoreCase("R") && destination.equalsIgnoreCase("R"))
	{
		n = JOptionPane.showConfirmDialog(Main.frame,
			"Trying to link right side to right. Continue?",
			"Link", JOptionPane.YES_NO_OPTION);
	}

	if (n == JOptionPane.YES_OPTION)
	{
		//Link from left side
		if(source.equalsIgnoreCase("L"))
		{
			List<Point3d> newLeftPoints = null;
			//Link side point - to - point
			if(destination.equalsIgnoreCase("R"))
			{
				newLeftPoints = Util.getCopyPointList(
					linkedSurface.getRightPoints());
			}
			else
			{
				newLeftPoints = Util.getCopyPointList(
					linkedSurface.getLeftPoints());
			}

			//Check right side for tangency conflict
			if(isRightLinked(surface) == true)
			{
				//new points wont be copied if there are isues
				List<Object> tangentCheck = surface.checkTangent(
					newLeftPoints,
					surface.getRightPoints());
				// checkTangent signals a conflict with null in slot 0 and carries the message as a
				// String in slot 1.
				if(tangentCheck.get(0) == null)
				{
					String reason = (String)tangentCheck.get(1);
					boolean sameNumPoints = false;
					//If there is no change in the number of points, the change
					//was only the tangent
					if(newLeftPoints.size() == surface.getRightPoints().size())
					{
						sameNumPoints = true;
					}
					// true because the conflicting link is on the right side, so the dialog offers
					// to break the right link.
					getUserChoice(true, reason, sameNumPoints);
					if(userOption == 0)
					{
						// Break-link removes the right link, then takes the full modifyLeftPoints
						// path. The other choice sets the points directly and rebuilds only what
						// is listed under it.
						if(breakLinkOption.isSelected())
						{
LinkUtil.removeLink(surface, "R");
surface.modifyLeftPoints(newLeftPoints, false, false);
						}
						else if(useDifferentCurveOption.isSelected())
						{
surface.setLeftPoints(newLeftPoints);

//If revolve points are the same as controls points,
//move control points
if(surface.getRevolveDirection() == SurfaceDirection.RIGHT)
{
surface.setControlPoints(newLeftPoints);
surface.updatePolar();
}
surface.updateSurfaceList();
						}
					}
					else
					{
// Cancel leaves the surface untouched, and the flag skips link recording, mirror updates and the
// refresh below.
processCancelled = true;
					}
				}
				else
				{
surface.modifyLeftPoints(newLeftPoints, false, false);
				}
			}
			else
			{
surface.modifyLeftPoints(newLeftPoints, false, false);
			}
		}
		//Link to right side
		else
		{
List<Point3d> newRightPoints = null;
//Link side - point - to - point
if(destination.equalsIgnoreCase("R"))
{
	newRightPoints = Util.getCopyPointList(
				linkedSurface.getRightPoints());
}
else
{
	newRightPoints = Util.getCopyPointList(
				linkedSurface.getLeftPoints());
}

//Check left side for tangency conflict
if(isLeftLinked(surface) == true)
{
	//new points wont be copied if there are isues
	List<Object> tangentCheck = surface.checkTangent(
		surface.getLeftPoints(),
		newRightPoints);
	if(tangentCheck.get(0) == null)
	{
		String reason = (String)tangentCheck.get(1);

		boolean sameNumPoints = false;
		//If there is no change in the number of points, the change
		//was only the tangent
		if(newRightPoints.size() == surface.getLeftPoints().size())
		{
			sameNumPoints = true;
		}
		getUserChoice(false, reason, sameNumPoints);
		if(userOption == 0)
		{
			if(breakLinkOption.isSelected())
			{
LinkUtil.removeLink(surface, "L");
surface.modifyRightPoints(newRightPoints, false, false);
			}
			else if(useDifferentCurveOption.isSelected())
			{
surface.setRightPoints(newRightPoints);

//If revolve points are the same as controls points,
//move control points
if(surface.getRevolveDirection() == SurfaceDirection.LEFT)
{
	surface.setControlPoints(newRightPoints);
	surface.updatePolar();
}
surface.updateSurfaceList();
			}
		}
		else
		{
processCancelled = true;
		}
	}
	else
	{
surface.modifyRightPoints(newRightPoints, false, false);
	}
}
else
{
surface.modifyRightPoints(newRightPoints, false, false);
}
		}

		// Runs on every path except a cancelled tangency dialog. After break-link the surface ends
		// up linked on this side and unlinked on the other.
		if(processCancelled == false)
		{
//Check if other surfaces need updating due to rightPoints change
SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);

String floorName = linkedSurface.getFloorName();
Integer surfaceID = linkedSurface.getID();
// The link is recorded on both surfaces, each naming the other's floor, ID and side.
surface.linkVertex(source, floorName, surfaceID, destination);

String activeFloorName = surface.getFloorName();
Integer activeSurfaceID = surface.getID();
linkedSurface.linkVertex(destination, activeFloorName, activeSurfaceID, source);

// Order matters: mirror state is saved before the link removes mirror symmetry, and mirrors are
// then updated from the changed shape.
LinkUtil.saveMirrorSymmetryState(surface);
LinkUtil.removeMirrorSymmetryInLink();
SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);

MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(
null);
		}
	}
}
else
{
JOptionPane.showMessageDialog(Main.frame, "Side already linked");
}
}


/**
* This method linked a Revolve surface to an Extrude surface.
* The source side is taken from the surface panel selection, and the
* action is saved to the Ctrl-Z stack.
* @param surface Surface to be linked
* @param linkedSurface target surface to link to
* @param destination destination side on the linked surface
*/
public static void linkRevolveToExtrude(RevolveSurface surface,
ExtrudeSurface linkedSurface, String destination)
{
int n = 0;
String source = null;

boolean processCancelled = false;

// The source side comes from the surface panel selection; left wins if both flags are set.
if (DesignRoomSurfacePanel.leftLinkSelected)
{
	source = "L";                  //Left side of the axis / Left Vertex
}
else if (DesignRoomSurfacePanel.rightLinkSelected)
{
	source = "R";                  //Right side of the axis / Right Vertex
}

if(LinkUtil.isSideAlreadyLinked(linkedSurface, destination) == false)
{
	//Trying to link left to left
	if(source.equalsIgnoreCase("L") && destination.equalsIgnoreCase("L"))
	{
		n = JOptionPane.showConfirmDialog(Main.frame,
			"Trying to link left side to left. Continue?",
			"Link", JOptionPane.YES_NO_OPTION);
	}
	//Trying to link right to right
	else if(source.equalsIgnoreCase("R") && destination.equalsIgnoreCase("R"))
	{
		n = JOptionPane.showConfirmDialog(Main.frame,
		"Trying to link right side to right. Continue?",
		"Link", JOptionPane.YES_NO_OPTION);
	}

	if (n == JOptionPane.YES_OPTION)
	{
		//Link from left side
		if(source.equalsIgnoreCase("L"))
		{
			List<Point3d> newLeftPoints = null;
			//Link side point - to - point
			if(destination.equalsIgnoreCase("R"))
			{
				newLeftPoints = Util.getCopyPointList(
					linkedSurface.getRightPoints());
			}
			else
			{
				newLeftPoints = Util.getCopyPointList(
					linkedSurface.getLeftPoints());
			}

			//Check right side for tangency conflict
			if(isRightLinked(surface) == true)
			{
				//new points wont be copied if there are isues
				List<Object> tangentCheck = surface.checkTangent(
					newLeftPoints,
					surface.getRightPoints());
				if(tangentCheck.get(0) == null)
				{
					String reason = (String)tangentCheck.get(1);
					boolean sameNumPoints = false;
					//If there is no change in the number of points, the change
					//was only the tangent
					if(newLeftPoints.size() == surface.getRightPoints().size())
					{
						sameNumPoints = true;
					}
					getUserChoice(true, reason, sameNumPoints);
					if(userOption == 0)
					{
						if(breakLinkOption.isSelected())
						{
//Save action to Ctrl-Z stack
List<Object> actionInfo = new ArrayList<Object>();
// The saved-surface list is cleared and the copy taken before any points change, so the Ctrl-Z
// entry holds the pre-link shape.
DesignRoomFloorUtil.clearSavedSurfaceList();
RevolveSurface savedSurface =
(RevolveSurface)DesignRoomFloorUtil.getCopySurface(surface);
actionInfo.add(savedSurface);
// The action info is positional: saved surface, source, destination, target floor name, target ID.
// Every copy of this block uses the same order.
actionInfo.add(source);
actionInfo.add(destination);
actionInfo.add(linkedSurface.getFloorName());
actionInfo.add(new Integer(linkedSurface.getID()));
ActionObject aObj = new ActionObject("LinkRevolveExtrude");
aObj.setActionInfo(actionInfo);
Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
DesignPanelDisplayUtil.addCLMsg ("Link Revolve to Extrude Surface");

LinkUtil.removeLink(surface, "R");
surface.modifyLeftPoints(newLeftPoints, false, false);
						}
						else if(useDifferentCurveOption.isSelected())
						{
//Save action to Ctrl-Z stack
List<Object> actionInfo = new ArrayList<Object>();
DesignRoomFloorUtil.clearSavedSurfaceList();
RevolveSurface savedSurface =
(RevolveSurface)DesignRoomFloorUtil.getCopySurface(surface);
actionInfo.add(savedSurface);
actionInfo.add(source);
actionInfo.add(destination);
actionInfo.add(linkedSurface.getFloorName());
actionInfo.add(new Integer(linkedSurface.getID()));
ActionObject aObj = new ActionObject("LinkRevolveExtrude");
aObj.setActionInfo(actionInfo);
Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
DesignPanelDisplayUtil.addCLMsg ("Link Revolve to Extrude Surface");

surface.setLeftPoints(newLeftPoints);

//If revolve points are the same as controls points,
//move control points
if(surface.getRevolveDirection() == SurfaceDirection.RIGHT)
{
surface.setControlPoints(newLeftPoints);
surface.updatePolar();
}
surface.updateSurfaceList();
						}
					}
					else
					{
// A cancelled dialog pushes nothing, because each save sits inside a branch that applies the
// change.
processCancelled = true;
					}
				}
				else
				{
//Save action to Ctrl-Z stack
List<Object> actionInfo = new ArrayList<Object>();
DesignRoomFloorUtil.clearSavedSurfaceList();
RevolveSurface savedSurface =
(RevolveSurface)DesignRoomFloorUtil.getCopySurface(surface);
actionInfo.add(savedSurface);
actionInfo.add(source);
actionInfo.add(destination);
actionInfo.add(linkedSurface.getFloorName());
actionInfo.add(new Integer(linkedSurface.getID()));
ActionObject aObj = new ActionObject("LinkRevolveExtrude");
aObj.setActionInfo(actionInfo);
Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
DesignPanelDisplayUtil.addCLMsg ("Link Revolve to Extrude Surface");

surface.modifyLeftPoints(newLeftPoints, false, false);
				}
			}
			else
			{
//Save action to Ctrl-Z stack
List<Object> actionInfo = new ArrayList<Object>();
DesignRoomFloorUtil.clearSavedSurfaceList();
RevolveSurface savedSurface =
(RevolveSurface)DesignRoomFloorUtil.getCopySurface(surface);
actionInfo.add(savedSurface);
actionInfo.add(source);
actionInfo.add(destination);
actionInfo.add(linkedSurface.getFloorName());
actionInfo.add(new Integer(linkedSurface.getID()));
ActionObject aObj = new ActionObject("LinkRevolveExtrude");
aObj.setActionInfo(actionInfo);
Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
DesignPanelDisplayUtil.addCLMsg ("Link Revolve to Extrude Surface");

// No right link means no tangency conflict is possible, so the left points are replaced without
// asking.
surface.modifyLeftPoints(newLeftPoints, false, false);
			}
		}
		//Link to right side
		else
		{
List<Point3d> newRightPoints = null;
//Link side - point - to - point
if(destination.equalsIgnoreCase("R"))
{
	newRightPoints = Util.getCopyPointList(
				linkedSurface.getRightPoints());
}
else
{
	newRightPoints = Util.getCopyPointList(
				linkedSurface.getLeftPoints());
}

//Check left side for tangency conflict
if(isLeftLinked(surface) == true)
{
	//new points wont be copied if there are isues
	List<Object> tangentCheck = surface.checkTangent(
		surface.getLeftPoints(),
		newRightPoints);
	if(tangentCheck.get(0) == null)
	{
		String reason = (String)tangentCheck.get(1);

		boolean sameNumPoints = false;
		//If there is no change in the number of points, the change
		//was only the tangent
		if(newRightPoints.size() == surface.getLeftPoints().size())
		{
			sameNumPoints = true;
		}
		getUserChoice(false, reason, sameNumPoints);
		if(userOption == 0)
		{
			if(breakLinkOption.isSelected())
			{
//Save action to Ctrl-Z stack
List<Object> actionInfo = new ArrayList<Object>();
DesignRoomFloorUtil.clearSavedSurfaceList();
RevolveSurface savedSurface =
(RevolveSurface)DesignRoomFloorUtil.getCopySurface(surface);
actionInfo.add(savedSurface);
actionInfo.add(source);
actionInfo.add(destination);
actionInfo.add(linkedSurface.getFloorName());
actionInfo.add(new Integer(linkedSurface.getID()));
ActionObject aObj = new ActionObject("LinkRevolveExtrude");
aObj.setActionInfo(actionInfo);
Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
DesignPanelDisplayUtil.addCLMsg ("Link Revolve to Extrude Surface");

LinkUtil.removeLink(surface, "L");
surface.modifyRightPoints(newRightPoints, false, false);
			}
			else if(useDifferentCurveOption.isSelected())
			{
//Save action to Ctrl-Z stack
List<Object> actionInfo = new ArrayList<Object>();
DesignRoomFloorUtil.clearSavedSurfaceList();
RevolveSurface savedSurface =
(RevolveSurface)DesignRoomFloorUtil.getCopySurface(surface);
actionInfo.add(savedSurface);
actionInfo.add(source);
actionInfo.add(destination);
actionInfo.add(linkedSurface.getFloorName());
actionInfo.add(new Integer(linkedSurface.getID()));
ActionObject aObj = new ActionObject("LinkRevolveExtrude");
aObj.setActionInfo(actionInfo);
Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
DesignPanelDisplayUtil.addCLMsg ("Link Revolve to Extrude Surface");

surface.setRightPoints(newRightPoints);

//If revolve points are the same as controls points,
//move control points
if(surface.getRevolveDirection() == SurfaceDirection.LEFT)
{
	surface.setControlPoints(newRightPoints);
	surface.updatePolar();
}
surface.updateSurfaceList();
			}
		}
		else
		{
processCancelled = true;
		}
	}
	else
	{
//Save action to Ctrl-Z stack
List<Object> actionInfo = new ArrayList<Object>();
DesignRoomFloorUtil.clearSavedSurfaceList();
RevolveSurface savedSurface =
(RevolveSurface)DesignRoomFloorUtil.getCopySurface(surface);
actionInfo.add(savedSurface);
actionInfo.add(source);
actionInfo.add(destination);
actionInfo.add(linkedSurface.getFloorName());
actionInfo.add(new Integer(linkedSurface.getID()));
ActionObject aObj = new ActionObject("LinkRevolveExtrude");
aObj.setActionInfo(actionInfo);
Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
DesignPanelDisplayUtil.addCLMsg ("Link Revolve to Extrude Surface");

surface.modifyRightPoints(newRightPoints, false, false);
	}
}
else
{
//Save action to Ctrl-Z stack
List<Object> actionInfo = new ArrayList<Object>();
DesignRoomFloorUtil.clearSavedSurfaceList();
RevolveSurface savedSurface =
(RevolveSurface)DesignRoomFloorUtil.getCopySurface(surface);
actionInfo.add(savedSurface);
actionInfo.add(source);
actionInfo.add(destination);
actionInfo.add(linkedSurface.getFloorName());
actionInfo.add(new Integer(linkedSurface.getID()));
ActionObject aObj = new ActionObject("LinkRevolveExtrude");
aObj.setActionInfo(actionInfo);
Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
DesignPanelDisplayUtil.addCLMsg ("Link Revolve to Extrude Surface");

// No left link means no tangency conflict is possible, so the right points are replaced without
// asking.
surface.modifyRightPoints(newRightPoints, false, false);
}
		}

		if(processCancelled == false)
		{
//Check if other surfaces need updating due to rightPoints change
SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);

String floorName = linkedSurface.getFloorName();
Integer surfaceID = linkedSurface.getID();
surface.linkVertex(source, floorName, surfaceID, destination);

String activeFloorName = surface.getFloorName();
Integer activeSurfaceID = surface.getID();
linkedSurface.linkVertex(destination, activeFloorName, activeSurfaceID, source);

LinkUtil.saveMirrorSymmetryState(surface);
LinkUtil.removeMirrorSymmetryInLink();
SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);

MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(
null);
		}
	}
}
else
{
JOptionPane.showMessageDialog(Main.frame, "Side already linked");
}
}

/**
* This method linked an Extrude surface to an Revolve surface.
* @param surface Surface to be linked
* @param linkedSurface target surface to link to
* @param destination destination side on the linked surface
*/
public static void linkExtrudeToRevolve(ExtrudeSurface surface,
RevolveSurface linkedSurface, String destination)
{
String source = null;

int n = 0;

if (DesignRoomSurfacePanel.leftLinkSelected)
{
	source = "L";                  //Left side of the axis / Left Vertex
}
else if (DesignRoomSurfacePanel.rightLinkSelected)
{
	source = "R";                  //Right side of the axis / Right Vertex
}

if(LinkUtil.isSideAlreadyLinked(linkedSurface, destination) == false)
{
	//Trying to link left to left
	if(source.equalsIgnoreCase("L") && destination.equalsIgnoreCase("L"))
	{
		n = JOptionPane.showConfirmDialog(Main.frame,
			"Trying to link left side to left. Continue?",
			"Link", JOptionPane.YES_NO_OPTION);
	}
	//Trying to link right to right
	else if(source.equalsIgnoreCase("R") && destination.equalsIgnoreCase("R"))
	{
		n = JOptionPane.showConfirmDialog(Main.frame,
		"Trying to link right side to right. Continue?",
		"Link", JOptionPane.YES_NO_OPTION);
	}

	// Unlike the revolve case there is no tangency dialog and no cancel here. Once the same-side
	// prompt passes, the link is always made.
	if (n == JOptionPane.YES_OPTION)
	{
		//Link from left side
		if(source.equalsIgnoreCase("L"))
		{
//Link side point - to - point
if(destination.equalsIgnoreCase("R"))
{
	// Extending stays off unless the opposite side is already linked, the extrude reports the side
	// extendable, and the user agrees. Declining still makes the link, just without extending.
	boolean extendLeftPoints = false;
	//Prompt user only if extrude has 2 sides and it cannot be
	//optimally modified
	if(isRightLinked(surface) == true &&
		surface.leftPointsExtendable(linkedSurface.getRightPoints())
			== true)
	{
		int q = JOptionPane.showConfirmDialog(Main.frame,
		"Do you want to extend the Extrude surface?",
		"Link", JOptionPane.YES_NO_OPTION);

		if(q == JOptionPane.YES_OPTION)
		{
	extendLeftPoints = true;
		}
	}


//Save action to Ctrl-Z stack
List<Object> actionInfo = new ArrayList<Object>();
// The copy is taken before modifyLeftPoints, so Ctrl-Z restores the shape before the link.
DesignRoomFloorUtil.clearSavedSurfaceList();
ExtrudeSurface savedSurface = (ExtrudeSurface)
DesignRoomFloorUtil.getCopySurface(surface);
actionInfo.add(savedSurface);
actionInfo.add(source);
actionInfo.add(destination);
actionInfo.add(linkedSurface.getFloorName());
actionInfo.add(new Integer(linkedSurface.getID()));
ActionObject aObj = new ActionObject("LinkExtrudeRevolve");
aObj.setActionInfo(actionInfo);
Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
DesignPanelDisplayUtil.addCLMsg ("Link Extrude to Revolve Surface");


surface.modifyLeftPoints(
linkedSurface.getRightPoints(),
extendLeftPoints);

//Check if other surfaces need updating due to rightPoints change
SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
}
else
{
	boolean extendLeftPoints = false;
	//Prompt user only if extrude has 2 sides and it cannot be
	//optimally modified
	if(isRightLinked(surface) == true &&
		surface.leftPointsExtendable(linkedSurface.getLeftPoints())
			== true)
	{
		int q = JOptionPane.showConfirmDialog(Main.frame,
		"Do you want to extend the Extrude surface?",
		"Link", JOptionPane.YES_NO_OPTION);

		if(q == JOptionPane.YES_OPTION)
		{
	extendLeftPoints = true;
		}
	}

//Save action to Ctrl-Z stack
List<Object> actionInfo = new ArrayList<Object>();
DesignRoomFloorUtil.clearSavedSurfaceList();
ExtrudeSurface savedSurface = (ExtrudeSurface)
DesignRoomFloorUtil.getCopySurface(surface);
actionInfo.add(savedSurface);
actionInfo.add(source);
actionInfo.add(destination);
actionInfo.add(linkedSurface.getFloorName());
actionInfo.add(new Integer(linkedSurface.getID()));
ActionObject aObj = new ActionObject("LinkExtrudeRevolve");
aObj.setActionInfo(actionInfo);
Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
DesignPanelDisplayUtil.addCLMsg ("Link Extrude to Revolve Surface");

surface.modifyLeftPoints(
	linkedSurface.getLeftPoints(),
	extendLeftPoints);

//Check if other surfaces need updating due to leftPoints change
SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
}
		}
		//Link to right side
		else
		{
//Link side point - to point
if(destination.equalsIgnoreCase("R"))
{
	boolean extendRightPoints = false;
	//Prompt user only if extrude has 2 sides and it cannot be
	//optimally modified
	if(isLeftLinked(surface) == true &&
		surface.rightPointsExtendable(linkedSurface.getRightPoints())
			== true)
	{
		int q = JOptionPane.showConfirmDialog(Main.frame,
		"Do you want to extend the Extrude surface?",
		"Link", JOptionPane.YES_NO_OPTION);

		if(q == JOptionPane.YES_OPTION)
		{
	extendRightPoints = true;
		}
	}

//Save action to Ctrl-Z stack
List<Object> actionInfo = new ArrayList<Object>();
DesignRoomFloorUtil.clearSavedSurfaceList();
ExtrudeSurface savedSurface = (ExtrudeSurface)
DesignRoomFloorUtil.getCopySurface(surface);
actionInfo.add(savedSurface);
actionInfo.add(source);
actionInfo.add(destination);
actionInfo.add(linkedSurface.getFloorName());
actionInfo.add(new Integer(linkedSurface.getID()));
ActionObject aObj = new ActionObject("LinkExtrudeRevolve");
aObj.setActionInfo(actionInfo);
Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
DesignPanelDisplayUtil.addCLMsg ("Link Extrude to Revolve Surface");

surface.modifyRightPoints(
linkedSurface.getRightPoints(),
extendRightPoints);

//Check if other surfaces need updating due to rightPoints change
SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);

}
else
{
	boolean extendRightPoints = false;
	//Prompt user only if extrude has 2 sides and it cannot be
	//optimally modified
	if(isLeftLinked(surface) == true &&
			surface.rightPointsExtendable(linkedSurface.getLeftPoints())
				== true)
	{
		int q = JOptionPane.showConfirmDialog(Main.frame,
		"Do you want to extend the Extrude surface?",
		"Link", JOptionPane.YES_NO_OPTION);

		if(q == JOptionPane.YES_OPTION)
		{
	extendRightPoints = true;
		}
	}

//Save action to Ctrl-Z stack
List<Object> actionInfo = new ArrayList<Object>();
DesignRoomFloorUtil.clearSavedSurfaceList();
ExtrudeSurface savedSurface = (ExtrudeSurface)
DesignRoomFloorUtil.getCopySurface(surface);
actionInfo.add(savedSurface);
actionInfo.add(source);
actionInfo.add(destination);
actionInfo.add(linkedSurface.getFloorName());
actionInfo.add(new Integer(linkedSurface.getID()));
ActionObject aObj = new ActionObject("LinkExtrudeRevolve");
aObj.setActionInfo(actionInfo);
Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
DesignPanelDisplayUtil.addCLMsg ("Link Extrude to Revolve Surface");

surface.modifyRightPoints(
	linkedSurface.getLeftPoints(),
	extendRightPoints);

//Check if other surfaces need updating due to leftPoints change
SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);

}
		}

		String floorName = linkedSurface.getFloorName();
		Integer surfaceID = linkedSurface.getID();
		surface.linkVertex(source, floorName, surfaceID, destination);

		String activeFloorName = surface.getFloorName();
		Integer activeSurfaceID = surface.getID();
		linkedSurface.linkVertex(destination, activeFloorName, activeSurfaceID, source);

		LinkUtil.saveMirrorSymmetryState(surface);
		LinkUtil.removeMirrorSymmetryInLink();
		SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);

		MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(
		null);
	}
}
else
{
JOptionPane.showMessageDialog(Main.frame, "Side already linked");
}
}

/**
* This method linked an Extrude surface to an Revolve surface.
* This method gets the sides linked from the calling routine.
* @param surface Surface to be linked
* @param linkedSurface target surface to link to
* @param source source side on the surface to be linked
* @param destination destination side on the linked surface
*/
public static void linkExtrudeToRevolve(ExtrudeSurface surface,
RevolveSurface linkedSurface, String source, String destination)
{
// This overload pushes nothing onto the Ctrl-Z stack.
int n = 0;

if(LinkUtil.isSideAlreadyLinked(linkedSurface, destination) == false)
{
	//Trying to link left to left
	if(source.equalsIgnoreCase("L") && destination.equalsIgnoreCase("L"))
	{
		n = JOptionPane.showConfirmDialog(Main.frame,
			"Trying to link left side to left. Continue?",
			"Link", JOptionPane.YES_NO_OPTION);
	}
	//Trying to link right to right
	else if(source.equalsIgnoreCase("R") && destination.equalsIgnoreCase("R"))
	{
		n = JOptionPane.showConfirmDialog(Main.frame,
		"Trying to link right side to right. Continue?",
		"Link", JOptionPane.YES_NO_OPTION);
	}

	if (n == JOptionPane.YES_OPTION)
	{
		//Link from left side
		if(source.equalsIgnoreCase("L"))
		{
//Link side point - to - point
if(destination.equalsIgnoreCase("R"))
{
	boolean extendLeftPoints = false;
	//Prompt user only if extrude has 2 sides and it cannot be
	//optimally modified
	if(isRightLinked(surface) == true &&
		surface.leftPointsExtendable(linkedSurface.getRightPoints())
			== true)
	{
		int q = JOptionPane.showConfirmDialog(Main.frame,
		"Do you want to extend the Extrude surface?",
		"Link", JOptionPane.YES_NO_OPTION);

		if(q == JOptionPane.YES_OPTION)
		{
	extendLeftPoints = true;
		}
	}

	surface.modifyLeftPoints(
		linkedSurface.getRightPoints(),
		extendLeftPoints);

	//Check if other surfaces need updating due to rightPoints change
	SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
}
else
{
	boolean extendLeftPoints = false;
	//Prompt user only if extrude has 2 sides and it cannot be
	//optimally modified
	if(isRightLinked(surface) == true &&
		surface.leftPointsExtendable(linkedSurface.getLeftPoints())
			== true)
	{
		int q = JOptionPane.showConfirmDialog(Main.frame,
		"Do you want to extend the Extrude surface?",
		"Link", JOptionPane.YES_NO_OPTION);

		if(q == JOptionPane.YES_OPTION)
		{
	extendLeftPoints = true;
		}
	}

	surface.modifyLeftPoints(
		linkedSurface.getLeftPoints(),
		extendLeftPoints);

	//Check if other surfaces need updating due to leftPoints change
	SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
}
		}
		//Link to right side
		else
		{
//Link side point - to point
if(destination.equalsIgnoreCase("R"))
{
	boolean extendRightPoints = false;
	//Prompt user only if extrude has 2 sides and it cannot be
	//optimally modified
	if(isLeftLinked(surface) == true &&
		surface.rightPointsExtendable(linkedSurface.getRightPoints())
			== true)
	{
		int q = JOptionPane.showConfirmDialog(Main.frame,
		"Do you want to extend the Extrude surface?",
		"Link", JOptionPane.YES_NO_OPTION);

		if(q == JOptionPane.YES_OPTION)
		{
	extendRightPoints = true;
		}
	}

	surface.modifyRightPoints(
		linkedSurface.getRightPoints(),
		extendRightPoints);

	//Check if other surfaces need updating due to rightPoints change
	SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
}
else
{
	boolean extendRightPoints = false;
	//Prompt user only if extrude has 2 sides and it cannot be
	//optimally modified
	if(isLeftLinked(surface) == true &&
		surface.rightPointsExtendable(linkedSurface.getLeftPoints())
			== true)
	{
		int q = JOptionPane.showConfirmDialog(Main.frame,
		"Do you want to extend the Extrude surface?",
		"Link", JOptionPane.YES_NO_OPTION);

		if(q == JOptionPane.YES_OPTION)
		{
	extendRightPoints = true;
		}
	}

	surface.modifyRightPoints(
		linkedSurface.getLeftPoints(),
		extendRightPoints);

	//Check if other surfaces need updating due to leftPoints change
	SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
}
		}

		String floorName = linkedSurface.getFloorName();
		Integer surfaceID = linkedSurface.getID();
		surface.linkVertex(source, floorName, surfaceID, destination);

		String activeFloorName = surface.getFloorName();
		Integer activeSurfaceID = surface.getID();
		linkedSurface.linkVertex(destination, activeFloorName, activeSurfaceID, source);

		LinkUtil.saveMirrorSymmetryState(surface);
		LinkUtil.removeMirrorSymmetryInLink();
		SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);

		MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(
		null);
	}
}
else
{
JOptionPane.showMessageDialog(Main.frame, "Side already linked");
}
}


/**
* This method linked an Quad surface to an Revolve surface.
* @param surface Surface to be linked
* @param linkedSurface target surface to link to
* @param destination destination side on the linked surface
*/
public static void linkQuadToRevolve(QuadSurface surface,
RevolveSurface linkedSurface, String destination)
{
String linkedSurfaceFloorName = linkedSurface.getFloorName();
Integer linkedSurfaceID = linkedSurface.getID();

Point3d p1_base = null;
Point3d p2_base = null;
Point3d p1_offset = null;
Point3d p2_offset = null;

String to1 = null;
String to2 = null;

double zOffset = 0.0;
// Seating surfaces are lifted by seatingHeight, all others by standingHeight.
if(surface.isSeating())
{
zOffset = Audience.seatingHeight;
}
else
{
zOffset = Audience.standingHeight;
}

if(destination.equalsIgnoreCase("L0"))
{
// Destination "Lk" names the edge between left points k and k+1, and its vertex names are 1-based.
// "L0" gives CL1/CL2 with points 0 and 1; "L3" gives CL4/CL5 with points 3 and 4. The left list
// must hold at least k+2 points, otherwise get throws IndexOutOfBoundsException.
to1 = "CL1";
to2 = "CL2";
p1_base = Util.getCopyPoint(linkedSurface.getLeftPoints().get(0));
p2_base = Util.getCopyPoint(linkedSurface.getLeftPoints().get(1));
p1_offset = Util.getCopyPoint(p1_base);
p2_offset = Util.getCopyPoint(p2_base);
// The V vertices get these raised copies and the FV vertices get the base points. For example, a
// base point at z = 2.0 on a standing surface becomes z = 2.0 + standingHeight, while its FV stays
// at 2.0.
p1_offset.z += zOffset;
p2_offset.z += zOffset;
}
else if(destination.equalsIgnoreCase("L1"))
{
to1 = "CL2";
to2 = "CL3";
p1_base = Util.getCopyPoint(linkedSurface.getLeftPoints().get(1));
p2_base = Util.getCopyPoint(linkedSurface.getLeftPoints().get(2));
p1_offset = Util.getCopyPoint(p1_base);
p2_offset = Util.getCopyPoint(p2_base);
p1_offset.z += zOffset;
p2_offset.z += zOffset;
}
else if(destination.equalsIgnoreCase("L2"))
{
to1 = "CL3";
to2 = "CL4";
p1_base = Util.getCopyPoint(linkedSurface.getLeftPoints().get(2));
p2_base = Util.getCopyPoint(linkedSurface.getLeftPoints().get(3));
p1_offset = Util.getCopyPoint(p1_base);
p2_offset = Util.getCopyPoint(p2_base);
p1_offset.z += zOffset;
p2_offset.z += zOffset;
}
else if(destination.equalsIgnoreCase("L3"))
{
to1 = "CL4";
to2 = "CL5";
p1_base = Util.getCopyPoint(linkedSurface.getLeftPoints().get(3));
p2_base = Util.getCopyPoint(linkedSurface.getLeftPoints().get(4));
p1_offset = Util.getCopyPoint(p1_base);
p2_offset = Util.getCopyPoint(p2_base);
p1_offset.z += zOffset;
p2_offset.z += zOffset;
}
else if(destination.equalsIgnoreCase("L4"))
{
to1 = "CL5";
to2 = "CL6";
p1_base = Util.getCopyPoint(linkedSurface.getLeftPoints().get(4));
p2_base = Util.getCopyPoint(linkedSurface.getLeftPoints().get(5));
p1_offset = Util.getCopyPoint(p1_base);
p2_offset = Util.getCopyPoint(p2_base);
p1_offset.z += zOffset;
p2_offset.z += zOffset;
}
else if(destination.equalsIgnoreCase("R0"))
{
to1 = "CR1";
to2 = "CR2";
p1_base = Util.getCopyPoint(linkedSurface.getRightPoints().get(0));
p2_base = Util.getCopyPoint(linkedSurface.getRightPoints().get(1));
p1_offset = Util.getCopyPoint(p1_base);
p2_offset = Util.getCopyPoint(p2_base);
p1_offset.z += zOffset;
p2_offset.z += zOffset;
}
else if(destination.equalsIgnoreCase("R1"))
{
to1 = "CR2";
to2 = "CR3";
p1_base = Util.getCopyPoint(linkedSurface.getRightPoints().get(1));
p2_base = Util.getCopyPoint(linkedSurface.getRightPoints().get(2));
p1_offset = Util.getCopyPoint(p1_base);
p2_offset = Util.getCopyPoint(p2_base);
p1_offset.z += zOffset;
p2_offset.z += zOffset;
}
else if(destination.equalsIgnoreCase("R2"))
{
to1 = "CR3";
to2 = "CR4";
p1_base = Util.getCopyPoint(linkedSurface.getRightPoints().get(2));
p2_base = Util.getCopyPoint(linkedSurface.getRightPoints().get(3));
p1_offset = Util.getCopyPoint(p1_base);
p2_offset = Util.getCopyPoint(p2_base);
p1_offset.z += zOffset;
p2_offset.z += zOffset;
}
else if(destination.equalsIgnoreCase("R3"))
{
to1 = "CR4";
to2 = "CR5";
p1_base = Util.getCopyPoint(linkedSurface.getRightPoints().get(3));
p2_base = Util.getCopyPoint(linkedSurface.getRightPoints().get(4));
p1_offset = Util.getCopyPoint(p1_base);
p2_offset = Util.getCopyPoint(p2_base);
p1_offset.z += zOffset;
p2_offset.z += zOffset;
}
else if(destination.equalsIgnoreCase("R4"))
{
to1 = "CR5";
to2 = "CR6";
p1_base = Util.getCopyPoint(linkedSurface.getRightPoints().get(4));
p2_base = Util.getCopyPoint(linkedSurface.getRightPoints().get(5));
p1_offset = Util.getCopyPoint(p1_base);
p2_offset = Util.getCopyPoint(p2_base);
p1_offset.z += zOffset;
p2_offset.z += zOffset;
}

// A destination outside L0–L4 and R0–R4 leaves both points null. The call then does nothing: no
// link, no message and no Ctrl-Z entry.
if ((p1_base != null) && (p2_base != null))
{
	// The r0–r3 flags are tested in this order and only the first one set is used. That flag is
	// cleared after linking so a later call does not relink the same quad edge.
	if(DesignRoomSurfacePanel.r0Selected)
	{
		if (destination.startsWith("L"))   //Same side as to1 and to2 as source
		{
			String from1 = "V0";
			String from2 = "V1";
			// saveLinkEdgeInfo has to run before setV0/setV1 below. It reads the current vertices,
			// floor vertices and polars and pushes them as the Ctrl-Z entry, so calling it after
			// the setters would save the already linked positions.
			saveLinkEdgeInfo(surface, linkedSurface, from1, from2, to1, to2);

			surface.setV0(p1_offset);
			surface.setV1(p2_offset);
			surface.setFV0(p1_base);
			surface.setFV1(p2_base);
			// Polars are computed from the floor points (FV), not the raised ones.
			Polar p0 = PolarUtil.getPolar(surface.getFV0());
			surface.setP0(p0);
			Polar p1 = PolarUtil.getPolar(surface.getFV1());
			surface.setP1(p1);

			surface.linkVertex(from1, linkedSurfaceFloorName, linkedSurfaceID, to1);
			surface.linkVertex(from2, linkedSurfaceFloorName, linkedSurfaceID, to2);

			String activeFloorName = surface.getFloorName();
			Integer activeSurfaceID = surface.getID();
			linkedSurface.linkVertex(to1, activeFloorName, activeSurfaceID, from1);
			linkedSurface.linkVertex(to2, activeFloorName, activeSurfaceID, from2);
		}
		else   //Destination is right side.  1 to1, 0 to 2
		{
			// For a right-side destination the edge is paired the other way round: V1 takes to1
			// and its points, V0 takes to2. from1/from2 go to saveLinkEdgeInfo in this same order
			// so the saved entries line up with to1/to2.
			String from1 = "V1";
			String from2 = "V0";
			saveLinkEdgeInfo(surface, linkedSurface, from1, from2, to1, to2);

			surface.setV1(p1_offset);
			surface.setV0(p2_offset);
			surface.setFV1(p1_base);
			surface.setFV0(p2_base);
			Polar p1 = PolarUtil.getPolar(surface.getFV1());
			surface.setP1(p1);
			Polar p0 = PolarUtil.getPolar(surface.getFV0());
			surface.setP0(p0);

			surface.linkVertex(from1, linkedSurfaceFloorName, linkedSurfaceID, to1);
			surface.linkVertex(from2, linkedSurfaceFloorName, linkedSurfaceID, to2);

			String activeFloorName = surface.getFloorName();
			Integer activeSurfaceID = surface.getID();
			linkedSurface.linkVertex(to1, activeFloorName, activeSurfaceID, from1);
			linkedSurface.linkVertex(to2, activeFloorName, activeSurfaceID, from2);
		}
		// Both quad vertices of the edge are flagged as linked for the surface panel.
		DesignRoomSurfacePanel.v0Linked = true;
		DesignRoomSurfacePanel.v1Linked = true;

		DesignRoomSurfacePanel.r0Selected = false;

		LinkUtil.saveMirrorSymmetryState(surface);
		LinkUtil.removeMirrorSymmetryInLink();
		SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);

		MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(
		null);
	}
	else if(DesignRoomSurfacePanel.r1Selected)  //V1 =to1, V2=to2
	{
		// Edges r1 and r3 map the same way for left and right destinations; only r0 and r2 swap.
		String from1 = "V1";
		String from2 = "V2";
		saveLinkEdgeInfo(surface, linkedSurface, from1, from2, to1, to2);

		surface.setV1(p1_offset);
		surface.setV2(p2_offset);
		surface.setFV1(p1_base);
		surface.setFV2(p2_base);
		Polar p1 = PolarUtil.getPolar(surface.getFV1());
		surface.setP1(p1);
		Polar p2 = PolarUtil.getPolar(surface.getFV2());
		surface.setP2(p2);

		surface.linkVertex(from1, linkedSurfaceFloorName, linkedSurfaceID, to1);
		surface.linkVertex(from2, linkedSurfaceFloorName, linkedSurfaceID, to2);

		String activeFloorName = surface.getFloorName();
		Integer activeSurfaceID = surface.getID();
		linkedSurface.linkVertex(to1, activeFloorName, activeSurfaceID, from1);
		linkedSurface.linkVertex(to2, activeFloorName, activeSurfaceID, from2);

		DesignRoomSurfacePanel.v1Linked = true;
		DesignRoomSurfacePanel.v2Linked = true;

		DesignRoomSurfacePanel.r1Selected = false;

		LinkUtil.saveMirrorSymmetryState(surface);
		LinkUtil.removeMirrorSymmetryInLink();
		SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);

		MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(
		null);
	}
	else if(DesignRoomSurfacePanel.r2Selected)
	{
		if (destination.startsWith("L"))   //Same side as to1 and to2 as source
		{
			String from1 = "V2";
			String from2 = "V3";
			saveLinkEdgeInfo(surface, linkedSurface, from1, from2, to1, to2);

			surface.setV2(p1_offset);
			surface.setV3(p2_offset);
			surface.setFV2(p1_base);
			surface.setFV3(p2_base);
			Polar p2 = PolarUtil.getPolar(surface.getFV2());
			surface.setP2(p2);
			Polar p3 = PolarUtil.getPolar(surface.getFV3());
			surface.setP3(p3);

			surface.linkVertex(from1, linkedSurfaceFloorName, linkedSurfaceID, to1);
			surface.linkVertex(from2, linkedSurfaceFloorName, linkedSurfaceID, to2);

			String activeFloorName = surface.getFloorName();
			Integer activeSurfaceID = surface.getID();
			linkedSurface.linkVertex(to1, activeFloorName, activeSurfaceID, from1);
			linkedSurface.linkVertex(to2, activeFloorName, activeSurfaceID, from2);
		}
		else   //Destination is right side.  3 to 1, 2 to 2
		{
			String from1 = "V3";
			String from2 = "V2";
			saveLinkEdgeInfo(surface, linkedSurface, from1, from2, to1, to2);

			surface.setV3(p1_offset);
			surface.setV2(p2_offset);
			surface.setFV3(p1_base);
			surface.setFV2(p2_base);
			Polar p3 = PolarUtil.getPolar(surface.getFV3());
			surface.setP3(p3);
			Polar p2 = PolarUtil.getPolar(surface.getFV2());
			surface.setP2(p2);

			surface.linkVertex(from1, linkedSurfaceFloorName, linkedSurfaceID, to1);
			surface.linkVertex(from2, linkedSurfaceFloorName, linkedSurfaceID, to2);

			String activeFloorName = surface.getFloorName();
			Integer activeSurfaceID = surface.getID();
			linkedSurface.linkVertex(to1, activeFloorName, activeSurfaceID, from1);
			linkedSurface.linkVertex(to2, activeFloorName, activeSurfaceID, from2);
		}
		DesignRoomSurfacePanel.v2Linked = true;
		DesignRoomSurfacePanel.v3Linked = true;

		DesignRoomSurfacePanel.r2Selected = false;

		LinkUtil.saveMirrorSymmetryState(surface);
		LinkUtil.removeMirrorSymmetryInLink();
		SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);

		MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(
		null);
	}
	else if(DesignRoomSurfacePanel.r3Selected)  //V0=to1, V3 = to2
	{
		String from1 = "V0";
		String from2 = "V3";
		saveLinkEdgeInfo(surface, linkedSurface, from1, from2, to1, to2);

		surface.setV0(p1_offset);
		surface.setV3(p2_offset);
		surface.setFV0(p1_base);
		surface.setFV3(p2_base);
		Polar p0 = PolarUtil.getPolar(surface.getFV0());
		surface.setP0(p0);
		Polar p3 = PolarUtil.getPolar(surface.getFV3());
		surface.setP3(p3);

		surface.linkVertex(from1, linkedSurfaceFloorName, linkedSurfaceID, to1);
		surface.linkVertex(from2, linkedSurfaceFloorName, linkedSurfaceID, to2);

		String activeFloorName = surface.getFloorName();
		Integer activeSurfaceID = surface.getID();
		linkedSurface.linkVertex(to1, activeFloorName, activeSurfaceID, from1);
		linkedSurface.linkVertex(to2, activeFloorName, activeSurfaceID, from2);

		DesignRoomSurfacePanel.v0Linked = true;
		DesignRoomSurfacePanel.v3Linked = true;

		DesignRoomSurfacePanel.r3Selected = false;

		LinkUtil.saveMirrorSymmetryState(surface);
		LinkUtil.removeMirrorSymmetryInLink();
		SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);

		MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(
		null);
	}
}  //if((p1_base != null) && (p2_base != null))
}   //linkQuadToRevolve()




/**
* This method linked an quad surface to an Extrude surface.
* @param surface Surface to be linked
* @param linkedSurface target surface to link to
* @param destination destination side on the linked surface
*/
public static void linkQuadToExtrude(QuadSurface surface,
ExtrudeSurface linkedSurface, String destination)
{
String linkedSurfaceFloorName = linkedSurface.getFloorName();
Integer linkedSurfaceID = linkedSurface.getID();

Point3d p1_base = null;
Point3d p2_base = null;
Point3d p1_offset = null;
Point3d p2_offset = null;

String to1 = null;
String to2 = null;

double zOffset = 0.0;
if(surface.isSeating())
{
	zOffset = Audience.seatingHeight;
}
else
{
	zOffset = Audience.standingHeight;
}

// Besides L0–L4 and R0–R4, handled as for a revolve, an extrude also accepts F and B for its front
// and back edges.
if(destination.equalsIgnoreCase("F"))
{
	// The front edge joins index 0 of the left points with index 0 of the right points, named CL1
	// and CR1.
	to1 = "CL1";
	to2 = "CR1";
	p1_base = Util.getCopyPoint(linkedSurface.getLeftPoints().get(0));
	p2_base = Util.getCopyPoint(linkedSurface.getRightPoints().get(0));
	p1_offset = Util.getCopyPoint(p1_base);
	p2_offset = Util.getCopyPoint(p2_base);
	p1_offset.z += zOffset;
	p2_offset.z += zOffset;
}
else if(destination.equalsIgnoreCase("B"))
{
	// Control vertex names are 1-based, list indices 0-based. With 4 control points lastPtIdx is
	// 3, giving "CR4"/"CL4" and right/left point 3. The left and right point lists are indexed by
	// the control point count, so each must be at least that long.
	int lastPtIdx = linkedSurface.getControlPoints().size() - 1;
	to1 = "CR" + (lastPtIdx + 1);
	to2 = "CL" + (lastPtIdx + 1);
	// The back edge starts on the right: to1 and p1 come from the right side, to2 and p2 from the
	// left.
	p1_base = Util.getCopyPoint(linkedSurface.getRightPoints().get(
		lastPtIdx));
	p2_base = Util.getCopyPoint(linkedSurface.getLeftPoints().get(
		lastPtIdx));
	p1_offset = Util.getCopyPoint(p1_base);
	p2_offset = Util.getCopyPoint(p2_base);
	p1_offset.z += zOffset;
	p2_offset.z += zOffset;
}
else if(destination.equalsIgnoreCase("L0"))
{
	to1 = "CL1";
	to2 = "CL2";
	p1_base = Util.getCopyPoint(linkedSurface.getLeftPoints().get(0));
	p2_base = Util.getCopyPoint(linkedSurface.getLeftPoints().get(1));
	p1_offset = Util.getCopyPoint(p1_base);
	p2_offset = Util.getCopyPoint(p2_base);
	p1_offset.z += zOffset;
	p2_offset.z += zOffset;
}
else if(destination.equalsIgnoreCase("L1"))
{
	to1 = "CL2";
	to2 = "CL3";
	p1_base = Util.getCopyPoint(linkedSurface.getLeftPoints().get(1));
	p2_base = Util.getCopyPoint(linkedSurface.getLeftPoints().get(2));
	p1_offset = Util.getCopyPoint(p1_base);
	p2_offset = Util.getCopyPoint(p2_base);
	p1_offset.z += zOffset;
	p2_offset.z += zOffset;
}
else if(destination.equalsIgnoreCase("L2"))
{
	to1 = "CL3";
	to2 = "CL4";
	p1_base = Util.getCopyPoint(linkedSurface.getLeftPoints().get(2));
	p2_base = Util.getCopyPoint(linkedSurface.getLeftPoints().get(3));
	p1_offset = Util.getCopyPoint(p1_base);
	p2_offset = Util.getCopyPoint(p2_base);
	p1_offset.z += zOffset;
	p2_offset.z += zOffset;
}
else if(destination.equalsIgnoreCase("L3"))
{
	to1 = "CL4";
	to2 = "CL5";
	p1_base = Util.getCopyPoint(linkedSurface.getLeftPoints().get(3));
	p2_base = Util.getCopyPoint(linkedSurface.getLeftPoints().get(4));
	p1_offset = Util.getCopyPoint(p1_base);
	p2_offset = Util.getCopyPoint(p2_base);
	p1_offset.z += zOffset;
	p2_offset.z += zOffset;
}
else if(destination.equalsIgnoreCase("L4"))
{
	to1 = "CL5";
	to2 = "CL6";
	p1_base = Util.getCopyPoint(linkedSurface.getLeftPoints().get(4));
	p2_base = Util.getCopyPoint(linkedSurface.getLeftPoints().get(5));
	p1_offset = Util.getCopyPoint(p1_base);
	p2_offset = Util.getCopyPoint(p2_base);
	p1_offset.z += zOffset;
	p2_offset.z += zOffset;
}
else if(destination.equalsIgnoreCase("R0"))
{
	to1 = "CR1";
	to2 = "CR2";
	p1_base = Util.getCopyPoint(linkedSurface.getRightPoints().get(0));
	p2_base = Util.getCopyPoint(linkedSurface.getRightPoints().get(1));
	p1_offset = Util.getCopyPoint(p1_base);
	p2_offset = Util.getCopyPoint(p2_base);
	p1_offset.z += zOffset;
	p2_offset.z += zOffset;
}
else if(destination.equalsIgnoreCase("R1"))
{
	to1 = "CR2";
	to2 = "CR3";
	p1_base = Util.getCopyPoint(linkedSurface.getRightPoints().get(1));
	p2_base = Util.getCopyPoint(linkedSurface.getRightPoints().get(2));
	p1_offset = Util.getCopyPoint(p1_base);
	p2_offset = Util.getCopyPoint(p2_base);
	p1_offset.z += zOffset;
	p2_offset.z += zOffset;
}
else if(destination.equalsIgnoreCase("R2"))
{
	to1 = "CR3";
	to2 = "CR4";
	p1_base = Util.getCopyPoint(linkedSurface.getRightPoints().get(2));
	p2_base = Util.getCopyPoint(linkedSurface.getRightPoints().get(3));
	p1_offset = Util.getCopyPoint(p1_base);
	p2_offset = Util.getCopyPoint(p2_base);
	p1_offset.z += zOffset;
	p2_offset.z += zOffset;
}
else if(destination.equalsIgnoreCase("R3"))
{
	to1 = "CR4";
	to2 = "CR5";
	p1_base = Util.getCopyPoint(linkedSurface.getRightPoints().get(3));
	p2_base = Util.getCopyPoint(linkedSurface.getRightPoints().get(4));
	p1_offset = Util.getCopyPoint(p1_base);
	p2_offset = Util.getCopyPoint(p2_base);
	p1_offset.z += zOffset;
	p2_offset.z += zOffset;
}
else if(destination.equalsIgnoreCase("R4"))
{
	to1 = "CR5";
	to2 = "CR6";
	p1_base = Util.getCopyPoint(linkedSurface.getRightPoints().get(4));
	p2_base = Util.getCopyPoint(linkedSurface.getRightPoints().get(5));
	p1_offset = Util.getCopyPoint(p1_base);
	p2_offset = Util.getCopyPoint(p2_base);
	p1_offset.z += zOffset;
	p2_offset.z += zOffset;
}

if ((p1_base != null) && (p2_base != null))
{
	// Edge selection and vertex pairing match linkQuadToRevolve.
	if(DesignRoomSurfacePanel.r0Selected)
	{
		if (destination.startsWith("L"))   //Same side as to1 and to2 as source
		{
			String from1 = "V0";
			String from2 = "V1";
			saveLinkEdgeInfo(surface, linkedSurface, from1, from2, to1, to2);

			surface.setV0(p1_offset);
			surface.setV1(p2_offset);
			surface.setFV0(p1_base);
			surface.setFV1(p2_base);
			Polar p0 = PolarUtil.getPolar(surface.getFV0());
			surface.setP0(p0);
			Polar p1 = PolarUtil.getPolar(surface.getFV1());
			surface.setP1(p1);

			surface.linkVertex(from1, linkedSurfaceFloorName, linkedSurfaceID, to1);
			surface.linkVertex(from2, linkedSurfaceFloorName, linkedSurfaceID, to2);

			String activeFloorName = surface.getFloorName();
			Integer activeSurfaceID = surface.getID();
			linkedSurface.linkVertex(to1, activeFloorName, activeSurfaceID, from1);
			linkedSurface.linkVertex(to2, activeFloorName, activeSurfaceID, from2);
		}
		else   //Destination is right side.  1 to1, 0 to 2
		{
			String from1 = "V1";
			String from2 = "V0";
			saveLinkEdgeInfo(surface, linkedSurface, from1, from2, to1, to2);

			surface.setV1(p1_offset);
			surface.setV0(p2_offset);
			surface.setFV1(p1_base);
			surface.setFV0(p2_base);
			Polar p1 = PolarUtil.getPolar(surface.getFV1());
			surface.setP1(p1);
			Polar p0 = PolarUtil.getPolar(surface.getFV0());
			surface.setP0(p0);

			surface.linkVertex(from1, linkedSurfaceFloorName, linkedSurfaceID, to1);
			surface.linkVertex(from2, linkedSurfaceFloorName, linkedSurfaceID, to2);

			String activeFloorName = surface.getFloorName();
			Integer activeSurfaceID = surface.getID();
			linkedSurface.linkVertex(to1, activeFloorName, activeSurfaceID, from1);
			linkedSurface.linkVertex(to2, activeFloorName, activeSurfaceID, from2);
		}
		DesignRoomSurfacePanel.v0Linked = true;
		DesignRoomSurfacePanel.v1Linked = true;

		DesignRoomSurfacePanel.r0Selected = false;

		LinkUtil.saveMirrorSymmetryState(surface);
		LinkUtil.removeMirrorSymmetryInLink();
		SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);

		MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(
		null);
	}
	else if(DesignRoomSurfacePanel.r1Selected)  //V1 =to1, V2=to2
	{
		String from1 = "V1";
		String from2 = "V2";
		saveLinkEdgeInfo(surface, linkedSurface, from1, from2, to1, to2);

		surface.setV1(p1_offset);
		surface.setV2(p2_offset);
		surface.setFV1(p1_base);
		surface.setFV2(p2_base);
		Polar p1 = PolarUtil.getPolar(surface.getFV1());
		surface.setP1(p1);
		Polar p2 = PolarUtil.getPolar(surface.getFV2());
		surface.setP2(p2);

		surface.linkVertex(from1, linkedSurfaceFloorName, linkedSurfaceID, to1);
		surface.linkVertex(from2, linkedSurfaceFloorName, linkedSurfaceID, to2);

		String activeFloorName = surface.getFloorName();
		Integer activeSurfaceID = surface.getID();
		linkedSurface.linkVertex(to1, activeFloorName, activeSurfaceID, from1);
		linkedSurface.linkVertex(to2, activeFloorName, activeSurfaceID, from2);

		DesignRoomSurfacePanel.v1Linked = true;
		DesignRoomSurfacePanel.v2Linked = true;

		DesignRoomSurfacePanel.r1Selected = false;

		LinkUtil.saveMirrorSymmetryState(surface);
		LinkUtil.removeMirrorSymmetryInLink();
		SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);

		MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(
		null);
	}
	else if(DesignRoomSurfacePanel.r2Selected)
	{
		if (destination.startsWith("L"))   //Same side as to1 and to2 as source
		{
			String from1 = "V2";
			String from2 = "V3";
			saveLinkEdgeInfo(surface, linkedSurface, from1, from2, to1, to2);

			surface.setV2(p1_offset);
			surface.setV3(p2_offset);
			surface.setFV2(p1_base);
			surface.setFV3(p2_base);
			Polar p2 = PolarUtil.getPolar(surface.getFV2());
			surface.setP2(p2);
			Polar p3 = PolarUtil.getPolar(surface.getFV3());
			surface.setP3(p3);

			surface.linkVertex(from1, linkedSurfaceFloorName, linkedSurfaceID, to1);
			surface.linkVertex(from2, linkedSurfaceFloorName, linkedSurfaceID, to2);

			String activeFloorName = surface.getFloorName();
			Integer activeSurfaceID = surface.getID();
			linkedSurface.linkVertex(to1, activeFloorName, activeSurfaceID, from1);
			linkedSurface.linkVertex(to2, activeFloorName, activeSurfaceID, from2);
		}
		else   //Destination is right side.  3 to 1, 2 to 2
		{
			String from1 = "V3";
			String from2 = "V2";
			saveLinkEdgeInfo(surface, linkedSurface, from1, from2, to1, to2);

			surface.setV3(p1_offset);
			surface.setV2(p2_offset);
			surface.setFV3(p1_base);
			surface.setFV2(p2_base);
			Polar p3 = PolarUtil.getPolar(surface.getFV3());
			surface.setP3(p3);
			Polar p2 = PolarUtil.getPolar(surface.getFV2());
			surface.setP2(p2);

			surface.linkVertex(from1, linkedSurfaceFloorName, linkedSurfaceID, to1);
			surface.linkVertex(from2, linkedSurfaceFloorName, linkedSurfaceID, to2);

			String activeFloorName = surface.getFloorName();
			Integer activeSurfaceID = surface.getID();
			linkedSurface.linkVertex(to1, activeFloorName, activeSurfaceID, from1);
			linkedSurface.linkVertex(to2, activeFloorName, activeSurfaceID, from2);
		}
		DesignRoomSurfacePanel.v2Linked = true;
		DesignRoomSurfacePanel.v3Linked = true;

		DesignRoomSurfacePanel.r2Selected = false;

		LinkUtil.saveMirrorSymmetryState(surface);
		LinkUtil.removeMirrorSymmetryInLink();
		SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);

		MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(
		null);
	}
	else if(DesignRoomSurfacePanel.r3Selected)  //V0=to1, V3 = to2
	{
		String from1 = "V0";
		String from2 = "V3";
		saveLinkEdgeInfo(surface, linkedSurface, from1, from2, to1, to2);

		surface.setV0(p1_offset);
		surface.setV3(p2_offset);
		surface.setFV0(p1_base);
		surface.setFV3(p2_base);
		Polar p0 = PolarUtil.getPolar(surface.getFV0());
		surface.setP0(p0);
		Polar p3 = PolarUtil.getPolar(surface.getFV3());
		surface.setP3(p3);

		surface.linkVertex(from1, linkedSurfaceFloorName, linkedSurfaceID, to1);
		surface.linkVertex(from2, linkedSurfaceFloorName, linkedSurfaceID, to2);

		String activeFloorName = surface.getFloorName();
		Integer activeSurfaceID = surface.getID();
		linkedSurface.linkVertex(to1, activeFloorName, activeSurfaceID, from1);
		linkedSurface.linkVertex(to2, activeFloorName, activeSurfaceID, from2);

		DesignRoomSurfacePanel.v0Linked = true;
		DesignRoomSurfacePanel.v3Linked = true;

		DesignRoomSurfacePanel.r3Selected = false;

		LinkUtil.saveMirrorSymmetryState(surface);
		LinkUtil.removeMirrorSymmetryInLink();
		SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);

		MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(
		null);
	}
}
}   //linkQuadToExtrude


/**
* Saves the linked edge state of a surface to the Ctrl-Z stack before linking.
* Clears centerX / centerY on the surface if set.
* @param surface surface being linked
* @param linkedSurface target surface
* @param from1 first vertex on the surface
* @param from2 second vertex on the surface
* @param to1 first vertex on the linked surface
* @param to2 second vertex on the linked surface
*/
public static void saveLinkEdgeInfo(Surface surface, Surface linkedSurface, String from1, String from2, String to1, String to2)
{
// Side effect: a surface linked by an edge loses its centerX and centerY flags, and the floor
// panel is refreshed for each flag cleared.
if(surface.isCenterX() == true)
{
	surface.setCenterX(false);
	Floor floor = DesignRoomFloorPanel.floorMap.get(surface.getFloorName());
	MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterX(floor, surface);
}
if(surface.isCenterY() == true)
{
	surface.setCenterY(false);
	Floor floor = DesignRoomFloorPanel.floorMap.get(surface.getFloorName());
	MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterY(floor, surface);
}
String floorName1 = surface.getFloorName();
String floorName2 = linkedSurface.getFloorName();
Integer surfaceID1 = new Integer(surface.getID());
Integer surfaceID2 = new Integer(linkedSurface.getID());
SurfaceLinkEdgeInfo linkEdgeInfo = new SurfaceLinkEdgeInfo(floorName1, floorName2, surfaceID1, surfaceID2);

// Names are stored in call order, from1 then from2 for this surface and to1 then to2 for the
// target, so index 0 and index 1 pair up.
linkEdgeInfo.addLinkedVertex1(from1);
linkEdgeInfo.addLinkedVertex1(from2);
linkEdgeInfo.addLinkedVertex2(to1);
linkEdgeInfo.addLinkedVertex2(to2);

// Only quads also save polars; arc quads and both triangle types save V and FV only. Surfaces of
// any other type get the names but no saved vertices.
if(surface instanceof QuadSurface)
{
QuadSurface sf = (QuadSurface) surface;
	// Saved values follow the same order as the names: from1's entries first, then from2's.
	if(from1.equalsIgnoreCase("V0"))
	{
		linkEdgeInfo.addSavedVertex1(sf.getV0());
		linkEdgeInfo.addSavedFVertex1(sf.getFV0());
		linkEdgeInfo.addSavedPolar1(sf.getP0());
	}
	else if(from1.equalsIgnoreCase("V1"))
	{
		linkEdgeInfo.addSavedVertex1(sf.getV1());
		linkEdgeInfo.addSavedFVertex1(sf.getFV1());
		linkEdgeInfo.addSavedPolar1(sf.getP1());
	}
	else if(from1.equalsIgnoreCase("V2"))
	{
		linkEdgeInfo.addSavedVertex1(sf.getV2());
		linkEdgeInfo.addSavedFVertex1(sf.getFV2());
		linkEdgeInfo.addSavedPolar1(sf.getP2());
	}
	else if(from1.equalsIgnoreCase("V3"))
	{
		linkEdgeInfo.addSavedVertex1(sf.getV3());
		linkEdgeInfo.addSavedFVertex1(sf.getFV3());
		linkEdgeInfo.addSavedPolar1(sf.getP3());
	}

	if(from2.equalsIgnoreCase("V0"))
	{
		linkEdgeInfo.addSavedVertex1(sf.getV0());
		linkEdgeInfo.addSavedFVertex1(sf.getFV0());
		linkEdgeInfo.addSavedPolar1(sf.getP0());
	}
	else if(from2.equalsIgnoreCase("V1"))
	{
		linkEdgeInfo.addSavedVertex1(sf.getV1());
		linkEdgeInfo.addSavedFVertex1(sf.getFV1());
		linkEdgeInfo.addSavedPolar1(sf.getP1());
	}
	else if(from2.equalsIgnoreCase("V2"))
	{
		linkEdgeInfo.addSavedVertex1(sf.getV2());
		linkEdgeInfo.addSavedFVertex1(sf.getFV2());
		linkEdgeInfo.addSavedPolar1(sf.getP2());
	}
	else if(from2.equalsIgnoreCase("V3"))
	{
		linkEdgeInfo.addSavedVertex1(sf.getV3());
		linkEdgeInfo.addSavedFVertex1(sf.getFV3());
		linkEdgeInfo.addSavedPolar1(sf.getP3());
	}
}   // surface instanceOf QuadSurface
else if(surface instanceof ArcQuadSurface)
{
	ArcQuadSurface sf = (ArcQuadSurface) surface;
if(from1.equalsIgnoreCase("V0"))
{
	linkEdgeInfo.addSavedVertex1(sf.getV0());
	linkEdgeInfo.addSavedFVertex1(sf.getFV0());
}
else if(from1.equalsIgnoreCase("V1"))
{
	linkEdgeInfo.addSavedVertex1(sf.getV1());
	linkEdgeInfo.addSavedFVertex1(sf.getFV1());
}
else if(from1.equalsIgnoreCase("V2"))
{
	linkEdgeInfo.addSavedVertex1(sf.getV2());
	linkEdgeInfo.addSavedFVertex1(sf.getFV2());
}
else if(from1.equalsIgnoreCase("V3"))
{
	linkEdgeInfo.addSavedVertex1(sf.getV3());
	linkEdgeInfo.addSavedFVertex1(sf.getFV3());
}

if(from2.equalsIgnoreCase("V0"))
	{
	linkEdgeInfo.addSavedVertex1(sf.getV0());
	linkEdgeInfo.addSavedFVertex1(sf.getFV0());
}
else if(from2.equalsIgnoreCase("V1"))
{
	linkEdgeInfo.addSavedVertex1(sf.getV1());
	linkEdgeInfo.addSavedFVertex1(sf.getFV1());
}
else if(from2.equalsIgnoreCase("V2"))
{
	linkEdgeInfo.addSavedVertex1(sf.getV2());
	linkEdgeInfo.addSavedFVertex1(sf.getFV2());
}
else if(from2.equalsIgnoreCase("V3"))
{
	linkEdgeInfo.addSavedVertex1(sf.getV3());
	linkEdgeInfo.addSavedFVertex1(sf.getFV3());
}
}   // surface instanceOf ArcQuadSurface
else if(surface instanceof TriSurface)
{
	TriSurface sf = (TriSurface) surface;
// Triangles only match V0–V2, so a V3 name saves nothing for that vertex.
if(from1.equalsIgnoreCase("V0"))
{
	linkEdgeInfo.addSavedVertex1(sf.getV0());
	linkEdgeInfo.addSavedFVertex1(sf.getFV0());
}
else if(from1.equalsIgnoreCase("V1"))
{
	linkEdgeInfo.addSavedVertex1(sf.getV1());
	linkEdgeInfo.addSavedFVertex1(sf.getFV1());
}
else if(from1.equalsIgnoreCase("V2"))
{
	linkEdgeInfo.addSavedVertex1(sf.getV2());
	linkEdgeInfo.addSavedFVertex1(sf.getFV2());
}

if(from2.equalsIgnoreCase("V0"))
{
	linkEdgeInfo.addSavedVertex1(sf.getV0());
	linkEdgeInfo.addSavedFVertex1(sf.getFV0());
}
else if(from2.equalsIgnoreCase("V1"))
{
	linkEdgeInfo.addSavedVertex1(sf.getV1());
	linkEdgeInfo.addSavedFVertex1(sf.getFV1());
}
else if(from2.equalsIgnoreCase("V2"))
{
	linkEdgeInfo.addSavedVertex1(sf.getV2());
	linkEdgeInfo.addSavedFVertex1(sf.getFV2());
}
}    // surface instanceOf TriSurface
else if(surface instanceof ArcTriSurface)
{
	ArcTriSurface sf = (ArcTriSurface) surface;
if(from1.equalsIgnoreCase("V0"))
{
	linkEdgeInfo.addSavedVertex1(sf.getV0());
	linkEdgeInfo.addSavedFVertex1(sf.getFV0());
}
else if(from1.equalsIgnoreCase("V1"))
{
	linkEdgeInfo.addSavedVertex1(sf.getV1());
	linkEdgeInfo.addSavedFVertex1(sf.getFV1());
}
else if(from1.equalsIgnoreCase("V2"))
{
	linkEdgeInfo.addSavedVertex1(sf.getV2());
	linkEdgeInfo.addSavedFVertex1(sf.getFV2());
}

if(from2.equalsIgnoreCase("V0"))
{
	linkEdgeInfo.addSavedVertex1(sf.getV0());
	linkEdgeInfo.addSavedFVertex1(sf.getFV0());
}
else if(from2.equalsIgnoreCase("V1"))
{
	linkEdgeInfo.addSavedVertex1(sf.getV1());
	linkEdgeInfo.addSavedFVertex1(sf.getFV1());
}
else if(from2.equalsIgnoreCase("V2"))
{
	linkEdgeInfo.addSavedVertex1(sf.getV2());
	linkEdgeInfo.addSavedFVertex1(sf.getFV2());
}
}      // if surface instanceOf ArcTriSurface

// Exactly one "LinkSide" action per call, pushed before the caller moves any vertex.
ActionObject aObj = new ActionObject("LinkSide");
aObj.setActionInfo(linkEdgeInfo);
Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
DesignPanelDisplayUtil.addCLMsg ("Link Side");

}   //saveLinkEdgeInfo
}
