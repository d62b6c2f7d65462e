/*
 * Static helpers of several kinds, plus abstract touch and append methods that subclasses such as
 * the ho2 returned by createWriter supply. scheduleTimeout and awaitTimeout share a timeout queue:
 * the first gives a node an absolute nanoTime deadline, inserts it into the 1-based heap in kc.h
 * and may signal kc.k, and the second waits on kc.k and removes the expired head. scheduleTimeout
 * therefore has to run first, since it creates the kc.i sentinel that awaitTimeout returns.
 * areEquivalentTypes and areEquivalentTypeParameters call each other to compare nested type
 * arguments. The other members are independent: binary searches, hex parsing, bounded system
 * properties, gv3 checks, trigger removal and descriptor lookups.
 */
package unnamed;

// The library members; the app members createForegroundInfo and createDownloadNotification are in
// src/main/java/unnamed/CoreUtils2.java.

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;

import com.github.drabetra.unchained.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Subclasses supply getTouchTarget and the three append methods. createWriter returns an ho2, so
 * ho2 is one of these subclasses.
 */
public abstract class CoreUtils2 {

    /**
     * Returns the expired head, already removed and with e set to 2. Returns kc.i when the queue
     * stayed empty for at least kc.m nanoseconds. Otherwise returns null and the caller is
     * expected to call again.
     */
    public static kc awaitTimeout() throws InterruptedException {
        // scheduleTimeout also writes kc.h and can replace its backing array when it grows. For
        // that reason h_2 is read again after each wait instead of being kept in a local.
        wr1 queue = kc.h;

        // Get the next eligible node.
        kc node = ((kc[]) queue.h_2)[1];
        if (node == null) {
            // The queue is empty. Wait until either something is enqueued or the idle timeout elapses.
            long startNanos = System.nanoTime();
            kc.k.await(kc.l, TimeUnit.MILLISECONDS);
            // Emptiness is re-checked after the wait, so a node scheduled meanwhile gives null.
            // kc.l is waited in milliseconds, while kc.m is compared in nanoseconds.
            return ((kc[]) queue.h_2)[1] == null && (System.nanoTime() - startNanos) >= kc.m
                    ? kc.i
                    : null;
        }

        // Comparing a difference of nanoTime values stays correct even when the raw counter wraps.
        long waitNanos = node.g - System.nanoTime();

        // The head of the queue hasn't timed out yet. Await that.
        if (waitNanos > 0) {
            // Returns null rather than looping, so the caller re-reads the head in case an earlier
            // node arrived during the wait.
            kc.k.await(waitNanos, TimeUnit.NANOSECONDS);
            return null;
        }

        // The head of the queue has timed out. Remove it.
        queue.k(node);
        // e is set to 2 only on a node that is returned as expired. The sentinel path and the null
        // paths leave every node's e as it was.
        node.e = 2;
        return node;
    }

    /**
     * Searches the first size entries, which must be sorted ascending. Returns the index of a
     * match (any one when values repeat) or ~insertionPoint when absent: [1, 3, 5] with 4 returns
     * ~2, which is -3.
     */
    public static final int binarySearchInts(int size, int value, int[] array) {
        // Throws on a null array even when size is 0.
        array.getClass();
        // high starts at size - 1, so entries at size and beyond are never read. A size of 0 skips
        // the loop and returns ~0, which is -1.
        int high = size - 1;
        int low = 0;
        while (low <= high) {
            // + binds tighter than >>>, so this is (low + high) >>> 1. The unsigned shift keeps
            // mid non-negative even if the sum overflows int.
            int mid = low + high >>> 1;
            int midValue = array[mid];
            if (midValue < value) {
                low = mid + 1;
                continue;
            }
            // This line is reached only when midValue >= value, so this test is true exactly when
            // the two are equal.
            if (midValue <= value) {
                return mid;
            }
            high = mid - 1;
        }

        // ~low is negative even for insertion point 0, so callers can tell a hit from a miss by
        // sign and get the insertion point back with another ~.
        return ~low;
    }

