/*
 * Shows a modal, read-only summary of a service link's periodic statistics: whether the link is
 * active, when fee, traffic or call recalculation started and how long it ran, and the charged and
 * repaid sums. The constructor calls setupUI with an SlinkType, which adds the traffic rows only
 * for IpTraffic and the call rows only for Telephony. Callers then fill the fields through the
 * public setters. These turn Unix seconds into date text, second counts into day/hour/minute text
 * and amounts into rounded numbers. The OK button, the window close box and Escape each dispose
 * the dialog.
 */
package biz.evtaro.projects.utmadmin.gui.userframe.forms.tarification.sl.sldialogs;

import biz.evtaro.utmutils.control.Utils;
import biz.evtaro.utmutils.control.resolvers.Resolve;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class PeriodicStatsDialog extends JDialog {
  /**
   * Picks the optional rows that setupUI adds: IpTraffic adds the traffic rows, Telephony adds the
   * call rows, and every other value shows only the common rows.
   */
  public enum SlinkType {
    Hotspot,
    Dialup,
    IpTraffic,
    Telephony,
    Periodic
  }
  
  private JCheckBox isActiveCB;
  /**
   * Every value field is created in setupUI whatever the link type. Setters for rows that were not
   * added still work, but their text is never on screen.
   */
  private JTextField feeRecalcStartCB;
  private JTextField feeRecalcDurationCB;
  private JTextField telRecalcStartTB;
  private JTextField telRecalcDurationTB;
  private JTextField chargedTB;
  private JTextField trafficRecalcDurationTB;
  private JTextField trafficRecalcStartTB;
  private JTextField repaidTB;

  private JButton buttonOK;
  private JPanel mainPanel;

  /**
   * Splits a count of seconds into whole days, hours and minutes and drops leftover seconds. For
   * example, 93784 gives 1 day (86400), 2 hours (7200) and 3 minutes (180), with 4 seconds
   * dropped. Each part is followed by a space, so the result ends with a space. Java integer
   * division truncates toward zero, so negative input gives negative parts.
   */
  private String getDurationString(int duration) {
    int days = duration/(60*60*24);
    int hours = (duration%(60*60*24))/(60*60);
    int minutes = (duration%(60*60))/60;
    String result;
    result = days + Utils.getResource().getString("abbreviatedDays") + " ";
    result += hours + Utils.getResource().getString("abbreviatedHours") + " ";
    result += minutes + Utils.getResource().getString("abbreviatedMinutes") + " ";
    return result;
  }
  
  /**
   * Removes '&' markers from a caption and uses the character after the first marker as the
   * mnemonic. "&&" gives a literal '&', and a lone '&' at the end is dropped. For example, "&OK"
   * shows "OK" with mnemonic 'O' at index 0, and "A&&B" shows "A&B" with no mnemonic. Components
   * that are neither JLabel nor AbstractButton are left unchanged.
   */
  private void setText(JComponent component, String text) {
    char ch;
    char mnem = 0;
    int mnemIndex = -1;
    int i = 0;
    StringBuffer sb = new StringBuffer();
    boolean mnemonicLetterFound = false;
    for(i = 0; i < text.length(); i++) {
      ch = text.charAt(i);
      if(ch == '&') {
        i++;
        if(i == text.length()) break;
        // get next char
        ch = text.charAt(i);
        if( (! mnemonicLetterFound) && (ch != '&')) {
          mnemonicLetterFound = true;
          // The index is measured in the text built so far, so it points into the displayed
          // string, not into the raw caption with its markers.
          mnemIndex = sb.length();
          mnem = ch;
        }
      }
      sb.append(ch);
    }        
    if(component instanceof JLabel) {
      JLabel label = (JLabel)component;
      label.setText(sb.toString());
      if(mnemonicLetterFound) {
        label.setDisplayedMnemonic(mnem);
        label.setDisplayedMnemonicIndex(mnemIndex);
      }
    } else if(component instanceof AbstractButton) {
      AbstractButton button = (AbstractButton)component;
      button.setText(sb.toString());
      if(mnemonicLetterFound) {
        button.setMnemonic(mnem);
        button.setDisplayedMnemonicIndex(mnemIndex);
      }
    }
  }

  /**
   * Builds constraints for one grid cell with zero weights. An anchor or fill of 0 keeps the
   * GridBagConstraints default, so callers pass 0 to mean "use the default".
   */
  private GridBagConstraints getConstraints(int col, int row, int anchor, int fill) {
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = col;
    gbc.gridy = row;
    if(anchor != 0) 
      gbc.anchor = anchor;
    if(fill != 0) 
      gbc.fill = fill;
    return gbc;
  }

  /**
   * Works like the four-argument form but also sets the weights. Fields given weightx 0.5 are the
   * ones that take extra width when the panel is wider than its preferred size.
   */
  private GridBagConstraints getConstraints(int col, int row, double wx, double wy, int anchor, int fill) {
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = col;
    gbc.gridy = row;
    gbc.weightx = wx;
    gbc.weighty = wy;
    if(anchor != 0) 
      gbc.anchor = anchor;
    if(fill != 0) 
      gbc.fill = fill;
    return gbc;
  }

  /**
   * Puts labels in column 1, right-aligned, and values in column 3, left-aligned. Empty JPanels in
   * columns 0, 2 and 4 and in the even rows act as spacers. Row numbers are fixed for every link
   * type. When the traffic rows (6–9) or call rows (10–13) are left out, those rows hold no
   * components, and GridBagLayout gives them no height.
   */
  private void setupUI(SlinkType linkType) {
    mainPanel = new JPanel();
    mainPanel.setLayout(new GridBagLayout());
    JLabel isActiveLabel = new JLabel();
    setText(isActiveLabel, Utils.getResource().getString("Is link active"));
    JLabel feeRecalcStartLabel = new JLabel();
    setText(feeRecalcStartLabel, Utils.getResource().getString("Fee recalc start"));
    JLabel feeRecalcDurationLabel = new JLabel();
    setText(feeRecalcDurationLabel, Utils.getResource().getString("Fee recalc duration"));
    JLabel trafficRecalcStartLabel = new JLabel();
    setText(trafficRecalcStartLabel, Utils.getResource().getString("Traffic recalc start"));
    JLabel trafficRecalcDurationLabel = new JLabel();
    setText(trafficRecalcDurationLabel, Utils.getResource().getString("Traffic recalc duration"));
    JLabel telRecalcStartLabel = new JLabel();
    setText(telRecalcStartLabel, Utils.getResource().getString("Calls recalc start"));
    JLabel telRecalcDurationLabel = new JLabel();
    setText(telRecalcDurationLabel, Utils.getResource().getString("Calls recalc duration"));
    JLabel repaidLabel = new JLabel();
    setText(repaidLabel, Utils.getResource().getString("Repaid"));
    JLabel chargedLabel = new JLabel();
    setText(chargedLabel, Utils.getResource().getString("Charged"));
    isActiveCB = new JCheckBox("");
    // Disabled so that the state set through setActive can be seen but not toggled by the user.
    isActiveCB.setEnabled(false);
    feeRecalcStartCB = new JTextField("");
    feeRecalcStartCB.setEditable(false);
    feeRecalcStartCB.setEnabled(true);
    feeRecalcDurationCB = new JTextField("");
    feeRecalcDurationCB.setEditable(false);
    trafficRecalcStartTB = new JTextField("");
    trafficRecalcStartTB.setEditable(false);
    trafficRecalcDurationTB = new JTextField("");
    trafficRecalcDurationTB.setEditable(false);
    telRecalcStartTB = new JTextField("");
    telRecalcStartTB.setEditable(false);
    telRecalcDurationTB = new JTextField("");
    telRecalcDurationTB.setEditable(false);
    chargedTB = new JTextField("");
    chargedTB.setEditable(false);
    repaidTB = new JTextField("");
    repaidTB.setEditable(false);
    buttonOK =  new JButton();
    buttonOK.setHorizontalAlignment(JButton.CENTER);
    // Loaded from the class path, so the icon resource must be packaged with the application.
    buttonOK.setIcon(new ImageIcon(this.getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/ok16.png")));
    setText(buttonOK, Utils.getResource().getString("OK"));
    // The spacer panels in row 0 pad the grid above the first row and between the label and value
    // columns.
    mainPanel.add(new JPanel(),getConstraints(0,0,0,GridBagConstraints.HORIZONTAL));
    mainPanel.add(new JPanel(),getConstraints(4,0,0,GridBagConstraints.HORIZONTAL));
    mainPanel.add(new JPanel(),getConstraints(3,0,0,GridBagConstraints.VERTICAL));
    mainPanel.add(new JPanel(),getConstraints(2,0,0,GridBagConstraints.HORIZONTAL));
    mainPanel.add(isActiveLabel, getConstraints(1,1,GridBagConstraints.EAST,GridBagConstraints.NONE));
    mainPanel.add(isActiveCB, getConstraints(3,1,GridBagConstraints.WEST,GridBagConstraints.NONE));
    mainPanel.add(new JPanel(), getConstraints(1,2,0,GridBagConstraints.VERTICAL));
    mainPanel.add(feeRecalcStartLabel, getConstraints(1,3,GridBagConstraints.EAST,GridBagConstraints.NONE));
    mainPanel.add(feeRecalcStartCB, getConstraints(3,3,0.5,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL));
    mainPanel.add(new JPanel(), getConstraints(1,4,0,GridBagConstraints.VERTICAL));
    mainPanel.add(feeRecalcDurationLabel, getConstraints(1,5,GridBagConstraints.EAST,GridBagConstraints.NONE));
    mainPanel.add(feeRecalcDurationCB, getConstraints(3,5,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL));
    if(linkType == SlinkType.IpTraffic) {
      mainPanel.add(new JPanel(), getConstraints(1,6,0,GridBagConstraints.VERTICAL));
      mainPanel.add(trafficRecalcStartTB, getConstraints(3,7,0.5,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL));
      mainPanel.add(trafficRecalcStartLabel, getConstraints(1,7,GridBagConstraints.EAST,GridBagConstraints.NONE));
      mainPanel.add(new JPanel(), getConstraints(1,8,0,GridBagConstraints.VERTICAL));        
      mainPanel.add(trafficRecalcDurationLabel, getConstraints(1,9,GridBagConstraints.EAST,GridBagConstraints.NONE));
      mainPanel.add(trafficRecalcDurationTB, getConstraints(3,9,0.5,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL));
    }
    if(linkType == SlinkType.Telephony) {
      mainPanel.add(new JPanel(), getConstraints(1,10,0,GridBagConstraints.VERTICAL));
      mainPanel.add(telRecalcStartLabel, getConstraints(1,11,GridBagConstraints.EAST,GridBagConstraints.NONE));
      mainPanel.add(telRecalcStartTB, getConstraints(3,11,0.5,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL));
      mainPanel.add(new JPanel(), getConstraints(1,12,0,GridBagConstraints.VERTICAL));        
      mainPanel.add(telRecalcDurationLabel, getConstraints(1,13,GridBagConstraints.EAST,GridBagConstraints.NONE));
      mainPanel.add(telRecalcDurationTB, getConstraints(3,13,0.5,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL));
    }
    mainPanel.add(new JPanel(), getConstraints(1,14,0,GridBagConstraints.VERTICAL));        
    mainPanel.add(chargedLabel, getConstraints(1,15,GridBagConstraints.EAST,GridBagConstraints.NONE));
    mainPanel.add(chargedTB, getConstraints(3,15,0.5,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL));
    mainPanel.add(new JPanel(), getConstraints(1,16,0,GridBagConstraints.VERTICAL));        
    mainPanel.add(repaidLabel, getConstraints(1,17,GridBagConstraints.EAST,GridBagConstraints.NONE));
    mainPanel.add(repaidTB, getConstraints(3,17,0.5,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL));
    mainPanel.add(new JPanel(), getConstraints(2,18,0,GridBagConstraints.VERTICAL));
    JPanel op = new JPanel();
    op.setLayout(new GridBagLayout());
    // The button panel spans columns 1 to 3 in row 19 and fills both directions, so the OK button
    // sits under both the label and value columns.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 19;
    gbc.gridwidth = 3;
    gbc.fill = GridBagConstraints.BOTH;
    mainPanel.add(op, gbc);
    op.add(buttonOK,getConstraints(0,0,11,GridBagConstraints.HORIZONTAL));
  }

  /**
   * Treats the value as seconds since the Unix epoch. It widens to long before multiplying by 1000
   * so the product cannot overflow an int. Formatting uses the JVM's default time zone; for
   * example, 86400 prints as 1970-01-02 00:00:00 when the zone is UTC.
   */
  private String printDate(int unixTime) {
    DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date date = new Date((long)unixTime*1000L);
    return sdf.format(date);
  }

  public void setActive(boolean value) {
    isActiveCB.setSelected(value);
  }
  
  /**
   * A value of 0 shows the localized "NA" text instead of the epoch date. The other start setters
   * follow the same rule, but the duration setters do not: a duration of 0 shows as zero days,
   * hours and minutes.
   */
  public void setFeeRecalcStart(int value) {
    feeRecalcStartCB.setText(value == 0 ? Utils.getResource().getString("NA") : printDate(value));
  }

  public void setFeeRecalcDuration(int value) {
    feeRecalcDurationCB.setText(getDurationString(value));
  }

  public void setTelRecalcStart(int value) {
    telRecalcStartTB.setText(value == 0 ? Utils.getResource().getString("NA") : printDate(value));
  }

  public void setTelRecalcDuration(int value) {
    telRecalcDurationTB.setText(getDurationString(value));
  }

  public void setTrafficRecalcStart(int value) {
    trafficRecalcStartTB.setText(value == 0 ? Utils.getResource().getString("NA") : printDate(value));
  }

  public void setTrafficRecalcDuration(int value) {
    trafficRecalcDurationTB.setText(getDurationString(value));
  }

  /**
   * The amount is rounded by Resolve.roundValue and converted to text by string concatenation.
   */
  public void setCharged(double value) {
    chargedTB.setText("" + Resolve.roundValue(value));
  }
  
  public void setRepaid(double value) {
    repaidTB.setText("" + Resolve.roundValue(value));
  }

  /**
   * setupUI must run first because it creates mainPanel and buttonOK, which the rest of the
   * constructor uses. The dialog is centred from the fixed 400×300 size set just before, so the
   * position is known before it is shown. Because the dialog is modal, showing it blocks the
   * caller until one of the three close paths disposes it.
   */
  public PeriodicStatsDialog(SlinkType linkType) {
    setupUI(linkType);
    setTitle(Utils.getResource().getString("Periodic service statistics"));
    setModal(true);
    setContentPane(mainPanel);
    setSize(400, 300);
    setResizable(false);
    Toolkit tk = Toolkit.getDefaultToolkit();
    Dimension ns = tk.getScreenSize();
    Dimension size = this.getSize();
    setLocation((ns.width - size.width) / 2, (ns.height - size.height) / 2);
    buttonOK.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    });
    // Closing by the window box is routed through a listener that disposes the dialog, so the
    // close box, the OK button and Escape all end the same way.
    this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        dispose();
      }
    });
    // close the dialog on ESCAPE
    mainPanel.registerKeyboardAction(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
  }
}
