/*
 * One coroutine lambda class whose label picks one of four bodies. Label 1 logs in through an
 * AuthenticationFragment's view model with client credentials and then dispatches a refresh. Label
 * 4 inserts and label 5 deletes a CompleteRemoteService through a ServiceDao. Any other label
 * queries enabled services for a list of types and returns that list. invoke calls create to build
 * a fresh task bound to the given continuation, then runs invokeSuspend on it with Unit, so label,
 * receiver and argument are the only state the steps share.
 */
package unnamed;

import com.github.drabetra.unchained.authentication.view.AuthenticationFragment;
import com.github.drabetra.unchained.data.local.CompleteRemoteService;
import com.github.drabetra.unchained.data.model.Secrets;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SuspendTask extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Selects the body that create, invoke and invokeSuspend run: 1, 4, 5, or any other value for
     * the enabled-services query.
     */
    public final int label;

    public final Object argument;

    /**
     * Target of the body: an AuthenticationFragment for label 1 and a ServiceDao for every other
     * label.
     */
    public Object receiver;

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each case rebuilds the task with the same receiver and argument but the new
        // continuation, so each invoke runs on a fresh instance.
        switch (this.label) {

            case 1: {
                final AuthenticationFragment fragment = (AuthenticationFragment) receiver;

                return new SuspendTask(fragment, ((AuthRequest) argument), continuation, 1);
            }
            case 4: {
                ServiceDao dao = (ServiceDao) this.receiver;
                return new SuspendTask(dao, ((CompleteRemoteService) this.argument), continuation, 4);
            }
            case 5: {
                ServiceDao dao = (ServiceDao) this.receiver;
                return new SuspendTask(dao, ((CompleteRemoteService) this.argument), continuation, 5);
            }
            default: {
                // Any label other than 1, 4 or 5 becomes 9, which still falls into the default
                // branch of invokeSuspend and invoke.
                return new SuspendTask((ServiceDao) this.receiver, ((List) argument), continuation, 9);
            }
        }
    }


    @Override
    public final Object invokeSuspend(Object result) {
        try {
            switch (label) {

                case 1: {
                    // A failed resume result is rethrown here before any work starts.
                    ResultKt.throwOnFailure(result);

                    final AuthenticationFragment fragment = (AuthenticationFragment) receiver;
                    final AuthClient viewModel = fragment.getViewModel();
                    final Secrets secrets = ((SecretsAuthRequest) argument).secrets;

                    // Only the client id and secret are taken from the secrets; the other three
                    // arguments are passed as null.
                    viewModel.login(null,
                            secrets.clientId,

                            secrets.clientSecret,

                            null,

                            null
                    );

                    // The refresh is dispatched only after login has returned, on the fragment's
                    // view model.
                    fragment
                            .getViewModel()
                            .dispatch(ViewEvent.REFRESH);

                    return Unit.INSTANCE;
                }
                case 4: {
                    ResultKt.throwOnFailure(result);

                    ServiceDao dao = (ServiceDao) this.receiver;
                    CompleteRemoteService serviceEntity = (CompleteRemoteService) argument;

                    dao.insert(serviceEntity);

                    return Unit.INSTANCE;
                }
                case 5: {
                    ResultKt.throwOnFailure(result);

                    ServiceDao dao = (ServiceDao) this.receiver;
                    CompleteRemoteService serviceKey = (CompleteRemoteService) argument;

                    dao.delete(serviceKey);

                    return Unit.INSTANCE;
                }
                default: {
                    ResultKt.throwOnFailure(result);

                    ServiceDao db = (ServiceDao) this.receiver;

                    List types = (List) argument;

                    // The query, "SELECT * FROM complete_remote_service WHERE type IN (...) AND
                    // enabled = 1", is ServiceDao's, which Room builds.
                    List services = db.getEnabledServices(types);

                    // Unlike the other branches, this one returns the query result instead of
                    // Unit.
                    return services;
                }
            }
        } catch (Throwable e) {
            // rethrow lets a checked Throwable leave unchanged even though invokeSuspend declares
            // no checked exceptions.
            throw rethrow(e);
        }
    }

    @Override
    public final Object invoke(Object holder, Object continuation) {
        final Unit unit = Unit.INSTANCE;
        final Object value;

        // Labels 1, 4 and 5 discard invokeSuspend's return and yield Unit; only the default passes
        // the query list through.
        switch (label) {
            case 1: {
                ((SuspendTask) create(holder, (Continuation) continuation)).invokeSuspend(unit);
                value = unit;
                break;
            }
            case 4: {
                ((SuspendTask) create(holder, (Continuation) continuation)).invokeSuspend(unit);
                value = unit;
                break;
            }
            case 5: {
                ((SuspendTask) create(holder, (Continuation) continuation)).invokeSuspend(unit);
                value = unit;
                break;
            }
            default: {
                value = ((SuspendTask) create(holder, (Continuation) continuation)).invokeSuspend(unit);
                break;
            }
        }
        return value;
    }

    public SuspendTask(Object receiver, Object argument, Continuation continuation, int label) {
        // Arity 2 matches Function2: the holder and the continuation.
        super(2, continuation);
        this.label = label;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * The unchecked cast to T makes the compiler treat the throw as unchecked, so the original
     * Throwable propagates unwrapped; the declared RuntimeException is never actually returned.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
