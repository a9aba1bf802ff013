package com.dormelio.alsrobot.blocklyhelp;

import android.content.Context;
import android.content.Intent;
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
import java.io.InputStream;

public class HelpActivity extends AppCompatActivity {

    public static final String TAG = "HelpActivity";
    @BindView(R.id.iv_help)
    ImageView iv_help;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // Binding must follow setContentView, since ButterKnife looks up iv_help in the inflated
        // layout.
        ButterKnife.bind(this);

        Intent i = getIntent();

        ImageButton ib_return = (ImageButton) this.findViewById(R.id.ib_return);
        TextView tv_title = (TextView) this.findViewById(R.id.tv_help);
        ib_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LongImageView liv_content = (LongImageView) this.findViewById(R.id.liv_content);
        // The intent must carry a "help" extra, because a switch on a null String throws
        // NullPointerException. Any value other than "helpPage" leaves the title and content
        // unset.
        switch (i.getStringExtra("help")) {
            case "helpPage":
                tv_title.setText(getString(R.string.problems_center));

                liv_content.setVisibility(View.VISIBLE);
                // Only "zh", "en" and "tw" load an image. Any other language, or an asset that
                // fails to open, leaves the view visible with no image.
                try {
                    // Pick the help image matching the current app language
                    if (LocaleManager.getLanguage(this).equals("zh")) {
                        InputStream programe_help = getAssets().open("web/Blockly.bundle/blockly_creat_android/help/programe_help.jpg");
                        liv_content.setImage(programe_help);
                    } else if (LocaleManager.getLanguage(this).equals("en")) {
                        InputStream programe_help = getAssets().open("web/Blockly.bundle/blockly_creat_android/help/programe_help.png");
                        liv_content.setImage(programe_help);
                    } else if (LocaleManager.getLanguage(this).equals("tw")) {
                        InputStream programe_help = getAssets().open("web/Blockly.bundle/blockly_creat_android/help/programe_tw_help.jpg");
                        liv_content.setImage(programe_help);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * The base context is wrapped before onCreate runs, so getString and the layout resolve in the
     * language LocaleManager chose.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }

}
