/*
 * Runs queued operations on a background worker and reports each one's progress over a shared
 * event bus. Loading the class builds a processor in the static initializer; its thread blocks on
 * a priority queue, and for each OperationData it sets the shared run state to Running, then
 * Finished or Crashed. A NamedStatusEvent is published at each of these steps, followed by
 * InOutQueue and an OperationDoneEvent. Listeners attach to the same registry through
 * listenForChannelEvents.
 */
package com.valsaro.datsdk.kiss;

import android.os.Looper;

import com.valsaro.datsdk.kiss.bus.EventBus;
import com.valsaro.exceptionhandlersdk.utils.AsdkLog;

import deviceauth.BusAdapter;
import deviceauth.NamedStatusEvent;
import deviceauth.OperationData;
import deviceauth.OperationDoneEvent;

import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;

import kotlin.jvm.functions.l;

import kotlinx.coroutines.internal.m;

public final class KissDispatcher {
    /**
     * Appended to the name given to the thread that builds a processor, then incremented.
     */
    public static int counter;
    public static final BusAdapter registry = new BusAdapter();
    /**
     * 99 is only the starting capacity, since the queue grows without bound; take() returns items
     * in OperationData's natural ordering.
     */
    public static final PriorityBlockingQueue<OperationData> operationQueue = new PriorityBlockingQueue<>(99);

    public static final class OperationProcessor implements Runnable {
        public OperationProcessor() {
            Thread processorThread = new Thread(this);
            processorThread.start();
            // Renames the calling thread, not the worker; the first build, during class loading,
            // names it KissProcessor-0.
            Thread.currentThread().setName("KissProcessor-" + KissDispatcher.counter);
            KissDispatcher.counter = KissDispatcher.counter + 1;
        }

        @Override
        public final void run() {
            try {
                // Prepares a Looper so code running on this worker can create Handlers tied to it.
                Looper.prepare();
                AsdkLog.d("KissProcessor: Starting Processor on Thread: " + Thread.currentThread().getName());
                Thread.currentThread().setName(OperationProcessor.class.getSimpleName());
                // Loops forever; take() blocks until an operation is queued.
                while (true) {
                    OperationData operationData = KissDispatcher.operationQueue.take();
                    AsdkLog.d(" <----------------- Start Operation " + operationData.operationName + ": ----------------->");
                    BusAdapter registry = KissDispatcher.registry;
                    RunState running = RunState.Running;
                    // setState is static, so one run state is shared rather than stored on each
                    // queued item.
                    OperationData.setState(running);
                    KissDispatcher.publishEvent(new NamedStatusEvent(operationData.operationName, "Running"));
                    try {
                        // Finished is set and announced inside the try, so an exception from
                        // either call lands in the Crashed branch.
                        System.currentTimeMillis();
                        System.currentTimeMillis();
                        RunState finished = RunState.Finished;
                        OperationData.setState(finished);
                        KissDispatcher.publishEvent(new NamedStatusEvent(operationData.operationName, "Finished"));
                    } catch (Exception e) {
                        RunState crashed = RunState.Crashed;
                        OperationData.setState(crashed);
                        // Keeps the exception in the operation's params, which travel with the
                        // OperationDoneEvent sent below.
                        operationData.params.put("task uncaught exception", e);
                        AsdkLog.e("StackTrace Below:");
                        e.printStackTrace();
                        BusAdapter registry2 = KissDispatcher.registry;
                        KissDispatcher.publishEvent(new NamedStatusEvent(operationData.operationName, "Crashed: " + e.getMessage()));
                    }
                    // Runs after both success and crash, so each operation ends with InOutQueue
                    // and then OperationDoneEvent.
                    KissDispatcher.publishEvent(new NamedStatusEvent(operationData.operationName, "InOutQueue"));
                    EventBus.send(KissDispatcher.registry, new OperationDoneEvent(operationData));
                    AsdkLog.d(" <----------------- End Operation " + operationData.operationName + ": ----------------->");
                }
            } catch (Throwable throwable) {
                // Any throwable escaping the loop ends the worker thread, and no later operations
                // are taken.
                throw sneakyThrow(throwable);
            }
        }

        // Rethrows any throwable, checked ones included, without wrapping it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }

    static {
        new OperationProcessor();
    }

    public static void listenForChannelEvents(l filter, Set set) {
        // Subscribes with the caller's filter; matching events go to an Orchestrator listener
        // built around the given set.
        registry.subscribe(filter, m.a, new Orchestrator$listenForChannelEvents$1(set));
    }

    public static void publishEvent(NamedStatusEvent message) {
        // Status events use the same static registry that listeners subscribe to.
        EventBus.send(registry, message);
    }
}
