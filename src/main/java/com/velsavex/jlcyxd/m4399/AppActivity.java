/*
 * Game activity that, once the base activity is created, starts the Umeng SDK as a phone device
 * and then hands itself to JNIHelper.
 */
package com.velsavex.jlcyxd.m4399;

import android.os.Bundle;

import com.umeng.commonsdk.UMConfigure;
import com.velsavex.jni.JNIHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        JNIHelper.init(this);
    }
}
