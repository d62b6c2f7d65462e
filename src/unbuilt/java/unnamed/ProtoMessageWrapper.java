/*
 * Wraps a protobuf message object, handing it unchanged to the GeneratedMessageBase constructor.
 */
package unnamed;

public final class ProtoMessageWrapper extends GeneratedMessageBase implements MessageAccessor {
   public ProtoMessageWrapper(com.google.protobuf.g0 message) {
      super(message);
   }
}
