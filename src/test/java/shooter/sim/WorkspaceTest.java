package shooter.sim;

import static org.junit.Assert.assertSame;
import static shooter.sim.Sim.*;

import javax.swing.JPanel;

import org.junit.Test;

import shooter.AppStart;
import shooter.view.DesignPanelDisplay;
import shooter.view.MainPanelDisplay;

/**
 * Issue 8: a design workspace opened while a simulation tab is selected shows that tab's bar
 * graph. Each pass opens a further workspace, so this runs in a JVM of its own.
 */
public class WorkspaceTest {
	@Test
	public void workspaceOpenedOnEachSimulationTabShowsItsBarGraph() throws Exception {
		MainPanelDisplay f = AppStart.start();
		JPanel[] graphs = {(JPanel) get(sim().splPanel, "splBarGraphPanel"), sim().timePanel.timeBarGraphPanel,
				sim().deltaTimePanel.deltaTimeBarGraphPanel, sim().dirPanel.dirBarGraphPanel};
		for (int t = 0; t < 4; t++) {
			simTab(t);
			AppStart.onEdt(() -> {
				DesignPanelDisplay.graphPanel.removeAll();
				f.designPanelDisplay = null;
			});
			menu("Design");
			assertSame("tab " + t, graphs[t], DesignPanelDisplay.graphPanel.getComponent(0));
		}
	}
}
