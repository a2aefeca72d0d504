/*
 * Turns incoming messaging data into a tappable notification that reopens MainActivity with the
 * delivery ids. A message with a data payload gets an intent carrying idValet, idUsuario and
 * tipoNoti, wrapped in a PendingIntent and posted on the channel MainActivity creates.
 * MainActivity reads these extras in onCreate and routes straight to Recoger after login.
 */
package mx.rendadex.valet;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // Only logs; the notification is built in the separate data check below.
        if (remoteMessage.getData().size() > 0) {
            Log.e("adicionaldatos", "Message data payload: " + remoteMessage.getData());
            Log.e("adicionaldatos", "Message data payload: " + remoteMessage.getData().get("tipoNoti"));

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.e("adicionaldatos", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
        // para identificar cuál entrega de auto es, para poder iniciar el proceso de entrega
        if(remoteMessage.getData().size() > 0){
           // A notification-only message, with an empty data map, posts nothing here.
           Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("idValet", remoteMessage.getData().get("idValet"));
            intent.putExtra("idUsuario", remoteMessage.getData().get("idUsuario"));
            intent.putExtra("tipoNoti", remoteMessage.getData().get("tipoNoti"));
            // Clearing the task makes a tap start a fresh MainActivity whose onCreate reads these
            // extras, instead of resuming an old instance that has already read its intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent ;
            //Validamos si el SDK es mayor o igual al Android 12
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                 // From Android 12, a PendingIntent must state its mutability. Request code 0 with
                 // FLAG_UPDATE_CURRENT means a newer message replaces the extras of the previous
                 // pending intent.
                 pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                 pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            }
            // Los mensajes solo de datos no traen notificacion
            RemoteMessage.Notification notificacion = remoteMessage.getNotification();
            // A data-only message carries no notification block, so title and body stay null and
            // the posted notification shows no text.
            String titulo = notificacion != null ? notificacion.getTitle() : null;
            String cuerpo = notificacion != null ? notificacion.getBody() : null;
            // creamos las notificaciones que mostrara en la app
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "1123498")
                    .setSmallIcon(R.drawable.ic_notifications)
                        .setContentTitle(titulo)
                        .setContentText(cuerpo)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setContentIntent(pendingIntent)
                            .setAutoCancel(true);

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            // The fixed id 187 means each new message replaces the notification still shown
            // instead of stacking a new one.
            notificationManager.notify(187,builder.build());
         // Llamamos la función super para que ejecute el proceso de la notificación
            super.onMessageReceived(remoteMessage);
        }
    }


}
