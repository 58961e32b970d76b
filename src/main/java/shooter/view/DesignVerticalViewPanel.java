/*
 * Builds the vertical design side panel: a tabbed pane holding the room data, cabinet (inside a
 * scroll pane), simulation and mechanical panels, each taken from the shared MsgHandler singleton.
 * The panel listens to its own tab pane. On each tab switch it either tells the handler which
 * design view is now active or asks the newly shown panel to refresh itself.
 */
package shooter.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import shooter.controller.MsgHandler;

public class DesignVerticalViewPanel extends JPanel implements ChangeListener 
{
	
	public DesignVerticalViewPanel() 
	{
		setOpaque(true);
		setLayout(new BorderLayout());
		
		// default panel 
		add(MsgHandler.getHandler().getRoomDataPanel(), BorderLayout.CENTER);		
		this.setMinimumSize(new Dimension(25, 10));
		
		JTabbedPane tabbedPane = new JTabbedPane();		
		Font titleFont = new Font("Helvatica", Font.PLAIN, 12);
		tabbedPane.setFont(titleFont);		
	
		tabbedPane.add(" Room Data ",  (MsgHandler.getHandler().getRoomDataPanel()));		
	    // Cabinet Panel
		tabbedPane.add(" Cabinet ", new JScrollPane(MsgHandler.getHandler().getCabinetConfigPanel()));
		
		tabbedPane.add(" Simulation ", MsgHandler.getHandler().getSimulationPanel());
		
		// Mech Panel
		tabbedPane.add(" Mechanical ", MsgHandler.getHandler().getMechPanel());
		
		tabbedPane.addChangeListener(this);
		// BorderLayout keeps one component per region, so the tabbed pane takes the center slot
		// from the default room data panel added above.
		add(tabbedPane, BorderLayout.CENTER);
	}
	
	/**
	 * Branches by tab index, so they must follow the order the tabs are added in the constructor.
	 * Moving a tab means renumbering here. An index of -1, meaning no selection, matches no
	 * branch.
	 */
	public void stateChanged(ChangeEvent e) 
	{
		JTabbedPane tabbedPane = (JTabbedPane) e.getSource();
		int selectedIdx = tabbedPane.getSelectedIndex();
		if(selectedIdx == 0) {
			MsgHandler.getHandler().designMenuChanged(DesignRoomDataPanel.panel);
		} else if (selectedIdx == 1) {
			MsgHandler.getHandler().designMenuChanged("CabinetConfig");
			MsgHandler.getHandler().update2DSPL();
			MsgHandler.getHandler().updateGMSpectrum();
		} else if (selectedIdx == 2) {
			MsgHandler.getHandler().getSimulationPanel().refreshSimulationPanel();
		} else if (selectedIdx == 3) {
			MsgHandler.getHandler().getMechPanel().refreshMechPanel();
		}
	}
}
