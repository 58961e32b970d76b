/*
 * Adds a third, partial state to a check box. setColorMidSquare stores a flag and repaints.
 * paintComponent first lets the look and feel draw the usual box, then, while the flag is set,
 * lays out the icon the same way and fills a square in its centre with the foreground colour. The
 * flag is separate from isSelected, so callers manage the two states independently.
 */
package shooter.view;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Check box with a third, partial state: when the middle square is set, a filled square is drawn
 * in the middle of the check icon (used for a group whose members are only partly on).
 */
public class TriStateCheckBox extends JCheckBox {

	/**
	 * Package-private and false by default, so a new box paints as a normal check box.
	 */
	boolean colorMidSquare = false;

	public void setColorMidSquare(boolean colorMidSquare) {
		this.colorMidSquare = colorMidSquare;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (!colorMidSquare) return;
		// Falls back to the look and feel's check box icon when none is set on the box. With no
		// icon at all, nothing extra is drawn.
		Icon icon = (getIcon() != null) ? getIcon() : UIManager.getIcon("CheckBox.icon");
		if (icon == null) return;
		// locate the check icon the same way the look and feel lays it out
		Insets insets = getInsets();
		// viewR is the area inside the border. Together with the box's own alignments and text,
		// this gives the same iconR the look and feel used.
		Rectangle viewR = new Rectangle(insets.left, insets.top, getWidth() - insets.left - insets.right,
				getHeight() - insets.top - insets.bottom);
		Rectangle iconR = new Rectangle();
		Rectangle textR = new Rectangle();
		SwingUtilities.layoutCompoundLabel(this, g.getFontMetrics(), getText(), icon, getVerticalAlignment(),
				getHorizontalAlignment(), getVerticalTextPosition(), getHorizontalTextPosition(), viewR, iconR,
				textR, getIconTextGap());
		// Half the icon width, at least 4 pixels. Example: a 13-pixel icon gives 6, and any icon
		// narrower than 8 pixels gives 4.
		int size = Math.max(iconR.width / 2, 4);
		g.setColor(getForeground());
		// Centres the square in the icon. Example: with a 13 by 13 icon and size 6, the square
		// starts (13 - 6) / 2 = 3 pixels in from the icon's left and top edges.
		g.fillRect(iconR.x + (iconR.width - size) / 2, iconR.y + (iconR.height - size) / 2, size, size);
	}
}
