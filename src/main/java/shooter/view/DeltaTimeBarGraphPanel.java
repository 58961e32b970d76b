/*
 * Draws a vertical delta-time legend: a blue cap at the bottom, one band per unit of range shading
 * from green through yellow to red, a red cap on top, and whole-number labels counted up from the
 * simulation minimum. The range, label spacing, range text and colour array are static, so every
 * instance shares them. updateParams sets range and labelStep, rebuilds the colours and repaints,
 * while setRange only recomputes range and labelStep. paintComponent needs the colour array to
 * hold at least range + 1 entries.
 */
package shooter.view;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.text.DecimalFormat;

import javax.swing.JPanel;
import javax.vecmath.Color3f;

public class DeltaTimeBarGraphPanel extends JPanel
{
	private static String deltaTimeRange="";

	public static int range = 0 ;

	/**
	 * Colours are packed with red in the low byte, green in the next byte and blue above it, as
	 * the masks in initTimeBarColor read them: 255 gives (255, 0, 0), 32768 gives (0, 128, 0) and
	 * 65535 gives (255, 255, 0).
	 */
	private int maxColor = 255;

	private int minColor = 32768;
	
	private int midColor =65535;

	public static Color3f deltaTimeGraphColors[];

	private static int labelStep = 1 ;
	/**
	 * Creates a new instance of DeltaTimeBarGraphPanel
	 */
	public DeltaTimeBarGraphPanel()
	{
		super();
		setOpaque(false);
	}
	
	/**
	 * Sets the range and label step variables.
	 */
	public static void setRange()
	{
		// check if max deltatime is not set or it is set to 0.0
		if(SimulationDeltaTimeUtil.deltaTimeMax < SimulationDeltaTimeUtil.deltaTimeMin)
			SimulationDeltaTimeUtil.deltaTimeMax = 10.0;
		
		// check if max delta time is set to less than 10ms in simulation
		if(SimulationDeltaTimeUtil.deltaTimeMax < 10.0 )
			SimulationDeltaTimeUtil.deltaTimeMax = 10.0;
		
		// if clamp max value is set in design tab then set that as max value
		if(DesignDeltaTimePanel.isClampMaxValSet)
			range = (int) Math.ceil(DesignDeltaTimePanel.clampMaxVal-SimulationDeltaTimeUtil.deltaTimeMin);
		else
			range = (int) Math.ceil(SimulationDeltaTimeUtil.deltaTimeMax-SimulationDeltaTimeUtil.deltaTimeMin);
		
		// Yields at most ten labelled steps: with deltaTimeMax 47.3 and deltaTimeMin 2.0, range is
		// ceil(45.3) = 46 and labelStep is ceil(4.6) = 5. deltaTimeMax is raised in
		// SimulationDeltaTimeUtil itself, and the colour array is left untouched.
		labelStep = (int) Math.ceil(range/10.00);
		
		deltaTimeRange = ""+range;
		
	}
	
