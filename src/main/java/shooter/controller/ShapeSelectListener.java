/*
 * Callback contract for three selection events, each carrying the selected item string.
 */
package shooter.controller;

public interface ShapeSelectListener {

	public void setRefAxisSelected(String item);

	public void setSurfaceSelected(String item, String name);

	public void setObjSurfaceSelected(String item, String name);
}
