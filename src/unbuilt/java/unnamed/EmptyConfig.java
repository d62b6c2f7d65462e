/*
 * A BaseConfig with nothing of its own; both constructors only defer to BaseConfig.
 */
package unnamed;

public final class EmptyConfig extends BaseConfig
{
    public EmptyConfig() {
    }
    
    public EmptyConfig(final ConfigBuilder configBuilder) {
        super(configBuilder);
    }
}
