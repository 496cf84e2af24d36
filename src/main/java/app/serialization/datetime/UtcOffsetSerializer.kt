/*
 * Stores a UtcOffset as one string in its ISO-8601 form, read back with UtcOffset.parse, so values
 * round-trip through any string-based format.
 */
package app.serialization.datetime

import kotlinx.datetime.UtcOffset
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object UtcOffsetSerializer : KSerializer<UtcOffset> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlinx.datetime.UtcOffset", PrimitiveKind.STRING)
    /**
     * A string that UtcOffset.parse cannot read throws an exception instead of producing a value.
     */
    override fun deserialize(decoder: Decoder): UtcOffset = UtcOffset.parse(decoder.decodeString())
    override fun serialize(encoder: Encoder, value: UtcOffset) {
        encoder.encodeString(value.toString())
    }
}
