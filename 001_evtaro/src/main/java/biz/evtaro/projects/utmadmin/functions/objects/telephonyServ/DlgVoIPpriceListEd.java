/*
 * Modal dialog that edits a service's cost and a table of borders with coefficients (Long key to
 * Double value). The caller passes a TreeMap that the table model reads and changes in place, with
 * rows following the map's ascending key order, so border edits, additions and deletions land in
 * the caller's map as they happen. The cost is typed into a text field, and ok() turns true only
 * when OK finds a parsable, non-negative cost, after which getCost() returns it. Each edit or menu
 * action rebuilds the JTable through refresh_table, and a right-click popup menu adds or deletes
 * rows.
 */
package biz.evtaro.projects.utmadmin.functions.objects.telephonyServ;

import biz.evtaro.utmutils.control.Logger;
import biz.evtaro.utmutils.control.Utils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class DlgVoIPpriceListEd extends JDialog implements KeyListener {
  private Logger log = Utils.getLogger();

  private JPanel jPanel;
  private JPanel jPanel_up;
  private JPanel jPanel_down;
  private JPanel jPanel_down_up;
  private JPanel jPanel_down_down;

  private JTextField jCost;

  private JPanel jPanel_Buttons;
  private JButton jButton_Ok;
  private JButton jButton_Cancel;

  private final static int width = 500;
  /**
   * Rigid area 250 wide and 10 high, put across the top row as spacing above the cost field.
   */
  private final static Dimension vskip = new Dimension(200 + 50, 10);

  /**
   * Stays 0 until OK validates the cost; ok() reports whether it became non-zero.
   */
  private int res;
  private double cost;
  /**
   * The caller's own map, edited in place by the table model and the menu actions; keys are Long
   * borders, values Double coefficients.
   */
  private TreeMap borders;

  private JTable jTable;
  private TableModel table_model;
  private Vector column_names;

  private JScrollPane jScrollPane;

  /**
   * AWT popup attached to each new table, with Add and Delete acting on borders.
   */
  private PopupMenu MyMenu;

  public boolean ok() {
    if (res != 0) return true;
    return false;
  }

  public double getCost() {
    return cost;
  }

  public TreeMap getBorders() {
    return borders;
  }

  /**
   * Modal over the given dialog. An exception while building is printed and logged, and the dialog
   * is still returned.
   */
  public DlgVoIPpriceListEd(JDialog d, String title, double cost, TreeMap borders) {
    super(d, title, true);
    this.setSize(400, 300);
    this.setResizable(false);

    this.borders = borders;
    this.cost = cost;

    try {
      init();
      pack();
    }
    catch (Exception e) {
      e.printStackTrace();
      log.log(0,"Error edit cost: "+e.getMessage());
    }
  }

  private void init() throws Exception {

    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1.0d;
    gbc.insets = new Insets(0, 0, 0, 0);

    Insets pinset = new Insets(1, 10, 10, 10);
    jPanel = new JPanel();
    jPanel.setLayout(new BorderLayout(5, 5));
    jPanel.setBorder(BorderFactory.createTitledBorder(Utils.getResource().getString("Edit cost")));

    // Both sections use InsetPanel, so their content sits 1 pixel from the top and 10 from the
    // other edges.
    jPanel_up = new InsetPanel(pinset);
    jPanel_down = new InsetPanel(pinset);

    jPanel.add(jPanel_up, BorderLayout.NORTH);
    jPanel.add(jPanel_down, BorderLayout.CENTER);

    jPanel_up.setLayout(gbl);

    // REMAINDER ends the row after the spacer; the label put beside it is empty.
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    addLabeledComponentToGBL("", Box.createRigidArea(vskip), gbl, gbc, jPanel_up);
    gbc.gridwidth = 1;

    // Enter and Escape pressed in this field act as OK and Cancel through keyPressed.
    jCost = new JTextField("" + cost);
    jCost.addKeyListener(this);
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    addLabeledComponentToGBL(Utils.getResource().getString("Cost"), jCost, gbl, gbc, jPanel_up);

    column_names = new Vector();
    column_names.add(Utils.getResource().getString("Border"));
    column_names.add(Utils.getResource().getString("Coefficient"));

    // An empty map gets border 0 with coefficient 1 so the table starts with one row; this entry
    // is written into the caller's map.
    if (borders.size() == 0) {
      borders.put(new Long(0), new Double(1));
    }

    // Rows map to keys by position in the sorted key set, rebuilt on each call: with borders
    // {0→1.0, 60→0.5}, row 1 is border 60 with coefficient 0.5.
    table_model = new AbstractTableModel() {
      public int getColumnCount() {
        return column_names.size();
      }

      public int getRowCount() {
        return borders.size();
      }

      public Object getValueAt(int rowIndex, int columnIndex) {
        if (columnIndex == 0) {
          return borders.keySet().toArray()[rowIndex];
        }
        else
        if (columnIndex == 1) {
          return borders.get(borders.keySet().toArray()[rowIndex]);
        }
        return new String("Unknown");
      }

      // Long and Double column classes make JTable render and edit the two columns as numbers.
      public Class getColumnClass(int columnIndex) {
        if (columnIndex == 0) return (new Long(0)).getClass();
        else
        if (columnIndex == 1) return (new Double(0)).getClass();
        return (new String("")).getClass();
      }

      public String getColumnName(int columnIndex) {
        return (String)column_names.get(columnIndex);
      }

      public boolean isCellEditable(int rowIndex, int columnIndex) {
        return true;
      }

      // Removes the old entry before putting the new one: a coefficient edit keeps the key, while
      // a border edit moves the coefficient to the new key and re-sorts the rows. If that key
      // already exists, its coefficient is replaced and the row count drops by one.
      public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        Object key = borders.keySet().toArray()[rowIndex];
        Object value = borders.get(borders.keySet().toArray()[rowIndex]);
        borders.remove(key);
        if (columnIndex == 1) {
          borders.put(key, aValue);
        }
        else
        if (columnIndex == 0) {
          borders.put(aValue, value);
        }
        // The model fires no change events, so the table is rebuilt to show the new rows.
        refresh_table();
      }

    };

    gbc.gridwidth = GridBagConstraints.REMAINDER;
    jScrollPane = new JScrollPane();
    jScrollPane.setPreferredSize(new Dimension(100, 200));

    MyMenu = new PopupMenu();
    MenuItem mi_add = new MenuItem(Utils.getResource().getString("Add"));
    mi_add.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Button_Add_actionPerformed(e);
      }
    });
    MyMenu.add(mi_add);
    MenuItem mi_delete = new MenuItem(Utils.getResource().getString("Delete"));
    mi_delete.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Button_Delete_actionPerformed(e);
      }
    });
    MyMenu.add(mi_delete);

    // Puts the first table into the scroll pane before the pane is added to the panel.
    refresh_table();

    addLabeledComponentToGBL(Utils.getResource().getString("Borders"), jScrollPane, gbl, gbc, jPanel_up);

    // down (button panel)

    this.getContentPane().setLayout(new BoxLayout(this.getContentPane(), BoxLayout.Y_AXIS));
    this.getContentPane().add(jPanel, BorderLayout.NORTH);
    this.getContentPane().add(Box.createRigidArea(new Dimension(1, 5)));
    jPanel_Buttons = new JPanel();
    jPanel_Buttons.setLayout(new BoxLayout(jPanel_Buttons, BoxLayout.X_AXIS));
    jButton_Ok = new JButton(Utils.getResource().getString("OK"));
    jButton_Cancel = new JButton(Utils.getResource().getString("Cancel"));
    jPanel_Buttons.add(jButton_Ok);
    jPanel_Buttons.add(jButton_Cancel);
    this.getContentPane().add(jPanel_Buttons);
    this.getContentPane().add(Box.createRigidArea(new Dimension(1, 5)));

    jButton_Ok.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton_Ok_actionPerformed();
      }
    });
    jButton_Cancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton_Cancel_actionPerformed();
      }
    });

    res = 0;
  }

  /**
   * Replaces the table in the viewport with a fresh one on the same model and re-attaches the
   * popup and mouse listener; the old table's selection is lost.
   */
  private void refresh_table() {
    if (jTable != null) jScrollPane.getViewport().remove(jTable);

    jTable = new JTable(table_model);
    jTable.add(MyMenu);
    jTable.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        t_mousePressed(e);
      }

      public void mouseReleased(MouseEvent e) {
        t_mouseReleased(e);
      }

      public void mouseClicked(MouseEvent e) {
        t_mouseDoubleClick(e);
      }
    });
    jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jScrollPane.getViewport().add(jTable);
  }

  /**
   * Selects the row under the pointer on any button press, so Delete from the popup acts on the
   * row that was right-clicked; a press below the last row changes nothing.
   */
  private void t_mousePressed(MouseEvent e) {
    int row = jTable.rowAtPoint(e.getPoint());
    if (row == -1) return;
    jTable.setRowSelectionInterval(row, row);
  }

  /**
   * Shows the popup at the pointer, and only on a right-button release.
   */
  private void t_mouseReleased(MouseEvent e) {
    if (SwingUtilities.isRightMouseButton(e) == false) {
      return;
    }
    MyMenu.show(e.getComponent(), e.getX(), e.getY());
  }

  public void t_mouseDoubleClick(MouseEvent e) {
  }

  /**
   * Adds a row one past the largest border, with coefficient 1: with last key 60 the new row is
   * 61→1.0. lastKey is cast to Long, so the keys must be Long.
   */
  private void Button_Add_actionPerformed(ActionEvent e) {
    if (borders.size() == 0) {
      borders.put(new Long(0), new Double(1));
    }
    else {
      borders.put(new Long(((Long)borders.lastKey()).longValue()+1), new Double(1));
    }
    refresh_table();
  }

  /**
   * Removes the key at the selected row's position in the sorted keys and returns when nothing is
   * selected; the last row can be removed, leaving the table empty.
   */
  private void Button_Delete_actionPerformed(ActionEvent e) {
    int Index = jTable.getSelectedRow();
    if (Index < 0) return;
    Object key = borders.keySet().toArray()[Index];
    borders.remove(key);
    refresh_table();
  }

  public void keyTyped(KeyEvent e) {
    // Not handled
  }

  public void keyReleased(KeyEvent e) {
    // Not handled
  }

  /**
   * Registered only on the cost field.
   */
  public void keyPressed(KeyEvent e) {
    int code = e.getKeyCode();
    if (code == KeyEvent.VK_ENTER) {
      jButton_Ok_actionPerformed();
    }
    else
    if (code == KeyEvent.VK_ESCAPE) {
      jButton_Cancel_actionPerformed();
    }
  }

  /**
   * An empty field, or a value that fails to parse or is negative, is logged and the dialog stays
   * open; only a valid cost sets res to 1 and closes it.
   */
  private void jButton_Ok_actionPerformed() {
    if (jCost.getText().length() == 0) {
      log.log(2,"Cost is empty");
      jCost.requestFocus();
      return;
    }

    try {
      cost = Double.parseDouble(jCost.getText());
      if (cost < 0) {
        throw new Exception("Cost is negative");
      }
    }
    catch (Exception e) {
      log.log(1,"Error cost formt: "+e.getMessage());
      return;
    }

    res = 1;
    this.setVisible(false);
    this.dispose();
  }

  /**
   * Closes without touching res, so ok() stays false; border edits already made to the map remain.
   */
  private void jButton_Cancel_actionPerformed() {
    this.setVisible(false);
    this.dispose();
  }

  /**
   * Adds an unstretched label cell, then the component with the caller's constraints. The label
   * uses a clone so gbc itself is not changed, and a null component becomes an empty label.
   */
  private void addLabeledComponentToGBL(final String labelNm, Component comp,
                                        GridBagLayout gbl, GridBagConstraints gbc, Container cont) {
    JLabel jlabel = new JLabel(labelNm);
    GridBagConstraints gbclabel = (GridBagConstraints) gbc.clone();
    gbclabel.insets = new Insets(2, 2, 2, 0);
    gbclabel.gridwidth = 1;
    gbclabel.weightx = 0d;
    if (comp == null) comp = new JLabel("");
    gbl.setConstraints(jlabel, gbclabel);
    cont.add(jlabel);
    gbl.setConstraints(comp, gbc);
    cont.add(comp);
  }

  /**
   * Panel whose insets are the fixed value given, which the layout uses as its margin.
   */
  class InsetPanel extends JPanel {
    Insets i;
    InsetPanel(Insets i) {
      this.i = i;
    }

    public Insets getInsets() {
      return i;
    }

  }

}
