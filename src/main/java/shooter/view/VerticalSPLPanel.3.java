package shooter.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.VerticalSPLListener;
import shooter.model.AcousticData;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Complex;
import shooter.model.Floor;
import shooter.model.RefAxis;
import shooter.model.SPLSurface;
import shooter.model.SpeakerPointInfo;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.Surface;
import shooter.model.YArray;

/**
 * Computes the dB values of the selected cabinet's SPL surface and draws them as coloured squares,
 * together with the floor cross-section lines.
 */
public class VerticalSPLPanel extends JPanel implements VerticalSPLListener,ActionListener,
FocusListener, ItemListener,ClearAllDataListener,BgColorListener,CabinetHighlightListener{

	Cabinet selectedCabinet=null;
	double splMax;
	public double progress = 0;
	public double steps = 0;
	public JProgressBar progressBar = new JProgressBar();
	public JCheckBox hiRes = new JCheckBox("High Res");
	/**
	 * Top of the colour scale in dB, used while isClampMaxSet is true.
	 */
	public static double clampMaxVal =115;
	public static boolean isClampMaxSet = true;
	/**
	 * These are static, so the point size and the reference x range are shared by every instance
	 * of this panel.
	 */
	public static double prevSize = 0;
	public static double originalXrange = 0;
	public String dbRange = "60";
	boolean isVSPLCancelled = false;
	
	
	public void drawFloorCS(Graphics2D g2)
	{
		g2.setColor(Color.BLACK);
		Map<String,List<Point3d>> floorCSMap = null;
		
		if (selectedCabinet instanceof SubArray)
		{
			// A missing map anywhere along this chain throws and is swallowed. floorCSMap then
			// stays null and the method returns below.
			try{
				// the cross sections of a subarray are taken from its selected sub
				Map<String,Map<String,Map<String,List<Point3d>>>> subArrayFloorCSMap = 
						DesignCrossSectionPanel.groupSubArrayFloorCSMap.get(selectedCabinet.getGroupName());
				Map<String,Map<String,List<Point3d>>> subFloorCSMap = 
						subArrayFloorCSMap.get(selectedCabinet.getName());
				Sub sub = ((SubArray) selectedCabinet).getSelectedSub();
				floorCSMap = subFloorCSMap.get(sub.getName());  
			}
			catch(Exception ex){

			}
		}
		else
		{
			Map<String,Map<String,List<Point3d>>> cabinetFloorCSMap = 
					DesignCrossSectionPanel.groupCabinetFloorCSMap.get(selectedCabinet.getGroupName());
			// There are no cross sections for this group, so there is nothing to draw.
			if (cabinetFloorCSMap == null)
			{
				return;
			}
			else
			{
				floorCSMap = cabinetFloorCSMap.get(selectedCabinet.getName());
				
			}
		}
		if(floorCSMap==null) {
			return;
		}
		
		Map<String,Floor> floorsMap = DesignRoomFloorPanel.floorMap;  
		Iterator it = floorsMap.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry entry = (Map.Entry)it.next();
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
			
			if (! group.getRefAxisName().equals(refAxisName))
				floorInDifferentRefAxis = true;
			
			List<Surface> pointList = floor.getSurfaceList();
			for (Surface surface : pointList)
			{
				String csName = floorName + ":" + surface.getID();
				Point3d interPoint1 = new Point3d();
				Point3d interPoint2 = new Point3d();
				List<Point3d> intList = floorCSMap.get(csName);
				
				if (intList != null)
					if(intList.size()>=2)
					{
				// The list holds pairs of line end points, so it needs an even count. With an odd
				// count, i+1 reads past the end.
				for (int i = 0; i < intList.size(); i=i+2)	//each Surface may have more than one CS line
				{
					Point3d point1 = intList.get(i);
					Point3d point2 = intList.get(i+1);
					
					// The point is copied into a holder so the transforms below act on the holder,
					// not on the point stored in the map.
					interPoint1.x = point1.x;
					interPoint1.y = point1.y;
					interPoint1.z = point1.z;
					
					interPoint2.x = point2.x;
					interPoint2.y = point2.y;
                    interPoint2.z = point2.z;
                    
					// When the floor uses another reference axis, points are mapped with the
					// group's inverse axis matrix. Either way the inverse axis transform comes
					// before the view rotation. This order matters because matrix products do not
					// commute.
					if (floorInDifferentRefAxis)
					{
						//transform the point to the group's reference axis first
						RefAxis cabRefAxis = DesignRoomRefAxisPanel.
								refAxisMap.get(group.getRefAxisName());
						Matrix4d cabRefAxisMatrix = Util.getRefAxisTransformMatrix(cabRefAxis);
						Matrix4d cabRefAxisInvMatrix = new Matrix4d();
						cabRefAxisInvMatrix.invert(cabRefAxisMatrix);
						
						Util.multiply(interPoint1, cabRefAxisInvMatrix);
						Util.multiply(interPoint2, cabRefAxisInvMatrix);
						
						//now rotate if rotation has taken place
						if (DesignCrossSectionPanel.rotationMatrix!=null)
						{
							Util.multiply(interPoint1, DesignCrossSectionPanel.rotationMatrix);
							Util.multiply(interPoint2, DesignCrossSectionPanel.rotationMatrix);
						}
					}
					else 
					{
						Util.multiply(interPoint1, floorRefAxisInvMatrix);
						Util.multiply(interPoint2, floorRefAxisInvMatrix);
						//now rotate if rotation has taken place
						if (DesignCrossSectionPanel.rotationMatrix != null)
						{
							Util.multiply(interPoint1, DesignCrossSectionPanel.rotationMatrix);
							Util.multiply(interPoint2, DesignCrossSectionPanel.rotationMatrix);
						}
					}
					Point vertex0 = this.getDrawingPoint(interPoint1);
					Point vertex2 = this.getDrawingPoint(interPoint2);
					//DrawLine2D
 					Stroke stroke = new BasicStroke(2.0f,BasicStroke.CAP_ROUND,
 							BasicStroke.JOIN_ROUND, 0.0f, null, 0.0f);
					g2.setStroke(stroke);

					g2.draw(new Line2D.Double(vertex0.x,vertex0.y,vertex2.x,vertex2.y));
					// The stroke goes back to 1 pixel so later drawing is not left at the 2-pixel
					// width.
					stroke = new BasicStroke(1.0f,BasicStroke.CAP_ROUND,
 							BasicStroke.JOIN_ROUND, 0.0f, null, 0.0f);
					g2.setStroke(stroke);
					
				}
				
			   }	
			}			
		}
		
	}
	
	//////////////////////////////////////////////////////////
