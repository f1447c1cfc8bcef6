/*
 * Builds a two-level menu of app entries from nested maps. The outer adapter gives one vertical
 * block per school system entry. For each catalog of that system it inflates a titled section
 * holding a GridView backed by the inner AppComponentAdapter, which renders each apk entry with a
 * name, an icon and an optional badge. Positions map to entries by turning entrySet into an array
 * on every lookup, so display order follows the map's iteration order. Taps on app tiles pass the
 * apk data to the listener given to the outer adapter.
 */
package cn.edu.elrovia.app.lingcampus.application.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.elrovia.app.common.configs.network.datas.SchoolSystemApkData;
import cn.edu.elrovia.app.common.configs.network.datas.SchoolSystemCatalogData;
import cn.edu.elrovia.app.common.configs.network.datas.SchoolSystemData;
import cn.edu.elrovia.app.lingcampus.R;
import cn.edu.elrovia.app.lingcampus.application.interfaces.OnFunctionItemClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Map;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class SchoolSystemAdapter extends BaseAdapter {

    private Map<String, SchoolSystemData> schoolSystemBeanMap;

    private Context context;

    private LayoutInflater inflater;

    private OnFunctionItemClickListener listener;

    public SchoolSystemAdapter(Context context, Map<String, SchoolSystemData> systemBeans, OnFunctionItemClickListener listener) {
        this.schoolSystemBeanMap = systemBeans;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null map counts as zero systems, so the view shows nothing instead of failing.
        return schoolSystemBeanMap == null ? 0 : schoolSystemBeanMap.size();
    }

    @Override
    public Object getItem(int position) {
        // A new array is built on every call, so each lookup costs time linear in the map size;
        // order is stable only if the map's iteration order is.
        return schoolSystemBeanMap == null ? null : schoolSystemBeanMap.entrySet().toArray()[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused; a new container and all its nested grids are built each time
        // a system row is requested.
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        Map.Entry<String, SchoolSystemData> entry = null;
        if (getItem(position) != null)
            entry = (Map.Entry<String, SchoolSystemData>) getItem(position);

        SchoolSystemData bean = null;
        Map<String, SchoolSystemCatalogData> categoryBeans = null;
        if (entry != null) {
            bean = entry.getValue();
            if (bean != null)
                categoryBeans = bean.catalogs;
        }

        // A system with no catalogs, or a missing entry, produces an empty vertical layout.
        if (categoryBeans != null && bean != null) {
            for (Map.Entry<String, SchoolSystemCatalogData> catalogEntry : categoryBeans.entrySet()) {
                // Inflating with a null root returns the view unattached so it can be added to the
                // container; the lint warning about lost root layout params is suppressed.
                @SuppressLint("InflateParams")
                View view = inflater.inflate(R.layout.layout_functions_view, null);
                SchoolSystemCatalogData categoryBean = catalogEntry.getValue();
                TextView title = view.findViewById(R.id.title);
                // With systemName "Library" and catalogName "Services" the section title reads
                // "Library-Services".
                title.setText(bean.systemName + "-" + categoryBean.catalogName);
                Map<String, SchoolSystemApkData> apkBeans = categoryBean.apks;
                // Each catalog gets its own inner adapter; a null apks map gives an empty grid
                // because getCount returns 0.
                AppComponentAdapter adapter = new AppComponentAdapter(context, apkBeans);
                GridView gridView = view.findViewById(R.id.component);
                gridView.setAdapter(adapter);
                layout.addView(view);
            }
        }
        return layout;
    }

    /**
     * Declared as a non-static inner class so that tiles can reach the outer adapter's listener.
     */
    private class AppComponentAdapter extends BaseAdapter {

        private Map<String, SchoolSystemApkData> apkBeans;

        private Context context;

        private LayoutInflater inflater;

        public AppComponentAdapter(Context context, Map<String, SchoolSystemApkData> apkBeans) {
            this.context = context;
            this.apkBeans = apkBeans;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return apkBeans == null ? 0 : apkBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return apkBeans == null ? null : apkBeans.entrySet().toArray()[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh tile is inflated on every call, so any badge bound to an earlier view is not
            // carried over.
            @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.layout_function_view, null);

            Map.Entry<String, SchoolSystemApkData> entry = null;
            if (getItem(position) != null)
                entry = (Map.Entry<String, SchoolSystemApkData>) getItem(position);
            if (entry != null) {
                SchoolSystemApkData bean = entry.getValue();
                TextView app_name = view.findViewById(R.id.app_name);
                app_name.setText(bean.apkName);
                ImageView icon = view.findViewById(R.id.app_icon);

                // Memory and disk caches are both skipped, so the icon is fetched from
                // bean.apkLogo again on every bind.
                Glide.with(context)
                        .load(bean.apkLogo)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(icon);

                // A badge appears only when the text is non-blank after trimming, and the
                // untrimmed text is what gets shown.
                if (bean.apkBadge != null && !bean.apkBadge.trim().equals("")) {
                    // A new QBadgeView is bound to the tile's fun_item child, and its corner
                    // position is set to top end.
                    Badge badge = new QBadgeView(context).bindTarget(view.findViewById(R.id.fun_item));
                    badge.setBadgeGravity(Gravity.END | Gravity.TOP);
                    badge.setBadgeText(bean.apkBadge);
                }
                // Without a listener the tile gets no click handler at all, so taps do nothing.
                if (listener != null) {
                    view.setOnClickListener(v -> listener.onClick(bean));
                }
            }
            return view;
        }
    }
}
