/*
 * Exposes one shared SecondaryProcessor instance of the base Processor, adding no behaviour of its
 * own.
 */
package deviceauth;

import com.valsaro.commonssdk.Processor;

public final class SecondaryProcessor extends Processor {
    public static final SecondaryProcessor INSTANCE = new SecondaryProcessor();
}
