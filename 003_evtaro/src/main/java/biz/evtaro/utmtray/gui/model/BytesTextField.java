/*
 * A Swing text field that holds a byte count, shown and read as a size with G, M, K and b parts in
 * 1024 steps. Reading goes through getValue, which tries a plain number first and falls back to
 * the unit parser getLong. Writing goes through setValue, which formats with getString. The parser
 * and formatter share bytesInKb, so text from getString reads back through getValue.
 */
package biz.evtaro.utmtray.gui.model;

import javax.swing.JTextField;

public class BytesTextField extends JTextField{
    public long getValue() throws IllegalArgumentException{
        try{
            // A bare digit string such as "2048" is taken as bytes here, because getLong alone
            // would reject it: its last stage only accepts a token ending in b.
            return Long.parseLong(getText());
        }catch (NumberFormatException exc){
            return getLong(getText());
        }
    }

    // Parses a size like "1G 2M 3K 4b" into bytes; parts go in order G, M, K, b and each is optional
    public static long getLong(String result) throws IllegalArgumentException{
        return getLong(result, bytesInKb);
    }

    /**
     * Parses a size like "1G 2M 3K 4b" into bytes, counting bytesInKb bytes in a kilobyte.
     */
    public static long getLong(String result, int bytesInKb) throws IllegalArgumentException{
        long value = 0;
        // Trimming and lowercasing let "1G" and "1g" parse alike. Trimming also keeps the first
        // token free of leading spaces, which the index arithmetic below relies on.
        String bytes = result.trim().toLowerCase();
        if (bytes.isEmpty()){
            throw new IllegalArgumentException("String is empty");
        }

        // Each stage takes the text up to the first space as its token. With no space left, the
        // whole rest counts only if it ends in this stage's unit letter; otherwise the stage is
        // skipped.
        int k = bytes.indexOf(" ");
        if (k ==-1 && bytes.charAt(bytes.length()-1)=='g')
            k = bytes.length();
        if (k != -1){
            String sub = bytes.substring(0,k).trim();
            // sub has exactly k characters here, so k-1 indexes its last one, the unit letter.
            if (sub.charAt(k-1)=='g'){
                try{
                    value = Long.parseLong(sub.substring(0,k-1).trim());
                }catch (Exception e){
                    throw new IllegalArgumentException("Error size format: error in Gb");
                }
                // 1024*1024*1024 = 1073741824 still fits in an int, so this product is formed
                // without overflow before it is widened to long.
                value *= bytesInKb*bytesInKb*bytesInKb;
                // The consumed token is dropped, so the next stage again starts at a token. For
                // example, "2g 3k" leaves "3k", which the M stage skips and the K stage adds,
                // giving 2*1073741824 + 3*1024 = 2147486720.
                if(k==bytes.length()){
                    bytes = "";
                }else
                    bytes = bytes.substring(k).trim();
            }
        }
        if (bytes.length() == 0){
            return value;
        }
        k = bytes.indexOf(" ");
        if (k ==-1 && bytes.charAt(bytes.length()-1)=='m')
            k = bytes.length();
        if (k != -1){
            String sub = bytes.substring(0,k).trim();
            if (sub.charAt(k-1)=='m'){
                try{
                    value += Long.parseLong(sub.substring(0,k-1).trim())*bytesInKb*bytesInKb;
                }catch(Exception e){
                    throw new IllegalArgumentException("Error size format: error in Mb");
                }
                if(k==bytes.length()){
                    bytes = "";
                }else
                    bytes = bytes.substring(k).trim();
            }
        }
        if (bytes.length() == 0){
            return value;
        }
        k = bytes.indexOf(" ");
        if (k ==-1 && bytes.charAt(bytes.length()-1)=='k')
            k = bytes.length();
        if (k != -1){
            String sub = bytes.substring(0,k).trim();
            if (sub.charAt(k-1)=='k'){
                try{
                    value += Long.parseLong(sub.substring(0,k-1).trim())*bytesInKb;
                }catch(Exception e){
                    throw new IllegalArgumentException("Error size format: error in Kb");
                }
                if(k==bytes.length()){
                    bytes = "";
                }else
                    bytes = bytes.substring(k).trim();
            }
        }
        if (bytes.length() == 0){
            return value;
        }
        k = bytes.indexOf(" ");
        // Unlike the earlier stages, any last token is taken here and checked for b below, so a
        // token like "7" is left unconsumed.
        if (k ==-1 && bytes.length()!=0)
            k = bytes.length();
        if (k != -1){
            String sub = bytes.substring(0,k).trim();
            if (sub.charAt(k-1)=='b'){
                try{
                    value += Long.parseLong(sub.substring(0,k-1).trim());
                }catch(Exception e){
                    throw new IllegalArgumentException("Error size format: error in bytes");
                }
                if(k==bytes.length()){
                    bytes = "";
                }else
                    bytes = bytes.substring(k).trim();
            }
        }
        // Leftover text means a token was out of order, lacked a unit or had a space inside, as in
        // "3k 1g" or "1 g".
        if (bytes.length() != 0){
            throw new IllegalArgumentException("Error size format");
        }
        return value;
    }


    /**
     * Text that getLong rejects sets the field to "0". A null argument throws NullPointerException
     * from trim instead.
     */
    public void setValue(String value){
        try{
            setValue(getLong(value));
        }catch(IllegalArgumentException e){
            setValue(0);
        }
    }
    public void setValue(long value){
        String res = getString(value);
        setText(res);
    }

    // Formats a byte count as "xG yM zK wb", skipping zero parts
    public static String getString(long value) {
        // Splits the count into 1024-based places. For example, 1049601 gives g=0, m=1, k=1, b=1
        // and the text "1M 1K 1b".
        long g = value / (bytesInKb* bytesInKb*bytesInKb);
        long m = (value%(bytesInKb* bytesInKb*bytesInKb))/(bytesInKb* bytesInKb);
        long k = (value%(bytesInKb* bytesInKb))/(bytesInKb);
        long b = (value%bytesInKb);
        String size = "";
        if (g != 0){
            size += ""+g+"G";
        }
        // A space goes before a part only when an earlier part was written, so the text never
        // starts with a space.
        if(m!=0){
            if (g!=0){
                size += " "+m+"M";
            }else
                size += ""+m+"M";
        }
        if(k!=0){
            if (g == 0 && m == 0){
                size += ""+k+"K";
            }else
                size += " "+k+"K";
        }
        if(b!=0){
            if (g == 0 && m == 0 && k == 0){
                size += ""+b+"b";
            }else
                size += " "+b+"b";
        }
        // Zero yields "0", which getValue reads back via parseLong, since getLong would reject it.
        if (size.length() == 0)
            size = "0";
        return size;
    }
    /**
     * Unit base for getString and the one-argument getLong; the two-argument getLong lets callers
     * pass another base.
     */
    private static int bytesInKb = 1024;
}
