// Stand-in for com.mukesh.countrypicker.Country (CountryPicker by mukesh, not served by Maven Central):
// a country offered by the stand-in CountryPicker.
package com.mukesh.countrypicker;

public class Country {

    private final String code;
    private final String name;
    private final int flag;

    public Country(String code, String name, int flag) {
        this.code = code;
        this.name = name;
        this.flag = flag;
    }

    /** ISO 3166 alpha-2 code, e.g. "DE". */
    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /** Drawable resource "flag_<code>" of the app, or 0 when the app has none. */
    public int getFlag() {
        return flag;
    }
}
