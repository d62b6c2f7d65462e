/*
 * Passes the given message unchanged to GeneratedMessageBase and adds only the DownloadProtoMarker
 * interface.
 */
package unnamed;

public final class ProtoMessageImpl extends GeneratedMessageBase implements DownloadProtoMarker {
   public ProtoMessageImpl(com.google.protobuf.g0 message) {
      super(message);
   }
}
