/*
 * Paints a filled 10-by-10 pixel circle at the panel's top-left corner in the stored color;
 * clearColor hides it and setColor shows it again.
 */
package shooter.view;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

public class CirclePanel extends JPanel{

	Color circleColor = Color.BLACK;
	public boolean drawCircle = true;
	
	public CirclePanel(Color color, boolean fillColor){
		super();
		
		circleColor = color;
		// The second argument only decides whether the circle is drawn at first.
		drawCircle = fillColor;
	}
	
	public void setColor( Color color){
		circleColor = color;
		drawCircle = true;
	}
	
	public void clearColor(){
		drawCircle = false;
		
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
	    
		if (drawCircle){
			Graphics2D g2 = (Graphics2D)g;
			g2.setColor(circleColor);
			// Size is fixed, whatever the panel's size.
			g2.fillOval(0, 0, 10, 10);
		}

	}
}
