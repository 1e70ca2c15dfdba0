package biz.evtaro.projects.utmadmin.functions.objects.telephonyServ;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaTelZonesList;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.utmutils.control.Utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * Editor of a telephony service's price list: a table of the directions (zones) by timeranges
 * with the cost of each, and each direction's borders. A double click on a cost opens
 * {@link DlgVoIPpriceListEd} for the cost and the direction's borders; OK saves the service.
 */
public class DlgTelephonyService extends JDialog {
  TelephonyService ts = new TelephonyService();
  /** zone id to "name (id)" */
  private Map zones = new HashMap();
  AbstractTableModel model;
  private JTable table;

  /**
   * Loads the service and the zones and builds the dialog.
   * @param owner the owner window, or null
   * @param sid the telephony service
   * @throws UrfaException if the service or the zones cannot be loaded
   */
  public DlgTelephonyService(Frame owner, int sid) throws UrfaException {
    super(owner, true);
    if (ts.Upload(sid) != 0) {
      throw new UrfaException(Utils.getResource().getString("Cannot get data"));
    }
    UrfaTelZonesList list = new UrfaTelZonesList(UrfaManagerImpl.getInstance());
    list.call();
    for (int i = 0; i < list.getZoneCount(); i++) {
      zones.put(new Integer(list.getZoneIdArray1()[i]),
          list.getNameArray1()[i] + " (" + list.getZoneIdArray1()[i] + ")");
    }
    setTitle(Utils.getResource().getString("Telephony service") + ": " + ts.getServiceName());
    init();
  }

  private void init() {
    // Column 0 is the direction, columns 1..n the timeranges in id order, the last one the borders.
    model = new AbstractTableModel() {
      public int getRowCount() {
        return ts.getDirsCount();
      }

      public int getColumnCount() {
        return ts.getTRsCount() + 2;
      }

      public String getColumnName(int column) {
        if (column == 0) return Utils.getResource().getString("Direction");
        if (column > ts.getTRsCount()) return Utils.getResource().getString("Borders");
        return Utils.getResource().getString("Timerange") + " " + ts.getTRID(column);
      }

      public Object getValueAt(int row, int column) {
        int dir = ts.getDirID(row);
        if (column == 0) {
          Object name = zones.get(new Integer(dir));
          return name != null ? name : "(" + dir + ")";
        }
        if (column > ts.getTRsCount()) {
          StringBuffer b = new StringBuffer();
          TreeMap borders = ts.getBorders(dir);
          for (Iterator itr = borders.keySet().iterator(); itr.hasNext(); ) {
            Object border = itr.next();
            b.append(b.length() == 0 ? "" : "; ").append(border).append(": ").append(borders.get(border));
          }
          return b.toString();
        }
        return ts.getCost(dir, ts.getTRID(column));
      }
    };
    table = new JTable(model);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        int row = table.rowAtPoint(e.getPoint());
        int column = table.convertColumnIndexToModel(table.columnAtPoint(e.getPoint()));
        if (e.getClickCount() == 2 && row >= 0 && column > 0 && column <= ts.getTRsCount()) {
          editCell(row, column);
        }
      }
    });
    JScrollPane scroll = new JScrollPane(table);
    scroll.setPreferredSize(new Dimension(600, 250));

    JButton ok = new JButton(Utils.getResource().getString("OK"));
    ok.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (ts.Save() == 0) {
          dispose();
        }
      }
    });
    JButton cancel = new JButton(Utils.getResource().getString("Cancel"));
    cancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    });
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(ok);
    buttons.add(cancel);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(scroll, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
    setLocationRelativeTo(getOwner());
  }

  /**
   * Edits the cost of a cell and the borders of its direction. The price list editor changes the
   * map it is given even on Cancel, so it gets a copy, and only OK takes the result.
   */
  void editCell(int row, int column) {
    int dir = ts.getDirID(row);
    int tr = ts.getTRID(column);
    DlgVoIPpriceListEd d = new DlgVoIPpriceListEd(this, model.getValueAt(row, 0) + ", "
        + model.getColumnName(column), ts.getCost(dir, tr).doubleValue(), new TreeMap(ts.getBorders(dir)));
    d.setLocationRelativeTo(this);
    d.setVisible(true);
    if (d.ok()) {
      ts.setCost(dir, tr, d.getCost());
      ts.setBorders(dir, d.getBorders());
      model.fireTableDataChanged();
    }
  }
}
