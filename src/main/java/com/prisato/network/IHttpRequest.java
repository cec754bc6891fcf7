/*
 * Contract for a cancellable HTTP request whose callback reports failure as a message and success
 * with the manager.
 */
package com.prisato.network;

public interface IHttpRequest
{
  public void cancel();

  public String getDataString();

  public <T> T parse(T data);

  public void request(HttpIntent intent, IHttpRequestCallBack callBack);
  
  public interface IHttpRequestCallBack
  {
    public void onFailed(String message);

    public void onSuccess(HttpRequestManager manager);
  }
}
