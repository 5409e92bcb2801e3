/*
 * Hosts the app's main screen: a bottom bar of four tabs that swap fragments in one container,
 * plus start-up work around it. On the very first launch it sets a flag and hands off to
 * SplashActivity. Later launches build the tabs, report the start through LoginActivity.addOpenAPP
 * and, when no userID is stored, prepare one-key phone login. Each resume with a stored userID
 * does two things: the static getUserInfo caches account data into SharedUtil, and a version check
 * can download an update package and hand it to the installer. EventBus registration lasts from
 * onResume to onPause, and tab switches post FirstEvent messages naming the shown fragment.
 */
package com.tordatia.schedule.view.main.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.tordatia.schedule.R;
import com.tordatia.schedule.api.ApiRetrofit;
import com.tordatia.schedule.entity.FirstEvent;
import com.tordatia.schedule.entity.UserInfoentity;
import com.tordatia.schedule.entity.Versionentity;
import com.tordatia.schedule.util.SharedUtil;
import com.tordatia.schedule.view.main.fragment.MemoFragment;
import com.tordatia.schedule.view.main.fragment.MyFragment;
import com.tordatia.schedule.view.main.fragment.OvertimeFragment;
import com.tordatia.schedule.view.main.fragment.ScheduleFragment;
import com.tordatia.schedule.view.sonview.my.login.LoginActivity;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import zlc.season.rxdownload.DownloadStatus;
import zlc.season.rxdownload.RxDownload;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private FragmentManager fragmentManager;
    /**
     * Created only in init, so it stays null when a userID was already stored at onCreate; the
     * token callbacks below rely on it being set first.
     */
    private PhoneNumberAuthHelper mAlicomAuthHelper;
    /**
     * The fragment now visible in the container. showFragment hides it at the next switch, so it
     * must match what the last transaction showed; initView seeds it from restored fragments.
     */
    private Fragment showFragment;
    /**
     * The update dialog built in getversion. The confirm button's listener reads this field to
     * dismiss it, which works because the field is assigned before the dialog is shown and can be
     * tapped.
     */
    private AlertDialog alertDialog;
    private TokenResultListener mTokenListener;

    //下方栏id
    private int[] rids = new int[]{R.id.bottom_navigation_bar_1, R.id.bottom_navigation_bar_2, R.id.bottom_navigation_bar_4, R.id.bottom_navigation_bar_5};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 布局延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // 由窗口绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // On a first launch the flag is still unset. It is set before leaving so the next
        // MainActivity start, for example from the splash's skip button, goes past this check. The
        // early return keeps views, listeners and login setup from being built for an activity
        // that is finishing.
        if(!SharedUtil.getBoolean("first")) {
            SharedUtil.putBoolean("first",true);
            startActivity(new Intent(this, SplashActivity.class));
            finish();
            return;
        }

        //初始化
        initView();
        //绑定事件
        bindEvent();
        //记录打开APP
        LoginActivity.addOpenAPP("启动APP",this);
        // With no stored userID both records are sent, the start record first and then the
        // not-logged-in one.
        if(SharedUtil.getString("userID") == null){
            LoginActivity.addOpenAPP("APP未登录",this);
        }
        //未登录时初始化一键登录
        if(SharedUtil.getString("userID") == null){
        // One-key login is only prepared for a user without a stored userID; otherwise
        // mAlicomAuthHelper stays null.
        init();}


    }
    /**
     * Must run after setContentView because showFragment looks up the bottom bar views; it picks
     * the first tab as the default on every create.
     */
    private void initView() {
        //获取FragmentManager对象
        fragmentManager = getSupportFragmentManager();
        // After a recreation the tab that was shown comes back shown; taking it as the last shown
        // one lets the default tab below hide it.
        for (Fragment restored : fragmentManager.getFragments()) {
            if (!restored.isHidden()) {
                showFragment = restored;
            }
        }
        //默认展示OvertimeFragment
        showFragment(R.id.bottom_navigation_bar_1, new OvertimeFragment());


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both network refreshes run on every resume, not only the first, and are skipped entirely
        // while no userID is stored.
        if(SharedUtil.getString("userID") !=null) {
            getUserInfo(getString(R.string.joinType));
        }
        if(SharedUtil.getString("userID") !=null) {
            getversion();
        }
        // Registered here and unregistered in onPause, so onMsgEvent only receives events while
        // the activity is in the foreground.
        EventBus.getDefault().register(this);
    }

    private void bindEvent() {
        // Every id in rids gets this activity as its click listener, and onClick needs a case for
        // each of them or the tap does nothing.
        for (int rid : rids) {
            findViewById(rid).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Each tap creates a fresh fragment, but showFragment only adds it when no fragment tagged
        // with that class name exists; otherwise the new instance is dropped and the earlier one
        // is shown. The FirstEvent posted afterwards names the tab so subscribers can react to the
        // switch.
        switch (view.getId()) {
            case R.id.bottom_navigation_bar_1:
                showFragment(R.id.bottom_navigation_bar_1, new OvertimeFragment());
                EventBus.getDefault().post(new FirstEvent("OvertimeFragment"));
                break;
            case R.id.bottom_navigation_bar_2:
                showFragment(R.id.bottom_navigation_bar_2, new ScheduleFragment());
                EventBus.getDefault().post(new FirstEvent("ScheduleFragment"));
                break;
            case R.id.bottom_navigation_bar_4:
                showFragment(R.id.bottom_navigation_bar_4, new MemoFragment());
                EventBus.getDefault().post(new FirstEvent("MemoFragment"));
                break;
            case R.id.bottom_navigation_bar_5:
                showFragment(R.id.bottom_navigation_bar_5, new MyFragment());
                EventBus.getDefault().post(new FirstEvent("MyFragment"));
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread. A gotoMemoFragment request is re-posted as a MemoFragment event,
     * the same message a tap on the memo tab sends, but the visible tab is not switched here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(FirstEvent event) {
       if(event.getMsg().equals("gotoMemoFragment")){
           EventBus.getDefault().post(new FirstEvent("MemoFragment"));
       }
    }

    /**
     * @param viewId   当前展示fragment关联的id
     * @param fragment 需要展示的fragment
     */
    protected void showFragment(int viewId, Fragment fragment) {
        //开启事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //隐藏上次show的Fragment
        if (null != showFragment) {
            // Hiding instead of removing keeps the old tab's fragment and view alive, so returning
            // to it shows its previous state without rebuilding.
            transaction.hide(showFragment);
        }
        //判断当前fragment是否已经使用过add方式添加到了事务中去
        if (null != fragmentManager.findFragmentByTag(fragment.getClass().getName())) {
            //如果已经使用了add方式添加到了事务中去，就直接show；这样避免了重复添加
            transaction.show(fragmentManager.findFragmentByTag(fragment.getClass().getName()));
            //记录当前显示的fragment
            showFragment = fragmentManager.findFragmentByTag(fragment.getClass().getName());
        } else {
            //没有添加到事务中去就直接加入到事务中，下次BottonBar点击切换的时候会直接show，避免了重复添加
            transaction.add(R.id.fl_fragment, fragment, fragment.getClass().getName());
            //记录当前显示的fragment
            showFragment = fragment;
        }
        //提交事务
        transaction.commit();

        // Exactly one bar item ends up selected, the one whose id equals viewId; for example
        // bottom_navigation_bar_2 selects the second item and clears the other three.
        for (int rid : rids) {
            findViewById(rid).setSelected((viewId == rid));
        }

        // For the four tab ids the flags are reset to only LAYOUT_FULLSCREEN, which drops
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; below Android 6.0 the flags are left alone.
        if (viewId == R.id.bottom_navigation_bar_1 || viewId == R.id.bottom_navigation_bar_2|| viewId == R.id.bottom_navigation_bar_4||viewId == R.id.bottom_navigation_bar_5) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//android 6.0
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//状态栏白色字体
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//android 6.0
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//状态栏黑色字体
            }
        }
    }
    /**
     * Asks the server for the latest version for this joinType, with the request on an IO thread
     * and the result on the main thread; errors are only printed. A newer, purely numeric version
     * number opens a non-cancelable dialog whose confirm button starts the download.
     */
    public  void getversion() {
        ApiRetrofit.getInstance().getApiService()
                .getversion(getString(R.string.joinType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Versionentity>() {
                    @Override
                    public void onCompleted() {
                        System.out.println("xx");
                    }

                    @Override
                    public void onError(Throwable e) {
                      System.out.println(e);
                    }

                    @Override
                    public void onNext(Versionentity versionentity) {
                       System.out.println(versionentity.toString());
                       // The pattern must match the whole string, so a version such as 1.2 is
                       // skipped entirely and neither the dialog nor the invitation flag follows.
                       Pattern digits = Pattern.compile("[0-9]*");
                       Matcher versionMatcher = digits.matcher(versionentity.getInfo().getVersionNumber());
                        if (versionMatcher.matches()) {
                            // Compares against the installed versionCode from
                            // WelcomeActivity.getPackageInfo; for example a server value of 12
                            // against an installed 11 shows the dialog, while 11 or lower goes to
                            // the else branch.
                            if (Integer.parseInt(versionentity.getInfo().getVersionNumber())>WelcomeActivity.getPackageInfo(MainActivity.this).versionCode) {
                               View additem = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_version, null);
                                TextView message = additem.findViewById(R.id.versiontext);
                                message.setText(versionentity.getInfo().getUpdateContent());
                                additem.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The dialog is dismissed before the download starts, so
                                        // afterwards the only feedback is the toasts and, on
                                        // completion, the installer.
                                        alertDialog.dismiss();
                                        Toast.makeText(MainActivity.this, "正在下载", Toast.LENGTH_SHORT).show();
                                        File file = new File(MainActivity.this.getExternalCacheDir(),"/.cache");
                                        if(!file.exists()){
                                            file.mkdirs();
                                        }
                                        // The package is saved as schedule.apk directly in the
                                        // external cache directory. The source address comes from
                                        // the schedule.download system property when set,
                                        // otherwise from the built-in default.
                                        RxDownload.getInstance().download(System.getProperty("schedule.download", "https://downloads.example/apkpath/schedule-release.apk"), "schedule.apk",MainActivity.this.getExternalCacheDir().getAbsolutePath()).subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Subscriber<DownloadStatus>() {
                                                    @Override
                                                    public void onCompleted() {
                                                        Log.d("print:", "打印>>>>------下载成功------->");
                                                        File file = new File(MainActivity.this.getExternalCacheDir() + "/schedule.apk");
                                                        // Before installing, the downloaded archive must
                                                        // carry this app's package name and signing
                                                        // certificates. On a mismatch the file is deleted
                                                        // and the installer is never started.
                                                        if (!isSignedLikeThisApp(file)) {
                                                            file.delete();
                                                            return;
                                                        }
                                                        // This intent is only built after the check above
                                                        // passes; the form of the data URI below depends on
                                                        // the platform version.
                                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        Uri data;
                                                        // 判断版本大于等于7.0
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                            // authority为包名加".provider"
                                                            data = FileProvider.getUriForFile(MainActivity.this, MainActivity.this.getApplicationContext().getPackageName() + ".provider", file);
                                                            // 给目标应用一个临时授权
                                                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                        } else {
                                                            data = Uri.fromFile(file);
                                                        }

                                                        // The package-archive MIME type routes the intent to
                                                        // the system package installer.
                                                        intent.setDataAndType(data, "application/vnd.android.package-archive");

                                                        startActivity(intent);


                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        System.out.println(e);
                                                        // Download failures print the error and show a
                                                        // toast; the dialog is already gone, so another
                                                        // attempt only comes with a later resume.
                                                        Toast.makeText(MainActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                                                    }

                                                    @Override
                                                    public void onNext(DownloadStatus downloadStatus) {
                                                        //下载进度
                                                        Log.d("print:", "打印>>>>------------->" + downloadStatus.getPercent());

                                                    }
                                                });




                                    }
                                });
                                // Not cancelable, so back presses and outside taps don't close it;
                                // the confirm button is its only shown way out.
                                alertDialog = new AlertDialog.Builder(MainActivity.this, R.style.TransparentDialog)
                                       .setView(additem).create();
                                alertDialog.setCancelable(false);
                                alertDialog.show();

                            } else {
                                // When the server version is not newer, the showinvitation flag is
                                // set to true once and left unchanged after that.
                                if(!SharedUtil.getBoolean("showinvitation")) {
                                  SharedUtil.putBoolean("showinvitation",true);
                                }

                            }
                        }
                    }
                });

    }
    /**
     * Reads the archive's package info with its signatures and compares it to the installed
     * package. It returns false when the archive can't be parsed, has no signatures, names another
     * package, or when the installed package can't be read.
     */
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Signatures are compared as sets, so order doesn't matter but every certificate must
            // match: an archive signed {A} against an installed {A} passes, while {A, B} against
            // {A} fails.
            return installed.signatures != null
                    && new HashSet<>(Arrays.asList(installed.signatures)).equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * Static so other screens can trigger the refresh. It reads the userID from SharedUtil and
     * caches the returned account fields back into SharedUtil for other code to read. Only a
     * response with code 1 is stored; errors are printed and leave the stored values as they were.
     */
    public static void getUserInfo( String joinType){
        ApiRetrofit.getInstance().getApiService()
                .getUserInfo(SharedUtil.getString("userID"),joinType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfoentity >() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                    }

                    @Override
                    public void onNext(UserInfoentity  userInfoentity ) {
                        System.out.println( userInfoentity.toString());
                        if(userInfoentity.getCode()==1) {
                            if(!TextUtils.isEmpty(userInfoentity.getInfo().getId())) {
                                SharedUtil.putString("userIDS", userInfoentity.getInfo().getId());
                            }
                            // The vtype value stored as memberstate is read back further down to
                            // decide a member's daily counter reset.
                            SharedUtil.putInt("memberstate",userInfoentity.getInfo().getVtype());
                            if(!TextUtils.isEmpty( userInfoentity.getInfo().getInvitationUrl())) {
                                SharedUtil.putString("InvitationUrl",  userInfoentity.getInfo().getInvitationUrl());}
                            // Empty counts and amounts are stored as the string 0, so readers of
                            // these keys find a value after any successful refresh.
                            if(!TextUtils.isEmpty( userInfoentity.getInfo().getCount())) {
                                SharedUtil.putString("Invitationnumber", userInfoentity.getInfo().getCount());}else{
                                SharedUtil.putString("Invitationnumber", "0");}
                            if(!TextUtils.isEmpty( userInfoentity.getInfo().getTotalRevenue())) {
                                SharedUtil.putString("totalrevenue", userInfoentity.getInfo().getTotalRevenue());}else{
                                SharedUtil.putString("totalrevenue", "0");}
                            if(!TextUtils.isEmpty( userInfoentity.getInfo().getCanWithdrawal())) {
                                SharedUtil.putString("canwithdrawal", userInfoentity.getInfo().getCanWithdrawal());}else{
                                SharedUtil.putString("canwithdrawal", "0");}
                            // The registration time is stored first and then parsed from the
                            // stored copy in yyyy-MM-dd HH:mm:ss form. If parsing fails, the stack
                            // trace is printed and Discount keeps its previous value.
                            if(!TextUtils.isEmpty(userInfoentity.getInfo().getRegTime())) {
                                SharedUtil.putString("registertime", userInfoentity.getInfo().getRegTime());
                                Date newdays = new Date();
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                try {
                                    Date exitdays = dateFormat.parse(SharedUtil.getString("registertime"));
                                        // DAY_IN_MILLIS is 24 hours, so Discount stays true for the
                                        // first day after registration. For example, registering
                                        // at 10:00 keeps it true until 10:00 the next day. The
                                        // time is parsed with the default time zone.
                                        if (exitdays.getTime() + DateUtils.DAY_IN_MILLIS - newdays.getTime() > 0) {
                                        SharedUtil.putBoolean("Discount",true);
                                         }else{
                                            SharedUtil.putBoolean("Discount", false);
                                    }} catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }

                            if(!TextUtils.isEmpty( userInfoentity.getInfo().getDueTime())) {
                                SharedUtil.putString("membershipduetime", userInfoentity.getInfo().getDueTime());
                                // This event is posted as soon as a due time exists, before it is
                                // parsed, so it fires whether or not the user turns out to be a
                                // member.
                                EventBus.getDefault().post(new FirstEvent("HomeFragment"));
                                Date newdays = new Date();
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                try  {
                                    Date exitdays = dateFormat.parse(SharedUtil.getString("membershipduetime"));
                                        // A due time strictly after now makes the user a member; a
                                        // due time equal to now counts as expired.
                                        if ( exitdays.getTime() - newdays.getTime() > 0) {
                                            SharedUtil.putBoolean("ismember", true);
                                            // Today's MMdd string acts as a once-a-day key. On 15
                                            // March it is 0315, and the reset below runs only when
                                            // the stored newdatesx differs, so only the first
                                            // refresh of each day performs it.
                                            SimpleDateFormat sim = new SimpleDateFormat("MMdd");
                                        String newdatesx = sim.format(newdays);
                                            if (!newdatesx.equals(SharedUtil.getString("newdatesx"))) {
                                                SharedUtil.putString("newdatesx", newdatesx);
                                                int count = SharedUtil.getInt("memberstate");
                                                // Members with a memberstate below 2 get nofriend
                                                // and nofriends reset to 10; higher states keep
                                                // their current counters.
                                                if (count < 2) {
                                                    SharedUtil.putInt("nofriend", 10);
                                                    SharedUtil.putInt("nofriends", 10);
                                                }}

                                        } else {
                                            // Non-members use a separate key, newdates, so member
                                            // and non-member resets are tracked independently;
                                            // each new day restores every listed counter to its
                                            // daily amount of 10, 3 or 1.
                                            SharedUtil.putBoolean("ismember", false);
                                            SimpleDateFormat sim = new SimpleDateFormat("MMdd");
                                            String newdatesx = sim.format(newdays);
                                            if (!newdatesx.equals(SharedUtil.getString("newdates"))) {
                                                SharedUtil.putString("newdates", newdatesx);
                                                SharedUtil.putInt("nofriendpyq", 10);
                                                SharedUtil.putInt("nofriend", 10);
                                                SharedUtil.putInt("nofriends", 10);
                                                SharedUtil.putInt("addnearby", 3);
                                                SharedUtil.putInt("addgroupfriends", 3);
                                                SharedUtil.putInt("addgroupchatfriends", 3);
                                                SharedUtil.putInt("WechatForward", 1);
                                                SharedUtil.putInt("Automaticverification", 1);
                                                SharedUtil.putInt("clearmesss", 1);
                                                SharedUtil.putInt("Groupexchange", 1);
                                                SharedUtil.putInt("Groupassistant", 1);
                                                SharedUtil.putInt("WechatGroupSendGroup", 1);
                                                SharedUtil.putInt("WechatGroupSendFriends", 1);

                                            }

                                        }


                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                            }

                        }
                    }});
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matches the register call in onResume.
        EventBus.getDefault().unregister(this);//解除注册
    }

    /**
     * Sets up one-key login in four steps: a token listener, the auth helper built with it, a
     * listener for the auth page's controls, and a call that prepares the login page ahead of
     * time. The helper field must be assigned before any callback runs, since the callbacks use
     * it.
     */
    private void init(){
        /**
         * 初始化TokenResultListener
         */
        mTokenListener  = new TokenResultListener() {
            @Override
            public void onTokenSuccess(final String ret) {
                // The result is handled on the UI thread because handling it can close the login
                // page.
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("print", "onToken成功:" + ret);

                        TokenRet tokenRet = null;
                        try {
                            tokenRet = JSON.parseObject(ret, TokenRet.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A reply that fails to parse leaves the page as it is; a parsed one
                        // closes the login page unless its code is 600001.
                        if (tokenRet != null && !"600001".equals(tokenRet.getCode())) {
                            //关闭授权页
                            mAlicomAuthHelper.quitLoginPage();
                        }
                    }
                });
            }

            @Override
            public void onTokenFailed(final String ret) {
                Log.e("print", "onToken失败:" + ret);
                // On failure only the loading indicator is hidden; the login page stays open.
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //获取Token失败时关闭loading
                        mAlicomAuthHelper.hideLoginLoading();

                    }
                });
            }
        };



        /**
         * 初始化sdk
         */
        mAlicomAuthHelper = PhoneNumberAuthHelper.getInstance(this, mTokenListener);

        // Every control click on the auth page is logged; codes other than the one below produce
        // only the log line.
        mAlicomAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, JSONObject jsonObj) {
                Log.e("print", "OnUIControlClick:code=" + code + ", jsonObj="
                        + (jsonObj == null ? "" : jsonObj.toJSONString()));
                //code为700001时跳转到登录页
                if (code.equals("700001")) {
                  MainActivity.this.startActivity(new Intent(MainActivity.this, LoginActivity.class));
                }
            }
        });
        // Prepares the login page ahead of showing it, passing the value 5000 to the helper.
        mAlicomAuthHelper.accelerateLoginPage(5000, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(final String vendor) {
                //无需关心预取号的结果
            }

            @Override
            public void onTokenFailed(final String vendor, final String ret) {
                //无需关心预取号的结果
            }
        });
    }
    /**
     * Builds the identifier as text: the stored android_id followed by one digit per Build field,
     * each the field's length modulo 10, thirteen digits in all. Because the expression starts
     * with a String, the digits are appended rather than summed; a BRAND of length 6 contributes 6
     * and a MODEL of length 12 contributes 2.
     */
    public static String getPesudoUniqueID() {     //根据设备信息拼接设备标识
        return SharedUtil.getString("android_id") +
                Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
                Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 +
                Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 +
                Build.TAGS.length() % 10 + Build.TYPE.length() % 10 +
                Build.USER.length() % 10;
    }

}
