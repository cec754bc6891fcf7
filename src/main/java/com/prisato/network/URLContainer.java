/*
 * Builds request URLs as plain strings by joining a base domain, a fixed path and query
 * parameters. Most builders read the mutable TENGE_DOMAIN at call time, while the group-count and
 * joke builders always use the fixed DUANZI_DOMIN.
 */
package com.prisato.network;

public class URLContainer
{
  public static final String DUANZI_DOMIN = "http://203.0.113.10/api";
  public static final String GET_AD_CONTENT = "/Ad/GetAdContent";
  public static final String GET_CRITIC_CONTENT = "/Critic/GetCriticContent";
  public static final String GET_CRITIC_LIST = "/Critic/GetCriticList";
  public static final String GET_DIAGRAM_CONTENT = "/Diagram/GetDiagramContent";
  public static final String GET_DIAGRAM_LIST = "/Diagram/GetDiagramList";
  public static final String GET_FIRSTPAGE_AD = "/Ad/GetFirstPageAd";
  public static final String GET_GROUP_COUNT = "/joke/getgroupcount";
  public static final String GET_JOKE = "/joke/getjoke";
  public static final String GET_NOVEL_CONTENT = "/Novel/GetNovelContent";
  public static final String GET_NOVEL_LIST = "/Novel/GetNovelList";
  public static final String GET_TIMES = "/Times/GetTimes";
  public static String HTTP = "http://";
  public static final String OFFICIAL_IMAGE_TENGE_DOMAIN = "http://api.service.example/";
  public static final String OFFICIAL_TENGE_DOMAIN = "http://api.service.example/api";
  public static final String TEST_IMAGE_TENGE_DOMAIN = "http://203.0.113.20/";
  public static final String TEST_TENGE_DOMAIN = "http://203.0.113.20/api";
  /**
   * This class never assigns it, so it must already hold a base such as OFFICIAL_TENGE_DOMAIN or
   * TEST_TENGE_DOMAIN before any builder that reads it runs.
   */
  public static String TENGE_DOMAIN;
  public static String TENGE_IMAGE_DOMAIN;
  
  public static String getADContent(int id)
  {
    // The id goes in unencoded, so getADContent(5) returns TENGE_DOMAIN followed by
    // "/Ad/GetAdContent?id=5".
    return TENGE_DOMAIN + GET_AD_CONTENT + "?id=" + id;
  }

  public static String getCriticContent(int id)
  {
    return TENGE_DOMAIN + GET_CRITIC_CONTENT + "?id=" + id;
  }

  public static String getDiagramContent(int id)
  {
    return TENGE_DOMAIN + GET_DIAGRAM_CONTENT + "?id=" + id;
  }

  public static String getFirstPageAd()
  {
    return TENGE_DOMAIN + GET_FIRSTPAGE_AD;
  }

  public static String getGroupCount()
  {
    StringBuilder builder = new StringBuilder();
    // This ignores TENGE_DOMAIN, so switching between official and test domains does not change
    // it.
    builder.append(DUANZI_DOMIN).append(GET_GROUP_COUNT);
    return builder.toString();
  }

  public static String getJoke(int groupId)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(DUANZI_DOMIN).append(GET_JOKE);
    builder.append("?group_id=");
    builder.append(groupId);
    return builder.toString();
  }

  public static String getList(int type)
  {
    String str = TENGE_DOMAIN;
    // Type 2 selects novels and type 3 diagrams, while 1 or any other value selects critics, so
    // getList(7) returns the critic-list URL. No paging or id parameter is added.
    switch (type)
    {
    case 2:
      str = str + GET_NOVEL_LIST;
      break;
    case 3:
      str = str + GET_DIAGRAM_LIST;
      break;
    case 1:
    default:
      str = str + GET_CRITIC_LIST;
      break;
    }
    return str;
  }

  public static String getNovelContent(int id)
  {
    return TENGE_DOMAIN + GET_NOVEL_CONTENT + "?id=" + id;
  }

  public static String getTimesUrl(int id, int type)
  {
    StringBuilder builder = new StringBuilder();
    // For example, getTimesUrl(4, 2) yields TENGE_DOMAIN plus "/Times/GetTimes?id=4&type=2".
    builder.append(TENGE_DOMAIN).append(GET_TIMES);
    builder.append("?id=");
    builder.append(id);
    builder.append("&type=");
    builder.append(type);
    return builder.toString();
  }
}
