package ralraro.sad30secstatus.statussong;

import com.google.auto.value.AutoValue;

/**
 * AutoValue generates the implementation, so a new property needs both an abstract accessor and a
 * matching Builder setter.
 */
@AutoValue
abstract class EncodedEvent {
    @AutoValue.Builder
    public static abstract class Builder {
        public abstract EncodedEvent build();

        abstract Builder setEventType(EventType eventType);

        abstract Builder setTransformer(PrioritizedValue<?> prioritizedValue);

        abstract Builder setEncoder(Transformer<?, byte[]> toByteStrategy);

        public abstract Builder setPriority(Priority2 priority);

        public abstract Builder setBackendName(String name);
    }

    public abstract String backendName();

    abstract Transformer<?, byte[]> encoder();

    public abstract EventType eventType();

    public abstract Priority2 priority();

    abstract PrioritizedValue<?> transformer();

    EncodedEvent() {
    }

    public static Builder newBuilder() {
        // Returns the generated builder; build() checks that every property was set.
        return new AutoValue_EncodedEvent.Builder();
    }

    /**
     * Applies encoder() to the transformer's value. The raw casts mean an encoder of the wrong
     * input type fails only at run time, with ClassCastException.
     */
    public byte[] toBytes() {
        return (byte[]) ((Transformer) encoder()).apply(transformer().getValue());
    }
}