    /**
     * Same contract as binarySearchInts, over longs.
     */
    public static final int binarySearchLongs(long[] array, int size, long value) {
        array.getClass();
        int high = size - 1;
        int low = 0;
        while (low <= high) {
            // mid stays an int because size is an int. Only the stored elements and value are
            // longs.
            int mid = low + high >>> 1;
            long midValue = array[mid];
            if (midValue < value) {
                low = mid + 1;
                continue;
            }
            if (midValue <= value) {
                return mid;
            }
            high = mid - 1;
        }

        return ~low;
    }

    /**
     * Rejects zero and negative levels.
     */
    public static final void checkParallelism(int parallelism) {
        // A rejected level goes to yf3.b with a message built by qd1.i. Level 1 is the smallest
        // level that passes.
        if (parallelism < 1) {
            yf3.b(qd1.i(parallelism, "Expected positive parallelism level, but got "));
        }

    }

    public abstract zt getTouchTarget(MotionEvent event);

    /**
     * True only when a() is not -1 and b() is non-null. getTouchTarget runs twice, so it should
     * answer the same for the same event.
     */
    public boolean hasTouchTarget(MotionEvent event) {
        zt details = this.getTouchTarget(event);
        // -1 marks the no-target case, so a null details is treated the same as a() returning -1.
        if ((details != null ? details.a() : -1) != -1) {
            details = this.getTouchTarget(event);
            if (details != null && details.b() != null) {
                return true;
            }
        }

        return false;
    }

    public static tw2 createSizedBuffer(int size, c02 type, byte[] bytes) {
        // f44.a receives the array length, 0 and size before tw2 is constructed, so whatever it
        // does with them happens before the buffer sees the bytes.
        f44.a(bytes.length, 0L, size);
        return new tw2(size, type, bytes);
    }

