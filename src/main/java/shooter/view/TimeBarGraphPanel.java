/*
 * Draws a vertical color legend for simulation time: a top swatch, one strip per time unit and a
 * fixed blue bar at the bottom, with integer labels on the left. updateParams or the static
 * setRange fix range and labelStep. updateParams also calls initTimeBarColor to build
 * timeGraphColors before repainting, and paintComponent reads all of these. The range, step, label
 * string and color table are static, so every instance shares one legend state. Colors blend
 * linearly from minColor to midColor over the lower half of the table and from midColor to
 * maxColor over the upper half.
 */
package shooter.view;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.text.DecimalFormat;

import javax.swing.JPanel;
import javax.vecmath.Color3f;

/**
 * Class TimeBarGraphPanel
 * 
 *         This class draws the color bar legend for the simulation time values
 */
public class TimeBarGraphPanel extends JPanel {
	/**
	 * Empty until setRange or updateParams runs, and paintComponent draws nothing while it is
	 * empty.
	 */
	private static String timeRange = "";
	/**
	 * Whole time units the legend covers; paintComponent draws one strip per unit and draws
	 * nothing while it is 0.
	 */
	public static int range = 0;
	/**
	 * Packed channels read by initTimeBarColor: the low byte is red, the next green, the third
	 * blue. maxColor gives r 255, g 0, b 0; minColor r 0, g 128, b 0; midColor r 255, g 255, b 0.
	 */
	private int maxColor = 0xff;
	private int minColor = 0x8000;
	private int midColor = 0xffff;
	/**
	 * Indexed 0 to range with the lowest time at 0; components are 0..1 floats, as new
	 * Color(float, float, float) requires.
	 */
	public static Color3f[] timeGraphColors;
	/**
	 * Units between left-side labels, about a tenth of range, so roughly ten labels appear.
	 */
	private static int labelStep = 1;

	public TimeBarGraphPanel() {
		// Non-opaque so Swing paints the parent behind it; paintComponent draws only the legend
		// shapes and text.
		this.setOpaque(false);
	}

	/**
	 * Takes the range from the simulation time span without rebuilding the color table. Example:
	 * timeMax - timeMin = 42.3 gives range 43, labelStep ceil(4.3) = 5 and timeRange "43".
	 */
	public static void setRange() {
		range = (int) Math.ceil(SimulationTimeUtil.timeMax
				- SimulationTimeUtil.timeMin);
		labelStep = (int) Math.ceil((double) range / 10);
		timeRange = "" + range;
	}

	/**
	 * Preset strings "10" to "600" set range to that value and labelStep to a tenth of it. Any
	 * other string, an empty one included, falls back to the time span as in setRange and
	 * overwrites timeRange with that number.
	 */
	public void updateParams(String timeRange) {
		TimeBarGraphPanel.timeRange = timeRange;

		if (timeRange.equalsIgnoreCase("10")) {
			labelStep = 1;
			range = 10;
		} else if (timeRange.equalsIgnoreCase("30")) {
			labelStep = 3;
			range = 30;
		} else if (timeRange.equalsIgnoreCase("60")) {
			labelStep = 6;
			range = 60;
		} else if (timeRange.equalsIgnoreCase("100")) {
			labelStep = 10;
			range = 100;
		} else if (timeRange.equalsIgnoreCase("200")) {
			labelStep = 20;
			range = 200;
		} else if (timeRange.equalsIgnoreCase("300")) {
			labelStep = 30;
			range = 300;
		} else if (timeRange.equalsIgnoreCase("400")) {
			labelStep = 40;
			range = 400;
		} else if (timeRange.equalsIgnoreCase("500")) {
			labelStep = 50;
			range = 500;
		} else if (timeRange.equalsIgnoreCase("600")) {
			labelStep = 60;
			range = 600;
		} else {
			range = (int) Math.ceil(SimulationTimeUtil.timeMax
					- SimulationTimeUtil.timeMin);
			labelStep = (int) Math.ceil((double) range / 10);
			TimeBarGraphPanel.timeRange = "" + range;
		}
		// The table must match the new range before repainting, because paintComponent indexes it
		// up to range.
		initTimeBarColor(range);

		repaint();
	}

