/*
 * Hosts the main screen: five fragments swapped inside container R.id.tb by a bottom navigation
 * bar. A title bar changes per tab, and its left button opens a sliding drawer. onCreate sets up
 * the drawer and title, picks the starting tab from the static URLCollection.index, and builds the
 * fragments and the bar; setDefaultFragment then commits the first fragment and resets that index.
 * Each later tab selection runs one transaction in onTabSelected that shows the chosen fragment
 * and hides the current one. A fragment is recreated once when the static login flags in
 * URLCollection report a login change. The back key exits the app only on a second press within
 * two seconds.
 */
package com.rallanex.stopsmoking.activity.root;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.rallanex.stopsmoking.R;
import com.rallanex.stopsmoking.activity.personal.SettingActivity;
import com.rallanex.stopsmoking.base.MyApplication;
import com.rallanex.stopsmoking.common.TitleBar;
import com.rallanex.stopsmoking.fragment.Yes1Fragment;
import com.rallanex.stopsmoking.fragment.Yes2Fragment;
import com.rallanex.stopsmoking.fragment.Yes3Fragment;
import com.rallanex.stopsmoking.fragment.Yes4Fragment;
import com.rallanex.stopsmoking.fragment.Yes5Fragment;
import com.rallanex.stopsmoking.utils.IsorInInternet;
import com.rallanex.stopsmoking.utils.URLCollection;
import com.rallanex.stopsmoking.view.DrawerView;

public class YesRootActivity extends BaseActivity implements BottomNavigationBar.OnTabSelectedListener {

    private BottomNavigationBar bottomNavigationBar;
    private String TAG = YesRootActivity.class.getSimpleName();
    //使用的五个页面
    private Yes1Fragment yes1Fragment;//科普
    private Yes2Fragment yes2Fragment;//商城页
    private Yes3Fragment yes3Fragment;//我的
    private Yes4Fragment yes4Fragment;//精准
    /**
     * This fragment sits under the 导航 tab and is the default when URLCollection.index is neither 0
     * nor 3.
     */
    private Yes5Fragment yes5Fragment;
    //碎片
    private Fragment fragment;
    private TitleBar titleBar;
    private FragmentManager fm;
    /**
     * The transaction begun in onCreate is committed in setDefaultFragment; each tab selection
     * then replaces it with a new one.
     */
    private FragmentTransaction transaction;
    /**
     * This is the bar position selected at start: 2 (导航) unless URLCollection.index is 0 or 3.
     */
    int lastSelectedPosition = 2;
    /**
     * This records when the exit toast was last shown; 0 means it has not been shown yet.
     */
    private long exitTime = 0;

    private String token ;
    private SharedPreferences sharedPreferences;

