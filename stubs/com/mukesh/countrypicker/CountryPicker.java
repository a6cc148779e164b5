// Stand-in for com.mukesh.countrypicker.CountryPicker (CountryPicker by mukesh, not served by Maven
// Central). showDialog lists every ISO 3166 country (names in the default locale, sorted) in an
// android.app.AlertDialog; picking one passes it to the listener and closes the dialog. A test finds the
// dialog with ShadowAlertDialog.getLatestAlertDialog() and clicks an item.
package com.mukesh.countrypicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The picker lists countries in a plain AlertDialog item list with no search field, unlike the
 * library's searchable dialog.
 */
public class CountryPicker {

    private final Context context;
    private final OnCountryPickerListener listener;

    private CountryPicker(Builder builder) {
        this.context = builder.context;
        this.listener = builder.listener;
    }

    public void showDialog(AppCompatActivity activity) {
        final List<Country> countries = getAllCountries();
        String[] names = new String[countries.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = countries.get(i).getName();
        }
        new AlertDialog.Builder(activity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onSelectCountry(countries.get(which));
                        }
                    }
                })
                .show();
    }

    /** The countries offered, in the order shown. */
    public List<Country> getAllCountries() {
        List<Country> countries = new ArrayList<>();
        // Codes come from the JDK's ISO list and names from the default locale, so how many
        // countries appear and how they are spelled follow the runtime, not a fixed list in the
        // library.
        for (String code : Locale.getISOCountries()) {
            int flag = context.getResources().getIdentifier("flag_" + code.toLowerCase(Locale.ROOT), "drawable",
                    context.getPackageName());
            countries.add(new Country(code, new Locale("", code).getDisplayCountry(), flag));
        }
        final Collator collator = Collator.getInstance();
        Collections.sort(countries, new Comparator<Country>() {
            @Override
            public int compare(Country a, Country b) {
                return collator.compare(a.getName(), b.getName());
            }
        });
        return countries;
    }

    public static class Builder {
        private Context context;
        private OnCountryPickerListener listener;

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public Builder listener(OnCountryPickerListener listener) {
            this.listener = listener;
            return this;
        }

        public CountryPicker build() {
            return new CountryPicker(this);
        }
    }
}
