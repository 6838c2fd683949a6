/*
 * Loads log sources saved to a private app file with Java serialization. The file is deleted after
 * each read, whether or not the load succeeded. One lazily created instance is shared.
 */
package ralraro.sad30secstatus.statussong;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.internal.Utility;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collection;

public class MonitoringLogStore implements LogStore {
  private static final String PERSISTED_EVENTS_FILENAME =
      "facebooksdk.monitoring.persistedlogs";
  private static MonitoringLogStore instance;

  private MonitoringLogStore(){}

  /**
   * Synchronized so that concurrent first calls create only one instance.
   */
  public synchronized static MonitoringLogStore getInstance(){
    if (instance == null){
      instance = new MonitoringLogStore();
    }
    return instance;
  }

  @Override
  public Collection<JsonSource> readPersistedLogs() {
    // Stays an empty list if the file is missing or unreadable, because the exceptions are
    // swallowed.
    Collection<JsonSource> sources = new ArrayList<>();

    ObjectInputStream in = null;
    FileInputStream fis = null;
    Context context = FacebookSdk.getApplicationContext();
    try {
      fis = context.openFileInput(PERSISTED_EVENTS_FILENAME);
      in = new ObjectInputStream(new BufferedInputStream(fis));
      sources = (Collection<JsonSource>) in.readObject();
    } catch (Exception e) {
    } finally {
      // Runs on every path; in may still be null if opening the file failed.
      Utility.closeQuietly(in);
      Utility.closeQuietly(fis);
      try {
        // Deleting here means saved logs are returned at most once, even after a failed read.
        context.getFileStreamPath(PERSISTED_EVENTS_FILENAME).delete();
      } catch (Exception ignored2) {
      }
    }

    return sources;
  }

}
