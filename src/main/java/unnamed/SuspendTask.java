package unnamed;

import com.github.drabetra.unchained.authentication.view.AuthenticationFragment;
import com.github.drabetra.unchained.data.model.Secrets;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Label 1, the authentication screen's login with the client secrets; the other labels are in
 * src/unbuilt/java/unnamed/SuspendTask.java.
 *
 * One suspend lambda class serving ten different bodies, selected by label; receiver and argument
 * carry each body's captured values.
 */
public final class SuspendTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public final int label;

    public final Object argument;

    public Object receiver;

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each case copies this task's captured receiver and argument into a fresh task with the
        // same label, so the labels here must match those in invokeSuspend.
        switch (this.label) {

            case 1: {
                final AuthenticationFragment thisRef = (AuthenticationFragment) receiver;

                return new SuspendTask(thisRef, ((AuthRequest) argument), continuation, 1);
            }
            default:
                throw new IllegalArgumentException("label " + this.label + " is not joined");
        }
    }


    @Override
    public final Object invokeSuspend(Object result) {
        try {
            final int method = label;
            final Object item2 = argument;

            switch (method) {

                case 1: {
                    ResultKt.throwOnFailure(result);

                    final AuthenticationFragment fragment = (AuthenticationFragment) receiver;
                    final AuthClient viewModel = fragment.getViewModel();
                    final Secrets secrets = ((SecretsAuthRequest) item2).secrets;

                    // Only the client id and secret are passed; the other login arguments are
                    // null.
                    viewModel.login(null,
                            secrets.clientId,

                            secrets.clientSecret,

                            null,

                            null
                    );

                    // After login the view model is asked to refresh.
                    fragment
                            .getViewModel()
                            .dispatch(ViewEvent.REFRESH);

                    return Unit.INSTANCE;
                }
                default:
                    throw new IllegalArgumentException("label " + method + " is not joined");
            }
        } catch (Throwable e) {
            // Rethrows any throwable unchecked, without wrapping.
            throw rethrow(e);
        }
    }

    @Override
    public final Object invoke(Object holder, Object continuation) {
        final int method = label;
        final Unit unit = Unit.INSTANCE;
        final Object value;

        switch (method) {
            case 1: {
                ((SuspendTask) create(holder, (Continuation) continuation)).invokeSuspend(unit);
                value = unit;
                break;
            }
            default: {
                throw new IllegalArgumentException("label " + method + " is not joined");
            }
        }
        return value;
    }

    public SuspendTask(Object value, Object value2, Continuation continuation, int method) {
        super(2, continuation);
        this.label = method;
        this.receiver = value;
        this.argument = value2;
    }

    /**
     * Generic cast trick that lets a checked throwable escape without being declared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
