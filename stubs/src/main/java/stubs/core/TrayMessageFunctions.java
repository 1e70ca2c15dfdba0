/*
 * Part of the stand-in for the billing core: the core cannot be had here.
 */
package stubs.core;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

import stubs.update.Updater;

/**
 * The functions of the tray client's (part 003) Messages and Payments tabs and its update check.
 * <p>
 * Messages (table "message"): user_id (the user whose mailbox holds it), to_user (1 from the
 * provider to the user, 0 from the user to the provider), sender_id, subject, message, mime,
 * send_date (Unix seconds) and, for a message to the user, state (0 unread, 1 read; reading it
 * marks it read). The payment details (table "provider", one row): the provider that receives
 * the payments, its tax numbers and bank.
 * <p>
 * Update: when the server starts, this group writes the update package that the tray settings
 * of user "dave" announce: {@link #PACKAGE} in {@link #UPDATE_DIR} (relative to the working
 * directory), holding <code>md5list</code> and an <code>updater.jar</code> made of
 * {@link Updater}.
 */
public class TrayMessageFunctions implements HandlerGroup {

	/** UrfaUser5GetInvoiceDataNew. */
	public static final int GET_INVOICE_DATA = -16449;
	/** UrfaUser5GetMessage. */
	public static final int GET_MESSAGE = -16450;
	/** UrfaUser5GetMessagesList. */
	public static final int GET_MESSAGES_LIST = -16451;
	/** UrfaUser5GetSentMessagesList. */
	public static final int GET_SENT_MESSAGES_LIST = -16452;
	/** UrfaUser5GetNewMessagesList. */
	public static final int GET_NEW_MESSAGES_LIST = -16454;
	/** UrfaUser5AddMessage. */
	public static final int ADD_MESSAGE = 0x7F12;

	/** The folder the update package is written to. */
	public static final String UPDATE_DIR = "target/core-data";
	/** The file name of the update package. */
	public static final String PACKAGE = "tray-update.zip";

	private static final Logger LOGGER = Logger.getLogger(TrayMessageFunctions.class);

	@Override
	public void register(Registry registry) {
		registry.register(GET_INVOICE_DATA, "UrfaUser5GetInvoiceDataNew", this::getInvoiceData, Registry.USER);
		registry.register(GET_MESSAGE, "UrfaUser5GetMessage", this::getMessage, Registry.USER);
		registry.register(GET_MESSAGES_LIST, "UrfaUser5GetMessagesList", this::getMessagesList, Registry.USER);
		registry.register(GET_SENT_MESSAGES_LIST, "UrfaUser5GetSentMessagesList", this::getSentMessagesList,
				Registry.USER);
		registry.register(GET_NEW_MESSAGES_LIST, "UrfaUser5GetNewMessagesList", this::getNewMessagesList,
				Registry.USER);
		registry.register(ADD_MESSAGE, "UrfaUser5AddMessage", this::addMessage, Registry.USER);
		try {
			writeUpdatePackage(new File(UPDATE_DIR, PACKAGE));
		} catch (IOException e) {
			LOGGER.warn("Update package not written: " + e);
		}
	}

	/**
	 * Results: the payer (the user's full name, actual and juridical address, basic account),
	 * then the receiver of the payment (the provider's name, INN, KPP, bank account, bank name,
	 * city, BIC and correspondent account).
	 */
	private void getInvoiceData(Call call) {
		Row user = call.getLoginRow();
		List<Row> providers = call.getData().rows("provider");
		Row provider = providers.isEmpty() ? new Row() : providers.get(0);
		call.putString(user.get("full_name"));
		call.putString(user.get("act_address"));
		call.putString(user.get("jur_address"));
		call.putInt(user.getInt("basic_account"));
		for (String field : new String[] { "name", "inn", "kpp", "bank_account", "bank_name", "bank_city",
				"bank_bic", "bank_ks" }) {
			call.putString(provider.get(field));
		}
	}

