/*
 * Hosts the four bottom tabs as fragments that are created lazily and then hidden or shown, plus
 * an album page shown over them when the ALBUM broadcast arrives. A broadcast receiver drives the
 * album page and the new-message red dot. A bound XlbService is published through the static act
 * and the mXlbService field for fragments to use. Tab fragments are tagged "tab" plus their index,
 * so they can be found again and hidden when the Activity is recreated.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.frags.AlbumAllFragment;
import com.edu.xlb.xlbappv3.frags.AlbumMyPhotoFrag;
import com.edu.xlb.xlbappv3.frags.AlbumRecentlyFrag;
import com.edu.xlb.xlbappv3.frags.MainSchoolFrag;
import com.edu.xlb.xlbappv3.frags.Main_Chat;
import com.edu.xlb.xlbappv3.frags.Main_Dynamic;
import com.edu.xlb.xlbappv3.frags.Main_Me;
import com.edu.xlb.xlbappv3.service.XlbService;
import com.edu.xlb.xlbappv3.util.BroadcastType;

/**
 * 主界面：首页、动态、聊天、我的四个页签，首页的“相册”发 ALBUM 广播打开相册页（全部、最近、我的）。
 * 绑定后台服务，供各页面通过 act.mXlbService 使用
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Points at the live instance from onCreate until onDestroy; other code reaches the service
     * through it.
     */
    public static MainActivity act;
    /**
     * Null until onServiceConnected runs and again after a disconnect, so users must check it.
     */
    public XlbService mXlbService;

    private Fragment[] mTabs = new Fragment[4];
    private Fragment mCurrent;
    private View mAlbumPage;
    private ViewPager mAlbumPager;
    private View mRedDot;
    private RadioGroup mTabGroup;

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mXlbService = ((XlbService.XXBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mXlbService = null;
        }
    };

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadcastType.ALBUM.equals(intent.getAction())) {
                showAlbum();
            } else if (BroadcastType.CLEARMSG.equals(intent.getAction())) {
                // CLEARMSG hides the dot only when its clearMsg extra is true.
                if (intent.getBooleanExtra("clearMsg", false)) mRedDot.setVisibility(View.GONE);
            } else {
                // Every other registered action, which is NEWS_UPDATE here, shows the red dot.
                mRedDot.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        act = this;
        mAlbumPage = findViewById(R.id.main_album);
        mAlbumPager = (ViewPager) findViewById(R.id.main_album_pager);
        mRedDot = findViewById(R.id.main_red_dot);
        mTabGroup = (RadioGroup) findViewById(R.id.main_tabs);
        mTabGroup.setOnCheckedChangeListener(this);
        // After recreation the FragmentManager has restored the tab fragments itself, so they are
        // picked up by tag and hidden; otherwise they would overlap and onCheckedChanged would add
        // duplicates.
        if (savedInstanceState != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < mTabs.length; i++) {
                mTabs[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
                if (mTabs[i] != null) ft.hide(mTabs[i]);
            }
            ft.commitAllowingStateLoss();
        }
        // Checking the first tab fires onCheckedChanged, which builds or shows that fragment.
        mTabGroup.check(R.id.main_tab_school);
        IntentFilter filter = new IntentFilter(BroadcastType.ALBUM);
        filter.addAction(BroadcastType.CLEARMSG);
        filter.addAction(BroadcastType.NEWS_UPDATE);
        registerReceiver(mReceiver, filter);
        bindService(new Intent(this, XlbService.class), mServiceConnection, BIND_AUTO_CREATE);
    }

    public boolean isRedDot() {
        return mRedDot.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button to a tab index; clearCheck reports -1, which matches none of
        // them and is ignored.
        int index = checkedId == R.id.main_tab_dynamic ? 1 : checkedId == R.id.main_tab_chat ? 2
                : checkedId == R.id.main_tab_me ? 3 : checkedId == R.id.main_tab_school ? 0 : -1;
        if (index < 0) return;
        // Choosing any tab closes the album page.
        mAlbumPage.setVisibility(View.GONE);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mCurrent != null) ft.hide(mCurrent);
        if (mTabs[index] == null) {
            mTabs[index] = index == 0 ? new MainSchoolFrag() : index == 1 ? new Main_Dynamic()
                    : index == 2 ? new Main_Chat() : new Main_Me();
            // The tag "tab" plus index is what onCreate searches for after a restore.
            ft.add(R.id.main_content, mTabs[index], "tab" + index);
        } else {
            ft.show(mTabs[index]);
        }
        mCurrent = mTabs[index];
        ft.commitAllowingStateLoss();
    }

    /**
     * 相册页：全部相册、最近上传、我的照片
     */
    private void showAlbum() {
        // The pager adapter and its three fragments are built on the first album request only and
        // reused after that.
        if (mAlbumPager.getAdapter() == null) {
            final Fragment[] pages = {new AlbumAllFragment(), new AlbumRecentlyFrag(), new AlbumMyPhotoFrag()};
            final String[] titles = {"全部相册", "最近上传", "我的照片"};
            mAlbumPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return pages[position];
                }

                @Override
                public int getCount() {
                    return pages.length;
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return titles[position];
                }
            });
            ((TabLayout) findViewById(R.id.main_album_tabs)).setupWithViewPager(mAlbumPager);
        }
        // Leaves no tab checked, so a later check of the first tab counts as a change and fires
        // onCheckedChanged. RadioGroup does not report a check of the button that is already
        // checked.
        mTabGroup.clearCheck();
        mAlbumPage.setVisibility(View.VISIBLE);
    }

    /**
     * 拨打电话的权限（联系人列表以本界面申请）结果交给聊天页
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded only when the chat tab has been created; otherwise the result is dropped.
        if (mTabs[2] != null) mTabs[2].onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // Back on the album page returns to the first tab rather than leaving the Activity.
        if (mAlbumPage.getVisibility() == View.VISIBLE) {
            mTabGroup.check(R.id.main_tab_school);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        unbindService(mServiceConnection);
        // Cleared only if it still points here, so a newer instance created first keeps its
        // reference.
        if (act == this) act = null;
    }
}
