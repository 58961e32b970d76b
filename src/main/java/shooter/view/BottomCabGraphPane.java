/*
 * Builds the bottom graph area as a tabbed pane that fills the panel. Four graph panels come from
 * the MsgHandler singleton, and a fifth, a VerticalSPLPanel, is created here.
 */
package shooter.view;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import shooter.controller.MsgHandler;

public class BottomCabGraphPane extends JPanel {
    
    VerticalSPLPanel vertSPLPanel;

    public BottomCabGraphPane() {

      super();
      vertSPLPanel = new VerticalSPLPanel();
      
      this.setLayout(new BorderLayout());  
      JTabbedPane tabbedPane = new JTabbedPane();
      Font titleFont = new Font("Helvatica",Font.PLAIN, 12);
      tabbedPane.setFont(titleFont);  

      tabbedPane.add(" Cross Section ",MsgHandler.getHandler().getCrossSectionPanel2());      
      tabbedPane.add(" Distribution ",MsgHandler.getHandler().getDistrPanel2());
      tabbedPane.add(" GM Spectrum ",MsgHandler.getHandler().getCabinetGMSpecPanel2());            
      tabbedPane.add(" SPL ",MsgHandler.getHandler().getCabinetSPLPanel2());            
      tabbedPane.add(" Vertical SPL ",this.vertSPLPanel);
      // Index 1 opens on the Distribution tab, since tab indices start at zero.
      tabbedPane.setSelectedIndex(1);
      this.add(tabbedPane,BorderLayout.CENTER);

    }
}
