package app.serialization

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder

/**
 * Decodes the elements of a structure described by a [SerialDescriptor].
 */
public interface SerialDecoder {
    /**
     * Module used by this decoder during deserialization.
     */
    public val serializersModule: kotlinx.serialization.modules.SerializersModule

    /**
     * Returns `false` unless an implementation overrides it.
     */
    public fun decodeSequentially(): Boolean = false

    /**
     * Returns `-1` unless an implementation overrides it.
     */
    public fun nextElementIndex(descriptor: SerialDescriptor): Int = -1

    /**
     * Unlike decodeSequentially and nextElementIndex, this has no default, so every implementation
     * must supply it.
     */
    public fun decodeCollectionSize(descriptor: SerialDescriptor): Int

    /**
     * Decodes the byte element at [index] of [descriptor].
     */
    public fun decodeByte(descriptor: SerialDescriptor, index: Int): Byte

    /**
     * Decodes the short element at [index] of [descriptor].
     */
    public fun decodeShort(descriptor: SerialDescriptor, index: Int): Short

    /**
     * Decodes the int element at [index] of [descriptor].
     */
    public fun decodeInt(descriptor: SerialDescriptor, index: Int): Int

    /**
     * Decodes the long element at [index] of [descriptor].
     */
    public fun decodeLong(descriptor: SerialDescriptor, index: Int): Long

    /**
     * Decodes the float element at [index] of [descriptor].
     */
    public fun decodeFloat(descriptor: SerialDescriptor, index: Int): Float

    /**
     * Decodes the double element at [index] of [descriptor].
     */
    public fun decodeDouble(descriptor: SerialDescriptor, index: Int): Double

    /**
     * Decodes the boolean element at [index] of [descriptor].
     */
    public fun decodeBoolean(descriptor: SerialDescriptor, index: Int): Boolean

    /**
     * Decodes the char element at [index] of [descriptor].
     */
    public fun decodeChar(descriptor: SerialDescriptor, index: Int): Char

    /**
     * Decodes the string element at [index] of [descriptor].
     */
    public fun decodeString(descriptor: SerialDescriptor, index: Int): String

    /**
     * Returns a [Decoder] for the inline element at [index] of [descriptor].
     */
    public fun decodeInlineElement(descriptor: SerialDescriptor, index: Int): Decoder

    /**
     * Decodes the element at [index] of [descriptor] with the given [deserializer].
     */
    public fun <T> decodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: kotlinx.serialization.DeserializationStrategy<out T>,
        previousValue: T? = null,
    ): T

    /**
     * Finishes decoding of the given descriptor.
     */
    public fun endStructure(descriptor: SerialDescriptor)

    /**
     * Decodes the element at [index] of [descriptor] with the given [deserializer]; the result may be `null`.
     */
    public fun <T> decodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: kotlinx.serialization.DeserializationStrategy<out T>,
        previousValue: T?,
    ): T?

    public companion object
}
