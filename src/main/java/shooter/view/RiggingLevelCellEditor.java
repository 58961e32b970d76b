/*
 * Edits the rigging level of cabinet rows in a JXTreeTable. For a Cabinet row, the editor is a
 * right-aligned text field holding the current level. Pressing Enter or moving focus away parses
 * the text and writes any new level to the cabinet, and to every sub of a SubArray. The cabinet is
 * then redrawn, and the highlight and acoustic views are refreshed in a later event. Rows without
 * a Cabinet get an empty panel.
 */
package shooter.view;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.AbstractCellEditor;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

import shooter.controller.MsgHandler;
import shooter.model.Cabinet;
import shooter.model.Sub;
import shooter.model.SubArray;

public class RiggingLevelCellEditor extends AbstractCellEditor implements TableCellEditor {

	@Override
	public Object getCellEditorValue() {
        // Returns true whatever was typed, so the new level reaches the model only through the
        // field's listeners.
        return true;
	}
	
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		
        // The panel is returned even when the row holds no Cabinet, so such rows edit as an empty
        // cell.
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		panel.setOpaque(true);

		if (table instanceof JXTreeTable) {
			JXTreeTable cabinetTable = (JXTreeTable)table;
			TreePath path = cabinetTable.getPathForRow(row);
			if (path != null) {
			    Object o = path.getLastPathComponent();
				if (o != null && o instanceof DefaultMutableTreeNode) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) o;
					Object nodeInfo = node.getUserObject();
					if (nodeInfo != null && nodeInfo instanceof Cabinet) {
						final Cabinet cabinet = (Cabinet) nodeInfo;
						JTextField txtField = new JTextField();
						txtField.setText("" + cabinet.getRiggingLevel());
						txtField.setHorizontalAlignment(SwingConstants.RIGHT);
						// Fires when Enter is pressed in the field.
						txtField.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									JTextField obj = (JTextField) e.getSource();
									try {
										// Empty or non-integer text, such as "" or "12a", makes
										// parseInt throw. The catch then leaves the cabinet and
										// drawing unchanged.
										Integer val = Integer.parseInt(obj.getText());
										// When Enter is followed by focus loss, the second handler
										// sees an equal level and skips the redraw, so one edit is
										// applied once.
										if (val.intValue() != cabinet.getRiggingLevel()) {
											cabinet.setRiggingLevel(val);
											if (cabinet instanceof SubArray) {
												// update subs
												SubArray subArray = (SubArray) cabinet;
												for (Sub sub: subArray.getSubList()) {
													sub.setRiggingLevel(val);
												}
											}
											// draw cabinet
											MsgHandler.getHandler().drawCabinet(cabinet);
											// Queued to run after drawCabinet and the current
											// event finish.
											SwingUtilities.invokeLater(new Runnable(){
												@Override
												public void run(){
													// The selected cabinet may not be the one edited,
													// and the highlight is rebuilt for whichever is
													// selected.
													Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
													if (selectedCabinet != null) {
														// create the highlight cabinet selection first as necessary
														MsgHandler.getHandler().highlightCabinet(selectedCabinet.getName(),selectedCabinet.getGroupName());
														MsgHandler.getHandler().updateGMSpectrum();
														MsgHandler.getHandler().updateDIR();
														MsgHandler.getHandler().updateSPL();
													} else {
														// no cabinet selected -> remove highlight cabinet selection if it exists
														MsgHandler.getHandler().highlightCabinet("", ""); // just remove highlight cabinet if it exists
													}
												}
											});
										}
									} catch (Exception x) {}
								}
							});
						txtField.addFocusListener(new FocusAdapter() {
								// Repeats the Enter path, so clicking away also commits the typed
								// level.
								public void focusLost(FocusEvent e) {
									JTextField obj = (JTextField) e.getSource();
									try {
										Integer val = Integer.parseInt(obj.getText());
										if (val.intValue() != cabinet.getRiggingLevel()) {
											cabinet.setRiggingLevel(val);
											if (cabinet instanceof SubArray) {
												// update subs
												SubArray subArray = (SubArray) cabinet;
												for (Sub sub: subArray.getSubList()) {
													sub.setRiggingLevel(val);
												}
											}
											// draw cabinet
											MsgHandler.getHandler().drawCabinet(cabinet);
											SwingUtilities.invokeLater(new Runnable(){
												@Override
												public void run(){
													Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
													if (selectedCabinet != null) {
														// create the highlight cabinet selection first as necessary
														MsgHandler.getHandler().highlightCabinet(selectedCabinet.getName(),selectedCabinet.getGroupName());
														MsgHandler.getHandler().updateGMSpectrum();
														MsgHandler.getHandler().updateDIR();
														MsgHandler.getHandler().updateSPL();
													} else {
														// no cabinet selected -> remove highlight cabinet selection if it exists
														MsgHandler.getHandler().highlightCabinet("", ""); // just remove highlight cabinet if it exists
													}
												}
											});
										}
									} catch (Exception x) {}
								}
						});
						// Fixed 50x21 pixel size, matching the renderer so the cell does not jump
						// when editing starts.
						txtField.setPreferredSize(new Dimension(50, 21)); // adjust the width of the text field
						panel.add(txtField);
					}
				}
			}
		}
		return panel;
	}
}
