/*
 * Acts as a single application-wide message hub between the controller and the Swing and 3D views.
 * Callers get the one instance through getHandler, views register through the add methods, and the
 * other methods forward each event to whatever is registered. Registrations come in two shapes:
 * list fields, where every registered listener is called in registration order, and single fields,
 * where the latest registration replaces the earlier one and dispatch is skipped while none is
 * set. The handler also owns design panels: some are built together by initDesignPanels, which
 * must run before their getters or any method that touches them directly, and others are created
 * lazily on first request. A few methods defer panel updates to the Swing event thread, and
 * clearAllData combines static resets with listener notification.
 */
package shooter.controller;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;

import shooter.Main;
import shooter.UserData;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Floor;
import shooter.model.MIC;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.Point;
import shooter.model.RefAxis;
import shooter.model.Stage;
import shooter.model.Sub;
import shooter.model.Surface;
import shooter.model.YArray;
import shooter.view.BottomCabGraphPane;
import shooter.view.DesignCabinetConfigPanel;
import shooter.view.DesignCabinetDistrPanel;
import shooter.view.DesignCabinetGMSpectrumPanel;
import shooter.view.DesignCabinetSPLPanel;
import shooter.view.DesignCanvas;
import shooter.view.DesignCrossSectionPanel;
import shooter.view.DesignMICCapturePanel;
import shooter.view.DesignMICPhasePanel;
import shooter.view.DesignMICSpectrumPanel;
import shooter.view.DesignMechCanvas1;
import shooter.view.DesignMechPanel;
import shooter.view.DesignMechWestPanel;
import shooter.view.DesignPanelDisplay;
import shooter.view.DesignRigWestPanel;
import shooter.view.DesignRoomDataPanel;
import shooter.view.DesignSimulationPanel;
import shooter.view.DistUtil;
import shooter.view.PickDeleteCabinetsHelper;
import shooter.view.PickDeleteSurfacesHelper;
import shooter.view.TopCabGraphPane;

/**
 * All state lives in instance fields of the singleton, so every view that registers and every
 * caller that dispatches share the same listener lists and panel references.
 */
public class MsgHandler {
	
	// singleton instance of MsgHandler
	private static MsgHandler handler = null;
	
	// 3D canvas entities
	private java.util.List<CanvasControlListener> canvases = new ArrayList<CanvasControlListener>();
	/**
	 * Each list-based registration appends, so registering the same listener twice makes it
	 * receive every event twice; this class has no method that removes a listener from any list.
	 */
	private java.util.List<DesignMenuListener> designMenuListeners = new ArrayList<DesignMenuListener>();
	private java.util.List<RefAxisDataListener> refAxisDataListeners = new ArrayList<RefAxisDataListener>();
	private java.util.List<FloorAndObjDrawListener> floorDrawListeners = new ArrayList<FloorAndObjDrawListener>();
	private java.util.List<CabinetDrawListener> drawCabinetListeners = new ArrayList<CabinetDrawListener>();
	private java.util.List<CabinetHighlightListener> cabinetHighlightListeners = new ArrayList<CabinetHighlightListener>();
	private java.util.List<DistributionUpdateListener> distUpdateListeners = new ArrayList<DistributionUpdateListener>();
	
	// panels/dialogs
	private DesignCanvas designCanvas = null;
	/**
	 * The numbered pairs of panels are assigned only by initDesignPanels and are used as pairs by
	 * dispatch methods such as setBoxSelected, clearDistrMousePick and refreshDistributionFactor.
	 */
	private DesignCabinetGMSpectrumPanel gmspecPanel1 = null;
	private DesignCabinetGMSpectrumPanel gmspecPanel2 = null;
	private DesignCrossSectionPanel crossSectionCanvas = null;
	private DesignCrossSectionPanel crossSectionCanvas1 = null;
	private DesignCrossSectionPanel crossSectionCanvas2 = null;
	private DesignMICPhasePanel designMICPhasePanel = null;
	private DesignMICSpectrumPanel designMICSpectrumPanel = null;
	private DesignMICCapturePanel designMICCapturePanel = null;
	private DesignMechCanvas1 designMechCanvas1 = null;
	private DesignMechWestPanel designMechWestPanel = null;
	private DesignRigWestPanel designRiggingWestPanel = null;
	/**
	 * Single-slot listener: addDesignSelectionListener overwrites it, so only the most recent
	 * registration receives updateCanvas.
	 */
	private DesignSelectionListener designSelectionListener = null;
	private PlotMechDataListener plotDataListener = null;
	private DrawFrameSideViewListener drawFrameSideViewListener = null;
	private DrawFrameTopViewListener drawFrameTopViewListener = null;
	private java.util.List<UpdateSPLListener> updateSPLListeners  = new ArrayList<UpdateSPLListener>();
	private Draw3DSPLListener draw3DSPLListener = null;
	private List<UpdateGMSpectrumListener> updateGMSpectrumListeners  = new ArrayList<UpdateGMSpectrumListener>();
	private DrawDirectivityListener drawDirectivityListener = null;
	private UpdateDIRListener updateDIRListener = null;
	private List<ResizeWindowListener> resizeWindowListeners  = new ArrayList<ResizeWindowListener>();
	private List<ClearAllDataListener> clearAllDataListeners  = new ArrayList<ClearAllDataListener>();
	private List<StageDrawListener> stageDrawListeners = new ArrayList<StageDrawListener>();
	
