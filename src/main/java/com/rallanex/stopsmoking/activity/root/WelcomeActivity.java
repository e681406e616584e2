/*
 * Shows a full-screen splash, starts the push service with the manifest's api_key, and routes the
 * user onward after a fixed delay. init posts one delayed message to myHandler. When that message
 * arrives on the main thread, myHandler first starts reminder setup and then opens the guide page,
 * YesRootActivity or DatiAcitity. Reminder setup has three parts: a server fetch of today's push
 * entries, the reminder slots stored on the device, and an "app opened" report sent when a userid
 * is known. The fetch runs on a worker thread and passes its JSON back through the second handler,
 * which turns each entry into a clock via ClockSet. The preferences file "info" supplies token,
 * flag, userid and the reminder slots.
 */
package com.rallanex.stopsmoking.activity.root;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.baidu.android.pushservice.BasicPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.rallanex.stopsmoking.R;
import com.rallanex.stopsmoking.utils.ClockSet;
import com.rallanex.stopsmoking.utils.HttpURLConnUtils;
import com.rallanex.stopsmoking.utils.MapToStringUtils;
import com.rallanex.stopsmoking.utils.URLCollection;
import com.rallanex.stopsmoking.utils.Utils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity{

    private static final int TIME = 2000;                   //欢迎界面的延迟时间
    private static final int TO_MAIN = 100001;              //已经登录
    private static final int TO_GUIDE = 100002;             //第一次使用 => 引导页

    private int layoutId;
    private int layoutIconId;
    private int layoutTextId;
    private int layoutTitleId;
    private SharedPreferences sp;
    private boolean isFirstUse = false;

    /**
     * These are Message.what codes sent from the fetch thread in getAndSet to handler. Only
     * SUCCESS has a case there, so a FAILURE message arrives and matches nothing.
     */
    private final int SUCCESS = 1;
    private final int FAILURE = 0;
    private final int ERRORCODE = 2;

    /**
     * One day in milliseconds.
     */
    private long INTERVAL =  AlarmManager.INTERVAL_DAY;

    /**
     * 使用百度推送，需要获取百度云的api_key
     * onCreate => 开始百度推送
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置全屏，不用包含系统值样条
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.welcome);

        // 在Manifest中获取百度推送的apikey
        PushManager.startWork(getApplicationContext(),
                0,
                Utils.getMetaValue(WelcomeActivity.this, "api_key"));

        BasicPushNotificationBuilder notificationBuilder = new BasicPushNotificationBuilder();

        // This starts the delayed routing. Nothing else in onCreate waits for it, so the splash
        // layout stays on screen for TIME ms first.
        init();
    }

    /**
     * 调用设置推送的时钟
     * @param cont  通知文本
     * @param hour  小时
     * @param minute 分钟
     * @param kid 请求编号
     */
    private void setPClock(String cont,int hour,int minute, int kid,int type,int contid){
        // A new ClockSet is built for each call. The id arriving here is already offset by 500 in
        // handler.
        ClockSet cs = new ClockSet(WelcomeActivity.this);
        cs.setPushClock(cont,hour,minute,kid,type,contid);
    }

    /**
     *  定义一个handle进行页面转向
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage( Message msg) {
            Log.v("11111111","11111111111");
            // Reminder setup runs before navigation on every routed launch. getAndSet and
            // isLoginAndLoad only start threads and return at once. isLoginAndSet schedules its
            // clocks on the main thread before startActivity is reached.
            getAndSet();
            isLoginAndSet();
            isLoginAndLoad();
            switch (msg.what) {
                case TO_MAIN:
                    //根据flag跳转到对应页面
                    SharedPreferences sp = getSharedPreferences("info", Context.MODE_PRIVATE);
                    // A flag of "2" opens YesRootActivity. Any other stored value, including the
                    // empty default, opens DatiAcitity.
                    String flag = sp.getString("flag","");
                    if(flag.equals("2")){
                        Intent intent = new Intent(WelcomeActivity.this, YesRootActivity.class);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(WelcomeActivity.this, DatiAcitity.class);
                        startActivity(intent);
                    }
                    break;
                case TO_GUIDE:
                    //第一次使用软件
                    //跳转到引导页面
                    Intent intent1 =  new Intent(WelcomeActivity.this, GuideActivity.class);
                    startActivity(intent1);
                    break;
            }
        }
    };

    /**
     * 欢迎页面加载过渡
     */
    private void init(){
        // After TIME (2000 ms) a logged-in user (stored token) goes on to TO_MAIN, anyone else to
        // the guide page.
        String token = getSharedPreferences("info", Context.MODE_PRIVATE).getString("token", "");
        myHandler.sendEmptyMessageDelayed(token.equals("") ? TO_GUIDE : TO_MAIN,TIME);
    }

    /**
     * 获取系统dao推送
     */
    public void getAndSet() {

        //开启线程进行提醒推送更新
        new Thread(){
            public void run() {
                super.run();
                try {

                    // Calendar.MONTH counts from 0, hence the +1 below. A month or day under 10
                    // gets a leading zero, so month 3 and day 7 become "03" and "07" and pushdate
                    // takes the form year-03-07.
                    Calendar c = Calendar.getInstance();
                    int day,month,year;
                    year = c.get(Calendar.YEAR);
                    JSONArray jsonArray = null;
                    month = c.get(Calendar.MONTH) + 1;
                    day = c.get(Calendar.DAY_OF_MONTH);
                    String strMonth = month+"";
                    if (month < 10){
                        strMonth = "0" + month;
                    }
                    String strDay = day+"";
                    if (day < 10){
                        strDay ="0" + day;
                    }

                    /**
                     * 封装获取信息
                     */
                    Map<String, String> param_map = new HashMap<String, String>();
                    String date = year+"-"+strMonth+"-"+strDay;
                    param_map.put("pushdate",date );

                    // 得到URLConnection的get连接String型的get请求参数
                    String parms = MapToStringUtils.getStringFromOutput(param_map);
                    String urlPath = URLCollection.URL_GETPUSHINFO + parms;
                    //得到url地址
                    Log.v("获取用户信息：", urlPath);
                    //进行链接
                    jsonArray = HttpURLConnUtils.newInstance(urlPath);

                    //获取json对象
                    if(jsonArray != null){
                        // A null result sends no message, so handler never hears of it. An
                        // exception anywhere in the block posts FAILURE instead.
                        Message msg = new Message();
                        msg.obj = jsonArray;
                        msg.what = SUCCESS;
                        // handler was created with the activity, so sending through it moves the
                        // JSON parsing and clock setup onto the main thread.
                        handler.sendMessage(msg);
                    }

                }catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = FAILURE;
                    handler.sendMessage(msg);
                }
            }
        }.start();

    }

    /**
     * handler
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SUCCESS:
                    JSONArray obj = (JSONArray) msg.obj;
                    try {
                        // Only the first element of the response is read, and its "kpinfo" array
                        // holds the entries. Each pushtime is split at its first colon, so "08:30"
                        // gives hour 8 and minute 30. An idkepupush of 12 is passed on as id 512.
                        // A missing key or a non-numeric field throws. Because the try wraps the
                        // whole loop, every entry after that one goes unscheduled.
                        JSONArray kpinfoList = ((JSONObject)obj.get(0)).getJSONArray("kpinfo");
                        int arrayNum = kpinfoList.length();
                        for (int i = 0;i < arrayNum;i++){
                            JSONObject jsonObject = kpinfoList.getJSONObject(i);
                            String kpid = jsonObject.getString("idkepupush");
                            String kptype = jsonObject.getString("pushtype");
                            String kpcontid = jsonObject.getString("pushcontent");
                            String kptime =jsonObject.getString("pushtime");
                            String kpcont = jsonObject.getString("conttxt");

                            //测试
                            Log.v("/*/*/*/*/*/*",kpid+" "+kptype+" "+kpcontid+" "+kptime+" "+kpcont);

                            String hourStr = kptime.substring(0,kptime.indexOf(":"));
                            String minuteStr = kptime.substring(kptime.indexOf(":")+1);
                            int hour = Integer.parseInt(hourStr);//小时
                            int minute = Integer.parseInt(minuteStr);//分钟
                            int kid = Integer.parseInt(kpid);
                            int type = Integer.parseInt(kptype);
                            int contid = Integer.parseInt(kpcontid);
                            setPClock(kpcont,hour,minute,kid+500,type,contid);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        };
    };


    /**
     * 是否登录和设置提醒
     */
    public void isLoginAndSet() {
        // Up to 50 slots are scanned, push_med0/push_time0 through push_med49/push_time49, with
        // "null" as the default for an absent key. The slot index i doubles as the clock id given
        // to setClock. Times are split at the first colon, so "21:05" gives hour 21 and minute 5.
        // A malformed time throws out of this method, and since it runs inside myHandler, that
        // happens before navigation.
        SharedPreferences sp = getSharedPreferences("info", MODE_PRIVATE);
        String userid = sp.getString("userid", "");

        //如果登录
        if (null != userid){
            //获取用户存储的提前提醒
            for(int i = 0;i < 50;i++) {
                String p_med = sp.getString("push_med" + i, "null");
                String p_time = sp.getString("push_time" + i, "null");
                Log.v("参数1：", p_med + " " + p_time);
                if (p_med != "null" && p_time != "null") {

                    Log.v("参数2：", p_med + " " + p_time+" i:"+i);

                    String hourStr = p_time.substring(0,p_time.indexOf(":"));
                    String minuteStr = p_time.substring(p_time.indexOf(":")+1);
                    int hour = Integer.parseInt(hourStr);//小时
                    int minute = Integer.parseInt(minuteStr);//分钟

                    Log.v("小时-分钟",hourStr+"-"+minuteStr);
                    Log.v("小时-分钟2",hour+"-"+minute);

                    //设置时钟

                    ClockSet cs = new ClockSet(WelcomeActivity.this);
                    // A fresh ClockSet is created for each filled slot.
                    cs.setClock(p_med, hour, minute, i);

                }
            }
            Log.v("完成*********","*****");

        }
    }

    /**
     * 启动时发送打开App的请求
     */
    public void isLoginAndLoad() {
        //获取用户userid
        SharedPreferences sp = getSharedPreferences("info", MODE_PRIVATE);
        // These are declared final so the anonymous Thread below can read them.
        final String userid = sp.getString("userid", "");
        final String channel_id = URLCollection.channel_id;

        //如果登录 // 启动时发送请求
        if (!userid.equals("")){
            // Only a non-empty userid triggers the report. The thread sends userid and channel_id
            // to URL_OPENPUSH.
            new Thread(){
                public void run() {
                    super.run();
                    try {
                        /**
                         * 封装获取信息
                         */
                        Map<String, String> param_map = new HashMap<String, String>();
                        param_map.put("userid",userid );
                        param_map.put("channel_id",channel_id );
                        // 得到URLConnection的get连接String型的get请求参数
                        String parms = MapToStringUtils.getStringFromOutput(param_map);
                        String urlPath = URLCollection.URL_OPENPUSH + parms;
                        //得到url地址
                        Log.v("推送（打开App）的url：", urlPath + "++++");
                        //进行链接
                        JSONArray jsonArray = HttpURLConnUtils.newInstance(urlPath);

                        //获取json对象
                        if(jsonArray != null){
                            // The returned status is only logged, so success or failure changes
                            // nothing on screen.
                            String status = ((JSONObject)jsonArray.get(0)).getString("status");
                            Log.v("推送链接访问是否成功：",status);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }

    }




}
