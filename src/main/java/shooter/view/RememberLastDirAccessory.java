/*
 * Supplies a panel with one checkbox tied to LastDirectory.rememberLastDirWorkedOn: the
 * constructor copies the flag into the box, and each click writes the box's state back.
 */
package shooter.view;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import shooter.LastDirectory;

public class RememberLastDirAccessory extends JPanel implements ActionListener {
	
	/**
	 * The field is static, so every instance shares one checkbox; each construction re-syncs it
	 * with the flag, adds one more listener to it and moves it into the newest panel.
	 */
	public  static JCheckBox rememberLastDir = new JCheckBox("Remember Directory");
	
	public RememberLastDirAccessory() {
		setOpaque(false);
		setLayout(new FlowLayout(FlowLayout.CENTER));
				
		Font labelFont = new Font("Helvatica", Font.BOLD, 12);

		rememberLastDir.setFont(labelFont);
		rememberLastDir.setOpaque(false);
		rememberLastDir.setSelected(LastDirectory.rememberLastDirWorkedOn);		
		rememberLastDir.addActionListener(this);
		add(rememberLastDir);
				
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		LastDirectory.rememberLastDirWorkedOn = rememberLastDir.isSelected();
	}

}