	/**
	 * These stay null until initDesignPanels runs, except mechPanel and simulationPanel, which
	 * their getters build on first request.
	 */
	private DesignRoomDataPanel roomDataPanel = null;
	private DesignMechPanel mechPanel = null;
	private DesignSimulationPanel simulationPanel = null;
	private DesignCabinetConfigPanel cabinetConfigPanel = null;
	private LoadFloorListener loadFloorListener = null;
	private LoadObjListener loadObjListener = null;
	private List<UnitChangeListener> unitChangeListeners  = new ArrayList<UnitChangeListener>();
	private List<ReadDataListener> readDataListeners = new ArrayList<ReadDataListener>();
	private DrawMICListener drawMICListener = null;
	private List<Update2DSPLListener> update2DSPLListeners  = new ArrayList<Update2DSPLListener>();
	private List<MICGraphActionListener> micGraphActionListeners  = new ArrayList<MICGraphActionListener>();
	private RescaleSPLListener rescaleSPLListener = null;
	private BoxSelectListener boxSelectListener = null;
	private ShapeSelectListener shapeSelectListener = null;
	private AudienceHeightListener audienceHeightListener = null;
	private List<SetGMListener> setGMListeners = new ArrayList<SetGMListener>();
	private CabinetActionListener cabinetActionListener = null;
	private DesignCabinetDistrPanel distrPanel1 = null;
	private DesignCabinetDistrPanel distrPanel2 = null;
	private List<BgColorListener> bgColorListeners  = new ArrayList<BgColorListener>();
	private TwoDFullViewSelectListener twoDFullViewSelectListener = null;
	private DrawTimeGraphListener drawTimeGraphListener = null;
	private UpdateTimeGraphListener updateTimeGraphListener = null;
	private RescaleTimeGraphListener rescaleTimeGraphListener = null;
	private LinkListener linkListener = null;
	private ObjLinkListener objLinkListener = null;
	private CabinetGroupActionListener cabinetGroupActionListener = null;
	private SPLBarGraphListener splBarGraphListener = null;
	private DesignCabinetSPLPanel cabinetSPLPanel1 = null;
	private DesignCabinetSPLPanel cabinetSPLPanel2 = null;
	private TopCabGraphPane topCabGraphPane = null;
	private BottomCabGraphPane bottomCabGraphPane = null;
	private List<VerticalSPLListener> verticalSPLListeners  = new ArrayList<VerticalSPLListener>();
	private PinGraphListener pinGraphListener = null;
	private MICSelectListener micSelectListener = null;
	private AlarmListener alarmListener = null;
	
	/**
	 * Creates the shared instance on the first call and returns that same instance on every later
	 * call.
	 */
	public static MsgHandler getHandler() {
		if (handler == null) handler = new MsgHandler();
		return handler;
	}
	
	/**
	 * Like every add method that assigns a field rather than appending to a list, this replaces
	 * any previously registered alarm listener.
	 */
	public void addAlarmListener(AlarmListener obj) {
		alarmListener = obj;
	}
	
	public void addMICSelectListener(MICSelectListener obj) {
		micSelectListener = obj;
	}
	
	public void addPinGraphListener(PinGraphListener obj) {
		pinGraphListener = obj;
	}
	
	/**
	 * Appends to a list, so several vertical SPL views can all be notified by the drawVerticalSPL
	 * family of methods.
	 */
	public void addVerticalSPLListener(VerticalSPLListener obj) {
		verticalSPLListeners.add(obj);
	}
	
	public void addSPLBarGraphListener(SPLBarGraphListener obj) {
		splBarGraphListener = obj;
	}
	
	public void addCabinetGroupActionListener(CabinetGroupActionListener obj) {
		cabinetGroupActionListener = obj;
	}
	
	public void addObjLinkListener(ObjLinkListener obj) {
		objLinkListener = obj;
	}
	
	public void addLinkListener(LinkListener obj) {
		linkListener = obj;
	}
	
	public void addRescaleTimeGraphListener(RescaleTimeGraphListener obj) {
		rescaleTimeGraphListener = obj;
	}
	
	public void addUpdateTimeGraphListener(UpdateTimeGraphListener obj) {
		updateTimeGraphListener = obj;
	}
	
	public void addDrawTimeGraphListener(DrawTimeGraphListener obj) {
		drawTimeGraphListener = obj;
	}
	
	public void addTwoDFullViewSelectListener(TwoDFullViewSelectListener obj) {
		twoDFullViewSelectListener = obj;
	}
	
	public void addBgColorListener(BgColorListener obj) {
		bgColorListeners.add(obj);
	}
	
	public void addCabinetActionListener(CabinetActionListener obj) {
		cabinetActionListener = obj;
	}
	
	public void addSetGMListener(SetGMListener obj) {
		setGMListeners.add(obj);
	}
	
	public void addAudienceHeightListener(AudienceHeightListener obj) {
		audienceHeightListener = obj;
	}
	
	public void addShapeSelectListener(ShapeSelectListener obj) {
		shapeSelectListener = obj;
	}
	
	public void addBoxSelectListener(BoxSelectListener obj) {
		boxSelectListener = obj;
	}
	
	public void addRescaleSPLListener(RescaleSPLListener obj) {
		rescaleSPLListener = obj;
	}
	
	public void addMICGraphActionListener(MICGraphActionListener obj) {
		micGraphActionListeners.add(obj);
	}
	
	public void addUpdate2DSPLListener(Update2DSPLListener obj) {
		update2DSPLListeners.add(obj);
	}
	
	public void addDrawMICListener(DrawMICListener obj) {
		drawMICListener = obj;
	}
	
	public void addReadDataListener(ReadDataListener obj) {
		readDataListeners.add(obj);
	}
	
	public void addUnitChangeListener(UnitChangeListener obj) {
		unitChangeListeners.add(obj);
	}
	
	public void addLoadObjListener(LoadObjListener obj) {
		loadObjListener = obj;
	}
	
	public void addLoadFloorListener(LoadFloorListener obj) {
		loadFloorListener = obj;
	}
	
	public void addStageDrawListener(StageDrawListener obj) {
		stageDrawListeners.add(obj);
	}
	
	public void addClearAllDataListener(ClearAllDataListener obj) {
		clearAllDataListeners.add(obj);
	}
	
	public void addResizeWindowListener(ResizeWindowListener obj) {
		resizeWindowListeners.add(obj);
	}
	
