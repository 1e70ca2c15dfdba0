/*
 * Part of the stand-in for the billing core: the core cannot be had here.
 */
package stubs.core;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.List;

/**
 * The functions of a session, open to every role: who the login is and which functions it may
 * call (fid 17418, read by the client's manager at connect and by UrfaWhoAmI). The liveness probe
 * (fid 1) is answered by the session itself, since it takes no part in the call sequence.
 */
public class SessionFunctions implements HandlerGroup {

	/** The function listing the login and its permitted functions. */
	public static final int WHO_AM_I = 0x440A;

	@Override
	public void register(Registry registry) {
		registry.register(WHO_AM_I, "UrfaWhoAmI", this::whoAmI, Registry.ALL);
	}

	/**
	 * Results: id, login, allowed address and mask, the groups (none), the functions the role may
	 * call (id, name, module), the restricted functions (none).
	 */
	private void whoAmI(Call call) throws IOException {
		Row row = call.getLoginRow();
		call.putInt(call.getUserId());
		call.putString(call.getLogin());
		InetAddress client = call.getClientAddress();
		String ip = row.get("ip");
		if (ip == null) {
			ip = client instanceof Inet4Address ? client.getHostAddress() : "0.0.0.0";
		}
		String mask = row.get("mask");
		call.putIp4(ip);
		call.putIp4(mask != null ? mask : "255.255.255.255");
		call.putInt(0);
		List<Registry.Entry> permitted = call.getRegistry().permitted(call.getRole());
		call.putInt(permitted.size());
		for (Registry.Entry e : permitted) {
			call.putInt(e.fid);
			call.putString(e.name);
			call.putString(e.module);
		}
		call.putInt(0);
	}
}
