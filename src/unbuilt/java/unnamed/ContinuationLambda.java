package unnamed;

import android.os.Build;
import android.util.Log;

import com.github.drabetra.unchained.data.local.Credentials$CurrentCredential;
import com.google.protobuf.GeneratedMessageLite;

/**
 * Suspend lambda whose body is picked by variant. Each call to invoke builds a fresh instance that
 * holds its argument in captured, so no two calls share state.
 */
public final class ContinuationLambda extends Continuation implements Context2 {
    // selects which lambda body this instance runs
    public final int variant;
    public Object captured;

    /**
     * The arity is handed to Continuation. Instances made by create always pass 2.
     */
    public ContinuationLambda(int arity, Input input, int variant) {
        super(arity, input);
        this.variant = variant;
    }

    @Override
    public final Input create(Input input, Object value) {
        // Any variant above 6 produces variant 7, which runs the same body as the default branch.
        switch (this.variant) {
            case 0:
                ContinuationLambda lambda = new ContinuationLambda(2, input, 0);
                lambda.captured = value;
                return lambda;
            case 1:
                ContinuationLambda lambda2 = new ContinuationLambda(2, input, 1);
                lambda2.captured = value;
                return lambda2;
            case 2:
                ContinuationLambda lambda3 = new ContinuationLambda(2, input, 2);
                lambda3.captured = value;
                return lambda3;
            case 3:
                ContinuationLambda lambda4 = new ContinuationLambda(2, input, 3);
                lambda4.captured = value;
                return lambda4;
            case 4:
                ContinuationLambda lambda5 = new ContinuationLambda(2, input, 4);
                lambda5.captured = value;
                return lambda5;
            case 5:
                ContinuationLambda lambda6 = new ContinuationLambda(2, input, 5);
                lambda6.captured = value;
                return lambda6;
            case 6:
                ContinuationLambda lambda7 = new ContinuationLambda(2, input, 6);
                lambda7.captured = value;
                return lambda7;
            default:
                ContinuationLambda lambda8 = new ContinuationLambda(2, input, 7);
                lambda8.captured = value;
                return lambda8;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // This null is what variants 6 and 7 return when the builder cannot be reset.
        Object built = null;
        int i = 0;
        switch (this.variant) {
            case 0:
                // Rethrows when result carries a failure, so the check below only runs after a
                // successful resume.
                CursorUtils.throwOnFailure(result);
                String deviceCode = ((Credentials$CurrentCredential) this.captured).getDeviceCode();
                // If getDeviceCode returned null, this throws NullPointerException instead of
                // returning false.
                deviceCode.getClass();
                return Boolean.valueOf(!StringSearchUtils.isBlank(deviceCode));
            case 1:
                CursorUtils.throwOnFailure(result);
                String clientSecret = ((Credentials$CurrentCredential) this.captured).getClientSecret();
                clientSecret.getClass();
                return Boolean.valueOf(!StringSearchUtils.isBlank(clientSecret));
            case 2:
                CursorUtils.throwOnFailure(result);
                // True whenever a value was captured, and false only for null.
                if (((IndexedValue) this.captured) != null) {
                    i = 1;
                }
                return Boolean.valueOf(i != 0);
            case 3:
                CursorUtils.throwOnFailure(result);
                // Only a LoadResultError counts as failure. Every other value, null included,
                // gives true.
                if (((LoadResult) this.captured) instanceof LoadResultError) {
                    i = 1;
                }
                return Boolean.valueOf(i == 0);
            case 4:
                CursorUtils.throwOnFailure(result);
                String accessToken = ((Credentials$CurrentCredential) this.captured).getAccessToken();
                accessToken.getClass();
                return Boolean.valueOf(!StringSearchUtils.isBlank(accessToken));
            case 5:
                CursorUtils.throwOnFailure(result);
                PageEvent pageEvent = (PageEvent) this.captured;
                // Logs only when level 2 (verbose) is enabled for the "Paging" tag. The event
                // string is built only in that case.
                if (Build.ID != null && Log.isLoggable("Paging", 2)) {
                    i = 1;
                }
                if (i != 0) {
                    Log.v("Paging", "Sent " + pageEvent, null);
                }
                // Always returns Unit, whether or not anything was logged.
                return Unit.INSTANCE;
            case 6:
                // returns an emptied copy of the credential
                Credentials$CurrentCredential credential = (Credentials$CurrentCredential) this.captured;
                CursorUtils.throwOnFailure(result);
                MessageBuilder builder = (CurrentCredentialBuilder) credential.toBuilder();
                GeneratedMessageLite defaultInstance = builder.defaultInstance;
                // The reset needs an immutable default instance. If it reports mutable, the
                // message is logged and null is returned.
                if (!defaultInstance.isMutable()) {
                    // Swapping in a new mutable instance from the default drops every field the
                    // credential carried before build.
                    builder.instance = builder.defaultInstance.newMutableInstance();
                    built = builder.build();
                } else {
                    Logger.log("Default instance must be immutable.");
                }
                return built;
            // Runs the same body as variant 6.
            default:
                Credentials$CurrentCredential credential2 = (Credentials$CurrentCredential) this.captured;
                CursorUtils.throwOnFailure(result);
                MessageBuilder builder2 = (CurrentCredentialBuilder) credential2.toBuilder();
                GeneratedMessageLite defaultInstance2 = builder2.defaultInstance;
                if (!defaultInstance2.isMutable()) {
                    builder2.instance = builder2.defaultInstance.newMutableInstance();
                    built = builder2.build();
                } else {
                    Logger.log("Default instance must be immutable.");
                }
                return built;
        }
    }

    @Override
    public final Object invoke(Object value, Object input) {
        // Every variant resumes its fresh instance with Unit as the result.
        Unit unit = Unit.INSTANCE;
        switch (this.variant) {
            case 0:
                return ((ContinuationLambda) create((Input) input, (Credentials$CurrentCredential) value)).invokeSuspend(unit);
            case 1:
                return ((ContinuationLambda) create((Input) input, (Credentials$CurrentCredential) value)).invokeSuspend(unit);
            case 2:
                return ((ContinuationLambda) create((Input) input, (IndexedValue) value)).invokeSuspend(unit);
            case 3:
                return ((ContinuationLambda) create((Input) input, (LoadResult) value)).invokeSuspend(unit);
            case 4:
                return ((ContinuationLambda) create((Input) input, (Credentials$CurrentCredential) value)).invokeSuspend(unit);
            // Variant 5 discards the body's result and returns Unit itself.
            case 5:
                ((ContinuationLambda) create((Input) input, (PageEvent) value)).invokeSuspend(unit);
                return unit;
            case 6:
                return ((ContinuationLambda) create((Input) input, (Credentials$CurrentCredential) value)).invokeSuspend(unit);
            default:
                return ((ContinuationLambda) create((Input) input, (Credentials$CurrentCredential) value)).invokeSuspend(unit);
        }
    }
}
