/*
 * Holds one HTTP response: the request that produced it, protocol, status code and message,
 * headers, body, trailers, timing, and links to the network, cache and prior responses. The
 * constructor checks the required parts and derives isSuccessful from the code. newBuilder hands
 * every field back to a ResponseBuilder so an altered copy can be built, and close releases the
 * body.
 */
package unnamed;

import java.io.Closeable;

public final class Response implements Closeable {
    public final HttpClient body;
    /**
     * Not final and not set by the constructor, so it starts null. Nothing in this class reads or
     * writes it.
     */
    public CacheControlInfo cacheControl;
    public final Response cacheResponse;
    public final int code;
    public final ExchangeHandle exchange;
    public final HandshakeInfo handshake;
    public final ServiceConfig headers;
    public final String message;
    public final Response networkResponse;
    public final ProtocolType protocol;
    public final Response priorResponse;
    public final Request request;
    /**
     * Both timestamps are stored exactly as passed to the constructor. Nothing checks that the
     * send time comes before the receive time.
     */
    public final long sentRequestAtMillis;
    public final ResponseTrailers trailers;
    public final TrailersSupplier trailersFn;
    /**
     * Derived once from code in the constructor, so it can never disagree with code.
     */
    public final boolean isSuccessful;
    public final long receivedResponseAtMillis;

    /**
     * request, protocol, message, body and trailersFn must be non-null. handshake, headers,
     * trailers, exchange and the three linked responses may be null.
     */
    public Response(Request request, ProtocolType protocolType, String message, int code, HandshakeInfo handshakeInfo, ServiceConfig serviceConfig, HttpClient httpClient, ResponseTrailers responseTrailers, Response networkResponse, Response cacheResponse, Response priorResponse, long sentRequestAtMillis, long receivedResponseAtMillis, ExchangeHandle exchangeHandle, TrailersSupplier trailersSupplier) {
        // Each getClass call throws NullPointerException on a null required argument. This happens
        // before any field is assigned.
        request.getClass();
        protocolType.getClass();
        message.getClass();
        httpClient.getClass();
        trailersSupplier.getClass();
        this.request = request;
        this.protocol = protocolType;
        this.message = message;
        this.code = code;
        this.handshake = handshakeInfo;
        this.headers = serviceConfig;
        this.body = httpClient;
        this.trailers = responseTrailers;
        this.networkResponse = networkResponse;
        this.cacheResponse = cacheResponse;
        this.priorResponse = priorResponse;
        this.sentRequestAtMillis = sentRequestAtMillis;
        this.receivedResponseAtMillis = receivedResponseAtMillis;
        this.exchange = exchangeHandle;
        this.trailersFn = trailersSupplier;
        // Only 2xx codes count as successful. For example, 200 and 299 are true, while 199 and 300
        // are false.
        this.isSuccessful = 200 <= code && code < 300;
    }

    /**
     * The builder first gets defaults (code -1, empty body, no trailers). Every one of them is
     * then overwritten from this response.
     */
    public final ResponseBuilder newBuilder() {
        ResponseBuilder builder = new ResponseBuilder(0);
        builder.code = -1;
        builder.body = HttpClient.EMPTY;
        builder.trailersFn = TrailersSupplier.NONE;
        builder.request = this.request;
        builder.protocol = this.protocol;
        builder.code = this.code;
        builder.message = this.message;
        builder.handshake = this.handshake;
        // Unlike the other fields, headers are not assigned directly but passed through
        // HeaderTools.newBuilder.
        builder.headers = HeaderTools.newBuilder(this.headers);
        builder.body = this.body;
        builder.trailers = this.trailers;
        builder.networkResponse = this.networkResponse;
        builder.cacheResponse = this.cacheResponse;
        builder.priorResponse = this.priorResponse;
        builder.sentRequestAtMillis = this.sentRequestAtMillis;
        builder.receivedResponseAtMillis = this.receivedResponseAtMillis;
        builder.exchange = this.exchange;
        builder.trailersFn = this.trailersFn;
        return builder;
    }

    @Override
    public final void close() {
        // The body was checked non-null at construction and is final, so closing always reaches a
        // real body.
        this.body.close();
    }

    /**
     * The request is checked non-null at construction, so reading its url here cannot fail on a
     * null request.
     */
    public final String toString() {
        // Headers and body are left out of the string.
        return "Response{protocol=" + this.protocol + ", code=" + this.code + ", message=" + this.message + ", url=" + this.request.url + "}";
    }
}
