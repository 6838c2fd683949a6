/*
 * Serializable type that can render itself as a JSONObject.
 */
package ralraro.sad30secstatus.statussong;

import java.io.Serializable;

import org.json.JSONObject;

public interface JsonSource extends Serializable {
    JSONObject toJson();
}
