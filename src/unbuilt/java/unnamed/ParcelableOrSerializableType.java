/*
 * Describes a navigation argument type for values whose class implements Parcelable or
 * Serializable, read and written through a Bundle. The constructor rejects any other class. get
 * returns the raw bundle entry, while put chooses putParcelable or putSerializable depending on
 * what the value implements. Default values parsed from strings are not supported. Two instances
 * are equal when they wrap the same class, whose name is also the type name.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

public final class ParcelableOrSerializableType extends NavTypeBase {
   public final Class type;

   public ParcelableOrSerializableType(Class type) {
      super(true);
      if (!Parcelable.class.isAssignableFrom(type) && !Serializable.class.isAssignableFrom(type)) {
         Diagnostics.log(type, " does not implement Parcelable or Serializable.");
         throw null;
      } else {
         this.type = type;
      }
   }

   @Override
   public final Object get(Bundle bundle, String key) {
      // Calling getClass() on bundle and key throws NullPointerException when either is null,
      // before any lookup.
      bundle.getClass();
      key.getClass();
      return bundle.get(key);
   }

   @Override
   public final String getName() {
      return this.type.getName();
   }

   @Override
   public final Object parseValue(String value) {
      value.getClass();
      throw new UnsupportedOperationException("Parcelables don't support default values.");
   }

   @Override
   public final void put(Bundle bundle, String key, Object value) {
      key.getClass();
      Class type = this.type;
      // cast throws ClassCastException for a value not of the wrapped type; a null value passes
      // the cast and is stored with putParcelable.
      type.cast(value);
      if (value != null && !(value instanceof Parcelable)) {
         if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable)value);
         }
      } else {
         bundle.putParcelable(key, (Parcelable)value);
      }
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other != null && ParcelableOrSerializableType.class.equals(other.getClass())) {
         Class type = this.type;
         ParcelableOrSerializableType otherType = (ParcelableOrSerializableType)other;
         if (type.equals(otherType.type)) {
            return true;
         }
      }

      return false;
   }

   @Override
   public final int hashCode() {
      return this.type.hashCode();
   }
}
