/*
 * Runs one of three small lambda bodies, chosen by variant. invoke casts its argument, create
 * wraps it in a new instance of the same variant, and invokeSuspend runs that instance's body.
 * Variant 2 answers whether an IndexedValue is present. Variant 3 answers whether a LoadResult is
 * anything other than a LoadResultError. Variant 5 logs a PageEvent under the "Paging" tag. Each
 * body passes the resume result to CursorUtils.throwOnFailure before it reads captured.
 */
package unnamed;

import android.os.Build;
import android.util.Log;

/**
 * The library variants 2, 3 and 5 (see README); the variants on the stored credentials (0, 1, 4, 6
 * and 7) are in src/main/java/unnamed/ContinuationLambda.java.
 *
 * Suspend lambda whose body is picked by variant. Each call to invoke builds a fresh instance that
 * holds its argument in captured, so no two calls share state.
 */
public final class ContinuationLambda extends Continuation implements Context2 {
    // selects which lambda body this instance runs
    public final int variant;
    /**
     * Only create sets this, right after construction. invokeSuspend casts it to IndexedValue,
     * LoadResult or PageEvent according to variant, so a value of the wrong type fails with
     * ClassCastException there.
     */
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
            case 2:
                // The instance this is called on is never changed. The new one copies only its
                // variant, and value goes into the copy's captured.
                ContinuationLambda lambda3 = new ContinuationLambda(2, input, 2);
                lambda3.captured = value;
                return lambda3;
            case 3:
                ContinuationLambda lambda4 = new ContinuationLambda(2, input, 3);
                lambda4.captured = value;
                return lambda4;
            case 5:
                ContinuationLambda lambda6 = new ContinuationLambda(2, input, 5);
                lambda6.captured = value;
                return lambda6;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // This null is what variants 6 and 7 return when the builder cannot be reset.
        Object built = null;
        // i serves as a 0/1 flag for whichever branch runs. It is a local, so every call starts at
        // 0.
        int i = 0;
        switch (this.variant) {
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
                // The test i == 0 inverts the flag, so a LoadResultError gives false and anything
                // else gives true.
                return Boolean.valueOf(i == 0);
            case 5:
                CursorUtils.throwOnFailure(result);
                PageEvent pageEvent = (PageEvent) this.captured;
                // Logs only when VERBOSE is enabled for the "Paging" tag. The event
                // string is built only in that case.
                if (Build.ID != null && Log.isLoggable("Paging", Log.VERBOSE)) {
                    i = 1;
                }
                if (i != 0) {
                    Log.v("Paging", "Sent " + pageEvent, null);
                }
                // Always returns Unit, whether or not anything was logged.
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Object invoke(Object value, Object input) {
        // Every variant resumes its fresh instance with Unit as the result.
        Unit unit = Unit.INSTANCE;
        switch (this.variant) {
            case 2:
                // The cast of value runs before create, so an argument of the wrong type throws
                // here before any instance is built.
                return ((ContinuationLambda) create((Input) input, (IndexedValue) value)).invokeSuspend(unit);
            case 3:
                return ((ContinuationLambda) create((Input) input, (LoadResult) value)).invokeSuspend(unit);
            // Variant 5 discards the body's result and returns Unit itself.
            case 5:
                ((ContinuationLambda) create((Input) input, (PageEvent) value)).invokeSuspend(unit);
                return unit;
        }
    }
}
