/*
 * Every start command first creates the "downloads" channel on Android O or later, where one is
 * required, then promotes the service to the foreground with a low-importance notification. It
 * returns START_NOT_STICKY, so the system won't recreate it after killing it. onBind returns null,
 * so it can be started but not bound.
 */
package ralraro.sad30secstatus.statussong;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

/**
 * Keeps the app in the foreground while the players' downloads run: started before each download,
 * stopped by DownloadNotifier when one completes.
 */
public class LockService extends Service {
    private static final String CHANNEL = "downloads";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        startForeground(1, new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Downloading video")
                .build());
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
