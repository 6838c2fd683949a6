/*
 * save turns the object into bytes with Java serialization, Base64-encodes them and writes the
 * text with apply, so the write finishes in the background. load reverses those steps. A failure
 * while saving is printed and nothing is stored.
 */
package ralraro.sad30secstatus.statussong;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps a Serializable object in the "MyPref" preferences, under the given key, as Base64 text.
 */
public class ObjectPrefs {

    public static void save(Serializable object, Context context, String key) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The object and everything it references must be Serializable, or writeObject throws
            // and nothing is saved.
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                    .putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing is saved under key or it can't be read back.
     */
    @SuppressWarnings("unchecked")
    public static <T> T load(Context context, String key) {
        String text = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString(key, null);
        if (text == null) return null;
        try {
            // The cast is unchecked, so a stored object of another type surfaces only when the
            // caller uses the result, as a ClassCastException.
            return (T) new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT))).readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
