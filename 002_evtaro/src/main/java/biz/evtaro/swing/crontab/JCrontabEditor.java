/*
 * A Swing panel that lets the user pick a schedule, stored as a crontab-like string, from a combo
 * box. The shared Vector `items` backs the combo box. A null entry in it acts as a separator, with
 * three fixed entries after it that each open a popup: a date picker, an hours/minutes interval
 * editor and a free-text mask editor. Each popup writes its result into slot 0 of `items` and
 * reselects index 0. While `haveFirst` is set, slot 0 is overwritten; otherwise the result is
 * inserted in front. Callers push entries with addItem, replace slot 0 with setItem, and read the
 * chosen entry with getItem.
 */
package biz.evtaro.swing.crontab;

import biz.evtaro.swing.datetime.JDatePopup;
import biz.evtaro.swing.plaf.looks.plastic.theme.ExperienceBlue;
import biz.evtaro.swing.plaf.utm.UtmLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class JCrontabEditor extends JPanel{
	/**
	 * The bundle is looked up under this class's name and supplies every visible label, prefix and
	 * button caption.
	 */
	ResourceBundle resource=ResourceBundle.getBundle(JCrontabEditor.class.getName());
	private JComboBox cbMenu;
	/**
	 * The vector is mutated directly after the combo box is built from it, so every change is
	 * followed by reselecting an index and calling updateUI.
	 */
	Vector<CrontabCBItem> items=new Vector<CrontabCBItem>();
	JDatePopup datePopup=new JDatePopup(true);
	JOtherPopup otherPopup=new JOtherPopup();
	JEveryPopup everyPopup=new JEveryPopup();
	/**
	 * Format is day.month.year hours:minutes, with a trailing space, and is used only for the
	 * display name of a one-time entry.
	 */
	SimpleDateFormat dateFormat=new SimpleDateFormat("dd.MM.yyyy HH:mm ");
	/**
	 * When true, slot 0 is the entry produced by a popup or setItem and is replaced in place; when
	 * false, the next result is inserted ahead of everything.
	 */
	boolean haveFirst=false;//having the first value
	/**
	 * Compared with the separator's position to decide which way to step when the separator gets
	 * selected.
	 */
	int previousIndex=-1;//the entry selected before the current one
	CrontabCBItem cbiOnce=new CrontabCBItem(resource.getString("label_once"),"");
	CrontabCBItem cbiEvery=new CrontabCBItem(resource.getString("label_every"),"");
	CrontabCBItem cbiOther=new CrontabCBItem(resource.getString("label_other"),"");

	/**
	 * A transparent 16x16 image returned by loadIcon when a resource is missing.
	 */
	private static Icon iconEmpty=new ImageIcon(new BufferedImage(16,16,BufferedImage.TYPE_4BYTE_ABGR));

	/* @test
	 */
	public static void main(String[] argv){
		try{
			UtmLookAndFeel theme=new UtmLookAndFeel();
			UtmLookAndFeel.setMyCurrentTheme(new ExperienceBlue());
			UIManager.setLookAndFeel(theme);
		}catch(Exception ex){ }
		JCrontabEditor ce=new JCrontabEditor();
		JFrame f=new JFrame("test");
		f.setLayout(new BorderLayout());
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.add(ce,BorderLayout.NORTH);
		JCrontabEditor ce2=new JCrontabEditor();
		// Each addItem inserts at index 0, so after these three calls "Every 30 min" is on top and
		// selected.
		ce2.addItem(new CrontabCBItem("Every day at 8:00","0s 0m 8h"));
		ce2.addItem(new CrontabCBItem("Every hour","0s 0m"));
		ce2.addItem(new CrontabCBItem("Every 30 min","0s 30m"));
		f.add(ce2,BorderLayout.CENTER);
		f.pack();
		f.setVisible(true);
	}//void main

	/** Insert an item at the top
	 * @param item CrontabCBItem
	 */
	public void addItem(CrontabCBItem item){
		// Does not set haveFirst, so a later popup result is inserted in front of this item
		// instead of replacing it.
		items.insertElementAt(item,0);
		cbMenu.setSelectedIndex(0);
	}
	/** Set the first item
	 * @param item
	 */
	public void setItem(CrontabCBItem item){
		// The first call inserts and later calls replace slot 0, so repeated calls keep a single
		// custom entry.
		if(haveFirst)
			items.setElementAt(item,0);
		else{
			haveFirst=true;
			items.insertElementAt(item,0);
		}
		cbMenu.setSelectedIndex(0);
		cbMenu.updateUI();
	}//setItem()

	/** Return the selected item
	 * @return CrontabCBItem
	 */
	public CrontabCBItem getItem(){
		return (CrontabCBItem)cbMenu.getSelectedItem();
	}//getItem()

	public JCrontabEditor(){
		setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
		// The null entry is the separator; with no custom entries it sits at index 0 and the fixed
		// entries occupy indexes 1 to 3.
		items.add(null);
		items.add(cbiOnce);
		items.add(cbiEvery);
		items.add(cbiOther);
		cbMenu=new JComboBox(items);
		cbMenu.setRenderer(new SeparatedComboBoxRenderer());
		cbMenu.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				// The separator cannot stay selected; selection moves on past it, up when it was
				// reached from below.
				int separator=items.indexOf(null);
				if(cbMenu.getSelectedItem()==null)
					cbMenu.setSelectedIndex(previousIndex>separator && separator>0 ? separator-1 : separator+1);
				previousIndex=cbMenu.getSelectedIndex();
				if(cbMenu.getSelectedItem()==cbiOnce)
					datePopup.showPopup(cbMenu,new Date());
				if(cbMenu.getSelectedItem()==cbiOther)
					otherPopup.showPopup(cbMenu,(haveFirst) ?items.get(0).crontab : "");
				if(cbMenu.getSelectedItem()==cbiEvery)
					everyPopup.showPopup(cbMenu);
				// The tooltip mirrors the selected entry's display name.
				cbMenu.setToolTipText((cbMenu.getSelectedItem()==null) ? "" : cbMenu.getSelectedItem().toString());
			}
		});
		add(cbMenu);
		datePopup.setActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				// id 0 means the date popup was cancelled
				if(ae.getID()==0){
					// Returns to slot 0. With no custom entry, that slot is the separator, which
					// the combo box listener then moves past.
					cbMenu.setSelectedIndex(0);
					return;
				}
				// The display name is the prefix followed by the formatted date; the crontab
				// string is built separately from the same date.
				String name=resource.getString("prefix_at")+" "+dateFormat.format(datePopup.getDate());
				String crontab=date2crontab(datePopup.getDate());
				if(haveFirst)
					items.setElementAt(new CrontabCBItem(name,crontab),0);
				else{
					haveFirst=true;
					items.insertElementAt(new CrontabCBItem(name,crontab),0);
				}
				cbMenu.setSelectedIndex(0);
				cbMenu.updateUI(); }
		});
	}//ctor

	/**
	 * Calendar.MONTH is zero-based, so January yields "0m". For example, 08:05:00 on day 3 of the
	 * third month gives "at 0s 5m 8h 3d 2m" followed by the year and "y". The letter m marks both
	 * minute and month, told apart only by position.
	 */
	String date2crontab(Date date){
		Calendar c=Calendar.getInstance();
		c.setTime(date);
		return "at "+c.get(Calendar.SECOND)+"s "+c.get(Calendar.MINUTE)+"m "+c.get(Calendar.HOUR_OF_DAY)+"h "+
				c.get(Calendar.DAY_OF_MONTH)+"d "+c.get(Calendar.MONTH)+"m "+c.get(Calendar.YEAR)+"y";
	}//date2crontab()

	/**
	 * The name is resolved relative to the runtime class. A missing resource is logged and
	 * replaced by iconEmpty, so callers never get null.
	 */
	Icon loadIcon(String resName){
		URL res=this.getClass().getResource(resName);
		if(null==res){
			Logger.getRootLogger().error(""+getClass()+": cannot find resource "+resName);
			return iconEmpty;
		}else{
			return new ImageIcon(res);
		}
	}

	//-------- class CrontabCBItem -------------
	public static class CrontabCBItem
	{
		public String name;   //display name
		public String crontab;//crontab string, e.g. "0s 30m"
		public CrontabCBItem(String name,String crontab){
			this.name=name; this.crontab=crontab; }
		/**
		 * The combo box and its renderer show the entry by this name.
		 */
		public String toString(){ return name; }
	}//class CrontabCBItem

	//-------------- class JEveryPopup -----------
	public class JEveryPopup extends JPopupMenu{
		/**
		 * Hours range from 0 to 64 and minutes from 0 to 60, both in steps of 1.
		 */
		JSpinner sHours=new JSpinner(new SpinnerNumberModel(0,0,64,1));
		JSpinner sMinutes=new JSpinner(new SpinnerNumberModel(0,0,60,1));
		JTextField tf=new JTextField();
		public JEveryPopup(){
			setBorder(BorderFactory.createLineBorder(Color.black));
			setLayout(new BorderLayout());
			setBackground(UIManager.getColor("ComboBox.background"));
			add("Center",createMainPanel());
			add("South",createBtnPanel());
			pack();
		}
		public void showPopup(Component comp)
		{
			// Opens just below the given component, aligned with its left edge.
			show(comp,0,comp.getHeight());
		}
		JPanel createMainPanel(){
			JPanel p=new JPanel(new FlowLayout());
			sHours.setPreferredSize(new Dimension(40,20));
			sMinutes.setPreferredSize(new Dimension(40,20));
			p.add(new JLabel(resource.getString("prefix_every")));
			p.add(sHours);
			p.add(new JLabel(resource.getString("label_hour")));
			p.add(sMinutes);
			p.add(new JLabel(resource.getString("label_minute")));
			p.setBorder(new EmptyBorder(8,8,8,8));
			return p;
		}//createMainPanel()
		JPanel createBtnPanel(){
			JPanel p=new JPanel(new FlowLayout(FlowLayout.RIGHT,6,6));
			JButton btCancel=new JButton(resource.getString("Cancel"));
			btCancel.setMargin(new Insets(1,1,1,1));
			p.add(btCancel);
			JButton btOk=new JButton(" OK ");
			btOk.setMargin(new Insets(1,1,1,1));
			p.add(btOk);
			btOk.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent ae){
					performOK();
				}});
			btCancel.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent ae){
					performCancel();
				}});
			return p;
		}//createBtnPanel()
		void performOK(){
			// An interval of zero hours and zero minutes is treated as a cancel, so no empty
			// "every" entry is ever stored.
			if(((Integer)sHours.getValue()).intValue()==0 && ((Integer)sMinutes.getValue()).intValue()==0){
				performCancel();
				return;
			}
			setVisible(false);
			// Zero parts are left out. For example, 2 h 0 m gives "every 2h" and 1 h 30 m gives
			// "every 1h 30m"; the menu text follows the same pattern using the localized prefix
			// and unit labels.
			String crontabString="every";
			if(((Integer)sHours.getValue()).intValue()!=0)
				crontabString+=" "+sHours.getValue()+"h";
			if(((Integer)sMinutes.getValue()).intValue()!=0)
				crontabString+=" "+sMinutes.getValue()+"m";
			String menuString=resource.getString("prefix_every");
			if(((Integer)sHours.getValue()).intValue()!=0)
				menuString+=" "+sHours.getValue()+" "+resource.getString("label_hour");
			if(((Integer)sMinutes.getValue()).intValue()!=0)
				menuString+=" "+sMinutes.getValue()+" "+resource.getString("label_minute");
			if(haveFirst)
				items.setElementAt(new CrontabCBItem(menuString,crontabString),0);
			else{
				haveFirst=true;
				items.insertElementAt(new CrontabCBItem(menuString,crontabString),0);
			}
			cbMenu.setSelectedIndex(0);
			cbMenu.updateUI();
		}//performOK()
		void performCancel(){
			setVisible(false);
			cbMenu.setSelectedIndex(0);
		}//performCancel()
		/**
		 * Runs when the popup is dismissed without a button, for example by a click outside it.
		 * Here the selection is reset before registered listeners are notified.
		 */
		protected void firePopupMenuCanceled(){
			performCancel();
			super.firePopupMenuCanceled();
		}//firePopupMenuCanceled()
	}//class JEveryPopup

	//-------------- class JOtherPopup -----------------
	public class JOtherPopup extends JPopupMenu{
		JTextField tf=new JTextField();
		public JOtherPopup(){
			setBorder(BorderFactory.createLineBorder(Color.black));
			setLayout(new BorderLayout());
			setBackground(UIManager.getColor("ComboBox.background"));
			add("Center",createMainPanel());
			add("South",createBtnPanel());
			pack();
		}//ctor
		public void showPopup(Component comp,String initText)
		{
			// The field is refilled on every show, so text typed earlier and then cancelled does
			// not carry over.
			tf.setText(initText);
			show(comp,0,comp.getHeight());
		}
		JPanel createMainPanel(){
			JPanel p=new JPanel(new BorderLayout());
			tf.setPreferredSize(new Dimension(240,20));
			JLabel lb=new JLabel(resource.getString("label_mask"));
			lb.setBorder(new EmptyBorder(0,0,4,0));
			p.add(lb,BorderLayout.NORTH);
			p.add(tf,BorderLayout.CENTER);
			p.setBorder(new EmptyBorder(8,8,8,8));
			return p;
		}//createMainPanel()
		JPanel createBtnPanel(){
			JPanel p=new JPanel(new FlowLayout(FlowLayout.RIGHT,6,6));
			JButton btCancel=new JButton(resource.getString("Cancel"));
			btCancel.setMargin(new Insets(1,1,1,1));
			p.add(btCancel);
			JButton btOk=new JButton(" OK ");
			btOk.setMargin(new Insets(1,1,1,1));
			p.add(btOk);
			btOk.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent ae){
					performOK();
				}});
			btCancel.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent ae){
					performCancel();
				}});
			return p;
		}//createBtnPanel()
		void performOK(){
			setVisible(false);
			// The text is stored unchecked as the crontab string, so an empty or malformed mask is
			// accepted as is.
			String inp=tf.getText();
			String menuString=resource.getString("prefix_mask")+" "+inp;
			if(haveFirst)
				items.setElementAt(new CrontabCBItem(menuString,inp),0);
			else{
				haveFirst=true;
				items.insertElementAt(new CrontabCBItem(menuString,inp),0);
			}
			cbMenu.setSelectedIndex(0);
			cbMenu.updateUI();
		}//performOK()
		void performCancel(){
			setVisible(false);
			cbMenu.setSelectedIndex(0);
		}
		protected void firePopupMenuCanceled(){
			// Unlike the interval popup, listeners are notified before the selection is reset.
			super.firePopupMenuCanceled();
			performCancel();
		}
	}//class JOtherPopup

	//-------------- class SeparatedComboBoxRenderer -----------------
	/** combobox renderer with separator
	 */
	class SeparatedComboBoxRenderer
			extends DefaultListCellRenderer
	{
		/**
		 * One separator component is shared by every null cell the renderer draws.
		 */
		private final Component SEPARATOR = new JSeparator();

		public Component getListCellRendererComponent(
				JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus)
		{
			// A null value is the separator entry in `items`; every other value is drawn through
			// its toString, i.e. its name.
			if( value == null ) return SEPARATOR;
			return super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
		}//getListCellRendererComponent
	}//class SeparatedComboBoxRenderer
}//class JCrontabEditor
