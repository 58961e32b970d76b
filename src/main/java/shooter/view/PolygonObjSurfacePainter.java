/*
 * Draws a 2D outline of the currently selected polygon surface, projected onto either the X-Y or
 * the X-Z plane. On each paint the six extrema fields are reset, widened by computePolygonExtrema
 * to the vertex bounds plus a margin, and then used to pick the plane with the larger second-axis
 * span. The chosen painter draws a bounding box, tick-labelled axes and the closed outline. It
 * then draws numbered vertex dots. Both painters share the extrema and scale fields, and both use
 * one pixels-per-unit value on both axes so the shape keeps its proportions.
 */
package shooter.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.util.List;

import javax.swing.JPanel;
import javax.vecmath.Point3d;

import shooter.Main;
import shooter.Unit;
import shooter.model.PolygonObjSurface;
import shooter.model.Precision;

public class PolygonObjSurfacePainter extends JPanel {
    /**
     * Padded bounding box of the selected surface's vertices; only valid after paintComponent has
     * reset it and computePolygonExtrema has filled it.
     */
    double xMin, xMax, yMin, yMax, zMin, zMax;
	/**
	 * Pixels per model unit on each axis, set by the painters; after equalisation the two axes in
	 * use hold the same value.
	 */
	double xUnit = 0, yUnit = 0, zUnit = 0;
	boolean useXYGraph = false;
	
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D)g;
		if (DesignRoomObjPanel.selectedSurface instanceof PolygonObjSurface) {
			PolygonObjSurface surface = (PolygonObjSurface)DesignRoomObjPanel.selectedSurface;
			// Reset to the int range limits so the first vertex sets every min and max;
			// computePolygonExtrema only widens these values, so without the reset the previous
			// paint's padded range would carry over and keep growing.
			xMin = 2147483647;
			xMax = -2147483648;
			yMin = 2147483647;
			yMax = -2147483648;
			zMin = 2147483647;
			zMax = -2147483648;
			
			computePolygonExtrema(surface);
			
			double xLength = Math.abs(xMax - xMin);
			double yLength = Math.abs(yMax - yMin); 
			double zLength = Math.abs(zMax - zMin);
			// The plane is chosen by comparing the Y and Z spans; a tie draws the X-Z view.
			useXYGraph = yLength > zLength;
			
			if (useXYGraph)
				paintXYGraph(g2, surface, xLength, yLength);
			else
				paintXZGraph(g2, surface, xLength, zLength);
		}
	}
	
    public void paintXZGraph(Graphics2D g2, PolygonObjSurface surface, 
    		double xLength, double zLength) {	
    	// X-Z polygon drawing
       	g2.setColor(Color.lightGray);
       	Stroke stroke = new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0, null, 0);
       	g2.setStroke(stroke);
       	
       	int h = getHeight();
       	int w = getWidth();
       	// The plot area leaves 35 px on each side horizontally and uses 75% of the height above a
       	// bottom margin of h/8; for example h=200 gives yOffset 25, yNumPoints 150 and originY
       	// 175.
       	int xOffset = 35;
       	int yOffset = h/8;
       	int xNumPoints = w - (2*xOffset);
       	int yNumPoints = (int)Math.floor(h * 0.75);
       	// Nothing is drawn when the panel is too narrow or short to hold a plot area.
       	if ((xNumPoints<=0) || (yNumPoints<=0))
       		return;
       	int originX, originY;
       	originX = xOffset;
       	originY = h-yOffset;
       	g2.drawLine(originX,originY,originX+xNumPoints,originY);
       	g2.drawLine(originX,originY,originX,originY-yNumPoints);
       	g2.drawLine(originX,originY-yNumPoints,originX+xNumPoints,originY-yNumPoints);
       	g2.drawLine(originX+xNumPoints,originY,originX+xNumPoints,originY-yNumPoints);

       	g2.setColor(Color.gray);
       	double xOrigin = xMin;
       	double yOrigin = zMin;
       	// Both axes take the smaller scale so the polygon fits both ways without distortion; e.g.
       	// 330 px over 30 units is 11 px/unit and 150 px over 20 units is 7.5, so both become 7.5.
       	xUnit = xNumPoints / xLength;
       	zUnit = yNumPoints / zLength;
       	if (zUnit < xUnit)
       		xUnit = zUnit;
       	else if (xUnit < zUnit)
       		zUnit = xUnit;
       	g2.setColor(Color.gray);
       	// compute value separation for divided points marker
    	int xDivider = (int)xLength / 5;
       	int stepVal = 10;
    	if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
    		stepVal = (int)(Util.convertMetersToFeet(stepVal, Precision.TWO_PRECISION));
    	if (xDivider > stepVal)
    		stepVal = xDivider;
    	
    	Font font = g2.getFont();
    	FontMetrics metrics = g2.getFontMetrics(font);
    	// The int-minimum value marks that no tick has been placed yet, so the first pixel column
    	// always gets a tick and label.
    	double prevVal = -2147483648;
    	for (int i=0; i<xNumPoints; i++) {
    		// Walks the axis one pixel at a time, converting each pixel back to a model value
    		// through 1/xUnit, and draws a tick once the value has moved at least stepVal past the
    		// last tick.
    		double val = xMin+(i*(1/xUnit));
    		if ((prevVal == -2147483648) || ((val-prevVal)>=stepVal)) {
    			g2.drawLine(originX+i,originY+3,originX+i,originY-3);
    			String strVal = "" + (int)Math.round(val);  
    			int strWidth = (metrics.stringWidth(strVal))/2;
    			g2.drawString(strVal,originX+i-strWidth,originY+20);
    			prevVal = val;
    		}
    	}
    	prevVal = -2147483648;
	   	g2.drawString("X",originX+xNumPoints-metrics.stringWidth("X"),originY+32);
	   	g2.drawString("Z",originX-(metrics.stringWidth("Z") / 2),originY-yNumPoints-5);
       	for (int i=0; i<yNumPoints; i++) {
       		double val = zMin+(i*(1/zUnit));
       		if ((prevVal == -2147483648) || ((val-prevVal)>=stepVal)) {
       			g2.drawLine(originX-3,originY-i,originX+3,originY-i);
       			String strVal = "" + (int)Math.round(val); 
       			int offset = 0;
       			if (strVal.startsWith("-"))
       				offset = metrics.stringWidth("-");
       			// Z labels sit 30 px left of the axis, shifted further left by the width of a
       			// minus sign for negative values.
       			g2.drawString(strVal,originX-30-offset,originY-i);
       			prevVal = val;
   			}
    	}
	
	    // plot points
	    List<Point3d> vertices = surface.getVertices();
	    // The outline expects at least one vertex; get(0) on an empty list throws
	    // IndexOutOfBoundsException.
	    Point3d prevVertex = vertices.get(0);
	    double xVal = prevVertex.x;
	    double zVal = prevVertex.z;
	    // Model-to-screen mapping: offset from the padded minimum times the scale, added to
	    // originX and subtracted from originY because screen y grows downward; with zMin 0, zUnit
	    // 7.5 and originY 175, z=10 lands at y 100.
	    int prevXGraphVal = originX + (int)Math.round((xVal - xOrigin) * xUnit);
	    int prevYGraphVal = originY - (int)Math.round((zVal - yOrigin) * zUnit);
	    int graphXVal, graphYVal;
	    for (int i=1; i<vertices.size(); i++) {
	    	Point3d vertex = vertices.get(i);
	    	xVal = vertex.x;
		    zVal = vertex.z;
		    graphXVal = originX + (int)Math.round((xVal-xOrigin) * xUnit);
		    graphYVal = originY - (int)Math.round((zVal-yOrigin) * zUnit);
		    g2.drawLine(prevXGraphVal, prevYGraphVal, graphXVal, graphYVal);            
	        prevXGraphVal = graphXVal;
	        prevYGraphVal = graphYVal;
	    }
	    // connect first & last points
	    Point3d firstVertex = vertices.get(0);
	    xVal = firstVertex.x;
	    zVal = firstVertex.z;
	    graphXVal = originX + (int)Math.round((xVal-xOrigin) * xUnit);
	    graphYVal = originY - (int)Math.round((zVal-yOrigin) * zUnit);
	    // Closes the outline by joining the last vertex back to the first.
	    g2.drawLine(prevXGraphVal, prevYGraphVal, graphXVal, graphYVal);
	    
	    // now show all vertices
	    for (int i=0; i<vertices.size(); i++) {
	    	Point3d vertex = vertices.get(i);
	    	xVal = vertex.x;
		    zVal = vertex.z;
		    graphXVal = originX + (int)Math.round((xVal-xOrigin) * xUnit);
		    graphYVal = originY - (int)Math.round((zVal-yOrigin) * zUnit);
            
            // draw (vertexNum)
		    g2.setColor(Color.white);
		    String label = ""+(i+1);
		    // Each vertex is labelled with its 1-based list position, 25 px below its dot.
		    g2.drawString(label,graphXVal,graphYVal+25);
            // mark first vertex (blue), second vertex (yellow), others (gray)
            if (i==0) {
            	// Vertex dots are 8 px circles centred on the mapped point; the first vertex is
            	// blue and the second yellow, so vertex order and direction can be read from the
            	// drawing.
            	g2.setColor(new Color(98,183,255));
            	g2.fillOval(graphXVal-4,graphYVal-4,8,8);
            } else if (i==1) {
            	// 2nd
            	g2.setColor(Color.yellow);
            	g2.fillOval(graphXVal-4,graphYVal-4,8,8);
            } else {
            	g2.setColor(new Color(80,80,80));
            	g2.fillOval(graphXVal-4,graphYVal-4,8,8);
            }
	    }
    }
	
	
    /**
     * Same layout, tick, scaling and plotting steps as paintXZGraph, but uses each vertex's y
     * coordinate and yMin/yUnit for the vertical axis.
     */
    public void paintXYGraph(Graphics2D g2, PolygonObjSurface surface, 
    		double xLength, double yLength) {	
    	// X-Y polygon drawing
       	g2.setColor(Color.lightGray);
       	Stroke stroke = new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0, null, 0);
       	g2.setStroke(stroke);
       	
       	int h = getHeight();
       	int w = getWidth();
       	int xOffset = 35;
       	int yOffset = h/8;
       	int xNumPoints = w - (2*xOffset);
       	int yNumPoints = (int)Math.floor(h * 0.75);
       	if ((xNumPoints<=0) || (yNumPoints<=0))
       		return;
       	int originX, originY;
       	originX = xOffset;
       	originY = h-yOffset;
       	g2.drawLine(originX,originY,originX+xNumPoints,originY);
       	g2.drawLine(originX,originY,originX,originY-yNumPoints);
       	g2.drawLine(originX,originY-yNumPoints,originX+xNumPoints,originY-yNumPoints);
       	g2.drawLine(originX+xNumPoints,originY,originX+xNumPoints,originY-yNumPoints);

       	g2.setColor(Color.gray);
       	double xOrigin = xMin;
       	double yOrigin = yMin;
       	xUnit = xNumPoints / xLength;
       	// As in the X-Z view, both axes take the smaller of the two scales.
       	yUnit = yNumPoints / yLength;
       	if (yUnit < xUnit)
       		xUnit = yUnit;
       	else if (xUnit < yUnit)
       		yUnit = xUnit;
       	g2.setColor(Color.gray);
       	// compute value separation for divided points marker
    	int xDivider = (int)xLength / 5;
       	int stepVal = 10;
    	if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
    		stepVal = (int)(Util.convertMetersToFeet(stepVal, Precision.TWO_PRECISION));
    	if (xDivider > stepVal)
    		stepVal = xDivider;
    	
    	Font font = g2.getFont();
    	FontMetrics metrics = g2.getFontMetrics(font);
    	double prevVal = -2147483648;
    	for (int i=0; i<xNumPoints; i++) {
    		double val = xMin+(i*(1/xUnit));
    		if ((prevVal == -2147483648) || ((val-prevVal)>=stepVal)) {
    			g2.drawLine(originX+i,originY+3,originX+i,originY-3);
    			String strVal = "" + (int)Math.round(val);  
    			int strWidth = (metrics.stringWidth(strVal))/2;
    			g2.drawString(strVal,originX+i-strWidth,originY+20);
    			prevVal = val;
    		}
    	}
    	prevVal = -2147483648;
	   	g2.drawString("X",originX+xNumPoints-metrics.stringWidth("X"),originY+32);
	   	g2.drawString("Y",originX-(metrics.stringWidth("Y") / 2),originY-yNumPoints-5);
       	for (int i=0; i<yNumPoints; i++) {
       		double val = yMin+(i*(1/yUnit));
       		if ((prevVal == -2147483648) || ((val-prevVal)>=stepVal)) {
       			g2.drawLine(originX-3,originY-i,originX+3,originY-i);
       			String strVal = "" + (int)Math.round(val); 
       			int offset = 0;
       			if (strVal.startsWith("-"))
       				offset = metrics.stringWidth("-");
       			g2.drawString(strVal,originX-30-offset,originY-i);
       			prevVal = val;
   			}
    	}
	
	    // plot points
	    List<Point3d> vertices = surface.getVertices();
	    // Requires a non-empty vertex list, as in the X-Z view.
	    Point3d prevVertex = vertices.get(0);
	    double xVal = prevVertex.x;
	    double yVal = prevVertex.y;
	    int prevXGraphVal = originX + (int)Math.round((xVal - xOrigin) * xUnit);
	    int prevYGraphVal = originY - (int)Math.round((yVal - yOrigin) * yUnit);
	    int graphXVal, graphYVal;
	    for (int i=1; i<vertices.size(); i++) {
	    	Point3d vertex = vertices.get(i);
	    	xVal = vertex.x;
		    yVal = vertex.y;
		    graphXVal = originX + (int)Math.round((xVal-xOrigin) * xUnit);
		    graphYVal = originY - (int)Math.round((yVal-yOrigin) * yUnit);
		    g2.drawLine(prevXGraphVal, prevYGraphVal, graphXVal, graphYVal);            
	        prevXGraphVal = graphXVal;
	        prevYGraphVal = graphYVal;
	    }
	    // connect first & last points
	    Point3d firstVertex = vertices.get(0);
	    xVal = firstVertex.x;
	    yVal = firstVertex.y;
	    graphXVal = originX + (int)Math.round((xVal-xOrigin) * xUnit);
	    graphYVal = originY - (int)Math.round((yVal-yOrigin) * yUnit);
	    g2.drawLine(prevXGraphVal, prevYGraphVal, graphXVal, graphYVal);
	    
	    // now show all vertices
	    for (int i=0; i<vertices.size(); i++) {
	    	Point3d vertex = vertices.get(i);
	    	xVal = vertex.x;
		    yVal = vertex.y;
		    graphXVal = originX + (int)Math.round((xVal-xOrigin) * xUnit);
		    graphYVal = originY - (int)Math.round((yVal-yOrigin) * yUnit);
            
            // draw (vertexNum)
		    g2.setColor(Color.white);
		    String label = ""+(i+1);
		    g2.drawString(label,graphXVal,graphYVal+25);
            // mark first vertex (blue), second vertex (yellow), others (gray)
            if (i==0) {
            	g2.setColor(new Color(98,183,255));
            	g2.fillOval(graphXVal-4,graphYVal-4,8,8);
            } else if (i==1) {
            	// 2nd
            	g2.setColor(Color.yellow);
            	g2.fillOval(graphXVal-4,graphYVal-4,8,8);
            } else {
            	g2.setColor(new Color(80,80,80));
            	g2.fillOval(graphXVal-4,graphYVal-4,8,8);
            }
	    }
    }
	
	/**
	 * Widens the extrema fields to cover every vertex and then pads every side by 5 m, or the feet
	 * equivalent in English units; a single vertex at x=2 gives xMin -3 and xMax 7. Callers must
	 * reset the fields first, as paintComponent does. Because the padding adds 10 units to each
	 * span, xLength and the vertical length passed to the painters are never zero.
	 */
	public void computePolygonExtrema(PolygonObjSurface surface) {
		List<Point3d> vertices = surface.getVertices();
		for (Point3d vertex : vertices) {
        	if (vertex.x > xMax)
        		xMax = vertex.x;
        	if (vertex.x < xMin)
        		xMin = vertex.x;
        	if (vertex.y > yMax)
        		yMax = vertex.y;
        	if (vertex.y < yMin)
        		yMin = vertex.y;
        	if (vertex.z > zMax)
        		zMax = vertex.z;
        	if (vertex.z < zMin)
        		zMin = vertex.z;
		}
		
    	// pad some more space so extreme point will not be at the far ends of graph
        double distOffset = 5;
    	// The margin is given in metres and converted so it matches the displayed unit system.
    	if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
    		distOffset = Util.convertMetersToFeet(distOffset, Precision.TWO_PRECISION);
    	xMin -= distOffset;
    	xMax += distOffset;
    	yMin -= distOffset;
    	yMax += distOffset;
    	zMin -= distOffset;
    	zMax += distOffset;
	}

}
