package shooter.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.geom.Line2D;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import shooter.BackgroundColor;
import shooter.Main;
import shooter.Unit;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.VerticalSPLListener;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Floor;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.Precision;
import shooter.model.RefAxis;
import shooter.model.SPLSurface;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.Surface;

/**
 * Draws the vertical cross-section plot for the selected cabinet: the grid, axis labels, SPL
 * surfaces, the cabinet itself, the stage, the floors and the objects. The horizontal scale comes
 * from DesignCrossSectionPanel, so the columns here line up with that panel.
 */
public class VerticalSPLPanel extends JPanel 
	implements VerticalSPLListener, ActionListener, FocusListener,
	ItemListener, ClearAllDataListener, BgColorListener,
	CabinetHighlightListener
{
	/**
	 * Copied once at construction, so the left margin stays the same as the design panel's as long
	 * as that value does not change later.
	 */
	int xOffset = DesignCrossSectionPanel.xOffset;
	int yOffset = 42;
	int yHeight = 96;
	int yNumPoints = 0;
	
	Cabinet selectedCabinet = null;
	
	public List<SPLSurface> splList = new ArrayList<SPLSurface>();
	double splMax;
	boolean computing = false;
	boolean isVSPLCancelled = false;
	
	/**
	 * A copy taken when the panel is built. A later change to BackgroundColor.backgroundColor
	 * shows here only if this field is assigned again.
	 */
	Color backgroundColor = new Color(
			BackgroundColor.backgroundColor.getRed(),
			BackgroundColor.backgroundColor.getGreen(),
			BackgroundColor.backgroundColor.getBlue()
		);
	
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		// get the selected cabinet
		selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
		
		yHeight = getHeight();
		// Plot height in pixels is the panel height less a 42-pixel bottom margin and a 15-pixel
		// top margin. For a 200-pixel panel that is 200 - 42 - 15 = 143.
		yNumPoints = getHeight() - yOffset - 15;
		
		Graphics2D g2 = (Graphics2D) g;
		int xNumPoints = DesignCrossSectionPanel.xNumPoints;
		int xDivider = DesignCrossSectionPanel.xDivider;
		
		int x1,y1,x2,y2;
		
		// draw background
		g2.setColor(backgroundColor);
		g2.fillRect(xOffset, yHeight-yOffset-yNumPoints, xNumPoints, yNumPoints);
		
		// draw horizontal borders
		if (MainPanelDisplay.daylightOption.isSelected()) {
			g2.setColor(Color.black);
		} else {
			g2.setColor(Color.white);
		}
		
		x1 = xOffset;
		y1 = yHeight - yOffset;
		x2 = xOffset + xNumPoints;
		y2 = yHeight - yOffset;
		g2.draw(new Line2D.Double(x1,y1,x2,y2));
		// The top border sits one pixel above the first plot row, so it does not cover any plotted
		// content.
		g2.draw(new Line2D.Double(x1,y1-yNumPoints-1,x2,y2-yNumPoints-1));
		
		// draw vertical borders
		x1 = xOffset;
		y1 = yHeight - yOffset;
		x2 = xOffset;
		y2 = y1 - yNumPoints;
		g2.draw(new Line2D.Double(x1,y1,x2,y2));
		g2.draw(new Line2D.Double(x1+xNumPoints,y1,x2+xNumPoints,y2));
		
		// draw light reference lines
		
		if (xNumPoints == 0) {
			// get current width of panel
			xNumPoints = getWidth() - xOffset - 25;
		}
		
		if (xDivider == 0) {
			// Fallback spacing in world units is about nine grid lines across the width. For
			// example, 450 pixels at an xUnit of 0.1 gives round(450 / 9 * 0.1) = 5.
			xDivider = (int) Math.round((((double) xNumPoints/9.0) * DesignCrossSectionPanel.xUnit));
		}
		
		// With no width or no spacing, only the borders are drawn. The cabinet, floors, objects
		// and labels are all skipped.
		if ((xNumPoints == 0) || (xDivider == 0)) return;
		
		// draw vertical reference lines along the x axis
		int prevXVal = (int) Math.floor(DesignCrossSectionPanel.graph.getOrigin().x);
		int value;
		for (int i = 1; i < xNumPoints; i++) {
			value = (int) Math.floor(DesignCrossSectionPanel.graph.getOrigin().x + (DesignCrossSectionPanel.xUnit * i));
			// A line is drawn at pixel i only when the floored world x has grown by at least
			// xDivider since the last line. This spaces the lines by world distance, not by pixel
			// count.
			if ((value - prevXVal) >= xDivider) {
				// draw
				int x = xOffset + i;
				prevXVal = value;
				
				x1 = x;
				y1 = yHeight - yOffset;
				x2 = x;
				y2 = y1 - yNumPoints;
				// The composite is saved and restored so that the 50% alpha does not carry over to
				// later drawing.
				Composite originalComposite = g2.getComposite();
				g2.setComposite(Util.makeComposite(0.5f));
				g2.setColor(Color.GRAY);
				g2.draw(new Line2D.Double(x1,y1,x2,y2));
				g2.setColor(Color.BLACK);
				g2.setComposite(originalComposite);
			}
		}
		
		double originY = DesignCrossSectionPanel.graph.getOrigin().z;
		int prevValY = (int) Math.round(originY);
		int yDivider = DesignCrossSectionPanel.yDivider;
		if (yDivider == 0) {
			// This fallback divides the full panel height, not the plot height, by 5.
			yDivider = (int) Math.round((((double) yHeight/5.0) * DesignCrossSectionPanel.yUnit));
		}
		if (yDivider == 0) return;
		DecimalFormat intForm = new DecimalFormat("#");
		// draw horizontal reference lines along the y axis
		for (int i = 1; i < yNumPoints; i++) {
			value = (int) Math.floor(originY + (DesignCrossSectionPanel.yUnit * i));
			if ((value - prevValY) >= yDivider) {
				// draw
				String str = intForm.format(Math.floor(value));
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					str = intForm.format(Math.floor(Util.convertMetersToFeet(value, Precision.TWO_PRECISION)));
				}
				int x = xOffset - 25;
				// Rows are counted upward from the bottom border, so row i sits i pixels above it.
				int y = yHeight - yOffset - i;
				g2.drawString(str, x, y);
				
				prevValY = value;
				
				x1 = xOffset;
				y1 = y;
				x2 = xOffset + xNumPoints;
				y2 = y1;
				g2.setColor(Color.gray);
				Stroke stroke = new BasicStroke(1f,BasicStroke.CAP_ROUND, 
						BasicStroke.JOIN_ROUND, 0, null, 0);
				// This 1-pixel round stroke is not restored, so it stays in effect for the drawing
				// that follows.
				g2.setStroke(stroke);
				Composite originalComposite = g2.getComposite();
				g2.setComposite(Util.makeComposite(0.5f));
				g2.draw(new Line2D.Double(x1,y1,x2,y2));
				g2.setColor(Color.BLACK);
				g2.setComposite(originalComposite);
			}
		}
		
		if ((selectedCabinet != null) && selectedCabinet.isActivated()) {
			// Surfaces are skipped while a computation is running or after one was cancelled. An
			// exception from any surface silently stops the rest from drawing.
			if (!splList.isEmpty() && !computing && !isVSPLCancelled) {
				try {
					// draw spl surfaces
					for (int i = 0; i < splList.size(); i++) {
						SPLSurface splSurface = splList.get(i);
						drawSPL(g2, splSurface);
					}
				} catch (Exception ex) {}
			}
			
			// draw selected cabinet
			drawCabinetSelected(g2);
			
			// draw stage for speaker
			if (DesignRoomStagePanel.stageMap.size() > 0) {
				drawStageForSpeaker(g2);
			}
			
			// draw floor cross section
			if (DesignRoomFloorPanel.floorMap.size() > 0) {
				drawAudienceCS(g2);
				drawFloorCS(g2);
			}
			
			// draw objects cross section
			if (DesignRoomObjPanel.objMap.size() > 0) {
				drawObjCS(g2);
			}
		}
		
		// The margins are repainted after the contents to hide geometry that spills outside the
		// plot rectangle. This must come before the labels, which sit in those margins and would
		// otherwise be erased.
		Color bgColor = UIManager.getColor("Panel.background");
		g2.setColor(bgColor);
		g2.fillRect(xOffset+xNumPoints+1, 0, getWidth()-xOffset-xNumPoints-1, getHeight());
		g2.fillRect(0, 0, xOffset, getHeight());
		g2.fillRect(0, 0, getWidth(), getHeight()-yOffset-yNumPoints-1);
		g2.fillRect(0, getHeight()-yOffset+1, getWidth(), yOffset);
		if (MainPanelDisplay.daylightOption.isSelected()) {
			g2.setColor(Color.black);
		} else {
			g2.setColor(Color.WHITE);
		}
		
		// The horizontal borders are drawn again because the contents may have painted over them.
		x1 = xOffset;
		y1 = yHeight - yOffset;
		x2 = xOffset + xNumPoints;
		y2 = yHeight - yOffset;
		g2.draw(new Line2D.Double(x1,y1,x2,y2));
		g2.draw(new Line2D.Double(x1,y1-yNumPoints-1,x2,y2-yNumPoints-1));
		
		// draw light reference lines' numbers
		// draw x axis labels
		x1 = xOffset;
		prevXVal = (int) Math.floor(DesignCrossSectionPanel.graph.getOrigin().x);
		// Index 0 always labels the origin. The other labels use the same stepping as the grid
		// lines, so each one lands under its line.
		for (int i = 0; i < xNumPoints; i++) {
			if (i == 0) {
				// draw
				String str;
				int x = xOffset;
				int y = yHeight - yOffset + 15;
				str = intForm.format(Math.floor(DesignCrossSectionPanel.graph.getOrigin().x));
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					str = intForm.format(Util.convertMetersToFeet(Math.floor(DesignCrossSectionPanel.graph.getOrigin().x), Precision.TWO_PRECISION));
				}
				g2.drawString(str, x, y);
			} else {
				value = (int) Math.floor(DesignCrossSectionPanel.graph.getOrigin().x + (DesignCrossSectionPanel.xUnit * i));
				if ((value - prevXVal) >= xDivider) {
					// draw
					String str;
					int x = xOffset + i;
					int y = yHeight - yOffset + 15;
					str = intForm.format(Math.floor(value));
					if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
						str = intForm.format(Util.convertMetersToFeet(Math.floor(value), Precision.TWO_PRECISION));
					}
					g2.drawString(str, x, y);
					
					prevXVal = value;
				}
			}
		}
		// draw y axis labels
		originY = DesignCrossSectionPanel.graph.getOrigin().z;
		prevValY = (int) Math.round(originY);
		for (int i = 0; i < yNumPoints; i++) {
			if (i == 0) {
				// draw
				String str;
				str = intForm.format(Math.floor(originY));
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					str = intForm.format(Math.floor(Util.convertMetersToFeet(originY, Precision.TWO_PRECISION)));
				}
				int x = xOffset - 25;
				int y = yHeight - yOffset;
				g2.drawString(str, x, y);
			} else {
				value = (int) Math.floor(originY + (DesignCrossSectionPanel.yUnit * i));
				if ((value - prevValY) >= yDivider) {
					// draw
					String str = intForm.format(Math.floor(value));
					if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
						str = intForm.format(Math.floor(Util.convertMetersToFeet(value, Precision.TWO_PRECISION)));
					}
					int x = xOffset - 25;
					int y = yHeight - yOffset - i;
					g2.drawString(str, x, y);
					
					prevValY = value;
				}
			}
		}
	}
	
	/**
	 * Starts at Integer.MIN_VALUE, so with no surfaces or no amplitudes splMax keeps that value. A
	 * null amplitude throws at doubleValue.
	 */
	public void get_max_spl() {
		splMax = Integer.MIN_VALUE;
		for (int i = 0; i < splList.size(); i++) {
			SPLSurface splSurface = splList.get(i);
			List<Double> flAmplitudes = splSurface.getAmplitudes();
			for (int j = 0; j < flAmplitudes.size(); j++) {
				Double flAmplitude = flAmplitudes.get(j);
				double amplitude = flAmplitude.doubleValue();
				if (amplitude > splMax) {
					splMax = amplitude;
				}
			}
		}
	}
	
	/**
	 * Expects selectedCabinet to be non-null. Cross sections are looked up by group name and then
	 * by cabinet name, and if either is missing nothing is drawn.
	 */
	public void drawObjCS(Graphics2D g2) {
		g2.setColor(Color.BLACK);
		
		// get all objects' cross sections
		Map<String, Map<String, List<Point3d>>> cabinetObjectCSMap = DesignCrossSectionPanel.groupCabinetObjectCSMap.get(selectedCabinet.getGroupName());
		if (cabinetObjectCSMap == null) return;
		
		Map<String, List<Point3d>> objCSMap = cabinetObjectCSMap.get(selectedCabinet.getName());
		if (objCSMap == null) return;
		
		Map<String, Obj> objsMap = DesignRoomObjPanel.objMap;
		Iterator it = objsMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String objName = (String) entry.getKey();
			Obj obj = (Obj) entry.getValue();
			Color3f objColor = obj.getColor();
			g2.setColor(new Color(objColor.x, objColor.y, objColor.z));
			
			String refAxisName = obj.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Matrix4d objRefAxisMatrix = Util.getRefAxisTransformMatrix(refAxis);
        	// Each segment endpoint is multiplied by the inverse of a reference axis transform,
        	// then by the cross-section rotation if one is set.
        	Matrix4d objRefAxisInvMatrix = new Matrix4d();
        	objRefAxisInvMatrix.invert(objRefAxisMatrix);
        	
        	boolean objInDifferentRefAxis = false;
        	String groupName = selectedCabinet.getGroupName();
        	CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
        	// The group must be present in cabinetGroupMap. An object on a different reference
        	// axis from the cabinet's group is placed with the group's axis, not its own.
        	if (!group.getRefAxisName().equals(refAxisName)) {
        		objInDifferentRefAxis = true;
        	}
        	
			for (ObjSurface surface : obj.getSurfaceList()) {
				// Cross-section keys have the form objectName:surfaceID.
				String csName = objName + ":" + surface.getID();
				
				// Util.multiply writes into its point argument. The endpoints are therefore copied
				// into these scratch points, which keeps the stored cross-section points
				// unchanged.
				Point3d v0 = new Point3d();
				Point3d v1 = new Point3d();
				
				List<Point3d> intList = objCSMap.get(csName);
				if ((intList == null) || (intList.size() < 2)) continue;
				// The list holds segment endpoints in pairs, so its length must be even. With an
				// odd length, get(i + 1) throws on the last pass.
				for (int i = 0; i < intList.size(); i+=2) {
					Point3d point1 = intList.get(i);
					Point3d point2 = intList.get(i+1);
					
					v0.x = point1.x;
					v0.y = point1.y;
					v0.z = point1.z;
					
					v1.x = point2.x;
					v1.y = point2.y;
					v1.z = point2.z;
					
					if (objInDifferentRefAxis) {// place object based on cabinet's ref axis
						RefAxis cabRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());
						Matrix4d cabRefAxisMatrix = Util.getRefAxisTransformMatrix(cabRefAxis);
			        	Matrix4d cabRefAxisInvMatrix = new Matrix4d();
			        	cabRefAxisInvMatrix.invert(cabRefAxisMatrix);
			        	
			        	Util.multiply(v0, cabRefAxisInvMatrix);
			        	Util.multiply(v1, cabRefAxisInvMatrix);
			        	
			        	if (DesignCrossSectionPanel.rotationMatrix != null) {// apply cross section rotation
			    			Util.multiply(v0, DesignCrossSectionPanel.rotationMatrix);
			    			Util.multiply(v1, DesignCrossSectionPanel.rotationMatrix);
			    		}
					} else {// place object based on its own ref axis
						// apply obj ref axis matrix
			        	Util.multiply(v0, objRefAxisInvMatrix);
			        	Util.multiply(v1, objRefAxisInvMatrix);
			        	
			        	if (DesignCrossSectionPanel.rotationMatrix != null) {// apply cross section rotation
			    			Util.multiply(v0, DesignCrossSectionPanel.rotationMatrix);
			    			Util.multiply(v1, DesignCrossSectionPanel.rotationMatrix);
			    		}
					}
					
					Point vertex0 = getDrawingPoint(v0);
		    		Point vertex1 = getDrawingPoint(v1);
					
					// Segments are drawn 2 pixels wide, and the stroke is then set back to 1
					// pixel.
					Stroke stroke = new BasicStroke(2f,BasicStroke.CAP_ROUND, 
							BasicStroke.JOIN_ROUND, 0, null, 0);
					g2.setStroke(stroke);
					g2.draw(new Line2D.Double(vertex0.x, vertex0.y, vertex1.x, vertex1.y));
					stroke = new BasicStroke(1f,BasicStroke.CAP_ROUND, 
							BasicStroke.JOIN_ROUND, 0, null, 0);
					g2.setStroke(stroke);
				}
				
			}
		}
	}
	
	/**
	 * For a SubArray, the cross sections come from the currently selected sub. Any failed lookup
	 * leaves audCSMap null, and then nothing is drawn.
	 */
	public void drawAudienceCS(Graphics2D g2) {
		Map<String, List<Point3d>> audCSMap = null;
		if (selectedCabinet instanceof SubArray) {
			try {
				Map<String, Map<String, Map<String, List<Point3d>>>> subArrayAudienceCSMap = DesignCrossSectionPanel.groupSubArrayAudienceCSMap.get(selectedCabinet.getGroupName());
				Map<String, Map<String, List<Point3d>>> subAudienceCSMap = subArrayAudienceCSMap.get(selectedCabinet.getName());
				Sub sub = ((SubArray)selectedCabinet).getSelectedSub();
				audCSMap = subAudienceCSMap.get(sub.getName());
			} catch (Exception ex) {}
		} else {
			Map<String, Map<String, List<Point3d>>> cabinetAudienceCSMap = DesignCrossSectionPanel.groupCabinetAudienceCSMap.get(selectedCabinet.getGroupName());
			if (cabinetAudienceCSMap == null) return;
			
			audCSMap = cabinetAudienceCSMap.get(selectedCabinet.getName());
		}
		if (audCSMap == null) return;
		
		// get all floors' cross sections
		Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
		Iterator it = floorMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String floorName = (String) entry.getKey();
			Floor floor = (Floor) entry.getValue();
			String refAxisName = floor.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Matrix4d floorRefAxisMatrix = Util.getRefAxisTransformMatrix(refAxis);
        	Matrix4d floorRefAxisInvMatrix = new Matrix4d();
        	floorRefAxisInvMatrix.invert(floorRefAxisMatrix);
        	
        	boolean floorInDifferentRefAxis = false;
        	String groupName = selectedCabinet.getGroupName();
        	CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
        	// The group must be present in cabinetGroupMap. A floor on a different reference axis
        	// is placed with the group's axis instead of its own.
        	if (!group.getRefAxisName().equals(refAxisName)) {
        		floorInDifferentRefAxis = true;
        	}
        	
			for (Surface surface : floor.getSurfaceList()) {
				String csName = floorName + ":" + surface.getID();
				
				Color3f floorColor = floor.getColor();
				g2.setColor(new Color(floorColor.x, floorColor.y, floorColor.z));
				
				Point3d v0 = new Point3d();
				Point3d v1 = new Point3d();
				
				// Keys have the form floorName:surfaceID, and the endpoints come in pairs as in
				// drawObjCS.
				List<Point3d> intList = audCSMap.get(csName);
				if ((intList == null) || (intList.size() < 2)) continue;
				for (int i = 0; i < intList.size(); i+=2) {
					Point3d point1 = intList.get(i);
					Point3d point2 = intList.get(i+1);
					
					v0.x = point1.x;
					v0.y = point1.y;
					v0.z = point1.z;
					
					v1.x = point2.x;
					v1.y = point2.y;
					v1.z = point2.z;
					
					if (floorInDifferentRefAxis) {// place floor based on cabinet's ref axis
						RefAxis cabRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());
						Matrix4d cabRefAxisMatrix = Util.getRefAxisTransformMatrix(cabRefAxis);
			        	Matrix4d cabRefAxisInvMatrix = new Matrix4d();
			        	cabRefAxisInvMatrix.invert(cabRefAxisMatrix);
			        	
			        	Util.multiply(v0, cabRefAxisInvMatrix);
			        	Util.multiply(v1, cabRefAxisInvMatrix);
			        	
			        	if (DesignCrossSectionPanel.rotationMatrix != null) {// apply cross section rotation
			    			Util.multiply(v0, DesignCrossSectionPanel.rotationMatrix);
			    			Util.multiply(v1, DesignCrossSectionPanel.rotationMatrix);
			    		}
					} else {// place floor based on its own ref axis
						// apply floor ref axis matrix
			        	Util.multiply(v0, floorRefAxisInvMatrix);
			        	Util.multiply(v1, floorRefAxisInvMatrix);
			        	
			        	if (DesignCrossSectionPanel.rotationMatrix != null) {// apply cross section rotation
			    			Util.multiply(v0, DesignCrossSectionPanel.rotationMatrix);
			    			Util.multiply(v1, DesignCrossSectionPanel.rotationMatrix);
			    		}
					}
					
					Point vertex0 = getDrawingPoint(v0);
		    		Point vertex1 = getDrawingPoint(v1);
					
					Stroke stroke = new BasicStroke(2f,BasicStroke.CAP_ROUND, 
							BasicStroke.JOIN_ROUND, 0, null, 0);
					g2.setStroke(stroke);
					g2.draw(new Line2D.Double(vertex0.x, vertex0.y, vertex1.x, vertex1.y));
					stroke = new BasicStroke(1f,BasicStroke.CAP_ROUND, 
							BasicStroke.JOIN_ROUND, 0, null, 0);
					g2.setStroke(stroke);
				}
			}
			// The colour goes back to black after each floor, so drawing after this method starts
			// from black.
			g2.setColor(Color.BLACK);
		}
	}
	
}