	public void addDrawFrameTopViewListener(DrawFrameTopViewListener obj) {
		drawFrameTopViewListener = obj;
	}
	
	public void addUpdateDIRListener(UpdateDIRListener obj) {
		updateDIRListener = obj;
	}
	
	public void addDrawDirectivityListener(DrawDirectivityListener obj) {
		drawDirectivityListener = obj;
	}
	
	public void addUpdateGMSpectrumListener(UpdateGMSpectrumListener obj) {
		updateGMSpectrumListeners.add(obj);
	}
	
	public void addDraw3DSPLListener(Draw3DSPLListener obj) {
		draw3DSPLListener = obj;
	}
	
	public void addUpdateSPLListener(UpdateSPLListener obj) {
		updateSPLListeners.add(obj);
	}
	
	public void addDrawFrameSideViewListener(DrawFrameSideViewListener obj) {
		drawFrameSideViewListener = obj;
	}
	
	public void addPlotMechDataListener(PlotMechDataListener obj) {
		plotDataListener = obj;
	}
	
	public void addDesignSelectionListener(DesignSelectionListener obj) {
		designSelectionListener = obj;
	}
	
	public DesignCanvas getDesignCanvas() {
		return designCanvas;
	}
	
	/**
	 * Creates the mech west panel on demand, so the flag can be set before anyone has called
	 * getDesignMechWestPanel; both paths share the same instance.
	 */
	public void setShowE15WarningMsg() {
		if (designMechWestPanel == null) designMechWestPanel = new DesignMechWestPanel();
		this.designMechWestPanel.setShowE15WarningMsg();
	}
	
	public DesignMechWestPanel getDesignMechWestPanel() {
		if (designMechWestPanel == null) designMechWestPanel = new DesignMechWestPanel();
		return this.designMechWestPanel;
	}
	
	public DesignRigWestPanel getDesignRiggingWestPanel() {
		if (designRiggingWestPanel == null) designRiggingWestPanel = new DesignRigWestPanel();
		return designRiggingWestPanel;
	}
	
	/**
	 * Unlike the lazy getters, this one needs initDesignPanels to have run, because
	 * designMechCanvas1 is only assigned there; each call also refreshes the eye position before
	 * returning the canvas.
	 */
	public DesignMechCanvas1 getDesignMechCanvas1() {
		designMechCanvas1.updateEyePosition();
		return designMechCanvas1;
	}
	
	public void addDistributionUpdateListener(DistributionUpdateListener obj) {
		distUpdateListeners.add(obj);
	}
	
	public void addCabinetHighlightListener(CabinetHighlightListener obj) {
		cabinetHighlightListeners.add(obj);
	}
	
	public void addCabinetDrawListener(CabinetDrawListener obj) {
		drawCabinetListeners.add(obj);
	}
	
	public void addFloorDrawListener(FloorAndObjDrawListener obj) {
		floorDrawListeners.add(obj);
	}
	
	public void addRefAxisDataListener(RefAxisDataListener obj) {
		refAxisDataListeners.add(obj);
	}
	
	public void addDesignMenuListener(DesignMenuListener obj) {
		designMenuListeners.add(obj);
	}
	
	public void addCanvas(CanvasControlListener obj) {
		canvases.add(obj);
	}
	
	/**
	 * Passes the menu title to every registered menu listener in registration order.
	 */
	public void designMenuChanged( String title ) {
		for( DesignMenuListener listener : designMenuListeners ) listener.menuChanged(title);
	}
	
	/**
	 * Applies the default camera view to every registered canvas; the sibling view methods below
	 * follow the same pattern with other preset views.
	 */
	public void canvasDefaultview() {
		for( CanvasControlListener canvas : canvases ) {
			canvas.defaultView();
		}
	}
	
	public void canvasSideview() {
		for( CanvasControlListener canvas : canvases ) {
			canvas.sideView();
		}
	}
	
	public void canvasUprightview() {
		for( CanvasControlListener canvas : canvases ) {
			canvas.upRightView();
		}
	}
	
	public void canvasFrontview() {
		for( CanvasControlListener canvas : canvases ) {
			canvas.frontView();
		}
	}
	
	public void canvasBirdEyeview() {
		for( CanvasControlListener canvas : canvases ) {
			canvas.birdEyeView();
		}
	}
	
	/**
	 * Forwards the stage, its rotation angle and its translation unchanged to every stage
	 * listener.
	 */
	public void addStage(Stage stage, double rotateAngle,
			Point3d translateVector) {
		for (StageDrawListener listener : stageDrawListeners) {
			listener.addStage(stage, rotateAngle, translateVector);
		}
		
	}
	
	public void removeStage(String name) {
		for (StageDrawListener listener : stageDrawListeners) {
			listener.removeStage(name);
		}
	}
	
	public void removeRefAxis(RefAxis refAxis) {
		for( RefAxisDataListener listener : refAxisDataListeners ) listener.removeRefAxis(refAxis);
	}
	public void removeFloor(String name) {
		for( FloorAndObjDrawListener listener : floorDrawListeners ) listener.removeFloor(name);
	}
	public void removeObj(String name) {
		for( FloorAndObjDrawListener listener : floorDrawListeners ) listener.removeObj(name);
	}
	
	public void modifyRefAxis(String name, Point3d start, Point3d end) {
		for( RefAxisDataListener listener : refAxisDataListeners ) listener.modifyRefAxis(name, start, end);
	}
	
	public void removeSurface(Surface surface, boolean redrawSpekaers) {
		for( FloorAndObjDrawListener listener : floorDrawListeners ) listener.removeSurface(surface,redrawSpekaers);
	}
	
	/**
	 * Passes the default zoom and translation through to every floor listener together with the
	 * redraw flag.
	 */
	public void drawSurface(Surface surface, double defZoom, Point3d defTrans, boolean redrawSpeakers ) {
		for( FloorAndObjDrawListener listener : floorDrawListeners ) listener.drawSurface(surface, defZoom, defTrans, redrawSpeakers);
	}
	
