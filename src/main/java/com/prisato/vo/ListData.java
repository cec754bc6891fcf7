/*
 * Carries a list of ListItem entries in result, plus BaseData's status and errMsg.
 */
package com.prisato.vo;

import java.util.List;

public class ListData extends BaseData {

	public List<ListItem> result;
}
