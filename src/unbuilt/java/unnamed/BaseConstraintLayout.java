/*
 * Abstract ConstraintLayout base for binding targets, exposing DEFAULT_ID as 0 and building its
 * parent with a null Context.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class BaseConstraintLayout extends ConstraintLayout implements BindingTarget {
    public static final int DEFAULT_ID;

    protected BaseConstraintLayout() {
        super(null);
    }

    static {
        DEFAULT_ID = 0;
    }
}
