/*
 * Packs many unrelated roles into one final class: each instance carries an int kind plus two
 * untyped slots, primary and secondary, and the constructor chosen fixes both the kind and what
 * the slots hold. The type-system methods mostly delegate to CallableFactory, and
 * areEqualTypeConstructors also consults a map and a matcher kept in the slots. Other roles use
 * the slots as a bitmap LRU cache paired with a weak cache, an HTTP result callback and its
 * parser, a fragment registry and its listener list, a saved-state registry, a lock-file path and
 * channel, or an extension iterator and its current entry. Methods other than toString never check
 * kind; each casts the slots to the types its role expects. A method must therefore be called only
 * on an instance built by the matching constructor, or the cast fails with ClassCastException.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TaggedHolder implements TypeSystemContext, InstantParseResult, EntryResolver, ImageMemoryCache,
        HttpResultCallback, ConnectionProvider, Cancellable, PreferenceClickListener, Completable {

    // Selects which of the merged roles this instance plays.
    public final int kind;
    /**
     * Both slots change meaning with kind. acquireLock, writeUntil and registerForRecreation
     * reassign secondary after construction, which is why the slots are not final.
     */
    public Object primary;
    public Object secondary;

    /**
     * Builds a kind 9 holder with parallel arrays: primary gets the colors as int[] and secondary
     * the positions as float[], both sized by colors. positions must have at least colors.size()
     * entries, and each element must be a non-null Integer or Float, otherwise unboxing or the
     * cast throws while copying.
     */
    public TaggedHolder(ArrayList colors, ArrayList positions) {
        kind = 9;
        int size = colors.size();
        primary = new int[size];
        secondary = new float[size];
        for (int i = 0; i < size; i++) {
            ((int[]) primary)[i] = (Integer) colors.get(i);
            ((float[]) secondary)[i] = (Float) positions.get(i);
        }
    }

    // Counts the rows needed for itemCount cells placed perRow to a row.
    public static int countRows(int itemCount, int perRow) {
        // For perRow of 1 or more, column is reset to 0 whenever it reaches perRow, so it ends
        // below perRow and the final test never adds a row. The result is itemCount / perRow
        // rounded down; for example, 5 items at 2 per row count rows at i = 1 and i = 3 and return
        // 2. For perRow of 0 or less, every item takes the second branch and the result is
        // itemCount + 1, so 0 items also return 1.
        int column = 0;
        int rows = 0;
        for (int i = 0; i < itemCount; i++) {
            if (++column == perRow) {
                rows++;
                column = 0;
            } else if (column > perRow) {
                rows++;
                column = 1;
            }
        }
        return column + 1 > perRow ? rows + 1 : rows;
    }

    /**
     * Converts each name into a ByteSequence by writing it through JsonStringWriter into a
     * ByteChunkBuffer, then wraps the names and the resulting sequence options in a kind 16
     * holder. An IOException from the buffer work is rethrown as AssertionError, so callers see no
     * checked exception.
     */
    public static TaggedHolder forNames(String... names) {
        try {
            if (false) {
                throw (IOException) null;
            }
            ByteSequence[] sequences = new ByteSequence[names.length];
            ByteChunkBuffer buffer = new ByteChunkBuffer();
            for (int i = 0; i < names.length; i++) {
                JsonStringWriter.writeString(buffer, names[i]);
                // One byte is read off the front of the buffer and discarded, then a sequence of
                // buffer.size bytes is read as this name's entry.
                buffer.readByte();
                sequences[i] = buffer.readByteSequence(buffer.size);
            }
            // The array is cloned so that later writes to the caller's varargs array do not reach
            // the holder.
            return new TaggedHolder((String[]) names.clone(), 16, ByteSequenceOptions.of(sequences));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Most type-system overrides below forward straight to CallableFactory static methods. Several
     * add their own checks, such as the bound helpers, constructor equality, the argument-list
     * accessors and intersectTypes.
     */
    @Override
    public TypeArgumentMarker asTypeArgument(TypeMarker type) {
        return CallableFactory.asTypeArgument(type);
    }

    @Override
    public TypeArgumentMarker projection(CapturedConstructorMarker constructor) {
        return CallableFactory.projection(constructor);
    }

    @Override
    public boolean identicalArguments(SimpleTypeMarker first, SimpleTypeMarker second) {
        return CallableFactory.identicalArguments(first, second);
    }

    @Override
    public TypeParameterMarker getParameter(TypeConstructorMarker constructor, int i) {
        return CallableFactory.getParameter(constructor, i);
    }

    @Override
    public boolean isClass(TypeConstructorMarker constructor) {
        return CallableFactory.isClassConstructor(constructor);
    }

    /**
     * Both constructors must be ConcreteTypeConstructor; otherwise Diagnostics.illegalArgument is
     * called, and false is returned if that call returns. Equality then holds in three cases:
     * CallableFactory finds the constructors equal, the matcher in secondary accepts them, or the
     * map in primary sends first to b or second to a. A null map leaves only the first two tests.
     */
    @Override
    public boolean areEqualTypeConstructors(TypeConstructorMarker a, TypeConstructorMarker b) {
        if (!(a instanceof ConcreteTypeConstructor)) {
            Diagnostics.illegalArgument("Failed requirement.");
            return false;
        }
        if (!(b instanceof ConcreteTypeConstructor)) {
            Diagnostics.illegalArgument("Failed requirement.");
            return false;
        }
        if (!CallableFactory.areEqualConstructors(a, b)) {
            ConcreteTypeConstructor first = (ConcreteTypeConstructor) a;
            ConcreteTypeConstructor second = (ConcreteTypeConstructor) b;
            Map map = (Map) (this.primary);
            ConstructorMatcher matcher = (ConstructorMatcher) (this.secondary);
            // For example, with the map {X -> Y}, comparing X with Y passes through firstMapped.
            // Comparing Y with X passes through secondMapped, because map.get(X) is Y and equals
            // a, even though Y has no entry of its own.
            if (!matcher.matches(first, second)) {
                if (map != null) {
                    ConcreteTypeConstructor firstMapped = (ConcreteTypeConstructor) map.get(first);
                    ConcreteTypeConstructor secondMapped = (ConcreteTypeConstructor) map.get(second);
                    if ((firstMapped == null || !firstMapped.equals(b)) && (secondMapped == null || !secondMapped.equals(a))) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean isSingleClassifierType(SimpleTypeMarker type) {
        // type.getClass() is used only to throw NullPointerException on a null argument; the same
        // idiom recurs throughout the class.
        type.getClass();
        // A classifier constructor counts only when the type is not also a stub type.
        return CallableFactory.isClassifierConstructor(typeConstructor(type)) && !CallableFactory.isStubType(type);
    }

    @Override
    public boolean isCapturedType(SimpleTypeMarker type) {
        ConcreteSimpleType simpleType = CallableFactory.asSimpleType(type);
        // A type held in an original-type holder is judged by its original, through
        // unwrapOriginal, before the captured-type test.
        CapturedTypeMarker captured = simpleType != null ? CallableFactory.asCapturedType(this, unwrapOriginal(simpleType)) : null;
        return captured != null;
    }

    @Override
    public boolean isClassType(SimpleTypeMarker type) {
        type.getClass();
        return CallableFactory.isClassConstructor(CallableFactory.typeConstructor(type));
    }

    @Override
    public TypeArgumentMarker getArgumentOrNull(SimpleTypeMarker type, int i) {
        // The index is guarded before CallableFactory.getArgument is reached. For example, with 2
        // arguments, i = 2 or i = -1 returns null.
        return (i < 0 || i >= CallableFactory.argumentCount(type)) ? null : CallableFactory.getArgument(type, i);
    }

    @Override
    public TypeVariance parameterVariance(TypeParameterMarker parameter) {
        return CallableFactory.parameterVariance(parameter);
    }

    @Override
    public boolean isWrappedType(TypeMarker type) {
        type.getClass();
        return type instanceof WrappedType;
    }

    @Override
    public void validateType(SimpleTypeMarker type) {
        CallableFactory.validateType(type);
    }

    /**
     * Looks up key in the EntryRegistry in primary with MatchMode.DEFAULT and lets the
     * ResolverContext in secondary build the result. A key with no entry yields null rather than
     * an exception. The options chain is null-checked, so a context without config options fails
     * before the lookup.
     */
    @Override
    public ResolvedEntry resolve(LookupKey key) {
        key.getClass();
        EntryRegistry registry = (EntryRegistry) this.primary;
        ResolverContext context = (ResolverContext) this.secondary;
        context.config().options.getClass();
        RegistryEntry entry = DatabaseConstants.find(registry, key, MatchMode.DEFAULT);
        if (entry == null) {
            return null;
        }
        ClassTypes.keyOf(entry.key).equals(key);
        return context.create(entry);
    }

    @Override
    public FlexibleTypeMarker asFlexibleType(TypeMarker type) {
        return CallableFactory.asFlexibleType(type);
    }

    /**
     * A flexible type yields its lower bound. Anything else, or a flexible type whose lower bound
     * is null, falls back to asSimpleType, and getClass() turns a null there into
     * NullPointerException, so the result is never null.
     */
    @Override
    public SimpleTypeMarker lowerBoundIfFlexible(TypeMarker type) {
        type.getClass();
        ConcreteFlexibleType flexibleType = CallableFactory.asFlexibleType(type);
        if (flexibleType != null) {
            ConcreteSimpleType lower = CallableFactory.lowerBound(flexibleType);
            if (lower != null) {
                return lower;
            }
        }
        ConcreteSimpleType simpleType = CallableFactory.asSimpleType(type);
        simpleType.getClass();
        return simpleType;
    }

    @Override
    public TypeMarker lowerType(CapturedTypeMarker captured) {
        return CallableFactory.lowerType(captured);
    }

    /**
     * A simple type supplies its constructor directly; any other type goes through
     * lowerBoundIfFlexible, so a flexible type reports its lower bound's constructor.
     */
    @Override
    public TypeConstructorMarker typeConstructor(TypeMarker type) {
        type.getClass();
        SimpleTypeMarker simpleType = CallableFactory.asSimpleType(type);
        if (simpleType == null) {
            simpleType = lowerBoundIfFlexible(type);
        }
        return CallableFactory.typeConstructor(simpleType);
    }

    @Override
    public Collection supertypes(TypeConstructorMarker constructor) {
        return CallableFactory.supertypes(constructor);
    }

    @Override
    public boolean isAny(TypeConstructorMarker constructor) {
        return CallableFactory.isAnyConstructor(constructor);
    }

    @Override
    public TypeConstructorMarker simpleTypeConstructor(SimpleTypeMarker type) {
        return CallableFactory.typeConstructor(type);
    }

    @Override
    public CaptureStatus captureStatus(CapturedTypeMarker captured) {
        return CallableFactory.captureStatus(captured);
    }

    /**
     * Compares the nullable marks of the two bounds. A type whose bounds both resolve to the same
     * simple type always gives false.
     */
    @Override
    public boolean hasMismatchedNullability(TypeMarker type) {
        type.getClass();
        return CallableFactory.isMarkedNullable(lowerBoundIfFlexible(type)) != CallableFactory.isMarkedNullable(upperBoundIfFlexible(type));
    }

    @Override
    public boolean hasOriginalHolder(TypeMarker type) {
        type.getClass();
        ConcreteSimpleType simpleType = CallableFactory.asSimpleType(type);
        return (simpleType != null ? CallableFactory.asOriginalHolder(simpleType) : null) != null;
    }

    @Override
    public boolean isBottom(TypeConstructorMarker constructor) {
        return CallableFactory.isBottomConstructor(constructor);
    }

    @Override
    public SimpleTypeMarker unwrapSimple(SimpleTypeMarker type) {
        return CallableFactory.unwrapSimple(type);
    }

    /**
     * Reads only the BitmapLruCache in secondary. A hit is copied into a new CachedImage holding
     * the bitmap and extras, and a miss returns null.
     */
    @Override
    public CachedImage getCached(CacheKey key) {
        SizedImage image = (SizedImage) ((BitmapLruCache) this.secondary).get(key);
        if (image != null) {
            return new CachedImage(image.bitmap, image.extras);
        }
        return null;
    }

    @Override
    public SimpleTypeMarker asSimpleType(TypeMarker type) {
        return CallableFactory.asSimpleType(type);
    }

    @Override
    public TypeMarker prepareType(TypeMarker type) {
        return CallableFactory.prepareType(type);
    }

    @Override
    public CapturedTypeMarker asCapturedType(SimpleTypeMarker type) {
        return CallableFactory.asCapturedType(this, unwrapOriginal(type));
    }

    /**
     * getReader and getWriter return the TrackedReader and TrackedWriter built by the
     * DatabaseScope constructor.
     */
    @Override
    public DatabaseReader getReader() {
        return (TrackedReader) this.secondary;
    }

    @Override
    public boolean isDenotable(TypeConstructorMarker constructor) {
        return CallableFactory.isDenotableConstructor(constructor);
    }

    @Override
    public boolean dependsOn(TypeParameterMarker parameter, TypeConstructorMarker constructor) {
        return CallableFactory.dependsOn(parameter, constructor);
    }

    @Override
    public ConcreteSimpleType asConcreteSimpleType(AbstractType type) {
        return CallableFactory.asSimpleType(type);
    }

    @Override
    public TypeExtension getExtension() {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public boolean hasCapturedFlag(CapturedTypeMarker captured) {
        return CallableFactory.hasCapturedFlag(captured);
    }

    @Override
    public ConcreteSimpleType markedNullable(SimpleTypeMarker type) {
        return CallableFactory.withNullability(type, true);
    }

    @Override
    public SimpleTypeMarker markedNotNull(SimpleTypeMarker type) {
        return CallableFactory.withNullability(type, false);
    }

    @Override
    public boolean isClassifier(TypeConstructorMarker constructor) {
        return CallableFactory.isClassifierConstructor(constructor);
    }

    @Override
    public ConcreteSimpleType upperBound(FlexibleTypeMarker type) {
        return CallableFactory.upperBound(type);
    }

    @Override
    public boolean isOriginalHolder(SimpleTypeMarker type) {
        type.getClass();
        return CallableFactory.asOriginalHolder(type) != null;
    }

    /**
     * Levels from TRIM_MEMORY_BACKGROUND upward trim the cache to a target of -1, below any size.
     * Levels from TRIM_MEMORY_RUNNING_LOW up to but excluding TRIM_MEMORY_UI_HIDDEN halve it, and
     * every other level leaves it alone. With the platform constants, level 15 trims a cache of
     * size 800 to 400, while levels 5 and 20 return early.
     */
    @Override
    public void trimMemory(int level) {
        LruCacheBase cache = (BitmapLruCache) this.secondary;
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            cache.trimToSize(-1);
            return;
        }
        if (ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW > level || level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            return;
        }
        int size;
        // The size is read under the cache's lock; trimToSize then runs after the lock is
        // released.
        synchronized ((CacheLock) cache.lock) {
            size = cache.size;
        }
        cache.trimToSize(size / 2);
    }

    @Override
    public ConcreteSimpleType lowerBound(FlexibleTypeMarker type) {
        return CallableFactory.lowerBound(type);
    }

    @Override
    public void verifyType(SimpleTypeMarker type) {
        CallableFactory.verifyType(type);
    }

    /**
     * A ConcreteType is its own argument list and is indexed through CallableFactory. A
     * TypeArgumentList is indexed directly, and a null element throws NullPointerException. Any
     * other list type is reported through Logger.failWithClass with its class, and null is
     * returned only if that call returns.
     */
    @Override
    public TypeArgumentMarker getArgumentAt(TypeArgumentListMarker list, int i) {
        list.getClass();
        if (list instanceof ConcreteType) {
            return CallableFactory.getArgument((TypeMarker) list, i);
        }
        if (list instanceof TypeArgumentList) {
            Object obj = ((TypeArgumentList) list).get(i);
            obj.getClass();
            return (TypeArgumentMarker) obj;
        }
        StringBuilder sb = new StringBuilder("unknown type argument list type: ").append(list);
        Class cls = list.getClass();
        Logger.failWithClass(sb, Reflection.FACTORY.classOf(cls));
        return null;
    }

    @Override
    public int parameterCount(TypeConstructorMarker constructor) {
        return CallableFactory.parameterCount(constructor);
    }

    /**
     * Forwards a transport failure to the ResultCallback in primary along with the parser in
     * secondary. Anything the callback throws is handed to CallableUtils.throwIfFatal and then
     * printed, so it leaves this method only if throwIfFatal rethrows it.
     */
    @Override
    public void onFailure(HttpCall call, IOException exception) {
        try {
            ((ResultCallback) this.primary).onError((ResponseParser) this.secondary, exception);
        } catch (Throwable th) {
            CallableUtils.throwIfFatal(th);
            th.printStackTrace();
        }
    }

    /**
     * Parsing runs first. If it throws, onError receives that throwable and onResult is never
     * called, so a response reaches onError or onResult, never both. A throwable from onResult is
     * only printed; it is not passed to onError.
     */
    @Override
    public void onResponse(HttpCall call, HttpResponse response) {
        ResultCallback callback = (ResultCallback) this.primary;
        ResponseParser parser = (ResponseParser) this.secondary;
        ParsedResponse parsed;
        try {
            parsed = parser.parse(response);
        } catch (Throwable th) {
            CallableUtils.throwIfFatal(th);
            try {
                callback.onError(parser, th);
            } catch (Throwable th2) {
                CallableUtils.throwIfFatal(th2);
                th2.printStackTrace();
            }
            return;
        }
        try {
            callback.onResult(parser, parsed);
        } catch (Throwable th) {
            CallableUtils.throwIfFatal(th);
            th.printStackTrace();
        }
    }

    @Override
    public boolean isComposite(TypeConstructorMarker constructor) {
        return CallableFactory.isCompositeConstructor(constructor);
    }

    @Override
    public int argumentCount(TypeMarker type) {
        return CallableFactory.argumentCount(type);
    }

    @Override
    public DatabaseWriter getWriter() {
        return (TrackedWriter) this.primary;
    }

    @Override
    public boolean isConcreteCaptured(CapturedTypeMarker captured) {
        return captured instanceof ConcreteCapturedType;
    }

    @Override
    public TypeArgumentMarker getArgument(TypeMarker type, int i) {
        return CallableFactory.getArgument(type, i);
    }

    /**
     * Mirrors lowerBoundIfFlexible with the upper bound. The pair feeds hasMismatchedNullability
     * and hasMismatchedConstructors.
     */
    @Override
    public SimpleTypeMarker upperBoundIfFlexible(TypeMarker type) {
        type.getClass();
        ConcreteFlexibleType flexibleType = CallableFactory.asFlexibleType(type);
        if (flexibleType != null) {
            ConcreteSimpleType upper = CallableFactory.upperBound(flexibleType);
            if (upper != null) {
                return upper;
            }
        }
        ConcreteSimpleType simpleType = CallableFactory.asSimpleType(type);
        simpleType.getClass();
        return simpleType;
    }

    @Override
    public boolean isBottomType(SimpleTypeMarker type) {
        return CallableFactory.isBottomConstructor(CallableFactory.typeConstructor(type));
    }

    @Override
    public CapturedTypeMarker captureOf(ConcreteType type) {
        return CallableFactory.asCapturedType(this, type);
    }

    /**
     * True when the lower and upper bounds have different constructors, compared through
     * CoreUtils.areEqual.
     */
    @Override
    public boolean hasMismatchedConstructors(TypeMarker type) {
        type.getClass();
        return !CoreUtils.areEqual(CallableFactory.typeConstructor(lowerBoundIfFlexible(type)), CallableFactory.typeConstructor(upperBoundIfFlexible(type)));
    }

    /**
     * Bitmaps no larger than the LRU's maxSize go into the LRU with their measured size. A larger
     * bitmap cannot fit there, so any existing LRU entry under the same key is removed and the
     * cache size is reduced by that entry's size. The bitmap then goes to the WeakImageCache in
     * primary instead; for example, with maxSize 1000, a bitmap measuring 1500 skips the LRU and
     * is kept only weakly.
     */
    @Override
    public void putCached(CacheKey key, Bitmap bitmap, Map extras) {
        int size = Serialization.bitmapSize(bitmap);
        LruCacheBase cache = (BitmapLruCache) this.secondary;
        int maxSize;
        synchronized ((CacheLock) cache.lock) {
            maxSize = cache.maxSize;
        }
        BitmapLruCache lruCache = (BitmapLruCache) this.secondary;
        if (size <= maxSize) {
            lruCache.put(key, new SizedImage(bitmap, extras, size));
            return;
        }
        lruCache.getClass();
        Object removed;
        // Removal and size adjustment happen together under the lock, so no other thread sees the
        // entry gone while its size is still counted. entryRemoved is called after the lock is
        // released, with a null new value.
        synchronized ((CacheLock) lruCache.lock) {
            removed = ((MapHolder) lruCache.entries).map.remove(key);
            if (removed != null) {
                lruCache.size -= lruCache.sizeOf(key, removed);
            }
        }
        if (removed != null) {
            lruCache.entryRemoved(key, removed, null);
        }
        ((WeakImageCache) this.primary).put(key, bitmap, extras, size);
    }

    /**
     * Cancels the PendingTask in secondary; the kind 21 holder pairs that task with the
     * continuation that complete resumes.
     */
    @Override
    public void cancel() {
        PendingTask.cancel((PendingTask) this.secondary);
    }

    @Override
    public boolean isStarArgument(TypeArgumentMarker argument) {
        return CallableFactory.isStarArgument(argument);
    }

    @Override
    public boolean isMarkedNullable(TypeMarker type) {
        return CallableFactory.isMarkedNullable(type);
    }

    /**
     * Same dispatch as getArgumentAt, except the direct case tests for SimpleTypeMarker. An
     * unknown list type is reported, and 0 is returned only if the report returns.
     */
    @Override
    public int argumentListSize(TypeArgumentListMarker list) {
        list.getClass();
        if (list instanceof SimpleTypeMarker) {
            return CallableFactory.argumentCount((TypeMarker) list);
        }
        if (list instanceof TypeArgumentList) {
            return ((TypeArgumentList) list).size();
        }
        StringBuilder sb = new StringBuilder("unknown type argument list type: ").append(list);
        Class cls = list.getClass();
        Logger.failWithClass(sb, Reflection.FACTORY.classOf(cls));
        return 0;
    }

    @Override
    public void recordConstructor(SimpleTypeMarker type, TypeConstructorMarker constructor) {
    }

    @Override
    public TypeVariance argumentVariance(TypeArgumentMarker argument) {
        return CallableFactory.argumentVariance(argument);
    }

    @Override
    public TypeArgumentListMarker argumentList(SimpleTypeMarker type) {
        return CallableFactory.argumentList(type);
    }

    /**
     * Setting the initial expanded child count to Integer.MAX_VALUE makes the group show all its
     * children. The adapter's sync runnable is removed before it is posted, so repeated clicks
     * leave one pending sync. Returning true marks the click as handled.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        ((PreferenceGroup) this.primary).mInitialExpandedChildrenCount = Integer.MAX_VALUE;
        PreferenceListAdapter adapter = (PreferenceListAdapter) this.secondary;
        Handler handler = adapter.handler;
        SyncTask task = adapter.syncRunnable;
        handler.removeCallbacks(task);
        handler.post(task);
        return true;
    }

    @Override
    public TypeSubstitutor substitutorFor(SimpleTypeMarker type) {
        return CallableFactory.substitutorFor(this, type);
    }

    @Override
    public void inspectFlexible(TypeMarker type) {
        type.getClass();
        CallableFactory.asFlexibleType(type);
    }

    @Override
    public TypeMarker argumentType(TypeArgumentMarker argument) {
        return CallableFactory.argumentType(this, argument);
    }

    @Override
    public TypeMarker refineType(TypeMarker type) {
        return CallableFactory.refineType(this, type);
    }

    @Override
    public boolean isTypeParameter(TypeConstructorMarker constructor) {
        return CallableFactory.isTypeParameterConstructor(constructor);
    }

    @Override
    public CapturedConstructorMarker capturedConstructor(CapturedTypeMarker captured) {
        return CallableFactory.capturedConstructor(captured);
    }

    @Override
    public boolean isErrorType(TypeMarker type) {
        return CallableFactory.isErrorType(type);
    }

    /**
     * An empty list is reported through Diagnostics.illegalState, and a single type is returned as
     * it is. Otherwise each type contributes its lower bound if flexible, or itself if simple, and
     * any error type turns the result into an error type naming the whole list. If any input was
     * flexible, the result is a flexible type built from the intersection of the collected lower
     * bounds and the intersection of every input's upperBoundOf. For example, [A, (B..C)] takes
     * that branch with lower bounds A and B. Without flexible inputs the simple types are
     * intersected directly.
     */
    @Override
    public TypeMarker intersectTypes(ArrayList types) {
        int size = types.size();
        if (size == 0) {
            Diagnostics.illegalState("Expected some types");
            return null;
        }
        if (size == 1) {
            return (UnwrappedType) IterableUtils.single(types);
        }
        ArrayList simpleTypes = new ArrayList(CollectionUtils.sizeOrDefault(types, 10));
        boolean hasError = false;
        boolean hasFlexible = false;
        for (UnwrappedType type : (ArrayList<UnwrappedType>) types) {
            hasError = hasError || SettingsUtils.isError(type);
            ConcreteSimpleType simpleType;
            if (type instanceof ConcreteSimpleType) {
                simpleType = (ConcreteSimpleType) type;
            } else {
                // A type that is neither simple nor flexible ends the method through
                // Diagnostics.noWhenBranch before the error check is reached.
                if (!(type instanceof ConcreteFlexibleType)) {
                    Diagnostics.noWhenBranch();
                    return null;
                }
                simpleType = ((ConcreteFlexibleType) type).lowerBound;
                hasFlexible = true;
            }
            simpleTypes.add(simpleType);
        }
        if (hasError) {
            String[] strArr = {types.toString()};
            return ErrorTypes.createErrorType(ErrorKind.INTERSECTION_OF_ERROR_TYPES, Arrays.copyOf(strArr, strArr.length));
        }
        IntersectionBuilder builder = IntersectionBuilder.INSTANCE;
        if (hasFlexible) {
            ArrayList upperTypes = new ArrayList(CollectionUtils.sizeOrDefault(types, 10));
            Iterator it = types.iterator();
            while (it.hasNext()) {
                upperTypes.add(FlexibleTypes.upperBoundOf((UnwrappedType) it.next()));
            }
            return CoreUtils.flexibleType(builder.intersect(simpleTypes), builder.intersect(upperTypes));
        }
        return builder.intersect(simpleTypes);
    }

    /**
     * Each dispatch method first forwards the event, with flag set to true, to the dispatcher of
     * the parent fragment's registry. The event therefore climbs the whole chain of parents before
     * this registry's listener list in secondary is walked.
     */
    public void dispatchStarted(FolderFragmentRef fragment, boolean flag) {
        FolderFragmentRef parent = ((FragmentRegistry) this.primary).parentFragment;
        if (parent != null) {
            TaggedHolder parentPe = parent.getParentRegistry().lifecycleDispatcher;
            parentPe.dispatchStarted(fragment, true);
        }
        // The CopyOnWriteArrayList iterator walks a snapshot, so listeners added or removed during
        // dispatch do not disturb this loop.
        Iterator it = ((CopyOnWriteArrayList) this.secondary).iterator();
        while (it.hasNext()) {
            CallbackEntry client = (CallbackEntry) it.next();
            if (flag) {
                client.getClass();
                continue;
            }
        }
    }

    /**
     * Same parent-first forwarding as dispatchStarted, here for the pre-attach event; the registry
     * is read once and reused for the parent lookup.
     */
    public void dispatchPreAttached(FolderFragmentRef fragment, boolean flag) {
        FragmentRegistry registry = (FragmentRegistry) this.primary;
        FolderFragmentRef parent = registry.parentFragment;
        if (parent != null) {
            TaggedHolder parentPe = parent.getParentRegistry().lifecycleDispatcher;
            parentPe.dispatchPreAttached(fragment, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.secondary).iterator();
        while (it.hasNext()) {
            CallbackEntry client = (CallbackEntry) it.next();
            if (flag) {
                client.getClass();
                continue;
            }
        }
    }

    public void dispatchResumed(FolderFragmentRef fragment, boolean flag) {
        FolderFragmentRef parent = ((FragmentRegistry) this.primary).parentFragment;
        if (parent != null) {
            TaggedHolder parentPe = parent.getParentRegistry().lifecycleDispatcher;
            parentPe.dispatchResumed(fragment, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.secondary).iterator();
        while (it.hasNext()) {
            CallbackEntry client = (CallbackEntry) it.next();
            if (flag) {
                client.getClass();
                continue;
            }
        }
    }

    public void dispatchPaused(FolderFragmentRef fragment, boolean flag) {
        FolderFragmentRef parent = ((FragmentRegistry) this.primary).parentFragment;
        if (parent != null) {
            TaggedHolder parentPe = parent.getParentRegistry().lifecycleDispatcher;
            parentPe.dispatchPaused(fragment, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.secondary).iterator();
        while (it.hasNext()) {
            CallbackEntry client = (CallbackEntry) it.next();
            if (flag) {
                client.getClass();
                continue;
            }
        }
    }

    public void dispatchStopped(FolderFragmentRef fragment, boolean flag) {
        FolderFragmentRef parent = ((FragmentRegistry) this.primary).parentFragment;
        if (parent != null) {
            TaggedHolder parentPe = parent.getParentRegistry().lifecycleDispatcher;
            parentPe.dispatchStopped(fragment, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.secondary).iterator();
        while (it.hasNext()) {
            CallbackEntry client = (CallbackEntry) it.next();
            if (flag) {
                client.getClass();
                continue;
            }
        }
    }

    public void dispatchViewDestroyed(FolderFragmentRef fragment, boolean flag) {
        FolderFragmentRef parent = ((FragmentRegistry) this.primary).parentFragment;
        if (parent != null) {
            TaggedHolder parentPe = parent.getParentRegistry().lifecycleDispatcher;
            parentPe.dispatchViewDestroyed(fragment, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.secondary).iterator();
        while (it.hasNext()) {
            CallbackEntry client = (CallbackEntry) it.next();
            if (flag) {
                client.getClass();
                continue;
            }
        }
    }

    /**
     * Same parent-first forwarding for the attach event; recursion stops at a registry whose
     * parentFragment is null.
     */
    public void dispatchAttached(FolderFragmentRef fragment, boolean flag) {
        FragmentRegistry registry = (FragmentRegistry) this.primary;
        FolderFragmentRef parent = registry.parentFragment;
        if (parent != null) {
            TaggedHolder parentPe = parent.getParentRegistry().lifecycleDispatcher;
            parentPe.dispatchAttached(fragment, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.secondary).iterator();
        while (it.hasNext()) {
            CallbackEntry client = (CallbackEntry) it.next();
            if (flag) {
                client.getClass();
                continue;
            }
        }
    }

    public void dispatchDestroyed(FolderFragmentRef fragment, boolean flag) {
        FolderFragmentRef parent = ((FragmentRegistry) this.primary).parentFragment;
        if (parent != null) {
            TaggedHolder parentPe = parent.getParentRegistry().lifecycleDispatcher;
            parentPe.dispatchDestroyed(fragment, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.secondary).iterator();
        while (it.hasNext()) {
            CallbackEntry client = (CallbackEntry) it.next();
            if (flag) {
                client.getClass();
                continue;
            }
        }
    }

    public void dispatchDetached(FolderFragmentRef fragment, boolean flag) {
        FolderFragmentRef parent = ((FragmentRegistry) this.primary).parentFragment;
        if (parent != null) {
            TaggedHolder parentPe = parent.getParentRegistry().lifecycleDispatcher;
            parentPe.dispatchDetached(fragment, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.secondary).iterator();
        while (it.hasNext()) {
            CallbackEntry client = (CallbackEntry) it.next();
            if (flag) {
                client.getClass();
                continue;
            }
        }
    }

    /**
     * The bundle is passed unchanged to every parent dispatcher up the chain.
     */
    public void dispatchSaveInstanceState(FolderFragmentRef fragment, Bundle bundle, boolean flag) {
        FolderFragmentRef parent = ((FragmentRegistry) this.primary).parentFragment;
        if (parent != null) {
            TaggedHolder parentPe = parent.getParentRegistry().lifecycleDispatcher;
            parentPe.dispatchSaveInstanceState(fragment, bundle, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.secondary).iterator();
        while (it.hasNext()) {
            CallbackEntry client = (CallbackEntry) it.next();
            if (flag) {
                client.getClass();
                continue;
            }
        }
    }

    public void dispatchPreCreated(FolderFragmentRef fragment, boolean flag) {
        FolderFragmentRef parent = ((FragmentRegistry) this.primary).parentFragment;
        if (parent != null) {
            TaggedHolder parentPe = parent.getParentRegistry().lifecycleDispatcher;
            parentPe.dispatchPreCreated(fragment, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.secondary).iterator();
        while (it.hasNext()) {
            CallbackEntry client = (CallbackEntry) it.next();
            if (flag) {
                client.getClass();
                continue;
            }
        }
    }

    public void dispatchActivityCreated(FolderFragmentRef fragment, boolean flag) {
        FolderFragmentRef parent = ((FragmentRegistry) this.primary).parentFragment;
        if (parent != null) {
            TaggedHolder parentPe = parent.getParentRegistry().lifecycleDispatcher;
            parentPe.dispatchActivityCreated(fragment, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.secondary).iterator();
        while (it.hasNext()) {
            CallbackEntry client = (CallbackEntry) it.next();
            if (flag) {
                client.getClass();
                continue;
            }
        }
    }

    /**
     * The view is null-checked before any forwarding, so a null view fails even when a parent
     * exists. Callbacks are acted on only at the level reached with flag false.
     */
    public void dispatchViewCreated(FolderFragmentRef fragment, View view, boolean flag) {
        view.getClass();
        FolderFragmentRef parent = ((FragmentRegistry) this.primary).parentFragment;
        if (parent != null) {
            TaggedHolder parentPe = parent.getParentRegistry().lifecycleDispatcher;
            parentPe.dispatchViewCreated(fragment, view, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.secondary).iterator();
        while (it.hasNext()) {
            CallbackEntry client = (CallbackEntry) it.next();
            if (flag) {
                client.getClass();
                continue;
            }
            TaggedHolder callback = client.callback;
            FragmentRegistry registry = (FragmentRegistry) this.primary;
            // A callback waiting for this fragment unregisters itself and moves the view into its container.
            if (fragment == (FolderFragmentRef) callback.primary) {
                TaggedHolder dispatcher = registry.lifecycleDispatcher;
                dispatcher.getClass();
                // The dispatcher's listener list is locked while the matching entry is found by
                // callback identity and removed, so only the first entry for that callback goes.
                // The snapshot iterator above still finishes over the old contents.
                synchronized ((CopyOnWriteArrayList) dispatcher.secondary) {
                    CopyOnWriteArrayList listeners = (CopyOnWriteArrayList) dispatcher.secondary;
                    int size = listeners.size();
                    for (int i = 0; i < size; i++) {
                        if (((CallbackEntry) listeners.get(i)).callback == callback) {
                            listeners.remove(i);
                            break;
                        }
                    }
                }
                // The view is handed to ContainerHelper with the FrameLayout that the kind 6
                // callback holds in secondary.
                ContainerHelper.addViewToContainer(view, (FrameLayout) callback.secondary);
            }
        }
    }

    public void dispatchCreated(FolderFragmentRef fragment, boolean flag) {
        FolderFragmentRef parent = ((FragmentRegistry) this.primary).parentFragment;
        if (parent != null) {
            TaggedHolder parentPe = parent.getParentRegistry().lifecycleDispatcher;
            parentPe.dispatchCreated(fragment, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.secondary).iterator();
        while (it.hasNext()) {
            CallbackEntry client = (CallbackEntry) it.next();
            if (flag) {
                client.getClass();
                continue;
            }
        }
    }

    /**
     * The callback fills a SignatureBuilder with parameter and return pairs; the first element of
     * each pair is a descriptor string and the second a TypeInfo. The key is the primary string, a
     * dot, the name and the descriptor-style signature. For example, primary "p", name "get", one
     * parameter "I" and return "V" give "p.get(I)V". A later call producing the same key replaces
     * the earlier entry.
     */
    public void addSignature(String name, String str2, BuilderCallback callback) {
        Map map = ((MapHolder) this.secondary).map;
        SignatureBuilder builder = new SignatureBuilder(this, name, str2);
        callback.invoke(builder);
        String jvmDescriptor = (String) this.primary;
        ArrayList parameters = builder.parameters;
        ArrayList descriptors = new ArrayList(CollectionUtils.sizeOrDefault(parameters, 10));
        Iterator it = parameters.iterator();
        while (it.hasNext()) {
            ValuePair pair = (ValuePair) it.next();
            descriptors.add((String) pair.first);
        }
        String returnType = (String) builder.returnType.first;
        returnType.getClass();
        // Single-character return types are kept as they are; longer ones go through
        // HashCombiner.wrap with 'L' and ';'.
        String returnDescriptor = returnType.length() > 1 ? HashCombiner.wrap(';', "L", returnType) : returnType;
        String signature = name + '(' + IterableUtils.joinToString(descriptors, "", null, null, Transformers.IDENTITY, 30) + ')' + returnDescriptor;
        String key = jvmDescriptor + '.' + signature;
        TypeInfo returnInfo = (TypeInfo) builder.returnType.second;
        ArrayList parameterInfos = new ArrayList(CollectionUtils.sizeOrDefault(parameters, 10));
        Iterator it2 = parameters.iterator();
        while (it2.hasNext()) {
            parameterInfos.add((TypeInfo) ((ValuePair) it2.next()).second);
        }
        map.put(key, new SignatureEntry(returnInfo, parameterInfos, builder.extra));
    }

    /**
     * Only the SparseIntArray in primary is cleared; the one in secondary, created by the
     * no-argument constructor, keeps its contents.
     */
    public void clear() {
        ((SparseIntArray) this.primary).clear();
    }

    /**
     * Once a channel is stored in secondary the method returns at once, so repeated calls on one
     * holder do not lock again. Otherwise parent directories are created and the ".lck" file from
     * the String constructor is opened for writing. FileChannel.lock then blocks until an
     * exclusive lock on that file is granted.
     */
    public void acquireLock() throws IOException {
        String lockPath = (String) this.primary;
        if (((FileChannel) this.secondary) == null) {
            try {
                File file = new File(lockPath);
                File parentFile = file.getParentFile();
                if (parentFile != null) {
                    parentFile.mkdirs();
                }
                FileChannel channel = new FileOutputStream(file).getChannel();
                this.secondary = channel;
                if (channel != null) {
                    channel.lock();
                }
            } catch (Throwable th) {
                // On any failure, whatever channel was opened is closed and secondary is cleared,
                // so a later call starts over. The failure then surfaces as IllegalStateException
                // naming the path, with the cause attached.
                FileChannel fileChannel = (FileChannel) this.secondary;
                if (fileChannel != null) {
                    fileChannel.close();
                }
                this.secondary = null;
                throw new IllegalStateException(Caller.concat("Unable to lock file: '", lockPath, "'."), th);
            }
        }
    }

    public TypeCheckState newTypeCheckState() {
        TypePreparer preparer = TypePreparer.DEFAULT;
        TypeRefiner refiner = TypeRefiner.DEFAULT;
        return new TypeCheckState(true, true, true, this, refiner, preparer);
    }

    /**
     * Returns the holder's original when one is present and non-null; otherwise the type itself is
     * cast to ConcreteType.
     */
    public ConcreteType unwrapOriginal(SimpleTypeMarker type) {
        OriginalTypeHolder holder = CallableFactory.asOriginalHolder(type);
        if (holder != null) {
            ConcreteSimpleType original = holder.original;
            if (original != null) {
                return original;
            }
        }
        return (ConcreteType) type;
    }

    /**
     * Attaches the registry first if needed, then requires the owner's lifecycle to be below
     * STARTED and the registry not yet restored. The saved state lives under a fixed key. A null
     * or keyless outer bundle restores nothing and leaves restoredState null, while a key present
     * with no bundle behind it is reported through RecordHandler.reportMissing. Setting restored
     * last is what lets consumeRestoredStateForKey run.
     */
    public void performRestore(Bundle bundle) {
        SavedStateRegistryImpl registry = (SavedStateRegistryImpl) this.primary;
        LifecycleOwnerRef owner = registry.owner;
        if (!registry.attached) {
            registry.performAttach();
        }
        LifecycleState currentState = owner.getLifecycle().getCurrentState();
        if (currentState.compareTo(LifecycleState.STARTED) < 0) {
            if (registry.restored) {
                Diagnostics.illegalState("SavedStateRegistry was already restored.");
                return;
            }
            Bundle restored;
            if (bundle == null || !bundle.containsKey("androidx.lifecycle.BundlableSavedStateRegistry.key")) {
                restored = null;
            } else {
                restored = bundle.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
                if (restored == null) {
                    RecordHandler.reportMissing("androidx.lifecycle.BundlableSavedStateRegistry.key");
                    // If reportMissing returns, throw null raises NullPointerException here.
                    throw null;
                }
            }
            registry.restoredState = restored;
            registry.restored = true;
            return;
        }
        Logger.failWithState(currentState, "performRestore cannot be called when owner is ");
    }

    /**
     * State not yet consumed is copied in first so that it survives another save round. Each
     * provider's bundle is then written under its own key and replaces any restored entry with
     * that key. The outer bundle receives the result only when it holds something.
     */
    public void performSave(Bundle bundle) {
        SavedStateRegistryImpl registry = (SavedStateRegistryImpl) this.primary;
        ValuePair[] pairs = new ValuePair[0];
        Bundle saved = SavedStateHelper.bundleOf(Arrays.copyOf(pairs, 0));
        Bundle restoredState = registry.restoredState;
        if (restoredState != null) {
            saved.putAll(restoredState);
        }
        synchronized (registry.lock) {
            OpenHashMap providers = registry.providers;
            Object[] keys = providers.keys;
            Object[] values = providers.values;
            long[] metadata = providers.metadata;
            int length = metadata.length - 2;
            if (length >= 0) {
                int i = 0;
                // Walks the table eight slots at a time; a clear high bit marks a filled slot.
                while (true) {
                    long group = metadata[i];
                    // Groups in which every byte has its high bit set and its low bit clear are
                    // skipped without visiting their slots.
                    if (((~group) << 7 & group & 0x8080808080808080L) != -9187201950435737472L) {
                        // For every group but the last, i - length is negative, so the shift gives
                        // 0 and all 8 slots are visited; when i equals length it gives 1, so the
                        // final group visits 7 and the loop ends there. The slot index is i * 8 +
                        // j, so i = 2, j = 3 reads slot 19. group is shifted right by 8 after each
                        // slot so that its low byte always describes slot j.
                        int slotsInGroup = 8 - ((~(i - length)) >>> 31);
                        for (int j = 0; j < slotsInGroup; j++) {
                            if ((0xffL & group) < 128L) {
                                int index = (i << 3) + j;
                                String key = (String) keys[index];
                                Bundle state = ((SavedStateProvider) values[index]).saveState();
                                key.getClass();
                                saved.putBundle(key, state);
                            }
                            group >>= 8;
                        }
                        if (slotsInGroup != 8) {
                            break;
                        }
                    }
                    if (i == length) {
                        break;
                    } else {
                        i++;
                    }
                }
            }
        }
        if (!saved.isEmpty()) {
            bundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", saved);
        }
    }

    /**
     * Probes the provider table for key under the registry lock. Finding the key throws
     * IllegalArgumentException; reaching a group that shows the key absent stores the provider
     * through providers.set. The low 7 bits of the mixed hash are the tag compared with each
     * slot's metadata byte, and the probe starts at the upper bits masked by capacity.
     */
    public void registerProvider(String key, SavedStateProvider provider) {
        SavedStateRegistryImpl registry = (SavedStateRegistryImpl) this.primary;
        synchronized (registry.lock) {
            OpenHashMap providers = registry.providers;
            int hashCode = key.hashCode() * (-862048943);
            int mixed = hashCode ^ (hashCode << 16);
            int lowBits = mixed & 0x7f;
            int mask = providers.capacity;
            int probe = (mixed >>> 7) & mask;
            int step = 0;
            while (true) {
                long[] metadata = providers.metadata;
                int index = probe >> 3;
                int shift = (probe & 7) << 3;
                long low = metadata[index] >>> shift;
                // The eight metadata bytes starting at probe may straddle two longs, so the next
                // long supplies the high bytes. When shift is 0, the mask ((-shift) >> 63) is 0
                // and drops that term. Java takes long shift counts mod 64, so << 64 would
                // otherwise leave the whole next word in place.
                long group = ((metadata[index + 1] << (64 - shift)) & ((-(long) shift) >> 63)) | low;
                long matches = (lowBits * 72340172838076673L) ^ group;
                // After the XOR, a byte is zero where its tag equals lowBits, and this expression
                // sets the high bit of such bytes. Each candidate is confirmed by comparing keys.
                // Trailing zeros divided by 8 give the byte offset added to probe.
                long candidates = (~matches) & (matches - 72340172838076673L) & 0x8080808080808080L;
                while (true) {
                    int slot;
                    if (candidates != 0L) {
                        slot = ((Long.numberOfTrailingZeros(candidates) >> 3) + probe) & mask;
                        if (!CoreUtils.areEqual(providers.keys[slot], key)) {
                            candidates &= candidates - 1L;
                            continue;
                        }
                    } else {
                        // With no candidate left, a group without the tested pattern sends the
                        // probe on by a growing stride of 8, then 16, then 24 slots, wrapping
                        // through the mask. Otherwise the key is absent and slot becomes -1.
                        if ((group & ((~group) << 6) & 0x8080808080808080L) == 0L) {
                            step += 8;
                            probe = (probe + step) & mask;
                            break;
                        }
                        slot = -1;
                    }
                    if (slot >= 0) {
                        throw new IllegalArgumentException("SavedStateProvider with the given key is already registered");
                    }
                    registry.providers.set(key, provider);
                    return;
                }
            }
        }
    }

    /**
     * Allowed only while allowingSavingState is true; otherwise Diagnostics.illegalState is
     * called. The RecreatorProvider is created once and reused on later calls.
     * RecreatableComponent must have a no-argument constructor, which is checked by reflection
     * before its name is added. The LinkedHashSet keeps one copy of the name, in insertion order,
     * however often this runs.
     */
    public void registerForRecreation() {
        if (((SavedStateRegistryImpl) this.primary).allowingSavingState) {
            this.secondary = (RecreatorProvider) this.secondary == null ? new RecreatorProvider(this) : (RecreatorProvider) this.secondary;
            try {
                RecreatableComponent.class.getDeclaredConstructor(new Class[0]);
            } catch (NoSuchMethodException e) {
                StringBuilder sb = new StringBuilder();
                sb.append("Class ");
                sb.append(RecreatableComponent.class.getSimpleName());
                sb.append(" must have default constructor in order to be automatically recreated");
                throw new IllegalArgumentException(sb.toString(), e);
            }
            RecreatorProvider provider = (RecreatorProvider) this.secondary;
            if (provider != null) {
                String name = RecreatableComponent.class.getName();
                ((LinkedHashSet) provider.classNames).add(name);
            }
            return;
        }
        Diagnostics.illegalState("Can not perform this action after onSaveInstanceState");
    }

    /**
     * Tries an insert first and returns its value. An SQLException whose message contains "unique"
     * or either of the two code strings is treated as a conflict: the RecordHandler in secondary
     * updates the entity and -1 is returned. A null message or any other failure is rethrown
     * unchanged.
     */
    public long upsert(DbConnection connection, Object entity) {
        try {
            return ((Serialization) this.primary).insert(connection, entity);
        } catch (SQLException e) {
            String message = e.getMessage();
            if (message == null) {
                throw e;
            }
            if (!TextMatcher.contains(message, "unique", true) && !TextMatcher.contains(message, "2067", false) && !TextMatcher.contains(message, "1555", false)) {
                throw e;
            }
            ((RecordHandler) this.secondary).update(connection, entity);
            return -1L;
        }
    }

    /**
     * secondary is a cursor into the extension iterator in primary, primed by the
     * ExtendableMessage constructor. Entries are written in iteration order until one has number
     * >= end; that entry stays in secondary for the next call. For example, with extensions 5, 10
     * and 20, writeUntil(12) writes 5 and 10 and leaves 20 pending. Once the iterator runs out,
     * secondary becomes null and later calls write nothing.
     */
    public void writeUntil(int end, CodedOutput output) {
        Iterator iterator = (Iterator) this.primary;
        while (true) {
            Map.Entry entry = (Map.Entry) this.secondary;
            if (entry == null || ((ExtensionDescriptor) entry.getKey()).number >= end) {
                return;
            }
            ExtensionDescriptor descriptor = (ExtensionDescriptor) ((Map.Entry) this.secondary).getKey();
            Object value = ((Map.Entry) this.secondary).getValue();
            FieldType fieldType = descriptor.fieldType;
            int number = descriptor.number;
            if (descriptor.repeated) {
                for (Object element : (List) value) {
                    // Group fields are framed by a start tag of wire type 3 and an end tag of wire
                    // type 4, with the message written between them. A repeated field gets a tag
                    // per element.
                    if (fieldType == FieldType.GROUP) {
                        MessageBase message = (MessageBase) element;
                        output.writeTag(number, 3);
                        message.writeTo(output);
                        output.writeTag(number, 4);
                        continue;
                    }
                    output.writeTag(number, fieldType.wireType);
                    FieldSet.writeElement(output, fieldType, element);
                }
            } else if (fieldType == FieldType.GROUP) {
                MessageBase message = (MessageBase) value;
                output.writeTag(number, 3);
                message.writeTo(output);
                output.writeTag(number, 4);
            } else {
                output.writeTag(number, fieldType.wireType);
                FieldSet.writeElement(output, fieldType, value);
            }
            if (iterator.hasNext()) {
                this.secondary = (Map.Entry) iterator.next();
                continue;
            }
            this.secondary = null;
        }
    }

    /**
     * Resumes the NamesPair continuation stored by the kind 21 constructor with
     * UnitValue.INSTANCE.
     */
    @Override
    public void complete() {
        ((NamesPair) this.primary).resume(UnitValue.INSTANCE);
    }

    /**
     * Legal only after performRestore has set restored. Each key's bundle is handed out once and
     * then removed, so a second call for the same key returns null. When the last key is taken,
     * restoredState drops to null. A key present with no bundle is reported through
     * RecordHandler.reportMissing.
     */
    public Bundle consumeRestoredStateForKey(String key) {
        Bundle bundle;
        SavedStateRegistryImpl registry = (SavedStateRegistryImpl) this.primary;
        if (registry.restored) {
            Bundle restoredState = registry.restoredState;
            if (restoredState == null) {
                return null;
            }
            if (restoredState.containsKey(key)) {
                bundle = restoredState.getBundle(key);
                if (bundle == null) {
                    RecordHandler.reportMissing(key);
                    throw null;
                }
            } else {
                bundle = null;
            }
            restoredState.remove(key);
            if (restoredState.isEmpty()) {
                registry.restoredState = null;
            }
            return bundle;
        }
        Diagnostics.illegalState("You can 'consumeRestoredStateForKey' only after the corresponding component has moved to the 'CREATED' state");
        return null;
    }

    @Override
    public UnwrappedType createFlexibleType(ConcreteType lower, ConcreteType upper) {
        return CallableFactory.createFlexibleType(this, lower, upper);
    }

    /**
     * Never returns. It always throws InstantParseException built from the message in primary and
     * the input in secondary, passed through Serialization.truncate with a limit of 64.
     */
    @Override
    public InstantValue toInstant() {
        throw new InstantParseException((String) this.primary + " when parsing an Instant from \"" + Serialization.truncate((CharSequence) this.secondary, 64) + '"');
    }

    /**
     * Kind 22 renders as "<path>: message" from the two PathSource constructors. Kind 24 prints
     * the nine strengthVector entries of the SolverVariable in primary, followed by the variable.
     * With a null primary, as the PriorityRow constructor leaves it, the output is "[ ] null".
     * Every other kind uses Object.toString.
     */
    @Override
    public String toString() {
        switch (kind) {
            case 22:
                return "<" + (String) this.primary + ">: " + (String) this.secondary;
            case 24:
                {
                    SolverVariable variable = (SolverVariable) this.primary;
                    String s = "[ ";
                    if (variable != null) {
                        for (int i = 0; i < 9; i++) {
                            s = new StringBuilder(s).append(((SolverVariable) this.primary).strengthVector[i]).append(" ").toString();
                        }
                    }
                    return new StringBuilder(s).append("] ").append((SolverVariable) this.primary).toString();
                }
            default:
                return super.toString();
        }
    }

    @Override
    public Collection relatedTypes(SimpleTypeMarker type) {
        return CallableFactory.relatedTypes(this, type);
    }

    /**
     * Stores the slots in the order given; forNames uses it with kind 16.
     */
    public TaggedHolder(Object first, int kind, Object second) {
        this.kind = kind;
        this.primary = first;
        this.secondary = second;
    }

    /**
     * Takes the slots in the opposite order from the three-argument constructor: the first
     * argument becomes secondary and the second becomes primary.
     */
    public TaggedHolder(Object second, Object first, int kind, boolean flag) {
        this.kind = kind;
        this.secondary = second;
        this.primary = first;
    }

    /**
     * The source's path is read once at construction, so toString prints the path as it was then.
     */
    public TaggedHolder(PathSource source, String message) {
        kind = 22;
        source.getClass();
        this.primary = source.currentPath();
        this.secondary = message;
    }

    /**
     * Kind 20 holder used by areEqualTypeConstructors. The matcher must be non-null, while the map
     * may be null.
     */
    public TaggedHolder(HashMap map, ConstructorMatcher matcher) {
        kind = 20;
        matcher.getClass();
        this.primary = map;
        this.secondary = matcher;
    }

    /**
     * The message is formatted once here with String.format, so a bad format string throws at
     * construction.
     */
    public TaggedHolder(PathSource source, String format, Object[] args) {
        kind = 22;
        source.getClass();
        this.primary = source.currentPath();
        this.secondary = String.format(format, args);
    }

    /**
     * Kind 27 also builds a nested kind 26 holder on the same registry and keeps it in secondary;
     * any other kind stores only the registry.
     */
    public TaggedHolder(SavedStateRegistryImpl registry, int kind) {
        this.kind = kind;
        switch (kind) {
            case 27:
                this.primary = registry;
                this.secondary = new TaggedHolder(registry, 26);
                return;
            default:
                this.primary = registry;
                return;
        }
    }

    /**
     * Kind 5 lifecycle dispatcher; the copy-on-write list in secondary holds the CallbackEntry
     * listeners that the dispatch methods walk.
     */
    public TaggedHolder(FragmentRegistry registry) {
        kind = 5;
        this.primary = registry;
        this.secondary = new CopyOnWriteArrayList();
    }

    /**
     * Kind 29 records the thread that built the holder alongside the value.
     */
    public TaggedHolder(Object value) {
        kind = 29;
        this.primary = value;
        this.secondary = Thread.currentThread();
    }

    public TaggedHolder(ComponentFactory factory, Context context) {
        kind = 14;
        factory.getClass();
        this.primary = factory;
        this.secondary = context;
    }

    /**
     * Kind 3 sets only the lock path; secondary stays null until acquireLock opens the channel.
     */
    public TaggedHolder(String path) {
        kind = 3;
        this.primary = path.concat(".lck");
    }

    public TaggedHolder(PriorityRow row) {
        kind = 24;
        this.secondary = row;
    }

    /**
     * Kind 25: the LRU receives this holder, and bitmaps too large for it go to the weak cache in
     * primary through putCached.
     */
    public TaggedHolder(int maxSize, WeakImageCache weakCache) {
        kind = 25;
        this.primary = weakCache;
        this.secondary = new BitmapLruCache(maxSize, this);
    }

    /**
     * Kind 18: secondary is a memoized function from StorageManager, labelled for nullability
     * annotation states and built over a kind 21 DispatchFunction that points back at this holder.
     */
    public TaggedHolder(Map states) {
        kind = 18;
        this.primary = states;
        this.secondary = new StorageManager("Java nullability annotation states").memoize(new DispatchFunction(21, this));
    }

    /**
     * Kind 1: the writer and the reader each get their own handle from the scope's driver
     * provider, both created with -1 and true.
     */
    public TaggedHolder(DatabaseScope scope) {
        kind = 1;
        DriverHolder driver;
        this.primary = new TrackedWriter(scope, (driver = (DriverHolder) scope.driver).provider().getWriter(), -1L, true);
        this.secondary = new TrackedReader(scope, driver.provider().getReader(), -1L, true);
    }

    /**
     * Kind 4 holds either a view Animation in primary or, through the next constructor, an
     * AnimatorSet in secondary; the other slot is null.
     */
    public TaggedHolder(Animation animation) {
        kind = 4;
        this.primary = animation;
        this.secondary = null;
    }

    /**
     * The Animator is wrapped in a new AnimatorSet that plays it alone.
     */
    public TaggedHolder(Animator animator) {
        kind = 4;
        this.primary = null;
        AnimatorSet set = new AnimatorSet();
        this.secondary = set;
        set.play(animator);
    }

    public TaggedHolder(int kind) {
        this.kind = kind;
    }

    /**
     * Two-stop variant of the kind 9 layout, with stops at 0 and 1.
     */
    public TaggedHolder(int startColor, int endColor) {
        kind = 9;
        this.primary = new int[]{startColor, endColor};
        this.secondary = new float[]{0.0F, 1.0F};
    }

    /**
     * Three-stop variant, with the centre color at position 0.5.
     */
    public TaggedHolder(int startColor, int centerColor, int endColor) {
        kind = 9;
        this.primary = new int[]{startColor, centerColor, endColor};
        this.secondary = new float[]{0.0F, 0.5F, 1.0F};
    }

    /**
     * Primes the writeUntil cursor with the first extension entry; with no extensions, secondary
     * stays null and writeUntil writes nothing.
     */
    public TaggedHolder(ExtendableMessage message) {
        this.kind = 8;
        FieldSet extensions = message.extensions;
        extensions.getClass();
        Iterator iterator = ((EntrySet) extensions.fields.entrySet()).iterator();
        this.primary = iterator;
        if (iterator.hasNext()) {
            this.secondary = (Map.Entry) iterator.next();
        }
    }

    /**
     * Kind 21: cancel acts on the task in secondary, and complete resumes the continuation in
     * primary, which must be non-null.
     */
    public TaggedHolder(PendingTask task, NamesPair continuation) {
        kind = 21;
        continuation.getClass();
        this.secondary = task;
        this.primary = continuation;
    }

    /**
     * Kind 6 callback matched in dispatchViewCreated: the fragment in primary is compared by
     * identity, and the container in secondary receives the view.
     */
    public TaggedHolder(ContainerHelper helper, FolderFragmentRef fragment, FrameLayout container) {
        kind = 6;
        this.primary = fragment;
        this.secondary = container;
    }

    /**
     * Kind 10 holds two empty SparseIntArrays; clear resets only the one in primary.
     */
    public TaggedHolder() {
        kind = 10;
        this.primary = new SparseIntArray();
        this.secondary = new SparseIntArray();
    }

}
