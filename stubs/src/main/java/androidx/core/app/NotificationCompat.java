// Stand-in for androidx.core's NotificationCompat (served only as an AAR, which Maven puts on no
// class path): hands every call on to the platform's Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class NotificationCompat {

    public static class Builder {
        private final Notification.Builder builder;

        @SuppressWarnings("deprecation")
        public Builder(Context context) {
            builder = new Notification.Builder(context);
        }

        public Builder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Builder setWhen(long when) {
            builder.setWhen(when);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /**
         * Unlike androidx, which keeps the channel only on API 26 and up, this calls the platform
         * method directly on every level.
         */
        public Builder setChannelId(String channelId) {
            builder.setChannelId(channelId);
            return this;
        }

        public Builder setLargeIcon(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        public Builder setColor(int argb) {
            builder.setColor(argb);
            return this;
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setTicker(CharSequence ticker) {
            builder.setTicker(ticker);
            return this;
        }

        public Notification build() {
            return builder.build();
        }
    }
}
