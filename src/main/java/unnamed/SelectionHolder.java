package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The items selected in a list. */
public final class SelectionHolder {
    public final List<Object> selectedItems = new ArrayList<>();
}
