/*
 * Static front end that passes each call unchanged to the shared StarSDK instance from
 * getInstance(), so code that can reach only static methods can drive it. No state is kept here,
 * and each method is a single delegation.
 */
package com.xl.lrbattle;

import com.xl.data.StarSDKLoginType;

public class StarSDKUtil
{
    static public void init(String jsondata)
    {
        StarSDK.getInstance().init(jsondata);
    }

    static public void getSkuDetails(String skuids)
    {
        StarSDK.getInstance().getSkuDetails(skuids);
    }

    static public void login()
    {
        // With no type given, login goes through the typed path with
        // StarSDKLoginType.LoginType_None.
        StarSDK.getInstance().login(StarSDKLoginType.LoginType_None);
    }

    static public void login(String type)
    {
        StarSDK.getInstance().login(type);
    }

    static public void logout()
    {
        StarSDK.getInstance().logout();
    }

    /**
     * 内购支付
     */
    static public void pay(String jsondata)
    {
        StarSDK.getInstance().pay(jsondata);
    }

    static public void showFloatView()
    {
        StarSDK.getInstance().showFloatView();
    }

    static public void hideFloatView()
    {
        StarSDK.getInstance().hideFloatView();
    }

    static public void submitExtendData(String jsondata)
    {
        StarSDK.getInstance().submitExtendData(jsondata);
    }

    static public void showExitDialog()
    {
        StarSDK.getInstance().showExitDialog();
    }

    static public void checkOrderSuccess()
    {
        StarSDK.getInstance().checkOrderSuccess();
    }

    static public void excuteOther(String type, String jsonValue)
    {
        StarSDK.getInstance().excuteOther(type, jsonValue);
    }

    static public String getSDKData(String type, String jsonValue)
    {
        // This and getSubChannelId are the only forwarders that return a value, and they hand back
        // the instance's String as is.
        return StarSDK.getInstance().getSDKData(type, jsonValue);
    }

    static public String getSubChannelId()
    {
        return StarSDK.getInstance().getSubChannelId();
    }
}
