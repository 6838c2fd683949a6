/*
 * AutoValue-generated immutable holder that pairs a value with a Priority and an optional code;
 * both factories leave the code null and set VERY_LOW or HIGHEST priority.
 */
package ralraro.sad30secstatus.statussong;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class PrioritizedValue<T> {
  @Nullable
  public abstract Integer getCode();

  public abstract T getValue();

  public abstract Priority getPriority();

  public static <T> PrioritizedValue<T> lowPriority(T value) {
    return new AutoValue_PrioritizedValue<>(null, value, Priority.VERY_LOW);
  }

  public static <T> PrioritizedValue<T> highPriority(T value) {
    return new AutoValue_PrioritizedValue<>(null, value, Priority.HIGHEST);
  }
}
