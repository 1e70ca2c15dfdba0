/*
 * Shows a modal About dialog, titled from a resource bundle, with a description label, a
 * link-styled button that tries to open a web page in an external browser, and a right-aligned
 * Close button. The constructor builds the components, then packs, then centres the dialog over
 * its owner frame. This order matters because center reads the dialog's own size, which only
 * becomes correct after pack.
 */
package biz.evtaro.control.gui.impl.defimpl;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class AboutDlg extends JDialog {

    /**
     * Strings come from a bundle named after this class under the keys title, description and
     * Close. A missing key makes getString throw MissingResourceException while the dialog is
     * being built.
     */
    private static final ResourceBundle RESOURCE
            = ResourceBundle.getBundle(AboutDlg.class.getName());

    public AboutDlg(JFrame owner) {
        super(owner, true);
        setTitle(RESOURCE.getString("title"));
        initComponents();
        pack();
        center();
    }

    private void initComponents() {
        JPanel main = new JPanel(new GridBagLayout());
        // The outer empty border gives a 10-pixel margin around an etched line, and the inner one
        // pads the content. Both have a bottom inset of 0, so the button panel below supplies the
        // spacing.
        main.setBorder(new CompoundBorder(new EmptyBorder(new Insets(10, 10, 0, 10)), new CompoundBorder(new EtchedBorder(), new EmptyBorder(new Insets(10, 10, 0, 10)))));
        getContentPane().add(main, BorderLayout.CENTER);

        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the label takes the rest of its
        // row. A fill of 0 is NONE.
        main.add(new JLabel(RESOURCE.getString("description") + ":"), new GridBagConstraints(0, 0, 0, 1, 1, 1, GridBagConstraints.WEST, 0, new Insets(0, 0, 4, 0), 0, 0));

        JButton link = new JButton("<html><font color='#0000ff'><u>http://www.vendor.example</u></font></html>");
        link.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // On a non-Windows system, each browser name is checked with which, in list
                    // order. The first one whose exit status is 0 is launched with the page. If
                    // none is found, nothing happens.
                    if (!System.getProperty("os.name").startsWith("Windows")) {
                        String browsers[] = new String[]{"firebird", "mozilla", "opera", "galeon", "konqueror", "netscape"};
                        for (String browser : browsers) {
                            if (Runtime.getRuntime().exec("which " + browser).waitFor() == 0) {
                                Runtime.getRuntime().exec(browser + " " + "http://www.vendor.example");
                                return;
                            }
                        }
                        return;
                    }
                    // On Windows, the URL file-protocol handler opens the page in the default
                    // browser.
                    Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + "http://www.vendor.example");
                } catch (Exception ex) {
                    // ignore exceptions
                }
            }
        });
        // Removing the border leaves only the underlined HTML text, so the button looks like a
        // link.
        link.setBorder(new EmptyBorder(0, 0, 0, 0));
        main.add(link, new GridBagConstraints(0, 1, 0, 1, 0, 0, GridBagConstraints.WEST, 0, new Insets(0, 0, 4, 0), 0, 0));

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        buttons.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
        getContentPane().add(buttons, BorderLayout.SOUTH);

        JButton close = new JButton(RESOURCE.getString("Close"));
        close.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        buttons.add(close);
    }

    private void center() {
        Rectangle p = getParent().getBounds();
        Rectangle t = getBounds();
        // With the owner at x=100 and width 800 and a dialog width of 300, x = 100 + (800 - 300) /
        // 2 = 350. Height is centred the same way.
        setBounds(p.x + (p.width - t.width) / 2, p.y + (p.height - t.height) / 2, t.width, t.height);
    }
}