	/**
	 * Argument: a message id of the user's mailbox. Results: subject, text, mime type, send date,
	 * sender; empty for an unknown id. A message to the user is marked read.
	 */
	private void getMessage(Call call) throws IOException {
		int id = call.getInt();
		Row message = null;
		for (Row m : call.getData().select("message", "id", id)) {
			if (m.getInt("user_id") == call.getUserId()) {
				message = m;
			}
		}
		if (message == null) {
			message = new Row();
		} else if (message.getInt("to_user") == 1) {
			message.set("state", 1);
		}
		call.putString(message.get("subject"));
		call.putString(message.get("message"));
		call.putString(message.get("mime"));
		call.putInt(message.getInt("send_date"));
		call.putInt(message.getInt("sender_id"));
	}

	/**
	 * Arguments: start and end of a period. Results: count, then id, send date, sender, subject,
	 * mime type and flags (1 unread) of each message to the user sent in the period.
	 */
	private void getMessagesList(Call call) throws IOException {
		List<Row> messages = messages(call, 1, call.getInt(), call.getInt(), false);
		call.putInt(messages.size());
		for (Row m : messages) {
			call.putInt(m.getInt("id"));
			call.putInt(m.getInt("send_date"));
			call.putInt(m.getInt("sender_id"));
			call.putString(m.get("subject"));
			call.putString(m.get("mime"));
			call.putInt(m.getInt("state") == 0 ? 1 : 0);
		}
	}

	/**
	 * Results: count, then id, send date, sender, subject and mime type of each unread message
	 * to the user.
	 */
	private void getNewMessagesList(Call call) {
		List<Row> messages = messages(call, 1, 0, Integer.MAX_VALUE, true);
		call.putInt(messages.size());
		for (Row m : messages) {
			call.putInt(m.getInt("id"));
			call.putInt(m.getInt("send_date"));
			call.putInt(m.getInt("sender_id"));
			call.putString(m.get("subject"));
			call.putString(m.get("mime"));
		}
	}

	/**
	 * Arguments: start and end of a period. Results: count, then id, send date and subject of
	 * each message the user sent in the period.
	 */
	private void getSentMessagesList(Call call) throws IOException {
		List<Row> messages = messages(call, 0, call.getInt(), call.getInt(), false);
		call.putInt(messages.size());
		for (Row m : messages) {
			call.putInt(m.getInt("id"));
			call.putInt(m.getInt("send_date"));
			call.putString(m.get("subject"));
		}
	}

	/**
	 * Arguments: subject, text. Stores a message from the user to the provider, sent now.
	 */
	private void addMessage(Call call) throws IOException {
		String subject = call.getString();
		String text = call.getString();
		call.getData().insert("message", new Row().set("user_id", call.getUserId()).set("to_user", 0)
				.set("sender_id", call.getUserId()).set("subject", subject).set("message", text)
				.set("mime", "text/plain").set("send_date", System.currentTimeMillis() / 1000L));
	}

	/** The user's messages to (1) or from (0) the provider sent in the period (only the unread ones if asked). */
	private static List<Row> messages(Call call, int toUser, long start, long end, boolean unreadOnly) {
		List<Row> list = TrayReportFunctions.inPeriod(call.getData().select("message", "user_id", call.getUserId()),
				"send_date", start, end);
		list.removeIf(m -> m.getInt("to_user") != toUser || unreadOnly && m.getInt("state") != 0);
		return list;
	}

	/**
	 * Writes an update package: <code>updater.jar</code> (the class {@link Updater}, its main
	 * class) and <code>md5list</code>, one line "&lt;md5 in hex&gt;  ./&lt;file&gt;" a file, as
	 * md5sum writes it in the package's folder.
	 */
	private static void writeUpdatePackage(File zip) throws IOException {
		String name = Updater.class.getName().replace('.', '/') + ".class";
		ByteArrayOutputStream jar = new ByteArrayOutputStream();
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, Updater.class.getName());
		try (JarOutputStream out = new JarOutputStream(jar, manifest);
				InputStream in = Updater.class.getResourceAsStream("/" + name)) {
			out.putNextEntry(new JarEntry(name));
			in.transferTo(out);
		}
		zip.getParentFile().mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			put(out, "updater.jar", jar.toByteArray());
			put(out, "md5list", (md5(jar.toByteArray()) + "  ./updater.jar\n").getBytes("US-ASCII"));
		}
	}

	private static void put(ZipOutputStream out, String name, byte[] bytes) throws IOException {
		out.putNextEntry(new ZipEntry(name));
		out.write(bytes);
		out.closeEntry();
	}

	private static String md5(byte[] bytes) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
