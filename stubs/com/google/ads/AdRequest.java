// Stand-in for the banner ad service's request, which can't be had here: it keeps its keywords.
package com.google.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
	final List<String> keywords = new ArrayList<String>();

	public void addKeyword(String keyword) {
		keywords.add(keyword);
	}
}
