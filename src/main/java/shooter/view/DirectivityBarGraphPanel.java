/*
 * Paints a vertical directivity color legend: a red box on top, twelve colored bars, then a blue
 * box below them. It also labels the maximum directivity and the value 6 below it. The maximum is
 * read from SimulationDIRUtil on every repaint, and the label color follows the daylight option.
 */
package shooter.view;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;
import javax.vecmath.Color3f;

public class DirectivityBarGraphPanel extends JPanel {
	double dbMax;
	
	public DirectivityBarGraphPanel () {
		super();
		setOpaque(false);
	}
	
    public void paintComponent(Graphics g) {
    	dbMax = SimulationDIRUtil.dirMax;
    	
    	Graphics2D g2 = (Graphics2D) g;
    	int range = 12;
    	int yOffset = 11;
    	int xOffset = 36;
    	int boxHeight = 30;
    	int x = xOffset;
    	int y = yOffset;
    	
    	// Upper bound box
    	g2.setColor(Color.RED);
    	g2.fillRect(x, y, 20, 18);
    	// Steps past the 18 pixel red box plus a 2 pixel gap, so the bars start at y = 31 and end
    	// at 391.
    	y += 20;
    	
		for (int i = 0; i < range ; i++){
			Color3f color = getDIRBarColor(i+1);
			g2.setColor(new Color(color.x, color.y, color.z));
			g2.fillRect(x, y, 20, boxHeight);
			y += boxHeight;
		}
		
		y += 2;
        g2.setColor(Color.BLUE);
    	g2.fillRect(x, y, 20, 18);		
        
        if(MainPanelDisplay.daylightOption.isSelected()){
        	g2.setColor(Color.black);
        }else{
        	g2.setColor(Color.white);
        }
        
        // no directivity maximum available
        if (dbMax == Integer.MIN_VALUE){
        	return;
        }
        
        double value = Math.ceil(dbMax);
        // Example: a maximum of 12.3 is rounded up to 13 and drawn as "13".
        String strVal = "" + (int) Math.floor(value);
        // Right-aligns the number 5 pixels left of the bars.
        x = xOffset - g2.getFontMetrics().stringWidth(strVal) - 5;
        y = yOffset + 19 + g2.getFontMetrics().getHeight()/2;
        g2.drawString(strVal, x, y);

        x = xOffset + 20 + 5;
        g2.drawString("Max", x, y);

        value = Math.ceil(dbMax) - 6;
        strVal = "" + (int) Math.floor(value);
        
        x = xOffset - g2.getFontMetrics().stringWidth(strVal) - 5;
        // y = 211 is where the sixth bar ends (31 + 6 * 30), so this label sits where the green
        // bars meet the blue ones.
        y = yOffset + 200 + g2.getFontMetrics().getHeight()/2;
        g2.drawString(strVal, x, y);

        x = xOffset + 20 + 5;
        g2.drawString("- 6", x, y);
    }
    
	/**
	 * calculates the bar color for the given bar index (1 = top)
	 *  
	 */
	public Color3f getDIRBarColor(int idx) {
		Color3f color = null;
		
		// Counts from the bottom. idx 1 becomes 11 and is green, while idx 7 becomes 5 and is
		// blue, so the upper six bars are green and the lower six blue.
		idx = 12 - idx;		
		if (idx <= 5) {
			color = Colors.blue;    
		} else {
			color = Colors.green;
		} 
		
		return color;	
	}

}
