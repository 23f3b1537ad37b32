/*
 * Builds an SdkCore whose dispatcher is shared with its AgentManager and registers the bus with
 * PrefsStore before returning it; get() delegates here.
 */
package com.apptimize;

final class EventBusFactory implements Supplier {

    @Override
    public Object get() {
        return createEventBus();
    }

    public SdkCore createEventBus() {
        final EventDispatcher dispatcher = new EventDispatcher();
        final SdkCore bus = new SdkCore(dispatcher, new SchedulerFactory(), new AgentManager(dispatcher));
        PrefsStore.register(bus);
        return bus;
    }
}
