/*
 * Provides an abstract Swing tab that shows one table of map rows with add, edit, read, delete and
 * refresh buttons, while subclasses supply the columns, the rows, row removal and the item dialog.
 * The constructor builds the layout and the table at once and asks the subclass for its mode and
 * columns. The first getPanel call runs init, which wires the buttons, hides or disables them by
 * mode, admin status and permissions, then starts the first load. Loads from init, the refresh
 * button, the menu and delete all go through the synchronized refreshAction, which refills the
 * table from setTableData and restores the selection by "id". Edit and read open the subclass's
 * DFModel for the first selected row, and add opens it with null; double-click and the context
 * menu choose among these by mode and permission.
 */
package biz.evtaro.utmtray.gui.model.tab;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.swing.RollPane;
import biz.evtaro.swing.table.MapTableModel;
import biz.evtaro.swing.table.TablePanelAdapter;
import biz.evtaro.swing.table.impl.TablePanelImpl;
import biz.evtaro.utmtray.gui.model.dialog.DFModel;
import biz.evtaro.utmtray.gui.model.filter.FilterForm;
import biz.evtaro.utmutils.control.Utils;
import biz.evtaro.utmutils.utils.dialogs.Dialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

/**
 * For models which contain one table and add/delete/edit/refresh buttons.
 * 
 */
public abstract class TabPanelWithTable extends TabPanel {

	/** Constant <code>NORMAL_MODE=1</code> */
	public static final int NORMAL_MODE = 1;
	/** Constant <code>REFRESH_MODE=2</code> */
	public static final int REFRESH_MODE = 2;
	/** Constant <code>NO_DELETE_MODE=3</code> */
	public static final int NO_DELETE_MODE = 3;

	/**
	 * Created in createTable during construction; init registers buttons with it so they follow
	 * the selection, and refreshAction fills its model.
	 */
	protected TablePanelImpl mainTablePanel;
	protected JButton refreshButton;
	protected JButton addButton;
	protected JButton editButton;
	protected JButton deleteButton;
	/**
	 * Root of the tab, returned by getPanel and $$$getRootComponent$$$; the table fills its centre
	 * and the button and filter area sits above it.
	 */
	private JPanel mainPanel;
	protected JButton readButton;
	/**
	 * Empty BorderLayout cell at grid column 1, left of the standard buttons, which
	 * getAdditionalButtonsPanel exposes so subclasses can add their own controls;
	 * additionalButtonPanel2 is the matching cell at column 7, right of refresh.
	 */
	private JPanel additionalButtonsPanel;
	/**
	 * Each standard button sits in its own wrapper panel so that init can hide the whole cell,
	 * spacer included, by mode or permission.
	 */
	private JPanel delPanel;
	private JPanel addPanel;
	private JPanel editPanel;
	/**
	 * Copy of the last loaded rows, filled only when useFilter returns true; the filter form
	 * receives it and the Clear button refills the table from it.
	 */
	Vector<Map<String, Object>> dataTable = new Vector<Map<String, Object>>();
	/**
	 * True by default, so refresh loads rows on a new thread; set it to false before the first
	 * getPanel call to have init load rows on the calling thread.
	 */
	private boolean useThread = true;
	protected JPanel readPanel;
	private JPanel additionalButtonPanel2;
	private JPanel filterPanel;
	private JPanel buttonsPanel;
	private JPanel refPanel;
	private JPanel bottomPanel;
	private JPanel southPanel;
	private JPanel eastPanel;
	private boolean noContextMenu = false;
	Map<String, String> columnNames;
	/**
	 * Permission arrays passed to isPermitted; in every check in this class a null array counts as
	 * granted.
	 */
	private int[] addPermission;
	private int[] editPermission;
	private int[] deletePermission;
	private int[] readPermission;
	/**
	 * Read once from getMode in createUIComponents during construction; init hides buttons by it,
	 * and doubleClick and the context menu check it again.
	 */
	private int mode;
	/**
	 * After setSelectMode, a double-click presses btn instead of editing or reading; nothing in
	 * this class turns this back off.
	 */
	private boolean selectMode = false;
	private JButton btn;
	/**
	 * Built in init only when useFilter returns true, after the first refresh has started, so
	 * refreshAction skips filtering while it is still null.
	 */
	private FilterForm ff;

