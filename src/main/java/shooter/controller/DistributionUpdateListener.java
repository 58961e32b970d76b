package shooter.controller;

/**
 * Listener that responds to the update distribution event.
 */
public interface DistributionUpdateListener {

	/**
	 * Single no-argument method, so a lambda or method reference can implement it.
	 */
	public void updateDistribution();
	/**
	 *update the distribution
	 */
}
