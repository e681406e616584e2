/*
 * Exposes methods to JavaScript running in a WebView page (through @JavascriptInterface) so the
 * page can open the app's activities, show toasts and a dialog, write to the "info"
 * SharedPreferences file, open the dialer and drive a SlidingMenu. Each constructor reads userid
 * and quitstate from "info" once and copies URLCollection.channel_id, and later calls use those
 * cached values rather than reading them again. The integer dispatchers gotoLink, gotoRoot,
 * gotoRoot1 and gotoDaohang first move to the main thread and then pick a target by code, often
 * gating on a non-empty userid and toggling or closing the menu. The logout code clears the
 * preferences and the static URLCollection flags, fires a background logout request through
 * load(), and restarts the app at GuideActivity.
 */
package com.rallanex.stopsmoking.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.rallanex.stopsmoking.activity.personal.AchieveActivity;
import com.rallanex.stopsmoking.activity.personal.PersonInfoActivity;
import com.rallanex.stopsmoking.activity.personal.SettingActivity;
import com.rallanex.stopsmoking.activity.root.DatiAcitity;
import com.rallanex.stopsmoking.activity.root.GuideActivity;
import com.rallanex.stopsmoking.activity.root.LoginActivity;
import com.rallanex.stopsmoking.activity.root.YesRootActivity;
import com.rallanex.stopsmoking.activity.yesHome.DakaActivity;
import com.rallanex.stopsmoking.activity.yesHome.FriendActivity;
import com.rallanex.stopsmoking.activity.yesHome.GanyuActivity;
import com.rallanex.stopsmoking.activity.yesHome.MusicActivity;
import com.rallanex.stopsmoking.activity.yesHome.PeiyaoActivity;
import com.rallanex.stopsmoking.activity.yesHome.PingguActivity;
import com.rallanex.stopsmoking.activity.yesHome.QuestionActivity;
import com.rallanex.stopsmoking.activity.yesHome.QuestionDetailActivity;
import com.rallanex.stopsmoking.activity.yesHome.VideoActivity;
import com.rallanex.stopsmoking.activity.yesHome.VideoDetailActivity;
import com.rallanex.stopsmoking.activity.yesHome.activity.HotLineActivity;
import com.rallanex.stopsmoking.activity.yesHome.activity.JifenActivity;
import com.rallanex.stopsmoking.activity.yesHome.activity.MenzhenAcitivity;
import com.rallanex.stopsmoking.activity.yesHome.activity.YuyueActivity;
import com.rallanex.stopsmoking.base.MyApplication;
import com.rallanex.stopsmoking.common.TitleBar;
import com.rallanex.stopsmoking.fragment.Yes3Fragment;
import com.rallanex.stopsmoking.fragment.shop.ShopDetailActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An instance is tied to one host activity: every Intent is built from mainActivity and started by
 * it, so each target opens on top of that activity's task.
 */
public class JSOperation {

    /**
     * Handle on the private "info" preferences file; methods that declare a local sp open the same
     * file, so both see the same stored data.
     */
    private SharedPreferences sp;
    /**
     * Read once at construction. An empty string means no stored login and sends the gated
     * branches to LoginActivity.
     */
    private String userid;
    private AppCompatActivity mainActivity;
    /**
     * Only the two- and three-argument constructors set this. The menu-toggling branches
     * dereference it, so a host built with the one-argument constructor must not call them.
     */
    private SlidingMenu slidingMenu;
    private Yes3Fragment fragment;
    //嵌入一个titlebar
    private TitleBar titleBar;