	@Override
	public void paintComponent(Graphics g) {
		if (timeRange.equalsIgnoreCase("") || timeGraphColors == null
				|| range == 0) {
			return;
		}

		double timeMax = SimulationTimeUtil.timeMax;

		// A clamp set on the design panel replaces the top label value, rounded up to a whole
		// number.
		if (DesignTimePanel.isClampMaxValSet) {
			timeMax = Math.ceil(DesignTimePanel.clampMaxVal);
		}
		Graphics2D g2 = (Graphics2D) g;

		// 80 pixels are kept for the swatch, bottom bar and gaps. Example: height 680 and range 60
		// give numPoints 600 and msHeight 10; a panel shorter than that makes each strip 1 pixel
		// tall.
		int numPoints = this.getHeight() - 80;
		int yOffset = 5;
		int xOffset = 39;
		int x;
		int y;
		int msHeight = Math.max(1, numPoints / range);

		x = xOffset;
		y = yOffset;

		// The top swatch shows the max color. The loop then draws entries range-1 down to 0.
		Color3f color = timeGraphColors[range];
		g2.setColor(new Color(color.x, color.y, color.z));
		g2.fillRect(x, y, 20, 18);
		// 18-pixel swatch plus a 2-pixel gap.
		y += 20;
		for (int i = 0; i < range; i++) {
			color = timeGraphColors[range - 1 - i];
			g2.setColor(new Color(color.x, color.y, color.z));
			g2.fillRect(x, y, 20, msHeight);

			y += msHeight;
		}

		// The final bar
		y += 2;
		// Blue bar 2 pixels below the last strip, not taken from the color table.
		g2.setColor(Color.blue);
		g2.fillRect(x, y, 20, 18);

		// Label text is black in daylight mode and white otherwise.
		if (MainPanelDisplay.daylightOption.isSelected()) {
			g2.setColor(Color.black);
		} else {
			g2.setColor(Color.white);
		}
		// draw some y axis labels
		DecimalFormat intForm = new DecimalFormat("#");
		String strVal;
		double value = 0;


		value = timeMax;
		strVal = "" + intForm.format(value);
		// Right-aligns the text 5 pixels left of the bars.
		x = xOffset - g2.getFontMetrics().stringWidth(strVal) - 5;
		y = yOffset + 19 + g2.getFontMetrics().getHeight() / 2;
		g2.drawString(strVal, x, y);

		x = xOffset + 20 + 5;
		g2.drawString("Max", x, y);

		// y sits on the lower edge of strip i: it starts one strip below the swatch and grows by
		// msHeight each pass.
		y = yOffset + 20 + msHeight;
		double realVal = timeMax;
		for (int i = 1; i <= range; i++) {
			
			// Every labelStep strips the value drops by labelStep, one unit per strip. Example:
			// timeMax 60, range 60 and labelStep 6 label strips 6, 12 ... 60 with 54, 48 ... 0.
			if(i % labelStep == 0) {
				realVal -= labelStep;
				strVal = "" + intForm.format(realVal);

				int x1 = xOffset - g2.getFontMetrics().stringWidth(strVal) - 5;
				int y1 = y + g2.getFontMetrics().getHeight() / 3;
				g2.drawString(strVal, x1, y1);
			}						
			y += msHeight;
		}
	}

