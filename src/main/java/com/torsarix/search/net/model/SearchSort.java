/*
 * Holds a direction for each of three sort levels and encodes the first level that has one as a
 * signed code.
 */
package com.torsarix.search.net.model;

public class SearchSort {
	public enum Sort {
		NONE, DESC, ASC
	}

	public Sort primarySort;
	public Sort secondarySort;
	public Sort tertiarySort;
	
	/**
	 * Primary ASC gives 1. Primary NONE with secondary DESC gives -2. All NONE or null gives null.
	 */
	public String toCode() {
		return Sort.DESC.equals(primarySort) ? "-1" :
                Sort.ASC.equals(primarySort) ? "1" :
                        Sort.DESC.equals(secondarySort) ? "-2" :
                                Sort.ASC.equals(secondarySort) ? "2" :
                                        Sort.DESC.equals(tertiarySort) ? "-3" :
                                                Sort.ASC.equals(tertiarySort) ? "3" : null;
	}
	
}
