/*
 * Shared base for most data classes here, giving each a numeric status and an errMsg string.
 */
package com.prisato.vo;

public class BaseData {

	public int status;

	public String errMsg;
}
