/*
 * Lookups by DeclarationName for functions, a field or a property, plus the sets of classifier,
 * function and variable names.
 */
package unnamed;

import java.util.Collection;
import java.util.Set;

public interface ScopeContributor
{
    Collection getContributedFunctions(final DeclarationName name);
    
    FieldMember getContributedField(final DeclarationName name);
    
    ReflectiveProperty getContributedProperty(final DeclarationName name);
    
    Set getClassifierNames();
    
    Set getFunctionNames();
    
    Set getVariableNames();
}
