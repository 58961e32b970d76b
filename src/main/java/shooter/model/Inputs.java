/*
 * A global, static map of Input objects by string key, shared by all code.
 */
package shooter.model;

import java.util.HashMap;
import java.util.Map;

public class Inputs {
	public static Map<String, Input> inputMap = new HashMap<String, Input>();
}
