package shooter.controller;

/**
 * Listener for linking things.
 */
public interface LinkListener {

	/**
	 * Vertex and side are boxed Integers, so null can be passed. Unboxing it in an implementation
	 * throws NullPointerException.
	 */
	public void linkVertex(String vertexRefName, Integer vertex, String idTo);
	/** 
	 * Links a vertex with something
	 * @param String 1 contains the name of something attached
	 * @param String 2 contains the name of the id you are linking to
	 * @param integer contains the vertex 
	 */


	public void linkSide(String sideRefName, Integer side, String idTo);
	/** 
	 * Links a side something
	 * @param String 1 contains the name of something attached
	 * @param String 2 contains the name of the id you are linking to
	 * @param int contains the side you are linking
	 */

}
