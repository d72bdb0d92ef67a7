/*
 * Runs the chat screen between the user and a robot, and keeps the local message history for the
 * phone number passed in USER_TEL. Typed text, and speech recognized by MSCCore, become outgoing
 * messages. They go through ChattingPresenterInterface, and the presenter calls back onAskSuccess
 * or onAskFailed. Each reply is dispatched on its message type: text replies are shown, location
 * replies trigger a POI search, aid requests are posted with Retrofit, and detail replies open as
 * local web content. Every message added through the send helpers is also written to SQLite, and
 * the newest 100 rows are loaded again at startup. All requests share one Request object, and the
 * current location comes from a location client started in onCreate.
 */
package com.alrobex.gy.robot.mobile.plugin.android.section.chatting.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jiguang.imui.commons.ImageLoader;
import cn.jiguang.imui.commons.models.IMessage;
import cn.jiguang.imui.messages.MessageList;
import cn.jiguang.imui.messages.MsgListAdapter;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.google.gson.Gson;
import com.alrobex.gy.robot.mobile.plugin.android.R;
import com.alrobex.gy.robot.mobile.plugin.android.base.BaseActivity;
import com.alrobex.gy.robot.mobile.plugin.android.constant.LinkContent;
import com.alrobex.gy.robot.mobile.plugin.android.constant.MsgType;
import com.alrobex.gy.robot.mobile.plugin.android.constant.NetworkCode;
import com.alrobex.gy.robot.mobile.plugin.android.constant.SystemConfig;
import com.alrobex.gy.robot.mobile.plugin.android.entity.Message;
import com.alrobex.gy.robot.mobile.plugin.android.entity.User;
import com.alrobex.gy.robot.mobile.plugin.android.extension.databasestore.DBMessageDbHelper;
import com.alrobex.gy.robot.mobile.plugin.android.extension.msc.MSCCore;
import com.alrobex.gy.robot.mobile.plugin.android.extension.msc.MSCCoreRecognizedResultCallback;
import com.alrobex.gy.robot.mobile.plugin.android.network.api.ChatRestAPIService;
import com.alrobex.gy.robot.mobile.plugin.android.network.entity.ApplyAidEntity;
import com.alrobex.gy.robot.mobile.plugin.android.network.entity.ApplyAidResponse;
import com.alrobex.gy.robot.mobile.plugin.android.network.entity.OrgsEntity;
import com.alrobex.gy.robot.mobile.plugin.android.network.entity.Request;
import com.alrobex.gy.robot.mobile.plugin.android.network.entity.Response;
import com.alrobex.gy.robot.mobile.plugin.android.section.chatting.presenter.ChattingPresenterImpl;
import com.alrobex.gy.robot.mobile.plugin.android.section.chatting.presenter.ChattingPresenterInterface;
import com.alrobex.gy.robot.mobile.plugin.android.section.map.MapActivity;
import com.alrobex.gy.robot.mobile.plugin.android.section.web.WebViewActivity;
import com.alrobex.gy.robot.mobile.plugin.android.section.web.WebViewLocalResourcesActivity;
import com.alrobex.gy.robot.mobile.plugin.android.util.AppUtils;
import com.alrobex.gy.robot.mobile.plugin.android.view.ChattingInputListener;
import com.alrobex.gy.robot.mobile.plugin.android.view.ChattingInputView;
import com.alrobex.gy.robot.mobile.plugin.android.view.dialog.ClearTipsDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 用于聊天的Activity
 */
public class ChattingActivity extends BaseActivity implements ChattingViewInterface, ChattingInputListener, MSCCoreRecognizedResultCallback {
    /**
     * Intent extra key for the user's phone number; onCreate reads it into both userTel and
     * userID.
     */
    public static final String USER_TEL = "USER_TEL";
    /**
     * Time in milliseconds when a message last showed its timestamp; 0 makes the first message
     * always show one.
     */
    private long lastMessageDate = 0L;
    private MessageList messageList;//UI元素
    private ChattingInputView chattingInputView;//聊天发送控件,UI元素
    private MsgListAdapter<Message> msgListAdapter;
    private MSCCore mscCore;
    private ChattingPresenterInterface chattingPresenter;
    /**
     * Request object shared by both ask methods; each call overwrites its question before handing
     * it to the presenter.
     */
    private Request request;
    private DBMessageDbHelper dbHelper;
    private SQLiteDatabase writableDB;
    private SQLiteDatabase readableDB;
    ClearTipsDialog clearTipsDialog;
    private String userTel = "";
    /**
     * Empty when USER_TEL is absent, and then every database helper does nothing; otherwise it
     * scopes the stored rows through columnClientUser.
     */
    private String userID = "";
    /**
     * Both coordinates stay 0 until the location listener records a fix, and onAskSuccess reads
     * 0/0 as "no location yet".
     */
    private double latitude = 0;
    private double longitude = 0;
    /**
     * Default reply texts for the location and POI cases; onAskRobotNameSuccess may replace them
     * with server-supplied text.
     */
    private String noLocInfo = SystemConfig.NO_LOC_INFO;
    private String noLocPermission = SystemConfig.NO_LOC_PERMISSION;
    private String noPoiInfo = SystemConfig.NO_POI_INFO;
    /**
     * Set by the location listener: true after a GPS, network or offline fix, false after any
     * other result type.
     */
    private boolean hasLocationPermission = false;

