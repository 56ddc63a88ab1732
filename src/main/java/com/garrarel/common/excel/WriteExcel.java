/*
 * A public class with no fields, constructors or methods declared.
 */
package com.garrarel.common.excel;

public class WriteExcel {

}