//// a method to draw the SPL surface///////
/////////////////////////////////////////////////////////
	public void drawSPL(Graphics2D g2,SPLSurface splSurface)
{
	//get points from splSurface
	List<Point3d> flPoints=splSurface.getPoints();
	List<Double> flAmplitudes=splSurface.getAmplitudes();
	
		
	Double flAmplitude;
	for (int i=0; i<flPoints.size(); i++)
	{
    	Point3d point = flPoints.get(i);
		flAmplitude = flAmplitudes.get(i);
		
		// dbRange is parsed for every point. A non-numeric value throws NumberFormatException and
		// stops the drawing.
		int range = Integer.parseInt(dbRange);
		Color3f color = SPLColor.getSPLColor(splMax,flAmplitude, range);
		// The colour scale tops out at splMax unless clamping is on, in which case clampMaxVal
		// takes its place.
		if(isClampMaxSet==true){
			color = SPLColor.getSPLColor(clampMaxVal,flAmplitude, range);
		}
    	
		g2.setColor(new Color(color.x,color.y,color.z));
 	    
		Point drawingPoint = getDrawingPoint(point);                
		
		// the point size is scaled with the change of the visible x range
		if(hiRes.isSelected())
		{
			int size = (int) Math.round(prevSize);
			int offset = (int)size/2;
			
			if(prevSize!=0 && prevRangeX!=DesignCrossSectionPanel.rangeX && 
					DesignCrossSectionPanel.rangeX!=0 && prevRangeX!=0)
			{
				// Point size follows the zoom. With prevSize 3, prevRangeX 20 and a new rangeX of
				// 10, increase is 2, size is 6 and offset is 3. prevSize stays a double so
				// repeated zooms do not compound rounding. prevRangeX is updated so the scale is
				// applied once per range change, not once per point.
				double increase = prevRangeX / DesignCrossSectionPanel.rangeX;
				size = (int) Math.round(prevSize * increase);
				offset = (int)size/2;
				prevSize = prevSize * increase;
				prevRangeX = DesignCrossSectionPanel.rangeX;

			}
			else
				prevRangeX = DesignCrossSectionPanel.rangeX;
			
			// A zero size means no size has been set yet. The base square is 3 pixels in high-res
			// mode and 5 otherwise, taken against originalXrange.
			if(prevSize==0)
			{
				prevSize = 3;
				size = 3;
				prevRangeX = originalXrange;

			}

			g2.fillRect(drawingPoint.x - offset, drawingPoint.y - offset, size,size);

		}
		else
		{
				int size = (int) Math.round(prevSize);
				int offset = (int)size/2;

			if(prevSize!=0 && prevRangeX!=DesignCrossSectionPanel.rangeX && 
					DesignCrossSectionPanel.rangeX!=0 && prevRangeX!=0)
			{
				double increase = prevRangeX / DesignCrossSectionPanel.rangeX;
				size = (int) Math.round(prevSize * increase);
				offset = (int)size/2;
				prevSize = prevSize * increase;
				prevRangeX = DesignCrossSectionPanel.rangeX;

			}
			else
				prevRangeX = DesignCrossSectionPanel.rangeX;

			if(prevSize==0)
			{
				prevSize = 5;
				size = 5;
				prevRangeX = originalXrange;

			}
			
			g2.fillRect(drawingPoint.x - offset,drawingPoint.y - offset, size,size);

		}
         	
             }
						
}
    double prevRangeX = 0;
	///////////////////////////////////////////////////////
	////// a method to compute the SPL surface
	//////////////////////////////////////////////////////

