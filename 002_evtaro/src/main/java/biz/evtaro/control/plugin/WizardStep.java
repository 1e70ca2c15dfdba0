package biz.evtaro.control.plugin;

import javax.swing.JComponent;

/**
 * The interface for a step of a wizard gui plugin.<br>
 * It provides some text data, components and enables navigation through
 * the wizard.
 * @see WizardGuiPlugin
 */
public interface WizardStep {
    /**
     * The description of input data for the current step.
     * For example: "This will install the EGG program into your computer.", Inno Setup.
     * @return description of the current step
     */
    String getTitle ();

    /** 
     * The desciption of steps.
     * For example: "Setup has finished installing EGG on your computer." (Inno Setup
     * did not require additional input for the current step) or 
     * "Setup will install Microsoft Office System into the following path: C:\Program Files\Microsoft Office." 
     * (this step requires input for the next step).
     * @return subtitle of the current step
     */
    String getSubtitle ();

    /**
     * @return the root component for the step
     */
    JComponent getRootComponent ();

    /**
     * The description of transitions between the steps.<br>
     * null must be returned if this step is the last one.
     * @return the next step of the current wizard
     */
    WizardStep getNext ();

    /**
     * The description of transitions between the steps.<br>
     * null must be returned if this step is the first one.
     * @return the previous step of the current wizard
     */
    WizardStep getPrevious ();
}
