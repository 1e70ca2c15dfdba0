/*
 * Base for plugins that use a UrfaManager, held in urfaConnection, which is null until
 * setUrfaConnection is called.
 */
package biz.evtaro.control.plugin;

import biz.evtaro.control.transport.urfa.UrfaManager;

public abstract class UrfaPlugin extends AbstractPlugin {

   	protected UrfaManager urfaConnection = null;

   	public void setUrfaConnection (UrfaManager urfaConnection) {
        this.urfaConnection = urfaConnection;
	 }
}