	public void initTimeBarColor(int range) {
		// One entry more than range, so index range holds the top swatch color.
		timeGraphColors = new Color3f[range + 1];

		// Indexes 0..menuN blend minColor to midColor, and menuN..range blend midColor to
		// maxColor; each unit is one channel's change per index.
		int menuN = range / 2;
		double rUnit = ((double) (midColor & 255) - (double) (minColor & 255))
				/ menuN;

		// Shift binds tighter than &, so this masks the second byte and dividing by 256 brings it
		// to 0..255; the blue lines do the same for the third byte.
		double gUnit = ((double) ((midColor & 255 << 8) / 256) - (double) ((minColor & 255 << 8) / 256))
				/ menuN;

		double bUnit = ((double) ((midColor & 255 << 16) / (256 * 256)) - (double) ((minColor & 255 << 16) / (256 * 256)))
				/ menuN;

		// At i = menuN the offset is zero, giving midColor; at i = 0 it is menuN steps back,
		// giving minColor. Example: range 10 gives menuN 5 and rUnit 51, so index 3 gets r = 255 -
		// 2 * 51 = 153.
		for (int i = menuN; i >= 0; i--) {
			Color3f color = new Color3f();
			double r = Math.floor((double) (midColor & 255) - (menuN - i)
					* rUnit);
			double g = Math.floor((double) ((midColor & 255 << 8) / 256)
					- (menuN - i) * gUnit);
			double b = Math.floor((double) ((midColor & 255 << 16) / (256 * 256))
					- (menuN - i) * bUnit);

			// Scales channels to 0..1 floats for Color3f.
			color.x = (float) r / 255;
			color.y = (float) g / 255;
			color.z = (float) b / 255;
			if (r < 0)
				r = 0;
			if (g < 0)
				g = 0;
			if (b < 0)
				b = 0;

			timeGraphColors[i] = color;
		}

		rUnit = ((double) (maxColor & 255) - (double) (midColor & 255)) / menuN;

		gUnit = ((double) ((maxColor & 255 << 8) / 256) - (double) ((midColor & 255 << 8) / 256))
				/ menuN;

		bUnit = ((double) ((maxColor & 255 << 16) / (256 * 256)) - (double) ((midColor & 255 << 16) / (256 * 256)))
				/ menuN;

		// Index is menuN + i, so i = menuN gives index range maxColor and i = 0 rewrites index
		// menuN with midColor. Example: range 10 has gUnit -51, so index 7 (i = 2) gets g = 0 + 3
		// * 51 = 153.
		if (range % 2 == 0) {
			for (int i = menuN; i >= 0; i--) {

				Color3f color = new Color3f();

				double r_d = Math.floor((double) (maxColor & 255) - (menuN - i)
						* rUnit);
				double g_d = Math.floor((double) ((maxColor & 255 << 8) / 256)
						- (menuN - i) * gUnit);
				double b_d = Math.floor((double) ((maxColor & 255 << 16)
						/ (256 * 256))
						- (menuN - i) * bUnit);

				if (r_d < 0)
					r_d = 0;
				if (g_d < 0)
					g_d = 0;
				if (b_d < 0)
					b_d = 0;

				color.x = (float) r_d / 255;
				color.y = (float) g_d / 255;
				color.z = (float) b_d / 255;
				timeGraphColors[menuN + i] = color;
			}
		} else {
			// range / 2 rounds down here, so the loop starts one higher to reach index range and
			// ends at menuN + 1 with midColor. Example: range 11 gives menuN 5 and fills indexes
			// 11 down to 6.
			for (int i = menuN + 1; i > 0; i--) {

				Color3f color = new Color3f();

				double r_d = Math.floor((double) (maxColor & 255)
						- (menuN + 1 - i) * rUnit);
				double g_d = Math.floor((double) ((maxColor & 255 << 8) / 256)
						- (menuN + 1 - i) * gUnit);
				double b_d = Math.floor((double) ((maxColor & 255 << 16)
						/ (256 * 256))
						- (menuN + 1 - i) * bUnit);

				if (r_d < 0)
					r_d = 0;
				if (g_d < 0)
					g_d = 0;
				if (b_d < 0)
					b_d = 0;

				color.x = (float) r_d / 255;
				color.y = (float) g_d / 255;
				color.z = (float) b_d / 255;

				timeGraphColors[menuN + i] = color;
			}
		}
	}
}
