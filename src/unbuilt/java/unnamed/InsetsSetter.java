/*
 * Writes insets of one type into the base class's platform builder, converting the type and the
 * values to platform form first.
 */
package unnamed;

public class InsetsSetter extends InsetsBuilderBase {
    public InsetsSetter() {
    }

    @Override
    public void apply(int type, InsetValues insetValues) {
        InsetsApi.setInsets(this.platformBuilder, InsetsTypes.toPlatformType(type), insetValues.toPlatformInsets());
    }

    public InsetsSetter(InsetsCompat insetsCompat) {
        super(insetsCompat);
    }
}
