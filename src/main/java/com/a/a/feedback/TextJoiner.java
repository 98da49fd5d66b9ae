package com.a.a.feedback;

import java.util.List;

public final class TextJoiner {
	/** Joins the items' strings, the separator between each two. */
	public static String join(String separator, List<?> items) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < items.size(); i++) {
			if (i > 0) {
				text.append(separator);
			}
			text.append(items.get(i));
		}
		return text.toString();
	}
}
