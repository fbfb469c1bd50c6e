/*
 * Top-level string and collection helpers that Java code calls as static methods of GeneralUtils.
 * Each one builds or extends a value in a single expression and keeps no state of its own.
 */
@file:JvmName("GeneralUtils")

package unnamed

fun joinWithCapacity(capacity: Int, first: String, second: String, third: String): String =
    StringBuilder(capacity)
        .append(first)
        .append(second)
        .append(third)
        .toString()

fun concatInt(prefix: String, value: Int): String =
    prefix + value.toString()

fun concatLong(prefix: String, value: Long): String =
    prefix + value.toString()

fun concatStrings(first: String, second: String, third: String): String =
    first + second + third

/**
 * Mutates the caller's builder and returns its entire contents, not just the appended part:
 * builder "a" with 5 and ',' returns "a5,".
 */
fun appendIntAndChar(builder: StringBuilder, value: Int, suffix: Char): String =
    builder
        .also { it.append(value).append(suffix) }
        .toString()

fun appendStringAndChar(builder: StringBuilder, value: String, suffix: Char): String =
    builder
        .also { it.append(value).append(suffix) }
        .toString()

fun appendTwoStrings(builder: StringBuilder, first: String, second: String): String =
    builder
        .also { it.append(first).append(second) }
        .toString()

fun appendFourStrings(builder: StringBuilder, first: String, second: String, third: String, fourth: String): String =
    builder
        .also { it.append(first).append(second).append(third).append(fourth) }
        .toString()

fun newBuilderOf(first: String, second: String, third: String): StringBuilder =
    StringBuilder()
        .append(first)
        .append(second)
        .append(third)

/**
 * Stores the given list under key, replacing any earlier entry, then returns a separate new list
 * holding only element; capacity is only an initial size hint.
 */
fun putAndCreateList(key: Int, map: HashMap<Int, ArrayList<String>>, list: ArrayList<String>, capacity: Int, element: String): ArrayList<String> {
    map[key] = list
    val arrayList = ArrayList<String>(capacity)
    arrayList.add(element)
    return arrayList
}

fun appendThreeParts(builder: StringBuilder, first: String, separator: Char, second: String) {
    builder.append(first)
    builder.append(separator)
    builder.append(second)
}

fun addEmptyList(list: ArrayList<ArrayList<String>>) {
    list.add(ArrayList())
}

/**
 * Maps origin onto offset: value 3, origin 1, scale 2, offset 10 gives (3-1)*2+10 = 14.
 */
fun scaleAndOffset(value: Float, origin: Float, scale: Float, offset: Float): Float =
    (value - origin) * scale + offset

/**
 * The sum and the product wrap silently on Int overflow.
 */
fun hashCombine(text: String, seed: Int, multiplier: Int): Int =
    (text.hashCode() + seed) * multiplier
