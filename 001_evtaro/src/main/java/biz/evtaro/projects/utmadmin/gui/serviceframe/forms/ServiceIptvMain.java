/*
 * Builds and drives a Swing tab for editing periodic IPTV service parameters: cost, charge method
 * and policy, contract type, IPTV system, custom options, and a choice of either media content or
 * a media group. The constructor lays out the form and offers only the IPTV systems found in the
 * license list from UrfaGetLicenseList. It also wires listeners so that the chosen system decides
 * which controls are shown or enabled, and so that the content-type combo refills both media
 * combos. Callers feed lookup data in through setMediaData, loadChargePolicies and
 * loadContractTypes, push a stored service in with the setters, and read it back with the getters
 * after validate. Two call orders matter: setMediaData must run before the content type changes,
 * because the refill reads the vectors it builds, and setCustomData must come before setTvType so
 * that the Megogo fields can be parsed from it.
 */
package biz.evtaro.projects.utmadmin.gui.serviceframe.forms;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaGetLicenseList;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.projects.utmadmin.gui.serviceframe.ServiceFrame;
import biz.evtaro.utmutils.swing.tab.TabPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ServiceIptvMain extends TabPanel{

	private JPanel mainPanel;
	public JTextField costTextField;
	
	protected JComboBox chargeMethodComboBox;
	protected JComboBox chargePolicyCB;
	private JComboBox mediaContentCB;
	private JComboBox mediaGroupCB;
	private JRadioButton mediaContentRB;
	private JRadioButton mediaGroupRB;
	private JComboBox tvTypeComboBox;
	private JTextField customDataTextField;
	private JComboBox contentTypeComboBox;
	private JLabel serviceIdLabel;
	private JLabel testPeriodLabel;
	private JLabel additionalPackelLabel;
	private JTextField serviceIdTextField;
	private JTextField testPeriodTextField;
	private JCheckBox additionalPacketCheckBox;
	private JLabel customOptionLabel;
	private JLabel typeLabel;
	private JLabel mediaContentLabel;
	private JLabel mediaGroupLabel;
	private JComboBox contractTypeCB;

	/**
	 * Built by setMediaData and null until then. setMediaType filters these by type each time the
	 * content-type combo fires, so the media combos only ever hold the items of one type.
	 */
	Vector<MediaGroupItem> mediaGroups;
	Vector<MediaContentItem> mediaContents;
	/**
	 * Maps the codes that getTvType and setTvType use (0 to 4) to localized display names. The tv
	 * type combo holds only these strings, so a code is recovered by comparing the selected string
	 * against the values.
	 */
	Map<Integer, String> tvTypesMap;
	
	/**
	 * Maps each contract type name to its id and is filled by loadContractTypes. The combo holds
	 * only the names, so id lookups go through this map.
	 */
	private Map<String, Integer> contractTypeMap;
	
	
	
public ServiceIptvMain()
{
	setSmallIcon(new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/service/service_parameters_24.png")));
	$$$setupUI$$$();

	contractTypeMap = new HashMap<String, Integer>();
	
	tvTypesMap = new HashMap<Integer, String>(5);
	tvTypesMap.put(0, resource.getString("EvtaRo"));
	tvTypesMap.put(1, resource.getString("Megogo"));
	tvTypesMap.put(2, resource.getString("Lifestream"));
	tvTypesMap.put(3, resource.getString("Other system"));
	tvTypesMap.put(4, resource.getString("IptvPortal"));
	
	// Must follow the map puts above, because it looks up display names by code.
	fillTvTypeCB();
	
	contentTypeComboBox.addItem(new MediaTypeItem(MediaType.TV, resource.getString("TV-channels")));
	contentTypeComboBox.addItem(new MediaTypeItem(MediaType.RADIO, resource.getString("Radio")));
	// Starts in the non-Megogo layout. The selection at the end of the constructor then applies
	// the layout for whichever system comes first in the combo.
	megogoEnable(false);
	
	// The two radios share a ButtonGroup, so selecting one deselects the other and both listeners
	// fire. Each listener acts only when its own radio became selected.
	mediaContentRB.addChangeListener(new ChangeListener() {
		@Override
		public void stateChanged(ChangeEvent e) {
			// For any system other than EvtaRo, this returns early. Otherwise a radio change would
			// re-enable combos that the tv type listener or megogoEnable just disabled.
			if(getTvType() !=  0) return;
			if(mediaContentRB.isSelected())
			{
				mediaContentCB.setEnabled(true);
				mediaGroupCB.setEnabled(false);
			}
		}
	});
	
	mediaGroupRB.addChangeListener(new ChangeListener() {
		@Override
		public void stateChanged(ChangeEvent e) {
			if(getTvType() !=  0) return;
			if(mediaGroupRB.isSelected())
			{
				mediaContentCB.setEnabled(false);
				mediaGroupCB.setEnabled(true);
			}
		}
	});
	
	// JComboBox fires this on every selection, even when the same entry is selected again. That is
	// why the constructor's final setSelectedIndex(0) and every setTvType call both apply the
	// layout for the chosen system.
	tvTypeComboBox.addActionListener(new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			switch(getTvType())
			{
				case 1: //Megogo
					megogoEnable(true);
				break;
				case 0: //EvtaRo
					megogoEnable(false);
					contentTypeComboBox.setEnabled(true);
					mediaContentRB.setEnabled(true);
					mediaGroupRB.setEnabled(true);
					// megogoEnable(false) enables both media combos, so only the one matching the
					// selected radio is left enabled.
					if(mediaGroupRB.isSelected())
						mediaContentCB.setEnabled(false);
					else
						mediaGroupCB.setEnabled(false);
				break;
				// Covers codes 2, 3 and 4. No media choice applies to them, so all media controls
				// are disabled, which makes getMediaContent and getMediaGroup return 0. The custom
				// options field stays enabled from megogoEnable(false).
				default:
					megogoEnable(false);
					contentTypeComboBox.setEnabled(false);
					mediaContentCB.setEnabled(false);
					mediaGroupCB.setEnabled(false);
					mediaContentRB.setEnabled(false);
					mediaGroupRB.setEnabled(false);
				break;
			}
		}
	});
	
	contentTypeComboBox.addActionListener(new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Items were added as TV and then Radio, so index 1 is Radio. Any other index,
			// including -1 for no selection, falls back to TV.
			switch(contentTypeComboBox.getSelectedIndex())
			{
				case 1:
					setMediaType(MediaType.RADIO);
				break;
				default:
					setMediaType(MediaType.TV);
				break;
			}
		}
	});
	
	chargeMethodComboBox.addItem(resource.getString("at the beginning of the period"));
	chargeMethodComboBox.addItem(resource.getString("at the end of the period"));
	chargeMethodComboBox.addItem(resource.getString("flow method"));
	
	// Group mode is the default. Setting the radio before the tv type selection below lets the
	// EvtaRo branch keep only the group combo enabled.
	mediaGroupRB.setSelected(true);
	// Selecting index 0 again fires the tv type listener and applies the layout for the first
	// licensed system. With no licenses the combo is empty, so the listener is not triggered and
	// the non-Megogo layout stays.
	if(tvTypeComboBox.getItemCount() != 0) tvTypeComboBox.setSelectedIndex(0);
}

