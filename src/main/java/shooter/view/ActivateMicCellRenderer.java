/*
 * Draws each activation cell as a new transparent check box centred in an opaque panel with no
 * gaps, ticked when the value is Boolean true.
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
 * Cell renderer for activating microphones: a check box showing the microphone's activation.
 */
public class ActivateMicCellRenderer implements TableCellRenderer {

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		// The opaque panel paints the background that the transparent box lets show through.
		panel.setOpaque(true);
		JCheckBox renderer = new JCheckBox();
		renderer.setOpaque(false);
		renderer.setHorizontalAlignment(SwingConstants.CENTER);
		// Any other value, null included, leaves the box unticked.
		if (value instanceof Boolean) {
			renderer.setSelected(((Boolean)value).booleanValue());
		}
		panel.add(renderer);
		return panel;
	}
}
