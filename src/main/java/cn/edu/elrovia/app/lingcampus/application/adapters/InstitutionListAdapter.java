/*
 * Keeps an in-memory list of Institution objects for a RecyclerView and leaves view creation and
 * binding to subclasses. Every method that changes the list then calls notifyDataSetChanged, so
 * the whole list is rebound instead of animating single inserts or removals. Item ids come from
 * each element's hashCode, which pairs with the stable-id mode set in the constructor.
 */
package cn.edu.elrovia.app.lingcampus.application.adapters;

import androidx.recyclerview.widget.RecyclerView;

import cn.edu.elrovia.app.lingcampus.application.beans.Institution;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public abstract class InstitutionListAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * 高校数据
     */
    private ArrayList<Institution> institutionArrayList = new ArrayList<>();

    public InstitutionListAdapter() {
        // Stable ids have to be switched on before the adapter gets observers, because
        // RecyclerView.Adapter throws IllegalStateException if this is called while observers are
        // registered.
        setHasStableIds(true);
    }

    /**
     * 添加高校到列表中
     */
    public void add(Institution institution) {
        institutionArrayList.add(institution);
        notifyDataSetChanged();
    }

    /**
     * 添加学校信息列表
     */
    public void addAll(Collection<? extends Institution> institutionArrayList) {
        // A null collection is ignored and triggers no refresh; duplicates are not filtered, so
        // the same institution can appear twice.
        if (institutionArrayList != null) {
            this.institutionArrayList.addAll(institutionArrayList);
            notifyDataSetChanged();
        }
    }

    public void addAll(Institution... institutionArray) {
        addAll(Arrays.asList(institutionArray));
    }

    /**
     * 清空学校信息列表
     */
    public void clear() {
        institutionArrayList.clear();
        notifyDataSetChanged();
    }

    /**
     * 移除数组中的高校
     */
    public void remove(Institution institution) {
        // Removal uses equals, and Institution does not override it, so only the same object
        // instance is removed, and only its first occurrence.
        institutionArrayList.remove(institution);
        notifyDataSetChanged();
    }

    /**
     * 获得指定位置的学校
     */
    public Institution getItem(int position) {
        return institutionArrayList.get(position);
    }

    /**
     * 获得指定位置的高校的Id
     */
    @Override
    public long getItemId(int position) {
        // Institution does not override hashCode, so the id is the object's identity hash widened
        // to long; two objects with the same data get different ids.
        return getItem(position).hashCode();
    }

    /**
     * 获取高校列表的条数
     */
    @Override
    public int getItemCount() {
        return institutionArrayList.size();
    }
}
