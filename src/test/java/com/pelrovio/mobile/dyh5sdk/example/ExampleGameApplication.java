package com.pelrovio.mobile.dyh5sdk.example;

import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.pelrovio.mobile.dyh5sdk.game.sdk.TfzApplication;

import static org.robolectric.Shadows.shadowOf;

/**
 * The example game's Application. A game's manifest carries the SDK's meta-data and the game's
 * versionName; under Robolectric the app's package info comes from the SDK's own manifest, so
 * the example puts the same values into it here, before the SDK reads them.
 */
public class ExampleGameApplication extends TfzApplication {

    public static final int GAME_ID = 1001;

    @Override
    public void onCreate() {
        Bundle meta = new Bundle();
        meta.putInt("TFZ_GAME_ID", GAME_ID);
        meta.putString("TFZ_APP_KEY", "example-app-key");
        meta.putInt("TFZ_CHANNELID", 12);
        meta.putInt("DDY_GDT_ID", 2001);
        meta.putString("DDY_GDT_KEY", "example-gdt-key");
        meta.putInt("DDY_KS_ID", 3001);
        meta.putString("DDY_KS_NAME", "example-game");
        meta.putInt("DDY_TT_ID", 4001);
        meta.putString("DDY_TT_NAME", "example-game");
        PackageInfo info = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName());
        info.applicationInfo.metaData = meta;
        info.versionName = "1.0.0";
        try {
            GameTest.recordStatics();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
