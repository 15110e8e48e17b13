/*
 * Lets the user type a nickname, searches users through the SEARCH_USER endpoint, and shows the
 * results in a ListView or an empty placeholder. The keyboard's search action with non-empty text
 * calls searchUsers, whose callback switches between two states: the empty layout, or the list
 * together with its divider. Every place that changes visibility sets all three views, so the list
 * and the divider are always shown or hidden together. Clearing the input brings back the empty
 * state without a request, and the search button closes the screen.
 */
package com.brivovan.live.love.find.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.brivovan.live.R;
import com.brivovan.live.common.keys.IntentKeys;
import com.brivovan.live.keep.bean.http.SearchResultResponse;
import com.brivovan.live.love.find.adapter.SearchUserAdapter;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.ui.activitys.BaseActivity;

import java.util.HashMap;

public class SearchUserActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    private TextView searchButton;
    private EditText searchInput;
    private ListView resultList;
    private RelativeLayout emptyLayout;

    private SearchUserAdapter resultAdapter;
    private View divider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user_layout);
        initView();
        toggleKeyboard();
    }

    /**
     * toggleSoftInput flips the keyboard between shown and hidden, so the call made on open and
     * the call made after a successful response work as a pair.
     */
    private void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.isActive();
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public void initView() {
        searchButton = (TextView) findViewById(R.id.searchbtn);
        searchInput = (EditText) findViewById(R.id.input);
        searchInput.setOnEditorActionListener(this);
        resultList = (ListView) findViewById(R.id.search_list);
        emptyLayout = (RelativeLayout) findViewById(R.id.search_null);

        divider = findViewById(R.id.view);

        searchButton.setOnClickListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an empty field changes the views; typing new text keeps the previous
                // results visible until the next search completes.
                if (searchInput.getText().toString().length() < 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    resultList.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                }
            }
        });
        // Focusing the field makes keyboard input go to the search box as soon as the screen
        // opens.
        searchInput.requestFocus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The search button does not run a search: it hides the keyboard through CommonUtils
            // and finishes the activity.
            case R.id.searchbtn:
                CommonUtils.setSoftInputVisible(false, this, searchInput);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any other action, or an empty field, does nothing, yet the method still returns true, so
        // every editor action counts as handled and the keyboard's default handling is skipped.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!TextUtils.isEmpty(v.getText().toString())) {
                searchUsers(v.getText().toString());
            }
        }
        return true;
    }

    public void searchUsers(String nick) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        // The typed text is sent unchanged under the IntentKeys.SEARCH_KEYWORD key, added to the
        // shared base parameters.
        params.put(IntentKeys.SEARCH_KEYWORD, nick);
        ApiClient.post(ApiUrls.getUrl(ApiUrls.SEARCH_USER), new RequestParams(params),
                new JSONHttpResponseHandler(SearchResultResponse.class) {

                    @Override
                    public void onFailure(Throwable error) {
                        // On a network failure only a toast is shown, and whichever state was
                        // visible stays.
                        CommonUtils.showToast(R.string.fail_to_net);
                    }

                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        toggleKeyboard();
                        if (response.getResult() == 1) {
                            SearchResultResponse searchResultResponse = (SearchResultResponse) response;
                            // Any non-null data shows the list, even if it holds no users; a new
                            // adapter is built for every search and replaces the previous one.
                            if (searchResultResponse.getData() != null) {
                                emptyLayout.setVisibility(View.GONE);
                                resultList.setVisibility(View.VISIBLE);
                                divider.setVisibility(View.VISIBLE);

                                resultAdapter = new SearchUserAdapter(SearchUserActivity.this,
                                        searchResultResponse.getData());
                                resultList.setAdapter(resultAdapter);
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                resultList.setVisibility(View.GONE);
                                divider.setVisibility(View.GONE);
                            }
                        } else {
                            // A result other than 1 shows the empty state together with the
                            // server's message.
                            emptyLayout.setVisibility(View.VISIBLE);
                            resultList.setVisibility(View.GONE);
                            divider.setVisibility(View.GONE);
                            CommonUtils.showToast(response.getMsg());
                        }
                    }
                });
    }
}
