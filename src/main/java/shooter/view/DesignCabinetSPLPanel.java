/*
 * Plots SPL for the selected cabinet: each paint gathers its audience segments from
 * DesignCrossSectionPanel's maps, moves them into the section plane, builds a key from every
 * input, and recomputes the sampled dB curves and the impact marker only when that key changes.
 * The static flags useDefault, mouseClicked and processing are shared with
 * DesignCrossSectionPanel, which also receives this panel's mouse events, so zooming and panning
 * over either view move both. x maps through the cross section's origin, xUnit and xShift; y maps
 * through dbTop at four pixels per dB.
 */
package shooter.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import shooter.BackgroundColor;
import shooter.Main;
import shooter.Unit;
import shooter.controller.BgColorListener;
import shooter.controller.MsgHandler;
import shooter.controller.Update2DSPLListener;
import shooter.model.AcousticData;
import shooter.model.Box;
import shooter.model.Cabinet;
import shooter.model.Floor;
import shooter.model.Precision;
import shooter.model.RefAxis;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.Surface;
import shooter.model.YArray;

/**
 * SPL of the selected cabinet along the audience lines of its cross section. The x axis is the
 * cross section's (same origin and scale as DesignCrossSectionPanel, so the two line up), the y
 * axis is dB at the frequency and weighting chosen in the main window. The impact point of the
 * box selected in the cabinet table is marked with its value.
 */
public class DesignCabinetSPLPanel extends JPanel implements Update2DSPLListener, BgColorListener
{
	/**
	 * True while the view is the default one: dB scale fitted to the curves and no pan. Cleared by
	 * the cross section's zoom and by the pans, set again by its Default button.
	 */
	public static boolean useDefault = true;
	/**
	 * Set by DesignCrossSectionPanel once a drag or wheel zoom has fixed the zoom centre.
	 */
	public static boolean mouseClicked = false;
	/**
	 * Raised by a cross section highlight, whose next paint then calls update2DSPL once.
	 */
	public static boolean processing = false;

	static final double PIXELS_PER_DB = 4;
	static final int PAN_PIXELS = 10;		// x pan per step, y pans 1 dB per step
	/**
	 * Caps one segment at 500 intervals, so at most 501 SPL evaluations per line however long it
	 * is.
	 */
	static final int MAX_SEGMENT_POINTS = 500;
	/**
	 * Same left margin as the cross section, so equal x values fall on the same pixel column in
	 * both panels.
	 */
	int xOffset = DesignCrossSectionPanel.xOffset;
	int yOffset = 25;
	int topOffset = 15;
	/**
	 * Subtracted from every pixel x; a larger value shows content further to the right.
	 */
	int xShift = 0;
	/**
	 * dB level drawn at row topOffset; each paint recomputes it from splMax in the default view or
	 * from the zoom anchor otherwise.
	 */
	double dbTop = 120;
	/**
	 * Outside the default view the dB level zoomYCenter stays at pixel row zoomY.
	 */
	double zoomYCenter = 120;
	int zoomY = topOffset;
	/**
	 * Describes the inputs of the curves last computed; a paint recomputes only when it changes.
	 */
	String computedKey = null;
	List<List<double[]>> curves = new ArrayList<List<double[]>>();	// points {x, dB}
	List<Surface> curveSurfaces = new ArrayList<Surface>();
	/**
	 * NEGATIVE_INFINITY means no curve point was computed, and the default view then keeps the
	 * previous dbTop.
	 */
	double splMax = Double.NEGATIVE_INFINITY;
	Point3d intPoint = null;
	double intSPL = 0;
	Color backgroundColor = new Color(BackgroundColor.backgroundColor.getRed(), BackgroundColor.backgroundColor.getGreen(), BackgroundColor.backgroundColor.getBlue());
	DecimalFormat intForm = new DecimalFormat("#");
	DecimalFormat oneDForm = new DecimalFormat("0.0");

	public DesignCabinetSPLPanel()
	{
		super();
		setOpaque(true);
		MsgHandler.getHandler().addUpdate2DSPLListener(this);
		MsgHandler.getHandler().addBgColorListener(this);
		// zooming and panning here act on the cross section, as over the vertical SPL
		addMouseWheelListener(MsgHandler.getHandler().getCrossSectionPanel());
		addMouseMotionListener(MsgHandler.getHandler().getCrossSectionPanel());
		addMouseListener(MsgHandler.getHandler().getCrossSectionPanel());
	}

