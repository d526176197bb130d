/*
 * Orders GridItems by plain string comparison of pubTime, so the text format alone decides
 * chronological order.
 */
package com.lx.edu.stickygridheaders;

import java.util.Comparator;

public class YMComparator implements Comparator<GridItem> {
	
	public YMComparator() {
	}
	
	@Override
	public int compare(GridItem grid1, GridItem grid2) {
		// A null pubTime on the first item throws NullPointerException, and on the second item
		// compareTo also throws.
		return grid1.getPubTime().compareTo(grid2.getPubTime());
	}
}
