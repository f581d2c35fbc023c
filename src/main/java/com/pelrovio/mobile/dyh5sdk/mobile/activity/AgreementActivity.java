/*
 * Shows a screen with the text of the "agreement.txt" asset in a TextView and a close control that
 * finishes the activity.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelrovio.mobile.h5sdk.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AgreementActivity extends Activity  {

    private TextView agreementTextView,closeTextView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agreement);
        init();
    }

    private void init() {
        initViews();
    }

    private void initViews() {

        agreementTextView = (TextView) findViewById(R.id.tv_agreement);

        //读取文本文件内容
        agreementTextView.setText(ReadTxtFile(this));

        closeTextView = (TextView) findViewById(R.id.iv_close);
        closeTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Reads the asset line by line and appends "\n" after each line, so non-empty output always
     * ends with a newline. The reader uses the platform default charset. On an IOException it
     * returns the text read so far, which is empty if the asset cannot be opened.
     */
    public static String ReadTxtFile(Context mContext) {
        String result = "";
        try {
            //得到资源
            AssetManager am = mContext.getResources().getAssets();
            // 获得该文件的输入流
            InputStream is = am.open("agreement.txt");
            if (is != null) {
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);
                String line = "";

                while ((line = br.readLine()) != null) {
                    result += line + "\n";
                }

                is.close();
            }
        } catch (IOException ee) {

        }

        return result;
    }

}