	public void update2DSPL()
	{
		// Clearing the key forces the next paint to recompute even when the key it builds is
		// unchanged.
		computedKey = null;
		repaint();
	}

	public void setBackgroundColor(Color color)
	{
		// Keeps only the RGB parts; no repaint is requested here.
		backgroundColor = new Color(color.getRed(), color.getGreen(), color.getBlue());
	}

	/**
	 * Marks the impact point of the box selected in the cabinet table.
	 */
	public void updateIntersectionSPL()
	{
		// Recomputes only the marker; computedKey and the curves are left as they are.
		computeIntersection(DesignCabinetConfigPanel.getSelectedCabinet());
		repaint();
	}

	public void clearBoxSelection()
	{
		intPoint = null;
		repaint();
	}

	/**
	 * Keeps the dB level now shown at pixel row y there while the view is zoomed.
	 */
	public void setZoomYCenter(int y)
	{
		zoomY = y;
		// Inverse of getPixelY: with dbTop 120 and topOffset 15, row 55 gives 120 - 40/4 = 110 dB.
		zoomYCenter = dbTop - (y - topOffset) / PIXELS_PER_DB;
	}

	public void panRight(int step)
	{
		// Leaving the default view stops paint from resetting xShift and the dB anchor; no repaint
		// is requested here.
		useDefault = false;
		// Each step moves the view 10 pixels, and curves shift left on screen because getPixelX
		// subtracts xShift.
		xShift += step * PAN_PIXELS;
	}

	public void panLeft(int step)
	{
		useDefault = false;
		xShift -= step * PAN_PIXELS;
	}

	public void panUp(int step)
	{
		useDefault = false;
		// One dB per step raises dbTop by the same amount at the next paint, so the curves move 4
		// pixels down per step.
		zoomYCenter += step;
	}

	public void panDown(int step)
	{
		useDefault = false;
		zoomYCenter -= step;
	}

	/**
	 * A SubArray sounds through all of its subs; any other cabinet through itself.
	 */
	List<Cabinet> getSources(Cabinet cabinet)
	{
		List<Cabinet> sources = new ArrayList<Cabinet>();
		if (cabinet instanceof SubArray) {
			sources.addAll(((SubArray) cabinet).getSubList());
		} else {
			sources.add(cabinet);
		}
		return sources;
	}

	/**
	 * dB SPL at a point of the cross section plane, computed as VerticalSPLPanel.computeSPL does:
	 * weighted energies of the sources summed over the band, or over all 31 bands for Full Range.
	 */
	double computeSPLAt(Cabinet cabinet, Point3d point)
	{
		// The combo index is zero-based, so adding 1 gives the band number; band 31 means summing
		// bands 1 to 31, anything else one band.
		int iFreqIdx = MainPanelDisplay.freq1ComboBox.getSelectedIndex() + 1;
		String weightingType = MainPanelDisplay.weightingComboBox.getSelectedItem().toString().trim();
		int first = (iFreqIdx == 31) ? 1 : iFreqIdx;
		int last = (iFreqIdx == 31) ? 31 : iFreqIdx;
		double energy = 0;
		for (int i = first; i <= last; i++) {
			String freqIndex = "" + i;
			double coef = AcousticData.getWeightFreqCoef(weightingType, freqIndex);
			for (Cabinet source : getSources(cabinet)) {
				// Squared pressure moduli times the weighting coefficient are added per source and
				// band, so sources combine by power without phase.
				energy += coef * Math.pow(Util.getModulusComplex(VerticalSPLPanel.calcPressureISO(point, freqIndex, source)), 2);
			}
		}
		// Referenced to 20 µPa squared: an energy of 4E-10 gives 0 dB, and zero energy gives
		// -Infinity, which paint treats as a gap.
		double spl = 10 * Math.log10(energy / (2E-5 * 2E-5));
		if (MainPanelDisplay.splAvgMode) {
			// Average mode lowers every value by a fixed 12 dB.
			spl -= 12.0;
		}
		return spl;
	}

	/**
	 * Brings a stored cross section point into the plane drawn by the cross section panels.
	 */
	Point3d toSection(Point3d point, Matrix4d refAxisInvMatrix)
	{
		// Works on a copy so the map's stored point is not passed to Util.multiply; the axis
		// inverse is applied before the optional rotation.
		Point3d p = new Point3d(point);
		Util.multiply(p, refAxisInvMatrix);
		if (DesignCrossSectionPanel.rotationMatrix != null) {
			Util.multiply(p, DesignCrossSectionPanel.rotationMatrix);
		}
		return p;
	}

