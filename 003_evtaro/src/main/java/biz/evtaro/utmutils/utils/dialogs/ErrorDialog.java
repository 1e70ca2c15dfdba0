/*
 * Builds a modal error window. The top holds an error icon, the message text and the buttons. The
 * centre holds a scroll pane with the cause's stack trace, hidden at first. Details shows or hides
 * that pane and packs again, so the window grows or shrinks.
 */
package biz.evtaro.utmutils.utils.dialogs;

import biz.evtaro.utmutils.control.Utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Modal error message with the cause's text; "Details" shows the cause's stack trace.
 */
public class ErrorDialog extends JDialog {

    /**
     * Kept as a field because the Details listener toggles it after the constructor returns.
     */
    private JScrollPane detailsPane;

    /**
     * Builds the dialog; it appears on {@code setVisible(true)}.
     *
     * @param msg the error message, may be empty
     * @param e   the cause, may be null
     */
    public ErrorDialog(String msg, Exception e) {
        ResourceBundle resource = Utils.getResource();
        setTitle(resource.getString("Error"));
        setModal(true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // The message comes first, then the cause's message on a new line. For example, "Cannot
        // connect" and "timeout" give two lines. A null or empty msg gives just the cause's
        // message.
        String text = msg == null ? "" : msg;
        if (e != null && e.getMessage() != null) {
            text = text.isEmpty() ? e.getMessage() : text + "\n" + e.getMessage();
        }
        JTextArea message = new JTextArea(text);
        message.setEditable(false);
        // A non-opaque, read-only text area looks like a label but still breaks lines at "\n".
        message.setOpaque(false);
        message.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // The trace stays empty when there is no cause.
        StringWriter trace = new StringWriter();
        if (e != null) {
            e.printStackTrace(new PrintWriter(trace));
        }
        JTextArea details = new JTextArea(trace.toString());
        details.setEditable(false);
        detailsPane = new JScrollPane(details);
        detailsPane.setPreferredSize(new Dimension(500, 200));
        // Hidden at first, so the first pack sizes the window without the 500x200 trace area.
        detailsPane.setVisible(false);

        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                dispose();
            }
        });
        JButton more = new JButton(resource.getString("Details"));
        // Details is disabled when there is no cause, because there is no trace to show.
        more.setEnabled(e != null);
        more.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                detailsPane.setVisible(!detailsPane.isVisible());
                // pack resizes the window to add or drop the trace area.
                pack();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(more);
        buttons.add(ok);

        JPanel content = new JPanel(new BorderLayout());
        content.add(new JLabel(javax.swing.UIManager.getIcon("OptionPane.errorIcon")), BorderLayout.WEST);
        content.add(message, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        getContentPane().setLayout(new BorderLayout());
        // The trace sits in CENTER, so it takes any extra space when shown.
        getContentPane().add(content, BorderLayout.NORTH);
        getContentPane().add(detailsPane, BorderLayout.CENTER);
        // Enter presses OK.
        getRootPane().setDefaultButton(ok);
        pack();
        // A null reference centres the dialog on the screen.
        setLocationRelativeTo(null);
    }
}
