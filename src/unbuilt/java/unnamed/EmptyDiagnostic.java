/*
 * A final BaseDiagnostic subclass that adds no members.
 */
package unnamed;

public final class EmptyDiagnostic extends BaseDiagnostic
{
}
