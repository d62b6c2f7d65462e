/*
 * Singleton function reference to RegexMatch.next: invoke casts its argument to RegexMatch and
 * returns next().
 */
package unnamed;

public final class MatchNextFunction extends FunctionReferenceBase implements SingleArgFunction {
    public static final MatchNextFunction INSTANCE = new MatchNextFunction(1, RegexMatch.class, "next", "next()Lkotlin/text/MatchResult;", 0);

    public MatchNextFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object obj) {
        RegexMatch match = (RegexMatch) obj;
        // getClass serves as a null check, throwing NullPointerException for a null argument
        // before next is called.
        match.getClass();
        return match.next();
    }
}
