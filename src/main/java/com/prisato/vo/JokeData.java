/*
 * Holds an id, a group_id and a content string for one item.
 */
package com.prisato.vo;

public class JokeData {
	public int id;
	public int group_id;
	public String content;
}
