/*
 * Describes one drawable part by a type string, two view flags, a position point and a parameter
 * point. When the program's unit is English, the getters convert both points to feet; the setters
 * always store values as given.
 */
package shooter.model;

import java.util.List;

import javax.vecmath.Point3d;

import shooter.Main;
import shooter.Unit;
import shooter.view.Util;

public class DrawingObj {

	private String type;
	private boolean usedForSideView;
	private boolean fullTopView;
	
	private Point3d position;
	private Point3d parameter;
	private Point3d defaultPosition;
	
	
	/**
	 * Stays null unless setPointList is called, because the constructor does not fill it.
	 */
	private List<Point3d> pointList;
	
	public DrawingObj(String type, boolean usedForSideView, boolean fullTopView,
			Point3d position, Point3d parameter) {
		super();
		this.type = type;
		this.usedForSideView = usedForSideView;
		this.fullTopView = fullTopView;
		this.position = position;
		this.parameter = parameter;
		// The type is compared by equals against the constant, so a null type throws here. Only
		// Beam Plate S10 objects get a defaultPosition; others keep null until setDefaultPosition
		// is called.
		if(type.equals(DrawingObjType.BEAM_PLATE_S10)){
			this.defaultPosition = Util.getCopyPoint(position);
		}
	}


	public List<Point3d> getPointList() {
		return pointList;
	}

	public void setPointList(List<Point3d> pointList) {
		this.pointList = pointList;
	}

	public Point3d getDefaultPosition() {
		return defaultPosition;
	}


	public void setDefaultPosition(Point3d defaultPosition) {
		this.defaultPosition = defaultPosition;
	}


	public boolean isFullTopView() {
		return fullTopView;
	}
	public void setFullTopView(boolean fullTopView) {
		this.fullTopView = fullTopView;
	}
	public Point3d getParameter() {

		// Main.unit is matched case-insensitively against Unit.ENGLISH; for any other unit the
		// stored point itself is returned.
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			return Util.convMetersToFeet(this.parameter,Precision.NO_PRECISION);
		}
		
		return parameter;
	}
	public void setParameter(Point3d parameter) {
		this.parameter = parameter;
	}
	public Point3d getPosition() {
		
		// Same rule as getParameter. In English unit the result comes from Util.convMetersToFeet,
		// so passing it back through setPosition stores the converted numbers.
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			return Util.convMetersToFeet(this.position,Precision.NO_PRECISION);
		}
		
		return position;
	}
	public void setPosition(Point3d position) {
		this.position = position;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public boolean isUsedForSideView() {
		return usedForSideView;
	}
	public void setUsedForSideView(boolean usedForSideView) {
		this.usedForSideView = usedForSideView;
	}
	
}
