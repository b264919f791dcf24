/*
 * Connects a Unity game to a platform login and payment SDK. getInstance builds one shared object
 * by reflection, and the platform class extends this one by overriding the protected On*Handler
 * hooks. The public final entry points store their input and run the matching hook on the UI
 * thread of currentActivity. The hooks report results through the Send*Message methods, which pass
 * JSON to the Unity object named by ObserverGameObject. init must come first: login,
 * getSkuDetails, pay and submitExtendData return early until SendInitMessage("0") sets mIsInit,
 * and a login asked for earlier is replayed at that point.
 */
package com.xl.lrbattle;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ixvinia.advertising.TrxqAdvertising;
import com.ixvinia.analytics.TrxqAnalytics;
import com.unity3d.player.UnityPlayer;
import com.melvovo.starutil.StarUtil;
import com.xl.activity.UnityPlayerActivity;
import com.xl.data.StarExtendDataInfo;
import com.xl.data.StarPayInfo;
import com.xl.data.StarSDKLoginType;
import com.xl.utils.GameInterFace;
import com.xl.utils.ReqTask;
import com.xl.utils.StarUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StarSDK implements ISDK
{
	//游戏中订单处理返回码 -1：失败|取消支付 0：成功  -2：无SDK
	public static final String FAIL = "-1";
	public static final String OK = "0";
	public static final String LOGIN_WITHOUT_SDK = "-2";
	
	private static StarSDK _instance;
	/**
	 * Target Unity object for every message; init replaces it with the JSON's ObserverGameObject
	 * value, or "" when that key is absent.
	 */
	public static String ObserverGameObject= "DragonStarSDK";	
	/**
	 * Must be set before getInstance or any entry point, since every one of them reads it.
	 */
	public static Activity currentActivity;
	public static String NotifyURL;
	public static String SDKURL;
	public static String GameName= "";
	/**
	 * Only a default; init replaces it with the Star_IP metadata value and builds NotifyURL and
	 * SDKURL from it.
	 */
	public static String IP = "203.0.113.10";
	private String type;
	protected boolean mIsInit = false;
	protected boolean mIsLogin = false;
	protected boolean mSandbox = false;
	/**
	 * Set by login and cleared by SendLoginMessage, so a login asked for before init is remembered
	 * and replayed from SendInitMessage.
	 */
	private boolean callLogin = false;
	/**
	 * Run each time InitSuccess runs; a listener added after that is not called until InitSuccess
	 * runs again.
	 */
	protected List<AwakeListener> mAwakeListeners = new ArrayList<AwakeListener>();
	protected boolean mAwake = false;
	/**
	 * The Star_PlatformType metadata picks the class, so "abc" loads
	 * com.xl.lrbattle.abc.StarSDK_abc. A failed lookup or construction is only logged; getInstance
	 * then returns null and tries again on the next call.
	 */
	public static StarSDK getInstance(){
		if(_instance==null){
			String platform = StarUtil.getObjectFromApplicationMetaData(currentActivity, "Star_PlatformType").toString();
			try {
				_instance =(StarSDK) Class.forName("com.xl.lrbattle."+platform + ".StarSDK_"+platform).newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return _instance;
	}
	public boolean isInit() {
		return mIsInit;
	}
	
	public boolean isLogin() {
		return mIsLogin;
	}
	
	public boolean sandbox() {
		return mSandbox;
	}
	
	public boolean CallLogin(){
		return callLogin;
	}


	/**
	 * Sent as sdkVersion by GenOrder and InitSuccess; it is not final, so a platform class may
	 * report another value.
	 */
	public String SdkLoginVersion(){return "v1";}
	/**
	 * Forms the last segment of getNotifyURL.
	 */
	public String SdkPayVersion(){return "v1";}
	
	public interface AwakeListener{
		void run();
	}
	public void addAwakeListener(AwakeListener listener)
	{
		mAwakeListeners.add(listener);
	}
	public void removeAwakeListener(AwakeListener listener)
	{
		// The break matters, because continuing the for-each after remove would throw
		// ConcurrentModificationException. Only the first entry identical to listener is removed.
		for(AwakeListener item: mAwakeListeners)
		{
			if(item==listener)
			{
				mAwakeListeners.remove(item);
				break;
			}
		}
	}
	public boolean awake()
	{
		return mAwake;
	}
	
	
	public final void init(String jsondata)
	{
		try {
			JSONObject jd = new JSONObject(jsondata);
			Context cxt = currentActivity.getApplicationContext();
			IP = StarUtils.getMeta(cxt, "Star_IP");
			NotifyURL = "http://"+IP+"/auth/sdk/";
			SDKURL = "http://"+IP+"/auth/amfphp/Services/Star.php";
			ObserverGameObject = jd.optString("ObserverGameObject");
			GameName = StarUtils.getGameName(cxt);
		} catch (Exception e) {
			 e.printStackTrace();
		}

		currentActivity.runOnUiThread(new Runnable(){
			public void run() {
				// InitSuccess follows as soon as OnInitHandler returns, whether or not the
				// platform hook has reported success yet. The base hook reports "0" at once, so
				// there mIsInit is already true by then.
				if (!mIsInit) {
					OnInitHandler();
				}
				InitSuccess();
			}	
		});
	}
	public final void login()
	{
		Log.d("starsdk", "login:");
		// Delegates with LoginType_None as the type.
		login(StarSDKLoginType.LoginType_None);
	}
	
	public final void login(final String type)
	{
		// type and callLogin are saved before the init check, so an early call can be replayed by
		// SendInitMessage.
		this.type = type;
		callLogin = true;
		if(!mIsInit) return;
		Log.d("starsdk", "login:"+type);
		currentActivity.runOnUiThread(new Runnable(){
			public void run() {
				OnLoginHandlerByType(type);
			}
		});
	}
	
	public final void logout()
	{
		Log.d("starsdk", "logout");
		currentActivity.runOnUiThread(new Runnable(){
			public void run() {
				OnLogoutHandler();
			}
		});
	}
	
	public final void getSkuDetails(final String skuids) {
		if(!mIsInit) return;
		System.out.println("starsdk-getSkuDetails" + skuids);
		currentActivity.runOnUiThread(new Runnable(){
			public void run() {
				// The comma-separated ids are split for the hook, so "a,b" reaches it as
				// {"a","b"}.
				OnGetSkuDetailsHandler(skuids.split(","));
			}
		});
	}
	/**
	 * Shared with the platform hook, which reads the current order from here; each pay call
	 * overwrites it.
	 */
	public StarPayInfo payInfo = new StarPayInfo();

	/**
	 * If the JSON does not parse, payInfo keeps the previous order's values, and OnPayHandler
	 * still runs.
	 */
	public final void pay(String jsondata)
	{
		System.out.println("starsdk-pay" + jsondata);
		if(!mIsInit) return;
		try {
			payInfo.SetData(new JSONObject(jsondata));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		currentActivity.runOnUiThread(new Runnable(){
			public void run() {
				OnPayHandler();
			}
		});

	}
	
	public final void showFloatView()
	{
		currentActivity.runOnUiThread(new Runnable(){
			public void run() {
				OnShowFloatViewHandler();
			}
		});
	}
	public final void hideFloatView()
	{
		currentActivity.runOnUiThread(new Runnable(){
			public void run() {
				OnHideFloatViewHandler();
			}
		});
	}
	public StarExtendDataInfo extendInfo = new StarExtendDataInfo();

	/**
	 * Works like pay: extendInfo is overwritten, then analytics receives it before the platform
	 * hook, both on the UI thread.
	 */
	public final void submitExtendData(String jsondata)
	{
		Log.d("starsdk-submitExtendData",jsondata);
		if(!mIsInit) return;
		try {
			extendInfo.SetData(new JSONObject(jsondata));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		currentActivity.runOnUiThread(new Runnable(){
			public void run() {

				TrxqAnalytics.SubmitExtendData(extendInfo);
				OnSubmitExtendDataHandler();
			}
		});

	}
	
	public final void showExitDialog()
	{
		currentActivity.runOnUiThread(new Runnable(){
			public void run() {
				OnShowExitDialogHandler();
			}
		});
	}
	
	public final void checkOrderSuccess()
	{
		System.out.println("starsdk-checkOrderSuccess");
		currentActivity.runOnUiThread(new Runnable(){
			public void run() {
				OnCheckOrderSuccessHandler();
			}
		});
	}
	
	/**
	 * Not gated on init. Analytics, advertising and then the platform hook each receive the same
	 * pair, in that order.
	 */
	public final void excuteOther(final String type, final String jsonValue)
	{
		currentActivity.runOnUiThread(new Runnable(){
			public void run() {
				TrxqAnalytics.ExcuteOther(type,jsonValue);
				TrxqAdvertising.ExcuteOther(type,jsonValue);
				OnExcuteOtherHandler(type,jsonValue);
			}
		});
	}
	/**
	 * Runs on the caller's thread, unlike the posting entry points, because the hook's string is
	 * returned directly.
	 */
	public final String getSDKData(final String type, final String jsonValue)
	{

		return OnGetSDKDataHandler(type,jsonValue);
	}
	
	public final String getSubChannelId()
	{

		return OnGetSubChannelIdHandler();
	}

	
	/**
	 * Base behaviour for platforms with no SDK init of their own: report success straight away.
	 */
	protected void OnInitHandler(){
		SendInitMessage("0");
	}
	
	protected boolean OnIsLoginHandler(){
		return mIsLogin;
	}
	
	/**
	 * The base login answers -2 (LOGIN_WITHOUT_SDK) with an empty uid and session key.
	 */
	protected void  OnLoginHandlerByType(String type){
		SendLoginMessage("-2", "", "", "");
	}
	
	protected void  OnLogoutHandler(){
		SendLogoutMessage("0");
	}
	
	/**
	 * With null details, org.json's put drops the key, so the game receives only {"code":"0"}.
	 */
	protected void  OnGetSkuDetailsHandler(String[] skuids){
		SendSkuDetailsMessage("0", null);
	}
	
	/**
	 * No callback is sent here, so a platform class has to call SendPayMessage or
	 * SendPayCancelMessage itself.
	 */
	protected void  OnPayHandler(){
	}
	
	protected void  OnShowFloatViewHandler(){
		
	}
	
	protected void  OnHideFloatViewHandler(){
		
	}
	
	protected void  OnSubmitExtendDataHandler(){
		
	}
	
	protected void  OnShowExitDialogHandler(){
		
	}
	
	protected void  OnCheckOrderSuccessHandler(){
		
	}
	
	protected void  OnExcuteOtherHandler(String type, String jsonValue){
		
	}
	
	protected String OnGetSDKDataHandler(String type, String jsonValue){
		return "";
	}
	
	protected String OnGetSubChannelIdHandler(){
		return "";
	}
	
	
	
	/**
	 * POSTs SDK.genOrder to SDKURL through ReqTask, whose delegate receives the answer. SDKURL is
	 * only set by init. extra is URL-encoded as UTF-8, so "a b&c" is sent as "a+b%26c".
	 */
	public void GenOrder(ReqTask.Delegate delegate,String extra){
		try {
            Map<String,String> params=new HashMap<String,String>();
            params.put("api","SDK.genOrder");
			params.put("AC_ID", StarUtils.getACId(currentActivity));
            params.put("extra", URLEncoder.encode(extra,"utf-8"));
			params.put("sdkVersion", SdkLoginVersion());
            params.put("device", "Android");
 			ReqTask request = new ReqTask(delegate,params,StarSDK.SDKURL,"POST");
 			request.execute();
        } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The message reaches Unity only when currentActivity is a UnityPlayerActivity or a subclass
	 * of it, but mAwake and the listeners still run when it is not. A JSON error skips both.
	 */
	public void InitSuccess(){
		JSONObject jo = new JSONObject();
		try {
			jo.put("code", "0");
            jo.put("acid", StarUtils.getACId(currentActivity));
			jo.put("isShowSDKLogin", StarUtils.isShowSDKLogin(currentActivity));
			jo.put("platformType",StarUtils.getPlatformType(currentActivity));
			jo.put("gameName",GameName);
			jo.put("sdkVersion", SdkLoginVersion());
			Log.e("SDK","SendInitMessage-"+jo.toString());
			if (UnityPlayerActivity.class.isAssignableFrom(currentActivity.getClass())) {
				UnityPlayer.UnitySendMessage(ObserverGameObject, GameInterFace.STARSDK_INIT_CALLBACK, jo.toString());
			}
			mAwake =true;
			for(AwakeListener item: mAwakeListeners)
			{
				item.run();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any code but "0" leaves mIsInit false, so the gated entry points keep returning early. On
	 * "0", a pending login is replayed with its saved type.
	 */
	public void SendInitMessage(String code) {
		if ("0".equals(code))
		{
			mIsInit = true;
			Log.d("starsdk", "SendInitMessage:"+callLogin);
			if(callLogin)
			{
				login(type);
			}
		}
	}
	
	
	public void SendLoginMessage(String code,String uid,String sessionKey,String msg)
	{
		SendLoginMessage(code, uid, sessionKey, msg, false);
	}
	
	/**
	 * mIsLogin follows the code, and callLogin is cleared so the login is not replayed. Success
	 * adds uid and sessionkey; other codes add msg when it is not null; isBind is always present.
	 * For example, code "-1" with a null msg gives {"code":"-1","isBind":false}.
	 */
	public void SendLoginMessage(String code,String uid,String sessionKey,String msg, boolean isBind)
	{
		Log.e("SDK","SendLoginMessage-"+code+" "+uid+" "+msg);
		mIsLogin = code.equals("0");
		callLogin = false;
		JSONObject jo = new JSONObject();
		try {
			jo.put("code",code);
            jo.put("isBind",isBind);
			if(code.equals("0")){
				jo.put("uid", uid);
				jo.put("sessionkey", sessionKey);
			}else{
				if(msg!=null)
				jo.put("msg", msg);
			}
			if (UnityPlayerActivity.class.isAssignableFrom(currentActivity.getClass())) {
				UnityPlayer.UnitySendMessage(ObserverGameObject, GameInterFace.STARSDK_LOGIN_CALLBACK, jo.toString());
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}


	public void SendLogoutMessage(String code)
	{
		Log.e("SDK","SendLogoutMessage-"+code);
		// Only a successful logout clears the login flag; a failure is still reported to the game.
		if(code.equals("0")){
			mIsLogin = false;
		}

		try {
			JSONObject jo = new JSONObject().put("code",code);
			if (UnityPlayerActivity.class.isAssignableFrom(currentActivity.getClass())) {
				UnityPlayer.UnitySendMessage(ObserverGameObject, GameInterFace.STARSDK_LOGOUT_CALLBACK, jo.toString());
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	public void SendSkuDetailsMessage(String code,List<JSONObject> details)
	{
		Log.e("SDK","SendSkuDetailsMessage-"+details);

		try {
			JSONObject jo = new JSONObject();
			jo.put("code",code);
			jo.put("details",details);
			if (UnityPlayerActivity.class.isAssignableFrom(currentActivity.getClass())) {
				UnityPlayer.UnitySendMessage(ObserverGameObject, GameInterFace.STARSDK_SKUDETAILS_CALLBACK, jo.toString());
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * msg is left out when it is null, so SendPayMessage("0", null) sends {"code":"0"}.
	 */
	public void SendPayMessage(String code,String msg)
	{

		Log.e("SDK","SendPayMessage-"+code+" "+msg);
		try {
			JSONObject jo = new JSONObject();
			jo.put("code",code);
			if(msg!=null){
				jo.put("msg", msg);
			}
			if (UnityPlayerActivity.class.isAssignableFrom(currentActivity.getClass())) {
				UnityPlayer.UnitySendMessage(ObserverGameObject, GameInterFace.STARSDK_PAY_CALLBACK, jo.toString());
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	public void SendPayCancelMessage(String code)
	{
		Log.e("SDK","SendPayCancelMessage-"+code);
		try {
			JSONObject jo = new JSONObject().put("code",code);
			if (UnityPlayerActivity.class.isAssignableFrom(currentActivity.getClass())) {
				UnityPlayer.UnitySendMessage(ObserverGameObject, GameInterFace.STARSDK_PAYCANCEL_CALLBACK, jo.toString());
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}


	public void SendDoExitMessage()
	{
		Log.e("SDK","SendDoExitMessage-");
		if (UnityPlayerActivity.class.isAssignableFrom(currentActivity.getClass())) {
			// Sends an empty string rather than JSON.
			UnityPlayer.UnitySendMessage(ObserverGameObject, GameInterFace.STARSDK_DOEXIT_CALLBACK, "");
		}
	}
	
	public void SendCheckOrderMessage(String code)
	{
		Log.e("SDK","SendCheckOrderMessage-");
		try {
			JSONObject jo = new JSONObject().put("code",code);
			if (UnityPlayerActivity.class.isAssignableFrom(currentActivity.getClass())) {
				UnityPlayer.UnitySendMessage(ObserverGameObject, GameInterFace.STARSDK_CHECKORDER_CALLBACK, jo.toString());
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * code is used as the Unity method name and msg as its argument, so any callback can be
	 * reached without a dedicated sender.
	 */
	public void SendMessage(String code,String msg)
	{

		Log.e("SDK","SendMessage-"+code+" "+msg);
		if (UnityPlayerActivity.class.isAssignableFrom(currentActivity.getClass())) {
			UnityPlayer.UnitySendMessage(ObserverGameObject, code, msg);
		}
	}


	public String getNotifyURL(String name){
		return NotifyURL+StarUtils.getPlatformType(currentActivity)+"/"+StarUtils.getACId(currentActivity)+"/"+name+"/"+SdkPayVersion();
	}

}
