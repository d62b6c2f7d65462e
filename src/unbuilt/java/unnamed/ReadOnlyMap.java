/*
 * Presents a delegate map as a read-only Map: every lookup and view is answered by the delegate,
 * and every mutating method throws UnsupportedOperationException. Lookups are typed: only String
 * keys and JsonValue values are looked for, so anything else reports absent without consulting the
 * delegate.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class ReadOnlyMap extends JsonValue implements Map, MappedMarker {
   public static final ReadOnlyMapCompanion Companion = new ReadOnlyMapCompanion();
   /**
    * All reads go here; this class never writes to it, but the views returned below are the
    * delegate's own, not wrapped.
    */
   public final Map delegate;

   public ReadOnlyMap(Map delegate) {
      super();
      this.delegate = delegate;
   }

   @Override
   public final void clear() {
      // This and every other mutator below throw before touching the delegate, so this class
      // offers no write path.
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   @Override
   public final Object compute(Object key, BiFunction remappingFunction) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   @Override
   public final Object computeIfAbsent(Object key, Function mappingFunction) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   @Override
   public final Object computeIfPresent(Object key, BiFunction remappingFunction) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   @Override
   public final boolean containsKey(Object key) {
      // Non-String keys, null included, return false; e.g. containsKey(1) is false whatever the
      // delegate holds.
      return key instanceof String ? this.delegate.containsKey((String)key) : false;
   }

   @Override
   public final boolean containsValue(Object value) {
      // Only JsonValue arguments reach the delegate; null or any other type yields false.
      return value instanceof JsonValue ? this.delegate.containsValue((JsonValue)value) : false;
   }

   @Override
   public final Set entrySet() {
      // Returned as the delegate's own set, so whether it can be modified depends on the delegate.
      return this.delegate.entrySet();
   }

   @Override
   public final boolean equals(Object other) {
      return CoreUtils.equalsNullable(this.delegate, other);
   }

   @Override
   public final Object get(Object key) {
      // Non-String keys return null without a lookup. A found value is cast to JsonValue, so a
      // delegate holding another value type throws ClassCastException here.
      return key instanceof String ? (JsonValue)this.delegate.get((String)key) : null;
   }

   @Override
   public final int hashCode() {
      // The hash comes from the delegate alone, so two wrappers over equal maps hash alike.
      return this.delegate.hashCode();
   }

   @Override
   public final boolean isEmpty() {
      return this.delegate.isEmpty();
   }

   @Override
   public final Set keySet() {
      return this.delegate.keySet();
   }

   @Override
   public final Object merge(Object key, Object value, BiFunction remappingFunction) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   @Override
   public final Object put(Object key, Object value) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   @Override
   public final void putAll(Map from) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   @Override
   public final Object putIfAbsent(Object key, Object value) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   @Override
   public final Object remove(Object key) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   @Override
   public final boolean remove(Object key, Object value) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   @Override
   public final Object replace(Object key, Object value) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   @Override
   public final boolean replace(Object key, Object oldValue, Object newValue) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   @Override
   public final void replaceAll(BiFunction function) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   @Override
   public final int size() {
      return this.delegate.size();
   }

   @Override
   public final String toString() {
      // Renders the delegate's entries joined with "," inside "{" and "}", each entry formatted by
      // IndexedLambda.
      return ListsKt.joinToString(this.delegate.entrySet(), ",", "{", "}", new IndexedLambda(21), 24);
   }

   @Override
   public final Collection values() {
      return this.delegate.values();
   }
}
