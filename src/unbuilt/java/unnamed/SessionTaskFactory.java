/*
 * Creates objects for a session on demand through call(). Variant 0 builds a new SessionTask on
 * each call. Any other variant returns CoreUtils.wrap applied to the session and its source.
 */
package unnamed;

public final class SessionTaskFactory implements Invoker {
   public final int variant;
   public final Session session;

   public SessionTaskFactory(Session session, int variant) {
      this.variant = variant;
      this.session = session;
   }

   @Override
   public final Object call() {
      int variant = this.variant;
      Session session = this.session;
      switch(variant) {
      case 0:
         return new SessionTask(session);
      default:
         return CoreUtils.wrap(session, session.getSource());
      }
   }
}
