/*
 * Holds an id, an int type, a title and a summary, without BaseData's status fields.
 */
package com.prisato.vo;

public class FavoriteData {

	public int id;

	public int type;

	public String title;

	public String summary;

}
