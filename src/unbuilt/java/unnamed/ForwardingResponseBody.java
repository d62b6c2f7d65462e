/*
 * Response body that reports its own content type and passes content length and writing straight
 * through to a delegate ServiceCallback. This lets a body be relabelled without copying its bytes.
 */
package unnamed;

public final class ForwardingResponseBody extends ServiceCallback {
    public final ServiceCallback delegate;
    public final DnsHeaders contentType;

    public ForwardingResponseBody(ServiceCallback serviceCallback, DnsHeaders dnsHeaders) {
        this.delegate = serviceCallback;
        this.contentType = dnsHeaders;
    }

    @Override
    public final long contentLength() {
        return this.delegate.contentLength();
    }

    @Override
    public final DnsHeaders getContentType() {
        return this.contentType;
    }

    @Override
    public final void writeTo(OutputSink sink) {
        this.delegate.writeTo(sink);
    }
}