public void computeSPL(SPLSurface splSurface)
{
	//get points from splSurface
	List<Point3d> pointList=splSurface.getPoints();

	
	int iFreqIdx = MainPanelDisplay.freq1ComboBox.getSelectedIndex() + 1;
	String weightingType = MainPanelDisplay.weightingComboBox.getSelectedItem().toString().trim();

	// index 31 sums over all frequencies
	if(iFreqIdx!=31){
		List<Double> amplitudes=new ArrayList<Double>();
		splSurface.setAmplitudes(amplitudes);
		double amplitude;
		String freqIndex = "" + iFreqIdx;

		for (int i=0; i<pointList.size(); i++)
		{
			Point3d point = pointList.get(i);
			amplitude=0;
			if (selectedCabinet instanceof SubArray)
			{
				for (Sub sub: ((SubArray) selectedCabinet).getSubList())
				{
					// Subs are combined as squared magnitudes, so subs in a subarray add by energy
					// and their phases do not interfere. Boxes inside one sub are added as complex
					// values in calcPressureISO.
					amplitude = amplitude + 
					AcousticData.getWeightFreqCoef(weightingType, freqIndex)*
					Math.pow(Util.getModulusComplex(
							calcPressureISO(point, freqIndex, sub)),2);
				}
				
			}
			else
			{
				amplitude = amplitude + 
				AcousticData.getWeightFreqCoef(weightingType, freqIndex)*
				Math.pow(Util.getModulusComplex(
						calcPressureISO(point, freqIndex, selectedCabinet)),2);
				
			}

			// Energy is summed before this line and converted only once. For |p| = 1 Pa this gives
			// 10*log10(1/4E-10), about 94 dB. A point with zero summed energy gives negative
			// infinity.
			amplitude = 10*Math.log10(amplitude/(2E-5*2E-5));	//dB SPL with a pressure reference of 2E-5 Pa
			if(MainPanelDisplay.splAvgMode){
				amplitude= amplitude -12.0;
			}
			amplitudes.add(new Double(amplitude));
		}
		
		progress+=steps;
		progressBar.setValue((int) Math.floor(progress));
		
		if(isVSPLCancelled){
			return;
		}
		
		
	}
	else{
		List<Double> amplitudes=new ArrayList<Double>();
		splSurface.setAmplitudes(amplitudes);

		for (int i=1; i<=31; i++)
		{
			String freqIndex = "" + i;
			for (int idx=0; idx<pointList.size(); idx++)
			{
				Point3d point = pointList.get(idx);
				Double savedVal;
				//before putting we see if there is some previous value
				//either use it or initialize new
				if(amplitudes.size() !=pointList.size() 
						)
				{
					savedVal = new Double(0.0);
					amplitudes.add(savedVal);
				}
				else
					savedVal= amplitudes.get(idx);
			
				//we initialize every time the amplitude is called for a new freq
				double amplitude=0;
				if(selectedCabinet instanceof SubArray)
				{
					for (Sub sub: ((SubArray) selectedCabinet).getSubList())
					{
						amplitude = amplitude +
						AcousticData.getWeightFreqCoef(weightingType, freqIndex)*
						Math.pow(Util.getModulusComplex(
						calcPressureISO(point, freqIndex, sub)),2);
				
					}
					
					
				} 
				else 
				{
					amplitude=
					AcousticData.getWeightFreqCoef(weightingType, freqIndex)*
					Math.pow(Util.getModulusComplex(
							calcPressureISO(point, freqIndex, selectedCabinet)),2);
				
				}
				
				
				amplitude = savedVal+amplitude;
				savedVal=new Double(amplitude);
				amplitudes.set(idx,savedVal);
			} 
			// A cancel here returns before the dB conversion below. The amplitudes are then left
			// as raw summed energies for the bands finished so far.
			if(isVSPLCancelled){
				return;
			}
			// In this branch progress advances by steps once per band, 31 times per call. The
			// single-band branch advances it only once per call.
			progress+=steps;
			progressBar.setValue((int) Math.floor(progress));
		}//end all frequencies

		double amplitude;
		for (int idx=0; idx<amplitudes.size(); idx++)
		{

			amplitude = amplitudes.get(idx).doubleValue();
			amplitude = 10*Math.log10(amplitude/(2E-5*2E-5));	//dB SPL with a pressure reference of 2E-5 Pa
			if(MainPanelDisplay.splAvgMode){
				amplitude= amplitude -12.0;
			}
			amplitudes.set(idx, new Double(amplitude));
		}
	}

}	
	
	
	//////////////////////////////////////////////////////
