/*
 * Renders the activation cell of an object tree table with a new TriStateCheckBox each call,
 * ticked from the Boolean value; for an unticked Obj row it shows the partial state when the
 * object reports any activated surface.
 */
package shooter.view;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

import shooter.model.Obj;

/**
 * Cell renderer for activating objects and their surfaces: a check box showing the activation,
 * with the middle square on a object whose surfaces are only partly activated.
 */
public class ActivateObjCellRenderer implements TableCellRenderer {

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		panel.setOpaque(true);
		TriStateCheckBox renderer = new TriStateCheckBox();
		renderer.setOpaque(false);
		renderer.setHorizontalAlignment(SwingConstants.CENTER);
		// A null or non-Boolean value is treated as not activated.
		boolean activated = (value instanceof Boolean) && ((Boolean)value).booleanValue();
		renderer.setSelected(activated);
		panel.add(renderer);
		// the object rows are the Obj objects themselves, not tree node wrappers
		if (!activated && table instanceof JXTreeTable) {
			TreePath path = ((JXTreeTable)table).getPathForRow(row);
			// Only rows whose last path component is an Obj can show the middle square; surface
			// rows cannot.
			if (path != null && path.getLastPathComponent() instanceof Obj) {
				if (((Obj)path.getLastPathComponent()).isAnySurfaceActivated()) {
					renderer.setColorMidSquare(true);
				}
			}
		}
		return panel;
	}
}
