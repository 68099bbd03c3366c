/*
 * Shows one repair order passed in through the intent, then fetches and lists its processing
 * history. onCreate binds the views and wires the back button and the timeline list. initData then
 * reads the order, fills the header fields and the first photo, and sends one request tagged 0.
 * OnResponse loads that reply into flowList, which the WorkFlowAdapter shares and renders entry by
 * entry through packFlowContent. Rating stars appear only for orders in state O.
 */
package com.mirivo.home.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mirivo.home.BaseActivity;
import com.mirivo.home.R;
import com.mirivo.home.adapter.WorkFlowAdapter;
import com.mirivo.home.base.C2BHttpRequest;
import com.mirivo.home.base.HttpListener;
import com.mirivo.home.util.DataPaser;
import com.mirivo.home.view.RatingBarView;
import com.mirivo.home.vo.MaintainListment;
import com.mirivo.home.vo.RsBaoxiu_flowingwater;
import com.mirivo.home.vo.RsBaoxiu_flowingwater.Baoxiu_flowingwater;
import com.mirivo.home.base.Http;

import java.util.ArrayList;

/**维修详情*/
public class RepairDetailActivity extends BaseActivity implements View.OnClickListener, HttpListener {

    private View ivBack;
    private RecyclerView rcvFlow;
    private View llStar;
    private TextView tvType, tvState, tvContact, tvContent, tvLeaveMsg;
    private ImageView ivPic;
    private RatingBarView star;

    private C2BHttpRequest http;
    private MaintainListment detail;

    /**
     * Backing list shared with the adapter; it is only changed in OnResponse, which then calls
     * notifyDataSetChanged.
     */
    private final ArrayList<Baoxiu_flowingwater> flowList = new ArrayList<>();
    /**
     * The adapter takes packFlowContent as the function that turns each flow entry into its
     * display text.
     */
    private WorkFlowAdapter<Baoxiu_flowingwater> adapter = new WorkFlowAdapter<>(flowList, RepairDetailActivity::packFlowContent);

