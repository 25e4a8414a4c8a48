/*
 * Builds and posts a maximum-priority notification whose tap opens MainActivity with the
 * "menuAberto" extra set to "false". Each call posts under a random id, so earlier notifications
 * stay listed unless the same id is drawn again. In that case the new one replaces the old.
 */
package gcm;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;

import com.drasalia.MainActivity;
import com.drasalia.R;

import java.util.Random;

public class NotificationHelper {

    private static android.app.NotificationManager notificationManager;

    public static int createNotificationId(){
        Random r=new Random();
        int lowLimit = 0;
        int highLimit = 50000;
        // nextInt(50001) yields 0 to 50000, and adding lowLimit 0 keeps that range, so there are
        // 50001 possible ids.
        int result = r.nextInt(highLimit-lowLimit+1)+lowLimit;
        return result;
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void showNotification(Context context, String title, String msg){

        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("menuAberto", "false");

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent, whose
        // extras are replaced by the latest intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder nBuilder = new Notification.Builder(context);
        nBuilder.setTicker(msg);
        nBuilder.setContentTitle(title);
        nBuilder.setContentText(msg);
        nBuilder.setPriority(Notification.PRIORITY_MAX);
        nBuilder.setSmallIcon(R.drawable.ic_notification);
        nBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification));
        nBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        nBuilder.setStyle(new Notification.BigTextStyle().bigText(msg));

        nBuilder.setContentIntent(contentIntent);

        Notification n = nBuilder.build();

        // Vibration pattern in milliseconds: wait 150, vibrate 300, wait 150, vibrate 600.
        n.vibrate = new long[]{ 150, 300, 150, 600 };
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(createNotificationId(), n);
    }

}
