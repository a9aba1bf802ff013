/*
 * Shows a help screen whose content is chosen by the "help" string extra of the starting intent.
 * Only the value "helpPage" is handled: it sets the title and loads a help image for the current
 * language from the app assets into a LongImageView. attachBaseContext passes the base context
 * through LocaleManager.setLocale, so getString resolves in the same locale that picks the image.
 */
package com.dormelio.alsrobot.blocklyhelp;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dormelio.alsrobot.R;
import com.dormelio.alsrobot.utils.LocaleManager;
import com.dormelio.alsrobot.view.LongImageView;

import java.io.IOException;

public class HelpActivity extends AppCompatActivity {

    public static final String TAG = "HelpActivity";
    @BindView(R.id.iv_help)
    ImageView iv_help;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // ButterKnife.bind has to run after setContentView, because it fills iv_help from the
        // views of the inflated layout.
        ButterKnife.bind(this);

        ImageButton ib_return = this.findViewById(R.id.ib_return);
        TextView tv_title = this.findViewById(R.id.tv_help);
        ib_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LongImageView liv_content = this.findViewById(R.id.liv_content);
        // Any other extra value matches no case, so the title and the content view keep their
        // layout defaults.
        switch (getIntent().getStringExtra("help")) {
            case "helpPage":
                tv_title.setText(getString(R.string.problems_center));

                liv_content.setVisibility(View.VISIBLE);
                // For a language other than zh, en or tw, no image is set. A missing asset makes
                // open throw IOException, which is only logged and leaves the view empty.
                try {
                    // Pick the help image matching the current app language
                    if (LocaleManager.getLanguage(this).equals("zh")) {
                        liv_content.setImage(getAssets().open("web/Blockly.bundle/blockly_creat_android/help/programe_help.jpg"));
                    } else if (LocaleManager.getLanguage(this).equals("en")) {
                        liv_content.setImage(getAssets().open("web/Blockly.bundle/blockly_creat_android/help/programe_help.png"));
                    } else if (LocaleManager.getLanguage(this).equals("tw")) {
                        liv_content.setImage(getAssets().open("web/Blockly.bundle/blockly_creat_android/help/programe_tw_help.jpg"));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the context here, before any resources are read, makes the whole activity use
        // the locale returned by LocaleManager.
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }

}
