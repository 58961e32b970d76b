package shooter.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Line2D;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Map;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.vecmath.Point3d;

import shooter.BackgroundColor;
import shooter.Main;
import shooter.Unit;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.model.Bounds;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.CrossSectionGraph;
import shooter.model.GuideMark;
import shooter.model.Precision;
import shooter.model.Stage;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

/**
 * Panel that draws the cross-section view of the design: the grid, axis labels,
 * guide and start/end markers, and the stage, floor, object and cabinet outlines.
 */
public class DesignCrossSectionPanel extends JPanel implements
		CabinetHighlightListener, ClearAllDataListener, MouseWheelListener, ActionListener, MouseMotionListener, MouseListener, BgColorListener
{
	Cabinet selectedCabinet = null;
	public static CrossSectionGraph graph = null;
	public static int xOffset = 35, yOffset = 45; //left offset and bottom offset respectively
	int yHeight; // panel height
	DecimalFormat intForm = new DecimalFormat("#");
	public static int xNumPoints = 0, yNumPoints = 0;
	public static double xUnit = 0, yUnit = 0;      //model distance per screen point

	public static boolean byPassComputeExtrema = false;
	public static int xDivider = 0, yDivider = 0;

	public boolean refreshVerticalSPLPanel = false;

	JTextField lowestPointZ = new JTextField();
	JLabel lowestPointZUnit = new JLabel("m");
	JLabel lowestPointZLabel = new JLabel("Z Bottom:");

	JLabel stageAtLabel = new JLabel("Stage At:");


	JTextField startCoverage = new JTextField();
	JLabel startCoverageUnit = new JLabel("m");
	Point3d startCoveragePt = null;

	JTextField stageAt = new JTextField();
	JLabel stageAtUnit = new JLabel("m");


	DesignCrossSectionPanelHelper cabinetDrawHelper = new DesignCrossSectionPanelHelper();

	Color backgroundColor = new Color( BackgroundColor.backgroundColor.getRed(), BackgroundColor.backgroundColor.getGreen(), BackgroundColor.backgroundColor.getBlue());



	public static double rangeX = 0; //0 when not initialized
	public void refreshZClusterInfo()
	{
		Cabinet cabinet = selectedCabinet;

		DecimalFormat twoDForm = new DecimalFormat("#.##");

		if (Main.unit.equals(Unit.ENGLISH))
		{
			lowestPointZUnit.setText("ft");
			startCoverageUnit.setText("ft");
			stageAtUnit.setText("ft");

		}
		else
		{
			lowestPointZUnit.setText("m");
			startCoverageUnit.setText("m");
			stageAtUnit.setText("m");

		}

		// The unit labels are set before the null check, so they follow the current unit even when
		// no cabinet is selected.
		if (cabinet == null)
		{
			clearZClusterInfo();
			return ;
		}

		lowestPointZ.setEditable(true);
		lowestPointZ.setFocusable(true);

		try
		{
			Point3d bArrayPoint = CabinetConfigUtil.getBottomArrayPoint(cabinet);
			lowestPointZ.setText(twoDForm.format(bArrayPoint.getZ()));
			updateStartCoveragePt();
			if (startCoveragePt == null)
			{
				startCoverage.setText("");
			}
			else
			{
				double startCoverageX = startCoveragePt.x;

				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				{
					startCoverageX  = Util.convertMetersToFeet(startCoverageX, Precision.TWO_PRECISION);
				}
				startCoverage.setText(twoDForm.format(startCoverageX));

			}


			//find the stage closest below the cabinet
			double highestStageZ = 0;

			Iterator it = DesignRoomStagePanel.stageMap.entrySet().iterator();
			// This is a sentinel. If stageMap is empty it survives the loop and the stage field is
			// cleared.
			double shortestDist = Integer.MAX_VALUE;
			while(it.hasNext())
			{
				Map.Entry entry = (Map.Entry)it.next();
				Stage stage = (Stage)entry.getValue();

				double stageZ = stage.getFrontZ() + stage.getHeight();


				// This value is negative when the stage top is above the array bottom. The
				// smallest signed distance wins, so such a stage is chosen over any stage below.
				double distance = bArrayPoint.z - stageZ;

				if (distance < shortestDist)
				{
					shortestDist = distance;
					highestStageZ = stageZ;
				}
			}

			boolean displayWarning = false;
			if (shortestDist < Integer.MAX_VALUE)
			{
				stageAt.setText(twoDForm.format(shortestDist));
				if (cabinet.getInstallationType().equals("Flown"))
				{
					Point3d basePoint = Util.convertToDrawingUnit(bArrayPoint);
					double stageZ = Util.convertToDrawingUnit(highestStageZ);

					// For a flown cabinet, in drawing units, the bottom must be at least 1.5 above
					// the chosen stage top when x <= 0, or at least 1.5 above 0 when x >= 0. At x
					// == 0 either test passes.
					if ( (basePoint.z >= (stageZ + 1.5) && basePoint.x <= 0) ||
							(basePoint.z >= (1.5) && basePoint.x >= 0))
						displayWarning = false;
					else
						displayWarning = true;
				}
			}
			else
			{
				stageAt.setText("");
			}


			if (displayWarning)
			{
				lowestPointZLabel.setForeground(Color.red);
				lowestPointZ.setForeground(Color.red);
				lowestPointZUnit.setForeground(Color.red);

				stageAtLabel.setForeground(Color.red);
				stageAt.setForeground(Color.red);
				stageAtUnit.setForeground(Color.red);

			}
			else
			{
				if (MainPanelDisplay.daylightOption.isSelected())
				{
					lowestPointZLabel.setForeground(Color.BLACK);
					lowestPointZ.setForeground(Color.BLACK);
					lowestPointZUnit.setForeground(Color.black);

					stageAtLabel.setForeground(Color.BLACK);
					stageAt.setForeground(Color.BLACK);
					stageAtUnit.setForeground(Color.black);

				}
				else
				{
					lowestPointZLabel.setForeground(Color.white);
					lowestPointZ.setForeground(Color.white);
					lowestPointZUnit.setForeground(Color.white);

					stageAtLabel.setForeground(Color.white);
					stageAt.setForeground(Color.white);
					stageAtUnit.setForeground(Color.white);

				}

			}

		}
		catch(Exception ex)
		{
		}



	}

	public void refresh(boolean keepScale)
	{
		// The flag is static, so every cross-section panel reuses its existing graph and extrema
		// until the flag is changed. This keeps the scale fixed across repaints.
		byPassComputeExtrema = keepScale;
		repaint();
	}

	public void refresh()
	{
		// This repaints every cross-section and SPL panel known to MsgHandler, not only this one.
		MsgHandler.getHandler().getCrossSectionPanel().repaint();
		MsgHandler.getHandler().getCrossSectionPanel1().repaint();
		MsgHandler.getHandler().getCrossSectionPanel2().repaint();

		MsgHandler.getHandler().getCabinetSPLPanel2().repaint();
		MsgHandler.getHandler().getCabinetSPLPanel1().repaint();

		MsgHandler.getHandler().getTopCabGraphPane().vertSPLPanel.repaint();
		MsgHandler.getHandler().getBottomCabGraphPane().vertSPLPanel.repaint();

	}

	public void prepareDrawing()
	{
		selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();

		if (byPassComputeExtrema == false)
		{
			graph = new CrossSectionGraph();
		}

		int maxGraphHeight = 800 - yOffset - 15;

		// The rotation must be set before computeExtrema so the extrema describe the rotated
		// geometry.
		setRotationMatrix();
		if (byPassComputeExtrema == false)
		{
			computeExtrema(); // with rotation

		}


		// This is the model distance per screen pixel. Height uses a fixed 740 pixels (800 - 45 -
		// 15), not the panel height. Example: an x range of 90 over 900 pixels gives xUnit 0.1,
		// and a z range of 20 over 740 gives about 0.027.
		xUnit = (graph.getExtrema().getMax().x - graph.getExtrema().getMin().x) / xNumPoints;
		yUnit = (graph.getExtrema().getMax().z - graph.getExtrema().getMin().z) / maxGraphHeight;

		//make z and x grid size equal
		if (yUnit < xUnit)
		{
			yUnit = xUnit;
		}

		// reset the vertical SPL panel range
		if (refreshVerticalSPLPanel)
		{
			Bounds extrema = graph.getExtrema();
			double xMin = extrema.getMin().x;
			double xMax = extrema.getMax().x;

			rangeX = xMax - xMin;
			VerticalSPLPanel.prevSize = 0;
			refreshVerticalSPLPanel = false;

		}
	}

	@Override
	public void setBackgroundColor(Color color)
	{
		// This copies only the RGB channels, so any alpha in the given color is dropped.
		backgroundColor = new Color( color.getRed(), color.getGreen(), color.getBlue());

	}


	@Override
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		csRepaintImpl(g);
	}


		public void csRepaintImpl(Graphics g)
		{
				Graphics2D g2 = (Graphics2D) g;
				Stroke stroke = new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0f, null,0f);
				g2.setStroke(stroke);

				// prepareDrawing runs before xNumPoints and yNumPoints are updated below. The
				// units it derives therefore use the width from the previous paint.
				prepareDrawing();

				yHeight = getHeight();
				xNumPoints = getWidth() - xOffset - 25;
				yNumPoints = getHeight() - yOffset - 15;

				g2.setColor(backgroundColor);
				// The top of this rectangle is yHeight - yOffset - yNumPoints, which is always 15
				// pixels below the panel top.
				g2.fillRect(xOffset, yHeight - yOffset - yNumPoints, xNumPoints, yNumPoints);




				if (MainPanelDisplay.daylightOption.isSelected())
					g2.setColor(Color.black);
				else
					g2.setColor(Color.WHITE);

				int x1 = xOffset, y1 = yHeight - yOffset, x2 = x1 + xNumPoints , y2 = yHeight - yOffset;

	    	g2.draw(new Line2D.Double(x1, y1, x2, y2));

				y1 -= yNumPoints;

				y2 = y1;
	    	g2.draw(new Line2D.Double(x1, y1, x2, y2));


				x1 = xOffset;
				y1 = yHeight - yOffset;
				x2 = xOffset;
				y2 = y1 - yNumPoints;


	    	g2.draw(new Line2D.Double(x1, y1, x2, y2));


				x1 = xOffset + xNumPoints; x2 = x1;
		    g2.draw(new Line2D.Double(x1, y1, x2, y2));


		    //vertical grid lines
		    double originH = graph.getOrigin().x;
		    int prevValH = (int)Math.floor(originH);
		    int x, y, value;
		    String str;

		    // This is the model distance covered by one ninth of the width, so roughly nine
		    // vertical lines are drawn. Example: 900 pixels at xUnit 0.1 gives 10. When it rounds
		    // to 0, the return skips the markers, the cabinets, the margin fill and all labels.
		    xDivider = (int)Math.round((double)xNumPoints / 9.0 * xUnit);
		    if (xDivider == 0)
		    	return;

		    for (int i = 1; i < xNumPoints; i++)
		    {
			    value = (int)Math.floor(originH + xUnit*i) ;
			    // A line falls on the first pixel whose floored model value is at least xDivider
			    // past the last line drawn. The label loop below uses the same rule, so labels sit
			    // on the lines.
			    if ((value-prevValH) >= xDivider)
			    {
				    x =  xOffset + i;
				    prevValH = value;

				    //draw grid line
				    x1 = x; y1 = yHeight - yOffset;
				    x2 = x; y2 = y1 - yNumPoints;


						stroke = new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0f, null,0f);
						g2.setStroke(stroke);

						Composite originalComposite = g2.getComposite();
						g2.setComposite(Util.makeComposite(0.5f));
				    g2.setColor(Color.gray);
						g2.draw(new Line2D.Double(x1, y1, x2, y2));
				    g2.setColor(Color.BLACK);

						g2.setComposite(originalComposite); //set back
			    }
		    }


	      //horizontal grid lines
				y = yHeight - yOffset;
		    double originY = graph.getOrigin().z;
		    // The vertical start value is rounded here but floored for x. The label loop uses the
		    // same rounding, so labels stay on the lines.
		    int prevValY = (int)Math.round(originY);

		    // This uses the full panel height over five, not yNumPoints. A 0 result returns and
		    // skips everything drawn after the grid.
		    yDivider = (int)Math.round((double)yHeight / 5.0 * yUnit);
		    if (yDivider == 0)
		    	return;
		    for (int i = 1; i < yNumPoints; i++)
		    {
			      value = (int)Math.floor(originY + yUnit*i);
			      if ((value-prevValY) >= yDivider)
			      {
			        prevValY = value;
			        x1 = xOffset; y1 = y - i;
			        x2 = xOffset + xNumPoints; y2 = y1;

					    //draw grid line
							g2.setColor(Color.gray);
							stroke = new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0f, null,0f);
							g2.setStroke(stroke);
							Composite originalComposite = g2.getComposite();

							g2.setComposite(Util.makeComposite(0.5f));


				    	g2.draw(new Line2D.Double(x1, y1, x2, y2));
							g2.setColor(Color.BLACK);
							g2.setComposite(originalComposite);

			      }
		    }

				boolean gmDrawn = false;
		    Point gm = getGuideMark();

		    // The guide mark is drawn only when its drawing-unit x lies inside the visible span,
		    // which is origin to origin + xUnit * xNumPoints. Its caption is drawn after the
		    // margin fill.
		    if (originH <= Util.convertToDrawingUnit(GuideMark.guideMark) && (originH + xUnit*xNumPoints) >= Util.convertToDrawingUnit(GuideMark.guideMark))
		    {
		    	float dash1[] = {3.0f};

		    	BasicStroke dashed = new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10.0f, dash1, 0.0f);
		    	g2.setStroke(dashed);
				  g2.setColor(Color.BLUE);
					g2.drawLine(gm.x, gm.y - yNumPoints, gm.x, gm.y);
					gmDrawn = true;

        }

				boolean autoShootDialogVisible = false;
				boolean startDrawn = false;
				Point startPt = getStart();

				boolean endDrawn = false;
				Point endPt = getEnd();

				if (MainPanelDisplay.autoShootDialog != null && MainPanelDisplay.autoShootDialog.isVisible())
					autoShootDialogVisible = true;

					if (autoShootDialogVisible)
					{
						// The auto-shoot start and end markers follow the same visibility rule as
						// the guide mark. They are drawn only while the auto-shoot dialog is
						// shown.
						if (originH <= Util.convertToDrawingUnit(MainPanelDisplay.autoShootStartPt.x) && (originH + xUnit*xNumPoints) >= Util.convertToDrawingUnit(MainPanelDisplay.autoShootStartPt.x))
						{
							float dash1[] = {3.0f};

							BasicStroke dashed = new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10.0f, dash1, 0.0f);
							g2.setStroke(dashed);
							g2.setColor(Color.BLUE);

							g2.drawLine(startPt.x, startPt.y - yNumPoints, startPt.x, startPt.y);
							startDrawn = true;
						}

						if (originH <= Util.convertToDrawingUnit(MainPanelDisplay.autoShootEndPt.x) && (originH + xUnit*xNumPoints) >= Util.convertToDrawingUnit(MainPanelDisplay.autoShootEndPt.x))
						{
							float dash1[] = {3.0f};

							BasicStroke dashed = new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10.0f, dash1, 0.0f);
							g2.setStroke(dashed);
							g2.setColor(Color.BLUE);

							g2.drawLine(endPt.x, endPt.y - yNumPoints, endPt.x, endPt.y);
							endDrawn = true;
						}

					}




	        stroke = new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0f, null,0f);
	        g2.setStroke(stroke);
					g2.setColor(Color.BLACK);

		    // When a cabinet is selected, only it and the stage, floor and object cross-sections
		    // are drawn, and nothing at all if it is deactivated. Otherwise every activated
		    // cabinet is drawn.
		    if (selectedCabinet != null)
		    {
						if (selectedCabinet.isActivated())
						{
							if (DesignRoomStagePanel.stageMap.size() > 0)
								drawStageForSpeaker(g2);

							drawCabinetSelected(g2);
							if (DesignRoomFloorPanel.floorMap.size() > 0)
							{
								drawAudienceCS(g2);
								drawFloorCS(g2);
							}

							if (DesignRoomObjPanel.objMap.size() > 0)
								drawObjCS(g2);
						}
    	    }
			else
		    {
					if (DesignRoomStagePanel.stageMap.size() > 0)
						drawStage(g2);
					drawAllCabinets(g2);
					if (DesignRoomFloorPanel.floorMap.size() > 0)
						drawFloor(g2);

					if (DesignRoomObjPanel.objMap.size() > 0)
						drawObj(g2);
	        }


				//fill the margins around the graph area with the panel background
				//Note, must fill after everything is drawn
				Color bgColor = UIManager.getColor("Panel.background");
				g2.setColor(bgColor);
				g2.fillRect(xOffset + xNumPoints + 1, 0, getWidth() - xOffset - xNumPoints - 1, getHeight()); //right margin
				g2.fillRect(0, 0, xOffset, getHeight()); //left margin
 				g2.fillRect(0, 0, getWidth(), getHeight() - yOffset - yNumPoints);
 				g2.fillRect(0, getHeight() - yOffset + 1, getWidth(), yOffset);


		    if (MainPanelDisplay.daylightOption.isSelected())
		    	g2.setColor(Color.BLACK);
		    else
		    	g2.setColor(Color.WHITE);

		    originH = graph.getOrigin().x;

		    prevValH = (int)Math.floor(originH);
		    for (int i = 0; i < xNumPoints; i++)
		    {
			    if (i == 0)
			    {
				    x = xOffset;
				    y = yHeight - yOffset + 15;

				    str = intForm.format(Math.floor(originH));
				    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				    {
							// For x labels, the floored meter value is converted to feet. For y
							// labels below, the value is converted first and then floored.
							str = intForm.format(Util.convertMetersToFeet(Math.floor(originH), Precision.TWO_PRECISION));
				    }

				    g2.drawString(str, x, y);

			    }
			    else
			    {

				    value = (int)Math.floor(originH + xUnit*i);
				    if ((value - prevValH) >= xDivider)
				    {
					    x = xOffset + i;
							y = yHeight - yOffset + 15;

					    str = intForm.format(Math.floor(value));
							if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
					    {
								str = intForm.format(Util.convertMetersToFeet(Math.floor(value), Precision.TWO_PRECISION));
					    }

					    g2.drawString(str, x, y);
					    prevValH = value;
				    }
			    }
		    }




		    originY = graph.getOrigin().z;
		    prevValY = (int)Math.round(originY);

		    for (int i = 0; i < yNumPoints; i++)
		    {
			    if (i == 0)
			    {
				    str = intForm.format(Math.floor(originY));
				    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				    {
							str = intForm.format(Math.floor(Util.convertMetersToFeet(originY, Precision.TWO_PRECISION)));
				    }
				    // The y labels sit 25 pixels left of the axis, inside the 35-pixel left
				    // margin.
				    x = xOffset - 25;
				    y = yHeight - yOffset;

				    g2.drawString(str, x, y);
			    }
			    else
			    {
				    value = (int)Math.floor(originY + yUnit*i);
				    if ((value - prevValY) >= yDivider)
				    {
					    str = intForm.format(Math.floor(value));
					    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
					    {
								str = intForm.format(Math.floor(Util.convertMetersToFeet(value, Precision.TWO_PRECISION)));
					    }
					    x = xOffset - 25;
					    y = yHeight - yOffset - i;

					    g2.drawString(str, x, y);
					    prevValY = value;
				    }
			    }

		    }



				// Captions sit 2 pixels above the top border, in the top margin.
				if (gmDrawn)
				{
        		g2.drawString("GM", gm.x, yHeight - yOffset - yNumPoints - 2);

				}

				if (autoShootDialogVisible)
				{

					if (startDrawn)
						g2.drawString("Start", startPt.x, yHeight - yOffset - yNumPoints - 2);

					if (endDrawn)
						g2.drawString("End", endPt.x, yHeight - yOffset - yNumPoints - 2);

				}

				// This is a one-shot flag: the 2D SPL update is triggered once after a paint and
				// then cleared.
				if (DesignCabinetSPLPanel.processing == true)
				{
					DesignCabinetSPLPanel.processing = false;
					MsgHandler.getHandler().update2DSPL();
				}


		}



	public void drawAllCabinets(Graphics2D g2)
	{
		// Only activated cabinets are drawn, walking every group in cabinetGroupMap.
		Map<String, CabinetGroup> groupMap = DesignCabinetConfigPanel.cabinetGroupMap;

	    Iterator it = groupMap.entrySet().iterator();
	    while(it.hasNext())
	    {
		    Map.Entry entry = (Map.Entry)it.next();
		    CabinetGroup group = (CabinetGroup)entry.getValue();

		    for (Cabinet cabinet : group.getCabinetList())
		    {

						if (cabinet.isActivated() == false)
							continue;

			    drawCabinet(g2, cabinet);
		    }
	    }

	}



	public void drawCabinet(Graphics2D g2, Cabinet cabinet)
	{
      if (cabinet instanceof YArray)
    		cabinetDrawHelper.drawYArrayImpl(g2, (YArray)cabinet, yHeight);
      else if (cabinet instanceof SubArray)
    		cabinetDrawHelper.drawSubArrayImpl(g2, (SubArray)cabinet, yHeight);
      else if (cabinet instanceof Sub)
    		cabinetDrawHelper.drawSubImpl(g2, (Sub)cabinet, yHeight);
      else if (cabinet instanceof shooter.model.Point){
          drawPoint(g2, (shooter.model.Point)cabinet);

      }
	}
}
