/*
 * Single-method contract that produces a Response for a given Transport.
 */
package app.response;

import app.transport.Transport;

public interface ResponseProvider {
    Response respond(Transport transport);
}
