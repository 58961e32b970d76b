package shooter.view;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.media.j3d.Appearance;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.vecmath.Color3f;
import shooter.Main;
import shooter.controller.CabinetActionListener;
import shooter.controller.CabinetGroupActionListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.BoxType;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.CabinetType;
import shooter.model.Preset;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

/**
 * One panel handles cabinet configuration events. Each component's name carries a prefix that
 * selects the branch in actionPerformed, plus the cabinet name where one applies.
 */
@SuppressWarnings("serial")
public class DesignCabinetConfigPanel extends JPanel implements ChangeListener, ItemListener, FocusListener, 
                                        ActionListener, CabinetActionListener, ClearAllDataListener, 
										CabinetGroupActionListener
{
    /**
     * Static so other views read and change the shown group without a panel reference.
     */
    public static JComboBox groupNameCombo;
	/**
	 * Groups keyed by group name, shared by all panel instances.
	 */
	public static Map<String, CabinetGroup> cabinetGroupMap = new HashMap<String, CabinetGroup>();
    /**
     * Cabinets keyed by cabinet name alone, without the group, so one name maps to one cabinet.
     * Entries are removed here on type change.
     */
    public static Map<String, 	Cabinet> cabinetMap = new HashMap<String, Cabinet>();
    /**
     * Live only while the rename dialog is open; it is set back to null on submit or cancel.
     */
    private JDialog renameCabinetDialog = null;
    JTextField renameCabinetName = null;
    /**
     * The cabinet being renamed, set when the rename dialog opens.
     */
    Cabinet renameCabinet = null;

	// Fields of the cabinet edit dialog.
	private JDialog editDialog = null;
	/**
	 * Working colour of the edit dialog, changed in place by the combo and the chooser.
	 */
	private Color3f editCabinetColor;
	private JTextField editColorBox;
	private JComboBox editAvailableColors;
	JRadioButton editFlown;
	JRadioButton editStack;
	
    /**
     * Seven preset colours, matching edit-combo indices 1..7; index 0 is custom.
     */
    public static Color3f[] colors = new Color3f[7];
    /**
     * Sub array row panels keyed by cabinet name; child 1 exists only while expanded.
     */
    Map<String, JPanel> subArrayPanelMap = new HashMap<String, JPanel>();
    /**
     * Group name to cabinet name to expanded flag; a missing entry means collapsed.
     */
    Map<String, Map<String, Boolean>> groupSubArrayExpandedMap = new HashMap<String, Map<String, Boolean>>();
    /**
     * Sub array name to sub name to column toggle, used to move the column selection.
     */
    public Map<String, Map<String, JToggleButton>> subArrayColumnNameMap = new HashMap<String, Map<String, JToggleButton>>();
    /**
     * Preset combo per sub array name. Its items must match BoxType.getPresets for the array's box
     * type.
     */
    public Map<String, JComboBox> subArrayBoxPresetMap = new HashMap<String, JComboBox>();
	/**
	 * Span and space fields per sub array name, read when the Set Span or Set Space box is ticked.
	 */
	public Map<String, JTextField> subArraySpanFieldMap = new HashMap<String, JTextField>();
	public Map<String, JTextField> subArraySpaceFieldMap = new HashMap<String, JTextField>();
    private Map<String, JComboBox> cabinetTypeMap = new HashMap<String, JComboBox>();
    private Map<String, JSpinner> cabinetBoxNumMap = new HashMap<String, JSpinner>();
    private Map<String, JCheckBox> cabinetMirrorXMap = new HashMap<String, JCheckBox>();
    private Map<String, JCheckBox> cabinetMirrorYMap = new HashMap<String, JCheckBox>();
    private Map<String, JSpinner> cabinetMainDMap = new HashMap<String, JSpinner>();
    private Map<String, JSpinner> cabinetMainAttMap = new HashMap<String, JSpinner>();
    /**
     * Polarity checkbox per cabinet name; linked copies are looked up here to keep their boxes in
     * step.
     */
    private Map<String, JCheckBox> cabinetPolarityMap = new HashMap<String, JCheckBox>();
    
    /**
     * This is a list of states for un-do operations.
     */
    public  static List<ActionObject> ctrlZQueue = new ArrayList<ActionObject>();

	/**
	 * This map holds, per group, the de-isolate state of each cabinet.
	 */
	public static Map<String, Map<String, Boolean>> groupCabinetDeIsolateMap = new HashMap<String,Map<String, Boolean>>();


    /**
     * Handles actions from the panel's text fields, combo boxes, check boxes,
     * buttons and menu items.
     */
    public void actionPerformed(ActionEvent e)
    {
		// The wait cursor is reset at the end of this method, only on a normal return.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Object obj = e.getSource();
		
		// Dispatch compares the exact runtime class name, ignoring case, so a subclass of any of
		// these components matches no branch and its event is dropped. Every routed component must
		// carry a name, because the branches call getName().startsWith() or equalsIgnoreCase() on
		// it.
		if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JTextField"))
		{
			JTextField txtField = (JTextField)obj;
			if (txtField.getName().startsWith("Space:"))
       		{
        		// The substring length equals the prefix length, so "Space:" is cut at 6. For
        		// example, "Space:A1" yields "A1". Every prefix branch below follows the same
        		// rule.
        		String cabinetName = txtField.getName().substring(6);
				selectCabinet(cabinetName);
        		// The cast assumes selectCabinet left a SubArray selected; any other cabinet type
        		// throws here.
        		SubArray subArray = (SubArray)getSelectedCabinet();

        		// Typed space is applied only while the sub array's space flag is set. Otherwise
        		// the field is ignored.
        		if (cabinetName != null && subArray != null && cabinetName.equals(subArray.getName()) && subArray.isSpaceSet())
        		{
					double val=0.0;
					try 
           			{   
						val = Double.parseDouble(Util.replaceCommaAndColon(txtField.getText().trim()));
        			
	        			if (val < 0.0)
		            	{
		            		refreshSpanAndSpaceFields(subArray);
		            		JOptionPane.showMessageDialog(Main.frame, "The value cannot be less than 0.");
		            	}
		            	else if (val != subArray.getSpace())
		            	{
			            	// Save previous space in case user wants to undo
			            	ActionObject subArrayChangeAction = new ActionObject("SubArraySpace");
							List<Object> actionInfo = new ArrayList<Object>();
							actionInfo.add(subArray.getGroupName());
							actionInfo.add(subArray.getName());
			  				// Space undo stores [group name, cabinet name, previous space] rather
			  				// than a cabinet copy.
			  				actionInfo.add(new Double((double)subArray.getSpace()));
							subArrayChangeAction.setActionInfo(actionInfo);
							Util.addActionObject(ctrlZQueue, subArrayChangeAction);
							
	                		DesignPanelDisplayUtil.addCLMsg("Change Space");

			            	subArray.setSpace(val);
			            	updateSetSpaceMirrors(subArray);
			            	updateSubArrayRefLocations(subArray, val);
			            	updateSubArraySubListMirrors(subArray);
							// Space and span are exclusive. Fixing the space clears the span flag
							// and resets the span to its default derived from the new space.
							subArray.setIsSpanSet(false);
							subArray.setDefaultSpan();
							updateSetSpanMirrors(subArray);
			              	if (subArray.isCentered())
		                	{
		                		centerSubArray(subArray, false);
		                	}
		                	refreshTablePanel();
		                	refreshSpanAndSpaceFields(subArray);
		                	refreshSpanAndSpaceFieldMirrors(subArray);
		                }
           			} 
           			catch (Exception ex) 
           			{
	            		// Any parse or processing failure restores the fields from the model, so
	            		// the text never shows a value that was not applied.
	            		refreshSpanAndSpaceFields(subArray);
         			}
        		}
       		}
        	else if (txtField.getName().startsWith("Span:"))
        	{
        		String cabinetName = txtField.getName().substring(5);
				selectCabinet(cabinetName);
        		SubArray subArray = (SubArray)getSelectedCabinet();

        		// Typed span is applied only while the span flag is set. In the code shown, that
        		// flag is set to true only through the SetSpan checkbox, which requires more than
        		// one column.
        		if (cabinetName != null && subArray != null && cabinetName.equals(subArray.getName()) && subArray.isSpanSet())
        		{
					double val=0.0;
					try 
           			{   
						val = Double.parseDouble(Util.replaceCommaAndColon(txtField.getText().trim()));
		            	if (val < 0.0)
		            	{
		            		refreshSpanAndSpaceFields(subArray);
		            		JOptionPane.showMessageDialog(Main.frame, "The value cannot be less than 0.");
		            	}
		            	else if (val < subArray.getTotalBoxWidths())
		            	{
		            		refreshSpanAndSpaceFields(subArray);
		            		JOptionPane.showMessageDialog(Main.frame, "The value " + val + " is too small.");
		            	}
		            	else if (val != subArray.getSpan())
		            	{
			            	// Save previous span in case user wants to undo
			            	ActionObject subArrayChangeAction = new ActionObject("SubArraySpan");
							List<Object> actionInfo = new ArrayList<Object>();
							actionInfo.add(subArray.getGroupName());
							actionInfo.add(subArray.getName());
			  				actionInfo.add(new Double(subArray.getSpan()));
							subArrayChangeAction.setActionInfo(actionInfo);
							Util.addActionObject(ctrlZQueue, subArrayChangeAction);
							
	                		DesignPanelDisplayUtil.addCLMsg("Change Span");

			            	subArray.setSpan(val);
			            	updateSetSpanMirrors(subArray);
			            	if (subArray.isCentered())
			            	{
			            		double halfDist = val / 2.0;
			            		String boxType = subArray.getBoxType();
			            		String boxPreset = subArray.getBoxPreset();
			            		BoxSpecs boxSpecs = BoxSpecs.getBoxSpecs();
			            		BoxSpec boxSpec = boxSpecs.getBoxSpec(boxType, boxPreset);
			            		// When centered, the first sub's Y is set so the array's outer
			            		// edge sits at -span/2. For example, span 6.0 with box width 1.0
			            		// gives -3.0 + 0.5 = -2.5. Only the first sub is moved here; the
			            		// space-based relayout below places the rest.
			            		double firstY = Util.getTwoPrecision((double)(-halfDist + boxSpec.getWidth() / 2.0));
			            		Sub firstSub = ((Sub)subArray.getSubList().get(0));
			            		ReferenceLocation rl = firstSub.getReferenceLocation();
			            		rl.setY(firstY);
								Util.setReferencePoints(firstSub);
								Util.setBoxFields(firstSub);
								Util.computeCenterOfGravity(firstSub);
								Util.updateFrameData(firstSub);
			            	}
							// Spare span is shared equally between the gaps between subs, then
							// rounded by getTwoPrecision. For example, span 10.0 with total box
							// widths 4.0 over 4 subs gives (10.0 - 4.0) / 3 = 2.0. The divisor is
							// the list size minus one, so a single-sub array has no gap to divide
							// into.
							double space = Util.getTwoPrecision((val - subArray.getTotalBoxWidths()) / (subArray.getSubList().size() - 1));
			            	subArray.setIsSpaceSet(false);
			            	subArray.setSpace(space);
			            	updateSetSpaceMirrors(subArray);
			            	updateSubArrayRefLocations(subArray, space);
			            	updateSubArraySubListMirrors(subArray);
		                	refreshTablePanel();
		                	refreshSpanAndSpaceFields(subArray);
		                	refreshSpanAndSpaceFieldMirrors(subArray);
		                }
           			} 
           			catch (Exception ex) 
           			{
	            		refreshSpanAndSpaceFields(subArray);
         			}
        		}
       		}
        	
        	else if (txtField.getName().startsWith("xOffset:"))
        	{
        		String cabinetName = txtField.getName().substring(8);
				selectCabinet(cabinetName);
        		SubArray subArray = (SubArray)getSelectedCabinet();

        		if (cabinetName != null && subArray != null && cabinetName.equals(subArray.getName()))
        		{
					double xOffset = 0.0;
					try 
           			{
						xOffset = Double.parseDouble(Util.replaceCommaAndColon(txtField.getText().trim()));
					}
					catch (Exception ex)
					{
						// Do nothing								
					}
					// An empty or unparsable entry leaves the offset at 0, which is treated as "no
					// change", and no undo entry is pushed.
					if (xOffset != 0.0)
					{
	    	     		ActionObject typeChangeAction = new ActionObject("SubArrayXOffset");
						CabinetConfigUtil.clearSavedCabinetList();
	                	Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(subArray);
	      	            typeChangeAction.setActionInfo(savedCabinet);
	                	Util.addActionObject(ctrlZQueue, typeChangeAction);
						
                		DesignPanelDisplayUtil.addCLMsg("X Offset");

		            	for (int i = 0; i < subArray.getNumColumns(); i++)
						{
							Sub sub = ((Sub)subArray.getSubList().get(i));
		            		ReferenceLocation rl = sub.getReferenceLocation();
		            		// The offset is added to each sub's current X. For example, X 1.5 with
		            		// offset -0.5 becomes 1.0.
		            		Double xVal = new Double(xOffset + rl.getX().doubleValue());
							CabinetConfigUtil.updateSubRefLocX(sub, new Double(xVal.doubleValue()));
						}					
    					MsgHandler.getHandler().getCabinetConfigPanel().updateSubArraySubListMirrors(subArray);
    					refreshTablePanel();
						// The field is cleared after use, so each entry is a one-time relative
						// shift, not an absolute position.
						txtField.setText("");
					}
        		}
        	}
        	else if (txtField.getName().startsWith("yOffset:"))
        	{
        		String cabinetName = txtField.getName().substring(8);
				selectCabinet(cabinetName);
        		SubArray subArray = (SubArray)getSelectedCabinet();

        		if (cabinetName != null && subArray != null && cabinetName.equals(subArray.getName()))
        		{
					double yOffset = 0.0;
					try 
           			{
						yOffset = Double.parseDouble(Util.replaceCommaAndColon(txtField.getText().trim()));
					}
					catch (Exception ex)
					{
						// Do nothing								
					}
					if (yOffset != 0.0)
					{
	    	     		ActionObject typeChangeAction = new ActionObject("SubArrayYOffset");
						CabinetConfigUtil.clearSavedCabinetList();
	                	Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(subArray);
	      	            typeChangeAction.setActionInfo(savedCabinet);
	                	Util.addActionObject(ctrlZQueue, typeChangeAction);
						
                		DesignPanelDisplayUtil.addCLMsg("Y Offset");

		            	// Only the first getNumColumns subs of the list are shifted.
		            	for (int i = 0; i < subArray.getNumColumns(); i++)
						{
							Sub sub = ((Sub)subArray.getSubList().get(i));
		            		ReferenceLocation rl = sub.getReferenceLocation();
		            		Double yVal = new Double(yOffset + rl.getY().doubleValue());
							CabinetConfigUtil.updateSubRefLocY(sub, new Double(yVal.doubleValue()));
						}					
    					MsgHandler.getHandler().getCabinetConfigPanel().updateSubArraySubListMirrors(subArray);
		    		    // A Y shift moves the array off its centred position, so the centred flag
		    		    // and its checkbox are cleared.
		    		    if (subArray.isCentered())
    		            {
    		            	subArray.setIsCentered(false);
    		            	refreshCentered(subArray);
	                	}
    					refreshTablePanel();
						txtField.setText("");
					}
        		}
        	}
        	else if (txtField.getName().startsWith("zOffset:"))
        	{
        		String cabinetName = txtField.getName().substring(8);
				selectCabinet(cabinetName);
        		SubArray subArray = (SubArray)getSelectedCabinet();

        		if (cabinetName != null && subArray != null && cabinetName.equals(subArray.getName()))
        		{
					double zOffset = 0.0;
					try 
           			{
						zOffset = Double.parseDouble(Util.replaceCommaAndColon(txtField.getText().trim()));
					}
					catch (Exception ex)
					{
						// Do nothing								
					}
					if (zOffset != 0.0)
					{
	    	     		ActionObject typeChangeAction = new ActionObject("SubArrayZOffset");
						CabinetConfigUtil.clearSavedCabinetList();
	                	Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(subArray);
	      	            typeChangeAction.setActionInfo(savedCabinet);
	                	Util.addActionObject(ctrlZQueue, typeChangeAction);
						
                		DesignPanelDisplayUtil.addCLMsg("Z Offset");

		            	for (int i = 0; i < subArray.getNumColumns(); i++)
						{
							Sub sub = ((Sub)subArray.getSubList().get(i));
		            		ReferenceLocation rl = sub.getReferenceLocation();
		            		Double zVal = new Double(zOffset + rl.getZ().doubleValue());
							CabinetConfigUtil.updateSubRefLocZ(sub, new Double(zVal.doubleValue()));
						}					
    					MsgHandler.getHandler().getCabinetConfigPanel().updateSubArraySubListMirrors(subArray);
    					refreshTablePanel();
						txtField.setText("");
					}
        		}
        	}
        }
		else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JComboBox"))
		{
			JComboBox comboBox = (JComboBox)obj;
			if (comboBox.getName().startsWith("SubArrayBoxPreset:"))
        	{
        		// Set all values for this type
        		String cabinetName = comboBox.getName().substring(18);
				selectCabinet(cabinetName);
        		SubArray subArray = (SubArray)getSelectedCabinet();
        		String preset = (String)comboBox.getSelectedItem();
        		
        		String type = subArray.getBoxType();
        		// Preset changes are accepted only for the box types listed here. For T21 SUB,
        		// only the NONE and EF presets are accepted.
        		if ((type.equalsIgnoreCase("T21 SUB") && (preset.equalsIgnoreCase(Preset.NONE) || preset.equalsIgnoreCase(Preset.EF))) ||
	       	     type.equalsIgnoreCase("S 119") || 
	       	     type.equalsIgnoreCase("IS 119") || 
	       	     type.equalsIgnoreCase("S 118") || 
	       	     type.equalsIgnoreCase("IS 118") || 
	       	     type.equalsIgnoreCase("E 218") || 
	       	     type.equalsIgnoreCase("E 219") || 
	       	     type.equalsIgnoreCase("E 119"))
	       	    {       	
	       	    	SimulationUtil.clear3DGraphs();
	       	    	ActionObject typeChangeAction = new ActionObject("SubArrayBoxPreset");
					CabinetConfigUtil.clearSavedCabinetList();
	                Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(subArray);
	      	        typeChangeAction.setActionInfo(savedCabinet);
	                Util.addActionObject(ctrlZQueue, typeChangeAction);
                
                	DesignPanelDisplayUtil.addCLMsg("Change Sub Array Box Preset");

		            changeSubArrayBoxTypes(subArray, type, preset);
		            refreshSubArrayBoxFieldMirrors(subArray);
		            refreshSpanAndSpaceFields(subArray);
		            refreshSpanAndSpaceFieldMirrors(subArray);
		            refreshTablePanel();
        		}
        		else
        		{
        			// Any other choice is reverted to the sub array's current preset, so the combo
        			// always shows the model value.
        			comboBox.setSelectedItem((String)subArray.getBoxPreset());
        		}
        	}
        	else if (comboBox.getName().startsWith("SubArrayBoxType:"))
        	{
    			// Set all values for this type

				SimulationUtil.clear3DGraphs();
	        	
        		String cabinetName = comboBox.getName().substring(16);
				selectCabinet(cabinetName);
        		SubArray subArray = (SubArray)getSelectedCabinet();
        		String type = (String)comboBox.getSelectedItem();
        		// A new box type always starts with preset NONE. The preset combo is then refilled
        		// with that type's presets.
        		String preset = Preset.NONE;

	       	    ActionObject typeChangeAction = new ActionObject("SubArrayBoxType");
				CabinetConfigUtil.clearSavedCabinetList();
                Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(subArray);
      	        typeChangeAction.setActionInfo(savedCabinet);
                Util.addActionObject(ctrlZQueue, typeChangeAction);
                
                DesignPanelDisplayUtil.addCLMsg("Change Sub Array Box Type");

                changeSubArrayBoxTypes(subArray, type, preset);
                JComboBox boxPreset = subArrayBoxPresetMap.get(subArray.getName());
                if (boxPreset != null)
                {
                	// The listener is removed while the preset list is rebuilt. Otherwise
                	// removeAllItems, addItem and setSelectedItem would fire actionPerformed back
                	// into this method and apply a preset change mid-rebuild.
                	boxPreset.removeActionListener(this);
                	boxPreset.removeAllItems();
        			for (int i = 0; i < BoxType.getPresets(subArray.getBoxType()).length; i++)
        			{
        				String item = BoxType.getPresets(subArray.getBoxType())[i];
        				boxPreset.addItem(item);
        			}
        			boxPreset.setSelectedItem((String)subArray.getBoxPreset());
                	boxPreset.addActionListener(this);
                }
                refreshSubArrayBoxFieldMirrors(subArray);
                refreshSpanAndSpaceFields(subArray);
                refreshSpanAndSpaceFieldMirrors(subArray);
                refreshTablePanel();
        	}
        	else if (comboBox.getName().startsWith("EditCabinetTypeBox"))
        	{
        		String type = (String)comboBox.getSelectedItem();
        		if (type.equals(CabinetType.Sub))
        		{
        			editFlown.setEnabled(true);
        			editStack.setEnabled(true);
        		}
        		else if (type.equals(CabinetType.LineSource)) 
        		{
        			editFlown.setEnabled(true);
        			editStack.setEnabled(true);
        		}
        		else if (type.equalsIgnoreCase(CabinetType.Point)) 
        		{
        			editFlown.setEnabled(false);
        			editStack.setEnabled(false);
        		}
        	}
        	else if (comboBox.getName().equalsIgnoreCase("EditAvailableColors"))
        	{
        		int idx = comboBox.getSelectedIndex();
        		if (idx >= 1)
        		{
            		// The combo is one longer than colors: index i >= 1 maps to colors[i - 1], so
            		// indices 1..7 cover the seven entries.
            		Color3f color = colors[idx - 1];
					// Components are copied into the existing editCabinetColor rather than
					// replacing it, so the field keeps the same Color3f instance.
					editCabinetColor.x = color.x;
					editCabinetColor.y = color.y;
					editCabinetColor.z = color.z;
	                editColorBox.setBackground(Colors.getMatchingColor(editCabinetColor));
        		}
        	}
			else if (comboBox.getName().startsWith("CabinetType:"))
			{
				SimulationUtil.clear3DGraphs();
	        	
				String cabinetName = comboBox.getName().substring(12);
				Cabinet cabinet = (Cabinet)cabinetMap.get(cabinetName);
				String newCabinetType = comboBox.getSelectedItem().toString().trim();
				// Nothing happens unless the type actually changes. Choosing the current type only
				// reselects the cabinet below.
				if (newCabinetType.equalsIgnoreCase(CabinetType.Point) && !cabinet.getCabinetType().equalsIgnoreCase(CabinetType.Point))
				{
					JSpinner boxNum = (JSpinner)cabinetBoxNumMap.get(cabinetName);
					// The spinner's change listener is detached so that resetting the box count to
					// 1 does not fire stateChanged as if the user had edited it.
					boxNum.removeChangeListener(this);
			    	boxNum.setValue(Integer.valueOf(1));
			    	boxNum.addChangeListener(this);
			    	// A Point cabinet holds exactly one box, so its count is fixed at 1 and the
			    	// spinner is disabled.
			    	boxNum.setEnabled(false);
			    	
		    		// The cabinet is unregistered from the handler and from cabinetMap before the
		    		// copy is taken. The change* call then works on this cabinet object.
		    		MsgHandler.getHandler().removeCabinet(cabinet);
					cabinetMap.remove(cabinetName);

					ActionObject typeChangeAction = new ActionObject("TypeChange");
					CabinetConfigUtil.clearSavedCabinetList();
                	Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(cabinet);
      	            typeChangeAction.setActionInfo(savedCabinet);
                	Util.addActionObject(ctrlZQueue, typeChangeAction);
                
               		DesignPanelDisplayUtil.addCLMsg("Cabinet Type Change");

	            	changeToPoint(cabinet);
   					displaySelectedGroup();
				}
				else if (newCabinetType.equalsIgnoreCase(CabinetType.Sub) && !cabinet.getCabinetType().equalsIgnoreCase(CabinetType.Sub))
				{
					JSpinner boxNum = (JSpinner)cabinetBoxNumMap.get(cabinetName);
					boxNum.removeChangeListener(this);
			    	boxNum.setValue(Integer.valueOf(1));
			    	boxNum.addChangeListener(this);
			    	boxNum.setEnabled(true);
			    	
		    		MsgHandler.getHandler().removeCabinet(cabinet);
					cabinetMap.remove(cabinetName);

					ActionObject typeChangeAction = new ActionObject("TypeChange");
					CabinetConfigUtil.clearSavedCabinetList();
                	Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(cabinet);
      	            typeChangeAction.setActionInfo(savedCabinet);
                	Util.addActionObject(ctrlZQueue, typeChangeAction);
            
               		DesignPanelDisplayUtil.addCLMsg("Cabinet Type Change");

	            	changeToSub(cabinet);
   					displaySelectedGroup();
				}
				else if (newCabinetType.equalsIgnoreCase(CabinetType.LineSource) && !cabinet.getCabinetType().equalsIgnoreCase(CabinetType.LineSource))
				{
					JSpinner boxNum = (JSpinner)cabinetBoxNumMap.get(cabinetName);
					boxNum.removeChangeListener(this);
			    	boxNum.setValue(Integer.valueOf(1));
			    	boxNum.addChangeListener(this);
			    	boxNum.setEnabled(true);
			    	
		    		MsgHandler.getHandler().removeCabinet(cabinet);
					cabinetMap.remove(cabinetName);

					ActionObject typeChangeAction = new ActionObject("TypeChange");
					CabinetConfigUtil.clearSavedCabinetList();
                	Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(cabinet);
      	            typeChangeAction.setActionInfo(savedCabinet);
                	Util.addActionObject(ctrlZQueue, typeChangeAction);
            
               		DesignPanelDisplayUtil.addCLMsg("Cabinet Type Change");

	            	changeToYArray(cabinet);
   					displaySelectedGroup();
				}
				else if (newCabinetType.equalsIgnoreCase(CabinetType.SubArray) && !cabinet.getCabinetType().equalsIgnoreCase(CabinetType.SubArray))
				{
					JSpinner boxNum = (JSpinner)cabinetBoxNumMap.get(cabinetName);
					boxNum.removeChangeListener(this);
			    	boxNum.setValue(Integer.valueOf(1));
			    	boxNum.addChangeListener(this);
			    	boxNum.setEnabled(true);
			    	
		    		MsgHandler.getHandler().removeCabinet(cabinet);
					cabinetMap.remove(cabinetName);

					ActionObject typeChangeAction = new ActionObject("TypeChange");
					CabinetConfigUtil.clearSavedCabinetList();
                	Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(cabinet);
      	            typeChangeAction.setActionInfo(savedCabinet);
                	Util.addActionObject(ctrlZQueue, typeChangeAction);
            
               		DesignPanelDisplayUtil.addCLMsg("Cabinet Type Change");

	            	changeToSubArray(cabinet);
   					displaySelectedGroup();
				}
				// This reselects by name after a type change, since displaySelectedGroup rebuilt
				// the panel.
				selectCabinet(cabinet.getName());
			}
		}
		else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JCheckBox"))
		{
			JCheckBox checkBox = (JCheckBox)obj;
			if (checkBox.getName().startsWith("centerSubArray:"))
			{
				String cabinetName = checkBox.getName().substring(15);
				selectCabinet(cabinetName);
				Cabinet selectedCabinet = getSelectedCabinet();
				if (cabinetName != null && selectedCabinet != null && selectedCabinet.getName().equals(cabinetName) && (selectedCabinet instanceof SubArray))
				{
					SubArray subArray = (SubArray)selectedCabinet;
					if (checkBox.isSelected())
					{
	    	     		ActionObject subArrayChangeAction = new ActionObject("CenterSubArray");
						CabinetConfigUtil.clearSavedCabinetList();
	                	Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(subArray);
	      	            subArrayChangeAction.setActionInfo(savedCabinet);
	                	Util.addActionObject(ctrlZQueue, subArrayChangeAction);
	                	
                		DesignPanelDisplayUtil.addCLMsg("Center Sub Array");

		        		// Clear any existing mirror data

		            	clearMirrors(subArray);
		            	centerSubArray(subArray, true);
		            	subArray.setIsCentered(true);
					}
					else
					{
		            	// Un-ticking only drops the flag; positions stay as they are and no undo
		            	// entry is pushed.
		            	subArray.setIsCentered(false);
					}
				}
			}
	        else if (checkBox.getName().startsWith("SetSpace:"))
    	    {
        		String cabinetName = checkBox.getName().substring(9);
				selectCabinet(cabinetName);
        		SubArray subArray = (SubArray)getSelectedCabinet();

        		if (cabinetName != null && subArray != null && cabinetName.equals(subArray.getName()))
        		{
           			if (!checkBox.isSelected()) 
           			{
		            	ActionObject subArrayChangeAction = new ActionObject("SubArrayClearSpace");
						CabinetConfigUtil.clearSavedCabinetList();
	                	Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(subArray);
	      	            subArrayChangeAction.setActionInfo(savedCabinet);
	                	Util.addActionObject(ctrlZQueue, subArrayChangeAction);
						
                		DesignPanelDisplayUtil.addCLMsg("Clear Space");

			        	// Clearing the flag keeps the current space value and positions; it only
			        	// stops the value from being enforced.
			        	subArray.setIsSpaceSet(false);
		            	updateSetSpaceMirrors(subArray);	           
           			}
           			else
		        	{
		        		// One column has no gap, so fixing space or span needs at least two
		        		// columns. Otherwise the box is un-ticked.
		        		if (subArray.getNumColumns() > 1)
		        		{
			            	JTextField spaceField = subArraySpaceFieldMap.get(subArray.getName());
							double val=0.0;
							try 
	           				{   
								val = Double.parseDouble(Util.replaceCommaAndColon(spaceField.getText().trim()));
		            			if (val < 0.0)
		            			{
				            		refreshSpanAndSpaceFields(subArray);
				            		JOptionPane.showMessageDialog(Main.frame, "The value cannot be less than 0.");
				            	}
		            			else
		            			{
					            	ActionObject subArrayChangeAction = new ActionObject("SubArraySetSpace");
									CabinetConfigUtil.clearSavedCabinetList();
			                		Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(subArray);
			      	            	subArrayChangeAction.setActionInfo(savedCabinet);
			                		Util.addActionObject(ctrlZQueue, subArrayChangeAction);
			                		
		                			DesignPanelDisplayUtil.addCLMsg("Set Space");

			            			subArray.setIsSpaceSet(true);
				            		subArray.setSpace(val);
				            		updateSetSpaceMirrors(subArray);
			            			updateSubArrayRefLocations(subArray, val);
					            	updateSubArraySubListMirrors(subArray);
			            	
									subArray.setIsSpanSet(false);
									subArray.setDefaultSpan();
									updateSetSpanMirrors(subArray);
			        	      		if (subArray.isCentered())
					                {
					                	centerSubArray(subArray, false);
					                }
				                	refreshTablePanel();
				                	refreshSpanAndSpaceFields(subArray);
				                	refreshSpanAndSpaceFieldMirrors(subArray);
		            			}
	           				} 
	           				catch (Exception ex) 
	           				{
			            		refreshSpanAndSpaceFields(subArray);
	         				}
		        		}
		        		else
		        		{
		            		JOptionPane.showMessageDialog(Main.frame, "There has to be more than one column.");
		            		checkBox.setSelected(false);		        		
		        		}
		        	}
        		}
      		}
        	else if (checkBox.getName().startsWith("SetSpan:"))
        	{
        		String cabinetName = checkBox.getName().substring(8);
				selectCabinet(cabinetName);
        		SubArray subArray = (SubArray)getSelectedCabinet();

        		if (cabinetName != null && subArray != null && cabinetName.equals(subArray.getName()))
        		{
           			if (!checkBox.isSelected()) 
           			{
		            	ActionObject subArrayChangeAction = new ActionObject("SubArrayClearSpan");
						CabinetConfigUtil.clearSavedCabinetList();
	                	Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(subArray);
	      	            subArrayChangeAction.setActionInfo(savedCabinet);
	                	Util.addActionObject(ctrlZQueue, subArrayChangeAction);
	                	
                		DesignPanelDisplayUtil.addCLMsg("Clear Span");

                		subArray.setIsSpanSet(false);
		            	updateSetSpanMirrors(subArray);	           
           			}
           			else
		        	{
		        		if (subArray.getNumColumns() > 1)
		        		{
			            	JTextField spanField = subArraySpanFieldMap.get(subArray.getName());
							double val=0.0;
							try 
	           				{   
								val = Double.parseDouble(Util.replaceCommaAndColon(spanField.getText().trim()));
		            			if (val < 0.0)
		            			{
				            		refreshSpanAndSpaceFields(subArray);
				            		JOptionPane.showMessageDialog(Main.frame, "The value cannot be less than 0.");
				            	}
		            			else if (val < subArray.getTotalBoxWidths())
				            	{
				            		refreshSpanAndSpaceFields(subArray);
				            		JOptionPane.showMessageDialog(Main.frame, "The value " + val + " is too small.");
				            	}
		            			else
		            			{
						        	ActionObject subArrayChangeAction = new ActionObject("SubArraySetSpan");
									CabinetConfigUtil.clearSavedCabinetList();
						        	Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(subArray);
						      	    subArrayChangeAction.setActionInfo(savedCabinet);
			                		Util.addActionObject(ctrlZQueue, subArrayChangeAction);

		                			DesignPanelDisplayUtil.addCLMsg("Set Span");

						        	subArray.setIsSpanSet(true);
				            		subArray.setSpan(val);
				            		updateSetSpanMirrors(subArray);
				            	
				        	      	if (subArray.isCentered())
							        {
		            					double halfDist = val / 2.0;
		    		            		String boxType = subArray.getBoxType();
				            			String boxPreset = subArray.getBoxPreset();
				            			BoxSpecs boxSpecs = BoxSpecs.getBoxSpecs();
				            			BoxSpec boxSpec = boxSpecs.getBoxSpec(boxType, boxPreset);
		            					// Centered arrays start at -span/2 plus half a box width.
		            					// For example, span 8.0 with width 2.0 gives -4.0 + 1.0 =
		            					// -3.0.
		            					double firstY = Util.getTwoPrecision((double)(-halfDist + boxSpec.getWidth() / 2.0));
		            					Sub firstSub = ((Sub)subArray.getSubList().get(0));
		            					ReferenceLocation rl = firstSub.getReferenceLocation();
		            					rl.setY(firstY);
										Util.setReferencePoints(firstSub);
										Util.setBoxFields(firstSub);
										Util.computeCenterOfGravity(firstSub);
										Util.updateFrameData(firstSub);
							        }
			    	            	// Same derivation as the Span field: (span - total box widths)
			    	            	// / (subs - 1). The column check above keeps the divisor at 1
			    	            	// or more on this path.
			    	            	double space = Util.getTwoPrecision((val - subArray.getTotalBoxWidths()) / (subArray.getSubList().size() - 1));
				        	    	subArray.setIsSpaceSet(false);
		        		    		subArray.setSpace(space);
		        		    		updateSetSpaceMirrors(subArray);
		            				updateSubArrayRefLocations(subArray, space);
						            updateSubArraySubListMirrors(subArray);
			                		refreshTablePanel();
		    		            	refreshSpanAndSpaceFields(subArray);
		    		            	refreshSpanAndSpaceFieldMirrors(subArray);
		            			}
	           				} 
	           				catch (Exception ex) 
	           				{
			            		refreshSpanAndSpaceFields(subArray);
	         				}
		        		}
		        		else
		        		{
		            		JOptionPane.showMessageDialog(Main.frame, "There has to be more than one column.");
		            		checkBox.setSelected(false);		        		
		        		}
		        	}
        		}
      		}
        	else if (checkBox.getName().startsWith("cPolarity:"))
		    {
        		// Change sub's polarity
        			
        		String boxName = checkBox.getName().substring(10);
            	// The name has the form "cPolarity:<cabinet>:<sub>", split on ':'. Cabinet and sub
            	// names must not contain ':', and a missing sub part makes nextToken throw.
            	StringTokenizer tok = new StringTokenizer(boxName, ":");
        		String cabinetName = tok.nextToken();
        		String subName = tok.nextToken();

        		selectCabinet(cabinetName);
        		SubArray subArray = (SubArray)getSelectedCabinet();

        		if (cabinetName != null && subArray != null && cabinetName.equals(subArray.getName()))
        		{
					Sub selectedSub = subArray.getSelectedSub();
					// If another column is selected, selection moves to the ticked column first,
					// because polarity is applied only to the selected sub.
					if (selectedSub != null && !selectedSub.getName().equals(subName))
					{
						Map<String, JToggleButton> columnNameMap = subArrayColumnNameMap.get(subArray.getName());
						if (columnNameMap != null)
						{
							JToggleButton columnNameButton = (JToggleButton)columnNameMap.get(selectedSub.getName());
							columnNameButton.setSelected(false);
							
							JToggleButton newlySelectedButton = columnNameMap.get(subName);
							newlySelectedButton.setSelected(true);
						}
						subArray.setSelectedSubName(subName);
	                	refreshTablePanel();
					}
								
					ActionObject subArrayChangeAction = new ActionObject("SubArraySubPolarity");
					CabinetConfigUtil.clearSavedCabinetList();
	                Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(subArray);
	      	        subArrayChangeAction.setActionInfo(savedCabinet);
                    
	                DesignPanelDisplayUtil.addCLMsg("Change Sub Array Column Polarity");

            	    Sub sub = subArray.getSelectedSub();
            	    if (sub != null && sub.getName().equals(subName))
	            	{
            			SimulationUtil.clear3DGraphs();
			            boolean val = checkBox.isSelected();
            			// An undo entry is pushed only when the polarity actually changes. The
            			// copy made above is dropped otherwise.
            			if (val != sub.getPolarity())
            			{
		        	    	Util.addActionObject(ctrlZQueue, subArrayChangeAction);

			            	updateSubPolarity(sub, val);
            				updateSubArraySubPolarityMirrors(subArray, subName, val);
                        	refreshTablePanel();
            			}
            		}
        		}
		    }
	        else if (checkBox.getName().startsWith("Polarity:"))
	    	{
	    		String cabinetName = checkBox.getName().substring(9);
	            selectCabinet(cabinetName);
				Cabinet cabinet = (Cabinet)cabinetMap.get(cabinetName);
	    		if (cabinet != null)
	    		{
	    			SimulationUtil.clear3DGraphs();
			        	
	    			ActionObject symmetryAction = new ActionObject("Polarity");
					CabinetConfigUtil.clearSavedCabinetList();
					symmetryAction.setActionInfo(CabinetConfigUtil.getCopyCabinet(cabinet));
					Util.addActionObject(ctrlZQueue, symmetryAction);

                	DesignPanelDisplayUtil.addCLMsg("Change Polarity");
 		                
		            boolean val = checkBox.isSelected();
			        // Only Sub and YArray cabinets have their polarity changed here. Other types
			        // still get an undo entry and a view refresh.
			        if (cabinet instanceof Sub)
			        {
		   				Sub sub = (Sub)cabinet;
			            updateSubPolarity(sub, val);
			            // Polarity is pushed through every linked copy: mirror, mirror's symmetry
			            // and that one's mirror, then symmetry, symmetry's mirror and that one's
			            // symmetry. Each copy's checkbox is also set, so the whole linked set
			            // shows one value.
			            if (sub.hasMirror())
			        	{
	    	    	   		Sub m = (Sub)sub.getMirror();
	        	       		updateSubPolarity(m, val);
	            			JCheckBox polarity = (JCheckBox)cabinetPolarityMap.get(m.getName());
	            			polarity.setSelected(m.getPolarity());
							if (m.hasSymmetry())
							{
				            	Sub ms = (Sub)m.getSymmetry();
	    	        	   		updateSubPolarity(ms, val);
	            				polarity = (JCheckBox)cabinetPolarityMap.get(ms.getName());
	            				polarity.setSelected(ms.getPolarity());
								if (ms.hasMirror())
								{
        				        	Sub msm = (Sub)ms.getMirror();
									updateSubPolarity(msm, val);
		            				polarity = (JCheckBox)cabinetPolarityMap.get(msm.getName());
	    	        				polarity.setSelected(msm.getPolarity());
						        }
							}
	        		    }
	            	
						if (sub.hasSymmetry())
						{
		        		    Sub s = (Sub)sub.getSymmetry();
	        		    	updateSubPolarity(s, val);
	            			JCheckBox polarity = (JCheckBox)cabinetPolarityMap.get(s.getName());
	            			polarity.setSelected(s.getPolarity());
							if (s.hasMirror())
							{
			            		Sub sm = (Sub)s.getMirror();
    	        		   		updateSubPolarity(sm, val);
            					polarity = (JCheckBox)cabinetPolarityMap.get(sm.getName());
            					polarity.setSelected(sm.getPolarity());
								if (sm.hasSymmetry())
								{
    			        			Sub sms = (Sub)sm.getSymmetry();
									updateSubPolarity(sms, val);
	            					polarity = (JCheckBox)cabinetPolarityMap.get(sms.getName());
    	        					polarity.setSelected(sms.getPolarity());
					        	}
							}
	        		    }
                        refreshTablePanel();
		        	}
			        else if (cabinet instanceof YArray)
			        {
                    	updateYArrayPolarity((YArray)cabinet, val);
                    	// The same propagation as the Sub branch, for YArrays. Linked copies are
                    	// cast to YArray, so a cabinet's mirror and symmetry must be of the same
                    	// type.
                    	if (cabinet.hasMirror())
			        	{
	    	    	   		Cabinet m = cabinet.getMirror();
	        	       		updateYArrayPolarity((YArray)m, val);
	            			JCheckBox polarity = (JCheckBox)cabinetPolarityMap.get(m.getName());
	            			polarity.setSelected(m.getPolarity());
							if (m.hasSymmetry())
							{
				            	Cabinet ms = m.getSymmetry();
	    	        	   		updateYArrayPolarity((YArray)ms, val);
            					polarity = (JCheckBox)cabinetPolarityMap.get(ms.getName());
            					polarity.setSelected(ms.getPolarity());
								if (ms.hasMirror())
								{
        				        	Cabinet msm = ms.getMirror();
									updateYArrayPolarity((YArray)msm, val);
		            				polarity = (JCheckBox)cabinetPolarityMap.get(msm.getName());
	    	        				polarity.setSelected(msm.getPolarity());
					        	}
							}
	        		    }
					
						if (cabinet.hasSymmetry())
						{
		        		    Cabinet s = cabinet.getSymmetry();
	        		    	updateYArrayPolarity((YArray)s, val);
	            			JCheckBox polarity = (JCheckBox)cabinetPolarityMap.get(s.getName());
	            			polarity.setSelected(s.getPolarity());
							if (s.hasMirror())
							{
			            		Cabinet sm = s.getMirror();
    	        		   		updateYArrayPolarity((YArray)sm, val);
            					polarity = (JCheckBox)cabinetPolarityMap.get(sm.getName());
            					polarity.setSelected(sm.getPolarity());
								if (sm.hasSymmetry())
								{
    			        			Cabinet sms = sm.getSymmetry();
									updateYArrayPolarity((YArray)sms, val);
	            					polarity = (JCheckBox)cabinetPolarityMap.get(sms.getName());
    	        					polarity.setSelected(sms.getPolarity());
					        	}
							}
	        		    }
					}
				    // Polarity affects the simulated results, so the three derived views are
				    // recomputed after any change.
				    MsgHandler.getHandler().updateGMSpectrum();
				    MsgHandler.getHandler().updateDIR();
				    MsgHandler.getHandler().updateSPL();
	    		}
    	    }
 	        else if (checkBox.getName().startsWith("MirrorY:"))
    	    {
        		String cabinetName = checkBox.getName().substring(8);
        		Cabinet cabinet = (Cabinet)cabinetMap.get(cabinetName);
        		selectCabinet(cabinetName);
        		if (cabinet != null)
        		{
    	    		boolean createSymmetry = checkBox.isSelected();
        		    if (!createSymmetry)
        		    {
        		        // Delete any existing symmetry
            		 		
		        	    if (cabinet.hasSymmetry())
			        	{
            				SimulationUtil.clear3DGraphs();
		        	
							ActionObject symmetryAction = new ActionObject("RemoveSymmetry");
							List<Object> actionInfo = new ArrayList<Object>();
							String groupName = cabinet.getGroupName();
							actionInfo.add(groupName);
							actionInfo.add(cabinetName);
		  		    	    // Undo stores [group, cabinet, symmetry name], enough to relink the
		  		    	    // pair.
		  		    	    actionInfo.add(cabinet.getSymmetry().getName());
							symmetryAction.setActionInfo(actionInfo);
							Util.addActionObject(ctrlZQueue, symmetryAction);
                        	
                			DesignPanelDisplayUtil.addCLMsg("Clear Mirror Y");

		    	    		// The link is broken on both sides, and the partner's Mirror-Y box is
		    	    		// un-ticked so its row matches.
		    	    		cabinet.setHasSymmetry(false);
		        	   		cabinet.setIsSymmetry(false);
		        	   		cabinet.getSymmetry().setHasSymmetry(false);
		        	   		cabinet.getSymmetry().setIsSymmetry(false);
            				JCheckBox mirrorYBox = (JCheckBox)cabinetMirrorYMap.get(cabinet.getSymmetry().getName());
            				mirrorYBox.setSelected(false);
		        	    	cabinet.getSymmetry().setSymmetry(null);
	    		        	cabinet.setSymmetry(null);

					    	Cabinet currCabinet = getSelectedCabinet();
					    	// When this cabinet is the one shown, its type, box count, distance,
					    	// attenuation and polarity controls are enabled again.
					    	if (currCabinet.getGroupName().equals(cabinet.getGroupName()) && currCabinet.getName().equals(cabinetName))
					    	{
		            			JComboBox cabType = (JComboBox)cabinetTypeMap.get(cabinetName);
		            			JSpinner cabBoxNum = (JSpinner)cabinetBoxNumMap.get(cabinetName);
		            			JSpinner cabMainD = (JSpinner)cabinetMainDMap.get(cabinetName);
		            			JSpinner cabmainA = (JSpinner)cabinetMainAttMap.get(cabinetName);
		            			JCheckBox polarity = (JCheckBox)cabinetPolarityMap.get(cabinetName);
		            			cabType.setEnabled(true);
		            			cabBoxNum.setEnabled(true);
		            			cabMainD.setEnabled(true);
		            			cabmainA.setEnabled(true);
		            			polarity.setEnabled(true);
					    	}
			    	   	}
        		    }
        		    else if (cabinet instanceof SubArray)
        		    {
        		    	// A sub array may be Y-mirrored only if it lies entirely on one side of
        		    	// the Y axis.
        		    	boolean onOneSide = CabinetConfigUtil.onOneSideOfY((SubArray)cabinet);
        		    	if (onOneSide)
        		    	{
	        		    	// Creating a Y-symmetry is refused when the mirror -> symmetry ->
	        		    	// mirror chain already exists. In that case the slot this symmetry
	        		    	// would fill is already occupied.
	        		    	boolean msmExists = false;
	        		    	if (cabinet.hasMirror())
	        		    	{
				            	Cabinet m = cabinet.getMirror();
	        		    		if (m.hasSymmetry())
	        		    		{
	        		    			Cabinet s = m.getSymmetry();
	        		    			if (s.hasMirror())
	        		    			{
	        		    				msmExists = true;
	        		    			}
	        		    		}
	        		    	}
	        		    	if (!msmExists)
	        		    	{
            					SimulationUtil.clear3DGraphs();
		        	
								ActionObject symmetryAction = new ActionObject("CreateSymmetry");
								List<Object> actionInfo = new ArrayList<Object>();
								String groupName = cabinet.getGroupName();
								actionInfo.add(groupName);
								actionInfo.add(cabinetName);
		            			symmetryAction.setActionInfo(actionInfo);
		            			Util.addActionObject(ctrlZQueue, symmetryAction);
                        	
                				DesignPanelDisplayUtil.addCLMsg("Create Mirror Y");

                				createSymmetry(cabinet);
                	    	}
                	    	else
                	    	{
	            				JOptionPane.showMessageDialog(Main.frame, "The speaker's mirror-X has mirror-Y which has mirror-X in the place.");
	            			}
        		    	}
        		    	else
        		    	{
        		    		String msg = "";
               				String installationType = cabinet.getInstallationType();
           					if (installationType.equalsIgnoreCase("Flown"))
        		    		{
        		    			msg = "Lifting Bracket must be on one side of Y-axis for creating a symmetry.";
        		    		}
        		    		else if (installationType.equalsIgnoreCase("Stack"))
        		    		{
        		    			msg = "Front Location must be on one side of Y-axis for creating a symmetry.";
        		    		}
       		    			JOptionPane.showMessageDialog(Main.frame, msg);
 		        			// The item listener is detached so that un-ticking the rejected box
 		        			// does not raise an item event that this panel would treat as a user
 		        			// change.
 		        			checkBox.removeItemListener(this);
		        			checkBox.setSelected(false);
		        			checkBox.addItemListener(this);
        		    	}
        		    }
        		    else
        		    {
        		    	// Other cabinets need a non-zero X, tested exactly, so any non-zero value,
        		    	// however small, passes.
        		    	if (cabinet.getReferenceLocation().getX().doubleValue() != 0.0)
	        		    {
	        		    	boolean msmExists = false;
	        		    	if (cabinet.hasMirror())
	        		    	{
				            	Cabinet m = cabinet.getMirror();
	        		    		if (m.hasSymmetry())
	        		    		{
	        		    			Cabinet s = m.getSymmetry();
	        		    			if (s.hasMirror())
	        		    			{
	        		    				msmExists = true;
	        		    			}
	        		    		}
	        		    	}
	        		    	if (!msmExists)
	        		    	{
            					SimulationUtil.clear3DGraphs();
        			        	
								ActionObject symmetryAction = new ActionObject("CreateSymmetry");
								List<Object> actionInfo = new ArrayList<Object>();
								String groupName = cabinet.getGroupName();
								actionInfo.add(groupName);
								actionInfo.add(cabinetName);
 			            		symmetryAction.setActionInfo(actionInfo);
			            		Util.addActionObject(ctrlZQueue, symmetryAction);
                        	
                				DesignPanelDisplayUtil.addCLMsg("Create Mirror Y");

                				createSymmetry(cabinet);
                	    	}
                	    	else
                	    	{
	            				JOptionPane.showMessageDialog(Main.frame, "The speaker's mirror-X has mirror-Y which has mirror-X in the place.");
	            			}
        		    	}
        		    	else
        		    	{
        		    		String msg = "";
               				String installationType = cabinet.getInstallationType();
           					if (installationType.equalsIgnoreCase("Flown"))
        		    		{
        		    			msg = "Lifting Bracket's X cannot be zero for creating a symmetry.";
        		    		}
        		    		else if (installationType.equalsIgnoreCase("Stack"))
        		    		{
        		    			msg = "Front Location's X cannot be zero for creating a symmetry.";
        		    		}
        		    		else
        		    		{
        		    			msg = "X cannot be zero for creating a symmetry.";
        		    		}
		        			JOptionPane.showMessageDialog(Main.frame, msg);
 		        			checkBox.removeItemListener(this);
		        			checkBox.setSelected(false);
		        			checkBox.addItemListener(this);
        		    	}
        		    }
        		}
        		else
        		{
        			// Without a known cabinet the box cannot stay ticked.
        			checkBox.setSelected(false);
        		}
        	}
        	else if (checkBox.getName().startsWith("MirrorX:"))
        	{
        		String cabinetName = checkBox.getName().substring(8);
        		Cabinet cabinet = (Cabinet)cabinetMap.get(cabinetName);
        		selectCabinet(cabinetName);
        		if (cabinet != null)
        		{
		        	boolean hasMirror = checkBox.isSelected();
        		    if (!hasMirror)
        		    {
        		        // Delete any existing mirror
       				
		        		if (cabinet.hasMirror())
			        	{
							SimulationUtil.clear3DGraphs();
		        	
							ActionObject mirrorAction = new ActionObject("RemoveMirror");
							List<Object> actionInfo = new ArrayList<Object>();
							String groupName = cabinet.getGroupName();
							actionInfo.add(groupName);
							actionInfo.add(cabinetName);
		            		// Undo stores [group, cabinet, mirror name].
		            		actionInfo.add(cabinet.getMirror().getName());
							mirrorAction.setActionInfo(actionInfo);
			        		Util.addActionObject(ctrlZQueue, mirrorAction);
                        	
                			DesignPanelDisplayUtil.addCLMsg("Clear Mirror X");

			        		// The mirror link is cleared on both cabinets, and the partner's
			        		// Mirror-X box is un-ticked.
			        		cabinet.setHasMirror(false);
		    	    		cabinet.setIsMirror(false);
		        	    	cabinet.getMirror().setHasMirror(false);
		        	    	cabinet.getMirror().setIsMirror(false);
			            	JCheckBox mirrorXBox = (JCheckBox)cabinetMirrorXMap.get(cabinet.getMirror().getName());
			            	mirrorXBox.setSelected(false);
		            		cabinet.getMirror().setMirror(null);
	        		    	cabinet.setMirror(null);
    		    		}
        		    }
        		    else if (cabinet instanceof SubArray)
        		    {
        		    	// A sub array may be X-mirrored only if it lies entirely on one side of
        		    	// the X axis.
        		    	boolean onOneSide = CabinetConfigUtil.onOneSideOfX((SubArray)cabinet);
        		    	if (onOneSide)
        		    	{
	        		    	// This mirrors the check in the Mirror-Y branch. Creating an X-mirror
	        		    	// is refused when the symmetry -> mirror -> symmetry chain already
	        		    	// exists.
	        		    	boolean smsExists = false;
	        		    	if (cabinet.hasSymmetry())
	        		    	{
				            	Cabinet s = cabinet.getSymmetry();
	        		    		if (s.hasMirror())
	        		    		{
	        		    			Cabinet m = s.getMirror();
	        		    			if (m.hasSymmetry())
	        		    			{
	        		    				smsExists = true;
	        		    			}
	        		    		}
	        		    	}
	        		    	if (!smsExists)
	        		    	{
            					SimulationUtil.clear3DGraphs();
			        	
								ActionObject mirrorAction = new ActionObject("CreateMirror");
								List<Object> actionInfo = new ArrayList<Object>();
								String groupName = cabinet.getGroupName();
						        actionInfo.add(groupName);
						        actionInfo.add(cabinetName);
			            		mirrorAction.setActionInfo(actionInfo);
			        	    	Util.addActionObject(ctrlZQueue, mirrorAction);
                        	
                        		DesignPanelDisplayUtil.addCLMsg("Create Mirror X");

        			        	createMirror(cabinet);
        			        }
        			        else
        			        {
	            				JOptionPane.showMessageDialog(Main.frame, "The speaker's mirror-Y has mirror-X which has mirror-Y in the place.");
        			        }
        		    	}
        		    	else
        		    	{
        		    		String msg = "";
               				String installationType = cabinet.getInstallationType();
           					if (installationType.equalsIgnoreCase("Flown"))
        		    		{
        		    			msg = "Lifting Bracket must be on one side of X-axis for creating a mirror.";
        		    		}
        		    		else if (installationType.equalsIgnoreCase("Stack"))
        		    		{
        		    			msg = "Front Location must be on one side of X-axis for creating a mirror.";
        		    		}
        		    		JOptionPane.showMessageDialog(Main.frame, msg);
 		        			checkBox.removeItemListener(this);
		        			checkBox.setSelected(false);
		        			checkBox.addItemListener(this);
        		    	}
        		    }
        		    else
        		    {
        		    	// Other cabinets need a non-zero Y; this is an exact test against 0.0.
        		    	if (cabinet.getReferenceLocation().getY().doubleValue() != 0.0)
	        		    {
	        		    	boolean smsExists = false;
	        		    	if (cabinet.hasSymmetry())
	        		    	{
				            	Cabinet s = cabinet.getSymmetry();
	        		    		if (s.hasMirror())
	        		    		{
	        		    			Cabinet m = s.getMirror();
	        		    			if (m.hasSymmetry())
	        		    			{
	        		    				smsExists = true;
	        		    			}
	        		    		}
	        		    	}
	        		    	if (!smsExists)
	        		    	{
            					SimulationUtil.clear3DGraphs();
			        	
								ActionObject mirrorAction = new ActionObject("CreateMirror");
								List<Object> actionInfo = new ArrayList<Object>();
								String groupName = cabinet.getGroupName();
						        actionInfo.add(groupName);
						        actionInfo.add(cabinetName);
			            		mirrorAction.setActionInfo(actionInfo);
			        	    	Util.addActionObject(ctrlZQueue, mirrorAction);
                        	
                        		DesignPanelDisplayUtil.addCLMsg("Create Mirror X");

        			        	createMirror(cabinet);
        			        }
        			        else
        			        {
	            				JOptionPane.showMessageDialog(Main.frame, "The speaker's mirror-Y has mirror-X which has mirror-Y in the place.");
        			        }
        		    	}
        		    	else
        		    	{
        		    		String msg = "";
               				String installationType = cabinet.getInstallationType();
           					if (installationType.equalsIgnoreCase("Flown"))
        		    		{
        		    			msg = "Lifting Bracket's Y cannot be zero for creating a mirror.";
        		    		}
        		    		else if (installationType.equalsIgnoreCase("Stack"))
        		    		{
        		    			msg = "Front Location's Y cannot be zero for creating a mirror.";
        		    		}
        		    		else
        		    		{
        		    			msg = "Y cannot be zero for creating a mirror.";
        		    		}
		        			JOptionPane.showMessageDialog(Main.frame, msg);
 		        			checkBox.removeItemListener(this);
		        			checkBox.setSelected(false);
		        			checkBox.addItemListener(this);
        		    	}
        		    }
        		}
        		else
        		{
        			checkBox.setSelected(false);
        		}
        	}
        }
		else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JToggleButton"))
		{
			JToggleButton button = (JToggleButton)obj;
			if (button.getName().startsWith("CabinetName:"))
			{
				// Select cabinet
				if (DesignPanelDisplay.clMoveBySelectMode || DesignPanelDisplay.clCopyBySelectMode || DesignPanelDisplay.clRotateBySelectMode || DesignPanelDisplay.clAF_Select_Mode)
				{
            		String cabinetName = button.getName().substring(12);
	                Cabinet selectedCabinet = getSelectedCabinet();
           			if (selectedCabinet == null || !selectedCabinet.getName().equals(cabinetName))
            		{
            			button.setSelected(false);
            		}
            		else
            		{
	                	button.setSelected(true);    				            		
            		}
				
            		Cabinet cabinet = (Cabinet)cabinetMap.get(cabinetName);
            		if (cabinet != null)
            		{
						String groupName = cabinet.getGroupName();
						// Clicking in a select mode also logs the cabinet in the command-line
						// component of its group.
						DesignPanelDisplayUtil.addCabinetCLComponent(groupName, cabinetName, true);
                		
                		// A cabinet already picked for the move is drawn with the white material.
                		if (MoveUtil.isCabinetSelected(groupName, cabinetName))
                		{
			                Map<String, Appearance> cabinetAppMap = (Map)DesignCanvas.groupCabinetAppMap.get(groupName);
							Appearance app = (Appearance)cabinetAppMap.get(cabinetName);
            	    		app.setMaterial(Colors.whiteMat);
                		}
            		}
				}
				else if ((e.getModifiers() & ActionEvent.CTRL_MASK) == ActionEvent.CTRL_MASK)
				{
            		String cabinetName = button.getName().substring(12);
            		String groupName = (String)groupNameCombo.getSelectedItem();
            		PickDeleteCabinetsHelper.selectCabinet(groupName, cabinetName);
	                Cabinet selectedCabinet = getSelectedCabinet();
           			if (selectedCabinet != null && selectedCabinet.getName().equals(cabinetName))
            		{
                		button.setSelected(true);    				            		
            		}
       				else
            		{
            			button.setSelected(false);
            		}
				}
   	    		else
   	    		{
            		String cabinetName = button.getName().substring(12);
    				if (button.isSelected()) 
            		{
						selectCabinet(cabinetName);
            		}
       				else
            		{
            			// A plain click cannot deselect; the button is forced back on, so exactly
            			// one cabinet stays selected.
            			button.setSelected(true);
            		}
            	}
			}
           	else if (button.getName().startsWith("cSelected:"))
	       	{
        		// Set this column as the selected sub of the sub array
				// and deselect the previously selected one.
			
	      		String boxName = button.getName().substring(10);
            	// The name has the form "cSelected:<cabinet>:<sub>". The same rule applies: no ':'
            	// inside the names, and both tokens must be present.
            	StringTokenizer tok = new StringTokenizer(boxName, ":");
        		String cabinetName = tok.nextToken();
        		String columnSelected = tok.nextToken();

        		selectCabinet(cabinetName);
        		SubArray selectedCabinet = (SubArray)this.getSelectedCabinet();

        		if (cabinetName != null && selectedCabinet != null && cabinetName.equals(selectedCabinet.getName()))
        		{
        			if (button.isSelected()) 
		        	{
						Sub selectedSub = selectedCabinet.getSelectedSub();
						if (selectedSub != null && !selectedSub.getName().equals(columnSelected))
						{
							Map<String, JToggleButton> columnNameMap = subArrayColumnNameMap.get(selectedCabinet.getName());
							if (columnNameMap != null)
							{
								JToggleButton columnNameButton = (JToggleButton)columnNameMap.get(selectedSub.getName());
						
								columnNameButton.setSelected(false);
							}
						}
						// Changing the selected column marks the design modified, but it adds no
						// undo entry.
						selectedCabinet.setSelectedSubName(columnSelected);
			            refreshTablePanel();
						Main.designModified = true;
	            	} 
            		else 
		        	{
        				// A column cannot be deselected by clicking it; one column stays selected.
        				button.setSelected(true);
		            }
        		}
	        }
        }
		else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JMenuItem"))
		{
			JMenuItem item = (JMenuItem)obj;
			if (item.getName().startsWith("IsolateCabinet:"))
       		{
	        	String cabinetName = item.getName().substring(15);
       			Cabinet cabinet = (Cabinet)cabinetMap.get(cabinetName);
       			if (cabinet != null)
       			{
       				isolate(cabinet);
       			}
   			}
			else if (item.getName().startsWith("CutCabinet:"))
       		{
	        	String cabinetName = item.getName().substring(11);
       			Cabinet cabinet = (Cabinet)cabinetMap.get(cabinetName);
       			if (cabinet != null)
       			{
       				// Cut only records the group and cabinet names; nothing moves until paste.
       				CutPasteHandler.cuttedCabinetGroupName = cabinet.getGroupName();
        			CutPasteHandler.cuttedCabinetName = cabinet.getName();
       			}
   			}
			else if (item.getName().equalsIgnoreCase("PasteCabinet"))
       		{
        		// Paste needs both recorded names to be non-empty and a target group selected.
        		if (CutPasteHandler.cuttedCabinetGroupName.length() != 0 && CutPasteHandler.cuttedCabinetName.length() != 0)
        		{
            		CabinetGroup toGroup = getSelectedGroup();
            		if (toGroup != null)
            		{
						pasteCabinet(toGroup);
            		}
            		else
            		{
	        			JOptionPane.showMessageDialog(Main.frame, "Select a cabinet group.");
            		}
            	}
            	else
            	{
        			JOptionPane.showMessageDialog(Main.frame, "Cut cabinet first.");
            	}			
       		}
   			else if (item.getName().startsWith("RenameCabinet:"))
       		{
	        	String cabinetName = item.getName().substring(14);
       			Cabinet cabinet = (Cabinet)cabinetMap.get(cabinetName);
       			if (cabinet != null)
       			{
       				renameCabinet = cabinet;
       				createRenameCabinetDialog();
       				renameCabinetDialog.setVisible(true);
       			}
   			}
			else if (item.getName().startsWith("DeleteCabinet:"))
       		{
				// When cabinets are marked, the marked set is deleted instead of the named
				// cabinet, with no confirmation from this branch.
				if (PickDeleteCabinetsHelper.is_a_CabinetMarked())
				{
					PickDeleteCabinetsHelper.deleteMarkedCabinetsImpl();
				}
				else
				{
		        	String cabinetName = item.getName().substring(14);
	       			Cabinet cabinet = (Cabinet)cabinetMap.get(cabinetName);
	       			if (cabinet != null)
	       			{
	       		    	int n = JOptionPane.showConfirmDialog(Main.frame, 
	    					"Are you sure to delete cabinet " + cabinet.getName() + "?", 
	        				"Delete Confirm", 
	        				JOptionPane.YES_NO_OPTION);
		
	    				// YES_NO_OPTION answers with YES_OPTION, which has the same value (0) as
	    				// OK_OPTION, so this test accepts "Yes".
	    				if (n == JOptionPane.OK_OPTION)
	    				{
							SimulationUtil.clear3DGraphs();
	        		
            	    		ActionObject deleteAction = new ActionObject("CabinetDelete");
							CabinetConfigUtil.clearSavedCabinetList();
							Cabinet copyCabinet = CabinetConfigUtil.getCopyCabinet(cabinet);
		
				        	List<Object> actionInfo = new ArrayList<Object>();
				        	actionInfo.add(copyCabinet);
				        	// Undo stores [cabinet copy, de-isolate flag]. The flag is null when
				        	// the group or cabinet had no entry, and the entry is removed with the
				        	// cabinet.
				        	Boolean deIsolateVal = null;
				        	Map<String, Boolean> deIsolateMap = groupCabinetDeIsolateMap.get(cabinet.getGroupName());
				        	if (deIsolateMap != null)
				        	{
				        		deIsolateVal = (Boolean)deIsolateMap.get(copyCabinet.getName());
				        		deIsolateMap.remove(copyCabinet.getName());
				        	}
				        	actionInfo.add(deIsolateVal);
					        deleteAction.setActionInfo(actionInfo);
	        	    		Util.addActionObject(ctrlZQueue, deleteAction);

                        	DesignPanelDisplayUtil.addCLMsg("Delete Cabinet");

		            	    deleteCabinet(cabinet);
	        		
		    	            Map<String, Boolean> subArrayExpandedMap = (Map)groupSubArrayExpandedMap.get(cabinet.getGroupName());
							// The expanded-state entry of the deleted cabinet is dropped. A
							// missing group map is created empty.
							if (subArrayExpandedMap == null)
				    	    {
					    	    // Create the map
					    	    subArrayExpandedMap = new HashMap<String, Boolean>();
					    	    groupSubArrayExpandedMap.put(cabinet.getGroupName(), subArrayExpandedMap);
        					}
        					else
	    		    	    {
						   	    subArrayExpandedMap.remove(cabinet.getName());
       			    		}        		
    					}
   			
	       			}
				}
       		}
			else if (item.getName().equalsIgnoreCase("MoveCabinetByMenu"))
			{
				// Any multi-selection is cleared first, so move, copy and rotate act on the single
				// selected cabinet.
				PickDeleteCabinetsHelper.removeAllSelectedCabinets();
	        	Cabinet selectedCabinet = getSelectedCabinet();
	        	if (selectedCabinet != null)
	        	{
	        		moveCabinetByContextMenu(selectedCabinet);
	        	}
			}
			else if (item.getName().equalsIgnoreCase("CopyCabinetMenu"))
			{
				PickDeleteCabinetsHelper.removeAllSelectedCabinets();
	        	Cabinet selectedCabinet = getSelectedCabinet();
	        	if (selectedCabinet != null)
	        	{
	        		copyCabinetContextMenu(selectedCabinet);
	        	}
			}
			else if (item.getName().equalsIgnoreCase("RotateCabinetMenu"))
			{
				PickDeleteCabinetsHelper.removeAllSelectedCabinets();
	        	Cabinet selectedCabinet = getSelectedCabinet();
	        	if (selectedCabinet != null)
	        	{
	        		rotateCabinetContextMenu(selectedCabinet);
	        	}
			}
			else if (item.getName().equalsIgnoreCase("IsolateMenu"))
			{
				Cabinet selectedCabinet = this.getSelectedCabinet();
				if (selectedCabinet != null)
				{
					isolate(selectedCabinet);
	        	}				
			}
			else if (item.getName().equalsIgnoreCase("DeIsolateMenu"))
			{
				// De-isolate runs only when some group holds de-isolate state.
				if (!groupCabinetDeIsolateMap.isEmpty())
				{
					deIsolate();
				}
			}
			else if (item.getName().equalsIgnoreCase("ActivateMarkedCabsMenu"))
			{
				PickDeleteCabinetsHelper.activateCabinets(true);
			}
			else if (item.getName().equalsIgnoreCase("DeactivateMarkedCabsMenu"))
			{
				PickDeleteCabinetsHelper.activateCabinets(false);
			}
			else if (item.getName().equalsIgnoreCase("DeactivateCabMenu"))
			{
				Cabinet selectedCabinet = this.getSelectedCabinet();
				if (selectedCabinet != null)
				{
            		SimulationUtil.clear3DGraphs();
            			
	    	    	ActionObject editAction = new ActionObject("DeactivateCab");
					CabinetConfigUtil.clearSavedCabinetList();
					Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(selectedCabinet);
					
					List<Object> actionInfo = new ArrayList<Object>();
					// Undo stores [cabinet name, cabinet copy] taken before the flag changes.
					actionInfo.add(selectedCabinet.getName());
					actionInfo.add(savedCabinet);
					
					editAction.setActionInfo(actionInfo);
        			Util.addActionObject(ctrlZQueue, editAction);
    
            		DesignPanelDisplayUtil.addCLMsg("Deactivate Cabinet");

					// Deactivation keeps the cabinet but changes its drawing and the simulated
					// results, so it is redrawn and the views are recomputed.
					selectedCabinet.setActivated(false);
					MsgHandler.getHandler().drawCabinet(selectedCabinet);
					MsgHandler.getHandler().updateGMSpectrum();
					MsgHandler.getHandler().updateDIR();
					MsgHandler.getHandler().updateSPL();
				}
			}
			else if (item.getName().equalsIgnoreCase("ActivateCabMenu"))
			{
				Cabinet selectedCabinet = this.getSelectedCabinet();
				if (selectedCabinet != null)
				{
            		SimulationUtil.clear3DGraphs();
            			
	    	    	ActionObject editAction = new ActionObject("ActivateCab");
					CabinetConfigUtil.clearSavedCabinetList();
					Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(selectedCabinet);
					
					List<Object> actionInfo = new ArrayList<Object>();
					actionInfo.add(selectedCabinet.getName());
					actionInfo.add(savedCabinet);
					
					editAction.setActionInfo(actionInfo);
        			Util.addActionObject(ctrlZQueue, editAction);
    
            		DesignPanelDisplayUtil.addCLMsg("Activate Cabinet");

					selectedCabinet.setActivated(true);
					MsgHandler.getHandler().drawCabinet(selectedCabinet);
					MsgHandler.getHandler().updateGMSpectrum();
					MsgHandler.getHandler().updateDIR();
					MsgHandler.getHandler().updateSPL();
				}
			}
			else if (item.getName().equalsIgnoreCase("ImportCabinetsMenu"))
			{
				importARYS();
			}
			else if (item.getName().equalsIgnoreCase("ExportAllCabinetsMenu"))
			{
				// Export is refused when every group is empty, counting cabinets across all
				// groups.
				int totalCabinets = 0;
        		// This local refers to the same static map as the field.
        		Map<String, CabinetGroup> cabinetGroupMap = DesignCabinetConfigPanel.cabinetGroupMap;
				Iterator it = cabinetGroupMap.entrySet().iterator();
            	while (it.hasNext())
            	{
                	Map.Entry entry = (Map.Entry)it.next();
                	CabinetGroup group = (CabinetGroup)entry.getValue();
        			totalCabinets += group.getCabinetList().size();
            	}
            	if (totalCabinets == 0)
            	{
                	// Closing the graph dialog is queued on the event thread rather than done
                	// before the message is shown.
                	SwingUtilities.invokeLater(new Runnable() {public void run() {DesignPanelDisplay.closeGraphDialog(true);}});
            		JOptionPane.showMessageDialog(Main.frame, "There are no cabinets to export.");
            	}
            	else
       	    	{
            		exportToARYS();
            	}
            }
 			else if (item.getName().equalsIgnoreCase("DeleteCabGroupMenu"))
    		{
        		CabinetGroup group = getSelectedGroup();
        		if (group != null)
        		{
                    SwingUtilities.invokeLater(new Runnable() {public void run() {DesignPanelDisplay.closeGraphDialog(true);}});
		       	    int n = JOptionPane.showConfirmDialog(Main.frame, 
    					"Are you sure to delete group " + group.getName() + "?", 
        				"Delete Confirm", 
        				JOptionPane.YES_NO_OPTION);
	
    				if (n == JOptionPane.OK_OPTION)
    				{
						SimulationUtil.clear3DGraphs();
    					deleteCabinetGroup();
					}
				}
   			}
			else if (item.getName().equalsIgnoreCase("ImportCabMenu"))
    		{
        		CabinetGroup selectedGroup = getSelectedGroup();
            	if (selectedGroup == null)
            	{
                    SwingUtilities.invokeLater(new Runnable() {public void run() {DesignPanelDisplay.closeGraphDialog(true);}});
        			JOptionPane.showMessageDialog(Main.frame, "Select a cabinet group.");
        		}
        		else
        		{
            		importARY();
            	}
			}
 			else if (item.getName().equalsIgnoreCase("ExportCabMenu"))
    		{
        		Cabinet selectedCabinet = getSelectedCabinet();
            	if (selectedCabinet == null)
            	{
                    SwingUtilities.invokeLater(new Runnable() {public void run() {DesignPanelDisplay.closeGraphDialog(true);}});
        			JOptionPane.showMessageDialog(Main.frame, "Select a cabinet to export.");
        		}
        		else
        		{
            		exportToARY();
            	}
			}
			else if (item.getName().equalsIgnoreCase("AddCabMenu"))
    		{
        		// Add a cabinet to the currently selected group
            	if (getSelectedGroup() != null)
            	{
					SimulationUtil.clear3DGraphs();
            		addCabinet();
            	}
            	else
            	{
                    SwingUtilities.invokeLater(new Runnable() {public void run() {DesignPanelDisplay.closeGraphDialog(true);}});
					JOptionPane.showMessageDialog(Main.frame, "Select a group to add a cabinet.");
            	}
			}
           	else if (item.getName().equalsIgnoreCase("EditCabMenu"))
       		{
    			// Edit a cabinet
            	if (getSelectedCabinet() != null)
               	{
               		createEditDialog();
        			editDialog.setVisible(true);
        		}
        		else
        		{
                    SwingUtilities.invokeLater(new Runnable() {public void run() {DesignPanelDisplay.closeGraphDialog(true);}});
    				JOptionPane.showMessageDialog(Main.frame, "Select a cabinet to edit.");
        		}
        	}
			else if (item.getName().equalsIgnoreCase("DeleteCabMenu"))
    		{
    			// Delete a cabinet
				if (PickDeleteCabinetsHelper.is_a_CabinetMarked())
		    	{
					PickDeleteCabinetsHelper.deleteMarkedCabinetsImpl();
		    	}
		    	else
		    	{
		    		Cabinet cabinet = getSelectedCabinet();
	           		if (cabinet != null)
	        		{
                        SwingUtilities.invokeLater(new Runnable() {public void run() {DesignPanelDisplay.closeGraphDialog(true);}});
		         		int n = JOptionPane.showConfirmDialog(Main.frame, 
    						"Are you sure to delete cabinet " + cabinet.getName() + "?", 
        					"Delete Confirm", 
        					JOptionPane.YES_NO_OPTION);
	
    					if (n == JOptionPane.OK_OPTION)
    					{
							SimulationUtil.clear3DGraphs();
		
				        	CabinetConfigUtil.clearSavedCabinetList();
		        			Cabinet copyCabinet = CabinetConfigUtil.getCopyCabinet(cabinet);
	        		
	        		    	ActionObject deleteAction = new ActionObject("CabinetDelete");
	        		    	List<Object> actionInfo = new ArrayList<Object>();
	        		    	actionInfo.add(copyCabinet);
				        	Boolean deIsolateVal = null;
				        	Map<String, Boolean> deIsolateMap = groupCabinetDeIsolateMap.get(cabinet.getGroupName());
				        	if (deIsolateMap != null)
				        	{
				        		deIsolateVal = (Boolean)deIsolateMap.get(copyCabinet.getName());
				        		deIsolateMap.remove(copyCabinet.getName());
				        	}
				        	actionInfo.add(deIsolateVal);
				        	deleteAction.setActionInfo(actionInfo);
		        		    Util.addActionObject(ctrlZQueue, deleteAction);

                        	DesignPanelDisplayUtil.addCLMsg("Delete Cabinet");

		        		    deleteCabinet(cabinet);
        				}
	       			}
    			}
        	}
        }
   		else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JButton"))
   		{
   			JButton button = (JButton)obj;
       		if (button.getName().startsWith("ExpandButton:"))
       		{
            	String cabinetName = button.getName().substring(13);
            	Cabinet cabinet = (Cabinet)cabinetMap.get(cabinetName);
	        	JPanel subPanel = (JPanel)subArrayPanelMap.get(cabinetName);
	        	if (subPanel != null && cabinet != null && cabinet instanceof SubArray)
	        	{
	    	    	// Expanded state is kept per group and per cabinet name. A missing entry
	    	    	// counts as collapsed and is stored as false before the toggle.
	    	    	Map<String, Boolean> subArrayExpandedMap = (Map)groupSubArrayExpandedMap.get(cabinet.getGroupName());
					if (subArrayExpandedMap == null)
		    	    {
			    	    // Create the map
			    	    subArrayExpandedMap = new HashMap<String, Boolean>();
			    	    groupSubArrayExpandedMap.put(cabinet.getGroupName(), subArrayExpandedMap);
    	    		}
    		    	Boolean expanded = subArrayExpandedMap.get(cabinetName);
					if (expanded == null)
		    	    {
    		    	    expanded = new Boolean(false);
	    	    	    subArrayExpandedMap.put(cabinetName, expanded);
	    	    	}
	    	    	if (!expanded)
	            	{
        		    	button.setIcon(Icons.dottedUpIcon);
    	        	    expanded = new Boolean(true);
		    	    	subArrayExpandedMap.put(cabinetName, expanded);
		    	    	expandSubArrayPanel(subPanel, (SubArray)cabinet);
			    	}
		    		else
		    	    {
		        	    button.setIcon(Icons.dottedDownIcon);
    	        	    expanded = new Boolean(false);
		    	    	subArrayExpandedMap.put(cabinetName, expanded);
			        	// Collapsing removes child 1, which relies on expandSubArrayPanel having
			        	// added the expanded content as the panel's second child. Index 0 must
			        	// stay the header.
			        	subPanel.remove(1);
		        	}
        	    	SwingUtilities.updateComponentTreeUI(subPanel);
	        	}		    
       		}
			else if (button.getName().equalsIgnoreCase("RenameCabinetSubmit"))
    		{
    			// An invalid name leaves the rename dialog open; it is closed only after a
    			// successful rename.
    			String cabinetName = renameCabinetName.getText().trim();
    			boolean doProcess = isValidCabinetName(cabinetName);
    			if (doProcess)
    			{
				   	ActionObject mainAttAction = new ActionObject("RenameCabinet");
					List<Object> actionInfo = new ArrayList<Object>();
					actionInfo.add(renameCabinet.getGroupName());
					actionInfo.add(renameCabinet.getName());
					// Undo stores [group, old name, new name]; it is pushed before the rename,
					// while the old name is still current.
					actionInfo.add(cabinetName);
        			mainAttAction.setActionInfo(actionInfo);
			    	Util.addActionObject(ctrlZQueue, mainAttAction);
            		
            		DesignPanelDisplayUtil.addCLMsg("Rename Cabinet");

        			renameCabinet(cabinetName);
    				if (renameCabinetDialog != null)
       				{
       	        		renameCabinetDialog.dispose();
       	        		renameCabinetDialog = null;
       	        	}
       			}
       		}			
			else if (button.getName().equalsIgnoreCase("RenameCabinetCancel"))
    		{
   				if (renameCabinetDialog != null)
       			{
       	        	renameCabinetDialog.dispose();
       	        	renameCabinetDialog = null;
       	        }
       		}
 			else if (button.getName().equalsIgnoreCase("EditChooseColor"))
    		{
    			// Choose a custom color for this cabinet
            	Color newColor = JColorChooser.showDialog(editDialog,"Cabinet Color", 
                                                          new Color(editCabinetColor.x, editCabinetColor.y, editCabinetColor.z));
            	if (newColor != null)
                {
                	// Converts 0..255 channels to the 0..1 floats Color3f uses. For example, red
                	// 128 becomes 128 / 255.0 = 0.502.
                	editCabinetColor.x = (float)(newColor.getRed() / 255.0);
            		editCabinetColor.y = (float)(newColor.getGreen() / 255.0);
	        		editCabinetColor.z = (float)(newColor.getBlue() / 255.0);
		            editColorBox.setBackground(new Color(editCabinetColor.x, editCabinetColor.y, editCabinetColor.z));
		            // Index 0 of the colour combo stands for a custom colour. Selecting it fires
		            // the combo's action, but the EditAvailableColors branch ignores index 0, so
		            // the chosen colour is kept.
		            editAvailableColors.setSelectedIndex(0);
            	}
    		}
 			else if (button.getName().equalsIgnoreCase("CabinetExport"))
    		{
        		Cabinet selectedCabinet = getSelectedCabinet();
            	if (selectedCabinet == null)
            	{
                    SwingUtilities.invokeLater(new Runnable() {public void run() {DesignPanelDisplay.closeGraphDialog(true);}});
        			JOptionPane.showMessageDialog(Main.frame, "Select a cabinet to export.");
        		}
        		else
        		{
            		exportToARY();
            	}
			}
 			else if (button.getName().equalsIgnoreCase("CabinetImport"))
    		{
        		CabinetGroup selectedGroup = getSelectedGroup();
            	if (selectedGroup == null)
            	{
                    SwingUtilities.invokeLater(new Runnable() {public void run() {DesignPanelDisplay.closeGraphDialog(true);}});
        			JOptionPane.showMessageDialog(Main.frame, "Select a cabinet group.");
        		}
        		else
        		{
            		importARY();
            	}
			}
 			else if (button.getName().equalsIgnoreCase("CabinetGroupExport"))
    		{
				int totalCabinets = 0;
        		Map<String, CabinetGroup> cabinetGroupMap = DesignCabinetConfigPanel.cabinetGroupMap;
				Iterator it = cabinetGroupMap.entrySet().iterator();
            	while (it.hasNext())
            	{
                	Map.Entry entry = (Map.Entry)it.next();
                	CabinetGroup group = (CabinetGroup)entry.getValue();
        			totalCabinets += group.getCabinetList().size();
            	}
            	if (totalCabinets == 0)
            	{
                	SwingUtilities.invokeLater(new Runnable() {public void run() {DesignPanelDisplay.closeGraphDialog(true);}});
            		JOptionPane.showMessageDialog(Main.frame, "There are no cabinets to export.");
            	}
            	else
       	    	{
            		exportToARYS();
            	}
            }
			else if (button.getName().equalsIgnoreCase("CabinetGroupImport"))
			{
				importARYS();
			}
			else if (button.getName().equalsIgnoreCase("CabinetAdd"))
    		{
    			// Add a cabinet to the currently selected group
            	if (getSelectedGroup() != null)
            	{
					SimulationUtil.clear3DGraphs();
            		addCabinet();
            	}
            	else
            	{
                    SwingUtilities.invokeLater(new Runnable() {public void run() {DesignPanelDisplay.closeGraphDialog(true);}});
					JOptionPane.showMessageDialog(Main.frame, "Select a group to add a cabinet.");
            	}
			}
			else if (button.getName().equalsIgnoreCase("CabinetDelete"))
    		{
    			// Delete a cabinet
          		if (PickDeleteCabinetsHelper.is_a_CabinetMarked())
    		    {
    				PickDeleteCabinetsHelper.deleteMarkedCabinetsImpl();
    		    }
    		    else
    		    {
	        		Cabinet cabinet = getSelectedCabinet();
	           		if (cabinet != null)
	        		{
                        SwingUtilities.invokeLater(new Runnable() {public void run() {DesignPanelDisplay.closeGraphDialog(true);}});
		         		int n = JOptionPane.showConfirmDialog(Main.frame, 
    						"Are you sure to delete cabinet " + cabinet.getName() + "?", 
        					"Delete Confirm", 
        					JOptionPane.YES_NO_OPTION);
	
    					if (n == JOptionPane.OK_OPTION)
    					{
							SimulationUtil.clear3DGraphs();
							ActionObject deleteAction = new ActionObject("CabinetDelete");
							CabinetConfigUtil.clearSavedCabinetList();
							Cabinet copyCabinet = CabinetConfigUtil.getCopyCabinet(cabinet);
		
				        	List<Object> actionInfo = new ArrayList<Object>();
				        	actionInfo.add(copyCabinet);
				        	Boolean deIsolateVal = null;
				        	Map<String, Boolean> deIsolateMap = groupCabinetDeIsolateMap.get(cabinet.getGroupName());
				        	if (deIsolateMap != null)
				        	{
				        		deIsolateVal = (Boolean)deIsolateMap.get(copyCabinet.getName());
				        		deIsolateMap.remove(copyCabinet.getName());
				        	}
				        	actionInfo.add(deIsolateVal);
				        	deleteAction.setActionInfo(actionInfo);
						    Util.addActionObject(ctrlZQueue, deleteAction);

		            		DesignPanelDisplayUtil.addCLMsg("Delete Cabinet");

						    deleteCabinet(cabinet);
        				}
    				}
	     			else
	     			{
                        SwingUtilities.invokeLater(new Runnable() {public void run() {DesignPanelDisplay.closeGraphDialog(true);}});
    					JOptionPane.showMessageDialog(Main.frame, "Select a cabinet to delete.");
	        		}
	        	}
    		}
			else if (button.getName().equalsIgnoreCase("CabinetEdit"))
    		{
    			// Edit a cabinet
            	if (getSelectedCabinet() != null)
               	{
               		createEditDialog();
        			editDialog.setVisible(true);
        		}
        		else
        		{
                    SwingUtilities.invokeLater(new Runnable() {public void run() {DesignPanelDisplay.closeGraphDialog(true);}});
    				JOptionPane.showMessageDialog(Main.frame, "Select a cabinet to edit.");
        		}
        	}
			else if (button.getName().equalsIgnoreCase("EditSubmit"))
       		{       				
        		Cabinet cabinet = getSelectedCabinet();
               			
    			// An invalid entry leaves the edit dialog open for correction. It is closed only
    			// on success or on the A218 refusal.
    			boolean doProcess = isValidData(cabinet);
        		if (doProcess)
        		{
        			// A218 boxes cannot be installed Flown.
                    boolean hasA218 = hasA218forFlown(cabinet);	
                    if (!hasA218)
                    {
						SimulationUtil.clear3DGraphs();

        				ActionObject editAction = new ActionObject("EditCabinet");
						CabinetConfigUtil.clearSavedCabinetList();
	                	List<Object> actionInfo = new ArrayList<Object>();
	                	// The copy is taken before editCabinet runs and is pushed after it, so
	                	// undo restores the pre-edit state.
	                	Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(cabinet);
	                	
                        DesignPanelDisplayUtil.addCLMsg("Edit Cabinet");

	        	        editCabinet(cabinet);

        		    	actionInfo.add(cabinet.getName());
		        		actionInfo.add(savedCabinet);
        		    	editAction.setActionInfo(actionInfo);
	        		    Util.addActionObject(ctrlZQueue, editAction);
				    	if (editDialog != null)
	       				{
	       	    	    	editDialog.dispose();
	       	        		editDialog = null;
    	       	    	}
                    }
                	else
                	{
   						if (editDialog != null)
       					{
	       	        		editDialog.dispose();
    	   	        		editDialog = null;
        	   	    	}
                		JOptionPane.showMessageDialog(Main.frame, "Cabinet contains A218 box which cannot be installed Flown.");
                	}                                            	
	            }
	        }
	        else if (button.getName().equalsIgnoreCase("EditCancel"))
    		{
       			if (editDialog != null)
       			{
       	            editDialog.dispose();
       	            editDialog = null;
    	       	}
       		}
       	}
       	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
