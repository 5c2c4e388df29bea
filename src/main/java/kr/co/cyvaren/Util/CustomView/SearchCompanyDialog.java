/*
 * Shows a dialog for searching companies by text and returns the chosen company to the caller. A
 * request goes out when the user types two or more characters, or once on open if a keyword was
 * passed in. Each request goes through ApiClient with the user's ag_idx, the search words, a page
 * size and an offset. The reply reaches the hdr handler, which parses it with Gson, hands the rows
 * to the LatelyAdapter and hides the progress bar. A row tap arrives in onClick as a Bundle, is
 * copied into a map for SearchCompanyDialogListener, and closes the dialog.
 */
package kr.co.cyvaren.Util.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Data.ArrayItem;
import kr.co.cyvaren.Data.Lately.LatelyData;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Adapter.LatelyAdapter;
import kr.co.cyvaren.Util.Api.ApiClient;
import kr.co.cyvaren.Util.MyOnItemClick;

public class SearchCompanyDialog extends Dialog implements MyOnItemClick {
    ArrayItem<LatelyData> data;
    ArrayList<LatelyData> items;
    Context context;

    RecyclerView list;
    EditText searchText;
    LatelyAdapter adapter;
    ProgressBar progress;

    /**
     * Sent as the offset parameter; reset to 0 on each qualifying text change so a new search
     * starts from the first row.
     */
    int lastIndex = 0;
    /**
     * Sent as per_page, so each request asks for at most 10 rows.
     */
    int limitCount = 10;
    FragmentActivity fa;

    private Handler handler;
    private Handler hdr;

    private SearchCompanyDialogListener searchCompanyDialogListener;

    /**
     * Number of rows in the latest successful reply; reset to 0 when the search text changes.
     */
    int count = 0;

    /**
     * Optional initial search term, used for the first request only and then set to null so later
     * requests read the EditText.
     */
    String keyword;

    public SearchCompanyDialog(@NonNull Context context, String keyword, SearchCompanyDialogListener searchCompanyDialogListener) {
        super(context);
        this.context = context;
        this.searchCompanyDialogListener = searchCompanyDialogListener;
        this.keyword = keyword;
    }

    public interface SearchCompanyDialogListener {
        void clickBtn(HashMap<String, String> item);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.frag_search);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int width = size.x;
        int height = size.y;

        // Sizes the dialog to 90% of the display in both directions, e.g. a 1080x1920 display
        // gives 972x1728.
        getWindow().setLayout((int) (width * 0.9f), (int) (height * 0.9f));

        searchText = (EditText) findViewById(R.id.searchText);
        list = (RecyclerView) findViewById(R.id.list);
        progress = (ProgressBar) findViewById(R.id.progress);

        // hdr must exist before init_Listener runs, because init_Listener may send the first
        // request at once with hdr as its reply target.
        init_Handler();

        init_Listener();

        GridLayoutManager manager = new GridLayoutManager(getContext(), 1);

        adapter = new LatelyAdapter(getContext(), this::onClick);

        adapter.setGridLayoutManager(manager);
        adapter.setRecyclerView(list);
        list.setAdapter(adapter);
    }


    void init_Handler() {
        hdr = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only replies tagged with the proc_company_search url are handled; other replies,
                // and messages without a url, are ignored.
                String url = msg.getData().getString("url");

                if (url != null) {
                    if (url.equals("proc_company_search")) {
                        JsonParser parser = new JsonParser();
                        JsonObject json = parser.parse(msg.obj.toString()).getAsJsonObject();

                        data = new Gson().fromJson(json, new TypeToken<ArrayItem<LatelyData>>() {
                        }.getType());

                        // items is replaced on every reply, so items and count reflect only the
                        // latest page.
                        items = new ArrayList<>();

                        if (data.isSuccess()) {
                            items.addAll(data.getArrayitem());

                            count = items.size();

                            adapter.addAll(data.getArrayitem());
                        }

                        // Hidden whether or not the reply reported success, ending the spinner
                        // that Get_Contents showed.
                        progress.setVisibility(View.GONE);
                    }
                }
            }
        };
    }

    void init_Listener() {
        // A non-empty keyword triggers one search as soon as the dialog opens; clearing it
        // afterwards makes Get_Contents fall back to the typed text.
        if (!TextUtils.isEmpty(keyword)) {
            Get_Contents();
            keyword = null;
        }
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Search only once at least two characters are entered
                if (searchText.getText().length() > 1) {
                    // E.g. typing "ab" sends a request with offset 0 and per_page 10.
                    lastIndex = 0;
                    // Qualified with the class name because the callback's own count parameter
                    // shadows the field.
                    SearchCompanyDialog.this.count = 0;
                    Get_Contents();
                } else {
                    // With zero or one character the list is emptied and no request is sent.
                    adapter.clearItem();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(Bundle value) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pt_idx", value.getString("pt_idx"));
        hashMap.put("pt_name", value.getString("pt_name"));
        hashMap.put("pt_code", value.getString("pt_code"));
        hashMap.put("pt_ceo", value.getString("pt_ceo"));
        hashMap.put("pt_condition", value.getString("pt_condition"));
        hashMap.put("pt_field", value.getString("pt_field"));
        hashMap.put("pt_type", value.getString("pt_type"));
        hashMap.put("pt_gu", value.getString("pt_gu"));
        searchCompanyDialogListener.clickBtn(hashMap);
        dismiss();
    }

    void Get_Contents() {
        progress.setVisibility(View.VISIBLE);
        HashMap<String, String> map = new HashMap<>();
        // Reads ag_idx from the static user data held by FragmentActivity, which must be loaded
        // before any search runs.
        map.put("ag_idx", FragmentActivity.userItem.getArrayitem().getAgIdx());
        // keyword is non-empty only for the opening search, so every later request sends the
        // EditText text.
        if (TextUtils.isEmpty(keyword))
            map.put("words", searchText.getText().toString());
        else
            map.put("words", keyword);
        map.put("per_page", limitCount + "");
        map.put("offset", lastIndex + "");
        // Fixed type value sent with every company search.
        map.put("type", "본사");
        new ApiClient(map, "proc_company_search", hdr);
    }
}
