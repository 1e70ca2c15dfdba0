/*
 * Checks the server for a newer build of the tray application and, if the user agrees, installs
 * it. run() loads the server's tray settings into the shared attributes map and decides whether to
 * offer an update. main() then downloads the zip archive into the tmp folder, unpacks it and
 * verifies every file listed in md5list. It then starts updater.jar in a separate process and
 * exits the tray. The attributes filled by run() also decide, inside main(), whether failures are
 * shown to the user, sent to the server, both or neither.
 */
package biz.evtaro.utmutils.utils.update;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5AddMessage;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5GetTraySettings;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.utmtray.UtmTray;
import biz.evtaro.utmtray.gui.main.MainFrame;
import biz.evtaro.utmtray.gui.tray.UTMTrayIcon;
import biz.evtaro.utmutils.control.Utils;

import com.twmacinta.util.MD5;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * Утилита для обновления jar-файла
 * работает с zip-архивами
 * необходимый параметр - линк zip-архива;
 * архив загружается в tmp-папку
 */
public class Update {

    static String tmpDir = "tmp";
    static String md5List="md5list";

    /**
     * Filled by run() and read by main() when reporting errors. If main() is called without a
     * prior run(), the map holds whatever the last run left, which is nothing at start.
     */
    private static Map<String,String> attributes=new HashMap<String, String>();

    private static ResourceBundle resource= Utils.getResource();


