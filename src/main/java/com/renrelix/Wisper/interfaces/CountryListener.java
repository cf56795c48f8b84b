/*
 * Callback that receives a list of CountryDBM records together with an exception, which may be
 * empty or set.
 */
package com.renrelix.Wisper.interfaces;

import com.renrelix.Wisper.realm.CountryDBM;

import java.util.ArrayList;

public interface CountryListener
{
    void onSavingCountry(ArrayList<CountryDBM> countries, Exception e);
}
