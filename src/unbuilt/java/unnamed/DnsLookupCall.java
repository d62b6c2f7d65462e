/*
 * Resolves a host over DNS-over-HTTPS with a shared cache. Calls sharing one StateHolder work on a
 * single AtomicReference of LookupState, which holds the cached result and at most one in-flight
 * lookup. enqueue has three outcomes: it serves the cached result on a task queue, joins the
 * running lookup as a waiter, or starts a new lookup and registers itself as that lookup's
 * callback. When the resolver answers, onSuccess or onFailure stores the result with refresh and
 * expiry marks and passes it to every waiter's listener. Each state change is a compare-and-set
 * loop that rebuilds the new state from a fresh snapshot when threads contend.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class DnsLookupCall implements DnsResolver, DnsCallback {
    public final ClientContext client;
    public final DnsConfig options;
    public final HostRequest request;
    /**
     * Shared by every call that can join the same lookup; the waiter lists held in it contain
     * other DnsLookupCall instances.
     */
    public final StateHolder state;
    /**
     * Set once by enqueue and called when the lookup this call waits on completes; a second
     * enqueue fails.
     */
    public DnsCallback listener;

    public DnsLookupCall(DnsConfig options, HostRequest request, ClientContext client, StateHolder state) {
        this.options = options;
        this.request = request;
        this.client = client;
        this.state = state;
    }

    /**
     * Caches the failure for the negative TTL, counted from when the lookup started, then fails
     * every waiter with the same exception. It needs an in-flight lookup in the state, because it
     * reads that lookup's start mark and waiters.
     */
    @Override
    public final void onFailure(IOException e) {
        DnsConfig config = this.options;
        long ttl = config.negativeTtl;
        AtomicReference current = this.state.current;
        while (true) {
            LookupState snapshot = (LookupState) current.get();
            PendingLookup pending = snapshot.inFlight;
            MonotonicMark startedAt = pending.startedAt;
            // Refresh is due a margin before the result expires, but never before now.
            long refreshDelay = TimeSpan.plus(ttl, TimeSpan.negate(config.refreshMargin));
            TimeSpan delay = new TimeSpan(refreshDelay);
            long zeroValue = TimeSpans.of(0, SpanUnit.SECONDS);
            TimeSpan zero = new TimeSpan(zeroValue);
            if (delay.compareTo(zero) < 0) {
                delay = zero;
            }
            MonotonicMark refreshAt = startedAt.plus(delay.rawValue);
            MonotonicMark expiresAt = startedAt.plus(ttl);
            // The new state carries a FailedResult whose refresh mark is start plus the clamped
            // delay and whose expiry mark is start plus the TTL.
            LookupState updated = LookupState.copy(snapshot, null, null, new FailedResult(refreshAt, expiresAt, e), 1);
            // The inner loop retries only while the state is unchanged; if another thread replaced
            // it, the outer loop recomputes from the new snapshot.
            do {
                if (current.compareAndSet(snapshot, updated)) {
                    // Waiters come from the snapshot that won the swap, so a call that joined
                    // before the swap is notified, and one that arrives afterwards sees the new
                    // state instead.
                    for (DnsLookupCall waiter : (List<DnsLookupCall>) snapshot.inFlight.waiters) {
                        waiter.listener.onFailure(e);
                    }
                    return;
                }
            } while (current.get() == snapshot);
        }
    }

    /**
     * Registers callback, then uses compare-and-set to pick a path from the cached result and the
     * in-flight lookup at the current monotonic time.
     */
    @Override
    public final void enqueue(DnsCallback callback) {
        AtomicReference current = this.state.current;
        if (this.listener == null) {
            this.listener = callback;
            // Monotonic time since the clock's start mark; it is compared against the cached
            // refresh and expiry marks.
            long elapsed = System.nanoTime() - MonotonicClock.startNanos;
            MonotonicMark now = new MonotonicMark(elapsed);
            while (true) {
                LookupState snapshot = (LookupState) current.get();
                CachedResult cached = snapshot.cached;
                PendingLookup pending = snapshot.inFlight;
                // A cached result is usable only strictly before its expiry mark.
                boolean cacheValid = cached != null && now.compareTo(cached.expiresAt()) < 0;
                PendingLookup next;
                // A lookup is running but the cache still holds: the lookup is kept as is and the
                // cache is served, without this call joining as a waiter.
                if (pending != null && cacheValid) {
                    next = pending;
                    pending = next;
                } else if (pending != null) {
                    // Join the lookup that is already running.
                    ArrayList waiters = CollectionUtils.plus(pending.waiters, this);
                    DnsResolver call = pending.call;
                    MonotonicMark startedAt = pending.startedAt;
                    next = new PendingLookup(call, startedAt, waiters);
                } else if (cached != null && now.compareTo(cached.refreshAt()) < 0) {
                    // No lookup is running and the refresh mark has not passed, so nothing starts;
                    // the cached result is served below if it has not expired.
                    next = null;
                } else {
                    // Otherwise a lookup starts, because there is no cached result or its refresh
                    // mark has passed.
                    WebUrl baseUrl = (WebUrl) client.baseUrl;
                    String host = request.host;
                    DnsResolver resolver;
                    // A host with no effective domain on the default public suffix list gets a
                    // resolver that rejects it instead of a network query.
                    if (SuffixList.DEFAULT.effectiveDomain(host) == null) {
                        resolver = new RejectedLookup(client, host, "private hosts not resolved");
                    } else {
                        resolver = null;
                    }
                    if (resolver == null) {
                        List questions = ListUtils.listOf(request);
                        EmptyItemList none = EmptyItemList.INSTANCE;
                        // A single-question query with empty answer, authority and additional
                        // sections, so the record loops below write nothing.
                        DnsMessage query = new DnsMessage((short) 0, 256, questions, none, none, none);
                        WebClient httpClient = (WebClient) client.httpClient;
                        WebRequestBuilder builder = new WebRequestBuilder(7);
                        builder.header("Accept", DnsOverHttps.DNS_MESSAGE.value);
                        WebUrlBuilder urlBuilder = baseUrl.newBuilder();
                        DataBuffer body = new DataBuffer();
                        DnsMessageWriter writer = new DnsMessageWriter(body);
                        // Header: id, flags and the four section counts.
                        short id = query.id;
                        DataBuffer sink = writer.sink;
                        sink.writeShort(id);
                        sink.writeShort(query.flags);
                        List questionList = query.questions;
                        sink.writeShort(questionList.size());
                        List answers = query.answers;
                        sink.writeShort(answers.size());
                        List authorities = query.authorities;
                        sink.writeShort(authorities.size());
                        List additionals = query.additionals;
                        sink.writeShort(additionals.size());
                        for (HostRequest question : (List<HostRequest>) questionList) {
                            writer.writeName(sink, ByteSequences.encodeUtf8(question.host), 0L);
                            sink.writeShort(question.type);
                            sink.writeShort(question.dnsClass);
                        }
                        for (DnsRecord record : (List<DnsRecord>) answers) {
                            writer.writeRecord(record);
                        }
                        for (DnsRecord record : (List<DnsRecord>) authorities) {
                            writer.writeRecord(record);
                        }
                        for (DnsRecord record : (List<DnsRecord>) additionals) {
                            writer.writeRecord(record);
                        }
                        // The whole body is drained and base64url-encoded into the dns query
                        // parameter of the base URL.
                        urlBuilder.addQueryParameter("dns", body.readBytes(body.size).base64Url());
                        builder.url = urlBuilder.build();
                        WebRequest httpRequest = new WebRequest(builder);
                        WebCall call = new WebCall(httpClient, httpRequest);
                        resolver = new HttpLookup(call);
                    }
                    // A background refresh of a still valid result has no waiters.
                    List waiters = cacheValid ? EmptyItemList.INSTANCE : ListUtils.listOf(this);
                    next = new PendingLookup(resolver, now, waiters);
                }
                // The new state is built from the snapshot with now and next passed in; started is
                // the lookup it then holds, or null.
                LookupState updated = LookupState.copy(snapshot, now, next, null, 4);
                PendingLookup started = updated.inFlight;
                do {
                    if (current.compareAndSet(snapshot, updated)) {
                        DnsConfig config = this.options;
                        config.requestCount.incrementAndGet();
                        // Only the call that installed a new lookup starts it. It enqueues itself
                        // so that its onSuccess or onFailure passes the result to the waiters;
                        // calls that joined or were served from the cache skip this.
                        if (pending == null && started != null) {
                            config.lookupCount.incrementAndGet();
                            started.call.enqueue(this);
                        }
                        // A usable cached result goes to callback on a new task queue named after
                        // the host, even when a background refresh was just started.
                        if (cacheValid) {
                            config.cacheHits.incrementAndGet();
                            TaskQueues.execute(config.taskRunner.newQueue(),
                                    StringUtils.concat(new StringBuilder(), request.host, " dns"),
                                    new QueuedTask(cached, 8, callback));
                        }
                        return;
                    }
                } while (current.get() == snapshot);
            }
        }
        // Reached only when listener was already set.
        Preconditions.fail("already enqueued");
    }

    /**
     * Caches the response and hands it to every waiter. The TTL is the negative TTL for an empty
     * answer list; otherwise it is the smallest answer TTL in seconds, clamped to the configured
     * minimum and maximum. Refresh is due the margin earlier, but never before the start. Example:
     * answers with TTLs of 300 and 60, a 30 s minimum and a 1 h maximum give 60 s; a 10 s margin
     * then puts refresh at start + 50 s and expiry at start + 60 s.
     */
    @Override
    public final void onSuccess(DnsMessage messageResponse) {
        AtomicReference current = this.state.current;
        List answers = messageResponse.answers;
        while (true) {
            LookupState snapshot = (LookupState) current.get();
            PendingLookup pending = snapshot.inFlight;
            MonotonicMark startedAt = pending.startedAt;
            boolean empty = answers.isEmpty();
            SpanUnit seconds = SpanUnit.SECONDS;
            DnsConfig config = this.options;
            long ttl;
            if (empty) {
                ttl = config.negativeTtl;
            } else {
                Iterator iterator = answers.iterator();
                if (!iterator.hasNext()) {
                    Errors.noSuchElement();
                    return;
                }
                // Smallest TTL among the answers, clamped to the configured range.
                int shortest = ((DnsRecord) iterator.next()).ttl();
                while (iterator.hasNext()) {
                    int recordTtl = ((DnsRecord) iterator.next()).ttl();
                    if (shortest > recordTtl) {
                        shortest = recordTtl;
                    }
                }
                long shortestValue = TimeSpans.of(shortest, seconds);
                TimeSpan span = new TimeSpan(shortestValue);
                long lowerValue = config.minTtl;
                TimeSpan lower = new TimeSpan(lowerValue);
                long upperValue = config.maxTtl;
                TimeSpan upper = new TimeSpan(upperValue);
                // Throws when the configured minimum exceeds the maximum, before any clamping.
                if (lower.compareTo(upper) > 0) {
                    throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + upper
                            + " is less than minimum " + lower + ".");
                }
                if (span.compareTo(lower) < 0) {
                    span = lower;
                } else if (span.compareTo(upper) > 0) {
                    span = upper;
                }
                ttl = span.rawValue;
            }
            long refreshDelay = TimeSpan.plus(ttl, TimeSpan.negate(config.refreshMargin));
            TimeSpan delay = new TimeSpan(refreshDelay);
            long zeroValue = TimeSpans.of(0, seconds);
            TimeSpan zero = new TimeSpan(zeroValue);
            // A margin longer than the TTL gives a negative delay, so refresh becomes due at the
            // start mark itself.
            if (delay.compareTo(zero) < 0) {
                delay = zero;
            }
            MonotonicMark refreshAt = startedAt.plus(delay.rawValue);
            MonotonicMark expiresAt = startedAt.plus(ttl);
            LookupState updated = LookupState.copy(snapshot, null, null, new SuccessResult(refreshAt, expiresAt, messageResponse), 1);
            // Same retry scheme as onFailure: the swap repeats while the snapshot is current,
            // otherwise the outer loop recomputes.
            do {
                if (current.compareAndSet(snapshot, updated)) {
                    for (DnsLookupCall waiter : (List<DnsLookupCall>) snapshot.inFlight.waiters) {
                        waiter.listener.onSuccess(messageResponse);
                    }
                    return;
                }
            } while (current.get() == snapshot);
        }
    }
}
