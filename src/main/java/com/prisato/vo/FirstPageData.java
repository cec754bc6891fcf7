/*
 * Holds the same four fields as AdData (id, image, description, urlforgoto) plus BaseData's
 * status.
 */
package com.prisato.vo;

public class FirstPageData extends BaseData {

	public int id;

	public String image;

	public String description;

	public String urlforgoto;
}
