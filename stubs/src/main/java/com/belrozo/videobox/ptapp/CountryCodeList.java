package com.belrozo.videobox.ptapp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/** Stand-in for the engine's list of a meeting's countries (countryCodes of the meeting in stubs/data). */
public class CountryCodeList {
    private final List<CountryCodeInfo> list = new ArrayList<>();

    public CountryCodeList(JSONArray countries) {
        for (int i = 0; countries != null && i < countries.length(); i++) {
            list.add(new CountryCodeInfo(countries.optJSONObject(i)));
        }
    }

    public List<CountryCodeInfo> getList() {
        return list;
    }
}
