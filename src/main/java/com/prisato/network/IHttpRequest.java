package com.prisato.network;

public abstract interface IHttpRequest
{
  public abstract void cancel();

  public abstract String getDataString();

  /**
   * Returns the same type as the object passed in.
   */
  public abstract <T> T parse(T data);

  public abstract void request(HttpIntent intent, IHttpRequestCallBack callBack);
  
  public interface IHttpRequestCallBack
  {
    public abstract void onFailed(String message);

    public abstract void onSuccess(HttpRequestManager manager);
  }
}
