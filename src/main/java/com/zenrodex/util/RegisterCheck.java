/*
 * Form field format checks.
 */
package com.zenrodex.util;

import java.util.regex.Pattern;

/**
 * 表单格式检查
 */
public class RegisterCheck {

	//验证邮箱
	public static boolean emailFormat(String email) {
		Pattern pattern = Pattern
				.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
		return pattern.matcher(email).matches();
	}
}
