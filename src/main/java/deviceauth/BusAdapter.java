/*
 * Specialises the event broadcast channel base class for EventTypeHolder events, adding no
 * members.
 */
package deviceauth;

import com.valsaro.datsdk.kiss.bus.EventBroadcastChannel;

public final class BusAdapter extends EventBroadcastChannel<EventTypeHolder> {

}
