/*
 * Refreshes the ad configuration for the interface held in c_2. It reads the timestamp from the
 * first cached config's Extra (forced to "0" for ad type 32) and passes it with c_2 to a new a_2,
 * whose a() gives the config data. A non-null result is stored in AdsMogoConfigCenter.a under an
 * appid, ad type and country key, then added to the center's config list. A null result with an
 * empty list falls through to b.a().
 */
package com.adsmogo.controller.adsmogoconfigsource.a;

import android.app.Activity;

import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigData;
import com.adsmogo.controller.adsmogoconfigsource.a_2;
import com.adsmogo.controller.adsmogoconfigsource.b_2;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Extra;
import com.adsmogo.util.AdsMogoUtil;
import com.adsmogo.util.L;

public final class e extends b_2
{

  public e(AdsMogoConfigInterface configInterface)
  {
    super(configInterface);
  }

  @Override
  public final void a()
  {
    // Every later step dereferences c_2, so a null here ends the refresh after logging.
    if (c_2 == null)
    {
      L.i("AdsMOGO SDK", "AdsMogoConfigServiceSource refreshConfig adsMogoConfigInterface is null");
    }
    else
    {
      AdsMogoConfigCenter configCenter = c_2.getAdsMogoConfigCenter();
      if (configCenter == null)
      {
        L.e("AdsMOGO SDK", "configCenter is null");
      }
      else if (configCenter.adsMogoConfigDataList == null)
      {
        L.i("AdsMOGO SDK", "AdsMogoConfigServiceSource refreshConfig configList is null");
      }
      else
      {
        // The timestamp stays empty when the list has no entries or its first entry carries no
        // Extra.
        String timestamp = "";
        if (configCenter.adsMogoConfigDataList.a() > 0)
        {
          Extra extra = configCenter.adsMogoConfigDataList.a(false).getExtra();
          if (extra != null)
            timestamp = extra.timestamp;
        }
        // ad type 32 (splash) always requests with timestamp 0
        if (configCenter.getAdType() == 32)
          timestamp = "0";
        L.i("AdsMOGO SDK", "Config timeStamp is :" + timestamp);
        AdsMogoConfigData configData = new a_2(c_2, timestamp).a();
        if (configData != null)
        {
          L.i("AdsMOGO SDK", "AdsMogoConfigCallService configData is not null");
          String appid = configCenter.getAppid();
          int adType = configCenter.getAdType();
          String countryCode = configCenter.getCountryCode();
          configData.a(com.adsmogo.adapters.c.a((Activity)c_2.getActivityReference().get()));
          // The key joins the parts with no separator, so appid "abc", type 32 and country "CN"
          // give "abc32CN".
          AdsMogoConfigCenter.a.put(appid + adType + countryCode, configData);
          // Only ad type 32 with AdsMogoUtil.c set and a non-empty list uses b(configData); every
          // other case goes to a(configData).
          if ((configCenter.getAdType() == 32) && (AdsMogoUtil.c) && (configCenter.adsMogoConfigDataList.a() != 0))
          {
            L.d("AdsMOGO SDK", "splash getinfo the service");
            configCenter.adsMogoConfigDataList.b(configData);
          }
          else
          {
            L.d("AdsMOGO SDK", "splash getinfo the rom");
            configCenter.adsMogoConfigDataList.a(configData);
          }
        }
        else
        {
          L.i("AdsMOGO SDK", "AdsMogoConfigCallService configData is null");
          // The fallback runs only when nothing new arrived and the list holds no entries.
          if (configCenter.adsMogoConfigDataList.a() <= 0)
            b.a();
        }
      }
    }
  }
}
