/*
 * Paints every Floor cell as a new opaque panel holding one centred, see-through check box, ticked
 * only for a Boolean true value; null or non-Boolean values leave it clear.
 */
package shooter.view;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the "Floor" column of the microphone table: the check box that MicOnFloorCellEditor
 * turns into a put-on-floor action (the model always reads false).
 */
public class MicOnFloorCellRenderer implements TableCellRenderer {

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		panel.setOpaque(true);
		JCheckBox renderer = new JCheckBox();
		// Not opaque, so only the panel paints a background behind the box.
		renderer.setOpaque(false);
		renderer.setHorizontalAlignment(SwingConstants.CENTER);
		if (value instanceof Boolean) {
			renderer.setSelected(((Boolean)value).booleanValue());
		}
		panel.add(renderer);
		return panel;
	}
}