    private String channel_id;
    /**
     * Cached at construction and compared with "0" in the x == 7 branches; a missing key reads as
     * "" and so takes the non-"0" path.
     */
    private String quitstate;
    /**
     * Host-only constructor: the menu stays unset, so only the methods that never touch
     * slidingMenu can be called on this instance.
     */
    public JSOperation(AppCompatActivity activity){
        this.mainActivity = activity;
        sp = mainActivity.getSharedPreferences("info", Context.MODE_PRIVATE);
        userid = sp.getString("userid", "");
        // Copied from the static URLCollection value at construction and sent with the logout
        // request in load().
        channel_id = URLCollection.channel_id;
        quitstate = sp.getString("quitstate", "");
    }
    public JSOperation(AppCompatActivity activity,SlidingMenu slidingMenu){
        this.mainActivity = activity;
        this.slidingMenu = slidingMenu;
        sp = mainActivity.getSharedPreferences("info", Context.MODE_PRIVATE);
        userid = sp.getString("userid", "");
        channel_id = URLCollection.channel_id;
        quitstate = sp.getString("quitstate", "");
    }
    /**
     * Adds the fragment reference on top of the two-argument form; all three constructors read the
     * same preference keys.
     */
    public JSOperation(AppCompatActivity activity,SlidingMenu slidingMenu,Yes3Fragment fragment){
        this.mainActivity = activity;
        this.slidingMenu = slidingMenu;
        this.fragment = fragment;
        sp = mainActivity.getSharedPreferences("info", Context.MODE_PRIVATE);
        userid = sp.getString("userid", "");
        channel_id = URLCollection.channel_id;
        quitstate = sp.getString("quitstate", "");
    }
    //音乐、视频、问答页跳转
    @JavascriptInterface
    public void gotoActivity(int order){
        // Codes 1, 2 and 3 open MusicActivity, VideoActivity and QuestionActivity with no extras;
        // any other code does nothing.
        switch (order){
            case 1:
                Intent intent = new Intent(mainActivity,MusicActivity.class);
                mainActivity.startActivity(intent);
                break;
            case 2:
                Intent intent_2 = new Intent(mainActivity,VideoActivity.class);
                mainActivity.startActivity(intent_2);
                break;
            case 3:
                Intent intent_3 = new Intent(mainActivity,QuestionActivity.class);
                mainActivity.startActivity(intent_3);
                break;
            default:
                break;

        }
    }
    //问答页跳转
    @JavascriptInterface
    public void gotoDetail(int id, String name){
        // The target receives "id" as an int extra and "name" as a string, both passed through
        // exactly as the page gave them.
        Intent intent = new Intent(mainActivity,QuestionDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name",name);
        mainActivity.startActivity(intent);
    }
    //评估页面比例
    @JavascriptInterface
    public void getRace(float score, String hot){
        // Example: score 0.1234f times 100 gives 12.34, formatted to two decimals as "12.34", so
        // the toast reads hot + "携带该变异的比例:" + "12.34%".
        String scoreObj = String.format("%.2f",score * 100);
        String miaoshu = "携带该变异的比例:";
        String info = hot +miaoshu+scoreObj + "%";
        Toast.makeText(mainActivity, info, Toast.LENGTH_SHORT).show();
    }
    /**
     * Lets a page show any text as a short toast over the host activity.
     */
    @JavascriptInterface
    public void getToast(String msg){
        Toast.makeText(mainActivity, msg, Toast.LENGTH_SHORT).show();
    }
    //轻戒烟设置页面
    @JavascriptInterface
    public void gotoSetting(){
        Intent intent = new Intent(mainActivity,SettingActivity.class);
        mainActivity.startActivity(intent);
    }
    //个人中心页面
    @JavascriptInterface
    public void gotoPerson(){
        Intent intent = new Intent(mainActivity,PersonInfoActivity.class);
        mainActivity.startActivity(intent);
    }
    //跳转到打卡页
    @JavascriptInterface
    public void gotoDaka(){
        Intent intent = new Intent(mainActivity,DakaActivity.class);
        mainActivity.startActivity(intent);
    }
    //跳转到效果评估页面
    @JavascriptInterface
    public void gotoPinggu(){
        Intent intent = new Intent(mainActivity,PingguActivity.class);
        mainActivity.startActivity(intent);
    }
    //保存flag值
    @JavascriptInterface
    public void saveStatus(){
        // The local sp shadows the field but opens the same "info" file; commit() writes
        // synchronously before the call returns to the page, storing flag "1".
        SharedPreferences sp = mainActivity.getSharedPreferences("info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("flag","1");
        editor.commit();
    }
    @JavascriptInterface
    public void saveStatus2(){
        // Same as saveStatus but stores "2". Both write one shared "flag" key, so whichever is
        // called last wins.
        SharedPreferences sp = mainActivity.getSharedPreferences("info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("flag","2");
        editor.commit();
    }
    //视频直播跳转
    @JavascriptInterface
    public void gotoVideo(int id){
        Intent intent = new Intent(mainActivity,VideoDetailActivity.class);
        // Only the int "id" extra is sent, with no "name", unlike gotoDetail and gotoDrug.
        intent.putExtra("id",id);
        mainActivity.startActivity(intent);
    }
    //药品页面跳转
    @JavascriptInterface
    public void gotoDrug(int id,String name){
        // Opens ShopDetailActivity with the same "id"/"name" extras as gotoDetail.
        Intent intent = new Intent(mainActivity,ShopDetailActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("name",name);
        mainActivity.startActivity(intent);
    }
    //成就积分跳转
    @JavascriptInterface
    public void gotoAchieve(int aid){
        // Only aid 5 opens JifenActivity; every other value, including 0 or a negative number,
        // falls through to PingguActivity.
        if(aid == 5){
            Intent intent = new Intent(mainActivity,JifenActivity.class);
            mainActivity.startActivity(intent);
        }else {
            Intent intent = new Intent(mainActivity,PingguActivity.class);
            mainActivity.startActivity(intent);
        }
    }
    //音频跳转
    @JavascriptInterface
    public void gotoMusic(int id){
        // Same target as gotoActivity(1), but also carries an int "id" extra.
        Intent intent = new Intent(mainActivity,MusicActivity.class);
        intent.putExtra("id",id);
        mainActivity.startActivity(intent);
    }
    /**
     * Pages call the bridge on the WebView's own thread, but the menu is a view: a call from there
     * is handed to the main thread, and true is returned.
     */
    private boolean handedToMainThread(Runnable call) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return false;
        }
        mainActivity.runOnUiThread(call);
        return true;
    }

    @JavascriptInterface
    public void gotoLink(int x){
        // On a bridge thread the lambda re-enters gotoLink on the main thread, where the check
        // returns false and the body runs once. The early return stops the body from also running
        // on the bridge thread.
        if (handedToMainThread(() -> gotoLink(x))) return;
        // Codes are checked with separate ifs, but each value matches at most one; codes outside 1
        // to 10 do nothing. For the login-gated codes 1, 2 and 4, an empty userid opens
        // LoginActivity and leaves the menu as it is.
        if (x==1){
            if (userid.equals("")){
                Intent intent = new Intent(mainActivity, LoginActivity.class);
                mainActivity.startActivity(intent);
            }else {
                Intent intent = new Intent(mainActivity, DakaActivity.class);
                mainActivity.startActivity(intent);
                // Toggle: a showing menu is closed; otherwise it is opened and swiping over the
                // content is disabled with TOUCHMODE_NONE, a mode nothing in this class sets back.
                if(slidingMenu.isMenuShowing()){
                    slidingMenu.showContent();
                }else {
                    slidingMenu.showMenu();
                    slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                }
            }

        }

        if (x==2){
            if (userid.equals("")){
                Intent intent = new Intent(mainActivity, LoginActivity.class);
                mainActivity.startActivity(intent);
            }else {
                Intent intent = new Intent(mainActivity, PingguActivity.class);
                mainActivity.startActivity(intent);
                if(slidingMenu.isMenuShowing()){
                    slidingMenu.showContent();
                }else {
                    slidingMenu.showMenu();
                    slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                }
            }

        }

        if (x==3){
            // The index is written before the activity stack is cleared and YesRootActivity is
            // started, so it is already set when the new root starts; code 7 does the same with 3.
            URLCollection.index = 0;
            MyApplication.getInstance().finishAllActivity();
            mainActivity.startActivity(new Intent(mainActivity,YesRootActivity.class));
            if(slidingMenu.isMenuShowing()){
                slidingMenu.showContent();
            }else {
                slidingMenu.showMenu();
                slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            }
        }

        // Code 4 uses the same login gate as codes 1 and 2, with AchieveActivity as the target.
        if (x==4){
            if (userid.equals("")){
                Intent intent = new Intent(mainActivity, LoginActivity.class);
                mainActivity.startActivity(intent);
            }else {
                Intent intent = new Intent(mainActivity, AchieveActivity.class);
                mainActivity.startActivity(intent);
                if(slidingMenu.isMenuShowing()){
                    slidingMenu.showContent();
                }else {
                    slidingMenu.showMenu();
                    slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                }
            }

        }

        // Codes 5 and 6 are not login-gated: they open MenzhenAcitivity and GanyuActivity and
        // toggle the menu even without a userid.
        if (x==5){
            Intent intent = new Intent(mainActivity, MenzhenAcitivity.class);
            mainActivity.startActivity(intent);
            if(slidingMenu.isMenuShowing()){
                slidingMenu.showContent();
            }else {
                slidingMenu.showMenu();
                slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            }
        }

        if (x==6){
            Intent intent = new Intent(mainActivity, GanyuActivity.class);
            mainActivity.startActivity(intent);
            if(slidingMenu.isMenuShowing()){
                slidingMenu.showContent();
            }else {
                slidingMenu.showMenu();
                slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            }
        }

        if (x==7){
            URLCollection.index = 3;
            MyApplication.getInstance().finishAllActivity();
            mainActivity.startActivity(new Intent(mainActivity,YesRootActivity.class));
            if(slidingMenu.isMenuShowing()){
                slidingMenu.showContent();
            }else {
                slidingMenu.showMenu();
                slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            }
        }

        // Codes 8 and 9 open their screens without touching the menu.
        if (x==8){
            Intent intent = new Intent(mainActivity, HotLineActivity.class);
            mainActivity.startActivity(intent);
        }

        if (x==9){
            Intent intent = new Intent(mainActivity, SettingActivity.class);
            mainActivity.startActivity(intent);
        }

        if (x==10){
            // Clears every key in "info", including userid and quitstate, but the cached userid
            // field keeps its value, which load() then sends. The static flags and index 1 are
            // reset before the stack is cleared.
            sp.edit().clear().commit();
            URLCollection.isLoginChange = true;
            URLCollection.isHomeClicked = false;
            URLCollection.isShopClicked = false;
            URLCollection.isFriendClicked = false;
            URLCollection.isPersonClicked = false;

            URLCollection.index = 1;

            // Runs on its own thread, so the request can still be in flight after
            // finishAllActivity and the switch to GuideActivity; its result is only logged.
            load();

            MyApplication.getInstance().finishAllActivity();
            mainActivity.startActivity(new Intent(mainActivity,GuideActivity.class));
        }

    }

    public void load(){
        // The network I/O runs on a new thread because Android rejects network calls on the main
        // thread. The query string is built from the cached userid and channel_id and appended to
        // URL_LOGOUTPUSH, and the "status" of the reply's first element is logged.
        new Thread() {
            public void run() {
                try {
                    Map<String, String> param_map = new HashMap<String, String>();
                    param_map.put("userid", userid);
                    param_map.put("channel_id", channel_id);

                    //传的参数转成String
                    String parms = MapToStringUtils.getStringFromOutput(param_map);

                    String urlPath = URLCollection.URL_LOGOUTPUSH+parms;
                    Log.v("推送（退出App）2的url：",urlPath+"++++");
                    JSONArray json = HttpURLConnUtils.newInstance(urlPath);
                    if (json!=null) {
                        // A null reply is skipped. An empty array makes get(0) throw, and that
                        // exception, like any other here, is caught and printed, so the thread
                        // ends quietly.
                        JSONObject jsonObject = (JSONObject)json.get(0);
                        String status = jsonObject.getString("status");
                        Log.v("推送链接访问是否成功：",status);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            };
        }.start();

    }
    @JavascriptInterface
    public void gotoRoot(int x){
        // Same main-thread hop as gotoLink. Code 1 toggles the menu; codes 4, 5, 6 and 8 only
        // close it if it is showing and never open it; codes 2, 3, 10 and 11 leave it alone.
        if (handedToMainThread(() -> gotoRoot(x))) return;
        if (x == 1){
            if(slidingMenu.isMenuShowing()){
                slidingMenu.showContent();
            }else {
                slidingMenu.showMenu();
                slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            }
        }

        if (x==2){
            Intent intent = new Intent(mainActivity, SettingActivity.class);
            mainActivity.startActivity(intent);
        }

        if (x==3){
            Intent intent = new Intent(mainActivity, PersonInfoActivity.class);
            mainActivity.startActivity(intent);
        }

        if (x == 4){
            Intent intent = new Intent(mainActivity, DakaActivity.class);
            mainActivity.startActivity(intent);
            if(slidingMenu.isMenuShowing()){
                slidingMenu.showContent();
            }
        }

        if (x == 5){
            Intent intent = new Intent(mainActivity, AchieveActivity.class);
            mainActivity.startActivity(intent);
            if(slidingMenu.isMenuShowing()){
                slidingMenu.showContent();
            }
        }

        if (x == 6){
            Intent intent = new Intent(mainActivity, GanyuActivity.class);
            mainActivity.startActivity(intent);
            if(slidingMenu.isMenuShowing()){
                slidingMenu.showContent();
            }
        }
        if (x == 7){
            // With quitstate "0" it opens DatiAcitity and stores "1". Any other value, including
            // the "" read when the key is absent, stores "0", clears the stack and restarts
            // YesRootActivity.
            if (quitstate.equals("0")) {
                Intent intent = new Intent(mainActivity, DatiAcitity.class);
                mainActivity.startActivity(intent);
                SharedPreferences sp = mainActivity.getSharedPreferences("info", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("quitstate", "1");
                editor.commit();
                if (slidingMenu.isMenuShowing()) {
                    slidingMenu.showContent();
                }
            }else {
                SharedPreferences sp = mainActivity.getSharedPreferences("info", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("quitstate", "0");
                editor.commit();
                MyApplication.getInstance().finishAllActivity();
                mainActivity.startActivity(new Intent(mainActivity,YesRootActivity.class));
            }
        }
        if (x == 8){
            Intent intent = new Intent(mainActivity, YuyueActivity.class);
            mainActivity.startActivity(intent);
            if(slidingMenu.isMenuShowing()){
                slidingMenu.showContent();
            }
        }
        if (x == 9){
            // Unlike codes 3 and 7 in gotoLink, this restart leaves URLCollection.index as it was.
            MyApplication.getInstance().finishAllActivity();
            mainActivity.startActivity(new Intent(mainActivity,YesRootActivity.class));

        }
        if (x == 10){
            Intent intent = new Intent(mainActivity, FriendActivity.class);
            mainActivity.startActivity(intent);
        }
        if (x == 11){
            Intent intent = new Intent(mainActivity, PeiyaoActivity.class);
            mainActivity.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void gotoRoot1(int x){
        // Mirrors gotoRoot with two differences: code 9 is absent, so it does nothing here, and
        // code 10 also closes a showing menu.
        if (handedToMainThread(() -> gotoRoot1(x))) return;
        if (x == 1){
            if(slidingMenu.isMenuShowing()){
                slidingMenu.showContent();
            }else {
                slidingMenu.showMenu();
                slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            }
        }

        if (x==2){
            Intent intent = new Intent(mainActivity, SettingActivity.class);
            mainActivity.startActivity(intent);
        }

        if (x==3){
            Intent intent = new Intent(mainActivity, PersonInfoActivity.class);
            mainActivity.startActivity(intent);
        }

        if (x == 4){
            Intent intent = new Intent(mainActivity, DakaActivity.class);
            mainActivity.startActivity(intent);
            if(slidingMenu.isMenuShowing()){
                slidingMenu.showContent();
            }
        }

        if (x == 5){
            Intent intent = new Intent(mainActivity, AchieveActivity.class);
            mainActivity.startActivity(intent);
            if(slidingMenu.isMenuShowing()){
                slidingMenu.showContent();
            }
        }

        if (x == 6){
            Intent intent = new Intent(mainActivity, GanyuActivity.class);
            mainActivity.startActivity(intent);
            if(slidingMenu.isMenuShowing()){
                slidingMenu.showContent();
            }
        }
        if (x == 7){
            if (quitstate.equals("0")) {
                Intent intent = new Intent(mainActivity, DatiAcitity.class);
                mainActivity.startActivity(intent);
                SharedPreferences sp = mainActivity.getSharedPreferences("info", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("quitstate", "1");
                editor.commit();
                if (slidingMenu.isMenuShowing()) {
                    slidingMenu.showContent();
                }
            }else {
                SharedPreferences sp = mainActivity.getSharedPreferences("info", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("quitstate", "0");
                editor.commit();
                MyApplication.getInstance().finishAllActivity();
                mainActivity.startActivity(new Intent(mainActivity,YesRootActivity.class));
            }
        }
        if (x == 8){
            Intent intent = new Intent(mainActivity, YuyueActivity.class);
            mainActivity.startActivity(intent);
            if(slidingMenu.isMenuShowing()){
                slidingMenu.showContent();
            }
        }
        if (x == 10){
            Intent intent = new Intent(mainActivity, FriendActivity.class);
            mainActivity.startActivity(intent);
            if(slidingMenu.isMenuShowing()){
                slidingMenu.showContent();
            }
        }
        if (x == 11){
            Intent intent = new Intent(mainActivity, PeiyaoActivity.class);
            mainActivity.startActivity(intent);
        }
    }


    //关闭当前页面，返回上级页面
    @JavascriptInterface
    public void gobackPreAct(){
        // Finishes the host activity, so the user returns to whatever screen is below it in the
        // back stack.
        mainActivity.finish();
    }
    //弹出框提示
    @JavascriptInterface
    public void existAlert(){
        // A null listener on the positive button still dismisses the dialog when it is pressed.
        AlertDialog alertDialog = new AlertDialog.Builder(mainActivity).
                setTitle("该昵称已存在").
                setPositiveButton("确定",null).
                create();
        alertDialog.show();
    }

    @JavascriptInterface
    public void setwarntime(String p_med,String p_time,String num){
        // Keys are suffixed with num, so each reminder slot is stored apart: p_med "A", p_time
        // "08:00", num "2" writes push_med2, push_time2 and push_num2 = "2". Calling again with
        // the same num overwrites that slot.
        Log.v("参数：",p_med + " " + p_time + " " + num);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("push_med" + num, p_med);
        editor.putString("push_time" + num, p_time);

        editor.putString("push_num" + num, num);
        editor.commit();
    }
    @JavascriptInterface
    public void gotoDaohang(int aid){
        // Same main-thread hop as gotoLink, but with a different code map: 1 restarts the root
        // with index 0, 2 opens DakaActivity, 3 AchieveActivity and 4 PingguActivity (2 to 4 gated
        // on userid), 5 MenzhenAcitivity, 6 restarts the root with index 3, 7 GanyuActivity, and 8
        // opens HotLineActivity without touching the menu.
        if (handedToMainThread(() -> gotoDaohang(aid))) return;
        if(aid == 1){
            URLCollection.index = 0;
            MyApplication.getInstance().finishAllActivity();
            mainActivity.startActivity(new Intent(mainActivity,YesRootActivity.class));
            if(slidingMenu.isMenuShowing()){
                slidingMenu.showContent();
            }else {
                slidingMenu.showMenu();
                slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            }
        }
        if(aid == 2){
            if (userid.equals("")){
                Intent intent = new Intent(mainActivity, LoginActivity.class);
                mainActivity.startActivity(intent);
            }else {
                Intent intent = new Intent(mainActivity, DakaActivity.class);
                mainActivity.startActivity(intent);
                if(slidingMenu.isMenuShowing()){
                    slidingMenu.showContent();
                }else {
                    slidingMenu.showMenu();
                    slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                }
            }
        }
        if(aid == 4){
            if (userid.equals("")){
                Intent intent = new Intent(mainActivity, LoginActivity.class);
                mainActivity.startActivity(intent);
            }else {
                Intent intent = new Intent(mainActivity, PingguActivity.class);
                mainActivity.startActivity(intent);
                if(slidingMenu.isMenuShowing()){
                    slidingMenu.showContent();
                }else {
                    slidingMenu.showMenu();
                    slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                }
            }
        }
        if (aid==3){
            if (userid.equals("")){
                Intent intent = new Intent(mainActivity, LoginActivity.class);
                mainActivity.startActivity(intent);
            }else {
                Intent intent = new Intent(mainActivity, AchieveActivity.class);
                mainActivity.startActivity(intent);
                if(slidingMenu.isMenuShowing()){
                    slidingMenu.showContent();
                }else {
                    slidingMenu.showMenu();
                    slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                }
            }
        }
        if (aid==5){
            Intent intent = new Intent(mainActivity, MenzhenAcitivity.class);
            mainActivity.startActivity(intent);
            if(slidingMenu.isMenuShowing()){
                slidingMenu.showContent();
            }else {
                slidingMenu.showMenu();
                slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            }
        }
        if (aid==7){
            Intent intent = new Intent(mainActivity, GanyuActivity.class);
            mainActivity.startActivity(intent);
            if(slidingMenu.isMenuShowing()){
                slidingMenu.showContent();
            }else {
                slidingMenu.showMenu();
                slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            }
        }
        if (aid==6){
            URLCollection.index = 3;
            MyApplication.getInstance().finishAllActivity();
            mainActivity.startActivity(new Intent(mainActivity,YesRootActivity.class));
            if(slidingMenu.isMenuShowing()){
                slidingMenu.showContent();
            }else {
                slidingMenu.showMenu();
                slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            }
        }
        if (aid==8){
            Intent intent = new Intent(mainActivity, HotLineActivity.class);
            mainActivity.startActivity(intent);
        }
    }
    @JavascriptInterface
    public void gotoCall(String number){
        // ACTION_DIAL only fills the number into the dialer and the user must place the call, so
        // no CALL_PHONE permission is needed; the number is appended after "tel:" as given.
        Intent dialIntent =  new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)); //打开拨号界面
        mainActivity.startActivity(dialIntent);
    }
}
