/*
 * Annotation access: all annotations as a collection, or one looked up by FqName.
 */
package unnamed;

import java.util.Collection;

public interface AnnotatedDeclaration extends Annotated {
    Annotation findAnnotation(FqName fqName);

    Collection getAnnotations();
}
