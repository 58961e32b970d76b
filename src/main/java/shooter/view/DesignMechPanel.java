/*
 * Builds a two-tab panel, Mechanical and Rigging Plot, from components fetched from the MsgHandler
 * singleton. The constructor fills both tabs, registers the panel as the tab change listener and
 * then asks the handler to plot mechanical data. The Mechanical tab is a horizontal split: the
 * west data panel sits on the left, and mechRightPane on the right holds canvas 1 beside
 * designMech23Panel. Each tab switch runs refreshMechPanel, which tells the handler which menu is
 * active and restores divider positions from the static WindowSize settings. It then refreshes
 * that tab's west panel.
 */
package shooter.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import shooter.controller.MsgHandler;

//-----------------------------------------------------------------------------
/**
 * Initializes the Mechanical and Rigging design panels.
 * 
 * @see  DesignMech23Panel
 */
public class DesignMechPanel extends JPanel implements ChangeListener {

    /**
     * Tab index 0 is Mechanical and index 1 is Rigging Plot, because of the order in which the
     * constructor adds them. refreshMechPanel branches on those indices, so reordering the tabs
     * means changing it too.
     */
    JTabbedPane tabbedPane = new JTabbedPane();
    /**
     * The left side holds the mechanical west data panel and the right side holds mechRightPane;
     * refreshMechPanel places the divider.
     */
    public JSplitPane designMechPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    public JPanel designRiggingPanel = new JPanel(new BorderLayout());
    /**
     * Stays null until populateMechRightPane runs, which is why clearMechRightPane checks for null
     * before detaching it.
     */
    public JSplitPane mechRightPane = null;
    public DesignMech23Panel designMech23Panel = new DesignMech23Panel();
    public boolean initDisplay = true;

//-----------------------------------------------------------------------------

    /**
     * Constructor.
     */
    public DesignMechPanel() {
        setLayout(new BorderLayout());
        setOpaque(false);
        
        populateMechPanel();
        populateRiggingPanel();

        Font titleFont = new Font("Helvatica", Font.PLAIN, 12);
        tabbedPane.setFont(titleFont);
        tabbedPane.add("Mechanical", designMechPanel);
        tabbedPane.add("Rigging Plot", designRiggingPanel);
        // The listener is attached after both tabs are added, so the selection change caused by
        // adding the first tab does not run refreshMechPanel during construction.
        tabbedPane.addChangeListener(this);
        add( tabbedPane, BorderLayout.CENTER );

        // Asks the handler once, at construction, to plot mechanical data using the static options
        // held by DesignMechWestPanel.
        MsgHandler.getHandler().plotMechData(DesignMechWestPanel.options);
    }
        
    // refresh the newly selected tab
    @Override
    public void stateChanged(ChangeEvent e)
    {
        // Any tab switch re-runs the full refresh for the newly selected tab.
        refreshMechPanel();
    }

//-----------------------------------------------------------------------------

    /**
     * Populate the Mechanical panel.
     */
    public void populateMechPanel() {

        JPanel mechWestPanel = new JPanel(new BorderLayout());
        mechWestPanel.add(MsgHandler.getHandler().getDesignMechWestPanel(), BorderLayout.CENTER);
        // The right side is filled first; the add without a constraint below then lands in the
        // empty left slot of the split pane.
        populateMechRightPane();

        designMechPanel.setOpaque(false);
        designMechPanel.add( mechWestPanel );        
    }

//-----------------------------------------------------------------------------
    /**
     * Clear the mechRightPane and remove it from the Mechanical panel.
     */
    public void clearMechRightPane() {
        // Removing the old pane's children and the pane itself lets populateMechRightPane run
        // again without stacking a second right pane.
        if (mechRightPane != null) {
            mechRightPane.removeAll();
            designMechPanel.remove(mechRightPane);
        }
    }
//-----------------------------------------------------------------------------
    /**
     * Create and populate the mechRightPane.
     */
    public void populateMechRightPane() {
        clearMechRightPane();

        JPanel mech1Panel = new JPanel(new BorderLayout());
        JPanel mech23Panel = new JPanel(new BorderLayout());

        mech1Panel.add( MsgHandler.getHandler().getDesignMechCanvas1(), BorderLayout.CENTER );
        
        JPanel mech1ButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 2));
        mech1ButtonPanel.setBackground(new Color(80, 80, 80));
        mech1ButtonPanel.setBorder(new LineBorder(Color.darkGray, 1));
        JButton resetMechCanvas1 = new JButton(Icons.resetIcon);
        resetMechCanvas1.setToolTipText("Reset View");
        resetMechCanvas1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The canvas is fetched from the handler on each click, so the button resets
                // whatever canvas the handler holds at that moment.
                MsgHandler.getHandler().getDesignMechCanvas1().resetView();
            }
        });
        resetMechCanvas1.setPreferredSize(new Dimension(23, 21));
        mech1ButtonPanel.add(resetMechCanvas1);
        mech1Panel.add(mech1ButtonPanel,BorderLayout.SOUTH);

        mech23Panel.add( designMech23Panel, BorderLayout.CENTER );

        mechRightPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        // With no constraint, the first add fills the left slot and the second fills the right, so
        // canvas 1 sits on the left and designMech23Panel on the right.
        mechRightPane.add( mech1Panel );
        mechRightPane.add( mech23Panel );
        mechRightPane.setDividerSize(4);
        // A resize weight of 0.5 shares any extra width equally between the two sides when the
        // window grows.
        mechRightPane.setResizeWeight(0.5);
    
        designMechPanel.setRightComponent(mechRightPane);        
    }

