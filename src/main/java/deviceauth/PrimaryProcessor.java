/*
 * Exposes one shared PrimaryProcessor instance of the base Processor, adding no behaviour of its
 * own.
 */
package deviceauth;

import com.valsaro.commonssdk.Processor;

public final class PrimaryProcessor extends Processor {
    public static final PrimaryProcessor INSTANCE = new PrimaryProcessor();
}
