/*
 * Immutable result that holds a map of plugin data and an error count; it is compared, hashed and
 * printed by both fields.
 */
package unnamed;

import java.util.Map;

public final class LocalPluginsResult {

    public final int errors;
    public final Map pluginsData;

    public LocalPluginsResult(Map pluginsData, int errors) {
        this.pluginsData = pluginsData;
        this.errors = errors;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof LocalPluginsResult) {
            LocalPluginsResult localPluginsResult = (LocalPluginsResult) obj;
            // Maps are equal by their entries, so separate map instances with the same entries and
            // the same error count make equal results.
            return this.pluginsData.equals(localPluginsResult.pluginsData) && this.errors == localPluginsResult.errors;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Map hash times 31 plus the error count; for example, map hash 1 and 3 errors give 34.
        int hashCode = this.pluginsData.hashCode() * 31;
        return Integer.hashCode(this.errors) + hashCode;
    }

    @Override
    public final String toString() {
        return "LocalPlugins(pluginsData=" + this.pluginsData + ", errors=" + this.errors + ")";
    }
}