    /**流程内容*/
    private static String packFlowContent(Baoxiu_flowingwater flow){
        // Builds one entry's text: a state word picked from the state code, prefixed by the
        // handler's USERNAME, then the creation time in parentheses. For example state D, user
        // name X and time T give X已完工(T).
        String title;
        String way = flow.getWAY();
        String state = flow.getSTATE();
        // An empty or null state is replaced by a value no case matches, so it falls to the
        // default word 已处理.
        if (TextUtils.isEmpty(state))
            state = "其他";
        switch (state){
            case "N":
                title = "已报修";
                break;
            case "S":
                title = "已受理";
                break;
            case "W":
                title = "已到场";
                break;
            case "D":
                title = "已完工";
                break;
            case "P":
                title = "重新报修";
                break;
            case "O":
                title = "已确认";
                break;
            default: //其他
                title = "已处理";
                break;
        }
        // Accepted entries replace the state word entirely. Way B reads as a dispatch by
        // DISPATCHNAME of the management office to USERNAME, and way C as a reassignment. Any
        // other way reads as USERNAME plus 已受理.
        if ("S".equals(state)){ //已受理
            if ("B".equals(way)){
                title = "物业管理处" + flow.getDISPATCHNAME() + "派给" + flow.getUSERNAME();
            }else if ("C".equals(way)){
                title = "物业管理处" + flow.getDISPATCHNAME() + "转派给" + flow.getUSERNAME();
            }else
                title = flow.getUSERNAME() + "已受理";
        }else
            title = flow.getUSERNAME() + title;

        String time = flow.getCRETIME();
        String content = String.format("%s(%s)", title, time);

        return content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_detail);
        findView();
        initView();
        initData();
    }

    /**
     * http must exist before loadRepairFlow, which uses it to sign and send the request.
     */
    private void initData() {
        http = new C2BHttpRequest(this, this);
        // The order is the serializable extra that RepairListActivity puts under the key detail
        // when an item is tapped.
        detail = (MaintainListment) getIntent().getSerializableExtra("detail");
        showDetail(detail);
        loadRepairFlow();
    }

    private void showDetail(MaintainListment detail) {
        // Only the six listed state codes restyle the badge's text, background and colour; any
        // other code leaves the badge as laid out, while the other fields are still filled.
        String state = detail.getSTATE();
        switch (state){
            case "N":
                tvState.setText("未受理");
                tvState.setBackgroundResource(R.drawable.shape_bg_gray_with_frame);
                tvState.setTextColor(getResources().getColor(R.color.color_7d7e80));
                break;
            case "S":
                tvState.setText("已受理");
                tvState.setBackgroundResource(R.drawable.shape_bg_blue_with_frame);
                tvState.setTextColor(getResources().getColor(R.color.color_0f87ff));
                break;
            case "W":
                tvState.setText("已到场");
                tvState.setBackgroundResource(R.drawable.shape_bg_blue_with_frame);
                tvState.setTextColor(getResources().getColor(R.color.color_0f87ff));
                break;
            case "D":
                tvState.setText("已完工");
                tvState.setBackgroundResource(R.drawable.shape_bg_green_with_frame);
                tvState.setTextColor(getResources().getColor(R.color.color_1ec9a7));
                break;
            case "O":
                tvState.setText("已确认");
                tvState.setBackgroundResource(R.drawable.shape_bg_green_with_frame);
                tvState.setTextColor(getResources().getColor(R.color.color_1ec9a7));
                break;
            case "P":
                tvState.setText("重新报修");
                tvState.setBackgroundResource(R.drawable.shape_bg_gray_with_frame);
                tvState.setTextColor(getResources().getColor(R.color.color_7d7e80));
                break;
        }
        tvType.setText(detail.getTROUBLETITLE());
        tvContent.setText(detail.getREMARK());
        // An empty phone number or property message shows 暂无 instead of a blank.
        String tel = TextUtils.isEmpty(detail.getPMMOBILE()) ? "暂无" : detail.getPMMOBILE();
        tvContact.setText("联系物业： " + tel);
        String msg = TextUtils.isEmpty(detail.getCOMREMARK()) ? "暂无" : detail.getCOMREMARK();
        tvLeaveMsg.setText("物业留言： " + msg);
        String pics = detail.getIMAGES();
        // The image view becomes visible only when IMAGES has content. The value is treated as a
        // comma-separated list, and only its first entry is loaded, appended to FILE_URL, with the
        // no-picture icon as placeholder and on error.
        if (!TextUtils.isEmpty(pics)){
            ivPic.setVisibility(View.VISIBLE);
            //只显示第一张图片
            if(pics.contains(",")){
                try {
                    pics = pics.split(",")[0];
                }catch (Throwable ignore){}
            }
            Glide.with(this).load(Http.FILE_URL + pics)
                    .placeholder(R.mipmap.ic_no_pic)
                    .error(R.mipmap.ic_no_pic)
                    .into(ivPic);
        }
        if ("O".equals(detail.getSTATE())){ //已确认
            llStar.setVisibility(View.VISIBLE);
            //显示评星
            try {
                // The mark is divided by a step of 1 and truncated, so a mark of 4.7 lights 4
                // stars; if reading or setting it throws, 3 stars are shown instead.
                float mark = detail.getMARK();
                float step = 1.0f;
                int level = (int)(mark / step);
                star.setStar(level, true);
            } catch (Exception e) {
                e.printStackTrace();
                star.setStar(3, true);
            }
        }
    }

    /***加载报修流程数据*/
    private void loadRepairFlow(){
        // The order's RID and the current millisecond timestamp are both sent and also passed to
        // getKey, whose result goes out as FKEY.
        String troubleId = detail.getRID() + ""; //维修单ID
        String timestamp = System.currentTimeMillis() + "";
        String key = http.getKey(troubleId, timestamp);
        String url = Http.GETMYTROUBLES + "TROUBLEID=" + troubleId + "&TIMESTAMP=" + timestamp + "&FKEY=" + key;
        // Request code 0 is the tag OnResponse switches on.
        http.getHttpResponse(url, 0);
    }

    private void initView() {
        ivBack.setOnClickListener(this);
        rcvFlow.setLayoutManager(new LinearLayoutManager(this));
        rcvFlow.setAdapter(adapter);
    }

    private void findView() {
        ivBack = findViewById(R.id.ivBack);
        rcvFlow = findViewById(R.id.rcvFlow);
        llStar = findViewById(R.id.llStar);
        tvType = findViewById(R.id.tvType);
        tvState = findViewById(R.id.tvState);
        tvContact = findViewById(R.id.tvContact);
        tvContent = findViewById(R.id.tvContent);
        tvLeaveMsg = findViewById(R.id.tvLeaveMsg);
        ivPic = findViewById(R.id.ivPic);
        star = findViewById(R.id.star);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack){
            onBackPressed();
        }
    }

    @Override
    public void OnResponse(String res, int code) {
        // Replies that isResponseSuccess rejects end here, with 加载失败 passed as the failure text.
        if (!isResponseSuccess(res, "加载失败"))
            return;
        switch (code){
            case 0: //报修流程
                RsBaoxiu_flowingwater rs = DataPaser.json2Bean(res, RsBaoxiu_flowingwater.class);
                // A null parse or empty data only shows a toast and keeps whatever flow entries
                // were shown before.
                if (rs == null || rs.getData() == null || rs.getData().isEmpty()){
                    showToast("暂无流程数据");
                    return;
                }
                // The whole list is replaced rather than appended to, so a repeated reply does not
                // duplicate entries.
                flowList.clear();
                flowList.addAll(rs.getData());
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
