// Stand-in for com.mukesh.countrypicker.OnCountryPickerListener (CountryPicker by mukesh, not served by
// Maven Central).
package com.mukesh.countrypicker;

public interface OnCountryPickerListener {
    void onSelectCountry(Country country);
}
