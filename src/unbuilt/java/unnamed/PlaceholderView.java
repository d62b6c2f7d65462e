/*
 * A final BaseView subclass with no members of its own.
 */
package unnamed;

public final class PlaceholderView extends BaseView
{
}
