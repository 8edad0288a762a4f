package com.lanrevan.LanrevanUtils.Resources.model;

/**
 * Thrown when a resource is asked for as another type than it has.
 */
public class ResourceTypeCheckingException extends Exception {

    public ResourceTypeCheckingException(String message) {
        super(message);
    }
}
