/*
 * Holds one ScrapedItem as a ScrapingResult, with equality, hash and text all taken from that
 * item; a null value makes equals and hashCode throw NullPointerException.
 */
package unnamed;

import com.github.drabetra.unchained.plugins.model.ScrapedItem;

public final class SingleResult extends ScrapingResult {
   public final ScrapedItem value;

   public SingleResult(ScrapedItem value) {
      this.value = value;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof SingleResult) {
            SingleResult otherResult = (SingleResult) other;
            // Two distinct results are equal only when both wrap equal items, which matches
            // hashCode, since that uses the item's hash.
            if (this.value.equals(otherResult.value)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      return this.value.hashCode();
   }

   @Override
   public final String toString() {
      return "SingleResult(value=" + this.value + ")";
   }
}
