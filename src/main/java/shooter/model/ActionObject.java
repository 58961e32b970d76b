/*
 * Holds one undo/redo step as a code fixed at construction plus an untyped payload, attached
 * afterwards with setActionInfo.
 */
package shooter.model;

/**
 * One undo/redo record: the code of the action and the state it needs to be reversed or redone.
 */
public class ActionObject {
	private String actionCode;
	/**
	 * Null until setActionInfo runs; readers must cast it back to whatever the recording side
	 * stored.
	 */
	private Object actionInfo;

	public ActionObject(String actionCode) {
		this.actionCode = actionCode;
	}

	public String getActionCode() {
		return actionCode;
	}

	public Object getActionInfo() {
		return actionInfo;
	}

	public void setActionInfo(Object actionInfo) {
		this.actionInfo = actionInfo;
	}
}