	public void displayAllFloors() {
		for( FloorAndObjDrawListener listener : floorDrawListeners ) listener.displayAllFloors();
	}
	
	public void addRefAxisToScreen( String name, Point3d startPoint, Point3d endPoint) {
		for( RefAxisDataListener listener : refAxisDataListeners ) listener.addRefAxis(name, startPoint, endPoint);
	}
	
	/**
	 * The index loop rereads size on each pass, so a listener registered during dispatch is also
	 * called, where a for-each loop over the ArrayList would throw
	 * ConcurrentModificationException.
	 */
	public void drawCabinetNoZBottomCheck(Cabinet cabinet) {
		for (int i=0; i< this.drawCabinetListeners.size(); i++) {
			CabinetDrawListener listener = this.drawCabinetListeners.get(i);
			listener.addCabinetNoZBottomCheck(cabinet);
		}
	}
	
	public void drawCabinet(Cabinet cabinet) {		
		for( int i=0; i< this.drawCabinetListeners.size(); i++) {
			CabinetDrawListener listener = this.drawCabinetListeners.get(i);
			listener.addCabinet(cabinet);
		}
	}
	
	public void removeCabinet(Cabinet cabinet) {
		for( int i=0; i< this.drawCabinetListeners.size(); i++) {
			CabinetDrawListener listener = this.drawCabinetListeners.get(i);
			listener.removeCabinet(cabinet);
		}
	}
	
	/**
	 * Does nothing until a cabinet action listener is registered; the same guard applies to the
	 * other single-slot dispatchers below, except plotMechData.
	 */
	public void changeCabinetSelection(String cbntName, String grpName) {
		if (this.cabinetActionListener != null) {
			this.cabinetActionListener.changeCabinetSelection(cbntName, grpName);
		}
	}
	
	public void changeCabinetType(String type) {
		if (this.cabinetActionListener != null) {
			this.cabinetActionListener.changeCabinetType(type);
		}
	}
	
	/**
	 * The null checks come before the equalsIgnoreCase calls, so a null name never reaches them. A
	 * null or empty name first clears the alarm flags, and the listeners are still called with the
	 * same values; for example ("", "Group1") clears the flags and then calls highlight("",
	 * "Group1") on each listener.
	 */
	public void highlightCabinet(String cabinetName, String groupName) {
		if (cabinetName == null || groupName == null ||
				cabinetName.equalsIgnoreCase("") || groupName.equalsIgnoreCase("")) {
			DesignMechWestPanel.clearAlarmFlags(null);
		}
		for( CabinetHighlightListener listener : this.cabinetHighlightListeners ) {
			listener.highlight(cabinetName, groupName);	
		}
	}
	
	public void updateDistribution() {
		for( DistributionUpdateListener distUpdateListener : this.distUpdateListeners ) {
			distUpdateListener.updateDistribution();
		}
	}
	
	public void designUpdateCanvas() {
		if( designSelectionListener != null ) designSelectionListener.updateCanvas();
	}
	
	/**
	 * Calls the plot listener without a null guard, so addPlotMechDataListener must have run
	 * before this is used.
	 */
	public void plotMechData(Map<String,Boolean> showColumns) {
		plotDataListener.plotData(showColumns);
	}
	
	public void drawFrameSideView() {
		if (this.drawFrameSideViewListener != null) {
			this.drawFrameSideViewListener.drawSideView();
		}
	}
	
	public void updateSPL() {
		for (UpdateSPLListener listener : this.updateSPLListeners) {
			listener.updateSPL();
		}
	}
	
	public void drawDirectivity() {
		if (this.drawDirectivityListener != null) {
			this.drawDirectivityListener.drawDirectivity();
		}
	}
	
	public void removeDirectivity() {
		if (this.drawDirectivityListener != null) {
			this.drawDirectivityListener.removeDirectivity();
		}
	}
	
	public void draw3DSPL() {
		if (this.draw3DSPLListener != null) {
			this.draw3DSPLListener.draw3DSPL();
		}
	}
	
	public void remove3DSPL() {
		if (this.draw3DSPLListener != null) {
			this.draw3DSPLListener.remove3DSPL();
		}
	}
	
	/**
	 * The same listener list is also walked by refreshGuideMark further down.
	 */
	public void updateGMSpectrum() {
		for (UpdateGMSpectrumListener listener : this.updateGMSpectrumListeners) {
			listener.updateGMSpectrum();
		}
	}
	
	public void updateDIR() {
		if (this.updateDIRListener != null) {
			this.updateDIRListener.updateDirectivity();
		}
	}
	
	public void drawFrameTopView() {
		if (this.drawFrameTopViewListener != null) {
			this.drawFrameTopViewListener.drawTopView();
		}
	}
	
	public void resize() {
		for (ResizeWindowListener listener : this.resizeWindowListeners) {
			listener.resize();
		}
	}
	
	/**
	 * Clears selection state held statically by the two pick helpers, surfaces first and then
	 * cabinets; clearAllData calls this as part of a full reset.
	 */
	public void removeMultiSelections() {
		PickDeleteSurfacesHelper.removeAllGrabEdgesMultiSelect();
		PickDeleteCabinetsHelper.removeAllSelectedCabinets();
	}
	
	/**
	 * Clears user data first, then removes the distance dialog and line and any multi-selection,
	 * and only then notifies the clear listeners, so they run after the user data is cleared. The
	 * modified flag is reset last; if a listener throws, the remaining listeners are skipped and
	 * the design stays marked as modified.
	 */
	public void clearAllData() {
		UserData.clearUserData();
		DistUtil.deleteDistanceDialog();
		DistUtil.deleteDistanceLine();
		removeMultiSelections();
		for( ClearAllDataListener listener : clearAllDataListeners ) {
			listener.clearAllData();
		}
		Main.designModified = false;
	}
	