	/**
	 * <p>Constructor for TabPanelWithTable.</p>
	 */
	public TabPanelWithTable() {
		super();
		// The setup calls getMode and getColumnNames from this constructor, before a subclass's
		// field initializers and constructor body run, so those overrides must not rely on
		// subclass instance fields.
		$$$setupUI$$$();

	}

	/**
	 * <p>Setter for the field <code>useThread</code>.</p>
	 *
	 * @param useThread a boolean.
	 */
	public void setUseThread(boolean useThread) {
		this.useThread = useThread;
	}

	/**
	 * <p>Getter for the field <code>southPanel</code>.</p>
	 *
	 * @return a {@link javax.swing.JPanel} object.
	 */
	public JPanel getSouthPanel() {
		return southPanel;
	}

	/**
	 * <p>Getter for the field <code>eastPanel</code>.</p>
	 *
	 * @return a {@link javax.swing.JPanel} object.
	 */
	public JPanel getEastPanel() {
		return eastPanel;
	}

	/**
	 * <p>useFilter.</p>
	 *
	 * @return a boolean.
	 */
	protected boolean useFilter() {
		// Subclasses return true to keep dataTable filled and to get a filter form above the
		// table; init and every refreshAction read this value.
		return false;
	}

	/**
	 * <p>Getter for the field <code>readPanel</code>.</p>
	 *
	 * @return a {@link javax.swing.JPanel} object.
	 */
	public JPanel getReadPanel() {
		return readPanel;
	}
	
	/**
	 * <p>Setter for the field <code>noContextMenu</code>.</p>
	 *
	 * @param noContextMenu a boolean.
	 */
	public void setNoContextMenu(boolean noContextMenu){
		this.noContextMenu = noContextMenu;
	}

	/**
	 * <p>Getter for the field <code>buttonsPanel</code>.</p>
	 *
	 * @return a {@link javax.swing.JPanel} object.
	 */
	public JPanel getButtonsPanel() {
		return buttonsPanel;
	}

	/**
	 * <p>getTabName.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	@Override
	public abstract String getTabName();
	/**
	 * <p>getMode.</p>
	 *
	 * @return one of modes
	 */
	public abstract int getMode();
	/**
	 * <p>getColumnNames.</p>
	 *
	 * @return a {@link java.util.Map} object.
	 */
	public abstract Map<String, String> getColumnNames();

	/**
	 * <p>setTableData.</p>
	 *
	 * @throws biz.evtaro.control.transport.urfa.UrfaException if any.
	 * @return a {@link java.util.Vector} object.
	 */
	public abstract Vector<Map<String, Object>> setTableData() throws UrfaException;

	/**
	 * <p>removeItem.</p>
	 *
	 * @param row a {@link java.util.Map} object.
	 * @throws biz.evtaro.control.transport.urfa.UrfaException if any.
	 */
	public abstract void removeItem(Map<String, Object> row) throws UrfaException;

	/**
	 * {@inheritDoc}
	 *
	 * Return panel
	 */
	@Override
	public JComponent getPanel() {
		// The tab is shown when no refresh permission is set, when that permission is granted, or
		// whenever the user is not an admin; otherwise an empty label takes its place and init
		// does not run. refreshPermission, init, log and resource are inherited from TabPanel.
		if (refreshPermission == null || UrfaManagerImpl.getInstance().isPermitted(refreshPermission) || !Utils.isAdmin()) {
			// Only the first call initializes; init sets the flag itself after its first refresh,
			// so later calls return the same mainPanel.
			if (!init) {
				log.log(10, "Initializing " + getTabName());
				init();
				log.log(10, "Initializing " + getTabName() + " complete");
			}
			return mainPanel;
		} else {
			return new JLabel("");
		}
	}
	
