/*
 * Holds a ServiceConfig and a ServiceCallback together in two final fields set once at
 * construction.
 */
package unnamed;

public final class ResultPair {
    public final ServiceConfig first;
    public final ServiceCallback second;

    public ResultPair(ServiceConfig serviceConfig, ServiceCallback serviceCallback) {
        this.first = serviceConfig;
        this.second = serviceCallback;
    }
}
