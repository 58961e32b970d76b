/*
 * Shows a Y cell as a spinner matching the Y editor's -5000 to 5000 range and 0.1 step, built on
 * each call and display only.
 */
package shooter.view;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.TableCellRenderer;

public class MicYCellRenderer implements TableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {

		JPanel panel = new JPanel(new BorderLayout());

		SpinnerModel coordModel = new SpinnerNumberModel(new Double(0), new Double(-5000),
				new Double(5000), new Double(0.1));
		JSpinner editor = new JSpinner(coordModel);
		
		// A value that is not a Double leaves the spinner showing 0.
		if(value instanceof Double){
			editor.setValue(new Double((Double)value));
		}

		panel.add(editor, BorderLayout.CENTER);
		return panel;
	}
}
