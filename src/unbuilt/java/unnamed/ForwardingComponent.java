/*
 * Component subclass that keeps the Component it was given at construction.
 */
package unnamed;

public final class ForwardingComponent extends Component {
    public final Component wrapped;

    public ForwardingComponent(Component wrapped) {
        super();
        this.wrapped = wrapped;
    }
}
