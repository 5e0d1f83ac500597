package com.bratevik.base;

/**
 * A packet carried inside an event's payload.
 */
public class ProtoPacket extends Marshallable {
}
