/*
 * Callback through which a tapped kid card reports its position in the list.
 */
package com.syviria.mobikid.configs.registration;

public interface KidSelectionListener {
	void onKidSelected(int index);
}
