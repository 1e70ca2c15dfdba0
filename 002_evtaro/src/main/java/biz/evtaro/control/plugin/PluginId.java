package biz.evtaro.control.plugin;

/**
 * Identifies a plugin by the version control keywords of its source file.
 */
public interface PluginId {

    /**
     * @return the source file of the plugin (the <code>$URL$</code> keyword)
     */
    String getFile ();

    /**
     * @return the revision of the plugin (the <code>$Rev$</code> keyword)
     */
    String getRevision ();

    /**
     * @return the date of the revision (the <code>$Date$</code> keyword)
     */
    String getDate ();
}
