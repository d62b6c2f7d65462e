/*
 * Turns size text into bytes with one anchored, case-insensitive regex: decimal units count in
 * 1000s, and units with i count in 1024s.
 */
package unnamed

/** Reads a size as sites and feeds write it: a byte count ("1048576") or a number with a unit ("1.5 GB", "700 MiB"). */
object SizeParser {
    private val sizePattern = Regex("""([0-9]+(?:[.,][0-9]+)?)\s*([KMGTP]?)(i?)B?""", RegexOption.IGNORE_CASE)

    /** The size in bytes, or null for a text that is no size. */
    fun parse(text: String?): Double? {
        val match = text?.trim()?.let { sizePattern.matchEntire(it) } ?: return null
        val (number, unit, binary) = match.destructured
        val base = if (binary.isEmpty()) 1000.0 else 1024.0
        val power = "KMGTP".indexOf(unit.uppercase()) + 1
        // For "1.5 GB", G is index 2, so the power is 3 and the result is 1.5e9. For "700 MiB",
        // the power is 2 with base 1024, giving 734003200.
        return number.replace(',', '.').toDouble() * Math.pow(base, power.toDouble())
    }
}