@Override
public int getTabType() {
	return 4;
}

@Override
public String getGroupName() {
	return "Service";
}

@Override
protected Component getMainPanel() {
	return mainPanel;
}

@Override
protected void refreshTab() throws UrfaException {}

/**
 * Queries the license list and adds one combo entry per recognized license id, or two entries
 * (EvtaRo and Other system) for id 11. Unknown ids add nothing, a repeated id adds its names
 * again, and the combo's order follows the license order. If the call throws UrfaException the
 * combo stays empty, and getTvType then reports 3.
 */
void fillTvTypeCB()
{
	try
	{
		UrfaGetLicenseList licList = new UrfaGetLicenseList(UrfaManagerImpl.getInstance());
		licList.call();
		
		for(int i=0; i<licList.getLicCount(); i++)
		{
			// offer the IPTV systems whose licenses are present
			switch(licList.getLicenseId1()[i])
			{
			case 11:
				tvTypeComboBox.addItem(tvTypesMap.get(0));
				tvTypeComboBox.addItem(tvTypesMap.get(3));
				break;
			case 13:
				tvTypeComboBox.addItem(tvTypesMap.get(1));
				break;
			case 14:
				tvTypeComboBox.addItem(tvTypesMap.get(2));
			break;
			case 16:
				tvTypeComboBox.addItem(tvTypesMap.get(4));
			break;
			default:
				break;
			}
		}
	}catch(UrfaException e)
	{
	}
}

/**
 * true shows the Megogo-only fields and hides and disables the EvtaRo media controls and the custom
 * options. false does the reverse.
 */
private void megogoEnable(boolean enable)
{
	serviceIdLabel.setVisible(enable);
	testPeriodLabel.setVisible(enable);
	additionalPackelLabel.setVisible(enable);
	
	serviceIdTextField.setVisible(enable);
	testPeriodTextField.setVisible(enable);
	additionalPacketCheckBox.setVisible(enable);
	
	// Custom options are disabled and hidden for Megogo, because getCustomData then builds that
	// text from the Megogo fields instead.
	customOptionLabel.setEnabled(!enable);
	typeLabel.setEnabled(!enable);
	mediaContentLabel.setEnabled(!enable);
	mediaGroupLabel.setEnabled(!enable);
	mediaContentCB.setEnabled(!enable);
	mediaGroupCB.setEnabled(!enable);
	mediaContentRB.setEnabled(!enable);
	mediaGroupRB.setEnabled(!enable);
	customDataTextField.setEnabled(!enable);
	contentTypeComboBox.setEnabled(!enable);
	
	customOptionLabel.setVisible(!enable);
	typeLabel.setVisible(!enable);
	mediaContentLabel.setVisible(!enable);
	mediaGroupLabel.setVisible(!enable);
	mediaContentCB.setVisible(!enable);
	mediaGroupCB.setVisible(!enable);
	mediaContentRB.setVisible(!enable);
	mediaGroupRB.setVisible(!enable);
	customDataTextField.setVisible(!enable);
	contentTypeComboBox.setVisible(!enable);
}

