/*
 * Decodes one Prowlarr search result without a generated serializer. A hand-built descriptor fixes
 * each JSON key's index, and deserialize reads the keys in any order into one array slot per
 * index. The bits of the indexes that were present form a mask, which is handed with the values to
 * the ProwlarrResponse constructor. SerializerInitializer supplies the element serializers for the
 * two lists.
 */
package unnamed

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.json.JsonElement

/** ProwlarrResponse's companion. */
class ProwlarrResponseCompanion

/** The element serializers of ProwlarrResponse's lists: 19 for indexerFlags, 20 for categories. */
class SerializerInitializer(private val kind: Int) : () -> KSerializer<*> {
    /**
     * Any kind other than 19 yields the JsonElement list, so categories entries keep whatever JSON
     * shape they arrive in.
     */
    override fun invoke(): KSerializer<*> =
        if (kind == 19) ListSerializer(String.serializer()) else ListSerializer(JsonElement.serializer())
}

/**
 * Reads one result of Prowlarr's search API into a ProwlarrResponse: each field present sets its
 * bit of the mask that the constructor checks and uses for the defaults of the optional ones.
 */
object ProwlarrResponseSerializer : DeserializationStrategy<ProwlarrResponse> {
    /**
     * The indexes of the elements declared optional below; only 18, 19 and 20 reach the branch
     * that uses this set, since the others are matched earlier.
     */
    private val optional = setOf(5, 10, 11, 12, 13, 16, 17, 18, 19, 20)

    /**
     * Declaration order sets each key's index, from 0 for guid to 24 for fileName, and deserialize
     * and the constructor's argument order depend on it; inserting a key shifts every later index.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ProwlarrResponse") {
        element<String>("guid")
        element<Int>("age")
        element<Double>("ageHours")
        element<Double>("ageMinutes")
        element<Long>("size")
        element<Int?>("files", isOptional = true)
        element<Int>("indexerId")
        element<String>("indexer")
        element<String>("title")
        element<String>("sortTitle")
        element<Int?>("imdbId", isOptional = true)
        element<Int?>("tmdbId", isOptional = true)
        element<Int?>("tvdbId", isOptional = true)
        element<Int?>("tvMazeId", isOptional = true)
        element<String>("publishDate")
        element<String>("infoUrl")
        element("indexerFlags", ListSerializer(String.serializer()).descriptor, isOptional = true)
        element("categories", ListSerializer(JsonElement.serializer()).descriptor, isOptional = true)
        element<String?>("downloadUrl", isOptional = true)
        element<String?>("magnetUrl", isOptional = true)
        element<String?>("infoHash", isOptional = true)
        element<Int>("seeders")
        element<Int>("leechers")
        element<String>("protocol")
        element<String>("fileName")
    }

    @OptIn(ExperimentalSerializationApi::class)
    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): ProwlarrResponse = decoder.decodeStructure(descriptor) {
        // One slot per descriptor element; an absent key leaves null, which the constructor call
        // turns into 0, 0.0 or 0L for the primitive fields.
        val values = arrayOfNulls<Any>(25)
        var seen = 0
        while (true) {
            // Keys may come in any order; the loop ends only at DECODE_DONE.
            val index = decodeElementIndex(descriptor)
            if (index == CompositeDecoder.DECODE_DONE) break
            values[index] = when (index) {
                1, 6, 21, 22 -> decodeIntElement(descriptor, index)
                2, 3 -> decodeDoubleElement(descriptor, index)
                4 -> decodeLongElement(descriptor, index)
                5, 10, 11, 12, 13 -> decodeNullableSerializableElement(descriptor, index, Int.serializer().nullable)
                // The two list fields take their serializer from
                // ProwlarrResponse.$childSerializers at the same index, cast to KSerializer<Any>.
                16, 17 -> decodeSerializableElement(descriptor, index, ProwlarrResponse.`$childSerializers`[index].value as KSerializer<Any>)
                in optional -> decodeNullableSerializableElement(descriptor, index, String.serializer().nullable)
                else -> decodeStringElement(descriptor, index)
            }
            // All 25 elements fit in an Int; e.g. only guid and size present give 1 + 16 = 17. A
            // key given twice keeps its last value, and its bit stays set.
            seen = seen or (1 shl index)
        }
        ProwlarrResponse(
            seen, values[0] as String?, values[1] as Int? ?: 0, values[2] as Double? ?: 0.0, values[3] as Double? ?: 0.0,
            values[4] as Long? ?: 0L, values[5] as Int?, values[6] as Int? ?: 0, values[7] as String?, values[8] as String?,
            values[9] as String?, values[10] as Int?, values[11] as Int?, values[12] as Int?, values[13] as Int?,
            values[14] as String?, values[15] as String?, values[16] as List<*>?, values[17] as List<*>?,
            values[18] as String?, values[19] as String?, values[20] as String?, values[21] as Int? ?: 0,
            values[22] as Int? ?: 0, values[23] as String?, values[24] as String?,
        )
    }
}
