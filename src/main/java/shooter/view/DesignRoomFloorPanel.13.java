package shooter.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import shooter.Main;
import shooter.controller.ClearAllDataListener;
import shooter.controller.LoadFloorListener;
import shooter.controller.MsgHandler;
import shooter.model.Floor;
import shooter.model.RefAxis;
import shooter.model.Surface;

/**
 * Shows the floors of the design, keeps the shared floor and surface maps, and builds the add and
 * edit floor dialogs. One instance listens to every button and combo in those dialogs.
 */
public class DesignRoomFloorPanel extends JPanel implements ActionListener, ItemListener, LoadFloorListener, ClearAllDataListener
{
    public static JComboBox nameSelectCombo = null;
    // for edit floor
    public JDialog editFloorDialog = null;
    Floor editFloor = null;
    JTextField editFloorName = null;
    private JComboBox editFloorRefAxisCombo = null;
    private JComboBox editAvailableColors = null;
    private JTextField editColorBox = null;

    private Color3f editFloorColor = null;
    private JRadioButton editInitSitting = null;
    private JRadioButton editInitStanding = null;
    private JRadioButton editSeating = null;
    private JRadioButton editStanding = null;
    private JCheckBox editInitActivate = null;
    private JRadioButton editActivate = null;
    private JRadioButton editDeActivate = null;
    // for new floor
    public JDialog addNewFloorDialog = null;
    JTextField addNewFloorName = null;
    private JComboBox addNewFloorRefAxisCombo = null;
    private JComboBox newAvailableColors = null;
    private JTextField addNewFloorColorBox = null;
    private Color3f newFloorColor = null;
    private JRadioButton newSeating = null;
    private JRadioButton newStanding = null;
    private JCheckBox newActivate = null;

    /**
     * These are keyed by floor name. floorSurfacesMap maps each floor to its surfaces by ID, and
     * selectedSurfaceMap holds the last selected surface of each floor.
     */
    public static Map<String, Floor> floorMap = new HashMap<String, Floor>();
    public static Map< String, Map<Integer, Surface> > floorSurfacesMap = new HashMap<String, Map<Integer, Surface> >();
    public static Map<String, Surface> selectedSurfaceMap = new HashMap<String, Surface>();
    /**
     * This is the selection on the displayed floor. It is null when that floor has no selected
     * surface.
     */
    public static Surface selectedSurface = null;

    int boxHeight = 21;
    
    /**
     * Draw the surfaces associated with the specified floor.
     * @param floor
     */
    @Override
    public void loadSurfaces(Floor floor)
    {
        for (Surface surface : floor.getSurfaceList())
        {
            String refAxisName = floor.getRefAxisName();
            // The floor's ref axis must be present in refAxisMap, or refAxis is null here. Each
            // surface is rotated by the axis angle and moved to the axis origin at z = 0.
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, false);
        }
        
