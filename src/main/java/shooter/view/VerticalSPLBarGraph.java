package shooter.view;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;
import javax.vecmath.Color3f;

/**
 * Vertical legend of SPL colors: a CP box on top, one bar per dB step, then a blue min box, with
 * value labels on the left.
 */
public class VerticalSPLBarGraph extends JPanel {
	private double splMax = Integer.MIN_VALUE;
	private String dbRange;
	private int range = 0;
	private int labelStep = 1;
	/**
	 * dbRange should be 6, 12, 18, 24, 30 or 60; any other value leaves range at 0, and
	 * paintComponent divides by range.
	 */
	public VerticalSPLBarGraph(String dbRange, double dbMax) {
		setOpaque(false);
		
		this.dbRange = dbRange;
		splMax = dbMax;
		if(dbRange.equalsIgnoreCase("6")) {
			range = 6;
			labelStep = 1;
		}
		else if(dbRange.equalsIgnoreCase("12")) {
			range = 12;
			labelStep = 3;
		}
		else if(dbRange.equalsIgnoreCase("18")) {
			range = 18;
			labelStep = 3;
		} 
		else if(dbRange.equalsIgnoreCase("24")) {
			range = 24;
			labelStep = 3;
		}
		else if(dbRange.equalsIgnoreCase("30")) {
			range = 30;
			labelStep = 6;
		}
		else if(dbRange.equalsIgnoreCase("60")) {
		    range = 60;
		    labelStep = 10;
		}
		
	}
	
	//Update the range when user change
	public void updateRange(String dbRange) {
		this.dbRange = dbRange;
		if(dbRange.equalsIgnoreCase("6")) {
			range = 6;
			labelStep = 1;
		}
		else if(dbRange.equalsIgnoreCase("12")) {
			range = 12;
			labelStep = 3;
		}
		else if(dbRange.equalsIgnoreCase("18")) {
			range = 18;
			labelStep = 3;
		}
		else if(dbRange.equalsIgnoreCase("24")) {
			range = 24;
			labelStep = 3;

		}
		else if(dbRange.equalsIgnoreCase("30")) {
			range = 30;
			labelStep = 6;
		}
		else if(dbRange.equalsIgnoreCase("60")) {
		    range = 60;
		    labelStep = 10;
		}
		
		repaint();
	}
	
	@Override
    public void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
        
		int numPoints = getHeight()-45; //Reserve 45 points for the max and min boxes
    	int yOffset = 5;
    	int xOffset = 40; //Reserve 40 points for labels on the left.
    	// This is integer division, so a height of 245 with range 12 gives 200/12 = 16 pixels per
    	// bar.
    	int boxHeight = (int) Math.ceil(numPoints/range);
    	int x = xOffset;
    	int y = yOffset;
    	Color3f[] splColors = SPLColor.splColorsMap.get(dbRange);
    	
    	//Paint the color for CP
    	Color3f color = splColors[range]; //Get the last one which is CP color
    	g2.setColor(new Color(color.x,color.y,color.z));//Set the color for CP
    	g2.fillRect(x,y,20,18);//Box is 18 high, 20 points are reserved for it
    	y+=20;
    	
    	//Paint the color for each dB bar
    	for (int i=0;i< range;i++) {
    		color = splColors[range-1-i];
    		g2.setColor(new Color(color.x,color.y,color.z));
    		g2.fillRect(x,y,20,boxHeight);
    		y+=boxHeight;
    	}
    	y+=2;
    	
    	//Paint color for min
    	g2.setColor(Color.BLUE);
    	g2.fillRect(x,y,20,18);
    	
    	if(MainPanelDisplay.daylightOption.isSelected()) 
    		g2.setColor(Color.BLACK);
	    else 
	    	g2.setColor(Color.WHITE);
    	
    	double value = Math.ceil(splMax);
    	if(DesignSPLPanel.isClampMaxValSet) {
    		value = Math.ceil(DesignSPLPanel.clampMaxVal);
    	}
    	// Integer.MIN_VALUE means no maximum is known, so only the labels are skipped; the bars
    	// are already painted.
    	if(value == Integer.MIN_VALUE) {
    		return;
    	}	
    	String strVal = ""+(int)Math.floor(value);
    	x = xOffset - g2.getFontMetrics().stringWidth(strVal)-5;
    	y = yOffset + 19 + (g2.getFontMetrics().getHeight()/2);
    	g2.drawString(strVal, x, y);
    	x = xOffset+20+5; //5 is margin
    	//Draw the string "Max" to match with the number before
    	g2.drawString("Max", x, y);

    	y = yOffset + 20 + boxHeight;
    	
    	for (int i=1;i<= range;i++) { //Start from 1 since there is an extra element for CP
    		value = Math.ceil(splMax) - i;
    		if(DesignSPLPanel.isClampMaxValSet) {
    			value = Math.ceil(DesignSPLPanel.clampMaxVal) - i;
    		}
    		// Only every labelStep-th bar gets a label: range 12 with step 3 labels -3, -6, -9 and
    		// -12, and a max of 94.2 puts 92 on the -3 row.
    		if(i% labelStep==0) {
	    		strVal = ""+(int)Math.floor(value);
	        	x = xOffset - g2.getFontMetrics().stringWidth(strVal)-5;
	        	int y1 = y + (g2.getFontMetrics().getHeight()/3);
	        	g2.drawString(strVal, x, y1);
	        	x = xOffset+20+5; //5 is margin
	        	
	        	//Draw the dB string + i
	        	g2.drawString("-"+i, x, y1);
    		}
    		
    		y+=boxHeight;
    	}
    }	
}
