/*
 * Converts an implementer into an Entity subtype, or throws ParseException on failure.
 */
package app.result;

import entity.Entity;

import java.text.ParseException;

public interface Parseable<M extends Entity> {
    public M map() throws ParseException;
}
