/*
 * Shows the logged-in user's profile, keeps it fresh with a repeating server check, and opens the
 * feedback, group-join and login screens. onActivityCreated builds the presenter and then runs
 * initView, which reads the cached user. With a user, initView fills the rows and schedules a poll
 * every two minutes. Without one, it sends the user back to IndexActivity. Each poll goes through
 * MeFragmentPresenter.doUpdateUserBean, which reports back through doUpdateUserBeanCompleted on
 * the main thread. The handler and runnable fields are shared by the poll, expiry and logout
 * paths, and each of those paths removes the runnable before leaving.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys.main.fragments.me;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.elrovia.app.common.configs.network.datas.UserData;
import cn.edu.elrovia.app.common.views.ItemView;
import cn.edu.elrovia.app.lingcampus.R;
import cn.edu.elrovia.app.lingcampus.application.activitys.LingActivity;
import cn.edu.elrovia.app.lingcampus.application.activitys.callback.CallbackActivity;
import cn.edu.elrovia.app.lingcampus.application.activitys.index.IndexActivity;

import com.anupcowkur.reservoir.Reservoir;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class MeFragment extends Fragment implements MeFragmentContract.View{

    /**
     * Inflated once and kept, so a later onCreateView returns this same view and ButterKnife binds
     * only on the first call.
     */
    private View Layout=null;
    /**
     * Created in onActivityCreated before initView, because the poll task that initView schedules
     * calls it.
     */
    private MeFragmentPresenter meFragmentPresenter;

    //模糊背景
    @BindView(R.id.h_back)
    ImageView mHBack;
    //头像
    @BindView(R.id.h_head)
    ImageView mHHead;
    //学号
    @BindView(R.id.student_id)
    ItemView studentId;
    //姓名
    @BindView(R.id.student_name)
    ItemView studentName;
    //电话号码
    @BindView(R.id.mobile)
    ItemView mobile;
    //所属高校
    @BindView(R.id.institution)
    ItemView institution;
    //官方QQ群
    @BindView(R.id.qq_group)
    ItemView qqGroup;
    //反馈意见
    @BindView(R.id.callback)
    ItemView callback;


    /**
     * Bound to the looper of the thread that constructs the fragment, and the poll task runs on
     * that looper; onDestroy drops every pending post on it.
     */
    private Handler handler= new Handler();
    /**
     * Latest poll task, null until initView finds a user; removeCallbacks cancels only posts of
     * this exact instance, and run() re-posts itself as this same instance.
     */
    private Runnable runnable ;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(Layout==null){
            Layout=inflater.inflate(R.layout.fragment_me,container,false);
            ButterKnife.bind(this,Layout);
        }
        return Layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter keeps this fragment as its view, so each poll result comes back through
        // doUpdateUserBeanCompleted.
        meFragmentPresenter=new MeFragmentPresenter(this);
        initView();
    }

    //初始化页面
    private void initView() {

        //初始化背景图片-自定义参数
        Glide.with(getContext())
                .load(R.mipmap.ic_launcher)
                .bitmapTransform(new BlurTransformation(getContext(),25),new CenterCrop(getContext()))
                .into(mHBack);

        //初始化头像-自定义参数
        Glide.with(getContext())
                .load(R.mipmap.ic_launcher)
                .bitmapTransform(new CropCircleTransformation(getContext()))
                .into(mHHead);


        //取到用户资料
        UserData userData=LingActivity.getCurrentUser();
        // A null user means the cached login is gone, so no poll is scheduled and the else branch
        // restarts the login flow.
        if(userData!=null){
            showUserInfo(userData);
            //开启定时任务
            final String mob=userData.getMobile();
            // The task re-posts itself after each run, so it repeats every 2*60*1000 = 120000 ms.
            // It stops only when removeCallbacks gets this same instance, so a task from an
            // earlier initView is removed first.
            handler.removeCallbacksAndMessages(null);
            runnable=new Runnable() {
                @Override
                public void run() {
                    meFragmentPresenter.doUpdateUserBean(mob);
                    handler.postDelayed(this, 2*60*1000);
                }
            };
            //两分钟后
            handler.postDelayed(runnable,2*60*1000);
        }else{
            //清除定时任务
            if(runnable!=null){
                handler.removeCallbacks(runnable);
            }

            LingActivity.Toast(getContext(), "用户已过期，请重新登录");
            //拉回登录页面重新登录
            Intent intent = new Intent(getActivity(), IndexActivity.class);
            // The index screen is started and the host activity is finished, so Back does not
            // return to this profile.
            getActivity().startActivity(intent);
            getActivity().finish();
        }



        /************************反馈************************/
        callback.setItemClickListener(new ItemView.itemClickListener() {
            @Override
            public void itemClick(String text) {
                Intent intent = new Intent(getActivity(), CallbackActivity.class);
                startActivity(intent);
            }
        });

        /************************加QQ群************************/
        qqGroup.setItemClickListener(new ItemView.itemClickListener() {
            @Override
            public void itemClick(String text) {
                Intent intent = new Intent();
                intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + "YOUR_QQ_GROUP_KEY"));
                // startActivity throws ActivityNotFoundException when no installed app handles
                // this URI scheme, and the catch turns that into the install prompt toast.
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    LingActivity.Toast(getActivity(), "请先安装QQ");
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        // Removing every callback and message here stops the poll from calling the presenter after
        // the fragment is destroyed.
        super.onDestroy();
        //清除定时任务
        handler.removeCallbacksAndMessages(null);
    }

    //将用户信息展示到页面
    private void showUserInfo(UserData userData) {
        // Only these four rows are filled, and their arrows are hidden; no click listener is set
        // on them here.
        if(userData!=null){
            studentId.setRightDesc(userData.getStudentId()); //学号
            studentId.setShowRightArrow(false);

            studentName.setRightDesc(userData.getStudentName());//姓名
            studentName.setShowRightArrow(false);

            mobile.setRightDesc(userData.getMobile()); //手机号码
            mobile.setShowRightArrow(false);

            institution.setRightDesc(userData.getInstitutionName()); //所属高校
            institution.setShowRightArrow(false);
        }
    }

    @Override
    public void doUpdateUserBeanCompleted(UserData userData) {
        // A result is accepted only when it is non-null with isOk equal to 1. Anything else,
        // including a null payload, counts as an expired account: the poll stops, the stored user
        // is removed, and the login screen opens.
        if(userData!=null && userData.getIsOk()==1){
            //更新缓存
            LingActivity.saveUser(userData);
            //刷新用户资料
            showUserInfo(userData);

        }else {
            //清除定时任务
            if(runnable!=null){
                handler.removeCallbacks(runnable);
            }

            //删除用户
            LingActivity.removeUser();

            LingActivity.Toast(getContext(), "用户已过期，请重新登录");
            //拉回登录页面重新登录
            Intent intent = new Intent(getActivity(), IndexActivity.class);
            getActivity().startActivity(intent);
            getActivity().finish();
        }
    }


    //退出登录
    @OnClick(R.id.logout_btn)
    public void logout(){
        // Nothing is cleared until the positive button is pressed; the negative button has a null
        // listener, so it only dismisses the dialog.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage("是否需要退出当前账号")
                .setNegativeButton("取消", null)
                .setPositiveButton("退出", (dia, which) -> {
                    //清除定时任务
                    if(runnable!=null){
                        handler.removeCallbacks(runnable);
                    }

                    //移除登录状态
                    LingActivity.removeUser();
                    //移除登录密码
                    LingActivity.removeAllPassword();
                    //清空缓存
                    try {
                        // Reservoir.clear can throw, and the empty catch lets the navigation below
                        // still run when clearing fails.
                        Reservoir.clear();
                    }catch (Exception e){

                    }

                    Intent intent = new Intent(getActivity(), IndexActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                })
                .create();
        dialog.show();
    }
}
