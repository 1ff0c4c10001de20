/*
 * Persists login data in the private "usermessage" preferences file and a password state in a
 * separate "pwdstate" file. The save methods write username, pwd, message and loginstate, plus an
 * emulogin flag: saveLoginMessage sets it to "0", saveEmuLoginMessage sets it to "1", and
 * saveIgoreEmu leaves it unchanged. getLoginMessage substitutes fixed credentials when the flag is
 * "1", while getlastLoginMessage and getEmuLoginMessage return the stored values. saveLoginTime
 * and isOver12 together tell whether the last recorded login fell on a different calendar day.
 */
package com.zenrodex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Time;

import java.util.HashMap;
import java.util.Map;

/**
 * emuUsername and emuPassword are the fixed credentials that getLoginMessage returns in place of
 * the stored ones while emulogin is "1".
 */
public class LoginMessage {
	private Context context;
	//模拟登录时返回的用户名密码
	private final String emuUsername = "demo_account", 
			emuPassword = "PASSWORD_PLACEHOLDER";

	public LoginMessage(Context context) {
		this.context = context;
	}

	public void saveLoginTime() {
		// Time.month is zero-based, hence the +1. The parts are stored without zero padding, so
		// month index 2 and day 7 are written as "3" and "7".
		Time t = new Time();
		t.setToNow();
		String year = String.valueOf(t.year),
				month = String.valueOf(t.month + 1),
				day = String.valueOf(t.monthDay);
		// 用户信息，无则创建
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"usermessage", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("logintime", year + "-" + month + "-" + day);
		// commit writes synchronously and blocks the calling thread until the file is stored.
		editor.commit();
	}

	/**
	 * Returns true only when a stored date in three dash-separated parts differs from today in any
	 * part; a missing, empty or malformed value gives false. Both sides use the same unpadded
	 * form, so plain string equality is enough.
	 */
	public Boolean isOver12() {
		Time t = new Time();
		t.setToNow();
		String year = String.valueOf(t.year),
				month = String.valueOf(t.month + 1),
				day = String.valueOf(t.monthDay);

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"usermessage", Context.MODE_PRIVATE);

