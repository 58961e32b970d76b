/*
 * Label strings for the hanging types: two motors, two-leg chain bridle, one custom motor, one
 * bracket, one motor.
 */
package shooter.model;

public class HangingTypeDesc {
	
	public static final String TWO_MOTORS = "2 Motors";
	public static final String TWO_LEGS_CHAIN_BRIDLE = "2 Legs Chain Bridle";
	public static final String ONE_MOTOR_CUSTOM = "1 Motor Custom";
	public static final String ONE_BRACKET = "1 Bracket";
	public static final String ONE_MOTOR = "1 Motor";

}
