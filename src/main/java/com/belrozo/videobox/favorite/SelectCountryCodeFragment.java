/*
 * Shows a list of countries passed in through the arguments and returns the tapped one to the
 * caller. show serializes the list and the showCallingCode flag into a Bundle and starts the page
 * through SimpleActivity. onCreateView reads them back and builds one text row per country. A tap
 * sets RESULT_OK with the whole CountryCodeItem and finishes the host activity.
 */
package com.belrozo.videobox.favorite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.SimpleActivity;

import java.io.Serializable;
import java.util.ArrayList;

import us.zoom.androidlib.app.BaseFragment;

/** Picks a country from a list; the caller gets it back as the result's "countryCode" extra. */
public class SelectCountryCodeFragment extends BaseFragment {
    /** A country: its calling code without "+", ISO code, name and the meeting's number there. */
    public static class CountryCodeItem implements Serializable {
        public String countryCode;
        public String isoCountryCode;
        public String countryName;
        public String number;
        public String displayNumber;
        public int callType;

        /**
         * Leaves number and displayNumber null and callType 0.
         */
        public CountryCodeItem(String countryCode, String isoCountryCode, String countryName) {
            this(countryCode, isoCountryCode, countryName, null, null, 0);
        }

        public CountryCodeItem(String countryCode, String isoCountryCode, String countryName, String number,
                String displayNumber, int callType) {
            this.countryCode = countryCode;
            this.isoCountryCode = isoCountryCode;
            this.countryName = countryName;
            this.number = number;
            this.displayNumber = displayNumber;
            this.callType = callType;
        }
    }

    /** Opens the list; with showCallingCode each country shows its calling code too. */
    public static void show(Fragment fragment, ArrayList<CountryCodeItem> countries, boolean showCallingCode,
            int requestCode) {
        Bundle args = new Bundle();
        // The list must be non-null, since onCreateView iterates it without a check.
        args.putSerializable("countries", countries);
        args.putBoolean("showCallingCode", showCallingCode);
        SimpleActivity.show(fragment, SelectCountryCodeFragment.class.getName(), args, requestCode);
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<CountryCodeItem> countries = (ArrayList<CountryCodeItem>) requireArguments().getSerializable("countries");
        ArrayList<String> rows = new ArrayList<>();
        for (CountryCodeItem country : countries) {
            // With showCallingCode, a country with countryName "France" and countryCode "33" reads
            // "France (+33)"; without it, the row is just "France".
            rows.add(country.countryName
                    + (requireArguments().getBoolean("showCallingCode") ? " (+" + country.countryCode + ")" : ""));
        }
        ListView list = new ListView(getActivity());
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        // position indexes both rows and countries, because rows was built from countries in the
        // same order.
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The extra named countryCode holds the whole serialized CountryCodeItem, not just its
            // calling code.
            requireActivity().setResult(Activity.RESULT_OK,
                    new Intent().putExtra("countryCode", countries.get(position)));
            requireActivity().finish();
        });
        return list;
    }
}
