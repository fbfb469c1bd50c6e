package com.appdynamics.eumagent.runtime.private_;

/**
 * Closes or clears both beacon queues in response to bus events.
 */
public final class BeaconQueueCoordinator implements EventBus.Listener {
    public final BeaconQueue firstQueue;
    public final BeaconQueue secondQueue;
    public final EventStore eventStore;

    public BeaconQueueCoordinator(BeaconQueue firstQueue, BeaconQueue secondQueue, EventBus eventBus, EventStore eventStore) {
        this.firstQueue = firstQueue;
        this.secondQueue = secondQueue;
        this.eventStore = eventStore;
        // Subscribing here means the coordinator receives events as soon as it is constructed.
        eventBus.subscribe(CloseEvent.class, this);
        eventBus.subscribe(AppKeyChangedEvent.class, this);
    }

    /**
     * Handle closing by closing all queues, and an app key change by dropping queued beacons.
     * @see com.appdynamics.eumagent.runtime.private_.EventBus.Listener#onEvent(java.lang.Object)
     */
    @Override
    public final void onEvent(Object e) {
        if (e instanceof CloseEvent) {
            // close both queues, however if one of the closes fails, the other queue
            // stays open.
            firstQueue.flush();
            // Both queues are flushed before either storage handle is closed.
            secondQueue.flush();
            firstQueue.storage.handle.close();
            secondQueue.storage.handle.close();
        } else if (e instanceof AppKeyChangedEvent) {
            kotlinx.coroutines.d0.w("App key has changed, dropping older beacons.");
            firstQueue.beacons.clear();
            // Persisting after the clear drops the older beacons from storage as well as from
            // memory.
            firstQueue.persist();
            secondQueue.beacons.clear();
            secondQueue.persist();
        }
    }
}
