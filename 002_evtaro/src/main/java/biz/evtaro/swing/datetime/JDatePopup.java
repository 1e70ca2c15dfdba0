/*
 * A popup menu for picking a date, and optionally a time: a left panel with year spinner, month
 * combo, day spinner and a today button (plus a time spinner and presets when showTime is set), a
 * 7x7 month grid table, and Cancel/OK buttons. Control and table edits change the shared calendar
 * field, then call updateCalendarData, which pushes calendar back into the controls and rebuilds
 * calendarData for the table. showPopup loads a date and opens; OK or Cancel hides the popup and
 * notifies the ActionListener with ID 1 or 0; getDate reads the result.
 */
package biz.evtaro.swing.datetime;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatter;

import org.apache.log4j.Logger;

public class JDatePopup extends JPopupMenu {
    /**
     * Labels for Cancel, Today and the time buttons come from the bundle named after JDateTime,
     * not this class.
     */
    ResourceBundle resource = ResourceBundle.getBundle(JDateTime.class.getName());

    /**
     * Watches global menu selection while the popup is open. A path holding only this popup is
     * ignored. When the month combo's own list takes the selection, the element is kept in
     * cbElement and the selection is put back to this popup so it stays open. Any other change
     * unregisters this listener, detaches the invoker and cancels.
     */
    ChangeListener cl = new ChangeListener() {
		@Override
		public void stateChanged(ChangeEvent event) {
			MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
			if (path.length==1&&path[0]==JDatePopup.this)return;
			// && binds tighter than ||, so this reads: (a single ComboPopup whose first entry is
			// the first month name) or (cbElement is set and the month list is closed).
			if (path.length==1&&path[0] instanceof ComboPopup&&
					((ComboPopup)path[0]).getList().getModel().getSize()>0&&
					((ComboPopup)path[0]).getList().getModel().getElementAt(0).equals(firstMonthName)
		            ||cbElement!=null&&!cbMonth.isPopupVisible()) {
				// The path can be empty when the selection is cleared; the earlier cbElement is
				// then kept.
				if (path.length>0) {
				  cbElement=path[0];
				}
				MenuSelectionManager.defaultManager().setSelectedPath(new MenuElement[]{JDatePopup.this});
				return;
			}
			MenuSelectionManager.defaultManager().removeChangeListener(cl);
			isIncluded1 = false;
			setInvoker(null);
			performCancel();
		}
	};
	
    /**
     * Set once cl is registered so menuSelectionChanged does not add it twice; performOK,
     * performCancel and cl clear it when they unregister.
     */
    boolean isIncluded1 = false;
	
    private JComboBox cbMonth;
    /**
     * The working value: control edits change it, updateCalendarData mirrors it into the controls,
     * and getDate returns it.
     */
    Calendar calendar = (Calendar) Calendar.getInstance().clone();
    private JSpinner spYear;
    private JSpinner spDay;
	/**
	 * First month name, used by cl to recognise the month combo's popup list.
	 */
	private String firstMonthName;
	private JSpinner spTime;
	private JTable table;
	private boolean showTime;
	private ActionListener listener;
	/**
	 * Row 0 holds weekday names; rows 1–6 hold day numbers or empty strings, Monday in column 0.
	 * The table model reads this array directly.
	 */
	Object[][] calendarData = new Object[7][7];
    JTable calendarTable;
    /**
     * Position of the selected day counted from row 1, column 0: its cell is row 1+dayIndex/7,
     * column dayIndex%7.
     */
    int dayIndex;
    /**
     * True when calendar is in the current year and month; the renderer bolds today's number only
     * then.
     */
    boolean isCurrentMonth = false;
    /**
     * The month combo's popup element recorded by cl; the mouse, focus, Enter and cancel handlers
     * close it with menuSelectionChanged(false) and clear it.
     */
    MenuElement cbElement;

