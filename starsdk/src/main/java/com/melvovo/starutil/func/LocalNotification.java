/*
 * Schedules, cancels and delivers local notifications through AlarmManager. A scheduling call
 * cancels any pending alarm with the same id, packs the texts, icons, colour, type and launcher
 * activity name into a broadcast Intent aimed at this receiver, and registers it to fire after the
 * delay. When the alarm fires, onReceive hands that Intent to
 * LocalNotificationBroadcastHandleService, which builds the notification. The id is the
 * PendingIntent request code, so it is the key for both scheduling and cancelling.
 */
package com.melvovo.starutil.func;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.melvovo.services.LocalNotificationBroadcastHandleService;

import java.util.List;

public class LocalNotification extends BroadcastReceiver {

    public static void SetNotification(Context act, int id , long delayMs , final String title, final String message, final String ticker, final String largeIconResource, final String smallIconResource, String bgColor, int executeMode){
        // Uses id as ptype too; for example id 7 with delayMs 60000 schedules id 7, ptype 7,
        // firing one minute after now.
        SetNotification(act, id , id , delayMs ,title , message , ticker , largeIconResource , smallIconResource , bgColor , executeMode);
    }

    public static void SetNotification(Context act, int id , int ptype, long delayMs , final String title, final String message, final String ticker, final String largeIconResource, final String smallIconResource, String bgColor, int executeMode){
        try
        {
            // getBroadcast with flags 0 hands back an existing matching PendingIntent with its old
            // extras, so the old one is removed before the new extras are attached.
            CancelNotification(act,id);
            String unityClass = GetMainActivityName(act);
            System.out.println("=============SetNotification============id:" + id + ",ptype:" + ptype + ",delayMs:" + delayMs + ",title:" + title
                + ",message:" + message
                + ",largeIconResource:" + largeIconResource
                + ",smallIconResource:" + smallIconResource
                + ",bgColor:"+bgColor
                + ",executeMode:" + executeMode

                + ",unityClass:" + unityClass);

            AlarmManager am = (AlarmManager) act.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(act, LocalNotification.class);
            // 在Intent里多带点信息，以便接收到广播时能展示出特定的信息
            intent.putExtra("ticker", ticker);
            intent.putExtra("title", title);
            intent.putExtra("message", message);
            intent.putExtra("id", id);
            intent.putExtra("ptype", ptype);
            intent.putExtra("color", bgColor);
            intent.putExtra("l_icon", largeIconResource);
            intent.putExtra("s_icon", smallIconResource);
            intent.putExtra("activity", unityClass);


            // API 23 and up uses setExactAndAllowWhileIdle so the alarm can fire in Doze; API 19
            // to 22 needs setExact for exact timing because set is inexact there; older releases
            // get exact timing from set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The trigger time is wall-clock now plus delayMs, so a zero or negative delay
                // fires at once.
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMs,PendingIntent.getBroadcast(act, id, intent, 0)); //延时delayMs毫秒后通知
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                am.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMs,PendingIntent.getBroadcast(act, id, intent, 0)); //延时delayMs毫秒后通知
            } else {
                am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMs,PendingIntent.getBroadcast(act, id, intent, 0)); //延时delayMs毫秒后通知
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

    }


    public static void SetRepeatingNotification(Context act, int id , long delay , String title, String message, String ticker , long rep, String largeIconResource, String smallIconResource, String bgColor 	){
        // Uses id as ptype, as in the SetNotification overload.
        SetRepeatingNotification(act, id , id,delay , title,  message,  ticker , rep, largeIconResource, smallIconResource, bgColor 	);
    }


    public static void SetRepeatingNotification(Context act, int id , int ptype, long delay , String title, String message, String ticker , long rep, String largeIconResource, String smallIconResource, String bgColor 	){

        try
        {
            // As in SetNotification: cancelled first, so the new title and message take effect.
            CancelNotification(act,id);
            String unityClass = GetMainActivityName(act);
            System.out.println("=============SetRepeatingNotification============delay:" + delay + ",rep:" + rep + ",message:" + message);
            AlarmManager am = (AlarmManager) act.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(act, LocalNotification.class);
            // 在Intent里多带点信息，以便接收到广播时能展示出特定的信息
            intent.putExtra("ticker", ticker);
            intent.putExtra("title", title);
            intent.putExtra("message", message);
            intent.putExtra("id", id);
            intent.putExtra("ptype", ptype);
            intent.putExtra("color", bgColor);
            intent.putExtra("l_icon", largeIconResource);
            intent.putExtra("s_icon", smallIconResource);
            intent.putExtra("activity", unityClass);


            // First fires at now plus delay, then every rep milliseconds until cancelled; since
            // API 19 these repeats are inexact and may be batched with other alarms.
            am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, rep, PendingIntent.getBroadcast(act, id, intent, 0)); //延时delay毫秒后通知，然后以后每rep毫秒的频率重复通知。
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }


    // 接收消息广播，交由服务处理通知
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
        {
            return;
        }
        // The Intent still carries the extras set when scheduling, which the service needs to
        // build the notification.
        LocalNotificationBroadcastHandleService.CreateService(context, intent);
    }

    public static void CancelNotification(Context act, int id){
        try
        {
            AlarmManager am = (AlarmManager) act.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(act, LocalNotification.class);

            // FLAG_NO_CREATE returns null instead of making a PendingIntent when none matches;
            // matching uses the request code and target class but ignores extras, so this bare
            // Intent finds one scheduled with any texts.
            PendingIntent sender = PendingIntent.getBroadcast(act, id, intent, PendingIntent.FLAG_NO_CREATE);
            if (sender != null) {
                // Both the alarm and the PendingIntent itself are cancelled, so a later
                // getBroadcast creates a fresh one.
                am.cancel(sender);
                sender.cancel();
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * On API 26 and up, creates a high-importance channel whose id is the decimal string of id and
     * whose visible name is title; older releases have no channels, so nothing happens.
     */
    public static void CreateNotification(Context act, int id, String title){
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ){
                NotificationManager manager = (NotificationManager)act.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel channel = new NotificationChannel(String.valueOf(id),title,NotificationManager.IMPORTANCE_HIGH);
                manager.createNotificationChannel(channel);
            }

        }catch(Exception ex){
            ex.printStackTrace();
        }
    }



    public static void CancelAll(Activity act){ //取消所有已显示的通知
        try
        {
            System.out.println("=============SetNotification=====CancelAll=======");
            // Clears only notifications already shown; alarms scheduled with SetNotification still
            // fire.
            NotificationManager notificationManager = (NotificationManager) act.getApplicationContext().getSystemService(
                    Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }



    /**
     * Finds this app's launcher activity by querying every activity that handles MAIN with
     * LAUNCHER and stopping at the first whose package is the app's own; an empty result leaves
     * the default name.
     */
    private static String GetMainActivityName(Context cxt) {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> packageInfos = cxt.getPackageManager().queryIntentActivities(intent, 0);
        String packageName;
        String ownPackageName = cxt.getPackageName();
        String launcherActivityName = "com.xl.activity.MainActivity";
        for (int i = 0; i < packageInfos.size(); i++){
            launcherActivityName = packageInfos.get(i).activityInfo.name;
            packageName = packageInfos.get(i).activityInfo.packageName;
            if (packageName.equals(ownPackageName)) {
                break;
            }
        }
        return launcherActivityName;

    }







}
