/*
 * Lets one base class act as a hasher, a component container and a kotlinx.serialization decoder
 * and encoder at once, supplying default bodies for subclasses to refine. Hashing sends strings
 * and whole arrays into the abstract ranged putBytes, and container lookups resolve through the
 * provider methods. For decoding, the instance serves as its own composite decoder, and each typed
 * element read forwards to the matching plain decode call. Booleans, doubles, floats, chars,
 * strings and enums fail through throwUntypedError unless overridden. For encoding, every element
 * write calls encodeElement with the descriptor and index before writing the value, so subclasses
 * see the position before the payload.
 */
package androidx.arch.core.executor

import android.graphics.Path
import android.graphics.Typeface
import com.google.common.hash.Hasher
import com.google.firebase.components.ComponentContainer
import java.nio.charset.Charset
import kotlin.reflect.KClass
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.modules.d

abstract class AbstractSerialCoder : Hasher, ComponentContainer, Decoder, CompositeDecoder, Encoder, CompositeEncoder {
    /**
     * The text is encoded with the given charset before hashing, so the same characters under
     * different charsets feed different bytes: "é" is two bytes in UTF-8 but one in ISO-8859-1.
     */
    override fun putString(charSequence: CharSequence, charset: Charset): Hasher =
        putBytes(charSequence.toString().toByteArray(charset))

    /**
     * Passes offset 0 and length bytes.size, so an empty array reaches the ranged overload with
     * len 0.
     */
    override fun putBytes(bytes: ByteArray): Hasher = putBytes(bytes, 0, bytes.size)

    /**
     * All byte input to the hasher ends up here; off and len select the slice of bytes to consume.
     */
    abstract override fun putBytes(bytes: ByteArray, off: Int, len: Int): Hasher

    abstract fun appendChar(value: Char): Hasher

    /**
     * Returns null when getProvider has no provider for the interface; otherwise returns whatever
     * that provider produces.
     */
    override fun <T> get(anInterface: Class<T>): T? {
        val provider = getProvider(anInterface) ?: return null
        return provider.get()
    }

    /**
     * Resolves the set through setOfProvider on every call, and nothing here keeps the result.
     */
    override fun <T> setOf(anInterface: Class<T>): Set<T> =
        setOfProvider(anInterface).get()

    /**
     * Both this method and X have empty bodies, so calling them has no effect unless a subclass
     * overrides them.
     */
    override fun G() {}

    override fun X() {}

    abstract fun createChild(): AbstractSerialCoder

    open fun getTagOrNull(): String? = null

    open fun getTag(): String? = null

    open fun getParentTag(): String? = null

    abstract fun createPath(x1: Float, y1: Float, x2: Float, y2: Float): Path

    abstract fun applyTypeface(typeface: Typeface, booleanValue: Boolean)

    abstract fun writeInt(a: Int)

    /**
     * Returns the same instance, so an inline value is read from this decoder's own state and not
     * from a separate one.
     */
    override fun decodeInline(descriptor: SerialDescriptor): Decoder = this

    /**
     * No child decoder is created, so nested structures share the same read state, and
     * endStructure below has nothing to close.
     */
    override fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder = this

    override fun e0(descriptor: SerialDescriptor): CompositeEncoder = c(descriptor)

    override fun endStructure(descriptor: SerialDescriptor) {}

    /**
     * Unless a subclass overrides it, this always throws a SerializationException naming the
     * runtime class. Its Any return type lets the typed defaults below cast the result, but that
     * cast is never reached.
     */
    open fun throwUntypedError(): Any = throw SerializationException("${this::class} can't retrieve untyped values")

    /**
     * Looks up the element's own descriptor by index, so the inline decoder sees the element's
     * type and not the enclosing class.
     */
    override fun decodeInlineElement(descriptor: SerialDescriptor, index: Int): Decoder =
        decodeInline(descriptor.getElementDescriptor(index))

    /**
     * This element reader and every typed one below ignore the descriptor and index, so the value
     * returned depends only on the plain decode call's own position.
     */
    override fun decodeBooleanElement(descriptor: SerialDescriptor, index: Int): Boolean =
        decodeBoolean()
    override fun decodeBoolean(): Boolean = throwUntypedError() as Boolean

    override fun decodeLongElement(descriptor: SerialDescriptor, index: Int): Long =
        decodeLong()

    abstract override fun decodeLong(): Long

    override fun decodeDoubleElement(descriptor: SerialDescriptor, index: Int): Double =
        decodeDouble()

    override fun decodeDouble(): Double = throwUntypedError() as Double

    override fun decodeIntElement(descriptor: SerialDescriptor, index: Int): Int =
        decodeInt()

    abstract override fun decodeInt(): Int

    override fun decodeFloatElement(descriptor: SerialDescriptor, index: Int): Float =
        decodeFloat()

    override fun decodeFloat(): Float = throwUntypedError() as Float

    override fun decodeChar(): Char = throwUntypedError() as Char

    override fun decodeCharElement(descriptor: SerialDescriptor, index: Int): Char =
        decodeChar()

    override fun decodeStringElement(descriptor: SerialDescriptor, index: Int): String =
        decodeString()

    override fun decodeString(): String = throwUntypedError() as String

    override fun decodeEnum(enumDescriptor: SerialDescriptor): Int = throwUntypedError() as Int

    override fun decodeByteElement(descriptor: SerialDescriptor, index: Int): Byte =
        decodeByte()

    abstract override fun decodeByte(): Byte