    public SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no);


        // initViews creates slidingMenu, which the left-button listener set up in titleBar() reads
        // when clicked.
        initViews();
        titleBar();

        // This check must run before setDefaultFragment, which reads the same static index and
        // then sets it to 1.
        if(URLCollection.index == 0 || URLCollection.index == 3){
            lastSelectedPosition  = URLCollection.index;
        }
        // Each failing check only shows a toast, and setup continues either way.
        boolean isConnected = IsorInInternet.checkNet(this);
        if(!isConnected){
            Toast.makeText(this,"检查网络连接！！",Toast.LENGTH_SHORT).show();
        }
        boolean isWifi = IsorInInternet.isWifi(this);
        if(!isWifi){
            Toast.makeText(this,"检查wifi是否打开！！",Toast.LENGTH_SHORT).show();
        }
        //页面跳转
        fm = getSupportFragmentManager();
        //第一次：默认初始化
        transaction = fm.beginTransaction();
        yes1Fragment = Yes1Fragment.newInstance("科普");
        yes2Fragment = Yes2Fragment.newInstance("商城");
        yes3Fragment = Yes3Fragment.newInstance("我的");
        yes4Fragment = Yes4Fragment.newInstance("精准");
        yes5Fragment = Yes5Fragment.newInstance("导航");

        bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar);
        bottomNavigationBar.setTabSelectedListener(this).setMode(BottomNavigationBar.MODE_FIXED).setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC).setActiveColor("#FF107FFD").setInActiveColor("#d8d8d8").setBarBackgroundColor("#fefefe");
        // The order of these items fixes the positions that onTabSelected switches on. 0 is 科普
        // (yes1Fragment), 1 is 精准 (yes4Fragment), 2 is 导航 (yes5Fragment), 3 is 商城 (yes2Fragment)
        // and 4 is 我的 (yes3Fragment).
        bottomNavigationBar.
                addItem(new BottomNavigationItem(R.drawable.jingzhun1, "科普").setInactiveIconResource(R.drawable.jingzhun2).setActiveColorResource(R.color.tab_select)
                            .setInActiveColorResource(R.color.white)
                        ).addItem(new BottomNavigationItem(R.drawable.action1, "精准").setInactiveIconResource(R.drawable.action2).setActiveColorResource(R.color.tab_select)
                            .setInActiveColorResource(R.color.white)
                        ).addItem(new BottomNavigationItem(R.drawable.tab_daohang2, "导航").setInactiveIconResource(R.drawable.tab_daohang1).setActiveColorResource(R.color.tab_select)
                            .setInActiveColorResource(R.color.white)
                        ).addItem(new BottomNavigationItem(R.drawable.shop1, "商城").setInactiveIconResource(R.drawable.shop2).setActiveColorResource(R.color.tab_select)
                            .setInActiveColorResource(R.color.white)
                        ).addItem(new BottomNavigationItem(R.drawable.person1, "我的").setInactiveIconResource(R.drawable.person2).setActiveColorResource(R.color.tab_select)
                            .setInActiveColorResource(R.color.white)
                        ).setFirstSelectedPosition(lastSelectedPosition)
                            .initialise();
        setDefaultFragment();


    }

    public void titleBar() {
        titleBar = (TitleBar) this.findViewById(R.id.title_bar);
        boolean isImmersive = false;
        Window window = getWindow();
        // API 19 and 20 get a translucent status bar. Lollipop and later instead lay content out
        // behind the status and navigation bars and paint the status bar transparent. Older
        // versions get neither, and isImmersive stays false.
        if (hasKitKat() && !hasLollipop()) {
            isImmersive = true;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (hasLollipop()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            isImmersive = true;
        }
        // The flag tells TitleBar whether either of the branches above ran.
        titleBar.setImmersive(isImmersive);
        titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.bar_color));
        titleBar.setTitle("导航");
        titleBar.setLeftText("目录");
        titleBar.setLeftTextSize(16);
        titleBar.setLeftTextColor(Color.WHITE);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (slidingMenu.isMenuShowing()) {
                    slidingMenu.showContent();
                } else {
                    slidingMenu.showMenu();
                    // Touch mode NONE, also set in initViews, means swipes over the content do not
                    // open the drawer, so it opens from this button.
                    slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                }
            }
        });
        titleBar.setTitleSize(22);
        titleBar.setTitleColor(Color.WHITE);
        titleBar.setSubTitleColor(Color.WHITE);
        titleBar.setDividerColor(Color.GRAY);
        titleBar.setActionTextColor(Color.WHITE);
    }

    public void initViews() {

        slidingMenu = new DrawerView(this).initSlidingMenu();
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);


    }

    /**
     * 设置默认的Fragment
     */
    private void setDefaultFragment() {

        //当某页没有跳转
        if (URLCollection.index == 0) {
            // 设置标题
            titleBar.setTitle("科普");
            // 设置默认的Fragment
            transaction.replace(R.id.tb, yes1Fragment).show(yes1Fragment);
            // replace removes whatever the container holds before adding the fragment. Committing
            // here closes the transaction begun in onCreate.
            transaction.commit();
            fragment = yes1Fragment;
        } else if(URLCollection.index == 3){
            titleBar.setTitle("商城");
            transaction.replace(R.id.tb, yes2Fragment).show(yes2Fragment);
            transaction.commit();
            fragment = yes2Fragment;
        }else {
            transaction.replace(R.id.tb, yes5Fragment).show(yes5Fragment);
            transaction.commit();
            fragment = yes5Fragment;
        }
        // With the index left at 1, the next onCreate matches neither 0 nor 3 and opens on 导航,
        // unless something sets the index to 0 or 3 first.
        URLCollection.index = 1;
    }

    /**
     *
     * @param position 页卡的位置
     */
    @Override
    public void onTabSelected(int position) {
        // Each selection starts a fresh transaction that is committed once at the end, even when
        // the tab's fragment is already shown and nothing was queued.
        transaction = fm.beginTransaction();
        // Once all four clicked flags are true, isLoginChange is cleared, so tabs go back to plain
        // show/hide instead of being rebuilt.
        if(URLCollection.isHomeClicked && URLCollection.isShopClicked
                    && URLCollection.isFriendClicked && URLCollection.isPersonClicked){
            URLCollection.isLoginChange = false;
        }
        switch (position) {
            case 0:
                titleBar.setVisibility(View.VISIBLE);
                // removeAllActions drops the settings icon that tab 4 adds, so it does not linger
                // on other tabs.
                titleBar.removeAllActions();
                titleBar.setTitle("科普");
                URLCollection.current_fragment = 0;
                // Nothing changes if this tab's fragment is already current. After a login change,
                // the first visit builds a new instance, lets replace empty the container, and
                // sets the flag so later visits take the other branch. Otherwise the fragment is
                // shown if it was added before, or added on its first visit, and the current one
                // is hidden. Cases 1 to 4 follow the same pattern.
                if (fragment != yes1Fragment) {
                    // 判断是否更改了登录状态
                    if(URLCollection.isLoginChange && !URLCollection.isFriendClicked){
                        yes1Fragment = Yes1Fragment.newInstance("戒烟");
                        transaction.replace(R.id.tb, yes1Fragment).hide(fragment);
                        URLCollection.isFriendClicked = true;
                    }else{
                        if (yes1Fragment.isAdded()) {
                            transaction.show(yes1Fragment).hide(fragment);
                        } else {
                            transaction.add(R.id.tb, yes1Fragment).show(yes1Fragment).hide(fragment);
                        }
                    }
                    // fragment tracks which fragment is visible, and the next selection hides it.
                    fragment = yes1Fragment;
                }
                break;
            case 1://精准
                titleBar.setVisibility(View.VISIBLE);
                titleBar.removeAllActions();
                titleBar.setTitle("精准");
                URLCollection.current_fragment = 1;
                if (fragment != yes4Fragment) {
                    // 判断是否更改了登录状态
                    if(URLCollection.isLoginChange && !URLCollection.isHomeClicked){
                        yes4Fragment = Yes4Fragment.newInstance("行动");
                        transaction.replace(R.id.tb, yes4Fragment).hide(fragment);
                        URLCollection.isHomeClicked = true;
                    }else{
                        if (yes4Fragment.isAdded()) {
                            transaction.show(yes4Fragment).hide(fragment);
                        } else {
                            transaction.add(R.id.tb, yes4Fragment).show(yes4Fragment).hide(fragment);
                        }
                    }
                    fragment = yes4Fragment;

                }
                break;
            case 2://导航
                URLCollection.current_fragment = 2;
                titleBar.removeAllActions();
                titleBar.setVisibility(View.VISIBLE);
                titleBar.setTitle("导航");
                if (fragment != yes5Fragment) {
                    // 判断是否更改了登录状态
                    if(URLCollection.isLoginChange && !URLCollection.isShopClicked){
                        yes5Fragment = Yes5Fragment.newInstance("导航");
                        transaction.replace(R.id.tb, yes5Fragment).hide(fragment);
                        URLCollection.isShopClicked = true;
                    }else{
                        if (yes5Fragment.isAdded()) {
                            transaction.show(yes5Fragment).hide(fragment);
                        } else {
                            transaction.add(R.id.tb, yes5Fragment).show(yes5Fragment).hide(fragment);
                        }
                    }
                    fragment = yes5Fragment;

                }
                break;
            case 3:
                titleBar.setVisibility(View.VISIBLE);
                titleBar.removeAllActions();
                titleBar.setTitle("商城");
                URLCollection.current_fragment = 2;
                if (fragment != yes2Fragment) {
                    // 判断是否更改了登录状态
                    if(URLCollection.isLoginChange && !URLCollection.isShopClicked){
                        yes2Fragment = Yes2Fragment.newInstance("商城");
                        transaction.replace(R.id.tb, yes2Fragment).hide(fragment);
                        URLCollection.isShopClicked = true;
                    }else{
                        if (yes2Fragment.isAdded()) {
                            transaction.show(yes2Fragment).hide(fragment);
                        } else {
                            transaction.add(R.id.tb, yes2Fragment).show(yes2Fragment).hide(fragment);
                        }
                    }
                    fragment = yes2Fragment;

                }
                break;

            case 4:
                titleBar.setVisibility(View.VISIBLE);
                titleBar.setTitle("我的");
                titleBar.removeAllActions();
                // Tapping the action opens SettingActivity.
                titleBar.addAction(new TitleBar.ImageAction(R.drawable.set) {
                    @Override
                    public void performAction(View view) {
                        //动作执行
                        Intent intent = new Intent(YesRootActivity.this, SettingActivity.class);
                        startActivity(intent);
                    }
                });
                // With no stored token LoginActivity opens, no fragment change is queued and
                // fragment keeps the one still shown.
                if (fragment != yes3Fragment) {
                    // 判断是否已登录（token是否为空）
                    sharedPreferences = getSharedPreferences("info", Context.MODE_PRIVATE);
                    // The token is read fresh on each selection, so a login completed since the
                    // last visit is picked up here.
                    token = sharedPreferences.getString("token", "");//token值
                    //判断是否为空
                    if (token.equals("")) {//token为空
                        Intent intent = new Intent(YesRootActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }else{
                        // 判断是否更改了登录状态
                        if(URLCollection.isLoginChange && !URLCollection.isFriendClicked){
                            yes3Fragment = Yes3Fragment.newInstance("我的");
                            transaction.replace(R.id.tb, yes3Fragment).hide(fragment);
                            URLCollection.isFriendClicked = true;
                        }else{
                            if (yes3Fragment.isAdded()) {
                                transaction.show(yes3Fragment).hide(fragment);
                            } else {
                                transaction.add(R.id.tb, yes3Fragment).show(yes3Fragment).hide(fragment);
                            }
                        }
                        fragment = yes3Fragment;
                    }

                }
                break;


        }
        // This commits the queued show/hide or replace. For tab 4 with no token, it commits an
        // empty transaction.
        transaction.commit();//不能注释


    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabReselected(int position) {

    }

    // 返回键退出程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never reaches super.onKeyDown, so exit() alone decides what happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void exit() {
        // exitTime starts at 0, so the first press always shows the toast. A second press 1500 ms
        // later exits the app, while one 2500 ms later shows the toast again and restarts the
        // window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            MyApplication.getInstance().AppExit();
        }
    }


    public static boolean hasKitKat() {
        // KITKAT is API 19 and LOLLIPOP is API 21.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