/**
 * Rebuilds both cached vectors from maps keyed id, name and type. Group ids must arrive as Long
 * and content ids as Integer, otherwise the casts throw ClassCastException. A missing id or type
 * unboxes null and throws NullPointerException.
 */
public void setMediaData(Vector<Map<String, Object>> groups, Vector<Map<String, Object>> content)
{
	mediaGroups = new Vector<ServiceIptvMain.MediaGroupItem>();
	
	for(int i=0; i<groups.size(); i++)
	{
		Map<String, Object> item = groups.get(i);
		mediaGroups.add(new ServiceIptvMain.MediaGroupItem((Long)item.get("id"), (String)item.get("name"), (Integer)item.get("type")));
	}
	
	
	
	mediaContents = new Vector<ServiceIptvMain.MediaContentItem>();
	
	for(int i=0; i<content.size(); i++)
	{
		Map<String, Object> item = content.get(i);
		MediaContentItem mediaItem = new ServiceIptvMain.MediaContentItem((Integer)item.get("id"), (String)item.get("name"), (Integer)item.get("type"));
		mediaContents.add(mediaItem);
	}
	
	// Selecting the current index again refires the content-type listener, which refills both
	// media combos from the new vectors for the type already shown.
	contentTypeComboBox.setSelectedIndex(contentTypeComboBox.getSelectedIndex());
}
/**
 * Combo entry for a media group. toString supplies the text the combo shows, and setMediaType
 * compares type against the MediaType constants.
 */
private class MediaGroupItem
{
	public long id;
	public String name;
	public int type;

	MediaGroupItem(long id, String name, int type)
	{
		this.id = id;
		this.name = name;
		this.type = type;
	}
	
	public String toString()
	{
		return name;
	}
}

/**
 * Combo entry for a single media content item. Its id is an int, whereas group ids are long.
 */
private class MediaContentItem
{
	public int id;
	public String name;
	public int type;
	
	MediaContentItem(int id, String name, int type)
	{
		this.id = id;
		this.name = name;
		this.type = type;
	}
	
	public String toString()
	{
		return name;
	}
}

/**
 * Charge policy entry, shown as the name followed by the id in parentheses, e.g. Basic (3).
 */
private class ChargePolicyItem
{
	public int id;
	public String name;
	
	ChargePolicyItem(int id, String name)
	{
		this.id = id;
		this.name = name;
	}
	
	public String toString()
	{
		return name + " (" + id + ")";
	}
}

/**
 * Clears both media combos and refills them, in cached order, with only the entries whose type
 * equals the argument. removeAllItems clears the selection, and adding the first item selects it,
 * so any earlier choice is lost and the first matching entry becomes selected.
 */
private void setMediaType(int type)
{
	mediaGroupCB.removeAllItems();
	
	for(int i=0; i<mediaGroups.size(); i++)
	{
		ServiceIptvMain.MediaGroupItem item = mediaGroups.get(i);
		
		if(item.type == type)
			mediaGroupCB.addItem(item);
	}
	mediaContentCB.removeAllItems();
	
	for(int i=0; i<mediaContents.size(); i++)
	{
		MediaContentItem contentItem = mediaContents.get(i);
		if(contentItem.type == type) mediaContentCB.addItem(contentItem);
	}
}

/**
 * Content-type combo entry that pairs a MediaType constant with its label. setMediaContentType
 * finds entries by this id.
 */
private class MediaTypeItem
{
	public int id;
	public String name;
	
	MediaTypeItem(int id, String name)
	{
		this.id = id;
		this.name = name;
	}
	
	public String toString()
	{
		return name;
	}
}

/**
 * Type codes compared against the type field of the groups and content supplied to setMediaData.
 */
private static class MediaType
{
	public static final int TV = 0x640010;
	public static final int VOD = 0x640011;
	public static final int RADIO = 0x64008D;
}

@Override
public String getTabName() {
	return "Periodic service parameters";
}

/**
 * Returns the raw text without parsing it. validate checks it as a number through
 * ServiceFrame.checkDouble.
 */
public String getCostTextField() {
	return costTextField.getText();
}

public void setCostTextField(String costText) {
	this.costTextField.setText(costText);
}

public void setChargeMethodEnabled(boolean enabled) {
	this.chargeMethodComboBox.setEnabled(enabled);
}
/**
 * Returns the selected index, 0 to 2 in the order the three methods were added, or -1 when nothing
 * is selected.
 */
public int getChargeMethodComboBox() {
	return chargeMethodComboBox.getSelectedIndex();
}

/**
 * Index must lie between -1 and the item count minus one, otherwise JComboBox throws
 * IllegalArgumentException.
 */
public void setChargeMethodComboBox(int index) {
	this.chargeMethodComboBox.setSelectedIndex(index);
}

