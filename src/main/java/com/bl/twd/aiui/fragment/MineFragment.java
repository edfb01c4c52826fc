/*
 * Shows whether a user is signed in, giving the user id when signed in and hiding the sign-in
 * button then. The VIP button opens the VIP center. The state is re-read from LoginManager on
 * every resume and on each RxBus event tagged refresh with action login, so a sign-in finished
 * elsewhere appears without leaving the page. Bus registration is tied to the view: it is made in
 * onCreateView and removed in onDestroyView.
 */
package com.bl.twd.aiui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bl.twd.R;
import com.bl.twd.event.PayRefreshEvent;
import com.bl.twd.manager.LoginManager;
import com.bl.twd.utils.Utils;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

/** The Mine page: sign-in state with a sign-in button, and the VIP entry. */
public class MineFragment extends BaseFragment {
    private TextView statusText;
    private View loginButton;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        statusText = view.findViewById(R.id.mine_status_tv);
        loginButton = view.findViewById(R.id.mine_login_btn);
        // Sign-in is started from the activity. This page picks up the result later, through
        // onResume or the bus event.
        loginButton.setOnClickListener(v -> Utils.goLogin(requireActivity()));
        view.findViewById(R.id.mine_vip_btn).setOnClickListener(v -> Utils.goVipCenter(requireContext(), 0));
        // Registered here to pair with the unregister in onDestroyView, so events only arrive
        // while statusText and loginButton exist.
        RxBus.get().register(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLoginState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.get().unregister(this);
    }

    /**
     * Delivered on the main thread, so the views can be changed directly. Events with any other
     * action are ignored.
     */
    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(PayRefreshEvent event) {
        if ("login".equals(event.action)) {
            refreshLoginState();
        }
    }

    private void refreshLoginState() {
        boolean loggedIn = LoginManager.getInstance().isLoggedIn();
        // The id is read from LoginManager's static userId field only when isLoggedIn is true.
        statusText.setText(loggedIn ? "用户ID：" + LoginManager.userId : "未登录");
        loginButton.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
    }
}