    /**
     * простой загрузчик файла
     * @param address
     * @param localFileName
     * @throws java.io.IOException
     */
    public static void download(String address, String localFileName) throws IOException {
        OutputStream out = null;
        URLConnection conn = null;
        InputStream in = null;
        try {
            URL url = new URL(address);
            out = new BufferedOutputStream(
                    new FileOutputStream(localFileName));
            conn = url.openConnection();
            in = conn.getInputStream();
            // Copies in 1024-byte chunks until read returns -1; the byte count is used only for
            // the log line.
            byte[] buffer = new byte[1024];
            long numWritten = 0;
            int numRead;
            while ((numRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, numRead);
                numWritten += numRead;
            }
            System.out.println(localFileName + "\t" + numWritten);
        } catch (IOException e) {
            // A missing file is rethrown with a File not found prefix; any other IOException
            // passes through unchanged.
            if (e instanceof FileNotFoundException) {
                throw new FileNotFoundException("File not found: " + e.getLocalizedMessage());
            }
            throw e;
        }
        finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
            catch (IOException ioe) {
            }
        }
    }

    public static void checkAddress(String address) throws Exception {
        // The text after the last slash becomes the local file name, so the address must have a
        // slash followed by at least one character: .../pack.zip passes, while .../ or an address
        // with no slash throws.
        int k=address.lastIndexOf('/');
        if (k>=0 && k<address.length()-1) {
            return ;
        }
        else {
            throw new Exception("Could not figure out local file name for " + address);
        }
    }

    private static void loadJar(String parent) throws IOException {
        // exec only starts the updater, passing the current working directory and the unpacked
        // folder; it does not wait for the updater to finish.
        Runtime.getRuntime().exec(new String[] {"java", "-jar", parent +
                "/updater.jar", System.getProperty("user.dir"), parent});
    }

    public static void run() {

        try {
            UrfaUser5GetTraySettings traySettings = new UrfaUser5GetTraySettings(UrfaManagerImpl.getInstance());
            traySettings.call();
            attributes.clear();
            // The server returns attributes and values as parallel arrays; if an attribute name
            // repeats, the later value wins.
            for (int i = 0; i < traySettings.getCount(); i++) {
                attributes.put(traySettings.getAttribute1()[i], traySettings.getValue1()[i]);
            }
            // No update is offered unless version, update_url and need_update are all present and
            // need_update is not 0.
            if (!attributes.containsKey("version") || !attributes.containsKey("update_url") || !attributes.containsKey("need_update")
                    || "0".equals(attributes.get("need_update"))) {

                return;
            }
            int build = 0;
            build = Integer.parseInt(attributes.get("version"));
            // Only a strictly newer build is offered: with UtmTray.build at 120, a version of 121
            // prompts and 120 returns. A non-numeric version ends in the NumberFormatException
            // handler.
            if (UtmTray.build >= build) {
                return;
            }
            if (JOptionPane.showConfirmDialog(MainFrame.getInstance(), resource.getString("Update?"), resource.getString("Update"),
                    JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                main(attributes.get("update_url"));
            }
        } catch (UrfaException e) {

            return;
        }
        catch (NumberFormatException n) {

            return;
        }
    }


    /**
     * Главный метод, после его выполнения запускает на выполнение файл с именем updater.jar
     * @param address линк zip-архива
     */
    public static void main(String address){

        try {
            checkAddress(address);
            int k=address.lastIndexOf('/');
            new File(tmpDir).mkdir();
            // The archive keeps the name taken from the address, so .../upd/pack.zip becomes
            // tmp/pack.zip and getParent() below is tmp.
            File file = new File(tmpDir + "/" + address.substring(k+1));
            download(address, file.getPath());
            Unzip.unzip(file);      //разархивировали файл
            checkMD5(file.getParent());     //проверили контрольные суммы файлов
            loadJar(file.getParent());      //запускаем updater.jar, чтобы обновиться
            // The tray exits only after every earlier step has succeeded; any exception skips the
            // exit and reaches the handler below.
            UTMTrayIcon.getInstance().exit();
        }

        catch (Exception e) {
            if (attributes.containsKey("user_error_report") && attributes.get("user_error_report").equals("1")) {

                JOptionPane.showMessageDialog(MainFrame.getInstance(),e.getLocalizedMessage(),
                        "Error",JOptionPane.ERROR_MESSAGE);
            }
            if (attributes.containsKey("admin_error_report") && attributes.get("admin_error_report").equals("1")) {
                sendError(e);
            }
        }

    }

    private static void sendError(Exception e) {

        // отправка сообщения об ошибке в биллинг

        UrfaUser5AddMessage addMessage = new UrfaUser5AddMessage(UrfaManagerImpl.getInstance());
        // Only the exception message goes to the server, under a fixed subject; a failed send is
        // printed and otherwise ignored.
        addMessage.setMessage(e.getMessage());
        addMessage.setSubject("Updater error");
        try {
            addMessage.call();
        } catch (UrfaException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * метод для проверки контрольных сумм файлов
     * md5-файл жестко задан - в нем лежат контрольные суммы
     *
     * @param dir
     * @throws java.io.IOException
     */
    private static void checkMD5(String dir) throws IOException {
        DataInputStream in = null;
        FileInputStream fstream = new FileInputStream(dir+"/"+md5List);
        in = new DataInputStream(fstream);
        try {
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        String strLine;
        while ((strLine = br.readLine()) != null) {
            if (strLine.trim().isEmpty())
                continue;
            // Each line is read as a checksum up to the first space and a path after the first
            // dot, and the path is appended to dir with no separator. For example, H ./app.jar
            // gives checksum H and file tmp/app.jar. A non-blank line without a space makes
            // substring throw.
            String md5s = strLine.substring(0, strLine.indexOf(' '));
            String name = strLine.substring(strLine.indexOf('.') + 1);

            // The first mismatch stops the check with an IOException, so main() never launches the
            // updater. The text comparison with MD5.asHex is case-sensitive.
            if (md5s.equals(MD5.asHex(MD5.getHash(new File(dir + name))))) {
                System.out.println("Name = \"" + name + "\", md5 = \"" + md5s + "\" is OK");
            } else {
                throw new IOException("MD5 checksum for file " + name + " is incorrect");
            }
        }
        } finally {
            in.close();
        }
    }
}