public void setChargePolicyCbEnabled(boolean enabled)
{
	this.chargePolicyCB.setEnabled(enabled);
}

/**
 * Appends without clearing, so calling it twice duplicates the entries. The keys are Id and Name
 * with capital letters, unlike the other loaders.
 */
public void loadChargePolicies(Vector<Map<String, Object>> chargePolicies)
{
	for(int i=0; i<chargePolicies.size(); i++)
	{
		Map<String, Object> charPoly = chargePolicies.get(i);
		chargePolicyCB.addItem(new ChargePolicyItem((Integer)charPoly.get("Id"), (String)charPoly.get("Name")));
	}
}

/**
 * Requires a selected policy, because the selection is cast and dereferenced directly.
 */
public int getChargePolicy()
{
	return ((ChargePolicyItem)chargePolicyCB.getSelectedItem()).id;
}

/**
 * Scans every entry and selects each match, so with duplicate ids the last one wins. An unknown id
 * leaves the selection unchanged.
 */
public void setChargePolicy(int id)
{
	for(int i=0; i<chargePolicyCB.getItemCount(); i++)
	{
		ChargePolicyItem item = (ChargePolicyItem)chargePolicyCB.getItemAt(i);
		if(item.id == id)
			chargePolicyCB.setSelectedItem(item);
	}
}

/**
 * A repeated name adds a second combo entry but overwrites the map's id, so both entries resolve
 * to the later id.
 */
public void loadContractTypes(Vector<Map<String, Object>> contractTypes)
{
	for(int i=0;i<contractTypes.size(); i++)
	{
		contractTypeMap.put((String)contractTypes.get(i).get("name"), (Integer)contractTypes.get(i).get("id"));
		contractTypeCB.addItem((String)contractTypes.get(i).get("name"));
	}
}

/**
 * Scans names in HashMap iteration order and selects the first whose id matches. If no name
 * matches, the first combo entry is selected instead.
 */
public void setContractType(int id)
{
	for(String key : contractTypeMap.keySet())
	{
		if(contractTypeMap.get(key).intValue() == id)
		{
			contractTypeCB.setSelectedItem(key);
			
			return;
		}
	}
	
	contractTypeCB.setSelectedIndex(0);
}

/**
 * Returns the id mapped to the selected name, or 0 when no key matches the selection.
 */
public int getContractTypeId()
{
	for(String key : contractTypeMap.keySet())
	{
		if(key == contractTypeCB.getSelectedItem()) return contractTypeMap.get(key).intValue();
	}
	
	return 0;
}

/**
 * Selecting the matching entry fires the content-type listener, which refills both media combos
 * for that type. An unknown type changes nothing.
 */
public void setMediaContentType(int type)
{
	for(int i=0; i<contentTypeComboBox.getItemCount(); i++)
	{
		MediaTypeItem item = (MediaTypeItem)contentTypeComboBox.getItemAt(i);
		if(item.id == type)
		{
			contentTypeComboBox.setSelectedItem(item);
		}
	}
}

/**
 * A disabled combo reports 0, so only the choice on the active radio side (EvtaRo only) is
 * returned. validate depends on this to treat "nothing chosen" as 0.
 */
public int getMediaContent()
{
	if(!mediaContentCB.isEnabled()) return 0;
	return(mediaContentCB.getSelectedItem() == null) ? 0 : ((MediaContentItem)mediaContentCB.getSelectedItem()).id;
}

/**
 * Needs setMediaData first. An id of 0 means no content was stored, so group mode is chosen.
 * Otherwise the content's cached type is applied first, because the combo holds only the current
 * type's items; only then can the entry be found and selected. For example, content 12 of type
 * RADIO switches the type combo to Radio, which refills the combo with radio content, and then 12
 * is selected.
 */
public void setMediaContent(int id)
{
	if(id == 0)
	{
		mediaGroupRB.setSelected(true);
	}else
	{
		for(MediaContentItem item : mediaContents)
		{
			if(item.id == id) setMediaContentType(item.type);
		}
		for(int i=0; i<mediaContentCB.getItemCount(); i++)
		{
			MediaContentItem item = (MediaContentItem)mediaContentCB.getItemAt(i);
			if(item.id == id) mediaContentCB.setSelectedItem(item);
		}
	}
}

/**
 * Like getMediaContent: returns 0 when the group combo is disabled or has no selection.
 */
public long getMediaGroup()
{
	if(!mediaGroupCB.isEnabled()) return 0;
	
	return(mediaGroupCB.getSelectedItem() == null) ? 0 : ((MediaGroupItem)mediaGroupCB.getSelectedItem()).id;
}

/**
 * Needs setMediaData first. An id of 0 means no group was stored, so content mode is chosen.
 * Otherwise the group's type is applied before the combo is searched, for the same reason as in
 * setMediaContent.
 */
