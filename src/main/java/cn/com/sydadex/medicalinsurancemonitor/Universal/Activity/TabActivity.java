/*
 * Runs the signed-in screen, where tapping a bottom label swaps the fragment shown in a single
 * container. onCreate wires each label to selectTab with its own index and then opens tab 0. TAGS,
 * mTabs and the fragment choice inside selectTab all use the same index order, so adding a tab
 * means extending all three.
 */
package cn.com.sydadex.medicalinsurancemonitor.Universal.Activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.com.sydadex.medicalinsurancemonitor.Add.Fragment.AddFragment;
import cn.com.sydadex.medicalinsurancemonitor.Profile.Fragment.ProfileFragment;
import cn.com.sydadex.medicalinsurancemonitor.R;

/**
 * 登录后的主界面：底部两个标签，住院人员添加（AddFragment）与我的信息（ProfileFragment）
 */
public class TabActivity extends AppCompatActivity {
    /**
     * FragmentManager keeps these tags on fragments it restores after recreation, so selectTab
     * finds those fragments again instead of adding duplicates.
     */
    private static final String[] TAGS = {"add", "profile"};
    private TextView[] mTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
        mTabs = new TextView[]{findViewById(R.id.tab_add), findViewById(R.id.tab_profile)};
        for (int i = 0; i < mTabs.length; i++) {
            final int index = i;
            mTabs[i].setOnClickListener(v -> selectTab(index));
        }
        selectTab(0);
    }

    /** 显示第 index 个标签的页面，其余隐藏 */
    public void selectTab(int index) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            Fragment fragment = manager.findFragmentByTag(TAGS[i]);
            // This tab is being selected for the first time, so it is created: index 0 builds the
            // add page and any other index builds the profile page.
            if (i == index && fragment == null) {
                transaction.add(R.id.tab_content, i == 0 ? new AddFragment() : new ProfileFragment(), TAGS[i]);
            } else if (i == index) {
                transaction.show(fragment);
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            mTabs[i].setTextColor(i == index ? ContextCompat.getColor(this, R.color.colorPrimary) : 0xFF888888);
        }
        // commitNow applies the transaction before it returns, so the next selectTab call already
        // finds the newly added fragment by its tag.
        transaction.commitNow();
    }
}