	/**
	 * Built on first request and then reused; initDesignPanels does not touch it, so it survives a
	 * repeat of that call.
	 */
	public DesignMechPanel getMechPanel() {
		if (this.mechPanel == null) {
			this.mechPanel = new DesignMechPanel();
		}
		return this.mechPanel;
	}
	
	public DesignSimulationPanel getSimulationPanel() {
		if (this.simulationPanel == null) {
			this.simulationPanel = new DesignSimulationPanel();
		}
		return this.simulationPanel;
	}
	
	/**
	 * Returns null until initDesignPanels has run; the same holds for the other plain getters of
	 * panels assigned there.
	 */
	public DesignRoomDataPanel getRoomDataPanel() {
		return this.roomDataPanel;
	}
	
	public DesignCabinetConfigPanel getCabinetConfigPanel() {
		return this.cabinetConfigPanel;
	}
	
	public DesignCrossSectionPanel getCrossSectionPanel() {
		return this.crossSectionCanvas;
	}
	
	public DesignCrossSectionPanel getCrossSectionPanel1() {
		return this.crossSectionCanvas1;
	}
	
	public DesignCrossSectionPanel getCrossSectionPanel2() {
		return this.crossSectionCanvas2;
	}
	
	public DesignMICSpectrumPanel getMICSpectrumPanel() {
		return this.designMICSpectrumPanel;
	}
	
	public DesignMICPhasePanel getMICPhasePanel() {
		return this.designMICPhasePanel;
	}
	
	public DesignMICCapturePanel getMICCapturePanel() {
		return this.designMICCapturePanel;
	}
	
	/**
	 * Builds a fresh set of panels and replaces any earlier ones, so references obtained from the
	 * getters before a repeat call point to the old instances. The three cross-section panels are
	 * labelled RoomData, Cabinet1 and Cabinet2, the same labels updateZBottomFixed switches on.
	 */
	public void initDesignPanels() {
		this.roomDataPanel = new DesignRoomDataPanel();
		this.cabinetConfigPanel = new DesignCabinetConfigPanel();
		this.designCanvas = new DesignCanvas();
		this.crossSectionCanvas = new DesignCrossSectionPanel("RoomData");
		this.crossSectionCanvas1 = new DesignCrossSectionPanel("Cabinet1");
		this.crossSectionCanvas2 = new DesignCrossSectionPanel("Cabinet2");
		this.designMICSpectrumPanel = new DesignMICSpectrumPanel();
		this.designMICPhasePanel = new DesignMICPhasePanel();
		this.designMICCapturePanel = new DesignMICCapturePanel();
		this.designMechCanvas1 = new DesignMechCanvas1();
		this.distrPanel1 = new DesignCabinetDistrPanel();
		this.distrPanel2 = new DesignCabinetDistrPanel();
		this.gmspecPanel1 = new DesignCabinetGMSpectrumPanel();
		this.gmspecPanel2 = new DesignCabinetGMSpectrumPanel();
		this.cabinetSPLPanel1 = new DesignCabinetSPLPanel();
		this.cabinetSPLPanel2 = new DesignCabinetSPLPanel();
	}
	
	/**
	 * Skipped silently while no object loader listener is registered; loadObj and the floor
	 * loaders below behave the same way.
	 */
	public void loadObjSurfaces(Obj obj) {
		if (loadObjListener != null)
			loadObjListener.loadObjSurfaces(obj);
	}
	
	public void loadObj(Obj obj, String selectedObjSurfaceID) {
		if (loadObjListener != null)
			loadObjListener.loadObj(obj, selectedObjSurfaceID);
	}
	
	public void loadSurfaces(Floor floor) {
		if (loadFloorListener != null) loadFloorListener.loadSurfaces(floor);
	}
	
	public void loadFloor(Floor floor, String selectedSurfaceID) {
		if (loadFloorListener != null)
			loadFloorListener.loadFloor(floor, selectedSurfaceID);
	}
	
	/**
	 * Each of the four unit methods fans out to every unit listener in registration order, each
	 * calling one distinct listener method.
	 */
	public void convertFeetToMeters() {
		for (UnitChangeListener listener : unitChangeListeners) {
			listener.convertFeetToMeters();
		}
	}
	
	public void convertMetersToFeet() {
		for (UnitChangeListener listener : unitChangeListeners) {
			listener.convertMetersToFeet();
		}
	}
	
	public void feetToMetersKeepNumbers() {
		for (UnitChangeListener listener : unitChangeListeners) {
			listener.feetToMetersKeepKeepNumbers();
		}
	}
	
	public void metersToFeetKeepNumbers() {
		for (UnitChangeListener listener : unitChangeListeners) {
			listener.metersToFeetKeepNumbers();
		}
	}
	
	/**
	 * Notifies every registered read-data listener, in registration order.
	 */
	public void dataLoaded() {
		for (ReadDataListener listener : readDataListeners) {
			listener.dataLoaded();
		}
	}
	
	public void addMICCanvas(MIC mic) {
		if (drawMICListener != null)
			drawMICListener.addMIC(mic);
	}
	
	public void deleteMICCanvas(String micUUIDOrLabel) {
		if (drawMICListener != null)
			drawMICListener.deleteMIC(micUUIDOrLabel);
	}
	
	public void update2DSPL() {
		for (Update2DSPLListener update2DSPLListener : update2DSPLListeners) {
			update2DSPLListener.update2DSPL();
		}
	}
	
	/**
	 * Passes the same list object to every graph listener, so a listener that changes it affects
	 * what later listeners receive.
	 */
	public void showMICGraph(java.util.List<MIC> micList) {
		for (MICGraphActionListener micGraphActionListener : micGraphActionListeners) {
			micGraphActionListener.showGraph(micList);
		}
	}
	
