package com.bratevik.base;

/**
 * An event from a module of the native side: modType names the module, eventType the event.
 */
public abstract class ProtoEvent extends Marshallable {
    private final int mModType;
    private final int mEvtType;

    protected ProtoEvent(int modType, int evtType) {
        mModType = modType;
        mEvtType = evtType;
    }

    public int modType() {
        return mModType;
    }

    public int eventType() {
        return mEvtType;
    }

    /** The event nested in a module's event class (LoginEvent, SessEvent, ...) with this type, or null. */
    public static ProtoEvent create(Class<?> module, int eventType) {
        for (Class<?> c : module.getClasses()) {
            if (!ProtoEvent.class.isAssignableFrom(c) || java.lang.reflect.Modifier.isAbstract(c.getModifiers())) {
                continue;
            }
            try {
                ProtoEvent event = (ProtoEvent) c.getConstructor().newInstance();
                if (event.eventType() == eventType) {
                    return event;
                }
            } catch (ReflectiveOperationException e) {
                // the module's base class has no no-arg constructor
            }
        }
        return null;
    }
}
