/*
 * Holds one private short field per release label as a record of release names; nothing in this
 * class reads or writes them.
 */
package com.yy.udbauth;

// 版本记录标记
public class ReleaseNote
{
	private static short Ver2_0_0;

	private static short Ver2_0_1;

	private static short Ver2_0_2;

	private static short Ver2_0_3;

	private static short Ver2_0_4;

	private static short Ver2_0_5;

	private static short Ver2_1_0;

	private static short Ver2_1_1;

	private static short Ver2_1_2;

	private static short Ver2_4_0;
	private static short Ver2_4_5;
	private static short Ver2_4_6;
}
