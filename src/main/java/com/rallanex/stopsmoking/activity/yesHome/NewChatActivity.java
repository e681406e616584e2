/*
 * Shows a two-person chat: the logged-in user's id and profile come from the "info"
 * SharedPreferences, and the friend's id and name come from the starting Intent. load() fetches
 * stored messages on a background thread and passes the JSON to the field handler. On the main
 * thread, the handler rebuilds chatList and installs a new ChatAdapter. A second Handler re-runs
 * load() on a fixed delay until onDestroy clears it. Sending a message adds the text to chatList
 * at once and posts it to the server through add_message on its own thread.
 */
package com.rallanex.stopsmoking.activity.yesHome;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallanex.stopsmoking.Entity.UserInfoBean;
import com.rallanex.stopsmoking.R;
import com.rallanex.stopsmoking.adapter.ChatAdapter;
import com.rallanex.stopsmoking.utils.HttpURLConnUtils;
import com.rallanex.stopsmoking.utils.MapToStringUtils;
import com.rallanex.stopsmoking.utils.StringToObjectUtil;
import com.rallanex.stopsmoking.utils.URLCollection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/*聊天界面
* */


public class NewChatActivity extends AppCompatActivity {

    //聊天界面列表
    ArrayList<HashMap<String, Object>> chatList = null;

    //聊天界面列表填写格式
    int[] to = { R.id.chatlist_image_send, R.id.chatlist_text_send,
            R.id.chatlist_date_send, R.id.chatlist_image_receive,
            R.id.chatlist_text_receive, R.id.chatlist_date_receive };
    /**
     * Both arrays go to ChatAdapter together with userid; the first three ids in to carry "send"
     * names and the last three carry "receive" names, in the same order as the two layouts here.
     */
    int[] layout = { R.layout.chat_send, R.layout.chat_receive };

    //底部发送框定义
    protected Button chatSendButton                = null;
    protected EditText editText                    = null;

    private Button chat_back_button;
    /**
     * Starts at 0, becomes 1 right after the first load() in onCreate, and grows by one on each
     * timer run; the timer calls notifyDataSetChanged only once count is above 1.
     */
    private Integer count = 0;
    Integer item_length = 0;
    //聊天列表可视化
    private ListView chatListView;
    private TextView chat_contact_name;
    private Boolean fresh_judge = false;
    private Integer msg_num = 0;
    //存储临时存储用户信息
    private SharedPreferences sp;

//    定义sharedpreferences
    private SharedPreferences sharedPreferences;
    //聊天界面消息适配器
    private ChatAdapter adapter;

    //定义数据库所需参数
    private String userid;
    private String friendid;

    //数据库url
    private String strURL;
    private StringBuilder response;
    private String token;
    private String user_photo_path;
    private String friend_photo_path;
    private String username;
    private UserInfoBean userInfoBean;
    private String friendname;
    /**
     * Six rows by message index: fromuserid, time_show, time_load, touserid, text and username, in
     * that order; for 3 messages it is a 6x3 array and datas[4][2] is the third message's text.
     */
    private String[][] datas;
    private String add_message_url;
    private Integer[] images;
    private final int SUCCESS = 1;
    private final int FAILURE = 0;
    private final int ERRORCODE = 2;
    //定义查询的起始点和终止点
    private String startid = "1";
    private String endid = "1000";
    //定时刷新
    private Handler timer;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView adds content; the framework
        // throws if the order is reversed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);     //去掉标题栏
        // Resizing the window when the keyboard opens keeps the bottom input bar and the end of
        // the list visible above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_chat);
// 通过sharedpreferences获得用户信息与好友信息
        sp = getSharedPreferences("info", MODE_PRIVATE);
        userid = sp.getString("userid","");
        // userInfoBean supplies the username that add_message sends with each outgoing message.
        userInfoBean = StringToObjectUtil.objectFromString(sp.getString("userinfo",""), UserInfoBean.class);
        Intent intent = getIntent();
        friendid = intent.getStringExtra("friendid");
        friendname = intent.getStringExtra("friendname");
//关闭按钮事件
        chat_back_button = (Button) findViewById(R.id.chat_back_button);
        chat_back_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NewChatActivity.this.finish();
            }
        });

//定义聊天列表
        chatList = new ArrayList<HashMap<String, Object>>();