	/**
	 * Transparent 16x16 image that loadIcon returns when an icon resource is not found.
	 */
	private static Icon iconEmpty = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_4BYTE_ABGR));

    public JDatePopup(boolean isTimeVisible){
        // showTime must be set before initMenu, since createLeftPanel builds the time controls
        // only when it is true.
        this.showTime=isTimeVisible;
        initMenu();
    }

    /**
     * With showYear false the year spinner is hidden, for fields that show day and month only.
     */
    public JDatePopup(boolean isTimeVisible, boolean showYear){
        this(isTimeVisible);
        spYear.setVisible(showYear);
    }
	
	/**
	 * Only stores the date; the controls show it after updateCalendarData, as showPopup does.
	 */
	public void setDate(Date date){
		calendar.setTime(date);
	}
	
	public Date getDate(){
		return calendar.getTime();
	}
	
	public void setActionListener(ActionListener listener){
		this.listener=listener;
	}
	
    /**
     * Refreshes the controls from date, then opens just below the invoker (y equals its height).
     */
    public void showPopup(Component invoker, Date date){
		setDate(date);
		updateCalendarData();
    	show(invoker,0,invoker.getHeight());
		spYear.requestFocus();
    }

	@Override
	public void menuSelectionChanged(boolean isIncluded) {
        if (isIncluded){
	        if (!isIncluded1) {
                MenuSelectionManager.defaultManager().addChangeListener(cl);
	        }
            isIncluded1 = true;
        }
	}
	private void initMenu(){
        setBorder(BorderFactory.createLineBorder(Color.black));
        setLayout(new BorderLayout());
        setBackground(UIManager.getColor("ComboBox.background"));
        // createLeftPanel must run before createCalendarPanel, whose updateCalendarData call reads
        // spYear, spDay and cbMonth.
        add("West", createLeftPanel());
        add("Center", createCalendarPanel());
        add("South", createBtnPanel());
        pack();
        JDatePopup datePopup = this;
        // A press on the popup body closes a month list recorded in cbElement.
        datePopup.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent me) {
                if (cbElement!=null){
                    cbElement.menuSelectionChanged(false);
                    cbElement = null;
                }
            }
        });
    }
	
	JPanel createBtnPanel(){
		JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 6, 6));
        JButton btn = new JButton(resource.getString("Cancel"));
        btn.setMargin(new Insets(1,1,1,1));
        btnPanel.add(btn);
		  btn = new JButton("    OK    ");
		  btn.setMargin(new Insets(1,1,1,1));
		btnPanel.add(btn);
        btn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
            	performOK();
            }
        });
		// Cancel was added first, so component 0 is the Cancel button; reordering the adds would
		// swap the two actions.
		btn=(JButton) btnPanel.getComponent(0);
        btn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				performCancel();
			}
		});
		
		return btnPanel;
	}
	
	JPanel createLeftPanel(){
		// getMonths returns 13 entries, the last empty for 13-month calendars; index 12 is removed
		// so combo indexes match Calendar.MONTH 0–11.
		cbMonth = new JComboBox(new DateFormatSymbols().getMonths());
		firstMonthName = (String) cbMonth.getItemAt(0);
		cbMonth.removeItemAt(12);
		cbMonth.setMaximumRowCount(12);
		cbMonth.addPopupMenuListener(new PopupMenuListener() {
			
			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent arg0) {
			}
			
			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			}
			
			// Dismissing the list without a choice closes cbElement and refreshes, which sets the
			// combo back to the calendar's month.
			@Override
			public void popupMenuCanceled(PopupMenuEvent e) {
		        if (cbElement!=null){
		            cbElement.menuSelectionChanged(false);
		            cbElement = null;
		        }
		        updateCalendarData();
			}
		});
		cbMonth.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Acts only when the modifiers equal MOUSE_EVENT_MASK; keyboard choices are
				// applied by the Enter listener below.
				if (event.getModifiers()!=ActionEvent.MOUSE_EVENT_MASK) return;
		        if (cbElement!=null){
		            cbElement.menuSelectionChanged(false);
		            cbElement = null;
		        }
				calendar.set(Calendar.MONTH, cbMonth.getSelectedIndex());
				updateCalendarData();
			}
		});
        cbMonth.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent ke) {
                if (KeyEvent.VK_ENTER != ke.getKeyCode()) return;
		        if (cbElement!=null){
		            cbElement.menuSelectionChanged(false);
		            cbElement = null;
		        }
                calendar.set(Calendar.MONTH, cbMonth.getSelectedIndex());
                updateCalendarData();
            }
        });
        cbMonth.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent fe) {
            }
            @Override
            public void focusLost(FocusEvent fe) {
                // Leaving the combo without applying discards the choice, because
                // updateCalendarData resets the selection to the calendar's month.
                if (cbElement!=null){
                    cbElement.menuSelectionChanged(false);
                    cbElement = null;
                }
                updateCalendarData();
            }
        });
		JPanel leftPanel = new JPanel();
		leftPanel.setLayout(new GridBagLayout());
        Insets ins = new Insets(2,2,2,2);

        // A date spinner shown as yyyy with strict, overwrite-mode editing; only its year is used.
        spYear = new JSpinner(new SpinnerDateModel());
		JSpinner.DateEditor yearsFormat = new JSpinner.DateEditor(spYear, "yyyy");
		((DefaultFormatter)yearsFormat.getTextField().getFormatter()).setAllowsInvalid(false);
		((DefaultFormatter)yearsFormat.getTextField().getFormatter()).setOverwriteMode(true);
		((DateFormat)((DateFormatter)(DefaultFormatter)yearsFormat.getTextField().getFormatter()).getFormat()).setLenient(false);
		spYear.setEditor(yearsFormat);

		spYear.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent arg0) {
				Calendar yearCalendar = (Calendar) Calendar.getInstance().clone();
		        yearCalendar.setTime((Date) spYear.getValue());
				// Only the year changes; month, day and time stay, and a lenient calendar rolls
				// Feb 29 into Mar 1 in a non-leap year.
				calendar.set(Calendar.YEAR, yearCalendar.get(Calendar.YEAR));
				updateCalendarData();
			}
		});
        // The 1–31 bounds are replaced on every updateCalendarData call.
        spDay = new JSpinner(new SpinnerNumberModel(1,1,31,1));
        spDay.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent arg0) {
				// Lenient Calendar normalises out-of-range days: in a 31-day March, 32 becomes
				// April 1 and 0 becomes the last day of February.
				calendar.set(Calendar.DAY_OF_MONTH, (Integer) spDay.getValue());
				updateCalendarData();
			}
		});
        

        JButton bToday = new JButton(loadIcon("today.png"));
        bToday.setMargin(new Insets(0, 0, 0, 0));
        bToday.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Replaces calendar with a fresh instance at the current date and time, time
				// fields included.
				calendar = (Calendar) Calendar.getInstance().clone();
				updateCalendarData();
			}
		});
        bToday.setToolTipText(resource.getString("Today"));
        if (showTime) {
			spTime = new JSpinner(new SpinnerDateModel());
			JSpinner.DateEditor formatTime = new JSpinner.DateEditor(spTime, "HH:mm");
			((DefaultFormatter)formatTime.getTextField().getFormatter()).setAllowsInvalid(false);
			((DefaultFormatter)formatTime.getTextField().getFormatter()).setOverwriteMode(true);
			((DateFormat)((DateFormatter)(DefaultFormatter)formatTime.getTextField().getFormatter()).getFormat()).setLenient(false);
			spTime.setEditor(formatTime);
			spTime.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					// Only hour and minute are copied from the spinner; seconds and milliseconds
					// in calendar stay unchanged.
					Calendar timeCalendar = (Calendar) calendar.clone();
					timeCalendar.setTime((Date) spTime.getValue());
					calendar.set(Calendar.HOUR_OF_DAY, timeCalendar.get(Calendar.HOUR_OF_DAY));
					calendar.set(Calendar.MINUTE, timeCalendar.get(Calendar.MINUTE));
					updateCalendarData();
				}
			});
	        // The 00, 24 and current-time buttons only set spTime; its change listener then copies
	        // the time into calendar.
	        JButton b00 = new JButton(loadIcon("00.png"));
	        b00.setMargin(new Insets(0, 0, 0, 0));
	        b00.setToolTipText(resource.getString("00"));
	        b00.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					Calendar timeCalendar = (Calendar) calendar.clone();
					timeCalendar.setTime((Date) spTime.getValue());
					timeCalendar.set(Calendar.HOUR_OF_DAY, 0);
					timeCalendar.set(Calendar.MINUTE, 0);
					spTime.setValue(timeCalendar.getTime());
				}
			});

	        JButton b24 = new JButton(loadIcon("24.png"));
	        b24.setMargin(new Insets(0, 0, 0, 0));
	        b24.setToolTipText(resource.getString("24"));
	        b24.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					Calendar timeCalendar = (Calendar) calendar.clone();
					timeCalendar.setTime((Date) spTime.getValue());
					timeCalendar.set(Calendar.HOUR_OF_DAY, 23);
					timeCalendar.set(Calendar.MINUTE, 59);
					spTime.setValue(timeCalendar.getTime());
				}
			});

	        JButton btnSharTime = new JButton(loadIcon("sharp_time.png"));
	        btnSharTime.setMargin(new Insets(0, 0, 0, 0));
	        btnSharTime.setToolTipText(resource.getString("Current"));
	        btnSharTime.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					spTime.setValue(Calendar.getInstance().getTime());
				}
			});
				
			// Time controls take grid rows 3–5; year, month and day use rows 0–2, and the glue in
			// row 6 takes spare height.
			leftPanel.add(new JSeparator(JSeparator.HORIZONTAL), new GridBagConstraints(0, 3, 3,1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, ins, 0, 0));
			leftPanel.add(spTime, new GridBagConstraints(0, 4, 3, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, ins, 0, 0));
			leftPanel.add(b00, new GridBagConstraints(0, 5, 1, 1, 0, 0,
			                GridBagConstraints.CENTER,
			                GridBagConstraints.NONE, ins, 0, 0));
			leftPanel.add(btnSharTime, new GridBagConstraints(1, 5, 1, 1, 0, 0,
			                GridBagConstraints.CENTER,
			                GridBagConstraints.NONE, ins, 0, 0));
			leftPanel.add(b24, new GridBagConstraints(2, 5, 1, 1, 0, 0,
			                GridBagConstraints.CENTER,
			                GridBagConstraints.NONE, ins, 0, 0));
        }
        
        leftPanel.add(spYear,new GridBagConstraints(0, 0, 3, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, ins, 0, 0));
        leftPanel.add(cbMonth,new GridBagConstraints(0, 1, 3, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, ins, 0, 0));
        leftPanel.add(spDay,new GridBagConstraints(0, 2, 2, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, ins, 0, 0));
        leftPanel.add(bToday,new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, ins, 0, 0));
        leftPanel.add(Box.createGlue(), new GridBagConstraints(0, 6,3,1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE, ins, 0, 0));

        leftPanel.setBorder(new EmptyBorder(3,4,6,2));
		return leftPanel;
	}


    void updateCalendarData(){
        isCurrentMonth = calendar.get(Calendar.YEAR)==Calendar.getInstance().get(Calendar.YEAR) &&
                calendar.get(Calendar.MONTH)==Calendar.getInstance().get(Calendar.MONTH);
        spYear.setValue(calendar.getTime());
        spDay.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        ((SpinnerNumberModel)spDay.getModel()).setMaximum(calendar.getActualMaximum(Calendar.DAY_OF_MONTH)+1);
        ((SpinnerNumberModel)spDay.getModel()).setMinimum(0);
        // Also reverts an unapplied month choice in the combo to the calendar's month.
        if (cbMonth.getSelectedIndex()!=calendar.get(Calendar.MONTH)) {
            cbMonth.setSelectedIndex(calendar.get(Calendar.MONTH));
        }
        if (spTime !=null) spTime.getModel().setValue(calendar.getTime());
        Calendar cs = (Calendar) calendar.clone();
        cs.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs Sunday=1 to Saturday=7; adding 5 modulo 7 puts Monday in column 0 and
        // Sunday in column 6. A month starting on Wednesday (4) starts at column 2.
        int startIndex = (cs.get(Calendar.DAY_OF_WEEK)+5)%7;
        // Clears the 42 day cells of rows 1–6; row 0 keeps the weekday names.
        for(int i=0;i<42;i++)calendarData[1+i/7][i%7]="";
        for(int i=0;i<cs.getActualMaximum(Calendar.DAY_OF_MONTH);i++){
            // Adding 7 skips the header row; startIndex+i is at most 6+30=36, below 42, so every
            // month fits.
            int index = startIndex+i+7;
        	calendarData[index/7][index%7]=i+1;
        }
        // Example: start column 2 and day 15 give dayIndex 16, selected in row 3, column 2.
        dayIndex = startIndex+calendar.get(Calendar.DAY_OF_MONTH)-1;
        // calendarTable is assigned only at the end of createCalendarPanel, so the first call from
        // there skips selection and repaint.
        if (null != calendarTable){
            table.getSelectionModel().setLeadSelectionIndex(1+dayIndex/7);
            table.getColumnModel().getSelectionModel().setLeadSelectionIndex(dayIndex%7);
        	calendarTable.repaint();
        }
    }
	
	JComponent createCalendarPanel(){
		String[] weekDays = new DateFormatSymbols().getShortWeekdays();
		for (int i=1;i<8;i++) {
			// getShortWeekdays has index 0 empty and Sunday=1; i%7+1 maps i=1..6 to
			// Monday..Saturday and i=7 to Sunday, matching the columns used by updateCalendarData.
			calendarData[0][i-1]=weekDays[i%7+1];
		}
        updateCalendarData();

        // Read-only fixed 7x7 model over calendarData; listener registration is ignored, so
        // changes show through calendarTable.repaint() in updateCalendarData, not model events.
        table =  new JTable(new TableModel() {

			
			@Override
			public void setValueAt(Object arg0, int arg1, int arg2) {
				
			}
			
			@Override
			public void removeTableModelListener(TableModelListener arg0) {
				
			}
			
			@Override
			public boolean isCellEditable(int arg0, int arg1) {
				return false;
			}
			
			@Override
			public Object getValueAt(int row, int column) {
				return calendarData[row][column];
			}
			
			@Override
			public Class<?> getColumnClass(int arg0) {
				return Object.class;
			}
			
			@Override
			public String getColumnName(int arg0) {
				return null;
			}
			
			@Override
			public int getColumnCount() {
				return 7;
			}
			
			@Override
			public int getRowCount() {
				return 7;
			}

			
			@Override
			public void addTableModelListener(TableModelListener arg0) {
				
			}
		});
		table.setGridColor(Color.GRAY);
		table.setBorder(new EtchedBorder());
		table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
	        @Override
	        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	        	setFont(table.getFont());
	        	setValue(value);
	        	if (row==0){
	        		setBackground(UIManager.getColor("ComboBox.background"));
	        	}
	        	else if (row%2==1) {
					setBackground(Color.WHITE);
	        	}
	        	else {
	        		setBackground(UIManager.getColor("ComboBox.background"));
	        	}
	        	setForeground(Color.BLACK);
	        	// Bold marks today's number, only while the shown month is the current one.
	        	if (row>0&&value!=null && isCurrentMonth && value.equals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)))
	        	{
	        		setFont(getFont().deriveFont(Font.BOLD));
	        	}
	        	else  {
	        		setFont(getFont().deriveFont(Font.PLAIN));
	        	}
	        	
	        	// row*7+column-7 turns the cell back into dayIndex numbering; the selected day
	        	// gets the selection colours.
	        	if (dayIndex==row*7+column-7)
	        	{
	        		setBackground(UIManager.getColor("ComboBox.selectionBackground"));
	        		setForeground(UIManager.getColor("ComboBox.selectionForeground"));
                 }
	        	else if (hasFocus&&value instanceof Integer) {
		        		dayIndex=row*7+column-7;
                        calendar.set(Calendar.DAY_OF_MONTH, (Integer) value);
                        updateCalendarData();
                 }
	        	else if (hasFocus) {
                     if (row>3)
			             calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)+1);
                    else  calendar.set(Calendar.DAY_OF_MONTH, 0);
                    updateCalendarData();
	        	}

                setHorizontalAlignment(JLabel.CENTER);
	        	setVerticalAlignment(JLabel.CENTER);
	            return this;
	        }
	    } );

		table.addKeyListener(new KeyListener() {
            
            @Override
            public void keyTyped(KeyEvent ke) {
            }
            
            @Override
            public void keyReleased(KeyEvent ke) {
            }
            
            @Override
            public void keyPressed(KeyEvent ke) {
                // Arrows at the grid edge step across rows or months: right from column 6 adds a
                // day, left from column 0 subtracts one, up from row 1 goes to the previous
                // month's last day, down from row 6 to the next month's first day.
                if (ke.getKeyCode()==KeyEvent.VK_RIGHT&&6==table.getColumnModel().getSelectionModel().getLeadSelectionIndex()){
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH)+1);
                    updateCalendarData();
                }
                else if (ke.getKeyCode()==KeyEvent.VK_LEFT&&0==table.getColumnModel().getSelectionModel().getLeadSelectionIndex()){
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH)-1);
                    updateCalendarData();
                }
                else if (ke.getKeyCode()==KeyEvent.VK_UP&&1==table.getSelectionModel().getLeadSelectionIndex()){
                    calendar.set(Calendar.DAY_OF_MONTH, 0);
                    updateCalendarData();
                }
                else if (ke.getKeyCode()==KeyEvent.VK_DOWN&&6==table.getSelectionModel().getLeadSelectionIndex()){
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)+1);
                    updateCalendarData();
                }
                else {
                	return;
                }
                // Clearing the key code keeps the table's own arrow handling from also moving the
                // lead cell.
                ke.setKeyCode(0);
                return;
            }
        });
		table.addMouseListener(new MouseAdapter() { 
		        public void mouseClicked(MouseEvent me) {
		                // A double left click accepts the date like OK.
		                if (me.getClickCount() == 2 && me.getButton() == 1) {
		                	performOK();
			        }
		    } 
		});
		
		for(int i=0;i<7;i++){
			table.getColumnModel().getColumn(i).setPreferredWidth(25);
		}
		table.setRowHeight(18);
		// The table sits in a plain panel with no scroll pane, so no column header shows; data row
		// 0 acts as the header.
		JPanel tablePanel = new JPanel();
		tablePanel.setBorder(new EmptyBorder(0,0,0,0));
		tablePanel.add(table);
        calendarTable = table;
		return tablePanel;
	}
	
	JComponent createCalendatPanel0(){
		JPanel calendarPanel = new JPanel();
		calendarPanel.setBorder(new EmptyBorder(6, 0, 6, 6));
		calendarPanel.setLayout(new GridLayout(6, 7, 4, 4));
		
		for (int i=1;i<8;i++) {
			String[] weekDays = new DateFormatSymbols().getShortWeekdays();
			JLabel jLabel = new JLabel(weekDays[i%7+1], JLabel.CENTER);
			jLabel.setFont(jLabel.getFont().deriveFont(Font.BOLD));
			jLabel.setBackground(Color.BLUE);
			calendarPanel.add(jLabel);
		}
		
		for(int i=0;i<35;i++) {
			calendarPanel.add(new JLabel(""+i,JLabel.CENTER));
		}
		return calendarPanel;
	}
	
	/**
	 * Hides the popup before notifying and sends ID 1, which the listener can tell from Cancel's
	 * ID 0; getDate then gives the chosen value.
	 */
	void performOK(){
		MenuSelectionManager.defaultManager().removeChangeListener(cl);
		isIncluded1 = false;
		setVisible(false);
		if (listener!=null) {
			listener.actionPerformed(new ActionEvent(this, 1, ""));
		}
	}
	
	/**
	 * Also reached from cl when the selection moves elsewhere; calendar keeps any edits, and only
	 * the event ID 0 differs from OK.
	 */
	void performCancel(){
		MenuSelectionManager.defaultManager().removeChangeListener(cl);
		isIncluded1 = false;
		setVisible(false);
		if (listener!=null) {
			listener.actionPerformed(new ActionEvent(this, 0, ""));
		}
	}
	
	Icon loadIcon(String name){
		// The name resolves relative to this class's package; when the resource is not found the
		// error is logged on the root logger and the blank icon is returned, so the buttons are
		// still built.
		URL url = getClass().getResource(name);
		if (null != url){
			return new ImageIcon(url);
		}
		else {
			Logger.getRootLogger().error(getClass()+": cannot find resource " + name);
		}
		return iconEmpty;
	}
}
