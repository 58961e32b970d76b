/*
 * Shows five result views (SPL, first arrival time, delta time, directivity and MIC) as scrollable
 * tabs. When the visible tab changes or a refresh is requested, it tells the shared MsgHandler
 * which view is active and refreshes that view. Tab indexes 0 to 4 are tied to the order in which
 * the tabs are added.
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

public class DesignSimulationPanel extends JPanel implements ChangeListener{
	
	public DesignSPLPanel      splPanel      = new DesignSPLPanel();
	public DesignTimePanel     timePanel     = new DesignTimePanel();
	public DesignDeltaTimePanel deltaTimePanel = new DesignDeltaTimePanel();
	public DesignDIRPanel      dirPanel      = new DesignDIRPanel();
	public DesignMicPanel      micPanel      = new DesignMicPanel();
	
    public JTabbedPane tabbedPane;

    public DesignSimulationPanel() {

	    setOpaque(false);
	    setLayout(new BorderLayout());
	    setMinimumSize(new Dimension(25,10));

        tabbedPane = new JTabbedPane();
        Font titleFont = new Font("Helvatica",Font.PLAIN,12);
        tabbedPane.setFont(titleFont);
        tabbedPane.add(" SPL ", new JScrollPane(splPanel));
        tabbedPane.add(" 1st Arrival Time ", new JScrollPane(timePanel));
        tabbedPane.add(" \u0394 Time ", new JScrollPane(deltaTimePanel));
        tabbedPane.add(" Directivity ", new JScrollPane(dirPanel));
        tabbedPane.add(" MIC ", new JScrollPane(micPanel));
        // Registered after all tabs are added, so selecting the first tab during construction does
        // not trigger a refresh.
        tabbedPane.addChangeListener(this);
        add(tabbedPane, BorderLayout.CENTER);
	}
    
    /**
     * Refreshes the bar graph titles of the SPL and directivity views.
     */
    public void refreshBarGraphTitles() {
    	splPanel.refreshBarGraphTitle();
    	dirPanel.refreshBarGraphTitle();
    }
    
    public void refreshSimulationPanel()
    {
		// Same dispatch as stateChanged, for redrawing the current tab without a switch.
		// getSelectedIndex returns -1 when there are no tabs, and then nothing happens.
		int selectedIdx = tabbedPane.getSelectedIndex();

		if(selectedIdx == 0)   //SPL Tab
		{	
			MsgHandler.getHandler().designMenuChanged("SPL");
			splPanel.refresh();
		}
		else if(selectedIdx == 1) //First Arrival Time Tab
		{
			MsgHandler.getHandler().designMenuChanged("Time");
			timePanel.refresh();
		}
		else if(selectedIdx == 2) //Time Interval Tab
		{
			MsgHandler.getHandler().designMenuChanged("DeltaTime");
			deltaTimePanel.refresh();
		}
		else if(selectedIdx == 3)  //DIR Tab
		{
			MsgHandler.getHandler().designMenuChanged("DIR");
			dirPanel.refresh();
		}
		else if(selectedIdx == 4) //MIC Tab
		{	
			// MIC refreshes its view before notifying the handler, the reverse of the other tabs.
			micPanel.refresh();
			MsgHandler.getHandler().designMenuChanged("MIC");
		}
    }

	/**
	 * Runs on every tab switch; the index checks must stay in step with the add calls in the
	 * constructor.
	 */
	public void stateChanged(ChangeEvent e) {
		int selectedIdx = tabbedPane.getSelectedIndex();
		
		if(selectedIdx == 0)   //SPL Tab
		{
			MsgHandler.getHandler().designMenuChanged("SPL");
			splPanel.refresh();
		}
		else if(selectedIdx == 1) //First Arrival Time Tab
		{
			MsgHandler.getHandler().designMenuChanged("Time");
			timePanel.refresh();
		}
		else if(selectedIdx == 2) //Time Interval Tab
		{
			MsgHandler.getHandler().designMenuChanged("DeltaTime");
			deltaTimePanel.refresh();
		}
		else if(selectedIdx == 3)  //DIR Tab
		{
			MsgHandler.getHandler().designMenuChanged("DIR");
			dirPanel.refresh();
		}
		else if(selectedIdx == 4) //MIC Tab
		{	
			micPanel.refresh();
			MsgHandler.getHandler().designMenuChanged("MIC");
		}

	}
	
}
