/*
 * Wraps one amplitude list; the getter returns that live list, never null, so callers fill it in
 * place.
 */
package shooter.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Amplitudes of a spectrum, one a frequency step. The list is made with the object and callers
 * add to it.
 */
public class Spectrum {
	private List<Double> amplitudeList = new ArrayList<Double>();

	public List<Double> getAmplitudeList() {
		return amplitudeList;
	}
}
