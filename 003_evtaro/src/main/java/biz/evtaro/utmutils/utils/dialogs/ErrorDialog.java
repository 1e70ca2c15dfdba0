package biz.evtaro.utmutils.utils.dialogs;

import biz.evtaro.utmtray.gui.localization.ResourceBundleWrapper;
import biz.evtaro.utmutils.control.Utils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;

/**
 * Modal dialog showing an error message, with the cause's stack trace behind a "Show details"
 * button.
 */
public class ErrorDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * @param msg the error message
     * @param e the cause, or null
     */
    public ErrorDialog(String msg, Exception e) {
        ResourceBundleWrapper resource = Utils.getResourceWrapper();
        setTitle(resource.getString("Error"));
        setModal(true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        JLabel message = new JLabel(msg);
        message.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        getContentPane().add(message, BorderLayout.NORTH);

        StringWriter trace = new StringWriter();
        if (e != null) {
            e.printStackTrace(new PrintWriter(trace));
        }
        JTextArea text = new JTextArea(trace.toString(), 12, 60);
        text.setEditable(false);
        final JScrollPane details = new JScrollPane(text);
        details.setVisible(false);
        getContentPane().add(details, BorderLayout.CENTER);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        final JToggleButton show = new JToggleButton(resource.getString("Show details"));
        show.setEnabled(e != null);
        show.addActionListener(ev -> {
            details.setVisible(show.isSelected());
            pack();
        });
        JButton ok = new JButton("OK");
        ok.addActionListener(ev -> dispose());
        buttons.add(show);
        buttons.add(ok);
        getContentPane().add(buttons, BorderLayout.SOUTH);

        pack();
        setLocationRelativeTo(null);
    }
}
