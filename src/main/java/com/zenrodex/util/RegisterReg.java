/*
 * Validators for registration fields. Each method compiles its regex on every call, stores the
 * pattern and matcher in the shared static fields, and uses matches, so the whole string must fit.
 */
package com.zenrodex.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterReg {
	
	
	
	private static Pattern pattern = null;
	static Matcher matcher = null;
	
	
	//验证身份证号
	public static boolean isIdcard(String str){
		//14位或17位数字，末位为数字或字母
		pattern = Pattern
				.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");
		// Accepts 15 or 18 characters, all digits except the last, which may be a digit or a
		// letter.
		matcher = pattern.matcher(str);
		return matcher.matches();
	}
	
	//验证用户名
		public static boolean isUser(String str){
			pattern = Pattern
					.compile("^[A-Za-z0-9]{1,12}$");
			matcher = pattern.matcher(str);
			return matcher.matches();
		}
		
		//验证公积金账号（职工编号）
		public static boolean isGjj(String str){
			// Accepts 9 or 12 digits whose first digit is 0 or 1.
			pattern = Pattern
					.compile("(^[0-1]\\d{8}$)|(^[0-1]\\d{11}$)");
			matcher = pattern.matcher(str);
			return matcher.matches();
		}
		
		//验证密码
		public static boolean isPwd(String str) {
			pattern = Pattern.compile("^[A-Za-z0-9]{6,15}$");
			matcher = pattern.matcher(str);
			return matcher.matches();
		}
		
		//验证手机号码
		/**
		 * 13，15，18
		 *
		 */
		public static boolean isPhoneNum(String str){
			// Accepts 11 digits starting with 13x, with 15x except 154, or with 180 or 185 to 189.
			pattern = Pattern
					.compile("^((13[0-9])|(15[^4,\\D])|(18[05-9]))\\d{8}$");
			matcher = pattern.matcher(str);
			return matcher.matches();
		}
		
	}