    /**
     * The ids "1" for customer and "2" for robot are what queryFromDB compares stored userId
     * values against when it attaches users to restored messages.
     */
    private User robot;//左侧的机器图像
    private User customer;//客户端输入的一方,人

    /**
     * Created in initLocationClient, started at the end of onCreate and stopped in onDestroy.
     */
    public LocationClient locationClient;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatting);
        // The phone number serves both as the user's phone number in requests and as the database
        // key for this user's history.
        userTel = getIntent().getStringExtra(USER_TEL);
        userID = userTel;
        // customer's id is also passed to MsgListAdapter as the sender id, which decides which
        // side a message is drawn on.
        customer = new User("1", "", "icon_user_avatar");
        robot = new User("2", "", "icon_robot_avatar");
        chattingPresenter = new ChattingPresenterImpl(this);//设置P层接口
        initViews();
        initEvents();
        initMessageAdapter();//初始化适配器
        // Permissions are requested under request code 1 if any one of the three is missing. The
        // recognizer and getUserIDForAsk depend on them, and getUserIDForAsk checks
        // READ_PHONE_STATE again on every call.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }
        // Asks the server for the robot's name and greeting; the reply arrives in
        // onAskRobotNameSuccess or onAskRobotNameFailed.
        askServerForRobotName(getString(R.string.ask_enter_notice));//获取robot名字
        // The database is opened only when a USER_TEL extra is present. insertIntoDB, queryFromDB
        // and cleanDB all make the same check, so none of them touches the null database handles
        // when there is no phone number.
        if (!TextUtils.isEmpty(userID)) {
            initDB();
        }
        // Reads up to 100 stored messages and passes them to loadChattingHistoryFromLocalDataBase
        // through runOnUiThread, because that method changes the adapter.
        if (!TextUtils.isEmpty(userID)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final ArrayList<Message> messageList = queryFromDB();
                    ChattingActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //得到历史消息了
                            ChattingActivity.this.loadChattingHistoryFromLocalDataBase(messageList);
                        }
                    });
                }
            }).run();
        }
        //启动定位
        initLocationClient();
        // Starts locating; results arrive in the listener registered in initLocationClient and
        // update latitude, longitude and hasLocationPermission.
        locationClient.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The recognizer must exist before onStartRecord calls startListening; it is built at the
        // first start and destroyed in onDestroy.
        if (null == mscCore) {
            initMSCRecognizer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any text or voice playback so it does not continue while the screen is paused.
        msgListAdapter.stopPlayTextMessage();
        msgListAdapter.stopPlayVoiceMessage();
    }

    @Override
    protected void onDestroy() {
        // Releases the recognizer created in onStart and stops the location client started in
        // onCreate.
        super.onDestroy();
        //停止语音识别和释放MSC实例
        mscCore.destroy();
        locationClient.stop();
    }


    /**
     * Looks up the list and input views and builds the confirmation dialog behind the
     * clear-history menu item.
     */
    private void initViews() {
        messageList = findViewById(R.id.message_list);
        chattingInputView = findViewById(R.id.chatting_input);
        clearTipsDialog = new ClearTipsDialog(this);
        clearTipsDialog.setMessage(getString(R.string.clear_tips));
        clearTipsDialog.setYesOnclickListener(getString(R.string.clear_tips_yes), new ClearTipsDialog.onYesClickListener() {
            @Override
            public void onYesClick() {
                // Confirming clears the on-screen list, then deletes this user's stored rows, so
                // the history stays empty after the next start as well.
                msgListAdapter.clear();
                msgListAdapter.notifyDataSetChanged();
                cleanDB();
                msgListAdapter.stopPlayTextMessage();
                msgListAdapter.stopPlayVoiceMessage();
                clearTipsDialog.dismiss();
            }
        });
        clearTipsDialog.setNoOnclickListener(getString(R.string.clear_tips_no), new ClearTipsDialog.onNoClickListener() {
            @Override
            public void onNoClick() {
                clearTipsDialog.dismiss();
            }
        });
    }

    /**
     * 初始化事件
     */
    private void initEvents() {
        //把本类设置为输入监听
        chattingInputView.setChattingInputListener(this);
        // Scrolls to the newest message when the user touches the input field.
        chattingInputView.getInputContentET().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    smoothScrollRecyclerViewToLastPosition();
                }
                // Returning false leaves the touch unconsumed, so the EditText still handles it.
                return false;
            }
        });
    }

    /**
     * 初始化适配器
     */
    private void initMessageAdapter() {
        // Avatars are resource names rather than files; restored messages carry the stored avatar
        // name, so the same lookup works for them.
        ImageLoader imageLoader = new ImageLoader() {
            @Override
            public void loadAvatarImage(ImageView avatarImageView, String avatar) {
                // The avatar is a mipmap resource name such as "icon_user_avatar";
                // getIdentifier returns 0 when no such resource exists.
                avatarImageView.setImageResource(getResources().getIdentifier(avatar, "mipmap", getPackageName()));
            }

            @Override
            public void loadImage(ImageView imageView, String url) {

            }
        };
        MsgListAdapter.HoldersConfig holdersConfig = new MsgListAdapter.HoldersConfig();
        // The adapter uses the customer's id to tell outgoing messages from incoming ones.
        msgListAdapter = new MsgListAdapter<>(customer.getId(), holdersConfig, imageLoader);
        msgListAdapter.setOnMsgClickListener(new MsgListAdapter.OnMsgClickListener<Message>() {
            @Override
            public void onMessageClick(Message message) {
                // Location messages open MapActivity with the stored keyword. The nearby type
                // sends the coordinates held at click time, not those from when the message was
                // created.
                if (IMessage.MessageType.SEND_LOCATION == message.getType() || IMessage.MessageType.RECEIVE_LOCATION == message.getType()) {
                    Intent intent = new Intent(ChattingActivity.this, MapActivity.class);
                    if (MapActivity.LOCATION_TYPE_NEARBY.equals(message.getLocationType())) {
                        intent.putExtra(MapActivity.LATITUDE, latitude);
                        intent.putExtra(MapActivity.LONGITUDE, longitude);
                        intent.putExtra(MapActivity.LOCATION_TYPE, MapActivity.LOCATION_TYPE_NEARBY);
                    } else {
                        intent.putExtra(MapActivity.LOCATION_TYPE, MapActivity.LOCATION_TYPE_POINT);
                    }
                    // The keyword is the original question that hasPois stored with
                    // setLocationKeyword.
                    intent.putExtra(MapActivity.KEY_WORDS, message.getLocationKeyword());
                    startActivity(intent);
                } else if (IMessage.MessageType.SEND_TXT_DETAIL == message.getType() || IMessage.MessageType.RECEIVE_TXT_DETAIL == message.getType()) {
                    //以网页形式打开
                    Intent intent = new Intent(ChattingActivity.this, WebViewLocalResourcesActivity.class);
                    // For detail messages the text field holds the page title, and the description
                    // and HTML travel alongside it.
                    intent.putExtra(WebViewLocalResourcesActivity.WEB_TITLE, message.getText());
                    intent.putExtra(WebViewLocalResourcesActivity.WEB_DESCRIPTION, message.getTxtDescription());
                    intent.putExtra(WebViewLocalResourcesActivity.WEB_HTML_CONTENT, message.getHtmlContent());
                    startActivity(intent);
                }
            }
        });
        msgListAdapter.setMsgLongClickListener(new MsgListAdapter.OnMsgLongClickListener<Message>() {
            @Override
            public void onMessageLongClick(final Message message) {
                // Only plain text messages offer the copy action; long clicks on other types do
                // nothing.
                if (IMessage.MessageType.SEND_TEXT == message.getType() || IMessage.MessageType.RECEIVE_TEXT == message.getType()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ChattingActivity.this);
                    builder.setTitle("");
                    // The single item at index 0 copies the message text to the system clipboard.
                    builder.setItems(new String[]{"复制"}, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            // 将文本内容放到系统剪贴板里。
                            ClipData data = ClipData.newPlainText("xiaoichat", message.getText());
                            cm.setPrimaryClip(data);
                        }
                    });
                    builder.show();
                }
            }
        });
        msgListAdapter.setOnMsgLinkClickListener(new MsgListAdapter.OnMsgLinkClickListener() {
            @Override
            public void onMessageLinkClick(int id, String linkTextContent, String linkURL) {
                Intent intent = new Intent(ChattingActivity.this, WebViewActivity.class);
                intent.putExtra(WebViewActivity.URL, linkURL);
                intent.putExtra(WebViewActivity.TITLE, linkTextContent);
                ChattingActivity.this.startActivity(intent);
            }
        });
        msgListAdapter.setMsgResendListener(new MsgListAdapter.OnMsgResendListener<Message>() {
            @Override
            public void onMessageResend(final Message message) {
                // Offers one resend item for a failed message.
                AlertDialog.Builder builder = new AlertDialog.Builder(ChattingActivity.this);
                builder.setTitle("");
                builder.setItems(new String[]{"重发"}, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The same Message object is marked SEND_GOING and sent again, so the
                        // existing row updates in place instead of a new bubble being added.
                        updateMessage(message, IMessage.MessageStatus.SEND_GOING);
                        askServerForResult(message);
                    }
                });
                builder.show();
            }
        });
        // The adapter is attached only after all listeners are set.
        messageList.setAdapter(msgListAdapter);
    }

    /**
     * MSC语音识别实例化
     */
    private void initMSCRecognizer() {
        // The recognizer reports to this activity through recognizedResult and error.
        mscCore = new MSCCore(this, false, this);
    }

    /**
     * 初始化数据库
     */
    private void initDB() {
        // The writable and readable handles are kept for the life of the activity and used by the
        // insert, query and delete helpers.
        dbHelper = new DBMessageDbHelper(this);
        writableDB = dbHelper.getWritableDatabase();
        readableDB = dbHelper.getReadableDatabase();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_chatting, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The clear item only shows the confirmation dialog; the deletion happens in its yes
        // listener.
        if (R.id.action_clear == item.getItemId()) {
            clearTipsDialog.show();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 输入文本发送
     *
     * @param content
     */
    @Override
    public void onSendTextMessage(String content) {
        // Empty input is ignored. Otherwise the message is shown and stored with SEND_GOING
        // status, and the same object is then passed to the server so its status can be updated
        // later.
        if (!TextUtils.isEmpty(content)) {
            //添加到适配器
            Message message = sentTextMessageToMessageAdapter(content, IMessage.MessageType.SEND_TEXT, customer);
            askServerForResult(message);
        }
    }

    /**
     * 按下录音
     */
    @Override
    public void onStartRecord() {
        // Before recording starts, the list scrolls to the bottom and any playback is stopped.
        smoothScrollRecyclerViewToLastPosition();
        msgListAdapter.stopPlayTextMessage();
        msgListAdapter.stopPlayVoiceMessage();
        // mscCore must have been built in onStart before this point; the recognized text comes
        // back in recognizedResult.
        mscCore.startListening();
    }

    /**
     * 放开录音
     */
    @Override
    public void onStopRecord() {
        // Ends capture; the recognizer then delivers its result to recognizedResult.
        mscCore.stopListening();
    }

    /**
     * 取消录音
     */
    @Override
    public void onCancelRecord() {
        // Drops the current recording without producing a message.
        mscCore.cancel();
    }


    /**
     * 请求服务器让机器人说开场白
     */
    private void askServerForRobotName(String askEnterNotice) {
        // The shared request is rebuilt when it is missing, or when either its user id or its
        // phone number is empty.
        if (null == request || TextUtils.isEmpty(request.getUserId()) || TextUtils.isEmpty(request.getUserTel())) {
            request = new Request(getUserIDForAsk(), userTel);
        }
        request.setQuestion(askEnterNotice);
        chattingPresenter.askRobotName(request);
    }

    /**
     * 请求结果
     *
     * @param message
     */
    private void askServerForResult(Message message) {
        // Unlike askServerForRobotName, this only checks the user id, so a request with an empty
        // phone number is reused here.
        if (null == request || TextUtils.isEmpty(request.getUserId())) {
            request = new Request(getUserIDForAsk(), userTel);
        }
        // The message text becomes the question; the message itself goes along so the callbacks
        // can update its status.
        request.setQuestion(message.getText());
        chattingPresenter.askForResult(request, message);
    }

    /**
     * 获取用户IMEI码
     *
     * @return
     */
    private String getUserIDForAsk() {
        String imei = "";
        // Without phone-state permission the id is the phone number, or a new random UUID when
        // there is none. A UUID differs on every call, so continuity depends on the shared request
        // being reused.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            if (TextUtils.isEmpty(userID)) {
                imei = UUID.randomUUID().toString();
            } else {
                imei = userID;
            }
        } else {
            imei = AppUtils.getIMEI(this);
        }
        return imei;
    }

    /**
     * 请求获取机器人信息失败
     *
     * @param errorMessage
     */
    @Override
    public void onAskRobotNameFailed(String errorMessage) {
        // When the greeting request fails, the toolbar shows the default robot name and no
        // greeting is added.
        initToolbar(SystemConfig.ROBOT_NAME);
    }

    /**
     * 得到服务器返回的机器人数据,首次打开访问服务器,得到机器人的其它信息
     *
     * @param data
     */
    @Override
    public void onAskRobotNameSuccess(Response data) {
        String content = data.getContent();
        // The reply is '#'-separated: robot name, greeting, then the texts for no location, no
        // location permission and no POI. Fields missing at the end keep their defaults, and extra
        // fields are ignored. For example, "Bot#Hi" sets the name and greeting only. "Bot#Hi##"
        // gives the same result, because String.split drops trailing empty fields.
        String[] dataArr = content.split("#");
        String robotName = SystemConfig.ROBOT_NAME;
        String greeting = SystemConfig.GREETING;
        for (int i = 0; i < dataArr.length; i++) {
            if (i == 0) {
                robotName = dataArr[0]; //应用名和机器人一致
            } else if (i == 1) {
                greeting = dataArr[1];//开场白
            } else if (i == 2) {
                noLocInfo = dataArr[2];
            } else if (i == 3) {
                noLocPermission = dataArr[3];
            } else if (i == 4) {
                noPoiInfo = dataArr[4];
            }
        }
        // The greeting is added as an incoming robot message, so it is also written to the
        // database like any other reply.
        initToolbar(robotName);
        sentTextMessageToMessageAdapter(greeting, IMessage.MessageType.RECEIVE_TEXT, robot);//显示开场白
    }

    /**
     * 获取结果失败
     *
     * @param errorMessage
     * @param message
     */
    @Override
    public void onAskFailed(String errorMessage, Message message) {
        // Marks the sent message failed, which lets the user trigger the resend listener on it.
        updateMessage(message, IMessage.MessageStatus.SEND_FAILED);
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取结果成功
     *
     * @param data
     * @param message
     */
    @Override
    public void onAskSuccess(Response data, Message message) {
        // Replies are dispatched first on the result code and then on msgType. A code that matches
        // none of the three branches leaves the sent message in SEND_GOING with no reply shown.
        String code = data.getCode();
        if (NetworkCode.NETWORK_SUCCESS.equals(code)) {
            //返回正常
            if (MsgType.MSG_TYPE_TEXT.equals(data.getMsgType())) {
                //只返回文字
                updateMessage(message, IMessage.MessageStatus.SEND_SUCCEED);
                sentTextMessageToMessageAdapter(data.getContent(), IMessage.MessageType.RECEIVE_TEXT, robot);
            } else if (MsgType.MSG_TYPE_LOCATION_NEARBY.equals(data.getMsgType())) {
                //map type 需要进行定位
                if (latitude == 0 && longitude == 0) {
                    // Reached when both coordinates are still 0. One of the two configured
                    // no-location texts is chosen from the hasLocationPermission flag, and no POI
                    // search runs.
                    if (hasLocationPermission) {
                        updateMessage(message, IMessage.MessageStatus.SEND_SUCCEED);
                        sentTextMessageToMessageAdapter(noLocPermission, IMessage.MessageType.RECEIVE_TEXT, robot);
                    } else {
                        updateMessage(message, IMessage.MessageStatus.SEND_SUCCEED);
                        sentTextMessageToMessageAdapter(noLocInfo, IMessage.MessageType.RECEIVE_TEXT, robot);
                    }
                } else {
                    //去查询是否有POI
                    hasPois(data.getQuestion(), data.getContent(), true, message);
                }
            } else if (MsgType.MSG_TYPE_LOCATION_POINT.equals(data.getMsgType())) {
                //某个地点的导航
                hasPois(data.getQuestion(), data.getContent(), false, message);
            } else if (MsgType.MSG_TYPE_APPLY_AID.equals(data.getMsgType())) {
                //提交援助申请
                sendApplyAidRequest(data.getContent(), message);
            } else if (MsgType.MSG_TYPE_MEDICAL.equals(data.getMsgType())) {
                // Detail replies carry a title, a description and HTML. They become a
                // RECEIVE_TXT_DETAIL message that the click listener opens in
                // WebViewLocalResourcesActivity.
                updateMessage(message, IMessage.MessageStatus.SEND_SUCCEED);
                sendImageTextMessageToMessageAdapter(data.getContent(), data.getDescription(), data.getHtmlContent(), robot);
            }
        } else if (NetworkCode.NETWORK_NO_LOGIN.equals(code)) {
            // Appends an anchor whose href and visible text are both LinkContent.NO_LOGIN; a click
            // on it reaches the link listener, which opens WebViewActivity.
            StringBuffer sb = new StringBuffer();
            sb.append(data.getContent());
            sb.append("<a href=\"");
            sb.append(LinkContent.NO_LOGIN);
            sb.append("\">");
            sb.append(LinkContent.NO_LOGIN);
            sb.append("</a>");
            updateMessage(message, IMessage.MessageStatus.SEND_SUCCEED);
            sentTextMessageToMessageAdapter(sb.toString(), IMessage.MessageType.RECEIVE_TEXT, robot);
        } else if (NetworkCode.NETWORK_USER_INFO_MISSED.equals(code)) {
            // Same construction as the no-login case, using LinkContent.USER_INFO_MISSED.
            StringBuffer sb = new StringBuffer();
            sb.append(data.getContent());
            sb.append("<a href=\"");
            sb.append(LinkContent.USER_INFO_MISSED);
            sb.append("\">");
            sb.append(LinkContent.USER_INFO_MISSED);
            sb.append("</a>");
            updateMessage(message, IMessage.MessageStatus.SEND_SUCCEED);
            sentTextMessageToMessageAdapter(sb.toString(), IMessage.MessageType.RECEIVE_TEXT, robot);
        }
    }

    /**
     * 把发送的文本消息给MessageAdapter
     *
     * @param content
     * @return
     */
    private Message sentTextMessageToMessageAdapter(String content, IMessage.MessageType type, User toUser) {
        // Text messages start as SEND_GOING, robot replies included. Callers that need another
        // status call updateMessage afterwards.
        Message message = new Message(content, type, IMessage.MessageStatus.SEND_GOING);
        message.setUser(toUser);
        updateLastMessageDate(message);
        msgListAdapter.addToStart(message, true);
        insertIntoDB(message);
        return message;
    }

    /**
     * 把语音消息给MessageAdapter
     *
     * @param content
     * @param type
     * @return
     */
    private Message sendVoiceMessageToMessageAdapter(String content, IMessage.MessageType type, String mediaFilePath, long duration, User toUser) {
        // The recognized text is kept as the message text, next to the recording path and its
        // length in seconds.
        Message message = new Message(content, type, IMessage.MessageStatus.SEND_GOING);
        message.setUser(toUser);
        message.setMediaFilePath(mediaFilePath);
        message.setDuration(duration);
        updateLastMessageDate(message);
        msgListAdapter.addToStart(message, true);
        insertIntoDB(message);
        return message;
    }

    /**
     * 把使用地图返回的消息显示出来
     *
     * @param content
     * @param question
     * @param type
     * @return
     */
    private Message sendLocationMessageToMessageAdapter(String content, String question, String locationType, IMessage.MessageType type, User toUser) {
        // Location messages are created already SEND_SUCCEED. The answer text is the body, and the
        // question is stored as the keyword that MapActivity later searches for.
        Message message = new Message(content, type, IMessage.MessageStatus.SEND_SUCCEED);
        message.setUser(toUser);
        message.setLocationType(locationType);
        message.setLocationKeyword(question);
        updateLastMessageDate(message);
        msgListAdapter.addToStart(message, true);
        insertIntoDB(message);
        return message;
    }

    /**
     * 带图片和文字的信息
     * @param content
     * @param description
     * @param htmlContent
     * @param toUser
     * @return
     */
    private Message sendImageTextMessageToMessageAdapter(String content, String description, String htmlContent, User toUser) {
        // Detail messages are always incoming and SEND_SUCCEED. Description and HTML are set on
        // the message here, but insertIntoDB stores neither, and queryFromDB does not rebuild this
        // type.
        Message message = new Message(content, IMessage.MessageType.RECEIVE_TXT_DETAIL, IMessage.MessageStatus.SEND_SUCCEED);
        message.setUser(toUser);
        message.setTxtDescription(description);
        message.setHtmlContent(htmlContent);
        updateLastMessageDate(message);
        msgListAdapter.addToStart(message, true);
        insertIntoDB(message);
        return message;
    }

    /**
     * 更新消息
     *
     * @param message
     * @param messageStatus
     */
    private void updateMessage(Message message, IMessage.MessageStatus messageStatus) {
        // A null message is ignored. Otherwise the status is set on the object and the adapter
        // refreshes its row.
        if (null != message) {
            message.setStatus(messageStatus);
            msgListAdapter.updateMessage(message);
        }
    }

    /**
     * 更新最后一次聊天日期数据
     *
     * @param imMessage
     */
    private void updateLastMessageDate(Message imMessage) {
        System.out.println(imMessage.getTimeString());
        // A timestamp is shown only when more than 300000 ms (5 minutes) have passed since the
        // last shown one. For example, messages at 10:00, 10:04 and 10:06 show, hide and show
        // their times. The window counts from the last message that showed a time, not from the
        // previous message.
        if (System.currentTimeMillis() - lastMessageDate <= 300000) {
            //少于5分钟的话不用显示时间
            imMessage.setTimeString("");
        } else {
            lastMessageDate = System.currentTimeMillis();
        }
    }

    /**
     * 滚动到列表最底部
     */
    private void smoothScrollRecyclerViewToLastPosition() {
        // Scrolls to the newest message after a 260 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                messageList.smoothScrollToPosition(-1000);
            }
        }, 260);
    }

    /**************************************************************************************************
     * MSC相关接口
     **************************************************************************************************/
    @Override
    public void recognizedResult(String result) {
        // The recording is turned into a message only if the recognizer left a file on disk;
        // otherwise the result is dropped.
        File voiceFile = mscCore.getFile();
        if (null != voiceFile && voiceFile.exists()) {

            // The player reads the file only to learn its length; it is released right after
            // getDuration.
            MediaPlayer mp = new MediaPlayer();
            try (FileInputStream fis = new FileInputStream(voiceFile)) {
                mp.setDataSource(fis.getFD());
                mp.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (null != mp) {
                // Milliseconds are truncated to whole seconds, with a minimum of 1: 2500 ms gives
                // 2 and 400 ms gives 1.
                int duration = mp.getDuration() / 1000;
                mp.release();
                if (duration < 1) {
                    duration = 1;
                }
                Message message = sendVoiceMessageToMessageAdapter(result, IMessage.MessageType.SEND_VOICE, voiceFile.getPath(), duration, customer);
                // The voice bubble is shown even when nothing was recognized, but only non-empty
                // text is sent to the server.
                if (!TextUtils.isEmpty(result)) {
                    askServerForResult(message);
                }
            }
        }

    }

    @Override
    public void error(String error) {

    }

    /**
     * 插入一条数据
     *
     * @param message
     */
    private void insertIntoDB(final Message message) {
        // Rows are written only when there is a phone number to file them under in
        // columnClientUser.
        if (!TextUtils.isEmpty(userID)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ContentValues values = new ContentValues();
                    values.put("columnClientUser", userID);
                    values.put("userId", message.getFromUser().getId());
                    values.put("userDisplayName", message.getFromUser().getDisplayName());
                    values.put("userAvatar", message.getFromUser().getAvatarFilePath());
                    values.put("messageId", message.getMsgId());
                    values.put("messageText", message.getText());
                    values.put("messageTimeString", message.getTimeString());
                    // The type is stored as its enum ordinal, which queryFromDB compares against
                    // the same enum.
                    values.put("messageType", message.getType().ordinal());
                    values.put("messageMediaFilePath", message.getMediaFilePath());
                    values.put("messageDuration", message.getDuration());
                    values.put("messageLocationType", message.getLocationType());
                    values.put("messageLocationKeyword", message.getLocationKeyword());
                    writableDB.insert("message", null, values);
                }
            }).run();
        }
    }

    /**
     * 查询数据
     *
     * @return
     */
    private ArrayList<Message> queryFromDB() {
        // Column order here fixes the cursor indexes 0 to 10 read below.
        String[] projection = {
                "userId",
                "userDisplayName",
                "userAvatar",
                "messageId",
                "messageText",
                "messageTimeString",
                "messageType",
                "messageMediaFilePath",
                "messageDuration",
                "messageLocationType",
                "messageLocationKeyword"
        };

        // The ORDER BY and LIMIT are written into the selection string itself, which returns this
        // user's newest 100 rows, highest _id first.
        String selection = "columnClientUser = ? order by _id desc limit 0,100";
        String[] selectionArgs = {userID};

        // The query is filtered only by the userID argument bound to the placeholder.
        Cursor cursor = readableDB.query(
                "message",              // The table to query
                projection,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null               // The sort order
        );
        ArrayList<Message> messageList = new ArrayList<Message>();
        // An empty result skips the loop and returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                String userId = cursor.getString(0);
                String userDisplayName = cursor.getString(1);
                String userAvatar = cursor.getString(2);
                String messageId = cursor.getString(3);
                String messageText = cursor.getString(4);
                String messageTimeString = cursor.getString(5);
                String messageType = cursor.getString(6);
                String messageMediaFilePath = cursor.getString(7);
                String messageDuration = cursor.getString(8);
                String messageLocationType = cursor.getString(9);
                String messageLocationKeyword = cursor.getString(10);
                Message message = new Message();
                // The type column holds the MessageType ordinal written by insertIntoDB, so
                // reordering that enum changes how every stored row is read back. Only text, voice
                // and location ordinals are rebuilt; any other stored type comes back as a bare
                // Message with no text.
                int typeOrdinal = Integer.valueOf(messageType);
                if (IMessage.MessageType.RECEIVE_TEXT.ordinal() == typeOrdinal || IMessage.MessageType.SEND_TEXT.ordinal() == typeOrdinal) {
                    if (IMessage.MessageType.RECEIVE_TEXT.ordinal() == typeOrdinal) {
                        message = new Message(messageText, IMessage.MessageType.RECEIVE_TEXT);
                    } else {
                        message = new Message(messageText, IMessage.MessageType.SEND_TEXT);
                    }
                } else if (IMessage.MessageType.RECEIVE_VOICE.ordinal() == typeOrdinal || IMessage.MessageType.SEND_VOICE.ordinal() == typeOrdinal) {
                    if (IMessage.MessageType.RECEIVE_VOICE.ordinal() == typeOrdinal) {
                        message = new Message(null, IMessage.MessageType.RECEIVE_VOICE);
                    } else {
                        message = new Message(null, IMessage.MessageType.SEND_VOICE);
                    }
                    message.setMediaFilePath(messageMediaFilePath);
                    message.setDuration(Long.valueOf(messageDuration));
                } else if (IMessage.MessageType.RECEIVE_LOCATION.ordinal() == typeOrdinal || IMessage.MessageType.SEND_LOCATION.ordinal() == typeOrdinal) {
                    if (IMessage.MessageType.RECEIVE_LOCATION.ordinal() == typeOrdinal) {
                        message = new Message(messageText, IMessage.MessageType.RECEIVE_LOCATION);
                    } else {
                        message = new Message(messageText, IMessage.MessageType.SEND_LOCATION);
                    }
                    message.setLocationType(messageLocationType);
                    message.setLocationKeyword(messageLocationKeyword);
                }
                // Stored ids that match robot or customer reuse those User objects; any other id
                // gets a new User built from the stored name and avatar.
                if (userId.equals(robot.getId())) {
                    message.setUser(robot);
                } else if (userId.equals(customer.getId())) {
                    message.setUser(customer);
                } else {
                    message.setUser(new User(userId, userDisplayName, userAvatar));
                }
                // Long.valueOf needs the stored messageId to be numeric and throws
                // NumberFormatException otherwise.
                message.setId(Long.valueOf(messageId));
                message.setTimeString(messageTimeString);
                // Restored messages are all marked SEND_SUCCEED, whatever their status was when
                // they were stored.
                message.setStatus(IMessage.MessageStatus.SEND_SUCCEED);
                messageList.add(message);
            } while (cursor.moveToNext());
        }
        // The cursor is closed after all rows have been copied into Message objects.
        cursor.close();
        return messageList;
    }

    /**
     * Deletes every stored row for this user's phone number, and does nothing when there is none.
     */
    private void cleanDB() {
        if (!TextUtils.isEmpty(userID)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String selection = "columnClientUser = ?";
                    String[] selectionArgs = {userID};
                    writableDB.delete("message", selection, selectionArgs);
                }
            }).run();
        }
    }

    public void loadChattingHistoryFromLocalDataBase(ArrayList<Message> messageList) {
        // Appends the restored messages to the end of the adapter; queryFromDB returns them newest
        // first.
        msgListAdapter.addToEnd(messageList);
    }

    private void initLocationClient() {
        // The client is built on the application context and configured before onCreate calls
        // start.
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                //Receive Location
                if (location.getLocType() == BDLocation.TypeGpsLocation) {
                    // GPS, network and offline fixes all store the coordinates and set the flag in
                    // the same way.
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    hasLocationPermission = true;
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    hasLocationPermission = true;
                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    hasLocationPermission = true;
                } else {
                    // For any other result type only the flag is cleared; coordinates from an
                    // earlier fix are kept.
                    hasLocationPermission = false;
                    System.out.println("定位失败");
                }
            }
        });
        LocationClientOption option = new LocationClientOption();

        // High accuracy with GPS enabled, reporting coordinates in bd09ll. These coordinates feed
        // the nearby POI search and the extras sent to MapActivity.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置定位模式为高精度

        option.setCoorType("bd09ll");
        //设置返回的定位结果坐标系

        option.setScanSpan(0);
        //设置发起定位请求的间隔

        option.setIsNeedAddress(false);
        //设置是否需要地址信息

        option.setOpenGps(true);
        //设置是否使用gps

        option.setLocationNotify(false);
        //设置是否当GPS有效时按照1S/1次频率输出GPS结果

        option.setIsNeedLocationDescribe(false);
        //设置是否需要位置语义化结果

        option.setIsNeedLocationPoiList(false);
        //设置是否需要POI结果

        option.setIgnoreKillProcess(false);
        //设置是否在stop的时候杀死定位进程

        option.setEnableSimulateGps(false);
        //设置是否需要过滤GPS仿真结果

        locationClient.setLocOption(option);
    }

    /**
     * 搜索是否有POI
     *
     * @param question
     * @param content
     * @param isDrawBack      是否搜索自己附近的POI
     * @param originalMessage
     */
    private void hasPois(final String question, final String content, final boolean isDrawBack, final Message originalMessage) {
        // 创建搜索实例
        final PoiSearch poiSearch = PoiSearch.newInstance();
        // Each call creates its own search instance, which onGetPoiResult destroys once the result
        // has been handled.
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // 获取POI检索结果
                if (null != poiResult.getAllPoi() && poiResult.getAllPoi().size() > 0) {
                    // At least one POI produces a location message tagged nearby or point. That
                    // tag decides whether MapActivity gets the current coordinates. With no POIs,
                    // the configured no-POI text is shown instead.
                    if (isDrawBack) {
                        sendLocationMessageToMessageAdapter(content, question, MapActivity.LOCATION_TYPE_NEARBY, IMessage.MessageType.RECEIVE_LOCATION, robot);
                    } else {
                        sendLocationMessageToMessageAdapter(content, question, MapActivity.LOCATION_TYPE_POINT, IMessage.MessageType.RECEIVE_LOCATION, robot);
                    }
                } else {
                    sentTextMessageToMessageAdapter(noPoiInfo, IMessage.MessageType.RECEIVE_TEXT, robot);
                }
                // The user's question is marked succeeded whether or not any POI was found.
                updateMessage(originalMessage, IMessage.MessageStatus.SEND_SUCCEED);
                //释放POI检索实例
                poiSearch.destroy();
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                // 获取Place详情页检索结果
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
                // 获取室内检索结果
            }
        });
        // 设置检索参数
        // 发起检索请求
        if (isDrawBack) {
            //搜索离自己坐标比较近的POI
            poiSearch.searchNearby(new PoiNearbySearchOption()
                    .location(new LatLng(latitude, longitude))
                    .keyword(question)
                    .radius(20000)// 检索半径，单位是米
                    .pageCapacity(2)// 每页结果最大为2条数据
                    .pageNum(0));// 分页编号
        } else {
            // The point case searches by keyword in one fixed city, independent of the current
            // location. The nearby case searches within 20000 m of the stored coordinates. Both
            // ask for page 0 with at most 2 results.
            poiSearch.searchInCity(new PoiCitySearchOption()
                    .city("贵阳")
                    .keyword(question)
                    .pageCapacity(2)
                    .pageNum(0));
        }
    }

    /**
     * 发送 apply for aid的JSON文本
     */
    private void sendApplyAidRequest(String content, Message message) {
        try {
            // The user's question is marked succeeded before the aid request is built, so later
            // failures appear only as a robot text.
            updateMessage(message, IMessage.MessageStatus.SEND_SUCCEED);
            Gson gsonCon = new Gson();
            // The reply content is JSON holding the target base URL and the entity to post.
            // Malformed JSON throws inside this try, and the catch shows the failure text.
            ApplyAidResponse aidResponse = gsonCon.fromJson(content, ApplyAidResponse.class);
            final ApplyAidEntity aidEntity = aidResponse.getEntity();
            // A new client is built for each request using the server-supplied base URL. Retrofit
            // rejects a base URL that does not end in "/", and that exception also lands in the
            // catch.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(aidResponse.getUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(getMainLooper())::post) // 回调在主线程（Retrofit 只在 Dalvik 上默认如此）
                    .build();
            ChatRestAPIService restAPIService = retrofit.create(ChatRestAPIService.class);
            RequestBody body =
                    RequestBody.create(
                            MediaType.parse("application/json; charset=utf-8"), gsonCon.toJson(aidEntity));
            // The entity is re-serialized to JSON and posted; enqueue makes the call
            // asynchronously.
            Call<List<OrgsEntity>> call = restAPIService.postApplyAid(body);
            call.enqueue(
                    new retrofit2.Callback<List<OrgsEntity>>() {
                        @Override
                        public void onResponse(
                                Call<List<OrgsEntity>> call, retrofit2.Response<List<OrgsEntity>> response) {
                            // Any HTTP status outside the success range gets the same failure text
                            // as a network error. The returned list of OrgsEntity is not read.
                            if (response.isSuccessful()) {
                                sentTextMessageToMessageAdapter("您的援助申请已提交，请耐心等待援助组织与您联系，感谢您的配合！", IMessage.MessageType.RECEIVE_TEXT, robot);
                            } else {
                                sentTextMessageToMessageAdapter("网络异常，您的援助申请提交失败，请稍后尝试！", IMessage.MessageType.RECEIVE_TEXT, robot);
                            }
                        }

                        @Override
                        public void onFailure(Call<List<OrgsEntity>> call, Throwable t) {
                            // Transport failures show the same failure text as unsuccessful
                            // responses and parse errors.
                            sentTextMessageToMessageAdapter("网络异常，您的援助申请提交失败，请稍后尝试！", IMessage.MessageType.RECEIVE_TEXT, robot);
                        }
                    });

        } catch (Exception e) {
            // Catches exceptions thrown while parsing the JSON or building the call; errors from
            // the enqueued call arrive in onFailure instead.
            sentTextMessageToMessageAdapter("网络异常，您的援助申请提交失败，请稍后尝试！", IMessage.MessageType.RECEIVE_TEXT, robot);
        }
    }

}
