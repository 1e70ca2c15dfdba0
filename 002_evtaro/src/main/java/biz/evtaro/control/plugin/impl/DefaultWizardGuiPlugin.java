/*
 * Builds a wizard frame around a chain of WizardStep objects: a white header with the step's
 * title, subtitle and the plugin icon, a central panel holding the step's component, and a footer
 * with Cancel, Back, Next and Finish. createRootComponent builds the widgets and then shows
 * getFirstStep. Back and Next move along the chain through getPrevious and getNext. Each step
 * change resets the buttons, and Next and Back stay disabled where the step has no link in that
 * direction. Cancel and Finish report to the shell with a "shellState" property change on the root
 * component.
 */
package biz.evtaro.control.plugin.impl;

import biz.evtaro.control.plugin.WizardControl;
import biz.evtaro.control.plugin.WizardGuiPlugin;
import biz.evtaro.control.plugin.WizardStep;
import biz.evtaro.control.plugin.gui.ShellStatusListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

/**
 * The default implementation of the wizard-based GUI plugin.
 *<br><br>
 * It contains header and footer. In the header it places 
 * {@link WizardStep#getTitle()}, {@link WizardStep#getSubtitle()} and 
 * Plugin Icon.<br>
 * In the footer it places the buttons (Cancel, Back, Next, Finish).
 */
public abstract class DefaultWizardGuiPlugin extends WizardGuiPlugin implements WizardControl {

    private static final String TEXT_BACK ="< Back";
    private static final String TEXT_NEXT ="Next >";
    private static final String TEXT_CANCEL ="Cancel";
    private static final String TEXT_FINISH ="Finish";

    /**
     * These widgets are created in createRootComponent, so the WizardControl setters and
     * setCurrentStep may only be used after it has run.
     */
    JPanel mainPanel;
    JLabel labelTitle;
    JLabel labelSubtitle;
    JButton buttonBack;
    JButton buttonNext;
    JButton buttonFinish;
    JButton buttonCancel;

    /**
     * The step being shown. Its getNext and getPrevious results decide which way the Next and Back
     * buttons can move.
     */
    WizardStep currentStep;

    public DefaultWizardGuiPlugin (String title) {
        super (title);
    }

    @Override
    protected JComponent createRootComponent () {
        final JPanel root = new JPanel (new BorderLayout ());
        // onCancel and onFinish fire "shellState" 200→201 on the root component; this listener
        // turns that into a further 201→202 change.
        root.addPropertyChangeListener ("shellState", new ShellStatusListener ());
        
        //prepare header panel
        JPanel panelHeader = new JPanel (new BorderLayout ());
        panelHeader.setBackground (Color.WHITE);
        root.add (panelHeader, BorderLayout.NORTH);
        {//create icon panel
            final JLabel iconLabel = new JLabel (getIcon ());
            iconLabel.setBorder (new EmptyBorder (new Insets (10, 10, 10, 5) ));
            panelHeader.add (iconLabel, BorderLayout.EAST);
        }
        { //create title/ subtitle panel
            final JPanel panelTitle = new JPanel (new GridBagLayout ());
            panelTitle.setBorder (new EmptyBorder (new Insets (10, 5, 10, 0) ));
            panelTitle.setBackground (Color.WHITE);
            panelHeader.add (panelTitle, BorderLayout.CENTER);
            {// add title
                labelTitle = new JLabel ();
                labelTitle.setFont (labelTitle.getFont ().deriveFont  (Font.BOLD));
                // The arguments are gridx 0, gridy 0, weightx 1.0 and fill HORIZONTAL, so the
                // title spans the width and the subtitle sits below it at gridy 1.
                panelTitle.add (labelTitle, new GridBagConstraints (
                    0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets (0, 0, 0, 0), 0, 0) );
            }
            {//add subtitle
                labelSubtitle = new JLabel ();
                labelSubtitle.setBorder (new EmptyBorder (new Insets (4, 10, 0, 0) ));
                panelTitle.add (labelSubtitle, new GridBagConstraints (
                    0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets (0, 5, 0, 0), 0, 0) );
            }
        }
        { //add separator
            panelHeader.add (new JSeparator (), BorderLayout.SOUTH);
        }
        

        //prepare footer panel
        JPanel panelFooter = new JPanel (new BorderLayout ());
        root.add (panelFooter, BorderLayout.SOUTH);
        panelFooter.add (new JSeparator (), BorderLayout.NORTH);
        JPanel panelButtons = new JPanel (new GridBagLayout ());
        panelButtons.setBorder (new EmptyBorder (new Insets (5, 5, 5, 5) ));
        panelFooter.add (panelButtons, BorderLayout.CENTER);
        {//adding buttons

            //cancel button
            buttonCancel = new JButton (TEXT_CANCEL);
            buttonCancel.setPreferredSize (new Dimension (80, 22));
            buttonCancel.addActionListener (new ActionListener (){
                public void actionPerformed (ActionEvent e) {
                    onCancel ();
                }
            });
            // Cancel alone has weightx 1.0 and WEST anchor, so it takes all spare width on the
            // left and pushes Back, Next and Finish, at gridx 1 to 3, to the right edge.
            panelButtons.add (buttonCancel, new GridBagConstraints (
                0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets (0, 0, 0, 5), 0, 0) );

            //back button
            buttonBack = new JButton (TEXT_BACK);
            buttonBack.setPreferredSize (new Dimension (80, 22));
            buttonBack.addActionListener (new ActionListener (){
                public void actionPerformed (ActionEvent e) {
                    onBack ();
                }
            });
            // Back has no right inset, so it sits directly beside Next; Next's 5-pixel right inset
            // separates it from Finish.
            panelButtons.add (buttonBack, new GridBagConstraints (
                1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets (0, 0, 0, 0), 0, 0) );
            
            //next button
            buttonNext = new JButton (TEXT_NEXT);
            buttonNext.setPreferredSize (new Dimension (80, 22));
            buttonNext.addActionListener (new ActionListener (){
                public void actionPerformed (ActionEvent e) {
                    onNext ();
                }
            });
            panelButtons.add (buttonNext, new GridBagConstraints (
                2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets (0, 0, 0, 5), 0, 0) );

            //finish button
            buttonFinish = new JButton (TEXT_FINISH);
            buttonFinish.setPreferredSize (new Dimension (80, 22));
            buttonFinish.addActionListener (new ActionListener (){
                public void actionPerformed (ActionEvent e) {
                    onFinish ();
                }
            });
            panelButtons.add (buttonFinish, new GridBagConstraints (
                3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets (0, 0, 0, 0), 0, 0) );
        }


        //prepare main panel
        mainPanel = new JPanel (new BorderLayout ());
        mainPanel.setBorder (new EmptyBorder (new Insets (5, 5, 5, 5) ));
        mainPanel.setPreferredSize (new Dimension (450, 250));
        // setCurrentStep, called next, writes to the labels, the buttons and mainPanel, so all of
        // them must exist before the first step is set.
        root.add (mainPanel, BorderLayout.CENTER);


        //set first step
        setCurrentStep (getFirstStep ());

        return root;
    }