	/**
	 * Chooses the angle editor update by the runtime type of the selected cabinet, checking Sub,
	 * then YArray, then Point; a cabinet of any other type leaves the table unchanged, as does
	 * having no selection or no table panel. Once a cabinet is selected, the config panel must
	 * exist, meaning initDesignPanels must have run.
	 */
	public void updateTablePanel() {
		Cabinet cabinet = DesignCabinetConfigPanel.getSelectedCabinet();
		if (cabinet != null && this.getCabinetConfigPanel().tablePanel != null) {
			if (cabinet instanceof Sub) {
				Sub sub = (Sub)cabinet;
				this.getCabinetConfigPanel().tablePanel.updateSubAngleGUI(sub);
			}
			else if (cabinet instanceof YArray) {
				YArray yArray = (YArray)cabinet;
				this.getCabinetConfigPanel().tablePanel.updateYArrayAngleGUI(yArray);
			}
			else if (cabinet instanceof Point) {
				Point point = (Point)cabinet;
				this.getCabinetConfigPanel().tablePanel.updatePointAngleGUI(point);
			}
		}
	}
	
	/**
	 * Each refresh method in this group does nothing while the config panel has no table panel,
	 * and each needs the config panel itself to exist.
	 */
	public void refreshCabinetHAngle() {
		if (this.getCabinetConfigPanel().tablePanel != null) {
			this.getCabinetConfigPanel().tablePanel.refreshHAngle();
		}
	}
	
	/**
	 * Unlike its siblings, this wraps the work in a catch that discards every exception, so a
	 * failure in the panel lookup or the refresh still returns normally.
	 */
	public void refreshCabinetSAngle() {
		try {
			if (this.getCabinetConfigPanel().tablePanel != null) {
				this.getCabinetConfigPanel().tablePanel.refreshSAngle();
			}			
		}
		catch (Exception exc) {
		}
	}
	
	public void refreshCabinetXCoord() {
		if (this.getCabinetConfigPanel().tablePanel != null) {
			this.getCabinetConfigPanel().tablePanel.refreshCabinetXCoord();
		}
	}
	
	public void refreshCabinetYCoord() {
		if (this.getCabinetConfigPanel().tablePanel != null) {
			this.getCabinetConfigPanel().tablePanel.refreshCabinetYCoord();
		}
	}
	
	public void refreshCabinetZCoord() {
		if (this.getCabinetConfigPanel().tablePanel != null) {
			this.getCabinetConfigPanel().tablePanel.refreshCabinetZCoord();
		}
	}
	
	public void refreshCabinetFrameCombo() {
		if (this.getCabinetConfigPanel().tablePanel != null) {
			this.getCabinetConfigPanel().tablePanel.refreshFrameCombo();
		}
	}
	
	/**
	 * Forwards the dB range text unchanged; this method does not parse it.
	 */
	public void rescaleSPL(String dbRange) {
		if (this.rescaleSPLListener != null) {
			rescaleSPLListener.rescaleSPL(dbRange);
		}
	}
	
	/**
	 * Notifies the box-select listener if one is set, then always refreshes the intersection SPL
	 * on both cabinet SPL panels, which must therefore already exist from initDesignPanels.
	 */
	public void setBoxSelected(String boxNum) {
		if (boxSelectListener != null) {
			boxSelectListener.setBoxSelected(boxNum);
		}
		cabinetSPLPanel1.updateIntersectionSPL();
		cabinetSPLPanel2.updateIntersectionSPL();
	}
	
	public void setRefAxisSelected(String rfAxisName) {
		if (shapeSelectListener != null) {
			shapeSelectListener.setRefAxisSelected(rfAxisName);
		}
	}
	
	public void setSurfaceSelected(String floorName, String sfID) {
		if (shapeSelectListener != null) {
			shapeSelectListener.setSurfaceSelected(floorName, sfID);
		}
	}
	
	public void setObjSurfaceSelected(String objName, String objSurfaceID) {
		if (this.shapeSelectListener != null)
			shapeSelectListener.setObjSurfaceSelected(objName, objSurfaceID);
	}
	
	public void heightChanged(){
		if (audienceHeightListener != null) {
			audienceHeightListener.heightChanged();
		}
	}
	
	/**
	 * Pushes the guidance-mark level in dB to every listener; the value is not range-checked here.
	 */
	public void setGM(double gmDbVal) {
		for (SetGMListener listener : setGMListeners) {
			listener.setGuidanceMark(gmDbVal);
		}
	}
	
	/**
	 * Resets picks on both distribution panels and box selections on both cabinet SPL panels; all
	 * four come from initDesignPanels and are called without null checks.
	 */
	public void clearDistrMousePick() {
		distrPanel1.clearMousePick();
		distrPanel2.clearMousePick();
		cabinetSPLPanel1.clearBoxSelection();
		cabinetSPLPanel2.clearBoxSelection();
	}
	
	public DesignCabinetDistrPanel getDistrPanel1() {
		return distrPanel1;
	}
	
	public DesignCabinetDistrPanel getDistrPanel2() {
		return distrPanel2;
	}
	
	public void setBgColor(Color color) {
		for (BgColorListener bgColorListener : bgColorListeners) {
			bgColorListener.setBackgroundColor(color);
		}
	}
	
	public void twoDFullViewSelected(boolean selected) {
		if (twoDFullViewSelectListener != null) {
			twoDFullViewSelectListener.twoDFullViewSelected(selected);
		}
	}
	
	public void drawTimeGraph() {
		if (drawTimeGraphListener != null) {
			drawTimeGraphListener.drawTimeGraph();
		}
	}
	
	public void removeTimeGraph() {
		if (drawTimeGraphListener != null) {
			drawTimeGraphListener.removeTimeGraph();
		}
	}
	
	public void updateTimeGraph() {
		if (updateTimeGraphListener != null) {
			updateTimeGraphListener.updateTimeGraph();
		}
	}
	
	public void rescaleTimeGraph() {
		if (rescaleTimeGraphListener != null) {
			rescaleTimeGraphListener.rescaleTimeGraph();
		}
	}
	
