/*
 * Checks login strings against a whitelist of lowercase letters, digits, space and a few
 * punctuation marks. Only loginOk allows '@', and only loginIPOk accepts an empty string.
 */
package biz.evtaro.utmutils.utils;

import java.util.regex.Pattern;

public class Checkers {
    
    public static boolean loginIPOk(String login)
    {
        if ("".equals(login))
            return true;
        return Pattern.matches("^[a-z0-9 \\_\\.\\,\\-/]*$", login);
    }
    
    public static boolean loginOk(String login)
    {
        return Pattern.matches("^[a-z0-9 \\_\\.\\,\\@\\-/]+$", login);
    }
    
    public static boolean loginSLOk(String login)
    {
        return Pattern.matches("^[a-z0-9 \\_\\.\\,\\-/]+$", login);
    }
    
}
