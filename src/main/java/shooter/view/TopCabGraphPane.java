/*
 * Builds a panel whose center is a tabbed pane of five cabinet graph views, opening on the first.
 * Four views come from the shared MsgHandler instance, and the vertical SPL view is created here.
 */
package shooter.view;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import shooter.controller.MsgHandler;

/**
 * Class TopCabGraphPane
 * 
 *         This class creates a tabbed container for the cabinet graph panels
 */
@SuppressWarnings("serial")
public class TopCabGraphPane extends JPanel {
	/**
	 * Public so other code can reach the vertical SPL view, the only tab this pane creates itself.
	 */
	public VerticalSPLPanel vertSPLPanel = new VerticalSPLPanel();

	public TopCabGraphPane() {
		this.setLayout(new BorderLayout());

		Font titleFont = new Font("Helvatica", Font.PLAIN, 12);

		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.setFont(titleFont);

		tabbedPane.add(" Cross Section ",
				MsgHandler.getHandler().getCrossSectionPanel1());
		tabbedPane.add(" Distribution ",
				MsgHandler.getHandler().getDistrPanel1());
		tabbedPane.add(" GM Spectrum ",
				MsgHandler.getHandler().getCabinetGMSpecPanel1());
		tabbedPane.add(" SPL ",
				MsgHandler.getHandler().getCabinetSPLPanel1());
		tabbedPane.add(" Vertical SPL ", vertSPLPanel);

		tabbedPane.setSelectedIndex(0);

		this.add(tabbedPane, BorderLayout.CENTER);
	}
}
