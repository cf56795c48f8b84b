/*
 * Callback that delivers the Country list matched by a search.
 */
package com.renrelix.Wisper.interfaces;

import com.renrelix.Wisper.realm.Country;

import java.util.List;

public interface CountrySearchListener
{
    void onCountrySearchFound(List<Country> countries);
}
