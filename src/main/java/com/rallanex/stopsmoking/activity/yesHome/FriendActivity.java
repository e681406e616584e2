/*
 * Lists the signed-in user's friends and opens a chat with the one that is tapped. onCreate reads
 * userid from the "info" preferences, styles the title bar and calls initView, which fetches the
 * friend list on a background thread and posts the JSONArray to handler. On the main thread,
 * handler fills three index-aligned arrays of names, drawable ids and friend ids, binds names and
 * images to the list with a SimpleAdapter and registers this activity as the click listener.
 * onItemClick then reads the friend id and name at the tapped position and starts the chat screen
 * with them.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.rallanex.stopsmoking.R;
import com.rallanex.stopsmoking.activity.root.BaseActivity;
import com.rallanex.stopsmoking.common.TitleBar;
import com.rallanex.stopsmoking.utils.HttpURLConnUtils;
import com.rallanex.stopsmoking.utils.MapToStringUtils;
import com.rallanex.stopsmoking.utils.URLCollection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    /**
     * datas, images and friendid are parallel: index i in each belongs to the i-th friend in the
     * response and to row i of list.
     */
    private String[] datas;
    private String[] friendid;
    private int[] images;
    private List<Map<String, Object>> list;
    private SimpleAdapter adapter;
    private SharedPreferences sp;
    private String token;
    private String userid;


    /**
     * Compared with msg.what in handler; final with constant values so they can serve as case
     * labels.
     */
    private final int SUCCESS = 1;
    private final int FAILURE = 0;
    private final int ERRORCODE = 2;

    // 使用一个Handler来处理消息的发送
    private Handler handler = new Handler() {
        // 重写handleMessage方法，根据msg中what的值来处理UI操作
        public void handleMessage(Message msg) {
            // Runs on the main thread, where the Handler was created with the activity, so views
            // may be updated here; an unmatched what value is ignored.
            switch (msg.what) {
                case FAILURE:
                    Toast.makeText(FriendActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                    break;
                case SUCCESS:
                    JSONArray jsonArray = (JSONArray)msg.obj;
                    try {
                        // The response must be an array whose first element holds a "data" array.
                        // Otherwise the exception is caught and the failure toast is shown.
                        JSONObject jsonObjData = (JSONObject) jsonArray.get(0);
                        JSONArray friendList = jsonObjData.getJSONArray("data");
                        // An empty data array gives zero-length arrays and an empty list view.
                        int arrayNum = friendList.length();
                            datas = new String[arrayNum];
                            images = new int[arrayNum];
                            friendid = new String[arrayNum];
                            for(int i=0; i<arrayNum; i++){
                                JSONObject jsonObject = friendList.getJSONObject(i);

                                // All five keys must be present, because getString throws on a
                                // missing one and sends the whole response to the failure toast,
                                // even though only userid and username are kept.
                                String fuserid = jsonObject.getString("userid");
                                String fusername = jsonObject.getString("username");
                                String fquitstatus = jsonObject.getString("quit_status");
                                String fgamepoints = jsonObject.getString("gamepoints");
                                String fpoints = jsonObject.getString("points");

                                datas[i] = fusername;
                                images[i] = R.drawable.touxiangnan;
                                friendid[i] = fuserid;
                                Log.d("HuoQuFriendXinXi:", fuserid+"-"+fusername+"-"+fquitstatus+"-"+fpoints+"-"+fgamepoints);
                            }

                        list = new ArrayList<Map<String, Object>>();
                            for (int j = 0; j < arrayNum; ++j) {
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("name", datas[j]);
                                map.put("touxiang", images[j]);
                                list.add(map);
                            }
                            // The list view is looked up and given a fresh adapter on each
                            // successful response.
                            listView = (ListView) findViewById(R.id.friendList);
                            // SimpleAdapter binds "touxiang" to listImage, setting the Integer as
                            // an image resource, and "name" to listText; the key array and the id
                            // array must stay in matching order.
                            adapter = new SimpleAdapter(FriendActivity.this, list, R.layout.friendlist_item, new String[]{"touxiang", "name"}, new int[]{R.id.listImage, R.id.listText});
                            listView.setAdapter(adapter);//为ListView绑定适配器
                            // The listener is registered only here, after friendid and datas have
                            // been filled, so onItemClick always finds them set.
                            listView.setOnItemClickListener(FriendActivity.this);//设置监听事件

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(FriendActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case ERRORCODE:
                    Toast.makeText(FriendActivity.this, "获取的CODE码不为200！", Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        sp = this.getSharedPreferences("info", MODE_PRIVATE);
        // An absent key gives an empty userid, which is still sent as the only request parameter.
        userid = sp.getString("userid", "");
        token = sp.getString("token", "");
        titleBar();
        initView();
    }

    private void initView() {
        // The blocking network call runs off the main thread, and handler carries the result back
        // so the views are updated on the main thread.
        new Thread(){
            @Override
            public void run() {

                try {
                    Map<String, String> param_map = new HashMap();
                    param_map.put("userid", userid);

                    String parms = MapToStringUtils.getStringFromOutput(param_map);
                    // The single-entry map is converted to a string and appended directly to
                    // URL_FRIENDLIST.
                    String urlPath = URLCollection.URL_FRIENDLIST+parms;
                    JSONArray jsonArray = HttpURLConnUtils.newInstance(urlPath);
                    if(jsonArray!=null) {
                        Message msg = new Message();
                        msg.obj = jsonArray;
                        msg.what = SUCCESS;
                        handler.sendMessage(msg);
                    }

                } catch (Exception e) {
                    // Any exception while building the URL or fetching is reported as FAILURE.
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = FAILURE;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }



    public void titleBar() {
        //标题栏自定义
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        // immersive is true on API 19 and above: API 19 and 20 only get a translucent status bar,
        // while API 21 and later draw content behind a transparent one.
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
        titleBar.setTitle("我的好友");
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
        //标题栏自定义结束
    }

    /**
     * hasKitKat is true from API 19 and hasLollipop from API 21, so together they single out API
     * 19 and 20.
     */
    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    //聊天页面跳转
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes friendid and datas directly. This holds because list is built in the
        // same order and the list has no header rows. These extra keys are the ones NewChatActivity
        // reads.
        Intent intent = new Intent(FriendActivity.this, NewChatActivity.class);
        intent.putExtra("friendid", friendid[position]);
        intent.putExtra("friendname", datas[position]);
        startActivity(intent);
    }
}
