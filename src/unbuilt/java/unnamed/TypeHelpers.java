/*
 * Helpers for Kotlin type-model values and strings: narrowing a KotlinType to a SimpleType,
 * rebuilding simple and flexible types with new arguments and annotations, formatting member
 * lists, matching text that may sit inside parentheses, and counting UTF-8 bytes.
 * substituteArguments turns annotations into TypeAttributes and sends each bound through
 * withArguments, which withArgumentsOrDefaults also ends in. On a failure path the code calls
 * Diagnostics or Errors, and it returns null or zero if that call returns.
 */
package unnamed;

// The library members (kotlin-reflect, okio) of src/main/java/unnamed/TypeHelpers.java, which holds
// the app's toFileTree (see README).

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class TypeHelpers {
   public static boolean enabled;
   public static Method cachedMethod;

   /**
    * Returns the unwrapped type only when it is a SimpleType; any other kind is reported through
    * Diagnostics.failWithValue, and null is returned if that call comes back.
    */
   public static final SimpleType toSimpleType(KotlinType kotlinType) {
      // The type is tested in its unwrapped form, not as kotlinType itself.
      UnwrappedType unwrapped = kotlinType.unwrap();
      SimpleType simpleType;
      if (unwrapped instanceof SimpleType) {
         simpleType = (SimpleType) unwrapped;
      } else {
         simpleType = null;
      }

      if (simpleType != null) {
         return simpleType;
      }

      Diagnostics.failWithValue(kotlinType, "This is should be simple type: ");
      return null;
   }

   // True when the text equals the other string, or is it wrapped in one outer pair of parentheses
   public static final boolean matchesWrapped(String text, String other) {
      // The other string is compared as is, untrimmed. "( x )" matches "x", but "((x))" does not,
      // because only one pair is stripped and "(x)" is then compared with "x".
      boolean result;
      // Exact equality returns early, so "x" matches "x" without any scan for parentheses.
      if (text.equals(other)) {
         result = true;
      } else if (text.length() == 0) {
         result = false;
      } else {
         // Current parenthesis depth. It must end at zero, so unbalanced text fails.
         int depth = 0;
         int i = 0;

         // wrapCount always equals i, so it counts characters already seen.
         for (int wrapCount = 0; i < text.length(); ++i) {
            char charAtCursor = text.charAt(i);
            int nextWrapCount = wrapCount + 1;
            // For every index after the first, wrapCount is non-zero, so only the first character
            // is required to be '('.
            if (wrapCount != 0 || charAtCursor == '(') {
               // Traced for "(a)": at i=0 '(' makes depth 1; at i=1 'a' is only counted; at i=2
               // ')' makes depth 0 at the last index, so the loop ends and the inner "a" is
               // compared.
               if (charAtCursor == '(') {
                  ++depth;
               } else if (charAtCursor == ')') {
                  --depth;
                  // The depth falling to zero before the last character means the first pair
                  // closes early. "(a)(b)" is rejected because it is not one outer pair.
                  if (depth == 0 && wrapCount != text.length() - 1) {
                     return false;
                  }
               }

               wrapCount = nextWrapCount;
               continue;
            }

            return false;
         }

         // This rejects text such as "(a", where the first parenthesis never closes and depth ends
         // at 1.
         if (depth != 0) {
            return false;
         }

         // The first and last characters are the outer pair. The loop has confirmed this before
         // this point.
         String extracted = text.substring(1, text.length() - 1);
         String trimmedText = StringSearchUtils.trim(extracted).toString();
         result = CoreUtils.equalsNullable(trimmedText, other);
      }

      return result;
   }

   /**
    * A non-empty collection is joined with ",\n", framed by newlines, indented, and followed by
    * "},". An empty one gives " }", with no trailing comma.
    */
   public static final String formatMembers(Collection collection) {
      String formatted;
      if (!collection.isEmpty()) {
         // joinToString is given ",\n" as separator, "\n" as prefix and suffix and a null
         // transform. For members a and b this gives "\na,\nb\n", which is indented before "}," is
         // appended.
         formatted = StringBuilders.indent(ListsKt.joinToString(collection, ",\n", "\n", "\n", null, 56)).concat("},");
      } else {
         formatted = " }";
      }

      return formatted;
   }

   /**
    * Returns the same instance when there are no arguments and attributes is the identical object;
    * the check is by reference, not equals. An ErrorType is rebuilt with a copy of its
    * formatParams. Other types keep their constructor and nullability.
    */
   public static final SimpleType withArguments(SimpleType type, List arguments, TypeAttributes attributes) {
      // Attributes that are equal but a distinct object fall through to replaceAttributes.
      if (arguments.isEmpty() && attributes == type.getAttributes()) {
         return type;
      } else if (arguments.isEmpty()) {
         return type.replaceAttributes(attributes);
      } else if (type instanceof ErrorType) {
         ErrorType errorType = (ErrorType) type;
         return new ErrorType(errorType.typeConstructor, errorType.memberScope, errorType.kind, arguments, errorType.markedNullable, (String[])Arrays.copyOf(errorType.formatParams, errorType.formatParams.length));
      } else {
         return CoreUtils.createKotlinType(attributes, type.getConstructor(), arguments, type.isMarkedNullable());
      }
   }

   /**
    * Bit 2 of flags discards the given annotations and keeps the type's own. The type comes back
    * unchanged when annotations are the same object and the projections are empty or the very same
    * list.
    */
   public static KotlinType substituteArguments(KotlinType kotlinType, List typeProjections, Annotations annotations, int flags) {
      if ((flags & 2) != 0) {
         annotations = kotlinType.getAnnotations();
      }

      // Because && binds tighter than ||, a change of annotations alone forces a rebuild even when
      // the projections are empty. In that case withArguments gets an empty list and only replaces
      // attributes. Empty projections with the same annotations return the type unchanged.
      if (!typeProjections.isEmpty() && typeProjections != kotlinType.getArguments() || annotations != kotlinType.getAnnotations()) {
         Annotations actualAnnotations = annotations;
         // Empty FilteredAnnotations are replaced by the shared EmptyAnnotations.INSTANCE.
         if (annotations instanceof FilteredAnnotations && ((FilteredAnnotations)annotations).isEmpty()) {
            actualAnnotations = EmptyAnnotations.INSTANCE;
         }

         // The annotations are folded into a TypeAttributes value because withArguments takes
         // attributes, not annotations.
         TypeAttributes attributes = NullabilityUtils.replaceAnnotations(kotlinType.getAttributes(), actualAnnotations);
         UnwrappedType unwrapped = kotlinType.unwrap();
         // Both bounds of a flexible type get the same arguments and attributes before they are
         // merged.
         if (unwrapped instanceof FlexibleType) {
            FlexibleType flexibleType = (FlexibleType)unwrapped;
            return CoreUtils.mergeTypes(withArguments(flexibleType.lowerBound, typeProjections, attributes), withArguments(flexibleType.upperBound, typeProjections, attributes));
         } else if (unwrapped instanceof SimpleType) {
            return withArguments((SimpleType)unwrapped, typeProjections, attributes);
         } else {
            // Any other unwrapped kind is reported through Diagnostics.fail, and null is returned
            // if that call comes back.
            Diagnostics.fail();
            return null;
         }
      } else {
         return kotlinType;
      }
   }

   /**
    * Bit 1 of flags keeps the type's own arguments. Bit 2 keeps its attributes.
    */
   public static SimpleType withArgumentsOrDefaults(SimpleType type, List arguments, TypeAttributes attributes, int flags) {
      if ((flags & 1) != 0) {
         arguments = type.getArguments();
      }

      if ((flags & 2) != 0) {
         attributes = type.getAttributes();
      }

      // With flags 3, both the arguments and the attributes come from the type itself, and the
      // ones passed in are ignored.
      return withArguments(type, arguments, attributes);
   }

   /**
    * Counts the bytes needed to encode text in UTF-8 without encoding it. For example, "a", "é",
    * "€" and one emoji surrogate pair give 1+2+3+4 = 10.
    */
   public static long utf8Length(String text) {
      // endIndex is the full length, so every char of text is counted.
      int endIndex = text.length();
      long result = 0L;
      if (endIndex < 0) {
         Errors.raise(MessageFormats.comparison(endIndex, 0, "endIndex < beginIndex: ", " < "));
         return 0L;
      } else if (endIndex > text.length()) {
         String message = HashCombiner.startMessage(endIndex, "endIndex > string.length: ", " > ").append(text.length()).toString();
         throw new IllegalArgumentException(message.toString());
      } else {
         int index = 0;
         while (index < endIndex) {
            char cursor = text.charAt(index);
            // Chars below 128 take one byte, chars below 2048 take two, and chars outside the
            // surrogate range take three; "é" (233) gives 2 and "€" (8364) gives 3.
            if (cursor < 128) {
               result += 1L;
            } else {
               long destMin;
               if (cursor < 2048) {
                  destMin = 2L;
               } else if (cursor >= '\ud800' && cursor <= '\udfff') {
                  char nextChar;
                  int cursorEnd = index + 1;
                  if (cursorEnd < endIndex) {
                     nextChar = text.charAt(cursorEnd);
                  } else {
                     // At the end of the string nextChar is 0, which is not a low surrogate, so a
                     // trailing high surrogate counts as one byte.
                     nextChar = 0;
                  }

                  // Only a high surrogate followed by a low one counts as 4 bytes and consumes
                  // both chars.
                  if (cursor <= '\udbff' && nextChar >= '\udc00' && nextChar <= '\udfff') {
                     result += 4L;
                     index += 2;
                     continue;
                  }

                  // A lone or misordered surrogate counts as a single byte.
                  ++result;
                  index = cursorEnd;
                  continue;
               } else {
                  destMin = 3L;
               }

               result += destMin;
            }
            // Single-char cases move on by one here; the surrogate branches move the index
            // themselves and continue before reaching this line.
            ++index;
         }

         return result;
      }
   }
}
