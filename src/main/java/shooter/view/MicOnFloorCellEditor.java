/*
 * Gives each edit of a Floor cell a centred panel with one check box bound to the row's MIC. A
 * click sets the wait cursor on the box, the table and the panel, runs the model's floor process
 * for that MIC, then resets the cursors and stops editing, so the renderer draws the cell again.
 * The editor's value is always false.
 */
package shooter.view;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

import org.jdesktop.swingx.JXTreeTable;

import shooter.model.MIC;
import shooter.model.MicTreeTableModel;

/**
 * Editor of the "Floor" column of the microphone table: clicking the check box puts the
 * microphone of the row on the floor below it.
 */
public class MicOnFloorCellEditor extends AbstractCellEditor implements TableCellEditor {

	/**
	 * Replaced on every editor request; the listener reads this field when it fires.
	 */
	JPanel panel;

	public Object getCellEditorValue() {
		// The column always reads false; the listener applies the action through the model.
		return false;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
			int row, int column) {

		// Built anew on each request; the zero horizontal and vertical gaps keep the check box
		// centred with no padding.
		panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		// Column 0 holds the microphone name.
		String micName = (String)table.getValueAt(row, 0);
		// If the table is not a JXTreeTable or DesignMicPanel.getMIC finds nothing for the name,
		// the returned panel stays empty and cannot trigger the action.
		if (table instanceof JXTreeTable) {
			final JXTreeTable micTable = (JXTreeTable)table;
			final MicTreeTableModel model = (MicTreeTableModel)micTable.getTreeTableModel();
			final MIC mic = DesignMicPanel.getMIC(micName);
			if (mic != null) {
				JCheckBox onSurface = new JCheckBox();
				onSurface.setOpaque(false);
				onSurface.setHorizontalAlignment(SwingConstants.CENTER);
				onSurface.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						JCheckBox onSurface = (JCheckBox)e.getSource();
						// The wait cursor stays up only while the model call runs; the default
						// cursors come back after it, whether it returns or throws.
						onSurface.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						micTable.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						try {
							model.micOnFloorProcess(mic);
						} catch (Exception exc) {};
						onSurface.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						micTable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						// an action, not a setting: the cell goes back to its unticked renderer
						fireEditingStopped();
					}
				});
				panel.add(onSurface);
			}
		}
		return panel;
	}
}
