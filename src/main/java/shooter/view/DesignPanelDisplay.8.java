package shooter.view;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.DesignMenuListener;
import shooter.controller.MsgHandler;
import shooter.controller.PinGraphListener;
import shooter.controller.ReadDataListener;
import shooter.controller.TwoDFullViewSelectListener;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.TriObjSurface;

/**
 * Design view panel that swaps its panes and graphs according to the selected view title.
 */
public class DesignPanelDisplay extends JPanel implements ActionListener,
CabinetHighlightListener, ReadDataListener, DesignMenuListener,
TwoDFullViewSelectListener, PinGraphListener, WindowListener, 
ChangeListener, ClearAllDataListener {

	/**
	 * Static, so every instance shares it; starting at "Stage" means a first "Stage" request takes
	 * none of the view branches.
	 */
	public static String currentWindow = "Stage";
	
	JSplitPane micGraphPane = null;
	JSplitPane micGraphRightPanel = null;
	DesignCrossSectionPanel crossSectionPanel = null;
	JSplitPane cabGraphPane = null;
	JSplitPane mainPanel;
	JSplitPane leftPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	JPanel outerPanel = new JPanel(new BorderLayout());
	JPanel rightPanel = new JPanel(new BorderLayout());

	public static JPanel graphPanel = new JPanel();

	/**
	 * Rebuilds mainPanel for the chosen view: clears both split panes, works out divider positions
	 * from remembered sizes or the panel size, puts the view's panel in the bottom of leftPanel,
	 * then re-adds the left and right sides.
	 */
	public void threeDFullViewMenuChanged(String title) {
		
		mainPanel.removeAll();
		leftPanel.removeAll();
		// outerPanel goes in first so it takes the top slot of leftPanel; each view branch below
		// then supplies the bottom slot.
		leftPanel.add(outerPanel);
		
		// Both graph panes are dropped on every call, so the CabinetConfig and MIC branches always
		// build fresh ones.
		if(cabGraphPane != null){
			cabGraphPane.removeAll();
			cabGraphPane = null;			
		}
		if(micGraphPane != null){
			micGraphPane.removeAll();
			micGraphPane = null;	
		}

        int genWidthDividerLoc = 560;
        try {
            // A stored width is used only when above zero, while the height dividers below accept
            // zero. The fallback is 48% of the panel width, e.g. 1000 px wide gives 480.
            if(WindowSize.Remember_Window_Size && WindowSize.Design_Main_V_Div_Loc > 0){
                genWidthDividerLoc = WindowSize.Design_Main_V_Div_Loc;
            }
            else if(this.getWidth() > 0){
                double ratio = 0.48;
                genWidthDividerLoc= (int) Math.round(((double)this.getWidth())*ratio);
            }
        }
        catch(Exception ex) {
            genWidthDividerLoc = 560;
        }

        int genHeightDividerLoc = 425;
        try {
            if(WindowSize.Remember_Window_Size && WindowSize.Design_Gen_H_Div_Loc >= 0){
                genHeightDividerLoc = WindowSize.Design_Gen_H_Div_Loc;
            }
            else if(this.getHeight() > 0){
                // 65% of the height, e.g. 800 px high gives 520; if the panel has no size yet, 425
                // stays.
                double ratio = 0.65;
                genHeightDividerLoc= (int) Math.round(((double)this.getHeight())*ratio);
            }
        }
        catch(Exception ex){
        	genHeightDividerLoc = 425;
        }

        int cabConfigHeightDividerLoc = 250;
        try {
            // No size-based fallback here; without a remembered value this divider stays at 250.
            if(WindowSize.Remember_Window_Size && WindowSize.Design_Cab_H_Div_Loc >= 0){
                cabConfigHeightDividerLoc = WindowSize.Design_Cab_H_Div_Loc;
            }
        }
        catch(Exception ex){

        }

        int micHeightDividerLoc = 300;
        try {
            if(WindowSize.Remember_Window_Size && WindowSize.Design_Mic_H_Div_Loc >= 0){
                micHeightDividerLoc = WindowSize.Design_Mic_H_Div_Loc;
            }
            else if(this.getHeight() > 0){
                // 45% of the height, e.g. 800 px high gives 360.
                double ratio = 0.45;
                micHeightDividerLoc= (int) Math.round(((double)this.getHeight())*ratio);
            }
        }
        catch(Exception ex){
        	micHeightDividerLoc = 300;
        }

        int cGraphHeightDividerLoc = 146;
        try {
            if(WindowSize.Remember_Window_Size && WindowSize.Design_Cab_Graph_H_Div_Loc >= 0){
                cGraphHeightDividerLoc = WindowSize.Design_Cab_Graph_H_Div_Loc;
            }
            else if(this.getHeight() > 0){
                // 30% of the height, e.g. 800 px high gives 240; the MIC graph divider below
                // follows the same rule.
                double ratio = 0.3;
                cGraphHeightDividerLoc= (int) Math.round(((double)this.getHeight())*ratio);
            }
        }
        catch(Exception ex){
        	cGraphHeightDividerLoc = 146;
        }

        int mGraphHeightDividerLoc = 146;
        try {
            if(WindowSize.Remember_Window_Size && WindowSize.Design_Mic_Graph_H_Div_Loc >= 0){
                mGraphHeightDividerLoc = WindowSize.Design_Mic_Graph_H_Div_Loc;
            }
            else if(this.getHeight() > 0){
                double ratio = 0.3;
                mGraphHeightDividerLoc= (int) Math.round(((double)this.getHeight())*ratio);
            }
        }
        catch(Exception ex){
        	mGraphHeightDividerLoc = 146;
        }

        int mGraphWidthDividerLoc = 100;
        try {
            if(WindowSize.Remember_Window_Size && WindowSize.Design_Mic_Graph_V_Div_Loc >= 0){
                mGraphWidthDividerLoc = WindowSize.Design_Mic_Graph_V_Div_Loc;
            }
        }
        catch(Exception ex){
        	mGraphWidthDividerLoc = 100;
        }

        // The left split divider is set on every call, even when the view does not change.
        if(title.equalsIgnoreCase("CabinetConfig")){
			leftPanel.setDividerLocation(cabConfigHeightDividerLoc);
		}
		else if(title.equalsIgnoreCase("MIC")){ 
			leftPanel.setDividerLocation(micHeightDividerLoc);
		}
		else{
			leftPanel.setDividerLocation(genHeightDividerLoc);
		}

		// Each branch runs only when the title differs from currentWindow, ignoring case, so
		// reselecting the current view skips the graph swap and the refresh.
		if (title.equalsIgnoreCase("SPL") && !currentWindow.equalsIgnoreCase("SPL")) {
		    
            // Queued so the 3D canvas refresh runs after this method has rebuilt the panels.
            SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run() {
                    // Force refresh
                    MsgHandler.getHandler().getDesignCanvas().refresh3DCanvas();
                }
            });
			// Mechanical hides the right panel, so leaving it clears the mech pane and restores
			// the main divider.
			if( currentWindow.equalsIgnoreCase("Mechanical")){
				MsgHandler.getHandler().getMechPanel().clearMechRightPane();
                mainPanel.setDividerLocation(genWidthDividerLoc);
			}	                            

			// graphPanel is static and shared; clearing it first keeps only the newly chosen bar
			// graph.
			graphPanel.removeAll();
			graphPanel.add(MsgHandler.getHandler().getSimulationPanel().splPanel.splBarGraphPanel);
			SwingUtilities.updateComponentTreeUI(graphPanel);
			
			currentWindow = "SPL";
			
		}
		else if (title.equalsIgnoreCase("Time") && !currentWindow.equalsIgnoreCase("Time")) {

            SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run() {
                    // Force refresh
                    MsgHandler.getHandler().getDesignCanvas().refresh3DCanvas();
                }
            });

			if( currentWindow.equalsIgnoreCase("Mechanical")){
				MsgHandler.getHandler().getMechPanel().clearMechRightPane();
                mainPanel.setDividerLocation(genWidthDividerLoc);
			}
	        
			graphPanel.removeAll();
			graphPanel.add(MsgHandler.getHandler().getSimulationPanel().timePanel.timeBarGraphPanel);
			SwingUtilities.updateComponentTreeUI(graphPanel);
			currentWindow = "Time";
			
		}
		else if (title.equalsIgnoreCase("DeltaTime") && !currentWindow.equalsIgnoreCase("DeltaTime")) {

            SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run() {
                    // Force refresh
                    MsgHandler.getHandler().getDesignCanvas().refresh3DCanvas();
                }
            });

			if( currentWindow.equalsIgnoreCase("Mechanical")){
				MsgHandler.getHandler().getMechPanel().clearMechRightPane();
                mainPanel.setDividerLocation(genWidthDividerLoc);
			}

			graphPanel.removeAll();
			graphPanel.add(MsgHandler.getHandler().getSimulationPanel().deltaTimePanel.deltaTimeBarGraphPanel);
			SwingUtilities.updateComponentTreeUI(graphPanel);
			currentWindow = "DeltaTime";
			
		}		
		else if (title.equalsIgnoreCase("DIR") && !currentWindow.equalsIgnoreCase("DIR")) {

            SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run() {
                    // Force refresh
                    MsgHandler.getHandler().getDesignCanvas().refresh3DCanvas();
                }
            });

			if( currentWindow.equalsIgnoreCase("Mechanical")){
				MsgHandler.getHandler().getMechPanel().clearMechRightPane();
                mainPanel.setDividerLocation(genWidthDividerLoc);
			}

			graphPanel.removeAll();
			graphPanel.add(MsgHandler.getHandler().getSimulationPanel().dirPanel.dirBarGraphPanel);
			SwingUtilities.updateComponentTreeUI(graphPanel);
			
			currentWindow = "DIR";
			
		}
		
		else if (title.equalsIgnoreCase("Floor") && !currentWindow.equalsIgnoreCase("Floor")) {
		    
            SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run() {
                    // Force refresh
                    MsgHandler.getHandler().getDesignCanvas().refresh3DCanvas();
                }
            });

			if( currentWindow.equalsIgnoreCase("Mechanical")){
				MsgHandler.getHandler().getMechPanel().clearMechRightPane();
                mainPanel.setDividerLocation(genWidthDividerLoc);
			}
	        
			// Floor, Object, Stage and RefAxis all put the same crossSectionPanel in the bottom
			// slot.
			leftPanel.add(crossSectionPanel);
			currentWindow = "Floor";
		}
		else if (title.equalsIgnoreCase("Object") && !currentWindow.equalsIgnoreCase("Object")) {

            SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run() {
                    // Force refresh
                    MsgHandler.getHandler().getDesignCanvas().refresh3DCanvas();
                }
            });

			if( currentWindow.equalsIgnoreCase("Mechanical")){
				MsgHandler.getHandler().getMechPanel().clearMechRightPane();
                mainPanel.setDividerLocation(genWidthDividerLoc);
			}

			leftPanel.add(crossSectionPanel);
			currentWindow = "Object";
		}
		else if (title.equalsIgnoreCase("Stage") && !currentWindow.equalsIgnoreCase("Stage")) {
            
            SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run() {
                    // Force refresh
                    MsgHandler.getHandler().getDesignCanvas().refresh3DCanvas();
                }
            });

			if( currentWindow.equalsIgnoreCase("Mechanical")){
				MsgHandler.getHandler().getMechPanel().clearMechRightPane();
                mainPanel.setDividerLocation(genWidthDividerLoc);
			}

			leftPanel.add(crossSectionPanel);
			currentWindow = "Stage";
		}
		else if (title.equalsIgnoreCase("RefAxis") && !currentWindow.equalsIgnoreCase("RefAxis")) {
            
            SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run() {
                    // Force refresh
                    MsgHandler.getHandler().getDesignCanvas().refresh3DCanvas();
                }
            });

			if( currentWindow.equalsIgnoreCase("Mechanical")){
				MsgHandler.getHandler().getMechPanel().clearMechRightPane();
                mainPanel.setDividerLocation(genWidthDividerLoc);
			}

			leftPanel.add(crossSectionPanel);
			currentWindow = "RefAxis";
		}
		else if (title.equalsIgnoreCase("CabinetConfig") && !currentWindow.equalsIgnoreCase("CabinetConfig")) {
            
            SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run() {
                    // Force refresh
                    MsgHandler.getHandler().getDesignCanvas().refresh3DCanvas();
                }
            });

			if( currentWindow.equalsIgnoreCase("Mechanical")){
				MsgHandler.getHandler().getMechPanel().clearMechRightPane();
                mainPanel.setDividerLocation(genWidthDividerLoc);
			}

			if(cabGraphPane == null){
				cabGraphPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
				// Weight 1 gives all extra height to the top graph when the pane grows.
				cabGraphPane.setResizeWeight(1);
		        cabGraphPane.setOneTouchExpandable(true);
				cabGraphPane.add(MsgHandler.getHandler().getTopCabGraphPane());
				cabGraphPane.add(MsgHandler.getHandler().getBottomCabGraphPane());
			}

			cabGraphPane.setDividerLocation(cGraphHeightDividerLoc);

			leftPanel.add(cabGraphPane);
			currentWindow = "CabinetConfig";
			
		}
		
		else if (title.equalsIgnoreCase("MIC") && !currentWindow.equalsIgnoreCase("MIC")) {

            SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run() {
                    // Force refresh
                    MsgHandler.getHandler().getDesignCanvas().refresh3DCanvas();
                }
            });

			if( currentWindow.equalsIgnoreCase("Mechanical")){
				MsgHandler.getHandler().getMechPanel().clearMechRightPane();
                mainPanel.setDividerLocation(genWidthDividerLoc);
			}

			if(micGraphPane == null){
				micGraphPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		        micGraphPane.setOneTouchExpandable(true);

				micGraphRightPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
				micGraphRightPanel.setDividerSize(4);
		        micGraphRightPanel.setOneTouchExpandable(true);
				micGraphRightPanel.add(MsgHandler.getHandler().getMICSpectrumPanel());
				micGraphRightPanel.add(MsgHandler.getHandler().getMICPhasePanel());
				// Weight 0.5 splits extra height evenly between the spectrum and phase panels.
				micGraphRightPanel.setResizeWeight(0.5);
				micGraphRightPanel.setDividerLocation(mGraphHeightDividerLoc); 

				micGraphPane.add(MsgHandler.getHandler().getMICCapturePanel());
				micGraphPane.add(micGraphRightPanel);
			}
            
            micGraphPane.setDividerLocation(mGraphWidthDividerLoc);
			
			leftPanel.add(micGraphPane);
			
			currentWindow = "MIC";
			
		}
		else if (title.equalsIgnoreCase("Mechanical") && !currentWindow.equalsIgnoreCase("Mechanical")) {
			MsgHandler.getHandler().getMechPanel().populateMechRightPane();
			currentWindow = "Mechanical";
			// Redraw the mechanical views once the panel is laid out
           SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run() {
                    MsgHandler.getHandler().drawFrameTopView();
                    MsgHandler.getHandler().drawFrameSideView();
					MsgHandler.getHandler().plotMechData(DesignMechWestPanel.options);
                }
            });

		}
		else if (title.equalsIgnoreCase("Rigging") && !currentWindow.equalsIgnoreCase("Rigging")) {
            
            SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run() {
                    // Force refresh
                    MsgHandler.getHandler().getDesignCanvas().refresh3DCanvas();
                }
            });
                
			if( currentWindow.equalsIgnoreCase("Mechanical")){
				MsgHandler.getHandler().getMechPanel().clearMechRightPane();
			}
			currentWindow = "Rigging";
            // Rigging resets the main divider even when not coming from Mechanical.
            mainPanel.setDividerLocation(genWidthDividerLoc);
		}
		
		// JSplitPane.add with no constraint fills the left (top) slot first and then the right, so
		// leftPanel must be added before rightPanel after removeAll.
		mainPanel.add(leftPanel);
		// Mechanical fills the right side through the mech panel, so rightPanel is left out only
		// for that view.
		if(!currentWindow.equalsIgnoreCase("Mechanical")){
			mainPanel.add(rightPanel);
		}
		
		try{
			// Reapplies the look and feel to the rebuilt tree; any exception is ignored so a view
			// switch never throws from here.
			SwingUtilities.updateComponentTreeUI(DesignPanelDisplay.this);
		}catch (Exception ex) {
		}
	}

	/**
	 * Rewrites spinner text typed with a separator that does not match the editor's locale and
	 * pushes the parsed value into the model.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {

		// Assumes the source is a JSpinner with a SpinnerNumberModel; any other source throws
		// ClassCastException.
		JSpinner obj = (JSpinner) e.getSource();

		SpinnerNumberModel model = (SpinnerNumberModel) obj.getModel();

		JComponent editor = obj.getEditor();
		if (editor instanceof JSpinner.DefaultEditor) {
			boolean isCommaDecimalSeparator = false;

			try {
				Locale locale = ((JSpinner.DefaultEditor)editor).getTextField().getLocale();
				// If the locale's format is not a DecimalFormat or the lookup fails,
				// isCommaDecimalSeparator stays false and a point is assumed.
				DecimalFormat format = (DecimalFormat)NumberFormat.getInstance(locale);

				if(format.getDecimalFormatSymbols().getDecimalSeparator() == ','){
					isCommaDecimalSeparator = true;
				}
			}

			catch (Exception ex) {
				//dont really need to do anything here, just use the default, decimal point.
			}


			String str = ((JSpinner.DefaultEditor)editor).getTextField().getText();
			if(isCommaDecimalSeparator){
				// In a comma locale, text containing a point or colon is rewritten and parsed; a
				// parse failure leaves the model value unchanged.
				if(str.contains(":")||str.contains(".")){
					try {

						str = Util.replaceCommaAndColon(str);
						// The Double constructor accepts only a point as decimal separator, so the
						// rewritten text has to be in that form to parse.
						Double newValue = new Double(str);

						// setValue fires a ChangeEvent on the spinner, so this listener is
						// detached around it to keep the corrected value from re-entering this
						// method.
						obj.removeChangeListener(this);
						model.setValue(newValue);
						obj.addChangeListener(this);
					} catch (Exception ex) {

					}
				}
			}
			else{
				// In a point locale a comma or colon triggers the rewrite instead.
				if(str.contains(":")||str.contains(",")){
					try {

						str = Util.replaceCommaAndColon(str);
						Double newValue = new Double(str);

						obj.removeChangeListener(this);
						model.setValue(newValue);
						obj.addChangeListener(this);
					} catch (Exception ex) {

					}
				}
			}
		}


	}

	/**
	 * Builds a copy mirrored across x = 0 for each quad or triangle surface in srcList, adds each
	 * to obj and returns only the new copies; other surface types are skipped and an empty srcList
	 * gives an empty result.
	 */
	List<ObjSurface>  createSymmetrys(Obj obj, List<ObjSurface> srcList)
	{
		List<ObjSurface> sList = new ArrayList<ObjSurface>();

		String objName = obj.getName();

		for(int i = 0;i < srcList.size();i++){
			ObjSurface sf = srcList.get(i);

			// Takes the first free name: with "wall_s" and "wall_s1" already in obj, the copy
			// becomes "wall_s2".
			String symmetryName = sf.getName()+"_s";
			int idx = 1;
			while(obj.containsSurface(symmetryName)) {
				symmetryName = sf.getName()+"_s"+idx;
				idx++;
			}
			// The ID is taken before addSurface, once for each copy.
			Integer surfaceID = obj.getNextSurfaceID();
			Color3f color = sf.getColor();
			boolean isActivated = sf.isActivated();
			if(sf instanceof QuadObjSurface) {
				QuadObjSurface surface = (QuadObjSurface)sf;

				QuadObjSurface symmetry = new QuadObjSurface(surfaceID,symmetryName,isActivated,objName,color);
				obj.addSurface(symmetry);

				// The pair is linked both ways; only the copy has isSymmetry true, which marks it
				// as the mirrored one.
				symmetry.setHasSymmetry(true);
				symmetry.setIsSymmetry(true);
				symmetry.setSymmetry(surface);

				surface.setHasSymmetry(true);
				surface.setIsSymmetry(false);
				surface.setSymmetry(symmetry);

				Point3d sv0 = surface.getV0();
				Point3d sv1 = surface.getV1();
				Point3d sv2 = surface.getV2();
				Point3d sv3 = surface.getV3();
				// Fresh points, so negating x changes only the copy and not the source vertices;
				// e.g. (2, 1, 3) becomes (-2, 1, 3).
				Point3d v0 = new Point3d();
				Point3d v1 = new Point3d();
				Point3d v2 = new Point3d();
				Point3d v3 = new Point3d();
				v0.x = sv0.x; v0.y = sv0.y; v0.z = sv0.z;
				v1.x = sv1.x; v1.y = sv1.y; v1.z = sv1.z;
				v2.x = sv2.x; v2.y = sv2.y; v2.z = sv2.z;
				v3.x = sv3.x; v3.y = sv3.y; v3.z = sv3.z;
				// mirror the copy across the x = 0 plane
				v0.x = -v0.x;
				v1.x = -v1.x;
				v2.x = -v2.x;
				v3.x = -v3.x;

				symmetry.setV0(v0);
				symmetry.setV1(v1);
				symmetry.setV2(v2);
				symmetry.setV3(v3);

				sList.add(symmetry);
			} else if(sf instanceof TriObjSurface) {
				TriObjSurface surface = (TriObjSurface)sf;

				TriObjSurface symmetry = new TriObjSurface(surfaceID,symmetryName,isActivated,objName,color);
				obj.addSurface(symmetry);

				symmetry.setHasSymmetry(true);
				symmetry.setIsSymmetry(true);
				symmetry.setSymmetry(surface);

				surface.setHasSymmetry(true);
				surface.setIsSymmetry(false);
				surface.setSymmetry(symmetry);

				Point3d sv0 = surface.getV0();
				Point3d sv1 = surface.getV1();
				Point3d sv2 = surface.getV2();
				Point3d v0 = new Point3d();
				Point3d v1 = new Point3d();
				Point3d v2 = new Point3d();
				v0.x = sv0.x; v0.y = sv0.y; v0.z = sv0.z;
				v1.x = sv1.x; v1.y = sv1.y; v1.z = sv1.z;
				v2.x = sv2.x; v2.y = sv2.y; v2.z = sv2.z;
				// mirror the copy across the x = 0 plane
				v0.x = -v0.x;
				v1.x = -v1.x;
				v2.x = -v2.x;

				symmetry.setV0(v0);
				symmetry.setV1(v1);
				symmetry.setV2(v2);

				sList.add(symmetry);
			}
		}

		return sList;
	}

}
