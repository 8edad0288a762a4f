/*
 * Contract for a store that reads and replaces the selected Country and Area, and also exposes a
 * code string and an isRtl flag.
 */
package app.country.manager;

import com.velroren.android.entity.model.Area;
import com.velroren.android.entity.model.Country;

public abstract interface LocationStore
{
  public abstract Area getArea();

  public abstract String getCode();

  public abstract Country getCountry();

  public abstract boolean isRtl();

  public abstract void setArea(Area area);

  public abstract void setCountry(Country country);
}
