package com.prisato.vo;

/**
 * 文字解析：text； times 是阅读 次数时间：publishtime、times
 * author 作者 title 名字、id ID
 */
public class NovelData extends BaseData {

	/**
	 * Unlike DiagramData, holds one text plus an image and a summary.
	 */
	public int id;

	public long publishtime;

	public long times;

	public String title;

	public String text;

	public String image;

	public String authorbrief;

	public String author;

	public String summary;


}