	/** {@inheritDoc} */
	@Override
	protected void init() {

		applyPermissions();

		addButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				add();
			}
		});

		editButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				edit();
			}
		});

		deleteButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				delete();
			}
		});

		refreshButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});

		readButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				read();
			}
		});
		
		// REFRESH_MODE hides the add, edit and delete cells and NO_DELETE_MODE hides only delete;
		// the read cell may still be hidden below by the permission checks.
		switch (mode) {
		case REFRESH_MODE:
			addPanel.setVisible(false);
			delPanel.setVisible(false);
			editPanel.setVisible(false);
			break;
		case NO_DELETE_MODE:
			delPanel.setVisible(false);
			break;
		default:
			break;
		}

		// For admins each action is checked against its permission; non-admins skip every check
		// and get edit and delete registered with the read cell hidden.
		if (Utils.isAdmin()) {
			if (addPermission != null && !UrfaManagerImpl.getInstance().isPermitted(addPermission)) {
				// A disabled button is not registered with the table panel, so it stays disabled
				// whatever the selection.
				addButton.setEnabled(false);
			}
			// With edit and read both granted, edit covers viewing and the read cell is hidden;
			// with only read granted, read replaces edit; with neither, read is hidden and edit
			// stays disabled because it is not registered.
			if ((editPermission == null || UrfaManagerImpl.getInstance().isPermitted(editPermission))
					&& (readPermission == null || UrfaManagerImpl.getInstance().isPermitted(readPermission)) ) {
				mainTablePanel.registerOneRowButton(editButton);
				mainTablePanel.registerOneRowButton(readButton);
				readPanel.setVisible(false);
				
			} else {
				if (readPermission == null || UrfaManagerImpl.getInstance().isPermitted(readPermission)) {
					mainTablePanel.registerOneRowButton(readButton);
					editPanel.setVisible(false);
				} else {
					readPanel.setVisible(false);
					editButton.setEnabled(false);
				}
			}
			// Delete follows the selection as a multi-row button; the Delete key works only in
			// this branch and only with a selection, and still goes through the confirmation in
			// delete.
			if (deletePermission == null || UrfaManagerImpl.getInstance().isPermitted(deletePermission)) {
				mainTablePanel.registerMultiRowButton(deleteButton);

				mainTablePanel.getTable().addKeyListener(new KeyListener() {
					@Override
					public void keyTyped(KeyEvent e) {
					}

					@Override
					public void keyPressed(KeyEvent e) {
						if ((KeyEvent.VK_DELETE == e.getKeyCode()) && (mainTablePanel.getSelectedTableRows().length > 0))
							delete();
					}

					@Override
					public void keyReleased(KeyEvent e) {
					}
				});
			} else {
				deleteButton.setEnabled(false);
			}
		} else {
			mainTablePanel.registerOneRowButton(editButton);
			mainTablePanel.registerMultiRowButton(deleteButton);
			readPanel.setVisible(false);
		}

		// The first load starts before the init flag is set; with useThread it may still be
		// running while the filter form below is built.
		refresh();
		init = true;
		
		if (useFilter()) {
			ff = new FilterForm(mainTablePanel, dataTable);
			// The filter form's root goes into a RollPane titled with the localized "Filter"
			// string inside filterPanel, above the buttons.
			RollPane filterRP = new RollPane(resource.getString("Filter"),ff.$$$getRootComponent$$$(),true);
			filterPanel.add(filterRP);
			ff.getClearButton().addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Clear refills the table with every row from the last load, in load order,
					// which brings back any row the filter had removed.
					mainTablePanel.getTableModel().removeAllRows();
					for (Map<String, Object> row : dataTable) {
						mainTablePanel.getTableModel().addRow(row);
					}
				}
			});
		}
	}

	@Override
	protected Component getMainPanel() {
		return null;
	}

	/**
	 * <p>Refresh data, in a new thread if <code>useThread</code> is set.</p>
	 */
	@Override
	public void refresh() {
		// With useThread each call starts its own thread; the lock on refreshAction makes
		// overlapping refreshes run one after another instead of interleaving.
		if (useThread) {
			Thread t = new Thread() {
				@Override
				public void run() {
					log.log(10, "Refresh " + getTabName());
					refreshAction();
					log.log(10, "Refresh " + getTabName() + " complete");
				};
			};
			t.start();
		} else {
			log.log(10, "Refresh " + getTabName());
			refreshAction();
			log.log(10, "Refresh " + getTabName() + " complete");
		}
	}

	/**
	 * <p>refreshAction.</p>
	 * One at a time: two refresh threads (a report tab's first refresh and that of its first
	 * type) would otherwise both clear the rows and then both add theirs.
	 */
	private synchronized void refreshAction() {
		// The selection is kept by "id" value, not by row index, because a reload can change the
		// order and number of rows; this happens only when the columns include an "id" key, and
		// the cast requires the values to be Integers.
		Set<Integer> selectedIndexes = new HashSet<Integer>();

		if (getColumnNames().containsKey("id") && (mainTablePanel.getSelectedTableRows().length != 0)) {
			for (Map<String, Object> row : mainTablePanel.getSelectedTableRows()) {
				selectedIndexes.add((Integer) row.get("id"));
			}
		}
		// The table and dataTable are both emptied before the load, so a failed load leaves them
		// empty or holding only the rows added before the exception.
		mainTablePanel.getTableModel().removeAllRows();

		dataTable.clear();
		try {
			// setTableData is the subclass hook that fetches the rows; each row goes into the
			// table model and, when filtering is on, into dataTable as well.
			for (Map<String, Object> row : setTableData()) {
				mainTablePanel.getTableModel().addRow(row);
				if (useFilter())
					dataTable.add(row);
			}
		} catch (UrfaException e) {
			// A failed fetch is logged under the localized tab name, and the filter and
			// reselection steps below still run.
			log.error(resource.getString(getTabName()) + ": " + resource.getString("Cannot get data list"), e);
		}
		if ((useFilter()) && (ff != null))
			ff.filter();
		// Example: ids 5 and 9 are selected and the reload returns ids 3, 5 and 9 at indices 0, 1
		// and 2, so rows 1 and 2 are selected again; an id that is gone selects nothing, and with
		// a filter only rows still in the model after ff.filter() can be reselected.
		if (!(selectedIndexes.size() == 0))
			for (int i = 0; i < mainTablePanel.getTableModel().getRowCount(); i++)
				if (selectedIndexes.contains((Integer) mainTablePanel.getTableModel().getRow(i).get("id")))
					mainTablePanel.getTable().addRowSelectionInterval(i, i);
	}

	/** {@inheritDoc} */
	@Override
	protected void refreshTab() throws UrfaException {
	}

	/**
	 * <p>delete.</p>
	 */
	protected void delete() {

		// Confirmation comes first; if the user declines, nothing is removed and no refresh runs.
		if (Dialogs.showYesNoDialog(resource.getString("delete_warn") + " \"" + resource.getString(getTabName()) + "\"?")) {
			log.log(10, "Delete element - " + getTabName());
			try {
				// Rows are removed one at a time in selection order; the first UrfaException ends
				// the loop, leaving the later rows, and the refresh below still runs to show what
				// was removed.
				for (Map<String, Object> row : mainTablePanel.getSelectedTableRows()) {
					removeItem(row);
				}

			} catch (UrfaException e) {
				log.error(resource.getString(getTabName()) + ": " + resource.getString("Cannot delete item(s)"), e);
			}

			refresh();

			log.log(10, "Delete element - " + getTabName() + " complete");
		}
	}

	/**
	 * <p>edit.</p>
	 */
	protected void edit() {
		log.log(10, "Edit element - " + getTabName());
		// Uses only the first selected row, so at least one row must be selected; with an empty
		// selection index 0 throws.
		getItemDialog(mainTablePanel.getSelectedTableRows()[0]).run(this);
	}

	/**
	 * <p>getItemDialog.</p>
	 *
	 * @param row a {@link java.util.Map} object.
	 * @return a {@link biz.evtaro.utmtray.gui.model.dialog.DFModel} object.
	 */
	public abstract DFModel getItemDialog(Map<String, Object> row);

	/**
	 * <p>add.</p>
	 */
	protected void add() {
		log.log(10, "Add element - " + getTabName());
		// add passes null where edit and read pass the selected row, so getItemDialog
		// implementations must accept null.
		getItemDialog(null).run(this);
	}

	/**
	 * <p>read.</p>
	 */
	protected void read() {
		log.log(10, "Read element - " + getTabName());
		DFModel dlg = getItemDialog(mainTablePanel.getSelectedTableRows()[0]);
		// Builds the same dialog that edit would open for the first selected row and switches it
		// to read-only before it runs.
		dlg.setReadOnly();
		dlg.run(this);
	}

	/**
	 * <p>doubleClick.</p>
	 */
	protected void doubleClick() {
		// In select mode the double-click becomes a click on the stored button; otherwise edit
		// wins over read, and in REFRESH_MODE nothing happens. These checks ignore admin status,
		// and edit needs only the edit permission.
		if (selectMode)
			btn.doClick();
		else {
			if (((mode == NORMAL_MODE) || (mode == NO_DELETE_MODE))
					&& ((editPermission == null || UrfaManagerImpl.getInstance().isPermitted(editPermission)))) {
				edit();
			} else {
				if (((mode == NORMAL_MODE) || (mode == NO_DELETE_MODE))
						&& ((readPermission == null || UrfaManagerImpl.getInstance().isPermitted(readPermission)))) {
					read();
				}
			}

		}
	}
	/**
	 * In select mode a double-click on a row presses the given button
	 * @param btn button to press on double-click
	 */
	public void setSelectMode(JButton btn){
		// A later call replaces the stored button.
		selectMode = true;
		this.btn = btn;
	}
	
	/**
	 * <p>createUIComponents.</p>
	 */
	private void createUIComponents() {
		// Runs first in $$$setupUI$$$, so mode and columnNames are set before the table is built
		// and before init reads mode.
		mode = getMode();
		columnNames = getColumnNames();
		createTable();
	}

	/**
	 * <p>createTable.</p> Create mainTable
	 */
	protected void createTable() {
		log.log(10, "Create table - " + getTabName());
		// The name joins the concrete class name and the tab name with "_", so each subclass tab
		// gets its own name even when the tab names match.
		mainTablePanel = new TablePanelImpl(this.getClass().getName()+"_"+getTabName(), true);
		MapTableModel tableModel = mainTablePanel.getTableModel();

		if (columnNames != null) {
			// Columns are added in the key order of the returned map, so a subclass that needs a
			// fixed order should return an ordered map such as LinkedHashMap; each key is passed
			// together with its value. A null map is logged and the table gets no columns.
			for (String columnName : columnNames.keySet()) {
				tableModel.addColumn(columnName, columnNames.get(columnName), true, false);
			}
		} else {
			log.log(1, "No column defined");
		}
		mainTablePanel.setEditable(false);
		mainTablePanel.setAppendable(false);
		mainTablePanel.setTablePanelListener(new TablePanelAdapter() {
			@Override
			public JMenuItem[] getTableContextMenuItems(Map<String, Object>[] selectedRows) {
				
				
				// The menu is rebuilt on each request, and noContextMenu suppresses it for every
				// selection.
				if (noContextMenu)
					return new JMenuItem[0];
				
				JMenuItem miEdit = new JMenuItem(Utils.getResource().getString("Edit"));
				JMenuItem miRead = new JMenuItem(Utils.getResource().getString("Read"));
				JMenuItem miRefresh = new JMenuItem(Utils.getResource().getString("Refresh"));
				JMenuItem miDelete = new JMenuItem(Utils.getResource().getString("Delete"));
				
				// These hooks see the items before they are placed; a subclass can change an
				// item's visibility, but which items go into the menu is decided below.
				isEditVisible(miEdit);
				isReadVisible(miRead);
				isDeleteVisible(miDelete);
				
				miRefresh.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						refresh();
					}
				});
				miEdit.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						edit();
					}
				});
				miDelete.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						delete();
					}
				});

				miRead.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						read();
					}
				});

				// With nothing selected only refresh is offered; with several rows, delete and
				// refresh are offered but never edit or read, since those act on one row.
				if (selectedRows.length < 1) {
					return new JMenuItem[] { miRefresh };
				} else if (selectedRows.length > 1) {
					ArrayList<JMenuItem> menu = new ArrayList<JMenuItem>();

					if (Utils.isAdmin()) {
						// Admins see delete only in NORMAL_MODE with delete permission; non-admins
						// always see it, even in modes where init hid the delete button.
						if ((mode == NORMAL_MODE) && ((deletePermission == null) || (UrfaManagerImpl.getInstance().isPermitted(deletePermission)))) {
							menu.add(miDelete);
						}
					} else {
						menu.add(miDelete);
					}
					menu.add(miRefresh);

					return menu.toArray(new JMenuItem[menu.size()]);
				} else {
					ArrayList<JMenuItem> menu = new ArrayList<JMenuItem>();

					if (Utils.isAdmin()) {
						// Unlike the buttons, the edit item needs both edit and read permission;
						// with read alone it becomes a read item, and in REFRESH_MODE admins get
						// neither; non-admins always get edit.
						if (((mode == NORMAL_MODE) || (mode == NO_DELETE_MODE))
								&& ((editPermission == null || UrfaManagerImpl.getInstance().isPermitted(editPermission)))
								&& ((readPermission == null || UrfaManagerImpl.getInstance().isPermitted(readPermission)))) {
							menu.add(miEdit);
						} else {
							if (((mode == NORMAL_MODE) || (mode == NO_DELETE_MODE)) && ((readPermission == null || UrfaManagerImpl.getInstance().isPermitted(readPermission)))) {
								menu.add(miRead);
							}
						}
					} else {
						menu.add(miEdit);
					}
					if (Utils.isAdmin()) {
						if ((mode == NORMAL_MODE) && ((deletePermission == null) || (UrfaManagerImpl.getInstance().isPermitted(deletePermission)))) {
							menu.add(miDelete);
						}
					} else {
						menu.add(miDelete);
					}

					menu.add(miRefresh);

					// getMenuItems is called twice here, so overrides should return the same items
					// on each call; a null result adds nothing, and any items follow refresh.
					if (getMenuItems(selectedRows) != null) {
						for (JMenuItem mi : getMenuItems(selectedRows)) {
							menu.add(mi);
						}
					}

					return menu.toArray(new JMenuItem[menu.size()]);
				}
			}

			@Override
			public void performTableRowDoubleClicked(Map<String, Object> row) {
				// Double-clicks go through doubleClick, so select mode and the mode and permission
				// rules apply there too.
				doubleClick();
			}

			@Override
			public void performSelectionChanged(Map<String, Object>[] selectedRows) {
			}

			@Override
			public void performRowModified(Map<String, Object> row) {
			}

			@Override
			public void performColumnVisibilityChanged(String columnId, boolean isVisible) {
			}
		});
		mainTablePanel.applyTableSettings();

		log.log(10, "Create table - " + getTabName() + " complete");
	}

	/**
	 * visibility for edit menu
	 * 
	 * @param mi
	 */
	protected void isEditVisible(JMenuItem mi) {
		// leave visible
	}

	/**
	 * visibility for read menu
	 * 
	 * @param mi
	 */
	protected void isReadVisible(JMenuItem mi) {
		// leave visible
	}

	/**
	 * visibility for delete menu
	 * 
	 * @param mi
	 */
	protected void isDeleteVisible(JMenuItem mi) {
		// leave visible
	}

	/**
	 * <p>Getter for the field <code>tableData</code>.</p>
	 *
	 * @return a {@link java.util.Vector} object.
	 */
	public Vector<Map<String, Object>> getTableData() {
		// Returns the model's data vector itself, not a copy.
		return mainTablePanel.getTableModel().data;
	}

	/**
	 * <p>Getter for the field <code>additionalButtonsPanel</code>.</p>
	 *
	 * @return a {@link javax.swing.JPanel} object.
	 */
	public JPanel getAdditionalButtonsPanel() {
		return additionalButtonsPanel;
	}

	/**
	 * <p>Getter for the field <code>additionalButtonPanel2</code>.</p>
	 *
	 * @return a {@link javax.swing.JPanel} object.
	 */
	public JPanel getAdditionalButtonPanel2() {
		return additionalButtonPanel2;
	}

	/**
	 * <p>Getter for the field <code>bottomPanel</code>.</p>
	 *
	 * @return a {@link javax.swing.JPanel} object.
	 */
	public JPanel getBottomPanel() {
		return bottomPanel;
	}

	/**
	 * <p>Getter for the field <code>mainTablePanel</code>.</p>
	 *
	 * @return a {@link biz.evtaro.swing.table.impl.TablePanelImpl} object.
	 */
	public TablePanelImpl getMainTablePanel() {
		return mainTablePanel;
	}

	/**
	 * <p>getMenuItems.</p>
	 *
	 * @param selectedRows an array of {@link java.util.Map} objects.
	 * @return an array of {@link javax.swing.JMenuItem} objects.
	 */
	protected JMenuItem[] getMenuItems(Map<String, Object>[] selectedRows) {
		// Subclasses override this to add items after refresh in the single-row menu; null adds
		// none.
		return null;
	}

	/**
	 * Method generated by IntelliJ IDEA GUI Designer >>> IMPORTANT!! <<< DO NOT
	 * edit this method OR call it in your code!
	 *
	 * @noinspection ALL
	 */
	private void $$$setupUI$$$() {
		// The table must exist before mainPanel can place it in its centre. panel1 (north) holds
		// buttonsPanel in row 0 and filterPanel in row 1 of column 1; row 2 of buttonsPanel runs
		// additionalButtonsPanel, add, edit, read, delete, refresh and additionalButtonPanel2
		// across columns 1 to 7, with stretching empty panels in columns 0 and 8.
		createUIComponents();
		mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout(0, 0));
		mainPanel.add(mainTablePanel, BorderLayout.CENTER);
		final JPanel panel1 = new JPanel();
		panel1.setLayout(new GridBagLayout());
		mainPanel.add(panel1, BorderLayout.NORTH);
		buttonsPanel = new JPanel();
		buttonsPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc;
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		panel1.add(buttonsPanel, gbc);
		additionalButtonsPanel = new JPanel();
		additionalButtonsPanel.setLayout(new BorderLayout(0, 0));
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 0.1;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		buttonsPanel.add(additionalButtonsPanel, gbc);
		final JPanel panel2 = new JPanel();
		gbc = new GridBagConstraints();
		gbc.gridx = 8;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		buttonsPanel.add(panel2, gbc);
		final JPanel panel3 = new JPanel();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		buttonsPanel.add(panel3, gbc);
		final JPanel panel4 = new JPanel();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		buttonsPanel.add(panel4, gbc);
		final JPanel panel5 = new JPanel();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		buttonsPanel.add(panel5, gbc);
		delPanel = new JPanel();
		delPanel.setLayout(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 5;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.BOTH;
		buttonsPanel.add(delPanel, gbc);
		final JPanel panel6 = new JPanel();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.VERTICAL;
		delPanel.add(panel6, gbc);
		deleteButton = new JButton();
		// Delete, edit and read start enabled: the table panel takes only enabled buttons, disables
		// them when init registers them and enables them with the selection.
		deleteButton.setIcon(new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/delete16.png")));
		this.$$$loadButtonText$$$(deleteButton, ResourceBundle.getBundle("biz/evtaro/utmtray/gui/localization/Language").getString("Delete"));
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		delPanel.add(deleteButton, gbc);
		refPanel = new JPanel();
		refPanel.setLayout(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 6;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.BOTH;
		buttonsPanel.add(refPanel, gbc);
		final JPanel panel7 = new JPanel();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.VERTICAL;
		refPanel.add(panel7, gbc);
		refreshButton = new JButton();
		// Refresh is never registered with the table panel, so it stays enabled whatever the
		// selection.
		refreshButton.setEnabled(true);
		refreshButton.setIcon(new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/refresh16.png")));
		this.$$$loadButtonText$$$(refreshButton, ResourceBundle.getBundle("biz/evtaro/utmtray/gui/localization/Language").getString("Refresh"));
		refreshButton.setVisible(true);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		refPanel.add(refreshButton, gbc);
		final JPanel panel8 = new JPanel();
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.VERTICAL;
		refPanel.add(panel8, gbc);
		addPanel = new JPanel();
		addPanel.setLayout(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.BOTH;
		buttonsPanel.add(addPanel, gbc);
		final JPanel panel9 = new JPanel();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.VERTICAL;
		addPanel.add(panel9, gbc);
		addButton = new JButton();
		addButton.setIcon(new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/add16.png")));
		this.$$$loadButtonText$$$(addButton, ResourceBundle.getBundle("biz/evtaro/utmtray/gui/localization/Language").getString("Add"));
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		addPanel.add(addButton, gbc);
		editPanel = new JPanel();
		editPanel.setLayout(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.BOTH;
		buttonsPanel.add(editPanel, gbc);
		final JPanel panel10 = new JPanel();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.VERTICAL;
		editPanel.add(panel10, gbc);
		editButton = new JButton();
		editButton.setIcon(new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/edit16.png")));
		this.$$$loadButtonText$$$(editButton, ResourceBundle.getBundle("biz/evtaro/utmtray/gui/localization/Language").getString("Edit"));
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		editPanel.add(editButton, gbc);
		readPanel = new JPanel();
		readPanel.setLayout(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 4;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.BOTH;
		buttonsPanel.add(readPanel, gbc);
		final JPanel panel11 = new JPanel();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.VERTICAL;
		readPanel.add(panel11, gbc);
		readButton = new JButton();
		readButton.setIcon(new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/find16.png")));
		this.$$$loadButtonText$$$(readButton, ResourceBundle.getBundle("biz/evtaro/utmtray/gui/localization/Language").getString("Read"));
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		readPanel.add(readButton, gbc);
		additionalButtonPanel2 = new JPanel();
		additionalButtonPanel2.setLayout(new BorderLayout(0, 0));
		gbc = new GridBagConstraints();
		gbc.gridx = 7;
		gbc.gridy = 2;
		gbc.weightx = 0.1;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		buttonsPanel.add(additionalButtonPanel2, gbc);
		filterPanel = new JPanel();
		filterPanel.setLayout(new BorderLayout(0, 0));
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		panel1.add(filterPanel, gbc);
		final JPanel panel12 = new JPanel();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.VERTICAL;
		panel1.add(panel12, gbc);
		final JPanel panel13 = new JPanel();
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		panel1.add(panel13, gbc);
		final JPanel panel14 = new JPanel();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		panel1.add(panel14, gbc);
	}

	/**
	 * @noinspection ALL
	 */
	private void $$$loadButtonText$$$(AbstractButton component, String text) {
		// The first "&" followed by another character marks that character as the mnemonic and is
		// dropped; "&&" gives a literal "&" and a trailing "&" is dropped. Example: "&Delete"
		// gives the text "Delete" with mnemonic 'D' at index 0, and "A&&B" gives "A&B" with no
		// mnemonic.
		StringBuffer result = new StringBuffer();
		boolean haveMnemonic = false;
		char mnemonic = '\0';
		int mnemonicIndex = -1;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '&') {
				i++;
				if (i == text.length())
					break;
				if (!haveMnemonic && text.charAt(i) != '&') {
					haveMnemonic = true;
					mnemonic = text.charAt(i);
					// The index refers to the output text, not the input, because dropped "&"
					// characters shift positions; "A&&B&C" gives "A&BC" with mnemonic 'C' at index
					// 3.
					mnemonicIndex = result.length();
				}
			}
			result.append(text.charAt(i));
		}
		component.setText(result.toString());
		if (haveMnemonic) {
			component.setMnemonic(mnemonic);
			component.setDisplayedMnemonicIndex(mnemonicIndex);
		}
	}

	/**
	 * <p>$$$getRootComponent$$$.</p>
	 *
	 * @return a {@link javax.swing.JComponent} object.
	 */
	@Override
	public JComponent $$$getRootComponent$$$() {
		// Returns the same root as getPanel, but skips its permission check and does not run init.
		return mainPanel;
	}
}