		if (sharedPreferences == null) {
			return false;
		} else {
			String time = sharedPreferences.getString("logintime", "");
			if ("".equals(time)) {
				return false;
			} else {
				String[] timesplit = time.split("-");
				if (timesplit.length == 3) {
					if (timesplit[0].equals(year) && timesplit[1].equals(month)
							&& timesplit[2].equals(day)) {
						return false;
					} else {
						return true;
					}
				} else {
					return false;
				}
			}
		}
	}

	/**
	 * 保存登陆信息
	 * 
	 * @param username
	 *            用户名
	 * @param pwd
	 *            密码
	 * @param message
	 *            数据
	 * @param loinstate
	 *            登陆状态
	 */
	public void saveLoginMessage(String username, String pwd, String message,
			String loinstate) {
		// 用户信息，无则创建
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"usermessage", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("username", username);
		editor.putString("pwd", pwd);
		editor.putString("message", message);
		editor.putString("loginstate", loinstate);
		// A flag of "0" makes getLoginMessage return the username and pwd that were just stored.
		editor.putString("emulogin", "0");
		editor.commit();
	}
	
	/**
	 * 保存模拟登陆信息
	 * 
	 * @param message
	 *            数据
	 * @param loinstate
	 *            登陆状态
	 */
	public void saveEmuLoginMessage(String username, String pwd,
				String message, String loinstate) {
			// 用户信息，无则创建
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					"usermessage", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			//只保存数据信息
			editor.putString("message", message);
			editor.putString("loginstate", loinstate);
			// A flag of "1" makes getLoginMessage report the fixed credentials in place of
			// whatever username and pwd are stored.
			editor.putString("emulogin", "1");
			editor.commit();
		}
	
	/**
	 * 保存忽略模拟登陆信息
	 * 
	 * @param username
	 * @param pwd
	 * @param message
	 * @param loinstate
	 */
	public void saveIgoreEmu(String username, String pwd, String message,
			String loinstate) {
		// 用户信息，无则创建
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"usermessage", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("username", username);
		editor.putString("pwd", pwd);
		editor.putString("message", message);
		editor.putString("loginstate", loinstate);
		// Unlike saveLoginMessage, this leaves emulogin untouched, so an earlier flag of "1" stays
		// in force.
		editor.commit();
	}

	/**
	 * 获取登陆信息
	 * 
	 * @return map username pwd message loginstate
	 */
	public Map<String, String> getLoginMessage() {
		// Any exception while reading yields null, so callers need a null check in addition to
		// checks for empty values.
		Map<String, String> map = null;
		try {

			SharedPreferences sharedPreferences = context.getSharedPreferences(
					"usermessage", Context.MODE_PRIVATE);
			String emuval = sharedPreferences.getString("emulogin", "0");
			map = new HashMap<String, String>();
			// While emulogin is "1", username and pwd come from the fixed fields; every other
			// entry is read from storage.
			map.put("username", "1".equals(emuval) ? emuUsername : 
				sharedPreferences.getString("username", ""));
			map.put("pwd", "1".equals(emuval) ? emuPassword :
				sharedPreferences.getString("pwd", ""));
			map.put("message", sharedPreferences.getString("message", ""));
			map.put("loginstate", sharedPreferences.getString("loginstate", ""));
			map.put("emulogin", sharedPreferences.getString("emulogin", "0"));
		} catch (Exception e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 获取上次登陆信息
	 * 
	 * @return map username pwd message loginstate
	 */
	public Map<String, String> getlastLoginMessage() {
		Map<String, String> map = null;
		try {

			SharedPreferences sharedPreferences = context.getSharedPreferences(
					"usermessage", Context.MODE_PRIVATE);
			// Reads the stored username and pwd whatever the emulogin flag says, and leaves the
			// emulogin entry out of the map.
			map = new HashMap<String, String>();
			map.put("username", sharedPreferences.getString("username", ""));
			map.put("pwd", sharedPreferences.getString("pwd", ""));
			map.put("message", sharedPreferences.getString("message", ""));
			map.put("loginstate", sharedPreferences.getString("loginstate", ""));
		} catch (Exception e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 获取模拟登陆忽略信息
	 * 
	 * @return map username pwd message loginstate
	 */
	public Map<String, String> getEmuLoginMessage(String emuname, String emupwd) {
		Map<String, String> map = null;
		try {

			SharedPreferences sharedPreferences = context.getSharedPreferences(
					"usermessage", Context.MODE_PRIVATE);
			// Returns the stored values plus the emulogin flag without substituting the fixed
			// credentials; the two arguments are not read.
			map = new HashMap<String, String>();
			map.put("username", sharedPreferences.getString("username", ""));
			map.put("pwd", sharedPreferences.getString("pwd", ""));
			map.put("message", sharedPreferences.getString("message", ""));
			map.put("loginstate", sharedPreferences.getString("loginstate", ""));
			map.put("emulogin", sharedPreferences.getString("emulogin", "0"));
		} catch (Exception e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * The password state lives in its own "pwdstate" file, separate from usermessage.
	 */
	public void savePwdState(String s) {
		// 用密码状态，无则创建
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"pwdstate", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("pwdstate", s);
		editor.commit();
	}

	public String getPwdState() {
		SharedPreferences sharedPreferences = null;
		String s = null;
		try {
			sharedPreferences = context.getSharedPreferences("pwdstate",
					Context.MODE_PRIVATE);
			s = sharedPreferences.getString("pwdstate", "");
		} catch (Exception e) {

		}
		// Returns "" when nothing is stored, and null only if reading threw, because the exception
		// is swallowed.
		return s;
	}

}
