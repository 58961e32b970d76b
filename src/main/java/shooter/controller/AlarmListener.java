package shooter.controller;

/**
 * Listener for alarm.
 */
public interface AlarmListener {

	/**
	 * Two abstract methods, so implementers must define both and cannot use a lambda.
	 */
	public void alarmSet();
	/**
	 *sets alarm
	 */
	
	public void alarmCleared();

	/** 
		clears alarm 

	*/ 

}
