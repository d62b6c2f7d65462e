/*
 * Suspend lambda over a stored credential whose body is chosen by variant. Variants 0, 1 and 4
 * report whether the device code, client secret or access token is non-blank. Variant 6 and the
 * default body return a credential built from a cleared builder. invoke goes through create to get
 * a new instance holding its argument, then runs invokeSuspend on it at once with Unit. None of
 * the bodies contains a suspending call, so the result comes back from that same invoke call.
 */
package unnamed;

import com.github.drabetra.unchained.data.local.Credentials;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

/**
 * The variants on the stored credentials (0, 1, 4, 6 and 7); the library variants 2, 3 and 5 are in
 * src/unbuilt/java/unnamed/ContinuationLambda.java.
 *
 * Suspend lambda whose body is picked by variant. Each call to invoke builds a fresh instance that
 * holds its argument in captured, so no two calls share state.
 */
public final class ContinuationLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    // selects which lambda body this instance runs
    public final int variant;
    /**
     * Set by create to the value passed to invoke; every body casts it to
     * Credentials.CurrentCredential, so any other type fails with ClassCastException.
     */
    public Object captured;

    /**
     * arity goes to SuspendLambda unchanged; create always passes 2, matching the two arguments of
     * Function2.invoke.
     */
    public ContinuationLambda(int arity, Continuation input, int variant) {
        super(arity, input);
        this.variant = variant;
    }

    @Override
    public final Continuation create(Object value, Continuation input) {
        switch (this.variant) {
            case 0:
                ContinuationLambda lambda = new ContinuationLambda(2, input, 0);
                lambda.captured = value;
                return lambda;
            case 1:
                ContinuationLambda lambda2 = new ContinuationLambda(2, input, 1);
                lambda2.captured = value;
                return lambda2;
            case 4:
                ContinuationLambda lambda5 = new ContinuationLambda(2, input, 4);
                lambda5.captured = value;
                return lambda5;
            case 6:
                ContinuationLambda lambda7 = new ContinuationLambda(2, input, 6);
                lambda7.captured = value;
                return lambda7;
            // Any variant other than 0, 1, 4 or 6 lands here and yields an instance with variant
            // 7, so for example a variant 3 instance would create a variant 7 one.
            default:
                ContinuationLambda lambda8 = new ContinuationLambda(2, input, 7);
                lambda8.captured = value;
                return lambda8;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.variant) {
            case 0:
                // Rethrows the failure if result wraps one; invoke always passes Unit, which
                // passes through.
                ResultKt.throwOnFailure(result);
                String deviceCode = ((Credentials.CurrentCredential) this.captured).getDeviceCode();
                // getClass() serves as a null check: a null device code throws
                // NullPointerException here instead of reaching isBlank.
                deviceCode.getClass();
                // isBlank is true for empty or whitespace-only text, so "" and "  " give false
                // while "abc" gives true.
                return Boolean.valueOf(!StringsKt.isBlank(deviceCode));
            case 1:
                ResultKt.throwOnFailure(result);
                String clientSecret = ((Credentials.CurrentCredential) this.captured).getClientSecret();
                clientSecret.getClass();
                return Boolean.valueOf(!StringsKt.isBlank(clientSecret));
            case 4:
                ResultKt.throwOnFailure(result);
                String accessToken = ((Credentials.CurrentCredential) this.captured).getAccessToken();
                accessToken.getClass();
                return Boolean.valueOf(!StringsKt.isBlank(accessToken));
            case 6:
                // returns an emptied copy of the credential
                Credentials.CurrentCredential credential = (Credentials.CurrentCredential) this.captured;
                // Unlike variants 0, 1 and 4, captured is read before the failure check here;
                // either way the check runs before the builder is touched.
                ResultKt.throwOnFailure(result);
                Credentials.CurrentCredential.Builder builder = credential.toBuilder();
                // clear() swaps in a new mutable instance from the default, which drops every field
                // the credential carried before build.
                return builder.clear().build();
            // Identical to variant 6; this branch is what variant 7 instances run.
            default:
                Credentials.CurrentCredential credential2 = (Credentials.CurrentCredential) this.captured;
                ResultKt.throwOnFailure(result);
                Credentials.CurrentCredential.Builder builder2 = credential2.toBuilder();
                return builder2.clear().build();
        }
    }

    @Override
    public final Object invoke(Object value, Object input) {
        switch (this.variant) {
            case 0:
                // Every case does the same thing: the Continuation argument becomes the completion
                // of the new instance, and Unit stands in for a resumed result.
                return ((ContinuationLambda) create(value, (Continuation) input)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((ContinuationLambda) create(value, (Continuation) input)).invokeSuspend(Unit.INSTANCE);
            case 4:
                return ((ContinuationLambda) create(value, (Continuation) input)).invokeSuspend(Unit.INSTANCE);
            case 6:
                return ((ContinuationLambda) create(value, (Continuation) input)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((ContinuationLambda) create(value, (Continuation) input)).invokeSuspend(Unit.INSTANCE);
        }
    }
}
