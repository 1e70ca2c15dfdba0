package biz.evtaro.control.plugin;

/**
 * The control interface which is used by wizard plugins.
 */
public interface WizardControl {

    /** Call to enable 'Next' button */
    void setNextEnabled (boolean enabled);
    
    /** Call to enable 'Previous' button */
    void setPreviousEnabled (boolean enabled);

    /** Call to enable 'Finish' button */
    void setFinishEnabled (boolean enabled);

    /** Call to enable 'Cancel' button */
    void setCancelEnabled (boolean enabled);
}
