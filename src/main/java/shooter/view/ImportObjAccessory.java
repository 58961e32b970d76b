/*
 * Builds a Swing panel with a reference-axis combo and a shared "Remember Directory" checkbox. The
 * axis list and its initial selection are copied once from DesignRoomRefAxisPanel's shared combo
 * at construction, so later changes there do not show here. The checkbox is static, so its state
 * is shared across instances, and it stays in sync with LastDirectory.rememberLastDirWorkedOn.
 */
package shooter.view;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import shooter.LastDirectory;

public class ImportObjAccessory extends JPanel implements ActionListener {
	public JComboBox refAxisCombo;
	public static JCheckBox rememberLastDir = new JCheckBox("Remember Directory");

	public ImportObjAccessory() {
		setLayout(new GridBagLayout());
		GridBagConstraints cons = new GridBagConstraints();

		JLabel label = new JLabel("Reference Axis");
		Font labelFont = new Font("Helvatica", Font.BOLD, 12);
		label.setFont(labelFont);
		refAxisCombo = new JComboBox();
		refAxisCombo.setPreferredSize(new Dimension(100, 25));

		// Copies each item's trimmed text, so this combo holds plain strings that match the
		// trimmed name used below.
		for (int i = 0; i < DesignRoomRefAxisPanel.refAxisSelectCombo.getItemCount(); i++) {
			String item = DesignRoomRefAxisPanel.refAxisSelectCombo.getItemAt(i).toString().trim();
			refAxisCombo.addItem(item);
		}
		// Index -1 means the source has no selection; this combo then keeps the first added item,
		// if any, as its selection.
		if (DesignRoomRefAxisPanel.refAxisSelectCombo.getSelectedIndex() != -1) {
			String selectedRefAxisName = DesignRoomRefAxisPanel.refAxisSelectCombo.getSelectedItem().toString().trim();
			refAxisCombo.setSelectedItem(selectedRefAxisName);
		}

		cons.gridx = 0;
		cons.gridy = 0;
		cons.insets = new Insets(0, 5, 0, 0);
		cons.anchor = GridBagConstraints.CENTER;
		add(label, cons);

		cons.gridx = 0;
		cons.gridy = 1;
		cons.insets = new Insets(5, 5, 0, 0);
		add(refAxisCombo, cons);

		ImportObjAccessory.rememberLastDir.setOpaque(false);
		ImportObjAccessory.rememberLastDir.setFont(labelFont);
		// Starts from the stored flag; actionPerformed writes each user toggle back to it.
		ImportObjAccessory.rememberLastDir.setSelected(LastDirectory.rememberLastDirWorkedOn);
		ImportObjAccessory.rememberLastDir.addActionListener(this);

		cons.gridx = 0;
		cons.gridy = 2;
		cons.insets = new Insets(10, 5, 0, 0);

		add(rememberLastDir, cons);
	}

	public String getSelectedRefAxisName() {

		String refAxisName = "";

		// Returns an empty string when there is no combo or no selection, so callers never receive
		// null.
		if (refAxisCombo != null && refAxisCombo.getSelectedIndex() != -1) {
			refAxisName = (String) refAxisCombo.getSelectedItem();
			refAxisName = refAxisName.trim();
		}

		return refAxisName;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		LastDirectory.rememberLastDirWorkedOn = ImportObjAccessory.rememberLastDir.isSelected();
	}

}
