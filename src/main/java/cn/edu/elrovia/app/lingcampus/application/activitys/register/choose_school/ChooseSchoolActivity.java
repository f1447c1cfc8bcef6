/*
 * Loads the institution list through ChooseSchoolPresenter and keys each school by the first
 * letter of its spelling. The list is shown with sticky letter headers, dividers and a quick side
 * bar that jumps to a letter. Each loaded school is appended to institutions, and letters keeps
 * the first index for each key so the side bar can scroll there. Picking a school asks for
 * confirmation, then writes its id into the shared register and moves on to BindStudentIdActivity.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys.register.choose_school;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.elrovia.app.common.configs.network.datas.InstitutionListData;
import cn.edu.elrovia.app.lingcampus.R;
import cn.edu.elrovia.app.lingcampus.application.activitys.LingActivity;
import cn.edu.elrovia.app.lingcampus.application.activitys.register.BindStudentIdActivity;
import cn.edu.elrovia.app.lingcampus.application.activitys.register.UserRegisterManager;
import cn.edu.elrovia.app.lingcampus.application.adapters.InstitutionListWithHeadersAdapter;
import cn.edu.elrovia.app.lingcampus.application.beans.Institution;
import cn.edu.elrovia.app.lingcampus.application.kits.CharacterParserKit;
import cn.edu.elrovia.app.lingcampus.application.kits.WindowsKit;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择学校
 */
public class ChooseSchoolActivity extends LingActivity implements ChooseSchoolContract.View {

