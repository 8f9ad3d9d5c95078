/*
 * Request priority levels, declared from lowest to highest, so the ordinal rises with priority.
 */
package com.syviria.framework.cache2;

public enum Priority
{
  LOW, NORMAL, HIGH, VERY_HIGH;
}