//// uses E=h.*((1/r).*(exp(alpha.*r)))*complex(cos(k.*r),-1.*sin(k.*r))/////
//////////////////////////////////////////////////////

 public static Complex calcPressureISO(Point3d point, String freqIdx, 
		 Cabinet cabinet)
 {
	 // Returns the summed complex pressure at point for one frequency band key, with the cabinet's
	 // main gain applied.
	 Complex result = new Complex(0,0);
	 Complex h = new Complex(0,0);
	 double k = (Double) AcousticData.getK().get(freqIdx);
	 Complex temp=new Complex(-1,0);
	 // The horizontal angle passed to the directivity lookup is always 0 here.
	 double hAngle = 0;
	 
	 // A Point cabinet uses its vertical directivity function and has no per-box gain. The main
	 // gain is still applied at the end.
	 if (cabinet instanceof shooter.model.Point)
	 {
		 Box box = ((shooter.model.Point) cabinet).getBox();
		 String boxType = box.getType();
		 String boxPreset = box.getPreset();
		 BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

		 Point3d boxRefPoint = new Point3d();
		 boxRefPoint.x = box.getTwoDReferencePoint().x;
		 boxRefPoint.y = box.getTwoDReferencePoint().y;
		 boxRefPoint.z = box.getTwoDReferencePoint().z;
		 SpeakerPointInfo directivityParameter = SimulationUtil.
		 	getDirectivityParameter(hAngle, box.getAngle().getSum(), 
		 			Util.convertToDrawingUnit(boxRefPoint), point);
		 double filterCoef = Util.getFilterVal(boxSpec.getFilter(), 
				 (Double) AcousticData.getfTiersOctaveMap().get(freqIdx));
		 double hval = boxSpec.getMeterPressure()*
		 	SimulationUtil.getPointVerticalDirectivity(boxSpec, 
		 			directivityParameter.getPhi(),
		 			freqIdx);
		 
		h.setReal(hval);
		h.setReal(h.getReal() / directivityParameter.getR());
		h.setReal(h.getReal() * Math.exp((Double) AcousticData.getAlphaAirLoss().
				get(freqIdx) * directivityParameter.getR()));
		h.setReal(h.getReal()*
				SimulationUtil.getHorizontalDirectivity(boxSpec, 
						directivityParameter.getTheta(),
						freqIdx)*filterCoef);
		h.setImaginary(0);

		 Complex expo = Util.getExp(-k*directivityParameter.getR());
		 Complex pressure = Complex.multiply(h, expo);
		 // Reversed polarity multiplies the pressure by -1.
		 if (box.getPolarity()){
			 pressure = Complex.multiply(pressure, temp);
		 }
		 // apply the cabinet delay
		 double val = -k *
		 	AcousticData.getSpeed() * ((cabinet.getMainDelay()) / 1e3);
		 Complex T = Util.getExp(val);
		 pressure = Complex.multiply(pressure, T);
		 result = Complex.add(result, pressure);
	 }
	 else if (cabinet instanceof YArray)
	 {
		List<Box> boxList = ((YArray) cabinet).getBoxes();
		for (int i=0;i<boxList.size();i++)
		{
			Box box = boxList.get(i);
			//get the box spec for this box
			String boxType = box.getType();
			String boxPreset = box.getPreset();
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
			
			// Converts the box gain from dB to a linear pressure factor, 10^(gain/20). A gain of
			// -6 dB gives about 0.50.
			double expression=Math.log(10)*box.getGain()/20.0, attenuationPressure=Math.exp(expression);

			Point3d boxRefPoint = new Point3d();
			boxRefPoint.x = box.getTwoDReferencePoint().x;
			boxRefPoint.y = box.getTwoDReferencePoint().y;
			boxRefPoint.z = box.getTwoDReferencePoint().z;

			 SpeakerPointInfo directivityParameter = SimulationUtil.
			 	getDirectivityParameter(hAngle, box.getAngle().getSum(), 
			 			Util.convertToDrawingUnit(boxRefPoint), point);
			 double filterCoef = Util.getFilterVal(boxSpec.getFilter(), 
					 (Double) AcousticData.getfTiersOctaveMap().get(freqIdx));
			 if(boxSpec.isCurved()){				 
				 double val = attenuationPressure*boxSpec.getMeterPressure()*
						 Util.getCurvedWavefrontDirectivityCoef(boxSpec, (Double) boxSpec.getVerticalDirectivityArgMap().get(freqIdx), 
								 directivityParameter.getPhi());
				 h.setReal(val);				 
			 }
			 else{
				 double U=(Double) boxSpec.getVerticalDirectivityArgMap().get(freqIdx)*Math.sin(directivityParameter.getPhi());
				 double val=attenuationPressure*boxSpec.getMeterPressure()*Math.sin(U)/U;
				 h.setReal(val);				 
			 }		
			 
			 // h is reused across boxes, but its real part is set above and its imaginary part is
			 // cleared below. Nothing carries over from the previous box.
			 h.setReal(h.getReal() / directivityParameter.getR());
			
			 h.setReal(h.getReal() * Math.exp((Double) AcousticData.getAlphaAirLoss().
					 get(freqIdx) * directivityParameter.getR()));
			 h.setReal(h.getReal()*
					 SimulationUtil.getHorizontalDirectivity(boxSpec, 
							 directivityParameter.getTheta(),
							 freqIdx)*filterCoef);
			
			 h.setImaginary(0);
			 
			 Complex expo = Util.getExp(-k*directivityParameter.getR());
			 Complex pressure = Complex.multiply(h, expo);
			 if (box.getPolarity()){
				 pressure = Complex.multiply(pressure, temp);
			 }
			 // only the cabinet delay is applied to array boxes
			 double val = -k *
				 	AcousticData.getSpeed() * ((cabinet.getMainDelay()) / 1e3);
			 Complex T = Util.getExp(val);

			 pressure = Complex.multiply(pressure, T);
			
			 result = Complex.add(result, pressure);
		}

	 }//end else
	 else if (cabinet instanceof Sub)
	 {
			List<Box> boxList = ((Sub) cabinet).getBoxes();
			for (int i=0;i<boxList.size();i++)
			{
				Box box = boxList.get(i);
				//get the box spec for this box
				String boxType = box.getType();
				String boxPreset = box.getPreset();
				BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
				
				double expression=Math.log(10)*box.getGain()/20.0, attenuationPressure=Math.exp(expression);
							
				Point3d boxRefPoint = new Point3d();
				boxRefPoint.x = box.getTwoDReferencePoint().x;
				boxRefPoint.y = box.getTwoDReferencePoint().y;
				boxRefPoint.z = box.getTwoDReferencePoint().z;
				 SpeakerPointInfo directivityParameter = SimulationUtil.
				 	getDirectivityParameter(hAngle, box.getAngle().getSum(), 
				 			Util.convertToDrawingUnit(boxRefPoint), point);
				 
				 double filterCoef = Util.getFilterVal(boxSpec.getFilter(), 
						 (Double) AcousticData.getfTiersOctaveMap().get(freqIdx));
				 if(boxSpec.isCurved()){				 
					 double val = attenuationPressure*boxSpec.getMeterPressure()*
							 Util.getCurvedWavefrontDirectivityCoef(boxSpec, (Double) boxSpec.getVerticalDirectivityArgMap().get(freqIdx), 
									 directivityParameter.getPhi());
					 h.setReal(val);				 
				 }
				 else{
					 
					 double U=(Double) boxSpec.getVerticalDirectivityArgMap().get(freqIdx)*Math.sin(directivityParameter.getPhi());
					 double val=attenuationPressure*boxSpec.getMeterPressure()*Math.sin(U)/U;
					 h.setReal(val);				 
				 }
				
				 h.setReal(h.getReal() / directivityParameter.getR());
				 h.setReal(h.getReal() * Math.exp((Double) AcousticData.getAlphaAirLoss().
						 get(freqIdx) * directivityParameter.getR()));
				 h.setReal(h.getReal()*
						 SimulationUtil.getHorizontalDirectivity(boxSpec, 
								 directivityParameter.getTheta(),
								 freqIdx)*filterCoef);
				 
				 h.setImaginary(0);
				 Complex expo = Util.getExp(-k*directivityParameter.getR());
				 
				 Complex pressure = Complex.multiply(h, expo);
				 if (box.getPolarity()){
					 pressure = Complex.multiply(pressure, temp);
				 }
				 
					// sub boxes get the cabinet delay plus their own delay
					double val = -k *
						 	AcousticData.getSpeed() * ((cabinet.getMainDelay() +
						 			box.getDelay()) / 1e3);
					Complex T = Util.getExp(val);
				 
				 pressure = Complex.multiply(pressure, T);
				 result = Complex.add(result, pressure);
			}
	 }	
	
	 // apply the cabinet's main gain
	 double pow = (cabinet.getMainGain()/20.0);
	 double mainAttCoef = Math.pow(10, pow);
	 Complex att = new Complex(mainAttCoef, 0);
	 result = Complex.multiply(result, att);
	
	 return result;
 }
 


}
