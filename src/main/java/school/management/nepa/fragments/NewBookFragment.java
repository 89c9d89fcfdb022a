/*
 * Shows book suggestions from the server in a RecyclerView, with a floating button that opens
 * AddNewBookActivity. onCreateView wires up the list and the button, then either starts the
 * request or, when offline, shows the retry state. onRetryClick repeats that same online check, so
 * the state view's retry action reruns the request. __callNewBookAPI picks its endpoint and body
 * parameter from the session user type, and both branches parse the reply with Gson into
 * BookSuggestionResponse. The items then go to _setResult, while MyStateView switches between the
 * loading, content, empty and retry states.
 */
package school.management.nepa.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import org.json.JSONObject;

import school.management.nepa.R;
import school.management.nepa.activities.AddNewBookActivity;
import school.management.nepa.adapters.BookSuggestionadapter;
import school.management.nepa.interfaces.RetryClickListener;
import school.management.nepa.response.BookSuggestionResponse;
import school.management.nepa.sessionData.SessionManager;
import school.management.nepa.utils.CommonMethod;
import school.management.nepa.utils.MyStateView;
import school.management.nepa.utils.PrintLog;
import school.management.nepa.utils.ViewUtil;

public class NewBookFragment extends Fragment implements RetryClickListener {
    private RecyclerView recyclerView;
    private Context context;
    /**
     * Created with this fragment as its RetryClickListener, so the state view's retry action lands
     * in onRetryClick.
     */
    private MyStateView mstateView;
    private FloatingActionButton btnADD;
    /**
     * Replaced with a new instance on every successful load rather than updated in place.
     */
    private BookSuggestionadapter adapter;
    private SessionManager sessionManager;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_common_fragment_layout, container, false);
        // The host activity is captured once here, and the network callbacks later use it for
        // alerts and toasts.
        context = getActivity();
        mstateView=new MyStateView(this, context, null);
        sessionManager=new SessionManager(getContext());
        btnADD = view.findViewById(R.id.btnADD);
        // This screen makes the add button visible itself, so the button's visibility does not
        // depend on the layout alone.
        btnADD.setVisibility(View.VISIBLE);
        btnADD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, AddNewBookActivity.class));
            }
        });

        recyclerView =  view.findViewById(R.id.recycler_view);
        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ViewUtil.fabRecyclerViewCoodinator(btnADD, recyclerView);

        // When the device is offline at creation, no request is sent and only the retry state is
        // shown; a retry tap goes through onRetryClick, which checks connectivity again.
        if(CommonMethod.isOnline(context)) {
            __callNewBookAPI();
        }else {
            mstateView.showRetry();
        }
        return view;
    }

    private void __callNewBookAPI() {
        PrintLog.d("https://schoolapi.example/nepa/android_login_api/book_suggestion_list.php");
        // A user type of 0 sends the logged-in student ID as "stu_reg_id" to the suggestion list
        // endpoint. Any other value sends the staff ID as "stu_idd" to the detail endpoint. Both
        // replies are parsed into the same response class and handled in the same way.
        if(sessionManager.UserType()==0){
        mstateView.showLoading();
        // The POST runs asynchronously, so this listener may fire after the fragment has been
        // detached from its activity.
        AndroidNetworking.post("https://schoolapi.example/nepa/android_login_api/book_suggestion_list.php").addBodyParameter("stu_reg_id",CommonMethod.getLoginStudentID(context)).setTag("test").setPriority(Priority.MEDIUM).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response){
                Log.e("Response--",response.toString());
                // showContent runs before the isAdded check, so the loading state is cleared even
                // for a detached fragment; the later steps need an attached fragment, for example
                // getString.
                mstateView.showContent();
                if (!isAdded()) return;
                BookSuggestionResponse bookSuggestionResponse = null;
                try {
                    // The JSONObject is turned back into text and read by Gson; a
                    // JsonSyntaxException is only logged, which leaves the response null and leads
                    // to the server error alert below.
                    bookSuggestionResponse = new Gson().fromJson(String.valueOf(response), BookSuggestionResponse.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if(bookSuggestionResponse!=null) {
                    // A missing or null list gives the empty state. A list that is present but
                    // holds zero items still goes to _setResult, which shows an empty list in the
                    // content state.
                    if (bookSuggestionResponse.suggestedItems != null) {
                        try {
                            // Exceptions thrown while building the adapter are logged and
                            // swallowed, so the view stays in the content state without a new
                            // adapter.
                            _setResult(bookSuggestionResponse.suggestedItems);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    else {
                        mstateView.showEmpty();
                    }
                }else {
                    CommonMethod.showAlert("Server error", context);
                }
            }

            @Override
            public void onError(ANError error) {
                mstateView.showContent();
                if (!isAdded()) return;
                // Errors are sorted by their text. One containing "Value null of type" counts as
                // no data and shows the empty state plus a toast; any other failure, such as a
                // network or HTTP error, shows the retry state.
                if(error.toString().contains("Value null of type")){
                    mstateView.showEmpty();
                    Toast.makeText(context, getString(R.string.text_no_data), Toast.LENGTH_SHORT).show();
                }else {
                    mstateView.showRetry();
                }
            }
        }); } else{
            // Uses the same loading, parsing and error handling as the branch above; only the
            // endpoint and the body parameter differ.
            mstateView.showLoading();
            AndroidNetworking.post("https://schoolapi.example/nepa/android_login_api/book_suggestion_detail.php").addBodyParameter("stu_idd",sessionManager.getStaffId() ).setTag("test").setPriority(Priority.MEDIUM).build().getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("Response--", response.toString());
                    mstateView.showContent();
                    if (!isAdded()) return;
                    BookSuggestionResponse bookSuggestionResponse = null;
                    try {
                        bookSuggestionResponse = new Gson().fromJson(String.valueOf(response), BookSuggestionResponse.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    if (bookSuggestionResponse != null) {
                        if (bookSuggestionResponse.suggestedItems != null) {
                            try {
                                _setResult(bookSuggestionResponse.suggestedItems);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            mstateView.showEmpty();
                        }
                    } else {
                        CommonMethod.showAlert("Server error", context);
                    }
                }

                @Override
                public void onError(ANError error) {
                    mstateView.showContent();
                    if (!isAdded()) return;
                    if (error.toString().contains("Value null of type")) {
                        mstateView.showEmpty();
                        Toast.makeText(context, getString(R.string.text_no_data), Toast.LENGTH_SHORT).show();
                    } else {
                        mstateView.showRetry();
                    }
                }
            });
        }
    }

    /**
     * Each call builds a new adapter from the given list and swaps it onto the RecyclerView,
     * replacing the previous one.
     */
    private void _setResult(List<BookSuggestionResponse.SuggestedItem> bookSuggestionList) {
        adapter=new BookSuggestionadapter(bookSuggestionList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRetryClick() {
        // Runs when the state view's retry action fires, and reruns the offline check so a retry
        // tap without a connection just shows the retry state again.
        if(CommonMethod.isOnline(context)) {
            __callNewBookAPI();
        }else {
            mstateView.showRetry();
        }
    }
}
