/*
 * Pairs a resource with the change set returned by its update method, so both can travel in a
 * RESOURCEMODELUPDATE event.
 */
package com.lanrevan.LanrevanUtils.Resources.model;

import java.util.EnumSet;

public final class ResourceUpdate {

    public final Resource resource;
    public final EnumSet<Resource.ResourceUpdateResult> results;

    public ResourceUpdate(Resource resource, EnumSet<Resource.ResourceUpdateResult> results) {
        this.resource = resource;
        this.results = results;
    }

}
