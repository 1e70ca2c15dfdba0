/*
 * Maps numeric codes for service types, statuses and block states to localized text from
 * Utils.getResource(). It also converts IPv4 addresses and netmasks between packed ints and text,
 * and rounds doubles for display. Block states are bit sets built from the blocked_, unabon_ and
 * unprepay_ constants, which getBlockType and getBlockTypeName test against blocked_2. Addresses
 * are packed with the first octet in the top byte, a layout shared by ip_toString, parse_ip and
 * parse_mask. Unknown codes yield the number as text or an empty string instead of an error.
 */
package biz.evtaro.utmutils.utils;

import biz.evtaro.utmtray.gui.localization.ResourceBundleWrapper;
import biz.evtaro.utmutils.control.Utils;

public class Resolve {
    private static ResourceBundleWrapper resource = Utils.getResourceWrapper();

    public final static int payment_cash = 1; 	///< Наличные
    public final static int payment_wire_transfer = 2; 	///< Безнал
    public final static int payment_card = 3; 	///< Карта
    public final static int payment_credit = 7; 	///< Кредит
    public final static int payment_rollback = 8; 	///< Возврат
    public final static int not_blocked = 0;		///< Услуга не заблокирована
    /**
     * Each level owns one nibble, holding a blocked, an unabon and an unprepay bit: level 0 uses
     * bits 0-2, level 1 bits 4-6, level 2 bits 8-10. For example, 0x104 sets blocked_2 and
     * unprepay_0.
     */
    public final static int blocked_0 = 0x001;		///< Пользователь
    public final static int unabon_0 = 0x002;		///< Нет пользователя
    public final static int unprepay_0 = 0x004;		///< Не оплачена
    public final static int blocked_1 = 0x010;		///< Сеть
    public final static int unabon_1 = 0x020;		///< Нет услуги
    public final static int unprepay_1 = 0x040;		///< Не оплачена
    public final static int blocked_2 = 0x100;	///< Администратор(сами)
    public final static int unabon_2 = 0x200;	///< RRF
    public final static int unprepay_2 = 0x400;	///< RPR
    public final static int not_change = 0x2000;


    public final static int wb_gluck = 0;           ///< Gluck
    public final static int wb_user = 1;            ///< Client
    public final static int wb_account = 2;         ///< Account
    public final static int wb_slink = 3;           ///< SLink

    public final static int bt_gluk = -1;               ///< Gluk
    public final static int bt_user = 0;                ///< User block
    public final static int bt_system = 1;              ///< System block
    public final static int bt_admin = 2;               ///< Admin block

    /**
     * Types 1 to 6 map to resource keys; any other value returns its decimal text, so 9 gives "9".
     */
    public static String getServiceTypeName(int serviceType)
    {
          if (serviceType == 1)
            return (Utils.getResource().getString("One time"));
        if (serviceType == 2)
            return (Utils.getResource().getString("Periodic"));
        if (serviceType == 3)
            return (Utils.getResource().getString("IP-traffic"));
        if (serviceType == 4)
            return (Utils.getResource().getString("Hotspot"));
        if (serviceType == 5)
            return (Utils.getResource().getString("Dial-UP"));
        if (serviceType == 6)
            return (Utils.getResource().getString("Telephony"));
        return ("" + serviceType);
    }

    /**
     * Only -1, 0 and 1 have names; other statuses give "".
     */
    public static String getStatus(int status)
    {
        switch (status)
        {
            case -1:
                return(Utils.getResource().getString("Internet off"));
            case 0:
                return (Utils.getResource().getString("System block"));
            case 1:
                return (Utils.getResource().getString("Not blocked"));
        }
        return "";
    }

    /**
     * Counts trailing zero bits and returns 32 minus that count. 0xFFFFFF00 has 8 and gives "24",
     * and 0 runs all 32 steps and gives "0". Only bits below the lowest set bit count, so
     * 0xFF00FF00 also gives "24".
     */
    public static String mask_toString(int netmask)
    {
        int res = 0;
        for (int i = 0; i < 32; i++)
        {
            if ((netmask & 1) != 0)
                break;
            res++;
            netmask  = netmask >> 1;
        }
        return "" + (32 - res);
    }

    public static String ip_toString(int ip)
    {
        int a = (ip & 0xFF);
        int b = (ip >> 8 & 0xFF);
        int c = (ip >> 16 & 0xFF);
        int d = (ip >> 24 & 0xFF);

        return ("" + d + "." + c + "." + b + "." + a);
    }

