/*
 * Holds the validated fields of a service record: a canonical host, a port, optional ALPN
 * protocols, address hints and optional ECH configuration. The constructor normalises and checks
 * its input and copies the lists. equals, hashCode and toString all cover the same five fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ServiceMetadata extends RecordData {
  public final String host;
  public final int port;
  public final EchConfigData echConfig;
  public final List alpnProtocols;
  public final List ipAddresses;

  public ServiceMetadata(String host, ArrayList alpnProtocols, int port, List ipAddresses, EchConfigData echConfig) {
    host.getClass();

    this.echConfig = echConfig;

    // A host that canonicalize cannot handle yields null and is reported through Checks.fail.
    String canonical = HostNames.canonicalize(host);
    if (canonical == null) {
      Checks.fail("unexpected hostname: ".concat(host));
      throw null;
    }
    this.host = canonical;
    // -1 stands for no port and becomes 443; ports 1 to 65535 are kept, and anything else, such as
    // 0 or 65536, is reported through Checks.fail.
    if (port == -1) {
      port = 443;
    } else if (1 <= port && port < 65536) {
      // Valid port.
    } else {
      Checks.fail(HashCombiner.prefixed(port, "unexpected port: "));
      throw null;
    }
    this.port = port;
    // A null ALPN list stays null rather than being copied, and toString then omits it.
    this.alpnProtocols = alpnProtocols != null ? ListsKt.copyOf(alpnProtocols) : null;
    this.ipAddresses = ListsKt.copyOf(ipAddresses);
  }

  public final boolean equals(Object obj) {
    if (obj instanceof ServiceMetadata) {
      ServiceMetadata other = (ServiceMetadata) obj;
      return other.host.equals(this.host)
              && CoreUtils.equalsNullable(other.alpnProtocols, this.alpnProtocols)
              && other.port == this.port
              && other.ipAddresses.equals(this.ipAddresses)
              && CoreUtils.equalsNullable(other.echConfig, this.echConfig);
    }
    return false;
  }

  public final int hashCode() {
    int c = HashCombiner.mixString(527, 31, this.host);
    List list = this.alpnProtocols;
    // Fields are folded in with multiplier 31 in the same order equals checks them, with a null
    // ALPN list or ECH configuration contributing 0.
    int partial = ((c + (list != null ? list.hashCode() : 0)) * 31 + this.port) * 31;
    int hashCode = HashCombiner.mixList(this.ipAddresses, partial, 31);
    EchConfigData echConfig = this.echConfig;
    return hashCode + (echConfig != null ? echConfig.hashCode() : 0);
  }

  public final String toString() {
    StringBuilder sb = new StringBuilder(32);
    sb.append("ServiceMetadata{");
    sb.append(this.host);
    List list = this.alpnProtocols;

    if (list != null) {
      sb.append(", alpnIds=");
      sb.append(list);
    }
    // Fields are printed only when they differ from their defaults, so a record built with port -1
    // and no ALPN list, hints or ECH prints as just the host in braces.
    if (this.port != 443) {
      sb.append(", port=");
      sb.append(this.port);
    }
    if (!this.ipAddresses.isEmpty()) {
      sb.append(", ipAddressHints=[");
      sb.append(ListsKt.joinItems(this.ipAddresses, null, null, null, new ElementFormatter(5), 31));
      sb.append("]");
    }
    EchConfigData echConfig = this.echConfig;
    if (echConfig != null) {
      sb.append(", echConfigList=");
      sb.append(echConfig.describe());
    }
    sb.append("}");
    return sb.toString();
  }
}
