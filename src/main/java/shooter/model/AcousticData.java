/*
 * Holds, as shared static state, the atmospheric conditions and per-band tables used by the
 * acoustic calculations: band frequencies, weighting coefficients, wave numbers and air-loss
 * values. initAcousticData fills the frequency tables and the weighting cache, then calls update.
 * update derives the Kelvin temperature, relative pressure, humidity, frO, frN and the speed of
 * sound, then rebuilds the wave-number and air-loss maps for band keys "1" to "31". Setters only
 * store raw values, and derived fields change only when update runs, so callers set inputs first
 * and call update afterwards. The weighting cache is built once and update does not touch it.
 */
package shooter.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shooter.Main;
import shooter.Unit;
import shooter.view.MainPanelDisplay;
import shooter.view.Util;

public class AcousticData {

	// Frequencies data

	private static Map<String, Double> fTiersOctaveMap = new HashMap<String, Double>();

	// Contains the weighting coef for each weighting and each frequency
	// For instance A18 (for A weighting) contains the value
	// for 1000Hz
	private static Map<String, Double> weightFreqCoefMap = new HashMap<String, Double>();

	/**
	 * Wave number 2πf/speed per band key "1" to "31", rebuilt by update; for key "18" (1000 Hz) at
	 * a speed of 343.4 it is about 18.3.
	 */
	private static Map<String, Double> k = new HashMap<String, Double>();

	/**
	 * Per-band results of getAirLoss, using the same keys as k; all are 0 if airLoss is off when
	 * update runs.
	 */
	private static Map<String, Double> alphaAirLoss = new HashMap<String, Double>();

	/**
	 * Speed of sound set by calculateSpeed; it is 0 until update first runs, and the wave numbers
	 * divide by it.
	 */
	private static double speed = 0;
	// Hard Wired HF Shelving filter
	private static double hFWeightYF = 8000d;

	// Hard Wired LF Shelving filter
	private static double lFWeightYF = 2000d;

	// Temperature in degree C (degree F in English units)
	private static double temperature = 20d;

	/**
	 * When false, getAirLoss returns 0 for every frequency.
	 */
	private static boolean airLoss = true;
	// Offset between degree C and Kelvin.
	private static final double KELVIN = 273.15d;
	/**
	 * Derived in update from temperature, which is read as Celsius or Fahrenheit depending on
	 * Main.unit; it keeps its old value if the unit matches neither.
	 */
	private static double temperatureKelvin;
	// Reference temperature
	private static final double refTemperature = KELVIN + 20;

	// Relative temperature.
	private static double relativeTemperature;

	// Atmospheric pressure.
	private static double atmosphericPressure = 1013.250d;

	// Reference atmospheric
	private static double atmosphericPressureRef = 1013.250d;

	/**
	 * Computed by calculateHumidity from relativeHumidity, temperature and pressure, so a value
	 * from setHumidity is replaced on the next update; it is about 1.153 at 20 °C, 50 % and
	 * reference pressure, and it feeds frO, frN and speed.
	 */
	private static double humidity = 0;

	// Relative humidity in %.
	private static double relativeHumidity = 50.0;

	// Triple point of water in Kelvin.
	private static final double T_01 = KELVIN + 0.01d;

	// Relative pressure.
	private static double relativePressure;

	/**
	 * Recomputed in update from relative pressure, temperature and humidity; with the defaults frO
	 * is about 35400 and frN about 332. Both divide F² in getAirLoss, so they must be set before
	 * it runs.
	 */
	private static double frO;
	private static double frN;

	/**
	 * Band labels filled by initFrequencies: 30 frequencies followed by "Full Range".
	 */
	private static List<String> frequencies = new ArrayList<String>();

