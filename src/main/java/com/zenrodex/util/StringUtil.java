/*
 * String helpers for dates written with year, month and day markers, parsing of "lat,lng" strings,
 * masking of names, account numbers and company names, removal of a fixed set of punctuation and
 * whitespace characters, and a check for letters, digits and hyphens.
 */
package com.zenrodex.util;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class StringUtil {
	/**
	 * 返回时间 1988年01月01日——>1988-01-01
	 * 
	 * @param str
	 * @return
	 */
	public static String getDate(String str) {

		return str.replace("年", "-").replace("月", "-").replace("日", "");
	}

	/**
	 * 0905->09月05日
	 * 
	 * @param date
	 * @return
	 */
	public static String format_inner(String date, String def, int start) {
		// Returns def when date is null, is not an integer, or does not have 4, 6 or 8 characters.
		String str = def;
		if (date != null) {
			date = date.trim();
			try {
				Integer.parseInt(date);
			} catch (Exception e) {
				return str;
			}
			// Examples: "0905" gives "09月05日". "12345678" with start 0 gives "1234年56月78日", and
			// with start 2 it gives "34年56月78日", so start drops leading year digits.
			if (date.length() == 4) {
				str = date.substring(0, 2) + "月" + date.substring(2) + "日";
			} else if (date.length() == 6) {
				str = date.substring(start, 4) + "年" + date.substring(4) + "月";
			} else if (date.length() == 8) {
				str = date.substring(start, 4) + "年" + date.substring(4, 6)
						+ "月" + date.substring(6) + "日";
			}
		}
		return str;
	}
	
	 //获取经纬度
	   public static Map<String,Double> getPoint(String point){
	      	 Map<String,Double> map = new HashMap<String, Double>();
	           // Expects "latitude,longitude". Fewer than two parts throws
	           // ArrayIndexOutOfBoundsException, a non-numeric part throws NumberFormatException,
	           // and extra parts are ignored.
	           String[] str = point.split(",");
	      	map.put("latitude", Double.valueOf(str[0]));
	      	map.put("longitude",  Double.valueOf(str[1]));
	      	return map;
	       }
	   
	   
	   //汉字姓名中间字符用*代替 
	   public static String hiddenPartofName(String name) {
	          int namelen = name.length();
	          StringBuilder sb = new StringBuilder(name);
	          StringBuilder hiddensb = new StringBuilder();
	          // Two characters keep one plus "*", three keep one plus "**", and four keep two plus
	          // "***". Longer names keep three characters and get one star per remaining
	          // character, so a name of length 5 becomes three characters plus "**". Names of
	          // length 0 or 1 come back unchanged.
	          switch(namelen) {
	          case 2:
	              sb.replace(1, namelen, "*");
	              break;
	          case 3:
	              sb.replace(1, namelen, "**");
	              break;
	          case 4:
	              sb.replace(2, namelen, "***");
	              break;
	          default:
	                 for(int i = 0; i < namelen - 3; i++) {
	                  hiddensb.append('*');
	              }
	              sb.replace(Math.min(3, namelen), namelen, hiddensb.toString());
	              break;
	          }
	          return sb.toString();
	   }
	   
	   //银行卡号除前3位和后三位，中间字符用*代替
	   public static String hiddenPartofAccount(String accountNum) {
	          int accountlen = accountNum.length();
	          StringBuilder sb = new StringBuilder(accountNum);
	          StringBuilder hiddensb = new StringBuilder();
	          // Keeps the first three and last three characters and puts one star per hidden
	          // character, so a 16-character number becomes 3 + 10 stars + 3. Inputs shorter than
	          // 6 characters throw StringIndexOutOfBoundsException.
	          for(int i = 0; i < accountlen-6; i++) {
	              hiddensb.append('*');
	          }
	          sb.replace(3, accountlen - 3, hiddensb.toString());
	          return sb.toString();
	   }
	   
	   //企业名称除后4位其余用*代替
	   public static String hiddenPartofCompany(String company) {
	          int companylen = company.length();
	          StringBuilder sb = new StringBuilder(company);
	          StringBuilder hiddensb = new StringBuilder();
	          // Keeps the last four characters, so a name of exactly four characters comes back
	          // unchanged; shorter input throws StringIndexOutOfBoundsException.
	          for(int i = 0; i < companylen-4; i++) {
	              hiddensb.append('*');
	          }
	          sb.replace(0, companylen - 4, hiddensb.toString());
	          return sb.toString();
	   }
	   
	   //过滤特殊字符
	  public static String stringFilter(String str) throws PatternSyntaxException {
		 // In the regex, "\:" is an escaped colon, so the class removes / : * ? < > | " plus
		 // newline and tab.
		 String regEx="[/\\:*?<>|\"\n\t]";  //要过滤掉的字符
		 Pattern p = Pattern.compile(regEx);
		 Matcher m = p.matcher(str);
		 return m.replaceAll("");
	   }
	  
	  /** 
	     * 判断是否只由英文、数字和"-"组成
	     * @param str  传入要判断的字符串
	     * @return  返回是否是英文数字的组合，如不符则为false 
	     */  
	    public static Boolean isCharNum(String str) {  
	        Pattern pattern = Pattern.compile("^[A-Za-z0-9\\-]+$");  
	        Matcher m = pattern.matcher(str);   
	        // find with ^ and $ acts as a whole-string match; the + rejects the empty string.
	        return m.find();  
	    }  
}