public void setMediaGroup(long id)
{
	if(id == 0)
	{
		mediaContentRB.setSelected(true);
	}else
	{
		for(MediaGroupItem item : mediaGroups)
		{
			if(item.id == id) setMediaContentType(item.type);
		}
		for(int i=0; i<mediaGroupCB.getItemCount(); i++)
		{
			MediaGroupItem item = (MediaGroupItem)mediaGroupCB.getItemAt(i);
			if(item.id == id) mediaGroupCB.setSelectedItem(item);
		}
	}
}

/**
 * Matches the selected display string against tvTypesMap's values and returns that key. An empty
 * combo or a string that matches no value yields 3, the code mapped to Other system.
 */
public int getTvType()
{
	if(tvTypeComboBox.getItemCount() == 0) return 3;
	
	for(Integer tvKey : tvTypesMap.keySet())
	{
		if(tvTypeComboBox.getSelectedItem().equals(tvTypesMap.get(tvKey))) return tvKey.intValue();
	}
	return 3;
}

/**
 * Codes outside 0 to 4 are treated as 3. Every combo entry equal to the code's name is selected,
 * which fires the tv type listener. For Megogo (1) the custom data field is parsed into the Megogo
 * fields. If the name is not in the combo, IllegalArgumentException is thrown after these steps
 * have run.
 */
public void setTvType(int type)
{
	boolean contains = false;
	if(!(type >= 0 && type <= 4)) type = 3;
	for(int i=0; i<tvTypeComboBox.getItemCount(); i++)
	{
		if(tvTypeComboBox.getItemAt(i).equals(tvTypesMap.get(type)))
		{
			tvTypeComboBox.setSelectedIndex(i);
			contains = true;
		}
	}
	
	if(type == 1) setMegogoData(customDataTextField.getText());
	
	if(! contains) throw new IllegalArgumentException(resource.getString("License not found"));
}

/**
 * Expects the layout that getCustomData writes for Megogo. The groups are greedy, so
 * ServiceId:7,delay:30,additional:true,movieId:0 gives 7, 30 and true; movieId is matched but not
 * read. Text that does not match leaves the fields untouched, and only the exact text true ticks
 * the box.
 */
private void setMegogoData(String customData)
{
	
	Pattern patern = Pattern.compile("ServiceId:(.*),delay:(.*),additional:(.*),movieId:(.*)$");
	java.util.regex.Matcher matcher = patern.matcher(customData);
	if(matcher.find()) {
		serviceIdTextField.setText(matcher.group(1));
		testPeriodTextField.setText(matcher.group(2));
		additionalPacketCheckBox.setSelected(matcher.group(3).compareTo("true") == 0);
	}
}

/**
 * For Megogo, builds the string from the three Megogo fields in the layout that setMegogoData
 * parses, with movieId fixed at 0. For any other system, returns the custom options text as typed.
 */
public String getCustomData() {
	if(getTvType() == 1)
		return "ServiceId:" + serviceIdTextField.getText() + ",delay:" + testPeriodTextField.getText() + ",additional:" + ((additionalPacketCheckBox.isSelected()) ? "true":"false") + ",movieId:0";
	else
		return customDataTextField.getText();
}

/**
 * Only sets the text. For Megogo, the service id, test period and additional packet fields are
 * filled from it later by setTvType(1).
 */
public void setCustomData(String customData) {
	customDataTextField.setText(customData);
}



/**
 * The cost highlight is reset before the check, so a mark from an earlier failed attempt does not
 * linger. For EvtaRo, a media content or a media group must be chosen. The combo on the selected
 * radio side is highlighted and gets the focus.
 */
public void validate(ServiceFrame serviceFrame) throws IllegalArgumentException
{
	costTextField.setBackground(Color.WHITE);
	serviceFrame.checkDouble(this, costTextField, "Cost", false);
	// The EvtaRo layout disables the combo on the unselected side, so this fails when the active
	// side has no selection, for example in group mode with an empty group combo.
	if(getTvType() == 0 && getMediaContent() == 0 && getMediaGroup() == 0)
	{
		if(mediaContentRB.isSelected())
		{
			mediaContentCB.setBackground(new Color(255, 204, 204));
			mediaContentCB.requestFocus();
		}else
		{
			mediaGroupCB.setBackground(new Color(255, 204, 204));
			mediaGroupCB.requestFocus();
		}
		throw new IllegalArgumentException(resource.getString("Media content or media group not selected"));
	}
	
}

/**
 * Builds the form layout.
 *
 * @noinspection ALL
 */
