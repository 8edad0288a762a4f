/*
 * Contract for a component that records the chosen Country and reports it back.
 */
package app.country3;

import com.velroren.android.entity.model.Country;

public interface CountryPickerCallback {

    void selectCountry(Country country);

    Country getSelectedCountry();
}
