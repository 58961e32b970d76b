/*
 * Stacks two mechanism canvases in a vertical split pane, each with a small bar below it holding a
 * Reset View button. The constructor calls addCanvases, which creates both canvases, builds the
 * two sub-panels and installs them as the top and bottom components.
 */
package shooter.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.LineBorder;

public class DesignMech23Panel extends JSplitPane {

	/**
	 * Each sub-panel puts its canvas in the center and its button bar along the south edge.
	 */
	JPanel canvas2Panel = new JPanel(new BorderLayout());
	JPanel canvas3Panel = new JPanel(new BorderLayout());

	public DesignMechCanvas2 canvas2 = null;
	public DesignMechCanvas3 canvas3 = null;

	public DesignMech23Panel() {
		super(JSplitPane.VERTICAL_SPLIT);

		setOpaque(false);
		setDividerSize(4);

		addCanvases();
	}

	/**
	 * Recreates both canvas fields on each call and adds them to the existing sub-panels.
	 */
	public void addCanvases() {
		canvas2 = new DesignMechCanvas2();
		canvas3 = new DesignMechCanvas3();

		canvas2.setPreferredSize(new Dimension(200, 250));
		// The small minimum size lets the divider move almost all the way without the split pane
		// stopping at the preferred size.
		canvas2.setMinimumSize(new Dimension(10, 10));
		canvas3.setPreferredSize(new Dimension(200, 250));
		canvas3.setMinimumSize(new Dimension(10, 10));

		// add Top
		canvas2Panel.setOpaque(false);
		canvas2Panel.add(canvas2, BorderLayout.CENTER);
		JPanel mech2ButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 2));
		mech2ButtonPanel.setBackground(new Color(80, 80, 80));
		mech2ButtonPanel.setBorder(new LineBorder(Color.darkGray, 1));
		JButton resetMech2Button = new JButton(Icons.resetIcon);
		resetMech2Button.setToolTipText("Reset View");
		resetMech2Button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Reads the field at click time, so the button resets whichever canvas the field
				// currently holds.
				canvas2.resetView();
			}
		});
		resetMech2Button.setPreferredSize(new Dimension(23, 21));
		mech2ButtonPanel.add(resetMech2Button);
		canvas2Panel.add(mech2ButtonPanel, BorderLayout.SOUTH);

		// add Bottom
		canvas3Panel.setOpaque(false);
		canvas3Panel.add(canvas3, BorderLayout.CENTER);
		JPanel mech3ButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 2));
		mech3ButtonPanel.setBackground(new Color(80, 80, 80));
		mech3ButtonPanel.setBorder(new LineBorder(Color.darkGray, 1));
		JButton resetMech3Button = new JButton(Icons.resetIcon);
		resetMech3Button.setToolTipText("Reset View");
		resetMech3Button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				canvas3.resetView();
			}
		});
		resetMech3Button.setPreferredSize(new Dimension(23, 21));
		mech3ButtonPanel.add(resetMech3Button);
		canvas3Panel.add(mech3ButtonPanel, BorderLayout.SOUTH);

		setTopComponent(canvas2Panel);
		setBottomComponent(canvas3Panel);
		// A weight of 0.5 splits any extra or lost height evenly between the two canvases.
		setResizeWeight(0.5);

	}
}