    /**
     * Trims the input, removes all spaces, then packs four dot-separated parts with the first in
     * the top byte. Null or empty input returns -1. Each part goes through Integer.decode, so
     * "0x0A" reads as 10 and a leading zero means octal ("010" is 8). Each part must lie in 0-255.
     */
    public static int parse_ip(String address) throws Exception
    {
        if ((address == null) || (address.isEmpty()))
            return -1;
        address = address.trim();
        address = address.replaceAll(" ", "");
        int n = address.indexOf(".", 0);
        if (n > 0)
        {
            String s = address.substring(0,n);
            if (s.length() == 0)
                throw new Exception ("Source addres format error");
            int b = 0;
            try
            {
                b = Integer.decode(s);
            }
            catch (NumberFormatException ex)
            {
                throw new Exception ("Source address format error: " + ex.getMessage());
            }
            if ((b < 0) || (b > 255))
                throw new Exception ("Source addres format error");
            // A first octet above 127 makes the int negative; callers get the raw 32-bit pattern.
            int ip = b << 24;
            int m = n;
            n = address.indexOf(".", m + 1);
            if (n > 0)
            {
                s = address.substring(m + 1,n);
                if (s.length() == 0)
                    throw new Exception ("Source addres format error");
                 try
                {
                    b = Integer.decode(s);
                }
                catch (NumberFormatException ex)
                {
                    throw new Exception ("Source address format error: " + ex.getMessage());
                }
                if ((b < 0) || (b > 255))
                    throw new Exception ("Source addres format error");
                ip = ip + (b << 16);
                m = n;
                n = address.indexOf(".", m + 1);
                if (n > 0)
                {
                    s = address.substring(m + 1,n);
                    if (s.length() == 0)
                        throw new Exception ("Source addres format error");
                    try
                    {
                        b = Integer.decode(s);
                    }
                    catch (NumberFormatException ex)
                    {
                        throw new Exception ("Source address format error: " + ex.getMessage());
                    }
                    if ((b < 0) || (b > 255))
                        throw new Exception ("Source addres format error");
                    ip = ip + (b << 8);
                    m = n;
                    if (n > 0)
                    {
                        
                        s = address.substring(m + 1);
                        int q = s.indexOf("(", 1);
                        if (q > 0)
                            s = s.substring(0, q);
                        if (s.length() == 0)
                            throw new Exception ("Source addres format error");
                        try
                        {
                            b = Integer.decode(s);
                        }
                        catch (NumberFormatException ex)
                        {
                            throw new Exception ("Source address format error: " + ex.getMessage());
                        }
                        if ((b < 0) || (b > 255))
                            throw new Exception ("Source addres format error");
                        ip = ip + b;
                        return ip;
                    }
                    else
                        throw new Exception ("Source addres format error");
                }
                else
                    throw new Exception ("Source addres format error");
            }
            else
                throw new Exception ("Source addres format error");
        }
        else
            throw new Exception ("Source addres format error");
    }

    public static int parse_mask(String value) throws Exception
    {
        int mask = 0;
        int fullMask = -1;
        try
        {
            value = value.replaceAll("/", "");
            mask = Integer.valueOf(value);
        }
        catch (Exception ex)
        {
            try
            {
                mask = Resolve.parse_ip(value);
            }
            catch (Exception ex1)
            {
                throw new Exception(ex1.getMessage());
            }
            int i = 0;
            while (i <= 32)
            {
                if (mask == fullMask)
                    return mask;
                fullMask = fullMask << 1;
                i++;
            }
            throw new Exception("Incorrect mask format");
        }
        if ((mask < 0) || (mask > 32))
            throw new Exception("Mask out of range");
        // 0 is handled apart because Java takes shift counts mod 32, so -1 << 32 would stay -1.
        return (mask == 0) ? 0 : -1 << (32 - mask);
    }

    /**
     * Returns 0 when nothing is set, 1 when blocked_2 is set, and 2 for any other flags. So 0x104
     * gives 1 and 0x004 gives 2.
     */
    public static int getBlockType(int blockT)
    {
        if (blockT == not_blocked)
            return 0;
        if ((blockT & blocked_2) != 0)
            return 1;
        else
            return 2;
    }

    public static String getBlockTypeName(int blockT)
    {
        if (blockT == not_blocked)
            return Utils.getResource().getString("No");
        if ((blockT & blocked_2) != 0)
        {
            // Both bits are tested first so that neither single case hides the combined label.
            if ((((blockT & unabon_2) > 0) && ((blockT & unprepay_2) > 0)))
               return (Utils.getResource().getString("Yes (RRF and RPR)"));
            if ((blockT & unabon_2) > 0)
               return (Utils.getResource().getString("Yes (RRF)"));
            if ((blockT & unprepay_2) > 0)
                return (Utils.getResource().getString("Yes (RPR)"));
            return (Utils.getResource().getString("Yes"));
        }
        else
            return (Utils.getResource().getString("Yes (non admin block)"));
    }

    /**
     * Takes the bt_ codes, not the bit flags; bt_gluk and unknown codes give "".
     */
    public static String getBlockTypeNameForReport(int block_t)
    {
        if (block_t == bt_user)
            return (Utils.getResource().getString("User block"));
        if (block_t == bt_system)
            return (Utils.getResource().getString("System block"));
        if (block_t == bt_admin)
            return (Utils.getResource().getString("Admin block"));
        return "";
    }

    /**
     * Scales by 10^digit, rounds with Math.round (halves go toward positive infinity) and scales
     * back. do_round(1, 3.14159) gives 3.1, and do_round(-1, 47) gives 50.0.
     */
    public static double do_round(int digit, double val)
    {
        double mul = Math.pow(10.00, digit);
	return Math.round(mul*val)/mul;
    }

    /**
     * Pads the Double's text with zeros so it shows digit decimals. With digit 3 and 2.5, the
     * scaled value is 2500; both remainder tests are zero, so "2.5" becomes "2.500". With digit 2
     * and 3.1, the scaled value 310 gives "3.10".
     */
    public static String do_round_to_str(int digit, double val)
    {
        double mul = Math.pow(10.00, digit);
        String zero = "";
	double rnd_res = Math.round(mul*val)/mul;
        // pad with a zero for each trailing decimal place that rounds to zero
        for (int i = 1; i < digit; i++)
        {
            // mul / 10^i equals 10^(digit - i), so each test asks whether the scaled value ends in
            // at least digit - i zeros.
            if (Math.IEEEremainder(Math.round(mul*val), mul/Math.pow(10.00, i)) == 0.00)
                zero = zero + "0";
        }
	return String.valueOf(new Double(rnd_res)) + zero;
    }
}
