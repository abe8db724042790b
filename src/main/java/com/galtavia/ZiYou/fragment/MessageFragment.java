/*
 * Fetches a list of message entries with the saved login token and shows them in a list. initView
 * reads the token and finds the list view, and setUpView posts that token in one request.
 * handleMsg then reads the response code: 0 rebuilds the list and its adapter, 1000 clears stored
 * data and opens the login screen, and any other code shows the server message as a toast.
 */
package com.galtavia.ZiYou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtavia.ZiYou.Interface.OnRecyclerViewItemClickListener;
import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.activity.WebViewActivity;
import com.galtavia.ZiYou.activity.login.LoginNumberActivity;
import com.galtavia.ZiYou.adapter.MessageAdapter;
import com.galtavia.ZiYou.base.BaseFragment;
import com.galtavia.ZiYou.bean.MessageListBean;
import com.galtavia.ZiYou.net.JsonUtil;
import com.galtavia.ZiYou.net.TagConfig;
import com.galtavia.ZiYou.net.UrlStringConfig;
import com.galtavia.ZiYou.okhttp.https.HTTP_METHOD;
import com.galtavia.ZiYou.okhttp.utils.ToastUtil;
import com.galtavia.ZiYou.utils.SharedPreferencesUtil;
import com.galtavia.ZiYou.view.recyclerView.MyItemDecoration;
import com.galtavia.ZiYou.view.recyclerView.MyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageFragment extends BaseFragment {
    private String token;
    private MyRecyclerView myRecyclerView;
    private MessageAdapter adapter;
    private List<MessageListBean> list=new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message,null);
    }


    @Override
    protected void initView() {
        // The token is read once per view setup, and the request in setUpView sends this value.
        token= SharedPreferencesUtil.getToken(getActivity());
        myRecyclerView= (MyRecyclerView) getView().findViewById(R.id.message_recycler);

    }

    @Override
    protected void setUpView() {

        Map<String,String> map=new HashMap<>();
        // The token is the only request parameter, posted under the key "token".
        map.put("token",token);
        getData(TagConfig.TAG_MESSAGE_LIST, UrlStringConfig.URL_MESSAGE_LIST,map,dialog,HTTP_METHOD.POST);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what){
            case TagConfig.TAG_MESSAGE_LIST:
                if (JsonUtil.getCode(getJsonFromMsg(msg))==0){
                    // Refilled in place, so the click handler below reads the current entries at
                    // tap time.
                    list.clear();
                    list.addAll(JsonUtil.getMessageList(getJsonFromMsg(msg)));
                    // A new adapter and layout manager are created on every successful response,
                    // and the click listener is attached to that new adapter.
                    adapter=new MessageAdapter(getActivity(),list);
                    myRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    // One gap decoration for the list, however often the adapter is rebuilt.
                    if (myRecyclerView.getItemDecorationCount() == 0)
                        myRecyclerView.addItemDecoration(new MyItemDecoration());
                    myRecyclerView.setAdapter(adapter);
                    adapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Intent intent=new Intent(getActivity(), WebViewActivity.class);
                            // Builds a relative chat page path from the entry id, e.g. id 7 gives
                            // "/notice/chat/group_id/7.html".
                            intent.putExtra("url","/notice/chat/group_id/"+list.get(position).getId()+".html");
                            startActivity(intent);
                        }
                    });
                }else if (JsonUtil.getCode(getJsonFromMsg(msg))==1000){
                    // Code 1000 clears the stored preference data before sending the user to the
                    // login screen, and no toast is shown in this case.
                    SharedPreferencesUtil.cleanData(getActivity());
                    Intent intent=new Intent(getActivity(),LoginNumberActivity.class);
                    startActivity(intent);
                }else {
                    ToastUtil.showToast(getActivity(),JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
        }
    }
}
