/*
 * Lets a user suggest a book by filling two spinners from server lists and posting the typed
 * details as one form. onCreate binds the views and starts both list fetches. When a fetch's JSON
 * parses, a spinner is built with a listener that stores the chosen label in selectedItemtype or
 * selectedItemCategory. addBookApi reads those two labels and the EditTexts, and posts them under
 * an id that depends on SessionManager.UserType(). The state view shows loading during the post;
 * on success a student's form is cleared, while other user types go to the staff dashboard.
 */
package school.management.nepa.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import school.management.nepa.R;
import school.management.nepa.interfaces.RetryClickListener;
import school.management.nepa.response.InsertBookResponse;
import school.management.nepa.response.ItemCategoryResponse;
import school.management.nepa.response.ItemTypeResponse;
import school.management.nepa.sessionData.SessionManager;
import school.management.nepa.utils.CommonMethod;
import school.management.nepa.utils.MyStateView;

/**
 * Implements RetryClickListener so that onRetryClick can recheck connectivity and restore the
 * content view.
 */
public class AddNewBookActivity extends BaseActivity implements RetryClickListener {

    private Context context;
    /**
     * Both spinners are looked up only when their list arrives, so each stays null until its own
     * fetch has succeeded.
     */
    private Spinner spnnr_item_type, spnnr_item_category;
    /**
     * Labels of the current spinner choices, posted unchanged as su_item_type and
     * su_item_catagory; each is null until its spinner reports a selection.
     */
    private String selectedItemtype, selectedItemCategory;
    private EditText et_item_language, et_item_name, et_auther_name, et_subject,
            et_publisher_name, et_publication_year, et_edition;

