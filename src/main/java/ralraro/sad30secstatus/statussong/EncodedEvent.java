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

        abstract Builder setEvent(PrioritizedValue<?> event);

        abstract Builder setEncoder(Transformer<?, byte[]> toByteStrategy);

        public abstract Builder setEncoding(Encoding encoding);

        public abstract Builder setBackendName(String name);
    }

    public abstract String backendName();

    abstract Transformer<?, byte[]> encoder();

    public abstract EventType eventType();

    public abstract Encoding encoding();

    abstract PrioritizedValue<?> event();

    EncodedEvent() {
    }

    public static Builder newBuilder() {
        // Returns the generated builder; build() checks that every property was set.
        return new AutoValue_EncodedEvent.Builder();
    }

    /**
     * Applies encoder() to the event's value. The raw casts mean an encoder of the wrong
     * input type fails only at run time, with ClassCastException.
     */
    public byte[] toBytes() {
        return (byte[]) ((Transformer) encoder()).apply(event().getValue());
    }
}
