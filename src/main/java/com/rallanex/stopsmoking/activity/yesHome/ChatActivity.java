/*
 * Shows the chat history between the signed-in user and one friend. onCreate reads the user id
 * from the "info" preferences and the friend's id and name from the launching Intent, styles the
 * title bar, then calls load. load fetches the messages on a background thread and passes the
 * resulting JSONArray, or a failure code, to handler. handler runs on the main thread, parses the
 * messages into parallel arrays, turns them into row maps and binds them to the list through a new
 * ChatAdapter. The userid, friendid, startid and endid fields are read by the worker thread after
 * onCreate has set them.
 */
package com.rallanex.stopsmoking.activity.yesHome;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import com.rallanex.stopsmoking.R;
import com.rallanex.stopsmoking.activity.root.BaseActivity;
import com.rallanex.stopsmoking.adapter.ChatAdapter;
import com.rallanex.stopsmoking.common.TitleBar;
import com.rallanex.stopsmoking.utils.HttpURLConnUtils;
import com.rallanex.stopsmoking.utils.MapToStringUtils;
import com.rallanex.stopsmoking.utils.URLCollection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatActivity extends BaseActivity {

    private ChatAdapter adapter;// 定义一个适配器对象
    /**
     * Each entry holds the keys "person" (the sender id), "text" and "touxiang" (a drawable id),
     * built in handler from datas and images.
     */
    ArrayList<HashMap<String, Object>> chatList; // 定义一个List集合，用来存放聊天信息
    /**
     * The right-side image, text and date ids come first, then the left-side three, as ChatAdapter
     * reads them. This matches the order in layout below (right layout, then left layout). Both
     * arrays go to ChatAdapter together.
     */
    int[] to = new int[]{R.id.chatImage_right, R.id.chatText_right, R.id.chatDate_right, R.id.chatImage_left, R.id.chatText_left, R.id.chatDate_left};// 定义一个int类型的数组，用来绑定对应左右不同的内容
    int[] layout = new int[]{R.layout.item_chat_right, R.layout.item_chat_left};// 定义一个int类型的数组，用来绑定对应左右不同的布局文件
    private ListView chatListView;// 定义显示聊天内容的ListView
    /**
     * One drawable id per message, aligned with the columns of datas; every entry is the same
     * drawable.
     */
    private int[] images; // 定义一个数组，用来存放图片信息
    /**
     * Six rows with one column per message: row 0 sender id, 1 time_show, 2 time_load, 3 receiver
     * id, 4 text, 5 username. With 3 messages it is 6 by 3, and datas[4][2] is the third message's
     * text.
     */
    private String[][] datas; // 定义一个数组，用来存放聊天信息
    private int count;
    private SharedPreferences sp;
    private String userid;
    /**
     * Set from the launching Intent's extras in onCreate, and null if the extra is absent;
     * friendid goes into each request and friendname becomes the title.
     */
    private String friendid; //好友id
    private String friendname;  //好友姓名
    private Integer msg_num = 0;

    /**
     * Compared with msg.what in handler; being final with constant values lets them serve as case
     * labels.
     */
    private final int SUCCESS = 1;
    private final int FAILURE = 0;
    private final int ERRORCODE = 2;
    /**
     * Sent as the startid and endid request parameters; nothing in this class changes them, so
     * each load asks for the same range.
     */
    private String startid = "1";
    private String endid = "10";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        chatListView = (ListView) findViewById(R.id.chat_list);
        //软键盘弹出时平移窗口
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        sp = this.getSharedPreferences("info", MODE_PRIVATE);
        userid = sp.getString("userid", "");
        Intent intent = getIntent();
        friendid = intent.getStringExtra("friendid");
        friendname = intent.getStringExtra("friendname");
        // Must come after setContentView, because it looks up R.id.title_bar in the inflated
        // layout, and after friendname is read, because it uses it as the title.
        titleBar();
        Toast.makeText(this,friendid, Toast.LENGTH_SHORT).show();
        Toast.makeText(this,friendname, Toast.LENGTH_SHORT).show();
        //加载聊天信息
        load();
    }
    //加载聊天信息
    private void load() {
        // The request blocks on the network, so it runs off the main thread; results come back
        // only through handler, because views may be touched only on the main thread.
        new Thread(){
            @Override
            public void run() {

                try {
                    Map<String, String> param_map = new HashMap();
                    param_map.put("userid", userid);
                    param_map.put("friendid", friendid);
                    param_map.put("startid", startid);
                    param_map.put("endid", endid);

                    // The parameter map is converted to a string and appended directly to
                    // URL_CHATMESSAGE to form the request URL.
                    String parms = MapToStringUtils.getStringFromOutput(param_map);
                    String urlPath = URLCollection.URL_CHATMESSAGE+parms;
                    JSONArray jsonArray = HttpURLConnUtils.newInstance(urlPath);
                    // A null result shows the failure toast.
                    if(jsonArray!=null) {
                        Message msg = new Message();
                        msg.obj = jsonArray;
                        msg.what = SUCCESS;
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(FAILURE);
                    }
                } catch (Exception e) {
                    // Any exception while building the URL or fetching is reported the same way as
                    // a null result.
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = FAILURE;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    //获取当前时间
    private String getDate() {
        // Formats the current time as year-month-day followed by 24-hour hours, minutes and
        // seconds, in the device's default time zone, with a new formatter on each call.
        Date now = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(now);
    }

    //标题栏自定义
    public void titleBar() {
        //标题栏自定义
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        // immersive ends up true on API 19 and above: API 19 and 20 only get a translucent status
        // bar, while API 21 and later lay content out full screen behind a transparent status bar.
        // Below API 19 the window is left as it is.
        boolean immersive = false;
        if (hasKitKat() && !hasLollipop()) {
            immersive = true;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (hasLollipop()) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            immersive = true;
        }
        titleBar.setImmersive(immersive);

        titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.bar_color));
        titleBar.setTitle(friendname);
        titleBar.setLeftImageResource(R.drawable.back_green);

        titleBar.setLeftText("返回");
        titleBar.setLeftTextSize(16);
        titleBar.setLeftTextColor(Color.WHITE);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleBar.setTitleSize(22);
        titleBar.setTitleColor(Color.WHITE);
        titleBar.setSubTitleColor(Color.WHITE);
        titleBar.setDividerColor(Color.GRAY);

        titleBar.setActionTextColor(Color.WHITE);
    }

    /**
     * hasKitKat is true from API 19 and hasLollipop from API 21, so "KitKat but not Lollipop"
     * means API 19 or 20.
     */
    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    // 使用一个Handler来处理消息的发送
    private Handler handler = new Handler() {
        // 重写handleMessage方法，根据msg中what的值来处理UI操作
        public void handleMessage(Message msg) {
            // The Handler was created with the activity on the main thread, so these branches may
            // update views; a what value matching no case is ignored.
            switch (msg.what) {
                case FAILURE:
                    Toast.makeText(ChatActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                    break;
                case SUCCESS:
                    JSONArray response = (JSONArray) msg.obj;
                    try {
                        // Expects an array whose first element is an object with a "data" array.
                        // An empty response or a missing key throws and is caught below, with the
                        // failure toast.
                        JSONArray msgList = ((JSONObject)response.get(0)).getJSONArray("data");
                        int arrayNum = msgList.length();
                        // With arrayNum messages, datas gets six rows of that length and images
                        // gets that length; an empty data array gives zero-length arrays and an
                        // empty list.
                        datas = new String[6][arrayNum];
                        images = new int[arrayNum];
                        for(int i=0; i<arrayNum; i++) {
                            JSONObject jsonObject = msgList.getJSONObject(i);
                            // getString throws if any of the six keys is missing, so one
                            // incomplete message ends the whole load at the failure toast, and
                            // whatever adapter the list already had stays in place.
                            String fromuserid = jsonObject.getString("fromuserid");
                            String timeshow = jsonObject.getString("time_show");
                            String timeload = jsonObject.getString("time_load");
                            String touserid = jsonObject.getString("touserid");
                            String text = jsonObject.getString("text");
                            String username = jsonObject.getString("username");

                            datas[0][i] = fromuserid;
                            datas[1][i] = timeshow;
                            datas[2][i] = timeload;
                            datas[3][i] = touserid;
                            datas[4][i] = text;
                            datas[5][i] = username;
                            images[i] = R.drawable.touxiangnan;//往图片数组中添加图片

                            Log.d("聊天信息:", fromuserid + "-" + timeshow + "-" + timeload + "-" + touserid + "-" + text + "-" + username);
                            Log.d("聊天信息2：", datas[0][i] + "-" + datas[1][i] + "-" + datas[2][i] + "-" + datas[3][i] + "-" + datas[4][i] + "-" + datas[5][i]);
                        }

                        // Only the sender id, text and drawable id reach the adapter; the two
                        // times, the receiver id and the username stay only in datas.
                        chatList = new ArrayList<HashMap<String, Object>>();
                        for (int j = 0; j < arrayNum; ++j) {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("person", datas[0][j]);
                            map.put("text", datas[4][j]);
                            map.put("touxiang", images[j]);
                            chatList.add(map);


                        }

                        adapter = new ChatAdapter(ChatActivity.this, chatList, layout, to, userid);
                        chatListView.setAdapter(adapter);//显示所有聊天信息
                        Toast.makeText(ChatActivity.this, "获取数据成功", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ChatActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case ERRORCODE:
                    Toast.makeText(ChatActivity.this, "获取的CODE码不为200！", Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };

}