    /**
     * Switches the screen between loading, content, empty and retry states while the book post
     * runs.
     */
    private MyStateView mstateView;
    /**
     * Read in __AddNewBookAPI to choose between the student request and the staff request.
     */
    SessionManager sessionManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_book);
        context = this;
        // context is assigned before the state view and the fetch callbacks use it to build
        // adapters, toasts and alerts.
        mstateView = new MyStateView(this, context, null);
        sessionManager=new SessionManager(this);
        // Views are bound first; the two fetches then finish asynchronously in either order, and
        // each fills only its own spinner.
        _initilizeViews();
        _initilizeItemtype();
        _initilizeItemCategory();
    }

    private void _initilizeViews() {
        // The back arrow is enabled; BaseActivity wires it to onBackPressed.
        setToolbar((Toolbar) findViewById(R.id.toolbar), true, "Add New Book");
        et_item_language = findViewById(R.id.et_item_language);
        et_item_name = findViewById(R.id.et_item_name);
        et_auther_name = findViewById(R.id.et_auther_name);
        et_subject = findViewById(R.id.et_subject);
        et_publisher_name = findViewById(R.id.et_publisher_name);
        et_publication_year = findViewById(R.id.et_publication_year);
        et_edition = findViewById(R.id.et_edition);
    }

    //- _initilizeItemtype
    private void _initilizeItemtype() {
        // The item-type list is parsed with Gson into ItemTypeResponse. A JSON syntax failure only
        // prints a trace and leaves jsonResponse null, so the spinner is never built and the user
        // sees no message.
        AndroidNetworking.get("https://schoolapp.example/portal/android_login_api/book_suggestion_item_type.php")
                .addPathParameter("pageNumber", "0")
                .addQueryParameter("limit", "3")
                .addHeaders("token", "1234")
                .setTag("test")
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response--", response.toString());
                        ItemTypeResponse jsonResponse = null;
                        try {
                            jsonResponse = new Gson().fromJson(String.valueOf(response), ItemTypeResponse.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        if (jsonResponse != null) {
                            // A null list is skipped silently. Any exception from _setResult is
                            // printed and dropped, so a half-built spinner is possible.
                            if (jsonResponse.itemTypeDetails != null) {
                                try {
                                    _setResult(jsonResponse.itemTypeDetails);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            Log.e("Server error", "###");
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        // Network and HTTP errors are only logged, so the form stays usable but
                        // selectedItemtype remains null.
                        Log.e("onError", anError.toString());
                    }
                });
    }

    //- _setResult
    private void _setResult(final List<ItemTypeResponse.ItemTypeDetail> itemTypeDetails) {
        // The spinner is looked up here, not in _initilizeViews, so it is touched only once data
        // exists for it.
        spnnr_item_type = findViewById(R.id.spnnr_item_type);

        // Spinner Drop down elements
        List<String> languages = new ArrayList<>();
        // Labels are copied from groupMaster in list order, so adapter position i matches
        // itemTypeDetails index i; the listener relies on this. Example: a list [A, B] and
        // position 1 give "B".
        for (int i = 0; i < itemTypeDetails.size(); i++) {
            languages.add(itemTypeDetails.get(i).groupMaster);
        }
        ArrayAdapter<String> sop_adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, languages);
        sop_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnnr_item_type.setAdapter(sop_adapter);

        // Android normally reports the first item as selected once the adapter is laid out, so a
        // non-empty list sets selectedItemtype without any tap.
        spnnr_item_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The label is read from the captured list, not from the adapter; both hold the
                // same order.
                selectedItemtype = itemTypeDetails.get(position).groupMaster;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    //- _initilizeItemCategory
    private void _initilizeItemCategory() {
        // Same pattern as the item-type fetch: a parse failure, a null list or a network error
        // only logs, and leaves the category spinner unset and selectedItemCategory null.
        AndroidNetworking.get("https://schoolapp.example/portal/android_login_api/book_suggestion_item_category.php")
                .addPathParameter("pageNumber", "0")
                .addQueryParameter("limit", "3")
                .addHeaders("token", "1234")
                .setTag("test")
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response--", response.toString());
                        ItemCategoryResponse jsonResponse = null;
                        try {
                            jsonResponse = new Gson().fromJson(String.valueOf(response), ItemCategoryResponse.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }

                        if (jsonResponse != null) {
                            if (jsonResponse.itemCategoryDetails != null) {
                                try {
                                    _setItemCategory(jsonResponse.itemCategoryDetails);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            Log.e("Server error", "###");
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.e("onError", anError.toString());
                    }
                });
    }

    private void _setItemCategory(final List<ItemCategoryResponse.ItemCategoryDetail> itemCategoryDetails) {
        // Looked up only after a successful category fetch, like the item-type spinner.
        spnnr_item_category = findViewById(R.id.spnnr_item_category);

        // Spinner Drop down elements
        List<String> languages = new ArrayList<>();
        for (int i = 0; i < itemCategoryDetails.size(); i++) {
            // Category labels come from the addBook field, in list order, so adapter positions
            // match list indexes.
            languages.add(itemCategoryDetails.get(i).addBook);
        }
        ArrayAdapter<String> sop_adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, languages);
        sop_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnnr_item_category.setAdapter(sop_adapter);

        spnnr_item_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen category label for the next post; the first item is normally
                // stored as soon as the spinner is laid out.
                selectedItemCategory = itemCategoryDetails.get(position).addBook;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Click handler that takes a View. Any exception thrown while building the request is printed
     * and dropped, so a failed tap changes nothing on screen.
     */
    public void addBookApi(View view) {
        try {
            __AddNewBookAPI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void __AddNewBookAPI() {
        // UserType 0 sends the student registration id as stu_reg_id; any other value sends the
        // staff id as user_id. Every other body field is the same in both branches.
        if (sessionManager.UserType() == 0) {
            // Loading is shown before the request so that each callback can replace it with its
            // outcome state.
            mstateView.showLoading();
            // The text fields are sent as typed, untrimmed and without validation; empty fields go
            // as empty strings, and the spinner labels go as stored, possibly null.
            AndroidNetworking.post("https://schoolapp.example/portal/android_login_api/book_suggestion.php")
                    .addBodyParameter("stu_reg_id", CommonMethod.getLoginStudentID(context))
                    .addBodyParameter("su_item_type", selectedItemtype)
                    .addBodyParameter("su_item_catagory", selectedItemCategory)
                    .addBodyParameter("su_item_language", et_item_language.getText().toString())
                    .addBodyParameter("su_subject", et_subject.getText().toString())
                    .addBodyParameter("author", et_auther_name.getText().toString())
                    .addBodyParameter("su_pub_name", et_publisher_name.getText().toString())
                    .addBodyParameter("su_publication_year", et_publication_year.getText().toString())
                    .addBodyParameter("su_edition", et_edition.getText().toString())
                    .addBodyParameter("item_name", et_item_name.getText().toString())
                    .setTag("test")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("Response--", response.toString());
                            // Loading is cleared before parsing, so every later branch starts from
                            // the content state.
                            mstateView.showContent();

                            InsertBookResponse jsonResponse = null;
                            try {
                                jsonResponse = new Gson().fromJson(String.valueOf(response), InsertBookResponse.class);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            if (jsonResponse != null) {
                                // A false result shows the empty state with no message.
                                if (jsonResponse.result) {
                                    try {

                                        Toast.makeText(context, "Added Successfully", Toast.LENGTH_SHORT).show();
                                        // A student stays on this screen, so only the form is
                                        // reset for another suggestion.
                                        clearFields();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    mstateView.showEmpty();
                                }

                            } else {
                                // A body that Gson cannot parse produces the generic server-error
                                // alert.
                                CommonMethod.showAlert(getString(R.string.server_error), context);
                            }


                        }

                        @Override
                        public void onError(ANError error) {
                            mstateView.showContent();
                            // Failures are sorted by the text of error.toString(). A message
                            // containing "Value null of type" shows the empty state and a no-data
                            // toast. A host that cannot be resolved shows retry. Any other text
                            // shows the server-error alert.
                            if (error.toString().contains("Value null of type")) {
                                mstateView.showEmpty();
                                Toast.makeText(context, getString(R.string.text_no_data), Toast.LENGTH_SHORT).show();
                            }
                            else if(error.toString().contains("Unable to resolve host"))
                            {
                                mstateView.showRetry();
                            }
                            else {
                                CommonMethod.showAlert(getString(R.string.server_error), context);
                            }
                        }
                    });
        }else{
            // Staff branch: the same fields, but identified by sessionManager.getStaffId() under
            // user_id.
            mstateView.showLoading();
            AndroidNetworking.post("https://schoolapp.example/portal/android_login_api/book_suggestion.php")
                    .addBodyParameter("user_id", sessionManager.getStaffId())
                    .addBodyParameter("su_item_type", selectedItemtype)
                    .addBodyParameter("su_item_catagory", selectedItemCategory)
                    .addBodyParameter("su_item_language", et_item_language.getText().toString())
                    .addBodyParameter("su_subject", et_subject.getText().toString())
                    .addBodyParameter("author", et_auther_name.getText().toString())
                    .addBodyParameter("su_pub_name", et_publisher_name.getText().toString())
                    .addBodyParameter("su_publication_year", et_publication_year.getText().toString())
                    .addBodyParameter("su_edition", et_edition.getText().toString())
                    .addBodyParameter("item_name", et_item_name.getText().toString())
                    .setTag("test")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("Response--", response.toString());
                            mstateView.showContent();

                            InsertBookResponse jsonResponse = null;
                            try {
                                jsonResponse = new Gson().fromJson(String.valueOf(response), InsertBookResponse.class);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            if (jsonResponse != null) {
                                if (jsonResponse.result) {
                                    try {
                                        Toast.makeText(context, "Added Successfully", Toast.LENGTH_SHORT).show();
                                        // finish() removes this screen, so back from the staff
                                        // dashboard does not return to the submitted form.
                                        finish();
                                        startActivity(new Intent(context, StaffDashboardActivity.class));

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    // A false result shows the empty state, as in the student
                                    // branch.
                                    mstateView.showEmpty();
                                }

                            } else {
                                CommonMethod.showAlert(getString(R.string.server_error), context);
                            }


                        }

                        @Override
                        public void onError(ANError error) {
                            mstateView.showContent();
                            // Uses the same text-based error sorting as the student branch.
                            if (error.toString().contains("Value null of type")) {
                                mstateView.showEmpty();
                                Toast.makeText(context, getString(R.string.text_no_data), Toast.LENGTH_SHORT).show();
                            }
                            else if(error.toString().contains("Unable to resolve host"))
                            {
                                mstateView.showRetry();
                            }
                            else {
                                CommonMethod.showAlert(getString(R.string.server_error), context);
                            }
                        }
                    });
        }
    }

    private void clearFields() {
        // Spinners return to position 0; when this changes the position, their listeners store the
        // first label again, so the stored labels match what is shown.
        spnnr_item_category.setSelection(0);
        spnnr_item_type.setSelection(0);
        // The text fields are emptied only after a successful student post; failed posts keep the
        // input.
        et_item_language.setText("");
        et_subject.setText("");
        et_auther_name.setText("");
        et_publisher_name.setText("");
        et_publication_year.setText("");
        et_edition.setText("");
        et_item_name.setText("");
    }


    @Override
    public void onRetryClick() {
        // Retry only re-checks connectivity and shows the content again; it does not resend the
        // post, so the user has to tap add again.
        if (CommonMethod.isOnline(context))
            mstateView.showContent();
        else
            mstateView.showRetry();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow is handled as back, and the item is then still passed to the superclass.
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
