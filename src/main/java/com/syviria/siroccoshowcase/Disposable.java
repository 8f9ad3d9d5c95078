package com.syviria.siroccoshowcase;

/**
 * Defines an interface for disposable objects. This
 * is mostly used in Showcase internally.
 * 
 *
 */
interface Disposable {

	/**
	 * Disposes any resources used by this object. 
	 * After this method is invoked, the object should
	 * be freed if the platform supports garbage collection, 
	 * or all references should be set to <code>null</code>
	 * before the method returns. 
	 */
	public void dispose();
	
}
