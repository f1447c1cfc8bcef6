package com.shehuan.statusview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for StatusView (not served): wraps one view of a fragment and shows either it or a
 * loading, empty or error view in its place. The empty and error views are its own layouts, with
 * the retry buttons sv_empty_retry and sv_error_retry.
 */
public class StatusView extends FrameLayout {
    private final View contentView;
    private int loadingLayout;
    private StatusViewConvertListener emptyListener;
    private StatusViewConvertListener errorListener;
    private View loadingView;
    private View emptyView;
    private View errorView;

    public interface StatusViewConvertListener {
        void onConvert(ViewHolder holder);
    }

    /** Views found from the one that is shown, for its listeners. */
    public static class ViewHolder {
        private final View view;

        ViewHolder(View view) {
            this.view = view;
        }

        public void setOnClickListener(int viewId, View.OnClickListener listener) {
            view.findViewById(viewId).setOnClickListener(listener);
        }
    }

    private StatusView(View contentView) {
        super(contentView.getContext());
        this.contentView = contentView;
    }

    /** Puts a StatusView where the fragment's view viewId stands, holding that view. */
    public static StatusView init(Fragment fragment, int viewId) {
        View content = fragment.getView().findViewById(viewId);
        ViewGroup parent = (ViewGroup) content.getParent();
        int index = parent.indexOfChild(content);
        parent.removeView(content);
        StatusView statusView = new StatusView(content);
        statusView.setId(View.generateViewId());
        parent.addView(statusView, index, content.getLayoutParams());
        statusView.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return statusView;
    }

    public void setLoadingView(int layoutId) {
        loadingLayout = layoutId;
    }

    public void setOnEmptyViewConvertListener(StatusViewConvertListener listener) {
        emptyListener = listener;
    }

    public void setOnErrorViewConvertListener(StatusViewConvertListener listener) {
        errorListener = listener;
    }

    public void showContentView() {
        show(contentView);
    }

    public void showLoadingView() {
        if (loadingView == null) loadingView = add(loadingLayout, null);
        show(loadingView);
    }

    public void showEmptyView() {
        if (emptyView == null) emptyView = add(R.layout.sv_empty_view, emptyListener);
        show(emptyView);
    }

    public void showErrorView() {
        if (errorView == null) errorView = add(R.layout.sv_error_view, errorListener);
        show(errorView);
    }

    private View add(int layoutId, StatusViewConvertListener listener) {
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(view);
        if (listener != null) listener.onConvert(new ViewHolder(view));
        return view;
    }

    private void show(View shown) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(getChildAt(i) == shown ? VISIBLE : GONE);
        }
    }
}
