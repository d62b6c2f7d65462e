/*
 * Deserializes a JSON value into a JsonPrimitive by reading it as a generic element through the
 * JSON decoder. Any other element kind, such as an object or array, is rejected with a decoding
 * error that names the element's class and includes its text. The descriptor is built once, in the
 * static initializer, with the primitive serial kind.
 */
package unnamed;

public final class JsonPrimitiveSerializer implements Serializer {
   public static final JsonPrimitiveSerializer INSTANCE = new JsonPrimitiveSerializer();
   public static final BuiltDescriptor descriptor;

   @Override
   public final Descriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public final Object deserialize(Decoder decoder) {
      JsonElement element = SerializationHelpers.asJsonDecoder(decoder).decodeJsonElement();
      if (element instanceof JsonPrimitive) {
         return (JsonPrimitive)element;
      } else {
         StringBuilder builder = new StringBuilder("Unexpected JSON element, expected JsonPrimitive, had ");
         Class elementClass = element.getClass();
         throw JsonExceptions.decodingError(-1, StringHelpers.describe(ClassNames.prefix, elementClass, builder), element.toString());
      }
   }

   static {
      descriptor = SerializationHelpers.buildDescriptor("kotlinx.serialization.json.JsonPrimitive", SerialKinds.PRIMITIVE, new Descriptor[0]);
   }
}
