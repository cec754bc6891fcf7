/*
 * Holds one entry: an id, two long values (publishtime and times), a title, numbered text and
 * image slots, author fields, urlforplay and imageforplay, plus BaseData's status.
 */
package com.prisato.vo;

public class CriticData extends BaseData {

	public int id;

	public long publishtime;

	public long times;

	public String title;

	public String text1;

	public String image1;

	public String text2;

	/** describe the author */
	public String authorbrief;

	public String author;

	public String urlforplay;

	public String imageforplay;

	public String text3;

	public String image2;

	public String text4;

	public String text5;

	public String image3;

	public String image4;
}
