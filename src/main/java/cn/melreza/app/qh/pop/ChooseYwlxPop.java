/*
 * Bottom popup with a wheel listing the YwLxBean entries loaded from ywlx.json. onCreate fills two
 * parallel lists (the beans and their names) and feeds the names to the wheel. It then preselects
 * the entry whose name matches the earlier choice and tracks the current choice as the wheel
 * moves. The confirm button hands that choice to the registered listener and closes the popup;
 * cancel only closes it.
 */
package cn.melreza.app.qh.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import cn.melreza.app.qh.R;
import cn.melreza.app.qh.model.YwLxBean;
import cn.melreza.app.qh.util.GetJsonStringUtil;

import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.lxj.xpopup.core.BottomPopupView;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ChooseYwlxPop extends BottomPopupView implements View.OnClickListener {
    private WheelView simpleWheelView;
    Context context;
    /**
     * Shared constant entry with a fixed display name and an empty code.
     */
    public final static YwLxBean DEFAULT_YWLXBEAN = new YwLxBean("全部类型","");
    YwLxBean mHisYwlx;
    YwLxBean mCurrentChoosed;

    public ChooseYwlxPop(@NonNull Context context, YwLxBean hisYwlx) {
        super(context);
        this.context = context;
        this.mHisYwlx = hisYwlx;
    }

    /**
     * Parallel lists: YwlxString.get(i) is the name of ywlxList.get(i), so one wheel position
     * indexes both lists.
     */
    ArrayList<String> YwlxString = new ArrayList<>();
    ArrayList<YwLxBean> ywlxList = new ArrayList<>();

    OnSureClickedListenner onSureClickedListenner;

    public interface OnSureClickedListenner{
        void onSureClicked(YwLxBean ywLxBean);
    }
    public void setOnSureClickedListenner(OnSureClickedListenner onSureClickedListenner){
        this.onSureClickedListenner = onSureClickedListenner;
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.cartype_layout;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_cancledd).setOnClickListener(this);
        findViewById(R.id.tv_suredd).setOnClickListener(this);
        simpleWheelView = findViewById(R.id.wheelview);
        simpleWheelView.setWheelAdapter(new ArrayWheelAdapter(context));
        simpleWheelView.setWheelSize(3);
        try {
            // On JSONException, setWheelData is skipped and the error is only printed.
            simpleWheelView.setWheelData(createArrays());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Preselects the first row whose name equals the earlier choice's name. With no match or
        // no earlier choice, the wheel keeps its default row. For example, an earlier name equal
        // to the third entry's name selects index 2.
        if(YwlxString!=null&&YwlxString.size()>0&&mHisYwlx!=null){
            for(int i=0;i<YwlxString.size();i++){
                if(YwlxString.get(i).equals(mHisYwlx.getYwlxName())){
                    simpleWheelView.setSelection(i);
                    break;
                }
            }
        }
        //样式设置 皮肤
        simpleWheelView.setSkin(WheelView.Skin.None);
        simpleWheelView.setLoop(false);
        simpleWheelView.setWheelClickable(true);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.backgroundColor = Color.WHITE;
        style.textColor = Color.parseColor("#606266");
        style.selectedTextColor = Color.parseColor("#333333");
        style.selectedTextSize = 18;
        style.textSize = 16;
        simpleWheelView.setStyle(style);
        // The choice starts as the first bean and is then replaced by the bean at each selected
        // position.
        mCurrentChoosed = ywlxList.get(0);
        simpleWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                mCurrentChoosed = ywlxList.get(position);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.tv_cancledd){
            dismiss();
        }else if(view.getId()==R.id.tv_suredd){
            // Without a registered listener, the confirm button leaves the popup open.
            if(onSureClickedListenner!=null){
                onSureClickedListenner.onSureClicked(mCurrentChoosed);
                dismiss();
            }
        }
    }


    private ArrayList<String> createArrays() throws JSONException {
        // Both lists are cleared first, so a repeated onCreate does not append duplicate entries.
        YwlxString.clear();
        ywlxList.clear();
        String jsonString = GetJsonStringUtil.getJsonString("ywlx.json");
        List<YwLxBean> beans = GsonUtil.jsonToList(jsonString, YwLxBean.class);
        ywlxList.addAll(beans);
        for(int i=0;i<ywlxList.size();i++){
            YwlxString.add(ywlxList.get(i).getYwlxName());
        }
        return YwlxString;
    }



}
