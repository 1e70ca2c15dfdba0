/*
 * Shows a modal, non-resizable dialog for picking a time zone from all IDs the runtime offers,
 * sorted alphabetically with the current default preselected. Callers register listeners on the
 * apply button through addActionListener and read the choice with getSelectedTimeZoneId; the
 * button also disposes the dialog.
 */
package biz.evtaro.control.gui.impl.defimpl;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TimeZoneDialog extends JDialog{
	private static final ResourceBundle RESOURCE =
        ResourceBundle.getBundle(TimeZoneDialog.class.getName());
	
	private JComboBox comboBox;
	private JLabel label;
	private JButton applyButton;

	public TimeZoneDialog (final JFrame parent) {
		super(parent, true);
		setTitle(RESOURCE.getString("title"));
		initComponents();
		pack();
		center();
		setResizable(false);
	}
	
	/**
	 * Returns the selected ID string; disposing does not clear the combo, so this can be read
	 * after the dialog closes.
	 */
	public String getSelectedTimeZoneId() {
		return (String)comboBox.getSelectedItem();
	}
	
	public void addActionListener(final ActionListener listener) {
		applyButton.addActionListener(listener);
	}
	
	private void initComponents() {
		JPanel mainPanel = new JPanel(new GridBagLayout());
		comboBox = new JComboBox();
		comboBox.setMaximumRowCount(20);
		String[] list = TimeZone.getAvailableIDs();
		Arrays.sort(list);
		String current = TimeZone.getDefault().getID();
		// The first ID added becomes selected by the combo model, so if the default ID is not
		// among the available IDs the alphabetically first one stays selected.
		for (String n : list) {
			comboBox.addItem(n);
			if (n.equals(current)) {
				comboBox.setSelectedItem(n);
				current = n;
			}
		}
		label = new JLabel(RESOURCE.getString("label"));
		applyButton = new JButton(RESOURCE.getString("apply_caption"));
		applyButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				dispose();
			}
		});
		mainPanel.add(label, new GridBagConstraints(
				0, 0, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(3, 3, 3, 3), 0, 0));
		mainPanel.add(comboBox, new GridBagConstraints(
				0, 1, 1, 1, 1, 0,
				GridBagConstraints.NORTH, GridBagConstraints.BOTH,
				new Insets(3, 3, 3, 3), 0, 0));
		mainPanel.add(applyButton, new GridBagConstraints(
				0, 2, 1, 1, 0, 0,
				GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE,
				new Insets(3, 3, 3, 3), 0, 0));
		getContentPane().add(mainPanel, BorderLayout.SOUTH);
	}
	
	private void center() {
		Rectangle bounds = getParent().getBounds();
		Rectangle r = getBounds();
		
		// Positions from the packed size, then adds 20 px to width and height: an owner at x 0
		// with width 600 and a packed width of 200 gives x 200 and a final width of 220.
		setBounds(
				bounds.x + (bounds.width - r.width) / 2,
				bounds.y + (bounds.height - r.height) / 2,
				r.width + 20, r.height + 20);
		
	}
}
