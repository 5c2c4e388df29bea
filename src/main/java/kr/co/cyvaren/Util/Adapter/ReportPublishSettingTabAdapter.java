package kr.co.cyvaren.Util.Adapter;

import android.content.Context;

import kr.co.cyvaren.Util.MyOnItemClick;

/**
 * Company tabs of the report publish settings. The same tab list as the main screen: highlights
 * CompanyData.isSelected() and reports a tap as Bundle {"item_position": "2"}.
 */
public class ReportPublishSettingTabAdapter extends MainTapListAdapter {

    public ReportPublishSettingTabAdapter(Context context, MyOnItemClick callback) {
        super(context, callback);
    }
}
