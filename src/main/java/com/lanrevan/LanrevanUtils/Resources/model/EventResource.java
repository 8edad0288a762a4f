/*
 * An immutable pair of an event type and the resource it concerns. Either field may be null.
 */
package com.lanrevan.LanrevanUtils.Resources.model;

public final class EventResource {

    public final Event.EventType type;
    public final Resource resource;

    public EventResource(Event.EventType type, Resource resource) {
        this.type = type;
        this.resource = resource;
    }
}