        // Cabinets are redrawn once, after every surface of the floor has been drawn.
        MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
    }

    /**
     * Load the specified floor.
     * @param floor
     */
    @Override
    public void loadFloor(Floor floor, String selectedSurfaceID)
    {
        String floorName = floor.getName();
        // Loading a floor whose name is already present replaces both its entry and its surface
        // map.
        floorMap.put(floorName, floor);
        
        Map<Integer, Surface> surfaceMap = new HashMap<Integer, Surface>();
        floorSurfacesMap.put(floorName, surfaceMap);
        
        List<Surface> surfaceList = floor.getSurfaceList();
        for (Surface surface : surfaceList)
        {
            Integer surfaceID = surface.getID();
            surfaceMap.put(surfaceID, surface);
        }
        
        // mark the current surface as selected for this floor
        // if the selected surface ID cannot be parsed then select the first surface
        if (surfaceList.size() > 0)
        {
            try
            {
                // A null or non-numeric ID throws here and falls through to the first surface. A
                // numeric ID with no matching surface stores null for this floor, which
                // displayFloor treats as no surface selected.
                Integer surfaceID = new Integer(selectedSurfaceID);
                Surface surface = surfaceMap.get(surfaceID);
                selectedSurfaceMap.put(floorName, surface);
            }
            catch (Exception ex)
            {
                // select the first one
                Surface surface = surfaceList.get(0);
                selectedSurfaceMap.put(floorName, surface);
            }
        }

        // An item added to an empty JComboBox becomes the selected item and fires an ItemEvent.
        // Detaching this listener keeps loading from triggering the floor-change handling.
        nameSelectCombo.removeItemListener(this);
        nameSelectCombo.addItem(floorName);
        nameSelectCombo.addItemListener(this);

    }

    /**
     * Add a floor a floor panel. Also add the floor name to the nameSelectCombo box below the design canvas.
     */
    public void addFloor()
    {
        String name = addNewFloorName.getText().trim();
        String refAxis =  addNewFloorRefAxisCombo.getSelectedItem().toString().trim();
        boolean startSurfaceAsSeating = newSeating.isSelected();
        // The colour is copied into a new Color3f so the floor does not share newFloorColor, which
        // the new-floor dialog overwrites.
        Floor floor = new Floor(name, newActivate.isSelected(), refAxis, new Color3f(newFloorColor.x, newFloorColor.y, newFloorColor.z), startSurfaceAsSeating);
        // An existing floor with the same name is replaced in the map.
        floorMap.put(name, floor);

        // add the new floor to the nameSelectCombo box
        addFloorToNameSelectCombo(name);

        // now select the new floor and display it 
        displayFloor(floor);
        
        // The index advances so the next new-floor dialog proposes the next palette colour.
        DesignRoomDataPanel.colorIdx++;
    }
    
    /**
     * Update the display to show the specified floor and the selectedSurface should also be the selected surface on that floor.
     * @param floor
     */
    public void displayFloor(Floor floor, Surface selectSurface)
    {
        // Both panels are cleared first, so a null floor leaves them empty.
        clearSurfaceListPanel();
        clearSurfacePanel();
        
        if (floor != null)
        {
            populateSurfaceListPanel(floor);
            
            // if we pass in a select surface
            if (selectSurface != null)
            {
                selectSurface(selectSurface.getID().toString());
            }
            else
            {
                // we'll get the current surface from the selectedSurfaceMap
                Surface surface = selectedSurfaceMap.get(floor.getName());

                // if there is no surface selected on this floor then this should be null
                if (surface == null)
                {
                    selectedSurface = null;
                }
                // else if the selectedSurface is not the same as the passed in surface
                else if ((selectedSurface != null) && (selectedSurface.getID().intValue() != surface.getID().intValue()))
                {
                    deSelectSurface(selectedSurface.getID());

                    // when changing a floor there MIGHT be a coord indicator displayed - if so clear it
                    if (DesignCanvas.coordIndicatorIsShown)
                    {
                        // A coordinate indicator left over from the previous floor is removed.
                        DesCanvPickUtil.clearCoordIndicators();
                    }

                    selectedSurface = surface;
                    updateSurfaceButtons(selectedSurface);
                    refreshSurfacePanel(null);
                }
            }
        }
        // floor is null, so we're displaying nothing
        else
        {
            selectedSurface = null;
            // clear the highlighted surface
            MsgHandler.getHandler().getDesignCanvas().highlightSurface(selectedSurface);
        }
    }
    
    public void displayFloor(Floor floor)
    {
        clearSurfaceListPanel();
        clearSurfacePanel();

        if (floor != null)
        {
            populateSurfaceListPanel(floor);
            
            // we'll get the current surface from the selectedSurfaceMap
            Surface surface = selectedSurfaceMap.get(floor.getName());

            // if there is no surface selected on this floor then this should be null
            if (surface == null)
            {
                selectedSurface = null;
                // clear the highlighted surface
                MsgHandler.getHandler().getDesignCanvas().highlightSurface(selectedSurface);
            }
            else
            {
                selectedSurface = surface;
                updateSurfaceButtons(selectedSurface);
                refreshSurfacePanel(null);
            }
        }
        // floor is null, so we're displaying nothing
        else
        {
            // set the selected floor to the first item in the dropdown
            // removeItemListener so we don't fire the drawing code for the null surface
            nameSelectCombo.removeItemListener(this);
            // The combo must hold at least one item, or setSelectedIndex(0) throws
            // IllegalArgumentException. The listener is detached so this change does not redraw
            // anything.
            nameSelectCombo.setSelectedIndex(0);
            nameSelectCombo.addItemListener(this);

            selectedSurface = null;
            // clear the highlighted surface
            MsgHandler.getHandler().getDesignCanvas().highlightSurface(selectedSurface);
        }
    }

    /**
     * Uses the same ref axis placement as loadSurfaces, so a changed surface lines up with the
     * rest of its floor.
     */
    public void drawModifiedSurface(Floor floor, Surface surface)
    {
        String refAxisName = floor.getRefAxisName();
        RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
        Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
        MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, false);
    }

    public void removeFloorFromNameSelectCombo(String name)
    {
        nameSelectCombo.removeItemListener(this);
        nameSelectCombo.removeItem(name);
        nameSelectCombo.addItemListener(this);
        // The other floor name combo is rebuilt after every change to this one, so the two stay in
        // step.
        DesignPanelDisplay.refreshFloorNameCombo();
    }

    public void addFloorToNameSelectCombo(String name)
    {
        nameSelectCombo.removeItemListener(this);
        nameSelectCombo.addItem(name);
        // setSelectedItem also fires an ItemEvent. The listener stays detached until after it, so
        // the caller decides what to display.
        nameSelectCombo.setSelectedItem(name);
        nameSelectCombo.addItemListener(this);
        DesignPanelDisplay.refreshFloorNameCombo();
    }

    /**
     * Create the dialog to edit the current floor.
     * @param floor
     */
    public void createEditFloorDialog(Floor floor)
    {
        // The floor is kept so validation can tell a renamed floor from an unchanged one.
        editFloor = floor;
        editFloorDialog = new JDialog();
        editFloorDialog.setTitle("Edit Floor");
        editFloorDialog.setLayout(new BorderLayout());
        // The dialog is modal, so showing it blocks its caller until it is closed.
        editFloorDialog.setModal(true);
        editFloorDialog.setAlwaysOnTop(true);

        // Name, Place on Ref Axis:
        JPanel inputPanel = new JPanel(new GridBagLayout());
        GridBagConstraints cons = new GridBagConstraints();
        cons.gridx = 0;
        cons.gridy = 0;
        cons.gridwidth = 1;
        cons.insets = new Insets(5, 5, 2, 5);
        cons.anchor = GridBagConstraints.WEST;
        JLabel label = new JLabel("Name:");
        inputPanel.add(label, cons);
        cons.gridx = 1;
        cons.gridy = 0;
        cons.insets = new Insets(5, 7, 2, 5);
        editFloorName = new JTextField();
        editFloorName.setPreferredSize(new Dimension(113, boxHeight));
        inputPanel.add(editFloorName, cons);
        editFloorName.setText(floor.getName());
        cons.gridx = 2;
        cons.gridy = 0;
        cons.insets = new Insets(5, 5, 2, 5);
        label = new JLabel("on Ref Axis");
        cons.anchor = GridBagConstraints.CENTER;
        inputPanel.add(label, cons);
        editFloorRefAxisCombo = new JComboBox();
        // Blank entries from the ref axis combo are skipped, so this combo's indices do not match
        // refAxisSelectCombo. Selection is therefore made by name.
        for (int i = 0; i < DesignRoomRefAxisPanel.refAxisSelectCombo.getItemCount(); i++)
        {
            String item = DesignRoomRefAxisPanel.refAxisSelectCombo.getItemAt(i).toString().trim();
            if (item.length() > 0)
            {
                editFloorRefAxisCombo.addItem(item);
            }
        }
        String refAxisName = floor.getRefAxisName();
        // If the name is not in the list, the combo is not editable and keeps its default first
        // item.
        editFloorRefAxisCombo.setSelectedItem(refAxisName);
        editFloorRefAxisCombo.setPreferredSize(new Dimension(100, boxHeight));
        cons.gridx = 3;
        cons.gridy = 0;
        cons.insets = new Insets(5, 5, 2, 5);
        cons.anchor = GridBagConstraints.WEST;
        inputPanel.add(editFloorRefAxisCombo, cons);

        // Color:
        cons.gridx = 0;
        cons.gridy = 1;
        cons.insets = new Insets(2, 5, 2, 5);
        label = new JLabel("Color:");
        inputPanel.add(label, cons);
        editColorBox = new JTextField();
        editColorBox.setEditable(false);
        editColorBox.setPreferredSize(new Dimension(boxHeight, boxHeight));
        // The components are copied so that picking colours in the dialog does not change the
        // floor's own Color3f before OK.
        editFloorColor = new Color3f();
        Color3f floorColor = floor.getColor();
        editFloorColor.x = floorColor.x;
        editFloorColor.y = floorColor.y;
        editFloorColor.z = floorColor.z;
        // Color(float, float, float) needs each component in 0 to 1, or it throws
        // IllegalArgumentException.
        editColorBox.setBackground(new Color(editFloorColor.x, editFloorColor.y, editFloorColor.z));
        JButton chooseColor = new JButton("Custom Color");
        // The name tells this button apart from the other components that share this listener.
        chooseColor.setName("EditChooseColor");
        chooseColor.setPreferredSize(new Dimension(80, boxHeight));
        chooseColor.addActionListener(this);
        
        // A result of -1 means no preset matches. The drop-down then stays on the blank entry and
        // the swatch shows the exact floor colour.
        int idx = Colors.getRoomColorIdx(editFloorColor);
        // The names after the blank entry must stay in the same order as the indices
        // Colors.getRoomColorIdx returns. For example, idx 2 selects "Blue".
        String[] colorList = { "", "Green", "Red", "Blue", "Yellow", "Cyan", "Magenta" };
        editAvailableColors = new JComboBox(colorList);
        editAvailableColors.setName("EditAvailableColors");
        if (idx != -1)
        {
            // the first drop-down entry is empty so offset by 1
            editAvailableColors.setSelectedIndex(idx + 1);
            editColorBox.setBackground(Colors.getMatchingColor(editFloorColor));
        }
        editAvailableColors.addActionListener(this);
        editAvailableColors.setPreferredSize(new Dimension(90, boxHeight));

        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        panel.add(editColorBox);
        panel.add(editAvailableColors);
        panel.add(chooseColor);
        cons.gridx = 1;
        cons.gridy = 1;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.insets = new Insets(2, 5, 2, 5);
        inputPanel.add(panel, cons);

        // Init Audience:
        cons.gridx = 0;
        cons.gridy = 2;
        cons.gridwidth = 1;
        cons.insets = new Insets(2, 5, 2, 5);
        label = new JLabel("Init Audience:");
        inputPanel.add(label, cons);
        panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        editInitSitting = new JRadioButton("Sitting");
        editInitSitting.setOpaque(false);
        panel.add(editInitSitting);
        editInitStanding = new JRadioButton("Standing");
        editInitStanding.setOpaque(false);
        panel.add(editInitStanding);
        if (floor.isInitSitting())
        {
            editInitSitting.setSelected(true);
            editInitStanding.setSelected(false);
        }
        else
        {
            editInitSitting.setSelected(false);
            editInitStanding.setSelected(true);
        }
        cons.gridx = 1;
        cons.gridy = 2;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        inputPanel.add(panel, cons);

        // The group makes Sitting and Standing mutually exclusive.
        ButtonGroup radioGroup = new ButtonGroup();
        radioGroup.add(editInitSitting);
        radioGroup.add(editInitStanding);

        // Set All:
        cons.gridx = 0;
        cons.gridy = 3;
        cons.gridwidth = 1;
        cons.insets = new Insets(2, 5, 2, 5);
        label = new JLabel("Set All:");
        inputPanel.add(label, cons);
        panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        editSeating = new JRadioButton("Sitting");
        editSeating.setOpaque(false);
        panel.add(editSeating);
        editStanding = new JRadioButton("Standing");
        editStanding.setOpaque(false);
        panel.add(editStanding);
        // Neither option starts selected, so a Set All choice exists only if the user makes one.
        editSeating.setSelected(false);
        editStanding.setSelected(false);
        cons.gridx = 1;
        cons.gridy = 3;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        inputPanel.add(panel, cons);
        radioGroup = new ButtonGroup();
        radioGroup.add(editSeating);
        radioGroup.add(editStanding);

        // Init Activation:
        cons.gridx = 0;
        cons.gridy = 4;
        cons.insets = new Insets(2, 5, 2, 5);
        cons.gridwidth = 1;
        label = new JLabel("Init Activation:");
        inputPanel.add(label, cons);
        cons.gridx = 1;
        cons.gridy = 4;
        cons.insets = new Insets(2, 7, 2, 5);
        editInitActivate = new JCheckBox("Activate");
        editInitActivate.setOpaque(false);
        editInitActivate.setSelected(floor.isInitActivate());
        inputPanel.add(editInitActivate, cons);

        // Set All:
        cons.gridx = 0;
        cons.gridy = 5;
        cons.insets = new Insets(2, 5, 2, 5);
        label = new JLabel("Set All:");
        inputPanel.add(label, cons);
        panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        editActivate = new JRadioButton("Activate");
        editActivate.setOpaque(false);
        panel.add(editActivate, cons);
        editDeActivate = new JRadioButton("Deactivate");
        editDeActivate.setOpaque(false);
        panel.add(editDeActivate, cons);
        editActivate.setSelected(false);
        editDeActivate.setSelected(false);
        cons.gridx = 1;
        cons.gridy = 5;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        inputPanel.add(panel, cons);
        radioGroup = new ButtonGroup();
        radioGroup.add(editActivate);
        radioGroup.add(editDeActivate);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));

        JButton submit = new JButton("OK");
        submit.setName("EditNewFloorSubmit");
        submit.addActionListener(this);
        buttonPanel.add(submit);

        JButton cancel = new JButton("Cancel");
        cancel.setName("EditNewFloorCancel");
        cancel.addActionListener(this);
        buttonPanel.add(cancel);

        editFloorDialog.add(inputPanel, BorderLayout.CENTER);
        editFloorDialog.add(buttonPanel, BorderLayout.SOUTH);
        editFloorDialog.pack();
        editFloorDialog.setLocationRelativeTo(Main.frame);
        // Pressing Enter triggers OK.
        editFloorDialog.getRootPane().setDefaultButton(submit);
    }

    /**
     * @return the first floor name of the form "fl_N" that is not yet in use
     */
    public String getAutoGeneratedName()
    {
        // This returns the lowest unused number. For example, with fl_1 and fl_3 taken it returns
        // fl_2.
        String floorName = "fl_1";
        int idx = 2;
        while (floorMap.containsKey(floorName))
        {
            floorName = "fl_" + idx;
            idx++;
        }
        return floorName;
    }

    /**
     * Create the dialog to add a new floor.
     */
    public void createNewFloorDialog()
    {
        addNewFloorDialog = new JDialog();
        addNewFloorDialog.setTitle("Add Floor");
        addNewFloorDialog.setLayout(new BorderLayout());
        addNewFloorDialog.setModal(true);
        addNewFloorDialog.setAlwaysOnTop(true);

        // Name, Place on Ref Axis:
        JPanel inputPanel = new JPanel(new GridBagLayout());
        GridBagConstraints cons = new GridBagConstraints();
        cons.gridx = 0;
        cons.gridy = 0;
        cons.gridwidth = 1;
        cons.insets = new Insets(5, 5, 2, 5);
        cons.anchor = GridBagConstraints.WEST;
        JLabel label = new JLabel("Name:");
        inputPanel.add(label, cons);
        cons.gridx = 1;
        cons.gridy = 0;
        cons.insets = new Insets(5, 7, 2, 5);
        addNewFloorName = new JTextField();
        addNewFloorName.setText(getAutoGeneratedName());
        addNewFloorName.setPreferredSize(new Dimension(113, boxHeight));
        inputPanel.add(addNewFloorName, cons);
        cons.gridx = 2;
        cons.gridy = 0;
        cons.insets = new Insets(5, 0, 2, 5);
        label = new JLabel("on Ref Axis");
        cons.anchor = GridBagConstraints.CENTER;
        inputPanel.add(label, cons);
        addNewFloorRefAxisCombo = new JComboBox();
        // Blank entries are kept, unlike in the edit dialog, so indices here line up with
        // refAxisSelectCombo. The setSelectedIndex call below relies on this.
        for (int i = 0; i < DesignRoomRefAxisPanel.refAxisSelectCombo.getItemCount(); i++)
        {
            String item = DesignRoomRefAxisPanel.refAxisSelectCombo.getItemAt(i).toString().trim();
            addNewFloorRefAxisCombo.addItem(item);
        }
        // Starts on the same ref axis as the ref axis panel. An index of -1 leaves nothing
        // selected.
        addNewFloorRefAxisCombo.setSelectedIndex(DesignRoomRefAxisPanel.refAxisSelectCombo.getSelectedIndex());
        addNewFloorRefAxisCombo.setPreferredSize(new Dimension(100, boxHeight));
        cons.gridx = 3;
        cons.gridy = 0;
        cons.insets = new Insets(5, 0, 2, 5);
        cons.anchor = GridBagConstraints.WEST;
        inputPanel.add(addNewFloorRefAxisCombo, cons);

        // Color:
        cons.gridx = 0;
        cons.gridy = 1;
        cons.insets = new Insets(2, 5, 2, 5);
        label = new JLabel("Color:");
        inputPanel.add(label, cons);
        addNewFloorColorBox = new JTextField();
        addNewFloorColorBox.setEditable(false);
        addNewFloorColorBox.setPreferredSize(new Dimension(boxHeight, boxHeight));
        // The proposed colour cycles through the palette. For example, colorIdx 7 with numColors 6
        // gives idx 1. numColors must stay at most 6, or idx + 1 falls outside the 7-entry
        // drop-down and setSelectedIndex throws.
        int idx = DesignRoomDataPanel.colorIdx % DesignRoomDataPanel.numColors;
        newFloorColor = new Color3f();
        Color3f color = DesignRoomDataPanel.colors[idx];
        newFloorColor.x = color.x;
        newFloorColor.y = color.y;
        newFloorColor.z = color.z;
        addNewFloorColorBox.setBackground(Colors.getMatchingColor(newFloorColor));
        JButton chooseColor = new JButton("Custom Color");
        chooseColor.setPreferredSize(new Dimension(90, boxHeight));
        chooseColor.setName("NewChooseColor");
        chooseColor.addActionListener(this);
        String[] colorList = { "", "Green", "Red", "Blue", "Yellow", "Cyan", "Magenta" };
        newAvailableColors = new JComboBox(colorList);
        newAvailableColors.setName("NewAvailableColors");
        newAvailableColors.setSelectedIndex(idx + 1);   // the first drop-down entry is empty so increment by 1
        newAvailableColors.addActionListener(this);
        newAvailableColors.setPreferredSize(new Dimension(90, boxHeight));
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        panel.add(addNewFloorColorBox);
        panel.add(newAvailableColors);
        panel.add(chooseColor);
        cons.gridx = 1;
        cons.gridy = 1;
        cons.gridwidth = 2;
        cons.insets = new Insets(2, 5, 2, 5);
        inputPanel.add(panel, cons);

        // Init Audience:
        cons.gridx = 0;
        cons.gridy = 2;
        cons.gridwidth = 1;
        cons.insets = new Insets(2, 5, 2, 5);
        label = new JLabel("Init Audience:");
        inputPanel.add(label, cons);
        panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        newSeating = new JRadioButton("Sitting");
        newSeating.setOpaque(false);
        newSeating.setSelected(true);
        panel.add(newSeating, cons);
        newStanding = new JRadioButton("Standing");
        newStanding.setOpaque(false);
        newStanding.setSelected(false);
        panel.add(newStanding, cons);
        cons.gridx = 1;
        cons.gridy = 2;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        inputPanel.add(panel, cons);
        ButtonGroup radioGroup = new ButtonGroup();
        radioGroup.add(newSeating);
        radioGroup.add(newStanding);

        // Init Activation:
        cons.gridx = 0;
        cons.gridy = 3;
        cons.insets = new Insets(2, 5, 2, 5);
        cons.gridwidth = 1;
        label = new JLabel("Init Activation:");
        inputPanel.add(label, cons);
        cons.gridx = 1;
        cons.gridy = 3;
        cons.insets = new Insets(2, 7, 2, 5);
        newActivate = new JCheckBox("Activate");
        newActivate.setOpaque(false);
        newActivate.setSelected(true);
        inputPanel.add(newActivate, cons);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));

        JButton submit = new JButton("OK");
        submit.setName("AddNewFloorSubmit");
        submit.addActionListener(this);
        buttonPanel.add(submit);

        JButton cancel = new JButton("Cancel");
        cancel.setName("AddNewFloorCancel");
        cancel.addActionListener(this);
        buttonPanel.add(cancel);

        addNewFloorDialog.add(inputPanel, BorderLayout.CENTER);
        addNewFloorDialog.add(buttonPanel, BorderLayout.SOUTH);

        addNewFloorDialog.pack();
        addNewFloorDialog.setLocationRelativeTo(Main.frame);
        addNewFloorDialog.getRootPane().setDefaultButton(submit);
    }

    /**
     * Validate the user entered data for the edit floor dailog.
     * @return true if the entered data is valid
     */
    public boolean editFloorValidationOK()
    {
        // Each check runs only if the earlier ones passed, so at most one message is shown.
        boolean ok = true;

        String floorName = editFloorName.getText().trim();
        if (floorName.length() == 0)
        {
            ok = false;
            JOptionPane.showMessageDialog(editFloorDialog, "Name cannot be empty.");
        }
        
        // if we're ok so far check if there's a matching floor, if we're not changing the name of the current floor
        if (ok && !floorName.equals(editFloor.getName()))
        {
            Floor floor = floorMap.get(floorName);

            if (floor != null)
            {
                ok = false;
                JOptionPane.showMessageDialog(editFloorDialog, "There exists a floor with the same name.");
            }
        }

        if (ok)
        {
            // This is null when the combo has no items, for example when no ref axis exists.
            Object selectedRefAxis = editFloorRefAxisCombo.getSelectedItem();
            if (selectedRefAxis == null)
            {
                ok = false;
                JOptionPane.showMessageDialog(editFloorDialog, "Ref Axis must be selected.");
            }
            else
            {
                String refAxis = selectedRefAxis.toString().trim();
                if (refAxis.length() == 0)
                {
                    ok = false;
                    JOptionPane.showMessageDialog(editFloorDialog, "Ref Axis must be selected.");
                }
            }
        }

        return ok;
    }
}
