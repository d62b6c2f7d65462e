/*
 * Abstract subclass of StateHolderBase that declares nothing of its own.
 */
package unnamed;

public abstract class BaseStateHolder extends StateHolderBase {
}
