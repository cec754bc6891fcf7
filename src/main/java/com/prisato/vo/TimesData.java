/*
 * Holds one long times value plus BaseData's status and errMsg.
 */
package com.prisato.vo;

public class TimesData extends BaseData {

	public long times;
}
