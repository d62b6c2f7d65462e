/*
 * Cancels one multiplexed stream when run through call(). It first discards frameCount units from
 * the stream's source, then writes a reset with code CANCEL for streamId. Last, it removes the
 * stream from activeRequests while synchronized on the connection.
 */
package unnamed;

import java.io.IOException;

public final class StreamCancelTask implements Invoker {
   public final MultiplexedConnection connection;
   public final int streamId;
   public final ByteSource source;
   public final int frameCount;

   public StreamCancelTask(MultiplexedConnection connection, int streamId, ByteSource source, int frameCount, boolean inFinished) {
      this.connection = connection;
      this.streamId = streamId;
      this.source = source;
      this.frameCount = frameCount;
   }

   @Override
   public final Object call() {
      MultiplexedConnection connection = this.connection;
      int streamId = this.streamId;
      ByteSource source = this.source;
      int frameCount = this.frameCount;

      try {
         if (false) {
            throw (IOException)null;
         }
         // If skip or resetStream throws IOException, the remaining steps are skipped, the stream
         // id stays in activeRequests, and the task still returns VoidResult.INSTANCE.
         source.skip(frameCount);
         connection.writer.resetStream(streamId, StreamErrorCode.CANCEL);

         synchronized(connection) {
            connection.activeRequests.remove(streamId);
         }
      } catch (IOException e) {
      }

      return VoidResult.INSTANCE;
   }
}
