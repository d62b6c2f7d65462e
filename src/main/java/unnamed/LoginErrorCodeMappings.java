/*
 * Precomputes a switch table over LoginErrorCode. values() lists the constants in ordinal order,
 * so each constant maps to its ordinal plus one: PERMISSION_DENIED to 1 and RETRY_LATER to 7.
 */
package unnamed;

/** Maps each LoginErrorCode to the branch of MainActivityHandler's error switch (1 to 7). */
final class LoginErrorCodeMappings {
    static final int[] $SwitchMap$unnamed$LoginErrorCode = new int[LoginErrorCode.values().length];

    static {
        LoginErrorCode[] codes = LoginErrorCode.values();
        for (int i = 0; i < codes.length; i++) {
            $SwitchMap$unnamed$LoginErrorCode[codes[i].ordinal()] = i + 1;
        }
    }

    private LoginErrorCodeMappings() {
    }
}
