package shooter.controller;

/**
 * Listener that configures a vertex link.
 */
public interface ObjLinkListener {

	/**
	 * Vertex and side are boxed Integers, so null can be passed. Unboxing it in an implementation
	 * throws NullPointerException.
	 */
	public void objLinkVertex(String vertexId, Integer vertex, String vertexToId);
	/* 
		creates a vertex link for an object
		@param String contains the name of a vertex attached that is being used to link to an object
		@param String contains the name of an object to link to 
		@param int contains the current vertex id
	*/

	public void objLinkSide(String sideId, Integer side, String vertexToId);
	/* 
		creates a side link for an object
		@param string contains the name of an attached object
		@param string contains the name of the object to link to 
		@param int contains the side to create a link for
	*/

}
