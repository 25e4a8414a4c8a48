/*
 * Handles a Google Cloud Messaging intent on the IntentService worker thread. It reads the message
 * type and logs send-error and deleted-message events. For ordinary messages it posts a
 * notification through NotificationHelper, using the "title" and "message" extras. A message of
 * type "mesaaberta" or "addmesa" also brings up MainActivity first.
 */
package gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.drasalia.MainActivity;

public class GcmIntentService extends IntentService {

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        if(extras != null) {
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {

                //send_error
                Log.i("Script", "Error: " + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {

                //deleted_messages
                Log.i("Script", "Deleted: " + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

                //gcm
                String msgType = extras.getString("type");
                String title = extras.getString("title");
                String msg = extras.getString("message");

                if(msgType.equals("mesaaberta") || msgType.equals("addmesa")){
                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required here because a Service context has no
                    // task of its own to start an activity into.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.startActivity(i);
                } else if(msgType.equals("consumoadd")){

                } else if(msgType.equals("comandafechada")){

                }
                NotificationHelper.showNotification(this, title, msg);
            }
        }

        // Runs even when extras are null, so the wake lock taken by the broadcast receiver is
        // released for every intent that reaches this method.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

}
