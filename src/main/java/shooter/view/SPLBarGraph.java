/*
 * Paints a vertical colour legend for the SPL plot. From top to bottom it draws a max box, one box
 * per dB step coloured from SPLColor's table for the current range, and a blue box. The rounded-up
 * maximum is written beside the top box, with labels every labelStep steps. The maximum comes from
 * the constructor unless DesignSPLPanel's clamp value is set, and updateRange swaps the range and
 * repaints. Text is black or white depending on MainPanelDisplay's daylight option.
 */
package shooter.view;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;
import javax.vecmath.Color3f;

public class SPLBarGraph extends JPanel {
	private double splMax = Integer.MIN_VALUE;
	private String dbRange;
	/**
	 * range is the number of one-dB steps and the key into SPLColor.splColorsMap; labelStep is how
	 * many steps lie between labels.
	 */
	private int range = 0;
	private int labelStep = 1;
	
	public SPLBarGraph(String dbRange, double dbMax) {
		setOpaque(false);
		setName("SPLBarGraph");
		this.dbRange = dbRange;
		splMax = dbMax;
		// Only "6", "12", "18", "24", "30" and "60" are recognised; for example "30" gives 30
		// boxes labelled every 6 steps. Any other string leaves range at 0.
		if (dbRange.equalsIgnoreCase("6")) {
			range = 6;
			labelStep = 1;
		} else if (dbRange.equalsIgnoreCase("12")) {
			range = 12;
			labelStep = 3;
		} else if (dbRange.equalsIgnoreCase("18")) {
			range = 18;
			labelStep = 3;
		} else if (dbRange.equalsIgnoreCase("24")) {
			range = 24;
			labelStep = 3;
		} else if (dbRange.equalsIgnoreCase("30")) {
			range = 30;
			labelStep = 6;
		} else if (dbRange.equalsIgnoreCase("60")) {
			range = 60;
			labelStep = 10;
		}
	}

	/**
	 * Same mapping as the constructor; an unrecognised string stores the new dbRange but keeps the
	 * previous range and labelStep.
	 */
	public void updateRange(String dbRange) {
		this.dbRange = dbRange;
		if (dbRange.equalsIgnoreCase("6")) {
			range = 6;
			labelStep = 1;
		} else if (dbRange.equalsIgnoreCase("12")) {
			range = 12;
			labelStep = 3;
		} else if (dbRange.equalsIgnoreCase("18")) {
			range = 18;
			labelStep = 3;
		} else if (dbRange.equalsIgnoreCase("24")) {
			range = 24;
			labelStep = 3;
		} else if (dbRange.equalsIgnoreCase("30")) {
			range = 30;
			labelStep = 6;
		} else if (dbRange.equalsIgnoreCase("60")) {
			range = 60;
			labelStep = 10;
		}
		repaint();
	}
	
	public void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;

		int x, y;
		Color3f color;
		// 80 leaves room for text
		int numPoints = getHeight() - 80;
		int yOffset = 5;
		int xOffset = 35;

		// Integer division truncates. For example, a 380-pixel panel gives numPoints 300 and, for
		// range 18, boxHeight 16, leaving the leftover pixels unused at the bottom.
		int boxHeight = (int) Math.ceil(numPoints / range);

		// paint clip colors
		x = xOffset;
		y = yOffset;

		// dbRange must be a key in SPLColor.splColorsMap ("6" to "60"). Index range holds the max
		// color, and the loop draws indexes range-1 down to 0.
		Color3f[] splColors = SPLColor.splColorsMap.get(dbRange);
		
		// The top box, 18 high in a 20-pixel slot, takes the table's last colour (index range),
		// which is the entry getSPLColor picks for values at the rounded maximum.
		color = splColors[range];
		g2.setColor(new Color(color.x, color.y, color.z));
		g2.fillRect(x, y, 20, 18);
		
		y += 20;

		for (int i = 0; i < range; i++) {
			// Boxes run from index range-1 at the top down to 0 at the bottom, following
			// SPLColor's table order.
			color = splColors[range - 1 - i];
			g2.setColor(new Color(color.x, color.y, color.z));
			g2.fillRect(x, y, 20, boxHeight);
			y += boxHeight;
		}

		y += 2;

		// After a 2-pixel gap, the blue box stands for values under the range, matching the blue
		// that getSPLColor returns for a negative index.
		g2.setColor(Color.BLUE);
		g2.fillRect(x, y, 20, 18);

		// paint text
		if (MainPanelDisplay.daylightOption.isSelected()) {
			g2.setColor(Color.BLACK);
		} else {
			g2.setColor(Color.WHITE);
		}
		
	    // When the clamp value is set, it replaces splMax for the Max label and for every step
	    // label.
	    double value = Math.ceil(splMax);
		
	    if (DesignSPLPanel.isClampMaxValSet) {
	    	value  = Math.ceil(DesignSPLPanel.clampMaxVal);
	    }
	    
		// don't paint anything if the maximum amp has not updated yet
		if (value == Integer.MIN_VALUE) {
			return;
		}

		String strVal = "" + (int) Math.floor(value);

		x = xOffset - g2.getFontMetrics().stringWidth(strVal) - 5;
		y = yOffset + 19 + g2.getFontMetrics().getHeight() / 2;
		g2.drawString(strVal, x, y);
		
		x = xOffset + 20 + 5;
		g2.drawString("Max", x, y);

		// y starts at the bottom edge of the first step box, and each label sits at the bottom
		// edge of box i.
		y = yOffset + 20 + boxHeight;

		// label iterations
		for (int i = 1; i <= range; i++) {
			value = Math.ceil(splMax) - i;
			if (DesignSPLPanel.isClampMaxValSet) {
		    	value  = Math.ceil(DesignSPLPanel.clampMaxVal) - i;
			}
			// Only every labelStep-th boundary gets text. For example, with range 12, labelStep 3
			// and maximum 98, the labels read 95 "-3", 92 "-6", 89 "-9" and 86 "-12".
			if (i % labelStep == 0) { 
				strVal = "" + (int) Math.floor(value);
				
				int x1 = xOffset - g2.getFontMetrics().stringWidth(strVal) - 5;
				int y1 = y + g2.getFontMetrics().getHeight() / 3;// this is not centered but looks better
				g2.drawString(strVal, x1, y1);
				
				x1 = xOffset + 20 + 5;
				g2.drawString("-" + i, x1, y1);
			}
			y += boxHeight;
		}
	}

}
