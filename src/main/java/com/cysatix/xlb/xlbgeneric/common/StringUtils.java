/*
 * Small string helpers: null-tolerant text conversion, fixed-decimal formatting and a coarse
 * hours/minutes duration label.
 */
package com.cysatix.xlb.xlbgeneric.common;

public class StringUtils {

	public static String toString(Object obj){
		String result = "";
		try {
			if(obj == null){
				result = "";
			}else if(obj instanceof  CharSequence){
				result = ((CharSequence) obj).toString();
			} else {
				result = String.valueOf(obj);
				if(result==null)
					result = "";
			}
		}catch (Exception e){
			result = "";
		}
		return result;
	}

	public static String format(double value, int count)
	{
		// A count of 2 builds "%1$.2f", so 3.14159 gives "3.14" with the default locale's
		// separator.
		String format = "%1$." + count + "f";
		String sValue = String.format(format, value);
		return sValue;
	}

	public static String formatMinuteTime(int second){
		int h = second / 3600;
		// Seconds are dropped: 3725 gives h=1 and m=(3725%3600)/60=2, so the result is "1小时2分".
		// Whole hours omit the minutes.
		int m = h > 0 ? (second % (h*60*60))/60 : second/60;
		String result = "";
		if(h > 0){
			result += (h+"小时");
			if(m > 0){
				result += (m+"分");
			}
		}else{
			if(m > 0){
				result += (m+"分");
			}else{
				result += ("0分");
			}
		}
		return result;
	}

	public static boolean validateURL(String url){
		return url.toLowerCase().startsWith("http");
	}
}
