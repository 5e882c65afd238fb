/*
 * Lets the operator keep a list of reusable message phrases: it loads the list, adds the phrase
 * typed into the input box, and deletes a phrase when its row is clicked. Two presenters do the
 * network work. The list presenter fetches phrases and calls back successList or errInfoList. The
 * other presenter saves or deletes and calls back success or showErrInfo. Both request bodies come
 * from getPar and getPar1, which read the content, phraseId and operId fields, so those fields
 * must be set before save() or delete() is called. Each successful save or delete clears the input
 * and fetches the list again.
 */
package com.jallatec.largetransportapp.mvp.home.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.adapter.CommonWordsSetAdapter;
import com.jallatec.largetransportapp.base.BaseNewAppCompatActivity;
import com.jallatec.largetransportapp.common.CustomApplication;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.CommonWordsEntity;
import com.jallatec.largetransportapp.mvp.home.message.contract.ICommonWordsContract;
import com.jallatec.largetransportapp.mvp.home.message.contract.ICommonWordsListContract;
import com.jallatec.largetransportapp.mvp.home.message.presenter.ICommonWordsListPresenterImpl;
import com.jallatec.largetransportapp.mvp.home.message.presenter.ICommonWordsPresenterImpl;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.utils.Toa;
import com.jallatec.largetransportapp.view.RecyclerViewDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonWordsSetActivity extends BaseNewAppCompatActivity implements CommonWordsSetAdapter.OnItemClickListener,
        ICommonWordsContract.IView, ICommonWordsListContract.IView {
    private RecyclerView recycler;
    private LinearLayout showData;
    private CommonWordsSetAdapter mAdapter;
    /**
     * Backing list passed to the adapter in setUpAdapter; it is cleared and refilled in place
     * rather than replaced, and the adapter is then told to redraw.
     */
    private List<CommonWordsEntity> mData = new ArrayList<>();
    private ICommonWordsListPresenterImpl iCommonWordsListPresenter;
    private ICommonWordsPresenterImpl iCommonWordsPresenter;
    private EditText setCommonWordsEt;
    private String operId;
    private String content;
    private String phraseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_words_set, getString(R.string.common_words_set));
        iCommonWordsListPresenter = new ICommonWordsListPresenterImpl(this, this);
        iCommonWordsPresenter = new ICommonWordsPresenterImpl(this, this);
        // The operator id is read once here, before initData starts the first list request, and
        // then goes into both request bodies.
        operId = PrefsUtil.getInstance(CustomApplication.gContext).getString("key_operId");
        initView();
        initData();
    }

    @Override
    public void successList(List<CommonWordsEntity> entity) {
        mData.clear();
        // An empty result leaves mData empty and shows the showData placeholder in place of the
        // list.
        if (entity.size() > 0) {
            mData.addAll(entity);
            showData.setVisibility(View.GONE);
        } else {
            showData.setVisibility(View.VISIBLE);
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void errInfoList(String info) {
        if (!TextUtils.isEmpty(info)) {
            Toa.newShowShort(titleBar, info);
        }
    }

    @Override
    public String getPar() {
        // Body for saving: the typed phrase and the operator id as one JSON object, e.g.
        // {"content":"hello","operId":"7"}, with key order left to the map.
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        map.put("operId", operId);
        String s = JSON.toJSONString(map);
        Logger.e("参数：" + s);
        return s;
    }

    @Override
    public String getPar1() {
        // Body carrying the phraseId picked up by the last row click, together with the operator
        // id.
        Map<String, String> map = new HashMap<>();
        map.put("phraseId", phraseId);
        map.put("operId", operId);
        String s = JSON.toJSONString(map);
        Logger.e("参数：" + s);
        return s;
    }

    @Override
    public void success(String smsg) {
        if (!TextUtils.isEmpty(smsg)) {
            Toa.newShowShort(titleBar, smsg);
        }
        // Clearing the input and fetching the list again keeps the shown phrases in step with the
        // server after both a save and a delete.
        setCommonWordsEt.setText("");
        iCommonWordsListPresenter.getMessage();
    }

    @Override
    public void showErrInfo(String info) {
        if (!TextUtils.isEmpty(info)) {
            Toa.newShowShort(titleBar, info);
        }
    }

    protected void initView() {
        showData = findViewById(R.id.show_data);
        recycler = findViewById(R.id.distribute_results_recyclerView);
        setCommonWordsEt = findViewById(R.id.set_common_words_et);

        Button addMessageSbt = findViewById(R.id.add_message_sbt);
        addMessageSbt.setOnClickListener(v -> {
            // The text is kept in the content field because getPar builds the request from that
            // field, not from the EditText; empty input only shows a prompt and sends nothing.
            content = setCommonWordsEt.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                iCommonWordsPresenter.save();
            } else {
                Toa.newShowShort(titleBar, "请输入话术");
            }
        });
    }

    /**
     * recyclerView间隔
     */
    private RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerViewDividerItemDecoration(14);
    }

    /**
     * 填充数据
     */
    protected void initData() {
        setUpAdapter();
        //设置布局管理器
        recycler.setLayoutManager(new GridLayoutManager(this.getApplicationContext(), 1));
        //设置适配器
        recycler.setAdapter(this.mAdapter);
        recycler.addItemDecoration(getItemDecoration());
        mAdapter.notifyDataSetChanged();
        iCommonWordsListPresenter.getMessage();
    }

    protected void setUpAdapter() {
        mAdapter = new CommonWordsSetAdapter(mData, this);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(CommonWordsSetAdapter.ViewHolder item, int position) {
        // Any click on a row asks to delete that phrase; a row whose phraseId is empty is ignored.
        phraseId = mData.get(position).getPhraseId();
        if (!TextUtils.isEmpty(phraseId)) {
            iCommonWordsPresenter.delete();
        }
    }
}
