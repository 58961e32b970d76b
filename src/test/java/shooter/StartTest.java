/*
 * Checks one start of the application: the main window shows, the current section is Design, the
 * design panel exists and shows, and the handler holds a design canvas.
 */
package shooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import shooter.controller.MsgHandler;
import shooter.model.BoxSpecs;
import shooter.view.DesignPanelDisplay;
import shooter.view.MainPanelDisplay;

public class StartTest {
	@Test
	public void startReachesTheDesignWorkspace() throws Exception {
		MainPanelDisplay frame = AppStart.start();
		assertTrue(frame.isShowing());
		assertEquals("Design", MainPanelDisplay.currSection);
		assertNotNull(frame.designPanelDisplay);
		assertTrue(frame.designPanelDisplay.isShowing());
		assertNotNull(MsgHandler.getHandler().getDesignCanvas());
	}
}
