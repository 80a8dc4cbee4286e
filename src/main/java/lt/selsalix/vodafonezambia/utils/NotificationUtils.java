/*
 * Posts a notification that opens MainActivity when tapped. Every notification uses the same fixed
 * id, so a new one replaces any earlier notification still showing. The small icon, large launcher
 * icon, primary color, default notification sound and maximum priority are fixed, while title and
 * body come from the caller.
 */
package lt.selsalix.vodafonezambia.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.Html;

import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.activities.MainActivity;

public class NotificationUtils {

    private static final int NOTIFICATION_ID = 1;

    public static void sendNotification(Context context, String title, String body) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(intent);
        // FLAG_ONE_SHOT lets the pending intent be used only once, and the fixed id doubles as its
        // request code.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(NOTIFICATION_ID, PendingIntent.FLAG_ONE_SHOT);
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        int color = context.getResources().getColor(R.color.colorPrimary);

        // The body is parsed as HTML, so markup in it is shown as styled text. Auto-cancel removes
        // the notification when it is tapped.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(getNotificationIcon())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setColor(color)
                .setContentTitle(title)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentText(Html.fromHtml(body))
                .setAutoCancel(true)
                .setSound(sound)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reusing NOTIFICATION_ID replaces the previous notification instead of adding another.
        notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    private static int getNotificationIcon() {
        return R.drawable.ic_stat_vodafone_notification;
    }
}
