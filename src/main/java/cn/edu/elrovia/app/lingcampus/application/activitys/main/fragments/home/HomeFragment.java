/*
 * Shows today's courses from a locally cached timetable and refreshes that cache through a chain
 * of requests started by tapping the sync icon. The click asks the presenter for the access-token
 * config, and the reply decides whether to reuse auth data cached under the system id or to open
 * AuthActivity. Once authorised, the chain fetches the time-table config and then the timetable
 * itself. The result is stored under "sections" and redrawn by showCrse. The syncing and reAuth
 * flags are shared across these callbacks; every path that ends the chain clears syncing.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys.main.fragments.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.elrovia.app.common.configs.network.datas.AppApiConfig;
import cn.edu.elrovia.app.common.configs.network.datas.StuTodayClsMetPatConfig;
import cn.edu.elrovia.app.common.configs.network.datas.UserData;
import cn.edu.elrovia.app.lingcampus.R;
import cn.edu.elrovia.app.lingcampus.application.activitys.LingActivity;
import cn.edu.elrovia.app.lingcampus.application.activitys.auth.AuthActivity;
import cn.edu.elrovia.app.lingcampus.application.beans.Sections;
import cn.edu.elrovia.app.lingcampus.application.kits.DateKit;
import cn.edu.elrovia.app.lingcampus.application.kits.WindowsKit;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.anupcowkur.reservoir.Reservoir;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.Map;

public class HomeFragment
        extends Fragment
        implements HomeFragmentContract.View {

    /**
     * Inflated only once and kept when the view is re-created, so onCreateView returns the same
     * tree and ButterKnife binds the fields to it again each time.
     */
    private View Layout = null;
    private HomeFragmentPresenter homeFragmentPresenter;
    /**
     * Set when the timetable request returns status 10002; the next access-token result then
     * deletes the cached auth data for that system, so AuthActivity opens again.
     */
    private boolean reAuth = false;
    /**
     * True from the click until a failure or the timetable result arrives, so taps while the
     * spinner runs are ignored.
     */
    private boolean syncing = false;

    @BindView(R.id.mLayout)
    RelativeLayout mLayout;
    @BindView(R.id.stu_today_cls_met_pat)
    ImageView stuTodayClsMetPat;
    @BindView(R.id.datetime)
    TextView datetime;
    @BindView(R.id.crse_content)
    LinearLayout crseContent;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == Layout) {
            Layout = inflater.inflate(R.layout.fragment_home, container, false);
        }
        ButterKnife.bind(this, Layout);
        return Layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        homeFragmentPresenter = new HomeFragmentPresenter(this);

        // get the height of status bar
        int statusBarHeight = WindowsKit.getStatusBarHeight(getActivity());
        // setPadding takes pixels: a 24 px status bar gives 34 px of top padding, which keeps the
        // content below the bar.
        mLayout.setPadding(0, statusBarHeight + 10, 0, 0);

        // Draws whatever timetable is already cached; no request is made until the user taps the
        // sync icon.
        showCrse();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.stu_today_cls_met_pat)
    public void stuTodayClsMetPat() {
        if (!syncing) {
            UserData user = LingActivity.getCurrentUser();
            if (null == user.getInstitutionId()) {
                LingActivity.Toast(getActivity(), "APP 内部错误，请重试！");
                return;
            }

            // The presenter calls doingGetAccessTokenConfig synchronously before it issues the
            // request, so the spinner starts before syncing is set.
            homeFragmentPresenter.doGetAccessTokenConfig(user.getInstitutionId());
            syncing = true;
        }
    }

    @Override
    public void doingGetAccessTokenConfig() {
        // loading animation
        Animation rotate = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        stuTodayClsMetPat.startAnimation(rotate);
    }

    @Override
    public void doGetAccessTokenConfigCompleted(boolean success, String message, AppApiConfig result) {
        if (success && result != null) {
            try {
                // cached auth data for this system
                Map<String, String> authData = null;
                // Auth data is cached in Reservoir as a string map keyed by the systemId that the
                // server returns.
                if (Reservoir.contains(result.systemId)) {
                    authData = Reservoir.get(result.systemId, new TypeToken<Map<String, String>>() {
                    }.getType());
                }
                // reauth
                if (reAuth) {
                    // Deleting the entry before the check below forces the not-authenticated
                    // branch, so a stale credential is replaced through AuthActivity.
                    Reservoir.delete(result.systemId);
                    authData = null;
                    reAuth = false;
                }
                // not auth before
                if (authData == null || authData.size() == 0) {
                    Intent authIntent = new Intent(getActivity(), AuthActivity.class);
                    // institution id
                    authIntent.putExtra("institutionId", result.institutionId);
                    authIntent.putExtra("systemId", result.systemId);
                    startActivityForResult(authIntent, 20_002);
                } else {
                    onAuthSuccess();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LingActivity.Toast(getActivity(), "APP 内部错误，请重试！");
                stuTodayClsMetPat.clearAnimation();
                syncing = false;
            }
        } else {
            LingActivity.Toast(getActivity(), message);
            stuTodayClsMetPat.clearAnimation();
            syncing = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a 20_002 result with resultCode 1 moves on to the time-table config, with the
        // spinner and syncing kept; any other returned request clears them.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 20_002 || resultCode != 1) {
            stuTodayClsMetPat.clearAnimation();
            syncing = false;
        }
        if (requestCode == 20_002) {
            if (resultCode == 1)
                onAuthSuccess();
        }
    }

    /**
     * Second step of the chain. It is reached either from cached auth data or from AuthActivity
     * returning result code 1, and it requests the time-table config for the current institution.
     */
    private void onAuthSuccess() {
        UserData user = LingActivity.getCurrentUser();
        if (null == user.getInstitutionId()) {
            LingActivity.Toast(getActivity(), "APP 内部错误，请重试！");
            syncing = false;
            return;
        }
        homeFragmentPresenter.doGetTimeTableConfig(user.getInstitutionId());
    }

    @Override
    public void doingGetTimeTableConfig() {

    }

    @Override
    public void doGetTimeTableConfigCompleted(boolean success, String message, StuTodayClsMetPatConfig result) {
        if (success && result != null) {
            // The request URL is the config's address with its apiName appended.
            String address = result.address + result.apiName;
            try {
                // Reads the auth map cached for this system; if the entry is missing or the read
                // fails, the catch ends the sync.
                Map<String, String> authData = Reservoir.get(result.systemId, new TypeToken<Map<String, String>>() {
                }.getType());
                // The term start date from the config is sent as START_DATE together with the
                // cached auth values, all as request parameters.
                authData.put("START_DATE", result.strmStartDate);
                homeFragmentPresenter.doGetTimeTable(address, authData);
            } catch (Exception e) {
                LingActivity.Toast(getActivity(), "APP 内部错误，请重试！");
                stuTodayClsMetPat.clearAnimation();
                syncing = false;
            }
        } else {
            LingActivity.Toast(getActivity(), message);
            stuTodayClsMetPat.clearAnimation();
            syncing = false;
        }
    }

    @Override
    public void doingGetTimeTable() {

    }

    @Override
    public void doGetTimeTableCompleted(boolean success, String message, JSONObject result, int status) {
        // Spinner and syncing are reset first on every outcome, and a message is shown even on
        // success; syncing must be false before the retry below, or stuTodayClsMetPat would ignore
        // the call.
        stuTodayClsMetPat.clearAnimation();
        syncing = false;
        LingActivity.Toast(getActivity(), message);
        // Status 10002 restarts the whole chain with reAuth set, so the cached auth data is
        // deleted and the user signs in again.
        if (status == 10002) {
            reAuth = true;
            stuTodayClsMetPat();
        } else if (success) {
            // LinkedHashMap keeps the server's key order. Each value is written back to a JSON
            // string and parsed into Sections.
            Map<String, Sections> sections = new LinkedHashMap<>();
            // A null payload gives an empty map, which still replaces the cache, so showCrse then
            // shows the empty view.
            if (result == null) {
                result = new JSONObject();
            }
            for (String key : result.keySet()) {
                String crse = JSON.toJSONString(result.getJSONObject(key));
                sections.put(key, JSON.parseObject(crse, Sections.class));
            }
            try {
                // The old cache is removed before the new map is written; if the write fails it is
                // only logged, and showCrse draws whatever the cache then holds.
                Reservoir.delete("sections");
                Reservoir.put("sections", sections);
            } catch (Exception e) {
                e.printStackTrace();
            }
            showCrse();
        }
    }

    /**
     * Rebuilds the course list from the cached map. The entry whose key equals DateKit's
     * currentDate2() supplies the header and one row per section. If the cache or today's entry is
     * missing, the section list is empty, or a read fails, the empty view is shown and the header
     * keeps the default label set first.
     */
    private void showCrse() {
        crseContent.removeAllViews();
        datetime.setText("刷新");
        try {
            Map<String, Sections> sections = null;
            if (Reservoir.contains("sections")) {
                sections = Reservoir.get("sections", new TypeToken<Map<String, Sections>>() {
                }.getType());
            }
            if (sections == null) {
                noCrse();
                return;
            }
            String date = new DateKit().currentDate2();
            if (sections.containsKey(date)) {
                Sections todaySections = sections.get(date);
                datetime.setText(todaySections.date + todaySections.week);
                if (todaySections.sections != null && todaySections.sections.size() > 0) {
                    for (Sections.SectionsBean section : todaySections.sections) {
                        // Rows are inflated without a parent and appended to crseContent in list
                        // order.
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_view_crse, null);
                        TextView sectionNumber = view.findViewById(R.id.section_number);
                        sectionNumber.setText("第 " + section.section + " 节");
                        TextView sectionTextView = view.findViewById(R.id.section);
                        sectionTextView.setText(section.course.name);
                        TextView teacher = view.findViewById(R.id.teacher);
                        teacher.setText(section.course.teacher);
                        TextView place = view.findViewById(R.id.place);
                        place.setText(section.course.place);
                        crseContent.addView(view);
                    }
                } else {
                    noCrse();
                }
            } else {
                noCrse();
            }
        } catch (Exception e) {
            e.printStackTrace();
            noCrse();
        }
    }

    /**
     * Adds the empty placeholder; showCrse clears crseContent before any call, so old rows do not
     * stay next to it.
     */
    private void noCrse() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty_crse, null);
        crseContent.addView(view);
    }
}
