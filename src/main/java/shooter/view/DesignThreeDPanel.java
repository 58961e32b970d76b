/*
 * Frames the handler's design canvas in a bordered panel and registers with the handler for design
 * selection events.
 */
package shooter.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import shooter.controller.DesignSelectionListener;
import shooter.controller.MsgHandler;

public class DesignThreeDPanel extends JPanel implements DesignSelectionListener {

    public DesignThreeDPanel() {

	    setOpaque(false);
	    setLayout(new BorderLayout());
	    setMinimumSize(new Dimension(25,25));
	    LineBorder lineBorder = new LineBorder(Color.darkGray, 1);
	    setBorder(lineBorder);
	    add(MsgHandler.getHandler().getDesignCanvas(), BorderLayout.CENTER);
	    MsgHandler.getHandler().addDesignSelectionListener(this);
    }
    
    /**
     * Swaps in whatever canvas the handler now returns and sizes it to this panel.
     * updateComponentTreeUI then re-applies the look and feel and revalidates and repaints the
     * panel.
     */
    public void updateCanvas() {
	    removeAll();
	    add(MsgHandler.getHandler().getDesignCanvas(), BorderLayout.CENTER);
	    JPanel canvas = MsgHandler.getHandler().getDesignCanvas();
	    canvas.setPreferredSize(new Dimension(getWidth(), getHeight()));
	    SwingUtilities.updateComponentTreeUI(this);
    }
}
