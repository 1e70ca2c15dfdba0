package biz.evtaro.control.settings;

import biz.evtaro.control.storage.Settings;

/**
 * A server the control centre connects to, kept in the settings file, with the state of the last
 * attempt. The fields are public: plugins set them by name from events.
 */
public class Connection extends Settings {
	/** Server host name or address. */
	public String server_host;
	/** Server port. */
	public int server_port;
	/** Login name. */
	public String login;
	/** Password. */
	public String password;
	/** 1 connected, 0 not. */
	public int state;
	/** Error code of the last attempt, 0 for none. */
	public int error_code;
	/** Error text of the last attempt. */
	public String error_description;
	/** Time of the last change, in milliseconds since the epoch. */
	public long modified;

	/**
	 * Creates an empty connection, for the storage.
	 */
	public Connection() {
	}

	/**
	 * @param server_host server host
	 * @param server_port server port
	 * @param login login name
	 * @param password password
	 */
	public Connection(String server_host, int server_port, String login, String password) {
		this.server_host = server_host;
		this.server_port = server_port;
		this.login = login;
		this.password = password;
	}
}
