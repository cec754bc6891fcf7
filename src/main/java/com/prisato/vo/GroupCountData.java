/*
 * Holds an int code, a groupcount and a status that, unlike BaseData's, is a String.
 */
package com.prisato.vo;

public class GroupCountData {
	public int code;
	public String status;
	public int groupcount;
}
