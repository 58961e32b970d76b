/*
 * Describes one stage by its dimensions, front position, shape type and angle, with flags and
 * links to optional mirror and symmetry stages and two display flags for the rigging view. One
 * constructor fills depth, width and height, the other a radius; fields a constructor does not
 * take stay 0, and the no-argument form keeps type StageType.SQUARE. The two unit-conversion
 * methods rewrite the length fields in place.
 */
package shooter.model;

import shooter.view.Util;

public class Stage 
{
	private String name;
	private boolean activated;
	private String refAxisName;
	/**
	 * Default shape for the no-argument constructor; both other constructors overwrite it with the
	 * type they are given.
	 */
	private String type=StageType.SQUARE;
	private double radius=0;
	private double depth=0;
	private double width=0;
	private double height=0;
	private double frontX=0;
	private double frontY=0;
	private double frontZ=0;
	
	private boolean hasMirror=false;
	private boolean hasSymmetry=false;
	private double angleInDegrees=0;
	
	/**
	 * Held by reference and set separately through setMirror and setSymmetry; hasMirror and
	 * hasSymmetry are stored independently of whether these are null.
	 */
	private Stage mirror;
	private Stage symmetry;
	
	/**
	 * Both default to true and back the Show and Dimension columns in
	 * StageTreeRigModel.getValueAt.
	 */
	private boolean showInRigging=true;
	private boolean showDimRigging=true;
	
	public Stage() 
	{
		super();
	}
	
	/**
	 * Box-style constructor: mirrorX sets hasMirror, mirrorY sets hasSymmetry, and radius stays 0.
	 */
	public Stage
	(
			String name,
			boolean activate,
			String refAxisName,double depth,double width,double height,double x,double y,double z,String type, boolean mirrorX,boolean mirrorY,double angleInDegrees
	)
	{
		super();		
		this.name=name;
		this.activated=activate;
		this.refAxisName=refAxisName;
		this.depth=depth;
		this.height=height;
		this.width=width;
		this.frontX=x;
		this.frontY=y;
		this.frontZ=z;
		this.type=type;
		this.hasMirror=mirrorX;
		this.hasSymmetry=mirrorY;
		this.angleInDegrees=angleInDegrees;
	}

	/**
	 * Radius-style constructor: depth and width stay 0, and the mirror flags map as in the
	 * box-style constructor.
	 */
	public Stage
	(
			String name,
			boolean activate,
			String refAxisName,double radius,double height,double x,double y,double z,String type, boolean mirrorX,boolean mirrorY,double angleInDegrees
	)
	{
		super();		
		this.name=name;
		this.activated=activate;
		this.refAxisName=refAxisName;
		this.radius=radius;
		this.height=height;
		this.frontX=x;
		this.frontY=y;
		this.frontZ=z;
		this.type=type;
		this.hasMirror=mirrorX;
		this.hasSymmetry=mirrorY;
		this.angleInDegrees=angleInDegrees;
	}
	
	public boolean isShowDimRigging()
	{
		return this.showDimRigging;
	}
	
	public void setShowDimRigging(boolean showDimRigging)
	{
		this.showDimRigging=showDimRigging;
	}
	
	public boolean isShowInRigging()
	{
		return this.showInRigging;
	}
	
	public void setShowInRigging(boolean showInRigging)
	{
		this.showInRigging=showInRigging;
	}	
	
	public String getName() 
	{
		return name;
	}
	public void setName(String name) 
	{
		this.name = name;
	}

	public boolean isActivated() 
	{
		return activated;
	}
	public void setActivated(boolean activated) 
	{
		this.activated = activated;
	}
	public String getRefAxisName() 
	{
		return refAxisName;
	}
	public void setRefAxisName(String refAxisName) 
	{
		this.refAxisName = refAxisName;
	}
	
	public double getRadius() 
	{
		return radius;
	}

	public void setRadius(double radius) 
	{
		this.radius = radius;
	}
	
