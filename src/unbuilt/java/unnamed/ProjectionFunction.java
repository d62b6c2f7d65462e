/*
 * Adapts a projection to java.util.function.Function, forwarding each input with the fixed key to
 * the delegate of the context it was built with.
 */
package unnamed;

import java.util.function.Function;

public final class ProjectionFunction implements Function<ProjectionInput, Object> {
  public final ProjectionKey descriptor;
  public final CachingRelation context;
  public ProjectionFunction( CachingRelation context, ProjectionKey descriptor) {
     this.context = context;
     this.descriptor = descriptor;
  }

  @Override
  public Object apply(ProjectionInput value) {
    return context.delegate.project(descriptor, value);
  }
}
