/*
 * Lets the user pick an address from a web page and returns it with coordinates. A WebView loads
 * the search page with JavaScript enabled and exposes AndroidBridge under the name "TestApp". When
 * the page calls setAddress, the bridge geocodes the address with the platform Geocoder, then
 * posts to the main-thread handler. That handler gives a map of the results to the
 * SearchAddressListener and dismisses the dialog.
 */
package kr.co.cyvaren.Util.CustomView;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import kr.co.cyvaren.R;

public class SearchAddressDialog extends Dialog {

    private WebView webView;
    private FrameLayout mContainer;
    private Handler handler;
    private SearchAddressListener searchAddressListener;


    public SearchAddressDialog(Context context, SearchAddressListener searchAddressListener) {
        super(context);
        this.searchAddressListener = searchAddressListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_search_address);

        //디바이스 사이즈 구하기
        Display display = getWindow().getWindowManager().getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        int x = size.x;
        int y = size.y;

        int width = (int)((float)x * 0.9f);
        // Uses 90% of the display width and height, truncated to whole pixels.
        int height = (int)((float)y * 0.9f);

        //dialog 사이즈
        getWindow().setLayout(width, height);

        mContainer = (FrameLayout)findViewById(R.id.mContainer);
        init_webView();
        // Bound to the main looper. Bridge methods run on a WebView background thread; geocoding
        // stays there and the rest of their work is posted here to run on the UI thread.
        handler = new Handler();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void init_webView() {

        webView = (WebView)findViewById(R.id.daum_webview);

        //JavaScript 허용
        webView.getSettings().setJavaScriptEnabled(true);

        //JavaScript의 window.open 사용 가능
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // 멀티 윈도우 사용
        webView.getSettings().setSupportMultipleWindows(true);

        // JavaScript 브릿지 추가
        webView.addJavascriptInterface(new AndroidBridge(), "TestApp");

        //web url load
        webView.loadUrl("https://www.service.example/modules/api/views/procs/proc_search_address.php");
    }

    private class AndroidBridge{
        @android.webkit.JavascriptInterface
        public void setAddress(final String zonecode, final String address, final String buildingName){
            // A geocoding IOException is logged and leaves geoPoint null, which the posted task
            // turns into an empty Location.
            Location geoPoint = null;
            try {
                geoPoint = findGeoPoint(getContext(), address);
            } catch (IOException e) {
                e.printStackTrace();
            }
            final Location found = geoPoint;
            handler.post(new Runnable() {
                @Override
                public void run() {

                    Location location = found;
                    if (location == null) {
                        // An empty Location has latitude and longitude 0.0, so a failed lookup
                        // still delivers a map, with zero coordinates.
                        location = new Location("");
                    }

                    HashMap<String, String> map = new HashMap<>();
                    map.put("zonecode", zonecode);
                    map.put("Address", address);
                    map.put("buildingName", buildingName);
                    // "lot" holds the longitude and "lnt" the latitude, both as decimal strings.
                    map.put("lot", location.getLongitude() + "");
                    map.put("lnt", location.getLatitude() + "");
                    searchAddressListener.clickBtn(map);

                    // The dialog closes after a single selection.
                    dismiss();
                }
            });
        }
    }


    // 주소로 위도경도 변환
    private static Location findGeoPoint(Context mcontext, String address) throws IOException {
        // Asks for up to 5 matches but keeps only the first, since the loop breaks after one pass;
        // an empty or null result returns the empty Location with 0.0 coordinates.
        Location loc = new Location("");
        Geocoder coder = new Geocoder(mcontext);
        List<Address> addr = null;
        addr = coder.getFromLocationName(address, 5);
        if (addr != null) {
            for (int i = 0; i < addr.size(); i++) {
                Address lating = addr.get(i);
                double lat = lating.getLatitude(); // 위도가져오기
                double lon = lating.getLongitude(); // 경도가져오기
                loc.setLatitude(lat);
                loc.setLongitude(lon);
                break;
            }
        }
        return loc;
    }


    /**
     * Receives the result map on the main thread, once per address picked.
     */
    public interface SearchAddressListener{
        void clickBtn(HashMap<String, String> map);
    }
}
