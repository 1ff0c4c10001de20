/*
 * Shared static slot for one pending enter/exit animation pair; set stores it, clear zeros it.
 */
package com.zenrodex.util;

/**
 * 待执行的界面切换动画(进入/退出)，两者都不为0时由下一个界面使用，用后清零。
 */
public class Anim {
	public static int in = 0;
	public static int out = 0;

	public static void set(int in, int out) {
		Anim.in = in;
		Anim.out = out;
	}

	public static void clear() {
		in = 0;
		out = 0;
	}
}