//-----------------------------------------------------------------------------

    /**
     * Populate the Rigging panel.
     */
    public void populateRiggingPanel() {

        JPanel riggingWestPanel = new JPanel(new BorderLayout());
        riggingWestPanel.add(MsgHandler.getHandler().getDesignRiggingWestPanel(), BorderLayout.CENTER);
        
        designRiggingPanel.setOpaque(false);
        designRiggingPanel.add( riggingWestPanel, BorderLayout.CENTER );        
    }
        
//-----------------------------------------------------------------------------

    /**
     * Refresh the Mechanical or Rigging panels.
     */
    public void refreshMechPanel() {
        int selectedIdx = tabbedPane.getSelectedIndex();
        
        // Index -1, meaning no tab is selected, matches neither branch, so nothing is refreshed.
        if (selectedIdx == 0) {
            MsgHandler.getHandler().designMenuChanged("Mechanical");
            JSplitPane centerPanel = designMechPanel;

            // Adjust split pane divider locations
            try
            {
                if (WindowSize.Remember_Window_Size && WindowSize.Design_Mech_Data_Div_Loc > 0)
                    MsgHandler.getHandler().getDesignMechWestPanel().designMechWestPanel.setDividerLocation(WindowSize.Design_Mech_Data_Div_Loc);
            } 
            catch (Exception exc) { }

            // The default left width is 40% of the split pane's current width; for example, 1000
            // px gives 400. A remembered positive value replaces it below.
            int dataPanelWidth = (int)Math.round(centerPanel.getWidth()*0.40);

            try
            {
                if (WindowSize.Remember_Window_Size && WindowSize.Design_Mech_Main_Div_Loc > 0)
                    dataPanelWidth = WindowSize.Design_Mech_Main_Div_Loc;
            } 
            catch (Exception exc) { }

            // A width of 0 means the pane has no size yet, so the proportional overload with 0.40
            // is used instead of a pixel position.
            if (dataPanelWidth != 0)
                centerPanel.setDividerLocation(dataPanelWidth);
            else
                centerPanel.setDividerLocation(0.40);

            try
            {
                // Restores the divider between canvas 1 and designMech23Panel, then the divider
                // inside designMech23Panel.
                if (WindowSize.Remember_Window_Size && WindowSize.Design_Mech_Right_V_Div_Loc > 0)
                    mechRightPane.setDividerLocation(WindowSize.Design_Mech_Right_V_Div_Loc);
            } 
            catch (Exception exc) { }
            try
            {
                if (WindowSize.Remember_Window_Size && WindowSize.Design_Mech_Right_H_Div_Loc > 0)
                    designMech23Panel.setDividerLocation(WindowSize.Design_Mech_Right_H_Div_Loc);
            } 
            catch (Exception exc) { }

            // Refreshes the west data panel after its divider has been adjusted.
            MsgHandler.getHandler().getDesignMechWestPanel().refresh();
            MsgHandler.getHandler().getDesignMechWestPanel().highlight( null, null );
        }
        else if (selectedIdx == 1)
            {
            MsgHandler.getHandler().designMenuChanged("Rigging");
            // Adjust divider locations
            try
            {
                // On this tab, only the centre divider of the rigging west panel is restored.
                if (WindowSize.Remember_Window_Size && WindowSize.Design_Rig_Data_H_Div_Loc > 0)
                    MsgHandler.getHandler().getDesignRiggingWestPanel().centerPanel.setDividerLocation(WindowSize.Design_Rig_Data_H_Div_Loc);
            } 
            catch (Exception exc) { }

            MsgHandler.getHandler().getDesignRiggingWestPanel().refresh();
        }
    }

}
