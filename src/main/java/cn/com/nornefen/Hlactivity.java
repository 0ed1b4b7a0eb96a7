/*
 * Demo screen with one button that builds a small JSON object and hands its text to YdjgMain,
 * which stores it and opens the uni-app entry activity.
 */
package cn.com.nornefen;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.dormeza.R;
import cn.com.dormeza.YdjgMain;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class Hlactivity extends AppCompatActivity {
    Button btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain a view with id btn, or findViewById below returns null.
        setContentView(R.layout.activity_hlactivity);

        btn = findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YdjgMain ydjgMain = new YdjgMain();
                // Produces {"uact":"demo_user"}, which gotoMain saves as the params string that
                // resultToUniApp later returns.
                JSONObject jo = new JSONObject();
                try {
                    jo.put("uact","demo_user");
                    ydjgMain.gotoMain(Hlactivity.this,jo.toJSONString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
