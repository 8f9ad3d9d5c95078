/*
 * Orders File objects by lastModified, newest first; equal times compare as 0, so Collections.sort
 * keeps their original order.
 */
package com.syviria.mobikidbrowser.model.downloads;

import java.io.File;
import java.util.Comparator;

final class FileDateComparator implements Comparator {

	@Override
	public int compare(Object obj1, Object obj2) {

		File file1 = (File) obj1;
		File file2 = (File) obj2;
		return file2.lastModified() < file1.lastModified() ? -1 : 
			(file2.lastModified() == file1.lastModified() ? 0 : 1);		
	}
}
