/*
 * Holds the state of one named SPL capture: plot settings, the scene objects added to it,
 * amplitude and Java 3D appearance lists, and an optional BranchGroup. It only stores and returns
 * values. Every list getter hands back the list itself, so a caller that modifies the result
 * changes the capture.
 */
package shooter.view;

import java.util.ArrayList;
import java.util.List;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;

import shooter.model.CabinetGroup;
import shooter.model.Floor;
import shooter.model.RefAxis;
import shooter.model.Stage;

public class SPLCapture {
	
	private String ID;
	private String dbRange = "";
	/**
	 * These defaults hold until the setters are called: grid size 1.5, not high resolution,
	 * maximum 0, not shown, and empty strings.
	 */
	private double gridSize = 1.5;
	private boolean hiRes = false;
	private double splMax = 0;
	private boolean shown = false;
	
	private boolean showInterf = false;
	private String strFreq1 = "";
	private String weighting = "";
	
	
	/**
	 * The four scene lists are package-visible; the methods here only append to them and never
	 * remove entries.
	 */
	List<RefAxis> refAxes = new ArrayList<RefAxis>();
	List<Stage> stages = new ArrayList<Stage>();
	List<Floor> floors = new ArrayList<Floor>();
	List<CabinetGroup> cabinetGroups = new ArrayList<CabinetGroup>();

	
	private List<Double> ampList = new ArrayList<Double>();
	private List<Appearance> appList = new ArrayList<Appearance>();	
	private BranchGroup detachNode = null;
	
	
	public String getWeighting() {
		return weighting;
	}
	public void setWeighting(String weighting) {
		this.weighting = weighting;
	}
	public String getStrFreq1() {
		return strFreq1;
	}
	public void setStrFreq1(String strFreq1) {
		this.strFreq1 = strFreq1;
	}
	public boolean isShowInterf() {
		return showInterf;
	}
	public void setShowInterf(boolean showInterf) {
		this.showInterf = showInterf;
	}
	public List<Stage> getStages() {
		return stages;
	}
	public List<Floor> getFloors() {
		return floors;
	}
	public List<CabinetGroup> getCabinetGroups() {
		return cabinetGroups;
	}
	/**
	 * Linear search by exact name that returns the first match, or null when the list is empty or
	 * no axis has that name.
	 */
	public RefAxis getRefAxis(String refAxisName) {
		RefAxis result = null;
		for(RefAxis refAxis:refAxes) {
			if (refAxis.getName().equals(refAxisName)) {
				result = refAxis;
				break;
			}
		}
		return result;
	}
	public List<RefAxis> getRefAxes() {
		return refAxes;
	}
	public void addRefAxis(RefAxis refAxis) {
		refAxes.add(refAxis);
	}
	public void addStage(Stage stage) {
		stages.add(stage);
	}
	public void addFloor(Floor floor) {
		floors.add(floor);
	}
	public void addCabinetGroup(CabinetGroup cabinetGroup) {
		cabinetGroups.add(cabinetGroup);
	}
	/**
	 * Only the ID is set; every list starts empty.
	 */
	public SPLCapture(String name) {
		ID = name;
	}
	
	public boolean isShown() {
		return shown;
	}
	
	public void setShown(boolean shown) {
		this.shown = shown;
	}
	
	public String getID() {
		return ID;
	}
	public void setID(String ID) {
		this.ID = ID;
	}
	public List<Double> getAmpList() {
		return ampList;
	}
	/**
	 * Appends to whichever list is current, including one installed through setAmpList.
	 */
	public void addAmp(Double amp) {
		ampList.add(amp);
	}
	public List<Appearance> getAppList() {
		return appList;
	}
	public void addApp(Appearance app) {
		appList.add(app);
	}
	
	public String getDbRange() {
		return dbRange;
	}
	public void setDbRange(String dbRange) {
		this.dbRange = dbRange;
	}
	public double getGridSize() {
		return gridSize;
	}
	public void setGridSize(double gridSize) {
		this.gridSize = gridSize;
	}
	
	public boolean isHiRes() {
		return hiRes;
	}
	public void setHiRes(boolean hiRes) {
		this.hiRes = hiRes;
	}
	public double getSplMax() {
		return splMax;
	}
	public void setSplMax(double splMax) {
		this.splMax = splMax;
	}
	public BranchGroup getDetachNode() {
		return detachNode;
	}
	/**
	 * The BranchGroup starts as null and is only stored here, never attached or detached.
	 */
	public void setDetachNode(BranchGroup bG) {
		this.detachNode = bG;
	}
	/**
	 * Replaces the list reference instead of copying its entries, so later addAmp calls append to
	 * the caller's list.
	 */
	public void setAmpList(List<Double> ampList) {
		this.ampList = ampList;
	}
	/**
	 * Likewise replaces the list that addApp and getAppList use.
	 */
	public void setAppList(List<Appearance> appList) {
		this.appList = appList;
	}
	
}
