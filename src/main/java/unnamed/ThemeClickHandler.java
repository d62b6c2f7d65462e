/*
 * ThemePickerFragment implements this through ThemeListener to turn a row tap into a pick.
 */
package unnamed;

/** Told which theme row of the theme picker was tapped. */
public interface ThemeClickHandler {
    void onThemeClicked(ThemeItem theme);
}
