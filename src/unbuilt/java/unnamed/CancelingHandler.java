/*
 * One-argument function whose action is fixed by mode. Mode 0 cancels the target task and returns
 * the unit value. Any other mode returns whether the argument is an instance of the target
 * filter's type.
 */
package unnamed;

public final class CancelingHandler extends LambdaBase implements SingleArgFunction {
    public final int mode;
    public final Object target;

    public CancelingHandler(int mode, Object target) {
        super(1);
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        int mode = this.mode;
        Object target = this.target;
        // The target must match the type that its mode expects, or the cast throws
        // ClassCastException.
        switch (mode) {
            case 0:
                {
                    // Cancel the task without interrupting it.
                    ((CancellableTask) target).cancel(false);
                    return UnitValue.INSTANCE;
                }
            default:
                {
                    // Whether the value is an instance of the filtered type.
                    return ((TypeFilter) target).type.isInstance(value);
                }
        }
    }
}
