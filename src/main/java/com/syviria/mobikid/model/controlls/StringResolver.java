/*
 * Maps an int resource index to its string.
 */
package com.syviria.mobikid.model.controlls;

interface StringResolver {
    String resolve(int resIndex);
}
