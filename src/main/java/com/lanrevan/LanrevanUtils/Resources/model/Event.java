/*
 * Represents one notification from the resource pipeline. Each constructor sets exactly one
 * payload field and the matching type, and leaves the other payloads null. toString switches on
 * type and reads only that payload, so it agrees with the constructor that was used. For ERROR it
 * also logs the error and prints its stack trace.
 */
package com.lanrevan.LanrevanUtils.Resources.model;

import sync.ResourceRemoval;
import styling.ViewStyler;

import java.util.Locale;

public final class Event {

    public enum EventType
    {
        TEXT,
        RESOURCE,
        RESOURCEMODELUPDATE,
        RESOURCEREMOVAL,
        ERROR,
    }

    /**
     * Final and set only by the constructors. The payload fields are public and mutable, so
     * reassigning one of them does not change type.
     */
    public final EventType type;
        public String text;
        public Resource resource;
        public ResourceUpdate update;
        public ResourceRemoval removal;
        public Throwable error;

        @Override
        public final String toString() {
            switch (type) {
                case TEXT:
                    return String.format(Locale.US,"Event{>%s<}", text);
                case RESOURCE:
                    return String.format(Locale.US,"Event{RESOURCE: {%s}}", resource);
                case RESOURCEMODELUPDATE:
                    // Reads update.resource.id and update.results, so both must be non-null in the
                    // ResourceUpdate.
                    return String.format(
                            Locale.US,
                            "Event{RESOURCEMODELUPDATE: ID:%s > %s}",
                            update.resource.id, update.results.toString()
                    );
                case RESOURCEREMOVAL:
                    return String.format(
                            Locale.US,
                            "Event{RESOURCEREMOVAL: ID:%s Name:%s}",
                            removal.resourceId, removal.resourceName
                    );
                // Every call to toString on an error event writes to the log and to stderr,
                // including calls made indirectly by logging or string concatenation.
                case ERROR:
                    final String tag = "NZ.Resources.Event";
                    ViewStyler.log(tag, "Error occured: " + error.toString());
                    error.printStackTrace();
                    return String.format(Locale.US,"Event{ERR: %s}", error);
                default:
                    return "NZ.Resources.Event: I dont know this type: " + type.toString();
            }
        }

        public Event(String t) {
            text = t;
            type = EventType.TEXT;
        }

        public Event(Resource r) {
            resource = r;
            type = EventType.RESOURCE;
        }

        public Event(ResourceUpdate u) {
            update = u;
            type = EventType.RESOURCEMODELUPDATE;
        }

        public Event(ResourceRemoval r) {
            removal = r;
            type = EventType.RESOURCEREMOVAL;
        }

        public Event(Throwable t ) {
            error = t;
            type = EventType.ERROR;
        }

    }
