/*
 * Stores a notification server URL and channel id in shared preferences, and runs a daily
 * WorkManager job that POSTs the channel id to that URL. Each entry of the reply's "push_type"
 * array is passed to LocalNotification.CreateNotification. Each entry of its "push" array is
 * scheduled as a local notification if its time is still in the future. CreateService must be
 * called once to store the settings and enqueue the work, and CreateServiceByBootBroadcast
 * re-enqueues from what was stored. doWork blocks on a latch until the reply callback has
 * finished.
 */
package com.melvovo.services;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.melvovo.starutil.func.LocalNotification;
import com.xl.utils.ReqTask;
import com.xl.utils.ShareData;
import com.xl.utils.StarUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class RemoteNotificationHandleService extends Worker {


    /**
     * Preference file holding the "ip" key (the request URL) and the "channelid" key, both written
     * by CreateService.
     */
    private static final String PREF_NAME = "RemoteNotificationHandleService.preference";
    private Context _mCtx = null;
    /**
     * Released once by the reply callback, whether or not the reply parsed.
     */
    private final CountDownLatch _mHandled = new CountDownLatch(1);

    public RemoteNotificationHandleService(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        System.out.println("RemoteNotificationHandleService create");
        _mCtx = context;
    }

    private static ShareData sharedata;

    /**
     * Re-enqueues only when neither stored value is null, so nothing runs after boot until
     * CreateService has stored both.
     */
    public static void CreateServiceByBootBroadcast(Context ctx){
        sharedata = new ShareData(ctx,PREF_NAME);
        String ip = sharedata.GetShareData("ip");
        String channelid = sharedata.GetShareData("channelid");
        if(ip != null && channelid != null) {
            CreateService(ctx,ip,channelid);
        }
    }

    public static void CreateService(Context ctx,String remoteNotificationURL,String channelid){
        // Any failure while storing or enqueueing is swallowed without logging.
        try {
            sharedata = new ShareData(ctx,PREF_NAME);
            sharedata.SetShareData("ip",remoteNotificationURL);
            sharedata.SetShareData("channelid",channelid);
            // Cancels all of the app's WorkManager work, not only this worker's, so repeated calls
            // leave one periodic request rather than several.
            WorkManager.getInstance().cancelAllWork();

            // Each run waits for a connected network, since it needs the server reply.
            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();
            // Daily, so the times of day of type "1" pushes are armed each day.
            WorkManager.getInstance().enqueue(new PeriodicWorkRequest.Builder(RemoteNotificationHandleService.class, 1, TimeUnit.DAYS)
                    .setConstraints(constraints)
                    .build());
        }catch (Exception e){
        }
    }

    @Override
    public Result doWork() {
        GetRemoteNotification();
        // execute only starts the request below, so the work waits until its reply is handled.
        try {
            _mHandled.await();
        } catch (InterruptedException e) {
        }
        // Success is reported even when the reply was empty or bad, so WorkManager does not retry
        // before the next daily run.
        return Result.success(); // 返回结果，可以返回成功，失败或重试
    }

    /**
     * The callback runs on the reply and always ends by counting down the latch that doWork waits
     * on.
     */
    private void GetRemoteNotification(){
        final Context ctx = _mCtx;
        sharedata = new ShareData(ctx,PREF_NAME);
        String remoteNotificationURL = sharedata.GetShareData("ip");
        final Map<String, String> params = new HashMap<>();
        params.put("channelid",sharedata.GetShareData("channelid"));
        ReqTask request = new ReqTask(new ReqTask.Delegate() {
            @Override
            public void execute(String result) {
                // A null or empty reply skips parsing but still reaches the countDown below.
                if(result != null && !result.equals("")) {
                    try {
                        JSONObject jo = new JSONObject(result);

                        System.out.println("RemoteNotificationHandleService push_type:"+jo.optString("push_type"));
                        // optString yields the array as text, which is parsed again here. A
                        // missing key gives "", which throws JSONException, so the rest of the
                        // reply is skipped.
                        JSONArray push_type = new JSONArray(jo.optString("push_type"));
                        for(int i=0;i<push_type.length();i++){
                            JSONObject item = push_type.optJSONObject(i);
                            LocalNotification.CreateNotification(ctx,item.optInt("id"),item.optString("name"));
                        }

                        // Fixed fallback title, used when getGameName throws.
                        String app_name = "消息";
                        try {
                            app_name = StarUtils.getGameName(ctx);
                        }catch (Exception e){
                        }
                        System.out.println("RemoteNotificationHandleService push:"+jo.optString("push"));
                        JSONArray push = new JSONArray(jo.optString("push"));
                        for(int i=0;i<push.length();i++){
                            JSONObject item = push.optJSONObject(i);
                            // Values are read with optString and parsed, so the server may send
                            // these as JSON strings or numbers, e.g. 5 or "5" both give 5.
                            int id = Integer.parseInt(item.optString("id"));
                            int ptype = Integer.parseInt(item.optString("ptype"));
                            String content = item.optString("content");
                            long time = Long.parseLong(item.optString("time"));
                            // Type "1" times are seconds after local midnight, e.g. 72000 gives
                            // 20:00 today. Type "2" times are absolute Unix seconds. Other types
                            // are ignored.
                            if(item.opt("type").equals("1")){
                                System.out.println("RemoteNotificationHandleService push 1:"+item.optString("content")+" "+item.optString("time"));
                                sendNotification(id , ptype , app_name,content, time + getTimesmorning());
                            }
                            else if(item.opt("type").equals("2")){
                                System.out.println("RemoteNotificationHandleService push 2:"+item.optString("content")+" "+item.optString("time"));
                                sendNotification(id , ptype , app_name,content, time);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                _mHandled.countDown();
            }
        },params, remoteNotificationURL,"POST");
        request.execute();
    }


    /**
     * Returns the Unix time in seconds of today's local midnight.
     */
    public static int getTimesmorning() {
        // Calendar.getInstance uses the device's default time zone, so this is local midnight.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return (int) (cal.getTimeInMillis() / 1000);
    }

    /**
     * time is in Unix seconds and t is the delay in milliseconds, e.g. a time 60 s from now gives
     * t of about 60000. Times already past give t of 0 or less and are dropped.
     */
    private void sendNotification(int id , int ptype , String app_name ,String content, long time){
        final Context ctx = _mCtx;
        long t = time*1000-System.currentTimeMillis();
        System.out.println("RemoteNotificationHandleService sendNotification:"+time*1000+" "+System.currentTimeMillis());
        if(t > 0) {
            // content is passed twice, with fixed resource names, color string and final 0.
            LocalNotification.SetNotification(ctx, id, ptype, t, app_name, content, content, "app_icon",
                    "star_smallicon", "#FFFFFF", 0);
        }
    }

}
