package com.apptimize;

final class EventBusFactory implements Supplier {

    @Override
    public Object get() {
        return createEventBus();
    }

    public Context2 createEventBus() {
        final EventDispatcher dispatcher = new EventDispatcher();
        final Context2 bus = new Context2(dispatcher, new SchedulerFactory(), new AgentManager(dispatcher));
        PrefsStore.register(bus);
        return bus;
    }
}
