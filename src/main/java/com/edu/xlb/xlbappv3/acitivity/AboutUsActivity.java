/*
 * Fills the About screen with a fixed title, a back button that closes it, the app label and the
 * installed version name.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;

/**
 * 关于我们：显示应用名称和版本
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ((TextView) findViewById(R.id.title_tv)).setText("关于我们");
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.about_name_tv)).setText(getApplicationInfo().loadLabel(getPackageManager()));
        // Stays empty if the package lookup fails, so the label then shows the prefix alone.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.about_version_tv)).setText("版本号：" + versionName);
    }
}
