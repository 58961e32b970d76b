/*
 * Supplies the editable check box for a tree-table row's dimension-display flag, and its behaviour
 * depends on the row's node object: a cabinet group, a single cabinet or a stage. Each call builds
 * a new panel and check box. The check box's listener writes the flag into the model and pushes a
 * redraw through MsgHandler. For cabinet rows it also defers a selection refresh to a later
 * event-loop turn. Rows of any other node type, and tables that are not a JXTreeTable, get an
 * empty panel.
 */
package shooter.view;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.vecmath.Point3d;

import org.jdesktop.swingx.JXTreeTable;

import shooter.controller.MsgHandler;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.RefAxis;
import shooter.model.Stage;
import shooter.model.Sub;
import shooter.model.SubArray;

/**
 *  This class provides the CheckBox editor for the 'Show Dim' column in the RiggingPanel
 */
public class RiggingShowDimCellEditor extends AbstractCellEditor implements TableCellEditor {

    /**
     * Always reports true, whatever the user clicked; the choice reaches the model only through
     * the check box listeners below.
     */
    public Object getCellEditorValue() {
        return true; 
    }

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, final int row, int column) {
	
	    // A fresh opaque panel per call centres the check box with no gaps, and it is also what
	    // comes back when no node type matches.
	    JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
	    panel.setOpaque(true);

        if (table instanceof JXTreeTable) {
	        
            JXTreeTable riggingTable = (JXTreeTable) table;
            
	        // The view row is mapped to its tree path; a null path leaves the panel empty.
	        TreePath path = riggingTable.getPathForRow(row);
	        if (path != null) {
	        	
	            Object o = path.getLastPathComponent();
	            if (o != null && o instanceof DefaultMutableTreeNode) {
	            
		            DefaultMutableTreeNode node = (DefaultMutableTreeNode) o;
		            Object nodeInfo = node.getUserObject();
		            if (nodeInfo != null && nodeInfo instanceof CabinetGroup) {
		            
			            final CabinetGroup cabinetGroup = (CabinetGroup) nodeInfo;
			            
				        final JCheckBox showCheckBox = new JCheckBox();
				        showCheckBox.setOpaque(false);
				        showCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
				        
				        // Ticked only when isAllDimShownRigging reports true for the group; the
				        // partial state is drawn by the renderer, not by this editor.
				        showCheckBox.setSelected(cabinetGroup.isAllDimShownRigging());
				        
				    	// capture cabinet group isSelected event
				        showCheckBox.addActionListener(new ActionListener() {
				            public void actionPerformed(ActionEvent e) {
				                
				            	JCheckBox checkBox = (JCheckBox) e.getSource();
				           
				                boolean showDimRigging = checkBox.isSelected();

				                // Ticking or unticking the group applies the same value to every
				                // cabinet in it, and for a SubArray also to each of its Sub
				                // entries, so the group and its children end up with one value.
				                for (Cabinet cabinet : cabinetGroup.getCabinetList()) {
				                    
				                    cabinet.setShowDimRigging(showDimRigging);

				                    if (cabinet instanceof SubArray) {
				                        
				                        SubArray subArray = (SubArray) cabinet;
				                        for (Sub sub : subArray.getSubList()) {
				                            sub.setShowDimRigging(showDimRigging);
				                        }
				                    }                
				                    
				                    // Each cabinet is redrawn right after its flag changes, so
				                    // there is one drawCabinet call per cabinet in the group.
				                    MsgHandler.getHandler().drawCabinet(cabinet);
				                }
	                    
				                // defer the selection refresh until the current event has been handled
				        		SwingUtilities.invokeLater(new Runnable() {
				        			
				        		     public void run() {

				     					// find and highlight the selected cabinet
				    					Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
				    					// The selected cabinet from DesignCabinetConfigPanel is
				    					// highlighted again by name and group name; with no
				    					// selection, empty names are passed to clear the
				    					// highlight.
				    					if( selectedCabinet != null) {
				    						// select this cabinet out of all the cabinets drawn
				    						MsgHandler.getHandler().highlightCabinet(selectedCabinet.getName(), selectedCabinet.getGroupName());
				    					}
				    					else {
				    						// clear the highlight in the scene
				    						MsgHandler.getHandler().highlightCabinet("", "");
				    					}
				                    	

				    					// Runs whether or not a cabinet was selected.
				    					CabinetSelectionUtil.refreshCabinetTableSelection();
				        		     }
				        		});

				                
				            }
				        });
	
				        panel.add(showCheckBox);    
		            }
		            else if (nodeInfo != null && nodeInfo instanceof Cabinet) {
		            	
		                final Cabinet cabinet = (Cabinet) nodeInfo;

		                final JCheckBox showCheckBox = new JCheckBox();
				        showCheckBox.setOpaque(false);
				        showCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
				        // For a single cabinet the box mirrors isShowDimRigging directly.
				        showCheckBox.setSelected(cabinet.isShowDimRigging());
				        
				    	// capture cabinet isSelected event
				        showCheckBox.addActionListener(new ActionListener() {
				            public void actionPerformed(ActionEvent e) {
				                
				            	JCheckBox checkBox = (JCheckBox) e.getSource();
				           
				                boolean isShowDimRigging  = checkBox.isSelected();
				                // Same propagation as the group case, but for one cabinet: the
				                // flag goes to the cabinet and, if it is a SubArray, to each Sub,
				                // followed by a single redraw.
				                cabinet.setShowDimRigging(isShowDimRigging);
				                
				                if (cabinet instanceof SubArray) {
				                    
				                    SubArray subArray = (SubArray) cabinet;
				                    for (Sub sub : subArray.getSubList()) {
				                        sub.setShowDimRigging(isShowDimRigging);
				                    }
				                }
				                
			                    MsgHandler.getHandler().drawCabinet(cabinet); 
	                    

				                // defer the selection refresh until the current event has been handled
				        		SwingUtilities.invokeLater(new Runnable() {
				        			
				        		     public void run() {

				        		    	// if no cabinet is selected or the selected cabinet is not the cabinet just edited, select it
				    					Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
				    					// Cabinets are matched by name and group name, not by
				    					// reference, so a selected cabinet with the same name in
				    					// another group still counts as different and triggers a
				    					// selection change.
				    					if (selectedCabinet == null || !cabinet.getName().equals(selectedCabinet.getName()) || !cabinet.getGroupName().equals(selectedCabinet.getGroupName())) {
				    						// The bypass flag is raised only around
				    						// changeCabinetSelection and lowered right after, so
				    						// the refreshCabinetTableSelection call below runs
				    						// with it cleared.
				    						CabinetSelectionUtil.setByPassRefreshSelection(true);
				    						MsgHandler.getHandler().changeCabinetSelection(cabinet.getName(), cabinet.getGroupName());
			    		 
				    		 				// now switch back the bypass selection
											CabinetSelectionUtil.setByPassRefreshSelection(false);

				    					}
										// Runs whether or not the selection was changed.
										CabinetSelectionUtil.refreshCabinetTableSelection();
				        		     }
				        		});

				                
				            }
				        });

				        panel.add(showCheckBox); 
		                
		            }
		            else if (nodeInfo != null && nodeInfo instanceof Stage) {
		            	
			            final Stage stage = (Stage) nodeInfo;
		                
			            final JCheckBox showCheckBox = new JCheckBox();
				        showCheckBox.setOpaque(false);
				        showCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
						showCheckBox.setSelected(stage.isShowDimRigging());
				        
				    	// capture stage isSelected event
				        showCheckBox.addActionListener(new ActionListener() {
				            public void actionPerformed(ActionEvent e) {
				                
				            	JCheckBox checkBox = (JCheckBox) e.getSource();
				           
				                boolean showDimInRigging = checkBox.isSelected();
				                // A stage has no children to update and gets no deferred selection
				                // refresh; its flag is stored and the stage is then passed to
				                // addStage.
				                stage.setShowDimRigging(showDimInRigging);
				                
			                    String refAxisName = stage.getRefAxisName();
			                    // The stage's reference axis name must be a key in
			                    // DesignRoomRefAxisPanel.refAxisMap. That axis's x and y become
			                    // the stage's translation with z fixed at 0, and its angle in
			                    // radians is passed alongside.
			                    RefAxis	refAxis  = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
		
			                    MsgHandler.getHandler().addStage(stage, refAxis.getAngleInRadians(),translate);
				            }
				        });

				        
				        panel.add(showCheckBox); 

		            }
		            
	            }
	            
	        }		       
        }
        
        // The check box is present only when one of the three node types matched.
        return panel;

	}
	
}
