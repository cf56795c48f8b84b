/*
 * A country picker shown inside LoginRegisterActivity. It loads every Country row from Realm into
 * a list and narrows that list as the user types. Tapping a country stores its calling code on the
 * host activity and backs out. CountryAdapter does the filtering and reports matches through
 * onCountrySearchFound, which switches between the list and a "not found" message. The Realm
 * handle is opened in onActivityCreated, before init queries it, and closed in onDestroy.
 */
package com.renrelix.Wisper.ui.Register;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.interfaces.CountrySearchListener;
import com.renrelix.Wisper.realm.Country;
import com.renrelix.Wisper.ui.adapter.CountryAdapter;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryListFragment extends Fragment implements CountrySearchListener {
    EditText txtSearch;
    ListView listCountry;
    TextView txtNoSearch;
    ImageButton btn_back;
    ArrayList<Country> arrayCountry = new ArrayList<>();
    CountryAdapter countryAdapter = null;
    private View rootView;
    private Realm realm;


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_countries_list, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come before init, because init reads the countries through this handle.
        realm = AppGlobal.getWisperDB(getActiviti());
        init(rootView);
    }

    /**
     * Casts the host activity, so this fragment only works inside LoginRegisterActivity; any other
     * host throws ClassCastException.
     */
    LoginRegisterActivity getActiviti() {
        return (LoginRegisterActivity) getActivity();
    }

    protected void init(View v) {

        listCountry = (ListView) v.findViewById(R.id.listView_country);
        txtSearch = (EditText) v.findViewById(R.id.edt_search);
        txtNoSearch = (TextView) v.findViewById(R.id.txtCountryNotFound);
        btn_back = (ImageButton) v.findViewById(R.id.btn_back);

        // Copies the Realm results into arrayCountry, the list the adapter and the click handler
        // both use.
        arrayCountry.addAll(getCountriesFromDB());
        countryAdapter = new CountryAdapter(this, getActiviti(), arrayCountry);
        listCountry.setAdapter(countryAdapter);
        listCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the chosen calling code to the host through its country_code field, then
                // backs out of the picker.
                getActiviti().country_code = arrayCountry.get(position).getCalling_code();
                getActiviti().onBackPressed();
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActiviti().onBackPressed();
            }
        });
        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Lowercases the query in the device locale before handing it to the adapter's
                // filter.
                String text = txtSearch.getText().toString().toLowerCase(Locale.getDefault());
                countryAdapter.filter(text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onActivityCreated.
        realm.close();
    }

    protected List<Country> getCountriesFromDB() {
        // Returns every stored country with no sort or filter applied.
        return realm.where(Country.class).findAll();
    }


    @Override
    public void onCountrySearchFound(List<Country> arrCountry) {
        // An empty match list hides the list and shows the "not found" text; any match shows the
        // list again.
        if (arrCountry.size() == 0) {
            listCountry.setVisibility(View.GONE);
            txtNoSearch.setVisibility(View.VISIBLE);
        } else {
            listCountry.setVisibility(View.VISIBLE);
            txtNoSearch.setVisibility(View.GONE);
        }
    }
}
