package biz.evtaro.utmtray.gui.main.messages;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5AddMessage;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5GetMessage;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.utmtray.gui.model.dialog.DialogModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Date;
import java.util.Map;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * A message: without an item a new message to the provider is written and sent, with a message
 * row (its "id") the message is read.
 */
public class MessageDialog extends DialogModel {
    private JPanel mainPanel;
    private JLabel sentLabel;
    private JTextField subjectTextField;
    private JEditorPane messageEditorPane;

    /**
     * @param item message row with its "id", or null to write a new message
     */
    public MessageDialog(Map<String, Object> item) {
        super(item);
    }

    /**
     * Returns the form
     *
     * @return the form
     */
    @Override
    public Component getForm() {
        JPanel subjectPanel = new JPanel(new BorderLayout(5, 5));
        subjectPanel.add(new JLabel(resource.getString("Subject")), BorderLayout.WEST);
        subjectTextField = new JTextField();
        subjectPanel.add(subjectTextField, BorderLayout.CENTER);
        sentLabel = new JLabel(" ");
        subjectPanel.add(sentLabel, BorderLayout.SOUTH);
        messageEditorPane = new JEditorPane();
        JScrollPane scrollPane = new JScrollPane(messageEditorPane);
        scrollPane.setPreferredSize(new Dimension(450, 250));
        mainPanel = new JPanel(new BorderLayout(5, 5));
        mainPanel.add(subjectPanel, BorderLayout.NORTH);
        mainPanel.add(scrollPane, BorderLayout.CENTER);
        return mainPanel;
    }

    /**
     * Returns the dialog title key
     *
     * @return the dialog title key
     */
    @Override
    public String getItemName() {
        return isAddMode() ? "New message" : "Message";
    }

    /**
     * Reads the message of the row; a new message starts empty.
     *
     * @throws UrfaException if the message cannot be read
     */
    @Override
    protected void loadInfo() throws UrfaException {
        if (isAddMode()) {
            buttonOK.setText(resource.getString("Send"));
            return;
        }
        UrfaUser5GetMessage message = new UrfaUser5GetMessage(UrfaManagerImpl.getInstance());
        message.setId((Integer) item.get("id"));
        message.call();
        subjectTextField.setText(message.getSubject());
        sentLabel.setText(resource.getString("Sent") + ": " + new Date(message.getSendDate() * 1000L));
        if (message.getMime() != null && message.getMime().startsWith("text/html")) {
            messageEditorPane.setContentType("text/html");
        }
        messageEditorPane.setText(message.getMessage());
        messageEditorPane.setCaretPosition(0);
        subjectTextField.setEditable(false);
        messageEditorPane.setEditable(false);
        buttonOK.setVisible(false);
        buttonCancel.setText(resource.getString("Close"));
    }

    /**
     * Sends a new message.
     *
     * @throws UrfaException if the message cannot be sent
     */
    @Override
    protected void saveInfo() throws UrfaException {
        if (isAddMode()) {
            UrfaUser5AddMessage addMessage = new UrfaUser5AddMessage(UrfaManagerImpl.getInstance());
            addMessage.setSubject(subjectTextField.getText());
            addMessage.setMessage(messageEditorPane.getText());
            addMessage.call();
        }
    }

    /**
     * A new message needs a subject.
     */
    @Override
    protected void checkInfo() throws IllegalArgumentException {
        if (isAddMode()) {
            checkName(subjectTextField, "Subject");
        }
    }
}
