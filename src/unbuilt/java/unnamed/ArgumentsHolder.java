/*
 * Exposes every value argument as a map computed on first access. A LazyDelegate pairs the client
 * config's argument store with a ComputeTask bound to this holder.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

public final class ArgumentsHolder extends BaseArgumentsHolder {
    /**
     * The single property reference whose metadata is passed to the delegate on each read.
     */
    public static final KProperty[] PROPERTIES = {new PropertyReference(ArgumentsHolder.class, "allValueArguments", "getAllValueArguments()Ljava/util/Map;", 0)};
    public final LazyDelegate allValueArgumentsDelegate;

    public ArgumentsHolder(ArgumentsSource argumentsSource, ClientBuilder clientBuilder) {
        // A null clientBuilder throws NullPointerException here before the superclass constructor
        // runs.
        super(Objects.requireNonNull(clientBuilder), argumentsSource, ArgumentsKind.DEFAULT);
        ArgumentsStore arguments = ((ClientConfig) clientBuilder.config).arguments;
        ComputeTask computeTask = new ComputeTask(0, this);
        this.allValueArgumentsDelegate = new LazyDelegate(arguments, computeTask);
    }

    @Override
    public final Map getAllValueArguments() {
        KProperty property = PROPERTIES[0];
        // Each read goes through the delegate, which decides whether to compute or reuse the map.
        return (Map) DelegateUtils.getValue(this.allValueArgumentsDelegate, property);
    }
}
