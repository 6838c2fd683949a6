/*
 * Holds one error log that CrashReportStore keeps as a JSON file named error_log_<seconds>.json. A
 * new log takes the current time in seconds and a message, and the File constructor reads both
 * back from a stored file. save writes the JSON from toString only when both fields are set,
 * delete removes the file by name, and compareTo puts newer timestamps first.
 */
package ralraro.sad30secstatus.statussong;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorLog {
    private String fileName;
    private Long timestamp;
    private String message;

    public ErrorLog(String msg) {
        // Seconds since the epoch, so two logs created in the same second get the same file name.
        timestamp = System.currentTimeMillis() / 1000;
        message = msg;
        fileName = new StringBuffer().append("error_log_").append(timestamp).append(".json").toString();
    }

    public void delete() {
        CrashReportStore.deleteFile(this.fileName);
    }

    // Orders newer logs first; logs without a timestamp come first.
    public int compareTo(ErrorLog errorLog) {
        if (this.timestamp == null) {
            return -1;
        } else {
            if (errorLog.timestamp == null) {
                return 1;
            } else {
                return errorLog.timestamp.compareTo(this.timestamp);
            }
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (this.timestamp != null) {
                json.put("timestamp", this.timestamp);
            }
            json.put("error_message", this.message);
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    public boolean isValid() {
        return this.message != null && this.timestamp != null;
    }

    public void save() {
        if (isValid()) {
            CrashReportStore.writeFile(this.fileName, toString());
        }
    }

    @Override
    public String toString() {
        JSONObject json = toJson();
        return json == null ? null : json.toString();
    }

    public ErrorLog(File file) {
        this.fileName = file.getName();
        JSONObject json = CrashReportStore.readJson(this.fileName, true);
        if (json != null) {
            // When the file parsed, a missing timestamp becomes 0 rather than null. When it
            // didn't, both fields stay null and isValid is false.
            this.timestamp = Long.valueOf(json.optLong("timestamp", 0));
            this.message = json.optString("error_message", null);
        }
    }
}
