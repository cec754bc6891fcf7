/*
 * Holds an id, an image, a description and a urlforgoto string, plus the status and errMsg from
 * BaseData.
 */
package com.prisato.vo;

public class AdData extends BaseData {

	public int id;

	public String image;

	public String description;

	public String urlforgoto;
}
