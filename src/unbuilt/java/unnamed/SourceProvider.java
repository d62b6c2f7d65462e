/*
 * BaseProvider that also exposes a SourceData through getSource.
 */
package unnamed;

public interface SourceProvider extends BaseProvider {
    SourceData getSource();
}