	/**
	 * Order matters: the weighting coefficients read fTiersOctaveMap, and update reads both that
	 * map and the unit-dependent temperature set just below.
	 */
	public static void initAcousticData() {
		initFrequencies();
		initFTiersOctaveMap();
		initWeightFreqCoef();

		// The default of 20 is Celsius; English units store the equivalent 68 °F, so update
		// converts it back to the same Kelvin value.
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			temperature = 68;
		}
		update();
	}

	/**
	 * Restores the default pressure, temperature (per unit), relative humidity and air loss, then
	 * recomputes. atmosphericPressureRef and the Y corner frequencies are not reset, and an
	 * unrecognised unit leaves temperature unchanged.
	 */
	public static void reset() {
		atmosphericPressure = 1013.250d;
		if (Main.unit.equalsIgnoreCase(Unit.METRIC)) {
			temperature = 20d;
		} else if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			temperature = 68d;
		}
		relativeHumidity = 50.0;
		airLoss = true;
		update();
	}

	public static void update() {
		BoxSpecs boxSpecs = BoxSpecs.getBoxSpecs();

		// Options other than "Curved" or "Flat" leave the curved flags of these six box specs
		// unchanged.
		if (MainPanelDisplay.splComputationOption.equalsIgnoreCase("Curved")) {
			boxSpecs.getBoxSpec("Y 18", Preset.NONE).setCurved(true);
			boxSpecs.getBoxSpec("Y 10", Preset.NONE).setCurved(true);
			boxSpecs.getBoxSpec("Y 10K", Preset.NONE).setCurved(true);
			boxSpecs.getBoxSpec("S 8N", Preset.NONE).setCurved(true);
			boxSpecs.getBoxSpec("S 8W", Preset.NONE).setCurved(true);
			boxSpecs.getBoxSpec("M 8N", Preset.NONE).setCurved(true);
		} else if (MainPanelDisplay.splComputationOption
				.equalsIgnoreCase("Flat")) {
			boxSpecs.getBoxSpec("Y 18", Preset.NONE).setCurved(false);
			boxSpecs.getBoxSpec("Y 10", Preset.NONE).setCurved(false);
			boxSpecs.getBoxSpec("Y 10K", Preset.NONE).setCurved(false);
			boxSpecs.getBoxSpec("S 8N", Preset.NONE).setCurved(false);
			boxSpecs.getBoxSpec("S 8W", Preset.NONE).setCurved(false);
			boxSpecs.getBoxSpec("M 8N", Preset.NONE).setCurved(false);
		}

		if (Main.unit.equalsIgnoreCase(Unit.METRIC)) {
			temperatureKelvin = (temperature + KELVIN);
		} else if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			temperatureKelvin = Util.fahrenheitToCelsius(temperature)
					+ KELVIN;
		}

		// Relative temperature.
		relativeTemperature = temperatureKelvin / refTemperature;

		// Relative pressure.
		relativePressure = atmosphericPressure / atmosphericPressureRef;
		// Must run before frO, frN and calculateSpeed, because all three read the humidity field
		// it stores.
		calculateHumidity();
		// Example: with relativePressure 1 and humidity 1.153, 4.04e4·1.153·1.173/1.544 ≈ 35389,
		// and adding 24 gives frO ≈ 35413.
		frO = relativePressure
				* (24 + (4.04e4d * humidity * (0.02 + humidity))
						/ (0.391 + humidity));
		// At 20 °C relativeTemperature is 1, so the exponential term is 1 and frN = 9 + 280·1.153
		// ≈ 331.8.
		frN = (relativePressure / Math.sqrt(relativeTemperature))
				* (9d + 280 * humidity
						* (Math.exp(-4.17 * (Math.pow(relativeTemperature, -1d / 3) - 1))));

		AcousticData.calculateSpeed();

		// compute k wave number for each frequency
		// k = w/c
		// w = 2*pi*f
		for (int i = 1; i <= 31; i++) {
			String key = "" + i;
			double val = 2 * Math.PI * fTiersOctaveMap.get(key) / speed;
			k.put(key, new Double(val));

			// Runs after frO and frN are refreshed above, since getAirLoss reads them.
			val = getAirLoss(fTiersOctaveMap.get(key));
			alphaAirLoss.put(key, val);

		}

		// Re init the Vertical Directivity interpolation params
		BoxSpecs.initVerticalDirectivityArgs();

	}

	public static double getFrN() {
		return frN;
	}

	public static double getFrO() {
		return frO;
	}

	public static double getRelativeTemperature() {
		return relativeTemperature;
	}

	public static List<String> getFrequencies() {
		return frequencies;
	}

	public static void setFrequencies(List<String> frequencies) {
		AcousticData.frequencies = frequencies;
	}

	/**
	 * Returns a non-positive term proportional to -F², using the state left by the last update. It
	 * is 0 for F = 0, and its magnitude grows with F because F² multiplies all three parts.
	 */
	public static double getAirLoss(double F) {
		if (!airLoss) {
			return 0d;
		}
		double F2 = F * F;
		double Xc = 1.84e-11 / relativePressure
				* Math.sqrt(relativeTemperature);

		double Xo = 1.275e-2 * Math.exp(-2239.1 / temperatureKelvin)
				/ (frO + F2 / frO);

		double Xn = 1.0680e-1 * Math.exp(-3352.0 / temperatureKelvin)
				/ (frN + F2 / frN);

		double result = -F2
				* (Xc + (Math.pow(relativeTemperature, -2.5)) * (Xo + Xn));
		return result;

	}

	public static double getAtmosphericPressureRef() {
		return atmosphericPressureRef;
	}

	public static void setAtmosphericPressureRef(double atmosphericPressureRef) {
		AcousticData.atmosphericPressureRef = atmosphericPressureRef;
	}

	public static double getHumidity() {
		return humidity;
	}

	public static void setHumidity(double humidity) {
		AcousticData.humidity = humidity;
	}

	public static double getRelativeHumidity() {
		return relativeHumidity;
	}

	public static void setRelativeHumidity(double relativeHumidity) {
		AcousticData.relativeHumidity = relativeHumidity;
	}

	public static double getRelativePressure() {
		return relativePressure;
	}

	public static void setRelativePressure(double relativePressure) {
		AcousticData.relativePressure = relativePressure;
	}

	/**
	 * Reads temperatureKelvin and humidity, so it must run after both are refreshed, as update
	 * does.
	 */
	public static void calculateSpeed() {
		// Speed of sound in dry air at the current temperature
		speed = 331.45 * Math.sqrt(temperatureKelvin / KELVIN);

		// 20.714285714285715 equals 29/1.4, so at humidity 0 deltaW/mW is 1.4/29 and the
		// correction factor is exactly 1. At humidity 1.153 the factor is about 1.0019, which
		// raises 343.37 m/s at 20 °C to about 344.0.
		double deltaW = (700 + humidity) / (500 + humidity);

		double mW = 29d - 0.11 * humidity;

		// Humidity correction
		speed = speed * Math.sqrt(20.714285714285715) * Math.sqrt(deltaW / mW);

	}

	/**
	 * Stores its result in the humidity field as a side effect, and callers read it from there. It
	 * reads temperatureKelvin and relativePressure, so both must be current.
	 */
	public static double calculateHumidity() {

		double result = 0;
		// Saturation vapor pressure ratio (log10)
		double p_sat_over_P_ref = -6.8346
				* (Math.pow(T_01 / temperatureKelvin, 1.261)) + 4.6151;
		// Example at 20 °C: T_01/T is 0.9318, the exponent comes to about -1.637, and 10^-1.637 ≈
		// 0.0231; times 50 % this gives humidity ≈ 1.153 at relativePressure 1. A relativePressure
		// of 0 would divide by zero.
		humidity = relativeHumidity * Math.pow(10, p_sat_over_P_ref)
				/ relativePressure;

		return result;
	}

	public static boolean isAirLoss() {
		return airLoss;
	}

	public static void setAirLoss(boolean airLoss) {
		AcousticData.airLoss = airLoss;
	}

	public static Map<String, Double> getAlphaAirLoss() {
		return alphaAirLoss;
	}

	public static void setAlphaAirLoss(Map<String, Double> alphaAirLoss) {
		AcousticData.alphaAirLoss = alphaAirLoss;
	}

	public static double getAtmosphericPressure() {
		return atmosphericPressure;
	}

	public static void setAtmosphericPressure(double atmosphericPressure) {
		AcousticData.atmosphericPressure = atmosphericPressure;
	}

	public static double getTemperature() {
		return temperature;
	}

	public static void setTemperature(double temperature) {
		AcousticData.temperature = temperature;
	}

	public static double getTemperatureKelvin() {
		return temperatureKelvin;
	}

	public static void setTemperatureKelvin(double temperatureKelvin) {
		AcousticData.temperatureKelvin = temperatureKelvin;
	}

	public static Map<String, Double> getfTiersOctaveMap() {
		return fTiersOctaveMap;
	}

	public static void setfTiersOctaveMap(Map<String, Double> fTiersOctaveMap) {
		AcousticData.fTiersOctaveMap = fTiersOctaveMap;
	}

	public static double gethFWeightYF() {
		return hFWeightYF;
	}

	public static void sethFWeightYF(double hFWeightYF) {
		AcousticData.hFWeightYF = hFWeightYF;
	}

	public static double getlFWeightYF() {
		return lFWeightYF;
	}

	public static void setlFWeightYF(double lFWeightYF) {
		AcousticData.lFWeightYF = lFWeightYF;
	}

	public static Map<String, Double> getWeightFreqCoefMap() {
		return weightFreqCoefMap;
	}

	public static void setWeightFreqCoefMap(
			Map<String, Double> weightFreqCoefMap) {
		AcousticData.weightFreqCoefMap = weightFreqCoefMap;
	}

	// Quadratic coeff.
	public static double getWeightFreqCoef(String weightingType, String freqIdx) {
		// The key joins the type and the band index, e.g. "A" + "18" gives "A18"; an unknown type
		// or index yields null from the map, and unboxing it throws NullPointerException.
		String key = weightingType + freqIdx;

		double result = weightFreqCoefMap.get(key);

		return result;
	}

	/**
	 * Caches getWeighting for Flat, A, B, C and Y at bands 1 to 31, 155 entries in all. It needs
	 * fTiersOctaveMap filled first and update does not rerun it, so later changes to the Y corner
	 * frequencies reach the cache only if this runs again.
	 */
	public static void initWeightFreqCoef() {
		String key;
		double coef;
		for (int freqIdx = 1; freqIdx <= 31; freqIdx++) {
			key = "Flat" + freqIdx;
			coef = weigtFreqCoef("Flat", freqIdx + "");
			weightFreqCoefMap.put(key, new Double(coef));

			key = "A" + freqIdx;
			coef = weigtFreqCoef("A", freqIdx + "");
			weightFreqCoefMap.put(key, new Double(coef));

			key = "B" + freqIdx;
			coef = weigtFreqCoef("B", freqIdx + "");
			weightFreqCoefMap.put(key, new Double(coef));

			key = "C" + freqIdx;
			coef = weigtFreqCoef("C", freqIdx + "");
			weightFreqCoefMap.put(key, new Double(coef));

			key = "Y" + freqIdx;
			coef = weigtFreqCoef("Y", freqIdx + "");
			weightFreqCoefMap.put(key, new Double(coef));

		}
	}

	// In fact gain factor.
	public static double getWeighting(String weightingType, double F) {

		// Builds an amplitude gain from first-order corner terms, w/√(1+w²) (high-pass) and
		// 1/√(1+w²) (low-pass), then squares it at the end into a power ratio. Unknown types fall
		// back to 1, like Flat.
		double result = 0.0;

		if (weightingType.equalsIgnoreCase("Flat")) {
			result = 1;
		} else if (weightingType.equalsIgnoreCase("A")) {
			double w = F / 12e3d;
			result = 1 / (Math.sqrt(1 + w * w));
			result = 1.3 * result * result;

			w = F / 7.8e2d;
			result = result * w / (Math.sqrt(1 + w * w));

			w = F / 1e2d;
			result = result * w / (Math.sqrt(1 + w * w));

			w = F / 3.5e1d;
			result = result * w / (Math.sqrt(1 + w * w));
		} else if (weightingType.equalsIgnoreCase("B")) {

			double w = F / 12.5e3d;
			result = 1 / (Math.sqrt(1 + w * w));
			result = +result * result;

			w = F / 1.6e2d;
			result = result * w / (Math.sqrt(1 + w * w));

			w = F / 31d;
			result = result * w / (Math.sqrt(1 + w * w));

		} else if (weightingType.equalsIgnoreCase("C")) {
			double w = F / 12.5e3d;
			result = 1 / (Math.sqrt(1 + w * w));
			result = +result * result;

			w = F / 30d;
			result = result * w / (Math.sqrt(1 + w * w));

			w = F / 9d;
			result = result * w / (Math.sqrt(1 + w * w));
		} else if (weightingType.equalsIgnoreCase("Y")) {
			// Example with the defaults at F = 2000: the low-pass term 1/√1.0625, squared, is
			// 0.9412. The two high-pass terms at w = 1 each multiply by 0.7071, giving 0.4706, and
			// the final square returns about 0.2215.
			double w = F / AcousticData.gethFWeightYF();
			result = 1 / (Math.sqrt(1 + w * w));
			result = +result * result;

			w = F / AcousticData.getlFWeightYF();
			result = result * w / (Math.sqrt(1 + w * w));
			result = result * w / (Math.sqrt(1 + w * w));
		} else {
			result = 1;
		}

		result = +result * result;

		return result;
	}

	/**
	 * Looks up the band's frequency by its index key and evaluates the weighting there; a missing
	 * key throws on unboxing.
	 */
	private static double weigtFreqCoef(String weightingType, String freqIdx) {

		double result = 0.0;
		double F = fTiersOctaveMap.get(freqIdx);

		result = getWeighting(weightingType, F);

		return result;
	}

	/**
	 * Appends rather than replaces, so a second call duplicates every label.
	 */
	public static void initFrequencies() {
		frequencies.add("20");
		frequencies.add("25");
		frequencies.add("31.5");
		frequencies.add("40");
		frequencies.add("50");
		frequencies.add("63");
		frequencies.add("80");
		frequencies.add("100");
		frequencies.add("125");
		frequencies.add("160");
		frequencies.add("200");
		frequencies.add("250");
		frequencies.add("315");
		frequencies.add("400");
		frequencies.add("500");
		frequencies.add("630");
		frequencies.add("800");
		frequencies.add("1000");
		frequencies.add("1250");
		frequencies.add("1600");
		frequencies.add("2000");
		frequencies.add("2500");
		frequencies.add("3150");
		frequencies.add("4000");
		frequencies.add("5000");
		frequencies.add("6300");
		frequencies.add("8000");
		frequencies.add("10000");
		frequencies.add("12500");
		frequencies.add("16000");

		// The list has 31 entries, like the band map, but its last entry is this label, while band
		// key "31" holds 20000 Hz.
		frequencies.add("Full Range");
	}

	/**
	 * Keys are the band indices 1 to 31 as strings; update and initWeightFreqCoef loop over
	 * exactly this range.
	 */
	public static void initFTiersOctaveMap() {

		fTiersOctaveMap.put("1", new Double(20));
		fTiersOctaveMap.put("2", new Double(25));
		fTiersOctaveMap.put("3", new Double(31.5));
		fTiersOctaveMap.put("4", new Double(40));
		fTiersOctaveMap.put("5", new Double(50));
		fTiersOctaveMap.put("6", new Double(63));

		fTiersOctaveMap.put("7", new Double(80));
		fTiersOctaveMap.put("8", new Double(100));
		fTiersOctaveMap.put("9", new Double(125));
		fTiersOctaveMap.put("10", new Double(160));
		fTiersOctaveMap.put("11", new Double(200));
		fTiersOctaveMap.put("12", new Double(250));

		fTiersOctaveMap.put("13", new Double(315));
		fTiersOctaveMap.put("14", new Double(400));
		fTiersOctaveMap.put("15", new Double(500));
		fTiersOctaveMap.put("16", new Double(630));
		fTiersOctaveMap.put("17", new Double(800));
		fTiersOctaveMap.put("18", new Double(1000));

		fTiersOctaveMap.put("19", new Double(1250));
		fTiersOctaveMap.put("20", new Double(1600));
		fTiersOctaveMap.put("21", new Double(2000));
		fTiersOctaveMap.put("22", new Double(2500));
		fTiersOctaveMap.put("23", new Double(3150));
		fTiersOctaveMap.put("24", new Double(4000));

		fTiersOctaveMap.put("25", new Double(5000));
		fTiersOctaveMap.put("26", new Double(6300));
		fTiersOctaveMap.put("27", new Double(8000));
		fTiersOctaveMap.put("28", new Double(10000));
		fTiersOctaveMap.put("29", new Double(12500));
		fTiersOctaveMap.put("30", new Double(16000));
		fTiersOctaveMap.put("31", new Double(20000));
	}

	public static Map<String, Double> getK() {
		return k;
	}

	public static void setK(Map<String, Double> k) {
		AcousticData.k = k;
	}

	public static double getSpeed() {
		return speed;
	}

	public static void setSpeed(double speed) {
		AcousticData.speed = speed;
	}

}
