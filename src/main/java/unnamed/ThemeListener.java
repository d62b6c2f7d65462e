package unnamed;

/** The owner of the theme list: ItemAdapter's theme mode hands it to each row as its click handler. */
public interface ThemeListener extends ListOwner, ThemeClickHandler {
}
