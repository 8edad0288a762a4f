/*
 * Empty subclass that captures the Environments generic type for Gson.
 */
package app.environment;

import com.velroren.android.entity.model.Environments;

import com.google.gson.reflect.TypeToken;

public final class EnvironmentsResponse extends TypeToken<Environments> {
}
