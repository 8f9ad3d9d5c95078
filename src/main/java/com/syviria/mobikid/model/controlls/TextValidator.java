/*
 * Checks a string and returns whether it is accepted.
 */
package com.syviria.mobikid.model.controlls;

public interface TextValidator {
    boolean validate(String text);
}
