/*
 * Policy whose defaultState ignores its flag and returns a new PolicyState with
 * PrioritizedGroup.DEFAULT, false and 3.
 */
package unnamed;

public final class StandardCachePolicy extends PolicyBase {
    public StandardCachePolicy(PolicyHost host, Invoker invoker) {
        super(host, invoker);
    }

    @Override
    public final PolicyState defaultState(boolean z) {
        return new PolicyState(PrioritizedGroup.DEFAULT, false, 3);
    }
}