private void $$$setupUI$$$() {
// Labels sit in column 1 anchored east and inputs in column 3, most of them spanning four columns.
// Empty JPanels in otherwise blank cells act as spacers.
mainPanel = new JPanel();
mainPanel.setLayout(new GridBagLayout());
final JPanel panel1 = new JPanel();
GridBagConstraints gbc;
gbc = new GridBagConstraints();
gbc.gridx = 2;
gbc.gridy = 25;
// This bottom spacer takes all extra vertical space, which keeps the form packed at the top.
gbc.weighty = 1.0;
gbc.fill = GridBagConstraints.VERTICAL;
mainPanel.add(panel1, gbc);
mediaContentLabel = new JLabel();
this.$$$loadLabelText$$$(mediaContentLabel, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Media content"));
gbc = new GridBagConstraints();
gbc.gridx = 1;
gbc.gridy = 16;
gbc.anchor = GridBagConstraints.EAST;
mainPanel.add(mediaContentLabel, gbc);
mediaContentCB = new JComboBox();
gbc = new GridBagConstraints();
gbc.gridx = 3;
gbc.gridy = 16;
gbc.anchor = GridBagConstraints.WEST;
gbc.fill = GridBagConstraints.HORIZONTAL;
mainPanel.add(mediaContentCB, gbc);
mediaContentRB = new JRadioButton();
mediaContentRB.setSelected(false);
mediaContentRB.setText("");
gbc = new GridBagConstraints();
gbc.gridx = 5;
gbc.gridy = 16;
gbc.anchor = GridBagConstraints.WEST;
mainPanel.add(mediaContentRB, gbc);
mediaGroupLabel = new JLabel();
this.$$$loadLabelText$$$(mediaGroupLabel, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Media group"));
gbc = new GridBagConstraints();
gbc.gridx = 1;
gbc.gridy = 18;
gbc.anchor = GridBagConstraints.EAST;
mainPanel.add(mediaGroupLabel, gbc);
mediaGroupCB = new JComboBox();
gbc = new GridBagConstraints();
gbc.gridx = 3;
gbc.gridy = 18;
gbc.anchor = GridBagConstraints.WEST;
gbc.fill = GridBagConstraints.HORIZONTAL;
mainPanel.add(mediaGroupCB, gbc);
mediaGroupRB = new JRadioButton();
mediaGroupRB.setSelected(false);
mediaGroupRB.setText("");
gbc = new GridBagConstraints();
gbc.gridx = 5;
gbc.gridy = 18;
gbc.gridwidth = 2;
gbc.anchor = GridBagConstraints.WEST;
mainPanel.add(mediaGroupRB, gbc);
final JPanel panel2 = new JPanel();
gbc = new GridBagConstraints();
gbc.gridx = 5;
gbc.gridy = 0;
gbc.gridwidth = 2;
gbc.fill = GridBagConstraints.VERTICAL;
mainPanel.add(panel2, gbc);
final JLabel label1 = new JLabel();
this.$$$loadLabelText$$$(label1, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Periodic cost"));
gbc = new GridBagConstraints();
gbc.gridx = 1;
gbc.gridy = 1;
gbc.anchor = GridBagConstraints.EAST;
mainPanel.add(label1, gbc);
final JPanel panel3 = new JPanel();
gbc = new GridBagConstraints();
gbc.gridx = 1;
gbc.gridy = 2;
gbc.fill = GridBagConstraints.VERTICAL;
mainPanel.add(panel3, gbc);
costTextField = new JTextField();
costTextField.setText("0");
gbc = new GridBagConstraints();
gbc.gridx = 3;
gbc.gridy = 1;
gbc.gridwidth = 4;
// weightx lets the input columns absorb extra horizontal space so the fields stretch with the tab.
gbc.weightx = 1.0;
gbc.anchor = GridBagConstraints.WEST;
gbc.fill = GridBagConstraints.HORIZONTAL;
mainPanel.add(costTextField, gbc);
final JPanel panel4 = new JPanel();
gbc = new GridBagConstraints();
gbc.gridx = 4;
gbc.gridy = 16;
gbc.fill = GridBagConstraints.HORIZONTAL;
mainPanel.add(panel4, gbc);
final JLabel label2 = new JLabel();
this.$$$loadLabelText$$$(label2, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Charge method"));
gbc = new GridBagConstraints();
gbc.gridx = 1;
gbc.gridy = 3;
gbc.anchor = GridBagConstraints.EAST;
mainPanel.add(label2, gbc);
final JPanel panel5 = new JPanel();
gbc = new GridBagConstraints();
gbc.gridx = 1;
gbc.gridy = 4;
gbc.fill = GridBagConstraints.VERTICAL;
mainPanel.add(panel5, gbc);
chargeMethodComboBox = new JComboBox();
gbc = new GridBagConstraints();
gbc.gridx = 3;
gbc.gridy = 3;
gbc.gridwidth = 4;
gbc.weightx = 1.0;
gbc.anchor = GridBagConstraints.WEST;
gbc.fill = GridBagConstraints.HORIZONTAL;
mainPanel.add(chargeMethodComboBox, gbc);
final JPanel panel6 = new JPanel();
gbc = new GridBagConstraints();
gbc.gridx = 6;
gbc.gridy = 16;
gbc.fill = GridBagConstraints.HORIZONTAL;
mainPanel.add(panel6, gbc);
chargePolicyCB = new JComboBox();
gbc = new GridBagConstraints();
gbc.gridx = 3;
gbc.gridy = 5;
gbc.gridwidth = 4;
gbc.weightx = 1.0;
gbc.anchor = GridBagConstraints.WEST;
gbc.fill = GridBagConstraints.HORIZONTAL;
mainPanel.add(chargePolicyCB, gbc);
final JPanel panel7 = new JPanel();
gbc = new GridBagConstraints();
gbc.gridx = 7;
gbc.gridy = 1;
gbc.fill = GridBagConstraints.HORIZONTAL;
mainPanel.add(panel7, gbc);
final JPanel panel8 = new JPanel();
gbc = new GridBagConstraints();
gbc.gridx = 1;
gbc.gridy = 6;
gbc.fill = GridBagConstraints.VERTICAL;
mainPanel.add(panel8, gbc);
final JLabel label3 = new JLabel();
this.$$$loadLabelText$$$(label3, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Charge policy"));
gbc = new GridBagConstraints();
gbc.gridx = 1;
gbc.gridy = 5;
gbc.anchor = GridBagConstraints.EAST;
mainPanel.add(label3, gbc);
final JSeparator separator1 = new JSeparator();
gbc = new GridBagConstraints();
gbc.gridx = 1;
gbc.gridy = 8;
gbc.gridwidth = 6;
gbc.fill = GridBagConstraints.BOTH;
mainPanel.add(separator1, gbc);
final JPanel panel9 = new JPanel();
gbc = new GridBagConstraints();
gbc.gridx = 1;
gbc.gridy = 9;
gbc.fill = GridBagConstraints.VERTICAL;
mainPanel.add(panel9, gbc);
final JLabel label4 = new JLabel();
this.$$$loadLabelText$$$(label4, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("IPTV system type"));
gbc = new GridBagConstraints();
gbc.gridx = 1;
gbc.gridy = 10;
gbc.anchor = GridBagConstraints.EAST;
mainPanel.add(label4, gbc);
final JPanel panel10 = new JPanel();
gbc = new GridBagConstraints();
gbc.gridx = 1;
gbc.gridy = 13;
gbc.fill = GridBagConstraints.VERTICAL;
mainPanel.add(panel10, gbc);
tvTypeComboBox = new JComboBox();
final DefaultComboBoxModel defaultComboBoxModel1 = new DefaultComboBoxModel();
tvTypeComboBox.setModel(defaultComboBoxModel1);
gbc = new GridBagConstraints();
gbc.gridx = 3;
gbc.gridy = 10;
gbc.gridwidth = 4;
gbc.anchor = GridBagConstraints.WEST;
gbc.fill = GridBagConstraints.HORIZONTAL;
mainPanel.add(tvTypeComboBox, gbc);
customOptionLabel = new JLabel();
this.$$$loadLabelText$$$(customOptionLabel, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Custom options"));
gbc = new GridBagConstraints();
gbc.gridx = 1;
gbc.gridy = 12;
gbc.anchor = GridBagConstraints.EAST;
mainPanel.add(customOptionLabel, gbc);
final JPanel panel11 = new JPanel();
gbc = new GridBagConstraints();
gbc.gridx = 1;
gbc.gridy = 11;
gbc.fill = GridBagConstraints.VERTICAL;
mainPanel.add(panel11, gbc);
customDataTextField = new JTextField();
gbc = new GridBagConstraints();
gbc.gridx = 3;
gbc.gridy = 12;
gbc.gridwidth = 4;
gbc.anchor = GridBagConstraints.WEST;
gbc.fill = GridBagConstraints.HORIZONTAL;
mainPanel.add(customDataTextField, gbc);
typeLabel = new JLabel();
this.$$$loadLabelText$$$(typeLabel, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Type"));
gbc = new GridBagConstraints();
gbc.gridx = 1;
gbc.gridy = 14;
gbc.anchor = GridBagConstraints.EAST;
mainPanel.add(typeLabel, gbc);
contentTypeComboBox = new JComboBox();
gbc = new GridBagConstraints();
gbc.gridx = 3;
gbc.gridy = 14;
gbc.anchor = GridBagConstraints.WEST;
gbc.fill = GridBagConstraints.HORIZONTAL;
mainPanel.add(contentTypeComboBox, gbc);
final JPanel panel12 = new JPanel();
gbc = new GridBagConstraints();
gbc.gridx = 1;
gbc.gridy = 15;
gbc.fill = GridBagConstraints.VERTICAL;
mainPanel.add(panel12, gbc);
testPeriodLabel = new JLabel();
this.$$$loadLabelText$$$(testPeriodLabel, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Test period"));
gbc = new GridBagConstraints();
gbc.gridx = 1;
gbc.gridy = 22;
gbc.anchor = GridBagConstraints.EAST;
mainPanel.add(testPeriodLabel, gbc);
testPeriodTextField = new JTextField();
testPeriodTextField.setText("0");
gbc = new GridBagConstraints();
gbc.gridx = 3;
gbc.gridy = 22;
gbc.gridwidth = 4;
gbc.weightx = 1.0;
gbc.anchor = GridBagConstraints.WEST;
gbc.fill = GridBagConstraints.HORIZONTAL;
mainPanel.add(testPeriodTextField, gbc);
serviceIdTextField = new JTextField();
gbc = new GridBagConstraints();
gbc.gridx = 3;
gbc.gridy = 20;
gbc.gridwidth = 4;
gbc.anchor = GridBagConstraints.WEST;
gbc.fill = GridBagConstraints.HORIZONTAL;
mainPanel.add(serviceIdTextField, gbc);
additionalPackelLabel = new JLabel();
this.$$$loadLabelText$$$(additionalPackelLabel, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Additional packet"));
gbc = new GridBagConstraints();
gbc.gridx = 1;
gbc.gridy = 24;
gbc.anchor = GridBagConstraints.EAST;
mainPanel.add(additionalPackelLabel, gbc);
additionalPacketCheckBox = new JCheckBox();
additionalPacketCheckBox.setText("");
gbc = new GridBagConstraints();
gbc.gridx = 3;
gbc.gridy = 24;
gbc.anchor = GridBagConstraints.WEST;
mainPanel.add(additionalPacketCheckBox, gbc);
final JPanel panel13 = new JPanel();
gbc = new GridBagConstraints();
gbc.gridx = 1;
gbc.gridy = 19;
gbc.fill = GridBagConstraints.VERTICAL;
mainPanel.add(panel13, gbc);
final JPanel panel14 = new JPanel();
gbc = new GridBagConstraints();
gbc.gridx = 1;
gbc.gridy = 21;
gbc.fill = GridBagConstraints.VERTICAL;
mainPanel.add(panel14, gbc);
final JPanel panel15 = new JPanel();
gbc = new GridBagConstraints();
gbc.gridx = 1;
gbc.gridy = 23;
gbc.fill = GridBagConstraints.VERTICAL;
mainPanel.add(panel15, gbc);
final JPanel panel16 = new JPanel();
gbc = new GridBagConstraints();
gbc.gridx = 2;
gbc.gridy = 10;
gbc.fill = GridBagConstraints.HORIZONTAL;
mainPanel.add(panel16, gbc);
final JPanel panel17 = new JPanel();
gbc = new GridBagConstraints();
gbc.gridx = 1;
gbc.gridy = 17;
gbc.fill = GridBagConstraints.VERTICAL;
mainPanel.add(panel17, gbc);
final JPanel panel18 = new JPanel();
gbc = new GridBagConstraints();
gbc.gridx = 0;
gbc.gridy = 10;
gbc.fill = GridBagConstraints.HORIZONTAL;
mainPanel.add(panel18, gbc);
serviceIdLabel = new JLabel();
this.$$$loadLabelText$$$(serviceIdLabel, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Service ID"));
gbc = new GridBagConstraints();
gbc.gridx = 1;
gbc.gridy = 20;
gbc.anchor = GridBagConstraints.EAST;
mainPanel.add(serviceIdLabel, gbc);
contractTypeCB = new JComboBox();
final DefaultComboBoxModel defaultComboBoxModel2 = new DefaultComboBoxModel();
contractTypeCB.setModel(defaultComboBoxModel2);
gbc = new GridBagConstraints();
gbc.gridx = 3;
gbc.gridy = 7;
gbc.gridwidth = 4;
gbc.anchor = GridBagConstraints.WEST;
gbc.fill = GridBagConstraints.HORIZONTAL;
mainPanel.add(contractTypeCB, gbc);
final JLabel label5 = new JLabel();
this.$$$loadLabelText$$$(label5, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Contract type"));
gbc = new GridBagConstraints();
gbc.gridx = 1;
gbc.gridy = 7;
gbc.anchor = GridBagConstraints.EAST;
mainPanel.add(label5, gbc);
// The shared group makes the two radios mutually exclusive, which the constructor's change
// listeners rely on.
final ButtonGroup buttonGroup;
buttonGroup = new ButtonGroup();
buttonGroup.add(mediaContentRB);
buttonGroup.add(mediaGroupRB);
}

/**
 * @noinspection ALL
 */
private void $$$loadLabelText$$$(JLabel component, String text) {
StringBuffer result = new StringBuffer();
boolean haveMnemonic = false;
char mnemonic = '\0';
int mnemonicIndex = -1;
// An ampersand marks the next character as the mnemonic and is itself dropped. A doubled ampersand
// yields one literal ampersand, only the first marker counts, and a lone trailing ampersand is
// discarded. For example, &Cost shows Cost with mnemonic C at index 0, and A&&B shows A&B with no
// mnemonic.
for (int i = 0; i < text.length(); i++) {
    if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) break;
        if (!haveMnemonic && text.charAt(i) != '&') {
            haveMnemonic = true;
            mnemonic = text.charAt(i);
            // Taken as the current result length, so the index points at the mnemonic's position
            // in the displayed text rather than in the raw string.
            mnemonicIndex = result.length();
        }
    }
    result.append(text.charAt(i));
}
component.setText(result.toString());
if (haveMnemonic) {
    component.setDisplayedMnemonic(mnemonic);
    component.setDisplayedMnemonicIndex(mnemonicIndex);
}
}

/**
 * @noinspection ALL
 */
@Override
public JComponent $$$getRootComponent$$$() {
// Same panel that getMainPanel returns, so both accessors expose one component tree.
return mainPanel;
}
}
