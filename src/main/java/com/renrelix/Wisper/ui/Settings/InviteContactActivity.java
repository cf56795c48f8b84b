/*
 * Lets the user pick phone contacts from the local Realm store and hands their numbers back to the
 * caller for an SMS invitation. If the current user lacks a country code or phone number, onCreate
 * first opens LoginRegisterActivity to add one and loads contacts after it returns; otherwise the
 * getContacts task loads them at once. The task builds a flat list of letter header rows and
 * contact rows, plus a column of index letters that scroll the list, and the search box filters
 * through the adapter. The select button returns the chosen numbers as one semicolon-separated
 * string.
 */
package com.renrelix.Wisper.ui.Settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.db.model.InvitatingContactData;
import com.renrelix.Wisper.realm.Contact;
import com.renrelix.Wisper.realm.Phone;
import com.renrelix.Wisper.ui.Register.LoginRegisterActivity;
import com.renrelix.Wisper.ui.SocketBaseActivity;
import com.renrelix.Wisper.ui.adapter.InvitaingContactListAdapter;
import com.renrelix.Wisper.views.PinnedSectionListView;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Locale;

public class InviteContactActivity extends SocketBaseActivity implements View.OnClickListener {
    /**
     * Flat list shown by the adapter: each header row (Item type 1) sits just before the first
     * contact row (Item type 0) whose name starts with its letter.
     */
    ArrayList<InvitatingContactData> arr_contact = new ArrayList<>();
    /**
     * Letters that already have a header, so each letter is added only once.
     */
    ArrayList<String> sectionChars = new ArrayList<>();

    EditText edt_search;

    PinnedSectionListView list_users;
    InvitaingContactListAdapter adapter;
    ImageButton btn_back, btn_select, btn_close;

    LinearLayout layout_section;

    /**
     * Vertical column of index letters, filled by the background task and attached to
     * layout_section once loading ends.
     */
    private LinearLayout linearLayout;
    /**
     * Static flag shared across instances; onActivityResult reads it to decide whether a cancelled
     * number entry still loads contacts or closes the screen.
     */
    public static boolean IsContactSynched = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(R.layout.activity_invite_contact_sms); // set view for the page
        setViews();                                     // get all the feilds
        setAction();                                    // set actions and listeners

        linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // user is the base activity's current user. Without both a country code and a phone
        // number, contacts are not loaded and the number-entry screen opens instead.
        if (user.getCountry_code() == null || user.getPhone_number() == null) {
            IsContactSynched = false;
            Intent contact_sync = new Intent(InviteContactActivity.this, LoginRegisterActivity.class);
            contact_sync.putExtra("AddContact", "true");
            startActivityForResult(contact_sync, 9999);
            overridePendingTransition(R.anim.push_uppp_in, R.anim.push_up_out_no);
        } else {
            IsContactSynched = true;
            getContacts();
        }


    }

    private void getContacts() {
        // On Honeycomb and later the task runs on the thread pool executor, so it does not wait
        // behind other AsyncTasks on the serial executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new getContacts().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new getContacts().execute();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result closes this screen unless contacts were already loadable; RESULT_OK
        // always loads them.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (IsContactSynched) {
                getContacts();
            } else {
                onBackPressed();
            }
        } else if (resultCode == Activity.RESULT_OK) {
            getContacts();
        }
    }

    public void ShowKeyboard(View view) {
        edt_search.setFocusable(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edt_search, 0);
    }

    private void setAction() {
        btn_back.setOnClickListener(this);
        btn_select.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        edt_search.setOnClickListener(this);
        edt_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                // The query is lowercased with the default locale before filtering, and the close
                // button shows only while the query is non-empty; typing "A" filters on "a" and
                // reveals the button.
                String text = edt_search.getText().toString().toLowerCase(Locale.getDefault());

                if (text.length() <= 0) {
                    btn_close.setVisibility(View.INVISIBLE);
                } else {
                    btn_close.setVisibility(View.VISIBLE);
                }
                // the adapter exists only once the contacts have been loaded
                if (adapter != null) {
                    adapter.filter(text);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
    }

    private void setViews() {
        layout_section = (LinearLayout) findViewById(R.id.layout_section);
        edt_search = (EditText) findViewById(R.id.edt_search);
        list_users = (PinnedSectionListView) findViewById(R.id.list_users);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_select = (ImageButton) findViewById(R.id.btn_select);
        btn_close = (ImageButton) findViewById(R.id.btn_close);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_select:
                String phone_numbers = "";
                // Collects the selected rows in list order, each number followed by a semicolon;
                // with rows 2 and 5 selected this gives "n2;n5;". The i == 0 branch yields the
                // same text as the else branch, because phone_numbers is still empty at that
                // point.
                for (int i = 0; i < arr_contact.size(); i++) {
                    if (arr_contact.get(i).isSelected) {
                        if (i == 0) {
                            phone_numbers = arr_contact.get(i).phone_number + ";";
                        } else {
                            phone_numbers = phone_numbers + arr_contact.get(i).phone_number + ";";
                        }
                    }
                }
                // A result is set only when something was selected, with AppConstants.REQ_SEND_SMS
                // passed as the result code; with nothing selected the screen closes without
                // setting one.
                if (phone_numbers.trim().length() > 0) {
                    Intent data = new Intent();
                    data.putExtra("phoneNumbers", phone_numbers);
                    setResult(AppConstants.REQ_SEND_SMS, data);
                }
                onBackPressed();
                break;

            // on edittext click show key board
            case R.id.edt_search:
                edt_search.setFocusable(true);
                edt_search.setFocusableInTouchMode(true);
                edt_search.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edt_search, 0);
                break;

            case R.id.btn_close:
                // Clearing the text fires afterTextChanged, which hides the close button and
                // filters on the empty string.
                edt_search.setText("");
                break;

        }
    }


    // create class to get all contacts on background thread
    private class getContacts extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            Realm realm = getRealmInstance();
            try {
                // Contacts with Record_id 0 are skipped and the rest are sorted by Coposite_name
                // ascending, so header letters are created in that sorted order.
                RealmResults<Contact> arr_contacts = realm.where(Contact.class).notEqualTo("Record_id", 0).findAllSorted("Coposite_name", Sort.ASCENDING);
                for (Contact contact : arr_contacts) {
                    // Blank names are skipped, which also keeps substring(0, 1) below from running
                    // on an empty string.
                    if (contact.getCoposite_name() != null && contact.getCoposite_name().trim().length() > 0) {
                        RealmResults<Phone> phones = realm.where(Phone.class).equalTo("record_id", contact.getRecord_id()).findAll();
                        for (Phone phone : phones) {
                            // Each phone with a full number becomes its own row, so a contact with
                            // two numbers appears twice under the same name.
                            if (phone.getPhone_with_code() != null) {
                                InvitatingContactData invitatingContactData = new InvitatingContactData();
                                invitatingContactData.owner_name = contact.getCoposite_name();
                                invitatingContactData.phone_number = phone.getPhone_with_code();
                                invitatingContactData.item = invitatingContactData.new Item(0);

                                // The section key is the name's first character uppercased, so
                                // "anna" and "Alex" both fall under "A".
                                String charc = invitatingContactData.owner_name.substring(0, 1).toUpperCase();
                                if (!sectionChars.contains(charc)) {
                                    sectionChars.add(charc);
                                    InvitatingContactData data = new InvitatingContactData();
                                    data.owner_name = charc;
                                    data.item = data.new Item(1);
                                    arr_contact.add(data);
                                    TextView textView = new TextView(InviteContactActivity.this);
                                    textView.setText(charc);
                                    textView.setGravity(Gravity.CENTER);
                                    textView.setTextSize(12);
                                    // The tag is the list size after the header is added, which is
                                    // the position of the contact row that follows it. For the
                                    // first contact "Anna", header "A" sits at 0, the tag is "1"
                                    // and Anna goes to 1.
                                    textView.setTag("" + arr_contact.size());
                                    textView.setPadding(0, 0, 0, 2);
                                    textView.setTextColor(Color.parseColor("#487AFF"));
                                    textView.setOnClickListener(clickListener);
                                    linearLayout.addView(textView);
                                }
                                arr_contact.add(invitatingContactData);

                            }
                        }


                    }
                }

            } catch (Exception e) {
                // A failure only prints the trace, and the rows built so far are still shown; the
                // finally block closes this thread's Realm in every case.
                e.printStackTrace();
            } finally {

                realm.close();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute runs on the main thread, so the list and the index column are attached
            // here after the background scan has finished.
            adapter = new InvitaingContactListAdapter(InviteContactActivity.this, arr_contact);
            list_users.setAdapter(adapter);
            InviteContactActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    layout_section.addView(linearLayout);
                }
            });
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Reads the position stored in the tapped letter's tag and scrolls the list there;
                // a tag that does not parse is ignored.
                int ps = Integer.valueOf(v.getTag().toString());
                list_users.setSelection(ps);
            } catch (Exception e) {

            }
        }
    };
}
