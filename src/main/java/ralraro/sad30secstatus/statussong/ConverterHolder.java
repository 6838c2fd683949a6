/*
 * Holds one registry built from ConverterKey.getDefault() and returns that same object under three
 * value types. The casts are unchecked, so a value of the wrong type fails only when it is used.
 */
package ralraro.sad30secstatus.statussong;

public class ConverterHolder {
  private static final ConverterRegistry<ConverterKey, ?> converter =
      ConverterRegistry.ConverterRegistryBuilder.create(ConverterKey.getDefault());

  public static ConverterRegistry<ConverterKey, ConverterTarget> asConverterTarget() {
    return (ConverterRegistry<ConverterKey, ConverterTarget>) converter;
  }

  public static ConverterRegistry<ConverterKey, MutableDocument> asMutableDocument() {
    return (ConverterRegistry<ConverterKey, MutableDocument>) converter;
  }

  public static ConverterRegistry<ConverterKey, Constants> asConstants() {
    return (ConverterRegistry<ConverterKey, Constants>) converter;
  }
}
