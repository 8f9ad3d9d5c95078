/*
 * Receives the URL string of the avatar image the user tapped.
 */
package com.syviria.mobikid.configs.avatars;

public interface ImageSelectionListener
{
	void onImageSelected(String imageUrl);
}
