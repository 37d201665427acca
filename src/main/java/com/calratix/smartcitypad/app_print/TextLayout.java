/*
 * Fits text to fixed-width print lines, measuring columns as two per character above 0xFF and one
 * otherwise. layout pads shorter text by alignment, returns exact-width text unchanged, and splits
 * longer text via subText into newline-separated pieces, each padded by fillText.
 */
package com.calratix.smartcitypad.app_print;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TextLayout {

	/**
	 * True for any character whose code is above 0xFF, which includes the ideograph range tested
	 * second.
	 */
	public static boolean charIsChinese(char c) {

		String st = String.valueOf(c);

		if (st.matches("[^\\x00-\\xff]") || st.matches("[\u4e00-\u9fa5]")) {
			return true;
		}

		return false;

	}

	/**
	 * Column width: "ab" plus one ideograph gives 1 + 1 + 2 = 4.
	 */
	public static int count(String text) {

		char[] c = text.toCharArray();

		int n = 0;

		for (char cc : c) {
			n += charIsChinese(cc) ? 2 : 1;
		}

		return n;

	}

	public static String layout(String content, int number) {
		return layout(content, number, 1);
	}

	public static String layout(String content, int number, int align) {
		return layout(content, number, align, false);
	}

	private static final String WRAP = "\n";

	/**
	 * @param align   左0
	 * @param cutOff  是否切断
	 */
	public static String layout(String content, int number, int align, boolean cutOff) {
		int charNumber = count(content);
		// Rounded width-to-column ratio plus one: width 50 at 48 columns gives 1.54 → 1, then 2.
		int line = (int) ((double) charNumber / number + 0.5);

		line++;

		// Since line is at least 1, cutOff applies once the ratio rounds up; it keeps number
		// characters, not columns, then re-measures.
		if (line > 1 && cutOff) {
			int leftCount = Math.min(number, content.length());
			content = content.substring(0, leftCount);
			charNumber = count(content);
		}

		if (charNumber < number) {
			return fillText(content, number, align);
		} else if (charNumber == number) {
			return content;
		} else {
			List<String> strings = subText(line, content, number);
			int lastIndex = strings.size() - 1;
			String last = strings.get(lastIndex);
			if (TextUtils.equals(last, WRAP)) {
				strings.remove(lastIndex);
			}
			for (int i = 0; i < strings.size(); i++) {
				String s = strings.get(i);
				if (TextUtils.equals(s, WRAP)) continue;
				strings.set(i, fillText(s, number, align));
			}
			StringBuilder builder = new StringBuilder();
			for (String string : strings) {
				builder.append(string);
			}
			return builder.toString();
		}
	}


	/**
	 * 每行截取 number 的一半个字符，行之间插入换行符
	 */
	private static List<String> subText(int line, String text, int number) {
		List<String> list = new ArrayList<>();
		int end;
		int start = 0;

		int tmpLength = text.length();
		// Pieces hold number/2 characters so two-column text still fits; line grows to
		// ceil(length/half), e.g. 30 characters at 48 columns gives 2 pieces.
		number = number / 2;
		if (number > 0) {
			line = Math.max(line, (tmpLength + number - 1) / number);
		}
		for (int i = 0; i < line; i++) {
			end = start + number;
			if (end > tmpLength) {
				end = tmpLength;
			}

			if (start <= end) {
				String tmp = text.substring(start, end);
				if (!TextUtils.isEmpty(tmp)) {
					list.add(tmp);
				}
			}
			start += number;
			if (i < line - 1) {
				list.add(WRAP);
			}
		}
		return list;
	}

	/**
	 * 字符串的重复
	 */
	public static String repeat(final String padStr, final int repeat) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < repeat; i++) {
			builder.append(padStr);
		}
		return builder.toString();
	}

	private static String fillText(String text, int number, int align) {
		// A negative spaceCount adds no padding, since repeat appends nothing for counts below
		// one; any align other than 0 or 2 centres.
		int spaceCount = number - count(text);

		StringBuilder builder = new StringBuilder();
		if (align == 0) {
			//左对齐
			builder.append(text).append(repeat(" ", spaceCount));
		} else if (align == 2) {
			builder.append(repeat(" ", spaceCount)).append(text);
		} else {
			int leftCount = spaceCount / 2;
			builder.append(repeat(" ", leftCount)).append(text).append(repeat(" ", leftCount));
		}
		return builder.toString();
	}
}