    /**
     * Enables 'Finish' button
     */
    public void setFinishEnabled (boolean enabled) {
        buttonFinish.setEnabled (enabled);
    }

    /**
     * Enables 'Next' button.<br>
     * The next button always be disabled if current step
     * has no next, even if <code>enabled==true</code>
     */
    public void setNextEnabled (boolean enabled) {
        // The button can be turned off freely, but turning it on is blocked where the current step
        // has no next step.
        boolean b = enabled;
        
        // Example: on the last step getNext returns null, so setNextEnabled(true) sets b to false
        // and Next stays disabled. setNextEnabled(false) is passed through unchanged. getNext is
        // called again on every use.
        if (currentStep != null && currentStep.getNext () == null && enabled) {
            b = false;
        }
        buttonNext.setEnabled (b);
    }

    /**
     * Enables 'Cancel' button
     */
    public void setCancelEnabled (boolean enabled) {
        buttonCancel.setEnabled (enabled);
    }

    /**
     * Enables 'Previous' button.<br>
     * The prev button always be disabled if current step
     * has no previous, even if <code>enabled==true</code>
     */
    public void setPreviousEnabled (boolean enabled) {
        boolean b = enabled;

        // Same rule as setNextEnabled: on the first step getPrevious returns null, so Back stays
        // disabled even when true is asked for.
        if (currentStep != null && currentStep.getPrevious () == null && enabled) {
            b = false;
        }
        buttonBack.setEnabled (b);
    }

    /**
     * @return the first step for wizard dialog
     */
    protected abstract WizardStep getFirstStep ();


    /** Sets the current step and shows its component */
    private void setCurrentStep (WizardStep currentStep) {
        // The step is stored before the buttons are set, because setNextEnabled and
        // setPreviousEnabled read currentStep to test its links.
        this.currentStep = currentStep;
        labelTitle.setText (currentStep.getTitle ());
        labelSubtitle.setText (currentStep.getSubtitle ());

        // Each step change asks for all four buttons to be enabled; only Next and Back are then
        // held off where the step has no link. A step can call the WizardControl setters
        // afterwards to narrow this.
        setNextEnabled (true);
        setPreviousEnabled (true);
        setCancelEnabled (true);
        setFinishEnabled (true);

        // The previous step's component is removed so that only one step shows. revalidate makes
        // the layout include the new child, and repaint clears what the old one drew.
        mainPanel.removeAll ();
        mainPanel.add (currentStep.getRootComponent (), BorderLayout.CENTER);
        mainPanel.revalidate ();
        mainPanel.repaint ();
    }

    private void onNext () {
        // Relies on Next being enabled only while currentStep.getNext() is non-null.
        setCurrentStep (currentStep.getNext ());
    }

    private void onBack () {
        // Relies on Back being enabled only while currentStep.getPrevious() is non-null.
        setCurrentStep (currentStep.getPrevious ());
    }

    /**
     * Fires the int overload, 200→201, on the component returned by getRootComponent. The
     * ShellStatusListener added in createRootComponent follows it with 201→202.
     */
    private void onCancel () {
        //notify the shell
        getRootComponent ().firePropertyChange ("shellState", 200, 201);
    }

    /**
     * Fires the same 200→201 change as onCancel, so listeners receive identical values for both
     * buttons.
     */
    private void onFinish () {
        //notify the shell
        getRootComponent ().firePropertyChange ("shellState", 200, 201);
    }
}