    private ChooseSchoolPresenter chooseSchoolPresenter;
    /**
     * Holds schools in the order the server returned them; the indexes stored in letters point
     * into this list.
     */
    private List<Institution> institutions = new ArrayList<>();
    /**
     * Maps each sort key to the index of its first school; for example, keys B, A, B in order give
     * {B:0, A:1}.
     */
    private HashMap<String, Integer> letters = new HashMap<>();
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.quickSideBarTipsView)
    QuickSideBarTipsView quickSideBarTipsView;
    @BindView(R.id.quickSideBarView)
    QuickSideBarView quickSideBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowsKit.hiddenVirtualKey(this);//隐藏虚拟按键
        setContentView(R.layout.activity_choose_school);
        ButterKnife.bind(this);
        this.chooseSchoolPresenter = new ChooseSchoolPresenter(this);
        // The request starts at creation, but the views are only set up once the response arrives
        // in loadInstitutionCompleted.
        chooseSchoolPresenter.loadInstitutionList();
    }

    @Override
    public void loadingInstitution() {

    }

    @Override
    public void loadInstitutionCompleted(boolean isSuccess, String message, List<InstitutionListData> response) {
        // The presenter passes an empty list on failure, so the loop adds nothing and initView
        // still builds an empty list.
        for (InstitutionListData institutionListData : response) {
            String sortKey = getSortKey(institutionListData.institution);
            // The side bar jumps to the first school of each sort key.
            if (!letters.containsKey(sortKey)) letters.put(sortKey, this.institutions.size());
            this.institutions.add(new Institution()
                    .setInstitutionId(institutionListData.id)
                    .setInstitutionSortKey(sortKey)
                    .setInstitutionName(institutionListData.institution));
        }
        initView();
    }

    private void initView() {
        String mobile = UserRegisterManager.getInstance().getUserRegister().getMobile();
        String code = UserRegisterManager.getInstance().getUserRegister().getCode();
        // Before building the list, checks that the earlier steps stored a mobile and a code; if
        // either is null or empty the screen closes and no adapter is set.
        if (mobile == null || mobile.isEmpty() || code == null || code.isEmpty()) {
            Toast(this, "APP 内部错误，请重试！");
            finish();
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        InstitutionListWithHeadersAdapter listWithHeadersAdapter = new InstitutionListWithHeadersAdapter(this, this.institutions);

        // Tapping a school first asks for confirmation, since the dialog says the choice cannot be
        // changed after registration; Cancel only dismisses the dialog.
        listWithHeadersAdapter.setListener((view, institution) -> {
            new AlertDialog.Builder(this).setTitle("提示")
                    .setMessage("您选择的是【 " + institution.getInstitutionName() + " 】 ,该选择一旦注册完成之后将无法修改，请您确认！")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("我已确认", (dialog, which) -> {
                        // Only a confirmed choice writes the institution id into the shared
                        // register, and finish removes this screen from the back stack.
                        UserRegisterManager.getInstance().getUserRegister().setInstitutionId(institution.getInstitutionId());
                        startActivity(new Intent(this, BindStudentIdActivity.class));
                        finish();
                    }).create().show();
        });

        listWithHeadersAdapter.addAll(this.institutions);
        this.recyclerView.setAdapter(listWithHeadersAdapter);
        // The sticky header decoration draws each group's key above its rows from the adapter; the
        // divider decoration is added as well, so both draw.
        StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(listWithHeadersAdapter);
        this.recyclerView.addItemDecoration(headersDecoration);
        this.recyclerView.addItemDecoration(new DividerDecoration(this));
        quickSideBarView.setOnQuickSideBarTouchListener(new OnQuickSideBarTouchListener() {
            @Override
            public void onLetterChanged(String letter, int position, float y) {
                // 显示 Letter
                quickSideBarTipsView.setText(letter, position, y);
                // A letter with no schools is still shown in the tip but does not scroll; for
                // example, touching Q when no key is Q leaves the list where it is.
                if (letters.containsKey(letter)) {
                    recyclerView.scrollToPosition(letters.get(letter));
                }
            }

            @Override
            public void onLetterTouching(boolean touching) {
                // 触摸时显示 Letter，松开后隐藏
                quickSideBarTipsView.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    private String getSortKey(String sortKeyString) {
        // Takes the first character of the spelling and upper-cases it; anything outside A–Z, such
        // as a digit, falls under "#". The spelling must not be empty, or substring throws.
        String key = CharacterParserKit.getInstance().getSpelling(sortKeyString).substring(0, 1).toUpperCase();
        return key.matches("[A-Z]") ? key : "#";
    }

    /**
     * Draws the theme's listDivider drawable below each child in vertical lists, or to its right
     * in horizontal ones. getItemOffsets reserves a one-pixel gap per item.
     */
    public static class DividerDecoration extends RecyclerView.ItemDecoration {
        public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;
        public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

        private static final int[] ATTRS = new int[]{
                android.R.attr.listDivider
        };

        private Drawable mDivider;
        private Context context;

        public DividerDecoration(Context context) {
            this.context = context;
            // Reads the divider from the context's theme, then recycles the array once the
            // drawable has been taken.
            final TypedArray a = context.obtainStyledAttributes(ATTRS);
            mDivider = a.getDrawable(0);
            a.recycle();
        }

        /**
         * Only a LinearLayoutManager supplies an orientation; any other manager type makes drawing
         * or layout throw IllegalStateException.
         */
        private int getOrientation(RecyclerView parent) {
            try {
                LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
                return layoutManager.getOrientation();
            } catch (ClassCastException e) {
                throw new IllegalStateException("DividerDecoration can only be used with a LinearLayoutManager.", e);
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);

            if (getOrientation(parent) == VERTICAL_LIST) {
                drawVertical(c, parent);
            } else {
                drawHorizontal(c, parent);
            }

        }

        public void drawVertical(Canvas c, RecyclerView parent) {
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();
                // The divider starts at the child's bottom margin edge, clamped within the
                // padding. For example, a child bottom of 200 with margin 4 and intrinsic height 2
                // draws from 204 to 206, unless that passes the bottom padding edge.
                final int top = Math.max(parent.getPaddingTop(), child.getBottom() + params.bottomMargin);
                final int bottom = Math.min(parent.getHeight() - parent.getPaddingBottom(), top + mDivider.getIntrinsicHeight());
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }

        public void drawHorizontal(Canvas c, RecyclerView parent) {
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();
                // The same clamping applies horizontally: the divider starts at the child's right
                // margin edge and spans the drawable's intrinsic width.
                final int left = Math.max(parent.getPaddingLeft(), child.getRight() + params.rightMargin);
                final int right = Math.min(parent.getWidth() - parent.getPaddingRight(), left + mDivider.getIntrinsicWidth());
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }

        /**
         * Rounds to the nearest pixel; for example, 10dp at density 2.75 gives 27.5 + 0.5,
         * truncated to 28.
         */
        public int dpToPx(int dp) {
            return (int) (dp * screenRate(context) + 0.5f);
        }

        public static float screenRate(Context context) {
            return context.getResources().getDisplayMetrics().density;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (getOrientation(parent) == VERTICAL_LIST) {
                // Reserves 1 pixel below each item (or to its right in horizontal lists), whatever
                // the divider drawable's own size.
                outRect.set(0, 0, 0, 1);
            } else {
                outRect.set(0, 0, 1, 0);
            }
        }
    }
}
