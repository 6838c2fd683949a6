package ralraro.sad30secstatus.statussong;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class PrioritizedValue<T> {
  public abstract Integer getCode();

  public abstract T getValue();

  public abstract Priority getPriority();

  /**
   * Both factories leave getCode() null, so callers must handle a null code.
   */
  public static <T> PrioritizedValue<T> lowPriority(T value) {
    return new PrioritizedValueImpl<>(null, value, Priority.VERY_LOW);
  }

  public static <T> PrioritizedValue<T> highPriority(T value) {
    return new PrioritizedValueImpl<>(null, value, Priority.HIGHEST);
  }
}