	public String getType() 
	{
		return type;
	}

	public void setType(String type) 
	{
		this.type = type;
	}	
	
	public void setDepth(double depth) 
	{
		this.depth = depth;
	}
	
	public void setHeight(double height) 
	{
		this.height = height;
	}	
	
	public void setWidth(double width) 
	{
		this.width = width;
	}	
	public void setFrontX(double x) 
	{
		this.frontX = x;
	}
	
	public void setFrontY(double y) 
	{
		this.frontY = y;
	}
	
	public void setFrontZ(double z) 
	{
		this.frontZ = z;
	}	
	
	public double getHeight() 
	{
		return this.height;
	}
	
	public double getDepth() 
	{
		return this.depth;
	}
	
	public double getWidth() 
	{
		return this.width;
	}
	
	public double getFrontX() 
	{
		return this.frontX;
	}	
	
	public double getFrontY() 
	{
		return this.frontY;
	}
	
	public double getFrontZ() 
	{
		return this.frontZ;
	}
	

	/**
	 * Converts depth, height, width, radius and the three front coordinates in place at
	 * TWO_PRECISION; angleInDegrees and the linked mirror and symmetry stages are untouched, and
	 * calling it twice converts twice.
	 */
	public void convertMetersToFeet() 
	{
		this.depth=Util.convertMetersToFeet(this.depth,Precision.TWO_PRECISION);
		this.height=Util.convertMetersToFeet(this.height,Precision.TWO_PRECISION);
		this.width=Util.convertMetersToFeet(this.width,Precision.TWO_PRECISION);
		
		this.radius=Util.convertMetersToFeet(this.radius,Precision.TWO_PRECISION);
		
		this.frontX=Util.convertMetersToFeet(this.frontX,Precision.TWO_PRECISION);
		this.frontY=Util.convertMetersToFeet(this.frontY,Precision.TWO_PRECISION);
		this.frontZ=Util.convertMetersToFeet(this.frontZ,Precision.TWO_PRECISION);
	}

	public boolean hasMirror() 
	{
		return hasMirror;
	}
	
	public void setHasMirror(boolean hasMirror) 
	{
		this.hasMirror = hasMirror;
	}
	
	public boolean hasSymmetry() 
	{
		return hasSymmetry;
	}
	
	public void setHasSymmetry(boolean hasSymmetry) 
	{
		this.hasSymmetry = hasSymmetry;
	}
	
	public double getAngleInDegrees() 
	{
		return angleInDegrees;
	}
	
	public void setAngleInDegrees(double angleInDegrees) 
	{
		this.angleInDegrees = angleInDegrees;
	}

	public Stage getMirror() 
	{
		return mirror;
	}
	
	public void setMirror(Stage mirror) 
	{
		this.mirror = mirror;
	}
	
	public Stage getSymmetry() 
	{
		return symmetry;
	}
	
	public void setSymmetry(Stage symmetry) 
	{
		this.symmetry = symmetry;
	}
	
	
	/**
	 * Inverse of convertMetersToFeet over the same seven fields at the same precision, again in
	 * place, so callers must know which unit the stage currently holds.
	 */
	public void convertFeetToMeters() 
	{
		this.depth=Util.convertFeetToMeters(this.depth,Precision.TWO_PRECISION);
		this.height=Util.convertFeetToMeters(this.height,Precision.TWO_PRECISION);
		this.width=Util.convertFeetToMeters(this.width,Precision.TWO_PRECISION);
		
		this.radius=Util.convertFeetToMeters(this.radius,Precision.TWO_PRECISION);
		
		this.frontX=Util.convertFeetToMeters(this.frontX,Precision.TWO_PRECISION);
		this.frontY=Util.convertFeetToMeters(this.frontY,Precision.TWO_PRECISION);
		this.frontZ=Util.convertFeetToMeters(this.frontZ,Precision.TWO_PRECISION);		
	}	
}
