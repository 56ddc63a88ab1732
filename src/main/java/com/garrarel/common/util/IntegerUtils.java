/*
 * Declares no fields or methods; the class body is empty.
 */
package com.garrarel.common.util;

public class IntegerUtils {

}
