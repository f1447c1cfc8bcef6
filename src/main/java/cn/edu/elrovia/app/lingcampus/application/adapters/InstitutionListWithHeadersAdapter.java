/*
 * Shows institutions as rows grouped under sticky letter headers from the
 * stickyheadersrecyclerview library, using the list held by the parent adapter. Header grouping
 * and the row divider both use the sort key. Rows whose keys start with the same character share
 * one header id. The divider under a row is hidden when the next row has an equal key. Because
 * grouping only joins neighbouring rows, items need to be added in sort-key order. Row clicks go
 * to an optional OnInstitutionItemClickListener.
 */
package cn.edu.elrovia.app.lingcampus.application.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.edu.elrovia.app.lingcampus.R;
import cn.edu.elrovia.app.lingcampus.application.beans.Institution;
import cn.edu.elrovia.app.lingcampus.application.interfaces.OnInstitutionItemClickListener;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

/**
 * 学校列表 Adapter（带 sticky headers）
 */
public class InstitutionListWithHeadersAdapter extends InstitutionListAdapter<RecyclerView.ViewHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private List<Institution> institutionList;

    private OnInstitutionItemClickListener listener;

    private Context context;

    public void setListener(OnInstitutionItemClickListener listener) {
        this.listener = listener;
    }

    public InstitutionListWithHeadersAdapter(Context context, List<Institution> institutionList) {
        this.context = context;
        this.institutionList = institutionList;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params without adding it; RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_institution_item, parent, false);

        // ViewHolder is abstract, so an empty anonymous subclass is used; child views are looked
        // up again on every bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View item = holder.itemView;
        TextView mItemText = item.findViewById(R.id.institution_name);
        mItemText.setText(getItem(position).getInstitutionName());
        LinearLayout bottomLine = item.findViewById(R.id.mBottomLayout);
        // The divider shows only at the end of a sort-key group, and never under the last row;
        // keys "A","A","B" give hidden, visible, hidden.
        if (position < getItemCount() - 1) {
            // 当列表不是刚好底部的话
            if (getItem(position).getInstitutionSortKey().equals(getItem(position + 1).getInstitutionSortKey())) {
                // 当前item的首字母与下一个item的首字母一致
                bottomLine.setVisibility(View.GONE);
            } else {
                bottomLine.setVisibility(View.VISIBLE);
            }
        } else {
            // 当前刚好低部
            bottomLine.setVisibility(View.GONE);
        }
        // The listener field is read at click time, so a listener set after binding still receives
        // clicks; the position is the one captured at bind.
        item.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(item, getItem(position));
            }
        });
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the char code of the key's first character, so "Beijing..." gives 66;
        // an empty key throws StringIndexOutOfBoundsException.
        return getItem(position).getInstitutionSortKey().charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_institution_head, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView mText = holder.itemView.findViewById(R.id.mHead);
        // The header shows the whole sort key, while grouping only looks at its first character,
        // so multi-character keys would display in full.
        mText.setText(String.valueOf(getItem(position).getInstitutionSortKey()));
    }
}