	/**
	 * Each preset string sets labelStep to a tenth of the range and keeps the given text. Any
	 * other string recomputes the range as setRange does, but without raising deltaTimeMax to 10,
	 * and replaces the text with the computed number. A null argument throws at the first
	 * comparison.
	 */
	public void updateParams(String timeRange){
		deltaTimeRange = timeRange;
		
		if (timeRange.equalsIgnoreCase("10")) {		
			
			labelStep = 1 ;
			range = 10;
		} else if (timeRange.equalsIgnoreCase("30")) {		
			labelStep = 3 ;
			range = 30;
		} else if (timeRange.equalsIgnoreCase("60")) {		
			labelStep = 6 ;
			range = 60;
		
		} else if (timeRange.equalsIgnoreCase("100")) {		
			labelStep = 10 ;
			range = 100;
		} else if (timeRange.equalsIgnoreCase("200")) {		
			labelStep = 20 ;
			range = 200;
		} else if (timeRange.equalsIgnoreCase("300")) {		
			labelStep = 30 ;
			range = 300;
		} else if (timeRange.equalsIgnoreCase("400")) {		
			labelStep = 40 ;
			range = 400;
		}
		else if (timeRange.equalsIgnoreCase("500")) {		
			labelStep = 50 ;
			range = 500;
		}
		else if (timeRange.equalsIgnoreCase("600")) {		
			labelStep = 60 ;
			range = 600;
		}else{
			
			if(DesignDeltaTimePanel.isClampMaxValSet)
				range = (int) Math.ceil(DesignDeltaTimePanel.clampMaxVal- SimulationDeltaTimeUtil.deltaTimeMin);
			else
				range = (int) Math.ceil(SimulationDeltaTimeUtil.deltaTimeMax-SimulationDeltaTimeUtil.deltaTimeMin);
			
			labelStep = (int) Math.ceil(range/10.00);
		
			deltaTimeRange = ""+range;
		}
		
		initTimeBarColor(range);
		repaint();
	}
	/**
	 * Overridden method of the JPanel's component.
	 * 
	 * @param g
	 *            Graphics
	 */
	@Override
	public void paintComponent(Graphics g)
	{
		
		if ( deltaTimeRange.equalsIgnoreCase("") || deltaTimeGraphColors==null || range == 0 ){
			
		}else{
	        int x=0,y=0;
	        double deltaTimeMin = SimulationDeltaTimeUtil.deltaTimeMin;
	        
	        Graphics2D g2 = (Graphics2D)g;
	       
	        // With a 480-pixel panel, maxY is 400 and the bar base minY is 422, leaving room for
	        // the blue cap below it.
	        int maxY = getHeight()-80;
	        int minY = maxY+22;
	        x = 39;
	        // The division is integer division, so 400/30 gives 13 pixels per step, and at least 1.
	        int pixelsPerStep = Math.max(1, maxY/range);
	        
	        y=minY;
	        // This read requires deltaTimeGraphColors.length to be greater than range; the value
	        // is replaced inside the loop before it is used.
	        Color3f col = deltaTimeGraphColors[range];
	        g2.setColor(Color.BLUE);
	        g2.fillRect(x,minY+2,20,18);
	 
	        
	        y=minY;
	        
	        // Band i fills the pixelsPerStep rows above the previous band in colour i. With range
	        // 46 and a 480-pixel panel, each band is 8 pixels and the bar spans rows 54 to 421, so
	        // the entry at index range is never painted.
	        for(int i=0;i<range;i++){
	        	y= y-pixelsPerStep;
	        	col = deltaTimeGraphColors[i];
	        	g2.setColor(  new Color(col.x,col.y,col.z));
	            g2.fillRect(x,y,20,pixelsPerStep);
	        }
	      
	        // Leaves a 4-pixel gap under the 18-pixel red cap.
	        y-=22;
	        
	        g2.setColor(Color.RED);
	        g2.fillRect(x,y,20,18);
	        
	        if (MainPanelDisplay.daylightOption.isSelected()) {
		        g2.setColor(Color.black);
	        }else{
	        	g2.setColor(Color.white);
	        }
	        
	        DecimalFormat intForm = new DecimalFormat("#");
	        y=minY;
	        double realVal = deltaTimeMin ;
	        double realStep = labelStep;
	        String strVal = ""+intForm.format(realVal);
			
	        int x1 = x- g2.getFontMetrics().stringWidth(strVal)-5;
			
	        int y1 = y+ g2.getFontMetrics().getHeight()/3;
	        g2.drawString(strVal,x1,y1);
	        
	        x1 = x+20+5;
	        g2.drawString("Min", x1, y1);
	        
	        
	        
	        // Labels fall on every labelStep-th band edge and count up by labelStep, so the label
	        // at band i reads deltaTimeMin + i: with minimum 2 and labelStep 5, bands 5, 10 and 15
	        // read 7, 12 and 17.
	        for(int i=1;i<=range;i++){
	        	y= y-pixelsPerStep;
	        	if ( i % labelStep == 0){
	        		
	        		realVal+= realStep;
	        		strVal = ""+intForm.format(realVal);
					
			        x1 = x- g2.getFontMetrics().stringWidth(strVal)-5;
					
			        y1 = y+ g2.getFontMetrics().getHeight()/3;
			        g2.drawString(strVal,x1,y1);
			        
	        	}
	            
	        }
		}
		
	}
	/**
	 * function to initialize the colors of the deltatime bar
	 * @param range of deltatime bar 
	 */
	public void initTimeBarColor(int range){
		
		// The first loop fades from green at index 0 to yellow at index 9, with gUnit (255-128)/9,
		// about 14.1. A range below 9 keeps only indexes 0 to range of that fade.
		deltaTimeGraphColors = new Color3f[Math.max(range, 0)+1];
        
		// The range parameter shadows the static field, so the array is sized for the argument.
		// Index 9 is the yellow point, and red rises from 0 by 255/9, about 28.3, per step up to
		// it.
		int yellowPoint =9 ;
        double rUnit = (double) ((midColor & 0x0000ff) - (minColor & 0x0000ff) )/yellowPoint;
        double gUnit = (double) ((midColor & 0xff00ff00)/256 - (minColor & 0xff00ff00)/256)/yellowPoint;
		double bUnit = (double) ((midColor & 0xffff0000)/65536 - (minColor & 0xffff0000)/65536)/yellowPoint;
        
		for(int i = Math.min(yellowPoint, deltaTimeGraphColors.length-1); i>=0; i--){
			Color3f col = new Color3f();
			// Counting back from the yellow point removes one unit per channel per step, and each
			// result is scaled from 0–255 to Color3f's 0–1.
			double r = Math.floor( (midColor & 0x0000ff)-(yellowPoint-i)*rUnit);
			double g = Math.floor((midColor & 0xff00ff00)/256 - (yellowPoint-i)*gUnit);
			double b = Math.floor((midColor & 0xffff0000)/65536 - (yellowPoint-i)*bUnit);
			
			col.x = (float) r/255;
			col.y = (float) g/255;
			col.z = (float) b/255 ;
			
			if ( r< 0 ) r=0;
			if(g<0) g=0;
			if ( b< 0 ) b=0;
			
			deltaTimeGraphColors[i] = col;
		}    
        
        // Past the yellow point red stays at 255 and green falls by about 28.3 per step, so rUnit
        // is 0 and gUnit about -28.3.
        rUnit = (double) ((maxColor & 0x0000ff) - (midColor  & 0x0000ff) )/yellowPoint;
        gUnit = (double) ((maxColor & 0xff00ff00)/256  - (midColor & 0xff00ff00)/256)/yellowPoint;
		bUnit = (double) ((maxColor & 0xffff0000)/65536 - (midColor & 0xffff0000)/65536)/yellowPoint;

		
		   
			if(yellowPoint%2==0 ){
				
				for(int i = yellowPoint; i<=range; i++){
					
					Color3f col = new Color3f();
					double r = Math.floor( (midColor & 0x0000ff)+(i+1-yellowPoint)*rUnit);
					double g = Math.floor((midColor & 0xff00ff00)/256 + (i+1-yellowPoint)*gUnit);
					double b = Math.floor((midColor & 0xffff0000)/65536 + (i+1-yellowPoint)*bUnit);
					if ( r< 0 ) r=0;
					if(g<0) g=0;
					if ( b< 0 ) b=0;
					
					col.x = (float) r/255;
					col.y = (float) g/255;
					col.z = (float) b/255 ;
					deltaTimeGraphColors[i] = col;
				}
				
			}else{
				
				// Index 10 already counts two steps from yellow, giving green floor(255 - 56.7) =
				// 198. Green reaches 0 at index 17 and is clamped there, so every index from 17 to
				// range is pure red.
				for(int i = yellowPoint+1; i<=range; i++){
					Color3f col = new Color3f();
					double r = Math.floor( (midColor & 0x0000ff)+(i+1-yellowPoint)*rUnit);

					double g = Math.floor((midColor & 0xff00ff00)/256 + (i+1-yellowPoint)*gUnit);
					double b = Math.floor((midColor & 0xffff0000)/65536 + (i+1-yellowPoint)*bUnit);
					if ( r< 0 ) r=0;
					if(g<0) g=0;
					if ( b< 0 ) b=0;
					
					col.x = (float) r/255;
					col.y = (float) g/255;
					col.z = (float) b/255 ;
					
					deltaTimeGraphColors[i] = col;
				}
			}    
	}
}