	/**
	 * The object variants route to objLinkListener, while linkVertex and linkSide below route to
	 * linkListener; each is guarded separately.
	 */
	public void objLinkVertex(String objName, Integer surfaceID, String vertexName) {
		if (objLinkListener != null) {
			objLinkListener.objLinkVertex(objName, surfaceID, vertexName);
		}
	}
	
	public void objLinkSide(String objName, Integer surfaceID,  String name) {
		if (objLinkListener != null) {
			objLinkListener.objLinkSide(objName, surfaceID, name);
		}
	}
	
	public void linkVertex(String floorName, Integer surfaceID, String vertexName) {
		if (linkListener != null) {
			linkListener.linkVertex(floorName, surfaceID, vertexName);
		}
	}
	
	public void linkSide(String floorName, Integer surfaceID,  String edgeName) {
		if (linkListener != null) {
			linkListener.linkSide(floorName, surfaceID, edgeName);
		}
	}
	
	/**
	 * Goes straight to the room data panel's reference-axis panel instead of through a listener,
	 * so it needs initDesignPanels to have run; both flags are passed through unchanged.
	 */
	public void addRefAxis(RefAxis ra, boolean addToActionQueue, boolean copyRefAxis) {
		roomDataPanel.refAxisPanel.addRefAxis(ra,addToActionQueue,copyRefAxis);
	}
	
	/**
	 * All four cabinet group methods share one single-slot listener and do nothing while it is
	 * unset.
	 */
	public void changeCabinetGroupName(CabinetGroup cabinetGroup, String newName) {
		if (this.cabinetGroupActionListener != null) {
			this.cabinetGroupActionListener.changeCabinetGroupName(cabinetGroup, newName);
		}
	}
	
	public void changeAllCabinetInstallationType(CabinetGroup cabinetGroup, String newType) {
		if (this.cabinetGroupActionListener != null) {
			this.cabinetGroupActionListener.changeAllCabinetInstallationType(cabinetGroup, newType);
		}
	}
	
	public void addCabinetGroup(CabinetGroup cbntGroup) {
		if (this.cabinetGroupActionListener != null) {
			this.cabinetGroupActionListener.addCabinetGroup(cbntGroup);
		}
	}
	
	public void deleteCabinetGroup() {
		if (this.cabinetGroupActionListener != null) {
			this.cabinetGroupActionListener.deleteCabinetGroup();
		}
	}
	
	/**
	 * The picked Y value is forwarded unchanged.
	 */
	public void drawSPLBarGraph(double pickedY) {
		if (this.splBarGraphListener != null) {
			this.splBarGraphListener.drawSPLBarGraph(pickedY);
		}
	}
	
	public void refreshCabinetMainAtt(String grpName) {
		if (this.cabinetActionListener != null) {
			this.cabinetActionListener.refreshCabinetMainAtt(grpName);
		}
	}
	
	public void refreshCabinetMainDelay(String grpName) {
		if (this.cabinetActionListener != null) {
			this.cabinetActionListener.refreshCabinetMainDelay(grpName);
		}
	}
	
	public void addCabinetToList(Cabinet cbnt) {
		if (this.cabinetActionListener != null) {
			this.cabinetActionListener.addCabinetToList(cbnt);
		}
	}
	
	/**
	 * Uses the same floor-and-object listeners as floor surfaces, through their object-surface
	 * methods.
	 */
	public void removeObjSurface(ObjSurface objSurface, boolean redrawSpeakers) {
		for( FloorAndObjDrawListener listener : floorDrawListeners ) listener.removeObjSurface(objSurface, redrawSpeakers);
	}
	
	public void drawObjSurface(ObjSurface obj, double defaultZoom, Point3d defaultTranslate, boolean reselectSpeakers) {
		for (FloorAndObjDrawListener listener : floorDrawListeners) 
			listener.drawObjSurface(obj, defaultZoom, defaultTranslate, reselectSpeakers);
	}

	public DesignCabinetGMSpectrumPanel getCabinetGMSpecPanel1() {
		return this.gmspecPanel1;
	}
	
	public DesignCabinetGMSpectrumPanel getCabinetGMSpecPanel2() {
		return this.gmspecPanel2;
	}

	public DesignCabinetSPLPanel getCabinetSPLPanel1() {
		return this.cabinetSPLPanel1;
	}
	
	public DesignCabinetSPLPanel getCabinetSPLPanel2() {
		return this.cabinetSPLPanel2;
	}

	/**
	 * Created on first request and then reused; initDesignPanels does not create it, and the
	 * bottom pane below works the same way.
	 */
	public TopCabGraphPane getTopCabGraphPane() {
		if (this.topCabGraphPane == null) {
			this.topCabGraphPane = new TopCabGraphPane();
		}
		return this.topCabGraphPane;
	}
	
	public BottomCabGraphPane getBottomCabGraphPane() {
		if (this.bottomCabGraphPane == null) {
			this.bottomCabGraphPane = new BottomCabGraphPane();
		}
		return bottomCabGraphPane;
	}
	
	/**
	 * Each of the four vertical SPL methods walks the whole listener list in registration order,
	 * calling one method per listener.
	 */
	public void cancelVerticalSPL() {
		for (VerticalSPLListener verticalSPLListener : this.verticalSPLListeners) {
			verticalSPLListener.cancelVerticalSPL();
		}
	}
	
	public void removeVerticalSPL() {
		for (VerticalSPLListener verticalSPLListener : this.verticalSPLListeners) {
			verticalSPLListener.removeVerticalSPL();
		}
	}
	
	public void drawVerticalSPL() {
		for (VerticalSPLListener verticalSPLListener : this.verticalSPLListeners) {
			verticalSPLListener.drawVerticalSPL();
		}
	}
	
	public void updateClampMax() {
		for (VerticalSPLListener verticalSPLListener : this.verticalSPLListeners) {
			verticalSPLListener.updateClampMax();
		}
	}
	
