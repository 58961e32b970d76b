/*
 * Renders stages as plain labels in both a JTree and a JTable using this one JLabel, which each
 * call reconfigures and returns. The text is the Stage's name, whether the value is a tree node
 * holding a Stage or a Stage itself; a String is shown as is, and anything else gets empty text.
 * Selected cells are orange; other cells are white, or black when the daylight option is selected.
 */
package shooter.view;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

import shooter.model.Stage;

/**
 * Renderer for the stage tree. Changes stage color depending on daylight option.  
 *
 */
public class StageTreeCellRenderer extends JLabel implements TreeCellRenderer, TableCellRenderer
{
	public StageTreeCellRenderer()
	{
		super();
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean hasFocus,
			int row, int column)
	{
		Color defaultColor = Color.white;

		if (MainPanelDisplay.daylightOption.isSelected())
		{
			defaultColor = Color.black;
		}

		// The color is set again on every call, because the same label is reused for every cell.
		this.setForeground(selected ? Color.ORANGE : defaultColor);

		String text = "";

		if (value != null && value instanceof DefaultMutableTreeNode)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

			Object obj = node.getUserObject();

			if (obj != null && obj instanceof Stage)
			{
				Stage stage = (Stage) obj;

				text = stage.getName();
			}
		}
		else if (value != null && value instanceof Stage)
		{
			Stage stage = (Stage) value;

			text = stage.getName();
		}
		else if (value != null && value instanceof String)
		{
			text = value.toString();
		}

		this.setText(text);

		// Left transparent, so the label paints only its text and the tree or table background
		// shows through.
		this.setOpaque(false);

		return this;
	}

	/**
	 * Same rules as the table renderer; the expanded, leaf, row and focus arguments are ignored.
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus)
	{
		Color defaultColor = Color.white;

		if (MainPanelDisplay.daylightOption.isSelected())
		{
			defaultColor = Color.black;
		}

		this.setForeground(selected ? Color.ORANGE : defaultColor);

		String text = "";

		if (value != null && value instanceof DefaultMutableTreeNode)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

			Object obj = node.getUserObject();

			if (obj != null && obj instanceof Stage)
			{
				Stage stage = (Stage) obj;

				text = stage.getName();
			}
		}
		else if (value != null && value instanceof Stage)
		{
			Stage stage = (Stage) value;

			text = stage.getName();
		}
		else if (value != null && value instanceof String)
		{
			text = value.toString();
		}

		this.setText(text);

		this.setOpaque(false);

		return this;
	}
}