	Matrix4d getRefAxisInvMatrix(Cabinet cabinet)
	{
		String refAxisName = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinet.getGroupName()).getRefAxisName();
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		Matrix4d invMatrix = new Matrix4d();
		// The inverse of the reference axis transform is what toSection applies first.
		invMatrix.invert(Util.getRefAxisTransformMatrix(refAxis));
		return invMatrix;
	}

	/**
	 * The audience lines of the activated surfaces, as pairs of end points in the section plane;
	 * the surface of each pair is added to surfaces.
	 */
	List<Point3d[]> getSegments(Cabinet cabinet, List<Surface> surfaces)
	{
		List<Point3d[]> segments = new ArrayList<Point3d[]>();
		Map<String, List<Point3d>> audCSMap = null;
		try {
			if (cabinet instanceof SubArray) {
				// SubArray lines are keyed by group, array and then its selected sub, so only that
				// sub's lines are drawn, while computeSPLAt still sums every sub.
				audCSMap = DesignCrossSectionPanel.groupSubArrayAudienceCSMap.get(cabinet.getGroupName())
						.get(cabinet.getName()).get(((SubArray) cabinet).getSelectedSub().getName());
			} else {
				audCSMap = DesignCrossSectionPanel.groupCabinetAudienceCSMap.get(cabinet.getGroupName()).get(cabinet.getName());
			}
		} catch (Exception ex) {}	// no cross section computed for this cabinet yet
		// No map means no lines, so the plot stays empty.
		if (audCSMap == null) return segments;
		Matrix4d invMatrix = getRefAxisInvMatrix(cabinet);
		for (Map.Entry<String, Floor> entry : DesignRoomFloorPanel.floorMap.entrySet()) {
			for (Surface surface : entry.getValue().getSurfaceList()) {
				// Keys join the floor map key and the surface ID with a colon.
				List<Point3d> intList = audCSMap.get(entry.getKey() + ":" + surface.getID());
				if (!surface.isActivated() || intList == null) continue;
				// Points come in start and end pairs, and an odd last point is ignored: five
				// points give segments (0,1) and (2,3).
				for (int i = 0; i + 1 < intList.size(); i += 2) {
					segments.add(new Point3d[] {toSection(intList.get(i), invMatrix), toSection(intList.get(i + 1), invMatrix)});
					// surfaces grows in step with segments, so curve c is coloured by surface c in
					// paint.
					surfaces.add(surface);
				}
			}
		}
		return segments;
	}

	/**
	 * Everything the curves depend on: cabinet, boxes, band, weighting, resolution and lines.
	 */
	String getDesignKey(Cabinet cabinet, List<Point3d[]> segments)
	{
		StringBuilder key = new StringBuilder();
		// paint only compares the key for equality with computedKey, so any change in these inputs
		// triggers a full recomputation.
		key.append(cabinet.getGroupName()).append(':').append(cabinet.getName())
			.append(MainPanelDisplay.freq1ComboBox.getSelectedIndex()).append(MainPanelDisplay.weightingComboBox.getSelectedItem())
			.append(MainPanelDisplay.splAvgMode).append(DesignCrossSectionPanel.xUnit);
		for (Cabinet source : getSources(cabinet)) {
			key.append(source.getMainGain()).append(source.getMainDelay());
			List<Box> boxes = new ArrayList<Box>();
			// A Point holds one box while YArray and Sub hold lists; a SubArray never gets here
			// because getSources has already expanded it into its subs.
			if (source instanceof shooter.model.Point) {
				boxes.add(((shooter.model.Point) source).getBox());
			} else if (source instanceof YArray) {
				boxes = ((YArray) source).getBoxes();
			} else if (source instanceof Sub) {
				boxes = ((Sub) source).getBoxes();
			}
			for (Box box : boxes) {
				key.append(box.getType()).append(box.getPreset()).append(box.getTwoDReferencePoint())
					.append(box.getAngle().getSum()).append(box.getGain()).append(box.getDelay()).append(box.getPolarity());
			}
		}
		// End points are in the key, so moving or switching a surface, or changing the rotation,
		// also forces recomputation.
		for (Point3d[] segment : segments) {
			key.append(segment[0]).append(segment[1]);
		}
		return key.toString();
	}

	/**
	 * Samples every line about every two pixels of the cross section scale.
	 */
	void computeCurves(Cabinet cabinet, List<Point3d[]> segments, List<Surface> surfaces)
	{
		curves.clear();
		// Keeps the caller's list, so curveSurfaces stays index-aligned with curves.
		curveSurfaces = surfaces;
		splMax = Double.NEGATIVE_INFINITY;
		// Two cross-section units per sample: with xUnit 0.05 a 3 m line gives ceil(3 / 0.1) = 30
		// intervals, or 31 points.
		double step = 2 * DesignCrossSectionPanel.xUnit;
		for (Point3d[] segment : segments) {
			// At least one interval, so a zero-length segment still samples both ends.
			int n = (int) Math.min(MAX_SEGMENT_POINTS, Math.max(1, Math.ceil(segment[0].distance(segment[1]) / step)));
			List<double[]> curve = new ArrayList<double[]>();
			for (int i = 0; i <= n; i++) {
				Point3d point = new Point3d();
				point.interpolate(segment[0], segment[1], (double) i / n);
				double spl = computeSPLAt(cabinet, point);
				// Only the section x is kept, because the plot's x axis matches the cross
				// section's.
				curve.add(new double[] {point.x, spl});
				// -Infinity and NaN values never raise splMax, so silent points do not move the
				// default scale.
				if (spl > splMax) splMax = spl;
			}
			curves.add(curve);
		}
	}

	void computeIntersection(Cabinet cabinet)
	{
		// Cleared first, so every early return leaves no marker.
		intPoint = null;
		DesignCabinetTablePanel tablePanel = MsgHandler.getHandler().getCabinetConfigPanel().tablePanel;
		// A negative selectedBoxIdx means no box is selected in the table.
		if (cabinet == null || !cabinet.isActivated() || tablePanel == null || tablePanel.selectedBoxIdx < 0) return;
		Point3d point = null;
		try {
			point = DesignCrossSectionPanel.groupCabinetBoxIntMap.get(cabinet.getGroupName()).get(cabinet.getName())
					.get("" + (tablePanel.selectedBoxIdx + 1));
		} catch (Exception ex) {}	// the box does not reach the audience
		if (point == null) return;
		intPoint = toSection(point, getRefAxisInvMatrix(cabinet));
		intSPL = computeSPLAt(cabinet, intPoint);
	}

	int getPixelX(double x)
	{
		// Metres to pixels with the cross section's origin and scale, minus the pan: origin x 0,
		// xUnit 0.05 and x = 2 give xOffset + 40 - xShift.
		return xOffset + (int) Math.round((x - DesignCrossSectionPanel.graph.getOrigin().x) / DesignCrossSectionPanel.xUnit) - xShift;
	}

	int getPixelY(double db)
	{
		// dbTop lands on topOffset and each dB lower adds 4 pixels: with dbTop 120, 102 dB falls
		// at 15 + 72 = 87.
		return topOffset + (int) Math.round((dbTop - db) * PIXELS_PER_DB);
	}

	@Override
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		// The plot leaves 25 pixels on the right, yOffset below for the x labels and topOffset
		// above.
		int numPoints = getWidth() - xOffset - 25;
		int yNumPoints = getHeight() - yOffset - topOffset;
		int yBottom = getHeight() - yOffset;
		// Too small to hold a plot, so nothing at all is drawn.
		if (numPoints <= 0 || yNumPoints <= 0) return;
		g2.setColor(backgroundColor);
		g2.fillRect(xOffset, topOffset, numPoints, yNumPoints);
		Color lineColor = MainPanelDisplay.daylightOption.isSelected() ? Color.BLACK : Color.WHITE;

		// the cross section panels give the x scale; nothing to draw before one was painted
		boolean scaled = DesignCrossSectionPanel.graph != null && DesignCrossSectionPanel.xUnit > 0;
		Cabinet cabinet = DesignCabinetConfigPanel.getSelectedCabinet();
		if (scaled && cabinet != null && cabinet.isActivated()) {
			List<Surface> surfaces = new ArrayList<Surface>();
			List<Point3d[]> segments = getSegments(cabinet, surfaces);
			String key = getDesignKey(cabinet, segments);
			// Sampling calls computeSPLAt for every point, so it reruns only when the key differs;
			// otherwise the last curves and marker are reused.
			if (!key.equals(computedKey)) {
				computeCurves(cabinet, segments, surfaces);
				computeIntersection(cabinet);
				computedKey = key;
			}
		} else {
			// With no scale or no active cabinet everything is cleared and the key reset, so the
			// curves are rebuilt at the next valid paint.
			curves.clear();
			intPoint = null;
			computedKey = null;
		}

		if (useDefault) {
			xShift = 0;
			if (splMax > Double.NEGATIVE_INFINITY) {
				// Rounds the peak up to a multiple of 3 dB and adds 3 dB of headroom: a peak of
				// 97.2 gives ceil(32.4) * 3 + 3 = 102.
				dbTop = Math.ceil(splMax / 3.0) * 3.0 + 3.0;
			}
			zoomY = topOffset;
			zoomYCenter = dbTop;
		} else {
			// Solves setZoomYCenter's mapping for dbTop, so level zoomYCenter stays on row zoomY.
			dbTop = zoomYCenter + (zoomY - topOffset) / PIXELS_PER_DB;
		}

		Shape clip = g2.getClip();
		Stroke stroke = g2.getStroke();
		g2.setColor(Color.GRAY);
		// horizontal grid and labels every 6 dB
		for (double db = Math.floor(dbTop / 6.0) * 6.0; getPixelY(db) <= yBottom; db -= 6.0) {
			int y = getPixelY(db);
			// The line on the top border is left to the frame, but that level is still labelled.
			if (y > topOffset) {
				g2.draw(new Line2D.Double(xOffset, y, xOffset + numPoints, y));
			}
			g2.setColor(lineColor);
			g2.drawString(intForm.format(db), xOffset - 25, y + 4);
			g2.setColor(Color.GRAY);
		}
		if (scaled) {
			// vertical grid and labels at the cross section's spacing
			int xDivider = DesignCrossSectionPanel.xDivider;
			if (xDivider <= 0) {
				// Without a divider from the cross section, about nine divisions span the width,
				// never less than 1 unit apart.
				xDivider = Math.max(1, (int) Math.round((numPoints / 9.0) * DesignCrossSectionPanel.xUnit));
			}
			// Metre value at the left plot edge, since getPixelX subtracts xShift.
			double xStart = DesignCrossSectionPanel.graph.getOrigin().x + xShift * DesignCrossSectionPanel.xUnit;
			// Starts at the first multiple of xDivider at or right of that edge.
			for (double x = Math.ceil(xStart / xDivider) * xDivider; getPixelX(x) <= xOffset + numPoints; x += xDivider) {
				int px = getPixelX(x);
				g2.draw(new Line2D.Double(px, topOffset, px, yBottom));
				// + 0.0 turns -0.0 into 0.0, so the label reads "0"
				String str = intForm.format(x + 0.0);
				// Grid lines stay at metre positions; in English units only the label text is
				// converted to feet.
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					str = intForm.format(Util.convertMetersToFeet(x, Precision.TWO_PRECISION) + 0.0);
				}
				g2.setColor(lineColor);
				g2.drawString(str, px - 4, yBottom + 15);
				g2.setColor(Color.GRAY);
			}

			// Clipped so curves and the marker outside the plot area are not drawn; the original
			// clip is restored afterwards.
			g2.clipRect(xOffset, topOffset, numPoints, yNumPoints);
			g2.setStroke(new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			for (int c = 0; c < curves.size(); c++) {
				// Same index as the curve, because getSegments filled surfaces in step with
				// segments.
				Color3f color = curveSurfaces.get(c).getColor();
				g2.setColor(new Color(color.x, color.y, color.z));
				List<double[]> curve = curves.get(c);
				for (int i = 1; i < curve.size(); i++) {
					double[] p0 = curve.get(i - 1);
					double[] p1 = curve.get(i);
					// a silent point (no energy) breaks the line
					if (Double.isInfinite(p0[1]) || Double.isNaN(p0[1]) || Double.isInfinite(p1[1]) || Double.isNaN(p1[1])) continue;
					g2.draw(new Line2D.Double(getPixelX(p0[0]), getPixelY(p0[1]), getPixelX(p1[0]), getPixelY(p1[1])));
				}
			}
			g2.setStroke(stroke);
			// The marker appears only for a finite level; a silent impact point shows nothing.
			if (intPoint != null && !Double.isInfinite(intSPL) && !Double.isNaN(intSPL)) {
				int px = getPixelX(intPoint.x);
				int py = getPixelY(intSPL);
				g2.setColor(Color.RED);
				g2.fillOval(px - 3, py - 3, 7, 7);
				g2.drawString(oneDForm.format(intSPL) + " dB", px + 6, py - 4);
			}
			g2.setClip(clip);
		}

		// frame
		g2.setColor(lineColor);
		g2.drawRect(xOffset, topOffset, numPoints, yNumPoints);
	}
}