	/**
	 * Reuses the GM spectrum listener list instead of a separate one.
	 */
	public void refreshGuideMark() {
		for (UpdateGMSpectrumListener updateGMSpectrumListener : this.updateGMSpectrumListeners) {
			updateGMSpectrumListener.refreshGuideMark();
		}
	}
	
	/**
	 * Floor surfaces and object surfaces are exploded through different single-slot listeners that
	 * both expose explodeSurface.
	 */
	public void explodeSurface() {
		if (this.loadFloorListener != null)
			this.loadFloorListener.explodeSurface();
	}
	
	public void explodeObjSurface() {
		if (this.loadObjListener != null)
			this.loadObjListener.explodeSurface();
	}
	
	/**
	 * Refreshes both distribution panels, which must exist from initDesignPanels.
	 */
	public void refreshDistributionFactor() {
		distrPanel1.refreshDistributionFactor();
		distrPanel2.refreshDistributionFactor();
	}
	
	/**
	 * Posts the refresh to the Swing event dispatch thread and returns at once, so the three
	 * cross-section panels update after the caller's current event finishes. The panel fields are
	 * read when the task runs, not when this method is called.
	 */
	public void updateZCluster() {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					crossSectionCanvas.refreshZClusterInfo();
					crossSectionCanvas1.refreshZClusterInfo();
					crossSectionCanvas2.refreshZClusterInfo();
				}
			});
	}
	
	/**
	 * Refreshes the check box on the two cross-section panels other than the named one; for
	 * example Cabinet1 refreshes the RoomData and Cabinet2 panels. The comparison happens inside
	 * the deferred task, so a null name fails on the event thread rather than in the caller.
	 */
	public void updateZBottomFixed(final String panel) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (panel.equals("RoomData")) {
					crossSectionCanvas1.updateZBottomFixedCheckBox();
					crossSectionCanvas2.updateZBottomFixedCheckBox();
				}
				else if (panel.equals("Cabinet1")) {
					crossSectionCanvas.updateZBottomFixedCheckBox();
					crossSectionCanvas2.updateZBottomFixedCheckBox();
				}
				else if (panel.equals("Cabinet2")) {
					crossSectionCanvas.updateZBottomFixedCheckBox();
					crossSectionCanvas1.updateZBottomFixedCheckBox();
				}
				else {
					crossSectionCanvas.updateZBottomFixedCheckBox();
					crossSectionCanvas1.updateZBottomFixedCheckBox();
					crossSectionCanvas2.updateZBottomFixedCheckBox();
				}
			}
		});
	}
	
	public void createPinGraph() {
		if (this.pinGraphListener != null) {
			this.pinGraphListener.createPinGraph();
		}
	}
	
	public void selectMIC(String micLabel) {
		if (micSelectListener != null) {
			micSelectListener.selectMIC(micLabel);
		}
	}
	
	/**
	 * Refreshes every vertical SPL listener and the single bar graph listener first, then
	 * reapplies the look and feel to the time, delta-time and directivity graphs of the simulation
	 * panel, which getSimulationPanel creates if needed.
	 */
	public void refreshBarGraphs() {
		for (VerticalSPLListener verticalSPLListener : this.verticalSPLListeners) {
			verticalSPLListener.refreshBarGraph();
		}
		if (this.splBarGraphListener != null) {
			this.splBarGraphListener.refreshBarGraph();
		}
		// Each graph field is checked for null before updateComponentTreeUI, so the pass skips any
		// graph that is not yet assigned.
		if (getHandler().getSimulationPanel().timePanel.timeBarGraphPanel != null) {
			SwingUtilities.updateComponentTreeUI(getHandler().getSimulationPanel().timePanel.timeBarGraphPanel);
		}
		if (getHandler().getSimulationPanel().timePanel.timeBarGraph != null) {
			SwingUtilities.updateComponentTreeUI(getHandler().getSimulationPanel().timePanel.timeBarGraph);
		}
		if (getHandler().getSimulationPanel().deltaTimePanel.deltaTimeBarGraphPanel != null) {
			SwingUtilities.updateComponentTreeUI(getHandler().getSimulationPanel().deltaTimePanel.deltaTimeBarGraphPanel);			
		}
		if (getHandler().getSimulationPanel().deltaTimePanel.deltaTimeBarGraph != null) {
			SwingUtilities.updateComponentTreeUI(getHandler().getSimulationPanel().deltaTimePanel.deltaTimeBarGraph);			
		}
		if (getHandler().getSimulationPanel().dirPanel.dirBarGraphPanel != null) {
			SwingUtilities.updateComponentTreeUI(getHandler().getSimulationPanel().dirPanel.dirBarGraphPanel);
		}
		if (getHandler().getSimulationPanel().dirPanel.dirBarGraph != null) {
			SwingUtilities.updateComponentTreeUI(getHandler().getSimulationPanel().dirPanel.dirBarGraph);
		}
		// Only one dialog is refreshed: the graph dialog when it is visible, otherwise the pin
		// graph dialog when that one is visible.
		if (DesignPanelDisplay.graphDialog != null && DesignPanelDisplay.graphDialog.isVisible()) {
			SwingUtilities.updateComponentTreeUI(DesignPanelDisplay.graphDialog);
		}
		else if (DesignPanelDisplay.pinGraphDialog != null && DesignPanelDisplay.pinGraphDialog.isVisible()) {
			SwingUtilities.updateComponentTreeUI(DesignPanelDisplay.pinGraphDialog);
		}
		// The main frame is updated last and unconditionally, so Main.frame must be set before
		// this runs.
		SwingUtilities.updateComponentTreeUI(Main.frame);
	}

	/**
	 * Alarm set and alarm cleared both go to the same single listener and are skipped while none
	 * is registered.
	 */
	public void alarmSet() {
		if (alarmListener != null)
			alarmListener.alarmSet();
	}

	public void alarmCleared() {
		if (alarmListener != null)
			alarmListener.alarmCleared();
	}
}
