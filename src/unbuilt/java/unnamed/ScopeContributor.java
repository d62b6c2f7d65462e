package unnamed;

import java.util.Collection;
import java.util.Set;

/**
 * Looks up contributed members by name and lists the names available.
 */
public interface ScopeContributor
{
    Collection getContributedFunctions(final DeclarationName p0);
    
    FieldMember getContributedField(final DeclarationName p0);
    
    ReflectiveProperty getContributedProperty(final DeclarationName p0);
    
    Set getClassifierNames();
    
    Set getFunctionNames();
    
    Set getVariableNames();
}
