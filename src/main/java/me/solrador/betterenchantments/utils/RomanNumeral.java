/*
 * Converts an int to Roman numerals greedily, appending each numeral, largest first, while it
 * still fits: 1994 gives M, CM, XC, IV. Zero or a negative number yields an empty string.
 */
package me.solrador.betterenchantments.utils;

public class RomanNumeral {
	private static final int[] VALUES = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
	private static final String[] NUMERALS = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};
	
	public static String toRoman(int number) {
		StringBuilder roman = new StringBuilder();
		for(int i = 0; i < VALUES.length; i++) {
			while(number >= VALUES[i]) {
				roman.append(NUMERALS[i]);
				number -= VALUES[i];
			}
		}
		return roman.toString();
	}
}
