package com.prisato.vo;

/**
 * 图解 文字解析：text1、text2 顺序排列；image1 紧跟着填充在text1和text2中间； times 是阅读
 * 次数时间：publishtime、times author 作者 title 名字、id ID
 */
public class DiagramData extends BaseData {

	public int id;

	public long publishtime;

	public long times;

	public String title;

	public String text1;

	public String image1;

	public String text2;

	/**
	 * Holds the author description, as authorbrief does in CriticData.
	 */
	public String authorbrief;

	public String author;

}
