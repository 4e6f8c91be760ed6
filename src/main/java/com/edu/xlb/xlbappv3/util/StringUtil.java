/*
 * String helpers for blank checks, removing an XML wrapper, phone-number checks, number formatting
 * and dropping emoji.
 */
package com.edu.xlb.xlbappv3.util;

import java.text.DecimalFormat;

public class StringUtil {

    public static boolean isEmpty(String str) {
        // Text made only of whitespace also counts as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 去掉 WebService 返回的 XML 外壳（&lt;string xmlns=...&gt;json&lt;/string&gt;），取出其中的 json；
     * 不是 XML 时原样返回
     */
    public static String removeXML(String xml) {
        if (xml == null) {
            return null;
        }
        String s = xml.trim();
        if (!s.startsWith("<")) {
            return s;
        }
        if (s.startsWith("<?")) {
            // Skips an XML declaration such as "<?xml …?>" so the first tag found next is the
            // wrapper.
            s = s.substring(s.indexOf("?>") + 2).trim();
        }
        int start = s.indexOf('>');
        int end = s.lastIndexOf("</");
        // Without a tag end or a closing tag after it, the trimmed text is returned as it is.
        if (start < 0 || end <= start) {
            return s;
        }
        // Takes the text between the first ">" and the last "</"; "&amp;" is decoded last so
        // "&amp;lt;" ends as "&lt;", not "<".
        return s.substring(start + 1, end).replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    /**
     * 是否为 11 位手机号
     */
    public static boolean isMobile(String mobile) {
        // Matches exactly 11 digits: 1, then 3 to 9, then nine more digits.
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 按格式输出数字，如 ("00", "5") 得 "05"
     */
    public static String getDecimalFormat(String pattern, String number) {
        // Text that is not a number makes Double.parseDouble throw NumberFormatException.
        return new DecimalFormat(pattern).format(Double.parseDouble(number));
    }

    /**
     * 去掉表情符号
     */
    public static String filterEmoji(String source) {
        if (source == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < source.length(); ) {
            int cp = source.codePointAt(i);
            // Advancing by charCount reads a surrogate pair as one code point.
            i += Character.charCount(cp);
            // Every code point above 0xFFFF is dropped, not only emoji, as are the 0x2600 to
            // 0x27BF block, the FE0F variation selector and the 200D zero-width joiner.
            boolean emoji = cp > 0xFFFF || (cp >= 0x2600 && cp <= 0x27BF) || cp == 0xFE0F || cp == 0x200D;
            if (!emoji) {
                sb.appendCodePoint(cp);
            }
        }
        return sb.toString();
    }
}
