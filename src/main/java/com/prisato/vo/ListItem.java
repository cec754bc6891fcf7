/*
 * Pairs an id with an int type; ListData carries a list of these.
 */
package com.prisato.vo;

public class ListItem {

	public int id;

	public int type;
}
