/*
 * Stores, for one box type and preset, an Angle and a force value keyed by integer step, along
 * with two step limits that start at 0; callers fill the maps through their getters.
 */
package shooter.model;

import java.util.HashMap;
import java.util.Map;

public class SpecAngle 
{
	private String boxType;
	private String preset;
	private int maxStep=0;
	private int extendedMaxStep=0;
	private Map<Integer,Angle> anglesMap;
	private Map<Integer,Double> forceOnAngleMap;
	    
	public SpecAngle(String boxType,String preset)
	{
		anglesMap=new HashMap<Integer,Angle>();
		forceOnAngleMap=new HashMap<Integer,Double>();
		this.boxType=boxType;
		this.preset=preset;	
	}
	
	public int getExtendedMaxStep() 
	{
		return extendedMaxStep;
	}

	public void setExtendedMaxStep(int extendedMaxStep) 
	{
		this.extendedMaxStep = extendedMaxStep;
	}

	public int getMaxStep() 
	{
		return maxStep;
	}

	public void setMaxStep(int maxStep) 
	{
		this.maxStep = maxStep;
	}
	
	public Map<Integer, Angle> getAnglesMap() 
	{
		return anglesMap;
	}
	
	/**
	 * A missing step yields a fresh Angle(0,0) that is not put in the map, so this never returns
	 * null.
	 */
	public Angle getAngle(Integer step)
	{
		Angle angle=anglesMap.get(step);
		if(angle==null)angle=new Angle(0,0);
		return angle;
	}

	public Map<Integer, Double> getForceOnAngleMap() 
	{
		return forceOnAngleMap;
	}
	
	/**
	 * Unlike getAngle, this returns null for a step with no entry.
	 */
	public Double getForceOnAngle(Integer step)
	{
		return forceOnAngleMap.get(step);
	}	
}
