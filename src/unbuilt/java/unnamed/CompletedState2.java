/*
 * Immutable record of a finished resumption. It holds the result, an optional cancel handler, a
 * cancellation callback, an idempotentResume value and a cancel cause. The mask constructor and
 * copy fill selected fields from defaults. equals and hashCode cover all five fields, so two
 * states holding equal values are interchangeable as keys. A change is made by building a new
 * instance with copy, because every field is final.
 */
package unnamed;

public final class CompletedState2 {
    public final Object result;
    public final CancelHandler cancelHandler;
    public final CancelCallback onCancellation;
    public final Object idempotentResume;
    public final Throwable cancelCause;

    // bits 2, 4 and 16 of the mask leave the matching argument null
    public CompletedState2(Object result, CancelHandler cancelHandler, CancelCallback onCancellation, Throwable cancelCause, int mask) {
        // Always passes null for idempotentResume. For example, mask 6 (bits 2 and 4) nulls the
        // handler and onCancellation but keeps cancelCause.
        this(result, (mask & 2) != 0 ? null : cancelHandler, (mask & 4) != 0 ? null : onCancellation, null, (mask & 0x10) != 0 ? null : cancelCause);
    }

    // bits 2 and 16 of the mask keep the state's own handler and cause
    public static CompletedState2 copy(CompletedState2 state, CancelHandler cancelHandler, Throwable cancelCause, int mask) {
        // result, onCancellation and idempotentResume always come from state. With mask 18 (bits 2
        // and 16) the copy takes every field from state and so equals it.
        CancelHandler handler = cancelHandler;
        Throwable cause = cancelCause;
        if ((mask & 2) != 0) {
            handler = state.cancelHandler;
        }

        if ((mask & 16) != 0) {
            cause = state.cancelCause;
        }

        return new CompletedState2(state.result, handler, state.onCancellation, state.idempotentResume, cause);
    }

    /**
     * Stores each argument as given, without null checks; the mask paths above depend on this
     * constructor accepting nulls.
     */
    public CompletedState2(Object result, CancelHandler cancelHandler, CancelCallback onCancellation, Object idempotentResume, Throwable cancelCause) {
        this.result = result;
        this.cancelHandler = cancelHandler;
        this.onCancellation = onCancellation;
        this.idempotentResume = idempotentResume;
        this.cancelCause = cancelCause;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CompletedState2)) {
            return false;
        } else {
            CompletedState2 state = (CompletedState2) other;
            // Compares the fields in declaration order and returns false at the first mismatch.
            if (!CoreUtils.equalsNullable(this.result, state.result)) {
                return false;
            } else if (!CoreUtils.equalsNullable(this.cancelHandler, state.cancelHandler)) {
                return false;
            } else if (!CoreUtils.equalsNullable(this.onCancellation, state.onCancellation)) {
                return false;
            } else if (!CoreUtils.equalsNullable(this.idempotentResume, state.idempotentResume)) {
                return false;
            } else {
                return CoreUtils.equalsNullable(this.cancelCause, state.cancelCause);
            }
        }
    }

    @Override
    public final int hashCode() {
        Object value = this.result;
        // causeHash starts at 0 and is replaced only when a cause is present, so a null field
        // contributes 0, as in the explicit branches above.
        int causeHash = 0;
        int resultHash;
        if (value == null) {
            resultHash = 0;
        } else {
            resultHash = value.hashCode();
        }

        CancelHandler handler = this.cancelHandler;
        int handlerHash;
        if (handler == null) {
            handlerHash = 0;
        } else {
            handlerHash = handler.hashCode();
        }

        CancelCallback callback = this.onCancellation;
        int callbackHash;
        if (callback == null) {
            callbackHash = 0;
        } else {
            callbackHash = callback.hashCode();
        }

        value = this.idempotentResume;
        int resumeHash;
        if (value == null) {
            resumeHash = 0;
        } else {
            resumeHash = value.hashCode();
        }

        Throwable cause = this.cancelCause;
        if (cause != null) {
            causeHash = cause.hashCode();
        }

        // When every field is null the hash is 0. When only result is non-null, with hash h, it is
        // h * 31^4 = h * 923521.
        return (((resultHash * 31 + handlerHash) * 31 + callbackHash) * 31 + resumeHash) * 31 + causeHash;
    }

    @Override
    public final String toString() {
        return "CompletedContinuation(result=" + this.result + ", cancelHandler=" + this.cancelHandler + ", onCancellation=" + this.onCancellation + ", idempotentResume=" + this.idempotentResume + ", cancelCause=" + this.cancelCause + ")";
    }
}
