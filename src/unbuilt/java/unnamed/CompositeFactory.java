/*
 * Chooses among several message factories by asking each one in array order whether it supports a
 * class.
 */
package unnamed;

public final class CompositeFactory implements MessageFactory {
    public MessageFactory[] factories;

    @Override
    public final MessageLayout create(final Class clazz) {
        // factories must be set before use; array order decides which factory wins when several
        // support the same class.
        for (final MessageFactory messageFactory : this.factories) {
            if (messageFactory.supports(clazz)) {
                return messageFactory.create(clazz);
            }
        }
        // The null return is reached only if Diagnostics.fail returns normally.
        Diagnostics.fail("No factory is available for message type: " + clazz.getName());
        return null;
    }

    @Override
    public final boolean supports(final Class clazz) {
        for (final MessageFactory messageFactory : this.factories) {
            if (messageFactory.supports(clazz)) {
                return true;
            }
        }
        return false;
    }
}
