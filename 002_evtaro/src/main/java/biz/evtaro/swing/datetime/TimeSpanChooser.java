/*
 * Panel that lets the user pick a period from a list of time spans plus start and end date fields,
 * and then request a report. Every input change funnels into update(). It asks the selected span
 * to recompute the start and end from the two fields, writes back only the values the span fixes,
 * and enables only the fields it lets the user edit. getFrom and getTo compute through the span
 * again instead of reading the fields. The button refreshes the fields and then announces a
 * createReport property change.
 */
package biz.evtaro.swing.datetime;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Visual control to get the date ranges
 */
public class TimeSpanChooser extends JPanel
{
    /**
     * Guards against re-entry. Writing a date field in update() fires that field's action
     * listener, which calls update() again, and this flag makes the nested call return at once.
     */
    private boolean updating_ = false;

    private static final ResourceBundle RESOURCE =
            ResourceBundle.getBundle(TimeSpanChooser.class.getName());

    /**
     * Creates new form TimeSpanChooser
     */
    public TimeSpanChooser()
    {
        initComponents();
        // With no spans added yet, the selection is null, so this call changes nothing. Each later
        // addTimeSpan runs its own update.
        update();
    }

    /**
     * Initialize a Graphical User Interface
     */
    private void initComponents()
    {

        jComboBoxTimeSpan = new JComboBox();
        jDateTimeFrom = new JDateTime();
        jDateTimeTo = new JDateTime();
        jButtonCreate = new JButton();

        setLayout(new GridBagLayout());

        jComboBoxTimeSpan.addActionListener(new ActionListener()
        {

            public void actionPerformed(final ActionEvent evt)
            {
                jComboBoxTimeSpanActionPerformed(evt);
            }

        });

        GridBagConstraints gridBagConstraints;

        // Grid column 0 holds the start field (row 0) and end field (row 1). Column 1 holds the
        // span list above the create button.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        add(jComboBoxTimeSpan, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        add(jButtonCreate, gridBagConstraints);

        jDateTimeFrom.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent evt)
            {
                jDateTimeFromActionPerformed(evt);
            }
        });

        jDateTimeFrom.getButton().setText("");
        jDateTimeFrom.getButton().setIcon(JDateTime.fromIcon);

        jDateTimeTo.getButton().setText("");
        jDateTimeTo.getButton().setIcon(JDateTime.toIcon);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jDateTimeFrom, gridBagConstraints);

        jDateTimeTo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jDateTimeToActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jDateTimeTo, gridBagConstraints);

        jButtonCreate.setText(RESOURCE.getString("Create"));
        jButtonCreate.addActionListener(new ActionListener()
        {

            public void actionPerformed(final ActionEvent evt)
            {
                jButtonCreateActionPerformed(evt);
            }

        });

    }

    /**
     *
     * Event Handler event DateTimeTo ActionPerformed Processing
     *
     * @param evt
     *            event
     */
    private void jDateTimeToActionPerformed(final ActionEvent evt)
    {
        update();
    }

    /**
     * Event Handler DateTimeFrom ActionPerformed Processing
     *
     * @param evt
     *            event
     */
    private void jDateTimeFromActionPerformed(final ActionEvent evt)
    {
        update();
    }

    /**
     * Event Handler jButtonCreate ActionPerformed Processing
     *
     * @param evt
     *            event
     */
    private void jButtonCreateActionPerformed(final ActionEvent evt)
    {
        // Refreshing first makes the fixed fields match the current span before listeners react to
        // the create notice.
        update();
        performCreate();
    }

    /**
     * Event Handler jComboBox ActionPerformed Processing
     *
     * @param evt
     *            event
     */
    private void jComboBoxTimeSpanActionPerformed(final ActionEvent evt)
    {
        update();
    }

    /**
     * Add to the ComboBox duration from "beginning" to "end"
     *
     * @param timeSpan
     *            time period
     */
    public void addTimeSpan(final TimeSpan timeSpan)
    {
        jComboBoxTimeSpan.addItem(timeSpan);
        update();
    }

    /**
     * Get the beginning of the selected period
     *
     * @return beginning of the selected period
     */
    public Date getFrom()
    {
        // Requires at least one added span; with none, the selected item is null and this throws
        // NullPointerException. The value comes from the span, not from the field.
        return ((TimeSpan) jComboBoxTimeSpan.getSelectedItem()).from(
            jDateTimeFrom.getDate(),
            jDateTimeTo.getDate());
    }

    /**
     * Set the beginning of the selected period, if it is editable
     *
     * @param from
     *            date
     */
    public void setFrom(final Date from)
    {
        // When the span fixes the start, the argument is ignored. Otherwise setDate fires the
        // field's action event, which runs update() and recomputes the end.
        if(((TimeSpan) jComboBoxTimeSpan.getSelectedItem()).fromEnabled())
        {
            jDateTimeFrom.setDate(from);
        }
    }

    /**
     * Get the end of the selected period
     *
     * @return end of the selected period
     */
    public Date getTo()
    {
        // Has the same precondition as getFrom. The end field holds a truncated value, because its
        // setDate clears seconds and milliseconds. This method returns the span's exact end, such
        // as 07:59:59.999 rather than 07:59.
        return ((TimeSpan) jComboBoxTimeSpan.getSelectedItem()).to(
            jDateTimeFrom.getDate(),
            jDateTimeTo.getDate());
    }

    /**
     * Update of the graphical user interface
     */
    private void update()
    {
        if(updating_)
            return;

        updating_ = true;

        TimeSpan timeSpan = (TimeSpan) jComboBoxTimeSpan.getSelectedItem();

        if(null != timeSpan)
        {
            // Both values are computed from the fields before either field is written. Overwriting
            // the start therefore cannot change the end computed in this pass.
            final Date from =
                    timeSpan.from(jDateTimeFrom.getDate(), jDateTimeTo.getDate());
            final Date to =
                    timeSpan.to(jDateTimeFrom.getDate(), jDateTimeTo.getDate());

            // Only fixed values are written back; editable fields keep what the user entered.
            if(!timeSpan.fromEnabled())
            {
                jDateTimeFrom.setDate(from);
            }

            // The combo's enabled state stands in for the panel's, because setEnabled sets the
            // combo directly.
            jDateTimeFrom.setEnabled(jComboBoxTimeSpan.isEnabled() && timeSpan.fromEnabled());

            if(!timeSpan.toEnabled())
            {
                jDateTimeTo.setDate(to);
            }

            jDateTimeTo.setEnabled(jComboBoxTimeSpan.isEnabled() && timeSpan.toEnabled());
        }

        updating_ = false;
    }

    private JButton jButtonCreate;

    private JComboBox jComboBoxTimeSpan;

    private JDateTime jDateTimeFrom;

    private JDateTime jDateTimeTo;

    /**
     * Allow/Banned input
     *
     * @param enabled
     *            - sets whether the component is enabled
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        Component[] component = new Component[]
        {
            jButtonCreate, jComboBoxTimeSpan
        };

        for(Component curr : component)
        {
            curr.setEnabled(enabled);
        }

        // Date fields are enabled only where the selected span allows editing. With no span
        // selected, both simply follow the flag.
        TimeSpan timeSpan = (TimeSpan) jComboBoxTimeSpan.getSelectedItem();

        if(null != timeSpan)
        {
            jDateTimeFrom.setEnabled(enabled && timeSpan.fromEnabled());
            jDateTimeTo.setEnabled(enabled && timeSpan.toEnabled());
        } else
        {
            jDateTimeFrom.setEnabled(enabled);
            jDateTimeTo.setEnabled(enabled);
        }
    }

    /**
     * Create event
     */
    private void performCreate()
    {
        // The old and new values always differ, so every call reaches createReport listeners.
        // Those listeners can then read getFrom and getTo.
        firePropertyChange("createReport", false, true);
    }

}