    public static final ExecutorService newWorkerExecutor(boolean flag) {
        // Every thread in the pool is created through this gv factory, which receives flag.
        gv threadFactory = new gv(flag);
        // CPU count minus one, clamped to 2..4: 2 cores give 2, 4 give 3 and 16 give 4.
        ExecutorService executor = Executors.newFixedThreadPool(Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4)), threadFactory);
        // getClass works as a null check on the executor before it is returned.
        executor.getClass();
        return executor;
    }

    /**
     * ':', 'g' and 'G' follow '9', 'f' and 'F'. Offsets are '0', 'a' - 10 and 'A' - 10, so 'b'
     * gives 98 - 87 = 11.
     */
    public static final int parseHexDigit(char c) {
        if ('0' <= c && c < ':') {
            // 48 is the code of '0', so '7' gives 55 - 48 = 7.
            return c - 48;
        }
        if ('a' <= c && c < 'g') {
            return c - 87;
        }
        // Only characters that are not a digit and not a..f reach this test. Of those, only
        // 'A'..'F' pass, so 'F' gives 70 - 55 = 15.
        if ('A' > c || c >= 'G') {
            throw new IllegalArgumentException("Unexpected hex digit: " + c);
        }
        return c - 55;
    }

    // Drops every trigger whose name starts with "room_fts_content_sync_".
    public static final void dropContentSyncTriggers(sz2 connection) {
        connection.getClass();
        bt1 triggerNames = jp2.k();
        // All names are read and the statement is closed before any DROP runs, so no schema change
        // happens while the SELECT over sqlite_master is open.
        uz2 statement = connection.R("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
            while (statement.K()) {
                triggerNames.add(statement.j(0));
            }
        } catch (Throwable e) {
            try {
                // The original throwable is rethrown unchanged. The finally block hands it to yh.i
                // first, so a failed read still closes the statement.
                throw e;
            } finally {
                // yh.i also runs after a normal read, so the statement is closed on both paths.
                yh.i(statement, e);
            }
        }
        yh.i(statement, null);
        // The names collected earlier are walked here through jp2.e's list. The iterator is cast
        // to zs1 on each pass.
        ListIterator iterator = jp2.e(triggerNames).listIterator(0);
        while (true) {
            zs1 names = (zs1) iterator;
            if (!names.hasNext()) {
                return;
            }
            String triggerName = (String) names.next();
            // Only names that begin with the prefix are dropped. IF EXISTS stops a DROP from
            // failing when the trigger is already gone.
            if (sb3.H0(triggerName, "room_fts_content_sync_", false)) {
                zb1.B(connection, "DROP TRIGGER IF EXISTS ".concat(triggerName));
            }
        }
    }

    public static Method reflectiveMethod;

    public static boolean initialized;

    public static final int zeroValue = 0;

    public static final int defaultZero = 0;

    /**
     * These are shared zero-length arrays. Because they have no elements, no holder can change
     * their contents.
     */
    public static final int[] EMPTY_INTS = new int[0];

    public static final Object[] EMPTY_OBJECTS = new Object[0];

    public static final sj0 invalidModuleNotifier = new sj0("InvalidModuleNotifier", 1);

    public static final Object lock = new Object();

    /**
     * Locale.ROOT keeps the result independent of the device locale; "I" never becomes a dotless
     * i. Null gives "".
     */
    public static String toLowerCaseRoot(String text) {
        if (text != null)
            return text.toLowerCase(Locale.ROOT);

        return "";
    }

    /**
     * yt0 yields its h_2 bound and an l63 is its own bound. Anything else goes to h.a(), and null
     * is returned only if that returns.
     */
    public static final l63 getLowerBound(bp1 $this$lowerBound) {
        $this$lowerBound.getClass();
        zt3 unwrapped = $this$lowerBound.s0();
        if (unwrapped instanceof yt0)
            return ((yt0) unwrapped).h_2;

        if (unwrapped instanceof l63)
            return (l63) unwrapped;

        h.a();
        return null;
    }

    public static String toLowerCaseTrimmed(String text) {
        // The text is lowercased before it is trimmed, so null gives "" and "  AB " gives "ab".
        return toLowerCaseRoot(text).trim();
    }

    public static void checkNotEmpty(String value) {
        // null and "" both throw gv3 with the same message.
        if (value == null || value.length() == 0)
            throw new gv3("String must not be empty");
    }

    /**
     * Unlike checkNotEmpty, a null value fails with NullPointerException from length(), not gv3.
     */
    public static void checkNotEmptyWithMessage(String value, String message) {
        if (value.length() == 0)
            throw new gv3(message);
    }

    public static void checkNotNull(Object value) {
        if (value == null)
            throw new gv3("Object must not be null");
    }

    public static final void putStringList(Bundle bundle, String key, List value) {
        ArrayList arrayList;
        // An ArrayList is passed as the same instance. Any other List is copied, because
        // putStringArrayList takes only ArrayList.
        if (value instanceof ArrayList) {
            arrayList = (ArrayList) value;
        } else {
            arrayList = new ArrayList(value);
        }
        bundle.putStringArrayList(key, arrayList);
    }

    /**
     * Looks the short name up in the scope of module.U(name.b()). On a miss, it resolves name.b()
     * the same way and searches that result's r0() scope. A classifier that is not an m22 counts
     * as a miss.
     */
    public static final m22 findSuperclassDescriptor(o22 module, vx0 name) {
        module.getClass();
        name.getClass();
        wx0 unsafeName = name.a;
        // Apart from a successful lookup, a c() that is true is the only thing that stops the
        // recursion on name.b() below.
        if (unsafeName.c())
            return null;

        uq1 scope = module.U(name.b()).m;
        e42 shortName = unsafeName.g();
        // Both the direct lookup and the inner-scope lookup use FROM_BUILTINS.
        b82 location = b82.FROM_BUILTINS;
        br classifier = scope.a(shortName, location);
        m22 found = classifier instanceof m22 ? (m22) classifier : null;
        if (found != null)
            return found;

        // Each recursion level tries its own direct lookup before falling back, so the search
        // moves outward through name.b() until something is found or c() is true.
        m22 outer = findSuperclassDescriptor(module, name.b());
        p02 innerScope;
        br inner;
        if (outer != null && (innerScope = outer.r0()) != null)
            inner = innerScope.a(unsafeName.g(), location);
        else
            inner = null;

        if (inner instanceof m22) {
            return (m22) inner;
        } else {
            return null;
        }
    }

    /**
     * Values beyond the int range clamp, so 3e9 gives 2147483647. Math.round rounds halves up: 2.5
     * gives 3 and -2.5 gives -2. The 0 for NaN is reached only if h.l returns.
     */
    public static int roundToInt(double $this$roundToInt) {
        if (!Double.isNaN($this$roundToInt)) {
            if ($this$roundToInt > 2.147483647E9D) {
                return Integer.MAX_VALUE;
            } else {
                // Math.round returns a long. The cast to int is exact because the range checks
                // above have already clamped larger values.
                return $this$roundToInt < -2.147483648E9D ? Integer.MIN_VALUE : (int) Math.round($this$roundToInt);
            }
        } else {
            h.l("Cannot round NaN value.");
            return 0;
        }
    }

    /**
     * Requires equal m, r0 and h0 and F-equal U first, then C(a, b) short-circuits to true.
     * Otherwise the arguments are compared pairwise by index.
     */
    public static boolean areEquivalentTypes(uq3 $this$areEquivalentTypes, qy2 a, qy2 b) {
        // m(a) and m(b) are compared first, so the loop below, bounded by m(a), can index b's
        // arguments safely.
        if ($this$areEquivalentTypes.m(a) == $this$areEquivalentTypes.m(b) && $this$areEquivalentTypes.r0(a) == $this$areEquivalentTypes.r0(b) && $this$areEquivalentTypes.h0(a) == $this$areEquivalentTypes.h0(b) && $this$areEquivalentTypes.F($this$areEquivalentTypes.U(a), $this$areEquivalentTypes.U(b))) {
            // C is only a shortcut. When it gives false, the pairwise comparison still runs.
            if ($this$areEquivalentTypes.C(a, b))
                return true;

            int argumentCount = $this$areEquivalentTypes.m(a);

            for (int index = 0; index < argumentCount; ++index) {
                kp3 argumentA = $this$areEquivalentTypes.n0(a, index);
                kp3 argumentB = $this$areEquivalentTypes.n0(b, index);
                if ($this$areEquivalentTypes.r(argumentA) != $this$areEquivalentTypes.r(argumentB))
                    return false;

                // Arguments with r() true on both sides match on that flag alone; their t() and
                // types are not compared.
                if (!$this$areEquivalentTypes.r(argumentA)) {
                    if ($this$areEquivalentTypes.t(argumentA) != $this$areEquivalentTypes.t(argumentB))
                        return false;

                    fp1 typeA = $this$areEquivalentTypes.w(argumentA);
                    typeA.getClass();
                    fp1 typeB = $this$areEquivalentTypes.w(argumentB);
                    typeB.getClass();
                    // This calls areEquivalentTypeParameters, which calls back into this method
                    // for nested types. Recursion depth therefore follows how deeply the types
                    // nest.
                    if (!areEquivalentTypeParameters($this$areEquivalentTypes, typeA, typeB))
                        return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * The same reference is equivalent. Two b0 forms compare as simple types, and two O forms need
     * both their i and h forms equivalent. Any mixed or null pair is not equivalent.
     */
    public static boolean areEquivalentTypeParameters(uq3 $this$areEquivalentTypeParameters, fp1 a, fp1 b) {
        if (a != b) {
            qy2 simpleA = $this$areEquivalentTypeParameters.b0(a);
            qy2 simpleB = $this$areEquivalentTypeParameters.b0(b);
            // b0 is tried before O. A pair where both sides have b0 forms never reaches the O
            // comparison, even if those forms differ.
            if (simpleA != null && simpleB != null)
                return areEquivalentTypes($this$areEquivalentTypeParameters, simpleA, simpleB);

            au0 flexibleA = $this$areEquivalentTypeParameters.O(a);
            au0 flexibleB = $this$areEquivalentTypeParameters.O(b);
            if (flexibleA != null && flexibleB != null) {
                // The i forms are compared first. The h forms are compared only when the i forms
                // match.
                if (areEquivalentTypes($this$areEquivalentTypeParameters, $this$areEquivalentTypeParameters.i(flexibleA), $this$areEquivalentTypeParameters.i(flexibleB)))
                    return areEquivalentTypes($this$areEquivalentTypeParameters, $this$areEquivalentTypeParameters.h(flexibleA), $this$areEquivalentTypeParameters.h(flexibleB));

                return false;
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * A missing or unreadable property gives defaultValue, which is not range-checked. A parsed
     * value outside min..max (inclusive) throws IllegalStateException. Unparseable text goes to
     * h.v, and 0 is returned only if that call returns.
     */
    public static final long getSystemPropertyLong(String name, long defaultValue, long min, long max) {
        String value = null;
        try {
            value = System.getProperty(name);
        } catch (SecurityException e) {
            // treated as an unset property
        }

        if (value == null) {
            return defaultValue;
        }

        // A null from rb3.z0 falls through to h.v, so only non-null parsed values are checked
        // against the range.
        Long parsed = rb3.z0(value);
        if (parsed != null) {
            long longValue = parsed;
            // With min 1 and max 10, "0" and "11" throw, while "1" and "10" are returned.
            if (min > longValue || longValue > max) {
                throw new IllegalStateException(("System property '" + name + "' should be in range " + min + ".." + max
                        + ", but is '" + longValue + "'").toString());
            }
            return longValue;
        }

        h.v("System property '", name, "' has unrecognized value '", value);
        return 0L;
    }

    /**
     * Parameters come in a different order from getSystemPropertyLong. The minimum is 1, and the
     * cast is lossless because the maximum never exceeds Integer.MAX_VALUE.
     */
    public static int getSystemPropertyInt(int defaultValue, int flags, String name) {
        // bit 8 of flags raises the upper bound to Integer.MAX_VALUE
        return (int) getSystemPropertyLong(name, defaultValue, 1L, (flags & 8) != 0 ? Integer.MAX_VALUE : 2097150);
    }

    /**
     * Strips prefix and its dot: "a.b.c" against "a.b" gives "c", and equal names give vx0.c. A
     * prefix whose name has c() true, or one not followed by '.' in path ("a.bc" against "a.b"),
     * leaves path unchanged.
     */
    public static final vx0 relativize(vx0 path, vx0 prefix) {
        path.getClass();
        wx0 pathName = path.a;
        prefix.getClass();
        wx0 prefixName = prefix.a;
        if (!path.equals(prefix) && !prefixName.c()) {
            String pathString = pathName.a;
            String prefixString = prefixName.a;
            if (!sb3.H0(pathString, prefixString, false) || pathString.charAt(prefixString.length()) != '.') {
                return path;
            }
        }

        if (prefixName.c())
            return path;
        // The + 1 skips the dot: for "a.b.c" and "a.b" the substring starts at 4 and gives "c".
        return path.equals(prefix)
                ? vx0.c
                : new vx0(pathName.a.substring(prefixName.a.length() + 1));
    }

    public static final String formatParameters(k33 $this$formatParameters) {
        return es.q0(
                q24.Q(0, $this$formatParameters.c()),
                ", ",
                $this$formatParameters.b() + "(",
                ")",
                new z(16, $this$formatParameters),
                24
        );
    }

    public static final l63 getUpperBound(bp1 $this$upperBound) {
        $this$upperBound.getClass();
        zt3 unwrapped = $this$upperBound.s0();
        // This mirrors getLowerBound but takes yt0's i bound instead of h_2.
        if (unwrapped instanceof yt0)
            return ((yt0) unwrapped).i;

        if (unwrapped instanceof l63)
            return (l63) unwrapped;

        h.a();
        return null;
    }

    public static CoreUtils2 createWriter(StringBuilder builder) {
        // Both branches wrap the same builder in an ho2. Only the second argument differs: 1 for a
        // non-null builder and 0 for null.
        return builder != null ? new ho2(builder, 1) : new ho2(builder, 0);
    }

    /**
     * Starts from the application context and unwraps base contexts until an Application is found.
     * If the chain ends first, fq1.x is called, and null is returned only if it returns.
     */
    public static final Object getEntryPoint(Context context, Class entryPoint) {
        context.getClass();
        Context applicationContext = context.getApplicationContext();
        Application application;
        if (applicationContext instanceof Application) {
            application = (Application) applicationContext;
        } else {
            Context current = applicationContext;
            do {
                if (!(current instanceof ContextWrapper)) {
                    fq1.x(applicationContext, "Could not find an Application in the given context: ");
                    return null;
                }

                // Each pass removes one ContextWrapper layer. The loop stops at the first
                // Application or at the first context that is not a wrapper.
                current = ((ContextWrapper) current).getBaseContext();
            } while (!(current instanceof Application));

            application = (Application) current;
        }

        // The Application found above is handed to q24.l together with the entry point class.
        return q24.l(entryPoint, application);
    }

    public static final lq getPairAt(f42 $this$getPairAt, int index) {
        $this$getPairAt.getClass();
        return b44.u($this$getPairAt.b(index), $this$getPairAt.a(index));
    }

    /**
     * Each of the four extension getters reads its own field with a fixed key through jp2.L and
     * casts the result. The getClass calls reject a null receiver or key.
     */
    public static final bh1 getOptionsExtension(yl1 $this$getExtension) {
        $this$getExtension.getClass();
        gm1 key = bh1.c;
        key.getClass();
        return (bh1) jp2.L($this$getExtension.s, key);
    }

    public static final dh1 getValueExtension(cm1 $this$getExtension) {
        $this$getExtension.getClass();
        gm1 key = dh1.b;
        key.getClass();
        return (dh1) jp2.L($this$getExtension.f, key);
    }

    public static final hh1 getMethodExtension(im1 $this$getExtension) {
        $this$getExtension.getClass();
        gm1 key = hh1.b;
        key.getClass();
        return (hh1) jp2.L($this$getExtension.l, key);
    }

    public static final xh1 getConstructorExtension(km1 $this$getExtension) {
        $this$getExtension.getClass();
        gm1 key = xh1.f;
        key.getClass();
        return (xh1) jp2.L($this$getExtension.p, key);
    }

    public static final e42 getClassIdAt(f42 $this$getClassIdAt, int index) {
        $this$getClassIdAt.getClass();
        return e42.d($this$getClassIdAt.getString(index));
    }

    /**
     * Walks up s_3() and returns the ancestor whose own parent is an hc2, if that ancestor is a
     * br. Returns null when the receiver is an hc2 or has no parent.
     */
    public static final br findParentClassifier(t20 $this$findParentClassifier) {
        t20 parent = $this$findParentClassifier.s_3();
        if (parent != null && !($this$findParentClassifier instanceof hc2)) {
            if (!(parent.s_3() instanceof hc2)) {
                return findParentClassifier(parent);
            }

            // An ancestor directly below an hc2 that is not a br gives null. The search does not
            // continue past it.
            return parent instanceof br ? (br) parent : null;
        }

        return null;
    }

    /**
     * Order-sensitive hash with multiplier 31 over b(), the source array, element names by index
     * and their o() kinds. A null name or kind counts as 0.
     */
    public static final int hashCodeOf(k33 $this$hashCodeOf, k33[] typeParametersSource) {
        typeParametersSource.getClass();
        // Arrays.hashCode would give 0 for a null array, but the getClass call above already
        // rejects null.
        int result = $this$hashCodeOf.b().hashCode() * 31 + Arrays.hashCode(typeParametersSource);

        int remaining = $this$hashCodeOf.c();
        int namesHash = 1;
        while (remaining > 0) {
            // c() - remaining turns the countdown into indexes 0, 1, ... c() - 1. c() is read
            // again on every pass.
            k33 element = $this$hashCodeOf.i($this$hashCodeOf.c() - remaining);
            remaining--;
            String elementName = element.b();
            namesHash = namesHash * 31 + (elementName != null ? elementName.hashCode() : 0);
        }

        remaining = $this$hashCodeOf.c();
        int kindsHash = 1;
        while (remaining > 0) {
            jp2 kind = $this$hashCodeOf.i($this$hashCodeOf.c() - remaining).o();
            remaining--;
            kindsHash = kindsHash * 31 + (kind != null ? kind.hashCode() : 0);
        }

        // The parts are combined in a fixed order: result, then names, then kinds. An element list
        // of length 0 leaves both sub-hashes at 1.
        return (result * 31 + namesHash) * 31 + kindsHash;
    }

    /**
     * Gives node an absolute deadline in node.g and inserts it into the shared heap kc.h. The
     * first call also creates the kc.i sentinel and starts the watchdog thread as a daemon, so it
     * never keeps the process alive.
     */
    public static void scheduleTimeout(kc node) {
        // The sentinel and the watchdog thread are created together, so a non-null kc.i means the
        // thread was started.
        if (kc.i == null) {
            kc.i = new kc();
            Thread watchdog = new jc("Okio Watchdog");
            watchdog.setDaemon(true);
            watchdog.start();
        }

        long now = System.nanoTime();
        long timeoutNanos = node.c;
        boolean hasDeadline = node.a;
        if (timeoutNanos != 0 && hasDeadline) {
            // With both a timeout and a deadline, the earlier one wins: now 100, timeout 50 and
            // c() 120 give g = 100 + min(50, 20) = 120.
            node.g = now + Math.min(timeoutNanos, node.c() - now);
        } else if (timeoutNanos != 0) {
            node.g = now + timeoutNanos;
        } else if (hasDeadline) {
            // c() is subtracted from nanoTime values above, so it is an absolute time on the same
            // clock and can be stored as the deadline directly.
            node.g = node.c();
        } else {
            // A node with neither a timeout nor a deadline must never be scheduled, since it has
            // nothing to expire on.
            throw new AssertionError();
        }

        wr1 queue = kc.h;
        // The heap is 1-based. Slot 0 stays empty and the head sits in slot 1, which awaitTimeout
        // reads.
        int count = queue.g + 1;
        queue.g = count;
        kc[] heap = (kc[]) queue.h_2;
        // grow the backing array once it is full
        if (count == heap.length) {
            // The highest used slot must stay below the length, so with length 8 the eighth node
            // doubles the array to 16 before it is stored.
            kc[] grown = new kc[count * 2];
            ob.C0(heap, grown, 0, 0, 14);
            queue.h_2 = grown;
        }
        queue.e(count, node);
        // Only a node with f equal to 1 wakes the waiter, which then re-reads slot 1 and
        // recomputes its wait.
        if (node.f == 1) {
            kc.k.signal();
        }

    }

    public static String getSafeValue(lo $this$safeHeader, rd1 name) {
        // Returns null when b(name) is true. Otherwise it returns a(), which does not take name.
        return $this$safeHeader.b(name) ? null : $this$safeHeader.a();
    }

    /**
     * Case-insensitive. Returns false for the eight names listed and true for any other name,
     * including null.
     */
    public static boolean isEndToEndHeader(String name) {
        // The eight names are the HTTP/1.1 hop-by-hop headers. "keep-alive" gives false, while
        // "Content-Type" gives true.
        return !"Connection".equalsIgnoreCase(name)
                && !"Keep-Alive".equalsIgnoreCase(name)
                && !"Proxy-Authenticate".equalsIgnoreCase(name)
                && !"Proxy-Authorization".equalsIgnoreCase(name)
                && !"TE".equalsIgnoreCase(name)
                && !"Trailers".equalsIgnoreCase(name)
                && !"Transfer-Encoding".equalsIgnoreCase(name)
                && !"Upgrade".equalsIgnoreCase(name);
    }

    public static void checkCondition(String message, boolean condition) {
        if (!condition) {
            throw new gv3(message);
        }
    }

    public static void checkTrue(boolean condition) {
        if (!condition) {
            // Same as checkCondition with a fixed message.
            throw new gv3("Must be true");
        }
    }

    /**
     * Each append method returns a CoreUtils2, so calls on a writer from createWriter can be
     * chained.
     */
    public abstract CoreUtils2 appendChar(char c);

    public abstract CoreUtils2 appendText(CharSequence text);

    public abstract CoreUtils2 appendChars(char[] chars, int count);
}
