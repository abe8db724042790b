package com.galtavia.ZiYou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.base.BaseFragmentActivity;
import com.galtavia.ZiYou.fragment.FindFragment;
import com.galtavia.ZiYou.fragment.HomePageFragment;
import com.galtavia.ZiYou.fragment.MessageFragment;
import com.galtavia.ZiYou.fragment.MySelfFragment;
import com.galtavia.ZiYou.fragment.ReleaseFragment;
import com.galtavia.ZiYou.utils.SharedPreferencesUtil;

/**
 * The launcher and the home of the five tabs. Each tab's fragment is made the first time its tab
 * is shown, so Messages and Me, which need a token, ask a guest to log in only when chosen.
 * Launched as singleTask: login, logout and guest back start it with plain intents, which bring
 * this instance back on Home with Messages and Me made afresh.
 */
public class MainActivity extends BaseFragmentActivity {
    private RadioGroup main_tab_group;
    private HomePageFragment homeFragment;
    private FindFragment findFragment;
    private ReleaseFragment releaseFragment;
    private MessageFragment messageFragment;
    private MySelfFragment mySelfFragment;
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are rebuilt below, so the fragment manager must not bring back the old ones.
        super.onCreate(null);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_main);
        main_tab_group = (RadioGroup) findViewById(R.id.main_tab_group);
        setOnClick(findViewById(R.id.main_tab_home), findViewById(R.id.main_tab_find),
                findViewById(R.id.main_tab_release), findViewById(R.id.main_tab_message),
                findViewById(R.id.main_tab_my));
        showHome();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Login or logout happened: the token-bound tabs are dropped and made again when chosen.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (messageFragment != null) {
            transaction.remove(messageFragment);
            messageFragment = null;
        }
        if (mySelfFragment != null) {
            transaction.remove(mySelfFragment);
            mySelfFragment = null;
        }
        transaction.commitNow();
        if (currentFragment != null && !currentFragment.isAdded()) {
            currentFragment = null;
        }
        showHome();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_tab_home:
                showHome();
                break;
            case R.id.main_tab_find:
                if (findFragment == null) {
                    findFragment = newFindFragment();
                }
                showFragment(findFragment, R.id.main_tab_find);
                break;
            case R.id.main_tab_release:
                if (releaseFragment == null) {
                    releaseFragment = new ReleaseFragment();
                }
                showFragment(releaseFragment, R.id.main_tab_release);
                break;
            case R.id.main_tab_message:
                showMessage();
                break;
            case R.id.main_tab_my:
                if (mySelfFragment == null) {
                    mySelfFragment = new MySelfFragment();
                    mySelfFragment.setOnButtonMessageClick(new MySelfFragment.OnButtonMessageClick() {
                        @Override
                        public void onClick(View v) {
                            showMessage();
                        }
                    });
                }
                showFragment(mySelfFragment, R.id.main_tab_my);
                break;
        }
    }

    private void showHome() {
        if (homeFragment == null) {
            homeFragment = new HomePageFragment();
            // "more road books" gives 1, "more guides" 2. Find reads that type when it is made.
            homeFragment.setOnButtonFindClick(new HomePageFragment.OnButtonFindClick() {
                @Override
                public void onClick(View v, int type) {
                    SharedPreferencesUtil.setPass(MainActivity.this, String.valueOf(type));
                    if (findFragment != null) {
                        getSupportFragmentManager().beginTransaction().remove(findFragment).commitNow();
                    }
                    findFragment = newFindFragment();
                    showFragment(findFragment, R.id.main_tab_find);
                }
            });
        }
        showFragment(homeFragment, R.id.main_tab_home);
    }

    private void showMessage() {
        if (messageFragment == null) {
            messageFragment = new MessageFragment();
        }
        showFragment(messageFragment, R.id.main_tab_message);
    }

    private FindFragment newFindFragment() {
        FindFragment fragment = new FindFragment();
        fragment.setOnButtonBackClick(new FindFragment.OnButtonBackClick() {
            @Override
            public void onClick(View view) {
                showHome();
            }
        });
        return fragment;
    }

    /**
     * Hides the tab showing now, adds the fragment the first time or shows it again, and checks its
     * tab.
     */
    private void showFragment(Fragment fragment, int tabId) {
        main_tab_group.check(tabId);
        if (fragment == currentFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null && currentFragment.isAdded()) {
            transaction.hide(currentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.main_container, fragment);
        }
        transaction.commitNow();
        currentFragment = fragment;
    }

    @Override
    public void handleMsg(Message msg) {

    }
}
