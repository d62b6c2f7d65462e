/*
 * Bridges subscriber callbacks to an Input. onNext stores the wrapped result directly, while
 * onError resumes the intercepted Input through the cancellable resume path. isReady always
 * reports true, and getSubscription returns the Input itself only when it is a SubscriptionLink,
 * otherwise null.
 */
package unnamed;

public class SubscriberAdapter extends BaseSubscriber implements SubscriptionLink {
    public final Input input;

    public SubscriberAdapter(final Input input, final Owner owner) {
        super(owner, true);
        this.input = input;
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final SubscriptionLink getSubscription() {
        final Input input = this.input;
        SubscriptionLink s;
        if (input instanceof SubscriptionLink) {
            s = (SubscriptionLink)input;
        }
        else {
            s = null;
        }
        return s;
    }

    @Override
    public void onNext(final Object o) {
        this.input.set(CompletionStates.toResult(o));
    }

    @Override
    public void onError(final Object o) {
        ResumeDispatch.resumeCancellable(InputInterception.intercepted(this.input), CompletionStates.toResult(o));
    }

    // Hook for subclasses; does nothing here.
    public void onFinished() {
    }
}