//关联控件
        chatSendButton = (Button)findViewById(R.id.chat_bottom_sendbutton);
        editText = (EditText)findViewById(R.id.chat_bottom_edittext);
        chatListView = (ListView) findViewById(R.id.chat_list);
        chat_contact_name = (TextView) findViewById(R.id.chat_contact_name);

//启动数据查询与更新
        load();
        count = 1;
        msg_num = chatList.size();
        chat_contact_name.setText(friendname);
//发送消息监听事件
        send_message();
        msg_num = chatList.size();
//      键盘遮挡问题
        if (msg_num==0){
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        chatListView.setSelection(chatListView.getBottom());
        // adapter is still unset at this point; the first successful response calls setAdapter
        // again with a filled ChatAdapter.
        chatListView.setAdapter(adapter);

        //每隔3秒刷新一次页面数据
        timer = new Handler();
        // This timer reschedules through its own handler, while load() reports through the field
        // handler; onDestroy stops it. It runs first after 2 seconds, then every 3, and each run
        // starts a new request whether or not the last one has finished.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                count++;
                load();
                timer.postDelayed(this, 3000); // 开始Timer
                if (count > 1  && fresh_judge ){
                    adapter.notifyDataSetChanged();  // 更新
                }
            }
        };

        // 开始Timer
        timer.postDelayed(runnable, 2000);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending post of the refresh runnable, so no new load() starts
        // after the activity is gone; a request thread already running can still post to handler.
        timer.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    //获得当前时间
    private String getDate() {
        Date day = new Date();
        // The 24-hour pattern uses the device's default time zone, and this string is both shown
        // locally and sent as the "time" parameter.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(day);        //把时间转换为字符串
    }
    /**
     * Runs the request on a new thread, since Android forbids network calls on the main thread. A
     * null result posts nothing, so the current list stays on screen, while an exception posts
     * FAILURE, which shows a toast.
     */
    private void load(){
        new Thread(){
            @Override
            public void run() {
                try {
                    //从数据库中读取历史聊天信息
                    //1、数据库中获取信息
                    Map<String, String> param_map = new HashMap<>();        //存放参数
                    param_map.put("userid",userid);
                    param_map.put("friendid",friendid);
                    param_map.put("startid",startid);
                    param_map.put("endid",endid);
                    String parms = MapToStringUtils.getStringFromOutput(param_map);
                    String urlPath = URLCollection.URL_CHATMESSAGE + parms;
                    //获得聊天记录
                    JSONArray jsonArray = HttpURLConnUtils.newInstance(urlPath);
                    Log.v("XXXXXXXXXXXXXXX","aaaaaaaaaaaaaaaaa");
                    //如果有回应
                    if (jsonArray != null){
                        Message msg = new Message();
                        msg.obj = jsonArray;
                        msg.what = SUCCESS;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    //没有获得消息，显示失败
                    Message msg = new Message();
                    msg.what = FAILURE;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * views. SUCCESS expects the reply's first object to hold a "data" array of message objects; a
     * parse error is only printed and leaves the previous list shown.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FAILURE:
                    Toast.makeText(NewChatActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                    return;
                case SUCCESS:
//                    解析返回的JSON代码
                    JSONArray obj = (JSONArray) msg.obj;
                    try {
                        JSONObject json = (JSONObject) obj.get(0);
                        JSONArray msgList = json.getJSONArray("data");
                        int arrayNum = msgList.length();
                        datas = new String[6][arrayNum];
                        images = new Integer[arrayNum];
                        // Each field is read with getString, which throws if a key is missing, so
                        // one malformed message aborts the whole update in the catch below.
                        for(int i =0;i<arrayNum;i++){
                            JSONObject jsonObject  = msgList.getJSONObject(i);
                            String  fromuserid = jsonObject.getString("fromuserid");
                            String  timeshow = jsonObject.getString("time_show");
                            String  timeload = jsonObject.getString("time_load");
                            String  touserid = jsonObject.getString("touserid");
                            String  text = jsonObject.getString("text");
                            String  musername = jsonObject.getString("username");
                            datas[0][i] = fromuserid;
                            datas[1][i] = timeshow;
                            datas[2][i] = timeload;
                            datas[3][i] = touserid;
                            datas[4][i] = text;
                            datas[5][i] = musername;
                            // Every message gets the same avatar drawable, whoever sent it.
                            images[i] = R.drawable.touxiangnan;
                            // Overwritten for each entry, so it ends up as the name on the last
                            // message; add_message sends the logged-in user's own name instead.
                            username = musername;
                            Log.d("聊天信息:",fromuserid + "-" + timeshow +"-"+timeload+"-"+touserid+"-"+text+"-"+username);
                            Log.d("聊天信息2：" , datas[0][i]+ "-" + datas[1][i] +"-"+datas[2][i]+"-"+datas[3][i]+"-"+datas[4][i]+"-"+datas[5][i]);
                        }

                        //存入Hashmap形成可展示的list
                        chatList = new ArrayList<HashMap<String, Object>>();
                        for(int j = 0; j < arrayNum; j ++){
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("person",datas[0][j]);
                            map.put("text",datas[4][j]);
                            map.put("touxiang",images[j]);
                            // The displayed date is time_load; time_show is kept in datas but not
                            // put into the map.
                            map.put("date",datas[2][j]);
                            chatList.add(map);
                        }

                        // A fresh adapter is needed because chatList is now a different object, so
                        // the old adapter would still hold the previous list.
                        adapter = new ChatAdapter(
                                NewChatActivity.this,
                                chatList ,
                                layout,
                                to,
                                userid
                        );
                        chatListView.setAdapter(adapter);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case ERRORCODE:
                    Toast.makeText(NewChatActivity.this, "获取的CODE码不为200！",
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Input is read, shown and cleared on the main thread, and add_message sends it on its own
     * thread; empty input adds and sends nothing. The keyboard is hidden right away either way.
     */
    private void send_message(){
        chatSendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        try {
                            String myWord = editText.getText().toString();        //获得聊天对话
                            String date = getDate();
                            // Only a zero-length string is skipped; text made only of spaces is
                            // still added and sent.
                            if(myWord.length()!=0) {
//                    将用户发送信息添加至屏幕展示
                                addTextToList(myWord, userid, date);
                                // Before the first successful response there is no adapter yet, so
                                // the new entry appears only once an adapter is installed.
                                if (adapter != null) adapter.notifyDataSetChanged();
                                // 添加数据至数据库
                                add_message(myWord,date);
                                Log.v("发送方法执行了","没问题");
                                // The text is cleared after add_message has captured it as a final
                                // parameter, so clearing does not affect what is sent.
                                editText.getText().clear();
                                Log.v("clear执行了","开心");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                //收起软键盘
                InputMethodManager imm = (InputMethodManager)getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

            }
        });

    }
    /**
     * Sends userid, the logged-in user's name, friendid, the text and the local time as query
     * parameters to URL_SENDMESSAGE. The reply's "result" is only logged and failures are only
     * printed, so the message already shown stays on screen either way.
     */
    private void add_message(final String text,final String date){
        // 添加数据至数据库
        new Thread(){
            @Override
            public void run() {
                try {
                    Map<String, String> param_map = new HashMap<>();        //存放参数
                    param_map.put("userid",userid);
                    param_map.put("username",userInfoBean.getUsername());
                    param_map.put("friendid",friendid);
                    param_map.put("text",text);
                    param_map.put("time",date);
                    String parms = MapToStringUtils.getStringFromOutput(param_map);
                    String urlPath = URLCollection.URL_SENDMESSAGE + parms;
                    Log.v("添加数据库的url",urlPath+"////");
                    //发送聊天消息
                    JSONArray jsonArray = HttpURLConnUtils.newInstance(urlPath);
                    Log.v("XXXXXXXXXXXXXXX","aaaaaaaaaaaaaaaaa");
                    //如果有回应
                    if (jsonArray != null){
                        JSONObject json = (JSONObject) jsonArray.get(0);
                        String status = json.getString("result");

                        Log.v("是否成功：",status);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void listview_onscroll(Integer item_length){
        // Below 160 the list fills from the top; at 160 or more it stacks from the bottom. For
        // example, 100 gives false and 200 gives true.
        if (item_length < 160){
            chatListView.setStackFromBottom(false);
        }else {
            chatListView.setStackFromBottom(true);
        }
    }
    protected void addTextToList(String text, String fromuserid, String date){
        // These maps have no "touxiang" key, unlike the ones the handler builds from server data.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("person", fromuserid);
        map.put("text", text);
        map.put("date", date);
        chatList.add(map);
    }
}
