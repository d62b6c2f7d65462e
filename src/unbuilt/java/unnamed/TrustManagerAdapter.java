/*
 * Checks a server's certificate chain for a host through Android's X509TrustManagerExtensions and
 * returns the chain it verified. The list is turned into an X509Certificate array and checked with
 * auth type "RSA" and the hostname. A CertificateException is rethrown as
 * SSLPeerUnverifiedException with the original as its cause. Equality and hash code depend only on
 * the identity of the wrapped X509TrustManager; the extensions object is not compared.
 */
package unnamed;

import android.net.http.X509TrustManagerExtensions;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

public final class TrustManagerAdapter extends SettingsUtils {
   public final X509TrustManager trustManager;
   public final X509TrustManagerExtensions extensions;

   public TrustManagerAdapter(X509TrustManager trustManager, X509TrustManagerExtensions extensions) {
      this.trustManager = trustManager;
      this.extensions = extensions;
   }

   @Override
   public final List checkServerTrusted(String hostname, List chain) {
      try {
         // getClass() makes a null hostname fail with NullPointerException before any certificate
         // is checked.
         hostname.getClass();
         X509Certificate[] certificates = (X509Certificate[])chain.toArray(new X509Certificate[0]);

         try {
            return this.extensions.checkServerTrusted(certificates, "RSA", hostname);
         } catch (CertificateException e) {
            SSLPeerUnverifiedException unverified = new SSLPeerUnverifiedException(e.getMessage());
            unverified.initCause(e);
            throw unverified;
         }
      } catch (Throwable e) {
         // Lets the checked SSLPeerUnverifiedException leave this method, which declares no
         // checked exceptions, unchanged.
         throw rethrowUnchecked(e);
      }
   }

   @Override
   public final boolean equals(Object o) {
      return o instanceof TrustManagerAdapter && ((TrustManagerAdapter)o).trustManager == this.trustManager;
   }

   @Override
   public final int hashCode() {
      // identityHashCode matches the reference comparison in equals, so equal adapters share a
      // hash even if the trust manager overrides hashCode.
      return System.identityHashCode(this.trustManager);
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