    override fun decodeShortElement(descriptor: SerialDescriptor, index: Int): Short {
        return decodeShort()
    }

    abstract override fun decodeShort(): Short

    /**
     * Hands this decoder to the strategy, which then calls back into the decode methods of this
     * class.
     */
    override fun <T> decodeSerializableValue(deserializer: DeserializationStrategy<T>): T =
        deserializer.deserialize(this)

    /**
     * previousValue is ignored, so a repeated element is decoded afresh and not merged with the
     * earlier value.
     */
    override fun <T> decodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: DeserializationStrategy<T>,
        previousValue: T?
    ): T = decodeSerializableValue(deserializer)

    override fun <T : Any> decodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: DeserializationStrategy<T?>,
        previousValue: T?
    ): T? {
        // decodeNotNullMark defaults to true, so this branch runs only when a subclass reports a
        // null marker for a non-nullable deserializer. A nullable deserializer always goes to the
        // else branch and reads its own null.
        return if (!deserializer.descriptor.isNullable && !decodeNotNullMark()) {
            decodeNull()
            null
        } else {
            decodeSerializableValue(deserializer)
        }
    }

    override fun decodeNotNullMark(): Boolean = true
    override fun decodeNull(): Nothing? = null

    /**
     * The position is announced through encodeElement before the value, and every element writer
     * in this class follows that order.
     */
    override fun <T> encodeSerializableElement(descriptor: SerialDescriptor, index: Int, serializer: SerializationStrategy<T>, value: T) {
        encodeElement(descriptor, index)
        encodeSerializableValue(serializer, value)
    }

    /**
     * A nullable serializer gets the value as it is, null included. Otherwise a null goes to
     * encodeNull and a non-null value goes to the serializer. For example, null with a
     * non-nullable String serializer writes only the position and then encodeNull.
     */
    override fun <T : Any> encodeNullableSerializableElement(descriptor: SerialDescriptor, index: Int, serializer: SerializationStrategy<T>, value: T?) {
        encodeElement(descriptor, index)
        @Suppress("UNCHECKED_CAST")
        if (serializer.descriptor.isNullable) encodeSerializableValue(serializer as SerializationStrategy<T?>, value)
        else if (value == null) encodeNull()
        else encodeSerializableValue(serializer, value)
    }

    abstract override fun encodeShort(value: Short)

    override fun encodeShortElement(descriptor: SerialDescriptor, index: Int, value: Short) {
        encodeElement(descriptor, index)
        encodeShort(value)
    }

    override fun encodeBooleanElement(descriptor: SerialDescriptor, index: Int, value: Boolean) {
        encodeElement(descriptor, index)
        encodeBoolean(value)
    }

    override fun encodeCharElement(descriptor: SerialDescriptor, index: Int, value: Char) {
        encodeElement(descriptor, index)
        encodeChar(value)
    }

    abstract override fun encodeChar(value: Char)

    abstract override fun encodeByte(value: Byte)

    override fun encodeByteElement(descriptor: SerialDescriptor, index: Int, value: Byte) {
        encodeElement(descriptor, index)
        encodeByte(value)
    }

    abstract override fun encodeBoolean(value: Boolean)

    abstract override fun encodeFloat(value: Float)

    override fun encodeFloatElement(descriptor: SerialDescriptor, index: Int, value: Float) {
        encodeElement(descriptor, index)
        encodeFloat(value)
    }

    abstract override fun encodeDouble(value: Double)

    override fun encodeDoubleElement(descriptor: SerialDescriptor, index: Int, value: Double) {
        encodeElement(descriptor, index)
        encodeDouble(value)
    }

    override fun encodeLongElement(descriptor: SerialDescriptor, index: Int, value: Long) {
        encodeElement(descriptor, index)
        encodeLong(value)
    }

    abstract fun useSerializersModule(module: d)

    override fun encodeStringElement(descriptor: SerialDescriptor, index: Int, value: String) {
        encodeElement(descriptor, index)
        encodeString(value)
    }

    /**
     * Unlike the decoder lookup below, this must always produce a strategy, since the return type
     * allows no null.
     */
    abstract fun findPolymorphicEncoder(baseClass: KClass<*>, value: Any?): SerializationStrategy<*>

    /**
     * The result may be null and serializedClassName may be null, so callers must handle both.
     */
    abstract fun findPolymorphicDecoder(baseClass: KClass<*>, serializedClassName: String?): DeserializationStrategy<*>?

    abstract fun findContextualSerializer(kClass: KClass<*>, typeArgs: List<KSerializer<*>> = emptyList()): KSerializer<*>?

    override fun encodeIntElement(descriptor: SerialDescriptor, index: Int, value: Int) {
        encodeElement(descriptor, index)
        encodeInt(value)
    }

    /**
     * After the position is written, the caller writes the inline value through the returned
     * encoder, which is built for the element's own descriptor.
     */
    override fun encodeInlineElement(descriptor: SerialDescriptor, index: Int): Encoder {
        encodeElement(descriptor, index)
        return encodeInline(descriptor.getElementDescriptor(index))
    }

    abstract override fun encodeLong(value: Long)

    abstract override fun encodeInt(value: Int)

    abstract override fun <T> encodeSerializableValue(serializer: SerializationStrategy<T>, value: T)

    abstract override fun encodeInline(descriptor: SerialDescriptor): Encoder

    /**
     * Every element writer in this class calls this before the value, so it is the single hook for
     * per-element positioning.
     */
    abstract fun encodeElement(descriptor: SerialDescriptor, index: Int)

    abstract override fun encodeString(value: String)

}
